/*
 * Backend for interstitial, reward and banner ads through the AppLovin MAX SDK, with Amazon bids
 * added. initalize reads unit IDs and keys from a settings JSON and creates the per-format ad
 * objects. It then passes privacy consent and app info to several network SDKs, registers with
 * Amazon, and starts the AppLovin SDK. Ad loading begins only when that SDK reports initialization
 * complete. The IAdvertising methods forward to the format objects when they exist, and the
 * instance registers with LifeCycle to receive activity events.
 */
package com.game.ads.max;

import android.app.Activity;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.MRAIDPolicy;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.meldaro.framework.ILifeCycle;
import com.meldaro.framework.LifeCycle;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.game.ads.common.AdsCallback;
import com.game.ads.common.IAdvertising;
import com.inmobi.sdk.InMobiSdk;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.models.POBApplicationInfo;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.player.UnityPlayer;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLovinMaxSDK extends ILifeCycle implements IAdvertising {
    @Override
    public void onBackPressed() {
    }

    private static final String TAG = "AppLovinMaxSDK";
    private boolean _enableGM;
    private MaxInterstitial _interstitialAds;
    private MaxRewardAds _rewardAds;
    private MaxSDKBanner _banner;
    private boolean _gamePaused;

    public AppLovinMaxSDK() {

    }

    @Override
    public void initalize(String eventMax, AdsCallback rewardCallback, AdsCallback interstitialCallback, AdsCallback bannerCallback) {
        try {
            // getString throws when a key is missing, which jumps to the catch: objects built
            // before that key remain and later steps are skipped. For example, without
            // "Amazon_InterstitialID" the reward object exists, but the interstitial stays null
            // and the SDK is never initialized, so nothing loads.
            JSONObject maxSetting = new JSONObject(eventMax);
            String RewardUnitId = maxSetting.getString("RewardUnitID");
            String AmazonRewardId = maxSetting.getString("Amazon_RewardUnitID");
            _rewardAds = new MaxRewardAds(RewardUnitId, AmazonRewardId, rewardCallback);

            String InterUnitId = maxSetting.getString("InterstitialID");
            String AmazonInterId = maxSetting.getString("Amazon_InterstitialID");
            _interstitialAds = new MaxInterstitial(InterUnitId, AmazonInterId, interstitialCallback);

            String BannerUnitId = maxSetting.getString("BannerID");
            String AmazonBannerId = maxSetting.getString("Amazon_BannerID");
            _banner = new MaxSDKBanner(BannerUnitId, AmazonBannerId, bannerCallback);

            // Only the key's presence counts; any value, even false, turns on verbose logging and
            // the mediation debugger.
            _enableGM = maxSetting.has("EnableGM");

            //--- set up privacy
            doGDPR();
            // Like doGDPR above, this runs before the SDK initialization below, so these settings
            // are in place before any ad is requested.
            PubmaticSet();

            //--- set amazon
            String Amazon_AppID = maxSetting.getString("Amazon_AppID");
            // Amazon registration and its MAX and MRAID settings come before AppLovin starts,
            // because the loads triggered by initialization first request Amazon bids.
            AdRegistration.getInstance(Amazon_AppID, UnityPlayer.currentActivity);
            AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
            AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);

            AppLovinSdkSettings gameSdkSetting = AppLovinSdk.getInstance(UnityPlayer.currentActivity).getSettings();

            if (_enableGM) gameSdkSetting.setVerboseLogging(true);

            String SDK_ID = maxSetting.getString("SDK_ID");

            AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration
                    .builder(SDK_ID, UnityPlayer.currentActivity)
                    .setMediationProvider("max")
                    .build();

            String USER_ID = maxSetting.getString("USER_ID");
            gameSdkSetting.setUserIdentifier(USER_ID);

            // load runs in the completion callback, so no ad request is made before the SDK is
            // ready.
            AppLovinSdk.getInstance(UnityPlayer.currentActivity).initialize(initConfig, appLovinSdkConfiguration -> {
                AppLovinMaxSDK.this.load();
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Registration with LifeCycle happens even when parsing failed, so activity events still
        // arrive.
        LifeCycle.getInstance().add(this);
    }

    public void showRewardAds(String tag) {
        if (_rewardAds != null) _rewardAds.show(tag);
    }

    public boolean isReadyRewardAd() {
        return _rewardAds != null && _rewardAds.isReady();
    }

    public void showInterstitialAds(String tag) {
        if (_interstitialAds != null) _interstitialAds.show(tag);
    }

    public boolean isReadyInterstitial() {
        return _interstitialAds != null && _interstitialAds.isReady();
    }

    public void showBanner() {
        if (_banner != null) _banner.show();
    }

    public void hideBanner() {
        if (_banner != null) _banner.hide();
    }

    public void showMediationDebugger() {
        // The debugger opens only when EnableGM was present in the settings.
        if (_enableGM)
            AppLovinSdk.getInstance(UnityPlayer.currentActivity).showMediationDebugger();
    }

    //----------------------------------------

    public void load() {
        // loadAmazon fetches an Amazon bid on each format's first load and goes straight to a MAX
        // load after that.
        if (_banner != null) _banner.loadAmazon();
        if (_rewardAds != null) _rewardAds.loadAmazon();
        if (_interstitialAds != null) _interstitialAds.loadAmazon();
    }

    @Override
    public void onPause(Activity activity) {
        _gamePaused = true;
    }

    @Override
    public void onResume(Activity activity) {
        if(_gamePaused) {
            _gamePaused = false;
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (_banner != null) _banner.destroy();
    }

    private void doGDPR() {
        // Consent is reported as granted to every network SDK here; no user choice is read in this
        // method.
        AppLovinPrivacySettings.setHasUserConsent(true, UnityPlayer.currentActivity);
        InneractiveAdManager.setGdprConsent(true);
        InneractiveAdManager.setGdprConsentString("myGdprConsentString");

        JSONObject consentObject = new JSONObject();
        try {
            consentObject.put("gdpr_consent_available", true);
            consentObject.put("gdpr", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InMobiSdk.updateGDPRConsent(consentObject);

        MetaData metaData = new MetaData(UnityPlayer.currentActivity);
        //set the user gdpr consent decision
        metaData.set("gdpr.consent", true);
        metaData.commit();
    }

    private void PubmaticSet() {
        POBApplicationInfo appInfo = new POBApplicationInfo();
        try {
            // The store link is built from the app's package name; a malformed URL is swallowed
            // and the app info is registered without it.
            appInfo.setStoreURL(new URL("https://play.google.com/store/apps/details?id=" + UnityPlayer.currentActivity.getPackageName()));
        } catch (MalformedURLException e) {
        }
        OpenWrapSDK.setApplicationInfo(appInfo);
    }
}
