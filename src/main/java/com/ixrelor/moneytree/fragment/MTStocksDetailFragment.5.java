package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.helper.CallHelper;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.helper.StockDataHelper;
import com.ixrelor.moneytree.helper.StockModelListener;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.FinancialReport;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.view.MTChangedStocksDetailOfferDialog;
import com.ixrelor.moneytree.view.MTScrollView;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.MTStocksDetailOfferDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stock detail screen fragment: detail dialogs, chart and news tab
 * switching, and loading of financial, news and diagnosis data.
 */
public class MTStocksDetailFragment extends BaseDetailFg implements
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener,
		View.OnClickListener, OnDoubleClickListener, MTStockChartView.IDoubleClick,
		OnDataLayerListener {

	private View mStockDetailView;
	private View mStockChartView;
	private boolean mNeedChange;
	private MTScrollView mMainScrollView;
	private MTStocksDetailOfferDialog mStocksDetailOfferDialog;
	private MTChangedStocksDetailOfferDialog mChangedStocksDetailOfferDialog;
	private BaseAdapter mNewsListAdapter;

	private String mStockId;
	private String mStockName;
	private int mMarketId;

	private RadioButton mKLineDaily;
	private RadioButton mKLineWeekly;
	private RadioButton mKLineMonthly;

	private RadioButton mFiveDays;
	private RadioButton mDetailCount;

	private RadioGroup mChartDataGroup;

	private View mLastCheckChartButton;

	private TextView mAddOptionalBtn;
	private LinearLayout mAlarmAndDelete;

	private String kLineType;
	private String mRequestStr;
	private int kLine;
	private int info;
	private int dataTypes;
	private List<NewsBean> mNewsList;
	private List<NewsBean> mNoticeNewsList;
	private List<NewsBean> mResearchReportList;

	private StockModelListener resNewlistener;
	private String diagnosisType;
	private int[] mInitialChartTitleLocation;
	private int[] mInitialNewsTitleLocation;
	private int[] mInitialOthersTitleLocation;
	private View mNewsTitleView;
	private View mOtherDataTitleView;
	private View mOtherDataBody;
	private View mUpgradeRightView;

	private MTStocksDetailOfferDialog getStocksDetailOfferDialog() {
		if (mStocksDetailOfferDialog == null) {
			mStocksDetailOfferDialog = new MTStocksDetailOfferDialog(mSelf,
					R.style.FuturesBottomDialog);
		}
		return mStocksDetailOfferDialog;
	}

	private MTChangedStocksDetailOfferDialog getChangedStocksDetailOfferDialog() {
		if (mChangedStocksDetailOfferDialog == null) {
			mChangedStocksDetailOfferDialog = new MTChangedStocksDetailOfferDialog(
					mSelf, R.style.FuturesBottomDialog);
		}
		return mChangedStocksDetailOfferDialog;
	}

	private void getInitialLocation() {
		final ViewTreeObserver scrollViewTreeObserver = mMainScrollView
				.getViewTreeObserver();
		scrollViewTreeObserver
				.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						// Removing the listener on the first pre-draw makes this run once; the
						// null check also stops a second registration from overwriting the saved
						// positions.
						scrollViewTreeObserver.removeOnPreDrawListener(this);
						// Screen locations are only valid after layout, which is why they are read
						// here rather than when the views are created.
						if (mInitialNewsTitleLocation == null) {
							mInitialChartTitleLocation = new int[2];
							mInitialNewsTitleLocation = new int[2];
							mInitialOthersTitleLocation = new int[2];
							mNewsTitleView
									.getLocationOnScreen(mInitialNewsTitleLocation);
							mOtherDataTitleView
									.getLocationOnScreen(mInitialOthersTitleLocation);
							mStockChartView
									.getLocationOnScreen(mInitialChartTitleLocation);

							initDiaLogAndOthers(150);
						}
						// Returning true lets the current frame draw as usual.
						return true;
					}
				});
	}

	/**
	 * The dialog height and the minimum body heights are the display height minus the title height
	 * and the status bar. For example, a 1920 px display with a 72 px status bar and a title of
	 * 150 gives 1920 - 222 = 1698 px.
	 */
	private void initDiaLogAndOthers(int titleHight) {
		// 设置dialog宽高
		Window dialogWindow = null;
		// The dialog sized here must be the same one the screen later shows, so it follows
		// mNeedChange. refreshData has to set that flag before the first pre-draw.
		if (mNeedChange) {
			dialogWindow = getChangedStocksDetailOfferDialog().getWindow();
		} else {
			dialogWindow = getStocksDetailOfferDialog().getWindow();
		}

		WindowManager windowManager = (((Activity) mSelf).getWindowManager());
		Display display = windowManager.getDefaultDisplay();

		assert dialogWindow != null;
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		Rect frame = new Rect();
		((Activity) mSelf).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame is used as the status bar height.
		int statusBarHeight = frame.top;

		int otherHeight = titleHight + statusBarHeight;

		lp.width = display.getWidth();
		lp.height = display.getHeight() - otherHeight;
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.BOTTOM);
		mOtherDataBody.setMinimumHeight(display.getHeight() - otherHeight);
		mUpgradeRightView.setMinimumHeight(display.getHeight() - otherHeight);
	}

	private String fixSpeCharacter(String src) {
		String ret = "";
		if (src != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(src);
			ret = m.replaceAll("");
		}
		return ret;
	}

	@SuppressLint("SimpleDateFormat")
	private void setDayAndCurrentTime(final TextView timeView, final long time) {
		Date date = new Date(time);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		String day = " ";

		SimpleDateFormat currentTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Times are always formatted in GMT+08, whatever the device zone is. For example, time 0
		// shows as "1970-01-01 08:00".
		currentTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
		String currentTime = currentTimeFormat.format(date);
		day.substring(0, day.length());
		timeView.setText(currentTime);
	}

	public void refreshData() {
		Bundle bundle = getArguments();

		// The arguments are read only while mStockId is still null, so later refreshes keep the
		// first stock and market.
		if (bundle != null && mStockId == null) {
			mStockId = bundle.getString("STOCK_ID");
			mStockName = bundle.getString("STOCK_NAME");
			mMarketId = bundle.getInt("MARKET_ID");
			mIsInCustomList = bundle.getBoolean("STOCK_CHOSEN");
			// Only these three stock and market pairs switch to the changed offer dialog and the
			// DIAGNOSE_INFO diagnosis type.
			if (("000001".equals(mStockId) && mMarketId == 1)
					|| ("399001".equals(mStockId) && mMarketId == 2)
					|| ("399006".equals(mStockId) && mMarketId == 2)) {

				mNeedChange = true;
			} else {
				mNeedChange = false;
			}
		}

		// The buttons may not be created yet. In that case only the data is refreshed.
		if (mAddOptionalBtn != null) {
			if (mIsInCustomList) {
				mAddOptionalBtn.setVisibility(View.GONE);
				mAlarmAndDelete.setVisibility(View.VISIBLE);
			} else {
				mAlarmAndDelete.setVisibility(View.GONE);
				mAddOptionalBtn.setVisibility(View.VISIBLE);
			}
		}
		if (mNeedChange) {
			diagnosisType = "DIAGNOSE_INFO";
		}
		this.dataTypes = 1;
		// Each case clears the bold on the previous chart button, checks the new one and makes it
		// bold. This happens only once the chart views exist.
		switch (MTDetailActivity.KLINE) {
		case 0:// 实时
			this.kLineType = "TIME_BASE_INFO";
			if (mLastCheckChartButton != null && mChartDataGroup != null
					&& mDetailCount != null) {
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				mLastCheckChartButton = mDetailCount;
				mChartDataGroup.check(R.id.detail_count);
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			}
			break;
		case 1:// 5日
			this.kLineType = "TIME_BASE_INFO";
			if (mLastCheckChartButton != null && mChartDataGroup != null
					&& mFiveDays != null) {
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				mLastCheckChartButton = mFiveDays;
				mChartDataGroup.check(R.id.five_days);
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			}
			break;
		case 2:
			this.kLineType = "KLINE_DAY";
			if (mLastCheckChartButton != null && mChartDataGroup != null
					&& mKLineDaily != null) {
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				mLastCheckChartButton = mKLineDaily;
				mChartDataGroup.check(R.id.k_line_daily);
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			}
			break;
		case 3:// 周线
			this.kLineType = "KLINE_WEEK";
			if (mLastCheckChartButton != null && mChartDataGroup != null
					&& mKLineWeekly != null) {
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				mLastCheckChartButton = mKLineWeekly;
				mChartDataGroup.check(R.id.k_line_weekly);
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			}
			break;
		case 4:
			this.kLineType = "KLINE_MONTH";
			if (mLastCheckChartButton != null && mChartDataGroup != null
					&& mKLineMonthly != null) {
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				mLastCheckChartButton = mKLineMonthly;
				mChartDataGroup.check(R.id.k_line_monthly);
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			}
			break;

		default:
			break;
		}

		getCommonBaseData();
	}

	@Override
	public void newProgressDialog() {
		super.newProgressDialog();
		// The dialog is shown only when the detail view exists and the fragment is visible. It
		// cannot be cancelled by touching outside it.
		if (mStockDetailView != null && isVisible()) {
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}
	}

	/**
	 * 加载K线时间数据
	 * 
	 * @param kLineType
	 */
	public void loadKLineData(String kLineType) {
		newProgressDialog();
		this.dataTypes = 1;
		getCommonBaseData();
	}

	private void getCommonBaseData() {
		String minslineCount = null;
		// The request fields and the minsline count depend on kLine. Any other value leaves
		// mRequestStr from the previous call and passes a null count.
		if (kLine == 0) {
			mRequestStr = "timeline,minsline,indexval,stock_info,eachtrade,product_fund";
			minslineCount = "241";
		} else if (kLine == 1) {
			mRequestStr = "minsline_5m,indexval,stock_info,timeline";
			minslineCount = "240";
		} else if (kLine == 2) {
			mRequestStr = "timeline,stock_info,kline_day,goldeye,goldhole,goldline,dynamicval,indexval,selectstock,product_fund";
			minslineCount = "160";
		} else if (kLine == 3) {
			mRequestStr = "timeline,stock_info,indexval,kline_week";
			minslineCount = "160";
		} else if (kLine == 4) {
			mRequestStr = "timeline,stock_info,indexval,kline_month";
			minslineCount = "160";
		}

		// The stock key is the id and market joined by a dot. For example, "000001" in market 1
		// becomes "000001.1".
		StockDataHelper.getStockModelData(resNewlistener, mRequestStr,
				mStockId + "." + mMarketId, null, null, minslineCount,
				getActivity());
	}

	/**
	 * 加载财务数据
	 * 
	 * @param dataType
	 */
	public void loadFinaecData(String dataType) {
		// The report is requested only once. Later calls reuse the cached mFinanceReportData.
		if (mFinanceReportData == null) {
			newProgressDialog();
			loadFinanceData();
		} else {
			setFinancialReportData();
		}
	}

	/*
	 * 加载财务报表数据
	 */
	public void loadFinanceData() {
		newProgressDialog();

		StockDataHelper.getStockModelData(new StockModelListener() {

			@Override
			public void onSuccess(MTDataModel msm) {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				// Only the first stockcompare entry is used. An empty result keeps the previous
				// report but still dismisses the dialog.
				if (EmptyUtils.isNotEmpty(msm.getStockcompare())) {
					mFinanceReportData = (FinancialReport) msm.getStockcompare().get(0);
					setFinancialReportData();

				}
			}

			@Override
			public void onFailure(String errorMsg) {
			}
		}, MapParamsHelper.getStockFinaecReporMap("stockcompare", mStockId
				+ "." + mMarketId), getActivity());
	}

	public void loadNewsData(String dataType) {
		newProgressDialog();
		this.dataTypes = 3;
		getNewsData(getNewType(dataType), mStockId, mMarketId, true);
	}

	private int getNewType(String dataType) {
		int type = 0;
		// A switch on a null String throws NullPointerException. Unknown names give type 0.
		switch (dataType) {
		case "NEWS":
			type = 9;
			break;
		case "BOARD_NEWS":
			type = 10;
			break;
		case "RESEARCH_NEWS":
			type = 11;
			break;
		default:
			break;
		}
		return type;
	}

	private void getNewsData(final int type, final String stockid,
			final int marketid, final boolean isRefresh) {
		// Any earlier news call for this stock is cancelled first. It shares the "news" + stockid
		// tag passed to getJsonDataXcl, so only one is in flight per stock.
		CallHelper.cancelCall("news" + stockid);
		String actions = "ifs/get_info.ifs";
		Map<String, Object> parasm = MapParamsHelper.getNewsListMaps(actions,
				type, 5, stockid, marketid, -1);
		// When loading more, "from" is the size of the list chosen by info (1 news, 2 board, 3
		// research). That list must already exist from a refresh.
		if (!isRefresh) {
			int start = 0;
			switch (info) {

			case 1:
				start = mNewsList.size();
				break;

			case 2:
				start = mNoticeNewsList.size();
				break;

			case 3:
				start = mResearchReportList.size();
				break;
			default:
				break;
			}
			parasm.put("from", start);
		}

		NetHelper.getJsonDataXcl(parasm, actions, new HttpCallBack<String>() {
			@Override
			public void onSuccess(String baseResp) {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				try {
					List<NewsBean> data = FastJSONParser.getBeanList(baseResp,
							NewsBean.class);
					// A refresh replaces the list chosen by info. Loading more appends the new
					// items to it.
					if (isRefresh) {
						switch (info) {
						case 1:
							mStockDetailInfo.setNewsList(data);
							mNewsList = mStockDetailInfo.getNewsList();
							break;

						case 2:
							mStockDetailInfo.setBoardNewsList(data);
							mNoticeNewsList = mStockDetailInfo
									.getBoardNewsList();
							break;

						case 3:
							mStockDetailInfo.setResarchReport(data);
							mResearchReportList = mStockDetailInfo
									.getResarchReport();
							break;

						default:
							break;
						}
					} else {
						switch (info) {
						case 1:
							mStockDetailInfo.getNewsList().addAll(data);
							mNewsList = mStockDetailInfo.getNewsList();
							break;

						case 2:
							mStockDetailInfo.getBoardNewsList().addAll(data);
							mNoticeNewsList = mStockDetailInfo
									.getBoardNewsList();
							break;

						case 3:
							mStockDetailInfo.getResarchReport().addAll(data);
							mResearchReportList = mStockDetailInfo
									.getResarchReport();
							break;

						default:
							break;
						}
					}

					mNewsListAdapter.notifyDataSetChanged();
				} catch (MTException e) {
				}
			}

			@Override
			public void onFailure(String errorMsg) {
				// Error code 990502 makes the activity mark its token invalid. Other failures are
				// ignored.
				if ("990502".equals(errorMsg)) {
					((MTDetailActivity) mSelf)
							.setTokenInvalid((MTDetailActivity) mSelf);
				}
			}
		}, "news" + stockid, true);
	}

	public void loadDiagnoseData(String dataType) {
		newProgressDialog();
		this.dataTypes = 4;
	}

	public void loadDiagnoseInfo(String dataType) {
		this.dataTypes = 4;
	}

	public void loadDiagnoses() {
		mRequestStr = "minsline,1,alldata";
		StockDataHelper.getStockModelData(resNewlistener,
				MapParamsHelper.getStockBaseZGMap(mRequestStr, mStockId + "."
						+ mMarketId), getActivity());
	}

}
