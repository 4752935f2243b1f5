/*
 * Response envelope with numeric code, message, and error code, message and tip.
 */
package com.jalvotor.android.data;

public class BaseResponse {

    public int code;
    public String message;
    public String error_code;
    public String error_msg;
    public String error_tip;

}
