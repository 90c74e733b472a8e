/*
 * Checks that the wallpaper broadcast records the daily active event at most once per day. It uses
 * the Robolectric application and the preference store from its app component. The test backdates
 * the last send time by a day, clears the recorded events and sends the broadcast twice. It then
 * counts the events named day_active_app in the statistics event list.
 */
package com.prisanex.wplibrary.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.amber.lib.statistical.EventAble;
import com.amber.lib.statistical.umeng.UmengEvent;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AmberWallPaperPReceiverTest {

    @Test
    public void wallpaperBroadcastSendsTheDayEventOnceADay() throws Exception {
        AmberWallpaperApplication app = AmberWallpaperApplication.get();
        WallPaperSharePreference preference = app.getAppComponent().provideSharePreference();
        // Backdating the last send by 24 hours makes the first broadcast count as a new day.
        preference.setSendActiveUsedAppTodayTime(System.currentTimeMillis() - 24 * 60 * 60 * 1000L);
        // The statistics list is shared, so events left over from other tests would spoil the
        // count.
        UmengEvent.getInstance().getEvents().clear();

        // The implicit broadcast the wallpaper sends on Android 7.1 and later.
        app.sendBroadcast(new Intent("p.wallpaper.senduserapp.event"));
        shadowOf(Looper.getMainLooper()).idle();
        long deadline = System.currentTimeMillis() + 5000;
        // Polls for up to 5 seconds so that the event can still arrive after the looper has idled;
        // the second broadcast goes out once the first has produced its event or time has run out.
        while (dayEvents() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        app.sendBroadcast(new Intent("p.wallpaper.senduserapp.event"));
        shadowOf(Looper.getMainLooper()).idle();
        // This fixed pause gives any event from the second broadcast time to appear before the
        // count is checked.
        Thread.sleep(200);

        assertEquals(1, dayEvents());
    }

    /**
     * Counts recorded events by name only; events with other names are ignored.
     */
    private static int dayEvents() {
        int count = 0;
        for (EventAble.Event event : UmengEvent.getInstance().getEvents()) {
            if (event.name.equals("day_active_app")) {
                count++;
            }
        }
        return count;
    }
}
