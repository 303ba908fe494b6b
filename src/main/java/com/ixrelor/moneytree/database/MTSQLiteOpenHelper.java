package com.ixrelor.moneytree.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The K-line cache database. It has a file of its own, apart from moneytree.db. Its tables are
 * made per stock at run time by MTSQLiteOpenHelperManager (createDayKlineTable, createWMTable),
 * so a new database starts empty.
 */
public class MTSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "moneytree_kline.db";
    private static final int DATABASE_VERSION = 1;

    public MTSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
