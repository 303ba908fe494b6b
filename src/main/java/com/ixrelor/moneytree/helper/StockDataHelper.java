/*
 * Requests one stock's data by posting a parameter map to a fixed path through NetHelper. It
 * parses the string reply into a map keyed by stock id and hands the entry for the requested
 * "stockid" to a StockModelListener. Failures from the network layer are passed straight through
 * to the listener's onFailure.
 */
package com.ixrelor.moneytree.helper;

import android.app.Activity;

import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTDetailHorizontalStocksActivity;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MapParamsHelper;

import java.util.Map;

public class StockDataHelper {
    public static void getStockModelData(final StockModelListener listener, String datatypes, String stockid,
                                        String startdate, String enddate, String count, Activity mAct) {
        // Builds the request map from the separate arguments with MapParamsHelper, then uses the
        // map-based overload below.
        getStockModelData(listener, MapParamsHelper.getStockBaseMap(datatypes, stockid, startdate, enddate, count), mAct);
    }

    public static void getStockModelData(final StockModelListener listener, final Map<String, Object> map, Activity mAct) {
        // The tag stays null when there is no Activity. The same emptiness test is passed as the
        // last argument of the request.
        Object tag = null;
        if (mAct != null) {
            // 详情页以股票代码作为请求标记，其他页面使用 Activity
            if (mAct instanceof MTDetailActivity || mAct instanceof MTDetailHorizontalStocksActivity) {
                // Needs a "stockid" entry in the map. It is also read again when the reply
                // arrives.
                tag = map.get("stockid");
            } else {
                tag = mAct;
            }
        }
        NetHelper.getPostJsonData(map, "tbdp/stock/product/tes", new HttpCallBack<String>() {
            @Override
            public void onSuccess(String baseResp) {
                //获取拆分出来的那一部分数据，并重新解析
                Map<String, MTDataModel> dataMaps = ResponseBean.getMapBaseResult(baseResp);
                // Null only when the reply body is empty. In that case the listener gets neither
                // callback.
                if (dataMaps == null) {
                    return;
                }
                // A reply that failed to parse gives an empty map, and a reply without this
                // stock's key gives null. In both cases no callback fires.
                MTDataModel dataModel = dataMaps.get(map.get("stockid").toString());
                if(dataModel != null) {
                    listener.onSuccess(dataModel);
                }
            }

            @Override
            public void onFailure(String error) {
                listener.onFailure(error);
            }
        }, tag, String.class, EmptyUtils.isNotEmpty(tag));
    }
}
