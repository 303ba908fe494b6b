package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.mymodel.stock_info;
import com.ixrelor.moneytree.model.mymodel.timelines;
import com.ixrelor.moneytree.util.MTColorTheme;
import com.ixrelor.moneytree.view.AutoText;
import com.ixrelor.moneytree.view.MTScrollView;
import com.ixrelor.moneytree.view.MTStockChartView;

/**
 * Stock detail screen showing a header quote block and section titles that stay pinned while the
 * main scroll view moves.
 */
public class MTStocksDetailFragment extends BaseDetailFg implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, View.OnClickListener, OnDoubleClickListener, MTStockChartView.IDoubleClick, OnDataLayerListener {
	

	private boolean isShowHalt;

	@SuppressLint("ClickableViewAccessibility")
	private void setScrollViewTouchListener() {
		mMainScrollView.setOnTouchListener(new View.OnTouchListener() {
			private int lastY = 0;
			private int touchEventId = 1;
			private int scrollDirection = 0;
			
			// Keeps polling the scroll position until it settles and pins the matching section title
			@SuppressLint("HandlerLeak")
			Handler handler = new Handler() {

				@SuppressLint("NewApi")
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == touchEventId) {
						if (lastY != mMainScrollView.getScrollY()) {
							// Re-posts itself every 1 ms for as long as the scroll offset keeps
							// changing. Polling stops at the first tick where the offset has not
							// moved, which covers fling scrolling after the finger lifts.
							handler.sendMessageDelayed(
									handler.obtainMessage(touchEventId,
											mMainScrollView), 1);
							lastY = mMainScrollView.getScrollY();
							// This mixes the new scroll offset with the previous value of
							// scrollDirection, so its sign is what picks the distance formula
							// below.
							scrollDirection = lastY - scrollDirection;
	
							mNewsTitleView.getLocationOnScreen(mNewsTitleLocation);
							mSettledNewsTitleView.getLocationOnScreen(mSettledNewsTitleLocation);
							mOtherDataTitleView.getLocationOnScreen(mOtherDataTitleLocation);
							mSettledOtherDataTitleView.getLocationOnScreen(mSettledOthersTitleLocation);
							// The news title is pinned only while the news header has reached its
							// pinned slot and the other-data header has not. Once the other-data
							// header reaches its slot, it replaces the news title.
							if (mNewsTitleLocation[1] <= mSettledNewsTitleLocation[1]
									&& mOtherDataTitleLocation[1] > mSettledOthersTitleLocation[1] ) {
								mSettledNewsTitleView.setVisibility(View.VISIBLE);
								mSettledOtherDataTitleView.setVisibility(View.GONE);
							} else if (mOtherDataTitleLocation[1] <= mSettledOthersTitleLocation[1]) {
								mSettledNewsTitleView.setVisibility(View.GONE);
								mSettledOtherDataTitleView.setVisibility(View.VISIBLE);
							} else {
								mSettledNewsTitleView.setVisibility(View.GONE);
								mSettledOtherDataTitleView.setVisibility(View.GONE);
							}
							// Distance is the gap between the other-data header and its pinned
							// slot, minus the pinned news title's height. For example, 300 - 200 -
							// 50 = 50 when scrolling down. A negative value means the headers
							// overlap.
							int distance = 0;
							if (scrollDirection > 0) {
								distance = mOtherDataTitleLocation[1]
										- mSettledOthersTitleLocation[1] -
										mSettledNewsTitleView.getMeasuredHeight();
							} else {
								distance = mSettledOthersTitleLocation[1] 
										- mOtherDataTitleLocation[1] -
										mSettledNewsTitleView.getMeasuredHeight();
							}
							
							// setY needs API 11. Older devices only toggle visibility.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								
								// Only nudges the pinned news title within a 60 px band above its
								// slot, so it slides up as the other-data title pushes in from
								// below instead of jumping.
								if (mOtherDataTitleLocation[1] > mSettledOthersTitleLocation[1]&&distance<0&&distance>-60) {
									mSettledNewsTitleView.setY(distance);
									
								}
								
								if (distance > 0&&mSettledOthersTitleLocation[1] != mSettledNewsTitleLocation[1]) {
									if (distance > 0) {
										mSettledNewsTitleView.setY(mSettledOtherDataTitleView.getTop());
									} else {
										mSettledNewsTitleView.setY(distance);
									}
								}
							} else {
								if (mOtherDataTitleLocation[1] > mSettledOthersTitleLocation[1]
										&& distance < 0) {
									mSettledNewsTitleView.setVisibility(View.GONE);
								} else if (distance > 0 && mSettledOthersTitleLocation[1] != mSettledNewsTitleLocation[1]) {
									mSettledNewsTitleView.setVisibility(View.VISIBLE);
								}
							}
						}
					}
				}
			};

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// MOVE and UP both start the polling, so scrolling that continues after release is
				// still tracked.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					handler.sendMessageDelayed(handler.obtainMessage(
							touchEventId, v), 5);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					handler.sendMessageDelayed(handler.obtainMessage(
							touchEventId, v), 5);
				}
				// Returns false so the scroll view still receives and handles the touch itself.
				return false;
			}

		});
	}
	
	private TextView mMaxHighTextView;
	private TextView mMinLowTextView;
	private TextView mOpenTextView;
	private TextView mYCloseTextView;
	private MTScrollView mMainScrollView;
	private AutoText mNowPriceTextView;
	private TextView mRurnOverTextView;
	private TextView mTransactionVolumeTextView;
	private TextView mChangeValuTextView;
	private TextView mChangeRateTextView;
	private int mPriceColor;
	private String mStockId;
	private TextView mBtnLogin;
	private TextView mBtnUpgrade;
	private String mUserToken;
	private Float mAtrade;
	private Float mZdfPrice;
	private Float mZdfPer;
	private Float mAopen;
	private Float mYclose;
	private Float mAhigh;
	private Float mAlow;
	private Long mVol;
	private Float mTradeRate;
	private Integer mPingNum;
	private Integer mZhangNum;
	private Integer mDieNum;
	private TextView mChengJiaoE;
	private TextView mPing;
	private TextView mZhang;
	private TextView mDie;
	private TextView mStockTitleName;
	private TextView mStockTitleId;
	private String mStockName;
	private TextView mCurrentTimeTv;
	private TextView mTransactionStatusTv;
	private boolean mNeedChange;
	private View mStockTitleView;
	private stock_info mStockInfo;
	private ImageView mFinancingIcon;
	private View mExclusiveDataTopView;
	private View mSettledOtherDataTitleView;
	private View mSettledNewsTitleView;
	private View mOtherDataTitleView;
	private View mNewsTitleView;
	private int[] mSettledOthersTitleLocation;
	private int[] mOtherDataTitleLocation;
	private int[] mSettledNewsTitleLocation;
	private int[] mNewsTitleLocation;
	private int mHeaderColor;
	
	/**
	 * Shows the login or the upgrade button depending on the user login status
	 */
	private void haveLogin(){
		// A non-null token counts as logged in and shows the upgrade button instead of the login
		// button.
		mUserToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();
		if (mUserToken!= null) {
			mBtnLogin.setVisibility(View.GONE);
			mBtnUpgrade.setVisibility(View.VISIBLE);
		}else {
			mBtnLogin.setVisibility(View.VISIBLE);
			mBtnUpgrade.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Show upgrade hint
	 * @param isShow whether the hint is visible
	 */
	private void showUpgradeHint(Boolean isShow) {
		if (isShow) {
			mExclusiveDataTopView.setVisibility(View.VISIBLE);
		} else {
			mExclusiveDataTopView.setVisibility(View.GONE);
		}
	}
	
	private void setBackground() {
		if (mStockDetailInfo != null) {
			// Stores the raw colour level, not the resolved colour.
			mHeaderColor = mStockDetailInfo.getColorLevel();
			mStockTitleView.setBackgroundColor(MTColorTheme.getColor(mStockDetailInfo.getColorLevel()));
		}
	}
	
	/**
	 * Shows the margin trading icon when the stock supports it
	 */
	private void setTitleLinear() {
		if (mStockDetailInfo != null) {
			// Only "1" shows the margin icon. A null or empty value leaves the icon as it was.
			if (mStockDetailInfo.getRzrq() != null&&!"".equals(mStockDetailInfo.getRzrq())) {
				if ("1".equals(mStockDetailInfo.getRzrq())) {
					mFinancingIcon.setVisibility(View.VISIBLE);
				} else {
					mFinancingIcon.setVisibility(View.GONE);
				}
			} 
		}
	}
	private void setNewApiTitleData() {
		timelines timeLine = mTimelines;
		try {
			if (timeLine != null) {
				mAtrade = mTimelines.getAtrade();// 现价
				mZdfPrice = mTimelines.getAtrade() - mTimelines.getYclose();// 涨跌额
				// Change rate is kept as a fraction. With a current price of 10.5 and a previous
				// close of 10, it is 0.05, shown as "+5.00%".
				mZdfPer = (mTimelines.getAtrade() - mTimelines.getYclose()) / mTimelines.getYclose();// 涨跌幅
				mAopen = mTimelines.getAopen();
				mYclose = mTimelines.getYclose();// 昨收
				mAhigh = mTimelines.getAhigh();// 最高
				mAlow = mTimelines.getAlow();// 最低
				mVol = mTimelines.getVol();// 成交量
				if (mStockInfo != null) {
					Long Tradableashare = mStockInfo.getTradableashare();// 流通股
					// The float multiply avoids integer division. With a volume of 2,000,000 and
					// 100,000,000 tradable shares, the rate is 0.02, shown as "2.00%". If
					// mStockInfo is null, mTradeRate keeps its earlier value.
					mTradeRate = mTimelines.getVol() / (Tradableashare * 1.0f);// 换手率 =成交量/流通股
				}
				mNowPriceTextView.setStr(String.format("%.2f", mAtrade));
				// A zero change gets no sign prefix.
				if (mZdfPrice > 0) {
					mChangeValuTextView.setText("+"+String.format("%.2f", mZdfPrice));
	                mChangeRateTextView.setText("+"+String.format("%.2f", mZdfPer * 100) + "%");
				} else {
					mChangeValuTextView.setText(String.format("%.2f", mZdfPrice));
	                mChangeRateTextView.setText(String.format("%.2f", mZdfPer * 100) + "%");
				}
				mOpenTextView.setText(String.format("%.2f", mAopen));
				mYCloseTextView.setText(String.format("%.2f", mYclose));
				mMaxHighTextView.setText(String.format("%.2f", mAhigh));
				mMinLowTextView.setText(String.format("%.2f", mAlow));
				// Volume is divided by 100 and labelled 手, one lot of 100 shares.
				mTransactionVolumeTextView.setText(((MTActivity)mSelf).setNumber(mVol/100.0f, false)+"手");
				mRurnOverTextView.setText(String.format("%.2f", mTradeRate*100) + "%");
				if (mTimelines.getAmt() != null) {
					mChengJiaoE.setText(((MTActivity)mSelf).setNumber(
							mTimelines.getAmt().floatValue(), false));
				}
				if (mPingNum != null) {
					mPing.setText(((MTActivity)mSelf).setNumber(
							mPingNum.intValue(), true));
				}
				if (mZhangNum != null) {
					mZhang.setText(((MTActivity)mSelf).setNumber(
							mZhangNum.intValue(), true));
				}
				if (mDieNum != null) {
					mDie.setText(((MTActivity)mSelf).setNumber(
							mDieNum.intValue(), true));
				}
				mStockName = mTimelines.getScodename();
				mStockId = mTimelines.getScode();
				mStockTitleName.setText(mStockName);
				mStockTitleId.setText(mStockId);
				// Expects getTtime() to be at least six digits, HHmmss. For example, "093015"
				// becomes "09:30:15".
				String currentTime = mTimelines.getTtime().substring(0,2)+":"+mTimelines.getTtime().substring(2,4)+":"+mTimelines.getTtime().substring(4,6);
				mCurrentTimeTv.setText(currentTime);
				// Only the first character of the phase code is read. "S" is matched
				// case-sensitively and the others are not. An unknown letter leaves the status
				// text unchanged, and a missing code is shown as trading. isShowHalt is only set
				// here, never cleared.
				if (mTimelines.getTradingphasecode() != null&&mTimelines.getTradingphasecode().length()>=1) {
					String tradeFlag = mTimelines.getTradingphasecode().substring(0,1);
					if ("S".equals(tradeFlag)) {
						mTransactionStatusTv.setText("开市前：");
					}else if ("C".equalsIgnoreCase(tradeFlag)) {
						mTransactionStatusTv.setText("交易中：");
					}else if ("T".equalsIgnoreCase(tradeFlag)) {
						mTransactionStatusTv.setText("交易中：");
					}else if ("B".equalsIgnoreCase(tradeFlag)) {
						mTransactionStatusTv.setText("交易关闭：");
					}else if ("E".equalsIgnoreCase(tradeFlag)) {
						mTransactionStatusTv.setText("交易关闭：");
					}else if ("P".equalsIgnoreCase(tradeFlag)) {
						isShowHalt = true;
						mTransactionStatusTv.setText("停牌：");
					}
				}else {
					mTransactionStatusTv.setText("交易中：");
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	float lastDayClose;//昨收价格
	float nowPrice;//现价
	float nowChangValue;//涨跌额
	float zdf;//涨跌幅
	float kaiPanPrice;//今开
	float maxPrice;//最高
	float minPrice;//最低
	float chengJiaoLiang;//成交量
	float turnRateNums;//换手率
	float amountPrice;//成交额
	int zhangNums;//涨
	int dieNums;//跌
	int pingNums;//平
	private void setTitleData() {
		if (mStockDetailInfo != null) {
			// If any field is null, the method returns before touching any view.
			if (mStockDetailInfo.getClose() == null || mStockDetailInfo.getChangeValue() == null || mStockDetailInfo.getChangeRate() == null
					|| mStockDetailInfo.getLastDayClose() == null || mStockDetailInfo.getOpen() == null || mStockDetailInfo.getHigh() == null
					|| mStockDetailInfo.getLow() == null || mStockDetailInfo.getLtag() == null || mStockDetailInfo.getVolume() == null
					||mStockDetailInfo.getAmount() == null || mStockDetailInfo.getTurnoverRate() == null || mStockDetailInfo.getMgsy() == null 
					|| mStockDetailInfo.getTradeFlag() == null) {
				return ;
			}
			nowPrice = mStockDetailInfo.getClose();
			nowChangValue = mStockDetailInfo.getChangeValue();
			zdf = mStockDetailInfo.getChangeRate();
			float zdfNum = zdf*100;
			lastDayClose = mStockDetailInfo.getLastDayClose();
			kaiPanPrice = mStockDetailInfo.getOpen();
			maxPrice = mStockDetailInfo.getHigh();
			minPrice = mStockDetailInfo.getLow();
			// When mNeedChange is set, volume is not recomputed and keeps its earlier value.
			if (!mNeedChange) {
				chengJiaoLiang = mStockDetailInfo.getVolume()/100.0f;
			}
			
			turnRateNums = mStockDetailInfo.getTurnoverRate();
			amountPrice = mStockDetailInfo.getAmount();
			// These counts are the truncated integer parts of the turnover rate, mgsy and ltag
			// fields.
			zhangNums = (int)mStockDetailInfo.getTurnoverRate().floatValue();
			dieNums = (int)mStockDetailInfo.getMgsy().floatValue();
			pingNums = (int)mStockDetailInfo.getLtag().floatValue();
			mStockDetailInfo.getTradeFlag();
			mYCloseTextView.setText(String.format("%.2f", lastDayClose));
			mMaxHighTextView.setText(String.format("%.2f", maxPrice));
			mMinLowTextView.setText(String.format("%.2f", minPrice));
			
			String date = "";
			if (mStockDetailInfo.getTime()!=null&&!mStockDetailInfo.getTime().equals("")) {
				date = mStockDetailInfo.getTime();
				// Drops the first five characters of the time string. The suspended branch then
				// keeps the next five, so it needs at least ten characters.
				date = date.substring(5, date.length());
			}
			// An opening price of -1000 marks a suspended stock
			if (kaiPanPrice == -1000) {
				isShowHalt = true;
				mNowPriceTextView.setStr(mSelf.getResources().getString(R.string.string_suspension));
				mChangeValuTextView.setText("- -");
				mChangeRateTextView.setText("- -");
				mOpenTextView.setText("- -");
				mTransactionVolumeTextView.setText("- -");
				mRurnOverTextView.setText("- -");
				mYCloseTextView.setText("- -");
				mMaxHighTextView.setText("- -");
				mMinLowTextView.setText("- -");
				mTransactionStatusTv.setText("交易关闭");
				mCurrentTimeTv.setText(date.substring(0, 5)+" 00:00:00");
			} else {
				isShowHalt = false;
				// mPriceColor is 1 for a rise and 2 for a fall. It keeps its previous value when
				// the change is zero.
				if (nowChangValue > 0) {
					mPriceColor = 1;
					mChangeValuTextView.setText("+" + String.format("%.2f", nowChangValue));
	                mChangeRateTextView.setText("+"+String.format("%.2f", zdfNum) + "%");
				} else if (nowChangValue < 0) {
					mPriceColor = 2;
					mChangeValuTextView.setText(String.format("%.2f", nowChangValue));
	                mChangeRateTextView.setText(String.format("%.2f", zdfNum) + "%");
				}else {
					mChangeValuTextView.setText(String.format("%.2f", nowChangValue));
	                mChangeRateTextView.setText(String.format("%.2f", zdfNum) + "%");
				}
				
				mNowPriceTextView.setStr(String.format("%.2f", nowPrice));
				mOpenTextView.setText(String.format("%.2f", kaiPanPrice));
				
				// mNeedChange chooses which set of fields is refreshed: the amount and counts, or
				// the volume and turnover.
				if (mNeedChange) {
					mChengJiaoE.setText(((MTActivity)mSelf).setNumber(amountPrice, false));
					mPing.setText(((MTActivity)mSelf).setNumber(mStockDetailInfo.getLtag().floatValue(), true));
					mZhang.setText(((MTActivity)mSelf).setNumber(turnRateNums, true));
					mDie.setText(((MTActivity)mSelf).setNumber(mStockDetailInfo.getMgsy().floatValue(), true));
				} else {
					mTransactionVolumeTextView.setText(((MTActivity)mSelf).setNumber(chengJiaoLiang, false)+"手");
					mRurnOverTextView.setText(String.format("%.2f", turnRateNums*100) + "%");
				}
			}
		}
	}

	
}
