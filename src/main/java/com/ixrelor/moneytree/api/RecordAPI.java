/*
 * Sends usage records and statistics. Each method sets an action name and a token, puts its values
 * into a params map, and calls mServerTalker.executeHttpMethodForRecord with MTRecord.RECOERD_IP
 * as an extra argument, not the executeHttpMethod used by the other API classes here.
 */
package com.ixrelor.moneytree.api;

import com.ixrelor.moneytree.network.MTHttpParameters;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTRecord;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 类名：RecordAPI
 * 功能：统计记录相关接口
 */
public class RecordAPI extends BaseAPI {
    public static class ACTIONID {
        public final static String RECORD_MOBILE = "RecordMobile";
        public final static String DOSTATISTICS = "DoStatistics";
    }
    
     /** 字段名称 */
    String actionField = "action";
    String tokenField = "token";   
    String paramsField = "params";
    String osField ="os";
    String eventsField ="events";
    String dataField ="data";
    
    /**
     * The token is the constant MTRecord.RECOERD_TOKEN, not a user token. MTConst.OS is added next
     * to the caller's events list, which is put as given.
     */
    public void setRecordMobile(OnResponseListener listener,List<Map<String, Object>> events) {
        MTHttpParameters methodParameters = new MTHttpParameters();
        methodParameters.setParameter(actionField, ACTIONID.RECORD_MOBILE);
        methodParameters.setParameter(tokenField, MTRecord.RECOERD_TOKEN);

        Map<String,Object> params = new HashMap<String,Object>();
        params.put(osField, MTConst.OS);
        params.put(eventsField, events);
        methodParameters.setParameter(paramsField, params);
        mServerTalker.executeHttpMethodForRecord(listener, ACTIONID.RECORD_MOBILE, methodParameters,MTRecord.RECOERD_IP);
    }
    
    public void setDoStatistics(OnResponseListener listener,String token, List<Map<String, Object>> list
            ) {
        // Unlike setRecordMobile, the token comes from the caller, and the list goes under "data"
        // with no os entry.
        MTHttpParameters methodParameters = new MTHttpParameters();
        methodParameters.setParameter(actionField, ACTIONID.DOSTATISTICS);
        methodParameters.setParameter(tokenField, token);

        Map<String,Object> params = new HashMap<String,Object>();
        params.put(dataField, list);
        methodParameters.setParameter(paramsField, params);
        mServerTalker.executeHttpMethodForRecord(listener, ACTIONID.DOSTATISTICS, methodParameters ,MTRecord.RECOERD_IP);
    }
}
