/*
 * Stand-in for the Unity engine's activity (the host program is not rebuilt): it shows the player
 * view as its content and makes itself Unity's current activity.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stand-in player has no engine to hand the command line to.
        updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        setContentView(new UnityPlayer(this));
        UnityPlayer.currentActivity = this;
    }

    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }
}
