/*
 * Retrofit GET endpoints whose relative path is given at call time, unescaped so slashes stay,
 * with the map sent as query parameters; the two differ only in reply type.
 */
package com.ixrelor.moneytree.helper;

import com.ixrelor.moneytree.model.ResponeGetModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface IGetApi {

    @GET("{pathUrl}")
    Call<ResponseBean<String>> getBaseString(@Path(value = "pathUrl", encoded = true) String url, @QueryMap() Map<String,Object> parms);
    @GET("{pathUrl}")
    Call<ResponeGetModel> getBaseString2(@Path(value = "pathUrl", encoded = true) String url,@QueryMap() Map<String,Object> parms);
}
