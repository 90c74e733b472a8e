/*
 * Renames downloaded JPEG pictures into the downloader's picture folder, dropping their ".jpg"
 * suffix. Names with "_preview" or "_album" only lose ".jpg". Names holding the album-head size
 * string lose ".jpg" and gain "_album". Work is handed to a background executor, and errors are
 * only printed.
 */
package com.prisanex.wplibrary.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.R;
import com.prisanex.wplibrary.filedownload.AmberPicDownload;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChangeOldPicService extends IntentService {

    public ChangeOldPicService(){
        super("ChangeOldPicService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        final AmberPicDownload downloader = AmberWallpaperApplication.get().getAppComponent().provideAmberPicDownload();
        // The renaming runs on a new single-thread executor, so onHandleIntent returns before the
        // files are done. The executor is shut down once its one task has run.
        ExecutorService fixedThreadPool = Executors.newSingleThreadExecutor();
        fixedThreadPool.submit(() -> {
            try {
                // Any exception on one file ends the pass for all files that follow, since the
                // single try wraps the whole loop.
                File[] files = downloader.getDownloadFiles();
                String albumHeadSizeName = getResources().getString(R.string.album_head_pic_size);
                for (File file:files){
                    // The first branch wins when a name matches both; replace removes every ".jpg"
                    // in the name, so "a_preview.jpg" becomes "a_preview".
                    if ((file.getName().contains("_preview") || file.getName().contains("_album")) && file.getName().contains(".jpg")) {
                        File endFile = new File(downloader.getPicDir(), file.getName().replace(".jpg", "").trim());
                        // An empty target file is created first, and renameTo then moves the
                        // picture onto that path.
                        if (!endFile.exists()){
                            endFile.createNewFile();
                        }
                        if (file.renameTo(endFile)) {
                            file.delete();
                        }
                    }else if (file.getName().contains(albumHeadSizeName) && file.getName().contains(".jpg")){
                        // For a name like "x<size>.jpg", where <size> is the album_head_pic_size
                        // string, the result is "x<size>_album".
                        String renameStr = file.getName().replace(".jpg", "")+"_album";
                        File endFile = new File(downloader.getPicDir(), renameStr.trim());
                        if (!endFile.exists()){
                            endFile.createNewFile();
                        }
                        if (file.renameTo(endFile)) {
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        fixedThreadPool.shutdown();
    }
}
