/*
 * Checks the Mine tab's list of tiles, hosting MineFragment in an activity through StoreHost and
 * waiting on the main looper with StoreHost.idleUntil until the adapter reaches an expected count.
 * As the tests show, the add tile is at position 0, then the wallpaper in use when a live
 * wallpaper and a current config are set, then the saved creations. Started activities are read
 * from StoreHost.nextStartedActivity(). Picking from the gallery is simulated by a fake picker
 * activity and a content provider registered for MediaStore's authority, whose only row names
 * PICKED. Glide is torn down after each test.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.effects.ParticleAllNewConfig;
import com.prisanex.wplibrary.service.wallpaper.GdxWallpaperService;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.detail.WallPaperDetailActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.lwp.LwpDetailActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.setting.SettingActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.StoreHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.util.Collections;

/**
 * The Mine tab: the tile that adds a picture from the gallery, the wallpaper in use, the saved
 * creations, and the way to Settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * The file path the fake provider returns for any query; the detail screen must receive
     * exactly this as CATEGORY_URL.
     */
    private static final String PICKED = "/sdcard/DCIM/picked.jpg";

    private WallPaperSharePreference preference;

    @Before
    public void setUp() {
        // The preview screen is libGDX's: no native library exists for this JVM.
        GdxNativesLoader.disableNativesLoading = true;
        preference = AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void theWallpaperInUseAndTheSavedCreationsAreListedAndACreationOpensItsPreview() throws Exception {
        // The system permission is granted before the test sets the live wallpaper component
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        // GdxWallpaperService becomes the active live wallpaper; with the current config stored
        // next, the list gains an in-use tile.
        WallpaperManager.getInstance(RuntimeEnvironment.getApplication())
                .setWallpaperComponent(new ComponentName(RuntimeEnvironment.getApplication(), GdxWallpaperService.class));
        ParticleAllNewConfig current = creation("104.jpg");
        // The current config is stored as Gson JSON.
        preference.setCurrentWpEffectConfig(new Gson().toJson(current));
        ParticleAllNewConfig saved = creation("105.jpg");
        preference.saveUserCreateEffects(saved);
        // Saving may finish later, so the test waits until the first page (offset 0, up to 10)
        // holds the creation.
        StoreHost.idleUntil(() -> !preference.readUserCreateEffects(0, 10).isEmpty());

        AppCompatActivity activity = StoreHost.show(new MineFragment());
        RecyclerView list = activity.findViewById(R.id.rc_download_list);
        // Three tiles: the add tile at 0, the wallpaper in use at 1 and the saved creation at 2,
        // as the state marks below confirm.
        StoreHost.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        // The loading animation is hidden once the list is filled.
        assertEquals(View.GONE, activity.findViewById(R.id.download_lottie_loading).getVisibility());
        // The wallpaper in use is marked; the creation is not.
        assertEquals(View.VISIBLE, tile(list, 1).findViewById(R.id.iv_download_item_state).getVisibility());
        assertEquals(View.GONE, tile(list, 2).findViewById(R.id.iv_download_item_state).getVisibility());

        tile(list, 2).findViewById(R.id.iv_download_click_image).performClick();
        Intent preview = StoreHost.nextStartedActivity();
        assertEquals(LwpDetailActivity.class.getName(), preview.getComponent().getClassName());
        // The extra is compared by hashCode with the saved config, not by reference.
        assertEquals(saved.hashCode(), preview.getSerializableExtra(LwpDetailActivity.PARTICLE_CONFIG).hashCode());
        // The default 0 is what a missing extra would give, so 1 shows the preview was told it
        // came from this list.
        assertEquals(1, preview.getIntExtra(LwpDetailActivity.PREVIEW_TYPE_FROM, 0));

        activity.findViewById(R.id.img_setting).performClick();
        // The settings icon opens SettingActivity.
        assertEquals(SettingActivity.class.getName(), StoreHost.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAddTileOpensTheGalleryAndAPickedPictureOpensTheDetailScreen() throws Exception {
        // Storage access is granted up front; the test expects the click to start the picker at
        // once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        galleryInstalled();
        AppCompatActivity activity = StoreHost.show(new MineFragment());
        RecyclerView list = activity.findViewById(R.id.rc_download_list);
        // With nothing saved and no wallpaper set, only the add tile exists.
        StoreHost.idleUntil(() -> list.getAdapter().getItemCount() == 1);

        tile(list, 0).findViewById(R.id.iv_add_my_download_click_image).performClick();
        Intent pick = StoreHost.nextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        // The result carries a MediaStore content URI with id 7; looking it up reaches the fake
        // provider, which names PICKED.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        Intent detail = StoreHost.nextStartedActivity();
        assertEquals(WallPaperDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(PICKED, detail.getStringExtra(WallPaperDetailActivity.CATEGORY_URL));
    }

    @Test
    public void aSavedCreationOnAnAlbumPictureIsListedWithNoWallpaperInUse() throws Exception {
        // The creation's background is an album-picture name rather than a store file name.
        preference.saveUserCreateEffects(creation("aGVsbG8_album"));
        StoreHost.idleUntil(() -> !preference.readUserCreateEffects(0, 10).isEmpty());

        AppCompatActivity activity = StoreHost.show(new MineFragment());
        RecyclerView list = activity.findViewById(R.id.rc_download_list);
        // Two tiles: the add tile and the creation. No live wallpaper is set in this test, so
        // there is no in-use tile.
        StoreHost.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aViewMadeAgainWhileTheTabLivesShowsTheListAgain() throws Exception {
        MineFragment fragment = new MineFragment();
        AppCompatActivity activity = StoreHost.show(fragment);
        // As a pager or the back stack does: the view goes and comes back, the fragment stays.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // The list is looked up after reattaching, so this is the rebuilt RecyclerView.
        RecyclerView list = activity.findViewById(R.id.rc_download_list);
        StoreHost.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aPickedPictureThatTheGalleryCannotNameOpensNothing() {
        Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        MineFragment fragment = new MineFragment();
        AppCompatActivity activity = StoreHost.show(fragment);
        // For this URI the resolver returns a cursor with the data column but no rows.
        shadowOf(activity.getContentResolver()).setCursor(picked, noRow());
        // The same request code goes to both the fragment and MineActivity, and neither may start
        // anything.
        fragment.onActivityResult(1001, Activity.RESULT_OK, new Intent().setData(picked));
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        shadowOf(mine.getContentResolver()).setCursor(picked, noRow());
        mine.onActivityResult(1001, Activity.RESULT_OK, new Intent().setData(picked));
        assertNull(StoreHost.nextStartedActivity());
    }

    /**
     * A cursor with the DATA column and zero rows, so there is no path to read.
     */
    private static RoboCursor noRow() {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[0][]);
        return cursor;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out; callers
     * first wait for the expected count.
     */
    private static View tile(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Every creation has the overlay switched on and differs only by its background name.
     */
    private static ParticleAllNewConfig creation(String background) {
        ParticleAllNewConfig config = new ParticleAllNewConfig();
        config.setOverlayFunctionOpen(true);
        config.setBgFileName(background);
        return config;
    }

    /** A gallery app: it answers ACTION_PICK, and its pictures' provider names a picture's file. */
    private static void galleryInstalled() {
        // The component is registered under a placeholder package, so an ACTION_PICK intent
        // resolves to it.
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(gallery);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PICK);
        // Implicit intents only match filters that carry the DEFAULT category, and the content
        // scheme matches the pick's MediaStore URI.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(gallery, filter);
        ProviderInfo info = new ProviderInfo();
        // Registering under MediaStore's authority sends the resolver's queries on MediaStore URIs
        // to Pictures.
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(Pictures.class).create(info);
    }

    /**
     * A provider that answers every query, whatever the URI or selection, with one row holding
     * PICKED in the DATA column; its other operations change nothing.
     */
    public static class Pictures extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{PICKED});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
