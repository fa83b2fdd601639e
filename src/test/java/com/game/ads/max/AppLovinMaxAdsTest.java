/*
 * Exercises the AppLovin MAX ad backend through AdvertisingProxy, and the reward and banner rules
 * through MaxRewardAds and MaxSDKBanner directly. Each test launches the game through GameHost,
 * which also clears the recorded Unity messages. It then initializes a proxy with a JSON settings
 * string and a mode name. Results are read back as the text Unity received; GameHost.unityMessages
 * first runs what is due on the main looper, so the order and counts in that text are what the
 * assertions check. Retry delays are tested by advancing the main looper's clock.
 */
package com.game.ads.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.ads.MaxAdView;
import com.game.ads.common.AdsCallback;
import com.game.ads.common.AdvertisingProxy;
import com.meldaro.framework.GameActivity;
import com.meldaro.framework.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLovinMaxAdsTest
{
    /**
     * Left without its closing brace so each test can end it with "}" or append more keys, as the
     * debugger test does with EnableGM.
     */
    private static final String SETTINGS = "{\"RewardUnitID\":\"reward\",\"Amazon_RewardUnitID\":\"amazon-reward\","
            + "\"InterstitialID\":\"inter\",\"Amazon_InterstitialID\":\"amazon-inter\",\"BannerID\":\"banner\","
            + "\"Amazon_BannerID\":\"amazon-banner\",\"Amazon_AppID\":\"app\",\"SDK_ID\":\"key\",\"USER_ID\":\"user\"";

    private GameActivity game;
    /**
     * JUnit builds a new test object for each test, so each test gets its own proxy; only
     * initializeLoadsEveryFormat goes through the shared getInstance.
     */
    private final AdvertisingProxy proxy = new AdvertisingProxy();

    @Before
    public void launch()
    {
        game = GameHost.launch().get();
    }

    /**
     * Counts occurrences by splitting on part, which is read as a regular expression. The -1 limit
     * keeps trailing empty pieces so a match at the very end still counts: "aXbX" split on "X"
     * gives ["a","b",""], and 3 - 1 = 2.
     */
    private static int count(String text, String part)
    {
        return text.split(part, -1).length - 1;
    }

    @Test
    public void initializeLoadsEveryFormat()
    {
        AdvertisingProxy.getInstance().initialize(SETTINGS + "}", "AppLovinMax");
        // Reading the messages runs the main looper first, so the loads started by initialize
        // report back before readiness is checked.
        String received = GameHost.unityMessages();
        for (String message : new String[]{"AdvertisingInterfaceSDK.OnRewardAdLoaded", "AdvertisingInterfaceSDK.OnInterstitialAdLoaded",
                "AdvertisingInterfaceSDK.OnBannerLoaded", "NewMaxAdsLogger.SDK_Request_Reward", "NewMaxAdsLogger.SDK_Request_Inter"})
            assertTrue(message, received.contains(message));
        assertTrue(AdvertisingProxy.getInstance().isReadyRewardAd());
        assertTrue(AdvertisingProxy.getInstance().isReadyInterstitial());
    }

    /** Checks that Unity got show, impression and a successful close in that order, then a new load. */
    private static String assertShownClosedAndLoadedAgain(String format, String placement)
    {
        String received = GameHost.unityMessages();
        // Each indexOf starts at the previous match, so the three messages must appear in this
        // order; the > 0 check also rejects a miss (-1).
        int show = received.indexOf("On" + format + "Show: impression");
        int impression = received.indexOf("On" + format + "Impression: {", show);
        int close = received.indexOf("On" + format + "Close: {", impression);
        assertTrue(show > 0 && impression > 0 && close > 0);
        String closeInfo = received.substring(close, received.indexOf('\n', close));
        assertTrue(closeInfo.contains("\"Status\":\"succ\"") && closeInfo.contains("\"Placement\":\"" + placement + "\""));
        // Two Loaded messages are expected: the one from initialize and the reload that follows
        // the close.
        assertEquals(2, count(received, "On" + format + "Loaded"));
        // Returns the text from the impression onward so the caller can inspect the impression
        // payload.
        return received.substring(impression);
    }

    @Test
    public void rewardedAdShowsPaysClosesWithSuccessAndLoadsAgain()
    {
        proxy.initialize(SETTINGS + "}", "AppLovinMax");
        // Runs the main looper so the first load completes; without it the show comes too early
        // and closes with fail, as showingBeforeReadyClosesWithFailAndLoads shows.
        GameHost.unityMessages();
        proxy.showRewardAds("level_end");
        assertTrue(assertShownClosedAndLoadedAgain("RewardAd", "level_end").contains("\"AdsType\":\"Reward\""));
        assertTrue(proxy.isReadyRewardAd());
    }

    @Test
    public void interstitialShowsPaysClosesAndLoadsAgain()
    {
        proxy.initialize(SETTINGS + "}", "AppLovinMax");
        GameHost.unityMessages();
        proxy.showInterstitialAds("level_start");
        assertShownClosedAndLoadedAgain("InterstitialAd", "level_start");
        assertTrue(proxy.isReadyInterstitial());
    }

    @Test
    public void bannerShowsAtTheBottomOfTheContentAndHides()
    {
        proxy.initialize(SETTINGS + "}", "AppLovinMax");
        assertTrue(GameHost.unityMessages().contains("OnBannerLoaded"));
        proxy.showBanner();
        assertTrue(GameHost.unityMessages().contains("OnBannerImpression"));

        FrameLayout content = game.findViewById(android.R.id.content);
        // The banner is expected as the last child added to the activity's content frame.
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner instanceof MaxAdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        proxy.hideBanner();
        // Hiding takes effect only after the main looper runs, so the messages are read before the
        // visibility is checked.
        GameHost.unityMessages();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void bannerRevenueCountsAsImpressionOnlyWhileShown()
    {
        List<String> impressions = new ArrayList<>();
        // Only onImpression is overridden, and the banner is used without initialize, so its
        // revenue callbacks are fed in by hand.
        MaxSDKBanner banner = new MaxSDKBanner("banner", "amazon-banner", new AdsCallback()
        {
            @Override
            public void onImpression(String info)
            {
                impressions.add(info);
            }
        });
        // The creative id is null, so the impression info must carry "undefined" for AdCreativeId.
        MaxAd ad = new MaxAd("AppLovin", null, 0.02, "exact");
        banner.onAdRevenuePaid(ad);
        assertTrue(impressions.isEmpty());

        banner.show();
        banner.onAdRevenuePaid(ad);
        // Revenue before show and after hide is ignored, so only the middle of the three paid
        // events counts as an impression.
        banner.hide();
        banner.onAdRevenuePaid(ad);
        assertEquals(1, impressions.size());
        assertTrue(impressions.get(0).contains("\"AdCreativeId\":\"undefined\""));
    }

    @Test
    public void mediationDebuggerOpensOnlyWithEnableGM()
    {
        proxy.initialize(SETTINGS + "}", "AppLovinMax");
        // Without an EnableGM key no debugger log appears; once the key is present, here set to
        // false, the log reports that the debugger opened.
        proxy.showMediationDebugger();
        assertTrue(ShadowLog.getLogsForTag("AppLovinSdk").stream().noneMatch(log -> log.msg.contains("debugger")));

        proxy.initialize(SETTINGS + ",\"EnableGM\":false}", "AppLovinMax");
        proxy.showMediationDebugger();
        assertTrue(ShadowLog.getLogsForTag("AppLovinSdk").stream().anyMatch(log -> log.msg.contains("debugger opened")));
    }

    @Test
    public void unknownModeLeavesNoBackend()
    {
        // A mode other than AppLovinMax creates no backend: the shows do nothing, nothing is ready
        // and Unity gets no AdvertisingInterfaceSDK message.
        proxy.initialize(SETTINGS + "}", "IronSource");
        proxy.showRewardAds("p");
        proxy.showInterstitialAds("p");
        proxy.showBanner();
        assertFalse(proxy.isReadyRewardAd() || proxy.isReadyInterstitial());
        assertFalse(GameHost.unityMessages().contains("AdvertisingInterfaceSDK"));
    }

    @Test
    public void aMissingKeyStopsTheLaterFormatsAndTheStart()
    {
        // With one interstitial key renamed to Other, no format reports Loaded, not even rewarded,
        // and showing an interstitial sends no close.
        proxy.initialize(SETTINGS.replace("\"Amazon_InterstitialID\"", "\"Other\"") + "}", "AppLovinMax");
        proxy.showInterstitialAds("p");
        proxy.showBanner();
        String received = GameHost.unityMessages();
        assertFalse(received.contains("Loaded") || received.contains("OnInterstitialAdClose"));
        assertFalse(proxy.isReadyInterstitial());
    }

    @Test
    public void showingBeforeReadyClosesWithFailAndLoads()
    {
        proxy.initialize(SETTINGS + "}", "AppLovinMax");
        // The ad is shown right after initialize, before the looper has run the load, so the
        // reward close reports fail and a load follows it.
        proxy.showRewardAds("too_early");
        String received = GameHost.unityMessages();
        int close = received.indexOf("OnRewardAdClose: {\"Status\":\"fail\"");
        assertTrue(close > 0);
        assertTrue(received.indexOf("OnRewardAdLoaded", close) > 0);
    }

    @Test
    public void aFailedLoadRetriesAfterAGrowingDelay()
    {
        // An empty RewardUnitID makes the rewarded load fail, so at first there is one request and
        // a LoadFail.
        proxy.initialize(SETTINGS.replace("\"reward\"", "\"\"") + "}", "AppLovinMax");
        String received = GameHost.unityMessages();
        assertTrue(received.contains("NewMaxAdsLogger.SDK_LoadFail_Reward"));
        assertEquals(1, count(received, "SDK_Request_Reward"));

        // Retry timeline: the second request comes at 2 s; at 5 s the third has still not come,
        // and it arrives by 6 s, so the wait after the second failure is longer than the first 2
        // s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, count(GameHost.unityMessages(), "SDK_Request_Reward"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, count(GameHost.unityMessages(), "SDK_Request_Reward"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, count(GameHost.unityMessages(), "SDK_Request_Reward"));
    }

    @Test
    public void rewardStatusIsFailWithoutARewardInThatShowing()
    {
        List<String> closes = new ArrayList<>();
        // Used without initialize, with its callbacks driven by hand, to check how the close
        // status follows the reward.
        MaxRewardAds rewardAds = new MaxRewardAds("reward", "amazon-reward", new AdsCallback()
        {
            @Override
            public void onAdClose(String info)
            {
                closes.add(info);
            }
        });
        MaxAd ad = new MaxAd("AppLovin", "c", 0.01, "exact");
        // A reward that comes before any display does not count for the next showing, so the first
        // close reports fail. The second showing gets its reward between display and hide and
        // closes with succ.
        rewardAds.onUserRewarded(ad, new MaxReward());
        rewardAds.onAdDisplayed(ad);
        rewardAds.onAdHidden(ad);
        rewardAds.onAdDisplayed(ad);
        rewardAds.onUserRewarded(ad, new MaxReward());
        rewardAds.onAdHidden(ad);

        assertTrue(closes.get(0).contains("\"Status\":\"fail\""));
        assertTrue(closes.get(1).contains("\"Status\":\"succ\""));
    }
}
