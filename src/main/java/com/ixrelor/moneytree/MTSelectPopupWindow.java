/*
 * An activity shown as a two-button popup whose prompt and confirm label are chosen by the
 * "POPUP_TYPE" intent extra, either the cache text or the logout text. Clicks on the message or
 * either button close it, as does a touch that reaches the activity itself.
 */
package com.ixrelor.moneytree;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class MTSelectPopupWindow extends Activity implements View.OnClickListener {
    /**
     * The two values of the "POPUP_TYPE" extra that pick the popup text. CACHE is 0, which is also
     * the default when the extra is absent.
     */
    private final int CACHE = 0;
    private final int LOGOUT = 1;
    private TextView mText;
    private Button mBtn_confim;
    private Button mBtn_cancel;
    private int popup_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_window);
        mText=(TextView)findViewById(R.id.text);
        mBtn_confim=(Button)findViewById(R.id.btn_confim);
        mBtn_cancel=(Button)findViewById(R.id.btn_cancel);
        mBtn_cancel.setText(R.string.string_cancel);
        mText.setOnClickListener(this);
        mBtn_confim.setOnClickListener(this);
        mBtn_cancel.setOnClickListener(this);

        // A launch without the extra reads 0 and shows the cache prompt. Any value other than 0 or
        // 1 keeps the layout's own text and confirm label.
        popup_type=getIntent().getIntExtra("POPUP_TYPE", 0);
        if (popup_type==CACHE) {
            mText.setText(R.string.string_cache_text);
            mBtn_confim.setText(R.string.string_clean_cache);
        }else if(popup_type==LOGOUT){
            mText.setText(R.string.string_logout_text);
            mBtn_confim.setText(R.string.string_logout_user);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view in the window consumed, so
        // tapping outside the text and buttons closes the popup.
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_confim:
            if (popup_type==CACHE) {
            }else if(popup_type==LOGOUT){
            }
            break;

        default:
            break;
        }
        // Reached for every click, cancel and the message text included, so any tap on a view
        // dismisses the popup.
        finish();
    }

}
