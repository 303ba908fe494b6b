/*
 * Sends debug-level messages to MTLog under the fixed tag held in TAG.
 */
package com.ixrelor.moneytree.changeskin.utils;

import com.ixrelor.moneytree.util.MTLog;

public class L {
	
	private static boolean debug = false;
	private final static String TAG = "Skin";
	
	public static void d(String msg) {
		MTLog.d(TAG, msg);
	}
	
}
