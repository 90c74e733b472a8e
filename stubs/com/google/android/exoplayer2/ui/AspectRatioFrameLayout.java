// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry here serves at
// that API. Decoding and showing video is a device's: see SimpleExoPlayer.
package com.google.android.exoplayer2.ui;

/** Holds the resize modes that PlayerView.setResizeMode takes, with ExoPlayer's values. */
public final class AspectRatioFrameLayout {

    /** The video fills the view, cropped to keep its aspect ratio. */
    public static final int RESIZE_MODE_ZOOM = 4;

    private AspectRatioFrameLayout() {
    }
}
