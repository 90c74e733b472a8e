/*
 * Drives the particle editor activity through each way it is opened. It can be opened from the
 * store detail screen with a downloaded picture, from a system-picked file, or from a saved
 * creation in review. Each test builds an intent and opens the activity. It reads the live config
 * through listener(activity), clicks rows and buttons, then checks that config, the preference
 * store, posted events and the activities started. setUp must copy the picture and register the
 * Posted collector before a test opens the activity, and tearDown undoes the registration. The
 * first test shows that a save click before onRenderFinish leaves the set button hidden, so each
 * test that saves calls onRenderFinish and idles the main looper first.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle2;

import com.android.billingclient.api.TestBilling;
import static hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.EditorScreens.closeAll;
import static hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.EditorScreens.listener;
import static hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.EditorScreens.open;
import static hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.EditorScreens.particleServiceRunning;
import static hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.EditorScreens.particleWallpaperInUse;
import static hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.EditorScreens.row;
import static hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.EditorScreens.userSubscribes;
import static hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.EditorScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.google.gson.Gson;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.effects.ParticleAllNewConfig;
import com.prisanex.wplibrary.effects.PictureScaleConfig;
import com.prisanex.wplibrary.effects.StickyInfo;
import com.prisanex.wplibrary.event.UpdateWallpaperServiceEvent;
import com.prisanex.wplibrary.service.wallpaper.GdxWallpaperService;
import com.prisanex.wplibrary.utils.AssetsUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.subscribe.SubscribeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import host.DeviceGles20;

/**
 * Robolectric applies the DeviceGles20 shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGles20.class)
public class Particle2DetailActivityTest {

    /**
     * The store picture's address, passed as the file-path extra. The saved creation keeps it as
     * both its picture path and cover path, while its background name is only the file name at the
     * end.
     */
    private static final String PICTURE_URL = "http://download.store.example/picture/full/101.jpg";

    private Application app;
    /**
     * The app's preference store, from which the tests read the current wallpaper URI, current
     * config and saved creations.
     */
    private WallPaperSharePreference preference;
    private File picture;
    /**
     * Collects every UpdateWallpaperServiceEvent posted on the default EventBus while registered.
     * This lets a test tell whether the activity pushed a config to a running wallpaper service.
     */
    private final Posted posted = new Posted();

    @Before
    public void setUp() throws Exception {
        // Set before any libGDX natives are loaded, so the JVM test run skips loading native
        // libraries.
        GdxNativesLoader.disableNativesLoading = true;
        // Resets the TestBilling state left by an earlier test, so a subscription bought there
        // does not carry over.
        TestBilling.reset();
        app = RuntimeEnvironment.getApplication();
        preference = AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
        // The wallpaper detail screen has downloaded the picture.
        picture = new File(AmberWallpaperApplication.get().getAppComponent().provideAmberPicDownload().getPicDir(), "101.jpg");
        // Files.copy without a replace option throws if the file already exists. The copy goes
        // into the download component's picture directory, and the first test expects the editor
        // to resolve the store picture to this file.
        Files.copy(new File("stubs/store-data/pictures/101.jpg").toPath(), picture.toPath());
        // Registered before any activity opens, so an event posted during onCreate is not missed.
        EventBus.getDefault().register(posted);
    }

    @After
    public void tearDown() {
        // Each test has its own Posted instance. Unregistering keeps this one from collecting
        // events posted in later tests.
        EventBus.getDefault().unregister(posted);
        closeAll();
    }

    @Test
    public void editsThePictureFromTheDetailScreenThenSavesAndSetsTheCreation() throws Exception {
        // A crop covering 1080 by 1920 at scale 1, passed as the selection config. The bottom
        // value 1920 is checked on the config's picture settings below.
        PictureScaleConfig crop = new PictureScaleConfig();
        crop.right = 1080;
        crop.bottom = 1920;
        crop.scale = 1f;
        // As the wallpaper detail screen opens the editor for a store picture.
        Intent intent = new Intent(app, Particle2DetailActivity.class)
                .putExtra(Particle2DetailActivity.CURRENT_EXTRA_FILE_PATH, PICTURE_URL)
                .putExtra(Particle2DetailActivity.CURRENT_EXTRA_FILE_PICTURE_ID, "101")
                .putExtra(Particle2DetailActivity.TYPE_START, Particle2DetailActivity.START_DETAIL)
                .putExtra(Particle2DetailActivity.CURRENT_EXTRA_IS_SYSTEM_PICK, false)
                .putExtra(Particle2DetailActivity.USER_SELECT_IMAGE_SELELCT_CONFIG, crop);
        Particle2DetailActivity activity = open(Particle2DetailActivity.class, intent);
        // This is the activity's own config object, not a copy taken once. The later asserts on it
        // after each click depend on clicks changing this same object.
        ParticleAllNewConfig config = listener(activity).getParticleConfig();
        // For a store picture the background name is just the file name, here 101.jpg, not the
        // full address.
        assertEquals("101.jpg", config.getBgFileName());
        assertFalse(config.isSystemPicImage());
        assertEquals(1920, config.getPictureConfig().bottom, 0f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sub_particle2_scale_view).getVisibility());
        // The chosen picture is now the current one, as its file's URI.
        assertEquals("file:" + picture.getPath(), preference.getCurrentWpUri());
        // The current URI is stored as "file:" plus the local path, and this picture is flagged as
        // not system-picked.
        assertFalse(preference.getCurrentWpUriIsSystemPic());

        // A touch effect: the bundled Star, after none and ripple.
        RecyclerView effects = activity.findViewById(R.id.rv_to_be_selected_effect);
        // Rows 0 and 1 are none and ripple, so row 2 maps to particle touch index 0. In general
        // row r maps to index r − 2, which puts the last test's row 6 at index 4.
        row(effects, 2).performClick();
        assertTrue(config.isParticleTouchEffectOpen());
        assertEquals(0, config.getParticleTouchEffectIndex());

        // An overlay on, off and on again.
        activity.findViewById(R.id.ll_touch_overlay_layout).performClick();
        row(effects, 1).performClick();
        assertTrue(config.isOverlayFunctionOpen());
        // A second click on the same row turns it off. The removal is recorded as index 0 in a
        // separate remove list.
        row(effects, 1).performClick();
        assertEquals(0, (int) listener(activity).getOverlayParticle().getRemoveOverlayInfos().get(0));
        row(effects, 1).performClick();
        // The third click adds it again, and the put list then holds 2 entries, the first add and
        // this one.
        assertEquals(2, listener(activity).getOverlayParticle().getPutOverlayInfos().size());

        // A sticker added, removed and added again.
        activity.findViewById(R.id.ll_touch_sticker_layout).performClick();
        // Adding sticker row 0 shows the selected list below, with its count text reading 1.
        row(effects, 0).performClick();
        RecyclerView stickers = activity.findViewById(R.id.rv_has_been_selected_effect);
        assertEquals(View.VISIBLE, stickers.getVisibility());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_bottom_selected_txt)).getText().toString());
        assertTrue(config.isStickyFunctionOpen());
        // The close button on the selected sticker removes it, and the selected list is hidden
        // again once it is empty.
        row(stickers, 0).findViewById(R.id.iv_touch_close_sticky).performClick();
        assertEquals(View.GONE, stickers.getVisibility());
        row(effects, 0).performClick();
        // As with overlays, adding again leaves two entries in the put list rather than one.
        assertEquals(2, listener(activity).getStickyParticle().getmPutRenderInfos().size());

        // Save, once the first frame is drawn: the creation is stored.
        TextView set = activity.findViewById(R.id.tv_particle2_review_set_view);
        // Before the first frame is drawn, save does nothing visible, and the set button stays
        // hidden.
        activity.findViewById(R.id.tv_save_particle2_effect).performClick();
        assertEquals(View.GONE, set.getVisibility());
        // After the render callback and a main-looper idle, the same click saves the creation,
        // shows the set button and posts the success toast.
        activity.onRenderFinish();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_save_particle2_effect).performClick();
        assertEquals(View.VISIBLE, set.getVisibility());
        assertEquals(app.getString(R.string.save_wallpaper_effect_successfully), ShadowToast.getTextOfLatestToast());
        // Polled until exactly one creation is stored, rather than read right after the click.
        waitFor(() -> preference.readUserCreateEffects(0, 10).size() == 1);
        ParticleAllNewConfig saved = preference.readUserCreateEffects(0, 10).get(0);
        assertEquals("101.jpg", saved.getBgFileName());
        assertEquals(PICTURE_URL, saved.getCurrentEffectPicturePath());
        // Both the picture path and the cover path are the store address given as the file-path
        // extra.
        assertEquals(PICTURE_URL, saved.getConverPath());
        assertTrue(saved.isParticleTouchEffectOpen() && saved.isOverlayFunctionOpen() && saved.isStickyFunctionOpen());

        // Set: it becomes the current config and the system's chooser opens.
        set.performClick();
        // Set starts the system's live wallpaper chooser for result with REVIEW_REQUEST_CODE,
        // naming GdxWallpaperService as the wallpaper to preview.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Particle2DetailActivity.REVIEW_REQUEST_CODE, chooser.requestCode);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.getAction());
        assertEquals(new ComponentName(app, GdxWallpaperService.class),
                chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // Set also writes the creation as the current config. The check compares the hashCode of
        // the parsed JSON with the saved creation's.
        assertEquals(saved.hashCode(), stored().hashCode());

        // The user sets it there; the editor closes.
        particleWallpaperInUse();
        // On RESULT_OK the activity finishes and the current config is unchanged. No update event
        // is posted on this path, unlike the system-picture test where the service is running.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(saved.hashCode(), stored().hashCode());
        assertTrue(posted.updates.isEmpty());
    }

    @Test
    public void noneAfterSomeOverlaysSwitchesTheOverlaysOff() throws Exception {
        // A detail-screen intent with no crop config and no system-pick flag.
        Particle2DetailActivity activity = open(Particle2DetailActivity.class, fromDetail());
        ParticleAllNewConfig config = listener(activity).getParticleConfig();
        activity.findViewById(R.id.ll_touch_overlay_layout).performClick();
        RecyclerView effects = activity.findViewById(R.id.rv_to_be_selected_effect);
        row(effects, 1).performClick();
        assertTrue(config.isOverlayFunctionOpen());

        // Choosing row 0, none, after an overlay turns the overlay function off.
        row(effects, 0).performClick();
        assertFalse(config.isOverlayFunctionOpen());
        // "None" is the one shown chosen.
        assertEquals(Color.parseColor("#FF969696"), ((TextView) row(effects, 0).findViewById(R.id.tv_touch_type_txt)).getCurrentTextColor());
    }

    @Test
    public void stickersNamedWithoutAShapeAreSavedToo() throws Exception {
        Particle2DetailActivity activity = open(Particle2DetailActivity.class, fromDetail());
        ParticleAllNewConfig config = listener(activity).getParticleConfig();
        // Stickers as a live wallpaper's config may name them: no "_", and an "area" segment last.
        for (String name : new String[]{"Heart", "Sticker_area"}) {
            StickyInfo sticker = new StickyInfo();
            sticker.stickyName = name;
            // The stickers go straight into the config's output list, without going through the
            // adapter. That list is what the save stores.
            config.getStickyOutputInfos().add(sticker);
        }
        config.setStickyFunctionOpen(true);
        activity.onRenderFinish();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.tv_save_particle2_effect).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_particle2_review_set_view).getVisibility());
        waitFor(() -> preference.readUserCreateEffects(0, 10).size() == 1);
        // Both stickers are kept in the saved creation, so the count is 2.
        assertEquals(2, preference.readUserCreateEffects(0, 10).get(0).getStickyOutputInfos().size());
    }

    @Test
    public void aSystemPictureSetWhileTheWallpaperRunsUpdatesIt() throws Exception {
        // A system-picked file, given by its local path. No start type is set.
        Intent intent = new Intent(app, Particle2DetailActivity.class)
                .putExtra(Particle2DetailActivity.CURRENT_EXTRA_FILE_PATH, picture.getPath())
                .putExtra(Particle2DetailActivity.CURRENT_EXTRA_IS_SYSTEM_PICK, true);
        Particle2DetailActivity activity = open(Particle2DetailActivity.class, intent);
        // For a system pick the background name is the full path, whereas a store picture keeps
        // only its file name.
        assertEquals(picture.getPath(), listener(activity).getParticleConfig().getBgFileName());
        assertTrue(listener(activity).getParticleConfig().isSystemPicImage());
        // The picture is the current one; its readers take the five-character prefix off.
        assertEquals(picture.getPath(), preference.getCurrentWpUri().substring(5));
        assertTrue(preference.getCurrentWpUriIsSystemPic());

        // With the particle service reported running, set posts an update event instead of the
        // flow checked in the first test.
        particleServiceRunning();
        activity.onRenderFinish();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_save_particle2_effect).performClick();
        activity.findViewById(R.id.tv_particle2_review_set_view).performClick();
        // Posting is synchronous by default, so the single event is already collected when the
        // click returns.
        assertEquals(1, posted.updates.size());
        ParticleAllNewConfig applied = posted.updates.get(0).config;
        assertEquals(picture.getPath(), applied.getBgFileName());
        assertEquals(applied.hashCode(), stored().hashCode());
        // The applied config is stored as the current config, and its hashCode is also stored as
        // the current wallpaper hash.
        assertEquals(applied.hashCode(), preference.getCurrentWpHashCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTouchEffectPastTheFreeFiveIsSavedOnlyOnceTheUserPaid() throws Exception {
        // A saved creation with the Star touch effect, opened again.
        ParticleAllNewConfig creation = new ParticleAllNewConfig();
        creation.setBgFileName("101.jpg");
        creation.setCurrentEffectPicturePath(PICTURE_URL);
        creation.setParticleTouchEffectOpen(true);
        // Opens in review mode on an existing creation rather than on a picture path.
        Intent intent = new Intent(app, Particle2DetailActivity.class)
                .putExtra(Particle2DetailActivity.TYPE_START, Particle2DetailActivity.START_REVIEW)
                .putExtra(Particle2DetailActivity.USER_SELECT_PARTICLE_CONFIG, creation);
        Particle2DetailActivity activity = open(Particle2DetailActivity.class, intent);
        activity.onRenderFinish();
        // It opens on the review bar, whose edit button opens the edit panel.
        activity.findViewById(R.id.review_edit_view).performClick();
        // The fifth particle touch effect, Wave: row 6, past the free five.
        RecyclerView effects = activity.findViewById(R.id.rv_to_be_selected_effect);
        // Scrolled so that row 6 is on screen before it is read and clicked.
        effects.scrollToPosition(6);
        assertTrue(((TextView) row(effects, 6).findViewById(R.id.tv_touch_type_txt)).getText().toString().startsWith("Wave"));
        row(effects, 6).performClick();

        activity.findViewById(R.id.tv_save_particle2_effect).performClick();
        // Saving a paid touch effect starts SubscribeActivity for result with
        // SUBSCRIBE_REQUEST_CODE instead of saving.
        ShadowActivity.IntentForResult subscribe = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SubscribeActivity.class.getName(), subscribe.intent.getComponent().getClassName());
        assertEquals(Particle2DetailActivity.SUBSCRIBE_REQUEST_CODE, subscribe.requestCode);
        TextView set = activity.findViewById(R.id.tv_particle2_review_set_view);
        assertEquals(View.GONE, set.getVisibility());

        // Back without paying: still nothing saved.
        shadowOf(activity).receiveResult(subscribe.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, set.getVisibility());
        // A cancelled subscription leaves the set button hidden and stores no creation.
        assertTrue(preference.readUserCreateEffects(0, 10).isEmpty());

        // Once the user paid, the creation with Wave is saved and set.
        userSubscribes(subscribe.intent);
        // After the purchase, the OK result resumes the save, and the set button appears.
        shadowOf(activity).receiveResult(subscribe.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, set.getVisibility());
        waitFor(() -> preference.readUserCreateEffects(0, 10).size() == 1);
        ParticleAllNewConfig saved = preference.readUserCreateEffects(0, 10).get(0);
        assertTrue(saved.isParticleTouchEffectOpen());
        // The stored index looks up Toucheffect_Wave.p in the Toucheffect asset list, so the paid
        // choice, not the creation's starting effect, was saved.
        assertEquals("Toucheffect_Wave.p", AssetsUtils.queryParticleListByType(app, "Toucheffect").get(saved.getParticleTouchEffectIndex()));
        set.performClick();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertEquals(saved.hashCode(), stored().hashCode());
    }

    /** As the wallpaper detail screen opens the editor for the downloaded store picture. */
    private Intent fromDetail() {
        // Has no crop config and no system-pick flag, unlike the first test's intent.
        return new Intent(app, Particle2DetailActivity.class)
                .putExtra(Particle2DetailActivity.CURRENT_EXTRA_FILE_PATH, PICTURE_URL)
                .putExtra(Particle2DetailActivity.CURRENT_EXTRA_FILE_PICTURE_ID, "101")
                .putExtra(Particle2DetailActivity.TYPE_START, Particle2DetailActivity.START_DETAIL);
    }

    /**
     * Parses the current effect config JSON afresh on each call, so each assert sees the
     * preference as it is at that moment.
     */
    private ParticleAllNewConfig stored() {
        return new Gson().fromJson(preference.getCurrentWpEffectConfig(), ParticleAllNewConfig.class);
    }

    public static class Posted {
        final List<UpdateWallpaperServiceEvent> updates = new ArrayList<>();

        @Subscribe
        public void onUpdate(UpdateWallpaperServiceEvent event) {
            // In EventBus's default posting mode this runs on the posting thread before post
            // returns.
            updates.add(event);
        }
    }
}
