/*
 * Shows the user's own pictures and created effects in a three-column grid and routes taps and
 * results to the presenter and to detail screens. onCreateView injects the presenter and
 * preference through DaggerMineComponent, using a MineModule that holds this fragment as the view.
 * It then builds views, listeners and the adapter, and registers with EventBus. onResume asks the
 * presenter to load data, and the callbacks either fill the adapter or show the empty stub and
 * stop the loading animation. Tapping the add tile calls the presenter's selectedPicture.
 * grantPermissionSuccessful opens the gallery with request 1001, and the chosen image's file path
 * opens the wallpaper detail.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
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
import com.prisanex.wplibrary.mvp.BaseFragment;
import com.prisanex.wplibrary.service.wallpaper.AmberLiveWallpaperService;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.detail.WallPaperDetailActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.lwp.LwpDetailActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.setting.SettingActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view.RefreshLottieFooter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements MineContract.View, MineAdapter.MineItemClickListener, OnRefreshLoadMoreListener {

    /**
     * Filled by inject(this) in onCreateView, so it stays null until then. onResume checks for
     * null before using it.
     */
    @Inject
    MinePresenter mPresenter;

    @Inject
    WallPaperSharePreference mPreference;

    private MineAdapter mAdapter;

    private ImageView mSettingImg;

    /**
     * 使用Rc的加载状态
     */
    private LottieAnimationView lottieAnimationView;

    /**
     * 刷新布局,RefreshLayout
     */
    public SmartRefreshLayout mRefreshLayout;

    /**
     * Rc的布局
     */
    private RecyclerView mRecyclerView;

    private ViewStub mEmptyView;

    /**
     * Launches MineActivity, not this fragment, from any context.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MineActivity.class));
    }

    /**
     * Set by the EventBus handler while the view exists, then read and cleared in onResume, so the
     * toast shows once per event.
     */
    private boolean isSetEffectAndSetWpSuccessful = false;

    /**
     * ThreadMode.MAIN delivers the event on the main thread, the same thread where onResume reads
     * the flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseParticleInMineEvent(UseParticleInMineEvent event) {
        isSetEffectAndSetWpSuccessful = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_mine_layout, container, false);
        // Must run before onResume calls loadData. Passing this fragment into MineModule is what
        // makes the presenter's view callbacks reach it.
        DaggerMineComponent.builder().amberAppComponent(AmberWallpaperApplication.get().getAppComponent())
                .mineModule(new MineModule(mContext, this))
                .build().inject(this);
        initView(view);
        bindListener();
        bindData();
        // Reset on each view creation, so an event from an earlier view does not cause a toast.
        isSetEffectAndSetWpSuccessful = false;
        // 进入页面上报
        EventBus.getDefault().register(this);
        StatisticalManager.getInstance().sendAllEvent(mContext, "downloaded_pv");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the grid reflects changes made in detail screens or the
        // gallery.
        if (mPresenter != null) {
            mPresenter.loadData();
        }
        if (isSetEffectAndSetWpSuccessful) {
            isSetEffectAndSetWpSuccessful = false;
            Toast.makeText(mContext, getString(R.string.set_wallpaper_successfully), Toast.LENGTH_SHORT).show();
        }
    }


    private void initView(View view) {
        mRefreshLayout = view.findViewById(R.id.mine_rf_refreshLayout);
        mRecyclerView = view.findViewById(R.id.rc_download_list);
        lottieAnimationView = view.findViewById(R.id.download_lottie_loading);
        mEmptyView = view.findViewById(R.id.vs_download_empty_view);
        mSettingImg = view.findViewById(R.id.img_setting);

        mSettingImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.launchActivity(mContext);
            }
        });
    }

    private void bindListener() {
        // Loads the animation asynchronously from assets. A null composition leaves the view idle;
        // otherwise it loops until a load callback hides it.
        LottieComposition.Factory.fromAssetFileName(mContext, "main_middle_loading.json", composition -> {
            if (composition != null) {
                lottieAnimationView.setComposition(composition);
                lottieAnimationView.setRepeatMode(LottieDrawable.RESTART);
                lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
                lottieAnimationView.playAnimation();
            }
        });
        mRefreshLayout.setRefreshFooter(new RefreshLottieFooter(mContext));
        // Load-more events reach onLoadMore, which asks the presenter for the next page.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    private void bindData() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapter = new MineAdapter(mContext, AmberWallpaperApplication.get().getAppComponent().provideAmberImageLoader(), getActivity(), this);
        mRecyclerView.setAdapter(mAdapter);
        // Pull-to-refresh and load-more gestures both start disabled, and onRefresh does nothing.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
    }


    @Override
    public void onClickToTransformAlbum() {
        mPresenter.selectedPicture();
    }

    @Override
    public void onClickToDetailWithEffect(MineEntity mineEntity) {
        // Sends the analytics event before handing the entity to the presenter.
        // onClickToDetailWithPic does the same.
        AmberWallpaperApplication.get().getAmberStatistical().onSendAllEvent("editor_mine_creation",new HashMap());
        mPresenter.onClickToDetailWithEffect(mineEntity);
    }

    @Override
    public void onClickToDetailWithPic(MineEntity mineEntity) {
        AmberWallpaperApplication.get().getAmberStatistical().onSendAllEvent("editor_mine_creation",new HashMap());
        mPresenter.onClickToDetailWithPic(mineEntity);
    }

    @Override
    public void onUpdateView(List<MineEntity> list) {
        // Replaces the adapter contents, hides the empty stub, and ends any load-more state in the
        // footer.
        mAdapter.setData(list);
        mEmptyView.setVisibility(View.GONE);
        // The visibility check makes this a no-op on the second and later calls, once the
        // animation is already gone.
        if (lottieAnimationView.getVisibility() == View.VISIBLE) {
            lottieAnimationView.cancelAnimation();
            lottieAnimationView.setVisibility(View.GONE);
        }
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadNoData() {
        // Setting a ViewStub visible inflates its layout the first time. onUpdateView hides it
        // again once data arrives.
        mEmptyView.setVisibility(View.VISIBLE);
        if (lottieAnimationView.getVisibility() == View.VISIBLE) {
            lottieAnimationView.cancelAnimation();
            lottieAnimationView.setVisibility(View.GONE);
        }
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadMoreNoData() {
        // A load-more result only ends the footer state and leaves the grid unchanged.
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadError(String errMsg) {
        // The error message is unused. The grid and the empty stub keep their current state.
        if (lottieAnimationView.getVisibility() == View.VISIBLE) {
            lottieAnimationView.cancelAnimation();
            lottieAnimationView.setVisibility(View.GONE);
        }
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadMoreError(String errMsg) {
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 100, all rows are rebound, and a toast shows if the live wallpaper service
        // is in use.
        if (requestCode == 100) {
            mAdapter.notifyDataSetChanged();
            if (AmberLiveWallpaperService.isWallpaperUsed(mContext.getApplicationContext())) {
                Toast.makeText(mContext, "Set wallpaper successfully", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1001) {
            // Handles the gallery pick started in grantPermissionSuccessful. A cancel, a missing
            // intent or a missing URI all end silently.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Uri selectImage = data.getData();
                    if (selectImage != null) {
                        // Looks up the MediaStore DATA column to turn the content URI into a file
                        // path. The query may return null, which skips the rest.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = mContext.getContentResolver().query(selectImage, filePathColumn, null, null, null);
                        if (cursor != null) {
                            // No row or no DATA column gives no path.
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            String path = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                            cursor.close();
                            // A null or empty path is ignored, so the detail screen opens only for
                            // a real file path.
                            if (path != null && !path.isEmpty()) {
                                WallPaperDetailActivity.startWallPaperDetailActivity4SystemPic(getActivity(), path, true);
                            }
                        }
                    }
                }
            }
        } else if (requestCode == LwpDetailActivity.REVIEW_REQUEST_CODE && resultCode == Activity.RESULT_OK
                && AmberLiveWallpaperService.isWallpaperUsed(mContext.getApplicationContext())) {
            // Shows the toast only when the review screen returned RESULT_OK and the live
            // wallpaper service is in use.
            Toast.makeText(mContext, "Set wallpaper successfully", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTransformToReviewDetail(ParticleAllNewConfig config, boolean isUseParticle) {
        // A null config is ignored. onTransformWithConfig below does the same with its parameters
        // in swapped order.
        if(config != null){
            LwpDetailActivity.startActivity(getActivity(),config,1,isUseParticle);
        }
    }

    @Override
    public void onTransformWithConfig(boolean isUseParticle, ParticleAllNewConfig config) {
        if(config != null){
            LwpDetailActivity.startActivity(getActivity(),config,1,isUseParticle);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mPresenter.loadMoreData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void grantPermissionSuccessful() {
        // Logs the add-picture tap under two analytics events before opening the picker.
        Map<String, String> map = new HashMap<>();
        map.put("item_status", "more");
        StatisticalManager.getInstance().sendAllEvent(mContext, "downloaded_click", map);
        AmberWallpaperApplication.get().getAmberStatistical().onSendAllEvent("editor_own_add_picture",new HashMap());
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Without an app that can handle the pick intent, nothing starts, which avoids
        // ActivityNotFoundException.
        if (pickIntent.resolveActivity(mContext.getPackageManager()) != null) {
            startActivityForResult(pickIntent, 1001);
        }
    }
}
