/*
 * Retrofit declaration of the upgrade-check call, returning a BaseResp wrapping a string payload
 * as an RxJava Observable.
 */
package com.ixrelor.moneytree.act.api;

import com.ixrelor.moneytree.act.bean.BaseResp;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface UpgradeApi {
    //检测升级
    @POST("user/get_app_update.uds")
    Observable<BaseResp<String>> getUpgradeInfos(@Body RequestBody requestBody);
}
