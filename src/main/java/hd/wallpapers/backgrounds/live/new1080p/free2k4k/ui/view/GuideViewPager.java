/*
 * A ViewPager that can be frozen: while isCanScroll is false, every scrollTo call is dropped, so
 * drags and page changes that move the pager through scrollTo leave the shown position unchanged,
 * although touches still reach the pager.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class GuideViewPager extends ViewPager {

    private boolean isCanScroll = true;

    public GuideViewPager(@NonNull Context context) {
        super(context);
    }

    public GuideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (isCanScroll) {
            super.scrollTo(x, y);
        }
    }
}
