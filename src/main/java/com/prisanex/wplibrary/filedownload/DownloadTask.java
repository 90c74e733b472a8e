/*
 * Downloads one URL as three byte ranges at once into a shared ".tmp" file and reports progress
 * and outcome to a DownloadListener through this Handler's message queue. start() asks for the
 * content length, splits it into three ranges and calls download for each, which resumes from the
 * absolute offset saved in that segment's ".cache" file and writes at that offset in the temp
 * file. The network callbacks touch the listener only by posting messages tagged with the current
 * run number. handleMessage sums per-segment progress and counts finish, pause, cancel and failure
 * messages to decide when a run ends, renaming the temp file once every segment has finished.
 * pause() and cancel() only set flags that the copy loops poll between reads.
 */
package com.prisanex.wplibrary.filedownload;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.utils.NetWorkUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 下载任务分发器
 * 将下载任务分配到各个线程当中,吞吐下载的速度和进度的监听的消息
 * 不同的Task下载不同的URL地址
 * 一个URL地址的下载分成3段同时下载
 * */
public class DownloadTask extends Handler{
    /**线程数*/
    private final int THREAD_COUNT = 3;
    /**下载器*/
    private DownloadUtil mDownloadUtil;
    /**是否正在下载*/
    private boolean isDownloading =false;
    /**文件长度*/
    private long mFileLength;
    /**
     * Bytes each segment has written counted from its own range start, indexed by threadId;
     * MSG_PROGRESS sums these.
     */
    private long[] mProgress;
    /**FilePoint*/
    private FilePoint mPoint;
    /**临时文件*/
    private File mTmpFile;
    /**下载监听器*/
    private DownloadListener mListener;
    /**缓存文件*/
    private File[] mCacheFiles;
    /**暂停标识,true表示暂停,false标识不是*/
    private boolean pause;
    /**取消标识, true 表示 取消,false 表示不是*/
    private boolean cancel;

    /**开始下载*/
    private static final int MSG_START = 1;
    /**下载中*/
    private static final int MSG_PROGRESS = 2;
    /**下载完成*/
    private static final int MSG_FINISH = 3;
    /**暂停*/
    private static final int MSG_PAUSE = 4;
    /**取消*/
    private static final int MSG_CANCEL = 5;
    /**下载失败的*/
    private static final int MSG_FAILURE = 6;
    /**一个完整的下载任务,需要三个线程下载,所以是一个标志*/
    private int childFinshCount;
    /**
     * Counters start afresh in start(). The THREAD_COUNT-th finish or pause message (a segment that
     * finished before a pause counts towards it) or cancel message completes a run; the first
     * failure ends it.
     */
    private int childPauseCount;
    private int childCanleCount;
    private int childFailureCount;
    /**The run that start() began last; messages carry their run in arg1, and those of an earlier run are not counted*/
    private int mRun;
    /**
     * In the code here this flag only suppresses the two statistics events.
     */
    private boolean isSmallPic = false;


    /**
     * The implicit Handler constructor binds to the creating thread's Looper, so the listener is
     * called on that thread.
     */
    DownloadTask(FilePoint point,boolean isSmallPic,  DownloadListener listener) {
        mPoint = point;
        mListener = listener;
        mProgress = new long[THREAD_COUNT];
        mCacheFiles = new File[THREAD_COUNT];
        this.isSmallPic = isSmallPic;
        mDownloadUtil = DownloadUtil.getInstance();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Drops messages of an earlier run: after a second start() mRun is 2, so late messages
        // carrying arg1 1 are ignored.
        if (mListener == null || msg.arg1 != mRun){
            return;
        }
        switch (msg.what) {
            case MSG_START:
                // Reports a fixed 0.01 so the listener sees movement before any byte arrives.
                mListener.onProgress(imitationProgress);
                break;
            case MSG_PROGRESS:
                long sum = 0;
                for (int i = 0, length = mProgress.length; i < length; i++) {
                    sum += mProgress[i];
                }
                // Example: length 3000 and progress {1000, 500, 0} give 0.5. Without a
                // Content-Length header mFileLength is 0 and this float division yields NaN or
                // infinity.
                mListener.onProgress(sum * 1.0f / mFileLength);
                break;
            case MSG_FINISH:
                childFinshCount++;
                // Each of the three segments posts MSG_FINISH or MSG_PAUSE. Only the last of them
                // ends the run, and only when all finished may it rename the shared temp file.
                if(childFinshCount + childPauseCount != THREAD_COUNT){
                    return;
                }
                if (childPauseCount > 0) {
                    resetStutus();
                    mListener.onPause();
                    break;
                }
                // Final name is the file name without ".tmp", in the same directory.
                File file = new File(mPoint.getFilePath(), mPoint.getFileName());
                mTmpFile.renameTo(file);
                resetStutus();
                mListener.onFinished(file);
                break;
            case MSG_PAUSE:
                childPauseCount++;
                if(childFinshCount + childPauseCount != THREAD_COUNT){
                    return;
                }
                resetStutus();
                mListener.onPause();
                break;
            case MSG_CANCEL:
                childCanleCount++;
                // Every third cancel message ends a run and clears the progress array.
                if(childCanleCount % THREAD_COUNT != 0){
                    return;
                }
                resetStutus();
                mProgress = new long[THREAD_COUNT];
                mListener.onCancel();
                break;
            case MSG_FAILURE:
                childFailureCount++;
                // Only the first failure of a run reaches the listener; start() resets the count.
                if(childFailureCount != 1){
                    return;
                }
                resetStutus();
                mProgress = new long[THREAD_COUNT];
                mListener.onFailure();
                break;
        }
    }

    /**
     * Synchronized so two callers cannot both pass the isDownloading check; a second call during a
     * download does nothing.
     */
    public synchronized void start() {
        try {
            if (isDownloading) {

                return;
            }

            isDownloading = true;
            childFinshCount = childPauseCount = childCanleCount = childFailureCount = 0;
            // The run number is captured so that every message posted by this run's callbacks can
            // be matched in handleMessage.
            final int run = ++mRun;
            /**
             * 启动下载,为了不阻塞UI线程,使用异步网络请求
             */
            mDownloadUtil.getContentLength(mPoint.getUrl(), new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    obtainMessage(MSG_FAILURE, run, 0).sendToTarget();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    int code = response.code();
                    // Any status other than 200 ends the run before segments are created.
                    if (code != 200) {
                        close(response.body());
                        resetStutus();
                        obtainMessage(MSG_FAILURE, run, 0).sendToTarget();
                        return;
                    }
                    //加载中
                    obtainMessage(MSG_START, run, 0).sendToTarget();
                    // A missing header parses as 0; a non-numeric one throws out of onResponse.
                    mFileLength = Long.parseLong(response.header("Content-Length", "0"));
                    try {
                        close(response.body());
                        /**
                         * 创建临时文件及其所在目录
                         */
                        mTmpFile = new File(mPoint.getFilePath(), mPoint.getFileName() + ".tmp");
                        if (!mTmpFile.getParentFile().exists()) {
                            mTmpFile.getParentFile().mkdirs();
                        }
                        // Example: length 10 gives range 3 and segments 0-2, 3-5 and 6-9; the last
                        // one takes the remainder.
                        long range = mFileLength / THREAD_COUNT;
                        for (int i = 0; i < THREAD_COUNT; i++) {
                            //本次遍历的开始下标
                            long start = i * range;
                            //本次遍历的结束下标
                            long end = (i + 1) * range - 1;
                            if (i == THREAD_COUNT - 1) {
                                /**
                                 * 如果是最后一个,为文件长度最后的下标
                                 */
                                end = mFileLength - 1;
                            }
                            /**
                             * 计算的时候如果临时文件没有对应的下载过的缓存
                             * 的话,默认为start...
                             */
                            download(start, end, i, run);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        obtainMessage(MSG_FAILURE, run, 0).sendToTarget();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            resetStutus();
            mListener.onFailure();
        }


    }
    /**
     * Fixed value sent on MSG_START.
     */
    float imitationProgress = 0.01f;
    private long 	startRequest = 0;
    private long 	backResponse = 0;
    /**
     * Collects one timestamp per finished segment; the third one triggers the completion
     * statistics event and is cleared.
     */
    private List<String> endTime = new ArrayList<>();
    /**
     * 下载
     *
     * @param start 下载的开始
     * @param end   下载的结束
     * @param threadId    第多少个线程
     * @param run   start() 的第几次下载
     */
    private void download(long start, long end, final int threadId, final int run) throws IOException {
        /**
         * 缓存文件最重要的作用就是起到断点的作用
         */
        File file = new File(mPoint.getFilePath(), "thread"
                + threadId + "_" + mPoint.getFileName() + ".cache");
        mCacheFiles[threadId] = file;
        // Mode "rwd" creates the file when absent and writes content synchronously, so the exists
        // check below always passes and an empty file reads as null, leaving position at start.
        final RandomAccessFile cache = new RandomAccessFile(file, "rwd");

        //读取缓存文件中记录的断点位置,没有记录时从start开始
        long position = start;
        if (file.exists()) {
            String s = cache.readLine();
            if (!TextUtils.isEmpty(s)) {
                try {
                    // A saved offset beyond int range fails to parse and the segment restarts from
                    // start.
                    position = Integer.parseInt(s);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        //记录当前开始网络请求的时间
        if(threadId == 0){
            // Only segment 0 records the request time used for the wait-time statistic.
            startRequest = System.currentTimeMillis();
        }
        //如果本地有缓存文件,拿到缓存文件中存储的数据下标继续进行下载
        final long finalStartIndex = position;
        //以从position下标开始进行下载
        mDownloadUtil.downloadFileByRange(mPoint.getUrl(),position, end, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //重置下载状态
                isDownloading = false;
                close(cache);
                //删除错误文件
                cleanFile(file);
                //下载失败
                obtainMessage(MSG_FAILURE, run, 0).sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reports the delay between segment 0's request and response, for full images
                // only.
                if (threadId == 0  && !isSmallPic) {
                    backResponse = System.currentTimeMillis();
                    Map<String,String> map = new HashMap();
                    map.put("waittime",""+(backResponse - startRequest));
                    AmberWallpaperApplication.get().getAmberStatistical().onSendAllEvent("loading_reponse_first",map);
                }

                // Only 206 Partial Content is accepted. Any other code, such as a 200 from a
                // server that ignores Range, fails this segment.
                if (response.code() != 206) {
                    resetStutus();
                    close(cache, response.body());
                    obtainMessage(MSG_FAILURE, run, 0).sendToTarget();
                    return;
                }
                InputStream is = response.body().byteStream();
                // Each segment opens its own handle on the shared temp file; writes land at
                // absolute offsets, so the ranges never overlap.
                RandomAccessFile target = new RandomAccessFile(mTmpFile, "rw");
                //需要将下载的放到对应的位置
                target.seek(finalStartIndex);
                byte[] buffer = new byte[1024 * 1024];
                int length;
                int progress = 0;
                while ((length = is.read(buffer)) > 0) {
                    // The flags are checked after each read, before writing, so that chunk is
                    // discarded; on pause the cache file is kept so the next start resumes.
                    if (cancel) {
                        //关闭流
                        close(cache,target,is,response.body());
                        //删除缓存文件
                        cleanFile(file);
                        obtainMessage(MSG_CANCEL, run, 0).sendToTarget();
                        return;
                    }
                    if (pause) {
                        close(cache,target,is,response.body());
                        obtainMessage(MSG_PAUSE, run, 0).sendToTarget();
                        return;
                    }
                    target.write(buffer, 0, length);
                    progress += length;
                    /**
                     * 保存下载的长度
                     */
                    long currentPosition = finalStartIndex + progress;
                    // The cache holds the absolute offset, overwritten from byte 0; offsets only
                    // grow, so the new text is never shorter than the old.
                    cache.seek(0);
                    cache.write((currentPosition + "").getBytes("UTF-8"));
                    // Example: start 3, resumed at 4, 1 byte written: the cache holds "5" and this
                    // segment's progress is 2.
                    mProgress[threadId] = currentPosition - start;
                    obtainMessage(MSG_PROGRESS, run, 0).sendToTarget();
                }

                // Compared with the body length of this request; when the server sends no length,
                // contentLength is -1 and the segment is treated as failed.
                if (progress == response.body().contentLength()) {
                    endTime.add(System.currentTimeMillis()+"");
                    if(endTime != null && endTime.size() == THREAD_COUNT && !isSmallPic){
                        try{
                            // The third timestamp is the latest finish, measured from segment 0's
                            // response.
                            String lastTime = endTime.get(THREAD_COUNT - 1);
                            endTime.clear();
                            long endLoadingCurrentTimeStamp = Long.parseLong(lastTime);
                            Map<String,String> map = new HashMap();
                            map.put("loadtime",""+(endLoadingCurrentTimeStamp - backResponse));
                            map.put("length",""+mFileLength / 1024); //单位为KB
                            map.put("network", ""+ NetWorkUtils.getNetTypeName(AmberWallpaperApplication.get().getApplicationContext()));
                            map.put("loadtime_length_network",(endLoadingCurrentTimeStamp - backResponse)+"_"+mFileLength / 1024+"_"+NetWorkUtils.getNetTypeName(AmberWallpaperApplication.get().getApplicationContext()));
                            backResponse = 0;
                            startRequest = 0;
                            AmberWallpaperApplication.get().getAmberStatistical().onSendAllEvent("loading_reponse_end",map);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    close(cache,target,is,response.body());
                    //删除缓存文件
                    cleanFile(file);
                    obtainMessage(MSG_FINISH, run, 0).sendToTarget();
                } else {
                    //重置下载状态
                    isDownloading = false;
                    close(cache,target,is,response.body());
                    //删除错误文件
                    cleanFile(file);
                    obtainMessage(MSG_FAILURE, run, 0).sendToTarget();
                }
            }
        });
    }
    /**
     * Nulling the entries clears only the varargs array, not the caller's variables.
     */
    private void close(Closeable ...closeables){
        try{
            for (Closeable closeable: closeables){
                if (closeable != null){
                    closeable.close();
                }
            }
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            for (int i = 0; i < closeables.length; i++){
                closeables[i] = null;
            }
        }
    }
    /**
     * 删除文件
     *
     * @param files 文件
     */
    private void cleanFile(File ...files) {
        for (File file: files){
            if (file != null){
                file.delete();
            }
        }
    }
    /**
     * 设置暂停
     */
    public void pause() {
        // Only the copy loops read this flag; if none is running it stays set until resetStutus.
        pause = true;
    }

    /**
     * 设置取消
     */
    public void cancel() {
        // The temp file is deleted at once; while downloading, the listener hears onCancel here
        // directly rather than through MSG_CANCEL.
        cancel = true;
        //取消就直接删除临时文件，不管其他线程或者当前线程的下载状态
        cleanFile(mTmpFile);
        //且还在下载，且有监听器
        if (isDownloading && mListener != null) {
            //清除缓存和进度
            cleanFile(mCacheFiles);
            resetStutus();
            mListener.onCancel();
            //取消网络请求
            mDownloadUtil.cancle();
        }
    }

    /**
     * 重置下载状态
     */
    private void resetStutus() {
        pause = false;
        cancel = false;
        isDownloading = false;
    }

    public boolean isDownloading() {
        return isDownloading;
    }
}
