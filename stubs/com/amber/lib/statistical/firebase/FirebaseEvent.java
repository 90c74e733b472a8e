// Stand-in for the maker's analytics library (com.amber.lib): the Firebase analytics sink. It sends
// nothing anywhere; the events it receives (EventAble.getEvents()) and the user properties set on
// it (getUserProperties()) are kept.
package com.amber.lib.statistical.firebase;

import android.content.Context;

import com.amber.lib.statistical.EventAble;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseEvent extends EventAble {

    public static final int TYPE = 1 << 2;

    private static volatile FirebaseEvent sInstance;

    private final Map<String, String> mUserProperties = new ConcurrentHashMap<>();

    public static FirebaseEvent getInstance(Context context) {
        if (sInstance == null) {
            synchronized (FirebaseEvent.class) {
                if (sInstance == null) {
                    sInstance = new FirebaseEvent();
                }
            }
        }
        return sInstance;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    /** Sends one event without parameters to this sink alone. */
    public void sendEvent(Context context, String eventName) {
        onSendEvent(context, eventName, null, null);
    }

    /** Sets a user property; a later value replaces the earlier one. */
    public void updateUserProperty(String name, String value) {
        if (value == null) {
            mUserProperties.remove(name);
        } else {
            mUserProperties.put(name, value);
        }
    }

    public Map<String, String> getUserProperties() {
        return mUserProperties;
    }
}
