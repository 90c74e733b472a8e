// Stand-in for the maker's analytics library (com.amber.lib): the Facebook analytics sink. It sends
// nothing anywhere; the events it receives (EventAble.getEvents()) and the user properties set on
// it (getUserProperties()) are kept.
package com.amber.lib.statistical.facebook;

import android.content.Context;

import com.amber.lib.statistical.EventAble;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FacebookEvent extends EventAble {

    public static final int TYPE = 1 << 1;

    private static final FacebookEvent INSTANCE = new FacebookEvent();

    private final Map<String, String> mUserProperties = new ConcurrentHashMap<>();

    public static FacebookEvent getInstance() {
        return INSTANCE;
    }

    /** Takes the Facebook application id; there is no SDK to start, so nothing is done. */
    public void init(Context context, String appId) {
    }

    /** Sets user properties; later values replace earlier ones. */
    public void updateUserProperties(Context context, Map<String, String> properties) {
        mUserProperties.putAll(properties);
    }

    public Map<String, String> getUserProperties() {
        return mUserProperties;
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
