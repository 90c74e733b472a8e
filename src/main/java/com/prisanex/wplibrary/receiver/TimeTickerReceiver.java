package com.prisanex.wplibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.prisanex.wplibrary.service.TickerService;

/**
 * Runs TickerService's activity checks once now and on every minute tick. ACTION_TIME_TICK only
 * reaches receivers registered at run time.
 */
public class TimeTickerReceiver extends BroadcastReceiver {

    public static void init(Context context) {
        context.getApplicationContext().registerReceiver(new TimeTickerReceiver(), new IntentFilter(Intent.ACTION_TIME_TICK));
        TickerService.startTickerService(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TickerService.startTickerService(context);
    }
}
