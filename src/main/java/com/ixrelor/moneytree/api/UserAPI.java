/*
 * Builds and dispatches the user-related server requests: password and third-party login,
 * registration, profile, messages, watch-list stocks, version checks and stock price alerts. Each
 * public method creates a fresh MTHttpParameters and sets the "action" key to an ACTIONID string.
 * Most methods also set a "token" key. Each then adds a "params" key holding a HashMap of the
 * method's arguments under fixed key names. It hands the listener, the action string and the
 * request to mServerTalker.executeHttpMethod from BaseAPI. No method returns a value, so any
 * result can reach the caller only through the OnResponseListener. The two login methods also set
 * the login type on the MTUserInfoManager instance once the request has been handed off.
 */
package com.ixrelor.moneytree.api;

import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.network.MTHttpParameters;
import com.ixrelor.moneytree.network.OnResponseListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The only instance data are the key-name strings below, and every call builds its own parameter
 * objects. One instance can therefore issue any number of requests without carrying state from one
 * to the next.
 */
public class UserAPI extends BaseAPI {
	/**
	 * Each constant is used twice per request: as the value of the "action" key and as the action
	 * argument to executeHttpMethod. Editing a value here changes both together.
	 */
	public static class ACTIONID {
		public static final String USER_LOGIN = "UserLogin";
		public static final String USER_REGIST = "UserRegister";
		public static final String USER_REGIST_CODE = "GetRegisterCode";
		public static final String USER_INFO = "GetUserInfo";
		public static final String USER_LOGOUT = "UserLogout";
		public static final String USER_SET_APP = "SetAppConfig";
		public static final String USER_SUGGESTION = "SubmitSuggestion";
		public static final String USER_MESSAGE_LIST = "GetMessagesList";
		public static final String USER_MESSAGE_DETAIL = "GetMessagesDetail";
		public static final String USER_MESSAGE_DELETE = "DeleteMessages";
		public static final String USER_CHECK_CODE = "GetCheckCode";
		public static final String USER_MODIFY_INFO = "ModifyUserInfo";
		public static final String USER_STOCK_LIST = "GetUserStockList";
		public static final String USER_SYNC_STOCK_LIST = "SyncUserStockList";
		public static final String USER_ThirdPartLogin = "ThirdPartUserLogin";
		public static final String USER_ADD_USER_STOCK = "AddUserStock";

		//扩展
		public static final String USER_UPGRADE = "Upgrade";//检查版本更新
		public static final String USER_ADD_STOCK_NOTIFY = "AddStockNotify";//增加股票提醒
		public static final String USER_DELETE_STOCK_NOTIFY = "DeleteStockNotify";//删除股票提醒
		public static final String USER_GET_STOCK_NOTIFY = "GetStockNotify";//获取股票提醒
	}

	public static final String SETTING_TYPE_NOTIFICATION = "notify";

	/**
	 * These are the key names of the outer request and of the nested params map. They are
	 * package-private and non-final, so code in the same package could reassign one and change the
	 * key that every later request sends.
	 */
	String actionField = "action";
	String userNameField = "userName";
	String passwordField = "password";
	String paramsField = "params";
	String deviceUUIDField = "deviceUUID";
	String deviceTypeNameField = "deviceTypeName";
	/**
	 * Login and registration send the OS under "Os" and "Osver". getRegisterCode and upgrade use
	 * osField, which is lowercase "os". Map keys are case-sensitive, so the two are not
	 * interchangeable.
	 */
	String OsField = "Os";
	String OsverField = "Osver";
	String userTypeField = "userType";
	String appVersionField = "appVersion";
	String third_openID = "openID";
	String third_userNick = "userNick";
	String third_userImgUrl = "userImgUrl";
	/**
	 * third_type and typeField are both "type". They feed different requests, so no single map is
	 * given both.
	 */
	String third_type = "type";
	String third_location = "location";
	String third_gender = "gender";

	String osField = "os";
	String sourceField = "source";
	String versionField = "version";

	String codeField = "code";
	String tokenField = "token";
	String configsField = "configs";
	String emailField = "email";
	String contentField = "content";
	String typeField = "type";
	String idxField = "idx";
	String sizeField = "size";
	String msgIdField = "msgId";
	String mobileField = "mobile";
	String fileField = "file";
	String nickField = "nick";
	String useritypeField = "useritype";
	String listField = "list";
	
	/**
	 * These are the keys for a stock alert. All of them are used by addStockNotify, while
	 * deleteStockNotify and getStockNotify use only stockID and marketID.
	 */
	String stockIDField = "stockID";
	String marketIDField = "marketID";
	String ycloseField = "yclose";
	String upPriceField = "upPrice";
	String downPriceField = "downPrice";
	String topPriceField = "topPrice";
	String floorPriceField = "floorPrice";
	String upAlarmField = "upAlarm";
	String downAlarmField = "downAlarm";
	String topAlarmField = "topAlarm";
	String floorAlarmField = "floorAlarm";
	String alarmField = "alarm";
	String dayField = "day";

	/**
	 * Sends a password login with no token key. The device and app fields go into params next to
	 * the credentials. userType is boxed, and HashMap accepts nulls, so a null userType is stored
	 * as a null value rather than failing here.
	 */
	public void login(OnResponseListener listener, String userName,
			String password, String diviceUUID, String deviceTypeName,
			String os, String osVer, Integer userType, String appVersion) {
		MTHttpParameters requestParams = new MTHttpParameters();
		// add parameter
		requestParams.setParameter(actionField, ACTIONID.USER_LOGIN);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(userNameField, userName);
		params.put(passwordField, password);
		params.put(deviceUUIDField, diviceUUID);
		params.put(deviceTypeNameField, deviceTypeName);
		params.put(OsField, os);
		params.put(OsverField, osVer);
		params.put(userTypeField, userType);
		params.put(appVersionField, appVersion);

		requestParams.setParameter(paramsField, params);

		// // send request
		mServerTalker
				.executeHttpMethod(listener, ACTIONID.USER_LOGIN, requestParams);
		// This runs unconditionally once executeHttpMethod returns, so the login type is set to
		// true whatever the listener later receives. getInstance is called with a null argument.
		MTUserInfoManager.getInstance(null).setLoginType(true);
	}
	
	/**
	 * Uses the same device and app fields as login, but the identity comes from openID, nick,
	 * avatar URL, location and gender instead of a password. type and gender are primitive ints
	 * that are autoboxed into the map, so they always carry a value.
	 */
	public void loginOthers(OnResponseListener listener, String openID, String userNick, String userImgUrl, String location, int type,
			int gender, String diviceUUID, String deviceTypeName, String os, String osVer, Integer userType, String appVersion) {
		MTHttpParameters requestParams = new MTHttpParameters();
		// add parameter
		requestParams.setParameter(actionField, ACTIONID.USER_ThirdPartLogin);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(third_openID, openID);
		params.put(third_userNick, userNick);
		params.put(third_userImgUrl, userImgUrl);
		params.put(third_type, type);
		params.put(third_location, location);
		params.put(third_gender, gender);
		params.put(deviceUUIDField, diviceUUID);
		params.put(deviceTypeNameField, deviceTypeName);
		params.put(OsField, os);
		params.put(OsverField, osVer);
		params.put(userTypeField, userType);
		params.put(appVersionField, appVersion);

		requestParams.setParameter(paramsField, params);

		// // send request
		mServerTalker
				.executeHttpMethod(listener, ACTIONID.USER_ThirdPartLogin, requestParams);
		// As in login, the login type is set to true right after dispatch, independent of the
		// response.
		MTUserInfoManager.getInstance(null).setLoginType(true);
	}

	/**
	 * Sends no token, only the user name and the lowercase "os", "source" and "version" keys. The
	 * "source" key is the same one register sends.
	 */
	public void getRegisterCode(OnResponseListener listener, String userName,
			String os, String source, String version) {
		MTHttpParameters requestParams = new MTHttpParameters();
		// add parameter
		requestParams.setParameter(actionField, ACTIONID.USER_REGIST_CODE);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(userNameField, userName);
		params.put(osField, os);
		params.put(sourceField, source);
		params.put(versionField, version);

		requestParams.setParameter(paramsField, params);

		// // send request
		mServerTalker.executeHttpMethod(listener, ACTIONID.USER_REGIST_CODE,
				requestParams);
	}

	/**
	 * Combines login's device fields with the verification code and the source. password and code
	 * travel inside params.
	 */
	public void register(OnResponseListener listener, String userName,
			String password, String code, String diviceUUID,
			String deviceTypeName, String os, String osver, Integer userType,
			String appVersion, String source) {
		MTHttpParameters requestParams = new MTHttpParameters();
		// add parameter
		requestParams.setParameter(actionField, ACTIONID.USER_REGIST);
		// The token key is set explicitly with a null value instead of being left out, so this
		// request, unlike login, does carry a token key.
		requestParams.setParameter(tokenField, null);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(userNameField, userName);
		params.put(passwordField, password);
		params.put(codeField, code);
		params.put(deviceUUIDField, diviceUUID);
		params.put(deviceTypeNameField, deviceTypeName);
		params.put(OsField, os);
		params.put(OsverField, osver);
		params.put(userTypeField, userType);
		params.put(appVersionField, appVersion);
		params.put(sourceField, source);

		requestParams.setParameter(paramsField, params);

		// // send request
		mServerTalker
				.executeHttpMethod(listener, ACTIONID.USER_REGIST, requestParams);
	}

	/**
	 * Token-only calls like this one still attach an empty params map, so every request built in
	 * this class has a params key.
	 */
	public void getUserInfo(OnResponseListener listener, String token) {
		MTHttpParameters requestParams = new MTHttpParameters();
		// add parameter
		requestParams.setParameter(actionField, ACTIONID.USER_INFO);
		requestParams.setParameter(tokenField, token);
		HashMap<String, Object> params = new HashMap<String, Object>();
		requestParams.setParameter(paramsField, params);

		// // send request
		mServerTalker
				.executeHttpMethod(listener, ACTIONID.USER_INFO, requestParams);
	}

	/**
	 * configs is placed into params exactly as passed, with no conversion here. userType is
	 * autoboxed from the int.
	 */
	public void setAppConfig(OnResponseListener listener, String token,
			int userType, Object configs) {
		MTHttpParameters requestParams = new MTHttpParameters();
		// add parameter
		requestParams.setParameter(actionField, ACTIONID.USER_SET_APP);
		requestParams.setParameter(tokenField, token);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(userTypeField, userType);
		params.put(configsField, configs);
		requestParams.setParameter(paramsField, params);

		// // send request
		mServerTalker.executeHttpMethod(listener, ACTIONID.USER_SET_APP,
				requestParams);
	}

	/**
	 * email and content may be null map values. type is a primitive int and is always sent.
	 */
	public void submitSuggestion(OnResponseListener listener, String token,
			String email, String content, int type) {
		MTHttpParameters requestParams = new MTHttpParameters();
		// add parameter
		requestParams.setParameter(actionField, ACTIONID.USER_SUGGESTION);
		requestParams.setParameter(tokenField, token);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(emailField, email);
		params.put(contentField, content);
		params.put(typeField, type);

		requestParams.setParameter(paramsField, params);

		// // send request
		mServerTalker.executeHttpMethod(listener, ACTIONID.USER_SUGGESTION,
				requestParams);
	}

	/**
	 * This is a paging request, and idx and size go into params unchanged. For example, idx 0 and
	 * size 20 produce {idx=0, size=20} under "params". No bounds are checked here.
	 */
	public void getMessagesList(OnResponseListener listener, String token,
			int idx, int size) {
		MTHttpParameters requestParams = new MTHttpParameters();
		// add parameter
		requestParams.setParameter(actionField, ACTIONID.USER_MESSAGE_LIST);
		requestParams.setParameter(tokenField, token);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(idxField, idx);
		params.put(sizeField, size);

		requestParams.setParameter(paramsField, params);

		// // send request
		mServerTalker.executeHttpMethod(listener, ACTIONID.USER_MESSAGE_LIST,
				requestParams);
	}

	/**
	 * Only msgId goes into params. The token identifies whose message is requested.
	 */
	public void getMessagesDetail(OnResponseListener listener, String token,
			String msgId) {
		MTHttpParameters requestParams = new MTHttpParameters();
		// add parameter
		requestParams.setParameter(actionField, ACTIONID.USER_MESSAGE_DETAIL);
		requestParams.setParameter(tokenField, token);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(msgIdField, msgId);

		requestParams.setParameter(paramsField, params);

		// // send request
		mServerTalker.executeHttpMethod(listener,
				ACTIONID.USER_MESSAGE_DETAIL, requestParams);
	}

	/**
	 * Builds the same params shape as getMessagesDetail, a single msgId. Only the DeleteMessages
	 * action string distinguishes removal from fetching.
	 */
	public void removeMessagesDetail(OnResponseListener listener,
			String token, String msgId) {
		MTHttpParameters requestParams = new MTHttpParameters();
		// add parameter
		requestParams.setParameter(actionField, ACTIONID.USER_MESSAGE_DELETE);
		requestParams.setParameter(tokenField, token);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(msgIdField, msgId);

		requestParams.setParameter(paramsField, params);

		// // send request
		mServerTalker.executeHttpMethod(listener,
				ACTIONID.USER_MESSAGE_DELETE, requestParams);
	}

	/**
	 * Every profile field goes into params even when it is null, since HashMap accepts null
	 * values. The caller must leave unused fields null; this method does not drop them.
	 */
	public void modifyUserInfo(OnResponseListener listener, String token,
			int type, String mobile, String password, String code, File file,
			String nick, Integer useritype) {
		MTHttpParameters requestParams = new MTHttpParameters();
		// add parameter
		requestParams.setParameter(actionField, ACTIONID.USER_MODIFY_INFO);
		requestParams.setParameter(tokenField, token);
		// The File is set on the outer request beside action and token, not inside params, so
		// MTHttpParameters receives it as a top-level parameter.
		requestParams.setParameter(fileField, file);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(typeField, type);
		params.put(mobileField, mobile);
		params.put(passwordField, password);
		params.put(codeField, code);
		params.put(nickField, nick);
		params.put(useritypeField, useritype);

		requestParams.setParameter(paramsField, params);

		// // send request
		mServerTalker.executeHttpMethod(listener, ACTIONID.USER_MODIFY_INFO,
				requestParams);
	}

	/**
	 * Sends only the action, the token and an empty params map.
	 */
	public void userLogout(OnResponseListener listener, String token) {
		MTHttpParameters requestParams = new MTHttpParameters();
		// add parameter
		requestParams.setParameter(actionField, ACTIONID.USER_LOGOUT);
		requestParams.setParameter(tokenField, token);

		HashMap<String, Object> params = new HashMap<String, Object>();
		requestParams.setParameter(paramsField, params);

		// send request
		mServerTalker.executeHttpMethod(listener, ACTIONID.USER_LOGOUT,
				requestParams);
	}

	/**
	 * Sends no token; the mobile number is the only argument inside params.
	 */
	public void getCheckCode(OnResponseListener listener, String mobile) {
		MTHttpParameters requestParams = new MTHttpParameters();
		// add parameter
		requestParams.setParameter(actionField, ACTIONID.USER_CHECK_CODE);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(mobileField, mobile);
		requestParams.setParameter(paramsField, params);

		// // send request
		mServerTalker.executeHttpMethod(listener, ACTIONID.USER_CHECK_CODE,
				requestParams);
	}

	/**
	 * Has the same shape as getUserInfo: a token plus an empty params map.
	 */
	public void getUserStockList(OnResponseListener listener, String token) {
		MTHttpParameters requestParams = new MTHttpParameters();
		// add parameter
		requestParams.setParameter(actionField, ACTIONID.USER_STOCK_LIST);

		requestParams.setParameter(tokenField, token);

		HashMap<String, Object> params = new HashMap<String, Object>();
		requestParams.setParameter(paramsField, params);

		// // send request
		mServerTalker.executeHttpMethod(listener, ACTIONID.USER_STOCK_LIST,
				requestParams);
	}

	/**
	 * The list of stock maps is put into params under "list" as passed.
	 */
	public void syncUserStockList(OnResponseListener listener, String token,
			List<Map<String, Object>> list, Integer type) {
		MTHttpParameters requestParams = new MTHttpParameters();
		// add parameter
		requestParams.setParameter(actionField,
				ACTIONID.USER_SYNC_STOCK_LIST);

		requestParams.setParameter(tokenField, token);

		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put(listField, list);
		requestParams.setParameter(paramsField, params);
		// Unlike every other method here, type is set on the outer request next to action and
		// token, not inside params. Moving it into params would change where the server receives
		// it.
		requestParams.setParameter(typeField, type);

		// // send request
		mServerTalker.executeHttpMethod(listener,
				ACTIONID.USER_SYNC_STOCK_LIST, requestParams);
	}

	/**
	 * The single Map argument is placed under the "list" key in params. syncUserStockList uses
	 * that same key for a whole list of such maps.
	 */
	public void addOneUserStock(OnResponseListener listener, String token,
			Map<String, Object> list) {
		MTHttpParameters requestParams = new MTHttpParameters();
		// add parameter
		requestParams.setParameter(actionField,
				ACTIONID.USER_ADD_USER_STOCK);

		requestParams.setParameter(tokenField, token);

		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put(listField, list);
		requestParams.setParameter(paramsField, params);

		// // send request
		mServerTalker.executeHttpMethod(listener,
				ACTIONID.USER_ADD_USER_STOCK, requestParams);
	}
	
	
	/**
	 * This version check sends no token. "v" is written as a literal key with no field of its own,
	 * and os uses the lowercase "os" key.
	 */
	public void upgrade(OnResponseListener listener, String type, String v, String os){
		MTHttpParameters requestParams = new MTHttpParameters();
		requestParams.setParameter(actionField, ACTIONID.USER_UPGRADE);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(typeField, type);
		// The key is the bare string "v", unlike the field-backed keys elsewhere. Renaming it must
		// be done here directly.
		params.put("v", v);
		params.put(osField, os);
		requestParams.setParameter(paramsField, params);
		// // send request
		mServerTalker.executeHttpMethod(listener,
				ACTIONID.USER_UPGRADE, requestParams);
	}
	
	/**
	 * Every argument after the token is an object type (String, Integer or Float), so any of them
	 * may be null and is then sent as a null value. All thirteen alert values go into params,
	 * while the token stays on the outer request.
	 */
	public void addStockNotify(OnResponseListener listener, String token, String stockID, Integer marketID, 
			Float yclose, Float upPrice, Float downPrice, Float topPrice, Float floorPrice, 
			Integer upAlarm, Integer downAlarm, Integer topAlarm, Integer floorAlarm, Integer alarm, Integer day){
		MTHttpParameters requestParams = new MTHttpParameters();
		requestParams.setParameter(actionField, ACTIONID.USER_ADD_STOCK_NOTIFY);
		requestParams.setParameter(tokenField, token);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(stockIDField, stockID);
		params.put(marketIDField, marketID);
		params.put(ycloseField, yclose);
		params.put(upPriceField, upPrice);
		params.put(downPriceField, downPrice);
		params.put(topPriceField, topPrice);
		params.put(floorPriceField, floorPrice);
		params.put(upAlarmField, upAlarm);
		params.put(downAlarmField, downAlarm);
		params.put(topAlarmField, topAlarm);
		params.put(floorAlarmField, floorAlarm);
		params.put(alarmField, alarm);
		// day is the last alert value added. Insertion order has no effect, since HashMap does not
		// keep it.
		params.put(dayField, day);
		requestParams.setParameter(paramsField, params);
		// // send request
		mServerTalker.executeHttpMethod(listener,
				ACTIONID.USER_ADD_STOCK_NOTIFY, requestParams);
	}
	
	/**
	 * An alert is identified here by the stockID and marketID pair alone, the same pair
	 * getStockNotify sends. Deleting and reading differ only in the action string.
	 */
	public void deleteStockNotify(OnResponseListener listener, String token, String stockID, Integer marketID){
		MTHttpParameters requestParams = new MTHttpParameters();
		requestParams.setParameter(actionField, ACTIONID.USER_DELETE_STOCK_NOTIFY);
		requestParams.setParameter(tokenField, token);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(stockIDField, stockID);
		params.put(marketIDField, marketID);
		requestParams.setParameter(paramsField, params);
		// // send request
		mServerTalker.executeHttpMethod(listener,
				ACTIONID.USER_DELETE_STOCK_NOTIFY, requestParams);
	}
	
	/**
	 * Reads the alert for one stockID and marketID pair. The token on the outer request ties the
	 * lookup to the signed-in user.
	 */
	public void getStockNotify(OnResponseListener listener, String token, String stockID, Integer marketID){
		MTHttpParameters requestParams = new MTHttpParameters();
		requestParams.setParameter(actionField, ACTIONID.USER_GET_STOCK_NOTIFY);
		requestParams.setParameter(tokenField, token);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(stockIDField, stockID);
		params.put(marketIDField, marketID);
		requestParams.setParameter(paramsField, params);
		// // send request
		mServerTalker.executeHttpMethod(listener,
				ACTIONID.USER_GET_STOCK_NOTIFY, requestParams);
	}
}
