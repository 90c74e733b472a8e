/*
 * Checks the album tab as it appears inside SwpFragment's view pager: each test writes album
 * preferences, builds the list through albumList, then checks the card count, titles, the
 * AlbumSetDetailActivity intent a tap starts and the last "album_click" event UmengEvent recorded.
 * setUp clears recorded events, gives an Android id, starts a StoreServer on stubs/store-data and
 * takes the share preference from the app component. tearDown resets Glide and stops that server.
 * Each test writes its preferences before calling albumList, so the values are in place when the
 * tab is first shown.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.amber.lib.statistical.EventAble;
import com.amber.lib.statistical.umeng.UmengEvent;
import com.bumptech.glide.Glide;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.set.AlbumSetDetailActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.StoreHost;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.SwpFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import store.StoreServer;

/**
 * The album tab, as the wallpaper tab shows it, with the album pictures from the store's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumStoreFragmentTest {

    /**
     * Started fresh in setUp for every test and stopped in tearDown.
     */
    private StoreServer store;
    private WallPaperSharePreference preference;

    @Before
    public void setUp() throws Exception {
        // Events are kept between tests, so clearing them lets lastEvent see only what this test
        // caused.
        UmengEvent.getInstance().getEvents().clear();
        StoreHost.giveAndroidId();
        // A new server per test, serving the fixed data folder, so every test begins from the same
        // albums.
        store = StoreServer.start(new File("stubs/store-data"));
        preference = AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
    }

    @After
    public void tearDown() {
        // Glide keeps a process-wide singleton; tearing it down stops image loads and caches from
        // one test leaking into the next.
        Glide.tearDown();
        store.stop();
    }

    @Test
    public void cardsUpToThePushIndexNewestFirstEachOpeningItsAlbumSet() throws Exception {
        // Storage permissions are granted before the tab is shown; the test then expects the
        // header picture to be written as a file in the picture folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With push index 7 the list holds seven albums, adapter positions 0 to 6.
        preference.setAlbumSetPushIndex(7);
        RecyclerView list = albumList();
        assertEquals(7, list.getAdapter().getItemCount());

        // The newest album is on top, and its header comes from the store at the header size.
        RecyclerView.ViewHolder top = list.findViewHolderForAdapterPosition(6);
        // Adapter position 6, the last, is laid out at the top edge, so the list runs newest first
        // from the bottom of the adapter upward.
        assertEquals(0, top.itemView.getTop());
        assertEquals("Dog by Dog", ((TextView) top.itemView.findViewById(R.id.tv_album_store_title_txt)).getText().toString());
        String size = RuntimeEnvironment.getApplication().getString(R.string.album_head_pic_size);
        // The expected file name is the title in lower case with underscores, then the header size
        // string, then "_album", e.g. "dog_by_dog" + size + "_album".
        File header = new File(AmberWallpaperApplication.get().getAppComponent().provideAmberPicDownload().getPicDir(), "dog_by_dog" + size + "_album");
        // The download runs off the main thread; idleUntil keeps running pending work until the
        // file appears.
        StoreHost.idleUntil(header::isFile);
        assertTrue(header.isFile());

        top.itemView.performClick();
        Intent intent = StoreHost.nextStartedActivity();
        assertEquals(AlbumSetDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Dog by Dog", intent.getStringExtra(AlbumSetDetailActivity.ALBUM_SET_TITLE));
        assertEquals("http://download.store.example/album/1080x1920/dog_by_dog.jpg", intent.getStringExtra(AlbumSetDetailActivity.ALBUM_SET_HEAD_URI));
        // The store index sent is the card's adapter position, 6, not its place on screen.
        assertEquals(6, intent.getIntExtra(AlbumSetDetailActivity.ALBUM_SET_STORE_INDEX, -1));
        assertEquals("feed", intent.getStringExtra(AlbumSetDetailActivity.ALBUM_SET_WAY));
        // The reported position counts from the top: push index 7, minus 1, minus adapter position
        // 6, gives 0.
        assertEquals("0", lastEvent("album_click").params.get("position"));
    }

    @Test
    public void theHalloweenCardJoinsWhereItWasPushed() throws Exception {
        // Showing the treat album and placing it before index 2 inserts an extra card into the
        // list.
        preference.setTreatAlbumAlbumShouldShow(true);
        preference.setTreatAlbumAlbumBeforeIndex(2);
        RecyclerView list = albumList();
        // Six cards in all, the treat card among them.
        assertEquals(6, list.getAdapter().getItemCount());

        list.scrollToPosition(2);
        // A condition that is already true makes idleUntil run pending work once, so the scroll
        // lays out position 2 before it is looked up.
        StoreHost.idleUntil(() -> true);
        RecyclerView.ViewHolder treat = list.findViewHolderForAdapterPosition(2);
        assertEquals("Trick or Treat", ((TextView) treat.itemView.findViewById(R.id.tv_album_store_title_txt)).getText().toString());
        treat.itemView.performClick();
        Intent intent = StoreHost.nextStartedActivity();
        assertEquals("Trick or Treat", intent.getStringExtra(AlbumSetDetailActivity.ALBUM_SET_TITLE));
        // The treat card passes its own adapter position, 2, as the store index.
        assertEquals(2, intent.getIntExtra(AlbumSetDetailActivity.ALBUM_SET_STORE_INDEX, -1));
        // Counted from the newest: the treat card does not count itself.
        assertEquals("3", lastEvent("album_click").params.get("position"));
        // The albums after it moved down one place.
        assertEquals("Extreme Sports", ((TextView) list.findViewHolderForAdapterPosition(3).itemView
                .findViewById(R.id.tv_album_store_title_txt)).getText().toString());
    }

    /** The album tab's list, as the wallpaper tab shows it. */
    public static RecyclerView albumList() throws Exception {
        // Builds the wallpaper tab host, shows it, switches its pager to the album page without
        // animation, and idles so the pager attaches that page's fragment.
        SwpFragment swp = new SwpFragment();
        AppCompatActivity activity = StoreHost.show(swp);
        ((ViewPager) activity.findViewById(R.id.swp_viewpager)).setCurrentItem(SwpFragment.STORE_ALBUM_INDEX, false);
        StoreHost.idleUntil(() -> true);
        // The last AlbumStoreFragment among the child fragments wins; if there is none, fragment
        // stays null and the getView call below throws.
        AlbumStoreFragment fragment = null;
        for (Object f : swp.getChildFragmentManager().getFragments()) {
            if (f instanceof AlbumStoreFragment) {
                fragment = (AlbumStoreFragment) f;
            }
        }
        return fragment.getView().findViewById(R.id.main_rl_recyclerview);
    }

    /**
     * Returns the most recent recorded event with the given name, or null when none was recorded.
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
