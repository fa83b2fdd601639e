/*
 * Checks FirebaseSDK's event, user property, crash key and collection calls, its TCF consent
 * mapping and FIRAdRevenueSDK's ad impression events. Each check reads what the FirebaseAnalytics
 * and FirebaseCrashlytics instances recorded. Each test launches the game, initializes FirebaseSDK
 * and clears the recorded events and consent, so the assertions see only that test's calls.
 */
package com.meldaro.sdk.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.iabtcf.encoder.TCStringEncoder;
import com.meldaro.framework.GameActivity;
import com.meldaro.framework.GameHost;
import com.meldaro.sdk.framework.DispatchCenter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FirebaseSDKTest
{
    private GameActivity game;
    private FirebaseAnalytics analytics;

    @Before
    public void start()
    {
        game = GameHost.launch().get();
        FirebaseSDK.getInstance().initialize();
        analytics = FirebaseAnalytics.getInstance(game);
        analytics.events.clear();
        analytics.consent.clear();
    }

    @Test
    public void logEventKeepsJsonTypesAndTurnsOthersIntoText() throws Exception
    {
        // Integer, long, double, boolean and string values keep their types. 12345678901 is past
        // the int range, so it arrives as a Long. Arrays and objects are stored as their JSON
        // text.
        FirebaseSDK.getInstance().logEvent("level_up", new JSONObject(
                "{\"i\":3,\"l\":12345678901,\"d\":0.0125,\"b\":true,\"s\":\"gold\",\"a\":[1,2],\"o\":{\"k\":1}}"));
        Bundle params = analytics.events.get("level_up");
        assertEquals(3, params.get("i"));
        assertEquals(12345678901L, params.get("l"));
        assertEquals(0.0125, params.get("d"));
        assertEquals(true, params.get("b"));
        assertEquals("gold", params.get("s"));
        assertEquals("[1,2]", params.get("a"));
        assertEquals("{\"k\":1}", params.get("o"));
    }

    @Test
    public void userPropertiesCrashKeysAndTheCollectionSwitch() throws Exception
    {
        FirebaseSDK.getInstance().setUserProperty("tier", "vip");
        FirebaseSDK.getInstance().logCrash("scene", "shop");
        assertEquals("vip", analytics.userProperties.get("tier"));
        assertEquals("shop", FirebaseCrashlytics.getInstance().customKeys.get("scene"));
        // Crashlytics collection is on after initialize.
        assertTrue(FirebaseCrashlytics.getInstance().collectionEnabled);

        FirebaseSDK.getInstance().setAnalyticsCollectionEnabled(false);
        FirebaseSDK.getInstance().logEvent("hidden", new JSONObject());
        FirebaseSDK.getInstance().setAnalyticsCollectionEnabled(true);
        FirebaseSDK.getInstance().logEvent("shown", new JSONObject());
        // An event logged while collection is off is not recorded; after collection is switched
        // back on, events are recorded again.
        assertFalse(analytics.events.containsKey("hidden"));
        assertTrue(analytics.events.containsKey("shown"));
    }

    /**
     * Stores the TC string where monitorConsentString reads it, committing at once. It returns the
     * analytics consent map itself, so later calls change that same map.
     */
    private Map<ConsentType, ConsentStatus> consentFor(String tcString)
    {
        PreferenceManager.getDefaultSharedPreferences(game).edit().putString("IABTCF_TCString", tcString).commit();
        FirebaseSDK.getInstance().monitorConsentString();
        return analytics.consent;
    }

    private static TCStringEncoder.Builder tcString()
    {
        // Sets the fixed header fields; each test adds its own purposes and vendors.
        return TCStringEncoder.newBuilder().version(2).created(Instant.now()).lastUpdated(Instant.now())
                .cmpId(1).cmpVersion(1).consentScreen(1).consentLanguage("EN").vendorListVersion(1).tcfPolicyVersion(2);
    }

    @Test
    public void consentIsGrantedOnlyWithPurposeOneAndVendor755()
    {
        // An empty TC string sets no consent at all.
        assertTrue(consentFor("").isEmpty());

        Map<ConsentType, ConsentStatus> consent = consentFor(tcString().addPurposesConsent(1).addVendorConsent(755).encode());
        // Purpose 1 with vendor 755 grants all four consent types.
        assertEquals(4, consent.size());
        assertTrue(consent.values().stream().allMatch(ConsentStatus.GRANTED::equals));

        // The result is ignored because consent is the same map, now updated: vendor 754 in place
        // of 755 denies all four.
        consentFor(tcString().addPurposesConsent(1).addVendorConsent(754).encode());
        assertTrue(consent.values().stream().allMatch(ConsentStatus.DENIED::equals));
        consentFor(tcString().addPurposesConsent(1).addVendorConsent(755).encode());
        // Granting again and then sending purpose 2 without purpose 1 denies all four, so a grant
        // can be withdrawn.
        consentFor(tcString().addPurposesConsent(2).addVendorConsent(755).encode());
        assertTrue(consent.values().stream().allMatch(ConsentStatus.DENIED::equals));
    }

    @Test
    public void adImpressionsBecomeRevenueEventsAndIncompleteOnesAreDropped()
    {
        // The name given here is reported as ad_platform.
        FIRAdRevenueSDK.getInstance().initialize("AppLovinMax");
        // Target and event are passed separately here; the trigger below uses one dotted name
        // instead.
        DispatchCenter.getInstance().trigger("AdvertisingInterfaceSDK", "OnBannerImpression",
                "{\"Mediation\":\"AppLovin\",\"CurrencyCode\":\"USD\",\"Value\":0.0125,\"AdCreativeId\":\"c1\",\"AdsType\":\"Banner\",\"Precision\":\"exact\"}");
        Bundle impression = analytics.events.get("ad_impression");
        assertEquals(0.0125, impression.get("value"));
        assertEquals("AppLovinMax", impression.getString("ad_platform"));
        assertEquals("Banner", impression.getString("ad_format"));
        // The same parameters are logged a second time under ad_impression_revenue.
        assertEquals(impression.toString(), analytics.events.get("ad_impression_revenue").toString());

        analytics.events.clear();
        // A payload with only Mediation logs no ad_impression.
        DispatchCenter.getInstance().trigger("AdvertisingInterfaceSDK.OnRewardAdImpression", "{\"Mediation\":\"AppLovin\"}");
        assertNull(analytics.events.get("ad_impression"));
    }
}
