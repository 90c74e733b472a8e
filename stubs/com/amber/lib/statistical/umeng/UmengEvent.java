// Stand-in for the maker's analytics library (com.amber.lib): the Umeng analytics sink. It keeps
// the events it receives (EventAble.getEvents()) and hands them on to Umeng's own SDK
// (MobclickAgent, served). Under Robolectric that SDK runs offline: it sends only where the app
// holds ACCESS_NETWORK_STATE, which Robolectric grants to no app unless a test does, and so logs
// "network is unavailable" and keeps the events in its local store.
package com.amber.lib.statistical.umeng;

import android.content.Context;
import android.os.Bundle;

import com.amber.lib.statistical.EventAble;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class UmengEvent extends EventAble {

    public static final int TYPE = 1;

    private static final UmengEvent INSTANCE = new UmengEvent();

    public static UmengEvent getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String channel, String appKey) {
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, appKey, channel));
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public void onSendEvent(Context context, String eventName, Map<String, String> params, Bundle bundle) {
        super.onSendEvent(context, eventName, params, bundle);
        if (params == null) {
            MobclickAgent.onEvent(context, eventName);
        } else {
            MobclickAgent.onEvent(context, eventName, params);
        }
    }
}
