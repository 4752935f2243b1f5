/*
 * Static helpers for typed values in SharedPreferences, stored either in a named private file or
 * in the package's default file from PreferenceManager. Each write opens an editor, sets one value
 * and calls commit. commit writes to disk synchronously on the calling thread and returns a
 * success flag that these methods ignore. Readers return the caller's default when the key is
 * absent.
 */
package com.jalvotor.android.reconstruct.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 
 * 保存/ 获取 SharedPreferences工具类
 * 
 */
public class SharedPrefsUtil {

    /****************************   文件操作    ****************************/
    /**
     * 从sharedPreferences中获取值
     */
    public static String getStringFromFile(Context context, String key,
            String defaultValue, String fileName) {
        // fileName picks the file, and a name never written before gives an empty store, so
        // defaultValue comes back.
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * 保存数据到sharedPreferences中
     */
    public static void putStringToFile(Context context, String key,
            String value, String fileName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                fileName, Context.MODE_PRIVATE);
        // commit blocks until the file is written, unlike apply, so calling it on the main thread
        // delays the UI while the disk write runs.
        sharedPreferences.edit().putString(key, value).commit();
    }

    /**************************  默认文件操作  ***********************/

    /**
     * 从sharedPreferences中获取字符
     */
    public static String getDefaultString(Context context, String key,
            String defaultValue) {
        // The default file is a separate file from the UserInfo file that UserInfoPreferences
        // uses, so the same key in each holds independent values.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(key, defaultValue);
    }

    /**
     * 保存数据到sharedPreferences中
     */
    public static void putDefaultString(Context context, String key,
            String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(key, value).commit();
    }

    /**
     * 从sharedPreferences中获取boolean
     */
    public static boolean getDefaultBoolean(Context context, String key,
            boolean defaultValue) {
        // Asking for a key stored as a different type throws ClassCastException instead of
        // returning defaultValue, and the same holds for every typed getter here.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(key, defaultValue);
    }

    /**
     * 检查key是否存在
     */
    public static boolean containsDefault(Context context, String key) {
        // Lets a caller tell a missing key apart from a stored value that equals the default.
        return PreferenceManager.getDefaultSharedPreferences(context).contains(
                key);
    }

    /**
     * 保存数据到sharedPreferences中
     */
    public static void putDefaultBoolean(Context context, String key,
            boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(key, value).commit();
    }

    /**
     * 保存数据到sharedPreferences中
     */
    public static void putDefaultInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(key, value).commit();
    }

    /**
     * 从sharedPreferences中获取Int
     */
    public static int getDefaultInt(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                key, defaultValue);
    }

    /**
     * 保存数据到sharedPreferences中
     */
    public static void putDefaultFloat(Context context, String key, float value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putFloat(key, value).commit();
    }

    /**
     * 获取float值
     */
    public static float getDefaultFloat(Context context, String key,
            float defaultValue) {
        
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat(key, defaultValue);
    }
    
    /**
     * 保存数据到sharedPreferences中
     */
    public static void putDefaultLong(Context context, String key, long value) {
        // Long and float values keep their own stored types, so a value saved by putDefaultInt
        // cannot be read back with getDefaultLong.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(key, value).commit();
    }

    /**
     * 获取Long
     */
    public static long getDefaultLong(Context context, String key,
            long defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(
                key, defaultValue);
    }
    
    /**
     * 清除文件中的数据信息
     */
    public static void clearPreferences(Context context, SharedPreferences sp) {
        // The file emptied is the one behind sp. clear removes all of its keys when commit runs
        // and leaves other files untouched.
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }
}
