/*
 * Stand-in for the AppLovin MAX interstitial ad: a placeholder ad (see PlaceholderAd).
 */
package com.applovin.mediation.ads;

import android.app.Activity;

public class MaxInterstitialAd extends PlaceholderAd {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }
}
