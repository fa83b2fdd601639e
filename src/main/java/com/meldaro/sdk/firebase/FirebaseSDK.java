/*
 * Wraps Firebase Analytics and Crashlytics behind a lazily created singleton used from the Unity
 * player. initialize must run first, while UnityPlayer.currentActivity is set. If either client
 * fails to load, its field stays null and every method that needs it returns without doing
 * anything. logEvent converts a JSONObject into a Bundle through setBundleValue, and
 * monitorConsentString maps the stored IAB TCF consent string onto Firebase consent settings.
 */
package com.meldaro.sdk.firebase;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.iabtcf.decoder.TCString;
import com.unity3d.player.UnityPlayer;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class FirebaseSDK {
    private static FirebaseSDK _instance;
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseCrashlytics mFirebaseCrashlytics;

    public static FirebaseSDK getInstance() {
        if (_instance == null) {
            _instance = new FirebaseSDK();
        }
        return _instance;
    }

    /**
     * Each client is obtained in its own try block, so an Analytics failure does not stop
     * Crashlytics from loading. Crashlytics collection is switched on whenever it loads.
     */
    public void initialize() {
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(UnityPlayer.currentActivity);
        } catch (Exception e) {
            mFirebaseAnalytics = null;
            e.printStackTrace();
        }

        try {
            mFirebaseCrashlytics = FirebaseCrashlytics.getInstance();
            mFirebaseCrashlytics.setCrashlyticsCollectionEnabled(true);
        } catch (Exception e) {
            mFirebaseCrashlytics = null;
            e.printStackTrace();
        }
    }

    public void monitorConsentString()
    {
        if (mFirebaseAnalytics == null)
        {
            return;
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(UnityPlayer.currentActivity.getApplicationContext());
        if (sp == null)
        {
            return;
        }

        // The string is read from the standard IAB TCF key in the default shared preferences. When
        // it is absent or empty, nothing is set and Firebase keeps its current consent state.
        String consentString = sp.getString("IABTCF_TCString", "");
        if (consentString != "" && !consentString.isEmpty())
        {
            int purposeConsent = 1;
            // The string is decoded once for each check, and both purpose 1 and vendor 755 must be
            // in the decoded sets for consent to be granted.
            boolean hasPurposeConsent = TCString.decode(consentString).getPurposesConsent().contains(purposeConsent);
            int vendorConsent = 755;
            boolean hasVendorConsent = TCString.decode(consentString).getVendorConsent().contains(vendorConsent);

            // All four consent types get the same status, so one failed check denies analytics
            // storage, ad storage, ad user data and ad personalization together.
            FirebaseAnalytics.ConsentStatus status = hasPurposeConsent && hasVendorConsent ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED;
            Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentMap = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
            consentMap.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, status);
            consentMap.put(FirebaseAnalytics.ConsentType.AD_STORAGE, status);
            consentMap.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, status);
            consentMap.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, status);
            mFirebaseAnalytics.setConsent(consentMap);
        }
    }

    public void setUserProperty(String key, String value) {
        if (mFirebaseAnalytics == null) {
            return;
        }

        mFirebaseAnalytics.setUserProperty(key, value);
    }

    public void logEvent(String eventName, JSONObject data) {
        if (mFirebaseAnalytics == null) {
            return;
        }

        try {
            Bundle params = new Bundle();
            // A null data object throws inside the try block and the exception is printed, so no
            // event is logged.
            Iterator<String> iter = data.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                setBundleValue(params, key, data.get(key));
            }
            mFirebaseAnalytics.logEvent(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the pair as a Crashlytics custom key, which is attached to later crash reports.
     * Nothing is logged or thrown here.
     */
    public void logCrash(String key, String value) {
        if (mFirebaseCrashlytics == null) {
            return;
        }

        mFirebaseCrashlytics.setCustomKey(key, value);
    }

    /**
     * Chooses the Bundle put method from the value's runtime type, so a Double such as 0.0125
     * stays numeric instead of becoming text.
     */
    private void setBundleValue(Bundle bundle, String key, Object value)
    {
        // logEvent always passes a new Bundle, so within this class the check never returns early.
        if (bundle == null)
        {
            return;
        }

        if (value instanceof Double)
        {
            bundle.putDouble(key, (double) value);
        }
        else if (value instanceof Float)
        {
            bundle.putFloat(key, (float) value);
        }
        else if (value instanceof Integer)
        {
            bundle.putInt(key, (int) value);
        }
        else if (value instanceof Long)
        {
            bundle.putLong(key, (long) value);
        }
        else if (value instanceof Boolean)
        {
            bundle.putBoolean(key, (boolean) value);
        }
        else if (value instanceof String)
        {
            bundle.putString(key, (String) value);
        }
        else
        {
            // Any other type, including nested JSON objects and arrays, is stored as its
            // String.valueOf text; a JSONArray holding 1 and 2 becomes "[1,2]".
            bundle.putString(key, String.valueOf(value));
        }
    }

    public void setAnalyticsCollectionEnabled(boolean isEnabled) {
        if (mFirebaseAnalytics == null) {

            return;
        }

        mFirebaseAnalytics.setAnalyticsCollectionEnabled(isEnabled);
    }
}
