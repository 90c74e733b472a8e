/*
 * A ViewPager whose swiping can be switched off. While isCanScroll is false it neither intercepts
 * nor handles touches, so events pass to its children or back to its parent, while setCurrentItem
 * calls, which skip touch handling, are unaffected by the flag.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomScroolViewPager extends ViewPager {

    private boolean isCanScroll = true;

    public CustomScroolViewPager(@NonNull Context context) {
        super(context);
    }

    public CustomScroolViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits, so when scrolling is off the superclass never sees the event and no drag
        // starts.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }
}
