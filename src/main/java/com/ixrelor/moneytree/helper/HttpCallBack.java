/*
 * Result callback for NetHelper requests: onSuccess gets the parsed reply, onFailure an error
 * text.
 */
package com.ixrelor.moneytree.helper;

public interface HttpCallBack<T> {
    public void onSuccess(T t);
    public void onFailure(String str);
}
