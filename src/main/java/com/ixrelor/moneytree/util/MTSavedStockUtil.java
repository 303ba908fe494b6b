/*
 * Keeps an in-memory map from stock code to a "name,pinyin" string, backed by the
 * "search_stock_list" SharedPreferences file, along with a list of display maps built from it. The
 * singleton's constructor starts a background thread. That thread loads the map from preferences,
 * or from a bundled JSON asset when no update time is cached, and then requests the full list from
 * the server over RxJava on the io scheduler. Each path that changes the data (the remote list,
 * change and search responses through onResponse, and setmStockMap) replaces mStockMap and
 * rebuilds the display list with wrapData. Readers get copies, and wrapData and
 * getWrappedStockInfo share the instance lock, so a reader never sees a half-built list.
 */
package com.ixrelor.moneytree.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.bean.stock_info;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTChangeDataStock;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.SearchStockData;
import com.ixrelor.moneytree.network.OnResponseListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import net.sourceforge.pinyin4j.PinyinHelper;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Implements OnResponseListener so that change and search responses arrive in onResponse; the
 * constructor is private, and in this code instances are created only through getInstance.
 */
public class MTSavedStockUtil implements OnResponseListener {

	private static final String UPDATE_STOCK_LIST_TASK_ID = "UPDATE_STOCK_LIST";

	/**
	 * This key is written into the same file as the stock entries, so every read of that file goes
	 * through readFromSharedPreferences, which drops it; the time-cache file also uses it as the
	 * key of its cached date.
	 */
	public static final String UPDATE_TIME = "update_time";

	@SuppressLint("SimpleDateFormat")
	private MTSavedStockUtil(Context context) {
		mContext = context;
		mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		mDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));

		mSharedPreferences = mContext.getSharedPreferences(
				"file_stock_list", Context.MODE_PRIVATE);
		mSearchSharedPreferences = mContext.getSharedPreferences(
                "search_stock_list", Context.MODE_PRIVATE);
		mSearchHistoryPreferences = mContext.getSharedPreferences(
                "search_history_list", Context.MODE_PRIVATE);
		mSearchHistoryPreferences.edit().apply();
		mTimeCachePreferences = mContext.getSharedPreferences(
                "file_stock_list_updatetime", Context.MODE_PRIVATE);
		mAlarmPreferences = mContext.getSharedPreferences(
				"alarm_list", Context.MODE_PRIVATE);
		mAlarmEdit = mAlarmPreferences.edit();


		// Reading the asset and the preference files happens off the caller's thread, so
		// getInstance can be called from the UI thread.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
                createStockMap();
				// This wraps the local map while the remote request started in createStockMap may
				// still be in flight; a successful remote load later rebuilds the list again.
				wrapData(mStockMap);
			}
		});
		thread.start();
	}

	/**
	 * 获取SINGLETON
	 */
	public synchronized static MTSavedStockUtil getInstance(Context context) {

		// Because the method is synchronized on the class, two threads cannot create two
		// instances; the context passed on later calls is ignored.
		if (instance == null) {
			makeInstance(context);
		}
		return instance;
	}

	/**
	 * @Description:获取本地缓存的股票信息Map
	 * @return Map<String,String>
	 */
	public Map<String, String> getStockInfoMap() {
		// Returns a copy, so callers can change the result without touching the cached map.
		Map<String, String> newMap = new HashMap<String, String>();
		// 首次装载完成前mStockMap可能为null，此时返回空map
		if (mStockMap != null) {
			newMap.putAll(mStockMap);
		}
		return newMap;
	}

	/** 获取两个字段的结构化后map数据 */
	public synchronized List<Map<String, Object>> getWrappedStockInfo() {
		// Synchronized with wrapData, so this waits until a rebuild is finished; the copy is
		// shallow, and the entry maps are shared with the cache.
		List<Map<String, Object>> retList = new ArrayList<Map<String, Object>>();
            if (mLocalStockWrappedData != null) {
                retList.addAll(mLocalStockWrappedData);
            }

		return retList;
	}

	private String formatDate(Date date) {
		// SimpleDateFormat keeps internal state and is not thread-safe, and formatDate runs on the
		// startup thread, the Rx io thread and the response callback.
		synchronized (mDateFormat) {
			return mDateFormat.format(date);
		}
	}

	@SuppressWarnings("unused")
	private static void makeInstance(Context context) {
		instance = new MTSavedStockUtil(context);
	}

    /**首先读取时间，然后在读取stock list*/
	private void createStockMap() {
        // The shifted time is formatted in the GMT+08 zone into a yyyy-MM-dd day string.
        long currentTime = System.currentTimeMillis() - MTActivity.getDiffTimeZoneRawOffset("GMT+8");
        // A null value means no time has been cached, which selects the path that seeds the list
        // from the asset.
        String stocksUpdateTime = mTimeCachePreferences.getString(UPDATE_TIME, null);
        formatDate(new Date(0));
        String lstUpdateTime = formatDate(new Date(currentTime));
        // apply updates the in-memory preferences at once, so the read on the else branch no
        // longer sees the date key even before the disk write finishes.
        mSearchSharedPreferences.edit().remove(UPDATE_TIME).apply();
		if(stocksUpdateTime == null){
			// First run: the asset is parsed, committed into the search file, and its map is used
			// directly.
			mStockMap = readFromFile(mSearchSharedPreferences);
            String s1 = MTConst.VERSION_UPDATE_STOCK_TIME;
			loadAllRemoteStocks();
		} else {
			mStockMap = readFromSharedPreferences(mSearchSharedPreferences);
			// Both branches start the remote fetch, which completes asynchronously after this
			// method has returned.
			loadAllRemoteStocks();
		}
        // Records today's day string under UPDATE_TIME through SavePreferenceUtil.
        SavePreferenceUtil.save(mContext, UPDATE_TIME, lstUpdateTime);
	}

	/**从服务器拉取全部股票列表*/
	public void loadAllRemoteStocks(){

		Observable<String> obsStocks = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).getSpeUrlService("http://dl.stocks.example/", UserApi.class).getLocalRemoteStocks();
		// With subscribeOn and observeOn both on io, parsing and saving in onNext stay on a
		// background thread.
		obsStocks.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Subscriber<String>() {

			@Override
			public void onCompleted() {
				Log.d("dodo",  "onCompleted()");

			}

			@Override
			public void onError(Throwable e) {
				// Failures are only logged, and the map stays as it was loaded locally.
				Log.d("dodo",  String.valueOf(e.getMessage()));

			}

			@Override
			public void onNext(String json) {
				// Expects an object holding a "stock_info" array; the array is serialized again so
				// FastJSONParser can build the beans.
				String res = JSON.parseObject(json).getJSONArray("stock_info").toJSONString();

				ArrayList<stock_info> mList = (ArrayList<stock_info>) FastJSONParser.getBeanList(res, stock_info.class);
				// An empty or unparsed list leaves both the file and the map untouched, so a bad
				// response does not wipe the stored list.
				if (mList==null||mList.size() == 0) {
					return;
				}else{

				saveRemoteStocks(mList);
				// The static flag limits the custom-stock sync to the first successful load that
				// finds the flag still set.
				if(MTConst.isFirstRefreshCustomStocks){
					MTConst.isFirstRefreshCustomStocks = false;
					MTSavedCustomStockUtil.getInstance(MTMoneyTreeApplication.getApplication()).syncListFromNetwork();
                } }
			}
		});
	}


	/**保存服务器返回的股票列表*/
	private void saveRemoteStocks(ArrayList<stock_info> mList) {
        SharedPreferences.Editor editor = mSearchSharedPreferences.edit();

        long currentTime = System.currentTimeMillis() - MTActivity.getDiffTimeZoneRawOffset("GMT+8");

        // If formatting throws, the stored date stays "".
        String lstUpdateTime = "";
        try {
            lstUpdateTime = formatDate(new Date(currentTime));
        } catch (Exception e) {

        }

        // Under the Editor contract, clear is applied before the puts, so stocks missing from the
        // new list are removed while the new entries are kept.
        editor.clear();
        for (stock_info data : mList) {
            String stockId = data.getScode();
            String stockName = data.getScodename();
            String pinyin = data.getLa();
            int marketId = data.getMarkettype();

            // For example, code "123456" with market type 1 becomes key "123456.SH", type 2 gives
            // ".SZ", and any other type leaves the code unsuffixed.
            switch (marketId) {
                case 1:
                    stockId += ".SH";
                    break;

                case 2:
                    stockId += ".SZ";
                    break;
            }

            // Stored as "name,pinyin", the format that wrapData splits on the comma.
            editor.putString(stockId, stockName + "," + pinyin);
        }

        editor.putString(UPDATE_TIME, lstUpdateTime);
        editor.apply();

        // apply has already updated the in-memory preferences, so this read returns the new list
        // even while the disk write is pending.
        mStockMap = readFromSharedPreferences(mSearchSharedPreferences);
        wrapData(mStockMap);
}

	// ==========================================

	// 处理数据，把本地读出的数据解析为显示控件可以后之的结构
	private synchronized void wrapData(Map<String, String> localData) {
		// A fresh list is assigned before it is filled; readers cannot see it part-way because
		// they take the same lock.
		mLocalStockWrappedData = new ArrayList<Map<String, Object>>();
		if (localData != null) {
			Set<String> keySet = localData.keySet();
			for (String key : keySet) {
				Map<String, Object> kv = new HashMap<String, Object>();

				String valueStr = localData.get(key);
				// For example, "Name,np" gives stockname "Name" and stockpinyin "np"; a value
				// without a comma falls through to convertToPinyin.
				String[] vals = valueStr.split(",");
				kv.put("stockid", key);
				kv.put("stockname", vals[0]);

				String pinyin = null;
				if (vals.length > 1) {
					pinyin = vals[1];
				} else {
					pinyin = convertToPinyin(valueStr);
				}

				kv.put("stockpinyin", pinyin);
				mLocalStockWrappedData.add(kv);
			}
		}
	}

	/** 增加股票名单列表 */
	private void addWrapData(Map<String, String> localData) {
		if (localData == null) {
			return;
		}

		if (mLocalStockWrappedData == null) {
            return;
		}

	}

	/** 转化到拼音 */
	private String convertToPinyin(String text) {
		// For example, "A重" gives "!!" for the letter, which pinyin4j cannot convert, then "zc"
		// for the two readings of 重, so the result is "!!zc".
		char[] tempTxt = text.toCharArray();
		StringBuilder pingyinStr = new StringBuilder();
		for (int i = 0; i < tempTxt.length; i++) {
			char t = tempTxt[i];
			if (t == ',') {
				// 如果以文字已经到了逗号，就不在需要执行了
				break;
			}

			String[] tempPinyin = PinyinHelper.toHanyuPinyinStringArray(t);
			if (tempPinyin != null && tempPinyin.length != 0) {
				String tempTxtStr = excludeMultiPinyin(tempPinyin);
				pingyinStr.append(tempTxtStr);
			} else {
                // 无法识别的字符用!!代替
				pingyinStr.append("!!");
			}
		}
		return pingyinStr.toString();
	}

	/**
	 * @Description:处理pingyin4j返回的有多个读音的pinying 例如 重 zhong2 chong2 返回的就是zc <br>
	 * 提取原则，提取每个读音的第一位，相同读音只提取一次
	 * @return String
	 * @param pinyin
	 */
	private String excludeMultiPinyin(String[] pinyin) {
		// Each reading must have at least two characters: the last one is cut off as the tone
		// digit, and the first letter of the rest is then taken.
		StringBuilder usedHead = new StringBuilder();
		StringBuilder filterMultiPinyin = new StringBuilder();
		for (int j = 0; j < pinyin.length; j++) {
			String t = usedHead.toString();
			String py = pinyin[j].substring(0, pinyin[j].length() - 1);
			// The check is a substring test on all earlier readings joined together; for example,
			// ["hang2","xing2","hang4"] yields "hx", because the third "hang" is already
			// contained.
			if (!t.contains(py)) {
				filterMultiPinyin.append(py.substring(0, 1));
				usedHead.append(py);
			}
		}
		return filterMultiPinyin.toString();
	}

	// ------------------------------------------------------------------
	// 本地缓存策略
	// ------------------------------------------------------------------
	// 从shared preference读取数据
	/** 从SP读取已存在的数据 */
	private Map<String, String> readFromSharedPreferences(
			SharedPreferences sharedPreferences) {

		// getAll returns every key in the file. Under the SharedPreferences contract its map must
		// not be modified, so it is copied before the date key is dropped.
		Map<String, String> map = new HashMap<String, String>((Map<String, String>) sharedPreferences
				.getAll());
		// Only stock entries remain in the returned map.
		map.remove(UPDATE_TIME);

		return map;
	}

	// 从assets中读取文件,然后把它转化为简单的map，同时把数据存储到sharekpreferences 中
	@SuppressLint("CommitPrefEdits")
	private Map<String, String> readFromFile(
			SharedPreferences sharedPreferences) {
		String retValue = null;
		try {
			// On an IOException, retValue stays null and is still passed to
			// saveToSharedPreference.
			InputStream is = mContext.getAssets().open("stocks.json");
			retValue = convertStreamToString(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		SharedPreferences.Editor editor = sharedPreferences.edit();
		return saveToSharedPreference(retValue, editor);
	}

	/**
	 * 将输入流转化成String
	 * 
	 * @param is
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static String convertStreamToString(InputStream is)
			throws UnsupportedEncodingException {
		// Decodes the bytes as UTF-8; readLine drops line breaks, so lines are joined without
		// separators, which is harmless for JSON, and the caller's stream is closed here.
		BufferedInputStream bis = new BufferedInputStream(is);
		InputStreamReader inputStreamReader = new InputStreamReader(bis, "utf-8");
		BufferedReader br = new BufferedReader(inputStreamReader);
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	// 存储 以fastjson格式存储的stock名字 ，转化成特定的key状态
	/**
	 * 过程1.解析这个string为数组
	 * 2.在解析为List<String>,在这里，注意，此处每个list至少需要3项
	 * 3.将该list.第一个string(stockid)保存为key,第二个string(stockname)和第三个string(pinyin)以逗号连接保存为value
	 * @param stockJsonListStr
	 * @param editor
	 */
	private Map<String, String> saveToSharedPreference(String stockJsonListStr,
			SharedPreferences.Editor editor) {
		HashMap<String,String> result = new HashMap<String,String>();
		// The asset is an array of string arrays; for example, ["123456.SH","Name","np"] becomes
		// key "123456.SH" with value "Name,np".
		List<List<String>> items = JSON.parseObject(stockJsonListStr, new TypeReference<List<List<String>>>(){});
		int length = items.size();
		for (int i = 0; i < length; i++) {
			List<String> item = items.get(i);
			String key = item.get(0);
			String value = item.get(1);
			String pinyin = item.get(2);
			String output = value + "," + pinyin;
			// Keys are stored exactly as given in the first item, and this method neither clears
			// the file nor writes UPDATE_TIME.
			editor.putString(key, output);
			result.put(key, output);
		}

		// commit writes synchronously, so the seeded file is complete before createStockMap starts
		// the remote fetch.
		editor.commit();
		return result;
	}

	/**
	 * @Description:根据股票id和市场id获取股票名
	 * @return String 可能为空
	 */
	public static String getStockNameByStockIdAndMarketId(Context context,
			String stockId, Integer marketId) {
		String stockName = null;
		try {
			// makeCombinedId maps market 0 to ".SH" and 1 to ".SZ".
			String combinedId = MTStockUtil.makeCombinedId(stockId, marketId);

			MTSavedStockUtil self = MTSavedStockUtil.getInstance(context);
			// A code that is not in the map, or a map that has not loaded yet, throws a
			// NullPointerException here; it is caught below, and the method returns null.
			String[] values = self.mStockMap.get(combinedId).split(",");
			if (values == null || values.length >= 1) {
				stockName = values[0];
			}
		} catch (Exception e) {
		}
		return stockName;
	}

	// ------------------------------------------------------------------
	// 网络获取服务器时的代理策略
	// ------------------------------------------------------------------

	// 保存更新后的列表
	@Override
	public void onResponse(Object response, String actionId, boolean rawData) {

		try {
			// The MTException is caught at the end of the method, so a null response returns
			// without changing anything.
			if (response == null) {
				throw new MTException(16777215);
			}

			String jsonData = (String) response;

			// Dispatch is by substring, and "StockChange" is tested first, so an id containing
			// both strings takes the change branch.
			if (actionId.contains("StockChange")) {

				MTBaseModel baseModel = FastJSONParser.getBean(jsonData,
						MTBaseModel.class);

				if (baseModel != null) {
					String code = baseModel.getCode();

					if ("200".equals(code)) {

						MTDataModel dataModel = baseModel.getResult();

						SharedPreferences.Editor editor = mSearchSharedPreferences
								.edit();

						// 首先计算当前时间（东八区）
						long currentTime = System.currentTimeMillis()
								- MTActivity
										.getDiffTimeZoneRawOffset("GMT+8");

						Date date = new Date(currentTime);
						String lstUpdateTime = formatDate(date);
						// 然后更新本地的，如果有变化的就执行判断，根据status来处理

						for (MTChangeDataStock item : dataModel.getChangeData()) {
							String id = item.getCode();
							int status = Integer.valueOf(item.getStatus());

							String name = item.getName();
							String pinyin = item.getPinyin();

							if (status == 1) {// 修改
								editor.putString(id, name + "," + pinyin);

							} else {// 廢棄的數據
								editor.remove(id);
							}
						}

						// 先存储好日期，再放到mSTockMap里面
						editor.putString(UPDATE_TIME, lstUpdateTime);
						editor.apply();

						// The changes are made in search_stock_list, the full list that the current
						// map is read from.
						mStockMap = readFromSharedPreferences(mSearchSharedPreferences);
						wrapData(mStockMap);
					}
				}

			} else if (actionId.contains("StockSearch")) {
				// 搜索
				MTBaseModel baseModel = FastJSONParser.getBean(jsonData,
						MTBaseModel.class);

				if (baseModel == null) {
					return;
				}
				String code = baseModel.getCode();

				if ("200".equals(code)) {
					MTDataModel dataModel = baseModel.getResult();

					if (dataModel != null) {
						SharedPreferences.Editor editor = mSearchSharedPreferences.edit();
						// 首先计算当前时间（东八区）
						long currentTime = System.currentTimeMillis()
								- MTActivity
										.getDiffTimeZoneRawOffset("GMT+8");

						String lstUpdateTime = "";

						try {
							lstUpdateTime = formatDate(new Date(currentTime));
						} catch (Exception e) {
						}
						List<SearchStockData> datas = dataModel.getSearchAllStocks();
						// Only a non-empty list replaces the stored one; with an empty list, apply
						// commits no edits and the re-read returns the same map.
						if (datas.size() > 0) {
							editor.clear();
                            for (SearchStockData data : datas) {
                                String stockId = data.getC();
                                String stockName = data.getN();
                                String pinyin = data.getP();
                                editor.putString(stockId, stockName + ","
                                        + pinyin);
                            }

							editor.putString(UPDATE_TIME, lstUpdateTime);
						}
						editor.apply();

						mStockMap = readFromSharedPreferences(mSearchSharedPreferences);
						wrapData(mStockMap);
					}
				}
			}


		} catch (MTException e) {
			return;
		}
	}

	// ------------------------------------------------------------------
	// property
	// ------------------------------------------------------------------

	private SimpleDateFormat mDateFormat;

	private Context mContext;
	private SharedPreferences mSharedPreferences;
    /**
     * The file every load reads from: stock codes mapped to "name,pinyin", plus the UPDATE_TIME
     * entry.
     */
    private SharedPreferences mSearchSharedPreferences;
	private SharedPreferences mSearchHistoryPreferences;
	/**
	 * Read only in createStockMap, to choose between the asset and the preference file.
	 */
	private SharedPreferences mTimeCachePreferences;
	private SharedPreferences mAlarmPreferences;
	private SharedPreferences.Editor mAlarmEdit;
	/**
	 * Replaced as a whole by each loader rather than edited in place; null until the first load
	 * finishes.
	 */
	private Map<String, String> mStockMap;

	public static MTSavedStockUtil instance;

	@Override
	public boolean isDisable() {
		return false;
	}

	/**
	 * Changes only the in-memory map and the wrapped list; the preference file is untouched, and
	 * the next load replaces this map.
	 */
	public void setmStockMap(Map<String, String> mStockMap) {
		this.mStockMap = mStockMap;
		wrapData(this.mStockMap);
	}

	/** 新的两个字段结构 */
	private List<Map<String, Object>> mLocalStockWrappedData;
}
