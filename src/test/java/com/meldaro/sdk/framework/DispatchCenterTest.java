/*
 * Tests the DispatchCenter singleton. The tests cover a handler registered twice, two-part event
 * names joined with a dot, and removing one handler while others stay. Each test records what its
 * handlers receive in a list and compares that list with the expected arguments.
 */
package com.meldaro.sdk.framework;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DispatchCenterTest
{
    /**
     * The center is shared by every test, and handlers stay registered after a test ends, so each
     * test uses its own event names.
     */
    private final DispatchCenter center = DispatchCenter.getInstance();
    private final List<String> handled = new ArrayList<>();

    @Test
    public void aHandlerRegisteredTwiceRunsOncePerTrigger()
    {
        // The method reference is stored once so that both register calls pass the very same
        // handler object.
        IDispatchEvent handler = handled::add;
        center.register("Twice", handler);
        center.register("Twice", handler);
        center.register("Twice", argument -> handled.add("other " + argument));

        center.trigger("Twice", "x");
        // Sorting in natural order keeps the check independent of which handler runs first: "other
        // x" sorts before "x".
        handled.sort(null);
        assertEquals(List.of("other x", "x"), handled);
    }

    @Test
    public void twoPartNamesAddressTheDottedEvent()
    {
        IDispatchEvent handler = handled::add;
        center.register("Left", "Right", handler);
        center.trigger("Left.Right", "a");
        center.trigger("Left", "Right", "b");
        // Only the full dotted name reaches the handler, so "c" sent to "Left" alone must not
        // arrive.
        center.trigger("Left", "c");

        center.unregister("Left.Right", handler);
        center.trigger("Left", "Right", "d");
        assertEquals(List.of("a", "b"), handled);
    }

    @Test
    public void unregisterStopsOnlyThatHandler()
    {
        IDispatchEvent removed = argument -> handled.add("removed");
        center.register("Some", "Event", removed);
        center.register("Some", "Event", handled::add);
        center.unregister("Some", "Event", removed);
        // Removing a handler from a name that was never registered must not throw and must change
        // nothing.
        center.unregister("Never.Registered", removed);

        center.trigger("Some.Event", "kept");
        assertEquals(List.of("kept"), handled);
    }
}
