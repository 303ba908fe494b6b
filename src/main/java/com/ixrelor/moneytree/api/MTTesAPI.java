/*
 * Builds and sends the TES request for a set of stocks. getStockBaseTesColor sets the action name
 * on a new MTHttpParameters and puts datatypes and stockids into a nested map stored under
 * "params". It tags the request with the stock ids and passes listener, action name and parameters
 * to the inherited mServerTalker. The nested ACTIONID and RequestParam classes hold the string
 * constants used as action names and data type values.
 */
package com.ixrelor.moneytree.api;

import com.ixrelor.moneytree.network.MTHttpParameters;
import com.ixrelor.moneytree.network.OnResponseListener;

import java.util.HashMap;
import java.util.Map;

/** 
 * 类名：MTTesAPI
 * 功能：TES面板相关接口
 */
public class MTTesAPI extends BaseAPI {
     
     /** 字段名称 */
    String paramsField = "params";
    /**
     * Each field holds the literal key written into the request, so changing a value changes the
     * key sent, while renaming the field does not.
     */
    String actionField = "action";
    
    String tokenField = "token";
    String datatypesField = "datatypes";
    String stockidField = "stockids";
    String startdateField = "startdate";
    String enddateField = "enddate";
    String countField = "count";
    String orderbyField = "orderby";
    String ordertypeField = "ordertype";
    String fromField = "from";
    String toField = "to";
    String lastField = "last";
    String resultattributeField = "resultattribute";

    /**
     * Neither argument is checked: a null datatypes or stockids is still put, since HashMap
     * accepts null values.
     */
    public void getStockBaseTesColor(OnResponseListener listener,String datatypes,String stockids) {
        MTHttpParameters methodParameters = new MTHttpParameters();
        methodParameters.setParameter(actionField, ACTIONID.STOCK_BASE_TES);

        Map<String,Object> params = new HashMap<String,Object>();
        params.put(datatypesField, datatypes);
        params.put(stockidField, stockids);
        // The tag is the same raw stockids string that goes into params, so stockids "a,b" gives
        // tag "a,b".
        methodParameters.setRequestTag(stockids);
        methodParameters.setParameter(paramsField, params);
        // The action name is given twice, inside the parameters and as the call's own argument,
        // and both use STOCK_BASE_TES.
        mServerTalker.executeHttpMethod(listener, ACTIONID.STOCK_BASE_TES, methodParameters);
    }

    // XXX 命名规则大写
    public static class ACTIONID {
        public final static String STOCK_BASE_TES = "StockBaseTes";
        public final static String STOCK_RANK_TES = "Tes";
        public final static String STOCK_BASE_TES_MULTI = "StockBaseTesMulti";
    }
    public static class RequestParam{
        public final static String selectstock = "selectstock";
        public final static String timeline = "timeline";
        public final static String minsline = "minsline";
        public final static String minsline_5m = "minsline_5m";
        /**
         * Unlike the others, this value contains commas but is still one string constant, not
         * three entries.
         */
        public final static String minsline_zhengu = "minsline,1,alldata";
        public final static String kline_day = "kline_day";
        public final static String kline_week = "kline_week";
        public final static String kline_month = "kline_month";
        public final static String marketstocks = "marketstocks";
        public final static String goldline = "goldline";
        public final static String goldeye = "goldeye";
        public final static String goldhole = "goldhole";
        public final static String eachtrade = "eachtrade";
        public final static String product_fund = "product_fund";
        public final static String indexval = "indexval";
        public final static String dynamicval = "dynamicval";
        public final static String kline_day_lright = "kline_day_lright";
        public final static String kline_week_lright = "kline_week_lright";
        public final static String kline_month_lright = "kline_month_lright";
        public final static String kline_day_rright = "kline_day_rright";
        public final static String kline_week_rright = "kline_week_rright";
        public final static String kline_month_rright = "kline_month_rright";
        public final static String isreadyopen = "isreadyopen";
        public final static String stock_info = "stock_info";
    }
}
