/*
 * Holds a response with identity fields and a nested account block, built on BaseResponse for the
 * shared response fields.
 */
package com.jalvotor.android.reconstruct.entity;

import com.jalvotor.android.data.BaseResponse;

public class AccountInfoResponse extends BaseResponse {

    public String id_number;
    public String real_name;

    public AccountInfoBean account_info;

    /**
     * Nested account object; every field is a String, including the state.
     */
    public static class AccountInfoBean {
        public String account_type;
        public String bank_branch;
        public String bank_name;
        public String card_holder;
        public String card_id;
        public String state;
        public String tenpay_user_id;
        public String tenpay_user_name;
    }
}
