/*
 * Builds the home screen: three market index tiles, a header bar with login, user level and search
 * actions, a grid of up to seven function shortcuts plus a trailing "more" cell, and a list of
 * live messages fetched from the network. onCreateView builds and wires the views only once. Later
 * calls reuse that hierarchy after detaching the cached root from its old parent. Network results
 * arrive on the main thread through Rx. DataCheck threads and EventBus events run off the main
 * thread and post their grid or market refreshes to MTMyHandler, which holds the fragment only
 * weakly. The EventBus registration made in onCreate is released in onDestroy.
 */
package com.ixrelor.moneytree.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTLoginActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.MTMoneyActivity;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.adapter.SimpleBaseAdapter;
import com.ixrelor.moneytree.bean.events.UpdateTaskEvent;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.fragment.MTH5BaseFragment;
import com.ixrelor.moneytree.fragment.favorite.FavoriteLayuout;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.fragment.views.IHomeMethod;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.LiveMsg;
import com.ixrelor.moneytree.model.mainmenu.MainMenu;
import com.ixrelor.moneytree.model.mainmenu.MainmenuItems;
import com.ixrelor.moneytree.model.threeBan.MTCommonPlate;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.SavePreferenceUtil;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.view.MTElasticScrollView;
import com.ixrelor.moneytree.view.MTItemViewMarket;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTUpgradeDialog;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 首页界面 -- 首页
 *
 */
public class MTHomeFragment extends MTH5BaseFragment implements FragmentHeadView.onFragmentHeadTouch,
        View.OnClickListener {

    /**
     * Root view returned by onCreateView. It is kept across view recreation, so the same hierarchy
     * is reattached instead of inflated again.
     */
    private View mMainView;
	/**头部栏滑动父容器*/
    private MTElasticScrollView mElasticScrollView;
	/**内容*/
	private LinearLayout mContentView;
    /**
     * Refreshed from getUserInfo by initModel and getLightType.
     */
    private MTUserInfoManager mUserInfo = null;
    /**具体内容界面*/
    private LinearLayout mTitleContent;
    /**主要目录*/
    private ArrayList<MainmenuItems> mShowFunctionList = new ArrayList<MainmenuItems>();

    /**市场背景*/
    private MTItemViewMarket[] mHomeMarketView = new MTItemViewMarket[3];
    /**头部内容*/
    private FragmentHeadView mFragmentHeadView;
    /**快讯*/
    private LinearLayout  mNewsLinearShow;
    /**
     * Tapping this opens MTMoneyActivity through the host activity's startAct.
     */
    private TextView      mMoreNews;
    /**功能菜单*/
    private MTHomeGridView  mGridDispaly;
    /**
     * Replaced by a new adapter on every REFRESH_FUNCTION_ICON message rather than notified of
     * changes.
     */
    private BaseAdapter   mGridAdpater;
    /*快讯*/
    private MTHomeListView  mListView;
    /**
     * Created in setupView. firstLoadData and startWordLive push each newly parsed list into it
     * through setDats.
     */
    private DispalyNewsAdapter mNewsListAdapter;
    /**
     * Latest parsed live message list. It is null until the first successful response.
     */
    private List<LiveMsg> mWordLiveMsgs;

    private TextView mLoginTv;
    private ImageView mUserLevelImg;
    private IHomeMethod mIHomeMethod;

    private MTUserInfoManager userInfo = null;
    /**
     * Stops a second DataCheck from starting while one runs. It is set on the main thread in
     * startDataCheck and cleared by the worker after it posts its refresh.
     */
    private boolean mIsDataChecking = false;
    
    private MTLoginDialog mLoginDialog;
	private MTUpgradeDialog mUpgradeDialog;

    /**
     * Integer tags put on the header views in setupView and read back in headTouch. CHANNEL_HINT
     * has no case there, so tapping the title does nothing.
     */
    static final int LOGIN = 0, SEARCH = 1, USER_LEVEL = 2, CHANNEL_HINT = 3;
    /**
     * Message codes handled by MTMyHandler.
     */
    public final static int REFRESH_FUNCTION_ICON = 97;
    public final static int REFRESH_THREE_BAN = 98;
    /**
     * Request code passed with the intent that opens the function editing screen from the grid's
     * last cell.
     */
    public final static int FUNCTIONS_REQUEST_CODE = 9;

    /**
     * Host activity cached in onCreateView. It is the context for views, dialogs, intents and
     * transitions.
     */
    private Activity mSelf;
	/**
	 * A new handler is built on each onCreateView. Since that runs on the main thread, messages
	 * are handled there.
	 */
	private MTMyHandler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than onCreateView avoids a second registration when the
        // view is rebuilt, which EventBus rejects with an exception.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must implement IHomeMethod, otherwise this cast throws
        // ClassCastException.
        mIHomeMethod = (IHomeMethod) getActivity();
        mSelf = getActivity();
        // mContentView is null only on the first call. Later calls keep the built views and only
        // detach mMainView, because a view that still has a parent cannot be returned and added
        // again.
        if (mContentView == null) {
            mMainView = inflater.inflate(R.layout.home_page, null);
            mElasticScrollView = (MTElasticScrollView) mMainView.findViewById(R.id.home_page_scroll_view);
            mContentView = (LinearLayout) inflater.inflate(R.layout.fragment_home_page, null);
            mElasticScrollView.addChild(mContentView, 1);
            RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            mMainView.setLayoutParams(pm);
            initModel();
            setupView();
            // initWebReq posts onto mContentView, so it must run after the content layout is
            // inflated above.
            initWebReq();
        } else {
            removeFromParent(mMainView);
        }
		// Rebuilt every time so queued messages target this fragment instance.
		mHandler = new MTMyHandler(this);
        SkinManager.getInstance().injectSkin(mMainView);
        SkinManager.getInstance().injectSkin(mContentView);
        //加载数据
        firstLoadData();
        mIHomeMethod.howToVisibleTitleContent(mLoginTv, mUserLevelImg);
        return mMainView;
    }

    @Override
	public void onResume() {
		super.onResume();
		// isVisible is true only when the fragment is added, not hidden and its view is attached.
		// Resuming while hidden skips the refresh.
		if (isVisible())
		{
			mIHomeMethod.howToVisibleTitleContent(mLoginTv, mUserLevelImg);
			startDataCheck();
		}
	}

    /**
     * Requests five live messages on an IO thread and handles the reply on the main thread. Code
     * "8200" means the result string is parsed into LiveMsg objects and shown. Any other code
     * shows the server message as a toast. Network errors are ignored, so the list keeps its old
     * rows.
     */
    private void firstLoadData() {
        Observable<BaseResp<String>> obsWord = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).
                getSpeUrlService(MTConst.BaseApi.UCS_URL, UserApi.class)
                .getWordLive(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getWordLive(5)));
        obsWord.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResp<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResp<String> stringBaseResp) {
                        if (stringBaseResp.getCode().equals("8200")) {
                            String res = stringBaseResp.getResult();
                            // The cast relies on getBeanList returning an ArrayList.
                            ArrayList<LiveMsg> msgs = (ArrayList<LiveMsg>) FastJSONParser.getBeanList(res, LiveMsg.class);
                            mWordLiveMsgs = msgs;
                            mNewsListAdapter.setDats(mWordLiveMsgs);
                            mNewsListAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast(stringBaseResp.getMsg());
                        }
                    }
                });
        // Runs right after the request is subscribed, not after it answers, because the
        // subscription is asynchronous.
        MTCommonPlate.getInstance().synData();
    }

	public void initModel() {
		mUserInfo = super.getUserInfo();
		super.initH5();
	}

	/**
	 * 处理web2App发起的特定网络请求
	 */
	public void initWebReq() {
	    // post defers the check until after the current main-thread work, once onCreateView has
	    // returned. The getActivity null check covers a fragment that was detached in the
	    // meantime.
	    mContentView.post(new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null) {
                    // The flag is cleared before navigating, so each web-to-app request opens its
                    // function only once.
                    if(((MTMyActivity)getActivity()).isWeb2AppFlag) {
                        ((MTMyActivity)getActivity()).isWeb2AppFlag = false;
                        gotoMainMenu();
                    }
                }
            }
        });
	}

	/**
	 * 根据返回问题。 判断进入功能界面
	 */
	public  void gotoMainMenu() {
		Intent intent ;
		// The stored string holds "&"-separated key=value pairs. For "mode=12&x=1" the split gives
		// "mode=12" and "x=1", and only the mode pair matches, giving id 12. A non-numeric mode
		// value makes Integer.valueOf throw NumberFormatException. Every mode pair in the string
		// is acted on.
		String strs = SavePreferenceUtil.getStr(getActivity(), MTConst.INTENT_QUERY_DATA);
		String[] ret = strs.split("&");
		for (String s : ret) {
			String[] temp = s.split("=");
			if (null != temp && temp.length == 2 && temp[0].equals("mode")) {
				int id = Integer.valueOf(temp[1]);
				if (MTUserInfoManager.getInstance(getActivity()).haveLogined()) {
					MainMenu.getInstance().openFunctionById(getActivity(), id);
					int ampIndex = strs.indexOf("&");
					// The remainder starts at the first "&" and keeps it. "mode=12&x=1" is saved
					// as "&x=1", and a string with no "&" is saved as empty. When the user is not
					// logged in, the login screen opens and the stored string is left unchanged.
					String res = ampIndex >= 0 ? strs.substring(ampIndex, strs.length()) : "";
					SavePreferenceUtil.save(getActivity(), MTConst.INTENT_QUERY_DATA, res);
				} else {
					intent = new Intent(getActivity(), MTLoginActivity.class);
					getActivity().startActivity(intent);
				}
			}
		}
	}

	public void setupView() {
	    //股票行情部分
        mTitleContent = (LinearLayout) mContentView.findViewById(R.id.home_stock_quotes);
        // Names and colors match the three tile slots by index, and setStockType(i) marks each
        // tile with that same index.
        String[] marketName = new String[]{"上证指数", "深圳指数", "创业指数"};
        int[] marketColor = new int[]{FavoriteLayuout.StockColor.GET.color,
                FavoriteLayuout.StockColor.SELL.color, FavoriteLayuout.StockColor.BUY.color};
        for (int i = 0; i < mHomeMarketView.length; ++i) {
            // A width of zero with weight 1 splits the row into three equal tiles. Only the second
            // and third tiles get a left margin, which makes the gaps between them.
            LinearLayout.LayoutParams linearPm = new LinearLayout.LayoutParams(0, MTMyActivity.GP(204));
            linearPm.weight = 1;
            if (i > 0) linearPm.leftMargin = MTMyActivity.GP(18);
            MTItemViewMarket marketView = new MTItemViewMarket(mSelf);
            marketView.setName(marketName[i]);
            marketView.setBackgroundColor(marketColor[i]);
            mTitleContent.addView(marketView, linearPm);
            mHomeMarketView[i] = marketView;
            marketView.setStockType(i);
        }
        //头部栏
        mFragmentHeadView = (FragmentHeadView) mMainView.findViewById(R.id.home_title);
        mFragmentHeadView.setBackgroundColor(Color.WHITE);
        TextView textView = mFragmentHeadView.headMiddleText(getResources().getString(R.string.string_home_page));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTag("skin:title_normal:textColor");
        textView.setTextColor(getResources().getColorStateList(R.color.title_normal));
        textView.setTag(CHANNEL_HINT);
        mLoginTv = mFragmentHeadView.headText(getResources().getString(R.string.string_login), true);
        mLoginTv.setTag(LOGIN);
        mUserLevelImg = mFragmentHeadView.headImag(R.drawable.icon_normal_consumer, true);
        mUserLevelImg.setTag(USER_LEVEL);
        ImageView search_img = mFragmentHeadView.headImag(R.drawable.search_gray, false);
        search_img.setTag(SEARCH);
        mFragmentHeadView.setOnFragmentHeadTouch(this);
	    //快讯
        mNewsLinearShow = (LinearLayout) mContentView.findViewById(R.id.home_news_showlinear);
        mMoreNews  = (TextView)mNewsLinearShow.findViewById(R.id.home_more_btn);
        mMoreNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MTMyActivity) getActivity()).startAct(MTMoneyActivity.class);
            }
        });
        //菜单
        mGridDispaly = (MTHomeGridView) mContentView.findViewById(R.id.home_grid_display);
        ArrayList<MainmenuItems> tempItemss;
        // Non-empty favorites take precedence over sVisibleItems. The same choice is repeated in
        // the click handler and in MTMyHandler.
        if (mUserFavoriteItems != null && mUserFavoriteItems.size() > 0) {
            tempItemss = mUserFavoriteItems;
        } else {
            tempItemss = sVisibleItems;
        }
        initShowFuncitons(tempItemss);
        // The adapter holds mShowFunctionList itself, which initShowFuncitons clears and refills
        // on each refresh.
        mGridAdpater = new DispalyGridAdapter(mSelf, 0, mShowFunctionList, true);
        mGridDispaly.setAdapter(mGridAdpater);
        mGridDispaly.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last position is the "more" cell appended by initShowFuncitons. With seven
                // items the grid has positions 0 to 7, and position 7 opens the editor with the
                // visible and invisible lists.
                if (position == mShowFunctionList.size() - 1) {
                    MTLog.i("back_home_fg", System.currentTimeMillis() + "");
                    Intent intent = new Intent(mSelf, MTHomeModelFunctionActivity.class);
                    intent.putExtra("NO_PERMISSION_NUM", calRealINVisibleItems());
                    ArrayList<MainmenuItems> tempItems;
                    if (mUserFavoriteItems != null && mUserFavoriteItems.size() > 0) {
                        tempItems = mUserFavoriteItems;
                    } else {
                        tempItems = sVisibleItems;
                    }
                    intent.putParcelableArrayListExtra("VISIBLE", tempItems);
                    intent.putParcelableArrayListExtra("INVISIBLE", sINVisibleItems);
                    startActivityForResult(intent, FUNCTIONS_REQUEST_CODE);
                    // Overrides the transition of the activity just started, so it must follow
                    // startActivityForResult.
                    mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
                    MTLog.i("back_home_fg", System.currentTimeMillis() + "");
                } else {
                    MainMenu.getInstance().openFunction(getActivity(), mShowFunctionList.get(position));
                }
            }
        });
        //专家观点
        mListView = (MTHomeListView) mContentView.findViewById(R.id.home_news_listview);
        mNewsListAdapter = new DispalyNewsAdapter(mSelf);
        mListView.setAdapter(mNewsListAdapter);

        mLoginDialog = new MTLoginDialog(mSelf, R.style.LoginDialog);
		mUpgradeDialog = new MTUpgradeDialog(mSelf, R.style.LoginDialog);
	}

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /*
     * 格式化时间
     */
    public static String fixDeathLine(String dl) {
        String s;
        if (android.text.TextUtils.isEmpty(dl)) {
            s = "- -";
        } else {
            Date d = null;
            try {
                // A ParseException is caught and leaves d null, which the check below turns into
                // "- -".
                d = getFormatDate(dl, "MMM dd, yyyy hh:mm:ss aa");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (null == d) {
                s = "- -";
            } else {
                s = getFormattedString(d, "yyyy-MM-dd HH:mm:ss");
            }
        }
        return s;
    }

    public static Date getFormatDate(String date, String datePattern) throws ParseException {
        // Locale.ENGLISH lets month abbreviations and AM/PM markers parse whatever the device
        // language is.
        SimpleDateFormat sd = new SimpleDateFormat(datePattern, Locale.ENGLISH);
        return sd.parse(date);
    }

    public static String getFormattedString(Date date, String datePattern) {
        // Uses the default locale, which is enough for this all-numeric pattern.
        SimpleDateFormat sd = new SimpleDateFormat(datePattern);
        return sd.format(date);
    }

    /**
     * Called only from onResume. The flag turns overlapping resumes into a single background
     * check.
     */
    private void startDataCheck() {
        if (!mIsDataChecking) {
            mIsDataChecking = true;
            new DataCheck().start();
        }
    }

    class DataCheck extends Thread {
        @Override
        public void run() {
            // initH5 runs on this worker thread. The grid refresh goes through the handler after
            // 100 ms, because views may only be changed on the main thread.
            initH5();
            mHandler.sendEmptyMessageDelayed(REFRESH_FUNCTION_ICON, 100);
            mIsDataChecking = false;
        }
    }

    /**
     * 获取信息
     *
     * @return true 登陆 false 未登陆
     */
    private boolean getLightType() {
        // Refreshes mUserInfo and reports the login state. Missing user info counts as not logged
        // in.
        mUserInfo = super.getUserInfo();
        return (mUserInfo != null ? mUserInfo.haveLogined() : false);
    }

    /**
     * Copies the first min(7, size) items and then appends a "更多功能" entry marked "enable". Ten
     * items give eight cells, three items give four, and an empty list gives none. A null list
     * leaves the previous contents untouched.
     */
    private void initShowFuncitons(ArrayList<MainmenuItems> sVisibleItems) {
        if(sVisibleItems != null) {
            mShowFunctionList.clear();
            int homeCountItems = 7;
            if (sVisibleItems.size() < homeCountItems) {
                homeCountItems = sVisibleItems.size();
            }
            for (int i = 0; i < homeCountItems; i++) {
                MainmenuItems item = sVisibleItems.get(i);
                mShowFunctionList.add(item);
            }
            if(homeCountItems > 0) {
                MainmenuItems item = new MainmenuItems();
                item.setName("更多功能");
                item.setType("enable");
                mShowFunctionList.add(item);
            }
        }
    }

    @Override
    public void headTouch(View v, int position) {
        // Header views without a tag are ignored. Any tag present must be an Integer, or the cast
        // below throws.
        if (v.getTag() == null)
            return;
        int tag = (Integer) v.getTag();
        switch (tag) {
            case LOGIN:
                Intent intent = new Intent(mSelf, MTLoginActivity.class);
                startActivity(intent);
                mSelf.overridePendingTransition(R.anim.umeng_fb_slide_in_from_left, R.anim.umeng_fb_slide_out_from_right);
                break;
            case SEARCH:
                mIHomeMethod.searchStock();
                break;
            case USER_LEVEL:
                // The drawer can only be opened when the host is MTMyActivity. Other hosts ignore
                // the tap.
                if (getActivity() instanceof MTMyActivity) {
                    MTMyActivity mainAty = (MTMyActivity) (getActivity());
                    mainAty.openDraser();
                }
                break;
        }
    }

    /**
     * 用户专家观点
     */
    public class DispalyNewsAdapter extends SimpleBaseAdapter<LiveMsg> {

        public LayoutInflater mInflater;

        /**
         * Built in setupView before any response arrives, so the base adapter starts with
         * mWordLiveMsgs still null. Rows come later through setDats.
         */
        public DispalyNewsAdapter(Context context) {
            super(context, mWordLiveMsgs);
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemResource() {
            return R.layout.fragment_home_lvitem;
        }

        @Override
        public View getItemView(int position, View convertView) {
            TextView tvDate = (TextView) getChildView(convertView,
                    R.id.home_listitem_date);

            TextView tvTime = (TextView) getChildView(convertView,
                    R.id.home_listitem_time);

            View circleRedView = getChildView(convertView, R.id.view);

            TextView tvContent = (TextView) getChildView(convertView,
                    R.id.home_listitem_content);

            RelativeLayout childView = (RelativeLayout) getChildView(convertView, R.id.home_listitem_timeline);

            TextView tvDayDate   = (TextView) getChildView(convertView, R.id.day_date);
            TextView monthDate   = (TextView) getChildView(convertView, R.id.month_date);
            View     redView    =  getChildView(convertView, R.id.red_dashed);

            LiveMsg itemMsg = getItem(position);

            String date = itemMsg.getCtime();
            date = fixDeathLine(date);
            // 无法解析的时间按默认值显示
            if (date == null || "- -".equals(date)) date = "0000-01-01 00:00:00";
            String time = date.substring(11, date.length());

            redView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            tvTime.setText(time);
            String temp =  itemMsg.getContent();

            // Strips line breaks so the message shows as one continuous run of text.
            temp = temp.replace("\n", "");
            temp = temp.replace("\r", "");

            tvContent.setGravity(Gravity.LEFT);
            tvContent.setText (temp);

            // Only the first row shows the date block, and all other rows show the red dot
            // instead. Integer.valueOf drops the leading zero, so month "03" becomes "3月".
            if(position == 0) {
                tvDayDate.setVisibility(View.VISIBLE);
                monthDate.setVisibility(View.VISIBLE);
                circleRedView.setVisibility(View.GONE);

                tvDayDate.setText(date.substring(8,10));
                String mouth = date.substring(5,7);
                int intMouth = Integer.valueOf(mouth);
                monthDate.setText(intMouth+"月");

            } else {
                tvDayDate.setVisibility(View.GONE);
                monthDate.setVisibility(View.GONE);
                circleRedView.setVisibility(View.VISIBLE);
            }
            tvDate.setVisibility(View.GONE);
            return convertView;
        }
    }

    /**
     * Makes the same five-message request as firstLoadData but without synData. The update event
     * calls this while the fragment is visible.
     */
    public void startWordLive() {
        Observable<BaseResp<String>> obsWord = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).
                getSpeUrlService(MTConst.BaseApi.UCS_URL, UserApi.class)
                .getWordLive(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getWordLive(5)));
        obsWord.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResp<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResp<String> stringBaseResp) {
                        if (stringBaseResp.getCode().equals("8200")) {
                            String res = stringBaseResp.getResult();
                            ArrayList<LiveMsg> msgs = (ArrayList<LiveMsg>) FastJSONParser.getBeanList(res, LiveMsg.class);
                            mWordLiveMsgs = msgs;
                            mNewsListAdapter.setDats(mWordLiveMsgs);
                            mNewsListAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast(stringBaseResp.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * BACKGROUND mode delivers the event off the main thread. That is fine here because
     * startWordLive observes its result on the main thread and the market refresh goes through the
     * handler.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onUpdateTaskEvent(UpdateTaskEvent event) {
        if (isVisible())
            startWordLive();
        // mHandler is null until the first onCreateView, so an event arriving earlier only
        // refreshes the news when visible.
        if (mHandler != null)
            mHandler.sendEmptyMessage(REFRESH_THREE_BAN);
    }

    /**
     * Static with a weak reference, so messages still queued do not keep a destroyed fragment in
     * memory.
     */
    public static class MTMyHandler extends Handler {

        WeakReference<MTHomeFragment> mMTFragment;

        MTMyHandler(MTHomeFragment fragment) {
            mMTFragment = new WeakReference<MTHomeFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MTHomeFragment fragment = mMTFragment.get();
            // Once the fragment has been collected, the message is dropped.
            if (fragment == null) {
                super.handleMessage(msg);
                return;
            }
            switch (msg.what) {
                case REFRESH_FUNCTION_ICON:
                    ArrayList<MainmenuItems> tempItemss;
                    if (fragment.mUserFavoriteItems != null && fragment.mUserFavoriteItems.size() > 0) {
                        tempItemss = fragment.mUserFavoriteItems;
                    } else {
                        tempItemss = sVisibleItems;
                    }
                    fragment.initShowFuncitons(tempItemss);
                    // A fresh adapter is set rather than notifying the old one, so the grid
                    // rebinds every cell from the rebuilt list.
                    fragment.mGridAdpater = new DispalyGridAdapter(fragment.mSelf,0,fragment.mShowFunctionList, true);
                    fragment.mGridDispaly.setAdapter(fragment.mGridAdpater);
                    break;
                case REFRESH_THREE_BAN:
                    // Passes the three tiles so the shared plate data can be drawn on them. The
                    // case has no break and falls into default, which only breaks.
                    MTCommonPlate.getInstance().updateMarket(fragment.mHomeMarketView);
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

}
