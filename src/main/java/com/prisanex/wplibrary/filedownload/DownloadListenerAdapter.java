/*
 * Every DownloadListener callback is a no-op, so a caller overrides only the ones it needs, or
 * passes it to ignore them all.
 */
package com.prisanex.wplibrary.filedownload;

import java.io.File;

/**
 * 空实现,只关心部分回调(或完全不关心)时使用
 */
public class DownloadListenerAdapter implements DownloadListener {

    @Override
    public void onProgress(float progress) {

    }

    @Override
    public void onFinished(File file) {

    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onPause() {

    }
}
