/*
 * Screen for setting a price alert on one stock: an upper (increase) and lower (drop) price limit,
 * each mirrored as a percent change from the previous close, plus a duration and an on/off switch.
 * onCreate builds the views and posts SET_ORIGINAL_DATA. The handler reads the intent extras and
 * calls getWarn, and onResponse stores the server result in mDataModel and posts UPDATE_UI.
 * UPDATE_UI sets mYClose and the current price, then fills the fields through SET_EDIT_TEXT or
 * RESET_EDIT_TEXT. Text watchers, the plus/minus steppers and the finish check all compute from
 * mYClose, so they finish the screen or return early while it is still null.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;

/**
 * 股票预警
 */
public class MTOptionalWarningActivity extends MTActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/** The m ui handler. */
	private Handler mUIHandler;

	/** The m drop minus line. */
	private View mIncreaseMinusLine, mIncreasePlusLine, mDropMinusLine,
			mDropPlusLine;

	/** The m drop price. */
	private EditText mIncreasePrice, mIncreasePercent, mDropPrice, mDropPercent;

	/** The m drop plus. */
	private TextView mNowPriceTextView, mBtnFinish, mBtnIncreaseMinus,
			mBtnIncreasePlus, mBtnDropMinus, mBtnDropPlus, mNameTextView,
			mCodeTextView;

	/** The m days remaining. */
	private TextView mDaysRemaining;

	/**
	 * Reset button; posts RESET_EDIT_TEXT, which refills both limits with the ±10% defaults around
	 * the previous close.
	 */
	private TextView mBtnReset;

	/** The m day five. */
	private RadioButton mDayFive, mDayFifteen, mDayAMonth, mDayTwoMonth,
			mDayThreeMonth, mDaySixMonth, mLastClickButton;

	/** The switch button. */
	private CheckBox mSwitchBtn;

	/** The m day. */
	private Integer mDay;

	/** The m name. */
	private String mName;

	/** The m code. */
	private String mCode;

	/** The m half yclose. */
	private boolean mHalfYclose, mClose;

	/** The m if open. */
	private Boolean mIfOpen;
	/** 选择按钮 **/
	private View mView1, mView2, mView3;

	/** The m market id. */
	private int mMarketId;

	/** The m api. */
	private UserAPI mUserAPI;

	/** The m data model. */
	private MTDataModel mDataModel;

	/** 昨收. */
	private Float mYClose;

	/** The m now price. */
	private Float mNowPrice;

	/** The m up price. */
	private Float mUpPrice;

	/** The m down price. */
	private Float mDownPrice;

	/** The m price color. */
	private int mPriceColor;

	/** The m user token. */
	private String mUserToken;

	/** The Constant TAG. */
	public final String TAG = "MTOptionalWarningActivity";

	/** The Constant UPDATE_UI. */
	private final int UPDATE_UI = 1;

	/** The Constant RESET_EDIT_TEXT. */
	private final int RESET_EDIT_TEXT = 2;

	/** The Constant SET_ORIGINAL_DATA. */
	private final int SET_ORIGINAL_DATA = 3;

	/** The set edit text. */
	private final int SET_EDIT_TEXT = 4;

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ixrelor.moneytree.MTActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.optional_warning_page);
		// setupViews posts SET_ORIGINAL_DATA rather than running it inline, so intent reading and
		// the network request run only after onCreate returns and the watchers below are attached.
		setupViews();
		setEditTextWatch();
	}

	// setupviews
	private void setupViews() {
		// Created first because the last step of this method posts to it.
		mUIHandler = new UIHandler();
		// Defaults to on, so addWarning validates the fields unless the server's alarm switch or
		// the user's toggle turns it off.
		mIfOpen = true;
		mUserAPI = new UserAPI();
		// Token is read once here and reused by getWarn.
		mUserToken = MTUserInfoManager.getInstance(this).getAuthToken();
		mBtnFinish = (TextView) findViewById(R.id.btn_finish);

		mNameTextView = (TextView) findViewById(R.id.name);
		mCodeTextView = (TextView) findViewById(R.id.id);

		mBtnFinish.setOnClickListener(this);

		mSwitchBtn = (CheckBox) findViewById(R.id.btn_switch);
		mSwitchBtn.setOnCheckedChangeListener(this);
		// Stays disabled until a GetStockNotify reply with a non-null result enables it.
		mSwitchBtn.setEnabled(false);

		mNowPriceTextView = (TextView) findViewById(R.id.now_price);

		mBtnIncreaseMinus = (TextView) findViewById(R.id.btn_increase_minus);
		mBtnIncreasePlus = (TextView) findViewById(R.id.btn_increase_plus);
		mBtnDropMinus = (TextView) findViewById(R.id.btn_drop_minus);
		mBtnDropPlus = (TextView) findViewById(R.id.btn_drop_plus);

		mBtnIncreaseMinus.setOnClickListener(this);
		mBtnIncreasePlus.setOnClickListener(this);
		mBtnDropMinus.setOnClickListener(this);
		mBtnDropPlus.setOnClickListener(this);

		mIncreasePrice = (EditText) findViewById(R.id.increase_price);
		mIncreasePercent = (EditText) findViewById(R.id.increase_percent);

		mDropPrice = (EditText) findViewById(R.id.drop_price);
		mDropPercent = (EditText) findViewById(R.id.drop_percent);
		// Focus starts on the increase price field, which also fires that field's focus listener.
		toFocusless();

		mIncreaseMinusLine = findViewById(R.id.increase_minus_line);
		mIncreasePlusLine = findViewById(R.id.increase_plus_line);
		mDropMinusLine = findViewById(R.id.drop_minus_line);
		mDropPlusLine = findViewById(R.id.drop_plus_line);

		mBtnReset = (TextView) findViewById(R.id.btn_reset);

		mBtnReset.setOnClickListener(this);

		mDaysRemaining = (TextView) findViewById(R.id.days_remaining);
		mDayFive = (RadioButton) findViewById(R.id.day_five);
		mDayFifteen = (RadioButton) findViewById(R.id.day_fifteen);
		mDayAMonth = (RadioButton) findViewById(R.id.day_a_month);
		mDayTwoMonth = (RadioButton) findViewById(R.id.day_two_months);
		mDayThreeMonth = (RadioButton) findViewById(R.id.day_three_months);
		mDaySixMonth = (RadioButton) findViewById(R.id.day_six_months);

		mDayFive.setOnClickListener(this);
		mDayFifteen.setOnClickListener(this);
		mDayAMonth.setOnClickListener(this);
		mDayTwoMonth.setOnClickListener(this);
		mDayThreeMonth.setOnClickListener(this);
		mDaySixMonth.setOnClickListener(this);

		// Fifteen days is the default duration; mLastClickButton lets dayClick detect a second tap
		// on the same button, which clears all selections.
		mLastClickButton = mDayFifteen;
		mDay = 15;

		mView1 = findViewById(R.id.view1);
		mView2 = findViewById(R.id.view2);
		mView3 = findViewById(R.id.view3);

		// Handled on the UI handler: reads the extras, sets name, code and color, starts the
		// request and locks the controls.
		mUIHandler.sendEmptyMessage(SET_ORIGINAL_DATA);
	}

	/**
	 * 从主页面传过来的数据要在这边设置.
	 */
	private void setIntentData() {
		// Color code from the "price_color" extra: 0 white, 1 red, 2 green; any other value keeps
		// the layout color. UPDATE_UI later recolors by comparing the current price with the
		// previous close.
		switch (mPriceColor) {
		case 0:
			mNowPriceTextView.setTextColor(MTConst.WHITE_TEXT);
			break;
		case 1:
			mNowPriceTextView.setTextColor(MTConst.RED);
			break;
		case 2:
			mNowPriceTextView.setTextColor(MTConst.GREEN);
			break;
		}
		// A null or empty value keeps whatever text the layout already shows.
		if (mName != null && !mName.equals("")) {
			mNameTextView.setText(mName);
		}
		if (mCode != null && !mCode.equals("")) {
			mCodeTextView.setText(mCode);
		}
	}

	// 设置输入监听
	private void setEditTextWatch() {

		// Each watcher converts only while its own field has focus. When it writes to the partner
		// field, that field is unfocused, so the partner's watcher ignores the change and the pair
		// does not loop.
		mIncreasePrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// mYClose is null until UPDATE_UI runs; in that case isYCloseDisable has already
				// called finish.
				if (isYCloseDisable()) {
					return;
				}
				if (mIncreasePrice.isFocused()) {
					String inputText = s.toString();
					// An empty field or a lone "." cannot be parsed, so the percent field is
					// cleared and shows the "--%" hint instead.
					if (inputText.equals("") || inputText.equals(".")) {
						mIncreasePercent.setText("");
						mIncreasePercent.setHint("--%");
					} else {
						Float increaseNum = Float.valueOf(inputText);
						// With close 10.00 and input 11, percent = (11 - 10) / 10 * 100 = 10,
						// written as "10.00%".
						Float percent = (increaseNum - mYClose) / mYClose * 100;
						String oldString = mIncreasePercent.getText()
								.toString();
						// Skips setText when the text already matches, avoiding a redundant change
						// event.
						if (!oldString.equals(String.format("%.2f", percent)
								+ "%")) {
							mIncreasePercent.setText(String
									.format("%.2f", percent) + "%");
						}
					}

				}
			}
		});

		mIncreasePercent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isYCloseDisable()) {
					return;
				}
				if (mIncreasePercent.isFocused()) {
					String inputText = s.toString();
					if (inputText.equals("") || inputText.equals(".")) {
						mIncreasePrice.setText("");
						mIncreasePercent.setHint("--%");
					} else {
						// Drops the last character, on the assumption that the "%" is at the end
						// where the focus handlers put it.
						if (inputText.contains("%")) {
							inputText = inputText.substring(0,
									inputText.length() - 1);
						}
						Float increasePercent = Float.valueOf(inputText);
						// With close 10.00 and input 5, price = 5 * 10 / 100 + 10 = 10.5, written
						// as "10.50".
						Float price = increasePercent * mYClose / 100 + mYClose;
						String oldString = mIncreasePrice.getText().toString();
						if (!oldString.equals(String.format("%.2f", price))) {
							mIncreasePrice.setText(String.format("%.2f", price));
						}
					}

				}
			}
		});

		mDropPrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isYCloseDisable()) {
					return;
				}
				if (mDropPrice.isFocused()) {
					String inputText = s.toString();
					if (inputText.equals("") || inputText.equals(".")) {
						mDropPercent.setText("");
						mDropPercent.setHint("--%");
					} else {
						Float dropNum = Float.valueOf(inputText);
						// With close 10.00 and input 9, percent = (9 - 10) / 10 * 100 = -10,
						// written as "-10.00%".
						Float percent = (dropNum - mYClose) / mYClose * 100;
						String oldString = mDropPercent.getText().toString();
						if (!oldString.equals(String.format("%.2f", percent)
								+ "%")) {
							mDropPercent.setText(String.format("%.2f", percent)
									+ "%");
						}
					}

				}
			}
		});

		mDropPercent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isYCloseDisable()) {
					return;
				}
				if (mDropPercent.isFocused()) {
					String inputText = s.toString();
					if (inputText.equals("") || inputText.equals(".")) {
						mDropPrice.setText("");
						mDropPercent.setHint("--%");
					} else {
						if (inputText.contains("%")) {
							inputText = inputText.substring(0,
									inputText.length() - 1);
						}
						Float dropPercent = Float.valueOf(inputText);
						Float price;
						// The sign of the typed percent does not matter: with close 10.00, both 10
						// and -10 give 10 - 1 = 9.00.
						if (dropPercent > 0) {
							price = -dropPercent * mYClose / 100 + mYClose;
						} else {
							price = dropPercent * mYClose / 100 + mYClose;
						}
						String oldString = mDropPrice.getText().toString();
						if (!oldString.equals(String.format("%.2f", price))) {
							mDropPrice.setText(String.format("%.2f", price));
						}
					}

				}
			}
		});

		// Focusing any of the four fields hides mView1 to mView3 through upTheUI(true); losing
		// focus shows them again.
		mIncreasePrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				upTheUI(hasFocus);

			}
		});

		mDropPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				upTheUI(hasFocus);
			}
		});

		mIncreasePercent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				upTheUI(hasFocus);
				// On focus the "+" and "%" are stripped so the user edits a bare number; the field
				// is focused now, so its watcher recomputes the price from that number.
				if (hasFocus) {
					String text = ((EditText) v).getText().toString()
							.replace("+", "").replace("%", "");
					mIncreasePercent.setText(text);
				} else {
					String text = ((EditText) v).getText().toString();
					// On blur, text already holding "%" is left as is. Otherwise "%" is appended
					// and a missing "+" is prefixed, so "5" becomes "+5%". An empty field becomes
					// "+0.00%".
					if (!text.equals("")) {
						if (text.contains("%")) {
						} else {
							if (text.contains("+")) {
								text = text + "%";
							} else {
								text = "+" + text + "%";
							}
							mIncreasePercent.setText(text);
						}
					} else {
						mIncreasePercent.setText("+0.00%");
					}
				}
			}
		});

		mDropPercent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				upTheUI(hasFocus);
				// Drop counterpart of the handler above: focus strips "-" and "%"; on blur "5"
				// becomes "-5%" and an empty field becomes "-0.00%".
				if (hasFocus) {
					String text = ((EditText) v).getText().toString()
							.replace("-", "").replace("%", "");
					mDropPercent.setText(text);
				} else {
					String text = ((EditText) v).getText().toString();
					if (!text.equals("")) {
						if (text.contains("%")) {
						} else {
							if (text.contains("-")) {
								text = text + "%";
							} else {
								text = "-" + text + "%";
							}
							mDropPercent.setText(text);
						}
					} else {
						mDropPercent.setText("-0.00%");
					}
				}
			}
		});
	}

	/**
	 * Checks if is y close disable.
	 *
	 * @return true, if is y close disable
	 */
	private boolean isYCloseDisable() {
		// Has a side effect: with no previous close it finishes the screen, and callers return as
		// soon as it reports true.
		if (mYClose == null) {
			finish();
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Every click hides the keyboard and moves focus to the increase price field.
		hideKeyboard();
		toFocusless();
		// Runs after toFocusless, so the three rows end up visible even if that focus move fired
		// upTheUI(true).
		upTheUI(false);
		switch (v.getId()) {
		case R.id.btn_reset:
			mUIHandler.sendEmptyMessage(RESET_EDIT_TEXT);
			break;
		case R.id.day_a_month:
			dayClick(mDayAMonth);
			break;
		case R.id.day_fifteen:
			dayClick(mDayFifteen);
			break;
		case R.id.day_five:
			dayClick(mDayFive);
			break;
		case R.id.day_six_months:
			dayClick(mDaySixMonth);
			break;
		case R.id.day_three_months:
			dayClick(mDayThreeMonth);
			break;
		case R.id.day_two_months:
			dayClick(mDayTwoMonth);
			break;
		case R.id.btn_drop_minus:
			// Steppers move the price by 0.1; setEditText clamps the result and rewrites the
			// percent.
			setEditText(mDropPrice, mDropPercent, (float) -0.1);
			break;
		case R.id.btn_drop_plus:
			setEditText(mDropPrice, mDropPercent, (float) 0.1);
			break;
		case R.id.btn_finish:
			// mClose makes the finally block in onResponse sync the saved stock list and finish
			// when a reply arrives.
			mClose = true;
			addWarning();
			finish();
			break;
		case R.id.btn_increase_minus:
			setEditText(mIncreasePrice, mIncreasePercent, (float) -0.1);
			break;
		case R.id.btn_increase_plus:
			setEditText(mIncreasePrice, mIncreasePercent, (float) 0.1);
			break;
		}

	}

	/**
	 * A null button, or the button already last clicked, unchecks all six options and leaves mDay
	 * unchanged. Any other button hides the remaining-days label, is checked alone, and sets mDay
	 * to 5, 15, 30, 60, 90 or 180.
	 */
	private void dayClick(RadioButton clickedButton) {
		if (clickedButton == null || clickedButton == mLastClickButton) {
			mDayFive.setChecked(false);
			mDayFifteen.setChecked(false);
			mDayAMonth.setChecked(false);
			mDayTwoMonth.setChecked(false);
			mDayThreeMonth.setChecked(false);
			mDaySixMonth.setChecked(false);
		} else {
			mDaysRemaining.setVisibility(View.GONE);
			mLastClickButton = clickedButton;
			clickedButton.setChecked(true);
			switch (clickedButton.getId()) {
			case R.id.day_a_month:
				mDayFive.setChecked(false);
				mDayFifteen.setChecked(false);
				mDayTwoMonth.setChecked(false);
				mDayThreeMonth.setChecked(false);
				mDaySixMonth.setChecked(false);
				mDay = 30;
				break;
			case R.id.day_fifteen:
				mDayFive.setChecked(false);
				mDayAMonth.setChecked(false);
				mDayTwoMonth.setChecked(false);
				mDayThreeMonth.setChecked(false);
				mDaySixMonth.setChecked(false);
				mDay = 15;
				break;
			case R.id.day_five:
				mDayFifteen.setChecked(false);
				mDayAMonth.setChecked(false);
				mDayTwoMonth.setChecked(false);
				mDayThreeMonth.setChecked(false);
				mDaySixMonth.setChecked(false);
				mDay = 5;
				break;
			case R.id.day_six_months:
				mDayFive.setChecked(false);
				mDayFifteen.setChecked(false);
				mDayAMonth.setChecked(false);
				mDayTwoMonth.setChecked(false);
				mDayThreeMonth.setChecked(false);
				mDay = 180;
				break;
			case R.id.day_three_months:
				mDayFive.setChecked(false);
				mDayFifteen.setChecked(false);
				mDayAMonth.setChecked(false);
				mDayTwoMonth.setChecked(false);
				mDaySixMonth.setChecked(false);
				mDay = 90;
				break;
			case R.id.day_two_months:
				mDayFive.setChecked(false);
				mDayFifteen.setChecked(false);
				mDayAMonth.setChecked(false);
				mDayThreeMonth.setChecked(false);
				mDaySixMonth.setChecked(false);
				mDay = 60;
				break;
			}
		}
	}

	/**
	 * 修改上下限.
	 *
	 * @param priceText
	 *            要改变的TextView对象
	 * @param percentEditText
	 *            要改变的另一个TextView对象
	 * @param number
	 *            改变的步进
	 */
	private void setEditText(EditText priceText, EditText percentEditText,
			Float number) {
		// An empty price field starts from the previous close. For example, with close 10.00 and
		// the increase field empty, plus gives 10.1, shown as "10.10" and "+1.00%".
		String priceString = priceText.getText().toString();
		if (priceString.equals("")) {
			priceString = String.valueOf(mYClose);
		}
		Float price = Float.valueOf(priceString);
		Float percent;
		price += number;
		if (priceText == mIncreasePrice) {
			// The upper limit cannot go below the close; stepping under it snaps back to the close
			// and "0.00%".
			if (price < mYClose) {
				priceText.setText(String.format("%.2f", mYClose));
				percentEditText.setText("0.00%");
			} else {
				percent = (price - mYClose) / mYClose * 100;
				priceText.setText(String.format("%.2f", price));
				percentEditText
						.setText("+" + String.format("%.2f", percent) + "%");
			}

		} else if (priceText == mDropPrice) {
			// The lower limit must stay strictly between 0 and the close. With close 10.00, 9.00
			// plus gives 9.10 and "-9.00%", while 9.95 plus gives 10.05, which resets to "10.00"
			// and "0.00%".
			if (price < mYClose && price > 0) {
				percent = (price - mYClose) / mYClose * 100;
				priceText.setText(String.format("%.2f", price));
				percentEditText.setText(String.format("%.2f", percent) + "%");
			} else {
				priceText.setText(String.format("%.2f", mYClose));
				percentEditText.setText("0.00%");
			}
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.CompoundButton.OnCheckedChangeListener#
	 * onCheckedChanged(android.widget.CompoundButton, boolean)
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Also fires when UPDATE_UI calls setChecked and the state changes, which keeps mIfOpen
		// and the enabled controls in step with the server's switch.
		setState(isChecked);
		mIfOpen = isChecked;
	}

	/**
	 * 设置是否可编辑.
	 *
	 * @param isChecked
	 *            the new state
	 */
	private void setState(boolean isChecked) {
		// Toggles every editing control together; the accent lines turn red for the increase side
		// and green for the drop side when enabled, and gray when disabled.
		hideKeyboard();
		mBtnIncreaseMinus.setEnabled(isChecked);
		mBtnIncreasePlus.setEnabled(isChecked);
		mBtnDropMinus.setEnabled(isChecked);
		mBtnDropPlus.setEnabled(isChecked);

		mBtnReset.setEnabled(isChecked);

		mIncreasePrice.setEnabled(isChecked);
		mIncreasePercent.setEnabled(isChecked);
		mDropPrice.setEnabled(isChecked);
		mDropPercent.setEnabled(isChecked);
		mDayFive.setEnabled(isChecked);
		mDayFifteen.setEnabled(isChecked);
		mDayAMonth.setEnabled(isChecked);
		mDayTwoMonth.setEnabled(isChecked);
		mDayThreeMonth.setEnabled(isChecked);
		mDaySixMonth.setEnabled(isChecked);
		if (isChecked) {
			mIncreaseMinusLine.setBackgroundColor(MTConst.RED);
			mIncreasePlusLine.setBackgroundColor(MTConst.RED);
			mDropMinusLine.setBackgroundColor(MTConst.GREEN);
			mDropPlusLine.setBackgroundColor(MTConst.GREEN);
		} else {
			mIncreaseMinusLine.setBackgroundColor(MTConst.GRAY);
			mIncreasePlusLine.setBackgroundColor(MTConst.GRAY);
			mDropMinusLine.setBackgroundColor(MTConst.GRAY);
			mDropPlusLine.setBackgroundColor(MTConst.GRAY);
		}
	}

	/**
	 * 获取股票预警详情
	 */
	private void getWarn() {
		// The dialog is dismissed in onResponse, which handles replies whose task id contains
		// "GetStockNotify".
		showLoadingDialog();
		mUserAPI.getStockNotify(this, mUserToken, mCode, mMarketId);
	}

	/**
	 * 新增预警.
	 */
	private void addWarning() {
		if (mIfOpen) {

		}
		// Runs only while the alert is on. Empty text, or text rejected by isFloat, returns
		// silently. Range errors show a toast: with close 10.00, an upper limit of 9.5 or a lower
		// limit of 10 is rejected.
		if (mIfOpen) {
			String increase = mIncreasePrice.getEditableText().toString();
			String drop = mDropPrice.getEditableText().toString();
			if (TextUtils.isEmpty(increase) || !isFloat(increase)) {
				return;
			}
			if (Float.valueOf(increase) < mYClose) {
				Toast.makeText(this, "预警值应大于" + mYClose, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (TextUtils.isEmpty(drop) || !isFloat(drop)) {
				return;
			}
			if (Float.valueOf(drop) < 0 || Float.valueOf(drop) >= mYClose) {
				Toast.makeText(this, "预警值应大于 0,且小于 " + mYClose,
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// Reached only when validation passes or the alert is off; it stores the limits that
		// getUpPrice and getDownPrice resolve.
		mUpPrice = getUpPrice();
		mDownPrice = getDownPrice();
	}

	/**
	 * Gets the up price.
	 *
	 * @return the up price
	 */
	public Float getUpPrice() {
		// Uses the field text when present. Otherwise it falls back to the server's stored upper
		// price, or to 0 when there is none. For example, an empty field with a server value of
		// 12.5 returns 12.5.
		String ret = "0";
		String temp = mIncreasePrice.getText().toString();
		if (!TextUtils.isEmpty(temp)) {
			ret = temp;
		} else {
			if (mDataModel != null && mDataModel.getUpPrice() != null) {
				return mDataModel.getUpPrice();
			} else {
				return Float.valueOf(ret);
			}
		}
		return Float.valueOf(ret);
	}

	/**
	 * Gets the down price.
	 *
	 * @return the down price
	 */
	public Float getDownPrice() {
		// Same fallback chain as getUpPrice, applied to the drop field and the server's stored
		// lower price.
		String ret = "0";
		String temp = mDropPrice.getText().toString();
		if (!TextUtils.isEmpty(temp)) {
			ret = temp;
		} else {
			if (mDataModel != null && mDataModel.getDownPrice() != null) {
				return mDataModel.getDownPrice();
			} else {
				return Float.valueOf(ret);
			}
		}
		return Float.valueOf(ret);
	}

	// ----------------------------------------------------------------------
	//
	// 实现回调网络回调
	//
	// ----------------------------------------------------------------------

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.ixrelor.moneytree.MTActivity#onResponse(java.lang.Object,
	 * java.lang.String, boolean)
	 */
	@Override
	public void onResponse(Object ret, String taskId, boolean isLoadMore) {
		// The loading dialog from getWarn is closed before the reply is parsed.
		super.onResponse(ret, taskId, isLoadMore);
		dismissLoadingDialog();
		try {
			// A null reply is turned into an MTException with this code; the catch below maps that
			// code to a network error toast.
			if (ret == null) {
				throw new MTException(16777215);
			}
			String jsonData = (String) ret;
			if (taskId.contains("AddStockNotify")) {
				MTBaseModel map = FastJSONParser.getBean(jsonData,
						MTBaseModel.class);
				if (map != null) {
					// A code of "200" means success; any other code shows a failure toast.
					if (map.getCode().equals("200")) {
						Toast.makeText(this, "预警更新成功", Toast.LENGTH_SHORT)
								.show();

					} else if (map != null) {
						Toast.makeText(this, "预警更新失败", Toast.LENGTH_SHORT)
								.show();
					}
				}
			} else if (taskId.contains("GetStockNotify")) {
				MTBaseModel map = FastJSONParser.getBean(jsonData,
						MTBaseModel.class);
				if (map != null) {
					if (map.getCode().equals("200")) {
						// The handler reads mDataModel in UPDATE_UI, so it is stored before the
						// message is posted.
						mDataModel = map.getResult();
						if (mDataModel != null) {
							mSwitchBtn.setEnabled(true);
							mUIHandler.sendEmptyMessage(UPDATE_UI);
						}

					} else if (map != null) {
						Toast.makeText(this, map.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		} catch (MTException e) {
			int code = e.getCode();
			switch (code) {
			case 16777215:
				Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			}
		} finally {
			// Runs whether parsing succeeded or threw; it only acts after the finish button has
			// set mClose.
			if (mClose) {
				MTSavedCustomStockUtil.getInstance(this).syncListFromNetwork();
				finish();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ixrelor.moneytree.MTActivity#isDisable()
	 */
	@Override
	public boolean isDisable() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MTDetailActivity.class);
		if (intent.resolveActivity(getPackageManager()) == null) {
			// The shared stock cache is cleared and then filled with this stock's code, name and
			// market before the detail screen is started.
			MTCacheStock cacheStock = MTCacheStock.getInstance();
			cacheStock.clear();
			cacheStock.setId(mCode);
			cacheStock.setName(mName);
			cacheStock.setMarketId(mMarketId);
			startActivity(intent);
		}
		super.finish();
		// The slide animation is applied after super.finish so it replaces the default exit
		// transition.
		overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);

	}

	/**
	 *
	 * To handle message on UI.
	 *
	 */
	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI:
				// Unlocks the controls that SET_ORIGINAL_DATA disabled.
				setState(true);
				// Every later conversion divides by this value, so it must be set before the
				// fields are filled.
				mYClose = mDataModel.getStockYClose();
				Integer isStop = mDataModel.getIsStop();
				// An isStop of 0 uses the live price; null or any other value shows the previous
				// close as the current price.
				if (isStop != null && isStop == 0) {
					mNowPrice = mDataModel.getStockPrice();
				} else {
					mNowPrice = mYClose;
				}
				if (mNowPrice > mYClose) {
					mNowPriceTextView.setTextColor(MTConst.RED);
				} else if (mNowPrice < mYClose) {
					mNowPriceTextView.setTextColor(MTConst.GREEN);
				} else {
					mNowPriceTextView.setTextColor(MTConst.WHITE);
				}
				mNowPriceTextView.setText(String.format("%.2f", mNowPrice));
				// An existing alert whose band no longer contains the current price (say up 11,
				// down 9, now 11.2) breaks out early: no field message is posted and mHalfYclose
				// is left true.
				if (mDataModel.getHasAlarm() == 1) {
					Float upPrice = mDataModel.getUpPrice();
					Float downPrice = mDataModel.getDownPrice();
					if (mNowPrice > upPrice || mNowPrice < downPrice) {
						mDaysRemaining.setVisibility(View.GONE);
						mHalfYclose = true;
						break;
					}
					mUpPrice = upPrice;
					mDownPrice = downPrice;
					// The server's switch state becomes the local on/off flag.
					if (mDataModel.getAlarmSW() == 1) {
						mIfOpen = true;
					} else {
						mIfOpen = false;
					}
					Long alarmDay = mDataModel.getExpiredTime();
					// An expiry of zero or less takes the ±5% defaults through SET_EDIT_TEXT; the
					// switch is not touched on that path.
					if (alarmDay <= 0) {
						mHalfYclose = true;
						mUIHandler.sendEmptyMessage(SET_EDIT_TEXT);
					} else {
						mHalfYclose = false;
						mUIHandler.sendEmptyMessage(SET_EDIT_TEXT);
						// Remaining time in days, rounded up
						if (alarmDay % 86400000 == 0) {
							mDay = (int) (alarmDay / 86400000);
						} else {
							mDay = (int) (alarmDay / 86400000) + 1;
						}
						// Clearing mLastClickButton and calling dayClick(null) unchecks every
						// duration, so the remaining-days label shows instead. The next tap on any
						// button then differs from null and selects it.
						mLastClickButton = null;
						mDaysRemaining.setVisibility(View.VISIBLE);

						String days = String
								.format(getResources()
										.getString(
												R.string.string_warn_days_remaining),
										mDay);
						mDaysRemaining.setText(days);
						dayClick(null);
						mSwitchBtn.setChecked(mIfOpen);
					}
				} else {
					// No existing alert, so the fields get the ±10% defaults.
					mDaysRemaining.setVisibility(View.GONE);
					mUIHandler.sendEmptyMessage(RESET_EDIT_TEXT);
				}
				break;
			case SET_ORIGINAL_DATA:
				Intent intent = getIntent();
				mName = intent.getStringExtra("key_stock_name");
				mCode = intent.getStringExtra("key_stock_id");
				// The market id defaults to -1 and the color to 0 when the extras are absent.
				mMarketId = intent.getIntExtra("key_stock_market_id", -1);
				mPriceColor = intent.getIntExtra("price_color", 0);
				setIntentData();
				getWarn();
				// Controls stay locked until the reply's UPDATE_UI calls setState(true).
				setState(false);
				break;

			case RESET_EDIT_TEXT:
				if (isYCloseDisable()) {
					return;
				}
				// With close 10.00 this writes "11.00" and "9.00".
				mIncreasePrice.setText(String.format("%.2f", mYClose
						* (float) 1.1));
				mIncreasePercent.setText("+10.00%");

				mDropPrice
						.setText(String.format("%.2f", mYClose * (float) 0.9));
				mDropPercent.setText("-10.00%");
				break;
			case SET_EDIT_TEXT:
				// Expired or out-of-band alerts get ±5%: with close 10.00 this writes "10.50" and
				// "9.50".
				if (mHalfYclose) {
					mIncreasePrice.setText(String.format("%.2f", mYClose
							* (float) 1.05));
					mIncreasePercent.setText("+5.00%");

					mDropPrice.setText(String.format("%.2f", mYClose
							* (float) 0.95));
					mDropPercent.setText("-5.00%");
				} else {
					// Restores the stored limits. With close 10.00, up 11 and down 9, this shows
					// "+10.00%" and "-10.00%".
					Float increaseFloat = (mUpPrice - mYClose) / mYClose * 100;
					Float dropFloat = (mDownPrice - mYClose) / mYClose * 100;

					mIncreasePrice.setText(String.format("%.2f", mUpPrice));
					mIncreasePercent.setText("+"
							+ String.format("%.2f", increaseFloat) + "%");

					mDropPrice.setText(String.format("%.2f", mDownPrice));
					mDropPercent.setText(String.format("%.2f", dropFloat) + "%");
				}
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * 根据点击的文本框判断显示哪一行
	 *
	 * @param needUP
	 */
	private void upTheUI(Boolean needUP) {

		// True hides the three rows while a field is being edited; false shows them again.
		if (needUP) {
			mView1.setVisibility(View.GONE);
			mView2.setVisibility(View.GONE);
			mView3.setVisibility(View.GONE);

		} else {
			mView1.setVisibility(View.VISIBLE);
			mView2.setVisibility(View.VISIBLE);
			mView3.setVisibility(View.VISIBLE);
		}

	}

	// Moves focus to the increase price
	private void toFocusless() {
		// Because mIncreasePrice has a focus listener, gaining focus here runs upTheUI(true).
		mIncreasePrice.requestFocus();
	}

	public boolean isFloat(String str) {
		// Matches any string, including an empty one, built only from digits, '.', '+', '-' and
		// '|'; inside a character class '|' is a literal. For example, "12.5" matches and "1e3"
		// does not.
		String reg = "[\\d|\\.|\\+\\-]*";
		return str.matches(reg);
	}

}
