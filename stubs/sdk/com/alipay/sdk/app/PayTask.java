// Stand-in for the Alipay SDK's PayTask: not the vendor's code, and no Alipay behind it.
// It answers unpaid: pay() never pays, and returns the answer of a payment the user cancelled,
// "resultStatus={6001};memo={...};result={}", which the app's PayResult reads as not "9000".
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String CANCELLED = "resultStatus={6001};memo={用户取消支付};result={}";

    public PayTask(Activity activity) {
    }

    // The stand-in takes the account's place, so there is one to send the order to; it still
    // never pays.
    public boolean checkAccountIfExist() {
        return true;
    }

    public String pay(String orderInfo) {
        return CANCELLED;
    }
}
