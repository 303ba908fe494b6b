/*
 * Caches news items in the news_history table and pages them back out. The two list writers upsert
 * each NewsBean by news_id, using contains to choose between insert and update. postReadNews and
 * postNewsCached set flags on an existing row, and all four writers run as Runnables passed to
 * MTDataModels.postDBOp. The readers getNewsList and getCustomStockNewsList, like contains, query
 * on the caller's thread and return beans in descending time_stamp order. Each operation ends with
 * mDataModels.closeDB.
 */
package com.ixrelor.moneytree.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrelor.moneytree.database.MTDataModels;
import com.ixrelor.moneytree.model.NewsBean;

import java.util.ArrayList;
import java.util.List;

public class MTNewsDAO extends MTDAO {

	// Database key name.
	private static final String TABLE_NAME = "news_history";
	private static final String NEWS_ID = "news_id";
	private static final String TITLE = "title";
	private static final String TIME_STAMP = "time_stamp";
	private static final String SOURCE = "source";
	private static final String URL = "url";
	private static final String PATH = "path";
	private static final String IS_CACHED = "is_cached";
	private static final String COMMENT = "comment";
	private static final String TRANSFER = "transfer";
	private static final String SIZE = "size";
	private static final String TYPE_ID = "type_id";
	private static final String STOCK_ID = "stock_id";
	private static final String MARKET_ID = "market_id";
	private static final String IS_READ = "is_read";

	public MTNewsDAO(Context c) {
		super(c);
	}

	/**
	 * operate on table database
	 * 
	 * @param list
	 */
	public void insertCustomStockNewsListToDB(final List<NewsBean> list, final int typeId, final String stockId, final Integer marketId) {
		// Stores the list under one typeId, stockId and marketId, which every bean shares, so that
		// getCustomStockNewsList can later filter on all three.
		Runnable run = new Runnable() {

			@Override
			public void run() {
				SQLiteDatabase db = mDataModels.getWritableDB();

				String where = NEWS_ID + " = ? ";
				String[] selectArgs;

				// The finally block runs closeDB even when a getter or a write throws part way
				// through; beans handled before that point stay stored.
				try {
					for (NewsBean news : list) {
						ContentValues cv = new ContentValues();
						String id = news.getNewsID();
						String title = news.getTitle();
						Long issueTime = news.getIssueTime();
						String source = news.getSource();
						String newsURL = news.getPageURL();
						int comment = news.getTotalComment();
						int transfer = news.getTotalTransfer();

						cv.put(NEWS_ID, id);
						cv.put(TITLE, title);
						cv.put(TIME_STAMP, issueTime);
						cv.put(SOURCE, source);
						cv.put(URL, newsURL);
						cv.put(COMMENT, comment);
						cv.put(TRANSFER, transfer);
						cv.put(TYPE_ID, typeId);
						cv.put(STOCK_ID, stockId);
						cv.put(MARKET_ID, marketId);

						// contains runs its own query for each bean. For a news_id already
						// present, the row is updated with every column in cv, including the new
						// type, stock and market ids, so a repeated id overwrites the stored row
						// instead of adding a second one.
						if (!contains(id)) {
							db.insert(TABLE_NAME, null, cv);
						} else {
							selectArgs = new String[] { id };
							db.update(TABLE_NAME, cv, where, selectArgs);
						}
					}
				} finally {
					mDataModels.closeDB();
				}
			}
		};
		MTDataModels.postDBOp(run);

	}
	
	/**
	 * operate on table database
	 * 
	 * @param list
	 */
	public void insertNewsListToDB(final List<NewsBean> list, final int typeId) {
		// Performs the same upsert by news_id as insertCustomStockNewsListToDB, but without
		// stock_id and market_id. On update, those two columns keep whatever they held, while
		// type_id is replaced with this typeId.
		Runnable run = new Runnable() {

			@Override
			public void run() {
				SQLiteDatabase db = mDataModels.getWritableDB();

				String where = NEWS_ID + " = ? ";
				String[] selectArgs;


				for (NewsBean news : list) {
					ContentValues cv = new ContentValues();
					String id = news.getNewsID();
					String title = news.getTitle();
					Long issueTime = news.getIssueTime();
					String source = news.getSource();
					String newsURL = news.getPageURL();
					int comment = news.getTotalComment();
					int transfer = news.getTotalTransfer();

					cv.put(NEWS_ID, id);
					cv.put(TITLE, title);
					cv.put(TIME_STAMP, issueTime);
					cv.put(SOURCE, source);
					cv.put(URL, newsURL);
					cv.put(COMMENT, comment);
					cv.put(TRANSFER, transfer);
					cv.put(TYPE_ID, typeId);

					if (!contains(id)) {
						db.insert(TABLE_NAME, null, cv);
					} else {
						selectArgs = new String[] { id };
						db.update(TABLE_NAME, cv, where, selectArgs);
					}
				}


				mDataModels.closeDB();
			}
		};
		MTDataModels.postDBOp(run);

	}

	/**
	 * Stores isRead in is_read for the matching news_id; ContentValues binds a boolean as 1 or 0.
	 * If no row has that id, nothing changes.
	 */
	public void postReadNews(final String newsId, final boolean isRead) {
		Runnable run = new Runnable() {

			@Override
			public void run() {
				SQLiteDatabase db = mDataModels.getWritableDB();

				ContentValues cv = new ContentValues();
				cv.put(IS_READ, isRead);

				String sig = NEWS_ID + " = ?";
				db.update(TABLE_NAME, cv, sig, new String[] { newsId });

				mDataModels.closeDB();
			}
		};
		MTDataModels.postDBOp(run);
	}

	/**
	 * Returns at most pageLoad rows matching this typeId, stockId and marketId whose time_stamp is
	 * strictly below startTime, newest first. To page, pass the issue time of the last bean
	 * returned: if a page of 20 ends at time 1000, the next call with startTime 1000 returns the
	 * rows below 1000. A row whose time equals startTime is not returned.
	 */
	public List<NewsBean> getCustomStockNewsList(final int typeId,String stockId,Integer marketId,long startTime, final int pageLoad) {
		SQLiteDatabase db = mDataModels.getReadableDB();
		String selection = TYPE_ID + " = ? and " + STOCK_ID + " = ? and " + MARKET_ID + " = ? and " + TIME_STAMP + " < ?";
		
		String where1 = String.valueOf(typeId);
		String where2 = String.valueOf(startTime);
		String where3 = String.valueOf(marketId);
		// The arguments are bound in the order of the placeholders in selection (type, stock,
		// market, time), which is why where2 comes last. The limit is passed as the string form of
		// pageLoad.
		Cursor cursor = db.query(TABLE_NAME, null, selection, new String[] { where1,stockId, where3,where2 }, null, null,
				TIME_STAMP + " desc", String.valueOf(pageLoad));

		cursor.moveToFirst();
		List<NewsBean> list = new ArrayList<NewsBean>();
		while (!cursor.isAfterLast()) {
			NewsBean news = new NewsBean();

			int i_news_id = cursor.getColumnIndex(NEWS_ID);
			int i_title = cursor.getColumnIndex(TITLE);
			int i_time_stamp = cursor.getColumnIndex(TIME_STAMP);
			int i_source = cursor.getColumnIndex(SOURCE);
			int i_url = cursor.getColumnIndex(URL);
			int i_path = cursor.getColumnIndex(PATH);
			int i_is_cached = cursor.getColumnIndex(IS_CACHED);
			int i_comment = cursor.getColumnIndex(COMMENT);
			int i_transfer = cursor.getColumnIndex(TRANSFER);
			int i_size = cursor.getColumnIndex(SIZE);
			int i_type_id = cursor.getColumnIndex(TYPE_ID);
			int i_stock_id = cursor.getColumnIndex(STOCK_ID);
			int i_market_id = cursor.getColumnIndex(MARKET_ID);

			String newsId = cursor.getString(i_news_id);
			String title = cursor.getString(i_title);
			Long time = cursor.getLong(i_time_stamp);
			String source = cursor.getString(i_source);
			String url = cursor.getString(i_url);
			cursor.getString(i_path);
			cursor.getInt(i_is_cached);
			int comment = cursor.getInt(i_comment);
			int transfer = cursor.getInt(i_transfer);
			cursor.getInt(i_size);
			cursor.getInt(i_type_id);
			cursor.getString(i_stock_id);
			cursor.getString(i_market_id);

			// Only the id, title, time, source, url and the comment and transfer counts are set on
			// the bean.
			news.setNewsID(newsId);
			news.setTitle(title);
			news.setIssueTime(time);
			news.setSource(source);
			news.setPageURL(url);
			news.setTotalComment(comment);
			news.setTotalTransfer(transfer);
			list.add(news);
			cursor.moveToNext();
		}
		cursor.close();
		mDataModels.closeDB();
		return list;
	}
	/**
	 * Pages the same way as getCustomStockNewsList but filters by typeId alone, so rows saved for
	 * any stock under that type are included.
	 */
	public List<NewsBean> getNewsList(final int typeId, long startTime, final int pageLoad) {
		SQLiteDatabase db = mDataModels.getReadableDB();
		String selection = TYPE_ID + " = ? and " + TIME_STAMP + " < ? ";
		
		String where1 = String.valueOf(typeId);
		String where2 = String.valueOf(startTime);
		Cursor cursor = db.query(TABLE_NAME, null, selection, new String[] { where1, where2 }, null, null,
				TIME_STAMP + " desc", String.valueOf(pageLoad));

		cursor.moveToFirst();
		List<NewsBean> list = new ArrayList<NewsBean>();
		while (!cursor.isAfterLast()) {
			NewsBean news = new NewsBean();

			int i_news_id = cursor.getColumnIndex(NEWS_ID);
			int i_title = cursor.getColumnIndex(TITLE);
			int i_time_stamp = cursor.getColumnIndex(TIME_STAMP);
			int i_source = cursor.getColumnIndex(SOURCE);
			int i_url = cursor.getColumnIndex(URL);
			int i_path = cursor.getColumnIndex(PATH);
			int i_is_cached = cursor.getColumnIndex(IS_CACHED);
			int i_comment = cursor.getColumnIndex(COMMENT);
			int i_transfer = cursor.getColumnIndex(TRANSFER);
			int i_size = cursor.getColumnIndex(SIZE);
			int i_type_id = cursor.getColumnIndex(TYPE_ID);
			int i_stock_id = cursor.getColumnIndex(STOCK_ID);
			int i_market_id = cursor.getColumnIndex(MARKET_ID);

			String newsId = cursor.getString(i_news_id);
			String title = cursor.getString(i_title);
			Long time = cursor.getLong(i_time_stamp);
			String source = cursor.getString(i_source);
			String url = cursor.getString(i_url);
			cursor.getString(i_path);
			cursor.getInt(i_is_cached);
			int comment = cursor.getInt(i_comment);
			int transfer = cursor.getInt(i_transfer);
			cursor.getInt(i_size);
			cursor.getInt(i_type_id);
			cursor.getString(i_stock_id);
			cursor.getString(i_market_id);

			news.setNewsID(newsId);
			news.setTitle(title);
			news.setIssueTime(time);
			news.setSource(source);
			news.setPageURL(url);
			news.setTotalComment(comment);
			news.setTotalTransfer(transfer);
			list.add(news);
			cursor.moveToNext();
		}
		cursor.close();
		mDataModels.closeDB();
		return list;
	}

	/**
	 * Returns true when at least one row has this news_id. After moveToFirst, isAfterLast is true
	 * only for an empty result, and the method returns its negation.
	 */
	public boolean contains(String newsId) {
		SQLiteDatabase db = mDataModels.getReadableDB();
		String selection = NEWS_ID + " = ?";
		Cursor cursor = db.query(TABLE_NAME, null, selection, new String[] { newsId }, null, null, null);

		cursor.moveToFirst();

		boolean result = cursor.isAfterLast();

		cursor.close();
		mDataModels.closeDB();

		return !result;
	}

	/**
	 * Sets is_cached and path together on the row with this news_id; a null path stores NULL in
	 * that column.
	 */
	public void postNewsCached(final String newsId, final boolean isCached, final String path) {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				SQLiteDatabase db = mDataModels.getWritableDB();
				String where = NEWS_ID + " = ? ";
				String[] args = new String[] { newsId };

				ContentValues cv = new ContentValues();
				cv.put(IS_CACHED, isCached);
				cv.put(PATH, path);
				db.update(TABLE_NAME, cv, where, args);

				mDataModels.closeDB();
			}
		};
		MTDataModels.postDBOp(run);
	}
}
