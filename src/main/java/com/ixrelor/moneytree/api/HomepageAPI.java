/*
 * Builds the home page requests. Each method puts "action" (plus "token" where needed) at the top
 * level and its own fields in a nested "params" map, then calls the shared server talker with the
 * matching action id. getBuffetGroup and getGerogeGroup send an empty params map. The two
 * word-live calls add only the optional values that are non-null.
 */
package com.ixrelor.moneytree.api;

import com.ixrelor.moneytree.network.MTHttpParameters;
import com.ixrelor.moneytree.network.OnResponseListener;

import java.util.HashMap;

public class HomepageAPI extends BaseAPI {

	public static class ACTIONID {
		public static final String HOMEPAGE_INDEX = "Index";
		public static final String SYNC_INDEX_ICON = "SyncIndexIcon";
		
		public static final String GET_BUFFET_GROUP = "GetBuffetGroup";
		public static final String GET_GEROGE_GROUP = "GetGerogeGroup";
		public static final String GET_SHIPPINT_SPACE = "GetShippingSpace";
		public static final String WORD_LIVE = "WordLive";
		public static final String WORD_LIVE_MSG = "WordLiveMsg";
	}

	String actionField = "action";
	String tokenField = "token";
	String paramsField = "params";

	String typeField = "type";
	String dateField = "date";
	String indexIconSortField = "indexIconSort";

	/**
	 * No token is sent. A null type is still stored, as a null map value.
	 */
	public void getHomepageInfo(OnResponseListener onResponseListener,
			Integer type) {

		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.HOMEPAGE_INDEX);

		HashMap<String, Object> mapField1 = new HashMap<String, Object>();
		mapField1.put(typeField, type);
		params.setParameter(paramsField, mapField1);

		mServerTalker.executeHttpMethod(onResponseListener,
				ACTIONID.HOMEPAGE_INDEX, params);
	}

	public void syncIndexIcon(OnResponseListener onResponseListener,
			String token, String indexIconSort) {
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.SYNC_INDEX_ICON);
		params.setParameter(tokenField, token);

		HashMap<String, Object> mapField2 = new HashMap<String, Object>();
		mapField2.put(indexIconSortField, indexIconSort);
		params.setParameter(paramsField, mapField2);

		mServerTalker.executeHttpMethod(onResponseListener,
				ACTIONID.SYNC_INDEX_ICON, params);
	}

	public void getBuffetGroup(OnResponseListener onResponseListener,
			String token) {
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.GET_BUFFET_GROUP);
		params.setParameter(tokenField, token);

		// The map is left empty but is still attached, so the request always carries a "params"
		// entry.
		HashMap<String, Object> mapField2 = new HashMap<String, Object>();

		params.setParameter(paramsField, mapField2);

		mServerTalker.executeHttpMethod(onResponseListener,
				ACTIONID.GET_BUFFET_GROUP, params);
	}

	public void getGerogeGroup(OnResponseListener onResponseListener,
			String token) {
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.GET_GEROGE_GROUP);
		params.setParameter(tokenField, token);

		HashMap<String, Object> mapField2 = new HashMap<String, Object>();

		params.setParameter(paramsField, mapField2);

		mServerTalker.executeHttpMethod(onResponseListener,
				ACTIONID.GET_GEROGE_GROUP, params);
	}

	/**
	 * type is autoboxed to Integer, and date is sent as the caller's string.
	 */
	public void getShippingSpace(OnResponseListener onResponseListener,
			String token, String date, int type) {
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.GET_SHIPPINT_SPACE);
		params.setParameter(tokenField, token);

		HashMap<String, Object> mapField2 = new HashMap<String, Object>();
		mapField2.put(dateField, date);
		mapField2.put(typeField, type);

		params.setParameter(paramsField, mapField2);

		mServerTalker.executeHttpMethod(onResponseListener,
				ACTIONID.GET_SHIPPINT_SPACE, params);
	}
	
	
	public void getWordLiveMsg(OnResponseListener onResponseListener,
			String type, String num) {
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.WORD_LIVE_MSG);

		HashMap<String, Object> mapField = new HashMap<String, Object>();
		
		// These keys are literals, not the field constants. "type" matches typeField, so renaming
		// that field would not change these keys.
		if(type != null){
			mapField.put("type", type);
		}
		if(num != null){
			// num must be a decimal integer string, or Integer.valueOf throws
			// NumberFormatException before any request is sent. For example, "20" is sent as the
			// number 20.
			mapField.put("num", Integer.valueOf(num));
		}
		
		params.setParameter(paramsField, mapField);

		mServerTalker.executeHttpMethod(onResponseListener,
				ACTIONID.WORD_LIVE_MSG, params);
	}
	
	
	public void getWordLive(OnResponseListener onResponseListener,
			String type, String num, String time) {
		
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.WORD_LIVE);

		HashMap<String, Object> mapField1 = new HashMap<String, Object>();
		
		if(type != null){
			mapField1.put("type", type);
		}

		if(num != null){
			mapField1.put("num", Integer.valueOf(num));
		}
		
		// time stays a String, unlike num, which is converted to an Integer.
		if(time != null){
			mapField1.put("time", time);
		}
		
		params.setParameter(paramsField, mapField1);

		mServerTalker.executeHttpMethod(onResponseListener,
				ACTIONID.WORD_LIVE, params);
	}
}
