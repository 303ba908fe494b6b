/*
 * Completes password recovery: the user enters a verification code and a new password, and on
 * success is logged in with the new credentials and the host activity is closed. The send-code
 * button posts a request for a code and restarts a 60-step countdown held in the inner
 * TimeHandler, which keeps that button disabled until the count reaches zero. Confirming validates
 * the input, encrypts the password and runs a chained RxJava pipeline of check-code,
 * reset-password, login, user-info and user-details-by-id calls, each step continuing only while
 * the response code is "8200". mUserName comes from the fragment arguments in onResume, and
 * mPassword is shared by the validation, encryption, storage and login steps. onResponse
 * separately handles replies from the older UserAPI client for task ids containing ModifyUserInfo,
 * GetUserInfo or GetCheckCode.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTRegisterAcitivity;
import com.ixrelor.moneytree.MTRetrievePasswordActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.act.bean.UserLittleBean;
import com.ixrelor.moneytree.act.db.business.UserDetailInfoBusiness;
import com.ixrelor.moneytree.act.db.entity.UserDetailBean;
import com.ixrelor.moneytree.act.sp.SavePreference;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.aes.AESUtil;
import com.ixrelor.moneytree.aes.TokenUtil;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.bean.events.RegisterEvent;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.inteface.RetrofitCallBack;
import com.ixrelor.moneytree.jpush.MTPushManager;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.SavePreferenceUtil;
import com.ixrelor.moneytree.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The fragment is its own click listener for its three controls, and the inflated view is cached
 * so a recreated view reuses the same widgets and handler.
 */
public class MTRetrieveSetPasswordFragment extends MTBaseFragment implements
        View.OnClickListener {
    private final String TAG = "MTRetrieveSetPasswordFragment";
    /**
     * Inflated once and reused across onCreateView calls; null means setupViews has not run yet.
     */
    private View mContentView;
    /**
     * The host activity captured at first inflation; several paths cast it to MTActivity for the
     * loading dialog and keyboard, so the host must be one.
     */
    private Activity mSelf;
    /**
     * Older callback client, used only from onResponse to fetch user info with a rebuilt token,
     * passing this fragment as the listener.
     */
    private UserAPI mUserAPI;
    private EditText mAuthCodeEditText;
    private TextView mAccountNumberTextView;
    private EditText mNewPasswordEditText;
    private TextView mRetryAuthCodeButton;
    private TextView mSureToLoginButton;
    private CheckBox mShowPasswordBtn;
    /**
     * Input type saved just before the password is revealed, so hiding it again restores the exact
     * previous type; it stays 0 until the first reveal.
     */
    private int mLastPwdType;
    /**
     * Account name held by the user manager when the views were set up; onResponse compares it
     * with mUserName to decide whether to copy the account's type, id and switches.
     */
    private String mOldUserName;
    /**
     * Account name from the "username" argument, read in onResume; used by every request and
     * stored with the credentials.
     */
    private String mUserName;

    /**
     * 获取验证码与重新发送验证码按钮维护相关
     */
    private TimeHandler mTimeHandler;
    /**
     * Trimmed plain-text password after validation, replaced in place by its encrypted form in
     * updatePassword, so later steps and stored preferences see the encrypted value when
     * encryption succeeds.
     */
    private String mPassword;
    /**
     * Trimmed verification code, sent to the check-code call and again with the password-reset
     * call.
     */
    private String mAuthcode;

    /**
     * Inflates and wires the views only on the first call; later calls reuse the cached view after
     * removeFromParent. Each call sends ACTION_INIT, so the retry button starts a fresh 60-step
     * countdown whenever the view is created, not only after a send.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (mContentView == null) {
            mSelf = getActivity();
            mContentView = inflater.inflate(
                    R.layout.retrieve_password_set_password, null);
            setupViews();
        } else {
            removeFromParent(mContentView);
        }
        // mTimeHandler was created in setupViews on the first pass, so it is non-null here on
        // every call.
        mTimeHandler.sendEmptyMessage(TimeHandler.ACTION_INIT);
        return mContentView;
    }

    /**
     * Creates the API client and the countdown handler, records the current account name and binds
     * the widgets; this fragment handles clicks on the reveal checkbox, the retry-code button and
     * the confirm button.
     */
    private void setupViews() {
        mUserAPI = new UserAPI();
        mTimeHandler = new TimeHandler();

        mOldUserName = MTUserInfoManager.getInstance(mSelf).getUserName();
        mAccountNumberTextView = (TextView) mContentView
                .findViewById(R.id.retrieve_password_account_number);
        mNewPasswordEditText = (EditText) mContentView
                .findViewById(R.id.retrieve_new_password);
        mAuthCodeEditText = (EditText) mContentView
                .findViewById(R.id.retrieve_password_auth_code);
        mRetryAuthCodeButton = (TextView) mContentView
                .findViewById(R.id.retrieve_password_btn_auth_code_retry);
        mSureToLoginButton = (TextView) mContentView
                .findViewById(R.id.retrieve_password_sure_to_login);
        mShowPasswordBtn = (CheckBox) mContentView
                .findViewById(R.id.retrieve_show_pwd);
        mShowPasswordBtn.setOnClickListener(this);
        mRetryAuthCodeButton.setOnClickListener(this);
        mSureToLoginButton.setOnClickListener(this);

    }

    @Override
    public void onResume(){
        super.onResume();
        // Reads the target account on every resume; getArguments() must be non-null, and the value
        // must be in place before any click handler sends a request.
        mUserName = getArguments().getString("username");

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id: confirm starts validation, retry sends a new code,
        // and the checkbox toggles password visibility.
        int viewId = v.getId();
        switch (viewId) {
            case R.id.retrieve_password_sure_to_login:
                updatePasswordLogin();
                break;
            case R.id.retrieve_password_btn_auth_code_retry://发送验证码
            	((MTActivity)mSelf).showLoadingDialog();

                // Builds the send-code request for mUserName against the UDS base URL; the call is
                // enqueued below rather than executed here.
                Call<BaseResp<String>> mcal = HRetrofitNetHelper
                        .getInstance(MTMoneyTreeApplication.getApplication())
                        .getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class)
                        .getFastRegisterCode(
                                HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getSendCode(mUserName)));

                // Both callbacks close the loading dialog opened above; success shows a fixed
                // toast, failure shows the error text passed in.
                HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
                        .enqueueCall(mcal, new RetrofitCallBack<String>() {

                            @Override
                            public void onSuccess(String baseResp) {
                                ((MTActivity)mSelf).dismissLoadingDialog();
                                ToastUtil.showToast("验证码已发送");
                            }

                            @Override
                            public void onFailure(String error) {
                                ToastUtil.showToast(error);
                                ((MTActivity)mSelf).dismissLoadingDialog();
                            }

                        });
                // The countdown restarts as soon as the request is queued, without waiting for its
                // result, so a failed send still locks the button for the full count.
                mTimeHandler.sendEmptyMessage(TimeHandler.ACTION_INIT);
                break;
            case R.id.retrieve_show_pwd:
                // The current type is compared as a whole against the visible-password variation;
                // if equal it is switched back to the saved type, otherwise the current type is
                // saved first and then replaced.
                if (mNewPasswordEditText.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    mNewPasswordEditText.setInputType(mLastPwdType);
                    mShowPasswordBtn.setChecked(false);
                } else {
                    mLastPwdType = mNewPasswordEditText.getInputType();
                    mNewPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);// 显示密码
                    mShowPasswordBtn.setChecked(true);
                }
                // Moves the cursor to the end of the text after the input type change.
                mNewPasswordEditText.setSelection(mNewPasswordEditText.getText().length());
                break;
        }
    }

    /**
     * Validates in order: empty password, empty code, then password length, showing the first
     * failing message and stopping. The length must be 6 to 20 characters after trimming, so
     * "abc12" (5) is rejected and a 20-character password passes. Only when all three pass does it
     * call updatePassword.
     */
    public void updatePasswordLogin() {
        mPassword = mNewPasswordEditText.getText().toString().trim();
        mAuthcode = mAuthCodeEditText.getText().toString().trim();
        if ((mPassword == null) || ("".equals(mPassword))) {
            Toast.makeText(mSelf, R.string.string_check_password, Toast.LENGTH_SHORT).show();
            return;
        }
        if ((mAuthcode == null) || ("".equals(mAuthcode))) {
            Toast.makeText(mSelf, R.string.string_check_code, Toast.LENGTH_SHORT).show();
            return;
        }
        if ((mPassword.length() < 6) || (mPassword.length() > 20)) {
            Toast.makeText(mSelf, R.string.string_check_password_lendth, Toast.LENGTH_SHORT).show();
            return;
        }
        updatePassword();
    }

    /**
     * Opens the loading dialog, then runs the reset-and-login chain. Each flatMap stage inspects
     * the previous response code: "8200" issues the next request, any other code shows a toast,
     * closes the dialog and returns null in place of the next observable. Requests are subscribed
     * on the io scheduler and only the final subscriber is moved to the main thread.
     */
    public void updatePassword() {
        ((MTActivity)mSelf).showLoadingDialog();
        // If encryption throws, the preference save on the next line is skipped as well, the stack
        // trace is printed, and the chain still runs with mPassword as plain text.
        try {
            mPassword = AESClientUtil.Encrypt(mPassword);
            SavePreferenceUtil.save(getActivity(), "phoneNum_AES", mUserName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // First request checks the code for mUserName; nothing is sent until subscribe at the end
        // of the chain.
        Observable<BaseResp<String>> obsRegister = HRetrofitNetHelper
                .getInstance(MTMoneyTreeApplication.getApplication())
                .getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class)
                .checkCode(
                        HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getCheckCodeMap(
                                mUserName,
                                mAuthcode)));
        obsRegister.subscribeOn(Schedulers.io())
                //验证验证码
                .flatMap(new Func1<BaseResp<String>, Observable<BaseResp<String>>>() {
                    @Override
                    public Observable<BaseResp<String>> call(BaseResp<String> stringBaseResp) {
                        Observable<BaseResp<String>> baseRespObservable;
                        // Only a code of "8200" from the check-code call leads to the reset call,
                        // which sends the account, the password as held in mPassword and the same
                        // code.
                        if(stringBaseResp.getCode().equals("8200")) {
                            baseRespObservable = HRetrofitNetHelper
                                    .getInstance(MTMoneyTreeApplication.getApplication())
                                    .getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class)
                                    .findPassword(
                                            HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.findPassword(
                                                    mUserName,
                                                    mPassword,
                                                    mAuthcode)));
                        }
                        else{
                            baseRespObservable = null;
                            ToastUtil.showToast("验证码错误");
                            ((MTActivity)mSelf).dismissLoadingDialog();
                        }

                        return baseRespObservable;
                    }
                })
                //调用登录
                .flatMap(new Func1<BaseResp<String>, Observable<BaseResp<String>>>() {
                    @Override
                    public Observable<BaseResp<String>> call(BaseResp<String> stringBaseResp) {
                        Observable<BaseResp<String>> baseRespObservable;
                        // On "8200" from the reset call, the account and password are stored
                        // through SavePreference before logging in with the same pair. The
                        // "9030102" branch and the final else behave the same: show the server
                        // message and close the dialog.
                        if(stringBaseResp.getCode().equals("8200")) {

                            SavePreference.save(MTMoneyTreeApplication.getAppContext(),
                                    "phoneNum", mUserName);
                            SavePreference.save(MTMoneyTreeApplication.getAppContext(),
                                    "phonePsd", mPassword);
                            baseRespObservable = HRetrofitNetHelper
                                    .getInstance(MTMoneyTreeApplication.getApplication())
                                    .getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class)
                                    .getLogin(
                                            HRetrofitNetHelper.createReqJsonBody(
                                                    MapParamsHelper.getLogin(mUserName, mPassword)));
                        }else if ("9030102".equals(stringBaseResp.getCode())) {
                            ToastUtil.showToast(stringBaseResp.getMsg());
                            baseRespObservable = null;
                            ((MTActivity)mSelf).dismissLoadingDialog();
                        } else {
                            baseRespObservable = null;
                            ToastUtil.showToast(stringBaseResp.getMsg());
                            ((MTActivity)mSelf).dismissLoadingDialog();
                        }

                        return baseRespObservable;
                    }
                })
                //调用用户信息API
                .flatMap(new Func1<BaseResp<String>, Observable<BaseResp<String>>>() {
                    @Override
                    public Observable<BaseResp<String>> call(BaseResp<String> stringBaseResp) {
                        Observable<BaseResp<String>> baseRespObservable;

                        // After a "8200" login the credentials are saved, then the result string
                        // is parsed as JSON for its "token" and "union_id" fields, which are
                        // stored in the user manager before UserManagerHelper.LoginInit runs. The
                        // user-info request reads the token back from the manager and passes it as
                        // a separate argument beside the JSON body.
                        if(stringBaseResp.getCode().equals("8200")) {
                            saveLoginInfos();
                            String res = stringBaseResp.getResult();
                            JSONObject jb = JSONObject.parseObject(res);
                            String strToken = (String)jb.get("token");
                            MTUserInfoManager.getInstance().setAuthToken(strToken);

                            String strUnionId = (String)jb.get("union_id");
                            MTUserInfoManager.getInstance().setUnionId(strUnionId);
                            UserManagerHelper.LoginInit();
                            baseRespObservable = HRetrofitNetHelper
                                    .getInstance(MTMoneyTreeApplication.getApplication())
                                    .getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class)
                                    .getUserInfo(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getUserInfos()),
                                            MTUserInfoManager.getInstance().getAuthToken());
                        }else{
                            baseRespObservable = null;

                            ((MTActivity)mSelf).dismissLoadingDialog();
                            ToastUtil.showToast(stringBaseResp.getMsg());
                        }
                        return baseRespObservable;
                    }
                })
                //按用户id获取用户详情
                .flatMap(new Func1<BaseResp<String>, Observable<BaseResp<String>>>() {
                    @Override
                    public Observable<BaseResp<String>> call(BaseResp<String> stringBaseResp) {
                        Observable<BaseResp<String>> baseRespObservable;
                        // The user-info result is parsed into UserLittleBean and its user_id is
                        // converted with Long.valueOf into a one-element list, the form the by-ids
                        // request takes.
                        if(stringBaseResp.getCode().equals("8200")) {
                            String res = stringBaseResp.getResult();
                            UserLittleBean userLittleBean = FastJSONParser.getBean(res, UserLittleBean.class);

                            ArrayList<Long> arrayList = new ArrayList<>();
                            arrayList.add(Long.valueOf(userLittleBean.getUser_id()));
                            baseRespObservable = HRetrofitNetHelper
                                    .getInstance(MTMoneyTreeApplication.getApplication())
                                    .getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class)
                                    .getUserInfoByIds(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getUserInfosByIds(arrayList)));

                        }else{
                            baseRespObservable = null;
                            ((MTActivity)mSelf).dismissLoadingDialog();
                            ToastUtil.showToast(stringBaseResp.getMsg());
                        }

                        return baseRespObservable;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResp<String>>() {
                    // Closes the dialog once the chain finishes normally.
                    @Override
                    public void onCompleted() {
                        ((MTActivity)mSelf).dismissLoadingDialog();
                    }

                    // An exception thrown by any stage or request ends the chain here with the
                    // generic network-error text.
                    @Override
                    public void onError(Throwable e) {
                        ((MTActivity)mSelf).dismissLoadingDialog();
                        ToastUtil.showToast(mSelf.getString(R.string.string_net_error));
                    }

                    @Override
                    public void onNext(BaseResp<String> stringBaseResp) {
                        // Only the last response reaches onNext; on "8200" its result is parsed as
                        // UserDetailBean and written through UserDetailInfoBusiness before the
                        // user manager refreshes its detail info.
                        if(stringBaseResp.getCode().equals("8200")) {
                            String res = stringBaseResp.getResult();
                            UserDetailBean userDetailBean_old = FastJSONParser.getBean(res, UserDetailBean.class);

                            //保存用户数据
                            UserDetailInfoBusiness business = UserDetailInfoBusiness
                                    .getInstance(MTMoneyTreeApplication.getAppContext());

                            business.createOrUpdate(userDetailBean_old);
                            MTUserInfoManager.getInstance(MTMoneyTreeApplication
                                    .getApplication()).updateUserDetailInfo();
                            // After the push alias is set and the keyboard hidden, the host
                            // activity is finished with a slide animation and a RegisterEvent with
                            // value 3 is posted for other subscribers.
                            MTPushManager.setDeviceIdAlias();
                            ((MTActivity)mSelf).hideKeyboard();
                            mSelf.finish();
                            mSelf.overridePendingTransition(R.anim.come_from_right,
                                    R.anim.move_to_left);
                            EventBus.getDefault().post(new RegisterEvent(3));
                        }else{

                            ToastUtil.showToast(stringBaseResp.getMsg());
                        }
                    }
                });
    }

    /**
     * Writes the account and the current mPassword into the SharedPreferences file named after the
     * package, using apply so the write is asynchronous; onResponse writes the same two keys.
     */
    private void saveLoginInfos() {
        SharedPreferences sp = getActivity().getSharedPreferences(
                getActivity().getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("key_username", mUserName);
        editor.putString("key_password", mPassword);
        editor.apply();
    }

    /**
     * Cancels every pending countdown message so no delayed message updates the button after the
     * view is gone; onCreateView starts a new countdown when the cached view is shown again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTimeHandler.removeAllAction();
    }

    /**
     * Handles replies from the older client, routing on substrings of taskId in a fixed order:
     * ModifyUserInfo, then GetUserInfo, then GetCheckCode. A null response is turned into an
     * MTException carrying 16777215, which the catch at the end maps to the network-error message.
     */
    @Override
    public void onResponse(Object response, String taskId, boolean rawData) {
        super.onResponse(response, taskId, rawData);
        try {
            if (response == null) {
                throw new MTException(16777215);
            }
            MTBaseModel object = FastJSONParser.getBean(String.valueOf(response),
                    MTBaseModel.class);
            String code = object.getCode();

            if (taskId.contains("ModifyUserInfo")) {
                // On "200" the returned token is decrypted, passed through TokenUtil, re-signed
                // with the current time in milliseconds and encrypted again before being stored;
                // the credentials are then saved and the push alias set.
                if (code.equals("200")) {
                    String authToken = object.getResult().getAuthToken();
                    // If any step in this block throws, the trace is printed and getUserInfo below
                    // still runs with authToken as it stood at the failed step.
                    try {
                        authToken = AESUtil.Decrypt(authToken);
                        authToken = TokenUtil.getAuthTokenAndFromServer(authToken);
                        String currentTime = String.valueOf(Calendar.getInstance().getTimeInMillis());
                        authToken = TokenUtil.generateClientTransAuthToken(authToken, currentTime);
                        authToken = AESClientUtil.Encrypt(authToken);
                        MTUserInfoManager.getInstance(mSelf).setAuthToken(authToken);
                        SharedPreferences sp = mSelf.getSharedPreferences(mSelf.getPackageName(), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("key_username", mUserName);
                        editor.putString("key_password", mPassword);
                        editor.apply();
                        MTPushManager.setDeviceIdAlias();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 获取用户信息
                    mUserAPI.getUserInfo(this, authToken);

                } else {
                	 ((MTActivity)mSelf).dismissLoadingDialog();
                    Toast.makeText(mSelf, object.getMsg(), Toast.LENGTH_SHORT)
                            .show();
                }
            } else if (taskId.contains("GetUserInfo")) {
            	 ((MTActivity)mSelf).dismissLoadingDialog();
                // The same response string is parsed a second time into object1; its code decides
                // the branch, while the privileges are read from the first parse.
                MTBaseModel object1 = FastJSONParser.getBean(
                        String.valueOf(response), MTBaseModel.class);
                String code1 = object1.getCode();
                if (code1.equals("200")) {
                	if(object.getResult()!=null){
                		MTDataModel result = object.getResult();
                		// Both branches pass result.getPrivileges() to setUserLevel, so the size
                		// check does not change the outcome.
                		if(result.getPrivileges()!=null&&result.getPrivileges().size()>0){
                			MTUserInfoManager.getInstance(mSelf).setUserLevel(result.getPrivileges());
                		}else{
                			MTUserInfoManager.getInstance(mSelf).setUserLevel(result.getPrivileges());
                		}
                	}
                	// Account details are copied only when the recovered account differs from the
                	// one recorded in setupViews; for the same account the stored type, id and
                	// switches are left as they were.
                	if (!mUserName.equals(mOldUserName)) {
                		MTDataModel dataModel = object1.getResult();
                		if (dataModel != null) {
                			int userTypeTemp = dataModel.getUserType();
                			String userIdTemp = dataModel.getUserID();
                			Map<String, Boolean> map = dataModel.getAppConfigs();
                			MTUserInfoManager userInfoManager = MTUserInfoManager.getInstance(mSelf);
                			userInfoManager.setUserType(userTypeTemp);
                			userInfoManager.setUserId(userIdTemp);
                			// Switches are read from the "9" and "21" config keys and applied only
                			// when the key is present, so a missing key keeps the manager's
                			// current value.
                			if(map!=null){
                			   Boolean newsSwitch = map.get("9");
                               Boolean manageMoneySwitch = map.get("21");
                               if(newsSwitch!=null){
                            	   userInfoManager.setNewsSwitch(newsSwitch);  
                   			   }
                               if(manageMoneySwitch!=null){
                            	   userInfoManager.setManageMoneySwitch(manageMoneySwitch);  
                			   }
                			   
                			}
                			
                			// uTypeName and uType are applied only when non-null;
                			// setUserLevelByType runs after them and setStMoney(false) is applied
                			// in every case within this branch.
                			String uTypeName = dataModel.getuTypeName();
                			Integer uType = dataModel.getuType();
                			if (uTypeName != null) {
                				userInfoManager.setuTypeName(uTypeName);
                			}
                			if (uType != null) {
                				userInfoManager.setuType(uType);
                			}
                			userInfoManager.setUserLevelByType();
                			userInfoManager.setStMoney(false);
                		}
                	}
                	// Marks the app as logged in, opens MTMyActivity and finishes the host for
                	// every "200" reply, whether or not details were copied.
                	MTConst.ISLOGIN = true;
                	startActivity(new Intent(mSelf, MTMyActivity.class));
                	((MTActivity)mSelf).finish();
                } else if (code1.equals("990502")){
                	 ((MTActivity)mSelf).dismissLoadingDialog();
                	((MTRetrievePasswordActivity)mSelf).setTokenInvalid(mSelf);
                }else {
                	 ((MTActivity)mSelf).dismissLoadingDialog();
                    // Any other code shows the message from the first parse; the "990502" branch
                    // above instead asks the host activity to handle an invalid token.
                    Toast.makeText(mSelf, object.getMsg(), Toast.LENGTH_SHORT).show();
                }

            } else if (taskId.contains("GetCheckCode")) {
            	 ((MTActivity)mSelf).dismissLoadingDialog();
                //获取登录验证码
                if (!code.equals("200")) {
                    // For the code-request task only a non-"200" code produces feedback; the
                    // dialog is closed in either case.
                    Toast.makeText(mSelf, object.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

        } catch (MTException mte) {
        	 ((MTActivity)mSelf).dismissLoadingDialog();
            // Only the code thrown for a null response gets a message; other codes just close the
            // dialog.
            int err = mte.getCode();
            switch (err) {
                case 16777215:
                    ((MTRegisterAcitivity) mSelf).showToast(R.string.string_net_error);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public boolean isDisable() {
        // Returns false on every call.
        return false;
    }

    /**
     * 获取验证码与重新发送验证码按钮维护： 60秒之内不允许再次获取验证码
     */
    @SuppressLint("HandlerLeak")
    public class TimeHandler extends Handler {
        /**
         * INIT resets the count and starts ticking, COUNT_DOWN shows one value and schedules the
         * next, COUNT_DOWN_END re-enables the button and clears the queue.
         */
        public static final int ACTION_INIT = 0;
        public static final int ACTION_COUNT_DOWN = 1;
        public static final int ACTION_COUNT_DOWN_END = 2;
        private final int ONE_SECOND = 1000;
        private final int MINUTE = 60;
        /**
         * Remaining count shown on the button; reset to MINUTE by each ACTION_INIT.
         */
        private int mCount;

        @Override
        public void handleMessage(Message msg) {
            int action = msg.what;
            switch (action) {
                case ACTION_INIT:
                    mCount = MINUTE;
                    sendEmptyMessage(ACTION_COUNT_DOWN);
                    break;
                // Trace from INIT: the button shows 60, mCount becomes 59 and the next tick comes
                // one second later; the tick that shows 1 brings mCount to 0 and sends END at
                // once, so the button stays disabled for about 59 seconds.
                case ACTION_COUNT_DOWN:
                    setSendAgainButton(mCount);
                    mCount -= 1;
                    if (mCount == 0) {
                        sendEmptyMessage(ACTION_COUNT_DOWN_END);
                    } else {
                        sendEmptyMessageDelayed(
                                ACTION_COUNT_DOWN, ONE_SECOND);
                    }
                    break;
                case ACTION_COUNT_DOWN_END:
                    // mCount is 0 here, so the button gets its plain label and is enabled; any
                    // remaining messages are then dropped.
                    setSendAgainButton(mCount);
                    removeAllAction();
                    break;
            }
        }

        /**
         * Clears queued messages of all three kinds; called from onDestroyView and at the end of a
         * countdown.
         */
        private void removeAllAction() {
            removeMessages(ACTION_INIT);
            removeMessages(ACTION_COUNT_DOWN);
            removeMessages(ACTION_COUNT_DOWN_END);
        }

        /**
         * Does nothing when the button is missing or the count is negative. A positive count shows
         * the label with the count in parentheses, for example "(42)", disables the button and
         * sets white text; zero restores the plain label, enables it and uses MTConst.WHITE.
         */
        private void setSendAgainButton(int timeCount) {
            if (mRetryAuthCodeButton != null) {
                if (timeCount > 0) {
                    String time = mSelf.getText(
                            R.string.string_register_auth_code_retry)
                            + "("
                            + timeCount + ")";
                    mRetryAuthCodeButton.setText(time);
                    mRetryAuthCodeButton.setEnabled(false);
                    mRetryAuthCodeButton.setTextColor(android.graphics.Color.WHITE);
                } else if (timeCount == 0) {
                    String time = mSelf.getText(
                            R.string.string_register_auth_code_retry).toString();
                    mRetryAuthCodeButton.setText(time);
                    mRetryAuthCodeButton.setEnabled(true);
                    mRetryAuthCodeButton.setTextColor(MTConst.WHITE);
                }
            }
        }

    }

}
