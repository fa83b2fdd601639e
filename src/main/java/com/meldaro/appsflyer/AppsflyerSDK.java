/*
 * Bridges the AppsFlyer SDK to Unity. A lazily created singleton starts the SDK with a dev key and
 * registers itself as the conversion listener. Each SDK callback is forwarded through
 * UnitySendMessage to the Unity object named AppsflyerSDK, with map payloads turned into JSON
 * strings. Every call passes UnityPlayer.currentActivity, so initialize must run after Unity has
 * an activity.
 */
package com.meldaro.appsflyer;

import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsflyerSDK implements AppsFlyerConversionListener
{
    private static AppsflyerSDK _instance;

    public static AppsflyerSDK getInstance()
    {
        if(null == _instance)
        {
            _instance = new AppsflyerSDK();
        }
        return _instance;
    }

    /**
     * init has to come before start; it is also where this object is registered to receive the
     * conversion and attribution callbacks below.
     */
    public void initialize(String appsflyer_key)
    {
        // 初始化SDK
        AppsFlyerLib.getInstance().init(appsflyer_key,this, UnityPlayer.currentActivity);
        
        // 启动SDK
        AppsFlyerLib.getInstance().start(UnityPlayer.currentActivity, appsflyer_key, new AppsFlyerRequestListener() 
        {
            @Override
            public void onSuccess() 
            {
                String appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(UnityPlayer.currentActivity);
                Log.d("AppsflyerSDK", "uid: " + appsFlyerId );
                UnityPlayer.UnitySendMessage("AppsflyerSDK", "OnStartWithCompletion", appsFlyerId);
            }

            @Override
            public void onError(int errorCode, String errorDesc) 
            {
                // Failure reuses OnStartWithCompletion, so the Unity side receives either the
                // AppsFlyer UID or the error text through the same method and must tell them apart
                // itself.
                UnityPlayer.UnitySendMessage("AppsflyerSDK", "OnStartWithCompletion", errorDesc);
            }
        });
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData)
    {
        try
        {
            // Any exception while building or sending the JSON is only logged, so Unity then
            // receives nothing for this callback.
            UnityPlayer.UnitySendMessage("AppsflyerSDK", "OnConversionDataSuccess", new JSONObject(conversionData).toString());
        }
        catch (Exception e)
        {
            Log.e("AppsflyerSDK","onConversionDataSuccess: " + e.toString());
        }
    }

    @Override
    public void onConversionDataFail(String error)
    {
        try
        {
            UnityPlayer.UnitySendMessage("AppsflyerSDK", "OnConversionDataFail", error);
        }
        catch (Exception e)
        {
            Log.e("AppsflyerSDK","onConversionDataFail: " + e.toString());
        }
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> map)
    {
        try
        {
            UnityPlayer.UnitySendMessage("AppsflyerSDK", "OnAppOpenAttribution", new JSONObject(map).toString());
        }
        catch (Exception e)
        {
            Log.e("AppsflyerSDK","onAppOpenAttribution: " + e.toString());
        }
    }

    @Override
    public void onAttributionFailure(String error)
    {
        try
        {
            // The Unity method here is OnAppOpenAttributionFailure, not a name matching this
            // callback.
            UnityPlayer.UnitySendMessage("AppsflyerSDK", "OnAppOpenAttributionFailure", error);
        }
        catch (Exception e)
        {
            Log.e("AppsflyerSDK","onAttributionFailure: " + e.toString());
        }
    }


    /**
     * Sets the ID only when the AppUserId property is null or empty, so an already cached value
     * wins over a new customerId.
     */
    public void setCustomerUserId(String customerId)
    {
        // 先判断本地是否已有缓存
        String cacheId = AppsFlyerProperties.getInstance().getString("AppUserId");
        if(cacheId == null || cacheId.isEmpty())
            AppsFlyerLib.getInstance().setCustomerUserId(customerId);
    }

    /**
     * Copies every top-level key of params into a map for logEvent; nested objects and arrays stay
     * as JSON values. A failing get propagates JSONException before anything is logged.
     */
    public void sendEvent(String eventName, JSONObject params) throws JSONException
    {
        Map<String,Object> eventValue = new HashMap<String, Object>();
        Iterator<String> keyIter = params.keys();
        while (keyIter.hasNext())
        {
            String key = keyIter.next();
            Object value = params.get(key);
            eventValue.put(key, value);
        }
        AppsFlyerLib.getInstance().logEvent(UnityPlayer.currentActivity, eventName, eventValue);
    }
}
