/*
 * Draws a bitmap stretched over a rectangle sized from the screen rather than from the view. When
 * isKuanTu is set, the rectangle is a 9:16 width for the screen height (less a resource offset in
 * dp if that width is not the screen width), and onDraw shifts it left by half the overflow.
 * Otherwise the rectangle is the full screen. setDrawBitmap must be called with a non-null bitmap
 * before anything is drawn. On API 17 and up the height comes from getRealMetrics, so it covers
 * the whole display.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.prisanex.wplibrary.utils.AppUtils;
import com.prisanex.wplibrary.utils.ConvertUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.lwp.LwpDetailActivity;

@SuppressLint("AppCompatCustomView")
public class PreviewScaleImageView extends ImageView {

    private boolean isKuanTu;

    private LwpDetailActivity previewActivity;

    private Bitmap drawBitmap;

    private Context mContext;

    private RectF dstRectF;
    private Rect srcRect;
    private Paint paint;

    public PreviewScaleImageView(Context context) {
        this(context, null);
    }

    public PreviewScaleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewScaleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        srcRect = new Rect();
        dstRectF = new RectF();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * srcRect covers the whole bitmap, so drawBitmap scales all of it into dstRectF, and the
     * aspect ratio is kept only when the bitmap already matches the rectangle.
     */
    public void setDrawBitmap(Bitmap drawBitmap, boolean isKuanTu) {
        this.drawBitmap = drawBitmap;
        this.isKuanTu = isKuanTu;

        if (isKuanTu) {
            dstRectF.left = 0;
            dstRectF.top = 0;
            dstRectF.bottom = AppUtils.getPhoneScreenHeight(mContext);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                Display realDisplay = wm.getDefaultDisplay();
                if (realDisplay != null) {
                    DisplayMetrics realMetrics = new DisplayMetrics();
                    realDisplay.getRealMetrics(realMetrics);
                    dstRectF.bottom = realMetrics.heightPixels;
                }
            }

            // 9:16 width for the full screen height
            int finalWith = (int) (dstRectF.bottom * 0.5625F);

            int screenWidth = AppUtils.getPhoneScreenWidth(getContext());
            // Example: a 2160 pixel tall, 1080 wide screen gives 1215, which differs from 1080, so
            // the offset is subtracted. A 1920 by 1080 screen gives exactly 1080, so no offset is
            // applied and onDraw shifts by 0.
            if (finalWith != screenWidth) {
                int offestPixel = getContext().getResources().getInteger(R.integer.shake_scale_view_offset);
                finalWith -= ConvertUtils.dip2px(mContext, offestPixel);
            }

            dstRectF.right = finalWith;

        } else {
            dstRectF.left = 0;
            dstRectF.top = 0;
            // Fallback height, used when the API level is below 17 or no display is returned.
            dstRectF.bottom = AppUtils.getPhoneScreenHeight(mContext);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                Display realDisplay = wm.getDefaultDisplay();
                if (realDisplay != null) {
                    DisplayMetrics realMetrics = new DisplayMetrics();
                    realDisplay.getRealMetrics(realMetrics);
                    dstRectF.bottom = realMetrics.heightPixels;
                }
            }
            dstRectF.right = AppUtils.getPhoneScreenWidth(mContext);
        }

        srcRect.left = 0;
        srcRect.top = 0;
        srcRect.right = drawBitmap.getWidth();
        srcRect.bottom = drawBitmap.getHeight();

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any drawable set on the ImageView is drawn first, and the bitmap is painted over it.
        super.onDraw(canvas);
        if (drawBitmap != null) {
            if (isKuanTu) {
                // center the wide bitmap horizontally on screen
                canvas.translate(-(dstRectF.right - AppUtils.getPhoneScreenWidth(getContext())) / 2, 0);
                canvas.drawBitmap(drawBitmap, srcRect, dstRectF, paint);
            } else {
                canvas.drawBitmap(drawBitmap, srcRect, dstRectF, paint);
            }
        }
    }
}
