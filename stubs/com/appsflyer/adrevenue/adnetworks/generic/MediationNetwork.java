/*
 * Stand-in for the AppsFlyer ad revenue SDK's mediation networks; the game passes one by ordinal.
 */
package com.appsflyer.adrevenue.adnetworks.generic;

public enum MediationNetwork {
    IRONSOURCE,
    APPLOVIN_MAX,
    GOOGLE_ADMOB,
    CUSTOM_MEDIATION
}
