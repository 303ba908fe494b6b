package com.ixrelor.moneytree.view.customview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Round button that floats over an activity's content at one of its edges or corners. Built with
 * the Builder, it adds itself to the activity's content view; a FloatingActionMenu can be
 * attached to it.
 */
public class FloatingActionButton extends FrameLayout {

    /**
     * Gravity of each position, clockwise from the top centre: 1 top centre, 2 top right,
     * 3 right centre, 4 bottom right, 5 bottom centre, 6 bottom left, 7 left centre, 8 top left.
     */
    private static final int[] GRAVITIES = {
            Gravity.TOP | Gravity.CENTER_HORIZONTAL,
            Gravity.TOP | Gravity.RIGHT,
            Gravity.RIGHT | Gravity.CENTER_VERTICAL,
            Gravity.BOTTOM | Gravity.RIGHT,
            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
            Gravity.BOTTOM | Gravity.LEFT,
            Gravity.LEFT | Gravity.CENTER_VERTICAL,
            Gravity.TOP | Gravity.LEFT};

    public FloatingActionButton(Activity activity, LayoutParams layoutParams, int position,
            View contentView, LayoutParams contentParams) {
        super(activity);
        setClickable(true);
        if (position >= 1 && position <= GRAVITIES.length) {
            layoutParams.gravity = GRAVITIES[position - 1];
        }
        if (contentView != null) {
            addView(contentView, contentParams);
        }
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        root.addView(this, layoutParams);
    }

    public static class Builder {
        private Activity mActivity;
        private LayoutParams mLayoutParams;
        private int mPosition = 4;
        private View mContentView;
        private LayoutParams mContentParams;

        public Builder(Activity activity) {
            mActivity = activity;
            mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        public Builder setPosition(int position) {
            mPosition = position;
            return this;
        }

        public Builder setLayoutParams(LayoutParams params) {
            mLayoutParams = params;
            return this;
        }

        public Builder setContentView(View contentView, LayoutParams contentParams) {
            mContentView = contentView;
            mContentParams = contentParams;
            return this;
        }

        public FloatingActionButton build() {
            return new FloatingActionButton(mActivity, mLayoutParams, mPosition, mContentView,
                    mContentParams);
        }
    }
}
