/*
 * Process-wide String-to-Object HashMap singleton, created on the first getInstance call; calling
 * makeInstance directly replaces it with a new empty map and drops the earlier entries.
 */
package com.ixrelor.moneytree.cache;

import java.util.HashMap;

public class MTCacheMap extends HashMap<String, Object> {

    private static MTCacheMap mInstance = null;
    private static final long serialVersionUID = -7368993385185170976L;

    private MTCacheMap() {
    }

    public static synchronized MTCacheMap getInstance() {
        if (mInstance == null) {
            makeInstance();
        }
        return mInstance;
    }

    public static void makeInstance() {
        mInstance = new MTCacheMap();
    }

}
