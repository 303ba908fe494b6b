/*
 * Reads and writes app settings in the SharedPreferences file named after the package. save maps a
 * value to the matching typed editor call, and each getter supplies its own default for absent
 * keys.
 */
package com.ixrelor.moneytree.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置的读写。配置文件以包名命名，与 act.sp.SavePreference 以及直接读取
 * getSharedPreferences(getPackageName()) 的页面共用。
 */
public class SavePreferenceUtil {

    public static SharedPreferences getSp(Context context) {
        // MODE_PRIVATE limits the file to this app. Every call fetches the instance again, and the
        // framework caches it.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * String、Integer 和 Boolean 按各自的类型保存；null 删除该键。
     */
    public static void save(Context context, String key, Object value) {
        // Each save opens its own editor and applies only one key.
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after save sees the new value.
        editor.apply();
    }

    /**
     * 未保存过的键返回 ""。
     */
    public static String getStr(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static String getStrDefault(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    /**
     * Reading a key stored with another type, such as getInt on a string value, throws
     * ClassCastException from SharedPreferences.
     */
    public static int getInt(Context context, String key) {
        return getSp(context).getInt(key, 0);
    }

    public static int getIntDefault(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static boolean getBoolean(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }

    public static boolean getBooleanDefaultTrue(Context context, String key) {
        return getSp(context).getBoolean(key, true);
    }
}
