/*
 * Routes background request results for the card transfer form back into the window, choosing the
 * branch by the ResultModel method name. Every message first dismisses the loading indicator and
 * the progress dialog. This clears a waiting screen even when the result is null or matches no
 * branch. For the order and query methods, a non-zero status is shown as an error. Otherwise the
 * order data is stored on the device and the confirm dialog opens. Results of the two save methods
 * reload the bank list or settle times whatever their status.
 */
package com.jalvotor.android.openpos.transferCenter;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.phone.ResultModel;

class NetworkResultHandler extends Handler {

	final CardTransferInfoWindow outter;
	NetworkResultHandler(CardTransferInfoWindow a){
	    this.outter = a;
	}
	
	@Override
	public void handleMessage(Message msg) {
	    this.outter.mainWindowContainer.dismissLoading();
	    CommonUtils.dismissProgressDialog();
	    
	    ResultModel result = (ResultModel)msg.obj;
	    if (result != null) {
		result.getMethod();
		
		if (result.isMethod("createUserNetPreordainOrder")) {
		    if (result.getResultStatus() != 0) {
			CommonUtils.showResultModelError(this.outter.mainWindowContainer, result);
		    } else {
			String machID = result.getString("self_mach_id"); //机器号
			String machOrderID = result.getString("self_mach_order_id");  //机器预下单ID
			String transferAmount = result.getString("transfer_amount"); // 转账金额
			String payAmount = result.getString("pay_amount"); //支付总额
			
			int transfer, payTotalAmount;
			// If either amount fails to parse, both fall back to 0 together.
			try {
			    transfer = Integer.parseInt(transferAmount);
			    payTotalAmount = Integer.parseInt(payAmount);
			} catch (Exception e) {
			    transfer = 0;
			    payTotalAmount = 0;
			}
			
			this.outter.device.setMachID(machID);
			this.outter.device.setMachOrderID(machOrderID);
			this.outter.device.setTransferAmount(transfer);
			// The deep amount is ten times the transfer amount, so 500 gives 5000. The pay total
			// is also kept as a formatted string for display.
			this.outter.device.setTransferDeepAmount(transfer * 10);
			this.outter.device.setPayAmount(payTotalAmount);
			this.outter.device.setPayAmountString(CommonUtils.formatFenAsYuan(payTotalAmount));
			
			this.outter.showConfirmDialog();
		    }
		} else if (result.isMethod("queryCardTransBankList")) {
		    if (result.getResultStatus() != 0) {
			CommonUtils.showResultModelError(this.outter.mainWindowContainer, result);
		    } else {
			this.outter.handleBankListResult(result);
		    }
		} else if (result.isMethod("queryCardTransBankSettleTimeInfo")) {
		    if (result.getResultStatus() != 0) {
			CommonUtils.showResultModelError(this.outter.mainWindowContainer, result);
		    } else {
			this.outter.saveBankSettleTimeData(result);
		    }
		} else if (result.isMethod("saveCardTransBankListData")) {
		    this.outter.loadBankList();
		} else if (result.isMethod("saveCardTransBankSettleTimeData")) {
		    this.outter.loadBankSettleTimes();
		}
	    }
	}

}
