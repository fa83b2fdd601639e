/*
 * Wraps one rewarded ad unit. The first loadAmazon call makes a single Amazon bid request and
 * passes its response or error to the rewarded ad as an extra parameter before loading. The ad is
 * then loaded, shown on the UI thread, and reloaded after every close, display failure or load
 * failure. The listener callbacks update shared state (_isReward, _placement, _mediation,
 * _isLoading); invokeShowCallback packs that state into a JSON close report and then resets it.
 * Revenue data is built by getAdsInfo and sent to both the callback and the game logger.
 */
package com.game.ads.max;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.meldaro.framework.GameActivity;
import com.game.ads.common.AdsCallback;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MaxRewardAds implements MaxRewardedAdListener, MaxAdRevenueListener {
    private String TAG = "Max RewardedVideo";

    private MaxRewardedAd _rewardAds;
    private String _adUnitId;
    private String _amazonId;

    /**
     * Only the first loadAmazon call makes a bid request; later calls go straight to load.
     */
    private boolean isFirstLoad = true;
    /**
     * Counts consecutive load failures; onAdLoaded resets it to zero, and onAdLoadFailed uses it
     * to compute the backoff delay.
     */
    private int _retryAttempt;
    /**
     * Set by onUserRewarded and cleared on display, on display failure and after each close
     * report, so a report says succ only if a reward arrived during the current showing.
     */
    private boolean _isReward;
    /**
     * Blocks overlapping loadAd calls; onAdLoaded and onAdLoadFailed clear it, and so does load
     * when loadAd throws.
     */
    private boolean _isLoading;

    private AdsCallback _adsCallback;

    private String _placement;
    /**
     * Stays null until getAdsInfo sees waterfall info; while it is null, load logs "empty"
     * instead.
     */
    private String _max_ad_unit_test = null;
    /**
     * Holds the network name from the last onAdLoaded, or "reward-null" between a load request and
     * its result.
     */
    private String _mediation;

    MaxRewardAds(String adUnitId, String amazonId, AdsCallback adsCallback) {
        _adUnitId = adUnitId;
        _isReward = false;
        _isLoading = false;

        _adsCallback = adsCallback;

        _placement = "";
        _mediation = "reward-null";

        _amazonId = amazonId;

        Activity activity = UnityPlayer.currentActivity;
        // Listeners are attached once here, and all later load and show calls reuse this instance.
        _rewardAds = MaxRewardedAd.getInstance(_adUnitId, activity);
        _rewardAds.setListener(this);
        _rewardAds.setRevenueListener(this);
    }

    /**
     * Sets the value on the ad directly, so it applies to the next load.
     */
    public void AddExtraParameter(String key, Object value) {
        _rewardAds.setLocalExtraParameter(key, value);
    }

    public void loadAmazon () {
        if (isFirstLoad) {
            isFirstLoad = false;

            DTBAdRequest rewardLoader = new DTBAdRequest();
            DTBAdSize rewardSize = new DTBAdSize.DTBVideo(320, 480, _amazonId);
            rewardLoader.setSizes(rewardSize);

            MaxRewardAds self = this;
            // Both outcomes continue into load, so a failed bid only adds an error parameter and
            // never blocks the rewarded load.
            rewardLoader.loadAd(new DTBAdCallback() {
                @Override
                public void onSuccess(DTBAdResponse dtbAdResponse) {
                    self._rewardAds.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                    self.load();
                }

                @Override
                public void onFailure(AdError adError) {
                    self._rewardAds.setLocalExtraParameter("amazon_ad_error", adError);
                    self.load();
                }
            });
        }else {
            load();
        }

    }

    public void load() {
        try {
            // A call made while a load is pending is dropped; the pending load's own callbacks
            // start the next load.
            if (_isLoading) {
                return;
            }

            String testName = _max_ad_unit_test == null ? "empty" : _max_ad_unit_test;
            GameActivity.instance.sendToUnityNewAdsLogger("SDK_Request_Reward", testName);

            _mediation = "reward-null";
            _isLoading = true;
        	_rewardAds.loadAd();
        }catch (Exception ignore) {
            _isLoading = false;
        }
    }

    public void show(String placement) {
        Activity activity = UnityPlayer.currentActivity;
        // isReady and showAd run on the UI thread. If no ad is ready, the caller still gets a
        // close report, sent before any placement is stored, and a fresh load starts.
        activity.runOnUiThread(() -> {
            if (!isReady()) {
                this.invokeShowCallback();
                this.load();
                return;
            }
            // The placement is stored only once an ad is ready, so this showing's impression and
            // close reports carry it.
            _placement = placement;
            try {
                _rewardAds.showAd();
            }catch (Exception ignore) {
                this.invokeShowCallback();
                this.load();
            }
        });
    }

    public boolean isReady() {
        return _rewardAds.isReady();
    }

    /**
     * Builds the close report from the current showing's state, then resets that state. For
     * example, a reward granted on network X gives Status succ and Mediation X, after which all
     * three fields return to their defaults.
     */
    private void invokeShowCallback() {
        Map<String, String> info = new HashMap<>();
        info.put("Placement", _placement);
        info.put("Status", _isReward ? "succ" : "fail");
        info.put("Mediation", _mediation);

        _isReward = false;
        _mediation = "reward-null";
        _placement = "";

        _adsCallback.onAdClose(new JSONObject(info).toString());
    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        Log.d(TAG, "onUserRewarded: ");
        _isReward = true;
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        Log.d(TAG, "onAdLoaded: ");

        _isLoading = false;
        _retryAttempt = 0;

        // The network name is kept for the later close and impression reports.
        _mediation = maxAd.getNetworkName();

        Map<String, Object> info = getAdsInfo(maxAd);
        if (info != null) {
            _adsCallback.onAdLoaded(new JSONObject(info).toString());
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        Log.d(TAG, "onAdLoadFailed: ");

        _isLoading = false;
        _retryAttempt++;

        // The delay is 2^min(6, attempts) seconds: 2, 4, 8, 16 and 32 seconds for the first five
        // failures, then a fixed 64 seconds from the sixth on.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, _retryAttempt)));
        
        // The delayed load still goes through the _isLoading guard.
        new Handler().postDelayed(this::load, delayMillis);

        if (maxError != null) {
            Map<String, String> data = new HashMap<>();
            data.put("message", maxError.getMessage());
            data.put("adUnitIdentifier", adUnitId);
            data.put("max_ad_unit_test", _max_ad_unit_test);
            GameActivity.instance.sendToUnityNewAdsLogger("SDK_LoadFail_Reward", new JSONObject(data).toString());
        }
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        Log.d(TAG, "onAdDisplayed: ");

        // Cleared here so that a reward from an earlier showing cannot carry into this one's
        // report.
        _isReward = false;
        _adsCallback.onAdShow();

        Map<String, Object> info = getAdsInfo(maxAd);
        if (info != null) {
            GameActivity.instance.sendToUnityNewAdsLogger("SDK_Display_Reward", new JSONObject(info).toString());
        }
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        Log.d(TAG, "onAdHidden: ");

        // Every close sends its report and immediately starts loading the next ad.
        this.invokeShowCallback();
        this.load();
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        Log.d(TAG, "onAdClicked: ");
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        Log.d(TAG, "onAdDisplayFailed: ");

        _isReward = false;

        this.invokeShowCallback();
        this.load();
    }

    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        Log.d(TAG, "onAdRevenuePaid: ");

        Map<String, Object> info = getAdsInfo(maxAd);
        if (info != null) {
            String data = new JSONObject(info).toString();
            _adsCallback.onImpression(data);
            GameActivity.instance.sendToUnityNewAdsLogger("SDK_Reward_Return", data);
        }
    }

    /**
     * Returns null on any exception, and callers then skip their report. As a side effect it
     * records the waterfall test name, which later load logs use.
     */
    private Map<String, Object> getAdsInfo(MaxAd maxAd) {
        try {
            // Ad revenue
            final double revenue = maxAd.getRevenue();

            // Ad revenue precision
            final String precision = maxAd.getRevenuePrecision();

            String adCreativeId = maxAd.getCreativeId();
            // A missing creative id is reported as "undefined".
            if (adCreativeId == null) {
                adCreativeId = "undefined";
            }

            // Build ad revenue info
            final Map<String, Object> impressionData = new HashMap<>();
            impressionData.put("AdsType", "Reward");
            impressionData.put("Mediation", _mediation);
            impressionData.put("AdCreativeId", adCreativeId);
            impressionData.put("AdUnitID", _adUnitId);
            impressionData.put("Value", revenue);
            impressionData.put("Precision", precision);
            impressionData.put("Placement", _placement);
            impressionData.put("CurrencyCode", "USD");

            // Waterfall test name
            MaxAdWaterfallInfo maxAdWaterfallInfo = maxAd.getWaterfall();
            if (maxAdWaterfallInfo != null) {
                impressionData.put("max_ad_unit_test", maxAdWaterfallInfo.getTestName());
                _max_ad_unit_test = maxAdWaterfallInfo.getTestName();
            }

            return impressionData;

        }catch (Exception ignore) {
            return null;
        }
    }
}
