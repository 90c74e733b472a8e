/*
 * SmartRefreshLayout drives this header through the RefreshHeader callbacks. Only onStartAnimator
 * and onFinish act: the first starts the Lottie animation when refreshing begins, and the second
 * cancels it when refreshing ends, whether it succeeded or not. Drag progress, colours, state
 * changes and horizontal drags are all ignored, so the header shows the same view throughout a
 * pull.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;

/**
 * Pull-to-refresh header for SmartRefreshLayout that plays a Lottie loader while refreshing, the
 * header counterpart of RefreshLottieFooter.
 */
public class RefreshLottieHeader extends LinearLayout implements RefreshHeader {

    /**
     * Found by id in refresh_header; both animation callbacks act on it.
     */
    LottieAnimationView mAnimationView;

    public RefreshLottieHeader(Context context) {
        super(context);
        // Inflating with this as the root attaches the layout's views to this LinearLayout, so the
        // lookup below searches this header itself.
        View view = LayoutInflater.from(context).inflate(R.layout.refresh_header, this);
        mAnimationView = view.findViewById(R.id.loading_lottie);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // FixedBehind keeps the header still behind the content, which slides down to uncover it,
        // instead of moving the header with the drag.
        return SpinnerStyle.FixedBehind;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        mAnimationView.playAnimation();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        mAnimationView.cancelAnimation();
        // The value is the delay in milliseconds before the layout closes the header; 0 closes it
        // immediately after the animation is cancelled.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Returning false tells the layout this header takes no horizontal drags, so the empty
        // onHorizontalDrag has nothing to handle.
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }
}
