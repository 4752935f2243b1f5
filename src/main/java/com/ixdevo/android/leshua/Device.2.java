package com.ixdevo.android.leshua;

import android.graphics.Bitmap;
import com.jalvotor.android.data.AdvertisingBean;
import com.jalvotor.android.data.BindBankCardBean;
import com.jalvotor.android.data.BindDeviceBean;
import com.jalvotor.android.data.CardBagCouponData;
import com.jalvotor.android.data.CityBean;
import com.jalvotor.android.data.CommentInfo;
import com.jalvotor.android.data.CouponBean;
import com.jalvotor.android.data.CouponPageInitData;
import com.jalvotor.android.data.CurrentSearchData;
import com.jalvotor.android.data.DeliveryAddressBean;
import com.jalvotor.android.data.HuiBaoProvidersAdsBean;
import com.jalvotor.android.data.MachBean;
import com.jalvotor.android.data.MachEnvelopItem;
import com.jalvotor.android.data.MerchantDescriptionBean;
import com.jalvotor.android.data.MerchantGoodsSortStringBean;
import com.jalvotor.android.data.NearbyShopBean;
import com.jalvotor.android.data.NearbyShopDBBean;
import com.jalvotor.android.data.OrderCache;
import com.jalvotor.android.data.OrderDetailBean;
import com.jalvotor.android.data.OrderGoodsBean;
import com.jalvotor.android.data.PersonEnvelopItem;
import com.jalvotor.android.data.PersonEnvelopNewsItem;
import com.jalvotor.android.data.ProductDetail;
import com.jalvotor.android.data.ProgressItemBean;
import com.jalvotor.android.data.QueryAppFeeResultBean;
import com.jalvotor.android.data.SubmitOrderSeccussBean;
import com.jalvotor.android.data.TelRechargeData;
import com.jalvotor.android.openpos.AlipayCodeStoreRecordItem;
import com.jalvotor.android.openpos.BankInfoItem;
import com.jalvotor.android.openpos.CardListManager;
import com.jalvotor.android.openpos.InputGameStoreInfoWindow;
import com.jalvotor.android.openpos.InputQbStoreInfoWindow;
import com.jalvotor.android.openpos.LeshuaPushInfo;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.MoreMenuItem;
import com.jalvotor.android.openpos.OrderRecord;
import com.jalvotor.android.openpos.PaymentInfo;
import com.jalvotor.android.openpos.PreordainOrderItem;
import com.jalvotor.android.openpos.PushSocketThread;
import com.jalvotor.android.openpos.TelephoneGameWindow;
import com.jalvotor.android.openpos.TelephoneQbWindow;
import com.jalvotor.android.phone.CardReader;
import com.jalvotor.android.phone.IxdevoReaderWriterManager;
import com.jalvotor.android.reconstruct.entity.GoodsInfo;
import com.jalvotor.android.reconstruct.entity.GoodsOrderBean;
import com.ixdevo.android.lepos.device.BaseDevice;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Holds the app's shared state as public fields. Static fields have one value per process, shared
 * by every instance, and Java serialization never writes them. Instance fields are written when a
 * Device is serialized. No serialVersionUID is declared, so the stream ID is computed from the
 * class's shape. Adding, removing or retyping any field makes instances written earlier fail to
 * read with InvalidClassException. Any non-transient instance field that is non-null at write time
 * must hold a Serializable object, or writing throws NotSerializableException. Nothing here checks
 * values, so any class can put any value into a public field.
 */
public class Device implements Serializable{
	/**
	 * These four are blank instance finals, so each must be assigned exactly once on every
	 * constructor path. Because they are not static, each Device carries and serializes its own
	 * copy. Deserialization restores them from the stream without running a constructor.
	 */
	public final int APP_BENEFIT_TYPE;
	public final String SELF_MERCHANT_ID;
	private final int BUSINESS_TYPE;
	private final int APP_TYPE_LOGIN;
	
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
	private static String COUPON_SERVER_URL;
	private static String APP_COUPON_SERVER_URL;
	private static String CARD_TRANS_INFO_SERVER_CGI;
	private static String CARD_TRANS_ORDER_QEURY_SERVER_CGI;
	private static String LESHUA_SERVER_CGI;
	private static String LESHUA_CHECK_BUY_LESHUA2;
	private static String LESHUA_BUY_LESHUA2;
	private static String QUERY_LESHUA_MACH_COUPON_CLASSES_URL;
	private static String UPLOAD_FILE_SERVER_CGI;
	public static String DELIVERY_ADDRESS_SERVER_URL;
	private static String BIND_O2O_USER_ORDER_INFO;
	public static String MERCHANT_TWO_DIS_CODE_URL_HEADER;
	
	private static String YKPAYSERVICE_SECURITY_SUB_MODIFYMERCHANTCOMMISSION_COMMAND;
	
	private static String YKPAYSERVICE_STORINGSERVER_QUERYMOBILECONCESSION_COMMAND;
	
	private static String YKPAYSERVICE_QUERY_HISTORY_ACCOUNT_IAN_COMMAND;
	private static String YKPAYSERVICE_DELETE_HISTORY_ACCOUNT_IAN_COMMAND;
	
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
	private static String YKPAYSERVICE_MODIFY_ENVELOP_STATUE;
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
	
	private static String QUERY_LESHUA27_O2O_SERVER_URL;
	private static String YKPAYSERVICE_SECURITY_MODIFY_NICKNAME;
	
	private static String HUI_BAO_PROVIDERS_SERVER_CGI;
	private static String ENVELOP_SERVER_CGI;
	
	public static String REGISTER_HOST;
	public static int REGISTER_PORT;
	
	//读卡器
	private static CardReader cardReader;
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
	public String bankSupportResult;
	public int bankSupportVersion;
	public String machId;
	public String addressId;
	public String addrId;
	public String receiveAccount;
	public String collectAction;
	public String dealId;
	public String big_src;
	public String small_src;
	public String deviceID;
	public String strRegisterUserMobile;

	public String strRegisterUserEmail;
	public String error_code;
	public String error_msg;
	
	public String merchant_id;
	public String merchantId;
	
	public ArrayList<NearbyShopDBBean> nearbyShopDBList;
	
	public ArrayList<AdvertisingBean> advertisingList;
	public ArrayList<NearbyShopBean> nearbyShopList;
	public ArrayList<NearbyShopBean> favoritesList;
	public ArrayList<NearbyShopBean> advMerchantList;
	public ArrayList<NearbyShopBean> huiBaoProviderList;
	public ArrayList<HuiBaoProvidersAdsBean> huiBaoProvidersAdsList;
	public ArrayList<MerchantGoodsSortStringBean> goodsSortNameList;
	public ArrayList<GoodsOrderBean> goodsOrderList;
	public ArrayList<OrderGoodsBean> orderGoodsList;
	public ArrayList<GoodsInfo> productList;
	public ArrayList<ProgressItemBean> orderTrackList;
	
	public ArrayList<CommentInfo> commentstList;
	
	public String leposMerchantId;
	
	public int allOrderCount;
	
	public ArrayList<String> bankCodes;
	
	public ArrayList<String> bankNames;
	
	public int totalPageCount;
	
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
	
	public String currentNearClass;
	
	public String currentHotMachName;
	
	public String currentWebViewUrl;
	
	/**
	 * Static, not final and not initialized here, so any read before it is assigned sees 0.
	 */
	public static long ONE_HOUR;

	public String searchType;
	
	public MoreMenuItem moreMuneItem;
	
	
	public ProductDetail productDetail;
	public LeshuaPushInfo leshuaSeverPushInfoItem;
	
	public LeshuaPushInfo leshuaSeverPushInfoItemForTemp;
	
	private boolean bHaveCheckCode;
	
	/**
	 * Map values are int arrays. get returns the stored array itself, so writing into it changes
	 * what every later reader of the map sees.
	 */
	public Map<String, int[]> seqCardTypes;
	
	public Map<String, int[]> seqCardTypesForTft;
	public Map<String, int[]> seqCardTypesForCardBag;
		
	public List<Map<String,String>> bank_code_abbr_list;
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
	public ArrayList<BindDeviceBean> bindDeviceList;
	public BindDeviceBean bind2_0;
	public BindDeviceBean bindLePos;
	public BindDeviceBean bindME10;
	
	public String addCardStrCardNO;
	public String strAddCardSessionKey;
	
	public List<Map<String, String>> strqueryCreditCardRepaymentBankList;
	public List<Map<String, String>> strCreditCardRepaymentUserHistory;
	public int nCreditCardRepaymentBankListVersion;
	public int nCardTransCreateOrderAmout;
	public int nCrditCardRepaymentCreateOrderAmout;
	public int nQueryRepaymentRecordsCount;
	public String strQueryRepaymentRecordsStartTime;
	public int nLeShuaAlipayCodeStoreAmount;
	public int nQeuryLeShuaAlipayCodeStoreCount;
	public String strQueryRepaymentRecordsResult;

	public String strQueryLeShuaAlipayCodeStoreRecordsResult;

	public String strQueryLeShuaAlipayCodeStoreRecordsStartTime;

	public String strQeuryLeShuaAlipayCodeStoreRateShowText;
	public String strLeShuaAlipayCodeStoreUserMoblile;
	public AlipayCodeStoreRecordItem userLeShuaAlipayCodeStoreRecordItem;

	public String strCrditCardRepaymentCreateOrderCardNo;
	public String strCrditCardRepaymentCreateOrderCardName;
	public String strCrditCardRepaymentTime;
	
	public String strCreditCardRepaymentBankCode;
	public String strCreditCardRepaymentBankName;
	
	public String strCreditCardRepaymentFeeTip;
	
	public String strTenpayID;
	public String strTenpayName;
	public String strTenpayNetOrderPayBankEnryptInfo;
	public String strTenapyNetOrderPayShortNo;
	public String strTenapyNetOrderCreateTime;
	public String strTenpayNetOrderPayTransactionID;
	
	public String queryTenpayNetOrderResult;
	public String strQueryTenpayNetOrderID;
	
	public String settleBillInfo;
	
	public String defaultAddressFlag;
	public boolean isDefaultAddress;
	
	public String checkCode;
	
	public String merchantName;
	public String merchantPhone;
	public String merchantAddress;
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
	
	public String remaining;
	public String deliveryAddr;
	private static String YKPAYSERVICE_STORINGSERVER_QUERYALIPAYMOBILE_COMMAND;
	
	public String deviceIDandNfcID;
	
	private String strStoreApplicationUserID;

	private String strStoreApplicationID;
	
	public String strSelectedDeviceID;

	private String strStoreApplicationUserName;

	public String payPassword;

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
	
	public String cityId;
	
	public String machOrderId;
	public String leshuaPayOrderId;
	
	public String lePassPayOrderId;

	public String lePassleposPayOrderId;
	
	public String alipayQueryResult1;
	
	public String leposPayOrderId;
	
	public int  lePassPayAmount;
	
	public String orderRemarks;
	public int orderEveryTimesCount;
	
	private String preordainOrderID;
	
	public OrderRecord orderItem;
	
	public PreordainOrderItem userNetPreordainOrderItem;
	
	public String queryUserNetPreordainOrderResult;
	
	public boolean bNeedCreateUserNetPreordainOrder;
	public boolean bNeedCreateTenpayShortNumberForEasyPay;

	public int queryUserNetPreordainOrderFlag;
	public ArrayList<CouponBean> cardBagCouponBeanList;
	public String deleteCardBagCouponMsg;
	public int   nCardType;
	public int cardType;
	
	
	public String queryOtherMachListStr;
	
	public String queryMachListStr;
	
	public String queryMoreMune;
	
	public String queryCurrentCityStr;
	public String queryDialogStr;
	public String queryCouponListStr;
	public String queryCardInfoStr;
	public String queryCardQuestionStr;
	public String cardSendData;
	public String cardReaderWriterReturnData;
	public String sessionKey;
	public String pinKey;
	public String leshua_order_id;
	public String strGameAddInfo;
	public String strAddInfoID;
	public String strRegisterUserName;
	public String strRegisterUserPassword;
	public int strRegisterUserPasswordLength;
	public String downloadFangTeProductXmlString;
	public String downloadFangTeGameProductIndex;
	public InputGameStoreInfoWindow inputFangTeGameStoreInfo;
	//话费产品数据
	public ArrayList<TelRechargeData> telCouponsList;
		
	public List<Map<String, String>> gamesList;
	
	public String creditComment;
	public int creditScore;
	public String registerRealIndentityNum;
	public String registerRealName;
	public InputQbStoreInfoWindow inputQBStoreInfo;
	public TelephoneGameWindow telephoneGameInfo;
	
	public TelephoneQbWindow telephoneQBInfo;
	public String telephoneMsg;
	public boolean userLogined;
	public String userName;
	
	public String questionAndswer;
	public String F_comm_type;
	public int activeType;
	public String sCouponCode;
	public int nCouponID;
	public CouponBean couponBean;
	public ArrayList<CouponBean> coupnList;
	public String couponNearMachInfo;
	public CouponPageInitData couponPageInfo;
	public CardBagCouponData cardBagCardCouponData;
	public CurrentSearchData currentSearchData;
	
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
	
	public String counpMsg;
	
	public String cardBagId;
	
	public String merchantState;
	
	public int nCardAmount;
	
	public String cardNum;
	public String cardBin;
	
	public String strShowUpdateTip;
	
	public String sMachId;
	
	public double credit_star;
	
	
	public PersonEnvelopNewsItem personEnvelopNewsItem;
	public PersonEnvelopItem personEnvelopItem;
	public MachEnvelopItem machEnvelopItem;
	
	public String queryFangTeGameResult;
	
	public float defaultVolume;
	public float defaultVolumeLepos;
	public long gameProductXmlVersionTime;
	public String strUserPayPushInfo;
	public String userPushInfoJumpUrl;
	public String machName;
	public ArrayList<String> machIds;
	public String strCallToMachID;
	public String strCallToMachToken;
	public String strCallToMachParam;
	public String user_token;
	
	public String currentNfcBindTdCode;
	public String queryPayRecordResult;
	public String[] queryMachIds;
	public int nLeShuaDeviceVersion;
	public int nServerLeShuaDeviceVersion;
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
	public boolean isAlreadyShowBuyLeshua2;
	public String strMobile;
	public String guaGuaDeviceId;
	public String me10RandomNumber;
	
	public boolean bNeedUserShare = false;
	public boolean bNeedBackOnce = false;
	
	public MainWindowContainer mainWindowContainer;
	
	public int nBankSpinnerSelectedItemId;
	public int nCardSpinnerSelectedItemId;
	
	public boolean stateInitialized;
	public float waveRate;
	
	public float serverWaveRate;
	/**
	 * Each Device holds these arrays by reference. A deserialized Device receives fresh arrays, so
	 * it never shares a monitor with the instance it was copied from. Code that synchronizes on
	 * them must never reassign these fields, or different threads end up holding different locks.
	 */
	public byte[] changeVolumeLock;
	public byte[] readWriteDataLock;
	
	public boolean devicesSaveSever;
	
	public boolean bCardReaderPlugin;
	public boolean bNeedShowConectCardReaderWindow;
	public boolean bHaveShowConnectErrorWindow;
	
	/**
	 * Static, so one value is shared by every Device and is not saved with any of them.
	 */
	public static int INSPECT_TYPE;
	
	
	public int nCouponStatus;
	
	
	private int nPayAmount;
	
	public int devcie2BatteryRate;
	public boolean device2Debug = false;
	
	public String passmd5;
	
	public int testPhraseOkCount;
	public int sendMaxCout;
	public int sendCount;
	public int testExuteOkCount;
	
	public float changeRate;
	public int mod_result;
	
	public long writeFileLength;
	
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
	public String strCardHolderSign;
	public Bitmap graphSign;
	
	public String strSetCardBagPassword;
	public String strCardBagPassword;
	public String strCardBagSecurityCardId;
	public String strSetCardBagSafetyQuestion;
	public String strSetCardBagSafetyAnswer;
	public boolean isUserCardBagPasswordSeted;
	
	public String queryCardCountResult;
	
	public int queryCardCount;

	public	String strModifyCardBankListJson;
	
	public CardListManager cardBagCardBankData = null;
	public BankInfoItem bankInfoItem;
	
	public String strNewPassword;
	public String strOldPassword;
	public boolean bAddBankIntoCard;
	
	public int updateState;

	public String strFeedBackMobile;
	public String strFeedBackContent;

	public String sDialogDate;
	public String sDialogContent;
	
	
	//移动运营商相关数据
	public boolean isCmWap;
	public int callType;
	
	private int mCurrentPayType;
	
	
	
	public Map<String, String> showTenpayInputItems;
	public boolean isQBStore;
	public boolean isTQBStore;
	public boolean bNeedRemindBuyPosAddress;
	public String userBuyPosAddr;
	
	public String strVolume;
	public String strCheckCode;
	public String strInputCheckCode;
	private String check_code_submit_id;
	public int phase_x;
	public String strCardTransBankPv;
	public String strCardTransBankBv;
	public String strCardTransBankBrv;
	public String strCardTransBankBn;
	public String strCardTransBankCv;
	public String strCardTransCardId;
	public String strCardTransCardMobile;
	public String strCardTransCardHolder;
	public String vip_tdcode;
	public int payType;
	
	public String orderInfoForUPMPTN;
	
	
	
	public int machOffest;
	
	public String channlorderid;
	
	public int machLimit;
	
	public List<Map<String, String>> queryUserPushRecordResult;

	public String EnvlopListJson;
	public String Envlop;
	public String PersonEnvelop;
	public String PersonEnvelopNewsPushId;
	
	public int currentDepositStatus;
	
	public String modifyLeShuaAliPayCodeMobile;
	public String modifyLeShuaAliPayCodeMachOrderId;
	
	
	
	public int nPayWay;
	public int nPayWayForControl;
	public int nUserChoosePushPay;
	public String machIdForUserChoosePushPay;
	public String machOrderIdForUserChoosePushPay;

	public int connectWaitTime;
	
	
	
	public ArrayList<DeliveryAddressBean> addrList;
	public int addrOperateType;
	
	public boolean isDeviceClosed;

	public int DeviceInterfaceType;
	public int defaultPayDeviceID;
	public int defaultQueryRemainingDeviceID;
	public int currentDevice;
	/**
	 * Unlike the instance fields around it, this is static. All Device instances share one value,
	 * and serialization does not save it.
	 */
	public static int currentRage;
	
	public boolean addCard;
	public int currentMachRange;
	public int currentMachCategory;
	public int currentMachClass;
	public int currentMachSubClass;
	
	public Map<String, MachBean> queryMachMap;

	public int machCounts;
	
	public String unBindDeviceType;
	public String unBindDeviceID;
	public String unBindBankCardID;
	public Map<String, String> bankDefaultCardTypeItems;
	public List<PaymentInfo> buyPosAdrressList;

	private String strIdentity;

	public boolean bFluse;
	public boolean bBank;
	public String queryTelephoneNumber;
	public String currentPayTelNumber;
	
	public String error_tip;

	public String deviceEncryptType;
	public String defualtCityName;
	public String defualtCityId;
	
	public String guaGuaCode;
	public String guaGuaMobile;
	public String guaGuaCheckCode;
	public boolean userGuaGuaActivated;

	public String simSerialNumber;
	public String merchantLogo;

	public QueryAppFeeResultBean queryAppFeeResultBean;
	public SubmitOrderSeccussBean submitOrderSeccussBean;

	public boolean useLastOrderInfo;
	public OrderCache lastOrderCache;
	public boolean isQueryOraderTab;
	public int orderQueryMenuTag;

	public String wechatPayNoncestr;
	public String wechatPayPackageValue;
	public String wechatPayPartnerId;
	public String wechatPayPrepayId;
	public String wechatPaySign;
	public String wechatPayTimestamp;
}
