/*
 * Shows full-screen web content, the custom view handed over by WebChromeClient, inside a separate
 * FrameLayout instead of this Cordova web view. showCustomView adds the view to the container set
 * through setCustomViewContainer, asks for landscape and hides the web view. hideCustomView undoes
 * this, asks for portrait and notifies the stored callback. Both do nothing until a container is
 * set, and both cast the context to an Activity.
 */
package com.ixrelor.moneytree.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import org.apache.cordova.CordovaWebView;

public class MTCordovaWebView extends CordovaWebView {
	
	private FrameLayout 					mCustomContainer;
	private View 							mCustomView;
	/**
	 * Shared layout used for every custom view: fills the container and is centred.
	 */
	private static final FrameLayout.LayoutParams LAYOUT_PARAMS =
	        new FrameLayout.LayoutParams(
	                FrameLayout.LayoutParams.MATCH_PARENT,
	                FrameLayout.LayoutParams.MATCH_PARENT,
	                Gravity.CENTER);
	
	private WebChromeClient.CustomViewCallback 	mCustomViewCallback;

	public MTCordovaWebView(Context context, AttributeSet attrs, int defStyle,
			boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
	}

	public MTCordovaWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MTCordovaWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MTCordovaWebView(Context context) {
		super(context);
	}
	public void setCustomViewContainer(FrameLayout customViewContainer) {
		mCustomContainer = customViewContainer;
	}
	
	@Override
	public void showCustomView(View view,
			WebChromeClient.CustomViewCallback callback) {
		if (mCustomContainer == null)
			return;
		
		// Calling show while a view is already showing hides the current one and returns; the new
		// view is not shown and its callback is not stored.
		if (mCustomView != null) {
			hideCustomView();
			return;
		}
		
		// The cast requires an Activity context; any other Context throws ClassCastException here.
		Activity mActivity = (Activity) getContext();
		mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		mCustomView = view;
		mCustomViewCallback = callback;
		
		// Add content to full screen window and show
		mCustomContainer.addView(view, LAYOUT_PARAMS);
		mCustomContainer.setVisibility(View.VISIBLE);
		this.setVisibility(View.GONE);
	}
	@Override
	public boolean isCustomViewShowing() {
		// mCustomView is non-null only between a successful show and the next hide.
		return mCustomView!=null;
	}
	@Override
	public void hideCustomView() {
		if (mCustomContainer == null)
			return;

		// 恢复方向
		Activity mActivity = (Activity) getContext();
		// Portrait is requested whatever the orientation was before the custom view appeared.
		mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		mCustomContainer.setVisibility(View.GONE);

		// Hide the custom view.
		mCustomContainer.removeView(mCustomView);
		this.setVisibility(View.VISIBLE);
		mCustomView = null;

		// The callback is notified once and then cleared, so a repeated hide does not notify it
		// again.
		if (mCustomViewCallback != null) {
			mCustomViewCallback.onCustomViewHidden();
			mCustomViewCallback = null;
		}
	}
}
