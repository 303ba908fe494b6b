/*
 * Dialog that shows a stock's traded volume, its percent change from the previous close, and a
 * list of single trades sorted newest first. The constructor sets the content view and wires the
 * views at once. Callers then pass data with setDatas and call setupDatas, which fills the text
 * fields, sorts the trade list in place and refreshes the adapter, whose rows read the shared
 * mEachTrade list directly. The close label dismisses the dialog.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.model.DetailData;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.mymodel.eachtrade;
import com.ixrelor.moneytree.model.mymodel.stock_info;
import com.ixrelor.moneytree.model.mymodel.timelines;
import com.ixrelor.moneytree.util.MTConst;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MTChangedStocksDetailOfferDialog extends Dialog {
    private final String TAG = "MTFuturesDetailOfferDialog";
    private Context mContext;
    private TextView mTransactionVolume ;//成交量
    private TextView mAmplitude ;//振幅
    private ListView mDetailCountListView;//成交明细
    private TextView mCloseTextView;//关闭按钮
    LinearLayout linearLayout;
    private BaseAdapter mDetailCountAdapter;
    
    private MTStockDetailData mStockDetailInfo;
    private timelines mTimelines;
    private List<eachtrade> mEachTrade;
    private stock_info mStockInfo;
    private List<DetailData> mDetailDatas;
    
    /**
     * Previous close saved by setupDatas; it is the reference value for setColorfulTextView and
     * stays 0 until timelines are set.
     */
    private float mStockYclose;
    
    public MTChangedStocksDetailOfferDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        setContentView(R.layout.stocks_detail_main_detailed_value_changed);
        setupViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void setupViews() {
    	linearLayout = (LinearLayout) findViewById(R.id.linear_change);
		// The skin is applied here to the dialog root, and to each list row when that row is first
		// inflated.
		SkinManager.getInstance().injectSkin(linearLayout);
		
        mTransactionVolume = (TextView)findViewById(R.id.transaction_volume);
        mAmplitude = (TextView)findViewById(R.id.amplitude);
        mDetailCountListView = (ListView)findViewById(R.id.detail_count);
        mDetailCountAdapter = new DetailCountListAdapter(mContext);
        mDetailCountListView.setAdapter(mDetailCountAdapter);
        mCloseTextView = (TextView)findViewById(R.id.close);
        mCloseTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
    }
    
    public void setupNumbers() {
    }
    
    
    /**
     * Needs at least six characters, e.g. "093015" becomes "09:30:15"; a shorter string throws
     * StringIndexOutOfBoundsException.
     */
    private String setTime(String time) {
    	String hour = time.substring(0, 2);
    	String minute = time.substring(2, 4);
    	String miao = time.substring(4, 6);
    	
    	return hour+":"+minute+":"+miao;
    }
    
    @SuppressLint("DefaultLocale")
	private String setNumber(float num) {
    	String result;
    	if (num< 10000) {
    		result = String.format("%.2f", num);
		}else if (num < 10000*10000) {
			result = String.format("%.2f", num/10000) +"万";
		}else {
			result = String.format("%.2f", num/(10000*10000)) +"亿";
		}
    	return result ;
    }
    
    private void setColorfulTextView(TextView textview, float num) {
		// Red above the previous close, green below it, white when equal; the text is the number
		// with two decimals.
		if (num > mStockYclose) {
			textview.setTextColor(MTConst.RED) ;
		}else if (num < mStockYclose) {
			textview.setTextColor(MTConst.GREEN) ;
		}else {
			textview.setTextColor(MTConst.WHITE) ;
		}
		String numobject = String.format("%.2f", num);
		textview.setText(numobject) ;
	}
    
    /**
     * get data from
     * @param stock
     */
    public void getData (MTStockDetailData stock) {
    	mStockDetailInfo = stock;
    }
    
    public void setDatas(timelines t,List<eachtrade>e,stock_info s) {
		mTimelines = t;
		mEachTrade = e;
		mStockInfo = s;
	}
    /**
     * load datas
     */
    public void setupDatas() {
    	if (mTimelines != null) {// 成交量
    		// Volume is divided by 100 before formatting and shown with the 手 suffix.
    		mTransactionVolume.setText(setNumber(mTimelines.getVol()/100) + "手");
    		mStockYclose=mTimelines.getYclose();
		}

    	// 振幅
    	if (mTimelines!=null&&mStockInfo!=null&& mTimelines.getYclose()!= 0) {
			float amplitude = (mTimelines.getAtrade() - mTimelines.getYclose()) / mTimelines.getYclose();
			if (amplitude >= 0) {
				mAmplitude.setText("+" + String.format("%.2f", (amplitude * 100))+ "%");
			}else {
				mAmplitude.setText("-" + String.format("%.2f", Math.abs(amplitude * 100))+ "%");
			}
		}
    	
    	// 成交明细列表
    	if (mEachTrade!=null) {
    		
    		// Sorts the caller's list in place; the adapter reads that same list, so the refresh
    		// after it shows the new order.
    		Collections.sort(mEachTrade, new ComparatorList()); //按时间降序排
    		
    		mDetailCountAdapter.notifyDataSetChanged();
			
		}
    }
    /**
     * 求股--》手
     */
    @SuppressWarnings("unchecked")
	public <T extends Float> T guChangeToShou(Object gu) {
    	// Integer input uses integer division and Float input is truncated after dividing, so 250
    	// and 250.7f both give 2.0; null or any other type gives null.
    	Float shou = null;
    	if (gu != null) {
    		if (gu instanceof Integer) {
    			shou = new Float((Integer)gu/100);
		    } else if (gu instanceof Float) {
		    	shou = new Float((int)((Float)gu/100));
		    }
		}
    	return (T)shou;
    }
    
    class DetailCountListAdapter extends BaseAdapter{
    	
		private LayoutInflater mInflater;
		private Context mContext;

		/**
		 * 成交明细
		 * @param c
		 */
		public DetailCountListAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(c);
		}
		@Override
		public int getCount() {
			// The count follows mEachTrade directly, so the adapter must be refreshed after that
			// list changes.
			return mEachTrade!=null?mEachTrade.size():0;//size
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@SuppressLint("InflateParams") @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused: views are found and skinned only when a row is first inflated, and
			// later calls take the holder from the tag.
			DataHandler dataHandler = null;
			if (convertView == null) {
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(R.layout.stocks_detail_main_detailed_value_item, null);
				dataHandler.time = (TextView) convertView.findViewById(R.id.time);
				dataHandler.price = (TextView) convertView.findViewById(R.id.price);
				dataHandler.amount = (TextView) convertView.findViewById(R.id.amount);
				
				SkinManager.getInstance().injectSkin(convertView);
				convertView.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) convertView.getTag();
			}
			if (mEachTrade != null) {
				String time = mEachTrade.get(position).getTtime();
				
				float price = (float) mEachTrade.get(position).getAtrade();
				// Per-trade volume divided by 100 and truncated, e.g. 1250 gives 12, shown as
				// "12.00".
				float amount = (int) (mEachTrade.get(position).getOnevol()/100);//每笔手数
				// A null trade time is shown as "--".
				dataHandler.time.setText(time != null ? setTime(time) : "--");
				dataHandler.price.setText(String.format("%.2f", price));
				dataHandler.amount.setText(setNumber(amount));
			}
			return convertView;
		}
		
		private class DataHandler {
			public TextView time;
			public TextView price;
			public TextView amount;
		}
    }
    /**
     * 按时间降序
     */
    public class ComparatorList implements Comparator<eachtrade>{
		@Override
		public int compare(eachtrade lhs, eachtrade rhs) {
			String time1 = lhs.getTtime();
			String time2 = rhs.getTtime();
			// Null times sort after non-null ones, and two nulls compare as equal.
			if (time1 == null || time2 == null) {
				return (time1 == null ? 1 : 0) - (time2 == null ? 1 : 0);
			}
			// Reversed string order puts the newest first when times use the same fixed-width
			// digits, e.g. "100000" before "093015".
			return time2.compareTo(time1);//降序
		}
    	
    }
    
}
