// Stand-in for the WeChat open SDK: the answer that IWXAPI.handleIntent hands to
// IWXAPIEventHandler.onResp. Written from the app's calls, not the vendor's code.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
