// Stand-in for the Xiaomi game-center SDK: the login callback.
// Written from the app's calls, not the vendor's code.
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo account);
}
