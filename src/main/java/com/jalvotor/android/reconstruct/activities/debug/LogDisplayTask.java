/*
 * UI-thread step after loading: puts the loaded text into the log view and scrolls to the bottom
 * so the last lines show.
 */
package com.jalvotor.android.reconstruct.activities.debug;

import android.view.View;

class LogDisplayTask implements Runnable{
	final LogLoadTask loader;
	LogDisplayTask(LogLoadTask loader){
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.logActivity.logView.setText(loader.logActivity.logContent);
		loader.logActivity.logScrollView.fullScroll(View.FOCUS_DOWN);
	}

}
