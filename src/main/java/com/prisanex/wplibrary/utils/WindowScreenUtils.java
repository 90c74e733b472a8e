package com.prisanex.wplibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

/**
 * 全面屏适配: lets a screen use the area beside a display cutout (notch).
 */
public class WindowScreenUtils {

    /**
     * The window may lay out into the cutout along the short edges.
     */
    public static void setActivity4FullScreen(Activity activity) {
        setActivity4FullScreen(activity, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
    }

    /**
     * cutoutMode is one of WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_*, e.g. 0 for the
     * system's default. Cutouts exist from Android 9; earlier versions leave the window as it is.
     */
    public static void setActivity4FullScreen(Activity activity, int cutoutMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = cutoutMode;
            activity.getWindow().setAttributes(params);
        }
    }

    /**
     * The system's status bar height in pixels, 0 if the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
