package com.ixdevo.android.leshua;

import com.jalvotor.android.data.BaseBean;
import com.jalvotor.android.data.BindDeviceBean;
import com.jalvotor.android.data.JSONBeanUtil;
import com.jalvotor.android.openpos.CardListManager;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.ConfirmOrderPayWindow;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.phone.JsonUtil;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.reconstruct.util.NetworkUtil;
import com.jalvotor.android.reconstruct.util.PhoneUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.ixdevo.android.lepos.device.BaseDevice;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;
import org.json.JSONObject;

/**
 * Holds the request fields and last server reply for a card-reader session. Each request method
 * writes error_code, error_msg and error_tip from the reply and returns error_code as an int: 0
 * means success, and -999 means no reply data or a caught exception.
 */
public class Device 
	implements Serializable 
{
	private static String TRANSACTIONSERVER_SECURITY_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_BIND_USER_DEVICE_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_SAVE_USER_IDNUMBER_AND_NAME_COMMAND;
	private static String YKPAYSERVICE_QUERY_BIND_USER_DEVICE_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_CREATEEBAIMIDIRECTCHARGEORDER_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_PAY;
	private static String YKPAYSERVICE_SECURITY_SUB_CREATE_LEPOS_ORDER;
	private static String YKPAYSERVICE_SECURITY_SUB_QUERY_BALANCE_COMMAND;

	private int device;
	public MainWindowContainer mainWindowContainer;
	public BaseDevice yeahkadevice;
	public boolean stateInitialized;
	public String deviceID;//（刷卡器）ID
	public String deviceEncryptType;//（刷卡器）加密类型
	public CardListManager cardBagCardBankData;
	public int defaultPayDeviceID; // 默认支付设备
	public int nPayWay; // 支付渠道
	public String remaining;//（获取查询余额）返回余额
	public String userName;//（获取绑定信息）用户名
	public ArrayList<BindDeviceBean> bindDeviceList;//（获取绑定信息）绑定设备信息
	public BindDeviceBean bindLePos;//（获取绑定信息）乐POS绑定设备信息
	public BindDeviceBean bind2_0;//（获取绑定信息）2.0刷卡器绑定设备信息
	public BindDeviceBean bindME10;//（获取绑定信息）ME10绑定设备信息
	
	public String unBindDeviceID;//（解绑设备）解绑设备ID
	public String unBindDeviceType;//（解绑设备）解绑设备类型
	public String telephoneMsg;//（解绑设备）手机验证码
	public String leshuaPayOrderId;//（支付）乐刷订单号
	public String strCardHolderSign;//（支付）持卡人签名
	public String leposMerchantId;//（支付）乐POS商户号
	public String leposPayOrderId;//（支付）乐POS支付订单号
	public String payPassword;//（支付）支付密码
	public String cardSendData;//（支付）刷卡后返回的数据
	public String strLocalDeviceInfo;//本地刷卡器状态信息
	public String registerRealName;
	public String card_bank_name;
	public String card_type_name;
	public String error_code;
	public String error_msg;
	public String error_tip;
	public String machId;
	public String machOrderId;
	//2.0刷卡器
	public String me10RandomNumber;//ME10随机因子
	public String cardNum;//ME10卡号
	
	public int nLeShuaAlipayCodeStoreAmount;//乐刷支付宝码支付金额
	public String strLeShuaAlipayCodeStoreUserMoblile;//乐刷支付宝码支付用户手机号

	private com.ixdevo.android.lepos.Device leposDevice;
	
	/** 创建乐刷支付宝直充订单 */
	public int createLeShuaAlipayDirectRechargeOrder(){
		int result = 0;
		byte[] addSecurityPackageData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_CREATEEBAIMIDIRECTCHARGEORDER_COMMAND);
		// The body is a pipe-joined positional string. A '|' inside the mobile, goods name or
		// provider would shift every later field.
		byte[] allSecurityPackageData = nativeFunction10001(device, "0613000005|1|" + strLeShuaAlipayCodeStoreUserMoblile + "|" + nLeShuaAlipayCodeStoreAmount + "|" + getGoodsName() + "|" + getGoodsProvider() + "|"+ nPayWay, true);
		byte[] tempData = sendSecurityPackageToStoreServerAndReturnData(addSecurityPackageData, nativeFunction66(device), allSecurityPackageData);
		if (tempData == null) {
			result = -999;
		}else {
			Map<java.lang.String, java.lang.String> jsonMap = JsonUtil.jsonbytes2Map(tempData);
			error_code = jsonMap.get("error_code") == null ? "-6":jsonMap.get("error_code").toString().trim();
			error_msg = jsonMap.get("error_msg") == null ? "":jsonMap.get("error_msg").toString().trim();
			error_tip = jsonMap.get("error_tip") == null ? "":jsonMap.get("error_tip").toString().trim();
			// A missing error_code becomes "-6". A non-numeric one makes Integer.parseInt throw,
			// and nothing in this method catches it.
			result = Integer.parseInt(error_code);
			if(result == 0)
			{
				leshuaPayOrderId = jsonMap.get("pay_order_id")==null || jsonMap.get("pay_order_id").toString().trim().length()==0?"":jsonMap.get("pay_order_id").toString().trim();
				String MachID = jsonMap.get("mach_id")==null || jsonMap.get("mach_id").toString().trim().length()==0?"":jsonMap.get("mach_id").toString().trim();
				String MachOrderID = jsonMap.get("mach_order_id")==null || jsonMap.get("mach_order_id").toString().trim().length()==0?"":jsonMap.get("mach_order_id").toString().trim();
				String TransferAmount = jsonMap.get("transfer_amount")==null || jsonMap.get("transfer_amount").toString().trim().length()==0?"":jsonMap.get("transfer_amount").toString().trim();	
				String Amount = jsonMap.get("product_amount")==null || jsonMap.get("product_amount").toString().trim().length()==0?"":jsonMap.get("product_amount").toString().trim();
                String pay_amount = jsonMap.get("amount")==null || jsonMap.get("amount").toString().trim().length()==0?"":jsonMap.get("amount").toString().trim();
				String GoodsName = jsonMap.get("goods_name") == null || jsonMap.get("goods_name").toString().trim().length()==0 ? "":jsonMap.get("goods_name").toString().trim();
				String GoodsDetail = jsonMap.get("goods_detail") == null || jsonMap.get("goods_detail").toString().trim().length()==0 ? "":jsonMap.get("goods_detail").toString().trim();
				String GoodsProvider = jsonMap.get("goods_provider") == null || jsonMap.get("goods_provider").toString().trim().length()==0 ? "":jsonMap.get("goods_provider").toString().trim();
				String ApplicationID = jsonMap.get("application_id") == null || jsonMap.get("application_id").toString().trim().length()==0 ? "":jsonMap.get("application_id").toString().trim();

				setStoreApplicationID(ApplicationID);
				setGoodsName(GoodsName);
				setGoodsDetail(GoodsDetail);
				setGoodsProvider(GoodsProvider);
				setMachID(MachID);
				setMachOrderID(MachOrderID);
				this.machId = MachID;
				this.machOrderId = MachOrderID;
				// Every success field defaults to "" when absent or blank. An empty
				// transfer_amount, product_amount or amount makes parseInt throw here, after the
				// earlier setters have already run.
				setTransferAmount(Integer.parseInt(TransferAmount));
				// The deep amount is ten times the transfer amount, e.g. 150 becomes 1500.
				setTransferDeepAmount(Integer.parseInt(TransferAmount)*10);
				int amountCent = Integer.parseInt(Amount);
				setAmount(amountCent);
				// product_amount is in fen and is passed through formatFenAsYuan for display.
				setAmountString(CommonUtils.formatFenAsYuan(amountCent));
                int payAmountCent = Integer.parseInt(pay_amount);
                setPayAmount(payAmountCent);
                setPayAmountString(CommonUtils.formatFenAsYuan(payAmountCent));
			}
		}
		return result;
	}
	
	/**
	 * The error fields are copied from the ResultModel. error_code holds the numeric status as a
	 * string, so callers can read it the same way as for the server calls.
	 */
	public  int sendTransactionSign() {
		// leposMerchantId and leposPayOrderId are normally filled by leshuaCreateLeposOrder().
		ResultModel result =  leposDevice.sendTransactionSign(leposMerchantId, leposPayOrderId, strCardHolderSign);
		this.error_msg = result.getErrorMsg();
		this.error_tip = result.getErrorTip();
		this.error_code = result.getResultStatus()+"";
		return result.getResultStatus();
	}

	/**
	 * POS支付
	 */
	public  int payByLeshuaWithPinpad() {
		int result = 0;
		String userBindMobile = UserInfoPreferences.getString("user_bind_mobile", mainWindowContainer);
		String deviceId = PhoneUtil.getDeviceId2(PosApplication.getInstance());
		String phoneNumber = PhoneUtil.getPhoneNumber(PosApplication.getInstance());
		String ipAddress = NetworkUtil.getLocalIpAddress();
		try {
			//pay_type
			setPayType(3);

			JSONObject jsonObj = new JSONObject();
			jsonObj.put("pay_type", String.valueOf(3));
			jsonObj.put("bpay_passwd", "");
			jsonObj.put("order_id", leshuaPayOrderId);
			jsonObj.put("amount", getPayAmount());
			jsonObj.put("term_id", deviceId);
			jsonObj.put("term_mobile", phoneNumber);
			jsonObj.put("term_info", strLocalDeviceInfo);
			jsonObj.put("app_client_ip", ipAddress);
			jsonObj.put("longitude", LeshuaLocationManager.getXString());
			jsonObj.put("latitude", LeshuaLocationManager.getYString());
			jsonObj.put("app_version", 3036005);
			jsonObj.put("is_deposit", "0");

			JSONObject payParams = new JSONObject();

			//new pinpad
			if(defaultPayDeviceID == 220 && yeahkadevice.isOpened())
			{
				payParams.put("newpinpad_flag", "1");
			}
			payParams.put("pinpad_id", deviceID);
			payParams.put("track", cardSendData);
			payParams.put("pin", payPassword);
			payParams.put("lepos_device_type", deviceEncryptType);

			payParams.put("longitude", LeshuaLocationManager.getXString());
			payParams.put("latitude", LeshuaLocationManager.getYString());
			payParams.put("mobile", userBindMobile);
			payParams.put("lepos_proxy_merchant_id", this.leposMerchantId);
			payParams.put("lepos_pay_order_id", this.leposPayOrderId);
			// Unlike the MSR path, the card_bin value comes from getCardIDHash() and not from
			// cardNum.
			payParams.put("card_bin", getCardIDHash());
			payParams.put("call_back_url", UrlConfig.PAY_CALLBACK_URL);

			jsonObj.put("pay_params", payParams);

			String strJsonData = jsonObj.toString();
			byte[] addSecurityPackageData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_PAY);
			byte[] allSecurityPackageData = nativeFunction10001(device, strJsonData, true);
			byte[] tempData = sendSecurityPackageToCashierServerAndReturnData(addSecurityPackageData, nativeFunction66(device), allSecurityPackageData);

			if(tempData == null)
			{
				result = -999;
			}
			else
			{
				Map<String, String> jsonMap = JsonUtil.jsonbytes2Map(tempData, "payByLeshuaWithPinpad");
				error_code = jsonMap.get("error_code") == null ? "-6" : jsonMap.get("error_code").toString().trim();
				error_msg = jsonMap.get("error_msg") == null ? "" : jsonMap.get("error_msg").toString().trim();
				error_tip = jsonMap.get("error_tip") == null ? "" : jsonMap.get("error_tip").toString().trim();
				result = Integer.parseInt(error_code);
				if(result == 0)
				{
					card_bank_name = jsonMap.get("card_bank") == null ? "" : jsonMap.get("card_bank").toString().trim();
					String cardType = jsonMap.get("card_type") == null ? "" : jsonMap.get("card_type").toString().trim();
					// Only "2" counts as a credit card. Any other value, including a missing
					// card_type (""), is labelled a debit card.
					if (cardType.equals("2"))
					{
						card_type_name = "信用卡";
					}
					else
					{
						card_type_name = "借记卡";
					}
				}
			}
		}catch (Exception e){
       		e.printStackTrace();
       		result = -999;
		}
		return result;
	}

	/**
	 * Pays with the 2.0 reader. The device type is fixed to "2401", the flag to "2", and
	 * me10RandomNumber is sent as msr_seed. Unlike payByLeshuaWithPinpad, this method does not
	 * call setPayType and prints nothing on error.
	 */
	public  int msrPayByLeshuaWithPinpad() {
		int result = 0;
		String userBindMobile = UserInfoPreferences.getString("user_bind_mobile", mainWindowContainer);
		String deviceId = PhoneUtil.getDeviceId2(PosApplication.getInstance());
		String phoneNumber = PhoneUtil.getPhoneNumber(PosApplication.getInstance());
		String ipAddress = NetworkUtil.getLocalIpAddress();
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("pay_type", String.valueOf(3));
			jsonObj.put("bpay_passwd", "");
			jsonObj.put("order_id", leshuaPayOrderId);
			jsonObj.put("amount", getPayAmount());
			jsonObj.put("term_id", deviceId);
			jsonObj.put("term_mobile", phoneNumber);
			jsonObj.put("term_info", strLocalDeviceInfo);
			jsonObj.put("app_client_ip", ipAddress);
			jsonObj.put("longitude", LeshuaLocationManager.getXString());
			jsonObj.put("latitude", LeshuaLocationManager.getYString());
			jsonObj.put("app_version", 3036005);
			jsonObj.put("is_deposit", "0");

			JSONObject payParams = new JSONObject();

			//new pinpad
			payParams.put("newpinpad_flag", "2");
			payParams.put("pinpad_id", deviceID);
			payParams.put("track", cardSendData);
			payParams.put("pin", payPassword);
			payParams.put("lepos_device_type", "2401");
			payParams.put("msr_seed", me10RandomNumber);
			payParams.put("mobile", userBindMobile);
			payParams.put("lepos_proxy_merchant_id", this.leposMerchantId);
			payParams.put("lepos_pay_order_id", this.leposPayOrderId);
			// Spaces are stripped, e.g. "6222 0000 1234" becomes "622200001234". A null cardNum
			// throws, which ends as -999.
			payParams.put("card_bin", cardNum.replace(" ",""));
			payParams.put("call_back_url", UrlConfig.PAY_CALLBACK_URL);

			jsonObj.put("pay_params", payParams);

			String strJsonData = jsonObj.toString();
			// Both pinpad pay paths send the same command pair. They differ only in the pay_params
			// they build.
			byte[] addSecurityPackageData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_PAY);
			byte[] allSecurityPackageData = nativeFunction10001(device, strJsonData, true);
			byte[] tempData = sendSecurityPackageToCashierServerAndReturnData(addSecurityPackageData, nativeFunction66(device), allSecurityPackageData);

			if(tempData == null)
			{
				result = -999;
			}
			else
			{
				Map<String, String> jsonMap = JsonUtil.jsonbytes2Map(tempData, "msrPayByLeshuaWithPinpad");
				error_code = jsonMap.get("error_code") == null ? "-6" : jsonMap.get("error_code").toString().trim();
				error_msg = jsonMap.get("error_msg") == null ? "" : jsonMap.get("error_msg").toString().trim();
				error_tip = jsonMap.get("error_tip") == null ? "" : jsonMap.get("error_tip").toString().trim();
				result = Integer.parseInt(error_code);
				if(result == 0)
				{
					card_bank_name = jsonMap.get("card_bank") == null ? "" : jsonMap.get("card_bank").toString().trim();
					String cardType = jsonMap.get("card_type") == null ? "" : jsonMap.get("card_type").toString().trim();
					if (cardType.equals("2"))
					{
						card_type_name = "信用卡";
					}
					else
					{
						card_type_name = "借记卡";
					}
				}
			}
		}catch (Exception e){
			result = -999;
		}
		return result;
	}

	/**
	 * On success this stores the merchant ID and pay order ID that sendTransactionSign and both
	 * pinpad pay methods send later. On failure the old values are kept.
	 */
	public  int leshuaCreateLeposOrder() {
		int result = 0;
		byte[] addSecurityPackageData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_CREATE_LEPOS_ORDER);
		byte[] allSecurityPackageData = nativeFunction10001(device, leshuaPayOrderId, true);
		byte[] tempData = sendSecurityPackageToCashierServerAndReturnData(addSecurityPackageData, nativeFunction66(device), allSecurityPackageData);
		if(tempData == null)
		{
			result = -999;
		}
		else
		{
			Map<String, String> jsonMap = JsonUtil.jsonbytes2Map(tempData);
			error_code = jsonMap.get("error_code") == null ? "-6" : jsonMap.get("error_code").toString().trim();
			error_msg = jsonMap.get("error_msg") == null ? "" : jsonMap.get("error_msg").toString().trim();
			error_tip = jsonMap.get("error_tip") == null ? "" : jsonMap.get("error_tip").toString().trim();
			result = Integer.parseInt(error_code);
			if(result == 0)
			{

				leposMerchantId = jsonMap.get("merchant_id") == null ? "" : jsonMap.get("merchant_id").toString().trim();
				leposPayOrderId = jsonMap.get("payorder_id") == null ? "" : jsonMap.get("payorder_id").toString().trim();

			}
		}
		return result;
	}

	/**
	 * This overload returns the raw reply and leaves parsing and the error fields to the caller.
	 * It returns null under the same condition the int version maps to -999.
	 */
	public  byte[] leshuaCreateLeposOrder(String orderId) {
		byte[] addSecurityPackageData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_CREATE_LEPOS_ORDER);
		byte[] allSecurityPackageData = nativeFunction10001(device, orderId, true);
		return sendSecurityPackageToCashierServerAndReturnData(addSecurityPackageData, nativeFunction66(device), allSecurityPackageData);
	}

	public  int registerRealName() {
		int result = 0;
		String realName = UserInfoPreferences.getString("real_name", mainWindowContainer);
		String idNumber = UserInfoPreferences.getString("real_id_number", mainWindowContainer);
		byte[] addSecurityPackageData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_SAVE_USER_IDNUMBER_AND_NAME_COMMAND);
		// Name and ID number are joined with '|', so a '|' inside either value changes how the
		// body splits.
		byte[] allSecurityPackageData = nativeFunction10001(device, realName + "|" + idNumber, true);
		byte[] tempData = sendSecurityPackageToTransactionServerAndReturnData(addSecurityPackageData, nativeFunction66(device), allSecurityPackageData);
		if(tempData == null)
		{
			result = -999;
		}
		else
		{
			Map<String, String> jsonMap = JsonUtil.jsonbytes2Map(tempData);
			error_code = jsonMap.get("error_code") == null ? "-6" : jsonMap.get("error_code").toString().trim();
			error_msg = jsonMap.get("error_msg") == null ? "" : jsonMap.get("error_msg").toString().trim();
			error_tip = jsonMap.get("error_tip") == null ? "" : jsonMap.get("error_tip").toString().trim();
			result = Integer.parseInt(error_code);
		}
		return result;
	}

	/**
	 * 查询账户余额
	 */
	public  int queryRemaining() {
		// The result starts at -999 and stays there when the reply is null, the reply decodes to
		// an empty string, or any exception is thrown, including a non-numeric error_code or
		// balance.
		int result = -999;
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("pinpad_id", deviceID);
			jsonObj.put("track", cardSendData);
			jsonObj.put("pin", payPassword);
			jsonObj.put("lepos_device_type", deviceEncryptType);
			jsonObj.put("is_deposit", "0");

			String strJsonData = jsonObj.toString();
			byte[] addSecurityPackageData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_QUERY_BALANCE_COMMAND);
			byte[] allSecurityPackageData = nativeFunction10001(device, strJsonData, true);
			byte[] tempData = sendSecurityPackageToCashierServerAndReturnData(addSecurityPackageData, nativeFunction66(device), allSecurityPackageData);

			if (tempData != null) {
				String json = null;
				try {
					json = new String(tempData, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// parseError runs before the empty-string check, so it receives the decoded reply
				// even when that reply is empty.
				BaseBean baseBean = JSONBeanUtil.parseError(json);
				if (json != null && !json.equals("")) {
					error_code = baseBean.getError_code().trim();
					error_msg = baseBean.getError_msg().trim();
					error_tip = baseBean.getError_tip().trim();
					result = Integer.parseInt(error_code);
					if (result == 0) {
						// The balance is read in fen and stored in remaining as a formatted yuan
						// string, only when error_code is 0.
						remaining = CommonUtils.formatFenAsYuan(Integer.valueOf(JSONBeanUtil.parseRemaining(json)));
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 2.0刷卡器-查询账户余额
	 */
	public  int msrQueryRemaining() {
		// This is the 2.0-reader form of queryRemaining. It uses the fixed device type "2401" and
		// also sends msr_seed.
		int result = -999;
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("pinpad_id", deviceID);
			jsonObj.put("track", cardSendData);
			jsonObj.put("pin", payPassword);
			jsonObj.put("lepos_device_type", "2401");
			jsonObj.put("is_deposit", "0");
			jsonObj.put("msr_seed",me10RandomNumber);

			String strJsonData = jsonObj.toString();
			byte[] addSecurityPackageData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_QUERY_BALANCE_COMMAND);
			byte[] allSecurityPackageData = nativeFunction10001(device, strJsonData, true);
			byte[] tempData = sendSecurityPackageToCashierServerAndReturnData(addSecurityPackageData, nativeFunction66(device), allSecurityPackageData);

			if (tempData != null) {
				String json = null;
				try {
					json = new String(tempData, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				BaseBean baseBean = JSONBeanUtil.parseError(json);
				if (json != null && !json.equals("")) {
					error_code = baseBean.getError_code().trim();
					error_msg = baseBean.getError_msg().trim();
					error_tip = baseBean.getError_tip().trim();
					result = Integer.parseInt(error_code);
					if (result == 0) {
						remaining = CommonUtils.formatFenAsYuan(Integer.valueOf(JSONBeanUtil.parseRemaining(json)));
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 创建预订单并支付
	 */
	public  int createTenpayFeeOrderAndPay() {
		// The payment step runs only after the preordain order succeeds. Otherwise the order's
		// error code is returned unchanged.
		int result = this.createUserNetPreordainOrder();
		if(result == 0)
		{
			// The order amount is replaced by the pay amount the server returned, so the pay step
			// uses that figure.
			setAmount(getPayAmount());
			setAmountString(CommonUtils.formatFenAsYuan(getPayAmount()));
			if(ConfirmOrderPayWindow.selectedPayChannel == 2)
			{
				// For channel 2, cardBagCardBankData must be non-null. An empty card bag falls
				// back to fast payment.
				if(this.cardBagCardBankData.getCards().size() == 0)
				{
					result = this.payForFastPayment();
				}
				else
				{
					result = this.payForTenpayNetOrderForCardBag();
				}
			}
			else
			{
				result = this.payForFastPayment();
			}
		}
		return result;
	}
	
	/**
	 * 添加银行卡：创建预订单并支付
	 */
	public  int createAddCardBagOrderAndPay() {
		int result = this.createUserNetPreordainOrder();
		if(result == 0)
		{
			setAmount(getPayAmount());
			setAmountString(CommonUtils.formatFenAsYuan(getPayAmount()));
			result = this.payForFastPayment();
		}
		return result;
	}
	
	/**
	 * 取绑定信息
	 */
	public  int getBindDevice() {
		int result = 0;
		// This is sent as a command package, not a security package, and its body is only
		// userName.
		byte[] addCommandPackageData = nativeFunction10010(device, YKPAYSERVICE_QUERY_BIND_USER_DEVICE_COMMAND);
		byte[] allCommandPackageData = nativeFunction10011(device, userName);
		byte[] tempData = sendCommandPackageToTransactionServerAndReturnData(addCommandPackageData, allCommandPackageData);
		if(tempData == null)
		{
			result = -999;
		}
		else
		{
			String json = null;
			try {
				json = new String(tempData, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			BaseBean baseBean = JSONBeanUtil.parseError(json);
			if (json != null && !json.equals("")) {
				error_code = baseBean.getError_code().trim();
				error_msg = baseBean.getError_msg().trim();
				error_tip = baseBean.getError_tip().trim();
				result = Integer.parseInt(error_code);
				if (result == 0) {
					// Each type field ends up holding the last entry of its type: 230 goes to
					// bind2_0, 220 to bindLePos and 240 to bindME10. Other types are skipped. A
					// non-numeric device_type throws, and nothing here catches it.
					this.bindDeviceList = JSONBeanUtil.parseBindDevice(json);
					if (this.bindDeviceList != null && this.bindDeviceList.size() != 0) {
						int zPos2NumLePos = 0;
						int zPos2Num2 = 0;
						int zPos2NumME10 = 0;
						for (int i = 0; i < this.bindDeviceList.size(); i++) {


							BindDeviceBean bindDeviceBean = this.bindDeviceList.get(i);
							if (Integer.valueOf(bindDeviceBean.device_type).intValue() == 230) {
								this.bind2_0 = bindDeviceBean;
								zPos2Num2++;
							}else if(Integer.valueOf(bindDeviceBean.device_type).intValue() == 220){
								this.bindLePos = bindDeviceBean;
								zPos2NumLePos++;
							}else if(Integer.valueOf(bindDeviceBean.device_type).intValue() == 240){
								this.bindME10 = bindDeviceBean;
								zPos2NumME10++;
							}

							// Because the counters never decrease, a field is cleared only while
							// its type has not yet appeared. A type absent from the whole list
							// ends as null, so stale values from an earlier call are not kept.
							if (zPos2Num2 == 0) {
								this.bind2_0 = null;
							}
							if(zPos2NumLePos == 0){
								this.bindLePos = null;
							}
							if(zPos2NumME10 == 0){
								this.bindME10 = null;
							}
						}
					} else {
						// An empty or unparsed list clears all three bound-device fields.
						this.bind2_0 = null;
						this.bindLePos = null;
						this.bindME10 = null;
					}
				}
			}
			else
			{
				// A reply that decodes to an empty string counts as a transport failure, not a
				// server error code.
				result = -999;
			}
		}
		return result;
	}
	
	/**
	 * 解绑设备
	 */
	public  int unbindDevice() {
		int result = 0;
		String userBindMobile = UserInfoPreferences.getString("user_bind_mobile", mainWindowContainer);
		byte[] addSecurityPackageData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_BIND_USER_DEVICE_COMMAND);
		// The body is mobile|verification code|device ID|type|"2". Integer.valueOf normalises the
		// type, e.g. "0230" is sent as 230. A non-numeric type throws before anything is sent.
		byte[] allSecurityPackageData = nativeFunction10001(device, userBindMobile + "|" + telephoneMsg + "|" + unBindDeviceID + "|" + Integer.valueOf(unBindDeviceType) + "|2", true);
		byte[] tempData = sendSecurityPackageToTransactionServerAndReturnData(addSecurityPackageData, nativeFunction66(device), allSecurityPackageData);
		if(tempData == null)
		{
			result = -999;
		}
		else
		{
			Map<java.lang.String, java.lang.String> jsonMap = JsonUtil.jsonbytes2Map(tempData);
			error_code = jsonMap.get("error_code")==null ? "-6":jsonMap.get("error_code").toString().trim();
			error_msg = jsonMap.get("error_msg")==null ? "":jsonMap.get("error_msg").toString().trim();
			error_tip = jsonMap.get("error_tip")==null ? "":jsonMap.get("error_tip").toString().trim();
			result = Integer.parseInt(error_code);
			if(result == 0)
			{
				// Local state is changed only after the server confirms the unbind. Type 230 marks
				// the reader as uninitialised, and type 220 turns off audio on the current device
				// if there is one.
				if(Integer.valueOf(unBindDeviceType).intValue() == 230)
				{
					stateInitialized = false;
				}
				else if(Integer.valueOf(unBindDeviceType).intValue() == 220)
				{
					if(yeahkadevice != null)
					{
						yeahkadevice.setAudioEnabled(false);
					}
				}
			}
		}
		return result;
	}


	
}
