/*
 * Shows live wallpaper previews in a two-column grid and plays video inside at most two of its
 * items at a time. When the view is created, the fragment injects its presenter, builds two
 * reusable player views and adds a scroll listener. Each time scrolling stops, the listener
 * attaches one player to a chosen item and the other to the position after it, then asks the
 * presenter for more data near the end of the list; dragging detaches both players and shows the
 * still images again. The presenter answers through refreshStoreData and onNoMoreData, and onStart
 * and onStop initialize and release the two players.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.lwp;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.utils.ConvertUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.BaseStoreFragment;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view.video.PurePlayerView;

import java.util.List;

import javax.inject.Inject;

public class LwpFragment extends BaseStoreFragment implements LwpStoreContract.BaseView {

    private static final String LOAD_MORE_DATA_TAG = "LoadMoreRecyclerView";
    private LwpPreviewItemAdapter adapter;
    /**
     * Filled by inject in onViewCreated; it must be set before onChildCreateView runs, because
     * that method hands it to the adapter.
     */
    @Inject
    LwpStorePresenter lwpStorePresenter;
    /**
     * These two player views are moved between item containers, and a null parent marks a player
     * as free to be attached again.
     */
    private PurePlayerView leftPurePlayerView;
    private PurePlayerView rightPurePlayerView;
    private boolean isFirstLoad;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new component, and so a new presenter, is built each time the view is created; the
        // module gets the activity and this fragment as its view.
        DaggerLwpStoreComponent.builder()
                .amberAppComponent(AmberWallpaperApplication.get().getAppComponent())
                .lwpStoreModule(new LwpStoreModule(getActivity(), this))
                .build()
                .inject(this);
        onChildCreateView(view);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout comes from BaseStoreFragment unchanged; this fragment adds to it in
        // onViewCreated.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void onChildCreateView(View view) {
        // Both players share one match-parent params object, so each fills whichever item
        // container it is added to.
        ViewGroup.LayoutParams layoutParams  = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        leftPurePlayerView = new PurePlayerView(getContext());
        // Zoom mode fills the container and crops the video's overflow instead of letterboxing it.
        leftPurePlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        leftPurePlayerView.setLayoutParams(layoutParams);

        rightPurePlayerView = new PurePlayerView(getContext());
        rightPurePlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        rightPurePlayerView.setLayoutParams(layoutParams);

        lottieAnimationView.setVisibility(View.GONE);
        // init recyclerView and adapter config

        SmartRefreshLayout.LayoutParams rParams = (SmartRefreshLayout.LayoutParams)mRecyclerView.getLayoutParams();
        // The 12dp side margins, plus the 6dp each item leaves toward its neighbour, make up the
        // 36dp the adapter subtracts from the screen width.
        rParams.setMargins(ConvertUtils.dip2px(mContext,12),0,ConvertUtils.dip2px(mContext,12) ,0);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // These fields remember which containers and mask views received the players at the
            // last idle, so the next drag can detach the players and reveal the masks.
            ViewGroup lastIdleLeftLayout = null;
            ViewGroup lastIdleRightLayout = null;
            ImageView leftImageView = null;
            ImageView rightImageView = null;
            View leftSpaceView = null;
            View rightSpaceView = null;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof GridLayoutManager) {
                            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                            // When no item is fully visible, or the left player is still attached,
                            // the else branch picks a candidate by visible height instead.
                            int firstCompletelyVisibleItem = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                            View leftView = layoutManager.findViewByPosition(firstCompletelyVisibleItem);
                            if (leftView != null && leftPurePlayerView != null && leftPurePlayerView.getParent() == null) {
                                lastIdleLeftLayout = leftView.findViewById(R.id.fr_container_layout);
                                leftImageView = leftView.findViewById(R.id.iv_bg_mask_player_view);
                                leftSpaceView = leftView.findViewById(R.id.iv_bg_loading);
                                // Index 0 puts the player beneath the container's other children,
                                // so the mask image and loading view are drawn over it; the binder
                                // tag set by the adapter supplies the video URL.
                                lastIdleLeftLayout.addView(leftPurePlayerView, 0);
                                LwpMaskViewBinder lwpViewMaskBinder = (LwpMaskViewBinder) lastIdleLeftLayout.getTag();
                                leftPurePlayerView.setVideoPathAndMashView(lwpViewMaskBinder.getVideoUrl(), leftImageView,leftSpaceView);
                            } else {
                                int findFirstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                                // Stepping back one from the last visible position gives the
                                // second candidate; for example, visible positions 4 to 9 give
                                // candidates 4 and 8, while visible 4 and 5 give 4 twice.
                                int findLastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition() - 1;
                                if (findFirstVisibleItemPosition != findLastVisibleItemPosition) {
                                    View firstChildView = layoutManager.findViewByPosition(findFirstVisibleItemPosition);
                                    View lastChildView = layoutManager.findViewByPosition(findLastVisibleItemPosition);
                                    // If either view is missing, leftView and the chosen position
                                    // keep their earlier values.
                                    if (firstChildView != null && lastChildView != null) {
                                        Rect firstLocalRect = new Rect();
                                        Rect lastLocalRect = new Rect();
                                        firstChildView.getLocalVisibleRect(firstLocalRect);
                                        lastChildView.getLocalVisibleRect(lastLocalRect);
                                        //pick the view with the larger visible height
                                        int firstChildHeight = firstLocalRect.bottom - firstLocalRect.top;
                                        int lastChildHeight = lastLocalRect.bottom - lastLocalRect.top;
                                        // Ties go to the upper candidate. Reassigning
                                        // firstCompletelyVisibleItem makes the right player follow
                                        // the chosen item: choosing item 8 sends the right player
                                        // to item 9.
                                        if (firstChildHeight >= lastChildHeight) {
                                            leftView = firstChildView;
                                            firstCompletelyVisibleItem = findFirstVisibleItemPosition;
                                        } else {
                                            leftView = lastChildView;
                                            firstCompletelyVisibleItem = findLastVisibleItemPosition;
                                        }
                                    }
                                } else {
                                    //only one candidate row is visible
                                    firstCompletelyVisibleItem = findFirstVisibleItemPosition;
                                    leftView = layoutManager.findViewByPosition(findFirstVisibleItemPosition);
                                }
                                // Same attach as in the first branch, applied to the candidate
                                // picked by visible height.
                                if (leftView != null && leftPurePlayerView != null && leftPurePlayerView.getParent() == null) {
                                    lastIdleLeftLayout = leftView.findViewById(R.id.fr_container_layout);
                                    leftImageView = leftView.findViewById(R.id.iv_bg_mask_player_view);
                                    leftSpaceView = leftView.findViewById(R.id.iv_bg_loading);
                                    lastIdleLeftLayout.addView(leftPurePlayerView, 0);
                                    LwpMaskViewBinder lwpViewMaskBinder = (LwpMaskViewBinder) lastIdleLeftLayout.getTag();
                                    leftPurePlayerView.setVideoPathAndMashView(lwpViewMaskBinder.getVideoUrl(), leftImageView,leftSpaceView);
                                }
                            }
                            // The right player goes to the position after the chosen one, which is
                            // the neighbouring cell when the chosen item is in the left column;
                            // the leftView comparison keeps both players out of the same view.
                            View rightView = layoutManager.findViewByPosition(firstCompletelyVisibleItem + 1);
                            if (rightView != null && rightPurePlayerView != null && rightPurePlayerView.getParent() == null && leftView != rightView) {
                                lastIdleRightLayout = rightView.findViewById(R.id.fr_container_layout);
                                rightImageView = rightView.findViewById(R.id.iv_bg_mask_player_view);
                                rightSpaceView = rightView.findViewById(R.id.iv_bg_loading);
                                lastIdleRightLayout.addView(rightPurePlayerView, 0);
                                LwpMaskViewBinder lwpViewMaskBinder = (LwpMaskViewBinder) lastIdleRightLayout.getTag();
                                rightPurePlayerView.setVideoPathAndMashView(lwpViewMaskBinder.getVideoUrl(), rightImageView,rightSpaceView);
                            }

                            //load more ...
                            final int lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
                            Log.d(LOAD_MORE_DATA_TAG, "ChildCount: " + layoutManager.getChildCount()
                                    + " lastvisiblePosition: " + lastVisibleItemPosition
                                    + " ItemCount: " + layoutManager.getItemCount());
                            // For example, with 6 children, last visible 17 and 20 items, 17 + 6 =
                            // 23 reaches 19 and 20 exceeds 6, so more is requested; the last test
                            // skips a list whose items are all laid out.
                            if (layoutManager.getChildCount() > 0
                                    && lastVisibleItemPosition + layoutManager.getChildCount() >= layoutManager.getItemCount() - 1
                                    && layoutManager.getItemCount() > layoutManager.getChildCount()) {
                                Log.d(LOAD_MORE_DATA_TAG, "run onLoadMore");
                                lwpStorePresenter.loadMoreData();
                            }
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // Dragging shows the still images again and detaches both players, so
                        // their parent is null at the next idle and they can be attached to new
                        // items.
                        if (leftImageView != null) {
                            leftImageView.setVisibility(View.VISIBLE);
                        }
                        if (rightImageView != null) {
                            rightImageView.setVisibility(View.VISIBLE);
                        }
                        if (lastIdleLeftLayout != null) {
                            lastIdleLeftLayout.removeView(leftPurePlayerView);
                        }
                        if (lastIdleRightLayout != null) {
                            lastIdleRightLayout.removeView(rightPurePlayerView);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // The adapter is built after the listener, with the injected presenter that its click
        // handler calls.
        adapter = new LwpPreviewItemAdapter(getContext(), lwpStorePresenter);
        mRecyclerView.setAdapter(adapter);
    }


    @Override
    protected void loadMoreData() {
        // A load-more from the refresh layout goes to the same presenter call the scroll listener
        // makes.
        lwpStorePresenter.loadMoreData();
    }

    @Override
    protected void loadStoreData() {
        // Pull-to-refresh is switched on before the first page is requested.
        mRefreshLayout.setEnableRefresh(true);
        lwpStorePresenter.loadFirstPageStoreData();
    }

    @Override
    public void loadRequestDataSuccessFull() {
    }

    @Override
    public void onNoMoreData() {
        refreshFooter.changeNoMoreView(true);
        // An empty page or a failed request ends the load that was running, as a page does.
        mRefreshLayout.finishLoadMore(DELAY_TIME);
        mRefreshLayout.finishRefresh(DELAY_TIME);
    }

    @Override
    public void refreshStoreData(List<ParticlePreviewConfigBean.DataBean> dataBeanList) {
        // An empty adapter list means this is the first data to arrive, so the success hook runs
        // before that data is shown.
        if (adapter.getDataBeans() != null && adapter.getDataBeans().isEmpty()) {
            loadRequestDataSuccessFull();
        }
        adapter.updateDataBeanNotifyChanged(dataBeanList);
        // Both finish calls run because the data may answer either a refresh or a load-more;
        // DELAY_TIME comes from the base class.
        mRefreshLayout.finishLoadMore(DELAY_TIME);
        mRefreshLayout.finishRefresh(DELAY_TIME);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells the presenter to end its work when the fragment is destroyed.
        lwpStorePresenter.destroyObservable();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Players are released on stop and initialized again on start; the null checks cover calls
        // made before onViewCreated has built them.
        if (leftPurePlayerView != null) {
            leftPurePlayerView.releasePlayer();
        }
        if (rightPurePlayerView != null) {
            rightPurePlayerView.releasePlayer();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (leftPurePlayerView != null) {
            leftPurePlayerView.initializePlayer();
        }
        if (rightPurePlayerView != null) {
            rightPurePlayerView.initializePlayer();
        }
    }

    @Override
    protected Fragment getCurrentFragment() {
        // Supplies this fragment to BaseStoreFragment.
        return this;
    }
}
