/*
 * Shows messages through one shared Toast that is cut off after one second: each showToast cancels
 * the pending dismissal, updates or creates the Toast, shows it and schedules r again, so quick
 * calls replace the text and restart the timer; longToast and shortToast make separate Toasts.
 */
package com.prisanex.wplibrary.utils;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.widget.Toast;

public class ToastUtil {

    private static Toast mToast;

    /**
     * new Handler() binds to the Looper of the thread that first loads this class, so that thread
     * needs a Looper, and r later runs on it.
     */
    private static Handler mHandler = new Handler();
    private static Runnable r = new Runnable() {
        public void run() {
            mToast.cancel();
            mToast = null;
        }
    };

    public static void showToast(@NonNull Context context, @NonNull String text) {
        mHandler.removeCallbacks(r);
        if (mToast == null) {
            mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.show();
        mHandler.postDelayed(r, 1000);
    }

    public static void show(@NonNull Context context, @NonNull String message) {
        ToastUtil.showToast(context, message);
    }

    public static void show(@NonNull Context context, @android.support.annotation.StringRes int messageResId) {
        ToastUtil.show(context, context.getResources().getString(messageResId));
    }

    public static void longToast(@NonNull Context context, @NonNull String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
    public static void shortToast(@NonNull Context context, @NonNull CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
