/*
 * Parses a JSON quote response with fastjson into an MTBaseModelTes that holds an MTResults, then
 * looks up MTDataModel entries by key. getMTBaseModelTes does the parsing, getStocksDatas and
 * getResultBean read only the first map of the results list, and StockDatasChange chains the parse
 * and the lookup. Lookup failures are swallowed and surface as null.
 */
package com.ixrelor.moneytree.model;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.StockBlock;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MTResults {
    public static final String TAG = "dodoE";

    /**
     * Null when the object is built with the no-argument constructor, whereas the list constructor
     * swaps a null argument for an empty list. Either way the lookups below end up returning null.
     */
    List<Map<String, MTDataModel>> results;

    public MTResults(List<Map<String, MTDataModel>> results) {
        super();
        if (results == null) {
            this.results = new ArrayList<Map<String, MTDataModel>>();
        } else {
            this.results = results;
        }
    }

    public MTResults() {
        super();
    }

    public List<Map<String, MTDataModel>> getResult() {
        return results;
    }

    public void setResult(List<Map<String, MTDataModel>> result) {
        this.results = result;
    }

    /**
     * Returns null when datas is null. The key is built as stockID + "." + marketID, for
     * example "600000" and "1" give "600000.1". If parsing failed or the list is empty, the call
     * returns null.
     */
    public static synchronized MTDataModel StockDatasChange(String datas, String stockID, String marketID) {
        if (datas == null) {
            return null;
        }
        MTBaseModelTes baseModelTes = getMTBaseModelTes(datas);
        return getStocksDatas(baseModelTes, stockID, marketID);
    }

    /**
     * Returns a non-null MTBaseModelTes for any non-null input, even when parsing fails partway. A
     * response with no "result" object fails at the getString call, which leaves the default
     * params set but no result attached.
     */
    public static synchronized MTBaseModelTes getMTBaseModelTes(String response) {
        if (response == null) {
            return null;
        }
        MTBaseModelTes tes = new MTBaseModelTes();
        try {
            Object obj = String.valueOf(response);
            JSONObject json = JSON.parseObject("" + obj);
            tes.setDefaultParams(json);
            // The nested results value is read back as JSON text and parsed a second time with a
            // TypeReference, so that each map value is built as an MTDataModel.
            String result = json.getJSONObject("result").getString("results");
            List<Map<String, MTDataModel>> finalResult = JSON.parseObject(""
                    + result, new TypeReference<List<Map<String, MTDataModel>>>() {
            });
            MTResults mtRsults = new MTResults(finalResult);
            tes.setResult(mtRsults);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, e.toString());
        }
        return tes;
    }

    /**
     * All three static methods are synchronized on the class, so parsing and lookups from
     * different threads run one at a time. StockDatasChange reaches the other two while holding
     * that lock, which works because the lock is reentrant.
     */
    public static synchronized MTDataModel getStocksDatas(MTBaseModelTes response, String stockID,
                                                          String marketID) {
        MTDataModel stockModel = null;
        try {
            stockModel = response.getResult().getResult().get(0).get(stockID + "." + marketID);
        }catch (Exception e){}
        return stockModel;
    }

    public MTDataModel getResultBean(String bean) {
        MTDataModel model = null;
        try {
            model = results.get(0).get(bean);
        }catch (Exception e){}
        return model;
    }

    /**
     * Delegates to getResultBean. When the key is missing, calling on the null model throws, the
     * exception is caught, and null is returned, so null means either a missing entry or a missing
     * list.
     */
    public List<StockBlock> getStock_blocks(String bean) {
        List<StockBlock> blockList = null;
        try {
            blockList = getResultBean(bean).getStock_block();
        }catch (Exception e){}
        return blockList;
    }

    public List<MarketStock> getBlock_stockrl(String bean) {
        List<MarketStock> hsList = null;
        try {
            hsList = getResultBean(bean).getBlock_stockrl();
        }catch (Exception e){}
        return hsList;
    }
}
