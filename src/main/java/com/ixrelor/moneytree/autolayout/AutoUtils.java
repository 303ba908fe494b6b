package com.ixrelor.moneytree.autolayout;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMoneyTreeApplication;

/**
 * Rescales sizes given in design pixels to this screen. The design is 1080 x 1920, the same width
 * MTMyActivity.GP() scales from: widths follow the screen width, heights the screen height.
 */
public class AutoUtils {

    private static final int DESIGN_WIDTH = 1080;
    private static final int DESIGN_HEIGHT = 1920;

    /**
     * Rescales the view's size, margins, padding and, for a TextView, its text size.
     */
    public static void auto(View view) {
        autoSize(view);
        int left = getPercentWidthSize(view.getPaddingLeft());
        int top = getPercentHeightSize(view.getPaddingTop());
        int right = getPercentWidthSize(view.getPaddingRight());
        int bottom = getPercentHeightSize(view.getPaddingBottom());
        view.setPadding(left, top, right, bottom);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.leftMargin = getPercentWidthSize(mlp.leftMargin);
            mlp.topMargin = getPercentHeightSize(mlp.topMargin);
            mlp.rightMargin = getPercentWidthSize(mlp.rightMargin);
            mlp.bottomMargin = getPercentHeightSize(mlp.bottomMargin);
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getPercentWidthSize((int) textView.getTextSize()));
        }
    }

    /**
     * Rescales the width and height of the view's layout parameters. MATCH_PARENT, WRAP_CONTENT
     * and a view without parameters are left as they are.
     */
    public static void autoSize(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        if (lp.width > 0) {
            lp.width = getPercentWidthSize(lp.width);
        }
        if (lp.height > 0) {
            lp.height = getPercentHeightSize(lp.height);
        }
        view.setLayoutParams(lp);
    }

    /**
     * A design width in pixels on this screen, for example 130 gives 65 on a 540-wide screen.
     */
    public static int getPercentWidthSize(int val) {
        int screenWidth = ScreenUtils.getScreenSize(MTMoneyTreeApplication.getAppContext(), false)[0];
        return (int) (val * 1.0f / DESIGN_WIDTH * screenWidth);
    }

    public static int getPercentHeightSize(int val) {
        int screenHeight = ScreenUtils.getScreenSize(MTMoneyTreeApplication.getAppContext(), false)[1];
        return (int) (val * 1.0f / DESIGN_HEIGHT * screenHeight);
    }
}
