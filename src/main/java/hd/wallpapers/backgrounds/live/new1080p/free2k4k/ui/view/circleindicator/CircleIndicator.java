package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view.circleindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The guide's page dots. Drawing and paging (setViewPager) are those of me.relex's CircleIndicator.
 */
public class CircleIndicator extends me.relex.circleindicator.CircleIndicator {

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
