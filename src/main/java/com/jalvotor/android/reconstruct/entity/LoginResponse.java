/*
 * Holds the account data returned at login and works out which of five verification stages the
 * user is in. Every field is private with a plain getter and setter, and nothing here checks or
 * converts values. The five string constants hold "0" to "4". Each is-method compares
 * getVerify_level() against one of them, so verify_level is the only field that changes behaviour
 * in this class. The constants are distinct, so at most one is-method returns true for a given
 * level.
 */
package com.jalvotor.android.reconstruct.entity;

public class LoginResponse {

    /**
     * String.valueOf turns 0 to 4 into "0" to "4". They must stay distinct strings, since each
     * is-method matches verify_level against exactly one of them.
     */
    public static final String NOT_VERIFIED = String.valueOf(0);
    public static final String REAL_NAME_VERIFIED = String.valueOf(1);
    public static final String AUDIT_TING = String.valueOf(2);
    public static final String SENIOR_VERIFIED = String.valueOf(3);
    public static final String SENIOR_REFUSED = String.valueOf(4);

    /**
     * This is the only int field, so an unset code reads as 0, while every String field reads as
     * null until it is set.
     */
    private int error_code;
    private String error_msg;
    private String user_token;
    private String session_key;
    private String uid;
    private String uin;
    /**
     * This is separate from verify_level, and none of the is-methods below read it.
     */
    private String identity_verified;//有无身份证标识
    private String selected_device_type;
    private String nickname;
    private String mobile;
    private String activated;
    private String bpay_passwd_set;
    private String real_name;
    private String id_number;
    private String mobile_binded;
    private String error_tip;
    private String vip_tdcode;
    /**
     * It is expected to hold one of "0" to "4". Any other value, including null or " 1" with a
     * space, makes all five is-methods return false.
     */
    private String verify_level;
    private String identify_front_url;//身份证正面
    private String identify_back_url;//身份证反面
    private String identify_hand_url;//手持身份证
    /**
     * These high_verify fields, including both times, stay plain strings, and no parsing or date
     * handling is done here.
     */
    private String high_verify_comment;
    private String high_verify_apply_time;
    private String high_verify_confirm_time;
    private String license_limit;
    //0 not verified  1 real name verified 2 audit ting 3 Senior certified  4 senior refused


    public String getLicense_limit() {
        return license_limit;
    }

    public void setLicense_limit(String license_limit) {
        this.license_limit = license_limit;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setError_tip(String error_tip) {
        this.error_tip = error_tip;
    }

    public void setMobile_binded(String mobile_binded) {
        this.mobile_binded = mobile_binded;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setSelected_device_type(String selected_device_type) {
        this.selected_device_type = selected_device_type;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public void setIdentity_verified(String identity_verified) {
        this.identity_verified = identity_verified;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setVip_tdcode(String vip_tdcode) {
        this.vip_tdcode = vip_tdcode;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public void setActivated(String activated) {
        this.activated = activated;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setBpay_passwd_set(String bpay_passwd_set) {
        this.bpay_passwd_set = bpay_passwd_set;
    }

    public void setSession_key(String session_key) {
        this.session_key = session_key;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUid() {
        return uid;
    }

    public String getError_tip() {
        return error_tip;
    }

    public String getMobile_binded() {
        return mobile_binded;
    }

    public String getId_number() {
        return id_number;
    }

    public int getError_code() {
        return error_code;
    }

    public String getSelected_device_type() {
        return selected_device_type;
    }

    public String getUin() {
        return uin;
    }

    public String getIdentity_verified() {
        return identity_verified;
    }

    public String getError_msg() {
        return error_msg;
    }

    public String getVip_tdcode() {
        return vip_tdcode;
    }

    public String getUser_token() {
        return user_token;
    }

    public String getActivated() {
        return activated;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getBpay_passwd_set() {
        return bpay_passwd_set;
    }

    public String getSession_key() {
        return session_key;
    }

    public String getMobile() {
        return mobile;
    }
    public String getVerify_level() {
        return verify_level;
    }

    public void setVerify_level(String verify_level) {
        this.verify_level = verify_level;
    }
    public String getIdentify_front_url() {
        return identify_front_url;
    }

    public void setIdentify_front_url(String identify_front_url) {
        this.identify_front_url = identify_front_url;
    }

    public String getIdentify_back_url() {
        return identify_back_url;
    }

    public void setIdentify_back_url(String identify_back_url) {
        this.identify_back_url = identify_back_url;
    }

    public String getIdentify_hand_url() {
        return identify_hand_url;
    }

    public void setIdentify_hand_url(String identify_hand_url) {
        this.identify_hand_url = identify_hand_url;
    }

    public String getHigh_verify_comment() {

        return high_verify_comment;
    }

    public void setHigh_verify_comment(String high_verify_comment) {
        this.high_verify_comment = high_verify_comment;
    }

    public String getHigh_verify_apply_time() {

        return high_verify_apply_time;
    }

    public void setHigh_verify_apply_time(String high_verify_apply_time) {
        this.high_verify_apply_time = high_verify_apply_time;
    }

    public String getHigh_verify_confirm_time() {
        return high_verify_confirm_time;
    }

    public void setHigh_verify_confirm_time(String high_verify_confirm_time) {
        this.high_verify_confirm_time = high_verify_confirm_time;
    }
    /**
     * It reads the level through the getter, not the field. Because equalsIgnoreCase returns false
     * for null, a level that was never set gives false here as well, so a missing level is not
     * reported as not verified.
     */
    public boolean isNotAudit(){
        return NOT_VERIFIED.equalsIgnoreCase(getVerify_level());
    }
    public boolean isRealNameVerified(){
        // For example, verify_level "1" makes this true and the other four false.
        return REAL_NAME_VERIFIED.equalsIgnoreCase(getVerify_level());

    }
    public   boolean isInHighAuditProcess(){
       // "2" is the only value for which this returns true.
       return   AUDIT_TING.equalsIgnoreCase(getVerify_level());
    }
    public boolean isHighAuditSuccess(){
        // For example, "3" gives true but "03" gives false, because the whole string is compared,
        // not the number.
        return SENIOR_VERIFIED.equalsIgnoreCase(getVerify_level());

    }
    public boolean isHighAuditRejected(){
        // This is true only for "4". Ignoring case changes nothing here, because the constants are
        // digits.
        return SENIOR_REFUSED.equalsIgnoreCase(getVerify_level());

    }
}
