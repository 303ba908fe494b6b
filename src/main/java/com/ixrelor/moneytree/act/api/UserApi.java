/*
 * Retrofit declarations for account, login, messaging, payment, collection, follow, stock-watch
 * and feedback requests. Most calls POST a caller-built RequestBody and emit a BaseResp whose
 * payload is a raw string that callers parse themselves. Authenticated calls pass the token
 * separately: as a URL query parameter for body-based calls, or as a form field for the
 * form-encoded ones. Several names are overloaded, such as getLogin, checkCode and findPassword.
 * One overload sends a JSON-style body and the other sends form fields, and each targets a
 * different path. A few methods return a Call instead of an Observable, so callers must enqueue or
 * execute them rather than subscribe.
 */
package com.ixrelor.moneytree.act.api;

import com.ixrelor.moneytree.act.bean.BaseResp;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Every path is relative and is resolved against the base URL of the Retrofit instance that
 * creates this interface. Declaring the same method name twice works because Retrofit builds a
 * separate handler per overload, chosen by parameter types. The two GET calls at the end return
 * plain String rather than BaseResp, so the Retrofit instance needs a converter that can produce
 * raw strings.
 */
public interface UserApi {
    //登录
    @POST("user/checkin.uds")
    Observable<BaseResp<String>> getLogin(@Body RequestBody requestBody);
    //微信登录
    @POST("user/wechat_login.uds")
    Observable<BaseResp<String>> loginWx(@Body RequestBody requestBody);

    //绑定微信
    @POST("user/bind_user_wechat.uds")
    Observable<BaseResp<String>> bindUserWechat(@Body RequestBody requestBody, @Query("token") String token);

    //绑定手机号
    @POST("user/bind_user_phone.uds")
    Observable<BaseResp<String> > bindUserPhone(@Body RequestBody requestBody, @Query("token") String token);

    //快速注册
    @POST("user/user_register.uds")
    Observable<BaseResp<String>> getFastRegister(@Body RequestBody requestBody);

    //再次发送验证码
    @POST("user/send_code.uds")
    Call<BaseResp<String>> getFastRegisterCode(@Body RequestBody requestBody);

    //校验验证码
    @POST("user/check_code.uds")
    Observable<BaseResp<String>> checkCode(@Body RequestBody requestBody);

    //登录短信验证码
    @POST("user/checkin_by_code.uds")
    Observable<BaseResp<String>> getLoginDuanxin(@Body RequestBody requestBody);

    //修改密码
    @POST("user/find_passwd.uds")
    Observable<BaseResp<String> > findPassword(@Body RequestBody requestBody);

    //消息列表信息
    @POST("msg/get_msg.uds")
    Observable<BaseResp<String>> getAllMessage(@Body RequestBody requestBody, @Query("token") String token);

    //用户信息
    @POST("user/get_auth.uds")
    Observable<BaseResp<String>> getUserInfo(@Body RequestBody requestBody, @Query("token") String token);

    //登出
    @POST("user/log_out.uds")
    Observable<BaseResp<String>> loginOut(@Body RequestBody requestBody, @Query("token") String token);

    //消费记录
    @POST("consume/get_consume_records.ucs")
    Observable<BaseResp<String>> getConsumeRecords(@Body RequestBody requestBody, @Query("token") String token);

    //用户资产
    @POST("pay/get_user_asset.ucs")
    Observable<BaseResp<String>> getUserAsset(@Body RequestBody requestBody, @Query("token") String token);

    //消费获取视频
    @POST("consume/get_user_videos.ucs")
    Observable<BaseResp<String>> getPackageVideos(@Body RequestBody requestBody, @Query("token") String token);

    //获取用户余额
    @POST("pay/get_user_balance.ucs")
    Observable<BaseResp<String>> getUserBalance(@Body RequestBody requestBody, @Query("token") String token);

    //获取用户收藏信息
    @POST("user/get_user_collection.uds")
    Observable<BaseResp<String>> getCollectionDatas(@Body RequestBody requestBody, @Query("token") String token);

    //获取历史记录
    @POST("user/get_user_play_record.uds")
    Observable<BaseResp<String>> getHistoryDatas(@Body RequestBody requestBody, @Query("token") String token);

    //用户是否收藏
    @POST("user/add_delete_user_collection.uds")
    Observable<BaseResp<String>> collectionOrNot(@Body RequestBody requestBody, @Query("token") String token);

    //获取用户关注信息
    @POST("user/get_user_follow_room.uds")
    Observable<BaseResp<String>> getFocusLiveDatas(@Body RequestBody requestBody, @Query("token") String token);

    //获取用户关注信息
    @POST("user/get_user_follow_anchor.uds")
    Observable<BaseResp<String>> getFocusVodDatas(@Body RequestBody requestBody, @Query("token") String token);

    //用户是否关注
    @POST("user/user_follow.uds")
    Observable<BaseResp<String>> focusOrNot(@Body RequestBody requestBody, @Query("token") String token);

    //根据用户ids查询
    @POST("user/get_user_detailinfo.uds")
    Observable<BaseResp<String>> getUserInfoByIds(@Body RequestBody requestBody);

    //根据用户ids查询主要信息
    @POST("user/get_user_main.uds")
    Observable<BaseResp<String>> getUserBaseInfoByIds(@Body RequestBody requestBody);

    //更新用户播放时间
    @POST("user/update_play_record.uds")
    Observable<BaseResp<String>> updatePlayRecord(@Body RequestBody requestBody, @Query("token") String token);

    //标记消息已读
    @POST("msg/read_msg.uds")
    Observable<BaseResp<String>> sendNotReadMessage(@Body RequestBody requestBody, @Query("token") String token);

    /**
     * Requests the user's homework reply list. As with the other token-bearing calls, the token
     * rides in the query string, so the body carries only the request's own fields.
     */
    @POST("user/get_user_homework_reply_list.uds")
    Observable<BaseResp<String>> getUserHomeWork(@Body RequestBody requestBody, @Query("token") String token);

    /**
     * Payment history. Like the other pay/ and consume/ calls, it uses the ".ucs" path suffix
     * rather than ".uds" and still passes the token in the query.
     */
    @POST("pay/get_pay_records.ucs")
    Observable<BaseResp<String>> getPayRecords(@Body RequestBody requestBody, @Query("token") String token);

    /**
     * Despite the method name, the path requests purchase records. The response comes back as the
     * same BaseResp string wrapper as the rest, so callers decode the list themselves.
     */
    @POST("pay/get_user_buy_records.ucs")
    Observable<BaseResp<String>> userBuyPackages(@Body RequestBody requestBody, @Query("token") String token);

    //查询关注个股
    @POST("yqs/get_user_stock.uds")
    Call<BaseResp<String>> getUserStocks(@Body RequestBody requestBody, @Query("token") String token);

    //删除关注个股
    @POST("yqs/delete_user_stock.uds")
    Call<BaseResp<String>> deleteUserStocks(@Body RequestBody requestBody, @Query("token") String token);

    //保存用户关注个股
    @POST("yqs/save_user_stock.uds")
    Call<BaseResp<String>> saveUserStocks(@Body RequestBody requestBody, @Query("token") String token);

    //保存个股预警
    @POST("yqs/save_user_stock_warn.uds")
    Observable<BaseResp<String>> saveUserStockWarn(@Body RequestBody requestBody,@Query("token") String token);

    //删除个股预警
    @POST("yqs/delete_user_stock_warn.uds")
    Observable<BaseResp<String>> deleteUserStockWarn(@Body RequestBody requestBody, @Query("token") String token);

    //获取用户yqs等级
    @POST("consume/get_yqs_level.ucs")
    Observable<BaseResp<String>> getUserYQSLevel(@Body RequestBody requestBody, @Query("token") String token);

    //技术支持反馈
    @POST("user/add_user_evaluate_suggest.uds")
    Observable<BaseResp<String>> sendSuggestionsByUser(@Body RequestBody requestBody, @Query("token") String token);

    //yqs评价建议
    @POST("user/add_yqs_evaluate_suggest.uds")
    Observable<BaseResp<String>> addYQSSuggest(@Body RequestBody requestBody, @Query("token") String token);

    //得到yqs评分
    @POST("consume/get_score_records.ucs")
    Observable<BaseResp<String>> getScoreRecords(@Body RequestBody requestBody, @Query("token") String token);

    //更新用户的名字
    @POST("user/add_user_info.uds")
    Observable<BaseResp<String>> saveNickName(@Body RequestBody requestBody, @Query("token") String token);

    //获取用户功能
    @POST("consume/get_user_functions.ucs")
    Observable<BaseResp<String>> getUserFunctions(@Body RequestBody requestBody, @Query("token") String token);

    //上传用户头像
    @POST("upload/upload_avatar.uds")
    Observable<BaseResp<String>> saveUserFile(@Body RequestBody requestBody, @Query("token") String token);

    //查询用户当前阅读的课程
    @POST("user/get_user_course_progress.uds")
    Observable<BaseResp<String>> getUserCourseProgress(@Body RequestBody requestBody, @Query("token") String token);

    //检测用户是否有效
    @FormUrlEncoded
    @POST("checkToken")
    Observable<BaseResp<String>> checkToken(@Field("token") String token);

    //登录
    @FormUrlEncoded
    @POST("checkinApp")
    Observable<BaseResp<String>> getLogin(@Field("loginID") String loginId,
                                      @Field("password") String password);

    //快速注册
    @FormUrlEncoded
    @POST("fastRegister")
    Observable<BaseResp<String>> getFastRegister(@Field("loginID") String loginID,
                                                @Field("password") String password);

    //再次发送验证码
    @FormUrlEncoded
    @POST("fastResendcode")
    Call<BaseResp<String>> getFastRegisterCode(@Field("loginId") String loginId);

    //修改密码
    @FormUrlEncoded
    @POST("findPassword")
    Observable<BaseResp<String>> findPassword(@Field("loginId") String loginId,@Field("code") String code, @Field("newpassword") String newpassword);

    //校验验证码
    @FormUrlEncoded
    @POST("checkCodeApp")
    Observable<BaseResp<String>> checkCode(@Field("loginId") String loginId,@Field("code") String code);

    //用户信息
    @FormUrlEncoded
    @POST("getUserInfo")
    Observable<BaseResp<String>> getUserInfo(@Field("token") String token);

    //获取用户收藏信息
    @FormUrlEncoded
    @POST("getUserCollections")
    Observable<BaseResp<String>> getUserCollectionInfo(@Field("token") String token,@Field("pageNo") Integer pageNo,@Field("pageSize") Integer pageSize);

    //获取用户历史信息
    @FormUrlEncoded
    @POST("getPlayRecords")
    Observable<BaseResp<String>> getUserHistoryInfo(@Field("token") String token,@Field("pageNo") Integer pageNo,@Field("pageSize") Integer pageSize);

    //获取用户关注信息
    @FormUrlEncoded
    @POST("getFollowedAuthors")
    Observable<BaseResp<String>> getUserFocusInfo(@Field("token") String token,@Field("pageNo") Integer pageNo,@Field("pageSize") Integer pageSize);

    /**
     * No token is sent here, so the request body alone must identify what is being asked for. The
     * path uses the ".ifs" suffix, unlike every other POST in this interface.
     */
    @POST("ifs/get_words_live.ifs")
    Observable<BaseResp<String>> getWordLive(@Body RequestBody requestBody);

    /**
     * A GET that returns the body as a bare String with no BaseResp wrapper, so no status code is
     * available and callers must parse the text file themselves.
     */
    @GET("stockinfo/stockinfo.txt")
    Observable<String> getLocalRemoteStocks();

    /**
     * Also a bare-String GET with no token or body. Any filtering or paging must be done by the
     * caller after the whole response has been received.
     */
    @GET("tbdp/stock/base/stock_info")
    Observable<String> loadAllRemoteStocks();

}
