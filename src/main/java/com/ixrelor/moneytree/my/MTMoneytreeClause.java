/*
 * Displays a terms page chosen by an int extra from the launching intent. onCreate reads the extra
 * first and then builds the screen for that type. Only TERM_OF_SERVICE has a layout, which shows a
 * header with a back arrow and loads a bundled HTML asset into a WebView.
 */
package com.ixrelor.moneytree.my;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.util.MTConst;

/**
 * 摇钱树服务条款
 */
public class MTMoneytreeClause extends MTActivity{
	
	public static final String TAG = "MTMoneytreeClause";
	
	public static final int TERM_OF_SERVICE = 1;
	public static final String TERM_OF_SERVICE_STR ="TERM_OF_SERVICE_STR";;
	
	private int mType = 0;  // 传入条款type
	
	private FragmentHeadView mFragmentHeadView;
	private WebView mWebView; // 网页视图
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getIntentData();
		setContent(mType);
		
	}
	
	public void getIntentData(){
		// A missing extra yields 0, which matches no case in setContent, so no content view is
		// set.
		mType = getIntent().getIntExtra(TERM_OF_SERVICE_STR, 0);   //  获取条款的type
	}

	/**
	 * 根据内容 不同布局
	 */
	public void setContent(int type){
		switch (type) {
		case TERM_OF_SERVICE:   //  服务条款
			
			setContentView(R.layout.activity_clause_layout1);
			mFragmentHeadView = (FragmentHeadView) findViewById(R.id.clause_header);
			mFragmentHeadView.headMiddleText("摇钱术服务条款");
			ImageView im = mFragmentHeadView.headImag(R.drawable.head_back_gray, true);
			im.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                // The slide animation is applied right after finish so it governs the closing
	                // transition.
	                finish();
	                overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
	            }
	        });
			
			mWebView = (WebView) findViewById(R.id.webview);
			mWebView.loadUrl("file:///android_asset/terms_of_service.html");
			mWebView.setBackgroundColor(MTConst.WHITE);
			
			
			break;

		default:
			break;
		}
	}
	

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
        // The WebView exists only when the terms layout was built, hence the null check before
        // releasing it.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
	}
	

	

}
