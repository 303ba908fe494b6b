/*
 * Holds the signed-in user's session, profile, display settings and feature permissions, mostly as
 * SharedPreferences entries read and written through SavePreferenceUtil, behind one lazily created
 * instance from getInstance. Most getters re-read their key on every call and cache the result in
 * a field, so a field only holds the last value read or set. Login state is judged by
 * key_user_token being non-empty; logout clears the token, password and permission keys and resets
 * the member switches. setResource turns a resource list into a comma string, per-feature
 * switches, sorted lock values and a Base64 copy of the serialized permission list. getPermission
 * reloads that copy when the in-memory list is null.
 */
package com.ixrelor.moneytree.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.act.bean.UserFunctionBean;
import com.ixrelor.moneytree.act.db.business.UserDetailInfoBusiness;
import com.ixrelor.moneytree.act.db.entity.UserDetailBean;
import com.ixrelor.moneytree.act.sp.SavePreference;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.Pool;
import com.ixrelor.moneytree.model.Privilege;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.SavePreferenceUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Every instance method uses the context given to its constructor, but many reads go through the
 * application object instead, so a null mContext only disables the reads guarded by a null check.
 */
public class MTUserInfoManager {
	public final static String YOUKE_ID = "YOUKE_ID";
	/**
	 * 设备ID
	 */
	private String deviceUUID;
	/**
	 * Device type, OS and OS version live only in memory; nothing here persists them, so they are
	 * null until their setters run.
	 */
	private String deviceTypeName;
	private String Os;
	private String Osver;

	private String android_ID;

	/**
	 * Context of the first getInstance call; getters that check it for null fall back to their
	 * last cached field value when it is absent.
	 */
	private Context mContext;

	/**
	 * The device id is read once here through TelephonyManager and kept for getAndroidId; later
	 * changes are not seen.
	 */
	public MTUserInfoManager(Context context) {
		this.mContext = context;
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		android_ID = tm.getDeviceId();
	}

	public String getAndroidId() {
		return android_ID;
	}

	/**
	 * 用户类型
	 */
	private Integer userType;

	/**
	 * 用户等级
	 */
	private Integer userLevel;
	/**
	 * 用户id
	 */
	private String userId;
	/**
	 * 用户名称
	 */
	private String userName;
	/**
	 * 用户昵称
	 */
	private String userNickName;
	// 用户等级图标
	private int uIconLv;

	/**
	 * 用户密码
	 */
	private String password;

	/**
	 * 用户模型
	 */
	private MTDataModel userDataModel;

	/**
	 * Token
	 */
	private String authToken;

	/**
	 * 用户状态
	 */
	private int userStatusID;

	private String homeAdUrl;

	private String homeAdUrlKey;

	private String headUrl;

	private String version;

	private Pool pool;

	private Integer unReadCount;

	/**
	 * 字体大小
	 */
	private int textSize;

	/**
	 * 是否显示专家关注权限对话框
	 */
	private Boolean showExpertAttentionDialog;

	private String uTypeName;

	private Integer uType;

	private List<String> userPermission;

	private Boolean switchGoldCombine;

	private Boolean switchDiamondCombine;

	private List<String> lockPermission;

	private Boolean switchSMLH;

	private Boolean switchCMLH;

	private Integer userChoosenData;

	private Boolean stMoney;

	private Boolean newsSwitch;

	private Boolean manageMoneySwitch;

	private static MTUserInfoManager sUserInfoManager;

	/**
	 * Lazily creates the shared instance; only the first caller's context is kept, and contexts
	 * passed on later calls are ignored.
	 */
	public static MTUserInfoManager getInstance(Context context) {
		if (sUserInfoManager == null) {
			sUserInfoManager = new MTUserInfoManager(context);
		}

		return sUserInfoManager;
	}

	/**
	 * Same shared instance as the other overload, built from the application object if no instance
	 * exists yet.
	 */
	public static MTUserInfoManager getInstance() {
		if (sUserInfoManager == null) {
			sUserInfoManager = new MTUserInfoManager(
					MTMoneyTreeApplication.getApplication());
		}
		return sUserInfoManager;
	}

	/**
	 * Reads key_username with an empty-string default whenever a context is present, so a value
	 * given only to setUserName is replaced on the next call.
	 */
	public String getUserName() {
		if (mContext != null) {
			userName = SavePreferenceUtil.getStrDefault(mContext,
					"key_username", "");
		}

		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserId() {
		if (mContext != null) {
			userId = SavePreferenceUtil.getStrDefault(mContext,
					"key_userid", "");
		}

		return userId;
	}

	/**
	 * Writes only to preferences; the userId field picks up the new value on the next getUserId
	 * call.
	 */
	public void setUserId(String userId) {
		SavePreferenceUtil.save(mContext, "key_userid", userId);
	}

	/**
	 * Always reloads key_password, so a value passed to setPassword alone is replaced here by the
	 * stored one.
	 */
	public String getPassword() {
		password = SavePreferenceUtil.getStrDefault(
				MTMoneyTreeApplication.getApplication(),
				"key_password", "");
		return password;
	}

	/**
	 * Defaults to 1 when key_optional_data_type was never saved.
	 */
	public Integer getUserChoosenData() {
		userChoosenData = SavePreferenceUtil.getIntDefault(
				MTMoneyTreeApplication.getApplication(),
				"key_optional_data_type", 1);
		return userChoosenData;
	}

	public void setUserChoosenData(Integer userChoosenData) {
		SavePreferenceUtil.save(mContext, "key_optional_data_type",
				userChoosenData);
	}

	/**
	 * Defaults to 0 when no unread count was saved.
	 */
	public Integer getUnReadCount() {
		unReadCount = SavePreferenceUtil.getIntDefault(
				MTMoneyTreeApplication.getApplication(),
				"key_unread_count", 0);
		return unReadCount;
	}

	public void setUnReadCount(Integer unReadCount) {
		SavePreferenceUtil.save(MTMoneyTreeApplication.getApplication(),
				"key_unread_count", unReadCount);
	}

	public Boolean getNewsSwitch() {
		newsSwitch = SavePreferenceUtil.getBooleanDefaultTrue(
				MTMoneyTreeApplication.getApplication(),
				"key_news_switch");
		return newsSwitch;
	}

	public void setNewsSwitch(Boolean newsSwitch) {
		SavePreferenceUtil.save(MTMoneyTreeApplication.getApplication(),
				"key_news_switch", newsSwitch);
	}

	/**
	 * Without a context this returns the last cached value, which is null if the switch was never
	 * read.
	 */
	public Boolean getManageMoneySwitch() {
		if (mContext != null) {
			manageMoneySwitch = SavePreferenceUtil.getBooleanDefaultTrue(
					mContext, "key_money_manager_switch");
		}
		return manageMoneySwitch;
	}

	public void setManageMoneySwitch(Boolean manageMoneySwitch) {
		SavePreferenceUtil.save(mContext, "key_money_manager_switch",
				manageMoneySwitch);
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDeviceUUID() {
		return deviceUUID;
	}

	public void setDeviceUUID(String deviceUUID) {
		this.deviceUUID = deviceUUID;
	}

	public String getDeviceTypeName() {
		return deviceTypeName;
	}

	public void setDeviceTypeName(String deviceTypeName) {
		this.deviceTypeName = deviceTypeName;
	}

	public String getOs() {
		return Os;
	}

	public void setOs(String os) {
		Os = os;
	}

	public String getOsver() {
		return Osver;
	}

	public void setOsver(String osver) {
		Osver = osver;
	}

	/**
	 * Defaults to 1; the setter writes through the application object while this reads through
	 * mContext.
	 */
	public Integer getUserType() {
		if (mContext != null) {
			userType = SavePreferenceUtil.getIntDefault(mContext,
					"KEY_TYPE", 1);
		}

		return userType;
	}

	public void setUserType(Integer userType) {
		SavePreferenceUtil.save(MTMoneyTreeApplication.getApplication(),
				"KEY_TYPE", userType);
	}

	/**
	 * Defaults to 1 when never saved; logout stores 0.
	 */
	public Integer getUIconLv() {
		uIconLv = SavePreferenceUtil.getIntDefault(
				MTMoneyTreeApplication.getApplication(),
				"KEY_USER_ICON_ID", 1);
		return uIconLv;
	}

	public void setUIconLv(Integer uIconLv) {
		SavePreferenceUtil.save(MTMoneyTreeApplication.getApplication(),
				"KEY_USER_ICON_ID", uIconLv);
	}

	/**
	 * Read without an explicit default, unlike most keys here.
	 */
	public String getAuthToken() {
		authToken = SavePreferenceUtil.getStr(
				MTMoneyTreeApplication.getApplication(),
				"key_user_token");
		return authToken;
	}

	/**
	 * Stores an empty string, which haveLogined treats as logged out.
	 */
	public void clearAuthToken() {
		setAuthToken("");
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
		SavePreferenceUtil.save(mContext, "key_user_token", authToken);
	}

	public Integer getUserLevel() {
		userLevel = SavePreferenceUtil.getIntDefault(
				MTMoneyTreeApplication.getApplication(),
				"key_user_level", 1);
		return userLevel;
	}

	/**
	 * Takes the highest numeric privilege id, counting id 5 as 2; for example ids 1, 5, 3 give 3,
	 * while ids 1 and 5 give 2. A null or empty list gives 1, and an id that is not an integer
	 * makes Integer.parseInt throw NumberFormatException.
	 */
	public void setUserLevel(List<Privilege> mPrivilege) {
		int level = 0;

		if (mPrivilege != null && mPrivilege.size() > 0) {
			for (int i = 0; i < mPrivilege.size(); i++) {
				int tempLevel = Integer.parseInt(mPrivilege.get(i).getId());
				// 等级5按等级2计算
				if (tempLevel == 5) {
					tempLevel = 2;
					level = Math.max(level, tempLevel);
				} else {
					level = Math.max(level, tempLevel);
				}
			}
			userLevel = level;
		} else {
			userLevel = 1;
		}
		// userLevel is an Integer, so this picks the Integer overload that persists key_user_level
		// rather than calling this method again.
		setUserLevel(userLevel);
	}

	public void setUserLevel(Integer userLevel) {
		SavePreferenceUtil.save(MTMoneyTreeApplication.getApplication(),
				"key_user_level", userLevel);
	}

	/**
	 * Defaults to 0, the same value logout writes.
	 */
	public int getUserStatusID() {
		userStatusID = SavePreferenceUtil
				.getIntDefault(MTMoneyTreeApplication.getApplication(),
						"key_user_status_id", 0);
		return userStatusID;
	}

	public void setUserStatusID(int userStatusID) {
		this.userStatusID = userStatusID;

		SavePreferenceUtil.save(MTMoneyTreeApplication.getApplication(),
				"key_user_status_id", userStatusID);
	}

	/**
	 * The data model is held only in memory and is lost when the process ends.
	 */
	public MTDataModel getUserDataModel() {
		return userDataModel;
	}

	public void setUserDataModel(MTDataModel userDataModel) {
		this.userDataModel = userDataModel;
	}

	/**
	 * The key is prefixed with the current user name, so each account keeps its own avatar URL;
	 * user "u1" uses "u1head_url".
	 */
	public String getHeadUrl() {
		headUrl = SavePreferenceUtil.getStrDefault(
				MTMoneyTreeApplication.getApplication(),
				getUserName() + "head_url", "");
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
		SavePreferenceUtil.save(MTMoneyTreeApplication.getApplication(),
				getUserName() + "head_url", headUrl);
	}

	/**
	 * Ends the session but keeps the user name so it can be offered again; preferences are cleared
	 * first, then the in-memory copies, then member switches and level.
	 */
	public void logout() {
		SharedPreferences sp = SavePreferenceUtil
				.getSp(MTMoneyTreeApplication.getApplication());
		// Read with a null default and written back unchanged, so the stored user name survives
		// logout.
		String spUserName = SavePreferenceUtil.getStrDefault(
				MTMoneyTreeApplication.getApplication(),
				"key_username", null);
		// userName优先取SP,password则直接赋值
		// 清空授权Token
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("key_user_status_id", 0);
		editor.putString("key_username", spUserName);
		// 清除密码
		editor.putString("key_password", null);
		editor.putString("key_user_token", "");
		editor.putString("ALL_RESOURCE_KEYS", "");
		editor.putString("ALL_USERFUN_KEYS", "");
		editor.putString("permission_list", "");
		// apply writes asynchronously, so reads right after logout may still be served from the
		// in-memory values set below.
		editor.apply();

		userName = spUserName;
		password = null;//退出直接清除密码
		authToken = null;
		userPermission = null;
		// Emptying lockPermission makes getChipAuthValus fall back to "20".
		if (EmptyUtils.isNotEmpty(lockPermission)) {
			lockPermission.clear();
		}

		//会员权限清除；
		getInstance().resetSwitch("switch_cmlh", 0);
		getInstance().resetSwitch("switch_smlh", 0);

		// Type 1 stores the integer 1 under key_user_level, the key getUserLevel reads, so the
		// level drops back to 1.
		getInstance().resetSwitch("key_user_level", 1);
		if (null != getInstance().getUserDataModel()) {
			// 20 is the same fallback that getChipAuthValus and initChipAuthValus use when no lock
			// value exists.
			getInstance().getUserDataModel().setChipAuth(20);
		}
		getInstance().setUIconLv(0);

	}

	/**
	 * Logged in means the stored token is non-empty; with no context the last cached token
	 * decides.
	 */
	public Boolean haveLogined() {
		if (mContext != null) {
			authToken = SavePreferenceUtil.getStr(
					MTMoneyTreeApplication.getApplication(),
					"key_user_token");
		}

		// The initial TRUE is always overwritten by one of the two branches below.
		Boolean havaLogin = Boolean.TRUE;
		if (!TextUtils.isEmpty(authToken)) {
			havaLogin = Boolean.TRUE;
		} else {
			havaLogin = Boolean.FALSE;
		}
		return havaLogin;
	}

	/**
	 * Boolean overload writes KEY_IS_DEFAULT_LOGIN; the int overload below writes KEY_3_TYPE, so
	 * both can be set independently.
	 */
	public void setLoginType(boolean isDefault) {
		SavePreferenceUtil.save(mContext, "KEY_IS_DEFAULT_LOGIN",
				isDefault);
	}

	public boolean isDefaultLogin() {
		return SavePreferenceUtil.getBooleanDefaultTrue(
				MTMoneyTreeApplication.getApplication(),
				"KEY_IS_DEFAULT_LOGIN");
	}

	public void setOpenID(String id) {
		SavePreferenceUtil.save(mContext, "KEY_3_OPENID", id);
	}

	public String getOpenID() {
		return SavePreferenceUtil.getStr(
				MTMoneyTreeApplication.getApplication(), "KEY_3_OPENID");
	}

	public void setLoginType(int type) {
		SavePreferenceUtil.save(mContext, "KEY_3_TYPE", type);
	}

	public int getLoginType() {
		return SavePreferenceUtil.getIntDefault(
				MTMoneyTreeApplication.getApplication(), "KEY_3_TYPE",
				0);
	}

	public void setUserNick(String val) {
		SavePreferenceUtil.save(mContext, "KEY_3_USERNICK", val);
	}

	public String getUserNick() {
		return SavePreferenceUtil.getStr(
				MTMoneyTreeApplication.getApplication(),
				"KEY_3_USERNICK");
	}

	public void setUserImgUrl(String val) {
		SavePreferenceUtil.save(mContext, "KEY_3_USERIMGURL", val);
	}

	public String getUserImgUrl() {
		return SavePreferenceUtil.getStr(
				MTMoneyTreeApplication.getApplication(),
				"KEY_3_USERIMGURL");
	}

	public void setGender(int val) {
		SavePreferenceUtil.save(mContext, "KEY_3_GENDER", val);
	}

	/**
	 * Returns -1 when no gender was saved.
	 */
	public int getGender() {
		return SavePreferenceUtil.getIntDefault(
				MTMoneyTreeApplication.getApplication(),
				"KEY_3_GENDER", -1);
	}

	public void setLocation(String val) {
		SavePreferenceUtil.save(mContext, "KEY_3_LOCATION", val);
	}

	public String getLocation() {
		return SavePreferenceUtil.getStr(
				MTMoneyTreeApplication.getApplication(),
				"KEY_3_LOCATION");
	}

	/**
	 * The key prefix is the adKey from the last setHomeAdUrl call, which is kept in preferences
	 * across restarts. If none was ever saved, Java string concatenation turns null into "null".
	 */
	public String getHomeAdUrl() {
		// The prefix is loaded from preferences once and then kept in memory; setHomeAdUrl
		// replaces it.
		if (homeAdUrlKey == null) {
			homeAdUrlKey = SavePreferenceUtil.getStrDefault(
					MTMoneyTreeApplication.getApplication(),
					"key_home_ad_url_key", null);
		}
		homeAdUrl = SavePreferenceUtil.getStrDefault(
				MTMoneyTreeApplication.getApplication(),
				homeAdUrlKey + "key_home_ad_url", "");

		return homeAdUrl;
	}

	/**
	 * Saves the prefix and then the URL under prefix plus "key_home_ad_url"; adKey "a1" stores the
	 * URL under "a1key_home_ad_url".
	 */
	public void setHomeAdUrl(String adKey, String homeAdUrl) {
		this.homeAdUrlKey = adKey;
		this.homeAdUrl = homeAdUrl;
		SavePreferenceUtil.save(mContext, "key_home_ad_url_key", adKey);
		SavePreferenceUtil.save(mContext, adKey + "key_home_ad_url",
				homeAdUrl);
	}

	public Pool getPool() {
		return pool;
	}

	public void setPool(Pool pool) {
		this.pool = pool;
	}

	/**
	 * Reads versionName from the package manager on every call; if the package lookup fails, the
	 * previous value, initially null, is returned.
	 */
	public String getVersion() {
		PackageManager manager = this.mContext.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(
					this.mContext.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}

	/**
	 * Defaults to 2 when no text size was saved.
	 */
	public Integer getTextSize() {
		textSize = SavePreferenceUtil.getIntDefault(
				MTMoneyTreeApplication.getApplication(),
				"key_text_size", 2);
		return textSize;
	}

	public void setTextSize(Integer textSize) {
		SavePreferenceUtil.save(mContext, "key_text_size", textSize);
	}

	/**
	 * Read with getBoolean rather than the default-true reader used for the news and money
	 * switches.
	 */
	public Boolean getShowExpertAttentionDialog() {
		if (mContext != null) {
			showExpertAttentionDialog = SavePreferenceUtil.getBoolean(mContext,
					"key_show_expert_hint_dialog");
		}
		return showExpertAttentionDialog;
	}

	public void setShowExpertAttentionDialog(Boolean showExpertAttentionDialog) {
		SavePreferenceUtil.save(mContext,
				"key_show_expert_hint_dialog",
				showExpertAttentionDialog);
	}

	/**
	 * Defaults to 1 when no identity number was saved.
	 */
	public Integer getuType() {
		if (mContext != null) {
			uType = SavePreferenceUtil.getIntDefault(mContext,
					"user_identity_num", 1);
		}

		return uType;
	}

	public void setuType(Integer uType) {
		SavePreferenceUtil.save(mContext, "user_identity_num",
				uType);
	}

	/**
	 * Falls back to a fixed default label when no identity name was saved.
	 */
	public String getuTypeName() {
		if (mContext != null) {
			uTypeName = SavePreferenceUtil.getStrDefault(mContext,
					"user_identity", "大众");
		}

		return uTypeName;
	}

	public void setuTypeName(String uTypeName) {
		SavePreferenceUtil.save(mContext, "user_identity",
				uTypeName);
	}

	/**
	 * Sets the level to 0 when the identity name matches the fixed label or the identity number is
	 * 4; otherwise the stored level is left as it is.
	 */
	public void setUserLevelByType() {
		if (getuTypeName().equals("顶点员工") || getuType() == 4) {
			setUserLevel(0);
		}
	}

	/**
	 * Stores the ids as one comma-separated string, e.g. {3, 7, 9} becomes "3,7,9"; an empty array
	 * stores "" and a null array leaves the stored value untouched.
	 */
	public void setUserFun(int[] userFun) {
		if (userFun != null) {
			StringBuffer stringBuffer = new StringBuffer();
			int len = userFun.length;
			for (int i = 0; i < len; i++) {
				if (i == 0) {
					stringBuffer.append(String.valueOf(userFun[i]));
				} else {
					stringBuffer.append(",").append(String.valueOf(userFun[i]));
				}
			}
			SavePreferenceUtil.save(MTMoneyTreeApplication.getApplication(),
					"ALL_USERFUN_KEYS", stringBuffer.toString());
		}
	}

	public void setResource(List<UserFunctionBean> resource) {
		SharedPreferences sp = SavePreferenceUtil
				.getSp(MTMoneyTreeApplication.getApplication());
		SharedPreferences.Editor editor = sp.edit();
		// The permission list and both combine switches are reset on every call, even when the new
		// list is empty.
		editor.putString("permission_list", null);
		editor.putBoolean("switch_gold_combine", false);
		editor.putBoolean("switch_diamond_combine", false);
		// For a null or empty list, userPermission, ALL_RESOURCE_KEYS and the two member switches
		// keep their previous values.
		if (resource != null && resource.size() > 0) {
			userPermission = new ArrayList<String>();
			editor.putBoolean("switch_smlh", false);
			editor.putBoolean("switch_cmlh", false);
			int len = resource.size();
			StringBuilder stringBuffer = new StringBuilder();
			for (int i = 0; i < len; i++) {
				String jurisdictionString = resource.get(i).getSn();
				if (i == 0) {
					stringBuffer.append(jurisdictionString);
				} else {
					stringBuffer.append(",").append(jurisdictionString);
				}

				userPermission.add(jurisdictionString);
				// Switches match on the exact resource name; for example, items "goldCombine" and
				// "lockAuth30" store "goldCombine,lockAuth30" and turn on switch_gold_combine
				// only.
				if (jurisdictionString.equals("goldCombine")) {
					editor.putBoolean("switch_gold_combine", true);
				} else if (jurisdictionString.equals("firestockIndexFunnel")) {
					editor.putBoolean("switch_diamond_combine",
							true);
				} else if (jurisdictionString.equals("orgstocklist")) {
					editor.putBoolean("switch_cmlh", true);
				} else if (jurisdictionString.equals("privateIndex")) {
					editor.putBoolean("switch_smlh", true);
				}
			}
			editor.putString("ALL_RESOURCE_KEYS",
					stringBuffer.toString());

			// 3000 is only the starting capacity; the stream grows as the list is written.
			ByteArrayOutputStream baos = new ByteArrayOutputStream(3000);
			try {
				// Runs after the loop because it scans the freshly built userPermission for lock
				// entries.
				initChipAuthValus();
				ObjectOutputStream oos = new ObjectOutputStream(baos);
				oos.writeObject(userPermission);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Java serialization output is binary, so it is Base64 encoded to fit in a string
			// preference and decoded again by getPermissionData.
			String permisssionString = new String(
					Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			editor.putString("permission_list", permisssionString);

		}
		editor.apply();
	}

	public Boolean getSwitchGoldCombine() {
		if (mContext != null) {
			switchGoldCombine = SavePreferenceUtil.getBoolean(mContext,
					"switch_gold_combine");
		}

		return switchGoldCombine;

	}

	public Boolean getSwitchDiamondCombine() {
		if (mContext != null) {
			switchDiamondCombine = SavePreferenceUtil.getBoolean(mContext,
					"switch_diamond_combine");
		}

		return switchDiamondCombine;
	}

	public Boolean getSwitchSMLH() {
		if (mContext != null) {
			switchSMLH = SavePreferenceUtil.getBoolean(mContext,
					"switch_smlh");
		}
		return switchSMLH;
	}

	public Boolean getSwitchCMLH() {
		if (mContext != null) {
			switchCMLH = SavePreferenceUtil.getBoolean(mContext,
					"switch_cmlh");
		}
		return switchCMLH;
	}

	/**
	 * Returns false for an empty name or when no permission list can be loaded.
	 */
	public Boolean getPermission(String permission) {

		if (EmptyUtils.isEmpty(permission)) {
			return false;
		} else {
			Boolean ifAllowed = false;
			getPermissionData();
			if (userPermission == null) {
				return false;
			}
			for (int i = 0; i < userPermission.size(); i++) {
				// Uses substring matching, so asking for "gold" succeeds when "goldCombine" is
				// present.
				if (userPermission.get(i).contains(permission)) {
					ifAllowed = true;
					break;
				}
			}
			return ifAllowed;
		}

	}

	/**
	 * Returns the first value after the descending sort in initChipAuthValus, or "20" when none is
	 * held.
	 */
	public String getChipAuthValus() {
		return EmptyUtils.isEmpty(lockPermission) ? "20" : lockPermission.get(0);
	}

	/**
	 * Needs userPermission to be non-null; it rebuilds lockPermission from every entry containing
	 * "lockAuth".
	 */
	public void initChipAuthValus() {
		String keyWord = "lockAuth";

		lockPermission = new ArrayList<String>();
		for (int i = 0; i < userPermission.size(); i++) {
			String tempStr = userPermission.get(i);

			if (tempStr.contains(keyWord)) {
				// 去掉"lockAuth"前缀
				String ret = tempStr.substring(8);
				lockPermission.add(ret);
			}
		}

		// Descending string order, not numeric: "20", "100" and "50" sort as "50", "20", "100", so
		// "50" becomes the value getChipAuthValus returns.
		Collections.sort(lockPermission, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return rhs.compareTo(lhs);
			}
		});

		//没有权限的时候，添加默认值
		if (EmptyUtils.isEmpty(lockPermission)) {
			// Ensures the list is never empty after this method, so get(0) always has a value.
			lockPermission.add("20");
		}
	}

	@SuppressWarnings("unchecked")
	private void getPermissionData() {
		// Loads only when the list is not yet in memory; if decoding or deserializing fails, the
		// stack trace is printed and userPermission stays null.
		if (userPermission == null) {
			String permisssionString = SavePreferenceUtil
					.getStrDefault(MTMoneyTreeApplication.getAppContext(),
							"permission_list", "");
			if (!TextUtils.isEmpty(permisssionString)) {
				byte[] base64Bytes = Base64.decode(
						permisssionString.getBytes(), Base64.DEFAULT);
				ByteArrayInputStream bais = new ByteArrayInputStream(
						base64Bytes);
				try {
					ObjectInputStream ois = new ObjectInputStream(bais);
					userPermission = (List<String>) ois.readObject();
				} catch (OptionalDataException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public Boolean getStMoney() {
		if (mContext != null) {
			stMoney = SavePreferenceUtil.getBoolean(mContext,
					"firstST");
		}

		return stMoney;
	}

	public void setStMoney(Boolean stMoney) {

		SavePreferenceUtil.save(mContext, "firstST",
				stMoney);
	}

	/**
	 * Type 0 stores false and type 1 stores the integer 1 under the key; any other type writes
	 * nothing.
	 */
	public void resetSwitch(String key, int type) {
		switch (type) {
			case 0:
				SavePreferenceUtil.save(mContext, key, false);
				break;
			case 1:
				SavePreferenceUtil.save(mContext, key, 1);
				break;

			default:
				break;
		}
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	/**
	 * Uses saveCommit and ignores every exception, so a failed write leaves the previous union id
	 * in place.
	 */
	public void setUnionId(String unionId) {
		try {
			SavePreference
					.saveCommit(mContext, "KEY_USER_UNION_ID", unionId);
		} catch (Exception e) {
		}

	}

	public String getUnionId() {
		return SavePreference.getStr(mContext, "KEY_USER_UNION_ID");
	}

	private UserDetailBean userDetailInfo;

	/**
	 * Looks up the detail record by the stored local_user_id and copies its avatar path into
	 * AVATAR_PATH.
	 */
	public void updateUserDetailInfo(){
		UserDetailInfoBusiness userDetailInfoBusiness = UserDetailInfoBusiness
				.getInstance(mContext);
		userDetailInfo = userDetailInfoBusiness.queryBykey(SavePreference
				.getStr(MTMoneyTreeApplication.getApplication(),
						"local_user_id"));

		setAvatarPath(userDetailInfo.getAvatar_path());
	}

	/**
	 * Loads from the database only on first use; later calls return the cached record until
	 * updateUserDetailInfo runs again.
	 */
	public UserDetailBean getUserDetailInfo() {
		if (userDetailInfo == null) {
			updateUserDetailInfo();
		}

		return userDetailInfo;
	}

	/**
	 * Returns the path last copied by updateUserDetailInfo or set by setAvatarPath.
	 */
	public String getAvatarPath() {
		return SavePreference.getStr(MTMoneyTreeApplication.getApplication(),
				"AVATAR_PATH");
	}

	public void setAvatarPath(String avatarPath) {
		SavePreference.save(MTMoneyTreeApplication.getApplication(),
				"AVATAR_PATH", avatarPath);
	}
}
