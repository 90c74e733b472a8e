/*
 * Guesses whether the navigation bar shows by reading vendor-specific system settings keys, with
 * the key chosen by a ROM check or by Build.BRAND. realShowNavBar combines reads from the Global,
 * System and Secure tables into one boolean, and getNavState returns one raw setting value.
 * checkHeight reports once, after layout, whether a view's height equals the screen height plus
 * the navigation bar height, and cannotAdaptNavBar matches a fixed pair of devices. The ROM checks
 * run before the brand comparisons, so a device that matches a ROM check never reaches the brand
 * branches.
 */
package com.prisanex.wplibrary.utils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

public class PhoneNavBarUtils {
    /**
     * 是否手机能实际看到
     *
     * @param context
     * @return
     */
    public static boolean realShowNavBar(Context context) {
        // Settings getInt returns this -1 default when a key is absent; in the chained branches it
        // counts like any other non-matching value.
        int navBarType = -1;
        boolean hide;
        // Below API 17 nothing is read and the result is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Log.e("GFGF", "realShowNavBar: " + Build.BRAND + "    " + Build.MODEL);
            // 只有所有读取到的设置都表示隐藏时，才认为导航栏被隐藏
            if (PhoneRomUtils.checkRom("MIUI")) {
                boolean isHide;
                navBarType = Settings.Global.getInt(context.getContentResolver(),
                        "force_fsg_nav_bar", -1);
                // Each later read runs only while every earlier one was non-zero, so the first
                // table that holds 0 ends the chain; with Global absent (-1) and System 0, isHide
                // becomes false, Secure is never read, and the method returns true.
                isHide = (navBarType != 0);
                if (isHide) {
                    navBarType = Settings.System.getInt(context.getContentResolver(),
                            "force_fsg_nav_bar", -1);

                    isHide = (navBarType != 0);
                }
                if (isHide) {
                    navBarType = Settings.Secure.getInt(context.getContentResolver(),
                            "force_fsg_nav_bar", -1);
                    isHide = (navBarType != 0);

                }
                // The result is the inverse of isHide: true when some table held 0, false only
                // when all three reads were non-zero or absent.
                hide = !isHide;
                return hide;
            } else if (PhoneRomUtils.checkRom("EMUI")) {
                boolean isHide;
                navBarType = Settings.Global.getInt(context.getContentResolver(),
                        "navigationbar_is_min", -1);//0表示显示NavigationBar
                isHide = (navBarType != 0);
                if (isHide) {
                    navBarType = Settings.System.getInt(context.getContentResolver(),
                            "navigationbar_is_min", -1);

                    isHide = (navBarType != 0);
                }
                if (isHide) {
                    navBarType = Settings.Secure.getInt(context.getContentResolver(),
                            "navigationbar_is_min", -1);

                    isHide = (navBarType != 0);
                }
                hide = !isHide;

                return hide;
            } else if (PhoneRomUtils.checkRom("VIVO")) {
                boolean isHide;
                navBarType = Settings.Global.getInt(context.getContentResolver(), "navigation_gesture_on", -1);
                isHide = (navBarType != 0);
                if (isHide) {
                    navBarType = Settings.System.getInt(context.getContentResolver(), "navigation_gesture_on", -1);

                    isHide = (navBarType != 0);
                }
                if (isHide) {
                    navBarType = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", -1);

                    isHide = (navBarType != 0);
                }
                hide = !isHide;

                return hide;
            } else if (PhoneRomUtils.checkRom("OPPO")) {
                boolean isHide;
                // This branch chains six reads over two keys and still stops at the first 0, so it
                // returns false only when every read is non-zero.
                navBarType = Settings.Global.getInt(context.getContentResolver(), "wake_gesture_enabled", -1);
                isHide = (navBarType != 0);
                if (isHide) {
                    navBarType = Settings.Global.getInt(context.getContentResolver(), "navigation_gesture_on", -1);
                    isHide = (navBarType != 0);
                }
                if (isHide) {
                    navBarType = Settings.System.getInt(context.getContentResolver(), "wake_gesture_enabled", -1);
                    isHide = (navBarType != 0);
                }
                if (isHide) {
                    navBarType = Settings.System.getInt(context.getContentResolver(), "wake_gesture_enabled", -1);
                    isHide = (navBarType != 0);
                }
                if (isHide) {
                    navBarType = Settings.Secure.getInt(context.getContentResolver(), "wake_gesture_enabled", -1);
                    isHide = (navBarType != 0);
                }
                if (isHide) {
                    navBarType = Settings.Secure.getInt(context.getContentResolver(), "wake_gesture_enabled", -1);
                    isHide = (navBarType != 0);
                }
                hide = !isHide;

                return hide;
            } else if (Build.BRAND.equalsIgnoreCase("Samsung")) {
                Log.e("GGGG", "realShowNavBar: " + context.getPackageName());
                boolean isHide;
                navBarType = Settings.Global.getInt(context.getContentResolver(), "navigationbar_hide_bar_enabled", -1);
                isHide =  navBarType!= 0;
                if (isHide) {
                    navBarType = Settings.System.getInt(context.getContentResolver(), "navigationbar_hide_bar_enabled", -1);
                    isHide = (navBarType != 0);
                }
                if (isHide) {
                    navBarType = Settings.Secure.getInt(context.getContentResolver(), "navigationbar_hide_bar_enabled", -1);
                    isHide = (navBarType != 0);
                }
                hide = !isHide;
                return hide;
            } else if (Build.BRAND.equalsIgnoreCase("OnePlus")) {
                navBarType = Settings.System.getInt(context.getContentResolver(), "op_navigation_bar_type", -1);
                // Unlike the chained branches, this one reads a single table, and an absent key or
                // any value other than 1 or 2 gives false.
                return navBarType == 1 || navBarType == 2;
            } else if (Build.BRAND.equalsIgnoreCase("Meizu")) {
                boolean isHide;
                navBarType = Settings.Global.getInt(context.getContentResolver(), "navigation_bar_standard", -1);
                // This branch compares with 1 instead of 0, so the first table that holds 1 makes
                // the result true.
                isHide = (navBarType != 1);
                if (isHide) {
                    navBarType = Settings.System.getInt(context.getContentResolver(), "navigation_bar_standard", -1);
                    isHide = (navBarType != 1);
                }
                if (isHide) {
                    navBarType = Settings.Secure.getInt(context.getContentResolver(), "navigation_bar_standard", -1);
                    isHide = (navBarType != 1);
                }
                hide = !isHide;
                return hide;
            }
            // A device that matches no branch is reported as showing the bar.
            return true;

        }
        return true;
    }

    /**
     * Returns the raw value from one table per branch, so it can differ from realShowNavBar, which
     * falls back across tables; the result is -1 below API 17, when no branch matches, or when the
     * key is absent.
     */
    public static int getNavState(Context context) {
        int navBarType = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Log.e("GFGF", "realShowNavBar: " + Build.BRAND + "    " + Build.MODEL);
            if (PhoneRomUtils.checkRom("MIUI")) {
                navBarType = Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", -1);
            } else if (PhoneRomUtils.checkRom("EMUI")) {
                navBarType = Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", -1);
            } else if (PhoneRomUtils.checkRom("VIVO")) {
                navBarType = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", -1);
            } else if (PhoneRomUtils.checkRom("OPPO")) {
                navBarType = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", -1);
            } else if (Build.BRAND.equalsIgnoreCase("Samsung")) {
                navBarType = Settings.Global.getInt(context.getContentResolver(), "navigationbar_hide_bar_enabled", -1);
            } else if (Build.BRAND.equalsIgnoreCase("OnePlus")) {
                navBarType = Settings.System.getInt(context.getContentResolver(), "op_navigation_bar_type", -1);
            }
        }
        return navBarType;
    }


    /**
     * 检查布局高度是否等于 Phone height + nav height
     *
     * @param baseLayout
     * @param listener
     */
    public static void checkHeight(final Context mContext, View baseLayout, final OnCheckNavHeightListener listener) {

        // With a null layout the listener is never called.
        if (baseLayout == null) {
            return;
        }

        ViewTreeObserver observer = baseLayout.getViewTreeObserver();
        // A global layout listener fires on every layout pass; removing it inside the callback
        // turns this into one report after the first pass, when the view has its laid-out height.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                baseLayout.getGlobalVisibleRect(rect);

                int height = rect.bottom - rect.top;
                Log.e("GGGG", "onGlobalLayout: " + height);
                // The result compares getHeight with the sum of the two AppUtils heights; the
                // visible-rect height above is only logged.
                listener.onResult(baseLayout.getHeight()==AppUtils.getNavigationBarHeight(mContext)+AppUtils.getPhoneScreenHeight(mContext));

                baseLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        });

    }

    public static boolean cannotAdaptNavBar(){
        // && binds tighter than ||, so each brand and model pair must match as a whole; only those
        // two devices return true.
        return  Build.BRAND.equalsIgnoreCase("samsung")&&Build.MODEL.equalsIgnoreCase("SM-A9000")||Build.BRAND.equalsIgnoreCase("Meizu")&&Build.MODEL.equalsIgnoreCase("16th");

    }


    /**
     * Receives true when the layout height equals the navigation bar height plus the screen
     * height, as AppUtils reports them.
     */
    public interface OnCheckNavHeightListener {
        void onResult(boolean isScreenHeightEqualsRealHeight);
    }
}
