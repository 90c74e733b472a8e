/*
 * A shared base for the store tabs. It builds one common layout with pull-to-refresh, a looping
 * Lottie loading animation, a load-failed view, a VIP button and a RecyclerView, and leaves the
 * fetching to subclasses through loadStoreData, loadMoreData and getCurrentFragment. Loading is
 * lazy: checkLoadData runs from onActivityCreated and each time the tab becomes visible, and it
 * starts the first load only once the view exists, and only once. Results come back through the
 * BaseView callbacks, which hide the spinner and the failure view and close the refresh header and
 * footer. Network loss and recovery travel over the EventBus, to which the fragment is subscribed
 * from onCreate until onDestroy.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.amber.lib.statistical.StatisticalManager;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.event.HasScrollEightLineEvent;
import com.prisanex.wplibrary.event.NoNetWorkEvent;
import com.prisanex.wplibrary.event.RecoveryNetWorkEvent;
import com.prisanex.wplibrary.mvp.BaseFragment;
import com.prisanex.wplibrary.utils.NetWorkUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.main.MainActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.album.AlbumStoreFragment;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.category.CategoryAdapterEntity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.category.CategoryStoreFragment;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.features.FeatureStoreFragment;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.lwp.LwpFragment;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.subscribe.SubscribeActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view.LoadFailedView;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view.RefreshLottieFooter;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view.RefreshLottieHeader;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseStoreFragment extends BaseFragment implements OnRefreshLoadMoreListener,
        LoadFailedView.LoadFailedListener,
        BaseStoreContract.BaseView{

    /**
     * Delay in milliseconds handed to finishRefresh and finishLoadMore before the header or footer
     * closes.
     */
    public static final int DELAY_TIME = 1000;

    protected View mRootView;
    protected RecyclerView mRecyclerView;
    protected LottieAnimationView lottieAnimationView;
    /**
     * Subclass hooks: loadStoreData is called for the first load, for pull-to-refresh and for
     * retry, and loadMoreData for the next page.
     */
    protected abstract void loadStoreData();

    protected abstract void loadMoreData();

    /**
     * The returned fragment chooses the scroll threshold at which HasScrollEightLineEvent is
     * posted.
     */
    protected abstract Fragment getCurrentFragment();

    public SmartRefreshLayout mRefreshLayout;
    public RefreshLottieFooter refreshFooter;
    public LoadFailedView mLoadFailedView;

    /**
     * mIsViewCreated turns true in onActivityCreated. mIsDataLoaded is set before the first
     * loadStoreData call, so a failed first load is not retried by visibility changes, only by
     * refresh or reload.
     */
    private boolean mIsViewCreated;
    private boolean mIsDataLoaded;
    private ImageView mVipImg;
    private WallPaperSharePreference mSharePreference;
    private AppBarLayout mAppbarLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. The @Subscribe handlers below run on the main
        // thread.
        EventBus.getDefault().register(this);
        mSharePreference = AmberWallpaperApplication.get().getAppComponent()
                        .provideSharePreference();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from pausing Glide is printed and swallowed, so the EventBus unregister
        // that follows still runs.
        try {
            Glide.with(this).pauseRequests();
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_lwp_store, null);
        mAppbarLayout = mRootView.findViewById(R.id.lwp_appbar_layout);
        mRefreshLayout = mRootView.findViewById(R.id.main_rf_refreshLayout);
        lottieAnimationView = mRootView.findViewById(R.id.main_lottie_loading);
        // The composition is parsed asynchronously. The spinner starts only if parsing succeeds,
        // then loops until a result callback or a no-network event cancels it and hides it.
        LottieComposition.Factory.fromAssetFileName(mContext,"main_middle_loading.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                if (composition != null) {
                    lottieAnimationView.setComposition(composition);
                    lottieAnimationView.setRepeatMode(LottieDrawable.RESTART);
                    lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
                    lottieAnimationView.playAnimation();
                }
            }
        });
        mVipImg = mRootView.findViewById(R.id.main_iv_vip);
        mVipImg.setOnClickListener(view -> SubscribeActivity.launchSubscribeActivity(getActivity(), 3, 0));
        // The subscribed icon is chosen once, when the view is built, from the VIP flag stored in
        // the shared preferences.
        if (mSharePreference.isVipUser()) {
            mVipImg.setImageResource(R.mipmap.ic_subscribed);
        }
        mRecyclerView = mRootView.findViewById(R.id.main_rl_recyclerview);
        // Raises the fling speed cap to 8000 pixels per second through reflection.
        setMaxFlingVelocity(mRecyclerView, 8000);
        mLoadFailedView = mRootView.findViewById(R.id.main_store_load_failed);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the idle state does any work, so the load-more check runs once per scroll
                // that comes to rest, not on every scrolled pixel.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        Log.d("LoadMoreRecyclerView", "run in onScrollStateChanged");
                        if (layoutManager instanceof GridLayoutManager) {
                            // The result is kept in a field that noMoreData reads later. The else
                            // branch casts to LinearLayoutManager, so the list must use that
                            // manager or a subclass of it. GridLayoutManager is one such subclass.
                            lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                            ((GridLayoutManager) layoutManager).getSpanCount();
                        } else {
                            lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        }
                        Log.d("LoadMoreRecyclerView", "ChildCount: " + layoutManager.getChildCount() + " lastvisiblePosition: "
                                + lastVisiblePosition + " ItemCount: " + layoutManager.getItemCount());
                        // load more once the list has been scrolled close to its end
                        if (layoutManager.getChildCount() > 0 && (lastVisiblePosition + layoutManager.getChildCount()) >= layoutManager.getItemCount() - 1 &&
                                layoutManager.getItemCount() > layoutManager.getChildCount()) {
                            // Because the visible child count is added to the last position, this
                            // fires before the real end. For example, with 20 items, 6 children
                            // and the last visible at 13: 13+6=19 ≥ 19 and 20 > 6, so more is
                            // loaded. A list that fits entirely on screen never triggers it.
                            Log.d("LoadMoreRecyclerView", "run onLoadMore");
                            loadMoreData();
                        }
                        // Posted again on every idle stop past the threshold, which is more than 8
                        // for featured and more than 10 for categories. Other tabs never post it.
                        if (getCurrentFragment() instanceof FeatureStoreFragment) {
                            if (lastVisiblePosition > 8) {
                                EventBus.getDefault().post(new HasScrollEightLineEvent());
                            }
                        } else if (getCurrentFragment() instanceof CategoryStoreFragment) {
                            if (lastVisiblePosition > 10) {
                                EventBus.getDefault().post(new HasScrollEightLineEvent());
                            }
                        }
                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;

                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag is set before checkLoadData, so a visibility hint that arrived before the view
        // existed gets its load here.
        mIsViewCreated = true;
        initVew();
        checkLoadData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    int lastVisiblePosition;

    private void initVew() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshHeader(new RefreshLottieHeader(getContext()));
            refreshFooter = new RefreshLottieFooter(getContext());
            mRefreshLayout.setRefreshFooter(refreshFooter);
            mRefreshLayout.setOnRefreshLoadMoreListener(this);
        }
        if (mLoadFailedView != null){
            mLoadFailedView.setLoadFailedListener(this);
        }
        // Only the live-wallpaper tab shows the app bar. Other tabs keep the visibility set in the
        // layout.
        if (this instanceof LwpFragment) {
            mAppbarLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible the network check runs again, but loadStoreData runs
        // at most once through this path.
        if (isVisibleToUser) {
            checkLoadData();
        }
    }

    @Override
    public void noMoreData() {
        // The list counts as at the bottom only when the last visible position equals the last
        // index, for example 29 in a 30-item list. lastVisiblePosition stays 0 until the first
        // idle stop, so nothing is shown before the user scrolls.
        if (mRecyclerView != null && lastVisiblePosition > 0 && lastVisiblePosition == mRecyclerView.getLayoutManager().getItemCount() - 1) {
            if (this instanceof CategoryStoreFragment){
                Toast.makeText(mContext, mContext.getString(R.string.no_more_categories_to_explorer), Toast.LENGTH_SHORT).show();
            }else if (this instanceof FeatureStoreFragment){
                Toast.makeText(mContext, mContext.getString(R.string.no_more_data_to_explorer), Toast.LENGTH_SHORT).show();
            }
            // The footer is closed only in this branch. In the album branch below it is left as it
            // is.
            mRefreshLayout.finishLoadMore(DELAY_TIME);
            Map<String, String> map = new HashMap<>();
            if (this instanceof LwpFragment) {
                map.put("tab", "live");
            } else if (this instanceof FeatureStoreFragment) {
                map.put("tab", "featured");
            } else if (this instanceof CategoryStoreFragment) {
                map.put("tab", "categories");
            }
            // The tab parameter stays empty for any subclass other than these three.
            StatisticalManager.getInstance().sendAllEvent(mContext, "slide_to_bottom", map);
        } else {
            if (mRecyclerView != null) {
                // For albums, the message appears only when the first visible row is 0, that is,
                // when the list sits at its top.
                if (this instanceof AlbumStoreFragment && ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                    Toast.makeText(mContext, mContext.getString(R.string.no_more_album_to_explorer), Toast.LENGTH_SHORT).show();
                    Map<String, String> map = new HashMap<>();
                    if (this instanceof AlbumStoreFragment) {
                        map.put("tab", "album");
                    }
                    StatisticalManager.getInstance().sendAllEvent(mContext, "slide_to_bottom", map);
                }
            }
        }
    }

    @Override
    public void loadDataFailed() {
        // Both the header and the footer are closed, because the failure may belong to either a
        // refresh or a load-more.
        if (lottieAnimationView.getVisibility() == View.VISIBLE){
            lottieAnimationView.cancelAnimation();
            lottieAnimationView.setVisibility(View.GONE);
        }
        mLoadFailedView.setVisibility(View.VISIBLE);
        mRefreshLayout.finishRefresh(DELAY_TIME);
        mRefreshLayout.finishLoadMore(DELAY_TIME);
    }

    @Override
    public <T> void refreshStoreList(List<T> list) {
        // Resets only the shared chrome after a successful load: the spinner, the failure view,
        // and the header and footer.
        if (lottieAnimationView.getVisibility() == View.VISIBLE){
            lottieAnimationView.cancelAnimation();
            lottieAnimationView.setVisibility(View.GONE);
        }
        if (mLoadFailedView.getVisibility() == View.VISIBLE){
            mLoadFailedView.setVisibility(View.GONE);
        }
        mRefreshLayout.finishRefresh(DELAY_TIME);
        mRefreshLayout.finishLoadMore(DELAY_TIME);
    }

    @Override
    public void refreshCategoryStoreList(List<CategoryAdapterEntity> list) {
        if (lottieAnimationView.getVisibility() == View.VISIBLE){
            lottieAnimationView.cancelAnimation();
            lottieAnimationView.setVisibility(View.GONE);
        }
        if (mLoadFailedView.getVisibility() == View.VISIBLE){
            mLoadFailedView.setVisibility(View.GONE);
        }
        mRefreshLayout.finishRefresh(DELAY_TIME);
        mRefreshLayout.finishLoadMore(DELAY_TIME);
    }

    /**
     * When offline and the view exists, it announces the loss, remembers it and returns before
     * loading, so mIsDataLoaded stays false and a later visible call retries. Before the view is
     * created, mLoadFailedView is null, so the network branch is skipped and the view flag blocks
     * the load.
     */
    private void checkLoadData() {
        if (!NetWorkUtils.isNetWorkAvailable(mContext) && mLoadFailedView != null) {
            EventBus.getDefault().post(new NoNetWorkEvent());
            isHasNoNetBanScroll = true;
            if (getActivity() != null && getActivity() instanceof MainActivity){
            }
            return;
        } else {
            if (mLoadFailedView != null) {
                // Recovery is announced only once after each announced loss.
                if (isHasNoNetBanScroll) {
                    EventBus.getDefault().post(new RecoveryNetWorkEvent());
                    isHasNoNetBanScroll = false;
                    if (getActivity() != null && getActivity() instanceof MainActivity){
                    }
                }
            }
        }

        if (mIsViewCreated) {
            if (!mIsDataLoaded) {
                mIsDataLoaded = true;
                loadStoreData();
            }
        }
    }

    @Override
    public void reload() {
        // Offline, the retry does nothing and the failure view stays up. mIsDataLoaded is not
        // touched here.
        if (NetWorkUtils.isNetWorkAvailable(mContext)){
            if (mLoadFailedView != null){
                mLoadFailedView.setVisibility(View.GONE);
            }
            if (lottieAnimationView != null){
                lottieAnimationView.setVisibility(View.VISIBLE);
                lottieAnimationView.playAnimation();
            }
            loadStoreData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (NetWorkUtils.isNetWorkAvailable(mContext)) {
            loadStoreData();
        } else {
            // The header still has to be closed offline. The toast is centred on screen.
            mRefreshLayout.finishRefresh(DELAY_TIME);
            Toast toast = Toast.makeText(mContext, mContext.getString(R.string.no_network), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (NetWorkUtils.isNetWorkAvailable(mContext)) {
            loadMoreData();
        } else {
            // An offline load-more must still be finished, or the footer stays open.
            mRefreshLayout.finishLoadMore(DELAY_TIME);
        }
    }

    /**
     * Only hides the failure view. The loading spinner is not restarted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecoveryNetworkEvent(RecoveryNetWorkEvent recoveryNetWorkEvent) {
        // 恢复上网
        if (isAdded() && getActivity() != null && !getActivity().isFinishing() && mLoadFailedView != null) {
            mLoadFailedView.setVisibility(View.GONE);
        }
    }

    /**
     * True between a posted NoNetWorkEvent and the matching RecoveryNetWorkEvent.
     */
    private boolean isHasNoNetBanScroll = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoNetworkEvent(NoNetWorkEvent noNetWorkEvent) {
        // 断网
        if (isAdded() && getActivity() != null && !getActivity().isFinishing() && mLoadFailedView != null) {
            // The failure view is shown only while the fragment is attached and its activity is
            // not finishing. The spinner is stopped either way.
            mLoadFailedView.setVisibility(View.VISIBLE);
        }
        if (lottieAnimationView != null) {
            if (lottieAnimationView.getVisibility() == View.VISIBLE) {
                if (lottieAnimationView.isAnimating()) {
                    lottieAnimationView.cancelAnimation();
                }
                lottieAnimationView.setVisibility(View.GONE);
            }
        }
    }

    public void setMaxFlingVelocity(RecyclerView recyclerView, int velocity) {
        try {
            // RecyclerView has no public setter for the fling limit
            Field declaredField = recyclerView.getClass().getDeclaredField("mMaxFlingVelocity");
            declaredField.setAccessible(true);
            declaredField.set(recyclerView, velocity);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
