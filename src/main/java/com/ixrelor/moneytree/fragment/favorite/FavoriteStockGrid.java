/*
 * Shows a flat list of stock items as a grid by making each ListView row a horizontal strip of
 * NUM_COLUMN equal-width FavoriteStockGridView cells. The last item in the data is drawn as an add
 * cell and every other item as a stock cell, while cells past the end are hidden. getView stores
 * each bound view on its data item, which lets setTimeData redraw one item's chart, but only while
 * its row is on screen. The scroll listener turns row positions into item positions and reports
 * the visible range to IVisibleChanged when rows first appear and whenever scrolling stops after
 * the range changed.
 */
package com.ixrelor.moneytree.fragment.favorite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.model.StockListItemData;
import com.ixrelor.moneytree.view.MTStockListItemBase;

import java.util.List;

public class FavoriteStockGrid extends ListView
{

    /**
     * Cells per row; a row index times this gives the index of the row's first item.
     */
    public static final int NUM_COLUMN      = 3;
    private int             mItemWidth;
    private int             mItemMargin;
    private int             mItemHeight;

    private List<StockListItemData> mData       = null;

    private OnClickListener                  mOnClickListener         = null;
    private FavoriteLayuout.IVisibleChanged  mIVisibleChanged         = null;

    private int                     mDataSize                = 0;
    private int                     mFirstVisibleItem        = 0;
    private int                     mVisibleItemCount        = 0;
    // 状态改变才重绘
    private boolean                 mbScrollChanged          = false;

    public FavoriteStockGrid(Context context) {

        super(context);
    }

    public FavoriteStockGrid(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public FavoriteStockGrid(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    /**
     * Needs to run before setData so that cells get their height and margin and the scroll
     * listener is in place.
     */
    public void init(int margin, int itemHeight){

        mItemMargin = margin;
        mItemHeight = itemHeight;

        setDivider(null);

        setOnScrollListener(mOnScrollListener);

    }

    public void addItemClickLis(OnClickListener listener){

        mOnClickListener = listener;

    }

    AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 静止并且改变
            if(scrollState == SCROLL_STATE_IDLE &&
                    mIVisibleChanged != null &&
                    mbScrollChanged){

                // Rows become item indexes: a first visible row of 2 with three rows visible
                // reports items 6 to 15, each end clamped to the data size by getItemNum.
                mIVisibleChanged.onVisibleChanged(true,getItemNum(mFirstVisibleItem),getItemNum(mVisibleItemCount + mFirstVisibleItem));

                mbScrollChanged = false;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // 正在显示就通知可视界面改变，这个只通知一次
            if(mVisibleItemCount == 0
                    && visibleItemCount > 0
                    && mIVisibleChanged != null){

                mIVisibleChanged.onVisibleChanged(true,getItemNum(firstVisibleItem),getItemNum(firstVisibleItem + visibleItemCount));
            }

            // A change in the visible rows only sets the flag; the report waits until scrolling
            // stops.
            if( mFirstVisibleItem != firstVisibleItem ||
                    mVisibleItemCount != visibleItemCount){

                mbScrollChanged = true;
            }

            mFirstVisibleItem  = firstVisibleItem;
            mVisibleItemCount = visibleItemCount;
        }
    };

    /**
     * Cleared after the first refresh so the extra notifyDataSetChanged in getView runs once per
     * instance.
     */
    private boolean firstRefresh = true;

    private BaseAdapter mAdapterList = new BaseAdapter(){

        @Override
        public int getCount() {

            // Rows needed, rounded up: 7 items give (7 + 2) / 3 = 3 rows.
            return mData == null ? 0 : (mData.size() + NUM_COLUMN - 1) / NUM_COLUMN;
        }

        @Override
        public Object getItem(int i) {

            return i;
        }

        @Override
        public long getItemId(int i) {

            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // When the row being bound is the last child now attached, the adapter asks for one
            // more refresh, and clearing firstRefresh keeps this from repeating.
            if(firstRefresh && getChildCount() == i + 1){

                notifyDataSetChanged();
                firstRefresh = false;

            }
            LinearLayout layout;
            if(convertView == null){

                layout = new LinearLayout(getContext());
                for(int j = 0; j < NUM_COLUMN; j++){

                    LinearLayout.LayoutParams linearPm = new LinearLayout.LayoutParams(0, mItemHeight);
                    if(j != 0) {
                        linearPm.leftMargin = mItemMargin;
                    }
                    linearPm.weight = 1;
                    FavoriteStockGridView  v_grid = new FavoriteStockGridView(getContext());
                    layout.addView(v_grid, linearPm);
                }

                // Each row is mItemHeight + mItemMargin tall while its cells are mItemHeight tall,
                // leaving the margin as a gap; cells after the first get the same margin on their
                // left.
                AbsListView.LayoutParams absListPm = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mItemHeight + mItemMargin);
                layout.setLayoutParams(absListPm);

                convertView = layout;

            }else{

                layout = (LinearLayout) convertView;
            }
            // Background and skin are applied on every bind, to new and recycled rows alike.
            layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_normal_color));
            layout.setTag("skin:bg_normal_color:background");
            SkinManager.getInstance().injectSkin(convertView);
            for (int j = 0; j < layout.getChildCount(); j++) {

                // Item index of this cell: row 1, column 2 is item 5. With 7 items, items 0 to 5
                // are stock cells, item 6, the last, is the add cell, and items 7 and 8 are
                // hidden.
                int num = i * NUM_COLUMN + j;
                FavoriteStockGridView  tempv = (FavoriteStockGridView)layout.getChildAt(j);
                tempv.setOnClickListener(mOnClickListener);

                // The tag holds the item index, so the shared click listener can tell which cell
                // was pressed.
                tempv.setTag(num);
                tempv.setVisibility(View.VISIBLE);
                if (num < mData.size() - 1) {

                    tempv.changeView(false);
                    tempv.setChartTag(num);
                    tempv.setData(mData.get(num));
                    // 要手动去保存View的引用
                    mData.get(num).setViewList(tempv);
                }
                else if(num == mData.size() - 1){

                    tempv.changeView(true);
                    tempv.setBackgroundColor(FavoriteLayuout.StockColor.GRAY.color);
                    mData.get(mData.size() - 1).setViewAdd(tempv);
                }
                else{

                    tempv.setVisibility(View.INVISIBLE);
                }
            }

            return convertView;
        }

    };

    /********************************** 协议 *************************************/

    public void updateAdapter(boolean bOnlyView){

        if(mData != null &&
                mData.size() > 0){

            // true only refreshes the bound views, false invalidates the data so rows are rebuilt;
            // nothing happens when there is no data.
            if(bOnlyView){

                mAdapterList.notifyDataSetChanged();

            }
            else{
                mAdapterList.notifyDataSetInvalidated();
            }
        }
    }

    public void setData(List<StockListItemData> data) {

        mData = data;
        if(mData != null){

            // Counts the items without the trailing add cell; a null list keeps the previous
            // value.
            mDataSize = mData.size() - 1;
        }
        if(getAdapter() == null){

            setAdapter(mAdapterList);
        }

        mAdapterList.notifyDataSetInvalidated();

    }

    public int getDataSize(){

        return mDataSize;
    }

    public void setIVisibleChanged(FavoriteLayuout.IVisibleChanged visibleChanged){

        mIVisibleChanged = visibleChanged;
    }

    public void setTimeData(int position, int duration){

        if(mData != null &&
                position < mData.size()){

            StockListItemData item = mData.get(position);
            // The view that getView stored on this item; it is null until the item's cell has been
            // bound.
            MTStockListItemBase view = (MTStockListItemBase) item.getViewList();

            if(view != null){

                // Rows first to last hold items first * 3 up to (last + 1) * 3 - 1, e.g. rows 2 to
                // 4 hold items 6 to 14; items outside that range are not redrawn.
                int firstView = getFirstVisiblePosition();
                int lastView = getLastVisiblePosition();

                // 可视的情况下才会重绘
                if(position >= firstView * NUM_COLUMN
                        && position < (lastView + 1) * NUM_COLUMN){

                    view.setData(item.getTimeKline(), duration);
                }
            }
        }
    }

    /****************************** 转化 ********************************/

    private int getItemNum(int num){

        // Row to item index, clamped between 0 and the data size: row 4 with 10 items gives 12,
        // clamped to 10.
        int ret = num * NUM_COLUMN;
        if(mData != null){

            ret =  Math.min(ret, mData.size());
        }
        return Math.max(ret,0);
    }

}
