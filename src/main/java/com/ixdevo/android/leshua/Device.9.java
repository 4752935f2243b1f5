package com.ixdevo.android.leshua;

import com.jalvotor.android.phone.JsonUtil;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.NetworkUtil;
import com.jalvotor.android.reconstruct.util.PhoneUtil;
import java.io.Serializable;
import java.util.Map;
import org.json.JSONObject;

/**
 * Holds the inputs for each request and, after a call, the reply's error_code, error_msg and
 * error_tip. Every call overwrites those three fields, so read them before the next call.
 * Serialization skips the static fields below.
 */
public class Device implements Serializable{
	/**
	 * Static, so every instance shares one pair of coordinates. An unset field reads 0.0.
	 */
	public static double currentLongitude;//当前经度
	public static double currentLatitude;//当前纬度

	private static String TRANSACTIONSERVER_SECURITY_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_MODIFYUSERLOGINPASSWORD_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_MODIFY_USER_BIND_MOBILE_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_BINDUSERMOBILE_COMMAND;
	public static String YKPAYSERVICE_SECURITY_SUB_NOTIFY_CUPPAY_FAILURE_COMMAND;
	public static String YKPAYSERVICE_SECURITY_SUB_WECHAT_PAY_FAILURE;
	private static String YKPAYSERVICE_SECURITY_SUB_PAY;
	private static String YKPAYSERVICE_SECURITY_SUB_TFT_CREATE_CHECK_CODE_COMMAND;

	public int nCardType;
	public String sCardSequence;
	public String sCardPassword;
	public int nCardAmount;
	public String strLocalDeviceInfo;
    public String wechatPayPrepayId;
    public String wechatPayNoncestr;
    public String wechatPayTimestamp;
    public String wechatPayPackageValue;
    public String wechatPaySign;
    public String wechatPayPartnerId;

    public String leshuaPayOrderId;
    public String orderId;
	public String orderInfoForUPMPTN;
    public String channlorderid;
	public String strOldPassword;
    public String strNewPassword;
	public String strNewBindMobile;
	public String strInputCheckCode;
	public String addCardStrCardNO;
	public String strAddCardSessionKey;
	public String strCardBagPassword;
    public String strCheckCode;

	public String error_code;
	public String error_msg;
	public String error_tip;

	private String check_code_submit_id;
	private String tenpay_inspect_transaction_id;
	public String submit_args;

    private int mCurrentPayType;

	public boolean isCardBagPayWithCardInfo;

    public String cardBagId;

	private int device;

	public int payByTelephone() {
		String deviceId = PhoneUtil.getDeviceId2(PosApplication.getInstance());
		String phoneNumber = PhoneUtil.getPhoneNumber(PosApplication.getInstance());
		String ipAddress = NetworkUtil.getLocalIpAddress();
		try {
			// The pay type is recorded before the request is built, so it stays set even when the
			// send fails and -999 is returned.
			setPayType(4);
			JSONObject requestBy_bpayJson = new JSONObject();
			requestBy_bpayJson.put("pay_type", String.valueOf(4));
			requestBy_bpayJson.put("order_id", leshuaPayOrderId);												//消费订单流水号
			// amount goes out as a string here. payByWeChat, payForTenpayNetOrderForCardBag and
			// payByCUPNoCard put getPayAmount()'s value in directly.
			requestBy_bpayJson.put("amount",  String.valueOf(getPayAmount()));
			requestBy_bpayJson.put("term_id", deviceId);
			requestBy_bpayJson.put("term_mobile", phoneNumber);										//终端手机号
			requestBy_bpayJson.put("term_info", strLocalDeviceInfo);								//设备信息摘要
			requestBy_bpayJson.put("app_client_ip", ipAddress);												//app所在设备的ip地址
			requestBy_bpayJson.put("longitude", LeshuaLocationManager.getXString());						//经度
			requestBy_bpayJson.put("latitude", LeshuaLocationManager.getYString());							//纬度
			// app_version is a JSON number, while pay_type and is_deposit are strings.
			requestBy_bpayJson.put("app_version", 3036005);							//app版本号
			requestBy_bpayJson.put("is_deposit", "0");

			JSONObject payParamJson = new JSONObject();
			payParamJson.put("mobile_card_seq_no", sCardSequence);
			payParamJson.put("mobile_card_password", sCardPassword);
			payParamJson.put("mobile_card_type", String.valueOf(nCardType));
			payParamJson.put("mobile_card_value", String.valueOf(nCardAmount));
			payParamJson.put("call_back_url", UrlConfig.paycallbackUrl);
			requestBy_bpayJson.put("pay_params", payParamJson);

			String request_json = requestBy_bpayJson.toString();

			//打包数据
			byte[] sendData = Device.nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_PAY);
			//生产串
			byte[] handledRequest = nativeFunction10001(device, request_json, true);
			// Pay and check-code requests go to the cashier server. Account changes, cancel and
			// the unhold calls go to the transaction server.
			byte[] receiveData = sendSecurityPackageToCashierServerAndReturnData(sendData, nativeFunction66(device), handledRequest);

			// -999 covers both a null reply and any exception in the catch below, so callers
			// cannot tell the two apart from the return value.
			if (receiveData == null) {
				return -999;
			}
			Map<String, String> jsonObject = JsonUtil.jsonbytes2Map(receiveData, "payByTelephone");

			// A reply without error_code gives "-6", so the method returns -6. A present value is
			// trimmed first, so " 0 " parses to 0. A non-numeric value makes parseInt throw, and
			// the catch turns that into -999.
			error_code = jsonObject.get("error_code") == null ? "-6" : jsonObject.get("error_code").toString().trim();
			error_msg = jsonObject.get("error_msg") == null ? "" : jsonObject.get("error_msg").toString().trim();
			error_tip = jsonObject.get("error_tip") == null ? "" : jsonObject.get("error_tip").toString().trim();
			int error_code_int = Integer.parseInt(error_code);

			return error_code_int;
		} catch (Exception e) {
			e.printStackTrace();
			return -999;
		}

	}

	/**
	 * The only payload is channlorderid, which payByCUPNoCard stores on success. Until then it
	 * holds whatever the field last held, possibly null.
	 */
	public int unholdMachOrderID(){
		//打包数据
		byte[] sendData = Device.nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_NOTIFY_CUPPAY_FAILURE_COMMAND);
		//生产串
		byte[] handledRequest = nativeFunction10001(device, channlorderid, true);
		byte[] receiveData = sendSecurityPackageToTransactionServerAndReturnData(sendData, nativeFunction66(device), handledRequest);

		if (receiveData == null) {
			return -999;
		}
		Map<String, String> jsonObject = JsonUtil.jsonbytes2Map(receiveData);

		// No try surrounds this parse, unlike the pay methods. A non-numeric error_code reaches
		// the caller as NumberFormatException instead of -999.
		error_code = jsonObject.get("error_code") == null ? "-6" : jsonObject.get("error_code").toString().trim();
		error_msg = jsonObject.get("error_msg") == null ? "" : jsonObject.get("error_msg").toString().trim();
		error_tip = jsonObject.get("error_tip") == null ? "" : jsonObject.get("error_tip").toString().trim();
		int error_code_int = Integer.parseInt(error_code);

		return error_code_int;
	}

    public int unholdWechatPayOrderID() {
        byte[] sendData = Device.nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_WECHAT_PAY_FAILURE);
        // channlorderid here is the value payByWeChat stores on a 0 reply.
        byte[] handledRequest = nativeFunction10001(device, channlorderid, true);
        byte[] receiveData = sendSecurityPackageToTransactionServerAndReturnData(sendData, nativeFunction66(device), handledRequest);

        if (receiveData == null) {
            return -999;
        }
        Map<String, String> jsonObject = JsonUtil.jsonbytes2Map(receiveData);

        error_code = jsonObject.get("error_code") == null ? "-6" : jsonObject.get("error_code").toString().trim();
        error_msg = jsonObject.get("error_msg") == null ? "" : jsonObject.get("error_msg").toString().trim();
        error_tip = jsonObject.get("error_tip") == null ? "" : jsonObject.get("error_tip").toString().trim();
        int error_code_int = Integer.parseInt(error_code);

        return error_code_int;
    }

	/**
	 * 生成订单
	 */
	public byte[] createPayOrder(final String jsonStr) {
		// Starting from an empty array means an exception returns a zero-length result. The send
		// itself may return null, which the other methods check for, so callers must handle both
		// null and empty.
		byte[] receiveData = new byte[0];
		try {
				String request_json = jsonStr;
				AppLog.debug("payByWeChat_request_json=", request_json);
				//打包数据
				byte[] sendData = Device.nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_PAY);
				//生产串
				byte[] handledRequest = nativeFunction10001(device, request_json, true);

				receiveData = sendSecurityPackageToCashierServerAndReturnData(sendData, nativeFunction66(device), handledRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return receiveData;
	}

	/**
	 * 取消支付
	 */
	public byte[] cancelPayOrder(final String jsonStr, String subCMD) {
		// subCMD is passed through unchanged as the sub-command. The request goes to the
		// transaction server, and the raw reply, possibly null, is returned unparsed.
		byte[] sendData = Device.nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, subCMD);
		byte[] handledRequest = nativeFunction10001(device, jsonStr, true);
		byte[] receiveData = sendSecurityPackageToTransactionServerAndReturnData(sendData, nativeFunction66(device), handledRequest);
		return receiveData;
	}

    /**
     * 微信支付
     */
    public int payByWeChat() {
        String deviceId = PhoneUtil.getDeviceId2(PosApplication.getInstance());
        String phoneNumber = PhoneUtil.getPhoneNumber(PosApplication.getInstance());
        String ipAddress = NetworkUtil.getLocalIpAddress();
		try {
            setPayType(10);
			JSONObject requestBy_bpayJson = new JSONObject();
			requestBy_bpayJson.put("pay_type", String.valueOf(10));
			requestBy_bpayJson.put("bpay_passwd", strCardBagPassword);
			requestBy_bpayJson.put("order_id", leshuaPayOrderId);												//消费订单流水号
			requestBy_bpayJson.put("amount", getPayAmount());
			requestBy_bpayJson.put("term_id", deviceId);
			requestBy_bpayJson.put("term_mobile", phoneNumber);										//终端手机号
			requestBy_bpayJson.put("term_info", strLocalDeviceInfo);								//设备信息摘要
			requestBy_bpayJson.put("app_client_ip", ipAddress);												//app所在设备的ip地址
			requestBy_bpayJson.put("longitude", LeshuaLocationManager.getXString());						//经度
			requestBy_bpayJson.put("latitude", LeshuaLocationManager.getYString());								//纬度
			requestBy_bpayJson.put("app_version", 3036005);							//app版本号
			requestBy_bpayJson.put("is_deposit", "0");

			JSONObject payParamJson = new JSONObject();
            payParamJson.put("call_back_url",UrlConfig.paycallbackUrl);//回调地址

			requestBy_bpayJson.put("pay_params", payParamJson);

			String request_json = requestBy_bpayJson.toString();
            // the request carries the pay password, so only the order id is logged
            AppLog.debug("payByWeChat_request_json=", leshuaPayOrderId);

			//打包数据
			byte[] sendData = Device.nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_PAY);
			//生产串
			byte[] handledRequest = nativeFunction10001(device, request_json, true);
			byte[] receiveData = sendSecurityPackageToCashierServerAndReturnData(sendData, nativeFunction66(device), handledRequest);

			if (receiveData == null) {
				return -999;
			}
			Map<String, String> jsonObject = JsonUtil.jsonbytes2Map(receiveData, "payByWeChat");

			error_code = jsonObject.get("error_code") == null ? "-6" : jsonObject.get("error_code").toString().trim();
			error_msg = jsonObject.get("error_msg") == null ? "" : jsonObject.get("error_msg").toString().trim();
			error_tip = jsonObject.get("error_tip") == null ? "" : jsonObject.get("error_tip").toString().trim();

            int error_code_int = Integer.parseInt(error_code);
			// orderId, channlorderid and the WeChat fields are written only on code 0. On any
			// other code they keep the values from an earlier call.
			if (error_code_int == 0) {
				orderId = jsonObject.get("order_id") == null ? "" : jsonObject.get("order_id").toString().trim();
				channlorderid = jsonObject.get("channel_order_id") == null ? "" : jsonObject.get("channel_order_id").toString().trim();

				String weixinPayDataJson = jsonObject.get("weixin_pay_data") == null ? "" : jsonObject.get("weixin_pay_data").toString().trim();
                // weixin_pay_data arrives as a JSON string inside the reply, so it is parsed a
                // second time. Each key missing from it leaves its field as "".
                Map<String, String> weixinPayMap = JsonUtil.jsonbytes2Map(weixinPayDataJson.getBytes("UTF-8"));

                wechatPayPrepayId = weixinPayMap.get("prepayid") == null ? "" : weixinPayMap.get("prepayid").toString().trim();
                wechatPayNoncestr = weixinPayMap.get("noncestr") == null ? "" : weixinPayMap.get("noncestr").toString().trim();
                wechatPayTimestamp = weixinPayMap.get("timestamp") == null ? "" : weixinPayMap.get("timestamp").toString().trim();
                wechatPayPackageValue = weixinPayMap.get("package") == null ? "" : weixinPayMap.get("package").toString().trim();
                wechatPaySign = weixinPayMap.get("sign") == null ? "" : weixinPayMap.get("sign").toString().trim();
                wechatPayPartnerId = weixinPayMap.get("partnerid") == null ? "" : weixinPayMap.get("partnerid").toString().trim();

			}
			return error_code_int;
		} catch (Exception e) {
			e.printStackTrace();
			return -999;
		}
	}


	//更换登录密码
	public int modifyUserPassword() {
		//打包数据
		byte[] sendData = Device.nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_MODIFYUSERLOGINPASSWORD_COMMAND);
		//生产串
		byte[] handledRequest = nativeFunction10001(device, strOldPassword + "|" + strNewPassword, true);
		// The request above joins old and new password with '|' and no escaping, so neither may
		// contain '|'. A null field is sent as the text "null" by Java string concatenation.
		byte[] receiveData = sendSecurityPackageToTransactionServerAndReturnData(sendData, nativeFunction66(device), handledRequest);

		if (receiveData == null) {
			return -999;
		}
		Map<String, String> jsonObject = JsonUtil.jsonbytes2Map(receiveData);

		error_code = jsonObject.get("error_code") == null ? "-6" : jsonObject.get("error_code").toString().trim();
		error_msg = jsonObject.get("error_msg") == null ? "" : jsonObject.get("error_msg").toString().trim();
		error_tip = jsonObject.get("error_tip") == null ? "" : jsonObject.get("error_tip").toString().trim();
		int error_code_int = Integer.parseInt(error_code);
		return error_code_int;
	}

	//更换绑定手机号
	public int modifyUserBindMobile() {
		String phoneNumber = PhoneUtil.getPhoneNumber(PosApplication.getInstance());
		//打包数据
		byte[] sendData = Device.nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_MODIFY_USER_BIND_MOBILE_COMMAND);
		//生产串
		byte[] handledRequest = nativeFunction10001(device, strNewBindMobile + "|" + strInputCheckCode + "|" + phoneNumber, true);
		// The payload is new mobile, check code and this device's phone number, in that order,
		// joined by unescaped '|'. None of them may contain '|'.
		byte[] receiveData = sendSecurityPackageToTransactionServerAndReturnData(sendData, nativeFunction66(device), handledRequest);

		if (receiveData == null) {
			return -999;
		}
		Map<String, String> jsonObject = JsonUtil.jsonbytes2Map(receiveData);

		error_code = jsonObject.get("error_code") == null ? "-6" : jsonObject.get("error_code").toString().trim();
		error_msg = jsonObject.get("error_msg") == null ? "" : jsonObject.get("error_msg").toString().trim();
		error_tip = jsonObject.get("error_tip") == null ? "" : jsonObject.get("error_tip").toString().trim();
		int error_code_int = Integer.parseInt(error_code);
		return error_code_int;
	}

	//绑定手机号
	public int bindUserMobile() {
		String phoneNumber = PhoneUtil.getPhoneNumber(PosApplication.getInstance());
		//打包数据
		byte[] sendData = Device.nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_BINDUSERMOBILE_COMMAND);
		//生产串
		byte[] handledRequest = nativeFunction10001(device, strInputCheckCode + "|" + phoneNumber, true);
		// The payload is check code then this device's phone number, joined by '|'. A null field
		// is sent as "null".
		byte[] receiveData = sendSecurityPackageToTransactionServerAndReturnData(sendData, nativeFunction66(device), handledRequest);

		if (receiveData == null) {
			return -999;
		}
		Map<String, String> jsonObject = JsonUtil.jsonbytes2Map(receiveData);

		error_code = jsonObject.get("error_code") == null ? "-6" : jsonObject.get("error_code").toString().trim();
		error_msg = jsonObject.get("error_msg") == null ? "" : jsonObject.get("error_msg").toString().trim();
		error_tip = jsonObject.get("error_tip") == null ? "" : jsonObject.get("error_tip").toString().trim();
		int error_code_int = Integer.parseInt(error_code);
		return error_code_int;
	}

    //短信验证码
    public int tenpayNetOrderPayCheckCode() {
        try {
			JSONObject requestBy_bpayJson = new JSONObject();
			requestBy_bpayJson.put("pay_type", String.valueOf(9));
			requestBy_bpayJson.put("order_id", leshuaPayOrderId);                        //消费订单流水号
			requestBy_bpayJson.put("amount", String.valueOf(getPayAmount()));
			// These are the static fields, not LeshuaLocationManager as in the other pay methods.
			// If nothing has assigned them they are 0.0 and go out as "0.0".
			requestBy_bpayJson.put("longitude", String.valueOf(currentLongitude));                            //经度
			requestBy_bpayJson.put("latitude", String.valueOf(currentLatitude));                            //纬度
			requestBy_bpayJson.put("app_version", 3036005);
			requestBy_bpayJson.put("is_deposit", "0");

			JSONObject payParamJson = new JSONObject();
			payParamJson.put("check_code", strCheckCode);                            //验证码
			// check_code_submit_id and submit_args are filled only by
			// payForTenpayNetOrderForCardBag, so that call must run first. If it never has, both
			// are still null.
			payParamJson.put("check_code_submit_id", check_code_submit_id);            //验证码提交id
			payParamJson.put("submit_args", submit_args);
			// The timestamp is milliseconds since the epoch, sent as a JSON number.
			payParamJson.put("timestamp", System.currentTimeMillis());                    //提交验证码时间戳
			payParamJson.put("call_back_url", UrlConfig.paycallbackUrl);
			// The outer pay_type is always 9. This inner pay_type reports mCurrentPayType, which
			// this method does not change itself.
			payParamJson.put("pay_type", "" + mCurrentPayType);
			AppLog.debug("mCurrentPayType=", "" + mCurrentPayType);
			requestBy_bpayJson.put("pay_params", payParamJson);

			String request_json = requestBy_bpayJson.toString();

			//打包数据
			byte[] sendData = Device.nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_PAY);
			//生产串
			byte[] handledRequest = nativeFunction10001(device, request_json, true);
			byte[] receiveData = sendSecurityPackageToCashierServerAndReturnData(sendData, nativeFunction66(device), handledRequest);

			if (receiveData == null) {
				return -999;
			}
			Map<String, String> jsonObject = JsonUtil.jsonbytes2Map(receiveData, "tenpayNetOrderPayCheckCode");

			error_code = jsonObject.get("error_code") == null ? "-6" : jsonObject.get("error_code").toString().trim();
			error_msg = jsonObject.get("error_msg") == null ? "" : jsonObject.get("error_msg").toString().trim();
			error_tip = jsonObject.get("error_tip") == null ? "" : jsonObject.get("error_tip").toString().trim();
            int error_code_int = Integer.parseInt(error_code);
            if (error_code_int == 0) {
				// transaction_id and session_key are stored only on code 0. session_key overwrites
				// strAddCardSessionKey.
				tenpay_inspect_transaction_id = jsonObject.get("transaction_id") == null ? "" : jsonObject.get("transaction_id").toString().trim();
				strAddCardSessionKey = jsonObject.get("session_key") == null ? "" : jsonObject.get("session_key").toString().trim();//返回的session_key值
            }
            return error_code_int;
        } catch (Exception e) {
            e.printStackTrace();
            return -999;
        }
    }

    public int payForTenpayNetOrderForCardBag() {
        String deviceId = PhoneUtil.getDeviceId2(PosApplication.getInstance());
        String phoneNumber = PhoneUtil.getPhoneNumber(PosApplication.getInstance());
        String ipAddress = NetworkUtil.getLocalIpAddress();
        try {
            setPayType(6);
            JSONObject requestBy_bpayJson = new JSONObject();
            requestBy_bpayJson.put("pay_type", String.valueOf(6));
            requestBy_bpayJson.put("bpay_passwd", strCardBagPassword);
            requestBy_bpayJson.put("order_id", leshuaPayOrderId);                        //消费订单流水号
            requestBy_bpayJson.put("amount", getPayAmount());
            requestBy_bpayJson.put("term_id", deviceId);
            requestBy_bpayJson.put("term_mobile", phoneNumber);                    //终端手机号
            requestBy_bpayJson.put("term_info", strLocalDeviceInfo);                //设备信息摘要
            requestBy_bpayJson.put("app_client_ip", ipAddress);                            //app所在设备的ip地址
            requestBy_bpayJson.put("longitude", LeshuaLocationManager.getXString());
            requestBy_bpayJson.put("latitude", LeshuaLocationManager.getYString());
            requestBy_bpayJson.put("app_version", 3036005);
            requestBy_bpayJson.put("is_deposit", "0");

            JSONObject payParamJson = new JSONObject();
            payParamJson.put("cardbag_id", cardBagId);

            payParamJson.put("call_back_url", UrlConfig.paycallbackUrl);
            // Card details are added only when isCardBagPayWithCardInfo is true. Otherwise
            // cardbag_id alone names the card in pay_params.
            if (isCardBagPayWithCardInfo) {
                payParamJson.put("card_id", addCardStrCardNO);
                payParamJson.put("card_holder", getCardName());
                payParamJson.put("card_bank", getCardBank());
                payParamJson.put("card_identity", getCardIdentity());
                payParamJson.put("card_mobile", getCardMobile());
                payParamJson.put("card_type", String.valueOf(getCardType()));
                payParamJson.put("bank_name", getCardBankName());
                payParamJson.put("cvn2", getCardCVV());
                payParamJson.put("valid_date", getCardValidDate());
            }
            requestBy_bpayJson.put("pay_params", payParamJson);

            String request_json = requestBy_bpayJson.toString();
            // the request carries the pay password and card data, so only the order id is logged
            AppLog.debug("payForTenpayNetOrderForCardBag request", leshuaPayOrderId + " " + isCardBagPayWithCardInfo);

            //打包数据
            byte[] sendData = Device.nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_PAY);
            //生产串
            byte[] handledRequest = nativeFunction10001(device, request_json, true);
			byte[] receiveData = sendSecurityPackageToCashierServerAndReturnData(sendData, nativeFunction66(device), handledRequest);


            if (receiveData == null) {
                return -999;
            }
            Map<String, String> jsonObject = JsonUtil.jsonbytes2Map(receiveData, "payForTenpayNetOrderForCardBag");

			error_code = jsonObject.get("error_code") == null ? "-6" : jsonObject.get("error_code").toString().trim();
			error_msg = jsonObject.get("error_msg") == null ? "" : jsonObject.get("error_msg").toString().trim();
			error_tip = jsonObject.get("error_tip") == null ? "" : jsonObject.get("error_tip").toString().trim();
            int error_code_int = Integer.parseInt(error_code);

            // submit_args is cleared before the branch, so it is non-empty only after a -150
            // reply. After a 0 reply it stays "", and tenpayNetOrderPayCheckCode sends that "". On
            // any other code check_code_submit_id keeps the value from an earlier call.
            submit_args = "";
            if (error_code_int == 0) {
                check_code_submit_id = jsonObject.get("check_code_submit_id") == null ? "" : jsonObject.get("check_code_submit_id").toString().trim();
            } else if (error_code_int == -150) {
                submit_args = jsonObject.get("submit_args") == null ? "" : jsonObject.get("submit_args").toString().trim();
                check_code_submit_id = jsonObject.get("check_code_submit_id") == null ? "" : jsonObject.get("check_code_submit_id").toString().trim();

                String card_mobile = jsonObject.get("card_mobile") == null ? "" : jsonObject.get("card_mobile").toString().trim();

                // The card_mobile from the reply replaces the stored one, and it is "" when the
                // reply lacks it.
                setCardMobile(card_mobile);
            }
            return error_code_int;
        } catch (Exception e) {
            e.printStackTrace();
            return -999;
        }
    }

	// 银联直接支付
	public int payByCUPNoCard() {

		String deviceId = PhoneUtil.getDeviceId2(PosApplication.getInstance());
		String phoneNumber = PhoneUtil.getPhoneNumber(PosApplication.getInstance());
		String ipAddress = NetworkUtil.getLocalIpAddress();
		try {
			setPayType(1);
			JSONObject requestBy_bpayJson = new JSONObject();
			requestBy_bpayJson.put("pay_type", String.valueOf(1));
			requestBy_bpayJson.put("bpay_passwd", strCardBagPassword);
			requestBy_bpayJson.put("order_id", leshuaPayOrderId);                        //消费订单流水号
			requestBy_bpayJson.put("amount", getPayAmount());
			requestBy_bpayJson.put("term_id", deviceId);
			requestBy_bpayJson.put("term_mobile", phoneNumber);                    //终端手机号
			requestBy_bpayJson.put("term_info", strLocalDeviceInfo);                //设备信息摘要
			requestBy_bpayJson.put("app_client_ip", ipAddress);                            //app所在设备的ip地址
			requestBy_bpayJson.put("longitude", LeshuaLocationManager.getXString());
			requestBy_bpayJson.put("latitude", LeshuaLocationManager.getYString());
			requestBy_bpayJson.put("app_version", 3036005);
			requestBy_bpayJson.put("is_deposit", "0");
			// call_back_url goes both at the top level and inside pay_params.
			requestBy_bpayJson.put("call_back_url", UrlConfig.paycallbackUrl);

			JSONObject payParamJson = new JSONObject();
			payParamJson.put("call_back_url", UrlConfig.paycallbackUrl);
			requestBy_bpayJson.put("pay_params", payParamJson);

			String request_json = requestBy_bpayJson.toString();

			//打包数据
			byte[] sendData = Device.nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_PAY);
			//生产串
			byte[] handledRequest = nativeFunction10001(device, request_json, true);

			byte[] receiveData = sendSecurityPackageToCashierServerAndReturnData(sendData, nativeFunction66(device), handledRequest);

			if (receiveData == null) {
				return -999;
			}
			Map<String, String> jsonObject = JsonUtil.jsonbytes2Map(receiveData, "payByCUPNoCard");

			error_code = jsonObject.get("error_code") == null ? "-6" : jsonObject.get("error_code").toString().trim();
			error_msg = jsonObject.get("error_msg") == null ? "" : jsonObject.get("error_msg").toString().trim();
			error_tip = jsonObject.get("error_tip") == null ? "" : jsonObject.get("error_tip").toString().trim();
			int error_code_int = Integer.parseInt(error_code);

			// tn and channel_order_id are stored only on code 0. unholdMachOrderID later sends
			// this channlorderid.
			if (error_code_int == 0) {
				orderInfoForUPMPTN = jsonObject.get("tn") == null ? "" : jsonObject.get("tn").toString().trim();
				channlorderid = jsonObject.get("channel_order_id") == null ? "" : jsonObject.get("channel_order_id").toString().trim();
			}
			return error_code_int;
		} catch (Exception e) {
			e.printStackTrace();
			return -999;
		}
	}

	//生成短信验证码
	public int tftCreateCheckCode() {
		try {
			//打包数据
			byte[] sendData = Device.nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_TFT_CREATE_CHECK_CODE_COMMAND);
			JSONObject requestJson = new JSONObject();
			// The payload is only card mobile and order id. No pay type or location is sent.
			requestJson.put("card_mobile", getCardMobile());
			requestJson.put("order_id", leshuaPayOrderId);                        //消费订单流水号

			String request_json = requestJson.toString();
			//生产串
			byte[] handledRequest = nativeFunction10001(device, request_json, true);
			byte[] receiveData = sendSecurityPackageToCashierServerAndReturnData(sendData, nativeFunction66(device), handledRequest);

			if (receiveData == null) {
				return -999;
			}
			Map<String, String> jsonObject = JsonUtil.jsonbytes2Map(receiveData, "tftCreateCheckCode");

			error_code = jsonObject.get("error_code") == null ? "-6" : jsonObject.get("error_code").toString().trim();
			error_msg = jsonObject.get("error_msg") == null ? "" : jsonObject.get("error_msg").toString().trim();
			error_tip = jsonObject.get("error_tip") == null ? "" : jsonObject.get("error_tip").toString().trim();
			int error_code_int = Integer.parseInt(error_code);

			return error_code_int;
		} catch (Exception e) {
			e.printStackTrace();
			return -999;
		}
	}


}
