/*
 * Stand-in for the Unity engine's player (the host program is not rebuilt). It is the player view
 * that UnityPlayerActivity shows, and UnitySendMessage prints each message the game's scripts
 * would receive.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + ": " + message);
    }
}
