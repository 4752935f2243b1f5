/*
 * Background step: reads the whole file and stores the text on the activity. It then posts
 * LogDisplayTask to the log view so the UI update happens on the main thread.
 */
package com.jalvotor.android.reconstruct.activities.debug;

import com.jalvotor.android.reconstruct.util.FileUtil2;

class LogLoadTask implements Runnable{
	final LogActivity logActivity;
	final String filePath;
	
	LogLoadTask(LogActivity activity, String filePath){
		this.logActivity = activity;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		logActivity.logContent = FileUtil2.readTextFile(filePath);
		logActivity.logView.post(new LogDisplayTask(this));
	}

}
