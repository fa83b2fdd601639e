/*
 * Routes string payloads from named events to registered handlers through one shared instance. The
 * two-part overloads join their names with a dot, so register("A", "B", h) and register("A.B", h)
 * address the same event.
 */
package com.meldaro.sdk.framework;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DispatchCenter
{
    private static final DispatchCenter _instance = new DispatchCenter();
    public static DispatchCenter getInstance() {
        return _instance;
    }

    /**
     * Each event name maps to a set, so a handler object registered twice under one name keeps a
     * single entry and runs once per trigger.
     */
    private final Map<String, Set<IDispatchEvent>> _events = new HashMap<>();

    public void register(String eventName, IDispatchEvent event)
    {
        Set<IDispatchEvent> set = _events.get(eventName);
        if (set == null)
        {
            set = new HashSet<>();
            _events.put(eventName, set);
        }
        set.add(event);
    }

    public void register(String eventNameLeft, String eventNameRight, IDispatchEvent event)
    {
        register(eventNameLeft + "." + eventNameRight, event);
    }

    public void unregister(String eventName, IDispatchEvent event)
    {
        Set<IDispatchEvent> set = _events.get(eventName);
        if (set != null)
        {
            set.remove(event);
        }
    }

    public void unregister(String eventNameLeft, String eventNameRight, IDispatchEvent event)
    {
        unregister(eventNameLeft + "." + eventNameRight, event);
    }

    public void trigger(String eventName, String argument)
    {
        // A name with no registrations does nothing. Handlers run in HashSet order, which is
        // unspecified. A handler must not register or unregister under the same name while it
        // runs, because the set is iterated directly. A handler that throws stops the handlers
        // after it.
        Set<IDispatchEvent> set = _events.get(eventName);
        if (set == null)
        {
            return;
        }

        for (IDispatchEvent event : set)
        {
            event.event(argument);
        }
    }

    public void trigger(String eventNameLeft, String eventNameRight, String argument)
    {
        trigger(eventNameLeft + "." + eventNameRight, argument);
    }
}
