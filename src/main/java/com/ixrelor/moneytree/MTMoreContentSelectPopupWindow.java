package com.ixrelor.moneytree;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.fragment.MTMyMoreExceptionsFragment;
import com.ixrelor.moneytree.util.MTUpdateHelper;

/**
 * Confirm popup of the "more" pages, chosen by the POPUP_TYPE extra: 0 offers the new version
 * (its description as MTCacheStock holds it) and opens the market to update; 1 asks whether the
 * user really withdraws agreement to the disclaimer, and cancelling ticks the box again.
 */
public class MTMoreContentSelectPopupWindow extends Activity implements View.OnClickListener {
    private final int UPDATE = 0;
    private final int DISCLAIMER = 1;
    private TextView mText;
    private Button mBtn_confim;
    private Button mBtn_cancel;
    private int popup_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_window);
        mText = (TextView) findViewById(R.id.text);
        mBtn_confim = (Button) findViewById(R.id.btn_confim);
        mBtn_cancel = (Button) findViewById(R.id.btn_cancel);
        mBtn_cancel.setText(R.string.string_cancel);
        mBtn_confim.setOnClickListener(this);
        mBtn_cancel.setOnClickListener(this);

        popup_type = getIntent().getIntExtra("POPUP_TYPE", UPDATE);
        if (popup_type == UPDATE) {
            String description = MTCacheStock.getInstance().getUpgradeDescription();
            if (TextUtils.isEmpty(description)) {
                mText.setText(R.string.string_more_content_new_version);
            } else {
                mText.setText(description);
            }
            mBtn_confim.setText(R.string.string_more_content_update);
        } else if (popup_type == DISCLAIMER) {
            mText.setText(R.string.string_more_content_disagree_hint);
            mBtn_confim.setText(R.string.string_more_content_disagree);
        }
    }

    /**
     * A touch outside the buttons counts as cancel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        cancel();
        return true;
    }

    /**
     * The back key counts as cancel.
     */
    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_confim:
            if (popup_type == UPDATE) {
                MTUpdateHelper.openApplicationMarket(getPackageName());
            }
            finish();
            break;
        case R.id.btn_cancel:
            cancel();
            break;
        default:
            break;
        }
    }

    private void cancel() {
        if (isFinishing()) {
            return;
        }
        if (popup_type == DISCLAIMER) {
            MTMyMoreExceptionsFragment.changeCheckBox();
        }
        finish();
    }
}
