/*
 * Drives one whole session from start to end: launch, device info, Firebase and AppsFlyer setup
 * with one event each, then ad initialization and a rewarded, an interstitial and a banner
 * showing. The only assertion is that the banner reached an impression; everything else is printed
 * for reading.
 */
package com.meldaro.framework;

import static org.junit.Assert.assertTrue;

import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;
import com.game.ads.common.AdvertisingProxy;
import com.meldaro.appsflyer.AppsflyerSDK;
import com.meldaro.sdk.appsflyer.adrevenue.AFAdRevenueSDK;
import com.meldaro.sdk.firebase.FIRAdRevenueSDK;
import com.meldaro.sdk.firebase.FirebaseSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android launches the game, then the game's scripts call the plug-in as Unity would.
 * Run with mvn test -Dtest=UnityHostExample; every Unity message and SDK log line is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
    /**
     * Unlike the ad test settings, these include EnableGM, and the user id is the same one later
     * set as the AppsFlyer customer id.
     */
    private static final String MAX_SETTINGS = "{\"RewardUnitID\":\"reward-unit\",\"Amazon_RewardUnitID\":\"amazon-reward\","
            + "\"InterstitialID\":\"inter-unit\",\"Amazon_InterstitialID\":\"amazon-inter\","
            + "\"BannerID\":\"banner-unit\",\"Amazon_BannerID\":\"amazon-banner\",\"Amazon_AppID\":\"amazon-app\","
            + "\"SDK_ID\":\"sdk-key\",\"USER_ID\":\"player-1\",\"EnableGM\":true}";

    @Test
    public void run() throws Exception
    {
        // Sends SDK log lines to standard output so they print alongside the Unity messages.
        ShadowLog.stream = System.out;
        GameActivity game = GameHost.launch().get();
        System.out.println("GameActivity running: " + (GameActivity.instance == game && !game.isFinishing()));

        System.out.println("Country: " + game.getCountryZipCode() + ", process: " + game.getProcessName(game));
        FirebaseSDK.getInstance().initialize();
        FirebaseSDK.getInstance().logEvent("level_start", new JSONObject("{\"level\":1}"));
        FIRAdRevenueSDK.getInstance().initialize("AppLovinMax");
        // The mediation network is passed as its enum ordinal.
        AFAdRevenueSDK.start(game.getApplication(), MediationNetwork.APPLOVIN_MAX.ordinal());
        AppsflyerSDK.getInstance().initialize("appsflyer-dev-key");
        AppsflyerSDK.getInstance().setCustomerUserId("player-1");
        AppsflyerSDK.getInstance().sendEvent("af_level_achieved", new JSONObject("{\"af_level\":1}"));

        AdvertisingProxy ads = AdvertisingProxy.getInstance();
        ads.initialize(MAX_SETTINGS, "AppLovinMax");
        // Runs the main looper so the ad loads finish before readiness is printed.
        GameHost.unityMessages();
        System.out.println("Rewarded ready: " + ads.isReadyRewardAd() + ", interstitial ready: " + ads.isReadyInterstitial());
        ads.showRewardAds("level_end");
        // Running the looper after each show lets that show's close and reload finish before the
        // next format is shown.
        GameHost.unityMessages();
        ads.showInterstitialAds("level_start");
        GameHost.unityMessages();
        ads.showBanner();
        String received = GameHost.unityMessages();
        assertTrue(received.contains("OnBannerImpression"));
    }
}
