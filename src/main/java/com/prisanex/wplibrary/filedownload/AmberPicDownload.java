/*
 * Downloads wallpaper images into an "amberPic" directory on external storage through the shared
 * DownloadManager, and lists what is stored there. downloadPic first asks haveDownload whether the
 * target file exists and passes AmberJpegFileJudgement; if it does, the listener gets 100 and a
 * cached success and nothing is queued. Otherwise an optional preview file and the main file are
 * registered with add, onStart fires, and download starts both URLs. The main file is named by the
 * id alone for ids containing "_album", and by id + ".jpg" otherwise. The listing methods read the
 * same mPicDir that the constructor and haveDownload set up.
 */
package com.prisanex.wplibrary.filedownload;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

//图片下载
public class AmberPicDownload {

    /**
     * Shared singleton: add registers a task under a URL, download starts the given URLs and
     * cancel stops one by URL.
     */
    private final DownloadManager downloadManager;
    public static final String PIC_LAST = ".jpg";
    public static final String SMALL_PIC_FILE = "_preview";
    public static final String GL_RENDER_FILE = "_gl";
    public static final String DOWNLOAD_PATH = "amberPic";

    public static final String ZIP = "zip";
    public static final String ALBUM = "_album";

    public static final int LAST_RENDER_WIDTH_PX = 2048;
    private File mPicDir;

    private Context mContext;
    private String TAG = "AmberPicDownload";
    private AmberJpegFileJudgement mAmberJpegFileJudgement;

    /**
     * Keeps the application context so this object does not hold on to an Activity; the directory
     * is prepared before the manager is fetched.
     */
    public AmberPicDownload(Context context) {
        mContext = context.getApplicationContext();
        mAmberJpegFileJudgement = new AmberJpegFileJudgement();
        initDownloadDir();
        downloadManager = DownloadManager.getInstance();
    }
    /**
     * Rebuilds mPicDir on every call and ignores the mkdirs result; if creation fails, the later
     * existence checks simply find nothing.
     */
    public void initDownloadDir() {
        mPicDir = new File(Environment.getExternalStorageDirectory(),DOWNLOAD_PATH);
        if (!mPicDir.exists()) {
            mPicDir.mkdirs();
        }
    }
    public File getPicDir() {
        return mPicDir;
    }
    /**
     * Example: id "42" saves "42.jpg" and its preview "42_preview"; id "7_album" saves "7_album"
     * with no extension. On a cached hit the listener is called synchronously and onStart is never
     * called.
     */
    public void downloadPic(String url
            , String smallPicUrl
            , String id
            , final ProgressListener listener) {
        if(id.contains(ALBUM)){
            if(haveDownload(id)) {
                listener.onProgress(100);
                listener.onSuccess(new File(mPicDir, id), true);
                return;
            }
        }else{
            if (haveDownload(id + PIC_LAST)) {
                listener.onProgress(100);
                listener.onSuccess(new File(mPicDir, id + PIC_LAST), true);
                return;
            }
        }

        // The preview gets its own task flagged as small, with a fresh adapter, so its events
        // never reach the caller's listener.
        if (!TextUtils.isEmpty(smallPicUrl)) {
            downloadManager.add(smallPicUrl
                    , getPicDir().getAbsolutePath()
                    , id + SMALL_PIC_FILE
                    , true
                    , new DownloadListenerAdapter());
        }

        if(id.contains(ALBUM)){
            // The task reports progress as a 0..1 fraction; it is scaled and truncated, e.g. 0.456
            // becomes 45. Cancel and pause are not passed on.
            downloadManager.add(url, getPicDir().getAbsolutePath(), id, false, new DownloadListener() {
                @Override
                public void onProgress(float progress) {
                    listener.onProgress((long) (100 * progress));
                }

                @Override
                public void onFinished(File file) {
                    listener.onSuccess(file, false);
                }

                @Override
                public void onFailure() {
                    listener.onFailed();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onPause() {

                }
            });
        }else{
            downloadManager.add(url, getPicDir().getAbsolutePath(), id + PIC_LAST, false, new DownloadListener() {
                @Override
                public void onProgress(float progress) {
                    listener.onProgress((long) (100 * progress));
                }

                @Override
                public void onFinished(File file) {
                    listener.onSuccess(file, false);
                }

                @Override
                public void onFailure() {
                    listener.onFailed();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onPause() {

                }
            });
        }

        // Called after both tasks are registered and before they start.
        listener.onStart();

        // smallPicUrl may be empty here, for which no preview task was added.
        downloadManager.download(url,smallPicUrl);
    }
    /**
     * 取消一个下载任务
     */
    public void cancelDownload(String url) {
        if (downloadManager != null) {
            downloadManager.cancel(url);
        }
    }
    //获取本地预览图和壁纸
    public List<String> getDownloadPicIds() {
        List<String> picIds = new ArrayList<>();
        if (mPicDir == null || !mPicDir.exists()) {
            return picIds;
        }
        File[] files = mPicDir.listFiles();
        if (files == null) {
            return picIds;
        }
        for (int i = 0; i < files.length; i++) {
            picIds.add(files[i].getName());
        }
        return picIds;
    }
    /**
     * Unlike getDownloadPicIds, a missing directory yields null rather than an empty result.
     */
    public File[] getDownloadFiles() {
        if (mPicDir == null || !mPicDir.exists()) {
            return null;
        }
        return mPicDir.listFiles();
    }
    //获取动态壁纸的文件：名称包含预览图或相册标识，且不是jpg的文件
    public File[] getDownloadFilesByFilter() {
        if (mPicDir == null || !mPicDir.exists()) {
            return null;
        }
        FilenameFilter filenameFilter = new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                // Uses contains, not endsWith: "5_preview" and "5_album.zip" pass, "5_preview.jpg"
                // and "5.jpg" do not.
                if ((s.contains(SMALL_PIC_FILE) || s.contains(ALBUM)) && !s.contains(PIC_LAST)) {
                    return true;
                }
                else {
                    return false;
                }
            }
        };
        //过滤掉jpg文件，得到动态文件
        return mPicDir.listFiles(filenameFilter);
    }
    /**
     * A file only counts as downloaded if it exists and AmberJpegFileJudgement accepts its path.
     */
    public boolean haveDownload(String id) {
        initDownloadDir();
        File file = new File(mPicDir, id);
        if (file.exists() && mAmberJpegFileJudgement.judgement(mContext, file.getAbsolutePath())) {
            return true;
        }
        return false;
    }

}
