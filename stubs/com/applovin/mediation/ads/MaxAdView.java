/*
 * Stand-in for the AppLovin MAX banner view (ad services are not rebuilt): a real view that shows a
 * placeholder banner. A load fills it (or fails for an empty ad unit id) on the main looper, and
 * revenue is paid when it loads or is shown while visible.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        setBackgroundColor(Color.DKGRAY);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void loadAd() {
        PlaceholderAd.load(adUnitId, listener, ad -> {
            loadedAd = ad;
            PlaceholderAd.MAIN.post(this::payRevenueIfVisible);
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        PlaceholderAd.MAIN.post(this::payRevenueIfVisible);
    }

    private void payRevenueIfVisible() {
        if (loadedAd != null && getVisibility() == View.VISIBLE && revenueListener != null) {
            revenueListener.onAdRevenuePaid(loadedAd);
        }
    }
}
