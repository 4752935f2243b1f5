package com.ixdevo.android.leshua;
import android.util.Log;

import com.google.a.k;
import com.jalvotor.android.data.ByteArrayReader;
import com.jalvotor.android.phone.Base64;
import com.jalvotor.android.phone.JsonUtil;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.reconstruct.entity.BaseOADInfo;
import com.jalvotor.android.reconstruct.entity.OACMDBaseInfo;
import com.jalvotor.android.reconstruct.entity.OrientedShopInfo;
import com.jalvotor.android.reconstruct.entity.TLVBase;
import com.jalvotor.android.reconstruct.entity.TLVBytes;
import com.jalvotor.android.reconstruct.entity.TLVEncryptBody;
import com.jalvotor.android.reconstruct.entity.TLVHead;
import com.jalvotor.android.reconstruct.entity.TLVJson;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.SocketMagicMatcher;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import org.json.JSONObject;

/**
 * encapsulates a class for wrapping native swiper devices
 *  This class wraps the native libraries/functions for the swiper
 *  devices.
 */
public class Device implements java.io.Serializable {
	
	/**
	 * 与server端交互的命令集（或标识）
	 */
	private static String TRANSACTIONSERVER_SECURITY_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_BINDUSERMOBILE_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_GETBINDCARDPOINTS_COMMAND;	//	查会员(绑卡)
	private static String YKPAYSERVICE_SECURITY_SUB_LOGINWITH_THIRDPARTY;
	private static String YKPAYSERVICE_SECURITY_SUB_GETJIFEN;	//	积分
	private static String YKPAYSERVICE_SECURITY_BINDWXMOBILE_COMMAND; // 微信绑定手机号
	private static String YKPAYSERVICE_SECURITY_SAVE_WXINFO_COMMAND; // 保存微信信息
	private static String YKPAYSERVICE_SECURITY_GET_SMS_COMMAND; //通用获取短信验证码接口
	private static String YKPAYSERVICE_SECURITY_LOG_OUT_COMMAND; //注销会员
	private static String YKPAYSERVICE_SECURITY_SENIOR_AUDIT_COMMAND; //商户提交高级认证审核信息资料
	private static String YKPAYSERVICE_SECURITY_MODIFY_NICKNAME; //修改昵称
	private static String YKPAYSERVICE_QUERY_SWIP_VERSION_CONTROL_COMMAND; // 版本查询命令
	private static String YKPAYSERVICE_SUBMIT_QUERY_JIFEN; // 积分查询命令
	private static String YKPAYSERVICE_BANK_CARD_CONFIG;
	private static String YKPAYSERVICE_TRANS_RECORD;
	private static String YKPAYSERVICE_CARD_BANK;
	private static String UPLOAD_FILE_SERVER_CGI;

	public static String REGISTER_HOST;
	public static int REGISTER_PORT;

    public String devcie2UploadFilePath;

	public String error_msg;  //错误信息描述
	public String error_tip;
	public String error_code; //错误代码
	public String userName;
	public String bankSupportResult; //银行卡配置的返回数据

	private int device;
	
	/**
	 * 上传文件
	 * @return 错误代码
	 */
	public int uploadFile() {
		String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

		String filename = URLEncoder.encode(android.os.Build.MODEL + "_" + userName + "_" + timestamp + ".data").replaceAll("\\+","%20");
		String serverAddress_cgi = UPLOAD_FILE_SERVER_CGI + "?filename=" + filename;

		try {
			FileInputStream fileInputStream = new FileInputStream(devcie2UploadFilePath);

			String length = fileInputStream.available() + "";

			URL url = new URL(serverAddress_cgi);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(10000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Coentent_Length", length);
			conn.setRequestProperty("Content-Type", "application/octet-stream");

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());

			int realReadLength = 0;
			int bufferSize = 10 * 1024;
			byte[] buffer = new byte[bufferSize];
			while ((realReadLength = fileInputStream.read(buffer)) != -1) {
				out.write(buffer, 0, realReadLength);
			}
			fileInputStream.close();
			out.flush();
			out.close();

			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();

				StringBuffer sb = new StringBuffer();
				while ((realReadLength = is.read()) != -1) {
					sb.append((char) realReadLength);
				}

				Map<String, String> jsonMap = JsonUtil.jsonbytes2Map(sb.toString().getBytes());
				error_code = (jsonMap.get("error_code") == null) ? "-6" : jsonMap.get("error_code").toString().trim();
				error_msg = (jsonMap.get("error_msg") == null) ? "" : jsonMap.get("error_msg").toString().trim();
				error_tip = (jsonMap.get("error_tip") == null) ? "" : jsonMap.get("error_tip").toString().trim();

				return Integer.parseInt(error_code);
			}
			return -999;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -999;
	}

	
	/**
	 * 获取积分
	 * @param userName
	 * @param pageIndex
	 * @return
	 */
	public byte[] getJiFen(String userName,int pageIndex){
		byte[] sessionIDBytes2 = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_GETJIFEN);
		String unencryptedData = userName + "|" + pageIndex;
		byte[] getJiFenBytes2 = nativeFunction10001(device,unencryptedData,true);
		int randomNum2 = nativeFunction66(device);
		byte[] getBindPointsData2 = sendSecurityPackageToTransactionServerAndReturnData(sessionIDBytes2, randomNum2, getJiFenBytes2);
		return getBindPointsData2;
	}

	/**
	 * 修改昵称
	 * @param nickname
	 * @return
	 */
	public byte[] modifyNickname(String nickname){
		byte[] sessionIDBytes2 = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND,
				YKPAYSERVICE_SECURITY_MODIFY_NICKNAME);
		String enputString = null;
		try {
			JSONObject jsonObject = new JSONObject().put("nickname",nickname);
			enputString = jsonObject.toString();
			LogUtil.d("param_json", enputString);
			byte[] enputbyte = new String(enputString).getBytes();
			enputString = Base64.encode(enputbyte,0, enputbyte.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.d("param", enputString);
		byte[] getJiFenBytes2 = nativeFunction10001(device,enputString,true);
		int randomNum2 = nativeFunction66(device);
		byte[] getBindPointsData2 = sendSecurityPackageToTransactionServerAndReturnData(sessionIDBytes2, randomNum2, getJiFenBytes2);
		return getBindPointsData2;
	}

	
	/**
	 * 查询积分信息
	 * @param name
	 * @return
	 */
	public byte[] queryJiFen(String name){
		byte[] sessionIDBytes = nativeFunction10010(device, YKPAYSERVICE_SUBMIT_QUERY_JIFEN);
		byte[] encryptBytes = nativeFunction10011(device,name);
		return sendCommandPackageToTransactionServerAndReturnData(sessionIDBytes,encryptBytes);
	}
	
	/**查询版本
	 * @param identifyKey
	 * @return
	 */
	public byte[] getVersion(String identifyKey) {
		byte[] feesNecessaryBytes = nativeFunction10010(device, 
				YKPAYSERVICE_QUERY_SWIP_VERSION_CONTROL_COMMAND);
		byte[] admindatabyte = nativeFunction10011(device, identifyKey);
		return sendCommandPackageToTransactionServerAndReturnData(feesNecessaryBytes, admindatabyte);
	}
	
	/**
	 * 第三方登录
	 * @param openID
	 * @param accessToken
	 * @param type
	 * @return
	 */
	public byte[] thirdPartyLogin(String openID,String accessToken,int type){
		
		byte[] sessionIDBytes2 = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_LOGINWITH_THIRDPARTY);
		String unencryptedData = openID+"|"+accessToken+"|"+type;
		byte[] thirdPartyLoginBytes2 = nativeFunction10001(device,unencryptedData,true);
		int randomNum2 = nativeFunction66(device);
		byte[] thirdPartyLoginData = sendSecurityPackageToTransactionServerAndReturnData(sessionIDBytes2, randomNum2, thirdPartyLoginBytes2);
		return thirdPartyLoginData;
	}
	
	/**
	 * 第三方登录绑定手机号
	 * @param userType
	 * @param userName
	 * @param password
	 * @param wxOpenId
	 * @param supplyIDInfo
	 * @return
	 */
	public byte[] bindMobile(int userType, String userName ,String password,String wxOpenId,String supplyIDInfo) {
		byte[] sessionIDBytes = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND,
				YKPAYSERVICE_SECURITY_BINDWXMOBILE_COMMAND);
		String encryptStr = userType+"|"+userName+"|"+password+"|"+wxOpenId+"|"+supplyIDInfo;
		byte[] encryptBytes = nativeFunction10001(device, encryptStr, true);
		int randomNum = nativeFunction66(device);
		byte[] WXavailableBytes = sendSecurityPackageToTransactionServerAndReturnData(sessionIDBytes, randomNum, encryptBytes);
		return WXavailableBytes;
		
	}
	/**
	 * 保存微信信息
	 * @param wechatvalue
	 * @param gender
	 * @param portrait
	 * @param nickname
	 * @param userType
	 * @param userName
	 * @return
	 */
	public byte[] saveWechatInfo(String wechatvalue,String gender,String portrait,String nickname,String userType,String userName) {
		byte[] sessionIDBytes = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND,
				YKPAYSERVICE_SECURITY_SAVE_WXINFO_COMMAND);
		String encryptStr = wechatvalue+"|"+gender+"|"+portrait+"|"+nickname+"|"+userType+"|"+userName;
		AppLog.debug(
				"SaveWeChatInfoTask", "param=" + encryptStr);
		byte[] encryptBytes = nativeFunction10001(device, encryptStr, true);
		int randomNum = nativeFunction66(device);
		byte[] WXavailableBytes = sendSecurityPackageToTransactionServerAndReturnData(sessionIDBytes, randomNum, encryptBytes);
		return WXavailableBytes;
	}
	
	public int queryBankConfig(){
		int status = -999;
		byte[] sessionIDBytes = nativeFunction10010(device, YKPAYSERVICE_BANK_CARD_CONFIG);
		byte[] encryptBytes = nativeFunction10011(device, null);
		byte[] priceComponentBytes = sendCommandPackageToTransactionServerAndReturnData(sessionIDBytes, encryptBytes);
		if(priceComponentBytes == null){
			AppLog.debug("queryBankConfig", "fail");
			return status;
		}
		Map<String, String> jsonMap = JsonUtil.jsonbytes2Map(priceComponentBytes,"bankresult");
		error_code = (jsonMap.get("error_code") == null) ? "-6" : jsonMap.get("error_code").toString().trim();
		error_msg = (jsonMap.get("error_msg") == null) ? "" : jsonMap.get("error_msg").toString().trim();
		error_tip = (jsonMap.get("error_tip") == null) ? "" : jsonMap.get("error_tip").toString().trim();
		
		AppLog.debug(
				"queryBankConfig", "error_code=" + error_code);
		status = Integer.parseInt(error_code);
		if(status == 0){
			try {
				bankSupportResult = new String(priceComponentBytes, "utf-8");
				AppLog.debug("queryBankConfig", "bankSupportResult=" + bankSupportResult);
			} catch (Exception e) {
				e.printStackTrace();
				bankSupportResult = "";
			}
		}
		return status;
	}

	/**
	 * 通用获取短信验证码接口
	 * @param userName
	 * @return
	 */
	public byte[] getSMSCode(String userName) {
		byte[] sessionIDBytes = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND,
				YKPAYSERVICE_SECURITY_GET_SMS_COMMAND);
		AppLog.debug(
				"getSmsCode", "param=" + userName);
		byte[] encryptBytes = nativeFunction10001(device, userName, true);
		int randomNum = nativeFunction66(device);
		byte[] WXavailableBytes = sendSecurityPackageToTransactionServerAndReturnData(sessionIDBytes, randomNum, encryptBytes);
		return WXavailableBytes;
	}

	/**
	 * 注销会员
	 * @param wxOpenId
	 * @param userType
	 * @param userName
	 * @return
	 */
	public byte[] logOut(String wxOpenId, String userType, String userName) {
		byte[] sessionIDBytes = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND,
				YKPAYSERVICE_SECURITY_LOG_OUT_COMMAND);
		String param = String.format("%s|%s|%s", wxOpenId, userType, userName);
		AppLog.debug(
				"logOut", "param=" + param);
		byte[] encryptBytes = nativeFunction10001(device, param, true);
		int randomNum = nativeFunction66(device);
		byte[] WXavailableBytes = sendSecurityPackageToTransactionServerAndReturnData(sessionIDBytes, randomNum, encryptBytes);
		return WXavailableBytes;
	}

	/**
	 * 商户提交高级认证审核信息
	 * @param userType
	 * @param userName
	 * @param idCard
	 * @param idCardName
	 * @return
	 */
	public byte[] submitAudit(String userType, String userName, String idCard, String idCardName) {
		byte[] sessionIDBytes = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND,
				YKPAYSERVICE_SECURITY_SENIOR_AUDIT_COMMAND);
		String param = String.format("%s|%s|%s|%s", userType, userName, idCard, idCardName);
		AppLog.debug(
				"submitAudit", "param=" + param);
		byte[] encryptBytes = nativeFunction10001(device, param, true);
		int randomNum = nativeFunction66(device);
		byte[] WXavailableBytes = sendSecurityPackageToTransactionServerAndReturnData(sessionIDBytes, randomNum, encryptBytes);
		return WXavailableBytes;
	}

	/**
	 * 获取商户交易记录
	 * @param userName
	 * @param pageIndex
	 * @return
	 */
	public byte[] getTransRecord(String userName, String pageIndex) {
		String param = String.format("%s|%s", userName, pageIndex);
		Log.d("TransRecord param", param);
		byte[] sessionIDBytes = nativeFunction10010(device, YKPAYSERVICE_TRANS_RECORD);
		byte[] encryptBytes = nativeFunction10011(device, param);
		return sendCommandPackageToTransactionServerAndReturnData(sessionIDBytes,encryptBytes);
	}

	/**
	 * 获取银行卡所属银行名称
	 * @param account
	 * @return
	 */
	public byte[] getCardBank(String account) {
		String param = String.format("%s|", account);
		Log.d("getCardBank param", param);
		byte[] sessionIDBytes = nativeFunction10010(device, YKPAYSERVICE_CARD_BANK);
		byte[] encryptBytes = nativeFunction10011(device, param);
		return sendCommandPackageToTransactionServerAndReturnData(sessionIDBytes,encryptBytes);
	}

	/**
	 * 第三方账号绑定手机号接口
	 * @param wxOpenId
	 * @param userName
	 */
	public byte[] bindUserMobile(String wxOpenId, String userName){
		byte[] sessionIDBytes = nativeFunction10000(device, 
				TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_BINDUSERMOBILE_COMMAND);
		String param = userName+"|"+wxOpenId;
		byte[] datas = nativeFunction10001(device, param, true);
		int randomNum = nativeFunction66(device);
		return sendSecurityPackageToTransactionServerAndReturnData(sessionIDBytes,randomNum,datas);
	}
	
	/**
	 * 商户入驻 ，推荐商户选项
	 * @param info
	 *
	 */
	public ResultModel submitOrientedMerchant(OrientedShopInfo info) {
		String jsonStr = getOADJsonStr(info,"Recommend_Merchant","Recommend");
		AppLog.debug("Url_request", jsonStr);

		byte[] data = getTLVPackage(jsonStr,false);
		ResultModel model = sendDataToRegisterServer(data,OACMDBaseInfo.class);

		return model;
	}
	
	/** 查会员(绑卡)
	 * @param userName
	 * @return
	 */
	public byte[] queryBindCardPoints(String userName) {
		byte[] sessionIDBytes = nativeFunction10000(device, 
				TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_GETBINDCARDPOINTS_COMMAND);
		byte[] datas = nativeFunction10001(device, userName, true);
		int randomNum = nativeFunction66(device);
		return sendSecurityPackageToTransactionServerAndReturnData(sessionIDBytes,randomNum,datas);
	}


	//-----------------------------------TLV公共方法--------
	private String getOADJsonStr(Object json,String O,String A){
		k gson = new k();
		BaseOADInfo baseOADInfo = new BaseOADInfo();
		baseOADInfo.setO(O);
		baseOADInfo.setA(A);
		baseOADInfo.setD(json);
		return gson.b(baseOADInfo);
	}

	private String getOADJsonStr(String O,String A){
		return getOADJsonStr("", O, A);
	}

	private byte[] getTLVPackage(String jsonStr,boolean isNeedEncrypt){
        TLVBase tlvBase = new TLVBase();
        TLVHead encodeMsgHeadValue = new TLVHead();
		TLVEncryptBody encryptBody = new TLVEncryptBody();
		TLVJson tlvJson = new TLVJson();
		tlvJson.setV(entryptTLVData(jsonStr, isNeedEncrypt));

		encryptBody.setV(tlvJson.toTLVBytes());
        encodeMsgHeadValue.setV();

		byte[] headerBytes = encodeMsgHeadValue.toTLVBytes();
		byte[] bodyBytes = encryptBody.toTLVBytes();
		byte[] resultBytes = new byte[bodyBytes.length + headerBytes.length];

		System.arraycopy(headerBytes, 0, resultBytes, 0, headerBytes.length);
		System.arraycopy(bodyBytes, 0, resultBytes, headerBytes.length, bodyBytes.length);

		tlvBase.setV(resultBytes);
		return tlvBase.toTLVBytes();
	}

	private byte[] getTLVPackage(String jsonStr,boolean isNeedEncrypt,TLVBytes... additionalTLVs){
		TLVBase tlvBase = new TLVBase();
		TLVHead encodeMsgHeadValue = new TLVHead();
		TLVEncryptBody encryptBody = new TLVEncryptBody();
		TLVJson tlvJson = new TLVJson();
		tlvJson.setV(entryptTLVData(jsonStr, isNeedEncrypt));

		encryptBody.setV(tlvJson.toTLVBytes());
		encodeMsgHeadValue.setV();

		byte[] headerBytes = encodeMsgHeadValue.toTLVBytes();
		byte[] bodyBytes = encryptBody.toTLVBytes();
		int additionalLength = 0;
		for (TLVBytes tlv : additionalTLVs) {
			additionalLength += 8 + tlv.getL();
		}
		byte[] resultBytes = new byte[bodyBytes.length + headerBytes.length + additionalLength];

		System.arraycopy(headerBytes, 0, resultBytes, 0, headerBytes.length);
		System.arraycopy(bodyBytes, 0, resultBytes, headerBytes.length, bodyBytes.length);

		int offset = headerBytes.length + bodyBytes.length;

		for (TLVBytes tlv : additionalTLVs) {
			byte[] tlvBytes = tlv.toTLVBytes();
			System.arraycopy(tlvBytes, 0, resultBytes, offset, tlvBytes.length);
			offset += tlvBytes.length;
		}

		tlvBase.setV(resultBytes);
		return tlvBase.toTLVBytes();
	}

	public static native int nativeFunction00000();
	public static native int nativeFunction0(int device);
	public static native void nativeFunction00001(int device);
	public static native void nativeFunction1(int device);
	public static native byte[] nativeFunction2(int device);
	public static native byte[] nativeFunction3(int device, String tagID, int nEMVOption);
	public static native void nativeFunction4(int device, int nSwiperCommand, int swiperParam, int magExpMMYY);
	public static native void nativeFunction5(int device, String param);
	public static native void nativeFunction16(int device, int monoKey);
	public static native void nativeFunction17(int device, boolean authInCashMode);
	public static native String nativeFunction18(int device);
	public static native String nativeFunction19(int device);
	public static native void nativeFunction28(int device, String userID, String pinBlock);
	public static native void nativeFunction32(int device, int nDelaySeconds);
	public static native void nativeFunction44(int device, String mpmAdminData);
	public static native void nativeFunction46(int device, String param);
	public static native String nativeFunction73(int device);
	
	public static native void nativeFunction137(int device, int baudRate);
	public static native long nativeFunction138(int device, byte[] xorKey, int nPanID, int nChannel);
	public static native byte[] nativeFunction139(int device);
	
	public static native void nativeFunction169(int device, short br);
	
	public static native byte[] nativeFunction60(int device, byte[] cukForSeqNum, byte[] intKEY, byte[] extKEY);
	public static native byte[] nativeFunction61(int device, byte[] cukForSeqNum, byte[] intKEY, byte[] extKEY, byte[] cmacData);
	public static native void nativeFunction63(int device, int CMACSize);
	public static native int nativeFunction64(int device, byte[] oldCUK, int nOldKeyIndex, long nDate);
	public static native boolean nativeFunction65(int device);
	public static native int nativeFunction66(int device);
	public static native byte[] nativeFunction67(int device);
	
	public static native byte[] nativeFunction2157(int device);
	public static native byte[] nativeFunction2158(int device, String tagId3, String tagId5F2A, int nEMVOption);

	public static native byte[] nativeFunction59(int device, byte[] ksn, byte[] encryptedData);
	public static native byte[] nativeFunction68(int device, String ps, String encryptStr);
	
	public static native void nativeFunction93(int device, int config);
	public static native void nativeFunction94(int device, boolean isLimited);
	
	public static native int nativeFunction103(int device, byte[] resetKey);

	public static native byte[] nativeFunction119(int device, int nIntParameter);
	
	public static native byte[] nativeFunction10000(int device, String command, String datas);
	public static native byte[] nativeFunction10001(int device,String enputString, boolean isEncrypt);
	public static native String nativeFunction10002(int device,String deputString);
	
	public static native String nativeFunction10020(int device);
	public static native String nativeFunction10021(int device, String str);
	
	
	public byte[] entryptTLVData(String tlvSourceData,boolean isNeedEncrypt){
		byte[] sessionIDBytes = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, "1");
		byte[] tlvBytes = nativeFunction10001(device, tlvSourceData,isNeedEncrypt);
		int randomNum = nativeFunction66(device);
		return nativeFunction60(device,sessionIDBytes,intToFourByte(randomNum),tlvBytes);
	}

	public ResultModel sendDataToRegisterServer(byte[] data,Class responseClass){
	    String responseHost = REGISTER_HOST;
		int port = REGISTER_PORT ;
	    AppLog.debug("response_host",responseHost +":" + port) ;
		try {

			InetAddress address =InetAddress.getByName(responseHost) ;
			AppLog.debug("response_address",address.toString()) ;

			Socket socket2 = new Socket(address , port);
			socket2.setKeepAlive(true);
			socket2.setSoTimeout(60 * 1000);
			OutputStream os2 = socket2.getOutputStream() ;
			os2.write(data);
			os2.flush();

			InputStream is2 = socket2.getInputStream() ;

			boolean flag_checkHead =  SocketMagicMatcher.waitForSequence(socket2,2) ;// 检查响应包头

			AppLog.debug("response_gethead", flag_checkHead +"");
			if(!flag_checkHead){
				return new ResultModel(-998);
			}

			byte[] lengthB = new byte[4];
			int n = is2.read(lengthB);
			AppLog.debug(
					"response_length1", n + "");
			if (n != 4) {
				return new ResultModel(-998);
			}

			int length = new ByteArrayReader(lengthB).readIntHighByteFirst();
			AppLog.debug(
					"response_dataLength", length + "");

			if(length < 8){
				return new ResultModel(-998);
			}
			lengthB = new byte[length];
			int readCount = is2.read(lengthB);

			AppLog.debug(
					"response_length2", length + "");

			// 读满整包，流提前结束时停止
			while(readCount >= 0 && readCount < length){
				int readNow = is2.read(lengthB , readCount , length - readCount);
				if(readNow < 0){
					break;
				}
				readCount += readNow;
			}

			AppLog.debug(
					"response_lengthAfter", readCount +"");

			if(readCount != length){
				return new ResultModel(-998);
			}

			byte[] bytes4 = new byte[4];
			// 第一段标记
			System.arraycopy(lengthB , 0 , bytes4,0, 4);
			boolean flag_checkHead2 = SocketMagicMatcher.matchesHeader(SocketMagicMatcher.headerPrefixA, bytes4) ;
			AppLog.debug(
					"response_checkHead", flag_checkHead2 +"");
			if(!flag_checkHead2){
				return new ResultModel(-998);
			}

			// 第一段长度，跳过该段
			System.arraycopy(lengthB , 4 , bytes4 , 0 , 4);
			int length2A = new ByteArrayReader(bytes4).readIntHighByteFirst() ;
			AppLog.debug(
					"response_length3", length2A +"");

			if(length2A < 0 || length2A > length - (8 + 4 + 4 + 4 + 4)){
				return new ResultModel(-998);
			}

			System.arraycopy(lengthB , length2A + 8 , bytes4 , 0 , 4);

			boolean flag_checkHead3 = SocketMagicMatcher.matchesHeader(SocketMagicMatcher.headerPrefixB, bytes4) ;
			AppLog.debug(
					"response_length3", flag_checkHead3 +"");
			if(!flag_checkHead3){
				return new ResultModel(-998);
			}

			System.arraycopy(lengthB , length2A + 8 + 4 , bytes4 , 0 , 4);

			System.arraycopy(lengthB , length2A + 8 + 4 + 4 , bytes4 , 0 , 4);
			if(!SocketMagicMatcher.matchesHeader(SocketMagicMatcher.headerPrefixC, bytes4)){
				return new ResultModel(-998);
			}

			// 数据长度
			System.arraycopy(lengthB , length2A + 8 + 4 + 4 + 4 , bytes4 , 0 , 4);

			int dataLength = new ByteArrayReader(bytes4).readIntHighByteFirst();
			if(dataLength < 0 || dataLength > length - (length2A + 8 + 4 + 4 + 4 + 4)){
				return new ResultModel(-998);
			}

			// data
			byte[] dataBytes = new byte[dataLength];

			System.arraycopy(lengthB , length2A + 8 + 4 + 4 + 4 + 4 , dataBytes , 0 ,  dataLength);
			ResultModel model = new ResultModel(dataBytes,responseClass);

			return model;
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return new ResultModel(-999);
		} catch (SocketException e) {
			e.printStackTrace();
			return new ResultModel(-999);
		} catch (IOException e){
			e.printStackTrace();
			return new ResultModel(-999);
		}
	}
}
