/*
 * Holds one merchant search result in public fields: uid, shop name, image, type, distance, level
 * (2 for outstanding), the collected and isAdvMerchant flags, coordinates and adv_url.
 */
package com.jalvotor.android.data;

public class SearchMerchantItem {
    public String merchant_uid; //商户merchant_uid
    public String shop_name; //商户门店名
    public String shop_img; //商户门店图片
    public String shop_type; //商户门店类型
    public double shop_distance; //商户距离
    public int shop_level; //商户等级（2为优秀）
    public boolean isAdvMerchant;
    public boolean isCollect; //商户是否已收藏
    public double latitude; //纬度
    public double longitude; //经度
    public String adv_url;

    /**
     * Latitude and longitude are not parameters, so they stay 0.0 until assigned directly.
     */
    public SearchMerchantItem(String merchant_uid, String shop_name,
                              double shop_distance, String shop_img, int shop_level,
                             boolean isCollect,String shop_type
                            , String adv_url,boolean isAdvMerchant) {
        this.merchant_uid = merchant_uid;
        this.shop_name = shop_name;
        this.shop_distance = shop_distance;
        this.shop_img = shop_img;
        this.shop_level = shop_level;
        this.isCollect = isCollect;
        this.shop_type = shop_type;
        this.adv_url = adv_url;

        this.isAdvMerchant=isAdvMerchant;
    }
}
