/*
 * Keeps the user's favourite-stock list in a single in-memory list, mirrored into a local DAO
 * store and synchronized with the server. getInstance builds the one instance from the application
 * context, loads the list from the DAO and starts CustomUpdateService. Local edits change the list
 * first, then the DAO, and for adds and deletes they also send one server call.
 * syncListFromNetwork fetches the server list, clears everything local and rebuilds it in
 * getStocknameFromRemote, then tells a weakly held listener. Whole-list uploads are gated by
 * updateFlag, which only a successful fetch sets. Responses from the older UserAPI route come back
 * through onResponse.
 */
package com.ixrelor.moneytree.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.database.dao.MTCustomStockDAO;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.fragment.favorite.FavoriteSortActivity;
import com.ixrelor.moneytree.inteface.RetrofitCallBack;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTCustomStockModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.UserStockVO;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.service.CustomUpdateService;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;

public class MTSavedCustomStockUtil implements OnResponseListener {
    public final String TAG="MTSavedCustomStockUtil";

    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls still build only
     * one instance.
     */
    private static MTSavedCustomStockUtil instance;

    /**
     * Holds the application context, because makeInstance passes context.getApplicationContext(),
     * so the singleton never keeps an activity alive.
     */
    private Context mContext;

    private MTUserInfoManager mUserInfo;

    private UserAPI mCustomStockAPI;
    private MTSavedStockUtil mFileStockUtil;

    private MTCustomStockDAO mCustomStockDAO;
    /**
     * The list order is the display order, and topStock moves an entry to index 0. Membership
     * checks through contains, indexOf and remove rely on the model's equals.
     */
    private List<MTCustomStockModel> mSavedStockListModel;
    /**
     * Starts false and is reset by clear(). It becomes true only after a successful server fetch,
     * and the no-argument and listener-argument whole-list uploads return early while it is false.
     */
    private boolean updateFlag = false;

    /**
     * Held weakly so the registered screen can be collected. get() can therefore return null, and
     * every caller checks for that.
     */
    private WeakReference<OnSyncFromNetworkListener> mSyncFromNetworkListener;

    private MTSavedCustomStockUtil(Context mContext) {
        super();
        this.mContext = mContext;
        mUserInfo = MTUserInfoManager.getInstance(mContext);
        mFileStockUtil = MTSavedStockUtil.getInstance(mContext);
        mCustomStockDAO = new MTCustomStockDAO(mContext);
        mCustomStockAPI = new UserAPI();

        // Starts as an empty reference rather than a null field, so get() is always callable
        // before any listener is set.
        mSyncFromNetworkListener = new WeakReference<>(
                (OnSyncFromNetworkListener) null);

        // Must run after the DAO is created, since loadData reads from it.
        loadData();
    }

    public synchronized static MTSavedCustomStockUtil getInstance(
            Context context) {
        if (instance == null) {
            makeInstance(context);
        }
        return instance;
    }

    private static void makeInstance(Context context) {
        // The service is started only here, so it starts once per process, when the singleton is
        // first built.
        instance = new MTSavedCustomStockUtil(context.getApplicationContext());
        Intent intent = new Intent(context, CustomUpdateService.class);
        context.startService(intent);
    }

    public void saveStock(Integer marketId, String stockId,
                          String stockName) {
        saveStock(marketId,stockId,stockName,true);
    }

    public void saveStock(Integer marketId, String stockId,
                          String stockName, boolean bTost) {
        MTCustomStockModel stock = new MTCustomStockModel();
        stock.setStockId(stockId);
        stock.setMarketId(marketId);
        stock.setStockName(stockName);

        // A duplicate add does nothing at all, not even a toast.
        if (!mSavedStockListModel.contains(stock)) {
            // The limit is checked before adding. A list of 200 still accepts one more and reaches
            // 201 entries; from 201 on, the failure toast shows instead.
            if (mSavedStockListModel.size() > 200) {
                MTToastManager.toast(mContext, R.drawable.notification_error,
                        R.string.string_toast_add_custom_failed_too_long);
            } else {
                // Memory, DAO and remote are updated in that order. The remote call is skipped
                // when not logged in, and the local change stays either way.
                mSavedStockListModel.add(stock);
                mCustomStockDAO.insertStock(stock);

                // 通知接口同步股票信息
                synAddOneStockToRemote(marketId, stockId);

                // The flag only silences the success toast; the limit-reached toast still shows.
                if (bTost) {
                    MTToastManager.toast(mContext,
                            R.drawable.notification_success,
                            R.string.string_toast_add_custom_success);
                }

            }
        }
    }

    public void deleteStock(Integer marketId, String stockId) {
        MTCustomStockModel stock = new MTCustomStockModel();
        stock.setStockId(stockId);
        stock.setMarketId(marketId);
        // Memory removal matches the full model with its market id, but the DAO removal is keyed
        // by stockId alone.
        mSavedStockListModel.remove(stock);
        mCustomStockDAO.removeStock(stockId);

        // 删除自选股接口
        deleteRemoteStock(marketId, stockId);
    }

    /**
     * 删除自选股接口
     */
    public void deleteRemoteStock(Integer marketId, String stockId){
        String token = MTUserInfoManager.getInstance().getAuthToken();
        // Without a token nothing is sent and no toast is shown, but the local deletion has
        // already happened.
        if (token == null || TextUtils.isEmpty(token))return;

        // The server key is stock id, dot, market id; for example stock "600000" in market 1
        // becomes "600000.1".
        String stockList = stockId + "." + marketId;

        Map<String,Object> reqMap = MapParamsHelper.deleteOneUserStock(stockList);

        Call<BaseResp<String>> deleteUserStock = HRetrofitNetHelper.getInstance(mContext)
                .getSpeUrlService(MTConst.BaseApi.USE_BASE_API,UserApi.class)
                .deleteUserStocks(HRetrofitNetHelper.createReqJsonBody(reqMap),token);

        HRetrofitNetHelper.getInstance(mContext)
                .enqueueCall(deleteUserStock,new RetrofitCallBack<String>() {

                    @Override
                    public void onSuccess(String list) {
                        ToastUtil.showToast("删除自选股成功");
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtil.showToast("删除自选股失败");
                    }
                });
    }

    public void topStock(Integer marketId, String stockId) {
        // The probe carries only the stock id, so the match depends on how equals treats a missing
        // market id. An unknown stock leaves the list and DAO unchanged.
        MTCustomStockModel stock = new MTCustomStockModel();
        stock.setStockId(stockId);
        if (mSavedStockListModel.contains(stock)) {
            int index = mSavedStockListModel.indexOf(stock);
            // Swaps the probe for the stored entry, so the entry moved to the front keeps its
            // name, market and other fields.
            stock = mSavedStockListModel.get(index);
            mSavedStockListModel.remove(stock);
            mSavedStockListModel.add(0, stock);

            mCustomStockDAO.topStock(stockId);
        }
    }

    public boolean contains(MTCustomStockModel stock) {
        return mSavedStockListModel.contains(stock);
    }

    /**
     * Returns true as soon as the request is queued, not when it succeeds; the outcome arrives
     * through OnSyncFromNetworkListener. It returns false only when the user is not logged in.
     */
    public boolean syncListFromNetwork() {

        if (!mUserInfo.haveLogined()) {
            MTLog.e("syncListFromNetwork fail, not login");
            return false;
        }

        String token = mUserInfo.getAuthToken();
        Map<String,Object> reqMap = MapParamsHelper.getUserStocks();
        Call<BaseResp<String>> getUserStockList = HRetrofitNetHelper.getInstance(mContext)
                .getSpeUrlService(MTConst.BaseApi.USE_BASE_API,UserApi.class)
                .getUserStocks(HRetrofitNetHelper.createReqJsonBody(reqMap),token);

        HRetrofitNetHelper.getInstance(mContext)
                .enqueueCall(getUserStockList,new RetrofitCallBack<String>() {

                    @Override
                    public void onSuccess(String list) {
                        // clear() resets updateFlag, so the flag has to be set after it. The list
                        // is emptied before the rebuild appends to it.
                        clear();
                        updateFlag = true;
                        List<UserStockVO> voList = FastJSONParser.getBeanList(list,UserStockVO.class);
                        getStocknameFromRemote(voList);

                    }

                    @Override
                    public void onFailure(String error) {
                        // On failure the local list and DAO are left untouched.
                        OnSyncFromNetworkListener onSyncFromNetworkListener = mSyncFromNetworkListener.get();
                        if (onSyncFromNetworkListener != null) {
                            onSyncFromNetworkListener.onFail();
                        }
                    }
                });

        MTLog.d(TAG,toString());
        return true;
    }

    public void syncListToRemote() {
        if (!mUserInfo.haveLogined()) {
            return;
        }
        if (updateFlag == false) {
            return;
        }
        // Joins the entries as id.market pairs with commas between them and none at the end. For
        // example, two stocks give "A.1,B.2", and an empty list sends an empty string.
        int size = mSavedStockListModel.size();
        MTCustomStockModel csm;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            csm = mSavedStockListModel.get(i);
            stringBuilder.append(i == size - 1 ? csm.getStockId() + "."+ csm.getMarketId() : //每只股票加多过滤块
                    csm.getStockId() + "."+ csm.getMarketId() + ",");
        }
        // Passes this object as the listener, so the result ends up in onResponse's
        // SyncUserStockList branch, which shows a toast.
        syncListToRemote(stringBuilder);
    }

    /**
     * Like syncListToRemote(), but the result of the upload goes to the given listener.
     */
    public void syncListToRemote(OnResponseListener onResponseListener){
        if (!mUserInfo.haveLogined()) {
            return;
        }
        if (updateFlag == false) {
            return;
        }
        int size = mSavedStockListModel.size();
        MTCustomStockModel csm;
        StringBuilder stockListBuilder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            csm = mSavedStockListModel.get(i);
            stockListBuilder.append(i == size - 1 ? csm.getStockId() + "."+ csm.getMarketId() : //每只股票加多过滤块
                    csm.getStockId() + "."+ csm.getMarketId() + ",");
        }

        syncListToRemote(stockListBuilder, onResponseListener);
    }

    /**
     * 添加自选股同步到远端
     */
    public void synAddOneStockToRemote(int marketID,String stockID){
        // Only the login state is checked here; synAddOneStock also needs a non-empty token.
        if (!mUserInfo.haveLogined()) {
            return;
        }else {
            synAddOneStock(marketID,stockID);
        }
    }


    /**
     * Uses the older UserAPI with this object as the listener. The flag is 1 for a non-empty list
     * and 0 for a null or empty one.
     */
    public void syncListToRemote(List<Map<String, Object>> keyList) {
        String token = MTUserInfoManager.getInstance(mContext).getAuthToken();
        Integer flag = 0;
        if (keyList != null && keyList.size() > 0) {
            flag = 1;
        }

        mCustomStockAPI.syncUserStockList(this, token, keyList, flag);
    }

    /**
     * 同步整个list到服务器上
     */
    public void syncListToRemote(StringBuilder stockListBuilder){
        // Unlike the no-argument overload, this one skips the updateFlag check, and it still
        // uploads only when logged in.
        syncListToRemote(stockListBuilder, this);
    }

    /**
     * The listener is told the result as the old action API answered a SyncUserStockList: code
     * "200" when the server took the list, "990502" when it did not.
     */
    public void syncListToRemote(StringBuilder stockListBuilder, final OnResponseListener onResponseListener){
        // The token is read before the login check; when not logged in, no call is made and the
        // listener is never told.
        String token = MTUserInfoManager.getInstance(mContext).getAuthToken();

        //登录状态才同步
        if (MTUserInfoManager.getInstance().haveLogined()){
            Map<String,Object> reqMap =  MapParamsHelper.remoteUserStocks(stockListBuilder.toString());
            Call<BaseResp<String>> saveUserStock = HRetrofitNetHelper.getInstance(mContext)
                    .getSpeUrlService(MTConst.BaseApi.USE_BASE_API,UserApi.class)
                    .saveUserStocks(HRetrofitNetHelper.createReqJsonBody(reqMap),token);

            HRetrofitNetHelper.getInstance(mContext)
                    .enqueueCall(saveUserStock,new RetrofitCallBack<String>() {

                        @Override
                        public void onSuccess(String list) {
                            // Only success sets the flag to true; a failure leaves it as it was.
                            FavoriteSortActivity.isCanEdit = true;
                            onResponseListener.onResponse("{\"code\":\"200\"}", UserAPI.ACTIONID.USER_SYNC_STOCK_LIST, false);
                        }

                        @Override
                        public void onFailure(String error) {
                            onResponseListener.onResponse("{\"code\":\"990502\"}", UserAPI.ACTIONID.USER_SYNC_STOCK_LIST, false);
                        }
                    });
        }
    }

    /**
     * 用户登录时添加单个自选股到服务器
     */
    private void synAddOneStock(int marketID,String stockID){
        String token = MTUserInfoManager.getInstance(mContext).getAuthToken();

        // An empty token means no request and no toast.
        if (!TextUtils.isEmpty(token)){
            String stockList = stockID + "."+ marketID;
            Map<String,Object> reqMap = MapParamsHelper.addOneUserStock(stockList);
            Call<BaseResp<String>> saveUserStock = HRetrofitNetHelper.getInstance(mContext)
                    .getSpeUrlService(MTConst.BaseApi.USE_BASE_API,UserApi.class)
                    .saveUserStocks(HRetrofitNetHelper.createReqJsonBody(reqMap),token);

            HRetrofitNetHelper.getInstance(mContext)
                    .enqueueCall(saveUserStock,new RetrofitCallBack<String>() {

                        @Override
                        public void onSuccess(String list) {
                            ToastUtil.showToast("添加自选股成功");
                        }

                        @Override
                        public void onFailure(String error) {
                            ToastUtil.showToast("添加自选股失败");
                        }
                    });
        }
    }

    private void loadData() {
        mSavedStockListModel = mCustomStockDAO.getSavedCustomStock();
    }

    public List<MTCustomStockModel> getSavedList() {
        // Returns the same list object this class edits, not a copy. Changes made through it reach
        // neither the DAO nor the server.
        return mSavedStockListModel;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Object response, String actionId, boolean isOffline) {
        try {
            // A null response is turned into MTException 16777215, which the catch below turns
            // into a network-error toast. Any other MTException code is swallowed.
            if (response == null) {
                throw new MTException(16777215);
            } else {
                String responseString = (String) response;
                // Action ids are matched by substring.
                if (actionId.contains("GetUserStockList")) {
                    final MTBaseModel baseModel = FastJSONParser.getBean(responseString, MTBaseModel.class);
                    String code = baseModel.getCode();
                    // A null code does nothing. A 200 code rebuilds the list exactly like the
                    // Retrofit success path, 990502 is silent, and any other code shows the
                    // server's message.
                    if (code != null) {
                        if ("200".equals(code)) {
                            clear();
                            updateFlag = true;
                            MTDataModel result = baseModel.getResult();
                            List<UserStockVO> voList = result.getList();
                            getStocknameFromRemote(voList);
                        }else if (!"990502".equals(code)) {
                            Toast.makeText(mContext, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }else if (actionId.contains("SyncUserStockList")){
                    final MTBaseModel response1 = FastJSONParser.getBean(responseString, MTBaseModel.class);
                    String code = response1.getCode();
                    if(code.equals("200")){
                        Toast.makeText(mContext,"同步自选股成功",Toast.LENGTH_SHORT).show();
                    }else if (code.equals("990502")){
                        Toast.makeText(mContext,"同步自选股失败",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(mContext, response1.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (MTException e) {
            int code = e.getCode();
            switch (code) {
                case 16777215:
                    Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean isDisable() {
        // Always reports enabled, so the UserAPI response is always delivered.
        return false;
    }

    //根据自选股接口返回的股票代码和市场Id获取股票代码的名称
    private void getStocknameFromRemote(List<UserStockVO> voList){
        // Appends to the list without clearing it, so callers must call clear() first, as both
        // shown callers do. A stock whose time fails to parse is still added, just without a
        // create time.
        MTCustomStockModel mCustomStockModel = null;
        Map<String, String> map = mFileStockUtil.getStockInfoMap();
        int stockCount = voList.size();
        for (int i = 0; i < stockCount; i++) {
            UserStockVO data = voList.get(i);
            String stockname = data.getName();
            String stockId = data.getStockId();
            int marketId = data.getMarketType();
            int alarm = data.getAlarm();
            String createTime = data.getCtime();
            String chipLock = data.getChipLock();
            mCustomStockModel = new MTCustomStockModel();
            mCustomStockModel.setStockId(stockId);
            mCustomStockModel.setMarketId(marketId);
            mCustomStockModel.setAlarm(alarm);
            mCustomStockModel.setChipLock(chipLock);
            try {
                //得到返回的时间戳，并转换成毫秒
                long timeLong = getFormatDate(createTime, "MMM dd, yyyy hh:mm:ss aa").getTime();
                mCustomStockModel.setCreateTime(timeLong);
            } catch (ParseException e) {
                e.printStackTrace();
                Log.d("dodoT","时间戳转换失误");
            }
            // For an empty server name, it looks up the combined id in MTSavedStockUtil's map and
            // keeps the text before the first comma, so a value "X,Y" gives "X". A missing entry
            // gives "--".
            if (stockname == null || stockname.equals("")) {
                String temp = MTStringFilter.makeCombinedStockId(
                        stockId, marketId);
                String name = map.get(temp);
                if (name != null) {
                    stockname = name.split(",")[0];
                } else {
                    stockname = "--";
                }
            }
            mCustomStockModel.setStockName(stockname);
            mSavedStockListModel.add(mCustomStockModel);
            mCustomStockDAO.insertStock(mCustomStockModel);


        }
        // onCompleted fires even when the server list is empty. On the old onResponse route,
        // non-200 codes never reach here and never call onFail.
        OnSyncFromNetworkListener onSyncFromNetworkListener = mSyncFromNetworkListener.get();
        if (onSyncFromNetworkListener != null) {
            onSyncFromNetworkListener.onCompleted();
        }
    }

    //按给定格式把时间字符串解析成日期
    public static Date getFormatDate(String softTime,String formatStr) throws ParseException{
         // A new formatter is built per call. The fixed ENGLISH locale lets month names parse
         // whatever the device language is.
         SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.ENGLISH);
         return sdf.parse(softTime);
    }

    /**
     * Wipes memory and the DAO, and blocks the whole-list uploads that check updateFlag until the
     * next successful fetch.
     */
    public void clear() {
        mSavedStockListModel.clear();
        mCustomStockDAO.clear();
        updateFlag = false;
    }

    public void setOnSyncFromNetworkListener(OnSyncFromNetworkListener listener) {
        // Replaces any previous listener; only one is held at a time.
        mSyncFromNetworkListener = new WeakReference<>(listener);
    }

    public void removeOnSyncFromNetworkListener() {
        // Clears the referent but keeps the reference object, so later get() calls return null
        // instead of throwing.
        mSyncFromNetworkListener.clear();
    }

    @Deprecated
    public boolean isAppOnForeground() {
        // Scans the running processes for one named like this package with foreground importance.
        // It returns false when the system gives no list or no process matches.
        boolean isOnForeground = false;
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) mContext
                .getApplicationContext().getSystemService(
                        Context.ACTIVITY_SERVICE);
        String packageName = mContext.getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return isOnForeground;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isOnForeground = true;
                break;
            }
        }
        return isOnForeground;
    }

    /**
     * onCompleted follows a finished rebuild from server data, and onFail is called only when the
     * Retrofit fetch fails.
     */
    public interface OnSyncFromNetworkListener {
        void onCompleted();

        void onFail();
    }

}
