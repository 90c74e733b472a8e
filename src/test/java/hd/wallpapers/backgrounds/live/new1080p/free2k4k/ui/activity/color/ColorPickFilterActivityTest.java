package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.entities.AmberCategoryEntity;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.color.filter.ColorFilterPresenter;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.color.filter.FilterFragmentContract;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.detail.WallPaperDetailActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.StoreHost;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view.ColorPickCircleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import store.StoreServer;

/**
 * The colour picker: a colour picked on the ring, the store's wallpapers of that colour from its
 * stand-in, a wallpaper opened, and a colour picked again; the colour's pages as ColorFilterPresenter
 * hands them on, and a store that can't be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorPickFilterActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StoreServer store;
    private ActivityController<ColorPickFilterActivity> controller;
    private ColorPickFilterActivity activity;
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        store = StoreServer.start(new File("stubs/store-data"));
        // A device has an Android ID; the store is asked with it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColorPickFilterActivity.class)
                .putExtra(ColorPickFilterActivity.COLOR_PICK_GUIDE_ENTRANCE, "main");
        controller = Robolectric.buildActivity(ColorPickFilterActivity.class, intent);
        activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        if (store != null) {
            store.stop();
        }
    }

    @Test
    public void aPickedColourShowsItsWallpapersAndOneOpensTheDetail() {
        // 352 degrees clockwise from the top: the ring's last colour, #ff0037, near the store's
        // red wallpaper 105 (#d32f2f) only.
        pick(352);
        assertEquals("#ff0037", ((TextView) activity.findViewById(R.id.current_color_desc_txt)).getText().toString());
        activity.findViewById(R.id.color_pick_ok_txt).performClick();

        assertEquals("105", openFirst().getId());
    }

    @Test
    public void pickingAgainShowsTheNewColoursWallpapers() {
        pick(352);
        activity.findViewById(R.id.color_pick_ok_txt).performClick();
        assertEquals("105", openFirst().getId());

        // The circle in the results' toolbar opens the ring again; 224 degrees is #005bff, near
        // the store's blue wallpaper 102 (#1565c0) only.
        activity.findViewById(R.id.white_color_filter_view).performClick();
        runUntil(() -> activity.findViewById(R.id.color_pick_circle_view) != null
                && activity.findViewById(R.id.color_pick_circle_view).isShown());
        pick(224);
        // OK, then cancel while the picker leaves: the confirmed colour stands.
        activity.findViewById(R.id.color_pick_ok_txt).performClick();
        activity.findViewById(R.id.color_pick_cancel_txt).performClick();

        assertEquals("102", openFirst().getId());
    }

    @Test
    public void recreatedOnTheResultsItKeepsThemAndPicksAgain() {
        pick(352);
        activity.findViewById(R.id.color_pick_ok_txt).performClick();
        assertEquals("105", openFirst().getId());

        // As after a configuration change: the results come back, with no picker over them.
        activity = controller.recreate().get();
        assertEquals("105", openFirst().getId());
        assertTrue(activity.findViewById(R.id.color_pick_circle_view) == null
                || !activity.findViewById(R.id.color_pick_circle_view).isShown());

        activity.findViewById(R.id.white_color_filter_view).performClick();
        runUntil(() -> activity.findViewById(R.id.color_pick_circle_view) != null
                && activity.findViewById(R.id.color_pick_circle_view).isShown());
        pick(224);
        activity.findViewById(R.id.color_pick_ok_txt).performClick();
        assertEquals("102", openFirst().getId());
    }

    @Test
    public void aColourComesPageByPageUntilThereIsNoMore() throws Exception {
        // 30 black wallpapers, more than a page of 24.
        store.stop();
        store = StoreServer.start(StoreHost.catalogue(folder.getRoot(), 30, false));
        ColorFilterPresenter presenter = presenter();
        presenter.loadColorStoreData("000000");
        runUntil(() -> answers.size() == 1);
        presenter.loadColorMoreData("000000");
        runUntil(() -> answers.size() == 2);
        presenter.loadColorMoreData("000000");
        runUntil(() -> answers.size() == 3);

        assertEquals(Arrays.asList("1000..1023", "1024..1029", "no more"), answers);
    }

    @Test
    public void anUnreachableStoreIsAFailedLoad() throws Exception {
        store.stop();
        store = null;
        StoreHost.storeUnreachable();
        try {
            presenter().loadColorStoreData("ff0000");
            runUntil(() -> answers.size() == 1);
        } finally {
            StoreHost.storeReachableAgain();
        }
        assertEquals(Arrays.asList("failed"), answers);
    }

    /** The presenter, its view noting each answer: a page's first and last ids, no more, or failed. */
    private ColorFilterPresenter presenter() {
        return new ColorFilterPresenter(RuntimeEnvironment.getApplication(), new FilterFragmentContract.BaseView<AmberCategoryEntity>() {
            @Override
            public void refreshStoreList(List<AmberCategoryEntity> list) {
                answers.add(list.get(0).getId() + ".." + list.get(list.size() - 1).getId());
            }

            @Override
            public void noMoreData() {
                answers.add("no more");
            }

            @Override
            public void loadDataFailed() {
                answers.add("failed");
            }
        }, AmberWallpaperApplication.get().getAppComponent().provideAmberHttp());
    }

    /** Touches the ring at the given angle, clockwise from 12 o'clock. */
    private void pick(double degrees) {
        ColorPickCircleView ring = activity.findViewById(R.id.color_pick_circle_view);
        // The ring's radius as the view draws it: half its size, less half the 20dp thumb and 15dp.
        float density = activity.getResources().getDisplayMetrics().density;
        float radius = Math.min(ring.getWidth(), ring.getHeight()) / 2f - 10 * density - 15 * density;
        float x = ring.getWidth() / 2f + radius * (float) Math.sin(Math.toRadians(degrees));
        float y = ring.getHeight() / 2f - radius * (float) Math.cos(Math.toRadians(degrees));
        long now = SystemClock.uptimeMillis();
        ring.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ring.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Waits for the results, clicks the first one and gives the wallpaper the detail screen gets. */
    private AmberCategoryEntity openFirst() {
        runUntil(() -> {
            RecyclerView list = activity.findViewById(R.id.color_filter_rl_recycle);
            return list != null && list.isShown() && list.getChildCount() > 0
                    && list.findViewHolderForAdapterPosition(0).itemView.isEnabled();
        });
        RecyclerView list = activity.findViewById(R.id.color_filter_rl_recycle);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.main_feature_click_image).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallPaperDetailActivity.class.getName(), detail.getComponent().getClassName());
        return (AmberCategoryEntity) detail.getSerializableExtra(WallPaperDetailActivity.CATEGORY_DETAIL);
    }

    /** Runs the main looper on, 50 ms at a time, until done, for at most 15 s. */
    private static void runUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
