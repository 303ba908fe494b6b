package com.ixrelor.moneytree.autolayout;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of every MTActivity. Layouts inflated in it get an AutoRelativeLayout wherever they name a
 * plain RelativeLayout, so code may read those children's parameters as
 * AutoRelativeLayout.LayoutParams.
 */
public class AutoLayoutActivity extends AppCompatActivity {

    private static final String LAYOUT_RELATIVELAYOUT = "RelativeLayout";

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        if (LAYOUT_RELATIVELAYOUT.equals(name)) {
            return new AutoRelativeLayout(context, attrs);
        }
        return super.onCreateView(name, context, attrs);
    }
}
