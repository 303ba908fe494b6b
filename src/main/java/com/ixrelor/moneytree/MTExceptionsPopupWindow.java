/*
 * Shows the disclaimer in a WebView with agree and refuse buttons. The theme saved by
 * MTStockThemeSettingActivity picks the HTML asset and the background: black text on white for
 * themes 0 and 1, the default page on black for themes 2 and 3. Agreeing opens MTLoginActivity and
 * closes this screen; refusing only closes it.
 */
package com.ixrelor.moneytree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.util.MTConst;

public class MTExceptionsPopupWindow extends MTActivity implements View.OnClickListener {

    public final String TAG = "MTExceptionsPopupWindow";

    private WebView mExceptionsWebView;
    private Button mAgreeButton;
    private Button mRefuseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exceptions_popup_window);
        setupViews();
        setTextFromFile();
    }

    private void setupViews() {
        mExceptionsWebView = (WebView) findViewById(R.id.exceptions_body);
        mAgreeButton = (Button) findViewById(R.id.exceptions_agree);
        mRefuseButton = (Button) findViewById(R.id.exceptions_refuse);
        mAgreeButton.setOnClickListener(this);
        mRefuseButton.setOnClickListener(this);
    }

    private void setTextFromFile() {
        // Reads the theme index from private preferences; it defaults to 0 (light) when none has
        // been saved.
        SharedPreferences pre = getSharedPreferences(MTStockThemeSettingActivity.APP_THEME, MODE_PRIVATE);
        int selectTheme = pre.getInt(MTStockThemeSettingActivity.THEME_KEY, 0);
        // themes 0 and 1 are light, 2 and 3 are dark
        switch (selectTheme) {
            // Values outside 0 to 3 match no case, so no page is loaded.
            case 0:
            case 1:
                mExceptionsWebView.loadUrl("file:///android_asset/exceptions_black_text.html");
                mExceptionsWebView.setBackgroundColor(MTConst.WHITE);
                break;
            case 2:
            case 3:
                mExceptionsWebView.loadUrl("file:///android_asset/exceptions.html");
                mExceptionsWebView.setBackgroundColor(Color.BLACK);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.exceptions_agree:
                // The screen finishes after starting login, so going back from login does not
                // return here.
                startActivity(new Intent(this, MTLoginActivity.class));
                overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
                finish();
                break;
            case R.id.exceptions_refuse:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
