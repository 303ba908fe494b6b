/*
 * Text size picker for the live message detail screen. On creation it checks the radio button that
 * matches the stored size (1 to 3). When the user picks a size, it stores the new size, passes a
 * zero-based index to the host MTLiveMessageDetailActivity's changeTextSize, and closes. A touch
 * outside the radio group's bounds also closes it.
 */
package com.ixrelor.moneytree.view;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.RadioGroup;

import com.ixrelor.moneytree.MTLiveMessageDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.manager.MTUserInfoManager;

public class MTLiveChangeTextDialog extends Dialog implements RadioGroup.OnCheckedChangeListener {

	private final String TAG = "MTChangeTextDialog";

	private Context mContext;
	private RadioGroup mRadioGroup;
	private int[] mPosition;		//RadioGroup的位置，数组长度2，一个是x的值一个是y的值
	private float mGroupWidth;		//RadioGroup的宽度
	private float mGruopHight;		//RadioGroup的高度

	public MTLiveChangeTextDialog(Context context, int theme) {
		super(context, theme);
		
		mContext = context;
		setContentView(R.layout.change_text_size);
		setupViews();
	}

	private void setupViews() {
		mRadioGroup = (RadioGroup) findViewById(R.id.change_text_group);
		int userSetting = MTUserInfoManager.getInstance(mContext).getTextSize();
		switch (userSetting) {
		case 1:
			mRadioGroup.check(R.id.text_small);
			break;
		case 2:
			mRadioGroup.check(R.id.text_middle);
			break;
		case 3:
			mRadioGroup.check(R.id.text_big);
			break;
		// Any stored value outside 1 to 3 leaves no button checked.
		default:
			break;
		}
		// The listener is attached after the initial check, so restoring the saved size does not
		// fire onCheckedChanged and close the dialog at once.
		mRadioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Stored values run from 1 to 3, while the activity gets 0 to 2. For example, picking the
		// big option stores 3 and calls changeTextSize(2). The context must be an
		// MTLiveMessageDetailActivity, or the cast throws.
		switch (checkedId) {
		case R.id.text_small:
			MTUserInfoManager.getInstance(mContext).setTextSize(1);
			((MTLiveMessageDetailActivity) mContext).changeTextSize(0);
			break;
		case R.id.text_middle:
			MTUserInfoManager.getInstance(mContext).setTextSize(2);
			((MTLiveMessageDetailActivity) mContext).changeTextSize(1);
			break;
		case R.id.text_big:
			MTUserInfoManager.getInstance(mContext).setTextSize(3);
			((MTLiveMessageDetailActivity) mContext).changeTextSize(2);
			break;
		default:
			break;
		}
		this.dismiss();
	}
	
	//设置在点击点在RadioGroup之外的时候退出
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//获取点击点的x，y值
		float x = event.getX();
		float y = event.getY();
		// The group's window location and size are read on the first touch and then reused, so
		// they are not refreshed if the group later moves or resizes. A point outside that
		// corner-plus-size rectangle dismisses the dialog, and the event still goes on to the
		// superclass.
		if (mPosition == null) {
			mPosition = new int[2];
			mRadioGroup.getLocationInWindow(mPosition);
			mGroupWidth = mRadioGroup.getWidth();
			mGruopHight = mRadioGroup.getHeight();
		}
		if (x < mPosition[0] || x > mPosition[0] + mGroupWidth
				|| y < mPosition[1] || y > mPosition[1] + mGruopHight) {
			this.dismiss();
		}
		return super.onTouchEvent(event);
	}
}
