/*
 * Shows a stock-index futures home page inside a pull-to-refresh scroll view: it builds and wires
 * its views once, requests homepage data when the page becomes visible or the user pulls down, and
 * renders the answer. onResponse parses the JSON into mDataModel and posts UPDATE_UI to UIHandler.
 * The handler copies the news, live-message and banner data into fields that the two adapters read
 * for their counts and rows. mRegainHead is shared state: REFRESH_DATA sets it before a
 * pull-started request, and onResponse or UIHandler closes the refresh header and clears it.
 * Clicks open live, news-list and news-detail screens, with a login dialog in place of live
 * content for users who are not logged in.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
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
import com.ixrelor.moneytree.MTNewsDetailActivity;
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

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * 股指期货功能页面碎片；
 * 
 * 用法：创建实例对象即可。
 */
public class MTFutureFuntionsFragment extends MTBaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/** Tag值； */
	public final String TAG = "MTFutureFuntionsFragment";
	
	/** handler通信：更新UI界面；*/
	public final int UPDATE_UI = 1;
	/** handler通信：刷新数据；*/
	public final int REFRESH_DATA = 2;
	
	/** 主视图； */
	private View mMainView;
	/** 内容视图； */
	private View mContentView;
	/** 自实现的回弹效果控件； */
	private MTElasticScrollView mElasticScrollView;

	/** 实时发言列表ListView；*/
	private ListView mFutureLiveList;
	/** 今日资讯新闻列表ListView；*/
	private ListView mFutureNewsList;
	/** 实时发言列表适配器；*/
	private BaseAdapter mFutureLiveListAdapter;
	/** 今日资讯新闻列表适配器；*/
	private BaseAdapter mFutureNewsListAdapter;
	/** 新闻详情界面数据传递以及适配器控制；*/
	private List<IndexNews> mIndexNewsList;
	/** 实时发言列表数据；*/
	private List<LiveMsg> mLiveMsgList;
	
	/** 广告条图片；*/
	private ImageView mBannerImageView;
	/** 显示广告条数据；*/
	private ADBanner mAdBanner;
	
	/** 实时观点通道布局；*/
	private LinearLayout mFutureLiveLayout;
	/** 股指期货交易通道布局；*/
	private LinearLayout mFutureTradeLayout;
	
	/** 股指期货实时列表通道布局*/
	private LinearLayout mFutureLiveListLayout;
	/** 股指期货列表节点联系布局；*/
	private View mFutureLiveLine;
	/** 今日资讯列表节点联系布局；*/
	private View mTodayNewsLine;
	/** 展示更多今日资讯按钮；*/
	private ImageView mTodayNewsMore;
	/** 股指期货实时发言更多按钮；*/
	private ImageView mFutureLiveMore;

	/** 服务器数据；*/
	private MTDataModel mDataModel;
	/** 获取首页数据API；*/
	private HomepageAPI mHomepageAPI;
	
	/** UI更新handler；*/
	private Handler mUIHandler;

	/** 当前Activity；*/
	private Activity mSelf;
	
	/** 下拉监测变量，是否处于下拉刷新中；*/
	private boolean mRegainHead;
	
	/** 标记是否
	 * 处于显示状态；*/
	private boolean mIsShow;
	
	/**
	 * Built once in setupViews with outside-touch cancel turned off; onClick shows it instead of
	 * opening live content when the user is not logged in.
	 */
	private MTLoginDialog mLoginDialog;

	/**
	 * {@inheritDoc}
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view tree is built only on the first call and cached; later calls reuse it, so state
		// such as loaded lists survives the fragment's view being recreated.
		if(mMainView == null){
			mSelf = getActivity();
			mMainView = inflater.inflate(R.layout.home_page, null);
			mContentView = inflater.inflate(R.layout.home_future_functions_fragment, null);
			mElasticScrollView = (MTElasticScrollView) mMainView.findViewById(R.id.home_page_scroll_view);
			// Places the futures content inside the elastic scroll view at child index 1.
			mElasticScrollView.addChild(mContentView, 1);
			setupViews();
		}else{
			// A cached view still attached to its old container must be detached first; Android
			// throws IllegalStateException when a view that already has a parent is added again.
			removeFromParent(mMainView);
		}
		return mMainView;
	}

	/**
	 * 初始化界面控件
	 * */
	private void setupViews() {	
		// Created here, during onCreateView on the main thread, so handleMessage and its view
		// updates run on the UI thread.
		mUIHandler = new UIHandler();
		mFutureLiveListAdapter = new FutureLiveAdapter(mSelf);
		mFutureNewsListAdapter = new FutureNewsAdapter(mSelf);
		
		mFutureLiveList = (ListView) mContentView.findViewById(R.id.future_live_list);
		mFutureNewsList = (ListView) mContentView.findViewById(R.id.future_news_list);
		
		mFutureLiveList.setAdapter(mFutureLiveListAdapter);
		mFutureNewsList.setAdapter(mFutureNewsListAdapter);
		// Only the news list is clickable through onItemClick; the live list has no item listener.
		mFutureNewsList.setOnItemClickListener(this);
		
		
		mFutureLiveLayout = (LinearLayout) mContentView.findViewById(R.id.future_live_layout);
		mFutureTradeLayout = (LinearLayout) mContentView.findViewById(R.id.future_trade_layout);
		
		mFutureLiveListLayout = (LinearLayout) mContentView.findViewById(R.id.future_live_list_layout);
		// The live list section starts hidden, and UPDATE_UI hides it again after every load.
		mFutureLiveListLayout.setVisibility(View.GONE);
		
		mFutureLiveLayout.setOnClickListener(this);
		mFutureTradeLayout.setOnClickListener(this);
		mFutureLiveListLayout.setOnClickListener(this);
		
		mFutureLiveMore = (ImageView) mContentView.findViewById(R.id.btn_more_future_live);
		mTodayNewsMore = (ImageView) mContentView.findViewById(R.id.btn_more_today_news);

		// 使“更多”按钮初始不可见；
		mFutureLiveMore.setVisibility(View.INVISIBLE);
		mTodayNewsMore.setVisibility(View.INVISIBLE);

		mFutureLiveMore.setOnClickListener(this);
		mTodayNewsMore.setOnClickListener(this);
		
		mFutureLiveLine = mContentView.findViewById(R.id.live_list_line);
		mTodayNewsLine = mContentView.findViewById(R.id.news_list_line);

		// 默认设置节点联系布局为不可见
		mFutureLiveLine.setVisibility(View.GONE);
		mTodayNewsLine.setVisibility(View.GONE);

		mBannerImageView = (ImageView) mContentView.findViewById(R.id.ad_img);

		mLoginDialog = new MTLoginDialog(mSelf, R.style.LoginDialog);
		mLoginDialog.setCanceledOnTouchOutside(false);
		
		// 刷新事件监听；
		mElasticScrollView
				.setonRefreshListener(new MTElasticScrollView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// The listener does not fetch directly. REFRESH_DATA sets mRegainHead
						// before the request, so the answer knows to close the
						// pull-to-refresh header.
						mUIHandler.sendEmptyMessage(REFRESH_DATA);
					}
				});

	}

	/**
	 * Creates the API object on first use; refreshData and setUserVisibleHint share this one
	 * instance.
	 */
	private HomepageAPI getHomepageAPI() {
		if (mHomepageAPI == null) {
			mHomepageAPI = new HomepageAPI();
		}
		return mHomepageAPI;
	}

	/**
	 * 刷新数据，异步网络任务；
	 * */
	private void refreshData() {
		
		// The fragment passes itself as the callback, so the answer arrives in onResponse.
		getHomepageAPI().getHomepageInfo(this, REFRESH_DATA);

	}
	
	/**
	 * 当前页将要显示或者已经隐藏的时候调用这个函数；
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Kept for onResume, which logs a visit only when this page is the one showing.
		mIsShow = isVisibleToUser;
		if(isVisibleToUser){
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(Integer.valueOf(1001), "futureHomePage");
			// setUserVisibleHint can run before onCreateView, when mSelf is still unset; if
			// getActivity is also null, no loading dialog is shown but the request is still sent.
			if(mSelf == null){
				mSelf = getActivity();
				if(mSelf != null){
					((MTActivity)mSelf).showLoadingDialog();
				}
			}else{
				((MTActivity)mSelf).showLoadingDialog();
			}
			getHomepageAPI().getHomepageInfo(this, REFRESH_DATA);
		}else{
			// Hiding the page during a pull refresh closes the header at once; mRegainHead stays
			// true until an answer arrives and clears it.
			if(mRegainHead){
				mElasticScrollView.onRefreshComplete();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(mIsShow){
			// Logs the visit again when returning to this screen from another activity, but only
			// if this page is the visible one.
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(Integer.valueOf(1001), "futureHomePage");
		}
	}

	/**
	 * 使用异步任务显示图片；
	 * 
	 * */
	public void setViewImage(ImageView v, String value) {
		// Arguments must be given in this order, URL string then ImageView, because doInBackground
		// reads them by index; each call starts its own task.
		ImageDownloadTask task = new ImageDownloadTask();
		task.execute(value, v);
	}

	/**
	 * 异步任务显示图片；
	 * 
	 * */
	private class ImageDownloadTask extends AsyncTask<Object, Object, Bitmap> {
		/**
		 * Set in the background thread and read in onPostExecute, so each task serves exactly one
		 * image.
		 */
		private ImageView imageView = null;

		@Override
		protected Bitmap doInBackground(Object... params) {
			Bitmap bmp = null;
			imageView = (ImageView) params[1];
			try {
				// On a malformed URL or a read failure bmp stays null, and onPostExecute then sets
				// a null bitmap, which clears the image.
				bmp = BitmapFactory.decodeStream(new URL((String) params[0])
						.openStream());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bmp;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Runs on the main thread, so touching the ImageView here is allowed.
			imageView.setImageBitmap(result);
		}

	}

	/**
	 * 网络数据回调
	 * */
	@Override
	public void onResponse(Object response, String taskId, boolean rawData) {
		super.onResponse(response, taskId, rawData);
		((MTActivity)mSelf).dismissLoadingDialog();
		// A pending pull refresh closes on every answer, a failed one as well.
		if (mRegainHead) {
			mElasticScrollView.onRefreshComplete();
			mRegainHead = false;
		}
		try {
			if (response == null) {
				// Turns a null answer into MTException so it skips parsing; the catch does
				// nothing, leaving only the dismissed dialog and closed header.
				throw new MTException(0xFFFFFF);
			}
			String jsonData = (String) response;
			// Only answers whose taskId contains "Index" are parsed; other answers are ignored.
			if (taskId.contains("Index")) {
				MTBaseModel map = FastJSONParser.getBean(jsonData,
						MTBaseModel.class);
				if (map != null) {
					// The code is compared as the string "200"; any other code shows the server
					// message as a toast and keeps the old data on screen.
					if (map.getCode().equals("200")) {
						mDataModel = map.getResult();
						if (mDataModel != null) {
							// Views are updated through the handler, which reads mDataModel stored
							// just before; a null result sends no message, so the views keep the
							// previous data.
							mUIHandler.sendEmptyMessage(UPDATE_UI);
						}
					} else {
						Toast.makeText(mSelf, map.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}

		} catch (MTException e) {
			int code = e.getCode();
			switch (code) {

			}
		}
	}

	/**
	 * UIHandler: 用于UI界面与服务器数据进行同步刷新；
	 */
	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI:

				// Normally already cleared by onResponse; this repeat closes the header when
				// UPDATE_UI is reached with the flag still set.
				if (mRegainHead) {
					mElasticScrollView.onRefreshComplete();
					mRegainHead = false;
				}

				// 获取服务器数据；
				mIndexNewsList = mDataModel.getTopNews();
				mLiveMsgList = mDataModel.getFuture();
				mAdBanner = mDataModel.getBanner();
				// 如果今日资讯列表不为空，显示今日资讯更多按钮及节点联系布局；
				if (mIndexNewsList != null
						&& mIndexNewsList.size() > 0) {
					// An empty or null news list hides the more button with INVISIBLE, keeping its
					// space, but removes the connector line with GONE.
					mTodayNewsMore.setVisibility(View.VISIBLE);
					mTodayNewsLine.setVisibility(View.VISIBLE);
				}else{
					mTodayNewsMore.setVisibility(View.INVISIBLE);
					mTodayNewsLine.setVisibility(View.GONE);
				}
				// The live section is hidden on every update whatever mLiveMsgList holds, and the
				// live adapter is not notified.
				mFutureLiveListLayout.setVisibility(View.GONE);
				mFutureLiveLine.setVisibility(View.GONE);
				// Only the news adapter is told to redraw, after mIndexNewsList has been replaced.
				mFutureNewsListAdapter.notifyDataSetChanged();
				
				// 显示广告位图片；
				if (mAdBanner != null) {
					((MTActivity)mSelf).setHomePageViewImage(mBannerImageView, mAdBanner
							.getImageUrl());
				}

				break;
			case REFRESH_DATA:
				// Must be set before the request so the answer knows to close the pull-to-refresh
				// header.
				mRegainHead = true;
				refreshData();
				break;

			}
			super.handleMessage(msg);
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isDisable() {
		return false;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Clicking the trade layout currently does nothing.
		case R.id.future_trade_layout:
			
			break;
		case R.id.future_live_layout:
			// The live layout and the more-live button act alike: a logged-in user gets
			// MTLiveActivity with LIVE_PARENT_TYPE 50, otherwise the login dialog opens.
			if(MTUserInfoManager.getInstance(mSelf).haveLogined()){
				Intent i = new Intent(mSelf, MTLiveActivity.class);
				i.putExtra("LIVE_PARENT_TYPE", 50);
				startActivity(i);
				mSelf.overridePendingTransition(R.anim.come_from_right,
						R.anim.move_to_left);
			}else{
				mLoginDialog.show();
			}
			
			break;
		case R.id.btn_more_future_live:
			if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
				Intent intent = new Intent(mSelf, MTLiveActivity.class);
				intent.putExtra("LIVE_PARENT_TYPE", 50);
				startActivity(intent);
				mSelf.overridePendingTransition(R.anim.come_from_right,
						R.anim.move_to_left);
			}else{
				mLoginDialog.show();
			}
			

			break;
		case R.id.btn_more_today_news:
			// Logs the tap with event 1001 before opening the full news list with NEWS_TYPE 2.
			MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(Integer.valueOf(1001), "todayNewsList");
			Intent intent = new Intent(mSelf, MTTodayTopNewsActivity.class);
			intent.putExtra("NEWS_TYPE", 2);
			startActivity(intent);
			mSelf.overridePendingTransition(R.anim.come_from_right,
					R.anim.move_to_left);
			break;
		}
	}

	/**
	 * 股指期货实时发言 适配器；
	 */
	@SuppressLint("InflateParams")
	class FutureLiveAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		public FutureLiveAdapter(Context c) {
			this.mContext = c;
			mInflater = LayoutInflater.from(mContext);
		}

		/**
		 * Shows at most three messages: 7 messages give 3 rows, 2 give 2, a null list gives 0; the
		 * starting value of 3 is overwritten in every branch.
		 */
		public int getCount() {
			int count = 3;
			if (mLiveMsgList != null) {
				if (mLiveMsgList.size() > 3) {
					count = 3;
				} else {
					count = mLiveMsgList.size();
				}
			} else {
				count = 0;
			}
			return count;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Only inflates or reuses the row and caches its child views; no message text is bound, so
		 * rows show the layout's own content.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			DataHandler dataHandler = null;
			if (convertView == null) {
				dataHandler = new DataHandler();
				view = mInflater.inflate(
						R.layout.spots_detail_main_spot_live_item, null);
				dataHandler.liveItem = view.findViewById(R.id.live_item);
				dataHandler.expertHeadPortrait = (ImageView)view.findViewById(R.id.expert_head_portrait);
				dataHandler.expertName = (TextView) view.findViewById(R.id.expert_name);
				dataHandler.time = (TextView) view.findViewById(R.id.time);
				dataHandler.viewPoint = (TextView) view.findViewById(R.id.viewpoint);
				dataHandler.stockName = (TextView) view.findViewById(R.id.live_stock_name);
				dataHandler.stockId = (TextView) view.findViewById(R.id.live_stock_id);
				dataHandler.liveBody = (TextView) view.findViewById(R.id.live_body);
				dataHandler.moreButton = (TextView) view.findViewById(R.id.more);
				
				// The holder is stored as the view's tag so a recycled row skips the findViewById
				// calls.
				view.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) convertView.getTag();
			}
			
			return view;
		}

		/** ListView适配器数据零件包；*/
		private class DataHandler {
			/** 单项分隔布局；*/
			private View liveItem;
			/** 发言专家头像；*/
			private ImageView expertHeadPortrait;
			/** 发言专家 名字；*/
			private TextView expertName;
			/** 发言时间；*/
			private TextView time;
			/** 发言观点；*/
			private TextView viewPoint;
			/**  配对股票名字；*/
			private TextView stockName;
			/** 配对股票代码；*/
			private TextView stockId;
			/** 配对观点内容；*/
			private TextView liveBody;
			/**  “...更多”按钮；*/
			private TextView moreButton;
		}

	}

	/**
	 * 股指期货今日资讯新闻 适配器；
	 */
	@SuppressLint("InflateParams")
	class FutureNewsAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		public FutureNewsAdapter(Context c) {
			this.mContext = c;
			mInflater = LayoutInflater.from(mContext);
		}

		/**
		 * Shows at most five news items: 12 items give 5 rows at positions 0 to 4, 3 give 3, a
		 * null list gives 0.
		 */
		public int getCount() {
			int count = 5;
			if (mIndexNewsList != null) {
				if (mIndexNewsList.size() > 5) {
					count = 5;
				} else {
					count = mIndexNewsList.size();
				}
			} else {
				count = 0;
			}
			return count;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			DataHandler dataHandler = null;
			View view = convertView;
			if (convertView == null) {
				dataHandler = new DataHandler();
				view = mInflater.inflate(
						R.layout.future_funtions_list_item, null);
				dataHandler.title = (TextView) view.findViewById(R.id.news_title);
				dataHandler.day = (TextView) view.findViewById(R.id.news_day);
				dataHandler.time = (TextView) view.findViewById(R.id.news_time);
				dataHandler.source = (TextView) view.findViewById(R.id.news_source);
				view.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) convertView.getTag();
			}
			
			// getCount never exceeds the list size, so get(position) stays in range whenever rows
			// exist.
			if (mIndexNewsList != null && mIndexNewsList.size() > 0) {

				IndexNews dataInfo = mIndexNewsList.get(position);
				dataHandler.title.setText(dataInfo.getTitle());
				
				// The date and time texts are both taken from the item's createtime through the
				// MTActivity helper.
				MTActivity.setDayAndCurrentTime(dataHandler.day,
						dataHandler.time, dataInfo.getCreatetime());
				dataHandler.source.setText(dataInfo.getSource());

			}
			return view;
		}

		/** ListView适配器数据零件包；*/
		private class DataHandler {
			/** 新闻标题；*/
			private TextView title;
			/** 新闻发布日期；*/
			private TextView day;
			/** 新闻发布时间；*/
			private TextView time;
			/** 新闻来源；*/
			private TextView source;
		}
	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows map one-to-one to the first five entries of mIndexNewsList, so the clicked position
		// indexes it directly; clicks are only possible once rows exist.
		String newsID = mIndexNewsList.get(position).getNewsId();
		Long newsissuetime = mIndexNewsList.get(position).getCreatetime();
		String newstitle = mIndexNewsList.get(position).getTitle();
		String newssource = mIndexNewsList.get(position).getSource(); 
		String pageURL = mIndexNewsList.get(position).getPageURL();
		
		// Passes five fields of the clicked news to the detail screen as extras.
		Intent intent = new Intent(mSelf, MTNewsDetailActivity.class);
		intent.putExtra("NEWS_ID",newsID);
		intent.putExtra("NEWS_ISSUE_TIME",newsissuetime);
		intent.putExtra("NEWS_SOURCE",newssource);
		intent.putExtra("NEWS_TITLE",newstitle);
		intent.putExtra("NEWS_NEWS_URL",pageURL);
		startActivity(intent);
		mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
	}
}
