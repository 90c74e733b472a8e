/*
 * Draws a white filled circle with a smaller circle of circleColor on top of it, so a white ring
 * whiteWidth thick shows around the colour. The whitewidth and circlecolor attributes default to 2
 * pixels and blue, and setCircleColor repaints with a new colour. The sizes come from the measure
 * spec, not the final measured size.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;

public class WhiteColorCircleView extends View {
    private float whiteWidth;
    private int circleColor;
    private int measureWidth;
    private int measureHeight;

    private Paint paint;

    public WhiteColorCircleView(Context context) {
        this(context, null);
    }

    public WhiteColorCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhiteColorCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WhiteColorCircleView);
        whiteWidth = typedArray.getDimension(R.styleable.WhiteColorCircleView_whitewidth, 2F);
        circleColor = typedArray.getColor(R.styleable.WhiteColorCircleView_circlecolor, Color.BLUE);
        typedArray.recycle();

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // These are the spec sizes, which for wrap_content are only the parent's limit, so the
        // circles are drawn for that space.
        measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        measureHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.WHITE);
        // The radius is half the width minus the top and bottom padding, and the height is
        // ignored. Example: width 100 with paddings of 5 and 5 gives an outer radius of 50 - 10 =
        // 40, and with whiteWidth 2 an inner radius of 38.
        canvas.drawCircle(measureWidth / 2, measureHeight / 2, measureWidth * 1.0F / 2.0F - getPaddingBottom() - getPaddingTop(), this.paint);
        this.paint.setColor(this.circleColor);
        canvas.drawCircle(measureWidth / 2, measureHeight / 2, measureWidth * 1.0F / 2.0F - this.whiteWidth - getPaddingBottom() - getPaddingTop(), this.paint);
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        invalidate();
    }
}
