package com.prisanex.wplibrary.subscale;

import android.graphics.Bitmap;

/**
 * A picture for SubsamplingScaleImageView: a file path or URI, or a bitmap. It hands on to the
 * served view's ImageSource and keeps the bitmap, which the served one does not show.
 */
public final class ImageSource {

    final com.davemorrissey.labs.subscaleview.ImageSource source;
    final Bitmap bitmap;

    private ImageSource(com.davemorrissey.labs.subscaleview.ImageSource source, Bitmap bitmap) {
        this.source = source;
        this.bitmap = bitmap;
    }

    /**
     * A URI, or a file path without a scheme.
     */
    public static ImageSource uri(String uri) {
        return new ImageSource(com.davemorrissey.labs.subscaleview.ImageSource.uri(uri), null);
    }

    public static ImageSource bitmap(Bitmap bitmap) {
        return new ImageSource(com.davemorrissey.labs.subscaleview.ImageSource.bitmap(bitmap), bitmap);
    }
}
