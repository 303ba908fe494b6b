/*
 * Generic callback with a typed success delivery and a separate end notification.
 */
package com.ixrelor.moneytree.network;

public interface FrameNetworkResponse<T> {

    void successResponse(T result);

    void endResponse();

}
