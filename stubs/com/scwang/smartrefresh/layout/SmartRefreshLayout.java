// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout.SmartRefreshLayout), which no
// registry serves under this package for the support library. It wraps one content view declared in
// XML (no srl attributes). A vertical drag down while the content is at its top pulls the header,
// and a drag up at the content's end pulls the footer; released past the part's height, the part
// stays open (Refreshing / Loading) and the listener is called until finishRefresh / finishLoadMore.
// A RecyclerView content scrolled to its end also loads more, as the library's auto load-more does.
// Refresh is on by default; load-more comes on with a footer or a load-more listener unless
// setEnableLoadMore was called. Parts are driven through RefreshInternal and RefreshState.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Implements no nested scrolling, unlike the library's layout, which is also a nested scrolling
 * parent, so here drags reach this layout only through onInterceptTouchEvent and onTouchEvent.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {

    private static final int REBOUND_DURATION = 300;
    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;

    private final int mTouchSlop;
    private View mContent;
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private int mHeaderHeight;
    private int mFooterHeight;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private boolean mManualLoadMore;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private RefreshState mState = RefreshState.None;
    private int mSpinner;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child is always the content, while the library also takes header and footer
        // children declared in XML around the content; here parts come only from setRefreshHeader
        // and setRefreshFooter.
        mContent = getChildAt(0);
        if (mContent instanceof RecyclerView) {
            ((RecyclerView) mContent).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && canLoadMore() && !recyclerView.canScrollVertically(1)) {
                        open(false);
                    }
                }
            });
        }
    }

    @Override
    public RefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        mHeaderHeight = 0;
        addView(header.getView(), 0);
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(@NonNull RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        mFooterHeight = 0;
        mEnableLoadMore = mEnableLoadMore || !mManualLoadMore;
        addView(footer.getView(), 0);
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        finish(true, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        finish(false, delayed);
        return this;
    }

    private boolean canRefresh() {
        return mEnableRefresh && mRefreshHeader != null && mContent != null && mState == RefreshState.None;
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && mRefreshFooter != null && mContent != null && mState == RefreshState.None;
    }

    private static int maxDrag(int height) {
        return (int) (height * MAX_DRAG_RATE);
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, old, state);
        }
    }

    /** Slides the content by spinner (> 0 down, < 0 up) and moves and tells the part it reveals. */
    private void moveSpinner(int spinner, boolean dragging) {
        int old = mSpinner;
        mSpinner = spinner;
        mContent.setTranslationY(spinner);
        if (mRefreshHeader != null && (spinner > 0 || old > 0)) {
            View view = mRefreshHeader.getView();
            int offset = Math.max(spinner, 0);
            // Only a Translate part moves here; any other style stays fixed behind the content,
            // while the library stretches a Scale part and draws a FixedFront part above the
            // content.
            view.setTranslationY(mRefreshHeader.getSpinnerStyle() == SpinnerStyle.Translate ? offset - view.getHeight() : 0);
            mRefreshHeader.onMoving(dragging, offset / (float) mHeaderHeight, offset, mHeaderHeight, maxDrag(mHeaderHeight));
        }
        if (mRefreshFooter != null && (spinner < 0 || old < 0)) {
            View view = mRefreshFooter.getView();
            int offset = Math.max(-spinner, 0);
            view.setTranslationY(mRefreshFooter.getSpinnerStyle() == SpinnerStyle.Translate ? view.getHeight() - offset : 0);
            mRefreshFooter.onMoving(dragging, offset / (float) mFooterHeight, offset, mFooterHeight, maxDrag(mFooterHeight));
        }
        invalidate();
    }

    private void animateSpinner(int to, final Runnable end) {
        ValueAnimator animator = ValueAnimator.ofInt(mSpinner, to).setDuration(REBOUND_DURATION);
        animator.addUpdateListener(animation -> moveSpinner((Integer) animation.getAnimatedValue(), false));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                end.run();
            }
        });
        animator.start();
    }

    /** Opens the header (refresh) or footer to its height, then calls the listener. */
    private void open(final boolean refresh) {
        final RefreshInternal part = refresh ? mRefreshHeader : mRefreshFooter;
        final int height = refresh ? mHeaderHeight : mFooterHeight;
        setState(refresh ? RefreshState.RefreshReleased : RefreshState.LoadReleased);
        part.onReleased(this, height, maxDrag(height));
        animateSpinner(refresh ? height : -height, () -> {
            setState(refresh ? RefreshState.Refreshing : RefreshState.Loading);
            part.onStartAnimator(this, height, maxDrag(height));
            if (refresh && mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            } else if (!refresh && mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore(this);
            }
        });
    }

    /** After delayed ms, ends a refresh or load in progress (else nothing) and closes its part. */
    private void finish(final boolean refresh, int delayed) {
        postDelayed(() -> {
            if (mState != (refresh ? RefreshState.Refreshing : RefreshState.Loading)) {
                return;
            }
            setState(refresh ? RefreshState.RefreshFinish : RefreshState.LoadFinish);
            // Always reports success to the part, while the library's finishRefresh(boolean) and
            // finishLoadMore(boolean) can also report a failure.
            int wait = (refresh ? mRefreshHeader : mRefreshFooter).onFinish(this, true);
            postDelayed(() -> {
                if (!refresh && mContent.canScrollVertically(1)) {
                    // the loaded items take the footer's place: the content keeps where it shows
                    mContent.scrollBy(0, -mSpinner);
                    moveSpinner(0, false);
                    setState(RefreshState.None);
                } else {
                    animateSpinner(0, () -> setState(RefreshState.None));
                }
            }, Math.max(wait, 0));
        }, delayed);
    }

    private boolean startDrag(MotionEvent event) {
        float dx = event.getX() - mDownX;
        float dy = event.getY() - mDownY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        if (dy > 0 ? canRefresh() && !mContent.canScrollVertically(-1) : canLoadMore() && !mContent.canScrollVertically(1)) {
            mDownY += dy > 0 ? mTouchSlop : -mTouchSlop;
            mDragging = true;
            setState(dy > 0 ? RefreshState.PullDownToRefresh : RefreshState.PullUpToLoad);
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
            mDragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            startDrag(event);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && (mDragging || startDrag(event))) {
            boolean down = mState == RefreshState.PullDownToRefresh || mState == RefreshState.ReleaseToRefresh;
            int spinner = (int) ((event.getY() - mDownY) * DRAG_RATE);
            if (down) {
                moveSpinner(Math.max(0, Math.min(spinner, maxDrag(mHeaderHeight))), true);
                setState(mSpinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            } else {
                moveSpinner(Math.min(0, Math.max(spinner, -maxDrag(mFooterHeight))), true);
                setState(-mSpinner >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            }
            RefreshInternal part = down ? mRefreshHeader : mRefreshFooter;
            if (part.isSupportHorizontalDrag()) {
                part.onHorizontalDrag(event.getX() / getWidth(), (int) event.getX(), getWidth());
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mDragging) {
            mDragging = false;
            if (mState == RefreshState.ReleaseToRefresh || mState == RefreshState.ReleaseToLoad) {
                open(mState == RefreshState.ReleaseToRefresh);
            } else {
                setState(mState == RefreshState.PullDownToRefresh ? RefreshState.PullDownCanceled : RefreshState.PullUpCanceled);
                animateSpinner(0, () -> setState(RefreshState.None));
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        if (mContent != null) {
            measureChildWithMargins(mContent, widthSpec, 0, heightSpec, 0);
        }
        mHeaderHeight = measurePart(mRefreshHeader, widthSpec, heightSpec, mHeaderHeight, 100);
        mFooterHeight = measurePart(mRefreshFooter, widthSpec, heightSpec, mFooterHeight, 60);
    }

    /** Measures a part; its pull height is its measured height, or defaultDp when that is 0. */
    private int measurePart(RefreshInternal part, int widthSpec, int heightSpec, int oldHeight, int defaultDp) {
        if (part == null) {
            return oldHeight;
        }
        measureChildWithMargins(part.getView(), widthSpec, 0, heightSpec, 0);
        int height = part.getView().getMeasuredHeight();
        if (height == 0) {
            height = (int) (defaultDp * getResources().getDisplayMetrics().density + 0.5f);
        }
        if (height != oldHeight) {
            part.onInitialized(this, height, maxDrag(height));
        }
        return height;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        if (mRefreshFooter != null) {
            View footer = mRefreshFooter.getView();
            footer.layout(0, getHeight() - footer.getMeasuredHeight(), footer.getMeasuredWidth(), getHeight());
        }
    }

    /** The parts lie behind the content; each shows only in the strip the content has uncovered. */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child == mContent) {
            return super.drawChild(canvas, child, drawingTime);
        }
        canvas.save();
        if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
            canvas.clipRect(0, 0, getWidth(), Math.max(mSpinner, 0));
        } else {
            canvas.clipRect(0, getHeight() + Math.min(mSpinner, 0), getWidth(), getHeight());
        }
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return more;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * Keeps only margins, while the library's params also read the layout_srlBackgroundColor and
     * layout_srlSpinnerStyle attributes.
     */
    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
