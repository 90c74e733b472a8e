/*
 * Runs the live-wallpaper preview activity under Robolectric with a GLES20 shadow and libGDX
 * natives disabled. Before each test a local store server starts, test billing is reset and the
 * event log cleared. One test goes from the Lwp store page through an item click into the preview
 * and checks that missing effects are downloaded, unzipped under their hashes and saved as a
 * config. It then checks that Apply sends a non-VIP user to subscribe and, after subscribing,
 * opens the live-wallpaper chooser. The other previews a Mine-tab creation, checks its bundled
 * effects are copied, and has Apply post an UpdateWallpaperServiceEvent to the running wallpaper,
 * which Posted captures on the default EventBus.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.lwp;

import com.android.billingclient.api.TestBilling;
import static hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.EditorScreens.closeAll;
import static hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.EditorScreens.eventNames;
import static hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.EditorScreens.open;
import static hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.EditorScreens.opened;
import static hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.EditorScreens.particleServiceRunning;
import static hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.EditorScreens.particleWallpaperInUse;
import static hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.EditorScreens.userSubscribes;
import static hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.EditorScreens.waitFor;
import static hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.EditorScreens.waitWithoutMainThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amber.lib.statistical.umeng.UmengEvent;
import com.android.billingclient.api.BillingClient;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.google.gson.Gson;
import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.effects.ParticleAllNewConfig;
import com.prisanex.wplibrary.effects.StickyInfo;
import com.prisanex.wplibrary.event.UpdateWallpaperServiceEvent;
import com.prisanex.wplibrary.pdownload.ParticleUnzipManger;
import com.prisanex.wplibrary.permission.PermissionProxy;
import com.prisanex.wplibrary.service.wallpaper.GdxWallpaperService;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.lwp.LwpPreviewItemAdapter;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.lwp.LwpStoreContract;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.lwp.LwpStorePresenter;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.lwp.ParticlePreviewConfigBean;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.subscribe.SubscribeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import host.DeviceGles20;
import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGles20.class)
public class LwpDetailActivityTest {

    private StoreServer store;
    private Application app;
    private AmberAppComponent component;
    private WallPaperSharePreference preference;
    /**
     * Collects posted update events; JUnit makes a new test instance per test, so each test starts
     * with an empty list.
     */
    private final Posted posted = new Posted();

    @Before
    public void setUp() throws Exception {
        // Set before anything touches libGDX, so it does not try to load native libraries in the
        // test JVM.
        GdxNativesLoader.disableNativesLoading = true;
        store = StoreServer.start(new File("stubs/store-data"));
        app = RuntimeEnvironment.getApplication();
        // A device has an Android ID and the user granted storage.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Billing and the event log outlive a single test, so both are cleared; the tests assert
        // on VIP status and on logged event names.
        TestBilling.reset();
        UmengEvent.getInstance().getEvents().clear();
        component = AmberWallpaperApplication.get().getAppComponent();
        preference = component.provideSharePreference();
        // Registered here and unregistered in tearDown, so one test's listener does not keep
        // receiving events in later tests.
        EventBus.getDefault().register(posted);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(posted);
        // Screens opened through the EditorScreens helpers are closed before the store server
        // stops.
        closeAll();
        store.stop();
    }

    @Test
    public void storeEffectIsDownloadedSavedAndAppliedOnceTheUserIsVip() throws Exception {
        // The Lwp tab: its first page from the store, then a tap on the first live wallpaper.
        final List<List<ParticlePreviewConfigBean.DataBean>> pages = new ArrayList<>();
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // StoreTab records each page the presenter delivers; main serves as the activity the
        // PermissionProxy is built on.
        LwpStorePresenter presenter = new LwpStorePresenter(app, new PermissionProxy(main), new StoreTab(pages), component.provideAmberHttp());
        presenter.loadFirstPageStoreData();
        // Polls until the presenter has delivered the first page.
        waitFor(() -> !pages.isEmpty());
        ParticlePreviewConfigBean.DataBean bean = pages.get(0).get(0);
        LwpPreviewItemAdapter adapter = new LwpPreviewItemAdapter(app, presenter);
        adapter.updateDataBeanNotifyChanged(pages.get(0));
        // The holder is created on a plain FrameLayout parent and bound by hand, so the first item
        // can be clicked without a RecyclerView.
        LwpPreviewItemAdapter.TestVideoPlayer item = adapter.onCreateViewHolder(new FrameLayout(main), 0);
        adapter.onBindViewHolder(item, 0);
        item.itemView.performClick();
        // The adapter was given app as its context, so the started intent is read from the
        // application's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LwpDetailActivity.class.getName(), intent.getComponent().getClassName());

        // The effects it lacks come from the store as one zip, unzipped under their hashes.
        ActivityController<LwpDetailActivity> controller = Robolectric.buildActivity(LwpDetailActivity.class, intent).create();
        // The download's result reaches the screen on the screen's own thread.
        waitWithoutMainThread(() -> eventNames().contains("dev_particle_download_success"));
        // The detail-view event is not logged at create; it appears only once start, resume and
        // visible have run.
        assertFalse(eventNames().contains("item_detail_live"));
        LwpDetailActivity activity = opened(controller.start().resume().visible().get());
        assertTrue(eventNames().contains("item_detail_live"));
        ParticlePreviewConfigBean.DataBean.ExtraBean.ConfigBean storeConfig = bean.getExtra().getConfig();
        // Expected effects: every overlay particle, the first sticker and the touch effect, each
        // checked on disk after unzipping.
        List<String> effects = new ArrayList<>(storeConfig.getOverlayParticleNames());
        effects.add(storeConfig.getStickyOutputInfos().get(0).getStickyName());
        effects.add(storeConfig.getParticleTouchEffectName());
        ParticleUnzipManger unzip = component.provideParticleDownloadUnzipManger();
        File ef = new File(Environment.getExternalStorageDirectory(), "amberPic/zip/ef");
        for (String effect : effects) {
            // Names carry a .p suffix, but hashes are looked up by bare name; each effect is
            // stored as ef/<hash>/<hash>.p.
            String hash = unzip.getParticleHash4Name(effect.replace(".p", ""));
            assertTrue(effect, new File(ef, hash + "/" + hash + ".p").isFile());
        }
        // The background image sits directly in amberPic/zip under its image hash code, matching
        // the bgFileName checked below.
        assertTrue(new File(ef.getParentFile(), storeConfig.getImgHashCode()).isFile());

        // The config is built from the store's and saved under the store id.
        ParticleAllNewConfig saved = component.provideDataBaseTools().getWallpaperById(String.valueOf(bean.getId()));
        assertTrue(saved.isLwp());
        // bgFileName is relative to amberPic: zip/<imgHashCode>.
        assertEquals("zip" + File.separator + storeConfig.getImgHashCode(), saved.getBgFileName());
        assertEquals(storeConfig.getOverlayParticleNames(), saved.getOverlayParticleNames());
        assertEquals(1, saved.getStickyOutputInfos().size());
        assertEquals(bean.getPreview_image_url(), saved.getConverPath());
        TextView apply = activity.findViewById(R.id.btn_apply);
        // The VIP tip is shown for this store effect while the user is not VIP.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vip_tip_tv).getVisibility());

        // Without VIP, Apply opens the subscription and changes nothing.
        apply.performClick();
        ShadowActivity.IntentForResult subscribe = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SubscribeActivity.class.getName(), subscribe.intent.getComponent().getClassName());
        // Started for result, so the subscription's return comes back to this activity through the
        // request code.
        assertEquals(LwpDetailActivity.SUBSCRIBE_REQUEST_CODE, subscribe.requestCode);
        // Nothing was applied yet: no effect config, hash 0 and no update event.
        assertNull(preference.getCurrentWpEffectConfig());
        assertEquals(0, preference.getCurrentWpHashCode());
        assertTrue(posted.updates.isEmpty());

        // The user subscribes; back on the preview the effect is applied: the system's chooser opens.
        userSubscribes(subscribe.intent);
        assertTrue(preference.isVipUser());
        // With VIP granted, the RESULT_OK for the subscribe request resumes the apply and launches
        // the chooser.
        shadowOf(activity).receiveResult(subscribe.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.getAction());
        assertEquals(new ComponentName(app, GdxWallpaperService.class),
                chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The effect config is already stored as JSON once the chooser opens, before the user
        // confirms; it is compared with the saved config by hashCode after a Gson round trip.
        assertEquals(saved.hashCode(), new Gson().fromJson(preference.getCurrentWpEffectConfig(), ParticleAllNewConfig.class).hashCode());

        // The user sets it there.
        particleWallpaperInUse();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals(app.getString(R.string.wallpaper_setted), apply.getText().toString());
        // The current hash now equals the saved config's hash; this path posts no update event.
        assertEquals(saved.hashCode(), preference.getCurrentWpHashCode());
        assertTrue(posted.updates.isEmpty());
    }

    @Test
    public void savedCreationGetsItsBundledEffectsCopiedAndUpdatesTheRunningWallpaper() throws Exception {
        // One overlay index (0) and one sticker; the overlay name is resolved from the index, as
        // the later check for Overlay_Snow_SZ.p shows.
        ParticleAllNewConfig creation = new ParticleAllNewConfig();
        creation.setBgFileName("101.jpg");
        creation.setOverlayFunctionOpen(true);
        creation.getOverlayParticleIndexs().add(0);
        creation.setStickyFunctionOpen(true);
        StickyInfo heart = new StickyInfo();
        heart.stickyName = "Sticker_area_Heart.p";
        creation.getStickyOutputInfos().add(heart);

        // The Mine tab previews the creation.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        // PREVIEW_TYPE_MIEN previews a creation; the start uses REVIEW_REQUEST_CODE, checked
        // below.
        LwpDetailActivity.startActivity(mine, creation, LwpDetailActivity.PREVIEW_TYPE_MIEN, true);
        ShadowActivity.IntentForResult started = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(LwpDetailActivity.REVIEW_REQUEST_CODE, started.requestCode);
        LwpDetailActivity activity = open(LwpDetailActivity.class, started.intent);

        // The bundled effects are copied under their hashes, the effect file named by its hash.
        ParticleUnzipManger unzip = component.provideParticleDownloadUnzipManger();
        // Effect folders are named by hash, so the paths are computed through the unzip manager.
        final File snow = effectFolder(unzip, "Overlay_Snow_SZ");
        final File sticker = effectFolder(unzip, "Sticker_area_Heart");
        // A creation shows no VIP tip; the copied files are checked only after the tip is hidden.
        waitFor(() -> activity.findViewById(R.id.vip_tip_tv).getVisibility() == View.GONE);
        assertTrue(new File(snow, snow.getName() + ".p").isFile());
        assertTrue(new File(sticker, sticker.getName() + ".p").isFile());
        // The snow folder holds more than its .p file.
        assertTrue(snow.list().length > 1);

        // A creation needs no VIP; with the wallpaper running, Apply updates it.
        particleServiceRunning();
        TextView apply = activity.findViewById(R.id.btn_apply);
        apply.performClick();
        // Neither the subscription nor the chooser is started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // Exactly one event, carrying the full config rather than a touch-effect-only update.
        assertEquals(1, posted.updates.size());
        ParticleAllNewConfig applied = posted.updates.get(0).config;
        assertFalse(posted.updates.get(0).isOnlayUpdateTouchEffect);
        assertEquals("101.jpg", applied.getBgFileName());
        assertEquals("Overlay_Snow_SZ.p", applied.getOverlayParticleNames().get(0));
        // The preference's hash and JSON config both match the posted config.
        assertEquals(applied.hashCode(), preference.getCurrentWpHashCode());
        assertEquals(applied.hashCode(), new Gson().fromJson(preference.getCurrentWpEffectConfig(), ParticleAllNewConfig.class).hashCode());
        assertEquals(app.getString(R.string.wallpaper_setted), apply.getText().toString());
        assertSame(applied, posted.updates.get(0).config);
    }

    private static File effectFolder(ParticleUnzipManger unzip, String name) {
        // Resolves to amberPic/zip/ef/<hash of name> under external storage.
        return new File(Environment.getExternalStorageDirectory(), "amberPic/zip/ef/" + unzip.getParticleHash4Name(name));
    }

    /** The Lwp tab's side of its presenter. */
    private static class StoreTab implements LwpStoreContract.BaseView {
        /**
         * Shared with the test; each delivered page is appended.
         */
        private final List<List<ParticlePreviewConfigBean.DataBean>> pages;

        StoreTab(List<List<ParticlePreviewConfigBean.DataBean>> pages) {
            this.pages = pages;
        }

        /**
         * The test checks only delivered pages, so the other callbacks do nothing.
         */
        @Override
        public void loadRequestDataSuccessFull() {
        }

        @Override
        public void onNoMoreData() {
        }

        @Override
        public void refreshStoreData(List<ParticlePreviewConfigBean.DataBean> dataBeans) {
            // Copied so a recorded page keeps its contents whatever later happens to the list the
            // presenter passed in.
            pages.add(new ArrayList<>(dataBeans));
        }
    }

    public static class Posted {
        /**
         * Events in arrival order; the tests read index 0.
         */
        final List<UpdateWallpaperServiceEvent> updates = new ArrayList<>();

        @Subscribe
        public void onUpdate(UpdateWallpaperServiceEvent event) {
            updates.add(event);
        }
    }
}
