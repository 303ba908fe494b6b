/*
 * Swaps two child views while their parent scales down and back up. applyScale loads the
 * fade_out_scale_down resource and starts it on the parent. When it ends, a SwapViews runnable is
 * posted; it sets the visibility of the views and starts fade_in_scale_up. Both stages store their
 * Animation in the shared mScaleAnimation field. The second stage has no listener, so the chain
 * stops there.
 */
package com.ixrelor.moneytree.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.util.MTLog;

public class ScaleToChangeAnimation {
	private final String TAG = "ScaleToChangeAnimation";

	private Animation mScaleAnimation;
	private Context mContext;
	private View mFatherView;
	private View mScaleView1;
	private View mScaleView2;
	
	public ScaleToChangeAnimation(Context context, View fatherView,
			View changeView1, View changeView2) {
		this.mContext = context;
		this.mFatherView = fatherView;
		this.mScaleView1 = changeView1;
		this.mScaleView2 = changeView2;

	}

	private void applyScale(int position) {
		// A new Animation is loaded on every call, so each run has its own listener. mContext is
		// kept only for these resource loads.
		mScaleAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.fade_out_scale_down);
		mScaleAnimation.setAnimationListener(new DisplayNextView(position));
		// Fill-after holds the scaled-down state until SwapViews starts the scale-up.
		mScaleAnimation.setFillAfter(true);
		mFatherView.startAnimation(mScaleAnimation);
		MTLog.v(TAG, ">>>>>>>>>>start animation");
	}

	public void gotoScaleView1() {
		// -1 fails the > -1 test in SwapViews, so view 1 becomes visible and view 2 becomes GONE.
		// gotoScaleView2 passes 1 and does the opposite.
		applyScale(-1);
	}

	public void gotoScaleView2() {
		applyScale(1);
	}

	/**
	 * This class listens for the end of the scale-down animation. It then
	 * posts a new action that swaps the views and scales the container up
	 * again.
	 * 
	 * 
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		private final int mPosition;

		private DisplayNextView(int position) {
			mPosition = position;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			MTLog.v(TAG, ">>>>>>>>>>start animation listener");
			mFatherView.post(new SwapViews(mPosition));
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * This class is responsible for swapping the views and start the second
	 * half of the animation.
	 * 
	 */
	private final class SwapViews implements Runnable {
		private final int mPosition;

		public SwapViews(int position) {
			mPosition = position;
		}

		public void run() {
			MTLog.v(TAG, ">>>>>>>>>>start animation");
			if (mPosition > -1) {
				mScaleView1.setVisibility(View.GONE);
				mScaleView2.setVisibility(View.VISIBLE);
			} else {
				mScaleView1.setVisibility(View.VISIBLE);
				mScaleView2.setVisibility(View.GONE);
			}

			// The scale-up replaces the field's reference to the finished scale-down animation.
			mScaleAnimation = AnimationUtils.loadAnimation(mContext,
					R.anim.fade_in_scale_up);
			mScaleAnimation.setFillAfter(true);
			mFatherView.startAnimation(mScaleAnimation);
		}
	}
}
