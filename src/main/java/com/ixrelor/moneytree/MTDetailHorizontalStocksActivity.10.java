package com.ixrelor.moneytree;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnLoadDataListener;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.view.MTChooseItemAnim;
import com.ixrelor.moneytree.view.MTPopupWindow;
import com.ixrelor.moneytree.view.MTTotalTextView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MTDetailHorizontalStocksActivity extends MTActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnDataLayerListener,
		OnLoadDataListener, AdapterView.OnItemClickListener, MTPopupWindow.MonitorPW,
		MTChooseItemAnim.IChooseItemAnim {
	private MTChooseItemAnim mChooseArea;

	private List<TimeDataDetail> mTimeDataList;

	private int normalTextColor;
	private RightListItem[] right_name; // 右上名称

	@SuppressLint("SimpleDateFormat")
	public TimeDataDetail initTimeDataDetail(float yClose,
			TimeBaseInfoDetail temp) {
		// Builds a one-entry placeholder day. It copies time, close and average from temp if
		// given, and otherwise uses zeros stamped with the current clock time.
		long time = System.currentTimeMillis();
		String format = "yyyyMMdd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String mDate = sdf.format(new Date(time));
		TimeDataDetail tempDetail = new TimeDataDetail();
		List<TimeBaseInfoDetail> lists = new ArrayList<TimeBaseInfoDetail>();
		if (temp != null) {
			TimeBaseInfoDetail temp1 = new TimeBaseInfoDetail();
			temp1.setVolume(0f);
			temp1.setTime(temp.getTime());
			temp1.setClose(temp.getClose());
			temp1.setAverage(temp.getAverage());
			lists.add(temp1);
			tempDetail.setTimeBaseInfo(lists);
		} else {
			TimeBaseInfoDetail tempTimeBase = new TimeBaseInfoDetail();
			tempTimeBase.setAverage(0.0);
			tempTimeBase.setClose(0f);
			tempTimeBase.setVolume(0f);
			// Index 8 onward is the part after "yyyyMMdd", that is the space and "HH:mm:ss".
			tempTimeBase.setTime(mDate.substring(8, mDate.length()));
			lists.add(tempTimeBase);
			tempDetail.setTimeBaseInfo(lists);
		}

		// Always zero here, whatever yClose is passed.
		tempDetail.setYclose(0f);
		tempDetail.setDate(mDate.substring(0, 8));
		// Count matches the single entry added above.
		tempDetail.setCount(1);

		return tempDetail;
	}

	@SuppressLint("InflateParams")
	class IndexDetailListAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		/**
		 * -1 means no row uses normalTextColor, so every row is gray until setSelectItem is
		 * called.
		 */
		private int selectItem = -1;

		public IndexDetailListAdapter(Context context) {
			super();
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// Requires right_name to be set before the list is shown.
			return right_name.length;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			DataHandler dataHandler;
			if (convertView == null) {
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(
						R.layout.index_detail_list_item, null);
				dataHandler.linear = (LinearLayout) convertView
						.findViewById(R.id.linear);
				dataHandler.name = (TextView) convertView
						.findViewById(R.id.name);
				convertView.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) convertView.getTag();
			}
			// The skin tag is set before injectSkin so the row background follows the current
			// skin, including on recycled views.
			dataHandler.linear.setTag("skin:bg_color_normal:background");
			SkinManager.getInstance().injectSkin(convertView);
			convertView.setTag(dataHandler);

			dataHandler.name.setText(right_name[position].name);

			if (position == selectItem) {
				dataHandler.name.setTextColor(normalTextColor);
			} else {
				dataHandler.name.setTextColor(getApplicationContext().getResources().getColor(
						R.color.chart_group_gray));
			}

			return convertView;
		}

		private class DataHandler {
			public LinearLayout linear;
			public TextView name;
		}

		/**
		 * selectItem must be a valid index into right_name. -1 or an out-of-range value throws
		 * here. The caller still has to refresh the list for the color change to show.
		 */
		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
			// A null name leaves the previous title in place.
			if (right_name[selectItem].name != null) {
				mChooseArea.setTitleName(right_name[selectItem].name);
			}
		}
	}

	@SuppressLint("InflateParams")
	class StockDetailListAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		public StockDetailListAdapter(Context context) {
			super();
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// Only the first day in mTimeDataList is listed, and it must exist.
			return mTimeDataList.get(0).getTimeBaseInfo().size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			DataHandler dataHandler;
			if (convertView == null) {
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(
						R.layout.spot_detail_list_item, null);
				dataHandler.time = (TextView) convertView
						.findViewById(R.id.time);
				dataHandler.price = (MTTotalTextView) convertView
						.findViewById(R.id.price);
				dataHandler.volume = (MTTotalTextView) convertView
						.findViewById(R.id.volume);
				dataHandler.linearLayout = (LinearLayout) convertView
						.findViewById(R.id.linear);
				
				convertView.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) convertView.getTag();
			}
			dataHandler.linearLayout.setTag("skin:bg_color_normal:background");
			SkinManager.getInstance().injectSkin(convertView);
			convertView.setTag(dataHandler);

			// newest entries first
			TimeBaseInfoDetail mTimeBaseInfoDetail = mTimeDataList.get(0)
					.getTimeBaseInfo()
					.get(mTimeDataList.get(0).getTimeBaseInfo().size() - position - 1);

			String time = mTimeBaseInfoDetail.getTime();
			float price = mTimeBaseInfoDetail.getClose();
			// Volume is divided by 100 and then cut off, not rounded: 12345 shows as 123.
			float volume = mTimeBaseInfoDetail.getVolume() / 100;

			// Time must have at least 5 characters.
			dataHandler.time.setText(time.substring(0, 5));
			setColorfulTextView(dataHandler.price, price, true);
			dataHandler.volume.setText("" + (int) volume);

			return convertView;
		}

		private class DataHandler {
			public LinearLayout linearLayout;
			public TextView time;
			public TextView price;
			public TextView volume;
		}
	}
	
	class RightListItem {
		public int listPosition; // 右侧名称在第几个数据
		public String name;

		public RightListItem(int listPosition, String name) {
			super();
			this.listPosition = listPosition;
			this.name = name;
		}
	}
}
