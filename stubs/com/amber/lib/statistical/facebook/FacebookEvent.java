// Stand-in for the maker's analytics library (com.amber.lib): the Facebook analytics sink. It sends
// nothing anywhere; the events it receives are kept (EventAble.getEvents()).
package com.amber.lib.statistical.facebook;

import android.content.Context;

import com.amber.lib.statistical.EventAble;

public class FacebookEvent extends EventAble {

    public static final int TYPE = 1 << 1;

    private static final FacebookEvent INSTANCE = new FacebookEvent();

    public static FacebookEvent getInstance() {
        return INSTANCE;
    }

    /** Takes the Facebook application id; there is no SDK to start, so nothing is done. */
    public void init(Context context, String appId) {
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
