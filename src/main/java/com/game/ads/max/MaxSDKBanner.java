/*
 * Manages one banner view anchored to the bottom of the activity's content FrameLayout. On first
 * use, show creates the view, makes an Amazon bid request and then loads; later calls to show only
 * make the existing view visible. hide and destroy set the view to GONE and mark it destroyed, and
 * that flag is what lets load run again. Revenue callbacks report impressions only while the
 * banner is meant to be visible.
 */
package com.game.ads.max;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.game.ads.common.AdsCallback;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class MaxSDKBanner implements MaxAdViewAdListener, MaxAdRevenueListener {
    private static final String TAG = "MaxSDK Banner";
    private final String _adUnitId;
    /**
     * Extras collected here are copied onto the view only in createBanner, so entries added after
     * the view exists are not applied.
     */
    private final Map<String, Object> _extraParameter = new HashMap<>();
    private final AdsCallback _adsCallback;
    private final String _amazonId;

    private FrameLayout _rootLayout;
    private MaxAdView _adView;

    /**
     * _visible records the caller's last show or hide request, _loading blocks re-entry into load,
     * and _destroyed allows a new load.
     */
    private boolean _visible, _loading, _destroyed;

    MaxSDKBanner(String adUnitId, String amazonId, AdsCallback adsCallback) {
        _adUnitId = adUnitId;
        _adsCallback = adsCallback;

        _visible = false;
        _loading = false;
        // Starts as true so that the first load can run.
        _destroyed = true;

        _adView = null;

        _amazonId = amazonId;

        Activity activity = UnityPlayer.currentActivity;
        // If the content view is not a FrameLayout, _rootLayout stays null and load returns
        // without loading.
        View main = activity.findViewById(android.R.id.content);
        if (main instanceof FrameLayout) {
            _rootLayout = (FrameLayout) main;
        }
    }

    public void AddExtraParameter(String key, Object value) {
        _extraParameter.put(key, value);
    }

    /**
     * Creates the view only once, so listeners and extras are attached only at creation; later
     * calls do nothing.
     */
    public void createBanner () {
        if (_adView == null) {
            Activity activity = UnityPlayer.currentActivity;
            _adView = new MaxAdView(_adUnitId, activity);

            _adView.setListener(this);
            _adView.setRevenueListener(this);
            for (Map.Entry<String, Object> entry: _extraParameter.entrySet()) {
                _adView.setLocalExtraParameter(entry.getKey(), entry.getValue());
            }

            // Full width, 55dp high, and pinned to the bottom of the root layout.
            FrameLayout.LayoutParams adViewLayoutParams = new  FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AppLovinSdkUtils.dpToPx(activity, 55),
                    Gravity.BOTTOM
            );
            _adView.setLayoutParams(adViewLayoutParams);

            _rootLayout.addView(_adView);
        }
    }

    public void loadAmazon() {
        // The view must exist before the bid request, because both bid callbacks set parameters on
        // it.
        this.createBanner();
        AppLovinSdkUtils.Size size = MaxAdFormat.BANNER.getSize();
        // The bid size matches the standard banner format size.
        DTBAdSize bannerSize = new DTBAdSize(size.getWidth(), size.getHeight(), _amazonId);

        DTBAdRequest bannerLoader = new DTBAdRequest();
        bannerLoader.setSizes(bannerSize);

        MaxSDKBanner self = this;
        bannerLoader.loadAd(new DTBAdCallback() {
            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
                self._adView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                self.load();
            }
            @Override
            public void onFailure(AdError adError) {
                self._adView.setLocalExtraParameter("amazon_ad_error", adError);
                self.load();
            }
        });
    }

    public void load() {
        // Runs only when no load is in progress, a root layout exists, and the banner is marked
        // destroyed.
        if (_loading || _rootLayout == null || !_destroyed) {
            return;
        }

        _loading = true;
        // Marked live before loadAd so that repeated calls return early. It goes back to true if
        // loadAd throws or onAdLoadFailed fires.
        _destroyed = false;
        try {
            // Visibility follows the last show or hide request, so a load started after hide stays
            // hidden.
            _adView.setVisibility(_visible ? View.VISIBLE : View.GONE);
            _adView.loadAd();
        }catch (Exception ignore) {
            _destroyed = true;
        }finally {
            // _loading covers only the synchronous loadAd call, not the wait for its callbacks.
            _loading = false;
        }
    }

    public void show () {
        // Set before the work is posted, so a load that runs from the posted block already sees
        // the banner as visible.
        _visible = true;
        Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(() -> {
            try {
                if (_adView == null) {
                    // On the first show this creates the view, bids and loads; the return skips
                    // setVisibility because load applies _visible.
                    this.loadAmazon();
                    return;
                }
                _adView.setVisibility(View.VISIBLE);
            }catch (Exception ignore){}
        });
    }

    public void hide () {
        _visible = false;
        this.destroy();
    }

    /**
     * Only hides the view and marks it destroyed; the view stays attached and is reused by the
     * next load.
     */
    public void destroy() {
        Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(() -> {
            if (_adView == null) {
                return;
            }
            try {
                _adView.setVisibility(View.GONE);
            }catch (Exception ignore){}finally {
                _destroyed = true;
            }
        });
    }

    public MaxAdView getAdView () {
        return _adView;
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        Log.d(TAG, "onAdLoaded");
        _adsCallback.onAdLoaded(getCreativeId(maxAd));
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        Log.d(TAG, "onAdLoadFailed: " + maxError.toString());
        // Marking the banner destroyed lets the next show-triggered or external load call try
        // again.
        _destroyed = true;
    }

    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        try {
            // Revenue from a banner the caller has hidden is not reported.
            if (!_visible) {
                return;
            }

            Map<String, Object> impressionData = new HashMap<>();

            impressionData.put("AdsType", "Banner");
            impressionData.put("Mediation", maxAd.getNetworkName());
            impressionData.put("AdCreativeId", getCreativeId(maxAd));
            impressionData.put("AdUnitID", _adUnitId);
            impressionData.put("Value", maxAd.getRevenue());
            impressionData.put("Precision", maxAd.getRevenuePrecision());
            // The placement is fixed as bottom, matching the view's layout gravity.
            impressionData.put("Placement", "bottom");
            impressionData.put("CurrencyCode", "USD");

            MaxAdWaterfallInfo maxAdWaterfallInfo = maxAd.getWaterfall();
            if (maxAdWaterfallInfo != null) {
                impressionData.put("max_ad_unit_test", maxAdWaterfallInfo.getTestName());
            }

            _adsCallback.onImpression(new JSONObject(impressionData).toString());
        }catch (Exception ignore) {}
    }

    private String getCreativeId (MaxAd maxAd) {
        String adCreativeId = maxAd.getCreativeId();
        if (adCreativeId != null) {
            return adCreativeId;
        }
        return "undefined";
    }


    @Override
    public void onAdClicked(MaxAd maxAd) {

    }

    @Override
    public void onAdCollapsed(MaxAd maxAd) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {

    }

    @Override
    public void onAdExpanded(MaxAd maxAd) {

    }

    @Override
    public void onAdHidden(MaxAd maxAd) {

    }


}
