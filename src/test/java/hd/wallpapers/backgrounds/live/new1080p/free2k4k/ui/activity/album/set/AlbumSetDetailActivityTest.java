/*
 * Opens the album set screen from extras for title, description, header URL, store index and entry
 * way, against a StoreServer on stubs/store-data. The list's first item is the description and the
 * rest are pictures, each downloaded into the app's picture directory. Clicking a picture starts
 * the album pager with the store index and the picture's index. With the store unreachable, the
 * treat album still lists its pictures but shows the error image and opens nothing. An unknown
 * title finishes the screen.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prisanex.wplibrary.AmberWallpaperApplication;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.detail.AlbumDetailActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.StoreHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import store.StoreServer;

/**
 * An album set with its header and pictures from the store's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumSetDetailActivityTest {

    private StoreServer store;
    private File picDir;

    @Before
    public void setUp() throws Exception {
        store = StoreServer.start(new File("stubs/store-data"));
        // The download directory where the header and pictures are expected to appear as files.
        picDir = AmberWallpaperApplication.get().getAppComponent().provideAmberPicDownload().getPicDir();
    }

    @After
    public void tearDown() {
        // Resets Glide so that image loads from one test don't reach the next.
        Glide.tearDown();
        store.stop();
    }

    @Test
    public void showsHeaderDescriptionAndPicturesAndAPictureOpensThePager() throws Exception {
        // Fall, at store index 28, which comes back in the pager's intent.
        AlbumSetDetailActivity activity = open("Fall", "Pictures of fall", "http://download.store.example/album/1080x1920/fall.jpg", 28);
        assertEquals("Fall", ((CollapsingToolbarLayout) activity.findViewById(R.id.collapsingToolbar)).getTitle().toString());
        String headSize = activity.getString(R.string.album_head_pic_size);
        String fullSize = activity.getString(R.string.album_full_pic_size);
        // The header is the album name plus the head size string plus _album; picture n is name_n
        // plus the full size string plus _album.
        File header = new File(picDir, "fall" + headSize + "_album");
        File third = new File(picDir, "fall_3" + fullSize + "_album");
        RecyclerView list = activity.findViewById(R.id.rv_album_set_detail_view);
        // Waits for the header file and the third picture's file, and for the item at position 3
        // to be enabled.
        StoreHost.idleUntil(() -> header.isFile() && third.isFile() && list.findViewHolderForAdapterPosition(3).itemView.isEnabled());

        assertTrue(header.isFile());
        // Four items: the description and three pictures.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Pictures of fall", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_album_set_desc_txt)).getText().toString());
        for (int i = 1; i <= 3; i++) {
            assertTrue(new File(picDir, "fall_" + i + fullSize + "_album").isFile());
        }

        // Position 2 is the second picture, so the pager gets picture index 1, the adapter
        // position minus one.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent pager = StoreHost.nextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(28, pager.getIntExtra(AlbumDetailActivity.ALBUM_SET_SHOW_POSITION, -1));
        assertEquals(1, pager.getIntExtra(AlbumDetailActivity.ALBUM_PIC_INDEX, -1));
    }

    @Test
    public void theHalloweenAlbumHasItsOwnPicturesAndAPictureNotLoadedOpensNothing() throws Exception {
        // Stops the server and makes the store unreachable, so every picture load fails. The
        // finally block restores both, for tearDown and for later tests.
        store.stop();
        StoreHost.storeUnreachable();
        try {
            AlbumSetDetailActivity activity = open("Trick or Treat", "Pictures for Halloween", "http://download.store.example/album/1080x1920/treat_trick.jpg", 2);
            RecyclerView list = activity.findViewById(R.id.rv_album_set_detail_view);
            assertEquals(4, list.getAdapter().getItemCount());
            ImageView first = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_album_set_preview_img);
            // Waits until the first picture's drawable is built from the error image resource.
            StoreHost.idleUntil(() -> shadowOf(first.getDrawable()).getCreatedFromResId() == R.mipmap.bg_album_detail_error_img);
            assertEquals(R.mipmap.bg_album_detail_error_img, shadowOf(first.getDrawable()).getCreatedFromResId());

            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            // A picture that never loaded starts no activity.
            assertNull(StoreHost.nextStartedActivity());
        } finally {
            StoreHost.storeReachableAgain();
            store = StoreServer.start(new File("stubs/store-data"));
        }
    }

    @Test
    public void anUnknownAlbumClosesTheScreen() {
        // A title with no known album finishes the screen right after setup.
        assertTrue(open("No such album", "", "http://download.store.example/album/1080x1920/none.jpg", 0).isFinishing());
    }

    private static AlbumSetDetailActivity open(String title, String desc, String head, int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumSetDetailActivity.class)
                .putExtra(AlbumSetDetailActivity.ALBUM_SET_TITLE, title)
                .putExtra(AlbumSetDetailActivity.ALBUM_SET_DESC, desc)
                .putExtra(AlbumSetDetailActivity.ALBUM_SET_HEAD_URI, head)
                .putExtra(AlbumSetDetailActivity.ALBUM_SET_STORE_INDEX, index)
                .putExtra(AlbumSetDetailActivity.ALBUM_SET_WAY, "feed");
        return Robolectric.buildActivity(AlbumSetDetailActivity.class, intent).setup().get();
    }
}
