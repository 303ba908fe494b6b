/*
 * Hosts a Cordova web view that loads either a remote URL or a page from the locally stored H5
 * bundle. onCreate reads the version from preferences, builds the header, and resolves the target
 * URL from the intent, falling back to the Cordova start URL. In debug mode, debugWeb may then
 * swap in an SD-card URL before loading. Lifecycle calls are forwarded to the web view, and .mp4
 * loads go to an external player. Activity results either reload or close the page for known
 * request codes, or go to the Cordova plugin that last asked for one.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvara.moneytree.update.MTUpdateManager;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.helper.YisLoger;
import com.ixrelor.moneytree.jpush.MTPushManager;
import com.ixrelor.moneytree.phonegap.widget.PGAction;
import com.ixrelor.moneytree.util.DataCleanManager;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.view.MTCordovaWebView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.LOG;

public class MTPhoneGapWebActivity extends MTActivity implements CordovaInterface ,View.OnClickListener {
	private final String TAG = "MTPhoneGapWebActivity";
	
    /**
     * Holds only the latest plugin set by startActivityForResult or setActivityResultCallback;
     * onActivityResult passes it results whose request code is not handled locally.
     */
    CordovaPlugin mCallback;
    
    private ImageView mBtnBack;
    private MTCordovaWebView mWebView;
	private String mTargetUrl;
	/**
	 * Keeps the intent path before it is turned into a file URL, so debugWeb can rebuild the URL
	 * against a different base directory.
	 */
	String tempUrl;
	private String mContent;
	private MTPushManager mPushManager;

	// 版本
	private String mH5Version;
	
	private SharedPreferences mPreferences;
	// 选中的界面标志
	private String mSelectedKey;
	
	private FragmentHeadView mFragmentHeadView;
	private TextView mTitleTextView;
	
	/**
     * Called when the activity is first created.
     *
     * @param savedInstanceState
     */
    @SuppressLint({ "ZSetJavaScriptEnabled", "JavascriptInterface" })
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The cache is cleared before super.onCreate, so the page loads without cached web
    	// resources when the debug flag is set.
    	if (PGAction.WEB_DEBUG) {
    		//开发者模式清除cacheD
    		DataCleanManager.deleteFolderFile(getCacheDir().getAbsolutePath(), false);
    		Toast.makeText(this, "已清除缓存", Toast.LENGTH_SHORT).show();
		}
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.test_phone_gap);
        
        MTConst.OUT_ADD_STOCK = true;
        //获取SharedPreferences对象
        mPreferences = getSharedPreferences(
				this.getPackageName(), Activity.MODE_PRIVATE);
        // Must be loaded before getDataFromIntent and debugWeb, because both put this version as a
        // directory segment into the page URL.
        mH5Version = mPreferences.getString("H5_VERSION", "");
        
		mFragmentHeadView = (FragmentHeadView) findViewById(R.id.main_title_layout);
		
		mBtnBack = mFragmentHeadView.headImag(R.drawable.head_back_gray, true);
		mBtnBack.setOnClickListener(this);
		mTitleTextView = mFragmentHeadView.headMiddleText("");
		mTitleTextView.setTag("skin:title_normal:textColor");
		mTitleTextView.setTextColor(getResources().getColorStateList(R.color.title_normal));
        
        // Get the message from the intent
        getDataFromIntent();
        mPushManager = MTPushManager.getInstance(this);
        mWebView = (MTCordovaWebView) findViewById(R.id.tutorialView);
        // The web view's own key listener finishes the activity on back rather than stepping back
        // through page history.
        initWebViewListener();
        FrameLayout videoFrame = (FrameLayout) findViewById(R.id.video_view);
        mWebView.setCustomViewContainer(videoFrame);
        JavaScriptInterface jsInterface = new JavaScriptInterface(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Registers the inner JavaScriptInterface under the name "JSInterface", so page scripts
        // can call its startVideo method.
        mWebView.addJavascriptInterface(jsInterface, "JSInterface");
        
        // Loads the Cordova configuration that getStartUrl reads on the next line.
        Config.init(this);
		// Fall back to the configured start URL when none was passed in the intent.
		if (mTargetUrl == null || mTargetUrl.equals("")) {
			mTargetUrl = Config.getStartUrl();
		}
		
		// Runs after the fallback, so in debug mode an SD-card URL replaces whatever URL was
		// chosen above.
		debugWeb();
		mPushManager.setAlias("");
		
		mWebView.setWebChromeClient(new CordovaChromeClient(this, mWebView) {   
	        public void onProgressChanged(WebView view, int progress) {   
	        }   
	    });
		mWebView.setWebViewClient(new CordovaWebViewClient(this, mWebView) {

			@Override
			public void onLoadResource(WebView view, String url) {
				YisLoger.logTag("onLoadResource", ": url=" + url);
				if (url.contains(".mp4")) {
					view.stopLoading();
					//视频播放
					String extension = MimeTypeMap.getFileExtensionFromUrl(url);
					String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(url), mimeType);
		        	
		        	startActivityForResult(intent, 259);
				}
			}

		});
		mWebView.loadUrl(mTargetUrl);
    }
    
    /**
     * Consumes only the ACTION_DOWN of the back key and returns false for other keys, so they keep
     * their normal handling.
     */
    private void initWebViewListener() {
		if (mWebView != null) {
			mWebView.setOnKeyListener(new View.OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean handled = false;
					 if (event.getAction() == KeyEvent.ACTION_DOWN) {
			                switch (keyCode) {
			                    case KeyEvent.KEYCODE_BACK: 
					                finish();
			                    	handled = true;
			                        break;
			                    default: 
			                        break;  
			                }
			            }						
					return handled;
				}
			});
		}
	}

    @SuppressLint("NewApi")
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When a full-screen custom view is showing, back hides it, tells the chrome client the
        // window closed, and still finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.isCustomViewShowing()){
            mWebView.hideCustomView();
            mWebView.getWebChromeClient().onCloseWindow(mWebView);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("NewApi")
	@Override
    protected void onResume() {
        // The web view resumes before super.onResume. An analytics event is then logged under TAG,
        // carrying the current URL and title.
        mWebView.onResume();
        mWebView.handleResume(true, true);
        super.onResume();
        HashMap<String, String> webDetail = new HashMap<String, String>();
    	webDetail.put("url", mTargetUrl);
    	webDetail.put("title", mSelectedKey);
        MobclickAgent.onEvent(getActivity(), TAG, webDetail);
    }

    @SuppressLint("NewApi")
	@Override
    protected void onPause() {
        if (mWebView != null)
        {
            mWebView.onPause();
            mWebView.handlePause(true);
        }
        // Setting the transition here applies the slide-out animation to whatever closes or covers
        // this screen.
        overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The Cordova web view is torn down before the activity itself is destroyed.
        mWebView.handleDestroy();
        super.onDestroy();
    }

    @SuppressLint("NewApi")
	private void getDataFromIntent() {
        Intent intent = getIntent();
        String typeUrl = intent.getStringExtra("KEY_WEB_URL");
        tempUrl = typeUrl;
        mContent = intent.getStringExtra("KEY_H5_CONTENT");
        // The header title is set only when KEY_H5_CONTENT is present; otherwise the empty text
        // from onCreate stays.
        if (null != mContent) {
        	mTitleTextView.setText(mContent);
		}
        
        if(typeUrl==null){
        	typeUrl = intent.getStringExtra("KEY_H5_PATH");
        	tempUrl = typeUrl;
        }
        
        if (typeUrl != null && !MTStringFilter.checkHttp(typeUrl)) {
        	MTUpdateManager manager = MTUpdateManager.getInstance();
			typeUrl = "file:///" + manager.getH5Path()+ File.separator+mH5Version+File.separator + typeUrl;
		}
        
        mTargetUrl = typeUrl;

    }

	@Override
	public Activity getActivity() {
        return this;
    }

    /**
     * Called when a message is sent to plugin.
     *
     * @param id The message id
     * @param data The message data
     * @return Object or null
     */
	@Override
    public Object onMessage(String id, Object data) {
    	if (id.equals("functions")) {
    	}
        return null;
    }


    /**
     * Called when a plugin is invoked in startActivityForResult.
     *
     * @param command   The plugin that is called
     * @param intent    The intent to start
     * @param requestCode   The identifier for this activity
     */
	@Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        // Remembers the plugin so the result of this launch reaches it, unless its request code is
        // one that onActivityResult handles itself.
        this.mCallback = command;
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Called when a plugin is invoked in startActivityForResult.
     *
     * @param command   The plugin that is called
     */
	@Override
	public void setActivityResultCallback(CordovaPlugin command) {
	    // Save the plugin and context in case we need to send activity results to it.
	    this.mCallback = command;
	}

    /**
     * Called when an activity you launched exits, giving you the requestCode you started it with,
     * the resultCode it returned, and any additional data from it.
     *
     * @param intent    The intent returned by the activity
     */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	MTLog.e(TAG,"Incoming Result");
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 256 reloads on MTLoginActivity.RESULT_SUCESS and otherwise closes this page. Code
        // 512 reloads only on result 513, and 259 (the video viewer) always reloads. Every other
        // code goes to the stored plugin.
        if (requestCode == 256) {
        	if (resultCode == MTLoginActivity.RESULT_SUCESS) {
        		mWebView.reload();
			}else {
				finish();
			}
        	
		}else if (requestCode == 512) {
        	if (resultCode == 513) {
        		mWebView.reload();
			}
		}else if (requestCode == 259) {
			if (null != mWebView ) {
				mWebView.reload();
			}
		}else {
			// Read into a local variable before the null check, so the check and the call use the
			// same reference.
			CordovaPlugin callback = mCallback;
	        if (callback != null) {
	        	LOG.d("MTPhoneGapWebActivity", "We have a callback to send this result to");
	            callback.onActivityResult(requestCode, resultCode, intent);
	        }
		}
    }

	/**
	 * Its startVideo method opens the given address with ACTION_VIEW through the outer activity.
	 */
	public class JavaScriptInterface {

	    private Activity activity;

	    public JavaScriptInterface(Activity activiy) {
	        activity = activiy;
	    }

	    public void startVideo(String videoAddress) {
	    	Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(videoAddress)); 
			MTPhoneGapWebActivity.this.startActivity(intent);
	    }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		
		}
		// The header back button closes the page with the same slide animation used in onPause.
		if (v == mBtnBack) {
			finish();
			overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
		}

	}
	
	/**
	 * True only when the external storage state equals MEDIA_MOUNTED.
	 */
	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}
	
	public void debugWeb() {
		if (PGAction.WEB_DEBUG) {
			File sdGen = Environment.getExternalStorageDirectory();
			String tempAdr = sdGen.getPath() + File.separator + mH5Version;
			File file = new File(tempAdr);
			if (!file.exists()) {
				Toast.makeText(this, "web 版本名在SD卡中不存", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "测试开始", Toast.LENGTH_SHORT).show();
				mTargetUrl = "file://" + tempAdr + File.separator
						+ tempUrl;
			}
		}
	}

	/**
	 * Each call creates a new cached thread pool.
	 */
	@Override
	public ExecutorService getThreadPool() {
		return Executors.newCachedThreadPool();
	}
    
}
