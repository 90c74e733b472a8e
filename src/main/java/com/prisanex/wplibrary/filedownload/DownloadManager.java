/*
 * Keeps one download task per URL and runs every call on the main thread: add registers a task,
 * download starts registered ones, and cancel stops one and forgets it. Each task reports to a
 * TaskEntry, which forwards callbacks to whichever listener is current. The TaskEntry also removes
 * itself from the map when the task ends, so a later add for that URL builds a fresh task. Calls
 * from other threads are posted in call order, so add must come before download for the same URL.
 */
package com.prisanex.wplibrary.filedownload;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载管理器,每个 URL 一个 DownloadTask。
 * DownloadTask 是一个 Handler,要在主线程创建,它的回调才都在主线程;
 * 从其他线程(例如线程池)调用时,操作都转到主线程按调用顺序执行。
 */
public class DownloadManager {

    /**
     * volatile lets double-checked locking publish a fully built instance to other threads.
     */
    private static volatile DownloadManager sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**URL 到任务,只在主线程读写*/
    private final Map<String, TaskEntry> mTasks = new HashMap<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (DownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 登记一个下载任务,调用 download 后才开始。
     * 同一个 URL 正在下载时不再建新任务,之后的回调改为交给这次的监听器。
     */
    public void add(final String url, final String dir, final String name, final boolean isSmallPic, final DownloadListener listener) {
        // A running task keeps downloading and only its listener is swapped, so the earlier caller
        // hears nothing more. An entry that is registered but not started is replaced by a new
        // one.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                TaskEntry old = mTasks.get(url);
                if (old != null && old.task.isDownloading()) {
                    old.listener = listener;
                    return;
                }
                TaskEntry entry = new TaskEntry(url, listener);
                // The entry is the task's listener, so the task is built after the entry and then
                // stored into it.
                entry.task = new DownloadTask(new FilePoint(url, dir, name), isSmallPic, entry);
                mTasks.put(url, entry);
            }
        });
    }

    /**
     * 开始下载已登记的 URL,没有登记的(包括空的)跳过
     */
    public void download(final String... urls) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    TaskEntry entry = mTasks.get(url);
                    if (entry != null) {
                        entry.task.start();
                    }
                }
            }
        });
    }

    /**
     * 取消一个下载任务,监听器收到 onCancel,之后不再收到任何回调
     */
    public void cancel(final String url) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Removing the entry first means a new add for this URL can register a fresh task
                // at once.
                TaskEntry entry = mTasks.remove(url);
                if (entry != null) {
                    entry.task.cancel();
                    // The calls cancelled here still end in failures; they are not reported.
                    entry.listener = null;
                }
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the work runs at once, so its effect is already visible when the call
        // returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /**
     * 把任务的回调转给当前的监听器;任务结束(完成、失败、取消、暂停)后把自己从表里移除
     */
    private class TaskEntry implements DownloadListener {
        final String url;
        DownloadTask task;
        DownloadListener listener;

        TaskEntry(String url, DownloadListener listener) {
            this.url = url;
            this.listener = listener;
        }

        private DownloadListener end() {
            // The identity check stops a replaced entry from removing the newer entry stored under
            // the same URL.
            if (mTasks.get(url) == this) {
                mTasks.remove(url);
            }
            return listener;
        }

        @Override
        public void onProgress(float progress) {
            if (listener != null) {
                listener.onProgress(progress);
            }
        }

        @Override
        public void onFinished(File file) {
            DownloadListener l = end();
            if (l != null) {
                l.onFinished(file);
            }
        }

        @Override
        public void onFailure() {
            DownloadListener l = end();
            if (l != null) {
                l.onFailure();
            }
        }

        @Override
        public void onCancel() {
            DownloadListener l = end();
            if (l != null) {
                l.onCancel();
            }
        }

        @Override
        public void onPause() {
            DownloadListener l = end();
            if (l != null) {
                l.onPause();
            }
        }
    }
}
