package com.meldaro.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Plays Android's and Unity's part in tests: launches the game as the launcher does, and records
 * what Unity receives (the Unity stand-in prints each message).
 */
public final class GameHost
{
    private static final PrintStream console = System.out;
    private static final ByteArrayOutputStream received = new ByteArrayOutputStream();

    private GameHost()
    {
    }

    /** Starts the launcher on a fresh process state and then the GameActivity it asks for. */
    public static ActivityController<GameActivity> launch()
    {
        GameActivity.instance = null;
        received.reset();
        System.setOut(new PrintStream(new OutputStream()
        {
            @Override
            public void write(int b)
            {
                console.write(b);
                received.write(b);
            }
        }, true));
        LuanchActivity launcher = Robolectric.buildActivity(LuanchActivity.class).setup().get();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        shadowOf(launcher).clearNextStartedActivities();
        return Robolectric.buildActivity(GameActivity.class, started).setup();
    }

    /** Runs what is due on the main looper, then returns every Unity message printed so far. */
    public static String unityMessages()
    {
        shadowOf(Looper.getMainLooper()).idle();
        return received.toString();
    }
}
