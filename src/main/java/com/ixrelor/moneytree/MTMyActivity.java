/*
 * Hosts the app's main screen: a bottom tab bar, a fragment area (R.id.fragmentRoot) whose page is
 * swapped on each tab change, and a left drawer with the user's avatar, nickname, exit button, a
 * settings menu and a version row. Tab clicks go through checkedTabsChange, which moves the
 * checked CheckBox and the fragment together. RadioGroup ids go through onCheckedChanged. Login
 * state is read through isLogin, which also raises the shared static MTConst.ISCLICK flag that tab
 * switches clear and onResume consumes. First-run state lives in preferences: the welcome pager,
 * the once-per-version disclaimer and the two guide dialogs. EventBus delivers launch URIs and
 * update notices between onCreate's register and onDestroy's unregister.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ixrelor.moneytree.act.UserMessageActivity;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.autolayout.ScreenUtils;
import com.ixrelor.moneytree.bean.events.LaunchStickEvent;
import com.ixrelor.moneytree.bean.events.UpdateEvent;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.fragment.MTMoneytreeFragment;
import com.ixrelor.moneytree.fragment.MTNotLoginFragment;
import com.ixrelor.moneytree.fragment.favorite.MTFavoriteFragment;
import com.ixrelor.moneytree.fragment.home.MTHomeFragment;
import com.ixrelor.moneytree.fragment.home.MTTop24Fragment;
import com.ixrelor.moneytree.fragment.market.MTMarketFragment;
import com.ixrelor.moneytree.fragment.news.MTNewsFragment;
import com.ixrelor.moneytree.fragment.views.IHomeMethod;
import com.ixrelor.moneytree.jpush.MTPushManager;
import com.ixrelor.moneytree.manager.MTGradeManager;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.Privilege;
import com.ixrelor.moneytree.model.mainmenu.MainmenuJson;
import com.ixrelor.moneytree.model.threeBan.MTCommonPlate;
import com.ixrelor.moneytree.my.MTAppSettingActivity;
import com.ixrelor.moneytree.my.MTGuideDialog;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.my.MTUserInfoActivity;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.GlideProxy;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTFileUtil;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.util.MTUpdateHelper;
import com.ixrelor.moneytree.util.MTViewTools;
import com.ixrelor.moneytree.util.SavePreferenceUtil;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTLogoutDialog;
import com.ixrelor.moneytree.view.MTWelcomePager;
import com.ixrelor.moneytree.view.NumberView;
import com.ixrelor.moneytree.view.UpdateView;
import com.ixrelor.moneytree.voice.icontrolvoice.VoiceDataInstance;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The IHomeMethod callbacks (searchStock, howToVisibleTitleContent, startStockDetail,
 * avoidFastClick) let hosted fragments reach this screen. OnCheckedChangeListener and
 * OnClickListener serve the bottom bar and the drawer header.
 */
public class MTMyActivity extends MTActivity implements
        RadioGroup.OnCheckedChangeListener, View.OnClickListener,
        IHomeMethod, OnResponseListener {

    /**
     * Request code used by toMTUserInfoActivity. onActivityResult reloads the nickname and avatar
     * on this code whatever resultCode comes back.
     */
    public static final int REQ_CHANGE_USER_PAGE = 11;
    public static final String TAG = "MTMyActivity";

    private DrawerLayout mDrawerLayout;
    private LinearLayout mHomePage, mOptional, mMoney, mMarket, mInfo;
    /**
     * Tab linear whose CheckBox children are currently checked. lastCheckedRestore unchecks it,
     * setChecked checks it, and dispatchKeyEvent compares it with mMoney to decide who handles
     * back.
     */
    private LinearLayout mLastCheckLinear;
    private NumberView mNumberView;
    private LinearLayout mMainRadioFunctionLinear;
    private RelativeLayout mRlPrivilegeContainer;
    private ImageView mIvHeadPortrait, mIvExit, mVersionUpdateImg;
    private TextView mTvUserNick, mTvVersionName;
    private ListView mLvMenu;
    private MTLoginDialog mLoginDialog;
    private LinearLayout mVersionLinearLayout;
    /**
     * Device width divided by the 1080-pixel design width. It is static so GP works before any
     * instance exists, and 0 means preInit has not run yet.
     */
    private static float mPxRate = 0.f;
    private static final String MAINMENU_JSON = "mainmenu.json";
    private MTGradeManager mGradeManager;
    private SharedPreferences mSharedPreferences;
    /**
     * Built in onCreate as "is_first_load" followed by the app version name. The disclaimer flag
     * therefore resets with each new version name. It must be set before showExceptions or
     * isFirstLogin reads it.
     */
    private static String IS_FIRST_LOAD;
    private MTTouchHistoryUtil mTouchHistoryUtil;


    /**
     * Set to true in every onCreate. Nothing in this class sets it back to false.
     */
    public static boolean isLaunchTag = false;

    /**
     * Orders privileges by numeric id, largest first. Example: lhs id "2", rhs id "5" gives sx =
     * 3, returns 1, so 2 sorts after 5. Ids must parse as integers. arrangePrivileges removes
     * duplicate ids before this comparator sees them.
     */
    Comparator<Privilege> mComparator = new Comparator<Privilege>() {

        @Override
        public int compare(Privilege lhs, Privilege rhs) {
            int sx = Integer.valueOf(rhs.getId())
                    - Integer.valueOf(lhs.getId());
            return sx > 0 ? 1 : -1;
        }
    };
    // 添加快速点击监听
    private long mFastClickLastTime = 0L;

    /**
     * When true, dispatchTouchEvent drops touches that isFastClick reports as too close. Fragments
     * switch it through avoidFastClick.
     */
    private boolean mbNoFastClick = true;


    /**
     * Welcome pager. It is created only while the WELCOME_HOME preference is true (default true),
     * and the drawer layout stays hidden until onFirstLoad shows it.
     */
    private MTWelcomePager mYinDao;

    /**
     * Built lazily on the first showUpdate that finds the update flag set, and reused after that.
     */
    UpdateView mUpdateView;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before the layout exists means a sticky LaunchStickEvent is delivered here.
        // Only LaunchStickEvent runs for it, and it touches preferences but no views.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        isLaunchTag = true;

        // A failed connectivity check only warns with a dialog and a toast. Start-up continues
        // offline.
        if (!LogoActivity.isConnect(this)) {

            Dialog netDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("联网失败，请检查手机网络状态").setPositiveButton("确定", null).create();

            netDialog.show();
            ToastUtil.showToast("联网失败，请检查手机网络状态");
        }

        // Computes mPxRate before any view sizing calls GP.
        preInit();

        setContentView(R.layout.main_layout);
        findViewById(R.id.rl_act_my_root).setBackgroundColor(MTStockThemeSettingActivity.getThemeColor());
        /**
         * post放进UI线程的消息队列，等当前布局处理完后再执行
         */
        findViewById(R.id.rl_act_my_root).post(new Runnable() {
            @Override
            public void run() {
                showUpdate();
            }
        });


        // setupViews must run first: it binds mHomePage and the other tab linears that the next
        // lines check. initFragment adds the home page shown and the 24-hour page hidden, so the
        // default tab has its fragment and its CheckBox checked together.
        setupViews();
        initFragment(R.id.fragmentRoot, getMTStockFuntionsFragment(), getTop24Fragment());
        mLastCheckLinear = mHomePage;// 默认选中首页
        setChecked(mLastCheckLinear);

        /******开始初始化首页引导动画时取数据SharedPreference*****/
        IS_FIRST_LOAD = "is_first_load" + MTConst
                .getAppVersionName(this);
        mSharedPreferences = getSharedPreferences("first_load", Context.MODE_PRIVATE);
        mTouchHistoryUtil = MTTouchHistoryUtil.getInstance(this);

        // Lets MTGradeManager decide whether to show its dialog on this launch. It shares the
        // package-named preference file.
        guideCustomerGrade();

        findViewById(R.id.iv_msg).setVisibility(View.GONE);

    }


    /**
     * Only the query part of the URI is used: it is handed to saveQuery. A null URI is ignored.
     */
    public void getIntentDatas(Uri uri) {
        if (uri != null) {
            uri.toString();
            uri.getScheme();
            uri.getHost();
            uri.getPort();
            uri.getPath();
            String query = uri.getQuery();
            saveQuery(query);
        }
    }

    /**
     * 保存  moneytree  URL后面的参数；
     *
     * @param query URL后面的参数
     */
    public void saveQuery(String query) {
        if (query == null) {
            return;
        }
        String[] strs = query.split(":");
        if (strs.length == 2) {
            final String res = strs[0];
            SavePreferenceUtil.save(MTMoneyTreeApplication.getApplication(), MTConst.INTENT_QUERY_DATA, res);
            //用此标志位告诉主页跳转到对应页面；
            isWeb2AppFlag = true;
        }

    }

    /**
     * Raised by saveQuery. Nothing in this class lowers it again.
     */
    public boolean isWeb2AppFlag = false;

    /**
     * Example: a 720-pixel-wide screen gives 720 / 1080 ≈ 0.667. Only entry 0 of the returned size
     * array is used.
     */
    private static void preInit() {

        int[] screenSize = ScreenUtils.getScreenSize(MTMoneyTreeApplication
                .getAppContext(), false);

        mPxRate = screenSize[0] / 1080.f;
    }

    /**
     * Converts a length in 1080-wide design pixels to device pixels, computing the rate on first
     * use. The cast truncates: at rate 0.667, GP(72) gives 48 and GP(87) gives 58.
     */
    public static int GP(int dp) {
        if (mPxRate == 0) {
            preInit();
        }
        return (int) (mPxRate * dp);
    }

    public void initNumberView() {
        // Called each time the drawer opens, so the unread count is fetched fresh on every
        // opening.
        if (mNumberView != null) {
            UserManagerHelper.getNotReadInfos(mNumberView);
        }
    }

    public void initNickName() {
        // Shows a trimmed nickname from MTUserInfoManager, or a prompt text when the nickname is
        // null or empty. Nothing happens before setupViews has bound mTvUserNick.
        if (mTvUserNick != null) {
            String nickName = MTUserInfoManager.getInstance().getUserDetailInfo().getNickname();
            if (nickName != null && !TextUtils.isEmpty(nickName)) {
                mTvUserNick.setText(getShowName(MTUserInfoManager.getInstance().getUserDetailInfo().getNickname()));
            } else {
                mTvUserNick.setText("您还未设置昵称！");
            }
        }
    }

    /**
     * Null becomes an empty string. More than 8 characters keeps the first 8 plus "...". Example:
     * "abcdefghij" gives "abcdefgh...". Exactly 8 characters stay unchanged.
     */
    public String getShowName(String nickname) {
        if (null == nickname) {
            nickname = "";
        } else if (nickname != null) {
            if (nickname.length() > 8) {
                nickname = nickname.substring(0, 8) + "...";
            }
        }

        return nickname;
    }

    public void initAvatar() {
        // Loads the stored avatar path into the head image, with icon_head passed as the
        // placeholder resource.
        GlideProxy.loadImgForUrlPlaceHolder(mIvHeadPortrait, MTUserInfoManager.getInstance().getAvatarPath(), R.drawable.icon_head);
    }

    /**
     * 保存用户的摇钱树资料
     */
    public void refreshINeedUserInfos(MTDataModel dataModel) {
        // Copies the user's function rights and icon level into MTUserInfoManager, where
        // howToVisibleTitleContent later reads the level. A null model leaves both untouched.
        if (dataModel != null) {
            //客户权限
            MTUserInfoManager.getInstance(this).setUserFun(dataModel.getUserFun());
            //用户自己的等级
            MTUserInfoManager.getInstance(this)
                    .setUIconLv(dataModel.getuIconLv());

        }
    }

    /**
     * 初始化所有view
     */
    private void setupViews() {
        // Binds the version row's click first, before the other drawer views are looked up.
        initUpdateListener();
        mLoginDialog = new MTLoginDialog(this, R.style.LoginDialog);
        mLoginDialog.setCanceledOnTouchOutside(false);

        mMainRadioFunctionLinear = (LinearLayout) findViewById(R.id.home_linear);
        // Theme type 0 gets a white bar, and any other type gets the dark bar.
        mMainRadioFunctionLinear.setBackgroundColor(MTStockThemeSettingActivity.getThemeType() == 0 ? 0xFFFFFFFF : 0xFF1D242C);
        mHomePage = (LinearLayout) mMainRadioFunctionLinear.findViewById(R.id.homepage);
        mOptional = (LinearLayout) mMainRadioFunctionLinear.findViewById(R.id.optional);
        mMoney = (LinearLayout) mMainRadioFunctionLinear.findViewById(R.id.money);
        mMarket = (LinearLayout) mMainRadioFunctionLinear.findViewById(R.id.market);
        mInfo = (LinearLayout) mMainRadioFunctionLinear.findViewById(R.id.info);

        // The five tab linears are routed through onClick to checkedTabsChange. The RadioGroup
        // listener separately handles ids such as my_yqs, my_money and news.
        mHomePage.setOnClickListener(this);
        mOptional.setOnClickListener(this);
        mMoney.setOnClickListener(this);
        mMarket.setOnClickListener(this);
        mInfo.setOnClickListener(this);
        ((RadioGroup) mMainRadioFunctionLinear).setOnCheckedChangeListener(this);


        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // First run: the welcome pager is added over the root and the drawer layout is hidden.
        // onFirstLoad reveals it again.
        if (SavePreferenceUtil.getBooleanDefaultTrue(getApplicationContext(), "WELCOME_HOME")) {
            mYinDao = new MTWelcomePager(this);
            ((LinearLayout) findViewById(R.id.rl_act_my_root)).addView(mYinDao);
            mYinDao.showWelcomePager(this);
            mDrawerLayout.setVisibility(View.GONE);
        }

        mRlPrivilegeContainer = (RelativeLayout) findViewById(R.id.rl_privilege_container);
        mIvHeadPortrait = (ImageView) findViewById(R.id.iv_head_portrait);
        mNumberView = (NumberView) findViewById(R.id.number_view);
        mTvUserNick = (TextView) findViewById(R.id.tv_user_nick);
        mLvMenu = (ListView) findViewById(R.id.lv_menu);
        mIvExit = (ImageView) findViewById(R.id.iv_exit);
        mTvVersionName = (TextView) findViewById(R.id.tv_version_name);
        mVersionUpdateImg = (ImageView) findViewById(R.id.version_update_img);

        //进入后隐藏，在收到检查更新的事件后判断是否提示
        mVersionUpdateImg.setVisibility(View.GONE);

        // The quit dialog is built once here and shown by dispatchKeyEvent on every back press.
        mQuitDialogBuilder = new AlertDialog.Builder(this);
        mQuitDialogBuilder.setTitle(R.string.app_name);
        mQuitDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        mQuitDialogBuilder.setMessage(R.string.string_dialog_quit_app);
        mQuitDialogBuilder.setPositiveButton(R.string.string_dialog_yes,
                new DialogInterface.OnClickListener() {

                    // Records and syncs the exit touch event, silences the voice notification and
                    // player, and clears voice data. It then opens the launcher before killing the
                    // process, so the user lands on the home screen instead of a blank task.
                    public void onClick(DialogInterface dialog, int which) {
                        // 保存退出事件；

                        MTTouchHistoryUtil.getInstance(MTMyActivity.this).saveTouchEvent(Integer.valueOf(1001), "exit");

                        // 同步历史轨迹到远程服务器，然后退出；
                        MTTouchHistoryUtil.getInstance(MTMyActivity.this).syncTouchListToRemote();
                        final Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        //停止通知栏播放音频
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(VoiceDataInstance.getInstance().getNotificationFlags());
                        if (VoiceDataInstance.getInstance().getiMusic() != null) {
                            VoiceDataInstance.getInstance().getiMusic().cancel();
                        }
                        //清除所有保存的数据
                        VoiceDataInstance.getInstance().clearAllDatas();


                        startActivity(intent);
                        android.os.Process.killProcess(android.os.Process
                                .myPid());

                    }
                });
        mQuitDialogBuilder.setNegativeButton(R.string.string_dialog_no,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // Only the opened state is used: each time the drawer opens, the unread count is
        // refreshed.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                initNumberView();
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }
        });
        // DrawerMenuListAdapter's array order defines the positions below. Reordering MENU_TITLE
        // or MENU_ICON means reordering these cases too.
        mLvMenu.setAdapter(new DrawerMenuListAdapter());

        mLvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                switch (position) {
                    case 0:
                        startActivity(new Intent(MTMyActivity.this, MTAppSettingActivity.class));
                        break;
                    case 1:
                        try {
                            // Opens this package's store page. ActivityNotFoundException covers
                            // devices with no app that handles market URIs, and then only a toast
                            // appears.
                            Uri uri = Uri.parse("market://details?id="
                                    + getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(MTMyActivity.this,
                                    "请先安装android应用商店!", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2://摇钱树介绍
                        startAct(MTAboutMoneytreeActivity.class);
                        break;
                    case 3:// 应用评分
                        // Opening the collection page needs a login. Otherwise the shared login
                        // dialog shows, and isLogin has already set MTConst.ISCLICK.
                        if (isLogin()) {
                            startAct(MTNewsCollectionActivity.class);
                        } else {// 没有登录
                            getmLoginDialog().show();
                        }

                        break;
                    case 4: // 免责条款
                        startAct(MTExceptionsActivity.class);
                        overridePendingTransition(
                                R.anim.come_from_right,
                                R.anim.move_to_left);
                        break;
                    case 5: // 投诉电话
                        // ACTION_CALL starts the call directly instead of opening the dialer for
                        // confirmation.
                        Intent intentPhone = new Intent(
                                Intent.ACTION_CALL, Uri
                                .parse("tel:000-00000000"));
                        intentPhone
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(intentPhone);

                        break;
                    default:
                        break;
                }
            }
        });
        // The app name and version name are joined with no separator between them.
        mTvVersionName.setText(getResources().getString(R.string.app_name)
                + MTConst.getAppVersionName(this));
    }

    @Override
    protected void onResume() {
        // Starts MTCommonPlate's periodic task, which onPause cancels, so the refresh runs only
        // while this screen is in front. updateDrawer reflects any login or logout done on another
        // screen.
        super.onResume();
        //支持MTStockFuntion里面的定时刷新
        MTCommonPlate.getInstance().startTask();
        updateDrawer();
        // Back from a login started on the me tab (isLogin() set ISCLICK there): the tab shows the user's page.
        if (MTConst.ISCLICK && ((RadioGroup) mMainRadioFunctionLinear).getCheckedRadioButtonId() == R.id.my_yqs
                && MTUserInfoManager.getInstance(this).haveLogined()) {
            MTConst.ISCLICK = false;
            changeFragment(getMoneytreeFragment(), R.id.fragmentRoot);
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        //支持MTStockFuntion里面的定时刷新
        MTCommonPlate.getInstance().cancelTask();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // PAGE_INDEX selects a tab as in changeToSpecifiedPage. The default -1 means the extra is
        // absent and the current tab stays.
        super.onNewIntent(intent);
        int index = intent.getIntExtra(PAGE_INDEX, -1);
        if (index != -1) {
            changeToSpecifiedPage(index);
        }
    }

    //首页
    private MTHomeFragment getMTStockFuntionsFragment() {
        // getFragment looks fragments up by tag. Each tag here equals the class's simple name,
        // which is the tag initFragment gives, so the home fragment added at start-up is found,
        // not duplicated.
        return getFragment("MTHomeFragment", MTHomeFragment.class,
                R.id.fragmentRoot);
    }

    //行情
    private MTMarketFragment getMarketFragment() {
        return getFragment("MTMarketFragment", MTMarketFragment.class,
                R.id.fragmentRoot);
    }

    //自选
    private MTFavoriteFragment getOptionalFragment() {
        return getFragment("MTFavoriteFragment", MTFavoriteFragment.class,
                R.id.fragmentRoot);
    }

    //摇钱树
    private MTMoneytreeFragment getMoneytreeFragment() {
        return getFragment("MTMoneytreeFragment", MTMoneytreeFragment.class,
                R.id.fragmentRoot);
    }

    //24小时行情(24)
    private MTTop24Fragment getTop24Fragment() {
        // Looks up by simple class name, the tag initFragment used. A new instance with the fixed
        // news address is built only when no fragment with that tag exists.
        MTTop24Fragment fg = (MTTop24Fragment) getSupportFragmentManager()
                .findFragmentByTag(MTTop24Fragment.class.getSimpleName());
        if (fg == null) {
            fg = MTTop24Fragment.getInstance("http://cms.example/h/toNews?view=moneytree");
        }
        return fg;
    }

    //未登录时显示
    private MTNotLoginFragment getNotLoginFragment() {
        return getFragment("MTNotLoginFragment", MTNotLoginFragment.class,
                R.id.fragmentRoot);
    }


    //数据(news)
    private MTNewsFragment getMTNewsFragment() {
        return getFragment("MTNewsFragment", MTNewsFragment.class,
                R.id.fragmentRoot);
    }

    /**
     * 跳转到个人信息页
     */
    public void toMTUserInfoActivity() {
        // Logged in: open the profile page for a result so the header can refresh on return.
        // Otherwise open the login page.
        if (isLogin()) {//已登录
            Intent intent = new Intent(this, MTUserInfoActivity.class);
            startActivityForResult(intent, REQ_CHANGE_USER_PAGE);
        } else {// 没有登录去登陆页面
            startAct(MTLoginActivity.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are not checked. Any return under REQ_CHANGE_USER_PAGE reloads the
        // nickname and avatar.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CHANGE_USER_PAGE: {// 从个人信息页返回，修改了昵称等信息需要重新初始化数据
                // 刷新用户信息；
                initNickName();
                initAvatar();
            }
            break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {

        // The five tab ids fall through to one call that switches both the checked tab and the
        // fragment.
        int viewId = v.getId();
        switch (viewId) {

            /** 首页 **/
            case R.id.homepage:
                /** 自选 **/
            case R.id.optional:
                /** 行情 **/
            case R.id.market:
                /** 摇钱树 **/
            case R.id.money:
                /** 资讯 **/
            case R.id.info:

                checkedTabsChange(viewId);
                break;
            case R.id.iv_exit:// 退出当前账户
                // The logout dialog opens only for a logged-in user. Otherwise a toast says the
                // user is not logged in.
                if (isLogin()) {
                    MTLogoutDialog dialog = new MTLogoutDialog(this,
                            R.style.LoginDialog);
                    dialog.show();
                } else {
                    showToast(R.string.string_toast_not_login);
                }
                break;
            case R.id.iv_head_portrait:// 跳转到个人信息activity
                toMTUserInfoActivity();

                break;
            case R.id.iv_msg:// 跳转到消息activity
                if (isLogin()) {//已登录

                    getmTouchHistoryUtil().saveTouchEvent(Integer.valueOf(1001), "messageList");
                    startActivity(new Intent(this, UserMessageActivity.class));
                } else {// 没有登录
                    showToast(R.string.string_toast_not_login);
                }
                break;
            case R.id.tv_user_nick:// 跳转到个人信息activity
                toMTUserInfoActivity();//这里是 我的资料；
                break;

            default:
                break;
        }
    }

    /**
     * Unlike checkedTabsChange, this does not move mLastCheckLinear; only the "me" tab clears its check.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Every branch except my_yqs and news clears MTConst.ISCLICK. my_yqs leaves it raised by
        // isLogin, so onResume can switch to the user page after the login flow returns.
        switch (checkedId) {

            case R.id.homepage:

                changeFragment(getMTStockFuntionsFragment(), R.id.fragmentRoot);
                MTConst.ISCLICK = false;

                break;

            case R.id.market:// 行情

                changeFragment(getMarketFragment(), R.id.fragmentRoot);
                MTConst.ISCLICK = false;


                break;

            case R.id.my_money://24小时行情
                changeFragment(getTop24Fragment(), R.id.fragmentRoot);
                MTConst.ISCLICK = false;

                break;

            case R.id.optional:// 自选

                changeFragment(getOptionalFragment(), R.id.fragmentRoot);
                MTConst.ISCLICK = false;

                break;

            case R.id.my_yqs:
                // Shows the not-logged-in page or the user page according to current login state,
                // then records a myPage touch event either way.
                lastCheckedRestore();
                if (!isLogin()) {
                    changeFragment(getNotLoginFragment(), R.id.fragmentRoot);
                }else{
                    changeFragment(getMoneytreeFragment(), R.id.fragmentRoot);
                }

                mTouchHistoryUtil.saveTouchEvent(Integer.valueOf(1001), "myPage");
                break;
            case R.id.news:
                changeFragment(getMTNewsFragment(), R.id.fragmentRoot);
                break;
            default:
                break;
        }
    }

    private void initPrivilege(List<Privilege> inputPrivileges) {

        // Duplicates are removed and the list sorted by id descending before any icon is placed.
        List<Privilege> privilege = arrangePrivileges(inputPrivileges);

        mRlPrivilegeContainer.removeAllViews();
        // No privileges: one 72×72 design-pixel icon for images[6] at the top-left.
        if (privilege == null || privilege.size() == 0) {
            final ImageView image = new ImageView(this);
            image.setImageResource(images[6]);
            final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    GP(72), GP(72));
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.leftMargin = 0;
            image.setLayoutParams(lp);
            mRlPrivilegeContainer.addView(image);
        } else {
            for (int i = 0; i < privilege.size(); i++) {
                ImageView image = new ImageView(this);
                // With more than one privilege, the entry with id "1" still gets a slot but no
                // image, leaving a blank cell in the grid.
                if (privilege.size() > 1 && "1".equals((privilege.get(i).getId()))) {
                } else {
                    image.setImageDrawable(getIcon(privilege.get(i).getId()));
                }
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(GP(72),
                        GP(72));
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // Six icons per row, 87 design pixels apart. Example: i = 7 moves to the second
                // row (top margin 87) at left 87 × (7 − 6) = 87.
                lp.leftMargin = GP(87) * i;
                if (i > 5) {
                    lp.topMargin = GP(87);
                    lp.leftMargin = GP(87) * (i - 6);
                }
                // The view id is the list position, so ids run 0, 1, 2 in sorted order.
                image.setId(i);
                image.setLayoutParams(lp);
                mRlPrivilegeContainer.addView(image);

            }

        }

    }

    /**
     * Icons indexed by privilege type. initPrivilege reads index 6 for the empty case.
     */
    private int[] images = {
            R.drawable.type_stock,//A股
            R.drawable.right_diagnosis,//智能诊股
            R.drawable.right_screen,//条件选股
            R.drawable.right_stocks,//精品股票推荐
            R.drawable.type_future,//期货
            R.drawable.type_spot,//外汇
            R.drawable.icon_normal_consumer,//非摇钱树用户
            R.drawable.right_organization//机构商
    };

    /**
     * Keeps the first entry for each id in input order, then sorts. Example: ids [3, 1, 3, 5]
     * become [3, 1, 5], then [5, 3, 1]. Comparison is by string equality on getId, so "01" and "1"
     * both survive.
     */
    private List<Privilege> arrangePrivileges(List<Privilege> inputPrivileges) {
        List<Privilege> privileges = new ArrayList<Privilege>();
        for (int i = 0; i < inputPrivileges.size(); i++) {
            boolean isContains = false;
            final String id = inputPrivileges.get(i).getId();
            for (int j = 0; j < privileges.size(); j++) {
                final String tempid = privileges.get(j).getId();
                if (tempid.equals(id)) {
                    isContains = true;
                    break;
                }
            }
            if (!isContains) {
                privileges.add(inputPrivileges.get(i));
            } else {
                continue;
            }
        }
        return privileges = sortPrivileges(privileges);
    }

    private List<Privilege> sortPrivileges(List<Privilege> privileges) {

        // Sorts the given list in place and returns the same list object.
        Collections.sort(privileges, mComparator);
        return privileges;
    }

    private void updateDrawer() {
        // Logged out: the privilege icons are cleared, the default head image and login prompt are
        // shown, and the exit icon is hidden. Logged in: the avatar and nickname are reloaded.
        if (isLogin()) {
            MTUserInfoManager.getInstance(this);
            initAvatar();
            initNickName();
            mIvExit.setVisibility(View.VISIBLE);
        } else {
            mRlPrivilegeContainer.removeAllViews();
            mIvHeadPortrait.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_head));
            mIvExit.setVisibility(View.GONE);

            mTvUserNick.setText("请登录");
        }
    }


    private AlertDialog.Builder mQuitDialogBuilder;

    public void openDraser() {
        // Opens the drawer from the left edge.
        mDrawerLayout.openDrawer(Gravity.LEFT);
    }

    public boolean isLogin() {
        // Besides answering, a false result sets MTConst.ISCLICK to true. This method never sets
        // it to false, so every caller, including drawer and header checks, can arm the post-login
        // switch in onResume.
        Boolean haveLogin = MTUserInfoManager.getInstance(this).haveLogined();
        if (!haveLogin) {
            MTConst.ISCLICK = true;
        }
        return haveLogin;
    }

    public void showTest() {
        // Shows the user page directly only when MTActivity reports test mode.
        if (MTActivity.ismIsTest()) {
            changeFragment(getMoneytreeFragment(), R.id.fragmentRoot);
        }
    }


    /**
     * Fixed six-row menu. getView inflates a new row every time and sizes it with AutoUtils.
     * getItem and getItemId carry no data, so the click listener works by position alone.
     */
    private class DrawerMenuListAdapter extends BaseAdapter {

        public final int[] MENU_TITLE = new int[]{
                R.string.string_system_setting,
                R.string.string_software_score,
                R.string.string_about,
                R.string.string_app_grade,
                R.string.string_exclusion_clause,
                R.string.string_tousu_phone_num
        };

        private final int[] MENU_ICON = new int[]{
                R.drawable.menu_setting,
                R.drawable.menu_score,
                R.drawable.menu_about,
                R.drawable.menu_grade,
                R.drawable.menu_clause,
                R.drawable.tousuphonenum
        };

        @Override
        public int getCount() {
            return MENU_TITLE.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(MTMyActivity.this).inflate(
                    R.layout.item_list_menu, parent, false);

            ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
            TextView title = (TextView) view.findViewById(R.id.tv_title);

            icon.setImageDrawable(getResources().getDrawable(
                    MENU_ICON[position]));

            title.setText(MENU_TITLE[position]);
            AutoUtils.autoSize(view);
            return view;
        }
    }


    public static Drawable getIcon(String index) {
        // Reads mainmenu.json from the current H5 folder and takes the userLevel entry at the
        // numeric index. It decodes that file relative to getNaviPathImage. Example: index "2"
        // reads icons.get(2). A non-numeric or out-of-range index is caught as RuntimeException
        // and returns null. A null JSON result, a missing list or an empty entry also returns
        // null.
        Drawable drawable = null;
        String path = getNaviPath();
        MTFileUtil.chmodReadAndWrite(path);
        String jsonData = MTFileUtil.readStringFromeFile(path);
        MainmenuJson mainmenu = JSON.parseObject(jsonData,
                MainmenuJson.class);
        if (mainmenu == null) {
            MTLog.i(TAG, "mainmenu is null");

        } else {
            List<String> icons = mainmenu.getUserLevel();
            if (icons != null) {
                String iconPath = null;
                try {
                    iconPath = icons.get(Integer.parseInt(index));
                } catch (RuntimeException e) {
                    MTLog.i(TAG, "parse path exception");
                    return drawable;
                }
                if (iconPath.equals("")) {
                    MTLog.i(TAG, "target path icons is null");
                } else {
                    drawable = convertBitmap2Drawable(BitmapFactory
                            .decodeFile(getNaviPathImage() + iconPath));
                }
            }
        }
        return drawable;
    }

    /**
     * @param bitmap
     * @return
     */
    public static Drawable convertBitmap2Drawable(Bitmap bitmap) {

        // Wraps the bitmap in a BitmapDrawable built without a Resources argument.
        BitmapDrawable bd = new BitmapDrawable(bitmap);

        return bd;
    }

    private static String getNaviPath() {
        // Path is the parent of the files directory, then www, then the H5_VERSION preference,
        // then mainmenu.json. The www folder is created if missing. When H5_VERSION is absent,
        // string concatenation inserts the text null as the folder name.
        final Context application = MTMoneyTreeApplication.getApplication();
        String appDirPath = application.getFilesDir().getParent();
        String dirPath = appDirPath + File.separator + "www";

        new File(dirPath).mkdirs();
        MTFileUtil.chmodReadAndWrite(dirPath);
        SharedPreferences sp = application.getSharedPreferences(
                application.getPackageName(), Context.MODE_PRIVATE);
        final String nowVersion = sp.getString("H5_VERSION", null);

        return dirPath + File.separator + nowVersion + File.separator
                + MAINMENU_JSON;

    }

    /**
     * Same folder as getNaviPath, ending in a separator so an icon path from the menu JSON can be
     * appended directly.
     */
    private static String getNaviPathImage() {
        final Context application = MTMoneyTreeApplication.getApplication();
        String appDirPath = application.getFilesDir().getParent();
        String dirPath = appDirPath + File.separator + "www";

        new File(dirPath).mkdirs();
        MTFileUtil.chmodReadAndWrite(dirPath);
        SharedPreferences sp = application.getSharedPreferences(
                application.getPackageName(), Context.MODE_PRIVATE);
        final String nowVersion = sp.getString("H5_VERSION", null);

        return dirPath + File.separator + nowVersion + File.separator;

    }


    public void onFirstLoad() {
        // Shows the drawer layout hidden while the welcome pager was up, then runs the
        // once-per-version disclaimer check.
        mDrawerLayout.setVisibility(View.VISIBLE);
        showExceptions();
    }

    private void showExceptions() {
        // Opens the disclaimer popup and then writes false under the version key with commit,
        // which is synchronous. It appears only once per version name.
        if (this.isFirstLogin()) {
            Intent intent = new Intent();
            intent.setClass(this, MTExceptionsPopupWindow.class);
            startActivity(intent);
            SharedPreferences.Editor e = mSharedPreferences.edit();
            e.putBoolean(IS_FIRST_LOAD, false);
            e.commit();
        }

    }

    private boolean isFirstLogin() {
        // Defaults to true, so a key never written counts as a first load.
        boolean isFirstLoad = mSharedPreferences.getBoolean(IS_FIRST_LOAD,
                true);
        return isFirstLoad;
    }

    /**
     * 捕获back键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean bRevet = true;
        // On the 24-hour tab, the Top24 fragment gets the first chance at every key event, down
        // and up alike. A true return from its onKeyDown consumes the event here.
        if (mLastCheckLinear == mMoney) {
            if (getTop24Fragment() != null && getTop24Fragment().onKeyDown()) {
                // 不处理dispatchKeyEvent方法，由当前fragment处理事件；
                bRevet = true;
            } else {
                // Back's ACTION_DOWN opens the quit dialog and is consumed. Its ACTION_UP and all
                // other keys go on to the default dispatch.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    mQuitDialogBuilder.show();
                } else {
                    bRevet = super.dispatchKeyEvent(event);
                }
            }
        } else {

            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                mQuitDialogBuilder.show();
            } else {
                bRevet = super.dispatchKeyEvent(event);
            }
        }
        return bRevet;
    }

    protected void initFragment(int resId, Fragment fg1, Fragment fg2) {
        // One transaction adds both fragments, tagged with their simple class names so the getters
        // find them later. fg1 is shown and fg2 is hidden. commitAllowingStateLoss does not throw
        // if state was already saved.
        getSupportFragmentManager().beginTransaction()
                .add(resId, fg1, fg1.getClass().getSimpleName())
                .add(resId, fg2, fg2.getClass().getSimpleName()).hide(fg2)
                .show(fg1).commitAllowingStateLoss();
    }

    public void changeToHomePage() {
        // Same as tapping the home tab: it moves the checked CheckBox and the fragment together.
        checkedTabsChange(R.id.homepage);
    }

    public static final String PAGE_INDEX = "pageIndex";

    /**
     * 改变到制定的tab页面,pageIndex为：
     * 0, 1, 2  含义依次为：首页，自选，行情
     */
    public void changeToSpecifiedPage(int pageIndex) {
        switch (pageIndex) {
            case 0:
                checkedTabsChange(R.id.homepage);
                break;
            case 1:
                checkedTabsChange(R.id.optional);
                break;
            case 2:
                checkedTabsChange(R.id.market);
                break;

        }
    }

    public void checkedTabsChange(int id) {
        // Unchecks the CheckBox of the tab being left before the new one is chosen.
        lastCheckedRestore();
        // Unchecks the "me" tab; unchecking calls the listener with its id, so it is left out meanwhile.
        ((RadioGroup) mMainRadioFunctionLinear).setOnCheckedChangeListener(null);
        ((RadioGroup) mMainRadioFunctionLinear).clearCheck();
        ((RadioGroup) mMainRadioFunctionLinear).setOnCheckedChangeListener(this);
        switch (id) {
            case R.id.homepage:
                mLastCheckLinear = mHomePage;
                changeFragment(getMTStockFuntionsFragment(), R.id.fragmentRoot);
                MTConst.ISCLICK = false;
                break;
            case R.id.optional:
                mLastCheckLinear = mOptional;
                changeFragment(getOptionalFragment(), R.id.fragmentRoot);
                MTConst.ISCLICK = false;
                break;
            case R.id.market:// 行情
                mLastCheckLinear = mMarket;
                changeFragment(getMarketFragment(), R.id.fragmentRoot);
                MTConst.ISCLICK = false;
                break;
            case R.id.money:// 24小时行情
                mLastCheckLinear = mMoney;
                changeFragment(getTop24Fragment(), R.id.fragmentRoot);
                MTConst.ISCLICK = false;
                break;
            // The news tab, like the unknown-id default, leaves MTConst.ISCLICK unchanged. For an
            // unknown id, mLastCheckLinear stays the same and is checked again.
            case R.id.info:
                mLastCheckLinear = mInfo;
                changeFragment(getMTNewsFragment(), R.id.fragmentRoot);
                break;
            default:
                break;
        }
        setChecked(mLastCheckLinear);

    }

    /**
     * Checks every direct CheckBox child of the view. Nested children are not searched, and a null
     * or non-group view does nothing.
     */
    private void setChecked(View v) {
        if (v != null && v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (((ViewGroup) v).getChildAt(i) instanceof CheckBox) {
                    ((CheckBox) ((ViewGroup) v).getChildAt(i)).setChecked(true);
                }
            }
        }
    }

    /**
     * Mirror of setChecked for the current tab: unchecks its direct CheckBox children so only one
     * tab appears selected.
     */
    private void lastCheckedRestore() {

        if (mLastCheckLinear != null) {
            for (int i = 0; i < mLastCheckLinear.getChildCount(); i++) {
                if (mLastCheckLinear.getChildAt(i) instanceof CheckBox) {
                    ((CheckBox) mLastCheckLinear.getChildAt(i)).setChecked(false);
                }
            }
        }
    }


    private void guideCustomerGrade() {
        // Created once, with the package-named preference file. Each call asks it to decide
        // whether to show its dialog.
        if (mGradeManager == null) {
            mGradeManager = new MTGradeManager(this, getSharedPreferences(
                    getPackageName(), Context.MODE_PRIVATE));

        }
        mGradeManager.invokeDialog();
    }

    public MTLoginDialog getmLoginDialog() {
        return mLoginDialog;
    }


    public MTTouchHistoryUtil getmTouchHistoryUtil() {
        return mTouchHistoryUtil;
    }


    @Override
    public void searchStock() {
        // Opens search with a slide-up animation and records a searchPage touch event.
        startActivity(new Intent(this, MTSearchActivity.class));
        overridePendingTransition(R.anim.come_from_bottom,
                R.anim.hold);
        mTouchHistoryUtil.saveTouchEvent(Integer.valueOf(1001), "searchPage");
    }

    @Override
    public void howToVisibleTitleContent(TextView loginTv, ImageView userLevelImg) {
        // Both branches refresh the push alias. Logged in: the login text is hidden and the level
        // icon is shown. Example: uIconLv 3 reads entry 3 of the menu JSON's userLevel list. A
        // null drawable hides the icon instead of leaving it empty.
        if (isLogin()) {
            MTPushManager.setDeviceIdAlias();
            loginTv.setVisibility(View.GONE);
            userLevelImg.setVisibility(View.VISIBLE);
            final int userLevel = MTUserInfoManager.getInstance(this).getUIconLv();
            Drawable drawable;
            if (userLevel != 0) {
                drawable = MTMyActivity.getIcon(String.valueOf(userLevel));
            } else {
                //普通用户
                drawable = MTMyActivity.getIcon(String.valueOf("0"));
            }
            if (drawable != null) {
                userLevelImg.setBackground(drawable);
            } else {
                userLevelImg.setVisibility(View.GONE);
            }
        } else {
            MTPushManager.setDeviceIdAlias();
            loginTv.setVisibility(View.VISIBLE);
            userLevelImg.setVisibility(View.GONE);
        }

    }

    @Override
    public void startStockDetail(int marketId, String stockCode, String stockName) {

        // The stock is passed through the shared MTCacheStock singleton, cleared first, not
        // through intent extras. MTDetailActivity therefore sees only the values set here.
        final MTCacheStock cacheStock = MTCacheStock.getInstance();
        cacheStock.clear();
        cacheStock.setId(stockCode);
        cacheStock.setName(stockName);
        cacheStock.setMarketId(marketId);

        final Intent intent = new Intent(MTMyActivity.this, MTDetailActivity.class);
        startActivity(intent);
    }

    // ///////判断是否为快速点击
    private boolean isFastClick() {
        // Example: a down at t=1000 is accepted and stored. One at 1200 is 200 ms later and counts
        // as fast, without moving the stored time. One at 1350 is 350 ms after 1000 and is
        // accepted. The window always counts from the last accepted touch.
        boolean flag = false;
        if ((System.currentTimeMillis() - mFastClickLastTime) < 300) {
            flag = true;
        } else {
            mFastClickLastTime = System.currentTimeMillis();
        }

        return flag;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is filtered. isFastClick runs before mbNoFastClick is tested, so the
        // timestamp keeps updating even while filtering is off.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isFastClick() && mbNoFastClick) {
                // A rejected down is reported as handled, so no view receives it.
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void avoidFastClick(boolean b) {
        // Fragments turn fast-touch filtering on (true) or off (false).
        mbNoFastClick = b;

    }


    public void initUpdateListener() {
        mVersionLinearLayout = (LinearLayout) findViewById(R.id.version_hint_linear);
        // The version row opens the update popup (POPUP_TYPE 0) only while the update badge is
        // shown. showUpdate makes it visible.
        mVersionLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mVersionUpdateImg.isShown()) {
                    Intent intent = new Intent();
                    intent.putExtra("POPUP_TYPE", 0);
                    intent.setClass(MTMyActivity.this, MTMoreContentSelectPopupWindow.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isFirstGuide) {
            SavePreferenceUtil.getBooleanDefaultTrue(getApplicationContext(), "GUIDE_HOME_1");
            // Both guide flags default to true. They become false when the background of guide 1
            // or guide 2 is tapped.
            boolean guide1 = SavePreferenceUtil.getBooleanDefaultTrue(getApplicationContext(), "GUIDE_HOME_1");
            boolean guide2 = SavePreferenceUtil.getBooleanDefaultTrue(getApplicationContext(), "GUIDE_HOME_2");

            // Once either guide has been dismissed, later focus changes stop checking. This pass
            // still goes on below.
            if (!guide1 || !guide2) {
                isFirstGuide = false;
            }

            // Waits for a focus change with the drawer layout visible, so nothing shows over the
            // welcome pager. Either flag still true starts from guide 1. mDialog1 being null
            // limits this to one start per activity.
            if ((guide1 || guide2) && mDrawerLayout.getVisibility() == View.VISIBLE) {
                if (mDialog1 == null) {
                    isFirstGuide = false;
                    startHomeGuide1();
                }

            }


        }
    }

    boolean isFirstGuide = true;
    MTGuideDialog mDialog1;

    @SuppressLint("NewApi")
    public void startHomeGuide1() {
        int[] money = new int[2];
        mMoney.getLocationOnScreen(money);
        money[1] -= ScreenUtils.getStatusBarHeight(this);
        if (mDialog1 == null) {
            mDialog1 = new MTGuideDialog(this, R.style.guideDialog);
        }

        // The background tap records guide 1 as seen and moves straight on to guide 2. The
        // listener is set again on every call.
        mDialog1.setBgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SavePreferenceUtil.save(getApplicationContext(), "GUIDE_HOME_1", false);
                mDialog1.cancel();
                startHomeGuide2();
            }
        });

        // The transparent box takes the tab's exact size, so the red icon sits over the real tab.
        int w = mMoney.getWidth();
        int h = mMoney.getHeight();

        LinearLayout linear = new LinearLayout(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
        linear.setLayoutParams(lp);
        linear.setBackgroundColor(0x00000000);
        linear.setGravity(Gravity.CENTER);
        ImageView img = new ImageView(this);
        RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams(GP(108), GP(108));
        img.setLayoutParams(imgLp);
        img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.red_money));
        linear.addView(img);

        mDialog1.setView(linear, money[0], money[1], lp);
        ImageView hintImg = new ImageView(this);
        RelativeLayout.LayoutParams hintImgLp = new RelativeLayout.LayoutParams(GP(82), GP(116));
        hintImg.setLayoutParams(hintImgLp);
        MTViewTools.readDrawabelGc(hintImg, R.drawable.home_guide_shou1);

        mDialog1.setView(hintImg, money[0] + GP(100), money[1] - GP(116), hintImgLp);

        ImageView textImg = new ImageView(this);
        RelativeLayout.LayoutParams textImgLp = new RelativeLayout.LayoutParams(GP(1012), GP(53));
        textImg.setLayoutParams(textImgLp);
        MTViewTools.readDrawabelGc(textImg, R.drawable.home_guide_text1);

        mDialog1.setView(textImg, GP(34), money[1] - GP(116) - GP(53) - GP(35), textImgLp);

        ImageView btnImg = new ImageView(this);
        RelativeLayout.LayoutParams btnImgLp = new RelativeLayout.LayoutParams(GP(312), GP(102));
        btnImg.setLayoutParams(btnImgLp);
        MTViewTools.readDrawabelGc(btnImg, R.drawable.guide_realize);

        mDialog1.setView(btnImg, GP(384), money[1] - GP(116) - GP(53) - GP(35) - GP(224), btnImgLp);
        mDialog1.show();
    }

    MTGuideDialog mDialog2;

    @SuppressLint("NewApi")
    public void startHomeGuide2() {

        if (mDialog2 == null) {
            mDialog2 = new MTGuideDialog(this, R.style.guideDialog);
        }
        mDialog2.setBgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records guide 2 as seen and closes both guide dialogs if guide 1 is still open.
                SavePreferenceUtil.save(getApplicationContext(), "GUIDE_HOME_2", false);
                mDialog2.cancel();
                if (mDialog1 != null) {
                    mDialog1.cancel();
                }
            }
        });
        int[] info = new int[2];
        mInfo.getLocationOnScreen(info);
        info[1] -= ScreenUtils.getStatusBarHeight(this);
        int w = mInfo.getWidth();
        int h = mInfo.getHeight();
        LinearLayout linear = new LinearLayout(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
        linear.setLayoutParams(lp);
        linear.setBackgroundColor(0x00000000);
        linear.setGravity(Gravity.CENTER_HORIZONTAL);
        linear.setOrientation(LinearLayout.VERTICAL);
        View view1 = new View(this);
        RelativeLayout.LayoutParams view1Lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, GP(18));
        view1.setLayoutParams(view1Lp);
        linear.addView(view1);
        ImageView img = new ImageView(this);
        RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams(GP(64), GP(64));
        imgLp.setMargins(0, GP(18), 0, 0);
        img.setLayoutParams(imgLp);
        img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.red_news));
        linear.addView(img);

        final View view2 = new View(this);
        final RelativeLayout.LayoutParams view2Lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, GP(8));
        view2.setLayoutParams(view2Lp);
        linear.addView(view2);
        TextView tv = new TextView(this);
        RelativeLayout.LayoutParams tvLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(tvLp);
        tv.setText(getResources().getString(R.string.string_info));
        // GP already yields device pixels, so the size is set in raw pixels (COMPLEX_UNIT_PX).
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, GP(36));
        tv.setBackgroundColor(0x00000000);
        tv.setTextColor(Color.parseColor("#fc3443"));
        linear.addView(tv);

        mDialog2.setView(linear, info[0], info[1], lp);
        ImageView hintImg = new ImageView(this);
        RelativeLayout.LayoutParams hintImgLp = new RelativeLayout.LayoutParams(GP(86), GP(104));
        hintImg.setLayoutParams(hintImgLp);
        MTViewTools.readDrawabelGc(hintImg, R.drawable.home_guide_shou2);

        mDialog2.setView(hintImg, info[0], info[1] - GP(104), hintImgLp);

        ImageView textImg = new ImageView(this);
        RelativeLayout.LayoutParams textImgLp = new RelativeLayout.LayoutParams(GP(1012), GP(53));
        textImg.setLayoutParams(textImgLp);
        MTViewTools.readDrawabelGc(textImg, R.drawable.home_guide_text2);

        mDialog2.setView(textImg, GP(34), info[1] - GP(104) - GP(53) - GP(34), textImgLp);

        ImageView btnImg = new ImageView(this);
        RelativeLayout.LayoutParams btnImgLp = new RelativeLayout.LayoutParams(GP(312), GP(102));
        btnImg.setLayoutParams(btnImgLp);
        MTViewTools.readDrawabelGc(btnImg, R.drawable.guide_realize);

        mDialog2.setView(btnImg, GP(384), info[1] - GP(104) - GP(53) - GP(34) - GP(224), btnImgLp);
        mDialog2.show();
    }

    /**
     * Resizes the first child, when it is a CheckBox, to the given design-pixel size. It keeps its
     * existing LinearLayout parameters otherwise.
     */
    public void restoreCheckBox(LinearLayout linear, int width, int height) {
        if (linear.getChildAt(0) != null && linear.getChildAt(0) instanceof CheckBox) {
            CheckBox cb = (CheckBox) linear.getChildAt(0);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cb
                    .getLayoutParams();
            lp.width = GP(width);
            lp.height = GP(height);
            cb.setLayoutParams(lp);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }


    /**
     * 更新通知提示条
     */
    public void showUpdate() {
        // MTUpdateHelper.updateFlag is static and cleared before showing, so the prompt appears
        // once per process. A later UpdateEvent only shows it again if the flag is set again.
        if (MTUpdateHelper.updateFlag) {
            MTUpdateHelper.updateFlag = false;//只提示一次;
            if (mUpdateView == null) {
                mUpdateView = new UpdateView(this, new UpdateView.clickListenerPos() {

                    @Override
                    public void clickLisPos(int i) {
                        // Only button value 1 opens the app store for this package. Any other
                        // value just leaves the view to close.
                        switch (i) {
                            case 1:
                                //调用更新应用
                                MTUpdateHelper.openApplicationMarket(getPackageName());
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
            mUpdateView.setDes(MTUpdateHelper.UPDATE_TIPS);
            mUpdateView.show();
            // Showing the badge also enables the version row's click in initUpdateListener.
            mVersionUpdateImg.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate, so no events reach a destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void LaunchEvent(LaunchStickEvent lanuchEvent) {
        getIntentDatas(lanuchEvent.getmUri());
        getMTStockFuntionsFragment().initWebReq();
    }

    @Subscribe(sticky = true)
    public void LaunchStickEvent(LaunchStickEvent lanuchEvent) {
        getIntentDatas(lanuchEvent.getmUri());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent event) {
        showUpdate();
    }

}
