package com.prisanex.wplibrary.image.viewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The download button of the detail screen: it fills from the left with the download's progress.
 * Status 1 idle, 2 downloading, 3 done, 4 failed.
 */
public class DownloadProgressLayout extends FrameLayout {

    private int mProgress;
    private int mStatus = 1;
    private final Paint mPaint = new Paint();

    public DownloadProgressLayout(Context context) {
        this(context, null);
    }

    public DownloadProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setAlpha(0x66);
    }

    /**
     * percent is clamped to 0..100.
     */
    public void updateCurrentProgress(int percent, int status) {
        mProgress = Math.max(0, Math.min(100, percent));
        mStatus = status;
        invalidate();
    }

    public int getDownloadStatus() {
        return mStatus;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mStatus == 2 || mStatus == 3) {
            canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
        }
    }
}
