/*
 * Shows a dialog of detail figures for one quote, plus a list of individual trade rows. The
 * constructor inflates the layout, binds the views and attaches the list adapter. The caller then
 * hands over data with getData and calls setupNumbers. setupNumbers fills the text fields, stores
 * the previous close in mYclose and sorts the trade rows so the latest time comes first. The
 * adapter reads the shared mDetailDatas field and colours each row price against mYclose, using
 * the same helper as the buy and sell prices.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.model.DetailData;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.util.MTConst;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MTSpotsDetailOfferDialog extends Dialog {

    // log tag
    public final String TAG = "MTSpotsDetailOfferDialog";

    // placeholder for missing values
    private final String NULL_DATA = "--";

    // context
    private Context mContext;
    // spots data class
    private MTStockDetailData mSpotDetailInfo;

    // views
    private TextView mTotalAmountTextView;
    private TextView mQuantityRelativeRatioTextView;
    private TextView mYesterdayAverageTextView;
    private TextView mInnerDiscTextView;
    private TextView mOuterDiscTextView;
    private TextView mBuyPriceTextView;
    private TextView mSalePriceTextView;
    private TextView mCloseTextView;
    private ListView mDetailCountListView;

    // data
    private List<DetailData> mDetailDatas;
    /**
     * Previous day's close, set by setupNumbers. It is the baseline for colouring the buy, sell
     * and row prices. While it is null, all of those show the placeholder.
     */
    private Float mYclose;

    // adapter
    private BaseAdapter mDetailCountAdapter;
    
    public MTSpotsDetailOfferDialog(Context context, int theme) {
        // The content view must be set before setupViews runs, because findViewById searches the
        // inflated layout.
        super(context, theme);

        // keep context
        mContext = context;

        // set content view
        setContentView(R.layout.spots_detail_main_detailed_value);

        // instance views
        setupViews();

    }

    private void setupViews() {
        mTotalAmountTextView = (TextView) findViewById(R.id.total_amount);
        mQuantityRelativeRatioTextView = (TextView) findViewById(R.id.quantity_relative_ratio);
        mYesterdayAverageTextView = (TextView) findViewById(R.id.yesterday_average);
        mInnerDiscTextView = (TextView) findViewById(R.id.inner_disc);
        mOuterDiscTextView = (TextView) findViewById(R.id.outer_disc);
        mBuyPriceTextView = (TextView) findViewById(R.id.buy_price);
        mSalePriceTextView = (TextView) findViewById(R.id.sell_price);
        mDetailCountListView = (ListView) findViewById(R.id.detail_count);
        // The adapter reads mDetailDatas from this dialog, so the list shows no rows until
        // setupNumbers assigns that field and notifies the adapter.
        mDetailCountAdapter = new DetailCountListAdapter(mContext);
        mDetailCountListView.setAdapter(mDetailCountAdapter);

        // close button dismisses the dialog
        mCloseTextView = (TextView) findViewById(R.id.close);
        mCloseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setupNumbers() {
        // Does nothing unless getData supplied a non-null object first. Calling it again re-reads
        // everything from the current data object.
        if (mSpotDetailInfo != null) {
            Float totalAmount = mSpotDetailInfo.getAmount();
            // mYclose is read before any coloured field is filled, because setColorfulTextView
            // compares against it.
            mYclose = mSpotDetailInfo.getLastDayClose();
            Float outerDisc = mSpotDetailInfo.getOuterVolume();
            Float innerDisc = mSpotDetailInfo.getInnerVolume();

            if (totalAmount != null) {
                // Amount and previous close use the two-decimal style, while the inner and outer
                // values use the whole-number style, e.g. 1234.5 shows "1234.50" here but "1235"
                // for a volume.
                mTotalAmountTextView.setText(setNumber(totalAmount, false));
            } else {
                mTotalAmountTextView.setText(NULL_DATA);
            }

            if (mYclose != null) {
                mYesterdayAverageTextView.setText(setNumber(mYclose, false));
            } else {
                mYesterdayAverageTextView.setText(NULL_DATA);
            }

            if (outerDisc != null) {
                mOuterDiscTextView.setText(setNumber(outerDisc, true));
            } else {
                mOuterDiscTextView.setText(NULL_DATA);
            }

            if (innerDisc != null) {
                mInnerDiscTextView.setText(setNumber(innerDisc, true));
            } else {
                mInnerDiscTextView.setText(NULL_DATA);
            }

            Float buy = mSpotDetailInfo.getBuy();
            if (buy != null) {
                setColorfulTextView(mBuyPriceTextView, buy);
            } else {
                mBuyPriceTextView.setText(NULL_DATA);
            }

            Float sale = mSpotDetailInfo.getSale();
            if (sale != null) {
                setColorfulTextView(mSalePriceTextView, sale);
            } else {
                mSalePriceTextView.setText(NULL_DATA);
            }

            mDetailDatas = mSpotDetailInfo.getStockDetailInfo();
            if (mDetailDatas != null) {
                // Collections.sort reorders the list returned by getStockDetailInfo in place.
                // notifyDataSetChanged then makes the ListView query getCount and getView again.
                Collections.sort(mDetailDatas, new ComparatorList());
                mDetailCountAdapter.notifyDataSetChanged();
            }
        }
    }

    /*
     * time format view
     */
    private String setTime(String time) {
        // Expects at least four characters, the first two holding hours and the next two minutes,
        // so "0935" gives "09:35". A shorter string throws StringIndexOutOfBoundsException.
        String hour = time.substring(0, 2);
        String minute = time.substring(2, 4);

        return hour + ":" + minute;
    }

    /*
     * format view
     */
    @SuppressLint("DefaultLocale")
    private String setNumber(float num, boolean isAmount) {
        // Worked cases: 9876.5 gives "9877" as an amount or "9876.50" otherwise. 123456 gives
        // 12.3456 scaled, shown as "12.35万". 250000000 gives "2.50亿". Negative values always take
        // this first branch.
        if (num < 10000.0f) {
            return isAmount ? String.format("%.0f", num) : String.format("%.2f", num);
        }

        if (num < 100000000.0f) {
            return String.format("%.2f", num / 10000.0f) + "万";
        } else {
            return String.format("%.2f", num / 100000000.0f) + "亿";
        }
    }

    private void setColorfulTextView(TextView textView, float value) {
        // Compares against mYclose, which setupNumbers reads before any price is coloured. This
        // includes the list rows, which also call this. Without a previous close the placeholder
        // is shown.
        if (mYclose == null) {
            textView.setText(NULL_DATA);
            return;
        }
        // mYclose is unboxed for each comparison. Above the close is red, below is green, and an
        // exact match is white.
        if (value > mYclose) {
            textView.setTextColor(MTConst.RED);
        } else if (value < mYclose) {
            textView.setTextColor(MTConst.GREEN);
        } else if (value == mYclose) {
            textView.setTextColor(MTConst.SIMPLE_WHITE);
        }

        // Uses the default locale, so the decimal separator follows the device settings.
        textView.setText(String.format("%.2f", value));
    }
    
    
    public void getData(MTStockDetailData spotDetailInfo) {
        // Only stores the reference; nothing is displayed until setupNumbers runs.
        mSpotDetailInfo = spotDetailInfo;
    }
    
    /**
     * Sorts rows by numeric time, latest first. For "1502" against "0935", time2 - time1 is 935 -
     * 1502 = -567, so compare returns -1 and 1502 comes first.
     */
    public class ComparatorList implements Comparator<DetailData> {

        @Override
        public int compare(DetailData detailData1, DetailData detailData2) {
            String timeString1 = detailData1.getTime();
            String timeString2 = detailData2.getTime();
            // Every non-null time must be a numeric string, or the sort throws. Entries with a
            // null time sort last, and getView shows "--" for them.
            if (timeString1 == null || timeString2 == null) {
                return timeString1 == null ? (timeString2 == null ? 0 : 1) : -1;
            }
            // Integer.valueOf throws NumberFormatException on a non-numeric string, which aborts
            // the whole sort.
            int time1 = Integer.valueOf(timeString1);
            int time2 = Integer.valueOf(timeString2);
            if (time2 - time1 > 0){
                return 1;
            } else if (time2 - time1 < 0) {
                return -1;
            }
            return 0;
        }
    }

    @SuppressLint("InflateParams")
    class DetailCountListAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;

        public DetailCountListAdapter(Context c) {
            mContext = c;
            mInflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            // Returns zero until setupNumbers has stored a non-null list.
            if (mDetailDatas != null) {
                return mDetailDatas.size();
            }
            return 0;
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

            // View holder: a freshly inflated row keeps its three TextViews in its tag. A recycled
            // convertView reuses them instead of looking them up again.
            DataHandler dataHandler = null;
            if (convertView == null) {
                dataHandler = new DataHandler();
                // Inflated without a parent, so layout parameters from the item root are not
                // applied against the list.
                convertView = mInflater.inflate(R.layout.spots_detail_main_detailed_value_item, null);
                dataHandler.time = (TextView) convertView.findViewById(R.id.time);
                dataHandler.price = (TextView) convertView.findViewById(R.id.price);
                dataHandler.amount = (TextView) convertView.findViewById(R.id.amount);
                convertView.setTag(dataHandler);
            } else {
                dataHandler = (DataHandler) convertView.getTag();
            }
            // Each of the three cells falls back to "--" on its own when its value is null.
            if (mDetailDatas != null) {
                String time = mDetailDatas.get(position).getTime();
                Float price = mDetailDatas.get(position).getPrice();
                Float amount = mDetailDatas.get(position).getVolume();
                if (time != null) {
                    dataHandler.time.setText(setTime(time));
                } else {
                    dataHandler.time.setText(NULL_DATA);
                }
                if (price != null) {
                    // Without a previous close, setColorfulTextView shows "--" even when the row
                    // has a price.
                    setColorfulTextView(dataHandler.price, price);
                } else {
                    dataHandler.price.setText(NULL_DATA);
                }
                if (amount != null) {
                    // Row volumes use the whole-number style, e.g. 56789 becomes "5.68万".
                    dataHandler.amount.setText(setNumber(amount, true));
                } else {
                    dataHandler.amount.setText(NULL_DATA);
                }
            }

            return convertView;
        }

        /**
         * Holds the three TextViews of one row so getView can refill recycled rows directly.
         */
        private class DataHandler {
            public TextView time;
            public TextView price;
            public TextView amount;
        }
    }
}
