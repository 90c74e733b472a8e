/*
 * Contract for turning the whole image at a Uri into one non-null Bitmap, with any failure thrown.
 */
package com.prisanex.wplibrary.subscale.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;

public interface ImageDecoder {
    @NonNull
    Bitmap decode(Context context, @NonNull Uri uri) throws Exception;
}
