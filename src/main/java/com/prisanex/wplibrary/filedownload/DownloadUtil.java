package com.prisanex.wplibrary.filedownload;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载用的网络请求,所有请求都是异步的,回调在 OkHttp 的线程中
 */
public class DownloadUtil {

    private static volatile DownloadUtil sInstance;

    private final OkHttpClient mClient;

    private DownloadUtil() {
        mClient = new OkHttpClient();
    }

    public static DownloadUtil getInstance() {
        if (sInstance == null) {
            synchronized (DownloadUtil.class) {
                if (sInstance == null) {
                    sInstance = new DownloadUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * 请求整个文件,只为读取应答的 Content-Length,调用方读完头就关闭应答。
     * 不接受 gzip,否则 OkHttp 解压时会去掉 Content-Length。
     */
    public void getContentLength(String url, Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .header("Accept-Encoding", "identity")
                .build();
        mClient.newCall(request).enqueue(new FailureCallback(callback));
    }

    /**
     * 请求文件的一段,start 和 end 都包含在内,服务器应答 206
     */
    public void downloadFileByRange(String url, long start, long end, Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .header("Range", "bytes=" + start + "-" + end)
                .build();
        mClient.newCall(request).enqueue(new FailureCallback(callback));
    }

    /**
     * 取消所有正在进行和排队的请求
     */
    public void cancle() {
        mClient.dispatcher().cancelAll();
    }

    /**
     * OkHttp only logs an IOException thrown from onResponse, such as a connection lost while the
     * body is read, so the caller would never learn of it. It is passed to onFailure instead.
     */
    private static class FailureCallback implements Callback {
        private final Callback mCallback;

        FailureCallback(Callback callback) {
            mCallback = callback;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            mCallback.onFailure(call, e);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            try {
                mCallback.onResponse(call, response);
            } catch (IOException e) {
                response.close();
                mCallback.onFailure(call, e);
            }
        }
    }
}
