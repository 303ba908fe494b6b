/*
 * Shows a tool's details screen: a buy button that opens the order activity and a toggle text that
 * swaps a list area for a details area. The view is inflated and wired once in onCreateView and
 * reused afterwards. initAnimation builds one layout animation that is applied to whichever area
 * the toggle has just made visible, while OPEN_OR_CLOSE remembers which area is showing.
 */
package com.ixrelor.moneytree.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyInfoOrderActivity;
import com.ixrelor.moneytree.R;

public class MTStockToolManageDetailsFragment extends MTBaseFragment implements
		View.OnClickListener {
	private Button mBuyBtn;// 购买
	private Activity mSelf;
	private View mContentView;
	/** 展开,收拢按钮< */
	private TextView mShrinkText;
	/** 列表内容区 */
	private LinearLayout mCloseLayout;
	/** 工具详情内容区 */
	private LinearLayout mOpentLayout;

	/**
	 * Built once in initAnimation, before the views are looked up, and shared by both content
	 * areas.
	 */
	private LayoutAnimationController mController;// 收拢的列表的动画

	private final int CLOSE = 0;
	private final int OPEN = 1;
	/**
	 * As an int field it starts at 0 (CLOSE), so the first tap on the toggle text expands the
	 * details area.
	 */
	private int OPEN_OR_CLOSE;// 0为收拢;1为展开
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached in a field; on later calls it is detached from its old
		// parent through removeFromParent before being returned, because an Android view can have
		// only one parent.
		if (mContentView == null) {
			mSelf = getActivity();
			mContentView = inflater.inflate(
					R.layout.stock_tool_manage_details_fragment, null);
			setupViews();
		} else {
			removeFromParent(mContentView);
		}

		return mContentView;
	}

	private void setupViews() {
		initAnimation();
		mBuyBtn = (Button) mContentView.findViewById(R.id.buy_btn);
		mShrinkText = (TextView) mContentView.findViewById(R.id.shrink_text);
		mCloseLayout = (LinearLayout) mContentView
				.findViewById(R.id.close_layout);
		mOpentLayout = (LinearLayout) mContentView
				.findViewById(R.id.open_layout);

		mBuyBtn.setOnClickListener(this);
		mShrinkText.setOnClickListener(this);
	}
	
	/**
	 * Fade in from fully transparent to opaque over 50 ms, combined in a set sharing one
	 * interpolator with a 100 ms slide.
	 */
	public void initAnimation() {
		AnimationSet set = new AnimationSet(true);
		Animation alphaAnimtion = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimtion.setDuration(50);
		// 将alphaAnimtion对象添加到AnimationSet当中
		set.addAnimation(alphaAnimtion);
		// Each child stays shifted right by its own width while moving vertically from one of its
		// heights above its place to one of its heights below it.
		Animation transAnimtion = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		transAnimtion.setDuration(100);
		set.addAnimation(transAnimtion);
		// The 0.5 delay starts each child half an animation duration after the one before it, so
		// the rows appear in a cascade.
		mController = new LayoutAnimationController(set, 0.5f);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy_btn:
			startActivity(new Intent(mSelf, MTMyInfoOrderActivity.class));
			break;
		case R.id.shrink_text:
			// Each tap flips the state, swaps the label, hides one area, shows the other and sets
			// the shared animation on the area that is now visible.
			if (OPEN_OR_CLOSE == CLOSE) {
				OPEN_OR_CLOSE = OPEN;
				mShrinkText.setText(R.string.string_pack_up);
				mCloseLayout.setVisibility(View.GONE);
				mOpentLayout.setVisibility(View.VISIBLE);
				mOpentLayout.setLayoutAnimation(mController);
			} else if (OPEN_OR_CLOSE == OPEN) {
				OPEN_OR_CLOSE = CLOSE;
				mShrinkText.setText(R.string.string_details);
				mCloseLayout.setVisibility(View.VISIBLE);
				mOpentLayout.setVisibility(View.GONE);
				mCloseLayout.setLayoutAnimation(mController);

			}
			break;
		default:
			break;
		}
	}

}
