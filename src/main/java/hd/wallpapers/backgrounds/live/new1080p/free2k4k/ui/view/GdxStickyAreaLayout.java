/*
 * A FrameLayout with a background drawable and a 50 by 50 pixel rotate icon that is kept pinned to
 * its bottom-right corner. The current size is recorded in onMeasure and onSizeChanged, and
 * onLayout reads it to place the icon.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;

public class GdxStickyAreaLayout extends FrameLayout {

    private int width;
    private int height;

    private ImageView rotateIcon;

    public GdxStickyAreaLayout(Context context) {
        this(context, null);
    }

    public GdxStickyAreaLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GdxStickyAreaLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_interuptdashsharp));

        rotateIcon = new ImageView(context);
        rotateIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_sticky_roate));

        // 50 is in raw pixels, not dp, so the icon's physical size changes with screen density.
        FrameLayout.LayoutParams iconLayoutParams = new FrameLayout.LayoutParams(50, 50);
        addView(rotateIcon, iconLayoutParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size, not the spec's, which for wrap_content is only the parent's limit.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout first places the icon by its FrameLayout params. The manual layout call
        // after it overrides that position; in the other order the superclass would move the icon
        // back.
        super.onLayout(changed, left, top, right, bottom);

        // keep the rotate icon in the bottom-right corner
        rotateIcon.layout(width - 50, height - 50, width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs during layout, after measuring and before onLayout, so these values are the final
        // frame size and replace the measured ones if the two differ.
        width = w;
        height = h;
    }
}
