/*
 * Shows one album set as a collapsing header with the album's head image above a two-column grid
 * of its items. startAlbumSetDetailActivity puts title, description, head URI, launch way and
 * store index into the Intent under the ALBUM_SET_* keys. For the "push" way it also places
 * MainActivity underneath. onCreate injects the bean, image loader, preference store and
 * downloader through a component built with AlbumSetDetailModule(this). It then sets up the app
 * bar and header image, then the grid, and finally sends a page-view event. If the bean has no
 * head URI, the activity finishes itself.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.amber.lib.statistical.StatisticalManager;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.filedownload.AmberPicDownload;
import com.prisanex.wplibrary.filedownload.ProgressAdapter;
import com.prisanex.wplibrary.image.AmberImageLoader;
import com.prisanex.wplibrary.mvp.BaseActivity;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.main.MainActivity;

import java.io.File;
import java.util.HashMap;

import javax.inject.Inject;

public class AlbumSetDetailActivity extends BaseActivity implements AlbumSetDetailContract.BaseView {
    @Inject
    AlbumSetDetailBean albumSetDetailBean;

    @Inject
    protected AmberImageLoader amberImageLoader;

    @Inject
    WallPaperSharePreference sharePreference;

    @Inject
    AmberPicDownload amberPicDownload;

    /**
     * Intent extra keys written by startAlbumSetDetailActivity and read back by sendPvEvent.
     */
    public static final String ALBUM_SET_TITLE = "album_set_title";
    public static final String ALBUM_SET_DESC = "album_set_desc";
    public static final String ALBUM_SET_HEAD_URI = "album_set_head_uri";
    public static final String ALBUM_SET_STORE_INDEX = "album_set_store_index";
    public static final String ALBUM_SET_WAY = "album_set_way";
    private ImageView headImgView;
    private Context mContext;
    /**
     * Reused for each event; sendPvEvent clears it before filling it.
     */
    private HashMap<String, String> hashMap = new HashMap<>();

    /**
     * way must be non-null, because way.equals is called on it. For "push", startActivities builds
     * a stack with MainActivity (page_index 0) under this activity, so pressing back lands on the
     * main page. Any other way starts this activity directly on top of the caller.
     */
    public static void startAlbumSetDetailActivity(Activity activity, String title, String desc, String headUri, String way, int storeLocalIndex) {
        Intent intent = new Intent(activity, AlbumSetDetailActivity.class);
        intent.putExtra(ALBUM_SET_TITLE, title);
        intent.putExtra(ALBUM_SET_DESC, desc);
        intent.putExtra(ALBUM_SET_HEAD_URI, headUri);
        intent.putExtra(ALBUM_SET_STORE_INDEX, storeLocalIndex);
        intent.putExtra(ALBUM_SET_WAY, way);
        if (way.equals("push")) {
            Intent backIntent = new Intent(activity, MainActivity.class);
            backIntent.putExtra("page_index", 0);
            activity.startActivities(new Intent[]{backIntent, intent});
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_set_detail);
        mContext = this;
        // Injection must finish before the init calls below, because they read the injected
        // fields.
        DaggerAlbumSetDetailComponent.builder()
                .amberAppComponent(AmberWallpaperApplication.get().getAppComponent())
                .albumSetDetailModule(new AlbumSetDetailModule(this))
                .build().inject(this);

        // If initAppBarLayout calls finish(), the grid setup and page-view event below still run
        // in this onCreate.
        initAppBarLayout();
        initLoadRecyclerView();
        sendPvEvent();

    }

    /**
     * position = stored push index - 1 - store index, where the store index is first reduced by
     * one when the show flag is set. For example, after the dialog stores 5 with pushPosition 4
     * and the flag clear, position = 5-1-4 = 0. With the flag set, pushPosition 5 becomes 4 and
     * the result is again 0. A missing extra defaults to 0.
     */
    private void sendPvEvent() {
        hashMap.clear();
        int index = getIntent().getIntExtra(ALBUM_SET_STORE_INDEX, 0);
        if (sharePreference.getTreatAlbumAlbumShouldShow()) {
            index--;
        }
        hashMap.put("position", String.valueOf(sharePreference.getAlbumSetPushIndex() - 1 - index));
        hashMap.put("title", getIntent().getStringExtra(ALBUM_SET_TITLE));
        hashMap.put("way", getIntent().getStringExtra(ALBUM_SET_WAY));
        StatisticalManager.getInstance().sendAllEvent(mContext, "album_detail_pv", hashMap);
    }

    private void initAppBarLayout() {
        AppBarLayout appBarLayout = findViewById(R.id.album_app_bar_layout);
        View viewDrawingLeft = findViewById(R.id.view_title_drawing_left);
        // The left decoration view is shown only while the bar is fully expanded. The visibility
        // checks skip redundant setVisibility calls.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    if (viewDrawingLeft.getVisibility() == View.GONE) {
                        viewDrawingLeft.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (viewDrawingLeft.getVisibility() == View.VISIBLE) {
                        viewDrawingLeft.setVisibility(View.GONE);
                    }
                }
            }
        });

        CollapsingToolbarLayout toolbarLayout = findViewById(R.id.collapsingToolbar);
        // This reads the injected bean directly, so at this point the bean must be non-null.
        toolbarLayout.setTitle(albumSetDetailBean.getAlbumDetailTitle());

        // On Lollipop and later, content is laid out under the status bar, and the bar is given a
        // fully transparent color so the header image shows behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.argb(0x0, 00, 00, 00));
        }

        findViewById(R.id.iv_album_set_detail_back_icon).setOnClickListener(view -> finish());

        String headSize = getString(R.string.album_head_pic_size);
        headImgView = findViewById(R.id.iv_collaps_toolbar_album_set_preview_img);
        if (albumSetDetailBean != null && albumSetDetailBean.getAlbumHeadUri() != null) {
            String headUri = albumSetDetailBean.getAlbumHeadUri().replaceFirst("\\d{4}x\\d{4}", headSize);
            // The cache name combines the file name, which drops the last four characters, with
            // headSize. This keeps different header sizes in separate cached files.
            String picName = headUri.substring(headUri.lastIndexOf("/") + 1, headUri.length() - 4);
            amberPicDownload.downloadPic(headUri, "", picName + headSize + "_album", new ProgressAdapter() {
                @Override
                public void onFailed() {
                    super.onFailed();

                }


                @Override
                public void onSuccess(File file, boolean isCache) {
                    super.onSuccess(file, isCache);
                    // The image is loaded only when a file arrived and the activity is not
                    // finishing, not destroyed (checked on JELLY_BEAN_MR1 and later, where
                    // isDestroyed exists), and still has its context. Any exception during loading
                    // is printed and otherwise ignored.
                    if (file != null) {
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                if (isDestroyed() || isFinishing()) {
                                    return;
                                }
                            }
                            if (null == mContext) {
                                return;
                            }
                            amberImageLoader.loadImageFile(mContext, headImgView, file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        } else {
            finish();
        }
    }

    private void initLoadRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.rv_album_set_detail_view);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The item at position 0 spans both columns and fills a full row, and every later
                // item takes one column, two per row.
                return position == 0 ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the same injected bean, downloader and image loader the activity
        // uses.
        recyclerView.setAdapter(new AlbumSetDetailAdapter(this, albumSetDetailBean, amberPicDownload, amberImageLoader));
    }

}
