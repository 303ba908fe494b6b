package com.ixrelor.moneytree.act.utils;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.act.bean.HomeWorkBean;
import com.ixrelor.moneytree.act.bean.UserAssetBean;
import com.ixrelor.moneytree.act.bean.UserFunctionBean;
import com.ixrelor.moneytree.act.bean.UserMessagesBean;
import com.ixrelor.moneytree.act.bean.UserYQSLevelBean;
import com.ixrelor.moneytree.act.db.business.UserDetailInfoBusiness;
import com.ixrelor.moneytree.act.db.entity.UserDetailBean;
import com.ixrelor.moneytree.act.sp.SavePreference;
import com.ixrelor.moneytree.fragment.MTMoneytreeFragment;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserManagerHelper {
    static boolean isMessageReqOk = false;
    static boolean isHomeWorkReqOk = false;
    static int messageSize = 0;
    static int homeworkSize = 0;

    @Deprecated
    public static void getUserBalance() {
        Observable<BaseResp<String>> userBalanceObs = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext()).
                getSpeUrlService(MTConst.BaseApi.UCS_URL,UserApi.class).
                getUserBalance(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getUserBalanceMap()),MTUserInfoManager.getInstance().getAuthToken());
        userBalanceObs.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResp<String>>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onNext(BaseResp<String> stringBaseResp) {
                if(stringBaseResp.getCode().equals("8200")){
                    try {
                        UserDetailBean userDetailBean = MTUserInfoManager.getInstance().getUserDetailInfo();
                        String balance = stringBaseResp.getResult();
                        userDetailBean.setBalance(Float.valueOf(balance));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static void remoteMessage(final TextView tv) {
        Observable<BaseResp<String>> userAssetObs = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext()).
                getSpeUrlService(MTConst.BaseApi.UCS_URL,UserApi.class).
                getAllMessage(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getNotReadMessage()),MTUserInfoManager.getInstance().getAuthToken());
        userAssetObs.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResp<String>>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                isMessageReqOk = true;
                messageSize = 0;
                refreshUi(isHomeWorkReqOk && isMessageReqOk,tv);
            }

            @Override
            public void onNext(BaseResp<String> stringBaseResp) {

                if(stringBaseResp.getCode().equals("8200")){
                    isMessageReqOk = true;
                    List<UserMessagesBean> beans = FastJSONParser.getBeanList(stringBaseResp.getResult(),UserMessagesBean.class);
                    messageSize = beans.size();
                    refreshUi(isHomeWorkReqOk && isMessageReqOk,tv);
                } else {
                    isMessageReqOk = true;
                    messageSize = 0;
                    refreshUi(isHomeWorkReqOk && isMessageReqOk,tv);
                }
            }
        });
    }

    public static void remoteHomework(final TextView tv) {
        Observable<BaseResp<String>> obs = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext()).
                getSpeUrlService(MTConst.BaseApi.UDS_URL,UserApi.class).
                getUserHomeWork(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getUserHomeWork(true)),MTUserInfoManager.getInstance().getAuthToken());
        obs.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResp<String>>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                isHomeWorkReqOk = true;
                homeworkSize = 0;
                refreshUi(isHomeWorkReqOk && isMessageReqOk,tv);
            }

            @Override
            public void onNext(BaseResp<String> stringBaseResp) {
                if("8200".equals(stringBaseResp.getCode())) {
                    String res = stringBaseResp.getResult();
                    List<HomeWorkBean> list = FastJSONParser.getBeanList(res, HomeWorkBean.class);

                    isHomeWorkReqOk = true;
                    homeworkSize = list.size();
                    refreshUi(isHomeWorkReqOk && isMessageReqOk,tv);


                } else {
                    isHomeWorkReqOk = true;
                    homeworkSize = 0;
                    refreshUi(isHomeWorkReqOk && isMessageReqOk,tv);
                }
            }
        });
    }

    public interface NotReadMessageObs {
        void NotReadMessageCount(int count);
    }

    public static NotReadMessageObs obs;
    public static void setObs(NotReadMessageObs obsInput) {
        obs = obsInput;
    }

    public static void refreshUi(boolean isReqOk, TextView tv){
        if(isReqOk) {
            int size = messageSize + homeworkSize;
            size = size > 99 ? 99:size;
            if(obs != null) {
                obs.NotReadMessageCount(size);
            }
            if(tv != null) {
                tv.setText(size + "");
                tv.setVisibility(View.VISIBLE);
                if(size <= 0) {
                    tv.setVisibility(View.GONE);
                }
            }
        }
    }

    public static void getNotReadInfos(TextView tv) {
        isMessageReqOk = false;
        isHomeWorkReqOk = false;
        messageSize = 0;
        homeworkSize = 0;
        remoteMessage(tv);
        remoteHomework(tv);
    }

    public static void getUserAsset () {
        Observable<BaseResp<String>> userAssetObs = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext()).
                getSpeUrlService(MTConst.BaseApi.UCS_URL,UserApi.class).
                getUserAsset(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getUserAssetMap()),MTUserInfoManager.getInstance().getAuthToken());
        userAssetObs.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResp<String>>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onNext(BaseResp<String> stringBaseResp) {
                if(stringBaseResp.getCode().equals("8200")){
                    UserAssetBean bean = FastJSONParser.getBean(stringBaseResp.getResult(),UserAssetBean.class);

                    UserDetailBean userDetailBean = MTUserInfoManager.getInstance().getUserDetailInfo();
                    userDetailBean.setBalance(bean.getAmount());
                    userDetailBean.setScore(bean.getScore());
                    userDetailBean.setQaticket_num(bean.getQaticket_num());
                    UserDetailInfoBusiness.getInstance(MTMoneyTreeApplication.getAppContext()).createOrUpdate(userDetailBean);

                }
            }
        });
    }

    public static void justUserAssetRefresh(){
        Observable<BaseResp<String>> userAssetObs = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext()).
                getSpeUrlService(MTConst.BaseApi.UCS_URL,UserApi.class).
                getUserAsset(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getUserAssetMap()),MTUserInfoManager.getInstance().getAuthToken());
        userAssetObs.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResp<String>>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onNext(BaseResp<String> stringBaseResp) {
                if(stringBaseResp.getCode().equals("8200")){
                    UserAssetBean bean = FastJSONParser.getBean(stringBaseResp.getResult(),UserAssetBean.class);

                    UserDetailBean userDetailBean = MTUserInfoManager.getInstance().getUserDetailInfo();
                    userDetailBean.setBalance(bean.getAmount());
                    userDetailBean.setScore(bean.getScore());

                }
            }
        });

    }

    public static void loginOut(final MTActivity mSelf) {
        Observable<BaseResp<String>> obsLogin = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext()).
                getSpeUrlService(MTConst.BaseApi.UDS_URL,UserApi.class).
                loginOut(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.loginOut()),MTUserInfoManager.getInstance().getAuthToken());
        obsLogin.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResp<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                MTMoneytreeFragment.mPrivilege = null;
                SavePreference.remove(MTMoneyTreeApplication.getAppContext(), "phoneNum");
                SavePreference.remove(MTMoneyTreeApplication.getAppContext(), "phonePsd");
                mSelf.startActivity(new Intent(mSelf, MTMyActivity.class));
                mSelf.dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseResp<String> stringBaseResp) {
                if ("8200".equals(stringBaseResp.getCode())) {
                    ToastUtil.showToast("成功退出登录");
                    MTMoneytreeFragment.mPrivilege = null;
                    SavePreference.remove(MTMoneyTreeApplication.getAppContext(), "phoneNum");
                    SavePreference.remove(MTMoneyTreeApplication.getAppContext(), "phonePsd");
                    mSelf.startActivity(new Intent(mSelf, MTMyActivity.class));
                    mSelf.dismissLoadingDialog();
                } else {
                    ToastUtil.showToast(stringBaseResp.getMsg());
                    mSelf.dismissLoadingDialog();
                }
            }
        });
    }

    public static void getUserFunctions() {
        Observable<BaseResp<String>> obs = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext()).
                getSpeUrlService(MTConst.BaseApi.UCS_URL,UserApi.class).
                getUserFunctions(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getUserFuncitons()),MTUserInfoManager.getInstance().getAuthToken());
        obs.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResp<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d("dodo",String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(BaseResp<String> stringBaseResp) {
                if(stringBaseResp.getCode().equals("8200")){
                    String res = stringBaseResp.getResult();
                    List<UserFunctionBean> mFunctions = FastJSONParser.getBeanList(res, UserFunctionBean.class);
                    MTUserInfoManager.getInstance().setResource(mFunctions);
                }
            }
        });
    }

    public static void getUserYQSLevel() {
        Observable<BaseResp<String>> obs = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext()).
                getSpeUrlService(MTConst.BaseApi.UCS_URL,UserApi.class).
                getUserYQSLevel(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getUserYQSLevel()),MTUserInfoManager.getInstance().getAuthToken());
        obs.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResp<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResp<String> stringBaseResp) {
                if(stringBaseResp.getCode().equals("8200")){
                    String res = stringBaseResp.getResult();

                    List<UserYQSLevelBean> levelList = FastJSONParser.getBeanList(res, UserYQSLevelBean.class);
                    if(levelList.size() > 0){
                        int level = levelList.get(0).getYqs_level();
                        MTUserInfoManager.getInstance().setUIconLv(level);
                    }
                }
            }
        });
    }

    public static void LoginInit(){
        getUserFunctions();
        getUserYQSLevel();
    }
    public static void LoginOutConfig(MTActivity mSelf){
        loginOut(mSelf);
        MTUserInfoManager.getInstance().logout();
    }
}
