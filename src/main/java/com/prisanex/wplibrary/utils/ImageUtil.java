/*
 * Makes a smaller, upright copy of an image file: compressImage calls decodeSampledBitmapFromFile,
 * which picks a power-of-two sample size from the file's bounds and applies the EXIF rotation,
 * then encodes the result to the destination in the given format and quality.
 */
package com.prisanex.wplibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
    /**
     * Writes a downsampled, EXIF-rotated copy of file to destinationPath, creating parent
     * directories, and returns a File for that path. A file that does not decode throws an
     * IOException before the destination is opened. The stream is flushed and closed even when
     * compressing throws.
     */
    public static File compressImage(File file, int width, int height, Bitmap.CompressFormat compressFormat, int quality, String destinationPath) throws IOException {
        FileOutputStream fileOutputStream = null;
        // Parent directories are created before decoding, so they exist even when decoding then
        // throws.
        File parentDir = new File(destinationPath).getParentFile();
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }

        // Decoding comes before the stream because FileOutputStream creates the file when it
        // opens, so a failed decode leaves no empty output file.
        Bitmap bitmap = decodeSampledBitmapFromFile(file, width, height);
        try {
            fileOutputStream = new FileOutputStream(destinationPath);
            bitmap.compress(compressFormat, quality, fileOutputStream);
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }

        }

        return new File(destinationPath);
    }

    static Bitmap decodeSampledBitmapFromFile(File imageFile, int reqWidth, int reqHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills in the dimensions and allocates no pixels; the second pass,
        // with inJustDecodeBounds cleared, decodes at the chosen sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap scaledBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (scaledBitmap == null) {
            throw new IOException("Cannot decode " + imageFile);
        }
        ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
        // A missing tag gives UNDEFINED, and any value other than the three rotations, mirrored
        // ones included, leaves the matrix as the identity.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        Matrix matrix = new Matrix();
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            matrix.postRotate(90.0F);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            matrix.postRotate(180.0F);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            matrix.postRotate(270.0F);
        }

        // The final true turns on bilinear filtering while the rotation is applied.
        scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        return scaledBitmap;
    }

    /**
     * Doubles the sample size while both halved dimensions divided by it still reach the request;
     * for a 4000x3000 image and 1000x1000, at 1 the halves 2000 and 1500 pass, giving 2; at 2, 750
     * is below 1000, so the result is 2 and the decode is 2000x1500. An image that already fits
     * both limits keeps 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            for(int halfWidth = width / 2; halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth; inSampleSize *= 2) {
            }
        }

        return inSampleSize;
    }
}
