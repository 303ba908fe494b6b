/*
 * Runs the login screen: it prefills the last stored account and password, checks phone-number and
 * password input, and signs the user in by one of several paths. The password path encrypts the
 * credentials and chains three RxJava/Retrofit calls on an io thread: login, then user info by
 * token, then user details by id. The main thread stores the details and calls initLoginAll. The
 * external-app path runs the same chain, starting from a union id returned through
 * onActivityResult. A callback path (loginOthers and onResponse) dispatches replies by task id
 * through login, user-info and simulate steps. Success paths set mResultCode to RESULT_SUCESS, and
 * finish() always returns mResultCode to the caller.
 */
package com.ixrelor.moneytree;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.meituan.android.walle.WalleChannelReader;
import com.ixrelor.moneytree.act.FrameActivityStack;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.act.bean.LoginWxBean;
import com.ixrelor.moneytree.act.bean.UserLittleBean;
import com.ixrelor.moneytree.act.db.business.UserDetailInfoBusiness;
import com.ixrelor.moneytree.act.db.entity.UserDetailBean;
import com.ixrelor.moneytree.act.sp.SavePreference;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.aes.AESUtil;
import com.ixrelor.moneytree.aes.TokenUtil;
import com.ixrelor.moneytree.api.SimulatedtradingAPI;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.bean.events.LoginEvent;
import com.ixrelor.moneytree.bean.events.RegisterEvent;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.fragment.share.MTAuthActivty;
import com.ixrelor.moneytree.jpush.MTPushManager;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.json.MTJsonObjectFactory;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.YqsIndex;
import com.ixrelor.moneytree.simulatedtrading.MTSimulatedStockTradingActivity;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.util.MTUpdateHelper;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.SavePreferenceUtil;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.util.json.MTStringUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @describe:  登陆
 */
public class MTLoginActivity extends MTActivity implements View.OnClickListener {

    /**
     * Same text as the "sign" extra that closePage and the Simulate branch put on the MTMyActivity
     * intent, though those lines use the literal.
     */
    public static final String LOGIN_STATE = "sign";
    public final String TAG = MTLoginActivity.class.getSimpleName();
    /**
     * Holds the raw phone number after checkLogin, the encrypted one once login() runs, and the
     * third-party nickname after loginOthers; onResponse compares it with mOldUserName.
     */
    private String mUserName;
    /**
     * Raw input after checkLogin; login() replaces it in place with its AESClientUtil ciphertext
     * before it is saved or sent.
     */
    private String mPassword;
    private EditText mAccountNumberEditText;
    private EditText mPasswordEditText;
    private ImageView mCancelButton;
    private Button mLoginButton;
    private TextView mRegisterTextView;
    private TextView mForgetPasswordButton;
    private ProgressBar mProgressBar;
    private MTTouchHistoryUtil mTouchHistoryUtil;
    private MTSavedCustomStockUtil mSavedCustomStock;
    /**
     * Set from the stored user name passed through AESClientUtil.Decrypt; onResponse's GetUserInfo
     * branch compares it with mUserName to decide whether to refresh user-scoped globals.
     */
    private String mOldUserName; // 避免原有账户与登录账户不同的情况下，仍然设置上之前的全局信息

    private UserAPI mUserAPI;
    /**
     * Device id read once in onCreate and sent only by loginOthers.
     */
    private String android_ID;
    private SimulatedtradingAPI mSimulatedtradingAPI;

    private RelativeLayout mHintLine;
    private RelativeLayout mOtherLoginRl;
    private ImageView mLoginWX;
    private ImageView mLoginQQ;
    private ImageView mLoginSina;

    /**
     * Request code for the external-app login; onActivityResult acts only on results carrying this
     * code.
     */
    public static final int YQS_REQ_CODE = 1;

    /**
     * 登陆成功标记
     */
    public static final int RESULT_SUCESS = 98;
    /**
     * Value handed to setResult by finish(); it stays 99 unless initLoginAll or the Simulate
     * branch sets RESULT_SUCESS (98), so callers can tell a completed login from a dismissal.
     */
    private int mResultCode = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews, whose findViewById calls would otherwise
        // return null.
        setContentView(R.layout.login);
        // 注册订阅者
        EventBus.getDefault().register(this);

        // Read once here, so the value stays fixed for the life of the activity.
        android_ID = MTStringUtil.getDeviceId(getApplicationContext());
        // setupViews must run before visibleOtherLoginChannel, which uses mHintLine and
        // mOtherLoginRl assigned there.
        setupViews();
        visibleOtherLoginChannel();

        //初始化加载对话框.
        setLoadingDialog();
    }

    /**
     * 获取控件和变量.
     */
    private void setupViews() {
        // Both API objects deliver their replies to this activity's onResponse, which routes them
        // by task id.
        mUserAPI = new UserAPI();
        mSimulatedtradingAPI = new SimulatedtradingAPI();
        mTouchHistoryUtil = MTTouchHistoryUtil.getInstance(this);

        mAccountNumberEditText = (EditText) findViewById(R.id.login_btn_userid);
        mAccountNumberEditText.setOnClickListener(this);
        // 设置上一次账号
        try {
            // The stored name is encrypted. If Decrypt throws, the field keeps the raw stored
            // value read on this line.
            mOldUserName = MTUserInfoManager.getInstance(this).getUserName();
            mOldUserName = AESClientUtil.Decrypt(mOldUserName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Prefills the account only when a non-empty name was recovered; otherwise the field keeps
        // its layout default.
        if (!"".equals(mOldUserName) && mOldUserName != null) {
            MTLog.i("account:" + mOldUserName);
            mAccountNumberEditText.setText(mOldUserName);
        }

        mPasswordEditText = (EditText) findViewById(R.id.login_btn_password);
        mAccountNumberEditText.setOnClickListener(this);
        // 设置上一次密码
        String oldPassword = MTUserInfoManager.getInstance(this).getPassword();
        try {
            // Same decryption as the account name. On failure the stored value from getPassword is
            // shown unchanged.
            oldPassword = AESClientUtil.Decrypt(oldPassword);

        } catch (Exception e) {
            e.printStackTrace();
        }
        mPasswordEditText.setText(oldPassword);

        // Focusing the password field always wipes it, so a prefilled password is never edited in
        // place and must be retyped in full.
        mPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((EditText) v).setText("");
                }
            }
        });

        mCancelButton = (ImageView) findViewById(R.id.login_btn_close);
        mRegisterTextView = (TextView) findViewById(R.id.login_tv_register);
        mLoginButton = (Button) findViewById(R.id.login_btn_login);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mForgetPasswordButton = (TextView) findViewById(R.id.login_btn_forget_password);

        mHintLine = (RelativeLayout) findViewById(R.id.rl_1);
        mOtherLoginRl = (RelativeLayout) findViewById(R.id.other_login_rl);
        mLoginWX = (ImageView) findViewById(R.id.login_weixin);
        mLoginQQ = (ImageView) findViewById(R.id.login_qq);
        mLoginSina = (ImageView) findViewById(R.id.login_sina);

        mLoginWX.setOnClickListener(this);
        mLoginQQ.setOnClickListener(this);
        mLoginSina.setOnClickListener(this);

        mCancelButton.setOnClickListener(this);
        mRegisterTextView.setOnClickListener(this);
        mLoginButton.setOnClickListener(this);
        mForgetPasswordButton.setOnClickListener(this);

        // Shared helper that checkLogin clears before each attempt and initUserStocks later syncs.
        mSavedCustomStock = MTSavedCustomStockUtil.getInstance(getApplicationContext());

    }

    //vivo、xiaomi渠道根据是否安装学理财控制其他登录方式的显示
    private void visibleOtherLoginChannel() {

        // The same action and package pair is used in startXLCLogin; a non-empty query result
        // means an app is installed that can handle the request.
        String action = "yqs.req.wechat.login";
        PackageManager packageManager = this.getBaseContext().getPackageManager();
        Intent intent = new Intent(action);
        intent.setPackage("com.top.academy");
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);

        // Channel name is read from the installed package through the Walle library.
        String channel = WalleChannelReader.getChannel(MTMoneyTreeApplication.getApplication());
        // Only these two channels change visibility here. All other channels keep whatever
        // visibility the layout declares for the other-login row and its hint line.
        if ("vivo".equals(channel) || "xiaomi".equals(channel)) {
            // Example: when the handler app is installed, the query returns one or more entries,
            // so both rows become VISIBLE; with zero entries they are GONE.
            if (resolveInfo.size() > 0) {
                mHintLine.setVisibility(View.VISIBLE);
                mOtherLoginRl.setVisibility(View.VISIBLE);
            } else {
                mHintLine.setVisibility(View.GONE);
                mOtherLoginRl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 点击事件.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_close:
                // Closing drops the global login flag and clears a stored token only when
                // haveLogined reports a session. Unlike the back key, it does not call logout.
                MTConst.ISLOGIN = false;
                hideKeyboard();
                if (MTUserInfoManager.getInstance(this).haveLogined()) {
                    MTUserInfoManager.getInstance(this).setAuthToken("");
                }

                finish();
                break;
            case R.id.login_tv_register:
                // Both touch-history calls use group 1001 with a tag naming the target screen.
                mTouchHistoryUtil.saveTouchEvent(1001, "register");
                Intent intentRegister = new Intent(this, MTRegisterAcitivity.class);
                startActivity(intentRegister);
                overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
                break;
            case R.id.login_btn_forget_password:
                mTouchHistoryUtil.saveTouchEvent(1001, "retrieve");
                Intent intentRetrievePassword = new Intent(this, MTRetrievePasswordActivity.class);
                startActivity(intentRetrievePassword);
                overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
                break;
            case R.id.login_btn_login:
                // The progress bar is shown and the button disabled before validation. Every
                // rejecting branch of checkLogin, and the Rx subscriber's completion or error,
                // calls isNotPassCheck to undo this.
                mProgressBar.setVisibility(View.VISIBLE);
                mLoginButton.setEnabled(false);
                checkLogin();
                break;
            case R.id.login_btn_userid:
                // 输入为已经填充过的账户名，如果11位直接切换
                if (mAccountNumberEditText.getText().toString().trim().length() == 11) {
                    // Tapping the account field while it holds an 11-character value, such as a
                    // prefilled phone number, clears both fields so another account can be typed.
                    // Shorter or longer text is left alone.
                    mAccountNumberEditText.setText("");
                    mPasswordEditText.setText("");
                }
                break;
            case R.id.login_sina://sina
                // The SINA and QQ icons go through MTAuthActivty, while the WX icon goes through
                // the external app in startXLCLogin.
                startAuthAct(SHARE_MEDIA.SINA);
                break;
            case R.id.login_qq://qq
                startAuthAct(SHARE_MEDIA.QQ);
                break;
            case R.id.login_weixin: //微信
                startXLCLogin();
                break;
            default:
                break;
        }
    }

    /**
     * Builds one intent to query and an identical one to launch. When an activity matches, it is
     * started for result with YQS_REQ_CODE; otherwise a toast asks for the companion app and its
     * store page opens.
     */
    private void startXLCLogin() {
        String action = "yqs.req.wechat.login";

        Intent xlcIntent = new Intent(action);
        xlcIntent.setPackage("com.top.academy");

        PackageManager packageManager = this.getBaseContext().getPackageManager();
        Intent intent = new Intent(action);
        intent.setPackage("com.top.academy");
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (resolveInfo.size() > 0) {
            startActivityForResult(xlcIntent, YQS_REQ_CODE);
        } else {
            ToastUtil.showToast("使用微信登陆，需要先下载学理财");
            MTUpdateHelper.openXLCMarket("com.top.academy");
        }

    }
    //yqs.req.wechat.login
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned intent under YQS_REQ_CODE starts
        // onWechatEvent, even one without a "union_id" extra.
        if (requestCode == YQS_REQ_CODE && data != null) {
            String union_id = data.getStringExtra("union_id");
            // 网络请求获取数据
            onWechatEvent(union_id);
        }

    }

    //通过学理财返回的微信union_id登录
    public void onWechatEvent(String unionid) {
        // Step one posts the union id to the loginWx endpoint on the UDS base URL; the io-thread
        // chain then feeds each reply into the next request.
        Observable<BaseResp<String>> obs = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getAppContext())
                .getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class)
                .loginWx(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getLoginWx(false, unionid)));
        obs.subscribeOn(Schedulers.io())
                .flatMap(new Func1<BaseResp<String>, Observable<BaseResp<String>>>() {
                    @Override
                    public Observable<BaseResp<String>> call(BaseResp<String> stringBaseResp) {
                        Observable<BaseResp<String>> userInfo = null;

                        // On "8200" the union id, the is_new_user flag and the token go into
                        // MTUserInfoManager and preferences before the user-info call is built
                        // with that token.
                        if ("8200".equals(stringBaseResp.getCode())) {

                            String res = stringBaseResp.getResult();
                            LoginWxBean bean = FastJSONParser.getBean(res, LoginWxBean.class);
                            String unionId = bean.getUnion_id();
                            MTUserInfoManager.getInstance().setUnionId(unionId);
                            SavePreference.save(MTMoneyTreeApplication.getAppContext(), "union_id", unionId);

                            int flag = bean.getIs_new_user();
                            SavePreference.save(MTMoneyTreeApplication.getAppContext(), "is_new_user", flag);

                            String token = bean.getToken();
                            MTUserInfoManager.getInstance().setAuthToken(token);

                            // 保存手机号和微信昵称 用于第二次登录
                            if (MTConst.SaveUserInfo.isWxLogin) {
                                // The flag is reset right away, so phone and nickname are written
                                // only once per time another component sets it to true.
                                MTConst.SaveUserInfo.isWxLogin = false;
                                String mUname = bean.getMobile();
                                String mId = "";
                                try {
                                    // If encryption throws, mId stays empty and the empty string
                                    // is saved under "phoneNum".
                                    mId = AESClientUtil.Encrypt(mUname);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                SavePreference.save(MTMoneyTreeApplication.getAppContext(), "phoneNum", mId);
                                SavePreference.save(MTMoneyTreeApplication.getAppContext(), MTConst.SaveUserInfo.WX_NICK_NAME,bean.getNickname());
                            }
                            // The token from this login reply is passed straight into the
                            // user-info request rather than read back from MTUserInfoManager.
                            userInfo = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
                                    .getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class)
                                    .getUserInfo(HRetrofitNetHelper.createReqJsonBody(
                                            MapParamsHelper.getUserInfos()), token);
                        } else {
                            // Any non-"8200" code re-enables the button and shows the server
                            // message; this step then returns null instead of a request.
                            isNotPassCheck();
                            ToastUtil.showToast(stringBaseResp.getMsg());
                        }
                        return userInfo;
                    }

                })
                .flatMap(new Func1<BaseResp<String>, Observable<BaseResp<String>>>() {
                    @Override
                    public Observable<BaseResp<String>> call(BaseResp<String> stringBaseResp) {
                        Observable<BaseResp<String>> userInfoByIds = null;
                        // Step two reads user_id from the user-info reply and wraps it in a
                        // one-element list for the by-ids request. Example: user_id "1024" gives
                        // user_ids [1024].
                        if (stringBaseResp.getCode().equals("8200")) {
                            String res = stringBaseResp.getResult();
                            UserLittleBean bean = FastJSONParser.getBean(res,
                                    UserLittleBean.class);
                            ArrayList<Long> user_ids = new ArrayList<>();
                            // Long.valueOf throws NumberFormatException on a non-numeric id. That
                            // error reaches onError, which only re-enables the button.
                            user_ids.add(Long.valueOf(bean.getUser_id()));

                            userInfoByIds = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
                                    .getSpeUrlService(MTConst.BaseApi.UDS_URL,
                                            UserApi.class).getUserInfoByIds(
                                            HRetrofitNetHelper
                                                    .createReqJsonBody(
                                                            MapParamsHelper
                                                                    .getUserInfosByIds(user_ids)
                                                    )
                                    );
                        } else {
                            isNotPassCheck();
                            ToastUtil.showToast(stringBaseResp.getMsg());
                        }
                        return userInfoByIds;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResp<String>>() {
                    @Override
                    public void onCompleted() {
                        // Completion and error both restore the button and progress bar, so the UI
                        // is reset whether or not the chain succeeded.
                        isNotPassCheck();
                    }

                    @Override
                    public void onError(Throwable e) {
                        isNotPassCheck();
                    }

                    @Override
                    public void onNext(BaseResp<String> stringBaseResp) {
                        // The by-ids reply is parsed into a UserDetailBean and written to the
                        // local store, then MTUserInfoManager reloads it, and initLoginAll
                        // finishes the login.
                        if (stringBaseResp.getCode().equals("8200")) {
                            String res = stringBaseResp.getResult();
                            UserDetailBean bean = FastJSONParser.getBean(res,
                                    UserDetailBean.class);
                            UserDetailInfoBusiness.getInstance(MTMoneyTreeApplication.getApplication()).createOrUpdate(bean);
                            MTUserInfoManager.getInstance(MTMoneyTreeApplication.getApplication()).updateUserDetailInfo();
                            initLoginAll();
                        } else {
                            ToastUtil.showToast(stringBaseResp.getMsg());
                        }
                    }
                });
    }

    /**
     * The SHARE_MEDIA ordinal is passed so MTAuthActivty can rebuild the enum. onActivityResult
     * here does not act on REQ_LOGIN.
     */
    private void startAuthAct(SHARE_MEDIA typeAuth) {
        Intent intent = new Intent(this, MTAuthActivty.class);
        intent.putExtra(MTAuthActivty.SHARE_TYPE, typeAuth.ordinal());
        startActivityForResult(intent, MTAuthActivty.REQ_LOGIN);
    }

    /**
     * Checks in order: empty account, empty password, account length exactly 11, then password
     * length 6 to 20 inclusive. Lengths use the untrimmed text. Example: "13800000000" with
     * "abc12" passes the first three checks and fails on length 5.
     */
    public void checkLogin() {
        mUserName = mAccountNumberEditText.getText().toString();
        mPassword = mPasswordEditText.getText().toString();

        if (TextUtils.isEmpty(mUserName)) {
            showToast(R.string.string_check_user);
            isNotPassCheck();
        } else if (TextUtils.isEmpty(mPassword)) {
            showToast(R.string.string_check_password);
            isNotPassCheck();
        } else if (mUserName.length() != 11) {
            showToast(R.string.string_check_phone_right);
            isNotPassCheck();
            //  密码长度规定在6位到20位之间
        } else if (mPassword.length() >= 6 && mPassword.length() <= 20) {
            //  清空上一个用户的自选股列表
            mSavedCustomStock.clear();
            hideKeyboard();
            login();
        } else {
            showToast(R.string.string_check_password_lendth);
            isNotPassCheck();
        }
    }

    //  点击登陆不能验证通过处理：让登陆恢复可用
    private void isNotPassCheck() {
        // Only resets the two controls; it does not touch stored credentials or the token.
        mLoginButton.setEnabled(true);
        mProgressBar.setVisibility(View.GONE);
    }

    private void login() {
        try {
            // The fields are overwritten with ciphertext, so every later save and the request body
            // carry encrypted values. If Encrypt throws, the value from checkLogin stays.
            mUserName = AESClientUtil.Encrypt(mUserName);
            mPassword = AESClientUtil.Encrypt(mPassword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stores the encrypted phone before the request, so the preference is written even when
        // the login is then rejected.
        SavePreferenceUtil.save(this, "phoneNum_AES", mUserName);

        // The password login posts to the UCS base URL, while the follow-up user calls use UDS.
        Observable<BaseResp<String>> obsLogin = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
                .getSpeUrlService(MTConst.BaseApi.UCS_URL, UserApi.class)
                .getLogin(HRetrofitNetHelper.createReqJsonBody(
                        MapParamsHelper.getLogin(mUserName, mPassword)));

        // loginProgram subscribes to the observable, so the request starts there.
        loginProgram(obsLogin);

    }

    /**
     * Same three-step chain as onWechatEvent, but a rejected step only shows the server message;
     * re-enabling relies on the subscriber's onCompleted or onError.
     */
    private void loginProgram(Observable<BaseResp<String>> obsLogin) {
        obsLogin.subscribeOn(Schedulers.io())
                .flatMap(new Func1<BaseResp<String>, Observable<BaseResp<String>>>() {

                    @Override
                    public Observable<BaseResp<String>> call(BaseResp<String> stringBaseResp) {
                        Observable<BaseResp<String>> userInfo = null;
                        // On "8200" the encrypted credentials are saved twice: in SavePreference
                        // and in the package-named file through saveLoginInfos.
                        if (stringBaseResp.getCode().equals("8200")) {
                            SavePreference.save(MTMoneyTreeApplication.getAppContext(), "phoneNum", mUserName);
                            SavePreference.save(MTMoneyTreeApplication.getAppContext(), "phonePsd", mPassword);
                            saveLoginInfos();
                            MTPushManager.setDeviceIdAlias();
                            String result = stringBaseResp.getResult();
                            // The login result is parsed as raw JSON for its token and union_id. A
                            // missing key yields null, and that null is stored.
                            JSONObject jb = JSONObject.parseObject(result);
                            String token = (String) jb.get("token");
                            MTUserInfoManager.getInstance(MTMoneyTreeApplication.getApplication()).setAuthToken(token);
                            String unionId = (String) jb.get("union_id");
                            MTUserInfoManager.getInstance(MTMoneyTreeApplication.getApplication()).setUnionId(unionId);
                            // LoginInit runs after token and union id are set, so code it calls
                            // can read them from MTUserInfoManager.
                            UserManagerHelper.LoginInit();
                            userInfo = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
                                    .getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class)
                                    .getUserInfo(HRetrofitNetHelper.createReqJsonBody(
                                            MapParamsHelper.getUserInfos()), token);
                        } else {
                            ToastUtil.showToast(stringBaseResp.getMsg());
                        }
                        return userInfo;
                    }
                })
                .flatMap(new Func1<BaseResp<String>, Observable<BaseResp<String>>>() {
                    @Override
                    public Observable<BaseResp<String>> call(BaseResp<String> stringBaseResp) {
                        Observable<BaseResp<String>> userInfoByIds = null;
                        // Like the WX path, this step builds a one-element id list from the
                        // user-info reply and asks for full details.
                        if (stringBaseResp.getCode().equals("8200")) {
                            String res = stringBaseResp.getResult();
                            UserLittleBean bean = FastJSONParser.getBean(res,
                                    UserLittleBean.class);
                            ArrayList<Long> user_ids = new ArrayList<>();
                            user_ids.add(Long.valueOf(bean.getUser_id()));

                            userInfoByIds = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
                                    .getSpeUrlService(MTConst.BaseApi.UDS_URL,
                                            UserApi.class).getUserInfoByIds(
                                            HRetrofitNetHelper
                                                    .createReqJsonBody(
                                                            MapParamsHelper
                                                                    .getUserInfosByIds(user_ids)
                                                    )
                                    );
                        } else {
                            ToastUtil.showToast(stringBaseResp.getMsg());
                        }
                        return userInfoByIds;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResp<String>>() {
                    @Override
                    public void onCompleted() {
                        isNotPassCheck();
                    }

                    @Override
                    public void onError(Throwable e) {
                        isNotPassCheck();
                    }

                    @Override
                    public void onNext(BaseResp<String> stringBaseResp) {
                        // On success the detail bean is persisted and MTUserInfoManager refreshed
                        // before initLoginAll closes the page.
                        if (stringBaseResp.getCode().equals("8200")) {
                            String res = stringBaseResp.getResult();
                            UserDetailBean bean = FastJSONParser.getBean(res,
                                    UserDetailBean.class);
                            UserDetailInfoBusiness.getInstance(MTMoneyTreeApplication.getApplication())
                                    .createOrUpdate(bean);
                            MTUserInfoManager.getInstance(MTMoneyTreeApplication.getApplication()).updateUserDetailInfo();
                            initLoginAll();
                        } else {
                            ToastUtil.showToast(stringBaseResp.getMsg());
                        }
                    }
                });
    }

    /**
     * 登录成功保存用户名 密码
     */
    private void saveLoginInfos() {
        // Writes to a preferences file named after the package. Values are whatever mUserName and
        // mPassword hold at call time, ciphertext when called after login().
        SharedPreferences sharedPreferences = this.getSharedPreferences(getPackageName(),
                Context.MODE_PRIVATE);
        // 存入数据
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("key_username", mUserName);
        // apply() commits in memory at once and writes to disk asynchronously, so the values are
        // readable right away without blocking the UI thread.
        editor.putString("key_password", mPassword);

        // 提交
        editor.apply();
    }

    /**
     * 根据网络数据同步用户选择的自选股信息
     */
    private void initUserStocks() {
        // 从网络获取
        mSavedCustomStock.syncListFromNetwork();
        // 带到服务器
        mSavedCustomStock.clear();
        // Runs after syncListFromNetwork and clear. The calls are issued in this order; what each
        // stores is handled inside MTSavedCustomStockUtil.
        mSavedCustomStock.syncListToRemote();
    }

    /**
     * When an MTMyActivity is already in the stack, everything else is finished down to it.
     * Otherwise a new one is started with "sign" set to true and this screen finishes, which also
     * sets the result.
     */
    private void closePage() {
        if (FrameActivityStack.create().containsClaStack(MTMyActivity.class)) {
            FrameActivityStack.create().finishAllKeep(MTMyActivity.class);
        } else {
            //login-myinfo
            Intent intent = new Intent(this, MTMyActivity.class);
            intent.putExtra("sign", true);
            startActivity(intent);
            finish();
        }
    }

    private void loginOthers() {
        // The dialog opened here is closed by the finally block in onResponse once the reply
        // arrives.
        showLoadingDialog();
        // Reads the profile that a third-party authorisation left in MTUserInfoManager, then sends
        // it, with device, OS and app details, through UserAPI; the reply comes back through
        // onResponse.
        String openId = MTUserInfoManager.getInstance(this).getOpenID();
        SavePreferenceUtil.save(MTLoginActivity.this, "openId", openId);
        String userNick = MTUserInfoManager.getInstance(this).getUserNick();
        String userImgUrl = MTUserInfoManager.getInstance(this).getUserImgUrl();
        String address = MTUserInfoManager.getInstance(this).getLocation();
        int gender = MTUserInfoManager.getInstance(this).getGender();
        int logintype = MTUserInfoManager.getInstance(this).getLoginType();
        mUserAPI.loginOthers(MTLoginActivity.this, openId, userNick, userImgUrl, address, logintype, gender,
                android_ID, Build.MODEL, MTConst.OS, Build.VERSION.SDK, null, MTConst.VERSION);
        // The nickname becomes mUserName after the request is issued, so the GetUserInfo branch
        // compares the nickname with mOldUserName.
        mUserName = userNick;
    }

    @Override
    public void onResponse(Object response, String taskId, boolean rawData) {
        super.onResponse(response, taskId, rawData);
        try {
            // A null reply becomes MTException code 16777215, which the catch block below turns
            // into a network-error toast.
            if (response == null) {
                throw new MTException(16777215);
            }
            String jsonData = (String) response;
            // Branches are matched by substring of the task id and tested in order, so the first
            // containing match wins.
            if (taskId.contains("UserLogin")) {
                mProgressBar.setVisibility(View.GONE);
                mLoginButton.setEnabled(true);
                MTBaseModel map = (MTBaseModel) MTJsonObjectFactory.parseToBaseModel(jsonData);
                String code = map.getCode();
                // This callback API reports success as "200", while the Retrofit chains above use
                // "8200".
                if (code.equals("200")) {

                    saveLoginInfos();// 保存用户名密码
                    String authToken = map.getResult().getAuthToken();

                    try {
                        // The server token is decrypted, reduced by TokenUtil, combined with the
                        // current epoch milliseconds, and re-encrypted before storage. If any step
                        // throws, setAuthToken is skipped.
                        authToken = TokenUtil.getAuthTokenAndFromServer(AESUtil.Decrypt(authToken));
                        String date = String.valueOf(Calendar.getInstance().getTimeInMillis());
                        authToken = TokenUtil.generateClientTransAuthToken(authToken, date);
                        authToken = AESClientUtil.Encrypt(authToken);
                        MTUserInfoManager.getInstance(this).setAuthToken(authToken);// 实现本地保存登陆框返回的token
                        // 此处需要更新推送的alias
                        MTPushManager.setDeviceIdAlias();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    initUserStocks();
                    // Requests user info with this local authToken; that reply returns here under
                    // a task id containing "GetUserInfo".
                    mUserAPI.getUserInfo(this, authToken);
                } else {
                    Toast.makeText(this, map.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } else if (taskId.contains("ThirdPartUserLogin")) {
                dismissLoadingDialog();
                MTBaseModel map = (MTBaseModel) MTJsonObjectFactory.parseToBaseModel(jsonData);

                String code = map.getCode();
                if (code.equals("200")) {
                    // Same token transformation and stock sync as the branch above, without saving
                    // credentials.
                    String authToken = map.getResult().getAuthToken();
                    try {
                        authToken = TokenUtil.getAuthTokenAndFromServer(AESUtil.Decrypt(authToken));
                        String date = String.valueOf(Calendar.getInstance().getTimeInMillis());
                        authToken = TokenUtil.generateClientTransAuthToken(authToken, date);
                        authToken = AESClientUtil.Encrypt(authToken);
                        MTUserInfoManager.getInstance(this).setAuthToken(authToken);// 实现本地保存登陆框返回的token
                        // 此处需要更新推送的alias
                        MTPushManager.setDeviceIdAlias();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 从网络获取
                    mSavedCustomStock.syncListFromNetwork();
                    // 带到服务器
                    mSavedCustomStock.clear();
                    mSavedCustomStock.syncListToRemote();

                    mUserAPI.getUserInfo(this, authToken);
                } else {
                    Toast.makeText(this, map.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } else if (taskId.contains("GetUserInfo")) {
                // Saves the returned data model and builds a minimal UserDetailBean from id,
                // nickname and avatar, because the third-party flow gets no detail reply.
                MTBaseModel map = (MTBaseModel) MTJsonObjectFactory.parseToBaseModel(jsonData);
                if (map != null && map.getCode() != null) {
                    String code = map.getCode();
                    if (code.equals("200")) {
                        if (map.getResult() != null) {
                            MTDataModel dm = map.getResult();
                            // 获取服务返回的用户数据
                            MTUserInfoManager.getInstance(this).setUserDataModel(dm);
                            // 第三方登录没有用户详情，由返回的用户数据保存
                            UserDetailBean detail = new UserDetailBean();
                            detail.setUser_id(dm.getUserID());
                            detail.setNickname(dm.getUserNick());
                            detail.setAvatar_path(dm.getUserImgUrl());
                            UserDetailInfoBusiness.getInstance(this).createOrUpdate(detail);
                            MTUserInfoManager.getInstance(this).updateUserDetailInfo();

                            if (dm.getPrivileges() != null && dm.getPrivileges().size() > 0) {
                                MTUserInfoManager.getInstance(this).setUserLevel(dm.getPrivileges());
                            } else {
                                MTUserInfoManager.getInstance(this).setUserLevel(dm.getPrivileges());
                            }
                        }

                        // User type, id, switches and tags are refreshed only when mUserName is
                        // empty or differs from the previous account; otherwise the stored values
                        // are kept.
                        if (TextUtils.isEmpty(mUserName) || !mUserName.equals(mOldUserName)) {
                            // 在此处需要从返回的结果results 里面拿出userIdType 值存下来
                            MTDataModel dataModel = map.getResult();

                            if (dataModel != null) {
                                // 拿出userType，userId 和notification配置信息
                                int userType = dataModel.getUserType();
                                String userId = dataModel.getUserID();
                                Map<String, Boolean> appConfigs = dataModel.getAppConfigs();

                                // 将userType，userId 和notification配置信息存入全局
                                MTUserInfoManager userInfoManager = MTUserInfoManager
                                        .getInstance(this);
                                userInfoManager.setUserType(userType);
                                userInfoManager.setUserId(userId);
                                // When appConfigs is null both switches keep their old values.
                                // When it exists, a missing key defaults that switch to true.
                                if (appConfigs != null) {
                                    Boolean newsSwitch = appConfigs.get("9");
                                    Boolean managerSwitch = appConfigs.get("21");
                                    if (newsSwitch != null) {
                                        userInfoManager.setNewsSwitch(newsSwitch);
                                    } else {
                                        userInfoManager.setNewsSwitch(true);
                                    }
                                    if (managerSwitch != null) {
                                        userInfoManager.setManageMoneySwitch(managerSwitch);
                                    } else {
                                        userInfoManager.setManageMoneySwitch(true);
                                    }
                                }
                                //用户身份信息的保存
                                String uTypeName = dataModel.getuTypeName();
                                Integer uType = dataModel.getuType();
                                //新标签用户标识
                                if (uTypeName != null) {
                                    userInfoManager.setuTypeName(uTypeName);
                                }
                                if (uType != null) {
                                    userInfoManager.setuType(uType);
                                }
                                userInfoManager.setUserFun(dataModel.getUserFun());
                            }
                        }

                        // Set for every "200" reply, even one whose result is null.
                        MTConst.ISLOGIN = true;
                        if (map.getResult() != null) {
                            MTUserInfoManager.getInstance(this)
                                    .setHeadUrl(map.getResult().getUserImgUrl());
                            // 用户等级
                            MTUserInfoManager.getInstance(this)
                                    .setUIconLv(map.getResult().getuIconLv());
                        }
                        String headUrl = MTUserInfoManager.getInstance(this).getHeadUrl();
                        if (!TextUtils.isEmpty(headUrl)) {
                            // The image request targets a new ImageView that is not part of the
                            // layout.
                            setHeadViewImage(new ImageView(this), headUrl);
                        }

                    } else if (code.equals("990502")) {
                        // token过期需要跳转到登陆界面
                        setTokenInvalid(this);
                    } else {
                        Toast.makeText(this, map.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                    // Runs for every parsed reply that has a code, successful or not, and asks for
                    // the "HOME" simulate data; its reply returns under a "Simulate" task id.
                    mSimulatedtradingAPI.simulate(this, MTUserInfoManager.getInstance(this)
                            .getAuthToken(), "HOME", null, null, null, null, null, null, null, null,
                            null);
                }

            } else if (taskId.contains("Simulate")) {
                MTBaseModel map = (MTBaseModel) MTJsonObjectFactory.parseToBaseModel(jsonData);
                if (map != null) {
                    String code = map.getCode();
                    if (code.equals("200")) {
                        MTDataModel dm = map.getResult();
                        if (dm != null && !dm.equals("")) {
                            if (dm.getYqsIndex() != null && !dm.getYqsIndex().equals("")) {
                                YqsIndex yqsIndex = dm.getYqsIndex();
                                // Only an isActive value of exactly 1 counts as active; any other
                                // value stores false.
                                boolean isActive = yqsIndex.getIsActive() == 1;
                                MTUserInfoManager.getInstance(this).setStMoney(isActive);

                                mSimulatedtradingAPI.simulate(this, MTUserInfoManager.getInstance(
                                        this).getAuthToken(), "INDEX", null, null, null, null,
                                        null, null, null, null, null);
                            }

                            if (dm.getType().equals("INDEX")) {
                                MTSimulatedStockTradingActivity.mAvailableMoney = dm.getIndex()
                                        .getAvailableMoney();
                            }
                        }

                    } else if (code.equals("990502")) {
                        // token过期需要跳转到登陆界面
                        setTokenInvalid(this);
                    } else {
                        Toast.makeText(this, map.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                // Runs for every Simulate reply, including the HOME reply that just issued the
                // INDEX request, so the page can close before the INDEX reply arrives.
                mResultCode = RESULT_SUCESS;

                boolean containsClaStack = FrameActivityStack.create().containsClaStack(
                        MTMyActivity.class);
                if (containsClaStack) {
                    FrameActivityStack.create().finishAllKeep(MTMyActivity.class);
                } else {
                    //login-myinfo 消灭掉登陆页面
                    Intent intent = new Intent(this, MTMyActivity.class);
                    intent.putExtra("sign", true);
                    startActivity(intent);
                    finish();
                }

            }
        } catch (MTException e) {
            // Only the null-reply code gets a toast; any other MTException code is ignored.
            int code = e.getCode();
            switch (code) {
                case 16777215:
                    showToast(R.string.string_net_error);
                    break;
                default:
                    break;
            }
        } finally {
            // The loading dialog is dismissed on every path, including exceptions, which pairs it
            // with showLoadingDialog in loginOthers.
            dismissLoadingDialog();
        }
    }

    @Override
    public boolean isDisable() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Handles only the first back event; held-key repeats fall through to super. Unlike the
        // close button, it fully logs out an existing session.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            MTConst.ISCLICK = false;
            MTConst.ISLOGIN = false;
            if (MTUserInfoManager.getInstance(this).haveLogined()) {
                MTUserInfoManager.getInstance(this).logout();
            }

            finish();
            // Returning true consumes the event so the default back handling does not run after
            // finish().
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
     * 设置结果,根据result code.
     */
    @Override
    public void finish() {
        // The result must be set before super.finish() so the caller receives mResultCode;
        // createIntent supplies an empty intent with no extras.
        setResult(mResultCode, createIntent());
        super.finish();
        // Replaces the default exit animation; overridePendingTransition has to follow finish() to
        // apply.
        overridePendingTransition(R.anim.umeng_fb_slide_in_from_right,
                R.anim.umeng_fb_slide_out_from_left);
    }

    /**
     * 创建返回上一个页面的Intent.
     */
    private Intent createIntent() {
        Intent intent = new Intent();
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering events to this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Priority 2 puts this subscriber ahead of lower-priority LoginEvent subscribers on the same
     * thread; receiving the event starts the third-party login.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void onVoiceEvent(LoginEvent event) {
        loginOthers();
    }

    /**
     * Shared success path for the Retrofit chains and registration events: update the push alias,
     * sync stocks, mark success, then leave through closePage.
     */
    public void initLoginAll() {
        // 此处需要更新推送的alias
        MTPushManager.setDeviceIdAlias();

        // 获取自选股列表
        initUserStocks();

        mResultCode = RESULT_SUCESS;
        closePage();
    }

    // 注册接受
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterEvent(RegisterEvent event) {
        // Register event types 2 and 3 both complete login here; any other type is ignored.
        switch (event.type) {
            case 2:
                initLoginAll();
                break;
            case 3:
                initLoginAll();
                break;
            default:
                break;
        }

    }
}
