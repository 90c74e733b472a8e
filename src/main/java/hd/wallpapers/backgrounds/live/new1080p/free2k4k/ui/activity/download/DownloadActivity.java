/*
 * Shows the user's own wallpapers in a three-column grid. onCreate injects the adapter,
 * preferences and presenter, builds the views and registers for EventBus events. The presenter
 * checks storage permissions and then calls initLoaderManagerData, which starts two loaders that
 * share one callback: loader 0 queries MediaStore images and loader 1 is MyWallPaperPicLoader.
 * Each result is filtered into mineDownFiles, with the current wallpaper moved to the front, and
 * passed to the adapter. A UseSystemPicEvent clears the list and restarts both loaders, and
 * onActivityResult handles the image picker and the detail screens launched from the grid.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.download;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.amber.lib.statistical.StatisticalManager;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.event.FirstUseTouchEffectEvent;
import com.prisanex.wplibrary.event.UseSystemPicEvent;
import com.prisanex.wplibrary.mvp.BaseActivity;
import com.prisanex.wplibrary.service.wallpaper.AmberLiveWallpaperService;
import com.prisanex.wplibrary.utils.StatusBarUtil;
import com.prisanex.wplibrary.utils.WindowScreenUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.detail.WallPaperDetailActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.main.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadActivity extends BaseActivity implements DownloadContract.BaseView {

    /**
     * The adapter's add tile starts the system image picker with this code, and onActivityResult
     * uses it to read the picked image's path.
     */
    public static final int DOWNLOAD_PICK_SYSTEM_PICK = 1001;
    /**
     * onActivityResult redraws the grid only when a request with this code returns RESULT_OK.
     */
    public static final int DOWNLOAD_REQUEST_WP_CODE = 100;

    /**
     * Projection for loader 0; onLoadFinished reads only the DATA column, which holds the file
     * path.
     */
    private static final String[] STORE_IMAGES = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };

    @Inject
    DownloadAdapter mAdapter;
    @Inject
    WallPaperSharePreference sharePreference;
    @Inject
    DownloadPresenter mPresenter;
    /**
     * Stays uninflated until showEmptyView makes it visible.
     */
    private ViewStub mEmptyView;
    private Context mContext;
    /**
     * Built in initLoaderManagerData and reused by onUseSystemPicEvent, so a restart reports to
     * the same merging code.
     */
    private LoaderManager.LoaderCallbacks<Cursor> callback;
    /**
     * Collects matches from both loaders, and is emptied before they are restarted. The contains()
     * checks keep a file from being added twice.
     */
    private ArrayList<File> mineDownFiles = new ArrayList<>();


    public DownloadActivity() {
    }

    public static void startDownloadActivity(Context context) {
        Intent intent = new Intent(context, DownloadActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mContext = this;
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_download);
        StatusBarUtil.setColor(this, Color.BLACK);
        // Must run before initView, because initView uses the injected mAdapter and mPresenter.
        DaggerDownloadComponent.builder()
                .amberAppComponent(AmberWallpaperApplication.get().getAppComponent())
                .downloadModule(new DownloadModule(this))
                .build().inject(this);
        WindowScreenUtils.setActivity4FullScreen(this);
        initView();
        mineDownFiles.clear();
        StatisticalManager.getInstance().sendAllEvent(mContext, "downloaded_pv");
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, as well as from initView. initLoader reuses a
        // loader that already has the same id, so repeated calls do not start a second query.
        mPresenter.requestPermissionAndLoadData();
    }

    @Override
    public void initLoaderManagerData() {
        callback = new LoaderManager.LoaderCallbacks<Cursor>() {
            @NonNull
            @Override
            public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
                // Id 0 scans the whole external image table; any other id, here only 1, uses
                // MyWallPaperPicLoader, which must also supply a DATA column.
                if (id == 0) {
                    return new CursorLoader(mContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES, null, null, null);
                }
                return new MyWallPaperPicLoader(mContext);
            }

            @Override
            public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
                // Both loaders merge into the same mineDownFiles, and the lock on the activity
                // keeps their passes from interleaving.
                synchronized (DownloadActivity.this) {
                    if (cursor != null) {
                        List<String> hasSetSystemPicList = sharePreference.getHasSetSystemPicList();
                        String currentWpUri = sharePreference.getCurrentWpUri();
                        if (cursor.moveToFirst()) {
                            do {
                                File file = new File(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                                // Files are sorted by path. A path with "_preview" whose name has
                                // no ".jpg" is always listed, and it goes first when currentWpUri
                                // contains the name minus "_preview": for abc_preview, the test is
                                // whether currentWpUri contains "abc". A path holding both markers
                                // takes this branch.
                                if (file.getAbsolutePath().contains("_preview") && !file.getName().contains(".jpg")) {
                                    if (!mineDownFiles.contains(file)) {
                                        //判断是否是当前正在使用的壁纸
                                        if (currentWpUri.contains(file.getName().replace("_preview", ""))) {
                                            //放在列表第一位
                                            mineDownFiles.add(0, file);
                                        } else {
                                            mineDownFiles.add(file);
                                        }
                                    }

                                } else if (file.getAbsolutePath().contains("_album") && !file.getName().contains(".jpg")) {
                                    // An album file is listed only when its file URI string
                                    // exactly equals the stored current wallpaper URI, and then at
                                    // the front.
                                    Uri fromFile = Uri.fromFile(file);
                                    if (fromFile.toString().equals(currentWpUri)) {
                                        if (!mineDownFiles.contains(file)) {
                                            mineDownFiles.add(0, file);
                                        }
                                    }
                                } else {
                                    // Any other image is shown only if its absolute path is in the
                                    // saved list of system pictures set as wallpaper. It goes
                                    // first when currentWpUri contains that path.
                                    if (hasSetSystemPicList.contains(file.getAbsolutePath()) && !mineDownFiles.contains(file)) {
                                        if (currentWpUri.contains(file.getAbsolutePath())) {
                                            mineDownFiles.add(0, file);
                                        } else {
                                            mineDownFiles.add(file);
                                        }
                                    }
                                }
                            } while (cursor.moveToNext());
                        }
                    }
                    // Runs once per loader. If the first loader's pass leaves the list empty, the
                    // empty view shows, and a later non-empty pass from the other loader hides it
                    // again.
                    refreshDownloadData(mineDownFiles);

                    // An empty list leaves the adapter's previous contents in place. setData
                    // copies the files into the adapter's own list behind a placeholder cell.
                    if (mineDownFiles.size() > 0) {
                        mAdapter.setData(mineDownFiles);
                    }
                }
            }

            @Override
            public void onLoaderReset(@NonNull Loader<Cursor> loader) {

            }
        };
        // Both ids share one callback, so their results accumulate in mineDownFiles.
        getSupportLoaderManager().initLoader(0, null, callback);
        getSupportLoaderManager().initLoader(1, null, callback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //触摸效果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserFirstUseTouchEffectEvent(FirstUseTouchEffectEvent event) {
        // Closes this screen whenever the touch-effect event arrives.
        finish();
    }

    //当前系统的壁纸切换成选择的图片
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseSystemPicEvent(UseSystemPicEvent event) {
        // Queries both sources again into an emptied list, so the new current wallpaper goes first
        // and deleted files drop out.
        mineDownFiles.clear();
        // Restarting, unlike initLoader, forces a fresh query even though the loaders already
        // exist.
        getSupportLoaderManager().restartLoader(0, null, callback);
        getSupportLoaderManager().restartLoader(1, null, callback);
    }

    /**
     * The loading animation plays until refreshDownloadData or showEmptyView hides it.
     */
    private LottieAnimationView lottieAnimationView;

    /**
     * 初始化 View
     */
    private void initView() {
        RecyclerView recyclerView = findViewById(R.id.rc_download_list);
        LinearLayout toolbar = findViewById(R.id.tl_download_toolbar);

        // Both the toolbar and the back image close the screen.
        toolbar.setOnClickListener(v -> finish());

        TextView title = findViewById(R.id.tv_download_list_title);

        title.setText(getResources().getString(R.string.mine_title));

        findViewById(R.id.iv_download_detail_back_image).setOnClickListener(v -> finish());

        lottieAnimationView = findViewById(R.id.download_lottie_loading);
        // Loads the animation from assets asynchronously and loops it without end. If the
        // composition is null, the view stays blank.
        LottieComposition.Factory.fromAssetFileName(this, "main_middle_loading.json", composition -> {
            // 根据动画资源来设置 LottieComposition
            if (composition != null) {
                lottieAnimationView.setComposition(composition);
                lottieAnimationView.setRepeatMode(ValueAnimator.RESTART);
                lottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
                lottieAnimationView.playAnimation();
            }
        });

        // Three columns, matching the adapter's cell width of a third of the screen.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(mAdapter);
        mEmptyView = findViewById(R.id.vs_download_empty_view);

        // Together with the call in onStart, this means the permission check runs twice on first
        // launch.
        mPresenter.requestPermissionAndLoadData();
    }

    @Override
    public void refreshDownloadData(List<File> files) {
        if (files.isEmpty()) {
            showEmptyView();
        } else {
            // The stub is only hidden if it is currently visible. Before the first showEmptyView
            // it is not visible.
            if (mEmptyView != null) {
                if (mEmptyView.getVisibility() == View.VISIBLE) {
                    mEmptyView.setVisibility(View.GONE);
                }
            }
            if (lottieAnimationView.getVisibility() == View.VISIBLE) {
                lottieAnimationView.cancelAnimation();
                lottieAnimationView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showEmptyView() {
        // The loading animation is stopped first, so only one state, loading or empty, is visible
        // at a time.
        if (lottieAnimationView.getVisibility() == View.VISIBLE) {
            lottieAnimationView.cancelAnimation();
            lottieAnimationView.setVisibility(View.GONE);
        }
        // On the first call this inflates the stub. The retrieve button below exists only after
        // that, so it is looked up afterwards.
        mEmptyView.setVisibility(View.VISIBLE);
        LinearLayout ll_retrieve = findViewById(R.id.ll_download_empty_retrieve);
        // The retrieve button opens the main screen, passing 0.
        ll_retrieve.setOnClickListener(view -> MainActivity.startMainActivity(this, 0));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == DOWNLOAD_REQUEST_WP_CODE) {
            if (resultCode == RESULT_OK) {
                mAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == DOWNLOAD_PICK_SYSTEM_PICK) {
            if (resultCode == RESULT_OK && intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // Resolves the picked content URI to a file path through the DATA column.
                    Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                    if (cursor != null) {
                        // Reads only the first row, since the picker returns a single image URI. No
                        // row or no DATA column gives no path.
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                        if (picturePath != null && !picturePath.isEmpty()) {
                            // The detail screen receives the raw file path, flagged true as a
                            // system picture.
                            WallPaperDetailActivity.startWallPaperDetailActivity4SystemPic(this, picturePath, true);
                        }
                        // The cursor is closed whether or not a path was found.
                        cursor.close();
                    }
                }
            }
        } else {

            // Any other request code is treated as a return from setting a wallpaper. A toast
            // shows when the app's live wallpaper service is the active wallpaper, and the grid is
            // redrawn so its in-use marker updates.
            if (AmberLiveWallpaperService.isWallpaperUsed(getApplicationContext())) {
                Toast.makeText(mContext, getString(R.string.set_wallpaper_successfully), Toast.LENGTH_SHORT).show();
            }
            mAdapter.notifyDataSetChanged();

        }
    }
}
