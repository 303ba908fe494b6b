package com.ixrelor.moneytree.phonegap.widget;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * retrofit接口文件.
 */

public interface PhoneGapApi {
    /**
     * 用户信息.
     * @param requestBody content
     * @param url URL extenstion
     * @return Observable
     */
    @POST("{url}")
    Observable<String> getUserInfoDats(@Body RequestBody requestBody, @Path(value = "url", encoded = true) String url);

    /**
     * 用户信息.
     * @param requestBody content
     * @param url URL extenstion
     * @param token token
     * @return Observable
     */
    @POST("{url}")
    Observable<String> getUserInfoDats(@Body RequestBody requestBody, @Path(value = "url", encoded = true) String url,@Query("token") String token);

    /**
     * 牛股组合.
     * @param requestBody content
     * @return Observable
     */
    @POST("tbdp/stock/product/tes")
    Observable<String> getTesDats(@Body RequestBody requestBody);

    /**
     * 牛股组合.
     * @param requestBody content
     * @param token token
     * @return Observable
     */
    @POST("tbdp/stock/product/tes")
    Observable<String> getTesDats(@Body RequestBody requestBody,@Query("token") String token);

    /**
     * 特定url Get提交.
     * @param url URL extenstion
     * @return Observable
     */
    @GET("{url}")
    Observable<String> reqGetTesDatas(@Path(value = "url", encoded = true) String url);
}
