package com.ixrelor.moneytree.model;

import android.text.TextUtils;

/**
 * 支付宝支付的返回，形如 resultStatus={9000};result={...};memo={...}。resultStatus 为 "9000"
 * 是支付成功，"8000" 是结果确认中，其他为失败或取消。
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    /**
     * Returns the text between "key={" and the "}" that closes it (the one before the next ";",
     * or the last one), or null when the key is absent. For example, "resultStatus={6001};memo={}"
     * gives "6001" for resultStatus and "" for memo.
     */
    private static String getValue(String rawResult, String key) {
        String prefix = key + "={";
        int start = rawResult.startsWith(prefix) ? 0 : rawResult.indexOf(";" + prefix);
        if (start < 0) {
            return null;
        }
        start = rawResult.indexOf(prefix, start) + prefix.length();
        int end = rawResult.indexOf("};", start);
        if (end < 0) {
            end = rawResult.lastIndexOf("}");
        }
        return end < start ? null : rawResult.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
