// Stand-in for the Xiaomi game-center SDK: what to buy, as the app fills it in for
// MiCommplatform.miUniPay. Written from the app's calls, not the vendor's code.
package com.xiaomi.gamecenter.sdk.entry;

public class MiBuyInfo {
    private String mProductCode;
    private int mCount;
    private String mCpOrderId;

    public void setProductCode(String productCode) {
        mProductCode = productCode;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setCpOrderId(String cpOrderId) {
        mCpOrderId = cpOrderId;
    }
}
