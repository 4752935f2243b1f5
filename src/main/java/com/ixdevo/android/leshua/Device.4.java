package com.ixdevo.android.leshua;

import android.os.Build;
import android.os.Handler;

import com.jalvotor.android.data.CardBagCouponData;
import com.jalvotor.android.data.CouponBean;
import com.jalvotor.android.data.CouponPageInitData;
import com.jalvotor.android.data.CurrentSearchData;
import com.jalvotor.android.data.LeshuaMachCouponsClassBean;
import com.jalvotor.android.data.MachBean;
import com.jalvotor.android.data.MachEnvelopItem;
import com.jalvotor.android.data.OrderCache;
import com.jalvotor.android.data.PersonEnvelopItem;
import com.jalvotor.android.data.PersonEnvelopNewsItem;
import com.jalvotor.android.data.TelRechargeData;
import com.jalvotor.android.openpos.BankCardInfo;
import com.jalvotor.android.openpos.CardBagCardBankData;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.phone.IxdevoReaderWriterManager;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.entity.GoodsOfCartBean;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.PhoneUtil;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Device holds the native device handle, the state of the current card and order, and the wire
 * framing for server requests. It is Serializable, so fields added here need to be serializable
 * too or marked transient.
 */
public class Device implements Serializable {
	
	public final int APP_BENEFIT_TYPE = 20;

	public final String SELF_MERCHANT_ID = "10005";
	private final int BUSINESS_TYPE = 1;
	private final int APP_TYPE_LOGIN = 2;	//login app type

	public boolean isCmWap = false;

	// 原生层设备句柄
	private int device;
	public String me10RandomNumber = "";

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

	private int nTransferAmount;

	private com.ixdevo.android.lepos.Device leposDevice;
	private int shareAppData;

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

	public String strLeposDevice2Volume;

	public byte[] setLePosDevice2Volume() {
		return leposDevice.setDevice2Volume(strLeposDevice2Volume);
	}

	public byte[] getLeposCommunicationPara() {
		return leposDevice.getCommunicationPara();
	}

	/**
	 * This field is static, so one manager serves every Device instance. Each call passes this so
	 * the manager acts on the calling device.
	 */
	private static IxdevoReaderWriterManager ixdevoReaderWriteManager;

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
	 * showTenpayInputItems:保存显示那些需要输入的项目.
	 */
	public Map<String, String> showTenpayInputItems = null;

	/**
	 * bankDefaultCardTypeItems:保存银行默认卡类型.
	 */
	public Map<String, String> bankDefaultCardTypeItems = null;

	public String strQueryTenpayNetOrderID = null;

	/**
	 * Both the query order ID and the short order number get the same value.
	 */
	public void setQueryTenpayNetOrderID(String strQueryTenpayNetOrderID) {
		this.strQueryTenpayNetOrderID = strQueryTenpayNetOrderID;
		this.strTenapyNetOrderPayShortNo = strQueryTenpayNetOrderID;
	}

	public boolean isAlreadyShowBuyLeshua2 = false;

	public boolean userGuaGuaActivated = false;
	public String guaGuaCode = "";
	public String guaGuaMobile = "";
	public String guaGuaCheckCode = "";
	public String guaGuaDeviceId = "";
	public String alipayQueryResult1 = "";

	public int nBankSpinnerSelectedItemId = 0;
	public int nCardSpinnerSelectedItemId = 0;

	public boolean bNeedUserShare = false;
	public boolean bNeedBackOnce = false;

	public int nLeShuaDeviceVersion = 150;
	public int nServerLeShuaDeviceVersion = 150;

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

	public long writeFileLength = 0;
	private int mCurrentPayType;

	public void resetForIxdevoReadByte(int nReadDataMaxLen) {
		nativeFunction137(device, nReadDataMaxLen);
	}

	public long pushIxdevoReadByte(byte[] bData, int nDataLen, int nReadCount) {
		return nativeFunction138(device, bData, nDataLen, nReadCount);
	}

	public byte[] getIxdevoInData() {
		return nativeFunction139(device);
	}

	public boolean stateInitialized = false;
	public float waveRate = 0.80f;
	/**
	 * These zero-length byte arrays serve only as monitors. Being arrays, they stay serializable,
	 * which a plain Object would not.
	 */
	public byte[] changeVolumeLock = new byte[0];
	public byte[] readWriteDataLock = new byte[0];
	public boolean devicesSaveSever = false;
	public float serverWaveRate = 0;
	public boolean bNeedShowConectCardReaderWindow = false;
	public int devcie2BatteryRate = 0;

	public boolean device2Debug = false;

	public int testPhraseOkCount = 0;
	public int sendMaxCout = 5;
	public int sendCount = 0;
	public int testExuteOkCount = 0;

	public float changeRate = 0.05f;

	public String orderInfoForUPMPTN = "";
	public String channlorderid = null;

	public int nPayWay = 8;
	public int nPayWayForControl = 8;
	public String userPushInfoJumpUrl = "";
	public String modifyLeShuaAliPayCodeMachOrderId = "";
	public String modifyLeShuaAliPayCodeMobile = "";
	public boolean isQBStore = false;
	public boolean isTQBStore = false;
	public boolean bNeedRemindBuyPosAddress = false;
	public String vip_tdcode = "";
	public CardBagCardBankData cardBagCardBankData = new CardBagCardBankData();
	public boolean bHaveShowConnectErrorWindow = false;
	public int queryCardCount = 0;
	public String queryCardCountResult = "";
	public String queryTelephoneNumber = "";
	public boolean bFluse = true;
	public int mod_result = 0;
	public String currentPayTelNumber = "";
	public String defualtCityId = "755";
	public String defualtCityName = "\u6df1\u5733";
	public boolean bBank = false;
	public int currentMachRange = 0;
	public int currentMachCategory = 0;
	public int currentMachClass = 0;
	public int currentMachSubClass = 0;
	public Map<String, MachBean> queryMachMap = new HashMap<>();
	public ArrayList<CouponBean> coupnList = new ArrayList<>();
	public CurrentSearchData currentSearchData = new CurrentSearchData();
	public CouponPageInitData couponPageInfo = new CouponPageInitData();
	public CardBagCouponData cardBagCardCouponData = new CardBagCouponData();
	public ArrayList<TelRechargeData> telCouponsList = new ArrayList<>();
	public boolean useLastOrderInfo = false;
	public OrderCache lastOrderCache = new OrderCache();
	public boolean isQueryOraderTab = false;
	public int currentDevice = -1;
	public int orderQueryMenuTag = 1;
	public int DeviceInterfaceType = 0;
	public int machCounts = 0;
	public BankCardInfo bankInfoItem = new BankCardInfo();
	public boolean isUserCardBagPasswordSeted = false;
	public int nUserChoosePushPay = 0;
	public boolean isDeviceClosed = false;
	public boolean addCard = false;
	public boolean bAddBankIntoCard = false;
	public int machOffest = 0;
	public int machLimit = 10;
	public int connectWaitTime = 60000;
	public int phase_x = 0;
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
	/**
	 * This string is built once, when the Device is constructed, as
	 * "Android:brand:model:sdk:release".
	 */
	public String strLocalDeviceInfo = "Android:" + Build.BRAND + ":" + Build.MODEL + ":" + Build.VERSION.SDK + ":"
			+ Build.VERSION.RELEASE;
	public LeshuaMachCouponsClassBean leshuaMachCouponsClassBean = null;
	public boolean isCardBagPayWithCardInfo = false;
	public String submit_args = "";
	public boolean bCanUseCardReader150 = true;
	public String devcie2UploadFilePath = "";
	public String queryLeShuaOrderDetailResult = "";
	public String queryLeShuaOrderDetailOrderId = "";
	public List<PersonEnvelopItem> personEnvelopList = new ArrayList<>();
	public List<PersonEnvelopNewsItem> personEnvelopNewsList = new ArrayList<>();
	public List<MachEnvelopItem> machEnvelopList = new ArrayList<>();
	public String registerMerchantUid = "";
	public String queryLeShuaOrderEnvelopStatueOrderId = "";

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

}
