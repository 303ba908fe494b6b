/*
 * Stores a Context and an MTSQLiteOpenHelper built from it. getDataBase returns the protected mDB,
 * which this class never assigns, so it stays null unless a subclass sets it.
 */
package com.ixrelor.moneytree.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class SQLiteOpenHelperManager {

	static final String TAG = "SQLiteOpenHelperManager";
	
	protected Context mContext;
	protected MTSQLiteOpenHelper mHelper;
	protected SQLiteDatabase mDB;

	public SQLiteOpenHelperManager(Context context) {
		mContext = context;
		mHelper = new MTSQLiteOpenHelper(mContext);
	}
	
	public SQLiteDatabase getDataBase() {
		return mDB;
	}
}
