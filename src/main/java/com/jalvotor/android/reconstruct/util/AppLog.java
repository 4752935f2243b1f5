package com.jalvotor.android.reconstruct.util;

import android.util.Log;

import com.jalvotor.android.openpos.AppConfig;

/**
 * 调试日志 使用静态方法输出,是否输出由调试模式开关决定
 */
public class AppLog {

	/**
	 * Starts from AppConfig.DEBUG_ENABLED; setEnabled changes it for every caller in the process.
	 */
	private static boolean enabled = AppConfig.DEBUG_ENABLED;

	private static String defaultTag = "LeshuaTest";

	/**
	 * 设置是否输出日志
	 * 
	 * @param enable
	 */
	public static void setEnabled(boolean enable) {
		enabled = enable;
	}

	/**
	 * 指定tag输出调试信息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void debug(String tag, String msg) {
		// Appending "" turns a null message into "null". info and warn do not do this and pass msg
		// as given.
		if (enabled)
			Log.d(tag, msg + "");
	}
	
	public static void errorWithSuffix(String tag ,String suffix,String msg){
		if(enabled){
			// The tag becomes tag_suffix, e.g. ("Http", "init") logs under "Http_init".
			Log.e(tag+"_"+suffix, msg+"");
		}
	}

	public static void debug(String tag, String suffix, String msg) {
		if (enabled)
			Log.d(tag + "_" + suffix, msg + "");
	}

	public static void errorWithSuffix(String tag, String msg) {
		error(tag, msg);
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void log(String tag, String msg) {
		debug(tag, msg);
	}

	/**
	 * 使用默认tag输出调试信息
	 * 
	 * @param msg
	 */
	public static void debug(String msg) {
		if (enabled)
			Log.d(defaultTag, msg + "");
	}

	/**
	 * 指定tag输出错误信息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void error(String tag, String msg) {
		if (enabled)
			Log.e(tag, msg + "");
	}

	/**
	 * 使用默认tag输出错误信息
	 * 
	 * @param msg
	 */
	public static void error(String msg) {
		if (enabled)
			Log.e(defaultTag, msg + "");
	}

	/**
	 * 指定tag输出普通信息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void info(String tag, String msg) {
		if (enabled)
			Log.i(tag, msg);
	}

	/**
	 * 指定tag输出警告
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void warn(String tag, String msg) {
		if (enabled)
			Log.w(tag, msg);
	}

}
