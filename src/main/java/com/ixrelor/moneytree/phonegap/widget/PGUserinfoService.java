/*
 * Serves user info to the web page only when an auth token exists. Without a token, every action,
 * known or not, opens the login screen and reports itself handled.
 */
package com.ixrelor.moneytree.phonegap.widget;

import android.app.Activity;
import android.content.Intent;

import com.ixrelor.moneytree.MTLoginActivity;
import com.ixrelor.moneytree.manager.MTUserInfoManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要用于提供 处理 认证问题
 */
public class PGUserinfoService extends CordovaPlugin {

	private MTUserInfoManager userInfo;

	public static String USER_NAME = "username";
	public static String VERSION_NAME = "versionName";

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

		Activity context = cordova.getActivity();
		userInfo = MTUserInfoManager.getInstance(context);
		String token = userInfo.getAuthToken();
		// Returns true with no callback result, so the JavaScript caller gets no reply here; 256
		// is the request code the activity receives with the login result.
		if (token == null || token.isEmpty()) {
			Intent intent = new Intent(context, MTLoginActivity.class);
			context.startActivityForResult(intent, 256);
			return true;
		}

		// Replies with a JSON object that holds only the user name, under the key "username".
		if (action.equals("getUserInfo")) {
			String username = userInfo.getUserName();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("username", username);
			callbackContext.success(jsonObject);
			return true;
		}

		return false;
	}
}
