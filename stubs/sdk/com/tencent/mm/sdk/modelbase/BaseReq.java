// Stand-in for the WeChat open SDK: a request the app hands to IWXAPI.sendReq.
// Written from the app's calls, not the vendor's code.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
