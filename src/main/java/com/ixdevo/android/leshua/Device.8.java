package com.ixdevo.android.leshua;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.PaymentState;
import com.jalvotor.android.phone.JsonUtil;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.state.StaticFlag;
import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.NetworkUtil;
import com.jalvotor.android.reconstruct.util.PhoneUtil;
import java.io.Serializable;
import java.util.Map;
import org.json.JSONObject;

	/**
	 * Holds the state of one pay order between server calls. Each request method overwrites
	 * error_code, error_msg and error_tip from the latest response, and the query methods fill the
	 * order and goods fields that the pay methods later send.
	 */
	public class Device implements java.io.Serializable{

				private static String TRANSACTIONSERVER_SECURITY_COMMAND;
				
				private static String YKPAYSERVICE_SECURITY_SUB_RELATE_ORDER_TO_USER_COMMAND;
				private static String YKPAYSERVICE_SECURITY_SUB_DELETE_USER_PAY_ORDER_COMMAND;
				private static String YK_SELF_MERCHANT_SECURITY_SUB_QUERY_TENPAY_NET_ORDER_COMMAND;
				
				private static String YKPAYSERVICE_SECURITY_SUB_PAY;
		//接口返回的错误信息
		public String error_code;
		public String error_msg;
		public String error_tip;
		public String machId;
		public String machOrderId;
		/**
		 * Passed as the first argument to every native call in this class.
		 */
		private int device;
		
		//提交预创建订单参数信息
		public String submit_args;
		
		/**
		 * The parameters shadow the machId and machOrderId fields, which this method leaves
		 * unchanged. Returns -999 when no response arrives, otherwise the server's error_code.
		 */
		public int deleteUserNetPreordainOrder(String machId, String machOrderId){
			// The request is plain text joined with a pipe, not JSON. For example, "M1" and "O2"
			// are sent as "M1|O2".
			String request_json = machId + "|" + machOrderId;
			byte[] order = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_DELETE_USER_PAY_ORDER_COMMAND);
			byte[] bEncryptedString = nativeFunction10001(device, request_json, true);
			// The command bytes, the nativeFunction66 result and the encrypted body are passed in
			// this order, the same in every request method here.
			byte[] response = sendSecurityPackageToTransactionServerAndReturnData(order, nativeFunction66(device), bEncryptedString);
			int nReturn;
			if(response == null)
				nReturn = -999;
			else{
				Map<String, String> recJsonMap = JsonUtil.jsonbytes2Map(response);
				// A missing error_code becomes "-6", so the parse below then returns -6. A present
				// but non-numeric value makes Integer.parseInt throw, and this method does not
				// catch it.
				error_code = (recJsonMap.get("error_code") == null)? "-6" : recJsonMap.get("error_code").toString().trim();
				error_msg = (recJsonMap.get("error_msg") == null)?  "" : recJsonMap.get("error_msg").toString().trim();
				error_tip = (recJsonMap.get("error_tip") == null)?  "" : recJsonMap.get("error_tip").toString().trim();
				
				nReturn = Integer.parseInt(error_code);
			}
			return nReturn;
		}
		
		/**
		 * Same request as the overload, but the order id comes from preordainOrderID. On
		 * error_code 0, copies the order, goods and amount fields from the response into this
		 * object.
		 */
		public int queryNetPreordainOrder(){
			
			AppLog.debug("Device_order_id",preordainOrderID);
			String request_json = preordainOrderID;
			byte[] order = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_RELATE_ORDER_TO_USER_COMMAND);
			byte[] bEncryptedString = nativeFunction10001(device, request_json, true);
			byte[] response = sendSecurityPackageToTransactionServerAndReturnData(order, nativeFunction66(device), bEncryptedString);
			int nReturn;
			if(response == null)
				nReturn = -999;
			else {
				Map<String, String> recJsonMap = JsonUtil.jsonbytes2Map(response);
				error_code = (recJsonMap.get("error_code") == null)? "-6" : recJsonMap.get("error_code").toString().trim();
				error_msg = (recJsonMap.get("error_msg") == null)?  "" : recJsonMap.get("error_msg").toString().trim();
				error_tip = (recJsonMap.get("error_tip") == null)?  "" : recJsonMap.get("error_tip").toString().trim();
				
				nReturn = Integer.parseInt(error_code);
				
				// Only success touches the order fields. On any other code they keep their earlier
				// values.
				if(nReturn == 0) {
					// Success means the order already exists, so a new pre-ordained order need not
					// be created.
					bNeedCreateUserNetPreordainOrder = false;
					leshuaPayOrderId = (recJsonMap.get("pay_order_id") == null)? "" : recJsonMap.get("pay_order_id").toString().trim();
					machId = (recJsonMap.get("merchant_uid") == null)? "" : recJsonMap.get("merchant_uid").toString().trim();
					machOrderId = (recJsonMap.get("merchant_order_id") == null)? "" : recJsonMap.get("merchant_order_id").toString().trim();
					
					String strStoreApplicationID = (recJsonMap.get("product_id") == null)? "" : recJsonMap.get("product_id").toString().trim();
					String strGoodsDetail = (recJsonMap.get("product_desc") == null)? "" : recJsonMap.get("product_desc").toString().trim();
					String strGoodsName = (recJsonMap.get("product_name") == null)? "" : recJsonMap.get("product_name").toString().trim();
					
					setStoreApplicationID(strStoreApplicationID);
					setGoodsName(strGoodsName);
					setGoodsDetail(strGoodsDetail);
					
					String strOriginalAmount = (recJsonMap.get("product_amount") == null)? "" : recJsonMap.get("product_amount").toString().trim();
					String strPayAmount = (recJsonMap.get("amount") == null)? "" : recJsonMap.get("amount").toString().trim();
					
					int originalAmount = 0;
					int payAmount = 0;
					// Both amounts are parsed in one try block. If product_amount fails to parse,
					// payAmount is never parsed and both stay 0. If only amount fails,
					// originalAmount keeps its parsed value and payAmount stays 0.
					try{
						originalAmount = Integer.parseInt(strOriginalAmount);
						payAmount = Integer.parseInt(strPayAmount);
					}
					catch (Exception e) {
						
						
					}
					
					setAmount(originalAmount);
					// Amounts are integers in fen. For example, 1000 is passed to formatFenAsYuan
					// for display.
					setAmountString(CommonUtils.formatFenAsYuan(originalAmount));
					// The fee is the difference between the paid amount and the product amount.
					// For example, amount 1006 and product_amount 1000 give 6, and
					// setTransferDeepAmount gets 60. This is negative when amount is smaller, or
					// when only amount failed to parse.
					int _TransferFee = payAmount - originalAmount;
					setTransferAmount(_TransferFee);
					setTransferDeepAmount(_TransferFee * 10);
					setPayAmount(payAmount);
					setPayAmountString(CommonUtils.formatFenAsYuan(payAmount));
				}
			}
			return nReturn;
		}
		
		/**
		 * Same as queryNetPreordainOrder() but with the order id given by the caller. Keep the two
		 * bodies in step when the response fields change.
		 */
		public int queryNetPreordainOrder(String orderId) {
			String request_json = orderId;
			byte[] order = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_RELATE_ORDER_TO_USER_COMMAND);
			byte[] bEncryptedString = nativeFunction10001(device, request_json, true);
			byte[] response = sendSecurityPackageToTransactionServerAndReturnData(order, nativeFunction66(device), bEncryptedString);
			int nReturn;
			if(response == null)
				nReturn = -999;
			else {
				Map<String, String> recJsonMap = JsonUtil.jsonbytes2Map(response);
				error_code = (recJsonMap.get("error_code") == null)? "-6" : recJsonMap.get("error_code").toString().trim();
				error_msg = (recJsonMap.get("error_msg") == null)?  "" : recJsonMap.get("error_msg").toString().trim();
				error_tip = (recJsonMap.get("error_tip") == null)?  "" : recJsonMap.get("error_tip").toString().trim();
				
				nReturn = Integer.parseInt(error_code);
				
				if(nReturn == 0) {
					bNeedCreateUserNetPreordainOrder = false;
					leshuaPayOrderId = (recJsonMap.get("pay_order_id") == null)? "" : recJsonMap.get("pay_order_id").toString().trim();
					machId = (recJsonMap.get("merchant_uid") == null)? "" : recJsonMap.get("merchant_uid").toString().trim();
					machOrderId = (recJsonMap.get("merchant_order_id") == null)? "" : recJsonMap.get("merchant_order_id").toString().trim();
					
					String strStoreApplicationID = (recJsonMap.get("product_id") == null)? "" : recJsonMap.get("product_id").toString().trim();
					String strGoodsDetail = (recJsonMap.get("product_desc") == null)? "" : recJsonMap.get("product_desc").toString().trim();
					String strGoodsName = (recJsonMap.get("product_name") == null)? "" : recJsonMap.get("product_name").toString().trim();
					
					setStoreApplicationID(strStoreApplicationID);
					setGoodsName(strGoodsName);
					setGoodsDetail(strGoodsDetail);
					
					String strOriginalAmount = (recJsonMap.get("product_amount") == null)? "" : recJsonMap.get("product_amount").toString().trim();
					String strPayAmount = (recJsonMap.get("amount") == null)? "" : recJsonMap.get("amount").toString().trim();
					
					int originalAmount = 0;
					int payAmount = 0;
					try{
						originalAmount = Integer.parseInt(strOriginalAmount);
						payAmount = Integer.parseInt(strPayAmount);
					}
					catch (Exception e) {
						
						
					}
					
					setAmount(originalAmount);
					setAmountString(CommonUtils.formatFenAsYuan(originalAmount));
					int _TransferFee = payAmount - originalAmount;
					setTransferAmount(_TransferFee);
					setTransferDeepAmount(_TransferFee * 10);
					setPayAmount(payAmount);
					setPayAmountString(CommonUtils.formatFenAsYuan(payAmount));
				}
			}
			return nReturn;
		}
		
		public String leshuaPayOrderId;
		private String preordainOrderID;
		public int nLeShuaDeviceVersion;
		public String strQueryTenpayNetOrderID;
		private String check_code_submit_id;
		private String tenpay_inspect_transaction_id;
		public String strLocalDeviceInfo;
		public String addCardStrCardNO;
		public boolean bNeedCreateUserNetPreordainOrder;
		public String strAddCardSessionKey;
		public String strTenpayNetOrderPayBankEnryptInfo;
		
		/**
		 * Queries by strQueryTenpayNetOrderID through the self-merchant server rather than the
		 * transaction server. Unlike the pre-ordained query, it leaves
		 * bNeedCreateUserNetPreordainOrder, machId and the transfer amounts untouched.
		 */
		public int queryTenpayNetOrder() {
			String request_json = strQueryTenpayNetOrderID;
			byte[] order = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YK_SELF_MERCHANT_SECURITY_SUB_QUERY_TENPAY_NET_ORDER_COMMAND);
			byte[] bEncryptedString = nativeFunction10001(device, request_json, true);
			byte[] response = sendSecurityPackageSelfMerchantServerAndReturnData(order, nativeFunction66(device), bEncryptedString);
			int nReturn;
			if(response == null)
				nReturn = -999;
			else {
				Map<String, String> recJsonMap = JsonUtil.jsonbytes2Map(response);
				error_code = (recJsonMap.get("error_code") == null)? "-6" : recJsonMap.get("error_code").toString().trim();
				error_msg = (recJsonMap.get("error_msg") == null)?  "" : recJsonMap.get("error_msg").toString().trim();
				error_tip = (recJsonMap.get("error_tip") == null)?  "" : recJsonMap.get("error_tip").toString().trim();
				
				nReturn = Integer.parseInt(error_code);
				
				if(nReturn == 0) {
					leshuaPayOrderId = (recJsonMap.get("pay_order_id") == null)? "" : recJsonMap.get("pay_order_id").toString().trim();
					String strMachOrderId;
					if(recJsonMap.get("merchant_order_id") == null)
						strMachOrderId = "";
					else
						strMachOrderId = recJsonMap.get("merchant_order_id").toString().trim();
					String strOriginalAmount = (recJsonMap.get("product_amount") == null)? "" : recJsonMap.get("product_amount").toString().trim();
					String strPayAmount = (recJsonMap.get("amount") == null)? "" : recJsonMap.get("amount").toString().trim();
					String strGoodsName = (recJsonMap.get("product_name") == null)? "" : recJsonMap.get("product_name").toString().trim();
					String strGoodsDetail = (recJsonMap.get("product_desc") == null)? "" : recJsonMap.get("product_desc").toString().trim();
					
					// The goods fields and merchant order id are set before the amounts are
					// parsed. If an amount parse throws below, these fields are already updated.
					setGoodsName(strGoodsName);
					setGoodsDetail(strGoodsDetail);
					setMachOrderID(strMachOrderId);
					machOrderId = strMachOrderId;
					
					// Not wrapped in try, unlike the pre-ordained query. A missing product_amount
					// or amount becomes "", and Integer.parseInt then throws NumberFormatException
					// to the caller.
					int originalAmount = Integer.parseInt(strOriginalAmount);
					setAmount(originalAmount);
					setAmountString(CommonUtils.formatFenAsYuan(originalAmount));
					int payAmount = Integer.parseInt(strPayAmount);
					setPayAmount(payAmount);
					setPayAmountString(CommonUtils.formatFenAsYuan(payAmount));
					// The store application user id is set to the merchant order id from the
					// response.
					setStoreApplicationUserID(strMachOrderId);
				}
			}
			return nReturn;
		}
		
		/**
		 * Same as queryTenpayNetOrder() but with the order id given by the caller.
		 */
		public int queryTenpayNetOrder(String orderId) {
			String request_json = orderId;
			byte[] order = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YK_SELF_MERCHANT_SECURITY_SUB_QUERY_TENPAY_NET_ORDER_COMMAND);
			byte[] bEncryptedString = nativeFunction10001(device, request_json, true);
			byte[] response = sendSecurityPackageSelfMerchantServerAndReturnData(order, nativeFunction66(device), bEncryptedString);
			int nReturn;
			if(response == null)
				nReturn = -999;
			else {
				Map<String, String> recJsonMap = JsonUtil.jsonbytes2Map(response);
				error_code = (recJsonMap.get("error_code") == null)? "-6" : recJsonMap.get("error_code").toString().trim();
				error_msg = (recJsonMap.get("error_msg") == null)?  "" : recJsonMap.get("error_msg").toString().trim();
				error_tip = (recJsonMap.get("error_tip") == null)?  "" : recJsonMap.get("error_tip").toString().trim();
				
				nReturn = Integer.parseInt(error_code);
				
				if(nReturn == 0) {
					leshuaPayOrderId = (recJsonMap.get("pay_order_id") == null)? "" : recJsonMap.get("pay_order_id").toString().trim();
					String strMachOrderId;
					if(recJsonMap.get("merchant_order_id") == null)
						strMachOrderId = "";
					else
						strMachOrderId = recJsonMap.get("merchant_order_id").toString().trim();
					String strOriginalAmount = (recJsonMap.get("product_amount") == null)? "" : recJsonMap.get("product_amount").toString().trim();
					String strPayAmount = (recJsonMap.get("amount") == null)? "" : recJsonMap.get("amount").toString().trim();
					String strGoodsName = (recJsonMap.get("product_name") == null)? "" : recJsonMap.get("product_name").toString().trim();
					String strGoodsDetail = (recJsonMap.get("product_desc") == null)? "" : recJsonMap.get("product_desc").toString().trim();
					
					setGoodsName(strGoodsName);
					setGoodsDetail(strGoodsDetail);
					setMachOrderID(strMachOrderId);
					machOrderId = strMachOrderId;
					
					int originalAmount = Integer.parseInt(strOriginalAmount);
					setAmount(originalAmount);
					setAmountString(CommonUtils.formatFenAsYuan(originalAmount));
					int payAmount = Integer.parseInt(strPayAmount);
					setPayAmount(payAmount);
					setPayAmountString(CommonUtils.formatFenAsYuan(payAmount));
					setStoreApplicationUserID(strMachOrderId);
				}
			}
			return nReturn;
		}
		
		/**
		 * Sends pay_type 2 for leshuaPayOrderId. One of the query methods must have succeeded
		 * first, because the order id and pay amount come from fields that they set.
		 */
		public int payByIVR() {
			String strTermId = PhoneUtil.getTerminalId(PosApplication.getAppContext());
			String strTermMobile = PhoneUtil.getTerminalMobile(PosApplication.getAppContext());
			String strClientIp = NetworkUtil.getLocalIpAddress();
			int nReturn;
			try {
				// The local pay type and the pay_type sent in the request must match.
				setPayType(2);
				JSONObject requestJson = new JSONObject();
				// pay_type is sent as a string, while amount and app_version are sent as numbers.
				requestJson.put("pay_type", String.valueOf(2));
				requestJson.put("bpay_passwd", "");
				requestJson.put("order_id", leshuaPayOrderId);
				requestJson.put("amount", getPayAmount());
				requestJson.put("term_id", strTermId);
				requestJson.put("term_mobile", strTermMobile);
				requestJson.put("term_info", strLocalDeviceInfo);
				requestJson.put("app_client_ip", strClientIp);
				requestJson.put("longitude", LeshuaLocationManager.getXString());
				requestJson.put("latitude", LeshuaLocationManager.getYString());
				requestJson.put("app_version", 3036005);
				requestJson.put("is_deposit", "0");
				
				JSONObject payParams = new JSONObject();
				payParams.put("card_id", getCardRealNo());
				payParams.put("card_holder", getCardName());
				payParams.put("card_mobile", getCardMobile());
				payParams.put("card_identity", getCardIdentity());
				payParams.put("call_back_url", UrlConfig.PAY_CALLBACK_URL);
				requestJson.put("pay_params", payParams);
				
				String request_json = requestJson.toString();
				byte[] order = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_PAY);
				byte[] bEncryptedString = nativeFunction10001(device, request_json, true);
				// The pay methods send to the cashier server, not the transaction server used by
				// the queries.
				byte[] response = sendSecurityPackageToCashierServerAndReturnData(order, nativeFunction66(device), bEncryptedString);
				if(response == null)
					nReturn = -999;
				else {
					Map<String, String> recJsonMap = JsonUtil.jsonbytes2Map(response, "payByIVR");
					error_code = (recJsonMap.get("error_code") == null)? "-6" : recJsonMap.get("error_code").toString().trim();
					error_msg = (recJsonMap.get("error_msg") == null)?  "" : recJsonMap.get("error_msg").toString().trim();
					error_tip = (recJsonMap.get("error_tip") == null)?  "" : recJsonMap.get("error_tip").toString().trim();
					
					nReturn = Integer.parseInt(error_code);
				}
			} catch (Exception e) {
				e.printStackTrace();
				nReturn = -999;
			}
			return nReturn;
		}
		
		/**
		 * Sends pay_type 8 with full card details and the bank encrypt info. On 0 or -150, keeps
		 * check_code_submit_id for the following step.
		 */
		public int payForTenpayNetOrder() {
			String strTermId = PhoneUtil.getTerminalId(PosApplication.getAppContext());
			String strTermMobile = PhoneUtil.getTerminalMobile(PosApplication.getAppContext());
			String strClientIp = NetworkUtil.getLocalIpAddress();
			int nReturn;
			try {
				setPayType(8);
				JSONObject requestJson = new JSONObject();
				requestJson.put("pay_type", String.valueOf(8));
				requestJson.put("bpay_passwd", "");
				requestJson.put("order_id", leshuaPayOrderId);
				requestJson.put("amount", getPayAmount());
				requestJson.put("term_id", strTermId);
				requestJson.put("term_mobile", strTermMobile);
				requestJson.put("term_info", strLocalDeviceInfo);
				requestJson.put("app_client_ip", strClientIp);
				requestJson.put("longitude", LeshuaLocationManager.getXString());
				requestJson.put("latitude", LeshuaLocationManager.getYString());
				requestJson.put("app_version", 3036005);
				requestJson.put("is_deposit", "0");
				
				JSONObject payParams = new JSONObject();
				// card number typed in by the user
				if(PaymentState.cardEntryMode == 2) {
					payParams.put("card_id", addCardStrCardNO);
					payParams.put("is_user_entry_card_id", "1");
				} else {
					payParams.put("card_id", getCardRealNo());
				}
				payParams.put("card_holder", getCardName());
				payParams.put("card_bank", getCardBank());
				payParams.put("card_identity", getCardIdentity());
				payParams.put("card_mobile", getCardMobile());
				payParams.put("card_type", String.valueOf(getCardType()));
				payParams.put("bank_name", getCardBankName());
				payParams.put("bank_encrypt", strTenpayNetOrderPayBankEnryptInfo);
				payParams.put("enable_quick_pay_flag", "1");
				payParams.put("call_back_url", UrlConfig.PAY_CALLBACK_URL);
				requestJson.put("pay_params", payParams);
				
				String request_json = requestJson.toString();
				byte[] order = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_PAY);
				byte[] bEncryptedString = nativeFunction10001(device, request_json, true);
				byte[] response = sendSecurityPackageToCashierServerAndReturnData(order, nativeFunction66(device), bEncryptedString);
				if(response == null)
					nReturn = -999;
				else {
					Map<String, String> recJsonMap = JsonUtil.jsonbytes2Map(response, "payForTenpayNetOrder");
					error_code = (recJsonMap.get("error_code") == null)? "-6" : recJsonMap.get("error_code").toString().trim();
					error_msg = (recJsonMap.get("error_msg") == null)?  "" : recJsonMap.get("error_msg").toString().trim();
					error_tip = (recJsonMap.get("error_tip") == null)?  "" : recJsonMap.get("error_tip").toString().trim();
					
					nReturn = Integer.parseInt(error_code);
					
					// On any other non-zero code, check_code_submit_id keeps its value from an
					// earlier call.
					if(nReturn == 0) {
						check_code_submit_id = (recJsonMap.get("check_code_submit_id") == null)? "" : recJsonMap.get("check_code_submit_id").toString().trim();
					} else if(nReturn == -150) {
						check_code_submit_id = (recJsonMap.get("check_code_submit_id") == null)? "" : recJsonMap.get("check_code_submit_id").toString().trim();
						// A -150 response also replaces the stored card mobile with the value the
						// server returned. It is set to "" when the field is absent.
						setCardMobile((recJsonMap.get("card_mobile") == null)? "" : recJsonMap.get("card_mobile").toString().trim());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				nReturn = -999;
			}
			return nReturn;
		}
		
		/**
		 * Like payForTenpayNetOrder, but also sends CVN2, valid date, device version and the
		 * points flag. On 0 or -150, keeps the ids needed for the following step.
		 */
		public int payForFastPayment() {
			String strTermId = PhoneUtil.getTerminalId(PosApplication.getAppContext());
			String strTermMobile = PhoneUtil.getTerminalMobile(PosApplication.getAppContext());
			String strClientIp = NetworkUtil.getLocalIpAddress();
			int nReturn;
			try {
				setPayType(8);
				JSONObject requestJson = new JSONObject();
				requestJson.put("pay_type", String.valueOf(8));
				requestJson.put("bpay_passwd", "");
				requestJson.put("order_id", leshuaPayOrderId);
				requestJson.put("amount", getPayAmount());
				requestJson.put("term_id", strTermId);
				requestJson.put("term_mobile", strTermMobile);
				requestJson.put("term_info", strLocalDeviceInfo);
				requestJson.put("app_client_ip", strClientIp);
				requestJson.put("longitude", LeshuaLocationManager.getXString());
				requestJson.put("latitude", LeshuaLocationManager.getYString());
				requestJson.put("app_version", 3036005);
				requestJson.put("is_deposit", "0");
				
				JSONObject payParams = new JSONObject();
				// card number typed in by the user
				if(PaymentState.cardEntryMode == 2) {
					payParams.put("card_id", addCardStrCardNO);
					payParams.put("is_user_entry_card_id", "1");
				} else {
					payParams.put("card_id", getCardRealNo());
				}
				payParams.put("card_holder", getCardName());
				payParams.put("card_bank", getCardBank());
				payParams.put("card_identity", getCardIdentity());
				payParams.put("card_mobile", getCardMobile());
				payParams.put("card_type", String.valueOf(getCardType()));
				payParams.put("bank_name", getCardBankName());
				payParams.put("cvn2", getCardCVV());
				payParams.put("valid_date", getCardValidDate());
				payParams.put("bank_encrypt", strTenpayNetOrderPayBankEnryptInfo);
				payParams.put("enable_quick_pay_flag", "1");
				// Sent as a decimal string. For example, nLeShuaDeviceVersion 3 is sent as "3".
				payParams.put("device_version", "" + nLeShuaDeviceVersion);
				payParams.put("call_back_url", UrlConfig.PAY_CALLBACK_URL);
				payParams.put("is_use_points", StaticFlag.isUsePoints() ? "1" : "0");
				requestJson.put("pay_params", payParams);
				
				String request_json = requestJson.toString();
				byte[] order = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_PAY);
				byte[] bEncryptedString = nativeFunction10001(device, request_json, true);
				byte[] response = sendSecurityPackageToCashierServerAndReturnData(order, nativeFunction66(device), bEncryptedString);
				if(response == null)
					nReturn = -999;
				else {
					Map<String, String> recJsonMap = JsonUtil.jsonbytes2Map(response, "dofastPayment");
					error_code = (recJsonMap.get("error_code") == null)? "-6" : recJsonMap.get("error_code").toString().trim();
					error_msg = (recJsonMap.get("error_msg") == null)?  "" : recJsonMap.get("error_msg").toString().trim();
					error_tip = (recJsonMap.get("error_tip") == null)?  "" : recJsonMap.get("error_tip").toString().trim();
					
					nReturn = Integer.parseInt(error_code);
					// Cleared on every parsed response, so submit_args from an earlier -150 never
					// survives a later call. Only a -150 response sets it again.
					submit_args = "";
					
					if(nReturn == 0) {
						check_code_submit_id = (recJsonMap.get("check_code_submit_id") == null)? "" : recJsonMap.get("check_code_submit_id").toString().trim();
						// On success, the transaction id and session key are kept for the
						// following step. On -150 they keep their earlier values.
						tenpay_inspect_transaction_id = (recJsonMap.get("transaction_id") == null)? "" : recJsonMap.get("transaction_id").toString().trim();
						strAddCardSessionKey = (recJsonMap.get("session_key") == null)? "" : recJsonMap.get("session_key").toString().trim();
					} else if(nReturn == -150) {
						check_code_submit_id = (recJsonMap.get("check_code_submit_id") == null)? "" : recJsonMap.get("check_code_submit_id").toString().trim();
						submit_args = (recJsonMap.get("submit_args") == null)? "" : recJsonMap.get("submit_args").toString().trim();
						setCardMobile((recJsonMap.get("card_mobile") == null)? "" : recJsonMap.get("card_mobile").toString().trim());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				nReturn = -999;
			}
			return nReturn;
		}

	}
