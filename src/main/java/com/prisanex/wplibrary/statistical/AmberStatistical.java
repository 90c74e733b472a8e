/*
 * Forwards analytics events to the shared statistics manager singleton: each overload logs the
 * action, plus the parameter map when one is given, at verbose level, then sends it with the
 * Context stored at construction.
 */
package com.prisanex.wplibrary.statistical;

import android.content.Context;
import android.util.Log;

import com.amber.lib.statistical.StatisticalManager;

import java.util.Map;

public class AmberStatistical {
    private String TAG = this.getClass().getSimpleName();
    Context mContext;

    public AmberStatistical(Context context) {
        this.mContext = context;
    }

    public void onSendAllEvent(String action, Map<String, String> params) {
        Log.v(TAG, "Action : " + action + ", Params : " + params);
        StatisticalManager.getInstance().sendAllEvent(mContext, action, params);
    }

    public void onSendAllEvent(String action) {
        Log.v(TAG, "Action : " + action);
        StatisticalManager.getInstance().sendAllEvent(mContext, action);
    }
}
