/*
 * Checks whether a file on disk is a whole JPEG by reading only its first two and last two bytes.
 * An interrupted download lacks the closing marker, so it is not taken as finished.
 */
package com.prisanex.wplibrary.filedownload;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 判断一个文件是否是完整的 JPEG:以 SOI(FF D8)开头,以 EOI(FF D9)结尾。
 * 下载中断留下的残缺文件没有结尾的 EOI,不算下载完成。
 */
public class AmberJpegFileJudgement {

    public boolean judgement(Context context, String path) {
        File file = new File(path);
        // Fewer than 4 bytes cannot hold both markers; a directory or a missing path also ends
        // here.
        if (!file.isFile() || file.length() < 4) {
            return false;
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            if (raf.read() != 0xFF || raf.read() != 0xD8) {
                return false;
            }
            // Jumping to the end means only four bytes are ever read, however large the file.
            raf.seek(raf.length() - 2);
            return raf.read() == 0xFF && raf.read() == 0xD9;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
