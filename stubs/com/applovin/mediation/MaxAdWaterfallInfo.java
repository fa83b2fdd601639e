/*
 * Stand-in for the AppLovin MAX waterfall info of an ad: the name of its waterfall test.
 */
package com.applovin.mediation;

public interface MaxAdWaterfallInfo {
    String getTestName();
}
