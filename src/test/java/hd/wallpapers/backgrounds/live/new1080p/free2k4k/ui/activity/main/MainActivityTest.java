/*
 * Drives MainActivity under Robolectric through a first launch, later launches, the bottom tabs
 * and the feedback action. Before each test, setUp clears the recorded analytics events, resets
 * the billing test state, pauses the choreographer, starts the stub store server from
 * stubs/store-data and takes the app's shared preferences; tearDown stops Glide and the server.
 * Time moves only through frames(), so the splash and dialog hand-overs happen only when a test
 * runs enough 16 ms frames. The helpers names() and event() read the recorded events, and answer()
 * clicks a button on the latest dialog.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.main;

import com.android.billingclient.api.TestBilling;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.amber.lib.statistical.EventAble;
import com.amber.lib.statistical.umeng.UmengEvent;
import com.android.billingclient.api.BillingClient;
import com.bumptech.glide.Glide;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.mine.MineFragment;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.StoreHost;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.SwpFragment;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.lwp.LwpFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import store.StoreServer;

/**
 * The launcher screen: the splash, the first open's guide and privacy step, later opens, and the
 * bottom tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The two storage permissions, in this order; the first test compares them as lists, so order
     * matters.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * A new server is started in setUp and stopped in tearDown, so each test gets its own.
     */
    private StoreServer store;
    /**
     * The tests read the open count and the VIP flag here, and one test raises the open count
     * before it launches.
     */
    private WallPaperSharePreference preference;

    @Before
    public void setUp() throws Exception {
        // Events pile up in the list held by the getInstance() object, so it is cleared first;
        // names() and event() then see only this test's events.
        UmengEvent.getInstance().getEvents().clear();
        TestBilling.reset();
        // Frames come as the clock is moved on, so that the splash's animations take their time.
        ShadowChoreographer.setPaused(true);
        StoreHost.giveAndroidId();
        store = StoreServer.start(new File("stubs/store-data"));
        preference = AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
    }

    @After
    public void tearDown() {
        // Glide is shut down after each test so that its state is not carried into the next one.
        Glide.tearDown();
        store.stop();
    }

    @Test
    public void theLauncherPlaysTheSplashThenTheFirstOpenShowsTheGuideThenPrivacyThenAsksForStorage() {
        // The launch intent comes from the package manager, so checking its class shows that the
        // manifest makes MainActivity the launcher.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs create, start, resume and the first layout before any frame is played.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Visibility is checked on the parent of the splash image and the guide pager, the
        // containers that are shown or hidden.
        View splash = (View) activity.findViewById(R.id.iv_splash_view).getParent();
        View guide = (View) activity.findViewById(R.id.guide_vp).getParent();
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals(View.GONE, guide.getVisibility());
        // Each test gets a fresh application, so this run is the first open: the count is 1, and
        // the event carries it as the string "1".
        assertEquals(1, preference.getOpenAppCount());
        assertEquals("1", event("open_app_count").params.get("count"));

        // The splash ends after 4 s and hands over at once: the privacy step waits for the guide.
        playSplash();
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // Five pages; the last one is the subscription, where an unpaid purchase keeps the guide.
        ViewPager pages = activity.findViewById(R.id.guide_vp);
        // Index 4 is the fifth and last page; with smoothScroll false the pager jumps there, and
        // idling lets the page-change callbacks run.
        assertEquals(5, pages.getAdapter().getCount());
        pages.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.indicator).getVisibility());
        assertTrue(names().contains("subscribe_first_guide_show"));
        activity.findViewById(R.id.subscribe_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first flow started in this test, read at index 0, must be the first-open
        // subscription SKU.
        assertEquals("firstopen_subscription", BillingClient.getLaunchedFlows().get(0).getSku());
        // The flow was started but no purchase completed, so the user is still not VIP and the
        // guide stays visible.
        assertFalse(preference.isVipUser());
        assertEquals(View.VISIBLE, guide.getVisibility());

        // Skip: the privacy dialog, then the storage permission.
        activity.findViewById(R.id.guide_skip_tv).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertTrue(names().contains("subscribe_first_skip"));
        // Accepting privacy leads straight to the storage permission request read next.
        answer(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(request.requestedPermissions));
    }

    @Test
    public void laterOpensAskPrivacyUntilAnsweredAndThenShowTheMainScreenRightAfterTheSplash() {
        // One extra open is recorded before launch, so this run takes the later-open path; the
        // guide pager is not in its layout, as the null lookup shows.
        preference.addOpenAppCount();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(second.findViewById(R.id.guide_vp));
        playSplash();
        // Refused: asked once more, and the main screen shows whatever the answer.
        answer(DialogInterface.BUTTON_NEGATIVE);
        View splash = (View) second.findViewById(R.id.iv_splash_view).getParent();
        assertEquals(View.VISIBLE, splash.getVisibility());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, splash.getVisibility());
        // Later opens accept privacy without asking for storage.
        assertNull(shadowOf(second).getLastRequestedPermission());

        // The latest dialog is cleared, so the null check below can only see a dialog raised by
        // the third launch.
        ShadowDialog.reset();
        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        playSplash();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, ((View) third.findViewById(R.id.iv_splash_view).getParent()).getVisibility());
        // Translation 0 means the main screen's slide into place has ended within the 5000 ms
        // played.
        assertEquals(0f, third.findViewById(R.id.main_viewpager).getTranslationY(), 0f);
    }

    @Test
    public void theBottomTabsAreWallpapersLiveAndMineAndTheWallpaperTabOpensOnFeatured() {
        // 100 ms is played as 7 frames (100 / 16 + 1), so the pagers and fragments finish their
        // first layout.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        frames(100);
        TabLayout tabs = activity.findViewById(R.id.main_tablayout);
        ViewPager pager = activity.findViewById(R.id.main_viewpager);
        List<String> titles = new ArrayList<>();
        // Titles are read from each tab's custom view, not from the tab's own text.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_tab)).getText().toString());
        }
        assertEquals(Arrays.asList("Wallpapers", "Live", "Mine"), titles);
        assertTrue(((MainActivity.MyPagerAdapter) pager.getAdapter()).getItem(MainActivity.STORE_SWP_INDEX) instanceof SwpFragment);
        assertTrue(((MainActivity.MyPagerAdapter) pager.getAdapter()).getItem(MainActivity.STORE_LWP_INDEX) instanceof LwpFragment);
        assertTrue(((MainActivity.MyPagerAdapter) pager.getAdapter()).getItem(MainActivity.STORE_MINE_INDEX) instanceof MineFragment);
        assertEquals(MainActivity.STORE_SWP_INDEX, pager.getCurrentItem());
        ViewPager wallpaperPages = activity.findViewById(R.id.swp_viewpager);
        // The wallpaper tab holds its own pager, and that pager's current page must be titled
        // Featured.
        assertEquals("Featured", wallpaperPages.getAdapter().getPageTitle(wallpaperPages.getCurrentItem()).toString());

        tabs.getTabAt(MainActivity.STORE_LWP_INDEX).select();
        assertEquals(MainActivity.STORE_LWP_INDEX, pager.getCurrentItem());
        // The newest event is the last in the list, so it is the one logged by selecting the Live
        // tab.
        assertEquals("store_pv_Livewallpapers", names().get(names().size() - 1));
        tabs.getTabAt(MainActivity.STORE_MINE_INDEX).select();
        assertEquals(MainActivity.STORE_MINE_INDEX, pager.getCurrentItem());
        assertTrue(tabs.getTabAt(MainActivity.STORE_MINE_INDEX).getCustomView().findViewById(R.id.img_tab).isSelected());
    }

    @Test
    public void feedbackOnADeviceWithNoMailAppOpensNothing() {
        // As on a device, starting an activity that nothing answers throws.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The presenter is called directly; if the call threw, the test would fail, so this also
        // checks that no failure escapes.
        activity.mPresenter.onTransferToFeedback();
        assertNull(StoreHost.nextStartedActivity());
    }

    /** The splash's 4 s, the 400 ms hand-over and the main screen's slide into place. */
    private static void playSplash() {
        // 5000 ms is played as 313 frames of 16 ms (5008 ms), which is more than 4000 + 400 ms
        // plus the slide.
        frames(5000);
    }

    /** Runs the main looper frame by frame for ms. */
    private static void frames(int ms) {
        // ms / 16 + 1 steps make at least ms pass: 100 ms gives 7 steps, or 112 ms. While the
        // choreographer is paused, each step yields one frame.
        for (int i = 0; i < ms / 16 + 1; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Clicks a button on the latest dialog and then plays 500 ms of frames for the hand-over. If
     * no dialog exists this throws a NullPointerException, and a dialog that is not an AlertDialog
     * fails the cast.
     */
    private static void answer(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(button).performClick();
        frames(500);
    }

    /**
     * Names come back in recorded order; the Live-tab check relies on this by reading the last
     * one.
     */
    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (EventAble.Event event : UmengEvent.getInstance().getEvents()) {
            names.add(event.name);
        }
        return names;
    }

    /**
     * Returns the first event with this name. A missing event fails the test with its name rather
     * than with a NullPointerException.
     */
    private static EventAble.Event event(String name) {
        for (EventAble.Event event : UmengEvent.getInstance().getEvents()) {
            if (event.name.equals(name)) {
                return event;
            }
        }
        throw new AssertionError("no event " + name);
    }
}
