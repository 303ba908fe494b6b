/*
 * Every broadcast first sets MTConst.REFRESH_MESSAGE and logs all extras, then branches on the
 * action. For a custom message, the JSON extra fills the id, url, title and type fields, which are
 * put into the message-centre intent's bundle. The message is shown through MTToastManager and
 * saved as an MTNotification through the DAO with the current time. Any exception in onReceive is
 * caught and printed.
 */
package com.ixrelor.moneytree.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.ixrelor.moneytree.MTMessageCenterActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.database.dao.MTNotificationDAO;
import com.ixrelor.moneytree.my.MTUserInfoMessageActivity;
import com.ixrelor.moneytree.notification.MTNotification;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTToastManager;

import org.json.JSONObject;

/**
 * Handles JPush broadcasts. Opening a notification launches the message screen, and a custom
 * message is shown as a local notification leading to the message centre, which reads its extras.
 */
public class MTReceiver extends BroadcastReceiver {

	/**
	 * Created lazily on the first broadcast, using that broadcast's context.
	 */
	private MTNotificationDAO mNotificationDAO;
	private static final String TAG = "MTReceiver";
	public static final String RECEIVE_DATA = "RECEIVE_DATA";

	/**
	 * These instance fields are overwritten only when the matching JSON key is present. On the
	 * same receiver instance, a later message without a key reuses the earlier value.
	 */
	String notifyMsgId = "";
	String notifyMsgUrl = "";
	String notifyMsgTitle = "";
	String notifyMsgType = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		MTLog.d(TAG, "onReceive");
		if(mNotificationDAO == null) {
			mNotificationDAO = new MTNotificationDAO(context);
		}
		try {

			// Set before any step that can throw, so it stays set even when the message is later
			// dropped by the catch.
			MTConst.REFRESH_MESSAGE = true;
			Bundle bundle = intent.getExtras();
			// If the intent has no extras, printBundle throws here and the catch ends handling.
			String msg = "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle);
			MTLog.d(TAG, msg);

			if (intent.getAction().equals(JPushInterface.ACTION_NOTIFICATION_RECEIVED)) {
			}

			if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
				//   打开自定义的Activity
				Object obj = bundle.get(JPushInterface.EXTRA_EXTRA);
				Intent i = new Intent(context, MTUserInfoMessageActivity.class);
				if(obj != null) {
					i.putExtra(RECEIVE_DATA,obj.toString());
				}
				// FLAG_ACTIVITY_NEW_TASK is required to start an Activity from a receiver's
				// context. CLEAR_TOP brings back an existing instance of the screen instead of
				// stacking a new one.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);

			}
			if (intent.getAction().equals(JPushInterface.ACTION_MESSAGE_RECEIVED)) {
				String msgTital = bundle.getString(JPushInterface.EXTRA_TITLE);
				String msgConent = bundle.getString(JPushInterface.EXTRA_MESSAGE);
				Object obj = bundle.get(JPushInterface.EXTRA_EXTRA);
				// The extra must be JSON object text. A missing extra or invalid JSON throws, and
				// then nothing is shown or stored.
				JSONObject jObject = new JSONObject(obj.toString());
				if (jObject.has("pt")) {
					notifyMsgType = jObject.getString("pt");
				}

				// url and title are read only for type "15", and only when both keys are present.
				if ("15".equals(notifyMsgType)) {
					if (jObject.has("notifyMsgUrl")
							&& jObject.has("notifyMsgTitle")) {
						notifyMsgUrl = jObject.getString("notifyMsgUrl");
						notifyMsgTitle = jObject.getString("notifyMsgTitle");
					}

				}
				if(jObject.has("id")) {
					notifyMsgId = jObject.getString("id");
				}
				Intent mintent = new Intent(context,MTMessageCenterActivity.class);
				Bundle mbundle = new Bundle();
				mbundle.putString("notifyMsgId",notifyMsgId);
				mbundle.putString("notifyMsgUrl",notifyMsgUrl);
				mbundle.putString("notifyMsgTitle",notifyMsgTitle);
				mbundle.putString("notifyMsgType",notifyMsgType);
				mintent.putExtras(mbundle);
				MTToastManager.showMessage(context,R.drawable.app_icon_kong, msgTital, msgConent, mintent);
				// 保存通知,供H5页面读取
				MTNotification notification = new MTNotification();
				notification.setNotificationID(notifyMsgId);
				notification.setInvokeDate(System.currentTimeMillis());
				notification.setTitle(msgTital);
				notification.setContent(msgConent);
				notification.setUrl(notifyMsgUrl);
				mNotificationDAO.insertNotification(notification);

			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// The notification id key is read as an int. All other keys use getString, which yields
		// null for non-String values.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
