package com.ixrelor.moneytree.fragment.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Ranking list of the market page. The page itself scrolls, so the list is measured tall enough
 * for all its rows instead of scrolling.
 */
public class MartListView extends ListView
{

    public MartListView(Context context)
    {
        super(context);
    }

    public MartListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
