package com.jalvotor.android.reconstruct.services;

/**
 * Matched by the switches in MailLoginHelper; ids without a case there get null scripts and URLs.
 */
public class MailProviderIds {

    public static final int MAIL_163 = 5001;
    public static final int MAIL_126 = 5002;
    public static final int MAIL_GENERIC_1 = 5003;
    public static final int MAIL_GENERIC_2 = 5004;
    public static final int MAIL_QQ = 5007;
    public static final int MAIL_10086 = 5008;
    public static final int MAIL_SINA = 5009;
    public static final int MAIL_ALIYUN = 5010;


}
