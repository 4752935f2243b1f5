/*
 * One saved shop entry; location, distance and level are kept as strings, so callers parse them
 * before any numeric use.
 */
package com.jalvotor.android.reconstruct.entity;

public class CollectionStoreInfo {

    public String merchant_uid;
    public String shop_name;
    public String shop_cre_num;
    public String shop_lat;
    public String shop_lon;
    public String shop_distance;
    public String adv_url;
    public String shop_img;
    public String shop_door_img;
    public String shop_level;
    public String shop_type;

}
