/*
 * Stand-in for the AppLovin MAX ad SDK's settings: it keeps what it is given.
 */
package com.applovin.sdk;

public class AppLovinSdkSettings {
    boolean verboseLogging;
    String userIdentifier;

    public void setVerboseLogging(boolean enabled) {
        verboseLogging = enabled;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }
}
