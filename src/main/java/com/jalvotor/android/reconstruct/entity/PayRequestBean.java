/*
 * Payment request held in public fields. amount and app_version are ints, the rest are strings,
 * and pay_params nests only a callback URL.
 */
package com.jalvotor.android.reconstruct.entity;

public class PayRequestBean {

    public String order_id;
    public String pay_type;
    public PayParamsEntity pay_params;
    public String bpay_passwd;
    public int amount;
    public int app_version;
    public String app_client_ip;
    public String term_mobile;
    public String term_id;
    public String term_info;
    public String latitude;
    public String longitude;
    public String is_deposit;//#00 买入 ;##其余或不传 普通购买

    public static class PayParamsEntity {

        public String call_back_url;
    }
}
