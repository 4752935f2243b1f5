package com.jalvotor.android.phone;

/**
 * 作用:计数 工具方法
 */
public class CountUtil {
	public static String getCountStr(int count){
		// Counts up to 10000 come back unchanged; above that, in 万 to one decimal: 25300 gives "2.5万".
		return	count > 10000 ? count/10000 + "." + count%10000/1000 + "万" : String.valueOf(count);
	}
}
