package com.prisanex.wplibrary.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class WindowScreenUtils {

    /**
     * Full-screen (notched) displays: the window also lays out beside the cutout on the short
     * edges, so the screen's background fills the whole display (Android 9 and later).
     */
    public static void setActivity4FullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }
}
