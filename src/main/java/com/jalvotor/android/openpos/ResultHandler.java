/*
 * Handles results of background requests for the receive-money window. It always dismisses both
 * loading indicators, then branches on the ResultModel's method name. A preorder result stores
 * merchant id, order id and amounts on the device. A bank-list query result goes to
 * onBankListResult, and a bank-list save reloads the list from the database. Nonzero statuses show
 * the server error.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalvotor.android.phone.ResultModel;

class ResultHandler extends Handler{
	final PerfectReceiveMoneyWindow window;

	ResultHandler(PerfectReceiveMoneyWindow paramPerfectReceiveMoneyWindow) {
		window = paramPerfectReceiveMoneyWindow;
	}

	@Override
	public void handleMessage(Message message) {
		// Both indicators are dismissed before the null check, so even a message without a
		// ResultModel clears the loading state.
		window.mainWindowContainer.dismissLoading();
		CommonUtils.dismissProgressDialog();
	  ResultModel resModel = (ResultModel) message.obj;
	  if (resModel != null){
		int i;
		int j;
		Log.d("method.", resModel.getMethod());
		Log.d("resModel.getResultStatus() .", "" + resModel.getResultStatus());
	    // The chain has no braces: each else if binds to the outer method-name test, not to the
	    // status test nested inside it.
	    if (resModel.isMethod("createUserNetPreordainOrder"))
	       if (resModel.getResultStatus() != 0) {
	         CommonUtils.showResultModelError(window.mainWindowContainer, resModel);
	       }else {
	    	  String listArrays = resModel.getString("self_mach_id");
	    	  String arrayList = resModel.getString("self_mach_order_id");
	    	  String arrayMap = resModel.getString("transfer_amount");
	    	  String valueArray = resModel.getString("pay_amount");
	    	  i = 0;
	    	  j = 0;
	    	  // If either amount fails to parse, both stay 0. For example, transfer "500" with pay
	    	  // "abc" parses 500 into a local, but j throws before i is set.
	    	  try{
	           int transferAmount = Integer.parseInt(arrayMap);
	           j = Integer.parseInt(valueArray);
	           i = transferAmount;
	    	   }catch(Exception e){
	    			   
	    	   }
	           window.device.setMachID(listArrays);
	           window.device.setMachOrderID(arrayList);
	           window.device.setTransferAmount(i);
	           // The deep amount is ten times the transfer amount, so 500 becomes 5000.
	           window.device.setTransferDeepAmount(i * 10);
	           window.device.setPayAmount(j);
	           // j is in fen, and formatFenAsYuan turns it into the display string for the pay
	           // amount.
	           window.device.setPayAmountString(CommonUtils.formatFenAsYuan(j));
	         }
	    else if (resModel.isMethod("queryCardTransBankList"))
	       if (resModel.getResultStatus() != 0) {
	         CommonUtils.showResultModelError(window.mainWindowContainer, resModel);
	       }else {
	    	   window.onBankListResult(resModel);
	       }
	    else if (resModel.isMethod("saveCardTransBankListData"))
	       window.loadBankListFromDb();
	    else if (resModel.isMethod("saveCardTransBankSettleTimeData")) {}
		  }
	}
}
