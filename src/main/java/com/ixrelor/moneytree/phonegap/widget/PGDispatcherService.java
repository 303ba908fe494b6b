/*
 * Cordova plugin that turns action names sent from the web page into native work: opening stock
 * detail, payment, news, web and list screens, reporting login state, the auth token, platform
 * info, theme and stored preference data, and searching the locally saved stocks. execute compares
 * the action against each known name in turn and returns the isvalid flag, which every branch sets
 * to true except the search branch. The search path keeps its callback in mCallbackContext and
 * answers it later from checkAll through getStociInfoList. Most actions reassign the context field
 * to the current Cordova activity, and the search path and onResponse read it, so they depend on
 * an earlier execute having set it.
 */
package com.ixrelor.moneytree.phonegap.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.MTNewsDetaiRequestActivity;
import com.ixrelor.moneytree.MTPayActivity;
import com.ixrelor.moneytree.MTPhoneGapWebActivity;
import com.ixrelor.moneytree.MTStockOrgModelActivity;
import com.ixrelor.moneytree.MTStockSmlhbMoreActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTSavedStockUtil;
import com.ixrelor.moneytree.util.SavePreferenceUtil;
import com.ixrelor.moneytree.util.json.MTJSONStock;
import com.ixrelor.moneytree.view.MTLoginDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跳转处理器服务 <br>
 * 
 */
public class PGDispatcherService extends CordovaPlugin implements
		OnResponseListener {

	/**
	 * Activity last taken from Cordova; stays null until an action that assigns it has run, and
	 * onResponse relies on it.
	 */
	private Activity context;

	/**
	 * Callback from the latest forGetObjs call, answered by checkAll once matching is done.
	 */
	private CallbackContext mCallbackContext;
	/** 搜索匹配到的股票 */
	private List<Map<String, Object>> mHandlerList = new ArrayList<Map<String, Object>>();

	/**
	 * Values from the latest viewUrlTitle, viewNews or goodsView call; goodsId is read again by
	 * onResponse when it opens the payment screen.
	 */
	private String url, title, paramType, paramNameAndKey, useNativeTag,
			newsId, goodsId;

	/**
	 * Saved stock maps, reloaded on each search; checkAll reads their stockpinyin, stockid and
	 * stockname keys.
	 */
	private List<Map<String, Object>> mLocalStockWrappedData;

	private MTSavedStockUtil mSavedStockUtil;

	/** 登陆Dialog */
	private MTLoginDialog mLoginDialog;

	private final String TAG = "PGDispatcherService";
	/** 判断是否原生跳 */
	private final String usenative = "usenative";
	
	/**
	 * Last search reply, replaced each time checkAll builds a new one.
	 */
	private JSONObject jsonObj = new JSONObject();

	/**
	 * Created lazily by checkIsLogin, only together with the dialog, or by the web view branch of
	 * viewUrlTitle.
	 */
	private MTUserInfoManager userInfo = null;

	/**
	 * Arguments are read by position, so a missing or wrongly typed element throws JSONException
	 * back to Cordova; action names not listed here return false.
	 */
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		MTLog.e(TAG, "PGDispatcherService come in");
		boolean isvalid = false;
		if (action.equals("viewStockDetail")) {
			String stockId = args.getString(0);
			int marketId = args.getInt(1);
			/**
			 *更多股票详情数据包括用户在当前页面操作的股票列表：列表，个股位置 
			 * 参数多于两个时：2当前个股在列表中位置，3哪些个股，传过来的json数组里面有很多json对象 
			 * 如果两个参数，则无当前个股在列表中位置和哪些个股，只有点击的个股自己
			 */
			int position = 0;  //个股在列表中的位置
			ArrayList<Integer> marketIP = new ArrayList<Integer>(); // 交易所列表
			ArrayList<String> stockIDs = new ArrayList<String>(); // 个股编码列表
			ArrayList<String> stockNames = new ArrayList<String>(); // 个股名称列表
		
			// With more than two arguments, index 2 is the tapped stock's position and index 3 an
			// array of objects with stockID, marketID and stockName, copied into three parallel
			// lists in array order; with exactly two, the lists stay empty.
			if (args.length() > 2) {
				position=args.getInt(2);
				JSONArray ja = args.getJSONArray(3);
				ArrayList<JSONObject> lists = new ArrayList<JSONObject>();
				for (int i = 0; i < ja.length(); i++) {
					lists.add((JSONObject) ja.get(i));
					stockIDs.add(lists.get(i).getString("stockID"));
					marketIP.add(lists.get(i).getInt("marketID"));
					stockNames.add(lists.get(i).getString("stockName"));
				}
			}
			
			//点击的个股自己
			MTJSONStock stock = new MTJSONStock();
			stock.setStockID(stockId);
			stock.setMarketID(marketId);
			
				// 创建intent
				context = cordova.getActivity();
				Intent detailIntent = new Intent(context, MTDetailActivity.class);
				// 缓存个股数据到bean
				MTCacheStock cacheStock = MTCacheStock.getInstance();
				cacheStock.clear();
				if (args.length() > 2) {
					cacheStock.clear();
					cacheStock.setIndex(position);
					cacheStock.setIdList(stockIDs);
					cacheStock.setMarketIdList(marketIP);
					cacheStock.setNameList(stockNames);
				} else {
					cacheStock.clear();
					cacheStock.setId(stockId);
					cacheStock.setMarketId(marketId);
				}
				context.startActivity(detailIntent);
				callbackContext.success(); 
				isvalid = true;
			
		}else if(action.equals("checkIsLogin")){//检查是否登录
			// The dialog and user manager are built once and reused on later checks.
			if(mLoginDialog == null){
				userInfo = MTUserInfoManager.getInstance(cordova.getActivity());
				mLoginDialog = new MTLoginDialog(
						cordova.getActivity(),
						R.style.LoginDialog);
				mLoginDialog.setCanceledOnTouchOutside(false);
			}
			// A logged-in user gets an empty JSON object; otherwise the dialog is shown and the
			// callback is not answered here.
			if (userInfo.haveLogined()) {				
		        JSONObject jb = new JSONObject();  
		         callbackContext.success(jb);
			} else { // 第一次登录
				mLoginDialog.show();
			}
				isvalid = true;
				
		}else if (action.equals("forGetObjs")) {//搜索股票
			// The callback is stored because checkAll answers it, and earlier matches are cleared
			// so the count limit applies to this search alone.
			mCallbackContext = callbackContext;
			context = cordova.getActivity();
			String name = args.getString(0); // name 方法参数
			int count = args.getInt(1);
			if (mHandlerList != null && mHandlerList.size() > 0) {
				mHandlerList.clear();
			}
			getStociInfoList(name, count);
			isvalid = false;
			
		}else if(action.equals("goodsView")){//购买课程
			context = cordova.getActivity();
			goodsId = args.getString(0);
			Intent detailIntent = new Intent(context, MTPayActivity.class);
			detailIntent.putExtra("GOODSID", goodsId);
			context.startActivity(detailIntent);
			context.overridePendingTransition(R.anim.come_from_right,
					R.anim.move_to_left);
			// The calling activity is finished after the payment screen starts, so the web page
			// that sent this closes.
			context.finish();
			callbackContext.success();
			isvalid = true;
		}else if(action.equals("getAuthToken")){
			 context = cordova.getActivity();
			String token = MTUserInfoManager.getInstance(context)
					.getAuthToken();

			MTLog.e(TAG, "token requested");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("authtoken",token);
			
			// The object is serialized first, so the page receives text holding authtoken rather
			// than a JSON object.
			callbackContext.success(jsonObject.toString());
			isvalid = true;
		}else if(action.equals("viewNews")){
			context = cordova.getActivity();
			newsId =  args.getString(0);
			Intent i = new Intent(context,
					MTNewsDetaiRequestActivity.class);
			i.putExtra("NEWS_ID", newsId);
			context.startActivity(i);
			context.overridePendingTransition(R.anim.come_from_right,
					R.anim.move_to_left);
		
			callbackContext.success();
			isvalid = true;
			
		}else if (action.equals("viewUrlTitle")) {
			context = cordova.getActivity();
			
			// An index 2 equal to usenative selects the native screen, which needs five arguments;
			// any other value opens the web view using only url and title.
			if (usenative.equals(args.getString(2))) { // 跳转android自家界面
				url = args.getString(0);// url
				title = args.getString(1); // title
				useNativeTag = args.getString(2); // 是否使用原生界面的标记
				paramType = args.getString(3); // 键值对的类型
				paramNameAndKey = args.getString(4); // 参数的名字和key，Action
														// Param

				Intent intent = new Intent(context,
						MTStockOrgModelActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putString("title", title);
				bundle.putString("useNativeTag", useNativeTag);
				bundle.putString("paramType", paramType);
				bundle.putString("paramNameAndKey", paramNameAndKey);
				intent.putExtras(bundle);

				context.startActivity(intent);
				context.overridePendingTransition(R.anim.come_from_right,
						R.anim.move_to_left);
				isvalid = true;
			} else { // 跳转到webview界面
				context = cordova.getActivity();
				if (userInfo == null) {
					userInfo = MTUserInfoManager.getInstance(cordova
							.getActivity());
				}
				url = args.getString(0);// url
				title = args.getString(1); // title
				Intent mH5Intent = null;
				if (null == mH5Intent) {
					mH5Intent = new Intent(context,
							MTPhoneGapWebActivity.class);
				}
				mH5Intent.putExtra("KEY_H5_PATH", url);
				mH5Intent.putExtra("KEY_H5_CONTENT", title);
				context.startActivity(mH5Intent);
				context.overridePendingTransition(R.anim.come_from_right,
						R.anim.move_to_left);
				isvalid = true;
			}
			
		} else if(action.equals("gotoStockSMDetail")){
			context = cordova.getActivity();
			// String.valueOf on args.get(0) accepts the market id as either a number or a string.
			String marketID = String.valueOf(args.get(0));
			String stockID = args.getString(1);
			String stockName = args.getString(2);
			
			Intent intent = new Intent(context,
					MTStockSmlhbMoreActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("marketID", marketID);// 交易所
			bundle.putString("stockID", stockID);
			bundle.putString("stockName", stockName);// 个股名字
			
			intent.putExtras(bundle);
			
			context.startActivity(intent);
			
			isvalid = true;
		}else if(action.equals("getNativeInfo")){
			 context = cordova.getActivity();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("phone","android");
			jsonObject.put("version",MTConst.VERSION);
			
			MTLog.e(TAG, "jsonObject"+jsonObject.toString());
			
			callbackContext.success(jsonObject.toString());
			isvalid = true;
		}else if(action.equals("gotoStockLongHuDetail")){
			context = cordova.getActivity();
			// 龙虎榜
			int length = args.length();
			// With fewer than two arguments nothing opens, yet the action still counts as handled;
			// the url goes under KEY_WEB_URL, unlike viewUrlTitle's KEY_H5_PATH.
			if (length >= 2) {// 参数长度,跳转时，长度至少是 2
				 String url = args.getString(0);// url
				 String name = args.getString(1); // title

				Intent mH5Intent = new Intent(context,
						MTPhoneGapWebActivity.class);
				mH5Intent.putExtra("KEY_WEB_URL", url);
				mH5Intent
						.putExtra("KEY_H5_CONTENT", name);
				context.startActivity(mH5Intent);
				 
			}
			
			isvalid = true; 
		}else if(action.equals("viewUrl")){
			context = cordova.getActivity();
			// Every argument is read as a string; index 0 must exist and is the url, index 1, when
			// present, is the title.
			String[] strList = new String[args.length()];
			for(int i=0;i<args.length();i++){
				strList[i] = args.getString(i);
			}
			Intent  mH5Intent = new Intent(context,
							MTPhoneGapWebActivity.class);
			mH5Intent.putExtra("KEY_WEB_URL", strList[0]);//URL
			if(strList.length>1){
				mH5Intent.putExtra("KEY_H5_CONTENT", strList[1]);//带标题返回
			}
			context.startActivity(mH5Intent);
			
			isvalid = true;
		}else if(action.equals("changeSkin")){
			SharedPreferences	themePreferences = cordova.getActivity().getSharedPreferences(
					MTStockThemeSettingActivity.APP_THEME, 0);
			// Saved theme values 0 and 1 map to skin "1", values 2 and 3 to "2"; any other value
			// sends no callback, yet true is returned.
			int  theme = themePreferences.getInt(MTStockThemeSettingActivity.THEME_KEY, 0);
			switch(theme){
			case 0:
			case 1:
				callbackContext.success("1");
				
				break;
			case 2:
			case 3:
				callbackContext.success("2");
				
				break;
			}
			isvalid = true;
		}
		
		else if(action.equals("getXLCData")){
			// Both values go in as strings, the level converted from int, then pass through
			// FastJSONParser and back into a JSONObject so the page gets an object with keys
			// educationdata and userlv.
			Map m = new HashMap<String, String>();
			m.put("educationdata", SavePreferenceUtil.getStr(MTMoneyTreeApplication.getApplication(), MTConst.INTENT_QUERY_DATA));
			m.put("userlv", SavePreferenceUtil.getInt(MTMoneyTreeApplication.getApplication(), MTConst.USER_TOP_LEVEL)+"");
			String mjson = FastJSONParser.convertObjToJson(m);
			JSONObject jb = new JSONObject(mjson);  
			callbackContext.success(jb); 
			isvalid = true; 
		}
		
		
		return isvalid;
	}

	/** 传递股票列表数据 */
	public void getStociInfoList(String name, int count) {
		// Saved stocks are reloaded on every search, and both branches of the isNumber test pass
		// the same characters to checkAll.
		mSavedStockUtil = MTSavedStockUtil.getInstance(context);

		mLocalStockWrappedData = mSavedStockUtil.getWrappedStockInfo();

		if (isNumber(name)) {
			char[] chs = name.toCharArray();
			checkAll(chs, count);
		} else {
			checkAll(name.toCharArray(), count);
		}
	}

	/**
	 * 判断是否是数字
	 * 
	 * @param str
	 * @return
	 */
	private boolean isNumber(String str) {
		// matches needs the whole string to be digits, so an empty string gives false.
		Pattern pattern = Pattern.compile("[0-9]+");
		return pattern.matcher(str).matches();
	}

	
	/**
	 * 检查数据库文件是否适应匹配
	 */
	@SuppressLint("DefaultLocale")
	private void checkAll(char[] name, int count) {
		// Builds a subsequence pattern from each input character, lowercased and quoted, separated
		// by .*; for example "pa" becomes .*\Qp\E.*\Qa\E.* and matches any text holding p followed
		// later by a. An empty name gives .* and matches every stock.
		StringBuilder sb = new StringBuilder(".*");
		for (int i = 0; i < name.length; i++) {
			sb.append(Pattern.quote(String.valueOf(Character.toLowerCase(name[i])))).append(".*");
		}
		Pattern pattern = Pattern.compile(sb.toString());
		// The limit is checked after adding, so a count of zero or less still keeps the first
		// match.
		for (int i = 0; i < mLocalStockWrappedData.size(); i++) {
			Map<String, Object> item = mLocalStockWrappedData.get(i);

			// Both pinyin and stock id are lowercased before matching, so either one matching is
			// enough.
			String temp = (String) item.get("stockpinyin");
			String stockid = (String) item.get("stockid");

			Matcher mt1 = pattern.matcher(temp.toLowerCase());
			Matcher mt2 = pattern.matcher(stockid.toLowerCase());

			if (mt1.matches() || mt2.matches()) {
				mHandlerList.add(item);

				if (mHandlerList.size() >= count) {
					break;
				}
			}

		}
		JSONObject jb = new JSONObject();
		JSONArray json = new JSONArray();
		for (Map<String, Object> map : mHandlerList) {
			JSONObject jo = new JSONObject();
			String temp = map.get("stockid").toString();

			// stockid is split as code.suffix, for example 600000.SH gives dataID 600000 and
			// marketID 1, SZ gives 2, and any other suffix drops the entry, so the reply can hold
			// fewer than count items; an id with no dot throws on _res[1].
			String[] _res = temp.split("\\.");
			String stockId = _res[0];
			Integer marketId=null;
			if (_res[1].equals("SH")) {
				marketId = 1;//上海
			} else if (_res[1].equals("SZ")) {
				marketId = 2; //深圳
			} else {
				continue;
			}
			try {
				jo.put("dataID", stockId);
				jo.put("marketID", marketId);
				jo.put("name", map.get("stockname"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			json.put(jo);
		}
		try {
			// Reply shape is {"data":[{"dataID","marketID","name"}, ...]}, sent through the
			// callback stored by execute.
			jb.put("data",json);
			jsonObj = jb;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		mCallbackContext.success(jsonObj);
	}

	/**
	 * A null response raises MTException, which is caught and ignored; a parsed body with code 200
	 * opens the payment screen with the last goodsId, 990502 marks the token invalid through the
	 * context cast to MTActivity, and any other code shows its message as a toast.
	 */
	@Override
	public void onResponse(Object response, String actionID, boolean needCache) {

		try {
			if (null == response) {
				throw new MTException(16777215);
			}
			String s = String.valueOf(response);

			MTBaseModel dp = FastJSONParser.getBean(s, MTBaseModel.class);
			if (null != dp) {
				String code = dp.getCode();
				if (code.equals("200")) { // 成功是200
					try {
						JSONObject json = new JSONObject(s);
						
						Intent detailIntent = new Intent(context,
								MTPayActivity.class);
						detailIntent.putExtra("GOODSID", goodsId);
						context.startActivity(detailIntent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (code.equals("990502")) { // 无效的auth
					((MTActivity) context).setTokenInvalid(context);
				}else{
					Toast.makeText(context, dp.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (MTException e) {
			int code = e.getCode();
			switch (code) {
			default:
				break;
			}
		}

	}

	@Override
	public boolean isDisable() {
		return false;
	}

}
