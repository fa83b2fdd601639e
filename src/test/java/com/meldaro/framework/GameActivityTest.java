/*
 * Checks GameActivity's process-level behavior: the launcher hands off to it once, its crash
 * filter, lifecycle fan-out to LifeCycle listeners, message delivery to Unity and device
 * information. Each test starts the game through GameHost.launch, which first clears
 * GameActivity.instance and the recorded messages. LifeCycle is one process-wide list with no way
 * to remove a listener, so listeners added here stay for the rest of the process.
 */
package com.meldaro.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.meldaro.sdk.framework.DispatchCenter;
import com.meldaro.sdk.framework.IDispatchEvent;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest
{
    @Test
    public void launcherStartsGameOnceAndRelaunchOnlyCloses()
    {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        GameActivity game = GameHost.launch().get();
        assertSame(game, GameActivity.instance);
        assertSame(game, UnityPlayer.currentActivity);

        // With GameActivity.instance already set, a second launcher start launches nothing and
        // finishes.
        LuanchActivity relaunch = Robolectric.buildActivity(LuanchActivity.class).setup().get();
        assertNull(shadowOf(relaunch).getNextStartedActivity());
        assertTrue(relaunch.isFinishing());
    }

    @Test
    public void crashFilterSwallowsOnlyTheFinalizerWatchdogTimeout()
    {
        List<Throwable> passedOn = new ArrayList<>();
        // Installed before launch, so the filter that launch puts in place wraps this recorder and
        // passes errors on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> passedOn.add(error));
        GameHost.launch();
        Thread.UncaughtExceptionHandler filter = Thread.getDefaultUncaughtExceptionHandler();

        // Only a TimeoutException on a thread named FinalizerWatchdogDaemon is swallowed. A
        // different thread name or exception type reaches the recorder, in the order of the calls.
        filter.uncaughtException(new Thread("FinalizerWatchdogDaemon"), new TimeoutException());
        assertTrue(passedOn.isEmpty());

        TimeoutException otherThread = new TimeoutException();
        filter.uncaughtException(new Thread("main"), otherThread);
        IllegalStateException otherError = new IllegalStateException();
        filter.uncaughtException(new Thread("FinalizerWatchdogDaemon"), otherError);
        assertEquals(List.of(otherThread, otherError), passedOn);
    }

    @Test
    public void lifecycleEventsReachEveryRegisteredListener()
    {
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        // Registered before launch, so the lists also hold the events from setup itself; that is
        // why only the tail is compared.
        LifeCycle.getInstance().add(new Recorder(first));
        LifeCycle.getInstance().add(new Recorder(second));
        ActivityController<GameActivity> controller = GameHost.launch();
        GameActivity game = controller.get();

        controller.pause().resume();
        // Request code 7 is not the one GameActivity keeps for itself, so it reaches the
        // listeners.
        game.onActivityResult(7, Activity.RESULT_OK, null);
        game.onBackPressed();
        controller.destroy();

        List<String> expected = List.of("pause", "resume", "result 7", "back", "destroy");
        assertEquals(expected, first.subList(first.size() - expected.size(), first.size()));
        // Both listeners see the same events in the same order.
        assertEquals(first, second);
    }

    @Test
    public void sendToUnityTriggersHandlersAtOnceAndReachesUnityOnTheMainLooper()
    {
        GameActivity game = GameHost.launch().get();
        List<String> handled = new ArrayList<>();
        IDispatchEvent handler = handled::add;
        DispatchCenter.getInstance().register("LoginManager", "LoginCall", handler);

        // The handler runs at once, before any looper work, while the Unity message shows only
        // after unityMessages runs the main looper.
        game.sendToUnity("LoginManager", "LoginCall", "hello");
        assertEquals(List.of("hello"), handled);
        assertTrue(GameHost.unityMessages().contains("UnitySendMessage LoginManager.LoginCall: hello"));
        // Unregistered so the shared DispatchCenter does not keep this handler for later tests.
        DispatchCenter.getInstance().unregister("LoginManager", "LoginCall", handler);
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    public void deviceInfoGivesLocaleCountryAndProcessName()
    {
        GameActivity game = GameHost.launch().get();
        // The fr-rCA qualifier sets the locale, whose country is CA.
        assertEquals("CA", game.getCountryZipCode());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), game.getProcessName(game));
        assertNull(game.getProcessName(null));
        // A string of only whitespace counts as empty.
        assertTrue(game.isEmpty(" "));
    }

    /**
     * Records each lifecycle hook as a short string, with the request code for results.
     */
    private static class Recorder extends ILifeCycle
    {
        private final List<String> events;

        Recorder(List<String> events)
        {
            this.events = events;
        }

        @Override
        public void onPause(Activity activity)
        {
            events.add("pause");
        }

        @Override
        public void onResume(Activity activity)
        {
            events.add("resume");
        }

        @Override
        public void onDestroy(Activity activity)
        {
            events.add("destroy");
        }

        @Override
        public void onBackPressed()
        {
            events.add("back");
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            events.add("result " + requestCode);
        }
    }
}
