/*
 * Opens the daily album prompt through its intent action, with the clock fixed at noon on a chosen
 * day, and checks what it shows and where it leads. On an ordinary day it shows the album at the
 * stored push index, downloads its picture, advances the index by one and logs a show event. Its
 * view-more link starts the album set together with the main screen and finishes the prompt. On
 * the treat day it shows the treat album instead and leaves the push index alone. An index past
 * the last album closes the prompt at once.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.amber.lib.statistical.EventAble;
import com.amber.lib.statistical.umeng.UmengEvent;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.set.AlbumSetDetailActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.main.MainActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.StoreHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Calendar;

import store.StoreServer;

/**
 * The daily album prompt, opened by its action: the album of the day, or the treat album on
 * 31 October, and the way to its album set. The prompt reads the date from the clock that
 * Robolectric keeps for the classes it instruments.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.dialog")
public class AlbumDialogActivityTest {

    /**
     * The intent action the prompt is opened by; open() checks that it resolves to
     * AlbumDialogActivity.
     */
    private static final String PROMPT = "Album.Dialog.Activity.Show";

    private StoreServer store;
    private Application app;
    private WallPaperSharePreference preference;

    @Before
    public void setUp() throws Exception {
        // Cleared so that event() finds only this test's statistics events.
        UmengEvent.getInstance().getEvents().clear();
        store = StoreServer.start(new File("stubs/store-data"));
        app = RuntimeEnvironment.getApplication();
        preference = AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
    }

    @After
    public void tearDown() {
        store.stop();
    }

    @Test
    public void theAlbumOfTheDayShowsWithItsPictureAndOpensItsAlbumSetOverTheMainScreen() throws Exception {
        // Index 3 selects Great Landmarks; showing it moves the stored index on to 4.
        preference.setAlbumSetPushIndex(3);
        AlbumDialogActivity prompt = open(Calendar.DECEMBER, 17);
        assertEquals("Great Landmarks", text(prompt, R.id.tv_album_dialog_txt_title));
        assertEquals("Pictures of great landmarks", text(prompt, R.id.tv_album_dialog_txt_desc));
        // Waits for the status icon to go, then checks that the album's picture file is in the
        // download directory.
        StoreHost.idleUntil(() -> prompt.findViewById(R.id.iv_album_dialog_status_icon).getVisibility() == View.GONE);
        assertEquals(View.GONE, prompt.findViewById(R.id.iv_album_dialog_status_icon).getVisibility());
        assertTrue(new File(AmberWallpaperApplication.get().getAppComponent().provideAmberPicDownload().getPicDir(), "great_landmarks_album").isFile());
        assertEquals(4, preference.getAlbumSetPushIndex());
        assertEquals("Great Landmarks", event("album_push_show").params.get("title"));

        prompt.findViewById(R.id.tv_album_dialog_view_more).performClick();
        Intent set = albumSetOverTheMainScreen();
        assertEquals("Great Landmarks", set.getStringExtra(AlbumSetDetailActivity.ALBUM_SET_TITLE));
        // The album set gets the index that was shown, 3, not the advanced 4.
        assertEquals(3, set.getIntExtra(AlbumSetDetailActivity.ALBUM_SET_STORE_INDEX, -1));
        assertEquals("push", set.getStringExtra(AlbumSetDetailActivity.ALBUM_SET_WAY));
        assertTrue(prompt.isFinishing());
        // event() throws when no such event was logged, so this call is itself the check for the
        // click event.
        event("album_push_click");
    }

    @Test
    public void on31OctoberTheTreatAlbumShowsAndTheDaysAlbumWaits() throws Exception {
        // Same index as on the ordinary day, so the test can show that the treat day leaves it
        // unchanged.
        preference.setAlbumSetPushIndex(3);
        AlbumDialogActivity prompt = open(Calendar.OCTOBER, 31);
        assertEquals(app.getString(R.string.treat_trick_day_title), text(prompt, R.id.tv_album_dialog_txt_title));
        assertEquals(app.getString(R.string.treat_trick_day_desc), text(prompt, R.id.tv_album_dialog_txt_desc));
        // The day's album is kept for later: the index stays 3 and the treat flag is set.
        assertEquals(3, preference.getAlbumSetPushIndex());
        assertTrue(preference.getTreatAlbumAlbumShouldShow());
        StoreHost.idleUntil(() -> prompt.findViewById(R.id.iv_album_dialog_status_icon).getVisibility() == View.GONE);
        assertTrue(new File(AmberWallpaperApplication.get().getAppComponent().provideAmberPicDownload().getPicDir(), "treat_trick_album").isFile());

        prompt.findViewById(R.id.tv_album_dialog_view_more).performClick();
        Intent set = albumSetOverTheMainScreen();
        assertEquals(app.getString(R.string.treat_trick_day_title), set.getStringExtra(AlbumSetDetailActivity.ALBUM_SET_TITLE));
        // The treat album's set carries the unchanged push index, 3, as its store index.
        assertEquals(3, set.getIntExtra(AlbumSetDetailActivity.ALBUM_SET_STORE_INDEX, -1));
    }

    @Test
    public void pastTheLastAlbumThePromptClosesWithoutShowing() {
        // The album count is the length of the album head-URL array, so an index equal to it is
        // one past the last album.
        int albums = app.getResources().getStringArray(R.array.array_album_set_head_url).length;
        preference.setAlbumSetPushIndex(albums);
        AlbumDialogActivity prompt = open(Calendar.DECEMBER, 17);
        // The prompt finishes during setup, and the index is not advanced.
        assertTrue(prompt.isFinishing());
        assertEquals(albums, preference.getAlbumSetPushIndex());
    }

    /** The prompt opened by its action at noon on the given day. */
    private AlbumDialogActivity open(int month, int day) {
        Calendar noon = Calendar.getInstance();
        noon.set(2026, month, day, 12, 0, 0);
        // Sets the wall clock Robolectric gives its instrumented classes. The class-level Config
        // extends this to the prompt's package, so the prompt sees the chosen day.
        SystemClock.setCurrentTimeMillis(noon.getTimeInMillis());
        Intent intent = new Intent(PROMPT);
        // Checks that the manifest resolves the action to the prompt before building it.
        assertEquals(AlbumDialogActivity.class.getName(), intent.resolveActivity(app.getPackageManager()).getClassName());
        AlbumDialogActivity prompt = Robolectric.buildActivity(AlbumDialogActivity.class, intent).setup().get();
        // The prompt is a dialog: its window floats.
        assertTrue(prompt.getWindow().isFloating());
        return prompt;
    }

    /** The album set, started with the main screen beneath it (its wallpaper tab) to go back to. */
    private static Intent albumSetOverTheMainScreen() {
        // Two activities are started, and the test does not depend on their order: the album set
        // is picked by class name, and the other one must be the main screen opened on its
        // STORE_SWP_INDEX page.
        Intent first = StoreHost.nextStartedActivity();
        Intent second = StoreHost.nextStartedActivity();
        Intent set = first.getComponent().getClassName().equals(AlbumSetDetailActivity.class.getName()) ? first : second;
        Intent back = set == first ? second : first;
        assertEquals(AlbumSetDetailActivity.class.getName(), set.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(MainActivity.STORE_SWP_INDEX, back.getIntExtra(MainActivity.PAGE_INDEX, -1));
        return set;
    }

    private static String text(AlbumDialogActivity prompt, int id) {
        return ((TextView) prompt.findViewById(id)).getText().toString();
    }

    private static EventAble.Event event(String name) {
        // Returns the first recorded event with that name, or fails the test.
        for (EventAble.Event event : UmengEvent.getInstance().getEvents()) {
            if (event.name.equals(name)) {
                return event;
            }
        }
        throw new AssertionError("no event " + name);
    }
}
