/*
 * Process-wide entry point the game calls for ads, holding one lazily created instance. initialize
 * picks a backend class by mode name, creates it by reflection, and hands it the settings JSON
 * plus three callbacks, one per ad format. Each callback turns backend events into messages for
 * the Unity object AdvertisingInterfaceSDK through GameActivity.instance.sendToUnity. Every other
 * public method forwards to the backend. While no backend exists, these methods do nothing or
 * return false, so initialize must succeed before anything else has an effect.
 */
package com.game.ads.common;

import com.meldaro.framework.GameActivity;

import java.util.HashMap;
import java.util.Map;

public class AdvertisingProxy {
    private IAdvertising _adverising;
    private String _adsNative;
    private static AdvertisingProxy _instance;

    public static AdvertisingProxy getInstance() {
        if (_instance == null) {
            _instance = new AdvertisingProxy();
        }
        return _instance;
    }

    /**
     * Reward events reach Unity under OnRewardAd method names, and the info string is passed
     * through unchanged.
     */
    private AdsCallback rewardAdsCallback = new AdsCallback() {
        @Override
        public void onAdLoaded(String info) {
            super.onAdLoaded(info);
            GameActivity.instance.sendToUnity("AdvertisingInterfaceSDK", "OnRewardAdLoaded", info);
        }

        @Override
        public void onAdShow() {
            super.onAdShow();
            // The show hook carries no data, so a fixed "impression" string is sent as the message
            // argument.
            GameActivity.instance.sendToUnity("AdvertisingInterfaceSDK", "OnRewardAdShow", "impression");
        }

        @Override
        public void onAdClose(String info) {
            super.onAdClose(info);
            GameActivity.instance.sendToUnity("AdvertisingInterfaceSDK", "OnRewardAdClose", info);
        }

        @Override
        public void onImpression(String info) {
            super.onImpression(info);
            GameActivity.instance.sendToUnity("AdvertisingInterfaceSDK", "OnRewardAdImpression", info);
        }
    };

    private AdsCallback interstitialAdsCallback = new AdsCallback() {
        @Override
        public void onAdLoaded(String info) {
            super.onAdLoaded(info);
            GameActivity.instance.sendToUnity("AdvertisingInterfaceSDK", "OnInterstitialAdLoaded", info);
        }

        @Override
        public void onAdShow() {
            super.onAdShow();
            GameActivity.instance.sendToUnity("AdvertisingInterfaceSDK", "OnInterstitialAdShow", "impression");
        }

        @Override
        public void onAdClose(String info) {
            super.onAdClose(info);
            GameActivity.instance.sendToUnity("AdvertisingInterfaceSDK", "OnInterstitialAdClose", info);
        }

        @Override
        public void onImpression(String info) {
            super.onImpression(info);
            GameActivity.instance.sendToUnity("AdvertisingInterfaceSDK", "OnInterstitialAdImpression", info);
        }
    };

    /**
     * Banners override only the loaded and impression hooks, so show and close events from a
     * backend fall to the base no-ops and never reach Unity.
     */
    private AdsCallback bannerCallback = new AdsCallback() {
        @Override
        public void onAdLoaded(String info) {
            super.onAdLoaded(info);
            GameActivity.instance.sendToUnity("AdvertisingInterfaceSDK", "OnBannerLoaded", info);
        }

        @Override
        public void onImpression(String info) {
            super.onImpression(info);
            GameActivity.instance.sendToUnity("AdvertisingInterfaceSDK", "OnBannerImpression", info);
        }
    };


    public void initialize(String eventJson, String nativeMode) {
        _adsNative = nativeMode;
        // Only the mode "AppLovinMax" is mapped; any other mode returns here and leaves the proxy
        // with no backend.
        Map<String, String> interfaceList = new HashMap<>();
        interfaceList.put("AppLovinMax", "com.game.ads.max.AppLovinMaxSDK");

        if(!interfaceList.containsKey(nativeMode)) return;
        try {
            Class advetisingClass = Class.forName(interfaceList.get(nativeMode));
            if(advetisingClass == null) return;
            // The backend needs a public no-argument constructor and must implement IAdvertising;
            // if the lookup or construction fails, the error is printed and the backend stays
            // null.
            _adverising = (IAdvertising) advetisingClass.newInstance();
            _adverising.initalize(eventJson, rewardAdsCallback, interstitialAdsCallback, bannerCallback);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    public void showRewardAds(String tag) {
        // This null check makes calls ignored, rather than failing, until initialize has
        // succeeded.
        if(_adverising == null) return;
        _adverising.showRewardAds(tag);
    }

    public boolean isReadyRewardAd() {
        // Reports false until a backend exists, so callers can poll this before showing.
        if(_adverising == null) return false;
        return _adverising.isReadyRewardAd();
    }

    public void showInterstitialAds(String tag) {
        if(_adverising == null) return;
        _adverising.showInterstitialAds(tag);
    }

    public boolean isReadyInterstitial() {
        if(_adverising == null) return false;
        return _adverising.isReadyInterstitial();
    }

    public void showBanner() {
        if(_adverising == null) return;
        _adverising.showBanner();
    }

    public void hideBanner() {
        if(_adverising == null) return;
        _adverising.hideBanner();
    }

    public void showMediationDebugger() {
        if(_adverising == null) return;
        _adverising.showMediationDebugger();
    }


}
