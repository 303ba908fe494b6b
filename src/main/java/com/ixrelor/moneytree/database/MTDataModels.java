/*
 * A process-wide singleton that owns the SQLiteOpenHelper for moneytree.db, together with a count
 * of open database handles, a list of change listeners and a Handler on MTQueuedThread's looper
 * for posting database work. Callers pair each getWritableDB or getReadableDB with one closeDB.
 * The helper closes only when the count falls back to zero. Schema creation runs the MTDBSettings
 * statements. An upgrade drops three tables, logs the user out and recreates the schema.
 */
package com.ixrelor.moneytree.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTQueuedThread;

import java.util.ArrayList;

public class MTDataModels {
	public static final boolean DC = false;
	public static final String TAG = "DataModels";

	private static final String DATABASE_NAME = "moneytree.db";
	private static final int DATABASE_VERSION = 3;
	
	private static MTDataModels mInstance;
	private Context mContext = null;
	private DatabaseHelper mOpenHelper = null;
	private static MTQueuedThread mOPThread = MTQueuedThread.getInstance();
	private static Handler mOPHandler;
	/**
	 * Counts get*DB calls not yet matched by closeDB. It is only changed while holding mOpenLock.
	 */
	private Integer openTime = 0;
	private final Object mOpenLock = new Object();

	public SQLiteDatabase getWritableDB() {
		synchronized (mOpenLock) {
			openTime++;
		}
		return mOpenHelper.getWritableDatabase();
	}
	
	public SQLiteDatabase getReadableDB() {
		synchronized (mOpenLock) {
			openTime++;
		}
		return mOpenHelper.getReadableDatabase();
	}
	
	/**
	 * Example: two getWritableDB calls raise the count to 2. The first closeDB leaves it at 1 with
	 * the helper still open, and the second brings it to 0 and closes the helper.
	 */
	public void closeDB() {
		synchronized (mOpenLock) {
			openTime--;
			if (openTime == 0)
				mOpenHelper.close();
		}
	}
	
	private ArrayList<OnDatabaseChangeListener> mOnDatabaseChangeListener = new ArrayList<OnDatabaseChangeListener>();
	public void addOnDatabaseChangeListener(OnDatabaseChangeListener l) {
		mOnDatabaseChangeListener.add(l);
	}
	public void removeOnDatabaseChangeListener(OnDatabaseChangeListener l) {
		mOnDatabaseChangeListener.remove(l);
	}
	
	public interface OnDatabaseChangeListener {
		public void onInsert(String table, long id);
		public void onUpdate(String table, long id);
		public void onDelete(String table, long[] ids);
		public void onStatus(String table, long status);
	}

	/**
	 * Runs r on MTQueuedThread's looper. mOPHandler is set only in the constructor, so getInstance
	 * must have been called before this.
	 */
	public static void postDBOp(Runnable r) {
		mOPHandler.post(r);
	}
	
	private MTDataModels(Context context) {
		mContext = context;
		mOPHandler = new Handler(mOPThread.getLooper());
		mOpenHelper = new DatabaseHelper(mContext);		
	}

	/**
	 * The static synchronized lock ensures only one instance is built. The Context from the first
	 * call is kept, and later arguments are ignored.
	 */
	public synchronized static MTDataModels getInstance(Context c) {
		if (mInstance == null) {
			makeInstance(c);
		}
		return mInstance;
	}
	
	private static void makeInstance(Context c) {
		mInstance = new MTDataModels(c);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		private Context mContext;
		
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			mContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// A failing statement is logged and rethrown, so creation is rolled back.
			try{
				db.execSQL(MTDBSettings.News.CREATE_TABLE);
				db.execSQL(MTDBSettings.CustomStock.CREATE_TABLE);
				db.execSQL(MTDBSettings.Notification.CREATE_TABLE);
				db.execSQL(MTDBSettings.TouchHistory.CREATE_TABLE);
			}catch (SQLException e) {
				MTLog.e("SQLException", e.toString());
				throw e;
			}
		}
		
		/**
		 * touch_history is not dropped here, so onCreate's IF NOT EXISTS leaves it and its rows
		 * unchanged.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + MTDBSettings.News.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + MTDBSettings.CustomStock.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + MTDBSettings.Notification.TABLE_NAME);
			MTUserInfoManager.getInstance(mContext).logout();
			onCreate(db);
		}
	}
}
