/*
 * Switches which of two child views is shown, using a two-part animation on their parent. The
 * first animation runs on the parent, and its end listener posts a SwapViews runnable. That
 * runnable sets the visibility of the two views and then starts the second animation. If either
 * changeView2 or the second animation is null, no listener is attached and only the first
 * animation plays.
 */
package com.ixrelor.moneytree.animation;

import android.view.View;
import android.view.animation.Animation;

import com.ixrelor.moneytree.util.MTLog;

public class ChangeViewAnimation {
	private final String TAG = "TurnOverViewAnimation";
	
	private View mFatherView;
	private View mChangeView1;
	private View mChangeView2;
	private Animation mFirstAnimation;
	private Animation mSecondAnimation;

	public ChangeViewAnimation(View fatherView, View changeView1,
			View changeView2, Animation firstAnimation, Animation secondAnimation) {
		this.mFatherView = fatherView;
		this.mChangeView1 = changeView1;
		this.mChangeView2 = changeView2;
		this.mFirstAnimation = firstAnimation;
		this.mSecondAnimation= secondAnimation;

	}

	/**
	 * mFatherView and mFirstAnimation must be non-null. The same Animation object is reused on
	 * each call, so a new DisplayNextView replaces the listener from the previous call.
	 */
	private void applyAnim(int position) {
		if (mChangeView2 != null && mSecondAnimation != null) {
			mFirstAnimation
					.setAnimationListener(new DisplayNextView(position));
		}
		mFatherView.startAnimation(mFirstAnimation);
		MTLog.v(TAG, ">>>>>>>>>>start animation");
	}

	/**
	 * Position 1 passes the > -1 test in SwapViews, so changeView2 ends up visible. Position -1
	 * shows changeView1.
	 */
	public void changeFirstView() {
		applyAnim(1);
	}

	public void changeSecondView() {
		applyAnim(-1);
	}
	/**
	 * This class listens for the end of the first animation. It then posts a
	 * new action that swaps the views and starts the second animation.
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
			if(mSecondAnimation != null){
				// Posting runs the swap as a later message on the view's queue, not inside the
				// animation callback.
				mFatherView.post(new SwapViews(mPosition));				
			}

			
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
			if (mPosition > -1) {
				mChangeView1.setVisibility(View.GONE);
				mChangeView2.setVisibility(View.VISIBLE);
			} else {
				mChangeView1.setVisibility(View.VISIBLE);
				mChangeView2.setVisibility(View.GONE);
			}

			// Fill-after keeps the parent at the final transform of the second animation once it
			// ends.
			mSecondAnimation.setFillAfter(true);
			mFatherView.startAnimation(mSecondAnimation);
		}
	}
}
