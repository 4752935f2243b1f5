/*
 * Background thread that runs the device's credit card repayment bank list query once and does
 * nothing more.
 */
package com.jalvotor.android.openpos;

class CreditRepaymentBankThread extends Thread {
	final MainWindowContainer owner;
	CreditRepaymentBankThread(MainWindowContainer mainWindowContainer) {
		owner = mainWindowContainer;
	}
	@Override
	public void run() {
		owner.device.queryCreditCardRepaymentBankList();			
	}
}
