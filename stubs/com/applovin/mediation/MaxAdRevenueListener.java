/*
 * Stand-in for the AppLovin MAX revenue listener, called on each paid impression.
 */
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
