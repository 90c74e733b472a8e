package com.prisanex.wplibrary.service;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * A one-pixel, see-through screen that the wallpaper opens once a day, so that the app comes to
 * the foreground for a moment; it finishes itself as soon as it is shown.
 */
public class OnePixelActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        finish();
    }
}
