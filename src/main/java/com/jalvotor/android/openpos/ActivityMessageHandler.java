/*
 * Routes each ResultModel posted as Message.obj to MyActivity. For non-null results it closes the
 * shared progress dialog unless the method is one of three exceptions, forwards push-info results
 * to handlePushInfoResult, logs the response, and then calls handleResult. A null result skips all
 * of that and goes straight to handleResult.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.phone.ResultModel;

class ActivityMessageHandler extends Handler {
	final MyActivity activity;
	ActivityMessageHandler(MyActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		ResultModel result = (ResultModel) msg.obj;
		if (result == null) {
			activity.handleResult(result);
		} else {
			String method = result.getMethod();
			// These three methods leave the progress dialog showing. Every other method closes it
			// before the result is handled.
			if (!(result.isMethod("getCommunicationPara")
					|| result.isMethod("getMachOrderId")
					|| result.isMethod("copyDataBaseFile") )) {
				CommonUtils.dismissProgressDialog();
			}

			if (result.isMethod("queryUserPushInfo")) {
				activity.handlePushInfoResult(result);
			}
			result.setMethod(method);
			// The log body prefers the result map when it is non-empty, then the otherInfo bytes
			// decoded with the platform charset. When both are absent, the status and any
			// exception trace are logged instead.
			String resp = "";
			if (result.getMap().size() > 0) {
				resp += result.getMap().toString();
			} else if (result.getOtherInfo() != null) {
				resp += new String(result.getOtherInfo());
			}

			if (!"".equals(resp)) {
				MyActivity.log.info("communication", result.getMethod()
						+ "<<<<<" + resp);
			} else {
				Exception e = result.getException();
				MyActivity.log.info("communication", result.getMethod()
						+ "<<<<<" + "resultStatus:" + result.getResultStatus()
						+ (e == null ? "" : ";" + CommonUtils.stackTraceToString(e)));
			}

			// Exceptions thrown by handleResult are caught and logged here, so they never leave
			// handleMessage.
			try {
				activity.handleResult(result);
			} catch (Exception e) {
				e.printStackTrace();
				MyActivity.log.info("exception", result.getMethod() + "<<<<<"
						+ "resultStatus:" + result.getResultStatus()
						+ (e == null ? "" : ";" + CommonUtils.stackTraceToString(e)));
			}
		}
	}
}
