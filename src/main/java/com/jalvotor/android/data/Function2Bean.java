/*
 * Chooses, for a named server function, the bean class its response should be turned into. A
 * static block fills two shared maps once when the class loads. getFunctionBean checks the
 * exception set first, then the explicit mapping, and falls back to BaseBean for any other name.
 */
package com.jalvotor.android.data;

import java.util.HashMap;
import java.util.Map;

public class Function2Bean {
    public static Map<String, Class> beanMap;
    /**
     * Used only as a key set: every value is null, so membership is tested with containsKey rather
     * than get.
     */
    public static Map<String, Class> exceptMap;
    
    static {
        beanMap = new HashMap<String, Class>();
        exceptMap = new HashMap<String, Class>();
        
        beanMap.put("queryCardTransBankList", QueryCardTransBankListBean.class);
        beanMap.put("queryCardTransBankSettleTimeInfo", QueryCardTransBankSettleTimeInfoBean.class);
        beanMap.put("queryCardTransBankBranchInfo", QueryCardTransBankBranchInfoBean.class);
        beanMap.put("querySpecificCardTransBankOrderInfo", QueryCardTransOrderBean.class);
        
        // Two function names share QueryCardTransBankBranchInfoBean, so one bean type parses both
        // responses.
        beanMap.put("queryCardTransBankSpecificBankBranchInfo", QueryCardTransBankBranchInfoBean.class);        
        beanMap.put("queryTransferRecordByUrl", ApplicationPayRecordBean.class);
        beanMap.put("querySpecificOrderInfo", TransactionOrderBean.class);
        beanMap.put("queryLeshuaMachCouponClasses", LeshuaMachCouponsClassBean.class);
        beanMap.put("queryHistoryAccounts", HistoryAccountsBean.class);
        beanMap.put("queryHistoryAccountsIan", HistoryAccountsIanBean.class);
        
        
        exceptMap.put("checkVersion", null);
        exceptMap.put("login", null);

        exceptMap.put("createMobileStoreOrder", null);
        exceptMap.put("createLeShuaAlipayDirectRechargeOrder", null);      
        exceptMap.put("createLeShuaAlipayCodeStoreOrder", null);
        exceptMap.put("createCreditCardRepaymentOrder", null);
        exceptMap.put("createUserNetPreordainOrder", null);
        
        exceptMap.put("queryAppFeeRate", null);      
        exceptMap.put("queryCreditCardRepaymentBankList", null);
        exceptMap.put("queryCreditCardRepaymentBankListVersion", null);
        exceptMap.put("checkTenpayIDAndName", null);
        exceptMap.put("queryFangTeProductVersion", null);
        exceptMap.put("queryFangTeProduct", null);
        exceptMap.put("downloadFangTeProductXml", null);
        exceptMap.put("downloadQMoneyStoreXml", null);
        exceptMap.put("resendAlipayCode", null);
        exceptMap.put("getMobileStorePreferentialInfo", null);
    }
    
    public static Class getFunctionBean(String function) {
        Class result = null; 
        // Checked before beanMap, so a name placed in both maps still yields null. Examples:
        // "login" gives null, "queryHistoryAccounts" gives HistoryAccountsBean, and an unlisted
        // name such as "queryFoo" gives BaseBean.
        if (exceptMap.containsKey(function)) {
            result = null;
        } else {
            result = beanMap.get(function);
            // A null function is not in exceptMap either, and HashMap returns null for it here, so
            // it also falls back to BaseBean.
            if (result == null) {
                result = BaseBean.class;
            }
        }
        return result;
    }
    
    
}
