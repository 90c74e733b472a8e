/*
 * Shows the user's saved wallpapers in a three-column grid. onResume asks the injected presenter
 * to load data, and the presenter answers through the MineContract.View callbacks. Each of those
 * callbacks hides the looping loading animation and ends any load-more. Item clicks are logged and
 * passed to the presenter, and its onTransform callbacks open LwpDetailActivity. Picking from the
 * gallery uses request code 1001, and the picked image's file path goes to
 * WallPaperDetailActivity. A success toast comes either from a flag set by an EventBus event,
 * which is checked on resume, or from activity results.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.amber.lib.statistical.StatisticalManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.effects.ParticleAllNewConfig;
import com.prisanex.wplibrary.event.UseParticleInMineEvent;
import com.prisanex.wplibrary.mvp.BaseActivity;
import com.prisanex.wplibrary.service.wallpaper.AmberLiveWallpaperService;
import com.prisanex.wplibrary.utils.StatusBarUtil;
import com.prisanex.wplibrary.utils.WindowScreenUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.detail.WallPaperDetailActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.lwp.LwpDetailActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view.RefreshLottieFooter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineActivity extends BaseActivity implements MineContract.View,
        MineAdapter.MineItemClickListener, OnRefreshLoadMoreListener {
  private LinearLayout mToolbar;
  private TextView mToolBarTitle;

  private ImageView mBackIcon;
  private RecyclerView mRecyclerView;
  private MineAdapter mAdapter;
  private ViewStub mEmptyView;
  private LottieAnimationView lottieAnimationView;
  public SmartRefreshLayout mRefreshLayout;
  @Inject
  MinePresenter mPresenter;
  @Inject
  WallPaperSharePreference mPreference;

  /**
   * Set by UseParticleInMineEvent and used once in onResume to show the success toast.
   */
  private boolean isSetEffectAndSetWpSuccessful = false;

  public static void startActivity(Context context) {
    context.startActivity(new Intent(context, MineActivity.class));
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_mine_layout);
    StatusBarUtil.setColor(this, Color.BLACK);
    // Fills mPresenter and mPreference. This has to happen before onResume, which calls the
    // presenter.
    DaggerMineComponent.builder()
        .amberAppComponent(AmberWallpaperApplication.get().getAppComponent())
        .mineModule(new MineModule(this, this))
        .build()
        .inject(this);
    initView();
    bindListener();
    bindData();
    WindowScreenUtils.setActivity4FullScreen(this);

    // The flag is cleared before registering, so only an event received after registration can set
    // it.
    isSetEffectAndSetWpSuccessful = false;
    EventBus.getDefault().register(this);
    StatisticalManager.getInstance().sendAllEvent(this,"downloaded_pv");
  }

  /**
   * ThreadMode.MAIN delivers the event on the UI thread, the same thread that reads the flag in
   * onResume.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUseParticleInMineEvent(UseParticleInMineEvent event){
    isSetEffectAndSetWpSuccessful = true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregisters to match the register call in onCreate.
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (mPresenter != null) {
      // Reloads on every resume, so the list picks up changes made in screens opened from here.
      mPresenter.loadData();
    }
    if (isSetEffectAndSetWpSuccessful){
      // The flag is cleared first, so the toast shows only once per event.
      isSetEffectAndSetWpSuccessful = false;
      Toast.makeText(this,getString(R.string.set_wallpaper_successfully),Toast.LENGTH_SHORT).show();
    }
  }

  private void initView() {
    mRefreshLayout = findViewById(R.id.mine_rf_refreshLayout);
    mRecyclerView = findViewById(R.id.rc_download_list);
    mToolbar = findViewById(R.id.tl_download_toolbar);
    lottieAnimationView = findViewById(R.id.download_lottie_loading);
    mToolBarTitle = findViewById(R.id.tv_download_list_title);
    mBackIcon = findViewById(R.id.iv_download_detail_back_image);
    mEmptyView = findViewById(R.id.vs_download_empty_view);
  }


  /**
   * 绑定监听事件
   */
  private void bindListener() {
    mToolbar.setOnClickListener(v -> finish());
    mBackIcon.setOnClickListener(v -> finish());
    // The loading animation loops until a load callback hides it.
    LottieComposition.Factory.fromAssetFileName(this,"main_middle_loading.json",
        composition -> {
          if (composition != null) {
            lottieAnimationView.setComposition(composition);
            lottieAnimationView.setRepeatMode(LottieDrawable.RESTART);
            lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
            lottieAnimationView.playAnimation();
          }
        });
    mRefreshLayout.setRefreshFooter(new RefreshLottieFooter(this));
    mRefreshLayout.setOnRefreshLoadMoreListener(this);
  }

  private void bindData() {
    mToolBarTitle.setText(getResources().getString(R.string.mine_title));
    mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    mAdapter =
        new MineAdapter(this, AmberWallpaperApplication.get().getAppComponent()
            .provideAmberImageLoader(), this, this);
    mRecyclerView.setAdapter(mAdapter);
    // Pull-to-refresh and load-more both start out disabled.
    mRefreshLayout.setEnableRefresh(false);
    mRefreshLayout.setEnableLoadMore(false);
  }

  @Override
  public void onRefresh(@NonNull RefreshLayout refreshLayout) {

  }

  @Override
  public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    mPresenter.loadMoreData();
  }

  @Override
  public void onClickToTransformAlbum() {
    Map<String, String> map = new HashMap<>();
    map.put("item_status", "more");
    StatisticalManager.getInstance().sendAllEvent(this,"downloaded_click",map);

    AmberWallpaperApplication.get().getAmberStatistical().onSendAllEvent(
            "editor_own_add_picture", new HashMap<>());
    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    try{
      // The picker opens only if some app can handle ACTION_PICK. Any exception is caught and
      // printed.
      if (intent.resolveActivity(getPackageManager()) != null) {
        startActivityForResult(intent, 1001);
      }
    }catch (Exception e){
      e.printStackTrace();
    }

  }


  @Override
  public void onClickToDetailWithEffect(MineEntity entity) {
    AmberWallpaperApplication.get().getAmberStatistical().onSendAllEvent(
            "editor_mine_creation",new HashMap<>());
    // The presenter decides which screen to open and reports back through
    // onTransformToReviewDetail or onTransformWithConfig.
    mPresenter.onClickToDetailWithEffect(entity);
  }

  @Override
  public void onClickToDetailWithPic(MineEntity entity) {
    AmberWallpaperApplication.get().getAmberStatistical().onSendAllEvent(
            "editor_mine_creation",new HashMap<>());
    mPresenter.onClickToDetailWithPic(entity);
  }


  @Override
  public void onUpdateView(List<MineEntity> dataList) {
    // New data replaces the adapter contents and hides the empty view.
    mAdapter.setData(dataList);
    mEmptyView.setVisibility(View.GONE);
    if (lottieAnimationView.getVisibility() == View.VISIBLE) {
      lottieAnimationView.cancelAnimation();
      lottieAnimationView.setVisibility(View.GONE);
    }
    mRefreshLayout.finishLoadMore();
  }

  @Override
  public void onLoadNoData() {
    // Making the ViewStub visible inflates its layout the first time.
    mEmptyView.setVisibility(View.VISIBLE);
    if (lottieAnimationView.getVisibility() == View.VISIBLE) {
      lottieAnimationView.cancelAnimation();
      lottieAnimationView.setVisibility(View.GONE);
    }
    mRefreshLayout.finishLoadMore();
  }

  @Override
  public void onLoadMoreNoData() {
    // Ends the footer animation without changing the list.
    mRefreshLayout.finishLoadMore();
  }

  @Override
  public void onLoadError(String message) {
    // The loading animation is hidden on error too, so it does not spin forever.
    if (lottieAnimationView.getVisibility() == View.VISIBLE) {
      lottieAnimationView.cancelAnimation();
      lottieAnimationView.setVisibility(View.GONE);
    }
    mRefreshLayout.finishLoadMore();
  }

  @Override
  public void onLoadMoreError(String message) {
    mRefreshLayout.finishLoadMore();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Result 100 redraws the grid, and shows a toast if the live wallpaper service is the active
    // wallpaper.
    if (requestCode == 100) {
      mAdapter.notifyDataSetChanged();
      if (AmberLiveWallpaperService.isWallpaperUsed(getApplicationContext())) {
        Toast.makeText(this,getString(R.string.set_wallpaper_successfully),Toast.LENGTH_SHORT).show();
      }
    } else if (requestCode == 1001) {
      // A cancelled pick or a pick with no data is ignored.
      if (resultCode != RESULT_OK || data == null) {
        return;
      }

      Uri imageUri = data.getData();
      if (imageUri != null) {
        // Reads the DATA column to turn the content URI into a file path. A null or empty path is
        // ignored, as is a cursor with no row or no DATA column.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
        if (cursor != null) {
          int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
          String filePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
          cursor.close();
          if (filePath != null && !filePath.isEmpty()) {
            WallPaperDetailActivity.startWallPaperDetailActivity4SystemPic(this, filePath, true);
          }
        }
      }
    } else if(requestCode == LwpDetailActivity.REVIEW_REQUEST_CODE){
      // The review result shows a toast only on RESULT_OK and only when the live wallpaper is in
      // use.
      if(resultCode == RESULT_OK){
        if (AmberLiveWallpaperService.isWallpaperUsed(getApplicationContext())) {
          Toast.makeText(this, "Set wallpaper successfully",
                  Toast.LENGTH_SHORT).show();
        }
      }
    }
  }

  @Override
  public void onTransformToReviewDetail(ParticleAllNewConfig particleConfig, boolean isUseParticle) {
    // Opens the same screen with the same arguments as onTransformWithConfig.
    LwpDetailActivity.startActivity(this,particleConfig,1,isUseParticle);
  }

  @Override
  public void onTransformWithConfig(boolean isUseParticle, ParticleAllNewConfig particleConfig) {
    LwpDetailActivity.startActivity(this,particleConfig,1,isUseParticle);
  }

  @Override
  public void grantPermissionSuccessful() {
    // Opens the same picker as onClickToTransformAlbum, but without the statistics events or the
    // try/catch.
    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    if (intent.resolveActivity(getPackageManager()) != null) {
      startActivityForResult(intent, 1001);
    }
  }
}
