/*
 * Background thread that runs queryBankConfig on the device and then loadBankConfig on the
 * container, in that order.
 */
package com.jalvotor.android.openpos;

class BankConfigThread extends Thread {
	final MainWindowContainer owner;
	BankConfigThread(MainWindowContainer mainWindowContainer) {
		owner = mainWindowContainer;
	}
	@Override
	public void run() {
		owner.device.queryBankConfig();
		owner.loadBankConfig();
	}
}
