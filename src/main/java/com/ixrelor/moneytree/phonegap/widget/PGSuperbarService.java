package com.ixrelor.moneytree.phonegap.widget;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Phone gap for superbar, forwards the enabled functions to the activity.
 * 
 */

public class PGSuperbarService extends CordovaPlugin {
	
	/**
	 * Action name the page script must send; any other action makes execute return false.
	 */
	private static final String ACTION_ENABLE_FUNCTIONS = "enableFunction";
	
	private MessageRunnable taskRunnable;
	
	@Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		// Replaced by a fresh instance on every call; cdv is set here so run() can reach the activity.
		taskRunnable = new MessageRunnable();
		taskRunnable.cdv = cordova;
        super.initialize(cordova, webView);
    }

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		if(action.equals(ACTION_ENABLE_FUNCTIONS)){
			taskRunnable = new MessageRunnable(args, cordova);
			// onMessage runs on the UI thread, and success is reported before it has run.
			cordova.getActivity().runOnUiThread(taskRunnable);
			callbackContext.success();
			return true;
		}
		return false;
	}

	public static class MessageRunnable implements Runnable{
		private Object msg;
		
		private CordovaInterface cdv;
		
		public MessageRunnable(){
			
		}
		
		public MessageRunnable(Object msg, CordovaInterface cdv){
			this.msg = msg;
			this.cdv = cdv;
		}
		
		@Override
		public void run() {
			// The args array is passed unchanged under the "functions" key.
			cdv.onMessage("functions", msg);
		}
	}
}
