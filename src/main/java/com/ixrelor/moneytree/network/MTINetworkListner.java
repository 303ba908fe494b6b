/*
 * Callback interface that receives one flag saying whether network connectivity is present.
 */
package com.ixrelor.moneytree.network;

public interface MTINetworkListner {
    void onNetworkChanged(boolean isConnected);
}
