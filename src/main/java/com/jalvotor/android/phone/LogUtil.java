package com.jalvotor.android.phone;

import com.jalvotor.android.reconstruct.util.AppLog;

/**
 * 调试日志, 在AppLog之上增加长文本输出
 */
public class LogUtil extends AppLog {

	private static final int CHUNK = 3000;

	/** logcat截断过长的一行, 分段输出 */
	public static void dLong(String msg) {
		String s = msg + "";
		for (int i = 0; i < s.length(); i += CHUNK) {
			debug(s.substring(i, Math.min(s.length(), i + CHUNK)));
		}
	}
}
