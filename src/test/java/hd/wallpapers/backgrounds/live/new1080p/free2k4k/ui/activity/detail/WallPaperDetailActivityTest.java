/*
 * Drives the wallpaper detail activity under Robolectric with native graphics, against a local
 * store server started from files under stubs/store-data before each test and stopped after it.
 * Each test builds the activity from an intent and pumps the main looper. The intent carries a
 * category entity parsed from JSON, or comes from the gallery starter. Each test then checks the
 * download button's status, the scale image view, the download counter in shared preferences and
 * the intent started when the button is clicked. Asynchronous loading is awaited by runUntil,
 * which redraws the window while idling the looper, within a 15 s wall-clock limit.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.effects.PictureScaleConfig;
import com.prisanex.wplibrary.entities.AmberCategoryEntity;
import com.prisanex.wplibrary.http.AmberApiUtils;
import com.prisanex.wplibrary.image.viewer.DownloadProgressLayout;
import com.prisanex.wplibrary.mvp.BaseActivity;
import com.prisanex.wplibrary.subscale.SubsamplingScaleImageView;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.dialog.ParticleExitNotSaveEffectDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import store.StoreServer;

/**
 * The wallpaper detail screen: a store wallpaper downloaded from the store's stand-in, a picture on
 * disk or from the gallery, a failed download, and leaving.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallPaperDetailActivityTest {

    /**
     * Base URL the store entities point at; entityIntent builds both the preview and the full-size
     * picture URLs under it, and the editor is expected to receive the full-size one.
     */
    private static final String PICTURES = "http://download.store.example/picture/";
    /**
     * Kept as a string, so the started component is compared by class name without referencing
     * that activity class.
     */
    private static final String EDITOR = "hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle2.Particle2DetailActivity";

    private StoreServer store;
    private Application app;
    private WallPaperSharePreference preference;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test over the same data folder; tearDown stops it, and JUnit runs
        // @After even when the test fails.
        store = StoreServer.start(new File("stubs/store-data"));
        app = RuntimeEnvironment.getApplication();
        // A device has an Android ID; the download count is reported with it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // The tests read and write pictures under external storage (amberPic and DCIM), so both
        // storage permissions are granted before any activity starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Taken from the app component, so the test reads the same preference store that holds the
        // download count.
        preference = AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
    }

    @After
    public void tearDown() {
        store.stop();
    }

    @Test
    public void aStoreWallpaperIsDownloadedWithProgressShownCountedAndHandedToTheEditor() {
        // Baseline, so the later check proves exactly one increment from this download.
        int downloads = preference.getWpDownloadCount();
        // Only create() runs here, so the button status can be checked before the remaining
        // lifecycle steps.
        ActivityController<WallPaperDetailActivity> controller = Robolectric.buildActivity(WallPaperDetailActivity.class, entityIntent("104")).create();
        WallPaperDetailActivity activity = controller.get();
        DownloadProgressLayout button = activity.findViewById(R.id.detail_download_progress_view);
        SubsamplingScaleImageView picture = activity.findViewById(R.id.iv_detail_sub_scale_view);
        assertEquals(2, button.getDownloadStatus());

        // postCreate and visible() finish the lifecycle and attach the window, which runUntil
        // needs for a decor view with a real size to draw into.
        controller.start().postCreate(null).resume().visible();
        // Both conditions are needed: the picture checks below require the scale view to be ready,
        // not just the button status.
        runUntil(activity, () -> button.getDownloadStatus() == 3 && picture.isReady());
        // The download is kept as amberPic/<id>.jpg; the second test uses the same naming to place
        // a file in advance.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "amberPic/104.jpg").isFile());
        assertEquals(View.VISIBLE, picture.getVisibility());
        // getSWidth is the source image width, so 90 confirms the decoded file is the 90x160
        // picture for id 104.
        assertEquals(90, picture.getSWidth());
        assertEquals(downloads + 1, preference.getWpDownloadCount());

        // With the download finished, the click hands off to the editor and this screen finishes.
        button.performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EDITOR, editor.getComponent().getClassName());
        // For a store wallpaper the editor gets the entity's promotion URL, not a local path; the
        // gallery case below gets the file path instead.
        assertEquals(PICTURES + "full/104.jpg", editor.getStringExtra("current_extra_file_path"));
        assertEquals("104", editor.getStringExtra("current_extra_file_picture_id"));
        // The 90x160 placeholder is enlarged no more than twice, so all of it shows.
        PictureScaleConfig shown = (PictureScaleConfig) editor.getSerializableExtra("user_select_image_selelct_config");
        assertEquals(new Rect(0, 0, 90, 160), new Rect(shown.left, shown.top, shown.right, shown.bottom));
        // Delta 0: the editor must receive exactly the scale the view is showing.
        assertEquals(picture.getScale(), shown.scale, 0f);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPictureOnDiskOrPickedFromTheGalleryShowsAtOnce() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "amberPic");
        dir.mkdirs();
        // With amberPic/103.jpg already on disk, status 3 is expected right after start's single
        // looper idle, with no runUntil.
        Files.copy(new File("stubs/store-data/pictures/103.jpg").toPath(), new File(dir, "103.jpg").toPath());
        WallPaperDetailActivity onDisk = start(entityIntent("103"));
        assertShown(onDisk);

        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/101.jpg");
        picked.getParentFile().mkdirs();
        Files.copy(new File("stubs/store-data/pictures/101.jpg").toPath(), picked.toPath());
        // A plain BaseActivity acts as the caller, so the static gallery starter can be run and
        // its started intent captured.
        BaseActivity gallery = Robolectric.setupActivity(BaseActivity.class);
        WallPaperDetailActivity.startWallPaperDetailActivity4SystemPic(gallery, picked.getPath(), true);
        // The captured intent is replayed into a new detail activity.
        WallPaperDetailActivity fromGallery = start(shadowOf(gallery).getNextStartedActivity());
        assertShown(fromGallery);

        fromGallery.findViewById(R.id.detail_download_progress_view).performClick();
        Intent editor = shadowOf(fromGallery).getNextStartedActivity();
        assertEquals(picked.getPath(), editor.getStringExtra("current_extra_file_path"));
        // The flag given to startWallPaperDetailActivity4SystemPic reaches the editor along with
        // the gallery file path.
        assertTrue(editor.getBooleanExtra("current_extra_is_system_pick", false));
    }

    @Test
    public void aFailedDownloadShowsTheFailedState() {
        int downloads = preference.getWpDownloadCount();
        // Id 999 is expected to fail to download; runUntil waits for status 4.
        WallPaperDetailActivity activity = start(entityIntent("999"));
        DownloadProgressLayout button = activity.findViewById(R.id.detail_download_progress_view);
        runUntil(activity, () -> button.getDownloadStatus() == 4);

        // On failure the scale view stays hidden and the counter is unchanged, so only a completed
        // download is counted.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_detail_sub_scale_view).getVisibility());
        assertEquals(downloads, preference.getWpDownloadCount());
        button.performClick();
        // In the failed state a click starts nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeLeaving() {
        WallPaperDetailActivity activity = start(entityIntent("104"));

        // A true return means back was consumed: the exit dialog shows and the activity keeps
        // running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ParticleExitNotSaveEffectDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    /** The intent a store list gives: the wallpaper as the store's stand-in lists it. */
    private Intent entityIntent(String id) {
        // The preview map is keyed by the width string getPicW returns, and the preview URL sits
        // in a folder of that name. For id 104 the promotion URL becomes PICTURES + full/104.jpg.
        String json = "{\"id\":\"" + id + "\",\"tags\":[\"sunset\",\"street\"],\"preview_image_url\":{\""
                + AmberApiUtils.getPicW(app, false) + "\":\"" + PICTURES + AmberApiUtils.getPicW(app, false) + "/" + id + ".jpg\"},"
                + "\"promotion_image_url\":\"" + PICTURES + "full/" + id + ".jpg\"}";
        return new Intent(app, WallPaperDetailActivity.class)
                .putExtra(WallPaperDetailActivity.CATEGORY_DETAIL, new Gson().fromJson(json, AmberCategoryEntity.class));
    }

    private static WallPaperDetailActivity start(Intent intent) {
        // setup() runs create through visible; idling the main looper then flushes work posted
        // during those steps, while callers waiting on a download still use runUntil.
        WallPaperDetailActivity activity = Robolectric.buildActivity(WallPaperDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void assertShown(WallPaperDetailActivity activity) {
        assertEquals(3, ((DownloadProgressLayout) activity.findViewById(R.id.detail_download_progress_view)).getDownloadStatus());
        SubsamplingScaleImageView picture = activity.findViewById(R.id.iv_detail_sub_scale_view);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertTrue(picture.hasImage());
    }

    /** Runs the main looper on, drawing the screen as a device does, until done, for at most 15 s. */
    private static void runUntil(Activity activity, BooleanSupplier done) {
        View screen = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's size; without an attached, laid-out window that size
        // is zero and createBitmap throws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        long deadline = System.currentTimeMillis() + 15000;
        // Each pass draws the screen and advances the looper 50 ms of virtual time. It then sleeps
        // 10 ms of real time so background threads can post results, and the wall-clock deadline
        // bounds the loop.
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            screen.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so a timeout fails here with a message instead of at a
        // later assert.
        assertTrue("timed out", done.getAsBoolean());
    }
}
