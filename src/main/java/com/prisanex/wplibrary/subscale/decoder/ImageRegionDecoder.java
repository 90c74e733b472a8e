/*
 * Contract for reading parts of an image: init binds a Uri and yields a Point, then decodeRegion
 * turns a Rect and sample size into a Bitmap.
 */
package com.prisanex.wplibrary.subscale.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.NonNull;

public interface ImageRegionDecoder {
   @NonNull
   Point init (Context context, @NonNull Uri uri) throws Exception;

   @NonNull
   Bitmap decodeRegion(@NonNull Rect rect, int sampleSize);

   boolean isReady();

   void recycle();

}
