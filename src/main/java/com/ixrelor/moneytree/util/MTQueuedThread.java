/*
 * Provides one shared HandlerThread named QueuedThread, started when the singleton is first
 * created. It exposes the thread's Looper, so Handlers built on it run their messages one at a
 * time on that thread.
 */
package com.ixrelor.moneytree.util;

import android.os.HandlerThread;
import android.os.Looper;

public class MTQueuedThread {
	private static MTQueuedThread instance = null;
	private HandlerThread mInnerThread = new HandlerThread("QueuedThread");

	private MTQueuedThread() {
		mInnerThread.start();
	}
	
	/**
	 * Synchronized, so concurrent first calls create only one instance and start only one thread.
	 */
	public static synchronized MTQueuedThread getInstance(){
		if (instance == null) {
			makeInstance();
		}
		return instance;
	}
	
	private static synchronized void makeInstance(){
		instance = new MTQueuedThread();
	}
	
	public Looper getLooper(){
		return mInnerThread.getLooper();
	}
}
