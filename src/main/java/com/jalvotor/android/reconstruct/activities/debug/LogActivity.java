/*
 * Shows a text file from external storage on screen. setupViews binds the text and scroll views,
 * builds the file path and hands a LogLoadTask to AsyncTask's shared executor. That task reads the
 * file off the main thread and posts the display step back to the UI.
 */
package com.jalvotor.android.reconstruct.activities.debug;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.util.AppConstants;

import java.io.File;

public class LogActivity extends BaseActivity {

	TextView logView;
	ScrollView logScrollView;
	private String tag = "LogActivity";
	/**
	 * Written by the loader thread and read on the UI thread, hence volatile. It stays null until
	 * the read finishes.
	 */
	volatile String logContent = null;
	
	@Override
	protected void setupViews() {
		setContentView(R.layout.activity_internal);

		logView = (TextView) findViewById(android.support.design.R.id.text);
		logScrollView = (ScrollView) findViewById(R.id.scroll_view);

		String fileName = Environment.getExternalStorageDirectory()
				+ File.separator + AppConstants.tempLogDirectory
				+ File.separator + "REQEUST_TIME.txt";

		Log.d(tag, "fileName=" + fileName);

		try {
			AsyncTask.execute(new LogLoadTask(this, fileName));
			Log.d(tag, "log load submitted for " + fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setupData() {
		
	}



	@Override
	protected void releaseResources() {
		
	}

}
