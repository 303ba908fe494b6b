/*
 * Shows the terms of service by loading a bundled HTML asset into a WebView. The view is inflated
 * and loaded once, then reused. A flag is set when the view is handed out and cleared in
 * onDestroyView.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.util.MTConst;

public class MTTermsOfServiceFragment extends MTBaseFragment {
	private final String TAG = "MTTermsOfServiceFragment";
	private Activity mSelf;
	private View mContentView;
	private WebView mServiceWebView;
	private Boolean mIsOnAttach;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mContentView == null) {
			mSelf = getActivity();
			mContentView = inflater.inflate(R.layout.term_of_service, null);

			mServiceWebView = (WebView) mContentView
					.findViewById(R.id.exceptions_text);
			setTextFromFile();
		} else {
			removeFromParent(mContentView);
		}
		// Set on every call, including when the cached view is reused.
		mIsOnAttach = true;
		return mContentView;
	}

	/**
	 * 从assets中的html文件加载服务条款内容
	 */
	private void setTextFromFile() {
		mServiceWebView.loadUrl("file:///android_asset/terms_of_service.html");
		mServiceWebView.setBackgroundColor(MTConst.WHITE); //手动设置背景颜色
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mIsOnAttach = false;
	};

	/**
	 * Returns true while the view is created, false after onDestroyView, and null until
	 * onCreateView has first run.
	 */
	public Boolean isOnAttach() {
		
		return mIsOnAttach;
	}
}
