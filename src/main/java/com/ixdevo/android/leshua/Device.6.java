package com.ixdevo.android.leshua;
import android.util.Log;

import com.jalvotor.android.openpos.BankCardInfo;
import com.jalvotor.android.openpos.CardListManager;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.phone.JsonUtil;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.entity.LoginResponse;
import com.jalvotor.android.reconstruct.util.AccountUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.PhoneUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import java.io.Serializable;
import java.util.Map;

/**
 * Client for the card-bag, registration, login and order requests. Every request method builds a
 * command and a parameter block through the native calls on this instance's device handle, and
 * sends them in one security package. Most then copy error_code, error_msg and error_tip from the
 * reply into the public fields. Those fields always hold the outcome of the last such call, not
 * the current one, so read them right after the call that set them.
 */
public class Device implements Serializable {

    private static String TRANSACTIONSERVER_SECURITY_COMMAND;

    private static String YKPAYSERVICE_SECURITY_SUB_REGISTERUSER2_COMMAND;
    private static String YKPAYSERVICE_SECURITY_SUB_QUERYUSERBANKCARDLIST_COMMAND;
    private static String YKPAYSERVICE_SECURITY_SUB_LOGINUSER_COMMAND;
    private static String YKPAYSERVICE_SECURITY_SUB_SETUSERBPAYPASSWORD_COMMAND;
    private static String YKPAYSERVICE_SECURITY_SUB_QUERY_USER_BALANCE_COMMAND;
    private static String YKPAYSERVICE_SECURITY_SUB_UPDATE_USER_BANKCARD_TDCODE_COMMAND;
    private static String YKPAYSERVICE_SECURITY_SUB_QUERY_USER_CARD_ID_BY_ID_COMMAND;
    private static String YKPAYSERVICE_SECURITY_SUB_REGISTERUSER_VERIFY_CHECKCODE_COMMAND;
    private static String YKPAYSERVICE_SECURITY_SUB_BINDUSERMOBILE2_COMMAND;

    private static String YK_SELF_MERCHANT_SECURITY_SUB_CREATE_ORDER_COMMAND;

    private int device;

    /**
     * An absent error_code becomes "-6". A present but non-numeric one makes Integer.parseInt
     * throw NumberFormatException out of the calling method.
     */
    public String error_code;
    public String error_msg;
    public String error_tip;

    public String strRegisterUserName;    //用户名
    public String strRegisterUserPassword;//密码
    public String strRegisterUserMobile;//手机号码
    public String strRegisterUserEmail;//邮箱
    public String strInputCheckCode;
    public String strNewBindMobile;

    public boolean userLogined;

    /**
     * The three values are joined with "|", so a "|" inside any value shifts the fields the server
     * sees. On status 0 the card-bag flag is written to preferences through mainWindowContainer,
     * which must be set before this call.
     */
    public int setCardBagNewPassword(String strAccountPassword, String strAccountRandom, String strAccountFlag) {
        // -999 means no reply came back. Any other result is the server's error_code.
        int nStatus = -999;

        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_SETUSERBPAYPASSWORD_COMMAND);
        byte[] sParam = nativeFunction10001(device, strAccountPassword + "|" + strAccountRandom + "|" + strAccountFlag, true);
        byte[] reevData = sendSecurityPackageToTransactionServerAndReturnData(sCommand, nativeFunction66(device), sParam);
        if (reevData == null) {
            nStatus = -999;
        } else {
            Map<String, String> jsonObj = JsonUtil.jsonbytes2Map(reevData);
            error_code = jsonObj.get("error_code") == null ? "-6" : jsonObj.get("error_code").toString().trim();
            error_msg = jsonObj.get("error_msg") == null ? "" : jsonObj.get("error_msg").toString().trim();
            error_tip = jsonObj.get("error_tip") == null ? "" : jsonObj.get("error_tip").toString().trim();
            nStatus = Integer.parseInt(error_code);

            if (nStatus == 0) {
                UserInfoPreferences.putBoolean2("is_card_bag_set",true,mainWindowContainer);
            }
        }

        return nStatus;
    }

    public MainWindowContainer mainWindowContainer;

    public int userChoosePushPay() {
        return 0;
    }

    /**
     * Sends the cardBagId field, which must be set first. On success the reply's card_id is stored
     * with setCardBagSecurityCardId. A success reply with an empty or missing card_id turns into
     * -888, and nothing is stored.
     */
    public int queryCardBagSecurityCardId() {
        int nStatus = -999;

        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_QUERY_USER_CARD_ID_BY_ID_COMMAND);
        byte[] sParam = nativeFunction10001(device, cardBagId, true);
        byte[] reevData = sendSecurityPackageToTransactionServerAndReturnData(sCommand, nativeFunction66(device), sParam);
        if (reevData == null) {
            nStatus = -999;
        } else {
            Map<String, String> jsonObj = JsonUtil.jsonbytes2Map(reevData);
            error_code = jsonObj.get("error_code") == null ? "-6" : jsonObj.get("error_code").toString().trim();
            error_msg = jsonObj.get("error_msg") == null ? "" : jsonObj.get("error_msg").toString().trim();
            error_tip = jsonObj.get("error_tip") == null ? "" : jsonObj.get("error_tip").toString().trim();
            nStatus = Integer.parseInt(error_code);

            if (nStatus == 0) {
                String strCardId = jsonObj.get("card_id") == null ? "" : jsonObj.get("card_id").toString().trim();
                if (strCardId == null || strCardId.equalsIgnoreCase("") == true) {
                    nStatus = -888;
                } else {
                    setCardBagSecurityCardId(strCardId);
                }
            }
        }

        return nStatus;
    }

    /**
     * Same as the overload without an argument, but sends strCardid instead of cardBagId.
     */
    public int queryCardBagSecurityCardId(String strCardid) {
        int nStatus = -999;

        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_QUERY_USER_CARD_ID_BY_ID_COMMAND);
        byte[] sParam = nativeFunction10001(device, strCardid, true);
        byte[] reevData = sendSecurityPackageToTransactionServerAndReturnData(sCommand, nativeFunction66(device), sParam);
        if (reevData == null) {
            nStatus = -999;
        } else {
            Map<String, String> jsonObj = JsonUtil.jsonbytes2Map(reevData);
            error_code = jsonObj.get("error_code") == null ? "-6" : jsonObj.get("error_code").toString().trim();
            error_msg = jsonObj.get("error_msg") == null ? "" : jsonObj.get("error_msg").toString().trim();
            error_tip = jsonObj.get("error_tip") == null ? "" : jsonObj.get("error_tip").toString().trim();
            nStatus = Integer.parseInt(error_code);

            if (nStatus == 0) {
                String strCardId = jsonObj.get("card_id") == null ? "" : jsonObj.get("card_id").toString().trim();
                if (strCardId == null || strCardId.equalsIgnoreCase("") == true) {
                    nStatus = -888;
                } else {
                    setCardBagSecurityCardId(strCardId);
                }
            }
        }

        return nStatus;
    }

    public String currentNfcBindTdCode;

    /**
     * Sends bankInfoItem.cardId. On success the returned tdcode is written into
     * bankInfoItem.branchCode, saved through cardBagCardBankData and copied to
     * currentNfcBindTdCode, in that order. bankInfoItem and cardBagCardBankData must both be
     * non-null. An empty tdcode gives -888 and changes nothing.
     */
    public int updataBankCardTrcode() {
        int nStatus = -999;

        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_UPDATE_USER_BANKCARD_TDCODE_COMMAND);
        byte[] sParam = nativeFunction10001(device, bankInfoItem.cardId, true);
        byte[] reevData = sendSecurityPackageToTransactionServerAndReturnData(sCommand, nativeFunction66(device), sParam);
        if (reevData == null) {
            nStatus = -999;
        } else {
            Map<String, String> jsonObj = JsonUtil.jsonbytes2Map(reevData);
            error_code = jsonObj.get("error_code") == null ? "-6" : jsonObj.get("error_code").toString().trim();
            error_msg = jsonObj.get("error_msg") == null ? "" : jsonObj.get("error_msg").toString().trim();
            error_tip = jsonObj.get("error_tip") == null ? "" : jsonObj.get("error_tip").toString().trim();
            nStatus = Integer.parseInt(error_code);

            if (nStatus == 0) {
                String strTdCode = jsonObj.get("tdcode") == null ? "" : jsonObj.get("tdcode").toString().trim();
                if (strTdCode == null || strTdCode.equalsIgnoreCase("") == true) {
                    nStatus = -888;
                } else {
                    bankInfoItem.branchCode = strTdCode;
                    cardBagCardBankData.updateTdCode(bankInfoItem);
                    currentNfcBindTdCode = bankInfoItem.branchCode;
                }
            }
        }

        return nStatus;
    }

    /**
     * Sends strNewTdcode in place of the card id, but still writes the returned tdcode into the
     * current bankInfoItem. bankInfoItem therefore has to be set even though it is not sent.
     */
    public int updataBankCardTrcode(String strNewTdcode) {
        int nStatus = -999;

        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_UPDATE_USER_BANKCARD_TDCODE_COMMAND);
        byte[] sParam = nativeFunction10001(device, strNewTdcode, true);
        byte[] reevData = sendSecurityPackageToTransactionServerAndReturnData(sCommand, nativeFunction66(device), sParam);
        if (reevData == null) {
            nStatus = -999;
        } else {
            Map<String, String> jsonObj = JsonUtil.jsonbytes2Map(reevData);
            error_code = jsonObj.get("error_code") == null ? "-6" : jsonObj.get("error_code").toString().trim();
            error_msg = jsonObj.get("error_msg") == null ? "" : jsonObj.get("error_msg").toString().trim();
            error_tip = jsonObj.get("error_tip") == null ? "" : jsonObj.get("error_tip").toString().trim();
            nStatus = Integer.parseInt(error_code);

            if (nStatus == 0) {
                String strTdCode = jsonObj.get("tdcode") == null ? "" : jsonObj.get("tdcode").toString().trim();
                if (strTdCode == null || strTdCode.equalsIgnoreCase("") == true) {
                    nStatus = -888;
                } else {
                    bankInfoItem.branchCode = strTdCode;
                    cardBagCardBankData.updateTdCode(bankInfoItem);
                    currentNfcBindTdCode = bankInfoItem.branchCode;
                }
            }
        }

        return nStatus;
    }

    /**
     * The reply is read twice. First it is read as a map under the "bank_cardbagbagcardlist" key,
     * to get the error fields. Then, only on status 0, the whole body is decoded as UTF-8 text and
     * handed to parseCards.
     */
    public int queryCardBagCardBankList() {
        int nStatus = -999;

        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_QUERYUSERBANKCARDLIST_COMMAND);
        byte[] sParam = nativeFunction10001(device, "", true);
        byte[] reevData = sendSecurityPackageToTransactionServerAndReturnData(sCommand, nativeFunction66(device), sParam);
        if (reevData == null) {
            nStatus = -999;
        } else {
            Map<String, String> jsonObj = JsonUtil.jsonbytes2Map(reevData,"bank_cardbagbagcardlist");
            error_code = jsonObj.get("error_code") == null ? "-6" : jsonObj.get("error_code").toString().trim();
            error_msg = jsonObj.get("error_msg") == null ? "" : jsonObj.get("error_msg").toString().trim();
            error_tip = jsonObj.get("error_tip") == null ? "" : jsonObj.get("error_tip").toString().trim();
            nStatus = Integer.parseInt(error_code);

            if (nStatus == 0) {
                String strJsonResult = "";
                try{
                    // If decoding fails, strJsonResult stays "" and parseCards still runs on that
                    // empty text.
                    strJsonResult = new String(reevData,"utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LogUtil.dLong(strJsonResult);
                cardBagCardBankData.parseCards(strJsonResult);
            }
        }

        return nStatus;
    }


    /**
     * Same request and parsing as queryCardBagCardBankList. The difference is that it returns the
     * raw reply bytes whether or not error_code is 0, and null only when there was no reply.
     * Callers must check error_code themselves.
     */
    public byte[] getCardBagCardBankList() {
        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_QUERYUSERBANKCARDLIST_COMMAND);
        byte[] sParam = nativeFunction10001(device, "", true);
        byte[] reevData = sendSecurityPackageToTransactionServerAndReturnData(sCommand, nativeFunction66(device), sParam);
        if (reevData == null) {
            reevData = null;
        } else {
            Map<String, String> jsonObj = JsonUtil.jsonbytes2Map(reevData,"bank_cardbagbagcardlist");
            error_code = jsonObj.get("error_code") == null ? "-6" : jsonObj.get("error_code").toString().trim();
            error_msg = jsonObj.get("error_msg") == null ? "" : jsonObj.get("error_msg").toString().trim();
            error_tip = jsonObj.get("error_tip") == null ? "" : jsonObj.get("error_tip").toString().trim();

            String strErrorCode = error_code;
            if (Integer.parseInt(strErrorCode) == 0) {
                String strJsonResult = "";
                try{
                    strJsonResult = new String(reevData,"utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LogUtil.dLong(strJsonResult);
                cardBagCardBankData.parseCards(strJsonResult);
            }
        }

        return reevData;
    }

    /**
     * userLogined is cleared before the request, so any outcome of this call leaves the user
     * logged out.
     */
    public int registerUser() {
        int nStatus = -999;
        userLogined = false;

        final String strIMEI = PhoneUtil.getDeviceId2(PosApplication.getInstance());
        final String strLogMobile = PhoneUtil.getPhoneNumber(PosApplication.getInstance());

        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_REGISTERUSER2_COMMAND);
        // Eight fields in a fixed order: name, password, mobile, email, location x, location y,
        // the phone's own number, device id. A null field is sent as the text "null" by string
        // concatenation.
        String registParams = strRegisterUserName + "|" + strRegisterUserPassword + "|" + strRegisterUserMobile + "|" + strRegisterUserEmail + "|" + LeshuaLocationManager.getXString() + "|" + LeshuaLocationManager.getYString() + "|" + strLogMobile + "|" + strIMEI;
        byte[] sParam = nativeFunction10001(device, registParams, false);
        byte[] reevData = sendSecurityPackageToTransactionServerAndReturnData(sCommand, nativeFunction66(device), sParam);
        if (reevData == null) {
            nStatus = -999;
        } else {
            Map<String, String> jsonObj = JsonUtil.jsonbytes2Map(reevData);
            error_code = jsonObj.get("error_code") == null ? "-6" : jsonObj.get("error_code").toString().trim();
            error_msg = jsonObj.get("error_msg") == null ? "" : jsonObj.get("error_msg").toString().trim();
            error_tip = jsonObj.get("error_tip") == null ? "" : jsonObj.get("error_tip").toString().trim();
            nStatus = Integer.parseInt(error_code);
            AppLog.debug("sign_in_param_error_code", error_code + "");
        }

        return nStatus;
    }

    public String registerMerchantUid;

    /**
     * Second step of registration. It reuses strRegisterUserName from registerUser, plus
     * strInputCheckCode and registerMerchantUid, which must be filled in before the call. It also
     * clears userLogined.
     */
    public int inputCheckCodeThenRegisterUser() {
        int nStatus = -999;
        userLogined = false;

        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_REGISTERUSER_VERIFY_CHECKCODE_COMMAND);
        byte[] sParam = nativeFunction10001(device, strRegisterUserName + "|" + strInputCheckCode + "|" + registerMerchantUid, false);
        byte[] reevData = sendSecurityPackageToTransactionServerAndReturnData(sCommand, nativeFunction66(device), sParam);
        if (reevData == null) {
            nStatus = -999;
        } else {
            Map<String, String> jsonObj = JsonUtil.jsonbytes2Map(reevData);
            error_code = jsonObj.get("error_code") == null ? "-6" : jsonObj.get("error_code").toString().trim();
            error_msg = jsonObj.get("error_msg") == null ? "" : jsonObj.get("error_msg").toString().trim();
            error_tip = jsonObj.get("error_tip") == null ? "" : jsonObj.get("error_tip").toString().trim();
            nStatus = Integer.parseInt(error_code);
        }

        return nStatus;
    }

    /**
     * Sends the new mobile, the check code and the phone's own number. strInputCheckCode is the
     * same field used by registration, so it must hold the code for this binding at call time.
     */
    public int cardBagBindUserMobile() {
        int nStatus = -999;
        String strLogMobile = PhoneUtil.getPhoneNumber(PosApplication.getInstance());

        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_BINDUSERMOBILE2_COMMAND);
        byte[] sParam = nativeFunction10001(device, strNewBindMobile + "|" + strInputCheckCode + "|" + strLogMobile, true);
        byte[] reevData = sendSecurityPackageToTransactionServerAndReturnData(sCommand, nativeFunction66(device), sParam);
        if (reevData == null) {
            nStatus = -999;
        } else {
            Map<String, String> jsonObj = JsonUtil.jsonbytes2Map(reevData);
            error_code = jsonObj.get("error_code") == null ? "-6" : jsonObj.get("error_code").toString().trim();
            error_msg = jsonObj.get("error_msg") == null ? "" : jsonObj.get("error_msg").toString().trim();
            error_tip = jsonObj.get("error_tip") == null ? "" : jsonObj.get("error_tip").toString().trim();
            nStatus = Integer.parseInt(error_code);
        }

        return nStatus;
    }


    /**
     * Returns the raw reply, or null when none came back. The error fields and userLogined are not
     * touched.
     */
    public byte[] userLogin(String strLoginBankMobile, String strCustomerId, String strChinaPnrUserId) {
        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_LOGINUSER_COMMAND);
        byte[] sParam = nativeFunction10001(device, String.format("%s|%s|%s", strLoginBankMobile, strCustomerId, strChinaPnrUserId), false);
        Log.d("userLogin", "param is " + String.format("%s|%s|%s", strLoginBankMobile, strCustomerId, strChinaPnrUserId));
        return sendSecurityPackageToTransactionServerAndReturnData(sCommand, nativeFunction66(device), sParam);
    }

    /**
     * Unlike the other calls, the reply is parsed by ApiRequests.parseTypedResponse, so error_tip
     * is not updated and keeps the value from an earlier call. error_code becomes the text form of
     * result.code, e.g. 0 gives "0".
     */
    public int userLogin() {
        int nStatus = -999;

        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_LOGINUSER_COMMAND);
        byte[] sParam = nativeFunction10001(device, userName + "|" + passmd5, false);
        byte[] reevData = sendSecurityPackageToTransactionServerAndReturnData(sCommand, nativeFunction66(device), sParam);
        if (reevData == null) {
            Log.d("login", "reevData is null");
            nStatus = -999;
        } else {
            PosApplication application = PosApplication.getInstance();
            GenericResult result = ApiRequests.parseTypedResponse(reevData, LoginResponse.class, application);
            nStatus = result.code;
            error_code = String.valueOf(nStatus);
            error_msg = result.message;
            AppLog.debug("TAG", "errorMsg=" + error_msg);
            if (result.success) {
                LoginResponse loginResponse = (LoginResponse) result.data;
                try {
                    // userLogined is set before the login data is saved, so it stays true even if
                    // saveLoginResponse throws.
                    userLogined = true;
                    AccountUtil.saveLoginResponse(application, loginResponse, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return nStatus;
    }

    /**
     * Returns the raw reply, or null when none came back, without touching the error fields or
     * userLogined.
     */
    public byte[] userLogin(String strAccountName, String strAccountPassword) {
        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_LOGINUSER_COMMAND);
        byte[] sParam = nativeFunction10001(device, strAccountName + "|" + strAccountPassword, false);
        byte[] reevData = sendSecurityPackageToTransactionServerAndReturnData(sCommand, nativeFunction66(device), sParam);

        return reevData;
    }

    /**
     * Sends a null parameter and returns only the status. No balance value is kept on this object.
     */
    public int queryCardBagBalance() {
        int nStatus = -999;

        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_QUERY_USER_BALANCE_COMMAND);
        byte[] sParam = nativeFunction10001(device, null, true);
        byte[] reevData = sendSecurityPackageToTransactionServerAndReturnData(sCommand, nativeFunction66(device), sParam);
        if (reevData == null) {
            nStatus = -999;
        } else {
            Map<String, String> jsonObj = JsonUtil.jsonbytes2Map(reevData);
            Log.d("userLogin()_map", jsonObj.toString());
            error_code = jsonObj.get("error_code") == null ? "-6" : jsonObj.get("error_code").toString().trim();
            error_msg = jsonObj.get("error_msg") == null ? "" : jsonObj.get("error_msg").toString().trim();
            error_tip = jsonObj.get("error_tip") == null ? "" : jsonObj.get("error_tip").toString().trim();
            nStatus = Integer.parseInt(error_code);
        }

        return nStatus;
    }


    public int nPayWay;

    public String machOrderId;
    public String leshuaPayOrderId;

    /**
     * Creates an order on the self-merchant server, not on the transaction server used by the
     * other calls. On status 0 the goods name, goods detail, order id and both amounts are
     * overwritten with the server's values.
     */
    public int createUserNetPreordainOrder() {
        int nStatus = -999;
        String strProductName = "";
        String strMerchantSystemUserId = getStoreApplicationUserID();

        // For application "43", the product name is the goods name with the "店铺支付—" prefix
        // removed.
        if ("43".equals(getStoreApplicationID())) {
            strProductName = getGoodsName().replace("店铺支付—", "");
        }

        // For applications "4" and "1", the user name is appended, e.g. user id "1001" and name
        // "abc" become "1001_abc".
        if ("4".equals(getStoreApplicationID()) || "1".equals(getStoreApplicationID())){
            strMerchantSystemUserId = strMerchantSystemUserId + "_" + getStoreApplicationUserName();
        }

        if ("1".equals(getStoreApplicationID())){
            strProductName = getGoodsDetail();
        }

        strProductName = strProductName == null ? "" : strProductName;
        strMerchantSystemUserId = strMerchantSystemUserId == null ? "" : strMerchantSystemUserId;
        // Six fields joined with "|": the fixed "10005", the application id, the amount, the
        // merchant user id, nPayWay and the product name. For example: "10005|4|500|1001_abc|2|".
        String strParamData = "10005" + "|" + getStoreApplicationID() + "|" + getAmount() + "|" + strMerchantSystemUserId + "|" + nPayWay + "|" + strProductName;

        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YK_SELF_MERCHANT_SECURITY_SUB_CREATE_ORDER_COMMAND);
        byte[] sParam = nativeFunction10001(device, strParamData, true);
        byte[] reevData = sendSecurityPackageSelfMerchantServerAndReturnData(sCommand, nativeFunction66(device), sParam);
        if (reevData == null) {
            nStatus = -999;
        } else {
            Map<String, String> jsonObj = JsonUtil.jsonbytes2Map(reevData,"Url_json_result");
            error_code = jsonObj.get("error_code") == null ? "-6" : jsonObj.get("error_code").toString().trim();
            error_msg = jsonObj.get("error_msg") == null ? "" : jsonObj.get("error_msg").toString().trim();
            error_tip = jsonObj.get("error_tip") == null ? "" : jsonObj.get("error_tip").toString().trim();
            nStatus = Integer.parseInt(error_code);

            if (nStatus == 0) {
                leshuaPayOrderId = jsonObj.get("pay_order_id") == null ? "" : jsonObj.get("pay_order_id").toString().trim();
                String agentOrderId = jsonObj.get("merchant_order_id") == null ? "" : jsonObj.get("merchant_order_id").toString().trim();
                String productAmount = jsonObj.get("product_amount") == null ? "" : jsonObj.get("product_amount").toString().trim();
                String amount = jsonObj.get("amount") == null ? "" : jsonObj.get("amount").toString().trim();
                String productName = jsonObj.get("product_name") == null ? "" : jsonObj.get("product_name").toString().trim();
                String productDesc = jsonObj.get("product_desc") == null ? "" : jsonObj.get("product_desc").toString().trim();

                setGoodsName(productName);
                setGoodsDetail(productDesc);
                setMachOrderID(agentOrderId);
                // The order id is kept both through setMachOrderID and in machOrderId. Later
                // readers may use either one, so both are set.
                machOrderId = agentOrderId;

                // product_amount and amount are whole fen values, e.g. "1250" is stored as 1250
                // and then formatted as yuan. A missing amount becomes "" and makes parseInt throw
                // NumberFormatException, after the name and order fields are already set.
                int nnAmount =  Integer.parseInt(productAmount);
                setAmount(nnAmount);
                setAmountString(CommonUtils.formatFenAsYuan(nnAmount));

                // amount is what is actually paid, and is stored separately from the product
                // amount.
                nnAmount =  Integer.parseInt(amount);
                setPayAmount(nnAmount);
                setPayAmountString(CommonUtils.formatFenAsYuan(nnAmount));
            }
        }

        return nStatus;
    }


    public CardListManager cardBagCardBankData;
    public String cardBagId;
    public BankCardInfo bankInfoItem;

    /**
     * Read by userLogin() and sent joined with userName as "userName|passmd5".
     */
    public String passmd5;
    public String userName;
}
