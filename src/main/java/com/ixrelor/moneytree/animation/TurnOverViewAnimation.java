package com.ixrelor.moneytree.animation;

import android.view.View;
import android.view.animation.Animation;

import com.ixrelor.moneytree.util.MTLog;

public class TurnOverViewAnimation {
	private final String TAG = "TurnOverViewAnimation";
	
	private View mFatherView;
	private View mTurnOverView1;
	private View mTurnOverView2;

	public TurnOverViewAnimation(View fatherView, View turnOverView1,View turnOverView2) {
		this.mFatherView = fatherView;
		this.mTurnOverView1 = turnOverView1;
		this.mTurnOverView2 = turnOverView2;

	}

	/**
	 * Setup a new 3D rotation on the container view.
	 * 
	 * @param position
	 *            a value above -1 to show the second view, or -1 to show the
	 *            first view
	 * @param start
	 *            the start angle at which the rotation must begin
	 * @param end
	 *            the end angle of the rotation
	 */
	private void applyRotation(int position, float start, float end) {
		// Find the center of the container
		final float centerX = mFatherView.getWidth() / 2.0f;
		final float centerY = mFatherView.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end,
				centerX, centerY);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setAnimationListener(new DisplayNextView(position));

		mFatherView.startAnimation(rotation);
		MTLog.v(TAG, ">>>>>>>>>>start animation");
	}

	public void showContent() {
		applyRotation(1, 0, 90);
	}

	
	public void showView() {
		applyRotation(-1, 0, 90);
	}

	/**
	 * This class listens for the end of the first half of the animation. It
	 * then posts a new action that effectively swaps the views when the
	 * container is tilted 90 degrees and thus invisible to the user.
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

			final float centerX = mFatherView.getWidth() / 2.0f;
			final float centerY = mFatherView.getHeight() / 2.0f;
			
			if (mPosition > -1) {
				mTurnOverView1.setVisibility(View.GONE);
				mTurnOverView2.setVisibility(View.VISIBLE);
			} else {
				mTurnOverView1.setVisibility(View.VISIBLE);
				mTurnOverView2.setVisibility(View.GONE);
			}

			final Rotate3dAnimation rotation = new Rotate3dAnimation(270, 360,
					centerX, centerY);
			rotation.setDuration(500);
			rotation.setFillAfter(true);

			mFatherView.startAnimation(rotation);
		}
	}
}
