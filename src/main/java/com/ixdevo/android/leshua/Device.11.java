package com.ixdevo.android.leshua;

import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.jalvotor.android.data.HuiBaoProvidersAdsBean;
import com.jalvotor.android.data.JSONBeanUtil;
import com.jalvotor.android.data.MachEnvelopInfo;
import com.jalvotor.android.data.MachEnvelopItem;
import com.jalvotor.android.data.NearbyShopBean;
import com.jalvotor.android.data.PersonEnvelopInfo;
import com.jalvotor.android.data.PersonEnvelopItem;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.phone.JsonUtil;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.PhoneUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Client for the payment, provider-list and envelope server requests. Each call overwrites
 * error_code, error_msg and error_tip, so read them right after the call that set them. Results
 * come back as an int: the server's error_code, or -999 when no response arrives or it cannot be
 * parsed.
 */
public class Device implements Serializable {

	/**
	 * Static, so these coordinates are shared by every instance. queryHuiBaoProvidersMerchantList
	 * reads them but never sets them.
	 */
	public static double currentLatitude;
	public static double currentLongitude;

	/**
	 * Handle passed as the first argument to every native call on this instance.
	 */
	private int device;

	public String error_code;
	public String error_msg;
	public String error_tip;

	public String userName;

	private static String YKPAYSERVICE_SECURITY_SUB_UPDATE_SELECTED_DEVICE_TYPE_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_GET_CALL_TO_MERCHANT_TOKEN_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_NOT_SUPPORT_DEVICE_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_SET_DEVICE_VOLUME_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_CHANGEALIPAYMOBILEORDER_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_CREATEALIPAYCHARGECODEORDER2_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_CREATEALIPAYORDERPAYORDER_COMMAND;

	public int nLeShuaDeviceVersion;
	public String strLeShuaAlipayCodeStoreUserMoblile;
	public int nLeShuaAlipayCodeStoreAmount;
	public int nPayWay;
	public String leshuaPayOrderId;

	public String modifyLeShuaAliPayCodeMachOrderId;
	public String modifyLeShuaAliPayCodeMobile;

	public int nAlipayNetOrderAmount;
	public String strAlipayNetOrderId;

	public String merchantId;
	public String machId;
	public String machOrderId;

	public String strDevice2Volume;

	public String strCallToMachID;
	public String strCallToMachParam;
	public String strCallToMachToken;

	/**
	 * Sends a pipe-joined request to the store server. The second field, "1", is what separates it
	 * from queryAlipayNetOrder, which sends "2". A null mobile is appended as the text "null". On
	 * success, order, merchant, goods and amount data are copied into this object.
	 */
	public int createLeShuaAlipayCodeStoreOrder() {
		byte[] commandPackage = nativeFunction10000(device,
				TRANSACTIONSERVER_SECURITY_COMMAND,
				YKPAYSERVICE_SECURITY_SUB_CREATEALIPAYCHARGECODEORDER2_COMMAND);
		byte[] respData = null;

		int code = 0;

		StringBuffer sbSrc = new StringBuffer();

		sbSrc.append("0804000004");
		sbSrc.append("|");
		sbSrc.append("1");
		sbSrc.append("|");
		sbSrc.append(strLeShuaAlipayCodeStoreUserMoblile);
		sbSrc.append("|");
		sbSrc.append(nLeShuaAlipayCodeStoreAmount);
		sbSrc.append("|");
		sbSrc.append(nPayWay);

		byte[] secSrcData = nativeFunction10001(device, sbSrc.toString(), true);

		int nDataLen = nativeFunction66(device);

		respData = sendSecurityPackageToStoreServerAndReturnData(commandPackage,
				nDataLen, secSrcData);

		if (respData != null) {
			Map<String, String> map = JsonUtil.jsonbytes2Map(respData);

			// A missing error_code becomes "-6". A present but non-numeric value makes the
			// parseInt below throw, because nothing here catches it.
			error_code = map.get("error_code") == null ? "-6" : map
					.get("error_code").toString().trim();
			error_msg = map.get("error_msg") == null ? "" : map.get("error_msg")
					.toString().trim();
			error_tip = map.get("error_tip") == null ? "" : map.get("error_tip")
					.toString().trim();

			code = Integer.parseInt(error_code);

			if (code == 0) {

				leshuaPayOrderId = map.get("pay_order_id") == null ? "" : map
						.get("pay_order_id").toString().trim();
				String strMachID = map.get("mach_id") == null ? "" : map
						.get("mach_id").toString().trim();
				String machOrderId = map.get("mach_order_id") == null ? "" : map
						.get("mach_order_id").toString().trim();
				String transfer_amount = map.get("transfer_amount") == null ? ""
						: map.get("transfer_amount").toString().trim();
				String product_amount = map.get("product_amount") == null ? ""
						: map.get("product_amount").toString().trim();
				String amount = map.get("amount") == null ? "" : map.get("amount")
						.toString().trim();
				String goods_name = map.get("goods_name") == null ? "" : map
						.get("goods_name").toString().trim();
				String goods_detail = map.get("goods_detail") == null ? "" : map
						.get("goods_detail").toString().trim();
				String goods_provider = map.get("goods_provider") == null ? ""
						: map.get("goods_provider").toString().trim();
				String application_id = map.get("application_id") == null ? ""
						: map.get("application_id").toString().trim();

				setStoreApplicationID(application_id);
				setGoodsName(goods_name);
				setGoodsDetail(goods_detail);
				setGoodsProvider(goods_provider);
				setMachID(strMachID);
				setMachOrderID(machOrderId);
				machId = strMachID;
				this.machOrderId = machOrderId;
				// With code 0, transfer_amount, product_amount and amount must be present and
				// numeric. A missing key becomes "" here, and parseInt("") throws
				// NumberFormatException.
				setTransferAmount(Integer.parseInt(transfer_amount));
				// The deep amount is ten times the transfer amount, for example 150 gives 1500.
				setTransferDeepAmount(Integer.parseInt(transfer_amount) * 10);
				setAmount(Integer.parseInt(product_amount));
				setAmountString(CommonUtils.formatAmount(Integer.parseInt(product_amount)));
				setPayAmount(Integer.parseInt(amount));
				setPayAmountString(CommonUtils.formatAmount(Integer.parseInt(amount)));
			}

			// Logs every response key and value, whether or not the call succeeded.
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> entry : map.entrySet()) {
				sb.append(entry.getKey() + ":" + entry.getValue());
			}
			Log.d("jsmith ", "createLeShuaAlipayCodeStoreOrder " + sb.toString());

		} else {
			code = -999;
		}

		return code;
	}

	/**
	 * Sends "machOrderId|mobile" to the store server. No response field other than the error
	 * fields is read.
	 */
	public int modifyLeShuaAlipayCodeMobile() {
		byte[] commandPackage = nativeFunction10000(device,
				TRANSACTIONSERVER_SECURITY_COMMAND,
				YKPAYSERVICE_SECURITY_SUB_CHANGEALIPAYMOBILEORDER_COMMAND);
		byte[] respData = null;

		int code = 0;

		StringBuffer sbSrc = new StringBuffer();

		sbSrc.append(modifyLeShuaAliPayCodeMachOrderId);
		sbSrc.append("|");
		sbSrc.append(modifyLeShuaAliPayCodeMobile);

		byte[] secSrcData = nativeFunction10001(device, sbSrc.toString(), true);

		int nDataLen = nativeFunction66(device);

		respData = sendSecurityPackageToStoreServerAndReturnData(commandPackage,
				nDataLen, secSrcData);

		if (respData != null) {
			Map<String, String> map = JsonUtil.jsonbytes2Map(respData);

			error_code = map.get("error_code") == null ? "-6" : map
					.get("error_code").toString().trim();
			error_msg = map.get("error_msg") == null ? "" : map.get("error_msg")
					.toString().trim();
			error_tip = map.get("error_tip") == null ? "" : map.get("error_tip")
					.toString().trim();

			code = Integer.parseInt(error_code);

		} else {
			code = -999;
		}

		return code;
	}

	/**
	 * Same leading field as createLeShuaAlipayCodeStoreOrder, but the second field is "2",
	 * followed by the order id and amount. It does not touch the transfer amount, merchant id,
	 * goods provider or application id set by create.
	 */
	public int queryAlipayNetOrder() {
		byte[] commandPackage = nativeFunction10000(device,
				TRANSACTIONSERVER_SECURITY_COMMAND,
				YKPAYSERVICE_SECURITY_SUB_CREATEALIPAYORDERPAYORDER_COMMAND);
		byte[] respData = null;

		int code = 0;

		StringBuffer sbSrc = new StringBuffer();

		sbSrc.append("0804000004");
		sbSrc.append("|");
		sbSrc.append("2");
		sbSrc.append("|");
		sbSrc.append(strAlipayNetOrderId);
		sbSrc.append("|");
		sbSrc.append(nAlipayNetOrderAmount);
		sbSrc.append("|");
		sbSrc.append(nPayWay);

		byte[] secSrcData = nativeFunction10001(device, sbSrc.toString(), true);

		int nDataLen = nativeFunction66(device);

		respData = sendSecurityPackageToStoreServerAndReturnData(commandPackage,
				nDataLen, secSrcData);

		if (respData != null) {
			Map<String, String> map = JsonUtil.jsonbytes2Map(respData);

			error_code = map.get("error_code") == null ? "-6" : map
					.get("error_code").toString().trim();
			error_msg = map.get("error_msg") == null ? "" : map.get("error_msg")
					.toString().trim();
			error_tip = map.get("error_tip") == null ? "" : map.get("error_tip")
					.toString().trim();

			code = Integer.parseInt(error_code);

			if (code == 0) {
				leshuaPayOrderId = map.get("pay_order_id") == null ? "" : map
						.get("pay_order_id").toString().trim();
				String machOrderId = map.get("mach_order_id") == null ? "" : map
						.get("mach_order_id").toString().trim();
				String product_amount = map.get("product_amount") == null ? ""
						: map.get("product_amount").toString().trim();
				String amount = map.get("amount") == null ? "" : map.get("amount")
						.toString().trim();
				String goods_name = map.get("goods_name") == null ? "" : map
						.get("goods_name").toString().trim();
				String goods_detail = map.get("goods_detail") == null ? "" : map
						.get("goods_detail").toString().trim();

				setGoodsName(goods_name);
				setGoodsDetail(goods_detail);
				setMachOrderID(machOrderId);
				this.machOrderId = machOrderId;
				// product_amount and amount must be numeric when code is 0. An empty value makes
				// parseInt throw.
				setAmount(Integer.parseInt(product_amount));
				setAmountString(CommonUtils.formatAmount(Integer.parseInt(product_amount)));
				setPayAmount(Integer.parseInt(amount));
				setPayAmountString(CommonUtils.formatAmount(Integer.parseInt(amount)));
			}

		} else {
			code = -999;
		}

		return code;
	}

	/**
	 * The payload is only the version number as text, for example 3 gives "3". The request goes to
	 * the transaction server, not the store server.
	 */
	public int updateSelectedDeviceType() {
		byte[] commandPackage = nativeFunction10000(device,
				TRANSACTIONSERVER_SECURITY_COMMAND,
				YKPAYSERVICE_SECURITY_SUB_UPDATE_SELECTED_DEVICE_TYPE_COMMAND);
		byte[] respData = null;

		int code = 0;

		String srcData = "" + nLeShuaDeviceVersion;

		byte[] secSrcData = nativeFunction10001(device, srcData, true);

		int nDataLen = nativeFunction66(device);

		respData = sendSecurityPackageToTransactionServerAndReturnData(
				commandPackage, nDataLen, secSrcData);

		if (respData != null) {
			Map<String, String> map = JsonUtil.jsonbytes2Map(respData);

			error_code = map.get("error_code") == null ? "-6" : map
					.get("error_code").toString().trim();
			error_msg = map.get("error_msg") == null ? "" : map.get("error_msg")
					.toString().trim();
			error_tip = map.get("error_tip") == null ? "" : map.get("error_tip")
					.toString().trim();
			code = Integer.parseInt(error_code);

		} else {
			code = -999;
		}

		return code;
	}

	public int notSupportDevice2() {
		byte[] commandPackage = nativeFunction10000(device,
				TRANSACTIONSERVER_SECURITY_COMMAND,
				YKPAYSERVICE_SECURITY_SUB_NOT_SUPPORT_DEVICE_COMMAND);
		byte[] respData = null;

		int code = 0;

		// This request carries no payload, so a null string is handed to the native encoder.
		String srcData = null;

		byte[] secSrcData = nativeFunction10001(device, srcData, true);

		int nDataLen = nativeFunction66(device);

		respData = sendSecurityPackageToTransactionServerAndReturnData(
				commandPackage, nDataLen, secSrcData);

		if (respData != null) {
			Map<String, String> map = JsonUtil.jsonbytes2Map(respData);

			error_code = map.get("error_code") == null ? "-6" : map
					.get("error_code").toString().trim();
			error_msg = map.get("error_msg") == null ? "" : map.get("error_msg")
					.toString().trim();
			error_tip = map.get("error_tip") == null ? "" : map.get("error_tip")
					.toString().trim();
			code = Integer.parseInt(error_code);

		} else {
			code = -999;
		}

		return code;
	}

	public int setDevice2Volume() {
		String device_id2 = PhoneUtil.getDeviceId2(PosApplication
				.getInstance());

		byte[] commandPackage = nativeFunction10000(device,
				TRANSACTIONSERVER_SECURITY_COMMAND,
				YKPAYSERVICE_SECURITY_SUB_SET_DEVICE_VOLUME_COMMAND);
		byte[] respData = null;

		int code = 0;

		// The doubled "||" leaves an empty field between volume and device id, for example
		// "30||<id>|<model>". Keep it so the field positions still line up.
		StringBuffer sbSrc = new StringBuffer();
		sbSrc.append(strDevice2Volume);
		sbSrc.append("||");
		sbSrc.append(device_id2);
		sbSrc.append("|");
		sbSrc.append(Build.MODEL);

		byte[] secSrcData = nativeFunction10001(device, sbSrc.toString(), true);

		int nDataLen = nativeFunction66(device);

		respData = sendSecurityPackageToTransactionServerAndReturnData(
				commandPackage, nDataLen, secSrcData);

		if (respData != null) {
			Map<String, String> map = JsonUtil.jsonbytes2Map(respData);

			error_code = map.get("error_code") == null ? "-6" : map
					.get("error_code").toString().trim();
			error_msg = map.get("error_msg") == null ? "" : map.get("error_msg")
					.toString().trim();
			error_tip = map.get("error_tip") == null ? "" : map.get("error_tip")
					.toString().trim();
			code = Integer.parseInt(error_code);

		} else {
			code = -999;
		}

		return code;
	}

	/**
	 * On success, fills strCallToMachToken and strCallToMachID. On any other code, both keep their
	 * earlier values.
	 */
	public int getCallToMachToken() {
		byte[] commandPackage = nativeFunction10000(device,
				TRANSACTIONSERVER_SECURITY_COMMAND,
				YKPAYSERVICE_SECURITY_SUB_GET_CALL_TO_MERCHANT_TOKEN_COMMAND);
		byte[] respData = null;

		int code = 0;

		StringBuffer sbSrc = new StringBuffer();

		// Reads whatever getStoreApplicationID returns. createLeShuaAlipayCodeStoreOrder feeds it
		// through setStoreApplicationID when that order succeeds.
		sbSrc.append(getStoreApplicationID());
		sbSrc.append("|");
		sbSrc.append("3");
		sbSrc.append("|");
		sbSrc.append(strCallToMachParam);

		byte[] secSrcData = nativeFunction10001(device, sbSrc.toString(), true);

		int nDataLen = nativeFunction66(device);

		respData = sendSecurityPackageToTransactionServerAndReturnData(
				commandPackage, nDataLen, secSrcData);

		if (respData != null) {
			Map<String, String> map = JsonUtil.jsonbytes2Map(respData);

			error_code = map.get("error_code") == null ? "-6" : map
					.get("error_code").toString().trim();
			error_msg = map.get("error_msg") == null ? "" : map.get("error_msg")
					.toString().trim();
			error_tip = map.get("error_tip") == null ? "" : map.get("error_tip")
					.toString().trim();
			code = Integer.parseInt(error_code);

			if (code == 0) {
				strCallToMachToken = map.get("token") == null ? "" : map
						.get("token").toString().trim();
				strCallToMachID = map.get("id") == null ? "" : map.get("id")
						.toString().trim();
			}

		} else {
			code = -999;
		}

		return code;
	}

	private static String TRANSACTIONSERVER_SECURITY_COMMAND;

	/**
	 * Unlike the security senders, the length prefix here is the byte length of the encoded
	 * payload. A one-byte array fills the last argument.
	 */
	private byte[] sendCommandPackageToHuiBaoProvidersServerAndReturnData(
			byte[] bytes_10000, byte[] bytes_10001) {
		byte[] bytes_10002 = new byte[1];
		return sendDataToServer(11, bytes_10000,
				intToFourByte(bytes_10001.length), bytes_10001, bytes_10002);
	}

	/**
	 * Passes 12 as the first argument, the same value as the security envelope sender below.
	 */
	private byte[] sendCommandPackageToEnvelopServerAndReturnData(
			byte[] bytes_10000, byte[] bytes_10001) {
		byte[] bytes_10002 = new byte[1];
		return sendDataToServer(12, bytes_10000,
				intToFourByte(bytes_10001.length), bytes_10001, bytes_10002);
	}

	/**
	 * The length prefix comes from the caller, which obtains it from nativeFunction66, not from
	 * the array length.
	 */
	private byte[] sendSecurityPackageToEnvelopServerAndReturnData(
			byte[] bytes_10000, int bytes_10002, byte[] bytes_10003) {
		return sendDataToServer(12, bytes_10000,
				intToFourByte(bytes_10002), bytes_10003);
	}

	/**
	 * Uses the plain command encoders (10010/10011), not the security ones. The payload is
	 * longitude first, then latitude, while the parser takes latitude first.
	 */
	public int queryHuiBaoProvidersMerchantList() {
		byte[] commandPackage = nativeFunction10010(device, YKPAYSERVICE_QUERY_HUI_BAO_PROVIDERS_LIST);
		byte[] respData = null;

		int code = 0;

		StringBuffer sbSrc = new StringBuffer();

		sbSrc.append(currentLongitude);
		sbSrc.append("|");
		sbSrc.append(currentLatitude);

		byte[] arrInput2 = nativeFunction10011(device, sbSrc.toString());

		if ((respData = sendCommandPackageToHuiBaoProvidersServerAndReturnData(
				commandPackage,
				arrInput2)) != null) {

			Map<String, String> map = JsonUtil.jsonbytes2Map(respData);

			error_code = map.get("error_code") == null ? "-6" : map
					.get("error_code").toString().trim();
			error_msg = map.get("error_msg") == null ? "" : map.get("error_msg")
					.toString().trim();
			error_tip = map.get("error_tip") == null ? "" : map.get("error_tip")
					.toString().trim();

			code = Integer.parseInt(error_code);

			if (code == 0) {
				try {
					// On an encoding failure the list keeps its earlier contents. UTF-8 is always
					// available on Java, so that branch is not expected to run.
					huiBaoProviderList = JSONBeanUtil
							.parseHuiBaoProvidersList(new String(respData,
									"UTF-8"), currentLatitude,
									currentLongitude);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		} else {
			code = -999;
		}

		return code;
	}

	/**
	 * Uses the merchantId field as the payload. The overload below takes the code explicitly
	 * instead.
	 */
	public int queryHuiBaoProvidersAdertising() {
		byte[] commandPackage = nativeFunction10010(device, YKPAYSERVICE_QUERY_HUI_BAO_PROVIDERS_ADV);
		byte[] respData = null;

		int code = 0;

		byte[] secSrcData = nativeFunction10011(device, merchantId);

		if ((respData = sendCommandPackageToHuiBaoProvidersServerAndReturnData(
				commandPackage, secSrcData)) != null) {

			Map<String, String> map = JsonUtil.jsonbytes2Map(respData);

			error_code = map.get("error_code") == null ? "-6" : map
					.get("error_code").toString().trim();
			error_msg = map.get("error_msg") == null ? "" : map.get("error_msg")
					.toString().trim();
			error_tip = map.get("error_tip") == null ? "" : map.get("error_tip")
					.toString().trim();

			code = Integer.parseInt(error_code);

			if (code == 0) {
				try {
					huiBaoProvidersAdsList = JSONBeanUtil
							.parseHuiBaoProvidersAdsList(new String(respData,
									"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		} else {
			code = -999;
		}

		return code;
	}

	public int queryHuiBaoProvidersAdertising(String strcustom_code) {
		byte[] commandPackage = nativeFunction10010(device, YKPAYSERVICE_QUERY_HUI_BAO_PROVIDERS_ADV);
		byte[] respData = null;

		int code = 0;

		byte[] secSrcData = nativeFunction10011(device, strcustom_code);

		if ((respData = sendCommandPackageToHuiBaoProvidersServerAndReturnData(
				commandPackage, secSrcData)) != null) {

			Map<String, String> map = JsonUtil.jsonbytes2Map(respData);

			error_code = map.get("error_code") == null ? "-6" : map
					.get("error_code").toString().trim();
			error_msg = map.get("error_msg") == null ? "" : map.get("error_msg")
					.toString().trim();
			error_tip = map.get("error_tip") == null ? "" : map.get("error_tip")
					.toString().trim();

			code = Integer.parseInt(error_code);

			if (code == 0) {
				try {
					huiBaoProvidersAdsList = JSONBeanUtil
							.parseHuiBaoProvidersAdsList(new String(respData,
									"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		} else {
			code = -999;
		}

		return code;
	}


	private static String YKPAYSERVICE_QUERY_MACH_ENVELOP_LIST;
	private static String YKPAYSERVICE_GET_ENVELOP;
	private static String YKPAYSERVICE_QUERY_HUI_BAO_PROVIDERS_LIST;
	private static String YKPAYSERVICE_QUERY_HUI_BAO_PROVIDERS_ADV;


	public ArrayList<NearbyShopBean> huiBaoProviderList;
	public ArrayList<HuiBaoProvidersAdsBean> huiBaoProvidersAdsList;


	public List<MachEnvelopItem> machEnvelopList;

	/**
	 * Payload is "merchantId|userName" from the fields. Either one, if null, is sent as "null".
	 */
	public int queryMachEnvelopInfo() {
		byte[] commandPackage = nativeFunction10010(device, YKPAYSERVICE_QUERY_MACH_ENVELOP_LIST);
		byte[] respData = null;

		int code = 0;

		StringBuffer sbSrc = new StringBuffer();
		sbSrc.append(merchantId);
		sbSrc.append("|");
		sbSrc.append(userName);

		byte[] secSrcData = nativeFunction10011(device, sbSrc.toString());

		respData = sendCommandPackageToEnvelopServerAndReturnData(
				commandPackage, secSrcData);

		AppLog.d("Url_envolope_device_index", "" + device);
		AppLog.d("Url_envolope_device_merchantid", "" + merchantId);
		AppLog.d("Url_envolope_device_username", "" + userName);
		if (respData != null) {

			try {

				String strJson = new String(respData, "UTF-8");
				AppLog.d("Url_envolope_json", strJson);

				Gson gson = new Gson();
				MachEnvelopInfo machEnvelopInfo = gson.fromJson(strJson,
						MachEnvelopInfo.class);

				error_code = machEnvelopInfo.getError_code();
				error_msg = machEnvelopInfo.getError_msg();
				error_tip = machEnvelopInfo.getError_tip();

				// Replaced from every parsed response, even when error_code is non-zero.
				machEnvelopList = machEnvelopInfo.getData();

			} catch (Exception ex) {
				ex.printStackTrace();
				return -999;
			}

			// This runs outside the try block, so a response without error_code makes
			// parseInt(null) throw instead of returning -999.
			code = Integer.parseInt(error_code);

		} else {
			code = -999;
		}

		return code;
	}

	/**
	 * Takes the user name from preferences and stores it through setUserName before sending. The
	 * merchantId field is not changed.
	 */
	public int queryMachEnvelopInfo(String strMerchantId) {
		String strUserName = UserInfoPreferences.getString("user_name",
				PosApplication.getInstance());
		setUserName(strUserName);

		byte[] commandPackage = nativeFunction10010(device, YKPAYSERVICE_QUERY_MACH_ENVELOP_LIST);
		byte[] respData = null;

		int code = 0;

		StringBuffer sbSrc = new StringBuffer();
		sbSrc.append(strMerchantId);
		sbSrc.append("|");
		sbSrc.append(strUserName);

		byte[] secSrcData = nativeFunction10011(device, sbSrc.toString());

		respData = sendCommandPackageToEnvelopServerAndReturnData(
				commandPackage, secSrcData);

		AppLog.d("Url_envolope_device_index", "" + device);
		AppLog.d("Url_envolope_device_merchantid", "" + strMerchantId);
		AppLog.d("Url_envolope_device_username", "" + strUserName);
		if (respData != null) {

			try {

				String strJson = new String(respData, "UTF-8");
				AppLog.d("Url_envolope_json", strJson);

				Gson gson = new Gson();
				MachEnvelopInfo machEnvelopInfo = gson.fromJson(strJson,
						MachEnvelopInfo.class);

				error_code = machEnvelopInfo.getError_code();
				error_msg = machEnvelopInfo.getError_msg();
				error_tip = machEnvelopInfo.getError_tip();

				machEnvelopList = machEnvelopInfo.getData();

			} catch (Exception ex) {
				ex.printStackTrace();
				return -999;
			}

			code = Integer.parseInt(error_code);

		} else {
			code = -999;
		}

		return code;
	}

	public PersonEnvelopItem personEnvelopItem;
	public List<PersonEnvelopItem> personEnvelopList;
	public String Envlop;

	/**
	 * The user name comes from preferences, not from the userName field, which the local variable
	 * shadows. The request is encrypted, and its length comes from nativeFunction66.
	 */
	public int getEnvelop() {
		String deviceId = PhoneUtil
				.getDeviceId2(PosApplication
						.getInstance());

		String sessionKey = UserInfoPreferences
				.getString("session_key",
						PosApplication.getInstance());
		String userName = UserInfoPreferences
				.getString("user_name",
						PosApplication.getInstance());

		byte[] commandPackage = nativeFunction10000(device,
				TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_GET_ENVELOP);
		byte[] respData = null;

		int code = 0;

		StringBuffer sbSrc = new StringBuffer();
		// Field order: session key, user name, Envlop, device id, then the location strings. A
		// null Envlop is sent as "null".
		sbSrc.append(sessionKey);
		sbSrc.append("|");
		sbSrc.append(userName);
		sbSrc.append("|");
		sbSrc.append(Envlop);
		sbSrc.append("|");
		sbSrc.append(deviceId);
		sbSrc.append("|");
		sbSrc.append(LeshuaLocationManager.getXString());
		sbSrc.append("|");
		sbSrc.append(LeshuaLocationManager.getYString());

		byte[] secSrcData = nativeFunction10001(device, sbSrc.toString(), true);

		int nDataLen = nativeFunction66(device);

		if ((respData = sendSecurityPackageToEnvelopServerAndReturnData(
				commandPackage, nDataLen, secSrcData)) != null) {

			try {

				String strJson = new String(respData, "UTF-8");

				Gson gson = new Gson();
				PersonEnvelopInfo personEnvelopInfo = gson.fromJson(strJson,
						PersonEnvelopInfo.class);

				error_code = personEnvelopInfo.getError_code();
				error_msg = personEnvelopInfo.getError_msg();
				error_tip = personEnvelopInfo.getError_tip();

				// parseInt runs inside the try block here, so a missing or non-numeric error_code
				// returns -999.
				code = Integer.parseInt(error_code);

				if (code == 0) {
					personEnvelopList = personEnvelopInfo.getData();

					// An empty list leaves personEnvelopItem at its earlier value. A null list
					// throws, and the catch turns that into -999.
					if (personEnvelopList.size() >= 1) {
						personEnvelopItem = personEnvelopList.get(0);
					}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				return -999;
			}

		} else {
			code = -999;
		}

		return code;
	}
}
