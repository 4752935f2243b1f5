package com.ixdevo.android.leshua;

import android.graphics.Bitmap;
import android.net.Proxy;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import cz.msebera.android.httpclient.HttpHost;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import com.google.gson.Gson;
import com.ixdevo.android.lepos.device.BaseDevice;
import com.jalvotor.android.data.AdvertisingBean;
import com.jalvotor.android.data.BankConfigBean;
import com.jalvotor.android.data.BaseBean;
import com.jalvotor.android.data.BindBankCardBean;
import com.jalvotor.android.data.BindDeviceBean;
import com.jalvotor.android.data.ByteArrayReader;
import com.jalvotor.android.data.CardBagCouponData;
import com.jalvotor.android.data.CityBean;
import com.jalvotor.android.data.CommentInfo;
import com.jalvotor.android.data.CouponBean;
import com.jalvotor.android.data.CouponPageInitData;
import com.jalvotor.android.data.CurrentSearchData;
import com.jalvotor.android.data.DeliveryAddressBean;
import com.jalvotor.android.data.HuiBaoProvidersAdsBean;
import com.jalvotor.android.data.JSONBeanUtil;
import com.jalvotor.android.data.LeshuaMachCouponsClassBean;
import com.jalvotor.android.data.MachBean;
import com.jalvotor.android.data.MachEnvelopInfo;
import com.jalvotor.android.data.MachEnvelopItem;
import com.jalvotor.android.data.MerchantDescriptionBean;
import com.jalvotor.android.data.MerchantGoodsSortStringBean;
import com.jalvotor.android.data.NearbyShopBean;
import com.jalvotor.android.data.NearbyShopDBBean;
import com.jalvotor.android.data.OrderCache;
import com.jalvotor.android.data.OrderDetailBean;
import com.jalvotor.android.data.OrderGoodsBean;
import com.jalvotor.android.data.PersonEnvelopInfo;
import com.jalvotor.android.data.PersonEnvelopItem;
import com.jalvotor.android.data.PersonEnvelopNewsInfo;
import com.jalvotor.android.data.PersonEnvelopNewsItem;
import com.jalvotor.android.data.ProductDetail;
import com.jalvotor.android.data.ProgressItemBean;
import com.jalvotor.android.data.QueryAppFeeResultBean;
import com.jalvotor.android.data.SubmitOrderSeccussBean;
import com.jalvotor.android.data.TelRechargeData;
import com.jalvotor.android.openpos.UserLeShuaAlipayCodeStoreRecordItem;
import com.jalvotor.android.openpos.AppConfig;
import com.jalvotor.android.openpos.BankInfoItem;
import com.jalvotor.android.openpos.CardBagCardBankData;
import com.jalvotor.android.openpos.CardBinParser;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.ConfirmOrderPayWindow;
import com.jalvotor.android.openpos.InputGameStoreInfoWindow;
import com.jalvotor.android.openpos.InputQbStoreInfoWindow;
import com.jalvotor.android.openpos.LeShuaServerPushInfoItem;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.MoreMune;
import com.jalvotor.android.openpos.OrderItem;
import com.jalvotor.android.openpos.PaymentInfo;
import com.jalvotor.android.openpos.PaymentState;
import com.jalvotor.android.openpos.UserNetPreordainOrderItem;
import com.jalvotor.android.openpos.PushSocketThread;
import com.jalvotor.android.openpos.TelephoneGameWindow;
import com.jalvotor.android.openpos.TelephoneQbWindow;
import com.jalvotor.android.phone.Base64;
import com.jalvotor.android.phone.CardReader;
import com.jalvotor.android.phone.IxdevoReaderWriterManager;
import com.jalvotor.android.phone.JsonUtil;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.phone.WriteLogFileUtil;
import com.jalvotor.android.phone.XmlUtil;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.entity.BaseOADInfo;
import com.jalvotor.android.reconstruct.entity.GoodsInfo;
import com.jalvotor.android.reconstruct.entity.GoodsOfCartBean;
import com.jalvotor.android.reconstruct.entity.GoodsOrderBean;
import com.jalvotor.android.reconstruct.entity.LoginResponse;
import com.jalvotor.android.reconstruct.entity.OACMDBaseInfo;
import com.jalvotor.android.reconstruct.entity.OrientedShopInfo;
import com.jalvotor.android.reconstruct.entity.TLVBase;
import com.jalvotor.android.reconstruct.entity.TLVBytes;
import com.jalvotor.android.reconstruct.entity.TLVEncryptBody;
import com.jalvotor.android.reconstruct.entity.TLVHead;
import com.jalvotor.android.reconstruct.entity.TLVJson;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.net.HttpClientHelper;
import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.reconstruct.state.StaticFlag;
import com.jalvotor.android.reconstruct.util.AccountUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.util.NetworkUtil;
import com.jalvotor.android.reconstruct.util.PhoneUtil;
import com.jalvotor.android.reconstruct.util.SocketMagicMatcher;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Constants and static fields that describe applications, pay types, pay ways, call sources
 * and server command paths.
 */
/**
 * Holds the app's shared state as public fields. Static fields have one value per process, shared
 * by every instance, and Java serialization never writes them. Instance fields are written when a
 * Device is serialized. No serialVersionUID is declared, so the stream ID is computed from the
 * class's shape. Adding, removing or retyping any field makes instances written earlier fail to
 * read with InvalidClassException. Any non-transient instance field that is non-null at write time
 * must hold a Serializable object, or writing throws NotSerializableException. Nothing here checks
 * values, so any class can put any value into a public field.
 */
/*
 * Holds the command codes and server addresses; the static initializer loads
 * the native library and picks the server addresses for the build profile.
 */
/**
 * Device holds the native device handle, the state of the current card and order, and the wire
 * framing for server requests. It is Serializable, so fields added here need to be serializable
 * too or marked transient.
 */
/**
 * Every request method overwrites error_code, error_msg and error_tip when a reply arrives. When
 * no reply arrives, the method returns -999 and these fields keep their values from the earlier
 * call.
 */
/**
 * Client for the card-bag, registration, login and order requests. Every request method builds a
 * command and a parameter block through the native calls on this instance's device handle, and
 * sends them in one security package. Most then copy error_code, error_msg and error_tip from the
 * reply into the public fields. Those fields always hold the outcome of the last such call, not
 * the current one, so read them right after the call that set them.
 */
/**
 * Request inputs live in public fields that the caller sets before each call. Every request
 * overwrites error_code, error_msg and error_tip, so read them before starting the next request.
 * Return codes follow one scheme: -999 when no response arrives, -6 when the response has no
 * error_code, and otherwise the server's own code. Static fields are not serialized with an
 * instance.
 */
/**
	 * Holds the state of one pay order between server calls. Each request method overwrites
	 * error_code, error_msg and error_tip from the latest response, and the query methods fill the
	 * order and goods fields that the pay methods later send.
	 */
/**
 * Holds the inputs for each request and, after a call, the reply's error_code, error_msg and
 * error_tip. Every call overwrites those three fields, so read them before the next call.
 * Serialization skips the static fields below.
 */
/**
 * Holds the state of one payment session. Request methods read the public fields as input, write
 * results back into them, and return the server's error_code as an int, or -999 when there is no
 * reply.
 */
/**
 * Client for the payment, provider-list and envelope server requests. Each call overwrites
 * error_code, error_msg and error_tip, so read them right after the call that set them. Results
 * come back as an int: the server's error_code, or -999 when no response arrives or it cannot be
 * parsed.
 */
/**
 * Each request overwrites the shared result fields (error_code, error_msg, error_tip and the
 * envelop lists). Read them before making the next call on the same instance.
 */
/**
 * Holds both the inputs and the results of every server query. Callers set the request fields,
 * call a query method, then read the result fields and error_code, error_msg and error_tip. Static
 * fields are shared by all instances, so one caller's paging, location or server base changes
 * every other instance.
 */
/**
 * Holds the inputs for each shop request and the results of the last one. Every call overwrites
 * error_code, error_msg and error_tip, so read them right after the call they belong to.
 */
/**
 * Holds the request parameters and the last results for the coupon, order, address and password
 * calls. Callers set fields, invoke a method and then read fields back. Every method returns 0 on
 * success.
 */
/**
 * Holds the request fields and last server reply for a card-reader session. Each request method
 * writes error_code, error_msg and error_tip from the reply and returns error_code as an int: 0
 * means success, and -999 means no reply data or a caught exception.
 */
/**
 * Holds one user's device and shop state across calls; error_code, error_msg and error_tip are
 * shared and overwritten by every server call that parses a reply, so read them right after the
 * call they belong to.
 */
/**
 * encapsulates a class for wrapping native swiper devices
 *  This class wraps the native libraries/functions for the swiper
 *  devices.
 */
@SuppressWarnings("serial")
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
    private static final String MAP_SERVER_URL = AppConfig.SERVER_URL + "/geocoder?output=json&key=YOUR_BAIDU_MAP_KEY";
    public static final String doloadLepassURL = AppConfig.SERVER_URL + "/app/client.apk";

	// 用户x,y坐标
	/**
	 * 当前经纬度
	 */
	/**
	 * Static, so these coordinates are shared by every instance. queryHuiBaoProvidersMerchantList
	 * reads them but never sets them.
	 */
    /**
     * Mutable statics shared by the whole process. They read 0.0 until assigned, so an unset
     * position looks the same as latitude 0, longitude 0.
     */
    public static double currentLatitude; //当前纬度
	/**
	 * Static, so every instance shares one location. Both URL building and distance parsing read
	 * it.
	 */
	/**
	 * Static, so every instance shares one pair of coordinates. An unset field reads 0.0.
	 */
	public static double currentLongitude; //当前经度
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
	 * These are static, so the page and page size are shared by every Device instance and every
	 * paged query.
	 */
	/**
	 * Shared paging for all the Lepos list queries. Each of them sends the current values as page
	 * and pageSize.
	 */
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
	 * 与server端交互的命令集（或标识）
	 */
    /**
     * None of these command fields has an initializer, so each holds null until it is assigned.
     * Only the two declared public can be assigned from outside this class.
     */
	/**
	 * Java runs static initializers in source order, so the static fields with initializers from
	 * here on are assigned after the static block above has finished. The block must not read any
	 * of them, and a value it stored in one of them would be replaced here.
	 */
	private static String TRANSACTIONSERVER_SECURITY_COMMAND = "1";
    //注册用户
    private static String YKPAYSERVICE_SECURITY_SUB_REGISTERUSER_COMMAND = "1";
    //登陆
    private static String YKPAYSERVICE_SECURITY_SUB_LOGINUSER_COMMAND = "2";
    //修改登录密码
    private static String YKPAYSERVICE_SECURITY_SUB_MODIFYUSERLOGINPASSWORD_COMMAND = "3";
    //找回密码
    private static String YKPAYSERVICE_SECURITY_SUB_GETBACKUSERPASSWORD_COMMAND = "4";
    //修改绑定手机号
    private static String YKPAYSERVICE_SECURITY_SUB_MODIFY_USER_BIND_MOBILE_COMMAND = "5";
    //绑定用户手机
    private static String YKPAYSERVICE_SECURITY_SUB_BINDUSERMOBILE_COMMAND = "6";
    //添加交易密码
    private static String YKPAYSERVICE_SECURITY_SUB_ADDUSERBPAYPASSWORD_COMMAND = "7";
    //设置交易密码
    private static String YKPAYSERVICE_SECURITY_SUB_SETUSERBPAYPASSWORD_COMMAND = "8";
    //修改交易密码
    private static String YKPAYSERVICE_SECURITY_SUB_MODIFYUSERBPAYPASSWORD_COMMAND = "9";
    //查询用户绑定的银行卡列表
    private static String YKPAYSERVICE_SECURITY_SUB_QUERYUSERBANKCARDLIST_COMMAND = "b";
    //修改银行卡信息
    private static String YKPAYSERVICE_SECURITY_SUB_MODIFYUSERBANKCARDINFO_COMMAND = "c";
    //通过手机号获取验证码
    private static String YKPAYSERVICE_SECURITY_SUB_CREATECHECKCODEBYMOBILE_COMMAND = "d";
    //通过用户名获取验证码
    private static String YKPAYSERVICE_SECURITY_SUB_CREATECHECKCODEBYUSERNAME_COMMAND = "e";
    //获取绑卡积分
    private static String YKPAYSERVICE_SECURITY_SUB_GETBINDCARDPOINTS_COMMAND = "f"; //	查会员(绑卡)
	//支付类命令
	  //财付通绑卡: 获取短信验证码
    private static String YKPAYSERVICE_SECURITY_SUB_TENPAY_BIND_CARD_AUTH_CHECK_CODE_COMMAND = "g";
    //创建转账订单
    private static String YKPAYSERVICE_SECURITY_SUB_CREATE_TRANSFER_ORDER_COMMAND = "h";
    //将订单关联到用户
    private static String YKPAYSERVICE_SECURITY_SUB_RELATE_ORDER_TO_USER_COMMAND = "k";
    //查询用户余额
    private static String YKPAYSERVICE_SECURITY_SUB_QUERY_USER_BALANCE_COMMAND = "l";
    //修改转账支付
    private static String YKPAYSERVICE_SECURITY_SUB_MODIFY_TRANSFER_PAY_COMMAND = "m";
    //绑定设备
    private static String YKPAYSERVICE_SECURITY_SUB_BIND_USER_DEVICE_COMMAND = "n";
    //更新选择的设备类型
    private static String YKPAYSERVICE_SECURITY_SUB_UPDATE_SELECTED_DEVICE_TYPE_COMMAND = "o";
    //更新绑定银行卡的信息
    private static String YKPAYSERVICE_SECURITY_SUB_UPDATE_USER_BANKCARD_TDCODE_COMMAND = "p";
    //保存用户身份证号和姓名
    private static String YKPAYSERVICE_SECURITY_SUB_SAVE_USER_IDNUMBER_AND_NAME_COMMAND = "q";
    //校验交易密码
    private static String YKPAYSERVICE_SECURITY_SUB_CHECK_USER_BPAY_PASSWORD_COMMAND = "r";
    //删除支付订单
    private static String YKPAYSERVICE_SECURITY_SUB_DELETE_USER_PAY_ORDER_COMMAND = "s"; //删除指定的用户网络预约订单
    //获取230版本的PIN密钥
    private static String YKPAYSERVICE_SECURITY_SUB_GET_230PIN_KEY = "t";
    //初始化用户银行卡
    private static String YKPAYSERVICE_SECURITY_SUB_INIT_USER_BANKCARD_COMMAND = "v";
    //设置收款账户
    private static String YKPAYSERVICE_SECURITY_SUB_SET_USER_COLLECTION_ACCOUNT_COMMAND = "w";

	private static String YKPAYSERVICE_SECURITY_SUB_QUERY_USER_CARD_ID_BY_ID_COMMAND = "x";
    //获取给商户打电话时进行校验的tokenID
    private static String YKPAYSERVICE_SECURITY_SUB_GET_CALL_TO_MERCHANT_TOKEN_COMMAND = "y";
    //通知银联无卡支付失败
	/**
	 * This field is public and not final, unlike its private neighbours, so any class can read or
	 * reassign it. None of these strings is a compile-time constant, so a reassignment is seen by
	 * every class that reads the field afterwards.
	 */
	public static String YKPAYSERVICE_SECURITY_SUB_NOTIFY_CUPPAY_FAILURE_COMMAND = "A";
    //==================================TENPAY===================================================================================================================
    private static String YKPAYSERVICE_SECURITY_SUB_QUERY_TENPAY_SHARE_LOGIN_COMMAND = "B";
	
	private static String YKPAYSERVICE_SECURITY_SUB_NOT_SUPPORT_DEVICE_COMMAND = "C";
	
	private static String YKPAYSERVICE_SECURITY_SUB_TENPAY_BIND_CARD_AUTH2_COMMAND = "E"; //绑定银行卡

	private static String YKPAYSERVICE_SECURITY_SUB_REGISTERUSER2_COMMAND = "F";

	private static String YKPAYSERVICE_SECURITY_SUB_REGISTERUSER_VERIFY_CHECKCODE_COMMAND = "G";

	private static String YKPAYSERVICE_SECURITY_SUB_BINDUSERMOBILE2_COMMAND = "H";

	private static String YKPAYSERVICE_SECURITY_SUB_SET_DEVICE_VOLUME_COMMAND = "I";
	
	private static String YKPAYSERVICE_SECURITY_SUB_SET_USER_COLLECTION_ACCOUNT_COMMAND2 = "J";
    private static String YKPAYSERVICE_SECURITY_SUB_OPRATE_DELIVERY_ADDRESS_COMMAND;
    private static String YKPAYSERVICE_SECURITY_SUB_SET_DEFAULT_DELIVERY_ADDRESS_COMMAND;
    public static String YKPAYSERVICE_SECURITY_SUB_WECHAT_PAY_FAILURE;
    private static String YKPAYSERVICE_SECURITY_SUB_LOGINWITH_THIRDPARTY;

    //积分
    private static String YKPAYSERVICE_SECURITY_SUB_GETJIFEN = "O"; //	积分

    // 微信绑定手机号
    private static String YKPAYSERVICE_SECURITY_BINDWXMOBILE_COMMAND; // 微信绑定手机号

    // 存储微信数据库
    private static String YKPAYSERVICE_SECURITY_SAVE_WXINFO_COMMAND; // 保存微信信息

    //获取验证码
    private static String YKPAYSERVICE_SECURITY_GET_SMS_COMMAND; //通用获取短信验证码接口

    // 退出登录
    private static String YKPAYSERVICE_SECURITY_LOG_OUT_COMMAND; //注销会员

    private static String YKPAYSERVICE_SECURITY_SENIOR_AUDIT_COMMAND; //商户提交高级认证审核信息资料

    private static String YKPAYSERVICE_REPORT_CRASH_COMMAND;

    // 校验财付通个人信息
    private static String YKPAYSERVICE_CHECK_TENPAY_ID_AND_NAME_COMMAND;

    // 查询支持的银行列表的版本
    private static String YKPAYSERVICE_QUERY_BANK_SUPPORT_VERSION_COMMAND;
    private static String YKPAYSERVICE_QUERY_BANK_SUPPORT_COMMAND;

    private static String YKPAYSERVICE_QUERY_USER_PUSH_INFO_COMMAND;

    private static String YKPAYSERVICE_QUERY_PRODUCT_RATE_COMMAND; //查询用户产品费率

    //查询支付订单
    private static String YKPAYSERVICE_QUERY_PAY_ORDER_COMMAND; //查询用户网络下单所有的支付订单

    //查询支持的银行列表
    private static String YKPAYSERVICE_STORINGSERVER_QUERYBANK_COMMAND;

	/**
	 * 查询支付宝所绑定的手机号码(服务器接口)
	 */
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
    private static String YKPAYSERVICE_QUERY_USER_COLLECTION_ACCOUNT_COMMAND2; //查询用户默认的收款账号
    private static String YKPAYSERVICE_QUERY_SHOP_PAY_SETTLE_BILL_COMMAND; //查询商户支付结算单信息
    //查询swip版本控制
    private static String YKPAYSERVICE_QUERY_SWIP_VERSION_CONTROL_COMMAND; // 版本查询命令
    private static String YKPAYSERVICE_QUERY_O2O_ORDER_STATUE_COMMAND; //查询用户O2O订单
    private static String YKPAYSERVICE_QUERY_HISTORY_ACCOUNT_COMMAND;
    private static String YKPAYSERVICE_DELETE_HISTORY_ACCOUNT_COMMAND;
    private static String YKPAYSERVICE_SUBMIT_FIRST_LOGIN_DATA_COMMAND;
    private static String YKPAYSERVICE_SUBMIT_QUERY_JIFEN; // 积分查询命令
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
	//自助商户服务
	private static String YK_SELF_MERCHANT_SECURITY_SUB_MODIFY_ORDER_COMMAND;
    private static String YK_SELF_MERCHANT_SECURITY_SUB_QUERY_TENPAY_NET_ORDER_COMMAND;
    //查询方特支持的游戏版本信息
    private static String YK_SELF_MERCHANT_QUERY_FANGTE_PRODUCT_VERSION_COMMAND;
    //查询方特支持的游戏列表
    private static String YK_SELF_MERCHANT_QUERY_FANGTE_PRODUCT_COMMAND;
    //方特XML
    private static String YK_SELF_MERCHANT_DOWNLOAD_FANGTE_PRODUCT_XML_COMMAND;
	
	
	/**手机POS商店创建订单*/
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
	/**
	 * These four are blank instance finals, so each must be assigned exactly once on every
	 * constructor path. Because they are not static, each Device carries and serializes its own
	 * copy. Deserialization restores them from the stream without running a constructor.
	 */
	public final int APP_BENEFIT_TYPE = 20;

	public final String SELF_MERCHANT_ID = "10005";
	private final int BUSINESS_TYPE = 1;
	private final int APP_TYPE_LOGIN = 2;	//login app type
	
	/**
	 * Public, static and non-final, so any class may reassign these at runtime and every Device in
	 * the process sees the new value. They read as null (strings) or 0 (ints) until assigned.
	 * Serialization skips statics, so a restarted process starts from those defaults again.
	 */
	public static String PUSH_SEVER_SOCKET_DOMAIN_NAME;
	public static int PUSH_SEVER_SOCKET_PORT;
	private static String LOGIN_SERVER_CGI;
	private static String TRANSACTION_SERVER_CGI;
	private static String OLD_TRANSACTION_SERVER_CGI;
	private static String SELF_MERCHANT_CGI;
	private static String STORE_SERVER_CGI;
	private static String CASHIER_SERVER_CGI;
	private static String SHOPPING_SERVER_CGI;
	private static String PUSH_SEVER_CGI;

	//服务器
	private static String COUPON_SERVER_URL;
	private static String APP_COUPON_SERVER_URL;
	private static String CARD_TRANS_INFO_SERVER_CGI;
	private static String CARD_TRANS_ORDER_QEURY_SERVER_CGI;
	private static String LESHUA_SERVER_CGI;
	private static String LESHUA_CHECK_BUY_LESHUA2;
	private static String LESHUA_BUY_LESHUA2;
	private static String QUERY_LESHUA_MACH_COUPON_CLASSES_URL;
	private static String UPLOAD_FILE_SERVER_CGI;
	
	//对外地址接口地址
	public static String DELIVERY_ADDRESS_SERVER_URL;
	private static String BIND_O2O_USER_ORDER_INFO;
	public static String MERCHANT_TWO_DIS_CODE_URL_HEADER;
	
	private static String YKPAYSERVICE_SECURITY_SUB_MODIFYMERCHANTCOMMISSION_COMMAND; //改手续费
	
	private static String YKPAYSERVICE_STORINGSERVER_QUERYMOBILECONCESSION_COMMAND;
	
	private static String YKPAYSERVICE_QUERY_HISTORY_ACCOUNT_IAN_COMMAND;
	private static String YKPAYSERVICE_DELETE_HISTORY_ACCOUNT_IAN_COMMAND;
	/*发起支付*/
	private static String YKPAYSERVICE_SECURITY_SUB_PAY;
	
	private static String YKPAYSERVICE_SECURITY_SUB_CREATE_LEPOS_ORDER;
	
	private static String YKPAYSERVICE_SECURITY_SUB_QUERY_BALANCE_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_TFT_CREATE_CHECK_CODE_COMMAND;
	private static String YKPAYSERVICE_SECURITY_SUB_PAY_CFT_CHECK_CODE;
	
	private static String YKPAYSERVICE_QUERY_MACH_ENVELOP_LIST;
	private static String YKPAYSERVICE_QUERY_PERSON_ENVELOP_LIST;
	private static String YKPAYSERVICE_GET_ENVELOP;
	private static String YKPAYSERVICE_BIND_ENVELOP;
	private static String YKPAYSERVICE_USE_ENVELOP;
	private static String YKPAYSERVICE_MODIFY_ENVELOP_STATUE; // 修改红包状态
	private static String YKPAYSERVICE_QUERY_HUI_BAO_PROVIDERS_LIST;
	private static String YKPAYSERVICE_QUERY_HUI_BAO_PROVIDERS_ADV;
	private static String YKPAYSERVICE_QUERY_PERSON_ENVELOP_NEWS_LIST;
	private static String YKPAYSERVICE_MODIFY_PERSON_ENVELOP_NEWS_STATUE;
	private static String YKPAYSERVICE_QUERY_ORDER_ENVELOP_STATUE;
	
	/**
	 * Static, so this list is never saved with any Device. Vector locks each single call, but
	 * check-then-act sequences still need an outer synchronized (devices) block. Examples are
	 * reading size() and then get(), or calling contains() and then add(). Every Device stored
	 * here stays reachable, along with everything it references, until it is removed or the
	 * process ends.
	 */
	public static Vector<Device> devices;
	
	public static String WEIBO_URL;

	public static String NFC_URL;
	public static String LESHUA_MACH_COUPONS_URL;
	public static String LESHUA_MICROFINANCE_WEB_URL;
	public static String LESHUA_MICROFINANCE_PAY_SUCCESS_URL;
	public static String GIFTS_RECOMMEND_WEB_URL;
	/**
	 * Every endpoint path is appended directly, with no leading slash, so this prefix has to end
	 * with the path separator.
	 */
	private static String QUERY_LESHUA27_O2O_SERVER_URL;
	private static String YKPAYSERVICE_SECURITY_MODIFY_NICKNAME; //修改昵称
	
	private static String HUI_BAO_PROVIDERS_SERVER_CGI;
	private static String ENVELOP_SERVER_CGI;
	
	public static String REGISTER_HOST;
	public static int REGISTER_PORT;
	
	
	/**
	 * Static, so every Device instance drives the same reader.
	 */
	//读卡器
	private static CardReader cardReader;

	/**
	 * This field is static, so one manager serves every Device instance. Each call passes this so
	 * the manager acts on the calling device.
	 */
	/**
	 * Together with the card reader declared above, this is one instance per process. Reassigning
	 * it changes it for every Device.
	 */
	private static IxdevoReaderWriterManager ixdevoReaderWriteManager;
	
	public BaseDevice yeahkadevice;
	
	/**
	 * Static, so one thread reference is shared by all Device instances and is not serialized with
	 * them.
	 */
	public static PushSocketThread getLeshuaPushInfoThread;
	
	/**
	 * A short holds -32768 to 32767. Storing a wider int needs a cast, which silently keeps only
	 * the low 16 bits, so 40000 becomes -25536.
	 */
	public short noise_threshold;
	public short lepos_noise_threshold;
	
	public float bit0Bit1Rate;
	
	public boolean isWifiEnabled;
	public String bankSupportResult; //银行卡配置的返回数据
	public int bankSupportVersion;
	public String machId;
	public String addressId;
	public String addrId;
	//收款账号
	public String receiveAccount;
	public String collectAction;
	
	//o2o订单中的微信支付
	// 评论
	public String dealId;
	public String big_src;
	public String small_src;
	public String deviceID; //（刷卡器）ID
	public String strRegisterUserMobile; //手机号码

	public String strRegisterUserEmail; //邮箱

	//网络返回的错误数据
	/**
	 * error_code, error_msg and error_tip are overwritten by every request that gets a reply. Read
	 * them right after the call whose result you need. A reply with no error_code is recorded as
	 * "-6".
	 */
		//接口返回的错误信息
    /**
     * An absent error_code becomes "-6". A present but non-numeric one makes Integer.parseInt
     * throw NumberFormatException out of the calling method.
     */
    public String error_code; //错误代码
	public String error_msg; //错误信息描述

	// Read and set by screens only; no request here fills them.
	public boolean identity_verified; // 实名认证已通过
	public ArrayList<String> tenpayVerfyIntefaceSupportDebitBankCodes = new ArrayList<>();
	public String queryOrderDetailOrderID;
	public String buyCount;
	public String errorCode;
	public String errorMessage;
	
	public String merchant_id;

	// 收藏
	public String merchantId; //商户对应的id号
	
	public ArrayList<NearbyShopDBBean> nearbyShopDBList;
	
	public ArrayList<AdvertisingBean> advertisingList;
	public ArrayList<NearbyShopBean> nearbyShopList;
	public ArrayList<NearbyShopBean> favoritesList;



	// 查询 乐幺（广告）
	public ArrayList<NearbyShopBean> advMerchantList;
	public ArrayList<NearbyShopBean> huiBaoProviderList;
	public ArrayList<HuiBaoProvidersAdsBean> huiBaoProvidersAdsList;
	public ArrayList<MerchantGoodsSortStringBean> goodsSortNameList;
	public ArrayList<GoodsOrderBean> goodsOrderList;
	public ArrayList<OrderGoodsBean> orderGoodsList;
	public ArrayList<GoodsInfo> productList;
	public ArrayList<ProgressItemBean> orderTrackList;
	
	public ArrayList<CommentInfo> commentstList;
	
	public String leposMerchantId; //（支付）乐POS商户号
	
	public int allOrderCount;
	
	public ArrayList<String> bankCodes;
	
	public ArrayList<String> bankNames;

	// 查询用的页跳转
	public int totalPageCount;
	// 总数
	public int totalItemNo;
	
	public String currentMachCategoryName;
	public String currentMachClassName;
	
	public String currentMachRangeName;
	public String currentMachSubClassName;
	
	public String orderId;
	
	public String orderStartTime;
	
	public String orderEndTime;
	
	public OrderDetailBean orderDetailBean;
	
	public String searchKeyWord;
	public String searchOrderBy;
	public String searchOrderType;
	/**
	 * This is null until assigned. Being a Set, adding the same keyword twice keeps one entry.
	 */
	public Set<String> searchHistorySet;
	public String currentNearClassName;
	
	public String currentNearClass; //查找门店按附近劵分类时保存当前的小类id
	
	public String currentHotMachName; //查找热门优惠时保存当前的门店名称
	
	public String currentWebViewUrl;
	
	/**
	 * Static, not final and not initialized here, so any read before it is assigned sees 0.
	 */
	public static long ONE_HOUR;
	// 检索类别
	public String searchType;
	
	public MoreMune moreMuneItem;
	
	
	public ProductDetail productDetail;
	public LeShuaServerPushInfoItem leshuaSeverPushInfoItem;
	
	public LeShuaServerPushInfoItem leshuaSeverPushInfoItemForTemp;
	
	private boolean bHaveCheckCode;
	
	/**
	 * Map values are int arrays. get returns the stored array itself, so writing into it changes
	 * what every later reader of the map sees.
	 */
	public Map<String, int[]> seqCardTypes;
	
	public Map<String, int[]> seqCardTypesForTft;
	public Map<String, int[]> seqCardTypesForCardBag;

	/**
	 * 查询银行代码缩写
	 */
	public List<Map<String,String>> bank_code_abbr_list;

	/**
	 * 展示所有城市列表
	 */
	public List<CityBean> cityList;
	public String cityName;
	public Map<String, List<String>> provinces_citys;
	public List<Map<String, String>> movieCityList;

	/**
	 * These are six independent array references, each null until assigned. Nothing here keeps any
	 * two of them at the same length.
	 */
	public String [] seqBankNames, seqBankCodes, seqBankNamesForTft, seqBankCodesForTft, seqBankNamesForCardBag, seqBankCodesForCardBag;
	
	public ArrayList<BindBankCardBean> bindBankCardList;
	public ArrayList<BindDeviceBean> bindDeviceList; //（获取绑定信息）绑定设备信息
	public BindDeviceBean bind2_0; //（获取绑定信息）2.0刷卡器绑定设备信息
	public BindDeviceBean bindLePos; //（获取绑定信息）乐POS绑定设备信息
	public BindDeviceBean bindME10; //（获取绑定信息）ME10绑定设备信息
	
	public String addCardStrCardNO;
	public String strAddCardSessionKey;
	
	public List<Map<String, String>> strqueryCreditCardRepaymentBankList;
	public List<Map<String, String>> strCreditCardRepaymentUserHistory;
	public int nCreditCardRepaymentBankListVersion;
			/**
			 * Amount in fen, sent as a decimal string.
			 */
			public int nCardTransCreateOrderAmout; // 转出金额（单位：分）
		/**
		 * Amounts are in fen: 12345 fen is 123.45 yuan.
		 */
		public int nCrditCardRepaymentCreateOrderAmout; // 还款金额（单位：分）
	public int nQueryRepaymentRecordsCount;
	public String strQueryRepaymentRecordsStartTime;
	public int nLeShuaAlipayCodeStoreAmount; //乐刷支付宝码支付金额
	public int nQeuryLeShuaAlipayCodeStoreCount;
	public String strQueryRepaymentRecordsResult;

	public String strQueryLeShuaAlipayCodeStoreRecordsResult;

	public String strQueryLeShuaAlipayCodeStoreRecordsStartTime;

	public String strQeuryLeShuaAlipayCodeStoreRateShowText;
	public String strLeShuaAlipayCodeStoreUserMoblile; //乐刷支付宝码支付用户手机号
	public UserLeShuaAlipayCodeStoreRecordItem userLeShuaAlipayCodeStoreRecordItem;

		/*
		 * 信用卡还款下单
		 */

		public String strCrditCardRepaymentCreateOrderCardNo; // 信用卡账号
	public String strCrditCardRepaymentCreateOrderCardName; // 信用卡持卡人姓名
	public String strCrditCardRepaymentTime;
	
	public String strCreditCardRepaymentBankCode; // 信用卡银行id
	public String strCreditCardRepaymentBankName; // 信用卡银行名称
	
	public String strCreditCardRepaymentFeeTip;
	
	public String strTenpayID;
	public String strTenpayName;
	public String strTenpayNetOrderPayBankEnryptInfo;
	public String strTenapyNetOrderPayShortNo;
	public String strTenapyNetOrderCreateTime;
	public String strTenpayNetOrderPayTransactionID;
	
	public String queryTenpayNetOrderResult;

	public String strQueryTenpayNetOrderID = null;
	//结算单
	public String settleBillInfo;
	
	public String defaultAddressFlag;
	public boolean isDefaultAddress;
	
	public String checkCode;
	
	public String merchantName;
	public String merchantPhone;
	public String merchantAddress;


	// 商户描述
	public MerchantDescriptionBean merchantDescription;
	public String merchantTwoDisCode;
	public String strBit0To1Ratio;
	
	public String productId;
	
	public String strDevice2Volume;
	
	public String strLeposDevice2Volume;
	
	
	
	public String receiveState;
	
	public String receiveStyle;
	
	public String recipientName;
	public String recipientPhone;
	public String recipientProvince;
	public String recipientCity;
	public String streetAddr;
	
	public String remaining; //（获取查询余额）返回余额
	public String deliveryAddr;
	private static String YKPAYSERVICE_STORINGSERVER_QUERYALIPAYMOBILE_COMMAND;
	
	public String deviceIDandNfcID;
	
	private String strStoreApplicationUserID;

	private String strStoreApplicationID;
	
	public String strSelectedDeviceID;

	private String strStoreApplicationUserName;

	public String payPassword; //（支付）支付密码

	public int shop_consume_way;

	public int consumeWay;
	
	/**
	 * Both default to 0.0, which is also a real coordinate. An unset shop position cannot be told
	 * apart from one at 0,0 by value alone.
	 */
	public double shop_lat;

	public double shop_lon;
	
	public String shop_img;
	
	public String shop_small_img;

	// 附近商家类型 和 二级菜单
	public String cityId; // 城市id //城市id
	
	public String machOrderId;
	public String leshuaPayOrderId; //（支付）乐刷订单号
	
	public String lePassPayOrderId;

	public String lePassleposPayOrderId;
   
    // 支付宝解析结果
    public String alipayQueryResult1 = "";
	
	public String leposPayOrderId; //（支付）乐POS支付订单号
	
	public int  lePassPayAmount;
	
	public String orderRemarks;
	public int orderEveryTimesCount;
	
	private String preordainOrderID;
	
	public OrderItem orderItem;
	
	public UserNetPreordainOrderItem userNetPreordainOrderItem;
	//分页查询订单
	public String queryUserNetPreordainOrderResult;
	
	public boolean bNeedCreateUserNetPreordainOrder;
	public boolean bNeedCreateTenpayShortNumberForEasyPay;

	public int queryUserNetPreordainOrderFlag;
	public ArrayList<CouponBean> cardBagCouponBeanList; // 新的卡包卡券列表
	public String deleteCardBagCouponMsg;
	public int   nCardType;
	public int cardType;
	
	
	public String queryOtherMachListStr;
	
	public String queryMachListStr;
	
	public String queryMoreMune;

	/**
	 * 当前城市名称
	 */
	public String queryCurrentCityStr;
	public String queryDialogStr;
	public String queryCouponListStr;
	public String queryCardInfoStr;
	public String queryCardQuestionStr;
	public String cardSendData; //（支付）刷卡后返回的数据
	public String cardReaderWriterReturnData;
	public String sessionKey;
	public String pinKey;
	public String leshua_order_id;
	public String strGameAddInfo;
	public String strAddInfoID;
	public String strRegisterUserName; //用户名
	public String strRegisterUserPassword; //密码
	public int strRegisterUserPasswordLength;
	public String downloadFangTeProductXmlString; //下载到的fangte xml 的 string类型
	public String downloadFangTeGameProductIndex; //需要下载的fangte xml index
	public InputGameStoreInfoWindow inputFangTeGameStoreInfo;
	//话费产品数据
	public ArrayList<TelRechargeData> telCouponsList = new ArrayList<>();
		
	public List<Map<String, String>> gamesList;
	
	public String creditComment; // 评论中文
	public int creditScore; // 评论分数
	public String registerRealIndentityNum;
	public String registerRealName;
	public InputQbStoreInfoWindow inputQBStoreInfo;
	public TelephoneGameWindow telephoneGameInfo;
	
	public TelephoneQbWindow telephoneQBInfo;
	public String telephoneMsg; //（解绑设备）手机验证码
	public boolean userLogined;
	// 用户名
	// 登录
	public String userName; //登录的手机号 //（获取绑定信息）用户名
	
	public String questionAndswer;
	public String F_comm_type;
	public int activeType;
	public String sCouponCode;
	public int nCouponID;
	public CouponBean couponBean; // 已选中的卡券的bean
	public ArrayList<CouponBean> coupnList = new ArrayList<>(); // 新的卡券列表
	public String couponNearMachInfo; // 查询的卡券所关联的城市的所有门店列表
	public CouponPageInitData couponPageInfo = new CouponPageInitData();
	public CardBagCouponData cardBagCardCouponData = new CardBagCouponData();
	public CurrentSearchData currentSearchData = new CurrentSearchData();
	
	public int defaultFitIndex;
	
	public Map<String, String> cardTypeNames;
	public String card_bank_code;
	public String card_type_name;
	public String card_bank_name;
	public String moreViewTitle;
	public String moreViewUrl;
	
	
	public String sCardPassword;
	
	public String sCardSequence;
	
	public int nCouponType;
	
	public String counpMsg; // 从服务中用户获得的卡券信息
	
	public String cardBagId;
	
	public String merchantState;
	
	public int nCardAmount;
	
	public String cardNum; //ME10卡号
	public String cardBin;
	
	public String strShowUpdateTip;
	
	public String sMachId; // 商家id

	// 商品评价相关
	public double credit_star;
	
	
	public PersonEnvelopNewsItem personEnvelopNewsItem;
	/**
	 * 改成订单时的个人红包
	 * */
	public PersonEnvelopItem personEnvelopItem;
	public MachEnvelopItem machEnvelopItem;
	
	public String queryFangTeGameResult; //返回的game info
    // 通讯参数
    public float defaultVolume;
	public float defaultVolumeLepos;
	public long gameProductXmlVersionTime;
	public String strUserPayPushInfo;
	public String userPushInfoJumpUrl = "";
	public String machName; //当前优惠信息的门店名称



	// 根据机器查询的优惠
	public ArrayList<String> machIds;
	public String strCallToMachID;
	public String strCallToMachToken;
	public String strCallToMachParam;
	public String user_token;
	
	public String currentNfcBindTdCode;
	// 查询支付记录
	public String queryPayRecordResult;
	/**
	 * Filled by queryMachInfoIDs and paged through 10 at a time by queryMachIdInfoListById.
	 */
	public String[] queryMachIds; //通过经纬度以及商户大小类查询到的门店Id

	public int nLeShuaDeviceVersion = 150;
	public int nServerLeShuaDeviceVersion = 150;
	public int gameProductXmlVersion;
	
	
	public boolean isBankSupported;
	private String tenpay_inspect_order_id;
	private String tenpay_inspect_bind_id;
	private String tenpay_inspect_transaction_id;
	public String strBankCardId;
	public String bankBranch;
	public String strBankBranchCode;
	public String strBankBranchName;
	
	public String tecentOpenId;
	public String tencentAccessToken;
	private String strGoodsDetail;
	private String strGoodsProvider;
	private String strGoodsName;
	public String strProductID;
	private String strCardName;
	private String strCardBank;
	private String strCardBankName;
	private String strCardCVV;
	private String strCardValidDate;
	private String strCardMobile;
	private String strServiceVersion;
	public String userBindMobile;
	public boolean isUserMobileBindOK;
	public String strNewBindMobile;
	public String openpos_token_id;

	public boolean isAlreadyShowBuyLeshua2 = false;
	public String strMobile;
	public String guaGuaDeviceId = "";
	//2.0刷卡器
	public String me10RandomNumber = ""; //ME10随机因子
	
	public boolean bNeedUserShare = false;
	public boolean bNeedBackOnce = false;
	
	public MainWindowContainer mainWindowContainer; //窗口容器

	public int nBankSpinnerSelectedItemId = 0;
	public int nCardSpinnerSelectedItemId = 0;

	public boolean stateInitialized = false;
	public float waveRate = 0.80f;
	public float serverWaveRate = 0;
	/**
	 * Each Device holds these arrays by reference. A deserialized Device receives fresh arrays, so
	 * it never shares a monitor with the instance it was copied from. Code that synchronizes on
	 * them must never reassign these fields, or different threads end up holding different locks.
	 */
	/**
	 * These zero-length byte arrays serve only as monitors. Being arrays, they stay serializable,
	 * which a plain Object would not.
	 */
	public byte[] changeVolumeLock = new byte[0];
	public byte[] readWriteDataLock = new byte[0];
	public boolean devicesSaveSever = false;
	
	public boolean bCardReaderPlugin;
	public boolean bNeedShowConectCardReaderWindow = false;
	public boolean bHaveShowConnectErrorWindow = false;
	
	/**
	 * Static, so one value is shared by every Device and is not saved with any of them.
	 */
	public static int INSPECT_TYPE;
	
	
	public int nCouponStatus;
	
	
	private int nPayAmount;
	public int devcie2BatteryRate = 0;
	public boolean device2Debug = false;

    /**
     * Read by userLogin() and sent joined with userName as "userName|passmd5".
     */
    public String passmd5;

	public int testPhraseOkCount = 0;
	public int sendMaxCout = 5;
	public int sendCount = 0;
	public int testExuteOkCount = 0;

	public float changeRate = 0.05f;
	public int mod_result = 0;

	public long writeFileLength = 0;
	
	public String lePassAccountName;
	private int ncardType;
	private int nAmount;
	private int nTransferDeepAmount;
	private int nTransferAmount;
	private String strAmountString;
	private String strPayAmountString;
	public String strAlipayNetOrderId;
	public int nAlipayNetOrderAmount;
	public String strAddress;
	public String strAddressID;
	public String strProvince;
	public String strReceiveName;
	public String strCollectionAccInfo;
	public String strCardHolderSign; //（支付）持卡人签名
	public Bitmap graphSign;
	
	public String strSetCardBagPassword;
	public String strCardBagPassword;
	public String strCardBagSecurityCardId;
	public String strSetCardBagSafetyQuestion;
	public String strSetCardBagSafetyAnswer;
	public boolean isUserCardBagPasswordSeted = false;
	public String queryCardCountResult = "";

	/**
	 * 卡券查询已绑定的贵宾卡数量
	 */
	public int queryCardCount = 0;

	public	String strModifyCardBankListJson;
	
	public CardBagCardBankData cardBagCardBankData = new CardBagCardBankData();
	public BankInfoItem bankInfoItem = new BankInfoItem();
	
	public String strNewPassword; //新密码
	public String strOldPassword; //旧密码
	public boolean bAddBankIntoCard = false;
	
	public int updateState;

	public String strFeedBackMobile;
	public String strFeedBackContent;

	/**
	 * 提交问题
	 */
	public String sDialogDate;
	public String sDialogContent;
	
	
	//移动运营商相关数据
	public boolean isCmWap = false;
	public int callType;
	
	private int mCurrentPayType;

	/**
	 * showTenpayInputItems:保存显示那些需要输入的项目.
	 */
	public Map<String, String> showTenpayInputItems = null;
	public boolean isQBStore = false;
	public boolean isTQBStore = false;
	public boolean bNeedRemindBuyPosAddress = false;
	public String userBuyPosAddr;
	
	public String strVolume;
	public String strCheckCode;
	public String strInputCheckCode;
	private String check_code_submit_id;
	public int phase_x = 0;
	public String strCardTransBankPv;
	public String strCardTransBankBv;
	public String strCardTransBankBrv;
	public String strCardTransBankBn;
	public String strCardTransBankCv;
		
		
		/* 卡转账下单 */
			
			public String strCardTransCardId;
	public String strCardTransCardMobile;
	public String strCardTransCardHolder;
	public String vip_tdcode = "";
	public int payType;

	public String orderInfoForUPMPTN = "";
	public int machOffest = 0;
	public String channlorderid = null;
	public int machLimit = 10;
	
	public List<Map<String, String>> queryUserPushRecordResult;

	public String EnvlopListJson;
	public String Envlop;
	public String PersonEnvelop;
	public String PersonEnvelopNewsPushId;
	
	public int currentDepositStatus;
	public String modifyLeShuaAliPayCodeMobile = "";
	public String modifyLeShuaAliPayCodeMachOrderId = ""; 
	//支付方式
	public int nPayWay = 8; // 支付渠道
	public int nPayWayForControl = 8;
	public int nUserChoosePushPay = 0;
	public String machIdForUserChoosePushPay;
	public String machOrderIdForUserChoosePushPay;
	public int connectWaitTime = 60000;
	
	
	
	public ArrayList<DeliveryAddressBean> addrList;
	public int addrOperateType;
	public boolean isDeviceClosed = false;
	public int DeviceInterfaceType = 0;
	public int defaultPayDeviceID; // 默认支付设备
	public int defaultQueryRemainingDeviceID;
	public int currentDevice = -1;
	/**
	 * Unlike the instance fields around it, this is static. All Device instances share one value,
	 * and serialization does not save it.
	 */
	public static int currentRage;
	public boolean addCard = false;
	public int currentMachRange = 0; //当前门店距离范围
	public int currentMachCategory = 0; //当前门店类型
	public int currentMachClass = 0; //当前门店大类
	public int currentMachSubClass = 0; //当前门店当前小类
	public Map<String, MachBean> queryMachMap = new HashMap<>();
	/**
	 * Page index for queryMachIdInfoListById. It is reset to 0 by queryMachInfoIDs and increased
	 * by one per successful page.
	 */
	public int machCounts = 0; //记录已经向服务器请求数据的次数
	
	public String unBindDeviceType; //（解绑设备）解绑设备类型
	public String unBindDeviceID; //（解绑设备）解绑设备ID
	public String unBindBankCardID;

	/**
	 * bankDefaultCardTypeItems:保存银行默认卡类型.
	 */
	public Map<String, String> bankDefaultCardTypeItems = null;
	public List<PaymentInfo> buyPosAdrressList;

	private String strIdentity;
	public boolean bFluse = true;
	public boolean bBank = false;
	public String queryTelephoneNumber = "";
	public String currentPayTelNumber = "";
	
	public String error_tip;

	public String deviceEncryptType; //（刷卡器）加密类型
	public String defualtCityName = "\u6df1\u5733";
	public String defualtCityId = "755";
	public String guaGuaCode = "";
	public String guaGuaMobile = "";
	public String guaGuaCheckCode = "";

	public boolean userGuaGuaActivated = false;

	public String simSerialNumber;
	public String merchantLogo;

	public QueryAppFeeResultBean queryAppFeeResultBean;
	public SubmitOrderSeccussBean submitOrderSeccussBean;
	public boolean useLastOrderInfo = false;
	public OrderCache lastOrderCache = new OrderCache();
	public boolean isQueryOraderTab = false;
	public int orderQueryMenuTag = 1;

	public String wechatPayNoncestr;
	public String wechatPayPackageValue;
	public String wechatPayPartnerId;
	public String wechatPayPrepayId;
	public String wechatPaySign;
	public String wechatPayTimestamp;
	public int phase_y = 0;
	public int algorithm = 0;
	public int lepos_phase_x = 0;
	public int lepos_phase_y = 0;
	public int lepos_algorithm = 0;
	public boolean bCollectionAccountSet = false;
	public boolean bUserCollectionAccountSet = false;
	public List<GoodsOfCartBean> goodsOfShoppingCart = new ArrayList<>();
	public boolean isNeedRefresh = false;
	public int canPayOrderNumbers = 0;
	public Map<String, String> transBankSettleTimeMap = new HashMap<>();
	public String leshua2Amount = "139.0";
	public String leshua2PayAmount = "75";
	public String leshua2_privilege_rate = "0 . 6%";
	public boolean b_show_buy = false;
	public String leshua2Price = "75(\u5305\u90ae)";
	public String buyLeshua2Str = "";
	public String leshua2FeeTip = "";
	public boolean isOldOrder = false;
	public String strLocalDeviceId = "";
	public String strLocalMobile = "";
	public String strLocalIP = "";
	// 设备附加信息，作为 term_info 上送
	/**
	 * This string is built once, when the Device is constructed, as
	 * "Android:brand:model:sdk:release".
	 */
	public String strLocalDeviceInfo = "Android:" + Build.BRAND + ":" + Build.MODEL + ":" + Build.VERSION.SDK + ":"
			+ Build.VERSION.RELEASE; //本地刷卡器状态信息
	public LeshuaMachCouponsClassBean leshuaMachCouponsClassBean = null;
	public boolean isCardBagPayWithCardInfo = false;
		
		//提交预创建订单参数信息
		public String submit_args = "";
	public boolean bCanUseCardReader150 = true;
	public String devcie2UploadFilePath = "";
	//查询乐刷订单详情
	public String queryLeShuaOrderDetailResult = "";
	public String queryLeShuaOrderDetailOrderId = "";
	public List<PersonEnvelopItem> personEnvelopList = new ArrayList<>();
	public List<PersonEnvelopNewsItem> personEnvelopNewsList = new ArrayList<>();
	public List<MachEnvelopItem> machEnvelopList = new ArrayList<>();
	public String registerMerchantUid = "";
	public String queryLeShuaOrderEnvelopStatueOrderId = "";

	private int shareAppData;
	
	/**
	 * Passed unchanged as the first argument to every native call.
	 */
	/**
	 * Handle passed as the first argument to every native call on this instance.
	 */
		/**
		 * Passed as the first argument to every native call in this class.
		 */
	/**
	 * This value is passed as the first argument to every native call in this class.
	 */
	// 原生层设备句柄
	private int device;

	/**
	 * This field is fully qualified because its simple name clashes with this class. Device is
	 * Serializable and this field is not transient, so serializing an instance throws
	 * NotSerializableException if the object held here is not Serializable. The same applies to
	 * the elements of the lists and to the map above. Static fields, including all server
	 * addresses and command codes, are not written out; they come from class initialization in the
	 * receiving process.
	 */
	private com.ixdevo.android.lepos.Device leposDevice;


	static {
		// Runs before any other static setup. If the native library cannot be loaded, the
		// UnsatisfiedLinkError aborts class initialization, so none of the fields below get a
		// value, and every later use of the class fails with NoClassDefFoundError.
		System.loadLibrary("leshua");

		// Command codes are short strings, and the same string appears in several groups ("2",
		// "5", "7", "d" and others). A code therefore names an operation only together with the
		// server or command group it is sent with. Changing one field here never changes another
		// field that happens to share its value.
		YKPAYSERVICE_SECURITY_SUB_OPRATE_DELIVERY_ADDRESS_COMMAND = "K";
		YKPAYSERVICE_SECURITY_SUB_SET_DEFAULT_DELIVERY_ADDRESS_COMMAND = "L";
		YKPAYSERVICE_SECURITY_SUB_WECHAT_PAY_FAILURE = "M";
		YKPAYSERVICE_SECURITY_SUB_LOGINWITH_THIRDPARTY = "N";
		YKPAYSERVICE_SECURITY_BINDWXMOBILE_COMMAND = "Q";
		YKPAYSERVICE_SECURITY_SAVE_WXINFO_COMMAND = "R";
		YKPAYSERVICE_SECURITY_GET_SMS_COMMAND = "U";
		YKPAYSERVICE_SECURITY_LOG_OUT_COMMAND = "T";
		YKPAYSERVICE_SECURITY_SENIOR_AUDIT_COMMAND = "V";
		YKPAYSERVICE_REPORT_CRASH_COMMAND = "2";
		YKPAYSERVICE_CHECK_TENPAY_ID_AND_NAME_COMMAND = "3";
		YKPAYSERVICE_QUERY_BANK_SUPPORT_VERSION_COMMAND = "4";
		YKPAYSERVICE_QUERY_BANK_SUPPORT_COMMAND = "5";
		YKPAYSERVICE_QUERY_USER_PUSH_INFO_COMMAND = "7";
		YKPAYSERVICE_QUERY_PRODUCT_RATE_COMMAND = "9";
		YKPAYSERVICE_QUERY_PAY_ORDER_COMMAND = "10";
		YKPAYSERVICE_STORINGSERVER_QUERYBANK_COMMAND = "12";
		YKPAYSERVICE_ADD_USER_QUESTION_COMMAND = "14";
		YKPAYSERVICE_QUERY_USER_ANSWER_COMMAND = "15";
		YKPAYSERVICE_QUERY_BIND_USER_DEVICE_COMMAND = "17";
		YKPAYSERVICE_QUERY_USER_COLLECTION_ACCOUNT_COMMAND = "20";
		YKPAYSERVICE_QUERY_CREDIT_HISTORY_ACCOUNT_COMMAND = "21";
		YKPAYSERVICE_ACTIVATE_USER_BY_GUAGUA_COMMAND = "22";
		YKPAYSERVICE_ACTIVATE_USER_BY_DEVICE_ID_COMMAND = "23";
		YKPAYSERVICE_QUERY_BANK_SUPPORT_COMMAND2 = "24";
		YKPAYSERVICE_APP_VOICE_COMMAND = "25";
		YKPAYSERVICE_QUERY_USER_COLLECTION_ACCOUNT_COMMAND2 = "26";
		YKPAYSERVICE_QUERY_SHOP_PAY_SETTLE_BILL_COMMAND = "27";
		YKPAYSERVICE_QUERY_SWIP_VERSION_CONTROL_COMMAND = "28";
		YKPAYSERVICE_QUERY_O2O_ORDER_STATUE_COMMAND = "30";
		YKPAYSERVICE_QUERY_HISTORY_ACCOUNT_COMMAND = "31";
		YKPAYSERVICE_DELETE_HISTORY_ACCOUNT_COMMAND = "32";
		YKPAYSERVICE_SUBMIT_FIRST_LOGIN_DATA_COMMAND = "33";
		YKPAYSERVICE_SUBMIT_QUERY_JIFEN = "34";
		YKPAYSERVICE_BANK_CARD_CONFIG = "35";
		YKPAYSERVICE_TRANS_RECORD = "38";
		YKPAYSERVICE_CARD_BANK = "39";

		//***********YK_SELF_MERCHANT_SECURITY**********
		YK_SELF_MERCHANT_SECURITY_SUB_CREATE_ORDER_COMMAND = "1";
		YK_SELF_MERCHANT_SECURITY_SUB_MODIFY_ORDER_COMMAND = "2";
		YK_SELF_MERCHANT_SECURITY_SUB_QUERY_TENPAY_NET_ORDER_COMMAND = "3";

		//***********FANGTE**********
		YK_SELF_MERCHANT_QUERY_FANGTE_PRODUCT_VERSION_COMMAND = "2";
		YK_SELF_MERCHANT_QUERY_FANGTE_PRODUCT_COMMAND = "3";
		YK_SELF_MERCHANT_DOWNLOAD_FANGTE_PRODUCT_XML_COMMAND = "4";

		//***********YKPAYSERVICE_STORINGSERVER**********
		YKPAYSERVICE_SECURITY_SUB_CREATEMOBILEORDER_COMMAND = "2";
		YKPAYSERVICE_SECURITY_SUB_CHANGEALIPAYMOBILEORDER_COMMAND = "5";
		YKPAYSERVICE_SECURITY_SUB_CREATEALIPAYCHARGECODEORDER2_COMMAND = "6";
		YKPAYSERVICE_SECURITY_SUB_CREATEALIPAYORDERPAYORDER_COMMAND = "7";
		YKPAYSERVICE_SECURITY_SUB_CREATEEBAIMIDIRECTCHARGEORDER_COMMAND = "8";
		// "d" is also the cashier balance-query code and the mobile check-code code declared
		// further down. Each is a separate field, so they can be changed independently.
		YKPAYSERVICE_SECURITY_SUB_MODIFYMERCHANTCOMMISSION_COMMAND = "d";
		YKPAYSERVICE_STORINGSERVER_QUERYALIPAYMOBILE_COMMAND = "4";
		YKPAYSERVICE_STORINGSERVER_QUERYMOBILECONCESSION_COMMAND = "5";
		YKPAYSERVICE_QUERY_HISTORY_ACCOUNT_IAN_COMMAND = "7";
		YKPAYSERVICE_DELETE_HISTORY_ACCOUNT_IAN_COMMAND = "8";

		//***********YKPAYSERVICE_CASHIER_SERVER**********
		YKPAYSERVICE_SECURITY_SUB_PAY = "1";
		YKPAYSERVICE_SECURITY_SUB_CREATE_LEPOS_ORDER = "c";
		YKPAYSERVICE_SECURITY_SUB_QUERY_BALANCE_COMMAND = "d";
		YKPAYSERVICE_SECURITY_SUB_TFT_CREATE_CHECK_CODE_COMMAND = "e";
		YKPAYSERVICE_SECURITY_SUB_PAY_CFT_CHECK_CODE = "f";

		YKPAYSERVICE_QUERY_MACH_ENVELOP_LIST = "3";
		YKPAYSERVICE_QUERY_PERSON_ENVELOP_LIST = "4";
		YKPAYSERVICE_GET_ENVELOP = "5";
		YKPAYSERVICE_BIND_ENVELOP = "6";
		YKPAYSERVICE_USE_ENVELOP = "7";
		YKPAYSERVICE_MODIFY_ENVELOP_STATUE = "8";
		YKPAYSERVICE_QUERY_HUI_BAO_PROVIDERS_LIST = "9";
		YKPAYSERVICE_QUERY_HUI_BAO_PROVIDERS_ADV = "10";
		YKPAYSERVICE_QUERY_PERSON_ENVELOP_NEWS_LIST = "11";
		YKPAYSERVICE_MODIFY_PERSON_ENVELOP_NEWS_STATUE = "12";
		YKPAYSERVICE_QUERY_ORDER_ENVELOP_STATUE = "13";

		// One Vector, shared by every instance for the life of the process. Its single method
		// calls are synchronized, but iterating over it while another thread adds or removes
		// entries still needs a lock on the vector itself.
		devices = new Vector<>();

		// default server addresses, replaced below by the selected profile
		LOGIN_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/ykpay_login_proxy.cgi";
		// The switch below assigns every field in this run again in each of its cases, except
		// GIFTS_RECOMMEND_WEB_URL in cases 2 and 3. For all other fields these values are replaced
		// before the block ends.
		TRANSACTION_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/ykleshua_proxy.cgi";
		OLD_TRANSACTION_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/leshua_proxy.cgi";
		SELF_MERCHANT_CGI = AppConfig.SERVER_URL + "/cgi-bin/selfmerchant_proxy.cgi";
		STORE_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/yk_storing_proxy.cgi";
		CASHIER_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/cashier_proxy.cgi";
		SHOPPING_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/shopping_proxy.cgi";
		PUSH_SEVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/message_proxy.cgi";
		PUSH_SEVER_SOCKET_DOMAIN_NAME = AppConfig.SERVER_HOST;
		PUSH_SEVER_SOCKET_PORT = AppConfig.PUSH_PORT;
		COUPON_SERVER_URL = AppConfig.SERVER_URL + "/cgi-bin/coupon.cgi";
		APP_COUPON_SERVER_URL = AppConfig.SERVER_URL + "/lsserver/";
		WEIBO_URL = AppConfig.SERVER_URL + "/weibo";
		NFC_URL = AppConfig.SERVER_URL + "/statement_other.html";
		CARD_TRANS_INFO_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/leshua_config.cgi";
		CARD_TRANS_ORDER_QEURY_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/leshua_query.cgi";
		LESHUA_MACH_COUPONS_URL = AppConfig.SERVER_URL + "/leposweb/app/discount.do";
		// This base has no trailing slash, unlike APP_COUPON_SERVER_URL and
		// QUERY_LESHUA27_O2O_SERVER_URL. A path joined onto it has to start with "/", e.g.
		// LESHUA_SERVER_CGI + "/leshua_query.cgi".
		LESHUA_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin";
		LESHUA_CHECK_BUY_LESHUA2 = AppConfig.SERVER_URL + "/leshua/buyMachine/checkBuyMachine.do";
		LESHUA_BUY_LESHUA2 = AppConfig.SERVER_URL + "/leshua/buyMachine/postBuyMachineInfo.do";
		LESHUA_MICROFINANCE_WEB_URL = AppConfig.SERVER_URL + "/leposweb/credit/index_leshua.do";
		LESHUA_MICROFINANCE_PAY_SUCCESS_URL = AppConfig.SERVER_URL + "/leposweb/credit/paysuccess_leshua.do";
		QUERY_LESHUA_MACH_COUPON_CLASSES_URL = AppConfig.SERVER_URL + "/leposweb/adv/getalltrademsg.do";
		UPLOAD_FILE_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/uploadappaudiofile.cgi";
		QUERY_LESHUA27_O2O_SERVER_URL = AppConfig.SERVER_URL + "/o2o/";
		DELIVERY_ADDRESS_SERVER_URL = AppConfig.SERVER_URL + "/cgi-bin/queryuserreceiveraddr.cgi";
		BIND_O2O_USER_ORDER_INFO = AppConfig.SERVER_URL + "/o2o/index/set_channel_id.do";
		// The value ends with the query key, so it is only a prefix. Appending a merchant id such
		// as "1001" gives ".../shop_view1.do?merchant_id=1001".
		MERCHANT_TWO_DIS_CODE_URL_HEADER = AppConfig.SERVER_URL + "/o2o/order/shop_view1.do?merchant_id=";
		HUI_BAO_PROVIDERS_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/o2o_business3.cgi";
		ENVELOP_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/o2o_business2.cgi";
		// Cases 2 and 3 of the switch do not assign this field, so under those profiles the value
		// stays as set here.
		GIFTS_RECOMMEND_WEB_URL = AppConfig.SERVER_URL + "/o2o/other/recommend_app.do";
		// Host and port are set as a pair, and every profile below gives both.
		REGISTER_HOST = AppConfig.SERVER_HOST;
		REGISTER_PORT = AppConfig.REGISTER_PORT;

		// These are assigned from a static block, so they are static. One reader and one manager
		// are created when the class loads and are shared by every Device instance. Being static,
		// they are not part of an instance's serialized form.
		cardReader = new CardReader();
		ixdevoReaderWriteManager = new IxdevoReaderWriterManager();
		// Starts as null, so code reading it has to handle the case where no thread has been
		// assigned yet.
		getLeshuaPushInfoThread = null;
		// Milliseconds: 60 * 60 * 1000 = 3,600,000, the same unit as System.currentTimeMillis().
		ONE_HOUR = 3600000L;
		currentRage = 0;
		INSPECT_TYPE = 0;
		YKPAYSERVICE_SECURITY_MODIFY_NICKNAME = "P";

		// server addresses of the build profile
		switch (1) {
			// The selector is the constant 1, so only this case runs. Cases 2, 3 and default run
			// only if that constant is edited. Whichever case runs overwrites the addresses
			// assigned before the switch.
			case 1:
				LOGIN_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/ykpay_login_proxy.cgi";
				TRANSACTION_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/ykleshua_proxy.cgi";
				OLD_TRANSACTION_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/leshua_proxy.cgi";
				SELF_MERCHANT_CGI = AppConfig.SERVER_URL + "/cgi-bin/selfmerchant_proxy.cgi";
				STORE_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/yk_storing_proxy.cgi";
				CASHIER_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/cashier_proxy.cgi";
				SHOPPING_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/shopping_proxy.cgi";
				PUSH_SEVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/message_proxy.cgi";
				PUSH_SEVER_SOCKET_DOMAIN_NAME = AppConfig.SERVER_HOST;
				// The push socket port is 6001 in every profile; only the host differs between
				// them.
				PUSH_SEVER_SOCKET_PORT = AppConfig.PUSH_PORT;
				COUPON_SERVER_URL = AppConfig.SERVER_URL + "/cgi-bin/coupon.cgi";
				APP_COUPON_SERVER_URL = AppConfig.SERVER_URL + "/lsserver/";
				WEIBO_URL = AppConfig.SERVER_URL + "/weibo";
				NFC_URL = AppConfig.SERVER_URL + "/statement_other.html";
				CARD_TRANS_INFO_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/leshua_config.cgi";
				CARD_TRANS_ORDER_QEURY_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/leshua_query.cgi";
				LESHUA_MACH_COUPONS_URL = AppConfig.SERVER_URL + "/leposweb/app/discount.do";
				LESHUA_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin";
				LESHUA_CHECK_BUY_LESHUA2 = AppConfig.SERVER_URL + "/leshua/buyMachine/checkBuyMachine.do";
				LESHUA_BUY_LESHUA2 = AppConfig.SERVER_URL + "/leshua/buyMachine/postBuyMachineInfo.do";
				LESHUA_MICROFINANCE_WEB_URL = AppConfig.SERVER_URL + "/leposweb/credit/index_leshua.do";
				LESHUA_MICROFINANCE_PAY_SUCCESS_URL = AppConfig.SERVER_URL + "/leposweb/credit/paysuccess_leshua.do";
				QUERY_LESHUA_MACH_COUPON_CLASSES_URL = AppConfig.SERVER_URL + "/leposweb/adv/getalltrademsg.do";
				UPLOAD_FILE_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/uploadappaudiofile.cgi";
				QUERY_LESHUA27_O2O_SERVER_URL = AppConfig.SERVER_URL + "/o2o/";
				DELIVERY_ADDRESS_SERVER_URL = AppConfig.SERVER_URL + "/cgi-bin/queryuserreceiveraddr.cgi";
				BIND_O2O_USER_ORDER_INFO = AppConfig.SERVER_URL + "/o2o/index/set_channel_id.do";
				MERCHANT_TWO_DIS_CODE_URL_HEADER = AppConfig.SERVER_URL + "/o2o/order/shop_view1.do?merchant_id=";
				HUI_BAO_PROVIDERS_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/o2o_business.cgi";
				ENVELOP_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/o2o_business2.cgi";
				GIFTS_RECOMMEND_WEB_URL = AppConfig.SERVER_URL + "/o2o/other/recommend_app.do";
				REGISTER_HOST = AppConfig.SERVER_HOST;
				REGISTER_PORT = AppConfig.REGISTER_PORT;
				break;
			case 2:
				LOGIN_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/ykpay_login_proxy.cgi";
				TRANSACTION_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/ykleshua_proxy.cgi";
				OLD_TRANSACTION_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/leshua_proxy.cgi";
				SELF_MERCHANT_CGI = AppConfig.SERVER_URL + "/cgi-bin/selfmerchant_proxy.cgi";
				STORE_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/yk_storing_proxy.cgi";
				CASHIER_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/cashier_proxy.cgi";
				SHOPPING_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/shopping_proxy.cgi";
				PUSH_SEVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/message_proxy.cgi";
				PUSH_SEVER_SOCKET_DOMAIN_NAME = AppConfig.SERVER_HOST;
				PUSH_SEVER_SOCKET_PORT = AppConfig.PUSH_PORT;
				COUPON_SERVER_URL = AppConfig.SERVER_URL + "/cgi-bin/coupon.cgi";
				APP_COUPON_SERVER_URL = AppConfig.SERVER_URL + "/lsserver/";
				WEIBO_URL = AppConfig.SERVER_URL + "/weibo";
				NFC_URL = AppConfig.SERVER_URL + "/statement_other.html";
				CARD_TRANS_INFO_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/leshua_config.cgi";
				CARD_TRANS_ORDER_QEURY_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/leshua_query.cgi";
				LESHUA_MACH_COUPONS_URL = AppConfig.SERVER_URL + "/leposweb/app/discount.do";
				LESHUA_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin";
				LESHUA_CHECK_BUY_LESHUA2 = AppConfig.SERVER_URL + "/leshua/buyMachine/checkBuyMachine.do";
				LESHUA_BUY_LESHUA2 = AppConfig.SERVER_URL + "/leshua/buyMachine/postBuyMachineInfo.do";
				LESHUA_MICROFINANCE_WEB_URL = AppConfig.SERVER_URL + "/leposweb/credit/index_leshua.do";
				LESHUA_MICROFINANCE_PAY_SUCCESS_URL = AppConfig.SERVER_URL + "/leposweb/credit/paysuccess_leshua.do";
				QUERY_LESHUA_MACH_COUPON_CLASSES_URL = AppConfig.SERVER_URL + "/leposweb/adv/getalltrademsg.do";
				UPLOAD_FILE_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/uploadappaudiofile.cgi";
				QUERY_LESHUA27_O2O_SERVER_URL = AppConfig.SERVER_URL + "/o2o/";
				DELIVERY_ADDRESS_SERVER_URL = AppConfig.SERVER_URL + "/cgi-bin/queryuserreceiveraddr.cgi";
				BIND_O2O_USER_ORDER_INFO = AppConfig.SERVER_URL + "/o2o/index/set_channel_id.do";
				MERCHANT_TWO_DIS_CODE_URL_HEADER = AppConfig.SERVER_URL + "/o2o/order/shop_view1.do?merchant_id=";
				HUI_BAO_PROVIDERS_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/o2o_business.cgi";
				ENVELOP_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/o2o_business2.cgi";
				REGISTER_HOST = AppConfig.SERVER_HOST;
				REGISTER_PORT = AppConfig.REGISTER_PORT;
				break;
			case 3:
				LOGIN_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/ykpay_login_proxy.cgi";
				TRANSACTION_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/ykleshua_proxy.cgi";
				OLD_TRANSACTION_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/leshua_proxy.cgi";
				SELF_MERCHANT_CGI = AppConfig.SERVER_URL + "/cgi-bin/selfmerchant_proxy.cgi";
				STORE_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/yk_storing_proxy.cgi";
				CASHIER_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/cashier_proxy.cgi";
				SHOPPING_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/shopping_proxy.cgi";
				PUSH_SEVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/message_proxy.cgi";
				PUSH_SEVER_SOCKET_DOMAIN_NAME = AppConfig.SERVER_HOST;
				PUSH_SEVER_SOCKET_PORT = AppConfig.PUSH_PORT;
				COUPON_SERVER_URL = AppConfig.SERVER_URL + "/cgi-bin/coupon.cgi";
				APP_COUPON_SERVER_URL = AppConfig.SERVER_URL + "/lsserver/";
				WEIBO_URL = AppConfig.SERVER_URL + "/weibo";
				NFC_URL = AppConfig.SERVER_URL + "/statement_other.html";
				CARD_TRANS_INFO_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/leshua_config.cgi";
				CARD_TRANS_ORDER_QEURY_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/leshua_query.cgi";
				LESHUA_MACH_COUPONS_URL = AppConfig.SERVER_URL + "/leposweb/app/discount.do";
				LESHUA_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin";
				LESHUA_CHECK_BUY_LESHUA2 = AppConfig.SERVER_URL + "/leshua/buyMachine/checkBuyMachine.do";
				LESHUA_BUY_LESHUA2 = AppConfig.SERVER_URL + "/leshua/buyMachine/postBuyMachineInfo.do";
				LESHUA_MICROFINANCE_WEB_URL = AppConfig.SERVER_URL + "/leposweb/credit/index_leshua.do";
				LESHUA_MICROFINANCE_PAY_SUCCESS_URL = AppConfig.SERVER_URL + "/leposweb/credit/paysuccess_leshua.do";
				QUERY_LESHUA_MACH_COUPON_CLASSES_URL = AppConfig.SERVER_URL + "/leposweb/adv/getalltrademsg.do";
				UPLOAD_FILE_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/uploadappaudiofile.cgi";
				QUERY_LESHUA27_O2O_SERVER_URL = AppConfig.SERVER_URL + "/o2o/";
				DELIVERY_ADDRESS_SERVER_URL = AppConfig.SERVER_URL + "/cgi-bin/queryuserreceiveraddr.cgi";
				BIND_O2O_USER_ORDER_INFO = AppConfig.SERVER_URL + "/o2o/index/set_channel_id.do";
				MERCHANT_TWO_DIS_CODE_URL_HEADER = AppConfig.SERVER_URL + "/o2o/order/shop_view1.do?merchant_id=";
				HUI_BAO_PROVIDERS_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/o2o_business.cgi";
				ENVELOP_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/o2o_business2.cgi";
				REGISTER_HOST = AppConfig.SERVER_HOST;
				REGISTER_PORT = AppConfig.REGISTER_PORT;
				break;
			// The values here match the ones assigned before the switch in every field except
			// LOGIN_SERVER_CGI, which is proxytest here and proxy5 above.
			default:
				LOGIN_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/ykpay_login_proxy.cgi";
				TRANSACTION_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/ykleshua_proxy.cgi";
				OLD_TRANSACTION_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/leshua_proxy.cgi";
				SELF_MERCHANT_CGI = AppConfig.SERVER_URL + "/cgi-bin/selfmerchant_proxy.cgi";
				STORE_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/yk_storing_proxy.cgi";
				CASHIER_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/cashier_proxy.cgi";
				SHOPPING_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/shopping_proxy.cgi";
				PUSH_SEVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/message_proxy.cgi";
				PUSH_SEVER_SOCKET_DOMAIN_NAME = AppConfig.SERVER_HOST;
				PUSH_SEVER_SOCKET_PORT = AppConfig.PUSH_PORT;
				COUPON_SERVER_URL = AppConfig.SERVER_URL + "/cgi-bin/coupon.cgi";
				APP_COUPON_SERVER_URL = AppConfig.SERVER_URL + "/lsserver/";
				WEIBO_URL = AppConfig.SERVER_URL + "/weibo";
				NFC_URL = AppConfig.SERVER_URL + "/statement_other.html";
				CARD_TRANS_INFO_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/leshua_config.cgi";
				CARD_TRANS_ORDER_QEURY_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/leshua_query.cgi";
				LESHUA_MACH_COUPONS_URL = AppConfig.SERVER_URL + "/leposweb/app/discount.do";
				LESHUA_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin";
				LESHUA_CHECK_BUY_LESHUA2 = AppConfig.SERVER_URL + "/leshua/buyMachine/checkBuyMachine.do";
				LESHUA_BUY_LESHUA2 = AppConfig.SERVER_URL + "/leshua/buyMachine/postBuyMachineInfo.do";
				LESHUA_MICROFINANCE_WEB_URL = AppConfig.SERVER_URL + "/leposweb/credit/index_leshua.do";
				LESHUA_MICROFINANCE_PAY_SUCCESS_URL = AppConfig.SERVER_URL + "/leposweb/credit/paysuccess_leshua.do";
				QUERY_LESHUA_MACH_COUPON_CLASSES_URL = AppConfig.SERVER_URL + "/leposweb/adv/getalltrademsg.do";
				UPLOAD_FILE_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/uploadappaudiofile.cgi";
				QUERY_LESHUA27_O2O_SERVER_URL = AppConfig.SERVER_URL + "/o2o/";
				DELIVERY_ADDRESS_SERVER_URL = AppConfig.SERVER_URL + "/cgi-bin/queryuserreceiveraddr.cgi";
				BIND_O2O_USER_ORDER_INFO = AppConfig.SERVER_URL + "/o2o/index/set_channel_id.do";
				MERCHANT_TWO_DIS_CODE_URL_HEADER = AppConfig.SERVER_URL + "/o2o/order/shop_view1.do?merchant_id=";
				HUI_BAO_PROVIDERS_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/o2o_business3.cgi";
				ENVELOP_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/o2o_business2.cgi";
				GIFTS_RECOMMEND_WEB_URL = AppConfig.SERVER_URL + "/o2o/other/recommend_app.do";
				REGISTER_HOST = AppConfig.SERVER_HOST;
				REGISTER_PORT = AppConfig.REGISTER_PORT;
				break;
		}
	}

	/**
	 * Frames a command name as its bytes plus a trailing '|'. For example, "ABC" becomes "ABC|".
	 * The device handle is not used, and String.getBytes() uses the platform default charset.
	 */
	byte[] nativeFunction10010(int nDevice, String strCommand) {
		return GetNormalCommandHead(strCommand);
	}

	/**
	 * A null payload is sent as the single byte for "1". Otherwise the string's bytes are sent in
	 * the platform default charset.
	 */
	byte[] nativeFunction10011(int nDevice, String strData) {
		if (strData == null) {
			return GetOneCharData(nDevice);
		}
		return strData.getBytes();
	}

	static byte[] GetNormalCommandHead(String strCommand) {
		return (strCommand + "|").getBytes();
	}

	/**
	 * The argument is ignored. The result is always the bytes of "1".
	 */
	static byte[] GetOneCharData(int nChar) {
		return "1".getBytes();
	}

	/**
	 * Order matters here. The shared native context is created first. Both the native handle and
	 * the lepos device are built on that same context, so it must exist before either of them.
	 */
	public Device() {
		shareAppData = nativeFunction00000();
		device = nativeFunction0(shareAppData);
		AppLog.debug("LeshuaTestsharedata=" + shareAppData);
		leposDevice = new com.ixdevo.android.lepos.Device(shareAppData);

		// The lepos device starts in login app type 2, the same value checkVersion sets on the
		// native side.
		leposDevice.setAppType(APP_TYPE_LOGIN);
	}

	public void setPayType(int type) {
		mCurrentPayType = type;
	}

	public String encryptPassword(String userPassword) {
		return nativeFunction10021(device, userPassword);
	}

	public byte[] setLePosDevice2Volume() {
		return leposDevice.setDevice2Volume(strLeposDevice2Volume);
	}

	public byte[] getLeposCommunicationPara() {
		return leposDevice.getCommunicationPara();
	}

	public int sendDataByIxdevoReaderWriterManager(Handler orignalCallBackHandler, int nTimeout, int nCommandID,
			String strSubCommand, int nSendLevel) {
		return ixdevoReaderWriteManager.sendData(this, orignalCallBackHandler, nTimeout, nCommandID, strSubCommand,
				nSendLevel);
	}

	public void initializeIxdevoReaderWriterManager(Handler orignalCallBackHandler,
			Handler callBackHandlerForReadWriteStatue) {
		ixdevoReaderWriteManager.initialize(this, orignalCallBackHandler, callBackHandlerForReadWriteStatue);
	}

	public void initializeIxdevoReaderWriterManager(Handler orignalCallBackHandler) {
		ixdevoReaderWriteManager.initialize(this, orignalCallBackHandler);
	}

	public void stopSendDataByIxdevoReaderWriterManager() {
		ixdevoReaderWriteManager.stopSendData();
	}

	public void clearLogOfIxdevoReaderWriterManager() {
		ixdevoReaderWriteManager.clearLog();
	}

	public void setCardBagSecurityCardId(String strCardBagSecurityCardId) {
		this.strCardBagSecurityCardId = getCardData(strCardBagSecurityCardId);
	}

	public void setCardReader2PingYiDataLen(int size) {
		nativeFunction93(device, size);
	}

	public void setCardReader2BaseicAmplitude(int amplitude) throws Exception {
		AppLog.debug("Device", device + "");
		nativeFunction119(device, amplitude);
	}

	public void setCardReader2PingYiAlgorithm(boolean isNewAlgorithm) {
		nativeFunction94(device, isNewAlgorithm);
	}

	public void setSourceDir(String filesPath) {
		nativeFunction5(device, filesPath);
	}

	public void setTransferAmount(int nTransferAmount) {
		this.nTransferAmount = nTransferAmount;
	}

	public void setQueryPreordainOrderID(String preordainOrderID) {
		this.preordainOrderID = preordainOrderID;
	}

	public void setTransferDeepAmount(int nTransferDeepAmount) {
		this.nTransferDeepAmount = nTransferDeepAmount;
	}

	public void setAmount(final int nAmount) {
		this.nAmount = nAmount;
	}

	public int getAmount() {
		return nAmount;
	}

	public void setAmountString(String strAmountString) {
		this.strAmountString = strAmountString;
	}

	public String getAmountString() {
		return strAmountString;
	}

	public void setPayAmount(final int nPayAmount) {
		this.nPayAmount = nPayAmount;
	}

	public int getPayAmount() {
		return nPayAmount;
	}

	public void setPayAmountString(String strPayAmountString) {
		this.strPayAmountString = strPayAmountString;
	}

	public String getPayAmountString() {
		return strPayAmountString;
	}

	public String getCardIDHash() {

		return nativeFunction18(device);
	}

	public String getCardBankAndTypeID() {
		return nativeFunction73(device);
	}

	public String getCardShowIDText() {
		return nativeFunction19(device);
	}

	/**
	 * Always returns an empty string.
	 */
	public String getCardShowIDTextForAnotherNeed() {
		return "";
	}

	public void setCardBank(String strCardBank) {
		this.strCardBank = strCardBank;
	}

	public String getCardBank() {
		return strCardBank;
	}

	public void setCardBankName(String strCardBankName) {
		this.strCardBankName = strCardBankName;
	}

	public String getCardBankName() {
		return strCardBankName;
	}

	public void setCardType(final int ncardType) {
		this.ncardType = ncardType;
	}

	public int getCardType() {
		return ncardType;
	}

	public void setCardName(String strCardName) {
		this.strCardName = strCardName;
	}

	public String getCardName() {
		return strCardName;
	}

	public void setCardCVV(String strCardCVV) {
		this.strCardCVV = strCardCVV;
	}

	public String getCardCVV() {
		return strCardCVV;
	}

	public void setCardValidDate(String strCardValidDate) {
		this.strCardValidDate = strCardValidDate;
	}

	public String getCardValidDate() {
		return strCardValidDate;
	}

	public void setCardIdentity(String strIdentity) {
		this.strIdentity = strIdentity;
	}

	public String getCardIdentity() {
		return strIdentity;
	}

	public void setHaveCheckCode(boolean bHaveCheckCode) {
		this.bHaveCheckCode = bHaveCheckCode;
	}

	public void setCheckCode(String strCheckCode) {
		this.strCheckCode = strCheckCode;
	}

	public void setCardMobile(String strCardMobile) {
		this.strCardMobile = strCardMobile;
	}

	public String getCardMobile() {
		return strCardMobile;
	}

	public String getCardRealNo() {
		return nativeFunction10020(device);
	}

	public void setStoreApplicationID(String strStoreApplicationID) {
		this.strStoreApplicationID = strStoreApplicationID;
	}

	public String getStoreApplicationID() {
		return strStoreApplicationID;
	}

	public void setStoreApplicationUserID(String strStoreApplicationUserID) {
		this.strStoreApplicationUserID = strStoreApplicationUserID;
	}

	public String getStoreApplicationUserID() {
		return strStoreApplicationUserID;
	}

	public void setStoreApplicationUserName(String strStoreApplicationUserName) {
		this.strStoreApplicationUserName = strStoreApplicationUserName;
	}

	public String getStoreApplicationUserName() {
		return strStoreApplicationUserName;
	}

	public void setRegisterUserData(String strUserName, String strPassword, String strMobile, String strEmail) {
		this.strRegisterUserName = strUserName;
		this.strRegisterUserPassword = strPassword;
		this.strRegisterUserMobile = strMobile;
		this.strRegisterUserEmail = strEmail;
	}

	public void setMachID(String strMachID) {
		this.machId = strMachID;
	}

	public void setMachOrderID(String orderID) {
		this.machOrderId = orderID;
	}

	/**
	 * The name is kept in Java and is also pushed to the native handle.
	 */
	public void setUserName(String username) {
		this.userName = username;
		nativeFunction46(device, username);
	}

	public void setUserPassword(String passmd5) {
		this.passmd5 = passmd5;
	}

	public void setGoodsName(String strGoodsName) {
		this.strGoodsName = strGoodsName;
	}

	public String getGoodsName() {
		return strGoodsName;
	}

	/**
	 * A null detail is ignored and the previous value is kept. If GBK is unavailable, len stays 0
	 * and the text is stored without truncation. In GBK a CJK character takes two bytes, so 60
	 * bytes holds about 30 such characters.
	 */
	public void setGoodsDetail(String strGoodsDetail) {
		if (strGoodsDetail != null) {
			int len = 0;

			try {
				len = strGoodsDetail.getBytes("GBK").length;
			} catch (UnsupportedEncodingException e) {
			}

			this.strGoodsDetail = strGoodsDetail;
			if (len > 60) {
				// GBK编码超过60字节时截断
				this.strGoodsDetail = CommonUtils.substringByGbkBytes(strGoodsDetail, 0, 60);
			}
		}
	}

	public String getGoodsDetail() {
		return strGoodsDetail;
	}

	public void setGoodsProvider(String strGoodsProvider) {
		this.strGoodsProvider = strGoodsProvider;
	}

	public String getGoodsProvider() {
		return strGoodsProvider;
	}

	/**
	 * Both the query order ID and the short order number get the same value.
	 */
	public void setQueryTenpayNetOrderID(String strQueryTenpayNetOrderID) {
		this.strQueryTenpayNetOrderID = strQueryTenpayNetOrderID;
		this.strTenapyNetOrderPayShortNo = strQueryTenpayNetOrderID;
	}

	public void restForGetCard(int nPingDaoType) {
		nativeFunction63(device, nPingDaoType);
	}

	/**
	 * Each chunk of samples is passed with the current wall-clock time in milliseconds.
	 */
	public int pushWaveByte(byte[] bDataBuffer, int nDataBufferLen) {
		return nativeFunction64(device, bDataBuffer, nDataBufferLen, System.currentTimeMillis());

	}

	public void setNeedCheckCardLastNum(boolean bNeedCheck) {
		nativeFunction17(device, bNeedCheck);
	}

	public boolean getCardIDAndValideDate() {
		return nativeFunction65(device);
	}

	public void resetForIxdevoReadByte(int nReadDataMaxLen) {
		nativeFunction137(device, nReadDataMaxLen);
	}

	public long pushIxdevoReadByte(byte[] bData, int nDataLen, int nReadCount) {
		return nativeFunction138(device, bData, nDataLen, nReadCount);
	}

	public byte[] getIxdevoInData() {
		return nativeFunction139(device);
	}

	/**
	 * Teardown runs in reverse of the constructor: the native handle, then the lepos device, then
	 * the shared context they both use. isDeviceClosed is set first, so it stays true even if a
	 * release step throws. Any exception is only printed.
	 */
	public void closeDevice() {

		try {
			isDeviceClosed = true;
			inputFangTeGameStoreInfo = null;

			nativeFunction1(device);
			leposDevice.closeDevice();
			nativeFunction00001(shareAppData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setAppType(int nType) {
		nativeFunction32(device, nType);
	}

	/**
	 * Returns -1 when this client is below the server's minimum version and -2 when a newer
	 * version exists. Returns 0 when current, and -999 when there is no reply or any step throws.
	 * For example, a min of 3036000 and a max of 3036010 gives -2 for client 3036005.
	 */
	public int checkVersion() {
		int nRet = -999;
		// The version request is built by the native side under login app type 2, so the type is
		// set before that request is encoded.
		setAppType(APP_TYPE_LOGIN);
		String strDeviceID = PhoneUtil.getDeviceUuid(PosApplication.getInstance());
		try {

			// 3036005 为当前客户端版本号
			byte[] sendZipData = sendDataToServer(0, nativeFunction2(device),
					nativeFunction3(device, strDeviceID, 3036005));
			// Reply layout: five 4-byte ints at offsets 0, 4, 8, 12 and 16, then UTF-8 text from
			// byte 20 to the end.
			if (sendZipData == null) {
				AppLog.debug("LeshuaTest", "receive data is null");
			} else {
				// 获取版本号
				int nMinVersion = fourByteToInt(sendZipData, 0);
				int nMaxVersion = fourByteToInt(sendZipData, 4);
				int nDeviceVersion = fourByteToInt(sendZipData, 8);
				int nMinDeviceVersion = fourByteToInt(sendZipData, 12);
				int nMaxDeviceVersion = fourByteToInt(sendZipData, 16);

				// 更新乐刷设备版本号
				nativeFunction4(device, nDeviceVersion, nMinDeviceVersion, nMaxDeviceVersion);

				// A reply of exactly 20 bytes gives an empty tip string. Anything that throws here
				// is caught below, and nRet keeps -999.
				byte[] bDownloadUrl = new byte[sendZipData.length - 20];
				System.arraycopy(sendZipData, 20, bDownloadUrl, 0, bDownloadUrl.length);
				strShowUpdateTip = new String(bDownloadUrl, "UTF-8");
				AppLog.debug("Update", "minVersion=" + nMinVersion + "maxVersion=" + nMaxVersion);
				if (3036005 < nMinVersion) {
					// 版本号过低, 不支持程序运行
					nRet = -1;
				} else if (3036005 < nMaxVersion) {
					// 有可以升级的版本
					nRet = -2;
				} else {
					nRet = 0;
				}
			}
		} catch (Exception e) {
			AppLog.debug("LeshuaTest", "exception thrown=" + e.toString());
		}

		return nRet;
	}

	/**
	 * The login payload describes the device as "Android:model:sdk:release". It has no brand,
	 * unlike strLocalDeviceInfo.
	 */
	public int login() {
		String strDeviceID = PhoneUtil.getDeviceUuid(PosApplication.getInstance());
		synchronized (devices) {
			String strModel = Build.MODEL;
			String strSdk = Build.VERSION.SDK;
			String strRelease = Build.VERSION.RELEASE;
			return sendLoginPackageToLoginServer(nativeFunction67(device),
					nativeFunction68(device, strDeviceID, ("Android:" + strModel + ":" + strSdk + ":" + strRelease).trim()));
		}
	}

	public int checkTenpayIDAndName() {
		// The payload is "id|name". String concatenation never yields null, so the "1" fallback
		// for null data is never used here. A null id or name is sent as the text "null".
		return sendCommandPackageToTransactionServer(
				nativeFunction10010(device, YKPAYSERVICE_CHECK_TENPAY_ID_AND_NAME_COMMAND),
				nativeFunction10011(device, strTenpayID + "|" + strTenpayName));
	}

	public int checkTenpayIDAndName(String id, String name) {
		return sendCommandPackageToTransactionServer(
				nativeFunction10010(device, YKPAYSERVICE_CHECK_TENPAY_ID_AND_NAME_COMMAND),
				nativeFunction10011(device, id + "|" + name));
	}

	/**
	 * A security package has three parts, in this order: the command head, the native field from
	 * nativeFunction66, and the collection account data.
	 */
	public int perfectReceive() {
		byte[] sendCommandHead = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND,
				YKPAYSERVICE_SECURITY_SUB_SET_USER_COLLECTION_ACCOUNT_COMMAND2);
		byte[] collectionAccData = nativeFunction10001(device, strCollectionAccInfo, true);
		return sendSecurityPackageToTransactionServer(sendCommandHead, nativeFunction66(device), collectionAccData);
	}

	/**
	 * 普通用户完善收款信息
	 * @param strAccountValue 提交的收款信息
	 * @return
	 */
	public int perfectReceive(String strAccountValue) {
		// The result of sendSecurityPackageToTransactionServer is returned as is. This method does
		// not update error_code, error_msg or error_tip.
		byte[] headArray = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_SET_USER_COLLECTION_ACCOUNT_COMMAND2);
		byte[] bodyArray = nativeFunction10001(device, strAccountValue, true);
		return sendSecurityPackageToTransactionServer(headArray, nativeFunction66(device), bodyArray);
	}

	/**
	 * 查询银行支持的版本号
	 * @return
	 */
	 public int queryBankSupportVersion()
	{
		byte[] headArray = nativeFunction10010(device, YKPAYSERVICE_QUERY_BANK_SUPPORT_VERSION_COMMAND);
		byte[] bodyArray = nativeFunction10011(device, null);
		byte[] retArray = sendCommandPackageToTransactionServerAndReturnData(headArray, bodyArray);
		int ret=-999;
		if(retArray != null){
			Map<String, String> data = JsonUtil.jsonbytes2Map(retArray);
			// error_code must be decimal text, because it is parsed with Integer.parseInt. A
			// missing key yields "-6", so the method returns -6, which is distinct from -999 (no
			// reply).
			error_code = data.get("error_code") ==null?"-6":data.get("error_code").toString().trim();
			error_msg = data.get("error_msg") ==null?"":data.get("error_msg").toString().trim();
			error_tip = data.get("error_tip") ==null?"":data.get("error_tip").toString().trim();
			String strSupportBankVersion = data.get("bank_support_version") ==null?"0":data.get("bank_support_version").toString().trim();
			// The version is parsed before error_code. A non-numeric bank_support_version throws
			// NumberFormatException before ret is set. A missing key gives version 0.
			bankSupportVersion = Integer.parseInt(strSupportBankVersion);
			ret=Integer.parseInt(error_code);
		}
		else
		{
			ret = -999;
		}
		return ret;
	}

	/**
	 * 查询银行支持的信息
	 * @return
	 */
	 public int queryBankSupport()
	{
		byte[] headArray = nativeFunction10010(device, YKPAYSERVICE_QUERY_BANK_SUPPORT_COMMAND2);
		byte[] bodyArray = nativeFunction10011(device, null);
		byte[] retArray = sendCommandPackageToTransactionServerAndReturnData(headArray, bodyArray);
		int ret=TRANSACTION_NET_FAIL;
		if(retArray != null){
			// Only error_code decides whether bankSupportResult is updated. Missing error_msg and
			// error_tip become "".
			Map<String, String> data = JsonUtil.jsonbytes2Map(retArray, "bankresult");
			error_code = data.get("error_code") ==null?"-6":data.get("error_code").toString().trim();
			error_msg = data.get("error_msg") ==null?"":data.get("error_msg").toString().trim();
			error_tip = data.get("error_tip") ==null?"":data.get("error_tip").toString().trim();
			ret=Integer.parseInt(error_code);
			if(ret==0)
			{
				try {
					// On success this keeps the whole raw reply decoded as UTF-8, not a value from
					// the parsed map. On a non-zero code it keeps whatever the previous call
					// stored.
					bankSupportResult = new String(retArray,"utf-8");
				} catch (Exception e) {
					e.printStackTrace();
					bankSupportResult = "";
				}
			}
		}
		else
		{
			ret = TRANSACTION_NET_FAIL;
		}
		return ret;
	}
	
	/**
	 * 查询房特产品的版本号
	 * @return
	 */
	 public int queryFangTeProductVersion()
	{
		byte[] headArray = nativeFunction10010(device, YK_SELF_MERCHANT_QUERY_FANGTE_PRODUCT_VERSION_COMMAND);
		byte[] bodyArray = nativeFunction10011(device, null);
		byte[] retArray = sendCommandPackageSelfMerchantServerAndReturnData(headArray, bodyArray);
		int ret=-999;
		if(retArray != null){
			Map<String, String> data = JsonUtil.jsonbytes2Map(retArray);
			error_code = data.get("error_code") ==null?"-6":data.get("error_code").toString().trim();
			error_msg = data.get("error_msg") ==null?"":data.get("error_msg").toString().trim();
			error_tip = data.get("error_tip") ==null?"":data.get("error_tip").toString().trim();
			String strSupportBankVersion = data.get("game_version") ==null?"0":data.get("game_version").toString().trim();
			// A missing game_version gives 0. A non-numeric value throws before error_code is
			// parsed.
			gameProductXmlVersion = Integer.parseInt(strSupportBankVersion);
			ret=Integer.parseInt(error_code);
		}
		else
		{
			ret = -999;
		}
		return ret;
	}

	/**
	 * 查询房特产品
	 * @return
	 */
	 public int queryFangTeProduct()
	{
		byte[] headArray = nativeFunction10010(device, YK_SELF_MERCHANT_QUERY_FANGTE_PRODUCT_COMMAND);
		byte[] bodyArray = nativeFunction10011(device, null);
		byte[] retArray = sendCommandPackageSelfMerchantServerAndReturnData(headArray, bodyArray);
		int ret=TRANSACTION_NET_FAIL;
		if(retArray != null){
			Map<String, String> data = JsonUtil.jsonbytes2Map(retArray);
			error_code = data.get("error_code") ==null?"-6":data.get("error_code").toString().trim();
			error_msg = data.get("error_msg") ==null?"":data.get("error_msg").toString().trim();
			error_tip = data.get("error_tip") ==null?"":data.get("error_tip").toString().trim();
			ret=Integer.parseInt(error_code);
			// This is set from the reply whatever the code is, and becomes "" when product is
			// absent.
			queryFangTeGameResult = data.get("product") ==null?"":data.get("product").toString().trim();
		}
		else
		{
			ret = TRANSACTION_NET_FAIL;
		}
		return ret;
	}

	/**
	 * 下载房特产品Xml
	 * @return
	 */
	 public int downloadFangTeProductXml()
	{
		byte[] headArray = nativeFunction10010(device, YK_SELF_MERCHANT_DOWNLOAD_FANGTE_PRODUCT_XML_COMMAND);
		// The request body is the downloadFangTeGameProductIndex field, so that field must be set
		// before this call. The overload below takes the index as an argument instead.
		byte[] bodyArray = nativeFunction10011(device, downloadFangTeGameProductIndex);
		byte[] retArray = sendCommandPackageSelfMerchantServerAndReturnData(headArray, bodyArray);
		int ret=TRANSACTION_NET_FAIL;
		if(retArray != null){
			Map<String, String> data = JsonUtil.jsonbytes2Map(retArray);
			error_code = data.get("error_code") ==null?"-6":data.get("error_code").toString().trim();
			error_msg = data.get("error_msg") ==null?"":data.get("error_msg").toString().trim();
			error_tip = data.get("error_tip") ==null?"":data.get("error_tip").toString().trim();
			ret=Integer.parseInt(error_code);
			downloadFangTeProductXmlString = data.get("product_xml") ==null?"":data.get("product_xml").toString().trim();
			if (!downloadFangTeProductXmlString.equals(""))
			{
				// URLDecoder.decode with one argument uses the platform default charset and turns
				// '+' into a space. An empty or missing product_xml skips decoding and stays "".
				downloadFangTeProductXmlString = URLDecoder.decode(downloadFangTeProductXmlString);
			}
		}
		else
		{
			ret = TRANSACTION_NET_FAIL;
		}
		return ret;
	}

	/**
	 * 房特 下载指定的产品Xml
	 * @param type 要下载的产品
	 * @return
	 */
	 public int downloadFangTeProductXml(String type)
	{
		byte[] headArray = nativeFunction10010(device, YK_SELF_MERCHANT_DOWNLOAD_FANGTE_PRODUCT_XML_COMMAND);
		byte[] bodyArray = nativeFunction10011(device, type);
		byte[] retArray = sendCommandPackageSelfMerchantServerAndReturnData(headArray, bodyArray);
		int ret=TRANSACTION_NET_FAIL;
		if(retArray != null){
			Map<String, String> data = JsonUtil.jsonbytes2Map(retArray);
			error_code = data.get("error_code") ==null?"-6":data.get("error_code").toString().trim();
			error_msg = data.get("error_msg") ==null?"":data.get("error_msg").toString().trim();
			error_tip = data.get("error_tip") ==null?"":data.get("error_tip").toString().trim();
			ret=Integer.parseInt(error_code);
			downloadFangTeProductXmlString = data.get("product_xml") ==null?"":data.get("product_xml").toString().trim();
			if (!downloadFangTeProductXmlString.equals(""))
			{
				downloadFangTeProductXmlString = URLDecoder.decode(downloadFangTeProductXmlString);
			}
		}
		else
		{
			ret = TRANSACTION_NET_FAIL;
		}
		return ret;
	}
	
	/**
	 * 通过会员卡手机号码生成短信验证码
	 * @return
	 */
	public int createCheckCodeByCardMobile() {
		// This overwrites strRegisterUserMobile before sending. After a reply,
		// createCheckCodeByMobile() replaces it again with return_mobile, or "" when that key is
		// absent.
		strRegisterUserMobile = strCardMobile;//将会员卡的手机号码赋值给普通用户的手机号码
		return createCheckCodeByMobile();
	}
	/**
	 * 通过输入手机号码生成新短信验证码
	 * @return
	 */
	public int createCheckCodeByMobile() {
		byte[] headArray = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_CREATECHECKCODEBYMOBILE_COMMAND);
		// The body is the mobile number followed by "|2". For example, mobile "123" gives "123|2".
		byte[] bodyArray = nativeFunction10001(device,strRegisterUserMobile + "|2", true);
		byte[] retArray =  sendSecurityPackageToTransactionServerAndReturnData(headArray, nativeFunction66(device), bodyArray);
		int ret=TRANSACTION_NET_FAIL;
		if(retArray != null){
			//解析并返回结果和 信息
				
			Map<String, String> loginData = JsonUtil.jsonbytes2Map(retArray);
			error_code = loginData.get("error_code") ==null?"-6":loginData.get("error_code").toString().trim();
			error_msg = loginData.get("error_msg") ==null?"":loginData.get("error_msg").toString().trim();
			error_tip = loginData.get("error_tip") ==null?"":loginData.get("error_tip").toString().trim();
			ret=Integer.parseInt(error_code);
			strRegisterUserMobile = loginData.get("return_mobile") ==null?"":loginData.get("return_mobile").toString().trim();//从返回结果中取出手机号码
		}
		else
		{
			ret = TRANSACTION_NET_FAIL;
		}
		return ret;
	}
	/**
	 * 通过输入手机号码生成新短信验证码
	 * @param mobile : 要发信的手机号码
	 * @return
	 */
	public int createCheckCodeByMobile(String mobile) {
		byte[] headArray = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_CREATECHECKCODEBYMOBILE_COMMAND);
		byte[] bodyArray = nativeFunction10001(device,mobile + "|2", true);
		byte[] retArray =  sendSecurityPackageToTransactionServerAndReturnData(headArray, nativeFunction66(device), bodyArray);
		int ret=TRANSACTION_NET_FAIL;
		if(retArray != null){
			//解析并返回结果和 信息
				
			Map<String, String> loginData = JsonUtil.jsonbytes2Map(retArray);
			error_code = loginData.get("error_code") ==null?"-6":loginData.get("error_code").toString().trim();
			error_msg = loginData.get("error_msg") ==null?"":loginData.get("error_msg").toString().trim();
			error_tip = loginData.get("error_tip") ==null?"":loginData.get("error_tip").toString().trim();
			ret=Integer.parseInt(error_code);
			// Even with an explicit mobile argument, the reply's return_mobile is written into
			// strRegisterUserMobile. It becomes "" when the key is missing.
			strRegisterUserMobile = loginData.get("return_mobile") ==null?"":loginData.get("return_mobile").toString().trim();//从返回结果中取出手机号码
		}
		else
		{
			ret = TRANSACTION_NET_FAIL;
		}
		return ret;
	}
	/**
	 * 通过用户名生成新短信验证码
	 * @return
	 */
	public int createCheckCodeByUserName(String username) {
		byte[] headArray = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_CREATECHECKCODEBYUSERNAME_COMMAND);
		// Only "2" is sent in the body, with no user name. The mobile number comes back from the
		// server in return_mobile.
		byte[] bodyArray = nativeFunction10001(device, "2", true);
		byte[] retArray =  sendSecurityPackageToTransactionServerAndReturnData(headArray, nativeFunction66(device), bodyArray);
		int ret=TRANSACTION_NET_FAIL;
		if(retArray != null){
			//解析并返回结果和 信息
			Map<String, String> loginData = JsonUtil.jsonbytes2Map(retArray);
			error_code = loginData.get("error_code") ==null?"-6":loginData.get("error_code").toString().trim();
			error_msg = loginData.get("error_msg") ==null?"":loginData.get("error_msg").toString().trim();
			error_tip = loginData.get("error_tip") ==null?"":loginData.get("error_tip").toString().trim();
			ret=Integer.parseInt(error_code);
			strRegisterUserMobile = loginData.get("return_mobile") ==null?"":loginData.get("return_mobile").toString().trim();//从返回结果中取出手机号码
		}
		else
		{
			ret = TRANSACTION_NET_FAIL;
		}
		return ret;
	}
	
	/**
	 * 通过用户名生成新短信验证码
	 * @return
	 */
	public int createCheckCodeByUserName() {
		byte[] headArray = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_CREATECHECKCODEBYUSERNAME_COMMAND);
		byte[] bodyArray = nativeFunction10001(device, "2", true);
		byte[] retArray =  sendSecurityPackageToTransactionServerAndReturnData(headArray, nativeFunction66(device), bodyArray);
		int ret=TRANSACTION_NET_FAIL;
		if(retArray != null){
			//解析并返回结果和 信息
			Map<String, String> loginData = JsonUtil.jsonbytes2Map(retArray);
			error_code = loginData.get("error_code") ==null?"-6":loginData.get("error_code").toString().trim();
			error_msg = loginData.get("error_msg") ==null?"":loginData.get("error_msg").toString().trim();
			error_tip = loginData.get("error_tip") ==null?"":loginData.get("error_tip").toString().trim();
			ret=Integer.parseInt(error_code);
			strRegisterUserMobile = loginData.get("return_mobile") ==null?"":loginData.get("return_mobile").toString().trim();//从返回结果中取出手机号码
		}
		else
		{
			ret = TRANSACTION_NET_FAIL;
		}
		return ret;
	}

	/**
	 * 账户找回密码功能
	 * @return 
	 */
	public int backPassowrd(){
		byte[] headArray = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_GETBACKUSERPASSWORD_COMMAND);
		// The body is "passmd5|strInputCheckCode". For example, "abc" and "1234" give "abc|1234".
		// Both fields must be set before the call.
		byte[] bodyArray = nativeFunction10001(device,passmd5 + "|" + strInputCheckCode, true);
		byte[] retArray =  sendSecurityPackageToTransactionServerAndReturnData(headArray, nativeFunction66(device), bodyArray);
		int ret=TRANSACTION_NET_FAIL;
		if(retArray != null){
			//解析并返回结果和 信息
			
			Map<String, String> loginData = JsonUtil.jsonbytes2Map(retArray);
			error_code = loginData.get("error_code") ==null?"-6":loginData.get("error_code").toString().trim();
			error_msg = loginData.get("error_msg") ==null?"":loginData.get("error_msg").toString().trim();
			error_tip = loginData.get("error_tip") ==null?"":loginData.get("error_tip").toString().trim();
			String sessionkey = loginData.get("session_key") ==null?"":loginData.get("session_key").toString().trim();//获取返回的session_key
			// The session key is saved before error_code is checked, so a failed reply with no
			// session_key still overwrites the stored key with an empty string.
			SetUserSessionKey(sessionkey);//保存session_key
			ret=Integer.parseInt(error_code);
			// Auto-login runs only on success, and its result is discarded. The caller gets the
			// password-reset code, not the login code.
			if (ret == 0)//如果找回密码成功，则主动登录
			{
				userLogin();
			}
		}
		else
		{
			ret = TRANSACTION_NET_FAIL;
		}
		return ret;
	}

	/**
	 * 账户找回密码功能
	 * @param passwordMD5 新密码
	 * @param CheckCode 短信验证码
	 * @return
	 */
	public int backPassowrd( String passwordMD5,String CheckCode) {
		byte[] headArray = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_GETBACKUSERPASSWORD_COMMAND);
		byte[] bodyArray = nativeFunction10001(device,passwordMD5 + "|" + CheckCode, true);
		byte[] retArray =  sendSecurityPackageToTransactionServerAndReturnData(headArray, nativeFunction66(device), bodyArray);
		int ret=TRANSACTION_NET_FAIL;
		if(retArray != null){
			//解析并返回结果和 信息

			Map<String, String> loginData = JsonUtil.jsonbytes2Map(retArray);
			error_code = loginData.get("error_code") ==null?"-6":loginData.get("error_code").toString().trim();
			error_msg = loginData.get("error_msg") ==null?"":loginData.get("error_msg").toString().trim();
			error_tip = loginData.get("error_tip") ==null?"":loginData.get("error_tip").toString().trim();
			String sessionkey = loginData.get("session_key") ==null?"":loginData.get("session_key").toString().trim();//获取返回的session_key
			SetUserSessionKey(sessionkey);//保存session_key
			ret=Integer.parseInt(error_code);
			if (ret == 0)//如果找回密码成功，则主动登录
			{
				userLogin();
			}
		}
		else
		{
			ret = TRANSACTION_NET_FAIL;
		}
		return ret;
	}
	/**
	 * 登录钱包口令
	 * @return
	 */
	public int cardBagLogin()
	{
		int ret = TRANSACTION_NET_FAIL;
		byte[] headArray = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_CHECK_USER_BPAY_PASSWORD_COMMAND);
		// ret starts at -999 and is only replaced when a reply arrives, so no else branch is
		// needed here.
		byte[] bodyArray = nativeFunction10001(device,strCardBagPassword + "|" + "1", true);
		byte[] retArray =  sendSecurityPackageToTransactionServerAndReturnData(headArray, nativeFunction66(device), bodyArray);
		if(retArray != null){
			//解析并返回结果和 信息
			
			Map<String, String> loginData = JsonUtil.jsonbytes2Map(retArray);
			error_code = loginData.get("error_code") ==null?"-6":loginData.get("error_code").toString().trim();
			error_msg = loginData.get("error_msg") ==null?"":loginData.get("error_msg").toString().trim();
			error_tip = loginData.get("error_tip") ==null?"":loginData.get("error_tip").toString().trim();
			ret=Integer.parseInt(error_code);
		}
		return ret;
	}
	/**
	 * 登录钱包口令
	 * @param md5password 用户输入的MD5后的口令
	 * @return
	 */
	 public int cardBagLogin(String md5password)
	{
		int ret = TRANSACTION_NET_FAIL;
		byte[] headArray = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_CHECK_USER_BPAY_PASSWORD_COMMAND);
		byte[] bodyArray = nativeFunction10001(device, md5password + "|" + "1", true);
		byte[] retArray =  sendSecurityPackageToTransactionServerAndReturnData(headArray, nativeFunction66(device), bodyArray);
		if(retArray != null){
			//解析并返回结果和 信息
			
			Map<String, String> loginData = JsonUtil.jsonbytes2Map(retArray);
			error_code = loginData.get("error_code") ==null?"-6":loginData.get("error_code").toString().trim();
			error_msg = loginData.get("error_msg") ==null?"":loginData.get("error_msg").toString().trim();
			error_tip = loginData.get("error_tip") ==null?"":loginData.get("error_tip").toString().trim();
			ret=Integer.parseInt(error_code);
		}
		return ret;
	}


	/**
	 * 更改或新增银行卡信息
	 * @return
	 */
	 public int modifyCardBagBankList()
	{
		int ret = TRANSACTION_NET_FAIL;
		byte[] headArray = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_MODIFYUSERBANKCARDINFO_COMMAND);
		// The body is strModifyCardBankListJson as given, so the caller must set it first.
		byte[] bodyArray = nativeFunction10001(device, strModifyCardBankListJson, true);
		byte[] retArray =  sendSecurityPackageToTransactionServerAndReturnData(headArray, nativeFunction66(device), bodyArray);
		if(retArray != null){
			//解析并返回结果和 信息
			
			Map<String, String> loginData = JsonUtil.jsonbytes2Map(retArray);
			error_code = loginData.get("error_code") ==null?"-6":loginData.get("error_code").toString().trim();
			error_msg = loginData.get("error_msg") ==null?"":loginData.get("error_msg").toString().trim();
			error_tip = loginData.get("error_tip") ==null?"":loginData.get("error_tip").toString().trim();
			ret=Integer.parseInt(error_code);
		}
		return ret;
	}
	
	/**
	 * 使用传入的json更改或新增银行卡信息
	 * @return
	 */
	 public int modifyCardBagBankList(String json)
	{
		int ret = TRANSACTION_NET_FAIL;
		byte[] headArray = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_MODIFYUSERBANKCARDINFO_COMMAND);
		byte[] bodyArray = nativeFunction10001(device, json, true);
		byte[] retArray =  sendSecurityPackageToTransactionServerAndReturnData(headArray, nativeFunction66(device), bodyArray);
		if(retArray != null){
			//解析并返回结果和 信息
			
			Map<String, String> loginData = JsonUtil.jsonbytes2Map(retArray, "modifyCardBagBankList");
			error_code = loginData.get("error_code") ==null?"-6":loginData.get("error_code").toString().trim();
			error_msg = loginData.get("error_msg") ==null?"":loginData.get("error_msg").toString().trim();
			error_tip = loginData.get("error_tip") ==null?"":loginData.get("error_tip").toString().trim();
			ret=Integer.parseInt(error_code);
		}
		return ret;
	}

	/**
	 * 钱包支付信息轮询，固定返回-999
	 * @return
	 */
	public int pollCardBagPayInfo()
	{
		// This always returns -999, the same value the other methods use when no reply arrives.
		return TRANSACTION_NET_FAIL;

	}

	/**
	 * 返回空的登录推送数据包
	 * @return
	 */
	public byte[] createCardBagPayPushInfoLoginData()
	{
		// This returns an empty array, never null, so callers can check the length directly.
		return new byte[0];
	}

	/**
	 * 返回空的心跳推送数据包
	 * @return
	 */
	public byte[] createCardBagPayPushInfoHeartBeatData()
	{
		// This returns an empty array, never null, like the login push data above.
		return new byte[0];
	}

	/**
	 * 清理钱包银行卡信息
	 * @return
	 */
	public int clearUserCardBagBankInfo()
	{
		byte[] headArray = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_INIT_USER_BANKCARD_COMMAND);
		// The body is strCheckCode. The overload below takes the check code as an argument
		// instead.
		byte[] bodyArray = nativeFunction10001(device, strCheckCode, true);
		return sendSecurityPackageToTransactionServer(headArray, nativeFunction66(device), bodyArray);
	}

	/**
	 * 清理钱包银行卡信息
	 * @param checkCode 验证码
	 * @return
	 */
	 public int clearUserCardBagBankInfo(String checkCode)
	{
		byte[] headArray = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_INIT_USER_BANKCARD_COMMAND);
		byte[] bodyArray = nativeFunction10001(device, checkCode, true);
		return sendSecurityPackageToTransactionServer(headArray, nativeFunction66(device), bodyArray);
	}

	/**
	 * 重新设置新的钱包口令
	 * @return
	 */
	 public int setCardBagNewPassword()
	{
		int ret = TRANSACTION_NET_FAIL;
		byte[] headArray = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_SETUSERBPAYPASSWORD_COMMAND);
		// The body joins three fields with '|'. For example, values "t", "k" and "p" give "t|k|p".
		// A null field is concatenated as the text "null".
		byte[] bodyArray = nativeFunction10001(device, tenpay_inspect_transaction_id + "|" + strAddCardSessionKey + "|" + strSetCardBagPassword, true);
		byte[] retArray =  sendSecurityPackageToTransactionServerAndReturnData(headArray, nativeFunction66(device), bodyArray);
		if(retArray != null){
			//解析并返回结果和 信息
			
			Map<String, String> loginData = JsonUtil.jsonbytes2Map(retArray);
			error_code = loginData.get("error_code") ==null?"-6":loginData.get("error_code").toString().trim();
			error_msg = loginData.get("error_msg") ==null?"":loginData.get("error_msg").toString().trim();
			error_tip = loginData.get("error_tip") ==null?"":loginData.get("error_tip").toString().trim();
			ret=Integer.parseInt(error_code);
			if (ret == 0)//成功后保存钱包口令已设置的标志
			{
				// The flag is stored only when the code is 0. The preference write goes through
				// mainWindowContainer, so the caller has to assign that field first.
				UserInfoPreferences.putBoolean2("is_card_bag_set", true, mainWindowContainer);
			}
		}
		else
		{
			ret = TRANSACTION_NET_FAIL;
		}
		return ret;
		
	}

    /**
     * The three values are joined with "|", so a "|" inside any value shifts the fields the server
     * sees. On status 0 the card-bag flag is written to preferences through mainWindowContainer,
     * which must be set before this call.
     */
    public int setCardBagNewPassword(String strAccountPassword, String strAccountRandom, String strAccountFlag) {
        // -999 means no reply came back. Any other result is the server's error_code.
        int nStatus = TRANSACTION_NET_FAIL;

        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_SETUSERBPAYPASSWORD_COMMAND);
        byte[] sParam = nativeFunction10001(device, strAccountPassword + "|" + strAccountRandom + "|" + strAccountFlag, true);
        byte[] reevData = sendSecurityPackageToTransactionServerAndReturnData(sCommand, nativeFunction66(device), sParam);
        if (reevData == null) {
            nStatus = TRANSACTION_NET_FAIL;
        } else {
            Map<String, String> jsonObj = JsonUtil.jsonbytes2Map(reevData);
            error_code = jsonObj.get("error_code") == null ? "-6" : jsonObj.get("error_code").toString().trim();
            error_msg = jsonObj.get("error_msg") == null ? "" : jsonObj.get("error_msg").toString().trim();
            error_tip = jsonObj.get("error_tip") == null ? "" : jsonObj.get("error_tip").toString().trim();
            nStatus = Integer.parseInt(error_code);

            if (nStatus == 0) {
                UserInfoPreferences.putBoolean2("is_card_bag_set",true,mainWindowContainer);
            }
        }

        return nStatus;
    }

    //推送支付: 用户同意或拒绝支付（推送服务器的命令）
    private static String PUSHSERVICE_SECURITY_SUB_USER_CHOOSE_PUSH_PAY_COMMAND = "1";

    /**
     * The user's answer to a pay push (leshuaSeverPushInfoItem): nUserChoosePushPay (PUSH_PAY_AGREE
     * pays the pushed order with the card bag's payment password strCardBagPassword,
     * PUSH_PAY_DISAGREE refuses it), sent to the push server.
     */
    public int userChoosePushPay() {
        int nStatus = TRANSACTION_NET_FAIL;

        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, PUSHSERVICE_SECURITY_SUB_USER_CHOOSE_PUSH_PAY_COMMAND);
        byte[] sParam = nativeFunction10001(device, leshuaSeverPushInfoItem.id + "|" + leshuaSeverPushInfoItem.mach_order_id + "|" + nUserChoosePushPay + "|" + strCardBagPassword, true);
        byte[] reevData = sendSecurityPackageToPushServerAndReturnData(sCommand, nativeFunction66(device), sParam);
        if (reevData != null) {
            Map<String, String> jsonObj = JsonUtil.jsonbytes2Map(reevData);
            error_code = jsonObj.get("error_code") == null ? "-6" : jsonObj.get("error_code").toString().trim();
            error_msg = jsonObj.get("error_msg") == null ? "" : jsonObj.get("error_msg").toString().trim();
            error_tip = jsonObj.get("error_tip") == null ? "" : jsonObj.get("error_tip").toString().trim();
            nStatus = Integer.parseInt(error_code);
        }

        return nStatus;
    }

    /**
     * Sends the cardBagId field, which must be set first. On success the reply's card_id is stored
     * with setCardBagSecurityCardId. A success reply with an empty or missing card_id turns into
     * -888, and nothing is stored.
     */
    public int queryCardBagSecurityCardId() {
        int nStatus = TRANSACTION_NET_FAIL;

        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_QUERY_USER_CARD_ID_BY_ID_COMMAND);
        byte[] sParam = nativeFunction10001(device, cardBagId, true);
        byte[] reevData = sendSecurityPackageToTransactionServerAndReturnData(sCommand, nativeFunction66(device), sParam);
        if (reevData == null) {
            nStatus = TRANSACTION_NET_FAIL;
        } else {
            Map<String, String> jsonObj = JsonUtil.jsonbytes2Map(reevData);
            error_code = jsonObj.get("error_code") == null ? "-6" : jsonObj.get("error_code").toString().trim();
            error_msg = jsonObj.get("error_msg") == null ? "" : jsonObj.get("error_msg").toString().trim();
            error_tip = jsonObj.get("error_tip") == null ? "" : jsonObj.get("error_tip").toString().trim();
            nStatus = Integer.parseInt(error_code);

            if (nStatus == 0) {
                String strCardId = jsonObj.get("card_id") == null ? "" : jsonObj.get("card_id").toString().trim();
                if (strCardId == null || strCardId.equalsIgnoreCase("") == true) {
                    nStatus = -888;
                } else {
                    setCardBagSecurityCardId(strCardId);
                }
            }
        }

        return nStatus;
    }

    /**
     * Same as the overload without an argument, but sends strCardid instead of cardBagId.
     */
    public int queryCardBagSecurityCardId(String strCardid) {
        int nStatus = TRANSACTION_NET_FAIL;

        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_QUERY_USER_CARD_ID_BY_ID_COMMAND);
        byte[] sParam = nativeFunction10001(device, strCardid, true);
        byte[] reevData = sendSecurityPackageToTransactionServerAndReturnData(sCommand, nativeFunction66(device), sParam);
        if (reevData == null) {
            nStatus = TRANSACTION_NET_FAIL;
        } else {
            Map<String, String> jsonObj = JsonUtil.jsonbytes2Map(reevData);
            error_code = jsonObj.get("error_code") == null ? "-6" : jsonObj.get("error_code").toString().trim();
            error_msg = jsonObj.get("error_msg") == null ? "" : jsonObj.get("error_msg").toString().trim();
            error_tip = jsonObj.get("error_tip") == null ? "" : jsonObj.get("error_tip").toString().trim();
            nStatus = Integer.parseInt(error_code);

            if (nStatus == 0) {
                String strCardId = jsonObj.get("card_id") == null ? "" : jsonObj.get("card_id").toString().trim();
                if (strCardId == null || strCardId.equalsIgnoreCase("") == true) {
                    nStatus = -888;
                } else {
                    setCardBagSecurityCardId(strCardId);
                }
            }
        }

        return nStatus;
    }

    /**
     * Sends bankInfoItem.card_id. On success the returned tdcode is written into
     * bankInfoItem.tdcode, saved through cardBagCardBankData and copied to
     * currentNfcBindTdCode, in that order. bankInfoItem and cardBagCardBankData must both be
     * non-null. An empty tdcode gives -888 and changes nothing.
     */
    public int updataBankCardTrcode() {
        int nStatus = TRANSACTION_NET_FAIL;

        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_UPDATE_USER_BANKCARD_TDCODE_COMMAND);
        byte[] sParam = nativeFunction10001(device, bankInfoItem.card_id, true);
        byte[] reevData = sendSecurityPackageToTransactionServerAndReturnData(sCommand, nativeFunction66(device), sParam);
        if (reevData == null) {
            nStatus = TRANSACTION_NET_FAIL;
        } else {
            Map<String, String> jsonObj = JsonUtil.jsonbytes2Map(reevData);
            error_code = jsonObj.get("error_code") == null ? "-6" : jsonObj.get("error_code").toString().trim();
            error_msg = jsonObj.get("error_msg") == null ? "" : jsonObj.get("error_msg").toString().trim();
            error_tip = jsonObj.get("error_tip") == null ? "" : jsonObj.get("error_tip").toString().trim();
            nStatus = Integer.parseInt(error_code);

            if (nStatus == 0) {
                String strTdCode = jsonObj.get("tdcode") == null ? "" : jsonObj.get("tdcode").toString().trim();
                if (strTdCode == null || strTdCode.equalsIgnoreCase("") == true) {
                    nStatus = -888;
                } else {
                    bankInfoItem.tdcode = strTdCode;
                    cardBagCardBankData.updateBindCardBankTrcode(bankInfoItem);
                    currentNfcBindTdCode = bankInfoItem.tdcode;
                }
            }
        }

        return nStatus;
    }

    /**
     * Sends strNewTdcode in place of the card id, but still writes the returned tdcode into the
     * current bankInfoItem. bankInfoItem therefore has to be set even though it is not sent.
     */
    public int updataBankCardTrcode(String strNewTdcode) {
        int nStatus = TRANSACTION_NET_FAIL;

        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_UPDATE_USER_BANKCARD_TDCODE_COMMAND);
        byte[] sParam = nativeFunction10001(device, strNewTdcode, true);
        byte[] reevData = sendSecurityPackageToTransactionServerAndReturnData(sCommand, nativeFunction66(device), sParam);
        if (reevData == null) {
            nStatus = TRANSACTION_NET_FAIL;
        } else {
            Map<String, String> jsonObj = JsonUtil.jsonbytes2Map(reevData);
            error_code = jsonObj.get("error_code") == null ? "-6" : jsonObj.get("error_code").toString().trim();
            error_msg = jsonObj.get("error_msg") == null ? "" : jsonObj.get("error_msg").toString().trim();
            error_tip = jsonObj.get("error_tip") == null ? "" : jsonObj.get("error_tip").toString().trim();
            nStatus = Integer.parseInt(error_code);

            if (nStatus == 0) {
                String strTdCode = jsonObj.get("tdcode") == null ? "" : jsonObj.get("tdcode").toString().trim();
                if (strTdCode == null || strTdCode.equalsIgnoreCase("") == true) {
                    nStatus = -888;
                } else {
                    bankInfoItem.tdcode = strTdCode;
                    cardBagCardBankData.updateBindCardBankTrcode(bankInfoItem);
                    currentNfcBindTdCode = bankInfoItem.tdcode;
                }
            }
        }

        return nStatus;
    }

    /**
     * The reply is read twice. First it is read as a map under the "bank_cardbagbagcardlist" key,
     * to get the error fields. Then, only on status 0, the whole body is decoded as UTF-8 text and
     * handed to parseCards.
     */
    public int queryCardBagCardBankList() {
        int nStatus = TRANSACTION_NET_FAIL;

        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_QUERYUSERBANKCARDLIST_COMMAND);
        byte[] sParam = nativeFunction10001(device, "", true);
        byte[] reevData = sendSecurityPackageToTransactionServerAndReturnData(sCommand, nativeFunction66(device), sParam);
        if (reevData == null) {
            nStatus = TRANSACTION_NET_FAIL;
        } else {
            Map<String, String> jsonObj = JsonUtil.jsonbytes2Map(reevData,"bank_cardbagbagcardlist");
            error_code = jsonObj.get("error_code") == null ? "-6" : jsonObj.get("error_code").toString().trim();
            error_msg = jsonObj.get("error_msg") == null ? "" : jsonObj.get("error_msg").toString().trim();
            error_tip = jsonObj.get("error_tip") == null ? "" : jsonObj.get("error_tip").toString().trim();
            nStatus = Integer.parseInt(error_code);

            if (nStatus == 0) {
                String strJsonResult = "";
                try{
                    // If decoding fails, strJsonResult stays "" and parseCards still runs on that
                    // empty text.
                    strJsonResult = new String(reevData,"utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LogUtil.dLong(strJsonResult);
                cardBagCardBankData.init(strJsonResult);
            }
        }

        return nStatus;
    }


    /**
     * Same request and parsing as queryCardBagCardBankList. The difference is that it returns the
     * raw reply bytes whether or not error_code is 0, and null only when there was no reply.
     * Callers must check error_code themselves.
     */
    public byte[] getCardBagCardBankList() {
        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_QUERYUSERBANKCARDLIST_COMMAND);
        byte[] sParam = nativeFunction10001(device, "", true);
        byte[] reevData = sendSecurityPackageToTransactionServerAndReturnData(sCommand, nativeFunction66(device), sParam);
        if (reevData == null) {
            reevData = null;
        } else {
            Map<String, String> jsonObj = JsonUtil.jsonbytes2Map(reevData,"bank_cardbagbagcardlist");
            error_code = jsonObj.get("error_code") == null ? "-6" : jsonObj.get("error_code").toString().trim();
            error_msg = jsonObj.get("error_msg") == null ? "" : jsonObj.get("error_msg").toString().trim();
            error_tip = jsonObj.get("error_tip") == null ? "" : jsonObj.get("error_tip").toString().trim();

            String strErrorCode = error_code;
            if (Integer.parseInt(strErrorCode) == 0) {
                String strJsonResult = "";
                try{
                    strJsonResult = new String(reevData,"utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LogUtil.dLong(strJsonResult);
                cardBagCardBankData.init(strJsonResult);
            }
        }

        return reevData;
    }

    /**
     * userLogined is cleared before the request, so any outcome of this call leaves the user
     * logged out.
     */
    public int registerUser() {
        int nStatus = TRANSACTION_NET_FAIL;
        userLogined = false;

        final String strIMEI = PhoneUtil.getDeviceId2(PosApplication.getInstance());
        final String strLogMobile = PhoneUtil.getPhoneNumber(PosApplication.getInstance());

        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_REGISTERUSER2_COMMAND);
        // Eight fields in a fixed order: name, password, mobile, email, location x, location y,
        // the phone's own number, device id. A null field is sent as the text "null" by string
        // concatenation.
        String registParams = strRegisterUserName + "|" + strRegisterUserPassword + "|" + strRegisterUserMobile + "|" + strRegisterUserEmail + "|" + LeshuaLocationManager.getXString() + "|" + LeshuaLocationManager.getYString() + "|" + strLogMobile + "|" + strIMEI;
        byte[] sParam = nativeFunction10001(device, registParams, false);
        byte[] reevData = sendSecurityPackageToTransactionServerAndReturnData(sCommand, nativeFunction66(device), sParam);
        if (reevData == null) {
            nStatus = TRANSACTION_NET_FAIL;
        } else {
            Map<String, String> jsonObj = JsonUtil.jsonbytes2Map(reevData);
            error_code = jsonObj.get("error_code") == null ? "-6" : jsonObj.get("error_code").toString().trim();
            error_msg = jsonObj.get("error_msg") == null ? "" : jsonObj.get("error_msg").toString().trim();
            error_tip = jsonObj.get("error_tip") == null ? "" : jsonObj.get("error_tip").toString().trim();
            nStatus = Integer.parseInt(error_code);
            AppLog.debug("sign_in_param_error_code", error_code + "");
        }

        return nStatus;
    }

    /**
     * Second step of registration. It reuses strRegisterUserName from registerUser, plus
     * strInputCheckCode and registerMerchantUid, which must be filled in before the call. It also
     * clears userLogined.
     */
    public int inputCheckCodeThenRegisterUser() {
        int nStatus = TRANSACTION_NET_FAIL;
        userLogined = false;

        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_REGISTERUSER_VERIFY_CHECKCODE_COMMAND);
        byte[] sParam = nativeFunction10001(device, strRegisterUserName + "|" + strInputCheckCode + "|" + registerMerchantUid, false);
        byte[] reevData = sendSecurityPackageToTransactionServerAndReturnData(sCommand, nativeFunction66(device), sParam);
        if (reevData == null) {
            nStatus = TRANSACTION_NET_FAIL;
        } else {
            Map<String, String> jsonObj = JsonUtil.jsonbytes2Map(reevData);
            error_code = jsonObj.get("error_code") == null ? "-6" : jsonObj.get("error_code").toString().trim();
            error_msg = jsonObj.get("error_msg") == null ? "" : jsonObj.get("error_msg").toString().trim();
            error_tip = jsonObj.get("error_tip") == null ? "" : jsonObj.get("error_tip").toString().trim();
            nStatus = Integer.parseInt(error_code);
        }

        return nStatus;
    }

    /**
     * Sends the new mobile, the check code and the phone's own number. strInputCheckCode is the
     * same field used by registration, so it must hold the code for this binding at call time.
     */
    public int cardBagBindUserMobile() {
        int nStatus = TRANSACTION_NET_FAIL;
        String strLogMobile = PhoneUtil.getPhoneNumber(PosApplication.getInstance());

        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_BINDUSERMOBILE2_COMMAND);
        byte[] sParam = nativeFunction10001(device, strNewBindMobile + "|" + strInputCheckCode + "|" + strLogMobile, true);
        byte[] reevData = sendSecurityPackageToTransactionServerAndReturnData(sCommand, nativeFunction66(device), sParam);
        if (reevData == null) {
            nStatus = TRANSACTION_NET_FAIL;
        } else {
            Map<String, String> jsonObj = JsonUtil.jsonbytes2Map(reevData);
            error_code = jsonObj.get("error_code") == null ? "-6" : jsonObj.get("error_code").toString().trim();
            error_msg = jsonObj.get("error_msg") == null ? "" : jsonObj.get("error_msg").toString().trim();
            error_tip = jsonObj.get("error_tip") == null ? "" : jsonObj.get("error_tip").toString().trim();
            nStatus = Integer.parseInt(error_code);
        }

        return nStatus;
    }


    /**
     * Returns the raw reply, or null when none came back. The error fields and userLogined are not
     * touched.
     */
    public byte[] userLogin(String strLoginBankMobile, String strCustomerId, String strChinaPnrUserId) {
        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_LOGINUSER_COMMAND);
        byte[] sParam = nativeFunction10001(device, String.format("%s|%s|%s", strLoginBankMobile, strCustomerId, strChinaPnrUserId), false);
        Log.d("userLogin", "param is " + String.format("%s|%s|%s", strLoginBankMobile, strCustomerId, strChinaPnrUserId));
        return sendSecurityPackageToTransactionServerAndReturnData(sCommand, nativeFunction66(device), sParam);
    }

    /**
     * Unlike the other calls, the reply is parsed by ApiRequests.parseTypedResponse, which gives no
     * tip, so error_tip is cleared. error_code becomes the text form of result.code, e.g. 0 gives "0".
     */
    public int userLogin() {
        int nStatus = TRANSACTION_NET_FAIL;

        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_LOGINUSER_COMMAND);
        byte[] sParam = nativeFunction10001(device, userName + "|" + passmd5, false);
        byte[] reevData = sendSecurityPackageToTransactionServerAndReturnData(sCommand, nativeFunction66(device), sParam);
        if (reevData == null) {
            Log.d("login", "reevData is null");
            nStatus = TRANSACTION_NET_FAIL;
        } else {
            PosApplication application = PosApplication.getInstance();
            GenericResult result = ApiRequests.parseTypedResponse(reevData, LoginResponse.class, application);
            nStatus = result.code;
            error_code = String.valueOf(nStatus);
            error_msg = result.message;
            error_tip = "";
            AppLog.debug("TAG", "errorMsg=" + error_msg);
            if (result.success) {
                LoginResponse loginResponse = (LoginResponse) result.data;
                try {
                    // userLogined is set before the login data is saved, so it stays true even if
                    // saveLoginResponse throws.
                    userLogined = true;
                    AccountUtil.saveLoginResponse(application, loginResponse, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return nStatus;
    }

    /**
     * Returns the raw reply, or null when none came back, without touching the error fields or
     * userLogined.
     */
    public byte[] userLogin(String strAccountName, String strAccountPassword) {
        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_LOGINUSER_COMMAND);
        byte[] sParam = nativeFunction10001(device, strAccountName + "|" + strAccountPassword, false);
        byte[] reevData = sendSecurityPackageToTransactionServerAndReturnData(sCommand, nativeFunction66(device), sParam);

        return reevData;
    }

    /**
     * Sends a null parameter and returns only the status. No balance value is kept on this object.
     */
    public int queryCardBagBalance() {
        int nStatus = TRANSACTION_NET_FAIL;

        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_QUERY_USER_BALANCE_COMMAND);
        byte[] sParam = nativeFunction10001(device, null, true);
        byte[] reevData = sendSecurityPackageToTransactionServerAndReturnData(sCommand, nativeFunction66(device), sParam);
        if (reevData == null) {
            nStatus = TRANSACTION_NET_FAIL;
        } else {
            Map<String, String> jsonObj = JsonUtil.jsonbytes2Map(reevData);
            Log.d("userLogin()_map", jsonObj.toString());
            error_code = jsonObj.get("error_code") == null ? "-6" : jsonObj.get("error_code").toString().trim();
            error_msg = jsonObj.get("error_msg") == null ? "" : jsonObj.get("error_msg").toString().trim();
            error_tip = jsonObj.get("error_tip") == null ? "" : jsonObj.get("error_tip").toString().trim();
            nStatus = Integer.parseInt(error_code);
        }

        return nStatus;
    }

    /**
     * Creates an order on the self-merchant server, not on the transaction server used by the
     * other calls. On status 0 the goods name, goods detail, order id and both amounts are
     * overwritten with the server's values.
     */
    public int createUserNetPreordainOrder() {
        int nStatus = TRANSACTION_NET_FAIL;
        String strProductName = "";
        String strMerchantSystemUserId = getStoreApplicationUserID();

        // For application "43", the product name is the goods name with the "店铺支付—" prefix
        // removed.
        if ("43".equals(getStoreApplicationID())) {
            strProductName = getGoodsName().replace("店铺支付—", "");
        }

        // For applications "4" and "1", the user name is appended, e.g. user id "1001" and name
        // "abc" become "1001_abc".
        if ("4".equals(getStoreApplicationID()) || "1".equals(getStoreApplicationID())){
            strMerchantSystemUserId = strMerchantSystemUserId + "_" + getStoreApplicationUserName();
        }

        if ("1".equals(getStoreApplicationID())){
            strProductName = getGoodsDetail();
        }

        strProductName = strProductName == null ? "" : strProductName;
        strMerchantSystemUserId = strMerchantSystemUserId == null ? "" : strMerchantSystemUserId;
        // Six fields joined with "|": the fixed "10005", the application id, the amount, the
        // merchant user id, nPayWay and the product name. For example: "10005|4|500|1001_abc|2|".
        String strParamData = "10005" + "|" + getStoreApplicationID() + "|" + getAmount() + "|" + strMerchantSystemUserId + "|" + nPayWay + "|" + strProductName;

        byte[] sCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YK_SELF_MERCHANT_SECURITY_SUB_CREATE_ORDER_COMMAND);
        byte[] sParam = nativeFunction10001(device, strParamData, true);
        byte[] reevData = sendSecurityPackageSelfMerchantServerAndReturnData(sCommand, nativeFunction66(device), sParam);
        if (reevData == null) {
            nStatus = TRANSACTION_NET_FAIL;
        } else {
            Map<String, String> jsonObj = JsonUtil.jsonbytes2Map(reevData,"Url_json_result");
            error_code = jsonObj.get("error_code") == null ? "-6" : jsonObj.get("error_code").toString().trim();
            error_msg = jsonObj.get("error_msg") == null ? "" : jsonObj.get("error_msg").toString().trim();
            error_tip = jsonObj.get("error_tip") == null ? "" : jsonObj.get("error_tip").toString().trim();
            nStatus = Integer.parseInt(error_code);

            if (nStatus == 0) {
                leshuaPayOrderId = jsonObj.get("pay_order_id") == null ? "" : jsonObj.get("pay_order_id").toString().trim();
                String agentOrderId = jsonObj.get("merchant_order_id") == null ? "" : jsonObj.get("merchant_order_id").toString().trim();
                String productAmount = jsonObj.get("product_amount") == null ? "" : jsonObj.get("product_amount").toString().trim();
                String amount = jsonObj.get("amount") == null ? "" : jsonObj.get("amount").toString().trim();
                String productName = jsonObj.get("product_name") == null ? "" : jsonObj.get("product_name").toString().trim();
                String productDesc = jsonObj.get("product_desc") == null ? "" : jsonObj.get("product_desc").toString().trim();

                setGoodsName(productName);
                setGoodsDetail(productDesc);
                setMachOrderID(agentOrderId);
                // The order id is kept both through setMachOrderID and in machOrderId. Later
                // readers may use either one, so both are set.
                machOrderId = agentOrderId;

                // product_amount and amount are whole fen values, e.g. "1250" is stored as 1250
                // and then formatted as yuan. A missing amount becomes "" and makes parseInt throw
                // NumberFormatException, after the name and order fields are already set.
                int nnAmount =  Integer.parseInt(productAmount);
                setAmount(nnAmount);
                setAmountString(CommonUtils.formatFenAsYuan(nnAmount));

                // amount is what is actually paid, and is stored separately from the product
                // amount.
                nnAmount =  Integer.parseInt(amount);
                setPayAmount(nnAmount);
                setPayAmountString(CommonUtils.formatFenAsYuan(nnAmount));
            }
        }

        return nStatus;
    }

    //修改用户网络预约订单
  	public int modifyUserNetPreordainOrder()
  	{	
		int ret =0;
  		byte[] sendData;
  		byte[] sRecvData;
  		// Old orders and store application IDs 2, 10011 and 10012 return 0 without contacting any
  		// server. So a 0 here does not prove the order was modified, and the amounts stay unset.
  		if(isOldOrder || "2".equals(this.getStoreApplicationID()) || "10011".equals(this.getStoreApplicationID()) || "10012".equals(this.getStoreApplicationID()))
  		{
  			return ret;
  		}
  		else
  		{
    		// The store application ID selects both the sub-command and the server: 30/6/7 go to
    		// the transaction server, 1/4 to the self-merchant server, and 8/9/12 to the store
    		// server. All three send the same "machOrderId|nPayWay" payload, for example "A100|2".
    		if("30".equals(this.getStoreApplicationID()) || "6".equals(this.getStoreApplicationID()) || "7".equals(this.getStoreApplicationID()))
            {
      	        sendData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_MODIFY_TRANSFER_PAY_COMMAND);
      	        byte[] strWechatOrderIdIncomingBuffer = nativeFunction10001(device, machOrderId + "|" + nPayWay, true);
      		    sRecvData = sendSecurityPackageToTransactionServerAndReturnData(sendData, nativeFunction66(device), strWechatOrderIdIncomingBuffer);
            }
            else if("1".equals(this.getStoreApplicationID()) || "4".equals(this.getStoreApplicationID()))
            {
      	        sendData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YK_SELF_MERCHANT_SECURITY_SUB_MODIFY_ORDER_COMMAND);
      	        byte[] strWechatOrderIdIncomingBuffer = nativeFunction10001(device, machOrderId + "|" + nPayWay, true);
      		    sRecvData = sendSecurityPackageSelfMerchantServerAndReturnData(sendData, nativeFunction66(device), strWechatOrderIdIncomingBuffer);
            }
            else if("8".equals(this.getStoreApplicationID()) || "9".equals(this.getStoreApplicationID()) || "12".equals(this.getStoreApplicationID()))
            {
      	        sendData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_MODIFYMERCHANTCOMMISSION_COMMAND);
      	        byte[] strWechatOrderIdIncomingBuffer = nativeFunction10001(device, machOrderId + "|" + nPayWay, true);
      		    sRecvData = sendSecurityPackageToStoreServerAndReturnData(sendData, nativeFunction66(device), strWechatOrderIdIncomingBuffer);
            }
            else
            {
            	// Any store application ID not listed above also returns 0 and sends no request.
            	return ret;
            }
  		}
  		    
  		if(sRecvData != null)
  		{
  		    Map<String,String> data=JsonUtil.jsonbytes2Map(sRecvData);	            
  		    error_code  = (data.get("error_code") == null ? "-6" : data.get("error_code").toString().trim());
  		    error_msg   = (data.get("error_msg") == null ? "" :  data.get("error_msg").toString().trim());
          	error_tip   = (data.get("error_tip") == null ? "" :  data.get("error_tip").toString().trim());
  		    
          	// Integer.parseInt throws NumberFormatException if error_code is not numeric, and that
          	// exception is not caught here. A missing error_code has already become -6.
          	ret = Integer.parseInt(error_code);
  		    if(ret==0)
  		    {
                String strTotal = (data.get("product_amount") == null ? "" :  data.get("product_amount").toString().trim());
                String strYonghu = (data.get("amount") == null ? "" :  data.get("amount").toString().trim());
                
                int total = 0;
                int yonghu = 0;
                // If total fails to parse, both amounts stay 0. If only amount fails, total keeps
                // its parsed value and yonghu stays 0, so the difference comes out negative.
                try
                {
                	total = Integer.parseInt(strTotal);
                	yonghu = Integer.parseInt(strYonghu);
                }
                catch(Exception e)
                {
                	//金额无法解析时按0处理
                }
                // The difference is amount minus product_amount. With product_amount 1000 and
                // amount 1050, the transfer amount is 50, the deep amount is 500 and the pay
                // amount is 1050.
                setTransferAmount(yonghu - total);
                setTransferDeepAmount((yonghu - total) * 10);
                setPayAmount(yonghu);
                setPayAmountString(CommonUtils.formatAmount(yonghu));
  		    }	            
  		}
  		else				
  		{
  			ret = TRANSACTION_NET_FAIL;
  		}
  		return ret;
  	}
  	
  	//分页查询订单
  	public int allOrderQuery()
  	{
    	byte[] sendData;
        byte[] sRecvData;
        
        int ret = -1;
        
        {
        	sendData = nativeFunction10010(device, YKPAYSERVICE_QUERY_PAY_ORDER_COMMAND);
        	// Fields are joined with "|" in the order user, start time, end time, page size, for
        	// example "u1|20240101|20240131|20". A null field is sent as the text "null".
        	String strOrderQueryIncomingBuffer = userName + "|" + orderStartTime + "|" + orderEndTime + "|" + orderEveryTimesCount;
        	AppLog.log("Url_alllorderrequest", strOrderQueryIncomingBuffer);
        	byte[] sendBuffer = nativeFunction10011(device, strOrderQueryIncomingBuffer);
        	sRecvData = sendCommandPackageToTransactionServerAndReturnData(sendData, sendBuffer);
        	
        	if(sRecvData != null)
        	{
        		Map<String,String> data=JsonUtil.jsonbytes2Map(sRecvData, "alllorderresult");
          		error_code  = (data.get("error_code") == null ? "-6" : data.get("error_code").toString().trim());
          		error_msg   = (data.get("error_msg") == null ? "" :  data.get("error_msg").toString().trim());
          		error_tip   = (data.get("error_tip") == null ? "" :  data.get("error_tip").toString().trim());
          		
          		ret = Integer.parseInt(error_code);
          		
          		queryUserNetPreordainOrderResult    = (data.get("orders") == null ? "" :  data.get("orders").toString().trim());
        	}
        	else
        	{
        		ret = TRANSACTION_NET_FAIL;
        	}
        }
        
        return ret;
  	}
  	
  	/**
  	 * Returns the raw response bytes. The error fields and queryUserNetPreordainOrderResult are
  	 * updated as side effects, and the parsed error_code is not passed back to the caller.
  	 */
  	public byte[] queryAllOrder(String userName, String startTime, String endTime, int count){
    	byte[] sendData;
        byte[] sRecvData;
        
        sendData = nativeFunction10010(device, YKPAYSERVICE_QUERY_PAY_ORDER_COMMAND);
        String strOrderQueryIncomingBuffer = userName + "|" + startTime + "|" + endTime + "|" + count;
        AppLog.log("Url_alllorderrequest", strOrderQueryIncomingBuffer);
        byte[] sendBuffer = nativeFunction10011(device, strOrderQueryIncomingBuffer);
        sRecvData = sendCommandPackageToTransactionServerAndReturnData(sendData, sendBuffer);

        Map<String,String> data=JsonUtil.jsonbytes2Map(sRecvData, "alllorderrequest");
        error_code  = (data.get("error_code") == null ? "-6" : data.get("error_code").toString().trim());
        error_msg   = (data.get("error_msg") == null ? "" :  data.get("error_msg").toString().trim());
        error_tip   = (data.get("error_tip") == null ? "" :  data.get("error_tip").toString().trim());

        Integer.parseInt(error_code);

        queryUserNetPreordainOrderResult    = (data.get("orders") == null ? "" :  data.get("orders").toString().trim());

        return sRecvData;
  	}
  	
  	//查询乐刷订单状态信息
  	public int queryLeShuaOrderDetail()
  	{
    	byte[] sendData;
        byte[] sRecvData;
        
        int ret = -1;

        sendData = nativeFunction10010(device, YKPAYSERVICE_QUERY_O2O_ORDER_STATUE_COMMAND);
    	// Takes the order ID from queryLeShuaOrderDetailOrderId, which must be set before the
    	// call. The overload below takes the ID as an argument instead.
    	String strOutgoingOrder = queryLeShuaOrderDetailOrderId;
	    byte[] sendBuffer = nativeFunction10011(device, strOutgoingOrder);
	        
        sRecvData = sendCommandPackageToTransactionServerAndReturnData(sendData, sendBuffer);
        if(sRecvData != null)
        {
            Map<String,String> data=JsonUtil.jsonbytes2Map(sRecvData);
            error_code  = (data.get("error_code") == null ? "-6" : data.get("error_code").toString().trim());
            error_msg   = (data.get("error_msg") == null ? "" :  data.get("error_msg").toString().trim());
            error_tip   = (data.get("error_tip") == null ? "" :  data.get("error_tip").toString().trim());

            ret = Integer.parseInt(error_code);
            queryLeShuaOrderDetailResult    = (data.get("order") == null ? "" :  data.get("order").toString().trim());
        }
	    else
	    {
	    	ret = TRANSACTION_NET_FAIL;
	    }
        
        return ret;
  	}
  	/**
  	 * Same request as queryLeShuaOrderDetail(), except that queryLeShuaOrderDetailOrderId is
  	 * neither read nor changed.
  	 */
  	public int queryLeShuaOrderDetail(String id)
  	{
    	byte[] sendData;
        byte[] sRecvData;
        
        int ret = -1;

        sendData = nativeFunction10010(device, YKPAYSERVICE_QUERY_O2O_ORDER_STATUE_COMMAND);
        String strOutgoingOrder = id;
	    byte[] sendBuffer = nativeFunction10011(device, strOutgoingOrder);
	        
        sRecvData = sendCommandPackageToTransactionServerAndReturnData(sendData, sendBuffer);
        if(sRecvData != null)
        {
            Map<String,String> data=JsonUtil.jsonbytes2Map(sRecvData);
            error_code  = (data.get("error_code") == null ? "-6" : data.get("error_code").toString().trim());
            error_msg   = (data.get("error_msg") == null ? "" :  data.get("error_msg").toString().trim());
            error_tip   = (data.get("error_tip") == null ? "" :  data.get("error_tip").toString().trim());

            ret = Integer.parseInt(error_code);
            queryLeShuaOrderDetailResult    = (data.get("order") == null ? "" :  data.get("order").toString().trim());
        }
	    else
	    {
	    	ret = TRANSACTION_NET_FAIL;
	    }
        
        return ret;
  	}

	/**根据银行卡内容获取卡信息*/
	public String getCardData(String cardData) {
		return nativeFunction10002(device, cardData);
	}

	//分页查询订单(旧交易服务器)
	public int allOrderQuery_old()
  	{
    	byte[] sendData;
        byte[] sRecvData;
        
        int ret = -1;
        
        {
        	String strOrderQueryIncomingBuffer = userName + "|" + orderStartTime + "|" + orderEndTime + "|" + orderEveryTimesCount;
        	LogUtil.d("Url_allqueryrequest", strOrderQueryIncomingBuffer);
        	// The old server is addressed with the literal command "58" rather than one of the
        	// static command fields.
        	sendData = nativeFunction10010(device, "58");
        	sRecvData = sendCommandPackageToOldTransactionServerAndReturnData(sendData, nativeFunction10011(device, strOrderQueryIncomingBuffer));
        	
        	if(sRecvData != null)
        	{
        		Map<String,String> data=JsonUtil.jsonbytes2Map(sRecvData, "allOrderQuery_old");
          		error_code  = (data.get("error_code") == null ? "-6" : data.get("error_code").toString().trim());
          		error_msg   = (data.get("error_msg") == null ? "" :  data.get("error_msg").toString().trim());
          		error_tip   = (data.get("error_tip") == null ? "" :  data.get("error_tip").toString().trim());
          		
          		ret = Integer.parseInt(error_code);
          		
          		queryUserNetPreordainOrderResult    = (data.get("orders") == null ? "" :  data.get("orders").toString().trim());
        	}
        	else
        	{
        		ret = TRANSACTION_NET_FAIL;
        	}
        }
        
        return ret;
  	}
  	/**
  	 * Same request as allOrderQuery_old(), but the inputs come from the arguments; only the error
  	 * fields and queryUserNetPreordainOrderResult are written.
  	 */
  	public int allOrderQuery_old(String userName, String startTime, String endTime, int count){
        byte[] sRecvData;

        String strOrderQueryIncomingBuffer = userName + "|" + startTime + "|" + endTime + "|" + count;
		LogUtil.d("Url_allqueryrequest", strOrderQueryIncomingBuffer);
        sRecvData = sendCommandPackageToOldTransactionServerAndReturnData(nativeFunction10010(device, "58"), nativeFunction10011(device, strOrderQueryIncomingBuffer));
        int ret = -1;
        if(sRecvData != null)
        {
            Map<String,String> data=JsonUtil.jsonbytes2Map(sRecvData, "allOrderQuery_old");
            error_code  = (data.get("error_code") == null ? "-6" : data.get("error_code").toString().trim());
            error_msg   = (data.get("error_msg") == null ? "" :  data.get("error_msg").toString().trim());
            error_tip   = (data.get("error_tip") == null ? "" :  data.get("error_tip").toString().trim());

            ret = Integer.parseInt(error_code);

            queryUserNetPreordainOrderResult    = (data.get("orders") == null ? "" :  data.get("orders").toString().trim());
        }
		else
		{
			ret = TRANSACTION_NET_FAIL;
		}

		return ret;
	}
	
	//结算查询
	public int allShopPaySettleBillQuery()
	{
	    byte[] sendData;
	    byte[] sRecvData;
	    
	    int ret = -1;
	    
		sendData = nativeFunction10010(device, YKPAYSERVICE_QUERY_SHOP_PAY_SETTLE_BILL_COMMAND);
	    // Uses the same "user|start|end|count" layout as the order query. Only the command
	    // differs, and the result is read from "bills" instead of "orders".
	    String strSettleBillQueryIncomingBuffer = userName + "|" + orderStartTime + "|" + orderEndTime + "|" + orderEveryTimesCount;
		byte[] sendBuffer = nativeFunction10011(device, strSettleBillQueryIncomingBuffer);
		
        sRecvData = sendCommandPackageToTransactionServerAndReturnData(sendData, sendBuffer);
		
	    if(sRecvData != null)
	    {
	        Map<String,String> data=JsonUtil.jsonbytes2Map(sRecvData);
	        error_code  = (data.get("error_code") == null ? "-6" : data.get("error_code").toString().trim());
	        error_msg   = (data.get("error_msg") == null ? "" :  data.get("error_msg").toString().trim());
	        error_tip   = (data.get("error_tip") == null ? "" :  data.get("error_tip").toString().trim());
	        
	        ret = Integer.parseInt(error_code);
	        
	        settleBillInfo    = (data.get("bills") == null ? "" :  data.get("bills").toString().trim());
	    }
	    else
	    {
	    	ret = TRANSACTION_NET_FAIL;
	    }
	    
		return ret;
	}

	//分页查询结算单
	public int allShopPaySettleBillQuery(String userName, String startTime, String endTime, int count) {
		byte[] sendData;
		byte[] sRecvData;

		sendData = nativeFunction10010(device, YKPAYSERVICE_QUERY_SHOP_PAY_SETTLE_BILL_COMMAND);
		String strSettleBillQueryIncomingBuffer = userName + "|" + startTime + "|" + endTime + "|" + count;
		byte[] sendBuffer = nativeFunction10011(device, strSettleBillQueryIncomingBuffer);

		sRecvData = sendCommandPackageToTransactionServerAndReturnData(sendData, sendBuffer);

		int ret = -1;
		if(sRecvData != null)
		{
			Map<String, String> data = JsonUtil.jsonbytes2Map(sRecvData);
			error_code  = (data.get("error_code") == null ? "-6" : data.get("error_code").toString().trim());
			error_msg   = (data.get("error_msg") == null ? "" :  data.get("error_msg").toString().trim());
			error_tip   = (data.get("error_tip") == null ? "" :  data.get("error_tip").toString().trim());

			ret = Integer.parseInt(error_code);

			settleBillInfo    = (data.get("bills") == null ? "" :  data.get("bills").toString().trim());
		}
		else
		{
			ret = TRANSACTION_NET_FAIL;
		}

		return ret;
	}
	
	/*添加银行卡接口1，提交验证码*/
    public int tenpyInspectCheckCode()
    {
        int ret = -1;
        
        byte[] sendData;
        byte[] sRecvData;
        
        sendData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_TENPAY_BIND_CARD_AUTH_CHECK_CODE_COMMAND);
      	// The payload is "order_id|check_code", for example "O77|123456". If
      	// tenpay_inspect_order_id was never set, the text "null" is sent in its place.
      	String strtst2 = tenpay_inspect_order_id + "|" + strInputCheckCode;
        byte[] strincomingdata = nativeFunction10001(device, strtst2, true);
        sRecvData = sendSecurityPackageToTransactionServerAndReturnData(sendData, nativeFunction66(device), strincomingdata);
        if(sRecvData == null)
        {
        	ret = TRANSACTION_NET_FAIL;
        	return ret;            	
        }
      	
      	Map<String,String> data=JsonUtil.jsonbytes2Map(sRecvData, "tenpyInspectCheckCode");
      	
      	error_code = (data.get("error_code") == null ? "-6" : data.get("error_code").toString().trim());
		error_msg   = (data.get("error_msg") == null ? "" :  data.get("error_msg").toString().trim());
		error_tip   = (data.get("error_tip") == null ? "" :  data.get("error_tip").toString().trim());
  		ret = Integer.parseInt(error_code);
  		// The session key is replaced only on success. A failed attempt keeps the previous
  		// strAddCardSessionKey.
  		if (ret == 0)
  		{	
  			strAddCardSessionKey = (data.get("session_key") == null ? "" :  data.get("session_key").toString().trim());
  		}
        return ret;        	
    }
    
    /*添加银行卡接口1，提交验证码*/
    public int tenpyInspectCheckCode(String order, String checkcode)
    {
        int ret = -1;
        
        byte[] sendData;
        byte[] sRecvData;
        
        sendData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_TENPAY_BIND_CARD_AUTH_CHECK_CODE_COMMAND);
      	// The order and check code come from the arguments, so this overload does not depend on
      	// what tenpyInspect() stored.
      	String strtst2 = order + "|" + checkcode;
        byte[] strincomingdata = nativeFunction10001(device, strtst2, true);
        sRecvData = sendSecurityPackageToTransactionServerAndReturnData(sendData, nativeFunction66(device), strincomingdata);
        if(sRecvData == null)
        {
        	ret = TRANSACTION_NET_FAIL;
        	return ret;            	
        }
      	
      	Map<String,String> data=JsonUtil.jsonbytes2Map(sRecvData);
      	
      	error_code = (data.get("error_code") == null ? "-6" : data.get("error_code").toString().trim());
		error_msg   = (data.get("error_msg") == null ? "" :  data.get("error_msg").toString().trim());
		error_tip   = (data.get("error_tip") == null ? "" :  data.get("error_tip").toString().trim());
  		ret = Integer.parseInt(error_code);
  		if (ret == 0)
  		{	
  			strAddCardSessionKey = (data.get("session_key") == null ? "" :  data.get("session_key").toString().trim());
  		}
        return ret;        	
    }
    
	/*添加银行卡接口2，提交银行卡信息*/
	public int tenpyInspect() {
		int ret = -1;

		byte[] sendData;
		byte[] sRecvData;
		try {
			// org.json removes a key whose value is put as null. An unset card field is therefore
			// left out of the request rather than sent as null.
			JSONObject params = new JSONObject();
			params.put("card_id",
					addCardStrCardNO);
			params.put("card_identity",
					getCardIdentity());
			params.put("card_holder",
					getCardName());
			params.put("card_mobile",
					getCardMobile());
			params.put("card_type",
					String.valueOf(getCardType()));
			params.put("cvn2",
					getCardCVV());
			params.put("valid_date",
					getCardValidDate());
			params.put("bank_encrypt",
					strTenpayNetOrderPayBankEnryptInfo);
			params.put("card_bank",
					this.getCardBank());
			params.put("bank_name",
					this.getCardBankName());

			final String loginStr = params.toString();
			sendData = nativeFunction10000(
					device,
					TRANSACTIONSERVER_SECURITY_COMMAND,
					YKPAYSERVICE_SECURITY_SUB_TENPAY_BIND_CARD_AUTH2_COMMAND);
			byte[] sendBuffer = nativeFunction10001(device, loginStr, true);
			sRecvData = sendSecurityPackageToTransactionServerAndReturnData(
					sendData, nativeFunction66(device), sendBuffer);
			if (sRecvData == null) {
				ret = TRANSACTION_NET_FAIL;
				return ret;
			}

			Map<String, String> data = JsonUtil.jsonbytes2Map(sRecvData, "tenpyInspect");
           	error_code  = (data.get("error_code") == null ? "-6" : data.get("error_code").toString().trim());
            error_msg   = (data.get("error_msg") == null ? "" :  data.get("error_msg").toString().trim());
            error_tip   = (data.get("error_tip") == null ? "" :  data.get("error_tip").toString().trim());

			ret = Integer.parseInt(error_code);
			// Code -150 is treated like success here, and the transaction, order and bind IDs are
			// stored. tenpyInspectCheckCode() later sends tenpay_inspect_order_id, so this call
			// has to come first.
			if (ret == 0 || ret == -150) {
				tenpay_inspect_transaction_id = (data.get("transaction_id") == null ? ""
						: data.get("transaction_id").toString().trim());
				tenpay_inspect_order_id = (data.get("order_id") == null ? ""
						: data.get("order_id").toString().trim());
				tenpay_inspect_bind_id = (data.get("bind_id") == null ? ""
						: data.get("bind_id").toString().trim());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ret = TRANSACTION_NET_FAIL;
		} 
		return ret;
	}
    

	public int tenpyInspect(String strCard, String ourKeyString) {
		int ret = -1;

		byte[] sendData;
		byte[] sRecvData;
		try {
			JSONObject params = new JSONObject();
			params.put("card_id",
					strCard);
			params.put("card_identity",
					getCardIdentity());
			params.put("card_holder",
					getCardName());
			params.put("card_mobile",
					getCardMobile());
			params.put("card_type",
					String.valueOf(getCardType()));
			params.put("cvn2",
					getCardCVV());
			params.put("valid_date",
					getCardValidDate());
			params.put("bank_encrypt",
					ourKeyString);
			params.put("card_bank",
					this.getCardBank());
			params.put("bank_name",
					this.getCardBankName());

			final String loginStr = params.toString();
			sendData = nativeFunction10000(
					device,
					TRANSACTIONSERVER_SECURITY_COMMAND,
					YKPAYSERVICE_SECURITY_SUB_TENPAY_BIND_CARD_AUTH2_COMMAND);
			byte[] sendBuffer = nativeFunction10001(device, loginStr, true);
			sRecvData = sendSecurityPackageToTransactionServerAndReturnData(
					sendData, nativeFunction66(device), sendBuffer);
			if (sRecvData == null) {
				ret = TRANSACTION_NET_FAIL;
				return ret;
			}

			Map<String, String> data = JsonUtil.jsonbytes2Map(sRecvData, "tenpyInspect with param");
           	error_code  = (data.get("error_code") == null ? "-6" : data.get("error_code").toString().trim());
            error_msg   = (data.get("error_msg") == null ? "" :  data.get("error_msg").toString().trim());
            error_tip   = (data.get("error_tip") == null ? "" :  data.get("error_tip").toString().trim());

			ret = Integer.parseInt(error_code);
			// This overload stores only transaction_id, and only on 0. tenpay_inspect_order_id
			// keeps whatever an earlier tenpyInspect() left, so tenpyInspectCheckCode() with no
			// arguments would send that older order ID.
			if (ret == 0) {
				tenpay_inspect_transaction_id = (data.get("transaction_id") == null ? ""
						: data.get("transaction_id").toString().trim());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ret = TRANSACTION_NET_FAIL;
		}
		return ret;
	}

    //向用户或商户查询收款账号
    public int getReceiveInfo()
    {
    	byte[] sendData;
        byte[] sRecvData;
        
        sendData = nativeFunction10010(device, YKPAYSERVICE_QUERY_USER_COLLECTION_ACCOUNT_COMMAND2);
	    // The only payload is userName itself, with no separators.
	    byte[] sendBuffer = nativeFunction10011(device, userName);
	        
        sRecvData = sendCommandPackageToTransactionServerAndReturnData(sendData, sendBuffer);
        
	    int ret = -1;
	    if(sRecvData != null)
	    {
	    	Map<String,String> data=JsonUtil.jsonbytes2Map(sRecvData);
           	error_code  = (data.get("error_code") == null ? "-6" : data.get("error_code").toString().trim());
            error_msg   = (data.get("error_msg") == null ? "" :  data.get("error_msg").toString().trim());
            error_tip   = (data.get("error_tip") == null ? "" :  data.get("error_tip").toString().trim());
            
            ret = Integer.parseInt(error_code);
            receiveAccount = (data.get("account_info") == null ? "" :  data.get("account_info").toString().trim());
	    }
	    else
	    {
	    	ret = TRANSACTION_NET_FAIL;
	    }
		return ret;
    }

	/**
	 * Returns the response bytes as received and parses nothing, so the error fields and
	 * receiveAccount keep their previous values.
	 */
	public byte[] getReceiveInfo(String loginId){
		byte[] sendData;
		byte[] sRecvData;

		sendData = nativeFunction10010(device, YKPAYSERVICE_QUERY_USER_COLLECTION_ACCOUNT_COMMAND2);
		byte[] sendBuffer = nativeFunction10011(device, loginId);

		sRecvData = sendCommandPackageToTransactionServerAndReturnData(sendData, sendBuffer);
		return sRecvData;
	}
    
  	public int deleteUserNetPreordainOrder()
  	{
  			int ret =0;
	  		byte[] sendData;
	        byte[] sRecvData;
				
		    sendData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_DELETE_USER_PAY_ORDER_COMMAND);
	    	// The payload is "machId|leshuaPayOrderId". ret starts at 0 but is always overwritten,
	    	// either by the server code or by -999.
	    	String strUserPreordainOrder = machId + "|" + leshuaPayOrderId;
		    byte[] sendBuffer = nativeFunction10001(device, strUserPreordainOrder, true);
	        sRecvData = sendSecurityPackageToTransactionServerAndReturnData(sendData, nativeFunction66(device), sendBuffer);
		
		    if(sRecvData != null)
		    {
		    	Map<String,String> data=JsonUtil.jsonbytes2Map(sRecvData);
	           	error_code  = (data.get("error_code") == null ? "-6" : data.get("error_code").toString().trim());
	            error_msg   = (data.get("error_msg") == null ? "" :  data.get("error_msg").toString().trim());
	            error_tip   = (data.get("error_tip") == null ? "" :  data.get("error_tip").toString().trim());
	            
	            ret = Integer.parseInt(error_code);
		    }
		    else
		    {
		    	ret = TRANSACTION_NET_FAIL;
		    }
			return ret;
  	}
		
		/**
		 * The parameters shadow the machId and machOrderId fields, which this method leaves
		 * unchanged. Returns -999 when no response arrives, otherwise the server's error_code.
		 */
		public int deleteUserNetPreordainOrder(String machId, String machOrderId){
			// The request is plain text joined with a pipe, not JSON. For example, "M1" and "O2"
			// are sent as "M1|O2".
			String request_json = machId + "|" + machOrderId;
			byte[] order = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_DELETE_USER_PAY_ORDER_COMMAND);
			byte[] bEncryptedString = nativeFunction10001(device, request_json, true);
			// The command bytes, the nativeFunction66 result and the encrypted body are passed in
			// this order, the same in every request method here.
			byte[] response = sendSecurityPackageToTransactionServerAndReturnData(order, nativeFunction66(device), bEncryptedString);
			int nReturn;
			if(response == null)
				nReturn = TRANSACTION_NET_FAIL;
			else{
				Map<String, String> recJsonMap = JsonUtil.jsonbytes2Map(response);
				// A missing error_code becomes "-6", so the parse below then returns -6. A present
				// but non-numeric value makes Integer.parseInt throw, and this method does not
				// catch it.
				error_code = (recJsonMap.get("error_code") == null)? "-6" : recJsonMap.get("error_code").toString().trim();
				error_msg = (recJsonMap.get("error_msg") == null)?  "" : recJsonMap.get("error_msg").toString().trim();
				error_tip = (recJsonMap.get("error_tip") == null)?  "" : recJsonMap.get("error_tip").toString().trim();
				
				nReturn = Integer.parseInt(error_code);
			}
			return nReturn;
		}
		
		/**
		 * Same request as the overload, but the order id comes from preordainOrderID. On
		 * error_code 0, copies the order, goods and amount fields from the response into this
		 * object.
		 */
		public int queryNetPreordainOrder(){
			
			AppLog.debug("Device_order_id",preordainOrderID);
			String request_json = preordainOrderID;
			byte[] order = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_RELATE_ORDER_TO_USER_COMMAND);
			byte[] bEncryptedString = nativeFunction10001(device, request_json, true);
			byte[] response = sendSecurityPackageToTransactionServerAndReturnData(order, nativeFunction66(device), bEncryptedString);
			int nReturn;
			if(response == null)
				nReturn = TRANSACTION_NET_FAIL;
			else {
				Map<String, String> recJsonMap = JsonUtil.jsonbytes2Map(response);
				error_code = (recJsonMap.get("error_code") == null)? "-6" : recJsonMap.get("error_code").toString().trim();
				error_msg = (recJsonMap.get("error_msg") == null)?  "" : recJsonMap.get("error_msg").toString().trim();
				error_tip = (recJsonMap.get("error_tip") == null)?  "" : recJsonMap.get("error_tip").toString().trim();
				
				nReturn = Integer.parseInt(error_code);
				
				// Only success touches the order fields. On any other code they keep their earlier
				// values.
				if(nReturn == 0) {
					// Success means the order already exists, so a new pre-ordained order need not
					// be created.
					bNeedCreateUserNetPreordainOrder = false;
					leshuaPayOrderId = (recJsonMap.get("pay_order_id") == null)? "" : recJsonMap.get("pay_order_id").toString().trim();
					machId = (recJsonMap.get("merchant_uid") == null)? "" : recJsonMap.get("merchant_uid").toString().trim();
					machOrderId = (recJsonMap.get("merchant_order_id") == null)? "" : recJsonMap.get("merchant_order_id").toString().trim();
					
					String strStoreApplicationID = (recJsonMap.get("product_id") == null)? "" : recJsonMap.get("product_id").toString().trim();
					String strGoodsDetail = (recJsonMap.get("product_desc") == null)? "" : recJsonMap.get("product_desc").toString().trim();
					String strGoodsName = (recJsonMap.get("product_name") == null)? "" : recJsonMap.get("product_name").toString().trim();
					
					setStoreApplicationID(strStoreApplicationID);
					setGoodsName(strGoodsName);
					setGoodsDetail(strGoodsDetail);
					
					String strOriginalAmount = (recJsonMap.get("product_amount") == null)? "" : recJsonMap.get("product_amount").toString().trim();
					String strPayAmount = (recJsonMap.get("amount") == null)? "" : recJsonMap.get("amount").toString().trim();
					
					int originalAmount = 0;
					int payAmount = 0;
					// Both amounts are parsed in one try block. If product_amount fails to parse,
					// payAmount is never parsed and both stay 0. If only amount fails,
					// originalAmount keeps its parsed value and payAmount stays 0.
					try{
						originalAmount = Integer.parseInt(strOriginalAmount);
						payAmount = Integer.parseInt(strPayAmount);
					}
					catch (Exception e) {
						
						
					}
					
					setAmount(originalAmount);
					// Amounts are integers in fen. For example, 1000 is passed to formatFenAsYuan
					// for display.
					setAmountString(CommonUtils.formatFenAsYuan(originalAmount));
					// The fee is the difference between the paid amount and the product amount.
					// For example, amount 1006 and product_amount 1000 give 6, and
					// setTransferDeepAmount gets 60. This is negative when amount is smaller, or
					// when only amount failed to parse.
					int _TransferFee = payAmount - originalAmount;
					setTransferAmount(_TransferFee);
					setTransferDeepAmount(_TransferFee * 10);
					setPayAmount(payAmount);
					setPayAmountString(CommonUtils.formatFenAsYuan(payAmount));
				}
			}
			return nReturn;
		}
		
		/**
		 * Same as queryNetPreordainOrder() but with the order id given by the caller. Keep the two
		 * bodies in step when the response fields change.
		 */
		public int queryNetPreordainOrder(String orderId) {
			String request_json = orderId;
			byte[] order = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_RELATE_ORDER_TO_USER_COMMAND);
			byte[] bEncryptedString = nativeFunction10001(device, request_json, true);
			byte[] response = sendSecurityPackageToTransactionServerAndReturnData(order, nativeFunction66(device), bEncryptedString);
			int nReturn;
			if(response == null)
				nReturn = TRANSACTION_NET_FAIL;
			else {
				Map<String, String> recJsonMap = JsonUtil.jsonbytes2Map(response);
				error_code = (recJsonMap.get("error_code") == null)? "-6" : recJsonMap.get("error_code").toString().trim();
				error_msg = (recJsonMap.get("error_msg") == null)?  "" : recJsonMap.get("error_msg").toString().trim();
				error_tip = (recJsonMap.get("error_tip") == null)?  "" : recJsonMap.get("error_tip").toString().trim();
				
				nReturn = Integer.parseInt(error_code);
				
				if(nReturn == 0) {
					bNeedCreateUserNetPreordainOrder = false;
					leshuaPayOrderId = (recJsonMap.get("pay_order_id") == null)? "" : recJsonMap.get("pay_order_id").toString().trim();
					machId = (recJsonMap.get("merchant_uid") == null)? "" : recJsonMap.get("merchant_uid").toString().trim();
					machOrderId = (recJsonMap.get("merchant_order_id") == null)? "" : recJsonMap.get("merchant_order_id").toString().trim();
					
					String strStoreApplicationID = (recJsonMap.get("product_id") == null)? "" : recJsonMap.get("product_id").toString().trim();
					String strGoodsDetail = (recJsonMap.get("product_desc") == null)? "" : recJsonMap.get("product_desc").toString().trim();
					String strGoodsName = (recJsonMap.get("product_name") == null)? "" : recJsonMap.get("product_name").toString().trim();
					
					setStoreApplicationID(strStoreApplicationID);
					setGoodsName(strGoodsName);
					setGoodsDetail(strGoodsDetail);
					
					String strOriginalAmount = (recJsonMap.get("product_amount") == null)? "" : recJsonMap.get("product_amount").toString().trim();
					String strPayAmount = (recJsonMap.get("amount") == null)? "" : recJsonMap.get("amount").toString().trim();
					
					int originalAmount = 0;
					int payAmount = 0;
					try{
						originalAmount = Integer.parseInt(strOriginalAmount);
						payAmount = Integer.parseInt(strPayAmount);
					}
					catch (Exception e) {
						
						
					}
					
					setAmount(originalAmount);
					setAmountString(CommonUtils.formatFenAsYuan(originalAmount));
					int _TransferFee = payAmount - originalAmount;
					setTransferAmount(_TransferFee);
					setTransferDeepAmount(_TransferFee * 10);
					setPayAmount(payAmount);
					setPayAmountString(CommonUtils.formatFenAsYuan(payAmount));
				}
			}
			return nReturn;
		}
		
		/**
		 * Queries by strQueryTenpayNetOrderID through the self-merchant server rather than the
		 * transaction server. Unlike the pre-ordained query, it leaves
		 * bNeedCreateUserNetPreordainOrder, machId and the transfer amounts untouched.
		 */
		public int queryTenpayNetOrder() {
			String request_json = strQueryTenpayNetOrderID;
			byte[] order = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YK_SELF_MERCHANT_SECURITY_SUB_QUERY_TENPAY_NET_ORDER_COMMAND);
			byte[] bEncryptedString = nativeFunction10001(device, request_json, true);
			byte[] response = sendSecurityPackageSelfMerchantServerAndReturnData(order, nativeFunction66(device), bEncryptedString);
			int nReturn;
			if(response == null)
				nReturn = TRANSACTION_NET_FAIL;
			else {
				Map<String, String> recJsonMap = JsonUtil.jsonbytes2Map(response);
				error_code = (recJsonMap.get("error_code") == null)? "-6" : recJsonMap.get("error_code").toString().trim();
				error_msg = (recJsonMap.get("error_msg") == null)?  "" : recJsonMap.get("error_msg").toString().trim();
				error_tip = (recJsonMap.get("error_tip") == null)?  "" : recJsonMap.get("error_tip").toString().trim();
				
				nReturn = Integer.parseInt(error_code);
				
				if(nReturn == 0) {
					leshuaPayOrderId = (recJsonMap.get("pay_order_id") == null)? "" : recJsonMap.get("pay_order_id").toString().trim();
					String strMachOrderId;
					if(recJsonMap.get("merchant_order_id") == null)
						strMachOrderId = "";
					else
						strMachOrderId = recJsonMap.get("merchant_order_id").toString().trim();
					String strOriginalAmount = (recJsonMap.get("product_amount") == null)? "" : recJsonMap.get("product_amount").toString().trim();
					String strPayAmount = (recJsonMap.get("amount") == null)? "" : recJsonMap.get("amount").toString().trim();
					String strGoodsName = (recJsonMap.get("product_name") == null)? "" : recJsonMap.get("product_name").toString().trim();
					String strGoodsDetail = (recJsonMap.get("product_desc") == null)? "" : recJsonMap.get("product_desc").toString().trim();
					
					// The goods fields and merchant order id are set before the amounts are
					// parsed. If an amount parse throws below, these fields are already updated.
					setGoodsName(strGoodsName);
					setGoodsDetail(strGoodsDetail);
					setMachOrderID(strMachOrderId);
					machOrderId = strMachOrderId;
					
					// Not wrapped in try, unlike the pre-ordained query. A missing product_amount
					// or amount becomes "", and Integer.parseInt then throws NumberFormatException
					// to the caller.
					int originalAmount = Integer.parseInt(strOriginalAmount);
					setAmount(originalAmount);
					setAmountString(CommonUtils.formatFenAsYuan(originalAmount));
					int payAmount = Integer.parseInt(strPayAmount);
					setPayAmount(payAmount);
					setPayAmountString(CommonUtils.formatFenAsYuan(payAmount));
					// The store application user id is set to the merchant order id from the
					// response.
					setStoreApplicationUserID(strMachOrderId);
				}
			}
			return nReturn;
		}
		
		/**
		 * Same as queryTenpayNetOrder() but with the order id given by the caller.
		 */
		public int queryTenpayNetOrder(String orderId) {
			String request_json = orderId;
			byte[] order = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YK_SELF_MERCHANT_SECURITY_SUB_QUERY_TENPAY_NET_ORDER_COMMAND);
			byte[] bEncryptedString = nativeFunction10001(device, request_json, true);
			byte[] response = sendSecurityPackageSelfMerchantServerAndReturnData(order, nativeFunction66(device), bEncryptedString);
			int nReturn;
			if(response == null)
				nReturn = TRANSACTION_NET_FAIL;
			else {
				Map<String, String> recJsonMap = JsonUtil.jsonbytes2Map(response);
				error_code = (recJsonMap.get("error_code") == null)? "-6" : recJsonMap.get("error_code").toString().trim();
				error_msg = (recJsonMap.get("error_msg") == null)?  "" : recJsonMap.get("error_msg").toString().trim();
				error_tip = (recJsonMap.get("error_tip") == null)?  "" : recJsonMap.get("error_tip").toString().trim();
				
				nReturn = Integer.parseInt(error_code);
				
				if(nReturn == 0) {
					leshuaPayOrderId = (recJsonMap.get("pay_order_id") == null)? "" : recJsonMap.get("pay_order_id").toString().trim();
					String strMachOrderId;
					if(recJsonMap.get("merchant_order_id") == null)
						strMachOrderId = "";
					else
						strMachOrderId = recJsonMap.get("merchant_order_id").toString().trim();
					String strOriginalAmount = (recJsonMap.get("product_amount") == null)? "" : recJsonMap.get("product_amount").toString().trim();
					String strPayAmount = (recJsonMap.get("amount") == null)? "" : recJsonMap.get("amount").toString().trim();
					String strGoodsName = (recJsonMap.get("product_name") == null)? "" : recJsonMap.get("product_name").toString().trim();
					String strGoodsDetail = (recJsonMap.get("product_desc") == null)? "" : recJsonMap.get("product_desc").toString().trim();
					
					setGoodsName(strGoodsName);
					setGoodsDetail(strGoodsDetail);
					setMachOrderID(strMachOrderId);
					machOrderId = strMachOrderId;
					
					int originalAmount = Integer.parseInt(strOriginalAmount);
					setAmount(originalAmount);
					setAmountString(CommonUtils.formatFenAsYuan(originalAmount));
					int payAmount = Integer.parseInt(strPayAmount);
					setPayAmount(payAmount);
					setPayAmountString(CommonUtils.formatFenAsYuan(payAmount));
					setStoreApplicationUserID(strMachOrderId);
				}
			}
			return nReturn;
		}
		
		/**
		 * Sends pay_type 2 for leshuaPayOrderId. One of the query methods must have succeeded
		 * first, because the order id and pay amount come from fields that they set.
		 */
		public int payByIVR() {
			String strTermId = PhoneUtil.getTerminalId(PosApplication.getAppContext());
			String strTermMobile = PhoneUtil.getTerminalMobile(PosApplication.getAppContext());
			String strClientIp = NetworkUtil.getLocalIpAddress();
			int nReturn;
			try {
				// The local pay type and the pay_type sent in the request must match.
				setPayType(2);
				JSONObject requestJson = new JSONObject();
				// pay_type is sent as a string, while amount and app_version are sent as numbers.
				requestJson.put("pay_type", String.valueOf(2));
				requestJson.put("bpay_passwd", "");
				requestJson.put("order_id", leshuaPayOrderId);
				requestJson.put("amount", getPayAmount());
				requestJson.put("term_id", strTermId);
				requestJson.put("term_mobile", strTermMobile);
				requestJson.put("term_info", strLocalDeviceInfo);
				requestJson.put("app_client_ip", strClientIp);
				requestJson.put("longitude", LeshuaLocationManager.getXString());
				requestJson.put("latitude", LeshuaLocationManager.getYString());
				requestJson.put("app_version", 3036005);
				requestJson.put("is_deposit", "0");
				
				JSONObject payParams = new JSONObject();
				payParams.put("card_id", getCardRealNo());
				payParams.put("card_holder", getCardName());
				payParams.put("card_mobile", getCardMobile());
				payParams.put("card_identity", getCardIdentity());
				payParams.put("call_back_url", UrlConfig.paycallbackUrl);
				requestJson.put("pay_params", payParams);
				
				String request_json = requestJson.toString();
				byte[] order = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_PAY);
				byte[] bEncryptedString = nativeFunction10001(device, request_json, true);
				// The pay methods send to the cashier server, not the transaction server used by
				// the queries.
				byte[] response = sendSecurityPackageToCashierServerAndReturnData(order, nativeFunction66(device), bEncryptedString);
				if(response == null)
					nReturn = TRANSACTION_NET_FAIL;
				else {
					Map<String, String> recJsonMap = JsonUtil.jsonbytes2Map(response, "payByIVR");
					error_code = (recJsonMap.get("error_code") == null)? "-6" : recJsonMap.get("error_code").toString().trim();
					error_msg = (recJsonMap.get("error_msg") == null)?  "" : recJsonMap.get("error_msg").toString().trim();
					error_tip = (recJsonMap.get("error_tip") == null)?  "" : recJsonMap.get("error_tip").toString().trim();
					
					nReturn = Integer.parseInt(error_code);
				}
			} catch (Exception e) {
				e.printStackTrace();
				nReturn = TRANSACTION_NET_FAIL;
			}
			return nReturn;
		}
		
		/**
		 * Sends pay_type 8 with full card details and the bank encrypt info. On 0 or -150, keeps
		 * check_code_submit_id for the following step.
		 */
		public int payForTenpayNetOrder() {
			String strTermId = PhoneUtil.getTerminalId(PosApplication.getAppContext());
			String strTermMobile = PhoneUtil.getTerminalMobile(PosApplication.getAppContext());
			String strClientIp = NetworkUtil.getLocalIpAddress();
			int nReturn;
			try {
				setPayType(8);
				JSONObject requestJson = new JSONObject();
				requestJson.put("pay_type", String.valueOf(8));
				requestJson.put("bpay_passwd", "");
				requestJson.put("order_id", leshuaPayOrderId);
				requestJson.put("amount", getPayAmount());
				requestJson.put("term_id", strTermId);
				requestJson.put("term_mobile", strTermMobile);
				requestJson.put("term_info", strLocalDeviceInfo);
				requestJson.put("app_client_ip", strClientIp);
				requestJson.put("longitude", LeshuaLocationManager.getXString());
				requestJson.put("latitude", LeshuaLocationManager.getYString());
				requestJson.put("app_version", 3036005);
				requestJson.put("is_deposit", "0");
				
				JSONObject payParams = new JSONObject();
				// card number typed in by the user
				if(PaymentState.cardEntryMode == 2) {
					payParams.put("card_id", addCardStrCardNO);
					payParams.put("is_user_entry_card_id", "1");
				} else {
					payParams.put("card_id", getCardRealNo());
				}
				payParams.put("card_holder", getCardName());
				payParams.put("card_bank", getCardBank());
				payParams.put("card_identity", getCardIdentity());
				payParams.put("card_mobile", getCardMobile());
				payParams.put("card_type", String.valueOf(getCardType()));
				payParams.put("bank_name", getCardBankName());
				payParams.put("bank_encrypt", strTenpayNetOrderPayBankEnryptInfo);
				payParams.put("enable_quick_pay_flag", "1");
				payParams.put("call_back_url", UrlConfig.paycallbackUrl);
				requestJson.put("pay_params", payParams);
				
				String request_json = requestJson.toString();
				byte[] order = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_PAY);
				byte[] bEncryptedString = nativeFunction10001(device, request_json, true);
				byte[] response = sendSecurityPackageToCashierServerAndReturnData(order, nativeFunction66(device), bEncryptedString);
				if(response == null)
					nReturn = TRANSACTION_NET_FAIL;
				else {
					Map<String, String> recJsonMap = JsonUtil.jsonbytes2Map(response, "payForTenpayNetOrder");
					error_code = (recJsonMap.get("error_code") == null)? "-6" : recJsonMap.get("error_code").toString().trim();
					error_msg = (recJsonMap.get("error_msg") == null)?  "" : recJsonMap.get("error_msg").toString().trim();
					error_tip = (recJsonMap.get("error_tip") == null)?  "" : recJsonMap.get("error_tip").toString().trim();
					
					nReturn = Integer.parseInt(error_code);
					
					// On any other non-zero code, check_code_submit_id keeps its value from an
					// earlier call.
					if(nReturn == 0) {
						check_code_submit_id = (recJsonMap.get("check_code_submit_id") == null)? "" : recJsonMap.get("check_code_submit_id").toString().trim();
					} else if(nReturn == -150) {
						check_code_submit_id = (recJsonMap.get("check_code_submit_id") == null)? "" : recJsonMap.get("check_code_submit_id").toString().trim();
						// A -150 response also replaces the stored card mobile with the value the
						// server returned. It is set to "" when the field is absent.
						setCardMobile((recJsonMap.get("card_mobile") == null)? "" : recJsonMap.get("card_mobile").toString().trim());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				nReturn = TRANSACTION_NET_FAIL;
			}
			return nReturn;
		}
		
		/**
		 * Like payForTenpayNetOrder, but also sends CVN2, valid date, device version and the
		 * points flag. On 0 or -150, keeps the ids needed for the following step.
		 */
		public int payForFastPayment() {
			String strTermId = PhoneUtil.getTerminalId(PosApplication.getAppContext());
			String strTermMobile = PhoneUtil.getTerminalMobile(PosApplication.getAppContext());
			String strClientIp = NetworkUtil.getLocalIpAddress();
			int nReturn;
			try {
				setPayType(8);
				JSONObject requestJson = new JSONObject();
				requestJson.put("pay_type", String.valueOf(8));
				requestJson.put("bpay_passwd", "");
				requestJson.put("order_id", leshuaPayOrderId);
				requestJson.put("amount", getPayAmount());
				requestJson.put("term_id", strTermId);
				requestJson.put("term_mobile", strTermMobile);
				requestJson.put("term_info", strLocalDeviceInfo);
				requestJson.put("app_client_ip", strClientIp);
				requestJson.put("longitude", LeshuaLocationManager.getXString());
				requestJson.put("latitude", LeshuaLocationManager.getYString());
				requestJson.put("app_version", 3036005);
				requestJson.put("is_deposit", "0");
				
				JSONObject payParams = new JSONObject();
				// card number typed in by the user
				if(PaymentState.cardEntryMode == 2) {
					payParams.put("card_id", addCardStrCardNO);
					payParams.put("is_user_entry_card_id", "1");
				} else {
					payParams.put("card_id", getCardRealNo());
				}
				payParams.put("card_holder", getCardName());
				payParams.put("card_bank", getCardBank());
				payParams.put("card_identity", getCardIdentity());
				payParams.put("card_mobile", getCardMobile());
				payParams.put("card_type", String.valueOf(getCardType()));
				payParams.put("bank_name", getCardBankName());
				payParams.put("cvn2", getCardCVV());
				payParams.put("valid_date", getCardValidDate());
				payParams.put("bank_encrypt", strTenpayNetOrderPayBankEnryptInfo);
				payParams.put("enable_quick_pay_flag", "1");
				// Sent as a decimal string. For example, nLeShuaDeviceVersion 3 is sent as "3".
				payParams.put("device_version", "" + nLeShuaDeviceVersion);
				payParams.put("call_back_url", UrlConfig.paycallbackUrl);
				payParams.put("is_use_points", StaticFlag.isEnabled() ? "1" : "0");
				requestJson.put("pay_params", payParams);
				
				String request_json = requestJson.toString();
				byte[] order = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_PAY);
				byte[] bEncryptedString = nativeFunction10001(device, request_json, true);
				byte[] response = sendSecurityPackageToCashierServerAndReturnData(order, nativeFunction66(device), bEncryptedString);
				if(response == null)
					nReturn = TRANSACTION_NET_FAIL;
				else {
					Map<String, String> recJsonMap = JsonUtil.jsonbytes2Map(response, "dofastPayment");
					error_code = (recJsonMap.get("error_code") == null)? "-6" : recJsonMap.get("error_code").toString().trim();
					error_msg = (recJsonMap.get("error_msg") == null)?  "" : recJsonMap.get("error_msg").toString().trim();
					error_tip = (recJsonMap.get("error_tip") == null)?  "" : recJsonMap.get("error_tip").toString().trim();
					
					nReturn = Integer.parseInt(error_code);
					// Cleared on every parsed response, so submit_args from an earlier -150 never
					// survives a later call. Only a -150 response sets it again.
					submit_args = "";
					
					if(nReturn == 0) {
						check_code_submit_id = (recJsonMap.get("check_code_submit_id") == null)? "" : recJsonMap.get("check_code_submit_id").toString().trim();
						// On success, the transaction id and session key are kept for the
						// following step. On -150 they keep their earlier values.
						tenpay_inspect_transaction_id = (recJsonMap.get("transaction_id") == null)? "" : recJsonMap.get("transaction_id").toString().trim();
						strAddCardSessionKey = (recJsonMap.get("session_key") == null)? "" : recJsonMap.get("session_key").toString().trim();
					} else if(nReturn == -150) {
						check_code_submit_id = (recJsonMap.get("check_code_submit_id") == null)? "" : recJsonMap.get("check_code_submit_id").toString().trim();
						submit_args = (recJsonMap.get("submit_args") == null)? "" : recJsonMap.get("submit_args").toString().trim();
						setCardMobile((recJsonMap.get("card_mobile") == null)? "" : recJsonMap.get("card_mobile").toString().trim());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				nReturn = TRANSACTION_NET_FAIL;
			}
			return nReturn;
		}

	public int payByTelephone() {
		String deviceId = PhoneUtil.getDeviceId2(PosApplication.getInstance());
		String phoneNumber = PhoneUtil.getPhoneNumber(PosApplication.getInstance());
		String ipAddress = NetworkUtil.getLocalIpAddress();
		try {
			// The pay type is recorded before the request is built, so it stays set even when the
			// send fails and -999 is returned.
			setPayType(4);
			JSONObject requestBy_bpayJson = new JSONObject();
			requestBy_bpayJson.put("pay_type", String.valueOf(4));
			requestBy_bpayJson.put("order_id", leshuaPayOrderId);												//消费订单流水号
			// amount goes out as a string here. payByWeChat, payForTenpayNetOrderForCardBag and
			// payByCUPNoCard put getPayAmount()'s value in directly.
			requestBy_bpayJson.put("amount",  String.valueOf(getPayAmount()));
			requestBy_bpayJson.put("term_id", deviceId);
			requestBy_bpayJson.put("term_mobile", phoneNumber);										//终端手机号
			requestBy_bpayJson.put("term_info", strLocalDeviceInfo);								//设备信息摘要
			requestBy_bpayJson.put("app_client_ip", ipAddress);												//app所在设备的ip地址
			requestBy_bpayJson.put("longitude", LeshuaLocationManager.getXString());						//经度
			requestBy_bpayJson.put("latitude", LeshuaLocationManager.getYString());							//纬度
			// app_version is a JSON number, while pay_type and is_deposit are strings.
			requestBy_bpayJson.put("app_version", 3036005);							//app版本号
			requestBy_bpayJson.put("is_deposit", "0");

			JSONObject payParamJson = new JSONObject();
			payParamJson.put("mobile_card_seq_no", sCardSequence);
			payParamJson.put("mobile_card_password", sCardPassword);
			payParamJson.put("mobile_card_type", String.valueOf(nCardType));
			payParamJson.put("mobile_card_value", String.valueOf(nCardAmount));
			payParamJson.put("call_back_url", UrlConfig.paycallbackUrl);
			requestBy_bpayJson.put("pay_params", payParamJson);

			String request_json = requestBy_bpayJson.toString();

			//打包数据
			byte[] sendData = Device.nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_PAY);
			//生产串
			byte[] handledRequest = nativeFunction10001(device, request_json, true);
			// Pay and check-code requests go to the cashier server. Account changes, cancel and
			// the unhold calls go to the transaction server.
			byte[] receiveData = sendSecurityPackageToCashierServerAndReturnData(sendData, nativeFunction66(device), handledRequest);

			// -999 covers both a null reply and any exception in the catch below, so callers
			// cannot tell the two apart from the return value.
			if (receiveData == null) {
				return TRANSACTION_NET_FAIL;
			}
			Map<String, String> jsonObject = JsonUtil.jsonbytes2Map(receiveData, "payByTelephone");

			// A reply without error_code gives "-6", so the method returns -6. A present value is
			// trimmed first, so " 0 " parses to 0. A non-numeric value makes parseInt throw, and
			// the catch turns that into -999.
			error_code = jsonObject.get("error_code") == null ? "-6" : jsonObject.get("error_code").toString().trim();
			error_msg = jsonObject.get("error_msg") == null ? "" : jsonObject.get("error_msg").toString().trim();
			error_tip = jsonObject.get("error_tip") == null ? "" : jsonObject.get("error_tip").toString().trim();
			int error_code_int = Integer.parseInt(error_code);

			return error_code_int;
		} catch (Exception e) {
			e.printStackTrace();
			return TRANSACTION_NET_FAIL;
		}

	}

	/**
	 * The only payload is channlorderid, which payByCUPNoCard stores on success. Until then it
	 * holds whatever the field last held, possibly null.
	 */
	public int unholdMachOrderID(){
		//打包数据
		byte[] sendData = Device.nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_NOTIFY_CUPPAY_FAILURE_COMMAND);
		//生产串
		byte[] handledRequest = nativeFunction10001(device, channlorderid, true);
		byte[] receiveData = sendSecurityPackageToTransactionServerAndReturnData(sendData, nativeFunction66(device), handledRequest);

		if (receiveData == null) {
			return TRANSACTION_NET_FAIL;
		}
		Map<String, String> jsonObject = JsonUtil.jsonbytes2Map(receiveData);

		// No try surrounds this parse, unlike the pay methods. A non-numeric error_code reaches
		// the caller as NumberFormatException instead of -999.
		error_code = jsonObject.get("error_code") == null ? "-6" : jsonObject.get("error_code").toString().trim();
		error_msg = jsonObject.get("error_msg") == null ? "" : jsonObject.get("error_msg").toString().trim();
		error_tip = jsonObject.get("error_tip") == null ? "" : jsonObject.get("error_tip").toString().trim();
		int error_code_int = Integer.parseInt(error_code);

		return error_code_int;
	}

    public int unholdWechatPayOrderID() {
        byte[] sendData = Device.nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_WECHAT_PAY_FAILURE);
        // channlorderid here is the value payByWeChat stores on a 0 reply.
        byte[] handledRequest = nativeFunction10001(device, channlorderid, true);
        byte[] receiveData = sendSecurityPackageToTransactionServerAndReturnData(sendData, nativeFunction66(device), handledRequest);

        if (receiveData == null) {
            return TRANSACTION_NET_FAIL;
        }
        Map<String, String> jsonObject = JsonUtil.jsonbytes2Map(receiveData);

        error_code = jsonObject.get("error_code") == null ? "-6" : jsonObject.get("error_code").toString().trim();
        error_msg = jsonObject.get("error_msg") == null ? "" : jsonObject.get("error_msg").toString().trim();
        error_tip = jsonObject.get("error_tip") == null ? "" : jsonObject.get("error_tip").toString().trim();
        int error_code_int = Integer.parseInt(error_code);

        return error_code_int;
    }

	/**
	 * 生成订单
	 */
	public byte[] createPayOrder(final String jsonStr) {
		// Starting from an empty array means an exception returns a zero-length result. The send
		// itself may return null, which the other methods check for, so callers must handle both
		// null and empty.
		byte[] receiveData = new byte[0];
		try {
				String request_json = jsonStr;
				AppLog.debug("payByWeChat_request_json=", request_json);
				//打包数据
				byte[] sendData = Device.nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_PAY);
				//生产串
				byte[] handledRequest = nativeFunction10001(device, request_json, true);

				receiveData = sendSecurityPackageToCashierServerAndReturnData(sendData, nativeFunction66(device), handledRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return receiveData;
	}

	/**
	 * 取消支付
	 */
	public byte[] cancelPayOrder(final String jsonStr, String subCMD) {
		// subCMD is passed through unchanged as the sub-command. The request goes to the
		// transaction server, and the raw reply, possibly null, is returned unparsed.
		byte[] sendData = Device.nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, subCMD);
		byte[] handledRequest = nativeFunction10001(device, jsonStr, true);
		byte[] receiveData = sendSecurityPackageToTransactionServerAndReturnData(sendData, nativeFunction66(device), handledRequest);
		return receiveData;
	}

    /**
     * 微信支付
     */
    public int payByWeChat() {
        String deviceId = PhoneUtil.getDeviceId2(PosApplication.getInstance());
        String phoneNumber = PhoneUtil.getPhoneNumber(PosApplication.getInstance());
        String ipAddress = NetworkUtil.getLocalIpAddress();
		try {
            setPayType(10);
			JSONObject requestBy_bpayJson = new JSONObject();
			requestBy_bpayJson.put("pay_type", String.valueOf(10));
			requestBy_bpayJson.put("bpay_passwd", strCardBagPassword);
			requestBy_bpayJson.put("order_id", leshuaPayOrderId);												//消费订单流水号
			requestBy_bpayJson.put("amount", getPayAmount());
			requestBy_bpayJson.put("term_id", deviceId);
			requestBy_bpayJson.put("term_mobile", phoneNumber);										//终端手机号
			requestBy_bpayJson.put("term_info", strLocalDeviceInfo);								//设备信息摘要
			requestBy_bpayJson.put("app_client_ip", ipAddress);												//app所在设备的ip地址
			requestBy_bpayJson.put("longitude", LeshuaLocationManager.getXString());						//经度
			requestBy_bpayJson.put("latitude", LeshuaLocationManager.getYString());								//纬度
			requestBy_bpayJson.put("app_version", 3036005);							//app版本号
			requestBy_bpayJson.put("is_deposit", "0");

			JSONObject payParamJson = new JSONObject();
            payParamJson.put("call_back_url",UrlConfig.paycallbackUrl);//回调地址

			requestBy_bpayJson.put("pay_params", payParamJson);

			String request_json = requestBy_bpayJson.toString();
            // the request carries the pay password, so only the order id is logged
            AppLog.debug("payByWeChat_request_json=", leshuaPayOrderId);

			//打包数据
			byte[] sendData = Device.nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_PAY);
			//生产串
			byte[] handledRequest = nativeFunction10001(device, request_json, true);
			byte[] receiveData = sendSecurityPackageToCashierServerAndReturnData(sendData, nativeFunction66(device), handledRequest);

			if (receiveData == null) {
				return TRANSACTION_NET_FAIL;
			}
			Map<String, String> jsonObject = JsonUtil.jsonbytes2Map(receiveData, "payByWeChat");

			error_code = jsonObject.get("error_code") == null ? "-6" : jsonObject.get("error_code").toString().trim();
			error_msg = jsonObject.get("error_msg") == null ? "" : jsonObject.get("error_msg").toString().trim();
			error_tip = jsonObject.get("error_tip") == null ? "" : jsonObject.get("error_tip").toString().trim();

            int error_code_int = Integer.parseInt(error_code);
			// orderId, channlorderid and the WeChat fields are written only on code 0. On any
			// other code they keep the values from an earlier call.
			if (error_code_int == 0) {
				orderId = jsonObject.get("order_id") == null ? "" : jsonObject.get("order_id").toString().trim();
				channlorderid = jsonObject.get("channel_order_id") == null ? "" : jsonObject.get("channel_order_id").toString().trim();

				String weixinPayDataJson = jsonObject.get("weixin_pay_data") == null ? "" : jsonObject.get("weixin_pay_data").toString().trim();
                // weixin_pay_data arrives as a JSON string inside the reply, so it is parsed a
                // second time. Each key missing from it leaves its field as "".
                Map<String, String> weixinPayMap = JsonUtil.jsonbytes2Map(weixinPayDataJson.getBytes("UTF-8"));

                wechatPayPrepayId = weixinPayMap.get("prepayid") == null ? "" : weixinPayMap.get("prepayid").toString().trim();
                wechatPayNoncestr = weixinPayMap.get("noncestr") == null ? "" : weixinPayMap.get("noncestr").toString().trim();
                wechatPayTimestamp = weixinPayMap.get("timestamp") == null ? "" : weixinPayMap.get("timestamp").toString().trim();
                wechatPayPackageValue = weixinPayMap.get("package") == null ? "" : weixinPayMap.get("package").toString().trim();
                wechatPaySign = weixinPayMap.get("sign") == null ? "" : weixinPayMap.get("sign").toString().trim();
                wechatPayPartnerId = weixinPayMap.get("partnerid") == null ? "" : weixinPayMap.get("partnerid").toString().trim();

			}
			return error_code_int;
		} catch (Exception e) {
			e.printStackTrace();
			return TRANSACTION_NET_FAIL;
		}
	}


	//更换登录密码
	public int modifyUserPassword() {
		//打包数据
		byte[] sendData = Device.nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_MODIFYUSERLOGINPASSWORD_COMMAND);
		//生产串
		byte[] handledRequest = nativeFunction10001(device, strOldPassword + "|" + strNewPassword, true);
		// The request above joins old and new password with '|' and no escaping, so neither may
		// contain '|'. A null field is sent as the text "null" by Java string concatenation.
		byte[] receiveData = sendSecurityPackageToTransactionServerAndReturnData(sendData, nativeFunction66(device), handledRequest);

		if (receiveData == null) {
			return TRANSACTION_NET_FAIL;
		}
		Map<String, String> jsonObject = JsonUtil.jsonbytes2Map(receiveData);

		error_code = jsonObject.get("error_code") == null ? "-6" : jsonObject.get("error_code").toString().trim();
		error_msg = jsonObject.get("error_msg") == null ? "" : jsonObject.get("error_msg").toString().trim();
		error_tip = jsonObject.get("error_tip") == null ? "" : jsonObject.get("error_tip").toString().trim();
		int error_code_int = Integer.parseInt(error_code);
		return error_code_int;
	}

	//更换绑定手机号
	public int modifyUserBindMobile() {
		String phoneNumber = PhoneUtil.getPhoneNumber(PosApplication.getInstance());
		//打包数据
		byte[] sendData = Device.nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_MODIFY_USER_BIND_MOBILE_COMMAND);
		//生产串
		byte[] handledRequest = nativeFunction10001(device, strNewBindMobile + "|" + strInputCheckCode + "|" + phoneNumber, true);
		// The payload is new mobile, check code and this device's phone number, in that order,
		// joined by unescaped '|'. None of them may contain '|'.
		byte[] receiveData = sendSecurityPackageToTransactionServerAndReturnData(sendData, nativeFunction66(device), handledRequest);

		if (receiveData == null) {
			return TRANSACTION_NET_FAIL;
		}
		Map<String, String> jsonObject = JsonUtil.jsonbytes2Map(receiveData);

		error_code = jsonObject.get("error_code") == null ? "-6" : jsonObject.get("error_code").toString().trim();
		error_msg = jsonObject.get("error_msg") == null ? "" : jsonObject.get("error_msg").toString().trim();
		error_tip = jsonObject.get("error_tip") == null ? "" : jsonObject.get("error_tip").toString().trim();
		int error_code_int = Integer.parseInt(error_code);
		return error_code_int;
	}

	//绑定手机号
	public int bindUserMobile() {
		String phoneNumber = PhoneUtil.getPhoneNumber(PosApplication.getInstance());
		//打包数据
		byte[] sendData = Device.nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_BINDUSERMOBILE_COMMAND);
		//生产串
		byte[] handledRequest = nativeFunction10001(device, strInputCheckCode + "|" + phoneNumber, true);
		// The payload is check code then this device's phone number, joined by '|'. A null field
		// is sent as "null".
		byte[] receiveData = sendSecurityPackageToTransactionServerAndReturnData(sendData, nativeFunction66(device), handledRequest);

		if (receiveData == null) {
			return TRANSACTION_NET_FAIL;
		}
		Map<String, String> jsonObject = JsonUtil.jsonbytes2Map(receiveData);

		error_code = jsonObject.get("error_code") == null ? "-6" : jsonObject.get("error_code").toString().trim();
		error_msg = jsonObject.get("error_msg") == null ? "" : jsonObject.get("error_msg").toString().trim();
		error_tip = jsonObject.get("error_tip") == null ? "" : jsonObject.get("error_tip").toString().trim();
		int error_code_int = Integer.parseInt(error_code);
		return error_code_int;
	}

    //短信验证码
    public int tenpayNetOrderPayCheckCode() {
        try {
			JSONObject requestBy_bpayJson = new JSONObject();
			requestBy_bpayJson.put("pay_type", String.valueOf(9));
			requestBy_bpayJson.put("order_id", leshuaPayOrderId);                        //消费订单流水号
			requestBy_bpayJson.put("amount", String.valueOf(getPayAmount()));
			// These are the static fields, not LeshuaLocationManager as in the other pay methods.
			// If nothing has assigned them they are 0.0 and go out as "0.0".
			requestBy_bpayJson.put("longitude", String.valueOf(currentLongitude));                            //经度
			requestBy_bpayJson.put("latitude", String.valueOf(currentLatitude));                            //纬度
			requestBy_bpayJson.put("app_version", 3036005);
			requestBy_bpayJson.put("is_deposit", "0");

			JSONObject payParamJson = new JSONObject();
			payParamJson.put("check_code", strCheckCode);                            //验证码
			// check_code_submit_id and submit_args are filled only by
			// payForTenpayNetOrderForCardBag, so that call must run first. If it never has, both
			// are still null.
			payParamJson.put("check_code_submit_id", check_code_submit_id);            //验证码提交id
			payParamJson.put("submit_args", submit_args);
			// The timestamp is milliseconds since the epoch, sent as a JSON number.
			payParamJson.put("timestamp", System.currentTimeMillis());                    //提交验证码时间戳
			payParamJson.put("call_back_url", UrlConfig.paycallbackUrl);
			// The outer pay_type is always 9. This inner pay_type reports mCurrentPayType, which
			// this method does not change itself.
			payParamJson.put("pay_type", "" + mCurrentPayType);
			AppLog.debug("mCurrentPayType=", "" + mCurrentPayType);
			requestBy_bpayJson.put("pay_params", payParamJson);

			String request_json = requestBy_bpayJson.toString();

			//打包数据
			byte[] sendData = Device.nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_PAY);
			//生产串
			byte[] handledRequest = nativeFunction10001(device, request_json, true);
			byte[] receiveData = sendSecurityPackageToCashierServerAndReturnData(sendData, nativeFunction66(device), handledRequest);

			if (receiveData == null) {
				return TRANSACTION_NET_FAIL;
			}
			Map<String, String> jsonObject = JsonUtil.jsonbytes2Map(receiveData, "tenpayNetOrderPayCheckCode");

			error_code = jsonObject.get("error_code") == null ? "-6" : jsonObject.get("error_code").toString().trim();
			error_msg = jsonObject.get("error_msg") == null ? "" : jsonObject.get("error_msg").toString().trim();
			error_tip = jsonObject.get("error_tip") == null ? "" : jsonObject.get("error_tip").toString().trim();
            int error_code_int = Integer.parseInt(error_code);
            if (error_code_int == 0) {
				// transaction_id and session_key are stored only on code 0. session_key overwrites
				// strAddCardSessionKey.
				tenpay_inspect_transaction_id = jsonObject.get("transaction_id") == null ? "" : jsonObject.get("transaction_id").toString().trim();
				strAddCardSessionKey = jsonObject.get("session_key") == null ? "" : jsonObject.get("session_key").toString().trim();//返回的session_key值
            }
            return error_code_int;
        } catch (Exception e) {
            e.printStackTrace();
            return TRANSACTION_NET_FAIL;
        }
    }

    public int payForTenpayNetOrderForCardBag() {
        String deviceId = PhoneUtil.getDeviceId2(PosApplication.getInstance());
        String phoneNumber = PhoneUtil.getPhoneNumber(PosApplication.getInstance());
        String ipAddress = NetworkUtil.getLocalIpAddress();
        try {
            setPayType(6);
            JSONObject requestBy_bpayJson = new JSONObject();
            requestBy_bpayJson.put("pay_type", String.valueOf(6));
            requestBy_bpayJson.put("bpay_passwd", strCardBagPassword);
            requestBy_bpayJson.put("order_id", leshuaPayOrderId);                        //消费订单流水号
            requestBy_bpayJson.put("amount", getPayAmount());
            requestBy_bpayJson.put("term_id", deviceId);
            requestBy_bpayJson.put("term_mobile", phoneNumber);                    //终端手机号
            requestBy_bpayJson.put("term_info", strLocalDeviceInfo);                //设备信息摘要
            requestBy_bpayJson.put("app_client_ip", ipAddress);                            //app所在设备的ip地址
            requestBy_bpayJson.put("longitude", LeshuaLocationManager.getXString());
            requestBy_bpayJson.put("latitude", LeshuaLocationManager.getYString());
            requestBy_bpayJson.put("app_version", 3036005);
            requestBy_bpayJson.put("is_deposit", "0");

            JSONObject payParamJson = new JSONObject();
            payParamJson.put("cardbag_id", cardBagId);

            payParamJson.put("call_back_url", UrlConfig.paycallbackUrl);
            // Card details are added only when isCardBagPayWithCardInfo is true. Otherwise
            // cardbag_id alone names the card in pay_params.
            if (isCardBagPayWithCardInfo) {
                payParamJson.put("card_id", addCardStrCardNO);
                payParamJson.put("card_holder", getCardName());
                payParamJson.put("card_bank", getCardBank());
                payParamJson.put("card_identity", getCardIdentity());
                payParamJson.put("card_mobile", getCardMobile());
                payParamJson.put("card_type", String.valueOf(getCardType()));
                payParamJson.put("bank_name", getCardBankName());
                payParamJson.put("cvn2", getCardCVV());
                payParamJson.put("valid_date", getCardValidDate());
            }
            requestBy_bpayJson.put("pay_params", payParamJson);

            String request_json = requestBy_bpayJson.toString();
            // the request carries the pay password and card data, so only the order id is logged
            AppLog.debug("payForTenpayNetOrderForCardBag request", leshuaPayOrderId + " " + isCardBagPayWithCardInfo);

            //打包数据
            byte[] sendData = Device.nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_PAY);
            //生产串
            byte[] handledRequest = nativeFunction10001(device, request_json, true);
			byte[] receiveData = sendSecurityPackageToCashierServerAndReturnData(sendData, nativeFunction66(device), handledRequest);


            if (receiveData == null) {
                return TRANSACTION_NET_FAIL;
            }
            Map<String, String> jsonObject = JsonUtil.jsonbytes2Map(receiveData, "payForTenpayNetOrderForCardBag");

			error_code = jsonObject.get("error_code") == null ? "-6" : jsonObject.get("error_code").toString().trim();
			error_msg = jsonObject.get("error_msg") == null ? "" : jsonObject.get("error_msg").toString().trim();
			error_tip = jsonObject.get("error_tip") == null ? "" : jsonObject.get("error_tip").toString().trim();
            int error_code_int = Integer.parseInt(error_code);

            // submit_args is cleared before the branch, so it is non-empty only after a -150
            // reply. After a 0 reply it stays "", and tenpayNetOrderPayCheckCode sends that "". On
            // any other code check_code_submit_id keeps the value from an earlier call.
            submit_args = "";
            if (error_code_int == 0) {
                check_code_submit_id = jsonObject.get("check_code_submit_id") == null ? "" : jsonObject.get("check_code_submit_id").toString().trim();
            } else if (error_code_int == -150) {
                submit_args = jsonObject.get("submit_args") == null ? "" : jsonObject.get("submit_args").toString().trim();
                check_code_submit_id = jsonObject.get("check_code_submit_id") == null ? "" : jsonObject.get("check_code_submit_id").toString().trim();

                String card_mobile = jsonObject.get("card_mobile") == null ? "" : jsonObject.get("card_mobile").toString().trim();

                // The card_mobile from the reply replaces the stored one, and it is "" when the
                // reply lacks it.
                setCardMobile(card_mobile);
            }
            return error_code_int;
        } catch (Exception e) {
            e.printStackTrace();
            return TRANSACTION_NET_FAIL;
        }
    }

	// 银联直接支付
	public int payByCUPNoCard() {

		String deviceId = PhoneUtil.getDeviceId2(PosApplication.getInstance());
		String phoneNumber = PhoneUtil.getPhoneNumber(PosApplication.getInstance());
		String ipAddress = NetworkUtil.getLocalIpAddress();
		try {
			setPayType(1);
			JSONObject requestBy_bpayJson = new JSONObject();
			requestBy_bpayJson.put("pay_type", String.valueOf(1));
			requestBy_bpayJson.put("bpay_passwd", strCardBagPassword);
			requestBy_bpayJson.put("order_id", leshuaPayOrderId);                        //消费订单流水号
			requestBy_bpayJson.put("amount", getPayAmount());
			requestBy_bpayJson.put("term_id", deviceId);
			requestBy_bpayJson.put("term_mobile", phoneNumber);                    //终端手机号
			requestBy_bpayJson.put("term_info", strLocalDeviceInfo);                //设备信息摘要
			requestBy_bpayJson.put("app_client_ip", ipAddress);                            //app所在设备的ip地址
			requestBy_bpayJson.put("longitude", LeshuaLocationManager.getXString());
			requestBy_bpayJson.put("latitude", LeshuaLocationManager.getYString());
			requestBy_bpayJson.put("app_version", 3036005);
			requestBy_bpayJson.put("is_deposit", "0");
			// call_back_url goes both at the top level and inside pay_params.
			requestBy_bpayJson.put("call_back_url", UrlConfig.paycallbackUrl);

			JSONObject payParamJson = new JSONObject();
			payParamJson.put("call_back_url", UrlConfig.paycallbackUrl);
			requestBy_bpayJson.put("pay_params", payParamJson);

			String request_json = requestBy_bpayJson.toString();

			//打包数据
			byte[] sendData = Device.nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_PAY);
			//生产串
			byte[] handledRequest = nativeFunction10001(device, request_json, true);

			byte[] receiveData = sendSecurityPackageToCashierServerAndReturnData(sendData, nativeFunction66(device), handledRequest);

			if (receiveData == null) {
				return TRANSACTION_NET_FAIL;
			}
			Map<String, String> jsonObject = JsonUtil.jsonbytes2Map(receiveData, "payByCUPNoCard");

			error_code = jsonObject.get("error_code") == null ? "-6" : jsonObject.get("error_code").toString().trim();
			error_msg = jsonObject.get("error_msg") == null ? "" : jsonObject.get("error_msg").toString().trim();
			error_tip = jsonObject.get("error_tip") == null ? "" : jsonObject.get("error_tip").toString().trim();
			int error_code_int = Integer.parseInt(error_code);

			// tn and channel_order_id are stored only on code 0. unholdMachOrderID later sends
			// this channlorderid.
			if (error_code_int == 0) {
				orderInfoForUPMPTN = jsonObject.get("tn") == null ? "" : jsonObject.get("tn").toString().trim();
				channlorderid = jsonObject.get("channel_order_id") == null ? "" : jsonObject.get("channel_order_id").toString().trim();
			}
			return error_code_int;
		} catch (Exception e) {
			e.printStackTrace();
			return TRANSACTION_NET_FAIL;
		}
	}

	//生成短信验证码
	public int tftCreateCheckCode() {
		try {
			//打包数据
			byte[] sendData = Device.nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_TFT_CREATE_CHECK_CODE_COMMAND);
			JSONObject requestJson = new JSONObject();
			// The payload is only card mobile and order id. No pay type or location is sent.
			requestJson.put("card_mobile", getCardMobile());
			requestJson.put("order_id", leshuaPayOrderId);                        //消费订单流水号

			String request_json = requestJson.toString();
			//生产串
			byte[] handledRequest = nativeFunction10001(device, request_json, true);
			byte[] receiveData = sendSecurityPackageToCashierServerAndReturnData(sendData, nativeFunction66(device), handledRequest);

			if (receiveData == null) {
				return TRANSACTION_NET_FAIL;
			}
			Map<String, String> jsonObject = JsonUtil.jsonbytes2Map(receiveData, "tftCreateCheckCode");

			error_code = jsonObject.get("error_code") == null ? "-6" : jsonObject.get("error_code").toString().trim();
			error_msg = jsonObject.get("error_msg") == null ? "" : jsonObject.get("error_msg").toString().trim();
			error_tip = jsonObject.get("error_tip") == null ? "" : jsonObject.get("error_tip").toString().trim();
			int error_code_int = Integer.parseInt(error_code);

			return error_code_int;
		} catch (Exception e) {
			e.printStackTrace();
			return TRANSACTION_NET_FAIL;
		}
	}
	
	
	/**
	 * 获取省市信息
	 */
	public int getProvinceCity(){
		provinces_citys = XmlUtil.getRiversFromXml(mainWindowContainer, "city.xml");
		return 0;
	}
	
	
	
	
	/**
	 * 发起支付
	 * 
	 * @return
	 */
	public int payByTft() {
		
		// Stays -999 unless a reply with a numeric error_code is parsed.
		int error = TRANSACTION_NET_FAIL;
		
		String device_id = PhoneUtil.getDeviceId2(PosApplication.getInstance()); 
		String phoneNumber = PhoneUtil.getPhoneNumber(PosApplication.getInstance());
		String app_client_ip = NetworkUtil.getLocalIpAddress();
		
		try {
			
			// 卡支付
			setPayType(7);
			JSONObject json = new JSONObject();
			// pay_type must match the value passed to setPayType just above.
			json.put("pay_type", String.valueOf(7));
			json.put("order_id", leshuaPayOrderId );
			// The amount comes from the pay amount stored by a create-order call, in fen, so one
			// of those must run first.
			json.put("amount", String.valueOf(getPayAmount()));
			
			
			json.put("term_id", device_id);
			json.put("term_mobile", phoneNumber);
			json.put("term_info", strLocalDeviceInfo);
			json.put("app_client_ip", app_client_ip);
			
			json.put("longitude", LeshuaLocationManager.getXString());
			json.put("latitude", LeshuaLocationManager.getYString());
			json.put("app_version", 3036005);
			
			
			json.put("is_deposit", "0");
			
			
			/* 支付参数  */
			JSONObject json2 = new JSONObject();
			json2.put("card_id", addCardStrCardNO);
			json2.put("card_holder", getCardName());
			json2.put("card_identity", getCardIdentity());
			json2.put("card_mobile", getCardMobile());
			json2.put("cvn2", getCardCVV());
			json2.put("valid_date", getCardValidDate());
			json2.put("check_code", strCheckCode);
			json2.put("call_back_url", UrlConfig.paycallbackUrl);
			json.put("pay_params", json2);
			
			String data = json.toString();

			
			// Secured requests pair the top-level command with a sub-command, and send the encoded
			// body with nativeFunction66(device). Plain requests use nativeFunction10010 and
			// nativeFunction10011 instead.
			byte[] command=nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_PAY);
			byte[] dataByte=nativeFunction10001(device, data, true);
			
			// Unlike the other secured calls, this one goes to the cashier server.
			byte[] returnData =  sendSecurityPackageToCashierServerAndReturnData( command, nativeFunction66(device),dataByte);
			if(returnData == null) {
				return TRANSACTION_NET_FAIL;
			} else {
				
				Map<String,String> maps = JsonUtil.jsonbytes2Map(returnData,"payByTft");
				
				// Each field is filled before parseInt runs, so a non-numeric error_code is still
				// stored when the parse throws.
				error_code = maps.get("error_code") == null ? "-6" : maps.get("error_code").toString().trim();
				error_msg = maps.get("error_msg") == null ? "" : maps.get("error_msg").toString().trim();
				error_tip = maps.get("error_tip") == null ? "" : maps.get("error_tip").toString().trim();
				// A non-numeric error_code throws NumberFormatException here; the catch below then
				// returns -999.
				error = Integer.parseInt(error_code);
				
			}
			
		
		} catch (Exception e) {
			// Any exception while building or parsing leaves error at -999. A request may already
			// have been sent by then.
			e.printStackTrace();
		}
		
		
		return error;
	}
		
	/**
	 * 错误上报
	 * @param msg 上报内容
	 */
	public int sendCrashReport(String msg) {
		int error = TRANSACTION_NET_FAIL;
		
		String uuid = PhoneUtil.getDeviceUuid(PosApplication.getInstance());
		
		byte[] command=nativeFunction10010(device, YKPAYSERVICE_REPORT_CRASH_COMMAND);
		// The body is pipe-delimited: "2|uuid|msg". A '|' inside msg adds fields, and a null uuid
		// is sent as the text "null".
		byte[] data=nativeFunction10011(device, "2|" +uuid + "|" + msg);
		
		
		LogUtil.dLong("Device/sendCrashReport/command="+command+",data=" + data);
		
		byte[] returnData = sendCommandPackageToTransactionServerAndReturnData(command, data);
		
		LogUtil.dLong("Device/sendCrashReport/recvData=" + returnData);
		
		if (returnData == null) {
			return TRANSACTION_NET_FAIL;
		} else {
			Map<String,String> maps = JsonUtil.jsonbytes2Map(returnData);
			error_code = maps.get("error_code") == null ? "-6" : maps.get("error_code").toString().trim();
			error_msg = maps.get("error_msg") == null ? "" : maps.get("error_msg").toString().trim();
			error_tip = maps.get("error_tip") == null ? "" : maps.get("error_tip").toString().trim();
			Log.d("sendCrashReport","sendCrashReport/error_code="+error_code);
			// No try block here, so a non-numeric error_code throws out of the method.
			error = Integer.parseInt(error_code);
		}
		
		
		return error;
	}
	
	
	/**获取卡类型和卡的银行**/
	public int getCardBankAndType(){
		
		int error = 0;
		
		// On success, element 0 is the card type as a number and element 2 is the bank code.
		String[] bankInfo = CardBinParser.parseCardBin(getCardBankAndTypeID());
		if (null == bankInfo) {
			// 解析失败
			cardType = -1;
			card_bank_code = "";
			// On a parse failure the card type is -1, the bank code is empty and -523 is returned,
			// so callers never read stale values.
			error = -523;
		}else{
		    cardType = Integer.parseInt(bankInfo[0]);
		    card_bank_code = bankInfo[2];
		}
		return error;
	}
	
	
	/*设置噪声阈值 */
	public void setNoiseThresholdValue(short value){
		nativeFunction169(device, value);
	}
	
	
	/**
	 * 查询用户推送记录
	 * @return
	 */
	public int queryUserPushInfo() {
		int error = TRANSACTION_NET_FAIL;
		byte[] command=nativeFunction10010(device, YKPAYSERVICE_QUERY_USER_PUSH_INFO_COMMAND);
		// Pipe-delimited body: user name, then "2".
		byte[] data=nativeFunction10011(device, userName  + "|2");
		
		byte[] returnData =  sendCommandPackageToTransactionServerAndReturnData(command, data);
		
		if(returnData == null) {
			return TRANSACTION_NET_FAIL;
		} else {
			Map<String,String> maps = JsonUtil.jsonbytes2Map(returnData);
			
			error_code = maps.get("error_code") == null ? "-6" : maps.get("error_code").toString().trim();
			error_msg = maps.get("error_msg") == null ? "" : maps.get("error_msg").toString().trim();
			error_tip = maps.get("error_tip") == null ? "" : maps.get("error_tip").toString().trim();
			error = Integer.parseInt(error_code);
			if (error == 0) {
				// The list is set only on success and is null otherwise, so check it for null
				// before use.
				queryUserPushRecordResult = JsonUtil.jsonbytes2Listmap(returnData, "push_info");
			} else {
				queryUserPushRecordResult = null;
			}
		}
		
		return error;
	}
	
	public int queryTenpayShareLogin() {
		int error = TRANSACTION_NET_FAIL;
		
		byte[] command=nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_QUERY_TENPAY_SHARE_LOGIN_COMMAND);
		byte[] data=nativeFunction10001(device, openpos_token_id, true);
		
		// The token id is sent as the encoded body, with no other fields.
		byte[] returnData =  sendSecurityPackageToTransactionServerAndReturnData(command, nativeFunction66(device),data);
		
		if(returnData == null) {
			return TRANSACTION_NET_FAIL;
		} else {
			Map<String,String> maps = JsonUtil.jsonbytes2Map(returnData);
			
			error_code = maps.get("error_code") == null ? "-6" : maps.get("error_code").toString().trim();
			error_msg = maps.get("error_msg") == null ? "" : maps.get("error_msg").toString().trim();
			error_tip = maps.get("error_tip") == null ? "" : maps.get("error_tip").toString().trim();
			error = Integer.parseInt(error_code);
			if (error == 0) {
				String user_id = maps.get("user_id") == null ? "" : maps.get("user_id").toString().trim();
				// A success reply without a user_id is reported as -999, and the login state is
				// left unchanged.
				if (user_id == null || user_id.equals("")) {
					error = TRANSACTION_NET_FAIL;
				} else {
					
					setGoodsDetail(user_id);
					userName = user_id;
					setUserName(user_id);
					userLogined = true;
					// The activated flag is persisted only after the user name and logged-in flag
					// are set.
					UserInfoPreferences.putBoolean2("is_gua_gua_activiated", true, PosApplication.getInstance());
					UserInfoPreferences.putBoolean2("user_logined", true, PosApplication.getInstance());
					UserInfoPreferences.putString2("user_name", user_id, PosApplication.getInstance());
				}
			} else {
				// Any non-zero code logs the user out locally.
				setUserName("");
				userName = "";
				userLogined = false;
			}
		}
		return error;
	}
	
	
	public int ActivateUserByGuaGua() {
		int error = -999;
		
		byte[] command=nativeFunction10010(device, YKPAYSERVICE_ACTIVATE_USER_BY_GUAGUA_COMMAND);
		// Pipe-delimited body: user name, then the code.
		byte[] data=nativeFunction10011(device, userName  + "|" +guaGuaCode);
		
		byte[] returnData =  sendCommandPackageToTransactionServerAndReturnData(command, data);
		
		if(returnData == null) {
			return -999;
		} else {
			Map<String,String> maps = JsonUtil.jsonbytes2Map(returnData);
			
			error_code = maps.get("error_code") == null ? "-6" : maps.get("error_code").toString().trim();
			error_msg = maps.get("error_msg") == null ? "" : maps.get("error_msg").toString().trim();
			error_tip = maps.get("error_tip") == null ? "" : maps.get("error_tip").toString().trim();
			error = Integer.parseInt(error_code);
			
		}
		
		
		return error;
	}
	
	public int ActivateUserByDeviceID() {
		int error = -999;
		
		byte[] command=nativeFunction10010(device, YKPAYSERVICE_ACTIVATE_USER_BY_DEVICE_ID_COMMAND);
		// Field order matters: user name, mobile, check code, device id.
		byte[] data=nativeFunction10011(device, userName  + "|" +guaGuaMobile + "|" + guaGuaCheckCode + "|" + guaGuaDeviceId);
		
		byte[] returnData =  sendCommandPackageToTransactionServerAndReturnData(command, data);
		
		if(returnData == null) {
			return -999;
		} else {
			Map<String,String> maps = JsonUtil.jsonbytes2Map(returnData);
			
			error_code = maps.get("error_code") == null ? "-6" : maps.get("error_code").toString().trim();
			error_msg = maps.get("error_msg") == null ? "" : maps.get("error_msg").toString().trim();
			error_tip = maps.get("error_tip") == null ? "" : maps.get("error_tip").toString().trim();
			error = Integer.parseInt(error_code);
			
		}
		return error;
	}
	
	
	/**开启一次刷卡读取*/
	public void startReadOneCardID(Handler handler,int isMagCard, int isCapturePicture, int t45, int nAmount  ) {
		cardReader.startReadOneCardID(this,handler, isMagCard,
				isCapturePicture, t45, nAmount);
		
	}
	/**关闭刷卡读取 */
	public void stopReadOneCardID(){
		cardReader.stopReadOneCardID();
	}
	
	
	/**设置用户session key*/
	public void SetUserSessionKey(String text){
		nativeFunction44(device,text);
	}
	
	/*设置读卡器版本*/
	public void setLeShuaDeviceVerion(int id){
		nativeFunction16(device,id);
	}
	
	/*提供cardID和CardData*/
	public void setLeShuaDevice2CardData(String cardID,String cardData){
		nativeFunction28(device,cardID,cardData);
	}
		
		/* 查询信用卡用户还款历史账户 */
		public int getUserCreditCardRepaymentHistory() {
			int error = TRANSACTION_NET_FAIL;
			
			byte[] command=nativeFunction10010(device, YKPAYSERVICE_QUERY_CREDIT_HISTORY_ACCOUNT_COMMAND);
			byte[] data=nativeFunction10011(device, userName);
			/*发送的数据*/
			byte[] returnData =  sendCommandPackageToTransactionServerAndReturnData(command, data);
			
			if(returnData == null) {
				return TRANSACTION_NET_FAIL;
			} else {
				Map<String,String> maps = JsonUtil.jsonbytes2Map(returnData,"usercreditpaymenthistory");
				
				error_code = maps.get("error_code") == null ? "-6" : maps.get("error_code").toString().trim();
				error_msg = maps.get("error_msg") == null ? "" : maps.get("error_msg").toString().trim();
				error_tip = maps.get("error_tip") == null ? "" : maps.get("error_tip").toString().trim();
				error = Integer.parseInt(error_code);
				
				/* 历史账单  */
				if (error == 0) {
					// Set only on success; null after any non-zero code.
					strCreditCardRepaymentUserHistory = JsonUtil.jsonbytes2Listmap(returnData,"query_result");
				
				} else {
					strCreditCardRepaymentUserHistory = null;
				}
			}
			
			return error;
			
		}

		
		
		
		public int createCreditCardRepaymentOrder() {
			
			int error = TRANSACTION_NET_FAIL;
			
			try {
				JSONObject json = new JSONObject();
				// type, pay_way and amount describe the order; to_info describes the destination
				// card.
				json.put("type", getStoreApplicationID());
				json.put("pay_way", String.valueOf(nPayWay));
				json.put("amount", String.valueOf(nCrditCardRepaymentCreateOrderAmout));

				JSONObject json1 = new JSONObject();
				json1.put("card_id", strCrditCardRepaymentCreateOrderCardNo);
				json1.put("bv", strCreditCardRepaymentBankCode);
				json1.put("bn", strCreditCardRepaymentBankName);
				json1.put("card_holder", strCrditCardRepaymentCreateOrderCardName);

				json.put("to_info", json1);
				
				String data = json.toString();
				//发送的数据
				
				byte[] command=nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_CREATE_TRANSFER_ORDER_COMMAND);
				byte[] dataByte = nativeFunction10001(device, data, true);
				
				byte[] returnData =  sendSecurityPackageToTransactionServerAndReturnData( command, nativeFunction66(device),dataByte);
				
				if(returnData == null) {
					return TRANSACTION_NET_FAIL;
				} else {
					Map<String,String> maps = JsonUtil.jsonbytes2Map(returnData);
					
					error_code = maps.get("error_code") == null ? "-6" : maps.get("error_code").toString().trim();
					error_msg = maps.get("error_msg") == null ? "" : maps.get("error_msg").toString().trim();
					error_tip = maps.get("error_tip") == null ? "" : maps.get("error_tip").toString().trim();
					error = Integer.parseInt(error_code);
					
					if (error == 0) {
						// The order id, goods and merchant id are stored before the amounts are
						// parsed. If either amount is missing, it becomes "" and parseInt throws;
						// the method then returns -999 but keeps these values.
						leshuaPayOrderId = maps.get("pay_order_id") == null ? "" : maps.get("pay_order_id").toString().trim();
						String strMachOrderId = maps.get("merchant_order_id") == null ? "" : maps.get("merchant_order_id").toString().trim();
						String strAmount = maps.get("product_amount") == null ? "" : maps.get("product_amount").toString().trim();
						String strPayAmount = maps.get("amount") == null ? "" : maps.get("amount").toString().trim();
						
						
						String pname = maps.get("product_name") == null ? "" : maps.get("product_name").toString().trim();
						String pdsec = maps.get("product_desc") == null ? "" : maps.get("product_desc").toString().trim();
						
						
						
						setGoodsName(pname);
						setGoodsDetail(pdsec);
						
						setMachOrderID(strMachOrderId);
						machOrderId = strMachOrderId;
						
						// product_amount and amount are both fen. Each is stored as an int and as
						// a yuan string.
						int amt = Integer.parseInt(strAmount);
						setAmount(amt);
						setAmountString(CommonUtils.formatFenAsYuan(amt));
						
						int payamt = Integer.parseInt(strPayAmount);
						setPayAmount(payamt);
						setPayAmountString(CommonUtils.formatFenAsYuan(payamt));
						
				
					}
				}
				
			} catch (  Exception e) {
				// Also reached on a bad amount in a success reply, after the order fields above
				// were already set.
				error = TRANSACTION_NET_FAIL;
			}
			
			return error;
		}
			
				
			public int createCardTransOrder() {
				
				int error = TRANSACTION_NET_FAIL;
				
				try {
					JSONObject json = new JSONObject();
					json.put("type", getStoreApplicationID());
					json.put("pay_way", String.valueOf(nPayWay));
					json.put("amount", String.valueOf(nCardTransCreateOrderAmout));

					JSONObject json1 = new JSONObject();
					json1.put("card_id", strCardTransCardId);
					json1.put("bv", strCardTransBankBv);
					json1.put("pv", strCardTransBankPv);
					json1.put("cv", strCardTransBankCv);
					json1.put("brv", strCardTransBankBrv);
					json1.put("bn", strCardTransBankBn);
					json1.put("mobile", strCardTransCardMobile);
					json1.put("card_holder", strCardTransCardHolder);

					json.put("to_info", json1);
					
					String data = json.toString();
					//发送的数据
					
					byte[] command=nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_CREATE_TRANSFER_ORDER_COMMAND);
					byte[] dataByte=nativeFunction10001(device, data, true);
					
					byte[] returnData =  sendSecurityPackageToTransactionServerAndReturnData( command, nativeFunction66(device),dataByte);
					
					if(returnData == null) {
						return TRANSACTION_NET_FAIL;
					} else {
						Map<String,String> maps = JsonUtil.jsonbytes2Map(returnData);
						
						error_code = maps.get("error_code") == null ? "-6" : maps.get("error_code").toString().trim();
						error_msg = maps.get("error_msg") == null ? "" : maps.get("error_msg").toString().trim();
						error_tip = maps.get("error_tip") == null ? "" : maps.get("error_tip").toString().trim();
						error = Integer.parseInt(error_code);
						
						if (error == 0) {
							// Same partial-update order as the repayment order: ids and goods
							// first, then amounts. A bad amount returns -999 with those fields
							// already changed.
							leshuaPayOrderId = maps.get("pay_order_id") == null ? "" : maps.get("pay_order_id").toString().trim();
							String strMachOrderId = maps.get("merchant_order_id") == null ? "" : maps.get("merchant_order_id").toString().trim();
							String strAmount = maps.get("product_amount") == null ? "" : maps.get("product_amount").toString().trim();
							String strPayAmount = maps.get("amount") == null ? "" : maps.get("amount").toString().trim();
							
							String pname = maps.get("product_name") == null ? "" : maps.get("product_name").toString().trim();
							String pdsec = maps.get("product_desc") == null ? "" : maps.get("product_desc").toString().trim();

							setGoodsName(pname);
							setGoodsDetail(pdsec);
							
							setMachOrderID(strMachOrderId);
							machOrderId = strMachOrderId;
							
							//保存返回的数据供使用
							int amt = Integer.parseInt(strAmount);
							setAmount(amt);
							setAmountString(CommonUtils.formatFenAsYuan(amt));
							
							int payamt = Integer.parseInt(strPayAmount);
							setPayAmount(payamt);
							setPayAmountString(CommonUtils.formatFenAsYuan(payamt));
							
					
						}
					}
					
				} catch (Exception e) {
					error = TRANSACTION_NET_FAIL;
				}
				
				
				return error;
			}
			
			
			
	/**
	 * 手机POS商店创建订单
	 * @return
	 */
	public int createMobileStoreOrder() {
		int error = TRANSACTION_NET_FAIL;
		
		byte[] command=nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_CREATEMOBILEORDER_COMMAND);
		// Pipe-delimited body: store user id, amount in fen, pay way.
		byte[] data=nativeFunction10001(device, getStoreApplicationUserID() + "|" + getAmount() + "|" + nPayWay, true);
		
		// Sent to the store server, not the transaction server.
		byte[] returnData =  sendSecurityPackageToStoreServerAndReturnData(command, nativeFunction66(device),data);
		
		if(returnData == null) {
			return TRANSACTION_NET_FAIL;
		} else {
			Map<String,String> maps = JsonUtil.jsonbytes2Map(returnData);
			
			error_code = maps.get("error_code") == null ? "-6" : maps.get("error_code").toString().trim();
			error_msg = maps.get("error_msg") == null ? "" : maps.get("error_msg").toString().trim();
			error_tip = maps.get("error_tip") == null ? "" : maps.get("error_tip").toString().trim();
			// No try block here, so a non-numeric error_code or amount throws out of the method.
			error = Integer.parseInt(error_code);
			
			if (error == 0) {
				leshuaPayOrderId = maps.get("pay_order_id") == null ? "" : maps.get("pay_order_id").toString().trim();
				// This reply uses mach_order_id and goods_name/goods_detail, not the
				// merchant_order_id and product_* keys of the transfer orders.
				String strMachOrderId = maps.get("mach_order_id") == null ? "" : maps.get("mach_order_id").toString().trim();
				String strAmount = maps.get("product_amount") == null ? "" : maps.get("product_amount").toString().trim();
				String strPayAmount = maps.get("amount") == null ? "" : maps.get("amount").toString().trim();
				
				String pname = maps.get("goods_name") == null ? "" : maps.get("goods_name").toString().trim();
				String pdsec = maps.get("goods_detail") == null ? "" : maps.get("goods_detail").toString().trim();
				
				setGoodsName(pname);
				setGoodsDetail(pdsec);
				
				setMachOrderID(strMachOrderId);
				machOrderId = strMachOrderId;
				
				//保存返回的数据供使用
				int amt = Integer.parseInt(strAmount);
				setAmount(amt);
				setAmountString(CommonUtils.formatFenAsYuan(amt));
				
				int payamt = Integer.parseInt(strPayAmount);
				setPayAmount(payamt);
				setPayAmountString(CommonUtils.formatFenAsYuan(payamt));
				
		
			}
		}
		
		return error;
	}
	
	
	/**查询信用卡还款银行列表*/
	public int queryCreditCardRepaymentBankList(){
		int error = TRANSACTION_NET_FAIL;
		
		byte[] command=nativeFunction10010(device, YKPAYSERVICE_STORINGSERVER_QUERYBANK_COMMAND);
		byte[] data=nativeFunction10011(device, null);
		
		// The body length is sent as a separate four-byte field ahead of the body, so it must be
		// taken from this exact array.
		byte[] recvData = sendDataToServer(0x0007, command, intToFourByte(data.length), data, new byte[1]);
		
		if(recvData == null) {
			return TRANSACTION_NET_FAIL;
		} else {
			Map<String,String> maps = JsonUtil.jsonbytes2Map(recvData,"bank_repaymentbanklist");
			
			error_code = maps.get("error_code") == null ? "-6" : maps.get("error_code").toString().trim();
			error_msg = maps.get("error_msg") == null ? "" : maps.get("error_msg").toString().trim();
			error_tip = maps.get("error_tip") == null ? "" : maps.get("error_tip").toString().trim();
			error = Integer.parseInt(error_code);
			
			if (error == 0) 
				strqueryCreditCardRepaymentBankList = JsonUtil.jsonbytes2Listmap(recvData,"bank_config");
			else
				strqueryCreditCardRepaymentBankList = null;
		}

		return error;
	}

	/**
	 * Sends a pipe-joined request to the store server. The second field, "1", is what separates it
	 * from queryAlipayNetOrder, which sends "2". A null mobile is appended as the text "null". On
	 * success, order, merchant, goods and amount data are copied into this object.
	 */
	public int createLeShuaAlipayCodeStoreOrder() {
		byte[] commandPackage = nativeFunction10000(device,
				TRANSACTIONSERVER_SECURITY_COMMAND,
				YKPAYSERVICE_SECURITY_SUB_CREATEALIPAYCHARGECODEORDER2_COMMAND);
		byte[] respData = null;

		int code = 0;

		StringBuffer sbSrc = new StringBuffer();

		sbSrc.append("0804000004");
		sbSrc.append("|");
		sbSrc.append("1");
		sbSrc.append("|");
		sbSrc.append(strLeShuaAlipayCodeStoreUserMoblile);
		sbSrc.append("|");
		sbSrc.append(nLeShuaAlipayCodeStoreAmount);
		sbSrc.append("|");
		sbSrc.append(nPayWay);

		byte[] secSrcData = nativeFunction10001(device, sbSrc.toString(), true);

		int nDataLen = nativeFunction66(device);

		respData = sendSecurityPackageToStoreServerAndReturnData(commandPackage,
				nDataLen, secSrcData);

		if (respData != null) {
			Map<String, String> map = JsonUtil.jsonbytes2Map(respData);

			// A missing error_code becomes "-6". A present but non-numeric value makes the
			// parseInt below throw, because nothing here catches it.
			error_code = map.get("error_code") == null ? "-6" : map
					.get("error_code").toString().trim();
			error_msg = map.get("error_msg") == null ? "" : map.get("error_msg")
					.toString().trim();
			error_tip = map.get("error_tip") == null ? "" : map.get("error_tip")
					.toString().trim();

			code = Integer.parseInt(error_code);

			if (code == 0) {

				leshuaPayOrderId = map.get("pay_order_id") == null ? "" : map
						.get("pay_order_id").toString().trim();
				String strMachID = map.get("mach_id") == null ? "" : map
						.get("mach_id").toString().trim();
				String machOrderId = map.get("mach_order_id") == null ? "" : map
						.get("mach_order_id").toString().trim();
				String transfer_amount = map.get("transfer_amount") == null ? ""
						: map.get("transfer_amount").toString().trim();
				String product_amount = map.get("product_amount") == null ? ""
						: map.get("product_amount").toString().trim();
				String amount = map.get("amount") == null ? "" : map.get("amount")
						.toString().trim();
				String goods_name = map.get("goods_name") == null ? "" : map
						.get("goods_name").toString().trim();
				String goods_detail = map.get("goods_detail") == null ? "" : map
						.get("goods_detail").toString().trim();
				String goods_provider = map.get("goods_provider") == null ? ""
						: map.get("goods_provider").toString().trim();
				String application_id = map.get("application_id") == null ? ""
						: map.get("application_id").toString().trim();

				setStoreApplicationID(application_id);
				setGoodsName(goods_name);
				setGoodsDetail(goods_detail);
				setGoodsProvider(goods_provider);
				setMachID(strMachID);
				setMachOrderID(machOrderId);
				machId = strMachID;
				this.machOrderId = machOrderId;
				// With code 0, transfer_amount, product_amount and amount must be present and
				// numeric. A missing key becomes "" here, and parseInt("") throws
				// NumberFormatException.
				setTransferAmount(Integer.parseInt(transfer_amount));
				// The deep amount is ten times the transfer amount, for example 150 gives 1500.
				setTransferDeepAmount(Integer.parseInt(transfer_amount) * 10);
				setAmount(Integer.parseInt(product_amount));
				setAmountString(CommonUtils.formatAmount(Integer.parseInt(product_amount)));
				setPayAmount(Integer.parseInt(amount));
				setPayAmountString(CommonUtils.formatAmount(Integer.parseInt(amount)));
			}

			// Logs every response key and value, whether or not the call succeeded.
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> entry : map.entrySet()) {
				sb.append(entry.getKey() + ":" + entry.getValue());
			}
			Log.d("jsmith ", "createLeShuaAlipayCodeStoreOrder " + sb.toString());

		} else {
			code = TRANSACTION_NET_FAIL;
		}

		return code;
	}

	/**
	 * Sends "machOrderId|mobile" to the store server. No response field other than the error
	 * fields is read.
	 */
	public int modifyLeShuaAlipayCodeMobile() {
		byte[] commandPackage = nativeFunction10000(device,
				TRANSACTIONSERVER_SECURITY_COMMAND,
				YKPAYSERVICE_SECURITY_SUB_CHANGEALIPAYMOBILEORDER_COMMAND);
		byte[] respData = null;

		int code = 0;

		StringBuffer sbSrc = new StringBuffer();

		sbSrc.append(modifyLeShuaAliPayCodeMachOrderId);
		sbSrc.append("|");
		sbSrc.append(modifyLeShuaAliPayCodeMobile);

		byte[] secSrcData = nativeFunction10001(device, sbSrc.toString(), true);

		int nDataLen = nativeFunction66(device);

		respData = sendSecurityPackageToStoreServerAndReturnData(commandPackage,
				nDataLen, secSrcData);

		if (respData != null) {
			Map<String, String> map = JsonUtil.jsonbytes2Map(respData);

			error_code = map.get("error_code") == null ? "-6" : map
					.get("error_code").toString().trim();
			error_msg = map.get("error_msg") == null ? "" : map.get("error_msg")
					.toString().trim();
			error_tip = map.get("error_tip") == null ? "" : map.get("error_tip")
					.toString().trim();

			code = Integer.parseInt(error_code);

		} else {
			code = TRANSACTION_NET_FAIL;
		}

		return code;
	}

	/**
	 * Same leading field as createLeShuaAlipayCodeStoreOrder, but the second field is "2",
	 * followed by the order id and amount. It does not touch the transfer amount, merchant id,
	 * goods provider or application id set by create.
	 */
	public int queryAlipayNetOrder() {
		return createNetOrder("2", strAlipayNetOrderId, nAlipayNetOrderAmount, "");
	}

	/**
	 * The store server's net order: "0804000004|type|order id|amount|pay way" and the fields in
	 * more ("" or "|" and more fields). On success the pay order id, order id, amounts and goods
	 * of the reply are set.
	 */
	private int createNetOrder(String type, String orderId, int orderAmount, String more) {
		byte[] commandPackage = nativeFunction10000(device,
				TRANSACTIONSERVER_SECURITY_COMMAND,
				YKPAYSERVICE_SECURITY_SUB_CREATEALIPAYORDERPAYORDER_COMMAND);
		byte[] respData = null;

		int code = 0;

		StringBuffer sbSrc = new StringBuffer();

		sbSrc.append("0804000004");
		sbSrc.append("|");
		sbSrc.append(type);
		sbSrc.append("|");
		sbSrc.append(orderId);
		sbSrc.append("|");
		sbSrc.append(orderAmount);
		sbSrc.append("|");
		sbSrc.append(nPayWay);
		sbSrc.append(more);

		byte[] secSrcData = nativeFunction10001(device, sbSrc.toString(), true);

		int nDataLen = nativeFunction66(device);

		respData = sendSecurityPackageToStoreServerAndReturnData(commandPackage,
				nDataLen, secSrcData);

		if (respData != null) {
			Map<String, String> map = JsonUtil.jsonbytes2Map(respData);

			error_code = map.get("error_code") == null ? "-6" : map
					.get("error_code").toString().trim();
			error_msg = map.get("error_msg") == null ? "" : map.get("error_msg")
					.toString().trim();
			error_tip = map.get("error_tip") == null ? "" : map.get("error_tip")
					.toString().trim();

			code = Integer.parseInt(error_code);

			if (code == 0) {
				leshuaPayOrderId = map.get("pay_order_id") == null ? "" : map
						.get("pay_order_id").toString().trim();
				String machOrderId = map.get("mach_order_id") == null ? "" : map
						.get("mach_order_id").toString().trim();
				String product_amount = map.get("product_amount") == null ? ""
						: map.get("product_amount").toString().trim();
				String amount = map.get("amount") == null ? "" : map.get("amount")
						.toString().trim();
				String goods_name = map.get("goods_name") == null ? "" : map
						.get("goods_name").toString().trim();
				String goods_detail = map.get("goods_detail") == null ? "" : map
						.get("goods_detail").toString().trim();

				setGoodsName(goods_name);
				setGoodsDetail(goods_detail);
				setMachOrderID(machOrderId);
				this.machOrderId = machOrderId;
				// product_amount and amount must be numeric when code is 0. An empty value makes
				// parseInt throw.
				setAmount(Integer.parseInt(product_amount));
				setAmountString(CommonUtils.formatAmount(Integer.parseInt(product_amount)));
				setPayAmount(Integer.parseInt(amount));
				setPayAmountString(CommonUtils.formatAmount(Integer.parseInt(amount)));
			}

		} else {
			code = TRANSACTION_NET_FAIL;
		}

		return code;
	}

	/**
	 * The payload is only the version number as text, for example 3 gives "3". The request goes to
	 * the transaction server, not the store server.
	 */
	public int updateSelectedDeviceType() {
		byte[] commandPackage = nativeFunction10000(device,
				TRANSACTIONSERVER_SECURITY_COMMAND,
				YKPAYSERVICE_SECURITY_SUB_UPDATE_SELECTED_DEVICE_TYPE_COMMAND);
		byte[] respData = null;

		int code = 0;

		String srcData = "" + nLeShuaDeviceVersion;

		byte[] secSrcData = nativeFunction10001(device, srcData, true);

		int nDataLen = nativeFunction66(device);

		respData = sendSecurityPackageToTransactionServerAndReturnData(
				commandPackage, nDataLen, secSrcData);

		if (respData != null) {
			Map<String, String> map = JsonUtil.jsonbytes2Map(respData);

			error_code = map.get("error_code") == null ? "-6" : map
					.get("error_code").toString().trim();
			error_msg = map.get("error_msg") == null ? "" : map.get("error_msg")
					.toString().trim();
			error_tip = map.get("error_tip") == null ? "" : map.get("error_tip")
					.toString().trim();
			code = Integer.parseInt(error_code);

		} else {
			code = TRANSACTION_NET_FAIL;
		}

		return code;
	}

	public int notSupportDevice2() {
		byte[] commandPackage = nativeFunction10000(device,
				TRANSACTIONSERVER_SECURITY_COMMAND,
				YKPAYSERVICE_SECURITY_SUB_NOT_SUPPORT_DEVICE_COMMAND);
		byte[] respData = null;

		int code = 0;

		// This request carries no payload, so a null string is handed to the native encoder.
		String srcData = null;

		byte[] secSrcData = nativeFunction10001(device, srcData, true);

		int nDataLen = nativeFunction66(device);

		respData = sendSecurityPackageToTransactionServerAndReturnData(
				commandPackage, nDataLen, secSrcData);

		if (respData != null) {
			Map<String, String> map = JsonUtil.jsonbytes2Map(respData);

			error_code = map.get("error_code") == null ? "-6" : map
					.get("error_code").toString().trim();
			error_msg = map.get("error_msg") == null ? "" : map.get("error_msg")
					.toString().trim();
			error_tip = map.get("error_tip") == null ? "" : map.get("error_tip")
					.toString().trim();
			code = Integer.parseInt(error_code);

		} else {
			code = TRANSACTION_NET_FAIL;
		}

		return code;
	}

	public int setDevice2Volume() {
		String device_id2 = PhoneUtil.getDeviceId2(PosApplication
				.getInstance());

		byte[] commandPackage = nativeFunction10000(device,
				TRANSACTIONSERVER_SECURITY_COMMAND,
				YKPAYSERVICE_SECURITY_SUB_SET_DEVICE_VOLUME_COMMAND);
		byte[] respData = null;

		int code = 0;

		// The doubled "||" leaves an empty field between volume and device id, for example
		// "30||<id>|<model>". Keep it so the field positions still line up.
		StringBuffer sbSrc = new StringBuffer();
		sbSrc.append(strDevice2Volume);
		sbSrc.append("||");
		sbSrc.append(device_id2);
		sbSrc.append("|");
		sbSrc.append(Build.MODEL);

		byte[] secSrcData = nativeFunction10001(device, sbSrc.toString(), true);

		int nDataLen = nativeFunction66(device);

		respData = sendSecurityPackageToTransactionServerAndReturnData(
				commandPackage, nDataLen, secSrcData);

		if (respData != null) {
			Map<String, String> map = JsonUtil.jsonbytes2Map(respData);

			error_code = map.get("error_code") == null ? "-6" : map
					.get("error_code").toString().trim();
			error_msg = map.get("error_msg") == null ? "" : map.get("error_msg")
					.toString().trim();
			error_tip = map.get("error_tip") == null ? "" : map.get("error_tip")
					.toString().trim();
			code = Integer.parseInt(error_code);

		} else {
			code = TRANSACTION_NET_FAIL;
		}

		return code;
	}

	/**
	 * On success, fills strCallToMachToken and strCallToMachID. On any other code, both keep their
	 * earlier values.
	 */
	public int getCallToMachToken() {
		byte[] commandPackage = nativeFunction10000(device,
				TRANSACTIONSERVER_SECURITY_COMMAND,
				YKPAYSERVICE_SECURITY_SUB_GET_CALL_TO_MERCHANT_TOKEN_COMMAND);
		byte[] respData = null;

		int code = 0;

		StringBuffer sbSrc = new StringBuffer();

		// Reads whatever getStoreApplicationID returns. createLeShuaAlipayCodeStoreOrder feeds it
		// through setStoreApplicationID when that order succeeds.
		sbSrc.append(getStoreApplicationID());
		sbSrc.append("|");
		sbSrc.append("3");
		sbSrc.append("|");
		sbSrc.append(strCallToMachParam);

		byte[] secSrcData = nativeFunction10001(device, sbSrc.toString(), true);

		int nDataLen = nativeFunction66(device);

		respData = sendSecurityPackageToTransactionServerAndReturnData(
				commandPackage, nDataLen, secSrcData);

		if (respData != null) {
			Map<String, String> map = JsonUtil.jsonbytes2Map(respData);

			error_code = map.get("error_code") == null ? "-6" : map
					.get("error_code").toString().trim();
			error_msg = map.get("error_msg") == null ? "" : map.get("error_msg")
					.toString().trim();
			error_tip = map.get("error_tip") == null ? "" : map.get("error_tip")
					.toString().trim();
			code = Integer.parseInt(error_code);

			if (code == 0) {
				strCallToMachToken = map.get("token") == null ? "" : map
						.get("token").toString().trim();
				strCallToMachID = map.get("id") == null ? "" : map.get("id")
						.toString().trim();
			}

		} else {
			code = TRANSACTION_NET_FAIL;
		}

		return code;
	}

	/**
	 * Unlike the security senders, the length prefix here is the byte length of the encoded
	 * payload. A one-byte array fills the last argument.
	 */
	private byte[] sendCommandPackageToHuiBaoProvidersServerAndReturnData(
			byte[] bytes_10000, byte[] bytes_10001) {
		byte[] bytes_10002 = new byte[1];
		return sendDataToServer(11, bytes_10000,
				intToFourByte(bytes_10001.length), bytes_10001, bytes_10002);
	}

	/**
	 * Passes 12 as the first argument, the same value as the security envelope sender below.
	 */
	private byte[] sendCommandPackageToEnvelopServerAndReturnData(
			byte[] bytes_10000, byte[] bytes_10001) {
		byte[] bytes_10002 = new byte[1];
		return sendDataToServer(12, bytes_10000,
				intToFourByte(bytes_10001.length), bytes_10001, bytes_10002);
	}

	/**
	 * The length prefix comes from the caller, which obtains it from nativeFunction66, not from
	 * the array length.
	 */
	private byte[] sendSecurityPackageToEnvelopServerAndReturnData(
			byte[] bytes_10000, int bytes_10002, byte[] bytes_10003) {
		return sendDataToServer(12, bytes_10000,
				intToFourByte(bytes_10002), bytes_10003);
	}

	/**
	 * Uses the plain command encoders (10010/10011), not the security ones. The payload is
	 * longitude first, then latitude, while the parser takes latitude first.
	 */
	public int queryHuiBaoProvidersMerchantList() {
		byte[] commandPackage = nativeFunction10010(device, YKPAYSERVICE_QUERY_HUI_BAO_PROVIDERS_LIST);
		byte[] respData = null;

		int code = 0;

		StringBuffer sbSrc = new StringBuffer();

		sbSrc.append(currentLongitude);
		sbSrc.append("|");
		sbSrc.append(currentLatitude);

		byte[] arrInput2 = nativeFunction10011(device, sbSrc.toString());

		if ((respData = sendCommandPackageToHuiBaoProvidersServerAndReturnData(
				commandPackage,
				arrInput2)) != null) {

			Map<String, String> map = JsonUtil.jsonbytes2Map(respData);

			error_code = map.get("error_code") == null ? "-6" : map
					.get("error_code").toString().trim();
			error_msg = map.get("error_msg") == null ? "" : map.get("error_msg")
					.toString().trim();
			error_tip = map.get("error_tip") == null ? "" : map.get("error_tip")
					.toString().trim();

			code = Integer.parseInt(error_code);

			if (code == 0) {
				try {
					// On an encoding failure the list keeps its earlier contents. UTF-8 is always
					// available on Java, so that branch is not expected to run.
					huiBaoProviderList = JSONBeanUtil
							.parseHuiBaoProvidersList(new String(respData,
									"UTF-8"), currentLatitude,
									currentLongitude);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		} else {
			code = TRANSACTION_NET_FAIL;
		}

		return code;
	}

	/**
	 * Uses the merchantId field as the payload. The overload below takes the code explicitly
	 * instead.
	 */
	public int queryHuiBaoProvidersAdertising() {
		byte[] commandPackage = nativeFunction10010(device, YKPAYSERVICE_QUERY_HUI_BAO_PROVIDERS_ADV);
		byte[] respData = null;

		int code = 0;

		byte[] secSrcData = nativeFunction10011(device, merchantId);

		if ((respData = sendCommandPackageToHuiBaoProvidersServerAndReturnData(
				commandPackage, secSrcData)) != null) {

			Map<String, String> map = JsonUtil.jsonbytes2Map(respData);

			error_code = map.get("error_code") == null ? "-6" : map
					.get("error_code").toString().trim();
			error_msg = map.get("error_msg") == null ? "" : map.get("error_msg")
					.toString().trim();
			error_tip = map.get("error_tip") == null ? "" : map.get("error_tip")
					.toString().trim();

			code = Integer.parseInt(error_code);

			if (code == 0) {
				try {
					huiBaoProvidersAdsList = JSONBeanUtil
							.parseHuiBaoProvidersAdsList(new String(respData,
									"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		} else {
			code = TRANSACTION_NET_FAIL;
		}

		return code;
	}

	public int queryHuiBaoProvidersAdertising(String strcustom_code) {
		byte[] commandPackage = nativeFunction10010(device, YKPAYSERVICE_QUERY_HUI_BAO_PROVIDERS_ADV);
		byte[] respData = null;

		int code = 0;

		byte[] secSrcData = nativeFunction10011(device, strcustom_code);

		if ((respData = sendCommandPackageToHuiBaoProvidersServerAndReturnData(
				commandPackage, secSrcData)) != null) {

			Map<String, String> map = JsonUtil.jsonbytes2Map(respData);

			error_code = map.get("error_code") == null ? "-6" : map
					.get("error_code").toString().trim();
			error_msg = map.get("error_msg") == null ? "" : map.get("error_msg")
					.toString().trim();
			error_tip = map.get("error_tip") == null ? "" : map.get("error_tip")
					.toString().trim();

			code = Integer.parseInt(error_code);

			if (code == 0) {
				try {
					huiBaoProvidersAdsList = JSONBeanUtil
							.parseHuiBaoProvidersAdsList(new String(respData,
									"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		} else {
			code = TRANSACTION_NET_FAIL;
		}

		return code;
	}

	/**
	 * Payload is "merchantId|userName" from the fields. Either one, if null, is sent as "null".
	 */
	public int queryMachEnvelopInfo() {
		byte[] commandPackage = nativeFunction10010(device, YKPAYSERVICE_QUERY_MACH_ENVELOP_LIST);
		byte[] respData = null;

		int code = 0;

		StringBuffer sbSrc = new StringBuffer();
		sbSrc.append(merchantId);
		sbSrc.append("|");
		sbSrc.append(userName);

		byte[] secSrcData = nativeFunction10011(device, sbSrc.toString());

		respData = sendCommandPackageToEnvelopServerAndReturnData(
				commandPackage, secSrcData);

		AppLog.d("Url_envolope_device_index", "" + device);
		AppLog.d("Url_envolope_device_merchantid", "" + merchantId);
		AppLog.d("Url_envolope_device_username", "" + userName);
		if (respData != null) {

			try {

				String strJson = new String(respData, "UTF-8");
				AppLog.d("Url_envolope_json", strJson);

				Gson gson = new Gson();
				MachEnvelopInfo machEnvelopInfo = gson.fromJson(strJson,
						MachEnvelopInfo.class);

				error_code = machEnvelopInfo.getError_code();
				error_msg = machEnvelopInfo.getError_msg();
				error_tip = machEnvelopInfo.getError_tip();

				// Replaced from every parsed response, even when error_code is non-zero.
				machEnvelopList = machEnvelopInfo.getData();

			} catch (Exception ex) {
				ex.printStackTrace();
				return TRANSACTION_NET_FAIL;
			}

			// This runs outside the try block, so a response without error_code makes
			// parseInt(null) throw instead of returning -999.
			code = Integer.parseInt(error_code);

		} else {
			code = TRANSACTION_NET_FAIL;
		}

		return code;
	}

	/**
	 * Takes the user name from preferences and stores it through setUserName before sending. The
	 * merchantId field is not changed.
	 */
	public int queryMachEnvelopInfo(String strMerchantId) {
		String strUserName = UserInfoPreferences.getString("user_name",
				PosApplication.getInstance());
		setUserName(strUserName);

		byte[] commandPackage = nativeFunction10010(device, YKPAYSERVICE_QUERY_MACH_ENVELOP_LIST);
		byte[] respData = null;

		int code = 0;

		StringBuffer sbSrc = new StringBuffer();
		sbSrc.append(strMerchantId);
		sbSrc.append("|");
		sbSrc.append(strUserName);

		byte[] secSrcData = nativeFunction10011(device, sbSrc.toString());

		respData = sendCommandPackageToEnvelopServerAndReturnData(
				commandPackage, secSrcData);

		AppLog.d("Url_envolope_device_index", "" + device);
		AppLog.d("Url_envolope_device_merchantid", "" + strMerchantId);
		AppLog.d("Url_envolope_device_username", "" + strUserName);
		if (respData != null) {

			try {

				String strJson = new String(respData, "UTF-8");
				AppLog.d("Url_envolope_json", strJson);

				Gson gson = new Gson();
				MachEnvelopInfo machEnvelopInfo = gson.fromJson(strJson,
						MachEnvelopInfo.class);

				error_code = machEnvelopInfo.getError_code();
				error_msg = machEnvelopInfo.getError_msg();
				error_tip = machEnvelopInfo.getError_tip();

				machEnvelopList = machEnvelopInfo.getData();

			} catch (Exception ex) {
				ex.printStackTrace();
				return TRANSACTION_NET_FAIL;
			}

			code = Integer.parseInt(error_code);

		} else {
			code = TRANSACTION_NET_FAIL;
		}

		return code;
	}

	/**
	 * The user name comes from preferences, not from the userName field, which the local variable
	 * shadows. The request is encrypted, and its length comes from nativeFunction66.
	 */
	public int getEnvelop() {
		String deviceId = PhoneUtil
				.getDeviceId2(PosApplication
						.getInstance());

		String sessionKey = UserInfoPreferences
				.getString("session_key",
						PosApplication.getInstance());
		String userName = UserInfoPreferences
				.getString("user_name",
						PosApplication.getInstance());

		byte[] commandPackage = nativeFunction10000(device,
				TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_GET_ENVELOP);
		byte[] respData = null;

		int code = 0;

		StringBuffer sbSrc = new StringBuffer();
		// Field order: session key, user name, Envlop, device id, then the location strings. A
		// null Envlop is sent as "null".
		sbSrc.append(sessionKey);
		sbSrc.append("|");
		sbSrc.append(userName);
		sbSrc.append("|");
		sbSrc.append(Envlop);
		sbSrc.append("|");
		sbSrc.append(deviceId);
		sbSrc.append("|");
		sbSrc.append(LeshuaLocationManager.getXString());
		sbSrc.append("|");
		sbSrc.append(LeshuaLocationManager.getYString());

		byte[] secSrcData = nativeFunction10001(device, sbSrc.toString(), true);

		int nDataLen = nativeFunction66(device);

		if ((respData = sendSecurityPackageToEnvelopServerAndReturnData(
				commandPackage, nDataLen, secSrcData)) != null) {

			try {

				String strJson = new String(respData, "UTF-8");

				Gson gson = new Gson();
				PersonEnvelopInfo personEnvelopInfo = gson.fromJson(strJson,
						PersonEnvelopInfo.class);

				error_code = personEnvelopInfo.getError_code();
				error_msg = personEnvelopInfo.getError_msg();
				error_tip = personEnvelopInfo.getError_tip();

				// parseInt runs inside the try block here, so a missing or non-numeric error_code
				// returns -999.
				code = Integer.parseInt(error_code);

				if (code == 0) {
					personEnvelopList = personEnvelopInfo.getData();

					// An empty list leaves personEnvelopItem at its earlier value. A null list
					// throws, and the catch turns that into -999.
					if (personEnvelopList.size() >= 1) {
						personEnvelopItem = personEnvelopList.get(0);
					}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				return TRANSACTION_NET_FAIL;
			}

		} else {
			code = TRANSACTION_NET_FAIL;
		}

		return code;
	}

    // 领取红包，成功时记录第一个红包
    public int getEnvelop(String envelopParam) {
        String localdeviceId = PhoneUtil.getDeviceId2(PosApplication.getInstance());
        String sessionKey = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
        String username = UserInfoPreferences.getString("user_name", PosApplication.getInstance());
        byte[] securityCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_GET_ENVELOP);
        // The payload is the fields joined by "|" in this fixed order: session key, user name,
        // parameter, device id, x, y. A value containing "|" shifts every field after it.
        byte[] sendData = nativeFunction10001(device,
                sessionKey + "|" + username + "|" + envelopParam + "|" + localdeviceId + "|" + LeshuaLocationManager.getXString() + "|"
                + LeshuaLocationManager.getYString(), true);
        byte[] recvData = sendSecurityPackageToEnvelopServerAndReturnData(securityCommand, nativeFunction66(device), sendData);
        if (recvData == null) {
            // -999 is the local code for no response or an unreadable reply. Server codes are
            // returned as parsed from error_code.
            return TRANSACTION_NET_FAIL;
        }
        try {
            String json = new String(recvData, "UTF-8");
            PersonEnvelopInfo personEnvelopInfo = new Gson().fromJson(json, PersonEnvelopInfo.class);
            error_code = personEnvelopInfo.getError_code();
            error_msg = personEnvelopInfo.getError_msg();
            error_tip = personEnvelopInfo.getError_tip();
            int result = Integer.parseInt(error_code);
            if (result == 0) {
                personEnvelopList = personEnvelopInfo.getData();
                // The list is replaced only when the code is 0. With fewer than one entry,
                // personEnvelopItem keeps its previous value. A null data list on code 0 throws
                // into the catch, which returns -999 after the error fields were already
                // overwritten.
                if (personEnvelopList.size() >= 1) {
                    personEnvelopItem = personEnvelopList.get(0);
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return TRANSACTION_NET_FAIL;
        }
    }

    /**
     * Sends the userName and EnvlopListJson fields, not the stored user_name preference, so
     * callers set both fields first.
     */
    public int bindEnvelop() {
        String localdeviceId = PhoneUtil.getDeviceId2(PosApplication.getInstance());
        String sessionKey = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
        byte[] securityCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_BIND_ENVELOP);
        byte[] sendData = nativeFunction10001(device, sessionKey + "|" + userName + "|" + localdeviceId + "|" + EnvlopListJson, true);
        byte[] recvData = sendSecurityPackageToEnvelopServerAndReturnData(securityCommand, nativeFunction66(device), sendData);
        if (recvData == null) {
            return TRANSACTION_NET_FAIL;
        }
        try {
            String json = new String(recvData, "UTF-8");
            PersonEnvelopInfo personEnvelopInfo = new Gson().fromJson(json, PersonEnvelopInfo.class);
            error_code = personEnvelopInfo.getError_code();
            error_msg = personEnvelopInfo.getError_msg();
            error_tip = personEnvelopInfo.getError_tip();
            personEnvelopList = personEnvelopInfo.getData();
        } catch (Exception e) {
            e.printStackTrace();
            return TRANSACTION_NET_FAIL;
        }
        // This parse is outside the try block. A null or non-numeric error_code throws
        // NumberFormatException to the caller instead of returning -999.
        return Integer.parseInt(error_code);
    }

    public int useEnvelop() {
        String sessionKey = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
        byte[] securityCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_USE_ENVELOP);
        byte[] sendData = nativeFunction10001(device, sessionKey + "|" + userName + "|" + PersonEnvelop, true);
        byte[] recvData = sendSecurityPackageToEnvelopServerAndReturnData(securityCommand, nativeFunction66(device), sendData);
        if (recvData == null) {
            return TRANSACTION_NET_FAIL;
        }
        try {
            String json = new String(recvData, "UTF-8");
            PersonEnvelopInfo personEnvelopInfo = new Gson().fromJson(json, PersonEnvelopInfo.class);
            error_code = personEnvelopInfo.getError_code();
            error_msg = personEnvelopInfo.getError_msg();
            error_tip = personEnvelopInfo.getError_tip();
            personEnvelopList = personEnvelopInfo.getData();
        } catch (Exception e) {
            e.printStackTrace();
            return TRANSACTION_NET_FAIL;
        }
        return Integer.parseInt(error_code);
    }

    public int modifyEnvelopStatue() {
        String sessionKey = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
        byte[] securityCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_MODIFY_ENVELOP_STATUE);
        // The last field is always the literal 5. The overload below sends the same layout with
        // caller-supplied values.
        byte[] sendData = nativeFunction10001(device, sessionKey + "|" + userName + "|" + PersonEnvelop + "|5", true);
        byte[] recvData = sendSecurityPackageToEnvelopServerAndReturnData(securityCommand, nativeFunction66(device), sendData);
        if (recvData == null) {
            return TRANSACTION_NET_FAIL;
        }
        try {
            String json = new String(recvData, "UTF-8");
            PersonEnvelopInfo personEnvelopInfo = new Gson().fromJson(json, PersonEnvelopInfo.class);
            error_code = personEnvelopInfo.getError_code();
            error_msg = personEnvelopInfo.getError_msg();
            error_tip = personEnvelopInfo.getError_tip();
            personEnvelopList = personEnvelopInfo.getData();
        } catch (Exception e) {
            e.printStackTrace();
            return TRANSACTION_NET_FAIL;
        }
        return Integer.parseInt(error_code);
    }

    /**
     * Works like modifyEnvelopStatue() but takes the session key, user name and envelop as
     * arguments instead of reading preferences and fields.
     */
    public int modifyEnvelopStatue(String sessionKey, String username, String envelop) {
        byte[] securityCommand = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_MODIFY_ENVELOP_STATUE);
        String url_param = sessionKey + "|" + username + "|" + envelop + "|5";
        LogUtil.d("Url_param", url_param);
        byte[] sendData = nativeFunction10001(device, url_param, true);
        byte[] recvData = sendSecurityPackageToEnvelopServerAndReturnData(securityCommand, nativeFunction66(device), sendData);
        if (recvData == null) {
            return TRANSACTION_NET_FAIL;
        }
        try {
            String json = new String(recvData, "UTF-8");
            PersonEnvelopInfo personEnvelopInfo = new Gson().fromJson(json, PersonEnvelopInfo.class);
            error_code = personEnvelopInfo.getError_code();
            error_msg = personEnvelopInfo.getError_msg();
            error_tip = personEnvelopInfo.getError_tip();
            personEnvelopList = personEnvelopInfo.getData();
        } catch (Exception e) {
            e.printStackTrace();
            return TRANSACTION_NET_FAIL;
        }
        return Integer.parseInt(error_code);
    }

    /**
     * Uses the command path (nativeFunction10010/10011) with no security index. Its payload is
     * only the session key and user name from preferences.
     */
    public int queryUserEnvelopInfo() {
        String sessionKey = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
        String username = UserInfoPreferences.getString("user_name", PosApplication.getInstance());
        LogUtil.d("Url_request_username", username);
        byte[] recvData = sendCommandPackageToEnvelopServerAndReturnData(nativeFunction10010(device, YKPAYSERVICE_QUERY_PERSON_ENVELOP_LIST),
                nativeFunction10011(device, sessionKey + "|" + username));
        if (recvData == null) {
            return TRANSACTION_NET_FAIL;
        }
        try {
            String json = new String(recvData, "UTF-8");
            LogUtil.d("Url_repsonse_json", json);
            PersonEnvelopInfo personEnvelopInfo = new Gson().fromJson(json, PersonEnvelopInfo.class);
            error_code = personEnvelopInfo.getError_code();
            error_msg = personEnvelopInfo.getError_msg();
            error_tip = personEnvelopInfo.getError_tip();
            personEnvelopList = personEnvelopInfo.getData();
            if (!ListUtils.isEmpty(personEnvelopList)) {
                LogUtil.d("Url_repsonse_list", "" + personEnvelopList.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return TRANSACTION_NET_FAIL;
        }
        return Integer.parseInt(error_code);
    }

    /**
     * Reads the userName field rather than the preference. On success it replaces
     * personEnvelopNewsList, not personEnvelopList.
     */
    public int queryUserEnvelopNewsInfo() {
        String sessionKey = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
        byte[] command = nativeFunction10010(device, YKPAYSERVICE_QUERY_PERSON_ENVELOP_NEWS_LIST);
        byte[] sendData = nativeFunction10011(device, sessionKey + "|" + userName);
        Log.d("EnvelopNewsList", "queryUserEnvelopNewsInfo-query");
        byte[] recvData = sendCommandPackageToEnvelopServerAndReturnData(command, sendData);
        Log.d("EnvelopNewsList", "queryUserEnvelopNewsInfo-recvData");
        if (recvData == null) {
            return TRANSACTION_NET_FAIL;
        }
        try {
            String json = new String(recvData, "UTF-8");
            PersonEnvelopNewsInfo personEnvelopNewsInfo = new Gson().fromJson(json, PersonEnvelopNewsInfo.class);
            error_code = personEnvelopNewsInfo.getError_code();
            error_msg = personEnvelopNewsInfo.getError_msg();
            error_tip = personEnvelopNewsInfo.getError_tip();
            personEnvelopNewsList = personEnvelopNewsInfo.getData();
        } catch (Exception e) {
            e.printStackTrace();
            return TRANSACTION_NET_FAIL;
        }
        Log.d("EnvelopNewsList", "queryUserEnvelopNewsInfo-end");
        return Integer.parseInt(error_code);
    }

    public int modifyPersonEnvelopNewsStatue() {
        String sessionKey = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
        byte[] command = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND,
                YKPAYSERVICE_MODIFY_PERSON_ENVELOP_NEWS_STATUE);
        // The last field is always the literal 1. PersonEnvelopNewsPushId must be set before the
        // call.
        byte[] sendByteData = nativeFunction10001(device, sessionKey + "|" + userName + "|" + PersonEnvelopNewsPushId + "|1", true);
        byte[] recvData = sendSecurityPackageToEnvelopServerAndReturnData(command, nativeFunction66(device), sendByteData);
        if (recvData == null) {
            return TRANSACTION_NET_FAIL;
        }
        try {
            String json = new String(recvData, "UTF-8");
            PersonEnvelopNewsInfo personEnvelopNewsInfo = new Gson().fromJson(json, PersonEnvelopNewsInfo.class);
            error_code = personEnvelopNewsInfo.getError_code();
            error_msg = personEnvelopNewsInfo.getError_msg();
            error_tip = personEnvelopNewsInfo.getError_tip();
            personEnvelopNewsList = personEnvelopNewsInfo.getData();
        } catch (Exception e) {
            e.printStackTrace();
            return TRANSACTION_NET_FAIL;
        }
        return Integer.parseInt(error_code);
    }

    /**
     * Requires queryLeShuaOrderEnvelopStatueOrderId and userName to be set first. The reply is
     * read as a flat map, not through Gson.
     */
    public int queryLeshuaOrderEnvelopStatue() {
        String sessionKey = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
        byte[] recvData = sendCommandPackageToEnvelopServerAndReturnData(nativeFunction10010(device, YKPAYSERVICE_QUERY_ORDER_ENVELOP_STATUE),
                nativeFunction10011(device, sessionKey + "|" + userName + "|" + queryLeShuaOrderEnvelopStatueOrderId));
        if (recvData == null) {
            return TRANSACTION_NET_FAIL;
        }
        Map<String, String> resultInfo = JsonUtil.jsonbytes2Map(recvData);
        // A reply without error_code is reported as -6. A missing message or tip becomes an empty
        // string.
        if (resultInfo.get("error_code") == null) {
            error_code = "-6";
        } else {
            error_code = resultInfo.get("error_code").toString().trim();
        }
        if (resultInfo.get("error_msg") == null) {
            error_msg = "";
        } else {
            error_msg = resultInfo.get("error_msg").toString().trim();
        }
        if (resultInfo.get("error_tip") == null) {
            error_tip = "";
        } else {
            error_tip = resultInfo.get("error_tip").toString().trim();
        }
        return Integer.parseInt(error_code);
    }

    // 通讯参数
    public int queryCommunicationParam() {
        // Sends the device model and device id over the command path to the transaction server.
        String localdeviceId = PhoneUtil.getDeviceId2(PosApplication.getInstance());
        byte[] securityCommand = nativeFunction10010(device, YKPAYSERVICE_APP_VOICE_COMMAND);
        byte[] sendData = nativeFunction10011(device, Build.MODEL + "|" + localdeviceId);
        AppLog.debug("communication_param", "deviceIndex==" + device + "localdeviceId=" + localdeviceId);
        byte[] recvData = sendCommandPackageToTransactionServerAndReturnData(securityCommand, sendData);
        if (recvData == null) {
            return TRANSACTION_NET_FAIL;
        }
        Map<String, String> resultInfo = JsonUtil.jsonbytes2Map(recvData, "comuniaction_param");
        if (resultInfo.get("error_code") == null) {
            error_code = "-6";
        } else {
            error_code = resultInfo.get("error_code").toString().trim();
        }
        if (resultInfo.get("error_msg") == null) {
            error_msg = "";
        } else {
            error_msg = resultInfo.get("error_msg").toString().trim();
        }
        if (resultInfo.get("error_tip") == null) {
            error_tip = "";
        } else {
            error_tip = resultInfo.get("error_tip").toString().trim();
        }
        try {
            if (resultInfo.get("noise_threshold") == null) {
                // Defaults used when a key is absent: noise 1000, volume 0.8f, phases 0, algorithm
                // 0.
                noise_threshold = 1000;
            } else {
                noise_threshold = Short.parseShort(resultInfo.get("noise_threshold").toString().trim());
            }
            if (resultInfo.get("volume") == null) {
                defaultVolume = 0.8f;
            } else {
                defaultVolume = Float.parseFloat(resultInfo.get("volume").toString().trim());
            }
            if (resultInfo.get("phase_x") == null) {
                phase_x = 0;
            } else {
                phase_x = Integer.parseInt(resultInfo.get("phase_x").toString().trim());
            }
            if (resultInfo.get("phase_y") == null) {
                phase_y = 0;
            } else {
                phase_y = Integer.parseInt(resultInfo.get("phase_y").toString().trim());
            }
            if (resultInfo.get("algorithm") == null) {
                algorithm = 0;
            } else {
                algorithm = Integer.parseInt(resultInfo.get("algorithm").toString().trim());
            }
            // This check runs last, so the flag is set only when volume is present and every
            // earlier parse succeeded. Nothing here sets it back to false.
            if (resultInfo.get("volume") != null) {
                devicesSaveSever = true;
            }
        } catch (Exception e) {
            // Any parse failure resets all five values to their defaults, including ones already
            // parsed. For example, a noise_threshold of 40000 is outside the short range of -32768
            // to 32767, so an otherwise valid volume of 0.5 is also replaced by 0.8f.
            defaultVolume = 0.8f;
            noise_threshold = 1000;
            phase_x = 0;
            phase_y = 0;
            algorithm = 0;
        }
        // error_code is set before the try block, so a malformed parameter still returns the
        // server's code with default parameters.
        return Integer.parseInt(error_code);
    }

    // 请求 url 并返回响应文本，失败或为空时返回 null
    public String sendDataByUrl(String url)
    {
        String content = null;

        BasicHttpParams httpParams = new BasicHttpParams();
        
        // The two calls receive 60 * 1000 = 60000 and 300 * 1000 = 300000 on the same params
        // object.
        HttpConnectionParams.setConnectionTimeout(httpParams, 60 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 300 * 1000);
        HttpClient httpClient = HttpClientHelper.createHttpClient(httpParams);

        HttpPost httpPost = new HttpPost(url);

        // Off Wi-Fi, the request goes through the system default proxy, but only when a non-empty
        // host is configured.
        if(!NetworkUtil.isWifiEnabled2(mainWindowContainer)){
            String host = Proxy.getDefaultHost();
            if(host != null && host.length() > 0){
                int port = Proxy.getDefaultPort();
                httpPost.getParams().setParameter("http.route.default-proxy", new HttpHost(host, port));
            }
        }

        try {
            InputStream inputStream = httpClient.execute(httpPost).getEntity().getContent();

            BufferedReader r = new BufferedReader(new InputStreamReader(
                    inputStream));
            StringBuffer total = new StringBuffer();
            String line;
            // readLine drops line breaks, so a multi-line body comes back as a single line with no
            // separators.
            while ((line = r.readLine()) != null) {
                total.append(line);
            }
            r.close();
            inputStream.close();
            content = new String(total);
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
        // An empty body is treated the same as a failure and returns null.
        if (content == null || "".equals(content)) return null;

        return content;
    }

    // 支付宝商户存储订单
    public int createAlipayStoreOrder(String url) {
        byte[] recvData = null;
        try {
            // A null from sendDataByUrl throws here and is swallowed, leaving recvData null, so
            // the method returns 3.
            recvData = sendDataByUrl(url).getBytes("UTF-8");
        } catch (Exception e) {
        }
        if (recvData != null) {
            // 3 is returned when the reply has no "result" key or it is not a number. If an
            // exception happens after a successful parse, the parsed value is still returned.
            int result = 3;
            try {
                Map<String, String> resultInfo = JsonUtil.jsonbytes2Map(recvData);
                String  g_result = resultInfo.get("result") == null ? "3" : resultInfo.get("result").toString().trim();
                result = Integer.parseInt(g_result);

                if (result == 0) {
                    // Missing ids become empty strings. Each id is passed to its setter and also
                    // stored in the matching public field.
                    String m_order_id = resultInfo.get("mach_order_id") == null ? "" : resultInfo.get("mach_order_id").toString().trim();
                    String order_id = resultInfo.get("order_id") == null ? "" : resultInfo.get("order_id").toString().trim();
                    String mach_id = resultInfo.get("mach_id") == null ? "" : resultInfo.get("mach_id").toString().trim();

                    setMachOrderID(m_order_id);
                    this.machOrderId = m_order_id;
                    this.orderId = order_id;
                    setMachID(mach_id);
                    this.machId = mach_id;
                }
            } catch (Exception e) {
            }
            return result;
        } else {
            return 3;
           
        }
    }
    
    // 支付宝商户存储订单
    public int createAlipayCodeStoreOrder(String url){
        byte[] recvData = null;
        try {
            recvData = sendDataByUrl(url).getBytes("UTF-8");
        } catch (Exception e) {
            
        }
        if (recvData != null) {
            int result = 3;
            try {
                Map<String, String> resultInfo = JsonUtil.jsonbytes2Map(recvData);
                String  g_result = resultInfo.get("result") == null ? "3" : resultInfo.get("result").toString().trim();
                result = Integer.parseInt(g_result);

                if (result == 0) {
                    String m_order_id = resultInfo.get("mach_order_id") == null ? "" : resultInfo.get("mach_order_id").toString().trim();
                    String order_id = resultInfo.get("order_id") == null ? "" : resultInfo.get("order_id").toString().trim();
                    String mach_id = resultInfo.get("mach_id") == null ? "" : resultInfo.get("mach_id").toString().trim();
                    
                    setMachOrderID(m_order_id);
                    this.machOrderId = m_order_id;
                    this.orderId = order_id;
                    setMachID(mach_id); 
                    this.machId = mach_id;
                }
            } catch (Exception e) {
            }
            return result;
        } else {
            return 3;

        }
    }


    // 支付宝解析
    public int queryAlipayStoreOrder(String url) {
        // Always returns 0. The reply, or null on failure, is only in alipayQueryResult1, so
        // callers must check that field.
        alipayQueryResult1 = sendDataByUrl(url);
        return 0;
    }

    private byte[] sendSecurityPackageToMovieServerAndReturnData(byte[] securityCommand, int tmk_index, byte[] data) {
        // The first argument selects the server: 2 is shared by the movie and shopping helpers, 4
        // is store, 8 is self merchant, 1 is transaction, 9 is cashier, 6 is push and 0 is login.
        return sendDataToServer(2, securityCommand, intToFourByte(tmk_index), data);
    }

    private byte[] sendCommandPackageToMovieServerAndReturnData(byte[] command, byte[] data) {
        // The command form sends the data length as four bytes, plus a single extra zero byte,
        // where the security form sends the index.
        byte[] recv_data = sendDataToServer(2, command, intToFourByte(data.length), data, new byte[1]);
        return recv_data;
    }

    private byte[] sendSecurityPackageToShoppingServerAndReturnData(byte[] securityCommand, int tmk_index, byte[] data) {
        return sendDataToServer(2, securityCommand, intToFourByte(tmk_index), data);
    }

    private byte[] sendCommandPackageToShoppingServerAndReturnData(byte[] command, byte[] data) {
        byte[] recv_data = sendDataToServer(2, command, intToFourByte(data.length), data, new byte[1]);
        return recv_data;
    }

    private byte[] sendSecurityPackageToStoreServerAndReturnData(byte[] securityCommand, int tmk_index, byte[] data) {
        return sendDataToServer(4, securityCommand, intToFourByte(tmk_index), data);
    }

    private byte[] sendCommandPackageToStoreServerAndReturnData(byte[] command, byte[] data) {
        byte[] recv_data = sendDataToServer(4, command, intToFourByte(data.length), data, new byte[1]);
        return recv_data;
    }

    private byte[] sendSecurityPackageSelfMerchantServerAndReturnData(byte[] securityCommand, int tmk_index, byte[] data){
        return sendDataToServer(8, securityCommand, intToFourByte(tmk_index), data);
    }

    private byte[] sendCommandPackageSelfMerchantServerAndReturnData(byte[] command, byte[] data){
        byte[] recv_data = sendDataToServer(8, command, intToFourByte(data.length), data, new byte[1]);
        return recv_data;
    }

    private int sendLoginPackageToLoginServer(byte[] securityCommand, byte[] loginData) {
        // The login package has no four-byte prefix. The result code comes from nativeFunction103,
        // not from a JSON reply.
        byte[] recvData = sendDataToServer(0, securityCommand, loginData);
        if (recvData == null) {
            return TRANSACTION_NET_FAIL;
        }
        int result = nativeFunction103(device, recvData);
        return result;
    }

    private int sendSecurityPackageToTransactionServer(byte[] securityCommand, int tmk_index, byte[] data) {
        byte[] recvData = sendDataToServer(1, securityCommand, intToFourByte(tmk_index), data);
        if (recvData == null) {
            return TRANSACTION_NET_FAIL;
        }
        Map<String, String> resultInfo = JsonUtil.jsonbytes2Map(recvData);

        // Same mapping as the envelop status query: a missing error_code gives -6, and a missing
        // message or tip gives an empty string.
        if (resultInfo.get("error_code") == null) {
            error_code = "-6";
        } else {
            error_code = resultInfo.get("error_code").toString().trim();
        }
        if (resultInfo.get("error_msg") == null) {
            error_msg = "";
        } else {
            error_msg = resultInfo.get("error_msg").toString().trim();
        }
        if (resultInfo.get("error_tip") == null) {
            error_tip = "";
        } else {
            error_tip = resultInfo.get("error_tip").toString().trim();
        }
        return Integer.parseInt(error_code);
    }

    private byte[] sendSecurityPackageToTransactionServerAndReturnData(byte[] securityCommand, int tmk_index, byte[] data) {
        return sendDataToServer(1, securityCommand, intToFourByte(tmk_index), data);
    }

    // 桌面收银
    private byte[] sendSecurityPackageToCashierServerAndReturnData(byte[] securityCommand, int tmk_index, byte[] data) {
        return sendDataToServer(9, securityCommand, intToFourByte(tmk_index), data);
    }

    private byte[] sendSecurityPackageToPushServerAndReturnData(byte[] securityCommand, int tmk_index, byte[] data) {
        return sendDataToServer(6, securityCommand, intToFourByte(tmk_index), data);
    }

	private int sendCommandPackageToTransactionServer(byte[] aobServerAddress, byte[] aobPostData) {
		byte[] finalResult = null;
		finalResult = sendDataToServer(1, aobServerAddress, intToFourByte(aobPostData.length), aobPostData,
				new byte[1]);
		int errorCode = 0;
		if (null == finalResult) {
			errorCode = TRANSACTION_NET_FAIL;
		} else {
			Map<String,String> tempMap = JsonUtil.jsonbytes2Map(finalResult);
			error_code = tempMap.get("error_code") == null ? "-6" : tempMap.get("error_code").toString().trim();
			error_msg = tempMap.get("error_msg") == null ? "" : tempMap.get("error_msg").toString().trim();
			error_tip = tempMap.get("error_tip") == null ? "" : tempMap.get("error_tip").toString().trim();
			errorCode = Integer.parseInt(error_code);
		}
		return errorCode;
	}

	private byte[] sendCommandPackageToTransactionServerAndReturnData(byte[] aobServerAddress, byte[] aobPostData) {
		return sendDataToServer(1, aobServerAddress, intToFourByte(aobPostData.length), aobPostData, new byte[1]);
	}

	private byte[] sendCommandPackageToOldTransactionServerAndReturnData(byte[] aobServerAddress, byte[] aobPostData) {
		return sendDataToServer(10, aobServerAddress, intToFourByte(aobPostData.length), aobPostData, new byte[1]);
	}

	private byte[] sendRawDataToServer(int bServerType, byte[] p) {

		byte[] result = null;
		try {
			StringBuilder url = new StringBuilder();
			BasicHttpParams httpParams = new BasicHttpParams();
			if (bServerType == 0) {
				url.append(LOGIN_SERVER_CGI);
				HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
				HttpConnectionParams.setSoTimeout(httpParams, 60000);
			} else if (bServerType == 1) {
				url.append(TRANSACTION_SERVER_CGI);
				HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
				HttpConnectionParams.setSoTimeout(httpParams, 300000);
			} else if (bServerType == 2) {
				url.append(SHOPPING_SERVER_CGI);
				HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
				HttpConnectionParams.setSoTimeout(httpParams, 300000);
			} else if (bServerType == 4) {
				url.append(STORE_SERVER_CGI);
				HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
				HttpConnectionParams.setSoTimeout(httpParams, 300000);
			} else if (bServerType == 6) {
				url.append(PUSH_SEVER_CGI);
				HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
				HttpConnectionParams.setSoTimeout(httpParams, 300000);
			} else if(bServerType == 7){
				url.append(TRANSACTION_SERVER_CGI);
				HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
				HttpConnectionParams.setSoTimeout(httpParams, 300000);
			} else if(bServerType == 8){
				url.append(SELF_MERCHANT_CGI);
				HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
				HttpConnectionParams.setSoTimeout(httpParams, 300000);
			} else if(bServerType == 9){
				url.append(CASHIER_SERVER_CGI);
				HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
				HttpConnectionParams.setSoTimeout(httpParams, 300000);
			}else if(bServerType == 10){
				url.append(OLD_TRANSACTION_SERVER_CGI);
				HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
				HttpConnectionParams.setSoTimeout(httpParams, 300000);
			}else if(bServerType == 11){
				url.append(HUI_BAO_PROVIDERS_SERVER_CGI);
				HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
				HttpConnectionParams.setSoTimeout(httpParams, 300000);
			}else if(bServerType == 12){
				url.append(ENVELOP_SERVER_CGI);
				HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
				HttpConnectionParams.setSoTimeout(httpParams, 300000);
			}

			url.append("?p=");
			AppLog.error("Url_url",url.toString());
			url.append(URLEncoder.encode(com.jalvotor.android.phone.Base64.encode(p, 0, p.length)));
			new String(p,"utf-8");
			AppLog.error("Url_request",url.toString()+"----");

			HttpClient httpClient = HttpClientHelper.createHttpClient(httpParams);
			HttpPost httpPost = new HttpPost(url.toString().trim());
			// 判断是wifi还是gprs
			if(!NetworkUtil.isWifiEnabled2(PosApplication.getInstance())) {
				String proxy = Proxy.getDefaultHost();
				if (proxy != null && proxy.length() > 0) {

					int port = Proxy.getDefaultPort();
					HttpHost proxyHost = new HttpHost(proxy, port);
					httpPost.getParams().setParameter("http.route.default-proxy", proxyHost);
				}
			}
			if (isDeviceClosed) {
				return null;
			} else {
				HttpResponse response = httpClient.execute(httpPost);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					InputStream ips = response.getEntity().getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(ips));
					StringBuffer buff = new StringBuffer();
					String line;
					while ((line = reader.readLine()) != null) {
						buff.append(line);
					}
					reader.close();
					ips.close();
					result = Base64.decode(buff.toString());
				}
			}
		} catch (Exception e) {
			result = null;
		} catch (OutOfMemoryError o) {
			result = null;
		}
		return result;
	}

	// 在本地把各段数据打包后发给指定的服务器
	private byte[] sendDataToServer(int bServerType, byte[] part1, byte[] part2) {
		return sendRawDataToServer(bServerType, nativeFunction59(device, part1, part2));
	}

	private byte[] sendDataToServer(int bServerType, byte[] part1, byte[] part2, byte[] part3) {
		return sendRawDataToServer(bServerType, nativeFunction60(device, part1, part2, part3));
	}

	private byte[] sendDataToServer(int bServerType, byte[] part1, byte[] part2, byte[] part3, byte[] part4) {
		return sendRawDataToServer(bServerType, nativeFunction61(device, part1, part2, part3, part4));
	}

	private int fourByteToInt(byte[] src, int offset) {
		int value;
		value = (src[offset + 0] & 0xFF) | ((src[offset + 1] & 0xFF) << 8) | ((src[offset + 2] & 0xFF) << 16)
				| ((src[offset + 3] & 0xFF) << 24);
		return value;
	}

	private byte[] intToFourByte(int value) {
		byte[] src = new byte[4];
		src[0] = (byte) (value & 0xFF);
		src[1] = (byte) ((value >> 8) & 0xFF);
		src[2] = (byte) ((value >> 16) & 0xFF);
		src[3] = (byte) ((value >> 24) & 0xFF);
		return src;
	}

	private String getStringToServer(String url) {
		String result = null;
		LogUtil.d("Url_request",url);
		try {
			BasicHttpParams httpParams = new BasicHttpParams();
			LogUtil.d("Url_request2",url);
			HttpClient httpClient = HttpClientHelper.createHttpClient(httpParams);
			HttpPost httpPost = new HttpPost(("" + url).trim());
			// 判断是wifi还是gprs
			if(!NetworkUtil.isWifiEnabled2(PosApplication.getInstance())) {
				String proxy = Proxy.getDefaultHost();
				if (proxy != null && proxy.length() > 0) {

					int port = Proxy.getDefaultPort();
					HttpHost proxyHost = new HttpHost(proxy, port);
					httpPost.getParams().setParameter("http.route.default-proxy", proxyHost);
				}
			}
			HttpResponse response = httpClient.execute(httpPost);
			AppLog.debug("url_responseCode",response.getStatusLine().getStatusCode()+"");
			LogUtil.dLong("getStringToServer response.getStatusLine().getStatusCode() " + response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream ips = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(ips));
				StringBuilder buff = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					buff.append(line);
				}
				reader.close();
				ips.close();
				LogUtil.dLong("getStringToServer  strResult " + buff.toString());
				result = buff.toString();
			} else {
				result = null;
			}

		} catch (Exception e) {
			result = null;
			LogUtil.d("Url_request3",url);
		} catch (OutOfMemoryError o) {
			result = null;
			LogUtil.d("Url_request4",url);
		}

		return result;
	}

	private byte[] getByteToServer(String url) {
		byte[] result = null;
		try {
			String strResult = getStringToServer(url);
			result = Base64.decode(strResult);
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	public int sendDialog() {
		byte[] returnData = sendCommandPackageToTransactionServerAndReturnData(
				nativeFunction10010(device, YKPAYSERVICE_ADD_USER_QUESTION_COMMAND),
				nativeFunction10011(device, userName + "|" + sDialogContent));
		int temp = 0;
		if (null == returnData) {
			temp = TRANSACTION_NET_FAIL;
		} else {
			Map<String,String> tempMap = JsonUtil.jsonbytes2Map(returnData);
			error_code = tempMap.get("error_code") == null ? "-6" : tempMap.get("error_code").toString().trim();
			error_msg = tempMap.get("error_msg") == null ? "" : tempMap.get("error_msg").toString().trim();
			error_tip = tempMap.get("error_tip") == null ? "" : tempMap.get("error_tip").toString().trim();
			temp = Integer.parseInt(error_code);
			if (temp == 0) {
				queryPayRecordResult = tempMap.get("query_result") == null ? "" : tempMap.get("query_result").toString().trim();
			}
		}
		return temp;
	}

	/**
	 * 查询客服答案
	 */
	public int queryDialog() {
		byte[] returnData = sendCommandPackageToTransactionServerAndReturnData(
				nativeFunction10010(device, YKPAYSERVICE_QUERY_USER_ANSWER_COMMAND),
				nativeFunction10011(device, userName + "|" + sDialogDate));
		int temp = 0;
		if (null == returnData) {
			temp = TRANSACTION_NET_FAIL;
		} else {
			Map<String,String> tempMap = JsonUtil.jsonbytes2Map(returnData);
			error_code = tempMap.get("error_code") == null ? "-6" : tempMap.get("error_code").toString().trim();
			error_msg = tempMap.get("error_msg") == null ? "" : tempMap.get("error_msg").toString().trim();
			error_tip = tempMap.get("error_tip") == null ? "" : tempMap.get("error_tip").toString().trim();
			temp = Integer.parseInt(error_code);
			if (temp == 0) {
				queryDialogStr = tempMap.get("answers") == null ? "" : tempMap.get("answers").toString().trim();
			}
		}
		return temp;
	}

	public int queryCardCount() {
		String result = getStringToServer(APP_COUPON_SERVER_URL + "/app/coupon/query_user_coupon_status.do?" + "uid="
				+ userName);
		int temp = 0;
		BaseBean baseBean = JSONBeanUtil.parseError(result);
		if (null == result || result.equals("")) {
			temp = TRANSACTION_NET_FAIL;
		} else {
			error_code = baseBean.getError_code().trim();
			error_msg = baseBean.getError_msg().trim();
			error_tip = baseBean.getError_tip().trim();
			temp = Integer.parseInt(error_code);
			if (temp == 0) {
				queryCardCount = JSONBeanUtil.paserCardCouponsCounts(result);
			}
		}
		return temp;
	}

	public int queryBankCodeAbbr() {
		String result = getStringToServer(LESHUA_SERVER_CGI + "/leshua_config.cgi?"
						+ "cmd=query_bank_code_abbr&s=leshua.app.transfer");
		if (result == null) {
			return TRANSACTION_NET_FAIL;
		}
		int temp = -1;
		try {
			JSONObject jo = new JSONObject(result);
			error_code = jo.getString("error_code").trim();
			error_msg = jo.getString("error_msg").trim();
			error_tip = jo.getString("error_tip").trim();
			temp = Integer.parseInt(error_code);

			if (temp == 0) {
				jo = new JSONObject(result);
				bank_code_abbr_list = JsonUtil.jsonArray_to_listmap(jo
						.getJSONArray("banks"));
			}
		} catch (JSONException e) {
			temp = -1;
		}
		return temp;
	}

	public int addCouponIntoCard() {
		if (userName != null && userName.equals("")) {
			setUserName(userName);
		}
		String url = APP_COUPON_SERVER_URL + "/app/coupon/add_user_coupon.do?" + "uid=" + userName
				+ "&type=" + couponBean.getId();
		if (couponBean.getMach_id() != null && !couponBean.getMach_id().equals("")) {
			url += "&mach_id=" + couponBean.getMach_id();
		}
		String result = getStringToServer(url);
		int temp = 0;
		BaseBean baseBean = JSONBeanUtil.parseError(result);
		if (null == result || result.equals("")) {
			temp = TRANSACTION_NET_FAIL;
		} else {
			error_code = baseBean.getError_code().trim();
			error_msg = baseBean.getError_msg().trim();
			error_tip = baseBean.getError_tip().trim();
			temp = Integer.parseInt(error_code);
		}
		return temp;
	}

	public int queryAlipayTelephoneNumber() {
		byte[] returnData = sendCommandPackageToStoreServerAndReturnData(
				nativeFunction10010(device, YKPAYSERVICE_STORINGSERVER_QUERYALIPAYMOBILE_COMMAND),
				nativeFunction10011(device, "0804000004|1|" + userName));
		int temp = 0;
		if (null == returnData) {
			temp = TRANSACTION_NET_FAIL;
		} else {
			Map<String,String> tempMap = JsonUtil.jsonbytes2Map(returnData);
			error_code = tempMap.get("error_code") == null ? "-6" : tempMap.get("error_code").toString().trim();
			error_msg = tempMap.get("error_msg") == null ? "" : tempMap.get("error_msg").toString().trim();
			error_tip = tempMap.get("error_tip") == null ? "" : tempMap.get("error_tip").toString().trim();
			temp = Integer.parseInt(error_code);
			if (temp == 0) {
				queryTelephoneNumber = tempMap.get("query_result") == null ? "" : tempMap.get("query_result").toString().trim();
			}
		}
		return temp;
	}

	// 当前城市查询
	public int queryCityName() {
		int returnValue = 0;
		if (currentLongitude == -1 || currentLatitude == -1 || currentLongitude == LeshuaLocationManager.defaultX
				|| currentLatitude == LeshuaLocationManager.defaultY) {
			returnValue = TRANSACTION_NET_FAIL;
		} else {
			String result = getStringToServer(AppConfig.SERVER_URL + "/geocoder?output=json&key=YOUR_BAIDU_MAP_KEY&location="
					+ currentLatitude + "," + currentLongitude);
			AppLog.debug("Url_result_location",result);
			if (null == result || result.equals("")) {
				returnValue = TRANSACTION_NET_FAIL;
			} else {
				queryCurrentCityStr = result;
				returnValue = 0;
			}
		}
		return returnValue;
	}

	// 查询所有城市
	public int queryAllCity() {
		String result = getStringToServer(COUPON_SERVER_URL + "?cmd=query_city");
		AppLog.debug("Url_rresult_city",result);
		int returnValue = 0;
		BaseBean baseBean = JSONBeanUtil.parseError(result);
		if (null == result || result.equals("")) {
			returnValue = TRANSACTION_NET_FAIL;
		} else {
			error_code = baseBean.getError_code().trim();
			error_msg = baseBean.getError_msg().trim();
			error_tip = baseBean.getError_tip().trim();
			returnValue = Integer.parseInt(error_code);
			if (returnValue == 0) {
				cityList = JSONBeanUtil.parseCityList(result.trim()).getCitys();
			}
		}
		return returnValue;
	}

	// 查询城市相关门店
	public int queryCityMachList() {
		String result = getStringToServer(COUPON_SERVER_URL + "?cmd=query_mach&city_id=" + cityId);
		int returnValue = 0;
		BaseBean baseBean = JSONBeanUtil.parseError(result);
		if (null == result || result.equals("")) {
			returnValue = TRANSACTION_NET_FAIL;
		} else {
			error_code = baseBean.getError_code().trim();
			error_msg = baseBean.getError_msg().trim();
			error_tip = baseBean.getError_tip().trim();
			returnValue = Integer.parseInt(error_code);
			if (returnValue == 0) {
				queryMachListStr = result.trim();
			}
		}
		return returnValue;
	}

	// 查询城市相关门店和卡券
	public int queryMachCouponList() {
		String result = getStringToServer(APP_COUPON_SERVER_URL + "app/coupon/query_mach_coupon.do?" + "city_id="
				+ cityId + "&" + "mach_id=" + sMachId);
		int returnValue = 0;
		BaseBean baseBean = JSONBeanUtil.parseError(result);
		if (null == result || result.equals("")) {
			returnValue = TRANSACTION_NET_FAIL;
		} else {
			error_code = baseBean.getError_code().trim();
			error_msg = baseBean.getError_msg().trim();
			error_tip = baseBean.getError_tip().trim();
			returnValue = Integer.parseInt(error_code);
			if (returnValue == 0) {
				String tempString = result.trim();
				if (tempString == null || tempString.equals("")) {
					returnValue = -1;
				} else {
					coupnList = JSONBeanUtil.parseAppCouponList(tempString, sMachId);
				}
			}
		}
		return returnValue;
	}

	// 查询同类型卡券与周边卡券接口
	public int queryOtherMachList() {
		String result = getStringToServer(COUPON_SERVER_URL + "?cmd=query_mach_other&city_id=" + cityId + "&mach_id="
				+ sMachId);
		int returnValue = 0;
		BaseBean baseBean = JSONBeanUtil.parseError(result);
		if (null == result || result.equals("")) {
			returnValue = TRANSACTION_NET_FAIL;
		} else {
			error_code = baseBean.getError_code().trim();
			error_msg = baseBean.getError_msg().trim();
			error_tip = baseBean.getError_tip().trim();
			returnValue = Integer.parseInt(error_code);
			if (returnValue == 0) {
				queryOtherMachListStr = result.trim();
			}
		}
		return returnValue;
	}

	/**
	 * 卡包中的删除添加
	 */
	public int modifyCouponList() {
		LogUtil.dLong(APP_COUPON_SERVER_URL + "/app/coupon/modify_user_coupon.do?" + "uid=" + userName + "&coupon_info="
				+ counpMsg);
		String result;
		result = getStringToServer(APP_COUPON_SERVER_URL + "/app/coupon/modify_user_coupon.do?" + "uid=" + userName
				+ "&coupon_info=" + URLEncoder.encode(counpMsg));
		int temp = 0;
		BaseBean baseBean = JSONBeanUtil.parseError(result);
		if (null == result || result.equals("")) {
			temp = TRANSACTION_NET_FAIL;
		} else {
			error_code = baseBean.getError_code().trim();
			error_msg = baseBean.getError_msg().trim();
			error_tip = baseBean.getError_tip().trim();
			temp = Integer.parseInt(error_code);
		}
		return temp;
	}

	public int queryCardCouponInfo() {
		String result = getStringToServer(APP_COUPON_SERVER_URL + "/app/coupon/query_user_coupon.do?uid=" + userName);
		int temp = 0;
		BaseBean baseBean = JSONBeanUtil.parseError(result);
		if (null == result || result.equals("")) {
			temp = TRANSACTION_NET_FAIL;
		} else {
			error_code = baseBean.getError_code().trim();
			error_msg = baseBean.getError_msg().trim();
			error_tip = baseBean.getError_tip().trim();
			temp = Integer.parseInt(error_code);
			if (temp == 0) {
				cardBagCouponBeanList = JSONBeanUtil.parseAppCouponList(result.trim(), null);
				int count = 0;
				for(int i=0;i<cardBagCouponBeanList.size();i++){
					if(cardBagCouponBeanList.get(i).getStatus().equals("1")){
						count++;
					}
				}
				queryCardCount = count;
			}
		}
		return temp;
	}

	public int getCouponNearMachInfo() {
		String result = getStringToServer(APP_COUPON_SERVER_URL + "app/coupon/query_mach_by_coupon.do?" + "type="
				+ couponBean.getId() + "&curr_x=" + currentLongitude + "&curr_y=" + currentLatitude);
		int temp = 0;
		BaseBean baseBean = JSONBeanUtil.parseError(result);
		if (null == result || result.equals("")) {
			temp = TRANSACTION_NET_FAIL;
		} else {
			error_code = baseBean.getError_code().trim();
			error_msg = baseBean.getError_msg().trim();
			error_tip = baseBean.getError_tip().trim();
			temp = Integer.parseInt(error_code);

			if (temp == 0) {
				couponNearMachInfo = result.trim();
			}
		}
		return temp;
	}

	/**
	 * 根据机器号 -- 查询对应的所有的 优惠信息
	 */
	public int queryMachInfo() {
		// -999 means no response body. Any other value is the server error_code parsed as an int,
		// where 0 means success. error_code must be a decimal integer string, or parseInt throws
		// NumberFormatException.
		int ret_code = TRANSACTION_NET_FAIL;
		// The log line shows the raw JSON. The request below sends it URL-encoded.
		LogUtil.dLong(COUPON_SERVER_URL + "?cmd=query_mach_info&mach_info=" + initMachInfoToJSON(machIds));
		// The one-argument URLEncoder.encode uses the platform default charset, while the other
		// parameters in this class are encoded as UTF-8.
		String urlValue = getStringToServer(COUPON_SERVER_URL + "?cmd=query_mach_info&mach_info=" + URLEncoder.encode(initMachInfoToJSON(machIds)));
		BaseBean errorBean = JSONBeanUtil.parseError(urlValue);
		if (urlValue == null || urlValue.equals("")) {
			return ret_code;
		} else {		//无网络错误
			error_code = errorBean.getError_code().trim();
			error_msg = errorBean.getError_msg().trim();
			error_tip = errorBean.getError_tip().trim();
			ret_code = Integer.parseInt(error_code);
			if (ret_code == 0) {
				urlValue = urlValue.toString().trim();
				if (urlValue != null && !urlValue.equals("")) {
					// 查询 解析返回的http数据
					queryMachMap = JSONBeanUtil.parseMachList(urlValue, machIds);
				}
			}
		}
		return ret_code;
	}

	/**
	 * 查询对应优惠信息列表
	 */
	public int queryMachInfoList() {
		int ret_code = TRANSACTION_NET_FAIL;
		String xnear;
		// An unset or empty near class is sent as item=0.
		if (currentNearClass == null || currentNearClass.equals("")) {
			xnear = "0";
		} else {
			xnear = currentNearClass;
		}
		String url = APP_COUPON_SERVER_URL + "/app/coupon/query_mach_ids.do";
		url = url + "?city_id=" + cityId + "&curr_x=" + currentLongitude + "&curr_y="
				+ currentLatitude + "&range=" + currentMachRange + "&category="
				+ currentMachCategory + "&item=" + xnear + "&big=" + currentMachClass + "&small=" + currentMachSubClass;

		// The keyword is used once. It is copied to machName, appended, then cleared from
		// currentSearchData, so the next call searches without it unless it is set again.
		if (currentSearchData.searchKeyWord != null && !currentSearchData.searchKeyWord.equals("")) {
			machName = currentSearchData.searchKeyWord;
			String machNameEncode = null;
			try {
				// Java requires every platform to support UTF-8, so the catch does not run in
				// practice. If it did, the URL would carry keyword=null.
				machNameEncode = URLEncoder.encode(currentSearchData.searchKeyWord, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url = url + "&keyword=" + machNameEncode;
			currentSearchData.cleanLastSearchData();
		}

		String urlValue = getStringToServer(url);
		BaseBean errorBean = JSONBeanUtil.parseError(urlValue);
		if (urlValue == null || urlValue.equals("")) {
			return ret_code;
		} else {		//无网络错误
			error_code = errorBean.getError_code().trim();
			error_msg = errorBean.getError_msg().trim();
			error_tip = errorBean.getError_tip().trim();
			ret_code = Integer.parseInt(error_code);
			if (ret_code == 0) {
				urlValue = urlValue.toString().trim();
				if (urlValue == null || urlValue.equals("")) {
					ret_code = -1;
				} else {
					// 查询 解析返回的http数据
					String[] machIds = JSONBeanUtil.parseMachIds(urlValue);
					// This is a two-step lookup. The first response gives ids, and the second
					// request fetches their details. With no ids the second request is skipped and
					// ret_code stays the first call's code. Ids are joined with commas and are not
					// encoded, for example ["12","34","56"] gives mach_ids=12,34,56.
					if (machIds.length >= 1) {
						String machUrl = APP_COUPON_SERVER_URL + "/app/coupon/query_mach_new.do?mach_ids=";
						for (int i = 0; i < machIds.length; i++) {
							machUrl = machUrl + machIds[i];
							if (i < machIds.length - 1) {
								machUrl = machUrl + ",";
							}
						}
						String urlMachValue = getStringToServer(machUrl);
						BaseBean machErrorBean = JSONBeanUtil.parseError(urlMachValue);
						if (urlMachValue == null || urlMachValue.equals("")) {
							// When the second request gets no response, this returns -999 no
							// matter what the first request returned.
							return TRANSACTION_NET_FAIL;
						} else {		//无网络错误
							error_code = machErrorBean.getError_code().trim();
							error_msg = machErrorBean.getError_msg().trim();
							error_tip = machErrorBean.getError_tip().trim();
							ret_code = Integer.parseInt(error_code);
							if (ret_code == 0) {
								urlMachValue = urlMachValue.toString().trim();
								if (urlMachValue == null || urlMachValue.equals("")) {
									return -1;
								} else {
									// 查询 解析返回的http数据
									currentSearchData.searchedShopList = JSONBeanUtil.parseMachShopList(urlMachValue, currentLongitude, currentLatitude);
								}
							}
							LogUtil.dLong("searchedShopList.size()" + currentSearchData.searchedShopList.size());
							LogUtil.dLong("searchedShopList.get(0).getId()" + currentSearchData.searchedShopList.get(0).getId());
						}
					}
				}
			}

		}
		return ret_code;
	}

	/**
	 * 乐刷27--- 查询商户列表及收藏列表
	 */
	public int queryLeposMerchantListAndFavorite() {
		// Unlike the coupon queries, the Lepos queries return -1, not -999, when there is no
		// response, so callers cannot tell a missing response from an empty body here.
		int ret_code = -1;
		// x:经度 y:维度
		String session_key = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
		String url = QUERY_LESHUA27_O2O_SERVER_URL + "user_favorites/user_login_list_new.do"
				+ "?x=" + currentLongitude + "&y=" + currentLatitude + "&page=" + searchPage+"&pageSize="+searchPageSize
				+ "&adv_abled=" + adv_abled + "&uin=" + userName + "&session_id=";
		// 日志中不记录session_id
		WriteLogFileUtil.write("--->查询lepos商户列表以及收藏列表begin url--->" + url);
		// This must stay after the log write above. Appending the session key earlier would put it
		// in the log file.
		url = url + session_key;
		String urlValue = getStringToServer(url);
		if (urlValue != null && !urlValue.equals("")) {
			WriteLogFileUtil.write("--->查询lepos商户列表以及收藏列表return--->" + urlValue);
		} else {
			WriteLogFileUtil.write("--->查询lepos商户列表以及收藏列表return--->null");
		}
		BaseBean errorBean = JSONBeanUtil.parseError(urlValue);
		if (urlValue == null || urlValue.equals("")) {
			return ret_code;
		} else {		//无网络错误
			error_code = errorBean.getError_code().trim();
			error_msg = errorBean.getError_msg().trim();
			error_tip = errorBean.getError_tip().trim();
			ret_code = Integer.parseInt(error_code);
			if (ret_code == 0) {
				urlValue = urlValue.toString().trim();
				if (urlValue == null || urlValue.equals("")) {
					ret_code = -1;
				} else {
					//商户列表获取
					try {
						JSONObject json = new JSONObject(urlValue);
						// big_src and small_src are read before the list parse because they are
						// passed into it. If the JSON does not parse, these fields keep their
						// earlier values and the list parse still runs with them.
						big_src = JSONBeanUtil.getString(json, "big_src");
						small_src = JSONBeanUtil.getString(json, "small_src");
						totalPageCount = JSONBeanUtil.getInt(json, "pageCount");
						totalItemNo = JSONBeanUtil.getInt(json, "DATA_SUM");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 查询 解析返回的http数据
					nearbyShopList = JSONBeanUtil.parseLeposMerchantList(urlValue, currentLatitude, currentLongitude,big_src,small_src);
				}
			}
		}
		return ret_code;
	}
	/**
	 * 乐刷27--- 增值服务商户查询
	 */
	public int queryAdvMerchantList() {
		int ret_code = -1;
		// x:经度 y:维度
		String session_key = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
		String url = QUERY_LESHUA27_O2O_SERVER_URL + "user_favorites/adv_search.do"
				+ "?x=" + currentLongitude + "&y=" + currentLatitude + "&page=" + searchPage+"&pageSize="+searchPageSize
				+ "&uin=" + userName + "&session_id=" + session_key;
		String urlValue = getStringToServer(url);
		BaseBean errorBean = JSONBeanUtil.parseError(urlValue);
		if (urlValue == null || urlValue.equals("")) {
			return ret_code;
		} else {		//无网络错误
			error_code = errorBean.getError_code().trim();
			error_msg = errorBean.getError_msg().trim();
			error_tip = errorBean.getError_tip().trim();
			ret_code = Integer.parseInt(error_code);
			if (ret_code == 0) {
				urlValue = urlValue.toString().trim();
				if (urlValue == null || urlValue.equals("")) {
					ret_code = -1;
				} else {
					//商户列表获取
					try {
						JSONObject json = new JSONObject(urlValue);
						// If parsing fails, totalPageCount and totalItemNo keep their values from
						// the previous query.
						totalPageCount = JSONBeanUtil.getInt(json, "pageCount");
						totalItemNo = JSONBeanUtil.getInt(json, "DATA_SUM");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 查询 解析返回的http数据
					advMerchantList = JSONBeanUtil.parseLeposMerchantList(urlValue, currentLatitude, currentLongitude);
				}
			}
		}
		return ret_code;
	}

	/**
	 * 乐刷27-- 查询商户列表
	 */
	public int queryLeposMerchantList() {
		int ret_code = -1;
		// x:经度 y:维度
		String url = QUERY_LESHUA27_O2O_SERVER_URL + "user_shop/search_new.do"
				+ "?x=" + currentLongitude + "&y=" + currentLatitude + "&page=" + searchPage +"&pageSize="+searchPageSize
				+ "&adv_abled=" + adv_abled;

		//关键字查询
		if (searchKeyWord != null && !searchKeyWord.equals("")) {
			String searchKeyWordEncode = null;
			try {
				searchKeyWordEncode = URLEncoder.encode(searchKeyWord, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url = url + "&keyword=" + searchKeyWordEncode;

		}

		//点击类目查询
		if (searchType != null && !searchType.equals("")) {
			String searchTypeEncode = null;
			try {
				searchTypeEncode = URLEncoder.encode(searchType, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url = url + "&type=" + searchTypeEncode;
		}


		WriteLogFileUtil.write("--->查询lepos商户列表begin url--->" + url);
		String urlValue = getStringToServer(url);
		if (urlValue != null && !urlValue.equals("")) {
			WriteLogFileUtil.write("--->查询lepos商户列表return--->" + urlValue);
		} else {
			WriteLogFileUtil.write("--->查询lepos商户列表return--->null");
		}
		BaseBean errorBean = JSONBeanUtil.parseError(urlValue);
		if (urlValue == null || urlValue.equals("")) {
			return ret_code;
		} else {		//无网络错误
			error_code = errorBean.getError_code().trim();
			error_msg = errorBean.getError_msg().trim();
			error_tip = errorBean.getError_tip().trim();
			ret_code = Integer.parseInt(error_code);
			if (ret_code == 0) {
				urlValue = urlValue.toString().trim();
				if (urlValue == null || urlValue.equals("")) {
					ret_code = -1;
				} else {
					//商户列表获取
					try {
						JSONObject json = new JSONObject(urlValue);
						big_src = JSONBeanUtil.getString(json, "big_src");
						small_src = JSONBeanUtil.getString(json, "small_src");
						totalPageCount = JSONBeanUtil.getInt(json, "pageCount");
						totalItemNo = JSONBeanUtil.getInt(json, "DATA_SUM");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 查询 解析返回的http数据
					nearbyShopList = JSONBeanUtil.parseLeposMerchantList(urlValue, currentLatitude, currentLongitude,big_src,small_src);
				}
			}
		}
		return ret_code;
	}

	/**
	 * 乐刷27-- 查询商户列表（不写日志）
	 */
	public int queryDialogLeposMerchantList() {
		int ret_code = -1;
		// x:经度 y:维度
		String url = QUERY_LESHUA27_O2O_SERVER_URL + "user_shop/search_new.do"
				+ "?x=" + currentLongitude + "&y=" + currentLatitude + "&page=" + searchPage+"&pageSize="+searchPageSize
				+ "&adv_abled=" + adv_abled;

		//关键字查询
		if (searchKeyWord != null && !searchKeyWord.equals("")) {
			String searchKeyWordEncode = null;
			try {
				searchKeyWordEncode = URLEncoder.encode(searchKeyWord, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url = url + "&keyword=" + searchKeyWordEncode;

		}

		//点击类目查询
		if (searchType != null && !searchType.equals("")) {
			String searchTypeEncode = null;
			try {
				searchTypeEncode = URLEncoder.encode(searchType, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url = url + "&type=" + searchTypeEncode;
		}

		String urlValue = getStringToServer(url);
		BaseBean errorBean = JSONBeanUtil.parseError(urlValue);
		if (urlValue == null || urlValue.equals("")) {
			return ret_code;
		} else {		//无网络错误
			error_code = errorBean.getError_code().trim();
			error_msg = errorBean.getError_msg().trim();
			error_tip = errorBean.getError_tip().trim();
			ret_code = Integer.parseInt(error_code);
			if (ret_code == 0) {
				urlValue = urlValue.toString().trim();
				if (urlValue == null || urlValue.equals("")) {
					ret_code = -1;
				} else {
					//商户列表获取
					try {
						JSONObject json = new JSONObject(urlValue);
						big_src = JSONBeanUtil.getString(json, "big_src");
						small_src = JSONBeanUtil.getString(json, "small_src");
						totalPageCount = JSONBeanUtil.getInt(json, "pageCount");
						totalItemNo = JSONBeanUtil.getInt(json, "DATA_SUM");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 查询 解析返回的http数据
					nearbyShopList = JSONBeanUtil.parseLeposMerchantList(urlValue, currentLatitude, currentLongitude,big_src,small_src);
				}
			}
		}
		return ret_code;
	}

	/**
	 * 乐刷27--- 查询商户详情
	 */
	public int queryMerchantDescription() {
		int ret_code = TRANSACTION_NET_FAIL;
		String session_key = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
		String url = QUERY_LESHUA27_O2O_SERVER_URL + "user_favorites/detail.do?merchant_uid="
				+ merchantId + "&uin=" + userName + "&session_id=" + session_key;

		String urlValue = getStringToServer(url);
		BaseBean errorBean = JSONBeanUtil.parseError(urlValue);
		if (urlValue == null || urlValue.equals("")) {
			return ret_code;
		} else {		//无网络错误
			error_code = errorBean.getError_code().trim();
			error_msg = errorBean.getError_msg().trim();
			error_tip = errorBean.getError_tip().trim();
			ret_code = Integer.parseInt(error_code);
			if (ret_code == 0) {
				urlValue = urlValue.trim();
				if (urlValue == null || urlValue.equals("")) {
					ret_code = -1;
				} else {
					//商户详情获取
					merchantDescription = new MerchantDescriptionBean();
					try {
						JSONObject jsonPicture = new JSONObject(urlValue);
						merchantDescription.shop_name = JSONBeanUtil.getString(jsonPicture, "shop_name");
						merchantDescription.shop_img = JSONBeanUtil.getString(jsonPicture, "shop_img");
						// Only a value of exactly 1 counts as a favorite. Any other number is
						// false.
						merchantDescription.shop_favorite = JSONBeanUtil.getInt(jsonPicture, "shop_favorite") == 1;
						merchantDescription.shop_level = JSONBeanUtil.getInt(jsonPicture, "shop_level");
						merchantDescription.shop_discount_msg = JSONBeanUtil.getString(jsonPicture, "shop_discount_msg");
						merchantDescription.shop_phone = JSONBeanUtil.getString(jsonPicture, "shop_phone");
						merchantDescription.shop_address = JSONBeanUtil.getString(jsonPicture, "shop_address");
						merchantDescription.shop_notice = JSONBeanUtil.getString(jsonPicture, "shop_notice");
						merchantDescription.shop_credit = JSONBeanUtil.getInt(jsonPicture, "shop_credit");
						merchantDescription.shop_star = JSONBeanUtil.getDouble(jsonPicture, "shop_star");
						merchantDescription.shop_consume_way = JSONBeanUtil.getInt(jsonPicture, "shop_consume_way");
						merchantDescription.shop_lon = JSONBeanUtil.getDouble(jsonPicture, "shop_lon");
						merchantDescription.shop_lat = JSONBeanUtil.getDouble(jsonPicture, "shop_lat");
						merchantDescription.username = JSONBeanUtil.getString(jsonPicture, "username");
						// merchant_id comes from the response. merchantId is the request input,
						// and the two are kept in separate fields.
						merchant_id = JSONBeanUtil.getString(jsonPicture, "merchant_id");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return ret_code;
	}

	/**
	 * 乐刷27--- 商户收藏
	 */
	public  int addOrCancelMerchantToFavorites() {
		int ret_code = TRANSACTION_NET_FAIL;
		String session_key = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
		String url = QUERY_LESHUA27_O2O_SERVER_URL + "user_favorites/favorites.do"
				+ "?merchant_uid=" + merchantId + "&uin=" + userName + "&session_id=" + session_key + "&action=" +
		collectAction+"&type="+merchantState;
		String urlValue = getStringToServer(url);
		BaseBean errorBean = JSONBeanUtil.parseError(urlValue);
		if (urlValue == null || urlValue.equals("")) {
			return ret_code;
		} else {
			error_code = errorBean.getError_code().trim();
			error_msg = errorBean.getError_msg().trim();
			error_tip = errorBean.getError_tip().trim();
			ret_code = Integer.parseInt(error_code);
			if (ret_code == 0) {
				// On success this flags that the list must be refreshed. The context used is
				// mainWindowContainer, so it must be set before calling.
				UserInfoPreferences.putBoolean2("is_need_refresh", true, mainWindowContainer);
			}
		}
		return ret_code;
	}
	/**
	 * 乐刷27---  批量收藏商户
	 */
	public  int batchAddMerchantToFavorites() {
		int ret_code = TRANSACTION_NET_FAIL;
		String session_key = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
		String url = QUERY_LESHUA27_O2O_SERVER_URL + "user_favorites/favorites_some.do"
				+ "?uin=" + userName + "&session_id=" + session_key;
		// Each id is followed by its separator letter, including the last one: A for plain
		// merchants and B for advertised ones. For example, merchants 10 and 11 with advertised 7
		// give &merchantIds=10A11A&advIds=7B. An empty list sends both parameters empty.
		// nearbyShopDBList must not be null, because the loop iterates it directly.
		String merchantIds="&merchantIds=";
		String advIds="&advIds=";
		for(NearbyShopDBBean nearbyShopDBBean:nearbyShopDBList){
			if(nearbyShopDBBean.isAdv) {
				advIds = advIds + nearbyShopDBBean.merchantId + "B";
			}else{
				merchantIds = merchantIds + nearbyShopDBBean.merchantId + "A";
			}
		}
		url=url+merchantIds+advIds;
		String urlValue = getStringToServer(url);
		BaseBean errorBean = JSONBeanUtil.parseError(urlValue);
		if (urlValue == null || urlValue.equals("")) {
			return ret_code;
		} else {
			error_code = errorBean.getError_code().trim();
			error_msg = errorBean.getError_msg().trim();
			error_tip = errorBean.getError_tip().trim();
			ret_code = Integer.parseInt(error_code);
			if (ret_code == 0) {
				// Same refresh flag as single add or cancel, but written through the application
				// context.
				UserInfoPreferences.putBoolean2("is_need_refresh", true, PosApplication.getInstance());
			}
		}
		return ret_code;
	}
	/**
	 * 乐刷27-- 查询收藏商户列表
	 */
	public int queryFavoritesMerchantList() {
		int ret_code = -1;
		// x:经度 y:维度
		String session_key = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
		String url = QUERY_LESHUA27_O2O_SERVER_URL + "user_favorites/list.do"
				+ "?uin=" + userName + "&session_id=" + session_key + "&x=" + currentLongitude + "&y=" + currentLatitude+"&adv_abled="+adv_abled;

		String urlValue = getStringToServer(url);
		BaseBean errorBean = JSONBeanUtil.parseError(urlValue);
		if (urlValue == null || urlValue.equals("")) {
			return ret_code;
		} else {		//无网络错误
			error_code = errorBean.getError_code().trim();
			error_msg = errorBean.getError_msg().trim();
			error_tip = errorBean.getError_tip().trim();
			ret_code = Integer.parseInt(error_code);
			if (ret_code == 0) {
				urlValue = urlValue.toString().trim();
				if (urlValue == null || urlValue.equals("")) {
					ret_code = -1;
				} else {
					// 查询 解析返回的http数据
					favoritesList = JSONBeanUtil.parseLeposMerchantList(urlValue);
					// Every entry returned by the favorites list is marked as collected, whatever
					// flags the parse set.
					if(favoritesList!=null){
						for(NearbyShopBean temp:favoritesList){
							temp.isCollect=true;
						}
					}
				}
			}
		}
		return ret_code;
	}
	/**
	 * 乐刷27--- 评论
	 */
	public int submitComment() {
		int ret_code = TRANSACTION_NET_FAIL;
		String session_key = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
		String url = QUERY_LESHUA27_O2O_SERVER_URL + "user_deal/credit.do"
				+ "?merchant_uid=" + merchantId + "&uin=" + userName + "&session_id=" + session_key
				+ "&deal_id=" + dealId +"&credit="+ creditScore;

		// credit_comment is always sent, empty when there is no comment. The encoded value
		// defaults to "" rather than null, so a failed encode also sends it empty.
		if (creditComment != null && !creditComment.equals("")) {
			String creditCommentEncode = "";
			try {
				creditCommentEncode = URLEncoder.encode(creditComment, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url = url + "&credit_comment=" + creditCommentEncode;
		}else {
			url = url + "&credit_comment=";
		}
		String urlValue = getStringToServer(url);
		BaseBean errorBean = JSONBeanUtil.parseError(urlValue);
		if (urlValue == null || urlValue.equals("")) {
			return ret_code;
		} else {
			error_code = errorBean.getError_code().trim();
			error_msg = errorBean.getError_msg().trim();
			error_tip = errorBean.getError_tip().trim();
			ret_code = Integer.parseInt(error_code);
			if (ret_code == 0) {
				urlValue = urlValue.toString().trim();
				// A success code is not enough on its own. An empty body after trimming turns it
				// into -1. The body is not otherwise parsed.
				if (urlValue == null || urlValue.equals("")) {
					ret_code = -1;
				}
			}
		}
		return ret_code;
	}

	/**
	 * Fetches the shop adverts for merchantId. Returns -999 for no reply, -1 for an empty body,
	 * otherwise the server code.
	 */
	public int queryAdvertisingList() {
		String advertisementUrl;
		BaseBean baseBean;

		advertisementUrl = QUERY_LESHUA27_O2O_SERVER_URL
				+ "user_shop/adv_list.do?merchant_uid=" + this.merchantId;

		String retString = this.getStringToServer(advertisementUrl);

		// parseError is given the reply before the empty check, but its fields are only read once
		// the reply is known to be non-empty.
		baseBean = JSONBeanUtil.parseError(retString);

		// -999 means no reply body and -1 (below) means the trimmed body was empty. Every other
		// return value is the server's own code.
		if (retString == null || retString.equals("")) {
			return TRANSACTION_NET_FAIL;
		}

		this.error_code = baseBean.getError_code().trim();
		this.error_msg = baseBean.getError_msg().trim();
		this.error_tip = baseBean.getError_tip().trim();

		// error_code has to be numeric text; anything else throws NumberFormatException out of
		// this method. From here the return value is the server's code, with 0 meaning success.
		int error_no = Integer.parseInt(this.error_code);

		// On a non-zero code advertisingList keeps whatever the previous call left in it. It is
		// not cleared here, unlike in queryProductList.
		if (error_no == 0) {

			String jsonString = retString.toString().trim();

			if (jsonString == null || jsonString.equals("")) {
				return -1;
			}

			this.advertisingList = JSONBeanUtil
					.parseAdvertisingList(jsonString);
		}

		return error_no;
	}

	public int queryCommentsList() {
		String mQueryCommentsListUrl;
		BaseBean baseBean;

		mQueryCommentsListUrl = QUERY_LESHUA27_O2O_SERVER_URL
				+ "user_shop/credit_list.do?" + "merchant_uid="
				+ this.merchantId + "&page=" + searchPage + "&pageSize="
				+ searchPageSize;

		String retString = this.getStringToServer(mQueryCommentsListUrl);

		baseBean = JSONBeanUtil.parseError(retString);

		if (retString == null || retString.equals("")) {
			return TRANSACTION_NET_FAIL;
		}

		this.error_code = baseBean.getError_code().trim();
		this.error_msg = baseBean.getError_msg().trim();
		this.error_tip = baseBean.getError_tip().trim();

		int error_no = Integer.parseInt(this.error_code);

		if (error_no == 0) {

			String jsonString = retString.toString().trim();

			if (jsonString == null || jsonString.equals("")) {
				return -1;
			}
			// A JSON failure here only loses the paging totals and star rating, which keep their
			// old values. The comment list below is still parsed from the same text.
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				this.totalPageCount = JSONBeanUtil
						.getInt(jsonObject, "pageCount");
				this.totalItemNo = JSONBeanUtil
						.getInt(jsonObject, "DATA_SUM");
				this.credit_star = JSONBeanUtil.getDouble(jsonObject,
						"credit_star");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The comment list is taken from the whole reply text, not from the JSONObject above.
			this.commentstList = JSONBeanUtil.parseCommentsList(jsonString);
		}

		return error_no;
	}

	public int queryProductList() {

		// Lists are cleared first so that a failed or non-zero reply leaves them empty rather than
		// holding the previous page's results. Lists that are still null stay null.
		if (advertisingList != null)
			advertisingList.clear();

		if (productList != null)
			productList.clear();

		if (goodsSortNameList != null)
			goodsSortNameList.clear();

		String mQueryProductListUrl;
		BaseBean baseBean;
		mQueryProductListUrl = QUERY_LESHUA27_O2O_SERVER_URL
				+ "user_commodity/list_new.do?" + "merchant_uid="
				+ this.merchantId + "&page=" + searchPage + "&pageSize="
				+ searchPageSize + "&order_by=" + searchOrderBy
				+ "&order_type=" + searchOrderType
				+ "&F_comm_type=" + F_comm_type
				+ "&updateState=" + updateState;
		LogUtil.d("Url_productlist", mQueryProductListUrl);

		WriteLogFileUtil.write("--->查询商品列表begin url--->"
				+ mQueryProductListUrl);

		String retString = this.getStringToServer(mQueryProductListUrl);

		if (null != retString && !retString.equals("")) {
			WriteLogFileUtil.write("--->查询商品列表return--->" + retString);
		} else {
			WriteLogFileUtil.write("--->查询商品列表return--->" + "null");
		}

		baseBean = JSONBeanUtil.parseError(retString);

		if (retString == null || retString.equals("")) {
			return TRANSACTION_NET_FAIL;
		}

		this.error_code = baseBean.getError_code().trim();
		this.error_msg = baseBean.getError_msg().trim();
		this.error_tip = baseBean.getError_tip().trim();

		int error_no = Integer.parseInt(this.error_code);

		if (error_no == 0) {

			String jsonString = retString.toString().trim();
			LogUtil.d("Url_response", jsonString);
			if (jsonString == null || jsonString.equals("")) {
				return -1;
			}
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				this.big_src = JSONBeanUtil.getString(jsonObject, "big_src");
				this.small_src = JSONBeanUtil
						.getString(jsonObject, "small_src");
				this.shop_consume_way = JSONBeanUtil.getInt(jsonObject,
						"shop_consume_way");
				this.totalPageCount = JSONBeanUtil
						.getInt(jsonObject, "pageCount");
				this.totalItemNo = JSONBeanUtil
						.getInt(jsonObject, "DATA_SUM");
				this.merchant_id = JSONBeanUtil.getString(jsonObject,
						"merchant_id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			advertisingList = JSONBeanUtil
					.parseMerchantAdvertisingList(jsonString);
			AppLog.debug("repsone_advislist", advertisingList.size() + "");

			// big_src and small_src have to be read from the JSON above before this call, since
			// they are passed in. If that parse threw, the values from the previous call are used.
			productList = JSONBeanUtil.parseProductList(jsonString, big_src,
					small_src);

			goodsSortNameList = JSONBeanUtil.parseProductSortList(jsonString);

			AppLog.debug("ImageUrl_mBigSrc2", big_src);
			// Only this overload stores the big image prefix in preferences and logs the advert
			// count. The parameterised overload does neither.
			UserInfoPreferences.putString2("image_big_src",
					big_src, PosApplication.getInstance());
		}

		return error_no;
	}

	/**
	 * Same request and parsing as queryProductList(), but every query value is passed in as a
	 * string instead of being read from fields and the static paging settings. Results go into the
	 * same fields.
	 */
	public int queryProductList(String merchantId, String page,
			String pageSize, String order_by, String order_type,
			String f_comm_type, String updateState) {

		if (advertisingList != null)
			advertisingList.clear();

		if (productList != null)
			productList.clear();

		if (goodsSortNameList != null)
			goodsSortNameList.clear();

		String mQueryProductListUrl;
		BaseBean baseBean;
		mQueryProductListUrl = QUERY_LESHUA27_O2O_SERVER_URL
				+ "user_commodity/list_new.do?" + "merchant_uid=" + merchantId
				+ "&page=" + page + "&pageSize=" + pageSize + "&order_by="
				+ order_by + "&order_type="
				+ order_type + "&F_comm_type="
				+ f_comm_type + "&updateState="
				+ updateState;
		LogUtil.d("Url_productlist", mQueryProductListUrl);

		WriteLogFileUtil.write("--->查询商品列表begin url--->"
				+ mQueryProductListUrl);

		String retString = this.getStringToServer(mQueryProductListUrl);

		if (null != retString && !retString.equals("")) {
			WriteLogFileUtil.write("--->查询商品列表return--->" + retString);
		} else {
			WriteLogFileUtil.write("--->查询商品列表return--->" + "null");
		}

		baseBean = JSONBeanUtil.parseError(retString);

		if (retString == null || retString.equals("")) {
			return TRANSACTION_NET_FAIL;
		}

		this.error_code = baseBean.getError_code().trim();
		this.error_msg = baseBean.getError_msg().trim();
		this.error_tip = baseBean.getError_tip().trim();

		int error_no = Integer.parseInt(this.error_code);

		if (error_no == 0) {

			String jsonString = retString.toString().trim();
			LogUtil.d("Url_response", jsonString);
			if (jsonString == null || jsonString.equals("")) {
				return -1;
			}
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				this.big_src = JSONBeanUtil.getString(jsonObject, "big_src");
				this.small_src = JSONBeanUtil
						.getString(jsonObject, "small_src");
				this.shop_consume_way = JSONBeanUtil.getInt(jsonObject,
						"shop_consume_way");
				this.totalPageCount = JSONBeanUtil
						.getInt(jsonObject, "pageCount");
				this.totalItemNo = JSONBeanUtil
						.getInt(jsonObject, "DATA_SUM");
				this.merchant_id = JSONBeanUtil.getString(jsonObject,
						"merchant_id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			advertisingList = JSONBeanUtil
					.parseMerchantAdvertisingList(jsonString);

			productList = JSONBeanUtil.parseProductList(jsonString, big_src,
					small_src);

			goodsSortNameList = JSONBeanUtil.parseProductSortList(jsonString);
		}

		return error_no;
	}

	public int queryProductDetail() {
		String mQueryProductListUrl;
		BaseBean baseBean;

		mQueryProductListUrl = QUERY_LESHUA27_O2O_SERVER_URL
				+ "user_commodity/detail.do?" + "comm_id=" + this.productId;

		String retString = this.getStringToServer(mQueryProductListUrl);

		baseBean = JSONBeanUtil.parseError(retString);

		if (retString == null || retString.equals("")) {
			return TRANSACTION_NET_FAIL;
		}

		this.error_code = baseBean.getError_code().trim();
		this.error_msg = baseBean.getError_msg().trim();
		this.error_tip = baseBean.getError_tip().trim();

		int error_no = Integer.parseInt(this.error_code);

		if (error_no == 0) {

			String jsonString = retString.toString().trim();

			if (jsonString == null || jsonString.equals("")) {
				return -1;
			}

			// productDetail is replaced before parsing, so a JSON failure leaves a new, partly
			// filled object instead of the previous product.
			this.productDetail = new ProductDetail();

			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				String imgUrls = JSONBeanUtil
						.getString(jsonObject, "comm_img");
				imgUrls = imgUrls.trim();
				// comm_img is a comma separated list, so "a.jpg,b.jpg" becomes two entries. Only
				// the whole string is trimmed, so spaces after commas stay in the entries.
				productDetail.comm_img = imgUrls.split(",");

				productDetail.comm_name = JSONBeanUtil.getString(jsonObject,
						"comm_name");
				productDetail.comm_desc = JSONBeanUtil.getString(jsonObject,
						"comm_desc");
				productDetail.comm_sales = JSONBeanUtil.getInt(jsonObject,
						"comm_sales");
				productDetail.comm_price = JSONBeanUtil.getDouble(jsonObject,
						"comm_price");
				productDetail.comm_id = JSONBeanUtil
						.getString(jsonObject, "comm_id");

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return error_no;
	}

	public int queryOrderList() {
		String mQueryOrderListUrl;
		BaseBean baseBean;
		String session_id = "";
		// The stored session key is sent as session_id together with userName as uin. Both must be
		// set before any order query.
		session_id = UserInfoPreferences.getString(
				"session_key", PosApplication.getInstance());
		mQueryOrderListUrl = QUERY_LESHUA27_O2O_SERVER_URL
				+ "user_deal/list.do?" + "uin=" + userName + "&session_id="
				+ session_id + "&page=" + searchPage + "&pageSize="
				+ searchPageSize;

		String retString = this.getStringToServer(mQueryOrderListUrl);

		baseBean = JSONBeanUtil.parseError(retString);

		if (retString == null || retString.equals("")) {
			return TRANSACTION_NET_FAIL;
		}

		this.error_code = baseBean.getError_code().trim();
		this.error_msg = baseBean.getError_msg().trim();
		this.error_tip = baseBean.getError_tip().trim();

		int error_no = Integer.parseInt(this.error_code);

		if (error_no == 0) {

			String jsonString = retString.toString().trim();

			if (jsonString == null || jsonString.equals("")) {
				return -1;
			}

			try {
				JSONObject jsonObject = new JSONObject(jsonString);

				this.totalPageCount = JSONBeanUtil
						.getInt(jsonObject, "pageCount");
				this.totalItemNo = JSONBeanUtil
						.getInt(jsonObject, "DATA_SUM");

			} catch (JSONException e) {
				e.printStackTrace();
			}

			this.goodsOrderList = JSONBeanUtil
					.parseGoodsOrderList(jsonString);
		}

		return error_no;
	}

	public int queryOrderDetail() {
		String mQueryOrderDetailUrl;
		BaseBean baseBean;

		String session_id = "";
		session_id = UserInfoPreferences.getString(
				"session_key", PosApplication.getInstance());
		mQueryOrderDetailUrl = QUERY_LESHUA27_O2O_SERVER_URL
				+ "user_deal/detail.do?" + "deal_id=" + this.dealId + "&uin="
				+ this.userName + "&session_id=" + session_id;

		String retString = this.getStringToServer(mQueryOrderDetailUrl);

		baseBean = JSONBeanUtil.parseError(retString);

		if (retString == null || retString.equals("")) {
			return TRANSACTION_NET_FAIL;
		}

		this.error_code = baseBean.getError_code().trim();
		this.error_msg = baseBean.getError_msg().trim();
		this.error_tip = baseBean.getError_tip().trim();

		int error_no = Integer.parseInt(this.error_code);

		if (error_no == 0) {

			String jsonString = retString.toString().trim();

			if (jsonString == null || jsonString.equals("")) {
				return -1;
			}

			this.orderDetailBean = new OrderDetailBean();

			// The goods list is parsed separately from the fields below, so it is filled even if
			// reading those fields throws.
			this.orderGoodsList = JSONBeanUtil
					.parseOrderGoodsList(jsonString);

			try {
				JSONObject jsonObject = new JSONObject(jsonString);

				this.orderDetailBean.consume_code = JSONBeanUtil.getString(
						jsonObject, "consume_code");
				this.orderDetailBean.consume_code_state = JSONBeanUtil.getInt(
						jsonObject, "consume_code_state");
				this.orderDetailBean.consume_way = JSONBeanUtil.getInt(
						jsonObject, "consume_way");
				this.orderDetailBean.pay_amount = JSONBeanUtil.getDouble(
						jsonObject, "pay_amount");
				this.orderDetailBean.deal_state = JSONBeanUtil.getInt(
						jsonObject, "deal_state");
				this.orderDetailBean.merchant_uid = JSONBeanUtil.getString(
						jsonObject, "merchant_uid");

				this.orderDetailBean.shop_name = JSONBeanUtil.getString(
						jsonObject, "shop_name");
				this.orderDetailBean.shop_img = JSONBeanUtil.getString(
						jsonObject, "shop_img");
				this.orderDetailBean.deal_marks = JSONBeanUtil.getString(
						jsonObject, "deal_marks");

				this.orderDetailBean.receive_address = JSONBeanUtil.getString(
						jsonObject, "receive_address");
				this.orderDetailBean.receive_mobile = JSONBeanUtil.getString(
						jsonObject, "receive_mobile");
				this.orderDetailBean.receive_name = JSONBeanUtil.getString(
						jsonObject, "receive_name");

				this.orderDetailBean.create_time = JSONBeanUtil.getString(
						jsonObject, "create_time");
				this.orderDetailBean.pay_time = JSONBeanUtil.getString(
						jsonObject, "pay_time");
				this.orderDetailBean.F_credit = JSONBeanUtil.getInt(jsonObject,
						"F_credit");
				this.orderDetailBean.F_pay_type = JSONBeanUtil.getInt(
						jsonObject, "F_pay_type");
				// Only a value of exactly 1 counts as rated; any other number gives false.
				this.orderDetailBean.is_credit = JSONBeanUtil.getInt(
						jsonObject, "is_credit") == 1 ? true : false;
				this.orderDetailBean.dis_dealid = JSONBeanUtil.getString(
						jsonObject, "dis_dealid");
				this.orderDetailBean.credit_comment = JSONBeanUtil.getString(
						jsonObject, "credit_comment");
				this.orderDetailBean.leshua_order_id = JSONBeanUtil.getString(
						jsonObject, "leshua_order_id");
				this.orderDetailBean.shop_phone = JSONBeanUtil.getString(
						jsonObject, "shop_phone");
				this.orderDetailBean.discount_amount = JSONBeanUtil.getString(jsonObject, "discount_amount");
				this.orderDetailBean.total_amount = JSONBeanUtil.getString(jsonObject, "total_amount" );
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return error_no;
	}

	public int queryOrderTracking() {
		String mQueryOrderTrackingUrl;
		BaseBean baseBean;
		String session_id = "";
		session_id = UserInfoPreferences.getString(
				"session_key", PosApplication.getInstance());
		mQueryOrderTrackingUrl = QUERY_LESHUA27_O2O_SERVER_URL
				+ "user_deal/history.do?" + "deal_id=" + this.dealId
				+ "&uin=" + this.userName + "&session_id=" + session_id;

		String retString = this.getStringToServer(mQueryOrderTrackingUrl);

		baseBean = JSONBeanUtil.parseError(retString);

		if (retString == null || retString.equals("")) {
			return TRANSACTION_NET_FAIL;
		}

		this.error_code = baseBean.getError_code().trim();
		this.error_msg = baseBean.getError_msg().trim();
		this.error_tip = baseBean.getError_tip().trim();

		int error_no = Integer.parseInt(this.error_code);

		if (error_no == 0) {

			String jsonString = retString.toString().trim();

			if (jsonString == null || jsonString.equals("")) {
				return -1;
			}

			this.orderTrackList = JSONBeanUtil
					.parseOrderTrackList(jsonString);
		}

		return error_no;
	}

	/**
	 * Builds the order from the cart and recipient fields and posts it. On success the new order
	 * is stored in submitOrderSeccussBean. Returns -1 for an empty cart or empty body, -999 for no
	 * reply, otherwise the server code.
	 */
	public int submitOrder() {
		String mSubmitOrderUrl;
		BaseBean baseBean;
		String session_id;
		session_id = UserInfoPreferences.getString(
				"session_key", PosApplication.getInstance());

		mSubmitOrderUrl = QUERY_LESHUA27_O2O_SERVER_URL
				+ "user_deal/post.do?" + "merchant_uid=" + this.merchantId
				+ "&uin=" + this.userName + "&session_id=" + session_id
				+ "&consume_way=" + this.consumeWay + "&receive_mobile="
				+ recipientPhone;

		// The address, receiver name and remarks are URL-encoded as UTF-8 because they can hold
		// spaces and non-ASCII text. Other values, such as the phone number, are appended as they
		// are.
		if (deliveryAddr != null && !deliveryAddr.equals("")) {
			String encodeDeliveryAddr = null;
			try {
				encodeDeliveryAddr = URLEncoder.encode(deliveryAddr, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			mSubmitOrderUrl += "&receive_address=" + encodeDeliveryAddr;
		} else {
			// An empty address or name is still sent as an empty parameter. Empty remarks, below,
			// leave out the marks parameter entirely.
			mSubmitOrderUrl += "&receive_address=";
		}

		if (recipientName != null && !recipientName.equals("")) {
			String encodeRecipientName = null;
			try {
				encodeRecipientName = URLEncoder.encode(recipientName, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			mSubmitOrderUrl += "&receiver_name=" + encodeRecipientName;
		} else {
			mSubmitOrderUrl += "&receiver_name=";
		}

		String encodeOrderRemarks = null;
		if (orderRemarks != null && !orderRemarks.equals("")) {
			try {
				encodeOrderRemarks = URLEncoder.encode(orderRemarks, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			mSubmitOrderUrl += "&marks=" + encodeOrderRemarks;
		}
		// A null or empty cart returns -1 before any request is sent. The same code is used for an
		// empty reply body, so the code alone does not tell the two apart.
		if (this.goodsOfShoppingCart == null
				|| this.goodsOfShoppingCart.size() < 1) {
			return -1;
		} else {
			// the session id is masked in the log output
			LogUtil.d("HttpUrl", TextUtils.isEmpty(session_id) ? mSubmitOrderUrl
					: mSubmitOrderUrl.replace(session_id, "***"));
			String comm_list = "";
			int total_count = 0;
			int iIndex = 0;
			int nLength = this.goodsOfShoppingCart.size();
			// Builds comm_id as "id-quantity" pairs joined by commas, with no comma after the last
			// pair. A cart with item 12 ×2 and item 7 ×1 gives "12-2,7-1".
			for (GoodsOfCartBean goos : goodsOfShoppingCart) {
				comm_list += goos.id + "-" + goos.quantity;
				total_count += goos.quantity;
				if (iIndex < nLength - 1)
					comm_list += ",";
				++iIndex;
			}
			mSubmitOrderUrl += "&comm_id=" + comm_list;

			// 添加个人红包的参数
			if (personEnvelopItem != null
					&& !TextUtils.isEmpty(personEnvelopItem.getPersonEnvelop())) {
				mSubmitOrderUrl += "&envelop_id="
						+ personEnvelopItem.getPersonEnvelop();
			}

			String retString = this.getStringToServer(mSubmitOrderUrl);

			baseBean = JSONBeanUtil.parseError(retString);

			if (retString == null || retString.equals("")) {
				return TRANSACTION_NET_FAIL;
			}

			this.error_code = baseBean.getError_code().trim();
			this.error_msg = baseBean.getError_msg().trim();
			this.error_tip = baseBean.getError_tip().trim();

			int error_no = Integer.parseInt(this.error_code);

			if (error_no == 0) {

				String jsonString = retString.toString().trim();

				if (jsonString == null || jsonString.equals("")) {
					return -1;
				}

				this.submitOrderSeccussBean = new SubmitOrderSeccussBean();

				try {
					JSONObject jsonObject = new JSONObject(jsonString);

					this.submitOrderSeccussBean.deal_id = JSONBeanUtil
							.getString(jsonObject, "deal_id");
					this.submitOrderSeccussBean.leshua_order_id = JSONBeanUtil
							.getString(jsonObject, "leshua_order_id");
					this.submitOrderSeccussBean.shop_name = JSONBeanUtil
							.getString(jsonObject, "shop_name");
					this.submitOrderSeccussBean.pay_amount = JSONBeanUtil
							.getDouble(jsonObject, "pay_amount");
					this.submitOrderSeccussBean.shop_img = JSONBeanUtil
							.getString(jsonObject, "shop_img");
					this.submitOrderSeccussBean.merchant_uid = JSONBeanUtil
							.getString(jsonObject, "merchant_uid");
					this.submitOrderSeccussBean.dis_dealid = JSONBeanUtil
							.getString(jsonObject, "dis_dealid");
					// The new deal id is kept in dealId so that queryOrderDetail,
					// queryOrderTracking and getDeliveryByCrash refer to this order next. If the
					// reply JSON fails to parse, dealId keeps its earlier value.
					dealId = this.submitOrderSeccussBean.deal_id;
					setQueryPreordainOrderID(dealId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return error_no;
		}
	}

    /**
     * Sends the delivery request for dealId and reports only the result code. The reply body is
     * not parsed into any field.
     */
    public int getDeliveryByCrash() {
        String mEndOrderUrl;
        BaseBean baseBean;

        String session_id = "";
        session_id = UserInfoPreferences.getString(
                "session_key", PosApplication.getInstance());
        mEndOrderUrl = QUERY_LESHUA27_O2O_SERVER_URL + "user_deal/get_delivery.do?" + "merchant_uid=" + this.merchantId
                + "&uin=" + this.userName + "&session_id=" + session_id + "&deal_id=" + this.dealId;

        String retString = this.getStringToServer(mEndOrderUrl);

        baseBean = JSONBeanUtil.parseError(retString);

        if (retString == null || retString.equals("")) {
            return TRANSACTION_NET_FAIL;
        }

        this.error_code = baseBean.getError_code().trim();
        this.error_msg = baseBean.getError_msg().trim();
        this.error_tip = baseBean.getError_tip().trim();

        int error_no = Integer.parseInt(this.error_code);

        if (error_no == 0) {

            String jsonString = retString.toString().trim();

            if (jsonString == null || jsonString.equals("")) {
                return -1;
            }
        }

        return error_no;
    }

	/**
	 * 完成微信支付（对配送方式）的对外接口后台交互
	 * @return
	 */
	public int getDeliveryByWepay(){
		String strUrl;
		String strJson;
		String strUserName = userName;
		String strSessionId = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
		// merchant_uid, uin, session_id and deal_id must all be set before the call. The session
		// id comes from stored preferences.
		strUrl = QUERY_LESHUA27_O2O_SERVER_URL + "user_deal/get_delivery_pay_id.do?" + "merchant_uid=" + merchantId
				+ "&uin=" + strUserName + "&session_id=" + strSessionId + "&deal_id=" + dealId;
		// Results are -999 when there is no reply, -1 when the trimmed body is empty, and
		// otherwise the server's error_code, where 0 means success. A non-numeric code throws
		// NumberFormatException.
		int result = TRANSACTION_NET_FAIL;
		strJson = getStringToServer(strUrl);
		BaseBean baseBean = JSONBeanUtil.parseError(strJson);
		if (strJson == null || strJson.equals("")) {
			result = TRANSACTION_NET_FAIL;
		} else {
			// error_code, error_msg and error_tip are instance fields that every request
			// overwrites. Read them right after the call they belong to.
			error_code = (baseBean.getError_code().trim());
			error_msg = (baseBean.getError_msg().trim());
			error_tip = (baseBean.getError_tip().trim());
			result = Integer.parseInt(error_code);
			if (0 == result) {
				strJson = strJson.toString().trim();
				if (null == strJson || strJson.equals("")) {
					result = -1;
				} else {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(strJson);
						// leshua_order_id is set only on success with parsable JSON. Otherwise it
						// keeps its previous value.
						leshua_order_id = jsonObject.getString("leshua_order_id");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * 完成申请退款的对外接口后台交互
	 * @return
	 */
	public int refundApply(){
		String strUrl;
		String strJson;
		String strUserName = userName;
		String strSessionId = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
		strUrl = QUERY_LESHUA27_O2O_SERVER_URL + "user_deal/refund_apply.do?" + "merchant_uid=" + merchantId
				+ "&uin=" + strUserName + "&session_id=" + strSessionId + "&deal_id=" + dealId;
		int result = TRANSACTION_NET_FAIL;
		strJson = getStringToServer(strUrl);
		BaseBean baseBean = JSONBeanUtil.parseError(strJson);
		if (strJson == null || strJson.equals("")) {
			result = TRANSACTION_NET_FAIL;
		} else {
			error_code = (baseBean.getError_code().trim());
			error_msg = (baseBean.getError_msg().trim());
			error_tip = (baseBean.getError_tip().trim());
			result = Integer.parseInt(error_code);
			if (0 == result) {
				strJson = strJson.toString().trim();
				if (null == strJson || strJson.equals("")) {
					result = -1;
				} 
			}
		}
		return result;
	}
	
	/**
	 * 完成提醒商户发货的对外接口后台交互
	 * @return
	 */
	public int reminderOrder(){
		String strUrl;
		String strJson;
		String strUserName = userName;
		String strSessionId = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
		strUrl = QUERY_LESHUA27_O2O_SERVER_URL + "user_deal/reminder_order.do?" + "merchant_uid=" + merchantId
				+ "&uin=" + strUserName + "&session_id=" + strSessionId + "&deal_id=" + dealId;
		int result = TRANSACTION_NET_FAIL;
		strJson = getStringToServer(strUrl);
		BaseBean baseBean = JSONBeanUtil.parseError(strJson);
		if (strJson == null || strJson.equals("")) {
			result = TRANSACTION_NET_FAIL;
		} else {
			error_code = (baseBean.getError_code().trim());
			error_msg = (baseBean.getError_msg().trim());
			error_tip = (baseBean.getError_tip().trim());
			result = Integer.parseInt(error_code);
			if (0 == result) {
				strJson = strJson.toString().trim();
				if (null == strJson || strJson.equals("")) {
					result = -1;
				} 
			}
		}
		return result;
	}
	/**
	 * 完成关闭未支付完成订单的对外接口后台交互
	 * @return
	 */
	public int closeOrder(){
		String strUrl;
		String strJson;
		String strUserName = userName;
		String strSessionId = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
		strUrl = QUERY_LESHUA27_O2O_SERVER_URL + "user_deal/close.do?" + "merchant_uid=" + merchantId
				+ "&uin=" + strUserName + "&session_id=" + strSessionId + "&deal_id=" + dealId;
		int result = TRANSACTION_NET_FAIL;
		strJson = getStringToServer(strUrl);
		BaseBean baseBean = JSONBeanUtil.parseError(strJson);
		if (strJson == null || strJson.equals("")) {
			result = TRANSACTION_NET_FAIL;
		} else {
			error_code = (baseBean.getError_code().trim());
			error_msg = (baseBean.getError_msg().trim());
			error_tip = (baseBean.getError_tip().trim());
			result = Integer.parseInt(error_code);
			if (0 == result) {
				strJson = strJson.toString().trim();
				if (null == strJson || strJson.equals("")) {
					result = -1;
				} 
			}
		}
		return result;
	}
	
	/**
	 * 完成订单待删除的对外接口后台交互
	 * @return
	 */
	public int deleteOrder(){
		String strUrl;
		String strJson;
		String strUserName = userName;
		String strSessionId = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
		strUrl = QUERY_LESHUA27_O2O_SERVER_URL + "user_deal/del.do?" + "merchant_uid=" + merchantId
				+ "&uin=" + strUserName + "&session_id=" + strSessionId + "&deal_id=" + dealId;
		int result = TRANSACTION_NET_FAIL;
		strJson = getStringToServer(strUrl);
		BaseBean baseBean = JSONBeanUtil.parseError(strJson);
		if (strJson == null || strJson.equals("")) {
			result = TRANSACTION_NET_FAIL;
		} else {
			error_code = (baseBean.getError_code().trim());
			error_msg = (baseBean.getError_msg().trim());
			error_tip = (baseBean.getError_tip().trim());
			result = Integer.parseInt(error_code);
			if (0 == result) {
				strJson = strJson.toString().trim();
				if (null == strJson || strJson.equals("")) {
					result = -1;
				} 
			}
		}
		return result;
	}
	
	/**
	 * 完成查询用户可待付款的订单数的对外接口后台交互
	 * @return
	 */
	public int queryCanPayOderNumber(){
		String strUrl;
		String strJson;
		String strUserName = userName;
		String strSessionId = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
		// Unlike the per-order calls, this request sends no merchant_uid or deal_id.
		strUrl = QUERY_LESHUA27_O2O_SERVER_URL + "user_deal/query_payingorder_num.do?" +"&uin=" + strUserName + "&session_id=" + strSessionId ;
		int result = TRANSACTION_NET_FAIL;
		strJson = getStringToServer(strUrl);
		BaseBean baseBean = JSONBeanUtil.parseError(strJson);
		if (strJson == null || strJson.equals("")) {
			result = TRANSACTION_NET_FAIL;
		} else {
			error_code = (baseBean.getError_code().trim());
			error_msg = (baseBean.getError_msg().trim());
			error_tip = (baseBean.getError_tip().trim());
			result = Integer.parseInt(error_code);
			if (0 == result) {
				strJson = strJson.toString().trim();
				if (null == strJson || strJson.equals("")) {
					result = -1;
				} else {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(strJson);
						// canPayOrderNumbers changes only on a successful reply.
						canPayOrderNumbers= JSONBeanUtil.getInt(jsonObject, "deal_paying_num");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}
	
  /**
   * 增加、更新地址
   * @return
   */
	public int operateDeliveryAddress() {
		int result = TRANSACTION_NET_FAIL;
		// The command pairs the shared security command with the address sub-command. Both must be
		// set before the call.
		byte[] commandBytes = nativeFunction10000(device, Device.TRANSACTIONSERVER_SECURITY_COMMAND, Device.YKPAYSERVICE_SECURITY_SUB_OPRATE_DELIVERY_ADDRESS_COMMAND);
		String messageString = "";
		// Fields are joined with '|' in this fixed order. A value that contains '|' adds an extra
		// field.
		messageString = addrOperateType + "|" + addrId + "|" + recipientName + "|" + recipientPhone + "|" + recipientProvince + "|" + recipientCity + "|" + streetAddr;
		byte[] messageBytes = nativeFunction10001(device, messageString, true);
		byte[] resultBytes = sendSecurityPackageToTransactionServerAndReturnData(commandBytes, nativeFunction66(device), messageBytes);
		if (resultBytes == null) {
			return TRANSACTION_NET_FAIL;
		} else {
			Map<String, String> requestMap = JsonUtil.jsonbytes2Map(resultBytes);
			// A reply without error_code is reported as -6. Missing msg or tip become "".
			error_code = (requestMap.get("error_code") != null ? requestMap.get("error_code").toString().trim() : "-6");
			error_msg = (requestMap.get("error_msg") != null ? requestMap.get("error_msg").toString().trim() : "");
			error_tip = (requestMap.get("error_tip") != null ? requestMap.get("error_tip").toString().trim() : "");
			result = Integer.parseInt(error_code);
		}
		return result;
	}

  /**
   * 更改默认地址
   * @return
   */
	public int setDefaultDeliveryAddress() {
		int result = TRANSACTION_NET_FAIL;
		byte[] commandBytes = nativeFunction10000(device, Device.TRANSACTIONSERVER_SECURITY_COMMAND, Device.YKPAYSERVICE_SECURITY_SUB_SET_DEFAULT_DELIVERY_ADDRESS_COMMAND);
		String messageString = "";
		// Message layout is "addrId|flag". The order must match the other side of the secure
		// command.
		messageString = addrId + "|" + defaultAddressFlag;
		byte[] messageBytes = nativeFunction10001(device, messageString, true);
		byte[] resultBytes = sendSecurityPackageToTransactionServerAndReturnData(commandBytes, nativeFunction66(device), messageBytes);
		if (resultBytes == null) {
			return TRANSACTION_NET_FAIL;
		} else {
			Map<String, String> requestMap = JsonUtil.jsonbytes2Map(resultBytes);
			error_code = (requestMap.get("error_code") != null ? requestMap.get("error_code").toString().trim() : "-6");
			error_msg = (requestMap.get("error_msg") != null ? requestMap.get("error_msg").toString().trim() : "");
			error_tip = (requestMap.get("error_tip") != null ? requestMap.get("error_tip").toString().trim() : "");
			result = Integer.parseInt(error_code);
		}
		return result;
	}
	
		
	/**
	 * 获取配送地址列表
	 * 
	 * @return
	 */
	public int queryDeliveryAddress() {
		String strUrl;
		String strJson;
		String strUserName = userName;
		// This request sends only the phone number, with no session id.
		strUrl = DELIVERY_ADDRESS_SERVER_URL + "?uin=" + strUserName;
		int result = TRANSACTION_NET_FAIL;
		strJson = getStringToServer(strUrl);
		BaseBean baseBean = JSONBeanUtil.parseError(strJson);
		if (strJson == null || strJson.equals("")) {
			result = TRANSACTION_NET_FAIL;
		} else {
			error_code = (baseBean.getError_code().trim());
			error_msg = (baseBean.getError_msg().trim());
			error_tip = (baseBean.getError_tip().trim());
			result = Integer.parseInt(error_code);
			if (0 == result){
				strJson = strJson.trim();
				// addrList is replaced only when the code is 0. Otherwise the previous list stays.
				addrList = JSONBeanUtil.parseAddressList(strJson);				
			}
		}
		return result;
	}
	
	
	/**
	 * 根据经纬度及门店分类查询门店id列表
	 * @return
	 */
	public int queryMachInfoIDs() {
		// A new id query restarts paging for queryMachIdInfoListById at the first page.
		machCounts = 0;
		String strUrl;
		String objName = "/app/coupon/query_mach_ids.do?";
		strUrl = this.APP_COUPON_SERVER_URL + objName + "city_id=" + cityId
				+ "&curr_x=" + this.currentLongitude + "&curr_y="
				+ this.currentLatitude + "&range=" + this.currentMachRange
				+ "&category=" + this.currentMachCategory + "&item=" +
				(this.currentNearClass == null || this.currentNearClass.equals("")? "0":this.currentNearClass) + "&big="
				+ this.currentMachClass + "&small=" + this.currentMachSubClass;
		
		String strJson;
		if( currentSearchData.searchKeyWord != null && !currentSearchData.searchKeyWord.equals("") ){ //有查找内容
			machName = currentSearchData.searchKeyWord;
			String LatName = null;
			try {
				LatName = URLEncoder.encode( currentSearchData.searchKeyWord, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			strUrl += "&keyword=" + LatName;
			// The keyword is consumed here, so the next search does not resend it unless it is set
			// again.
			currentSearchData.cleanLastSearchData();
		}
		
		int result = TRANSACTION_NET_FAIL;
		strJson = getStringToServer(strUrl);
		BaseBean baseBean = JSONBeanUtil.parseError(strJson);
		if (strJson == null || strJson.equals("")) {
			result = TRANSACTION_NET_FAIL;
		} else {
			error_code = (baseBean.getError_code().trim());
			error_msg = (baseBean.getError_msg().trim());
			error_tip = (baseBean.getError_tip().trim());
			result = Integer.parseInt(error_code);
			if (0 == result) {
				strJson = strJson.toString().trim();
				if (null == strJson || strJson.equals("")) {
					result = -1;
				} else {
					queryMachIds = JSONBeanUtil.parseMachIds(strJson);
				}
			}
		}
		return result;
	}

	/***
	 * 根据门店id数组从服务器上获取门店信息列表
	 * 
	 * */
	public int queryMachIdInfoListById() {
		// The previous page is cleared before the request, so a failed fetch leaves an empty list
		// rather than stale shops.
		if( currentSearchData.searchedShopList != null ){
			currentSearchData.searchedShopList.clear();
		}
		
		int startIndex = 0;
		int endIndex = 0;
		int length = queryMachIds.length;
		if (length < 1) {
			// 0 is also returned when no ids or no further page remain, which is the same value as
			// a successful reply. The shop list is left cleared in that case.
			return 0;
		} else {
			// Pages hold 10 ids and machCounts is the page number. With 25 ids and machCounts 2,
			// startIndex is 20 and endIndex is 25.
			startIndex = machCounts * 10;
		}
		if (startIndex >= length) {
			return 0;
		} else {
			if (startIndex < length) {
				if (startIndex + 10 < length) {
					endIndex = startIndex + 10;
				} else {
					endIndex = length;
				}
			}
		}

		String strUrl;
		String objName = "/app/coupon/query_mach_new.do?";
		strUrl = this.APP_COUPON_SERVER_URL + objName + "mach_ids=";
		int i = startIndex;
		while (i < endIndex) {
			// Ids are joined with commas and no trailing comma, for example "a,b,c".
			strUrl = strUrl + queryMachIds[i];
			if (i < endIndex - 1) {
				strUrl += ",";
			}
			i++;
		}
		
		int result = TRANSACTION_NET_FAIL;
		String jsonMachIdsString;
		jsonMachIdsString = getStringToServer(strUrl);
		
		Log.d("jsonMachIdsString", jsonMachIdsString);

		BaseBean baseBean = JSONBeanUtil.parseError(jsonMachIdsString);
		if (jsonMachIdsString == null || jsonMachIdsString.equals("")) {
			result = TRANSACTION_NET_FAIL;
		} else {
			error_code = (baseBean.getError_code().trim());
			error_msg = (baseBean.getError_msg().trim());
			error_tip = (baseBean.getError_tip().trim());
			Integer.parseInt(error_code);
			result = Integer.parseInt(error_code);
			if (0 == result) {
				jsonMachIdsString = jsonMachIdsString.toString().trim();
				if (null == jsonMachIdsString || jsonMachIdsString.equals("")) {
					result = -1;
				} else {
					currentSearchData.searchedShopList = JSONBeanUtil.parseMachShopList(jsonMachIdsString,
							currentLongitude, currentLatitude);

					// The page counter advances only after a parsed reply, so a failed request is
					// retried at the same page on the next call. queryMachInfoIDs resets it to 0.
					machCounts++;
				}
			}
		}
		return result;
	}
	
	/***
	 * 从服务器上获取热卖卡店的优惠卷列表
	 * 
	 * */
	public int queryHotCoupons() {
		// The list is cleared first and is replaced only on success, so a failed call leaves it
		// empty.
		coupnList.clear();
		String strUrl;
		String objName = "/app/coupon/query_hot_mach_coupon.do?";
		// machName is updated only for a non-empty hot name. An empty one keeps the previous
		// value.
		if (currentHotMachName != null && !currentHotMachName.equals("")) {
			machName = currentHotMachName;
		}
		String uooseMachName = null;
		try {
			uooseMachName = URLEncoder.encode(currentHotMachName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		strUrl = this.APP_COUPON_SERVER_URL + objName + "city_id=" + cityId
				+ "&curr_x=" + this.currentLongitude + "&curr_y="
				+ this.currentLatitude + "&mach_name=" + uooseMachName;

		int result = TRANSACTION_NET_FAIL;
		String jsonQueryHotCoupons;
		jsonQueryHotCoupons = getStringToServer(strUrl);
		BaseBean baseBean = JSONBeanUtil.parseError(jsonQueryHotCoupons);
		if (jsonQueryHotCoupons == null || jsonQueryHotCoupons.equals("")) {
			result = TRANSACTION_NET_FAIL;
		} else {
			error_code = (baseBean.getError_code().trim());
			error_msg = (baseBean.getError_msg().trim());
			error_tip = (baseBean.getError_tip().trim());
			result = Integer.parseInt(error_code);
			if (0 == result) {
				jsonQueryHotCoupons = jsonQueryHotCoupons.toString().trim();
				if (null == jsonQueryHotCoupons || jsonQueryHotCoupons.equals("")) {
					result = -1;
				} else {
					coupnList = JSONBeanUtil.parseAppCouponList(jsonQueryHotCoupons,null);
				}
			}
		}
		return result;
	}

	
	/***
	 * 从服务器下载优惠卷页面基本信息
	 * 
	 * */
	public int downLoadCouponPageInfo() {
		// Cleared before the request, so any failure leaves the page data empty rather than stale.
		couponPageInfo.couponPageInitDataClean();
		String strUrl;
		String objName = "app/coupon/config.do?";
		strUrl = this.APP_COUPON_SERVER_URL + objName;
		
		int result = TRANSACTION_NET_FAIL;
		String resultString;
		resultString = getStringToServer(strUrl);
		BaseBean baseBean = JSONBeanUtil.parseError(resultString);
		if (resultString == null || resultString.equals("")) {
			result = TRANSACTION_NET_FAIL;
		} else {
			error_code = (baseBean.getError_code().trim());
			error_msg = (baseBean.getError_msg().trim());
			error_tip = (baseBean.getError_tip().trim());
			result = Integer.parseInt(error_code);
			if (0 == result) {
				resultString = resultString.toString().trim();
				if (null == resultString || resultString.equals("")) {
					result = -1;
				} else {
					couponPageInfo = JSONBeanUtil.parseCouponPageInfo(resultString);
				}
			}
		}
		return result;
	}

	
	/**
	 * Builds {"machs":[id,...]}. A null or empty list, or any exception, yields "".
	 */
	private String initMachInfoToJSON(ArrayList<String> machIDList) {
		String machIdsString = "";
		try {
			if (machIDList == null || machIDList.size() == 0)
				return "";
			JSONObject coupnJSONObject = new JSONObject();
			JSONArray machInfoJSONArray = new JSONArray();
			int i = 0;
			while (i < machIDList.size()) {
				machInfoJSONArray.put(machIDList.get(i));
				i++;
			}
			coupnJSONObject.put("machs", machInfoJSONArray);
			machIdsString = coupnJSONObject.toString();
		} catch (Exception e) {
			machIdsString = "";
		}
		return machIdsString;
	}
	
	/*
	 * 修改刷卡密码
	 * */
	public int modifyCardPassword() {
		int result = TRANSACTION_NET_FAIL;
		byte[] commandBytes = nativeFunction10000(device, Device.TRANSACTIONSERVER_SECURITY_COMMAND, Device.YKPAYSERVICE_SECURITY_SUB_MODIFYUSERBPAYPASSWORD_COMMAND);
		// Message layout is "old|new". A password containing '|' adds an extra field.
		String messageString = strOldPassword + "|"+ strNewPassword;
		byte[] messageBytes = nativeFunction10001(device, messageString, true);
		byte[] resultBytes = sendSecurityPackageToTransactionServerAndReturnData(commandBytes, nativeFunction66(device), messageBytes);
		if (null == resultBytes) {
			return TRANSACTION_NET_FAIL;
		} else {
			Map<String, String> requestMap = JsonUtil.jsonbytes2Map(resultBytes);
			error_code = (requestMap.get("error_code") != null ? requestMap.get("error_code").toString().trim() : "-6");
			error_msg = (requestMap.get("error_msg") != null ? requestMap.get("error_msg").toString().trim() : "");
			error_tip = (requestMap.get("error_tip") != null ? requestMap.get("error_tip").toString().trim() : "");
			result = Integer.parseInt(error_code);
			// 保存修改刷卡密码状态
			if (0 == result) {
				// The flag is stored only on success, so a failed change leaves the preference
				// untouched.
				UserInfoPreferences.putBoolean("is_card_bag_set", true, mainWindowContainer);
			}
		}
		return result;
	}
	
	/*
	 * 获取话费面值的营销卷列表
	 * */
	public int getPhoneApliyCoupon() {
		int result = TRANSACTION_NET_FAIL;
		byte messageBytes[] = nativeFunction10010(device, Device.YKPAYSERVICE_STORINGSERVER_QUERYMOBILECONCESSION_COMMAND);
		// The second native call gets null as its message, so this query has no payload.
		byte messageEncryBytes[] = nativeFunction10011(device,null);
		byte resultBytes[] = sendCommandPackageToStoreServerAndReturnData(messageBytes, messageEncryBytes);
		if (null == resultBytes) {
			result = TRANSACTION_NET_FAIL;
		} else {
			Map<String, String> resultMap = JsonUtil.jsonbytes2Map(resultBytes,"getPhoneApliyCoupon");
			error_code = (resultMap.get("error_code") != null ? resultMap.get("error_code").toString().trim(): "-6");
			error_msg = (resultMap.get("error_msg") != null ? resultMap.get("error_msg").toString().trim(): "");
			error_tip = (resultMap.get("error_tip") != null ? resultMap.get("error_tip").toString().trim(): "");
			String queryResult = null;
			// query_result is parsed whatever error_code says, so telCouponsList can hold entries
			// even when the call returns non-zero.
			queryResult = (resultMap.get("query_result") != null ? resultMap.get("query_result").toString() : "");
			if (telCouponsList != null) {
				// The old list is dropped before parsing, so results never accumulate across
				// calls.
				telCouponsList.clear();
			}
			if (null != queryResult && !queryResult.equals("")) {
				parseTelCoupons(queryResult);
			}
			// A non-numeric error_code throws NumberFormatException here, after telCouponsList has
			// already been rebuilt.
			result = Integer.parseInt(error_code);
		}
		return result;
	}


	/**
	 * Parses "price|coupon|price|coupon..." recursively, adding one TelRechargeData per pair.
	 * "10|9|20|18" gives (10,9) and (20,18). A trailing "30|" gives coupon 30, equal to its price.
	 * Input with no '|' ends the recursion.
	 */
	private void parseTelCoupons(String jsonString) {
		if (! jsonString.contains("|"))
			return;
		TelRechargeData tmpCoupons = new TelRechargeData();
		String temp_string = jsonString.substring(0, jsonString.indexOf("|"));
		tmpCoupons.price = Integer.valueOf(temp_string);
		jsonString = jsonString.substring(jsonString.indexOf("|")+1);
		if (jsonString.contains("|")) {
			temp_string = jsonString.substring(0, jsonString.indexOf("|"));
			tmpCoupons.coupon = Integer.valueOf(temp_string);
			jsonString = jsonString.substring(jsonString.indexOf("|")+1);
		} else if (jsonString.length() > 0) {
			tmpCoupons.coupon = Integer.valueOf(jsonString);
		} else {
			tmpCoupons.coupon = tmpCoupons.price;
		}
		telCouponsList.add(tmpCoupons);
		parseTelCoupons(jsonString);
	}
	
	/** 创建乐刷支付宝直充订单 */
	public int createLeShuaAlipayDirectRechargeOrder(){
		int result = 0;
		byte[] addSecurityPackageData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_CREATEEBAIMIDIRECTCHARGEORDER_COMMAND);
		// The body is a pipe-joined positional string. A '|' inside the mobile, goods name or
		// provider would shift every later field.
		byte[] allSecurityPackageData = nativeFunction10001(device, "0613000005|1|" + strLeShuaAlipayCodeStoreUserMoblile + "|" + nLeShuaAlipayCodeStoreAmount + "|" + getGoodsName() + "|" + getGoodsProvider() + "|"+ nPayWay, true);
		byte[] tempData = sendSecurityPackageToStoreServerAndReturnData(addSecurityPackageData, nativeFunction66(device), allSecurityPackageData);
		if (tempData == null) {
			result = TRANSACTION_NET_FAIL;
		}else {
			Map<java.lang.String, java.lang.String> jsonMap = JsonUtil.jsonbytes2Map(tempData);
			error_code = jsonMap.get("error_code") == null ? "-6":jsonMap.get("error_code").toString().trim();
			error_msg = jsonMap.get("error_msg") == null ? "":jsonMap.get("error_msg").toString().trim();
			error_tip = jsonMap.get("error_tip") == null ? "":jsonMap.get("error_tip").toString().trim();
			// A missing error_code becomes "-6". A non-numeric one makes Integer.parseInt throw,
			// and nothing in this method catches it.
			result = Integer.parseInt(error_code);
			if(result == 0)
			{
				leshuaPayOrderId = jsonMap.get("pay_order_id")==null || jsonMap.get("pay_order_id").toString().trim().length()==0?"":jsonMap.get("pay_order_id").toString().trim();
				String MachID = jsonMap.get("mach_id")==null || jsonMap.get("mach_id").toString().trim().length()==0?"":jsonMap.get("mach_id").toString().trim();
				String MachOrderID = jsonMap.get("mach_order_id")==null || jsonMap.get("mach_order_id").toString().trim().length()==0?"":jsonMap.get("mach_order_id").toString().trim();
				String TransferAmount = jsonMap.get("transfer_amount")==null || jsonMap.get("transfer_amount").toString().trim().length()==0?"":jsonMap.get("transfer_amount").toString().trim();	
				String Amount = jsonMap.get("product_amount")==null || jsonMap.get("product_amount").toString().trim().length()==0?"":jsonMap.get("product_amount").toString().trim();
                String pay_amount = jsonMap.get("amount")==null || jsonMap.get("amount").toString().trim().length()==0?"":jsonMap.get("amount").toString().trim();
				String GoodsName = jsonMap.get("goods_name") == null || jsonMap.get("goods_name").toString().trim().length()==0 ? "":jsonMap.get("goods_name").toString().trim();
				String GoodsDetail = jsonMap.get("goods_detail") == null || jsonMap.get("goods_detail").toString().trim().length()==0 ? "":jsonMap.get("goods_detail").toString().trim();
				String GoodsProvider = jsonMap.get("goods_provider") == null || jsonMap.get("goods_provider").toString().trim().length()==0 ? "":jsonMap.get("goods_provider").toString().trim();
				String ApplicationID = jsonMap.get("application_id") == null || jsonMap.get("application_id").toString().trim().length()==0 ? "":jsonMap.get("application_id").toString().trim();

				setStoreApplicationID(ApplicationID);
				setGoodsName(GoodsName);
				setGoodsDetail(GoodsDetail);
				setGoodsProvider(GoodsProvider);
				setMachID(MachID);
				setMachOrderID(MachOrderID);
				this.machId = MachID;
				this.machOrderId = MachOrderID;
				// Every success field defaults to "" when absent or blank. An empty
				// transfer_amount, product_amount or amount makes parseInt throw here, after the
				// earlier setters have already run.
				setTransferAmount(Integer.parseInt(TransferAmount));
				// The deep amount is ten times the transfer amount, e.g. 150 becomes 1500.
				setTransferDeepAmount(Integer.parseInt(TransferAmount)*10);
				int amountCent = Integer.parseInt(Amount);
				setAmount(amountCent);
				// product_amount is in fen and is passed through formatFenAsYuan for display.
				setAmountString(CommonUtils.formatFenAsYuan(amountCent));
                int payAmountCent = Integer.parseInt(pay_amount);
                setPayAmount(payAmountCent);
                setPayAmountString(CommonUtils.formatFenAsYuan(payAmountCent));
			}
		}
		return result;
	}
	
	/**
	 * The error fields are copied from the ResultModel. error_code holds the numeric status as a
	 * string, so callers can read it the same way as for the server calls.
	 */
	public  int sendTransactionSign() {
		// leposMerchantId and leposPayOrderId are normally filled by leshuaCreateLeposOrder().
		ResultModel result =  leposDevice.sendTransactionSign(leposMerchantId, leposPayOrderId, strCardHolderSign);
		this.error_msg = result.getErrorMsg();
		this.error_tip = result.getErrorTip();
		this.error_code = result.getResultStatus()+"";
		return result.getResultStatus();
	}

	/**
	 * POS支付
	 */
	public  int payByLeshuaWithPinpad() {
		int result = 0;
		String userBindMobile = UserInfoPreferences.getString("user_bind_mobile", mainWindowContainer);
		String deviceId = PhoneUtil.getDeviceId2(PosApplication.getInstance());
		String phoneNumber = PhoneUtil.getPhoneNumber(PosApplication.getInstance());
		String ipAddress = NetworkUtil.getLocalIpAddress();
		try {
			//pay_type
			setPayType(3);

			JSONObject jsonObj = new JSONObject();
			jsonObj.put("pay_type", String.valueOf(3));
			jsonObj.put("bpay_passwd", "");
			jsonObj.put("order_id", leshuaPayOrderId);
			jsonObj.put("amount", getPayAmount());
			jsonObj.put("term_id", deviceId);
			jsonObj.put("term_mobile", phoneNumber);
			jsonObj.put("term_info", strLocalDeviceInfo);
			jsonObj.put("app_client_ip", ipAddress);
			jsonObj.put("longitude", LeshuaLocationManager.getXString());
			jsonObj.put("latitude", LeshuaLocationManager.getYString());
			jsonObj.put("app_version", 3036005);
			jsonObj.put("is_deposit", "0");

			JSONObject payParams = new JSONObject();

			//new pinpad
			if(defaultPayDeviceID == 220 && yeahkadevice.isOpened())
			{
				payParams.put("newpinpad_flag", "1");
			}
			payParams.put("pinpad_id", deviceID);
			payParams.put("track", cardSendData);
			payParams.put("pin", payPassword);
			payParams.put("lepos_device_type", deviceEncryptType);

			payParams.put("longitude", LeshuaLocationManager.getXString());
			payParams.put("latitude", LeshuaLocationManager.getYString());
			payParams.put("mobile", userBindMobile);
			payParams.put("lepos_proxy_merchant_id", this.leposMerchantId);
			payParams.put("lepos_pay_order_id", this.leposPayOrderId);
			// Unlike the MSR path, the card_bin value comes from getCardIDHash() and not from
			// cardNum.
			payParams.put("card_bin", getCardIDHash());
			payParams.put("call_back_url", UrlConfig.paycallbackUrl);

			jsonObj.put("pay_params", payParams);

			String strJsonData = jsonObj.toString();
			byte[] addSecurityPackageData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_PAY);
			byte[] allSecurityPackageData = nativeFunction10001(device, strJsonData, true);
			byte[] tempData = sendSecurityPackageToCashierServerAndReturnData(addSecurityPackageData, nativeFunction66(device), allSecurityPackageData);

			if(tempData == null)
			{
				result = TRANSACTION_NET_FAIL;
			}
			else
			{
				Map<String, String> jsonMap = JsonUtil.jsonbytes2Map(tempData, "payByLeshuaWithPinpad");
				error_code = jsonMap.get("error_code") == null ? "-6" : jsonMap.get("error_code").toString().trim();
				error_msg = jsonMap.get("error_msg") == null ? "" : jsonMap.get("error_msg").toString().trim();
				error_tip = jsonMap.get("error_tip") == null ? "" : jsonMap.get("error_tip").toString().trim();
				result = Integer.parseInt(error_code);
				if(result == 0)
				{
					card_bank_name = jsonMap.get("card_bank") == null ? "" : jsonMap.get("card_bank").toString().trim();
					String cardType = jsonMap.get("card_type") == null ? "" : jsonMap.get("card_type").toString().trim();
					// Only "2" counts as a credit card. Any other value, including a missing
					// card_type (""), is labelled a debit card.
					if (cardType.equals("2"))
					{
						card_type_name = "信用卡";
					}
					else
					{
						card_type_name = "借记卡";
					}
				}
			}
		}catch (Exception e){
       		e.printStackTrace();
       		result = TRANSACTION_NET_FAIL;
		}
		return result;
	}

	/**
	 * Pays with the 2.0 reader. The device type is fixed to "2401", the flag to "2", and
	 * me10RandomNumber is sent as msr_seed. Unlike payByLeshuaWithPinpad, this method does not
	 * call setPayType and prints nothing on error.
	 */
	public  int msrPayByLeshuaWithPinpad() {
		int result = 0;
		String userBindMobile = UserInfoPreferences.getString("user_bind_mobile", mainWindowContainer);
		String deviceId = PhoneUtil.getDeviceId2(PosApplication.getInstance());
		String phoneNumber = PhoneUtil.getPhoneNumber(PosApplication.getInstance());
		String ipAddress = NetworkUtil.getLocalIpAddress();
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("pay_type", String.valueOf(3));
			jsonObj.put("bpay_passwd", "");
			jsonObj.put("order_id", leshuaPayOrderId);
			jsonObj.put("amount", getPayAmount());
			jsonObj.put("term_id", deviceId);
			jsonObj.put("term_mobile", phoneNumber);
			jsonObj.put("term_info", strLocalDeviceInfo);
			jsonObj.put("app_client_ip", ipAddress);
			jsonObj.put("longitude", LeshuaLocationManager.getXString());
			jsonObj.put("latitude", LeshuaLocationManager.getYString());
			jsonObj.put("app_version", 3036005);
			jsonObj.put("is_deposit", "0");

			JSONObject payParams = new JSONObject();

			//new pinpad
			payParams.put("newpinpad_flag", "2");
			payParams.put("pinpad_id", deviceID);
			payParams.put("track", cardSendData);
			payParams.put("pin", payPassword);
			payParams.put("lepos_device_type", "2401");
			payParams.put("msr_seed", me10RandomNumber);
			payParams.put("mobile", userBindMobile);
			payParams.put("lepos_proxy_merchant_id", this.leposMerchantId);
			payParams.put("lepos_pay_order_id", this.leposPayOrderId);
			// Spaces are stripped, e.g. "6222 0000 1234" becomes "622200001234". A null cardNum
			// throws, which ends as -999.
			payParams.put("card_bin", cardNum.replace(" ",""));
			payParams.put("call_back_url", UrlConfig.paycallbackUrl);

			jsonObj.put("pay_params", payParams);

			String strJsonData = jsonObj.toString();
			// Both pinpad pay paths send the same command pair. They differ only in the pay_params
			// they build.
			byte[] addSecurityPackageData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_PAY);
			byte[] allSecurityPackageData = nativeFunction10001(device, strJsonData, true);
			byte[] tempData = sendSecurityPackageToCashierServerAndReturnData(addSecurityPackageData, nativeFunction66(device), allSecurityPackageData);

			if(tempData == null)
			{
				result = TRANSACTION_NET_FAIL;
			}
			else
			{
				Map<String, String> jsonMap = JsonUtil.jsonbytes2Map(tempData, "msrPayByLeshuaWithPinpad");
				error_code = jsonMap.get("error_code") == null ? "-6" : jsonMap.get("error_code").toString().trim();
				error_msg = jsonMap.get("error_msg") == null ? "" : jsonMap.get("error_msg").toString().trim();
				error_tip = jsonMap.get("error_tip") == null ? "" : jsonMap.get("error_tip").toString().trim();
				result = Integer.parseInt(error_code);
				if(result == 0)
				{
					card_bank_name = jsonMap.get("card_bank") == null ? "" : jsonMap.get("card_bank").toString().trim();
					String cardType = jsonMap.get("card_type") == null ? "" : jsonMap.get("card_type").toString().trim();
					if (cardType.equals("2"))
					{
						card_type_name = "信用卡";
					}
					else
					{
						card_type_name = "借记卡";
					}
				}
			}
		}catch (Exception e){
			result = TRANSACTION_NET_FAIL;
		}
		return result;
	}

	/**
	 * On success this stores the merchant ID and pay order ID that sendTransactionSign and both
	 * pinpad pay methods send later. On failure the old values are kept.
	 */
	public  int leshuaCreateLeposOrder() {
		int result = 0;
		byte[] addSecurityPackageData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_CREATE_LEPOS_ORDER);
		byte[] allSecurityPackageData = nativeFunction10001(device, leshuaPayOrderId, true);
		byte[] tempData = sendSecurityPackageToCashierServerAndReturnData(addSecurityPackageData, nativeFunction66(device), allSecurityPackageData);
		if(tempData == null)
		{
			result = TRANSACTION_NET_FAIL;
		}
		else
		{
			Map<String, String> jsonMap = JsonUtil.jsonbytes2Map(tempData);
			error_code = jsonMap.get("error_code") == null ? "-6" : jsonMap.get("error_code").toString().trim();
			error_msg = jsonMap.get("error_msg") == null ? "" : jsonMap.get("error_msg").toString().trim();
			error_tip = jsonMap.get("error_tip") == null ? "" : jsonMap.get("error_tip").toString().trim();
			result = Integer.parseInt(error_code);
			if(result == 0)
			{

				leposMerchantId = jsonMap.get("merchant_id") == null ? "" : jsonMap.get("merchant_id").toString().trim();
				leposPayOrderId = jsonMap.get("payorder_id") == null ? "" : jsonMap.get("payorder_id").toString().trim();

			}
		}
		return result;
	}

	/**
	 * This overload returns the raw reply and leaves parsing and the error fields to the caller.
	 * It returns null under the same condition the int version maps to -999.
	 */
	public  byte[] leshuaCreateLeposOrder(String orderId) {
		byte[] addSecurityPackageData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_CREATE_LEPOS_ORDER);
		byte[] allSecurityPackageData = nativeFunction10001(device, orderId, true);
		return sendSecurityPackageToCashierServerAndReturnData(addSecurityPackageData, nativeFunction66(device), allSecurityPackageData);
	}

	public  int registerRealName() {
		int result = 0;
		String realName = UserInfoPreferences.getString("real_name", mainWindowContainer);
		String idNumber = UserInfoPreferences.getString("real_id_number", mainWindowContainer);
		byte[] addSecurityPackageData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_SAVE_USER_IDNUMBER_AND_NAME_COMMAND);
		// Name and ID number are joined with '|', so a '|' inside either value changes how the
		// body splits.
		byte[] allSecurityPackageData = nativeFunction10001(device, realName + "|" + idNumber, true);
		byte[] tempData = sendSecurityPackageToTransactionServerAndReturnData(addSecurityPackageData, nativeFunction66(device), allSecurityPackageData);
		if(tempData == null)
		{
			result = TRANSACTION_NET_FAIL;
		}
		else
		{
			Map<String, String> jsonMap = JsonUtil.jsonbytes2Map(tempData);
			error_code = jsonMap.get("error_code") == null ? "-6" : jsonMap.get("error_code").toString().trim();
			error_msg = jsonMap.get("error_msg") == null ? "" : jsonMap.get("error_msg").toString().trim();
			error_tip = jsonMap.get("error_tip") == null ? "" : jsonMap.get("error_tip").toString().trim();
			result = Integer.parseInt(error_code);
		}
		return result;
	}

	/**
	 * 查询账户余额
	 */
	public  int queryRemaining() {
		// The result starts at -999 and stays there when the reply is null, the reply decodes to
		// an empty string, or any exception is thrown, including a non-numeric error_code or
		// balance.
		int result = TRANSACTION_NET_FAIL;
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("pinpad_id", deviceID);
			jsonObj.put("track", cardSendData);
			jsonObj.put("pin", payPassword);
			jsonObj.put("lepos_device_type", deviceEncryptType);
			jsonObj.put("is_deposit", "0");

			String strJsonData = jsonObj.toString();
			byte[] addSecurityPackageData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_QUERY_BALANCE_COMMAND);
			byte[] allSecurityPackageData = nativeFunction10001(device, strJsonData, true);
			byte[] tempData = sendSecurityPackageToCashierServerAndReturnData(addSecurityPackageData, nativeFunction66(device), allSecurityPackageData);

			if (tempData != null) {
				String json = null;
				try {
					json = new String(tempData, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// parseError runs before the empty-string check, so it receives the decoded reply
				// even when that reply is empty.
				BaseBean baseBean = JSONBeanUtil.parseError(json);
				if (json != null && !json.equals("")) {
					error_code = baseBean.getError_code().trim();
					error_msg = baseBean.getError_msg().trim();
					error_tip = baseBean.getError_tip().trim();
					result = Integer.parseInt(error_code);
					if (result == 0) {
						// The balance is read in fen and stored in remaining as a formatted yuan
						// string, only when error_code is 0.
						remaining = CommonUtils.formatFenAsYuan(Integer.valueOf(JSONBeanUtil.parseRemaining(json)));
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 2.0刷卡器-查询账户余额
	 */
	public  int msrQueryRemaining() {
		// This is the 2.0-reader form of queryRemaining. It uses the fixed device type "2401" and
		// also sends msr_seed.
		int result = TRANSACTION_NET_FAIL;
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("pinpad_id", deviceID);
			jsonObj.put("track", cardSendData);
			jsonObj.put("pin", payPassword);
			jsonObj.put("lepos_device_type", "2401");
			jsonObj.put("is_deposit", "0");
			jsonObj.put("msr_seed",me10RandomNumber);

			String strJsonData = jsonObj.toString();
			byte[] addSecurityPackageData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_QUERY_BALANCE_COMMAND);
			byte[] allSecurityPackageData = nativeFunction10001(device, strJsonData, true);
			byte[] tempData = sendSecurityPackageToCashierServerAndReturnData(addSecurityPackageData, nativeFunction66(device), allSecurityPackageData);

			if (tempData != null) {
				String json = null;
				try {
					json = new String(tempData, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				BaseBean baseBean = JSONBeanUtil.parseError(json);
				if (json != null && !json.equals("")) {
					error_code = baseBean.getError_code().trim();
					error_msg = baseBean.getError_msg().trim();
					error_tip = baseBean.getError_tip().trim();
					result = Integer.parseInt(error_code);
					if (result == 0) {
						remaining = CommonUtils.formatFenAsYuan(Integer.valueOf(JSONBeanUtil.parseRemaining(json)));
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 创建预订单并支付
	 */
	public  int createTenpayFeeOrderAndPay() {
		// The payment step runs only after the preordain order succeeds. Otherwise the order's
		// error code is returned unchanged.
		int result = this.createUserNetPreordainOrder();
		if(result == 0)
		{
			// The order amount is replaced by the pay amount the server returned, so the pay step
			// uses that figure.
			setAmount(getPayAmount());
			setAmountString(CommonUtils.formatFenAsYuan(getPayAmount()));
			if(ConfirmOrderPayWindow.selectedPayChannel == 2)
			{
				// For channel 2, cardBagCardBankData must be non-null. An empty card bag falls
				// back to fast payment.
				if(this.cardBagCardBankData.getBindBankList().size() == 0)
				{
					result = this.payForFastPayment();
				}
				else
				{
					result = this.payForTenpayNetOrderForCardBag();
				}
			}
			else
			{
				result = this.payForFastPayment();
			}
		}
		return result;
	}
	
	/**
	 * 添加银行卡：创建预订单并支付
	 */
	public  int createAddCardBagOrderAndPay() {
		int result = this.createUserNetPreordainOrder();
		if(result == 0)
		{
			setAmount(getPayAmount());
			setAmountString(CommonUtils.formatFenAsYuan(getPayAmount()));
			result = this.payForFastPayment();
		}
		return result;
	}
	
	/**
	 * 取绑定信息
	 */
	public  int getBindDevice() {
		int result = 0;
		// This is sent as a command package, not a security package, and its body is only
		// userName.
		byte[] addCommandPackageData = nativeFunction10010(device, YKPAYSERVICE_QUERY_BIND_USER_DEVICE_COMMAND);
		byte[] allCommandPackageData = nativeFunction10011(device, userName);
		byte[] tempData = sendCommandPackageToTransactionServerAndReturnData(addCommandPackageData, allCommandPackageData);
		if(tempData == null)
		{
			result = TRANSACTION_NET_FAIL;
		}
		else
		{
			String json = null;
			try {
				json = new String(tempData, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			BaseBean baseBean = JSONBeanUtil.parseError(json);
			if (json != null && !json.equals("")) {
				error_code = baseBean.getError_code().trim();
				error_msg = baseBean.getError_msg().trim();
				error_tip = baseBean.getError_tip().trim();
				result = Integer.parseInt(error_code);
				if (result == 0) {
					// Each type field ends up holding the last entry of its type: 230 goes to
					// bind2_0, 220 to bindLePos and 240 to bindME10. Other types are skipped. A
					// non-numeric device_type throws, and nothing here catches it.
					this.bindDeviceList = JSONBeanUtil.parseBindDevice(json);
					if (this.bindDeviceList != null && this.bindDeviceList.size() != 0) {
						int zPos2NumLePos = 0;
						int zPos2Num2 = 0;
						int zPos2NumME10 = 0;
						for (int i = 0; i < this.bindDeviceList.size(); i++) {


							BindDeviceBean bindDeviceBean = this.bindDeviceList.get(i);
							if (Integer.valueOf(bindDeviceBean.device_type).intValue() == 230) {
								this.bind2_0 = bindDeviceBean;
								zPos2Num2++;
							}else if(Integer.valueOf(bindDeviceBean.device_type).intValue() == 220){
								this.bindLePos = bindDeviceBean;
								zPos2NumLePos++;
							}else if(Integer.valueOf(bindDeviceBean.device_type).intValue() == 240){
								this.bindME10 = bindDeviceBean;
								zPos2NumME10++;
							}

							// Because the counters never decrease, a field is cleared only while
							// its type has not yet appeared. A type absent from the whole list
							// ends as null, so stale values from an earlier call are not kept.
							if (zPos2Num2 == 0) {
								this.bind2_0 = null;
							}
							if(zPos2NumLePos == 0){
								this.bindLePos = null;
							}
							if(zPos2NumME10 == 0){
								this.bindME10 = null;
							}
						}
					} else {
						// An empty or unparsed list clears all three bound-device fields.
						this.bind2_0 = null;
						this.bindLePos = null;
						this.bindME10 = null;
					}
				}
			}
			else
			{
				// A reply that decodes to an empty string counts as a transport failure, not a
				// server error code.
				result = TRANSACTION_NET_FAIL;
			}
		}
		return result;
	}
	
	/**
	 * 解绑设备
	 */
	public  int unbindDevice() {
		int result = 0;
		String userBindMobile = UserInfoPreferences.getString("user_bind_mobile", mainWindowContainer);
		byte[] addSecurityPackageData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_BIND_USER_DEVICE_COMMAND);
		// The body is mobile|verification code|device ID|type|"2". Integer.valueOf normalises the
		// type, e.g. "0230" is sent as 230. A non-numeric type throws before anything is sent.
		byte[] allSecurityPackageData = nativeFunction10001(device, userBindMobile + "|" + telephoneMsg + "|" + unBindDeviceID + "|" + Integer.valueOf(unBindDeviceType) + "|2", true);
		byte[] tempData = sendSecurityPackageToTransactionServerAndReturnData(addSecurityPackageData, nativeFunction66(device), allSecurityPackageData);
		if(tempData == null)
		{
			result = TRANSACTION_NET_FAIL;
		}
		else
		{
			Map<java.lang.String, java.lang.String> jsonMap = JsonUtil.jsonbytes2Map(tempData);
			error_code = jsonMap.get("error_code")==null ? "-6":jsonMap.get("error_code").toString().trim();
			error_msg = jsonMap.get("error_msg")==null ? "":jsonMap.get("error_msg").toString().trim();
			error_tip = jsonMap.get("error_tip")==null ? "":jsonMap.get("error_tip").toString().trim();
			result = Integer.parseInt(error_code);
			if(result == 0)
			{
				// Local state is changed only after the server confirms the unbind. Type 230 marks
				// the reader as uninitialised, and type 220 turns off audio on the current device
				// if there is one.
				if(Integer.valueOf(unBindDeviceType).intValue() == 230)
				{
					stateInitialized = false;
				}
				else if(Integer.valueOf(unBindDeviceType).intValue() == 220)
				{
					if(yeahkadevice != null)
					{
						yeahkadevice.setAudioEnabled(false);
					}
				}
			}
		}
		return result;
	}

    public ResultModel queryCheckCodeRules() {
        String queryCGI = CARD_TRANS_INFO_SERVER_CGI + "?cmd=query_check_code_rules&s=leshua.app.check_code";
        return leposDevice.sendDataToCardTransServerReturnData(queryCGI);
	}
    
    public ResultModel bindO2OUserOrderInfo(String appId, String app_user_id, String deviceType) {
        String session_key = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
        
        // Side effect: refreshes the userName field that checkCanBuyLeshua2 and
        // queryTransferRecordByUrl read later.
        userName = UserInfoPreferences.getUserName(PosApplication.getInstance());
        
    	String cgi = BIND_O2O_USER_ORDER_INFO + 
    			"?merchant_id=" + URLEncoder.encode( userName ) +
    			"&session_id=" + URLEncoder.encode( session_key ) +
                "&app_id=" + URLEncoder.encode( appId ) +
                "&user_id=" + URLEncoder.encode( app_user_id ) +
                "&channel_id=" + URLEncoder.encode( deviceType ) +
                "&app_type=" + 10000;

        return leposDevice.sendDataToCardTransServerReturnData(cgi);
    }
    

    
    public ResultModel queryCardTransBankList(String appVersion) {
    	String queryCGI = CARD_TRANS_INFO_SERVER_CGI + "?s=leshua.app.transfer&cmd=query_banks&ver=" + appVersion;
        AppLog.debug("Url_bank_request", queryCGI);
	    return leposDevice.sendDataToCardTransServerReturnData(queryCGI);
	}
    
    public ResultModel queryCardTransBankSettleTimeInfo() {
    	String queryCGI = CARD_TRANS_INFO_SERVER_CGI + "?s=leshua.app.transfer&cmd=query_bank_settle_time";
	    return leposDevice.sendDataToCardTransServerReturnData(queryCGI);
	}
    
    public ResultModel querySpecificOrderInfo(String orderId, String orderDate) {
    	byte[] encryptData = leposDevice.querySpecificOrderInfo(orderId, orderDate);
    	// No reply maps to -999; reply bytes are decoded with the platform default charset.
    	return encryptData == null ? new ResultModel(TRANSACTION_NET_FAIL) : new ResultModel(new String(encryptData));
	}
    
    public ResultModel queryAppFeeRate(){
    	byte[] encryptData = sendCommandPackageToTransactionServerAndReturnData(
    			nativeFunction10010(device, YKPAYSERVICE_QUERY_PRODUCT_RATE_COMMAND), nativeFunction10011(device, null));
    	return encryptData == null ? new ResultModel(TRANSACTION_NET_FAIL) : new ResultModel(new String(encryptData));
    }
    
  //首次登陆提交用户信息
    public ResultModel submitFirstLoginData(String selectIndustryData, String signatureImage){
    	byte[] encryptData = sendCommandPackageToTransactionServerAndReturnData(
    			nativeFunction10010(device, YKPAYSERVICE_SUBMIT_FIRST_LOGIN_DATA_COMMAND), 
    			nativeFunction10011(device, "1|2|3036005|" + selectIndustryData + "|" + signatureImage) );
    	return encryptData == null ? new ResultModel(TRANSACTION_NET_FAIL) : new ResultModel(new String(encryptData));
    }
    /*查询历史账户*/
    public ResultModel queryHistoryAccounts(String cardType,String accountType) {
        byte[] encryptData = sendCommandPackageToTransactionServerAndReturnData(
        		nativeFunction10010(device, YKPAYSERVICE_QUERY_HISTORY_ACCOUNT_COMMAND), 
				nativeFunction10011(device, cardType+"|"+accountType) );
        // instanceof is false only for null here, so this matches the null checks of the other
        // queries.
        return !(encryptData instanceof byte[]) ? new ResultModel(TRANSACTION_NET_FAIL) : new ResultModel(new String(encryptData));
    }
  //删除历史账户
    public ResultModel deleteHistoryAccount(String cardType,String account_type,String accountId) {
        byte[] encryptData = sendCommandPackageToTransactionServerAndReturnData(
        		nativeFunction10010(device, YKPAYSERVICE_DELETE_HISTORY_ACCOUNT_COMMAND), 
				nativeFunction10011(device, cardType+"|"+account_type+"|"+accountId) );
        return encryptData == null ? new ResultModel(TRANSACTION_NET_FAIL) : new ResultModel(new String(encryptData));
    }
    
    /*查询历史账户IAn*/
    public ResultModel queryHistoryAccountsIan(String cardType,String accountType) {
        // The Ian variants go to the store server, the plain ones to the transaction server.
        byte[] encryptData = sendCommandPackageToStoreServerAndReturnData(
        		nativeFunction10010(device, YKPAYSERVICE_QUERY_HISTORY_ACCOUNT_IAN_COMMAND), 
				nativeFunction10011(device, cardType+"|"+accountType) );
        return encryptData == null ? new ResultModel(TRANSACTION_NET_FAIL) : new ResultModel(new String(encryptData));
    }
  //删除历史账户IAN
    public ResultModel deleteHistoryAccountIan(String cardType,String account_type,String accountId) {
        byte[] encryptData = sendCommandPackageToStoreServerAndReturnData(
        		nativeFunction10010(device, YKPAYSERVICE_DELETE_HISTORY_ACCOUNT_IAN_COMMAND), 
				nativeFunction10011(device, cardType+"|"+account_type+"|"+accountId) );
        return encryptData == null ? new ResultModel(TRANSACTION_NET_FAIL) : new ResultModel(new String(encryptData));
    }
    

	public ResultModel queryCardTransBankBranchInfo(String bankValue) {
		String queryCGI = CARD_TRANS_INFO_SERVER_CGI + "?s=leshua.app.transfer&cmd=query_branch&bid=" + bankValue;
		return leposDevice.sendDataToCardTransServerReturnData(queryCGI);
	}
	

	public ResultModel queryCardTransBankSpecificBankBranchInfo(String bank_value) {
		String queryCGI = CARD_TRANS_INFO_SERVER_CGI + "?s=leshua.app.transfer&cmd=query_bank_branch&bv=" + bank_value;
		return leposDevice.sendDataToCardTransServerReturnData(queryCGI);
	}
	
	public ResultModel querySpecificCardTransBankOrderInfo(String orderId) {
		String queryCGI = CARD_TRANS_ORDER_QEURY_SERVER_CGI + "?s=leshua.app.transfer&cmd=query_order&order_id=" + orderId;
		return leposDevice.sendDataToCardTransServerReturnData(queryCGI);
	}

	public ResultModel queryTransferRecordByUrl() {
		// count=999 and an empty start_time are sent as fixed values.
		String queryCGI = CARD_TRANS_ORDER_QEURY_SERVER_CGI + "?s=leshua.plat&cmd=query_transfer_orders_for_leshua&count=999&start_time=&name=" + userName;
		return leposDevice.sendDataToCardTransServerReturnData(queryCGI);
	}
	
	
	public ResultModel queryLeshuaMachCouponClasses() {
		return leposDevice.sendDataToCardTransServerReturnData(QUERY_LESHUA_MACH_COUPON_CLASSES_URL);
	}
	
	
	public int bindDevice() {
		int nRet = -2;
		String userName = UserInfoPreferences.getString("user_bind_mobile", mainWindowContainer);
		byte[] encryptData = null;
		
       
        encryptData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_BIND_USER_DEVICE_COMMAND);
		// The local userName is the bound mobile number from preferences, not the userName field.
		// The payload ends in "1"; activeDevice sends the same sub-command ending in "3" and with
		// deviceID in place of deviceIDandNfcID.
		byte[] commandFrameData = nativeFunction10001(device, userName + "||" + deviceIDandNfcID + "|" + nLeShuaDeviceVersion + "|1", true);
		
		byte[] queryData = sendSecurityPackageToTransactionServerAndReturnData(
				encryptData, 
				nativeFunction66(device), 
				commandFrameData);
		if(queryData == null){
			nRet = TRANSACTION_NET_FAIL;
		}else{
			try {
				new String(queryData, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Map<String, String> queryMap = JsonUtil.jsonbytes2Map(queryData);
			// A reply without error_code yields -6; a non-numeric code makes parseInt throw
			// NumberFormatException out of this method. The initial -2 is only returned if neither
			// branch assigns nRet.
			error_code = queryMap.get("error_code") == null ? "-6" :queryMap.get("error_code").toString().trim();
	        error_msg = queryMap.get("error_msg") == null ? "" : queryMap.get("error_msg").toString().trim();
	        error_tip = queryMap.get("error_tip") == null ? "" : queryMap.get("error_tip").toString().trim();
	        nRet =  Integer.parseInt( error_code );
	        
	        if(nRet == 0){
	        	// Only versions 230, 220 and 240 record a local binding; any other version returns
	        	// 0 with no bean changed. The bean stores deviceID, not the deviceIDandNfcID value
	        	// that was sent.
	        	if(nLeShuaDeviceVersion == 230){
		            bind2_0 = new BindDeviceBean();
		            bind2_0.device_id = deviceID;
		            bind2_0.device_type = "LESHUA_VERSION_201";
		            bind2_0.state = "1";
	        	}else if(nLeShuaDeviceVersion == 220){
		            bindLePos = new BindDeviceBean();
		            bindLePos.device_id = deviceID;
		            bindLePos.device_type = "LESHUA_VERSION_LEPOS";
		            bindLePos.state = "1";
	        	}else if(nLeShuaDeviceVersion == 240){
		            bindME10 = new BindDeviceBean();
		            bindME10.device_id = deviceID;
		            bindME10.device_type = "LESHUA_VERSION_ME10";
		            bindME10.state = "1";
	        	}
	        }
		}
		
		return nRet;
	}
	

	  //激活刷卡器
   public int activeDevice() {
       int nRet = -2;
       String userName = UserInfoPreferences.getString("user_bind_mobile", mainWindowContainer);
       byte[] encryptData = null;
	      encryptData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_BIND_USER_DEVICE_COMMAND);
       byte[] commandFrameData = nativeFunction10001(device, userName + "||" + deviceID + "|" + nLeShuaDeviceVersion + "|3", true);  
       byte[] queryData = sendSecurityPackageToTransactionServerAndReturnData(encryptData, nativeFunction66(device), commandFrameData);
       if(queryData == null){
	    	nRet =  -999;
		}else{
			try {
				new String(queryData, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Map<String, String> queryMap = JsonUtil.jsonbytes2Map(queryData);
			error_code = queryMap.get("error_code") == null ? "-6" :queryMap.get("error_code").toString().trim();
	        error_msg = queryMap.get("error_msg") == null ? "" : queryMap.get("error_msg").toString().trim();
	        error_tip = queryMap.get("error_tip") == null ? "" : queryMap.get("error_tip").toString().trim();
	        nRet =  Integer.parseInt( error_code );
		}
		return nRet;
	} 
	
	
	public int searchMachByKey() {
		int nRet = 0;
		
		return nRet;
	}
	
	public int queryPinKey() {
		int nRet = -2;
		
		byte[] encryptData = null;
        
        encryptData = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_GET_230PIN_KEY);
		byte[] commandFrameData = nativeFunction10001(device, null, true);
		byte[] queryData = sendSecurityPackageToTransactionServerAndReturnData(
				encryptData, 
				nativeFunction66(device), 
				commandFrameData);
		if(queryData == null){
			nRet = TRANSACTION_NET_FAIL;
		}else{
			try {
				new String(queryData, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Map<String, String> queryMap = JsonUtil.jsonbytes2Map(queryData);
			error_code = queryMap.get("error_code") == null ? "-6" :queryMap.get("error_code").toString().trim();
	        error_msg = queryMap.get("error_msg") == null ? "" : queryMap.get("error_msg").toString().trim();
	        error_tip = queryMap.get("error_tip") == null ? "" : queryMap.get("error_tip").toString().trim();
	        nRet =  Integer.parseInt( error_code );
	        // pinKey changes only on success; a success reply without "pinkey" sets it to "".
	        if(nRet == 0){

				pinKey = queryMap.get("pinkey") == null ? "" : queryMap.get("pinkey").toString().trim();
	        }
		}
		
		return nRet;
	}


	public int getUserCollectionAccountSetStatue() {
		byte[] functionNo10010 = nativeFunction10010(device, YKPAYSERVICE_QUERY_USER_COLLECTION_ACCOUNT_COMMAND2);
		byte[] bytes = nativeFunction10011(device, getStoreApplicationUserID());
		byte[] encryptData = sendCommandPackageToTransactionServerAndReturnData(functionNo10010, bytes );

		if(encryptData == null){
			return TRANSACTION_NET_FAIL;
		}else{

			Map<String, String> queryMap = JsonUtil.jsonbytes2Map(encryptData);
			error_code = queryMap.get("error_code") == null ? "-6" :queryMap.get("error_code").toString().trim();
	        error_msg = queryMap.get("error_msg") == null ? "" : queryMap.get("error_msg").toString().trim();
	        error_tip = queryMap.get("error_tip") == null ? "" : queryMap.get("error_tip").toString().trim();
	        int nRet = Integer.parseInt(error_code);

			// receiveAccount and bUserCollectionAccountSet are updated even when nRet is non-zero.
			// The literal text "null" counts as no account.
			receiveAccount = queryMap.get("account_info") == null ? "" :queryMap.get("account_info").toString().trim();
			if(receiveAccount == null || "".equals(receiveAccount) || "null".equals(receiveAccount)){
				bUserCollectionAccountSet = false;
			}else{
				bUserCollectionAccountSet = true;
				try {
					JsonUtil jsonTool = new JsonUtil(receiveAccount);
					Map<?, ?> MapAccountInfo = jsonTool.toMap();
					// If account_info is not valid JSON, the flag is still true but receiveState
					// keeps its previous value.
					receiveState = (String) MapAccountInfo.get("state");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
	        return nRet;
		}
	}
	
	public int setLePosVolume2Server() {
		byte[] bytes = setLePosDevice2Volume();
		if(bytes == null){
			return TRANSACTION_NET_FAIL;
		}
		String encryptData = null;
		try {
			encryptData = new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e){
			e.printStackTrace();
		}
		// parseError runs before the emptiness check, so an empty body is parsed before -999 is
		// returned.
		BaseBean jsonBean = JSONBeanUtil.parseError(encryptData);
		if(encryptData == null || encryptData.equals("") ){
			return TRANSACTION_NET_FAIL;
		}
		
		error_code = jsonBean.getError_code().trim() ;
        error_msg = jsonBean.getError_msg().trim() ;
        error_tip = jsonBean.getError_tip().trim();
        return Integer.parseInt( error_code );
	}

	public int getLePosVolumeFromServer() {
        byte[] bytes = getLeposCommunicationPara();
        
		if(bytes == null){
			return TRANSACTION_NET_FAIL;
		}
		String encryptData = null;
		try {
			encryptData = new String(bytes, "UTF-8");
			Log.d("LESHUA", encryptData);
		} catch (UnsupportedEncodingException e){
			e.printStackTrace();
		}
   
		int nRet = 0;
		try {
			if(encryptData == null || encryptData.equals("") ){
				return TRANSACTION_NET_FAIL;
			}
			BaseBean jsonBean = JSONBeanUtil.parseError(encryptData);
			error_code = jsonBean.getError_code();
	        error_msg = jsonBean.getError_msg();
	        error_tip = jsonBean.getError_tip();
	        nRet = Integer.parseInt( error_code );
		} catch (Exception e) {
			// an unreadable reply still returns the initial result
			e.printStackTrace();
			return nRet;
		}

		try {
	        // Without "query_result", the previous volume and phase settings stay and 0 is
	        // returned.
	        if(nRet == 0) {
		        JSONObject jsonObject = new JSONObject(encryptData);
		
		        if(!jsonObject.isNull("query_result")){
		        	JSONObject query_result = null;
		        	query_result = jsonObject.getJSONObject("query_result");
		
		        	// getString throws when a key is absent, giving -999; settings assigned before
		        	// the missing key keep their new values.
		        	String volume_value = query_result.getString("volume_value");
		        	if(volume_value == null || volume_value.equals("") ){
		        		// An empty value falls back to a default: volume 0.8, noise 1000, phases
		        		// and algorithm 0.
		        		defaultVolumeLepos = 0.8f;
		        	}else{
		        		defaultVolumeLepos = Float.valueOf(volume_value);
		        	}
		
		        	String noise_value = query_result.getString("noise_value");
		        	if(noise_value == null || noise_value.equals("") ){
		        		lepos_noise_threshold = 1000;
		        	}else{
		        		// Short.valueOf throws outside -32768..32767, which also ends in -999.
		        		lepos_noise_threshold = Short.valueOf(noise_value);
		        	}
		
		        	String phase_x = query_result.getString("phase_x");
		        	if(phase_x == null || phase_x.equals("") ){
		        		lepos_phase_x = 0;
		        	}else{
		        		lepos_phase_x = Integer.parseInt(phase_x);
		        	}
		
		        	String phase_y = query_result.getString("phase_y");
		        	if(phase_y == null || phase_y.equals("") ){
		        		lepos_phase_y = 0;
		        	}else{
		
		        		lepos_phase_y = Integer.parseInt(phase_y);
		        	}
		
		        	String algorithm = query_result.getString("algorithm");
		        	if(algorithm == null || algorithm.equals("") ){
		        		lepos_algorithm = 0;
		        	}else{
		        		lepos_algorithm = Integer.parseInt(algorithm);
		        	}
		        }
	        }
		} catch (Exception e) {

			e.printStackTrace();
			return TRANSACTION_NET_FAIL;
		}

		return nRet;
	}

	/**
	 * Creates the 乐Pass order (application 22) from lePassPayOrderId, lePassPayAmount and
	 * lePassAccountName: the Alipay net order's request with the second field "3" and the account
	 * last. On success the order is set as queryAlipayNetOrder sets it.
	 */
	public int lePassOrderPay() {
		return createNetOrder("3", lePassPayOrderId, lePassPayAmount, "|" + lePassAccountName);
	}

	public QueryAppFeeResultBean getQueryAppFeeResultBean() {	
		// Never returns null: a missing bean, including one cleared through the setter, is
		// recreated empty.
		if( null == this.queryAppFeeResultBean ){
			this.queryAppFeeResultBean =  new QueryAppFeeResultBean();
		}	
		return this.queryAppFeeResultBean;
	}

	public void setQueryAppFeeResultBean( QueryAppFeeResultBean queryAppFeeResultBean ) {
		this.queryAppFeeResultBean = queryAppFeeResultBean;
	}

	public int getDecodeFitIndexFromServer() {
		return 0;
	}

	public void setSearchMode() {
		currentMachRange = 0;
		currentMachCategory = 0;
		currentMachClass = 0;
		currentMachSubClass = 0;
		currentNearClass = "";
	}
	
	public void setClassMode() {
		// Requires currentSearchData to be non-null. Unlike setSearchMode, this keeps
		// currentNearClass.
		currentSearchData.searchKeyWord = "";
		currentMachRange = 0;
		currentMachCategory = 0;
		currentMachClass = 0;
		currentMachSubClass = 0;
	}
	
	public void setWifiStatus(boolean isWifiOnline){
		
	}
	
	

	   
	public int checkCanBuyLeshua2() {
		int nRet = -2;
		// Uses the userName field, which bindO2OUserOrderInfo refreshes from preferences.
		String response = getStringToServer(LESHUA_CHECK_BUY_LESHUA2 + "?uid=" + userName);
		if(response == null || "".equals(response)){
			return TRANSACTION_NET_FAIL;
		}
		// A missing key gives -1 through JSONException; fields set before it keep their new
		// values. Only JSONException is caught here.
		try {
			JSONObject jsonObject = new JSONObject(response);
			error_code = jsonObject.getString("error_code");
			error_msg = jsonObject.getString("error_msg");
			// Amounts arrive in cents as integers: "1990" becomes "19.9", "2000" becomes "20.0".
			leshua2Amount = Integer.parseInt(jsonObject.getString("amount")) / 100.0 + "";
			leshua2PayAmount = Integer.parseInt(jsonObject.getString("pay_amount")) / 100.0 + "";
			leshua2Price = "<font color=\"#FF3366\">\u00a5" + leshua2PayAmount + "</font><font color=\"#000000\">(包邮)</font>";
			// privilege_rate is in tenths of a percent: "5" becomes "0.5%".
			leshua2_privilege_rate = Integer.parseInt(jsonObject.getString("privilege_rate")) / 10.0 + "%";
			leshua2FeeTip = "享费率" + leshua2_privilege_rate + "优惠 无额度限制 支持所有银行卡";

			
		       
	        
			// Only the exact string "1" enables buying.
			b_show_buy = "1".equals(jsonObject.getString("b_show_buy"));
			
	        nRet =  Integer.parseInt( error_code );
		} catch (JSONException e) {
			e.printStackTrace();
			nRet =  -1;
		}
		
		return nRet;
	}

	public int BuyLeshua2() {
		int nRet = -2;
		
		// buyLeshua2Str must already hold the full query string; it is appended after "?" as is.
		String response = getStringToServer(LESHUA_BUY_LESHUA2 + "?" + buyLeshua2Str);
		
		if(response == null || "".equals(response)){
			return TRANSACTION_NET_FAIL;
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			error_code = jsonObject.getString("error_code");
			error_msg = jsonObject.getString("error_msg");
			
			// Order data is stored only when error_code is "0"; both the pay amount and the amount
			// take pay_amount.
			if("0".equals(error_code)){
				String orderID = jsonObject.getString("order_id");
				this.setQueryPreordainOrderID(orderID);
				this.setStoreApplicationID("408");
				this.setGoodsName("购买乐刷个人刷卡器");
				this.setGoodsDetail("");
				this.setPayAmountString("" + Integer.parseInt(jsonObject.getString("pay_amount")) / 100.0);
				this.setAmountString("" + Integer.parseInt(jsonObject.getString("pay_amount")) / 100.0);
			}		
	        
	        nRet =  Integer.parseInt( error_code );
		} catch (JSONException e) {
			e.printStackTrace();
			nRet =  -1;
		}
		
		return nRet;
	}
	
	/**
	 * 上传文件
	 * @return 错误代码
	 */
	public int uploadFile() {
		String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

		String filename = URLEncoder.encode(android.os.Build.MODEL + "_" + userName + "_" + timestamp + ".data").replaceAll("\\+","%20");
		String serverAddress_cgi = UPLOAD_FILE_SERVER_CGI + "?filename=" + filename;

		try {
			FileInputStream fileInputStream = new FileInputStream(devcie2UploadFilePath);

			String length = fileInputStream.available() + "";

			URL url = new URL(serverAddress_cgi);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(10000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Coentent_Length", length);
			conn.setRequestProperty("Content-Type", "application/octet-stream");

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());

			int realReadLength = 0;
			int bufferSize = 10 * 1024;
			byte[] buffer = new byte[bufferSize];
			while ((realReadLength = fileInputStream.read(buffer)) != -1) {
				out.write(buffer, 0, realReadLength);
			}
			fileInputStream.close();
			out.flush();
			out.close();

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();

				StringBuffer sb = new StringBuffer();
				while ((realReadLength = is.read()) != -1) {
					sb.append((char) realReadLength);
				}

				Map<String, String> jsonMap = JsonUtil.jsonbytes2Map(sb.toString().getBytes());
				error_code = (jsonMap.get("error_code") == null) ? "-6" : jsonMap.get("error_code").toString().trim();
				error_msg = (jsonMap.get("error_msg") == null) ? "" : jsonMap.get("error_msg").toString().trim();
				error_tip = (jsonMap.get("error_tip") == null) ? "" : jsonMap.get("error_tip").toString().trim();

				return Integer.parseInt(error_code);
			}
			return TRANSACTION_NET_FAIL;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return TRANSACTION_NET_FAIL;
	}

	
	/**
	 * 获取积分
	 * @param userName
	 * @param pageIndex
	 * @return
	 */
	public byte[] getJiFen(String userName,int pageIndex){
		byte[] sessionIDBytes2 = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_GETJIFEN);
		String unencryptedData = userName + "|" + pageIndex;
		byte[] getJiFenBytes2 = nativeFunction10001(device,unencryptedData,true);
		int randomNum2 = nativeFunction66(device);
		byte[] getBindPointsData2 = sendSecurityPackageToTransactionServerAndReturnData(sessionIDBytes2, randomNum2, getJiFenBytes2);
		return getBindPointsData2;
	}

	/**
	 * 修改昵称
	 * @param nickname
	 * @return
	 */
	public byte[] modifyNickname(String nickname){
		byte[] sessionIDBytes2 = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND,
				YKPAYSERVICE_SECURITY_MODIFY_NICKNAME);
		String enputString = null;
		try {
			JSONObject jsonObject = new JSONObject().put("nickname",nickname);
			enputString = jsonObject.toString();
			LogUtil.d("param_json", enputString);
			byte[] enputbyte = new String(enputString).getBytes();
			enputString = Base64.encode(enputbyte,0, enputbyte.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.d("param", enputString);
		byte[] getJiFenBytes2 = nativeFunction10001(device,enputString,true);
		int randomNum2 = nativeFunction66(device);
		byte[] getBindPointsData2 = sendSecurityPackageToTransactionServerAndReturnData(sessionIDBytes2, randomNum2, getJiFenBytes2);
		return getBindPointsData2;
	}

	
	/**
	 * 查询积分信息
	 * @param name
	 * @return
	 */
	public byte[] queryJiFen(String name){
		byte[] sessionIDBytes = nativeFunction10010(device, YKPAYSERVICE_SUBMIT_QUERY_JIFEN);
		byte[] encryptBytes = nativeFunction10011(device,name);
		return sendCommandPackageToTransactionServerAndReturnData(sessionIDBytes,encryptBytes);
	}
	
	/**查询版本
	 * @param identifyKey
	 * @return
	 */
	public byte[] getVersion(String identifyKey) {
		byte[] feesNecessaryBytes = nativeFunction10010(device, 
				YKPAYSERVICE_QUERY_SWIP_VERSION_CONTROL_COMMAND);
		byte[] admindatabyte = nativeFunction10011(device, identifyKey);
		return sendCommandPackageToTransactionServerAndReturnData(feesNecessaryBytes, admindatabyte);
	}
	
	/**
	 * 第三方登录
	 * @param openID
	 * @param accessToken
	 * @param type
	 * @return
	 */
	public byte[] thirdPartyLogin(String openID,String accessToken,int type){
		
		byte[] sessionIDBytes2 = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_LOGINWITH_THIRDPARTY);
		String unencryptedData = openID+"|"+accessToken+"|"+type;
		byte[] thirdPartyLoginBytes2 = nativeFunction10001(device,unencryptedData,true);
		int randomNum2 = nativeFunction66(device);
		byte[] thirdPartyLoginData = sendSecurityPackageToTransactionServerAndReturnData(sessionIDBytes2, randomNum2, thirdPartyLoginBytes2);
		return thirdPartyLoginData;
	}
	
	/**
	 * 第三方登录绑定手机号
	 * @param userType
	 * @param userName
	 * @param password
	 * @param wxOpenId
	 * @param supplyIDInfo
	 * @return
	 */
	public byte[] bindMobile(int userType, String userName ,String password,String wxOpenId,String supplyIDInfo) {
		byte[] sessionIDBytes = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND,
				YKPAYSERVICE_SECURITY_BINDWXMOBILE_COMMAND);
		String encryptStr = userType+"|"+userName+"|"+password+"|"+wxOpenId+"|"+supplyIDInfo;
		byte[] encryptBytes = nativeFunction10001(device, encryptStr, true);
		int randomNum = nativeFunction66(device);
		byte[] WXavailableBytes = sendSecurityPackageToTransactionServerAndReturnData(sessionIDBytes, randomNum, encryptBytes);
		return WXavailableBytes;
		
	}
	/**
	 * 保存微信信息
	 * @param wechatvalue
	 * @param gender
	 * @param portrait
	 * @param nickname
	 * @param userType
	 * @param userName
	 * @return
	 */
	public byte[] saveWechatInfo(String wechatvalue,String gender,String portrait,String nickname,String userType,String userName) {
		byte[] sessionIDBytes = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND,
				YKPAYSERVICE_SECURITY_SAVE_WXINFO_COMMAND);
		String encryptStr = wechatvalue+"|"+gender+"|"+portrait+"|"+nickname+"|"+userType+"|"+userName;
		AppLog.debug(
				"SaveWeChatInfoTask", "param=" + encryptStr);
		byte[] encryptBytes = nativeFunction10001(device, encryptStr, true);
		int randomNum = nativeFunction66(device);
		byte[] WXavailableBytes = sendSecurityPackageToTransactionServerAndReturnData(sessionIDBytes, randomNum, encryptBytes);
		return WXavailableBytes;
	}
	
	public int queryBankConfig(){
		int status = TRANSACTION_NET_FAIL;
		byte[] sessionIDBytes = nativeFunction10010(device, YKPAYSERVICE_BANK_CARD_CONFIG);
		byte[] encryptBytes = nativeFunction10011(device, null);
		byte[] priceComponentBytes = sendCommandPackageToTransactionServerAndReturnData(sessionIDBytes, encryptBytes);
		if(priceComponentBytes == null){
			AppLog.debug("queryBankConfig", "fail");
			return status;
		}
		Map<String, String> jsonMap = JsonUtil.jsonbytes2Map(priceComponentBytes,"bankresult");
		error_code = (jsonMap.get("error_code") == null) ? "-6" : jsonMap.get("error_code").toString().trim();
		error_msg = (jsonMap.get("error_msg") == null) ? "" : jsonMap.get("error_msg").toString().trim();
		error_tip = (jsonMap.get("error_tip") == null) ? "" : jsonMap.get("error_tip").toString().trim();
		
		AppLog.debug(
				"queryBankConfig", "error_code=" + error_code);
		status = Integer.parseInt(error_code);
		if(status == 0){
			try {
				bankSupportResult = new String(priceComponentBytes, "utf-8");
				AppLog.debug("queryBankConfig", "bankSupportResult=" + bankSupportResult);
				loadBankLists(new Gson().fromJson(bankSupportResult, BankConfigBean.class));
			} catch (Exception e) {
				e.printStackTrace();
				bankSupportResult = "";
			}
		}
		return status;
	}

	/** The bank pickers' lists from the config's (bank, card type) entries; index 0 is the "please select" row. */
	private void loadBankLists(BankConfigBean config) {
		List<String> names = new ArrayList<String>(), codes = new ArrayList<String>();
		names.add("请选择银行类型");
		codes.add("");
		Map<String, int[]> types = new HashMap<String, int[]>();
		cardTypeNames = new HashMap<String, String>();
		cardTypeNames.put("-1", "请选择卡类型");
		for (BankConfigBean.BanksEntity bank : config.banks) {
			int[] old = types.get(bank.bank_abbr);
			if (old == null) {
				names.add(bank.bank_name);
				codes.add(bank.bank_abbr);
				old = new int[0];
			}
			int[] now = java.util.Arrays.copyOf(old, old.length + 1);
			now[old.length] = Integer.parseInt(bank.card_type);
			types.put(bank.bank_abbr, now);
			cardTypeNames.put(bank.card_type, bank.paytype_name);
		}
		seqBankNames = seqBankNamesForTft = seqBankNamesForCardBag = names.toArray(new String[0]);
		seqBankCodes = seqBankCodesForTft = seqBankCodesForCardBag = codes.toArray(new String[0]);
		seqCardTypes = seqCardTypesForTft = seqCardTypesForCardBag = types;
	}

	/**
	 * 通用获取短信验证码接口
	 * @param userName
	 * @return
	 */
	public byte[] getSMSCode(String userName) {
		byte[] sessionIDBytes = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND,
				YKPAYSERVICE_SECURITY_GET_SMS_COMMAND);
		AppLog.debug(
				"getSmsCode", "param=" + userName);
		byte[] encryptBytes = nativeFunction10001(device, userName, true);
		int randomNum = nativeFunction66(device);
		byte[] WXavailableBytes = sendSecurityPackageToTransactionServerAndReturnData(sessionIDBytes, randomNum, encryptBytes);
		return WXavailableBytes;
	}

	/**
	 * 注销会员
	 * @param wxOpenId
	 * @param userType
	 * @param userName
	 * @return
	 */
	public byte[] logOut(String wxOpenId, String userType, String userName) {
		byte[] sessionIDBytes = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND,
				YKPAYSERVICE_SECURITY_LOG_OUT_COMMAND);
		String param = String.format("%s|%s|%s", wxOpenId, userType, userName);
		AppLog.debug(
				"logOut", "param=" + param);
		byte[] encryptBytes = nativeFunction10001(device, param, true);
		int randomNum = nativeFunction66(device);
		byte[] WXavailableBytes = sendSecurityPackageToTransactionServerAndReturnData(sessionIDBytes, randomNum, encryptBytes);
		return WXavailableBytes;
	}

	/**
	 * 商户提交高级认证审核信息
	 * @param userType
	 * @param userName
	 * @param idCard
	 * @param idCardName
	 * @return
	 */
	public byte[] submitAudit(String userType, String userName, String idCard, String idCardName) {
		byte[] sessionIDBytes = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND,
				YKPAYSERVICE_SECURITY_SENIOR_AUDIT_COMMAND);
		String param = String.format("%s|%s|%s|%s", userType, userName, idCard, idCardName);
		AppLog.debug(
				"submitAudit", "param=" + param);
		byte[] encryptBytes = nativeFunction10001(device, param, true);
		int randomNum = nativeFunction66(device);
		byte[] WXavailableBytes = sendSecurityPackageToTransactionServerAndReturnData(sessionIDBytes, randomNum, encryptBytes);
		return WXavailableBytes;
	}

	/**
	 * 获取商户交易记录
	 * @param userName
	 * @param pageIndex
	 * @return
	 */
	public byte[] getTransRecord(String userName, String pageIndex) {
		String param = String.format("%s|%s", userName, pageIndex);
		Log.d("TransRecord param", param);
		byte[] sessionIDBytes = nativeFunction10010(device, YKPAYSERVICE_TRANS_RECORD);
		byte[] encryptBytes = nativeFunction10011(device, param);
		return sendCommandPackageToTransactionServerAndReturnData(sessionIDBytes,encryptBytes);
	}

	/**
	 * 获取银行卡所属银行名称
	 * @param account
	 * @return
	 */
	public byte[] getCardBank(String account) {
		String param = String.format("%s|", account);
		Log.d("getCardBank param", param);
		byte[] sessionIDBytes = nativeFunction10010(device, YKPAYSERVICE_CARD_BANK);
		byte[] encryptBytes = nativeFunction10011(device, param);
		return sendCommandPackageToTransactionServerAndReturnData(sessionIDBytes,encryptBytes);
	}

	/**
	 * 第三方账号绑定手机号接口
	 * @param wxOpenId
	 * @param userName
	 */
	public byte[] bindUserMobile(String wxOpenId, String userName){
		byte[] sessionIDBytes = nativeFunction10000(device, 
				TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_BINDUSERMOBILE_COMMAND);
		String param = userName+"|"+wxOpenId;
		byte[] datas = nativeFunction10001(device, param, true);
		int randomNum = nativeFunction66(device);
		return sendSecurityPackageToTransactionServerAndReturnData(sessionIDBytes,randomNum,datas);
	}
	
	/**
	 * 商户入驻 ，推荐商户选项
	 * @param info
	 *
	 */
	public ResultModel submitOrientedMerchant(OrientedShopInfo info) {
		String jsonStr = getOADJsonStr(info,"Recommend_Merchant","Recommend");
		AppLog.debug("Url_request", jsonStr);

		byte[] data = getTLVPackage(jsonStr,false);
		ResultModel model = sendDataToRegisterServer(data,OACMDBaseInfo.class);

		return model;
	}
	
	/** 查会员(绑卡)
	 * @param userName
	 * @return
	 */
	public byte[] queryBindCardPoints(String userName) {
		byte[] sessionIDBytes = nativeFunction10000(device, 
				TRANSACTIONSERVER_SECURITY_COMMAND, YKPAYSERVICE_SECURITY_SUB_GETBINDCARDPOINTS_COMMAND);
		byte[] datas = nativeFunction10001(device, userName, true);
		int randomNum = nativeFunction66(device);
		return sendSecurityPackageToTransactionServerAndReturnData(sessionIDBytes,randomNum,datas);
	}


	//-----------------------------------TLV公共方法--------
	private String getOADJsonStr(Object json,String O,String A){
		Gson gson = new Gson();
		BaseOADInfo baseOADInfo = new BaseOADInfo();
		baseOADInfo.setO(O);
		baseOADInfo.setA(A);
		baseOADInfo.setD(json);
		return gson.toJson(baseOADInfo);
	}

	private String getOADJsonStr(String O,String A){
		return getOADJsonStr("", O, A);
	}

	private byte[] getTLVPackage(String jsonStr,boolean isNeedEncrypt){
        TLVBase tlvBase = new TLVBase();
        TLVHead encodeMsgHeadValue = new TLVHead();
		TLVEncryptBody encryptBody = new TLVEncryptBody();
		TLVJson tlvJson = new TLVJson();
		tlvJson.setV(entryptTLVData(jsonStr, isNeedEncrypt));

		encryptBody.setV(tlvJson.toTLVBytes());
        encodeMsgHeadValue.setV();

		byte[] headerBytes = encodeMsgHeadValue.toTLVBytes();
		byte[] bodyBytes = encryptBody.toTLVBytes();
		byte[] resultBytes = new byte[bodyBytes.length + headerBytes.length];

		System.arraycopy(headerBytes, 0, resultBytes, 0, headerBytes.length);
		System.arraycopy(bodyBytes, 0, resultBytes, headerBytes.length, bodyBytes.length);

		tlvBase.setV(resultBytes);
		return tlvBase.toTLVBytes();
	}

	private byte[] getTLVPackage(String jsonStr,boolean isNeedEncrypt,TLVBytes... additionalTLVs){
		TLVBase tlvBase = new TLVBase();
		TLVHead encodeMsgHeadValue = new TLVHead();
		TLVEncryptBody encryptBody = new TLVEncryptBody();
		TLVJson tlvJson = new TLVJson();
		tlvJson.setV(entryptTLVData(jsonStr, isNeedEncrypt));

		encryptBody.setV(tlvJson.toTLVBytes());
		encodeMsgHeadValue.setV();

		byte[] headerBytes = encodeMsgHeadValue.toTLVBytes();
		byte[] bodyBytes = encryptBody.toTLVBytes();
		int additionalLength = 0;
		for (TLVBytes tlv : additionalTLVs) {
			additionalLength += 8 + tlv.getL();
		}
		byte[] resultBytes = new byte[bodyBytes.length + headerBytes.length + additionalLength];

		System.arraycopy(headerBytes, 0, resultBytes, 0, headerBytes.length);
		System.arraycopy(bodyBytes, 0, resultBytes, headerBytes.length, bodyBytes.length);

		int offset = headerBytes.length + bodyBytes.length;

		for (TLVBytes tlv : additionalTLVs) {
			byte[] tlvBytes = tlv.toTLVBytes();
			System.arraycopy(tlvBytes, 0, resultBytes, offset, tlvBytes.length);
			offset += tlvBytes.length;
		}

		tlvBase.setV(resultBytes);
		return tlvBase.toTLVBytes();
	}

	public static native int nativeFunction00000();
	public static native int nativeFunction0(int device);
	public static native void nativeFunction00001(int device);
	public static native void nativeFunction1(int device);
	public static native byte[] nativeFunction2(int device);
	public static native byte[] nativeFunction3(int device, String tagID, int nEMVOption);
	public static native void nativeFunction4(int device, int nSwiperCommand, int swiperParam, int magExpMMYY);
	public static native void nativeFunction5(int device, String param);
	public static native void nativeFunction16(int device, int monoKey);
	public static native void nativeFunction17(int device, boolean authInCashMode);
	public static native String nativeFunction18(int device);
	public static native String nativeFunction19(int device);
	public static native void nativeFunction28(int device, String userID, String pinBlock);
	public static native void nativeFunction32(int device, int nDelaySeconds);
	public static native void nativeFunction44(int device, String mpmAdminData);
	public static native void nativeFunction46(int device, String param);
	public static native String nativeFunction73(int device);
	
	public static native void nativeFunction137(int device, int baudRate);
	public static native long nativeFunction138(int device, byte[] xorKey, int nPanID, int nChannel);
	public static native byte[] nativeFunction139(int device);
	
	public static native void nativeFunction169(int device, short br);
	
	public static native byte[] nativeFunction60(int device, byte[] cukForSeqNum, byte[] intKEY, byte[] extKEY);
	public static native byte[] nativeFunction61(int device, byte[] cukForSeqNum, byte[] intKEY, byte[] extKEY, byte[] cmacData);
	public static native void nativeFunction63(int device, int CMACSize);
	public static native int nativeFunction64(int device, byte[] oldCUK, int nOldKeyIndex, long nDate);
	public static native boolean nativeFunction65(int device);
	public static native int nativeFunction66(int device);
	public static native byte[] nativeFunction67(int device);
	
	public static native byte[] nativeFunction2157(int device);
	public static native byte[] nativeFunction2158(int device, String tagId3, String tagId5F2A, int nEMVOption);

	public static native byte[] nativeFunction59(int device, byte[] ksn, byte[] encryptedData);
	public static native byte[] nativeFunction68(int device, String ps, String encryptStr);
	
	public static native void nativeFunction93(int device, int config);
	public static native void nativeFunction94(int device, boolean isLimited);
	
	public static native int nativeFunction103(int device, byte[] resetKey);

	public static native byte[] nativeFunction119(int device, int nIntParameter);
	
	public static native byte[] nativeFunction10000(int device, String command, String datas);
	public static native byte[] nativeFunction10001(int device,String enputString, boolean isEncrypt);
	public static native String nativeFunction10002(int device,String deputString);
	
	public static native String nativeFunction10020(int device);
	public static native String nativeFunction10021(int device, String str);
	
	
	public byte[] entryptTLVData(String tlvSourceData,boolean isNeedEncrypt){
		byte[] sessionIDBytes = nativeFunction10000(device, TRANSACTIONSERVER_SECURITY_COMMAND, "1");
		byte[] tlvBytes = nativeFunction10001(device, tlvSourceData,isNeedEncrypt);
		int randomNum = nativeFunction66(device);
		return nativeFunction60(device,sessionIDBytes,intToFourByte(randomNum),tlvBytes);
	}

	public ResultModel sendDataToRegisterServer(byte[] data,Class responseClass){
	    String responseHost = REGISTER_HOST;
		int port = REGISTER_PORT ;
	    AppLog.debug("response_host",responseHost +":" + port) ;
		try {

			InetAddress address =InetAddress.getByName(responseHost) ;
			AppLog.debug("response_address",address.toString()) ;

			Socket socket2 = new Socket(address , port);
			socket2.setKeepAlive(true);
			socket2.setSoTimeout(60 * 1000);
			OutputStream os2 = socket2.getOutputStream() ;
			os2.write(data);
			os2.flush();

			InputStream is2 = socket2.getInputStream() ;

			boolean flag_checkHead =  SocketMagicMatcher.waitForSequence(socket2,2) ;// 检查响应包头

			AppLog.debug("response_gethead", flag_checkHead +"");
			if(!flag_checkHead){
				return new ResultModel(SYSTEM_FAIL);
			}

			byte[] lengthB = new byte[4];
			int n = is2.read(lengthB);
			AppLog.debug(
					"response_length1", n + "");
			if (n != 4) {
				return new ResultModel(SYSTEM_FAIL);
			}

			int length = new ByteArrayReader(lengthB).readIntHighByteFirst();
			AppLog.debug(
					"response_dataLength", length + "");

			if(length < 8){
				return new ResultModel(SYSTEM_FAIL);
			}
			lengthB = new byte[length];
			int readCount = is2.read(lengthB);

			AppLog.debug(
					"response_length2", length + "");

			// 读满整包，流提前结束时停止
			while(readCount >= 0 && readCount < length){
				int readNow = is2.read(lengthB , readCount , length - readCount);
				if(readNow < 0){
					break;
				}
				readCount += readNow;
			}

			AppLog.debug(
					"response_lengthAfter", readCount +"");

			if(readCount != length){
				return new ResultModel(SYSTEM_FAIL);
			}

			byte[] bytes4 = new byte[4];
			// 第一段标记
			System.arraycopy(lengthB , 0 , bytes4,0, 4);
			boolean flag_checkHead2 = SocketMagicMatcher.matchesHeader(SocketMagicMatcher.headerPrefixA, bytes4) ;
			AppLog.debug(
					"response_checkHead", flag_checkHead2 +"");
			if(!flag_checkHead2){
				return new ResultModel(SYSTEM_FAIL);
			}

			// 第一段长度，跳过该段
			System.arraycopy(lengthB , 4 , bytes4 , 0 , 4);
			int length2A = new ByteArrayReader(bytes4).readIntHighByteFirst() ;
			AppLog.debug(
					"response_length3", length2A +"");

			if(length2A < 0 || length2A > length - (8 + 4 + 4 + 4 + 4)){
				return new ResultModel(SYSTEM_FAIL);
			}

			System.arraycopy(lengthB , length2A + 8 , bytes4 , 0 , 4);

			boolean flag_checkHead3 = SocketMagicMatcher.matchesHeader(SocketMagicMatcher.headerPrefixB, bytes4) ;
			AppLog.debug(
					"response_length3", flag_checkHead3 +"");
			if(!flag_checkHead3){
				return new ResultModel(SYSTEM_FAIL);
			}

			System.arraycopy(lengthB , length2A + 8 + 4 , bytes4 , 0 , 4);

			System.arraycopy(lengthB , length2A + 8 + 4 + 4 , bytes4 , 0 , 4);
			if(!SocketMagicMatcher.matchesHeader(SocketMagicMatcher.headerPrefixC, bytes4)){
				return new ResultModel(SYSTEM_FAIL);
			}

			// 数据长度
			System.arraycopy(lengthB , length2A + 8 + 4 + 4 + 4 , bytes4 , 0 , 4);

			int dataLength = new ByteArrayReader(bytes4).readIntHighByteFirst();
			if(dataLength < 0 || dataLength > length - (length2A + 8 + 4 + 4 + 4 + 4)){
				return new ResultModel(SYSTEM_FAIL);
			}

			// data
			byte[] dataBytes = new byte[dataLength];

			System.arraycopy(lengthB , length2A + 8 + 4 + 4 + 4 + 4 , dataBytes , 0 ,  dataLength);
			ResultModel model = new ResultModel(dataBytes,responseClass);

			return model;
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return new ResultModel(TRANSACTION_NET_FAIL);
		} catch (SocketException e) {
			e.printStackTrace();
			return new ResultModel(TRANSACTION_NET_FAIL);
		} catch (IOException e){
			e.printStackTrace();
			return new ResultModel(TRANSACTION_NET_FAIL);
		}
	}
}
