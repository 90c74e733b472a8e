/*
 * Shows the wallpapers for one chosen color in a three-column grid and tints its background and a
 * circle with that color. The color and progress come from the fragment arguments, read when the
 * view is built and again whenever the fragment is un-hidden, and a changed color clears the grid
 * and reloads. The adapter and presenter are injected in onViewCreated, after the view exists, and
 * the presenter answers through refreshStoreList, noMoreData and loadDataFailed. The first page
 * waits 500 ms for the cells' fade-in, and load-more stays off until a non-empty page arrives.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.color.filter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.entities.AmberCategoryEntity;
import com.prisanex.wplibrary.mvp.BaseFragment;
import com.prisanex.wplibrary.utils.AppUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.color.ColorPickFilterActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view.RefreshLottieFooter;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view.WhiteColorCircleView;

import java.util.List;

import javax.inject.Inject;

public class ColorFilterFragment extends BaseFragment implements FilterFragmentContract.BaseView<AmberCategoryEntity> {

    /**
     * Argument keys shared with the host activity, which writes them before adding or showing this
     * fragment.
     */
    public static final String USER_PICK_COLOR_PROGRESS = "user_pick_color_progress";
    public static final String USER_PICK_COLOR = "user_pick_color";
    @Inject
    protected ColorFilterAdapter adapter;
    @Inject
    protected ColorFilterPresenter presenter;
    private RecyclerView mColorFilterRlRecycle;
    private SmartRefreshLayout mRfRefreshLayout;
    /**
     * Set true when any cell's fade-in ends or when the first page is deferred; nothing sets it
     * back to false, so only the first page can wait.
     */
    private boolean isStartAlphaAnimDone;
    /**
     * Starting color when no arguments are given, and the fallback when reading them.
     */
    private String currentPickColor = "#ff0000";
    /**
     * Kept only to hand back to the selector; the grid does not use it.
     */
    private int currenProgress = 0;
    /**
     * Guards onHiddenChanged, which can run before the views it touches exist.
     */
    private boolean isAttachView = false;
    private WhiteColorCircleView whiteColorCircleView;
    private View alphaBgLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read before initView because the tint and the circle color are set from
        // them.
        View view = inflater.inflate(R.layout.fragment_color_filter_layout, null);
        if (getArguments() != null) {
            currentPickColor = getArguments().getString(USER_PICK_COLOR, "#ff0000");
            currenProgress = getArguments().getInt(USER_PICK_COLOR_PROGRESS, 0);
        }
        initView(view);
        isAttachView = true;
        return view;
    }

    private void initView(View view) {
        View space_status_bar = view.findViewById(R.id.space_color_filter_status_bar_view);
        RelativeLayout.LayoutParams statusParam = (RelativeLayout.LayoutParams) space_status_bar.getLayoutParams();
        statusParam.height = AppUtils.getStatusBarHeight(mContext);
        space_status_bar.setLayoutParams(statusParam);

        alphaBgLayout = view.findViewById(R.id.color_filter_alpha_bg_layout);
        // The color loses its "#" and gets "26" in front as the alpha byte of an ARGB string, so
        // "#ff0000" becomes "#26ff0000"; this needs a six-digit color.
        alphaBgLayout.setBackgroundColor(Color.parseColor("#26" + currentPickColor.replace("#", "").trim()));

        whiteColorCircleView = view.findViewById(R.id.white_color_filter_view);
        whiteColorCircleView.setCircleColor(Color.parseColor(currentPickColor));
        // Tapping the circle asks the host to show the selector with the current color and
        // progress; the instanceof check makes it do nothing under any other host.
        whiteColorCircleView.setOnClickListener(v -> {
            if (getActivity() != null && getActivity() instanceof ColorPickFilterActivity) {
                ((ColorPickFilterActivity) getActivity()).changeToColorAgainPickFragment(currentPickColor, currenProgress);
            }
        });

        mRfRefreshLayout = view.findViewById(R.id.color_filter_rf_refreshLayout);
        mColorFilterRlRecycle = view.findViewById(R.id.color_filter_rl_recycle);
        mColorFilterRlRecycle.setLayoutManager(new GridLayoutManager(mContext, 3));
        view.findViewById(R.id.iv_color_filter_back_image).setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when shown, after the view exists and with arguments present.
        if (!hidden && isAttachView && getArguments() != null) {
            // should refresh data when the color is changed
            String newPickColor = getArguments().getString(USER_PICK_COLOR, "#ff0000");
            // The same color means no reload, even if the progress in the arguments changed.
            if (!newPickColor.equals(currentPickColor)) {
                currentPickColor = newPickColor;
                currenProgress = getArguments().getInt(USER_PICK_COLOR_PROGRESS, 0);
                // The grid returns to placeholders before the new load, so the new first page
                // replaces them instead of being appended.
                adapter.clearPreviewColorUpdateColor();
                alphaBgLayout.setBackgroundColor(Color.parseColor("#26" + currentPickColor.replace("#", "").trim()));
                whiteColorCircleView.setCircleColor(Color.parseColor(currentPickColor));
                loadDataAndDoAnim();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection happens here, so the adapter and presenter are null during onCreateView and
        // initView and must not be used there.
        DaggerFilterFragmentComponent.builder()
                .amberAppComponent(AmberWallpaperApplication.get().getAppComponent())
                .filterFragmentModule(new FilterFragmentModule(this))
                .build()
                .inject(this);
        mColorFilterRlRecycle.setAdapter(adapter);
        mRfRefreshLayout.setRefreshFooter(new RefreshLottieFooter(getContext()));
        mRfRefreshLayout.setEnableRefresh(false);
        mRfRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The color is sent without "#", as in the first load; the footer is closed after
                // 1000 ms whether or not data has arrived.
                presenter.loadColorMoreData(currentPickColor.replace("#", ""));
                mRfRefreshLayout.finishLoadMore(1000);
            }
        });
        loadDataAndDoAnim();
    }

    private void loadDataAndDoAnim() {
        // Load-more stays off until refreshStoreList gets a non-empty page, so no next page is
        // asked for before the first.
        mRfRefreshLayout.setEnableLoadMore(false);
        presenter.loadColorStoreData(currentPickColor.replace("#", ""));
        // Posted so the recycler has laid out its children; only the first nine, the placeholders
        // set to alpha 0, are faded in.
        mColorFilterRlRecycle.post(() -> {
            int count = mColorFilterRlRecycle.getChildCount();
            for (int i = 0; i < count; i++) {
                if (i <= 8) {
                    View view = mColorFilterRlRecycle.getChildAt(i);
                    if (view != null) {
                        // Integer division groups cells by row from the bottom: i 6 to 8 give 0
                        // ms, i 3 to 5 give 120 ms and i 0 to 2 give 240 ms, so the bottom row
                        // fades in first.
                        long delay = (8 - i) / 3 * 120;
                        ViewCompat.animate(view).alpha(1f).setInterpolator(new DecelerateInterpolator()).setDuration(440).setStartDelay(delay).setListener(new ViewPropertyAnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(View view) {
                                super.onAnimationEnd(view);
                                isStartAlphaAnimDone = true;
                            }
                        }).start();
                    }

                }
            }
        });
    }

    @Override
    public void refreshStoreList(List<AmberCategoryEntity> list) {
        // Null or empty lists are ignored, which leaves load-more disabled after an empty first
        // page.
        if (list != null && !list.isEmpty()) {
            // waiting the alpha animation done to update the data of list
            if (isStartAlphaAnimDone) {
                adapter.updateColorPickData(list);
            } else {
                // Setting the flag here makes every later page apply at once, while this one waits
                // 500 ms for the fade-in.
                isStartAlphaAnimDone = true;
                mRfRefreshLayout.postDelayed(() -> adapter.updateColorPickData(list), 500);
            }
            mRfRefreshLayout.setEnableLoadMore(true);
            // Set right after the update is posted; a deferred update still binds with this color,
            // since binding happens later.
            adapter.setCurrentColor(currentPickColor);
        }
    }

    @Override
    public void noMoreData() {
        Toast.makeText(mContext, "No more data", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadDataFailed() {
        Toast.makeText(mContext, "Load data failed", Toast.LENGTH_SHORT).show();
    }
}
