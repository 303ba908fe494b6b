/*
 * Adds to OnResponseListener a hook that takes a target object and result string and returns a
 * boolean.
 */
package com.ixrelor.moneytree.network;

public interface OnResponseNewListener extends OnResponseListener {
    boolean getBeanResult(Object target, String result);
}
