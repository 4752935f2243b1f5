package com.jalvotor.android.phone;

import android.graphics.Bitmap;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MyActivity;

/**
 * One transaction record. The amount is held as integer cents, and the card number is stored
 * masked.
 */
public class OrderInfoModel {
	private String cardId;// card id, usually bank card
	private int amount;// order amount in cents
	private String pinpadId;
    private String authorizationNo;// auth no.
    private String batch;
	private String referId;

    private String latitude;
    private String longitude;

    private String merchantID; // merchant number

	/**
	 * NEW ORDER PARAMS
	 **/
	private String orderQueryNo;
	/**
	 * status: revoke succuse == 3
	 * 
	 * @see #TRANSACTION_REVOKE_SUCCUSE
	 */
	private String status;
	/** card validity date **/
	private String cardValidateData;

	/**
	 * application mode id
	 */
	private int applicationId = 0;
	private String applicationName;

	private String machOrderId;
	/** bank name **/
	private String cardBank;

	public static String TRANSACTION_REVOKE_SUCCUSE_STR = "交易撤销";
	public static String TRANSACTION_PAY_SUCCUSE_STR = "交易成功";
	public static String TRANSACTION_REVOKE_TYPE = "撤销";
	public static String TRANSACTION_PAY_TYPE = "消费";

	/** 交易时间 **/
	private String transactionTime;
	/**
	 * transaction status, 3 == revoke succuse, 5 == pay succuse
	 */
	public static String TRANSACTION_REVOKE_SUCCUSE = "3";
	/**
	 * Status codes are compared as strings: "3" is revoke success and "5" is pay success.
	 */
	public static String TRANSACTION_PAY_SUCCUSE = "5";

	/** 签名 **/
	private Bitmap signature;
	/** 签名串 **/
	private String signatureString;

	public String getCardId() {
		return cardId;
	}
	
    public String getMerchantID() {
		return merchantID;
	}

	public void setMerchantID(String merchantID) {
		this.merchantID = merchantID;
	}

	public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setCardId(String cardId) {
	    // Null is stored as "", so after this call getCardId never returns null.
	    if (cardId == null) {
	        this.cardId = "";
	        return;
        }
		String newCardId = cardId;
		// Numbers that already contain '*' or have 10 characters or fewer are kept as they are.
		// Otherwise the first 6 and last 4 characters stay and the rest become '*':
		// "1234567890123456" -> "123456******3456".
		if (!newCardId.contains("*") && newCardId.length() > 10) {
			String firstStr = newCardId.substring(0, 6);
			String lastStr = newCardId.substring(newCardId.length() - 4,
					newCardId.length());
			String replceStr = "";
			for (int i = 0; i < newCardId.length() - 10; i++) {
				replceStr += "*";

			}
			newCardId = firstStr + replceStr + lastStr;
		}
		this.cardId = newCardId;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusString() {
		// Any status other than "3", null included, reads as pay success.
		return status != null && status.equals(TRANSACTION_REVOKE_SUCCUSE) ? TRANSACTION_REVOKE_SUCCUSE_STR
				: TRANSACTION_PAY_SUCCUSE_STR;
	}

	public String getTransType() {
		// In mode 4 the type text is the application name, which is null unless setApplicationName
		// was called.
		if (MyActivity.currentMode == 4) {
			return	getApplicationName();
		}
		return TRANSACTION_PAY_TYPE;
	}

	public String getTransStatue() {
		return status != null && status.equals(TRANSACTION_REVOKE_SUCCUSE) ? TRANSACTION_REVOKE_SUCCUSE_STR
				: TRANSACTION_PAY_SUCCUSE_STR;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCardValidateData() {
		return cardValidateData;
	}

	public void setCardValidateData(String cardValidateData) {
		this.cardValidateData = cardValidateData;
	}

	/**
	 * order query NO
	 * 
	 * @return
	 */
	public String getOrderQueryNo() {
		return orderQueryNo;
	}

	public void setOrderQueryNo(String orderQueryNo) {
		this.orderQueryNo = orderQueryNo;
	}

	/**
	 * auth no.
	 * 
	 * @return
	 */
	public String getAuthorizationNo() {
		return authorizationNo;
	}

	public void setAuthorizationNo(String authorizationNo) {
		this.authorizationNo = authorizationNo;
	}

	/**
	 * application mode id
	 * 
	 * @param applicationId
	 */
	public void setApplicationId(int applicationId) {
		this.applicationId = applicationId;
	}

	/**
	 * application mode id
	 * 
	 * @return
	 */
	public int getApplicationId() {
		return applicationId;
	}

	/**
	 * application mode name
	 * 
	 * @param applicationName
	 */
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	/**
	 * application mode name
	 * 
	 * @return
	 */
	public String getApplicationName() {
		return applicationName;
	}

	/**
	 * @param machOrderId
	 */
	public void setMachOrderId(String machOrderId) {
		this.machOrderId = machOrderId;
	}

	/**
	 * @return
	 */
	public String getMachOrderId() {
		return machOrderId;
	}

	/**
	 * set amount
	 * 
	 * @param amount
	 */
	public void setAmount(int amount) {
		this.amount = amount;
	}

	/**
	 * set amount
	 * 
	 * @param amount
	 */
	public void setAmount(double amount) {
		this.amount = CommonUtils.multiplyDoublesToInt(amount, 100.0d);
	}

	/**
	 * set amount
	 * 
	 * @param amount
	 */
	public void setAmount(String amount) {
		try {
			
			// The string is in whole units and is scaled by 100, with fractions of a cent cut off:
			// "12.345" -> 1234. Null or unparseable input gives 0.
			this.amount = CommonUtils.multiplyDoublesToInt(Double.parseDouble(amount), 100.0d);
		} catch (Exception e) {
			this.amount = 0;
		}
	}

	/**
	 * set amount, the parsed number is multiplied by exp
	 * 
	 * @param number
	 * @param exp
	 */
	public void setAmount(String number, int exp) {
		try {
			// exp is the scale factor: ("12.5", 100) -> 1250. A failed parse gives 0.
			this.amount = CommonUtils.multiplyDoublesToInt(Double.parseDouble(number), exp);
		} catch (Exception e) {
			this.amount = 0;
		}
	}

	/**
	 * get amount
	 * 
	 * @return
	 */
	public int getAmount() {
		return amount;
	}

	/**
	 * amount as a string with two decimals
	 * 
	 * @return
	 */
	public String getAmountString() {
		// Pads a single decimal digit: 1250 -> "12.5" -> "12.50", and 1200 -> "12.0" -> "12.00".
		// 1234 stays "12.34".
		String amountStr = (double) amount / (double) 100 + "";
		if (amountStr.lastIndexOf(".") == amountStr.length() - 2) {
			amountStr += "0";
		}
		return amountStr;
	}

	/**
	 * set bank name
	 * 
	 * @param cardBank
	 */
	public void setCardBank(String cardBank) {
		this.cardBank = cardBank;
	}

	/**
	 * get bank name
	 * 
	 * @return
	 */
	public String getCardBank() {
		return cardBank;
	}

	/**
	 * set batch
	 * 
	 * @param batch
	 */
	public void setBatch(String batch) {
		this.batch = batch;
	}

	/**
	 * get batch
	 * 
	 * @return
	 */
	public String getBatch() {
		return batch;
	}

	/**
	 * set referId
	 * 
	 * @param referId
	 */
	public void setReferId(String referId) {
		this.referId = referId;
	}

	/**
	 * get referId
	 * 
	 * @return
	 */
	public String getReferId() {
		return referId;
	}

	/**
	 * set transaction time
	 * 
	 * @param time
	 */
	public void setTransactionTime(String time) {
		this.transactionTime = time;
	}

	/**
	 * get transaction time
	 * 
	 * @return
	 */
	public String getTransactionTime() {
		return this.transactionTime;
	}

	/**
	 * set customer signature
	 * 
	 * @param signature
	 */
	public void setSignature(Bitmap signature) {
		this.signature = signature;
	}

	/**
	 * get customer signature
	 * 
	 * @return
	 */
	public Bitmap getSignature() {
		return this.signature;
	}


	/**
	 * set customer signature
	 * 
	 * @param signatureString
	 */
	public void setSignatureString(String signatureString) {
		this.signatureString = signatureString;
	}

	/**
	 * get customer signature
	 * 
	 * @return
	 */
	public String getSignatureString() {
		return this.signatureString;
	}

	public int getSignatureLen() {
		// The length is 0 when no signature string is set.
		return signatureString == null ? 0 : signatureString.length();
	}

	/**
	 * pinpad id
	 * 
	 * @return
	 */
	public String getPinpadId() {
		return pinpadId;
	}

	/**
	 * pinpad id
	 * 
	 * @param pinpadId
	 */
	public void setPinpadId(String pinpadId) {
		this.pinpadId = pinpadId;
	}
}
