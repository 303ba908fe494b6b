// Stand-in for the Xiaomi game-center SDK: the pay callback of MiCommplatform.miUniPay.
// Written from the app's calls, not the vendor's code.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int resultCode);
}
