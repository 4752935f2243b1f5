package com.ixdevo.android.leshua;
import android.net.Proxy;

import b.a.a.a.c.j;
import b.a.a.a.r;
import b.a.a.a.x;

import com.jalvotor.android.data.BaseBean;
import com.jalvotor.android.data.CityBean;
import com.jalvotor.android.data.CouponBean;
import com.jalvotor.android.data.JSONBeanUtil;
import com.jalvotor.android.phone.Base64;
import com.jalvotor.android.phone.JsonUtil;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.net.HttpClientHelper;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.NetworkUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class Device implements Serializable {

	/**
	 * 当前经纬度
	 */
	public static double currentLatitude;
	public static double currentLongitude;


	private int device;
	public boolean isDeviceClosed;

	private static String LOGIN_SERVER_CGI;
	private static String TRANSACTION_SERVER_CGI;
	private static String OLD_TRANSACTION_SERVER_CGI;
	private static String SELF_MERCHANT_CGI;
	private static String STORE_SERVER_CGI;
	private static String CASHIER_SERVER_CGI;
	private static String SHOPPING_SERVER_CGI;
	private static String PUSH_SEVER_CGI;
	private static String COUPON_SERVER_URL;
	private static String APP_COUPON_SERVER_URL;
	private static String LESHUA_SERVER_CGI;
	private static String HUI_BAO_PROVIDERS_SERVER_CGI;
	private static String ENVELOP_SERVER_CGI;

	public String error_code;
	public String error_msg;
	public String error_tip;

	private int sendCommandPackageToTransactionServer(byte[] aobServerAddress, byte[] aobPostData) {
		byte[] finalResult = null;
		finalResult = sendDataToServer(1, aobServerAddress, intToFourByte(aobPostData.length), aobPostData,
				new byte[1]);
		int errorCode = 0;
		if (null == finalResult) {
			errorCode = -999;
		} else {
			Map<String,String> tempMap = JsonUtil.jsonbytes2Map(finalResult);
			error_code = tempMap.get("error_code") == null ? "-6" : tempMap.get("error_code").toString().trim();
			error_msg = tempMap.get("error_msg") == null ? "" : tempMap.get("error_msg").toString().trim();
			error_tip = tempMap.get("error_tip") == null ? "" : tempMap.get("error_tip").toString().trim();
			errorCode = Integer.parseInt(error_code);
		}
		return errorCode;
	}

	private byte[] sendCommandPackageToTransactionServerAndReturnData(byte[] aobServerAddress, byte[] aobPostData) {
		return sendDataToServer(1, aobServerAddress, intToFourByte(aobPostData.length), aobPostData, new byte[1]);
	}

	private byte[] sendCommandPackageToOldTransactionServerAndReturnData(byte[] aobServerAddress, byte[] aobPostData) {
		return sendDataToServer(10, aobServerAddress, intToFourByte(aobPostData.length), aobPostData, new byte[1]);
	}

	private byte[] sendRawDataToServer(int bServerType, byte[] p) {

		byte[] result = null;
		try {
			StringBuilder url = new StringBuilder();
			b.a.a.a.m.b_2 httpParams = new b.a.a.a.m.b_2();
			if (bServerType == 0) {
				url.append(LOGIN_SERVER_CGI);
				b.a.a.a.m.h.d(httpParams, 20000);
				b.a.a.a.m.h.a(httpParams, 60000);
			} else if (bServerType == 1) {
				url.append(TRANSACTION_SERVER_CGI);
				b.a.a.a.m.h.d(httpParams, 60000);
				b.a.a.a.m.h.a(httpParams, 300000);
			} else if (bServerType == 2) {
				url.append(SHOPPING_SERVER_CGI);
				b.a.a.a.m.h.d(httpParams, 60000);
				b.a.a.a.m.h.a(httpParams, 300000);
			} else if (bServerType == 4) {
				url.append(STORE_SERVER_CGI);
				b.a.a.a.m.h.d(httpParams, 60000);
				b.a.a.a.m.h.a(httpParams, 300000);
			} else if (bServerType == 6) {
				url.append(PUSH_SEVER_CGI);
				b.a.a.a.m.h.d(httpParams, 60000);
				b.a.a.a.m.h.a(httpParams, 300000);
			} else if(bServerType == 7){
				url.append(TRANSACTION_SERVER_CGI);
				b.a.a.a.m.h.d(httpParams, 60000);
				b.a.a.a.m.h.a(httpParams, 300000);
			} else if(bServerType == 8){
				url.append(SELF_MERCHANT_CGI);
				b.a.a.a.m.h.d(httpParams, 60000);
				b.a.a.a.m.h.a(httpParams, 300000);
			} else if(bServerType == 9){
				url.append(CASHIER_SERVER_CGI);
				b.a.a.a.m.h.d(httpParams, 60000);
				b.a.a.a.m.h.a(httpParams, 300000);
			}else if(bServerType == 10){
				url.append(OLD_TRANSACTION_SERVER_CGI);
				b.a.a.a.m.h.d(httpParams, 60000);
				b.a.a.a.m.h.a(httpParams, 300000);
			}else if(bServerType == 11){
				url.append(HUI_BAO_PROVIDERS_SERVER_CGI);
				b.a.a.a.m.h.d(httpParams, 60000);
				b.a.a.a.m.h.a(httpParams, 300000);
			}else if(bServerType == 12){
				url.append(ENVELOP_SERVER_CGI);
				b.a.a.a.m.h.d(httpParams, 60000);
				b.a.a.a.m.h.a(httpParams, 300000);
			}

			url.append("?p=");
			AppLog.error("Url_url",url.toString());
			url.append(URLEncoder.encode(com.jalvotor.android.phone.Base64.encode(p, 0, p.length)));
			new String(p,"utf-8");
			AppLog.error("Url_request",url.toString()+"----");

			j httpClient = HttpClientHelper.createHttpClient(httpParams);
			b.a.a.a.c.d.j httpPost = new b.a.a.a.c.d.j(url.toString().trim());
			// 判断是wifi还是gprs
			if(!NetworkUtil.isWifiEnabled2(PosApplication.getInstance())) {
				String proxy = Proxy.getDefaultHost();
				if (proxy != null && proxy.length() > 0) {

					int port = Proxy.getDefaultPort();
					r proxyHost = new r(proxy, port);
					httpPost.getParams().a("http.route.default-proxy", proxyHost);
				}
			}
			if (isDeviceClosed) {
				return null;
			} else {
				x response = httpClient.a(httpPost);
				if (response.a().b() == 200) {
					InputStream ips = response.b().getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(ips));
					StringBuffer buff = new StringBuffer();
					String line;
					while ((line = reader.readLine()) != null) {
						buff.append(line);
					}
					reader.close();
					ips.close();
					result = Base64.decode(buff.toString());
				}
			}
		} catch (Exception e) {
			result = null;
		} catch (OutOfMemoryError o) {
			result = null;
		}
		return result;
	}

	// 在本地把各段数据打包后发给指定的服务器
	private byte[] sendDataToServer(int bServerType, byte[] part1, byte[] part2) {
		return sendRawDataToServer(bServerType, nativeFunction59(device, part1, part2));
	}

	private byte[] sendDataToServer(int bServerType, byte[] part1, byte[] part2, byte[] part3) {
		return sendRawDataToServer(bServerType, nativeFunction60(device, part1, part2, part3));
	}

	private byte[] sendDataToServer(int bServerType, byte[] part1, byte[] part2, byte[] part3, byte[] part4) {
		return sendRawDataToServer(bServerType, nativeFunction61(device, part1, part2, part3, part4));
	}

	private int fourByteToInt(byte[] src, int offset) {
		int value;
		value = (int) ((src[offset + 0] & 0xFF) | ((src[offset + 1] & 0xFF) << 8) | ((src[offset + 2] & 0xFF) << 16)
				| ((src[offset + 3] & 0xFF) << 24));
		return value;
	}

	private byte[] intToFourByte(int value) {
		byte[] src = new byte[4];
		src[0] = (byte) (value & 0xFF);
		src[1] = (byte) ((value >> 8) & 0xFF);
		src[2] = (byte) ((value >> 16) & 0xFF);
		src[3] = (byte) ((value >> 24) & 0xFF);
		return src;
	}

	private String getStringToServer(String url) {
		String result = null;
		LogUtil.d("Url_request",url);
		try {
			b.a.a.a.m.b_2 httpParams = new b.a.a.a.m.b_2();
			LogUtil.d("Url_request2",url);
			j httpClient = HttpClientHelper.createHttpClient(httpParams);
			b.a.a.a.c.d.j httpPost = new b.a.a.a.c.d.j(("" + url).trim());
			// 判断是wifi还是gprs
			if(!NetworkUtil.isWifiEnabled2(PosApplication.getInstance())) {
				String proxy = Proxy.getDefaultHost();
				if (proxy != null && proxy.length() > 0) {

					int port = Proxy.getDefaultPort();
					r proxyHost = new r(proxy, port);
					httpPost.getParams().a("http.route.default-proxy", proxyHost);
				}
			}
			x response = httpClient.a(httpPost);
			AppLog.debug("url_responseCode",response.a().b()+"");
			LogUtil.dLong("getStringToServer response.getStatusLine().getStatusCode() " + response.a().b());
			if (response.a().b() == 200) {
				InputStream ips = response.b().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(ips));
				StringBuilder buff = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					buff.append(line);
				}
				reader.close();
				ips.close();
				LogUtil.dLong("getStringToServer  strResult " + buff.toString());
				result = buff.toString();
			} else {
				result = null;
			}

		} catch (Exception e) {
			result = null;
			LogUtil.d("Url_request3",url);
		} catch (OutOfMemoryError o) {
			result = null;
			LogUtil.d("Url_request4",url);
		}

		return result;
	}

	private byte[] getByteToServer(String url) {
		byte[] result = null;
		try {
			String strResult = getStringToServer(url);
			result = Base64.decode(strResult);
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	// 登录
	public String userName;
	// 查询支付记录
	public String queryPayRecordResult;

	/**
	 * 提交问题
	 */
	public String sDialogDate;
	public String sDialogContent;
	public String queryDialogStr;

	public int sendDialog() {
		byte[] returnData = sendCommandPackageToTransactionServerAndReturnData(
				nativeFunction10010(device, YKPAYSERVICE_ADD_USER_QUESTION_COMMAND),
				nativeFunction10011(device, userName + "|" + sDialogContent));
		int temp = 0;
		if (null == returnData) {
			temp = -999;
		} else {
			Map<String,String> tempMap = JsonUtil.jsonbytes2Map(returnData);
			error_code = tempMap.get("error_code") == null ? "-6" : tempMap.get("error_code").toString().trim();
			error_msg = tempMap.get("error_msg") == null ? "" : tempMap.get("error_msg").toString().trim();
			error_tip = tempMap.get("error_tip") == null ? "" : tempMap.get("error_tip").toString().trim();
			temp = Integer.parseInt(error_code);
			if (temp == 0) {
				queryPayRecordResult = tempMap.get("query_result") == null ? "" : tempMap.get("query_result").toString().trim();
			}
		}
		return temp;
	}

	/**
	 * 查询客服答案
	 */
	public int queryDialog() {
		byte[] returnData = sendCommandPackageToTransactionServerAndReturnData(
				nativeFunction10010(device, YKPAYSERVICE_QUERY_USER_ANSWER_COMMAND),
				nativeFunction10011(device, userName + "|" + sDialogDate));
		int temp = 0;
		if (null == returnData) {
			temp = -999;
		} else {
			Map<String,String> tempMap = JsonUtil.jsonbytes2Map(returnData);
			error_code = tempMap.get("error_code") == null ? "-6" : tempMap.get("error_code").toString().trim();
			error_msg = tempMap.get("error_msg") == null ? "" : tempMap.get("error_msg").toString().trim();
			error_tip = tempMap.get("error_tip") == null ? "" : tempMap.get("error_tip").toString().trim();
			temp = Integer.parseInt(error_code);
			if (temp == 0) {
				queryDialogStr = tempMap.get("answers") == null ? "" : tempMap.get("answers").toString().trim();
			}
		}
		return temp;
	}

	/**
	 * 卡券查询已绑定的贵宾卡数量
	 */
	public int queryCardCount;

	public int queryCardCount() {
		String result = getStringToServer(APP_COUPON_SERVER_URL + "/app/coupon/query_user_coupon_status.do?" + "uid="
				+ userName);
		int temp = 0;
		BaseBean baseBean = JSONBeanUtil.parseError(result);
		if (null == result || result.equals("")) {
			temp = -999;
		} else {
			error_code = baseBean.getError_code().trim();
			error_msg = baseBean.getError_msg().trim();
			error_tip = baseBean.getError_tip().trim();
			temp = Integer.parseInt(error_code);
			if (temp == 0) {
				queryCardCount = JSONBeanUtil.paserCardCouponsCounts(result);
			}
		}
		return temp;
	}

	/**
	 * 查询银行代码缩写
	 */
	public List<Map<String, String>> bank_code_abbr_list;

	public int queryBankCodeAbbr() {
		String result = getStringToServer(LESHUA_SERVER_CGI + "/leshua_config.cgi?"
						+ "cmd=query_bank_code_abbr&s=leshua.app.transfer");
		if (result == null) {
			return -999;
		}
		int temp = -1;
		try {
			JSONObject jo = new JSONObject(result);
			error_code = jo.getString("error_code").trim();
			error_msg = jo.getString("error_msg").trim();
			error_tip = jo.getString("error_tip").trim();
			temp = Integer.parseInt(error_code);

			if (temp == 0) {
				jo = new JSONObject(result);
				bank_code_abbr_list = JsonUtil.jsonArray_to_listmap(jo
						.getJSONArray("banks"));
			}
		} catch (JSONException e) {
			temp = -1;
		}
		return temp;
	}

	public ArrayList<CouponBean> coupnList;// 新的卡券列表
	public String cityId;// 城市id
	public String sMachId;// 商家id
	public String couponNearMachInfo;// 查询的卡券所关联的城市的所有门店列表
	public CouponBean couponBean;// 已选中的卡券的bean
	public ArrayList<CouponBean> cardBagCouponBeanList;// 新的卡包卡券列表

	public int addCouponIntoCard() {
		if (userName != null && userName.equals("")) {
			setUserName(userName);
		}
		String url = APP_COUPON_SERVER_URL + "/app/coupon/add_user_coupon.do?" + "uid=" + userName
				+ "&type=" + couponBean.getId();
		if (couponBean.getMach_id() != null && !couponBean.getMach_id().equals("")) {
			url += "&mach_id=" + couponBean.getMach_id();
		}
		String result = getStringToServer(url);
		int temp = 0;
		BaseBean baseBean = JSONBeanUtil.parseError(result);
		if (null == result || result.equals("")) {
			temp = -999;
		} else {
			error_code = baseBean.getError_code().trim();
			error_msg = baseBean.getError_msg().trim();
			error_tip = baseBean.getError_tip().trim();
			temp = Integer.parseInt(error_code);
		}
		return temp;
	}

	/**
	 * 查询支付宝所绑定的手机号码(服务器接口)
	 */
	private static String YKPAYSERVICE_ADD_USER_QUESTION_COMMAND;
	private static String YKPAYSERVICE_QUERY_USER_ANSWER_COMMAND;
	private static String YKPAYSERVICE_STORINGSERVER_QUERYALIPAYMOBILE_COMMAND;

	public String queryTelephoneNumber;

	public int queryAlipayTelephoneNumber() {
		byte[] returnData = sendCommandPackageToStoreServerAndReturnData(
				nativeFunction10010(device, YKPAYSERVICE_STORINGSERVER_QUERYALIPAYMOBILE_COMMAND),
				nativeFunction10011(device, "0804000004|1|" + userName));
		int temp = 0;
		if (null == returnData) {
			temp = -999;
		} else {
			Map<String,String> tempMap = JsonUtil.jsonbytes2Map(returnData);
			error_code = tempMap.get("error_code") == null ? "-6" : tempMap.get("error_code").toString().trim();
			error_msg = tempMap.get("error_msg") == null ? "" : tempMap.get("error_msg").toString().trim();
			error_tip = tempMap.get("error_tip") == null ? "" : tempMap.get("error_tip").toString().trim();
			temp = Integer.parseInt(error_code);
			if (temp == 0) {
				queryTelephoneNumber = tempMap.get("query_result") == null ? "" : tempMap.get("query_result").toString().trim();
			}
		}
		return temp;
	}

	/**
	 * 展示所有城市列表
	 */
	public List<CityBean> cityList;

	/**
	 * 当前城市名称
	 */
	public String queryCurrentCityStr;
	public String queryMachListStr;
	public String queryOtherMachListStr;

	// 当前城市查询
	public int queryCityName() {
		int returnValue = 0;
		if (currentLongitude == -1 || currentLatitude == -1 || currentLongitude == LeshuaLocationManager.defaultX
				|| currentLatitude == LeshuaLocationManager.defaultY) {
			returnValue = -999;
		} else {
			String result = getStringToServer("http://api.map.baidu.com/geocoder?output=json&key=YOUR_BAIDU_MAP_KEY&location="
					+ currentLatitude + "," + currentLongitude);
			AppLog.debug("Url_result_location",result);
			if (null == result || result.equals("")) {
				returnValue = -999;
			} else {
				queryCurrentCityStr = result;
				returnValue = 0;
			}
		}
		return returnValue;
	}

	// 查询所有城市
	public int queryAllCity() {
		String result = getStringToServer(COUPON_SERVER_URL + "?cmd=query_city");
		AppLog.debug("Url_rresult_city",result);
		int returnValue = 0;
		BaseBean baseBean = JSONBeanUtil.parseError(result);
		if (null == result || result.equals("")) {
			returnValue = -999;
		} else {
			error_code = baseBean.getError_code().trim();
			error_msg = baseBean.getError_msg().trim();
			error_tip = baseBean.getError_tip().trim();
			returnValue = Integer.parseInt(error_code);
			if (returnValue == 0) {
				cityList = JSONBeanUtil.parseCityList(result.trim()).getCitys();
			}
		}
		return returnValue;
	}

	// 查询城市相关门店
	public int queryCityMachList() {
		String result = getStringToServer(COUPON_SERVER_URL + "?cmd=query_mach&city_id=" + cityId);
		int returnValue = 0;
		BaseBean baseBean = JSONBeanUtil.parseError(result);
		if (null == result || result.equals("")) {
			returnValue = -999;
		} else {
			error_code = baseBean.getError_code().trim();
			error_msg = baseBean.getError_msg().trim();
			error_tip = baseBean.getError_tip().trim();
			returnValue = Integer.parseInt(error_code);
			if (returnValue == 0) {
				queryMachListStr = result.trim();
			}
		}
		return returnValue;
	}

	// 查询城市相关门店和卡券
	public int queryMachCouponList() {
		String result = getStringToServer(APP_COUPON_SERVER_URL + "app/coupon/query_mach_coupon.do?" + "city_id="
				+ cityId + "&" + "mach_id=" + sMachId);
		int returnValue = 0;
		BaseBean baseBean = JSONBeanUtil.parseError(result);
		if (null == result || result.equals("")) {
			returnValue = -999;
		} else {
			error_code = baseBean.getError_code().trim();
			error_msg = baseBean.getError_msg().trim();
			error_tip = baseBean.getError_tip().trim();
			returnValue = Integer.parseInt(error_code);
			if (returnValue == 0) {
				String tempString = result.trim();
				if (tempString == null || tempString.equals("")) {
					returnValue = -1;
				} else {
					coupnList = JSONBeanUtil.parseAppCouponList(tempString, sMachId);
				}
			}
		}
		return returnValue;
	}

	// 查询同类型卡券与周边卡券接口
	public int queryOtherMachList() {
		String result = getStringToServer(COUPON_SERVER_URL + "?cmd=query_mach_other&city_id=" + cityId + "&mach_id="
				+ sMachId);
		int returnValue = 0;
		BaseBean baseBean = JSONBeanUtil.parseError(result);
		if (null == result || result.equals("")) {
			returnValue = -999;
		} else {
			error_code = baseBean.getError_code().trim();
			error_msg = baseBean.getError_msg().trim();
			error_tip = baseBean.getError_tip().trim();
			returnValue = Integer.parseInt(error_code);
			if (returnValue == 0) {
				queryOtherMachListStr = result.trim();
			}
		}
		return returnValue;
	}

	public String counpMsg;// 从服务中用户获得的卡券信息

	/**
	 * 卡包中的删除添加
	 */
	public int modifyCouponList() {
		LogUtil.dLong(APP_COUPON_SERVER_URL + "/app/coupon/modify_user_coupon.do?" + "uid=" + userName + "&coupon_info="
				+ counpMsg);
		String result;
		result = getStringToServer(APP_COUPON_SERVER_URL + "/app/coupon/modify_user_coupon.do?" + "uid=" + userName
				+ "&coupon_info=" + URLEncoder.encode(counpMsg));
		int temp = 0;
		BaseBean baseBean = JSONBeanUtil.parseError(result);
		if (null == result || result.equals("")) {
			temp = -999;
		} else {
			error_code = baseBean.getError_code().trim();
			error_msg = baseBean.getError_msg().trim();
			error_tip = baseBean.getError_tip().trim();
			temp = Integer.parseInt(error_code);
		}
		return temp;
	}

	public int queryCardCouponInfo() {
		String result = getStringToServer(APP_COUPON_SERVER_URL + "/app/coupon/query_user_coupon.do?uid=" + userName);
		int temp = 0;
		BaseBean baseBean = JSONBeanUtil.parseError(result);
		if (null == result || result.equals("")) {
			temp = -999;
		} else {
			error_code = baseBean.getError_code().trim();
			error_msg = baseBean.getError_msg().trim();
			error_tip = baseBean.getError_tip().trim();
			temp = Integer.parseInt(error_code);
			if (temp == 0) {
				cardBagCouponBeanList = JSONBeanUtil.parseAppCouponList(result.trim(), null);
				int count = 0;
				for(int i=0;i<cardBagCouponBeanList.size();i++){
					if(cardBagCouponBeanList.get(i).getStatus().equals("1")){
						count++;
					}
				}
				queryCardCount = count;
			}
		}
		return temp;
	}

	public int getCouponNearMachInfo() {
		String result = getStringToServer(APP_COUPON_SERVER_URL + "app/coupon/query_mach_by_coupon.do?" + "type="
				+ couponBean.getId() + "&curr_x=" + currentLongitude + "&curr_y=" + currentLatitude);
		int temp = 0;
		BaseBean baseBean = JSONBeanUtil.parseError(result);
		if (null == result || result.equals("")) {
			temp = -999;
		} else {
			error_code = baseBean.getError_code().trim();
			error_msg = baseBean.getError_msg().trim();
			error_tip = baseBean.getError_tip().trim();
			temp = Integer.parseInt(error_code);

			if (temp == 0) {
				couponNearMachInfo = result.trim();
			}
		}
		return temp;
	}

}
