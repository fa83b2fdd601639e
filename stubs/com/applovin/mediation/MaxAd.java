/*
 * Stand-in for a loaded AppLovin MAX ad (ad services are not rebuilt): what the placeholder ad
 * reports about itself.
 */
package com.applovin.mediation;

public class MaxAd {
    private final String networkName;
    private final String creativeId;
    private final double revenue;
    private final String revenuePrecision;

    public MaxAd(String networkName, String creativeId, double revenue, String revenuePrecision) {
        this.networkName = networkName;
        this.creativeId = creativeId;
        this.revenue = revenue;
        this.revenuePrecision = revenuePrecision;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getRevenuePrecision() {
        return revenuePrecision;
    }

    /**
     * Null: a placeholder ad comes from no waterfall test.
     */
    public MaxAdWaterfallInfo getWaterfall() {
        return null;
    }
}
