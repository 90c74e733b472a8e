/*
 * Robolectric tests of the application's start-up and of its screen-on album prompt. Each test
 * takes the running application from RuntimeEnvironment and reads state through its component
 * graph. The prompt test registers an activity for the prompt action, shifts the default time zone
 * to choose the local hour, and fires ACTION_SCREEN_ON broadcasts. @After restores the zone saved
 * when the test instance was created.
 */
package com.prisanex.wplibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.amber.lib.statistical.EventAble;
import com.amber.lib.statistical.umeng.UmengEvent;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.service.TickerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AmberWallpaperApplicationTest {

    private static final String ALBUM_PROMPT = "Album.Dialog.Activity.Show";
    private final TimeZone timeZone = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        // setLocalHour changes the JVM-wide default zone, so later tests would otherwise run with
        // a shifted clock.
        TimeZone.setDefault(timeZone);
    }

    @Test
    public void startsWithItsGraphAndRecordsTheFirstOpen() {
        AmberWallpaperApplication app = (AmberWallpaperApplication) RuntimeEnvironment.getApplication();
        assertSame(app, AmberWallpaperApplication.get());
        WallPaperSharePreference preference = app.getAppComponent().provideSharePreference();
        // The same instance both times shows that the graph keeps one preference object.
        assertSame(preference, app.getAppComponent().provideSharePreference());
        // A non-zero first-open time shows that start-up recorded it.
        assertNotEquals(0L, preference.getFirstOpenAppTime());
        boolean network = false;
        boolean openApp = false;
        // Both events must appear among the recorded statistics: "network", and "open_app" with
        // way "icon".
        for (EventAble.Event event : UmengEvent.getInstance().getEvents()) {
            network |= event.name.equals("network");
            openApp |= event.name.equals("open_app") && "icon".equals(event.params.get("way"));
        }
        assertTrue(network && openApp);
        assertEquals(new ComponentName(app, TickerService.class), shadowOf(app).getNextStartedService().getComponent());
    }

    @Test
    public void albumPromptOpensOnceADayAfterNoonUntilTheIndexReaches50() {
        AmberWallpaperApplication app = (AmberWallpaperApplication) RuntimeEnvironment.getApplication();
        WallPaperSharePreference preference = app.getAppComponent().provideSharePreference();
        ComponentName prompt = new ComponentName(app, "AlbumPrompt");
        // Registers an activity answering the prompt action with the default category, which
        // implicit intents carry, so the prompt intent resolves.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(prompt);
        IntentFilter filter = new IntentFilter(ALBUM_PROMPT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(prompt, filter);

        setLocalHour(13);
        screenOn(app);
        // At 13:00 the first screen-on opens the prompt and marks today as shown.
        assertEquals(ALBUM_PROMPT, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(preference.isShowAlbumPushInEveryDay());
        // A second screen-on on the same day opens nothing, because the flag is already set.
        screenOn(app);
        assertNull(shadowOf(app).getNextStartedActivity());

        preference.setShowAlbumPushInEveryDay(false);
        preference.setAlbumSetPushIndex(50);
        // With the flag cleared but the index at 50, the prompt stays closed.
        screenOn(app);
        assertNull(shadowOf(app).getNextStartedActivity());

        preference.setAlbumSetPushIndex(5);
        setLocalHour(5);
        // Index 5 but hour 5: still nothing, and the flag stays false.
        screenOn(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(preference.isShowAlbumPushInEveryDay());
    }

    private static void screenOn(AmberWallpaperApplication app) {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Running the main looper delivers the queued broadcast before the caller checks the
        // started activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the default time zone so that the local time now is at the given hour. */
    private static void setLocalHour(int hour) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The offset is the local hour minus the current UTC hour, wrapped into 0-23. For example,
        // hour 13 with UTC at 20 gives (13 - 20 + 24) % 24 = 17, so GMT+17:00, and 20 + 17 = 37
        // reads as 13 on the next day.
        int offset = (hour - utc.get(Calendar.HOUR_OF_DAY) + 24) % 24;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:00", offset)));
    }
}
