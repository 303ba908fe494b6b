/*
 * Groups network constants: an API version string and, nested in Action, the system
 * connectivity-change broadcast action.
 */
package com.ixrelor.moneytree.network;

public class MTNetConst {
    public static final String API_VERSION = "1.0";

    public static class Action {
        public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    }
}
