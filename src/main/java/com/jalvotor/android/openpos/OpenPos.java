/*
 * Entry activity of the app. It sets the application flag that MyActivity checks and pushes itself
 * onto ActivityStackManager. A stored start counter and two notice flags then decide whether it
 * stays on its own layout or forwards to Welcome. Results from activities it started are passed
 * back to its caller before it finishes.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.util.ActivityStackManager;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

public class OpenPos extends Activity {

	private String tag = "OpenPosActivity";
	
	private String testTag = "LeshuaTest";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.openpos);
		PosApplication app = (PosApplication) this.getApplication();
		// Without this flag, MyActivity.onCreate restarts the app and exits the process.
		app.setNotMainProcess(true);
		ActivityStackManager.getInstance().pushActivity(this);
		AppLog.errorWithSuffix("OnCreate", "OpenPos", "start");
		AppLog.debug(testTag, "OpenPos start");
		
		boolean needShowO2oPushInfo = UserInfoPreferences.getBoolean("need_show_o2o_push_order_info", this);
		boolean needShowEnvelopInfo = UserInfoPreferences.getBoolean("need_show_envelop_info", this);
		
		int openposActivityStartTime = UserInfoPreferences.getInt("openposActivity_start_time", this);
		
		// Trace with either notice flag set: at counter 0 it stores 1 and goes to Welcome, and on
		// the next start it stores 0 and stays here. With both flags false it always goes to
		// Welcome.
		if ((needShowEnvelopInfo || needShowO2oPushInfo) && openposActivityStartTime >= 1) {
			UserInfoPreferences.putInt2("openposActivity_start_time", 0, this);
		}else {
			UserInfoPreferences.putInt2("openposActivity_start_time", 1, this);
			Intent intent = new Intent();
			intent.setClass(this, Welcome.class);
			startActivity(intent);
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is passed to whoever started this activity, and the activity then closes.
		setResult(resultCode, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
