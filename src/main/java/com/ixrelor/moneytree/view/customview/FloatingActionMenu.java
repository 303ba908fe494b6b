package com.ixrelor.moneytree.view.customview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu attached to a floating action button: a tap on the button opens it, laying its sub-action
 * views out on an arc of the given radius around the button from startAngle to endAngle
 * (degrees, clockwise from the right, so 270 is straight up and 180 is left); another tap closes
 * it. IOpenOrClose is told each time it opens or closes.
 */
public class FloatingActionMenu {

    private Activity mActivity;
    private View mMainActionView;
    private int mStartAngle;
    private int mEndAngle;
    private int mRadius;
    private List<Item> mSubActionItems;
    private boolean mOpen = false;
    private IOpenOrClose mIOpenOrClose;

    public FloatingActionMenu(Activity activity, View mainActionView, int startAngle, int endAngle,
            int radius, List<Item> subActionItems) {
        mActivity = activity;
        mMainActionView = mainActionView;
        mStartAngle = startAngle;
        mEndAngle = endAngle;
        mRadius = radius;
        mSubActionItems = subActionItems;
        mMainActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOpen) {
                    close();
                } else {
                    open();
                }
            }
        });
    }

    public interface IOpenOrClose {
        void isOpen();

        void isClose();
    }

    public void setIOpenOrClose(IOpenOrClose l) {
        mIOpenOrClose = l;
    }

    public List<Item> getSubActionItems() {
        return mSubActionItems;
    }

    /**
     * Shows the sub-action views around the main button, in the activity's content view.
     */
    public void open() {
        ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
        int[] mainLocation = new int[2];
        int[] contentLocation = new int[2];
        mMainActionView.getLocationOnScreen(mainLocation);
        content.getLocationOnScreen(contentLocation);
        float centerX = mainLocation[0] - contentLocation[0] + mMainActionView.getWidth() / 2f;
        float centerY = mainLocation[1] - contentLocation[1] + mMainActionView.getHeight() / 2f;

        int count = mSubActionItems.size();
        // A full circle would put the last item on the first, so it is split into count parts.
        int divisions = Math.abs(mEndAngle - mStartAngle) >= 360 || count == 1 ? count : count - 1;
        for (int i = 0; i < count; i++) {
            Item item = mSubActionItems.get(i);
            double angle = Math.toRadians(mStartAngle
                    + (mEndAngle - mStartAngle) * (divisions == 0 ? 0 : (float) i / divisions));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(item.width, item.height,
                    Gravity.TOP | Gravity.LEFT);
            params.leftMargin = (int) (centerX + mRadius * Math.cos(angle) - item.width / 2f);
            params.topMargin = (int) (centerY + mRadius * Math.sin(angle) - item.height / 2f);
            if (item.view.getParent() != null) {
                ((ViewGroup) item.view.getParent()).removeView(item.view);
            }
            content.addView(item.view, params);
        }
        mOpen = true;
        if (mIOpenOrClose != null) {
            mIOpenOrClose.isOpen();
        }
    }

    public void close() {
        for (Item item : mSubActionItems) {
            if (item.view.getParent() != null) {
                ((ViewGroup) item.view.getParent()).removeView(item.view);
            }
        }
        mOpen = false;
        if (mIOpenOrClose != null) {
            mIOpenOrClose.isClose();
        }
    }

    /**
     * A sub-action view and the size it is shown at.
     */
    public static class Item {
        public View view;
        public int width;
        public int height;

        public Item(View view, int width, int height) {
            this.view = view;
            this.width = width;
            this.height = height;
        }
    }

    public static class Builder {
        private Activity mActivity;
        private View mMainActionView;
        private int mStartAngle = 180;
        private int mEndAngle = 270;
        private int mRadius;
        private List<Item> mSubActionItems = new ArrayList<Item>();

        public Builder(Activity activity) {
            mActivity = activity;
            mRadius = (int) (100 * activity.getResources().getDisplayMetrics().density);
        }

        /**
         * The view is shown at the size of its layout params, or else at its measured size.
         */
        public Builder addSubActionView(View subActionView) {
            int width = 0;
            int height = 0;
            ViewGroup.LayoutParams params = subActionView.getLayoutParams();
            if (params != null) {
                width = params.width;
                height = params.height;
            }
            if (width <= 0 || height <= 0) {
                subActionView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                width = subActionView.getMeasuredWidth();
                height = subActionView.getMeasuredHeight();
            }
            mSubActionItems.add(new Item(subActionView, width, height));
            return this;
        }

        public Builder setRadius(int radius) {
            mRadius = radius;
            return this;
        }

        public Builder setStartAngle(int startAngle) {
            mStartAngle = startAngle;
            return this;
        }

        public Builder setEndAngle(int endAngle) {
            mEndAngle = endAngle;
            return this;
        }

        public Builder attachTo(View mainActionView) {
            mMainActionView = mainActionView;
            return this;
        }

        public FloatingActionMenu build() {
            return new FloatingActionMenu(mActivity, mMainActionView, mStartAngle, mEndAngle,
                    mRadius, mSubActionItems);
        }
    }
}
