package com.ixrelor.moneytree.act.db.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixrelor.moneytree.act.db.entity.UserDetailBean;
import com.ixrelor.moneytree.act.sp.SavePreference;
import com.ixrelor.moneytree.json.FastJSONParser;

/**
 * The signed-in user's details, one row per user id in a database of their own. The user last
 * saved is the local user: createOrUpdate stores its id as "local_user_id", which
 * MTUserInfoManager reads back with queryBykey.
 */
public class UserDetailInfoBusiness {
    private static final String DATABASE_NAME = "user_detail.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "user_detail";
    private static final String COLUMN_USER_ID = "user_id";
    /** The bean as JSON text. */
    private static final String COLUMN_DETAIL = "detail";

    private static UserDetailInfoBusiness mInstance;

    private final Context mContext;
    private final SQLiteOpenHelper mHelper;

    private UserDetailInfoBusiness(Context context) {
        mContext = context.getApplicationContext();
        mHelper = new SQLiteOpenHelper(mContext, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMN_USER_ID
                        + " TEXT PRIMARY KEY, " + COLUMN_DETAIL + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized UserDetailInfoBusiness getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UserDetailInfoBusiness(context);
        }
        return mInstance;
    }

    /**
     * Inserts the user or replaces the stored row with the same user id.
     */
    public synchronized void createOrUpdate(UserDetailBean bean) {
        String userId = String.valueOf(bean.getUser_id());
        ContentValues values = new ContentValues();
        values.put(COLUMN_USER_ID, userId);
        values.put(COLUMN_DETAIL, FastJSONParser.convertObjToJson(bean));
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE_NAME, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        SavePreference.save(mContext, "local_user_id", userId);
    }

    /**
     * The stored user with this id, or null.
     */
    public synchronized UserDetailBean queryBykey(String userId) {
        Cursor c = mHelper.getReadableDatabase().query(TABLE_NAME, new String[] { COLUMN_DETAIL },
                COLUMN_USER_ID + " = ?", new String[] { userId }, null, null, null);
        try {
            if (c.moveToFirst()) {
                return FastJSONParser.getBean(c.getString(0), UserDetailBean.class);
            }
            return null;
        } finally {
            c.close();
        }
    }
}
