/*
 * Implements press-back-twice-to-exit: the first press shows a toast and opens a 2000 ms window by
 * posting ExitResetTask on the main looper, and a second press inside it removes that task,
 * cancels the toast, sets RESULT_OK and finishes the activity.
 */
package com.jalvotor.android.reconstruct.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 双击退出处理类
 * 
 */
public class DoubleBackExitHandler {

	private final Activity activity;
	private Handler handler;
	boolean pendingExit;
	Toast toast;
	String message;

	public DoubleBackExitHandler(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
		this.handler = new Handler(Looper.getMainLooper());
	}

	/** 重置等待退出的任务 */
	private Runnable resetTask = new ExitResetTask(this);

	/**
	 * 处理返回键：第一次按下时提示，2秒内再次按下则结束Activity。
	 * 
	 * @return boolean 始终为true
	 */
	public boolean handleBackPressed() {
		if (pendingExit) {
			handler.removeCallbacks(resetTask);
			if(toast != null) toast.cancel();
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			pendingExit = true;
            // The toast is built once and reused, so ExitResetTask and later presses cancel the
            // same instance.
            if (toast == null) {
                toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
            }
            toast.show();
			handler.postDelayed(resetTask, 2000);
		}
		return true;
	}
}
