/*
 * Parses a JSON string into an MTBaseModel with fastjson. On a JSONException it logs the raw input
 * and returns null rather than throwing.
 */
package com.ixrelor.moneytree.json;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixrelor.moneytree.model.MTBaseModel;

public class MTJsonObjectFactory {

    public static Object parseToBaseModel(String jsonData) {
        Object object = null;
        try {
            object = JSON.parseObject(jsonData, MTBaseModel.class);
        } catch (JSONException e) {
            Log.e("fq", "json error:" + jsonData);
        }
        return object;
    }

}
