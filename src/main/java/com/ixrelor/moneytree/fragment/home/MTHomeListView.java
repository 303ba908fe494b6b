package com.ixrelor.moneytree.fragment.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that does not scroll itself: it is measured tall enough for all its rows, so it can
 * sit inside a scrolling page.
 */
public class MTHomeListView extends ListView {

    public MTHomeListView(Context context) {
        super(context);
    }

    public MTHomeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
