package com.ixrelor.moneytree.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrelor.moneytree.fragment.MTBaseFragment;

/**
 * A fragment that is one WebView showing the page in the argument "BaseUrl".
 */
public class SimpleWebFragment extends MTBaseFragment {

	protected WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (webView == null) {
			webView = new WebView(getActivity());
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			webViewClient();
			Bundle args = getArguments();
			String url = args == null ? null : args.getString("BaseUrl");
			if (url != null) {
				webView.loadUrl(url);
			}
		} else {
			removeFromParent(webView);
		}
		mRootView = webView;
		return webView;
	}

	/**
	 * Sets the clients of webView; by default links open in the same view.
	 */
	public void webViewClient() {
		webView.setWebViewClient(new WebViewClient());
	}

	/**
	 * Goes back one page in the web history when there is one.
	 * 
	 * @return true when it went back
	 */
	public boolean onKeyDown() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}
}
