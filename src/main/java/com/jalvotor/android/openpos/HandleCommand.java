/*
 * Holds integer codes that name the app's commands and events, such as version checks, login, card
 * reading, orders, payments, coupons and device volume, as public static final int constants with
 * no methods or state. Most values are written in hexadecimal, and some in decimal (186, 172, 165,
 * 177, 1001–1007, 10010–10014). A few hex values, such as 0x3f0, land inside a decimal run, so a
 * new code has to be compared against both forms before it is added. Each is a compile-time
 * constant, which Java inlines into every class that reads it, so changing a value means
 * recompiling those classes.
 */
package com.jalvotor.android.openpos;

/**
 * Declares only static constants and no constructor, so Java supplies a public no-argument one
 * that gives an instance holding nothing; the codes are read as HandleCommand.NAME.
 */
public class HandleCommand {
	// 发送指令
	// 检测版本指令
	public static final int CHECK_VERSION_COMMAND = 0x00000001;
	// 手机登陆指令
	public static final int MOBILE_LOGIN_COMMAND = 0x00000002;
	// 插入POS指令
	public static final int READ_INSERT_POS_HANDLE_COMMAND = 0x00000003;
	// 读卡成功指令
	public static final int READ_CARD_OK_HANDLE_COMMAND = 0x00000004;
	// 读卡错误指令
	public static final int READ_CARD_ERROR_HANDLE_COMMAND = 0x00000005;
	// 查询绑定信息
	public static final int QUERY_BIND_INFO_COMMAND = 0x0000000c;
	// 查询产品
	public static final int QUERY_FANGTE_PRODUCT_COMMAND = 0x00000010;
	// 下载并解析完产品列表
	public static final int DOWNLOAD_PARSE_FANGTE_PRODUCT_XML_FINISH_COMMAND = 0x00000012;
	// 下载并解析完电影产品列表
	public static final int DOWNLOAD_PARSE_MOVIE_PRODUCT_XML_FINISH_COMMAND = 0x0000003b;
	// 下载产品列表
	public static final int DOWNLOAD_FANGTE_PRODUCT_XML_COMMAND = 0x00000011;
	// 注册用户指令
	public static final int REGISTER_USER_COMMAND = 0x0000001b;
	// 查询网上预订订单
	public static final int QUERY_NET_PREORDAIN_ORDER_COMMAND = 0x00000017;
	// 创建手机校验码
	public static final int CREATE_MOBILE_CHECKCODE_COMMAND = 0x00000018;
	// 查询Bank支持
	public static final int QUERY_BANK_SUPPORT_COMMAND = 0x0000001a;
	// 查询银行支持版本
	public static final int QUERY_BANK_SUPPORT_VERSION_COMMAND = 0x00000019;
	// 查詢版本支持
	public static final int QUERY_FANGTE_PRODUCT_VERSION_COMMAND = 0x00000014;
	// 用户登录
	public static final int USER_LOGIN_COMMAND = 0x00000015;
	// 检查财付通账号和姓名
	public static final int CHECK_TENPAY_ID_AND_NAME_COMMAND = 0x0000000b;
	// 查询财付通网上订单
	public static final int QUERY_TENPAY_NET_ORDER_COMMAND = 0x00000023;
	// 财付通网上订单支付校验码
	public static final int TENPAY_NET_ORDER_PAY_CHECK_CODE_HANDLE_COMMAND = 0x00000027;
	// 财付通网上订单支付
	public static final int PAY_FOR_TENPAY_NET_ORDER_HANDLE_COMMAND = 0x00000024;
	// IVR支付
	public static final int PAY_BY_IVR_HANDLE_COMMAND = 0x00000020;
	// 获取支持银行及支付方式
	public static final int GET_CARD_BANK_AND_TYPE_COMAND = 0x00000028;
	// 创建网上预订订单
	public static final int CREAT_USER_NET_PREORDAIN_ORDER_COMAND = 0x0000002a;
	// 通过校验码找回密码
	public static final int BACK_PASSWORD_BY_CHECK_CODE_COMAND = 0x0000002c;
	// 根据用户名创建校验码
	public static final int CREATE_CHECK_CODE_BY_USER_NAME_COMAND = 0x0000002b;
	// 不支持的读卡器
	public static final int CARD_READER_NOT_SUPPORTED_COMMAND = 0x0000003e;
	// 删除网上预订订单
	public static final int DELETE_USER_NET_PREORDAIN_ORDER_COMAND = 0x0000003f;
	// 读卡器插入
	public static final int CARD_READER_PLUG_IN_COMAND = 0x0000002d;
	// 读卡器拔出
	public static final int CARD_READER_PLUG_OUT_COMAND = 0x0000002e;
	// 查询用户推送消息
	public static final int QUERY_USER_PUSH_INFO_COMAND = 0x0000002f;
	// 用户调用停止读卡
	public static final int STOP_READ_CARD_HANDLE_COMAND = 0x00000033;
	// 获取财付通分享用户信息
	public static final int GET_TENPAY_SHARE_USER_INFO_HANDLE_COMAND = 0x00000034;
	// 新用户查询网上预订订单
	public static final int USER_QUERY_NET_PREORDAIN_ORDER_FOR_ORDER_CENTER_HANDLE_COMAND = 0x00000035;
	// 老用户查询网上预订订单
	public static final int OLD_USER_QUERY_NET_PREORDAIN_ORDER_FOR_ORDER_CENTER_HANDLE_COMAND = 0x00000036;
	// 清空卡包银行卡信息
	public static final int CLEAR_USER_CARD_BAG_BANK_INFO =186;
	// 发送不支持的设备给后台
	public static final int SEND_NOT_SUPPORT_DEVICE_TO_SERVER_HANDLE_COMAND = 0x0000005E;
	// 更新选择的设备类型
	public static final int UPDATE_SELECT_DEVICE_TYPT_HANDLE_COMAND = 0x0000005F;
	// 查询卡数量
	public static final int QUERY_CARD_COUNT = 0x00000076;
	// 发送对话内容
	public static final int SEND_DIALOG_CONTENT = 0x00000075;
	// 查询对话内容
	public static final int QUERY_DIALOG_CONTENT = 0x00000074;
	// 删除卡
	public static final int DELETE_CARD = 0x00000073;
	// 保存产品
	public static final int SAVE_FANGTE_PRODUCT = 0x0000006E;
	// 绑定手机号码
	public static final int BIND_USER_MOBILE = 0x0000006D;
	// 修改密码
	public static final int MODIFY_USER_PASSWORD = 0x0000006B;
	// 修改手机号码
	public static final int MODIFY_USER_BIND_MOBILE = 0x0000006C;
	// 输入信用卡还款的手机号码和信用卡号码
	public static final int INPUT_CARD_DETAIL = 0x00000072;
	// 检查电信财付通账号和姓名
	public static final int CHECK_TELEPHONE_TENPAY_ID_AND_NAME_COMMAND = 0x00000070;
	// 用户查询卡订单
	public static final int USER_QUERY_CARD_ORDER_COMMAND = 0x0000006F;
	// 创建支付宝店铺订单
	public static final int CREATE_ALIPAY_STORE_ORDER_COMMAND = 0x00000042;
	// 查询支付宝店铺信息
	public static final int QUERY_ALIPAY_STORE_INFO_COMMAND = 0x00000043;
	//创建支付宝扫码支付订单
	public static final int CREATE_ALIPAY_CODE_STORE_ORDER_COMMAND = 0x00000044;
	// 创建信用卡还款订单
	public static final int CREATE_CREDIT_CARD_REPAYMENT_ORDER_COMMAND = 0x0000004e;
	// 解析完信用卡还款支持的银行
	public static final int PHRASE_REPAYMENT_SUPPORT_BANK_FINISHED_COMMAND = 0x0000004d;
	// 获取用户信用卡还款记录
	public static final int GET_USER_CREDIT_CARD_REPAYMENT_HISTORY_COMMAND = 0x0000004f;
	//创建手机店铺订单
	public static final int CREATE_MOBILE_STROE_ORDER_COMMAND = 0x00000055;
	// 解析完电影城市XML
	public static final int PARSE_MOVIE_CITY_XML_FINISH_COMMAND = 0x00000054;
	//创建乐刷支付宝扫码店铺订单
	public static final int CREATE_LESHUA_ALIPAY_CODE_STORE_ORDER_COMMAND = 0x00000056;
	//查询支付宝网上订单
	public static final int QUERY_ALIPAY_NET_ORDER_COMMAND = 0x00000057;
	// 修改支付宝扫码订单的手机号码
	public static final int MODIFY_LESHUA_ALIPAY_CODE_MOBILE = 0x00000066;
	// 解除商家订单号占用
	public static final int UN_HOLD_MACH_ORDER_ID = 0x00000067;
	// 获取呼叫商家的令牌
	public static final int GET_CALL_TO_MACH_TOKEN = 0x00000060;
	// 卡信息界面查询卡订单
	public static final int USER_QUERY_CARD_ORDER_FOR_CARD_INFO_COMMAND = 0x00000098;
	// 修改网上预订订单
	public static final int MODIFY_USER_NET_PREORDAIN_ORDER_COMAND = 0x00000063;
	// 设置Device2音量
	public static final int SET_DEVICE2_VOLUME = 0x00000061;
	// 创建银联无卡支付订单
	public static final int CREATE_ORDER_FOR_PAY_BY_CUP_NO_CARD = 0x00000062;
	// 查询商家信息
	public static final int QUERY_MACH_INFO = 0x00000096;
	
	// 电信接口
	public static final int CREATE_ORDER_FOR_PAY_BY_TELEPHONE = 0x00000071;
	// 查询支付宝电话号码
	public static final int QUERY_ALIPAY_TELEPHONE_NUMBER = 0x0000007C;
	// 查询城市列表
	public static final int QUERY_CITY_LIST = 0x0000007D;
	// 查询当前城市
	public static final int QUERY_COURRENT_CITY = 0x0000007E;
	// 查询当前城市商家
	public static final int QUERY_COURRENT_MACH_LIST = 0x0000007F;
	// 查询当前城市优惠券列表
	public static final int QUERY_COURRENT_COUPON_LIST = 0x00000080;
	// 查询当前城市其他商家
	public static final int QUERY_COURRENT_OTHER_MACH_LIST = 0x00000081;
	// 修改卡包用户密码
	public static final int MODIFY_CARD_USER_PASSWORD = 0x00000082;
	// 查询卡包银行卡列表
	public static final int QUERY_CARD_BAG_CARD_BANK_LIST = 0x00000087;
	// 输入银行卡信息
	public static final int INPUT_BANK_DETAIL = 0x00000086;
	// 查询乐刷订单红包状态
	public static final int QUERY_LESHUA_OREDER_ENVELOP_STATUE = 0x000000FA;
	// 修改卡包红包状态
	public static final int MODIFY_CARDBAG_ENVELOP_STATUE = 0x000000F8;
	// 使用红包
	public static final int USE_ENVELOP = 0x000000F7;
	// 修改卡包红包消息状态
	public static final int MODIFY_CARDBAG_ENVELOP_NEWS_STATUE = 0x000000F9;
	// 绑定红包
	public static final int BIND_ENVELOP = 0x0000000F6;
	// 解除微信支付订单号占用
	public static final int UNHOLD_WECHAT_PAY_ORDER_ID = 0x000000F1;
	// 查询个人红包列表
	public static final int QUERY_PERSON_ENVELOP_LIST = 0x000000F2;
	// 查询惠宝商家列表
	public static final int QUERY_HUI_BAO_PROVIDERS_MERCHANT_LIST = 0x000000EF;
	// 更新银行卡列表
	public static final int UPDATE_CARD_BANK_LIST = 0x0008a;
	// 查询商家红包列表
	public static final int QUERY_MACH_ENVELOP_LIST = 0x000000F3;
	// 刷磁条卡查询余额
	public static final int QUERY_REMAINING_WITH_MSR = 0x000000E9;
	// 领取红包
	public static final int GET_ENVELOP = 0x000000F5;
	// 查询广告商家列表及收藏
	public static final int QUERY_ADV_MERCHANT_LIST_AND_FAVORITE = 0x000000ED;
	// 查询个人红包消息列表
	public static final int QUERY_PERSON_ENVLOP_NEWS_LIST = 0x000000F4;
	// 根据乐刷订单号查询订单
	public static final int QUERY_LESHUA_ORDER_BY_LESHUA_ORDER_ID = 0x000000E7;
	// 关闭订单
	public static final int CLOSE_ORDER = 0x000000E4;
	// 乐刷刷磁条卡支付
	public static final int PAYBYLESHUA_WITHMSR = 0x000000E8;
	// 批量收藏商家
	public static final int BATCH_ADD_MERCHANT_TO_FAVORITES = 0x000000EB;
	// 查询收货地址
	public static final int QUERY_DELIVERY_ADDRESS = 0x000000E3;
	// 删除订单
	public static final int DELETE_ORDER = 0x000000E5;
	// 查询可支付订单数
	public static final int QUERY_CAN_PAY_ORDER_NUMBER = 0x000000E6;
	// 设置默认收货地址
	public static final int SET_DEFAULT_DELIVERY_ADDRESS = 0x000000E2;
	// 操作收货地址
	public static final int OPERATE_DELIVERY_ADDRESS = 0x000000E1;
	// 提交订单
	public static final int SUBMIT_ORDER = 0x000000E0;
	// 查询订单列表
	public static final int QUERY_ORDER_LIST = 0x000000DD;
	// 查询订单详情
	public static final int QUERY_ORDER_DETAIL = 0x000000DE;
	// 查询订单跟踪
	public static final int QUERY_ORDER_TRACKING = 0x000000DF;
	// 查询商品列表
	public static final int QUERY_PRODUCT_LIST = 0x000000DB;
	// 查询商品详情
	public static final int QUERY_PRODUCT_DETAIL = 0x000000DC;
	// 查询评论列表
	public static final int QUERY_COMMENT_LIST = 0x000000DA;
	// 提交评论
	public static final int SUBMIT_COMMENT = 0x000000D8;
	// 查询商户结算账单
	public static final int QUERY_SHOP_PAY_SETTLE_BILL_HANDLE_COMAND = 0x000000D2;
	// GPS定位完成
	public static final int GPS_POSITION_COMPLETE = 0x000000D3;
	// 添加或取消商家收藏
	public static final int ADD_OR_CANCEL_MERCHANT_TO_FAVORITES = 0x000000D5;
	// 查询商家描述
	public static final int QUERY_MERCHANT_DESCRIPTION = 0x000000D7;
	// 查询商家描述，用于显示商家详情
	public static final int QUERY_MERCHANT_DESCRIPTION_FOR_SHOW_MERCHANT_DETAIL = 0x000000FC;
	// 查询商家描述，用于分享
	public static final int QUERY_MERCHANT_DESCRIPTION_FOR_SHARE = 0x000000FB;
	// 查询收藏商家列表
	public static final int QUERY_FAVORITES_MERCHANT_LIST = 0x000000D6;
	// 查询广告列表
	public static final int QUERY_ADVERTISING_LIST = 0x000000D9;
	// 查询乐POS商家列表
	public static final int QUERY_LEPOS_MERCHANT_LIST = 0x000000D4;
	// 查询乐POS商家列表及收藏
	public static final int QUERY_LEPOS_MERCHANT_LIST_AND_FAVORITE = 0x000000EC;
	// 对话框中查询乐POS商家列表
	public static final int QUERY_DIALOG_LEPOS_MERCHANT_LIST = 0x000000EA;
	// 查询卡包securityCarId
	public static final int QEURY_CARD_BAG_SECURITY_CARD_ID = 0x00000092;
	// 查询银行代码缩写
	public static final int QUERY_BANK_CODE_ABBR = 0x000000BF;
	// 查询校验码规则
	public static final int QUERY_CHECKCODE_RULES_FOR_ALL_WINDOW = 0x000000B4;
	// 查询卡包银行卡列表
	public static final int QUERY_CARD_BAG_CARD_BANK_LIST_FOR_ALL_WINDOW = 0x000000B3;
	// 卡包登录
	public static final int CARD_BAG_LOGIN_IN = 0x000000B2;
	// 发送交易签名
	public static final int SENDTRANSACTIONSIGN = 0x000000C3;
	// 乐刷密码键盘支付
	public static final int PAYBYLESHUA_WITHPINPAD = 0x000000C4;
	// 绑定设备
	public static final int BIND_DEVICE = 0x000000AB;
	// 解绑设备
	public static final int UNBIND_DEVICE = 0x000000AA;
	// 查询绑定设备
	public static final int QUERY_BIND_DEVICE = 0x000000A9;

	/**
	 * 0x97 is 151, between QUERY_MACH_INFO (0x96) and USER_QUERY_CARD_ORDER_FOR_CARD_INFO_COMMAND
	 * (0x98), and distinct from QUERY_CARD_COUNT, which is 0x76 or 118.
	 */
	public static final int QUERY_CARD_COUNT_FOR_CARD_INFO = 0x00000097;

	/**
	 * 0x9E is 158, and SEARCH_SHOP_LIST_IN_FOOD below is 0x9F or 159.
	 */
	public static final int QUERY_HOT_COUPONS = 0x0000009E;
	/**
	 * 0x9C is 156, one above CARD_BAG_LOGIN_IN_FOR_PUSH_PAY (0x9b, 155).
	 */
	public static final int SEARCH_SHOP_LIST_BY_KEY = 0x0000009C;
	public static final int SEARCH_SHOP_LIST_IN_FOOD = 0x0000009F;

	/**
	 * 0xA1 and 0xA2 are 161 and 162, directly after GET_TEL_PRICE_LIST's 160.
	 */
	public static final int DIRECT_APLIY_BY_ALIPAY = 0x000000A1;
	public static final int COUPON_GET_NEAR_MACH_INFO = 0x000000A2;

	/**
	 * 0xA0 is 160; codes here are not declared in numeric order, so looking only at neighbouring
	 * lines will not show whether a value is already taken.
	 */
	public static final int GET_TEL_PRICE_LIST = 0x000000A0;

	/**
	 * 0x85 is 133, just below INPUT_BANK_DETAIL (0x86) and QUERY_CARD_BAG_CARD_BANK_LIST (0x87).
	 */
	public static final int MY_COUPON_STAUTS_AND_SORT = 0x00000085;
	/**
	 * 0x7B is 123, just below QUERY_ALIPAY_TELEPHONE_NUMBER (0x7C).
	 */
	public static final int ADD_COUPONT_INTO_CARD = 0x0000007B;

	/**
	 * 0x9D is 157, between SEARCH_SHOP_LIST_BY_KEY (156) and QUERY_HOT_COUPONS (158), though it is
	 * declared apart from them.
	 */
	public static final int GET_COUPONS_INFO = 0x0000009D;

	/**
	 * 0xB5 is 181, between QUERY_CHECKCODE_RULES_FOR_ALL_WINDOW (0xB4) and
	 * QUERY_LESHUA_NET_ORDER_COMMAND (0xB6).
	 */
	public static final int CHOOSE_RECEIVE_STYLE = 0x000000B5;
	/**
	 * 0x9A is 154.
	 */
	public static final int MY_COUPON_ITEM_STAUTS_AND_SORT = 0x0000009A;

	/**
	 * The upper-case 0X prefix is as valid as 0x; 0XEE is 238, between
	 * QUERY_ADV_MERCHANT_LIST_AND_FAVORITE (0xED) and QUERY_HUI_BAO_PROVIDERS_MERCHANT_LIST
	 * (0xEF).
	 */
	public static final int CREATE_ORDER_FOR_PAY_BY_WECHAT = 0X000000EE;
	// 获取收款信息
	public static final int GET_RECEIVE_INFO = 0X000000B8;
	/**
	 * 0x8e is 142; hex digits ignore case, so 0x8e and 0x8E are the same value.
	 */
	public static final int UPDATE_CARD_TRCODE = 0x0000008e;
	/**
	 * 0x9b is 155.
	 */
	public static final int CARD_BAG_LOGIN_IN_FOR_PUSH_PAY = 0x0000009b;

	// 查询卡包securityCarId
	public static final int QEURY_CARD_BAG_SECURITY_CARD_ID_FOR_ALL_WINDOW = 0x00000093;
	// 获取乐刷服务器推送信息
	public static final int GET_LESHUA_SERVER_PUSH_INFO = 0x0000008B;

	/**
	 * 0x94 is 148, one above QEURY_CARD_BAG_SECURITY_CARD_ID_FOR_ALL_WINDOW (0x93).
	 */
	public static final int CARD_BAG_LOGIN_TIME_OUT = 0x00000094;
	/**
	 * 0x90 is 144.
	 */
	public static final int CARD_BAG_LOGIN_IN_FOR_ADD_CARD_BANK = 0x00000090;
	/**
	 * 0x88 (136) and 0x89 (137) sit just below UPDATE_CARD_BANK_LIST, written 0x0008a; leading
	 * zeros do not change a hex literal, so that one is 0x8A, 138.
	 */
	public static final int CARD_BAG_LOGIN_IN_FOR_SHOW_TRCODE = 0x00000088;
	public static final int CARD_BAG_LOGIN_IN_FOR_DELETE_CARD_BANK = 0x00000089;
	/**
	 * 0x91 is 145, between the 144 above and QEURY_CARD_BAG_SECURITY_CARD_ID (0x92).
	 */
	public static final int USER_CHOOSE_PUSH_PAY_WAY = 0x00000091;
	/**
	 * 0x8D is 141, one below UPDATE_CARD_TRCODE's 142.
	 */
	public static final int PAY_FOR_CARD_BAG_HANDLE_COMMAND = 0x0000008D;
	/**
	 * 0xc8 is 200, and PAY_BY_TFT's 0xc9 is 201.
	 */
	public static final int TFT_CREATE_CHCECK_CODE = 0x000000c8;

	/**
	 * 0xF0 is 240, one above QUERY_HUI_BAO_PROVIDERS_MERCHANT_LIST (0xEF, 239).
	 */
	public static final int QUERY_HUI_BAO_PROVIDERS_MERCHANT_ADV = 0x000000F0;
	/**
	 * 0xbe is 190.
	 */
	public static final int ADD_CARD_CHECK_CODE_HANDLE_COMMAND = 0x000000be;
	/**
	 * 0xc2 is 194, one below SENDTRANSACTIONSIGN (0xC3).
	 */
	public static final int LESHUA_CREATE_LEPOS_ORDER = 0x000000c2;
	/**
	 * 0xBC is 188.
	 */
	public static final int GETBENEFITIMG = 0x000000BC;
	/**
	 * 0xc0 is 192, one above QUERY_BANK_CODE_ABBR (0xBF, 191).
	 */
	public static final int CREATE_TENPAY_NET_ORDER_FEE_ORDER_AND_PAY_HANDLE_COMMAND = 0x000000c0;

	/**
	 * 0xBD is 189; the run 186–190 is spread over CLEAR_USER_CARD_BAG_BANK_INFO and the 0xBB, 0xBC
	 * and 0xBE declarations nearby.
	 */
	public static final int TENPY_INSPECT = 0x000000BD;
	/**
	 * 0xBB is 187, one above CLEAR_USER_CARD_BAG_BANK_INFO, which is written in decimal as 186
	 * (0xBA).
	 */
	public static final int SET_CARD_BAG_NEW_PASSWORD = 0x000000BB;
	/**
	 * 0xC6 is 198.
	 */
	public static final int CREATE_CARD_TRANS_ORDER_COMMAND = 0x000000C6;

	/**
	 * 0xd0 is 208, between PAY_FOR_FAST_PAYMENT_HANDLE_COMMAND (0xcf, 207) and
	 * UPLOAD_DEVICE2_PCM_FILE (0xd1).
	 */
	public static final int CREATE_ADD_CARD_BAG_ORDER_AND_PAY_HANDLE_COMMAND = 0x000000d0;

	// 查询信用卡还款支持的银行的信息
	public static final int QUERY_CREDIT_CARD_REPAYMENT_BANK_LIST = 0x000000c7;
	// 上传Device2 PCM文件
	public static final int UPLOAD_DEVICE2_PCM_FILE = 0x000000d1;
	/**
	 * 0xc5 is 197, between PAYBYLESHUA_WITHPINPAD (0xC4) and CREATE_CARD_TRANS_ORDER_COMMAND
	 * (0xC6).
	 */
	public static final int CREATE_CHECK_CODE_BY_MOBILE_COMAND = 0x000000c5;
	/**
	 * 0xcd, 0xce and 0xcf in these three lines are 205, 206 and 207, a consecutive run.
	 */
	public static final int INPUT_CHECK_CODE_THEN_REGISTER_USER = 0x000000cd;
	public static final int INPUT_MOBILE_AND_CHECK_CODE_THEN_BIND_USER_MOBILE = 0x000000ce;
	public static final int PAY_FOR_FAST_PAYMENT_HANDLE_COMMAND = 0x000000cf;
	/**
	 * 0xcc is 204, one above CREATE_BUY_LESHUA2_ORDER (0xcb, 203).
	 */
	public static final int CHECK_CAN_BUY_LESHUA2 = 0x000000cc;

	// 提交乐刷订单
	public static final int CREATE_BUY_LESHUA2_ORDER = 0x000000cb;
	/**
	 * 0xc9 is 201.
	 */
	public static final int PAY_BY_TFT = 0x000000c9;
	/**
	 * 0x3f0 is 1008 and the 0x3f1 below is 1009, so in decimal they extend the 1001–1007 run of
	 * volume, initialisation and Device2 codes declared further down.
	 */
	public static final int GET_USER_SLIP_OK = 0x000003f0;

	public static final int GET_READ_CARD_DATA_FAILED = 0x000003f1;
	// 获取省市
	public static final int GET_PROVINCE_CITY = 0x000000ca;

	/**
	 * These decimal values, with USER_READ_CARD_TIME_OUT (10010), USER_READ_CARD_ERROR (10014) and
	 * INIT_AUDIO_VOLUME (10013), fill 10010–10014 without a gap.
	 */
	public static final int GET_POWER_FAIL_HANDLE_COMMAND = 10012;
	public static final int GET_POWER_OK_HANDLE_COMMAND = 10011;
	/**
	 * 10010 has five digits and is a different code from INCREASE_VOLUME's 1001.
	 */
	public static final int USER_READ_CARD_TIME_OUT = 10010;
	public static final int USER_READ_CARD_ERROR = 10014;

	// 增加音量
	public static final int INCREASE_VOLUME = 1001;
	// 降低音量
	public static final int DECREASE_VOLUME = 1002;
	// 初始化音量
	public static final int INIT_VOLUME = 1003;
	// 初始化完成命令
	public static final int INITIALIZE_OK_COMAND = 1004;
	// 初始化失败
	public static final int INITIALIZED_FAIL_COMAND = 1005;
	// Device2读卡成功
	public static final int READ_DEVICE2_CARD_OK_HANDLE_COMMAND = 1006;
	// Device2读卡失败
	public static final int READ_DEVICE2_CARD_FAILED_HANDLE_COMMAND = 1007;

	// 初始化音频音量
	public static final int INIT_AUDIO_VOLUME = 10013;

	// 查询PIN密钥
	public static final int QUERY_PIN_KEY = 0x000000AF;
	// 设置乐POS设备音量
	public static final int SET_DEVICE_LEPOS_VOLUME = 0x000000B0;

	// 根据ID查询商家信息
	public static final int QUERY_MACH_INFO_BY_ID = 0x000000AE;
	// 获取用户收款设置状态
	public static final int GET_USER_COLLECTION_SET_STATUE_COMMAND = 0x000000b7;
	// 获取店铺IDS
	public static final int QUERY_MACH_IDS = 0x000000AD;
	// 激活设备
	public static final int ACTIVE_DEVICE = 172;
	// 实名注册
	public static final int REGIST_REAL_NAME = 165;

	// 查询余额
	public static final int QUERY_REMAINING = 0x000000a8;
	// 通过设备ID激活用户
	public static final int ACTIVATE_USER_BY_DEVICE_ID = 0x00000048;

	// 通过刮刮卡激活用户
	public static final int ACTIVATE_USER_BY_GUA_GUA_COMMAND = 0x00000046;

	/**
	 * Written in decimal, 177 is 0xB1, between SET_DEVICE_LEPOS_VOLUME (0xB0) and
	 * CARD_BAG_LOGIN_IN (0xB2).
	 */
	public static final int PAY_LEPASS_ORDER = 177;
	// 查询乐刷网上订单
	public static final int QUERY_LESHUA_NET_ORDER_COMMAND = 0x000000B6;
}
