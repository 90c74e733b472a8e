package com.prisanex.wplibrary.image.viewer;

import android.media.ExifInterface;

import java.io.IOException;

public class SystemPicRotateUtils {

    /**
     * The clockwise rotation, 0, 90, 180 or 270, that the picture's EXIF orientation asks for; 0
     * when the file has none or cannot be read.
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
