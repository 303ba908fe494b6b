/*
 * Answers two Cordova actions from the web page. "getAuthToken" returns the stored auth token from
 * MTUserInfoManager, and "changeSkin" maps the saved theme preference to a skin code string; any
 * other action returns false.
 */
package com.ixrelor.moneytree.phonegap.widget;

import android.app.Activity;
import android.content.SharedPreferences;

import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 主要用于提供 javascript token.
 */
public class PGTokenService extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		if(action.equals("getAuthToken")){
			Activity context = cordova.getActivity();
			MTUserInfoManager userInfo = MTUserInfoManager.getInstance(context);
			String token = userInfo.getAuthToken();

			callbackContext.success(token);
			return true;
		}
		else if(action.equals("changeSkin")){

			Activity context = cordova.getActivity();
			SharedPreferences preById = context.getSharedPreferences(MTStockThemeSettingActivity.APP_THEME,Activity.MODE_PRIVATE);

			// A missing key reads as 0. Themes 2 and 3 map to "2" and themes 0 and 1 map to "1";
			// any other stored value sends no result, though true is still returned.
			int theme = preById.getInt(MTStockThemeSettingActivity.THEME_KEY,0);
			switch (theme){
				case 2:
				case 3:
					callbackContext.success("2");
					break;
				case 0:
				case 1:
					callbackContext.success("1");
					break;
			}
			return true;
		}
		return false;
	}
}
