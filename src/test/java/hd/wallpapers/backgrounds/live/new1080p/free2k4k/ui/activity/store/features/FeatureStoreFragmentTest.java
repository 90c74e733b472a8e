/*
 * Checks FeatureStoreFragment against a StoreServer: the first page and a tap into the detail,
 * paging by pulling up until a "no more" toast, the footer closing when the network is gone, and
 * the failure view with its reload. Views are found from the refresh layout's root view, so
 * siblings such as the loading animation and the failure view can be reached. Each test starts its
 * own server; the failure test starts one only after the failed load, which is why tearDown checks
 * for null.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.features;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.prisanex.wplibrary.entities.AmberCategoryEntity;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.detail.WallPaperDetailActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.StoreHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import store.StoreServer;

/**
 * The featured tab against the store's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureStoreFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Null until a test starts it; the unreachable-store test leaves it null while the failure is
     * shown.
     */
    private StoreServer store;

    @Before
    public void setUp() {
        // No server is started here, since each test chooses its own data or none at all.
        StoreHost.giveAndroidId();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        if (store != null) {
            store.stop();
        }
    }

    @Test
    public void aPageOfFeaturedWallpapersEachOpeningItsDetail() throws Exception {
        store = StoreServer.start(new File("stubs/store-data"));
        // getRootView lets the test reach views outside the refresh layout, such as the loading
        // animation.
        View root = StoreHost.show(new FeatureStoreFragment()).findViewById(R.id.main_rf_refreshLayout).getRootView();
        RecyclerView list = root.findViewById(R.id.main_rl_recyclerview);
        StoreHost.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        // The loading animation is hidden once the first page has arrived.
        assertEquals(View.GONE, root.findViewById(R.id.main_lottie_loading).getVisibility());

        // The tap on position 1 opens the detail carrying category entity id 103.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = StoreHost.nextStartedActivity();
        assertEquals(WallPaperDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", ((AmberCategoryEntity) detail.getSerializableExtra(WallPaperDetailActivity.CATEGORY_DETAIL)).getId());
    }

    @Test
    public void loadMoreAddsTheNextPageUntilThereIsNoMore() throws Exception {
        // Thirty generated wallpapers, more than fit in one page.
        store = StoreServer.start(StoreHost.catalogue(folder.getRoot(), 30, false));
        View root = StoreHost.show(new FeatureStoreFragment()).findViewById(R.id.main_rf_refreshLayout).getRootView();
        View refresh = root.findViewById(R.id.main_rf_refreshLayout);
        RecyclerView list = root.findViewById(R.id.main_rl_recyclerview);
        // One page holds 24 of the 30.
        StoreHost.idleUntil(() -> list.getAdapter().getItemCount() == 24);
        assertEquals(24, list.getAdapter().getItemCount());

        // canScrollVertically(1) asks about scrolling down; the test pulls up until the list's end
        // is reached and load-more starts.
        while (list.canScrollVertically(1)) {
            StoreHost.drag(refresh, -400);
        }
        // The second page adds the remaining six: 24 + 6 = 30.
        StoreHost.idleUntil(() -> list.getAdapter().getItemCount() == 30);
        assertEquals(30, list.getAdapter().getItemCount());

        String noMore = RuntimeEnvironment.getApplication().getString(R.string.no_more_data_to_explorer);
        // Up to five more pulls, each waiting for the "no more" toast, which ends the loop once it
        // appears.
        for (int i = 0; i < 5 && !noMore.equals(ShadowToast.getTextOfLatestToast()); i++) {
            StoreHost.drag(refresh, -400);
            StoreHost.idleUntil(() -> noMore.equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(noMore, ShadowToast.getTextOfLatestToast());
        // Reaching the end adds nothing: the count stays at 30.
        assertEquals(30, list.getAdapter().getItemCount());
    }

    @Test
    public void loadMoreWithoutANetworkClosesTheFooter() throws Exception {
        store = StoreServer.start(StoreHost.catalogue(folder.getRoot(), 30, false));
        View root = StoreHost.show(new FeatureStoreFragment()).findViewById(R.id.main_rf_refreshLayout).getRootView();
        View refresh = root.findViewById(R.id.main_rf_refreshLayout);
        RecyclerView list = root.findViewById(R.id.main_rl_recyclerview);
        StoreHost.idleUntil(() -> list.getAdapter().getItemCount() == 24);
        // Both pages are loaded and the list is scrolled to its end before the network is taken
        // away.
        while (list.canScrollVertically(1)) {
            StoreHost.drag(refresh, -400);
        }
        StoreHost.idleUntil(() -> list.getAdapter().getItemCount() == 30);
        while (list.canScrollVertically(1)) {
            StoreHost.drag(refresh, -400);
        }
        // translationY back at 0 means the footer has closed and the list is back in place.
        StoreHost.idleUntil(() -> list.getTranslationY() == 0);

        // At the end of the list, the network goes, and the user pulls up.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the device reports no connection before the next pull.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StoreHost.drag(refresh, -400);
        StoreHost.idleUntil(() -> list.getTranslationY() == 0);
        // The footer closed, and the list sits in its place again.
        assertEquals(0f, list.getTranslationY(), 0f);
    }

    @Test
    public void aStoreThatCantBeReachedShowsTheFailureViewAndReloadLoadsAgain() throws Exception {
        // Makes the store unreachable before the tab is shown, so the first load fails.
        StoreHost.storeUnreachable();
        View root;
        try {
            root = StoreHost.show(new FeatureStoreFragment()).findViewById(R.id.main_rf_refreshLayout).getRootView();
            View failed = root.findViewById(R.id.main_store_load_failed);
            StoreHost.idleUntil(() -> failed.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, failed.getVisibility());
            assertEquals(View.GONE, root.findViewById(R.id.main_lottie_loading).getVisibility());
        } finally {
            // Restored in finally, so a failed assertion above cannot leave the store unreachable
            // for later tests.
            StoreHost.storeReachableAgain();
        }

        // The server is started only now, after the failure, so the reload below has something to
        // reach.
        store = StoreServer.start(new File("stubs/store-data"));
        root.findViewById(R.id.load_failed_tv_reload).performClick();
        RecyclerView list = root.findViewById(R.id.main_rl_recyclerview);
        StoreHost.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        // A successful reload hides the failure view again.
        assertEquals(View.GONE, root.findViewById(R.id.main_store_load_failed).getVisibility());
    }
}
