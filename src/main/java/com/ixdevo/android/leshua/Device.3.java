package com.ixdevo.android.leshua;

import com.jalvotor.android.data.LeshuaMachCouponsClassBean;
import com.jalvotor.android.data.MachEnvelopItem;
import com.jalvotor.android.data.PersonEnvelopItem;
import com.jalvotor.android.data.PersonEnvelopNewsItem;
import com.jalvotor.android.phone.CardReader;
import com.jalvotor.android.phone.IxdevoReaderWriterManager;
import com.jalvotor.android.reconstruct.entity.GoodsOfCartBean;
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/*
 * Holds the command codes and server addresses; the static initializer loads
 * the native library and picks the server addresses for the build profile.
 */
public class Device implements Serializable {

	public int phase_y;

	public int algorithm;

	public int lepos_phase_x;

	public int lepos_phase_y;

	public int lepos_algorithm;

	public boolean bCollectionAccountSet;

	public boolean bUserCollectionAccountSet;

	public List<GoodsOfCartBean> goodsOfShoppingCart;

	public boolean isNeedRefresh;

	public int canPayOrderNumbers;

	public Map<String, String> transBankSettleTimeMap;

	public String leshua2Amount;
	public String leshua2PayAmount;
	public String leshua2_privilege_rate;
	public boolean b_show_buy;
	public String leshua2Price;
	public String buyLeshua2Str;
	public String leshua2FeeTip;
	public boolean isOldOrder;

	public String strLocalDeviceId;
	public String strLocalMobile;
	public String strLocalIP;
	public String strLocalDeviceInfo;
	public LeshuaMachCouponsClassBean leshuaMachCouponsClassBean;
	public boolean isCardBagPayWithCardInfo;
	public String submit_args;

	public boolean bCanUseCardReader150;

	public String devcie2UploadFilePath;

	public String queryLeShuaOrderDetailResult;

	public String queryLeShuaOrderDetailOrderId;

	public List<PersonEnvelopItem> personEnvelopList;

	public List<PersonEnvelopNewsItem> personEnvelopNewsList;

	public List<MachEnvelopItem> machEnvelopList;

	public String registerMerchantUid;

	public String queryLeShuaOrderEnvelopStatueOrderId;

	private int shareAppData;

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
		LOGIN_SERVER_CGI = "https://proxy5.paysvc.example/cgi-bin/ykpay_login_proxy.cgi";
		// The switch below assigns every field in this run again in each of its cases, except
		// GIFTS_RECOMMEND_WEB_URL in cases 2 and 3. For all other fields these values are replaced
		// before the block ends.
		TRANSACTION_SERVER_CGI = "https://proxytest.paysvc.example/cgi-bin/ykleshua_proxy.cgi";
		OLD_TRANSACTION_SERVER_CGI = "https://proxy5.paysvc.example/cgi-bin/leshua_proxy.cgi";
		SELF_MERCHANT_CGI = "https://proxytest.paysvc.example/cgi-bin/selfmerchant_proxy.cgi";
		STORE_SERVER_CGI = "https://proxytest.paysvc.example/cgi-bin/yk_storing_proxy.cgi";
		CASHIER_SERVER_CGI = "https://proxytest.paysvc.example/cgi-bin/cashier_proxy.cgi";
		SHOPPING_SERVER_CGI = "https://proxy5.paysvc.example/cgi-bin/shopping_proxy.cgi";
		PUSH_SEVER_CGI = "https://proxy5.paysvc.example/cgi-bin/message_proxy.cgi";
		PUSH_SEVER_SOCKET_DOMAIN_NAME = "127.0.0.1";
		PUSH_SEVER_SOCKET_PORT = 6001;
		COUPON_SERVER_URL = "https://mobile.paysvc.example/cgi-bin/coupon.cgi";
		APP_COUPON_SERVER_URL = "http://lsserver.paysvc.example/lsserver/";
		WEIBO_URL = "https://app.paysvc.example/weibo";
		NFC_URL = "https://www.paysvc.example/statement_other.html";
		CARD_TRANS_INFO_SERVER_CGI = "https://proxy5.paysvc.example/cgi-bin/leshua_config.cgi";
		CARD_TRANS_ORDER_QEURY_SERVER_CGI = "http:/203.0.113.66:9080/cgi-bin/leshua_query.cgi";
		LESHUA_MACH_COUPONS_URL = "http://pos.posvc.example:47081/leposweb/app/discount.do";
		// This base has no trailing slash, unlike APP_COUPON_SERVER_URL and
		// QUERY_LESHUA27_O2O_SERVER_URL. A path joined onto it has to start with "/", e.g.
		// LESHUA_SERVER_CGI + "/leshua_query.cgi".
		LESHUA_SERVER_CGI = "https://proxy5.paysvc.example/cgi-bin";
		LESHUA_CHECK_BUY_LESHUA2 = "http://pos.paysvc.example:42483/leshua/buyMachine/checkBuyMachine.do";
		LESHUA_BUY_LESHUA2 = "http://pos.paysvc.example:42483/leshua/buyMachine/postBuyMachineInfo.do";
		LESHUA_MICROFINANCE_WEB_URL = "http://pos.posvc.example:47081/leposweb/credit/index_leshua.do";
		LESHUA_MICROFINANCE_PAY_SUCCESS_URL = "http://pos.posvc.example:47081/leposweb/credit/paysuccess_leshua.do";
		QUERY_LESHUA_MACH_COUPON_CLASSES_URL = "http://pos.posvc.example:47081/leposweb/adv/getalltrademsg.do";
		UPLOAD_FILE_SERVER_CGI = "https://proxytest.paysvc.example/cgi-bin/uploadappaudiofile.cgi";
		QUERY_LESHUA27_O2O_SERVER_URL = "https://businesstest.paysvc.example/o2o/";
		DELIVERY_ADDRESS_SERVER_URL = "https://proxytest.paysvc.example/cgi-bin/queryuserreceiveraddr.cgi";
		BIND_O2O_USER_ORDER_INFO = "https://businesstest.paysvc.example/o2o/index/set_channel_id.do";
		// The value ends with the query key, so it is only a prefix. Appending a merchant id such
		// as "1001" gives ".../shop_view1.do?merchant_id=1001".
		MERCHANT_TWO_DIS_CODE_URL_HEADER = "https://businesstest.paysvc.example/o2o/order/shop_view1.do?merchant_id=";
		HUI_BAO_PROVIDERS_SERVER_CGI = "https://proxytest.paysvc.example/cgi-bin/o2o_business3.cgi";
		ENVELOP_SERVER_CGI = "https://proxytest.paysvc.example/cgi-bin/o2o_business2.cgi";
		// Cases 2 and 3 of the switch do not assign this field, so under those profiles the value
		// stays as set here.
		GIFTS_RECOMMEND_WEB_URL = "http://pos.posvc.example:47081/o2o/other/recommend_app.do";
		// Host and port are set as a pair, and every profile below gives both.
		REGISTER_HOST = "192.168.21.241";
		REGISTER_PORT = 8061;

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
				LOGIN_SERVER_CGI = "https://mobilepay.paysvc.example/cgi-bin/ykpay_login_proxy.cgi";
				TRANSACTION_SERVER_CGI = "https://mobilepay.paysvc.example/cgi-bin/ykleshua_proxy.cgi";
				OLD_TRANSACTION_SERVER_CGI = "https://mobile.paysvc.example/cgi-bin/leshua_proxy.cgi";
				SELF_MERCHANT_CGI = "https://mobilepay.paysvc.example/cgi-bin/selfmerchant_proxy.cgi";
				STORE_SERVER_CGI = "https://store.paysvc.example/cgi-bin/yk_storing_proxy.cgi";
				CASHIER_SERVER_CGI = "https://mobilepay.paysvc.example/cgi-bin/cashier_proxy.cgi";
				SHOPPING_SERVER_CGI = "https://shopping.paysvc.example/cgi-bin/shopping_proxy.cgi";
				PUSH_SEVER_CGI = "https://mobile.paysvc.example/cgi-bin/message_proxy.cgi";
				PUSH_SEVER_SOCKET_DOMAIN_NAME = "msg.paysvc.example";
				// The push socket port is 6001 in every profile; only the host differs between
				// them.
				PUSH_SEVER_SOCKET_PORT = 6001;
				COUPON_SERVER_URL = "https://mobile.paysvc.example/cgi-bin/coupon.cgi";
				APP_COUPON_SERVER_URL = "https://lsserver.paysvc.example/lsserver/";
				WEIBO_URL = "https://app.paysvc.example/weibo";
				NFC_URL = "https://www.paysvc.example/statement_other.html";
				CARD_TRANS_INFO_SERVER_CGI = "https://mobile.paysvc.example/cgi-bin/leshua_config.cgi";
				CARD_TRANS_ORDER_QEURY_SERVER_CGI = "https://mobile.paysvc.example/cgi-bin/leshua_query.cgi";
				LESHUA_MACH_COUPONS_URL = "https://pos.paysvc.example/leposweb/app/discount.do";
				LESHUA_SERVER_CGI = "https://mobile.paysvc.example/cgi-bin";
				LESHUA_CHECK_BUY_LESHUA2 = "https://appre.paysvc.example/leshua/buyMachine/checkBuyMachine.do";
				LESHUA_BUY_LESHUA2 = "https://appre.paysvc.example/leshua/buyMachine/postBuyMachineInfo.do";
				LESHUA_MICROFINANCE_WEB_URL = "https://pos.paysvc.example/leposweb/credit/index_leshua.do";
				LESHUA_MICROFINANCE_PAY_SUCCESS_URL = "https://pos.paysvc.example/leposweb/credit/paysuccess_leshua.do";
				QUERY_LESHUA_MACH_COUPON_CLASSES_URL = "https://pos.paysvc.example/leposweb/adv/getalltrademsg.do";
				UPLOAD_FILE_SERVER_CGI = "https://mobilepay.paysvc.example/cgi-bin/uploadappaudiofile.cgi";
				QUERY_LESHUA27_O2O_SERVER_URL = "https://business.paysvc.example/o2o/";
				DELIVERY_ADDRESS_SERVER_URL = "https://mobilepay.paysvc.example/cgi-bin/queryuserreceiveraddr.cgi";
				BIND_O2O_USER_ORDER_INFO = "https://business.paysvc.example/o2o/index/set_channel_id.do";
				MERCHANT_TWO_DIS_CODE_URL_HEADER = "https://pos.paysvc.example/o2o/order/shop_view1.do?merchant_id=";
				HUI_BAO_PROVIDERS_SERVER_CGI = "https://o2o.paysvc.example/cgi-bin/o2o_business.cgi";
				ENVELOP_SERVER_CGI = "https://o2o.paysvc.example/cgi-bin/o2o_business2.cgi";
				GIFTS_RECOMMEND_WEB_URL = "https://business.paysvc.example/o2o/other/recommend_app.do";
				REGISTER_HOST = "umserver.paysvc.example";
				REGISTER_PORT = 45053;
				break;
			case 2:
				LOGIN_SERVER_CGI = "https://proxypre.paysvc.example/cgi-bin/ykpay_login_proxy.cgi";
				TRANSACTION_SERVER_CGI = "https://proxypre.paysvc.example/cgi-bin/ykleshua_proxy.cgi";
				OLD_TRANSACTION_SERVER_CGI = "https://mobile.paysvc.example/cgi-bin/leshua_proxy.cgi";
				SELF_MERCHANT_CGI = "https://proxypre.paysvc.example/cgi-bin/selfmerchant_proxy.cgi";
				STORE_SERVER_CGI = "https://storepre.paysvc.example/cgi-bin/yk_storing_proxy.cgi";
				CASHIER_SERVER_CGI = "https://proxypre.paysvc.example/cgi-bin/cashier_proxy.cgi";
				SHOPPING_SERVER_CGI = "https://shopping.paysvc.example/cgi-bin/shopping_proxy.cgi";
				PUSH_SEVER_CGI = "https://mobile.paysvc.example/cgi-bin/message_proxy.cgi";
				PUSH_SEVER_SOCKET_DOMAIN_NAME = "msg.paysvc.example";
				PUSH_SEVER_SOCKET_PORT = 6001;
				COUPON_SERVER_URL = "https://mobile.paysvc.example/cgi-bin/coupon.cgi";
				APP_COUPON_SERVER_URL = "http://lsserver.paysvc.example/lsserver/";
				WEIBO_URL = "https://app.paysvc.example/weibo";
				NFC_URL = "https://www.paysvc.example/statement_other.html";
				CARD_TRANS_INFO_SERVER_CGI = "https://mobile.paysvc.example/cgi-bin/leshua_config.cgi";
				CARD_TRANS_ORDER_QEURY_SERVER_CGI = "https://mobile.paysvc.example/cgi-bin/leshua_query.cgi";
				LESHUA_MACH_COUPONS_URL = "https://pos.paysvc.example/leposweb/app/discount.do";
				LESHUA_SERVER_CGI = "https://mobile.paysvc.example/cgi-bin";
				LESHUA_CHECK_BUY_LESHUA2 = "https://appre.paysvc.example/leshua/buyMachine/checkBuyMachine.do";
				LESHUA_BUY_LESHUA2 = "https://appre.paysvc.example/leshua/buyMachine/postBuyMachineInfo.do";
				LESHUA_MICROFINANCE_WEB_URL = "https://pos.paysvc.example/leposweb/credit/index_leshua.do";
				LESHUA_MICROFINANCE_PAY_SUCCESS_URL = "https://pos.paysvc.example/leposweb/credit/paysuccess_leshua.do";
				QUERY_LESHUA_MACH_COUPON_CLASSES_URL = "https://pos.paysvc.example/leposweb/adv/getalltrademsg.do";
				UPLOAD_FILE_SERVER_CGI = "https://proxypre.paysvc.example/cgi-bin/uploadappaudiofile.cgi";
				QUERY_LESHUA27_O2O_SERVER_URL = "https://o2opre2pre.paysvc.example/o2o/";
				DELIVERY_ADDRESS_SERVER_URL = "https://proxypre.paysvc.example/cgi-bin/queryuserreceiveraddr.cgi";
				BIND_O2O_USER_ORDER_INFO = "https://business.paysvc.example/o2o/index/set_channel_id.do";
				MERCHANT_TWO_DIS_CODE_URL_HEADER = "https://o2opre2pre.paysvc.example/o2o/order/shop_view1.do?merchant_id=";
				HUI_BAO_PROVIDERS_SERVER_CGI = "https://proxy5.paysvc.example/cgi-bin/o2o_business.cgi";
				ENVELOP_SERVER_CGI = "https://o2opre3.paysvc.example/cgi-bin/o2o_business2.cgi";
				REGISTER_HOST = "o2opre.paysvc.example";
				REGISTER_PORT = 45026;
				break;
			case 3:
				LOGIN_SERVER_CGI = "https://proxy5.paysvc.example/cgi-bin/ykpay_login_proxy.cgi";
				TRANSACTION_SERVER_CGI = "https://proxytest.paysvc.example/cgi-bin/ykleshua_proxy.cgi";
				OLD_TRANSACTION_SERVER_CGI = "https://proxy5.paysvc.example/cgi-bin/leshua_proxy.cgi";
				SELF_MERCHANT_CGI = "https://proxytest.paysvc.example/cgi-bin/selfmerchant_proxy.cgi";
				STORE_SERVER_CGI = "https://proxytest.paysvc.example/cgi-bin/yk_storing_proxy.cgi";
				CASHIER_SERVER_CGI = "https://proxytest.paysvc.example/cgi-bin/cashier_proxy.cgi";
				SHOPPING_SERVER_CGI = "https://proxy5.paysvc.example/cgi-bin/shopping_proxy.cgi";
				PUSH_SEVER_CGI = "https://proxy5.paysvc.example/cgi-bin/message_proxy.cgi";
				PUSH_SEVER_SOCKET_DOMAIN_NAME = "127.0.0.1";
				PUSH_SEVER_SOCKET_PORT = 6001;
				COUPON_SERVER_URL = "https://mobile.paysvc.example/cgi-bin/coupon.cgi";
				APP_COUPON_SERVER_URL = "http://lsserver.paysvc.example/lsserver/";
				WEIBO_URL = "https://app.paysvc.example/weibo";
				NFC_URL = "https://www.paysvc.example/statement_other.html";
				CARD_TRANS_INFO_SERVER_CGI = "https://proxy5.paysvc.example/cgi-bin/leshua_config.cgi";
				CARD_TRANS_ORDER_QEURY_SERVER_CGI = "http:/203.0.113.66:9080/cgi-bin/leshua_query.cgi";
				LESHUA_MACH_COUPONS_URL = "http://pos.paysvc.example:42483/leposweb/app/discount.do";
				LESHUA_SERVER_CGI = "https://proxy5.paysvc.example/cgi-bin";
				LESHUA_CHECK_BUY_LESHUA2 = "http://pos.paysvc.example:42483/leshua/buyMachine/checkBuyMachine.do";
				LESHUA_BUY_LESHUA2 = "http://pos.paysvc.example:42483/leshua/buyMachine/postBuyMachineInfo.do";
				LESHUA_MICROFINANCE_WEB_URL = "http://pos.paysvc.example:42483/leposweb/credit/index_leshua.do";
				LESHUA_MICROFINANCE_PAY_SUCCESS_URL = "http://pos.paysvc.example:42483/leposweb/credit/paysuccess_leshua.do";
				QUERY_LESHUA_MACH_COUPON_CLASSES_URL = "http://pos.paysvc.example:42483/leposweb/adv/getalltrademsg.do";
				UPLOAD_FILE_SERVER_CGI = "https://proxytest.paysvc.example/cgi-bin/uploadappaudiofile.cgi";
				QUERY_LESHUA27_O2O_SERVER_URL = "http://203.0.113.66:42483/o2o/";
				DELIVERY_ADDRESS_SERVER_URL = "https://proxytest.paysvc.example/cgi-bin/queryuserreceiveraddr.cgi";
				BIND_O2O_USER_ORDER_INFO = "http://203.0.113.66:42483/o2o/index/set_channel_id.do";
				MERCHANT_TWO_DIS_CODE_URL_HEADER = "http://203.0.113.66:42483/o2o/order/shop_view1.do?merchant_id=";
				HUI_BAO_PROVIDERS_SERVER_CGI = "https://proxytest.paysvc.example/cgi-bin/o2o_business.cgi";
				ENVELOP_SERVER_CGI = "https://proxytest.paysvc.example/cgi-bin/o2o_business2.cgi";
				REGISTER_HOST = "192.168.21.243";
				REGISTER_PORT = 8061;
				break;
			// The values here match the ones assigned before the switch in every field except
			// LOGIN_SERVER_CGI, which is proxytest here and proxy5 above.
			default:
				LOGIN_SERVER_CGI = "https://proxytest.paysvc.example/cgi-bin/ykpay_login_proxy.cgi";
				TRANSACTION_SERVER_CGI = "https://proxytest.paysvc.example/cgi-bin/ykleshua_proxy.cgi";
				OLD_TRANSACTION_SERVER_CGI = "https://proxy5.paysvc.example/cgi-bin/leshua_proxy.cgi";
				SELF_MERCHANT_CGI = "https://proxytest.paysvc.example/cgi-bin/selfmerchant_proxy.cgi";
				STORE_SERVER_CGI = "https://proxytest.paysvc.example/cgi-bin/yk_storing_proxy.cgi";
				CASHIER_SERVER_CGI = "https://proxytest.paysvc.example/cgi-bin/cashier_proxy.cgi";
				SHOPPING_SERVER_CGI = "https://proxy5.paysvc.example/cgi-bin/shopping_proxy.cgi";
				PUSH_SEVER_CGI = "https://proxy5.paysvc.example/cgi-bin/message_proxy.cgi";
				PUSH_SEVER_SOCKET_DOMAIN_NAME = "127.0.0.1";
				PUSH_SEVER_SOCKET_PORT = 6001;
				COUPON_SERVER_URL = "https://mobile.paysvc.example/cgi-bin/coupon.cgi";
				APP_COUPON_SERVER_URL = "http://lsserver.paysvc.example/lsserver/";
				WEIBO_URL = "https://app.paysvc.example/weibo";
				NFC_URL = "https://www.paysvc.example/statement_other.html";
				CARD_TRANS_INFO_SERVER_CGI = "https://proxy5.paysvc.example/cgi-bin/leshua_config.cgi";
				CARD_TRANS_ORDER_QEURY_SERVER_CGI = "http:/203.0.113.66:9080/cgi-bin/leshua_query.cgi";
				LESHUA_MACH_COUPONS_URL = "http://pos.posvc.example:47081/leposweb/app/discount.do";
				LESHUA_SERVER_CGI = "https://proxy5.paysvc.example/cgi-bin";
				LESHUA_CHECK_BUY_LESHUA2 = "http://pos.paysvc.example:42483/leshua/buyMachine/checkBuyMachine.do";
				LESHUA_BUY_LESHUA2 = "http://pos.paysvc.example:42483/leshua/buyMachine/postBuyMachineInfo.do";
				LESHUA_MICROFINANCE_WEB_URL = "http://pos.posvc.example:47081/leposweb/credit/index_leshua.do";
				LESHUA_MICROFINANCE_PAY_SUCCESS_URL = "http://pos.posvc.example:47081/leposweb/credit/paysuccess_leshua.do";
				QUERY_LESHUA_MACH_COUPON_CLASSES_URL = "http://pos.posvc.example:47081/leposweb/adv/getalltrademsg.do";
				UPLOAD_FILE_SERVER_CGI = "https://proxytest.paysvc.example/cgi-bin/uploadappaudiofile.cgi";
				QUERY_LESHUA27_O2O_SERVER_URL = "https://businesstest.paysvc.example/o2o/";
				DELIVERY_ADDRESS_SERVER_URL = "https://proxytest.paysvc.example/cgi-bin/queryuserreceiveraddr.cgi";
				BIND_O2O_USER_ORDER_INFO = "https://businesstest.paysvc.example/o2o/index/set_channel_id.do";
				MERCHANT_TWO_DIS_CODE_URL_HEADER = "https://businesstest.paysvc.example/o2o/order/shop_view1.do?merchant_id=";
				HUI_BAO_PROVIDERS_SERVER_CGI = "https://proxytest.paysvc.example/cgi-bin/o2o_business3.cgi";
				ENVELOP_SERVER_CGI = "https://proxytest.paysvc.example/cgi-bin/o2o_business2.cgi";
				GIFTS_RECOMMEND_WEB_URL = "http://pos.posvc.example:47081/o2o/other/recommend_app.do";
				REGISTER_HOST = "192.168.21.241";
				REGISTER_PORT = 8061;
				break;
		}
	}

	/**
	 * Java runs static initializers in source order, so the static fields with initializers from
	 * here on are assigned after the static block above has finished. The block must not read any
	 * of them, and a value it stored in one of them would be replaced here.
	 */
	private static String TRANSACTIONSERVER_SECURITY_COMMAND = "1";

	private static String YKPAYSERVICE_SECURITY_SUB_REGISTERUSER_COMMAND = "1";
	
	private static String YKPAYSERVICE_SECURITY_SUB_LOGINUSER_COMMAND = "2";

	private static String YKPAYSERVICE_SECURITY_SUB_MODIFYUSERLOGINPASSWORD_COMMAND = "3";

	private static String YKPAYSERVICE_SECURITY_SUB_GETBACKUSERPASSWORD_COMMAND = "4";

	private static String YKPAYSERVICE_SECURITY_SUB_MODIFY_USER_BIND_MOBILE_COMMAND = "5";

	private static String YKPAYSERVICE_SECURITY_SUB_BINDUSERMOBILE_COMMAND = "6";

	private static String YKPAYSERVICE_SECURITY_SUB_ADDUSERBPAYPASSWORD_COMMAND = "7";

	private static String YKPAYSERVICE_SECURITY_SUB_SETUSERBPAYPASSWORD_COMMAND = "8";

	private static String YKPAYSERVICE_SECURITY_SUB_MODIFYUSERBPAYPASSWORD_COMMAND = "9";

	private static String YKPAYSERVICE_SECURITY_SUB_QUERYUSERBANKCARDLIST_COMMAND = "b";

	private static String YKPAYSERVICE_SECURITY_SUB_MODIFYUSERBANKCARDINFO_COMMAND = "c";

	private static String YKPAYSERVICE_SECURITY_SUB_CREATECHECKCODEBYMOBILE_COMMAND = "d";

	private static String YKPAYSERVICE_SECURITY_SUB_CREATECHECKCODEBYUSERNAME_COMMAND = "e";

	private static String YKPAYSERVICE_SECURITY_SUB_GETBINDCARDPOINTS_COMMAND = "f";

	private static String YKPAYSERVICE_SECURITY_SUB_TENPAY_BIND_CARD_AUTH_CHECK_CODE_COMMAND = "g";

	private static String YKPAYSERVICE_SECURITY_SUB_CREATE_TRANSFER_ORDER_COMMAND = "h";

	private static String YKPAYSERVICE_SECURITY_SUB_RELATE_ORDER_TO_USER_COMMAND = "k";

	private static String YKPAYSERVICE_SECURITY_SUB_QUERY_USER_BALANCE_COMMAND = "l";

	private static String YKPAYSERVICE_SECURITY_SUB_MODIFY_TRANSFER_PAY_COMMAND = "m";

	private static String YKPAYSERVICE_SECURITY_SUB_BIND_USER_DEVICE_COMMAND = "n";

	private static String YKPAYSERVICE_SECURITY_SUB_UPDATE_SELECTED_DEVICE_TYPE_COMMAND = "o";

	private static String YKPAYSERVICE_SECURITY_SUB_UPDATE_USER_BANKCARD_TDCODE_COMMAND = "p";

	private static String YKPAYSERVICE_SECURITY_SUB_SAVE_USER_IDNUMBER_AND_NAME_COMMAND = "q";
	
	private static String YKPAYSERVICE_SECURITY_SUB_CHECK_USER_BPAY_PASSWORD_COMMAND = "r";

	private static String YKPAYSERVICE_SECURITY_SUB_DELETE_USER_PAY_ORDER_COMMAND = "s";

	private static String YKPAYSERVICE_SECURITY_SUB_GET_230PIN_KEY = "t";

	private static String YKPAYSERVICE_SECURITY_SUB_INIT_USER_BANKCARD_COMMAND = "v";

	private static String YKPAYSERVICE_SECURITY_SUB_SET_USER_COLLECTION_ACCOUNT_COMMAND = "w";

	private static String YKPAYSERVICE_SECURITY_SUB_QUERY_USER_CARD_ID_BY_ID_COMMAND = "x";

	private static String YKPAYSERVICE_SECURITY_SUB_GET_CALL_TO_MERCHANT_TOKEN_COMMAND = "y";
	
	/**
	 * This field is public and not final, unlike its private neighbours, so any class can read or
	 * reassign it. None of these strings is a compile-time constant, so a reassignment is seen by
	 * every class that reads the field afterwards.
	 */
	public static String YKPAYSERVICE_SECURITY_SUB_NOTIFY_CUPPAY_FAILURE_COMMAND = "A";
	
	private static String YKPAYSERVICE_SECURITY_SUB_QUERY_TENPAY_SHARE_LOGIN_COMMAND = "B";
	
	private static String YKPAYSERVICE_SECURITY_SUB_NOT_SUPPORT_DEVICE_COMMAND = "C";
	
	private static String YKPAYSERVICE_SECURITY_SUB_TENPAY_BIND_CARD_AUTH2_COMMAND = "E";

	private static String YKPAYSERVICE_SECURITY_SUB_REGISTERUSER2_COMMAND = "F";

	private static String YKPAYSERVICE_SECURITY_SUB_REGISTERUSER_VERIFY_CHECKCODE_COMMAND = "G";

	private static String YKPAYSERVICE_SECURITY_SUB_BINDUSERMOBILE2_COMMAND = "H";

	private static String YKPAYSERVICE_SECURITY_SUB_SET_DEVICE_VOLUME_COMMAND = "I";
	
	private static String YKPAYSERVICE_SECURITY_SUB_SET_USER_COLLECTION_ACCOUNT_COMMAND2 = "J";

    private static String YKPAYSERVICE_SECURITY_SUB_GETJIFEN = "O";
}
