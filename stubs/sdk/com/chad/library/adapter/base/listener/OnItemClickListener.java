// Stand-in for BRVAH 2.x (BaseRecyclerViewAdapterHelper): a touch listener for a RecyclerView
// that reports a tap on a row with the row's view and adapter position. Not the library's code.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * The position handed on is the raw adapter position, and header, footer and loading rows are not
 * skipped, unlike the library's SimpleClickListener, which subtracts the header count.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector mGestureDetector;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView recyclerView, MotionEvent e) {
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(recyclerView.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent ev) {
                            View child = recyclerView.findChildViewUnder(ev.getX(), ev.getY());
                            if (child != null && recyclerView.getAdapter() instanceof BaseQuickAdapter) {
                                int position = recyclerView.getChildAdapterPosition(child);
                                if (position != RecyclerView.NO_POSITION) {
                                    onSimpleItemClick((BaseQuickAdapter) recyclerView.getAdapter(), child, position);
                                }
                            }
                            return false;
                        }
                    });
        }
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
