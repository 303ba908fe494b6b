/*
 * Routes link clicks from a web page elsewhere. A URL containing TEL places a phone call when the
 * CALL_PHONE permission is granted, or requests that permission otherwise. Any other URL opens in
 * MTCommonWebViewActivity. The page reloads when the fragment becomes visible and after that
 * activity returns.
 */
package com.ixrelor.moneytree.fragment.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrelor.moneytree.MTCommonWebViewActivity;

public class MTTop24Fragment extends SimpleWebFragment {
	static final String TEL = "tel:5550100";
    /**
     * The URL is passed through the arguments bundle under "BaseUrl", where SimpleWebFragment is
     * expected to read it.
     */
    public static MTTop24Fragment getInstance(String argums) {
        MTTop24Fragment fg = new MTTop24Fragment();
        Bundle b = new Bundle();
        b.putString("BaseUrl", argums);
        fg.setArguments(b);
        return fg;
    }

    @Override
    public void webViewClient() {
        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL containing the TEL string dials TEL itself, not the clicked URL.
                if(url.contains(TEL)){
                    Intent mIntent=new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse(TEL);
                    mIntent.setData(data);
                    if (ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED) {
                        startActivity(mIntent);
                    }else{
                        // The permission is requested with request code 1 and the call is not
                        // started in this branch.
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.CALL_PHONE},1);
                    }
                }else{
                    Intent intent = new Intent(getActivity(), MTCommonWebViewActivity.class);
                    intent.putExtra("WEB_VIEW_KEY", url);
                    intent.putExtra("title", "TOP资讯");
                    intent.putExtra("bg_color", android.graphics.Color.WHITE);

                    startActivityForResult(intent, 0x0110);
                }

                // Returning true stops the WebView from loading any clicked URL itself.
                return true ;
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {

        });
    }

	@Override
	public void onVisibilityChanged(boolean visible) {
		super.onVisibilityChanged(visible);
		// Reloads each time the fragment becomes visible, so the page is refreshed on every return
		// to this tab.
		if (visible)
			webView.reload();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The null check covers results arriving before webView has been created.
		if(webView != null) {
			webView.reload();
		}
	}

}
