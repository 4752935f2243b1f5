/*
 * Shared constants for in-app web pages: custom-scheme action URLs, page paths and full URLs to
 * compare against loaded pages, and query or callback parameter keys. Interface fields are
 * implicitly public, static and final, so classes implementing this interface can use them
 * unqualified.
 */
package com.jalvotor.android.reconstruct.listener;

public interface UrlConstants {

    /**
     * Paths are written both with and without a leading slash; each must be used as written, since
     * adding or dropping the slash changes the string being matched.
     */
    String EGG_RECHARGE_PATH = "/egg/recharge";
    String PLAY_AUDIO_URL = "shopapp://app_play_audio";
    String NEARBY_SHOPS_URL = "shopapp://go_to_nearby_shops";
    String BIND_MOBILE_URL = "shopapp://go_to_bind_mobile";
    String LOGIN_URL = "shopapp://go_to_login";
    String LEBEI_TASK_URL = "shopapp://go_to_lebeitask";   //乐呗任务中心
    String DUIBA_LOGIN_URL = "shopapp://go_to_duiba_login";
    String SEND_EVENT_SIGN_URL = "shopapp://send_event_sign";
    String SEND_EVENT_DATA_URL = "shopapp://send_event_liuliang";
    String SEND_EVENT_FLOATING_URL = "shopapp://send_event_floating_window";
    String LOTTERY_DETAIL_URL = "shopapp://go_to_lottery_detail";
    String LEBEI_DRAW_URL = "shopapp://go_to_lebei_draw"; //乐呗抽奖
    String NOTIFY_LEBEI_CHANGE_URL = "shopapp://notify_lebei_change"; //乐呗列表变化
    /**
     * Two full questionnaire completion URLs on two hosts that share the same page path.
     */
    String SOJUMP_COMPLETE_URL = "https://sojump.com/wjx/join/completemobile2.aspx"; //调查问卷完成
    String WJX_COMPLETE_URL = "https://www.wjx.cn/wjx/join/completemobile2.aspx"; //调查问卷完成
    String SET_NAVBAR_COLOR_URL = "shopapp://set_navbar_color"; //设置导航栏颜色
    String GO_TO_TELPHONE_URL = "shopapp://go_to_telphone"; //拨打电话

    /**
     * The sign-in page has two forms, a .do path here and an .html path below, each kept as its
     * own constant.
     */
    String SIGN_VIEW_PATH = "lbmall/sign/view.do"; //签到界面
    String SCREEN_ORIENTATION_KEY = "screen_orientation";
    String APP_VERSION_KEY = "app_version";
    String ORDER_ID_KEY = "orderId";
    String GOODS_NAME_KEY = "goodsName";
    String LEBEI_PAY_KEY = "lebeiPay";
    String USED_LEBEI_KEY = "usedLebei";
    String LEFT_LEBEI_KEY = "leftLebei";
    String TOTAL_PAY_KEY = "totalPay";
    String ACTIVITY_CATEGORY_KEY = "activityCategory";
    String SIGN_HTML_PATH = "lbmall/sign.html"; //签到界面
    String DUIBA_BARGAINING_PATH = "duiba.com.cn/bargaining/detail"; //兑吧砍完价
    String QQ_MAIL_LOGIN_URL = "https://w.mail.qq.com/cgi-bin/loginpage"; //登录QQ邮箱

    int DEFAULT_TYPE = 1;
    String CASH_PAY_KEY = "cashPay";
    String DUIBA_CALLBACK_KEY = "duibaCallBack";
    String REDIRECT_KEY = "redirect";
    String PAY_AMOUNT_KEY = "payAmount";
    String PAY_ORDER_ID_KEY = "payOrderId";
    String FAIL_CALLBACK_KEY = "failCallBack";
    String EXTDATA_KEY = "extdata";
    String ID_KEY = "id";
    String LEBEI_NUMBER_KEY = "lebei_number";
    String LEBEI_TYPE_KEY = "lebei_type";
    String CARD_ID_KEY = "cardId";
    String UID_KEY = "uid";

    String SCORE_2_CARD_PATH = "score_2_card.do";
    String SCORE_2_REDPACK_PATH = "score_2_redpack.do";
    String LOTTERY_PATH = "lottery.do"; //抽奖
    /**
     * Same string as NEARBY_SHOPS_URL, so both names match the same link.
     */
    String NEARBY_SHOPS_ALT_URL = "shopapp://go_to_nearby_shops";
    String WEIXIN_CONNECT_URL = "https://open.weixin.qq.com/connect";
    String MY_POINTS_PATH = "myPoints.do"; //我的积分
    String SCORE_RULE_PATH = "score_rule.do";
    String WEIXIN_SIGN_PATH = "lbmall/views/weixin/sign.html"; //微信版的签到界面
    String LBMALL_INDEX_URL = "http://wx.mall.example/lbmall/index.html";
    String ENTERTAINMENT_PATH = "/lbmall/entertainment";
    String AGINST_SHOP_INDEX_PATH = "/lbmall/aginstba/shopIndex"; //优惠活动首页
    String PLATFORM_COUPON_URL = "https://goods.m.duiba.com.cn/platformCoupon/index"; //兑吧平台卡券
    String MYLB_PATH = "lbmall/mylb.html"; //我的乐呗
    String PINKAGE_PATH = "/lbmall/pinkage.html"; //超值特价
    String GO_TO_PAY_URL = "shopapp://go_to_pay";
    /**
     * Evaluated once when the interface is initialised: Math.random() is in [0,1), so 79 + r*5
     * lies in [79,84), and the int cast truncates it to one of 79 to 83; the value then stays
     * fixed for the life of the process.
     */
    int RANDOM_CODE = (int) (79 + Math.random() * 5);

}
