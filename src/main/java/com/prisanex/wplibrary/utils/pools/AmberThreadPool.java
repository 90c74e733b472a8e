/*
 * Runs each background task on a pooled thread, creating threads when none are idle.
 */
package com.prisanex.wplibrary.utils.pools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//后台任务线程池
public class AmberThreadPool {

    private final ExecutorService mService = Executors.newCachedThreadPool();

    public void addTask(Runnable task) {
        mService.execute(task);
    }
}
