/*
 * Activity that shows no layout and only sets the share library's redirect URL when it is created.
 */
package com.ixrelor.moneytree;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.Config;

public class WBShareActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config.REDIRECT_URL = "http://XXXX.com";
    }
}
