package com.prisanex.wplibrary.subscale;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.decoder.DecoderFactory;
import com.davemorrissey.labs.subscaleview.decoder.ImageDecoder;
import com.davemorrissey.labs.subscaleview.decoder.SkiaImageDecoder;

/**
 * The served com.davemorrissey.labs SubsamplingScaleImageView, which also tells the bitmap it
 * shows: a bitmap source, or a file it decoded whole. A file shown in tiles (too large to decode
 * whole) has none.
 */
public class SubsamplingScaleImageView extends com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView {

    private volatile Bitmap mBitmap;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The served decoder, keeping what it decodes.
        setBitmapDecoderFactory(new DecoderFactory<ImageDecoder>() {
            @NonNull
            @Override
            public ImageDecoder make() {
                return new ImageDecoder() {
                    private final SkiaImageDecoder decoder = new SkiaImageDecoder();

                    @NonNull
                    @Override
                    public Bitmap decode(Context context, @NonNull Uri uri) throws Exception {
                        Bitmap bitmap = decoder.decode(context, uri);
                        mBitmap = bitmap;
                        return bitmap;
                    }
                };
            }
        });
    }

    public final void setImage(@NonNull ImageSource imageSource) {
        mBitmap = imageSource.bitmap;
        setImage(imageSource.source);
    }

    /**
     * The bitmap shown, or null while a file is loading or when it is shown in tiles.
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }
}
