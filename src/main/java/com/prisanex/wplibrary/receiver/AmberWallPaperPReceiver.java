/*
 * Sends a once-per-day "day_active_app" statistic whenever a non-null broadcast arrives. The work
 * runs on the app thread pool: it compares today's stored timestamp and, on a new day, stamps the
 * current time, clears the daily album-push flag, and reports whole days since the install-day
 * start.
 */
package com.prisanex.wplibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amber.lib.statistical.StatisticalManager;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class AmberWallPaperPReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // onReceive returns at once; the preference reads and the event send happen later on the
        // pool thread.
        AmberWallpaperApplication.get().getAppComponent().provideAmberThreadPool().addTask(() -> {
            final WallPaperSharePreference sharePreference = AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
            if (sharePreference != null) {
                long firstTodayOpen = sharePreference.getSendActiveUsedAppTodayTime();
                boolean isNewDay = AppUtils.isNewDay(firstTodayOpen);

                if (isNewDay) {
                    sharePreference.setSendActiveUsedAppTodayTime(System.currentTimeMillis());

                    // A stored time of 0 means no day was ever recorded, so the album-push flag is
                    // cleared only from the second active day on.
                    if (firstTodayOpen != 0) {
                        sharePreference.setShowAlbumPushInEveryDay(false);
                    }

                    Map<String, String> map = new HashMap<>();
                    // Integer division by a day in milliseconds floors the count: 36 hours after
                    // the install-day start gives 1, and 20 hours gives 0.
                    int day = (int) ((System.currentTimeMillis() - AppUtils.getAppFirstInstallZeroTime(context)) / (24 * 60 * 60 * 1000));
                    map.put("day_to_firstopen", String.valueOf(day));
                    StatisticalManager.getInstance().sendAllEvent(context, "day_active_app", map);
                }
            }
        });
    }
}
