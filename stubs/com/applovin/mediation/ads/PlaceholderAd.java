/*
 * Stand-in part shared by the AppLovin MAX full-screen ads (ad services are not rebuilt): a load
 * fills a placeholder ad, or fails for an empty ad unit id, and a show runs display, revenue paid,
 * the reward hook and hidden; every callback arrives on the main looper, as the real SDK's do.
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
import java.util.function.Consumer;

abstract class PlaceholderAd {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static int creativeCount;

    final String adUnitId;
    final Map<String, Object> localExtraParameters = new HashMap<>();
    MaxAdListener listener;
    MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    PlaceholderAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Runs the load and hands the ad that filled, or null for none, to the loaded callback.
     */
    static void load(String adUnitId, MaxAdListener listener, Consumer<MaxAd> loaded) {
        MAIN.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                loaded.accept(null);
                listener.onAdLoadFailed(adUnitId, new MaxError("No fill: empty ad unit id"));
                return;
            }
            // A placeholder earns nothing, so its revenue is exactly zero.
            MaxAd ad = new MaxAd("AppLovin", "placeholder-" + (++creativeCount), 0.0, "exact");
            loaded.accept(ad);
            listener.onAdLoaded(ad);
        });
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
        load(adUnitId, listener, ad -> loadedAd = ad);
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
