/*
 * A load-more footer for the smartrefresh layout library. It inflates its own layout holding a
 * Lottie animation and a no-more-data view, plays the animation when the layout starts loading,
 * and cancels it on finish. Most callbacks do nothing. The no-more-data display switches only
 * through changeNoMoreView, which shows exactly one of the two views.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;

public class RefreshLottieFooter extends LinearLayout implements RefreshFooter {

    LottieAnimationView mAnimationView;

    View loadTxtNoMore;

    /**
     * The only constructor takes just a Context, so this footer must be created in code rather
     * than inflated from XML, which needs an AttributeSet constructor.
     */
    public RefreshLottieFooter(Context context) {
        super(context);
        initView(context);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // FixedBehind keeps the footer fixed behind the content, which slides to reveal it.
        return SpinnerStyle.FixedBehind;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }


    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        mAnimationView.playAnimation();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Stops the animation at once and returns 0, asking the layout for no extra finish time.
        mAnimationView.cancelAnimation();
        return 0;
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's children to this LinearLayout, so
        // the lookups below search those children.
        View view = inflater.inflate(R.layout.refresh_footer, this);
        mAnimationView = (LottieAnimationView) view.findViewById(R.id.loading_lottie);
        loadTxtNoMore = view.findViewById(R.id.loading_tv_no_more);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Returns false and changes nothing; callers switch the display with changeNoMoreView.
        return false;
    }

    public void setAnimationViewJson(String json) {
        mAnimationView.setAnimation(json);
    }

    public void setAnimationViewJson(Animation animation) {
        mAnimationView.setAnimation(animation);
    }

    public void changeNoMoreView(boolean isNoMore) {
        if (isNoMore) {
            mAnimationView.setVisibility(GONE);
            loadTxtNoMore.setVisibility(VISIBLE);
        } else {
            mAnimationView.setVisibility(VISIBLE);
            loadTxtNoMore.setVisibility(GONE);
        }
    }

}
