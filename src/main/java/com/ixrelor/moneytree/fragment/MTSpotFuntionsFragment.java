/*
 * Shows the spot-trading home page: a list of up to three live messages, a list of up to five news
 * items, an ad banner and pull-to-refresh, all inside one scroll view that is inflated once and
 * then reused. Each time the page becomes visible it logs a touch event, picks the live icon by
 * login state, shows the host's loading dialog and requests homepage data. onResponse parses the
 * JSON into mDataModel and posts UPDATE_UI, whose handler copies the model's lists into the fields
 * both adapters read and refreshes them. A pull sends REFRESH_DATA, which sets mRegainHead and
 * requests again; the next response closes the header.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTLiveActivity;
import com.ixrelor.moneytree.MTTodayTopNewsActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.HomepageAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.ADBanner;
import com.ixrelor.moneytree.model.IndexNews;
import com.ixrelor.moneytree.model.LiveMsg;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.view.MTElasticScrollView;
import com.ixrelor.moneytree.view.MTLoginDialog;

import java.util.List;

/**
 * 现货个股交易功能Fragment
 */
@SuppressLint("HandlerLeak")
public class MTSpotFuntionsFragment extends MTBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final String TAG = MTSpotFuntionsFragment.class.getSimpleName();

    private LinearLayout mSpotTradeLayout;      // 交易得股票圈
    private LinearLayout mSpotLiveLayout;       // 直播的图标区域
    private ImageView mSpotLiveIcon;
    private ImageView mSpotLiveMore;            // 直播的更多

    private ImageView mTodayNewsMore;           // 今日大事件更多
    private View mSpotLiveLine;                 // 直播下面的线
    private View mTodayNewsLine;                // 今日大事件下面的线

    private MTLoginDialog mLoginDialog;
    /**
     * Host activity, taken in onCreateView or on the first visible hint; it is cast to MTActivity
     * for the loading dialog and the banner image, so the fragment only works inside an
     * MTActivity.
     */
    private Activity mSelf;
    private View mMainView;
    private View mContentView;

    // 投顾专家图片
    private Drawable EXPERT_IMAGE_WANG;
    private Drawable EXPERT_IMAGE_ZHU;
    private Drawable EXPERT_IMAGE_CHEN;
    private Drawable EXPERT_IMAGE_LIU;

    // 有无权限，直播图片
    private Drawable SPOT_LIVE_ICON;                      // 有权限
    private Drawable SPOT_LIVE_ICON_WITHOUT_PERMISSION;   // 无权限

    private ListView mSpotNewsList;
    private ListView mSpotLiveList;

    /**
     * Both lists are replaced as a whole in UPDATE_UI and read directly by the adapters, so they
     * change only on the main looper and each change is followed by notifyDataSetChanged.
     */
    private List<LiveMsg> mLiveMsgList;         // 直播信息
    private List<IndexNews> mIndexNewsList;     // 最新消息
    private ADBanner mAdBanner;                 // 广告图

    private BaseAdapter mSpotLiveListAdapter;
    private BaseAdapter mSpotNewsListAdapter;

    private HomepageAPI mHomepageAPI;
    /**
     * Result of the last response whose code was "200" and whose result was non-null; onResponse
     * stores it and the UPDATE_UI handler reads it later on the main looper.
     */
    private MTDataModel mDataModel;

    /**
     * Last value given to setUserVisibleHint; onResume logs the page view only when this is true,
     * so resuming a hidden page records nothing.
     */
    private boolean mIsShow;
    private MTElasticScrollView mElasticScrollView;
    /**
     * True from a pull until the next response closes the header; it can only become true through
     * REFRESH_DATA, which needs setupViews to have run, so mElasticScrollView is set whenever this
     * flag is checked.
     */
    private boolean mRegainHead;                // 下拉刷新
    private ImageView mBannerImageView;

    // handler 的消息 /////////////////////////////////////////////////////////////
    /** 从服务器接到数据后UI更新*/
    public final int UPDATE_UI = 1;

    /** 下拉刷新，重新请求数据*/
    public final int REFRESH_DATA = 2;

    /**
     * Created in setupViews, which runs from onCreateView on the main thread, so its messages are
     * handled on the main looper and may touch views. UPDATE_UI and REFRESH_DATA are final ints
     * with constant values, which lets them serve as case labels in its switch.
     */
    private Handler mUIHandler;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The view tree is built only on the first call; later calls return the same tree, so
        // adapters, loaded lists and listeners survive a recreated view.
        if (mContentView == null) {
            mSelf = getActivity();

            mMainView = inflater.inflate(R.layout.home_page, null);
            mContentView = inflater.inflate(R.layout.home_spot_functions_fragment, null);
            mElasticScrollView = (MTElasticScrollView) mMainView.findViewById(R.id.home_page_scroll_view);

            // 添加到view中
            mElasticScrollView.addChild(mContentView, 1);
            setupViews();
        } else {
            // A View may have only one parent, so the cached root is passed to removeFromParent
            // before being handed to a new container.
            removeFromParent(mMainView);
        }

        return mMainView;
    }

    /**
     * 初始化控件
     */
    private void setupViews() {
        mUIHandler = new UIHandler();
        // 投顾专家图片
        EXPERT_IMAGE_WANG = getResources().getDrawable(R.drawable.expert_wang);
        EXPERT_IMAGE_ZHU = getResources().getDrawable(R.drawable.expert_zhu);
        EXPERT_IMAGE_CHEN = getResources().getDrawable(R.drawable.expert_chen);
        EXPERT_IMAGE_LIU = getResources().getDrawable(R.drawable.expert_liu);

        // 有无权限，直播图片
        SPOT_LIVE_ICON = getResources().getDrawable(R.drawable.home_icon_spot_live);
        SPOT_LIVE_ICON_WITHOUT_PERMISSION = getResources().getDrawable(
                R.drawable.home_icon_without_permission_spot_live);

        // The adapters exist before any data; their getCount returns 0 while the lists are null,
        // so both lists start empty.
        mSpotLiveListAdapter = new SpotLiveAdapter(mSelf);
        mSpotNewsListAdapter = new SpotNewsAdapter(mSelf);

        // 两个全局list
        mSpotLiveList = (ListView)mContentView.findViewById(R.id.spot_live_list);
        mSpotNewsList = (ListView)mContentView.findViewById(R.id.spot_news_list);

        // 设置adapter
        mSpotLiveList.setAdapter(mSpotLiveListAdapter);
        mSpotNewsList.setAdapter(mSpotNewsListAdapter);

        // 设置点击事件
        mSpotNewsList.setOnItemClickListener(this);
        mSpotLiveList.setOnItemClickListener(this);

        // 占个坑
        mSpotLiveLayout = (LinearLayout)mContentView.findViewById(R.id.spot_live_layout);
        mSpotTradeLayout = (LinearLayout)mContentView.findViewById(R.id.spot_trade_layout);

        // 设置点击事件
        mSpotLiveLayout.setOnClickListener(this);
        mSpotTradeLayout.setOnClickListener(this);

        mSpotLiveIcon = (ImageView)mContentView.findViewById(R.id.spot_live_icon);

        mSpotLiveMore = (ImageView)mContentView.findViewById(R.id.btn_more_spot_live);
        mTodayNewsMore = (ImageView)mContentView.findViewById(R.id.btn_more_today_news);
        // The more buttons are INVISIBLE and keep their space, while the lines below are GONE and
        // take none; UPDATE_UI switches both once data arrives.
        mSpotLiveMore.setVisibility(View.INVISIBLE);
        mTodayNewsMore.setVisibility(View.INVISIBLE);

        // 尝试设置点击事件，监听
        mSpotLiveMore.setOnClickListener(this);
        mTodayNewsMore.setOnClickListener(this);

        mSpotLiveLine = mContentView.findViewById(R.id.live_list_line);
        mTodayNewsLine = mContentView.findViewById(R.id.news_list_line);

        // 没有数据前隐藏分割线
        mSpotLiveLine.setVisibility(View.GONE);
        mTodayNewsLine.setVisibility(View.GONE);

        // 占个坑 - 广告图片
        mBannerImageView = (ImageView)mContentView.findViewById(R.id.ad_img);

        mLoginDialog = new MTLoginDialog(mSelf, R.style.LoginDialog);
        // Touching outside the login dialog does not close it.
        mLoginDialog.setCanceledOnTouchOutside(false);

        // 下拉刷新
        mElasticScrollView.setonRefreshListener(new MTElasticScrollView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The listener only posts a message; setting mRegainHead and sending the request
                // happen in the handler on the main looper.
                mUIHandler.sendEmptyMessage(REFRESH_DATA);
            }
        });
    }

    /**
     * 现货，服务的接口
     */
    private HomepageAPI getHomepageAPI() {
        // Created on first use and then reused for every request from this fragment.
        if (mHomepageAPI == null) {
            mHomepageAPI = new HomepageAPI();
        }
        return mHomepageAPI;
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        getHomepageAPI().getHomepageInfo(this, 3);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        mIsShow = isVisibleToUser;
        // Data is requested again on every visible hint, not only the first, and the loading
        // dialog stays up until onResponse dismisses it.
        if (isVisibleToUser) {
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
                    1001, "spotHomePage");
            // 根据登录状态设置直播图标
            if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
                // The null checks cover a hint that arrives before onCreateView has found the
                // icon; the icon then keeps its layout default until the next visible hint.
                if (mSpotLiveIcon != null) {
                    mSpotLiveIcon.setBackgroundDrawable(SPOT_LIVE_ICON);
                }
            } else {
                if (mSpotLiveIcon != null) {
                    mSpotLiveIcon.setBackgroundDrawable(SPOT_LIVE_ICON_WITHOUT_PERMISSION);
                }
            }
            // 加入loading
            if (mSelf == null) {
                // mSelf is still null when the hint comes before onCreateView; it is filled from
                // getActivity, and the loading dialog is skipped if there is no activity yet.
                mSelf = getActivity();
                if (mSelf != null) {
                    ((MTActivity)mSelf).showLoadingDialog();
                }
            } else {
                ((MTActivity)mSelf).showLoadingDialog();
            }

            getHomepageAPI().getHomepageInfo(this, 3);
        } else {
            // 下拉刷新
            if (mRegainHead) {
                // Hiding the page closes an open pull header; mRegainHead stays true, so the
                // answer to that pull still passes through the close step.
                mElasticScrollView.onRefreshComplete();
            }
        }

        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsShow) {
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
                    1001, "spotHomePage");
        }
    }

    // 拆分并设置股票名称和代码
    private void setNameCode(TextView nameView, TextView codeView, String nameAndCode) {
        // Splits on single spaces: "A B C" gives name "C" and code "A"; "A B" has only two parts,
        // so the whole string becomes the name and the code is cleared. A null string throws a
        // NullPointerException.
        String[] strs = nameAndCode.split(" ");
        if (strs.length > 2) {
            nameView.setText(strs[2]);
            codeView.setText(strs[0]);
        } else {
            nameView.setText(nameAndCode);
            codeView.setText("");
        }
    }



    // 网络请求 ///////////////////////////////////////////////////////////////////
    @Override
    public void onResponse(Object result, String tagId, boolean isCache) {
        // The loading dialog is dismissed for every response before any parsing, including a null
        // or unparsable result.
        super.onResponse(result, tagId, isCache);
        ((MTActivity)mSelf).dismissLoadingDialog();
        // A pending pull refresh closes on every answer, a failed one as well.
        if (mRegainHead) {
            mElasticScrollView.onRefreshComplete();
            mRegainHead = false;
        }
        try {
            // A null result becomes an MTException, which the catch below swallows, so the UI
            // keeps its current content.
            if (result == null) {
                throw new MTException(16777215);
            }
            String json = (String)result;
            // 根据 tagId 解析数据
            if (tagId.contains("Index")) {
                MTBaseModel baseModel = FastJSONParser.getBean(json, MTBaseModel.class);
                if (baseModel != null) {
                    // Success is the code string "200"; any other code shows the server's message
                    // as a toast and keeps the old data, and a null model does nothing.
                    if (baseModel.getCode().equals("200")) {

                        mDataModel = baseModel.getResult();
                        if (mDataModel == null) {
                            // A successful answer without a result leaves the lists as they were
                            // and sends no update.
                            return;
                        }
                        // View work is deferred to the handler; the message carries nothing, so
                        // the handler reads mDataModel as it stands when the message is handled.
                        mUIHandler.sendEmptyMessage(UPDATE_UI);
                    } else {
                        Toast.makeText(mSelf, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (MTException e) {
            int code = e.getCode();
            switch (code) {
            default:
                break;
            }
        }
    }

    @Override
    public boolean isDisable() {
        // Reports false to the base class in every case.
        return false;
    }

    ////////////////////////////////////////////////////////////

    /** 当点击事件 */
    @Override
    public void onClick(View v) {
        Intent intent;

        // Both live entries require login and open the same live screen with identical extras,
        // differing only in the logged event name; the news entry needs no login.
        switch (v.getId()) {

            // 現貨直播更多
            case R.id.btn_more_spot_live:
                if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
                    MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
                            1001, "spotLivePage");
                    // 跳转到直播页面
                    intent = new Intent(mSelf, MTLiveActivity.class);
                    intent.putExtra("LIVE_PARENT_TYPE", 60);
                    // overridePendingTransition is called right after startActivity so the slide
                    // animation applies to this transition.
                    startActivity(intent);
                    // 切换动画
                    mSelf.overridePendingTransition(R.anim.come_from_right,
                            R.anim.move_to_left);
                } else {
                    // Without login only the dialog is shown and the live screen is not opened.
                    mLoginDialog.show();
                }
                break;
                // 现货直播区域
            case R.id.spot_live_layout:
                if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
                    MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
                            1001, "spotLiveNewsDetail");
                    // 跳转到直播页面
                    intent = new Intent(mSelf, MTLiveActivity.class);
                    intent.putExtra("LIVE_PARENT_TYPE", 60);
                    startActivity(intent);
                    // 切换动画
                    mSelf.overridePendingTransition(R.anim.come_from_right,
                            R.anim.move_to_left);
                } else {
                    mLoginDialog.show();
                }
                break;

            case R.id.btn_more_today_news:
                MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(
                        1001, "todayNewsList");
                // 跳转到今日大事件页面
                intent = new Intent(mSelf, MTTodayTopNewsActivity.class);
                intent.putExtra("NEWS_TYPE", 1);
                startActivity(intent);
                // 切换动画
                mSelf.overridePendingTransition(R.anim.come_from_right,
                        R.anim.move_to_left);
                break;

            default:
                break;
        }
    }

    /** 点击事件*/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    // ======================== list 区域 =========================================================================================

    /**
     * 現貨投顧Adapter
     */
    @SuppressLint("InflateParams")
    class SpotLiveAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;

        public SpotLiveAdapter(Context c) {
            mContext = c;
            mInflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            // The count is capped at three: 7 messages give 3, 2 give 2, and a null or empty list
            // gives 0.
            if (mLiveMsgList == null || mLiveMsgList.size() <= 0) {
                return 0;
            } else {
                return (mLiveMsgList.size() > 3) ? 3 : mLiveMsgList.size();
            }
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and getItemId 0 for every row; row data comes from the
            // fragment's lists by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DataHandler dataHandler = null;
            // Holder pattern: child views are looked up once per inflated row and kept in its tag,
            // and recycled rows take their holder back from the tag.
            if (convertView == null) {
                dataHandler = new DataHandler();
                convertView = mInflater.inflate(R.layout.home_page_live_list_item, null);
                dataHandler.expertImageView = (ImageView)convertView
                        .findViewById(R.id.live_expert_image);
                dataHandler.expertName = (TextView)convertView.findViewById(R.id.live_expert_name);
                dataHandler.liveType = (TextView)convertView.findViewById(R.id.live_type);
                dataHandler.stockName = (TextView)convertView.findViewById(R.id.live_stock_name);
                dataHandler.stockId = (TextView)convertView.findViewById(R.id.live_stock_id);
                dataHandler.liveTime = (TextView)convertView.findViewById(R.id.live_time);
                dataHandler.liveMessage = (TextView)convertView.findViewById(R.id.live_message);

                convertView.setTag(dataHandler);

            } else {
                dataHandler = (DataHandler)convertView.getTag();
            }

            return convertView;
        }

        /**
         * Child views of one live row, stored in the row's tag so recycling skips findViewById.
         */
        private class DataHandler {
            // 图片
            public ImageView expertImageView;
            // 专家名字
            public TextView expertName;
            // 直播类型（开放 / 战法解读）
            public TextView liveType;

            // 股票名称
            public TextView stockName;
            public TextView stockId;

            // 时间
            public TextView liveTime;
            // 直播内容
            public TextView liveMessage;
        }

    }


    /**
     * 今日大事件
     */
    @SuppressLint("InflateParams")
    class SpotNewsAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;

        public SpotNewsAdapter(Context c) {
            mContext = c;
            mInflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            // The count is capped at five: 9 items give 5, 3 give 3, and a null list gives 0.
            return mIndexNewsList != null ? (mIndexNewsList.size() <= 5 ? mIndexNewsList.size() : 5) : 0;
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
            DataHandler dataHandler = null;
            if (convertView == null) {
                dataHandler = new DataHandler();
                convertView = mInflater.inflate(R.layout.spot_funtions_list_item, null);

                dataHandler.title = (TextView)convertView.findViewById(R.id.news_title);
                dataHandler.day = (TextView)convertView.findViewById(R.id.news_day);
                dataHandler.time = (TextView)convertView.findViewById(R.id.news_time);
                dataHandler.source = (TextView)convertView.findViewById(R.id.news_source);

                convertView.setTag(dataHandler);
            } else {
                dataHandler = (DataHandler)convertView.getTag();
            }

            // position is below getCount, which is at most the list size, so get(position) stays
            // in range; the empty check covers a row drawn against an empty list.
            if (mIndexNewsList != null && mIndexNewsList.size() > 0) {
                IndexNews indexNews = mIndexNewsList.get(position);
                dataHandler.title.setText(indexNews.getTitle());

                // The item's create time goes to MTActivity's static helper, which fills both the
                // day and the time view.
                MTActivity.setDayAndCurrentTime(dataHandler.day, dataHandler.time, indexNews.getCreatetime());
                dataHandler.source.setText(indexNews.getSource());
            }

            return convertView;
        }

        /**
         * Child views of one news row, stored in the row's tag.
         */
        private class DataHandler {
            /// 标题
            public TextView title;
            // 日期 (2016-12-01)
            public TextView day;
            // 时间 (12 : 50)
            public TextView time;
            // 来源
            public TextView source;
        }
    }

    // handler 类   /////////////////////////////////////////////////////////////
    public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case UPDATE_UI:
                // 下拉刷新
                if (mRegainHead) {
                    mElasticScrollView.onRefreshComplete();
                    mRegainHead = false;
                }

                // All three fields are replaced from the same model, so lists and banner come from
                // one response; a null list hides its more button and line and makes its adapter
                // report zero rows.
                mLiveMsgList = mDataModel.getSpot();
                mIndexNewsList = mDataModel.getTopNews();
                mAdBanner = mDataModel.getBanner();

                // 控制个股直播和大事件的按钮状态
                if (mLiveMsgList != null && mLiveMsgList.size() > 0) {
                    mSpotLiveMore.setVisibility(View.VISIBLE);
                    mSpotLiveLine.setVisibility(View.VISIBLE);
                } else {
                    mSpotLiveMore.setVisibility(View.INVISIBLE);
                    mSpotLiveLine.setVisibility(View.GONE);
                }

                if (mIndexNewsList != null && mIndexNewsList.size() > 0) {
                    mTodayNewsMore.setVisibility(View.VISIBLE);
                    mTodayNewsLine.setVisibility(View.VISIBLE);
                } else {
                    mTodayNewsMore.setVisibility(View.INVISIBLE);
                    mTodayNewsLine.setVisibility(View.GONE);
                }

                // Both adapters are notified after the fields change because they read those
                // fields directly; the banner is loaded only when present, otherwise the image
                // view keeps its previous image.
                mSpotLiveListAdapter.notifyDataSetChanged();
                mSpotNewsListAdapter.notifyDataSetChanged();
                // 广告图片
                if (mAdBanner != null) {
                    ((MTActivity)mSelf).setHomePageViewImage(mBannerImageView, mAdBanner.getImageUrl());
                }
                break;

            // Pull-to-refresh only marks mRegainHead and requests data again. The header is closed
            // when the answer arrives, whatever it holds.
            case REFRESH_DATA:
                // 下拉刷新
                mRegainHead = true;
                // The request is the same as on a visible hint but without the loading dialog; the
                // pull header stays open until the answer arrives.
                refreshData();
                break;

            default:
                break;
            }

            super.handleMessage(msg);
        }
    }

}
