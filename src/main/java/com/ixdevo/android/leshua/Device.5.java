package com.ixdevo.android.leshua;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.phone.JsonUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.Map;

/**
 * Every request method overwrites error_code, error_msg and error_tip when a reply arrives. When
 * no reply arrives, the method returns -999 and these fields keep their values from the earlier
 * call.
 */
public class Device implements Serializable {

	private static String YKPAYSERVICE_SECURITY_SUB_SET_USER_COLLECTION_ACCOUNT_COMMAND2;
	private static String YKPAYSERVICE_SECURITY_SUB_GETBACKUSERPASSWORD_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_SETUSERBPAYPASSWORD_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_MODIFYUSERBANKCARDINFO_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_CREATECHECKCODEBYMOBILE_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_CREATECHECKCODEBYUSERNAME_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_CHECK_USER_BPAY_PASSWORD_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_INIT_USER_BANKCARD_COMMAND;
	private static String YKPAYSERVICE_QUERY_BANK_SUPPORT_VERSION_COMMAND;
	private static String YKPAYSERVICE_QUERY_BANK_SUPPORT_COMMAND2;
	private static String YK_SELF_MERCHANT_QUERY_FANGTE_PRODUCT_VERSION_COMMAND;
	private static String YK_SELF_MERCHANT_QUERY_FANGTE_PRODUCT_COMMAND;
	private static String YK_SELF_MERCHANT_DOWNLOAD_FANGTE_PRODUCT_XML_COMMAND;
	private static String TRANSACTIONSERVER_SECURITY_COMMAND;

	public String error_code;
	public String error_msg;
	public String error_tip;

	public String strRegisterUserMobile;
	public String strCheckCode;
	public String strInputCheckCode;
	public String passmd5;
	private String strCardMobile;
	public String strCardBagPassword;
	public String strSetCardBagPassword;
	public String strAddCardSessionKey;
	public String strModifyCardBankListJson;
	private String tenpay_inspect_transaction_id;

	public int bankSupportVersion;
	public String bankSupportResult;

	public int gameProductXmlVersion;
	public String queryFangTeGameResult;//返回的game info
	public String downloadFangTeGameProductIndex;//需要下载的fangte xml index
	public String downloadFangTeProductXmlString;//下载到的fangte xml 的 string类型
	public MainWindowContainer mainWindowContainer;

	/**
	 * This value is passed as the first argument to every native call in this class.
	 */
	private int device;

	/**
	 * 普通用户完善收款信息
	 * @param strAccountValue 提交的收款信息
	 * @return
	 */
	public int perfectReceive(String strAccountValue) {
		// The result of sendSecurityPackageToTransactionServer is returned as is. This method does
		// not update error_code, error_msg or error_tip.
		byte[] headArray = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_SET_USER_COLLECTION_ACCOUNT_COMMAND2);
		byte[] bodyArray = nativeFunction10001(device, strAccountValue, true);
		return sendSecurityPackageToTransactionServer(headArray, nativeFunction66(device), bodyArray);
	}

	/**
	 * 查询银行支持的版本号
	 * @return
	 */
	 public int queryBankSupportVersion()
	{
		byte[] headArray = nativeFunction10010(device, YKPAYSERVICE_QUERY_BANK_SUPPORT_VERSION_COMMAND);
		byte[] bodyArray = nativeFunction10011(device, null);
		byte[] retArray = sendCommandPackageToTransactionServerAndReturnData(headArray, bodyArray);
		int ret=-999;
		if(retArray != null){
			Map<String, String> data = JsonUtil.jsonbytes2Map(retArray);
			// error_code must be decimal text, because it is parsed with Integer.parseInt. A
			// missing key yields "-6", so the method returns -6, which is distinct from -999 (no
			// reply).
			error_code = data.get("error_code") ==null?"-6":data.get("error_code").toString().trim();
			error_msg = data.get("error_msg") ==null?"":data.get("error_msg").toString().trim();
			error_tip = data.get("error_tip") ==null?"":data.get("error_tip").toString().trim();
			String strSupportBankVersion = data.get("bank_support_version") ==null?"0":data.get("bank_support_version").toString().trim();
			// The version is parsed before error_code. A non-numeric bank_support_version throws
			// NumberFormatException before ret is set. A missing key gives version 0.
			bankSupportVersion = Integer.parseInt(strSupportBankVersion);
			ret=Integer.parseInt(error_code);
		}
		else
		{
			ret = -999;
		}
		return ret;
	}

	/**
	 * 查询银行支持的信息
	 * @return
	 */
	 public int queryBankSupport()
	{
		byte[] headArray = nativeFunction10010(device, YKPAYSERVICE_QUERY_BANK_SUPPORT_COMMAND2);
		byte[] bodyArray = nativeFunction10011(device, null);
		byte[] retArray = sendCommandPackageToTransactionServerAndReturnData(headArray, bodyArray);
		int ret=-999;
		if(retArray != null){
			// Only error_code decides whether bankSupportResult is updated. Missing error_msg and
			// error_tip become "".
			Map<String, String> data = JsonUtil.jsonbytes2Map(retArray, "bankresult");
			error_code = data.get("error_code") ==null?"-6":data.get("error_code").toString().trim();
			error_msg = data.get("error_msg") ==null?"":data.get("error_msg").toString().trim();
			error_tip = data.get("error_tip") ==null?"":data.get("error_tip").toString().trim();
			ret=Integer.parseInt(error_code);
			if(ret==0)
			{
				try {
					// On success this keeps the whole raw reply decoded as UTF-8, not a value from
					// the parsed map. On a non-zero code it keeps whatever the previous call
					// stored.
					bankSupportResult = new String(retArray,"utf-8");
				} catch (Exception e) {
					e.printStackTrace();
					bankSupportResult = "";
				}
			}
		}
		else
		{
			ret = -999;
		}
		return ret;
	}
	
	/**
	 * 查询房特产品的版本号
	 * @return
	 */
	 public int queryFangTeProductVersion()
	{
		byte[] headArray = nativeFunction10010(device, YK_SELF_MERCHANT_QUERY_FANGTE_PRODUCT_VERSION_COMMAND);
		byte[] bodyArray = nativeFunction10011(device, null);
		byte[] retArray = sendCommandPackageSelfMerchantServerAndReturnData(headArray, bodyArray);
		int ret=-999;
		if(retArray != null){
			Map<String, String> data = JsonUtil.jsonbytes2Map(retArray);
			error_code = data.get("error_code") ==null?"-6":data.get("error_code").toString().trim();
			error_msg = data.get("error_msg") ==null?"":data.get("error_msg").toString().trim();
			error_tip = data.get("error_tip") ==null?"":data.get("error_tip").toString().trim();
			String strSupportBankVersion = data.get("game_version") ==null?"0":data.get("game_version").toString().trim();
			// A missing game_version gives 0. A non-numeric value throws before error_code is
			// parsed.
			gameProductXmlVersion = Integer.parseInt(strSupportBankVersion);
			ret=Integer.parseInt(error_code);
		}
		else
		{
			ret = -999;
		}
		return ret;
	}

	/**
	 * 查询房特产品
	 * @return
	 */
	 public int queryFangTeProduct()
	{
		byte[] headArray = nativeFunction10010(device, YK_SELF_MERCHANT_QUERY_FANGTE_PRODUCT_COMMAND);
		byte[] bodyArray = nativeFunction10011(device, null);
		byte[] retArray = sendCommandPackageSelfMerchantServerAndReturnData(headArray, bodyArray);
		int ret=-999;
		if(retArray != null){
			Map<String, String> data = JsonUtil.jsonbytes2Map(retArray);
			error_code = data.get("error_code") ==null?"-6":data.get("error_code").toString().trim();
			error_msg = data.get("error_msg") ==null?"":data.get("error_msg").toString().trim();
			error_tip = data.get("error_tip") ==null?"":data.get("error_tip").toString().trim();
			ret=Integer.parseInt(error_code);
			// This is set from the reply whatever the code is, and becomes "" when product is
			// absent.
			queryFangTeGameResult = data.get("product") ==null?"":data.get("product").toString().trim();
		}
		else
		{
			ret = -999;
		}
		return ret;
	}

	/**
	 * 下载房特产品Xml
	 * @return
	 */
	 public int downloadFangTeProductXml()
	{
		byte[] headArray = nativeFunction10010(device, YK_SELF_MERCHANT_DOWNLOAD_FANGTE_PRODUCT_XML_COMMAND);
		// The request body is the downloadFangTeGameProductIndex field, so that field must be set
		// before this call. The overload below takes the index as an argument instead.
		byte[] bodyArray = nativeFunction10011(device, downloadFangTeGameProductIndex);
		byte[] retArray = sendCommandPackageSelfMerchantServerAndReturnData(headArray, bodyArray);
		int ret=-999;
		if(retArray != null){
			Map<String, String> data = JsonUtil.jsonbytes2Map(retArray);
			error_code = data.get("error_code") ==null?"-6":data.get("error_code").toString().trim();
			error_msg = data.get("error_msg") ==null?"":data.get("error_msg").toString().trim();
			error_tip = data.get("error_tip") ==null?"":data.get("error_tip").toString().trim();
			ret=Integer.parseInt(error_code);
			downloadFangTeProductXmlString = data.get("product_xml") ==null?"":data.get("product_xml").toString().trim();
			if (!downloadFangTeProductXmlString.equals(""))
			{
				// URLDecoder.decode with one argument uses the platform default charset and turns
				// '+' into a space. An empty or missing product_xml skips decoding and stays "".
				downloadFangTeProductXmlString = URLDecoder.decode(downloadFangTeProductXmlString);
			}
		}
		else
		{
			ret = -999;
		}
		return ret;
	}

	/**
	 * 房特 下载指定的产品Xml
	 * @param type 要下载的产品
	 * @return
	 */
	 public int downloadFangTeProductXml(String type)
	{
		byte[] headArray = nativeFunction10010(device, YK_SELF_MERCHANT_DOWNLOAD_FANGTE_PRODUCT_XML_COMMAND);
		byte[] bodyArray = nativeFunction10011(device, type);
		byte[] retArray = sendCommandPackageSelfMerchantServerAndReturnData(headArray, bodyArray);
		int ret=-999;
		if(retArray != null){
			Map<String, String> data = JsonUtil.jsonbytes2Map(retArray);
			error_code = data.get("error_code") ==null?"-6":data.get("error_code").toString().trim();
			error_msg = data.get("error_msg") ==null?"":data.get("error_msg").toString().trim();
			error_tip = data.get("error_tip") ==null?"":data.get("error_tip").toString().trim();
			ret=Integer.parseInt(error_code);
			downloadFangTeProductXmlString = data.get("product_xml") ==null?"":data.get("product_xml").toString().trim();
			if (!downloadFangTeProductXmlString.equals(""))
			{
				downloadFangTeProductXmlString = URLDecoder.decode(downloadFangTeProductXmlString);
			}
		}
		else
		{
			ret = -999;
		}
		return ret;
	}
	
	/**
	 * 通过会员卡手机号码生成短信验证码
	 * @return
	 */
	public int createCheckCodeByCardMobile() {
		// This overwrites strRegisterUserMobile before sending. After a reply,
		// createCheckCodeByMobile() replaces it again with return_mobile, or "" when that key is
		// absent.
		strRegisterUserMobile = strCardMobile;//将会员卡的手机号码赋值给普通用户的手机号码
		return createCheckCodeByMobile();
	}
	/**
	 * 通过输入手机号码生成新短信验证码
	 * @return
	 */
	public int createCheckCodeByMobile() {
		byte[] headArray = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_CREATECHECKCODEBYMOBILE_COMMAND);
		// The body is the mobile number followed by "|2". For example, mobile "123" gives "123|2".
		byte[] bodyArray = nativeFunction10001(device,strRegisterUserMobile + "|2", true);
		byte[] retArray =  sendSecurityPackageToTransactionServerAndReturnData(headArray, nativeFunction66(device), bodyArray);
		int ret=-999;
		if(retArray != null){
			//解析并返回结果和 信息
				
			Map<String, String> loginData = JsonUtil.jsonbytes2Map(retArray);
			error_code = loginData.get("error_code") ==null?"-6":loginData.get("error_code").toString().trim();
			error_msg = loginData.get("error_msg") ==null?"":loginData.get("error_msg").toString().trim();
			error_tip = loginData.get("error_tip") ==null?"":loginData.get("error_tip").toString().trim();
			ret=Integer.parseInt(error_code);
			strRegisterUserMobile = loginData.get("return_mobile") ==null?"":loginData.get("return_mobile").toString().trim();//从返回结果中取出手机号码
		}
		else
		{
			ret = -999;
		}
		return ret;
	}
	/**
	 * 通过输入手机号码生成新短信验证码
	 * @param mobile : 要发信的手机号码
	 * @return
	 */
	public int createCheckCodeByMobile(String mobile) {
		byte[] headArray = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_CREATECHECKCODEBYMOBILE_COMMAND);
		byte[] bodyArray = nativeFunction10001(device,mobile + "|2", true);
		byte[] retArray =  sendSecurityPackageToTransactionServerAndReturnData(headArray, nativeFunction66(device), bodyArray);
		int ret=-999;
		if(retArray != null){
			//解析并返回结果和 信息
				
			Map<String, String> loginData = JsonUtil.jsonbytes2Map(retArray);
			error_code = loginData.get("error_code") ==null?"-6":loginData.get("error_code").toString().trim();
			error_msg = loginData.get("error_msg") ==null?"":loginData.get("error_msg").toString().trim();
			error_tip = loginData.get("error_tip") ==null?"":loginData.get("error_tip").toString().trim();
			ret=Integer.parseInt(error_code);
			// Even with an explicit mobile argument, the reply's return_mobile is written into
			// strRegisterUserMobile. It becomes "" when the key is missing.
			strRegisterUserMobile = loginData.get("return_mobile") ==null?"":loginData.get("return_mobile").toString().trim();//从返回结果中取出手机号码
		}
		else
		{
			ret = -999;
		}
		return ret;
	}
	/**
	 * 通过用户名生成新短信验证码
	 * @return
	 */
	public int createCheckCodeByUserName(String username) {
		byte[] headArray = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_CREATECHECKCODEBYUSERNAME_COMMAND);
		// Only "2" is sent in the body, with no user name. The mobile number comes back from the
		// server in return_mobile.
		byte[] bodyArray = nativeFunction10001(device, "2", true);
		byte[] retArray =  sendSecurityPackageToTransactionServerAndReturnData(headArray, nativeFunction66(device), bodyArray);
		int ret=-999;
		if(retArray != null){
			//解析并返回结果和 信息
			Map<String, String> loginData = JsonUtil.jsonbytes2Map(retArray);
			error_code = loginData.get("error_code") ==null?"-6":loginData.get("error_code").toString().trim();
			error_msg = loginData.get("error_msg") ==null?"":loginData.get("error_msg").toString().trim();
			error_tip = loginData.get("error_tip") ==null?"":loginData.get("error_tip").toString().trim();
			ret=Integer.parseInt(error_code);
			strRegisterUserMobile = loginData.get("return_mobile") ==null?"":loginData.get("return_mobile").toString().trim();//从返回结果中取出手机号码
		}
		else
		{
			ret = -999;
		}
		return ret;
	}
	
	/**
	 * 通过用户名生成新短信验证码
	 * @return
	 */
	public int createCheckCodeByUserName() {
		byte[] headArray = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_CREATECHECKCODEBYUSERNAME_COMMAND);
		byte[] bodyArray = nativeFunction10001(device, "2", true);
		byte[] retArray =  sendSecurityPackageToTransactionServerAndReturnData(headArray, nativeFunction66(device), bodyArray);
		int ret=-999;
		if(retArray != null){
			//解析并返回结果和 信息
			Map<String, String> loginData = JsonUtil.jsonbytes2Map(retArray);
			error_code = loginData.get("error_code") ==null?"-6":loginData.get("error_code").toString().trim();
			error_msg = loginData.get("error_msg") ==null?"":loginData.get("error_msg").toString().trim();
			error_tip = loginData.get("error_tip") ==null?"":loginData.get("error_tip").toString().trim();
			ret=Integer.parseInt(error_code);
			strRegisterUserMobile = loginData.get("return_mobile") ==null?"":loginData.get("return_mobile").toString().trim();//从返回结果中取出手机号码
		}
		else
		{
			ret = -999;
		}
		return ret;
	}

	/**
	 * 账户找回密码功能
	 * @return 
	 */
	public int backPassowrd(){
		byte[] headArray = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_GETBACKUSERPASSWORD_COMMAND);
		// The body is "passmd5|strInputCheckCode". For example, "abc" and "1234" give "abc|1234".
		// Both fields must be set before the call.
		byte[] bodyArray = nativeFunction10001(device,passmd5 + "|" + strInputCheckCode, true);
		byte[] retArray =  sendSecurityPackageToTransactionServerAndReturnData(headArray, nativeFunction66(device), bodyArray);
		int ret=-999;
		if(retArray != null){
			//解析并返回结果和 信息
			
			Map<String, String> loginData = JsonUtil.jsonbytes2Map(retArray);
			error_code = loginData.get("error_code") ==null?"-6":loginData.get("error_code").toString().trim();
			error_msg = loginData.get("error_msg") ==null?"":loginData.get("error_msg").toString().trim();
			error_tip = loginData.get("error_tip") ==null?"":loginData.get("error_tip").toString().trim();
			String sessionkey = loginData.get("session_key") ==null?"":loginData.get("session_key").toString().trim();//获取返回的session_key
			// The session key is saved before error_code is checked, so a failed reply with no
			// session_key still overwrites the stored key with an empty string.
			SetUserSessionKey(sessionkey);//保存session_key
			ret=Integer.parseInt(error_code);
			// Auto-login runs only on success, and its result is discarded. The caller gets the
			// password-reset code, not the login code.
			if (ret == 0)//如果找回密码成功，则主动登录
			{
				userLogin();
			}
		}
		else
		{
			ret = -999;
		}
		return ret;
	}

	/**
	 * 账户找回密码功能
	 * @param passwordMD5 新密码
	 * @param CheckCode 短信验证码
	 * @return
	 */
	public int backPassowrd( String passwordMD5,String CheckCode) {
		byte[] headArray = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_GETBACKUSERPASSWORD_COMMAND);
		byte[] bodyArray = nativeFunction10001(device,passwordMD5 + "|" + CheckCode, true);
		byte[] retArray =  sendSecurityPackageToTransactionServerAndReturnData(headArray, nativeFunction66(device), bodyArray);
		int ret=-999;
		if(retArray != null){
			//解析并返回结果和 信息

			Map<String, String> loginData = JsonUtil.jsonbytes2Map(retArray);
			error_code = loginData.get("error_code") ==null?"-6":loginData.get("error_code").toString().trim();
			error_msg = loginData.get("error_msg") ==null?"":loginData.get("error_msg").toString().trim();
			error_tip = loginData.get("error_tip") ==null?"":loginData.get("error_tip").toString().trim();
			String sessionkey = loginData.get("session_key") ==null?"":loginData.get("session_key").toString().trim();//获取返回的session_key
			SetUserSessionKey(sessionkey);//保存session_key
			ret=Integer.parseInt(error_code);
			if (ret == 0)//如果找回密码成功，则主动登录
			{
				userLogin();
			}
		}
		else
		{
			ret = -999;
		}
		return ret;
	}
	/**
	 * 登录钱包口令
	 * @return
	 */
	public int cardBagLogin()
	{
		int ret = -999;
		byte[] headArray = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_CHECK_USER_BPAY_PASSWORD_COMMAND);
		// ret starts at -999 and is only replaced when a reply arrives, so no else branch is
		// needed here.
		byte[] bodyArray = nativeFunction10001(device,strCardBagPassword + "|" + "1", true);
		byte[] retArray =  sendSecurityPackageToTransactionServerAndReturnData(headArray, nativeFunction66(device), bodyArray);
		if(retArray != null){
			//解析并返回结果和 信息
			
			Map<String, String> loginData = JsonUtil.jsonbytes2Map(retArray);
			error_code = loginData.get("error_code") ==null?"-6":loginData.get("error_code").toString().trim();
			error_msg = loginData.get("error_msg") ==null?"":loginData.get("error_msg").toString().trim();
			error_tip = loginData.get("error_tip") ==null?"":loginData.get("error_tip").toString().trim();
			ret=Integer.parseInt(error_code);
		}
		return ret;
	}
	/**
	 * 登录钱包口令
	 * @param md5password 用户输入的MD5后的口令
	 * @return
	 */
	 public int cardBagLogin(String md5password)
	{
		int ret = -999;
		byte[] headArray = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_CHECK_USER_BPAY_PASSWORD_COMMAND);
		byte[] bodyArray = nativeFunction10001(device, md5password + "|" + "1", true);
		byte[] retArray =  sendSecurityPackageToTransactionServerAndReturnData(headArray, nativeFunction66(device), bodyArray);
		if(retArray != null){
			//解析并返回结果和 信息
			
			Map<String, String> loginData = JsonUtil.jsonbytes2Map(retArray);
			error_code = loginData.get("error_code") ==null?"-6":loginData.get("error_code").toString().trim();
			error_msg = loginData.get("error_msg") ==null?"":loginData.get("error_msg").toString().trim();
			error_tip = loginData.get("error_tip") ==null?"":loginData.get("error_tip").toString().trim();
			ret=Integer.parseInt(error_code);
		}
		return ret;
	}


	/**
	 * 更改或新增银行卡信息
	 * @return
	 */
	 public int modifyCardBagBankList()
	{
		int ret = -999;
		byte[] headArray = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_MODIFYUSERBANKCARDINFO_COMMAND);
		// The body is strModifyCardBankListJson as given, so the caller must set it first.
		byte[] bodyArray = nativeFunction10001(device, strModifyCardBankListJson, true);
		byte[] retArray =  sendSecurityPackageToTransactionServerAndReturnData(headArray, nativeFunction66(device), bodyArray);
		if(retArray != null){
			//解析并返回结果和 信息
			
			Map<String, String> loginData = JsonUtil.jsonbytes2Map(retArray);
			error_code = loginData.get("error_code") ==null?"-6":loginData.get("error_code").toString().trim();
			error_msg = loginData.get("error_msg") ==null?"":loginData.get("error_msg").toString().trim();
			error_tip = loginData.get("error_tip") ==null?"":loginData.get("error_tip").toString().trim();
			ret=Integer.parseInt(error_code);
		}
		return ret;
	}
	
	/**
	 * 使用传入的json更改或新增银行卡信息
	 * @return
	 */
	 public int modifyCardBagBankList(String json)
	{
		int ret = -999;
		byte[] headArray = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_MODIFYUSERBANKCARDINFO_COMMAND);
		byte[] bodyArray = nativeFunction10001(device, json, true);
		byte[] retArray =  sendSecurityPackageToTransactionServerAndReturnData(headArray, nativeFunction66(device), bodyArray);
		if(retArray != null){
			//解析并返回结果和 信息
			
			Map<String, String> loginData = JsonUtil.jsonbytes2Map(retArray, "modifyCardBagBankList");
			error_code = loginData.get("error_code") ==null?"-6":loginData.get("error_code").toString().trim();
			error_msg = loginData.get("error_msg") ==null?"":loginData.get("error_msg").toString().trim();
			error_tip = loginData.get("error_tip") ==null?"":loginData.get("error_tip").toString().trim();
			ret=Integer.parseInt(error_code);
		}
		return ret;
	}

	/**
	 * 钱包支付信息轮询，固定返回-999
	 * @return
	 */
	public int pollCardBagPayInfo()
	{
		// This always returns -999, the same value the other methods use when no reply arrives.
		return -999;

	}

	/**
	 * 返回空的登录推送数据包
	 * @return
	 */
	public byte[] createCardBagPayPushInfoLoginData()
	{
		// This returns an empty array, never null, so callers can check the length directly.
		return new byte[0];
	}

	/**
	 * 返回空的心跳推送数据包
	 * @return
	 */
	public byte[] createCardBagPayPushInfoHeartBeatData()
	{
		// This returns an empty array, never null, like the login push data above.
		return new byte[0];
	}

	/**
	 * 清理钱包银行卡信息
	 * @return
	 */
	public int clearUserCardBagBankInfo()
	{
		byte[] headArray = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_INIT_USER_BANKCARD_COMMAND);
		// The body is strCheckCode. The overload below takes the check code as an argument
		// instead.
		byte[] bodyArray = nativeFunction10001(device, strCheckCode, true);
		return sendSecurityPackageToTransactionServer(headArray, nativeFunction66(device), bodyArray);
	}

	/**
	 * 清理钱包银行卡信息
	 * @param checkCode 验证码
	 * @return
	 */
	 public int clearUserCardBagBankInfo(String checkCode)
	{
		byte[] headArray = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_INIT_USER_BANKCARD_COMMAND);
		byte[] bodyArray = nativeFunction10001(device, checkCode, true);
		return sendSecurityPackageToTransactionServer(headArray, nativeFunction66(device), bodyArray);
	}

	/**
	 * 重新设置新的钱包口令
	 * @return
	 */
	 public int setCardBagNewPassword()
	{
		int ret = -999;
		byte[] headArray = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_SETUSERBPAYPASSWORD_COMMAND);
		// The body joins three fields with '|'. For example, values "t", "k" and "p" give "t|k|p".
		// A null field is concatenated as the text "null".
		byte[] bodyArray = nativeFunction10001(device, tenpay_inspect_transaction_id + "|" + strAddCardSessionKey + "|" + strSetCardBagPassword, true);
		byte[] retArray =  sendSecurityPackageToTransactionServerAndReturnData(headArray, nativeFunction66(device), bodyArray);
		if(retArray != null){
			//解析并返回结果和 信息
			
			Map<String, String> loginData = JsonUtil.jsonbytes2Map(retArray);
			error_code = loginData.get("error_code") ==null?"-6":loginData.get("error_code").toString().trim();
			error_msg = loginData.get("error_msg") ==null?"":loginData.get("error_msg").toString().trim();
			error_tip = loginData.get("error_tip") ==null?"":loginData.get("error_tip").toString().trim();
			ret=Integer.parseInt(error_code);
			if (ret == 0)//成功后保存钱包口令已设置的标志
			{
				// The flag is stored only when the code is 0. The preference write goes through
				// mainWindowContainer, so the caller has to assign that field first.
				UserInfoPreferences.putBoolean2("is_card_bag_set", true, mainWindowContainer);
			}
		}
		else
		{
			ret = -999;
		}
		return ret;
		
	}

}
