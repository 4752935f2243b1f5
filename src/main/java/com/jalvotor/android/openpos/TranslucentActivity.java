/*
 * Activity with no title bar that shows translucent_layout. Its inner background task waits for
 * the static flag isCloseTranslActivity to become true, then finishes the activity on the UI
 * thread.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;

import com.jalvotor.android.phone.LogUtil;

public class TranslucentActivity extends Activity {

	/**
	 * Volatile so that a write from another thread is seen by the waiting loop; reset to false in
	 * each onCreate.
	 */
	public static volatile boolean isCloseTranslActivity = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.translucent_layout);
		isCloseTranslActivity = false;
	}

	// 等待关闭标志后结束本界面
	private class WaitFinishSignTask extends AsyncTask<Boolean, Integer, Integer> {
		@Override
		protected Integer doInBackground(Boolean... params) {
			LogUtil.dLong(" start WaitFinishSignTask");
			while(!isCloseTranslActivity);
			LogUtil.dLong(" WaitFinishSignTask is end");
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			LogUtil.dLong(" cloase TranslucentActivity");
			finish();
		}
	}
}
