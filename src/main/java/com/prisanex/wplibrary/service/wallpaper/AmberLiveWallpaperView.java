/*
 * Keeps the surface size, the current bitmap and a horizontal offset, and repaints the whole
 * surface after each change. Every entry point follows the same order: update the state, clamp the
 * offset into the range 0 to scaled width minus surface width, then draw. loadNextWallpaperBitmap
 * does not draw, so a new picture appears only on the next surface event or pan. Until the surface
 * reports its frame, the size is the display's size from the constructor.
 */
package com.prisanex.wplibrary.service.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

/**
 * Draws the wallpaper bitmap on the engine's surface, scaled to the surface height. When the
 * picture is wider than the screen, updateXPixel pans the visible part with the launcher pages.
 */
public class AmberLiveWallpaperView {

    private Bitmap mBitmap;
    private int mWidth;
    private int mHeight;
    /**
     * Left edge of the visible part, in pixels of the scaled picture.
     */
    private int mOffsetX;
    /**
     * FILTER_BITMAP_FLAG smooths the bitmap when it is scaled to the surface height.
     */
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public AmberLiveWallpaperView(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
    }

    public void initView(SurfaceHolder holder, Bitmap bitmap) {
        loadNextWallpaperBitmap(bitmap);
    }

    /**
     * Shows another picture, starting from its middle.
     */
    public void loadNextWallpaperBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // Example: a 2000x1000 bitmap on a 1080x1920 surface scales to 3840 wide, so the offset
        // starts at (3840 - 1080) / 2 = 1380.
        mOffsetX = (getScaledWidth() - mWidth) / 2;
        clampOffset();
    }

    public void surfaceCreated(SurfaceHolder holder) {
        Rect frame = holder.getSurfaceFrame();
        // A frame that is missing or has no area keeps the size already known.
        if (frame != null && frame.width() > 0 && frame.height() > 0) {
            mWidth = frame.width();
            mHeight = frame.height();
        }
        clampOffset();
        draw(holder);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (width > 0 && height > 0) {
            mWidth = width;
            mHeight = height;
        }
        clampOffset();
        draw(holder);
    }

    public void updateXPixel(SurfaceHolder holder, int dx) {
        mOffsetX += dx;
        clampOffset();
        draw(holder);
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    private int getScaledWidth() {
        if (mBitmap == null || mBitmap.getHeight() == 0) {
            return mWidth;
        }
        // The long cast stops width times height from overflowing int before the division; with no
        // bitmap, or one of zero height, the width equals the surface width, so the offset clamps
        // to 0.
        return (int) ((long) mBitmap.getWidth() * mHeight / mBitmap.getHeight());
    }

    private void clampOffset() {
        // For a picture narrower than the surface the upper bound is negative, and max pins the
        // offset to 0, the left edge.
        mOffsetX = Math.max(0, Math.min(mOffsetX, getScaledWidth() - mWidth));
    }

    private void draw(SurfaceHolder holder) {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            int scaledWidth = getScaledWidth();
            // A null source rect takes the whole bitmap; shifting the destination left by the
            // offset shows the chosen slice.
            canvas.drawBitmap(mBitmap, null, new Rect(-mOffsetX, 0, scaledWidth - mOffsetX, mHeight), mPaint);
        } finally {
            // Posting in finally keeps the surface from staying locked if drawing throws.
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
