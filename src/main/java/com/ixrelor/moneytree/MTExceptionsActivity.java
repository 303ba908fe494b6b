/*
 * Shows the disclaimer page in a WebView under a header with a bold title and a back button. The
 * HTML asset is chosen only after the skin has set the title color, so the page text matches the
 * skin's contrast.
 */
package com.ixrelor.moneytree;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;

public class MTExceptionsActivity extends MTActivity {
    WebView webView;
    private FragmentHeadView mHeader;
    TextView textView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with SkinManager so views tagged with skin attributes, like the title below,
        // get restyled.
        SkinManager.getInstance().register(this);
        setContentView(R.layout.activity_exceptions);
        setupViews();
    }

    private void setupViews() {
        webView = (WebView) findViewById(R.id.exceptions_text);
        mHeader = (FragmentHeadView) findViewById(R.id.header);
        textView = mHeader.headMiddleText("免责条款");
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The tag names the color resource and attribute the skin manager swaps on this view.
        textView.setTag("skin:title_normal:textColor");
        textView.setTextColor(getResources().getColorStateList(R.color.title_normal));
        // pick the page variant that matches the skin's title color once it is applied
        textView.post(new Runnable() {
            @Override
            public void run() {
                // Opaque ARGB colors are negative ints, so this signed compare orders them like
                // their hex values: 0xFF333333 is below the bound and loads the black-text page,
                // while white (0xFFFFFFFF, -1) is above it.
                if (textView.getCurrentTextColor() < 0XFF555555) {
                    webView.loadUrl("file:///android_asset/exceptions_black_text.html");
                } else {
                    webView.loadUrl("file:///android_asset/exceptions.html");
                }
            }
        });
        ImageView backImage = mHeader.headImag(R.drawable.head_back_gray,true);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The reverse slide mirrors the one used when pages open.
                overridePendingTransition(R.anim.come_from_left,R.anim.move_to_right);
            }
        });

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
