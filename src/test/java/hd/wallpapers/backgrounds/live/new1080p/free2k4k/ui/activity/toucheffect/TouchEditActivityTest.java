/*
 * Robolectric tests of the touch-effect editor, opened either from a creation's preview or
 * straight from a bare host activity with a config. They check what OK does in each case: with
 * another wallpaper in use, with the creation not yet set, with the creation as the wallpaper in
 * use, and for choices that need VIP. The DeviceGles20 shadow and disabled native loading let the
 * libGDX screens build their views on this JVM. A Posted subscriber on the default EventBus
 * records wallpaper-service and touch-effect updates, and each test's asserts are about what it
 * collected. The preference's stored effect JSON, parsed by stored(), shows what was saved.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.toucheffect;

import com.android.billingclient.api.TestBilling;
import static hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.EditorScreens.closeAll;
import static hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.EditorScreens.listener;
import static hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.EditorScreens.open;
import static hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.EditorScreens.particleWallpaperInUse;
import static hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.EditorScreens.row;
import static hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.EditorScreens.userSubscribes;
import static hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.EditorScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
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
import com.prisanex.wplibrary.event.UpdateLwpTouchEffectEvent;
import com.prisanex.wplibrary.event.UpdateWallpaperServiceEvent;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.lwp.LwpDetailActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.subscribe.SubscribeActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.dialog.SetEffectBeforeWallPaperDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import host.DeviceGles20;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGles20.class)
public class TouchEditActivityTest {

    private WallPaperSharePreference preference;
    private final Posted posted = new Posted();

    @Before
    public void setUp() {
        // Set before any libGDX screen opens, because no native libGDX library exists for this
        // JVM.
        GdxNativesLoader.disableNativesLoading = true;
        TestBilling.reset();
        preference = AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
        // The default bus outlives this test instance; the unregister in tearDown keeps earlier
        // tests' Posted objects from collecting later posts.
        EventBus.getDefault().register(posted);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(posted);
        closeAll();
    }

    @Test
    public void listsNoneRippleAndEveryBundledTouchEffectAndHandsTheChoiceToThePreview() throws Exception {
        LwpDetailActivity preview = preview(creation());
        TouchEditActivity editor = touchEditor(preview);

        RecyclerView list = editor.findViewById(R.id.rv_particle_effect);
        // Seven rows: None, Ripple, then five bundled particle effects in rows 2 to 6. A particle
        // row's effect index is its row minus 2, so row 2 gives index 0 and row 6 gives index 4.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(editor.getString(R.string.effect_none_txt), label(list, 0));
        assertEquals(editor.getString(R.string.effect_ripple_txt), label(list, 1));
        assertTrue(label(list, 2).startsWith("Star"));

        // Another wallpaper of this app is in use: the choice goes back to the preview.
        particleWallpaperInUse();
        // Row 2 is the first particle effect (Star), so its index is 0.
        row(list, 2).performClick();
        editor.findViewById(R.id.ic_edit_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With another wallpaper of the app in use, OK posts one touch-effect update and no
        // service update, stores no config, and the preview's own config takes the choice.
        assertEquals(1, posted.touchUpdates.size());
        assertTrue(posted.updates.isEmpty());
        assertTrue(editor.isFinishing());
        ParticleAllNewConfig shown = listener(preview).getParticleConfig();
        assertTrue(shown.isParticleTouchEffectOpen());
        assertEquals(0, shown.getParticleTouchEffectIndex());
        assertNull(preference.getCurrentWpEffectConfig());
    }

    @Test
    public void okAsksToSetTheWallpaperFirstOrAppliesToTheWallpaperInUse() throws Exception {
        ParticleAllNewConfig creation = creation();
        LwpDetailActivity preview = preview(creation);

        // Not in use: the dialog asks to set the wallpaper, and its button opens the chooser.
        TouchEditActivity editor = touchEditor(preview);
        // Row 1 is Ripple.
        ripple(editor);
        editor.findViewById(R.id.ic_edit_ok).performClick();
        // The creation is not in use yet, so OK shows the set-wallpaper dialog instead of applying
        // the effect.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SetEffectBeforeWallPaperDialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_set_effect_set_wp).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.getAction());
        // The set button saves the creation with Ripple on and opens the chooser, yet posts
        // nothing on the bus.
        assertTrue(stored().isRippleTouchEffectOpen());
        assertTrue(posted.updates.isEmpty() && posted.touchUpdates.isEmpty());

        // The creation is the wallpaper in use: the wallpaper takes the new touch effect.
        preference.setCurrentWpEffectConfig(null);
        preference.setCurrentWpHaseCode(creation.hashCode());
        particleWallpaperInUse();
        // A fresh editor from the same preview, so it reads the new in-use state.
        editor = touchEditor(preview);
        ripple(editor);
        editor.findViewById(R.id.ic_edit_ok).performClick();
        // When the creation is in use, OK posts a single service update flagged as touch-effect
        // only, carrying Ripple, and also stores the config.
        assertEquals(1, posted.updates.size());
        assertTrue(posted.updates.get(0).isOnlayUpdateTouchEffect);
        assertTrue(posted.updates.get(0).config.isRippleTouchEffectOpen());
        assertTrue(stored().isRippleTouchEffectOpen());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void storeEffectsAndTouchEffectsPastTheFreeFiveNeedVip() throws Exception {
        // A store effect is set only by a VIP user: without VIP the dialog's button just closes.
        ParticleAllNewConfig store = creation();
        // setLwp(true) makes this a store effect, which only a VIP user may set.
        store.setLwp(true);
        TouchEditActivity editor = touchEditor(store);
        editor.findViewById(R.id.ic_edit_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_set_effect_set_wp).performClick();
        assertTrue(editor.isFinishing());
        // Without VIP the set button only closes the editor: no chooser is started and no config
        // is stored.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        assertNull(preference.getCurrentWpEffectConfig());

        // The fifth particle touch effect, Wave: row 6, past the free five.
        ShadowDialog.reset();
        editor = touchEditor(creation());
        RecyclerView list = editor.findViewById(R.id.rv_particle_effect);
        // The RecyclerView binds only rows near the visible area, so scrolling first makes row 6
        // present before it is read or clicked.
        list.scrollToPosition(6);
        assertTrue(label(list, 6).startsWith("Wave"));
        row(list, 6).performClick();
        editor.findViewById(R.id.ic_edit_ok).performClick();
        // Choosing a row past the free five and pressing OK opens the subscription screen for a
        // result, with no dialog, and the editor stays open.
        ShadowActivity.IntentForResult subscribe = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(SubscribeActivity.class.getName(), subscribe.intent.getComponent().getClassName());
        assertEquals(TouchEditActivity.REQUEST_CODE_SUBSCRIBE, subscribe.requestCode);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(editor.isFinishing());

        // Still not VIP after the subscription screen: nothing more happens.
        shadowOf(editor).receiveResult(subscribe.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(preference.getCurrentWpEffectConfig());

        // Once the user paid, OK goes on: the set dialog stores the creation with Wave and opens the chooser.
        userSubscribes(subscribe.intent);
        assertTrue(preference.isVipUser());
        // Once VIP is on, a successful result takes up the OK step again and shows the set dialog.
        shadowOf(editor).receiveResult(subscribe.intent, Activity.RESULT_OK, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SetEffectBeforeWallPaperDialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_set_effect_set_wp).performClick();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(editor).getNextStartedActivityForResult().intent.getAction());
        // The saved JSON names Wave's file, and its index is 4, which is row 6 minus the two fixed
        // rows.
        assertTrue(preference.getCurrentWpEffectConfig().contains("\"particleTouchEffectName\":\"Toucheffect_Wave.p\""));
        assertEquals(4, stored().getParticleTouchEffectIndex());
    }

    /**
     * Only the background file is set; every other field keeps ParticleAllNewConfig's defaults.
     */
    private static ParticleAllNewConfig creation() {
        ParticleAllNewConfig creation = new ParticleAllNewConfig();
        creation.setBgFileName("101.jpg");
        return creation;
    }

    /** The Mine tab's preview of a creation. */
    private static LwpDetailActivity preview(ParticleAllNewConfig config) throws Exception {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        LwpDetailActivity.startActivity(mine, config, LwpDetailActivity.PREVIEW_TYPE_MIEN, true);
        LwpDetailActivity preview = open(LwpDetailActivity.class, shadowOf(mine).getNextStartedActivityForResult().intent);
        // Waits until the preview has hidden its VIP tip before the test uses it.
        waitFor(() -> preview.findViewById(R.id.vip_tip_tv).getVisibility() == View.GONE);
        return preview;
    }

    /**
     * Opening the editor through the preview's touch-effect row, under REQUEST_CODE_PARTICLE_EDIT,
     * makes the preview the one that receives the editor's result.
     */
    private static TouchEditActivity touchEditor(LwpDetailActivity preview) {
        preview.findViewById(R.id.rl_touch_effect).performClick();
        ShadowActivity.IntentForResult started = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(TouchEditActivity.REQUEST_CODE_PARTICLE_EDIT, started.requestCode);
        return open(TouchEditActivity.class, started.intent);
    }

    /**
     * Opening the editor directly from a bare activity, with no preview behind it, tests the
     * editor on its own.
     */
    private static TouchEditActivity touchEditor(ParticleAllNewConfig config) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TouchEditActivity.lanuchActivity(host, config);
        return open(TouchEditActivity.class, shadowOf(host).getNextStartedActivityForResult().intent);
    }

    private static void ripple(TouchEditActivity editor) {
        row(editor.findViewById(R.id.rv_particle_effect), 1).performClick();
    }

    private static String label(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_touch_type_txt)).getText().toString();
    }

    /**
     * Parses the stored effect JSON back into a config; with nothing stored, Gson returns null.
     */
    private ParticleAllNewConfig stored() {
        return new Gson().fromJson(preference.getCurrentWpEffectConfig(), ParticleAllNewConfig.class);
    }

    /**
     * Keeps each posted event in the order it arrived, one list per event type.
     */
    public static class Posted {
        final List<UpdateWallpaperServiceEvent> updates = new ArrayList<>();
        final List<UpdateLwpTouchEffectEvent> touchUpdates = new ArrayList<>();

        @Subscribe
        public void onUpdate(UpdateWallpaperServiceEvent event) {
            updates.add(event);
        }

        @Subscribe
        public void onTouchUpdate(UpdateLwpTouchEffectEvent event) {
            touchUpdates.add(event);
        }
    }
}
