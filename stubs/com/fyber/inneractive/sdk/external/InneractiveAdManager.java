/*
 * Stand-in for the Fyber (DT Exchange) ad SDK's manager (ad services are not rebuilt): it keeps the
 * GDPR consent it is given.
 */
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {
    static boolean gdprConsent;
    static String gdprConsentString;

    public static void setGdprConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static void setGdprConsentString(String consentString) {
        gdprConsentString = consentString;
    }
}
