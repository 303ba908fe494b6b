/*
 * Builds the circular-menu buttons as clickable frames, each holding an optional content view over
 * an optional background. The Builder keeps the size, background and content between calls. Each
 * build() passes the new button a fresh copy of the size params, and a fresh drawable from the
 * background's constant state when it has one.
 */
package com.ixrelor.moneytree.view.customview;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One of the buttons that a FloatingActionMenu fans out. The Builder can be reused: each build()
 * takes the content view set last.
 */
public class SubActionButton extends FrameLayout {

    public SubActionButton(Activity activity, LayoutParams layoutParams, Drawable background,
            View contentView, LayoutParams contentParams) {
        super(activity);
        // A plain FrameLayout is not clickable by default, so without this, taps would not reach
        // click listeners set on the button.
        setClickable(true);
        setLayoutParams(layoutParams);
        if (background != null) {
            setBackgroundDrawable(background);
        }
        if (contentView != null) {
            addView(contentView, contentParams);
        }
    }

    public static class Builder {
        private Activity mActivity;
        private LayoutParams mLayoutParams;
        private Drawable mBackground;
        private View mContentView;
        private LayoutParams mContentParams;

        public Builder(Activity activity) {
            mActivity = activity;
            // Until setLayoutParams is called, buttons wrap their content.
            mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        public Builder setLayoutParams(LayoutParams params) {
            mLayoutParams = params;
            return this;
        }

        public Builder setBackgroundDrawable(Drawable background) {
            mBackground = background;
            return this;
        }

        public Builder setContentView(View contentView, LayoutParams contentParams) {
            mContentView = contentView;
            mContentParams = contentParams;
            return this;
        }

        public SubActionButton build() {
            // Each button gets its own copy of the shared size and background.
            Drawable background = mBackground;
            // A drawable without a constant state is handed as it is to every button built.
            if (background != null && background.getConstantState() != null) {
                background = background.getConstantState().newDrawable();
            }
            // The content view is not copied, and a view can have only one parent, so a new
            // content view is set before each build.
            return new SubActionButton(mActivity, new LayoutParams(mLayoutParams), background,
                    mContentView, mContentParams);
        }
    }
}
