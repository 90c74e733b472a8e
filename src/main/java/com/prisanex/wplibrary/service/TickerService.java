/*
 * Runs once per start to report retention milestones measured from the app's first-open time. It
 * sends a one-time "active" event when a run falls within three minutes of the 10-minute, 12-hour
 * or 24-hour mark, with flags in WallPaperSharePreference so each is sent once. 15 minutes after
 * first open it queues an album-data update once. It then sends the daily "day_active_app" event.
 * A milestone is recorded only if some start happens inside its window.
 */
package com.prisanex.wplibrary.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.amber.lib.statistical.StatisticalManager;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.service.task.UpdateLocalAlbumDataTask;
import com.prisanex.wplibrary.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

// 这一段service主要是做活跃事件的监测的
public class TickerService extends IntentService {

    /**
     * Durations in milliseconds; live_3m is the half-width of each milestone window.
     */
    public static final long live_15m = (60 * 15 * 1000);
    public static final long live_10m = (60 * 10 * 1000);
    public static final long live_3m = (60 * 3 * 1000);

    public static final long live_24h = (24 * 60 * 60 * 1000);
    public static final long live_12h = (12 * 60 * 60 * 1000);

    public TickerService() {
        super("TickerService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        sendActiveEvent();
    }

    private void sendActiveEvent() {
        long curTime = System.currentTimeMillis();
        WallPaperSharePreference sharePreference = AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
        long firstOpenApp = sharePreference.getFirstOpenAppTime();
        // 0 means the first-open time was never stored; nothing is sent, not even the daily event.
        if (firstOpenApp == 0) {
            return;
        }
        long interval = curTime - firstOpenApp;
        // With the ±3-minute margin, the 24H window runs from 23h57m to 24h03m after first open,
        // both ends included.
        if (!sharePreference.getLive24HEvent() && interval >= (live_24h - live_3m) && interval <= (live_24h + live_3m)) {
            sharePreference.setLive24HEvent();
            sendEvent("24H");
        } else if (!sharePreference.getLive12HEvent() && interval >= (live_12h - live_3m) && interval <= (live_12h + live_3m)) {
            sharePreference.setLive12HEvent();
            sendEvent("12H");
        } else {
            if (!sharePreference.getLive10MEvent()) {
                if (interval >= (live_10m - live_3m) && interval <= (live_10m + live_3m)) {
                    sharePreference.setLive10MEvent();
                    sendEvent("10M");
                }
            }
        }
        // Runs on every start, apart from the milestone chain, so the album request fires on the
        // first run at least 15 minutes after first open.
        if (!sharePreference.isNewUseRequestAlbumSet()) {
            if (curTime - firstOpenApp >= live_15m) {
                sharePreference.setNewUseRequestAlbumSet(true);
                AmberWallpaperApplication.get().getAppComponent().provideAmberThreadPool().addTask(new UpdateLocalAlbumDataTask());
            }
        }
        sendActiveApp(sharePreference);
    }

    private void sendActiveApp(WallPaperSharePreference sharePreference) {
        if (sharePreference == null) {
            return;
        }
        long firstTodayOpen = sharePreference.getSendActiveUsedAppTodayTime();
        boolean isNewDay = AppUtils.isNewDay(firstTodayOpen);

        if (isNewDay) {
            sharePreference.setSendActiveUsedAppTodayTime(System.currentTimeMillis());

            if (firstTodayOpen != 0) {
                sharePreference.setShowAlbumPushInEveryDay(false);
            }

            Map<String, String> map = new HashMap<>();
            // Floored whole days since the install-day start; for example, 50 hours later gives 2.
            int day = (int) ((System.currentTimeMillis() - AppUtils.getAppFirstInstallZeroTime(this)) / (24 * 60 * 60 * 1000));
            map.put("day_to_firstopen", String.valueOf(day));
            StatisticalManager.getInstance().sendAllEvent(this, "day_active_app", map);
            // On the install day the count is 0 and no update is queued; from then on, the first
            // run of each new day queues one.
            if (day != 0) {
                AmberWallpaperApplication.get().getAppComponent().provideAmberThreadPool().addTask(new UpdateLocalAlbumDataTask());
            }
        }
    }

    private void sendEvent(String time) {
        Map<String, String> map = new HashMap<>();
        map.put("active_time", time);
        StatisticalManager.getInstance().sendAllEvent(this, "active", map);
    }

    public static void startTickerService(Context context) {
        // Each call queues another onHandleIntent run on the IntentService's worker thread.
        context.startService(new Intent(context, TickerService.class));
    }
}
