/*
 * Decides whether to hide the status bar of a Window by first probing for a screen notch through
 * vendor-specific checks; each check does nothing unless its own ROM check matches, and any
 * failure makes it false. hideStatusBar returns true only when it has set FLAG_FULLSCREEN, which
 * happens when no notch is found, the API level is below 27, and the device passes one of the
 * listed ROM checks.
 */
package com.prisanex.wplibrary.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PhoneStatusBarUtils {

    private static final int ROUNDED_IN_SCREEN_VOIO_MARK = 0x00000008; // 是否有圆角
    private static final int NOTCH_IN_SCREEN_VOIO_MARK = 0x00000020; // 是否有刘海


    public static boolean hideStatusBar(Context activity, Window window) {
        // || short-circuits, so probing stops at the first check that finds a notch, and a notch
        // leaves the status bar visible.
        if (isSupportNotchInVIVO(activity, NOTCH_IN_SCREEN_VOIO_MARK)
                || isSupportNotchInOPPO(activity)
                || isSupportNotchInHuawei(activity)
                || isSupportNotchInXiaoMi(activity)) {
            return false;
        } else {
            // From API 27 upward the window is left unchanged.
            if (isAboveApiLevel26()) {
                return false;
            } else if (PhoneRomUtils.checkRom("VIVO")
                    || PhoneRomUtils.checkRom("OPPO")
                    || PhoneRomUtils.checkRom("EMUI")
                    || PhoneRomUtils.checkRom("MIUI")
                    || PhoneRomUtils.isSamsung()) {
                // Only this path changes the window and reaches the true return.
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {

                return false;
            }
        }
        return true;
    }

    private static boolean isAboveApiLevel26() {
        // O_MR1 is API 27, so this is true from 27 upward.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
    }

    //    小米刘海屏判断
    private static boolean isSupportNotchInXiaoMi(Context activity) {
        boolean ret = false;
        if (PhoneRomUtils.checkRom("MIUI")) {
            try {
                // SystemProperties is a hidden platform class, so it is loaded by name and its
                // static getInt(String, int) is called by reflection; with the default of 0, an
                // absent property gives false.
                ClassLoader cl = activity.getClassLoader();
                @SuppressWarnings("rawtypes")
                Class SystemProperties = cl.loadClass("android.os.SystemProperties");
                //参数类型
                @SuppressWarnings("rawtypes")
                Class[] typeArgs = new Class[2];
                typeArgs[0] = String.class;
                typeArgs[1] = int.class;
                @SuppressWarnings("unchecked")
                Method get = SystemProperties.getMethod("getInt", typeArgs);
                //参数
                Object[] valueArgs = new Object[2];
                valueArgs[0] = new String("ro.miui.notch");
                valueArgs[1] = new Integer(0);
                // Method.invoke ignores the receiver for a static method, and the result is true
                // only when the property equals 1.
                ret = (Integer) get.invoke(SystemProperties, valueArgs) == 1;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Throwable e) {

            }
        }
        return ret;
    }

    //    华为刘海屏判断
    private static boolean isSupportNotchInHuawei(Context activity) {
        boolean ret = false;
        if (PhoneRomUtils.checkRom("EMUI")) {
            try {

                // The vendor utility class exists only on that ROM, so it is looked up by name,
                // and its static hasNotchInScreen result is returned unchanged.
                ClassLoader cl = activity.getClassLoader();
                @SuppressWarnings("rawtypes")
                Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                @SuppressWarnings("unchecked")
                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                ret = (Boolean) get.invoke(HwNotchSizeUtil);
            } catch (ClassNotFoundException e) {
                Log.e("CHEN", "hasNotchAtHuawei ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e("CHEN", "hasNotchAtHuawei NoSuchMethodException");
            } catch (Exception e) {
                Log.e("CHEN", "hasNotchAtHuawei Exception");
            } catch (Throwable e) {

            }
        }
        return ret;
    }

    private static boolean isSupportNotchInOPPO(Context activity) {
        boolean ret = false;
        if (PhoneRomUtils.checkRom("OPPO")) {
            // Here the notch is read as a declared system feature through PackageManager, with no
            // reflection.
            ret = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        }
        return ret;
    }


    /**
     * Calls the vendor's static isFeatureSupport with the given flag bit; hideStatusBar passes
     * NOTCH_IN_SCREEN_VOIO_MARK.
     */
    private static boolean isSupportNotchInVIVO(Context activity, int flag) {
        boolean ret = false;
        if (PhoneRomUtils.checkRom("VIVO")) {
            try {
                ClassLoader cl = activity.getClassLoader();
                @SuppressWarnings("rawtypes")
                Class ftFeature = cl.loadClass("android.util.FtFeature");
                //参数类型
                @SuppressWarnings("rawtypes")
                Class[] typeArgs = new Class[1];
                typeArgs[0] = int.class;
                @SuppressWarnings("unchecked")
                Method get = ftFeature.getMethod("isFeatureSupport", typeArgs);
                //参数
                Object[] valueArgs = new Object[1];
                // flag is autoboxed to Integer, and reflection unboxes it for the int parameter.
                valueArgs[0] = flag;

                ret = (Boolean) get.invoke(ftFeature, valueArgs);
            } catch (ClassNotFoundException e) {
                Log.e("test", "hasNotchInScreen ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e("test", "hasNotchInScreen NoSuchMethodException");
            } catch (Exception e) {
                Log.e("test", "hasNotchInScreen Exception");
            } catch (Throwable e) {

            }
        }
        return ret;
    }

}
