/*
 * Response shell for the tes service. code and msg have no setters or getters and are filled only
 * by setDefaultParams.
 */
package com.ixrelor.moneytree.model;

import com.alibaba.fastjson.JSONObject;

/**
 * tes 接口的返回外壳：code、msg 由 setDefaultParams 从原始 JSON 读出，result 为按股票分组的结果。
 */
public class MTBaseModelTes {

    private String code;
    private String msg;
    private MTResults result;

    /**
     * json must not be null; a missing key leaves code or msg as null.
     */
    public void setDefaultParams(JSONObject json) {
        this.code = json.getString("code");
        this.msg = json.getString("msg");
    }

    public MTResults getResult() {
        return result;
    }

    public void setResult(MTResults result) {
        this.result = result;
    }
}
