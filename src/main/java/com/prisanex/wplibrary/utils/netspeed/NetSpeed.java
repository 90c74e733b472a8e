/*
 * Estimates download speed in KB/s from received-byte counters. Each call compares the current
 * counter and clock with the values saved by the previous call, then stores the new ones, so the
 * result covers the interval between calls; on the first call the saved values are zero.
 */
package com.prisanex.wplibrary.utils.netspeed;

import android.content.Context;
import android.net.TrafficStats;

/**
 * 流量监测工具类
 */
public class NetSpeed {
    private static final String TAG = "NetSpeed";
     private long lastTotalRxBytes = 0;
     private long lastTimeStamp = 0;

    public  String getNetSpeed(Context context) {
        long nowTotalRxBytes = getTotalRxBytes(context.getApplicationInfo().uid);
        long nowTimeStamp = System.currentTimeMillis();
        // The kilobyte delta is scaled by 1000 over the millisecond delta to give KB per second;
        // for example, 500 KB over 2000 ms gives 500*1000/2000 = 250.
        long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));//毫秒转换

        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;



        return String.valueOf(speed) + " kb/s";
    }

    private long getTotalRxBytes(int uid) {
        return TrafficStats.getUidRxBytes(uid)==TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);//转为KB

    }

}
