package com.prisanex.wplibrary.filedownload;

import java.io.File;

/**
 * 单个下载任务的监听器,由 DownloadTask 在主线程回调
 */
public interface DownloadListener {

    /**
     * @param progress 已下载的比例,0 到 1
     */
    void onProgress(float progress);

    /**
     * @param file 下载完成并重命名后的文件
     */
    void onFinished(File file);

    void onFailure();

    void onCancel();

    void onPause();
}
