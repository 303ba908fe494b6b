package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;

import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.helper.StockDataHelper;
import com.ixrelor.moneytree.helper.StockModelListener;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnLoadDataListener;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.view.MTChooseItemAnim;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTPopupWindow;
import com.ixrelor.moneytree.view.MTStockChartView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MTDetailHorizontalStocksActivity extends MTActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		OnDataLayerListener, OnLoadDataListener, AdapterView.OnItemClickListener, MTPopupWindow.MonitorPW, MTChooseItemAnim.IChooseItemAnim {

	private MTStockChartView mMTStockChartView;
	private MTChooseItemAnim mChooseArea;
	private String mRequestStr;
	private OnResponseListener mResponse;
	private QuotationAPI mQuotationAPI;
	private String mToken;
	private int mPosition;

	private BaseAdapter mIndexDetailListAdapter;
	private String mId;
	private Integer mMarketId;
	private int mDataTypes;
	private int ORG_IAE_SIZE;
	private int ORG_IMD_SIZE;
	private int isDiagnoseType;
	private MTLoginDialog mLoginDialog;
	private StockModelListener resNewlistener;
	private int mKlineType;
	private int mKlineRerightTypeInt;
	private boolean isDiagnose;
	private List<Kinfos> mAllKinfosList;
	private boolean mIsLeftLoadData;
	private String lastMinDate;
	private boolean judge;
	private RightListItem[] right_name;
	boolean mCanClickItem;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicking the item that is already selected does nothing.
		if (position != mPosition) {

			// For kline type 2, clicks are dropped while mCanClickItem is false.
			if (2 == mKlineType) {
				if (!mCanClickItem) {
					return;
				}

				mChooseArea.createChooseAnimator(false);
			}

			// The switches below use the item's listPosition from right_name, not the row index.
			// Row order and item identity can differ.
			int listNum = right_name[position].listPosition;

			mIsLeftLoadData = false;
			resetDynamicChecked();
			mMTStockChartView.mStockDisplayView.isDrawActNew = false;

			// These items are only selectable once the user has logged in
			switch (listNum) {
			case 0:
			case 1:
			case 6:
			case 7:
			case 10:
			case 11:
				// Login-gated items keep the old highlight when the user is logged out. The action
				// switch below still runs for them.
				if (MTUserInfoManager.getInstance(this).haveLogined()) {
					mPosition = position;
					((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(position);
					mIndexDetailListAdapter.notifyDataSetInvalidated();
				}
				break;
			default:
				mPosition = position;
				((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(position);
				mIndexDetailListAdapter.notifyDataSetInvalidated();
				break;
			}

			switch (listNum) {
			case 0: {
				MTConst.RIGHT_LIST_POSITION = 0;
				EventBus.getDefault().post(getEventBusMsg(6, null));
			}
				break;
			case 1: {
				MTConst.RIGHT_LIST_POSITION = 1;
				EventBus.getDefault().post(getEventBusMsg(6, null));
			}
				break;
			case 2: {
				refreshView(2);
			}
				break;
			case 3: {
				refreshView(3);
			}
				break;
			case 4: {
				refreshView(4);
			}
				break;
			case 5: {
				refreshView(5);
			}
				break;
			case 6: {
				sendRequest(ORG_IAE_SIZE, 6, "ORG", false);
			}
				break;
			case 7: {
				sendRequest(ORG_IMD_SIZE, 7, "ORG", false);
			}
				break;
			case 10: {
				MTConst.RIGHT_LIST_POSITION = 10;
				EventBus.getDefault().post(getEventBusMsg(6, null));
			}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Differs from requestTops only in letting the user cancel the loading dialog.
	 */
	public void requestFunds() {
		showLoadingDialog();
		super.setCancelable(true);
	}

	public void requestTops() {
		showLoadingDialog();
		super.setCancelable(false);
	}

	/**
	 * 特殊版块(IAE、IMD)
	 */
	public void sendRequest(int dataSize, int viewPosition, String requestType, boolean isJudge) {
		// With no token, the login dialog is shown and nothing is requested.
		if (TextUtils.isEmpty(mToken)) {
			mLoginDialog.show();
		} else {
			if (isJudge) {
				judge = true;
				showLoadingDialog();
				super.setCancelable(true);
				mQuotationAPI.getTopFund(mResponse, mToken, requestType, mId + "." + mMarketId, String.valueOf(mAllKinfosList.size()));
			} else {
				// If the loaded kline count already equals the size recorded for this view, it is
				// redrawn without a network call.
				if (dataSize == mAllKinfosList.size()) {
					refreshView(viewPosition);
				} else {
					// Set before the request so the response knows which right-list view to show.
					MTConst.RIGHT_LIST_POSITION = viewPosition;
					showLoadingDialog();
					super.setCancelable(true);
					mQuotationAPI.getTopFund(mResponse, mToken, requestType, mId + "." + mMarketId, String.valueOf(mAllKinfosList.size()));
				}
			}
		}
	}

	/**
	 * 加载左侧数据回调
	 */
	@Override
	public void onTouchMeet(boolean isMeet, String minDate, int mBeginIndex, int mEndIndex) {
		// Nothing loads unless minDate is non-empty, no touch came within 2500 ms, and the screen
		// is not in diagnose mode. lastMinDate must be non-null here.
		if (isMeet) {
			if (minDate != null) {
				if (!minDate.equals("")) {
					if (!isFastDoubleClick(2500)) {
						if (!isDiagnose) {
							// The same left edge never triggers a second load.
							if (!lastMinDate.equals(minDate)) {
								lastMinDate = minDate;
								showLoadingDialog();
								super.setCancelable(true);
								mIsLeftLoadData = true;
								mDataTypes = 2;
								if (isDiagnoseType != 2) {
									// The request is anchored one day before the earliest loaded
									// date.
									String date = getOtherDate(minDate, 1);
									switch (mKlineType) {
									case 2: {
										switch (mKlineRerightTypeInt) {
										case 0: {
											mRequestStr = "timeline,stock_info,kline_day,"	+ 
											              "goldeye,goldhole,goldline,dynamicval,selectstock,product_fund";
										}
											break;
										case 1: {
											mRequestStr = "timeline,stock_info,kline_day_lright,"+
										                  "goldeye,goldhole,goldline,dynamicval,selectstock,product_fund";
										}
											break;
										case 2:
											mRequestStr = "timeline,stock_info,kline_day_rright,"+
										                  "goldeye,goldhole,dynamicval,selectstock,product_fund";
											break;
										default:
											mRequestStr = "timeline,stock_info,kline_day,"	+ 
										                  "goldeye,goldhole,goldline,dynamicval,selectstock,product_fund";
											break;
										}
									}
										break;
									case 3: {
										switch (mKlineRerightTypeInt) {
										case 0:
											mRequestStr = "timeline,stock_info,kline_week";
											break;
										case 1:
											mRequestStr = "timeline,stock_info,kline_week_lright";
											break;
										case 2:
											mRequestStr = "timeline,stock_info,kline_week_rright";
											break;
										default:
											mRequestStr = "timeline,stock_info,kline_week";
											break;
										}
									}
										break;
									case 4: {
										switch (mKlineRerightTypeInt) {
										case 0:
											mRequestStr = "timeline,stock_info,kline_month";
											break;
										case 1:
											mRequestStr = "timeline,stock_info,kline_month_lright";
											break;
										case 2:
											mRequestStr = "timeline,stock_info,kline_month_rright";
											break;
										default:
											mRequestStr = "timeline,stock_info,kline_month";
											break;
										}
									}
										break;
									// For other kline types, mRequestStr keeps its previous value.
									default:
										break;
									}

									// The listener sees mIsLeftLoadData and mDataTypes = 2, which
									// were set above, so the response is treated as older data for
									// the left side.
									StockDataHelper.getStockModelData(resNewlistener, mRequestStr, mId + "." + mMarketId, date, null, "160", this);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 得到前几天的时间
	 */
	@SuppressLint("SimpleDateFormat")
	public String getOtherDate(String dateStr, int day) {
		DateFormat dateformat = new SimpleDateFormat("yyyyMMdd");
		Date date = new Date();
		try {
			// If parsing fails, the current time is shifted instead.
			date = dateformat.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int days = date.getDate();
		days = days - day;
		// Date.setDate normalizes out-of-range days. Day 1 minus 1 becomes the last day of the
		// previous month, so month and year roll back as needed.
		date.setDate(days);
		return dateformat.format(date);
	}
}
