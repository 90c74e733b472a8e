/*
 * Copies one file in 8 KB chunks, reporting success only when the read loop, the write and both
 * closes all succeed.
 */
package com.prisanex.wplibrary.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Copies the file at srcPath into dirPath as id + suffix (for example "123_preview", the name
     * AmberPicDownload gives a preview), creating the folder. A failed copy leaves no partial file.
     */
    public static boolean copyFileToSDCard(String id, String srcPath, String suffix, String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File target = new File(dir, id + suffix);
        boolean copied = false;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            copied = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The non-short-circuit & runs both close calls, so the output is closed even when
            // closing the input fails; either close failing turns the result false.
            copied &= close(in) & close(out);
        }
        if (!copied) {
            // Removes a partly written target after a failed copy, read or close.
            target.delete();
        }
        return copied;
    }

    /**
     * A null stream, one that never opened, counts as closed; only an IOException from close gives
     * false.
     */
    private static boolean close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
}
