/*
 * Sends market-quote requests: each method builds a new MTHttpParameters with the action name,
 * puts request values into a map under "params", and passes listener, action name and parameters
 * to the inherited mServerTalker.executeHttpMethod. getStockMarket, getSMLHB and getPlateInfo read
 * the login token from the MTUserInfoManager singleton and add it only when it is non-null. The
 * other token-sending methods set the caller's token with no null check. Those three methods also
 * store the manager and token in instance fields, which therefore hold the value from the latest
 * such call. getOrgCustomData and getOrgModelStockInfo send a caller-built map as params.
 */
package com.ixrelor.moneytree.api;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.network.MTHttpParameters;
import com.ixrelor.moneytree.network.OnResponseListener;

import java.util.HashMap;
import java.util.Map;

/** 
 * 类名：QuotationAPI
 * 功能：行情相关接口
 */
public class QuotationAPI extends BaseAPI {
    /**
     * STOCK_SEARCH is used both for searching and for saving search history, and STOCK_INFO by
     * both getStockInfo overloads and getOrgModelStockInfo.
     */
    public static class ACTIONID {
        public final static String BOHAI_MARKET = "BohaiMarket";
        public final static String STOCK_SEARCH = "StockSearch";
        public final static String STOCK_MARKET = "StockMarket";
        public final static String FUTURE_MARKET = "FutureMarket";
        public final static String CHIP_LOCK_LIST = "ChipLockList";
        public final static String PRIVATE_INFO = "PrivateInfo";
        public final static String STOCK_INFO = "StockInfo";
        public final static String SPECIAL_DATA = "SpecialData";
        public final static String STOCK_CHANGE = "StockChange";
        public final static String EXTREME_DIAGNOSE = "ExtremeDiagnose";
        public final static String PLATE_INFO = "PlateInfo";
        public final static String TOP_FUND = "TopFund";
        public final static String ORG_CUSTOM = "OrgCustom";
        public final static String RECOMMEND_SEARCH = "RecommendSearch";
    }

    /** 字段名称 */
    final String actionField = "action";
    final String paramsField = "params";
    /**
     * Used only by getStockMarket.
     */
    final String typeidField = "typeid";

    //用户信息管理，用于获取登录token
    private MTUserInfoManager info = null;
    //用于访问服务器
    String token = null;
   
    //字符串  数据类型（diff：只返回有改变的数据，all：返回所有数据）  
    String typeField = "type";
    //字符串  逗号分割股票id
    String dataField = "data";
    //数字  第一条新闻的时间，时间格式为秒，使用unixtime，新闻不会更新到该时间之前  
    String newsTimeField = "newsTime";
    //数字  新闻条数  
    String newsCountField = "newsCount";
    //字符串  新闻类型ID,全部新闻为0,现在支持如下：255(投资快讯),254(新股申购和了解),253(专家观点),252(行研) 
    String newsTypeIDField = "newsTypeID";
    //数字   K线条数  
    String klineCountField = "klineCount";
    //数字   当前最后一个的K线时间，用于更新K线图,使用unixtime格式，正值表示最新时间，负值表示获取前n条 
    String klineTimeField = "klineTime";
    //字符串  复权类别，0 (对应数值"nofq") 是原始,1(对应数值"qfq")是前复权,2(对应数值"hfq")是后复权
    String klineRerightTypeField = "klineRerightType";
    //字符串  设备ID  
    String deviceUUIDField = "deviceUUID";
    //数字   获取诊断条数，默认给50条 
    String diagnoseCountField = "diagnoseCount";
    //options：表示从1到options个数据，每个数据间距2点；表示选出1到10个点上的数据，每两点间距2  
    String timeDaysField = "timeDays";
    //数字  表示每组数据间的时间差，单位为秒，即每个数据直接的时间差  
    String timeGapField = "timeGap";
    //数字  获取大盘详情条数 默认给50
    String detailCountField = "detailCount";
    //数字  动态诊断日期
    String dynamicDateField = "dynamicDate";
    //token标识  
    String tokenField = "token";
    //保存搜索记录的标志
    String searchhistoryField = "searchhistory";
    //代码所在的市场ID  
    String marketIDField = "marketID";
    //股票代码  
    String codeField = "code";
    //跳转至详情的stockid
    String stockIDField = "stockID";
    //获取历史搜索记录的条数
    String countField = "count";
    //推荐股票的条数
    String recommendCountField = "count";
    //数字   筹码数据类型，1是筹码锁定排行，2是筹码平均成本排行，3是筹码集中度排行
    String chipTypeField = "type";
    //数字  数据索引的方式，1是正序，2是逆序
    String sortByField = "sortBy";
    //数字  起始条目，从0开始
    String startIndexField = "startIndex";
    //数字  需要多少条数据
    String chipCountField = "count";
    
    /**
     * 获取行情数据
     * @param listener
     */
    public void getStockMarket(OnResponseListener listener,String typeid){
         // typeid is put even when null. The token is looked up at call time rather than passed
         // in, so a login or logout between calls changes what is sent; when no token is stored,
         // this method sets no token parameter.
         MTHttpParameters methodParameters = new MTHttpParameters();
         methodParameters.setParameter(actionField, ACTIONID.STOCK_MARKET);
         
         Map<String,Object> params = new HashMap<String,Object>();
         params.put(typeidField, typeid);
         methodParameters.setParameter(paramsField, params);
         // Overwrites the shared info and token fields on every call; getSMLHB and getPlateInfo do
         // the same, and no other method assigns them.
         info = MTUserInfoManager.getInstance(MTMoneyTreeApplication.getApplication());
         token = info.getAuthToken();
         if(token!=null){
             methodParameters.setParameter(tokenField, token);
         }
         mServerTalker.executeHttpMethod(listener, ACTIONID.STOCK_MARKET, methodParameters);
    }
    
    /**
     * 获取达人私募、私募信息、阳光私募、华宝证券
     * @param listener
     */
    public void getSMLHB(OnResponseListener listener,String stockID ,String stockName,String marketID){
         MTHttpParameters methodParameters = new MTHttpParameters();
         methodParameters.setParameter(actionField, ACTIONID.PRIVATE_INFO);
         
         Map<String,Object> params = new HashMap<String,Object>();
         
         // Keys here are literals: "stockID" and "marketID" equal the values of stockIDField and
         // marketIDField, and "stockName" has no field of its own.
         params.put("stockID", stockID);
         params.put("stockName", stockName);
         params.put("marketID", marketID);
         
         methodParameters.setParameter(paramsField, params);
         //向服务器提交个人信息
         info = MTUserInfoManager.getInstance(MTMoneyTreeApplication.getApplication());
         token = info.getAuthToken();
         if(token!=null){
             methodParameters.setParameter(tokenField, token);
         }
         mServerTalker.executeHttpMethod(listener, ACTIONID.PRIVATE_INFO, methodParameters);
    }
    
       /**
        * 功能:获取股指期货的方法
        * @param listener
        */
       public void getFutureMarket(OnResponseListener listener){
            // Sends no token and an empty params map, so the action name alone selects the data.
            MTHttpParameters methodParameters = new MTHttpParameters();
            methodParameters.setParameter(actionField, ACTIONID.FUTURE_MARKET);
            
            Map<String,Object> params = new HashMap<String,Object>();
            methodParameters.setParameter(paramsField, params);
            mServerTalker.executeHttpMethod(listener, ACTIONID.FUTURE_MARKET, methodParameters);
       }
       
       
       /**
        * 功能:获取渤海六指数的办法
        * 传入：null
        * 输出：返回渤海六指数
        * @param listener
        */
       public void getBohaiMarket(OnResponseListener listener){
            // Same shape as getFutureMarket, differing only in the action name.
            MTHttpParameters methodParameters = new MTHttpParameters();
            methodParameters.setParameter(actionField, ACTIONID.BOHAI_MARKET);
            
            Map<String,Object> params = new HashMap<String,Object>();
            methodParameters.setParameter(paramsField, params);
            mServerTalker.executeHttpMethod(listener, ACTIONID.BOHAI_MARKET, methodParameters);
       }
       
       /**
        * 功能:搜索股票信息和沪深指数的方法
        * @param listener
        * @param token
        * @param type(大盘数据使用数据类型)
        * @param data
        * @param newsTime
        * @param newsCount
        * @param newsTypeID
        * @param klineCount
        * @param klineTime
        * @param klineRerightType
        * @param deviceUUID
        * @param diagnoseCount
        * @param timeDays
        * @param timeGap
        * @param detailCount
        */
       public void getStockInfo(OnResponseListener listener,String token,String type,String data,String newsTime,String newsCount,String newsTypeID,String klineCount,String klineTime,String klineRerightType,
               String deviceUUID,String diagnoseCount,String timeDays,String timeGap,String detailCount){
              // All thirteen values are Strings and each is put under its key even when null. The
              // token parameter shadows the token field, so the stored field is neither read nor
              // written here.
              MTHttpParameters methodParameters = new MTHttpParameters();
              methodParameters.setParameter(actionField, ACTIONID.STOCK_INFO);
              methodParameters.setParameter(tokenField,token);
              Map<String,Object> params = new HashMap<String,Object>();
              params.put(typeField, type);
              params.put(dataField, data);
              params.put(newsTimeField, newsTime);
              params.put(newsCountField, newsCount);
              params.put(newsTypeIDField, newsTypeID);
              params.put(klineCountField, klineCount);
              params.put(klineTimeField, klineTime);
              params.put(klineRerightTypeField, klineRerightType);
              params.put(deviceUUIDField, deviceUUID);
              params.put(diagnoseCountField, diagnoseCount);
              params.put(timeDaysField, timeDays);
              params.put(timeGapField, timeGap);
              params.put(detailCountField, detailCount);
              methodParameters.setParameter(paramsField, params);
              // The tag is the data string, the same value sent under the "data" key; the longer
              // overload below sets no tag.
              methodParameters.setRequestTag(data);
              mServerTalker.executeHttpMethod(listener, ACTIONID.STOCK_INFO, methodParameters);
       }
       
       /**
        * Sends the same keys as the overload above plus dynamicDate, but sets no request tag.
        */
       public void getStockInfo(OnResponseListener listener,String token,String type,String data,String newsTime,String newsCount,String newsTypeID,String klineCount,String klineTime,String klineRerightType,
               String deviceUUID,String diagnoseCount,String timeDays,String timeGap,String detailCount,String dynamicDate){
              MTHttpParameters methodParameters = new MTHttpParameters();
              methodParameters.setParameter(actionField, ACTIONID.STOCK_INFO);
              methodParameters.setParameter(tokenField,token);
              Map<String,Object> params = new HashMap<String,Object>();
              params.put(typeField, type);
              params.put(dataField, data);
              params.put(newsTimeField, newsTime);
              params.put(newsCountField, newsCount);
              params.put(newsTypeIDField, newsTypeID);
              params.put(klineCountField, klineCount);
              params.put(klineTimeField, klineTime);
              params.put(klineRerightTypeField, klineRerightType);
              params.put(deviceUUIDField, deviceUUID);
              params.put(diagnoseCountField, diagnoseCount);
              params.put(timeDaysField, timeDays);
              params.put(timeGapField, timeGap);
              params.put(detailCountField, detailCount);
              params.put(dynamicDateField, dynamicDate);
              methodParameters.setParameter(paramsField, params);
              mServerTalker.executeHttpMethod(listener, ACTIONID.STOCK_INFO, methodParameters);
       }
       /**
        * 功能: 获取大盘动态数据的方法
        * @param listener
        * @param token
        */
       public void getSpecialData(OnResponseListener listener,String token){
              // params is an empty map, so the action name and the caller's token are the only
              // request values.
              MTHttpParameters methodParameters = new MTHttpParameters();
              methodParameters.setParameter(actionField, ACTIONID.SPECIAL_DATA);
              methodParameters.setParameter(tokenField,token);
              Map<String,Object> params = new HashMap<String,Object>();
              methodParameters.setParameter(paramsField, params);
              mServerTalker.executeHttpMethod(listener, ACTIONID.SPECIAL_DATA, methodParameters);
       }
       
       /**
        * 功能:获取实时龙虎榜的方法
        * @param listener
        * @param data
        */
       public void getStockChange(OnResponseListener listener,String data){
              // data is the only request value and no token is sent.
              MTHttpParameters methodParameters = new MTHttpParameters();
              methodParameters.setParameter(actionField, ACTIONID.STOCK_CHANGE);
              Map<String,Object> params = new HashMap<String,Object>();
              params.put(dataField, data);
              methodParameters.setParameter(paramsField, params);
              mServerTalker.executeHttpMethod(listener, ACTIONID.STOCK_CHANGE, methodParameters);
       }
       
       /**
        * 功能:获取股票、指数、大盘等信息的方法
        * @param listener
        * @param code
        * @param pinyin
        */
       public void getStockBySearch(OnResponseListener listener,String code,String pinyin){
              // code takes priority over pinyin: with code "A" and pinyin "b", only "code" is
              // sent. pinyin is used only when code is null, and when both are null, params stays
              // empty.
              MTHttpParameters methodParameters = new MTHttpParameters();
              methodParameters.setParameter(actionField, ACTIONID.STOCK_SEARCH);
              Map<String,Object> params = new HashMap<String,Object>();
              if(code != null){
                  params.put("code", code);
              }else if(pinyin != null){
                  params.put("pinyin", pinyin);
              }
              methodParameters.setParameter(paramsField, params);
              mServerTalker.executeHttpMethod(listener, ACTIONID.STOCK_SEARCH, methodParameters);
       }
       
        /**
        * 功能:添加股票搜索记录的方法
        * @param listener
        * @param code
        */
       public void addSearchHistory(OnResponseListener listener,String code,int searchHistory,int marketId){
              // Uses the same STOCK_SEARCH action as getStockBySearch and differs from it only by
              // the searchhistory and marketID entries. code is skipped when null, while the two
              // int arguments are autoboxed and always put.
              MTHttpParameters methodParameters = new MTHttpParameters();
              methodParameters.setParameter(actionField, ACTIONID.STOCK_SEARCH);
              Map<String,Object> params = new HashMap<String,Object>();
              if(code != null){
                  params.put(codeField, code);
              }
              params.put(searchhistoryField, searchHistory);
              params.put(marketIDField, marketId);
              methodParameters.setParameter(paramsField, params);
              mServerTalker.executeHttpMethod(listener, ACTIONID.STOCK_SEARCH, methodParameters);
       }
       
       /**
        * 获取AI诊断信息
        * @param listener
        * @param stockID
        * @param token
        */
       public void getExtremeDiagnose(OnResponseListener listener,String stockID,String token){
              // The argument order is stockID then token, the reverse of getTopFund, so swapping
              // them at a call site still compiles because both are Strings.
              MTHttpParameters methodParameters = new MTHttpParameters();
              methodParameters.setParameter(actionField, ACTIONID.EXTREME_DIAGNOSE);
              methodParameters.setParameter(tokenField,token);
              Map<String,Object> params = new HashMap<String,Object>();
              params.put(stockIDField, stockID);
              methodParameters.setParameter(paramsField, params);
              mServerTalker.executeHttpMethod(listener, ACTIONID.EXTREME_DIAGNOSE, methodParameters);        
       }
       
       /**
       * 功能:获取板块详情的方法
       * @param listener
       * @param code
       */
      public void getPlateInfo(OnResponseListener listener,String code){
             // code is put even when null; the token comes from the MTUserInfoManager singleton,
             // as in getStockMarket.
             MTHttpParameters methodParameters = new MTHttpParameters();
             methodParameters.setParameter(actionField, ACTIONID.PLATE_INFO);
             
             Map<String,Object> params = new HashMap<String,Object>();
             params.put(codeField, code);
             
             methodParameters.setParameter(paramsField, params);
             
             info = MTUserInfoManager.getInstance(MTMoneyTreeApplication.getApplication());
             token = info.getAuthToken();
             if(token!=null){
                 methodParameters.setParameter(tokenField, token);
             }
             mServerTalker.executeHttpMethod(listener, ACTIONID.PLATE_INFO, methodParameters);
             
      }
      
      /**
      * 功能:获取TopFund数据的方法
      * @param listener
      * @param token
      * @param type
      * @param stockID
      * @param count
      */
     public void getTopFund(OnResponseListener listener, String token, String type, String stockID,String count) {
            // typeField and countField hold "type" and "count", the same strings as chipTypeField,
            // chipCountField and recommendCountField, so these requests share key names with the
            // chip list and recommendation requests.
            MTHttpParameters methodParameters = new MTHttpParameters();
            methodParameters.setParameter(actionField, ACTIONID.TOP_FUND);
            methodParameters.setParameter(tokenField, token);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(typeField, type);
            params.put(stockIDField, stockID);
            params.put(countField, count);
            methodParameters.setParameter(paramsField, params);
            
            mServerTalker.executeHttpMethod(listener, ACTIONID.TOP_FUND, methodParameters);
            
     }
     
     /**
      * The caller's map becomes params as given: this method adds no keys and makes no copy, so
      * the caller sets every key and value.
      */
     public void getOrgCustomData(OnResponseListener listener,HashMap<String,Object> paramsMap,String token){
            MTHttpParameters methodParameters = new MTHttpParameters();
            methodParameters.setParameter(actionField, ACTIONID.ORG_CUSTOM);
            methodParameters.setParameter(tokenField, token);
            methodParameters.setParameter(paramsField, paramsMap);
            
            mServerTalker.executeHttpMethod(listener, ACTIONID.ORG_CUSTOM, methodParameters);
     }
     
     /**
      * Sends the STOCK_INFO action with a caller-built map instead of the fixed key set of
      * getStockInfo, and sets no request tag.
      */
     public void getOrgModelStockInfo(OnResponseListener listener,HashMap<String,Object> paramsMap,String token){
            MTHttpParameters methodParameters = new MTHttpParameters();
            methodParameters.setParameter(actionField, ACTIONID.STOCK_INFO);
            methodParameters.setParameter(tokenField, token);
            methodParameters.setParameter(paramsField, paramsMap);
            
            mServerTalker.executeHttpMethod(listener, ACTIONID.STOCK_INFO, methodParameters);
     }
     
     /**
      * count is an int, so it is always sent, under "count" through recommendCountField.
      */
     public void getReCommendSearch(OnResponseListener listener, String token, int count){
            MTHttpParameters methodParameters = new MTHttpParameters();
            methodParameters.setParameter(actionField, ACTIONID.RECOMMEND_SEARCH);
            methodParameters.setParameter(tokenField, token);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(recommendCountField, count);
            methodParameters.setParameter(paramsField, params);
            
            mServerTalker.executeHttpMethod(listener, ACTIONID.RECOMMEND_SEARCH, methodParameters);
     }
     
     /**
      *功能:获取公司筹码分布的排行榜数据
      *type:数字   筹码数据类型，1是筹码锁定排行，2是筹码平均成本排行，3是筹码集中度排行
      *sortBy:数字  数据索引的方式，1是正序，2是逆序
      *startIndex:数字  起始条目，从0开始
      *count:数字  需要多少条数据
      */
     public void getChipLockList(OnResponseListener listener, String token, int type, String sortBy, int startIndex,int count){
            // type, startIndex and count are ints and are always put; sortBy is a String and is
            // put even when null.
            MTHttpParameters methodParameters = new MTHttpParameters();
            methodParameters.setParameter(actionField, ACTIONID.CHIP_LOCK_LIST);
            methodParameters.setParameter(tokenField, token);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(chipTypeField, type);
            params.put(sortByField, sortBy);
            params.put(startIndexField, startIndex);
            params.put(chipCountField, count);
            methodParameters.setParameter(paramsField, params);
            // The tag is the constant Integer 1, so every chip list request carries the same tag,
            // unlike the data-string tag of getStockInfo.
            methodParameters.setRequestTag(1);
            
            mServerTalker.executeHttpMethod(listener, ACTIONID.CHIP_LOCK_LIST, methodParameters);
     }
     
}
