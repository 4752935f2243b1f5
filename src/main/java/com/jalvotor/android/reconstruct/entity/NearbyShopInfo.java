/*
 * Holds one shop from a nearby-shop reply in private fields with plain getters and setters. Two
 * values change behaviour elsewhere. NearByShopResponse.getList keeps a shop only when shop_name
 * is non-empty and adv_url is empty, and IsStore turns the isStore string into a boolean. Most
 * flags are strings, the coordinates are doubles and ibeaconNum is an int.
 */
package com.jalvotor.android.reconstruct.entity;

import java.io.Serializable;

public class NearbyShopInfo implements Serializable{

    /**
     * This is fixed so that serialized copies stay readable while the fields remain compatible.
     * Changing it makes earlier serialized copies fail to load.
     */
    private static final long serialVersionUID = 4663530111477049160L;

    private String shop_favorite;//是否收藏
    private String shop_cre_num;//凭证数量
    private String delivery_service;//是否支持配送
    /**
     * Doubles default to 0.0 until set, so an unset position reads as 0.0, 0.0.
     */
    private double shop_lat;//纬度
    private String merchant_uid;
    private String shop_door_img;//门头照
    private String shop_level;
    private double shop_lon;//经度
    private String shop_img;//店内照
    /**
     * This must be non-empty for NearByShopResponse.getList to keep the shop.
     */
    private String shop_name;//商家名称
    private String discount_msg;//首次存款
    /**
     * Any non-empty value makes NearByShopResponse.getList drop the shop.
     */
    private String adv_url;
    private String shop_consume_way;
    private String shop_type;
    /**
     * Only IsStore reads this, and storeId beside it is returned unchanged whatever this flag
     * holds.
     */
    private String isStore;//是否内网店
    private String storeId;//内网商店id
    /**
     * This is an int, so a count of 0 and a count that was never set look the same.
     */
    private int ibeaconNum ;

    public int getIbeaconNum() {
        return ibeaconNum;
    }

    public void setIbeaconNum(int ibeaconNum) {
        this.ibeaconNum = ibeaconNum;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * Returns true only for exactly "0"; any other value gives false. A missing (null) flag also
     * gives false.
     */
    public boolean IsStore() {
        // 0为内网
        if ("0".equals(isStore)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The raw flag is stored, so a value such as "00" or " 0" does not count as "0" in IsStore.
     */
    public void setIsStore(String flag) {
        this.isStore = flag;
    }

    public String getDelivery_service() {
        return delivery_service;
    }

    public void setDelivery_service(String delivery_service) {
        this.delivery_service = delivery_service;
    }

    public String getShop_favorite() {
        return shop_favorite;
    }

    public void setShop_favorite(String shop_favorite) {
        this.shop_favorite = shop_favorite;
    }

    public void setShop_cre_num(String shop_cre_num) {
        this.shop_cre_num = shop_cre_num;
    }

    public void setShop_lat(double shop_lat) {
        this.shop_lat = shop_lat;
    }

    public void setMerchant_uid(String merchant_uid) {
        this.merchant_uid = merchant_uid;
    }

    public void setShop_door_img(String shop_door_img) {
        this.shop_door_img = shop_door_img;
    }

    public void setShop_level(String shop_level) {
        this.shop_level = shop_level;
    }

    public void setShop_lon(double shop_lon) {
        this.shop_lon = shop_lon;
    }

    public void setShop_img(String shop_img) {
        this.shop_img = shop_img;
    }

    public void setDiscount_msg(String discount_msg) {
        this.discount_msg = discount_msg;
    }

    public void setAdv_url(String adv_url) {
        this.adv_url = adv_url;
    }

    public void setShop_consume_way(String shop_consume_way) {
        this.shop_consume_way = shop_consume_way;
    }

    public void setShop_type(String shop_type) {
        this.shop_type = shop_type;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_cre_num() {
        return shop_cre_num;
    }

    public double getShop_lat() {
        return shop_lat;
    }

    public String getMerchant_uid() {
        return merchant_uid;
    }

    public String getShop_door_img() {
        return shop_door_img;
    }

    public String getShop_level() {
        return shop_level;
    }

    public double getShop_lon() {
        return shop_lon;
    }

    public String getShop_img() {
        return shop_img;
    }

    public String getDiscount_msg() {
        return discount_msg;
    }

    public String getAdv_url() {
        return adv_url;
    }

    public String getShop_consume_way() {
        return shop_consume_way;
    }

    public String getShop_type() {
        return shop_type;
    }

    public String getShop_name() {
        return shop_name;
    }

    /**
     * Only seven fields are included, so merchant_uid, adv_url, the flags and the store fields are
     * left out.
     */
    @Override
    public String toString() {
        return "NearbyShopInfo{" +
                "shop_favorite='" + shop_favorite + '\'' +
                ", shop_cre_num='" + shop_cre_num + '\'' +
                ", shop_lat=" + shop_lat +
                ", shop_door_img='" + shop_door_img + '\'' +
                ", shop_lon=" + shop_lon +
                ", shop_img='" + shop_img + '\'' +
                ", shop_name='" + shop_name + '\'' +
                '}';
    }
}
