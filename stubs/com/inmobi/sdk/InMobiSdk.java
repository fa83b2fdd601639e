/*
 * Stand-in for the InMobi ad SDK (ad services are not rebuilt): it keeps the GDPR consent it is
 * given.
 */
package com.inmobi.sdk;

import org.json.JSONObject;

public class InMobiSdk {
    static JSONObject gdprConsent;

    public static void updateGDPRConsent(JSONObject consent) {
        gdprConsent = consent;
    }
}
