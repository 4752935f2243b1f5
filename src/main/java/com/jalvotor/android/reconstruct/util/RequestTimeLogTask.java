/*
 * Runnable queued by FileUtil2.logRequestTime that formats one page-request timing record and
 * appends it to REQEUST_TIME.txt through FileUtil2.appendTextToFile. A null context skips
 * everything, and exceptions are only printed.
 */
package com.jalvotor.android.reconstruct.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

final class RequestTimeLogTask implements Runnable {
	
	final Context context;
	final String title;
	final String url;
	final long endTime;
	final long startTime;
	
	/**
	 * Takes the end time before the start time, the order in which logRequestTime passes them.
	 */
	RequestTimeLogTask(Context context,long endtime,long startTime,String title,String url){
		this.context = context;
		this.endTime = endtime;
		this.startTime = startTime;
		this.title = title;
		this.url = url;
	}
	@Override
	public void run() {
		if(context != null){
			try{				
				// Integer division truncates, so 2500 ms gives 2 s while the ms line shows 2500.
				long useSecond = (endTime - startTime) / 1000;
				AppLog.debug("saveRequestTime", "title=" + title);
				StringBuilder builder = new StringBuilder();
				builder.append("网络类型: ").append(NetworkUtil.getNetworkType(context));
				builder.append("\n客户端: ").append("ANDROID");
				builder.append("\n页面标题: ").append(title);
				builder.append("\n页面地址: ").append(url);
				// Both timestamps are formatted with DateTimeUtils.dateTimePattern.
				builder.append("\n开始时间: ").append(new SimpleDateFormat(DateTimeUtils.dateTimePattern).format(new Date(startTime)));
				builder.append("\n结束时间: ").append(new SimpleDateFormat(DateTimeUtils.dateTimePattern).format(new Date(endTime)));
				builder.append("\n耗时（s）: ").append(useSecond).append("s");
				builder.append("\n耗时（ms）: ").append(endTime - startTime).append("ms\n\n");
				FileUtil2.appendTextToFile("REQEUST_TIME",builder.toString());
				AppLog.debug("saveRequestTime", "contwnt=" + builder.toString());
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	
}
