/*
 * Turns numeric repay status, repeat, remind, bill, bank and pay type codes into display strings
 * or drawable ids for bill screens. Array-backed methods read their string arrays through the
 * passed Context and index them by the code, shifted where codes start at 1 or -1. Codes outside a
 * method's handled range fall back to a fixed entry or default. getBankNameWithBillType delegates
 * to getBankFullName, and getRepayModeCode delegates to validateBillType.
 */
package com.jalvotor.android.reconstruct.util;

import android.content.Context;

import com.jalvotor.android.openpos.R;

/**
 *
 * 单据显示信息辅助类
 *
 */
public class BillDisplayHelper {

    public static String DEBIT_CARD_LABEL = "借记卡";
    public static String CREDIT_CARD_LABEL = "信用卡";
    public static String UNKNOWN_CARD_LABEL = "未知卡";

    /**
     * Status 0 or 1 indexes repay_status directly, while any other value shows entry 0, so unknown
     * statuses read like status 0. A null Integer throws NullPointerException when unboxed for the
     * switch.
     */
    public static String getRepayStatusText(Context context, Integer status){
        String[] statusArray = context.getResources().getStringArray(R.array.repay_status);
        switch (status) {
            case 0:
            case 1:
                return  statusArray[status];
            default:
                return statusArray[0];
        }
    }

    /**
     * Repeats 0 to 2 map to their own index in repeats_list; anything else falls back to index 0.
     * A null Integer throws when unboxed.
     */
    public static String getRepeatsText(Context context, Integer repeats) {
        String[] repeatsList = context.getResources().getStringArray(R.array.repeats_list);
        switch(repeats){
            case 0:
            case 1:
            case 2:
                return repeatsList[repeats];
            default:
                return repeatsList[0];
        }
    }

    public static String getRemindText(Context context, Integer remind) {
        String[] remindList = context.getResources().getStringArray(R.array.remind_list);
        switch(remind){
            // Remind values -1, 0 and 1 read indexes 0, 1 and 2. The default also reads index 0,
            // so an unknown value shows the same text as -1.
            case -1:
            case 0:
            case 1:
                // 提醒值从-1开始，下标需偏移一位
                return remindList[remind + 1];
            default:
                return remindList[0];
        }
    }

    /**
     * 根据账单类型获取还款提示文案
     */
    public static String getRepaymentHint(Context context, int billType) {
        // start_repayment2 is both the default and the text for types 1 and 3. Type 2 uses
        // start_repayment3, types 4 to 6 start_repayment4, and types 7 and 8 start_repayment1.
        String hint = context.getResources().getString(R.string.start_repayment2);
        switch (billType) {
            case 1:
            case 3:
                hint = context.getResources().getString(R.string.start_repayment2);
                break;
            case 2:
                hint = context.getResources().getString(R.string.start_repayment3);
                break;
            case 4:
            case 5:
            case 6:
                hint = context.getResources().getString(R.string.start_repayment4);
                break;
            case 7:
                hint = context.getResources().getString(R.string.start_repayment1);
                break;
            case 8:
                hint = context.getResources().getString(R.string.start_repayment1);
                break;
            default:
                break;
        }
        return hint;
    }

    public static String getOtherBillTypeName(Context context, int billType) {
        // house_rent is returned for codes outside 1 to 6. Codes 1 to 6 read other_bill_type_list
        // one position lower, so 1 reads index 0 and 6 reads index 5.
        String billTypeName = context.getResources().getString(R.string.house_rent);
        String[] billTypeList = context.getResources().getStringArray(R.array.other_bill_type_list);
        switch (billType){
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                billTypeName = billTypeList[billType - 1];
            default:
                break;
        }
        return billTypeName;
    }

    public static int getBillIconRes(Context context, int billType) {
        // Type 1 and every unhandled type share the house-loan icon. Context is not read.
        int resId = R.drawable.ic_bill_house_loan;
        switch(billType){
            case 2:
                resId = R.drawable.ic_bill_house_rent;
                break;
            case 3:
                resId = R.drawable.ic_bill_car_loan;
                break;
            case 4:
                resId = R.drawable.ic_bill_real_estate;
                break;
            case 5:
                resId = R.drawable.ic_bill_gas;
                break;
            case 6:
                resId = R.drawable.ic_bill_custom;
                break;
        }
        return resId;
    }

    public static String getBankName(Context context, int bankType, boolean isInclude) {
        // Types 1 to 17 read bank_type_list at bankType - 1, so the array needs at least 17
        // entries. Any other type falls back to the hard-coded name. In both cases isInclude
        // appends the "银行" suffix.
        String bankName = "招商";
        String[] bankList = context.getResources().getStringArray(R.array.bank_type_list);
        switch (bankType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                bankName = bankList[bankType - 1];
                if (isInclude) {
                    bankName += "银行";
                }
                break;
            default:
                bankName = "招商";
                if (isInclude) {
                    bankName += "银行";
                }
                break;
        }
        return bankName;
    }

    /**
     * Unlike getBankName, an out-of-range bankType keeps the bare fallback name even when
     * isInclude is true. Bill type 1 or 2 then appends bank_bill_type_list[billType - 1]. For
     * example, bankType 3, billType 2 and isInclude false give bankList[2] + bankBillTypeList[1].
     */
    public static String getBankFullName(Context context, int bankType, int billType, boolean isInclude) {
        String bankName = "招商";
        String[] bankList = context.getResources().getStringArray(R.array.bank_type_list);
        String[] bankBillTypeList = context.getResources().getStringArray(R.array.bank_bill_type_list);
        switch (bankType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                if(isInclude) {
                    bankName = bankList[bankType - 1] + "银行";
                } else {
                    bankName = bankList[bankType - 1];
                }
                break;
        }
        switch (billType){
            case 1:
            case 2:
                bankName += bankBillTypeList[billType -1];
                break;
        }
        return bankName;
    }

    public static String getBankNameWithBillType(Context context, int bankType, int billType) {
        return getBankFullName(context, bankType, billType, false);
    }

    public static int getBankIconRes(Context context, int bankType) {
        // Only bank type 7 gets its own icon: icon_bank_gonghang, the same drawable
        // BankUtils.getBankLogoRes picks for ICBC, which is the code getBankCodeByType gives for
        // 7. Every other type gets the default bank icon.
        int resId = R.drawable.ic_bank_zhaoshan;
        switch (bankType) {
            case 7:
                resId = R.drawable.icon_bank_gonghang;
                break;
        }
        return resId;
    }

    public static int getPayIconRes(Context context, int payType) {
        // Pay types 1 and 2 get their own icons. Zero, negatives and all other values use the
        // default pay icon.
        int resId = R.drawable.ic_pay_zhifubao;
        switch(payType){
            case 1:
                resId = R.drawable.ic_pay_caifutong;
                break;
            case 2:
                resId = R.drawable.ic_pay_phone;
                break;
        }
        return resId;
    }

    public static int validateBillType(Context context, int billType) {
        // Bill types 1 to 6 pass through unchanged; anything else becomes -1.
        switch(billType){
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                break;
            default:
                billType = -1;
                break;
        }
        return billType;
    }

    public static int getRepayModeCode(Context context, int repayType, int billType) {
        // repayType 1 always yields 0, and repayType 3 yields the validated billType, so (3, 4)
        // gives 4 and (3, 9) gives -1. Any other repayType, including 2, gives -1.
        int modeCode = -1;
        switch(repayType){
            case 1:
                modeCode = 0;
                break;
            case 3:
                modeCode = validateBillType(context, billType);
                break;
        }
        return modeCode;
    }
}
