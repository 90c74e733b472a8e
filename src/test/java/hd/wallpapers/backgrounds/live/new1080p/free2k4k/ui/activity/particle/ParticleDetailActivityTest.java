/*
 * Tests the particle editor with a picture that is already downloaded: setUp copies 101.jpg from
 * stubs/store-data into the download directory, and the editor is opened with that picture's URL
 * and id, with a saved creation, or with no picture. The tests check the config the editor builds
 * and reads through listener(), the current-wallpaper preferences, saving and setting, the back
 * dialog, restoring a saved overlay, turning a sticker and the sticky area's layout. Screens open
 * through EditorScreens.open, and closeAll runs after each test.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle;

import static hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.EditorScreens.closeAll;
import static hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.EditorScreens.listener;
import static hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.EditorScreens.open;
import static hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.EditorScreens.particleWallpaperInUse;
import static hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.EditorScreens.row;
import static hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.EditorScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.google.gson.Gson;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.effects.ParticleAllNewConfig;
import com.prisanex.wplibrary.event.StickyParticleEvent;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle2.Particle2DetailActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view.GdxStickyAreaLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import host.DeviceGles20;

/**
 * GLES20 calls in the editor are handled by the DeviceGles20 shadow, and libGDX natives are not
 * loaded, so the editor runs on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGles20.class)
public class ParticleDetailActivityTest {

    /**
     * The URL's last segment, 101.jpg, is the file copied in setUp and the background name the
     * config is expected to hold.
     */
    private static final String PICTURE_URL = "http://download.store.example/picture/full/101.jpg";

    private Application app;
    private WallPaperSharePreference preference;
    /**
     * The local copy in the download directory; its path is what the current wallpaper URI must
     * point to.
     */
    private File picture;

    @Before
    public void setUp() throws Exception {
        GdxNativesLoader.disableNativesLoading = true;
        app = RuntimeEnvironment.getApplication();
        preference = AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
        // The picture is already downloaded.
        picture = new File(AmberWallpaperApplication.get().getAppComponent().provideAmberPicDownload().getPicDir(), "101.jpg");
        // Files.copy without REPLACE_EXISTING throws if the file already exists, so this needs an
        // empty download directory at the start of each test.
        Files.copy(new File("stubs/store-data/pictures/101.jpg").toPath(), picture.toPath());
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void opensWithAPictureBuildsItsConfigSavesAndSetsIt() throws Exception {
        Intent intent = new Intent(app, ParticleDetailActivity.class)
                .putExtra(ParticleDetailActivity.CURRENT_EXTRA_FILE_PATH, PICTURE_URL)
                .putExtra(ParticleDetailActivity.CURRENT_EXTRA_FILE_PICTURE_ID, "101");
        // Opened with the store picture's URL and its id "101".
        ParticleDetailActivity activity = open(ParticleDetailActivity.class, intent);
        // The config object is kept and checked again after clicks, so the editor changes this
        // same instance.
        ParticleAllNewConfig config = listener(activity).getParticleConfig();
        assertEquals("101.jpg", config.getBgFileName());
        assertFalse(config.isSystemPicImage());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sub_particle_scale_view).getVisibility());
        // The current wallpaper URI is "file:" plus the local copy's path, set as soon as the
        // editor opens.
        assertEquals("file:" + picture.getPath(), preference.getCurrentWpUri());
        assertFalse(preference.getCurrentWpUriIsSystemPic());

        // The Star touch effect, then Save: the creation is stored.
        row(activity.findViewById(R.id.rv_to_be_selected_effect), 2).performClick();
        assertTrue(config.isParticleTouchEffectOpen());
        activity.findViewById(R.id.tv_save_particle_effect).performClick();
        // After Save, the Set view appears.
        View set = activity.findViewById(R.id.tv_particle_review_set_view);
        assertEquals(View.VISIBLE, set.getVisibility());
        // waitFor polls until exactly one creation is stored, so a second save would fail the
        // test.
        waitFor(() -> preference.readUserCreateEffects(0, 10).size() == 1);
        ParticleAllNewConfig saved = preference.readUserCreateEffects(0, 10).get(0);
        assertEquals("101.jpg", saved.getBgFileName());
        // The creation keeps the remote URL as its picture path, while its background is the local
        // file name.
        assertEquals(PICTURE_URL, saved.getCurrentEffectPicturePath());
        assertTrue(saved.isParticleTouchEffectOpen());

        // Set: it becomes the current config, the chooser opens, and the editor closes once set.
        set.performClick();
        // Set starts the live-wallpaper chooser for a result; the current config must already
        // equal the saved one after its JSON round trip.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.getAction());
        assertEquals(saved.hashCode(), new Gson().fromJson(preference.getCurrentWpEffectConfig(), ParticleAllNewConfig.class).hashCode());
        particleWallpaperInUse();
        // A RESULT_OK with no data is delivered, and the editor then finishes.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksFirstOnlyOnceSomethingChanged() throws Exception {
        ParticleDetailActivity activity = open(ParticleDetailActivity.class, new Intent(app, ParticleDetailActivity.class)
                .putExtra(ParticleDetailActivity.CURRENT_EXTRA_FILE_PATH, PICTURE_URL)
                .putExtra(ParticleDetailActivity.CURRENT_EXTRA_FILE_PICTURE_ID, "101"));
        // The back key is sent straight to onKeyDown; with nothing changed, no dialog is shown.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // An overlay, not saved: back asks whether to leave without saving.
        activity.findViewById(R.id.ll_touch_overlay_layout).performClick();
        row(activity.findViewById(R.id.rv_to_be_selected_effect), 1).performClick();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSavedCreationComesBackWithItsOverlay() throws Exception {
        ParticleAllNewConfig creation = new ParticleAllNewConfig();
        creation.setBgFileName("101.jpg");
        creation.setCurrentEffectPicturePath(PICTURE_URL);
        creation.setOverlayFunctionOpen(true);
        // A mutable list holding overlay index 0, which maps to row 1 in the list.
        creation.setOverlayParticleIndexs(new ArrayList<>(Collections.singletonList(0)));
        ParticleDetailActivity activity = open(ParticleDetailActivity.class, new Intent(app, ParticleDetailActivity.class)
                .putExtra(ParticleDetailActivity.USER_SELECT_IMAGE_CONFIG, creation));
        assertTrue(listener(activity).getParticleConfig().isOverlayFunctionOpen());

        // Overlay 0, the first after "none", is the one shown chosen.
        activity.findViewById(R.id.ll_touch_overlay_layout).performClick();
        RecyclerView overlays = activity.findViewById(R.id.rv_to_be_selected_effect);
        // The chosen row's text is green and the "none" row's is grey; the colours are compared as
        // ints.
        assertEquals(Color.parseColor("#ff48be8d"), ((TextView) row(overlays, 1).findViewById(R.id.tv_touch_type_txt)).getCurrentTextColor());
        assertEquals(Color.parseColor("#FF969696"), ((TextView) row(overlays, 0).findViewById(R.id.tv_touch_type_txt)).getCurrentTextColor());
    }

    @Test
    public void aSecondTurnOfTheStickerGoesOnFromTheFirst() throws Exception {
        ParticleDetailActivity activity = open(ParticleDetailActivity.class, new Intent(app, ParticleDetailActivity.class)
                .putExtra(ParticleDetailActivity.CURRENT_EXTRA_FILE_PATH, PICTURE_URL)
                .putExtra(ParticleDetailActivity.CURRENT_EXTRA_FILE_PICTURE_ID, "101"));
        // A sticker is selected: its area shows around it.
        activity.onStickyParticleEvent(new StickyParticleEvent(100, 100, 0, 0, 0, 0, 200, 200, 0, 0));
        View area = activity.findViewById(R.id.v_sticky_select_background_area);
        View icon = activity.findViewById(R.id.iv_sticky_rotate_icon);

        // Each turn: from right of the icon's corner to below it, a quarter clockwise.
        turnQuarter(icon);
        // Each turn is checked within 1 degree: 90 after the first, 180 after the second.
        assertEquals(90f, area.getRotation(), 1f);
        turnQuarter(icon);
        assertEquals(180f, area.getRotation(), 1f);
    }

    @Test
    public void theRotateIconStaysInTheCornerOfAStickyAreaThatWrapsItsContent() {
        GdxStickyAreaLayout area = new GdxStickyAreaLayout(app);
        // AT_MOST 1000 lets the area wrap its content up to 1000 px.
        int limit = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);
        area.measure(limit, limit);
        area.layout(0, 0, area.getMeasuredWidth(), area.getMeasuredHeight());
        // Measured and laid out again after a layout request, at the same size.
        area.requestLayout();
        area.measure(limit, limit);
        area.layout(0, 0, area.getMeasuredWidth(), area.getMeasuredHeight());

        View icon = area.getChildAt(0);
        // The area is laid out from 0,0, so the icon's right and bottom edges must match the
        // area's width and height.
        assertEquals(area.getWidth(), icon.getRight());
        assertEquals(area.getHeight(), icon.getBottom());
    }

    @Test
    public void withoutAPictureItTakesTheCurrentOneTheOtherEditorChose() throws Exception {
        // The other editor opened with a picture from the gallery: that is now the current one.
        open(Particle2DetailActivity.class, new Intent(app, Particle2DetailActivity.class)
                .putExtra(Particle2DetailActivity.CURRENT_EXTRA_FILE_PATH, picture.getPath())
                .putExtra(Particle2DetailActivity.CURRENT_EXTRA_IS_SYSTEM_PICK, true));

        // Only the gallery-pick flag is passed, with no picture path.
        ParticleDetailActivity activity = open(ParticleDetailActivity.class, new Intent(app, ParticleDetailActivity.class)
                .putExtra(ParticleDetailActivity.CURRENT_EXTRA_IS_SYSTEM_PICK, true));
        ParticleAllNewConfig config = listener(activity).getParticleConfig();
        assertTrue(config.isSystemPicImage());
        // A gallery pick's background name is the full path, not a bare file name like "101.jpg".
        assertEquals(picture.getPath(), config.getBgFileName());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sub_particle_scale_view).getVisibility());
        assertEquals("file:" + picture.getPath(), preference.getCurrentWpUri());
    }

    /** A gesture on the rotate icon, around its corner on screen, from right of it to below it. */
    private static void turnQuarter(View icon) {
        // Idling first completes layout, so the icon's on-screen position is final.
        shadowOf(Looper.getMainLooper()).idle();
        int[] corner = new int[2];
        icon.getLocationOnScreen(corner);
        long now = SystemClock.uptimeMillis();
        // The gesture starts 100 px to the right of the corner and moves to 100 px below it.
        // Screen y grows downward, so this is a 90-degree clockwise turn. All three events share
        // one timestamp.
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, corner[0] + 100, corner[1], 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, corner[0], corner[1] + 100, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, corner[0], corner[1] + 100, 0));
    }
}
