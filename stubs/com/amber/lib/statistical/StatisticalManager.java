// Stand-in for the maker's analytics library (com.amber.lib): the dispatcher that hands each event
// to the registered sinks (UmengEvent, FacebookEvent, FirebaseEvent). An event sent before a sink
// is registered does not reach that sink.
package com.amber.lib.statistical;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatisticalManager {

    private static final StatisticalManager INSTANCE = new StatisticalManager();

    private final List<EventAble> mEventAbles = new CopyOnWriteArrayList<>();

    public static StatisticalManager getInstance() {
        return INSTANCE;
    }

    /** Registers a sink; registering the same sink again changes nothing. */
    public void addEventAble(EventAble eventAble) {
        if (eventAble != null && !mEventAbles.contains(eventAble)) {
            mEventAbles.add(eventAble);
        }
    }

    public void sendAllEvent(Context context, String eventName) {
        sendEvent(context, ~0, eventName, null);
    }

    public void sendAllEvent(Context context, String eventName, Map<String, String> params) {
        sendEvent(context, ~0, eventName, params);
    }

    /** Sends to the registered sinks whose getType() bit is set in type. */
    public void sendEvent(Context context, int type, String eventName, Map<String, String> params) {
        Bundle bundle = null;
        if (params != null) {
            bundle = new Bundle();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        for (EventAble eventAble : mEventAbles) {
            if ((eventAble.getType() & type) != 0) {
                eventAble.onSendEvent(context, eventName, params, bundle);
            }
        }
    }
}
