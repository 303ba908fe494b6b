/*
 * Shows the detail of one warning message, reading its id, title and time from the shared
 * MTCacheStock and fetching its body through UserAPI. onResponse parses the reply and stores the
 * result, then signals UIHandler to fill in the text, draw the K-line chart and keep the stock and
 * market ids. The button writes that stock into MTCacheStock and opens MTDetailActivity. The
 * inflated view is kept across onCreateView calls, so a fetch happens only when the cached message
 * id changes.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MessageExtraData;
import com.ixrelor.moneytree.util.MTSavedStockUtil;
import com.ixrelor.moneytree.view.MTStockChartView;

import java.util.List;

/**
 * 预警详情
 * */
@SuppressLint("InflateParams")
public class MTInfoEarlyWarningFragment extends MTBaseFragment implements View.OnClickListener {
	public static final String TAG = "MTInfoEarlyWarningFragment";
	/**
	 * The one message code UIHandler acts on; onResponse sends it after storing a non-null
	 * mDataModel.
	 */
	private final int UPDATA_UI = 1;
	private MTDataModel mDataModel;
	private Handler mUIHandler;
	private UserAPI mUserAPI;
	private MTCacheStock mCacheStock;

	private View mContentView;
	private Activity mSelf;

	private TextView mTitleTextView,mDayTextView,mTimeTextView,mContenTextView;
	private MTStockChartView mMTStockChartView;
	private Button mIntentBtn;
	
	private List<Kinfos>mKinfosList;

	/**
	 * mMessageId is the id last loaded, and setData compares it with the cached id to decide
	 * whether to fetch again.
	 */
	private String mMessageId,mMessageTitle,mUserToken,mStockId;
	private Long mMessageTime;
	private Integer mMarketId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view and its widgets are built once and then reused; on later calls the kept view is
		// detached from its old parent before being returned.
		if (mContentView == null) {
			mSelf = getActivity();
			mContentView = inflater.inflate(R.layout.info_early_warning_fragment, null);
			setupViews();
		} else
			removeFromParent(mContentView);
		// Runs on every call, so a newly cached message is picked up even though the view is
		// reused.
		setData();

		return mContentView;
	}

	private void setupViews() {
		mUserAPI = new UserAPI();
		mCacheStock = MTCacheStock.getInstance();
		mUIHandler = new UIHandler();
		mTitleTextView = (TextView) mContentView.findViewById(R.id.title);
		mDayTextView = (TextView) mContentView.findViewById(R.id.day);
		mTimeTextView = (TextView) mContentView.findViewById(R.id.time);
		mContenTextView = (TextView) mContentView.findViewById(R.id.content);
		
		mMTStockChartView = (MTStockChartView) mContentView.findViewById(R.id.stock_chart_view);
		
		mIntentBtn = (Button) mContentView.findViewById(R.id.intent_btn);
		mIntentBtn.setOnClickListener(this);
	}

	private void setData(){
		// Cached "A" loaded before and "A" cached again skips the request, while "B" reloads; a
		// null id always triggers a load.
		if (mMessageId==null||!mMessageId.equals(mCacheStock.getUserMessageId())) {
			mMessageId  = mCacheStock.getUserMessageId();
			mMessageTime = mCacheStock.getUserMessageTime();
			mMessageTitle = mCacheStock.getUserMessageTitle();
			if (mMessageTime!=null) {
				// The cast requires the host activity to be an MTActivity.
				mDayTextView.setText(((MTActivity)mSelf).transferLongToDate("yyyy.MM.dd", mMessageTime));
				mTimeTextView.setText(((MTActivity)mSelf).transferLongToDate("HH:mm", mMessageTime));
			}
			if (mMessageTitle!=null) {
				mTitleTextView.setText(mMessageTitle);
			}
			initData();
		}
	}
	
	/**
	 * The loading dialog shown here is dismissed in onResponse.
	 */
	private void initData() {
		((MTActivity) mSelf).showLoadingDialog();
		mUserToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();
		mUserAPI.getMessagesDetail(this, mUserToken, mMessageId);
	}
	
	/**绘制K线*/
	public void setKLineData() {
		// A null or empty list leaves the chart as it was.
		if (mKinfosList!=null&&mKinfosList.size()>0) {
			mMTStockChartView.mStockDisplayView.setDisplayType(2);
			mMTStockChartView.setData(mKinfosList, false);
			mMTStockChartView.layoutAfterShow();
			mMTStockChartView.isTouch = false;
		} 
	}

	@Override
	public boolean isDisable() {
		return false;
	}
	
	@SuppressLint("HandlerLeak")
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATA_UI:
				// mDataModel was set in onResponse before this message was sent.
				com.ixrelor.moneytree.model.Message message = mDataModel.getMessage();
				if (message!=null) {
					mContenTextView.setText(message.getContent());
					MessageExtraData extra = message.getExtra();
					if (extra!=null) {
						// The stock and market ids change only when extra data is present;
						// otherwise the earlier values remain.
						mKinfosList = extra.getKline();
						setKLineData();
						mStockId = extra.getStockId();
						mMarketId = extra.getMarketId();
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.intent_btn:
			// Both ids must be present and not the -1 value; otherwise a short toast is shown
			// instead.
			if (mMarketId!=null&&mMarketId!=-1&&mStockId!=null&&!mStockId.equals("-1")) {
				Intent intent = new Intent(mSelf, MTDetailActivity.class);
				// The intent carries no extras; the stock id, name and market id go into the
				// shared MTCacheStock before the activity starts.
				String name = MTSavedStockUtil.getStockNameByStockIdAndMarketId(mSelf, mStockId, mMarketId);
				MTCacheStock cacheStock = MTCacheStock.getInstance();
				cacheStock.setId(mStockId);
				cacheStock.setName(name);
				cacheStock.setMarketId(mMarketId);
				startActivity(intent);
			}else Toast.makeText(mSelf, "由于参数残缺，暂不支持查看个股信息", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onResponse(Object response, String taskId, boolean isCache) {
		super.onResponse(response, taskId, isCache);
		((MTActivity) mSelf).dismissLoadingDialog();
		try {
			// A null response is raised as an MTException, and the catch block maps that code to
			// string_net_error.
			if (null == response)
				throw new MTException(16777215);
			else {
				String jsonData = (String) response;
				// Responses for other tasks are ignored.
				if (taskId.contains("GetMessagesDetail")) {
					MTBaseModel dataModel = FastJSONParser.getBean(jsonData, MTBaseModel.class);
					if (null != dataModel) {
						String errorCode = dataModel.getCode();
						if (errorCode.equals("200")) {
							mDataModel = dataModel.getResult();
							// The UI update goes through the handler rather than touching the
							// views here.
							if (mDataModel!=null) mUIHandler.sendEmptyMessage(UPDATA_UI);
						} else if (errorCode.equals("990502")) {
							((MTActivity) mSelf).setTokenInvalid(mSelf);
						} else {
							Toast.makeText(mSelf, dataModel.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		} catch (MTException e) {
			// A zero id means no toast; only the null-response code is mapped.
			int errorResId = 0;
			switch (e.getCode()) {
			case 16777215:
				errorResId = R.string.string_net_error;
				break;
			default:
				break;
			}
			if (errorResId != 0)
				Toast.makeText(mSelf, errorResId, Toast.LENGTH_SHORT).show();
		}
	}
}
