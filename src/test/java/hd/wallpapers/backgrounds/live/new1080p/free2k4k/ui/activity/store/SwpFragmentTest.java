/*
 * Tests the store's wallpaper tab, a SwpFragment with a pager of album, featured and category
 * pages, hosted by StoreHost.show while a StoreServer serves the stubs data folder. It checks the
 * first page shown and the page-view events recorded through UmengEvent. It checks the
 * colour-picker and VIP buttons. It checks that the featured page's list slides sideways when
 * another page is chosen, both after the fragment's view is rebuilt and after the activity is
 * recreated. The shown helper searches the fragment managers recursively for the page whose view
 * sits in the pager.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.amber.lib.statistical.EventAble;
import com.amber.lib.statistical.umeng.UmengEvent;
import com.bumptech.glide.Glide;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.utils.ConvertUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.color.ColorPickFilterActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.album.AlbumStoreFragment;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.category.CategoryStoreFragment;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.features.FeatureStoreFragment;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.subscribe.SubscribeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import store.StoreServer;

/**
 * The wallpaper tab: its three pages in a pager, over the store's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SwpFragmentTest {

    /**
     * Started on the stubs data folder before each test and stopped after it.
     */
    private StoreServer store;

    @Before
    public void setUp() throws Exception {
        // Emptied first so that the event-name checks see only this test's events.
        UmengEvent.getInstance().getEvents().clear();
        // Sets the Android ID setting before any fragment asks the store.
        StoreHost.giveAndroidId();
        store = StoreServer.start(new File("stubs/store-data"));
    }

    @After
    public void tearDown() {
        // Releases Glide's shared instance so image loads do not carry over into the next test.
        Glide.tearDown();
        store.stop();
    }

    @Test
    public void opensOnFeaturedWithItsThreePagesAndReportsEachPageShown() {
        AppCompatActivity activity = StoreHost.show(new SwpFragment());
        ViewPager pager = activity.findViewById(R.id.swp_viewpager);
        assertEquals(SwpFragment.STORE_FEATURE_INDEX, pager.getCurrentItem());
        assertEquals("Featured", pager.getAdapter().getPageTitle(SwpFragment.STORE_FEATURE_INDEX).toString());
        // Each of the three page fragments exists with its view placed in the pager.
        assertNotNull(shown(pager, activity.getSupportFragmentManager(), AlbumStoreFragment.class));
        assertNotNull(shown(pager, activity.getSupportFragmentManager(), FeatureStoreFragment.class));
        assertNotNull(shown(pager, activity.getSupportFragmentManager(), CategoryStoreFragment.class));

        pager.setCurrentItem(SwpFragment.STORE_ALBUM_INDEX);
        pager.setCurrentItem(SwpFragment.STORE_CATEGORY_INDEX);
        List<String> names = new ArrayList<>();
        // Only store_pv_ events are kept. The first must be featured, and the last two must follow
        // the two page changes in order.
        for (EventAble.Event event : UmengEvent.getInstance().getEvents()) {
            if (event.name.startsWith("store_pv_")) {
                names.add(event.name);
            }
        }
        assertEquals("store_pv_featured", names.get(0));
        assertEquals(Arrays.asList("store_pv_album", "store_pv_categories"), names.subList(names.size() - 2, names.size()));
    }

    @Test
    public void theColourPickerLosesItsRedPointOnceTappedAndVipOpensTheSubscription() {
        AppCompatActivity activity = StoreHost.show(new SwpFragment());
        ImageView colorPick = activity.findViewById(R.id.main_iv_color_pick);
        // Before any tap, the picker shows the red-point icon.
        assertEquals(R.mipmap.ic_color_pick_search_red_point, shadowOf(colorPick.getDrawable()).getCreatedFromResId());

        colorPick.performClick();
        assertEquals(ColorPickFilterActivity.class.getName(), StoreHost.nextStartedActivity().getComponent().getClassName());
        assertEquals(R.mipmap.ic_color_pick_search, shadowOf(colorPick.getDrawable()).getCreatedFromResId());
        // The tap starts the colour filter screen, switches the icon and records the tap in the
        // preference store.
        assertTrue(AmberWallpaperApplication.get().getAppComponent().provideSharePreference().getColorPickIconClick());

        // The VIP button is looked up from the window's root view rather than inside the tab
        // layout.
        activity.findViewById(R.id.swp_tablayout).getRootView().findViewById(R.id.main_iv_vip).performClick();
        assertEquals(SubscribeActivity.class.getName(), StoreHost.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void itsViewMadeAgainShowsTheSameThreePagesAndSlidesThem() {
        SwpFragment swp = new SwpFragment();
        AppCompatActivity activity = StoreHost.show(swp);
        // Detaching and attaching destroys and rebuilds the fragment's view while the fragment
        // itself stays.
        activity.getSupportFragmentManager().beginTransaction().detach(swp).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(swp).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = activity.findViewById(R.id.swp_viewpager);
        // The rebuilt view still has an adapter with 3 pages.
        assertEquals(3, pager.getAdapter().getCount());
        assertSlides(activity, pager);
    }

    @Test
    public void aRestoredActivitySlidesThePagesItShows() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SwpFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreate replaces the activity, and its fragment manager restores the SwpFragment into
        // the new one, which controller.get() now returns.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        AppCompatActivity activity = controller.get();
        assertSlides(activity, (ViewPager) activity.findViewById(R.id.swp_viewpager));
    }

    /** Choosing categories slides the featured page shown a little to the left, and album to the right. */
    private static void assertSlides(AppCompatActivity activity, ViewPager pager) {
        // The featured page is captured before the pages change, and its list's translation is
        // read after each change.
        FeatureStoreFragment featured = shown(pager, activity.getSupportFragmentManager(), FeatureStoreFragment.class);
        pager.setCurrentItem(SwpFragment.STORE_CATEGORY_INDEX);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a one-second idle, choosing categories leaves the featured list at −60 dp
        // converted to pixels.
        assertEquals(-ConvertUtils.dip2px(activity, 60), featured.getView().findViewById(R.id.main_rl_recyclerview).getTranslationX(), 0f);
        pager.setCurrentItem(SwpFragment.STORE_ALBUM_INDEX);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Choosing album afterwards moves it to +60 dp.
        assertEquals(ConvertUtils.dip2px(activity, 60), featured.getView().findViewById(R.id.main_rl_recyclerview).getTranslationX(), 0f);
    }

    /** The page of this type that the pager shows, in whichever manager holds it. */
    private static <T extends Fragment> T shown(ViewPager pager, FragmentManager manager, Class<T> type) {
        // Pages may live in a child manager of the SwpFragment, so the search descends into every
        // added fragment's child manager. It returns null when no match is found.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null && fragment.getView().getParent() == pager) {
                return type.cast(fragment);
            }
            if (fragment.isAdded()) {
                T page = shown(pager, fragment.getChildFragmentManager(), type);
                if (page != null) {
                    return page;
                }
            }
        }
        return null;
    }
}
