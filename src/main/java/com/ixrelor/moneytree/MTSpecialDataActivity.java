/*
 * Shows an expandable list with four fixed group headers, each listing the same in-memory list of
 * SpecialData rows. setAdapter fills that list with generated sample rows through test() before it
 * builds the adapter, because the adapter reads mList for both child counts and row contents. The
 * first group starts expanded and the group indicator is hidden. Both click listeners return
 * false, so the list keeps its default click handling.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixrelor.moneytree.bean.SpecialData;

import java.util.ArrayList;
import java.util.List;

public class MTSpecialDataActivity extends MTActivity implements
		ExpandableListView.OnChildClickListener,
		android.widget.ExpandableListView.OnGroupClickListener {

	private ExpandableListView mListView;
	private BaseExpandableListAdapter mAdapter;
	/**
	 * Shared by all four groups: child p of any group shows mList.get(p), so the groups differ
	 * only in their header text.
	 */
	private List<SpecialData> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_data_layout);

		setupViews();
	}

	private void setupViews() {
		mListView = (ExpandableListView) findViewById(R.id.list);
		setAdapter();
	}

	protected void setAdapter() {
		// Must run before the adapter is attached, because getChildrenCount and getChildView read
		// mList and would fail on a null list.
		test();
		mAdapter = new SpecialDataAdapter(this);
		mListView.setAdapter(mAdapter);
		// Called after setAdapter so group 0 exists. Its header is then drawn with the expanded
		// string variant.
		mListView.expandGroup(0);
		// 这个listview默认展开，使左边的指示器消失方法
		mListView.setGroupIndicator(null);
		mListView.setOnChildClickListener(this);
		mListView.setOnGroupClickListener(this);

	}

	public void test() {
		mList = new ArrayList<SpecialData>();
		// For i = 3 this gives id "3", name ending in "3", code "6001123" (string concatenation,
		// not addition) and score 88.88 + 3.
		for (int i = 0; i < 20; i++) {
			SpecialData sd = new SpecialData();
			sd.setId(i + "");
			sd.setName("中国电信" + i);
			sd.setCode("600112" + i);
			sd.setScore(88.88 + i);
			mList.add(sd);
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Returning false leaves child clicks unconsumed, so the list applies its default
		// handling.
		return false;
	}

	@SuppressLint("InflateParams")
	class SpecialDataAdapter extends BaseExpandableListAdapter{

		private Context mContext;
		private LayoutInflater mInflater;
		
		public SpecialDataAdapter(Context c){
			mContext=c;
			mInflater=LayoutInflater.from(c);
		}
		@Override
		public int getGroupCount() {
			// Fixed at four, matching the four cases in getGroupView. A larger count would get
			// headers with no text set.
			return 4;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Every group reports the whole list, so each expanded group shows all rows of mList.
			return mList.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			// getGroup and getChild return null and every id is 0. Views are built straight from
			// positions and mList, not from these objects.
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
			// False, consistent with every group and child id being 0.
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Both branches inflate the same header layout. A recycled view is reused as-is, and
			// only its text and tag are refreshed below.
			if (convertView==null) {
				if (groupPosition==0) {
					convertView=mInflater.inflate(R.layout.special_data_group_title, null);
				}else {
					convertView=mInflater.inflate(R.layout.special_data_group_title, null);
				}
			}
			TextView groupTitle=(TextView)convertView.findViewById(R.id.title);
			groupTitle.setTag(groupPosition);
			switch (groupPosition) {
			case 0:
				// Each group has a pair of strings: the one whose name ends in an underscore is
				// shown while the group is expanded, the other while it is collapsed.
				groupTitle.setText(isExpanded?R.string.string_score_:R.string.string_score);
				break;
			case 1:
				groupTitle.setText(isExpanded?R.string.string_score_increase_:R.string.string_score_increase);
				break;
			case 2:
				groupTitle.setText(isExpanded?R.string.string_score_depreciate_:R.string.string_score_depreciate);
				break;
			case 3:
				groupTitle.setText(isExpanded?R.string.string_hot_pint_bibcock_:R.string.string_hot_pint_bibcock);
				break;
			}
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			DataHandler dataHandler;
			// Holder pattern: a new row stores its four TextViews in a DataHandler kept as the
			// view's tag. A recycled row gets them back from the tag instead of calling
			// findViewById again.
			if (convertView==null) {
				dataHandler=new DataHandler();
				convertView=mInflater.inflate(R.layout.special_data_item, null);
				dataHandler.id=(TextView)convertView.findViewById(R.id.id);
				dataHandler.name=(TextView)convertView.findViewById(R.id.name);
				dataHandler.code=(TextView)convertView.findViewById(R.id.code);
				dataHandler.score=(TextView)convertView.findViewById(R.id.score);
				convertView.setTag(dataHandler);
			}else {
				dataHandler=(DataHandler)convertView.getTag();
			}
			dataHandler.id.setText(mList.get(childPosition).getId());
			dataHandler.name.setText(mList.get(childPosition).getName());
			dataHandler.code.setText(mList.get(childPosition).getCode());
			// The double score is turned into text by appending an empty string, since setText
			// with an int or long would be read as a resource id.
			dataHandler.score.setText(mList.get(childPosition).getScore()+"");
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Children are selectable, so taps on rows reach onChildClick.
			return true;
		}
		@Override
		public void onGroupExpanded(int groupPosition) {
			super.onGroupExpanded(groupPosition);
		}
		private class DataHandler{
			public TextView id;
			public TextView name;
			public TextView code;
			public TextView score;
		}
	};

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {

		// Returning false lets the list expand or collapse the tapped group as usual.
		return false;
	}

}
