/*
 * Runs HTTP requests on a fixed pool of three threads and delivers the results and download
 * progress on the thread that submitted them. executeHttpMethod and executeDownload wrap a request
 * in an HttpJSONRunnable, whose run calls GSHttpManager.openUrl with the pool thread's own
 * manager. File size, progress and the final result travel as Messages to a Handler each runnable
 * creates, which then calls the weakly held listeners.
 */
package com.alpha.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alpha.listener.OnFileDownloadProgressUpdateListener;
import com.alpha.listener.OnResponseListener;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.params.HttpParams;

public class GSServerTalker {

	private static GSServerTalker mInstance;

	private static final String TAG = GSServerTalker.class.getSimpleName();

	private static final int THREAD_COUNT = 3;
	private ExecutorService mService;
	/**
	 * One manager per pool thread, so requests on different threads never share a manager's reused
	 * buffer.
	 */
	private static ThreadLocal<GSHttpManager> sThreadLocalHttpManager = new ThreadLocal<GSHttpManager>();

	private GSServerTalker() {
		mService = Executors.newFixedThreadPool(THREAD_COUNT);
	}

	public synchronized static GSServerTalker getInstance() {
		if (mInstance == null) {
			makeInstance();
		}
		return mInstance;
	}

	/**
	 * The old pool is shut down, which lets already submitted tasks finish but rejects new ones,
	 * so a caller holding the old instance gets RejectedExecutionException.
	 */
	public synchronized static void makeInstance() {
		if (mInstance != null) {
			mInstance.mService.shutdown();
		}
		mInstance = new GSServerTalker();
	}

	/**
	 * params must be a GSHttpParams or null, and the calling thread needs a Looper, because the
	 * runnable builds its Handler here.
	 */
	public void executeHttpMethod(OnResponseListener listener, final String taskId,
			final String urlString, final String httpMethod, HttpParams params, boolean getRawData,
			Map<String, Object> userData) {

		HttpJSONRunnable runnable = new HttpJSONRunnable(listener, taskId, urlString, httpMethod,
				params, getRawData, userData);

		mService.execute(runnable);
	}

	/**
	 * Progress messages come only from raw reads, so with getRawData false the progress listener
	 * is never called.
	 */
	public void executeDownload(OnResponseListener listener,
			OnFileDownloadProgressUpdateListener fileDownloadListener, final String taskId,
			final String urlString, final String httpMethod, HttpParams params,
			boolean getRawData, Map<String, Object> userData) {

		HttpJSONRunnable runnable = new HttpJSONRunnable(listener, fileDownloadListener, taskId,
				urlString, httpMethod, params, getRawData, userData);
		mService.execute(runnable);
	}

	abstract class HttpRunnable implements Runnable {

		public final static int CALLBACK_RESPONSE = 0;

		public final static int CALLBACK_FILESIZE = 1;

		public final static int CALLBACK_PROGRESSUPDATE = 2;

		protected String mTaskId;

		private long mLastUpadate = 0;

		/**
		 * Bound to the Looper of the thread constructing the runnable, so every callback runs
		 * there; msg.obj names the runnable to call back.
		 */
		protected Handler mCallbackHandler = new Handler() {
			public void handleMessage(Message msg) {
				HttpRunnable getRunnable = (HttpRunnable) msg.obj;
				if (getRunnable != null) {
					if (msg.what == CALLBACK_RESPONSE) {
						getRunnable.callbackResponse();
					} else if (msg.what == CALLBACK_FILESIZE) {
						getRunnable.callbackFileSize(msg.arg1);
					} else if (msg.what == CALLBACK_PROGRESSUPDATE) {
						// Progress is throttled per runnable to one delivery per 200 ms: after a
						// delivery at t=1000, a message at 1150 is dropped and one at 1210 goes
						// through.
						long now = System.currentTimeMillis();
						if (now - mLastUpadate > 200) {
							getRunnable.callbackProgressUpdate(msg.arg1);
							mLastUpadate = now;
						}
					}
				}
			}
		};

		public Handler getCallbackHandler() {
			return this.mCallbackHandler;
		}

		public abstract void run();

		public abstract void callbackResponse();

		public abstract void callbackFileSize(long totalSize);

		public abstract void callbackProgressUpdate(int totalDownloaded);
	}

	private class HttpJSONRunnable extends HttpRunnable {

		private String mUrl;

		private String mHttpMethod;

		private GSHttpParams mParams;

		private WeakReference<OnResponseListener> mListener;
		private WeakReference<OnFileDownloadProgressUpdateListener> mFileDownloadListener;

		private GSHttpManager mHttpManager;

		private Object mData;

		private boolean mIsBinaryData;
		private Map<String, Object> mUserData;

		public HttpJSONRunnable(OnResponseListener listener, String taskId, String url,
				String httpMethod, HttpParams params, boolean binaryData, Map<String, Object> userData) {
			this.mUrl = url;
			// Any other HttpParams type throws ClassCastException here, on the caller's thread.
			this.mParams = (GSHttpParams) params;
			this.mTaskId = taskId;

			// A listener collected before the result arrives is skipped, so callers must keep it
			// reachable themselves.
			this.mListener = new WeakReference<OnResponseListener>(listener);
			this.mFileDownloadListener = null;

			this.mIsBinaryData = binaryData;
			this.mHttpMethod = httpMethod;
			
			this.mUserData = userData;
		}

		public HttpJSONRunnable(OnResponseListener listener,
				OnFileDownloadProgressUpdateListener filedownloadListener, String taskId,
				String url, String httpMethod, HttpParams params, boolean binaryData, Map<String, Object> userData) {
			this.mUrl = url;
			this.mParams = (GSHttpParams) params;
			this.mTaskId = taskId;

			this.mListener = new WeakReference<OnResponseListener>(listener);
			this.mFileDownloadListener = new WeakReference<OnFileDownloadProgressUpdateListener>(
					filedownloadListener);

			this.mIsBinaryData = binaryData;
			this.mHttpMethod = httpMethod;
			this.mUserData = userData;
		}

		public void run() {
			Object resultData = null;
			mHttpManager = sThreadLocalHttpManager.get();
			if (mHttpManager == null) {
				mHttpManager = new GSHttpManager();
				sThreadLocalHttpManager.set(mHttpManager);
			}

			mHttpManager.resetFileSettings();

			if (mIsBinaryData) {
				// binary data should pass by HTTP GET
				mHttpMethod = GSHttpManager.HTTP_GET;
			}

			// Whatever happens, the response message is still sent, carrying null when the request
			// failed.
			try {
				resultData = mHttpManager.openUrl(this, mUrl, mHttpMethod, mParams, mIsBinaryData);
			} catch (Exception e) {
				Log.d(TAG, "Server Talker", e);
			} finally {
				mData = resultData;
			}

			Message msg = mCallbackHandler.obtainMessage(CALLBACK_RESPONSE, this);
			msg.sendToTarget();
		}

		public void callbackResponse() {
			OnResponseListener l = mListener.get();
			// A live listener can still refuse delivery by returning false from
			// isListenerAvailable.
			if (l != null && l.isListenerAvailable()) {
				l.onResponse(this.mData, this.mTaskId, mUserData);
			}
		}

		public void callbackFileSize(long totalSize) {
			if (this.mFileDownloadListener != null) {
				OnFileDownloadProgressUpdateListener l = mFileDownloadListener.get();
				if (l != null) {
					l.onFileSize(this.mTaskId, totalSize);
				}
			}
		}

		public void callbackProgressUpdate(int totalDownloaded) {
			if (this.mFileDownloadListener != null) {
				OnFileDownloadProgressUpdateListener l = mFileDownloadListener.get();
				if (l != null) {
					l.onProgressUpdate(this.mTaskId, totalDownloaded);
				}
			}
		}

	}

}
