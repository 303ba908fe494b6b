package com.ixrelor.moneytree.fragment.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that does not scroll itself: it is measured tall enough for all its rows, so it can
 * sit inside a scrolling page.
 */
public class MTHomeGridView extends GridView {

    public MTHomeGridView(Context context) {
        super(context);
    }

    public MTHomeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
