/*
 * Dialog with three radio buttons for the message text size. On open it checks the button matching
 * the size stored in MTUserInfoManager (1 small, 2 middle, 3 big). Picking another saves the new
 * size, asks the owning MTMessageCenterActivity to resize its web text, and closes the dialog. A
 * touch outside the radio group also closes it.
 */
package com.ixrelor.moneytree.view;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.RadioGroup;

import com.ixrelor.moneytree.MTMessageCenterActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.manager.MTUserInfoManager;

public class MTUserMessaageChangeTextDialog extends Dialog implements
        RadioGroup.OnCheckedChangeListener {

    private Context mContext;
    private RadioGroup mRadioGroup;
    private int[] mPosition;
    private float mGruopHight;
    private float mGroupWidth;
    public final String TAG = "MTChangeTextDialog";

    public MTUserMessaageChangeTextDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        setContentView(R.layout.change_text_size);
        setupViews();
    }

    private void setupViews() {
        mRadioGroup = (RadioGroup) findViewById(R.id.change_text_group);

        int textSize = MTUserInfoManager.getInstance(mContext).getTextSize();
        // A stored size other than 1 to 3 leaves no button checked.
        switch (textSize) {
        case 1:
            mRadioGroup.check(R.id.text_small);
            break;

        case 2:
            mRadioGroup.check(R.id.text_middle);
            break;

        case 3:
            mRadioGroup.check(R.id.text_big);
            break;
        }

        // The listener is attached after the initial check, so preselecting the stored size does
        // not save it again or dismiss the dialog.
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The stored size runs 1 to 3 while changeWebText gets 0 to 2. The context must be an
        // MTMessageCenterActivity for the cast to work.
        switch (checkedId) {
        case R.id.text_small: {
            MTUserInfoManager.getInstance(mContext).setTextSize(1);
            ((MTMessageCenterActivity) mContext)
                    .changeWebText(0);
        }
            break;
        case R.id.text_middle: {
            MTUserInfoManager.getInstance(mContext).setTextSize(2);
            ((MTMessageCenterActivity) mContext)
                    .changeWebText(1);
        }
            break;
        case R.id.text_big: {
            MTUserInfoManager.getInstance(mContext).setTextSize(3);
            ((MTMessageCenterActivity) mContext)
                    .changeWebText(2);
        }
            break;
        }
        this.dismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();

        // The group's window position and size are read on the first touch and then cached, since
        // they are only known once the layout has run.
        if (mPosition == null) {
            mPosition = new int[2];
            mRadioGroup.getLocationInWindow(mPosition);

            mGroupWidth = mRadioGroup.getWidth();
            mGruopHight = mRadioGroup.getHeight();
        }

        if (touchX < mPosition[0] || touchX > mPosition[0] + mGroupWidth|| touchY < mPosition[1]|| touchY > mPosition[1]+ mGruopHight) {
            this.dismiss();
        }
        return super.onTouchEvent(event);
    }
}
