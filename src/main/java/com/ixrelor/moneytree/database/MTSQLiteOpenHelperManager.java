/*
 * Stores stock candlestick data in SQLite. One table layout holds daily bars plus per-day
 * indicator columns. A second layout packs weekly and monthly bars into the same rows, with each
 * row filling one half and marking the other half with sentinel values. A single shared instance
 * hands out one writable connection through a reference count, and each public method brackets its
 * work with openDatabase and closeDatabase, so nested calls share the connection without closing
 * it under each other. Readers create the table when needed, run ordered and limited queries, and
 * rebuild Kinfos or indicator objects from cursor strings; reset methods write the INVALID
 * sentinels that the matching getters filter out, and static helpers turn yyyyMMdd strings into
 * day and month gaps.
 */
package com.ixrelor.moneytree.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrelor.moneytree.model.ChipLock;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.util.json.MTGoldRegion;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("SimpleDateFormat")
public class MTSQLiteOpenHelperManager extends SQLiteOpenHelperManager {

    static final String TAG = "MTSQLiteOpenHelperManager";
    /**
     * Lazily created shared manager; only getInstance assigns it, under the class lock.
     */
    private static MTSQLiteOpenHelperManager instance;
    /**
     * Counts openDatabase calls not yet matched by closeDatabase. The connection is fetched on the
     * step from 0 to 1 and closed on the step from 1 to 0, so every openDatabase must be paired
     * with exactly one closeDatabase, or the connection stays open or closes while an outer caller
     * still uses it.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    /**
     * Sentinel stored in gold_eye for "no value": insertDayKLine and resetGoldEye write it, and
     * getGoldEye excludes rows holding it.
     */
    private static final int GOLD_EYE_INVALID = 99;

    /**
     * Sentinel stored in gold_hole: insertDayKLine and resetGoldPit write it, and getGoldPit
     * excludes rows holding it.
     */
    private static final int GOLD_PIT_INVALID = 99;

    /**
     * Written into dy_high, dy_middle and dy_low; getGoldDynamic drops any row in which one of the
     * three still holds it.
     */
    private static final String GOLD_DYNAMIC_INVALID = "INVALID";

    /**
     * Fills the five sdl columns; getLFS filters on sdl in SQL and on the other four columns in
     * Java.
     */
    private static final String LFS_INVALID = "INVALID";
    /**
     * Sentinel for the funds column, written by insertDayKLine and resetFUNDS and skipped by
     * getFUNDS.
     */
    private static final String FUNDS_INVALID = "INVALID";
    /**
     * Sentinel for the topData column, written by insertDayKLine and resetTopData and skipped by
     * getTopData.
     */
    private static final String TOP_INVALID = "INVALID";
    //周线的日期无效标志
    private static final int WEEK_DATE_INVALID = -1;
    //周线的无效标志
    private static final int WEEK_VALUE_INVALID = 1;

    //月线的日期无效标志
    private static final int MONTH_DATE_INVALID = -2;
    //月线的无效标志
    private static final int MONTH_VALUE_INVALID = 2;

    /**
     * Type codes passed as tempType to the week/month methods. In every switch here, any value
     * other than WEEK_TYPE or MONTH_TYPE, including DAY_TYPE, falls to the default branch and
     * selects the w_ columns.
     */
    public static final int WEEK_TYPE = 1;
    public static final int MONTH_TYPE = 2;
    public static final int DAY_TYPE = 0;
    /**
     * Private, so instances come only from getInstance; the context is handed to the superclass
     * constructor.
     */
    private MTSQLiteOpenHelperManager(Context context) {
        super(context);
    }

    /**
     * Synchronized so two threads cannot both see null and build two managers; later calls ignore
     * their context and return the instance built from the first one.
     */
    public static synchronized MTSQLiteOpenHelperManager getInstance(Context context) {
        if (instance == null) {
            instance = new MTSQLiteOpenHelperManager(context);
        }
        return instance;
    }

    /**
     * Synchronized together with closeDatabase so the counter change and the open or close happen
     * as one step. Example: open, open, close, close asks the helper for the database only on the
     * first call, the second reuses mDB, and mDB.close runs only on the last close.
     */
    public synchronized SQLiteDatabase openDatabase() {

        if (mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            mDB = mHelper.getWritableDatabase();
        }
        // Returns the inherited mDB field; methods in this class call this for its side effect and
        // then use mDB directly.
        return mDB;
    }

    public synchronized void closeDatabase() {
        // Closing only at zero lets a method such as queryDayKinfos call queryTheCursor, whose own
        // open/close pair nests inside the outer pair and leaves the connection open.
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            mDB.close();
        }
    }

    /**
     * The table name is concatenated into the SQL, so it must be a plain identifier; IF EXISTS
     * makes a missing table a no-op instead of an error.
     */
    public void deleteTable(String tableName) {
        openDatabase();
        mDB.execSQL("drop table" + " if exists " + tableName);
        closeDatabase();
    }

    /**
     * SQLite rejects the rename if outName does not exist or InName is already taken, and execSQL
     * then throws before closeDatabase runs.
     */
    public void changeTableName(String outName, String InName) {
        openDatabase();
        mDB.execSQL("ALTER TABLE " + outName + " RENAME TO " + InName + ";");
        closeDatabase();
    }

    /**
     * Lists table names from sqlite_master in name order; an empty database gives an empty list.
     * Once any AUTOINCREMENT table has received a row, SQLite's internal sqlite_sequence table
     * also appears in the list.
     */
    public ArrayList<String> queryAllTables() {
        openDatabase();
        ArrayList<String> outTables = new ArrayList<String>();
        Cursor c = mDB.rawQuery("select name from sqlite_master where type='table' order by name", null);
        // The count check skips the loop on an empty result, and moveToFirst positions the cursor
        // on the first row for the do-while.
        if (c != null && c.getCount() > 0 && c.moveToFirst()) {
            do {
                String str = c.getString(0);
                outTables.add(str);
            } while (c.moveToNext());
        }
        c.close();
        closeDatabase();
        return outTables;
    }

    // 获取的cursor相当于ArrayList<HashMap<String, String>>
    protected Cursor queryTheCursor(String tableName) {
        // Returns a cursor over every row and column of the table with no ORDER BY; the caller
        // iterates it and is responsible for closing it.
        openDatabase();
        Cursor c = mDB.rawQuery("SELECT * FROM " + tableName, null);
        closeDatabase();
        return c;
    }

    // 以下是针对K线表的操作

    public void createDayKlineTable(String tableName) {
        // Creates the daily table only if absent, so calling it before every read is harmless for
        // an existing table.
        openDatabase();

        // 每一个KinfoTable都有一个主键id
        String primaryKey = tableName + "_id";

        // The column order here must match the positional VALUES list in insertDayKLine: the id,
        // six bar values, gold_eye, gold_hole, three dy_ columns, five sdl columns, funds and
        // topData, 19 columns in all.
        mDB.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" //
                + primaryKey + " INTEGER PRIMARY KEY AUTOINCREMENT, " //
                + "date INTEGER, " //
                + "open FLOAT, "
                + "high FLOAT, " //
                + "low FLOAT, "
                + "price FLOAT, "
                + "volume FLOAT, "
                + "gold_eye INTEGER, "
                + "gold_hole INTEGER, "
                + "dy_high" + " VARCHAR," // DynamicHigh
                + "dy_middle" + " VARCHAR, " // DynamicMiddle
                + "dy_low VARCHAR, "//DynamicLow
                + "sdl1d3wbuy VARCHAR,"
                + "sdl1d3wsell VARCHAR, "
                + "sdl1d3wallbuy VARCHAR,"
                + "sdl1d3wallsell VARCHAR,"
                + "sdl VARCHAR,"
                + "funds VARCHAR, "
                + "topData VARCHAR" + ")");
        closeDatabase();
    }

    /**
     * Creates a table whose rows carry a weekly bar in the w_ columns and a monthly bar in the m_
     * columns, 13 columns including the id.
     */
    public void createWMTable(String tableName) {
        openDatabase();

        // 每一个KinfoTable都有一个主键id
        String primaryKey = tableName + "_id";

        // The 12 value columns after the id must stay in this order, because insertWMKLine binds
        // them positionally.
        String createWMSql = "CREATE TABLE IF NOT EXISTS " + tableName + " ("
                + primaryKey + " INTEGER PRIMARY KEY AUTOINCREMENT, " //
                + "w_date INTEGER, " //周
                + "w_open FLOAT, "
                + "w_high FLOAT, " //
                + "w_low FLOAT, "
                + "w_price FLOAT, "
                + "w_volume FLOAT, "
                + "m_date INTEGER, " //月
                + "m_open FLOAT, "
                + "m_high FLOAT, " //
                + "m_low FLOAT, "
                + "m_price FLOAT, "
                + "m_volume FLOAT)";
        mDB.execSQL(createWMSql);
        closeDatabase();
    }

    //    插入日线k线
    public void insertDayKLine(String tableName, List<Kinfos> kinfos) {
        // Inserts every bar in one transaction, with each indicator column set to its sentinel, so
        // new days read as "unset" to the indicator getters until an update method fills them.
        openDatabase();

        // 以下使用事务
        mDB.beginTransaction();
        try {

            for (int i = 0; i < kinfos.size(); i++) {
                Kinfos temp = kinfos.get(i);
                // The null first value lets AUTOINCREMENT assign the id. The date string is
                // trimmed and parsed as an integer; a non-numeric date throws
                // NumberFormatException, which skips setTransactionSuccessful, so endTransaction
                // rolls back every row of this call.
                mDB.execSQL("INSERT INTO " + tableName + " VALUES(null, ?, ?, ?, ?, ?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{//
                        Integer.valueOf(temp.getDate().trim()), temp.getOpen(), temp.getHigh(), //
                        temp.getLow(), temp.getPrice(), temp.getVolume(),
                        GOLD_EYE_INVALID,
                        GOLD_PIT_INVALID,
                        GOLD_DYNAMIC_INVALID,
                        GOLD_DYNAMIC_INVALID,
                        GOLD_DYNAMIC_INVALID,
                        LFS_INVALID,
                        LFS_INVALID,
                        LFS_INVALID,
                        LFS_INVALID,
                        LFS_INVALID,
                        FUNDS_INVALID,
                        TOP_INVALID});
            }
            // Marks the transaction for commit; the endTransaction in finally commits only if this
            // line was reached, and the connection count is released in the same finally.
            mDB.setTransactionSuccessful();
        } finally {
            mDB.endTransaction();
            closeDatabase();
        }
    }

    //    插入周线或月线k线
    public void insertWMKLine(String tableName, List<Kinfos> kinfos, int tempType) {
        // tempType picks, for the whole list, which half of each row receives the bar; the other
        // half is filled with that half's sentinels.
        openDatabase();

        // 以下使用事务
        mDB.beginTransaction();
        try {
            for (int i = 0; i < kinfos.size(); i++) {
                Kinfos temp = kinfos.get(i);
                switch (tempType) {
                    case WEEK_TYPE: {
                        // Week row: the w_ columns get the bar, m_date gets MONTH_DATE_INVALID and
                        // the five m_ values MONTH_VALUE_INVALID, so month readers, which exclude
                        // rows by m_date, skip it.
                        mDB.execSQL("INSERT INTO " + tableName + " VALUES(null, ?, ?, ?, ?, ?,?,?,?,?,?,?,?)", new Object[]{//
                                Integer.valueOf(temp.getDate().trim()), temp.getOpen(), temp.getHigh(), //
                                temp.getLow(), temp.getPrice(), temp.getVolume(),
//                        周线默认值
                                MONTH_DATE_INVALID,
                                MONTH_VALUE_INVALID,
                                MONTH_VALUE_INVALID,
                                MONTH_VALUE_INVALID,
                                MONTH_VALUE_INVALID,
                                MONTH_VALUE_INVALID
                        });
                        break;
                    }
                    case MONTH_TYPE: {
                        // Month row, mirrored: w_date gets WEEK_DATE_INVALID, so week readers skip
                        // it, and the bar goes into the m_ columns; the trailing comma in the
                        // array initializer is legal Java.
                        mDB.execSQL("INSERT INTO " + tableName + " VALUES(null, ?, ?, ?, ?, ?,?,?,?,?,?,?,?)", new Object[]{//
                                WEEK_DATE_INVALID,
                                WEEK_VALUE_INVALID,
                                WEEK_VALUE_INVALID,
                                WEEK_VALUE_INVALID,
                                WEEK_VALUE_INVALID,
                                WEEK_VALUE_INVALID,
                                Integer.valueOf(temp.getDate().trim()), temp.getOpen(), temp.getHigh(), //
                                temp.getLow(), temp.getPrice(), temp.getVolume(),
                        });
                        break;
                    }
                    // Any other tempType writes a week row, matching the week default in the
                    // readers.
                    default: {
                        mDB.execSQL("INSERT INTO " + tableName + " VALUES(null, ?, ?, ?, ?, ?,?,?,?,?,?,?,?)", new Object[]{//
                                Integer.valueOf(temp.getDate().trim()), temp.getOpen(), temp.getHigh(), //
                                temp.getLow(), temp.getPrice(), temp.getVolume(),
//                        周线默认值
                                MONTH_DATE_INVALID,
                                MONTH_VALUE_INVALID,
                                MONTH_VALUE_INVALID,
                                MONTH_VALUE_INVALID,
                                MONTH_VALUE_INVALID,
                                MONTH_VALUE_INVALID
                        });
                        break;
                    }

                }
            }
            // Commits only when every insert succeeded; an exception reaches the finally without
            // this call, and endTransaction rolls back.
            mDB.setTransactionSuccessful();
        } finally {
            mDB.endTransaction();
        }
        closeDatabase();
    }

//    查询所有的k线数据
    @SuppressLint("UseSparseArrays")
    public List<Kinfos> queryDayKinfos(String tableName) {
        // This outer open keeps the count above zero while queryTheCursor opens and closes around
        // its query. Rows come back in SQLite's scan order, because that query has no ORDER BY.
        openDatabase();
        List<Kinfos> klines = new ArrayList<Kinfos>();
        Cursor c = queryTheCursor(tableName);
        while (c.moveToNext()) {
            Kinfos k = new Kinfos();
            // Each column is read as a string and parsed back; the date stays the decimal text of
            // the stored integer.
            k.setDate(String.valueOf(c.getString(c.getColumnIndex("date"))));
            k.setOpen(Float.valueOf(c.getString(c.getColumnIndex("open"))));
            k.setHigh(Float.valueOf(c.getString(c.getColumnIndex("high"))));
            k.setLow(Float.valueOf(c.getString(c.getColumnIndex("low"))));
            k.setPrice(Float.valueOf(c.getString(c.getColumnIndex("price"))));
            k.setVolume(Float.valueOf(c.getString(c.getColumnIndex("volume"))));
            klines.add(k);
        }
        c.close();
        closeDatabase();
        return klines;
    }

//    更新k线上的值
    public void updateKlineData(String tableName, Kinfos newData) {
        // Overwrites the five bar values on every row whose date matches and leaves the indicator
        // columns untouched; when no row matches, nothing changes and no error is raised.
        openDatabase();
// Update@KLineTableName SET open = ? ,high = ? ,low = ? ,price = ? ,volume = ? WHERE date = ?;
        String updateSql = "UPDATE " + tableName + " set " + "open" + " = ? ," //
                + "high" + " = ? ," //
                + "low" + " = ? ," //
                + "price" + " = ? ," //
                + "volume" + " = ? "//
                + "WHERE date = ?;";
        // The values are bound as strings. SQLite's column affinity stores them as numbers in the
        // FLOAT columns and compares the date text numerically against the INTEGER date column.
        mDB.execSQL(updateSql, new Object[]{String.valueOf(newData.getOpen()), String.valueOf(newData.getHigh()),
                String.valueOf(newData.getLow()), String.valueOf(newData.getPrice()),
                String.valueOf(newData.getVolume()), String.valueOf(newData.getDate())});
        closeDatabase();
    }

//    更新周k线或月k线
    public void updateWMData(String tableName, Kinfos newData, int tempType) {
        // The switch picks the column prefix, so a week update matches on w_date and writes only
        // the w_ half, and a month update does the same for the m_ half.
        openDatabase();
        String dateStr, openStr, highStr, lowStr, priceStr, volumeStr;
        String invalidDate;
        switch (tempType) {
            case WEEK_TYPE: {
                dateStr = "w_date";
                openStr = "w_open";
                highStr = "w_high";
                lowStr = "w_low";
                priceStr = "w_price";
                volumeStr = "w_volume";
                invalidDate = String.valueOf(WEEK_DATE_INVALID);
                break;
            }
            case MONTH_TYPE: {
                dateStr = "m_date";
                openStr = "m_open";
                highStr = "m_high";
                lowStr = "m_low";
                priceStr = "m_price";
                volumeStr = "m_volume";
                invalidDate = String.valueOf(MONTH_DATE_INVALID);
                break;
            }
//            默认是周
            default: {
                dateStr = "w_date";
                openStr = "w_open";
                highStr = "w_high";
                lowStr = "w_low";
                priceStr = "w_price";
                volumeStr = "w_volume";
                invalidDate = String.valueOf(WEEK_DATE_INVALID);
                break;
            }
        }
//        UPDATE WEEK_kLINES SET w_open == '*' ,w_high == '*' ,w_low == '*' ,w_price == '*' ,w_volume == '*' WHERE w_date == '*';
        String updateSql = "UPDATE " + tableName + " set " + openStr + " = ? ," //
                + highStr + " = ? ," //
                + lowStr + "= ? ," //
                + priceStr + " = ? ," //
                + volumeStr + " = ? "//
                + "WHERE " + dateStr + "= ?;";
        mDB.execSQL(updateSql, new Object[]{String.valueOf(newData.getOpen()), String.valueOf(newData.getHigh()),
                String.valueOf(newData.getLow()), String.valueOf(newData.getPrice()),
                String.valueOf(newData.getVolume()), String.valueOf(newData.getDate())});
        closeDatabase();
    }

//    默认降序,以日期或其他型来排序，例如按照开盘价 open排序
    @SuppressLint("UseSparseArrays")
    public ArrayList<Kinfos> sortTableLimit(String tableName, boolean isASC, int limitValue, String orderTitle) {
        // Creates the daily table first, so asking for a table that does not exist yet returns an
        // empty list instead of failing with a missing-table error.
        createDayKlineTable(tableName);
        openDatabase();
        ArrayList<Kinfos> saveData = new ArrayList<Kinfos>();
        // An empty orderTitle falls back to date; orderTitle is concatenated into the SQL, so it
        // must be a column name.
        if (orderTitle.isEmpty()) {
            orderTitle = "date";
        }
        String isASCStr = "DESC";
        if (isASC) {
            isASCStr = "ASC";
        }
        // The inner query sorts and the outer LIMIT keeps the first limitValue rows. Example:
        // isASC false, limitValue 1 and orderTitle date return the single newest bar, which is how
        // getDaysBetween finds the latest stored day.
        String sql = "select * FROM " + "(SELECT * FROM " + tableName + " ORDER BY " + orderTitle + " " + isASCStr + ")"
                + "LIMIT " + String.valueOf(limitValue) + ";";
        Cursor c = mDB.rawQuery(sql, null);
        if (c != null && c.getCount() > 0 && c.moveToFirst()) {
            do {
//                数据还原
                Kinfos k = new Kinfos();
                k.setDate(String.valueOf(c.getString(c.getColumnIndex("date"))));
                k.setOpen(Float.valueOf(c.getString(c.getColumnIndex("open"))));
                k.setHigh(Float.valueOf(c.getString(c.getColumnIndex("high"))));
                k.setLow(Float.valueOf(c.getString(c.getColumnIndex("low"))));
                k.setPrice(Float.valueOf(c.getString(c.getColumnIndex("price"))));
                k.setVolume(Float.valueOf(c.getString(c.getColumnIndex("volume"))));
                saveData.add(k);
            } while (c.moveToNext());
        }
        c.close();
        closeDatabase();
        return saveData;
    }

    @SuppressLint("UseSparseArrays")
    public ArrayList<Kinfos> sortWMTableLimit(String tableName, boolean isASC, int limitValue, int tempType) {
        // Creates the week/month table if needed, then reads only rows that carry a bar in the
        // half chosen by tempType.
        createWMTable(tableName);
        openDatabase();
        ArrayList<Kinfos> saveData = new ArrayList<Kinfos>();
        String dateStr, openStr, highStr, lowStr, priceStr, volumeStr;
        String invalidDate;
        switch (tempType) {
            case WEEK_TYPE: {
                dateStr = "w_date";
                openStr = "w_open";
                highStr = "w_high";
                lowStr = "w_low";
                priceStr = "w_price";
                volumeStr = "w_volume";
                invalidDate = String.valueOf(WEEK_DATE_INVALID);
                break;
            }
            case MONTH_TYPE: {
                dateStr = "m_date";
                openStr = "m_open";
                highStr = "m_high";
                lowStr = "m_low";
                priceStr = "m_price";
                volumeStr = "m_volume";
                invalidDate = String.valueOf(MONTH_DATE_INVALID);
                break;
            }
//            默认是周
            default: {
                dateStr = "w_date";
                openStr = "w_open";
                highStr = "w_high";
                lowStr = "w_low";
                priceStr = "w_price";
                volumeStr = "w_volume";
                invalidDate = String.valueOf(WEEK_DATE_INVALID);
                break;
            }
        }
        String isASCStr = "DESC";
        if (isASC) {
            isASCStr = "ASC";
        }
        // Rows whose own date column holds the half's sentinel belong to the other half and are
        // excluded. Example: MONTH_TYPE, isASC true and limit 10 keep rows with m_date not equal
        // to the month sentinel and return the ten oldest month bars.
        String sql = "select * FROM " + "(SELECT * FROM " + tableName + " WHERE " + dateStr + " != "
                + invalidDate + " ORDER BY " + dateStr + " " + isASCStr + ")"
                + "LIMIT " + String.valueOf(limitValue) + ";";
        Cursor c = mDB.rawQuery(sql, null);
        if (c != null && c.getCount() > 0 && c.moveToFirst()) {
            do {
//                数据还原
                Kinfos k = new Kinfos();

                // Values are read from the chosen half's columns, so the returned Kinfos look the
                // same for week and month data.
                k.setDate(String.valueOf(c.getString(c.getColumnIndex(dateStr))));
                k.setOpen(Float.valueOf(c.getString(c.getColumnIndex(openStr))));
                k.setHigh(Float.valueOf(c.getString(c.getColumnIndex(highStr))));
                k.setLow(Float.valueOf(c.getString(c.getColumnIndex(lowStr))));
                k.setPrice(Float.valueOf(c.getString(c.getColumnIndex(priceStr))));
                k.setVolume(Float.valueOf(c.getString(c.getColumnIndex(volumeStr))));

                saveData.add(k);
            } while (c.moveToNext());
        }
        c.close();
        closeDatabase();
        return saveData;
    }

//    日线数据获取晚于本地数据的历史数据
    @SuppressLint("UseSparseArrays")
    public ArrayList<Kinfos> sortMoreThanDate(String tableName, boolean isASC, String orderTitle, String moreThanDate) {
        // Returns every daily bar whose orderTitle column is strictly greater than moreThanDate,
        // with no limit, sorted in the requested direction.
        createDayKlineTable(tableName);
        openDatabase();
        if (orderTitle.isEmpty()) {
            orderTitle = "date";
        }
        String isASCStr = "DESC";
        if (isASC) {
            isASCStr = "ASC";
        }
        ArrayList<Kinfos> saveData = new ArrayList<Kinfos>();
        // Only the comparison value is bound. Example: stored dates d1 < d2 < d3 with moreThanDate
        // equal to d1 give d2 and d3; the row at d1 itself is excluded because the test is strict.
        String sql = "SELECT * FROM " + tableName + " WHERE " + orderTitle + " > ?"
                + " ORDER BY " + orderTitle + " " + isASCStr;
        Cursor c = mDB.rawQuery(sql, new String[]{String.valueOf(moreThanDate)});
        if (c != null && c.getCount() > 0 && c.moveToFirst()) {

            do {
//                数据还原
                Kinfos k = new Kinfos();
                k.setDate(String.valueOf(c.getString(c.getColumnIndex("date"))));
                k.setOpen(Float.valueOf(c.getString(c.getColumnIndex("open"))));
                k.setHigh(Float.valueOf(c.getString(c.getColumnIndex("high"))));
                k.setLow(Float.valueOf(c.getString(c.getColumnIndex("low"))));
                k.setPrice(Float.valueOf(c.getString(c.getColumnIndex("price"))));
                k.setVolume(Float.valueOf(c.getString(c.getColumnIndex("volume"))));
                saveData.add(k);
            } while (c.moveToNext());
        }
        c.close();
        closeDatabase();
        return saveData;
    }

    //    周/月线数据获取晚于本地数据的历史数据
    @SuppressLint("UseSparseArrays")
    public ArrayList<Kinfos> sortWMMoreThanDate(String tableName, boolean isASC, int tempType, String moreThanDate) {
        // Week/month form of sortMoreThanDate: the switch picks the half, and rows carrying the
        // other half's sentinel date are excluded.
        createWMTable(tableName);
        openDatabase();
        String dateStr, openStr, highStr, lowStr, priceStr, volumeStr;
        String invalidDate;
        switch (tempType) {
            case WEEK_TYPE: {
                dateStr = "w_date";
                openStr = "w_open";
                highStr = "w_high";
                lowStr = "w_low";
                priceStr = "w_price";
                volumeStr = "w_volume";
                invalidDate = String.valueOf(WEEK_DATE_INVALID);
                break;
            }
            case MONTH_TYPE: {
                dateStr = "m_date";
                openStr = "m_open";
                highStr = "m_high";
                lowStr = "m_low";
                priceStr = "m_price";
                volumeStr = "m_volume";
                invalidDate = String.valueOf(MONTH_DATE_INVALID);
                break;
            }
//            默认是周
            default: {
                dateStr = "w_date";
                openStr = "w_open";
                highStr = "w_high";
                lowStr = "w_low";
                priceStr = "w_price";
                volumeStr = "w_volume";
                invalidDate = String.valueOf(WEEK_DATE_INVALID);
                break;
            }
        }
        String isASCStr = "DESC";
        if (isASC) {
            isASCStr = "ASC";
        }
        ArrayList<Kinfos> saveData = new ArrayList<Kinfos>();
        // The quoted sentinel is compared against the integer date column; numeric affinity turns
        // the text into a number before the comparison.
        String sql = "SELECT * FROM " + tableName + " WHERE " + dateStr + " > ?"
                + " AND +" + dateStr + " !='" + invalidDate + "' ORDER BY " + dateStr + " " + isASCStr;
        Cursor c = mDB.rawQuery(sql, new String[]{String.valueOf(moreThanDate)});
        if (c != null && c.getCount() > 0 && c.moveToFirst()) {

            do {
//                数据还原
                Kinfos k = new Kinfos();
                k.setDate(String.valueOf(c.getString(c.getColumnIndex(dateStr))));
                k.setOpen(Float.valueOf(c.getString(c.getColumnIndex(openStr))));
                k.setHigh(Float.valueOf(c.getString(c.getColumnIndex(highStr))));
                k.setLow(Float.valueOf(c.getString(c.getColumnIndex(lowStr))));
                k.setPrice(Float.valueOf(c.getString(c.getColumnIndex(priceStr))));
                k.setVolume(Float.valueOf(c.getString(c.getColumnIndex(volumeStr))));
                saveData.add(k);
            } while (c.moveToNext());
        }
        c.close();
        closeDatabase();
        return saveData;
    }

//    获取早于本地最早时间的历史数据
    @SuppressLint("UseSparseArrays")
    public ArrayList<Kinfos> sortLessDateLimit(String tableName, boolean isASC, String orderTitle, String lessDate, int limit) {
        // Returns up to limit daily bars whose orderTitle value is at or before lessDate. The
        // bound is inclusive, so the row at lessDate itself comes back when present.
        createDayKlineTable(tableName);
        openDatabase();
        if (orderTitle.isEmpty()) {
            orderTitle = "date";
        }
        String isASCStr = "DESC";
        if (isASC) {
            isASCStr = "ASC";
        }
        ArrayList<Kinfos> saveData = new ArrayList<Kinfos>();
        // Filtering and ordering happen in the subquery, and the outer LIMIT trims the result.
        // Example: isASC false and limit 100 give up to 100 bars ending at lessDate, newest first.
        String sql = "SELECT * FROM " + "(SELECT * FROM " + tableName + " WHERE " + orderTitle + " <= ? ORDER BY " + orderTitle + " " + isASCStr + ")"
                + "LIMIT " + String.valueOf(limit);
        Cursor c = mDB.rawQuery(sql, new String[]{String.valueOf(lessDate)});
        if (c != null && c.getCount() > 0 && c.moveToFirst()) {

            do {
//                数据还原
                Kinfos k = new Kinfos();
                k.setDate(String.valueOf(c.getString(c.getColumnIndex("date"))));
                k.setOpen(Float.valueOf(c.getString(c.getColumnIndex("open"))));
                k.setHigh(Float.valueOf(c.getString(c.getColumnIndex("high"))));
                k.setLow(Float.valueOf(c.getString(c.getColumnIndex("low"))));
                k.setPrice(Float.valueOf(c.getString(c.getColumnIndex("price"))));
                k.setVolume(Float.valueOf(c.getString(c.getColumnIndex("volume"))));
                saveData.add(k);
            } while (c.moveToNext());
        }
        c.close();
        closeDatabase();
        return saveData;
    }

    //    周/月线数据获取早于本地最早时间的历史数据
    @SuppressLint("UseSparseArrays")
    public ArrayList<Kinfos> sortWMLessDateLimit(String tableName, boolean isASC, int tempType, String lessDate, int limit) {
        // Week/month form of sortLessDateLimit: the same inclusive bound and limit, applied to the
        // chosen half's date column, with the other half's rows excluded.
        createWMTable(tableName);
        openDatabase();
        String dateStr, openStr, highStr, lowStr, priceStr, volumeStr;
        String invalidDate;
        switch (tempType) {
            case WEEK_TYPE: {
                dateStr = "w_date";
                openStr = "w_open";
                highStr = "w_high";
                lowStr = "w_low";
                priceStr = "w_price";
                volumeStr = "w_volume";
                invalidDate = String.valueOf(WEEK_DATE_INVALID);
                break;
            }
            case MONTH_TYPE: {
                dateStr = "m_date";
                openStr = "m_open";
                highStr = "m_high";
                lowStr = "m_low";
                priceStr = "m_price";
                volumeStr = "m_volume";
                invalidDate = String.valueOf(MONTH_DATE_INVALID);
                break;
            }
//            默认是周
            default: {
                dateStr = "w_date";
                openStr = "w_open";
                highStr = "w_high";
                lowStr = "w_low";
                priceStr = "w_price";
                volumeStr = "w_volume";
                invalidDate = String.valueOf(WEEK_DATE_INVALID);
                break;
            }
        }
        String isASCStr = "DESC";
        if (isASC) {
            isASCStr = "ASC";
        }
        ArrayList<Kinfos> saveData = new ArrayList<Kinfos>();
        // The date bound is a parameter; the sentinel and the column names are concatenated from
        // values fixed by the switch.
        String sql = "SELECT * FROM " + "(SELECT * FROM " + tableName + " WHERE " +
                dateStr + " <= ? " +
                "AND " + dateStr + " != '" + invalidDate + "' ORDER BY "
                + dateStr + " " + isASCStr + ")"
                + "LIMIT " + String.valueOf(limit);
        Cursor c = mDB.rawQuery(sql, new String[]{String.valueOf(lessDate)});
        if (c != null && c.getCount() > 0 && c.moveToFirst()) {

            do {
//                数据还原
                Kinfos k = new Kinfos();
                k.setDate(String.valueOf(c.getString(c.getColumnIndex(dateStr))));
                k.setOpen(Float.valueOf(c.getString(c.getColumnIndex(openStr))));
                k.setHigh(Float.valueOf(c.getString(c.getColumnIndex(highStr))));
                k.setLow(Float.valueOf(c.getString(c.getColumnIndex(lowStr))));
                k.setPrice(Float.valueOf(c.getString(c.getColumnIndex(priceStr))));
                k.setVolume(Float.valueOf(c.getString(c.getColumnIndex(volumeStr))));
                saveData.add(k);
            } while (c.moveToNext());
        }
        c.close();
        closeDatabase();
        return saveData;
    }

    // Upate DbManager SET info = '条件'
    public void updateGoldEye(String tableName, String date, int values) {
        // The new value is concatenated as quoted text, and the INTEGER affinity of gold_eye
        // stores it as a number; only rows whose date equals the bound date change.
        openDatabase();
        String updateSql = "UPDATE " + tableName + " SET " + "gold_eye" + " = '" + String.valueOf(values) + "'"// 要更改的数值
                + " WHERE date = ?";// 条件
        mDB.execSQL(updateSql, new Object[]{String.valueOf(date)});
        closeDatabase();
    }

    /**
     * Puts the sentinel back on every row, so getGoldEye returns an empty list until updateGoldEye
     * writes new values.
     */
    public void resetGoldEye(String tableName) {
        openDatabase();
        String updateSql = "UPDATE " + tableName + " SET gold_eye = '" + GOLD_EYE_INVALID + "'";
        mDB.execSQL(updateSql);
        closeDatabase();
    }

//    获取黄金眼星数据
    @SuppressLint("UseSparseArrays")
    public List<DiagnoseInfo.Eye> getGoldEye(String tableName) {
        // Returns the date and type of each row whose gold_eye is not the sentinel, in table scan
        // order because there is no ORDER BY.
        openDatabase();
        String sql = "SELECT * FROM " + tableName + " WHERE gold_eye != '"
                + String.valueOf(GOLD_EYE_INVALID) + "'";
        Cursor c = mDB.rawQuery(sql, null);
        List<DiagnoseInfo.Eye> saveData = new ArrayList<>();
        if (c != null && c.getCount() > 0 && c.moveToFirst()) {

            do {
                DiagnoseInfo.Eye eyeData = new DiagnoseInfo.Eye();
                eyeData.setDate(String.valueOf(c.getString(c.getColumnIndex("date"))));
                // The stored integer is read as text and parsed back; DiagnoseInfo.Eye receives
                // the type as an int.
                eyeData.setType(Integer.valueOf(c.getString(c.getColumnIndex("gold_eye"))));
                saveData.add(eyeData);
            } while (c.moveToNext());
        }
        c.close();
        closeDatabase();
        return saveData;
    }

    // Upate DbManager SET info = '条件'
    public void updateGoldDynamic(String tableName, String date, String high, String mid, String low) {
        // Writes the three dynamic strings for one date; all three are bound, so any text,
        // including the sentinel itself, is stored as given.
        openDatabase();
        String updateSql = "UPDATE " + tableName + " SET dy_high = ? , dy_middle = ? , dy_low = ? "
                + " WHERE date = ?";
        mDB.execSQL(updateSql, new Object[]{String.valueOf(high), String.valueOf(mid), String.valueOf(low),
                String.valueOf(date)});
        closeDatabase();
    }

    /**
     * Resets all three dy_ columns on every row to the sentinel, so getGoldDynamic returns nothing
     * until new values are written.
     */
    public void resetGoldDynamic(String tableName) {
        openDatabase();
        String updateSql = "UPDATE " + tableName + " SET dy_high = '" + GOLD_DYNAMIC_INVALID
                + "' , dy_middle = '"
                + GOLD_DYNAMIC_INVALID + "' , dy_low = '" + GOLD_DYNAMIC_INVALID + "' ";
        mDB.execSQL(updateSql);
        closeDatabase();
    }

    @SuppressLint("UseSparseArrays")
    public List<MTActValue> getGoldDynamic(String tableName, int limit) {
        // Reads the newest limit rows, by date descending, and keeps only those whose three values
        // are all set. The result can therefore be shorter than limit: with limit 30 and 5 unset
        // rows among them, 25 come back, newest first.
        openDatabase();
        String sql = "SELECT * FROM (SELECT date,dy_high,dy_middle,dy_low  FROM " + tableName + " order by date DESC)" +
                "LIMIT " + String.valueOf(limit);
        Cursor c = mDB.rawQuery(sql, null);
        List<MTActValue> saveData = new ArrayList<>();
        if (c != null && c.getCount() > 0 && c.moveToFirst()) {

            do {
                MTActValue actValue = new MTActValue();
                actValue.setDate(String.valueOf(c.getString(c.getColumnIndex("date"))));
                actValue.setHigh(c.getString(c.getColumnIndex("dy_high")));
                actValue.setMiddle(c.getString(c.getColumnIndex("dy_middle")));
                actValue.setLow(c.getString(c.getColumnIndex("dy_low")));
                // A row is kept only if none of high, low or middle still equals the sentinel
                // string.
                if (!actValue.getHigh().equals(GOLD_DYNAMIC_INVALID) &&
                        !actValue.getLow().equals(GOLD_DYNAMIC_INVALID) &&
                        !actValue.getMiddle().equals(GOLD_DYNAMIC_INVALID))
                    saveData.add(actValue);
            } while (c.moveToNext());
        }
        c.close();
        closeDatabase();
        return saveData;
    }

    // Upate DbManager SET info = '条件'
    public void updateGoldPit(String tableName, String dateStart, String dateEnd, String type) {
        // Writes the type into gold_hole on every row whose date lies between dateStart and
        // dateEnd, both ends included; a reversed range matches nothing.
        openDatabase();
        String updateSql = "UPDATE " + tableName + " SET " + "gold_hole" + " = ?"// 要更改的数值
                + " WHERE date >= ? AND date <= ?";// 条件
        mDB.execSQL(updateSql, new Object[]{String.valueOf(type), String.valueOf(dateStart), String.valueOf(dateEnd)});
        closeDatabase();
    }

    /**
     * Resets gold_hole on every row to the sentinel, so getGoldPit returns nothing until
     * updateGoldPit writes new ranges.
     */
    public void resetGoldPit(String tableName) {
        openDatabase();
        String updateSql = "UPDATE " + tableName + " SET gold_hole = '" + GOLD_PIT_INVALID + "'";
        mDB.execSQL(updateSql);
        closeDatabase();
    }

    @SuppressLint("UseSparseArrays")
    public List<MTGoldRegion> getGoldPit(String tableName) {
        // Rows come back in ascending date order. Each marked day becomes its own region, with
        // date1 and date2 both set to that day, so a five-day range written by updateGoldPit reads
        // back as five one-day entries.
        openDatabase();
        String sql = "SELECT * FROM " + tableName + " WHERE gold_hole != '"
                + String.valueOf(GOLD_PIT_INVALID) + "' ORDER BY date ASC";
        Cursor c = mDB.rawQuery(sql, null);
        List<MTGoldRegion> saveData = new ArrayList<>();
        if (c != null && c.getCount() > 0 && c.moveToFirst()) {

            do {
                String date = String.valueOf(c.getString(c.getColumnIndex("date")));
                String type = String.valueOf(c.getString(c.getColumnIndex("gold_hole")));
                // Rows whose date or type text is empty are skipped instead of producing a region.
                if (date != null && type != null && !date.isEmpty() && !type.isEmpty()) {
                    MTGoldRegion goldRegion = new MTGoldRegion();
                    goldRegion.setDate1(date);
                    goldRegion.setDate2(date);
                    goldRegion.setType(type);
                    saveData.add(goldRegion);
                }
            } while (c.moveToNext());
        }
        c.close();
        closeDatabase();
        return saveData;
    }

    /**
     * Writes the five sdl strings for one date; all are bound parameters, and a date with no row
     * changes nothing.
     */
    public void updateLFS(String tableName, String date, String sdl1d3wbuy, String sdl1d3wsell,
                          String sdl1d3wallbuy, String sdl1d3wallsell, String sdl) {
        openDatabase();
        String updateSql = "UPDATE " + tableName + " SET sdl1d3wbuy"
                + " = ?, sdl1d3wsell = ?, sdl1d3wallbuy = ?"
                + ", sdl1d3wallsell = ?, sdl = ? where date = ?";
        mDB.execSQL(updateSql, new Object[]{String.valueOf(sdl1d3wbuy), String.valueOf(sdl1d3wsell),
                String.valueOf(sdl1d3wallbuy), String.valueOf(sdl1d3wallsell), String.valueOf(sdl),
                String.valueOf(date)});
        closeDatabase();
    }

    /**
     * Resets all five sdl columns on every row to the sentinel, so getLFS returns nothing until
     * updateLFS writes them again.
     */
    public void resetLFS(String tableName) {
        openDatabase();
        String updateSql = "UPDATE " + tableName + " SET sdl1d3wbuy = '" + LFS_INVALID
                + "', sdl1d3wsell = '" + LFS_INVALID + "', sdl1d3wallbuy = '" + LFS_INVALID
                + "', sdl1d3wallsell = '" + LFS_INVALID + "', sdl = '" + LFS_INVALID + "' ";
        mDB.execSQL(updateSql);
        closeDatabase();
    }

    @SuppressLint("UseSparseArrays")
    public List<ChipLock> getLFS(String tableName) {
        openDatabase();
        // The SQL filters only on sdl; the check below also requires the other four columns to be
        // set before a ChipLock is built.
        String getSql = "select date,sdl1d3wbuy, sdl1d3wsell,sdl1d3wallbuy,sdl1d3wallsell,sdl from " + tableName + " WHERE sdl != '"
                + LFS_INVALID + "'";
        Cursor c = mDB.rawQuery(getSql, null);
        List<ChipLock> saveData = new ArrayList<>();
        if (c != null && c.getCount() > 0 && c.moveToFirst()) {
            do {
                String dateStr = String.valueOf(c.getString(c.getColumnIndex("date")));
                String sdl = String.valueOf(c.getString(c.getColumnIndex("sdl")));
                String sdl1d3wbuy = String.valueOf(c.getString(c.getColumnIndex("sdl1d3wbuy")));
                String sdl1d3wsell = String.valueOf(c.getString(c.getColumnIndex("sdl1d3wsell")));
                String sdl1d3wallbuy = String.valueOf(c.getString(c.getColumnIndex("sdl1d3wallbuy")));
                String sdl1d3wallsell = String.valueOf(c.getString(c.getColumnIndex("sdl1d3wallsell")));
                // A row whose sdl is set but whose other columns still hold the sentinel is
                // dropped here.
                if (!sdl.equals(LFS_INVALID) && !sdl1d3wbuy.equals(LFS_INVALID) && !
                        sdl1d3wsell.equals(LFS_INVALID) && !sdl1d3wallbuy.equals(LFS_INVALID) &&
                        !sdl1d3wallsell.equals(LFS_INVALID)) {
                    ChipLock chipLock = new ChipLock();
                    chipLock.setDate(dateStr);
                    chipLock.setSdl(sdl);
                    chipLock.setSdl1d3wallbuy(sdl1d3wallbuy);
                    chipLock.setSdl1d3wallsell(sdl1d3wallsell);
                    chipLock.setSdl1d3wbuy(sdl1d3wbuy);
                    chipLock.setSdl1d3wsell(sdl1d3wsell);
                    saveData.add(chipLock);
                }
            } while (c.moveToNext());
        }
        c.close();
        closeDatabase();
        return saveData;
    }

    /**
     * Stores the funds text for one date as given; no parsing happens at this layer.
     */
    public void updateFUNDS(String tableName, String date, String fundsStr) {
        openDatabase();
        String updateSql = "UPDATE " + tableName + " SET funds = ? where date = ?";
        mDB.execSQL(updateSql, new Object[]{String.valueOf(fundsStr), String.valueOf(date)});
        closeDatabase();
    }

    /**
     * Resets funds on every row to the sentinel.
     */
    public void resetFUNDS(String tableName) {
        openDatabase();
        String updateSql = "UPDATE " + tableName + " SET funds = '" + FUNDS_INVALID + "'";
        mDB.execSQL(updateSql);
        closeDatabase();
    }

    @SuppressLint("UseSparseArrays")
    public List<String> getFUNDS(String tableName) {
        // Returns only the funds strings, without their dates, in ascending date order; rows still
        // holding the sentinel are skipped.
        openDatabase();
        String getSql = "SELECT funds From " + tableName + " WHERE funds != '" + FUNDS_INVALID + "'" + "order by date ASC";
        Cursor c = mDB.rawQuery(getSql, null);
        List<String> savedata = new ArrayList<>();
        if (c != null && c.getCount() > 0 && c.moveToFirst()) {

            do {
                String fund = String.valueOf(c.getString(c.getColumnIndex("funds")));
                savedata.add(fund);
            } while (c.moveToNext());
        }
        c.close();
        closeDatabase();
        return savedata;
    }

    /**
     * Stores the topData text for one date as given.
     */
    public void updateTopData(String tableName, String date, String topString) {
        openDatabase();
        String updateSql = "UPDATE " + tableName + " SET topData = ? where date = ?";
        mDB.execSQL(updateSql, new Object[]{String.valueOf(topString), String.valueOf(date)});
        closeDatabase();
    }

    /**
     * Resets topData on every row to the sentinel.
     */
    public void resetTopData(String tableName) {
        openDatabase();
        String updateSql = "UPDATE " + tableName + " SET topData = '" + TOP_INVALID + "'";
        mDB.execSQL(updateSql);
        closeDatabase();
    }

    @SuppressLint("UseSparseArrays")
    public List<String> getTopData(String tableName) {
        // Returns the topData strings in ascending date order, without dates, skipping rows that
        // hold the sentinel.
        openDatabase();
        String getSql = "SELECT topData From " + tableName + " WHERE topData != '" + TOP_INVALID + "'" + "order by date ASC";
        Cursor c = mDB.rawQuery(getSql, null);
        List<String> mTops = new ArrayList<>();
        if (c != null && c.getCount() > 0 && c.moveToFirst()) {
            do {
                String top = String.valueOf(c.getString(c.getColumnIndex("topData")));
                mTops.add(top);
            } while (c.moveToNext());
        }
        c.close();
        closeDatabase();
        return mTops;
    }

    /*
    DB相关的工具箱
     */

// 查询条件是否已存在,根据实际需求，灵活使用
    public boolean dayKlineDateIsExist(String tableName, String date) {
        // Checks the daily date column through the generic lookup.
        String dateStr = "date";
        return whatInTableIsExist(tableName, dateStr, date);
    }

    /**
     * Looks up w_date, so it answers only for rows carrying a week bar.
     */
    public boolean weekKlineDateIsExist(String tableName, String date) {
        String dateStr = "w_date";

        return whatInTableIsExist(tableName, dateStr, date);
    }

    /**
     * Looks up m_date, so it answers only for rows carrying a month bar.
     */
    public boolean monthKlineDateIsExist(String tableName, String date) {
        String dateStr = "m_date";

        return whatInTableIsExist(tableName, dateStr, date);
    }

    /**
     * True when at least one row matches, so duplicate rows still give true. The column name is
     * concatenated and must exist, while the input value is bound.
     */
    public boolean whatInTableIsExist(String tableName, String what, String input) {
        openDatabase();
        boolean result = false;
        String sqlStr = "select * from " + tableName + " where " + what + " = ?;";
        Cursor c = mDB.rawQuery(sqlStr, new String[]{String.valueOf(input)});
        if (c != null && c.getCount() > 0) {
            result = true;
        }
        c.close();
        closeDatabase();
        return result;
    }

    /**
     * Passes the superclass accessor through unchanged.
     */
    @Override
    public SQLiteDatabase getDataBase() {
        return super.getDataBase();
    }

    /**
     * Formats the current time as yyyyMMdd in the device's default time zone; a new formatter is
     * built on each call.
     */
    public static String getDate() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * Returns the whole-day gap from startDateStr to endDateStr, both in yyyyMMdd format. A parse
     * failure is printed and leaves the unparsed values at 0: if end fails, both stay 0 and the
     * result is 0; if only start fails, the gap is counted from the epoch.
     */
    public static long theDaysBetween(String startDateStr, String endDateStr) {
        long days = 0, start = 0, end = 0;
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        try {
            end = df.parse(endDateStr).getTime();
            start = df.parse(startDateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 不足一天按一天计
        float temp = (float) (end - start) / (24 * 60 * 60 * 1000) + 0.999f;
        days = (long) temp;
        return days;
    }

//    获取所有的日线数据的时间间隔
    @SuppressLint("UseSparseArrays")
    public long getDaysBetween(String tableName) {
        // Finds the newest daily bar through sortTableLimit, which also creates the table if
        // missing, and measures whole days from its date to today; an empty table gives 0.
        long daysBetween = 0;
        ArrayList<Kinfos> localDateArr = sortTableLimit(tableName, false, 1, "date");
        if (localDateArr.size() > 0) {
            String lastTime = localDateArr.get(0).getDate();
            daysBetween = theDaysBetween(lastTime, getDate());
        }
        return daysBetween;
    }

    //    获取周/月线数据的时间间隔
    @SuppressLint("UseSparseArrays")
    public long getWeeksBetween(String tableName, int type) {
        // Same as getDaysBetween for the chosen week or month half. The result is a day count from
        // theDaysBetween, not a week count.
        long daysBetween = 0;
        ArrayList<Kinfos> localDateArr = sortWMTableLimit(tableName, false, 1, type);
        if (localDateArr.size() > 0) {
            String lastTime = localDateArr.get(0).getDate();
            daysBetween = theDaysBetween(lastTime, getDate());
        }
        return daysBetween;
    }

    /**
     * 计算月份差
     *
     * @throws ParseException
     */
    public static int getMonthSpace(String beforeDate, String afterDate)
            throws ParseException {
        // Returns the absolute number of months between the two dates, years included, e.g.
        // 20170315 and 20170901 give 6, 20161215 and 20170110 give 1. Unparseable input throws
        // ParseException to the caller.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Calendar.MONTH is zero-based in both calendars, so the offset cancels in the difference
        // below.
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTime(sdf.parse(beforeDate));
        c2.setTime(sdf.parse(afterDate));
        return Math.abs((c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR)) * 12
                + c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH));
    }

    //    获取周/月线数据的时间间隔
    public long getMonthsBetween(String tableName, int type) throws ParseException {
        // Returns the month count from the newest bar of the chosen half to today; an empty table
        // gives 0, and a ParseException from getMonthSpace reaches the caller.
        long daysBetween = 0;
        ArrayList<Kinfos> localDateArr = sortWMTableLimit(tableName, false, 1, type);
        if (localDateArr.size() > 0) {
            String lastTime = localDateArr.get(0).getDate();
            daysBetween = getMonthSpace(lastTime, getDate());
        }
        return daysBetween;
    }


}
