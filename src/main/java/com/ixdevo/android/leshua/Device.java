package com.ixdevo.android.leshua;

import java.io.Serializable;

/**
 * Constants and static fields that describe applications, pay types, pay ways, call sources
 * and server command paths.
 */
public class Device implements Serializable {
    /**
     * These defaults are Strings. DEFALT_INT_STRING holds "0" as text, not an int.
     */
    public static final String DEFALT_INT_STRING = "0";
    public static final String DEFALT_EMPTY_STRING = "";
    /**
     * Every field of this class is static, so serializing an instance writes no field data. The
     * position, search paging and command values below are not carried across by serialization.
     */
    private static final long serialVersionUID = -291028568385622278L;
    private static final String MAP_SERVER_URL = "http://api.map.baidu.com/geocoder?output=json&key=YOUR_BAIDU_MAP_KEY";
    public static final String doloadLepassURL = "http://download.example/app/client.apk";
    /**
     * Mutable statics shared by the whole process. They read 0.0 until assigned, so an unset
     * position looks the same as latitude 0, longitude 0.
     */
    public static double currentLatitude;
    public static double currentLongitude;
    public static final int POS_TYPE_20 = 20;//leshua2.0 pos
    public static final int POS_TYPE_15 = 15;//leshua1.5pos
    public static final int DEFAULT_FIT_INDEX = 4;       // 默认适配方式
    /**
     * A short holds at most 32767, so a threshold set from this type must stay within that range.
     */
    public static final short DEFAULT_NOISE_THRESHOLD = 1000;    //默认设备噪音阀值
    public static final float DEFAULT_VOLUME = 0.8f;    //默认设备连接音量
    /**
     * Inspect types run 0 (default), 1 (add card) and 2 (pay).
     */
    public static final int DEFAULT_INSPECT_TYPE = 0;
    public static final int INSPECT_TYPE_ADD_CARD = 1;
    public static final int INSPECT_TYPE_PAY = 2;
    // ykpay 返回码
    public static final int TRANSACTION_OK = 0;
    /**
     * Result codes are ints, with 0 meaning success and every failure code negative. New codes
     * must not reuse a value already listed here or in the self-defined block.
     */
    public static final int UNSUPPORT_BANK_ERROR = -8100006;//银行不支持
    public static final int TRANSACTION_CARD_INFO_ERROR_CODE = -102;
    public static final int TRANSACTION_NEED_REINPUT_CARDINFO_FOR_TENPAY_NET_ORDER_ERROR = -133;
    public static final int TRANSACTION_NO_BANK_INFO_ERROR = -523;
    //==============self define code =======================================================
    public static final String DEFALT_ERROR_CODE = "-6";
    public static final String DEFALT_ERROR_MSG = "";
    public static final String DEFALT_ERROR_TIP = "";
    public static final String DEFALT_PINGKEY_STRING = "123456789";
    /**
     * These two are self-defined negative codes, kept apart from server codes. -998 marks a system
     * error and -999 a communication failure.
     */
    public static final int SYSTEM_FAIL = -998;//系统异常
    public static final int TRANSACTION_NET_FAIL = -999;//通讯异常
    public static final int TENPAY_NET_ORDER_INFO_VERIFY_ERROR = -8999999;
    public static final int TENPAY_NET_ORDER_CHECK_CODE_ERROR = -8000099;

    /**
     * Interface indexes run 0 to 2.
     */
    public static final int MORE_INTERFACE = 0;
    public static final int PAY_INTERFACE = 1;
    public static final int REMAINING_INTERFACE = 2;

    public static final int RUN_BY_APP = 0;
    /**
     * This holds the same value, 2, as APP_TYPE_ANDRIOD_LESHUA.
     */
    public static final int APP_TYPE = 2;    // ANDROID_APP
    public static final int APP_NETWORK_ENVIRONMENT_FLAG = 1;
    /**
     * Version codes are ints, with 220, 230, 240 and 150 in use. They are separate from
     * POS_TYPE_20 and POS_TYPE_15.
     */
    public static final int LESHUA_VERSION_LEPOS = 220;
    /**
     * This is the 230 version referred to by the PIN-key command below.
     */
    public static final int LESHUA_VERSION_201 = 230;
    public static final int LESHUA_VERSION_ME10 = 240;
    //乐刷
    public static final int LESHUA_VERSION_150 = 150;
    //leashua encrypt
    //LePOS:
    public static final String LESHUA_LEPOS_ENCRYPT_TYPE = "2202";
    //乐刷2.0:
    public static final String LESHUA_2_0_ENCRYPT_TYPE = "2302";
    // 收款方式: 0=银行卡, 1=财付通
    public static final String BANK_CARD_RECEIVE_STYLE = "0";
    public static final String TENPAY_RECEIVE_STYLE = "1";
    /**
     * This is the same 2 as APP_TYPE. APP_TYPE_ANDRIOD_SHUABAO is 3.
     */
    public static final int APP_TYPE_ANDRIOD_LESHUA = 2;
    public static final int APP_TYPE_ANDRIOD_SHUABAO = 3;
    public static final int DEVICE_VERSION = 3036005;
    /**
     * Keep this in step with DEVICE_VERSION, since it is the shown form of the same version. For
     * example, 3036005 is shown as "V3.3.6(005)".
     */
    public static final String DEVICE_VERSION_SHOW_TEXT = "V3.3.6(005)";//显示的版本号
    /**
     * Pay-by values run 1 to 4.
     */
    public static final int PAY_BY_APP_APPLICTION = 1;
    public static final int PAY_BY_USER_NET_PREORDAIN_ORDER = 2;
    public static final int PAY_BY_NET_PREORDAIN_ORDER = 3;
    public static final int PAY_BY_TENPAY_NET_ORDER = 4;
    //--------------pay way start-----------------------------
    public static final int PAY_WAY_CUP_NO_CARD = 1;
    public static final int PAY_WAY_IVR = 2;
    public static final int PAY_WAY_LEPOS = 3;
    public static final int PAY_WAY_TELEPHONE = 4;
    public static final int PAY_WAY_CARD_BALANCE = 5;
    public static final int PAY_WAY_CARD_BG = 6;
    public static final int PAY_WAY_TFT = 7;
    public static final int PAY_WAY_EASY_PAY = 8;
    public static final int PAY_WAY_WECHAT = 10;
    /**
     * A mutable static that holds null until assigned, so readers must allow for null.
     */
    public static String adv_abled;

    //--------------pay way end-----------------------------
    /**
     * 1:有广告位, 0:没有, 2:全部
     */
    public static final String SEARCH_LEPOS_MERCHANT_HAS_ADV = "1";
    public static final String SEARCH_LEPOS_MERCHANT_NO_ADV = "0";
    public static final String SEARCH_LEPOS_MERCHANT_HAS_ADV_ALL = "2";
    /**
     * 排序字段: time 按时间, sales 按销量
     */
    public static final String SEARCH_ORDER_BY_TIME = "time";
    public static final String SEARCH_ORDER_BY_SALES = "sales";
    /**
     * 时间正序和倒序: desc(倒序),asc(正序)
     */
    public static final String SEARCH_ORDER_TYPE_DESC = "desc";
    public static final String SEARCH_ORDER_TYPE_ASC = "asc";
    public static final int SEARCH_PRODUCT_LIST_PAGE_SIZE = 500;
    public static final int SEARCH_PRODUCT_LIST_PAGE_SMALL_SIZE = 30;
    /**
     * Mutable statics that read 0 until assigned. SEARCH_PRODUCT_LIST_PAGE_SIZE (500) and
     * SEARCH_PRODUCT_LIST_PAGE_SMALL_SIZE (30) are the fixed sizes that can be used here.
     */
    public static int searchPage;
    public static int searchPageSize;
    public static final int QUERY_MERCHANT_ALL_PRODUCT = 1;
    // 支付类型: 1=到店消费, 2=货到付款, 3=在线支付
    public static final String TYPE_PAY_TO_STORE = "1";
    public static final String TYPE_PAY_CASH_ON_DELIVERY = "2";
    public static final String TYPE_PAY_ONLINE = "3";

    /**
     * Card types are numbered differently from the pay types below. Debit easy pay is 0 here but
     * PAY_TYPE_DEBIT_EASY_PAY is 4, and credit easy pay is 2 here but 5 there. The default is -1
     * here and 0 there, so never pass one kind where the other is expected.
     */
    public static final int CARD_TYPE_DEFAULT = -1;
    public static final int CARD_TYPE_DEBIT_EASY_PAY = 0;
    public static final int CARD_TYPE_DEBIT = 1;//借记卡
    public static final int CARD_TYPE_CREDIT_EASY_PAY = 2;//信用卡一触即付
    //====================ykpay pay type =============
    public static final int PAY_TYPE_DEFALT = 0;
    public static final int PAY_TYPE_DEBIT = 1;//借记卡
    public static final int PAY_TYPE_TENPAY_NET_ORDER = 3;//财付通网购订单
    public static final int PAY_TYPE_DEBIT_EASY_PAY = 4;//借记卡一触即付
    public static final int PAY_TYPE_CREDIT_EASY_PAY = 5; //信用卡一触即付
    public static final int YKPAY_PAYTYPE_CUP = 1;
    public static final int YKPAY_PAYTYPE_ANGELIVR = 2;
    public static final int YKPAY_PAYTYPE_LEPOS = 3;
    public static final int PYKPAY_PAYTYPE_MOBILECARD = 4;
    public static final int YKPAY_PAYTYPE_BALANCE = 5;
    public static final int YKPAY_PAYTYPE_CARDBAG = 6;
    public static final int YKPAY_PAYTYPE_TFT = 7;
    public static final int YKPAY_PAYTYPE_FAST_PAYMENT = 8;
    public static final int YKPAY_PAYTYPE_FAST_PAYMENT_CHECKCODE = 9;
    public static final int YKPAY_PAYTYPE_WECHAT = 10;


    /**
     * None of these command fields has an initializer, so each holds null until it is assigned.
     * Only the two declared public can be assigned from outside this class.
     */
    private static String TRANSACTIONSERVER_SECURITY_COMMAND;
    //注册用户
    private static String YKPAYSERVICE_SECURITY_SUB_REGISTERUSER_COMMAND;
    //登陆
    private static String YKPAYSERVICE_SECURITY_SUB_LOGINUSER_COMMAND;
    //修改登录密码
    private static String YKPAYSERVICE_SECURITY_SUB_MODIFYUSERLOGINPASSWORD_COMMAND;
    //找回密码
    private static String YKPAYSERVICE_SECURITY_SUB_GETBACKUSERPASSWORD_COMMAND;
    //修改绑定手机号
    private static String YKPAYSERVICE_SECURITY_SUB_MODIFY_USER_BIND_MOBILE_COMMAND;
    //绑定用户手机
    private static String YKPAYSERVICE_SECURITY_SUB_BINDUSERMOBILE_COMMAND;
    //添加交易密码
    private static String YKPAYSERVICE_SECURITY_SUB_ADDUSERBPAYPASSWORD_COMMAND;
    //设置交易密码
    private static String YKPAYSERVICE_SECURITY_SUB_SETUSERBPAYPASSWORD_COMMAND;
    //修改交易密码
    private static String YKPAYSERVICE_SECURITY_SUB_MODIFYUSERBPAYPASSWORD_COMMAND;
    //查询用户绑定的银行卡列表
    private static String YKPAYSERVICE_SECURITY_SUB_QUERYUSERBANKCARDLIST_COMMAND;
    //修改银行卡信息
    private static String YKPAYSERVICE_SECURITY_SUB_MODIFYUSERBANKCARDINFO_COMMAND;
    //通过手机号获取验证码
    private static String YKPAYSERVICE_SECURITY_SUB_CREATECHECKCODEBYMOBILE_COMMAND;
    //通过用户名获取验证码
    private static String YKPAYSERVICE_SECURITY_SUB_CREATECHECKCODEBYUSERNAME_COMMAND;
    //获取绑卡积分
    private static String YKPAYSERVICE_SECURITY_SUB_GETBINDCARDPOINTS_COMMAND;
    //财付通绑卡: 获取短信验证码
    private static String YKPAYSERVICE_SECURITY_SUB_TENPAY_BIND_CARD_AUTH_CHECK_CODE_COMMAND;
    //创建转账订单
    private static String YKPAYSERVICE_SECURITY_SUB_CREATE_TRANSFER_ORDER_COMMAND;
    //将订单关联到用户
    private static String YKPAYSERVICE_SECURITY_SUB_RELATE_ORDER_TO_USER_COMMAND;
    //查询用户余额
    private static String YKPAYSERVICE_SECURITY_SUB_QUERY_USER_BALANCE_COMMAND;
    //修改转账支付
    private static String YKPAYSERVICE_SECURITY_SUB_MODIFY_TRANSFER_PAY_COMMAND;
    //绑定设备
    private static String YKPAYSERVICE_SECURITY_SUB_BIND_USER_DEVICE_COMMAND;
    //更新选择的设备类型
    private static String YKPAYSERVICE_SECURITY_SUB_UPDATE_SELECTED_DEVICE_TYPE_COMMAND;
    //更新绑定银行卡的信息
    private static String YKPAYSERVICE_SECURITY_SUB_UPDATE_USER_BANKCARD_TDCODE_COMMAND;
    //保存用户身份证号和姓名
    private static String YKPAYSERVICE_SECURITY_SUB_SAVE_USER_IDNUMBER_AND_NAME_COMMAND;
    //校验交易密码
    private static String YKPAYSERVICE_SECURITY_SUB_CHECK_USER_BPAY_PASSWORD_COMMAND;
    //删除支付订单
    private static String YKPAYSERVICE_SECURITY_SUB_DELETE_USER_PAY_ORDER_COMMAND;
    //获取230版本的PIN密钥
    private static String YKPAYSERVICE_SECURITY_SUB_GET_230PIN_KEY;
    //初始化用户银行卡
    private static String YKPAYSERVICE_SECURITY_SUB_INIT_USER_BANKCARD_COMMAND;
    //设置收款账户
    private static String YKPAYSERVICE_SECURITY_SUB_SET_USER_COLLECTION_ACCOUNT_COMMAND;
    private static String YKPAYSERVICE_SECURITY_SUB_QUERY_USER_CARD_ID_BY_ID_COMMAND;
    //获取给商户打电话时进行校验的tokenID
    private static String YKPAYSERVICE_SECURITY_SUB_GET_CALL_TO_MERCHANT_TOKEN_COMMAND;
    //通知银联无卡支付失败
    public static String YKPAYSERVICE_SECURITY_SUB_NOTIFY_CUPPAY_FAILURE_COMMAND;
    //==================================TENPAY===================================================================================================================
    private static String YKPAYSERVICE_SECURITY_SUB_QUERY_TENPAY_SHARE_LOGIN_COMMAND;
    private static String YKPAYSERVICE_SECURITY_SUB_NOT_SUPPORT_DEVICE_COMMAND;
    private static String YKPAYSERVICE_SECURITY_SUB_TENPAY_BIND_CARD_AUTH2_COMMAND;
    private static String YKPAYSERVICE_SECURITY_SUB_REGISTERUSER2_COMMAND;
    private static String YKPAYSERVICE_SECURITY_SUB_REGISTERUSER_VERIFY_CHECKCODE_COMMAND;
    private static String YKPAYSERVICE_SECURITY_SUB_BINDUSERMOBILE2_COMMAND;
    private static String YKPAYSERVICE_SECURITY_SUB_SET_DEVICE_VOLUME_COMMAND;
    private static String YKPAYSERVICE_SECURITY_SUB_SET_USER_COLLECTION_ACCOUNT_COMMAND2;
    private static String YKPAYSERVICE_SECURITY_SUB_OPRATE_DELIVERY_ADDRESS_COMMAND;
    private static String YKPAYSERVICE_SECURITY_SUB_SET_DEFAULT_DELIVERY_ADDRESS_COMMAND;
    public static String YKPAYSERVICE_SECURITY_SUB_WECHAT_PAY_FAILURE;
    private static String YKPAYSERVICE_SECURITY_SUB_LOGINWITH_THIRDPARTY;

    //积分
    private static String YKPAYSERVICE_SECURITY_SUB_GETJIFEN;

    // 微信绑定手机号
    private static String YKPAYSERVICE_SECURITY_BINDWXMOBILE_COMMAND;

    // 存储微信数据库
    private static String YKPAYSERVICE_SECURITY_SAVE_WXINFO_COMMAND;

    //获取验证码
    private static String YKPAYSERVICE_SECURITY_GET_SMS_COMMAND;

    // 退出登录
    private static String YKPAYSERVICE_SECURITY_LOG_OUT_COMMAND;

    private static String YKPAYSERVICE_SECURITY_SENIOR_AUDIT_COMMAND;

    private static String YKPAYSERVICE_REPORT_CRASH_COMMAND;

    // 校验财付通个人信息
    private static String YKPAYSERVICE_CHECK_TENPAY_ID_AND_NAME_COMMAND;

    // 查询支持的银行列表的版本
    private static String YKPAYSERVICE_QUERY_BANK_SUPPORT_VERSION_COMMAND;
    private static String YKPAYSERVICE_QUERY_BANK_SUPPORT_COMMAND;

    private static String YKPAYSERVICE_QUERY_USER_PUSH_INFO_COMMAND;

    private static String YKPAYSERVICE_QUERY_PRODUCT_RATE_COMMAND;

    //查询支付订单
    private static String YKPAYSERVICE_QUERY_PAY_ORDER_COMMAND;

    //查询支持的银行列表
    private static String YKPAYSERVICE_STORINGSERVER_QUERYBANK_COMMAND;

    //用户提问与回复
    private static String YKPAYSERVICE_ADD_USER_QUESTION_COMMAND;
    private static String YKPAYSERVICE_QUERY_USER_ANSWER_COMMAND;
    //查询绑定的设备
    private static String YKPAYSERVICE_QUERY_BIND_USER_DEVICE_COMMAND;
    //查询收款账户
    private static String YKPAYSERVICE_QUERY_USER_COLLECTION_ACCOUNT_COMMAND;
    //查询历史收款支付账户
    private static String YKPAYSERVICE_QUERY_CREDIT_HISTORY_ACCOUNT_COMMAND;
    private static String YKPAYSERVICE_ACTIVATE_USER_BY_GUAGUA_COMMAND;
    //激活用户
    private static String YKPAYSERVICE_ACTIVATE_USER_BY_DEVICE_ID_COMMAND;
    //查询银行支持信息
    private static String YKPAYSERVICE_QUERY_BANK_SUPPORT_COMMAND2;
    private static String YKPAYSERVICE_APP_VOICE_COMMAND;
    private static String YKPAYSERVICE_QUERY_USER_COLLECTION_ACCOUNT_COMMAND2;
    private static String YKPAYSERVICE_QUERY_SHOP_PAY_SETTLE_BILL_COMMAND;
    //查询swip版本控制
    private static String YKPAYSERVICE_QUERY_SWIP_VERSION_CONTROL_COMMAND;
    private static String YKPAYSERVICE_QUERY_O2O_ORDER_STATUE_COMMAND;
    private static String YKPAYSERVICE_QUERY_HISTORY_ACCOUNT_COMMAND;
    private static String YKPAYSERVICE_DELETE_HISTORY_ACCOUNT_COMMAND;
    private static String YKPAYSERVICE_SUBMIT_FIRST_LOGIN_DATA_COMMAND;
    private static String YKPAYSERVICE_SUBMIT_QUERY_JIFEN;
	private static String YKPAYSERVICE_BANK_CARD_CONFIG;
    private static String YKPAYSERVICE_TRANS_RECORD;
	private static String YKPAYSERVICE_CARD_BANK;//银行卡类型配置
    // 服务器代理序号
    private static final int LOGIN_SERVER_PROXY = 0;
    private static final int TRANSACTION_SERVER_PROXY = 1;
    private static final int SHOPPING_SERVER_PROXY = 2;
    private static final int STORE_SERVER_PROXY = 4;
    private static final int PUSH_SERVER_PROXY = 6;
    private static final int TRANSACTION_JSON_SERVER_PROXY = 7;
    private static final int SELF_MERCHANT_PROXY = 8;
    private static final int CASHIER_SERVER_PROXY = 9;
    private static final int OLD_TRANSACTION_SERVER_PROXY = 10;
    private static final int HUI_BAO_PROVIDERS_PROXY = 11;
    private static final int ENVELOP_SERVER_PROXY = 12;
    //自营商户
    private static String YK_SELF_MERCHANT_SECURITY_SUB_CREATE_ORDER_COMMAND;
    private static String YK_SELF_MERCHANT_SECURITY_SUB_MODIFY_ORDER_COMMAND;
    private static String YK_SELF_MERCHANT_SECURITY_SUB_QUERY_TENPAY_NET_ORDER_COMMAND;
    //查询方特支持的游戏版本信息
    private static String YK_SELF_MERCHANT_QUERY_FANGTE_PRODUCT_VERSION_COMMAND;
    //查询方特支持的游戏列表
    private static String YK_SELF_MERCHANT_QUERY_FANGTE_PRODUCT_COMMAND;
    //方特XML
    private static String YK_SELF_MERCHANT_DOWNLOAD_FANGTE_PRODUCT_XML_COMMAND;
    private static String YKPAYSERVICE_SECURITY_SUB_CREATEMOBILEORDER_COMMAND;
    private static String YKPAYSERVICE_SECURITY_SUB_CHANGEALIPAYMOBILEORDER_COMMAND;
    private static String YKPAYSERVICE_SECURITY_SUB_CREATEALIPAYCHARGECODEORDER2_COMMAND;
    private static String YKPAYSERVICE_SECURITY_SUB_CREATEALIPAYORDERPAYORDER_COMMAND;
    private static String YKPAYSERVICE_SECURITY_SUB_CREATEEBAIMIDIRECTCHARGEORDER_COMMAND;
    //卡包密码错误次数超限
    public static final int CARD_BAG_PASSWORD_ERROR_TIME_TANSFINITE = -536;
    //卡包密码错误
    public static final int CARD_BAG_PASSWORD_ERROR = -1010;
    //用户需要重新登录
    public static final int TRANSACTION_USER_NEED_RE_LOGIN = -10;
    public static final int TRANSACTION_HEARBEAT_PAY = -170;
    //需要输入验证码
    public static final int TRANSACTION_NEED_CHECK_CODE = -150;
    /**
     * Call sources run 1 to 9. Values 5 to 7 are the net-order variants.
     */
    public static final int CALL_BY_APP_FOR_OUR_APPLICTION = 1;
    public static final int CALL_BY_APP_FOR_OTHER_APPLICTION = 2;
    public static final int CALL_BY_WAP_FOR_OUR_APPLICTION = 3;
    public static final int CALL_BY_WAP_FOR_OTHER_APPLICTION = 4;
    public static final int CALL_BY_APP_FOR_TENPAY_NET_ORDER = 5;
    public static final int CALL_BY_WAP_FOR_TENPAY_NET_ORDER = 6;
    public static final int CALL_BY_WAP_FOR_TENPAY_NET_ORDER_WITH_USERNAME = 7;
    public static final int CALL_FOR_O2O_PUSH_INFO = 8;
    public static final int CALL_FOR_ENVELOP = 9;
    // 应用类型
    public static final String APPLICATION_TENPAY_STORE_FROM_TENPAY_JUMP = "1";
    public static final String APPLICATION_FANGTE_GAME_STORE = "3";
    public static final String APPLICATION_TENPAY_STORE = "4";
    public static final String APPLICATION_TENPAY_NET_ORDER = "5";
    public static final String APPLICATION_LESHUA_CREDIT_REPAYMENT = "6";
    public static final String APPLICATION_LESHUA_ALIPAY_CODE = "8";
    public static final String APPLICATION_LESHUA_ALIPAY_NET_ORDER = "9";
    public static final String APPLICATION_LESHUA_IVR_BUY_POS = "10";
    public static final String APPLICATION_LESHUA_ALIPAY_DIRECT_PAY = "12";
    public static final String APPLICATION_LESHUA_LEPASS_PAY = "22";
    public static final String APPLICATION_LESHUA_CARD_TRANSFER = "30";
    public static final String APPLICATION_TENPAY_NET_FEE_ORDER = "42";
    public static final String APPLICATION_LESHUA_SHOP_PAY = "43";
    public static final String APPLICATION_GUANJIEZHUSHOU = "335";
    public static final String APPLICATION_QQ_TUAN = "9999";
    public static final String APPLICATION_500W_JUMP = "10001";
    public static final String APPLICATION_HUANGOU_JUMP = "10002";
    public static final String APPLICATION_XIAOXIANG_MOVIE = "10003";
    public static final String APPLICATION_MOKA_JUMP = "10004";
    public static final String APPLICATION_500W_INNER = "100010";
    public static final String APPLICATION_ZHONGCAIHUI_JUMP = "10008";
    public static final String APPLICATION_SHUABAO_ALIPAY_STORE = "10005";
    public static final String APPLICATION_ZHONGCAIHUI_INNER = "100080";
    public static final String APPLICATION_SHUABAO_ALIPAY_CODE = "10006";
    public static final String APPLICATION_SHANGLIANBAITONG_STORE = "10007";
    public static final String APPLICATION_SHUABAO_CREDIT_REPAYMENT = "7";
    public static final String APPLICATION_JIAOFEE = "10010";
    public static final String APPLICATION_19E_STORE = "10011";
    public static final String APPLICATION_OFEI_STORE = "10012";
    public static final String APPLICATION_KANGOU_MOVIE = "10034";
    public static final String APPLICATION_MOBILE_STORE = "2";
    public static final String APPLICATION_XINYIDAI = "10079";
    public static final String APPLICATION_HUANLECAI_INNER = "10080";
    public static final String APPLICATION_CARD_BAG_ADD_CARD = "500000";
    public static final String APPLICATION_CARD_BAG_FIND_PASS = "500005";
    /**
     * This shares the value "500000" with APPLICATION_CARD_BAG_ADD_CARD. Any comparison against
     * either constant matches both, so the two cannot be told apart by value.
     */
    public static final String APPLICATION_MY_CARD_PAY = "500000";
    public static final String APPLICATION_MERCHANT_ORDER_TO_STORE_CONSUMPTION = "1000013";
    public static final String APPLICATION_MERCHANT_ORDER_CASH_ON_DELIVERY = "1000014";
    public static final String APPLICATION_MERCHANT_ORDER_PAY_ONLINE = "1000015";
    /**
     * 收款人账户状态:0正常;1冻结;2注销
     */
    public static final String RECEIVE_ACCOUNT_NORMAL = "0";
    public static final String RECEIVE_ACCOUNT_FREEZE = "1";
    public static final String RECEIVE_ACCOUNT_LOGOUT = "2";
    //微商城历史账户
    public static final String APPLICATION_MOBILE_STORE_HISTORY_ACCOUNTS = "1001";
    //是否接受商户主动推送: 0-不接受, 1-接受
    public static final int PUSH_PAY_AGREE = 1;
    public static final int PUSH_PAY_DISAGREE = 0;
    public static final String APPLICATION_NEW_MOVIE_ORDER = "400";
    public static final String APPLICATION_MICROFINANCE = "407";
    public static final String APPLICATION_BUY_LESHUA2 = "408";
    public static final String APPLICATION_BUY_DEVICE = "401";
    /**
     * This application type is an int, while the APPLICATION_* identifiers above are Strings.
     */
    public static final int O2O_BAIDU_PUSH_INFO_APP_TYPE = 10000;
    // 收藏操作: 1=添加, 0=取消
    public static final String COLLECT_ACTION_TYPE_ADD = "1";
    public static final String COLLECT_ACTION_TYPE_CANCEL = "0";
    /**
     * Merchant state is a String, "0" for adv and "1" for product.
     */
    public static final String MERCHANT_STATE_ADV = "0";
    public static final String MERCHANT_STATE_PRODUCT = "1";
    /**
     * Activation is a String, "1" for activated and "0" for not activated.
     */
    public static final String USER_GUAGUA_ACTIVED = "1";
    public static final String USER_GUAGUA_NOT_ACTIVED = "0";


}
