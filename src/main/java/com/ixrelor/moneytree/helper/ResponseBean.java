/*
 * Wraps the result fields of a server response and turns a JSON text into a map of MTDataModel
 * entries. The map's keys are whatever keys the JSON object has. StockDataHelper then looks an
 * entry up by stock id.
 */
package com.ixrelor.moneytree.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ixrelor.moneytree.model.MTDataModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Response 数据封装
 */
public class ResponseBean<T> {
    private String result;
    private String resultnotes;
    private int resultcount;
    private String tes;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultnotes() {
        return resultnotes;
    }

    public void setResultnotes(String resultnotes) {
        this.resultnotes = resultnotes;
    }

    public int getResultcount() {
        return resultcount;
    }

    public void setResultcount(int resultcount) {
        this.resultcount = resultcount;
    }

    public String getTes() {
        return tes;
    }

    public void setTes(String tes) {
        this.tes = tes;
    }


    /**
     * Returns null for null or empty input. If fastjson throws while parsing, it returns the empty
     * HashMap made just before the try, so callers get an empty map rather than null. It is static
     * synchronized, so calls from any thread are serialised on the class.
     */
    public static synchronized Map<String, MTDataModel> getMapBaseResult(String allStockData) {
        Map<String, MTDataModel> baseRespMap;
        if (TextUtils.isEmpty(allStockData)) {
            baseRespMap = null;
        } else {
            // This is the fallback result: the assignment inside the try replaces it only when
            // parsing succeeds.
            baseRespMap = new HashMap<>();
            try {
                baseRespMap = JSON.parseObject(allStockData,
                        new TypeReference<Map<String, MTDataModel>>() {
                        });
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        return baseRespMap;
    }
}
