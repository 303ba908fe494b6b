package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.ixrelor.moneytree.bean.events.StockDetailEvent;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnLoadDataListener;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.mymodel.selectstocks;
import com.ixrelor.moneytree.util.MTColorTheme;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.TintedBitmapDrawable;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.util.json.MTGoldRegion;
import com.ixrelor.moneytree.view.AutoText;
import com.ixrelor.moneytree.view.MTChooseItemAnim;
import com.ixrelor.moneytree.view.MTPopupWindow;
import com.ixrelor.moneytree.view.MTStockChartView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MTDetailHorizontalStocksActivity extends MTActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnDataLayerListener,
		OnLoadDataListener, AdapterView.OnItemClickListener, MTPopupWindow.MonitorPW,
		MTChooseItemAnim.IChooseItemAnim {

	private String mId;
	private Integer mMarketId;
	private boolean judge;

	private String mToken;
	private AutoText mTransaction;
	private AutoText mTodayOpen, mTodayOverTurn, mMaxHigh,
			mMinLow, mLastDayClose;
	private int mKlineType;
	private selectstocks mSelectstock;
	private boolean isShowHalt;
	private boolean isDiagnose;
	private boolean mIsLeftLoadData;
	private boolean isDynamicLeftLoad; // 动态线--------默认关闭，false
	boolean mCanClickItem;
	private AutoText mChangeValue, mChangeRate;

	private AutoText mBuyOneAmountTextView, mBuyTwoAmountTextView,
			mBuyThreeAmountTextView, mBuyFourAmountTextView,
			mBuyFiveAmountTextView, mSaleOneAmountTextView,
			mSaleTwoAmountTextView, mSaleThreeAmountTextView,
			mSaleFourAmountTextView, mSaleFiveAmountTextView;
	private TextView mBuyOnePriceTextView, mBuyTwoPriceTextView,
			mBuyThreePriceTextView, mBuyFourPriceTextView,
			mBuyFivePriceTextView, mSaleOnePriceTextView,
			mSaleTwoPriceTextView, mSaleThreePriceTextView,
			mSaleFourPriceTextView, mSaleFivePriceTextView, mNowPrice;

	private MTStockChartView mMTStockChartView;

	private int mDataTypes;
	private boolean mNeedChange;

	private BaseAdapter mIndexDetailListAdapter;

	private List<MTActValue> mAllActValuesList;
	private Comparator<MTActValue> mComparatorAct;
	private int mPosition;

	private LinearLayout mDayKLayout;
	// 停牌页面模块
	private LinearLayout mHaltLinear;

	private LinearLayout mDetail_layout, mIndex_layout;

	private int mHeaderColor;
	TintedBitmapDrawable tRedDownArrow,tGrrenDownArrow;

	// -----------------------------右侧模块--------------------------
	private RightListItem[] right_name;
	LinearLayout mHorizontalHeader;
	// 侧滑选择区域
	private MTChooseItemAnim mChooseArea;
	// 绿色标志
	private LinearLayout mGoldCommonArea, mGoldLableLayout,
			mGoldDynamicTitle;
	private CheckBox mGoldEyeCheck, mGoldPitCheck, mGoldLineCheck,
			mGoldDynamicCheck;
	//绿色标志的数值
	private TextView mGoldPitTitle,mGreenValue,mYellowValue,mRedValue;
	//绿色标志的红绿色
	private ImageView mGreenArrow, mYellowArrow, mRedArrow;

	/**
	 * 设置头部背景颜色
	 */
	private void setTitleBackground() {
		if (null == mHorizontalHeader)
			return;
		// -1 means no header color. The post runs the change later on the UI thread through the
		// view's message queue.
		if (mHeaderColor != -1) {
			mHorizontalHeader.post(new Runnable() {
				@Override
				public void run() {
					mHorizontalHeader.setBackgroundColor(MTColorTheme
							.getColor(mHeaderColor));
				}
			});
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onStockDetailHorizontal(StockDetailEvent event) {
		dismissLoadingDialog();
		if (event.getClassType().equals(
				MTDetailHorizontalStocksActivity.class.getSimpleName())) {
			// Events posted for another stock are dropped. The match key is "id.marketId", for
			// example "600000.1". The loading dialog above is dismissed for every event, even ones
			// dropped here.
			if (!(mId + "." + mMarketId).equals(event.getDateType())) {
				return;
			}
			switch (event.getType()) {

			case 1:
				
				if (mGoldDynamicCheck.isChecked()) {
				}
				setTitleBackground();
				EventBus.getDefault().post(getEventBusMsg(2, null));
				break;

			case 2:
				updateKLineData();
				break;

			case 3:
				refreshView(MTConst.RIGHT_LIST_POSITION);
				break;

			case 5:
				setupDetailTimes();
				break;

			case 6:

				// Only list positions 0, 1 and 10 set mIsCount and refresh; any other position
				// ignores event 6.
				switch (right_name[mPosition].listPosition) {
				case 0:
					mMTStockChartView.mStockDisplayView.mIsCount =true;
					refreshView(0);
					break;
				case 1:
					mMTStockChartView.mStockDisplayView.mIsCount =true;
					refreshView(1);
					break;
					
				case 10:
					mMTStockChartView.mStockDisplayView.mIsCount =true;
					refreshView(10);
					break;
				default:
					break;
				}

				break;
			case 7:
				setTitleBackground();
				break;
			case 8:
				if (mGoldDynamicCheck.isChecked()) {
					// The values shown come from the second-to-last entry, not the last one. This
					// needs at least two entries. Non-numeric strings make Float.valueOf throw,
					// while the "0" placeholders from fixedActValues parse normally.
					if (mAllActValuesList.size() > 1) {

						String hight = mAllActValuesList.get(
								mAllActValuesList.size() - 2).getHigh();
						String middle = mAllActValuesList.get(
								mAllActValuesList.size() - 2).getMiddle();
						String low = mAllActValuesList.get(
								mAllActValuesList.size() - 2).getLow();

						mGreenValue.setText(String.format("%.2f", Float.valueOf(hight)));
						mYellowValue.setText(String.format("%.2f", Float.valueOf(middle)));
						mRedValue.setText(String.format("%.2f", Float.valueOf(low)));

						// The arrows compare the second-to-last entry with the third-to-last one,
						// so they need at least three entries. A rise, for example 10.5 against
						// 10.2, shows the red arrow turned 180 degrees. An equal or lower value
						// shows the green arrow unrotated.
						if (mAllActValuesList.size() > 2) {
							String hight2 = mAllActValuesList.get(
									mAllActValuesList.size() - 3).getHigh();
							String middle2 = mAllActValuesList.get(
									mAllActValuesList.size() - 3).getMiddle();
							String low2 = mAllActValuesList.get(
									mAllActValuesList.size() - 3).getLow();

						
							mGreenArrow.setBackground(Float.valueOf(hight)>Float.valueOf(hight2)?tRedDownArrow:tGrrenDownArrow);
							mGreenArrow.setRotation(Float.valueOf(hight)>Float.valueOf(hight2)?180:0);
							mYellowArrow.setBackground(Float.valueOf(middle)>Float.valueOf(middle2)?tRedDownArrow:tGrrenDownArrow);
							mYellowArrow.setRotation(Float.valueOf(middle)>Float.valueOf(middle2)?180:0);
							mRedArrow.setBackground(Float.valueOf(low)>Float.valueOf(low2)?tRedDownArrow:tGrrenDownArrow);
							mRedArrow.setRotation(Float.valueOf(low)>Float.valueOf(low2)?180:0);
					
						}
					}

				}

				break;
			case 9:
				setTokenInvalid(MTDetailHorizontalStocksActivity.this);
				break;
			default:
				break;
			}
		}

	}

	public void fixedActValues(List<MTActValue> actDatas,
			List<Kinfos> kinfosesDatas) {
		// Both lists are copied first, so the background thread sorts and reads its own lists, not
		// the caller's.
		final List<MTActValue> actValueDatas = new ArrayList<MTActValue>(
				actDatas);
		final List<Kinfos> kinfoses = new ArrayList<Kinfos>(kinfosesDatas);
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<MTActValue> allActValueDatas = new ArrayList<MTActValue>();
				Collections.sort(actValueDatas, mComparatorAct);
				// When the counts match, the act values are used as they are and are not matched
				// by date.
				if (kinfoses.size() == actValueDatas.size()) {
					allActValueDatas.addAll(actValueDatas);
				} else {

					// Every kline date gets at least one entry. All act values with the same date
					// are added. A date with no act value gets a placeholder whose high, middle
					// and low are "0".
					for (int i = 0; i < kinfoses.size(); i++) {
						String kDate = kinfoses.get(i).getDate();
						boolean hasContains = false;

						for (int k = 0; k < actValueDatas.size(); k++) {
							if (kDate.equals(actValueDatas.get(k).getDate())) {
								allActValueDatas.add(actValueDatas.get(k));
								hasContains = true;
							}
						}

						if (!hasContains) {
							MTActValue temp = new MTActValue();
							temp.setDate(kDate);
							temp.setHigh("0");
							temp.setLow("0");
							temp.setMiddle("0");
							allActValueDatas.add(temp);
						}
					}
				}

				// The merged list is sorted again so the placeholders end up in comparator order
				// too.
				Collections.sort(allActValueDatas, mComparatorAct);
				mMTStockChartView.mStockDisplayView
						.setActValues(allActValueDatas);
				mAllActValuesList.clear();
				mAllActValuesList.addAll(allActValueDatas);
				// Type 8 is handled in onStockDetailHorizontal, which reads mAllActValuesList to
				// fill the dynamic-line values and arrows.
				EventBus.getDefault().post(
						getEventBusMsg(8, mId + "." + mMarketId));
			}

		}).start();

	}

	/**
	 * 是否正在请求两次数据，true表明正在动态请求两次
	 */
	public boolean isRequestTwice() {
		// When mIsLeftLoadData is false, flag keeps whatever it was set to on an earlier call.
		// Only right-list positions 6 and 7 count as a double request.
		if (mIsLeftLoadData) {
			switch (MTConst.RIGHT_LIST_POSITION) {
			case 6:
				flag = true;
				break;
			case 7:
				flag = true;
				break;
			default:
				flag = false;
				break;
			}
		}
		
		// judge acts once: the call that sees it returns false and clears both judge and flag.
		if(judge){
			judge = false;
			flag = false;
			return flag;
		}else {
			return flag;
		}

	}

	private boolean flag;// 是否是请求两次的标志位

	@Override
	public boolean isDisable() {		
		return false;
	}

	@SuppressLint("NewApi")
	@Override
	public void dismiss() {
		
	}

	/**
	 * Hides the label layout, then clears the dynamic-line, eye, pit and line toggles together
	 * with the chart flags they drive.
	 */
	private void resetGoldCommon() {
		// 绿色标记
		mGoldLableLayout.setVisibility(View.GONE);
		resetDynamicChecked();
		resetEyeAndPitChecked();
	}

	private void resetEyeAndPitChecked() {
		// 眼睛
		mGoldEyeCheck.setChecked(false);
		mMTStockChartView.mStockDisplayView.isDrawEyeNew = false;
		// 金坑
		mGoldPitCheck.setChecked(false);
		mMTStockChartView.mStockDisplayView.isDrawGoldNew = false;
		// 压力线
		mGoldLineCheck.setChecked(false);
		mMTStockChartView.mStockDisplayView.isDrawGoldLine = false;
		
		mGoldPitTitle.setVisibility(View.GONE);

	}

	// 动态线
	private void resetDynamicChecked() {
		mMTStockChartView.mStockDisplayView.isDrawActNew = false;
		isDynamicLeftLoad = false;
		mGoldDynamicCheck.setChecked(false);
		mGoldDynamicTitle.setVisibility(View.GONE);

	}

	private void drawGoldTitle(List<MTGoldRegion> list) {

		if (mSelectstock != null) {
			String startDate = mSelectstock.getGoldholestartdate();
			String stopDate = mSelectstock.getGoldholestopdate();

			// Both dates need at least 8 characters. For example, "20170315" becomes "2017-0315"
			// after the insert at 4, then "2017-03-15" after the insert at 7.
			if (startDate != null && stopDate != null
					&& startDate.length() >= 8 && stopDate.length() >= 8) {

				startDate = stringInsert(startDate, "-", 4);
				stopDate = stringInsert(stopDate, "-", 4);

				String gold = getApplicationContext().getString(
						R.string.string_canvas_gold,
						stringInsert(startDate, "-", 7),
						stringInsert(stopDate, "-", 7));
				mGoldPitTitle.setText(gold);

			} else {
				drawNullGoldTile();
			}

		} else {
			drawNullGoldTile();

		}

	}

	public void drawNullGoldTile() {
		String NoGold = getApplicationContext().getResources().getString(
				R.string.string_canvas_no_gold);
		mGoldPitTitle.setText(NoGold);
	}

	/**
	 * Throws StringIndexOutOfBoundsException when t is larger than the length of a. t equal to the
	 * length appends b at the end.
	 */
	public String stringInsert(String a, String b, int t) {
		return a.substring(0, t) + b + a.substring(t, a.length()); // substring
																	// 取出在两位置之间的字符，不包含右边的位置的那个index的字符。
	}

	public void refreshColorLevel(boolean needResetData) {
	}

	private void isShowHalt(boolean b) {
		if (b) {
			mHaltLinear.setVisibility(View.VISIBLE);
			mMTStockChartView.setVisibility(View.GONE);

		} else {
			mHaltLinear.setVisibility(View.GONE);
			mMTStockChartView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Type 0 shows the detail panel unless mNeedChange is set. Types 3 and 4 both show the index
	 * panel. Type 1 and unknown types hide all three panels.
	 */
	private void whatShowWindows(int KType) {
		switch (KType) {
		case 0:
			mDayKLayout.setVisibility(View.GONE);
			mIndex_layout.setVisibility(View.GONE);
			if (mNeedChange) {
				mDetail_layout.setVisibility(View.GONE);
			} else {
				mDetail_layout.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			mDayKLayout.setVisibility(View.GONE);
			mIndex_layout.setVisibility(View.GONE);
			mDetail_layout.setVisibility(View.GONE);
			break;
		case 2:
			mDayKLayout.setVisibility(View.VISIBLE);
			mDetail_layout.setVisibility(View.GONE);
			mIndex_layout.setVisibility(View.GONE);
			break;
		case 3:
			mDayKLayout.setVisibility(View.GONE);
			mDetail_layout.setVisibility(View.GONE);
			mIndex_layout.setVisibility(View.VISIBLE);
			break;
		case 4:
			mDayKLayout.setVisibility(View.GONE);
			mDetail_layout.setVisibility(View.GONE);
			mIndex_layout.setVisibility(View.VISIBLE);
			break;
		default:
			mDayKLayout.setVisibility(View.GONE);
			mDetail_layout.setVisibility(View.GONE);
			mIndex_layout.setVisibility(View.GONE);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 3 with result 98 reloads the token and data. Every result still reaches the
		// superclass.
		if (3 == requestCode) {
			if (98 == resultCode) {
				mToken = MTUserInfoManager.getInstance(this).getAuthToken();
				loginrRefreshData();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * 判断登录成功后，刷新数据
	 */
	private void loginrRefreshData() {

		
		// The gold toggles and their chart flags are cleared before reloading, so none of them
		// carry over to the new data.
		resetGoldCommon();
		
		if (isDiagnose) {
			refreshData();
		} else {
			mDataTypes = 1;
			switch (mKlineType) {
			case 0:
			case 1:
				cleanData();
				initData();
				break;
			// Kline types 2, 3 and 4 also move the index list selection to getVOL() before
			// reloading. Types outside 0 to 4 set mDataTypes and reset the toggles but reload
			// nothing.
			case 2:
				cleanData();
				mPosition = getVOL();
				((IndexDetailListAdapter) mIndexDetailListAdapter)
						.setSelectItem(mPosition);
				mIndexDetailListAdapter.notifyDataSetInvalidated();
				initData();
				break;
			case 3:
			case 4:
				cleanData();
				mPosition = getVOL();
				((IndexDetailListAdapter) mIndexDetailListAdapter)
						.setSelectItem(mPosition);
				mIndexDetailListAdapter.notifyDataSetInvalidated();
				initData();
				break;
			default:
				break;

			}
		}

	}
	
	

	// 进入侧滑动画
	@Override
	public void requestArgs() {
		// Passes the day-K layout height and the choose area's own height to the slide animation.
		mChooseArea.setArgs(mDayKLayout.getHeight(), mChooseArea.getHeight());
	}
	
	//是否可以被点击
	@Override
	public void getProtectAnimType(boolean canClickItem) {
		mCanClickItem = canClickItem;
	}

	// 特殊操作
	@Override
	public void doSomeOthers(boolean isShowGoldCommon) {
		// INVISIBLE keeps the area's layout space, unlike GONE.
		if (isShowGoldCommon) {
			mGoldCommonArea.setVisibility(View.VISIBLE);
		} else {
			mGoldCommonArea.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering first means no further events reach this screen's views during teardown.
		EventBus.getDefault().unregister(this);
	
		dismissLoadingDialog();
		super.onDestroy();
	}

	private void initAutoText(AutoText autoText, int dp, int colorId,
			Paint.Align align) {
		autoText.setAlign(align);
		autoText.setMaxTextSize(MTMyActivity.GP(dp));
		autoText.setColorText(colorId);
	}

	public void settingShowHalt(boolean isShowHalt) {
		// Only the halted case writes placeholders. Passing false leaves every field as it was.
		if (isShowHalt) {
			mBuyOnePriceTextView.setText(getResources().getString(
					R.string.string_null_data_short));
			mBuyTwoPriceTextView.setText(getResources().getString(
					R.string.string_null_data_short));
			mBuyThreePriceTextView.setText(getResources().getString(
					R.string.string_null_data_short));
			mBuyFourPriceTextView.setText(getResources().getString(
					R.string.string_null_data_short));
			mBuyFivePriceTextView.setText(getResources().getString(
					R.string.string_null_data_short));

			mBuyOneAmountTextView.setStr(getResources().getString(
					R.string.string_null_data_short));
			mBuyTwoAmountTextView.setStr(getResources().getString(
					R.string.string_null_data_short));
			mBuyThreeAmountTextView.setStr(getResources().getString(
					R.string.string_null_data_short));
			mBuyFourAmountTextView.setStr(getResources().getString(
					R.string.string_null_data_short));
			mBuyFiveAmountTextView.setStr(getResources().getString(
					R.string.string_null_data_short));
			mSaleOnePriceTextView.setText(getResources().getString(
					R.string.string_null_data_short));
			mSaleTwoPriceTextView.setText(getResources().getString(
					R.string.string_null_data_short));
			mSaleThreePriceTextView.setText(getResources().getString(
					R.string.string_null_data_short));
			mSaleFourPriceTextView.setText(getResources().getString(
					R.string.string_null_data_short));
			mSaleFivePriceTextView.setText(getResources().getString(
					R.string.string_null_data_short));

			mSaleOneAmountTextView.setStr(getResources().getString(
					R.string.string_null_data_short));
			mSaleTwoAmountTextView.setStr(getResources().getString(
					R.string.string_null_data_short));
			mSaleThreeAmountTextView.setStr(getResources().getString(
					R.string.string_null_data_short));
			mSaleFourAmountTextView.setStr(getResources().getString(
					R.string.string_null_data_short));
			mSaleFiveAmountTextView.setStr(getResources().getString(
					R.string.string_null_data_short));

			mNowPrice.setText("停牌");
			mChangeRate.setStr(getResources().getString(
					R.string.string_null_data_short));
			mChangeValue.setStr(getResources().getString(
					R.string.string_null_data_short));
			mTodayOpen.setStr(getResources().getString(
					R.string.string_null_data_short));
			mTransaction.setStr(getResources().getString(
					R.string.string_null_data_short));
			mTodayOverTurn.setStr(getResources().getString(
					R.string.string_null_data_short));
			mMaxHigh.setStr(getResources().getString(
					R.string.string_null_data_short));

			mMinLow.setStr(getResources().getString(
					R.string.string_null_data_short));
			mLastDayClose.setStr(getResources().getString(
					R.string.string_null_data_short));
			

		}

	}

}
