/*
 * Holds the table names, column names and CREATE TABLE statements for four SQLite tables, each
 * grouped in a nested interface. MTDataModels' helper runs every CREATE_TABLE string from its
 * onCreate. Each interface extends BaseColumns, so it also inherits the _ID and _COUNT name
 * constants. Table and column names are wrapped in backticks, which SQLite accepts as identifier
 * quoting.
 */
package com.ixrelor.moneytree.database;

import android.provider.BaseColumns;

public class MTDBSettings {
	/**
	 * Each row records one touch event. touch_time is the whole primary key, so a second row with
	 * an equal touch_time violates the key.
	 */
	public interface TouchHistory extends BaseColumns {
		public static final String TABLE_NAME = "touch_history";

		public static final String USER_ID = "user_id";
		public static final String APP_VERSION = "app_version";
		public static final String TOUCH_TIME = "touch_time";
		public static final String TOUCH_ACTION = "touch_action";
		public static final String TOUCH_PAGE = "touch_page";
		public static final String TOUCH_BUTTON = "touch_button";
		public static final String EXTRA_1 = "extra1";
		public static final String EXTRA_2 = "extra2";
		public static final String EXTRA_3 = "extra3";

		/**
		 * The statement starts with "CREATE TABLE IF NOT EXISTS `touch_history`(`user_id` text ,".
		 * Because of IF NOT EXISTS it does nothing when the table already exists. MTDataModels'
		 * onUpgrade does not drop this table, so its rows survive an upgrade.
		 */
		public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `"
				+ TABLE_NAME
				+ "`("
				+ '`' + USER_ID + '`' + " text" + " ,"
				+ '`' + APP_VERSION + '`' + " text" + " ,"
				+ '`' + TOUCH_TIME + '`' + " timestamp" + " ,"
				+ '`' + TOUCH_ACTION + '`' + " integer" + " ,"
				+ '`' + TOUCH_PAGE + '`' + " text"
				+ " ,"
				+ '`' + TOUCH_BUTTON + '`' + " text"
				+ " ,"
				+ '`' + EXTRA_1 + '`' + " text"
				+ " ,"
				+ '`' + EXTRA_2 + '`' + " text"
				+ " ,"
				+ '`' + EXTRA_3 + '`' + " text"
				+ " ," + "primary key(`" + TOUCH_TIME +"`));";
	}
	
	/**
	 * Rows are keyed by notificationID. In SQLite a varchar(30) column gets TEXT affinity, and the
	 * 30 is not enforced as a length limit.
	 */
	public interface Notification extends BaseColumns {
		public static final String TABLE_NAME = "notification";
		
		public static final String NOTIFICATIONID = "notificationID";
		public static final String INVOKEDATE = "invokeDate";
		public static final String TITLE = "title";
		public static final String STOCKID = "stockID";
		public static final String MARKETID = "marketID";
		public static final String NOTIFICATIONTYPE = "notificationType";
		/**
		 * isRead is declared text rather than numeric, so whatever values are written are compared
		 * as text.
		 */
		public static final String ISREAD = "isRead";
		public static final String URL ="url";
		public static final String CONTENT ="content";
		public static final String NEWSCONTENT = "newsContent";
		public static final String NEWSID = "newsID";
		
		public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `"
				+ TABLE_NAME + "`("
				+  '`' + NOTIFICATIONID + '`' + " varchar(30) ,"
				+  '`' + INVOKEDATE  + '`' + " integer ,"
				+  '`' + TITLE + '`' + " text ,"
				+  '`' + STOCKID + '`' + " text ,"
				+  '`' + MARKETID + '`' + " integer ,"
				+  '`' + NOTIFICATIONTYPE + '`' + " integer ,"
				+  '`' + ISREAD + '`' + " text ,"
				+  '`' + URL + '`' + " text ,"
				+  '`' + CONTENT + '`' + " text ,"
				+  '`' + NEWSCONTENT + '`' + " text ,"
				+  '`' + NEWSID + '`' + " text ,"
				+ "primary key(`" + NOTIFICATIONID + "`));";
	}

	/**
	 * Stored in the table news_history, keyed by a non-null news_id.
	 */
	public interface News extends BaseColumns {
		public static final String TABLE_NAME = "news_history";

		public static final String NEWS_ID = "news_id";
		public static final String TITLE = "title";
		public static final String TIME_STAMP = "time_stamp";
		public static final String SOURCE = "source";
		public static final String URL = "url";

		public static final String PATH = "path";
		public static final String IS_CACHED = "is_cached";
		public static final String IS_READ = "is_read";
		public static final String COMMENT = "comment";
		public static final String TRANSFER = "transfer";

		public static final String SIZE = "size";
		public static final String TYPE_ID = "type_id";
		public static final String STOCK_ID = "stock_id";
		public static final String MARKET_ID = "market_id";
		
		/**
		 * The boolean columns have numeric affinity in SQLite and default to 0. market_id has text
		 * affinity, so its default 2 is stored as text. Unlike the other statements this one has
		 * no trailing ';', which execSQL accepts for a single statement.
		 */
		public static final String CREATE_TABLE =  "CREATE TABLE IF NOT EXISTS `"
									+ TABLE_NAME +"` ("
									 + '`' +  	NEWS_ID + '`' + " text NOT NULL PRIMARY KEY," 
									 + '`' +        TITLE + '`' + " text," 
									 + '`' +        TIME_STAMP + '`' + " timestamp," 
									 + '`' +        SOURCE + '`' + " text," 
									 + '`' +        URL + '`' + " text," 
									 + '`' +        PATH + '`' + " text," 
									 + '`' +        IS_CACHED + '`' + " boolean DEFAULT 0," 
									 + '`' +        IS_READ + '`' + " boolean DEFAULT 0," 
									 + '`' +        COMMENT + '`' + " integer DEFAULT 0," 
									 + '`' +        TRANSFER + '`' + " integer DEFAULT 0," 
									 + '`' +        SIZE + '`' + " integer DEFAULT 0," 
									 + '`' +        TYPE_ID + '`' + " integer DEFAULT 0," 
									 + '`' +        STOCK_ID + '`' + " text," 
									 + '`' +
									 MARKET_ID + '`' + " text DEFAULT 2"
									 + " )";	
	}
	
	/**
	 * The composite key on stock_id and market_id lets the same stock id appear once per market.
	 * market_id must be non-null.
	 */
	public interface CustomStock extends BaseColumns {
		public static final String TABLE_NAME = "custom_stock";
		
		public static final String STOCK_ID = "stock_id";
		public static final String STOCK_NAME = "stock_name";
		public static final String MARKET_ID = "market_id";
		/**
		 * The constant is named TIME_STAMP, but the column it names is stock_time.
		 */
		public static final String TIME_STAMP = "stock_time";
		
		/**
		 * When an insert omits stock_time, SQLite fills it with CURRENT_TIMESTAMP, a UTC text
		 * value of the form YYYY-MM-DD HH:MM:SS.
		 */
		public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `"
				+ TABLE_NAME + "`("
				+ '`' +  STOCK_ID + '`' + " text"+ " ,"
				+ '`' +  STOCK_NAME + '`' + " text"+ " ,"
				+ '`' +  MARKET_ID + '`' + " integer not null"+ " ,"
				+ '`' +  TIME_STAMP + '`' + " timestamp default CURRENT_TIMESTAMP"+ " ," 
				+ "primary key(" + STOCK_ID + "," +  MARKET_ID +") );";
	}
}
