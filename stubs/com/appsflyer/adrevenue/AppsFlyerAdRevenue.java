/*
 * Stand-in for the AppsFlyer ad revenue SDK (ad services are not rebuilt): each revenue report is
 * logged with its networks, amount, currency and parameters.
 */
package com.appsflyer.adrevenue;

import android.app.Application;
import android.util.Log;

import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;

import java.util.Currency;
import java.util.Map;

public class AppsFlyerAdRevenue {
    private static AppsFlyerAdRevenue instance;

    private AppsFlyerAdRevenue() {
    }

    public static void initialize(AppsFlyerAdRevenue adRevenue) {
        instance = adRevenue;
    }

    public static void logAdRevenue(String monetizationNetwork, MediationNetwork mediationNetwork, Currency currency,
                                    double amount, Map<String, String> additionalParameters) {
        Log.i("AppsFlyerAdRevenue", "logAdRevenue " + monetizationNetwork + " via " + mediationNetwork + ": "
                + amount + " " + currency.getCurrencyCode() + " " + additionalParameters);
    }

    public static class Builder {
        public Builder(Application application) {
        }

        public AppsFlyerAdRevenue build() {
            return new AppsFlyerAdRevenue();
        }
    }
}
