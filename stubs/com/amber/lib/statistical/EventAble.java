// Stand-in for the maker's analytics library (com.amber.lib): the base of an analytics sink that
// StatisticalManager.addEventAble registers. The real sinks report to remote services; these send
// nothing anywhere and keep what they received, readable through getEvents().
package com.amber.lib.statistical;

import android.content.Context;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class EventAble {

    /** One event as a sink received it. */
    public static final class Event {
        public final String name;
        public final Map<String, String> params;

        Event(String name, Map<String, String> params) {
            this.name = name;
            this.params = params == null
                    ? Collections.<String, String>emptyMap()
                    : Collections.unmodifiableMap(new HashMap<>(params));
        }

        @Override
        public String toString() {
            return name + params;
        }
    }

    // Events arrive from the main thread and from pool threads.
    private final List<Event> mEvents = new CopyOnWriteArrayList<>();

    /** This sink's bit; StatisticalManager.sendEvent takes an OR of these bits. */
    public abstract int getType();

    /**
     * Receives one event. params and bundle hold the same values, as a map for SDKs that take a
     * map and as a Bundle for SDKs that take one; either may be null.
     */
    public void onSendEvent(Context context, String eventName, Map<String, String> params, Bundle bundle) {
        mEvents.add(new Event(eventName, params));
    }

    /** The events received so far, oldest first; a test may clear() it. */
    public List<Event> getEvents() {
        return mEvents;
    }
}
