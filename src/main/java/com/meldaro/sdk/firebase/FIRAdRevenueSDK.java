/*
 * Turns ad-impression events from the DispatchCenter into Firebase Analytics events. initialize
 * stores the ad platform name before it subscribes one handler to the reward, interstitial and
 * banner impression events, so the name is set before any event can reach the handler. The handler
 * maps the JSON payload to Firebase parameter names and passes the result to FirebaseSDK.logEvent.
 */
package com.meldaro.sdk.firebase;

import com.meldaro.sdk.framework.DispatchCenter;
import com.meldaro.sdk.framework.IDispatchEvent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FIRAdRevenueSDK
{
    private static final FIRAdRevenueSDK _instance = new FIRAdRevenueSDK();
    public static FIRAdRevenueSDK getInstance() {
        return _instance;
    }

    private String _adPlatform;

    /**
     * A missing or mistyped payload key throws JSONException, which is printed, and the impression
     * is dropped. Calling initialize again stores the new platform, and the repeated registration
     * adds nothing because the same handler object is kept in a set.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private final IDispatchEvent _onAdImpression = (json) -> {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String mediation = jsonObject.getString("Mediation");
            String currencyCode = jsonObject.getString("CurrencyCode");
            double value = jsonObject.getDouble("Value");
            String adCreativeId = jsonObject.getString("AdCreativeId");
            String adsType = jsonObject.getString("AdsType");

            Map<String, Object> eventDataMap = new HashMap<>();
            eventDataMap.put("ad_platform", _adPlatform);
            eventDataMap.put("ad_source", mediation);
            eventDataMap.put("ad_unit_name", adCreativeId);
            eventDataMap.put("ad_format", adsType);
            // value stays a Double, so FirebaseSDK stores it as a double parameter rather than as
            // text.
            eventDataMap.put("value", value);
            eventDataMap.put("precision", jsonObject.getString("Precision"));
            eventDataMap.put("currency", currencyCode);

            JSONObject eventData = new JSONObject(eventDataMap);
            FirebaseSDK.getInstance().logEvent("ad_impression", eventData);

            // The same parameters are logged a second time under a second event name.
            FirebaseSDK.getInstance().logEvent("ad_impression_revenue", eventData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    };

    public void initialize(String adPlatform)
    {
        _adPlatform = adPlatform;

        // RegisterHandler
        registerHandler();
    }

    private void registerHandler()
    {
        DispatchCenter.getInstance().register("AdvertisingInterfaceSDK", "OnRewardAdImpression", _onAdImpression);
        DispatchCenter.getInstance().register("AdvertisingInterfaceSDK", "OnInterstitialAdImpression", _onAdImpression);
        DispatchCenter.getInstance().register("AdvertisingInterfaceSDK", "OnBannerImpression", _onAdImpression);
    }
}
