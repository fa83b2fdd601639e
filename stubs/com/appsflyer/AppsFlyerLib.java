/*
 * Stand-in for the AppsFlyer attribution SDK (ad services are not rebuilt). start answers its
 * listener (success for a non-empty dev key, an error otherwise) and then reports the install as
 * organic, since nothing here attributes it; the uid is made once and kept, and events are logged.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private AppsFlyerConversionListener conversionListener;
    private String uid;
    private boolean launched;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        conversionListener = listener;
        return this;
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        if (devKey == null || devKey.isEmpty()) {
            listener.onError(41, "No dev key");
            return;
        }
        listener.onSuccess();
        if (conversionListener != null) {
            Map<String, Object> conversionData = new HashMap<>();
            conversionData.put("af_status", "Organic");
            conversionData.put("is_first_launch", !launched);
            conversionListener.onConversionDataSuccess(conversionData);
        }
        launched = true;
    }

    public String getAppsFlyerUID(Context context) {
        if (uid == null) uid = System.currentTimeMillis() + "-" + Math.abs(new Random().nextLong());
        return uid;
    }

    public void setCustomerUserId(String customerUserId) {
        AppsFlyerProperties.getInstance().set("AppUserId", customerUserId);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyer", "logEvent " + eventName + " " + eventValues);
    }
}
