/*
 * Sends news requests: each method creates a fresh MTHttpParameters, sets the action name and the
 * caller's token on it, puts any request values into a new map under "params", and passes
 * listener, action name and parameters to the inherited mServerTalker.executeHttpMethod. No method
 * writes a field, so calls share only the constant key strings and can be made in any order. The
 * methods cover the news list, one news detail, the favourite list, a forward count and adding or
 * removing a favourite.
 */
package com.ixrelor.moneytree.api;

import com.ixrelor.moneytree.network.MTHttpParameters;
import com.ixrelor.moneytree.network.OnResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 类名:NewsAPI
 * 功能:资讯相关接口
 */
public class NewsAPI extends BaseAPI {

    /**
     * Each value is sent both inside the parameters and as the action argument of
     * executeHttpMethod; NEWS_FAVO's value is "UserFavoList", not a name built from the constant.
     */
    public static class ACTIONID {
        public static final String NEWS_LIST = "NewsList";
        public static final String NEWS_INFO = "NewsInfo";
        public static final String TRANSFER_NEWS = "TransferNews";
        public static final String NEWS_FAVO = "UserFavoList";
        public static final String SYNC_USER_FAVO = "SyncUserFavo";
    }

    /** 字段名称 */
    String actionField = "action";
    String paramsField = "params";
    String tokenField = "token";

    /**
     * Keys inside the nested params map, unlike actionField, paramsField and tokenField, which go
     * on the outer parameter object.
     */
    String parentTypeField = "pType";
    String childTypeField = "cType";
    String countField = "count";
    String lastTimeField = "lastTime";
    String headNewsField = "headNews";
    String headNewsCountField = "headNewsCount";
    String viewFavoField = "viewFavo";

    String newsIDField = "newsID";

    /**
     * 获取新闻列表
     * 
     * @param listener
     * @param parentType
     * @param childType
     * @param count
     * @param lastTime
     * @param headNews
     * @param headNewsCount
     */
    public void getNewsList(OnResponseListener listener, String token, Integer parentType, Integer childType,
            Integer count, Long lastTime, Integer headNews, Integer headNewsCount, Integer viewFavo) {

        // The boxed arguments allow null, and a null value is still put under its key because
        // HashMap keeps nulls. lastTime is a Long while the other numbers are Integer, so it can
        // carry values beyond int range. The token is set without a null check.
        MTHttpParameters methodParameters = new MTHttpParameters();
        methodParameters.setParameter(actionField, ACTIONID.NEWS_LIST);
        methodParameters.setParameter(tokenField, token);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(parentTypeField, parentType);
        params.put(childTypeField, childType);
        params.put(countField, count);
        params.put(lastTimeField, lastTime);
        params.put(headNewsField, headNews);
        params.put(headNewsCountField, headNewsCount);
        params.put(viewFavoField, viewFavo);
        methodParameters.setParameter(paramsField, params);
        mServerTalker.executeHttpMethod(listener, ACTIONID.NEWS_LIST, methodParameters);
    }

    /**
     * 获取新闻详情
     */
    public void getNewsInfo(OnResponseListener listener, String token, String newsID) {
        // newsID is the only request value; the token is set without a null check.
        MTHttpParameters methodParameters = new MTHttpParameters();
        methodParameters.setParameter(actionField, ACTIONID.NEWS_INFO);
        methodParameters.setParameter(tokenField, token);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(newsIDField, newsID);
        methodParameters.setParameter(paramsField, params);
        mServerTalker.executeHttpMethod(listener, ACTIONID.NEWS_INFO, methodParameters);
    }

    /**
     * params is put as an empty map, so the action name and token are the only request values.
     */
    public void getFavoLNews(OnResponseListener listener, String token) {
        MTHttpParameters methodParameters = new MTHttpParameters();
        methodParameters.setParameter(actionField, ACTIONID.NEWS_FAVO);
        methodParameters.setParameter(tokenField, token);
        Map<String, Object> params = new HashMap<String, Object>();
        methodParameters.setParameter(paramsField, params);
        mServerTalker.executeHttpMethod(listener, ACTIONID.NEWS_FAVO, methodParameters);
    }

    // 转发新闻量统计
    public void getTransferNews(OnResponseListener listener, String token, String newsID) {
        // Same shape as getNewsInfo; only the action name differs, so the two calls send identical
        // params for the same newsID.
        MTHttpParameters methodParameters = new MTHttpParameters();
        methodParameters.setParameter(actionField, ACTIONID.TRANSFER_NEWS);
        methodParameters.setParameter(tokenField, token);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(newsIDField, newsID);
        methodParameters.setParameter(paramsField, params);
        mServerTalker.executeHttpMethod(listener, ACTIONID.TRANSFER_NEWS, methodParameters);
    }

    // 收藏
    private String operationField = "operation";

    /**
     * @param listener
     * @param token
     * @param newsID
     * @param operation 添加或者取消收藏（1添加，）
     * 
     */
    public void getSyncUserFavo(OnResponseListener listener, String token, String newsID, int operation) {
        // operation is a primitive int, so it is always sent as a number; the javadoc gives 1 as
        // adding, and other values pass through unchecked.
        MTHttpParameters methodParameters = new MTHttpParameters();
        methodParameters.setParameter(actionField, ACTIONID.SYNC_USER_FAVO);
        methodParameters.setParameter(tokenField, token);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(newsIDField, newsID);
        params.put(operationField, operation);
        methodParameters.setParameter(paramsField, params);
        mServerTalker.executeHttpMethod(listener, ACTIONID.SYNC_USER_FAVO, methodParameters);
    }

}
