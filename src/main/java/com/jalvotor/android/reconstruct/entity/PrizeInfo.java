package com.jalvotor.android.reconstruct.entity;

import android.text.TextUtils;

import com.jalvotor.android.reconstruct.net.UrlConfig;

/**
 * Prize of one draw. Its prize_type codes differ from the TYPE_ constants in LotteryInfo: here 2
 * is a small phone-credit prize, not jewelry.
 */
public class PrizeInfo {
    public String img_url;//图片地址（默认为空）
    public int id;
    public int prize_type;//奖品类型（0：话费大奖；1：流量大奖；2：话费小奖；3：流量小奖；4:天天赚周边大奖;5：天天赚周边小奖;6：天天赚周边中奖,7:话费，8:流量 9.天天赚零钱周边）
    public String title;//奖品名字
    public String prize_desc;//奖品描述（默认为空）
    public int calculat_pattern;
    public int prize_status;//奖品状态（0：无效；1：有效）
    public int is_circulat;//是否循环(0:不循环；1：循环)
    public int circulat_hour;//循环的小时
    public int circulat_minut;//循环的分钟
    public String prize_flag;//奖品标志（语义的标志）
    public String remark;//备注
    public int limit_number;//参加抽奖的中奖号码数量
    public long lottery_time;//开奖时间
    public int lebei_count;
    public String issue;//期次
    public String win_number;//中奖号码
    public long start_time;//循环的开始时间
    public long create_time;//创建时间
    public long update_time;//修改时间
    public int joinCount;//参与抽奖人数
    public boolean userDraw;//是否参与抽奖
    public int card_number; //卡片触发抽奖红包最低触发张数(用于天天赚钱)

    /**
     * A value starting with "http" is used as is. Any other non-empty value is appended to
     * UrlConfig.baseUrl, so "/p.png" becomes baseUrl + "/p.png".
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
