/*
 * Holds an ad query reply: an int error code with its tip and message, and a list of shops, each
 * with contact and location details and its own list of ads. Every field is private and reached
 * only through paired setters and getters, which store and return values as given with no checks,
 * so an unset field reads as null, or 0 for error_code.
 */
package com.jalvotor.android.reconstruct.entity;

import java.util.List;

public class HuiBaoAdResponse {

    /**
     * error_code : 0
     * error_tips :
     */

    private int error_code;
    /**
     * Named error_tips, with a trailing s, unlike the error_tip field of the other responses; this
     * matches the key in the sample above.
     */
    private String error_tips;
    private String error_msg;
    /**
     * One entry per shop; stays null until setQuery_result is called.
     */
    private List<QueryResultEntity> query_result;

    public void setError_tips(String error_tips) {
        this.error_tips = error_tips;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setQuery_result(List<QueryResultEntity> query_result) {
        this.query_result = query_result;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getError_tips() {
        return error_tips;
    }

    public int getError_code() {
        return error_code;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this response.
     */
    public List<QueryResultEntity> getQuery_result() {
        return query_result;
    }

    public String getError_msg() {
        return error_msg;
    }

    /**
     * One shop in the results: phone, merchant id, address, two image fields, name, coordinates
     * and its ads.
     */
    public static class QueryResultEntity {

        private String phone;
        private String merchant_uid;
        private String address;
        private String img;
        private String shop_name;
        private String small_img;
        /**
         * Longitude and latitude are kept as text, so a caller has to parse them before using them
         * as numbers.
         */
        private String longitude;
        private String latitude;
        /**
         * Ads belonging to this shop, held and returned the same way as query_result.
         */
        private List<AdListEntity> ad_list;

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setMerchant_uid(String merchant_uid) {
            this.merchant_uid = merchant_uid;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAd_list(List<AdListEntity> ad_list) {
            this.ad_list = ad_list;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setSmall_img(String small_img) {
            this.small_img = small_img;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getMerchant_uid() {
            return merchant_uid;
        }

        public String getAddress() {
            return address;
        }

        public List<AdListEntity> getAd_list() {
            return ad_list;
        }

        public String getImg() {
            return img;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getSmall_img() {
            return small_img;
        }

        public String getShop_name() {
            return shop_name;
        }

        /**
         * One ad: its id, picture, link, text, source and the ad_up value, all kept as strings.
         */
        public static class AdListEntity {
            /**
             * ad_up : 0
             * ad_from : inner
             * ad_url : http://www.baidu.com
             * ad_id : 1
             * ad_text :
             */

            private String ad_up;
            /**
             * Holds a source tag, such as inner in the sample above.
             */
            private String ad_from;
            private String ad_pic;
            private String ad_url;
            private String ad_id;
            private String ad_text;

            public void setAd_up(String ad_up) {
                this.ad_up = ad_up;
            }

            public void setAd_from(String ad_from) {
                this.ad_from = ad_from;
            }

            public void setAd_pic(String ad_pic) {
                this.ad_pic = ad_pic;
            }

            public void setAd_url(String ad_url) {
                this.ad_url = ad_url;
            }

            public void setAd_id(String ad_id) {
                this.ad_id = ad_id;
            }

            public void setAd_text(String ad_text) {
                this.ad_text = ad_text;
            }

            public String getAd_up() {
                return ad_up;
            }

            public String getAd_from() {
                return ad_from;
            }

            public String getAd_pic() {
                return ad_pic;
            }

            public String getAd_url() {
                return ad_url;
            }

            public String getAd_id() {
                return ad_id;
            }

            public String getAd_text() {
                return ad_text;
            }
        }
    }
}
