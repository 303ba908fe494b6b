/*
 * Records UI touch events in the touch_history table. insertTouchEvent and clear post Runnables to
 * MTDataModels.postDBOp. getTouchHistoryList queries on the caller's thread and returns every
 * stored event, newest touch_time first. Each operation closes the database through mDataModels
 * when finished.
 */
package com.ixrelor.moneytree.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrelor.moneytree.database.MTDataModels;
import com.ixrelor.moneytree.model.MTTouchHistoryModel;

import java.util.ArrayList;
import java.util.List;

public class MTTouchHistoryDao  extends MTDAO {
	
	private static final String TABLE_NAME = "touch_history";
	private static final String APP_VERSION = "app_version";
	private static final String TOUCH_TIME = "touch_time";
	private static final String USER_ID = "user_id";
	private static final String TOUCH_ACTION = "touch_action";
	private static final String TOUCH_PAGE = "touch_page";
	private static final String TOUCH_BUTTON = "touch_button";
	private static final String EXTRA_1 = "extra1";
	private static final String EXTRA_2 = "extra2";
	private static final String EXTRA_3 = "extra3";

	public MTTouchHistoryDao(Context context) {
		super(context);
	}

	/**
	 * Copies all nine columns into one model per row. An empty table gives an empty list, because
	 * isAfterLast is already true after moveToFirst.
	 */
	public List<MTTouchHistoryModel> getTouchHistoryList() {
		List<MTTouchHistoryModel> modelList = new ArrayList<MTTouchHistoryModel>();

		// There is no selection or limit, so the whole table is loaded in one query.
		Cursor cursor = mDataModels.getReadableDB().query(TABLE_NAME, null, null, null, null, null, TOUCH_TIME + " desc");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MTTouchHistoryModel model = new MTTouchHistoryModel();

			int userIdIndex = cursor.getColumnIndex(USER_ID);
			int appVersionIndex = cursor.getColumnIndex(APP_VERSION);
			int touchTimeIndex = cursor.getColumnIndex(TOUCH_TIME);
			int touchActionIndex = cursor.getColumnIndex(TOUCH_ACTION);
			int touchPageIndex = cursor.getColumnIndex(TOUCH_PAGE);
			int touchButtonIndex = cursor.getColumnIndex(TOUCH_BUTTON);
			int extra1Index = cursor.getColumnIndex(EXTRA_1);
			int extra2Index = cursor.getColumnIndex(EXTRA_2);
			int extra3Index = cursor.getColumnIndex(EXTRA_3);

			String userId = cursor.getString(userIdIndex);
			String appVersion = cursor.getString(appVersionIndex);
			Long touchTime = cursor.getLong(touchTimeIndex);
			Integer touchAction = cursor.getInt(touchActionIndex);
			String touchPage = cursor.getString(touchPageIndex);
			String touchButton = cursor.getString(touchButtonIndex);
			String extra1 = cursor.getString(extra1Index);
			String extra2 = cursor.getString(extra2Index);
			String extra3 = cursor.getString(extra3Index);

			model.setUserId(userId);
			model.setAppVersion(appVersion);
			model.setTouchTime(touchTime);
			model.setTouchAction(touchAction);
			model.setTouchPage(touchPage);
			model.setTouchButton(touchButton);
			model.setExtra1(extra1);
			model.setExtra2(extra2);
			model.setExtra3(extra3);
			
			modelList.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		mDataModels.closeDB();

		return modelList;
	}

	/**
	 * The Runnable calls the model's getters when it runs, not when insertTouchEvent is called, so
	 * the values written are those the model holds at that moment.
	 */
	public void insertTouchEvent(final MTTouchHistoryModel model) {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				SQLiteDatabase db = mDataModels.getWritableDB();

				ContentValues cv = new ContentValues();
				cv.put(TOUCH_TIME, model.getTouchTime());
				cv.put(APP_VERSION, model.getAppVersion());
				cv.put(USER_ID, model.getUserId());
				cv.put(TOUCH_ACTION, model.getTouchAction());
				cv.put(TOUCH_PAGE, model.getTouchPage());
				cv.put(TOUCH_BUTTON, model.getTouchButton());
				cv.put(EXTRA_1, model.getExtra1());
				cv.put(EXTRA_2, model.getExtra2());
				cv.put(EXTRA_3, model.getExtra3());

				db.insert(TABLE_NAME, null, cv);
				mDataModels.closeDB();
			}
		};
		MTDataModels.postDBOp(runnable);
	}

	/**
	 * Passing null as the where clause makes SQLiteDatabase.delete remove every row.
	 */
	public void clear() {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				SQLiteDatabase db = mDataModels.getWritableDB();
				db.delete(TABLE_NAME, null, null);
				mDataModels.closeDB();
			}
		};
		MTDataModels.postDBOp(runnable);
	}
}
