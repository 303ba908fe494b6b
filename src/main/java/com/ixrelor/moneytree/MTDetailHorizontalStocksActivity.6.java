package com.ixrelor.moneytree;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnLoadDataListener;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.util.MTColorTheme;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.TintedBitmapDrawable;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.view.AutoText;
import com.ixrelor.moneytree.view.MTChooseItemAnim;
import com.ixrelor.moneytree.view.MTPopupWindow;
import java.util.List;

/**
 * Landscape stock detail screen. Chart touches report a type: 0 for the time-share line, 1 for
 * candles, 2 for the list of indicator values.
 */
public class MTDetailHorizontalStocksActivity extends MTActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnDataLayerListener, OnLoadDataListener,
		AdapterView.OnItemClickListener, MTPopupWindow.MonitorPW, MTChooseItemAnim.IChooseItemAnim {
	/**
	 * Static, so one timestamp is shared by every caller of isFastDoubleClick in the process.
	 */
	private static long lastClickTime;

	// variable
	private boolean isShowHalt; // 停牌show
	private String mId;
	private String mName;
	private Integer mMarketId;
	private MTStockDetailData mStockDetailInfo; // 详情所有数据
	private Float mAhigh;// 最高
	private Float mAlow; // 最低
	private Float mAopen; // 今开
	private Float mAtrade; // 日成交价
	private Float mYclose; // 昨收
	private Long mVol; // 总成交股数
	private Float mTradeRate; // 换手率
	private Float mZdfPer; // 根据日成交价和昨收
	private Float mZdfPrice; // 根据日成交价和昨收

	private ImageView mRedArrow, mGreenArrow, mYellowArrow;
	private TextView mRedValue, mGreenValue, mYellowValue;

	private List<MTActValue> mAllActValuesList;

	// UI
	private AutoText mTransaction; // 成交
	private TextView mNowPrice; // 现价
	private AutoText mChangeRate; // 涨跌幅
	private AutoText mChangeValue; // 涨跌

	private AutoText mTodayOpen; // 今开
	private AutoText mMaxHigh; // 最高
	private AutoText mMinLow; // 最低
	private AutoText mLastDayClose; // 昨收
	private AutoText mTodayOverTurn; // 换手率

	LinearLayout mHorizontalHeader;
	private int mHeaderColor; // 头部的颜色
	private List<TimeDataDetail> mTimeDataList; // 分时数据

	private LinearLayout mTimeDetailsShow; // 分时图跟随线所产生的
	private TextView mTimes;
	private TextView mVolumes;
	private TextView mPrices;
	private TextView mZDPrices;
	private TextView mZDPercents;

	TintedBitmapDrawable tGrrenDownArrow, tRedDownArrow;

	private CheckBox mGoldDynamicCheck;

	/** 分时折线 */
	@Override
	public void onTouchMove(Object mTapMoveValue, Object mTapMoveValueK,
			Object mYClose, int type) {
		float lastClose = 0;
		switch (type) {
		case 0:
			if (mTapMoveValue != null) {
				// The tracking line compares against the yclose of the last time-share entry. With
				// no entries it returns before any view is touched.
				synchronized (mTimeDataList) {
					if (mTimeDataList != null && mTimeDataList.size() >= 1) {
						lastClose = mTimeDataList.get(mTimeDataList.size() - 1)
								.getYclose();
					} else {
						return;
					}
				}
				TimeBaseInfoDetail mTimeBaseInfoDetail = (TimeBaseInfoDetail) mTapMoveValue;

				double cNow = mTimeBaseInfoDetail.getClose().floatValue();
				double cSpread = cNow - lastClose;
				double cPercent = cSpread / lastClose * 100;
				if (cPercent > 0) {
					setTextValue(cNow, cSpread, cPercent, MTConst.WHITE);
				} else if (cPercent < 0) {
					setTextValue(cNow, cSpread, cPercent, MTConst.WHITE);
				} else {
					setTextValue(cNow, cSpread, cPercent, MTConst.WHITE);
				}
				// 成交
				mTransaction.setStr(setNumber(
						Math.abs(mTimeBaseInfoDetail.getVolume().floatValue()),
						false) + getResources().getString(R.string.string_unit_hand));
				mTimeDetailsShow.setVisibility(View.VISIBLE);
				mTimes.setText(((TimeBaseInfoDetail) mTapMoveValue).getTime());
				// The follower box shows volume divided by 100, while the header line above shows
				// it undivided.
				mVolumes.setText(setNumber(((TimeBaseInfoDetail) mTapMoveValue)
						.getVolume().floatValue() / 100, false, true)
						+ "\u624b");
				mPrices.setText(((TimeBaseInfoDetail) mTapMoveValue).getClose()
						.toString());
				// Zero change counts as a rise here, so the follower box shows red "+0.00" and
				// "+0.00%". setTextValue adds "+" only when the spread is above zero.
				if (((TimeBaseInfoDetail) mTapMoveValue).getClose() - lastClose >= 0) {
					mPrices.setTextColor(MTConst.RED);
					mZDPrices.setTextColor(MTConst.RED);
					mZDPercents.setTextColor(MTConst.RED);
					mPrices.setText(String.format("%.2f",
							((TimeBaseInfoDetail) mTapMoveValue).getClose()));
					float linePrice = ((TimeBaseInfoDetail) mTapMoveValue)
							.getClose();
					// Example: close 10.50 against lastClose 10.00 gives a change of 0.50 and
					// 5.00%.
					float showPercent = (linePrice - lastClose) / lastClose
							* 100;
					mZDPrices.setText("+"
							+ String.format("%.2f", (linePrice - lastClose)));
					mZDPercents.setText("+"
							+ String.format("%.2f", showPercent) + "%");

				} else {
					mPrices.setTextColor(MTConst.GREEN);
					mZDPrices.setTextColor(MTConst.GREEN);
					mZDPercents.setTextColor(MTConst.GREEN);
					mPrices.setText(String.format("%.2f",
							((TimeBaseInfoDetail) mTapMoveValue).getClose()));
					float linePrice = ((TimeBaseInfoDetail) mTapMoveValue)
							.getClose();
					float showPercent = (linePrice - lastClose) / lastClose
							* 100;
					mZDPrices.setText(String.format("%.2f",
							(linePrice - lastClose)));
					mZDPercents.setText(String.format("%.2f", showPercent) + "%");
				}
			}
			break;
		case 1:
			// The header turns gray while a candle is tracked. onTouchUp case 1 restores it from
			// mHeaderColor.
			mHorizontalHeader.setBackgroundColor(MTColorTheme.getGray());
			if (mTapMoveValue != null && mYClose != null) {
				Kinfos mKinfos = (Kinfos) mTapMoveValue;
				Kinfos mYKinfos = (Kinfos) mYClose;
				double cNow = mKinfos.getPriceValue();
				double cSpread = cNow - mYKinfos.getCloseValue();
				// The change is measured against the close of the candle passed as mYClose, not
				// against the day's yclose field. Example: price 11.00 after a close of 10.00
				// gives +1.00 and +10.00%.
				double cPercent = cSpread / mYKinfos.getCloseValue() * 100;
				if (cPercent > 0) {
					setAutoTextBg(mChangeValue, mChangeRate,
							getResources().getColor(R.color.stocks_values_red_bg));
					setTextValue(cNow, cSpread, cPercent, MTConst.WHITE);
				} else if (cPercent < 0) {
					setAutoTextBg(mChangeValue, mChangeRate,
							getResources().getColor(R.color.stocks_values_green_bg));
					setTextValue(cNow, cSpread, cPercent, MTConst.WHITE);
				} else {
					setAutoTextBg(mChangeValue, mChangeRate,
							getResources().getColor(R.color.stocks_values_red_bg));
					setTextValue(cNow, cSpread, cPercent, MTConst.WHITE);
				}

				// 设置今日数据
				mTodayOpen.setStr(String.format("%.2f", mKinfos.getOpenValue()));
				mTransaction.setStr(setNumber(
						((Kinfos) mTapMoveValue).getVolume().floatValue(), false)
						+ getResources().getString(R.string.string_unit_hand));
				mMaxHigh.setStr(String.format("%.2f", mKinfos.getHighValue()));
				mMinLow.setStr(String.format("%.2f", mKinfos.getLowValue()));
				mLastDayClose.setStr(String.format("%.2f", mKinfos.getCloseValue()));
				// A single candle carries no turnover rate, so a placeholder is shown.
				mTodayOverTurn.setStr(getResources().getString(R.string.string_null_data_short));
			}

			break;
		case 2:
			if (mGoldDynamicCheck.isChecked()) {
				// For type 2 the moved value is a list position, not a data object. Positions past
				// the end of the list are ignored.
				int mCurrentPosition = (Integer) mTapMoveValue;

				if (mCurrentPosition < mAllActValuesList.size()) {
					// 更新上面值
					String mGold = mAllActValuesList.get(mCurrentPosition).getHigh();
					String mDynamic = mAllActValuesList.get(mCurrentPosition)
							.getMiddle();
					String mCheck = mAllActValuesList.get(mCurrentPosition).getLow();
					// The high, middle and low fields are strings and must parse as floats.
					mGreenValue.setText(String.format("%.2f", Float.valueOf(mGold)));
					mYellowValue.setText(String.format("%.2f",
							Float.valueOf(mDynamic)));
					mRedValue.setText(String.format("%.2f", Float.valueOf(mCheck)));

					// Position 0 has no predecessor, so the arrows keep whatever state they had.
					if (mCurrentPosition - 1 >= 0) {
						// 与前一个值比较,设置箭头方向
						String mGolds = mAllActValuesList
								.get(mCurrentPosition - 1).getHigh();
						String mDynamics = mAllActValuesList
								.get(mCurrentPosition - 1).getMiddle();
						String mChecks = mAllActValuesList.get(
								mCurrentPosition - 1).getLow();
						// A rise shows the red arrow turned 180 degrees to point up. Equal or
						// lower values show the green arrow unturned.
						mGreenArrow.setBackground(Float.valueOf(mGold) > Float
								.valueOf(mGolds) ? tRedDownArrow
								: tGrrenDownArrow);
						mGreenArrow.setRotation(Float.valueOf(mGold) > Float
								.valueOf(mGolds) ? 180 : 0);
						mYellowArrow.setBackground(Float.valueOf(mDynamic) > Float
								.valueOf(mDynamics) ? tRedDownArrow
								: tGrrenDownArrow);
						mYellowArrow.setRotation(Float.valueOf(mDynamic) > Float
								.valueOf(mDynamics) ? 180 : 0);
						mRedArrow.setBackground(Float.valueOf(mCheck) > Float
								.valueOf(mChecks) ? tRedDownArrow
								: tGrrenDownArrow);
						mRedArrow.setRotation(Float.valueOf(mCheck) > Float
								.valueOf(mChecks) ? 180 : 0);
					}
				}
			}
			break;
		}

	}

	/**
	 * Both views receive the same background color, so the order of the arguments does not matter.
	 */
	public void setAutoTextBg(AutoText mRate, AutoText mValue, int colorValue) {
		mRate.setColorBg(colorValue);
		mValue.setColorBg(colorValue);
	}

	public void setTextValue(double cNow, double cSpread, double cPercent,
			int color) {
		mNowPrice.setTextColor(color);
		mChangeValue.setColorText(color);
		mChangeRate.setColorText(color);
		mNowPrice.setText(String.format("%.2f", cNow));
		// The "+" is added only for a positive spread. A negative value keeps the minus from the
		// format, and zero shows "0.00" and "0.00%".
		if (cSpread > 0) {
			mChangeRate.setStr("+" + String.format("%.2f", cPercent) + "%");
			mChangeValue.setStr("+" + String.format("%.2f", cSpread));
		} else {
			mChangeRate.setStr(String.format("%.2f", cPercent) + "%");
			mChangeValue.setStr(String.format("%.2f", cSpread));
		}
	}

	/** 分时折线 */
	@Override
	public void onTouchUp(int type) {
		// The tracking detail box is hidden for every chart type, including type 2, which never
		// shows it.
		mTimeDetailsShow.setVisibility(View.GONE);
		switch (type) {
		case 0:
			if (isShowHalt) { // 停牌
				// 停牌show
				mNowPrice.setTextColor(MTConst.WHITE);
				mChangeValue.setColorText(MTConst.WHITE);
				mChangeRate.setColorText(MTConst.WHITE);
				mChangeValue.setStr(String.format("%.2f", mZdfPrice));
				mChangeRate.setStr(String.format("%.2f", mZdfPer) + "%");
				mNowPrice.setText(getResources().getString(R.string.string_suspension));
				mChangeValue.setStr(getResources().getString(R.string.string_null_data_short));
				mChangeRate.setStr(getResources().getString(R.string.string_null_data_short));
				mNowPrice.setText(getApplicationContext().getResources()
						.getString(R.string.string_suspension));

				mTodayOpen.setStr(String.format("%.2f", 0.00));
				mTransaction.setStr(setNumber(0.0F, false)
						+ getResources().getString(R.string.string_unit_hand));
				mMaxHigh.setStr(String.format("%.2f", 0.00));
				mMinLow.setStr(String.format("%.2f", 0.00));
				mTodayOverTurn.setStr(String.format("%.2f", 0.00) + "%");
				mLastDayClose.setStr(String.format("%.2f", 0.00));
			} else { // 正常
				// Realtime fields are written only after detail data has arrived. Before that, the
				// header keeps whatever the drag last wrote.
				if (mStockDetailInfo != null) { // 实时数据获取
					mTransaction.setStr(setNumber(mVol.longValue(), false) + getResources()
							.getString(R.string.string_unit_hand));
					mNowPrice.setText(String.format("%.2f", mAtrade));
					mChangeValue.setStr(String.format("%.2f", mZdfPrice));
					mChangeRate.setStr(String.format("%.2f", mZdfPer) + "%");
				}
			}
			break;
		case 1:
			// This undoes the gray header and the colored change backgrounds set while tracking a
			// candle.
			mHorizontalHeader.setBackgroundColor(MTColorTheme
					.getColor(mHeaderColor));
			setAutoTextBg(mChangeValue, mChangeRate, getResources().getColor(
					android.R.color.transparent));
			if (isShowHalt) { // 停牌
				// 停牌show
				mNowPrice.setTextColor(MTConst.WHITE);
				mChangeValue.setColorText(MTConst.WHITE);
				mChangeRate.setColorText(MTConst.WHITE);
				mChangeValue.setStr(String.format("%.2f", mZdfPrice));
				mChangeRate.setStr(String.format("%.2f", mZdfPer) + "%");
				mNowPrice.setText(getResources().getString(R.string.string_suspension));
				mChangeValue.setStr(getResources().getString(R.string.string_null_data_short));
				mChangeRate.setStr(getResources().getString(R.string.string_null_data_short));
				mNowPrice.setText(getApplicationContext().getResources()
						.getString(R.string.string_suspension));

				mTodayOpen.setStr(String.format("%.2f", 0.00));
				mTransaction.setStr(setNumber(0.0F, false)
						+ getResources().getString(R.string.string_unit_hand));
				mMaxHigh.setStr(String.format("%.2f", 0.00));
				mMinLow.setStr(String.format("%.2f", 0.00));
				mTodayOverTurn.setStr(String.format("%.2f", 0.00) + "%");
				mLastDayClose.setStr(String.format("%.2f", 0.00));
			} else {
				mTodayOpen.setStr(String.format("%.2f", mAopen));// 今日
				mTransaction.setStr(setNumber(mVol.longValue() / 100.0F, false)
						+ getResources().getString(R.string.string_unit_hand));
				mMaxHigh.setStr(String.format("%.2f", mAhigh));
				mMinLow.setStr(String.format("%.2f", mAlow));
				mLastDayClose.setStr(String.format("%.2f", mYclose));
				setTextValue(mAtrade, mZdfPrice, mZdfPer, MTConst.WHITE);
				// These three market and code pairs show a placeholder instead of a turnover rate.
				if ((mMarketId == 0 && mId.equals("000001"))
						|| (mMarketId == 1 && mId.equals("399001"))
						|| (mMarketId == 1 && mId.equals("399006"))) {
					mTodayOverTurn.setStr(getResources().getString(R.string.string_null_data_short));
				} else {
					// mTradeRate is a fraction. For example, 0.0123 is shown as "1.23%".
					mTodayOverTurn.setStr(String.format("%.2f", mTradeRate * 100) + "%");
				}
			}
			break;
		case 2:
			// On release the values come from the second-to-last entry. They need at least two
			// entries, and the arrows need a third-to-last entry to compare with.
			if (mGoldDynamicCheck.isChecked() && mAllActValuesList.size() > 1) {

				String mGolds = mAllActValuesList.get(mAllActValuesList.size() - 2)
						.getHigh();
				String mDynamics = mAllActValuesList.get(mAllActValuesList.size() - 2)
						.getMiddle();
				String mChecks = mAllActValuesList.get(mAllActValuesList.size() - 2).getLow();
				mGreenValue.setText(String.format("%.2f", Float.valueOf(mGolds)));
				mYellowValue.setText(String.format("%.2f", Float.valueOf(mDynamics)));
				mRedValue.setText(String.format("%.2f", Float.valueOf(mChecks)));
				if (mAllActValuesList.size() > 2) {

					String mGold = mAllActValuesList
							.get(mAllActValuesList.size() - 3).getHigh();
					String mDynamic = mAllActValuesList.get(mAllActValuesList.size() - 3)
									.getMiddle();
					String mCheck = mAllActValuesList.get(mAllActValuesList.size() - 3).getLow();

					mGreenArrow.setBackground(Float.valueOf(mGolds) > Float
							.valueOf(mGold) ? tRedDownArrow : tGrrenDownArrow);
					mGreenArrow.setRotation(Float.valueOf(mGolds) > Float
							.valueOf(mGold) ? 180 : 0);
					mYellowArrow.setBackground(Float.valueOf(mDynamics) > Float
							.valueOf(mDynamic) ? tRedDownArrow : tGrrenDownArrow);
					mYellowArrow.setRotation(Float.valueOf(mDynamics) > Float
							.valueOf(mDynamic) ? 180 : 0);
					mRedArrow.setBackground(Float.valueOf(mChecks) > Float
							.valueOf(mCheck) ? tRedDownArrow : tGrrenDownArrow);
					mRedArrow.setRotation(Float.valueOf(mChecks) > Float
							.valueOf(mCheck) ? 180 : 0);
				}
			}
			break;
		}
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MTDetailActivity.class);
			
		if (intent.resolveActivity(getPackageManager()) == null) {
			MTCacheStock cacheStock = MTCacheStock.getInstance();
			cacheStock.clear();
			cacheStock.setId(mId);
			cacheStock.setName(mName);
			cacheStock.setMarketId(mMarketId);
			startActivity(intent);
		}

		super.finish();
		// These static flags are reset on every finish, after super.finish().
		MTConst.IS_HORIZONTAL_SHOW = false;
		MTConst.RIGHT_LIST_POSITION = 2;
	}

	/**
	 * Returns true only when the gap since the last accepted click is strictly between 0 and
	 * milisecond. A fast click does not move lastClickTime, so a burst is measured from its first
	 * click. With 500: accepted at 1000, click at 1300 gives true, click at 1600 gives false and
	 * becomes the new mark.
	 */
	public static boolean isFastDoubleClick(int milisecond) {
		boolean bs = false;
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < milisecond) {
			bs = true;
		} else {
			lastClickTime = time;
		}
		return bs;
	}

}
