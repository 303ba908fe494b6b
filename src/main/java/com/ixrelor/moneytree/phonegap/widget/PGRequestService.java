/*
 * Serves a Cordova "request" call from the web page by sending an HTTP request through Retrofit
 * and RxJava and passing the answer text back to the page's callback. execute parses the page's
 * JSON into a base URL, a path and form fields, and reqDatas routes it to one of three senders: a
 * POST to a given URL, a POST to the fixed TES path, or a GET of the fixed dragontiger path. Any
 * "nextreq" entries are queued in mSaveList; resolveAllCallBack takes one per answer, copies stock
 * ids from that answer into its "stockid" field and sends it, then merges the two answers before
 * replying. The flags, queue, callback and sendAction are shared across these asynchronous steps,
 * so execute resets them before each call.
 */
package com.ixrelor.moneytree.phonegap.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTLoginActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.MTPhoneGapWebActivity;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.phonegap.widget.bean.ZuheComBean;
import com.ixrelor.moneytree.phonegap.widget.bean.ZuheRetBean;
import com.ixrelor.moneytree.phonegap.widget.bean.diagnoserealtime;
import com.ixrelor.moneytree.phonegap.widget.bean.dragontiger;
import com.ixrelor.moneytree.phonegap.widget.bean.marketstocks;
import com.ixrelor.moneytree.phonegap.widget.bean.poolstock;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p>用来封装 JS 调用</p>
 */
public class PGRequestService extends CordovaPlugin implements OnResponseListener {
	private final String TAG = "PGRequestService";
	/**
	 * Callback of the page call being served; onNext restores it from the copy captured at
	 * subscribe time before resolving.
	 */
	private CallbackContext mCallback;
	/**
	 * Activity hosting the web view, taken on each execute; used to open login and show toasts.
	 */
	private Activity context;
	/**
	 * jb, code and msg hold the last reply parsed in onResponse, where code decides between
	 * success, token expiry and a toast.
	 */
	JSONObject jb;
	String code;
	String msg;

	private MTUserInfoManager info = null;
	/**
	 * Copied from the fourth call argument before the JSON is parsed, because analysisJsonArray
	 * stores it with each queued request.
	 */
	private boolean needToken = false;
	/**
	 * Set once the page JSON holds "nextreq"; together with a non-empty mSaveList it sends answers
	 * down the chaining branch of resolveAllCallBack.
	 */
	private boolean hasNextReq = false;
	/**
	 * Set when "datatypes" is "diagnoserealtime", so a chained TES answer is read by
	 * resolveDiagnoseGroup.
	 */
	private boolean isSpecialReq = false;

	/**
	 * Set when "datatypes" is "marketstocks", so a chained TES answer is read by resolveLonghu.
	 */
	private boolean isLongHu = false;

	/**
	 * Path of the request in flight; resolveAllCallBack picks its handler by comparing it with
	 * ZU_HE_ACTION, TAIBAO_TESPLAT_PATH and the dragontiger path.
	 */
	private String sendAction = "";

	/**
	 * First-in, first-out queue of follow-up requests, each a map with baseUrl, pathUrl,
	 * _httpParams and needToken built by saveReqDatas.
	 */
	ArrayList<Map<String, Object>> mSaveList = new ArrayList<>();
	/**
	 * Pool stocks from the first answer of a combination chain, kept to attach to the matching
	 * entries of the final TES answer.
	 */
	private List<poolstock> mListPools;

	/**
	 * Any sendAction containing this path is treated as the first step of a combination chain.
	 */
	public static final String ZU_HE_ACTION = "ifs/get_pool_stock";
	/**
	 * Set by resolveZuhe and cleared when the TES answer is merged, so each chain merges once.
	 */
	public boolean isZuHe = false;
	private boolean isLongHuBang = false;
	/**
	 * Dragontiger entries from the first answer, attached to the final TES answer when
	 * isLongHuBang is set.
	 */
	private List<dragontiger> mListDragontiger;

	/**
	 * 初始化变量的值
	 */
	public void initConfigs() {
		// Run at the start of each request so state from an earlier call does not steer this one;
		// mListPools and mListDragontiger are not reset here.
		needToken = false;
		hasNextReq = false;
		isSpecialReq = false;

		isLongHu = false;


		mSaveList.clear();

		sendAction = "";
		isZuHe = false;
		isLongHuBang = false;
	}

	/**
	 * Handles only the "request" action: data holds a title, a method ("post" gives POST), the
	 * request as a JSON string and whether a token is needed. Returning false for other actions
	 * tells Cordova the action is not handled.
	 */
	@Override
	public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
		MTLog.e(TAG, "PGRequestService come in");
		if (action.equals("request")) {
			initConfigs();
			context = cordova.getActivity();

			// The title is read but not used.
			data.getString(0);// 标题
			String type = data.getString(1);// 请求类型（post 或者 get）
			String jsonStr = data.getString(2);// 传值
			needToken = data.getBoolean(3);// 是否启用token进行验证

			String baseUrl = "";
			String pathUrl = "";

			MTLog.d(TAG, "baseUrl=" + baseUrl);
			MTLog.d(TAG, "pathUrl=" + pathUrl);
			MTLog.d(TAG, "data=" + jsonStr);
			MTLog.d(TAG, "needToken=" + needToken);

			if (context instanceof MTPhoneGapWebActivity) {
			}

			// Stored before any sender runs, because each sender captures mCallback when it
			// subscribes.
			mCallback = callbackContext;
			// With no stored auth token the login screen opens with request code 256 and no
			// request is sent.
			if (needToken) {
				info = MTUserInfoManager.getInstance(context);
				String token = info.getAuthToken();
				if (token == null || token.isEmpty()) {
					Intent toLogin = new Intent(context,
							MTLoginActivity.class);// 页面跳转
					context.startActivityForResult(toLogin, 256);
				} else {
					// An empty JSON string sends nothing and leaves the callback unanswered.
					if (jsonStr == null || "".equals(jsonStr)) {

					} else {
						JSONObject jb = new JSONObject(jsonStr);
						Map<String, Object> params = new HashMap<String, Object>();
						Iterator iterator = jb.keys();
						// baseurl and pathurl pick the target, params becomes a nested map,
						// nextreq is queued rather than sent; every other key becomes a form
						// field.
						while (iterator.hasNext()) {
							String key = (String) iterator.next();
							String value = jb.getString(key);
							if (key.equals("baseurl")) {
								baseUrl = value;
								continue;
							} else if (key.equals("pathurl")) {
								pathUrl = value;
								continue;
							} else if (key.equals("params")) {
								Map<String, Object> innermap = FastJSONParser
										.getObjectMap(value);
								params.put("params", innermap);
								continue;
							} else if (key.equals("nextreq")) {
								hasNextReq = true;
								analysisJsonArray(value);
								continue;
							} else if (key.equals("datatypes")) {
								// This branch has no continue, so after setting its flag the
								// datatypes value is also sent as a form field.
								if (value.equals("diagnoserealtime")) {
									isSpecialReq = true;
								} else if (value.equals("marketstocks")) {
									isLongHu = true;
								}
							}
							params.put(key, value);
						}
						// Only the exact string "post" gives a POST; "POST" or "get" both go to
						// reqGetTesDatas.
						if (type.equals("post")) {
							reqDatas(baseUrl, pathUrl, params, needToken, true);
						} else {
							reqDatas(baseUrl, pathUrl, params, needToken, false);
						}
					}
				}
			} else {
				// Same parsing as the token branch, without the login check.
				if (jsonStr == null || "".equals(jsonStr)) {

				} else {
					JSONObject jb = new JSONObject(jsonStr);
					Map<String, Object> params = new HashMap<String, Object>();
					Iterator iterator = jb.keys();
					while (iterator.hasNext()) {
						String key = (String) iterator.next();
						String value = jb.getString(key);
						if (key.equals("baseurl")) {
							baseUrl = value;
							continue;
						} else if (key.equals("pathurl")) {
							pathUrl = value;
							continue;
						} else if (key.equals("params")) {
							Map<String, Object> innermap = FastJSONParser
									.getObjectMap(value);
							params.put("params", innermap);
							continue;
						} else if (key.equals("nextreq")) {
							hasNextReq = true;
							analysisJsonArray(value);
							continue;
						} else if (key.equals("datatypes")) {
							if (value.equals("diagnoserealtime")) {
								isSpecialReq = true;
							} else if (value.equals("marketstocks")) {
								isLongHu = true;
							}
						}
						params.put(key, value);
					}
					if (type.equals("post")) {
						reqDatas(baseUrl, pathUrl, params, needToken, true);
					} else {
						reqDatas(baseUrl, pathUrl, params, needToken, false);
					}
				}
			}
			// True even when login was opened or nothing was sent.
			return true;
		}
		return false;
	}

	/**
	 * 解析数组
	 *
	 * @param str
	 * @throws JSONException
	 */
	public void analysisJsonArray(String str) throws JSONException {
		// A null or empty nextreq value queues nothing, so the chain ends after the first answer.
		if (str == null || TextUtils.isEmpty(str)) {
			return;
		}
		JSONArray jsonArray = new JSONArray(str);
		// Each array element becomes one queued request, sent later by a resolver once the
		// previous answer arrives.
		for (int y = 0; y < jsonArray.length(); y++) {
			String baseUrl = "";
			String pathUrl = "";
			JSONObject tempJb = jsonArray.getJSONObject(y);
			Map<String, Object> params = new HashMap<String, Object>();
			Iterator iterator = tempJb.keys();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				String value = tempJb.getString(key);
				if (key.equals("baseurl")) {
					baseUrl = value;
					continue;
				} else if (key.equals("pathurl")) {
					pathUrl = value;
					continue;
				} else if (key.equals("isstockinfo")) {
					if (value.equals("1")) {

					}
					// isstockinfo is never forwarded as a form field.
					continue;
				} else if (key.equals("params")) {
					Map<String, Object> innermap = FastJSONParser
							.getObjectMap(value);
					params.put("params", innermap);
					continue;
				}
				params.put(key, value);
			}
			// Uses the needToken field set by execute, so every queued request shares the token
			// setting of the page call.
			saveReqDatas(baseUrl, pathUrl, params, needToken);
		}
	}

	/**
	 * 存入数据列表
	 *
	 * @param baseUrl
	 * @param pathUrl
	 * @param _httpParams
	 * @param needToken
	 */
	public void saveReqDatas(String baseUrl, String pathUrl,
			Map<String, Object> _httpParams, boolean needToken) {
		// These keys must match what the resolvers read back; needToken is stored boxed and
		// unboxed there.
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("baseUrl", baseUrl);
		maps.put("pathUrl", pathUrl);
		maps.put("_httpParams", _httpParams);
		maps.put("needToken", needToken);
		mSaveList.add(maps);
	}

	/**
	 * 发送数据，如果有token 则需要验证
	 *
	 * @param baseUrl
	 * @param pathUrl
	 * @param _httpParams
	 * @param needToken
	 */
	public void reqDatas(String baseUrl, String pathUrl,
			Map<String, Object> _httpParams, boolean needToken, boolean isPost) {
		// A POST missing baseUrl or pathUrl goes to the fixed TES path, one with both goes to
		// baseUrl plus pathUrl; a GET ignores both and the fields and fetches the dragontiger
		// path.
		if (isPost) {
			if (baseUrl == null || TextUtils.isEmpty(baseUrl) || pathUrl == null
					|| TextUtils.isEmpty(pathUrl)) {
				reqTesDatas(_httpParams, needToken);
			} else {
				reqUserInfoDatas(baseUrl, pathUrl, _httpParams, needToken);
			}
		} else {
			reqGetTesDatas(_httpParams, needToken);
		}

	}


	/**
	 * POSTs the fields, in the body built by HRetrofitNetHelper.createReqJsonBody, to pathUrl on
	 * baseUrl, adding the stored auth token when needToken is set.
	 */
	public void reqUserInfoDatas(String baseUrl, String pathUrl,
			Map<String, Object> _httpParams, boolean needToken) {
		Observable<String> observable = needToken ? HRetrofitNetHelper
				.getInstance(MTMoneyTreeApplication.getApplication())
				.getSpeUrlService(baseUrl, PhoneGapApi.class)
				.getUserInfoDats(HRetrofitNetHelper.createReqJsonBody(_httpParams), pathUrl,
						MTUserInfoManager.getInstance().getAuthToken()) : HRetrofitNetHelper
				.getInstance(MTMoneyTreeApplication.getApplication())
				.getSpeUrlService(baseUrl, PhoneGapApi.class)
				.getUserInfoDats(HRetrofitNetHelper.createReqJsonBody(_httpParams), pathUrl);
		// With sendAction set to the given path, resolveAllCallBack sees a combination step only
		// if that path contains ZU_HE_ACTION.
		sendAction = pathUrl;
		// This request's page and action, for its own answer: a later request replaces the fields.
		final CallbackContext callback = mCallback;
		final String action = sendAction;
		// Network work runs on the IO scheduler and the callbacks on the main thread, where the
		// Cordova callback and the shared fields are used.
		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<String>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						Log.d("dodo", "error = " + e.getMessage());
						// Errors go to this request's own callback with the exception message; the
						// queue and flags stay as they are.
						callback.error(e.getMessage());
					}

					@Override
					public void onNext(String s) {
						// Put back before resolving, since resolveAllCallBack and any chained send
						// read mCallback and sendAction.
						mCallback = callback;
						sendAction = action;
						try {
							resolveAllCallBack(s);
						} catch (JSONException e) {
							// A JSONException while resolving is only printed, and no result
							// reaches the page.
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * POSTs the fields as a multipart form from this class's createReqJsonBody to the TES base
	 * API, with the auth token when needToken is set.
	 */
	public void reqTesDatas(Map<String, Object> _httpParams, boolean needToken) {
		Observable<String> observable = needToken ? HRetrofitNetHelper
				.getInstance(MTMoneyTreeApplication.getApplication())
				.getSpeUrlService(MTConst.BaseApi.USE_TES_API, PhoneGapApi.class)
				.getTesDats(createReqJsonBody(_httpParams), MTUserInfoManager.getInstance().getAuthToken()) : HRetrofitNetHelper
				.getInstance(MTMoneyTreeApplication.getApplication())
				.getSpeUrlService(MTConst.BaseApi.USE_TES_API, PhoneGapApi.class)
				.getTesDats(createReqJsonBody(_httpParams));
		// resolveAllCallBack compares this fixed path to choose the diagnose, marketstocks or
		// merge branches.
		sendAction = TAIBAO_TESPLAT_PATH;
		// This request's page and action, for its own answer: a later request replaces the fields.
		final CallbackContext callback = mCallback;
		final String action = sendAction;
		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<String>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						Log.d("dodo", "error = " + e.getMessage());
						callback.error(e.getMessage());
					}

					@Override
					public void onNext(String s) {
						mCallback = callback;
						sendAction = action;
						try {
							resolveAllCallBack(s);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}


	/**
	 * Equality of sendAction with this path marks an answer as coming from reqTesDatas.
	 */
	private static final String TAIBAO_TESPLAT_PATH = "tbdp/stock/product/tes";

	/**
	 * GETs the dragontiger path on the TES base API; _httpParams and needToken are not used, so no
	 * token is sent.
	 */
	public void reqGetTesDatas(Map<String, Object> _httpParams, boolean needToken) {
		Observable<String> llib = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
				.getSpeUrlService(MTConst.BaseApi.USE_TES_API, PhoneGapApi.class)
				.reqGetTesDatas("tbdp/stock/product/dragontiger");
		// This path makes resolveAllCallBack pass a chained answer to resolveLonghuBang.
		sendAction = "tbdp/stock/product/dragontiger";
		// This request's page and action, for its own answer: a later request replaces the fields.
		final CallbackContext callback = mCallback;
		final String action = sendAction;
		llib.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<String>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						Log.d("dodo", "error = " + e.getMessage());
						callback.error(e.getMessage());
					}

					@Override
					public void onNext(String s) {
						mCallback = callback;
						sendAction = action;
						try {
							resolveAllCallBack(s);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Builds a multipart form with one text part per map entry, taking each value's toString.
	 */
	public static RequestBody createReqJsonBody(Map<String, Object> _httpParams) {
		Iterator entries = _httpParams.entrySet().iterator();
		MultipartBody.Builder formBody = new MultipartBody.Builder();
		formBody.setType(MultipartBody.FORM);
		while (entries.hasNext()) {
			Map.Entry<String, Object> entry = (Map.Entry<String, Object>) entries
					.next();
			formBody.addFormDataPart(entry.getKey(), entry.getValue().toString());
		}
		return formBody.build();

	}

	/**
	 * While follow-ups remain, the oldest queued request is taken and sendAction plus the flags
	 * choose the resolver that fills and sends it. With the queue empty, a TES answer flagged by
	 * an earlier step is merged with the saved list; otherwise the raw text is returned.
	 */
	public void resolveAllCallBack(String ret) throws JSONException {
		if (hasNextReq && mSaveList.size() > 0) {
			Map<String, Object> saveMap = mSaveList.get(0);
			// Removed before sending, so with one queued entry the chained answer takes the else
			// branch.
			mSaveList.remove(saveMap);
			// contains rather than equals, so any path holding ZU_HE_ACTION matches.
			if (sendAction.contains(ZU_HE_ACTION)) {
				resolveZuhe(ret, saveMap);
			} else if (sendAction.equals(TAIBAO_TESPLAT_PATH) && isSpecialReq) {
				resolveDiagnoseGroup(ret, saveMap);
			} else if (sendAction.equals(TAIBAO_TESPLAT_PATH) && isLongHu) {
				resolveLonghu(ret, saveMap);
			} else if (sendAction.equals("tbdp/stock/product/dragontiger")) {
				resolveLonghuBang(ret, saveMap);
			} else {
				// An answer from any other path goes to the page as is, and the taken request is
				// dropped unsent.
				mCallback.success(ret);
			}
		} else {
			// Merging needs the follow-up to have gone to the TES path, which happens when its
			// baseurl or pathurl was empty.
			if (sendAction.equals(TAIBAO_TESPLAT_PATH) && isZuHe) {
				isZuHe = false;
				ZuheRetBean bean = FastJSONParser.getBean(ret, ZuheRetBean.class);
				if (mListPools != null) {
					for (int i = 0; i < mListPools.size(); i++) {
						poolstock tempPool = mListPools.get(i);
						// Key used in the TES result map, e.g. stockId 600000 and marketId 1 give
						// "600000.1".
						String key = tempPool.getStockId() + "." + tempPool.getMarketId();
						MTDataModel model = (MTDataModel) bean.getTes().get(key);
						if (model != null) {
							model.setPoolist(tempPool);
						}
					}
				}
				// Re-serialized with fastjson so the page gets the TES answer with the pool data
				// attached.
				String newRet = JSON.toJSONString(bean);
				mCallback.success(newRet);
			} else if (sendAction.equals(TAIBAO_TESPLAT_PATH) && isLongHuBang) {
				// Cleared so a later TES answer is not merged again.
				isLongHuBang = false;
				ZuheRetBean bean = FastJSONParser.getBean(ret, ZuheRetBean.class);
				if (mListDragontiger != null) {
					for (int i = 0; i < mListDragontiger.size(); i++) {
						dragontiger tempDragontiger = mListDragontiger.get(i);
						// Each entry is wrapped in its own one-item list under its
						// scode.markettype key.
						List<dragontiger> dragontiger = new ArrayList<dragontiger>();
						dragontiger.add(tempDragontiger);
						String key = tempDragontiger.getScode() + "." + tempDragontiger.getMarkettype();
						MTDataModel model = bean.getTes().get(key);
						if (model != null) {
							model.setDragontigerList(dragontiger);
						}
					}
				}
				String newRet = JSON.toJSONString(bean);
				mCallback.success(newRet);
			} else {
				mCallback.success(ret);
			}
		}
	}

	/**
	 * 解析 tes 返回的 marketstocks 并发起下一个请求
	 *
	 * @param ret
	 * @param map
	 * @throws JSONException
	 */
	public void resolveLonghu(String ret, Map<String, Object> map) throws JSONException {
		// Reads tes.marketstocks and joins each scode.markettype with commas, e.g. two entries
		// give "600000.1,000001.0", then POSTs the queued request with that as stockid.
		com.alibaba.fastjson.JSONObject resObj = (com.alibaba.fastjson.JSONObject) JSON.parse(ret);
		com.alibaba.fastjson.JSONArray ja = resObj.getJSONObject("tes").getJSONArray("marketstocks");
		String res = ja.toString();
		List<marketstocks> mList = FastJSONParser.getBeanList(res, marketstocks.class);
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < mList.size(); i++) {
			marketstocks temp = mList.get(i);
			String tempStr = "";
			if (mList.size() - 1 == i) {
				tempStr = temp.getScode() + "." + temp.getMarkettype();
			} else {
				tempStr = temp.getScode() + "." + temp.getMarkettype() + ",";
			}
			stringBuilder.append(tempStr);
		}
		// The queued map is changed in place; stockid replaces any value the page sent.
		Map<String, Object> reqMap = (Map<String, Object>) map.get("_httpParams");
		reqMap.put("stockid", stringBuilder.toString());
		String baseUrl = (String) map.get("baseUrl");
		Log.d("dodoT", "baseUrl = " + baseUrl);
		String pathUrl = (String) map.get("pathUrl");
		Log.d("dodoT", "pathUrl = " + pathUrl);
		// saveReqDatas stores a Boolean under this key, so the cast unboxes it.
		boolean needToken = (boolean) map.get("needToken");
		Log.d("dodoT", "needToken = " + needToken);
		reqDatas(baseUrl, pathUrl, reqMap, needToken, true);
	}

	/**
	 * Marks the chain for merging and keeps the dragontiger list, then sends the queued request
	 * with the joined ids. It reads a top-level dragontiger array, unlike resolveLonghu which
	 * reads one under tes.
	 */
	public void resolveLonghuBang(String ret, Map<String, Object> map) throws JSONException {
		isLongHuBang = true;
		com.alibaba.fastjson.JSONObject resObj = (com.alibaba.fastjson.JSONObject) JSON.parse(ret);
		com.alibaba.fastjson.JSONArray ja = resObj.getJSONArray("dragontiger");
		String res = ja.toString();
		List<dragontiger> mList = FastJSONParser.getBeanList(res, dragontiger.class);
		mListDragontiger = mList;
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < mList.size(); i++) {
			dragontiger temp = mList.get(i);
			String tempStr = "";
			if (mList.size() - 1 == i) {
				tempStr = temp.getScode() + "." + temp.getMarkettype();
			} else {
				tempStr = temp.getScode() + "." + temp.getMarkettype() + ",";
			}
			stringBuilder.append(tempStr);
		}
		Map<String, Object> reqMap = (Map<String, Object>) map.get("_httpParams");
		reqMap.put("stockid", stringBuilder.toString());
		String baseUrl = (String) map.get("baseUrl");
		String pathUrl = (String) map.get("pathUrl");
		boolean needToken = (boolean) map.get("needToken");
		reqDatas(baseUrl, pathUrl, reqMap, needToken, true);

	}


	/**
	 * 解析自组合机构
	 *
	 * @param ret
	 * @param map
	 * @throws JSONException
	 */
	public void resolveOrgGroup(String ret, Map<String, Object> map) throws JSONException {
		// Parses the top-level result array as ZuheComBean entries, sets the queued request's
		// stockid field and POSTs it.
		com.alibaba.fastjson.JSONObject resObj = (com.alibaba.fastjson.JSONObject) JSON.parse(ret);
		com.alibaba.fastjson.JSONArray ja = resObj.getJSONArray("result");
		String res = ja.toString();
		List<ZuheComBean> mList = FastJSONParser.getBeanList(res, ZuheComBean.class);
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < mList.size(); i++) {
			ZuheComBean bean = mList.get(i);
			String tempStr = "";
			stringBuilder.append(tempStr);
		}
		Map<String, Object> reqMap = (Map<String, Object>) map.get("_httpParams");
		reqMap.put("stockid", stringBuilder.toString());
		String baseUrl = (String) map.get("baseUrl");
		Log.d("dodoT", "baseUrl = " + baseUrl);
		String pathUrl = (String) map.get("pathUrl");
		Log.d("dodoT", "pathUrl = " + pathUrl);
		boolean needToken = (boolean) map.get("needToken");
		Log.d("dodoT", "needToken = " + needToken);
		reqDatas(baseUrl, pathUrl, reqMap, needToken, true);
	}

	/**
	 * 解析院线诊断
	 *
	 * @param ret
	 * @param map
	 * @throws JSONException
	 */
	public void resolveDiagnoseGroup(String ret, Map<String, Object> map) throws JSONException {
		// Joins ids like resolveLonghu but over tes.diagnoserealtime; chosen for a TES answer when
		// datatypes was diagnoserealtime.
		com.alibaba.fastjson.JSONObject resObj = (com.alibaba.fastjson.JSONObject) JSON.parse(ret);
		com.alibaba.fastjson.JSONArray ja = resObj.getJSONObject("tes").getJSONArray("diagnoserealtime");
		String res = ja.toString();
		List<diagnoserealtime> mList = FastJSONParser.getBeanList(res, diagnoserealtime.class);
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < mList.size(); i++) {
			diagnoserealtime temp = mList.get(i);
			String tempStr = "";
			if (mList.size() - 1 == i) {
				tempStr = temp.getScode() + "." + temp.getMarkettype();
			} else {
				tempStr = temp.getScode() + "." + temp.getMarkettype() + ",";
			}
			stringBuilder.append(tempStr);
		}
		Map<String, Object> reqMap = (Map<String, Object>) map.get("_httpParams");
		reqMap.put("stockid", stringBuilder.toString());
		String baseUrl = (String) map.get("baseUrl");
		Log.d("dodoT", "baseUrl = " + baseUrl);
		String pathUrl = (String) map.get("pathUrl");
		Log.d("dodoT", "pathUrl = " + pathUrl);
		boolean needToken = (boolean) map.get("needToken");
		Log.d("dodoT", "needToken = " + needToken);
		reqDatas(baseUrl, pathUrl, reqMap, needToken, true);
	}

	/**
	 * 解析私募诊断
	 *
	 * @param ret
	 * @param map
	 * @throws JSONException
	 */
	public void resolvePrivateGroup(String ret, Map<String, Object> map) throws JSONException {
		// Reads tes.marketstocks and sends the queued request exactly as resolveLonghu does.
		com.alibaba.fastjson.JSONObject resObj = (com.alibaba.fastjson.JSONObject) JSON.parse(ret);
		com.alibaba.fastjson.JSONArray ja = resObj.getJSONObject("tes").getJSONArray("marketstocks");
		String res = ja.toString();
		List<marketstocks> mList = FastJSONParser.getBeanList(res, marketstocks.class);
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < mList.size(); i++) {
			marketstocks temp = mList.get(i);
			String tempStr = "";
			if (mList.size() - 1 == i) {
				tempStr = temp.getScode() + "." + temp.getMarkettype();
			} else {
				tempStr = temp.getScode() + "." + temp.getMarkettype() + ",";
			}
			stringBuilder.append(tempStr);
		}
		Map<String, Object> reqMap = (Map<String, Object>) map.get("_httpParams");
		reqMap.put("stockid", stringBuilder.toString());
		String baseUrl = (String) map.get("baseUrl");
		Log.d("dodoT", "baseUrl = " + baseUrl);
		String pathUrl = (String) map.get("pathUrl");
		Log.d("dodoT", "pathUrl = " + pathUrl);
		boolean needToken = (boolean) map.get("needToken");
		Log.d("dodoT", "needToken = " + needToken);
		reqDatas(baseUrl, pathUrl, reqMap, needToken, true);
	}

	/**
	 * 解析自组合中的自组合数据
	 *
	 * @param ret
	 * @param map
	 * @throws JSONException
	 */
	public void resolveZuhe(String ret, Map<String, Object> map) throws JSONException {
		// Set first so the final TES answer is merged with mListPools.
		isZuHe = true;
		// The whole answer parses as ZuheComBean, whose result holds the pool stocks joined below
		// as stockId.marketId with commas.
		ZuheComBean bean = FastJSONParser.getBean(ret, ZuheComBean.class);
		List<poolstock> mList = bean.getResult();
		mListPools = mList;
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < mList.size(); i++) {
			poolstock temp = mList.get(i);
			String tempStr = "";
			if (mList.size() - 1 == i) {
				tempStr = temp.getStockId() + "." + temp.getMarketId();
			} else {
				tempStr = temp.getStockId() + "." + temp.getMarketId() + ",";
			}
			stringBuilder.append(tempStr);
		}
		Map<String, Object> reqMap = (Map<String, Object>) map.get("_httpParams");
		reqMap.put("stockid", stringBuilder.toString());
		String baseUrl = (String) map.get("baseUrl");
		Log.d("dodoT", "baseUrl = " + baseUrl);
		String pathUrl = (String) map.get("pathUrl");
		Log.d("dodoT", "pathUrl = " + pathUrl);
		boolean needToken = (boolean) map.get("needToken");
		Log.d("dodoT", "needToken = " + needToken);
		reqDatas(baseUrl, pathUrl, reqMap, needToken, true);

	}

	/**
	 * Listener path apart from the Rx senders: a null response throws MTException with code
	 * 0xffffff, caught below to show a network toast.
	 */
	public void onResponse(Object response, String type, boolean needToken) {
		try {
			if (response == null) {
				throw new MTException(0xffffff);
			}

			code = null;
			msg = null;
			// If parsing fails code stays null, so no callback runs and only a non-empty msg is
			// shown.
			try {
				String jsonData = (String) response;
				jb = new JSONObject(jsonData);
				code = jb.getString("code");
				msg = jb.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Code "200" returns the whole parsed object; "990502" has the hosting activity handle
			// an invalid token, which needs context to be an MTActivity.
			if ("200".equals(code)) {
				mCallback.success(jb);
			} else if ("990502".equals(code)) {
				((MTActivity) context).setTokenInvalid(context);
			} else if (msg != null && !msg.equals("")) {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		} catch (MTException e) {
			// Only the null-response code is handled; any other MTException code shows nothing.
			switch (e.getCode()) {
				case 0xffffff:
					Toast.makeText(context, "网络状态不佳,请检查网络", Toast.LENGTH_SHORT)
							.show();
					break;
			}
		}

	}

	public boolean isDisable() {
		return false;
	}
}
