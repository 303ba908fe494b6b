/*
 * Shows one expert's latest live posts with a header, and lets the user subscribe to or
 * unsubscribe from that expert. onCreate binds views and reads the intent extras, then initData
 * asks LiveAPI for the list with this activity as the callback. Results reach onResponse, are told
 * apart by task id, and are handed to UIHandler as UPDATE_UI (fill header and list) or
 * UPDATE_SUBSCRIPTION (redraw the heart icons). mIsSubscription and mIsStatusChange are shared
 * between onResponse, setTitleData and UIHandler. A touch listener polls the scroll position to
 * switch between the full header and a compact one.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.api.LiveAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.Live;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;

import java.util.List;

public class MTLiveExpertActivity extends MTActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/** 类名Tag */
	private final String TAG = "MTLiveExpertActivity";

	/**
	 * Message codes read by UIHandler: UPDATE_UI fills the header and list, and
	 * UPDATE_SUBSCRIPTION redraws the subscription icons.
	 */
	public final int UPDATE_UI = 1;
	public final int UPDATE_SUBSCRIPTION = 2;
	// 父界面的类型
	private int mParentType;
	// 专家的code
	private int mExpertCode;
	// 是否订阅专家
	private int mIsSubscription;

	// 用户的Token
	private String mUserToken;

	/** 直播内容的最大数 */
	private final static int LIVE_LIST_MAX_SIZE = 6;

	// 是否状态改变
	private int mIsStatusChange;

	/**
	 * The scroll direction of this view, polled by the touch listener, decides whether the full or
	 * the compact header is visible.
	 */
	private ScrollView mMainScrollView;

	// 关闭按钮
	private TextView mLiveExpertBtnClose;
	// 直播专家的图片
	private ImageView mLiveExpertImageView;
	// 订阅
	private TextView mLiveExpertBtnSubscription;
	// 专家名称
	private TextView mLiveExpertName;
	// 专家介绍
	private TextView mLiveExpertIntroduce;
	// 开始的界面
	private View mLiveExpertDetailView;

	// 滚动顶部的关闭按钮
	private TextView mLiveExpertRoughtlyBtnClose;
	// 滚动顶部的专家图片
	private ImageView mLiveExpertRoughtlyImageView;
	// 滚动顶部的专家名称
	private TextView mLiveExpertRoughtlyName;
	// 滚动顶部的订阅按钮
	private TextView mLiveExpertRoughtlyBtnSubscription;
	// 滚动时显示的顶部界面
	private View mLiveExpertRoughlyView;

	// 专家直播消息的列表
	private ListView mLiveExpertLiveListView;
	// 专家直播消息的adapter
	private LiveExpertListAdapter mLiveExpertListAdapter;
	// 直播消息的具体内容
	private List<Live> mLiveList;

	// 直播的接口
	private LiveAPI mLiveAPI;

	// 专家头像
	private Drawable EXPERT_IMAGE_WANG;
	private Drawable EXPERT_IMAGE_ZHU;
	private Drawable EXPERT_IMAGE_CHEN;
	private Drawable EXPERT_IMAGE_LIU;
	// 收藏按钮正常状态
	private Drawable LOVE_NORMAL;
	// 收藏按钮按下状态
	private Drawable LOVE_PRESSED;

	/**
	 * Created in setupViews on the main thread, so handleMessage runs there. onResponse posts to
	 * it rather than touching views directly.
	 */
	private Handler mUIHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_expert_detail);
		// setupViews must come first: the scroll listener needs mMainScrollView, and initData
		// needs mLiveAPI and the extras read here.
		setupViews();
		setScrollViewTouchListener();
		initData();
	}

	/**
	 * 设置界面上控件
	 */
	private void setupViews() {

		Intent intent = getIntent();
		// Both extras default to -1 when absent. They are forwarded unchanged to every LiveAPI
		// call.
		mParentType = intent.getIntExtra("LIVE_PARENT_TYPE", -1);
		mExpertCode = intent.getIntExtra("EXPERT_CODE", -1);

		mLiveAPI = new LiveAPI();

		mUIHandler = new UIHandler();

		// Loaded once and reused by setTitleData and UIHandler. No per-row or per-message resource
		// lookups are made.
		EXPERT_IMAGE_WANG = getResources().getDrawable(
				R.drawable.expert_wang);
		EXPERT_IMAGE_ZHU = getResources().getDrawable(R.drawable.expert_zhu);
		EXPERT_IMAGE_CHEN = getResources()
				.getDrawable(R.drawable.expert_chen);
		EXPERT_IMAGE_LIU = getResources().getDrawable(R.drawable.expert_liu);
		LOVE_NORMAL = getResources().getDrawable(R.drawable.love_normal);
		LOVE_PRESSED = getResources().getDrawable(R.drawable.love_pressed);

		mMainScrollView = (ScrollView) findViewById(R.id.main_scroll);
		mLiveExpertDetailView = findViewById(R.id.live_expert_detail);
		mLiveExpertBtnClose = (TextView) findViewById(R.id.live_expert_btn_close);
		mLiveExpertImageView = (ImageView) findViewById(R.id.live_expert_image);
		mLiveExpertBtnSubscription = (TextView) findViewById(R.id.live_expert_btn_remind);
		mLiveExpertName = (TextView) findViewById(R.id.live_expert_name);
		mLiveExpertIntroduce = (TextView) findViewById(R.id.live_expert_detail_introduce);

		mLiveExpertBtnClose.setOnClickListener(this);
		mLiveExpertBtnSubscription.setOnClickListener(this);

		mLiveExpertRoughlyView = findViewById(R.id.live_expert_roughly);
		mLiveExpertRoughtlyBtnClose = (TextView) findViewById(R.id.live_expert_roughly_btn_close);
		mLiveExpertRoughtlyImageView = (ImageView) findViewById(R.id.live_expert_roughly_image);
		mLiveExpertRoughtlyName = (TextView) findViewById(R.id.live_expert_roughly_name);
		mLiveExpertRoughtlyBtnSubscription = (TextView) findViewById(R.id.live_expert_subscription);

		// The compact header itself is clickable; tapping it brings back the full header.
		mLiveExpertRoughlyView.setOnClickListener(this);
		mLiveExpertRoughtlyBtnClose.setOnClickListener(this);
		mLiveExpertRoughtlyBtnSubscription.setOnClickListener(this);

		mLiveExpertLiveListView = (ListView) findViewById(R.id.live_expert_live_list);
		// The adapter reads mLiveList directly, so the list shows no rows until a response assigns
		// it.
		mLiveExpertListAdapter = new LiveExpertListAdapter(this);
		mLiveExpertLiveListView.setAdapter(mLiveExpertListAdapter);

		mLiveExpertLiveListView.setOnItemClickListener(this);
	}

	/**
	 * 设置ScrollView的触摸事件
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void setScrollViewTouchListener() {
		mMainScrollView.setSmoothScrollingEnabled(true);
		mMainScrollView.setOnTouchListener(new View.OnTouchListener() {

			// 上次滑动的位置
			private int lastY = 0;
			// 手指触摸事件的ID
			private int touchEventId = 1;

			// Signed change in scroll position between two checks. A positive value means the view
			// scrolled further down.
			private int scrollDirection = 0;

			@SuppressLint("HandlerLeak")
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// 判断滚动位置
					if (msg.what == touchEventId) {
						// The check re-posts itself 1 ms later while the position keeps changing,
						// and stops once two checks in a row see the same position.
						if (lastY != mMainScrollView.getScrollY()) {
							handler.sendMessageDelayed(
									handler.obtainMessage(touchEventId,
											mMainScrollView), 1);
							// scrollDirection holds the change in position since the last check.
							scrollDirection = mMainScrollView.getScrollY() - lastY;
							lastY = mMainScrollView.getScrollY();
							// Example: lastY 0 and scrollY 40 give +40, which shows the full
							// header unless the compact one is already visible. lastY 40 and
							// scrollY 10 give -30, which shows the compact header.
							if (scrollDirection > 0) {
								if (mLiveExpertRoughlyView.isShown()) {
								} else {
									mLiveExpertDetailView
											.setVisibility(View.VISIBLE);
									mLiveExpertRoughlyView
											.setVisibility(View.GONE);
								}
							} else {
								mLiveExpertDetailView.setVisibility(View.GONE);
								mLiveExpertRoughlyView
										.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			};

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Both MOVE and UP schedule a check 5 ms later. The check posted on UP lets the
				// polling loop follow a fling after release.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					handler.sendMessageDelayed(
							handler.obtainMessage(touchEventId, v), 5);
				}

				if (event.getAction() == MotionEvent.ACTION_UP) {
					handler.sendMessageDelayed(
							handler.obtainMessage(touchEventId, v), 5);
				}

				// Returning false leaves the touch to the ScrollView, so normal scrolling still
				// happens.
				return false;
			}
		});
	}

	@Override
	public boolean isDisable() {
		return false;
	}

	@Override
	public void onClick(View v) {

		// Each close button finishes the activity. Each subscription button sends a request built
		// from the current mIsSubscription.
		int vId = v.getId();

		switch (vId) {

		// 关闭按钮
		case R.id.live_expert_btn_close:
			finish();
			break;

		// 收藏专家
		case R.id.live_expert_btn_remind:
			// The icon does not change here; it changes only after the server's reply arrives in
			// onResponse.
			changeSubscriptionStatus(mParentType, mExpertCode, mIsSubscription);
			break;

		// 显示顶部信息
		case R.id.live_expert_roughly:
			mLiveExpertDetailView.setVisibility(View.VISIBLE);
			mLiveExpertRoughlyView.setVisibility(View.GONE);
			break;

		// 关闭按钮
		case R.id.live_expert_roughly_btn_close:
			finish();
			break;

		// 收藏按钮
		case R.id.live_expert_subscription:
			changeSubscriptionStatus(mParentType, mExpertCode, mIsSubscription);
			break;

		default:
			break;
		}
	}

	/**
	 * 设置头的数据
	 */
	private void setTitleData() {

		// The header comes from the first post. UPDATE_UI is only posted for a non-empty list, so
		// index 0 exists.
		Live live = mLiveList.get(0);
		int authorCode = live.getAuthorCode();
		String expertName = live.getAuthor();
		String expertIntroduct = live.getAuthorInfo();

		// 设置专家图片
		switch (authorCode) {

		case 1:
			mLiveExpertImageView.setBackgroundDrawable(EXPERT_IMAGE_WANG);
			mLiveExpertRoughtlyImageView.setBackgroundDrawable(EXPERT_IMAGE_WANG);
			break;

		case 2:
			mLiveExpertImageView.setBackgroundDrawable(EXPERT_IMAGE_ZHU);
			mLiveExpertRoughtlyImageView.setBackgroundDrawable(EXPERT_IMAGE_ZHU);
			break;

		case 3:
			mLiveExpertImageView.setBackgroundDrawable(EXPERT_IMAGE_CHEN);
			mLiveExpertRoughtlyImageView.setBackgroundDrawable(EXPERT_IMAGE_CHEN);
			break;

		case 4:
			mLiveExpertImageView.setBackgroundDrawable(EXPERT_IMAGE_LIU);
			mLiveExpertRoughtlyImageView.setBackgroundDrawable(EXPERT_IMAGE_LIU);
			break;

		// 服务器传过来的头像
		default:
			setViewImage(mLiveExpertImageView, live.getAuthorImgurl());
			setViewImage(mLiveExpertRoughtlyImageView, live.getAuthorImgurl());
			break;
		}

		mLiveExpertName.setText(expertName);
		mLiveExpertRoughtlyName.setText(expertName);

		mLiveExpertIntroduce.setText(expertIntroduct);

		// UPDATE_SUBSCRIPTION flips the flag as after a change, so the opposite of the server's
		// flag is stored and the flip lands on it.
		mIsSubscription = mLiveList.get(0).getIsSubscribe() == 1 ? 0 : 1;
		// Setting 1 makes UIHandler apply the flip. Example: the server reports 1, so 0 is stored,
		// and the handler turns it into 1 with LOVE_PRESSED.
		mIsStatusChange = 1;
		mUIHandler.sendEmptyMessage(UPDATE_SUBSCRIPTION);
	}

	@Override
	public void onResponse(Object response, String taskId, boolean isFromCache) {
		super.onResponse(response, taskId, isFromCache);

		// Dismissed before parsing, for both the list request and the subscription request, so the
		// dialog closes even when parsing fails.
		dismissLoadingDialog();
		try {
			if (response == null) {
				// A null response jumps to the catch block, which ignores every code, so nothing
				// is shown to the user.
				throw new MTException(16777215);
			}

			String json = (String) response;
			MTLog.d("MTLiveExpertActivityresponse", "json=" + json);

			// The task id tells apart the list request from initData and the subscription request
			// from changeSubscriptionStatus.
			if (taskId.contains("LiveList")) {
				MTBaseModel model = FastJSONParser.getBean(json,
						MTBaseModel.class);

				if (model != null) {
					if (model.getCode().equals("200")) {
						MTDataModel result = model.getResult();
						if (result != null) {
							mLiveList = result.getLiveList();
							// 发送消息
							if (mLiveList != null && mLiveList.size() > 0) {
								mUIHandler.sendEmptyMessage(UPDATE_UI);
							}
						}
					} else {
						// Any code other than "200" only shows the server's message; mLiveList has
						// already been left as it was.
						Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}

			// 收藏专家
			else if (taskId.contains("ExpertsRemind")) {

				MTBaseModel model = FastJSONParser.getBean(json,
						MTBaseModel.class);
				if (model != null) {
					String code = model.getCode();
					if (code.equals("200")) {

						MTDataModel result = model.getResult();
						if (result != null) {
							// The server's count becomes the change flag. Only a value of 1 makes
							// UIHandler flip the icon; any other value leaves it as is.
							mIsStatusChange = result.getCount();
							// 发送消息
							mUIHandler.sendEmptyMessage(UPDATE_SUBSCRIPTION);
						}
					}

					// 验证无效
					else if (code.equals("990502")) {
						// Code "990502" is handled by setTokenInvalid instead of showing a toast.
						setTokenInvalid(this);
					}

					else {
						Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		} catch (MTException e) {
			// Every exception code falls to the default case and is ignored.
			int expCode = e.getCode();
			switch (expCode) {
			default:
				break;
			}
		}
	}

	/**
	 * 专家直播消息的adapter
	 */
	@SuppressLint("InflateParams")
	class LiveExpertListAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		/**
		 * Row view holder, stored as the row's tag so recycled rows skip the findViewById calls.
		 */
		private class DataHandler {
			// 类别
			public TextView liveType;
			// 股票名称
			public TextView stockName;
			// 股票代码
			public TextView stockId;
			// 观点内容
			public TextView liveMessage;
			// 日期
			public TextView day;
			// 时间
			public TextView time;
		}

		public LiveExpertListAdapter(Context c) {
			this.mContext = c;
			this.mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// Row count follows mLiveList exactly, which lets onItemClick use the position as a
			// list index.
			return mLiveList != null ? mLiveList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Items and ids are not provided through the adapter; callers read mLiveList by
			// position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			DataHandler dataHandler;

			if (convertView == null) {
				dataHandler = new DataHandler();
				// Inflated with a null parent, so the item layout's own root layout parameters are
				// not applied by the inflater.
				convertView = mInflater.inflate(R.layout.live_expert_live_list_item,
						null);

				dataHandler.liveType = (TextView) convertView
						.findViewById(R.id.live_type);
				dataHandler.stockName = (TextView) convertView
						.findViewById(R.id.live_stock_name);
				dataHandler.stockId = (TextView) convertView
						.findViewById(R.id.live_stock_id);
				dataHandler.liveMessage = (TextView) convertView
						.findViewById(R.id.live_message);
				dataHandler.day = (TextView) convertView.findViewById(R.id.live_day);
				dataHandler.time = (TextView) convertView
						.findViewById(R.id.live_time);

				convertView.setTag(dataHandler);
			}

			else {
				dataHandler = (DataHandler) convertView.getTag();
			}

			String viewPoint = mLiveList.get(position).getCtypeName();
			String viewPointText = mLiveList.get(position).getTitle();
			String liveBody = mLiveList.get(position).getContent();
			String time = mLiveList.get(position).getCreateTimeDate();
			int childType = mLiveList.get(position).getCtype();

			// 按直播类别设置颜色和股票信息
			switch (childType) {

			case 1:
				dataHandler.liveType.setTextColor(MTConst.RED);
				setNameCode(dataHandler.stockName, dataHandler.stockId,
						viewPointText);
				break;

			case 2:
				dataHandler.liveType.setTextColor(MTConst.GREEN);
				setNameCode(dataHandler.stockName, dataHandler.stockId,
						viewPointText);
				break;

			case 3:
				dataHandler.liveType.setTextColor(MTConst.YELLOW_FOR_LIVE);
				dataHandler.stockName.setText(viewPointText);
				break;

			case 4:
				dataHandler.liveType.setTextColor(MTConst.GREEN);
				setNameCode(dataHandler.stockName, dataHandler.stockId,
						viewPointText);
				break;

			case 5:
				dataHandler.liveType.setTextColor(MTConst.RED);
				setNameCode(dataHandler.stockName, dataHandler.stockId,
						viewPointText);
				break;

			case 6:
				dataHandler.liveType.setTextColor(MTConst.YELLOW_FOR_LIVE);
				setNameCode(dataHandler.stockName, dataHandler.stockId,
						viewPointText);
				break;
			}

			// 直播类型
			dataHandler.liveType.setText(viewPoint);
			// 直播具体信息
			dataHandler.liveMessage.setText(liveBody);
			// 时间
			setDayAndCurrentTime(dataHandler.day, dataHandler.time, time);
			return convertView;
		}
	}

	/**
	 * 设置股票名称和股票代码
	 * 
	 * @param nameTextView
	 *            股票名称
	 * @param codeTextView
	 *            股票代码
	 * @param string
	 *            股票名称 + 股票代码
	 */
	private void setNameCode(TextView nameTextView, TextView codeTextView,
			String string) {
		String[] stock;
		// Splits on single spaces. "A B C" gives name "C" and code "A", and the middle token is
		// dropped. "A B" has only two parts, so the name is "A B" and the code is empty.
		stock = string.split(" ");
		if (stock.length > 2) {
			nameTextView.setText(stock[2]);
			codeTextView.setText(stock[0]);
		} else {
			nameTextView.setText(string);
			codeTextView.setText("");
		}
	}

	/**
	 * 设置日期和时间
	 * 
	 * @param dayTextView
	 *            日期
	 * @param timeTextView
	 *            时间
	 * @param string
	 *            时间+日期
	 */
	private void setDayAndCurrentTime(TextView dayTextView,
			TextView timeTextView, String string) {

		String day;
		String currentTime;
		if (null != string) {
			// Takes the first ten characters as the day and everything from index 11 on as the
			// time, skipping index 10. For a 19-character value the time is characters 11 to 18. A
			// null value leaves both views as they were.
			day = string.substring(0, 10);
			currentTime = string.substring(11, string.length());
			dayTextView.setText(day);
			timeTextView.setText(currentTime);
		}
	}

	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			// setTitleData may post UPDATE_SUBSCRIPTION itself; that message is handled after this
			// one returns.
			case UPDATE_UI:
				setTitleData();
				mLiveExpertListAdapter.notifyDataSetChanged();
				break;

			// 是否订阅专家
			case UPDATE_SUBSCRIPTION:

				// Each time this runs with mIsStatusChange equal to 1, mIsSubscription is flipped
				// and the icon drawn for its new value: 1 leaves 0 and LOVE_NORMAL, and 0 leaves 1
				// and LOVE_PRESSED. Any other value of mIsStatusChange leaves both unchanged.
				if (mIsStatusChange == 1) {
					// 状态变为未订阅
					if (mIsSubscription == 1) {
						mLiveExpertBtnSubscription.setBackground(LOVE_NORMAL);
						mLiveExpertRoughtlyBtnSubscription
								.setBackground(LOVE_NORMAL);
						mIsSubscription = 0;
					}

					// 状态变为订阅
					else {
						mLiveExpertBtnSubscription.setBackground(LOVE_PRESSED);
						mLiveExpertRoughtlyBtnSubscription
								.setBackground(LOVE_PRESSED);
						mIsSubscription = 1;
					}
				}

				break;
			default:
				break;
			}

			// The base Handler.handleMessage does nothing, so calling it last changes no
			// behaviour.
			super.handleMessage(msg);
		}
	}

	/**
	 * 点击直播项后 查看直播的一篇新闻。
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The position is used directly as an index into mLiveList, since the adapter's count is
		// the list size.
		Long newsId = mLiveList.get(position).getId();
		String newsIssueTime = mLiveList.get(position).getCreateTimeDate();
		String expertName = mLiveList.get(position).getAuthor();
		String imageUrl = mLiveList.get(position).getAuthorImgurl();
		Intent intent = new Intent(MTLiveExpertActivity.this,
				MTLiveMessageDetailActivity.class);
		// The post's id, time, author and image URL are passed as extras to the detail screen.
		intent.putExtra("LIVE_ID", newsId);
		intent.putExtra("LIVE_ISSUE_TIME", newsIssueTime);
		intent.putExtra("LIVE_EXPERT_NAME", expertName);
		intent.putExtra("LIVE_IMAGE_URL", imageUrl);
		startActivity(intent);
		// Replaces the default transition with a slide from the right.
		overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
	}

	// 初始化数据
	private void initData() {

		// Closed by dismissLoadingDialog at the start of onResponse.
		showLoadingDialog();

		// The token is kept in a field so that changeSubscriptionStatus can send the same one
		// later.
		mUserToken = MTUserInfoManager.getInstance(this).getAuthToken();

		// Requests at most LIVE_LIST_MAX_SIZE (6) posts for this expert and parent type.
		mLiveAPI.getLiveList(this, mUserToken, mParentType,
				null, mExpertCode, LIVE_LIST_MAX_SIZE, null);
	}

	/**
	 * 订阅和取消订阅专家
	 * 
	 * @param parentType
	 * @param expertCode
	 * @param isSubscription
	 */
	private void changeSubscriptionStatus(int parentType, int expertCode,
			int isSubscription) {
		// An isSubscription of 0 sends 1 to subscribe, and any other value sends 0 to unsubscribe.
		// The stored state changes only when the reply is handled.
		showLoadingDialog();
		// 订阅专家
		if (isSubscription == 0) {
			mLiveAPI.getExpertsRemind(this, mUserToken, parentType, expertCode,
					1);
		}

		// 取消订阅
		else {
			mLiveAPI.getExpertsRemind(this, mUserToken, parentType, expertCode,
					0);
		}
	}
}
