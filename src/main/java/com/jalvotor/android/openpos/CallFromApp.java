/*
 * Entry point for another app. It reads the launching intent's extras as string parameters, checks
 * their signature and turns them into a new Device, which is appended to Device.devices and made
 * current in PosApplication. It then starts Welcome with that device's index, and when Welcome
 * returns it passes the result straight back to the caller and finishes. A missing bundle or a
 * failed check finishes at once without creating a device.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.jalvotor.android.reconstruct.PosApplication;
import com.ixdevo.android.leshua.Device;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

public class CallFromApp extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏

		setContentView(R.layout.call_from_app);

		Bundle bundle = getIntent().getExtras();

		if (null == bundle) {
			finish();
		} else {
			// The TreeMap keeps keys sorted, so the signature check and the loop below both see
			// the parameters in ascending key order. openpos_sign is held apart and never enters
			// the map.
			TreeMap<String, String> paramMap = new TreeMap<String, String>();
			String openposSign = "";
			Set<String> keySet = bundle.keySet();
			for (String key : keySet) {
				String value = bundle.getString(key);

				if (key.compareTo("openpos_sign") == 0) {
					openposSign = value;
				} else {
					paramMap.put(key, value);
				}
			}

			String devClientPrivateKey = "YOUR_SIGN_KEY";
			if (!CommonUtils.verifyMd5Signature(paramMap, devClientPrivateKey, openposSign)) {
				finish();
			} else {
				int deviceIndex = -1;

				// The device is added and its index read as size minus one under the same lock, so
				// deviceIndex points at this device even if another thread adds one at the same
				// time.
				synchronized (Device.devices) {
					Device device = new Device();
					device.bNeedUserShare = false;
					device.bNeedCreateUserNetPreordainOrder = true;

					for (Iterator<Entry<String, String>> mapIterator = paramMap
							.entrySet().iterator(); mapIterator.hasNext();) {
						Map.Entry<String, String> entry = mapIterator
								.next();
						String key = entry.getKey();
						String value = entry.getValue();

						if (key.compareTo("openpos_call_type") == 0) {
							device.callType = Integer.parseInt(value);
						} else if (key.compareTo("openpos_application_id") == 0) {
							device.setStoreApplicationID(value);
						} else if (key
								.compareTo("openpos_application_user_id") == 0) {
							device.setStoreApplicationUserID(value);
						} else if (key
								.compareTo("openpos_application_user_name") == 0) {
							device.setStoreApplicationUserName(value);
						} else if (key.compareTo("openpos_order_id") == 0) {
							// Tested against the whole map rather than against loop order, so an
							// explicit openpos_application_id always wins over the order id.
							if (!paramMap.containsKey("openpos_application_id")) {
								device.setStoreApplicationID(value);
							}
							device.setQueryPreordainOrderID(value);
						} else if (key.compareTo("openpos_transfer_amount") == 0) {
							// Non-numeric text makes Integer.parseInt throw NumberFormatException.
							// For example, a value of 150 stores a transfer amount of 150 and a
							// deep amount of 1500.
							int transferAmount = Integer.parseInt(value);
							device.setTransferAmount(transferAmount);
							device.setTransferDeepAmount(transferAmount * 10);
						} else if (key.compareTo("openpos_amount") == 0) {
							// The text form is produced from the stored integer by
							// CommonUtils.formatFenAsYuan, so the number and its text always
							// match.
							int amount = Integer.parseInt(value);
							device.setAmount(amount);
							device.setAmountString(CommonUtils.formatFenAsYuan(device
									.getAmount()));
						} else if (key.compareTo("openpos_pay_amount") == 0) {
							int amount = Integer.parseInt(value);
							device.setPayAmount(amount);
							device.setPayAmountString(CommonUtils
									.formatFenAsYuan(device.getPayAmount()));
						} else if (key.compareTo("openpos_goods_name") == 0) {
							device.setGoodsName(value);
						} else if (key.compareTo("openpos_goods_detail") == 0) {
							device.setGoodsDetail(value);
						} else if (key.compareTo("openpos_goods_provider") == 0) {
							device.setGoodsProvider(value);
						} else if (key.compareTo("openpos_token_id") == 0) {
							// A token turns user sharing back on, replacing the false set when the
							// device was created.
							device.bNeedUserShare = true;
							device.openpos_token_id = value;
						}
					}

					Device.devices.add(device);
					deviceIndex = Device.devices.size() - 1;

					PosApplication application = (PosApplication) getApplication();
					application.setStepIndex(deviceIndex);
					application.setDevice(device);
					// A hand-over starts the app as OpenPos does; MyActivity ends a process that no start marked.
					application.setNotMainProcess(true);
				}

				Intent intent = new Intent();
				intent.setClass(CallFromApp.this, Welcome.class);
				Bundle welcomeBundle = new Bundle();
				welcomeBundle.putInt("device_index", deviceIndex);
				intent.putExtras(welcomeBundle);
				startActivityForResult(intent, 10);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Welcome's result code and data reach the original caller unchanged; requestCode is not
		// checked.
		setResult(resultCode, data);
		finish();
	}
}
