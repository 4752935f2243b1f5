/*
 * Receives the go-ahead for real-name submission. On what == 1 it saves the entered name and ID
 * number to user preferences, shows a cancelable loading dialog and starts command 165 on the
 * container's task handler. Other message codes are ignored.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

class RealNameSubmitHandler extends Handler {
	final PerfectReceiveMoneyWindow window;

	RealNameSubmitHandler(
			PerfectReceiveMoneyWindow paramPerfectReceiveMoneyWindow) {
		window = paramPerfectReceiveMoneyWindow;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		case 1:
			// Both values are saved untrimmed, exactly as typed, before the command starts.
			UserInfoPreferences.putString2("real_name", window.editName.getText()
					.toString(), window.mainWindowContainer);
			UserInfoPreferences.putString2("real_id_number", window.editIdNumber
					.getText().toString(), window.mainWindowContainer);
			window.mainWindowContainer.showCancelableLoading(
					window.mainWindowContainer.getString(R.string.deal_with_title),
					window.mainWindowContainer.getString(R.string.deal_with_content));
			CommandTask commandTask = new CommandTask(window.device,
					window.mainWindowContainer.taskHandler, 165);
			commandTask.start();
			break;

		}
	}
}
