package com.jalvotor.android.phone;

/**
 * 作用:计数 工具方法
 */
public class CountUtil {
	public static String getCountStr(int count){
		// Counts up to 10000 come back unchanged; above that, 25300 gives 2 + 300, so "302".
		return	count > 10000 ? String.valueOf(count/10000 + count%1000) : String.valueOf(count);
	}
}
