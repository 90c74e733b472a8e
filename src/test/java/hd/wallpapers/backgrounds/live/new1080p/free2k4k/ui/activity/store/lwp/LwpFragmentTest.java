/*
 * Checks LwpFragment, the live-wallpaper tab, against a StoreServer whose data liveCatalogue
 * writes: 30 effects with ids from 2000. The tests page 24 and then 30 effects before an empty
 * page shows the "no more" footer, then open an effect's preview after the storage permission
 * request, and check that pulling down after the store's data changes shows a fresh first page.
 * setUp turns off libGDX native loading, clears recorded events and gives an Android id before
 * starting the server; tearDown resets Glide and stops the server.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.lwp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amber.lib.statistical.EventAble;
import com.amber.lib.statistical.umeng.UmengEvent;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.bumptech.glide.Glide;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.lwp.LwpDetailActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.StoreHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import store.StoreServer;

/**
 * The live-wallpaper tab over the store's stand-in: its pages of effects and an effect's preview.
 */
@RunWith(RobolectricTestRunner.class)
public class LwpFragmentTest {

    /**
     * The order matters: assertArrayEquals compares it element by element with the requested
     * permissions.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StoreServer store;

    @Before
    public void setUp() throws Exception {
        // The preview screen is libGDX's: no native library exists for this JVM.
        GdxNativesLoader.disableNativesLoading = true;
        UmengEvent.getInstance().getEvents().clear();
        StoreHost.giveAndroidId();
        // Effects 2000 to 2029, one more page's worth than the first 24.
        store = StoreServer.start(liveCatalogue(folder.getRoot(), 30, 2000));
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        store.stop();
    }

    @Test
    public void aPageOfEffectsThenMoreOnLoadMoreUntilThereIsNoMore() throws Exception {
        View root = StoreHost.show(new LwpFragment()).findViewById(R.id.main_rf_refreshLayout).getRootView();
        View refresh = root.findViewById(R.id.main_rf_refreshLayout);
        RecyclerView list = root.findViewById(R.id.main_rl_recyclerview);
        // The first page holds 24 of the 30 effects.
        StoreHost.idleUntil(() -> list.getAdapter().getItemCount() == 24);
        assertEquals(24, list.getAdapter().getItemCount());
        assertEquals(View.GONE, root.findViewById(R.id.main_lottie_loading).getVisibility());

        // Pulls up until the list can no longer scroll down, which triggers load-more.
        while (list.canScrollVertically(1)) {
            StoreHost.drag(refresh, -400);
        }
        // The second page adds the last six: 24 + 6 = 30.
        StoreHost.idleUntil(() -> list.getAdapter().getItemCount() == 30);
        assertEquals(30, list.getAdapter().getItemCount());

        // The next page is empty: the footer says so and closes.
        StoreHost.drag(refresh, -400);
        StoreHost.idleUntil(() -> list.getTranslationY() == 0);
        // The footer's "no more" text is shown, and the list has moved back into place.
        assertEquals(View.VISIBLE, root.findViewById(R.id.loading_tv_no_more).getVisibility());
        assertEquals(0f, list.getTranslationY(), 0f);
    }

    @Test
    public void anEffectOpensItsPreviewOnceStorageIsAllowed() throws Exception {
        // No storage permission is granted in this test, so the first tap must ask for it.
        AppCompatActivity activity = StoreHost.show(new LwpFragment());
        RecyclerView list = activity.findViewById(R.id.main_rl_recyclerview);
        StoreHost.idleUntil(() -> list.getAdapter().getItemCount() == 24);

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Android's permission screen comes first.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", StoreHost.nextStartedActivity().getAction());
        // The shadow records the activity's last permission request; its request code is reused
        // below.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Granting on the shadow alone does not answer the request, so the result callback is
        // called by hand with both permissions granted.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Intent preview = StoreHost.nextStartedActivity();
        assertEquals(LwpDetailActivity.class.getName(), preview.getComponent().getClassName());
        ParticlePreviewConfigBean.DataBean effect = (ParticlePreviewConfigBean.DataBean) preview.getSerializableExtra(LwpDetailActivity.PARTICLE_BEAN);
        // Position 1 holds the second effect: 2000 + 1 = 2001.
        assertEquals(2001, effect.getId());
        // The preview is told it comes from this tab with the value 2.
        assertEquals(2, preview.getIntExtra(LwpDetailActivity.PREVIEW_TYPE_FROM, 0));

        // A second tap within 1.5 s is dropped; later, allowed already, the click is reported
        // with its place and the effect's id.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // This tap falls within the 1.5 s window after the last one, so no activity starts.
        assertNull(StoreHost.nextStartedActivity());
        // Waits 1600 ms, just past the 1500 ms window.
        Thread.sleep(1600);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(LwpDetailActivity.class.getName(), StoreHost.nextStartedActivity().getComponent().getClassName());
        EventAble.Event click = UmengEvent.getInstance().getEvents().get(UmengEvent.getInstance().getEvents().size() - 1);
        assertEquals("item_click_livewallpapers", click.name);
        // The value joins the one-based place and the effect id: position 0 is reported as 1, and
        // the id is 2000, giving "1_2000". The key is spelled as the event records it.
        assertEquals("1_2000", click.params.get("postion_id"));
    }

    @Test
    public void aRefreshAfterMorePagesShowsTheNewFirstPage() throws Exception {
        AppCompatActivity activity = StoreHost.show(new LwpFragment());
        // Storage is allowed up front, so a tap goes straight to the preview.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        View refresh = activity.findViewById(R.id.main_rf_refreshLayout);
        RecyclerView list = activity.findViewById(R.id.main_rl_recyclerview);
        StoreHost.idleUntil(() -> list.getAdapter().getItemCount() == 24);
        while (list.canScrollVertically(1)) {
            StoreHost.drag(refresh, -400);
        }
        StoreHost.idleUntil(() -> list.getAdapter().getItemCount() == 30);
        // The footer must close before the list is scrolled back and pulled down.
        StoreHost.idleUntil(() -> list.getTranslationY() == 0);

        // The store's effects have changed (ids from 3000) when the user pulls down at the top.
        store.stop();
        // A new folder is needed, because the temporary root already holds the first catalogue and
        // its picture, and Files.copy does not overwrite an existing file.
        store = StoreServer.start(liveCatalogue(folder.newFolder(), 30, 3000));
        // Scrolls back to the top and idles once, so a downward pull refreshes instead of
        // scrolling.
        list.scrollToPosition(0);
        StoreHost.idleUntil(() -> true);
        StoreHost.drag(refresh, 400);
        // Refreshing replaces the 30 loaded effects with the new first page of 24.
        StoreHost.idleUntil(() -> list.getAdapter().getItemCount() == 24);
        StoreHost.idleUntil(() -> list.getTranslationY() == 0);
        assertEquals(24, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent preview = StoreHost.nextStartedActivity();
        // The first effect now comes from the new data, id 3000.
        assertEquals(3000, ((ParticlePreviewConfigBean.DataBean) preview.getSerializableExtra(LwpDetailActivity.PARTICLE_BEAN)).getId());
    }

    /** A data folder whose catalogue holds count live wallpapers, ids from firstId, on one picture. */
    private static File liveCatalogue(File dir, int count, int firstId) throws Exception {
        // Creates the pictures folder, then copies the one stub picture every generated effect
        // points at.
        new File(dir, "pictures").mkdirs();
        Files.copy(new File("stubs/store-data/pictures/lwp_glow.jpg").toPath(), new File(dir, "pictures/lwp_glow.jpg").toPath());
        // The catalogue has an empty wallpapers array and a live array of count entries; with
        // count 2 and firstId 2000 the ids are 2000 and 2001.
        StringBuilder json = new StringBuilder("{\"wallpapers\":[],\"live\":[");
        for (int i = 0; i < count; i++) {
            // A comma goes before every entry except the first, so the array stays valid JSON.
            json.append(i == 0 ? "" : ",").append("{\"id\":").append(firstId + i)
                    .append(",\"picture\":\"lwp_glow\",\"config\":{\"overlayFunctionOpen\":true,\"overlayParticleNames\":[\"Overlay_Drizzle_SZ.p\"],\"videoPlayUrl\":\"\"}}");
        }
        json.append("]}");
        // Written as UTF-8 bytes, the encoding JSON text is normally exchanged in.
        Files.write(new File(dir, "catalogue.json").toPath(), json.toString().getBytes("UTF-8"));
        return dir;
    }
}
