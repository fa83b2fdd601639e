/*
 * Process-wide list of ILifeCycle listeners. GameActivity calls each hook after its base class has
 * run, and the hook is handed to every listener in the order they were added.
 */
package com.meldaro.framework;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class LifeCycle
{
    private static final LifeCycle _instance = new LifeCycle();
    public static LifeCycle getInstance()
    {
        return _instance;
    }

    private final List<ILifeCycle> _listeners = new ArrayList<>();

    public void add(ILifeCycle listener)
    {
        _listeners.add(listener);
    }

    public void onPause(Activity activity)
    {
        for (ILifeCycle listener : _listeners) listener.onPause(activity);
    }

    public void onResume(Activity activity)
    {
        for (ILifeCycle listener : _listeners) listener.onResume(activity);
    }

    public void onDestroy(Activity activity)
    {
        for (ILifeCycle listener : _listeners) listener.onDestroy(activity);
    }

    public void onBackPressed()
    {
        for (ILifeCycle listener : _listeners) listener.onBackPressed();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        for (ILifeCycle listener : _listeners) listener.onActivityResult(requestCode, resultCode, data);
    }
}
