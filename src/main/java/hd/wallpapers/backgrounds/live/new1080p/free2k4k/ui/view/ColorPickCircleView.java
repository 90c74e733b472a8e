/*
 * Draws a circular colour picker: the ring image fills the view, and a round thumb (a white disc
 * with the chosen colour inside) sits on the ring at the angle given by progress. A touch that
 * starts within a band around the ring radius becomes a drag. Each drag step turns the touch angle
 * into progress (0 at twelve o'clock, rising clockwise), picks a colour string from a resource
 * array by that angle, notifies the listener and redraws. onSizeChanged sets the centre, ring
 * radius and touch band that the touch and draw paths share. The thumb has zero size until
 * sizeChangeAnim grows it.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.prisanex.wplibrary.filedownload.EasyCubicInterpolator;
import com.prisanex.wplibrary.utils.ConvertUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;

public class ColorPickCircleView extends ImageView {

    private Context mContext;

    /**
     * Limits on how far from the view centre a touch-down is accepted. onSizeChanged sets them to
     * the ring radius plus or minus 1.5 times the 15dp offset.
     */
    private int minValidateTouchArcRadius;
    private int maxValidateTouchArcRadius;

    /**
     * 控件中间点的 X 坐标
     */
    private int centerX;
    /**
     * 控件中间点的 Y 坐标
     */
    private int centerY;
    /**
     * 滑动头白色边框圆半径
     */
    private int strokeWidth;

    /**
     * 滑动头中间选定的色彩圆半径
     */
    private int roundWidth;

    /**
     * 按下事件是否处于圆环之上
     */
    private boolean downOnArc = false;

    /**
     * 最大进度
     */
    private int max = 100;

    /**
     * 圆弧半径
     */
    private int radius;

    /**
     * 当前进度
     */
    private int progress = 0;

    /**
     * onDraw passes this to Color.parseColor on every draw, so any value set here or through
     * setSelectColor must parse, or drawing throws.
     */
    private String selectColor = "#ff0000";

    private String[] colorArray;

    private Paint paint;

    private ColorPickSelectorListener colorPickSelectorListener;

    /**
     * Stays false until sizeChangeAnim ends or is cancelled. While it is false, onDraw sizes the
     * thumb from the animated radii instead of strokeWidth and roundWidth.
     */
    private boolean isDoSizeChangeAnim = false;

    /**
     * 用于控制动画中边框宽度
     */
    private float animStrokeWidth = 0F;

    /**
     * 用于控制动画中半径宽度
     */
    private float animRadiusWidth = 0F;

    public ColorPickCircleView(Context context) {
        this(context, null);
    }

    public ColorPickCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        this.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_color_pick_circle));

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.WHITE);

        // One colour string for each 12.8 degree slice of the ring, indexed in updateArc.
        colorArray = mContext.getResources().getStringArray(R.array.color_pick_array);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();

        int touchX = (int) event.getX();
        int touchY = (int) event.getY();

        // A down outside the ring band is left to ImageView. Later moves then skip the drag branch
        // because downOnArc stays false.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isTouchArc(touchX, touchY)) {
                    downOnArc = true;
                    updateArc(touchX, touchY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                downOnArc = false;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downOnArc) {
                    // Moves follow the angle only, so a drag that leaves the band keeps updating
                    // until up or cancel.
                    updateArc(touchX, touchY);
                    return true;
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // Worked example on a 300 by 300 view, if dip2px gives 40 for 20 and 30 for 15: radius is
        // 150 - 20 - 30 = 100, and the touch band is 55 to 145.
        int radius = Math.min(centerX, centerY);
        strokeWidth = ConvertUtils.dip2px(mContext, 20);
        // Makes the colour dot 2dp smaller than the white disc, leaving a 2dp white ring around
        // it.
        roundWidth = strokeWidth - ConvertUtils.dip2px(mContext, 2);
        int offestDistance = ConvertUtils.dip2px(mContext, 15);
        this.radius = radius - (strokeWidth / 2) - offestDistance;

        minValidateTouchArcRadius = (int) (this.radius - (offestDistance * 1.5F));
        maxValidateTouchArcRadius = (int) (this.radius + (offestDistance * 1.5F));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both branches place the thumb the same way; only the radii differ. The fixed radii apply
        // after the grow animation and the animated ones before it, and the animated ones stay 0
        // until sizeChangeAnim first runs.
        if (isDoSizeChangeAnim) {
            // Progress maps to degrees clockwise from twelve o'clock. Adding 270 turns that into
            // the clockwise-from-three-o'clock angle calcArcEndPointXY expects. For example,
            // progress 25 gives 90 + 270 = 360 % 360 = 0, the right-hand point.
            PointF pointF = calcArcEndPointXY(centerX, centerY, radius, progress * 360 / max, 270);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(pointF.x, pointF.y, strokeWidth, paint);
            paint.setColor(Color.parseColor(selectColor));
            canvas.drawCircle(pointF.x, pointF.y, roundWidth, paint);
        } else {
            PointF pointF = calcArcEndPointXY(centerX, centerY, radius, progress * 360 / max, 270);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(pointF.x, pointF.y, animStrokeWidth, paint);
            paint.setColor(Color.parseColor(selectColor));
            canvas.drawCircle(pointF.x, pointF.y, animRadiusWidth, paint);
        }
    }

    private void updateArc(int touchX, int touchY) {
        int x = touchX - getWidth() / 2;
        int y = touchY - getHeight() / 2;

        // With screen y pointing down, atan2 gives the clockwise angle from three o'clock in (-pi,
        // pi]. The next steps turn it into half-turns in [0, 2), then rotate by a quarter turn so
        // twelve o'clock becomes 0. Example: a touch straight below the centre gives pi/2, then
        // 0.5, then 1.0, so progress is 100 * 1.0 / 2 = 50.
        double tan = Math.atan2(y, x);
        tan = ((tan / Math.PI) + 2.0) % 2.0;
        tan += 0.5;
        tan %= 2.0;
        // Since tan stays below 2, progress stays between 0 and max - 1.
        progress = (int) (max * tan / 2.0);

        // Divides whole degrees into 12.8 degree slices. Progress 25 gives 90 / 12.8 = 7.03, so
        // index 7, and the highest progress, 99, gives 356 / 12.8, so index 27. If the array is
        // shorter, the previous colour is kept.
        int position = (int) ((progress * 360 / max) / 12.8F);
        if (position < colorArray.length) {
            selectColor = colorArray[position];
        }

        // The listener hears only touch-driven changes, never setSelectColor.
        if (colorPickSelectorListener != null) {
            colorPickSelectorListener.onColorPick(selectColor, progress);
        }

        invalidate();
    }

    private boolean isTouchArc(int x, int y) {
        double hypotenuse = getTouchRadius(x, y);
        return hypotenuse >= minValidateTouchArcRadius && hypotenuse <= maxValidateTouchArcRadius;
    }

    /**
     * 获得触摸半径
     */
    private double getTouchRadius(int x, int y) {
        // Measured from the current width and height, so it matches centerX and centerY from
        // onSizeChanged.
        int xi = x - getWidth() / 2;
        int yi = y - getHeight() / 2;
        return Math.hypot(xi, yi);
    }

    /**
     * angle必须为圆弧终点点与起点的夹角 顺时针为正，逆时针为负
     * 根据圆弧起点角度计算圆弧终点坐标
     */
    public PointF calcArcEndPointXY(float center_x, float center_y, float arc_radius, float angle) {
        // The angle runs clockwise from three o'clock in screen coordinates, where y grows
        // downward. Each quadrant branch reduces it to an acute reference angle and applies that
        // quadrant's signs, and the exact axis angles skip trigonometry.
        PointF point = new PointF();
        float x = center_x, y = center_y;

        //将角度转换为弧度
        float arc = 0f;
        arc = (float) (angle * Math.PI / 180);//注意强转啊！

        //计算结束坐标
        if (angle < 90) {
            x = x + (float) Math.cos(arc) * arc_radius;
            y = y + (float) Math.sin(arc) * arc_radius;
        } else if (angle == 90) {
            y = y + arc_radius;
        } else if (angle > 90 && angle < 180) {
            arc = (float) (Math.PI * (180 - angle) / 180.0);
            x = x - (float) Math.cos(arc) * arc_radius;
            y = y + (float) Math.sin(arc) * arc_radius;
        } else if (angle == 180) {
            x = x - arc_radius;
        } else if (angle > 180 && angle < 270) {
            arc = (float) (Math.PI * (angle - 180) / 180.0);
            x = x - (float) Math.cos(arc) * arc_radius;
            y = y - (float) Math.sin(arc) * arc_radius;
        } else if (angle == 270) {
            y = y - arc_radius;
        } else {
            // Example: 315 degrees gives a 45 degree reference angle, so the point lies up and to
            // the right of the centre.
            arc = (float) (Math.PI * (360 - angle) / 180.0);
            x = x + (float) Math.cos(arc) * arc_radius;
            y = y - (float) Math.sin(arc) * arc_radius;
        }

        point.x = x;
        point.y = y;
        return point;
    }

    /**
     * angle 圆弧终点与起点的夹角, 顺时针为正, 逆时针为负
     * fixed_angle 起点与12点方向
     */
    public PointF calcArcEndPointXY(float center_x, float center_y, float arc_radius, float angle, float fixed_angle) {
        return calcArcEndPointXY(center_x, center_y, arc_radius, (angle + fixed_angle) % 360);
    }

    /**
     * 设置选中颜色和进度
     */
    public void setSelectColor(String selectColor, int progress) {
        // Neither notifies the listener nor recomputes the colour from progress, so the caller
        // must pass a matching pair, with progress between 0 and max.
        this.selectColor = selectColor;
        this.progress = progress;
        invalidate();
    }

    public void sizeChangeAnim() {
        // The keyframes take the white disc radius from 0 to 110% of 20dp, back to 96%, and settle
        // at 20dp over 360 ms, with the cubic easing shaping the pace.
        ValueAnimator animator = ValueAnimator.ofFloat(0F, ConvertUtils.dip2px(mContext, 20) * 1.1F,
                ConvertUtils.dip2px(mContext, 20) * 0.96F,
                ConvertUtils.dip2px(mContext, 20));

        animator.setDuration(360L);
        animator.setInterpolator(new EasyCubicInterpolator(0.51F, 0.2F, 0.58F, 1F));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animStrokeWidth = (float) animation.getAnimatedValue();
                float value = animStrokeWidth - ConvertUtils.dip2px(mContext, 2);
                // The colour dot stays 2dp smaller than the white disc and only updates once that
                // difference is positive, so in the first frames it keeps its previous value.
                if (value > 0) {
                    animRadiusWidth = value;
                }

                invalidate();
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Cancel and end both switch onDraw to the fixed radii, so the thumb ends at full
                // size either way.
                isDoSizeChangeAnim = true;
                invalidate();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isDoSizeChangeAnim = true;
                invalidate();
            }
        });

        animator.start();
    }

    public void strokeThumbDismiss() {
        // Takes effect only once isDoSizeChangeAnim is true, because before that onDraw reads the
        // animated radii.
        strokeWidth = 0;
        roundWidth = 0;
        invalidate();
    }

    public void strokeThumbShow() {
        // Restores the same values onSizeChanged computes.
        strokeWidth = ConvertUtils.dip2px(mContext, 20);
        roundWidth = strokeWidth - ConvertUtils.dip2px(mContext, 2);
        invalidate();
    }

    public void setColorPickSelectorListener(ColorPickSelectorListener colorPickSelectorListener) {
        this.colorPickSelectorListener = colorPickSelectorListener;
    }

    public interface ColorPickSelectorListener {
        void onColorPick(String pickColor, int pickProgress);
    }
}
