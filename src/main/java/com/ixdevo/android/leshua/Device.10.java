package com.ixdevo.android.leshua;
import android.os.Handler;
import android.util.Log;

import com.jalvotor.android.openpos.CardBinParser;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.phone.CardReader;
import com.jalvotor.android.phone.JsonUtil;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.phone.XmlUtil;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.reconstruct.util.NetworkUtil;
import com.jalvotor.android.reconstruct.util.PhoneUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Holds the state of one payment session. Request methods read the public fields as input, write
 * results back into them, and return the server's error_code as an int, or -999 when there is no
 * reply.
 */
public class Device implements Serializable{
	
	private static String TRANSACTIONSERVER_SECURITY_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_CREATE_TRANSFER_ORDER_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_QUERY_TENPAY_SHARE_LOGIN_COMMAND;
	private static String YKPAYSERVICE_REPORT_CRASH_COMMAND;
	private static String YKPAYSERVICE_QUERY_USER_PUSH_INFO_COMMAND;
	private static String YKPAYSERVICE_STORINGSERVER_QUERYBANK_COMMAND;
	private static String YKPAYSERVICE_QUERY_CREDIT_HISTORY_ACCOUNT_COMMAND;
	private static String YKPAYSERVICE_ACTIVATE_USER_BY_GUAGUA_COMMAND;
	private static String YKPAYSERVICE_ACTIVATE_USER_BY_DEVICE_ID_COMMAND;
	
	
	/**手机POS商店创建订单*/
	private static String YKPAYSERVICE_SECURITY_SUB_CREATEMOBILEORDER_COMMAND;
	/*发起支付*/
	private static String YKPAYSERVICE_SECURITY_SUB_PAY;
	
	
	/**
	 * Static, so every Device instance drives the same reader.
	 */
	private static CardReader cardReader;
	public String openpos_token_id;
	public MainWindowContainer mainWindowContainer;
	public String addCardStrCardNO;
	private int device;
	public Map<String,List<String>> provinces_citys;
	public int nPayWay; 
	public String strCheckCode;
	public int cardType;
	public String card_bank_code;
	public List<Map<String,String>> queryUserPushRecordResult;
	public String leshuaPayOrderId;
	public String machOrderId; 
	/**
	 * error_code, error_msg and error_tip are overwritten by every request that gets a reply. Read
	 * them right after the call whose result you need. A reply with no error_code is recorded as
	 * "-6".
	 */
	public String error_code;
	public String error_msg;
	public String error_tip;
	public boolean userLogined;
	public String userName;
	public String guaGuaCode;
	public String guaGuaMobile;
	public String guaGuaCheckCode;
	public String guaGuaDeviceId;
	// 设备附加信息，作为 term_info 上送
	public String strLocalDeviceInfo;
	
	
	/**
	 * 获取省市信息
	 */
	public int getProvinceCity(){
		provinces_citys = XmlUtil.getRiversFromXml(mainWindowContainer, "city.xml");
		return 0;
	}
	
	
	
	
	/**
	 * 发起支付
	 * 
	 * @return
	 */
	public int payByTft() {
		
		// Stays -999 unless a reply with a numeric error_code is parsed.
		int error = -999;
		
		String device_id = PhoneUtil.getDeviceId2(PosApplication.getInstance()); 
		String phoneNumber = PhoneUtil.getPhoneNumber(PosApplication.getInstance());
		String app_client_ip = NetworkUtil.getLocalIpAddress();
		
		try {
			
			// 卡支付
			setPayType(7);
			JSONObject json = new JSONObject();
			// pay_type must match the value passed to setPayType just above.
			json.put("pay_type", String.valueOf(7));
			json.put("order_id", leshuaPayOrderId );
			// The amount comes from the pay amount stored by a create-order call, in fen, so one
			// of those must run first.
			json.put("amount", String.valueOf(getPayAmount()));
			
			
			json.put("term_id", device_id);
			json.put("term_mobile", phoneNumber);
			json.put("term_info", strLocalDeviceInfo);
			json.put("app_client_ip", app_client_ip);
			
			json.put("longitude", LeshuaLocationManager.getXString());
			json.put("latitude", LeshuaLocationManager.getYString());
			json.put("app_version", 3036005);
			
			
			json.put("is_deposit", "0");
			
			
			/* 支付参数  */
			JSONObject json2 = new JSONObject();
			json2.put("card_id", addCardStrCardNO);
			json2.put("card_holder", getCardName());
			json2.put("card_identity", getCardIdentity());
			json2.put("card_mobile", getCardMobile());
			json2.put("cvn2", getCardCVV());
			json2.put("valid_date", getCardValidDate());
			json2.put("check_code", strCheckCode);
			json2.put("call_back_url", UrlConfig.paycallbackUrl);
			json.put("pay_params", json2);
			
			String data = json.toString();

			
			// Secured requests pair the top-level command with a sub-command, and send the encoded
			// body with nativeFunction66(device). Plain requests use nativeFunction10010 and
			// nativeFunction10011 instead.
			byte[] command=nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_PAY);
			byte[] dataByte=nativeFunction10001(device, data, true);
			
			// Unlike the other secured calls, this one goes to the cashier server.
			byte[] returnData =  sendSecurityPackageToCashierServerAndReturnData( command, nativeFunction66(device),dataByte);
			if(returnData == null) {
				return -999;
			} else {
				
				Map<String,String> maps = JsonUtil.jsonbytes2Map(returnData,"payByTft");
				
				// Each field is filled before parseInt runs, so a non-numeric error_code is still
				// stored when the parse throws.
				error_code = maps.get("error_code") == null ? "-6" : maps.get("error_code").toString().trim();
				error_msg = maps.get("error_msg") == null ? "" : maps.get("error_msg").toString().trim();
				error_tip = maps.get("error_tip") == null ? "" : maps.get("error_tip").toString().trim();
				// A non-numeric error_code throws NumberFormatException here; the catch below then
				// returns -999.
				error = Integer.parseInt(error_code);
				
			}
			
		
		} catch (Exception e) {
			// Any exception while building or parsing leaves error at -999. A request may already
			// have been sent by then.
			e.printStackTrace();
		}
		
		
		return error;
	}
		
	/**
	 * 错误上报
	 * @param msg 上报内容
	 */
	public int sendCrashReport(String msg) {
		int error = -999;
		
		String uuid = PhoneUtil.getDeviceUuid(PosApplication.getInstance());
		
		byte[] command=nativeFunction10010(device, YKPAYSERVICE_REPORT_CRASH_COMMAND);
		// The body is pipe-delimited: "2|uuid|msg". A '|' inside msg adds fields, and a null uuid
		// is sent as the text "null".
		byte[] data=nativeFunction10011(device, "2|" +uuid + "|" + msg);
		
		
		LogUtil.dLong("Device/sendCrashReport/command="+command+",data=" + data);
		
		byte[] returnData = sendCommandPackageToTransactionServerAndReturnData(command, data);
		
		LogUtil.dLong("Device/sendCrashReport/recvData=" + returnData);
		
		if (returnData == null) {
			return -999;
		} else {
			Map<String,String> maps = JsonUtil.jsonbytes2Map(returnData);
			error_code = maps.get("error_code") == null ? "-6" : maps.get("error_code").toString().trim();
			error_msg = maps.get("error_msg") == null ? "" : maps.get("error_msg").toString().trim();
			error_tip = maps.get("error_tip") == null ? "" : maps.get("error_tip").toString().trim();
			Log.d("sendCrashReport","sendCrashReport/error_code="+error_code);
			// No try block here, so a non-numeric error_code throws out of the method.
			error = Integer.parseInt(error_code);
		}
		
		
		return error;
	}
	
	
	/**获取卡类型和卡的银行**/
	public int getCardBankAndType(){
		
		int error = 0;
		
		// On success, element 0 is the card type as a number and element 2 is the bank code.
		String[] bankInfo = CardBinParser.parseCardBin(getCardBankAndTypeID());
		if (null == bankInfo) {
			// 解析失败
			cardType = -1;
			card_bank_code = "";
			// On a parse failure the card type is -1, the bank code is empty and -523 is returned,
			// so callers never read stale values.
			error = -523;
		}else{
		    cardType = Integer.parseInt(bankInfo[0]);
		    card_bank_code = bankInfo[2];
		}
		return error;
	}
	
	
	/*设置噪声阈值 */
	public void setNoiseThresholdValue(short value){
		nativeFunction169(device, value);
	}
	
	
	/**
	 * 查询用户推送记录
	 * @return
	 */
	public int queryUserPushInfo() {
		int error = -999;
		byte[] command=nativeFunction10010(device, YKPAYSERVICE_QUERY_USER_PUSH_INFO_COMMAND);
		// Pipe-delimited body: user name, then "2".
		byte[] data=nativeFunction10011(device, userName  + "|2");
		
		byte[] returnData =  sendCommandPackageToTransactionServerAndReturnData(command, data);
		
		if(returnData == null) {
			return -999;
		} else {
			Map<String,String> maps = JsonUtil.jsonbytes2Map(returnData);
			
			error_code = maps.get("error_code") == null ? "-6" : maps.get("error_code").toString().trim();
			error_msg = maps.get("error_msg") == null ? "" : maps.get("error_msg").toString().trim();
			error_tip = maps.get("error_tip") == null ? "" : maps.get("error_tip").toString().trim();
			error = Integer.parseInt(error_code);
			if (error == 0) {
				// The list is set only on success and is null otherwise, so check it for null
				// before use.
				queryUserPushRecordResult = JsonUtil.jsonbytes2Listmap(returnData, "push_info");
			} else {
				queryUserPushRecordResult = null;
			}
		}
		
		return error;
	}
	
	public int queryTenpayShareLogin() {
		int error = -999;
		
		byte[] command=nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_QUERY_TENPAY_SHARE_LOGIN_COMMAND);
		byte[] data=nativeFunction10001(device, openpos_token_id, true);
		
		// The token id is sent as the encoded body, with no other fields.
		byte[] returnData =  sendSecurityPackageToTransactionServerAndReturnData(command, nativeFunction66(device),data);
		
		if(returnData == null) {
			return -999;
		} else {
			Map<String,String> maps = JsonUtil.jsonbytes2Map(returnData);
			
			error_code = maps.get("error_code") == null ? "-6" : maps.get("error_code").toString().trim();
			error_msg = maps.get("error_msg") == null ? "" : maps.get("error_msg").toString().trim();
			error_tip = maps.get("error_tip") == null ? "" : maps.get("error_tip").toString().trim();
			error = Integer.parseInt(error_code);
			if (error == 0) {
				String user_id = maps.get("user_id") == null ? "" : maps.get("user_id").toString().trim();
				// A success reply without a user_id is reported as -999, and the login state is
				// left unchanged.
				if (user_id == null || user_id.equals("")) {
					error = -999;
				} else {
					
					setGoodsDetail(user_id);
					userName = user_id;
					setUserName(user_id);
					userLogined = true;
					// The activated flag is persisted only after the user name and logged-in flag
					// are set.
					UserInfoPreferences.putBoolean2("is_gua_gua_activiated", true, mainWindowContainer);
				}
			} else {
				// Any non-zero code logs the user out locally.
				setUserName("");
				userName = "";
				userLogined = false;
			}
		}
		return error;
	}
	
	
	public int ActivateUserByGuaGua() {
		int error = -999;
		
		byte[] command=nativeFunction10010(device, YKPAYSERVICE_ACTIVATE_USER_BY_GUAGUA_COMMAND);
		// Pipe-delimited body: user name, then the code.
		byte[] data=nativeFunction10011(device, userName  + "|" +guaGuaCode);
		
		byte[] returnData =  sendCommandPackageToTransactionServerAndReturnData(command, data);
		
		if(returnData == null) {
			return -999;
		} else {
			Map<String,String> maps = JsonUtil.jsonbytes2Map(returnData);
			
			error_code = maps.get("error_code") == null ? "-6" : maps.get("error_code").toString().trim();
			error_msg = maps.get("error_msg") == null ? "" : maps.get("error_msg").toString().trim();
			error_tip = maps.get("error_tip") == null ? "" : maps.get("error_tip").toString().trim();
			error = Integer.parseInt(error_code);
			
		}
		
		
		return error;
	}
	
	public int ActivateUserByDeviceID() {
		int error = -999;
		
		byte[] command=nativeFunction10010(device, YKPAYSERVICE_ACTIVATE_USER_BY_DEVICE_ID_COMMAND);
		// Field order matters: user name, mobile, check code, device id.
		byte[] data=nativeFunction10011(device, userName  + "|" +guaGuaMobile + "|" + guaGuaCheckCode + "|" + guaGuaDeviceId);
		
		byte[] returnData =  sendCommandPackageToTransactionServerAndReturnData(command, data);
		
		if(returnData == null) {
			return -999;
		} else {
			Map<String,String> maps = JsonUtil.jsonbytes2Map(returnData);
			
			error_code = maps.get("error_code") == null ? "-6" : maps.get("error_code").toString().trim();
			error_msg = maps.get("error_msg") == null ? "" : maps.get("error_msg").toString().trim();
			error_tip = maps.get("error_tip") == null ? "" : maps.get("error_tip").toString().trim();
			error = Integer.parseInt(error_code);
			
		}
		return error;
	}
	
	
	/**开启一次刷卡读取*/
	public void startReadOneCardID(Handler handler,int isMagCard, int isCapturePicture, int t45, int nAmount  ) {
		cardReader.startReadOneCardID(this,handler, isMagCard,
				isCapturePicture, t45, nAmount);
		
	}
	/**关闭刷卡读取 */
	public void stopReadOneCardID(){
		cardReader.stopReadOneCardID();
	}
	
	
	/**设置用户session key*/
	public void SetUserSessionKey(String text){
		nativeFunction44(device,text);
	}
	
	/*设置读卡器版本*/
	public void setLeShuaDeviceVerion(int id){
		nativeFunction16(device,id);
	}
	
	/*提供cardID和CardData*/
	public void setLeShuaDevice2CardData(String cardID,String cardData){
		nativeFunction28(device,cardID,cardData);
	}
	
		public List<Map<String,String>> strCreditCardRepaymentUserHistory;
		
		/* 查询信用卡用户还款历史账户 */
		public int getUserCreditCardRepaymentHistory() {
			int error = -999;
			
			byte[] command=nativeFunction10010(device, YKPAYSERVICE_QUERY_CREDIT_HISTORY_ACCOUNT_COMMAND);
			byte[] data=nativeFunction10011(device, userName);
			/*发送的数据*/
			byte[] returnData =  sendCommandPackageToTransactionServerAndReturnData(command, data);
			
			if(returnData == null) {
				return -999;
			} else {
				Map<String,String> maps = JsonUtil.jsonbytes2Map(returnData,"usercreditpaymenthistory");
				
				error_code = maps.get("error_code") == null ? "-6" : maps.get("error_code").toString().trim();
				error_msg = maps.get("error_msg") == null ? "" : maps.get("error_msg").toString().trim();
				error_tip = maps.get("error_tip") == null ? "" : maps.get("error_tip").toString().trim();
				error = Integer.parseInt(error_code);
				
				/* 历史账单  */
				if (error == 0) {
					// Set only on success; null after any non-zero code.
					strCreditCardRepaymentUserHistory = JsonUtil.jsonbytes2Listmap(returnData,"query_result");
				
				} else {
					strCreditCardRepaymentUserHistory = null;
				}
			}
			
			return error;
			
		}

		/*
		 * 信用卡还款下单
		 */

		public String strCrditCardRepaymentCreateOrderCardNo;// 信用卡账号
		public String strCrditCardRepaymentCreateOrderCardName;// 信用卡持卡人姓名
		/**
		 * Amounts are in fen: 12345 fen is 123.45 yuan.
		 */
		public int nCrditCardRepaymentCreateOrderAmout;// 还款金额（单位：分）
		public String strCreditCardRepaymentBankCode;// 信用卡银行id
		public String strCreditCardRepaymentBankName;// 信用卡银行名称

		
		
		
		public int createCreditCardRepaymentOrder() {
			
			int error = -999;
			
			try {
				JSONObject json = new JSONObject();
				// type, pay_way and amount describe the order; to_info describes the destination
				// card.
				json.put("type", getStoreApplicationID());
				json.put("pay_way", String.valueOf(nPayWay));
				json.put("amount", String.valueOf(nCrditCardRepaymentCreateOrderAmout));

				JSONObject json1 = new JSONObject();
				json1.put("card_id", strCrditCardRepaymentCreateOrderCardNo);
				json1.put("bv", strCreditCardRepaymentBankCode);
				json1.put("bn", strCreditCardRepaymentBankName);
				json1.put("card_holder", strCrditCardRepaymentCreateOrderCardName);

				json.put("to_info", json1);
				
				String data = json.toString();
				//发送的数据
				
				byte[] command=nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_CREATE_TRANSFER_ORDER_COMMAND);
				byte[] dataByte = nativeFunction10001(device, data, true);
				
				byte[] returnData =  sendSecurityPackageToTransactionServerAndReturnData( command, nativeFunction66(device),dataByte);
				
				if(returnData == null) {
					return -999;
				} else {
					Map<String,String> maps = JsonUtil.jsonbytes2Map(returnData);
					
					error_code = maps.get("error_code") == null ? "-6" : maps.get("error_code").toString().trim();
					error_msg = maps.get("error_msg") == null ? "" : maps.get("error_msg").toString().trim();
					error_tip = maps.get("error_tip") == null ? "" : maps.get("error_tip").toString().trim();
					error = Integer.parseInt(error_code);
					
					if (error == 0) {
						// The order id, goods and merchant id are stored before the amounts are
						// parsed. If either amount is missing, it becomes "" and parseInt throws;
						// the method then returns -999 but keeps these values.
						leshuaPayOrderId = maps.get("pay_order_id") == null ? "" : maps.get("pay_order_id").toString().trim();
						String strMachOrderId = maps.get("merchant_order_id") == null ? "" : maps.get("merchant_order_id").toString().trim();
						String strAmount = maps.get("product_amount") == null ? "" : maps.get("product_amount").toString().trim();
						String strPayAmount = maps.get("amount") == null ? "" : maps.get("amount").toString().trim();
						
						
						String pname = maps.get("product_name") == null ? "" : maps.get("product_name").toString().trim();
						String pdsec = maps.get("product_desc") == null ? "" : maps.get("product_desc").toString().trim();
						
						
						
						setGoodsName(pname);
						setGoodsDetail(pdsec);
						
						setMachOrderID(strMachOrderId);
						machOrderId = strMachOrderId;
						
						// product_amount and amount are both fen. Each is stored as an int and as
						// a yuan string.
						int amt = Integer.parseInt(strAmount);
						setAmount(amt);
						setAmountString(CommonUtils.formatFenAsYuan(amt));
						
						int payamt = Integer.parseInt(strPayAmount);
						setPayAmount(payamt);
						setPayAmountString(CommonUtils.formatFenAsYuan(payamt));
						
				
					}
				}
				
			} catch (  Exception e) {
				// Also reached on a bad amount in a success reply, after the order fields above
				// were already set.
				error = -999;
			}
			
			return error;
		}
		
		
		/* 卡转账下单 */
			
			public String strCardTransCardId;
			public String strCardTransBankBn;
			public String strCardTransBankBv;
			public String strCardTransBankCv;
			public String strCardTransBankBrv;
			public String strCardTransBankPv;
			public String strCardTransCardHolder;
			public String strCardTransCardMobile;
			/**
			 * Amount in fen, sent as a decimal string.
			 */
			public int nCardTransCreateOrderAmout;// 转出金额（单位：分）
			
				
			public int createCardTransOrder() {
				
				int error = -999;
				
				try {
					JSONObject json = new JSONObject();
					json.put("type", getStoreApplicationID());
					json.put("pay_way", String.valueOf(nPayWay));
					json.put("amount", String.valueOf(nCardTransCreateOrderAmout));

					JSONObject json1 = new JSONObject();
					json1.put("card_id", strCardTransCardId);
					json1.put("bv", strCardTransBankBv);
					json1.put("pv", strCardTransBankPv);
					json1.put("cv", strCardTransBankCv);
					json1.put("brv", strCardTransBankBrv);
					json1.put("bn", strCardTransBankBn);
					json1.put("mobile", strCardTransCardMobile);
					json1.put("card_holder", strCardTransCardHolder);

					json.put("to_info", json1);
					
					String data = json.toString();
					//发送的数据
					
					byte[] command=nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_CREATE_TRANSFER_ORDER_COMMAND);
					byte[] dataByte=nativeFunction10001(device, data, true);
					
					byte[] returnData =  sendSecurityPackageToTransactionServerAndReturnData( command, nativeFunction66(device),dataByte);
					
					if(returnData == null) {
						return -999;
					} else {
						Map<String,String> maps = JsonUtil.jsonbytes2Map(returnData);
						
						error_code = maps.get("error_code") == null ? "-6" : maps.get("error_code").toString().trim();
						error_msg = maps.get("error_msg") == null ? "" : maps.get("error_msg").toString().trim();
						error_tip = maps.get("error_tip") == null ? "" : maps.get("error_tip").toString().trim();
						error = Integer.parseInt(error_code);
						
						if (error == 0) {
							// Same partial-update order as the repayment order: ids and goods
							// first, then amounts. A bad amount returns -999 with those fields
							// already changed.
							leshuaPayOrderId = maps.get("pay_order_id") == null ? "" : maps.get("pay_order_id").toString().trim();
							String strMachOrderId = maps.get("merchant_order_id") == null ? "" : maps.get("merchant_order_id").toString().trim();
							String strAmount = maps.get("product_amount") == null ? "" : maps.get("product_amount").toString().trim();
							String strPayAmount = maps.get("amount") == null ? "" : maps.get("amount").toString().trim();
							
							String pname = maps.get("product_name") == null ? "" : maps.get("product_name").toString().trim();
							String pdsec = maps.get("product_desc") == null ? "" : maps.get("product_desc").toString().trim();

							setGoodsName(pname);
							setGoodsDetail(pdsec);
							
							setMachOrderID(strMachOrderId);
							machOrderId = strMachOrderId;
							
							//保存返回的数据供使用
							int amt = Integer.parseInt(strAmount);
							setAmount(amt);
							setAmountString(CommonUtils.formatFenAsYuan(amt));
							
							int payamt = Integer.parseInt(strPayAmount);
							setPayAmount(payamt);
							setPayAmountString(CommonUtils.formatFenAsYuan(payamt));
							
					
						}
					}
					
				} catch (Exception e) {
					error = -999;
				}
				
				
				return error;
			}
			
			
			
	/**
	 * 手机POS商店创建订单
	 * @return
	 */
	public int createMobileStoreOrder() {
		int error = -999;
		
		byte[] command=nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_CREATEMOBILEORDER_COMMAND);
		// Pipe-delimited body: store user id, amount in fen, pay way.
		byte[] data=nativeFunction10001(device, getStoreApplicationUserID() + "|" + getAmount() + "|" + nPayWay, true);
		
		// Sent to the store server, not the transaction server.
		byte[] returnData =  sendSecurityPackageToStoreServerAndReturnData(command, nativeFunction66(device),data);
		
		if(returnData == null) {
			return -999;
		} else {
			Map<String,String> maps = JsonUtil.jsonbytes2Map(returnData);
			
			error_code = maps.get("error_code") == null ? "-6" : maps.get("error_code").toString().trim();
			error_msg = maps.get("error_msg") == null ? "" : maps.get("error_msg").toString().trim();
			error_tip = maps.get("error_tip") == null ? "" : maps.get("error_tip").toString().trim();
			// No try block here, so a non-numeric error_code or amount throws out of the method.
			error = Integer.parseInt(error_code);
			
			if (error == 0) {
				leshuaPayOrderId = maps.get("pay_order_id") == null ? "" : maps.get("pay_order_id").toString().trim();
				// This reply uses mach_order_id and goods_name/goods_detail, not the
				// merchant_order_id and product_* keys of the transfer orders.
				String strMachOrderId = maps.get("mach_order_id") == null ? "" : maps.get("mach_order_id").toString().trim();
				String strAmount = maps.get("product_amount") == null ? "" : maps.get("product_amount").toString().trim();
				String strPayAmount = maps.get("amount") == null ? "" : maps.get("amount").toString().trim();
				
				String pname = maps.get("goods_name") == null ? "" : maps.get("goods_name").toString().trim();
				String pdsec = maps.get("goods_detail") == null ? "" : maps.get("goods_detail").toString().trim();
				
				setGoodsName(pname);
				setGoodsDetail(pdsec);
				
				setMachOrderID(strMachOrderId);
				machOrderId = strMachOrderId;
				
				//保存返回的数据供使用
				int amt = Integer.parseInt(strAmount);
				setAmount(amt);
				setAmountString(CommonUtils.formatFenAsYuan(amt));
				
				int payamt = Integer.parseInt(strPayAmount);
				setPayAmount(payamt);
				setPayAmountString(CommonUtils.formatFenAsYuan(payamt));
				
		
			}
		}
		
		return error;
	}
	
	
	/**查询信用卡还款银行列表*/
	public int queryCreditCardRepaymentBankList(){
		int error = -999;
		
		byte[] command=nativeFunction10010(device, YKPAYSERVICE_STORINGSERVER_QUERYBANK_COMMAND);
		byte[] data=nativeFunction10011(device, null);
		
		// The body length is sent as a separate four-byte field ahead of the body, so it must be
		// taken from this exact array.
		byte[] recvData = sendDataToServer(0x0007, command, intToFourByte(data.length), data, new byte[1]);
		
		if(recvData == null) {
			return -999;
		} else {
			Map<String,String> maps = JsonUtil.jsonbytes2Map(recvData,"bank_repaymentbanklist");
			
			error_code = maps.get("error_code") == null ? "-6" : maps.get("error_code").toString().trim();
			error_msg = maps.get("error_msg") == null ? "" : maps.get("error_msg").toString().trim();
			error_tip = maps.get("error_tip") == null ? "" : maps.get("error_tip").toString().trim();
			error = Integer.parseInt(error_code);
			
			if (error == 0) 
				strqueryCreditCardRepaymentBankList = JsonUtil.jsonbytes2Listmap(recvData,"bank_config");
			else
				strqueryCreditCardRepaymentBankList = null;
		}

		return error;
	}
	
	public List<Map<String,String>> strqueryCreditCardRepaymentBankList;
	
	
	
}
