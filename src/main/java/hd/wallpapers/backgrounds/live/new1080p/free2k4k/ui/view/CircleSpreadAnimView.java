package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A white circle that spreads from the centre until it covers the view, then fades out: the reveal
 * over a freshly downloaded picture. The picture is swapped while the view is covered
 * (onAnimationScaleEnd), and onAnimationEnd follows the fade.
 */
public class CircleSpreadAnimView extends View {

    private static final long SCALE_DURATION = 400;
    private static final long FADE_DURATION = 300;

    private final Paint mPaint;
    private float mRadius;

    public CircleSpreadAnimView(Context context) {
        this(context, null);
    }

    public CircleSpreadAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
    }

    public void startSpreadAnim(final CircleSpreadProgressListener listener) {
        // Half the diagonal reaches the corners from the centre.
        float maxRadius = (float) Math.hypot(getWidth() / 2f, getHeight() / 2f);
        mPaint.setAlpha(255);
        ValueAnimator scale = ValueAnimator.ofFloat(0f, maxRadius);
        scale.setDuration(SCALE_DURATION);
        scale.addUpdateListener(animation -> {
            mRadius = (float) animation.getAnimatedValue();
            invalidate();
        });
        scale.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationScaleEnd();
                ValueAnimator fade = ValueAnimator.ofInt(255, 0);
                fade.setDuration(FADE_DURATION);
                fade.addUpdateListener(a -> {
                    mPaint.setAlpha((int) a.getAnimatedValue());
                    invalidate();
                });
                fade.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator a) {
                        mRadius = 0;
                        invalidate();
                        listener.onAnimationEnd();
                    }
                });
                fade.start();
            }
        });
        scale.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRadius > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mRadius, mPaint);
        }
    }

    public interface CircleSpreadProgressListener {
        /** The circle covers the view. */
        void onAnimationScaleEnd();

        /** The circle has faded out. */
        void onAnimationEnd();
    }
}
