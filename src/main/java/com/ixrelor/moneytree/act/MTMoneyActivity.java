/*
 * Activity that shows the activity_money layout on top of the shared MTActivity setup and has no
 * further logic.
 */
package com.ixrelor.moneytree.act;

import android.os.Bundle;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;

public class MTMoneyActivity extends MTActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);
    }
}
