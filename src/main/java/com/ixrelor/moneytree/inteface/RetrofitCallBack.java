/*
 * Generic success/failure callback: a typed response object or an error string.
 */
package com.ixrelor.moneytree.inteface;

public interface RetrofitCallBack<T> {
    void onSuccess(T baseResp);

    void onFailure(String error);
}
