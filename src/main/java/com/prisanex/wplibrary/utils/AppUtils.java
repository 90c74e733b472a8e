package com.prisanex.wplibrary.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.content.res.Resources;
import android.os.Build;
import android.view.ViewConfiguration;

import java.util.Calendar;
import java.util.Locale;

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

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's version code, as text.
     */
    public static String getVcode(Context context) {
        return String.valueOf(getPackageInfo(context).versionCode);
    }

    /**
     * Country code of the default locale, e.g. "US".
     */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Language code of the default locale, e.g. "en".
     */
    public static String getLang() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Width of the display in pixels, as the resources report it.
     */
    public static int getPhoneScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * Height of the display in pixels, as the resources report it (the navigation bar not counted).
     */
    public static int getPhoneScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * Screen density in dots per inch, to compare with the DisplayMetrics.DENSITY_* values.
     */
    public static int getDensityDpi(Context context) {
        return getDisplayMetrics(context).densityDpi;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getVName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * The Android version, such as "9".
     */
    public static String getSdkVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static int getStatusBarHeight(Context context) {
        return WindowScreenUtils.getStatusBarHeight(context);
    }

    /**
     * Whether the phone has an on-screen navigation bar rather than hardware keys. Whether it is
     * shown at the moment is PhoneNavBarUtils.realShowNavBar.
     */
    public static boolean hasNavBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            return resources.getBoolean(id);
        }
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    /**
     * The system's navigation bar height in pixels, 0 if the system names none.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Whether a service of this app with the given class name is running.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
