/*
 * Wraps one OkHttp client and one Retrofit instance for the store API and for the zip download.
 * The constructor builds Retrofit, which builds the client first. Every later call relies on that
 * order, including downloadParticleZip, which uses the client field directly. The fetch methods
 * share one pipeline: request through AmberBaseApi on the io scheduler, read the body into a
 * string, then parse it with Gson into the caller's class. downloadParticleZip bypasses Retrofit,
 * streams the reply into a fixed file on external storage and reports through a listener.
 */
package com.prisanex.wplibrary.http;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.google.gson.Gson;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.pdownload.ParticleUnzipManger;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AmberHttp {
    // A run off the device may give other addresses with -Dstore.address and -Dstore.zip.address (see README).
    public static final String STORE_ADDRESS = System.getProperty("store.address", "https://api.store.example");
    /**
     * Read once at class load, like STORE_ADDRESS; downloadParticleZip appends its ef and img
     * query values to this address.
     */
    public static final String ZIP_ADDTESS = System.getProperty("store.zip.address", "https://download.store.example/1/picture/downloadPicture"); //预览zip包下载地址
    /**
     * In seconds, applied alike to connect, read and write.
     */
    public static final long TIME_OUT = 180L;
    private Retrofit mRetrofit;
    private String TAG = AmberHttp.class.getSimpleName();
    /**
     * Every download writes this same name, so each one overwrites the zip left by the one before.
     */
    public static final String DOWNLOAD_FILE = "download.zip";
    /**
     * Built lazily by getOkHttpClient; downloadParticleZip reads the field directly and so depends
     * on the constructor having built it.
     */
    private OkHttpClient client;


    public AmberHttp() {
        initRetrofit();
    }

    /**
     * The null check keeps one Retrofit per instance. The AmberBaseApi methods return
     * ResponseBody, which Retrofit's built-in converter handles, so the Gson factory is not used
     * for them and parsing happens in the map steps below.
     */
    private void initRetrofit() {
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(getOkHttpClient())
                    .baseUrl(STORE_ADDRESS)
                    .build();
        }
    }

    @NonNull
    public OkHttpClient getOkHttpClient() {
        if (client == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // BODY level logs headers and full bodies. This interceptor is added before the
            // User-Agent one, so the request it logs still carries the header as it was before
            // replacement.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            Request userAgentRequest;
                            // Removing first leaves a single User-Agent header. OkHttp only adds
                            // its own default when none is set, so this value is the one sent. The
                            // value is looked up through AmberWallpaperApplication.get() on every
                            // request.
                            userAgentRequest = request.newBuilder()
                                    .removeHeader("User-Agent")
                                    .addHeader("User-Agent", getUserAgent(AmberWallpaperApplication.get().getApplicationContext()))
                                    .build();
                            return chain.proceed(userAgentRequest);
                        }
                    })
                    .build();
            // Raises the per-host limit for enqueued calls from OkHttp's default of 5 to 16; the
            // overall request limit is left as it is.
            client.dispatcher().setMaxRequestsPerHost(16);
        }
        return client;
    }


    /**
     * Fetches a path relative to STORE_ADDRESS and parses the reply into clazz. Only subscribeOn
     * is set, so results and errors arrive on an io thread unless the caller adds observeOn. A
     * non-2xx reply reaches the subscriber as an HttpException from the Rx adapter.
     */
    public <T> Observable<T> getCategoryIndex(String url, Map params, final Class<T> clazz) {
        return mRetrofit.create(AmberBaseApi.class)
                .getStoreData(url, params)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(@NonNull ResponseBody responseBody) throws Exception {
                        String json = "";
                        // A read failure is only printed and leaves json empty.
                        try {
                            json = responseBody != null ? responseBody.string() : "";
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return TextUtils.isEmpty(json) ? "" : json;
                    }
                }).map(new Function<String, T>() {
                    @Override
                    public T apply(@NonNull String json) throws Exception {
                        // An empty string makes Gson return null, and RxJava 2 rejects a null from
                        // map by sending a NullPointerException to onError.
                        return new Gson().fromJson(json, clazz);
                    }
                });
    }

    /**
     * 获得UA
     *
     * @return String
     */
    private String getUserAgent(Context context) {
        String userAgent = "";
        // WebSettings.getDefaultUserAgent exists from API 17. Below that level, or if the call
        // throws, the JVM http.agent property is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        try {
            // Encodes with the platform default charset and decodes as UTF-8. On Android the
            // default is UTF-8, so the text comes back unchanged.
            return new String(userAgent.getBytes(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return userAgent;
    }

    /**
     * Same request and body reading as getCategoryIndex, but emits the JSON text itself; a null or
     * unreadable body becomes an empty string rather than an error.
     */
    public Observable<String> getCategoryIndexJson(String url, Map params) {
        return mRetrofit.create(AmberBaseApi.class)
                .getStoreData(url, params)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(@NonNull ResponseBody responseBody) throws Exception {
                        String json = "";
                        try {
                            json = responseBody != null ? responseBody.string() : "";
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return TextUtils.isEmpty(json) ? "" : json;
                    }
                });
    }

    /**
     * Requests /1/{category}/list. The leading slash makes Retrofit resolve the path from the host
     * root of STORE_ADDRESS, dropping any path in the base URL, and category goes through
     * Retrofit's path encoding.
     */
    public <T> Observable<T> getCategoryDetail(final String category, Map params, final Class<T> clazz) {
        return mRetrofit.create(AmberBaseApi.class)
                .getCategoryData(category, params)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(@NonNull ResponseBody responseBody) throws Exception {
                        String json = "";
                        try {
                            // For a successful reply the Rx adapter hands over a non-null body, so
                            // no null check is made before reading it.
                            json = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return TextUtils.isEmpty(json) ? "" : json;
                    }
                }).map(new Function<String, T>() {
                    @Override
                    public T apply(@NonNull String json) throws Exception {
                        return new Gson().fromJson(json, clazz);
                    }
                });
    }

    /**
     * The color is path-encoded by Retrofit because encoded is not set, so a value such as
     * "#ff0000" would be sent as "%23ff0000".
     */
    public <T> Observable<T> getColorPickListData(String color, Map params, final Class<T> clazz) {
        return mRetrofit.create(AmberBaseApi.class)
                .getColorPickListData(color, params)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(@NonNull ResponseBody responseBody) throws Exception {
                        String json = "";
                        try {
                            json = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return TextUtils.isEmpty(json) ? "" : json;
                    }
                }).map(new Function<String, T>() {
                    @Override
                    public T apply(@NonNull String json) throws Exception {
                        return new Gson().fromJson(json, clazz);
                    }
                });
    }

    /**
     * Takes only a params map; AmberApiUtils.getParticlePreviewParams builds one with just the
     * paging pair.
     */
    public <T> Observable<T> getParticlePreviewConfigList(Map params, final Class<T> clazz) {
        return mRetrofit.create(AmberBaseApi.class)
                .getParticlePreviewConfigList(params)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(@NonNull ResponseBody responseBody) throws Exception {
                        String json = "";
                        try {
                            json = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return TextUtils.isEmpty(json) ? "" : json;
                    }
                }).map(new Function<String, T>() {
                    @Override
                    public T apply(@NonNull String json) throws Exception {
                        return new Gson().fromJson(json, clazz);
                    }
                });
    }

    /**
     * Downloads the zip for one image and effect through the shared client, outside Retrofit. Both
     * callbacks run on an OkHttp dispatcher thread, so the listener has to switch threads itself
     * before touching UI.
     */
    public void downloadParticleZip(String imgName, String effect, final ParticleUnzipManger.ParticleDownloadResultListener particleDownloadResultListener) {
        try {
            // The values are added as already encoded, so OkHttp keeps any percent escapes as
            // given. If parsing the address or enqueuing fails, the outer catch only logs, and the
            // listener is never called.
            HttpUrl.Builder builder = HttpUrl.parse(ZIP_ADDTESS).newBuilder();
            builder.addEncodedQueryParameter("ef", effect);
            builder.addEncodedQueryParameter("img", imgName);
            Request request = new Request.Builder().url(builder.build()).build();
            Log.d(TAG, "downloadParticleZip: " + request.url());
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Connection-level failures arrive here, including timeouts after TIME_OUT
                    // seconds.
                    particleDownloadResultListener.onDownloadFail(e.getLocalizedMessage());
                    Log.d(TAG, "onFailure: " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    // 储存下载文件的目录
                    String savePath = Environment.getExternalStorageDirectory() + File.separator + "amberPic" + File.separator + "zip";
                    // The result of mkdirs is not checked. If the folder cannot be made, the
                    // FileOutputStream below throws and the catch reports the failure.
                    File file = new File(savePath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File zipFile = new File(file, DOWNLOAD_FILE);
                    try {
                        is = response.body().byteStream();
                        // The stream is opened before the status check so the finally block can
                        // close it either way. A 404 reply ends as onDownloadFail("HTTP 404") and
                        // leaves any earlier zip untouched, since the file is opened only after
                        // this check.
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        fos = new FileOutputStream(zipFile);
                        // Copies in 2048-byte chunks until read returns -1 at the end of the body.
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        // Runs before the finally block closes the streams. If the listener
                        // throws, the catch below reports the same download as a failure.
                        particleDownloadResultListener.onDownloadSuccess(zipFile);
                    } catch (Exception e) {
                        particleDownloadResultListener.onDownloadFail(e.getLocalizedMessage());
                    } finally {
                        // Closing the byte stream also closes the response body and releases its
                        // connection.
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "downloadParticleZip: " + e.getMessage());
        }
    }
}
