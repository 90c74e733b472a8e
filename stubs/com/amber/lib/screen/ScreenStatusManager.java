// Stand-in for the maker's screen library (com.amber.lib): reports the system's screen on/off
// broadcasts to the added listeners. The receiver is registered once, on the application context.
package com.amber.lib.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScreenStatusManager {

    private static ScreenStatusManager sInstance;

    private final Context mAppContext;
    private final List<OnScreenStatusListener> mListeners = new CopyOnWriteArrayList<>();

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            for (OnScreenStatusListener listener : mListeners) {
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    listener.onScreenOn(context);
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    listener.onScreenOff(context);
                }
            }
        }
    };

    private ScreenStatusManager(Context appContext) {
        mAppContext = appContext;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mAppContext.registerReceiver(mReceiver, filter);
    }

    /** One manager per application context (a new application, as in a new test, gets its own). */
    public static synchronized ScreenStatusManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        if (sInstance == null || sInstance.mAppContext != appContext) {
            sInstance = new ScreenStatusManager(appContext);
        }
        return sInstance;
    }

    public void addScreenStatusListener(OnScreenStatusListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }
}
