/*
 * Cordova plugin that lets the page read or clear the app's stored notifications through
 * MTNotificationManagerImpl. Cordova calls initialize before execute, so the manager built there
 * from the application context is set by the time any action runs. getAllNotifications replies
 * with the list serialized as JSON text, and clearAllNotifications removes them all and replies
 * with an empty success.
 */
package com.ixrelor.moneytree.phonegap.widget;

import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.notification.MTNotification;
import com.ixrelor.moneytree.notification.MTNotificationManager;
import com.ixrelor.moneytree.notification.MTNotificationManagerImpl;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

/*
 * 通知插件
 * 
 */
public class PGNotificationService extends CordovaPlugin {
	
	private static final String ACTION_GET_ALL_NOTIFICATIONS = "getAllNotifications";
	
	private static final String ACTION_CLEAR_ALL_NOTIFICATIONS = "clearAllNotifications";
	
	private MTNotificationManager notificationManager;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		// Starts true so both listed actions count as handled; only the fallthrough for other
		// names clears it.
		boolean handleResult = true;
		if (action.equals(ACTION_GET_ALL_NOTIFICATIONS)) {
			List<MTNotification> notificationList = notificationManager.getAllNotificationList();
			String notificationListJSON = FastJSONParser.convertObjToJson(notificationList);
			// A null result from the serializer becomes the text "[]", so the page gets an empty
			// array instead of nothing.
			if (notificationListJSON == null) {
				notificationListJSON = "[]";
			}
			callbackContext.success(notificationListJSON);
		} else if (action.equals(ACTION_CLEAR_ALL_NOTIFICATIONS)) {
			notificationManager.removeAllNotifications();
			callbackContext.success();
		} else {
			handleResult = false;
		}
		return handleResult;
	}
	
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		notificationManager = new MTNotificationManagerImpl(cordova.getActivity().getApplicationContext());
		super.initialize(cordova, webView);
	}

}
