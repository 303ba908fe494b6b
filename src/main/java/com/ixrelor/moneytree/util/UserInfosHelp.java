/*
 * Sends a logout request for the current user to the service at MTConst.BaseApi.UDS_URL. The
 * request body comes from MapParamsHelper.loginOut() and the token from MTUserInfoManager. The
 * call runs on the IO scheduler and its reply is delivered on the Android main thread. The only
 * visible effect is a toast when the reply code is "8200"; errors and completion do nothing.
 */
package com.ixrelor.moneytree.util;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.manager.MTUserInfoManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfosHelp {


    public static void loginOut(){
        Observable<BaseResp<String>> obsLogin = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext()).getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class)
                .loginOut(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.loginOut()), MTUserInfoManager.getInstance().getAuthToken());
        // The request runs on an IO thread, and onNext runs on the main thread so the toast can be
        // shown from there.
        obsLogin.subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new Subscriber<BaseResp<String>>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {

                    }
                    @Override
                    public void onNext(BaseResp<String> stringBaseResp) {
                        // Only "8200" counts as a successful logout; any other code shows nothing.
                        if(stringBaseResp.getCode().equals( "8200" )) {
                            ToastUtil.showToast("成功退出登录");

                        }

                    }
                } );
    }

}
