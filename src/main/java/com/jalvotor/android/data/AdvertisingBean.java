/*
 * Holds one advertisement's id, detail URL, image and merchant uid.
 */
package com.jalvotor.android.data;

public class AdvertisingBean {
    public String adv_id;
    public String adv_detail_url;
    public String adv_img;
    public String merchant_uid;

}
