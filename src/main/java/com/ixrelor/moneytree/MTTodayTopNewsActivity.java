/*
 * Shows today's top news as an expandable list of five groups, each listing up to five items, with
 * buttons to go back, refresh, and expand or collapse every group. initData requests the news
 * list, and onResponse parses the reply into mDataModel. onResponse then posts UPDATE_UI to
 * UIHandler, which picks the five lists out of the result map and refreshes the adapter. The
 * adapter and the click handlers look up a group's list by comparing the position against the
 * group index fields, so the order set in setupViews applies everywhere. The expand button's state
 * is kept by mNeedPackUp and mCount, which the group expand and collapse listeners update.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.api.NewsAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.view.RefreshLoadingBtn;

import java.util.List;
import java.util.Map;

public class MTTodayTopNewsActivity extends MTActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener {
	private final String TAG = "MTTodayTopNewsActivity";

	/**
	 * What value sent to mUIHandler after a successful news reply so the lists are rebuilt on the
	 * handler's thread.
	 */
	public static final int UPDATE_UI = 1;
    private NewsAPI mNewsAPI;
    private MTDataModel mDataModel;

    private ImageView mBtnBack;
	private ImageView mBtnChangeExpanable;
	private RefreshLoadingBtn mBtnRefresh;
	
	private ExpandableListView mTodayTopNewsListView;
	private BaseExpandableListAdapter mTodayTopNewsListAdapter;
	/**
	 * Group indexes below are fields, not constants, because setupViews can swap the first three
	 * according to the launching intent.
	 */
	private int NEWS_TYPE_GROUP_COUNT = 5;
	private int STOCK_NEWS = 0;
	private int SPOT_NEWS  = 1;
	private int FUTURE_NEWS = 2;
	private int ORIGINAL_ARTICAL = 3;
	private int VIDEO_INTERPRETATION = 4;
	/**
	 * Group titles come in two forms: the "+" form is shown while a group is collapsed and the "-"
	 * form while it is expanded.
	 */
	private final String GROUP_STOCK_NEWS_CLOSE = "股票新闻+";
	private final String GROUP_SPOT_NEWS_CLOSE = "现货新闻+";
	private final String GROUP_FUTURE_NEWS_CLOSE = "期货新闻+";
	private final String GROUP_ORIGINAL_ARTICAL_CLOSE = "原创文章+";
	private final String GROUP_VIDEO_INTERPRETATION_CLOSE = "视频解读+";
	private final String GROUP_STOCK_NEWS_OPEN = "股票新闻-";
	private final String GROUP_SPOT_NEWS_OPEN = "现货新闻-";
	private final String GROUP_FUTURE_NEWS_OPEN = "期货新闻-";
	private final String GROUP_ORIGINAL_ARTICAL_OPEN = "原创文章-";
	private final String GROUP_VIDEO_INTERPRETATION_OPEN = "视频解读-";
	
	/**
	 * True when the expand button should collapse the groups on its next press; its icon is
	 * switched along with this flag.
	 */
	private boolean mNeedPackUp;
	/**
	 * Only the first successful load expands every group automatically; later refreshes keep
	 * whatever the user left open.
	 */
	private boolean mIsFirstLoad;
	
	private Handler mUIHandler;
	
	private Map<String, List<NewsBean>> allNewsList;
	private List<NewsBean> mStocksNewsList;
	private List<NewsBean> mSpotNewsList;
	private List<NewsBean> mFutureNewsList;
	private List<NewsBean> mOriginalArticalList;
	private List<NewsBean> mVideoInterpretationList;

	/**
	 * Number of groups currently expanded, clamped to 0..NEWS_TYPE_GROUP_COUNT by the expand and
	 * collapse listeners.
	 */
	private Integer mCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.today_top_news);
		// Views, listeners and the adapter must exist before initData runs, since the reply fills
		// the adapter's lists and drives the list view.
		this.setupViews();
		this.initData();
	}

	private void setupViews() {
		// Built in onCreate on the main thread with the no-argument constructor, so its messages
		// are handled on that thread.
		mUIHandler = new UIHandler();
		mNewsAPI = new NewsAPI();
		
		Intent extra = getIntent();
		if (extra != null) {
            //0-股票新闻，1-现货新闻，2-期货新闻
			int topType = extra.getIntExtra("NEWS_TYPE", 0);
			// Moves the requested news type to the top of the list. For NEWS_TYPE 2, futures
			// become group 0, stocks group 1 and spot group 2; original articles and videos stay
			// at 3 and 4. Any other value keeps the default order.
			switch (topType) {
			case 0:
				STOCK_NEWS = 0;
				SPOT_NEWS = 1;
				FUTURE_NEWS = 2;
				break;
			case 1:
				STOCK_NEWS = 1;
				SPOT_NEWS = 0;
				FUTURE_NEWS = 2;
				break;
			case 2:
				STOCK_NEWS = 1;
				SPOT_NEWS = 2;
				FUTURE_NEWS = 0;
				break;

			default:
				break;
			}
		}
		
		mBtnBack = (ImageView)findViewById(R.id.btn_back);
		mBtnChangeExpanable = (ImageView)findViewById(R.id.change_expandable);
		mBtnRefresh = (RefreshLoadingBtn)findViewById(R.id.refresh);
		
		mBtnBack.setOnClickListener(this);
		mBtnChangeExpanable.setOnClickListener(this);
		mBtnRefresh.setOnClickListener(this);
		
		mTodayTopNewsListView = (ExpandableListView)findViewById(R.id.today_top_news_list);
		mTodayTopNewsListAdapter = new TodayTopNewsListAdapter(this);
		mTodayTopNewsListView.setAdapter(mTodayTopNewsListAdapter);
		mTodayTopNewsListView.setOnChildClickListener(this);
		mTodayTopNewsListView.setOnGroupExpandListener(this);
		mTodayTopNewsListView.setOnGroupCollapseListener(this);
		
		// The list starts with nothing expanded, so the button first offers to expand and the
		// counter starts at zero.
		mNeedPackUp = false;
		mIsFirstLoad = true;
		mCount = 0;
	}
	
	private void initData() {
		// The loading dialog stays up until onResponse dismisses it. That happens first in
		// onResponse, so it is dismissed whatever the reply holds.
		this.showLoadingDialog();
		// Every filter argument is null. The reply is handled in onResponse, which only parses
		// task ids containing "NewsList".
		mNewsAPI.getNewsList(this, null, null, null, null, null, null, null, null);
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		NewsBean news = null;//新闻存放的的Bean
		// Maps the clicked group to its list through the possibly reordered index fields, so child
		// rows and detail pages stay matched.
		if(groupPosition == STOCK_NEWS){
			news = mStocksNewsList.get(childPosition);
		}else if(groupPosition == SPOT_NEWS){
			news = mSpotNewsList.get(childPosition);
		}else if(groupPosition == FUTURE_NEWS){
			news = mFutureNewsList.get(childPosition);
		}else if(groupPosition == ORIGINAL_ARTICAL){
			news = mOriginalArticalList.get(childPosition);
		}else if(groupPosition == VIDEO_INTERPRETATION){
			news = mVideoInterpretationList.get(childPosition);
		}
		
		String newsId = news.getNewsID();
		Long newsIssueTime = news.getIssueTime();
		String newsTitle = news.getTitle();
		String newsSource = news.getSource();
		
		String pageUrl = news.getPageURL();
		
		// The detail screen receives the news id, issue time, source, title and page URL as
		// separate extras.
		Intent intent = new Intent(this, MTNewsDetailActivity.class);
		
		intent.putExtra("NEWS_ID", newsId);
		intent.putExtra("NEWS_ISSUE_TIME", newsIssueTime);
		intent.putExtra("NEWS_SOURCE", newsSource);
		intent.putExtra("NEWS_TITLE", newsTitle);
		intent.putExtra("NEWS_NEWS_URL", pageUrl);
		
		startActivity(intent);
		this.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
		// Returning false leaves the click unconsumed, so the list view's default child-click
		// handling still runs.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				this.finish();
				break;
			case R.id.change_expandable:
				// The collapse branch clears the flag itself. The expand branch relies on
				// onGroupExpand, called as each group opens, to set mNeedPackUp and raise mCount.
				if (mNeedPackUp) {
					//收起
					for (int i = 0; i < NEWS_TYPE_GROUP_COUNT; i++) {
						mTodayTopNewsListView.collapseGroup(i);
					}
					mNeedPackUp = false;
					mBtnChangeExpanable.setImageResource(R.drawable.btn_expanable);
				} else {
					//展开
					for (int i = 0; i < NEWS_TYPE_GROUP_COUNT; i++) {
						mTodayTopNewsListView.expandGroup(i);
					}
					mBtnChangeExpanable.setImageResource(R.drawable.expandable_pressed);
				}
				break;
			case R.id.refresh:
				// Refresh repeats the initial request and shows the loading dialog again. Since
				// mIsFirstLoad is already false, the groups' expanded state is left alone.
				this.initData();
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onResponse(Object response, String taskId, boolean rawData) {
		super.onResponse(response, taskId, rawData);
		
		this.dismissLoadingDialog();

		try{
	        if (response == null) {
	        	throw new MTException(16777215);
	        }
	        
	        // The reply is treated as a JSON string and logged in full before parsing.
	        String json = (String)response;
	        MTLog.d("MTTodayTopNewsActivityresponse", "json=" + json);
	        if (taskId.contains("NewsList")) {
	            //解析新闻数据
				MTBaseModel baseModel = FastJSONParser.getBean(json, MTBaseModel.class);
				if(baseModel != null){
					// Only code "200" with a non-null result updates the screen; any other code
					// shows the server's message as a toast, and an unparsable reply is ignored.
					if(baseModel.getCode().equals("200")){
						mDataModel = baseModel.getResult();
						if(mDataModel == null){
							return;
						}
						// The view work is handed to UIHandler rather than done here, so the lists
						// and adapter are only changed by the handler's thread.
						mUIHandler.sendEmptyMessage(UPDATE_UI);
					}else{//错误处理
						Toast.makeText(this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
	        }
	    }catch(MTException e){
	        int code = e.getCode();
	        switch(code) {
	        }
	    }
	}
	
	@Override
	public boolean isDisable() {
		return false;
	}
	
	@Override
	public void finish() {
		super.finish();
		// Overridden so every exit, whether through the back button or the back key, plays the
		// slide-back animation.
		this.overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the first key-down of a held back key finishes the screen and resets
	    // MTConst.ISCLICK. Repeat events fall through to the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	    	MTConst.ISCLICK = false;
	        finish();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@SuppressLint("HandlerLeak")
    public class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI:
				// If the result map is null, the lists from the previous load are kept and only
				// the adapter is refreshed.
				allNewsList = mDataModel.getAllNewsList();
				
				if(allNewsList != null){
					// Each map key fills one group's list; a missing key leaves that list null,
					// and the adapter then shows the group with no children.
					mStocksNewsList = allNewsList.get("ywlist");
					mSpotNewsList = allNewsList.get("xhlist");
					mFutureNewsList = allNewsList.get("qhlist");
					mOriginalArticalList = allNewsList.get("ycwzlist");
					mVideoInterpretationList = allNewsList.get("spjdlist");					
				}
				
				mTodayTopNewsListAdapter.notifyDataSetChanged();
				
				// On the first load, every group is expanded and the button is set to collapse.
				// The expand listener calls push mCount up to the group count.
				if (mIsFirstLoad) {
					mNeedPackUp = true;
					mIsFirstLoad = false;
					for (int i = 0; i < NEWS_TYPE_GROUP_COUNT; i++) {
						mTodayTopNewsListView.expandGroup(i);
					}
					mBtnChangeExpanable.setImageResource(R.drawable.expandable_pressed);
				}
				break;

			default:
				break;
			}
            super.handleMessage(msg);
        }
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		mNeedPackUp = true;
		if (mCount < NEWS_TYPE_GROUP_COUNT) {
			mCount++;
		}
		mBtnChangeExpanable.setImageResource(R.drawable.expandable_pressed);
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		// Example: with all five groups open mCount is 5; closing one leaves 4 and the button
		// still collapses. Closing the last brings it to 0, which resets the flag and icon. The
		// lower clamp keeps extra collapse calls from going negative.
		if (mCount > 0) {
			mCount--;
		}
		if (mCount <=0) {
			mNeedPackUp = false;
			mBtnChangeExpanable.setImageResource(R.drawable.btn_expanable);
		}
	}
	

	
	@SuppressLint("InflateParams") 
	class TodayTopNewsListAdapter extends BaseExpandableListAdapter {
		private LayoutInflater mInflater;
		private Context mContext;
		
		public TodayTopNewsListAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(c);
		}
		
		@Override
		public int getGroupCount() {
			return NEWS_TYPE_GROUP_COUNT;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each group shows at most five children: a list of 12 items gives 5, a list of 3
			// gives 3, and a null list gives 0. The full list is opened from the group's more
			// icon.
			if (groupPosition == STOCK_NEWS) {
				if (mStocksNewsList == null) {
					return 0;
				}
				return mStocksNewsList.size() > 5 ? 5 : mStocksNewsList.size();
			} else if (groupPosition == SPOT_NEWS) {
				if (mSpotNewsList == null) {
					return 0;
				}
				return mSpotNewsList.size() > 5 ? 5 : mSpotNewsList.size();
			} else if (groupPosition == FUTURE_NEWS) {
				if (mFutureNewsList == null) {
					return 0;
				}
				return mFutureNewsList.size() > 5 ? 5 : mFutureNewsList.size();
			} else if (groupPosition == ORIGINAL_ARTICAL) {
				if (mOriginalArticalList == null) {
					return 0;
				}
				return mOriginalArticalList.size() > 5 ? 5 : mOriginalArticalList.size();
			} else if (groupPosition == VIDEO_INTERPRETATION) {
				if (mVideoInterpretationList == null) {
					return 0;
				}
				return mVideoInterpretationList.size() > 5 ? 5 : mVideoInterpretationList.size();
			}
			return 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,	View convertView, ViewGroup parent) {
			GroupHandler dataHandler;
			
			// A new row is inflated only when the list offers no recycled view; otherwise the
			// holder saved in its tag is reused.
			if (convertView == null) {
				dataHandler = new GroupHandler();
				
				convertView = mInflater.inflate(R.layout.stock_quotes_expandable_group, null);
				
				dataHandler.groupArea = convertView.findViewById(R.id.group_area);
				dataHandler.groupTitle = (TextView)convertView.findViewById(R.id.group_title);
				dataHandler.stockMore = (ImageView)convertView.findViewById(R.id.stock_more);
				
				convertView.setTag(dataHandler);
				
			} else {
				dataHandler = (GroupHandler)convertView.getTag();
			}
			
			// The more icon is visible only when the group is expanded and its list has items. It
			// is set on every bind because recycled rows keep their old visibility.
			if (groupPosition == STOCK_NEWS) {
				dataHandler.groupTitle.setText(isExpanded ? GROUP_STOCK_NEWS_OPEN : GROUP_STOCK_NEWS_CLOSE);
				if(mStocksNewsList == null || mStocksNewsList.size() <=0){
					dataHandler.stockMore.setVisibility(View.INVISIBLE);
				}else{
					dataHandler.stockMore.setVisibility(isExpanded ? View.VISIBLE : View.INVISIBLE);
				}
			}else if (groupPosition == SPOT_NEWS) {
				dataHandler.groupTitle.setText(isExpanded ? GROUP_SPOT_NEWS_OPEN : GROUP_SPOT_NEWS_CLOSE);
				if(mSpotNewsList == null || mSpotNewsList.size() <=0){
					dataHandler.stockMore.setVisibility(View.INVISIBLE);
				}else{
					dataHandler.stockMore.setVisibility(isExpanded ? View.VISIBLE : View.INVISIBLE);
				}
			}else if (groupPosition == FUTURE_NEWS) {
				dataHandler.groupTitle.setText(isExpanded ? GROUP_FUTURE_NEWS_OPEN : GROUP_FUTURE_NEWS_CLOSE);
				if(mFutureNewsList == null || mFutureNewsList.size() <=0){
					dataHandler.stockMore.setVisibility(View.INVISIBLE);
				}else{
					dataHandler.stockMore.setVisibility(isExpanded ? View.VISIBLE : View.INVISIBLE);
				}
			} else if (groupPosition == ORIGINAL_ARTICAL) {
				dataHandler.groupTitle.setText(isExpanded ? GROUP_ORIGINAL_ARTICAL_OPEN : GROUP_ORIGINAL_ARTICAL_CLOSE);
				if(mOriginalArticalList == null || mOriginalArticalList.size() <=0){
					dataHandler.stockMore.setVisibility(View.INVISIBLE);
				}else{
					dataHandler.stockMore.setVisibility(isExpanded ? View.VISIBLE : View.INVISIBLE);
				}
			} else if (groupPosition == VIDEO_INTERPRETATION) {
				dataHandler.groupTitle.setText(isExpanded ? GROUP_VIDEO_INTERPRETATION_OPEN : GROUP_VIDEO_INTERPRETATION_CLOSE);
				if(mVideoInterpretationList == null || mVideoInterpretationList.size() <=0){
					dataHandler.stockMore.setVisibility(View.INVISIBLE);
				}else{
					dataHandler.stockMore.setVisibility(isExpanded ? View.VISIBLE : View.INVISIBLE);
				}
			}
			
			// The group index is stored on the icon so the click handler reads the right group
			// even after the row is recycled for another group.
			dataHandler.stockMore.setTag(groupPosition);
			dataHandler.stockMore.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					MTLog.d(TAG, "groupMore onclick" + v.getTag());
					int position = (Integer) v.getTag();
					
					Intent intent = new Intent(MTTodayTopNewsActivity.this, MTTodayTopAssignNewsActivity.class);
					//使用点击记录工具
					if (position == STOCK_NEWS) {
						MTTouchHistoryUtil.getInstance(MTTodayTopNewsActivity.this).saveTouchEvent(Integer.valueOf(1001), "stockNewsList");
	                    intent.putExtra("NEWS_TYUPE_ID", 0);
					}else if (position == SPOT_NEWS) {
						MTTouchHistoryUtil.getInstance(MTTodayTopNewsActivity.this).saveTouchEvent(Integer.valueOf(1001), "spotNewsList");
	                    intent.putExtra("NEWS_TYUPE_ID", 48);
					}else if (position == FUTURE_NEWS) {
						MTTouchHistoryUtil.getInstance(MTTodayTopNewsActivity.this).saveTouchEvent(Integer.valueOf(1001), "futureNewsList");
	                    intent.putExtra("NEWS_TYUPE_ID", 49);
					}else if (position == ORIGINAL_ARTICAL) {
	                    intent.putExtra("NEWS_TYUPE_ID", 12);
					}else if (position == VIDEO_INTERPRETATION) {
	                    intent.putExtra("NEWS_TYUPE_ID", 3);
					}
					
					startActivity(intent);
					overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
				}
			});
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			DataHandler dataHandler;
			if (convertView == null) {
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(R.layout.today_top_news_child_item, null);

				dataHandler.newsTitle = (TextView)convertView.findViewById(R.id.news_title);
				dataHandler.newsBody = (TextView)convertView.findViewById(R.id.news_body);
				dataHandler.day = (TextView)convertView.findViewById(R.id.news_day);
				dataHandler.time = (TextView)convertView.findViewById(R.id.news_time);
				dataHandler.source = (TextView)convertView.findViewById(R.id.news_source);
				
				convertView.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler)convertView.getTag();
			}
			// childPosition is always below five because getChildrenCount caps each group, so it
			// indexes the start of the list.
			NewsBean news = null;
			if (groupPosition == STOCK_NEWS) {
				news = mStocksNewsList.get(childPosition);
			} else if (groupPosition == SPOT_NEWS) {
				news = mSpotNewsList.get(childPosition);
			} else if (groupPosition == FUTURE_NEWS) {
				news = mFutureNewsList.get(childPosition);
			} else if (groupPosition == ORIGINAL_ARTICAL) {
				news = mOriginalArticalList.get(childPosition);
			} else if (groupPosition == VIDEO_INTERPRETATION) {
				news = mVideoInterpretationList.get(childPosition);
			}
			// Fills title, issue day and time, body and source. Recycled rows whose news is null
			// keep their previous text.
			if(news != null){
				dataHandler.newsTitle.setText(news.getTitle());
				
		        //设置日期和当前时间
				setDayAndCurrentTime(dataHandler.day, dataHandler.time, news.getIssueTime());
		        
				dataHandler.newsBody.setText(news.getContent());
				dataHandler.source.setText(news.getSource());
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
		/**
		 * Holds the child row's text views so getChildView can skip findViewById when reusing a
		 * row.
		 */
		private class DataHandler {
			public TextView newsTitle;
			public TextView newsBody;
			public TextView day;
			public TextView time;
			public TextView source;
		}
		
		/**
		 * Holds the group row's views; groupArea is looked up but not used by this adapter.
		 */
		private class GroupHandler {
			public View groupArea;
			public TextView groupTitle;
			public ImageView stockMore;
		}
	}
}
