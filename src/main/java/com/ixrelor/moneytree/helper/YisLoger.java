/*
 * Writes a debug log line under the given tag, and only while MTLog.D is true.
 */
package com.ixrelor.moneytree.helper;

import android.util.Log;

import com.ixrelor.moneytree.util.MTLog;

/**
 * 网络与网页调试日志，随 MTLog.D 开关输出。
 */
public class YisLoger {

    public static void logTag(String tag, String msg) {
        if (MTLog.D) {
            // String.valueOf turns a null msg into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }
}
