/*
 * Shows the result after the receiving account is saved, with a success text when
 * device.receiveAccount is non-empty. The button leads to window 165, through login window 18 when
 * the user is logged out. receivestyleset starts command 184. Its result in handleCommand replaces
 * the JSON in device.receiveAccount with a single account id and sets device.receiveStyle.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotor.android.phone.JsonUtil;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.Map;

import org.json.JSONException;

public class PerfectReceiveSuccess extends TabContent {
	private static final String TAG = "PerfectReceiveSuccess";

	private Button buttonToReceive;
	private TextView textViewSuccess;

	public PerfectReceiveSuccess(Context context, MainWindowContainer container) {
		super(context, container, 2130903315);
	}

	/**
	 * Shows a cancelable progress dialog and starts command 184 on a CommunicationThread. The
	 * result comes back through handleCommand.
	 */
	private void receivestyleset() {
		mainWindowContainer.showCancelableProgressDialog(
				mainWindowContainer.getString(2131296285),
				mainWindowContainer.getString(2131296286));
		new CommunicationThread(device, mainWindowContainer.handler,
				184).start();
	}

	@Override
	public void doClick(int viewId) {
		switch (viewId) {
		case R.id.button_to_receive_activity:
			if (!device.userLogined) {
				mainWindowContainer
						.setTabContentToFoward(165);
				mainWindowContainer.changeToWindowState(
						18, true);
			} else {
				// Saved windows are cleared only on the logged-in path; the login path keeps them.
				mainWindowContainer.clearAllByFirstSaveWindow();
				mainWindowContainer.changeToWindowState(
						165, true);
			}
			break;

		}
	}

	@Override
	public void handleCommand(int nCmd, int nResult) {
		switch (nCmd) {
		case 184:
			if (nResult == 0) {
				try {
					Log.d(TAG, "handleCommand/receiveAccount=" + device.receiveAccount);
					if (device.receiveAccount == null
							|| "".equals(device.receiveAccount)) {
						return;
					} else {
						JsonUtil util = new JsonUtil(device.receiveAccount);
						Map<String, String> map = util.toMap();
						String account_type = map
								.get("account_type");
						Log.d(TAG, "handleCommand/account_type="+account_type);
						// Type "1" keeps the tenpay_user_id and sets style "1". Any other type,
						// including a missing one, keeps card_id and bank_branch with style "0".
						if ("1".equals(account_type)) {
							device.receiveAccount = map
									.get("tenpay_user_id");
							device.receiveStyle = "1";
						} else {
							device.receiveStyle = "0";
							device.receiveAccount = map.get("card_id");
							device.bankBranch = map.get("bank_branch");// 开户银行网点
							Log.d(TAG, "handleCommand/bankBranch="+device.bankBranch);
						}
						Log.d(TAG, "handleCommand/receiveAccount="+device.receiveAccount);
					}
				} catch (JSONException e) {
					Log.e("GET_RECEIVE_INFO", e.getMessage());
					// Unparseable JSON clears the account, so initWindow would not show the
					// success text.
					device.receiveAccount = "";
				}
			}
			break;
		}
	}

	@Override
	public void initWindow() {
		buttonToReceive = (Button) mainWindowContainer
				.findViewById(R.id.button_to_receive_activity);
		buttonToReceive.setOnClickListener(mainWindowContainer);
		textViewSuccess = (TextView) mainWindowContainer
				.findViewById(R.id.textview_info);

		if (device.receiveAccount != null && !"".equals(device.receiveAccount)) {
			textViewSuccess.setText("修改成功");
		}

		((TopBar) mainWindowContainer.findViewById(R.id.rl_topbar))
				.setTopBarClickListener(new TopBarClickListener() {

					@Override
					public void leftBtnClick() {
						mainWindowContainer.backButton();
					}

					@Override
					public void rightBtn1Click() {

					}

					@Override
					public void rightBtn2Click() {

					}
				});
	}

}
