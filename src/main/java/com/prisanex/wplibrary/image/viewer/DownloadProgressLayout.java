package com.prisanex.wplibrary.image.viewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.prisanex.wplibrary.R;

/**
 * The download button of the detail screen: it fills from the left with the download's progress,
 * turns red when the download failed, and says its state in its middle.
 * Status 1 idle, 2 downloading, 3 done, 4 failed.
 */
public class DownloadProgressLayout extends FrameLayout {

    private int mProgress;
    private int mStatus = 1;
    private final Paint mPaint = new Paint();
    private final Paint mFailedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DownloadProgressLayout(Context context) {
        this(context, null);
    }

    public DownloadProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setAlpha(0x66);
        mFailedPaint.setColor(0xFFD32F2F);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setFakeBoldText(true);
        // A dark edge keeps the word readable on the light fill of a finished download.
        mTextPaint.setShadowLayer(2 * getResources().getDisplayMetrics().density, 0, 0, 0xCC000000);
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
        } else if (mStatus == 4) {
            canvas.drawRoundRect(0, 0, getWidth(), getHeight(), getHeight() / 2f, getHeight() / 2f, mFailedPaint);
        }
        String word = mStatus == 2 ? getContext().getString(R.string.detail_downloading_txt, mProgress)
                : getContext().getString(mStatus == 3 ? R.string.lwp_apply_txt
                : mStatus == 4 ? R.string.detail_download_failed_txt : R.string.detail_download_txt);
        canvas.drawText(word, getWidth() / 2f, (getHeight() - mTextPaint.ascent() - mTextPaint.descent()) / 2f, mTextPaint);
    }
}
