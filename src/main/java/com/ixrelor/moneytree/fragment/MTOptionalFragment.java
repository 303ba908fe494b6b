/*
 * Shows the user's saved stocks as a four-page quote table and keeps it in step with the saved
 * list and the quote server. loadConfigFromLocal reads the saved models from
 * MTSavedCustomStockUtil, fills mSavedStockList with placeholder rows and asks QuotationAPI for
 * details. onResponse swaps in the server's list, sets haveData and posts UPDATE_UI, and the
 * adapter then formats each row through setTextValue and setTextContent according to the selected
 * page (mDataType) and the user's data choice (mUserChoosenData). A finished sync and each later
 * resume post UPDATE_LIST, which retitles the header and reloads through UPDATE_DATA. Touch events
 * on the list post BOTTOM_LAYOUT messages that slide the bottom tab bar in and out.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTOptionalEditActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTCustomStockModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.joeyu.StockType;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTUpgradeDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as its own listener for tab and header clicks, row clicks, list touches, bottom-bar
 * animations and saved-list sync callbacks, so all of these share the fields below and several of
 * these paths meet in mUIHandler.
 */
public class MTOptionalFragment extends MTBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		MTSavedCustomStockUtil.OnSyncFromNetworkListener, Animation.AnimationListener, View.OnTouchListener {
	private final String TAG = "MTOptionalFragment";
	private MTMyActivity mMTMyActivity;
	private View mContentView;
	private Activity mSelf;
	private ListView mOptonaListView;
	private OptionalListAdapter mOptionalListAdapter;

	// 最新价、涨跌额、涨跌幅、成交额、成交量、换手率、综合分值、Top资金、行为分值、筹码锁定率、大势乾坤、黄金坑。
	private final String THE_LAST_PRICE = "最新价";
	/**
	 * These title strings are both header text and lookup keys: setTextContent picks a cell's
	 * field by comparing its mStockTitles entry with them, so renaming one changes which value a
	 * column shows.
	 */
	private final String CHANGE_AMOUNT = "涨跌额";
	private final String PRICE_CHANG_RATIO = "涨跌幅";
	private final String VOLUME_OF_TRANSACTION = "成交额";
	private final String TRADING_VOLUME = "成交量";
	private final String TURNOVER_RATE = "换手率";
	private final String SYTHESIZE_SCORE = "综合分值";
	private final String TOP_FUND = "Top资金";
	private final String BEHAVIOR_SCORE = "行为分值";
	private final String CHIP_LOCK = "筹码锁定率";
	private final String THE_TIDE_TIDE = "大势乾坤";
	private final String GOLD_HOLE = "黄金坑";

	/**
	 * These labels are used only by changeTopText for data choices 2 and 3; they are not in
	 * mStockTitles, so setTextContent never matches them and setTextValue alone fills those
	 * columns.
	 */
	private final String BUY_PRICE = "买价";
	private final String SELL_PRICE = "卖价";
	private final String AVERAGE_PRICE = "均价";
	private final String ORDER_AMOUNT = "订货量";
	private final String NOW_VOLUME = "现量";

	private final String MAX_HIGH = "最高";
	private final String MIN_LOW = "最低";
	private final String YESTERDAY_CLOSE = "昨收";
	private final String TODAY_OPEN = "今开";

	/**
	 * Page numbers for the four header pages; setTextValue and setTextContent also reuse 1 to 3 as
	 * the column numbers within a row.
	 */
	private final int DATA1 = 1;
	private final int DATA2 = 2;
	private final int DATA3 = 3;
	private final int DATA4 = 4;
	
	/**
	 * Initial value of mSortType, which is what each call to loadConfigFromLocal in this class
	 * receives.
	 */
	private final int NONE_SORT = 0;
	/**
	 * mSort is compared with ==, so it must only ever hold SORT_DESC, SORT_ASC or the NULL_NUMBER
	 * instance itself; an equal string built elsewhere would match none of the checks.
	 */
	private final String SORT_DESC = "DESC";//降序
	private final String SORT_ASC = "ASC";//升序

	/**
	 * Holds placeholder rows built from the saved models until onResponse replaces the whole list
	 * with the server's detail list; this is what the adapter draws and what the comparator sorts.
	 */
	private List<MTStockDetailData> mSavedStockList;// 存储返回的股票信息
	/**
	 * Both copies are filled from the placeholder rows in loadConfigFromLocal; onResponse replaces
	 * mSavedStockList with a new object, so these keep the placeholders.
	 */
	private List<MTStockDetailData> mSortedStockList;// 存储排序后的股票list
	private List<MTStockDetailData> mOrignStockList;
	
	/**
	 * Re-read from MTSavedCustomStockUtil in loadConfigFromLocal and on each getView call; its
	 * order is the saved order that findSavedIndex maps server rows back to.
	 */
	private List<MTCustomStockModel> mSavedCustomStockModels;// 存储本地的股票信息
	/**
	 * Parallel lists in saved-model order, rebuilt in loadConfigFromLocal and handed to
	 * MTCacheStock on a row click, so index i in each refers to the same stock.
	 */
	private ArrayList<String> mStockIDList;
	private ArrayList<String> mStockNameList;
	private ArrayList<Integer> mMarketIDList;
	private QuotationAPI mQuotationAPI;

	/**
	 * Row icons chosen in getView by the saved model's market id: 200 uses ICON_SPOT, 400
	 * ICON_FUTURE, and any other id ICON_STOCK.
	 */
	private Drawable ICON_STOCK;
	private Drawable ICON_SPOT;
	private Drawable ICON_FUTURE;

	private MTLoginDialog mLoginDialog;
	private MTUpgradeDialog mUpgradeDialog;

	/**
	 * Placeholder text for missing values, read from a string resource in setupViews; it is also
	 * mSort's "no sort chosen" value, compared by reference.
	 */
	private String NULL_NUMBER;

	private String mSort;// 当前排序方式

	private LinearLayout mBottomLayout;

	private RadioButton mDataOneButton;
	private RadioButton mDataTwoButton;
	private RadioButton mDataThreeButton;
	private RadioButton mDataFourButton;
	/**
	 * The tab that is currently checked; tab handlers compare against it to skip work when the
	 * same tab is tapped again, and refused taps use it to put the check back.
	 */
	private RadioButton mLaseClickBtn;
	private TextView mEditButton;

	private ImageView mSortArrowImageView;// 排序时显示排序箭头图标

	/**
	 * Current page, DATA1 to DATA4; setTextValue and setTextContent receive it as the page to
	 * format.
	 */
	private int mDataType = DATA1;// 判断是哪个标签、数据类型；
	private int mSortType = NONE_SORT;

	/**
	 * Copied from MTUserInfoManager in loadConfigFromLocal and UPDATE_LIST; together with
	 * mDataType it decides which titles changeTopText shows and which field each cell gets.
	 */
	private int mUserChoosenData;

	private MTSavedCustomStockUtil mSavedCustomStockUtil;

	/**
	 * mIsAnimationIn stops BOTTOM_LAYOUT from restarting the slide-in while it is still running
	 * during a drag, and onAnimationEnd clears it; mMoving is true only between a move event and
	 * the next down, up, cancel or tab click.
	 */
	private boolean mIsAnimationIn;
	private boolean mMoving;

	private Animation mAnimationOut;
	private Animation mAnimationIn;

	// 标题行第一列、第二列、第三列；
	private TextView mTitleTextViewOne;
	private TextView mTitleTextViewTwo;
	private TextView mTitleTextViewThree;

	/**
	 * What codes for mUIHandler: UPDATE_UI redraws the current data, UPDATE_DATA re-requests it,
	 * BOTTOM_LAYOUT toggles the bottom bar, and UPDATE_LIST retitles and then posts UPDATE_DATA.
	 */
	public static final int UPDATE_UI = 1;
	public static final int UPDATE_DATA  = 2;
	public static final int BOTTOM_LAYOUT = 3;
	public static final int UPDATE_LIST =4;  ;
	

	// 各页标题行的三列标题
	String[][] mStockTitles = {{THE_LAST_PRICE,CHANGE_AMOUNT,PRICE_CHANG_RATIO},
			{VOLUME_OF_TRANSACTION,TRADING_VOLUME,TURNOVER_RATE},
			{CHIP_LOCK,SYTHESIZE_SCORE,TOP_FUND},
			{BEHAVIOR_SCORE,THE_TIDE_TIDE,GOLD_HOLE}	
	};

	/**
	 * onResume skips its reload on the first call because onCreateView has just loaded the data.
	 */
	private Boolean isFirstShow = true;// 是否第一次显示
	/**
	 * Set true only after a non-empty server reply and reset by UPDATE_DATA and by onResume's
	 * reload; the adapter fills the data columns only while it is true.
	 */
	private Boolean haveData = false; // 记录当前进程是否有数据显示，默认没有显示

	/**
	 * Bound to the looper of the thread that constructs the fragment, so messages from clicks,
	 * touches, resume and sync callbacks are handled one at a time, delayed ones at their due
	 * time.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mUIHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 刷新列表
			case UPDATE_UI:
				// Re-sorts only when the header arrow has chosen a direction; NULL_NUMBER keeps
				// the server's order.
				if (mSort != NULL_NUMBER) {
					Collections.sort(mSavedStockList, StockDetailComparator);
				}
				mOptionalListAdapter.notifyDataSetChanged();
				break;
			//修改标题行后需要更新数据
			case UPDATE_DATA:
				// Clearing haveData first means the adapter shows only names and codes until the
				// next reply, on every branch below.
				haveData = false;
				// Pages 3 and 4 under data choice 1 are gated: a guest gets the current rows plus
				// the login dialog, a logged-in user of level 1 gets the current rows plus the
				// upgrade dialog text, and any other level reloads. Every other page or choice
				// reloads directly.
				if (mDataType == DATA3 || mDataType == DATA4) {
					if (mUserChoosenData == 1) {
						if (!MTUserInfoManager.getInstance(mSelf).haveLogined()) {//未登录
							if (mSort != NULL_NUMBER) {
								Collections.sort(mSavedStockList, StockDetailComparator);
							}
							mOptionalListAdapter.notifyDataSetChanged();
							mLoginDialog.show();

						} else {// 已登录
							if (MTUserInfoManager.getInstance(mSelf).getUserLevel() != 1) {
								loadConfigFromLocal(mSortType);
							} else {
								if (mSort != NULL_NUMBER) {
									Collections.sort(mSavedStockList, StockDetailComparator);
								}
								mOptionalListAdapter.notifyDataSetChanged();
								mUpgradeDialog.setText(StockType.ZGQ.getName() + " ", StockType.ZGQ.getUrl());
							}

						}
					} else {
						loadConfigFromLocal(mSortType);
					}

				} else {
					loadConfigFromLocal(mSortType);
				}

				break;
			// While not dragging, each message flips the bar: slide out if shown, slide in if
			// hidden. During a drag it only brings the bar back, starting the slide-in once and
			// otherwise forcing it visible. isShown stays true during the slide-out because GONE
			// is set only in onAnimationEnd.
			case BOTTOM_LAYOUT://处理滑动监听
				if (!mMoving) {
					if (mBottomLayout.isShown()) {
						mBottomLayout.startAnimation(mAnimationOut);
					} else {
						mBottomLayout.startAnimation(mAnimationIn);
					}
				} else {
					if (!mBottomLayout.isShown() && !mIsAnimationIn) {
						mIsAnimationIn = true;
						mBottomLayout.startAnimation(mAnimationIn);
					} else {
						mBottomLayout.setVisibility(View.VISIBLE);
					}
				}
				break;
			// Compares the stored data choice with MTUserInfoManager's; if it changed, the header
			// titles are redone for the current page before the data reload that follows.
			case UPDATE_LIST:
				//用户数据类型变化时切换标题行，再更新数据
				int userChooseType = MTUserInfoManager.getInstance(mSelf).getUserChoosenData();
				if (userChooseType != mUserChoosenData){
					mUserChoosenData = userChooseType;
					changeTopText(mDataType);
				}
				// Always chains into UPDATE_DATA, so each later resume and each finished sync ends
				// in a reload, or on gated pages in a redraw with a dialog.
				mUIHandler.sendEmptyMessage(UPDATE_DATA); 
				
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Shows the loading dialog and starts a saved-list sync on every call, but inflates and sets
	 * up the layout only the first time; later calls detach the kept mContentView from its old
	 * parent and return it. The dialog is dismissed in onResponse, or in loadConfigFromLocal when
	 * there is nothing to request.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mSelf = getActivity();
		((MTActivity) mSelf).showLoadingDialog();
		mSavedCustomStockUtil = MTSavedCustomStockUtil.getInstance(mSelf.getApplicationContext());
		mSavedCustomStockUtil.syncListFromNetwork();
		if (mContentView == null) {
			mMTMyActivity=(MTMyActivity) getActivity();
			mContentView = inflater.inflate(R.layout.optional_quotes, null);
			loadConfigFromLocal(mSortType);
			setupViews();

		} else {
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	/**
	 * Binds views, loads icons and dialogs, and makes page 1 the checked tab with its titles; the
	 * two slide animations are null-checked, so they are loaded only once.
	 */
	@SuppressLint("InflateParams")
	private void setupViews() {
		ICON_STOCK = mSelf.getResources().getDrawable(R.drawable.icon_stocks);
		ICON_SPOT = mSelf.getResources().getDrawable(R.drawable.icon_spot);
		ICON_FUTURE = mSelf.getResources().getDrawable(R.drawable.icon_futures);
		NULL_NUMBER = mSelf.getResources().getString(R.string.string_null_data_short);

		// No sort until the header's third title is tapped on page 1.
		mSort = NULL_NUMBER;

		mLoginDialog = new MTLoginDialog(mSelf, R.style.LoginDialog);
		mLoginDialog.setCanceledOnTouchOutside(false);
		mUpgradeDialog = new MTUpgradeDialog(mSelf, R.style.LoginDialog);
		mUpgradeDialog.setCanceledOnTouchOutside(false);

		mTitleTextViewOne = (TextView) mContentView.findViewById(R.id.title_one);
		mTitleTextViewTwo = (TextView) mContentView.findViewById(R.id.title_two);
		mTitleTextViewThree = (TextView) mContentView.findViewById(R.id.title_three);
		mTitleTextViewOne.setText(mStockTitles[0][0]);
		mTitleTextViewTwo.setText(mStockTitles[0][1]);
		mTitleTextViewThree.setText(mStockTitles[0][2]);
		// Only the third title is clickable, and onClick sorts on it only on page 1, where the
		// comparator's change rate is that column's value.
		mTitleTextViewThree.setOnClickListener(this);

		mSortArrowImageView = (ImageView) mContentView.findViewById(R.id.sort_arrow);

		mDataOneButton = (RadioButton) mContentView.findViewById(R.id.data_one);
		mDataTwoButton = (RadioButton) mContentView.findViewById(R.id.data_two);
		mDataThreeButton = (RadioButton) mContentView.findViewById(R.id.data_three);
		mDataFourButton = (RadioButton) mContentView.findViewById(R.id.data_four);
		mEditButton = (TextView) mContentView.findViewById(R.id.edit);
		mBottomLayout = (LinearLayout) mContentView.findViewById(R.id.m_bootom_layout);

		if (mAnimationOut == null) {
			mAnimationOut = AnimationUtils.loadAnimation(mSelf, R.anim.my_translate_out);
			mAnimationOut.setAnimationListener(this);
		}

		if (mAnimationIn == null) {
			mAnimationIn = AnimationUtils.loadAnimation(mSelf, R.anim.my_translate_in);
			mAnimationIn.setAnimationListener(this);
		}

		mDataOneButton.setOnClickListener(this);
		mDataTwoButton.setOnClickListener(this);
		mDataThreeButton.setOnClickListener(this);
		mDataFourButton.setOnClickListener(this);
		mEditButton.setOnClickListener(this);
		// setChecked does not go through onClick, so mLaseClickBtn is set by hand to match.
		mDataOneButton.setChecked(true);
		mLaseClickBtn = mDataOneButton;

		mOptonaListView = (ListView) mContentView.findViewById(R.id.optional_list);
		View footerView = LayoutInflater.from(mSelf).inflate(R.layout.optional_fragment_bottom, null);
		// The footer is added as not selectable, so taps on it never reach onItemClick.
		mOptonaListView.addFooterView(footerView, null, false);
		mOptionalListAdapter = new OptionalListAdapter(mSelf);
		mOptonaListView.setAdapter(mOptionalListAdapter);
		mOptonaListView.setOnItemClickListener(this);
		mOptonaListView.setOnTouchListener(this);
	}
	
	/**
	 * Draws one row per stock, as many as the shorter of the detail list and the saved models.
	 */
	class OptionalListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		public OptionalListAdapter(Context c) {
			this.mContext = c;
			mInflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			// Taking the minimum keeps position valid for both lists while they differ in size,
			// e.g. 5 detail rows but 4 saved models gives 4 rows.
			if (mSavedStockList != null && mSavedCustomStockModels != null) {
				int len = Math.min(mSavedCustomStockModels.size(), mSavedStockList.size());
				return len;

			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			// Items and ids are not used: onItemClick reads mSavedStockList by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataHandler dataHandler;
			// Holder reuse: a fresh row stores its views in a DataHandler tag, a recycled row
			// reads them back.
			if (convertView == null) {
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(R.layout.optional_list_item, null);
				dataHandler.optionalName = (TextView) convertView.findViewById(R.id.optional_name);
				dataHandler.optionalCode = (TextView) convertView.findViewById(R.id.optional_code);
				dataHandler.optionalIcon = (ImageView) convertView.findViewById(R.id.optional_icon);
				dataHandler.dataOne = (TextView) convertView.findViewById(R.id.optional_data_one);
				dataHandler.dataTwo = (TextView) convertView.findViewById(R.id.optional_data_two);
				dataHandler.dataThree = (TextView) convertView.findViewById(R.id.optional_data_three);

				convertView.setTag(dataHandler);

			} else {
				dataHandler = (DataHandler) convertView.getTag();
			}

			// Refreshed on each bind, so a row always sees the util's current saved list.
			mSavedCustomStockModels = mSavedCustomStockUtil.getSavedList();
			if (mSavedCustomStockModels != null && mSavedCustomStockModels.size() > 0) {

				// The server list can be in a different order, and sorting reorders it, so the
				// row's saved-model index is looked up by code and market; if no model matches,
				// the row position is used.
				int modelPosition = findSavedIndex(mSavedStockList.get(position), position);
				int marketId = mSavedCustomStockModels.get(modelPosition).getMarketId();
				boolean isStock;
				switch (marketId) {
				case 200:
					dataHandler.optionalIcon.setBackgroundDrawable(ICON_SPOT);
					isStock = false;
					break;
				case 400:
					dataHandler.optionalIcon.setBackgroundDrawable(ICON_FUTURE);
					isStock = false;
					break;
				default:
					dataHandler.optionalIcon.setBackgroundDrawable(ICON_STOCK);
					isStock = true;
					break;
				}

				String name;

				// With a detail row present, name and code come from it; otherwise the saved model
				// at the same position supplies them.
				if (mSavedStockList.size() > position && mSavedStockList.get(position) != null) {
					name = mSavedStockList.get(position).getStockName();
					dataHandler.optionalCode.setText(mSavedStockList.get(position).getCode().toString());
					dataHandler.optionalName.setText(name);
				} else {
					name = mSavedCustomStockModels.get(position).getStockName();
					MTLog.d(TAG, name);
					if (name == null || name.equals("--") || name.equals("")) {
						name = mSavedCustomStockModels.get(position).getStockName();
						MTCustomStockModel customStockModel = new MTCustomStockModel();
						customStockModel = mSavedCustomStockModels.get(position);
						customStockModel.setStockName(name);
						mSavedCustomStockModels.set(position, customStockModel);
					}
					dataHandler.optionalCode.setText(mSavedCustomStockModels.get(position).getStockId().toString());
					dataHandler.optionalName.setText(name);

				}

				// Until a non-empty reply has set haveData, only the icon, name and code are
				// bound; the three data columns are left as they are.
				if (haveData) {
					if (mSavedStockList.get(position) != null) {
						dataHandler.dataThree.setVisibility(View.VISIBLE);
						setTextValue(mUserChoosenData, mDataType, DATA1, mSavedStockList.get(position),
								dataHandler.dataOne, isStock,modelPosition);
						setTextValue(mUserChoosenData, mDataType, DATA2, mSavedStockList.get(position),
								dataHandler.dataTwo, isStock,modelPosition);
						setTextValue(mUserChoosenData, mDataType, DATA3, mSavedStockList.get(position),
								dataHandler.dataThree, isStock,modelPosition);

						// For data choice 1 the three cells are then rewritten by setTextContent,
						// which picks each field by its title in mStockTitles; setTextValue still
						// supplies visibility and the text for the other choices.
						if (1 == mUserChoosenData) {
							setTextContent(dataHandler.dataOne, mDataType, DATA1, mSavedStockList.get(position), isStock,modelPosition);
							setTextContent(dataHandler.dataTwo, mDataType, DATA2, mSavedStockList.get(position), isStock,modelPosition);
							setTextContent(dataHandler.dataThree, mDataType, DATA3, mSavedStockList.get(position), isStock,modelPosition);
						}
					}

				}
			}

			return convertView;
		}

		/**
		 * Per-row holder for the views found once at inflate time.
		 */
		private class DataHandler {
			public TextView optionalName;
			public TextView optionalCode;
			public ImageView optionalIcon;
			public TextView dataOne;
			public TextView dataTwo;
			public TextView dataThree;
		}
	}

	/**
	 * Formats one cell: dataType is the page, position the column 1 to 3, and listPosition the
	 * saved-model index used only for chip lock. Which field is shown depends on page, column and
	 * mUserChoosenData; when no branch assigns textNum, for example for a page outside 1 to 4,
	 * setText receives null and the cell goes blank.
	 */
	@SuppressLint("DefaultLocale")
	private void setTextValue(int chooseDataType, int dataType, int position, MTStockDetailData stockDetailData,
			TextView textView, boolean isStock,int listPosition) {
		String textNum = null;
		switch (dataType) {
		case 1:
			textView.setVisibility(View.VISIBLE);
			if (position == 1) {// 最新价

				textView.setTextColor(MTConst.WHITE);
				// An open price of exactly -1000 makes this cell show 停牌 instead of the close;
				// columns 2 and 3 below show NULL_NUMBER in the same case.
				if (stockDetailData.getOpen().floatValue() == -1000) {
					textNum = "停牌";
				} else {
					float num3 = stockDetailData.getClose();
					textNum = String.format("%.2f", num3);
				}

			} else if (position == 2) {// 涨跌额
				float num1 = stockDetailData.getChangeValue();
				if (stockDetailData.getOpen().floatValue() == -1000) {
					textView.setTextColor(MTConst.WHITE);
					textNum = NULL_NUMBER;
				} else {
					if (num1 > 0) {
						textView.setTextColor(MTConst.RED);
						textNum = "+" + String.format("%.2f", num1);
					} else if (num1 < 0) {
						textView.setTextColor(MTConst.GREEN);
						textNum = String.format("%.2f", num1);
					} else {
						textView.setTextColor(MTConst.WHITE);
						textNum = "0.00";
					}

				}

			} else if (position == 3) {// 涨跌幅

				// The change rate is scaled by 100 for display: 0.0123 becomes "+1.23%" in red,
				// -0.005 becomes "-0.50%" in green, and 0 prints "0.00%" in white.
				float num2 = 100 * stockDetailData.getChangeRate();

				if (stockDetailData.getOpen().floatValue() == -1000) {
					textView.setTextColor(MTConst.WHITE);
					textNum = NULL_NUMBER;
				} else {
					if (num2 > 0) {
						textView.setTextColor(MTConst.RED);
						textNum = "+" + String.format("%.2f", num2) + "%";
					} else if (num2 < 0) {
						textView.setTextColor(MTConst.GREEN);
						textNum = String.format("%.2f", num2) + "%";
					} else {
						textView.setTextColor(MTConst.WHITE);
						textNum = "0.00%";
					}

				}

			}
			break;
		case 2:
			textView.setVisibility(View.VISIBLE);
			textView.setTextColor(MTConst.WHITE);
			// On page 2 a -1000 open blanks all three columns before the data choice is checked.
			if (stockDetailData.getOpen().floatValue() == -1000) {
				
				textNum = NULL_NUMBER;
			} else {
				// Data choice 1 shows amount, volume and turnover; any other choice shows buy,
				// sell and average prices.
				switch (mUserChoosenData) {
				case 1:

					if (position == 1) {// 成交额

						textNum = setNumToString(stockDetailData.getAmount(), true);

					} else if (position == 2) {// 成交量

						if (isStock) {
							// Stock volume is shown in 手 after dividing by 100: 1,234,500 becomes
							// 12,345, which setNumToString turns into "1万手"; other markets keep
							// the raw count, with two decimals from 10,000 up.
							double tempNum = stockDetailData.getVolume() / 100;
							textNum = setNumToString(tempNum, true) + "手";
						} else {
							textNum = setNumToString(stockDetailData.getVolume(), false);
						}

					} else if (position == 3) {// 换手率

						// Market ids 200 and 400, and the two index entries that initIfNeed seeds,
						// get NULL_NUMBER instead of a turnover rate; any other stock shows the
						// rate times 100, e.g. 0.0345 as "3.45%".
						if (stockDetailData.getMarketID() == 400 || stockDetailData.getMarketID() == 200) {
							textNum = NULL_NUMBER;
						} else {
							int marketId = stockDetailData.getMarketID();
							String stockId = stockDetailData.getCode();
							if ((stockId.equals("000001") && marketId == 1)
									|| (stockId.equals("399001") && marketId == 2)) {// 上证指数、深证成指
								textNum = NULL_NUMBER;
							} else {
								float num = 100 * stockDetailData.getTurnoverRate();

								textNum = String.format("%.2f", num) + "%";
							}
						}

					}

					break;

				// Buy and sell are coloured against the previous close: with a close of 10.00, a
				// buy of 10.50 is red, 9.80 green and 10.00 white. The average price stays white.
				default:
					float yclose = stockDetailData.getLastDayClose();
					if (position == 1) {// 买价
						if (stockDetailData.getBuy() != null) {
							float num1 = stockDetailData.getBuy();
							if (num1 > yclose) {
								textView.setTextColor(MTConst.RED);
							} else if (num1 < yclose) {
								textView.setTextColor(MTConst.GREEN);
							} else {
								textView.setTextColor(MTConst.WHITE);
							}
							textNum = String.format("%.2f", num1);
						} else {
							textNum = NULL_NUMBER;
						}

					} else if (position == 2) {// 卖价
						if (stockDetailData.getSale() != null) {
							float num2 = stockDetailData.getSale();
							textNum = String.format("%.2f", num2);
							if (num2 > yclose) {
								textView.setTextColor(MTConst.RED);
							} else if (num2 < yclose) {
								textView.setTextColor(MTConst.GREEN);
							} else {
								textView.setTextColor(MTConst.WHITE);
							}
							textNum = String.format("%.2f", num2);
						} else {
							textNum = NULL_NUMBER;
						}

					} else if (position == 3) {// 均价
						if (stockDetailData.getAvgPrice() != null) {
							float num3 = stockDetailData.getAvgPrice();
							textNum = String.format("%.2f", num3);
						} else {
							textNum = NULL_NUMBER;
						}

					}
					break;
				}
			}

			break;
		case 3:

			textView.setVisibility(View.VISIBLE);
			textView.setTextColor(MTConst.WHITE);
			// With data choice 2 page 3 has only two columns, matching changeTopText, which hides
			// the third title for that choice.
			if (mUserChoosenData == 2) {// 第三列不显示
				if (position == 3) {
					textView.setVisibility(View.GONE);
				}
			}

			// On page 3 a -1000 open replaces every column with NULL_NUMBER, including chip lock,
			// which comes from the saved model rather than the detail row.
			if (stockDetailData.getOpen().floatValue() == -1000) {
				textNum = NULL_NUMBER;
			} else {

				switch (mUserChoosenData) {

				case 1:
					if (position == 1) {// 筹码锁定率

						// Chip lock is a string on the saved model at listPosition; a non-numeric
						// value makes Float.parseFloat throw NumberFormatException, which nothing
						// here catches. Zero and above get "+" and red, e.g. "1.5" shows "+1.50%".
						if (mSavedCustomStockModels.get(listPosition) == null) {
							textNum = "";
						} else {
							if (mSavedCustomStockModels.get(listPosition).getChipLock() != null
									&& !mSavedCustomStockModels.get(listPosition).getChipLock().equals("")) {
								float num1 = Float.parseFloat(mSavedCustomStockModels.get(listPosition).getChipLock());
								if (num1 >= 0) {
									textView.setTextColor(MTConst.RED);
									textNum = "+" + String.format("%.2f", num1) + "%";
								} else {
									textView.setTextColor(MTConst.GREEN);
									textNum = String.format("%.2f", num1) + "%";
								}

							} else {
								textNum = NULL_NUMBER;
							}
						}

					} else if (position == 2) {// 综合分值
						if (stockDetailData.getDiagnoseData() == null) {
							textNum = NULL_NUMBER;
						} else {
							float num2 = stockDetailData.getDiagnoseData().getScore();
							if (num2 >= 60) {// 得分不低于60时显示红色，否则绿色
								textView.setTextColor(MTConst.RED);
							} else {
								textView.setTextColor(MTConst.GREEN);
							}
							textNum = String.format("%.2f", num2) + "分";
						}

					} else if (position == 3) {// top资金
						if (stockDetailData.getDiagnoseData() == null) {
							textNum = NULL_NUMBER;
						} else {
							float num3 = stockDetailData.getDiagnoseData().getTopData();
							if (num3 > 0) {
								textView.setTextColor(MTConst.RED);
								textNum = "+" + String.format("%.2f", num3) + "%";
							} else if (num3 < 0) {
								textView.setTextColor(MTConst.GREEN);
								textNum = String.format("%.2f", num3) + "%";
							} else {
								// A top-fund value of exactly zero is drawn in red like a positive
								// one, as "0.00%".
								textView.setTextColor(MTConst.RED);
								textNum = "0.00%";
							}

						}

					}
					break;

				case 2:

					// Data choice 2 fills high, low and the behaviour score, but the third view is
					// hidden above, so only high and low are seen.
					if (position == 1) {// 最高

						if (stockDetailData.getHigh() != null) {
							float num1 = stockDetailData.getHigh();
							textNum = String.format("%.2f", num1);
						} else {
							textNum = NULL_NUMBER;
						}
					} else if (position == 2) {// 最低

						if (stockDetailData.getLow() != null) {
							float num2 = stockDetailData.getLow();
							textNum = String.format("%.2f", num2);
						} else {
							textNum = NULL_NUMBER;
						}
					} else if (position == 3) {// 行为分值

						if (stockDetailData.getDiagnoseData() == null) {
							textNum = NULL_NUMBER;
						} else {
							float num3 = stockDetailData.getDiagnoseData().getMact();
							// The behaviour score is rounded to a whole number, red from zero up
							// and green below.
							if (num3 >= 0) {
								textView.setTextColor(MTConst.RED);
							} else {
								textView.setTextColor(MTConst.GREEN);
							}
							textNum = String.format("%.0f", num3) + "分";
						}
					}

					break;

				case 3:
					if (position == 1) {// 今开
						if (stockDetailData.getOpen() != null) {
							float num1 = stockDetailData.getOpen();
							textNum = String.format("%.2f", num1);
						} else {
							textNum = NULL_NUMBER;
						}
					} else if (position == 2) {// 最高

						if (stockDetailData.getHigh() != null) {
							float num2 = stockDetailData.getHigh().floatValue();
							textNum = String.format("%.2f", num2);
						} else {
							textNum = NULL_NUMBER;
						}
					} else if (position == 3) {// 最低

						if (stockDetailData.getLow() != null) {
							float num3 = stockDetailData.getLow();
							textNum = String.format("%.2f", num3);
						} else {
							textNum = NULL_NUMBER;
						}
					}
					break;

				}
			}
			break;
		case 4:

			textView.setVisibility(View.VISIBLE);
			textView.setTextColor(MTConst.WHITE);
			// Page 4 keeps its third column only for data choices 1 and 3; any other choice hides
			// it, as changeTopText does for choice 2.
			if (mUserChoosenData != 3 && mUserChoosenData != 1) {// 第三列不显示
				if (position == 3) {
					textView.setVisibility(View.GONE);
				}
			}

			if (stockDetailData.getOpen().floatValue() == -1000) {
				textNum = NULL_NUMBER;
			} else {

				switch (mUserChoosenData) {
				case 1:
					if (position == 1) {// 行为分值

						if (stockDetailData.getDiagnoseData() == null) {
							textNum = NULL_NUMBER;
						} else {
							float num1 = stockDetailData.getDiagnoseData().getMact();
							if (num1 >= 0) {
								textView.setTextColor(MTConst.RED);
							} else {
								textView.setTextColor(MTConst.GREEN);
							}
							textNum = String.format("%.0f", num1) + "分";
						}
					} else if (position == 2) {// 大势乾坤

						if (stockDetailData.getDiagnoseData() == null) {
							textNum = NULL_NUMBER;
						} else {
							float temp = stockDetailData.getDiagnoseData().getTrend();
							// Trend days: 3 shows "涨3天" in red, -2 shows "跌2天" in green after
							// flipping the sign, and 0 shows "0天" in white.
							if (temp == 0) {
								textNum = String.format("%.0f", temp) + "天";
							} else if (temp > 0) {
								textView.setTextColor(MTConst.RED);
								textNum = "涨" + String.format("%.0f", temp) + "天";
							} else if (temp < 0) {
								textView.setTextColor(MTConst.GREEN);

								textNum = "跌" + String.format("%.0f", temp * (-1)) + "天";
							}

						}

					} else if (position == 3) {// 黄金坑

						if (stockDetailData.getDiagnoseData() == null) {
							textNum = NULL_NUMBER;
						} else {
							// The gold-hole count is always yellow and rounded to whole days.
							textView.setTextColor(MTConst.YELLOW);
							float num3 = stockDetailData.getDiagnoseData().getGoldHole();
							textNum = String.format("%.0f", num3) + "天";
						}

					}
					break;

				case 2:
					if (position == 1) {// 昨收

						if (stockDetailData.getLastDayClose() != null) {
							float num1 = stockDetailData.getLastDayClose();
							textNum = String.format("%.2f", num1);
						} else {
							textNum = NULL_NUMBER;
						}
					} else if (position == 2) {// 今开

						if (stockDetailData.getOpen() != null) {
							float num2 = stockDetailData.getOpen();
							textNum = String.format("%.2f", num2);
						} else {
							textNum = NULL_NUMBER;
						}
					} else if (position == 3) {

						// The hidden third column of choice 2 still gets NULL_NUMBER.
						textNum = NULL_NUMBER;
					}

					break;
				case 3:
					if (position == 1) {// 成交量

						if (stockDetailData.getVolume() != null) {
							if (isStock) {
								double tempNum = stockDetailData.getVolume() / 100;
								textNum = setNumToString(tempNum, true) + "手";
							} else {
								// Unlike page 2, non-stock volume here passes isAmount as true, so
								// it is rounded to whole 万 or 亿 with no decimals.
								textNum = setNumToString(stockDetailData.getVolume(), true);
							}
						} else {
							textNum = NULL_NUMBER;
						}

					} else if (position == 2) {// 订货量

						if (stockDetailData.getBookVolume() != null) {
							textNum = setNumToString(stockDetailData.getBookVolume(), false);
						} else {
							textNum = NULL_NUMBER;
						}
					} else if (position == 3) {// 现量

						if (stockDetailData.getNowVolume() != null) {
							textNum = setNumToString(stockDetailData.getNowVolume(), false);
						} else {
							textNum = NULL_NUMBER;
						}
					}
					break;
				}
			}

			break;

		}
		textView.setText(textNum);

	}

	/**
	 * Shortens large numbers: below 10,000 the value is printed whole, from 10,000 up in 万
	 * (divided by 10,000), from 100,000,000 up in 亿 (divided by 100,000,000). isAmount picks no
	 * decimals over two: 123,456 gives "12万" or "12.35万", and 123,000,000 gives "1亿" or "1.23亿".
	 * Negative values always fall in the first case.
	 */
	@SuppressLint("DefaultLocale")
	private String setNumToString(double num, boolean isAmount) {
		String textNum;
		if (num < 10000) {
			textNum = String.format("%.0f", num);
		} else {
			if (num >= 100000000) {
				double tempNum = num / 100000000;
				if (isAmount == true) {
					textNum = String.format("%.0f", tempNum) + "亿";
				} else {
					textNum = String.format("%.2f", tempNum) + "亿";
				}
			} else {
				double tempNum = num / 10000;
				if (isAmount == true) {
					textNum = String.format("%.0f", tempNum) + "万";
				} else {
					textNum = String.format("%.2f", tempNum) + "万";
				}
			}
		}
		return textNum;
	}

	/**
	 * Tab clicks clear mMoving and restart the bottom bar's 2-second toggle timer before anything
	 * else; the header and edit clicks do not touch the bar.
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.data_one:
			// Page 1 shows the sort arrow only if a direction is set, so the arrow comes back when
			// switching away and back.
			if (mSort == NULL_NUMBER) {
				mSortArrowImageView.setVisibility(View.GONE);
			} else {
				mSortArrowImageView.setVisibility(View.VISIBLE);
			}
			mMoving = false;
			mUIHandler.removeMessages(BOTTOM_LAYOUT);
			mUIHandler.sendEmptyMessageDelayed(BOTTOM_LAYOUT, 2000);
			if (mLaseClickBtn != mDataOneButton) {
				changeCheckButton(mDataOneButton, mLaseClickBtn);
				mLaseClickBtn = mDataOneButton;
				changeTopText(DATA1);
				mDataType = DATA1;
				// Pages 1 and 2 need no login; a switch posts UPDATE_DATA if no data has arrived
				// yet, otherwise it only redraws with the new page's formatting.
				if (!haveData) {
					mUIHandler.sendEmptyMessage(UPDATE_DATA);
				} else {
					mOptionalListAdapter.notifyDataSetChanged();
				}

			}
			break;
		case R.id.data_two:
			mSortArrowImageView.setVisibility(View.GONE);
			mMoving = false;
			mUIHandler.removeMessages(BOTTOM_LAYOUT);
			mUIHandler.sendEmptyMessageDelayed(BOTTOM_LAYOUT, 2000);
			if (mLaseClickBtn != mDataTwoButton) {
				changeCheckButton(mDataTwoButton, mLaseClickBtn);
				mLaseClickBtn = mDataTwoButton;
				changeTopText(DATA2);
				mDataType = DATA2;
				if (!haveData) {
					mUIHandler.sendEmptyMessage(UPDATE_DATA);
				} else {
					mOptionalListAdapter.notifyDataSetChanged();
				}

			}
			break;

		case R.id.data_four:
			mSortArrowImageView.setVisibility(View.GONE);
			// Both gated pages write the static UPGRADE_LEVEL of MTStockFuntionsFragment before
			// any check, so it is set even when the switch is refused.
			MTStockFuntionsFragment.UPGRADE_LEVEL = 2;
			mMoving = false;
			mUIHandler.removeMessages(BOTTOM_LAYOUT);
			mUIHandler.sendEmptyMessageDelayed(BOTTOM_LAYOUT, 2000);
			// A user level of 0 switches without the login or permission checks. Other levels with
			// data choice 1 need login and the mystockTopFund permission; other choices pass
			// straight through. Page 3 below uses the same gate.
			if (MTUserInfoManager.getInstance(mSelf).getUserLevel() == 0) {
				if (mLaseClickBtn != mDataFourButton) {
					changeCheckButton(mDataFourButton, mLaseClickBtn);
					mLaseClickBtn = mDataFourButton;
					changeTopText(DATA4);
					mDataType = DATA4;
					mOptionalListAdapter.notifyDataSetChanged();
				}
			} else {
				if (!MTUserInfoManager.getInstance(mSelf).haveLogined() && mUserChoosenData == 1) { // 未登录
					// Re-checks the previous tab and unchecks this one, so the selection stays on
					// the page still shown.
					changeCheckButton(mLaseClickBtn, mDataFourButton);
					mLoginDialog.show();
				} else {
					if (!MTUserInfoManager.getInstance(mSelf).getPermission("mystockTopFund")
							&& mUserChoosenData == 1) {
						changeCheckButton(mLaseClickBtn, mDataFourButton);
						mUpgradeDialog.setText(StockType.ZGQ.getName() + " ", StockType.ZGQ.getUrl());
					} else {
						if (mLaseClickBtn != mDataFourButton) {
							changeCheckButton(mDataFourButton, mLaseClickBtn);
							mLaseClickBtn = mDataFourButton;
							changeTopText(DATA4);
							mDataType = DATA4;
							mOptionalListAdapter.notifyDataSetChanged();
						}
					}
				}
			}

			break;
		case R.id.data_three:
			// Page 3 starts a saved-list sync on every tap, allowed or not; while this fragment is
			// the registered listener, its completion reaches onCompleted and posts UPDATE_LIST,
			// which reloads. The switch itself does not redraw the list.
			mSavedCustomStockUtil.syncListFromNetwork();
			mSortArrowImageView.setVisibility(View.GONE);
			MTStockFuntionsFragment.UPGRADE_LEVEL = 2;
			mMoving = false;
			mUIHandler.removeMessages(BOTTOM_LAYOUT);
			mUIHandler.sendEmptyMessageDelayed(BOTTOM_LAYOUT, 2000);
			if (MTUserInfoManager.getInstance(mSelf).getUserLevel() == 0) {
				if (mLaseClickBtn != mDataThreeButton) {
					changeCheckButton(mDataThreeButton, mLaseClickBtn);
					mLaseClickBtn = mDataThreeButton;
					changeTopText(DATA3);
					mDataType = DATA3;
				}

			} else {
				if (!MTUserInfoManager.getInstance(mSelf).haveLogined() && mUserChoosenData == 1) { // 未登录
					changeCheckButton(mLaseClickBtn, mDataThreeButton);
					mLoginDialog.show();
				} else {
					if (!MTUserInfoManager.getInstance(mSelf).getPermission("mystockTopFund")
							&& mUserChoosenData == 1) {
						changeCheckButton(mLaseClickBtn, mDataThreeButton);
						mUpgradeDialog.setText(StockType.ZGQ.getName() + " ", StockType.ZGQ.getUrl());

					} else {
						if (mLaseClickBtn != mDataThreeButton) {
							changeCheckButton(mDataThreeButton, mLaseClickBtn);
							mLaseClickBtn = mDataThreeButton;
							changeTopText(DATA3);
							mDataType = DATA3;
						}
					}
				}
			}

			break;
		case R.id.title_three:
			// Sorting is offered only on page 1 and only once data has arrived. Taps cycle from
			// unsorted to descending, then alternate between ascending and descending; no tap
			// returns to unsorted.
			if (mDataType == DATA1) {
				if (haveData) {
					
					mSortArrowImageView.setVisibility(View.VISIBLE);
					if (mSort == NULL_NUMBER) {

						mSort =SORT_DESC;

						mSortArrowImageView.setImageResource(R.drawable.sort_arrow_down);
					} else if (mSort == SORT_DESC) {
						mSort = SORT_ASC;
						mSortArrowImageView.setImageResource(R.drawable.sort_arrow_up);
					} else if (mSort == SORT_ASC){
						mSort = SORT_DESC;
						mSortArrowImageView.setImageResource(R.drawable.sort_arrow_down);
					}
					
					// Sorts mSavedStockList in place; rows keep their saved-model link through
					// findSavedIndex, so icons, chip lock and row clicks still match after
					// reordering.
					Collections.sort(mSavedStockList, StockDetailComparator);
					mOptionalListAdapter.notifyDataSetChanged();
				}

			}
			break;

		case R.id.edit:
			// Opens the edit screen with a slide transition; on return, onResume reloads when the
			// detail and saved counts differ and always posts UPDATE_LIST.
			Intent intentRetrievePassword = new Intent(mSelf, MTOptionalEditActivity.class);
			startActivity(intentRetrievePassword);
			mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
			break;
		}
	}

	/**
	 * Sets the three header titles for a page under the current mUserChoosenData, hiding the third
	 * title where that page has two columns. Page 1 ignores the choice; on pages 2 to 4 a choice
	 * outside 1 to 3 leaves the titles as they were.
	 */
	private void changeTopText(int dataNum) {
		switch (dataNum) {

		case DATA1:

			mTitleTextViewOne.setVisibility(View.VISIBLE);
			mTitleTextViewThree.setVisibility(View.VISIBLE);
			mTitleTextViewOne.setText(mStockTitles[0][0]);
			mTitleTextViewTwo.setText(mStockTitles[0][1]);
			mTitleTextViewThree.setText(mStockTitles[0][2]);
			break;

		case DATA2:
			mTitleTextViewThree.setVisibility(View.VISIBLE);
			switch (mUserChoosenData) {
			case 1:
				// 成交额 成交量 换手率

				mTitleTextViewOne.setText(mStockTitles[1][0]);
				mTitleTextViewTwo.setText(mStockTitles[1][1]);
				mTitleTextViewThree.setText(mStockTitles[1][2]);
				break;

			case 2:
			case 3:
				// 买价 卖价 均价
				mTitleTextViewOne.setText(BUY_PRICE);
				mTitleTextViewTwo.setText(SELL_PRICE);
				mTitleTextViewThree.setText(AVERAGE_PRICE);
				break;
			}

			break;
		case DATA3:

			switch (mUserChoosenData) {
			case 1:
				// 筹码锁定率 综合分值 Top资金
				mTitleTextViewThree.setVisibility(View.VISIBLE);
				mTitleTextViewOne.setText(mStockTitles[2][0]);
				mTitleTextViewTwo.setText(mStockTitles[2][1]);
				mTitleTextViewThree.setText(mStockTitles[2][2]);

				break;

			case 2:
				// 最高 最低
				mTitleTextViewThree.setVisibility(View.GONE);
				mTitleTextViewOne.setText(MAX_HIGH);
				mTitleTextViewTwo.setText(MIN_LOW);
				break;

			case 3:
				mTitleTextViewThree.setVisibility(View.VISIBLE);
				// 今开 最高 最低

				mTitleTextViewOne.setText(TODAY_OPEN);
				mTitleTextViewTwo.setText(MAX_HIGH);
				mTitleTextViewThree.setText(MIN_LOW);
				break;

			}
			break;
		case DATA4:

			switch (mUserChoosenData) {
			case 1:
				// 行为分值 大势乾坤 黄金坑
				mTitleTextViewThree.setVisibility(View.VISIBLE);
				mTitleTextViewOne.setText(mStockTitles[3][0]);
				mTitleTextViewTwo.setText(mStockTitles[3][1]);
				mTitleTextViewThree.setText(mStockTitles[3][2]);
				break;
			case 2:

				mTitleTextViewThree.setVisibility(View.GONE);
				mTitleTextViewOne.setText(YESTERDAY_CLOSE);
				mTitleTextViewTwo.setText(TODAY_OPEN);
				break;
			case 3:

				mTitleTextViewThree.setVisibility(View.VISIBLE);
				mTitleTextViewOne.setText(TRADING_VOLUME);

				mTitleTextViewTwo.setText(ORDER_AMOUNT);
				mTitleTextViewThree.setText(NOW_VOLUME);
				break;
			}
			break;
		}

	}

	/**
	 * The first argument becomes checked and the second unchecked; callers swap the order to undo
	 * a refused tab tap.
	 */
	private void changeCheckButton(RadioButton checkedButton, RadioButton changedButton) {
		checkedButton.setChecked(true);
		changedButton.setChecked(false);
	}

	/**
	 * The first resume follows onCreateView's load, so it only clears isFirstShow. Later resumes
	 * reload at once when the counts differ, e.g. 5 detail rows against 6 saved models, and always
	 * post UPDATE_LIST, which may reload again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!isFirstShow) {
			if (mSavedStockList != null && mSavedCustomStockModels != null
					&& mSavedStockList.size() != mSavedCustomStockModels.size()) {
				haveData = false;
				loadConfigFromLocal(mSortType);
			}

			mUIHandler.sendEmptyMessage(UPDATE_LIST);
			
		} else {
			isFirstShow = false;
		}

	}

	/**
	 * Rebuilds the quote request from the saved models. Lists are created on first use, the data
	 * choice and sync listener are refreshed, everything is cleared, the two default entries are
	 * seeded if the stored flag asks for it, and one placeholder row per saved model is added
	 * before the request is sent. The reply arrives in onResponse.
	 */
	private void loadConfigFromLocal(int sortType) {

		if (mSavedStockList == null) {
			mSavedStockList = new ArrayList<MTStockDetailData>();
			mSortedStockList = new ArrayList<MTStockDetailData>();
			mOrignStockList = new ArrayList<MTStockDetailData>();
			mStockIDList = new ArrayList<String>();
			mStockNameList = new ArrayList<String>();
			mMarketIDList = new ArrayList<Integer>();
			mQuotationAPI = new QuotationAPI();
		}
		mUserChoosenData = MTUserInfoManager.getInstance(mSelf).getUserChoosenData();
		mSavedCustomStockUtil = MTSavedCustomStockUtil.getInstance(mSelf.getApplicationContext());
		// This is the only place the sync listener is set, so it also restores the registration
		// that onPause removed.
		mSavedCustomStockUtil.setOnSyncFromNetworkListener(this);
		mSavedCustomStockModels = mSavedCustomStockUtil.getSavedList();

		// Clearing before the loop keeps the parallel id, name and market lists aligned with
		// mSavedCustomStockModels; note that mSavedCustomStockModels was fetched before initIfNeed
		// runs.
		mSavedStockList.clear();
		mSortedStockList.clear();
		mOrignStockList.clear();
		mStockIDList.clear();
		mMarketIDList.clear();
		mStockNameList.clear();
		mMarketIDList.clear();
		initIfNeed();

		if (!mSavedCustomStockModels.isEmpty()) {
			String reqStockList = "";
			for (int i = 0; i < mSavedCustomStockModels.size(); i++) {

				Integer marketId = mSavedCustomStockModels.get(i).getMarketId();
				String stockId = mSavedCustomStockModels.get(i).getStockId();
				String stockName = mSavedCustomStockModels.get(i).getStockName();
				// Each saved stock adds "id.market," to the request, so 000001 on market 1 and
				// 399001 on market 2 give "000001.1,399001.2,", trailing comma included.
				reqStockList += (stockId + "." + marketId + ",");
				mStockIDList.add(stockId);
				mStockNameList.add(stockName);
				mMarketIDList.add(marketId);
				// Placeholder detail rows let the adapter show names and codes before the reply;
				// haveData stays false until then.
				mSavedStockList.add(new MTStockDetailData(stockId, marketId, stockName));

			}
			mSortedStockList.addAll(mSavedStockList);
			mOrignStockList.addAll(mSavedStockList);

			MTLog.d(TAG, "" + reqStockList);

			if (reqStockList.equals("")) {
				((MTActivity) mSelf).dismissLoadingDialog();

			} else {

				// Logged-in users send their token and ask for BASIC and DIAGNOSE_DATA; guests ask
				// for BASIC only, and diagnose-based cells show NULL_NUMBER whenever a row carries
				// no diagnose data.
				if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {// 已登录
					String authToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();
					mQuotationAPI.getStockInfo(this, authToken, "BASIC,DIAGNOSE_DATA", reqStockList, null, null, null,
							null, null, null, null, null, null, null, null);
				} else {
					mQuotationAPI.getStockInfo(this, null, "BASIC", reqStockList, null, null, null, null, null, null,
							null, null, null, null, null);

				}

			}

		} else {
			// With no saved stocks there is nothing to request, so the list is emptied and the
			// loading dialog closed here; the adapter check covers the first call from
			// onCreateView, which runs before setupViews creates the adapter.
			mSavedStockList.clear();
			if (mOptionalListAdapter != null) {
				mOptionalListAdapter.notifyDataSetChanged();
			}
			((MTActivity) mSelf).dismissLoadingDialog();
		}
	}
	
	//首次使用时添加默认的自选股：上证指数、深证成指
	private void initIfNeed(){
		// Seeds the two index entries only while the isempty flag in the empty_stocks preferences
		// is true, its default; the flag is set false with a synchronous commit right after
		// saving.
		SharedPreferences s = mSelf.getSharedPreferences("empty_stocks", Context.MODE_PRIVATE);
		boolean empty = s.getBoolean("isempty", true);
		if (empty){
			mSavedCustomStockUtil.saveStock(1, "000001", "上证指数",false);
			mSavedCustomStockUtil.saveStock(2, "399001", "深证成指",false);
			s.edit().putBoolean("isempty", false).commit();
		}
	}

	// 排序方法
	private Comparator<MTStockDetailData> StockDetailComparator = new Comparator<MTStockDetailData>() {
		// Orders by change rate, ascending or descending as mSort says. If either rate is null or
		// no direction is set, the pair counts as equal; Collections.sort is stable, so such rows
		// keep their relative order. Example: rates 0.02, -0.01, 0.05 sorted descending become
		// 0.05, 0.02, -0.01.
		@Override
		public int compare(MTStockDetailData stock1, MTStockDetailData stock2) {

			Float stockChangeRate1 = stock1.getChangeRate();
			Float stockChangeRate2 = stock2.getChangeRate();
			if (stockChangeRate1 != null && stockChangeRate2 != null) {
				if (mSort == SORT_ASC) {
					return stockChangeRate1.compareTo(stockChangeRate2);
				} else if (mSort == SORT_DESC) {
					return stockChangeRate2.compareTo(stockChangeRate1);
				}
			}
			
			return 0;
		}
	};

	/**
	 * Drops the sync listener while the fragment is paused; only loadConfigFromLocal sets it
	 * again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mSavedCustomStockUtil.removeOnSyncFromNetworkListener();
	}

	/**
	 * Positions index mSavedStockList directly, which may have been sorted, so the index stored in
	 * the cache goes through findSavedIndex to line up with the saved-order id, market and name
	 * lists.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
		Intent intent = new Intent(mSelf, MTDetailActivity.class);
		MTCacheStock cacheStock = MTCacheStock.getInstance();
		cacheStock.clear();
		cacheStock.setIndex(findSavedIndex(mSavedStockList.get(position), position));
		// The detail screen reads ids, markets and names from the shared MTCacheStock, indexed by
		// the clicked stock's place in the saved list. It is cleared first so no earlier screen's list remains.
		cacheStock.setIdList(mStockIDList);
		cacheStock.setMarketIdList(mMarketIDList);
		cacheStock.setNameList(mStockNameList);
		startActivity(intent);
	}

	// 按代码和市场查找行情在本地自选股列表中的位置，找不到时返回原位置
	private int findSavedIndex(MTStockDetailData stock, int position) {
		// Linear scan where the first match wins, so a stock saved twice maps to its first entry.
		// The int casts make the market comparison numeric even when the getters return Integer
		// objects. A null stock or code, or no saved models, returns position unchanged.
		if (stock != null && stock.getCode() != null && mSavedCustomStockModels != null) {
			for (int i = 0; i < mSavedCustomStockModels.size(); i++) {
				MTCustomStockModel model = mSavedCustomStockModels.get(i);
				if (model != null && stock.getCode().equals(model.getStockId())
						&& (int) model.getMarketId() == (int) stock.getMarketID()) {
					return i;
				}
			}
		}
		return position;
	}

	/**
	 * Closes the loading dialog for any reply, then handles only tasks whose id contains
	 * StockInfo. A null response throws MTException, which the catch absorbs, so the list keeps
	 * its rows. Only a 200 code with a non-empty detail list sets haveData and posts UPDATE_UI.
	 */
	@Override
	public void onResponse(Object response, String taskId, boolean rawData) {
		super.onResponse(response, taskId, rawData);

		((MTActivity) mSelf).dismissLoadingDialog();
		try {
			if (response == null) {
				throw new MTException(16777215);
			}
			String jsonData = (String) response;


			if(taskId.contains("StockInfo"))
			{
				MTBaseModel map = FastJSONParser.getBean(jsonData, MTBaseModel.class);
				if (map != null) {
					String code = map.getCode();
					if (code.equals("200")) {
						MTDataModel dataModel = map.getResult();
						if (dataModel != null) {
							// The server list replaces the placeholder object outright, in the
							// server's order; UPDATE_UI then re-applies any chosen sort.
							mSavedStockList = dataModel.getDetailData();
							if (mSavedStockList != null && mSavedStockList.size() > 0) {
								haveData = true;
								mUIHandler.sendEmptyMessage(UPDATE_UI);

							}
						}
					
					} else if (code.equals("990502")) {// token不合法或已过期
						mMTMyActivity.setTokenInvalid(mMTMyActivity);
						
					} else if (map != null) {
						// Any other code shows the server's message as a toast.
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

	@Override
	public boolean isDisable() {
		return false;
	}

	/**
	 * Public refresh entry: it only starts a sync, and the reload follows from onCompleted while
	 * this fragment is the registered listener.
	 */
	public void refreshData() {
		mSavedCustomStockUtil.syncListFromNetwork();
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * The slide-out sets GONE only when it ends, so BOTTOM_LAYOUT's isShown check sees the bar as
	 * shown until then; the slide-in clears mIsAnimationIn so a later drag may start it again.
	 * Both detach the finished animation from the bar.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation == mAnimationOut) {
			mBottomLayout.setVisibility(View.GONE);
			mBottomLayout.setAnimation(null);

		} else if (animation == mAnimationIn) {
			mIsAnimationIn = false;
			mBottomLayout.setVisibility(View.VISIBLE);
			mBottomLayout.setAnimation(null);

		}
	}

	/**
	 * Pressing schedules a toggle after 100 ms, moving shows the bar at once, and lifting or
	 * cancelling schedules a toggle 2 s later; each event first drops any pending toggle, so only
	 * the latest counts. Example: a drag shows the bar, and 2 s after the finger lifts it slides
	 * out.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mMoving = false;
			mUIHandler.removeMessages(BOTTOM_LAYOUT);
			mUIHandler.sendEmptyMessageDelayed(BOTTOM_LAYOUT, 100);
			break;
		case MotionEvent.ACTION_MOVE:
			mMoving = true;
			mUIHandler.removeMessages(BOTTOM_LAYOUT);
			mUIHandler.sendEmptyMessage(BOTTOM_LAYOUT);
			break;
		case MotionEvent.ACTION_UP:
			mMoving = false;
			mUIHandler.removeMessages(BOTTOM_LAYOUT);
			mUIHandler.sendEmptyMessageDelayed(BOTTOM_LAYOUT, 2000);
			break;
		case MotionEvent.ACTION_CANCEL:
			mMoving = false;
			mUIHandler.removeMessages(BOTTOM_LAYOUT);
			mUIHandler.sendEmptyMessageDelayed(BOTTOM_LAYOUT, 2000);
			break;
		}

		// Returning false leaves the event to the ListView, so scrolling and row clicks still
		// work.
		return false;
	}

	/**
	 * Cancels queued bar toggles and detaches the bar's animation, since mContentView is kept and
	 * returned again by the next onCreateView.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mBottomLayout.setAnimation(null);
		mUIHandler.removeMessages(BOTTOM_LAYOUT);
	}

	// 数据处理完毕
	@Override
	public void onCompleted() {
		// Called when MTSavedCustomStockUtil finishes a sync; UPDATE_LIST retitles if the data
		// choice changed and reloads from the synced list.
		mSavedCustomStockUtil = MTSavedCustomStockUtil.getInstance(mSelf);
		mUIHandler.sendEmptyMessage(UPDATE_LIST);
	}

	@Override
	public void onFail() {
	}
	
	//根据标题设置各页的内容
	public void setTextContent(TextView textView, int Page,int Column,MTStockDetailData stockDetailData, Boolean isStock, int listPosition) {
		// Chooses the field by title rather than by column, using mStockTitles[Page - 1][Column -
		// 1]: page 3, column 2 gives SYTHESIZE_SCORE, so the diagnose score is shown. getView
		// calls it only for data choice 1, and titles it does not know get NULL_NUMBER. Branches
		// that set no colour keep the one setTextValue left.
		String textNum = null;
		if (Page -1> mStockTitles.length || Column -1> mStockTitles[0].length) {
			textView.setText(NULL_NUMBER);
		}	else {
			String getTitle = mStockTitles[Page-1][Column-1];
			
			//第一页的内容
			if (getTitle.equals(THE_LAST_PRICE)) {
				textView.setTextColor(MTConst.WHITE);
				if (stockDetailData.getOpen().floatValue() == -1000) {
					textNum = "停牌";
				} else {
					float num3 = stockDetailData.getClose();
					textNum = String.format("%.2f", num3);
				}
				textView.setText(textNum);
				
			} else if (getTitle.equals(CHANGE_AMOUNT)) {
					float num1 = stockDetailData.getChangeValue();
					if (stockDetailData.getOpen().floatValue() == -1000) {
						textView.setTextColor(MTConst.WHITE);
						textNum = NULL_NUMBER;
					} else {
						if (num1 > 0) {
							textView.setTextColor(MTConst.RED);
							textNum = "+" + String.format("%.2f", num1);
						} else if (num1 < 0) {
							textView.setTextColor(MTConst.GREEN);
							textNum = String.format("%.2f", num1);
						} else {
							textView.setTextColor(MTConst.WHITE);
							textNum = "0.00";
						}
					}
					textView.setText(textNum);

			} else if (getTitle.equals(PRICE_CHANG_RATIO)) {	
					float num2 = 100 * stockDetailData.getChangeRate();
	
					if (stockDetailData.getOpen().floatValue() == -1000) {
						textView.setTextColor(MTConst.WHITE);
						textNum = NULL_NUMBER;
					} else {
						if (num2 > 0) {
							textView.setTextColor(MTConst.RED);
							textNum = "+" + String.format("%.2f", num2) + "%";
						} else if (num2 < 0) {
							textView.setTextColor(MTConst.GREEN);
							textNum = String.format("%.2f", num2) + "%";
						} else {
							textView.setTextColor(MTConst.WHITE);
							textNum = "0.00%";
						}
		
					}
					textView.setText(textNum);
			
			//第二页的内容
			} else if (getTitle.equals(VOLUME_OF_TRANSACTION)) {// 成交额

					textNum = setNumToString(stockDetailData.getAmount(), true);
					textView.setText(textNum);
								
			} else if (getTitle.equals(TRADING_VOLUME)) {// 成交量

					// Same volume rule as on page 2 of setTextValue: stocks in 手 after dividing by
					// 100, other markets raw with two decimals from 10,000 up.
					if (isStock) {
						double tempNum = stockDetailData.getVolume() / 100;
						textNum = setNumToString(tempNum, true) + "手";
					} else {
						textNum = setNumToString(stockDetailData.getVolume(), false);
					}
					
					textView.setText(textNum);

			} else if (getTitle.equals(TURNOVER_RATE)) {// 换手率

					if (stockDetailData.getMarketID() == 400 || stockDetailData.getMarketID() == 200) {
						textNum = NULL_NUMBER;
					} else {
						int marketId = stockDetailData.getMarketID();
						String stockId = stockDetailData.getCode();
						if ((stockId.equals("000001") && marketId == 1)
								|| (stockId.equals("399001") && marketId == 2)) {// 上证指数、深证成指
							textNum = NULL_NUMBER;
						} else {
							float num = 100 * stockDetailData.getTurnoverRate();
							textNum = String.format("%.2f", num) + "%";
						}
					}
					textView.setText(textNum);
				
			//第三页的内容	
			} else if (getTitle.equals(CHIP_LOCK)) {// 筹码锁定率

					// Chip lock again comes from the saved model at listPosition, not from the
					// detail row, with the same parse and sign rules as setTextValue.
					if (mSavedCustomStockModels.get(listPosition) == null) {
						textNum = "";
					} else {
						if (mSavedCustomStockModels.get(listPosition).getChipLock() != null
								&& !mSavedCustomStockModels.get(listPosition).getChipLock().equals("")) {
							float num = Float.parseFloat(mSavedCustomStockModels.get(listPosition).getChipLock());
							if (num >= 0) {
								textView.setTextColor(MTConst.RED);
								textNum = "+" + String.format("%.2f", num) + "%";
							} else {
								textView.setTextColor(MTConst.GREEN);
								textNum = String.format("%.2f", num) + "%";
							}

						} else {
							textNum = NULL_NUMBER;
						}
					}
					textView.setText(textNum);

			} else if (getTitle.equals(SYTHESIZE_SCORE)) {// 综合分值

					if (stockDetailData.getDiagnoseData() == null) {
						textNum = NULL_NUMBER;
					} else {
						float num = stockDetailData.getDiagnoseData().getScore();
						if (num >= 60) {// 得分不低于60时显示红色，否则绿色
							textView.setTextColor(MTConst.RED);
						} else {
							textView.setTextColor(MTConst.GREEN);
						}
						textNum = String.format("%.2f", num) + "分";
					}
					textView.setText(textNum);
					
			} else if (getTitle.equals(TOP_FUND)) {// top资金

					if (stockDetailData.getDiagnoseData() == null) {
						textNum = NULL_NUMBER;
					} else {
						float num = stockDetailData.getDiagnoseData().getTopData();
						if (num > 0) {
							textView.setTextColor(MTConst.RED);
							textNum = "+" + String.format("%.2f", num) + "%";
						} else if (num < 0) {
							textView.setTextColor(MTConst.GREEN);
							textNum = String.format("%.2f", num) + "%";
						} else {
							textView.setTextColor(MTConst.RED);
							textNum = "0.00%";
						}
	
					}
					textView.setText(textNum);
				
			//第四页的内容	
			} else if (getTitle.equals(BEHAVIOR_SCORE)) {// 行为分值

					if (stockDetailData.getDiagnoseData() == null) {
						textNum = NULL_NUMBER;
					} else {
						float num = stockDetailData.getDiagnoseData().getMact();
						if (num >= 0) {
							textView.setTextColor(MTConst.RED);
						} else {
							textView.setTextColor(MTConst.GREEN);
						}
						textNum = String.format("%.0f", num) + "分";
					}
					textView.setText(textNum);
					
			} else if (getTitle.equals(THE_TIDE_TIDE)) {// 大势乾坤

					if (stockDetailData.getDiagnoseData() == null) {
						textNum = NULL_NUMBER;
					} else {
						float num = stockDetailData.getDiagnoseData().getTrend();
						if (num == 0) {
							textNum = String.format("%.0f", num) + "天";
						} else if (num > 0) {
							textView.setTextColor(MTConst.RED);
							textNum = "涨" + String.format("%.0f", num) + "天";
						} else if (num < 0) {
							textView.setTextColor(MTConst.GREEN);

							textNum = "跌" + String.format("%.0f", num * (-1)) + "天";
						}
	
					}
					textView.setText(textNum);

			} else if (getTitle.equals(GOLD_HOLE)) {// 黄金坑

					if (stockDetailData.getDiagnoseData() == null) {
						textNum = NULL_NUMBER;
					} else {
						textView.setTextColor(MTConst.YELLOW);
						float num = stockDetailData.getDiagnoseData().getGoldHole();
						textNum = String.format("%.0f", num) + "天";
					}
				
					textView.setText(textNum);
					
			} else {
				textView.setText(NULL_NUMBER);
			}
		}
	}
	
}
