package com.ixdevo.android.leshua;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.phone.JsonUtil;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import java.io.Serializable;
import java.util.Map;
import org.json.JSONObject;

/**
 * Request inputs live in public fields that the caller sets before each call. Every request
 * overwrites error_code, error_msg and error_tip, so read them before starting the next request.
 * Return codes follow one scheme: -999 when no response arrives, -6 when the response has no
 * error_code, and otherwise the server's own code. Static fields are not serialized with an
 * instance.
 */
public class Device implements Serializable {
	
	private static String TRANSACTIONSERVER_SECURITY_COMMAND;
	//支付类命令
	private static String YKPAYSERVICE_SECURITY_SUB_TENPAY_BIND_CARD_AUTH_CHECK_CODE_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_MODIFY_TRANSFER_PAY_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_DELETE_USER_PAY_ORDER_COMMAND;//删除指定的用户网络预约订单
	private static String YKPAYSERVICE_SECURITY_SUB_TENPAY_BIND_CARD_AUTH2_COMMAND;//绑定银行卡
	
	private static String YKPAYSERVICE_QUERY_PAY_ORDER_COMMAND;//查询用户网络下单所有的支付订单
	private static String YKPAYSERVICE_QUERY_USER_COLLECTION_ACCOUNT_COMMAND2;//查询用户默认的收款账号
	private static String YKPAYSERVICE_QUERY_SHOP_PAY_SETTLE_BILL_COMMAND;//查询商户支付结算单信息
	private static String YKPAYSERVICE_QUERY_O2O_ORDER_STATUE_COMMAND;//查询用户O2O订单
	//自助商户服务
	private static String YK_SELF_MERCHANT_SECURITY_SUB_MODIFY_ORDER_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_MODIFYMERCHANTCOMMISSION_COMMAND;//改手续费
	
	private int device;
	public String userName;
	public String machId;
	public String machOrderId;
	public String leshuaPayOrderId;
	public String orderStartTime;
	public String orderEndTime;
	public int orderEveryTimesCount;
	//分页查询订单
	public String queryUserNetPreordainOrderResult;
	//查询乐刷订单详情
	public String queryLeShuaOrderDetailResult;
	public String queryLeShuaOrderDetailOrderId;
	//结算单
	public String settleBillInfo;
	//收款账号
	public String receiveAccount; 
	//支付方式
	public int nPayWay;
	
	private String tenpay_inspect_transaction_id;
	private String tenpay_inspect_order_id;
	private String tenpay_inspect_bind_id;
	
	public String strInputCheckCode;
	public String strAddCardSessionKey;
	public String addCardStrCardNO;
	public String strTenpayNetOrderPayBankEnryptInfo;
	public boolean isOldOrder = false;
	
	public String error_code;
	public String error_msg;
	public String error_tip;

    //修改用户网络预约订单
  	public int modifyUserNetPreordainOrder()
  	{	
		int ret =0;
  		byte[] sendData;
  		byte[] sRecvData;
  		// Old orders and store application IDs 2, 10011 and 10012 return 0 without contacting any
  		// server. So a 0 here does not prove the order was modified, and the amounts stay unset.
  		if(isOldOrder || "2".equals(this.getStoreApplicationID()) || "10011".equals(this.getStoreApplicationID()) || "10012".equals(this.getStoreApplicationID()))
  		{
  			return ret;
  		}
  		else
  		{
    		// The store application ID selects both the sub-command and the server: 30/6/7 go to
    		// the transaction server, 1/4 to the self-merchant server, and 8/9/12 to the store
    		// server. All three send the same "machOrderId|nPayWay" payload, for example "A100|2".
    		if("30".equals(this.getStoreApplicationID()) || "6".equals(this.getStoreApplicationID()) || "7".equals(this.getStoreApplicationID()))
            {
      	        sendData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_MODIFY_TRANSFER_PAY_COMMAND);
      	        byte[] strWechatOrderIdIncomingBuffer = nativeFunction10001(device, machOrderId + "|" + nPayWay, true);
      		    sRecvData = sendSecurityPackageToTransactionServerAndReturnData(sendData, nativeFunction66(device), strWechatOrderIdIncomingBuffer);
            }
            else if("1".equals(this.getStoreApplicationID()) || "4".equals(this.getStoreApplicationID()))
            {
      	        sendData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YK_SELF_MERCHANT_SECURITY_SUB_MODIFY_ORDER_COMMAND);
      	        byte[] strWechatOrderIdIncomingBuffer = nativeFunction10001(device, machOrderId + "|" + nPayWay, true);
      		    sRecvData = sendSecurityPackageSelfMerchantServerAndReturnData(sendData, nativeFunction66(device), strWechatOrderIdIncomingBuffer);
            }
            else if("8".equals(this.getStoreApplicationID()) || "9".equals(this.getStoreApplicationID()) || "12".equals(this.getStoreApplicationID()))
            {
      	        sendData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_MODIFYMERCHANTCOMMISSION_COMMAND);
      	        byte[] strWechatOrderIdIncomingBuffer = nativeFunction10001(device, machOrderId + "|" + nPayWay, true);
      		    sRecvData = sendSecurityPackageToStoreServerAndReturnData(sendData, nativeFunction66(device), strWechatOrderIdIncomingBuffer);
            }
            else
            {
            	// Any store application ID not listed above also returns 0 and sends no request.
            	return ret;
            }
  		}
  		    
  		if(sRecvData != null)
  		{
  		    Map<String,String> data=JsonUtil.jsonbytes2Map(sRecvData);	            
  		    error_code  = (data.get("error_code") == null ? "-6" : data.get("error_code").toString().trim());
  		    error_msg   = (data.get("error_msg") == null ? "" :  data.get("error_msg").toString().trim());
          	error_tip   = (data.get("error_tip") == null ? "" :  data.get("error_tip").toString().trim());
  		    
          	// Integer.parseInt throws NumberFormatException if error_code is not numeric, and that
          	// exception is not caught here. A missing error_code has already become -6.
          	ret = Integer.parseInt(error_code);
  		    if(ret==0)
  		    {
                String strTotal = (data.get("product_amount") == null ? "" :  data.get("product_amount").toString().trim());
                String strYonghu = (data.get("amount") == null ? "" :  data.get("amount").toString().trim());
                
                int total = 0;
                int yonghu = 0;
                // If total fails to parse, both amounts stay 0. If only amount fails, total keeps
                // its parsed value and yonghu stays 0, so the difference comes out negative.
                try
                {
                	total = Integer.parseInt(strTotal);
                	yonghu = Integer.parseInt(strYonghu);
                }
                catch(Exception e)
                {
                	//金额无法解析时按0处理
                }
                // The difference is amount minus product_amount. With product_amount 1000 and
                // amount 1050, the transfer amount is 50, the deep amount is 500 and the pay
                // amount is 1050.
                setTransferAmount(yonghu - total);
                setTransferDeepAmount((yonghu - total) * 10);
                setPayAmount(yonghu);
                setPayAmountString(CommonUtils.formatAmount(yonghu));
  		    }	            
  		}
  		else				
  		{
  			ret = -999;
  		}
  		return ret;
  	}
  	
  	//分页查询订单
  	public int allOrderQuery()
  	{
    	byte[] sendData;
        byte[] sRecvData;
        
        int ret = -1;
        
        {
        	sendData = nativeFunction10010(device, YKPAYSERVICE_QUERY_PAY_ORDER_COMMAND);
        	// Fields are joined with "|" in the order user, start time, end time, page size, for
        	// example "u1|20240101|20240131|20". A null field is sent as the text "null".
        	String strOrderQueryIncomingBuffer = userName + "|" + orderStartTime + "|" + orderEndTime + "|" + orderEveryTimesCount;
        	AppLog.log("Url_alllorderrequest", strOrderQueryIncomingBuffer);
        	byte[] sendBuffer = nativeFunction10011(device, strOrderQueryIncomingBuffer);
        	sRecvData = sendCommandPackageToTransactionServerAndReturnData(sendData, sendBuffer);
        	
        	if(sRecvData != null)
        	{
        		Map<String,String> data=JsonUtil.jsonbytes2Map(sRecvData, "alllorderresult");
          		error_code  = (data.get("error_code") == null ? "-6" : data.get("error_code").toString().trim());
          		error_msg   = (data.get("error_msg") == null ? "" :  data.get("error_msg").toString().trim());
          		error_tip   = (data.get("error_tip") == null ? "" :  data.get("error_tip").toString().trim());
          		
          		ret = Integer.parseInt(error_code);
          		
          		queryUserNetPreordainOrderResult    = (data.get("orders") == null ? "" :  data.get("orders").toString().trim());
        	}
        	else
        	{
        		ret = -999;
        	}
        }
        
        return ret;
  	}
  	
  	/**
  	 * Returns the raw response bytes. The error fields and queryUserNetPreordainOrderResult are
  	 * updated as side effects, and the parsed error_code is not passed back to the caller.
  	 */
  	public byte[] queryAllOrder(String userName, String startTime, String endTime, int count){
    	byte[] sendData;
        byte[] sRecvData;
        
        sendData = nativeFunction10010(device, YKPAYSERVICE_QUERY_PAY_ORDER_COMMAND);
        String strOrderQueryIncomingBuffer = userName + "|" + startTime + "|" + endTime + "|" + count;
        AppLog.log("Url_alllorderrequest", strOrderQueryIncomingBuffer);
        byte[] sendBuffer = nativeFunction10011(device, strOrderQueryIncomingBuffer);
        sRecvData = sendCommandPackageToTransactionServerAndReturnData(sendData, sendBuffer);

        Map<String,String> data=JsonUtil.jsonbytes2Map(sRecvData, "alllorderrequest");
        error_code  = (data.get("error_code") == null ? "-6" : data.get("error_code").toString().trim());
        error_msg   = (data.get("error_msg") == null ? "" :  data.get("error_msg").toString().trim());
        error_tip   = (data.get("error_tip") == null ? "" :  data.get("error_tip").toString().trim());

        Integer.parseInt(error_code);

        queryUserNetPreordainOrderResult    = (data.get("orders") == null ? "" :  data.get("orders").toString().trim());

        return sRecvData;
  	}
  	
  	//查询乐刷订单状态信息
  	public int queryLeShuaOrderDetail()
  	{
    	byte[] sendData;
        byte[] sRecvData;
        
        int ret = -1;

        sendData = nativeFunction10010(device, YKPAYSERVICE_QUERY_O2O_ORDER_STATUE_COMMAND);
    	// Takes the order ID from queryLeShuaOrderDetailOrderId, which must be set before the
    	// call. The overload below takes the ID as an argument instead.
    	String strOutgoingOrder = queryLeShuaOrderDetailOrderId;
	    byte[] sendBuffer = nativeFunction10011(device, strOutgoingOrder);
	        
        sRecvData = sendCommandPackageToTransactionServerAndReturnData(sendData, sendBuffer);
        if(sRecvData != null)
        {
            Map<String,String> data=JsonUtil.jsonbytes2Map(sRecvData);
            error_code  = (data.get("error_code") == null ? "-6" : data.get("error_code").toString().trim());
            error_msg   = (data.get("error_msg") == null ? "" :  data.get("error_msg").toString().trim());
            error_tip   = (data.get("error_tip") == null ? "" :  data.get("error_tip").toString().trim());

            ret = Integer.parseInt(error_code);
            queryLeShuaOrderDetailResult    = (data.get("order") == null ? "" :  data.get("order").toString().trim());
        }
	    else
	    {
	    	ret = -999;
	    }
        
        return ret;
  	}
  	/**
  	 * Same request as queryLeShuaOrderDetail(), except that queryLeShuaOrderDetailOrderId is
  	 * neither read nor changed.
  	 */
  	public int queryLeShuaOrderDetail(String id)
  	{
    	byte[] sendData;
        byte[] sRecvData;
        
        int ret = -1;

        sendData = nativeFunction10010(device, YKPAYSERVICE_QUERY_O2O_ORDER_STATUE_COMMAND);
        String strOutgoingOrder = id;
	    byte[] sendBuffer = nativeFunction10011(device, strOutgoingOrder);
	        
        sRecvData = sendCommandPackageToTransactionServerAndReturnData(sendData, sendBuffer);
        if(sRecvData != null)
        {
            Map<String,String> data=JsonUtil.jsonbytes2Map(sRecvData);
            error_code  = (data.get("error_code") == null ? "-6" : data.get("error_code").toString().trim());
            error_msg   = (data.get("error_msg") == null ? "" :  data.get("error_msg").toString().trim());
            error_tip   = (data.get("error_tip") == null ? "" :  data.get("error_tip").toString().trim());

            ret = Integer.parseInt(error_code);
            queryLeShuaOrderDetailResult    = (data.get("order") == null ? "" :  data.get("order").toString().trim());
        }
	    else
	    {
	    	ret = -999;
	    }
        
        return ret;
  	}

	/**根据银行卡内容获取卡信息*/
	public String getCardData(String cardData) {
		return nativeFunction10002(device, cardData);
	}

	//分页查询订单(旧交易服务器)
	public int allOrderQuery_old()
  	{
    	byte[] sendData;
        byte[] sRecvData;
        
        int ret = -1;
        
        {
        	String strOrderQueryIncomingBuffer = userName + "|" + orderStartTime + "|" + orderEndTime + "|" + orderEveryTimesCount;
        	LogUtil.d("Url_allqueryrequest", strOrderQueryIncomingBuffer);
        	// The old server is addressed with the literal command "58" rather than one of the
        	// static command fields.
        	sendData = nativeFunction10010(device, "58");
        	sRecvData = sendCommandPackageToOldTransactionServerAndReturnData(sendData, nativeFunction10011(device, strOrderQueryIncomingBuffer));
        	
        	if(sRecvData != null)
        	{
        		Map<String,String> data=JsonUtil.jsonbytes2Map(sRecvData, "allOrderQuery_old");
          		error_code  = (data.get("error_code") == null ? "-6" : data.get("error_code").toString().trim());
          		error_msg   = (data.get("error_msg") == null ? "" :  data.get("error_msg").toString().trim());
          		error_tip   = (data.get("error_tip") == null ? "" :  data.get("error_tip").toString().trim());
          		
          		ret = Integer.parseInt(error_code);
          		
          		queryUserNetPreordainOrderResult    = (data.get("orders") == null ? "" :  data.get("orders").toString().trim());
        	}
        	else
        	{
        		ret = -999;
        	}
        }
        
        return ret;
  	}
  	/**
  	 * Same request as allOrderQuery_old(), but the inputs come from the arguments; only the error
  	 * fields and queryUserNetPreordainOrderResult are written.
  	 */
  	public int allOrderQuery_old(String userName, String startTime, String endTime, int count){
        byte[] sRecvData;

        String strOrderQueryIncomingBuffer = userName + "|" + startTime + "|" + endTime + "|" + count;
		LogUtil.d("Url_allqueryrequest", strOrderQueryIncomingBuffer);
        sRecvData = sendCommandPackageToOldTransactionServerAndReturnData(nativeFunction10010(device, "58"), nativeFunction10011(device, strOrderQueryIncomingBuffer));
        int ret = -1;
        if(sRecvData != null)
        {
            Map<String,String> data=JsonUtil.jsonbytes2Map(sRecvData, "allOrderQuery_old");
            error_code  = (data.get("error_code") == null ? "-6" : data.get("error_code").toString().trim());
            error_msg   = (data.get("error_msg") == null ? "" :  data.get("error_msg").toString().trim());
            error_tip   = (data.get("error_tip") == null ? "" :  data.get("error_tip").toString().trim());

            ret = Integer.parseInt(error_code);

            queryUserNetPreordainOrderResult    = (data.get("orders") == null ? "" :  data.get("orders").toString().trim());
        }
		else
		{
			ret = -999;
		}

		return ret;
	}
	
	//结算查询
	public int allShopPaySettleBillQuery()
	{
	    byte[] sendData;
	    byte[] sRecvData;
	    
	    int ret = -1;
	    
		sendData = nativeFunction10010(device, YKPAYSERVICE_QUERY_SHOP_PAY_SETTLE_BILL_COMMAND);
	    // Uses the same "user|start|end|count" layout as the order query. Only the command
	    // differs, and the result is read from "bills" instead of "orders".
	    String strSettleBillQueryIncomingBuffer = userName + "|" + orderStartTime + "|" + orderEndTime + "|" + orderEveryTimesCount;
		byte[] sendBuffer = nativeFunction10011(device, strSettleBillQueryIncomingBuffer);
		
        sRecvData = sendCommandPackageToTransactionServerAndReturnData(sendData, sendBuffer);
		
	    if(sRecvData != null)
	    {
	        Map<String,String> data=JsonUtil.jsonbytes2Map(sRecvData);
	        error_code  = (data.get("error_code") == null ? "-6" : data.get("error_code").toString().trim());
	        error_msg   = (data.get("error_msg") == null ? "" :  data.get("error_msg").toString().trim());
	        error_tip   = (data.get("error_tip") == null ? "" :  data.get("error_tip").toString().trim());
	        
	        ret = Integer.parseInt(error_code);
	        
	        settleBillInfo    = (data.get("bills") == null ? "" :  data.get("bills").toString().trim());
	    }
	    else
	    {
	    	ret = -999;
	    }
	    
		return ret;
	}

	//分页查询结算单
	public int allShopPaySettleBillQuery(String userName, String startTime, String endTime, int count) {
		byte[] sendData;
		byte[] sRecvData;

		sendData = nativeFunction10010(device, YKPAYSERVICE_QUERY_SHOP_PAY_SETTLE_BILL_COMMAND);
		String strSettleBillQueryIncomingBuffer = userName + "|" + startTime + "|" + endTime + "|" + count;
		byte[] sendBuffer = nativeFunction10011(device, strSettleBillQueryIncomingBuffer);

		sRecvData = sendCommandPackageToTransactionServerAndReturnData(sendData, sendBuffer);

		int ret = -1;
		if(sRecvData != null)
		{
			Map<String, String> data = JsonUtil.jsonbytes2Map(sRecvData);
			error_code  = (data.get("error_code") == null ? "-6" : data.get("error_code").toString().trim());
			error_msg   = (data.get("error_msg") == null ? "" :  data.get("error_msg").toString().trim());
			error_tip   = (data.get("error_tip") == null ? "" :  data.get("error_tip").toString().trim());

			ret = Integer.parseInt(error_code);

			settleBillInfo    = (data.get("bills") == null ? "" :  data.get("bills").toString().trim());
		}
		else
		{
			ret = -999;
		}

		return ret;
	}
	
	/*添加银行卡接口1，提交验证码*/
    public int tenpyInspectCheckCode()
    {
        int ret = -1;
        
        byte[] sendData;
        byte[] sRecvData;
        
        sendData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_TENPAY_BIND_CARD_AUTH_CHECK_CODE_COMMAND);
      	// The payload is "order_id|check_code", for example "O77|123456". If
      	// tenpay_inspect_order_id was never set, the text "null" is sent in its place.
      	String strtst2 = tenpay_inspect_order_id + "|" + strInputCheckCode;
        byte[] strincomingdata = nativeFunction10001(device, strtst2, true);
        sRecvData = sendSecurityPackageToTransactionServerAndReturnData(sendData, nativeFunction66(device), strincomingdata);
        if(sRecvData == null)
        {
        	ret = -999;
        	return ret;            	
        }
      	
      	Map<String,String> data=JsonUtil.jsonbytes2Map(sRecvData, "tenpyInspectCheckCode");
      	
      	error_code = (data.get("error_code") == null ? "-6" : data.get("error_code").toString().trim());
		error_msg   = (data.get("error_msg") == null ? "" :  data.get("error_msg").toString().trim());
		error_tip   = (data.get("error_tip") == null ? "" :  data.get("error_tip").toString().trim());
  		ret = Integer.parseInt(error_code);
  		// The session key is replaced only on success. A failed attempt keeps the previous
  		// strAddCardSessionKey.
  		if (ret == 0)
  		{	
  			strAddCardSessionKey = (data.get("session_key") == null ? "" :  data.get("session_key").toString().trim());
  		}
        return ret;        	
    }
    
    /*添加银行卡接口1，提交验证码*/
    public int tenpyInspectCheckCode(String order, String checkcode)
    {
        int ret = -1;
        
        byte[] sendData;
        byte[] sRecvData;
        
        sendData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_TENPAY_BIND_CARD_AUTH_CHECK_CODE_COMMAND);
      	// The order and check code come from the arguments, so this overload does not depend on
      	// what tenpyInspect() stored.
      	String strtst2 = order + "|" + checkcode;
        byte[] strincomingdata = nativeFunction10001(device, strtst2, true);
        sRecvData = sendSecurityPackageToTransactionServerAndReturnData(sendData, nativeFunction66(device), strincomingdata);
        if(sRecvData == null)
        {
        	ret = -999;
        	return ret;            	
        }
      	
      	Map<String,String> data=JsonUtil.jsonbytes2Map(sRecvData);
      	
      	error_code = (data.get("error_code") == null ? "-6" : data.get("error_code").toString().trim());
		error_msg   = (data.get("error_msg") == null ? "" :  data.get("error_msg").toString().trim());
		error_tip   = (data.get("error_tip") == null ? "" :  data.get("error_tip").toString().trim());
  		ret = Integer.parseInt(error_code);
  		if (ret == 0)
  		{	
  			strAddCardSessionKey = (data.get("session_key") == null ? "" :  data.get("session_key").toString().trim());
  		}
        return ret;        	
    }
    
	/*添加银行卡接口2，提交银行卡信息*/
	public int tenpyInspect() {
		int ret = -1;

		byte[] sendData;
		byte[] sRecvData;
		try {
			// org.json removes a key whose value is put as null. An unset card field is therefore
			// left out of the request rather than sent as null.
			JSONObject params = new JSONObject();
			params.put("card_id",
					addCardStrCardNO);
			params.put("card_identity",
					getCardIdentity());
			params.put("card_holder",
					getCardName());
			params.put("card_mobile",
					getCardMobile());
			params.put("card_type",
					String.valueOf(getCardType()));
			params.put("cvn2",
					getCardCVV());
			params.put("valid_date",
					getCardValidDate());
			params.put("bank_encrypt",
					strTenpayNetOrderPayBankEnryptInfo);
			params.put("card_bank",
					this.getCardBank());
			params.put("bank_name",
					this.getCardBankName());

			final String loginStr = params.toString();
			sendData = nativeFunction10000(
					device,
					TRANSACTIONSERVER_SECURITY_COMMAND,
					YKPAYSERVICE_SECURITY_SUB_TENPAY_BIND_CARD_AUTH2_COMMAND);
			byte[] sendBuffer = nativeFunction10001(device, loginStr, true);
			sRecvData = sendSecurityPackageToTransactionServerAndReturnData(
					sendData, nativeFunction66(device), sendBuffer);
			if (sRecvData == null) {
				ret = -999;
				return ret;
			}

			Map<String, String> data = JsonUtil.jsonbytes2Map(sRecvData, "tenpyInspect");
           	error_code  = (data.get("error_code") == null ? "-6" : data.get("error_code").toString().trim());
            error_msg   = (data.get("error_msg") == null ? "" :  data.get("error_msg").toString().trim());
            error_tip   = (data.get("error_tip") == null ? "" :  data.get("error_tip").toString().trim());

			ret = Integer.parseInt(error_code);
			// Code -150 is treated like success here, and the transaction, order and bind IDs are
			// stored. tenpyInspectCheckCode() later sends tenpay_inspect_order_id, so this call
			// has to come first.
			if (ret == 0 || ret == -150) {
				tenpay_inspect_transaction_id = (data.get("transaction_id") == null ? ""
						: data.get("transaction_id").toString().trim());
				tenpay_inspect_order_id = (data.get("order_id") == null ? ""
						: data.get("order_id").toString().trim());
				tenpay_inspect_bind_id = (data.get("bind_id") == null ? ""
						: data.get("bind_id").toString().trim());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ret = -999;
		} 
		return ret;
	}
    

	public int tenpyInspect(String strCard, String ourKeyString) {
		int ret = -1;

		byte[] sendData;
		byte[] sRecvData;
		try {
			JSONObject params = new JSONObject();
			params.put("card_id",
					strCard);
			params.put("card_identity",
					getCardIdentity());
			params.put("card_holder",
					getCardName());
			params.put("card_mobile",
					getCardMobile());
			params.put("card_type",
					String.valueOf(getCardType()));
			params.put("cvn2",
					getCardCVV());
			params.put("valid_date",
					getCardValidDate());
			params.put("bank_encrypt",
					ourKeyString);
			params.put("card_bank",
					this.getCardBank());
			params.put("bank_name",
					this.getCardBankName());

			final String loginStr = params.toString();
			sendData = nativeFunction10000(
					device,
					TRANSACTIONSERVER_SECURITY_COMMAND,
					YKPAYSERVICE_SECURITY_SUB_TENPAY_BIND_CARD_AUTH2_COMMAND);
			byte[] sendBuffer = nativeFunction10001(device, loginStr, true);
			sRecvData = sendSecurityPackageToTransactionServerAndReturnData(
					sendData, nativeFunction66(device), sendBuffer);
			if (sRecvData == null) {
				ret = -999;
				return ret;
			}

			Map<String, String> data = JsonUtil.jsonbytes2Map(sRecvData, "tenpyInspect with param");
           	error_code  = (data.get("error_code") == null ? "-6" : data.get("error_code").toString().trim());
            error_msg   = (data.get("error_msg") == null ? "" :  data.get("error_msg").toString().trim());
            error_tip   = (data.get("error_tip") == null ? "" :  data.get("error_tip").toString().trim());

			ret = Integer.parseInt(error_code);
			// This overload stores only transaction_id, and only on 0. tenpay_inspect_order_id
			// keeps whatever an earlier tenpyInspect() left, so tenpyInspectCheckCode() with no
			// arguments would send that older order ID.
			if (ret == 0) {
				tenpay_inspect_transaction_id = (data.get("transaction_id") == null ? ""
						: data.get("transaction_id").toString().trim());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ret = -999;
		}
		return ret;
	}

    //向用户或商户查询收款账号
    public int getReceiveInfo()
    {
    	byte[] sendData;
        byte[] sRecvData;
        
        sendData = nativeFunction10010(device, YKPAYSERVICE_QUERY_USER_COLLECTION_ACCOUNT_COMMAND2);
	    // The only payload is userName itself, with no separators.
	    byte[] sendBuffer = nativeFunction10011(device, userName);
	        
        sRecvData = sendCommandPackageToTransactionServerAndReturnData(sendData, sendBuffer);
        
	    int ret = -1;
	    if(sRecvData != null)
	    {
	    	Map<String,String> data=JsonUtil.jsonbytes2Map(sRecvData);
           	error_code  = (data.get("error_code") == null ? "-6" : data.get("error_code").toString().trim());
            error_msg   = (data.get("error_msg") == null ? "" :  data.get("error_msg").toString().trim());
            error_tip   = (data.get("error_tip") == null ? "" :  data.get("error_tip").toString().trim());
            
            ret = Integer.parseInt(error_code);
            receiveAccount = (data.get("account_info") == null ? "" :  data.get("account_info").toString().trim());
	    }
	    else
	    {
	    	ret = -999;
	    }
		return ret;
    }

	/**
	 * Returns the response bytes as received and parses nothing, so the error fields and
	 * receiveAccount keep their previous values.
	 */
	public byte[] getReceiveInfo(String loginId){
		byte[] sendData;
		byte[] sRecvData;

		sendData = nativeFunction10010(device, YKPAYSERVICE_QUERY_USER_COLLECTION_ACCOUNT_COMMAND2);
		byte[] sendBuffer = nativeFunction10011(device, loginId);

		sRecvData = sendCommandPackageToTransactionServerAndReturnData(sendData, sendBuffer);
		return sRecvData;
	}
    
  	public int deleteUserNetPreordainOrder()
  	{
  			int ret =0;
	  		byte[] sendData;
	        byte[] sRecvData;
				
		    sendData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_DELETE_USER_PAY_ORDER_COMMAND);
	    	// The payload is "machId|leshuaPayOrderId". ret starts at 0 but is always overwritten,
	    	// either by the server code or by -999.
	    	String strUserPreordainOrder = machId + "|" + leshuaPayOrderId;
		    byte[] sendBuffer = nativeFunction10001(device, strUserPreordainOrder, true);
	        sRecvData = sendSecurityPackageToTransactionServerAndReturnData(sendData, nativeFunction66(device), sendBuffer);
		
		    if(sRecvData != null)
		    {
		    	Map<String,String> data=JsonUtil.jsonbytes2Map(sRecvData);
	           	error_code  = (data.get("error_code") == null ? "-6" : data.get("error_code").toString().trim());
	            error_msg   = (data.get("error_msg") == null ? "" :  data.get("error_msg").toString().trim());
	            error_tip   = (data.get("error_tip") == null ? "" :  data.get("error_tip").toString().trim());
	            
	            ret = Integer.parseInt(error_code);
		    }
		    else
		    {
		    	ret = -999;
		    }
			return ret;
  	}
}
