package com.ixrelor.moneytree.network;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The app's one OkHttpClient (HRetrofitNetHelper builds its Retrofit services on it), so that
 * all requests share one connection pool and dispatcher.
 */
public class MTOKHttpClient {
    private static MTOKHttpClient mInstance;

    private final OkHttpClient mClient;

    private MTOKHttpClient() {
        mClient = new OkHttpClient();
    }

    public static synchronized MTOKHttpClient getInstance() {
        if (mInstance == null) {
            mInstance = new MTOKHttpClient();
        }
        return mInstance;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    /**
     * Cancels the queued and running calls whose request carries this tag.
     */
    public void cancelAll(Object tag) {
        for (Call call : mClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
