package com.ixrelor.moneytree.fragment.views;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Row holder of a DragSortListView: it holds the row view as its only child.
 */
public class DragSortItemView extends FrameLayout
{

    public DragSortItemView(Context context)
    {
        super(context);
    }
}
