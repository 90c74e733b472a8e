/*
 * Drives the album pager screen against a StoreServer loaded from stubs/store-data. The tests open
 * it at a chosen album and picture, swipe one picture at a time, and pull past either end to reach
 * the next or previous album. They also arrive from the album store list through an album set, and
 * set a picture as the particle live wallpaper. Each test starts the server and clears the
 * recorded statistics events in setUp, and stops Glide and the server in tearDown. Every gesture
 * goes through drag, which feeds a synthetic DOWN, ten MOVEs and an UP to the refresh layout, and
 * then the main looper is advanced so that scrolling and loading settle.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amber.lib.statistical.EventAble;
import com.amber.lib.statistical.umeng.UmengEvent;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.effects.ParticleAllNewConfig;
import com.prisanex.wplibrary.event.UpdateWallpaperServiceEvent;
import com.prisanex.wplibrary.service.wallpaper.GdxWallpaperService;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.set.AlbumSetDetailActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.StoreHost;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.album.AlbumStoreFragmentTest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import store.StoreServer;

/**
 * The album pager over the store stand-in's album pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumDetailActivityTest {

    /**
     * The local store server each test reads albums from; started in setUp and stopped in
     * tearDown.
     */
    private StoreServer store;
    /**
     * The app's shared-preference store. It is read for the swipe-guide flag, the saved effect
     * config and the applied wallpaper's hash code.
     */
    private WallPaperSharePreference preference;

    @Before
    public void setUp() throws Exception {
        // Clears events left by earlier tests, so counts such as the two album_detail_swipe events
        // start from zero.
        UmengEvent.getInstance().getEvents().clear();
        store = StoreServer.start(new File("stubs/store-data"));
        preference = AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
    }

    @After
    public void tearDown() {
        // Resets Glide so that picture loads from one test don't carry into the next.
        Glide.tearDown();
        store.stop();
    }

    @Test
    public void swipesThroughThePicturesAndPullsToTheNextAndPreviousAlbum() throws Exception {
        // Album at store position 1, opened on picture index 0.
        AlbumDetailActivity activity = open(1, 0);
        TextView desc = activity.findViewById(R.id.tv_album_detail_desc);
        RecyclerView pager = activity.findViewById(R.id.album_detail_rl_recyclerview);
        assertEquals("Fatal Predators, picture 1", desc.getText().toString());
        // The swipe guide took the place of its stub, and shows the first time only.
        assertNull(activity.findViewById(R.id.viewstub_swipe_guide_layout));
        // After the guide has been shown, the preference marks it as shown.
        assertTrue(preference.getAlbumDetailAnimShowStatus());

        // Two quick upward swipes move from index 0 to index 2, the third picture, and each one
        // logs one album_detail_swipe event.
        swipe(activity, -1);
        swipe(activity, -1);
        assertEquals(2, ((LinearLayoutManager) pager.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals("Fatal Predators, picture 3", desc.getText().toString());
        assertEquals(2, events("album_detail_swipe"));

        // Pulling up past this album's last picture loads the next album, Extreme Sports, and the
        // pager is back at its first item.
        pull(activity, -1);
        assertEquals("Extreme Sports, picture 1", desc.getText().toString());
        assertEquals(0, ((LinearLayoutManager) pager.getLayoutManager()).findFirstVisibleItemPosition());

        // Pulling down from that first picture returns to the previous album, landing on its last
        // picture, picture 3.
        pull(activity, 1);
        assertEquals("Fatal Predators, picture 3", desc.getText().toString());
    }

    @Test
    public void openedFromTheAlbumPageOnAMiddlePictureSwipesToTheNextPictureOfTheSameAlbum() throws Exception {
        // The album page's cards stand in album order, the newest on top: Fatal Predators is the
        // second album.
        RecyclerView albums = AlbumStoreFragmentTest.albumList();
        // Scrolls the second card into view so that its view holder exists before it is clicked.
        albums.scrollToPosition(1);
        StoreHost.idleUntil(() -> true);
        albums.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The album set screen is built from the intent the card click started.
        AlbumSetDetailActivity set = Robolectric.buildActivity(AlbumSetDetailActivity.class, StoreHost.nextStartedActivity()).setup().get();
        RecyclerView pictures = set.findViewById(R.id.rv_album_set_detail_view);
        // Adapter position 0 is the album description, so position 2 is the second picture; the
        // wait lasts until that holder exists and is enabled.
        StoreHost.idleUntil(() -> pictures.findViewHolderForAdapterPosition(2) != null
                && pictures.findViewHolderForAdapterPosition(2).itemView.isEnabled());
        pictures.findViewHolderForAdapterPosition(2).itemView.performClick();

        // Made visible so the views are laid out, then the looper runs 100 ms so that the first
        // page shows.
        AlbumDetailActivity activity = Robolectric.buildActivity(AlbumDetailActivity.class, StoreHost.nextStartedActivity()).setup().visible().get();
        idle(100);
        TextView desc = activity.findViewById(R.id.tv_album_detail_desc);
        assertEquals("Fatal Predators, picture 2", desc.getText().toString());
        swipe(activity, -1);
        assertEquals("Fatal Predators, picture 3", desc.getText().toString());
        // From a middle picture, one swipe reaches the album's last picture, and one pull then
        // moves on to the next album.
        pull(activity, -1);
        assertEquals("Extreme Sports, picture 1", desc.getText().toString());
    }

    @Test
    public void setOpensTheChooserForTheParticleWallpaperAndAnAppliedPictureSaysSo() throws Exception {
        AlbumDetailActivity activity = open(0, 0);
        // Waits for the first picture to be downloaded, so that Set has a local file to use.
        File picture = loaded(activity, "ancient_cities_1");
        activity.findViewById(R.id.iv_album_detail_set_action).performClick();

        // The picture is the saved config's background, and the system's chooser previews the
        // particle wallpaper.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.getAction());
        assertEquals(new ComponentName(activity, GdxWallpaperService.class),
                chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals(picture.getName(), savedConfig().getBgFileName());
        // The current wallpaper hash is still 0 because the chooser has not answered yet.
        assertEquals(0, preference.getCurrentWpHashCode());

        // Set there, the picture counts as applied, and Set says so.
        ourWallpaperRuns();
        // Hands RESULT_OK for the chooser's intent back to the activity, as when the user confirms
        // the wallpaper on the system screen. Before this, the system's live wallpaper was made
        // this app's service.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals(activity.getString(R.string.set_wallpaper_successfully), ShadowToast.getTextOfLatestToast());
        // After success the stored hash equals the saved config's hashCode. A second Set then
        // toasts that the picture is already applied and starts no chooser.
        assertEquals(savedConfig().hashCode(), preference.getCurrentWpHashCode());
        activity.findViewById(R.id.iv_album_detail_set_action).performClick();
        assertEquals(activity.getString(R.string.album_it_has_been_applied_wallpaper), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void setUpdatesTheRunningParticleWallpaper() throws Exception {
        // With this app's wallpaper already running, Set posts an update instead of starting the
        // chooser; the last assertion checks that no activity was started.
        ourWallpaperRuns();
        Updates updates = new Updates();
        // Captures UpdateWallpaperServiceEvent posts on the default EventBus. The subscriber is
        // unregistered in finally so that it cannot catch events in later tests.
        EventBus.getDefault().register(updates);
        try {
            AlbumDetailActivity activity = open(3, 0);
            File picture = loaded(activity, "great_landmarks_1");
            activity.findViewById(R.id.iv_album_detail_set_action).performClick();

            // Exactly one update is posted. Its config carries the new picture as background, and
            // that same config is saved and its hash recorded.
            assertEquals(1, updates.events.size());
            assertEquals(picture.getName(), updates.events.get(0).config.getBgFileName());
            assertEquals(picture.getName(), savedConfig().getBgFileName());
            assertEquals(updates.events.get(0).config.hashCode(), preference.getCurrentWpHashCode());
            assertTrue(preference.getNeedRefreshTouchTypeService());
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
        } finally {
            EventBus.getDefault().unregister(updates);
        }
    }

    /**
     * EventBus subscriber that keeps every UpdateWallpaperServiceEvent it receives, in order. The
     * class and method are public so EventBus can reach onUpdate by reflection.
     */
    public static class Updates {
        final List<UpdateWallpaperServiceEvent> events = new ArrayList<>();

        @Subscribe
        public void onUpdate(UpdateWallpaperServiceEvent event) {
            events.add(event);
        }
    }

    /** Waits until the pager's first picture is downloaded and shown. */
    private static File loaded(AlbumDetailActivity activity, String name) throws Exception {
        // Expected path: the picture name, then the album_full_pic_size string, then _album,
        // inside the download directory.
        File picture = new File(AmberWallpaperApplication.get().getAppComponent().provideAmberPicDownload().getPicDir(),
                name + activity.getString(R.string.album_full_pic_size) + "_album");
        RecyclerView pager = activity.findViewById(R.id.album_detail_rl_recyclerview);
        // Waits both for the file and for the first page's tag to turn into a file: URI, which
        // means the page now shows the local copy.
        StoreHost.idleUntil(() -> picture.isFile() && pager.getChildAt(0).getTag().toString().startsWith("file:"));
        // The tag must be exactly this file's URI, not just any local file.
        assertEquals(Uri.fromFile(picture).toString(), pager.getChildAt(0).getTag());
        return picture;
    }

    /** The live wallpaper in use is this app's particle wallpaper. */
    private static void ourWallpaperRuns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setWallpaperComponent is guarded by this permission, so it is granted to the application
        // before the call.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, GdxWallpaperService.class));
    }

    private ParticleAllNewConfig savedConfig() {
        // Reads back the effect config the app saved as JSON, so tests can compare its background
        // file name and hashCode.
        return new Gson().fromJson(preference.getCurrentWpEffectConfig(), ParticleAllNewConfig.class);
    }

    /**
     * Counts the recorded statistics events with the given name; the result is zero if there are
     * none.
     */
    private static int events(String name) {
        int count = 0;
        for (EventAble.Event event : UmengEvent.getInstance().getEvents()) {
            if (event.name.equals(name)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Opens the pager with the album position and picture index as intent extras, then lets the
     * first page settle.
     */
    private static AlbumDetailActivity open(int set, int picture) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class)
                .putExtra(AlbumDetailActivity.ALBUM_SET_SHOW_POSITION, set)
                .putExtra(AlbumDetailActivity.ALBUM_PIC_INDEX, picture);
        AlbumDetailActivity activity = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().visible().get();
        idle(100);
        return activity;
    }

    /** A quick swipe on the pager: direction -1 up, to the next picture, 1 down. */
    private static void swipe(AlbumDetailActivity activity, int direction) {
        // Ten moves of 12 px, 10 ms apart, ending 132 px from the start after 110 ms: a short,
        // fast flick that turns one page.
        drag(activity, direction, 12, 10);
        idle(1000);
    }

    /** A slow drag on the pager past its end: direction -1 pulls up, 1 pulls down. */
    private static void pull(AlbumDetailActivity activity, int direction) {
        // Ten moves of 40 px, 16 ms apart, ending 440 px away after 176 ms: a longer drag past the
        // pager's end. The longer idle leaves time for the next album to load.
        drag(activity, direction, 40, 16);
        idle(2000);
    }

    /**
     * Dispatches the gesture at the refresh layout's centre: a DOWN, ten MOVEs each step pixels
     * further in direction, then an UP one step beyond. For direction -1 and step 12, y moves by
     * -12, -24 and so on to -120, and the UP lands at -132.
     */
    private static void drag(AlbumDetailActivity activity, int direction, int step, int stepMillis) {
        View layout = activity.findViewById(R.id.album_detail_rf_refreshLayout);
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        // All event times count from this one start, so the gesture's speed follows step and
        // stepMillis.
        long down = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + i * stepMillis, MotionEvent.ACTION_MOVE, x, y + direction * i * step, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 11 * stepMillis, MotionEvent.ACTION_UP, x, y + direction * 11 * step, 0));
    }

    /**
     * Advances the main looper's clock by millis, running whatever falls due, then runs anything
     * still queued at that time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
