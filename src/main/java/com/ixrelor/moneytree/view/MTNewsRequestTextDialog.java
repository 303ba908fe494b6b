/*
 * Lets the user choose one of three text sizes for a news page. The constructor inflates the
 * layout and checks the radio button for the stored size, then attaches itself as the change
 * listener. A change saves the size, tells the hosting activity to resize its web text, and closes
 * the dialog. A touch outside the radio group's bounds also closes it.
 */
package com.ixrelor.moneytree.view;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.RadioGroup;

import com.ixrelor.moneytree.MTNewsDetaiRequestActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.manager.MTUserInfoManager;

public class MTNewsRequestTextDialog extends Dialog implements RadioGroup.OnCheckedChangeListener{

	public final String TAG = "MTChangeTextDialog";
	private Context mContext;
	private RadioGroup mRadioGroup;
	private int[] mPosition;
	private float mGroupWidth, mGruopHight;
	public MTNewsRequestTextDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		setContentView(R.layout.change_text_size);
		setupViews();
	}

	private void setupViews(){
		mRadioGroup = (RadioGroup) findViewById(R.id.change_text_group);
		// Stored sizes are 1, 2 and 3; any other value leaves no button checked.
		int temp =  MTUserInfoManager.getInstance(mContext).getTextSize();
		switch (temp) {
		case 1:
			//小
			mRadioGroup.check(R.id.text_small);
			break;
		case 2:
			//标准
			mRadioGroup.check(R.id.text_middle);
			break;
		case 3:
			//大
			mRadioGroup.check(R.id.text_big);
			break;
		}
		// The listener is attached after the initial check, so restoring the saved choice does not
		// save it again or dismiss the dialog.
		mRadioGroup.setOnCheckedChangeListener(this);
}	

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The stored value is one more than the index passed to changeWebText; for example, big
		// stores 3 and sends 2. The context must be that activity, or the cast throws.
		switch (checkedId) {
		case R.id.text_small:
			//小
			MTUserInfoManager.getInstance(mContext).setTextSize(1);
			((MTNewsDetaiRequestActivity)mContext).changeWebText(0);
			break;
		case R.id.text_middle:
			//标准
			MTUserInfoManager.getInstance(mContext).setTextSize(2);
			((MTNewsDetaiRequestActivity)mContext).changeWebText(1);
			break;
		case R.id.text_big:
			//大
			MTUserInfoManager.getInstance(mContext).setTextSize(3);
			((MTNewsDetaiRequestActivity)mContext).changeWebText(2);	
			break;
		}
		this.dismiss();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		// The bounds are read on the first touch and then reused for the rest of the dialog's
		// life.
		if(mPosition==null){
			mPosition = new int[2];
			mRadioGroup.getLocationOnScreen(mPosition);
			mGroupWidth = mRadioGroup.getWidth();
			mGruopHight = mRadioGroup.getHeight();
		}
		// dismiss when touched outside the radio group
		if(x < mPosition[0] || x > mPosition[0] + mGroupWidth || y < mPosition[1] || y > mPosition[1]+ mGruopHight )
			this.dismiss();
		return super.onTouchEvent(event);
	}
   
}
