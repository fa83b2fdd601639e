/*
 * Base for anything that follows GameActivity's lifecycle: register it with LifeCycle.add, and
 * GameActivity's pause, resume, destroy, back and activity result events reach it.
 */
package com.meldaro.framework;

import android.app.Activity;
import android.content.Intent;

public abstract class ILifeCycle
{
    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onBackPressed();

    /**
     * Receives the results that GameActivity does not handle itself (every request code but 999).
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }
}
