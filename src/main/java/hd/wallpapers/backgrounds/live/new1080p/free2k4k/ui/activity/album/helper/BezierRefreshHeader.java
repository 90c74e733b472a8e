/*
 * A plain TextView serving as the album pager's pull-down header: one line of centred white text,
 * with no animation of its own. The constructor sets its look and its first text through
 * setNoMoreAlbumData, and the pager later calls that method to switch between the
 * pull-for-previous text and the no-previous-album text. Every RefreshHeader callback is left
 * empty or returns a fixed value, so the refresh layout alone moves the view.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.helper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.prisanex.wplibrary.utils.ConvertUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;

/**
 * Pull-down part of the album pager: it tells that pulling down opens the previous album, or that
 * there is none before this one.
 */
public class BezierRefreshHeader extends TextView implements RefreshHeader {

    public BezierRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(0xffffffff);
        int padding = ConvertUtils.dip2px(context, 24);
        setPadding(0, padding, 0, padding);
        // This dispatches to a subclass override too, so a BezierRefreshFooter starts with its own
        // pull-for-next text.
        setNoMoreAlbumData(false);
    }

    public void setNoMoreAlbumData(boolean noMoreAlbumData) {
        setText(noMoreAlbumData ? R.string.album_detail_no_last_album : R.string.album_detail_pull_last_album);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate: the view moves in step with the content, its height unchanged.
        return SpinnerStyle.Translate;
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
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Zero asks the layout for no extra delay before it closes after a finish.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }
}
