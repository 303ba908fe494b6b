/*
 * Cordova plugin whose only action, showException, reads an integer code from the first argument
 * and logs it, returning true without answering the callback; other actions return false.
 */
package com.ixrelor.moneytree.phonegap.widget;

import com.ixrelor.moneytree.util.MTLog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 异常处理服务 <br>
 * 
 */
public class PGExceptionService extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		 boolean isvalid = false;
		int code;
		if(action.equals("showException"))
		{
			cordova.getActivity();
			code=args.getInt(0);
			MTLog.d("","exception code="+code);
			isvalid = true;
		}
		return isvalid;
	}

}
