package com.ixrelor.moneytree;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnLoadDataListener;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.ChipLock;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.FlowData;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.TopData;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.model.mymodel.selectstocks;
import com.ixrelor.moneytree.model.mymodel.stock_info;
import com.ixrelor.moneytree.model.mymodel.timelines;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;
import com.ixrelor.moneytree.util.joeyu.StockType;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.util.json.MTGoldRegion;
import com.ixrelor.moneytree.view.MTChooseItemAnim;
import com.ixrelor.moneytree.view.MTPopupWindow;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.MTUpgradeDialog;
import com.ixrelor.moneytree.view.PopWindowLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MTDetailHorizontalStocksActivity extends MTActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnDataLayerListener,
		OnLoadDataListener, AdapterView.OnItemClickListener, MTPopupWindow.MonitorPW,
		MTChooseItemAnim.IChooseItemAnim {

	private Comparator<Kinfos> mComparator;

	private boolean isDiagnose;
	private LinearLayout kline_layout;
	private List<MTActValue> mActValuesDatas;
	private View mBtnFrontOne;
	private View mBtnNextOne;
	private TableLayout mBuy_sell_layout;
	private LinearLayout mDayKLayout;
	private LinearLayout mDetail_layout;
	private DiagnoseInfo mDiagnoseInfo;
	private LinearLayout mGoldLableLayout;
	private Boolean mHorzonalChangeIndex;
	private ArrayList<String> mIDList;
	private String mId;
	private BaseAdapter mIndexDetailListAdapter;
	private int mIndexOfList;
	private LinearLayout mIndex_layout;
	private String mKlineRerightType;
	private int mKlineType;
	private int mLengthOfList;
	private MTStockChartView mMTStockChartView;
	private ArrayList<Integer> mMarketIDList;
	private Integer mMarketId;
	private String mName;
	private ArrayList<String> mNameList;
	private boolean mNeedChange;
	private ChipLock mSpecialChipLock;
	private FlowData mSpecilFlowData;
	private TopData mSpecilTopData;
	private stock_info mStockInfo;
	private List<TimeDataDetail> mTimeDataList;
	private timelines mTimelines;
	private String mToken;
	private boolean mIsLeftLoadData;
	private boolean isShowHalt;
	private int mKlineRerightTypeInt;
	private String currentDate;
	private List<Kinfos> mKinfosList;
	private List<Kinfos> mAllKinfosList;
	private boolean isAddSpecilChipLock;
	private boolean isAddSepcilFlowData;
	private boolean isAddSepcilTopData;
	private String digDatasStr;
	private int mPosition;
	private List<ChipLock> mChipLockNative;
	private List<FlowData> mFlowDataNative;
	private List<TopData> mTopDataNative;
	private ArrayList<String> chooses;

	private List<goldline> mGoldLineData;
	private List<MTGoldRegion> mGoldPitDatas;
	private selectstocks mSelectstock;
	private List<DiagnoseInfo.Eye> mGoldEyeDatas;

	private TextView mRehabilitationName;
	private LinearLayout rehabilitationLayout;

	private void initGoldViewState(final CheckBox mCheckView,
			final TextView goldNameView) {
		goldNameView.setTextColor(SelectorUtil.getColorStateListSelected(
				R.color.chart_group_gray, R.color.detail_yellow));
		mCheckView
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						goldNameView.setSelected(isChecked);
					}
				});
		// The box is not clickable, so it changes only from code, and the label's selected state
		// follows it.
		mCheckView.setClickable(false);
	}

	private MTUpgradeDialog mUpgradeDialog;

	private boolean showUpgradeDialog(String permission1, String permission2) {
		// Returns true when the caller must stop: the upgrade dialog if neither permission is
		// held, otherwise the token-invalid handling if the token is empty. The permission check
		// comes first.
		if (!MTUserInfoManager.getInstance().getPermission(permission1)
				&& !MTUserInfoManager.getInstance().getPermission(permission2)) {
			if (mUpgradeDialog == null) {
				mUpgradeDialog = new MTUpgradeDialog(this, R.style.LoginDialog);
			}
			mUpgradeDialog.setText(StockType.ZGQ.getName() + " ",
					StockType.ZGQ.getUrl());
			mUpgradeDialog.show();
			return true;
		} else if (TextUtils.isEmpty(mToken)) {
			setTokenInvalid(this);
			return true;
		}
		return false;
	}

	private LinearLayout kLineRehabilitationLayout;

	private ImageView mRehabilitationImg;

	private MTPopupWindow mPopWindow;

	private Drawable mPopWindowBg; // popWindow背景图片

	private String[] mSpinnerItems;

	private void initPopWindowSpinner() {
		// Spinner适配器部分

		for (String string : mSpinnerItems) {
			chooses.add(string);
		}
		rehabilitationLayout.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				PopWindowLayout popWindowLayout = new PopWindowLayout(
						MTDetailHorizontalStocksActivity.this, chooses);
				ListView listView = popWindowLayout.getListView();
				// The popup height is the anchor height times the item count plus GP(20) and
				// GP(180); with an anchor 40 high and 3 items that is 120 plus both gaps.
				mPopWindow = new MTPopupWindow(popWindowLayout,
						rehabilitationLayout.getWidth(),
						rehabilitationLayout.getHeight()
								* mSpinnerItems.length + MTMyActivity.GP(20)
								+ MTMyActivity.GP(180), true);
				mPopWindow.setMonitorPW(MTDetailHorizontalStocksActivity.this);
				mPopWindow.setBackgroundDrawable(mPopWindowBg);
				mPopWindow.setFocusable(true);
				mPopWindow.showAsDropDown(rehabilitationLayout);
				ObjectAnimator.ofFloat(mRehabilitationImg, "rotationX",
						new float[] { 0.0F, 180.0F }).setDuration(300);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String lastName = (String) mRehabilitationName
								.getText();
						mRehabilitationName.setText(chooses.get(position));
						// 与之前状态不相同刷新页面
						boolean update = false;
						// Choosing the label already shown does not reload; otherwise positions 0,
						// 1 and 2 of mSpinnerItems map to the type strings and to ints 0, 1 and 2.
						if (lastName.equals(chooses.get(position))) {
							update = false;
						} else if (mSpinnerItems[0].equals(chooses.get(position))) {
							mKlineRerightType = "Kline";
							mKlineRerightTypeInt = 0;
							update = true;
						} else if (mSpinnerItems[1].equals(chooses.get(position))) {
							mKlineRerightType = "Reright_forward";
							mKlineRerightTypeInt = 1;
							update = true;
						} else if (mSpinnerItems[2].equals(chooses.get(position))) {
							mKlineRerightType = "Reright_back";
							mKlineRerightTypeInt = 2;
							update = true;
						}
						// A change clears the data, moves the index list selection to getVOL() for
						// types 2 to 4, and then reloads.
						if (update) {
							cleanData();
							if ((4 == mKlineType) || (3 == mKlineType)) {
								((IndexDetailListAdapter) mIndexDetailListAdapter)
										.setSelectItem(getVOL());
								mPosition = getVOL();
							}
							if (2 == mKlineType) {
								((IndexDetailListAdapter) mIndexDetailListAdapter)
										.setSelectItem(getVOL());
								mPosition = getVOL();
							}
							mIndexDetailListAdapter.notifyDataSetInvalidated();
							initData();
						}
						mPopWindow.dismiss();
					}
				});
			}
		});
	}

	private int isDiagnoseType;

	private List<MTActValue> mAllActValuesList;

	private boolean mLoadOneData;

	private void initStockData() {
		MTCacheStock cacheStock = MTCacheStock.getInstance();

		mIDList = cacheStock.getIdList();
		mNameList = cacheStock.getNameList();
		mMarketIDList = cacheStock.getMarketIdList();

		// Defaults to true, and then only the index is read from the cache; the cached chart data
		// below is loaded only when the extra is false.
		mHorzonalChangeIndex = getIntent().getBooleanExtra(
				"HORIZONAL_CHANGE_INDEX", true);
		if (mHorzonalChangeIndex) {
			mIndexOfList = cacheStock.getChangeableIndex();

		} else {
			mIndexOfList = cacheStock.getIndex();
			mKinfosList = cacheStock.getKinfosList();
			mTimeDataList = cacheStock.getTimeDataList();
			mDiagnoseInfo = cacheStock.getDiagnoseInfo();

			mTimelines = cacheStock.getTimeLineData();
			mStockInfo = cacheStock.getStockInfoData();

			mChipLockNative = cacheStock.getChipLocks();
			mFlowDataNative = cacheStock.getFlowData();
			mTopDataNative = cacheStock.getTopData();

			mSpecialChipLock = cacheStock.getChipLockNew1();
			mSpecilFlowData = cacheStock.getFlowDataNew1();
			mSpecilTopData = cacheStock.getTopDataNew1();

			mGoldPitDatas = cacheStock.getGoldPit();
			mSelectstock = cacheStock.getGoldPitPosition();
			mGoldEyeDatas = cacheStock.getGoldEye();
			mGoldLineData = cacheStock.getGoldLines();

			mActValuesDatas = cacheStock.getDynamic();
			// Dynamic values are appended only when both lists exist, and they are added again on
			// every call.
			if (mAllActValuesList != null && mActValuesDatas != null) {
				mAllActValuesList.addAll(mActValuesDatas);
			}

			// The extra chip lock is appended only to a non-empty list, and only once; the flag
			// stops a repeated call from adding it again to the same cached list.
			if (mChipLockNative != null && mChipLockNative.size() > 0) {
				if (!isAddSpecilChipLock) {
					mChipLockNative.add(mSpecialChipLock);
					isAddSpecilChipLock = true;
				}
				mMTStockChartView.setChipData(mChipLockNative);
			}
			// Same once-only append as the chip locks, with its own flag.
			if (mFlowDataNative != null && mFlowDataNative.size() > 0) {
				if (!isAddSepcilFlowData) {
					mFlowDataNative.add(mSpecilFlowData);
					isAddSepcilFlowData = true;
				}
				mMTStockChartView.setmFlowData(mFlowDataNative);
			}
			// Same once-only append again, guarded by a third flag.
			if (mTopDataNative != null && mTopDataNative.size() > 0) {
				if (!isAddSepcilTopData) {
					mTopDataNative.add(mSpecilTopData);
					isAddSepcilTopData = true;
				}
				mMTStockChartView.setmTopData(mTopDataNative);
			}

			if (null != mDiagnoseInfo) {
				digDatasStr = mDiagnoseInfo.getActValue();
			}
		}

		// 获取K线数据
		if (!isDiagnose) {
			if (mKinfosList != null && mKinfosList.size() > 0) {
				for (Kinfos kInfoTemp : mKinfosList) {
					mAllKinfosList.add(kInfoTemp);
				}
				// currentDate comes from the first cached entry before sorting, since only
				// mAllKinfosList is sorted.
				currentDate = mKinfosList.get(0).getDate();
			}
			// Sorting runs even when nothing was added, and it is skipped entirely in diagnose
			// mode.
			Collections.sort(mAllKinfosList, mComparator);
		}

		if (mIDList != null && mIDList.size() != 0 && mNameList != null
				&& mNameList.size() != 0 && mMarketIDList != null
				&& mMarketIDList.size() != 0) {
			// The usable length is the shortest of the three lists, e.g. 10 ids, 9 names and 12
			// market ids give 9, so index 8 counts as the last stock.
			mLengthOfList = Math.min(mIDList.size(), mNameList.size());
			mLengthOfList = Math.min(mLengthOfList, mMarketIDList.size());
			// 获取股票id,name,marketid
			mId = mIDList.get(mIndexOfList);
			mName = mNameList.get(mIndexOfList);
			mMarketId = mMarketIDList.get(mIndexOfList);
			MTLog.d("MTDetailHorizontalActivity", "cache mStockIndex=" + mIndexOfList);
			MTLog.d("MTDetailHorizontalActivity", "cache mStockId=" + mId);
			MTLog.d("MTDetailHorizontalActivity", "cache mStockName=" + mName);

			// Only the first and last positions change the arrows; a middle index leaves both as
			// they were.
			if (mIndexOfList == 0) {
				mBtnFrontOne.setVisibility(View.INVISIBLE);
				mBtnNextOne.setVisibility(View.VISIBLE);
			} else if (mIndexOfList == mLengthOfList - 1) {
				mBtnFrontOne.setVisibility(View.VISIBLE);
				mBtnNextOne.setVisibility(View.INVISIBLE);
			}
		}

		// With no usable cached list, the single cached stock becomes a one-entry list and both
		// arrows are hidden.
		if (mId == null || mId.equals("")) {
			mId = cacheStock.getId();
			mName = cacheStock.getName();
			mMarketId = cacheStock.getMarketId();
			mIndexOfList = 0;
			mLengthOfList = 1;
			mIDList = new ArrayList<String>();
			mIDList.add(mId);
			mNameList = new ArrayList<String>();
			mNameList.add(mName);
			mMarketIDList = new ArrayList<Integer>();
			mMarketIDList.add(mMarketId);

			mBtnFrontOne.setVisibility(View.INVISIBLE);
			mBtnNextOne.setVisibility(View.INVISIBLE);
		}
		// mNeedChange is true only for these three exact id and market pairs, and it hides the
		// detail layout in the type 0 chart.
		if (mId != null && mId.equals("000001") && mMarketId == 1) {
			mNeedChange = true;
		} else if (mId != null && mId.equals("399001") && mMarketId == 2) {
			mNeedChange = true;
		} else if (mId != null && mId.equals("399006") && mMarketId == 2) {
			mNeedChange = true;
		} else {
			mNeedChange = false;
		}
	}

	public void firstData() {
		/**
		 * 当前界面展示形式
		 */

		whatShowWindows(mKlineType);
		// 判断当前K线类型
		switch (mKlineType) {
		// Types 0 and 1 show the time chart and respect isShowHalt; types 2 to 4 show the K-line
		// and never show the halt state.
		case 0:
			isShowHalt(isShowHalt);
			setOneTimeBaseData();
			break;
		case 1:
			isShowHalt(isShowHalt);
			mBuy_sell_layout.setVisibility(View.GONE);
			setOneTimeBaseData();
			break;
		case 2:
			isShowHalt(false);
			setOneKLineData();
			break;
		case 3:
			isShowHalt(false);
			setOneKLineData();
			break;
		case 4:
			isShowHalt(false);
			setOneKLineData();
			break;
		default:
			break;
		}
		// This marks that the first load has been done.
		mLoadOneData = true;
	}

	public void updateKLineData() {
		// The K-line type is reset to true only for type 2.
		mMTStockChartView.mStockDisplayView
				.resetKLineType((2 == mKlineType));
		/**
		 * 当前界面展示形式
		 */
		whatShowWindows(mKlineType);
		// 判断当前K线类型
		switch (mKlineType) {
		case 0:
			isShowHalt(isShowHalt);
			if (mNeedChange) {
				mDetail_layout.setVisibility(View.GONE);
			} else {
				mDetail_layout.setVisibility(View.VISIBLE);
			}
			mIndex_layout.setVisibility(View.GONE);
			setTimeBaseData();
			break;
		case 1:
			isShowHalt(isShowHalt);
			mDetail_layout.setVisibility(View.GONE);
			mIndex_layout.setVisibility(View.GONE);
			setTimeBaseData();
			break;
		case 2:
			isShowHalt(false);
			// The field is read here, not the false passed just above, so a halted stock hides the
			// day and gold label layouts.
			if (isShowHalt) {
				mDayKLayout.setVisibility(View.GONE);
				mGoldLableLayout.setVisibility(View.GONE);
			}
			setKLineData();
			break;
		case 3:
			isShowHalt(false);
			setKLineData();
			break;
		case 4:
			isShowHalt(false);
			setKLineData();
			break;
		default:
			break;
		}
	}

	/**
	 * 第一次加载走这个方法,设置分时数据
	 */
	public void setOneTimeBaseData() {
		mIndex_layout.setVisibility(View.GONE);
		switch (mKlineType) {
		case 0:
			if (mNeedChange) {
				mDetail_layout.setVisibility(View.GONE);
			} else {
				mDetail_layout.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			mDetail_layout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// The buy and sell table is always shown here, after the detail layout is set by type.
		mBuy_sell_layout.setVisibility(View.VISIBLE);

		mMTStockChartView.mStockDisplayView.setLand(true);
		// 设置所显示的K线种类
		mMTStockChartView.mStockDisplayView.setTimeBaseListAndType(
				mTimeDataList, mKlineType);
		// 设置绘制图的数据来源
		mMTStockChartView.setTimeList(mTimeDataList);
		// 执行手动刷新界面,刷新所示的图表
		mMTStockChartView.layoutAfterShow();
		mMTStockChartView.isTouch = true;
	}

	/**
	 * 第一次加载走这个方法,设置K线数据
	 */
	public void setOneKLineData() {
		if (isDiagnose) {
			refreshDiagnoseView();
		} else {
			mDetail_layout.setVisibility(View.GONE);
			mIndex_layout.setVisibility(View.VISIBLE);
			refreshView(MTConst.RIGHT_LIST_POSITION);
		}
	}

	public void refreshView(int rightPosition) {
		// The position is stored in a shared static, so every reader of MTConst sees it.
		MTConst.RIGHT_LIST_POSITION = rightPosition;
		mMTStockChartView.mStockDisplayView.setDisplayType(mKlineType);
		mMTStockChartView.setData(mAllKinfosList, mIsLeftLoadData);
		mMTStockChartView.layoutAfterShow();
		mMTStockChartView.isTouch = true;
	}

	/**
	 * This is the same as refreshView except that the caller chooses the direction flag instead of
	 * mIsLeftLoadData.
	 */
	public void lvRefreshView(int rightPosition, boolean goRight) {
		MTConst.RIGHT_LIST_POSITION = rightPosition;
		mMTStockChartView.mStockDisplayView.setDisplayType(mKlineType);
		mMTStockChartView.setData(mAllKinfosList, goRight);
		mMTStockChartView.layoutAfterShow();
		mMTStockChartView.isTouch = true;
	}

	/**
	 * 加载诊股界面
	 */
	public void refreshDiagnoseView() {
		mDetail_layout.setVisibility(View.GONE);
		kline_layout.setVisibility(View.GONE);
		kLineRehabilitationLayout.setVisibility(View.GONE);
		mIndex_layout.setVisibility(View.GONE);
		// Exactly one draw flag ends up true: type 1 draws gold, type 3 draws the eye, and any
		// other value draws the act values.
		if (1 == isDiagnoseType) {
			mMTStockChartView.mStockDisplayView.isDrawGold = true;
			mMTStockChartView.mStockDisplayView.isDrawAct = false;
			mMTStockChartView.mStockDisplayView.isDrawEye = false;
		} else if (3 == isDiagnoseType) {
			mMTStockChartView.mStockDisplayView.isDrawEye = true;
			mMTStockChartView.mStockDisplayView.isDrawGold = false;
			mMTStockChartView.mStockDisplayView.isDrawAct = false;
		} else {
			mMTStockChartView.mStockDisplayView.isDrawAct = true;
			mMTStockChartView.mStockDisplayView.isDrawGold = false;
			mMTStockChartView.mStockDisplayView.isDrawEye = false;
		}
		// Diagnose mode always draws with display type 2, whatever mKlineType is.
		mMTStockChartView.mStockDisplayView.setDisplayType(2);
		mMTStockChartView.setData(mAllKinfosList, mIsLeftLoadData);
		mMTStockChartView.layoutAfterShow();
		mMTStockChartView.isTouch = true;
	}

}
