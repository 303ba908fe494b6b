package com.ixrelor.moneytree.network;

import com.alpha.net.GSHttpManager;
import com.alpha.net.GSServerTalker;
import com.ixrelor.moneytree.util.MTConst;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Old action API. Each request is an HTTP POST whose body is the JSON object of its parameters
 * (DefaultHttpBodyParser), sent to MTConst.SERVER_IP, or to the URL given for records. It runs on
 * GSServerTalker; the answer text (null on failure) reaches the caller's listener on the thread
 * that made the request, with the action as task id, unless the listener reports isDisable().
 */
public class MTServerTalker {
    private static MTServerTalker mInstance;

    /**
     * GSServerTalker holds listeners weakly, so each caller's listener keeps its adapter here for
     * as long as the listener itself lives.
     */
    private final Map<OnResponseListener, ListenerAdapter> mAdapters = new WeakHashMap<OnResponseListener, ListenerAdapter>();

    private MTServerTalker() {
    }

    public static synchronized MTServerTalker getInstance() {
        if (mInstance == null) {
            mInstance = new MTServerTalker();
        }
        return mInstance;
    }

    public void executeHttpMethod(OnResponseListener listener, String taskId, MTHttpParameters params) {
        execute(listener, taskId, params, MTConst.SERVER_IP);
    }

    public void executeHttpMethodForRecord(OnResponseListener listener, String taskId,
            MTHttpParameters params, String url) {
        execute(listener, taskId, params, url);
    }

    private void execute(OnResponseListener listener, String taskId, MTHttpParameters params, String url) {
        GSServerTalker.getInstance().executeHttpMethod(getAdapter(listener), taskId, url,
                GSHttpManager.HTTP_POST, params, false, null);
    }

    private synchronized ListenerAdapter getAdapter(OnResponseListener listener) {
        if (listener == null) {
            return null;
        }
        ListenerAdapter adapter = mAdapters.get(listener);
        if (adapter == null) {
            adapter = new ListenerAdapter(listener);
            mAdapters.put(listener, adapter);
        }
        return adapter;
    }

    private static class ListenerAdapter implements com.alpha.listener.OnResponseListener {
        private final WeakReference<OnResponseListener> mListener;

        ListenerAdapter(OnResponseListener listener) {
            mListener = new WeakReference<OnResponseListener>(listener);
        }

        @Override
        public void onResponse(Object data, String taskId, Map<String, Object> userData) {
            OnResponseListener l = mListener.get();
            if (l != null) {
                l.onResponse(data, taskId, false);
            }
        }

        @Override
        public boolean isListenerAvailable() {
            OnResponseListener l = mListener.get();
            return l != null && !l.isDisable();
        }
    }
}
