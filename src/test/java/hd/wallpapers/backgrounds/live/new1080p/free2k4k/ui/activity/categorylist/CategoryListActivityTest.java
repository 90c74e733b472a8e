/*
 * Opens the category list through startCategoryListActivity and the intent it starts, against a
 * StoreServer. It checks paging, opening a wallpaper and recovery from a failed first load. With a
 * 30-wallpaper catalogue the first page holds 24, upward drags load the other 6, and then the
 * no-more footer shows. A click opens the detail screen for the clicked wallpaper, whose id is
 * 1000 plus its adapter position.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.categorylist;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import store.StoreServer;

/**
 * The category list against the store's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryListActivityTest {

    /**
     * Holds the generated catalogue; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Null until a test starts it, which is why tearDown checks it.
     */
    private StoreServer store;

    @Before
    public void setUp() {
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
    public void pagesThroughTheCategoryAndAWallpaperOpensItsDetail() throws Exception {
        // Thirty wallpapers: more than the first page of 24.
        store = StoreServer.start(StoreHost.catalogue(folder.getRoot(), 30, false));
        CategoryListActivity activity = open("nature");
        assertEquals("Nature", ((TextView) activity.findViewById(R.id.tv_category_list_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.category_list_rl_recyclerview);
        StoreHost.idleUntil(() -> list.getAdapter().getItemCount() == 24);
        assertEquals(24, list.getAdapter().getItemCount());

        View refresh = activity.findViewById(R.id.category_list_rf_refreshLayout);
        View noMore = activity.findViewById(R.id.loading_tv_no_more);
        // Each -400 px drag pulls up for the next page. The loop stops once the no-more footer
        // shows, and is capped at ten tries so that a stuck load fails the assertions below rather
        // than looping.
        for (int i = 0; i < 10 && noMore.getVisibility() != View.VISIBLE; i++) {
            StoreHost.drag(refresh, -400);
            StoreHost.idleUntil(() -> list.getAdapter().getItemCount() == 30 || noMore.getVisibility() == View.VISIBLE);
        }
        assertEquals(30, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, noMore.getVisibility());

        // Clicks the first child on screen, which after scrolling need not be adapter position 0,
        // so its position is read back for the id check.
        list.findViewHolderForAdapterPosition(list.getChildAdapterPosition(list.getChildAt(0))).itemView.performClick();
        Intent detail = StoreHost.nextStartedActivity();
        assertEquals(WallPaperDetailActivity.class.getName(), detail.getComponent().getClassName());
        AmberCategoryEntity entity = (AmberCategoryEntity) detail.getSerializableExtra(WallPaperDetailActivity.CATEGORY_DETAIL);
        // For example, if the first visible child is at position 5, the expected id is "1005".
        assertEquals(String.valueOf(1000 + list.getChildAdapterPosition(list.getChildAt(0))), entity.getId());
    }

    @Test
    public void aFirstPageThatFailsShowsTheFailureViewAndReloadLoadsIt() throws Exception {
        // The first load must fail, so the store is unreachable while the activity opens;
        // reachability is restored in finally even if the wait times out.
        StoreHost.storeUnreachable();
        CategoryListActivity activity;
        View failed;
        try {
            activity = open("City");
            failed = activity.findViewById(R.id.category_list_load_failed);
            StoreHost.idleUntil(() -> failed.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, failed.getVisibility());
        } finally {
            StoreHost.storeReachableAgain();
        }
        // Started only after the failure, so that reload gets the stub data, whose two entries
        // fill the list.
        store = StoreServer.start(new File("stubs/store-data"));
        activity.findViewById(R.id.load_failed_tv_reload).performClick();
        RecyclerView list = activity.findViewById(R.id.category_list_rl_recyclerview);
        StoreHost.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // A successful reload hides the failure view.
        assertEquals(View.GONE, failed.getVisibility());
    }

    private static CategoryListActivity open(String key) {
        CategoryListActivity.startCategoryListActivity(RuntimeEnvironment.getApplication(), key);
        Intent intent = StoreHost.nextStartedActivity();
        // Builds the activity from the intent that the start helper put in the started-activity
        // queue.
        return Robolectric.buildActivity(CategoryListActivity.class, intent).setup().get();
    }
}
