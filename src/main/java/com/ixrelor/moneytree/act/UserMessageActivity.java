/*
 * Shows the user's message screen with a fixed title and a back arrow that closes it. onCreate
 * must set the layout before initViews looks up its views.
 */
package com.ixrelor.moneytree.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;

public class UserMessageActivity extends MTActivity {

    ImageView mBackImg;
    TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message_layout);
        initViews();
    }

    public void initViews() {
        mBackImg = (ImageView) findViewById(R.id.iv_title_header_back);
        mTitle = (TextView) findViewById(R.id.tv_title_header_titleText);
        // The title text is set here in code, so it ignores any title text in the layout.
        mTitle.setText("我的消息");
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the screen that opened this one.
                finish();
            }
        });
    }
}
