// Stand-in for the WeChat open SDK: the handler that IWXAPI.handleIntent reports to.
// Written from the app's calls, not the vendor's code.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
