/*
 * Entry activity that starts GameActivity only when no instance has been recorded, then always
 * finishes itself. A relaunch while the game exists therefore just closes this screen.
 */
package com.meldaro.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.safedk.android.utils.Logger;

public class LuanchActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if(GameActivity.instance == null)
        {
            Intent intent = new Intent(this, GameActivity.class);
            safedk_LuanchActivity_startActivity_9b3598767464a91565b5f7f656e244a1(this, intent);
        }

        // Runs on both paths; any start request above is issued first, so the game opens before
        // this screen closes.
        finish();
    }

    /**
     * Logs the call and skips a null intent before starting the activity.
     */
    public static void safedk_LuanchActivity_startActivity_9b3598767464a91565b5f7f656e244a1(LuanchActivity activity, Intent intent)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/meldaro/framework/LuanchActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null)
            return;
        activity.startActivity(intent);
    }
}
