/*
 * Drives the last registration step: the user enters a password and an SMS code for the phone
 * number passed in as the "username" argument, and can ask for a new code under a 60-second
 * countdown. On submit, checkRegister validates the input and userRegister runs one Rx chain: code
 * check, fast register, login, user info, then user details by id. Each step goes on only when the
 * previous reply carries code "8200", and the final reply is stored locally before the host
 * activity finishes and a RegisterEvent is posted. TimeHandler owns the retry-button countdown;
 * onCreateView and each code request start it, and onDestroyView clears it. onResponse handles
 * replies from the older UserAPI task path, keyed by task id, where "200" means success.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.MTRegisterAcitivity;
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
import com.ixrelor.moneytree.my.MTMoneytreeClause;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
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
 * The host activity must be both an MTActivity and an MTRegisterAcitivity, because onClick and the
 * reply handlers cast mSelf to each type.
 */
public class MTRegisterSetPasswordFragment extends MTBaseFragment implements
        View.OnClickListener {

    /**
     * Holds the input type in force before the password was made visible, so the next toggle can
     * restore it; it stays 0 until the password is first shown.
     */
    private int mLastPwdType;
    /**
     * Inflated once and kept when the fragment's view is rebuilt, so the same widgets, and the
     * text already typed into them, are returned again.
     */
    private View mContentView;
    /**
     * The host activity, captured at first inflation; it is used for toasts, for the casts to the
     * activity types and for finishing the flow.
     */
    private Activity mSelf;
    private EditText mPasswordEditText, mAuthCodeEditText;
    private TextView mRetryAuthCodeButton, mSureToLoginButton,
            mAccountNumberTextView, mMoneytreeClauseTextView;
    private UserAPI mUserAPI;
    /**
     * After checkRegister, mPassword holds the raw typed text; userRegister replaces it with its
     * AES-encrypted form, and everything stored or sent after that uses the encrypted value.
     */
    private String mUserName, mPassword, mAuthCode;
    private TimeHandler mTimeHandler;

    private CheckBox mShowPwd;
    private final String TAG = "MTRegisterSetPasswordFragment";

    /**
     * Null until onCreateView first runs, true while the view exists, and false after
     * onDestroyView.
     */
    private Boolean mIsOnAttach;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call builds the view. Later calls detach the cached view from its old
        // parent so it can be returned and attached again.
        if (mContentView == null) {
            mSelf = getActivity();
            mContentView = inflater.inflate(R.layout.register_set_password,
                    null);
            setupViews();
        } else {
            removeFromParent(mContentView);
        }
        // Every view creation restarts the 60-second countdown, so the retry button starts
        // disabled. onDestroyView has already removed any pending ticks, so only one countdown
        // runs.
        mTimeHandler.sendEmptyMessage(TimeHandler.ACTION_INIT);
        mIsOnAttach = true;
        return mContentView;
    }


    /**
     * Creates the API client and the countdown handler before wiring the widgets, because
     * onCreateView sends to mTimeHandler as soon as this returns. The handler is created on the
     * main thread, so its ticks run there too.
     */
    private void setupViews() {
        mUserAPI = new UserAPI();
        mTimeHandler = new TimeHandler();
        mAccountNumberTextView = (TextView) mContentView
                .findViewById(R.id.register_account_number);
        mPasswordEditText = (EditText) mContentView
                .findViewById(R.id.register_password);
        mAuthCodeEditText = (EditText) mContentView
                .findViewById(R.id.register_auth_code);
        mRetryAuthCodeButton = (TextView) mContentView
                .findViewById(R.id.register_btn_auth_code_retry);
        mMoneytreeClauseTextView = (TextView) mContentView
                .findViewById(R.id.moneytree_clause);
        mSureToLoginButton = (TextView) mContentView
                .findViewById(R.id.register_sure_to_login);
        mShowPwd = (CheckBox) mContentView.findViewById(R.id.register_show_pwd);

        mShowPwd.setOnClickListener(this);
        mRetryAuthCodeButton.setOnClickListener(this);
        mSureToLoginButton.setOnClickListener(this);
        mMoneytreeClauseTextView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The argument is read on every resume, so the code and register requests always use the
        // phone number from the fragment arguments; a missing argument leaves it null.
        mUserName = getArguments().getString("username");
        MTLog.i("----------------------------" + mUserName);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.moneytree_clause:
                ((MTRegisterAcitivity) mSelf).hideKeyboard();
                Intent mIntent = new Intent(getActivity(),
                        MTMoneytreeClause.class);
                mIntent.putExtra("TERM_OF_SERVICE_STR", 1);
                startActivity(mIntent);
                getActivity().overridePendingTransition(R.anim.come_from_right,
                        R.anim.move_to_left);
                break;
            case R.id.register_btn_auth_code_retry:
                ((MTActivity) mSelf).showLoadingDialog();

                // retrofit 获取验证码
                Call<BaseResp<String>> mcal = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class)
                        .getFastRegisterCode(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getSendCode(mUserName)));
                // The reply only produces a toast. The countdown below starts at once without
                // waiting for it, so the button stays disabled while the request is in flight.
                HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).enqueueCall(mcal, new RetrofitCallBack<String>() {
                    @Override
                    public void onSuccess(String baseResp) {
                        ToastUtil.showToast("验证码已发送");
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtil.showToast(error);
                    }
                });


                mTimeHandler.sendEmptyMessage(TimeHandler.ACTION_INIT);
                break;
            case R.id.register_show_pwd:
                // 144 is the value of InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, the type set
                // in the else branch, so a match means the password is showing and the earlier
                // type is put back. The checkbox state is set explicitly so that it follows the
                // field rather than the click.
                if (mPasswordEditText.getInputType() == 144) {
                    mPasswordEditText.setInputType(mLastPwdType);
                    mShowPwd.setChecked(false);
                } else {
                    mLastPwdType = mPasswordEditText.getInputType();
                    mPasswordEditText
                            .setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mShowPwd.setChecked(true);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                mPasswordEditText.setSelection(mPasswordEditText.getText()
                        .length());
                break;
            case R.id.register_sure_to_login:
                checkRegister();
                break;
            default:
                break;
        }

    }

    /**
     * The checks run in order: empty password, then empty code, then length. The length must be 6
     * to 20 characters inclusive, so "abc12" (5 characters) gets the length toast while a
     * 20-character password goes on to userRegister.
     */
    public void checkRegister() {
        mPassword = mPasswordEditText.getText().toString();
        mAuthCode = mAuthCodeEditText.getText().toString();
        if (mPassword == null || "".equals(mPassword)) {
            Toast.makeText(mSelf, R.string.string_check_password,
                    Toast.LENGTH_SHORT).show();
        } else if (mAuthCode == null || "".equals(mAuthCode)) {
            Toast.makeText(mSelf, R.string.string_check_code,
                    Toast.LENGTH_SHORT).show();
        } else {
            if (mPassword.length() >= 6 && mPassword.length() <= 20) {
                userRegister();
            } else {
                Toast.makeText(mSelf, R.string.string_check_password_lendth,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows the loading dialog, encrypts the password, then builds one Rx chain of five requests
     * to the UDS service. Each flatMap step reads the previous reply's code and builds the next
     * request only on "8200"; otherwise it shows a toast and dismisses the dialog. Only the
     * subscriber is moved to the main thread; the flatMap steps run wherever the upstream results
     * arrive, starting on the io scheduler.
     */
    public void userRegister() {
        ((MTActivity) mSelf).showLoadingDialog();

        // If encryption fails, the flow ends here with the dialog closed. On success mPassword
        // holds the encrypted text, which fast register, login and the saved preferences all
        // receive.
        try {
            mPassword = AESClientUtil.Encrypt(mPassword);
        } catch (Exception e) {
            e.printStackTrace();
            ((MTActivity) mSelf).dismissLoadingDialog();
            return;
        }

        // Saved before any network call, so the phone number is stored even if later steps fail.
        SavePreferenceUtil.save(getActivity(), "phoneNum_AES", mUserName);

        Observable<BaseResp<String>> obsRegister = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class)
                .checkCode(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getCheckCodeMap(mUserName, mAuthCode)));

        obsRegister.subscribeOn(Schedulers.io())
                .flatMap(new Func1<BaseResp<String>, Observable<BaseResp<String>>>() {
                    @Override
                    public Observable<BaseResp<String>> call(BaseResp<String> stringBaseResp) {

                        Observable<BaseResp<String>> fastRegister = null;
                        // Step one, the code check: "8200" means the SMS code matched, and only
                        // then is the fast-register request built from the phone number, encrypted
                        // password and code. Otherwise a code-error toast is shown and no request
                        // is built.
                        if (stringBaseResp.getCode().equals("8200")) {

                            fastRegister = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
                                    .getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class)
                                    .getFastRegister(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getRegisterMap(mUserName, mPassword, mAuthCode)));

                        } else {
                            ToastUtil.showToast("验证码错误");
                            ((MTActivity) mSelf).dismissLoadingDialog();
                        }
                        return fastRegister;
                    }
                })

                .flatMap(new Func1<BaseResp<String>, Observable<BaseResp<String>>>() {
                    @Override
                    public Observable<BaseResp<String>> call(BaseResp<String> stringBaseResp) {
                        Observable<BaseResp<String>> login = null;
                        // Step two: registration succeeded, so the number and encrypted password
                        // are saved and a login request is built with the same credentials. Code
                        // 9030102 and any other failure both show the server's message and close
                        // the dialog.
                        if (stringBaseResp.getCode().equals("8200")) {
                            SavePreference.save(MTMoneyTreeApplication.getAppContext(), "phoneNum", mUserName);
                            SavePreference.save(MTMoneyTreeApplication.getAppContext(), "phonePsd", mPassword);
                            login = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
                                    .getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class)
                                    .getLogin(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getLogin(mUserName, mPassword)));
                        } else if ("9030102".equals(stringBaseResp.getCode())) {
                            ToastUtil.showToast(stringBaseResp.getMsg());
                            ((MTActivity) mSelf).dismissLoadingDialog();
                        } else {
                            ToastUtil.showToast(stringBaseResp.getMsg());
                            ((MTActivity) mSelf).dismissLoadingDialog();
                        }

                        return login;
                    }
                })
                .flatMap(new Func1<BaseResp<String>, Observable<BaseResp<String>>>() {
                    @Override
                    public Observable<BaseResp<String>> call(BaseResp<String> stringBaseResp) {

                        Observable<BaseResp<String>> userInfo = null;

                        // Step three: login succeeded. The reply result is a JSON string whose
                        // token and union_id are stored in MTUserInfoManager before LoginInit runs
                        // and before the user-info request, which passes that stored token as its
                        // second argument.
                        if (stringBaseResp.getCode().equals("8200")) {
                            // Runs before the token is parsed, so the credentials are saved even
                            // if the JSON parsing below throws.
                            saveLoginInfos();
                            String str = stringBaseResp.getResult();

                            //解析后得到union_id和token
                            JSONObject jb = JSONObject.parseObject(str);
                            String token = (String) jb.get("token");
                            MTUserInfoManager.getInstance().setAuthToken(token);

                            String unionId = (String) jb.get("union_id");
                            MTUserInfoManager.getInstance().setUnionId(unionId);

                            //初始化个人信息
                            UserManagerHelper.LoginInit();


                            userInfo = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
                                    .getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class)
                                    .getUserInfo(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getUserInfos()), MTUserInfoManager.getInstance().getAuthToken());


                        } else {
                            ((MTActivity) mSelf).dismissLoadingDialog();
                            ToastUtil.showToast(stringBaseResp.getMsg());
                        }

                        return userInfo;
                    }
                })
                .flatMap(new Func1<BaseResp<String>, Observable<BaseResp<String>>>() {
                    @Override
                    public Observable<BaseResp<String>> call(BaseResp<String> stringBaseResp) {
                        Observable<BaseResp<String>> userInfoByIds = null;
                        // Step four: the user-info reply supplies the user_id, which is wrapped in
                        // a one-element list for the by-ids request.
                        if (stringBaseResp.getCode().equals("8200")) {
                            //解析后得到user_id
                            String res = stringBaseResp.getResult();
                            UserLittleBean bean = FastJSONParser.getBean(res, UserLittleBean.class);
                            ArrayList<Long> user_ids = new ArrayList<>();
                            user_ids.add(Long.valueOf(bean.getUser_id()));
                            userInfoByIds = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
                                    .getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class)
                                    .getUserInfoByIds(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getUserInfosByIds(user_ids)));

                        }else {
                            ((MTActivity) mSelf).dismissLoadingDialog();
                            ToastUtil.showToast(stringBaseResp.getMsg());
                        }
                        return userInfoByIds;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResp<String>>() {
                    // The dialog is closed here on completion as well as in onError, so it closes
                    // whichever way the chain ends.
                    @Override
                    public void onCompleted() {
                        ((MTActivity)mSelf).dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((MTActivity)mSelf).dismissLoadingDialog();
                        e.printStackTrace();
                        Toast.makeText(mSelf, R.string.string_net_error,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseResp<String> stringBaseResp) {
                        // Final reply: the user detail is written to the local database and the
                        // cached user info is refreshed. Then the push alias is set, the register
                        // activity is told to finish, and RegisterEvent(2) is posted after that.
                        if (stringBaseResp.getCode().equals("8200")){
                            String res = stringBaseResp.getResult();
                            UserDetailBean bean = FastJSONParser.getBean(res, UserDetailBean.class);
                            //更新用户信息
                            UserDetailInfoBusiness.getInstance(MTMoneyTreeApplication.getAppContext()).createOrUpdate(bean);
                            MTUserInfoManager.getInstance(MTMoneyTreeApplication.getApplication()).updateUserDetailInfo();

                            MTPushManager.setDeviceIdAlias();
                            ((MTActivity) mSelf).hideKeyboard();
                            mSelf.finish();
                            mSelf.overridePendingTransition(R.anim.come_from_right,
                                    R.anim.move_to_left);
                            EventBus.getDefault().post(new RegisterEvent(2));
                        }else {
                            ToastUtil.showToast(stringBaseResp.getMsg());
                        }

                    }
                });
    }


    /**
     * Writes to the shared preferences file named after the package; by this point mPassword
     * already holds the encrypted value. apply() updates memory at once and writes to disk
     * asynchronously.
     */
    private void saveLoginInfos() {
        SharedPreferences sp = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("key_username", mUserName);
        editor.putString("key_password", mPassword);
        editor.apply();
    }

    /**
     * Counts the retry button down from 60, one message per second. ACTION_INIT resets the count,
     * ACTION_COUNT_DOWN shows and decrements it, and ACTION_COUNT_DOWN_END shows the final value
     * and clears pending messages. Trace: the label shows 60, 59 and so on down to 1; on the tick
     * that shows 1 the count reaches 0, END is sent at once and shows 0, which re-enables the
     * button with its plain text.
     */
    @SuppressLint("HandlerLeak")
    public class TimeHandler extends Handler {
        private final int ONE_SECOND = 1000;
        private final int MINUTE = 60;
        private int mCount;
        public static final int ACTION_INIT = 0;
        public static final int ACTION_COUNT_DOWN = 1;
        public static final int ACTION_COUNT_DOWN_END = 2;

        @Override
        public void handleMessage(Message msg) {
            int action = msg.what;
            switch (action) {
                case ACTION_INIT:
                    mCount = MINUTE;
                    sendEmptyMessage(ACTION_COUNT_DOWN);
                    break;
                case ACTION_COUNT_DOWN:
                    setSendAgainButton(mCount);
                    mCount--;
                    // A true isFlag ends the countdown at the current tick. END then shows the
                    // remaining count, which is still above zero, so the button stays disabled.
                    if (mCount != 0 && !isFlag) {
                        sendEmptyMessageDelayed(ACTION_COUNT_DOWN, ONE_SECOND);
                    } else {
                        sendEmptyMessage(ACTION_COUNT_DOWN_END);
                    }
                    break;
                case ACTION_COUNT_DOWN_END:
                    setSendAgainButton(mCount);
                    removeAllAction();
                    break;
            }
        }

        /**
         * Drops every pending countdown message, so no tick reaches the view after END or
         * onDestroyView.
         */
        private void removeAllAction() {
            removeMessages(ACTION_INIT);
            removeMessages(ACTION_COUNT_DOWN);
            removeMessages(ACTION_COUNT_DOWN_END);
        }

        private Boolean isFlag = false;

        /**
         * Above zero, the button is disabled and shows the retry text followed by the count in
         * brackets, for example (42). At zero it is re-enabled with the bare text. A negative
         * count or a null button changes nothing.
         */
        public void setSendAgainButton(int timeCount) {
            if (mRetryAuthCodeButton != null) {
                if (timeCount > 0) {
                    String time = mSelf
                            .getText(
                                    R.string.string_register_auth_code_retry)
                            + "(" + timeCount + ")";
                    mRetryAuthCodeButton.setText(time);
                    mRetryAuthCodeButton.setEnabled(false);
                    mRetryAuthCodeButton.setTextColor(0xffffffff);
                } else if (timeCount == 0) {
                    String time = mSelf.getText(
                            R.string.string_register_auth_code_retry)
                            .toString();
                    mRetryAuthCodeButton.setText(time);
                    mRetryAuthCodeButton.setEnabled(true);
                    mRetryAuthCodeButton.setTextColor(MTConst.WHITE);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsOnAttach = false;
        // Clears pending ticks so that a countdown message does not update the detached view; the
        // next onCreateView restarts the countdown from 60.
        mTimeHandler.removeAllAction();
    }

    /**
     * Returns null if called before onCreateView has run.
     */
    public Boolean isOnAttach() {
        return mIsOnAttach;
    }

    /**
     * Handles replies from the UserAPI task path, choosing a branch by a substring of the task id
     * and treating "200" as success. A null response becomes an MTException carrying the same code
     * the catch block below matches, so it ends in the network-error toast.
     */
    @Override
    public void onResponse(Object response, final String taskId, boolean rawData) {
        super.onResponse(response, taskId, rawData);
        try {
            if (response == null) {
                throw new MTException(16777215);
            }
            MTBaseModel map = FastJSONParser.getBean(String.valueOf(response),
                    MTBaseModel.class);
            String code = map.getCode();

            // The server token is AES-decrypted, reduced by TokenUtil, combined with the current
            // time in milliseconds, and encrypted again with the client key before it is stored.
            // The user-info request after the try block runs whether or not these steps succeed,
            // using authToken as far as they got.
            if (taskId.contains("UserRegister")) {
                if (code.equals("200")) {
                    //get authToken
                    String authToken = map.getResult().getAuthToken();

                    try {
                        //decrypt the authToken
                        authToken = AESUtil.Decrypt(authToken);

                        //get the authToken and fromstring
                        authToken = TokenUtil
                                .getAuthTokenAndFromServer(authToken);

                        //get the current time
                        String mTime = String.valueOf(Calendar.getInstance()
                                .getTimeInMillis());

                        //get the authtoken with current time
                        authToken = TokenUtil.generateClientTransAuthToken(
                                authToken, mTime);

                        //encrypt the token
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
                    mUserAPI.getUserInfo(this, authToken);

                } else {
                    ((MTActivity) mSelf).dismissLoadingDialog();
                    Toast.makeText(mSelf, map.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } else if (taskId.contains("GetUserInfo")) {
                ((MTActivity) mSelf).dismissLoadingDialog();
                // map2 is parsed from the same response as map, so both read the same result.
                MTBaseModel map2 = FastJSONParser.getBean(String.valueOf(response), MTBaseModel.class);
                String code2 = map2.getCode();
                if (code2.equals("200")) {
                    // Both branches pass getPrivileges() to setUserLevel, so the level is set from
                    // that list whether it is null, empty or filled.
                    if (map.getResult() != null) {
                        MTDataModel dm = map.getResult();
                        if (dm.getPrivileges() != null && dm.getPrivileges().size() > 0) {
                            MTUserInfoManager.getInstance(mSelf).setUserLevel(
                                    dm.getPrivileges());
                        } else {
                            MTUserInfoManager.getInstance(mSelf)
                                    .setUserLevel(dm.getPrivileges());
                        }
                    }
                    MTDataModel dataModel = map2.getResult();
                    if (dataModel != null) {

                        int userType = dataModel.getUserType();
                        String userId = dataModel.getUserID();
                        Map<String, Boolean> appConfigs = dataModel.getAppConfigs();
                        MTUserInfoManager userInfoManager = MTUserInfoManager
                                .getInstance(mSelf);

                        userInfoManager.setUserType(userType);
                        userInfoManager.setUserId(userId);
                        // App config keys "9" and "21" feed the news and manage-money switches; a
                        // missing key leaves that switch's current value unchanged.
                        if (appConfigs != null) {
                            Boolean newsSwitch = appConfigs.get("9");
                            Boolean managerSwitch = appConfigs.get("21");
                            if (newsSwitch != null) {
                                userInfoManager.setNewsSwitch(newsSwitch);
                            }
                            if (managerSwitch != null) {
                                userInfoManager.setManageMoneySwitch(managerSwitch);
                            }
                        }

                        MTConst.ISLOGIN = true;

                        String uTypeName = dataModel.getuTypeName();
                        Integer uType = dataModel.getuType();

                        // uTypeName and uType are copied only when present, before
                        // setUserLevelByType runs.
                        if (uTypeName != null) {
                            userInfoManager.setuTypeName(uTypeName);
                        }

                        if (uType != null) {
                            userInfoManager.setuType(uType);
                        }

                        userInfoManager.setUserLevelByType();

                        MTUserInfoManager.getInstance(mSelf).setStMoney(false);

                        MTUserInfoManager.getInstance(mSelf).setHeadUrl(map.getResult().getUserImgUrl());

                        MTUserInfoManager.getInstance(mSelf).setUIconLv(map.getResult().getuIconLv());
                        String headUrl = MTUserInfoManager.getInstance(mSelf).getHeadUrl();
                        // The head image is loaded only when the URL is non-null and non-empty.
                        if (headUrl != null && !"".equals(headUrl)) {
                            ((MTActivity) mSelf).setHeadViewImage(new ImageView(mSelf), headUrl);
                        }
                    }
                } else if (code2.equals("990502")) {
                    ((MTActivity) mSelf).dismissLoadingDialog();
                    ((MTRegisterAcitivity) mSelf).setTokenInvalid(mSelf);
                } else {
                    ((MTActivity) mSelf).dismissLoadingDialog();
                    Toast.makeText(mSelf, map.getMsg(), Toast.LENGTH_SHORT).show();
                }
                ((MTActivity) mSelf).hideKeyboard();
                // Reached after every GetUserInfo outcome, so the register screen closes whether
                // the info was stored, the token was rejected with 990502, or another error was
                // shown.
                mSelf.finish();
                mSelf.overridePendingTransition(R.anim.come_from_right,
                        R.anim.move_to_left);

            } else if (taskId.contains("GetRegisterCode")) {
                ((MTActivity) mSelf).dismissLoadingDialog();
                // got code
                if (!code.equals("200")) {
                    // 获取验证码失败
                    Toast.makeText(mSelf, map.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (MTException e) {
            ((MTActivity) mSelf).dismissLoadingDialog();
            // Only the null-response code shows a message; any other MTException code just closes
            // the dialog.
            int code = e.getCode();
            switch (code) {
                case 16777215:
                    ((MTRegisterAcitivity) mSelf)
                            .showToast(R.string.string_net_error);
                    break;

                default:
                    break;
            }
        }
    }
}
