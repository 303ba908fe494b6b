/*
 * Shows the user's saved stock list as an editable list that can be reordered by dragging. Rows
 * can be ticked for deletion, deleted singly or all at once, and opened in a price-warning screen.
 * The list comes from the MTSavedCustomStockUtil singleton; deletions go through it, are pushed
 * with syncListToRemote, and the list is then reloaded. mCheckButton maps each list position to
 * the row check box currently bound to it, while mDeleteListLength and mDeleteAll count the ticks
 * and track the select-all state. While resumed, the fragment listens for network syncs and
 * reloads the list when one completes.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTOptionalWarningActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTCustomStockModel;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.view.MTDragListView;
import com.ixrelor.moneytree.view.MTLoginDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MTOptionalListFragment extends MTBaseFragment implements
		View.OnClickListener, MTSavedCustomStockUtil.OnSyncFromNetworkListener {

	/**
	 * Indexed by list position; each slot holds the check box of the row currently showing that
	 * position, or null when no row shows it, and deletion reads ticks from here rather than from
	 * the data.
	 */
	private CheckBox mCheckButton[];
	private CheckBox mAllCheckedButton;
	private MTDragListView mOptionalListView;
	private BaseAdapter mOptionalEditAdapter;
	private List<MTCustomStockModel> mSavedStockList;
	private Activity mSelf;
	private List<Integer> mDeleteList;
	private ImageView mDeleteButton;
	private Boolean mDeleteAll;
	/**
	 * Number of ticked rows, kept between 0 and the list size by the check listener; mDeleteAll
	 * becomes true when it reaches the list size.
	 */
	private int mDeleteListLength;
	private MTSavedCustomStockUtil mSavedCustomStockUtil;
	private View mContentView;
	
	private MTLoginDialog mLoginDialog;
	private final String TAG = "MTOptionalListFragment";

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is inflated and wired only once; later calls return the same view after
		// removeFromParent, so the fields set in setupViews keep their state when the view is
		// recreated.
		if (mContentView == null) {
			mSelf = getActivity();
			mContentView = inflater.inflate(R.layout.optional_edit_list, null);
			setupViews();
		} else {
			removeFromParent(mContentView);
		}

		return mContentView;
	}

	private void setupViews() {
		mSavedCustomStockUtil = MTSavedCustomStockUtil.getInstance(mSelf);
		mSavedStockList = mSavedCustomStockUtil.getSavedList();
		mOptionalListView = (MTDragListView) mContentView
				.findViewById(R.id.optional_edit_list);
		mOptionalEditAdapter = new OptionalEditListAdapter(mSelf);
		mOptionalListView.setAdapter(mOptionalEditAdapter);
		// Moves the item from 'from' to 'to' by adjacent swaps, shifting the items in between by
		// one; e.g. from 1 to 3 on [A,B,C,D] swaps (1,2) then (2,3), giving [A,C,D,B].
		mOptionalListView.setOnChangeListener(new MTDragListView.OnChanageListener() {

			@Override
			public void onChange(int from, int to) {
				MTCustomStockModel temp = mSavedStockList.get(from);
				
				if (from < to) {
					for (int i = from; i < to; i++) {
						Collections.swap(mSavedStockList, i, i + 1);
					}
				} else if (from > to) {
					for (int i = from; i > to; i--) {
						Collections.swap(mSavedStockList, i, i - 1);
					}
				}
				
				mSavedStockList.set(to, temp);
				
				mOptionalEditAdapter.notifyDataSetChanged();
			}
		});

		mAllCheckedButton = (CheckBox) mContentView
				.findViewById(R.id.btn_select_all);
		mDeleteButton = (ImageView) mContentView
				.findViewById(R.id.btn_delete_optional);

		// Sized to the list length at setup; updateSavedStockList reallocates it when the length
		// changes.
		mCheckButton = new CheckBox[mSavedStockList.size()];
		mDeleteButton.setOnClickListener(this);
		mAllCheckedButton.setOnClickListener(this);
		mDeleteList = new ArrayList<Integer>();
		mDeleteAll = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sync callbacks are registered only while resumed, so onCompleted runs only then; onPause
		// removes the listener.
		mSavedCustomStockUtil.setOnSyncFromNetworkListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();		
		mSavedCustomStockUtil.removeOnSyncFromNetworkListener();
	}
	
	/**
	 * Creates the dialog on first use and reuses it after that; touches outside it do not cancel
	 * it.
	 */
	private MTLoginDialog getLoginDialog(){
		if(mLoginDialog == null){
			mLoginDialog = new MTLoginDialog(mSelf,R.style.LoginDialog);
			mLoginDialog.setCanceledOnTouchOutside(false);
		}
		return mLoginDialog;
	}

	/**
	 * getItem and getItemId carry no data, so every row is read straight from mSavedStockList by
	 * position.
	 */
	class OptionalEditListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		public OptionalEditListAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return mSavedStockList != null ? mSavedStockList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataHandler data;
			// View holder: the child views are looked up once per inflated row and stored in the
			// row's tag.
			if (convertView == null) {
				data = new DataHandler();
				convertView = mInflater.inflate(
						R.layout.optional_edit_list_item, null);
				data.chooseCheckBox = (CheckBox) convertView
						.findViewById(R.id.optional_check);
				data.stockName =  (TextView) convertView.findViewById(R.id.optional_edit_name);
				data.stockId = (TextView) convertView.findViewById(R.id.optional_edit_code);
				data.warning = (CheckBox) convertView
						.findViewById(R.id.optional_edit_warning);
				data.stockDetail = (TextView) convertView
						.findViewById(R.id.optional_edit_detail);

				convertView.setTag(data);
			} else {
				data = (DataHandler) convertView.getTag();
			}

			String name = mSavedStockList.get(position).getStockName();
			String code = mSavedStockList.get(position).getStockId();
			int marketId = mSavedStockList.get(position).getMarketId();

			data.stockName.setText(name);
			data.stockId.setText(code);	
			
			// The check box tag holds the position it was last bound to; if this recycled box is
			// still registered in that old slot, the slot is cleared so the array never maps two
			// positions to one box.
			Integer oldPosition = (Integer) data.chooseCheckBox.getTag();
			if (oldPosition != null && oldPosition < mCheckButton.length
					&& mCheckButton[oldPosition] == data.chooseCheckBox) {
				mCheckButton[oldPosition] = null;
			}
			mCheckButton[position] = data.chooseCheckBox;
			// This runs before the new listener is attached, so if the box was ticked, the
			// listener from its previous binding still fires and lowers mDeleteListLength.
			data.chooseCheckBox.setChecked(false);
			data.chooseCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// E.g. with 3 items, ticking three boxes raises the count to 1, 2, 3,
							// and at 3 it checks select-all and sets mDeleteAll. Unticking one
							// then first clears select-all here, because the count still equals
							// the size, and then lowers the count to 2.
							if (mDeleteAll
									&& (mDeleteListLength == mSavedStockList
											.size())) {
								mAllCheckedButton.setChecked(isChecked);
								mDeleteAll = isChecked;
							}
							if (isChecked) {
								if (mDeleteListLength < mSavedStockList.size()) {
									mDeleteListLength++;
								}
								if (mDeleteListLength == mSavedStockList.size()) {
									mAllCheckedButton.setChecked(true);
									mDeleteAll = true;
								}
							} else {
								if (mDeleteListLength > 0) {
									mDeleteListLength--;
									mDeleteAll = false;
								}
							}
						}
					});
			// Read back by the delete handler and by the next bind of this recycled box.
			data.chooseCheckBox.setTag(Integer.valueOf(position));

			// markets 200 and 400 get no warning button
			switch (marketId) {
			case 200:
				data.warning.setVisibility(View.GONE);
				break;

			case 400:
				data.warning.setVisibility(View.GONE);
				break;

			default:
				data.warning.setVisibility(View.VISIBLE);
				break;
			}

			// Applied only for logged-in users. Alarm 0 shows the plain warning drawable and 1 the
			// checked one; any other value leaves whatever drawable the recycled box already had.
			if(MTUserInfoManager.getInstance(mSelf).haveLogined()){
				int alarm = 0;
				if(mSavedStockList.get(position).getAlarm() == 0){
					alarm = 0;
				}else{
					alarm = mSavedStockList.get(position).getAlarm();
				}
				
				switch(alarm){
				case 0: changeBackground(false,data.warning);
						break;
				case 1: changeBackground(true,data.warning);
						break;
				
				default:break;
				}
			}
			
			
			// The position is read from the tag at click time, so the handler always uses the
			// row's latest binding.
			data.warning.setTag(Integer.valueOf(position));
			data.warning.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// When logged in, opens the warning screen with the stock's name, id and
					// market id as extras and a slide transition; otherwise shows the shared login
					// dialog.
					if(MTUserInfoManager.getInstance(mSelf).haveLogined()){
						int position = (Integer) v.getTag();
						
						Intent intent = new Intent(mSelf,
								MTOptionalWarningActivity.class);
						intent.putExtra("key_stock_name",
								mSavedStockList.get(position).getStockName());
						intent.putExtra("key_stock_id",
								mSavedStockList.get(position).getStockId());
						intent.putExtra("key_stock_market_id",
								mSavedStockList.get(position).getMarketId());
						startActivity(intent);
						mSelf.overridePendingTransition(R.anim.come_from_right,
								R.anim.move_to_left);
					}else{						
						getLoginDialog().show();	
					}		
				}
			});

			return convertView;
		}

		private class DataHandler {
			public CheckBox chooseCheckBox;
			public TextView stockName;
			public TextView stockId;
			public CheckBox warning;
			public TextView stockDetail;
		}

	}

	@Override
	public void onClick(View v) {

		if (v == mDeleteButton) {			
			
			// Collects every index from last to first and deletes each by market id and stock id.
			// It then pushes the list to the remote side once, reloads it, and resets the
			// select-all state and the count to zero.
			if (mDeleteAll) {
				mDeleteList.clear();
				for (int i = mSavedStockList.size() - 1; i >= 0; i--) {
					mDeleteList.add(i);
				}
				for (int j = 0; j < mDeleteList.size(); j++) {
					int index = mDeleteList.get(j);
					int marketId = mSavedStockList.get(index).getMarketId();
					String stockId = mSavedStockList.get(index).getStockId();

					mSavedCustomStockUtil.deleteStock(marketId, stockId);
				}
				mSavedCustomStockUtil.syncListToRemote();
				updateSavedStockList();
				mDeleteAll = false;
				mDeleteListLength = 0;
				mAllCheckedButton.setChecked(false);
				Toast.makeText(mSelf, "自选股列表已清空", Toast.LENGTH_SHORT).show();
			} else {
				mDeleteList.clear();
				// Only rows currently bound in mCheckButton are read, and each box's tag gives its
				// list position.
				for (int i = 0; i < mSavedStockList.size(); i++) {
					if (mCheckButton[i] != null && mCheckButton[i].isChecked()) {
						int index = (Integer) mCheckButton[i].getTag();
						mDeleteList.add(index);
						MTLog.d(TAG, "i: " + i);
					}
				}
				if (mDeleteList.size() > 0) {
					for (int j = 0; j < mDeleteList.size(); j++) {
						// Orders the collected positions from highest to lowest before each
						// deletion.
						Collections.sort(mDeleteList, new ComparatorList());
						int index = mDeleteList.get(j);
						MTLog.d(TAG, "mSavedStockList.size(): " + mSavedStockList.size());
						MTLog.d(TAG, "position: " + index);
						if (index == mSavedStockList.size()) {
							return;
						}
						int marketId = mSavedStockList.get(index)
								.getMarketId();
						String stockId = mSavedStockList.get(index)
								.getStockId();
						mSavedCustomStockUtil.deleteStock(marketId, stockId);							

					}
					// Sync and reload run once, after all deletions; an empty selection only shows
					// a toast.
					mSavedCustomStockUtil.syncListToRemote();
					updateSavedStockList();
					Toast.makeText(mSelf, "删除自选股成功", Toast.LENGTH_SHORT).show();
					MTLog.d(TAG, "mSavedStockList.size(): " + mSavedStockList.size());
				} else {
					Toast.makeText(mSelf, "没有选中的删除选项", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (v == mAllCheckedButton) {
			// The count is set to the list size before ticking, so each tick fires the listener
			// without raising the count past the size and keeps select-all checked.
			if (mAllCheckedButton.isChecked()) {
				mDeleteListLength = mSavedStockList.size();
				for (int i = 0; i < mSavedStockList.size(); i++) {
					if (mCheckButton[i] != null) {
						mCheckButton[i].setChecked(true);
					}
				}
				mDeleteAll = true;
			} else {
				for (int i = 0; i < mSavedStockList.size(); i++) {
					if (mCheckButton[i] != null) {
						mCheckButton[i].setChecked(false);
					}
				}
				mDeleteAll = false;
			}
		}
	}

	/**
	 * Reloads from the util and reallocates mCheckButton only when the length has changed; at the
	 * same length, existing slots are kept until rows rebind.
	 */
	private void updateSavedStockList(){
		mSavedStockList = mSavedCustomStockUtil.getSavedList();
		if(mCheckButton == null || mCheckButton.length != mSavedStockList.size()){
			mCheckButton = new CheckBox[mSavedStockList.size()];
		}
		mOptionalEditAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Runs after a sync completes: fetches the singleton again and reloads the list.
	 */
	@Override
	public void onCompleted() {
		mSavedCustomStockUtil = MTSavedCustomStockUtil.getInstance(mSelf);
		updateSavedStockList();
	}

	@Override
	public void onFail() {
	}

	// sorts positions in descending order
	public class ComparatorList implements Comparator<Integer> {
		/**
		 * E.g. compare(1, 3) returns 1, so 3 is placed before 1.
		 */
		public int compare(Integer positionl, Integer position2) {
			return position2 - positionl > 0 ? 1 : -1;
		}
	}
	
	/**
	 * true shows the checked warning drawable, false the plain one.
	 */
	private void changeBackground(boolean needChange,CheckBox checkBox){
		if(needChange){
			checkBox.setButtonDrawable(R.drawable.btn_optional_warning_checked);
		}else{
			checkBox.setButtonDrawable(R.drawable.btn_optional_warning);
		}
	}
	
	
}
