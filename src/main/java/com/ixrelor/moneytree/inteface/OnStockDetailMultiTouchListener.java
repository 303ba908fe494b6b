/*
 * Turns a two-finger horizontal gesture on an MTDisplayView into calls to setChartCount. A second
 * finger coming down records the leftmost and rightmost x as baselines. Each move then converts
 * how far each edge travelled, in steps of 10 pixels, into signed counts. Any finger lifting, or a
 * cancel, clears both baselines, so a lone finger cannot change the counts until another finger
 * comes down.
 */
package com.ixrelor.moneytree.inteface;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.ixrelor.moneytree.view.MTDisplayView;

public class OnStockDetailMultiTouchListener implements View.OnTouchListener {

    final int MIN_VALUE = 40;
    final int MAX_VALUE = 160;
    final int STEP = 1;
    final int SENSOR_DISTANCE = 2;

    /**
     * Last known coordinates of the first two pointers, indexed by pointer index.
     */
    private Pointer[] mPointer = new Pointer[2];
    /**
     * The values 99999 and -1 mean no baseline is set. Both onTouch branches test for exactly
     * these values.
     */
    private float mPointerLeft = 99999;
    private float mPointerRight = -1;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 上面的const最好的放到全局去，但是我只有这一个地方用到它，所以我就放到这了。
        MTDisplayView view = (MTDisplayView) v;
        // Stays false only for ACTION_DOWN, so that event falls through to the view's own
        // onTouchEvent.
        boolean isTouchMove = false;

        int action = event.getAction();

        // Masking removes the pointer index bits, so secondary finger down and up events reach
        // their cases.
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                // Start values that any real x replaces, for the min and max scan below.
                float left = 99999;
                float right = -1;

                float x;
                float y;

                // sometimes a touch action does not contain all pointers
                // that are touching the screen, so we stored them
                final int pointerCount = event.getPointerCount();
                int i;
                // search the leftmost and rightmost fingers (pointers)
                for (i = 0; i < pointerCount && i < 2; i++) {
                    x = event.getX(i);
                    y = event.getY(i);

                    // mPointer entries are allocated here when ACTION_POINTER_DOWN has not yet done so.
                    if (mPointer[i] == null)
                        mPointer[i] = new Pointer();
                    mPointer[i].x =x;
                    mPointer[i].y = y;
                    left = Math.min(x, left);
                    right = Math.max(x, right);
                }

                // After a reset these stay 0, and the baselines are not updated below. A move
                // alone therefore never starts tracking; only ACTION_POINTER_DOWN does.
                int countDeltaBegin = mPointerLeft == 99999 ? 0 : getDelta(left, mPointerLeft);
                int countDeltaEnd = mPointerRight == -1 ? 0 : getDelta(right, mPointerRight);

                // 让两个指针信号共享一个阈值
                if (countDeltaBegin != 0)
                    mPointerLeft = left;
                // A baseline only moves once a whole 10-pixel step is counted. Smaller drifts add
                // up against the old position instead of being lost.
                if (countDeltaEnd != 0)
                    mPointerRight = right;

                // 参数变化了才渲染界面
                if (countDeltaBegin != 0 || countDeltaEnd != 0) {
                    // Either count may be 0 when only one edge moved.
                    view.setChartCount(countDeltaBegin, countDeltaEnd);
                }

                isTouchMove = true;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // multi-touch (this event is fired when a second pointer comes down)
                // store left and right pointer
                for (i = 0; i < event.getPointerCount() && i < 2; i++) {
                    x = event.getX(i);
                    y = event.getY(i);

                    // Fresh entries on each secondary finger down. min and max are merged with any
                    // existing baseline, which is the sentinel pair after a reset.
                    mPointer[i] = new Pointer();
                    mPointer[i].x = x;
                    mPointer[i].y = y;
                    mPointerLeft = Math.min(x, mPointerLeft);
                    mPointerRight = Math.max(x, mPointerRight);
                }

                isTouchMove = true;
                break;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // reset mPointerLeft and mPointerRight
                mPointerLeft = 99999;
                mPointerRight = -1;

                isTouchMove = true;
                break;
        }
        return isTouchMove;
    }

    private int getDelta(float motionEventx, float mPointerx) {
        // The cast truncates toward zero and the sign is flipped. For example, the left edge
        // moving from 300 to 275 gives -2.5, then -2, and returns 2. The right edge moving from
        // 500 to 530 returns -3.
        int delta = (int) ((motionEventx - mPointerx) / 10.0F);
        return -delta;
    }

    /**
     * Mutable holder for one pointer's coordinates.
     */
    private class Pointer {
        public float x;
        public float y;
    }
}
