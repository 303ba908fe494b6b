/*
 * Builds the live-feed requests. Each one sets "action" and "token" at the top level, puts its
 * call-specific values in a nested "params" map, and sends through the shared server talker with
 * the matching action id. The key names come from instance fields shared by the three methods.
 */
package com.ixrelor.moneytree.api;

import com.ixrelor.moneytree.network.MTHttpParameters;
import com.ixrelor.moneytree.network.OnResponseListener;

import java.util.HashMap;

public class LiveAPI extends BaseAPI {

	public static class ACTIONID {
		public static final String LIVE_LIST = "LiveList";
		public static final String EXPERTS_REMIND = "ExpertsRemind";
		public static final String LIVE_INFO = "LiveInfo";
	}

	String actionField = "action";
	String paramsField = "params";
	String tokenField = "token";
	String parentTypeField = "parentType";
	String childTypeField = "childType";
	String codeField = "code";
	String countField = "count";
	String lastTimeField = "lastTime";
	String liveIDField = "liveID";
	String isOpenField = "isOpen";

	/**
	 * parentType is primitive and always has a value. childType, code, count and lastTime are
	 * boxed and may be null, in which case they are stored as null map values.
	 */
	public void getLiveList(OnResponseListener onResponseListener,
			String token, int parentType, Integer childType, Integer code,
			Integer count, Long lastTime) {

		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.LIVE_LIST);
		params.setParameter(tokenField, token);

		HashMap<String, Object> mapField2 = new HashMap<String, Object>();
		mapField2.put(parentTypeField, parentType);
		mapField2.put(childTypeField, childType);
		mapField2.put(codeField, code);
		mapField2.put(countField, count);
		mapField2.put(lastTimeField, lastTime);

		params.setParameter(paramsField, mapField2);
		mServerTalker.executeHttpMethod(onResponseListener,
				ACTIONID.LIVE_LIST, params);
	}

	public void getLiveInfo(OnResponseListener onResponseListener,
			String token, Long liveID) {

		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.LIVE_INFO);
		params.setParameter(tokenField, token);

		HashMap<String, Object> mapField2 = new HashMap<String, Object>();
		// liveID is a Long and is sent as it is, including when it is null.
		mapField2.put(liveIDField, liveID);

		params.setParameter(paramsField, mapField2);
		mServerTalker.executeHttpMethod(onResponseListener,
				ACTIONID.LIVE_INFO, params);
	}

	
	/**
	 * All three numeric arguments are primitives, so the parentType, code and isOpen keys are
	 * always present with a value.
	 */
	public void getExpertsRemind(OnResponseListener onResponseListener,
			String token, int parentType, int code, int isOpen) {

		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.EXPERTS_REMIND);
		params.setParameter(tokenField, token);

		HashMap<String, Object> mapField2 = new HashMap<String, Object>();
		mapField2.put(parentTypeField, parentType);
		mapField2.put(codeField, code);
		mapField2.put(isOpenField, isOpen);

		params.setParameter(paramsField, mapField2);
		mServerTalker.executeHttpMethod(onResponseListener,
				ACTIONID.EXPERTS_REMIND, params);
	}
}
