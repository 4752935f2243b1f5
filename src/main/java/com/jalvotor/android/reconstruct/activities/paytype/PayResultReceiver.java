/*
 * Relays local pay-result broadcasts to ChoosePayTypActivity: success closes it with RESULT_OK,
 * and cancel voids the pending channel order.
 */
package com.jalvotor.android.reconstruct.activities.paytype;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalvotor.android.reconstruct.task.CancelOrderTask;
import com.jalvotor.android.reconstruct.util.AppLog;

class PayResultReceiver extends BroadcastReceiver {

	final ChoosePayTypActivity activity;
	PayResultReceiver(ChoosePayTypActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		AppLog.debug(ChoosePayTypActivity.TAG, "action=" + action);
		// A success action finishes the activity through finishWithResult, so finish reports
		// RESULT_OK.
		if (TextUtils.equals(action, "pay_result_action_success")) {
			activity.finishWithResult(Activity.RESULT_OK);
		} else if (TextUtils.equals(action, "pay_result_action_cancel")) {
			AppLog.debug(ChoosePayTypActivity.TAG, "channelId=" + activity.channelOrderId + "cancelCommand=" + activity.cancelCommand );
			// Both values must be non-empty. channelOrderId is set only by handleWechatResponse,
			// so cancelling does nothing until a WeChat order exists.
			if (!TextUtils.isEmpty(activity.channelOrderId) && !TextUtils.isEmpty(activity.cancelCommand)) {
				new CancelOrderTask(activity, activity.appDevice, activity.channelOrderId, activity.cancelCommand).execute();
			}
		}
	}

}
