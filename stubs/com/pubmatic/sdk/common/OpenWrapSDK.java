/*
 * Stand-in for the PubMatic OpenWrap ad SDK (ad services are not rebuilt): it keeps the app info
 * it is given.
 */
package com.pubmatic.sdk.common;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

public class OpenWrapSDK {
    static POBApplicationInfo applicationInfo;

    public static void setApplicationInfo(POBApplicationInfo info) {
        applicationInfo = info;
    }
}
