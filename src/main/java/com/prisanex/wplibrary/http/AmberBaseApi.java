/*
 * Retrofit declarations for the store endpoints, each returning the raw ResponseBody as an
 * Observable for AmberHttp to read and parse. getStoreData takes its path as already encoded, so a
 * relative path containing slashes is used as given.
 */
package com.prisanex.wplibrary.http;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface AmberBaseApi {

    @GET("{url}")
    Observable<ResponseBody> getStoreData(@Path(value = "url", encoded = true) String url, @QueryMap Map<String, String> params);

    @GET("/1/{category}/list")
    Observable<ResponseBody> getCategoryData(@Path("category") String category, @QueryMap Map<String, String> params);

    @GET("/1/color/{selectcolor}/list")
    Observable<ResponseBody> getColorPickListData(@Path("selectcolor") String color, @QueryMap Map<String, String> params);

    @GET("/1/picture/getPgcList")
    Observable<ResponseBody> getParticlePreviewConfigList(@QueryMap Map<String, String> params);
}
