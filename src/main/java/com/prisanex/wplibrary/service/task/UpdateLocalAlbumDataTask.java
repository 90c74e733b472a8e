/*
 * Downloads album head images into a local cache in small batches. On one fixed calendar day it
 * downloads a single seasonal head image instead. Each batch run reads a progress index from
 * shared preferences and takes up to five URLs from a string-array resource, starting at that
 * index. It rewrites the size token in each URL and hands each one to the downloader under a name
 * built from the URL, then stores the index advanced by five. Callers run it as a Runnable, and
 * the constructor takes its dependencies from the application component.
 */
package com.prisanex.wplibrary.service.task;

import android.content.Context;

import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.R;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.filedownload.AmberPicDownload;
import com.prisanex.wplibrary.filedownload.ProgressAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UpdateLocalAlbumDataTask implements Runnable {

    private Context mContext;
    private WallPaperSharePreference wallPaperSharePreference;
    private AmberPicDownload amberPicDownload;

    public UpdateLocalAlbumDataTask() {
        this.mContext = AmberWallpaperApplication.get().getAppComponent().provideContext();
        this.wallPaperSharePreference = AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
        this.amberPicDownload = AmberWallpaperApplication.get().getAppComponent().provideAmberPicDownload();
    }

    @Override
    public void run() {
        onUpdateAlbumData();
    }

    private void onUpdateAlbumData() {
        String[] pictures = mContext.getResources().getStringArray(R.array.array_album_set_head_url);
        int index = wallPaperSharePreference.getAlbumLocalUpdateIndex();
        long curMills = System.currentTimeMillis();
        Date curDate = new Date(curMills);

        // The "MMdd" pattern keeps only month and day, so the check matches October 31 in any
        // year. On that day the batch branch is skipped and the stored index stays unchanged.
        SimpleDateFormat format = new SimpleDateFormat("MMdd", Locale.getDefault());
        String time = format.format(curDate).trim();
        if (time.equals("1031")) {//如果是万圣节当天
            String wpHeadPicSize = mContext.getString(R.string.album_head_pic_size);
            // The first four-digit-by-four-digit token in the URL is swapped for the configured
            // size. For example, head_1440x2560.jpg with a size of 0720x1280 becomes
            // head_0720x1280.jpg.
            String treat_trick_headPicUrl = mContext.getString(R.string.treat_trick_head_url).replaceFirst("\\d{4}x\\d{4}", wpHeadPicSize);
            // Takes the text after the last slash and drops its last four characters, so
            // head_0720x1280.jpg yields head_0720x1280. This relies on a four-character extension
            // such as ".jpg".
            final String bitmapName = treat_trick_headPicUrl.substring(treat_trick_headPicUrl.lastIndexOf("/") + 1, treat_trick_headPicUrl.length() - 4);
            amberPicDownload.downloadPic(treat_trick_headPicUrl, "", bitmapName + "_album", new ProgressAdapter() {
                @Override
                public void onSuccess(File resource, boolean isFinish) {
                    super.onSuccess(resource, isFinish);
                }


                @Override
                public void onFailed() {
                    super.onFailed();
                }
            });
        } else
            //从第index个url开始进行下载，缓存（每次下载5张本地缓存）
            if (index < pictures.length) {//到底了，则不再继续更新
                // Example: with 12 URLs and a stored index of 10, only positions 10 and 11 pass
                // the bound check and the index becomes 15. Later runs find 15 not below 12 and
                // download nothing.
                for (int i = 0; i < 5; i++) {
                    if ((index + i) < pictures.length) {
                        String wpHeadPicSize = mContext.getString(R.string.album_head_pic_size);
                        final String headPicUrl = pictures[index + i].replaceFirst("\\d{4}x\\d{4}", wpHeadPicSize);
                        final String bitmapName = headPicUrl.substring(headPicUrl.lastIndexOf("/") + 1, headPicUrl.length() - 4);
                        amberPicDownload.downloadPic(headPicUrl, "", bitmapName + "_album", new ProgressAdapter() {

                            @Override
                            public void onSuccess(File resource, boolean isFinish) {
                                super.onSuccess(resource, isFinish);
                            }


                            @Override
                            public void onFailed() {
                                super.onFailed();
                            }
                        });
                    }
                }
                // The index moves by five as soon as the downloads are handed off, without waiting
                // for their callbacks.
                wallPaperSharePreference.setAlbumLocalUpdateIndex(index + 5);
            }

    }
}
