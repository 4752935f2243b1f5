package com.jalvotor.android.reconstruct.model.bill;

/**
 * 银行卡标识：1：招商 2：民生 3：兴业 4：中信 5：交通 6：建设 7：工商 8：平安 9：华夏 10：光大 11：农业 12：北京 13：中国 14：上海 15：邮政 16：浦发 17：广发
 */
public class BankCardFlag {
    /**
     * Values 1 to 17 follow the bank list in the class comment. They are stored in
     * BillInfo.cardFlag, where the default 0 means no bank has been set.
     */
    public static final int BAND_CARD_ZHAOSHANG = 1; // 招商
    public static final int BAND_CARD_MINGSHENG = 2; // 民生
    public static final int BAND_CARD_XINGYE = 3; // 兴业
    public static final int BAND_CARD_ZHONGXIN = 4; // 中信
    public static final int BAND_CARD_JIAOTONG = 5; // 交通
    public static final int BAND_CARD_JIANSHE = 6; // 建设
    public static final int BAND_CARD_GONGSHANG = 7; // 工商
    public static final int BAND_CARD_PINGAN = 8; // 平安
    public static final int BAND_CARD_HUAXIA = 9; // 华夏
    public static final int BAND_CARD_GUANGDA = 10; // 光大
    public static final int BAND_CARD_NONGYE = 11; // 农业
    public static final int BAND_CARD_BEIJING = 12; // 北京
    public static final int BAND_CARD_ZHONGGUO = 13; // 中国
    public static final int BAND_CARD_SHANGHAI = 14; // 上海
    public static final int BAND_CARD_YOUZHENG = 15; // 邮政
    public static final int BAND_CARD_PUFA = 16; // 浦发
    public static final int BAND_CARD_GUANGFA = 17; // 广发

}
