/*
 * A refresh image that switches to a loading drawable and plays a loading animation when touched
 * or when showLoading is called. The isLoading flag stops a second start while the animation runs.
 * When the animation ends, the refresh drawable comes back and the flag is cleared.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ixrelor.moneytree.R;

public class RefreshLoadingBtn extends ImageView {
	private ImageView mSelf;
	private boolean isLoading;
	private Animation mLoadingAnimation;
	
	public RefreshLoadingBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setUpViews();
	}

	public RefreshLoadingBtn(Context context) {
		super(context);
		
		setUpViews();
	}

	private void setUpViews() {
		isLoading = false;
		// mSelf is just this, kept so the anonymous listeners can reach the view.
		mSelf = this;
		mSelf.setImageResource(R.drawable.btn_refresh);
		
		mLoadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.btn_refresh_loading);
		mLoadingAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The end of the animation is the only place that clears the flag, so a new start
				// is possible only after it.
				isLoading = false;
				mSelf.setImageResource(R.drawable.btn_refresh);
			}
		});
		
		mSelf.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch event reaches this listener, including down, move and up. Because of
				// the flag, only the first one while idle starts the animation.
				if (!isLoading) {
					isLoading = true;
					((ImageView) v).setImageResource(R.drawable.btn_refresh_loading);
					v.startAnimation(mLoadingAnimation);
				}
				// Returning false leaves the event to the view's normal handling, so click
				// listeners still get it.
				return false;
			}
		});
	}
	
	/**
	 * Starts the same loading state from code, with the same guard as a touch.
	 */
	public void showLoading() {
		if (!isLoading) {
			isLoading = true;
			mSelf.setImageResource(R.drawable.btn_refresh_loading);
			mSelf.startAnimation(mLoadingAnimation);
		}
	}
	
}
