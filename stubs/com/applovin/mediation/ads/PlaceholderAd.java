/*
 * Stand-in part shared by the AppLovin MAX ads (ad services are not rebuilt): a load fills a
 * placeholder ad, or fails for an empty ad unit id, and a show runs display, revenue paid, the
 * reward hook and hidden; every callback arrives on the main looper, as the real SDK's do.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

import java.util.HashMap;
import java.util.Map;

abstract class PlaceholderAd {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static int creativeCount;

    private final String adUnitId;
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    MaxAdListener listener;
    MaxAdRevenueListener revenueListener;
    MaxAd loadedAd;

    PlaceholderAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void loadAd() {
        MAIN.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                loadedAd = null;
                listener.onAdLoadFailed(adUnitId, new MaxError("No fill: empty ad unit id"));
                return;
            }
            // A placeholder earns nothing, so its revenue is exactly zero.
            loadedAd = new MaxAd("AppLovin", "placeholder-" + (++creativeCount), 0.0, "exact");
            listener.onAdLoaded(loadedAd);
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd() {
        MaxAd ad = loadedAd;
        loadedAd = null;
        MAIN.post(() -> {
            if (ad == null) {
                listener.onAdDisplayFailed(null, new MaxError("No ad is ready to show"));
                return;
            }
            listener.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            onShown(ad);
            listener.onAdHidden(ad);
        });
    }

    /**
     * Runs between revenue paid and hidden; a rewarded ad grants its reward here.
     */
    void onShown(MaxAd ad) {
    }
}
