package com.ixrelor.moneytree.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Keeps Retrofit calls by tag so that a page can cancel its own requests. A String tag is used as
 * it is; any other tag (an Activity or Fragment) stands for its simple class name, which is what
 * MTActivity.onDestroy cancels.
 */
public class CallHelper {
    private static final Map<String, List<Call>> sCalls = new HashMap<String, List<Call>>();

    public static synchronized void putCall(Call call, Object tag) {
        if (call == null || tag == null) {
            return;
        }
        String key = keyOf(tag);
        List<Call> calls = sCalls.get(key);
        if (calls == null) {
            calls = new ArrayList<Call>();
            sCalls.put(key, calls);
        }
        calls.add(call);
    }

    public static synchronized void cancelCall(Object tag) {
        if (tag == null) {
            return;
        }
        List<Call> calls = sCalls.remove(keyOf(tag));
        if (calls != null) {
            for (Call call : calls) {
                call.cancel();
            }
        }
    }

    private static String keyOf(Object tag) {
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }
}
