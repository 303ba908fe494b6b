/*
 * Activity that shows the testactivity layout, then passes its test_relativelayout RelativeLayout
 * to AutoUtils.autoSize. The lookup must follow setContentView, or findViewById finds nothing.
 */
package com.ixrelor.moneytree.view.xlistview;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoUtils;

public class testActivity extends MTActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.testactivity);
        RelativeLayout re = (RelativeLayout) findViewById(R.id.test_relativelayout);
        AutoUtils.autoSize(re);
    }
}
