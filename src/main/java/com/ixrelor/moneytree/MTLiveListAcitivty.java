/*
 * Shows a paged list of live posts and opens the tapped one in the detail screen. Each load goes
 * through initData, which calls LiveAPI.getLiveList. The reply arrives in onResponse, which stores
 * the parsed result in mDataModel and posts UPDATE_UI to UIHandler. The handler then replaces or
 * appends to mLiveList and tells NewsListAdapter to redraw. onResume and the refresh button reset
 * mLastTime to null for a fresh first page, while the adapter's trailing "more" row sets it to the
 * last item's create time so the next reply is appended.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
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

import com.ixrelor.moneytree.api.LiveAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.Live;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.view.RefreshLoadingBtn;

import java.util.List;

public class MTLiveListAcitivty extends MTActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	
	private final String TAG = "MTLiveListAcitivty";
	private TextView mNameTextView;
	private RefreshLoadingBtn mRefreshBtn;
	private ImageView mBackBtn;
	private ListView mLiveListView;
	private BaseAdapter mNewsListAdapter;
	/**
	 * Null means the next reply replaces mLiveList, and non-null means the reply is appended. The
	 * "more" row sets it from the last item's create time, and it is passed to getLiveList as the
	 * last argument.
	 */
	private Long mLastTime;
	private String mUserToken;

	/**
	 * UIHandler writes this list, and NewsListAdapter and onItemClick read it. It stays null until
	 * the first successful load, so getCount reports zero rows until then.
	 */
	private List<Live> mLiveList;
	private MTDataModel mDataModel;
	private LiveAPI mLiveAPI;

	private Handler mUIHandler;
	private String mName;
	
	//UI_UPDATE消息
    public final int UPDATE_UI = 1;
    /**
     * Bundled portraits used for author codes 1 to 4 in getView; they are loaded once in
     * setupViews and shared by every row.
     */
    private Drawable EXPERT_IMAGE_WANG,EXPERT_IMAGE_ZHU,EXPERT_IMAGE_CHEN,EXPERT_IMAGE_LIU;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_list_page);
        setLoadingDialog();
        mName = getIntent().getStringExtra("NAME");
        setupViews();
    }
	
	/**
     * INITIALIZE VIEW 
     */
	private void setupViews() {
		mLiveAPI = new LiveAPI();
		mUIHandler = new UIHandler();
		mUserToken = MTUserInfoManager.getInstance(this).getAuthToken();
		EXPERT_IMAGE_WANG = getResources().getDrawable(R.drawable.expert_wang);
		EXPERT_IMAGE_ZHU = getResources().getDrawable(R.drawable.expert_zhu);
		EXPERT_IMAGE_CHEN = getResources().getDrawable(R.drawable.expert_chen);
		EXPERT_IMAGE_LIU = getResources().getDrawable(R.drawable.expert_liu);
		//find views
		mBackBtn = (ImageView) findViewById(R.id.btn_back);
		mRefreshBtn = (RefreshLoadingBtn) findViewById(R.id.btn_refresh);
		//set listener
		mBackBtn.setOnClickListener(this);
		mRefreshBtn.setOnClickListener(this);
		mNameTextView = (TextView) findViewById(R.id.name);
		mNameTextView.setText(mName);
		mLiveListView = (ListView) findViewById(R.id.live_list);
		mNewsListAdapter = new NewsListAdapter(this);
		mLiveListView.setAdapter(mNewsListAdapter);
		mLiveListView.setOnItemClickListener(this);
	}
	
	/**
     * INITIALIZE DATA 
     */
	private void initData() {
		// The dialog is dismissed at the start of onResponse, whether or not the reply succeeds.
		showLoadingDialog();
		mLiveAPI.getLiveList(MTLiveListAcitivty.this, mUserToken, 60, 
				null, null, 20, mLastTime);
	}
	
	protected void onResume() {
    	super.onResume();
    	// Resetting to null makes the reply replace the list, so each return to this screen
    	// reloads it from the first page.
    	mLastTime = null;
    	initData();
    }
	
	private void setNameCode(TextView NameTextView,TextView CodeTextView, String name_code){
		// Splits on single spaces. With three or more parts the third becomes the name and the
		// first the code, so "A1 x B2" gives name "B2" and code "A1". With fewer parts the whole
		// string becomes the name and the code is cleared.
		String[] str = name_code.split(" ");
		if(str.length > 2){
			NameTextView.setText(str[2]);
			CodeTextView.setText(str[0]);
		} else {
			NameTextView.setText(name_code);
			CodeTextView.setText("");
		}
		
	}
	@Override
	public void onResponse(Object response, String requestId, boolean success) {
		// Runs before any check so the dialog closes on every reply, including a null one.
		dismissLoadingDialog();
		try {
            if (response == null) {
                throw new MTException(16777215);
            }
            String json = (String) response;
            MTLog.d("MTLiveListAcitivtyresponse", "json=" + json);
            // Only replies whose request id contains "LiveList" are handled; others are ignored.
            if (requestId.contains("LiveList")) {
            	MTBaseModel baseModel = FastJSONParser.getBean(json, MTBaseModel.class);
				if (baseModel != null) {
					String code = baseModel.getCode();
					// Code "200" is success, "990502" goes to setTokenInvalid, and any other code
					// shows the server's message. The code must be non-null here.
					if (code.equals("200")) {
						mDataModel = baseModel.getResult();
						if (mDataModel != null) {
							// The list changes only through UIHandler; a null result leaves the
							// list as it was.
							mUIHandler.sendEmptyMessage(UPDATE_UI);
						}
					} else if (code.equals("990502")) {
						setTokenInvalid(MTLiveListAcitivty.this);
					}else {
						Toast.makeText(MTLiveListAcitivty.this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}  
        } catch (MTException e) {
            // No code has a case, so a failed reply leaves the list unchanged and shows no
            // message.
            int code = e.getCode();
            switch (code) {
            default:
                break;
            }
        }
		
	}

	@Override
	public boolean isDisable() {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position equal to the list size is the "more" footer row, which handles its own
		// click in getView, so it opens nothing here.
		if (position >= mLiveList.size()) {
			return;
		}
		Long newsId = mLiveList.get(position).getId();
		String newsIssueTime = mLiveList.get(position).getCreateTimeDate();
		String expertName = mLiveList.get(position).getAuthor();
		String imageUrl = mLiveList.get(position).getAuthorImgurl();
		// These four extras are read back by MTLiveMessageDetailActivity.getIntentData, which also
		// fetches the post again by the id.
		Intent intent = new Intent(MTLiveListAcitivty.this, MTLiveMessageDetailActivity.class);
		intent.putExtra("LIVE_ID", newsId);
		intent.putExtra("LIVE_ISSUE_TIME", newsIssueTime);
		intent.putExtra("LIVE_EXPERT_NAME", expertName);
		intent.putExtra("LIVE_IMAGE_URL", imageUrl);
		startActivity(intent);
		overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_refresh:
			// As in onResume, a null cursor makes the reply replace the list with the first page.
			mLastTime = null;
			initData();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 准备数据
	 */
	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case UPDATE_UI:
                // mDataModel was set by onResponse before this message was sent.
                List<Live> liveList = mDataModel.getLiveList();
                //保存数据到list中并更新Adapter
                if(mLiveList == null || mLastTime == null) {
                	mLiveList = liveList;
                } else if(liveList != null && liveList.size() > 0){
                	for(int i = 0;i < liveList.size();i++)
                	{
                		Live live = liveList.get(i);
                		mLiveList.add(live);
                	}
                }
                mNewsListAdapter.notifyDataSetChanged();
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    }
	
	/**
	 * 为ListView定制的adpater
	 */
	@SuppressLint("InflateParams") 
	class NewsListAdapter extends BaseAdapter {
		
		private Context mContext;
		private LayoutInflater mInflater;

		public NewsListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			int itemCount = 0;
			if( mLiveList != null && mLiveList.size() > 0) {
				int s = mLiveList.size();
				// A size that is a positive multiple of 20 adds one extra row for the "more"
				// button. For example, 40 items give 41 rows and 35 items give 35.
				if(s >= 20 && s % 20 == 0) {
					itemCount = mLiveList.size() + 1;
				} else {
					itemCount = mLiveList.size();
				}
				
			}
			return itemCount;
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
			// Rows are recycled. A new row inflates the layout and caches its child views in a
			// DataHandler tag, and a reused row reads them back, so each field below must be set
			// again for every position.
			if (convertView == null) {
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(R.layout.spots_detail_main_spot_live_item, null);

				dataHandler.liveItem = convertView.findViewById(R.id.live_item);
				dataHandler.expertHeadPortrait = (ImageView) convertView
						.findViewById(R.id.expert_head_portrait);
				dataHandler.expertName = (TextView) convertView
						.findViewById(R.id.expert_name);
				dataHandler.time = (TextView) convertView
						.findViewById(R.id.time);
				dataHandler.viewPoint = (TextView) convertView
						.findViewById(R.id.viewpoint);
				dataHandler.stockName = (TextView) convertView
						.findViewById(R.id.live_stock_name);
				dataHandler.stockId = (TextView) convertView
						.findViewById(R.id.live_stock_id);
				dataHandler.liveBody = (TextView) convertView
						.findViewById(R.id.live_body);
				dataHandler.moreButton = (TextView) convertView
						.findViewById(R.id.more);
				convertView.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) convertView.getTag();
			}
			// Positions below the size are posts; the one extra position from getCount is the
			// "more" row.
			if (position < mLiveList.size()) {
				dataHandler.liveItem.setVisibility(View.VISIBLE);
				dataHandler.moreButton.setVisibility(View.GONE);
				String headPortrait = mLiveList.get(position).getAuthorImgurl();
				String name = mLiveList.get(position).getAuthor();
				String time = mLiveList.get(position).getCreateTimeDate();
				// Drops the first five characters of the create-time string for display;
				// onItemClick passes the full string on.
				time = time.substring(5, time.length());
				String viewPoint = mLiveList.get(position).getCtypeName();
				String content = mLiveList.get(position).getTitle();
				String liveBody = mLiveList.get(position).getContent();
				int expertTypeImage = mLiveList.get(position).getAuthorCode();
				// Author codes 1 to 4 use the bundled portraits; any other code loads headPortrait
				// through setViewImage.
				switch(expertTypeImage){
				case 1:
					dataHandler.expertHeadPortrait.setBackgroundDrawable(EXPERT_IMAGE_WANG);
					break;
				case 2:
					dataHandler.expertHeadPortrait.setBackgroundDrawable(EXPERT_IMAGE_ZHU);
					break;
				case 3:
					dataHandler.expertHeadPortrait.setBackgroundDrawable(EXPERT_IMAGE_CHEN);
					break;
				case 4:
					dataHandler.expertHeadPortrait.setBackgroundDrawable(EXPERT_IMAGE_LIU);
					break;
				default:
					setViewImage(dataHandler.expertHeadPortrait, headPortrait);
					break;
				}
				int childType = mLiveList.get(position).getCtype();
				// The ctype picks the colour of the viewpoint label. Type 3 shows the title whole
				// with no code, and types 1, 2, 4, 5 and 6 split it via setNameCode. Any other
				// value leaves the colour and stock fields as the recycled row last had them.
				switch(childType){
				case 1:
					dataHandler.viewPoint.setTextColor(MTConst.RED);
					setNameCode(dataHandler.stockName,dataHandler.stockId,content);
					break;
				case 2:
					dataHandler.viewPoint.setTextColor(MTConst.GREEN);
					setNameCode(dataHandler.stockName,dataHandler.stockId,content);
					break;
				case 3:
					dataHandler.viewPoint.setTextColor(MTConst.YELLOW_FOR_LIVE);
					dataHandler.stockName.setText(content);
					dataHandler.stockId.setText("");
					break;
				case 4:
					dataHandler.viewPoint.setTextColor(MTConst.GREEN);
					setNameCode(dataHandler.stockName,dataHandler.stockId,content);
					break;
				case 5:
					dataHandler.viewPoint.setTextColor(MTConst.RED);
					setNameCode(dataHandler.stockName,dataHandler.stockId,content);
					break;
				case 6:
					dataHandler.viewPoint.setTextColor(MTConst.YELLOW_FOR_LIVE);
					setNameCode(dataHandler.stockName,dataHandler.stockId,content);
					break;
				default:
					break;
				}
				dataHandler.expertName.setText(name);
				dataHandler.time.setText(time);
				dataHandler.viewPoint.setText(viewPoint);
				dataHandler.liveBody.setText(liveBody);
			} else {
				dataHandler.liveItem.setVisibility(View.GONE);
				dataHandler.moreButton.setVisibility(View.VISIBLE);
				// A new listener is set each time this row is bound, replacing any earlier one.
				dataHandler.moreButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Using the last item's create time as the cursor makes UIHandler append
						// the reply instead of replacing the list.
						mLastTime = mLiveList.get(mLiveList.size()-1).getCreatetime();
						initData();
					}
				});
			}
			return convertView;
		}

		/**
		 * Caches a row's child views as the row's tag, so findViewById runs only when a row is
		 * first inflated.
		 */
		private class DataHandler {
			public View liveItem;
			public ImageView expertHeadPortrait;
			public TextView expertName;
			public TextView time;
			public TextView viewPoint;
			public TextView stockName;
			public TextView stockId;
			public TextView liveBody;
			public TextView moreButton;
		}

	}
}
