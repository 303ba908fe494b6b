/*
 * Runs the splash screen, which shows a logo, may show a cached advertisement with a countdown,
 * and then opens MTMyActivity. A VIEW intent is first handed to MTMyActivity through EventBus; if
 * that activity is already running, this screen finishes without doing anything else. Otherwise
 * onCreate sends an app-open statistic, sets the image cache paths, wires the views and starts a
 * chain of StartTask runs: CHECK, then UPDATE, then SYNC. When SYNC ends, mHandler is told to run
 * BEFORE_2016_2_23 no sooner than 2000 ms after loadData began. That message either shows the
 * advertisement, which LOOP counts down, or calls navToMain. Separately, refreshToken logs in
 * again with the cached phone credentials and stores the user details.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lanvara.moneytree.update.MTUpdateManager;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.act.bean.UserLittleBean;
import com.ixrelor.moneytree.act.db.business.UserDetailInfoBusiness;
import com.ixrelor.moneytree.act.db.entity.UserDetailBean;
import com.ixrelor.moneytree.act.sp.SavePreference;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.api.RecordAPI;
import com.ixrelor.moneytree.bean.events.LaunchStickEvent;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTRecord;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.MTSavedStockUtil;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 首页面（logo界面）<BR>
 */
@SuppressLint("HandlerLeak")
public class LogoActivity extends MTActivity {
    /**
     * Commands for StartTask; each run returns its command, and onPostExecute uses it to pick the
     * next run.
     */
    private static final String CHECK = "check";
    private static final String UPADTE = "update";
    private static final String SYNC = "sync";
    private static final String TAG = "MTSavedCustomStockUtil";

    /**
     * The handler can show the cached advertisement only while this flag is true; when it is
     * false, BEFORE_2016_2_23 goes straight to navToMain.
     */
    public static boolean isShowAdvert = false;
    static final String ADVERT_NAME = "advert";

    /**
     * SP名称
     */
    private static final String sSharePreName = "GotoAdvertisement";

    /**
     * handler 消息常量
     */
    public static final int BEFORE_2016_2_23 = 0;
    public static final int AGO_2016_2_23 = 1;

    /**
     * Countdown tick; each LOOP lowers mCountNum by one and posts the next tick 990 ms later.
     */
    public static final int LOOP = 2;

    /**
     * 广告跳转目标链接
     */
    public static String mAdtarget;
    /**
     * Shows the countdown text and also acts as the skip button.
     */
    private TextView mCountDown;
    /**
     * 倒计时的秒数
     */
    private int mCountNum = 3;

    /**
     * 广告界面
     */
    private RelativeLayout mAdvertisement;
    /**
     * 首页
     */
    private RelativeLayout mHomeLayout;

    private View mDetails;
    private RelativeLayout mWebLayout;
    private ImageView mBtnBack;
    private WebView mWebView;
    private TextView mTitleTextView;

    /**
     * 缓存路径
     */
    public static String mSDPath;
    /**
     * Private app directory "pic"; because hasSDCard returns false, the handler reads
     * advertisement images only from here.
     */
    public static String mAppPath;

    private MTUpdateManager mUpdateManager;

    /**
     * Built on the first navToMain call and reused after that.
     */
    private Intent mIntent;

    private MTSavedCustomStockUtil mSavedCustomStockUtil;

    /**
     * Set in loadData and compared with mEndTime when SYNC finishes, to hold the logo on screen
     * for at least 2000 ms.
     */
    private long mStartTime;
    private long mEndTime;

    /**
     * Preferences named by sSharePreName, holding one boolean per "yyyy-MM-dd" key that marks a
     * day on which the advertisement was already shown.
     */
    private SharedPreferences mSharedPreferences;
    private MTTouchHistoryUtil mTouchHistoryUtil;

    /**
     * SP
     */
    private SharedPreferences mYinDaoSharedPre;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.logo_layout);


        // A VIEW intent carries a data Uri that MTMyActivity must receive.
        if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
            // If MTMyActivity is already launched, a normal event is posted after 500 ms and this
            // activity finishes; the return skips the whole splash flow. Otherwise the event is
            // sticky, so a subscriber that registers later still receives it.
            if (MTMyActivity.isLaunchTag) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new LaunchStickEvent(getIntent().getData()));
                        LogoActivity.this.finish();
                    }
                }, 500);
                return;
            } else {
                EventBus.getDefault().postSticky(new LaunchStickEvent(getIntent().getData()));
            }
        }

        // 发送app打开信息
        sendAppOpneInfo();

        // 初始化SD卡
        initSD();

        // 初始化界面
        initView();
        // 加载数据
        loadData();

        // Runs alongside the StartTask chain; navigation never waits for it.
        refreshToken();
    }

    /**
     * Rebuilds the session from the "phoneNum" and "phonePsd" preferences with three requests in
     * sequence: login, then user info using the returned token, then user info by that user's id.
     * The last result is saved to the local user table.
     */
    private void refreshToken() {
        String phoneNum = SavePreference.getStr(getApplicationContext(), "phoneNum");
        String phonePsd = SavePreference.getStr(getApplicationContext(), "phonePsd");

        // With no cached account, the stored auth token is cleared and no request is made.
        if (phoneNum.isEmpty() || phonePsd.isEmpty()) { //无缓存的账号信息 清除token
            MTUserInfoManager.getInstance().clearAuthToken();
        } else {//缓存中有用户信息 重新登录 并更新用户信息

            final String mUname = phoneNum;
            final String mPwd = phonePsd;


            Observable<BaseResp<String>> obsLogin = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
                    .getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class)
                    .getLogin(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getLogin(mUname, mPwd)));

            obsLogin.subscribeOn(Schedulers.io())
                    .flatMap(new Func1<BaseResp<String>, Observable<BaseResp<String>>>() {
                        @Override
                        public Observable<BaseResp<String>> call(BaseResp<String> stringBaseResp) {

                            // The login result is used only when its code is "8200": the
                            // credentials are saved again, token and union_id are stored,
                            // LoginInit runs, and the next request is sent with that token.
                            if (stringBaseResp.getCode().equals("8200")) {
                                SavePreference.save(MTMoneyTreeApplication.getAppContext(), "phoneNum", mUname);
                                SavePreference.save(MTMoneyTreeApplication.getAppContext(), "phonePsd", mPwd);

                                String json = stringBaseResp.getResult();
                                JSONObject jsonObject = JSONObject.parseObject(json);
                                String token = (String) jsonObject.get("token");
                                MTUserInfoManager.getInstance().setAuthToken(token);
                                String unionId = (String) jsonObject.get("union_id");
                                MTUserInfoManager.getInstance().setUnionId(unionId);
                                UserManagerHelper.LoginInit();

                                return HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
                                        .getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class)
                                        .getUserInfo(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getUserInfos()), token);
                            } else {
                                ToastUtil.showToast(stringBaseResp.getMsg());

                                // For code "9030401" the cached token and both credentials are
                                // removed, so the next launch takes the clear-token branch above.
                                if ("9030401".equals(stringBaseResp.getCode())) {
                                    SavePreference.remove(MTMoneyTreeApplication.getAppContext(), "key_user_token");
                                    SavePreference.remove(MTMoneyTreeApplication.getAppContext(), "phoneNum");
                                    SavePreference.remove(MTMoneyTreeApplication.getAppContext(), "phonePsd");
                                }
                                return null;
                            }
                        }
                    })
                    .flatMap(new Func1<BaseResp<String>, Observable<BaseResp<String>>>() {
                        @Override
                        public Observable<BaseResp<String>> call(BaseResp<String> stringBaseResp) {


                            if (stringBaseResp.getCode().equals("8200")) {
                                String res = stringBaseResp.getResult();
                                UserLittleBean bean = FastJSONParser.getBean(res, UserLittleBean.class);
                                ArrayList<Long> user_ids = new ArrayList<Long>();
                                // The user id from the second response becomes a one-element Long
                                // list for the by-ids request.
                                user_ids.add(Long.valueOf(bean.getUser_id()));
                                return HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
                                        .getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class)
                                        .getUserInfoByIds(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getUserInfosByIds(user_ids)));
                            } else {
                                ToastUtil.showToast(stringBaseResp.getMsg());
                                return null;
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseResp<String>>() {
                        @Override
                        public void onCompleted() {
                        }

                        // Failures are ignored; nothing in the splash flow depends on this chain.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(BaseResp<String> stringBaseResp) {
                            if (stringBaseResp.getCode().equals("8200")) {

                                String res = stringBaseResp.getResult();
                                UserDetailBean bean = FastJSONParser.getBean(res, UserDetailBean.class);
                                // The final detail bean is inserted into the local user table, or
                                // updated if present.
                                UserDetailInfoBusiness.getInstance(MTMoneyTreeApplication.getAppContext()).createOrUpdate(bean);
                            }
                        }

                    });
        }

    }


    /**
     * 初始化SD卡操作
     */
    private void initSD() {
        // Both branches set mAppPath; only the first also sets mSDPath to the external cache
        // directory plus "/pic/".
        if (hasSDCard()) {
            File mSdcache = getExternalCacheDir();
            mSDPath = mSdcache + "/pic/";

            File mAppPat = getDir("pic", MODE_PRIVATE);
            mAppPath = mAppPat.toString();
        } else {
            File mAppPat = getDir("pic", MODE_PRIVATE);
            mAppPath = mAppPat.toString();
        }
    }

    /**
     * Always returns false, so callers always take their no-SD-card branch.
     */
    public static boolean hasSDCard() {// 判断是否存在sd卡
        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initView() {
        // StartTask uses mUpdateManager, so initView has to run before loadData starts the task,
        // as onCreate orders them.
        mUpdateManager = MTUpdateManager.getInstance();

        //首页
        mHomeLayout = (RelativeLayout) findViewById(R.id.logo);
        //广告界面
        mAdvertisement = (RelativeLayout) findViewById(R.id.advertisement);
        //广告详情按钮
        mDetails = findViewById(R.id.turn_to_others);
        //广告倒计时按钮
        mCountDown = (TextView) findViewById(R.id.turn_to_home);

        //跳转到H5的layout
        mWebLayout = (RelativeLayout) findViewById(R.id.web_show);
        //跳转到H5的返回键
        mBtnBack = (ImageView) findViewById(R.id.btn_back);
        //跳转到H5界面的标题
        mTitleTextView = (TextView) findViewById(R.id.title);
        //跳转到H5界面的webview
        mWebView = (WebView) findViewById(R.id.tutorialView);

        mWebView.getSettings().setJavaScriptEnabled(true);
        // Every link opens inside this WebView rather than in another app; returning true marks
        // the URL as handled after it is loaded here.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        initListener();
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        mDetails.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clicks do nothing until mAdtarget is set.
                if (mAdtarget != null) {
                    // Stops the countdown so it cannot open the main screen while the
                    // advertisement page is shown.
                    mHandler.removeMessages(LOOP);
                    String mH5Version = getSharedPreferences(getPackageName(),
                            Context.MODE_PRIVATE).getString("H5_VERSION", "");
                    MTUpdateManager mUpdateManager = MTUpdateManager.getInstance();
                    //拼接要跳转的本地H5地址
                    String typeUrl = "file:///" + mUpdateManager.getH5Path() + File.separator
                            + mH5Version + File.separator
                            + mAdtarget;
                    mTitleTextView.setText("广告中心");
                    mHomeLayout.setVisibility(View.GONE);
                    mAdvertisement.setVisibility(View.GONE);
                    mWebLayout.setVisibility(View.VISIBLE);
                    mWebView.loadUrl(typeUrl);


                }
            }
        });

        mCountDown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancels the pending tick first, so LOOP cannot call navToMain a second time.
                mHandler.removeMessages(LOOP);
                navToMain();
            }
        });

        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back from the advertisement page goes to the main screen, not back to the
                // advertisement.
                navToMain();
            }
        });
    }

    private void loadData() {
        // Without a network only a toast is shown; the task chain still starts.
        if (!isConnect(this)) {
            Toast.makeText(this, "联网失败，请检查手机网络状态", Toast.LENGTH_SHORT).show();
        }
        mStartTime = System.currentTimeMillis();
        MTLog.d("StartTask  ", "CHECK    " + 1);
        new StartTask().execute(CHECK);

    }

    /**
     * 判断网络是否连接
     *
     * @param context
     * @return
     */
    public static boolean isConnect(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）

        try {
            // Returns true only when an active network exists, reports connected and is in state
            // CONNECTED; a missing service, no active network or any exception gives false.
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                // 获取网络连接管理的对象
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    // 判断当前网络是否已经连接
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        // 网络连接中
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            MTLog.v(TAG, e.toString());
        }
        return false;
    }

    @Override
    public void onResponse(Object resp, String apiName, boolean isLocal) {
        super.onResponse(resp, apiName, isLocal);
    }

    @Override
    public boolean isDisable() {
        return false;
    }

    /**
     * Consumes the back key, so back cannot leave the splash screen; every other key returns false
     * without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    };

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            // Pauses the WebView together with the activity; onResume resumes it.
            mWebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent before destroy is called.
        if (mWebView != null) {
            //移除 控件
            mWebView.removeAllViews();
            //清空webview 布局
            mWebLayout.removeView(mWebView);
            //移除webView 控件
            mWebView.destroy();
        }
        // 让handler移除所有信息 避免在handler内存处理消息的时候 causing a leak
        if (mHandler != null) {
            // Drops pending BEFORE_2016_2_23 and LOOP messages, so navToMain cannot run after the
            // activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    /**
     * Sends one statistics record with the current auth token: a list of two maps, one with "type"
     * 1 and one with "content" null.
     */
    public void sendAppOpneInfo() {
        RecordAPI recordAPI = new RecordAPI();
        String token = MTUserInfoManager.getInstance(this).getAuthToken();
        ArrayList<Map<String, Object>> contentMaps = new ArrayList<Map<String, Object>>();
        //新增param.1
        Map<String, Object> map0 = new HashMap();
        map0.put("type", 1);
        contentMaps.add(map0);
        //新增param.2
        Map<String, Object> map2 = new HashMap();
        map2.put("content", null);
        contentMaps.add(map2);

        recordAPI.setDoStatistics(null, token, contentMaps);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BEFORE_2016_2_23:
                    String headUrl = MTUserInfoManager.getInstance(LogoActivity.this).getHeadUrl();
                    // Only a non-empty head URL is passed to setHeadViewImage; the new ImageView
                    // is not added to any layout.
                    if(headUrl!=null&&!"".equals(headUrl)){
                        ImageView imageView=new ImageView(LogoActivity.this);
                        setHeadViewImage(imageView,headUrl);
                    }
                    // 判断是否是第一次提示
                    mYinDaoSharedPre = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                    // WELCOME_HOME defaults to true when it is missing, so no advertisement is
                    // shown until that key holds false.
                    boolean isFirst = mYinDaoSharedPre
                            .getBoolean("WELCOME_HOME", true);

                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date curDate = new Date(System.currentTimeMillis());
                    String sdate = sDateFormat.format(curDate);
                    mSharedPreferences = getSharedPreferences(sSharePreName, Context.MODE_PRIVATE);
                    boolean today = mSharedPreferences.getBoolean(sdate, false);
                    //说明 加载广告界面 有缓存数据并且今天没有请求过
                    if (isShowAdvert && !isFirst && !today) {
                        SharedPreferences.Editor edit = mSharedPreferences.edit();
                        edit.clear();
                        edit.putBoolean(sdate, true);
                        edit.commit();
                        String path = null;
                        if (hasSDCard()) {
                            path = mSDPath;
                        } else {
                            path = mAppPath;
                        }
                        File imgFile = new File(path);
                        // The first name that File.list returns is used, and that order is not
                        // defined; an empty directory goes straight to the main screen.
                        if (imgFile.list().length != 0) {
                            String imgName = imgFile.list()[0];
                            String picPath = path + "/" + imgName;
                            mAdvertisement.setBackground(Drawable.createFromPath(picPath));
                            mHomeLayout.setVisibility(View.GONE);
                            mAdvertisement.setVisibility(View.VISIBLE);
                            mCountDown.setText(mCountNum + "秒后跳转");
                            // First tick after 990 ms; with mCountNum at 3 the label reads 3, then
                            // 2, 1 and 0, so navigation comes about 2970 ms after the
                            // advertisement appears.
                            mHandler.sendEmptyMessageDelayed(LOOP, 990);
                        } else {
                            navToMain();
                        }
                    } else {
                        navToMain();
                    }
                    break;

                case LOOP:
                    mCountNum--;

                    // At 0 the counter is reset to 3 before navigating, and any tick still queued
                    // is removed.
                    if (mCountNum == 0) {
                        mCountDown.setText(mCountNum + "秒后跳转");
                        mCountNum = 3;
                        navToMain();
                        mHandler.removeMessages(LOOP);
                    } else {
                        mCountDown.setText(mCountNum + "秒后跳转");
                        mHandler.sendEmptyMessageDelayed(LOOP, 990);

                    }
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
        // 请求之前 设置服务地址
        MTConst.SERVER_IP = "http://api.service.example/app/api";
        MTRecord.RECOERD_IP = "http://stats.service.example/tjapi/api";
        MTRecord.RECOERD_TOKEN = "YOUR_RECORD_TOKEN";

    }

    /**
     * 跳转到主页面
     */
    private void navToMain() {
        // Finishing right after startActivity removes the splash screen from the back stack.
        if (mIntent == null) {
            mIntent = new Intent(LogoActivity.this, MTMyActivity.class);
        }
        startActivity(mIntent);
        finish();
    }

    /**
     * 线程
     */
    class StartTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {

            MTLog.d("StartTask  ", "" + System.currentTimeMillis());
            String cmd = params[0];
            // A null or empty command returns null, and onPostExecute then stops the chain.
            if (cmd == null || "".equals(cmd)) {
                return null;
            }
            // 检查网络新版本
            if (cmd.equals(CHECK)) {
                mUpdateManager.checkNetworkVersion();
            } else if (cmd.equals(UPADTE)) {
                mUpdateManager.update();
            } else if (cmd.equals(SYNC)) {
                // 初始化自选股缓存
                mSavedCustomStockUtil = MTSavedCustomStockUtil
                        .getInstance(getApplicationContext());
                MTSavedStockUtil
                        .getInstance(getApplicationContext());
                // 是否首次刷新自选股
                MTConst.isFirstRefreshCustomStocks = true;

                // 记录app打开的埋点 代表首次打开，属于首页
                mTouchHistoryUtil = MTTouchHistoryUtil
                        .getInstance(getApplicationContext());
                String desc = "stockHomePage";
                int userType = MTUserInfoManager.getInstance(getApplicationContext()).getUserType();
                // User types 1, 2 and 3 pick stock, spot or future; any other type keeps
                // "stockHomePage".
                switch (userType) {
                    case 1:
                        desc = "stockHomePage";
                        break;
                    case 2:
                        desc = "spotHomePage";
                        break;
                    case 3:
                        desc = "futureHomePage";
                        break;
                    default:
                        break;
                }

                // 1000 为app打开事件
                mTouchHistoryUtil.saveTouchEvent(
                        1000, desc);
            }
            MTLog.d("StartTask  ", "" + System.currentTimeMillis());
            return cmd;
        }



        @Override
        protected void onPostExecute(String result) {
            // Each finished step starts the next one; only SYNC ends the chain by posting to
            // mHandler.
            if (result == null || "".equals(result)) {
                return;
            }
            if (result.equals(CHECK)) {
                MTLog.d("StartTask  ", CHECK + "    ");
                new StartTask().execute(UPADTE);
            } else if (result.equals(UPADTE)) {
                MTLog.d("StartTask  ", "UPADTE    ");
                new StartTask().execute(SYNC);
            } else if (result.equals(SYNC)) {
                MTLog.d("StartTask  ", "SYNC    ");
                mEndTime = System.currentTimeMillis();
                // If the chain took 800 ms, the message is posted with a delay of 2000 - 800 =
                // 1200 ms; if it took 2500 ms, it is sent at once.
                if ((mEndTime - mStartTime) > 2000) {
                    // 如果已超过2秒 直接调用handler打开广告界面（如果有广告数据）
                    mHandler.sendEmptyMessage(BEFORE_2016_2_23);
                    return;
                } else {
                    // 如果短于2秒,计算剩余时间 之后打开广告界面（如果有广告数据）
                    long time = 2000 - (mEndTime - mStartTime);
                    mHandler.sendEmptyMessageDelayed(BEFORE_2016_2_23, time);
                }
            }
        }

        }
}
