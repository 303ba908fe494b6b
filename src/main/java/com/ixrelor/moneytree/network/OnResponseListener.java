/*
 * Response callback that delivers a result object, its raw string and a cancel flag, and can be
 * asked whether it is disabled.
 */
package com.ixrelor.moneytree.network;

public interface OnResponseListener {
    boolean isDisable();

    void onResponse(Object result, String originalString, boolean isCanceled);
}
