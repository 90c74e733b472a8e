/*
 * Checks whether this app's live wallpaper is active and opens the system screens for picking it;
 * both launches use REQUEST_CODE_LAUNCHER_WALLPAPER, so any result arrives in the activity's
 * onActivityResult with that code.
 */
package com.prisanex.wplibrary.utils;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.prisanex.wplibrary.service.wallpaper.GdxWallpaperService;

public class WallpaperUtils {

    public static final int REQUEST_CODE_LAUNCHER_WALLPAPER = 100;

    public static final String EXTRA_WALLPAPER_CONFIG = "wallpaper_config";

    /**
     * 判断自己的壁纸是否被使用
     * @param applicationContext
     */
    public static boolean isWallpaperUsed(Context applicationContext) {
        boolean ret = false;

        try {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(applicationContext.getApplicationContext());
            WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
            // getWallpaperInfo is null for a static wallpaper, so only a live wallpaper can give
            // true, and only when its package equals this app's package; any exception gives
            // false.
            if (wallpaperInfo != null) {
                String currentPackageName = wallpaperInfo.getPackageName();
                String gearboxPackageName = applicationContext.getPackageName();

                if (!TextUtils.isEmpty(currentPackageName) && !TextUtils.isEmpty(gearboxPackageName)) {
                    ret = currentPackageName.equals(gearboxPackageName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }


    public static void launchWallpaperChooseOld(Activity activity) {
        try {
            // The component names this app's wallpaper service, so the preview screen opens on it
            // directly.
            ComponentName componentName = new ComponentName(activity.getPackageName(), GdxWallpaperService.class.getName());
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, REQUEST_CODE_LAUNCHER_WALLPAPER);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // If no activity handles the direct preview, this falls back to the generic live
            // wallpaper list; the Toast is created first but shown only after that start succeeds,
            // so a failed start shows no hint.
            try {
                Toast toast = Toast.makeText(activity, "Choose Parallax\n in the list to start the Live Wallpaper.", Toast.LENGTH_LONG);
                activity.startActivityForResult(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), REQUEST_CODE_LAUNCHER_WALLPAPER);
                toast.show();
            } catch (ActivityNotFoundException e1) {
                e1.printStackTrace();

                // When neither screen exists, only this settings hint is shown, and no activity
                // result will follow.
                Toast.makeText(activity, "Please go to your system settings or long press on your homescreen to set Live Wallpaper", Toast.LENGTH_LONG).show();
            }

        }
    }
}
