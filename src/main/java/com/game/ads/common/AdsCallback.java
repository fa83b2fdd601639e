/*
 * No-op ad event hooks; subclasses override only the events they forward.
 */
package com.game.ads.common;

public abstract class AdsCallback {
    public void onAdLoaded(String info) {}

    public void onAdShow() {}

    public void onAdClose(String info) {}

    public void onImpression(String info) {}
}
