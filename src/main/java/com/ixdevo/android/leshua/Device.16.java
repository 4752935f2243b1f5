package com.ixdevo.android.leshua;
import android.util.Log;

import com.jalvotor.android.data.BaseBean;
import com.jalvotor.android.data.CouponBean;
import com.jalvotor.android.data.CouponPageInitData;
import com.jalvotor.android.data.CurrentSearchData;
import com.jalvotor.android.data.DeliveryAddressBean;
import com.jalvotor.android.data.JSONBeanUtil;
import com.jalvotor.android.data.TelRechargeData;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.phone.JsonUtil;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the request parameters and the last results for the coupon, order, address and password
 * calls. Callers set fields, invoke a method and then read fields back. Every method returns 0 on
 * success.
 */
public class Device implements Serializable {
	
	public MainWindowContainer mainWindowContainer;					//窗口容器
	
	public CouponPageInitData couponPageInfo;
	public int currentMachCategory;				//当前门店类型
	public int currentMachRange;				//当前门店距离范围
	/**
	 * Static, so every instance shares one location. Both URL building and distance parsing read
	 * it.
	 */
	public static double currentLongitude;		//当前经度
	public static double currentLatitude;			//当前纬度
	public String currentNearClass;		//查找门店按附近劵分类时保存当前的小类id
	public String currentHotMachName;		//查找热门优惠时保存当前的门店名称
	public String merchantId;							//商户对应的id号
	public String userName;								//登录的手机号
	
	public int currentMachClass;					//当前门店大类
	public int currentMachSubClass;				//当前门店当前小类
	public String cityId;									//城市id
	/**
	 * Filled by queryMachInfoIDs and paged through 10 at a time by queryMachIdInfoListById.
	 */
	public String[] queryMachIds;				//通过经纬度以及商户大小类查询到的门店Id
	public String machName;							//当前优惠信息的门店名称
	public CurrentSearchData currentSearchData;
	/**
	 * Page index for queryMachIdInfoListById. It is reset to 0 by queryMachInfoIDs and increased
	 * by one per successful page.
	 */
	public int machCounts;									//记录已经向服务器请求数据的次数
	public ArrayList<CouponBean> coupnList;
	
	public String error_code;
	public String error_msg;
	public String error_tip;
	
	
	
	public String strOldPassword;	//旧密码
	public String strNewPassword;	//新密码
	public ArrayList<TelRechargeData> telCouponsList;
	
	public String defaultAddressFlag;
	public ArrayList<DeliveryAddressBean> addrList;
	public int addrOperateType;
	public String addrId; 
	public String recipientName;
	public String recipientPhone;
	public String recipientProvince;
	public String recipientCity;
	public String streetAddr;
	public int canPayOrderNumbers ;
	
	//o2o订单中的微信支付
	public String dealId;
	public String leshua_order_id;
	
	//对外地址接口地址
	public static String DELIVERY_ADDRESS_SERVER_URL;
	private static String APP_COUPON_SERVER_URL ;
	private static String QUERY_LESHUA27_O2O_SERVER_URL;
	private static String TRANSACTIONSERVER_SECURITY_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_MODIFYUSERBPAYPASSWORD_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_OPRATE_DELIVERY_ADDRESS_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_SET_DEFAULT_DELIVERY_ADDRESS_COMMAND;
	private static String YKPAYSERVICE_STORINGSERVER_QUERYMOBILECONCESSION_COMMAND;
	
	/**
	 * Passed unchanged as the first argument to every native call.
	 */
	private int device;

	/**
	 * 完成微信支付（对配送方式）的对外接口后台交互
	 * @return
	 */
	public int getDeliveryByWepay(){
		String strUrl;
		String strJson;
		String strUserName = userName;
		String strSessionId = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
		// merchant_uid, uin, session_id and deal_id must all be set before the call. The session
		// id comes from stored preferences.
		strUrl = QUERY_LESHUA27_O2O_SERVER_URL + "user_deal/get_delivery_pay_id.do?" + "merchant_uid=" + merchantId
				+ "&uin=" + strUserName + "&session_id=" + strSessionId + "&deal_id=" + dealId;
		// Results are -999 when there is no reply, -1 when the trimmed body is empty, and
		// otherwise the server's error_code, where 0 means success. A non-numeric code throws
		// NumberFormatException.
		int result = -999;
		strJson = getStringToServer(strUrl);
		BaseBean baseBean = JSONBeanUtil.parseError(strJson);
		if (strJson == null || strJson.equals("")) {
			result = -999;
		} else {
			// error_code, error_msg and error_tip are instance fields that every request
			// overwrites. Read them right after the call they belong to.
			error_code = (baseBean.getError_code().trim());
			error_msg = (baseBean.getError_msg().trim());
			error_tip = (baseBean.getError_tip().trim());
			result = Integer.parseInt(error_code);
			if (0 == result) {
				strJson = strJson.toString().trim();
				if (null == strJson || strJson.equals("")) {
					result = -1;
				} else {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(strJson);
						// leshua_order_id is set only on success with parsable JSON. Otherwise it
						// keeps its previous value.
						leshua_order_id = jsonObject.getString("leshua_order_id");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * 完成申请退款的对外接口后台交互
	 * @return
	 */
	public int refundApply(){
		String strUrl;
		String strJson;
		String strUserName = userName;
		String strSessionId = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
		strUrl = QUERY_LESHUA27_O2O_SERVER_URL + "user_deal/refund_apply.do?" + "merchant_uid=" + merchantId
				+ "&uin=" + strUserName + "&session_id=" + strSessionId + "&deal_id=" + dealId;
		int result = -999;
		strJson = getStringToServer(strUrl);
		BaseBean baseBean = JSONBeanUtil.parseError(strJson);
		if (strJson == null || strJson.equals("")) {
			result = -999;
		} else {
			error_code = (baseBean.getError_code().trim());
			error_msg = (baseBean.getError_msg().trim());
			error_tip = (baseBean.getError_tip().trim());
			result = Integer.parseInt(error_code);
			if (0 == result) {
				strJson = strJson.toString().trim();
				if (null == strJson || strJson.equals("")) {
					result = -1;
				} 
			}
		}
		return result;
	}
	
	/**
	 * 完成提醒商户发货的对外接口后台交互
	 * @return
	 */
	public int reminderOrder(){
		String strUrl;
		String strJson;
		String strUserName = userName;
		String strSessionId = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
		strUrl = QUERY_LESHUA27_O2O_SERVER_URL + "user_deal/reminder_order.do?" + "merchant_uid=" + merchantId
				+ "&uin=" + strUserName + "&session_id=" + strSessionId + "&deal_id=" + dealId;
		int result = -999;
		strJson = getStringToServer(strUrl);
		BaseBean baseBean = JSONBeanUtil.parseError(strJson);
		if (strJson == null || strJson.equals("")) {
			result = -999;
		} else {
			error_code = (baseBean.getError_code().trim());
			error_msg = (baseBean.getError_msg().trim());
			error_tip = (baseBean.getError_tip().trim());
			result = Integer.parseInt(error_code);
			if (0 == result) {
				strJson = strJson.toString().trim();
				if (null == strJson || strJson.equals("")) {
					result = -1;
				} 
			}
		}
		return result;
	}
	/**
	 * 完成关闭未支付完成订单的对外接口后台交互
	 * @return
	 */
	public int closeOrder(){
		String strUrl;
		String strJson;
		String strUserName = userName;
		String strSessionId = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
		strUrl = QUERY_LESHUA27_O2O_SERVER_URL + "user_deal/close.do?" + "merchant_uid=" + merchantId
				+ "&uin=" + strUserName + "&session_id=" + strSessionId + "&deal_id=" + dealId;
		int result = -999;
		strJson = getStringToServer(strUrl);
		BaseBean baseBean = JSONBeanUtil.parseError(strJson);
		if (strJson == null || strJson.equals("")) {
			result = -999;
		} else {
			error_code = (baseBean.getError_code().trim());
			error_msg = (baseBean.getError_msg().trim());
			error_tip = (baseBean.getError_tip().trim());
			result = Integer.parseInt(error_code);
			if (0 == result) {
				strJson = strJson.toString().trim();
				if (null == strJson || strJson.equals("")) {
					result = -1;
				} 
			}
		}
		return result;
	}
	
	/**
	 * 完成订单待删除的对外接口后台交互
	 * @return
	 */
	public int deleteOrder(){
		String strUrl;
		String strJson;
		String strUserName = userName;
		String strSessionId = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
		strUrl = QUERY_LESHUA27_O2O_SERVER_URL + "user_deal/del.do?" + "merchant_uid=" + merchantId
				+ "&uin=" + strUserName + "&session_id=" + strSessionId + "&deal_id=" + dealId;
		int result = -999;
		strJson = getStringToServer(strUrl);
		BaseBean baseBean = JSONBeanUtil.parseError(strJson);
		if (strJson == null || strJson.equals("")) {
			result = -999;
		} else {
			error_code = (baseBean.getError_code().trim());
			error_msg = (baseBean.getError_msg().trim());
			error_tip = (baseBean.getError_tip().trim());
			result = Integer.parseInt(error_code);
			if (0 == result) {
				strJson = strJson.toString().trim();
				if (null == strJson || strJson.equals("")) {
					result = -1;
				} 
			}
		}
		return result;
	}
	
	/**
	 * 完成查询用户可待付款的订单数的对外接口后台交互
	 * @return
	 */
	public int queryCanPayOderNumber(){
		String strUrl;
		String strJson;
		String strUserName = userName;
		String strSessionId = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
		// Unlike the per-order calls, this request sends no merchant_uid or deal_id.
		strUrl = QUERY_LESHUA27_O2O_SERVER_URL + "user_deal/query_payingorder_num.do?" +"&uin=" + strUserName + "&session_id=" + strSessionId ;
		int result = -999;
		strJson = getStringToServer(strUrl);
		BaseBean baseBean = JSONBeanUtil.parseError(strJson);
		if (strJson == null || strJson.equals("")) {
			result = -999;
		} else {
			error_code = (baseBean.getError_code().trim());
			error_msg = (baseBean.getError_msg().trim());
			error_tip = (baseBean.getError_tip().trim());
			result = Integer.parseInt(error_code);
			if (0 == result) {
				strJson = strJson.toString().trim();
				if (null == strJson || strJson.equals("")) {
					result = -1;
				} else {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(strJson);
						// canPayOrderNumbers changes only on a successful reply.
						canPayOrderNumbers= JSONBeanUtil.getInt(jsonObject, "deal_paying_num");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}
	
  /**
   * 增加、更新地址
   * @return
   */
	public int operateDeliveryAddress() {
		int result = -999;
		// The command pairs the shared security command with the address sub-command. Both must be
		// set before the call.
		byte[] commandBytes = nativeFunction10000(device, Device.TRANSACTIONSERVER_SECURITY_COMMAND, Device.YKPAYSERVICE_SECURITY_SUB_OPRATE_DELIVERY_ADDRESS_COMMAND);
		String messageString = "";
		// Fields are joined with '|' in this fixed order. A value that contains '|' adds an extra
		// field.
		messageString = addrOperateType + "|" + addrId + "|" + recipientName + "|" + recipientPhone + "|" + recipientProvince + "|" + recipientCity + "|" + streetAddr;
		byte[] messageBytes = nativeFunction10001(device, messageString, true);
		byte[] resultBytes = sendSecurityPackageToTransactionServerAndReturnData(commandBytes, nativeFunction66(device), messageBytes);
		if (resultBytes == null) {
			return -999;
		} else {
			Map<String, String> requestMap = JsonUtil.jsonbytes2Map(resultBytes);
			// A reply without error_code is reported as -6. Missing msg or tip become "".
			error_code = (requestMap.get("error_code") != null ? requestMap.get("error_code").toString().trim() : "-6");
			error_msg = (requestMap.get("error_msg") != null ? requestMap.get("error_msg").toString().trim() : "");
			error_tip = (requestMap.get("error_tip") != null ? requestMap.get("error_tip").toString().trim() : "");
			result = Integer.parseInt(error_code);
		}
		return result;
	}

  /**
   * 更改默认地址
   * @return
   */
	public int setDefaultDeliveryAddress() {
		int result = -999;
		byte[] commandBytes = nativeFunction10000(device, Device.TRANSACTIONSERVER_SECURITY_COMMAND, Device.YKPAYSERVICE_SECURITY_SUB_SET_DEFAULT_DELIVERY_ADDRESS_COMMAND);
		String messageString = "";
		// Message layout is "addrId|flag". The order must match the other side of the secure
		// command.
		messageString = addrId + "|" + defaultAddressFlag;
		byte[] messageBytes = nativeFunction10001(device, messageString, true);
		byte[] resultBytes = sendSecurityPackageToTransactionServerAndReturnData(commandBytes, nativeFunction66(device), messageBytes);
		if (resultBytes == null) {
			return -999;
		} else {
			Map<String, String> requestMap = JsonUtil.jsonbytes2Map(resultBytes);
			error_code = (requestMap.get("error_code") != null ? requestMap.get("error_code").toString().trim() : "-6");
			error_msg = (requestMap.get("error_msg") != null ? requestMap.get("error_msg").toString().trim() : "");
			error_tip = (requestMap.get("error_tip") != null ? requestMap.get("error_tip").toString().trim() : "");
			result = Integer.parseInt(error_code);
		}
		return result;
	}
	
		
	/**
	 * 获取配送地址列表
	 * 
	 * @return
	 */
	public int queryDeliveryAddress() {
		String strUrl;
		String strJson;
		String strUserName = userName;
		// This request sends only the phone number, with no session id.
		strUrl = DELIVERY_ADDRESS_SERVER_URL + "?uin=" + strUserName;
		int result = -999;
		strJson = getStringToServer(strUrl);
		BaseBean baseBean = JSONBeanUtil.parseError(strJson);
		if (strJson == null || strJson.equals("")) {
			result = -999;
		} else {
			error_code = (baseBean.getError_code().trim());
			error_msg = (baseBean.getError_msg().trim());
			error_tip = (baseBean.getError_tip().trim());
			result = Integer.parseInt(error_code);
			if (0 == result){
				strJson = strJson.trim();
				// addrList is replaced only when the code is 0. Otherwise the previous list stays.
				addrList = JSONBeanUtil.parseAddressList(strJson);				
			}
		}
		return result;
	}
	
	
	/**
	 * 根据经纬度及门店分类查询门店id列表
	 * @return
	 */
	public int queryMachInfoIDs() {
		// A new id query restarts paging for queryMachIdInfoListById at the first page.
		machCounts = 0;
		String strUrl;
		String objName = "/app/coupon/query_mach_ids.do?";
		strUrl = this.APP_COUPON_SERVER_URL + objName + "city_id=" + cityId
				+ "&curr_x=" + this.currentLongitude + "&curr_y="
				+ this.currentLatitude + "&range=" + this.currentMachRange
				+ "&category=" + this.currentMachCategory + "&item=" +
				(this.currentNearClass == null || this.currentNearClass.equals("")? "0":this.currentNearClass) + "&big="
				+ this.currentMachClass + "&small=" + this.currentMachSubClass;
		
		String strJson;
		if( currentSearchData.searchKeyWord != null && !currentSearchData.searchKeyWord.equals("") ){ //有查找内容
			machName = currentSearchData.searchKeyWord;
			String LatName = null;
			try {
				LatName = URLEncoder.encode( currentSearchData.searchKeyWord, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			strUrl += "&keyword=" + LatName;
			// The keyword is consumed here, so the next search does not resend it unless it is set
			// again.
			currentSearchData.cleanLastSearchData();
		}
		
		int result = -999;
		strJson = getStringToServer(strUrl);
		BaseBean baseBean = JSONBeanUtil.parseError(strJson);
		if (strJson == null || strJson.equals("")) {
			result = -999;
		} else {
			error_code = (baseBean.getError_code().trim());
			error_msg = (baseBean.getError_msg().trim());
			error_tip = (baseBean.getError_tip().trim());
			result = Integer.parseInt(error_code);
			if (0 == result) {
				strJson = strJson.toString().trim();
				if (null == strJson || strJson.equals("")) {
					result = -1;
				} else {
					queryMachIds = JSONBeanUtil.parseMachIds(strJson);
				}
			}
		}
		return result;
	}

	/***
	 * 根据门店id数组从服务器上获取门店信息列表
	 * 
	 * */
	public int queryMachIdInfoListById() {
		// The previous page is cleared before the request, so a failed fetch leaves an empty list
		// rather than stale shops.
		if( currentSearchData.searchedShopList != null ){
			currentSearchData.searchedShopList.clear();
		}
		
		int startIndex = 0;
		int endIndex = 0;
		int length = queryMachIds.length;
		if (length < 1) {
			// 0 is also returned when no ids or no further page remain, which is the same value as
			// a successful reply. The shop list is left cleared in that case.
			return 0;
		} else {
			// Pages hold 10 ids and machCounts is the page number. With 25 ids and machCounts 2,
			// startIndex is 20 and endIndex is 25.
			startIndex = machCounts * 10;
		}
		if (startIndex >= length) {
			return 0;
		} else {
			if (startIndex < length) {
				if (startIndex + 10 < length) {
					endIndex = startIndex + 10;
				} else {
					endIndex = length;
				}
			}
		}

		String strUrl;
		String objName = "/app/coupon/query_mach_new.do?";
		strUrl = this.APP_COUPON_SERVER_URL + objName + "mach_ids=";
		int i = startIndex;
		while (i < endIndex) {
			// Ids are joined with commas and no trailing comma, for example "a,b,c".
			strUrl = strUrl + queryMachIds[i];
			if (i < endIndex - 1) {
				strUrl += ",";
			}
			i++;
		}
		
		int result = -999;
		String jsonMachIdsString;
		jsonMachIdsString = getStringToServer(strUrl);
		
		Log.d("jsonMachIdsString", jsonMachIdsString);

		BaseBean baseBean = JSONBeanUtil.parseError(jsonMachIdsString);
		if (jsonMachIdsString == null || jsonMachIdsString.equals("")) {
			result = -999;
		} else {
			error_code = (baseBean.getError_code().trim());
			error_msg = (baseBean.getError_msg().trim());
			error_tip = (baseBean.getError_tip().trim());
			Integer.parseInt(error_code);
			result = Integer.parseInt(error_code);
			if (0 == result) {
				jsonMachIdsString = jsonMachIdsString.toString().trim();
				if (null == jsonMachIdsString || jsonMachIdsString.equals("")) {
					result = -1;
				} else {
					currentSearchData.searchedShopList = JSONBeanUtil.parseMachShopList(jsonMachIdsString,
							currentLongitude, currentLatitude);

					// The page counter advances only after a parsed reply, so a failed request is
					// retried at the same page on the next call. queryMachInfoIDs resets it to 0.
					machCounts++;
				}
			}
		}
		return result;
	}
	
	/***
	 * 从服务器上获取热卖卡店的优惠卷列表
	 * 
	 * */
	public int queryHotCoupons() {
		// The list is cleared first and is replaced only on success, so a failed call leaves it
		// empty.
		coupnList.clear();
		String strUrl;
		String objName = "/app/coupon/query_hot_mach_coupon.do?";
		// machName is updated only for a non-empty hot name. An empty one keeps the previous
		// value.
		if (currentHotMachName != null && !currentHotMachName.equals("")) {
			machName = currentHotMachName;
		}
		String uooseMachName = null;
		try {
			uooseMachName = URLEncoder.encode(currentHotMachName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		strUrl = this.APP_COUPON_SERVER_URL + objName + "city_id=" + cityId
				+ "&curr_x=" + this.currentLongitude + "&curr_y="
				+ this.currentLatitude + "&mach_name=" + uooseMachName;

		int result = -999;
		String jsonQueryHotCoupons;
		jsonQueryHotCoupons = getStringToServer(strUrl);
		BaseBean baseBean = JSONBeanUtil.parseError(jsonQueryHotCoupons);
		if (jsonQueryHotCoupons == null || jsonQueryHotCoupons.equals("")) {
			result = -999;
		} else {
			error_code = (baseBean.getError_code().trim());
			error_msg = (baseBean.getError_msg().trim());
			error_tip = (baseBean.getError_tip().trim());
			result = Integer.parseInt(error_code);
			if (0 == result) {
				jsonQueryHotCoupons = jsonQueryHotCoupons.toString().trim();
				if (null == jsonQueryHotCoupons || jsonQueryHotCoupons.equals("")) {
					result = -1;
				} else {
					coupnList = JSONBeanUtil.parseAppCouponList(jsonQueryHotCoupons,null);
				}
			}
		}
		return result;
	}

	
	/***
	 * 从服务器下载优惠卷页面基本信息
	 * 
	 * */
	public int downLoadCouponPageInfo() {
		// Cleared before the request, so any failure leaves the page data empty rather than stale.
		couponPageInfo.couponPageInitDataClean();
		String strUrl;
		String objName = "app/coupon/config.do?";
		strUrl = this.APP_COUPON_SERVER_URL + objName;
		
		int result = -999;
		String resultString;
		resultString = getStringToServer(strUrl);
		BaseBean baseBean = JSONBeanUtil.parseError(resultString);
		if (resultString == null || resultString.equals("")) {
			result = -999;
		} else {
			error_code = (baseBean.getError_code().trim());
			error_msg = (baseBean.getError_msg().trim());
			error_tip = (baseBean.getError_tip().trim());
			result = Integer.parseInt(error_code);
			if (0 == result) {
				resultString = resultString.toString().trim();
				if (null == resultString || resultString.equals("")) {
					result = -1;
				} else {
					couponPageInfo = JSONBeanUtil.parseCouponPageInfo(resultString);
				}
			}
		}
		return result;
	}

	
	/**
	 * Builds {"machs":[id,...]}. A null or empty list, or any exception, yields "".
	 */
	private String initMachInfoToJSON(ArrayList<String> machIDList) {
		String machIdsString = "";
		try {
			if (machIDList == null || machIDList.size() == 0)
				return "";
			JSONObject coupnJSONObject = new JSONObject();
			JSONArray machInfoJSONArray = new JSONArray();
			int i = 0;
			while (i < machIDList.size()) {
				machInfoJSONArray.put(machIDList.get(i));
				i++;
			}
			coupnJSONObject.put("machs", machInfoJSONArray);
			machIdsString = coupnJSONObject.toString();
		} catch (Exception e) {
			machIdsString = "";
		}
		return machIdsString;
	}
	
	/*
	 * 修改刷卡密码
	 * */
	public int modifyCardPassword() {
		int result = -999;
		byte[] commandBytes = nativeFunction10000(device, Device.TRANSACTIONSERVER_SECURITY_COMMAND, Device.YKPAYSERVICE_SECURITY_SUB_MODIFYUSERBPAYPASSWORD_COMMAND);
		// Message layout is "old|new". A password containing '|' adds an extra field.
		String messageString = strOldPassword + "|"+ strNewPassword;
		byte[] messageBytes = nativeFunction10001(device, messageString, true);
		byte[] resultBytes = sendSecurityPackageToTransactionServerAndReturnData(commandBytes, nativeFunction66(device), messageBytes);
		if (null == resultBytes) {
			return -999;
		} else {
			Map<String, String> requestMap = JsonUtil.jsonbytes2Map(resultBytes);
			error_code = (requestMap.get("error_code") != null ? requestMap.get("error_code").toString().trim() : "-6");
			error_msg = (requestMap.get("error_msg") != null ? requestMap.get("error_msg").toString().trim() : "");
			error_tip = (requestMap.get("error_tip") != null ? requestMap.get("error_tip").toString().trim() : "");
			result = Integer.parseInt(error_code);
			// 保存修改刷卡密码状态
			if (0 == result) {
				// The flag is stored only on success, so a failed change leaves the preference
				// untouched.
				UserInfoPreferences.putBoolean("is_card_bag_set", true, mainWindowContainer);
			}
		}
		return result;
	}
	
	/*
	 * 获取话费面值的营销卷列表
	 * */
	public int getPhoneApliyCoupon() {
		int result = -999;
		byte messageBytes[] = nativeFunction10010(device, Device.YKPAYSERVICE_STORINGSERVER_QUERYMOBILECONCESSION_COMMAND);
		// The second native call gets null as its message, so this query has no payload.
		byte messageEncryBytes[] = nativeFunction10011(device,null);
		byte resultBytes[] = sendCommandPackageToStoreServerAndReturnData(messageBytes, messageEncryBytes);
		if (null == resultBytes) {
			result = -999;
		} else {
			Map<String, String> resultMap = JsonUtil.jsonbytes2Map(resultBytes,"getPhoneApliyCoupon");
			error_code = (resultMap.get("error_code") != null ? resultMap.get("error_code").toString().trim(): "-6");
			error_msg = (resultMap.get("error_msg") != null ? resultMap.get("error_msg").toString().trim(): "");
			error_tip = (resultMap.get("error_tip") != null ? resultMap.get("error_tip").toString().trim(): "");
			String queryResult = null;
			// query_result is parsed whatever error_code says, so telCouponsList can hold entries
			// even when the call returns non-zero.
			queryResult = (resultMap.get("query_result") != null ? resultMap.get("query_result").toString() : "");
			if (telCouponsList != null) {
				// The old list is dropped before parsing, so results never accumulate across
				// calls.
				telCouponsList.clear();
			}
			if (null != queryResult && !queryResult.equals("")) {
				parseTelCoupons(queryResult);
			}
			// A non-numeric error_code throws NumberFormatException here, after telCouponsList has
			// already been rebuilt.
			result = Integer.parseInt(error_code);
		}
		return result;
	}


	/**
	 * Parses "price|coupon|price|coupon..." recursively, adding one TelRechargeData per pair.
	 * "10|9|20|18" gives (10,9) and (20,18). A trailing "30|" gives coupon 30, equal to its price.
	 * Input with no '|' ends the recursion.
	 */
	private void parseTelCoupons(String jsonString) {
		if (! jsonString.contains("|"))
			return;
		TelRechargeData tmpCoupons = new TelRechargeData();
		String temp_string = jsonString.substring(0, jsonString.indexOf("|"));
		tmpCoupons.price = Integer.valueOf(temp_string);
		jsonString = jsonString.substring(jsonString.indexOf("|")+1);
		if (jsonString.contains("|")) {
			temp_string = jsonString.substring(0, jsonString.indexOf("|"));
			tmpCoupons.coupon = Integer.valueOf(temp_string);
			jsonString = jsonString.substring(jsonString.indexOf("|")+1);
		} else if (jsonString.length() > 0) {
			tmpCoupons.coupon = Integer.valueOf(jsonString);
		} else {
			tmpCoupons.coupon = tmpCoupons.price;
		}
		telCouponsList.add(tmpCoupons);
		parseTelCoupons(jsonString);
	}
	
}
