/*
 * Stores notifications in the notification table. getSavedNotifications and insertNotification run
 * on the caller's thread: the first returns rows with the newest invokeDate first, and the second
 * returns the new row id. clear and removeNotification are posted as Runnables to
 * MTDataModels.postDBOp. Each method closes the database through mDataModels after its work.
 */
package com.ixrelor.moneytree.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrelor.moneytree.database.MTDataModels;
import com.ixrelor.moneytree.notification.MTNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * The entity to store notification info in database.
 * 
 */
public class MTNotificationDAO extends MTDAO {
	private static final String TABLE_NAME = "notification";

	private static final String NOTIFICATIONID = "notificationID";
	private static final String INVOKEDATE = "invokeDate";
	private static final String TITLE = "title";
	private static final String STOCKID = "stockID";
	private static final String MARKETID = "marketID";
	private static final String NOTIFICATIONTYPE = "notificationType";
	private static final String ISREAD = "isRead";
	private static final String URL = "url";
	private static final String CONTENT = "content";
	private static final String NEWSCONTENT = "newsContent";
	private static final String NEWSID = "newsID";

	public MTNotificationDAO(Context context) {
		super(context);
	}

	/**
	 * invokeDate, marketID and notificationType are read as text and parsed, so a null or
	 * non-numeric value throws. The catch then closes the cursor and the database, prints the
	 * stack trace and returns the models built before the failing row.
	 */
	public List<MTNotification> getSavedNotifications() {
		List<MTNotification> modelList = new ArrayList<MTNotification>();

		Cursor cursor = null;
		try{
			cursor = mDataModels.getReadableDB().query(TABLE_NAME, null, null, null, null, null, INVOKEDATE + " desc");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				MTNotification model = new MTNotification();

				int notificationIdIndex = cursor.getColumnIndex(NOTIFICATIONID);
				int invokeDateIndex = cursor.getColumnIndex(INVOKEDATE);
				int titleIndex = cursor.getColumnIndex(TITLE);
				int stockIdIndex = cursor.getColumnIndex(STOCKID);
				int marketIdIndex = cursor.getColumnIndex(MARKETID);
				int notificationTypeIndex = cursor.getColumnIndex(NOTIFICATIONTYPE);
				int isreadIndex = cursor.getColumnIndex(ISREAD);
				int urlIndex = cursor.getColumnIndex(URL);
				int contentIndex = cursor.getColumnIndex(CONTENT);
				int newsContentIndex = cursor.getColumnIndex(NEWSCONTENT);
				int newsIdIndex = cursor.getColumnIndex(NEWSID);

				String notificationId = cursor.getString(notificationIdIndex);
				// Reading the column as a string and parsing it accepts a value stored either as
				// an integer or as its decimal text; for example, 12345 gives 12345L in both
				// cases.
				Long invokeDate = Long.parseLong(cursor.getString(invokeDateIndex));
				String title = cursor.getString(titleIndex);
				String stockId = cursor.getString(stockIdIndex);
				Integer marketId = Integer.parseInt( cursor.getString(marketIdIndex));
				Integer notificationType = Integer.parseInt( cursor.getString(notificationTypeIndex));
				// The flag is stored as 1 or 0; the text "true" in any case also counts as read.
				// Anything else, including null, gives false.
				String isreadText = cursor.getString(isreadIndex);
				Boolean isread = "1".equals(isreadText) || Boolean.parseBoolean(isreadText);
				String url = cursor.getString(urlIndex);
				String content = cursor.getString(contentIndex);
				String newsContent = cursor.getString(newsContentIndex);
				String newsId = cursor.getString(newsIdIndex);

				model.setNotificationID(notificationId);
				model.setInvokeDate(invokeDate);
				model.setTitle(title);
				model.setStockID(stockId);
				model.setMarketID(marketId);
				model.setNotificationType(notificationType);
				model.setIsRead(isread);
				model.setUrl(url);
				model.setContent(content);
				model.setNewscontent(newsContent);
				model.setNewsID(newsId);


				modelList.add(model);
				cursor.moveToNext();
			}
			cursor.close();
			mDataModels.closeDB();
		}catch(Exception e){
			e.printStackTrace();
			// cursor is still null if the query itself threw, which is why it is checked before
			// closing.
			if (cursor != null) {
				cursor.close();
			}
			mDataModels.closeDB();
		}

		return modelList;
	}

	/**
	 * Unlike the other writes in this class, this runs synchronously. It returns the result of
	 * SQLiteDatabase.insert: the new row id, or -1 if the insert fails.
	 */
	public long insertNotification(MTNotification model) {
		SQLiteDatabase db = mDataModels.getWritableDB();

		ContentValues cv = new ContentValues();
		cv.put(NOTIFICATIONID, model.getNotificationID());
		cv.put(INVOKEDATE, model.getInvokeDate());
		cv.put(TITLE, model.getTitle());
		cv.put(STOCKID, model.getStockID());
		cv.put(MARKETID, model.getMarketID());
		cv.put(NOTIFICATIONTYPE, model.getNotificationType());
		// A Boolean put into ContentValues is stored as 1 or 0, which is the "1" that
		// getSavedNotifications checks for when it reads the flag back.
		cv.put(ISREAD, model.getIsRead());
		
		cv.put(URL, model.getUrl());
		cv.put(CONTENT, model.getContent());
		cv.put(NEWSCONTENT, model.getNewscontent());
		cv.put(NEWSID, model.getNewsID());

		long ret = db.insert(TABLE_NAME, null, cv);
		mDataModels.closeDB();
		return ret;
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

	/**
	 * Deletes every row whose notificationID equals the argument; if none matches, nothing is
	 * deleted.
	 */
	public void removeNotification(final String notificationID) {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				SQLiteDatabase db = mDataModels.getWritableDB();
				db.delete(TABLE_NAME, NOTIFICATIONID + " = ?", new String[] { notificationID });
				mDataModels.closeDB();
			}
		};
		MTDataModels.postDBOp(runnable);
	}

}
