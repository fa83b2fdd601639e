/*
 * Checks that AFAdRevenueSDK turns ad impression events from DispatchCenter into AppsFlyer ad
 * revenue log lines, and that it logs direct calls. The mediation network comes from the first
 * start, while logAdRevenue takes its own network on each call.
 */
package com.meldaro.sdk.appsflyer.adrevenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;
import com.meldaro.framework.GameActivity;
import com.meldaro.framework.GameHost;
import com.meldaro.sdk.framework.DispatchCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AFAdRevenueSDKTest
{
    /**
     * The messages logged under the AppsFlyerAdRevenue tag, in order.
     */
    private static List<String> revenueLogs()
    {
        return ShadowLog.getLogsForTag("AppsFlyerAdRevenue").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void impressionsAreLoggedWithTheMediationNetworkFixedAtStart()
    {
        GameActivity game = GameHost.launch().get();
        AFAdRevenueSDK.start(game.getApplication(), MediationNetwork.APPLOVIN_MAX.ordinal());
        // A second start with another network does not replace APPLOVIN_MAX, as the logged line
        // shows.
        AFAdRevenueSDK.start(game.getApplication(), MediationNetwork.IRONSOURCE.ordinal());

        DispatchCenter.getInstance().trigger("AdvertisingInterfaceSDK.OnInterstitialAdImpression",
                "{\"Mediation\":\"AppLovin\",\"CurrencyCode\":\"EUR\",\"Value\":0.5,\"AdCreativeId\":\"c\",\"AdsType\":\"Interstitial\","
                        + "\"Precision\":\"exact\",\"Placement\":\"menu\"}");
        // A banner impression with only Mediation set produces no log line, so exactly one line is
        // counted.
        DispatchCenter.getInstance().trigger("AdvertisingInterfaceSDK.OnBannerImpression", "{\"Mediation\":\"AppLovin\"}");
        assertEquals(1, revenueLogs().size());
        String logged = revenueLogs().get(0);
        assertTrue(logged, logged.startsWith("logAdRevenue AppLovin via APPLOVIN_MAX: 0.5 EUR"));
        // AdsType and Placement are logged as ad_type and placement.
        assertTrue(logged, logged.contains("ad_type=Interstitial") && logged.contains("placement=menu"));

        // A direct call names its own network and currency.
        AFAdRevenueSDK.getInstance().logAdRevenue("Vungle", MediationNetwork.GOOGLE_ADMOB.ordinal(), "USD", 1.0, new HashMap<>());
        assertTrue(revenueLogs().get(1).startsWith("logAdRevenue Vungle via GOOGLE_ADMOB: 1.0 USD"));
    }
}
