/*
 * Keeps the user's custom stock list in the custom_stock table. getSavedCustomStock reads it on
 * the caller's thread, newest stock_time first. insertStock, clear, topStock and removeStock each
 * wrap their write in a Runnable that is handed to MTDataModels.postDBOp. Every operation opens
 * the database through mDataModels and calls closeDB when done, after closing any cursor it used.
 */
package com.ixrelor.moneytree.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.database.MTDataModels;
import com.ixrelor.moneytree.model.MTCustomStockModel;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The entity to store custom stock info in database.
 * 
 */
public class MTCustomStockDAO extends MTDAO {
	private static final String TABLE_NAME = "custom_stock";

	private static final String STOCK_ID = "stock_id";
	private static final String STOCK_NAME = "stock_name";
	private static final String MARKET_ID = "market_id";
	private static final String TIME_STAMP = "stock_time";

	public MTCustomStockDAO(Context context) {
		super(context);
	}

	/**
	 * Builds one model per row, holding the stock id, name and market id. On an empty table,
	 * moveToFirst leaves the cursor after the last row, so the loop is skipped and an empty list
	 * is returned.
	 */
	public List<MTCustomStockModel> getSavedCustomStock() {
		List<MTCustomStockModel> modelList = new ArrayList<MTCustomStockModel>();

		// Sorting on stock_time in descending order puts the stock stamped most recently by
		// topStock first.
		Cursor cursor = mDataModels.getReadableDB().query(TABLE_NAME, null, null, null, null, null, TIME_STAMP + " desc");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MTCustomStockModel model = new MTCustomStockModel();

			int stockIdIndex = cursor.getColumnIndex(STOCK_ID);
			int stockNameIndex = cursor.getColumnIndex(STOCK_NAME);
			int marketIdIndex = cursor.getColumnIndex(MARKET_ID);

			String stockId = cursor.getString(stockIdIndex);
			String stockName = cursor.getString(stockNameIndex);
			Integer marketId = cursor.getInt(marketIdIndex);
			if (marketId == 200) {
				
			}

			model.setStockId(stockId);
			model.setStockName(stockName);
			model.setMarketId(marketId);

			modelList.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		mDataModels.closeDB();

		return modelList;
	}

	/**
	 * Only the stock id, name and market id are written here; within this class, stock_time is
	 * written only by topStock.
	 */
	public void insertStock(final MTCustomStockModel model) {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				SQLiteDatabase db = mDataModels.getWritableDB();

				ContentValues cv = new ContentValues();
				cv.put(STOCK_ID, model.getStockId());
				cv.put(STOCK_NAME, model.getStockName());
				cv.put(MARKET_ID, model.getMarketId());

				db.insert(TABLE_NAME, null, cv);
				mDataModels.closeDB();
			}
		};
		MTDataModels.postDBOp(runnable);
	}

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
	 * Moves a stock to the front by stamping its row with a new stock_time. Rows with another
	 * stock_id are untouched, and an id that matches nothing updates nothing.
	 */
	public void topStock(final String stockId) {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				SQLiteDatabase db = mDataModels.getWritableDB();

				ContentValues cv = new ContentValues();
				// The stored value is the current time minus the offset MTActivity returns for
				// "GMT+8". Because getSavedCustomStock sorts by this value in descending order, a
				// later call ranks above an earlier one as long as that offset stays the same.
				cv.put(TIME_STAMP, System.currentTimeMillis()-MTActivity.getDiffTimeZoneRawOffset("GMT+8"));
				db.update(TABLE_NAME, cv, STOCK_ID + " = ?", new String[] { stockId });

				mDataModels.closeDB();
			}
		};
		MTDataModels.postDBOp(runnable);
	}
	/**
	 * Returns the device's default raw offset minus the raw offset of the named zone; daylight
	 * saving is not counted. For example, a device at UTC+0 with "GMT+8" gives 0 − 28,800,000 =
	 * −28,800,000 ms.
	 */
	private static int getDiffTimeZoneRawOffset(String timeZoneId) {
		return TimeZone.getDefault().getRawOffset() - TimeZone.getTimeZone(timeZoneId).getRawOffset();
	}
	/**
	 * Deletes every row whose stock_id equals the argument.
	 */
	public void removeStock(final String stockId) {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				SQLiteDatabase db = mDataModels.getWritableDB();
				db.delete(TABLE_NAME, STOCK_ID + " = ?", new String[] { stockId });
				mDataModels.closeDB();
			}
		};
		MTDataModels.postDBOp(runnable);
	}

}
