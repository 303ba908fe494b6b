/*
 * Retrofit POST endpoints that take a request body and a relative path given at call time,
 * unescaped so its slashes stay. The first reply type is ResponseBean<String> and the others are
 * Response2Bean; the last also sends a token query parameter.
 */
package com.ixrelor.moneytree.helper;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IPostApi {


    @POST("{url}")
    Call<ResponseBean<String>> getServerJsonData(@Body RequestBody body,
                                       @Path(value = "url", encoded = true) String url);


    @POST("{url}")
    Call<Response2Bean> getServerJsonData2(@Body RequestBody body,
                                       @Path(value = "url", encoded = true) String url);
    @POST("{url}")
    Call<Response2Bean> getServerJsonData2WithToken(@Body RequestBody body,
                                               @Path(value = "url", encoded = true) String url,@Query("token")String token);
}
