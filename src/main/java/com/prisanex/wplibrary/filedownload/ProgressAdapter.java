/*
 * Every ProgressListener callback is a no-op, so a caller overrides only those it needs.
 */
package com.prisanex.wplibrary.filedownload;

import java.io.File;

/**
 * 空实现,只关心部分回调时使用
 */
public class ProgressAdapter implements ProgressListener {

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(long progress) {

    }

    @Override
    public void onSuccess(File file, boolean isCache) {

    }

    @Override
    public void onFailed() {

    }
}
