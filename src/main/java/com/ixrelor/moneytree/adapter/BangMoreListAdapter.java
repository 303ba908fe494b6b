/*
 * Binds MarketStock rows of a ranking list into MTStockListItem views: name, code, previous close,
 * a background color from the stock, and one figure chosen by the RankType given to setmType.
 * getView builds a row once, from newItemView when getItemResource returns 0, stores a ViewHolder
 * in its tag, and reuses that holder on recycling. It then hands off to the three-argument
 * getItemView, which fills the row. Trend charts are looked up in mMapDatas by "code.marketID". A
 * row with no entry gets its chart cleared. setmType and the map must be in place before rows
 * bind, since getItemView reads both.
 */
package com.ixrelor.moneytree.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.enums.RankType;
import com.ixrelor.moneytree.fragment.favorite.FavoriteLayuout;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.view.ChartLineView;
import com.ixrelor.moneytree.view.MTStockListItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BangMoreListAdapter extends SimpleBaseAdapter<MarketStock>{
    
    /**
     * Trend data per stock, keyed as scode + "." + marketID; a stock with code 600000 in market 1
     * is found under "600000.1".
     */
    private Map<String, List<TimeDataDetail>>  mMapDatas;

    public Map<String, List<TimeDataDetail>> getmMapDatas()
    {
        return mMapDatas;
    }


    public void setmMapDatas(Map<String, List<TimeDataDetail>> mMapDatas)
    {
        this.mMapDatas = mMapDatas;
    }


    public BangMoreListAdapter(Context context)
    {
        super(context);
       

    }


    public BangMoreListAdapter(Context context, List<MarketStock> data)
    {
        super(context, data);
        // Only this constructor creates the map; the other relies on setmMapDatas.
        mMapDatas = new HashMap<String, List<TimeDataDetail>>();
    }

    /**
     * Picks the figure shown in the change column; read on every bind.
     */
    private RankType mType;

    public void setmType(RankType tyoe)
    {
        mType = tyoe;
    }

    /**
     * 0 tells getView to build rows with newItemView instead of inflating a layout.
     */
    @Override
    public int getItemResource()
    {
        return 0;
    }

   

    /**
     * getView below routes to the three-argument overload instead of this one.
     */
    @Override
    public View getItemView(int position, View convertView)
    {

        return null;
        
    }

    /**
     * Caches child-view lookups for one recycled row.
     */
    public class ViewHolder
    {
        /**
         * Keyed by view id, so findViewById runs once per id per row; an id that is not found is
         * stored as null and searched again next time.
         */
        private SparseArray<View> views = new SparseArray<View>();

        private View              convertView;

        public ViewHolder(View convertView)
        {
            this.convertView = convertView;
        }

        /**
         * The cast is unchecked; a T that does not match the real view type fails with
         * ClassCastException at the caller.
         */
        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int resId)
        {

            View v = views.get(resId);

            if (v == null)
            {
                v = convertView.findViewById(resId);
                views.put(resId, v);
            }

            return (T) v;
        }

        /**
         * 获得对应的项
         * @return 对应的 MTStockListItem，不是则为 null
         */
        public MTStockListItem getConvertView()
        {
            if (convertView instanceof MTStockListItem)
            {
                return (MTStockListItem) convertView;
            }
            return null;
        }

    }

    /**
     * Prefers the holder's MTStockListItem and falls back to convertView; either way the row is
     * cast to MTStockListItem.
     */
    public  View getItemView(int position, View convertView ,ViewHolder holder)
    {
        View view = null;
        TextView name, code, price, changeRate;
        ChartLineView tend;
        String changeRateStr = null;
        MarketStock stock = getItem(position);

        if (holder.getConvertView() != null)
        {
            view = holder.getConvertView();
        }
        else
        {
            view = convertView;
        }
        name = ((MTStockListItem) view).mTextName;
        code = ((MTStockListItem) view).mTextCode;
        code.setTextColor(FavoriteLayuout.StockColor.GRAY.color1);
        tend = ((MTStockListItem) view).mChart;
        price =  ((MTStockListItem) view).mTextPrice;
        changeRate =  ((MTStockListItem) view).mTextChange;
        view.setBackgroundColor(stock.getStockColors().getColors());
        name.setText(stock.getScodename());
        code.setText(stock.getScode());
        // The price column shows getYclose, the previous close.
        price.setText(String.valueOf(stock.getYclose()));
        // Each rate is divided by 100 before formatting to 2 decimals, e.g. an atraderate of 250
        // passes 2.5. Only ZF_Rank asks float2String for its first flag. Any other type leaves
        // changeRateStr null, which TextView shows as empty text.
        switch (mType)
        {
            case ZF_Rank:
                changeRateStr = MTStringFilter.float2String(stock.getAtraderate().floatValue() / 100,
                        2, true, true);
                break;
            case HSL_Rank:
                changeRateStr = MTStringFilter.float2String(stock.getVoltradablearate().floatValue() / 100,
                        2, false, true);
                break;
                
                
            case SWING_Rank:
                changeRateStr = MTStringFilter.float2String(stock.getAmplitude()  / 100.0F,
                        2, false, true);
                break;

            default:
                break;
        }
        changeRate.setText(changeRateStr);
        // Must match the key format used when mMapDatas was filled.
        String key = stock.getScode() + "." + stock.getMarketID();
        if (mMapDatas.get(key) != null)
        {
            List<TimeDataDetail> temp = mMapDatas.get(key);
            // Only the first entry's time data is drawn; a null first entry leaves the chart
            // unchanged.
            if (temp.get(0) != null)
                tend.setData(temp.get(0).getTimeBaseInfo(), 0, "");
        }
        else
        {
            // Rows are recycled, so without clearing, the previous stock's line would stay on
            // screen.
            tend.clearCanvas();
        }
        
        return view;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            // A zero resource means no layout to inflate, so the row is built in code.
            if (getItemResource() == 0)
            {
                convertView = newItemView();
            }
            else
            {
                convertView = View.inflate(context, getItemResource(), null);
            }
            holder = new ViewHolder(convertView);
            // The tag carries the holder so a recycled row skips the lookups.
            convertView.setTag(holder);

        }
        else
        {
            holder = (ViewHolder) convertView.getTag();

        }
        return getItemView(position, convertView, holder);
    }

}
