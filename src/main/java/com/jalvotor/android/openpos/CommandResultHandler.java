/*
 * Dispatches command results: msg.what is the business type and msg.obj an Integer error code.
 * After type-specific housekeeping, a -10 code logs the user out and -999 network failures are
 * filtered per type. Results that get through go to handleWindowResult and then, unless it claims
 * them, to the top tab's content. Exceptions are printed and dropped.
 */
package com.jalvotor.android.openpos;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.phone.NfcContent;
import com.jalvotor.android.reconstruct.service.LoginErrorService;
import com.jalvotor.android.reconstruct.util.ActivityStackManager;

import java.util.ArrayList;

class CommandResultHandler extends Handler {
	final MainWindowContainer container;
	CommandResultHandler(MainWindowContainer container){
		this.container = container;
	}
	@Override
	public void handleMessage(Message msg) {
		try{
			// A null or non-Integer obj throws here, and the catch below swallows it.
			int errorCode = (Integer) msg.obj;
			final int bizType = msg.what;
			if (bizType == 246){
				if(errorCode == 0){
					container.userPrefs.edit().putString("saved_envelop_ids", "").commit();
				}
			} else {
				if ((bizType == 205 || bizType == 21) && errorCode == 0) {
					container.restoreEnvelopList();
				}
				
				// These seven types leave the loading view up here; a -10 or -999 code still
				// dismisses it further down.
				if (bizType != 46 && bizType != 45 && bizType != 53 && bizType != 54
						&& bizType != 214 && bizType != 204 && bizType != 47) {
					container.dismissLoading();
				}
				
				if (errorCode == -10) { // 登录失效，退出并重新登录
					container.dismissLoading();
					container.startService(
							new Intent(container,LoginErrorService.class));
					container.finish();
					ActivityStackManager.getInstance().logout(container);
				} else {
					// -999: 网络连接失败
					if (errorCode == -999) {
						container.dismissLoading();
					}
					
					// A -999 for 47 stops here, so handleDeviceCommandResult only sees results
					// that are not network failures.
					if (errorCode != -999 || bizType != 47) {
						if (errorCode == -999 && (bizType == 142 || bizType == 138 || bizType == 125)) {
							CommonUtils.showServerBusyDialogQuiet(container, container.getResources().getString(R.string.net_connect_fail));
						} else {
							if (!container.tabStack.isEmpty()) {
								int tabCount = container.tabStack.size();
								int index = tabCount - 1;
								// With only one tab open, a -999 for 204 is dropped here.
								if (errorCode == -999 && index == 0 && bizType == 204) {
									return;
								}
							}
							
							if (errorCode != -999 || bizType != 97) {
								// Other -999 results only set bHaveShowConnectErrorWindow and
								// stop. For 222, 223, 236 and 212, a net-fail message is stored
								// and the result continues on to the window.
								if (errorCode == -999 && bizType != 222 && bizType != 223 && bizType != 236 && bizType != 212) {
									if(!container.device.bHaveShowConnectErrorWindow){
										container.device.bHaveShowConnectErrorWindow = true;
									}
								} else {
									if (errorCode == -999 && (bizType == 222 || bizType == 223 || bizType == 236 || bizType == 212)) {
										container.device.error_msg = container.getResources().getString(R.string.net_connect_fail);
										container.device.error_tip = "";
									}
									
									// Message 45 runs initDevice only when the version is not 150
									// and the device is still uninitialized.
									if (bizType == 45 && container.device.nLeShuaDeviceVersion != 150 && !container.device.stateInitialized) {
										container.initDevice();
									}
									
									if (bizType == 135 && errorCode == 0) {
										ArrayList<BankInfoItem> cardList = container.device.cardBagCardBankData.getBindBankList();
										if (cardList != null && cardList.size() != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
												&& container.nfcContent == null) {
											container.nfcContent = new NfcContent(container.device, container);
										}
									}
									
									if (bizType == 47) {
										container.handleDeviceCommandResult(errorCode);
									}
									
									if (!container.handleWindowResult(msg.what, errorCode) && !container.tabStack.isEmpty()) {
										int tabCount = container.tabStack.size();
										int index = tabCount - 1;
										TabItem item = container.tabStack.get(index);
										item.mTabContent.handleCommand(msg.what, errorCode);
									}
								}
							}
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}	
}
