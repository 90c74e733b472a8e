package com.prisanex.wplibrary.filedownload;

import java.io.File;

/**
 * 图片下载的监听器,见 AmberPicDownload.downloadPic
 */
public interface ProgressListener {

    void onStart();

    /**
     * @param progress 下载进度,0 到 100
     */
    void onProgress(long progress);

    /**
     * @param file      下载好的文件
     * @param isCache   true 表示文件已在本地,没有下载
     */
    void onSuccess(File file, boolean isCache);

    void onFailed();
}
