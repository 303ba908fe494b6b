/*
 * Wraps android.util.Log with one default tag; the single-argument forms delegate to the tagged
 * ones.
 */
package com.ixrelor.moneytree.util;

import android.util.Log;

/**
 * 日志工具。d/i/v 只在 D 为 true 时输出，e 始终输出。
 * 调试开关 D 由 MTAboutMoneytreeActivity 切换。
 */
public class MTLog {
	private static final String TAG = "MoneyTree";

	/**
	 * Public and mutable so it can be switched at run time; it starts off, which mutes d, i and v.
	 */
	public static boolean D = false;

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (D) {
			// String.valueOf turns a null message into the text "null" instead of passing null to
			// Log.
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (D) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void v(String tag, String msg) {
		if (D) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
