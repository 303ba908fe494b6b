/*
 * Shows the recommendation list: the layout is inflated once, and its ListView is backed by an
 * inner adapter that always reports 22 rows. Each row is inflated from an item layout, and its
 * image and two text views are cached in a holder stored in the view's tag. getView sets no text
 * or image, so each row shows what the item layout itself defines.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.R;

/**
 * 【推荐】界面
 * 
 */
public class MTMyMoreRecommendFragment extends MTBaseFragment implements
		View.OnClickListener {
	private Activity mSelf;

	// 控件
	private View mContentView;
	private ListView mListView;
	private BaseAdapter mAdapter;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mContentView == null) {
			mSelf = getActivity();
			mContentView = inflater.inflate(R.layout.my_more_recommend_fragment,
					null);
			setupViews();
		} else {
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	private void setupViews() {
		mListView = (ListView) mContentView.findViewById(R.id.recommend_list);
		mAdapter = new RecommendListAdapter(mSelf);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@SuppressLint("InflateParams")
	class RecommendListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		public RecommendListAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			// The row count is fixed at 22 and does not depend on any data.
			return 22;
		}

		@Override
		public Object getItem(int position) {
			// There are no item objects, and every row reports ID 0.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataHandler dataHandler;
			// A new row is inflated only when the list offers no recycled view. Recycled rows
			// reuse the holder from their tag instead of calling findViewById again.
			if (convertView == null) {
				// 未加载时
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(
						R.layout.my_more_recommend_fragment_item, null);
				dataHandler.image = (ImageView) convertView
						.findViewById(R.id.image);
				dataHandler.name = (TextView) convertView
						.findViewById(R.id.name);
				dataHandler.time = (TextView) convertView
						.findViewById(R.id.time);
				// 保存控件对象
				convertView.setTag(dataHandler);
			} else {
				// 已经加载时
				dataHandler = (DataHandler) convertView.getTag();
			}
			return convertView;
		}

		private class DataHandler {
			public ImageView image;
			public TextView name;
			public TextView time;
		}
	}

}
