package com.jalvotor.android.reconstruct.entity;

/**
 * Upload reply. As the sample shows, imgUrl can be a server-relative path rather than a full URL.
 */
public class PhotoResponse {

    /**
     * code : 0
     * message : null
     * imgUrl : /upload/pay_fast_net.png
     */

    public int code;
    public String message;
    public String imgUrl;
}
