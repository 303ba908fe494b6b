/*
 * Shows the signed-in user's simulated trade records for a date range inside the simulated trading
 * activity. The range comes from four preset checkboxes or from two date-picker dialogs and is
 * held as yyyy-MM-dd strings in mStartDay and mEndDay. initData sends a QUERY request with that
 * range, passing this fragment as the callback target, and onResponse parses the reply into
 * mDataModel. onResponse then posts UPDATE_UI to a Handler. The Handler copies the record list
 * into mPositionDetailList, shows or hides a no-data header, and refreshes SearchListAdapter,
 * which draws one row per record.
 */
package com.ixrelor.moneytree.simulatedtrading;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.SimulatedtradingAPI;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.fragment.MTBaseFragment;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.STTradeInfo;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MTSimulatedStockTradingSearchFragment extends MTBaseFragment implements View.OnClickListener {
	final private String TAG = MTSimulatedStockTradingSearchFragment.class.getSimpleName();
	private View mContentView;
	private Context mSelf;
	private ListView search_list;
	private CheckBox mOneWeek;
	private CheckBox mOneMonth;
	private CheckBox mThreeMonth;
	private CheckBox mSixMonth;
	private View mNoDataView;
	private TextView startText;
	private TextView endText;
	private TextView search_btn;
	private SearchListAdapter searchListAdapter;
	private MTSimulatedStockTradingActivity mMTSimulatedStockTradingActivity;
	private SimulatedtradingAPI mSimulatedtradingAPI;
	/**
	 * Null until the first QUERY result reaches the handler; both the handler and the adapter read
	 * it, so the adapter shows zero rows until then.
	 */
	private List<STTradeInfo> mPositionDetailList;
	/**
	 * Shared by the preset buttons, which replace it, and by DateSet, which writes the picked date
	 * into it; each dialog reads it only once, when that dialog is first built.
	 */
	private Calendar calendar;
	private DatePickerDialog mStartDatePickerDialog;
	private DatePickerDialog mEndDatePickerDialog;
	/**
	 * Tells the single DateSet listener which text view to fill; onClick sets it just before
	 * showing a dialog.
	 */
	private boolean isStart;
	/**
	 * yyyy-MM-dd strings sent as the query range; null or empty means the default seven-day range
	 * has not been computed yet.
	 */
	private String mStartDay;
	private String mEndDay;
	private MTDataModel mDataModel;
	private final int UPDATE_UI = 1;
	private UIHandler mUIHandler;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated only once and kept across recreation, so the list, adapter and
		// picked dates survive; a reused view must first be detached from its old parent, because
		// Android throws IllegalStateException when a view that already has a parent is added
		// again.
		if (mContentView == null) {
			mSelf = getActivity();
			mMTSimulatedStockTradingActivity = (MTSimulatedStockTradingActivity) getActivity();
			mContentView = inflater.inflate(R.layout.st_trading_search, null);
			initView();
		}else{
			ViewGroup vg = (ViewGroup) mContentView.getParent();
			if (vg != null) {
				vg.removeView(mContentView);
			}
		}
		return mContentView;
	}

	@SuppressLint("InflateParams")
	private void initView() {
		// Created during onCreateView on the main thread, so its messages run there and may touch
		// views.
		mUIHandler = new UIHandler();
		search_list = (ListView) mContentView.findViewById(R.id.search_list);
		LayoutInflater inflater = LayoutInflater.from(mSelf);
		View headerView = inflater.inflate(R.layout.st_trading_search_heads, null);
		SkinManager.getInstance().injectSkin(headerView);
		mOneWeek = (CheckBox) headerView.findViewById(R.id.one_week);
		mOneWeek.setOnClickListener(this);
		mOneMonth = (CheckBox) headerView.findViewById(R.id.one_month);
		mOneMonth.setOnClickListener(this);
		mThreeMonth = (CheckBox) headerView.findViewById(R.id.three_month);
		mThreeMonth.setOnClickListener(this);
		mSixMonth = (CheckBox) headerView.findViewById(R.id.six_month);
		mSixMonth.setOnClickListener(this);
		View footerView = inflater.inflate(R.layout.live_bottom, null);
		mNoDataView = inflater.inflate(R.layout.bottom_no_data, null);
		SkinManager.getInstance().injectSkin(mNoDataView);
		startText = (TextView) headerView.findViewById(R.id.starttime);
		startText.setOnClickListener(this);
		endText = (TextView) headerView.findViewById(R.id.endtime);
		endText.setOnClickListener(this);
		search_btn = (TextView) headerView.findViewById(R.id.search_btn);
		search_btn.setOnClickListener(this);
		// The search header is added before setAdapter, as older Android versions require; it
		// stays the list's only header unless the no-data view is added, which UIHandler relies
		// on.
		search_list.addHeaderView(headerView);
		search_list.addFooterView(footerView);
		searchListAdapter = new SearchListAdapter(mSelf);
		search_list.setAdapter(searchListAdapter);
		// With no input type, tapping the fields opens the date pickers instead of a keyboard.
		startText.setInputType(InputType.TYPE_NULL);
		endText.setInputType(InputType.TYPE_NULL);
		calendar = Calendar.getInstance();
		// The default range is the last seven days: 7 × 24 × 3600 × 1000 = 604,800,000 ms.
		if (mStartDay == null || mStartDay.equals("")) {
			Long nowTime = System.currentTimeMillis();
			Long startTime = nowTime - 604800000L;
			mStartDay = transferLongToDate("yyyy-MM-dd", startTime);
			mEndDay = transferLongToDate("yyyy-MM-dd", nowTime);
		}
		startText.setText(mStartDay);
		endText.setText(mEndDay);
	}

	@Override
	public void onClick(View v) {
		// Each preset clears all four boxes, checks its own, sets a range that ends now, shows it
		// and queries at once; the month presets use Calendar.add, which moves back to the last
		// valid day when the earlier month is shorter.
		switch (v.getId()) {
		case R.id.one_week:
			restoreCheckBox();
			mOneWeek.setChecked(true);
			Long nowTime = System.currentTimeMillis();
			Long startTime = nowTime - 604800000L;
			mStartDay = transferLongToDate("yyyy-MM-dd", startTime);
			mEndDay = transferLongToDate("yyyy-MM-dd", nowTime);
			startText.setText(mStartDay);
			endText.setText(mEndDay);
			initData();
			break;
		case R.id.one_month:
			restoreCheckBox();
			mOneMonth.setChecked(true);
			calendar = Calendar.getInstance();
			calendar.add(Calendar.MONTH, -1);
			Long nowTime1 = System.currentTimeMillis();
			Long startTime1 = calendar.getTimeInMillis();
			mStartDay = transferLongToDate("yyyy-MM-dd", startTime1);
			mEndDay = transferLongToDate("yyyy-MM-dd", nowTime1);
			startText.setText(mStartDay);
			endText.setText(mEndDay);
			initData();
			break;
		case R.id.three_month:
			restoreCheckBox();
			mThreeMonth.setChecked(true);
			calendar = Calendar.getInstance();
			calendar.add(Calendar.MONTH, -3);
			Long nowTime2 = System.currentTimeMillis();
			Long startTime2 = calendar.getTimeInMillis();
			mStartDay = transferLongToDate("yyyy-MM-dd", startTime2);
			mEndDay = transferLongToDate("yyyy-MM-dd", nowTime2);
			startText.setText(mStartDay);
			endText.setText(mEndDay);
			initData();
			break;
		case R.id.six_month:
			restoreCheckBox();
			mSixMonth.setChecked(true);
			calendar = Calendar.getInstance();
			calendar.add(Calendar.MONTH, -6);
			Long nowTime3 = System.currentTimeMillis();
			Long startTime3 = calendar.getTimeInMillis();
			mStartDay = transferLongToDate("yyyy-MM-dd", startTime3);
			mEndDay = transferLongToDate("yyyy-MM-dd", nowTime3);
			startText.setText(mStartDay);
			endText.setText(mEndDay);
			initData();
			break;
		// isStart is set before the dialog is shown so that DateSet writes into the start field.
		case R.id.starttime:
			isStart = true;
			getStartDatePickerDialog().show();
			break;
		case R.id.endtime:
			isStart = false;
			getEndDatePickerDialog().show();
			break;
		// The text fields are read as the range, so dates chosen in the pickers only take effect
		// when this button is pressed.
		case R.id.search_btn:
			mStartDay = startText.getText().toString();
			mEndDay = endText.getText().toString();
			initData();
			break;
		default:
			break;
		}
	}

	private void restoreCheckBox() {
		mOneWeek.setChecked(false);
		mOneMonth.setChecked(false);
		mThreeMonth.setChecked(false);
		mSixMonth.setChecked(false);
	}

	/**
	 * Month numbers arrive zero-based and are padded to two digits, as are days; for example
	 * monthOfYear 2 and dayOfMonth 5 give "-03-05". This matches the yyyy-MM-dd form that the
	 * presets produce.
	 */
	DatePickerDialog.OnDateSetListener DateSet = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

			String mouth = String.valueOf(monthOfYear + 1);
			if ((monthOfYear + 1) < 10) {
				mouth = "0" + (monthOfYear + 1);
			}
			String day = String.valueOf(dayOfMonth);
			if (dayOfMonth < 10) {
				day = "0" + dayOfMonth;
			}
			String str = year + "-" + mouth + "-" + day;
			if (isStart) {
				startText.setText(str);
			} else {
				endText.setText(str);
			}
		};
	};

	/**
	 * Built lazily only once from the calendar as it is at that moment, with the day set seven
	 * back; later calendar changes do not move its initial date.
	 */
	private DatePickerDialog getStartDatePickerDialog() {
		if (mStartDatePickerDialog == null) {
			mStartDatePickerDialog = new DatePickerDialog(mMTSimulatedStockTradingActivity, DateSet,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) - 7);
		}
		return mStartDatePickerDialog;
	}

	private DatePickerDialog getEndDatePickerDialog() {
		if (mEndDatePickerDialog == null) {
			mEndDatePickerDialog = new DatePickerDialog(mMTSimulatedStockTradingActivity, DateSet,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		}
		return mEndDatePickerDialog;
	}

	/**
	 * Created on first use and reused for every later query.
	 */
	private SimulatedtradingAPI getSimulatedtradingAPI() {
		if (mSimulatedtradingAPI == null) {
			mSimulatedtradingAPI = new SimulatedtradingAPI();
		}
		return mSimulatedtradingAPI;
	}

	/**
	 * The loading indicator is shown only when an activity is attached; every simulate argument
	 * except the action and the range is null.
	 */
	public void initData() {
		if(mSelf!=null)
		{
			((MTSimulatedStockTradingActivity) mSelf).showLoading();
		}
		getSimulatedtradingAPI().simulate(this, MTUserInfoManager.getInstance(mSelf).getAuthToken(), "QUERY", null, null,
				null, null, null, null, null, mStartDay, mEndDay);
	}
	
	/**
	 * Runs when the page becomes visible, which can happen before onCreateView, so it computes the
	 * default range itself. It logs a touch event and queries again on every visit.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001,"simulationDealQueryPage");
			if (mStartDay == null || mStartDay.equals("")) {
				Long nowTime = System.currentTimeMillis();
				Long startTime = nowTime - 604800000L;
				mStartDay = transferLongToDate("yyyy-MM-dd", startTime);
				mEndDay = transferLongToDate("yyyy-MM-dd", nowTime);
			}
			initData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@SuppressLint("SimpleDateFormat")
	private String transferLongToDate(String dateFormat, Long millSec) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		Date date = new Date(millSec);
		return sdf.format(date);
	}

	@Override
	public void onResponse(Object response, String taskID, boolean cached) {
		// The loading dialog is dismissed first, so it closes whatever the outcome.
		super.onResponse(response, taskID, cached);
		((MTActivity) mSelf).dismissLoadingDialog();
		try {
			// A missing response raises the same code that the catch block below maps to the
			// network-error toast.
			if (response == null) {
				throw new MTException(16777215);
			}
			String jsonData = (String) response;
			// Only tasks whose ID contains "Simulate" are handled; other responses are ignored.
			if (taskID.contains("Simulate")) {
				MTBaseModel map = FastJSONParser.getBean(jsonData,MTBaseModel.class);
				if (map != null) {
					String code = map.getCode();
					// A "200" reply updates the list only when its result type is "QUERY"; the
					// update is sent through the Handler rather than done here.
					if (code.equals("200")) {
						mDataModel = map.getResult();
						if(mDataModel != null && mDataModel.getType() != null && mDataModel.getType().equals("QUERY")){
							mUIHandler.sendEmptyMessage(UPDATE_UI);
						}
					} else if (code.equals("990502")) {
						((MTActivity) mSelf).setTokenInvalid(mMTSimulatedStockTradingActivity);
					} else {
						// Any other code shows the server's message as a toast.
						if(map != null){
							Toast.makeText(mSelf, map.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		} catch (MTException e) {
			// Any code other than the network-error one is dropped with no message.
			int code = e.getCode();
			switch (code) {
			case 16777215:// 联网失败
				Toast.makeText(mSelf, R.string.string_net_error, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Reads mDataModel, which onResponse writes just before it sends UPDATE_UI.
	 */
	@SuppressLint("HandlerLeak")
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI:
				mPositionDetailList = mDataModel.getQueryResult();
				// The no-data view is shown as a second header. It is added only while the search
				// header is the sole header, so it is never added twice, and it is removed once
				// records arrive.
				if (mPositionDetailList != null && mPositionDetailList.size() > 0) {
					search_list.removeHeaderView(mNoDataView);
				} else {
					if(search_list.getHeaderViewsCount() == 1 ){
						search_list.addHeaderView(mNoDataView);
					}
				}
				searchListAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	@SuppressLint("InflateParams")
	class SearchListAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		public SearchListAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// Returns zero both when no query has returned yet and when the result list is empty.
			return mPositionDetailList != null && mPositionDetailList.size() > 0 ? mPositionDetailList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataHandler dataHandler = null;
			// Each new row is given a holder that keeps its child views, and recycled rows reuse
			// that holder instead of looking the views up again.
			if (convertView == null) {
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(R.layout.st_trading_search_listitem, null);
				dataHandler.stock_name = (TextView) convertView.findViewById(R.id.stock_name);
				dataHandler.stock_id = (TextView) convertView.findViewById(R.id.stock_id);
				dataHandler.time = (TextView) convertView.findViewById(R.id.time);
				dataHandler.buy_or_sell = (ImageView) convertView.findViewById(R.id.buy_or_sell);
				dataHandler.buy_price = (TextView) convertView.findViewById(R.id.buy_price);
				dataHandler.position_amount = (TextView) convertView.findViewById(R.id.position_amount);
				dataHandler.shiFenMiao = (TextView) convertView.findViewById(R.id.shifenmiao);
				SkinManager.getInstance().injectSkin(convertView);
				convertView.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) convertView.getTag();
			}
			setListTextData(dataHandler, position);
			return convertView;
		}

		public void setListTextData(DataHandler dataHandler, int position) {
			STTradeInfo trade = mPositionDetailList.get(position);
			dataHandler.stock_name.setText(trade.getStockName());
			dataHandler.stock_id.setText(trade.getStockID());
			// An oper of 0 draws the sell icon and blue figures, and 1 draws the buy icon and red
			// figures; any other value keeps the look a recycled row already had.
			if (trade.getOper().intValue() == 0) {
				dataHandler.buy_or_sell.setBackgroundResource(R.drawable.st_simulated_sell);
				dataHandler.buy_price.setTextColor(getResources().getColor(R.color.st_simulated_blue));
				dataHandler.position_amount.setTextColor(getResources().getColor(R.color.st_simulated_blue));
			} else if (trade.getOper().intValue() == 1) {
				dataHandler.buy_or_sell.setBackgroundResource(R.drawable.st_simulated_buy);
				dataHandler.buy_price.setTextColor(getResources().getColor(R.color.chart_group_red));
				dataHandler.position_amount.setTextColor(getResources().getColor(R.color.chart_group_red));
			}
			String time = trade.getTime();
			// The first ten characters are the date, and the rest up to index 19 is the time; a
			// 19-character "yyyy-MM-dd HH:mm:ss" splits into "yyyy-MM-dd" and " HH:mm:ss", keeping
			// the leading space. Text shorter than ten characters makes substring throw.
			String time1 = time.substring(0, 10);
			String shifenmiao = time.substring(10, time.length() < 19 ? time.length() : 19);
			dataHandler.time.setText(time1);
			dataHandler.shiFenMiao.setText(shifenmiao);
			((MTSimulatedStockTradingActivity) mSelf).setNumberToText(dataHandler.buy_price, trade.getPrice(), false,false);
			((MTSimulatedStockTradingActivity) mSelf).setNumberToText(dataHandler.position_amount, trade.getMoney(), false,false);
		}

		/**
		 * Row views cached in each row's tag by getView.
		 */
		private class DataHandler {
			private TextView stock_name;
			private TextView stock_id;
			private TextView time;
			private ImageView buy_or_sell;
			private TextView buy_price;
			private TextView position_amount;
			private TextView shiFenMiao;
		}
	}
}
