/*
 * Shows one category of text-live posts as a list, selected by the child type passed in through
 * the fragment arguments. The view is inflated once in onCreateView; setupViews then builds the
 * API client, the handler and the adapter. The data load runs in initData when the page becomes
 * visible or is resumed while visible. onResponse stores the returned list in mLiveList and posts
 * UPDATE_UI so the adapter redraws on the handler's thread. Tapping a row opens the detail
 * activity with that post's id, time, author and image URL.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTLiveActivity;
import com.ixrelor.moneytree.MTLiveMessageDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.LiveAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.Live;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;

import java.util.List;

//根据传入的liveChildType展示六类文字直播列表中的某种类型
public class MTLiveListFragment extends MTBaseFragment implements AdapterView.OnItemClickListener {
	private final String TAG = "MTLiveListFragment";
	public static final String LIVE_CHILD_TYPE = "LIVE_CHILD_TYPE";
	private Activity mSelf;
	public final int UPDATE_UI = 1;
	private View mContentView;
	private Handler mUIHandler;
	private ListView mLiveAllListView;
	private BaseAdapter mLiveListAdapter;
	
	private LiveAPI mLiveAPI;
	private String mUserToken;
	private int mLiveParentType;
	private Integer mLiveChildType;
	
	/**
	 * Replaced on each successful response and read by both the adapter and onItemClick; it stays
	 * null until the first success, so getCount reports 0 before then.
	 */
	private List<Live> mLiveList;
	
	private Drawable EXPERT_IMAGE_WANG;
	private Drawable EXPERT_IMAGE_CHEN;
	private Drawable EXPERT_IMAGE_ZHU;
	private Drawable EXPERT_IMAGE_LIU;
	
	/**
	 * Records the last visibility hint so that onResume reloads only for the page the user is
	 * actually looking at.
	 */
	private boolean mIsVisibleBoolean = false;
	
	/**
	 * The type goes into the arguments Bundle rather than a field, so setupViews can still read it
	 * when the framework recreates the fragment.
	 */
	public static MTLiveListFragment newInstance(int type){
		MTLiveListFragment fragment = new MTLiveListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(LIVE_CHILD_TYPE, type);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // The inflated view is cached across view re-creation, so setupViews runs once per
        // fragment instance. A cached view is detached from its old parent first so it can be
        // returned and attached again.
        if (mContentView == null) {
        	mSelf = getActivity();
        	mContentView = inflater.inflate(R.layout.live_list, null);
			setupViews();
		}else {
			removeFromParent(mContentView);
		}
        return mContentView;
	}
	
	@SuppressLint("InflateParams")
	private void setupViews() {
		// The host activity must be an MTLiveActivity; the parent type comes from it, and the
		// child type comes from this fragment's arguments.
		mLiveParentType = ((MTLiveActivity) mSelf).getLiveParentType();
		mLiveAPI = new LiveAPI();
		// Created here, on the thread running onCreateView, so UPDATE_UI messages are handled on
		// that thread's looper.
		mUIHandler = new UIHandler();
		
		Bundle bundle = getArguments();
		if (bundle != null) {
			mLiveChildType = bundle.getInt(LIVE_CHILD_TYPE);
		}
		
		EXPERT_IMAGE_WANG = getResources().getDrawable(R.drawable.expert_wang);
		EXPERT_IMAGE_ZHU = getResources().getDrawable(R.drawable.expert_zhu);
		EXPERT_IMAGE_CHEN = getResources().getDrawable(R.drawable.expert_chen);
		EXPERT_IMAGE_LIU = getResources().getDrawable(R.drawable.expert_liu);
		
		mLiveAllListView = (ListView) mContentView.findViewById(R.id.live_list);
		View view = LayoutInflater.from(mSelf).inflate(R.layout.live_bottom, null);
        // The footer is not selectable, so taps on it do not reach onItemClick and positions there
        // stay within mLiveList.
        mLiveAllListView.addFooterView(view, null, false);
		mLiveListAdapter = new LiveListAdapter(mSelf);
		mLiveAllListView.setAdapter(mLiveListAdapter);
		mLiveAllListView.setOnItemClickListener(this);
	}

	// 讲股票的name与code分离出来
	private void setNameCode(TextView stock_name, TextView stock_id, String name_id) {
        // Splits on single spaces. With three or more tokens the third is the name and the first
        // is the code, e.g. "A B C" gives name "C" and code "A". Otherwise the whole string
        // becomes the name and the code is cleared.
        String[] splitString = name_id.split(" ");
        if (splitString.length > 2) {
            stock_name.setText(splitString[2]);
            stock_id.setText(splitString[0]);
        }else {
            stock_name.setText(name_id);
            stock_id.setText("");
        }
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Long liveId = mLiveList.get(position).getId();
		String issue_time = mLiveList.get(position).getCreateTimeDate();
		String expert_name = mLiveList.get(position).getAuthor();
		String image_url = mLiveList.get(position).getAuthorImgurl();
		Intent intent = new Intent(mSelf, MTLiveMessageDetailActivity.class);
        intent.putExtra("LIVE_ID", liveId);
        intent.putExtra("LIVE_ISSUE_TIME", issue_time);
        intent.putExtra("LIVE_EXPERT_NAME", expert_name);
        intent.putExtra("LIVE_IMAGE_URL", image_url);
        startActivity(intent);
        mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			mIsVisibleBoolean = true;
			if (mLiveAPI != null) {
				initData();
			}
		}else {
			mIsVisibleBoolean = false;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	/**
	 * Shows the loading dialog, which onResponse dismisses. A negative child type sends null for
	 * the child filter, so the request covers the whole parent type; any other value filters by
	 * that child type.
	 */
	public void initData(){
		((MTActivity)mSelf).showLoadingDialog();
		mUserToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();
		if (mLiveChildType < 0) {
			mLiveAPI.getLiveList(this, mUserToken, mLiveParentType, null, null, null, null);
		} else {
			mLiveAPI.getLiveList(this, mUserToken, mLiveParentType, mLiveChildType, null, null, null);
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		if (mIsVisibleBoolean) {
			initData();
		}
	}
	
	@Override
	public void onResponse(Object object, String taskId, boolean fromCache) {
		((MTActivity)mSelf).dismissLoadingDialog();
		super.onResponse(object, taskId, fromCache);
		try {
			if (object == null) {
				// A null response becomes an MTException; its catch block has no cases, so the
				// fragment keeps its current list and shows nothing.
				throw new MTException(0xffffff);
			}
			String json = (String) object;
			MTLog.d(TAG + "response", "json=" + json);
			// Only tasks whose id contains "LiveList" are handled. Code "200" with a result
			// replaces the list, while "990502" marks the token invalid. Any other code shows the
			// server's message as a toast. A "200" response with no result leaves the old list in
			// place.
			if (taskId.contains("LiveList")) {
				MTBaseModel baseModel = FastJSONParser.getBean(json, MTBaseModel.class);
				if (baseModel != null) {
					String code = baseModel.getCode();
					if (code.equals("200")) {
						MTDataModel dataModel = baseModel.getResult();
						if(dataModel != null){
							mLiveList = dataModel.getLiveList();
							mUIHandler.sendEmptyMessage(UPDATE_UI);
						}
					}else if (code.equals("990502")) {
						((MTActivity) mSelf).setTokenInvalid(mSelf);
					}else {
						Toast.makeText(mSelf, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (MTException e) {
			switch (e.getCode()) {
			default:
				break;
			}
		}
	}
	
	@Override
	public boolean isDisable() {
		return false;
	}
	
	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI:
				mLiveListAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	}
	
	@SuppressLint("InflateParams")
	class LiveListAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		private Context mContext;
		
		public LiveListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return mLiveList != null ? mLiveList.size() : 0;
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
			DataHandler dataHandler;
			// View-holder pattern: the child views are looked up once per inflated row and kept in
			// the tag, so recycled rows skip findViewById.
			if (convertView == null) {
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(R.layout.live_item, null);
				dataHandler.expertImageView = (ImageView) convertView.findViewById(R.id.live_expert_image);
				dataHandler.expertName = (TextView) convertView.findViewById(R.id.live_expert_name);
				dataHandler.liveType = (TextView) convertView.findViewById(R.id.live_type);
				dataHandler.stockName = (TextView) convertView.findViewById(R.id.live_stock_name);
				dataHandler.stockId = (TextView) convertView.findViewById(R.id.live_stock_id);
				dataHandler.liveTime = (TextView) convertView.findViewById(R.id.live_time);
				dataHandler.liveMessage = (TextView) convertView.findViewById(R.id.live_message);
				convertView.setTag(dataHandler);
			}else {
				dataHandler = (DataHandler) convertView.getTag();
			}
			
			String url = mLiveList.get(position).getAuthorImgurl();
			String expert_name = mLiveList.get(position).getAuthor();
			String live_time = mLiveList.get(position).getCreateTimeDate();
			// Drops the first five characters of the creation time; for example, an 11-character
			// value keeps its last 6.
			String time = live_time.substring(5,live_time.length());
			String live_type = mLiveList.get(position).getCtypeName();
			String name_id = mLiveList.get(position).getTitle();
			String live_message = mLiveList.get(position).getContent();
			int ctype = mLiveList.get(position).getCtype();
			// ctype picks the label colour. Types 3 and 6 both use yellow, but type 3 shows the
			// title whole with an empty code, whereas types 1, 2, 4, 5 and 6 split it through
			// setNameCode.
			switch (ctype) {
			case 1:
				dataHandler.liveType.setTextColor(MTConst.RED);
				setNameCode(dataHandler.stockName, dataHandler.stockId, name_id);
				break;
			case 2:
				dataHandler.liveType.setTextColor(MTConst.GREEN);
				setNameCode(dataHandler.stockName, dataHandler.stockId, name_id);
				break;
			case 3:
				dataHandler.liveType.setTextColor(MTConst.YELLOW_FOR_LIVE);
				dataHandler.stockName.setText(name_id);
				dataHandler.stockId.setText("");
				break;
			case 4:
				dataHandler.liveType.setTextColor(MTConst.GREEN);
				setNameCode(dataHandler.stockName, dataHandler.stockId, name_id);
				break;
			case 5:
				dataHandler.liveType.setTextColor(MTConst.RED);
				setNameCode(dataHandler.stockName, dataHandler.stockId, name_id);
				break;
			case 6:
				dataHandler.liveType.setTextColor(MTConst.YELLOW_FOR_LIVE);
				setNameCode(dataHandler.stockName, dataHandler.stockId, name_id);
			default:
				break;
			}
			
			int authorCode = mLiveList.get(position).getAuthorCode();
			// Author codes 1 to 4 use the drawables preloaded in setupViews. Any other code loads
			// the image from the post's URL through the host activity.
			switch (authorCode) {
			case 1:
				dataHandler.expertImageView.setBackgroundDrawable(EXPERT_IMAGE_WANG);
				break;
			case 2:
				dataHandler.expertImageView.setBackgroundDrawable(EXPERT_IMAGE_ZHU);
				break;
			case 3:
				dataHandler.expertImageView.setBackgroundDrawable(EXPERT_IMAGE_CHEN);
				break;
			case 4:
				dataHandler.expertImageView.setBackgroundDrawable(EXPERT_IMAGE_LIU);
				break;
			default:
				((MTActivity)mSelf).setViewImage(dataHandler.expertImageView, url);
				break;
			}
			dataHandler.expertName.setText(expert_name);
			dataHandler.liveTime.setText(time);
			dataHandler.liveType.setText(live_type);
			dataHandler.liveMessage.setText(live_message);
			return convertView;
		}
		
		private class DataHandler{
			public ImageView expertImageView;
			public TextView expertName;
			public TextView liveTime;
			public TextView liveType;
			public TextView stockName;
			public TextView stockId;
			public TextView liveMessage;
		}
		
	}
}
