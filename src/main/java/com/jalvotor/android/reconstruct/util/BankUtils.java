/*
 * Maps bank codes and numeric bank types to drawable resource ids and code strings, masks card
 * numbers, and regroups card-number input as the user types. Most lookups are static if/else
 * chains that return a default drawable when nothing matches. getBankDrawableRes instead returns 0
 * for null or unknown codes. getBankLogoResByType passes the result of getBankCodeByType into
 * getBankLogoRes, so numeric types 1 to 17 reach logos through the code constants declared here. A
 * lazily created singleton holds a string cache: its read method appends a type to the key, while
 * its write method stores the key as given.
 */
package com.jalvotor.android.reconstruct.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.CommonUtils;

import java.util.HashMap;

public class BankUtils {

    /**
     * Codes matched by the background and logo lookups below. getBankCodeByType returns exactly
     * these spellings for types 1 to 17, so every such type reaches a specific logo in
     * getBankLogoRes.
     */
    public static final String BANK_CODE_CEB = "CEB";// 光大银行
    public static final String BANK_CODE_CCB = "CCB";//  建设银行
    public static final String BANK_CODE_CMB = "CMB";// 招商银行
    public static final String BANK_CODE_ABC = "ABC";// 农业银行
    public static final String BANK_CODE_CITIC = "CITIC";// 中信银行
    public static final String BANK_CODE_CMBC = "CMBC";// 民生银行
    public static final String BANK_CODE_CGB = "CGB";//广发银行
    public static final String BANK_CODE_ICBC = "ICBC";//工商银行
    public static final String BANK_CODE_BOC = "BOC";//中国银行
    public static final String BANK_CODE_PINGAN = "PINGAN";//平安银行
    public static final String BANK_CODE_CIB = "CIB";//兴业银行
    public static final String BANK_CODE_BOB = "BOB"; //北京银行
    public static final String BANK_CODE_BKSH = "BKSH"; //上海银行
    public static final String BANK_CODE_PSBC = "PSBC"; //邮政储蓄银行
    public static final String BANK_CODE_SPDB = "SPDB"; //浦发银行
    public static final String BANK_CODE_HXB = "HXB"; //华夏银行
    public static final String BANK_CODE_COMM = "COMM";//交通银行

    public static final int REPAY_TYPE_FIRST = 1;
    public static final int REPAY_TYPE_SECOND = 2;

    /**
     * Card types are strings, not ints. getCreditBackgroundRes compares them with
     * equalsIgnoreCase.
     */
    public static final String CARD_TYPE_DEBIT = "0";
    public static final String CARD_TYPE_CREDIT = "1";
    public static final String CARD_TYPE_OTHER = "2";

    /**
     * Created on the first getInstance call. The outer null check skips locking once the instance
     * exists. The inner check, made while holding the class lock, stops two threads that both saw
     * null from each building an instance.
     */
    private static BankUtils instance = null;
    private String logTag = "BankUtil";
    /**
     * Shared by all callers of the singleton. An entry written by putCachedValue is found by
     * getCachedValue only if its key already ends with the type that getCachedValue appends.
     */
    HashMap<String, String> valueCache = null;

    private BankUtils() {
        valueCache = new HashMap<String, String>();
    }

    public static BankUtils getInstance() {
        if (instance == null) {
            synchronized (BankUtils.class) {
                if (instance == null) {
                    instance = new BankUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Looks up key followed by the decimal form of type, so getCachedValue("limit", 3) reads the
     * entry stored under "limit3". A missing entry yields an empty string rather than null. A null
     * key throws NullPointerException from concat.
     */
    public String getCachedValue(String key, int type) {
        String temp = valueCache.get(key.concat("" + type));
        AppLog.debug(logTag, "key=" + key + type + " value=" + temp);
        return temp == null ? "" : temp;
    }

    /**
     * Stores under the key exactly as given, with no type suffix added. A later put with the same
     * key replaces the earlier value.
     */
    public void putCachedValue(String key, String value) {
        AppLog.debug(logTag, "key=" + key + " value=" + value);

        valueCache.put(key, value);
    }

    /**
     * 根据银行CODE获取卡选项的HEAD的背景颜色
     */
    public static int getBankBackgroundRes(String bankCode) {

        // Yellow is the result for null, empty, CEB and every code not listed in the chain below.
        int resId = R.drawable.icon_bank_backgroundyellow;

        if (!TextUtils.isEmpty(bankCode)) {
            // Comparisons here ignore case, so "icbc" and "ICBC" both pick the red background.
            if (bankCode.equalsIgnoreCase(BANK_CODE_CGB)
                    || bankCode.equalsIgnoreCase(BANK_CODE_ICBC) || bankCode.equalsIgnoreCase(BANK_CODE_BOC)
                    || bankCode.equalsIgnoreCase(BANK_CODE_CITIC) || bankCode.equalsIgnoreCase(BANK_CODE_CMB)) {
                resId = R.drawable.icon_bank_backgroundred;
            } else if (bankCode.equalsIgnoreCase(BANK_CODE_CEB)) {
                // 光大银行保持默认黄色背景
            } else if (bankCode.equalsIgnoreCase(BANK_CODE_CIB)
                    || bankCode.equalsIgnoreCase(BANK_CODE_CCB)) {
                resId = R.drawable.icon_bank_backgroundblue;
            } else if (bankCode.equalsIgnoreCase(BANK_CODE_ABC) || bankCode.equalsIgnoreCase(BANK_CODE_CMBC)) {
                resId = R.drawable.icon_bank_backgroundgreen;
            }
        }

        return resId;
    }

    /**
     * 获取信用卡的背景
     */
    public static int getCreditBackgroundRes(String cardType) {

        // Only "0" (CARD_TYPE_DEBIT, compared ignoring case) switches to blue. Null, empty and
        // every other value keep orange.
        int resId = R.drawable.ic_credit_background_orange;

        if (!TextUtils.isEmpty(cardType)) {
            if (cardType.equalsIgnoreCase(CARD_TYPE_DEBIT)) {
                resId = R.drawable.ic_credit_background_blue;
            } else if (cardType.equalsIgnoreCase(CARD_TYPE_OTHER)) {

            }
        }

        return resId;
    }

    /**
     * 根据银行CODE获取银行的logo
     */
    public static int getBankLogoAltRes(String bankCode) {

        // Same chain as getBankLogoRes, but the first ten codes except CITIC return drawables with
        // a 1 suffix. CITIC and the seven codes from BOB onward resolve to the same drawables in
        // both methods.
        int resId = R.drawable.icon_bank_default1;

        if (!TextUtils.isEmpty(bankCode)) {
            if (bankCode.equalsIgnoreCase(BANK_CODE_CEB)) {// "光大银行";
                resId = R.drawable.icon_bank_guangda1;
            } else if (bankCode.equalsIgnoreCase(BANK_CODE_BOC)) {//  "中国银行";
                resId = R.drawable.icon_bank_zhonghang1;
            } else if (bankCode.equalsIgnoreCase(BANK_CODE_CMB)) {// "招商银行";
                resId = R.drawable.icon_bank_zhaoshang1;
            } else if (bankCode.equalsIgnoreCase(BANK_CODE_CCB)) {//  "建设银行";
                resId = R.drawable.icon_bank_jianhang1;
            } else if (bankCode.equalsIgnoreCase(BANK_CODE_ABC)) {//"农业银行";
                resId = R.drawable.icon_bank_nonghang1;
            } else if (bankCode.equalsIgnoreCase(BANK_CODE_CMBC)) {//  "民生银行";
                resId = R.drawable.icon_bank_minsheng1;
            } else if (bankCode.equalsIgnoreCase(BANK_CODE_CGB)) {//"广发银行";
                resId = R.drawable.icon_bank_guangfa1;
            } else if (bankCode.equalsIgnoreCase(BANK_CODE_CITIC)) {//"中信银行";
                resId = R.drawable.icon_bank_zhongxin;
            } else if (bankCode.equalsIgnoreCase(BANK_CODE_ICBC)) {// "工商银行";
                resId = R.drawable.icon_bank_gonghang1;
            } else if (bankCode.equalsIgnoreCase(BANK_CODE_CIB)) {//  "兴业银行";
                resId = R.drawable.icon_bank_xinye1;
            } else if (bankCode.equals(BANK_CODE_BOB)) { // 北京银行
                // This branch and the six after it compare with equals rather than
                // equalsIgnoreCase. Only the upper-case codes BOB, BKSH, PSBC, HXB, SPDB, COMM and
                // PINGAN reach them, so "bob" gets the default logo.
                resId = R.drawable.icon_bank_beijing;
            } else if (bankCode.equals(BANK_CODE_BKSH)) { // 上海银行
                resId = R.drawable.icon_bank_shanghai;
            } else if (bankCode.equals(BANK_CODE_PSBC)) {// 邮政储蓄银行
                resId = R.drawable.icon_bank_youzheng;
            } else if (bankCode.equals(BANK_CODE_HXB)) {// 华夏银行
                resId = R.drawable.icon_bank_huaxia;
            } else if (bankCode.equals(BANK_CODE_SPDB)) {// 浦发银行
                resId = R.drawable.icon_bank_pufa;
            } else if (bankCode.equals(BANK_CODE_COMM)) {// 交通银行
                resId = R.drawable.icon_bank_jiaohang;
            } else if (bankCode.equals(BANK_CODE_PINGAN)) {// 平安银行
                resId = R.drawable.icon_bank_pingan;
            }
        }

        return resId;
    }


    /**
     * 根据银行CODE获取银行的logo
     */
    public static int getBankLogoRes(String bankCode) {

        // Null, empty and unknown codes get icon_bank_default. getBankLogoResByType relies on this
        // method for numeric types.
        int resId = R.drawable.icon_bank_default;

        if (!TextUtils.isEmpty(bankCode)) {
            if (bankCode.equalsIgnoreCase(BANK_CODE_CEB)) {// "光大银行";
                resId = R.drawable.icon_bank_guangda;
            } else if (bankCode.equalsIgnoreCase(BANK_CODE_BOC)) {//  "中国银行";
                resId = R.drawable.icon_bank_zhonghang;
            } else if (bankCode.equalsIgnoreCase(BANK_CODE_CMB)) {// "招商银行";
                resId = R.drawable.icon_bank_zhaoshang;
            } else if (bankCode.equalsIgnoreCase(BANK_CODE_CCB)) {//  "建设银行";
                resId = R.drawable.icon_bank_jianhang;
            } else if (bankCode.equalsIgnoreCase(BANK_CODE_ABC)) {//"农业银行";
                resId = R.drawable.icon_bank_nonghang;
            } else if (bankCode.equalsIgnoreCase(BANK_CODE_CMBC)) {//  "民生银行";
                resId = R.drawable.icon_bank_minsheng;
            } else if (bankCode.equalsIgnoreCase(BANK_CODE_CGB)) {//"广发银行";
                resId = R.drawable.icon_bank_guangfa;
            } else if (bankCode.equalsIgnoreCase(BANK_CODE_CITIC)) {//"中信银行";
                resId = R.drawable.icon_bank_zhongxin;
            } else if (bankCode.equalsIgnoreCase(BANK_CODE_ICBC)) {// "工商银行";
                resId = R.drawable.icon_bank_gonghang;
            } else if (bankCode.equalsIgnoreCase(BANK_CODE_CIB)) {//  "兴业银行";
                resId = R.drawable.icon_bank_xinye;
            } else if (bankCode.equals(BANK_CODE_BOB)) { // 北京银行
                // Case-sensitive from this branch on, unlike the branches above. Codes from
                // getBankCodeByType are already upper case, so they still match.
                resId = R.drawable.icon_bank_beijing;
            } else if (bankCode.equals(BANK_CODE_BKSH)) { // 上海银行
                resId = R.drawable.icon_bank_shanghai;
            } else if (bankCode.equals(BANK_CODE_PSBC)) {// 邮政储蓄银行
                resId = R.drawable.icon_bank_youzheng;
            } else if (bankCode.equals(BANK_CODE_HXB)) {// 华夏银行
                resId = R.drawable.icon_bank_huaxia;
            } else if (bankCode.equals(BANK_CODE_SPDB)) {// 浦发银行
                resId = R.drawable.icon_bank_pufa;
            } else if (bankCode.equals(BANK_CODE_COMM)) {// 交通银行
                resId = R.drawable.icon_bank_jiaohang;
            } else if (bankCode.equals(BANK_CODE_PINGAN)) {// 平安银行
                resId = R.drawable.icon_bank_pingan;
            }
        }

        return resId;
    }

    /**
     * 根据银行CODE获取银行的图片资源，未知银行返回0
     */
    public static int getBankDrawableRes(String bankCode) {

        // Every path below either returns early or reassigns this, so this starting value is never
        // what is returned.
        int drawableResId = R.drawable.cgb;


        // Null returns 0 at once. An empty string reaches the final else and also yields 0, so
        // callers must treat 0 as "no drawable".
        if (bankCode == null) {
            return 0;
        } else if (bankCode.equalsIgnoreCase(BANK_CODE_BOB)) {
            drawableResId = R.drawable.bob;
        } else if (bankCode.equalsIgnoreCase(BANK_CODE_ICBC)) {
            drawableResId = R.drawable.icbc;
        } else if (bankCode.equalsIgnoreCase(BANK_CODE_CEB)) {
            drawableResId = R.drawable.ceb;
        } else if (bankCode.equalsIgnoreCase(BANK_CODE_CGB) || bankCode.equalsIgnoreCase("GDB")) {
            // GDB is an alias sharing the cgb drawable with CGB. Further down, pab and sdb
            // likewise reuse pingan.
            drawableResId = R.drawable.cgb;
        } else if (bankCode.equalsIgnoreCase("HZB")) {
            drawableResId = R.drawable.hzb;
        } else if (bankCode.equalsIgnoreCase("HKB")) {
            drawableResId = R.drawable.hkbchina;
        } else if (bankCode.equalsIgnoreCase("JSB")) {
            // JSB and the later jsbchina code both resolve to the jsbchina drawable.
            drawableResId = R.drawable.jsbchina;
        } else if (bankCode.equalsIgnoreCase(BANK_CODE_CCB)) {
            drawableResId = R.drawable.ccb;
        } else if (bankCode.equalsIgnoreCase(BANK_CODE_COMM)) {
            drawableResId = R.drawable.comm;
        } else if (bankCode.equalsIgnoreCase("CMBC")) {
            drawableResId = R.drawable.cmbc;
        } else if (bankCode.equalsIgnoreCase("NJCB")) {
            drawableResId = R.drawable.njcb;
        } else if (bankCode.equalsIgnoreCase("NBCB")) {
            drawableResId = R.drawable.nbcb;
        } else if (bankCode.equalsIgnoreCase("ABC")) {
            drawableResId = R.drawable.abc;
        } else if (bankCode.equalsIgnoreCase("SPDB")) {
            drawableResId = R.drawable.spdb;
        } else if (bankCode.equalsIgnoreCase("SRCB")) {
            drawableResId = R.drawable.srcb;
        } else if (bankCode.equalsIgnoreCase("CMB")) {
            drawableResId = R.drawable.cmb;
        } else if (bankCode.equalsIgnoreCase("BOC")) {
            drawableResId = R.drawable.boc;
        } else if (bankCode.equalsIgnoreCase("BOS")) {
            drawableResId = R.drawable.bos;
        } else if (bankCode.equalsIgnoreCase("bhb")) {
            // Lower-case literals such as this one still match upper-case input, because every
            // comparison in this chain ignores case.
            drawableResId = R.drawable.bhb;
        } else if (bankCode.equalsIgnoreCase("bsb")) {
            drawableResId = R.drawable.bsb;
        } else if (bankCode.equalsIgnoreCase("cdrcb")) {
            drawableResId = R.drawable.cdrcb;
        } else if (bankCode.equalsIgnoreCase("cqrcb")) {
            drawableResId = R.drawable.cqrcb;
        } else if (bankCode.equalsIgnoreCase("gcb")) {
            drawableResId = R.drawable.gcb;
        } else if (bankCode.equalsIgnoreCase("gzb")) {
            drawableResId = R.drawable.gzb;
        } else if (bankCode.equalsIgnoreCase("hsb")) {
            drawableResId = R.drawable.hsb;
        } else if (bankCode.equalsIgnoreCase("hxb")) {
            drawableResId = R.drawable.hxb;
        } else if (bankCode.equalsIgnoreCase("jrcb")) {
            drawableResId = R.drawable.jrcb;
        } else if (bankCode.equalsIgnoreCase("pingan")) {
            drawableResId = R.drawable.pingan;
        } else if (bankCode.equalsIgnoreCase("pab")) {
            drawableResId = R.drawable.pingan;
        } else if (bankCode.equalsIgnoreCase("scbb")) {
            drawableResId = R.drawable.scbb;
        } else if (bankCode.equalsIgnoreCase("sjb")) {
            drawableResId = R.drawable.sjb;
        } else if (bankCode.equalsIgnoreCase("srb")) {
            drawableResId = R.drawable.srb;
        } else if (bankCode.equalsIgnoreCase("urmqccb")) {
            drawableResId = R.drawable.urmqccb;
        } else if (bankCode.equalsIgnoreCase("wzcb")) {
            drawableResId = R.drawable.wzcb;
        } else if (bankCode.equalsIgnoreCase(BANK_CODE_CIB)) {
            drawableResId = R.drawable.cib;
        } else if (bankCode.equalsIgnoreCase("ydrcb")) {
            drawableResId = R.drawable.ydrcb;
        } else if (bankCode.equalsIgnoreCase("zhongxin")) {
            drawableResId = R.drawable.zhongxin;
        } else if (bankCode.equalsIgnoreCase("citic")) {
            drawableResId = R.drawable.citic;
        } else if (bankCode.equalsIgnoreCase("sdb")) {
            drawableResId = R.drawable.pingan;
        } else if (bankCode.equalsIgnoreCase("cscb")) {
            drawableResId = R.drawable.cscb;
        } else if (bankCode.equalsIgnoreCase("csrcbank")) {
            drawableResId = R.drawable.csrcbank;
        } else if (bankCode.equalsIgnoreCase("chengdebank")) {
            drawableResId = R.drawable.chengdebank;
        } else if (bankCode.equalsIgnoreCase("bankofdl")) {
            drawableResId = R.drawable.bankofdl;
        } else if (bankCode.equalsIgnoreCase("bea")) {
            drawableResId = R.drawable.bea;
        } else if (bankCode.equalsIgnoreCase("dyccb")) {
            drawableResId = R.drawable.dyccb;
        } else if (bankCode.equalsIgnoreCase("ordosbank")) {
            drawableResId = R.drawable.ordosbank;
        } else if (bankCode.equalsIgnoreCase("fjnx")) {
            drawableResId = R.drawable.fjnx;
        } else if (bankCode.equalsIgnoreCase("gzccb")) {
            drawableResId = R.drawable.gzccb;
        } else if (bankCode.equalsIgnoreCase("grcbank")) {
            drawableResId = R.drawable.grcbank;
        } else if (bankCode.equalsIgnoreCase("gzcb")) {
            drawableResId = R.drawable.gzcb;
        } else if (bankCode.equalsIgnoreCase("gyccb")) {
            drawableResId = R.drawable.gyccb;
        } else if (bankCode.equalsIgnoreCase("hrbcb")) {
            drawableResId = R.drawable.hrbcb;
        } else if (bankCode.equalsIgnoreCase("hebbank")) {
            drawableResId = R.drawable.hebbank;
        } else if (bankCode.equalsIgnoreCase("hnnxs")) {
            drawableResId = R.drawable.hnnxs;
        } else if (bankCode.equalsIgnoreCase("hsbank")) {
            drawableResId = R.drawable.hsbank;
        } else if (bankCode.equalsIgnoreCase("jsbchina")) {
            drawableResId = R.drawable.jsbchina;
        } else if (bankCode.equalsIgnoreCase("jybank")) {
            drawableResId = R.drawable.jybank;
        } else if (bankCode.equalsIgnoreCase("jhccb")) {
            drawableResId = R.drawable.jhccb;
        } else if (bankCode.equalsIgnoreCase("jjccb")) {
            drawableResId = R.drawable.jjccb;
        } else if (bankCode.equalsIgnoreCase("lzbank")) {
            drawableResId = R.drawable.lzbank;
        } else if (bankCode.equalsIgnoreCase("ljbank")) {
            drawableResId = R.drawable.ljbank;
        } else if (bankCode.equalsIgnoreCase("nccbank")) {
            drawableResId = R.drawable.nccbank;
        } else if (bankCode.equalsIgnoreCase("qlbchina")) {
            drawableResId = R.drawable.qlbchina;
        } else if (bankCode.equalsIgnoreCase("jsbchina")) {
            drawableResId = R.drawable.jsbchina;
        } else if (bankCode.equalsIgnoreCase("bankqh")) {
            drawableResId = R.drawable.bankqh;
        } else if (bankCode.equalsIgnoreCase("ydnsh")) {
            drawableResId = R.drawable.ydnsh;
        } else if (bankCode.equalsIgnoreCase("srbank")) {
            drawableResId = R.drawable.srbank;
        } else if (bankCode.equalsIgnoreCase("tzbank")) {
            drawableResId = R.drawable.tzbank;
        } else if (bankCode.equalsIgnoreCase("whccb")) {
            drawableResId = R.drawable.whccb;
        } else if (bankCode.equalsIgnoreCase("wfccb")) {
            drawableResId = R.drawable.wfccb;
        } else if (bankCode.equalsIgnoreCase("uccb")) {
            drawableResId = R.drawable.uccb;
        } else if (bankCode.equalsIgnoreCase("wrcb")) {
            drawableResId = R.drawable.wrcb;
        } else if (bankCode.equalsIgnoreCase("wjrcb")) {
            drawableResId = R.drawable.wjrcb;
        } else if (bankCode.equalsIgnoreCase("yccb")) {
            drawableResId = R.drawable.yccb;
        } else if (bankCode.equalsIgnoreCase("ycccb")) {
            drawableResId = R.drawable.ycccb;
        } else if (bankCode.equalsIgnoreCase("beeb")) {
            drawableResId = R.drawable.beeb;
        } else if (bankCode.equalsIgnoreCase("czcb")) {
            drawableResId = R.drawable.czcb;
        } else if (bankCode.equalsIgnoreCase("mintaibank")) {
            drawableResId = R.drawable.mintaibank;
        } else if (bankCode.equalsIgnoreCase("zjtlcb")) {
            drawableResId = R.drawable.zjtlcb;
        } else if (bankCode.equalsIgnoreCase("ecitic")) {
            drawableResId = R.drawable.ecitic;
        } else if (bankCode.equalsIgnoreCase("cqcbank")) {
            drawableResId = R.drawable.cqcbank;
        } else if (bankCode.equalsIgnoreCase("psbc")) {
            drawableResId = R.drawable.psbc;
        } else if (bankCode.equalsIgnoreCase("SDEBANK")) {
            drawableResId = R.drawable.sdebank;
        } else {
            // Any code not listed returns 0 rather than a fallback image, unlike the logo methods
            // above.
            drawableResId = 0;
        }

        return drawableResId;

    }

    /**
     * 获取银行的缩写名
     */
    public static String getBankCodeByType(Context context, int type) {

        // Types outside 1 to 17, including 0 and negatives, return CMB, the same result as type 1.
        String code = "CMB";

        switch (type) {
            // Each returned string equals the matching BANK_CODE constant letter for letter. For
            // example, type 12 gives BOB and type 17 gives CGB.
            case 1:
                code = "CMB";
                break;
            case 2:
                code = "CMBC";
                break;
            case 3:
                code = "CIB";
                break;
            case 4:
                code = "CITIC";
                break;
            case 5:
                code = "COMM";
                break;
            case 6:
                code = "CCB";
                break;
            case 7:
                code = "ICBC";
                break;
            case 8:
                code = "PINGAN";
                break;
            case 9:
                code = "HXB";
                break;
            case 10:
                code = "CEB";
                break;
            case 11:
                code = "ABC";
                break;
            case 12:
                code = "BOB";
                break;
            case 13:
                code = "BOC";
                break;
            case 14:
                code = "BKSH";
                break;
            case 15:
                code = "PSBC";
                break;
            case 16:
                code = "SPDB";
                break;
            case 17:
                code = "CGB";
                break;
        }
        return code;
    }

    /**
     * 获取银行的log 资源id
     */
    public static int getBankLogoResByType(Context context, int type) {
        // Two-step lookup. Type 3 becomes "CIB", which getBankLogoRes maps to icon_bank_xinye. An
        // out-of-range type becomes "CMB" and gets that code's logo rather than icon_bank_default.
        return getBankLogoRes(getBankCodeByType(context, type));
    }

    /**
     * 对卡号进行隐私保护<br/>
     * <p>
     * 说明：<br/>
     * 如果包含*，则不进行隐私保护<br/>
     * 如果长度不超过10，则不进行隐私保护<br/>
     */
    public static String maskCardNumber(String cardNo) {

        // Null and empty both come back as "", never null. A value already containing an asterisk,
        // or one of ten characters or fewer, is returned unchanged.
        if (cardNo == null || cardNo.equals("")) {
            cardNo = "";
        } else if (cardNo.contains("*")) {
            // 已经进行了隐私保护

        } else if (cardNo.length() > 10) {
            // Keeps the first six and last four characters and puts one asterisk per dropped
            // character between them, so the length is unchanged. A 16-character 1234567890123456
            // becomes 123456******3456; an 11-character number gets a single asterisk.
            String start = cardNo.substring(0, 6);
            String end = cardNo.substring(cardNo.length() - 4, cardNo.length());

            for (int i = 0; i < cardNo.length() - 10; i++) {
                start += "*";
            }

            cardNo = start + end;
        }

        return cardNo;
    }

    /**
     * Rewrites the field after a keystroke. deleteIndex > 0 runs the deletion pass and addIndex >
     * 0 the insertion pass; cardType 1 or 2 picks the grouping, and any other cardType leaves the
     * field untouched. If both flags are set, the insertion pass works on temp as already rebuilt
     * by the deletion pass, reusing its adjusted cursor.
     */
    public static void formatCardNumberInput(EditText etCard, int deleteIndex, int addIndex, int cardType) {
        if (cardType == 1) {
            String temp = etCard.getText().toString().trim();
            int selectMax = etCard.getSelectionStart();
            if (deleteIndex > 0) {
                // For cardType 1, cursor positions 3, 8, 13… and 4, 9, 14… count as group edges.
                // At an edge, the character just before the cursor is also cut and the cursor
                // steps back one; for example, a cursor at 8 removes index 7 and ends at 7.
                if (selectMax >= 3 && (selectMax - 3) % 5 == 0) {
                    temp = temp.substring(0, selectMax - 1) + temp.substring(selectMax, temp.length());
                    selectMax -= 1;
                } else if (selectMax >= 4 && (selectMax - 4) % 5 == 0) {
                    temp = temp.substring(0, selectMax - 1) + temp.substring(selectMax, temp.length());
                    selectMax -= 1;
                }
                // The shortened text is regrouped with '-' by CommonUtils and written back. The
                // cursor is then placed at the adjusted index.
                temp = CommonUtils.groupDigitsBy3Then4(temp, '-');
                etCard.setText(temp);
                etCard.setSelection(selectMax);
            }

            if (addIndex > 0) {
                // After an insertion, a cursor at 4, 9, 14… is moved one place right. Other
                // positions are kept as they were.
                if (selectMax >= 4 && (selectMax - 4) % 5 == 0) {
                    selectMax += 1;
                }
                etCard.setText(CommonUtils.groupDigitsBy3Then4(temp, '-'));
                etCard.setSelection(selectMax);
            }

        } else if (cardType == 2) {
            String temp = etCard.getText().toString().trim();
            int selectMax = etCard.getSelectionStart();
            if (deleteIndex > 0) {
                // cardType 2 uses edges one place further right than cardType 1: 4, 9, 14… and 5,
                // 10, 15…. For example, a cursor at 10 after a deletion cuts index 9 and moves to
                // 9.
                if (selectMax >= 4 && (selectMax - 4) % 5 == 0) {
                    temp = temp.substring(0, selectMax - 1) + temp.substring(selectMax, temp.length());
                    selectMax -= 1;
                } else if (selectMax >= 5 && (selectMax - 5) % 5 == 0) {
                    temp = temp.substring(0, selectMax - 1) + temp.substring(selectMax, temp.length());
                    selectMax -= 1;
                }
                // Regrouped by CommonUtils.groupDigitsBy4 instead of the 3-then-4 grouping used
                // for cardType 1.
                temp = CommonUtils.groupDigitsBy4(temp, '-');
                etCard.setText(temp);
                etCard.setSelection(selectMax);
            }

            if (addIndex > 0) {
                // An insertion shifts the cursor one place right only at 5, 10, 15….
                if (selectMax >= 5 && (selectMax - 5) % 5 == 0) {
                    selectMax += 1;
                }
                etCard.setText(CommonUtils.groupDigitsBy4(temp, '-'));
                etCard.setSelection(selectMax);
            }
        }
    }

}
