/*
 * Checks how AppsflyerSDK reports its start, sets the customer user id and logs events, as seen in
 * the Unity messages, the AppsFlyer properties and the AppsFlyer log.
 */
package com.meldaro.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.meldaro.framework.GameActivity;
import com.meldaro.framework.GameHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppsflyerSDKTest
{
    @Test
    public void startReportsTheUidOrTheErrorAndTheConversion()
    {
        GameActivity game = GameHost.launch().get();
        AppsflyerSDK.getInstance().initialize("dev-key");
        // A second initialize with an empty dev key reports No dev key instead of a uid.
        AppsflyerSDK.getInstance().initialize("");
        String received = GameHost.unityMessages();

        String uid = AppsFlyerLib.getInstance().getAppsFlyerUID(game);
        // The uid must be followed by a newline, so the message carries exactly the uid and
        // nothing more.
        assertTrue(received.contains("AppsflyerSDK.OnStartWithCompletion: " + uid + "\n"));
        assertTrue(received.contains("AppsflyerSDK.OnConversionDataSuccess: {"));
        assertTrue(received.contains("AppsflyerSDK.OnStartWithCompletion: No dev key"));
    }

    @Test
    public void theFirstCustomerIdWinsAndEventsAreLogged() throws Exception
    {
        GameHost.launch();
        AppsflyerSDK.getInstance().setCustomerUserId("first");
        // The second id is ignored, and the first stays under AppUserId.
        AppsflyerSDK.getInstance().setCustomerUserId("second");
        assertEquals("first", AppsFlyerProperties.getInstance().getString("AppUserId"));

        AppsflyerSDK.getInstance().sendEvent("purchase", new JSONObject("{\"price\":2}"));
        // The JSON parameters are logged in map form, {price=2}.
        assertEquals("logEvent purchase {price=2}", ShadowLog.getLogsForTag("AppsFlyer").get(0).msg);
    }
}
