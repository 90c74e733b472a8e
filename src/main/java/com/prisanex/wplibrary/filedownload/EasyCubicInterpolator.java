/*
 * Wraps the support library's path interpolator, so callers build an easing curve from four
 * control-point numbers; for example, (0.25, 0.1, 0.25, 1) gives the CSS ease curve.
 */
package com.prisanex.wplibrary.filedownload;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;

/**
 * The cubic-bezier easing curve through (0,0), (x1,y1), (x2,y2) and (1,1), as in CSS.
 */
public class EasyCubicInterpolator implements Interpolator {

    private final Interpolator mInterpolator;

    public EasyCubicInterpolator(float x1, float y1, float x2, float y2) {
        mInterpolator = PathInterpolatorCompat.create(x1, y1, x2, y2);
    }

    @Override
    public float getInterpolation(float input) {
        return mInterpolator.getInterpolation(input);
    }
}
