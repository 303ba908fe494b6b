/*
 * Static helpers over one SharedPreferences file. Every call fetches the file again and writes
 * through a fresh editor.
 */
package com.ixrelor.moneytree.act.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 账户相关的轻量存储。与 util.SavePreferenceUtil 共用同一个以包名命名的配置文件
 * （LogoActivity 等处直接读取该文件），所以一处写入的键可以在另一处读取或删除。
 */
public class SavePreference {

    /**
     * The file is named after the package and opened in private mode.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        // apply writes asynchronously; saveCommit is the blocking alternative.
        getSp(context).edit().putString(key, value).apply();
    }

    public static void save(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    /**
     * 同步写入，返回后值已落盘。
     */
    public static void saveCommit(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).commit();
    }

    /**
     * 未保存过的键返回 ""。
     */
    public static String getStr(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    /**
     * A missing key is a no-op. getStr then returns "" for it.
     */
    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }
}
