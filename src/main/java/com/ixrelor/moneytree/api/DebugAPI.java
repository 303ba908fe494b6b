/*
 * Builds the MobileDebug request. The action name goes at the top level, and userName, deviceUUID
 * and debugInfo go into a nested "params" map. The request is then handed to the server talker
 * together with the action id. No token is sent.
 */
package com.ixrelor.moneytree.api;

import com.ixrelor.moneytree.network.MTHttpParameters;
import com.ixrelor.moneytree.network.OnResponseListener;

import java.util.HashMap;

public class DebugAPI extends BaseAPI {

	public static class ACTIONID {
		public static final String MOBILE_DEBUG = "MobileDebug";
	}

	String actionField = "action";
	String paramsField = "params";

	String userNameField = "userName";
	String deviceUUIDField = "deviceUUID";
	String debugInfoField = "debugInfo";

	public void getMobileDebug(OnResponseListener onResponseListener,
			String userName, String deviceUUID, String debugInfo) {

		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.MOBILE_DEBUG);
		
		// The three values are stored as given, so null arguments become null map values.
		HashMap<String, Object> mapField = new HashMap<String, Object>();
		mapField.put(userNameField, userName);
		mapField.put(deviceUUIDField, deviceUUID);
		mapField.put(debugInfoField, debugInfo);
		
		params.setParameter(paramsField, mapField);

		mServerTalker.executeHttpMethod(onResponseListener,
				ACTIONID.MOBILE_DEBUG, params);
	}
}
