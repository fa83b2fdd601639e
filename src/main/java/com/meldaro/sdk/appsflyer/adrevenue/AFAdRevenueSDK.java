/*
 * Forwards ad-impression events to AppsFlyer ad-revenue logging. start initializes
 * AppsFlyerAdRevenue and creates the single instance, whose constructor subscribes one handler to
 * the reward, interstitial and banner impression events of the DispatchCenter. When one of those
 * events is triggered, the handler parses the JSON payload, builds a parameter map and calls
 * logAdRevenue, which adds the MediationNetwork fixed at start. getInstance returns null until
 * start has run.
 */
package com.meldaro.sdk.appsflyer.adrevenue;

import android.app.Application;

import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;
import com.meldaro.sdk.framework.DispatchCenter;
import com.meldaro.sdk.framework.IDispatchEvent;

import java.util.Currency;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AFAdRevenueSDK
{
    /**
     * One handler object serves all three events. A payload key that is missing or has the wrong
     * type throws JSONException, which is printed, and the impression is dropped without logging.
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
            String placement = jsonObject.getString("Placement");

            HashMap<String, String> eventDataMap = new HashMap<>();
            eventDataMap.put("AdsType", adsType);
            eventDataMap.put("Mediation", mediation);
            eventDataMap.put("AdUnit", adCreativeId);
            // Value is stored as text through Double.toString, so 0.0125 becomes "0.0125" but
            // 0.0001 becomes "1.0E-4".
            eventDataMap.put("Value", Double.toString(value));
            eventDataMap.put("Precision", jsonObject.getString("Precision"));
            eventDataMap.put("Placement", placement);
            eventDataMap.put("CurrencyCode", currencyCode);

            // The ad unit, type and placement are added a second time under lower-case snake-case
            // keys.
            eventDataMap.put("ad_unit", adCreativeId);
            eventDataMap.put("ad_type", adsType);
            eventDataMap.put("placement", placement);

            logAdRevenue(mediation, currencyCode, value, eventDataMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    };

    private static AFAdRevenueSDK _instance;
    public static AFAdRevenueSDK getInstance() {
        return _instance;
    }

    private final MediationNetwork _mediationNetwork;

    public AFAdRevenueSDK(MediationNetwork mediationNetwork)
    {
        _mediationNetwork = mediationNetwork;

        // RegisterHandler
        DispatchCenter.getInstance().register("AdvertisingInterfaceSDK", "OnRewardAdImpression", _onAdImpression);
        DispatchCenter.getInstance().register("AdvertisingInterfaceSDK", "OnInterstitialAdImpression", _onAdImpression);
        DispatchCenter.getInstance().register("AdvertisingInterfaceSDK", "OnBannerImpression", _onAdImpression);
    }

    public static void start(Application application, int mediationNetworkIndex)
    {
        AppsFlyerAdRevenue.initialize(new AppsFlyerAdRevenue.Builder(application).build());

        // AppsFlyerAdRevenue is initialized on every call, but only the first call creates the
        // instance. Later calls therefore keep the first mediation network and add no second set
        // of handlers.
        if (_instance == null)
        {
            // mediationNetworkIndex is a MediationNetwork ordinal; a value outside 0 to
            // values().length - 1 throws ArrayIndexOutOfBoundsException.
            _instance = new AFAdRevenueSDK(MediationNetwork.values()[mediationNetworkIndex]);
        }
    }

    public void logAdRevenue(
            String monetizationNetwork,
            int mediationNetworkIndex,
            String currencyCode,
            double amount,
            HashMap<String, String> additionalParameters)
    {
        // This overload picks the mediation network per call by ordinal instead of using the one
        // fixed at start.
        Currency currency = Currency.getInstance(currencyCode);
        MediationNetwork mediationNetwork = MediationNetwork.values()[mediationNetworkIndex];
        AppsFlyerAdRevenue.logAdRevenue(monetizationNetwork, mediationNetwork, currency, amount,
                additionalParameters);
    }

    public void logAdRevenue(
            String monetizationNetwork,
            String currencyCode,
            double amount,
            HashMap<String, String> additionalParameters)
    {
        // Currency.getInstance throws IllegalArgumentException for a code that is not an ISO 4217
        // currency, such as lower-case "usd". The impression handler catches only JSONException,
        // so this exception passes out of it.
        Currency currency = Currency.getInstance(currencyCode);
        AppsFlyerAdRevenue.logAdRevenue(monetizationNetwork, _mediationNetwork, currency, amount,
                additionalParameters);
    }
}
