/*
 * Shows one stock combination, type 1 or 2 from the "Combination_type" extra: its featured stock,
 * creation time, rise range and a position percentage drawn by a wave view. Each onResume sets the
 * title, fills fields from the pool cached in MTUserInfoManager and requests the shipping space.
 * onResponse parses the JSON; on code "200" it stores the space, may replace the pool and refill
 * fields, sets the percent label, then posts a delayed message so UIHandler steps the value and
 * sets the wave progress. Code "990502" goes to setTokenInvalid and other codes show the server
 * message. The start button opens a per-type H5 page.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.api.HomepageAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.Pool;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.view.MTWaveProgressView;

public class MTStockChosenGoldCombinationActivity extends MTActivity
		implements View.OnClickListener {
	private final String TAG = "MTStockChosenGoldCombinationActivity";
	/**
	 * Step sizes of 15, 10 and 5 that UIHandler adds to or subtracts from mShipSpace.
	 */
	private final int space = 15;
	private final int spac = 10;
	private final int spa = 5;
	private ImageView mPositonProgressOutImage;
	private HomepageAPI mHomepageAPI;
	private TextView mTime;
	private TextView mPercentage;
	private TextView mStockNameTextView;
	private TextView mStockIdTextView;
	private TextView mTitleTextView;
	private TextView mRiseRangeTextView;
	private TextView mBonsoku;
	private TextView mGood_hint;
	private MTWaveProgressView mWaveProgressView;
	private Handler mUIHandler;
	/**
	 * Integer percent from the server. The label shows it first, then UIHandler changes it in
	 * place before it reaches the wave view.
	 */
	private int mShipSpace;
	/**
	 * 1 selects the gold strings and 2 the diamond strings. Any other value, including the default
	 * 0, leaves mTitle unset, so the title views keep their layout text.
	 */
	private int mCombinationType;
	private Pool mPool;
	private String mTitle;
	private ImageView mBtnBack;
	private Button mStartAdvancedStockSelection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gold_combination_page);
		setupViews();
	}

	private void setupViews() {
		mHomepageAPI = new HomepageAPI();
		mUIHandler = new UIHandler();
		Intent extra = getIntent();
		// Cached pool, shown on resume until the server response possibly replaces it.
		mPool = MTUserInfoManager.getInstance(this).getPool();
		mCombinationType = extra.getIntExtra("Combination_type", 0);
		mTitleTextView = (TextView) findViewById(R.id.title);
		mRiseRangeTextView = (TextView) findViewById(R.id.riseRange);
		mStockNameTextView = (TextView) findViewById(R.id.stock_name);
		mStockIdTextView = (TextView) findViewById(R.id.stock_id);
		mTime = (TextView) findViewById(R.id.time);
		mPercentage = (TextView) findViewById(R.id.percentage);
		mBonsoku = (TextView) findViewById(R.id.bonsoku);
		mGood_hint = (TextView) findViewById(R.id.good_hint);
		mBtnBack = (ImageView) findViewById(R.id.btn_back);
		mStartAdvancedStockSelection = (Button) findViewById(R.id.start_advanced_stock_selection);
		mBtnBack.setOnClickListener(this);
		mStartAdvancedStockSelection.setOnClickListener(this);
		mWaveProgressView = (MTWaveProgressView) findViewById(R.id.today_positions);
		mPositonProgressOutImage = (ImageView) findViewById(R.id.today_position_out_image);
		mPositonProgressOutImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		switch (mCombinationType) {
		case 1:
			mTitle = getResources().getString(
					R.string.string_choose_gold_combination);
			mTitleTextView.setText(mTitle);
			mBonsoku.setText(mTitle);
			break;
		case 2:
			mTitle = getResources().getString(
					R.string.string_fry_diamond_combination);
			mTitleTextView.setText(mTitle);
			mBonsoku.setText(mTitle);
			break;
		}
		// With a pool in hand the stock fields are filled at once. Otherwise the hint stays hidden
		// until a response brings a usable pool.
		if (mPool != null && !"".equals(mPool)) {

			setData();

		} else {
			mGood_hint.setVisibility(View.GONE);
		}
		// Dismissed at the start of onResponse, whatever the outcome.
		showLoadingDialog();
		// The result comes back through onResponse with a task id containing "GetShippingSpace".
		// The request is repeated on every resume.
		mHomepageAPI.getShippingSpace(
				this,
				MTUserInfoManager.getInstance(MTStockChosenGoldCombinationActivity.this)
						.getAuthToken(), null, mCombinationType);
	}

	@Override
	public void onResponse(final Object response, final String taskId,
			boolean rawData) {
		super.onResponse(response, taskId, rawData);
		dismissLoadingDialog();
		try {
			// A null response becomes an MTException, which the catch below swallows, so the
			// screen keeps what it already showed.
			if (response == null) {
				throw new MTException(16777215);
			}
			String jsonData = (String) response;
			MTLog.d(TAG, "json:" + jsonData);

			if (taskId.contains("GetShippingSpace")) {

				MTBaseModel map = FastJSONParser.getBean(
						jsonData, MTBaseModel.class);

				if (null != map) {
					String code = map.getCode();
					if (code.equals("200")) {

						MTDataModel mDataModel = map.getResult();
						if (mDataModel != null) {
							// The string is parsed as a float and truncated toward zero, e.g.
							// "45.8" becomes 45.
							mShipSpace = (int) Float.parseFloat(mDataModel
									.getShipSpace());

							if (mDataModel.getPool() != null) {
								this.mPool = mDataModel.getPool();

								// The new pool is shown only when it has both a stock name and a
								// market ID. Otherwise the hint is hidden, while the pool is still
								// kept for the next resume.
								if (mPool != null && !"".equals(mPool)
										&& mPool.getStockName() != null
										&& mPool.getMarketID() != null) {
									MTLog.e(TAG, "mPool == " + mPool);
									setData();

								} else {
									mGood_hint.setVisibility(View.GONE);
								}

							}

							// The label gets the unadjusted server value; only the wave view
							// receives the adjusted one.
							mPercentage.setText(mShipSpace + "%");

							// The wave update is delayed by 500 ms and happens once per successful
							// response.
							mUIHandler.sendEmptyMessageDelayed(0, 500);

						}
					} else if (code.equals("990502")) {
						setTokenInvalid(this);
					} else {
						if (null != map)
							Toast.makeText(this, map.getMsg(),
									Toast.LENGTH_SHORT).show();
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

	public void setData() {
		mGood_hint.setVisibility(View.VISIBLE);
		if (mPool.getCreateTime() != null && !"".equals(mPool.getCreateTime())) {
			String poolTimeString = mPool.getCreateTime();
			mTime.setText(poolTimeString);
		}
		if (mPool.getRiseRange() != null && !"".equals(mPool.getRiseRange())) {
			String riseRangeString = mPool.getRiseRange();
			// The last two characters are dropped before parsing. For a 6-character value the
			// first 4 are parsed. A string that is too short or not numeric after trimming throws.
			float riseRange = Float.valueOf(riseRangeString.substring(0,
					riseRangeString.length() - 2));
			// Only the sign picks the colour: zero or above uses MTConst.RED, below zero uses
			// GREEN. The full original string is shown either way.
			if (riseRange >= 0) {
				mRiseRangeTextView.setTextColor(MTConst.RED);
				mRiseRangeTextView.setText(mPool.getRiseRange());
			} else {
				float floatValue = -riseRange;
				mRiseRangeTextView.setTextColor(MTConst.GREEN);
				mRiseRangeTextView.setText(mPool.getRiseRange());
			}
		}
		if (mPool.getStockName() != null && !"".equals(mPool.getStockName())) {
			mStockNameTextView.setText(mPool.getStockName());
		}
		if (mPool.getCode() != null && !"".equals(mPool.getCode())) {
			mStockIdTextView.setText(mPool.getCode());
		}
	}

	@Override
	public boolean isDisable() {
		return false;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.start_advanced_stock_selection: {
			switch (mCombinationType) {
			case 1: {
				skipH5("group/index.html#/goldGroup");
			}
				break;
			case 2:
				skipH5("group/index.html#/diamondGroup");
				break;
			}

		}
			break;

		}
	}

	public void skipH5(String path) {
		// A new intent is built on each call. FLAG_ACTIVITY_CLEAR_TOP reuses an existing web
		// activity in the task and closes the activities above it.
		Intent mH5Intent = null;

		if (mH5Intent == null) {
			mH5Intent = new Intent(this, MTPhoneGapWebActivity.class);
			mH5Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		// Carries mTitle, which is null when the type was neither 1 nor 2.
		mH5Intent.putExtra("KEY_H5_CONTENT", mTitle);
		mH5Intent.putExtra("KEY_H5_PATH", path);
		startActivity(mH5Intent);
		// Slide-in from the right; finish() plays the mirror animation when leaving.
		overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
	}

	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Pushes the value toward the middle range: 75 gives 60, 65 gives 55, 52 gives 47,
				// 30 gives 35 and 38 gives 48. Values 41 to 49 are left unchanged.
				if (mShipSpace >= 70) {
					mShipSpace -= space;
				} else if (mShipSpace >= 60) {
					mShipSpace -= spac;
				} else if (mShipSpace >= 50) {
					mShipSpace -= spa;
				}else if (mShipSpace <= 35) {
					mShipSpace += spa;
				}else if (mShipSpace <= 40) {
					mShipSpace += spac;
				}
				// Receives the adjusted value, so it can differ from the percent text shown
				// earlier.
				mWaveProgressView.setProgress(mShipSpace);
				break;
			}

		}
	}

}
