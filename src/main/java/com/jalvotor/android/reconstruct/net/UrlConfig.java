/*
 * Holds every server address the app calls as static strings built from AppConfig.SERVER_URL. Java
 * runs the static initializers and the static block in source order. The fields above the block
 * take their first values, the block then reassigns the mutable host and base fields according to
 * environmentFlag, and every final address below the block is joined from baseUrl or o2oBaseUrl as
 * they stand after the block. Final fields copy their base string once, when the class loads.
 * Later writes to the public mutable fields do not change any final address already built.
 */
package com.jalvotor.android.reconstruct.net;

import com.jalvotor.android.openpos.AppConfig;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.ixdevo.android.leshua.Device;

/**
 * url块配置
 */
public class UrlConfig {

    /** WEB主机 */
    public static String serverHost = AppConfig.SERVER_HOST;

    /** app消息推送服务端口 */
    public static int serverPort = AppConfig.PUSH_PORT;

    /**
     * Private base for the o2o endpoints; its first value is replaced in the static block before
     * searchShopUrl and the other o2o addresses below read it. With a server URL S it is S +
     * "/o2o/".
     */
    private static String o2oBaseUrl = AppConfig.SERVER_URL + "/o2o/";

    /** app 主站host */
    public static String baseUrl = AppConfig.SERVER_URL + "/";

    /** 统计数据上传host */
    public static String statisticUploadUrl = baseUrl + "o2o/statistic/upload_data.do?";

    /** www主域名 */
    public static String webHost = AppConfig.SERVER_URL;

    /** 友刷服务协议 */
    public static String kabaoStatementUrl = webHost + "/statement_kabao.html";

    /** 刷乐享+用户使用协议 */
    public static String lepassUrl = webHost + "/wap/lepass/";

    /** 说明 */
    public static String readmeStatementUrl = webHost + "/wap/statement_readme.html";

    /** 刷乐享陪跑用户服务协议 */
    public static String serviceStatementUrl = webHost + "/statement_app.html";

    /** 信用卡还款测试页面 */
    public static String repayCardTestUrl = AppConfig.SERVER_URL + "/lepos/repayCreditCard/test/index.html";

    /** 网络错误地址 */
    public static final String errorPageUrl = "file:///android_asset/html/error.html";

    /****** 常规地址 CONSTANT START ******/

    /** 银行Web充值地址 */
    public static final String bankRechargeUrl = AppConfig.SERVER_URL + "/chongzhi_app.html?partnerId=app";

    /** 在线支付回调地址 */
    public static String paycallbackUrl = AppConfig.SERVER_URL + "/lbmall/person/online/paycallback.c";

    /**
     * A compile-time constant, so it can be used by fields on either side of it. Example:
     * o2oBaseUrl + "user_shop/search_new2" + doSuffix gives S + "/o2o/user_shop/search_new2.do?",
     * where S is the server URL; the trailing "?" lets callers append query parameters directly.
     */
    public final static String doSuffix = ".do?";

    /****** 常规地址 CONSTANT END ******/

    /****** 特殊业务地址 SPECIAL START ******/

    /** 收货地址地址服务器地址: http */
    public static final String deliveryAddressUrl = Device.DELIVERY_ADDRESS_SERVER_URL;

    /** 环境标识 */
    private final static int environmentFlag = 1;

    // 须在依赖 o2oBaseUrl / baseUrl 的地址之前执行
    static {
        // Logs the flag before any field is reassigned.
        AppLog.debug("HttpUrl", "environment_flag" + environmentFlag);
        // environmentFlag is a private static final 1, so this switch takes case 1. Every branch
        // assigns the same AppConfig-based values. Branches 2 and default also reassign webHost
        // and build statisticUploadUrl from the new baseUrl, while case 1 spells it out.
        // Reassigning webHost here would not change kabaoStatementUrl, lepassUrl or the other
        // addresses built from webHost, since their initializers already ran above this block.
        switch (environmentFlag) {
        // 正式
            case 1:
                // Set again to the values their own initializers used. Both fields stay public and
                // non-final, so other code can still overwrite them after the class loads.
                serverHost = AppConfig.SERVER_HOST;
                serverPort = AppConfig.PUSH_PORT;
                o2oBaseUrl = AppConfig.SERVER_URL + "/o2o/";
                // Written out from the server URL, and equal to baseUrl +
                // "o2o/statistic/upload_data.do?" since baseUrl is the server URL plus "/". It
                // does not depend on the assignment order in this branch.
                statisticUploadUrl = AppConfig.SERVER_URL + "/o2o/statistic/upload_data.do?";
                // Must be set here, inside the block, because the final addresses below read
                // baseUrl once, when the class loads.
                baseUrl = AppConfig.SERVER_URL + "/";
                paycallbackUrl = AppConfig.SERVER_URL + "/lbmall/person/online/paycallback.c";
                repayCardTestUrl = AppConfig.SERVER_URL + "/lepos/repayCreditCard/test/index.html";

                // Stops control from falling through into case 2 and repeating its assignments.
                break;
            case 2:
                serverHost = AppConfig.SERVER_HOST;
                serverPort = AppConfig.PUSH_PORT;
                o2oBaseUrl = AppConfig.SERVER_URL + "/o2o/";
                baseUrl = AppConfig.SERVER_URL + "/";
                paycallbackUrl = AppConfig.SERVER_URL + "/lbmall/person/online/paycallback.c";
                // Reads baseUrl, so it must stay after the assignment two lines up. Moved above
                // it, it would join the initializer's baseUrl instead, which happens to be the
                // same string here.
                statisticUploadUrl = baseUrl + "o2o/statistic/upload_data.do?";
                // Only branches 2 and default reassign webHost.
                webHost = AppConfig.SERVER_URL;
                repayCardTestUrl = AppConfig.SERVER_URL + "/lepos/repayCreditCard/test/index.html";
                break;
            // Case 3 shares the default body, so any flag value other than 1 or 2 lands here.
            case 3:
            default:
                serverHost = AppConfig.SERVER_HOST;
                serverPort = AppConfig.PUSH_PORT;
                o2oBaseUrl = AppConfig.SERVER_URL + "/o2o/";
                baseUrl = AppConfig.SERVER_URL + "/";
                paycallbackUrl = AppConfig.SERVER_URL + "/lbmall/person/online/paycallback.c";
                webHost = AppConfig.SERVER_URL;
                // Same order rule as in case 2: baseUrl is assigned above, so this joins the
                // updated base.
                statisticUploadUrl = baseUrl + "o2o/statistic/upload_data.do?";
                repayCardTestUrl = AppConfig.SERVER_URL + "/lepos/repayCreditCard/test/index.html";
        }

        // Logs the o2o base as it stands after the switch, the value the o2o endpoints below will
        // be built from.
        AppLog.debug("HttpUrl", "o2o_url=" + o2oBaseUrl);
    }

    /** 商家搜索接口 */
    public static final String searchShopUrl = o2oBaseUrl + "user_shop/search_new2" + doSuffix;

    /** 刷乐返优惠券页面URL */
    public static final String creditListUrl = o2oBaseUrl + "user_shop/credit_list" + doSuffix;

    /** 刷乐返优惠券详情URL */
    public static final String favoritesDetailUrl = o2oBaseUrl + "user_favorites/detail" + doSuffix;

    /** 商家详情URL */
    public static final String shopDetailUrl = baseUrl + "o2o/user_shop/detail" + doSuffix;

    /** 篮子中N天没使用的商品 */
    public static final String userLoginListUrl = o2oBaseUrl + "user_favorites/user_login_list_new" + doSuffix;

    /** 在线抽奖 */
    public static final String goldenEggUrl = baseUrl + "goldenegg/monster/index";

    // 我的优惠列表URL
    public static final String favoritesUrl = o2oBaseUrl + "user_favorites/favorites" + doSuffix;

    // 我的篮子页面URL
    public static final String favoritesListUrl = o2oBaseUrl + "user_favorites/list" + doSuffix;

    // 我的刷乐券URL
    public static final String commodityListUrl = o2oBaseUrl + "user_commodity/list_new" + doSuffix;

    // 优惠券交易记录URL
    public static final String dealListUrl = o2oBaseUrl + "user_deal/list" + doSuffix;

    /** 我的名片列表URL */
    public static final String myCardListUrl = baseUrl + "mall/app/getMyCardList" + doSuffix;

    /** 名片详情URL */
    public static final String cardDetailUrl = baseUrl + "mall/app/getCardDetail" + doSuffix;

    /** 全部门店商户 */
    public static final String allStoreMerchantUrl = baseUrl + "o2o/user_shop/getAllStoreMerchant.do";

    /** web用户登录URL */
    public static final String loginUrl = baseUrl + "mall/app/login" + doSuffix;

    /** 规则说明URL */
    public static final String rulesUrl = baseUrl + "lbmall/rules.html";

    /** 我的刷乐币URL */
    public static final String myLbUrl = baseUrl + "lbmall/mylb.html";

    /** 快捷兑换URL */
    public static final String redeemUrl = baseUrl + "lbmall/redeem.html";

    /** 刷乐币消费明细URL */
    public static final String lbDetailUrl = baseUrl + "lbmall-ui/lbDetail.html";

    /** 附件商家列表 */
    public static final String nearbyShopUrl = baseUrl + "lbmall/geo/getNearbyShop.c?";

    /** 刷乐任务 */
    public static final String taskInfoUrl = baseUrl + "lbmall/task/taskInfo.c?";

    /** 用户分享通知 */
    public static final String userShareUrl = baseUrl + "lbmall/notify/userShare.c?";

    /** 意见反馈-反馈类型 */
    public static final String feedbackTypeMapUrl = baseUrl + "lbmall/feedback/getTypeMap.c?";

    /** 意见反馈-提交反馈内容 */
    public static final String feedbackInsertUrl = baseUrl + "lbmall/feedback/insert.c?";

    /** 签到页面地址 */
    public static final String signUrl = baseUrl + "lbmall/sign.html";

    /** 签到页面地址 */
    public static final String signPageUrl = signUrl;

    /** 娱乐 */
    public static final String entertainmentUrl = baseUrl + "lbmall/entertainment.html";

    /** 获取店铺详情 */
    public static final String shopByStoreIdUrl = baseUrl + "o2o/user_shop/getShopByStoreId.do?";

    // mac地址列表
    public static final String ibeaconListUrl = baseUrl + "o2o/user_shop/getIbeaconList.do?";
    
    /** 刷吧地址 */
    public static final String shopIndexUrl = baseUrl + "lbmall/aginstba/shopIndex.c";
    
    /** 活动统计接口 */
    public static final String notifyUserShareUrl = baseUrl + "notify/userShare.c?";

    /** 刷乐抽奖 */
    public final static String pushInfoUrl = baseUrl + "lbmall/push/getPushInfo.c?";

    /**
     * The prize endpoints share the "lbmall/prize/" path and end in ".c?" rather than doSuffix.
     * With S as the server URL, this gives S + "/lbmall/prize/getPrizeList.c?", ready for query
     * parameters.
     */
    public final static String prizeListUrl = baseUrl + "lbmall/prize/getPrizeList.c?";

    /**
     * Built from the same baseUrl as the other prize addresses, with the same ".c?" ending for
     * query parameters.
     */
    public final static String prizeInfoUrl = baseUrl + "lbmall/prize/getPrizeInfoById.c?";

    /**
     * Same prize path and ".c?" ending as the entries above.
     */
    public final static String winRecordListUrl = baseUrl + "lbmall/prize/getWinRecordList.c?";

    /**
     * Same prize path and ".c?" ending as the entries above.
     */
    public final static String luckyNumberUrl = baseUrl + "lbmall/prize/getLuckyNumber.c?";

    /**
     * Ends in ".html" with no "?", so a caller adding parameters must supply the "?" itself.
     */
    public final static String lotteryRulesUrl = baseUrl + "lbmall/lbLotteryRules.html";

    /**
     * The two question endpoints share the "lbmall/question/" path and end in ".c?".
     */
    public final static String questListUrl = baseUrl + "lbmall/question/getQuestList.c?";

    /**
     * Same question path and ".c?" ending as the entry above.
     */
    public final static String sendQuestUrl = baseUrl + "lbmall/question/sendQuestLebei.c?";

    /**
     * Another prize endpoint, taken from baseUrl as it stood after the static block.
     */
    public final static String prizeAwardsUrl = baseUrl + "lbmall/prize/getPrizeAwards.c?";

    /**
     * Ends in "?" like the other ".c" endpoints, so query parameters can be appended directly.
     */
    public final static String giftCardListUrl = baseUrl + "lbmall/giftCard/list.c?";

    /** u-meng接口 */
    public final static String umengPushInfoUrl = baseUrl + "lbmall/push/getUmengPushInfo.c?";

    /******
     * 刷乐消息系统
     ******/

    /** 消息列表 */
    public final static String pushMsgListUrl = baseUrl + "lbmall/push/pushMsgListForApp.c?";

    /** 消息点击记录 */
    public final static String insertMsgRecordUrl = baseUrl + "lbmall/push/insertMsgRecord.c?";

    /** 判断是否有未读消息 */
    public final static String unreadMsgUrl = baseUrl + "lbmall/push/isHaveUnreadMsg.c?";

    /** 获取未完成的任务数 */
    public final static String taskMsgCountUrl = baseUrl + "lbmall/task/getTaskMsgCount.c?";

    /** 信用卡是否可售卖接口 */
    public final static String creditcardSaleSwitchUrl = baseUrl + "lbmall/help/creditcardSaleSwitch.c?";

    /** 抢购刷乐券 */
    public final static String grabDetailUrl = baseUrl + "lbmall/grabDetail.html?";

    /** for WAP 刷乐币开奖页面 */
    public static final String lotteryUrl = baseUrl + "lbmall/lbLottery.html?";

    /** 刷乐币-帮助中心 */
    public final static String lbmallHelpUrl = baseUrl + "lbmall/help.html";

    /** 我的抽奖新奖品数量 */
    public final static String userHavePrizeUrl = baseUrl + "lbmall/prize/isUserHavePrize.c?";

    /** 文章列表图片信息 */
    public final static String topPicturesUrl = baseUrl + "lbmall/task/getTopPictures.c?";

    /** 新手任务 */
    public final static String newTaskInfoUrl = baseUrl + "lbmall/task/newTaskInfo.c?";

    /** 领取刷乐币 */
    public final static String taskAwardUrl = baseUrl + "lbmall/task/getTaskAward.c?";

    /** 信息填写接口 */
    public final static String uploadShopInfoUrl = baseUrl + "lbmall/shopInfo/uploadShopInfo.c?";

    /** 添加图片 */
    public final static String uploadImgBytesUrl = baseUrl + "lbmall/imgUpload/uploadImgUseByte.c?";

    // /////////////////////////////////////////////// 赞软文论坛 /////////////////////////////////////////////////////////

    /** 论坛-获取文章详情 */
    public final static String articleByIdUrl = baseUrl + "lbmall/bbs/article/getArticleByIdForApp.c?";

    /** 论坛-获取最热文章 */
    public final static String onlineArticleListUrl = baseUrl + "lbmall/bbs/article/getOnlineListForApp.c?";

    /** 论坛-软文列表 */
    public final static String sectionArticleListUrl = baseUrl + "lbmall/bbs/section/getWenzhangListForApp.c?";

    /** 论坛-评论列表 */
    public final static String commentListUrl = baseUrl + "lbmall/bbs/comment/getCommentListForAPP.c?";

    /** 赞软文最新文章地址 */
    public final static String onlineArticleListNewUrl = baseUrl + "lbmall/bbs/article/getOnlineListForAppNew.c?";

    /** 添加评论(发表和回复) */
    public final static String addCommentUrl = baseUrl + "lbmall/bbs/comment/addCommentForApp.c?";

    /** 获取论坛分类 */
    public final static String forumTypesUrl = baseUrl + "lbmall/bbs/section/getLuntanTypesForApp.c?";

    /** 获取论坛列表 */
    public final static String forumListUrl = baseUrl + "lbmall/bbs/section/getLuntanListForApp.c?";

    /** 发表文章 */
    public final static String addArticleUrl = baseUrl + "lbmall/bbs/article/addArticleForApp.c?";

    /** 以文件方式上传图片 */
    public final static String uploadImgFileUrl = baseUrl + "lbmall/imgUpload/uploadImgUseFile.c?";

    // ///////////////////////////// 信用卡管理 ///////////////////////////////
    /** 首页账单列表 */
    public final static String indexBillListUrl = baseUrl + "lbmall/creditbill/bill/getIndexBillList.c?";

    /** 用户基本信息 */
    public final static String userBaseInfoUrl = baseUrl + "lbmall/creditbill/bill/getUserBaseInfo.c?";

    /** 信用卡账单信息 */
    public final static String bankCardInfoUrl = baseUrl + "lbmall/creditbill/bill/getBankCardInfoById.c?";
    
    /** 信用卡账单邮件获取规则 */
    public final static String emailLoginRuleUrl = baseUrl + "lbmall/creditbill/bill/getEmailLoginRule.c?";
    
    /** 用户信用卡邮箱信息 */
    public final static String userEmailListUrl = baseUrl + "lbmall/creditbill/bill/getUserEmailList.c?";

    /** 账单列表 */
    public final static String bankCardBillUrl = baseUrl + "lbmall/creditbill/bill/getBankCardBillByIdAndType.c?";

    /** 通过邮件导入账单 */
    public final static String importBillByEmailUrl = baseUrl + "lbmall/creditbill/bill/importBillByEmail.c?";
    
    /** 通过邮件cookies导入账单 */
    public final static String importEmailCookiesUrl = baseUrl + "lbmall/creditbill/bill/importEmailUseCookies.c?";

    /** 手动添加提醒账单 */
    public final static String remindBillSaveUrl = baseUrl + "lbmall/creditbill/bill/addOrUpdateRemindBill.c?";

    /** 新增账单 */
    public final static String creditBillSaveUrl = baseUrl + "lbmall/creditbill/bill/addOrUpdateCreditBill.c?";

    /** 新增存款账单 */
    public final static String depositBillSaveUrl = baseUrl + "lbmall/creditbill/bill/addOrUpdateDepositBill.c?";

    /** 删除银行卡 */
    public final static String deleteBankCardUrl = baseUrl + "lbmall/creditbill/bill/deleteBankCardById.c?";

    /** 历史账单 或 账单统计 */
    public final static String creditBillListUrl = baseUrl + "lbmall/creditbill/bill/getCreditBillListByCardId.c?";

    /** 更改账单状态为 已还款 */
    public final static String updateStatusPaidUrl = baseUrl + "lbmall/creditbill/bill/updateStatusHaspay.c?";

    /** 更改账单 状态为已部分还款 */
    public final static String updateStatusPartPaidUrl = baseUrl + "lbmall/creditbill/bill/updateStatusPaypart.c?";

    /** 获取银行列表 */
    public final static String bankListUrl = baseUrl + "lbmall/creditbill/bill/getBankList.c?";

    /** 获取还款提醒列表 */
    public final static String remindRepayListUrl = baseUrl + "lbmall/creditbill/bill/getRemindRepayListByCardId.c";

    /** 获取信用卡账单详细列表 */
    public final static String billDetailListUrl = baseUrl + "lbmall/creditbill/bill/getBillDetailListByBillId.c?";

    /** 获取待执行所需刷乐币 */
    public final static String missionAmountByRateUrl = baseUrl + "lbmall/creditbill/repay/getMissionAmountByRate.c?";

    /** 生成待执行任务 */
    public final static String createRepayOrderUrl = baseUrl + "lbmall/creditbill/repay/createRepayOrder.c?";

    /** 名片制作地址 */
    public final static String createCardUrl = baseUrl + "lbmall/createCard.html";

    /** 刷吧地址 */
    public static final String shopIndexAltUrl = baseUrl + "lbmall/aginstba/shopIndex.c";

    /** 群刷使用刷乐币获取乐贝 */
    public final static String missionAmountByLebeiUrl = baseUrl + "lbmall/creditbill/repay/getMissionAmountByLebei.c?";

    /** 刷新已导入过的账单 */
    public final static String reflushImportBillUrl = baseUrl + "lbmall/creditbill/bill/reflushImportBillByEmail.c?";
    
    /****** 特殊业务地址 SPECIAL END ******/

    /** XML下载地址 */
    public static final String downloadXmlUrl = AppConfig.SERVER_URL + "/cgi-bin/downloadxml.cgi";

    /**
     * Joined directly from AppConfig.SERVER_URL rather than baseUrl, so the static block and any
     * later write to baseUrl do not affect it.
     */
    public static final String h5GatewayUrl = AppConfig.SERVER_URL + "/ashx/H5Gateway.ashx";

    /**
     * Three constants declared in one statement. They hold fixed identifier strings, not
     * addresses, so no host is prefixed to them.
     */
    public static final String rechargePageUrlB = "recharge_page_url_b", rechargePageUrlC = "recharge_page_url_c",
            rechargePageUrlD = "recharge_page_url_d";

    /**
     * Like the other addresses from here down, it is built from AppConfig.SERVER_URL, independent
     * of the mutable base fields.
     */
    public static final String webHelpUrl = AppConfig.SERVER_URL + "/wap/help/index.html";

    /** 说明 */
    public static final String explainUrl = AppConfig.SERVER_URL + "/leposweb/mobile/explain.do";

    /** 帮助中心 */
    public static final String helpUrl =  AppConfig.SERVER_URL + "/lbmall/help.html";

    /** 我的额度 */
    public static final String myQuotaUrl =  AppConfig.SERVER_URL + "/lbmall-ui/myQuota.html";
    
    /** 百度地图反解析原始坐标点 */
    public static final String baiduGeocoderUrl = AppConfig.SERVER_URL + "/geocoder?output=json&key=YOUR_BAIDU_MAP_KEY";

	/** 约刷商城地址 */
	public static final String lbmallIndexUrl = AppConfig.SERVER_URL + "/lbmall/index.html?request_type=app&app_version=3036005";

}
