/*
 * Builds a simulated-position screen that moves through three stages: a login panel, a guide page
 * where a position name is entered, and a stock panel with account totals, a position list and a
 * chart area. The inflated view tree is kept in a field, so later onCreateView calls reuse it
 * instead of inflating again. setupViews looks up the views, wires click listeners and creates two
 * animation helpers over the same views. onClick then drives the stage changes and the switch
 * between list and chart, while the inner adapter fills the list with rows from one layout.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.animation.ScaleToChangeAnimation;
import com.ixrelor.moneytree.animation.TurnOverViewAnimation;

public class MTPositionImitateFragment extends MTBaseFragment implements
		View.OnClickListener,AdapterView.OnItemClickListener{
	public final String TAG = MTPositionImitateFragment.class.getSimpleName();
	
	private Activity mSelf;
	private View mContentView;
	
	private View mLoginView;
	private Button mLoginButton;
	
	private View mContainerView;
	
	private View mGuideView;
	private EditText mPositionNameEditText;
	private Button mPositionStartButton;
	
	private View mStockView;
	private View mStockTileView;
	private TextView mTotalAssetsTextView;
	private TextView mExpendableTextView;
	private TextView mPastTendaysTextView;
	private Button mChartButton;
	
	private View mPositionListTotalView;
	private View mAddPositionView;
	private View mChartListTotalView;
	
	private ListView mPositionListView;
	private BaseAdapter mPostitonListAdapter;
	
	private View mChartListView;
	
	private TextView mAddButton;
	
	
	private ScaleToChangeAnimation mScaleToChangeAnimation;
	private TurnOverViewAnimation mTurnOverViewAnimation;
	
	
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated only the first time; on later calls the cached tree is passed to
		// removeFromParent before being returned, because Android rejects adding a view that still
		// has a parent to a new container.
		if (mContentView == null) {
			mSelf = getActivity();
			// A null root means the container's layout params are not applied to the root view,
			// which is why the InflateParams lint warning is suppressed.
			mContentView = inflater.inflate(R.layout.position_imitate, null);
			setupViews();
		} else {
			removeFromParent(mContentView);
		}
		
		return mContentView;
	}

	private void setupViews() {
		mLoginView = mContentView.findViewById(R.id.position_imitate_login);
		mLoginButton = (Button)mLoginView.findViewById(R.id.login_register);
		mLoginButton.setOnClickListener(this);
		
		mContainerView = mContentView.findViewById(R.id.position_imitate_container);
		mGuideView = mContentView.findViewById(R.id.position_imitate_guide_page);
		mPositionNameEditText = (EditText)mGuideView.findViewById(R.id.position_name);
		mPositionStartButton = (Button)mGuideView.findViewById(R.id.position_start);
		mPositionStartButton.setOnClickListener(this);
		mStockView = mContentView.findViewById(R.id.position_imitate_stocks);
		mStockTileView = mStockView.findViewById(R.id.position_imitate_stocks_title);
		mTotalAssetsTextView = (TextView) mStockTileView
				.findViewById(R.id.total_assets);
		mExpendableTextView = (TextView) mStockTileView
				.findViewById(R.id.expendable_fund);
		mPastTendaysTextView = (TextView) mStockTileView
				.findViewById(R.id.past_ten_days);
		mChartButton = (Button) mStockTileView.findViewById(R.id.chart_button);
		mChartButton.setOnClickListener(this);
		// The chart button starts non-clickable and is only enabled in the add_position branch of
		// onClick, so the list/chart toggle cannot run before the position list has been shown.
		mChartButton.setClickable(false);
		
		mPositionListTotalView = mStockView
				.findViewById(R.id.position_imitate_stocks_list);
		mPositionListView = (ListView) mPositionListTotalView.findViewById(R.id.position_imitate_list);
		mPostitonListAdapter = new PostitonListAdapter(mSelf);
		mPositionListView.setAdapter(mPostitonListAdapter);
		mPositionListView.setOnItemClickListener(this);
		
		mChartListTotalView = mStockView.findViewById(R.id.position_imitate_chart_list);
		
		mAddPositionView = mStockView
				.findViewById(R.id.position_imitate_stocks_add);
		mAddButton = (TextView)mAddPositionView.findViewById(R.id.add_position);
		mAddButton.setOnClickListener(this);
		
		mChartListView = mStockView.findViewById(R.id.chart_list_view_area);
		
		// This helper receives the container, the login view and the guide view, and its
		// showContent is called when the login_register button is tapped.
		mTurnOverViewAnimation = new TurnOverViewAnimation(mContainerView, mLoginView, mGuideView);
		// This helper works on the chart area, the chart list and the position list; onClick calls
		// gotoScaleView1 or gotoScaleView2 depending on which of them is visible.
		mScaleToChangeAnimation = new ScaleToChangeAnimation(mSelf, mChartListView, mChartListTotalView, mPositionListTotalView);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		
		switch (viewId) {
		case R.id.login_register:
			mTurnOverViewAnimation.showContent();
			break;
		case R.id.position_start:
			// Starting a position switches stages directly through visibility, with no animation:
			// login and guide are removed from layout and the stock panel appears.
			mLoginView.setVisibility(View.GONE);
			mGuideView.setVisibility(View.GONE);
			mStockView.setVisibility(View.VISIBLE);
			break;
		case R.id.chart_button:
			// The chart list's visibility picks the direction. For example, right after
			// add_position sets it INVISIBLE, the first tap takes the else branch, labels the
			// button with the list string and calls gotoScaleView1; if the chart list is VISIBLE,
			// the button gets the chart label and gotoScaleView2 runs.
			if(mChartListTotalView.getVisibility() == View.VISIBLE){
				mChartButton.setText(R.string.string_btn_chart);
				mScaleToChangeAnimation.gotoScaleView2();
			}else{
				mChartButton.setText(R.string.string_btn_list);
				mScaleToChangeAnimation.gotoScaleView1();
			}
			break;
		case R.id.add_position:
			// Enables the chart toggle and hides the add panel. The chart list is made INVISIBLE
			// rather than GONE, so it keeps its layout space while the position list is shown.
			mChartButton.setClickable(true);
			mAddPositionView.setVisibility(View.GONE);
			mChartListTotalView.setVisibility(View.INVISIBLE);
			mPositionListTotalView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@SuppressLint("InflateParams")
	class PostitonListAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		public PostitonListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The list always reports 20 rows, and getItem and getItemId return null and 0 for
			// every position, so no row is tied to a data item.
			return 20;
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

			// A fresh row inflates the item layout and stores its child views in a DataHandler set
			// as the view's tag; a recycled convertView reads that holder back from the tag, so
			// each row view runs findViewById only once.
			if (convertView == null) {
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(
						R.layout.position_imitate_stocks_list_item, null);
				dataHandler.positionName = (TextView) convertView
						.findViewById(R.id.position_name);
				dataHandler.positionCode = (TextView) convertView
						.findViewById(R.id.position_code);
				dataHandler.positionIcon = (ImageView) convertView
						.findViewById(R.id.position_icon);
				dataHandler.cost = (TextView) convertView
						.findViewById(R.id.position_cost);
				dataHandler.marketValue = (TextView) convertView
						.findViewById(R.id.position_market_value);
				dataHandler.averageValue = (TextView) convertView
						.findViewById(R.id.position_average_value);
				dataHandler.hold = (TextView) convertView
						.findViewById(R.id.position_hold);
				dataHandler.profitLoss = (TextView) convertView
						.findViewById(R.id.position_profit_and_loss);
				dataHandler.orientation = (TextView) convertView
						.findViewById(R.id.position_orientation);
				convertView.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) convertView.getTag();
			}

			return convertView;
		}

		/**
		 * Holds the child views of one list row so recycled rows skip the lookups.
		 */
		private class DataHandler {
			public TextView positionName;
			public TextView positionCode;
			public ImageView positionIcon;
			public TextView cost;
			public TextView marketValue;
			public TextView averageValue;
			public TextView hold;
			public TextView profitLoss;
			public TextView orientation;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
