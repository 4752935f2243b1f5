/*
 * Response with error code, message and tip, and the list of bound cards.
 */
package com.jalvotor.android.reconstruct.entity;

import java.util.List;

public class BoundBankResponse {

    public int error_code;
    public String error_msg;
    public String error_tip;

    public List<BoundBankInfo> cards;

}
