/*
 * Holds a pay reply with error fields and order ids. weixin_pay_data is a plain string, and no
 * field here has the type WechatPayData.
 */
package com.jalvotor.android.reconstruct.entity;

import com.google.gson.annotations.SerializedName;

public class WechatPayResponseBean {
    public String error_msg;
    public int error_code;
    public String error_tip;

    public String weixin_pay_data;


    //以下这些数据给android sdk 用来打开微信支付界面
    public class WechatPayData {
        public String noncestr;
        public String appid;
        public String prepayid;
        /**
         * Gson reads the JSON key package into this field, since package is a Java keyword and
         * can't be a field name.
         */
        @SerializedName("package")
        public String packageX;
        public String timestamp;
        public String partnerid;
        public String sign;
    }
    public String order_id;
    public int uid;
    public String channel_order_id;
    public String uin;
}
