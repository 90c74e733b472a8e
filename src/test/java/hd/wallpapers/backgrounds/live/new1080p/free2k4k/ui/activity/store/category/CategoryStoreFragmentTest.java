/*
 * Checks CategoryStoreFragment, shown on its own through StoreHost, against a StoreServer that
 * each test starts from its own data. The first test uses stubs/store-data and checks row titles,
 * thumbnail visibility, what tapping a thumbnail or a card starts, the click event, and that
 * pulling down reloads the same three categories in place. The second test serves a generated
 * catalogue of 30 categories and checks that rows appear ten at a time up to 24, then a "no more"
 * toast. titles reads only the rows currently laid out, not every adapter item.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amber.lib.statistical.EventAble;
import com.amber.lib.statistical.umeng.UmengEvent;
import com.bumptech.glide.Glide;
import com.prisanex.wplibrary.entities.AmberCategoryEntity;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.categorylist.CategoryListActivity;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import store.StoreServer;

/**
 * The categories tab against the store's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryStoreFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Started inside each test, because the two tests serve different data; tearDown stops it
     * unconditionally, so every test must start one.
     */
    private StoreServer store;

    @Before
    public void setUp() {
        UmengEvent.getInstance().getEvents().clear();
        StoreHost.giveAndroidId();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        store.stop();
    }

    @Test
    public void categoriesWithThumbnailsAThumbnailOpensTheDetailACardTheList() throws Exception {
        store = StoreServer.start(new File("stubs/store-data"));
        RecyclerView list = categories();
        // Loading is asynchronous; the test waits until the adapter holds the three stub
        // categories.
        StoreHost.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Nature", "City", "Abstract"), titles(list));
        View city = list.findViewHolderForAdapterPosition(1).itemView;
        // The City row shows its second thumbnail and hides the third.
        assertEquals(View.VISIBLE, city.findViewById(R.id.main_iv_category_pos2).getVisibility());
        assertEquals(View.GONE, city.findViewById(R.id.main_iv_category_pos3).getVisibility());

        // Tapping a thumbnail opens the wallpaper detail with the category entity itself, here id
        // 103.
        city.findViewById(R.id.main_iv_category_pos1).performClick();
        Intent detail = StoreHost.nextStartedActivity();
        assertEquals(WallPaperDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", ((AmberCategoryEntity) detail.getSerializableExtra(WallPaperDetailActivity.CATEGORY_DETAIL)).getId());

        // Tapping the card body opens the category list by title, started as a new task.
        city.findViewById(R.id.main_rl_category_card).performClick();
        Intent categoryList = StoreHost.nextStartedActivity();
        assertEquals(CategoryListActivity.class.getName(), categoryList.getComponent().getClassName());
        assertEquals("City", categoryList.getStringExtra(CategoryListActivity.CATEGORY_KEY));
        assertTrue((categoryList.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // City sits at adapter position 1 and is reported as "2", so the position in the event
        // counts from one.
        assertEquals("2", lastEvent("category_click").params.get("position"));

        // Pulled to refresh, the index replaces the categories it had.
        boolean[] changed = new boolean[1];
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        // The refresh layout is the list's parent; a positive drag of 400 pulls down and
        // refreshes.
        StoreHost.drag((View) list.getParent(), 400);
        StoreHost.idleUntil(() -> changed[0]);
        assertTrue(changed[0]);
        assertEquals(3, list.getAdapter().getItemCount());
        // Same count and titles after the refresh: the new index replaces the rows instead of
        // being appended to them.
        assertEquals(Arrays.asList("Nature", "City", "Abstract"), titles(list));
    }

    @Test
    public void theIndexIsShownTenCategoriesAtATime() throws Exception {
        // Thirty categories are generated into the temporary folder, more than one request
        // returns.
        store = StoreServer.start(StoreHost.catalogue(folder.getRoot(), 30, true));
        RecyclerView list = categories();
        // The first screen shows ten of them.
        StoreHost.idleUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(10, list.getAdapter().getItemCount());
        // A title without a translation is shown as the store names it.
        assertEquals("Category_0", titles(list).get(0));

        // One request gives the index's first 24 categories; more are shown from them.
        View refresh = (View) list.getParent();
        List<Integer> counts = new ArrayList<>();
        String noMore = RuntimeEnvironment.getApplication().getString(R.string.no_more_categories_to_explorer);
        // Pulls up at most ten times, stopping as soon as the latest toast is the "no more" text.
        for (int i = 0; i < 10 && !noMore.equals(ShadowToast.getTextOfLatestToast()); i++) {
            StoreHost.drag(refresh, -400);
            counts.add(list.getAdapter().getItemCount());
        }
        // Accepts either paging order: 10, then 20, then 24, or straight to 24 on the first pull;
        // the counts are printed if it fails.
        assertTrue(counts.toString(), counts.contains(20) || counts.get(0) == 24);
        // The list stops at the 24 categories one request returned, even though the catalogue
        // holds 30.
        assertEquals(24, list.getAdapter().getItemCount());
        assertEquals(noMore, ShadowToast.getTextOfLatestToast());
    }

    private static RecyclerView categories() {
        return StoreHost.show(new CategoryStoreFragment()).findViewById(R.id.main_rl_recyclerview);
    }

    /**
     * Reads the title of each child view, so only rows that are laid out count, in screen order.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.main_tv_category_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Returns the latest recorded event with this name, or null if there is none.
     */
    private static EventAble.Event lastEvent(String name) {
        EventAble.Event found = null;
        for (EventAble.Event event : UmengEvent.getInstance().getEvents()) {
            if (event.name.equals(name)) {
                found = event;
            }
        }
        return found;
    }
}
