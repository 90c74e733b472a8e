package com.prisanex.wplibrary.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Calendar;

public class AppUtils {

    /**
     * Midnight (local time) of the day the app was first installed, in milliseconds.
     */
    public static long getAppFirstInstallZeroTime(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getPackageInfo(context).firstInstallTime);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * True when lastTime falls on another calendar day than today, so also for 0 (never).
     */
    public static boolean isNewDay(long lastTime) {
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(lastTime);
        Calendar now = Calendar.getInstance();
        return last.get(Calendar.YEAR) != now.get(Calendar.YEAR)
                || last.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * A new user installed this version fresh; an old user came to it by an update.
     */
    public static boolean isNewUser(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info.firstInstallTime == info.lastUpdateTime;
    }

    /**
     * True from 12:00 (local time) to the end of the day.
     */
    public static boolean isPass12HourEveryDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.HOUR_OF_DAY) >= 12;
    }

    /**
     * The screen's width in pixels.
     */
    public static int getPhoneScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }
}
