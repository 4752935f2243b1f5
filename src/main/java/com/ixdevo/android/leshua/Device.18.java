package com.ixdevo.android.leshua;
import android.util.Log;

import com.jalvotor.android.data.BaseBean;
import com.jalvotor.android.data.BindDeviceBean;
import com.jalvotor.android.data.CurrentSearchData;
import com.jalvotor.android.data.JSONBeanUtil;
import com.jalvotor.android.data.QueryAppFeeResultBean;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.phone.JsonUtil;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one user's device and shop state across calls; error_code, error_msg and error_tip are
 * shared and overwritten by every server call that parses a reply, so read them right after the
 * call they belong to.
 */
public class Device implements Serializable {

    public ResultModel queryCheckCodeRules() {
        String queryCGI = CARD_TRANS_INFO_SERVER_CGI + "?cmd=query_check_code_rules&s=leshua.app.check_code";
        return leposDevice.sendDataToCardTransServerReturnData(queryCGI);
	}
    
    public ResultModel bindO2OUserOrderInfo(String appId, String app_user_id, String deviceType) {
        String session_key = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
        
        // Side effect: refreshes the userName field that checkCanBuyLeshua2 and
        // queryTransferRecordByUrl read later.
        userName = UserInfoPreferences.getUserName(PosApplication.getInstance());
        
    	String cgi = BIND_O2O_USER_ORDER_INFO + 
    			"?merchant_id=" + URLEncoder.encode( userName ) +
    			"&session_id=" + URLEncoder.encode( session_key ) +
                "&app_id=" + URLEncoder.encode( appId ) +
                "&user_id=" + URLEncoder.encode( app_user_id ) +
                "&channel_id=" + URLEncoder.encode( deviceType ) +
                "&app_type=" + 10000;

        return leposDevice.sendDataToCardTransServerReturnData(cgi);
    }
    

    
    public ResultModel queryCardTransBankList(String appVersion) {
    	String queryCGI = CARD_TRANS_INFO_SERVER_CGI + "?s=leshua.app.transfer&cmd=query_banks&ver=" + appVersion;
        AppLog.debug("Url_bank_request", queryCGI);
	    return leposDevice.sendDataToCardTransServerReturnData(queryCGI);
	}
    
    public ResultModel queryCardTransBankSettleTimeInfo() {
    	String queryCGI = CARD_TRANS_INFO_SERVER_CGI + "?s=leshua.app.transfer&cmd=query_bank_settle_time";
	    return leposDevice.sendDataToCardTransServerReturnData(queryCGI);
	}
    
    public ResultModel querySpecificOrderInfo(String orderId, String orderDate) {
    	byte[] encryptData = leposDevice.querySpecificOrderInfo(orderId, orderDate);
    	// No reply maps to -999; reply bytes are decoded with the platform default charset.
    	return encryptData == null ? new ResultModel(-999) : new ResultModel(new String(encryptData));
	}
    
    public ResultModel queryAppFeeRate(){
    	byte[] encryptData = sendCommandPackageToTransactionServerAndReturnData(
    			nativeFunction10010(device, YKPAYSERVICE_QUERY_PRODUCT_RATE_COMMAND), nativeFunction10011(device, null));
    	return encryptData == null ? new ResultModel(-999) : new ResultModel(new String(encryptData));
    }
    
  //首次登陆提交用户信息
    public ResultModel submitFirstLoginData(String selectIndustryData, String signatureImage){
    	byte[] encryptData = sendCommandPackageToTransactionServerAndReturnData(
    			nativeFunction10010(device, YKPAYSERVICE_SUBMIT_FIRST_LOGIN_DATA_COMMAND), 
    			nativeFunction10011(device, "1|2|3036005|" + selectIndustryData + "|" + signatureImage) );
    	return encryptData == null ? new ResultModel(-999) : new ResultModel(new String(encryptData));
    }
    /*查询历史账户*/
    public ResultModel queryHistoryAccounts(String cardType,String accountType) {
        byte[] encryptData = sendCommandPackageToTransactionServerAndReturnData(
        		nativeFunction10010(device, YKPAYSERVICE_QUERY_HISTORY_ACCOUNT_COMMAND), 
				nativeFunction10011(device, cardType+"|"+accountType) );
        // instanceof is false only for null here, so this matches the null checks of the other
        // queries.
        return !(encryptData instanceof byte[]) ? new ResultModel(-999) : new ResultModel(new String(encryptData));
    }
  //删除历史账户
    public ResultModel deleteHistoryAccount(String cardType,String account_type,String accountId) {
        byte[] encryptData = sendCommandPackageToTransactionServerAndReturnData(
        		nativeFunction10010(device, YKPAYSERVICE_DELETE_HISTORY_ACCOUNT_COMMAND), 
				nativeFunction10011(device, cardType+"|"+account_type+"|"+accountId) );
        return encryptData == null ? new ResultModel(-999) : new ResultModel(new String(encryptData));
    }
    
    /*查询历史账户IAn*/
    public ResultModel queryHistoryAccountsIan(String cardType,String accountType) {
        // The Ian variants go to the store server, the plain ones to the transaction server.
        byte[] encryptData = sendCommandPackageToStoreServerAndReturnData(
        		nativeFunction10010(device, YKPAYSERVICE_QUERY_HISTORY_ACCOUNT_IAN_COMMAND), 
				nativeFunction10011(device, cardType+"|"+accountType) );
        return encryptData == null ? new ResultModel(-999) : new ResultModel(new String(encryptData));
    }
  //删除历史账户IAN
    public ResultModel deleteHistoryAccountIan(String cardType,String account_type,String accountId) {
        byte[] encryptData = sendCommandPackageToStoreServerAndReturnData(
        		nativeFunction10010(device, YKPAYSERVICE_DELETE_HISTORY_ACCOUNT_IAN_COMMAND), 
				nativeFunction10011(device, cardType+"|"+account_type+"|"+accountId) );
        return encryptData == null ? new ResultModel(-999) : new ResultModel(new String(encryptData));
    }
    

	public ResultModel queryCardTransBankBranchInfo(String bankValue) {
		String queryCGI = CARD_TRANS_INFO_SERVER_CGI + "?s=leshua.app.transfer&cmd=query_branch&bid=" + bankValue;
		return leposDevice.sendDataToCardTransServerReturnData(queryCGI);
	}
	

	public ResultModel queryCardTransBankSpecificBankBranchInfo(String bank_value) {
		String queryCGI = CARD_TRANS_INFO_SERVER_CGI + "?s=leshua.app.transfer&cmd=query_bank_branch&bv=" + bank_value;
		return leposDevice.sendDataToCardTransServerReturnData(queryCGI);
	}
	
	public ResultModel querySpecificCardTransBankOrderInfo(String orderId) {
		String queryCGI = CARD_TRANS_ORDER_QEURY_SERVER_CGI + "?s=leshua.app.transfer&cmd=query_order&order_id=" + orderId;
		return leposDevice.sendDataToCardTransServerReturnData(queryCGI);
	}

	public ResultModel queryTransferRecordByUrl() {
		// count=999 and an empty start_time are sent as fixed values.
		String queryCGI = CARD_TRANS_ORDER_QEURY_SERVER_CGI + "?s=leshua.plat&cmd=query_transfer_orders_for_leshua&count=999&start_time=&name=" + userName;
		return leposDevice.sendDataToCardTransServerReturnData(queryCGI);
	}
	
	
	public ResultModel queryLeshuaMachCouponClasses() {
		return leposDevice.sendDataToCardTransServerReturnData(QUERY_LESHUA_MACH_COUPON_CLASSES_URL);
	}
	
    private static String LESHUA_CHECK_BUY_LESHUA2;
    private static String LESHUA_BUY_LESHUA2;
    
    public float defaultVolumeLepos;
    public short lepos_noise_threshold;
    public int lepos_phase_x;
    public int lepos_phase_y;
    public int lepos_algorithm;
	private int device;
	private com.ixdevo.android.lepos.Device leposDevice;
	
	public MainWindowContainer mainWindowContainer;
	private static String TRANSACTIONSERVER_SECURITY_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_BIND_USER_DEVICE_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_GET_230PIN_KEY;
	private static String YKPAYSERVICE_QUERY_USER_COLLECTION_ACCOUNT_COMMAND2;
	private static String YKPAYSERVICE_QUERY_HISTORY_ACCOUNT_COMMAND;
	private static String YKPAYSERVICE_DELETE_HISTORY_ACCOUNT_COMMAND;
	private static String YKPAYSERVICE_SUBMIT_FIRST_LOGIN_DATA_COMMAND;
	private static String YKPAYSERVICE_QUERY_HISTORY_ACCOUNT_IAN_COMMAND;
	private static String YKPAYSERVICE_DELETE_HISTORY_ACCOUNT_IAN_COMMAND;
	public int nLeShuaDeviceVersion;
	public BindDeviceBean bindLePos;
	public BindDeviceBean bind2_0;
	public BindDeviceBean bindME10;
	public boolean bUserCollectionAccountSet;
	public int currentMachRange;
	public int currentMachCategory;
	public int currentMachClass;
	public int currentMachSubClass;
	public String currentNearClass;
	public CurrentSearchData currentSearchData;

	
	private static String CARD_TRANS_INFO_SERVER_CGI;

	private static String CARD_TRANS_ORDER_QEURY_SERVER_CGI;

	private static String QUERY_LESHUA_MACH_COUPON_CLASSES_URL;

	private static String BIND_O2O_USER_ORDER_INFO;

	private static String YKPAYSERVICE_QUERY_PRODUCT_RATE_COMMAND;//查询用户产品费率

	public String leshua2Amount;
	public String leshua2PayAmount;
	public String leshua2Price;
	public String leshua2_privilege_rate;
	public String leshua2FeeTip;
	
	public boolean b_show_buy;
    public String userName;
    
	public String buyLeshua2Str;

	public String deviceID;	
	public String pinKey;
	
	public String error_code;
	public String error_msg;
	public String error_tip;
	
	
	public int bindDevice() {
		int nRet = -2;
		String userName = UserInfoPreferences.getString("user_bind_mobile", mainWindowContainer);
		byte[] encryptData = null;
		
       
        encryptData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_BIND_USER_DEVICE_COMMAND);
		// The local userName is the bound mobile number from preferences, not the userName field.
		// The payload ends in "1"; activeDevice sends the same sub-command ending in "3" and with
		// deviceID in place of deviceIDandNfcID.
		byte[] commandFrameData = nativeFunction10001(device, userName + "||" + deviceIDandNfcID + "|" + nLeShuaDeviceVersion + "|1", true);
		
		byte[] queryData = sendSecurityPackageToTransactionServerAndReturnData(
				encryptData, 
				nativeFunction66(device), 
				commandFrameData);
		if(queryData == null){
			nRet = -999;
		}else{
			try {
				new String(queryData, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Map<String, String> queryMap = JsonUtil.jsonbytes2Map(queryData);
			// A reply without error_code yields -6; a non-numeric code makes parseInt throw
			// NumberFormatException out of this method. The initial -2 is only returned if neither
			// branch assigns nRet.
			error_code = queryMap.get("error_code") == null ? "-6" :queryMap.get("error_code").toString().trim();
	        error_msg = queryMap.get("error_msg") == null ? "" : queryMap.get("error_msg").toString().trim();
	        error_tip = queryMap.get("error_tip") == null ? "" : queryMap.get("error_tip").toString().trim();
	        nRet =  Integer.parseInt( error_code );
	        
	        if(nRet == 0){
	        	// Only versions 230, 220 and 240 record a local binding; any other version returns
	        	// 0 with no bean changed. The bean stores deviceID, not the deviceIDandNfcID value
	        	// that was sent.
	        	if(nLeShuaDeviceVersion == 230){
		            bind2_0 = new BindDeviceBean();
		            bind2_0.device_id = deviceID;
		            bind2_0.device_type = "LESHUA_VERSION_201";
		            bind2_0.state = "1";
	        	}else if(nLeShuaDeviceVersion == 220){
		            bindLePos = new BindDeviceBean();
		            bindLePos.device_id = deviceID;
		            bindLePos.device_type = "LESHUA_VERSION_LEPOS";
		            bindLePos.state = "1";
	        	}else if(nLeShuaDeviceVersion == 240){
		            bindME10 = new BindDeviceBean();
		            bindME10.device_id = deviceID;
		            bindME10.device_type = "LESHUA_VERSION_ME10";
		            bindME10.state = "1";
	        	}
	        }
		}
		
		return nRet;
	}
	
	public String deviceIDandNfcID;
	

	  //激活刷卡器
   public int activeDevice() {
       int nRet = -2;
       String userName = UserInfoPreferences.getString("user_bind_mobile", mainWindowContainer);
       byte[] encryptData = null;
	      encryptData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_BIND_USER_DEVICE_COMMAND);
       byte[] commandFrameData = nativeFunction10001(device, userName + "||" + deviceID + "|" + nLeShuaDeviceVersion + "|3", true);  
       byte[] queryData = sendSecurityPackageToTransactionServerAndReturnData(encryptData, nativeFunction66(device), commandFrameData);
       if(queryData == null){
	    	nRet =  -999;
		}else{
			try {
				new String(queryData, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Map<String, String> queryMap = JsonUtil.jsonbytes2Map(queryData);
			error_code = queryMap.get("error_code") == null ? "-6" :queryMap.get("error_code").toString().trim();
	        error_msg = queryMap.get("error_msg") == null ? "" : queryMap.get("error_msg").toString().trim();
	        error_tip = queryMap.get("error_tip") == null ? "" : queryMap.get("error_tip").toString().trim();
	        nRet =  Integer.parseInt( error_code );
		}
		return nRet;
	} 
	
	
	public int searchMachByKey() {
		int nRet = 0;
		
		return nRet;
	}
	
	public int queryPinKey() {
		int nRet = -2;
		
		byte[] encryptData = null;
        
        encryptData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_GET_230PIN_KEY);
		byte[] commandFrameData = nativeFunction10001(device, null, true);
		byte[] queryData = sendSecurityPackageToTransactionServerAndReturnData(
				encryptData, 
				nativeFunction66(device), 
				commandFrameData);
		if(queryData == null){
			nRet = -999;
		}else{
			try {
				new String(queryData, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Map<String, String> queryMap = JsonUtil.jsonbytes2Map(queryData);
			error_code = queryMap.get("error_code") == null ? "-6" :queryMap.get("error_code").toString().trim();
	        error_msg = queryMap.get("error_msg") == null ? "" : queryMap.get("error_msg").toString().trim();
	        error_tip = queryMap.get("error_tip") == null ? "" : queryMap.get("error_tip").toString().trim();
	        nRet =  Integer.parseInt( error_code );
	        // pinKey changes only on success; a success reply without "pinkey" sets it to "".
	        if(nRet == 0){

				pinKey = queryMap.get("pinkey") == null ? "" : queryMap.get("pinkey").toString().trim();
	        }
		}
		
		return nRet;
	}


	public int getUserCollectionAccountSetStatue() {
		byte[] functionNo10010 = nativeFunction10010(device, YKPAYSERVICE_QUERY_USER_COLLECTION_ACCOUNT_COMMAND2);
		byte[] bytes = nativeFunction10011(device, getStoreApplicationUserID());
		byte[] encryptData = sendCommandPackageToTransactionServerAndReturnData(functionNo10010, bytes );

		if(encryptData == null){
			return -999;
		}else{

			Map<String, String> queryMap = JsonUtil.jsonbytes2Map(encryptData);
			error_code = queryMap.get("error_code") == null ? "-6" :queryMap.get("error_code").toString().trim();
	        error_msg = queryMap.get("error_msg") == null ? "" : queryMap.get("error_msg").toString().trim();
	        error_tip = queryMap.get("error_tip") == null ? "" : queryMap.get("error_tip").toString().trim();
	        int nRet = Integer.parseInt(error_code);

			// receiveAccount and bUserCollectionAccountSet are updated even when nRet is non-zero.
			// The literal text "null" counts as no account.
			receiveAccount = queryMap.get("account_info") == null ? "" :queryMap.get("account_info").toString().trim();
			if(receiveAccount == null || "".equals(receiveAccount) || "null".equals(receiveAccount)){
				bUserCollectionAccountSet = false;
			}else{
				bUserCollectionAccountSet = true;
				try {
					JsonUtil jsonTool = new JsonUtil(receiveAccount);
					Map<?, ?> MapAccountInfo = jsonTool.toMap();
					// If account_info is not valid JSON, the flag is still true but receiveState
					// keeps its previous value.
					receiveState = (String) MapAccountInfo.get("state");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
	        return nRet;
		}
	}
	
	
	 public String receiveState,receiveAccount;
	
	public int setLePosVolume2Server() {
		byte[] bytes = setLePosDevice2Volume();
		if(bytes == null){
			return -999;
		}
		String encryptData = null;
		try {
			encryptData = new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e){
			e.printStackTrace();
		}
		// parseError runs before the emptiness check, so an empty body is parsed before -999 is
		// returned.
		BaseBean jsonBean = JSONBeanUtil.parseError(encryptData);
		if(encryptData == null || encryptData.equals("") ){
			return -999;
		}
		
		error_code = jsonBean.getError_code().trim() ;
        error_msg = jsonBean.getError_msg().trim() ;
        error_tip = jsonBean.getError_tip().trim();
        return Integer.parseInt( error_code );
	}

	public int getLePosVolumeFromServer() {
        byte[] bytes = getLeposCommunicationPara();
        
		if(bytes == null){
			return -999;
		}
		String encryptData = null;
		try {
			encryptData = new String(bytes, "UTF-8");
			Log.d("LESHUA", encryptData);
		} catch (UnsupportedEncodingException e){
			e.printStackTrace();
		}
   
		int nRet = 0;
		try {
			if(encryptData == null || encryptData.equals("") ){
				return -999;
			}
			BaseBean jsonBean = JSONBeanUtil.parseError(encryptData);
			error_code = jsonBean.getError_code();
	        error_msg = jsonBean.getError_msg();
	        error_tip = jsonBean.getError_tip();
	        nRet = Integer.parseInt( error_code );
		} catch (Exception e) {
			// an unreadable reply still returns the initial result
			e.printStackTrace();
			return nRet;
		}

		try {
	        // Without "query_result", the previous volume and phase settings stay and 0 is
	        // returned.
	        if(nRet == 0) {
		        JSONObject jsonObject = new JSONObject(encryptData);
		
		        if(!jsonObject.isNull("query_result")){
		        	JSONObject query_result = null;
		        	query_result = jsonObject.getJSONObject("query_result");
		
		        	// getString throws when a key is absent, giving -999; settings assigned before
		        	// the missing key keep their new values.
		        	String volume_value = query_result.getString("volume_value");
		        	if(volume_value == null || volume_value.equals("") ){
		        		// An empty value falls back to a default: volume 0.8, noise 1000, phases
		        		// and algorithm 0.
		        		defaultVolumeLepos = 0.8f;
		        	}else{
		        		defaultVolumeLepos = Float.valueOf(volume_value);
		        	}
		
		        	String noise_value = query_result.getString("noise_value");
		        	if(noise_value == null || noise_value.equals("") ){
		        		lepos_noise_threshold = 1000;
		        	}else{
		        		// Short.valueOf throws outside -32768..32767, which also ends in -999.
		        		lepos_noise_threshold = Short.valueOf(noise_value);
		        	}
		
		        	String phase_x = query_result.getString("phase_x");
		        	if(phase_x == null || phase_x.equals("") ){
		        		lepos_phase_x = 0;
		        	}else{
		        		lepos_phase_x = Integer.parseInt(phase_x);
		        	}
		
		        	String phase_y = query_result.getString("phase_y");
		        	if(phase_y == null || phase_y.equals("") ){
		        		lepos_phase_y = 0;
		        	}else{
		
		        		lepos_phase_y = Integer.parseInt(phase_y);
		        	}
		
		        	String algorithm = query_result.getString("algorithm");
		        	if(algorithm == null || algorithm.equals("") ){
		        		lepos_algorithm = 0;
		        	}else{
		        		lepos_algorithm = Integer.parseInt(algorithm);
		        	}
		        }
	        }
		} catch (Exception e) {

			e.printStackTrace();
			return -999;
		}

		return nRet;
	}

	public int lePassOrderPay() {
		return 0;
	}
	
	
	public QueryAppFeeResultBean queryAppFeeResultBean;

	public QueryAppFeeResultBean getQueryAppFeeResultBean() {	
		// Never returns null: a missing bean, including one cleared through the setter, is
		// recreated empty.
		if( null == this.queryAppFeeResultBean ){
			this.queryAppFeeResultBean =  new QueryAppFeeResultBean();
		}	
		return this.queryAppFeeResultBean;
	}

	public void setQueryAppFeeResultBean( QueryAppFeeResultBean queryAppFeeResultBean ) {
		this.queryAppFeeResultBean = queryAppFeeResultBean;
	}

	public int getDecodeFitIndexFromServer() {
		return 0;
	}

	public void setSearchMode() {
		currentMachRange = 0;
		currentMachCategory = 0;
		currentMachClass = 0;
		currentMachSubClass = 0;
		currentNearClass = "";
	}
	
	public void setClassMode() {
		// Requires currentSearchData to be non-null. Unlike setSearchMode, this keeps
		// currentNearClass.
		currentSearchData.searchKeyWord = "";
		currentMachRange = 0;
		currentMachCategory = 0;
		currentMachClass = 0;
		currentMachSubClass = 0;
	}
	
	public void setWifiStatus(boolean isWifiOnline){
		
	}
	
	

	   
	public int checkCanBuyLeshua2() {
		int nRet = -2;
		// Uses the userName field, which bindO2OUserOrderInfo refreshes from preferences.
		String response = getStringToServer(LESHUA_CHECK_BUY_LESHUA2 + "?uid=" + userName);
		if(response == null || "".equals(response)){
			return -999;
		}
		// A missing key gives -1 through JSONException; fields set before it keep their new
		// values. Only JSONException is caught here.
		try {
			JSONObject jsonObject = new JSONObject(response);
			error_code = jsonObject.getString("error_code");
			error_msg = jsonObject.getString("error_msg");
			// Amounts arrive in cents as integers: "1990" becomes "19.9", "2000" becomes "20.0".
			leshua2Amount = Integer.parseInt(jsonObject.getString("amount")) / 100.0 + "";
			leshua2PayAmount = Integer.parseInt(jsonObject.getString("pay_amount")) / 100.0 + "";
			leshua2Price = "<font color=\"#FF3366\">\u00a5" + leshua2PayAmount + "</font><font color=\"#000000\">(包邮)</font>";
			// privilege_rate is in tenths of a percent: "5" becomes "0.5%".
			leshua2_privilege_rate = Integer.parseInt(jsonObject.getString("privilege_rate")) / 10.0 + "%";
			leshua2FeeTip = "享费率" + leshua2_privilege_rate + "优惠 无额度限制 支持所有银行卡";

			
		       
	        
			// Only the exact string "1" enables buying.
			b_show_buy = "1".equals(jsonObject.getString("b_show_buy"));
			
	        nRet =  Integer.parseInt( error_code );
		} catch (JSONException e) {
			e.printStackTrace();
			nRet =  -1;
		}
		
		return nRet;
	}

	public int BuyLeshua2() {
		int nRet = -2;
		
		// buyLeshua2Str must already hold the full query string; it is appended after "?" as is.
		String response = getStringToServer(LESHUA_BUY_LESHUA2 + "?" + buyLeshua2Str);
		
		if(response == null || "".equals(response)){
			return -999;
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			error_code = jsonObject.getString("error_code");
			error_msg = jsonObject.getString("error_msg");
			
			// Order data is stored only when error_code is "0"; both the pay amount and the amount
			// take pay_amount.
			if("0".equals(error_code)){
				String orderID = jsonObject.getString("order_id");
				this.setQueryPreordainOrderID(orderID);
				this.setStoreApplicationID("408");
				this.setGoodsName("购买乐刷个人刷卡器");
				this.setGoodsDetail("");
				this.setPayAmountString("" + Integer.parseInt(jsonObject.getString("pay_amount")) / 100.0);
				this.setAmountString("" + Integer.parseInt(jsonObject.getString("pay_amount")) / 100.0);
			}		
	        
	        nRet =  Integer.parseInt( error_code );
		} catch (JSONException e) {
			e.printStackTrace();
			nRet =  -1;
		}
		
		return nRet;
	}
	
}
