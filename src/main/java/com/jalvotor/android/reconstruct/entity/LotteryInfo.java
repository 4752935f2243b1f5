package com.jalvotor.android.reconstruct.entity;

import android.text.TextUtils;

import com.jalvotor.android.reconstruct.net.UrlConfig;

public class LotteryInfo {

    /**
     * Category codes 0 to 2. PrizeInfo uses its own codes, where 2 has a different meaning.
     */
    public static final int TYPE_HUAFEI = 0;
    public static final int TYPE_LIULIANG = 1;
    public static final int TYPE_JEWELRY = 2;

    public String img_url;
    public int id;
    public int prize_type;
    public String title;
    public String prize_desc;
    public int prize_status;
    public int is_circulat;
    public int circulat_hour;
    public int circulat_minut;
    public String prize_flag;
    public String remark;
    public int limit_number;
    public long lottery_time;
    public int calculat_pattern;
    public int lebei_count;
    public String issue;
    public String win_number;
    public long start_time;
    public long create_time;
    public long update_time;
    public boolean userDraw;//是否参与抽奖



    /**
     * A value starting with "http" is used as is, and that includes "https". Any other non-empty
     * value is appended to UrlConfig.baseUrl, so "/img/a.png" becomes baseUrl + "/img/a.png".
     */
    public String getImageUrl(){
        String imageUrl = "";
        if(!TextUtils.isEmpty(img_url)){
            if(img_url.startsWith("http")){
                imageUrl = img_url;
            }else {
                imageUrl = UrlConfig.baseUrl + img_url;
            }
        }
        return imageUrl;
    }


}
