/*
 * Works like the live-message size picker. It preselects the stored size, saves a new choice as 1
 * to 3, passes a zero-based index to the host's changeWebText, and closes. It also closes on
 * touches outside the radio group. getRadioGroup gives callers direct access to the group.
 */
package com.ixrelor.moneytree.view;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.RadioGroup;

import com.ixrelor.moneytree.MTNewsDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.fragment.news.MTNewsActivity;
import com.ixrelor.moneytree.manager.MTUserInfoManager;

/**
 * Text size picker for MTNewsActivity and MTNewsDetailActivity, the activity it is opened from.
 */
public class MTNewsChangeTextDialog extends Dialog implements RadioGroup.OnCheckedChangeListener {

	public final String TAG = "MTChangeTextDialog";

	private Context mContext;
	private RadioGroup mRadioGroup;
	private int[] mPosition;		//RadioGroup的位置，数组长度2，一个是x的值一个是y的值
	private float mGroupWidth;		//RadioGroup的宽度
	private float mGruopHight;		//RadioGroup的高度


	public MTNewsChangeTextDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		setContentView(R.layout.change_text_size);
		setupViews();
	}
	
	public RadioGroup getRadioGroup() {
		return mRadioGroup;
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
		default:
			break;
		}
		// Set after the initial check so that restoring the saved size does not trigger a save and
		// a dismiss.
		mRadioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Saved values run from 1 to 3, while the web text index runs from 0 to 2. For example,
		// choosing the middle option saves 2 and passes 1.
		switch (checkedId) {
		case R.id.text_small:
			MTUserInfoManager.getInstance(mContext).setTextSize(
					1);
			changeWebText(0);
			break;
		case R.id.text_middle:
			MTUserInfoManager.getInstance(mContext).setTextSize(
					2);
			changeWebText(1);
			break;
		case R.id.text_big:
			MTUserInfoManager.getInstance(mContext).setTextSize(
					3);
			changeWebText(2);
			break;
		default:
			break;
		}
		this.dismiss();
	}

	/**
	 * Any context that is not an MTNewsDetailActivity is cast to MTNewsActivity, so any other host
	 * throws ClassCastException.
	 */
	private void changeWebText(int textsize) {
		if (mContext instanceof MTNewsDetailActivity) {
			((MTNewsDetailActivity) mContext).changeWebText(textsize);
		} else {
			((MTNewsActivity) mContext).changeWebText(textsize);
		}
	}

	//设置在点击点在RadioGroup之外的时候退出
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//获取点击点的x，y值
		float x = event.getX();
		float y = event.getY();
		// The group's bounds are captured on the first touch only and reused for later ones. The
		// event always goes on to the superclass, whether or not the dialog was dismissed.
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
