/*
 * Exercises the downloads activity with Robolectric, using files written into amberPic under
 * external storage as the downloaded pictures. Two tests first set the wallpaper in use in two
 * places: the share preference's current URI and the WallpaperManager's live component, which
 * points at GdxWallpaperService. The tests wait for the list with StoreHost.idleUntil, then check
 * item counts and each row's state icon. They also post a UseSystemPicEvent on EventBus, feed a
 * row-less cursor to the pick result, and follow the empty view's click back to MainActivity.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.event.UseSystemPicEvent;
import com.prisanex.wplibrary.service.wallpaper.GdxWallpaperService;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.main.MainActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.StoreHost;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/**
 * The downloads screen: the app's own pictures from its download folder, the wallpaper in use
 * first, or the way back to the store when there are none.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    private File folder;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Created in each setUp; the tests write one-byte files into it, and the checks look at
        // counts and state icons, not image content.
        folder = new File(Environment.getExternalStorageDirectory(), "amberPic");
        folder.mkdirs();
    }

    @Test
    public void theDownloadedPreviewsAreListedWithTheWallpaperInUseFirst() throws Exception {
        // Two previews give two rows; pic104.jpg is the full file that the current-wallpaper URI
        // points at.
        Files.write(new File(folder, "pic103_preview").toPath(), new byte[]{1});
        Files.write(new File(folder, "pic104_preview").toPath(), new byte[]{1});
        Files.write(new File(folder, "pic104.jpg").toPath(), new byte[]{1});
        AmberWallpaperApplication.get().getAppComponent().provideSharePreference()
                .setCurrentWpUri(new File(folder, "pic104.jpg").toURI().toString());
        // setWallpaperComponent needs this permission, so it is granted before the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(RuntimeEnvironment.getApplication())
                .setWallpaperComponent(new ComponentName(RuntimeEnvironment.getApplication(), GdxWallpaperService.class));

        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rc_download_list);
        // Three items: the add cell plus the pic103 and pic104 previews.
        StoreHost.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        // The loading animation is hidden once the list is filled.
        assertEquals(View.GONE, activity.findViewById(R.id.download_lottie_loading).getVisibility());
        // After the add cell, the wallpaper in use comes first, marked.
        assertEquals(View.VISIBLE, state(list, 1));
        // pic103 is not in use, so its state icon stays hidden.
        assertEquals(View.GONE, state(list, 2));
    }

    @Test
    public void aWallpaperSetFromTheListMovesItFirstAndADeletedPictureLeavesTheList() throws Exception {
        // Three previews plus the full pic104.jpg: four items once the add cell is counted.
        for (String name : new String[]{"pic103_preview", "pic104_preview", "pic105_preview", "pic104.jpg"}) {
            Files.write(new File(folder, name).toPath(), new byte[]{1});
        }
        WallPaperSharePreference preference = AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
        preference.setCurrentWpUri(new File(folder, "pic104.jpg").toURI().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(RuntimeEnvironment.getApplication())
                .setWallpaperComponent(new ComponentName(RuntimeEnvironment.getApplication(), GdxWallpaperService.class));
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rc_download_list);
        StoreHost.idleUntil(() -> list.getAdapter().getItemCount() == 4);

        // pic103 is set as the wallpaper, and pic105 is deleted.
        new File(folder, "pic105_preview").delete();
        preference.setCurrentWpUri(new File(folder, "pic103.jpg").toURI().toString());
        // The event carries the preview path; afterwards the list drops the deleted pic105 (4 to 3
        // items) and marks pic103, whose full file now matches the current URI.
        EventBus.getDefault().post(new UseSystemPicEvent(new File(folder, "pic103_preview").getAbsolutePath()));
        StoreHost.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        // Child count equal to item count shows all three rows are laid out, so state() finds a
        // holder at positions 1 and 2.
        assertEquals(3, list.getChildCount());
        assertEquals(View.VISIBLE, state(list, 1));
        assertEquals(View.GONE, state(list, 2));
    }

    @Test
    public void aPickedPictureThatTheGalleryCannotNameOpensNothing() {
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        // A cursor with the DATA column but no rows, so the picked Uri resolves to no file path.
        RoboCursor noRow = new RoboCursor();
        noRow.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        noRow.setResults(new Object[0][]);
        shadowOf(activity.getContentResolver()).setCursor(picked, noRow);
        // Delivered directly with the pick request code and RESULT_OK, as if the gallery had
        // returned this Uri.
        activity.onActivityResult(DownloadActivity.DOWNLOAD_PICK_SYSTEM_PICK, Activity.RESULT_OK, new Intent().setData(picked));
        // With no path, nothing is started.
        assertNull(StoreHost.nextStartedActivity());
    }

    @Test
    public void withNothingDownloadedTheEmptyViewLeadsBackToTheStore() throws Exception {
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        // With nothing written to amberPic, the test waits until the empty view exists before
        // clicking it.
        StoreHost.idleUntil(() -> activity.findViewById(R.id.ll_download_empty_retrieve) != null);
        activity.findViewById(R.id.ll_download_empty_retrieve).performClick();
        assertEquals(MainActivity.class.getName(), StoreHost.nextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads the state icon's visibility in one row; findViewHolderForAdapterPosition gives null
     * for rows not laid out, so callers wait for the list first.
     */
    private static int state(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_download_item_state).getVisibility();
    }
}
