/*
 * Contract an ad backend fulfils: initialize once with settings and three per-format callbacks,
 * then show ads and query readiness.
 */
package com.game.ads.common;

public interface IAdvertising {
    void initalize(String param, AdsCallback rewardCallback, AdsCallback interstitialCallback, AdsCallback bannerCallback);
    void showRewardAds(String placement);
    boolean isReadyRewardAd();
    void showInterstitialAds(String placement);
    boolean isReadyInterstitial();
    void showBanner();
    void hideBanner();
    void showMediationDebugger();
}
