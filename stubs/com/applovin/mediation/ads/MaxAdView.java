/*
 * Stand-in for the AppLovin MAX banner view (ad services are not rebuilt): a real view, a plain grey
 * strip, that loads a placeholder banner (see PlaceholderAd). Revenue is paid when the banner loads
 * or is shown while visible.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final PlaceholderAd banner;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        banner = new PlaceholderAd(adUnitId) {
        };
        setBackgroundColor(Color.DKGRAY);
    }

    public void setListener(MaxAdViewAdListener listener) {
        banner.setListener(listener);
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        banner.setRevenueListener(revenueListener);
    }

    public void setLocalExtraParameter(String key, Object value) {
        banner.setLocalExtraParameter(key, value);
    }

    public void loadAd() {
        banner.loadAd();
        PlaceholderAd.MAIN.post(this::payRevenueIfVisible);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        PlaceholderAd.MAIN.post(this::payRevenueIfVisible);
    }

    private void payRevenueIfVisible() {
        if (banner.isReady() && getVisibility() == View.VISIBLE && banner.revenueListener != null) {
            banner.revenueListener.onAdRevenuePaid(banner.loadedAd);
        }
    }
}
