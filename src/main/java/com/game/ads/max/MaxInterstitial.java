/*
 * Wraps one MAX interstitial ad unit: it loads the ad, retries failed loads with growing delays,
 * shows it on the UI thread, and turns each outcome into JSON for the shared AdsCallback and the
 * Unity ads logger. Whether the ad is hidden, fails to display or was never ready, the path ends
 * in invokeShowCallback followed by load. The game therefore always gets a close event, and the
 * next ad is requested. _isLoading keeps at most one load request in flight.
 */
package com.game.ads.max;

import android.os.Handler;
import android.util.Log;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.meldaro.framework.GameActivity;
import com.game.ads.common.AdsCallback;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Interstitial Ad
 * - first load requests an Amazon bid, then loads the MAX ad
 * - show() -> if the ad is not ready, report close and load again
 */
class MaxInterstitial implements MaxAdListener, MaxAdRevenueListener {
    private String TAG = "Max Interstitial";
    //region Value
    private MaxInterstitialAd _interstitialAds;
    private String _adUnitId;
    /**
     * Counts consecutive failed loads; it resets to zero on success and sets the retry delay.
     */
    private int _retryAttempt;
    private AdsCallback _adsCallback;
    private String _placement;
    /**
     * Network name of the loaded ad, or "interstitial-null" while nothing is loaded; it goes into
     * close and info payloads.
     */
    private String _mediation;
    private String _amazonId;
    private boolean _isLoading;
    private boolean isFirstLoad = true;
    //endregion

    MaxInterstitial(String maxId, String amazonId, AdsCallback callback) {
        _adUnitId = maxId;
        _adsCallback = callback;
        _placement = "";
        _mediation = "interstitial-null";
        _isLoading = false;
        _amazonId = amazonId;

        //create the interstitial ad and register listeners
        _interstitialAds = new MaxInterstitialAd(_adUnitId, UnityPlayer.currentActivity);
        _interstitialAds.setListener(this);
        _interstitialAds.setRevenueListener(this);
    }

    public void AddExtraParameter(String key, Object obj) {
        _interstitialAds.setLocalExtraParameter(key, obj);
    }

    //Amazon load
    public void loadAmazon() {
        if (isFirstLoad) {
            isFirstLoad = false;
            // self lets the anonymous callback reach this object's fields. On success or failure,
            // the bid result is stored as a local extra parameter and the MAX load goes ahead, so
            // an Amazon failure never blocks the ad.
            final MaxInterstitial self = this;
            DTBAdRequest adLoader = new DTBAdRequest();
            adLoader.setSizes(new DTBAdSize.DTBVideo(320, 480, self._amazonId));
            adLoader.loadAd(new DTBAdCallback() {
                @Override
                public void onSuccess(DTBAdResponse adResponse) {
                    self._interstitialAds.setLocalExtraParameter("amazon_ad_response", adResponse);
                    self.load();
                }

                @Override
                public void onFailure(AdError adError) {
                    self._interstitialAds.setLocalExtraParameter("amazon_ad_error", adError);
                    self.load();
                }
            });
        } else {
            load();
        }
    }

    public void load() {
        try {
            if (_isLoading) return; //it is loading
            // _max_ad_unit_test is filled only by getAdsInfo, so the first request logs "empty".
            String testName = (_max_ad_unit_test == null) ? "empty" : _max_ad_unit_test;
            GameActivity.instance.sendToUnityNewAdsLogger("SDK_Request_Inter", testName);

            _mediation = "interstitial-null";
            // Set before loadAd; if loadAd throws, the catch clears it so later loads are not
            // blocked forever.
            _isLoading = true;
            _interstitialAds.loadAd();
        } catch (Exception e) {
            _isLoading = false;
        }
    }

    public void show(String placement) {
        // The work runs on the UI thread, and the placement is stored first so that close, display
        // and revenue payloads from this show carry it.
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            _placement = placement;
            if (!isReady()) {
                //not ready: report close and load again
                invokeShowCallback();
                load();
            } else {
                try {
                    _interstitialAds.showAd();
                } catch (Exception ignored) {
                    // A throwing showAd is treated like not ready: the game still gets its close
                    // event and a reload starts.
                    invokeShowCallback();
                    load();
                }
            }
        });
    }

    public boolean isReady() {
        return _interstitialAds.isReady();
    }

    private void invokeShowCallback() {
        Map<String, Object> data = new HashMap<>();
        data.put("Placement", _placement);
        data.put("Status", "succ");
        data.put("Mediation", _mediation);

        //--- reset state
        _mediation = "interstitial-null";
        _placement = "";

        _adsCallback.onAdClose(new JSONObject(data).toString());
    }

    //region LOAD STATE
    @Override
    public void onAdLoaded(final MaxAd ad) {
        Log.d(TAG, "onAdLoaded: ");
        _isLoading = false;
        // Success clears the retry count, so the next failure starts again at a 2 second delay.
        _retryAttempt = 0;

        _mediation = ad.getNetworkName();

        //load successfully
        Map<String, Object> data = getAdsInfo(ad);
        // If getAdsInfo throws, data is null and no loaded event is sent, even though the ad is
        // ready.
        if (data != null) _adsCallback.onAdLoaded(new JSONObject(data).toString());
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        Log.d(TAG, "onAdLoadFailed: ");
        _isLoading = false;
        _retryAttempt++;
        // The delay is 2^min(6, attempts) seconds: 2 s after the first failure, 8 s after the
        // third, and capped at 64 s from the sixth on.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, _retryAttempt)));

        // A no-argument Handler binds to the calling thread's Looper, so the retry runs on the
        // thread that delivered this callback.
        Handler handler = new Handler();
        handler.postDelayed(this::load, delayMillis);

        if (error != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("message", error.getMessage());
            data.put("adUnitIdentifier", adUnitId);
            data.put("max_ad_unit_test", _max_ad_unit_test);
            GameActivity.instance.sendToUnityNewAdsLogger("SDK_LoadFail_Inter", new JSONObject(data).toString());
        }
    }

    //endregion

    //region ADS Lifecycle
    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.d(TAG, "onAdDisplayed: ");
        _adsCallback.onAdShow();

        Map<String, Object> collectData = getAdsInfo(ad);
        if (collectData != null) GameActivity.instance.sendToUnityNewAdsLogger("SDK_Display_Inter", new JSONObject(collectData).toString());
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Log.d(TAG, "onAdHidden: ");
        invokeShowCallback();
        load();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Log.d(TAG, "onAdClicked: ");
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Log.d(TAG, "onAdDisplayFailed: ");
        invokeShowCallback();
        load();
    }
    //endregion


    //region IMPRESSION
    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        Log.d(TAG, "onAdRevenuePaid: ");

        // The same JSON goes to the game's impression hook and to the ads logger; nothing is sent
        // if building it fails.
        Map<String, Object> collectData = getAdsInfo(ad);
        if (collectData != null) {
            String jsonString = new JSONObject(collectData).toString();
            _adsCallback.onImpression(jsonString);

            GameActivity.instance.sendToUnityNewAdsLogger("SDK_Inter_Impression", jsonString);
        }
    }

    /**
     * Last waterfall test name seen. getAdsInfo writes it, and the load and onAdLoadFailed logs
     * read it; it is null until ad info has first been built.
     */
    private String _max_ad_unit_test = null;

    private Map<String, Object> getAdsInfo(MaxAd ad) {
        try {
            String creativeId = ad.getCreativeId();
            // A missing creative ID becomes "undefined", so the key is never null in the JSON.
            String adCreativeId = (creativeId == null) ? "undefined" : creativeId;

            //send data
            Map<String, Object> collectData = new HashMap<>();
            collectData.put("AdsType", "Interstitial");
            collectData.put("Mediation", _mediation);
            collectData.put("AdCreativeId", adCreativeId);
            collectData.put("AdUnitID", _adUnitId);
            collectData.put("Value", ad.getRevenue());
            collectData.put("Precision", ad.getRevenuePrecision());
            collectData.put("Placement", _placement);
            collectData.put("CurrencyCode", "USD");

            // Without waterfall info, the key is left out and the remembered test name keeps its
            // previous value.
            MaxAdWaterfallInfo waterfallInfo = ad.getWaterfall();
            if (waterfallInfo != null) {
                collectData.put("max_ad_unit_test", waterfallInfo.getTestName());
                _max_ad_unit_test = waterfallInfo.getTestName();
            }

            return collectData;
        } catch (Exception ignored) {
            // Any exception yields null, and every caller then skips its event.
            return null;
        }
    }
    //endregion

}
