/*
 * Drives a payment terminal session by pairing a native library instance, reached through the int
 * handle, with HTTP calls to several proxy scripts. A typical call asks native functions for a
 * command and a body, adds a little-endian length and sometimes a one-byte flag, and lets a native
 * packer build the payload. postToServer sends that payload and returns the decoded first reply
 * line or null. Replies are parsed into a map whose error_code, error_msg and error_tip go to
 * shared fields. Other results go to public fields or back into the native side through setters.
 * The constructor must obtain the handle before anything else runs.
 */
package com.jalvotor.android.phone;

import android.net.Proxy;
import android.os.Build;
import android.os.Handler;

import com.jalvotor.android.openpos.AmountFormatter;
import com.jalvotor.android.openpos.AppConfig;
import com.jalvotor.android.openpos.Callback;
import com.jalvotor.android.openpos.MerchantInfo;
import com.jalvotor.android.openpos.NetworkState;
import com.jalvotor.android.openpos.PaymentState;
import com.jalvotor.android.openpos.SessionState;
import com.jalvotor.android.openpos.StringSplitter;
import com.jalvotor.android.openpos.TerminalInfo;
import com.jalvotor.android.openpos.TransactionState;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * One object holds both the Java-side request inputs and results, in its public fields, and the
 * native-side state behind handle. Callers set fields such as productCode, cardRequest or
 * movieRegionId, call a query method, then read the int code and the result field it filled.
 */
public class Device {
    /**
     * Static monitor shared by every Device. registerTerminal holds it for the whole request, so
     * only one terminal registration runs at a time across all instances.
     */
    public static Vector lock = new Vector<>();
    /**
     * Static, so every Device shares one poller. startPolling calls stop on it before start, and
     * stopPolling needs no instance.
     */
    private static Poller handlerPoller = new Poller();
    /**
     * Shared by all instances. startTasks and runTask pass the calling Device into it, while the
     * static stopTasks reaches it without one.
     */
    private static TaskRunner taskRunner = new TaskRunner();
    /**
     * Filled by queryPostInfo from post_info on every parsed reply, including error replies, and
     * set to an empty string when the key is absent.
     */
    public String postInfo;
    public int productType;
    public long lastUpdateTime;
    /**
     * Set by queryGameVersion on every parsed reply. A reply without game_version gives 0.
     */
    public int gameVersion;
    public String product;
    public String productXml;
    /**
     * Read by queryProductXml as the raw request body and by queryProductDetail as a body
     * argument, so it must be set before either call.
     */
    public String productCode;
    public String recordsResult;
    /**
     * Cleared by activate and login before they send anything. In this class only a successful
     * queryBoundCard with a non-empty result sets it true.
     */
    public boolean cardVerified;
    /**
     * True only when the server sends the exact text "1" for activated_by_guagua. queryBoundCard
     * also sets it on a successful card lookup.
     */
    public boolean activatedByGuagua;
    public String pageResult;
    public String historyResult;
    public String machOrderId;
    /**
     * Set only by loadMachOrder and loadOrderFromUrl. Unlike machOrderId, it is never pushed to
     * the native side.
     */
    public String orderId;
    public String orderStatus;
    public boolean orderPaid;
    public int orderType;
    public int pageIndex;
    public String cardListResult;
    public String cardRequest;
    public String noticeResult;
    public MerchantInfo merchantInfo;
    public TransactionState transactionState;
    public TerminalInfo terminalInfo;
    public SessionState sessionState;
    public boolean sessionActive;
    /**
     * Sent as the body argument of queryBoundCard.
     */
    public String bindQuery;
    public String defaultProductXml;
    public int serviceRateVersion;
    public String serviceRate;
    public int[] amountOptions;
    public String qqOpenId;
    public String extraInfo;
    public String creditCardNo;
    public String creditCardHolder;
    public String creditCardBank;
    public String currentTime;
    public String guaguaEnableTime;
    public String transactionList;
    public String itemId;
    public String itemName;
    public String itemExtra;
    public String itemStatus;
    /**
     * Replaced by each server reply that parses, and set to an empty string when the key is
     * missing. When no reply arrives, the previous text is kept, so it can describe an older call.
     */
    public String errorTip;
    public String errorMsg;
    public boolean connected;
    /**
     * Set by parseDeviceInfo from the third split field, or to an empty string when the split
     * returns null.
     */
    public String deviceDescription;
    public String deviceVersion;
    public String deviceSerial;
    /**
     * Kept in step with the native copy by the order-creating methods, which call setMachId and
     * then assign this field. querySelfMachOrder updates only this field.
     */
    public String machId;
    public Callback callback;
    public boolean recording;
    public String verifyCode;
    /**
     * Filled by queryAudioConfig as a short, so the server value must fit -32768..32767. The
     * native side receives a threshold only through setNoiseThreshold.
     */
    public short noiseThreshold;
    /**
     * Filled by queryAudioConfig with Float.parseFloat, defaulting to 0 when the key is absent. It
     * is not passed to native code here.
     */
    public float volume;
    public String inviteCode;
    public String tokenRequest;
    public String token;
    public String tokenId;
    public String bindAccountId;
    public String bindAccountToken;
    /**
     * Private and written only by setActivationInfo. activate reads it when it builds its body.
     */
    private String activationKey;
    private String activationCode;
    /**
     * Private. Only setOrderParams sets it, and only submitOrder and createPosOrder read it.
     */
    private String orderTitle;
    /**
     * Repayment amount sent by createCreditCardOrder together with the card number, holder and
     * bank fields.
     */
    public int repayAmount;
    public String creditCardList;
    public String creditCardBanks;
    public boolean paid;
    public String payNote;
    public boolean confirmed;
    public boolean autoLogin;
    public String productQuery;
    public String productQueryResult;
    public int recordPage;
    public String recordFilter;
    public String creditCardRecords;
    public int creditCardCount;
    public String creditCardNotice;
    public String rechargeAccount;
    /**
     * Sent by createRechargeOrder. paymentAmount plays the same part in createPaymentOrder.
     */
    public int rechargeAmount;
    public String paymentAccount;
    public int paymentAmount;
    public int rechargePage;
    public String rechargeFilter;
    public String rechargeRecords;
    public String rechargeOptions;
    public NetworkState networkState;
    public String updateInfo;
    public PaymentState paymentState;
    private String orderBuyer;
    private String orderSeller;
    private String orderPhone;
    private String orderAddress;
    private String orderRemark;
    /**
     * Private text form of the last server error code, and "-6" when a reply lacks error_code.
     * Each parsing method turns it into the int it returns, so it must be numeric text.
     */
    private String errorCode;
    public AppConfig appConfig;
    public int status;
    public String clientName;
    public String transactionId;
    /**
     * When false, postToServer and httpGet use the platform default proxy whenever one is
     * configured. When true, they always connect directly.
     */
    public boolean noProxy;
    /**
     * Set by parseDeviceInfo. It is -1 when the device string cannot be split, and 2 is folded
     * into 1.
     */
    public int deviceMode;
    /**
     * Written by queryBoundCard and capped at 16 characters when the reply holds one field.
     * queryCardList pushes a non-empty value to the native side through setCardInfo.
     */
    public String cardNumber;
    public String activationId;
    /**
     * Shared by two paths: setActivationInfo fills it for activate, and queryReturnMobile
     * overwrites it with the server's return_mobile.
     */
    public String mobile;
    public String orderSubject;
    public int orderAmount;
    public int orderCount;
    public String posExtra;
    /**
     * Read by createPosOrder as a body argument and replaced by the pos_order_id of a successful
     * reply. confirmPosOrder then sends that new value.
     */
    public String posOrderId;
    public int requestType;
    public int bankSupportVersion;
    public String bankSupport;
    /**
     * Holds the same number that checkVersion hard-codes both in its request and in its version
     * comparison.
     */
    private final int versionCode;
    /**
     * Initialised to 2 in the constructor. No other shown method touches this private field.
     */
    private int protocolVersion;
    public String[] bankNames;
    public String[] bankCodes;
    public String[] cityNames;
    public String[] cityCodes;
    public String[] areaNames;
    public String[] areaCodes;
    public String[] typeNames;
    public String[] typeCodes;
    public String[] optionNames;
    public String[] optionCodes;
    public String movieCategories;
    public String movieRegions;
    public String movieCategoryId;
    public String movieAreas;
    public String movieMerchantXml;
    public String movieRegionId;
    public int moviePageIndex;
    public String movieProductXml;
    public String movieProductId;
    public int movieQuantity;
    public int movieOption;
    public String movieNewsXml;
    public int newsOffset;
    public int newsCount;
    public String movieNotice;
    public String feedbackText;
    public String userAccount;
    public String userName;
    public String userCode;
    public String pageContent;
    public int screenWidth;
    public int screenHeight;
    /**
     * The flags and counters from here down are only initialised in this class. Any reading or
     * updating happens through their public access.
     */
    public boolean dataChanged;
    private ArrayList records;
    public boolean pending;
    /**
     * Starts at 210. A successful login replaces it with the server's value, or with 150 when that
     * value is missing or 0.
     */
    public int selectedDeviceType;
    public int currentDeviceType;
    public long lastActiveTime;
    public float volumeRatio;
    public byte[] audioBuffer;
    private byte[] pendingBuffer;
    private float gain;
    private boolean capturing;
    public int sampleCount;
    public boolean sampling;
    public int retryCount;
    public int maxRetries;
    public int errorCount;
    public int timeoutCount;
    public int maxTimeouts;
    /**
     * Native instance handle from nativeFunction0. Every other native call takes it as its first
     * argument, and release hands it to nativeFunction1.
     */
    private int handle;

    static {
        // Runs once when the class is initialised, so the library is loaded before the constructor
        // calls nativeFunction0. If the library cannot be found, System.loadLibrary throws
        // UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("openpos");
    }

    /**
     * Sets every Java-side default first, then creates the native instance as the last step.
     */
    public Device() {
        // Matches the 157006 literal that checkVersion sends to the server and compares against
        // the returned versions.
        versionCode = 157006;
        protocolVersion = 2;
        bankNames = null;
        bankCodes = null;
        cityNames = null;
        cityCodes = null;
        areaNames = null;
        areaCodes = null;
        typeNames = null;
        typeCodes = null;
        optionNames = null;
        optionCodes = null;
        // Movie query state starts with fixed defaults: category "1", region "0", page 1, quantity
        // 1 and option 0. queryMovieAreas parses movieCategoryId with Integer.parseInt, so it must
        // stay numeric text.
        movieCategories = "";
        movieRegions = "";
        movieCategoryId = "1";
        movieAreas = "";
        movieMerchantXml = "";
        movieRegionId = "0";
        moviePageIndex = 1;
        movieProductXml = "";
        movieProductId = "0";
        movieQuantity = 1;
        movieOption = 0;
        movieNewsXml = "";
        // Offset 0 and count 5 are the two ints queryMovieNews passes to nativeFunction2012 for
        // its body.
        newsOffset = 0;
        newsCount = 5;
        movieNotice = "";
        feedbackText = "";
        userAccount = "";
        userName = "";
        userCode = "";
        pageContent = "";
        screenWidth = 0;
        screenHeight = 0;
        dataChanged = false;
        records = null;
        pending = false;
        // Both device type fields start at 210. login overwrites them together after a successful
        // reply and also pushes the value through setDeviceType.
        selectedDeviceType = 210;
        currentDeviceType = 210;
        lastActiveTime = 0L;
        volumeRatio = 0.8F;
        audioBuffer = new byte[0];
        pendingBuffer = new byte[0];
        gain = 0.0F;
        capturing = false;
        sampleCount = 0;
        sampling = false;
        retryCount = 0;
        maxRetries = 5;
        errorCount = 0;
        timeoutCount = 0;
        maxTimeouts = 5;
        // Every later native call on this object is made with the handle stored here, including
        // those in setSessionKey and release.
        handle = nativeFunction0();
    }

    /**
     * registerDevice and activate call this with whatever session_key the reply held, even an
     * empty string. login calls it only after a successful reply.
     */
    private void setSessionKey(String sessionKey) {
        nativeFunction44(handle, sessionKey);
    }

    /**
     * Static, so it stops the shared task runner no matter which Device started it.
     */
    public static void stopTasks() {
        taskRunner.stop();
    }

    // Sends the encoded payload to the proxy script of the given channel and decodes the first response line.
    private byte[] postToServer(int channel, byte[] payload) {
        // Stays empty for a channel outside 0..5. In that case only the query string is appended
        // below and the default connection limits apply.
        StringBuilder url = new StringBuilder();
        // The limits are set on these params before the client is built from them, so they govern
        // the single GET made below.
        BasicHttpParams params = new BasicHttpParams();
        // Channel 0, the login script, gets 20 s to connect and 60 s to read. Channels 1 to 5
        // allow 60 s to connect and 300 s for the reply.
        if (channel == 0) {
            url.append("http://www.paygate.example/cgi-bin/login_proxy.cgi");
            HttpConnectionParams.setConnectionTimeout(params, 20000);
            HttpConnectionParams.setSoTimeout(params, 60000);
        } else if (channel == 1) {
            url.append("http://www.paygate.example/cgi-bin/transaction_proxy.cgi");
            HttpConnectionParams.setConnectionTimeout(params, 60000);
            HttpConnectionParams.setSoTimeout(params, 300000);
        } else if (channel == 2) {
            url.append("http://shopping.paygate.example/cgi-bin/shopping_proxy.cgi");
            HttpConnectionParams.setConnectionTimeout(params, 60000);
            HttpConnectionParams.setSoTimeout(params, 300000);
        } else if (channel == 3) {
            url.append("http://creditcard.paygate.example/cgi-bin/creditcard_proxy.cgi");
            HttpConnectionParams.setConnectionTimeout(params, 60000);
            HttpConnectionParams.setSoTimeout(params, 300000);
        } else if (channel == 4) {
            url.append("http://store.paygate.example/cgi-bin/storing_proxy.cgi");
            HttpConnectionParams.setConnectionTimeout(params, 60000);
            HttpConnectionParams.setSoTimeout(params, 300000);
        } else if (channel == 5) {
            url.append("http://shopping.paygate.example/cgi-bin/sale_pos_proxy.cgi");
            HttpConnectionParams.setConnectionTimeout(params, 60000);
            HttpConnectionParams.setSoTimeout(params, 300000);
        }
        // The whole payload travels as the query parameter p. ByteCodec turns the bytes into text,
        // and the one-argument URLEncoder.encode escapes it using the platform default charset.
        StringBuilder fullUrl = url.append("?p=").append(URLEncoder.encode(ByteCodec.encode(payload, payload.length)));
        // A new client is built for each call, and the finally block shuts its connection manager
        // down, so no connection carries over to the next request.
        HttpClient client = new DefaultHttpClient(params);
        HttpGet get = new HttpGet(fullUrl.toString());
        // The default proxy applies only when noProxy is false and the platform reports a
        // non-empty proxy host. Otherwise the GET goes straight to the server.
        if (!noProxy) {
            String defaultHost = Proxy.getDefaultHost();
            if (defaultHost != null && defaultHost.length() > 0) {
                int defaultPort = Proxy.getDefaultPort();
                get.getParams().setParameter("http.route.default-proxy", new HttpHost(defaultHost, defaultPort));
            }
        }
        // Any exception, including timeouts, connection errors or a failing decode, is swallowed
        // and leaves this null. Every caller that returns an int code turns null into -999.
        byte[] result = null;
        try {
            // Only the first line of the reply body is read and decoded. Anything after the first
            // line break is discarded.
            InputStream content = client.execute(get).getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(content));
            String line = reader.readLine();
            reader.close();
            content.close();
            result = ByteCodec.decode(line);
        } catch (Exception e) {
        } finally {
            // Runs whether the request succeeded or failed, so the connections of this call's
            // client are always released.
            client.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * nativeFunction60 merges command, length and body into one payload. The channel chooses the
     * proxy script in postToServer.
     */
    private byte[] sendPacket(int channel, byte[] command, byte[] length, byte[] body) {
        return postToServer(channel, nativeFunction60(handle, command, length, body));
    }

    /**
     * Same as sendPacket, except that nativeFunction61 also takes the flag bytes when building the
     * payload.
     */
    private byte[] sendPacketWithFlag(int channel, byte[] command, byte[] length, byte[] body, byte[] flag) {
        return postToServer(channel, nativeFunction61(handle, command, length, body, flag));
    }

    /**
     * Channel 4 send whose length field is the caller's int in little-endian form. For example, a
     * length of 5 becomes {5, 0, 0, 0}.
     */
    private byte[] sendStorePacket(byte[] command, int length, byte[] body) {
        return sendPacket(4, command, intToBytes(length), body);
    }

    /**
     * Channel 2 send whose length field is the body's own length, plus a one-byte flag that Java
     * fills with zero. An empty body gives the length bytes {0, 0, 0, 0}.
     */
    private byte[] sendShoppingRequest(byte[] command, byte[] body) {
        byte[] flag = new byte[1];
        return sendPacketWithFlag(2, command, intToBytes(body.length), body, flag);
    }

    /**
     * Static, like stopTasks, so it reaches the shared poller whichever Device started it.
     */
    public static void stopPolling() {
        handlerPoller.stop();
    }

    // Reads a little-endian 32-bit integer.
    private static int readInt(byte[] data, int offset) {
        // Combines b3<<24 + b2<<16 + b1<<8 + b0 through repeated shift-and-add, masking each byte
        // with 0xff so negative bytes do not sign-extend. For example, {0x10, 0x27, 0x00, 0x00}
        // gives 0x2710 = 10000. Four bytes must exist from offset onward.
        return ((((data[offset + 3] & 0xff) << 8) + (data[offset + 2] & 0xff) << 8) + (data[offset + 1] & 0xff) << 8)
                + (data[offset + 0] & 0xff);
    }

    /**
     * Channel 1 send with an explicit length, reduced to the error code. The result is -999
     * without a reply, -6 when error_code is missing, and the parsed code otherwise. errorMsg and
     * errorTip are updated along the way.
     */
    private int sendTransactionForCode(byte[] command, int length, byte[] body) {
        byte[] response = sendPacket(1, command, intToBytes(length), body);
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            // A missing key is treated as "-6". The value is later parsed with Integer.parseInt,
            // so the server must send numeric text.
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
        }
        return code;
    }

    /**
     * Channel 4 send that takes its length from the body and adds a zero-filled one-byte flag.
     * sendStorePacket is the channel 4 variant that takes an explicit length and no flag.
     */
    private byte[] sendStoreRequest(byte[] command, byte[] body) {
        byte[] flag = new byte[1];
        return sendPacketWithFlag(4, command, intToBytes(body.length), body, flag);
    }

    /**
     * Like sendTransactionForCode, but the length comes from the body and a zero-filled flag is
     * added. The reply is reduced to its error code in the same way: -999, -6 or the parsed value.
     */
    private int sendTransactionRequestForCode(byte[] command, byte[] body) {
        byte[] flag = new byte[1];
        byte[] response = sendPacketWithFlag(1, command, intToBytes(body.length), body, flag);
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
        }
        return code;
    }

    /**
     * Channel 1 send with an explicit length and no flag. Callers pass either the literal 1 or the
     * value from nativeFunction66.
     */
    private byte[] sendTransactionPacket(byte[] command, int length, byte[] body) {
        return sendPacket(1, command, intToBytes(length), body);
    }

    /**
     * Channel 5 send, used only by createPosOrder and confirmPosOrder.
     */
    private byte[] sendSalePacket(byte[] command, int length, byte[] body) {
        return sendPacket(5, command, intToBytes(length), body);
    }

    /**
     * Channel 1 send that derives the length from the body and adds a zero-filled one-byte flag.
     * Most query methods in this class use this path.
     */
    private byte[] sendTransactionRequest(byte[] command, byte[] body) {
        byte[] flag = new byte[1];
        return sendPacketWithFlag(1, command, intToBytes(body.length), body, flag);
    }

    /**
     * Channel 3 send with the body's length and a zero-filled flag. createCreditCardOrder bypasses
     * it and calls sendPacket directly.
     */
    private byte[] sendCreditCardRequest(byte[] command, byte[] body) {
        byte[] flag = new byte[1];
        return sendPacketWithFlag(3, command, intToBytes(body.length), body, flag);
    }

    /**
     * The login channel packs only command and body through nativeFunction59. No length or flag is
     * passed from Java.
     */
    private byte[] sendLoginRequest(byte[] command, byte[] body) {
        return postToServer(0, nativeFunction59(handle, command, body));
    }

    // Little-endian byte order.
    private static byte[] intToBytes(int value) {
        // The lowest byte comes first. For example, 300 (0x12C) gives {0x2C, 0x01, 0x00, 0x00}.
        // The signed shifts plus the 0xff mask also handle negatives, so -1 gives four 0xFF bytes.
        return new byte[]{(byte) (value & 0xff), (byte) (value >> 8 & 0xff), (byte) (value >> 16 & 0xff),
                (byte) (value >> 24 & 0xff)};
    }

    /**
     * Native entry points of the library loaded in the static block. nativeFunction0 creates the
     * instance, and every other native method takes the handle as its first argument.
     */
    public static native int nativeFunction0();

    public static native void nativeFunction1(int handle);

    public static native void nativeFunction10(int handle, String text);

    public static native byte[] nativeFunction100(int handle, int value);

    public static native byte[] nativeFunction101(int handle);

    public static native byte[] nativeFunction102(int handle);

    public static native int nativeFunction103(int handle, byte[] data);

    public static native byte[] nativeFunction104(int handle);

    public static native byte[] nativeFunction105(int handle, String text1, String text2, String text3, String text4);

    public static native byte[] nativeFunction106(int handle);

    public static native byte[] nativeFunction107(int handle);

    public static native byte[] nativeFunction108(int handle);

    public static native byte[] nativeFunction109(int handle, String text1, String text2, int value1, String text3,
            String text4, String text5, String text6, String text7, int value2);

    public static native String nativeFunction11(int handle);

    public static native void nativeFunction110(int handle, String text);

    public static native byte[] nativeFunction111(int handle);

    public static native byte[] nativeFunction112(int handle);

    public static native byte[] nativeFunction113(int handle);

    public static native byte[] nativeFunction114(int handle);

    public static native byte[] nativeFunction117(int handle);

    public static native byte[] nativeFunction118(int handle, String text1, String text2, String text3, String text4,
            boolean flag);

    public static native void nativeFunction12(int handle, int value);

    public static native byte[] nativeFunction121(int handle);

    public static native byte[] nativeFunction122(int handle, String text1, String text2);

    public static native byte[] nativeFunction123(int handle);

    public static native byte[] nativeFunction124(int handle, String text);

    public static native byte[] nativeFunction125(int handle);

    public static native byte[] nativeFunction126(int handle, String text);

    public static native byte[] nativeFunction127(int handle);

    public static native byte[] nativeFunction128(int handle, String text);

    public static native int nativeFunction13(int handle);

    public static native byte[] nativeFunction131(int handle);

    public static native byte[] nativeFunction132(int handle, String text);

    public static native byte[] nativeFunction133(int handle);

    public static native byte[] nativeFunction134(int handle);

    public static native void nativeFunction135(int handle, String text);

    public static native void nativeFunction136(int handle, String text);

    public static native void nativeFunction137(int handle, int value);

    public static native long nativeFunction138(int handle, byte[] data, int value1, int value2);

    public static native byte[] nativeFunction139(int handle);

    public static native void nativeFunction14(int handle, String text);

    public static native byte[] nativeFunction140(int handle);

    public static native byte[] nativeFunction141(int handle);

    public static native byte[] nativeFunction142(int handle);

    public static native byte[] nativeFunction143(int handle);

    public static native byte[] nativeFunction145(int handle);

    public static native byte[] nativeFunction146(int handle);

    public static native void nativeFunction147(int handle, int value);

    public static native int nativeFunction148(int handle);

    public static native void nativeFunction149(int handle, String text);

    public static native String nativeFunction15(int handle);

    public static native byte[] nativeFunction150(int handle);

    public static native byte[] nativeFunction151(int handle);

    public static native byte[] nativeFunction152(int handle);

    public static native byte[] nativeFunction153(int handle, String text1, String text2);

    public static native byte[] nativeFunction154(int handle);

    public static native byte[] nativeFunction155(int handle, String text);

    public static native byte[] nativeFunction156(int handle);

    public static native byte[] nativeFunction157(int handle, String text);

    public static native byte[] nativeFunction158(int handle);

    public static native byte[] nativeFunction159(int handle);

    public static native void nativeFunction16(int handle, int value);

    public static native byte[] nativeFunction160(int handle);

    public static native byte[] nativeFunction161(int handle);

    public static native byte[] nativeFunction162(int handle);

    public static native byte[] nativeFunction163(int handle);

    public static native byte[] nativeFunction164(int handle, String text1, String text2);

    public static native byte[] nativeFunction165(int handle);

    public static native byte[] nativeFunction166(int handle);

    public static native byte[] nativeFunction167(int handle);

    public static native byte[] nativeFunction168(int handle, String text);

    public static native void nativeFunction169(int handle, short value);

    public static native void nativeFunction17(int handle, boolean flag);

    public static native byte[] nativeFunction170(int handle);

    public static native byte[] nativeFunction171(int handle, String text);

    public static native byte[] nativeFunction172(int handle);

    public static native byte[] nativeFunction173(int handle, String text1, String text2, String text3);

    public static native byte[] nativeFunction174(int handle);

    public static native byte[] nativeFunction175(int handle, String text1, String text2);

    public static native byte[] nativeFunction176(int handle);

    public static native byte[] nativeFunction177(int handle);

    public static native byte[] nativeFunction178(int handle);

    public static native byte[] nativeFunction179(int handle);

    public static native String nativeFunction18(int handle);

    public static native byte[] nativeFunction180(int handle);

    public static native byte[] nativeFunction181(int handle);

    public static native byte[] nativeFunction182(int handle);

    public static native byte[] nativeFunction183(int handle, String text1, String text2);

    public static native byte[] nativeFunction184(int handle);

    public static native byte[] nativeFunction185(int handle);

    public static native byte[] nativeFunction186(int handle);

    public static native byte[] nativeFunction187(int handle, String text);

    public static native byte[] nativeFunction188(int handle);

    public static native byte[] nativeFunction189(int handle);

    public static native String nativeFunction19(int handle);

    public static native byte[] nativeFunction190(int handle);

    public static native byte[] nativeFunction191(int handle, String text1, String text2);

    public static native byte[] nativeFunction192(int handle);

    public static native byte[] nativeFunction193(int handle, String text);

    public static native byte[] nativeFunction196(int handle);

    public static native byte[] nativeFunction197(int handle, String text);

    public static native byte[] nativeFunction2(int handle);

    public static native void nativeFunction20(int handle, String text);

    public static native byte[] nativeFunction2000(int handle);

    public static native byte[] nativeFunction2001(int handle);

    public static native byte[] nativeFunction2002(int handle);

    public static native byte[] nativeFunction2003(int handle);

    public static native byte[] nativeFunction2004(int handle, int value);

    public static native byte[] nativeFunction2005(int handle);

    public static native byte[] nativeFunction2006(int handle, String text);

    public static native byte[] nativeFunction2007(int handle);

    public static native byte[] nativeFunction2008(int handle, String text, int value);

    public static native byte[] nativeFunction2009(int handle);

    public static native byte[] nativeFunction2010(int handle, String text, int value1, int value2);

    public static native byte[] nativeFunction2011(int handle);

    public static native byte[] nativeFunction2012(int handle, int value1, int value2);

    public static native byte[] nativeFunction2013(int handle);

    public static native byte[] nativeFunction2016(int handle);

    public static native byte[] nativeFunction2017(int handle, String text1, String text2, String text3, int value);

    public static native byte[] nativeFunction2018(int handle);

    public static native byte[] nativeFunction2019(int handle);

    public static native byte[] nativeFunction2020(int handle);

    public static native byte[] nativeFunction2021(int handle, String text, int value);

    public static native byte[] nativeFunction2022(int handle);

    public static native byte[] nativeFunction2023(int handle);

    public static native byte[] nativeFunction2024(int handle);

    public static native byte[] nativeFunction2025(int handle, String text1, int value1, String text2, int value2);

    public static native byte[] nativeFunction2026(int handle);

    public static native byte[] nativeFunction2027(int handle, int value, String text);

    public static native byte[] nativeFunction2028(int handle);

    public static native byte[] nativeFunction2029(int handle, String text1, int value1, String text2, int value2);

    public static native byte[] nativeFunction2030(int handle);

    public static native byte[] nativeFunction2031(int handle, String text1, int value1, int value2, String text2);

    public static native byte[] nativeFunction2032(int handle);

    public static native byte[] nativeFunction2033(int handle, String text, int value);

    public static native byte[] nativeFunction2034(int handle);

    public static native byte[] nativeFunction2035(int handle);

    public static native byte[] nativeFunction2036(int handle);

    public static native byte[] nativeFunction2037(int handle);

    public static native byte[] nativeFunction2038(int handle);

    public static native byte[] nativeFunction2039(int handle, String text1, String text2, int value1, String text3,
            String text4, String text5, String text6, String text7, int value2, String text8, String text9);

    public static native byte[] nativeFunction2040(int handle);

    public static native byte[] nativeFunction2041(int handle, String text);

    public static native void nativeFunction21(int handle, int value);

    public static native void nativeFunction22(int handle, String text);

    public static native void nativeFunction23(int handle, String text);

    public static native void nativeFunction24(int handle, String text);

    public static native void nativeFunction25(int handle, String text);

    public static native void nativeFunction26(int handle, boolean flag);

    public static native void nativeFunction27(int handle, String text);

    public static native void nativeFunction28(int handle, String text1, String text2);

    public static native void nativeFunction29(int handle, String text);

    public static native byte[] nativeFunction3(int handle, String text, int value);

    public static native String nativeFunction30(int handle);

    public static native void nativeFunction32(int handle, int value);

    public static native void nativeFunction33(int handle, int value);

    public static native int nativeFunction34(int handle);

    public static native void nativeFunction35(int handle, String text);

    public static native void nativeFunction36(int handle, String text1, String text2);

    public static native String nativeFunction37(int handle);

    public static native void nativeFunction38(int handle, String text);

    public static native String nativeFunction39(int handle);

    public static native void nativeFunction4(int handle, int value1, int value2, int value3);

    public static native void nativeFunction40(int handle, String text);

    public static native String nativeFunction41(int handle);

    public static native void nativeFunction42(int handle, String text);

    public static native String nativeFunction43(int handle);

    public static native void nativeFunction44(int handle, String text);

    public static native void nativeFunction46(int handle, String text);

    public static native void nativeFunction47(int handle, String text);

    public static native void nativeFunction48(int handle, int value);

    public static native int nativeFunction49(int handle);

    public static native void nativeFunction5(int handle, String text);

    public static native void nativeFunction50(int handle, String text);

    public static native void nativeFunction51(int handle, String text);

    public static native void nativeFunction52(int handle, String text);

    public static native String nativeFunction53(int handle);

    public static native void nativeFunction54(int handle, String text);

    public static native String nativeFunction55(int handle);

    public static native void nativeFunction56(int handle, String text);

    public static native String nativeFunction57(int handle);

    /**
     * Packer for login-channel payloads, called only by sendLoginRequest.
     */
    public static native byte[] nativeFunction59(int handle, byte[] data1, byte[] data2);

    public static native void nativeFunction6(int handle, int value);

    /**
     * Packer used by sendPacket. Its output is sent unchanged by postToServer.
     */
    public static native byte[] nativeFunction60(int handle, byte[] data1, byte[] data2, byte[] data3);

    /**
     * Packer used by sendPacketWithFlag. The fourth array is the flag that the helpers fill with
     * zero.
     */
    public static native byte[] nativeFunction61(int handle, byte[] data1, byte[] data2, byte[] data3, byte[] data4);

    public static native void nativeFunction63(int handle, int value);

    /**
     * Called by feedData, which passes the current wall-clock time in milliseconds as the last
     * argument.
     */
    public static native int nativeFunction64(int handle, byte[] data, int value, long time);

    public static native boolean nativeFunction65(int handle);

    /**
     * Its int is the length argument for most packet sends in this class. It is converted to bytes
     * by intToBytes or by the send helpers.
     */
    public static native int nativeFunction66(int handle);

    public static native byte[] nativeFunction67(int handle);

    public static native byte[] nativeFunction68(int handle, String text1, String text2);

    public static native byte[] nativeFunction69(int handle);

    public static native void nativeFunction7(int handle, int value);

    public static native byte[] nativeFunction70(int handle);

    public static native byte[] nativeFunction71(int handle);

    public static native byte[] nativeFunction72(int handle);

    public static native String nativeFunction73(int handle);

    public static native byte[] nativeFunction75(int handle);

    public static native byte[] nativeFunction76(int handle);

    public static native byte[] nativeFunction78(int handle);

    public static native byte[] nativeFunction79(int handle);

    public static native void nativeFunction8(int handle, int value);

    public static native byte[] nativeFunction80(int handle);

    public static native byte[] nativeFunction81(int handle);

    public static native byte[] nativeFunction82(int handle);

    public static native byte[] nativeFunction83(int handle);

    public static native byte[] nativeFunction84(int handle);

    public static native byte[] nativeFunction85(int handle);

    public static native byte[] nativeFunction86(int handle);

    public static native byte[] nativeFunction87(int handle);

    public static native byte[] nativeFunction88(int handle, String text1, String text2);

    public static native byte[] nativeFunction89(int handle);

    public static native int nativeFunction9(int handle);

    public static native byte[] nativeFunction90(int handle);

    public static native byte[] nativeFunction91(int handle);

    public static native byte[] nativeFunction92(int handle);

    public static native byte[] nativeFunction95(int handle);

    public static native byte[] nativeFunction96(int handle);

    public static native byte[] nativeFunction97(int handle);

    public static native byte[] nativeFunction98(int handle);

    public static native byte[] nativeFunction99(int handle);

    /**
     * Channel 1 request with a flag. It returns the parsed code and refreshes the error text
     * fields, but stores no other reply value.
     */
    public final int checkServerStatus() {
        byte[] response = sendTransactionRequest(nativeFunction75(handle), nativeFunction76(handle));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
        }
        return code;
    }

    /**
     * The code from sendTransactionRequestForCode is discarded. Callers can still read errorMsg
     * and errorTip, which that call updates, to see the outcome.
     */
    public final void submitMessage(String text) {
        sendTransactionRequestForCode(nativeFunction131(handle), nativeFunction132(handle, text));
    }

    /**
     * Stores the server's bank support version in bankSupportVersion and returns the error code.
     */
    public final int queryBankSupportVersion() {
        byte[] response = sendTransactionRequest(nativeFunction78(handle), nativeFunction79(handle));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            // Replaced on every parsed reply, not only on success. A reply without the key sets it
            // to 0.
            bankSupportVersion = Integer.parseInt(map.get("bank_support_version") == null ? "0"
                    : ((String) map.get("bank_support_version")).toString());
            code = Integer.parseInt(errorCode);
        }
        return code;
    }

    /**
     * Plain GET of a full URL with the long limits (60 s to connect, 300 s to read), honouring
     * noProxy the same way postToServer does. loadPage, loadMachOrder and loadOrderFromUrl use it.
     */
    public final String httpGet(String url) {
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 60000);
        HttpConnectionParams.setSoTimeout(params, 300000);
        HttpClient client = new DefaultHttpClient(params);
        HttpGet get = new HttpGet(url);
        if (!noProxy) {
            String defaultHost = Proxy.getDefaultHost();
            if (defaultHost != null && defaultHost.length() > 0) {
                int defaultPort = Proxy.getDefaultPort();
                get.getParams().setParameter("http.route.default-proxy", new HttpHost(defaultHost, defaultPort));
            }
        }
        String result;
        try {
            InputStream content = client.execute(get).getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(content));
            // Lines are appended with no separator, so a body of "a\nb" comes back as "ab".
            StringBuffer buffer = new StringBuffer();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                buffer.append(line);
            }
            reader.close();
            content.close();
            result = new String(buffer);
            // An empty body is reported as null, just like a failure, so callers cannot tell the
            // two apart.
            if ("".equals(result)) {
                result = null;
            }
            // Returning from inside try still runs the finally block, so the connection manager is
            // shut down on this path as well.
            return result;
        } catch (Exception e) {
            // Any exception during the request or the read gives null after the connection manager
            // is shut down.
            result = null;
        } finally {
            client.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Fetches the bank support text and stores it in bankSupport when the server reports success.
     */
    public final int queryBankSupport() {
        byte[] response = sendTransactionRequest(nativeFunction80(handle), nativeFunction81(handle));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            // bankSupport changes only on success, so a failed reply leaves the previous value in
            // place.
            if (code == 0) {
                bankSupport = map.get("bank_support") == null ? "" : ((String) map.get("bank_support")).toString();
            }
        }
        return code;
    }

    /**
     * Fetches a reply over plain HTTP and, when its result is 0, takes the order ids from it. The
     * result field, not error_code, decides the return value.
     */
    public final int loadMachOrder(String url) {
        byte[] response = null;
        try {
            // A null from httpGet makes getBytes throw. The empty catch then leaves response null
            // and the method returns 3.
            response = httpGet(url).getBytes("UTF-8");
        } catch (Exception e) {}
        // 3 is returned when there is no reply, when parsing fails, or when the reply has no
        // result key. Otherwise the server's result is returned.
        int result = 3;
        if (response != null) {
            try {
                Map map = ResponseParser.parse(response);
                result = Integer.parseInt(map.get("result") == null ? "3" : ((String) map.get("result")).toString());
                if (result == 0) {
                    String newMachOrderId;
                    if (map.get("mach_order_id") == null) {
                        newMachOrderId = "";
                    } else {
                        newMachOrderId = ((String) map.get("mach_order_id")).toString();
                    }
                    String newOrderId = map.get("order_id") == null ? "" : ((String) map.get("order_id")).toString();
                    String newMachId;
                    if (map.get("mach_id") == null) {
                        newMachId = "";
                    } else {
                        newMachId = ((String) map.get("mach_id")).toString();
                    }
                    // Both ids are pushed to the native side and mirrored in the Java fields.
                    // orderId is kept only in Java, and any missing key becomes an empty string.
                    setMachOrderId(newMachOrderId);
                    machOrderId = newMachOrderId;
                    orderId = newOrderId;
                    setMachId(newMachId);
                    machId = newMachId;
                }
            } catch (Exception e) {}
        }
        return result;
    }

    /**
     * Stores the server's game version in gameVersion and returns the error code.
     */
    public final int queryGameVersion() {
        byte[] response = sendTransactionRequest(nativeFunction82(handle), nativeFunction83(handle));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            // Overwritten on any parsed reply, with 0 when game_version is absent.
            gameVersion = Integer.parseInt(map.get("game_version") == null ? "0" : ((String) map.get("game_version")).toString());
            code = Integer.parseInt(errorCode);
        }
        return code;
    }

    /**
     * Same flow and return values as loadMachOrder. It returns 3 without a usable reply, otherwise
     * the server's result, and stores the ids only when that result is 0.
     */
    public final int loadOrderFromUrl(String url) {
        byte[] response = null;
        try {
            response = httpGet(url).getBytes("UTF-8");
        } catch (Exception e) {}
        int result = 3;
        if (response != null) {
            try {
                Map map = ResponseParser.parse(response);
                result = Integer.parseInt(map.get("result") == null ? "3" : ((String) map.get("result")).toString());
                if (result == 0) {
                    String newMachOrderId;
                    if (map.get("mach_order_id") == null) {
                        newMachOrderId = "";
                    } else {
                        newMachOrderId = ((String) map.get("mach_order_id")).toString();
                    }
                    String newOrderId = map.get("order_id") == null ? "" : ((String) map.get("order_id")).toString();
                    String newMachId;
                    if (map.get("mach_id") == null) {
                        newMachId = "";
                    } else {
                        newMachId = ((String) map.get("mach_id")).toString();
                    }
                    setMachOrderId(newMachOrderId);
                    machOrderId = newMachOrderId;
                    orderId = newOrderId;
                    setMachId(newMachId);
                    machId = newMachId;
                }
            } catch (Exception e) {}
        }
        return result;
    }

    /**
     * Fetches the product text into product and returns the error code.
     */
    public final int queryProduct() {
        byte[] response = sendTransactionRequest(nativeFunction84(handle), nativeFunction85(handle));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            // Set even when the code is non-zero, and set to an empty string when the key is
            // missing. The previous product text is therefore lost after a failed query.
            product = map.get("product") == null ? "" : ((String) map.get("product")).toString();
        }
        return code;
    }

    /**
     * Always returns 0. A failed or empty fetch shows up only as pageContent becoming null.
     */
    public final int loadPage(String url) {
        pageContent = httpGet(url);
        return 0;
    }

    /**
     * Fetches the product XML for productCode into productXml and returns the error code.
     */
    public final int queryProductXml() {
        // productCode is sent as raw bytes in the platform default charset, so it must be non-null
        // before this call.
        byte[] response = sendTransactionRequest(nativeFunction86(handle), productCode.getBytes());
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            productXml = map.get("product_xml") == null ? "" : ((String) map.get("product_xml")).toString();
            // Decoded only when non-empty. The one-argument URLDecoder.decode uses the platform
            // default charset and turns '+' into a space, so "a+b%3C" becomes "a b<".
            if (!productXml.equals("")) {
                productXml = URLDecoder.decode(productXml);
            }
        }
        return code;
    }

    /**
     * Sends the fixed text "1" as its body. The result lands in defaultProductXml, not productXml,
     * so both documents can be held at once.
     */
    public final int queryDefaultProductXml() {
        byte[] response = sendTransactionRequest(nativeFunction158(handle), "1".getBytes());
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            defaultProductXml = map.get("product_xml") == null ? "" : ((String) map.get("product_xml")).toString();
            if (!defaultProductXml.equals("")) {
                defaultProductXml = URLDecoder.decode(defaultProductXml);
            }
        }
        return code;
    }

    /**
     * Sends productCode and productQuery through nativeFunction183. query_result is stored even on
     * an error reply.
     */
    public final int queryProductDetail() {
        byte[] response = sendTransactionRequest(nativeFunction182(handle), nativeFunction183(handle, productCode, productQuery));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            productQueryResult = map.get("query_result") == null ? "" : ((String) map.get("query_result")).toString();
        }
        return code;
    }

    /**
     * Reads the key ixdevo_service_rate_version on every parsed reply and stores 0 when it is
     * absent.
     */
    public final int queryServiceRateVersion() {
        byte[] response = sendTransactionRequest(nativeFunction159(handle), nativeFunction160(handle));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            serviceRateVersion = Integer.parseInt(map.get("ixdevo_service_rate_version") == null ? "0"
                    : ((String) map.get("ixdevo_service_rate_version")).toString());
            code = Integer.parseInt(errorCode);
        }
        return code;
    }

    /**
     * Fetches the service rate text and stores it in serviceRate when the server reports success.
     */
    public final int queryServiceRate() {
        byte[] response = sendTransactionRequest(nativeFunction161(handle), nativeFunction162(handle));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            // serviceRate is replaced only on success, unlike serviceRateVersion, which is
            // replaced on every parsed reply.
            if (code == 0) {
                serviceRate = map.get("ixdevo_service_rate") == null ? "" : ((String) map.get("ixdevo_service_rate")).toString();
            }
        }
        return code;
    }

    /**
     * bindAccountId and bindAccountToken must be set beforehand. Only the error code comes back.
     */
    public final int bindAccount() {
        return sendTransactionRequestForCode(nativeFunction87(handle), nativeFunction88(handle, bindAccountId, bindAccountToken));
    }

    /**
     * Channel 1 send with a fixed length of 1, whose reply is reduced to its error code.
     */
    public final int sendSimpleTransaction() {
        return sendTransactionForCode(nativeFunction89(handle), 1, nativeFunction90(handle));
    }

    /**
     * Fetches return_mobile into mobile and returns the error code.
     */
    public final int queryReturnMobile() {
        byte[] response = sendTransactionPacket(nativeFunction140(handle), 1, nativeFunction141(handle));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            // This is the same mobile field that setActivationInfo fills and activate sends.
            // Calling this before activate therefore replaces that number, even on an error reply.
            mobile = map.get("return_mobile") == null ? "" : ((String) map.get("return_mobile")).toString();
        }
        return code;
    }

    /**
     * Registers the device on the transaction channel. On success it logs in straight away, and it
     * returns the registration code.
     */
    public final int registerDevice() {
        // The body is built before the command and the length are fetched, because the native
        // calls run in that order.
        byte[] body = nativeFunction143(handle);
        byte[] response = sendTransactionPacket(nativeFunction142(handle), nativeFunction66(handle), body);
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            // The session key is installed before the code is checked, so an error reply without
            // session_key still sets an empty key.
            setSessionKey(map.get("session_key") == null ? "" : ((String) map.get("session_key")).toString());
            code = Integer.parseInt(errorCode);
            // On success it logs in at once. login's own code is not returned, but login refreshes
            // the error fields whenever it gets a reply, so those fields may then describe the
            // login rather than the registration.
            if (code == 0) {
                login();
            }
        }
        return code;
    }

    /**
     * Sends the body from nativeFunction92 and returns only the error code.
     */
    public final int submitDeviceInfo() {
        byte[] body = nativeFunction92(handle);
        return sendTransactionForCode(nativeFunction91(handle), nativeFunction66(handle), body);
    }

    /**
     * Fetches query_result into recordsResult when the server reports success.
     */
    public final int queryRecords() {
        byte[] response = sendTransactionRequest(nativeFunction95(handle), nativeFunction96(handle));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            // recordsResult changes only on success.
            if (code == 0) {
                recordsResult = map.get("query_result") == null ? "" : ((String) map.get("query_result")).toString();
            }
        }
        return code;
    }

    /**
     * Fetches the card list into cardListResult and, before parsing, pushes any non-empty
     * cardNumber to the native side.
     */
    public final int queryCardList() {
        byte[] response = sendTransactionRequest(nativeFunction145(handle), nativeFunction146(handle));
        // This runs after the request has been sent, because the body was built during the call
        // above. It therefore cannot change this request, only later native state.
        if (cardNumber != null && !cardNumber.equals("")) {
            setCardInfo(cardNumber);
        }
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            // Stored on any parsed reply, so an error reply clears the previous list to an empty
            // string when query_result is absent.
            cardListResult = map.get("query_result") == null ? "" : ((String) map.get("query_result")).toString();
        }
        return code;
    }

    /**
     * Sends cardRequest through nativeFunction155. Only the code and error texts are kept.
     */
    public final int submitCardRequest() {
        byte[] response = sendTransactionRequest(nativeFunction154(handle), nativeFunction155(handle, cardRequest));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
        }
        return code;
    }

    /**
     * Sends the values from setActivationInfo and installs the returned session key.
     */
    public final int activate() {
        // Cleared before sending, so it is false after any activation attempt, whether or not it
        // succeeds.
        cardVerified = false;
        byte[] body = nativeFunction105(handle, activationId, activationKey, mobile, activationCode);
        byte[] response = sendTransactionPacket(nativeFunction104(handle), nativeFunction66(handle), body);
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            String activated = map.get("activated_by_guagua") == null ? ""
                    : ((String) map.get("activated_by_guagua")).toString();
            // The session key is installed whatever the code says. A reply without session_key
            // leaves an empty key.
            setSessionKey(map.get("session_key") == null ? "" : ((String) map.get("session_key")).toString());
            // Only the exact text "1" counts as true. Any other value, including a missing key,
            // sets false.
            if (activated.equals("1")) {
                activatedByGuagua = true;
            } else {
                activatedByGuagua = false;
            }
            code = Integer.parseInt(errorCode);
        }
        return code;
    }

    /**
     * Logs in on the transaction channel. On success it stores the device type and session key
     * from the reply.
     */
    public final int login() {
        // Reset first, so a new login always starts with the card unverified until queryBoundCard
        // succeeds.
        cardVerified = false;
        byte[] body = nativeFunction98(handle);
        byte[] response = sendTransactionPacket(nativeFunction97(handle), nativeFunction66(handle), body);
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            if (code == 0) {
                String activated = map.get("activated_by_guagua") == null ? ""
                        : ((String) map.get("activated_by_guagua")).toString();
                String sessionKey = map.get("session_key") == null ? "" : ((String) map.get("session_key")).toString();
                // A missing or zero selected_device_type falls back to 150: no key gives "0", then
                // 0, then 150. The result also becomes currentDeviceType and is pushed to the
                // native side.
                selectedDeviceType = Integer.parseInt(map.get("selected_device_type") == null ? "0"
                        : ((String) map.get("selected_device_type")).toString());
                if (selectedDeviceType == 0) {
                    selectedDeviceType = 150;
                }
                currentDeviceType = selectedDeviceType;
                setDeviceType(selectedDeviceType);
                // The session key is installed only on success, unlike registerDevice and
                // activate, which install it for any parsed reply.
                setSessionKey(sessionKey);
                if (activated.equals("1")) {
                    activatedByGuagua = true;
                } else {
                    activatedByGuagua = false;
                }
            }
        }
        return code;
    }

    /**
     * Fetches this machine's own id and order id into the Java fields when the server reports
     * success.
     */
    public final int querySelfMachOrder() {
        byte[] body = nativeFunction134(handle);
        byte[] response = sendTransactionPacket(nativeFunction133(handle), nativeFunction66(handle), body);
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            if (code == 0) {
                // Only the Java fields change. queryItemDetail later pushes them to the native
                // side with setMachId and setMachOrderId.
                machId = map.get("self_mach_id") == null ? "" : ((String) map.get("self_mach_id")).toString();
                machOrderId = map.get("self_mach_order_id") == null ? "" : ((String) map.get("self_mach_order_id")).toString();
            }
        }
        return code;
    }

    /**
     * Sends pageIndex through nativeFunction100. pageResult is overwritten on any parsed reply.
     */
    public final int queryPage() {
        byte[] response = sendTransactionRequest(nativeFunction99(handle), nativeFunction100(handle, pageIndex));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            pageResult = map.get("query_result") == null ? "" : ((String) map.get("query_result")).toString();
        }
        return code;
    }

    /**
     * Sends the current machId and machOrderId fields, so they must hold the order to confirm.
     */
    public final int confirmMachOrder() {
        byte[] response = sendTransactionRequest(nativeFunction163(handle), nativeFunction164(handle, machId, machOrderId));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
        }
        return code;
    }

    /**
     * Sends the current machId and machOrderId fields, just as confirmMachOrder does, to cancel
     * that order.
     */
    public final int cancelMachOrder() {
        byte[] response = sendTransactionRequest(nativeFunction152(handle), nativeFunction153(handle, machId, machOrderId));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
        }
        return code;
    }

    /**
     * Fetches query_result into historyResult when the server reports success.
     */
    public final int queryHistory() {
        byte[] response = sendTransactionRequest(nativeFunction101(handle), nativeFunction102(handle));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            // historyResult changes only on success.
            if (code == 0) {
                historyResult = map.get("query_result") == null ? "" : ((String) map.get("query_result")).toString();
            }
        }
        return code;
    }

    /**
     * Fetches post_info into postInfo and returns the error code.
     */
    public final int queryPostInfo() {
        byte[] response = sendTransactionRequest(nativeFunction106(handle), nativeFunction107(handle));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            postInfo = map.get("post_info") == null ? "" : ((String) map.get("post_info")).toString();
        }
        return code;
    }

    /**
     * Forwards to the shared task runner with this Device as the first argument, returning its int
     * unchanged.
     */
    public final int runTask(Handler handler, int first, int second, String text, int third) {
        return taskRunner.run(this, handler, first, second, text, third);
    }

    /**
     * Each chunk is stamped with the wall-clock time in milliseconds at the moment of the call.
     * The native result is returned as is.
     */
    public final int feedData(byte[] data, int length) {
        return nativeFunction64(handle, data, length, System.currentTimeMillis());
    }

    /**
     * Hands the array plus the offset and length to the native side and returns its long result
     * unchanged.
     */
    public final long fillData(byte[] data, int offset, int length) {
        return nativeFunction138(handle, data, offset, length);
    }

    /**
     * Also called by the order methods with the parsed transfer_amount, right before
     * setTransferAmountScaled receives ten times that value.
     */
    public final void setTransferAmount(int value) {
        nativeFunction6(handle, value);
    }

    /**
     * Calls stop on the shared static poller before start, so a poll started from any Device is
     * asked to stop before this one begins.
     */
    public final void startPolling(Handler handler) {
        handlerPoller.stop();
        handlerPoller.start(this, handler);
    }

    /**
     * Binds the shared task runner to this Device and the two handlers. stopTasks is the matching
     * static call.
     */
    public final void startTasks(Handler handler, Handler secondHandler) {
        taskRunner.start(this, handler, secondHandler);
    }

    public final void setUserId(String text) {
        nativeFunction5(handle, text);
    }

    public final void setAccountPair(String first, String second) {
        nativeFunction28(handle, first, second);
    }

    /**
     * Only stores values in fields. Nothing reaches the native side until submitOrder or
     * createPosOrder builds its body from them.
     */
    public final void setOrderParams(String orderTitle, String orderSubject, int orderAmount, String orderBuyer,
            String orderSeller, String orderPhone, String orderAddress, String orderRemark, int orderCount) {
        this.orderTitle = orderTitle;
        this.orderSubject = orderSubject;
        this.orderAmount = orderAmount;
        this.orderBuyer = orderBuyer;
        this.orderSeller = orderSeller;
        this.orderPhone = orderPhone;
        this.orderAddress = orderAddress;
        this.orderRemark = orderRemark;
        this.orderCount = orderCount;
    }

    /**
     * Only stores values in fields. activate reads all four when building its body, and
     * queryReturnMobile may overwrite mobile in between.
     */
    public final void setActivationInfo(String activationId, String activationKey, String mobile, String activationCode) {
        this.activationId = activationId;
        this.activationKey = activationKey;
        this.mobile = mobile;
        this.activationCode = activationCode;
    }

    /**
     * The only path in this class that passes a noise threshold to native code. queryAudioConfig
     * stores the server's value in the field but does not forward it.
     */
    public final void setNoiseThreshold(short value) {
        nativeFunction169(handle, value);
    }

    public final void setTestMode(boolean flag) {
        nativeFunction26(handle, flag);
    }

    /**
     * Builds its body with nativeFunction2001, the same builder queryMovieCategories uses, but
     * sends a different command over the shopping channel.
     */
    public final int queryMovieNotice() {
        byte[] response = sendShoppingRequest(nativeFunction2013(handle), nativeFunction2001(handle));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            // movieNotice changes only on success.
            if (code == 0) {
                movieNotice = map.get("query_result") == null ? "" : ((String) map.get("query_result")).toString();
            }
        }
        return code;
    }

    /**
     * Channel 3 query whose query_result is stored in creditCardBanks on any parsed reply, before
     * the code is parsed.
     */
    public final int queryCreditCardBanks() {
        byte[] response = sendCreditCardRequest(nativeFunction2022(handle), nativeFunction2023(handle));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            creditCardBanks = map.get("query_result") == null ? "" : ((String) map.get("query_result")).toString();
            code = Integer.parseInt(errorCode);
        }
        return code;
    }

    /**
     * Channel 3 query. creditCardList takes query_result on any parsed reply, or an empty string
     * when the key is absent.
     */
    public final int queryCreditCardList() {
        byte[] response = sendCreditCardRequest(nativeFunction2018(handle), nativeFunction2019(handle));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            creditCardList = map.get("query_result") == null ? "" : ((String) map.get("query_result")).toString();
            code = Integer.parseInt(errorCode);
        }
        return code;
    }

    /**
     * Creates a credit card repayment order on channel 3. On success it pushes the returned order
     * details into native state.
     */
    public final int createCreditCardOrder() {
        // creditCardNo, creditCardHolder, creditCardBank and repayAmount must be set first.
        byte[] body = nativeFunction2017(handle, creditCardNo, creditCardHolder, creditCardBank, repayAmount);
        // Calls sendPacket directly with a length from nativeFunction66 and no flag, unlike the
        // other channel 3 calls, which go through sendCreditCardRequest.
        byte[] response = sendPacket(3, nativeFunction2016(handle), intToBytes(nativeFunction66(handle)), body);
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            if (code == 0) {
                String newMachId;
                if (map.get("mach_id") == null) {
                    newMachId = "";
                } else {
                    newMachId = ((String) map.get("mach_id")).toString();
                }
                String newMachOrderId;
                if (map.get("mach_order_id") == null) {
                    newMachOrderId = "";
                } else {
                    newMachOrderId = ((String) map.get("mach_order_id")).toString();
                }
                String transferAmount = map.get("transfer_amount") == null ? "" : ((String) map.get("transfer_amount")).toString();
                String amount = map.get("amount") == null ? "" : ((String) map.get("amount")).toString();
                String payAmount = map.get("pay_amount") == null ? "" : ((String) map.get("pay_amount")).toString();
                String goodsName = map.get("goods_name") == null ? "" : ((String) map.get("goods_name")).toString();
                String goodsDetail = map.get("goods_detail") == null ? "" : ((String) map.get("goods_detail")).toString();
                String goodsProvider = map.get("goods_provider") == null ? "" : ((String) map.get("goods_provider")).toString();
                // On success the goods texts go to the native side through setters that replace
                // '|' with a space, and setGoodsDetail also caps the text at 60 GBK bytes.
                setGoodsName(goodsName);
                setGoodsDetail(goodsDetail);
                setGoodsProvider(goodsProvider);
                setMachId(newMachId);
                setMachOrderId(newMachOrderId);
                machId = newMachId;
                machOrderId = newMachOrderId;
                // The reply must carry numeric transfer_amount, amount and pay_amount. With the
                // empty-string default, Integer.parseInt throws NumberFormatException out of this
                // method.
                int transferValue = Integer.parseInt(transferAmount);
                setTransferAmount(transferValue);
                // The transfer amount goes to the native side twice, as given and times ten. For
                // example, "150" sets 150 and 1500.
                setTransferAmountScaled(transferValue * 10);
                int amountValue = Integer.parseInt(amount);
                setAmount(amountValue);
                // Each amount is stored twice, as an int and as the text AmountFormatter.format
                // makes from that int.
                setAmountText(AmountFormatter.format(amountValue));
                int payValue = Integer.parseInt(payAmount);
                setPayAmount(payValue);
                setPayAmountText(AmountFormatter.format(payValue));
            }
        }
        return code;
    }

    /**
     * Creates a store order on channel 4. On success it pushes the returned application id, goods
     * texts, ids and amounts into native state.
     */
    public final int createStoreOrder() {
        // The body is built from the native merchant name and amount, the same values
        // getMerchantName and getAmount return. Those must be set first.
        byte[] body = nativeFunction2021(handle, nativeFunction41(handle), nativeFunction9(handle));
        byte[] response = sendStorePacket(nativeFunction2020(handle), nativeFunction66(handle), body);
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            if (code == 0) {
                String newMachId;
                if (map.get("mach_id") == null) {
                    newMachId = "";
                } else {
                    newMachId = ((String) map.get("mach_id")).toString();
                }
                String newMachOrderId;
                if (map.get("mach_order_id") == null) {
                    newMachOrderId = "";
                } else {
                    newMachOrderId = ((String) map.get("mach_order_id")).toString();
                }
                String transferAmount = map.get("transfer_amount") == null ? "" : ((String) map.get("transfer_amount")).toString();
                String amount = map.get("amount") == null ? "" : ((String) map.get("amount")).toString();
                String payAmount = map.get("pay_amount") == null ? "" : ((String) map.get("pay_amount")).toString();
                String goodsName = map.get("goods_name") == null ? "" : ((String) map.get("goods_name")).toString();
                String goodsDetail = map.get("goods_detail") == null ? "" : ((String) map.get("goods_detail")).toString();
                String goodsProvider = map.get("goods_provider") == null ? "" : ((String) map.get("goods_provider")).toString();
                // Unlike createCreditCardOrder, this reply's application_id is stored too, or an
                // empty string when it is absent.
                setApplicationId(map.get("application_id") == null ? "" : ((String) map.get("application_id")).toString());
                setGoodsName(goodsName);
                setGoodsDetail(goodsDetail);
                setGoodsProvider(goodsProvider);
                setMachId(newMachId);
                setMachOrderId(newMachOrderId);
                machId = newMachId;
                machOrderId = newMachOrderId;
                // The same amount handling as the other order methods: the three amounts must be
                // numeric text, and the transfer amount is also set times ten.
                int transferValue = Integer.parseInt(transferAmount);
                setTransferAmount(transferValue);
                setTransferAmountScaled(transferValue * 10);
                int amountValue = Integer.parseInt(amount);
                setAmount(amountValue);
                setAmountText(AmountFormatter.format(amountValue));
                int payValue = Integer.parseInt(payAmount);
                setPayAmount(payValue);
                setPayAmountText(AmountFormatter.format(payValue));
            }
        }
        return code;
    }

    /**
     * Sends recordPage and recordFilter on channel 3 and stores query_result in creditCardRecords
     * on success.
     */
    public final int queryCreditCardRecords() {
        byte[] body = nativeFunction2027(handle, recordPage, recordFilter);
        byte[] response = sendCreditCardRequest(nativeFunction2026(handle), body);
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            if (code == 0) {
                creditCardRecords = map.get("query_result") == null ? "" : ((String) map.get("query_result")).toString();
            }
        }
        return code;
    }

    /**
     * Fetches the number of credit cards into creditCardCount when the server reports success.
     */
    public final int queryCreditCardCount() {
        byte[] response = sendCreditCardRequest(nativeFunction2034(handle), nativeFunction2035(handle));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            if (code == 0) {
                // Parsed as an int only on success. A missing key gives 0, and a non-numeric
                // result makes Integer.parseInt throw.
                creditCardCount = Integer.parseInt(map.get("query_result") == null ? "0"
                        : ((String) map.get("query_result")).toString());
            }
        }
        return code;
    }

    /**
     * Channel 3 query whose query_result goes to creditCardNotice only when the code is 0.
     */
    public final int queryCreditCardNotice() {
        byte[] response = sendCreditCardRequest(nativeFunction2036(handle), nativeFunction2037(handle));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            if (code == 0) {
                creditCardNotice = map.get("query_result") == null ? "" : ((String) map.get("query_result")).toString();
            }
        }
        return code;
    }

    /**
     * Creates a recharge order on channel 4 for rechargeAccount and rechargeAmount. On success it
     * pushes the returned details into native state.
     */
    public final int createRechargeOrder() {
        // Passes the same literal string that createPaymentOrder and the recharge queries pass.
        // The int is 1 here and 2 in createPaymentOrder.
        byte[] body = nativeFunction2025(handle, "0804000004", 1, rechargeAccount, rechargeAmount);
        byte[] response = sendStorePacket(nativeFunction2024(handle), nativeFunction66(handle), body);
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            if (code == 0) {
                String newMachId;
                if (map.get("mach_id") == null) {
                    newMachId = "";
                } else {
                    newMachId = ((String) map.get("mach_id")).toString();
                }
                String newMachOrderId = map.get("mach_order_id") == null ? "" : ((String) map.get("mach_order_id")).toString();
                String transferAmount = map.get("transfer_amount") == null ? "" : ((String) map.get("transfer_amount")).toString();
                String amount = map.get("amount") == null ? "" : ((String) map.get("amount")).toString();
                String payAmount = map.get("pay_amount") == null ? "" : ((String) map.get("pay_amount")).toString();
                String goodsName = map.get("goods_name") == null ? "" : ((String) map.get("goods_name")).toString();
                String goodsDetail = map.get("goods_detail") == null ? "" : ((String) map.get("goods_detail")).toString();
                String goodsProvider = map.get("goods_provider") == null ? "" : ((String) map.get("goods_provider")).toString();
                // A successful reply's application_id, goods texts, ids and amounts all go to the
                // native side, using the same steps and numeric preconditions as createStoreOrder.
                setApplicationId(map.get("application_id") == null ? "" : ((String) map.get("application_id")).toString());
                setGoodsName(goodsName);
                setGoodsDetail(goodsDetail);
                setGoodsProvider(goodsProvider);
                setMachId(newMachId);
                setMachOrderId(newMachOrderId);
                machId = newMachId;
                machOrderId = newMachOrderId;
                int transferValue = Integer.parseInt(transferAmount);
                setTransferAmount(transferValue);
                setTransferAmountScaled(transferValue * 10);
                int amountValue = Integer.parseInt(amount);
                setAmount(amountValue);
                setAmountText(AmountFormatter.format(amountValue));
                int payValue = Integer.parseInt(payAmount);
                setPayAmount(payValue);
                setPayAmountText(AmountFormatter.format(payValue));
            }
        }
        return code;
    }

    /**
     * Creates a payment order on channel 4 for paymentAccount and paymentAmount. It mirrors
     * createRechargeOrder apart from the int 2 and the command and body builders.
     */
    public final int createPaymentOrder() {
        byte[] body = nativeFunction2029(handle, "0804000004", 2, paymentAccount, paymentAmount);
        byte[] response = sendStorePacket(nativeFunction2028(handle), nativeFunction66(handle), body);
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            if (code == 0) {
                String newMachId;
                if (map.get("mach_id") == null) {
                    newMachId = "";
                } else {
                    newMachId = ((String) map.get("mach_id")).toString();
                }
                String newMachOrderId = map.get("mach_order_id") == null ? "" : ((String) map.get("mach_order_id")).toString();
                String transferAmount = map.get("transfer_amount") == null ? "" : ((String) map.get("transfer_amount")).toString();
                String amount = map.get("amount") == null ? "" : ((String) map.get("amount")).toString();
                String payAmount = map.get("pay_amount") == null ? "" : ((String) map.get("pay_amount")).toString();
                String goodsName = map.get("goods_name") == null ? "" : ((String) map.get("goods_name")).toString();
                String goodsDetail = map.get("goods_detail") == null ? "" : ((String) map.get("goods_detail")).toString();
                String goodsProvider = map.get("goods_provider") == null ? "" : ((String) map.get("goods_provider")).toString();
                setApplicationId(map.get("application_id") == null ? "" : ((String) map.get("application_id")).toString());
                setGoodsName(goodsName);
                setGoodsDetail(goodsDetail);
                setGoodsProvider(goodsProvider);
                setMachId(newMachId);
                setMachOrderId(newMachOrderId);
                machId = newMachId;
                machOrderId = newMachOrderId;
                // As in the other order methods, the reply must hold numeric amount texts, and the
                // scaled transfer amount is ten times the parsed one.
                int transferValue = Integer.parseInt(transferAmount);
                setTransferAmount(transferValue);
                setTransferAmountScaled(transferValue * 10);
                int amountValue = Integer.parseInt(amount);
                setAmount(amountValue);
                setAmountText(AmountFormatter.format(amountValue));
                int payValue = Integer.parseInt(payAmount);
                setPayAmount(payValue);
                setPayAmountText(AmountFormatter.format(payValue));
            }
        }
        return code;
    }

    /**
     * Channel 4 query with a flag that sends the shared literal, the int 1, rechargePage and
     * rechargeFilter.
     */
    public final int queryRechargeRecords() {
        byte[] body = nativeFunction2031(handle, "0804000004", 1, this.rechargePage, rechargeFilter);
        byte[] response = sendStoreRequest(nativeFunction2030(handle), body);
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            // rechargeRecords changes only on success.
            if (code == 0) {
                rechargeRecords = map.get("query_result") == null ? "" : ((String) map.get("query_result")).toString();
            }
        }
        return code;
    }

    /**
     * Channel 4 query with a flag that sends only the shared literal and the int 1, and keeps
     * query_result in rechargeOptions on success.
     */
    public final int queryRechargeOptions() {
        byte[] body = nativeFunction2033(handle, "0804000004", 1);
        byte[] response = sendStoreRequest(nativeFunction2032(handle), body);
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            if (code == 0) {
                rechargeOptions = map.get("query_result") == null ? "" : ((String) map.get("query_result")).toString();
            }
        }
        return code;
    }

    /**
     * Channel 1 send with length 1. Only the code and error texts are kept.
     */
    public final int sendVerifyRequest() {
        byte[] response = sendTransactionPacket(nativeFunction184(handle), 1, nativeFunction185(handle));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
        }
        return code;
    }

    /**
     * Sends the verifyCode field, which must be set first. It returns the code without storing any
     * other reply value.
     */
    public final int submitVerifyCode() {
        byte[] response = sendTransactionPacket(nativeFunction186(handle), 1, nativeFunction187(handle, verifyCode));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
        }
        return code;
    }

    /**
     * Channel 1 send with length 1 that keeps only the code and error texts, like
     * sendVerifyRequest and submitVerifyCode.
     */
    public final int confirmVerify() {
        byte[] response = sendTransactionPacket(nativeFunction188(handle), 1, nativeFunction189(handle));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
        }
        return code;
    }

    /**
     * Sends inviteCode with an empty string as the second argument, on channel 1 with the length
     * from nativeFunction66.
     */
    public final int submitInvite() {
        byte[] body = nativeFunction191(handle, inviteCode, "");
        byte[] response = sendTransactionPacket(nativeFunction190(handle), nativeFunction66(handle), body);
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
        }
        return code;
    }

    /**
     * Sends tokenRequest and, on success, stores the reply's token and id keys in token and
     * tokenId.
     */
    public final int requestToken() {
        byte[] body = nativeFunction197(handle, tokenRequest);
        byte[] response = sendTransactionPacket(nativeFunction196(handle), nativeFunction66(handle), body);
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            if (code == 0) {
                token = map.get("token") == null ? "" : ((String) map.get("token")).toString();
                // The id is read from the plain key "id", and an empty string is used when it is
                // missing.
                tokenId = map.get("id") == null ? "" : ((String) map.get("id")).toString();
            }
        }
        return code;
    }

    /**
     * Sends the device model from Build.MODEL and receives a noise threshold and a volume for it.
     */
    public final int queryAudioConfig() {
        byte[] response = sendTransactionRequest(nativeFunction192(handle), nativeFunction193(handle, Build.MODEL));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            // Both values are stored on any parsed reply, before the code is parsed, with "0" used
            // when a key is missing. The threshold must fit in a short.
            noiseThreshold = Short.parseShort(map.get("noise_threshold") == null ? "0"
                    : ((String) map.get("noise_threshold")).toString());
            volume = Float.parseFloat(map.get("volume") == null ? "0" : ((String) map.get("volume")).toString());
            code = Integer.parseInt(errorCode);
        }
        return code;
    }

    /**
     * Stores current_time as text in currentTime on any parsed reply.
     */
    public final int queryServerTime() {
        byte[] response = sendTransactionRequest(nativeFunction176(handle), nativeFunction177(handle));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            currentTime = map.get("current_time") == null ? "" : ((String) map.get("current_time")).toString();
        }
        return code;
    }

    /**
     * Stores guagua_enable_time as text in guaguaEnableTime on any parsed reply, before the code
     * is parsed.
     */
    public final int queryGuaguaEnableTime() {
        byte[] response = sendTransactionRequest(nativeFunction178(handle), nativeFunction179(handle));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            guaguaEnableTime = map.get("guagua_enable_time") == null ? "" : ((String) map.get("guagua_enable_time")).toString();
            code = Integer.parseInt(errorCode);
        }
        return code;
    }

    /**
     * Sends the nine values from setOrderParams on channel 1 and returns only the error code.
     */
    public final int submitOrder() {
        byte[] body = nativeFunction109(handle, orderTitle, orderSubject, orderAmount, orderBuyer, orderSeller, orderPhone,
                orderAddress, orderRemark, orderCount);
        return sendTransactionForCode(nativeFunction108(handle), nativeFunction66(handle), body);
    }

    /**
     * Sends the order values from setOrderParams plus posExtra and posOrderId over the sale
     * channel. On success it replaces posOrderId with the server's value.
     */
    public final int createPosOrder() {
        byte[] body = nativeFunction2039(handle, orderTitle, orderSubject, orderAmount, orderBuyer, orderSeller, orderPhone,
                orderAddress, orderRemark, orderCount, posExtra, posOrderId);
        byte[] response = sendSalePacket(nativeFunction2038(handle), nativeFunction66(handle), body);
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            if (code == 0) {
                // The new posOrderId is what confirmPosOrder sends next, so createPosOrder has to
                // succeed before confirmPosOrder.
                posOrderId = map.get("pos_order_id") == null ? "" : ((String) map.get("pos_order_id")).toString();
            }
        }
        return code;
    }

    /**
     * Sends posOrderId over channel 5 with the length from nativeFunction66. Only the code and
     * error texts are kept.
     */
    public final int confirmPosOrder() {
        byte[] body = nativeFunction2041(handle, posOrderId);
        byte[] response = sendSalePacket(nativeFunction2040(handle), nativeFunction66(handle), body);
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
        }
        return code;
    }

    /**
     * Stores query_result in transactionList on any parsed reply. queryItemDetail also writes this
     * field.
     */
    public final int queryTransactionList() {
        byte[] response = sendTransactionRequest(nativeFunction111(handle), nativeFunction112(handle));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            transactionList = map.get("query_result") == null ? "" : ((String) map.get("query_result")).toString();
        }
        return code;
    }

    /**
     * Asks for a transaction id and stores it in transactionId only on success.
     */
    public final int requestTransactionId() {
        byte[] body = nativeFunction114(handle);
        byte[] response = sendTransactionPacket(nativeFunction113(handle), nativeFunction66(handle), body);
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            if (code == 0) {
                transactionId = map.get("transaction_id") == null ? "" : ((String) map.get("transaction_id")).toString();
            }
        }
        return code;
    }

    /**
     * Returns -6 without any network call when transactionId is null or empty. The same -6 marks a
     * reply that lacks error_code.
     */
    public final int queryTransactionResult() {
        return transactionId != null && transactionId.length() != 0
                ? sendTransactionForCode(nativeFunction123(handle), 1, nativeFunction124(handle, transactionId)) : -6;
    }

    /**
     * Sends the item fields, clientName and confirmed on channel 1, then takes transactionId from
     * the reply.
     */
    public final int submitTransaction() {
        byte[] body = nativeFunction118(handle, itemId, itemName, itemExtra, clientName, confirmed);
        byte[] response = sendTransactionPacket(nativeFunction117(handle), nativeFunction66(handle), body);
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            if (code == 0) {
                transactionId = map.get("transaction_id") == null ? "" : ((String) map.get("transaction_id")).toString();
            } else if (code == -150) {
                transactionId = map.get("transaction_id") == null ? "" : ((String) map.get("transaction_id")).toString();
                setReturnMobile(map.get("return_mobile") == null ? "" : ((String) map.get("return_mobile")).toString());
            }
        }
        return code;
    }

    /**
     * Returns -6 without a request when there is no transactionId. Otherwise the id is sent with
     * length 1 and the code is returned.
     */
    public final int revokeTransaction() {
        return transactionId != null && transactionId.length() != 0
                ? sendTransactionForCode(nativeFunction125(handle), 1, nativeFunction126(handle, transactionId)) : -6;
    }

    /**
     * Sends itemId and itemName with a fixed length of 1 and returns only the error code.
     */
    public final int submitItem() {
        return sendTransactionForCode(nativeFunction121(handle), 1, nativeFunction122(handle, itemId, itemName));
    }

    /**
     * Splits the native device string with StringSplitter. A null split gives -523, deviceMode -1
     * and an empty deviceDescription.
     */
    public final int parseDeviceInfo() {
        String[] parts = StringSplitter.split(nativeFunction73(handle));
        int code;
        if (parts == null) {
            deviceMode = -1;
            deviceDescription = "";
            code = -523;
        } else {
            // The split must give at least three parts with a numeric first one. For example,
            // {"2", "x", "Reader"} gives deviceMode 1, since 2 is folded into 1, and the
            // description "Reader".
            deviceMode = Integer.parseInt(parts[0]);
            if (deviceMode == 2) {
                deviceMode = 1;
            }
            deviceDescription = parts[2];
            code = 0;
        }
        return code;
    }

    /**
     * Stores query_result in noticeResult on any parsed reply, before the error code is parsed.
     */
    public final int queryNotices() {
        byte[] response = sendTransactionRequest(nativeFunction150(handle), nativeFunction151(handle));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            noticeResult = map.get("query_result") == null ? "" : ((String) map.get("query_result")).toString();
            code = Integer.parseInt(errorCode);
        }
        return code;
    }

    /**
     * Looks up the bound card for bindQuery and keeps its info and number on both the native and
     * Java sides.
     */
    public final int queryBoundCard() {
        byte[] response = sendTransactionRequest(nativeFunction156(handle), nativeFunction157(handle, bindQuery));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            if (code == 0) {
                String result;
                if (map.get("query_result") == null) {
                    result = "";
                } else {
                    result = ((String) map.get("query_result")).toString();
                }
                // The result is split on '|'. The first part goes to setCardInfo, and the second,
                // if present, becomes cardNumber. For example, "abc|1234" gives info "abc" and
                // number "1234".
                if (result != null && !result.equals("")) {
                    String[] parts = result.split("\\|");
                    setCardInfo(parts[0]);
                    if (parts.length > 1) {
                        cardNumber = parts[1];
                    } else {
                        // With a single part, the number is that part cut to 16 characters. A
                        // trailing '|' gives one part too, because split drops trailing empty
                        // strings.
                        cardNumber = parts[0];
                        if (cardNumber.length() > 16) {
                            cardNumber = cardNumber.substring(0, 16);
                        }
                    }
                    cardVerified = true;
                    activatedByGuagua = true;
                } else {
                    // A successful reply with an empty result is reported as -999, the same as no
                    // reply.
                    code = -999;
                }
            } else {
                // Any non-zero code clears the card info on both sides and marks the card
                // unverified.
                setCardInfo("");
                cardNumber = "";
                cardVerified = false;
            }
        }
        return code;
    }

    /**
     * Stores qq_open_id in qqOpenId only on success, and bindQqOpenId sends that field.
     */
    public final int queryQqOpenId() {
        byte[] response = sendTransactionRequest(nativeFunction165(handle), nativeFunction166(handle));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            if (code == 0) {
                qqOpenId = map.get("qq_open_id") == null ? "" : ((String) map.get("qq_open_id")).toString();
            }
        }
        return code;
    }

    /**
     * Sends the current qqOpenId, so queryQqOpenId or the caller must fill it first.
     */
    public final int bindQqOpenId() {
        byte[] body = nativeFunction168(handle, qqOpenId);
        byte[] response = sendTransactionPacket(nativeFunction167(handle), nativeFunction66(handle), body);
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
        }
        return code;
    }

    /**
     * Sends feedbackText with a flag on channel 1 and keeps only the code and error texts.
     */
    public final int submitFeedback() {
        byte[] response = sendTransactionRequest(nativeFunction170(handle), nativeFunction171(handle, feedbackText));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
        }
        return code;
    }

    /**
     * Sends userAccount and userCode on channel 1 with length 1. No reply value beyond the code
     * and error texts is kept.
     */
    public final int verifyUser() {
        byte[] response = sendTransactionPacket(nativeFunction174(handle), 1, nativeFunction175(handle, userAccount, userCode));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
        }
        return code;
    }

    /**
     * Sends userAccount, userName and userCode with a flag. It returns the code and stores nothing
     * else from the reply.
     */
    public final int updateUser() {
        byte[] response = sendTransactionRequest(nativeFunction172(handle), nativeFunction173(handle, userAccount, userName, userCode));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
        }
        return code;
    }

    /**
     * Shopping channel query. movieCategories takes query_result only when the code is 0.
     */
    public final int queryMovieCategories() {
        byte[] response = sendShoppingRequest(nativeFunction2000(handle), nativeFunction2001(handle));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            if (code == 0) {
                movieCategories = map.get("query_result") == null ? "" : ((String) map.get("query_result")).toString();
            }
        }
        return code;
    }

    public final int queryMovieRegions() {
        // The body is empty, so the length field sent is {0, 0, 0, 0}.
        byte[] response = sendShoppingRequest(nativeFunction2002(handle), new byte[0]);
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            if (code == 0) {
                String result;
                if (map.get("query_result") == null) {
                    result = "";
                } else {
                    result = ((String) map.get("query_result")).toString();
                }
                // A successful reply with an empty result is turned into -999 and movieRegions
                // keeps its previous value.
                if (result != null && !result.equals("")) {
                    movieRegions = result;
                } else {
                    code = -999;
                }
            }
        }
        return code;
    }

    public final int queryMovieAreas() {
        // movieCategoryId is parsed with Integer.parseInt before the request, so it must be
        // numeric text. Its default is "1".
        byte[] response = sendShoppingRequest(nativeFunction2003(handle), nativeFunction2004(handle, Integer.parseInt(movieCategoryId)));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            if (code == 0) {
                String result;
                if (map.get("query_result") == null) {
                    result = "";
                } else {
                    result = ((String) map.get("query_result")).toString();
                }
                // As with regions, an empty successful result becomes -999 and leaves movieAreas
                // unchanged.
                if (result != null && !result.equals("")) {
                    movieAreas = result;
                } else {
                    code = -999;
                }
            }
        }
        return code;
    }

    public final int queryMovieMerchants() {
        // Sends movieRegionId. On success it stores the merchant list as an XML document in
        // movieMerchantXml.
        byte[] response = sendShoppingRequest(nativeFunction2005(handle), nativeFunction2006(handle, movieRegionId));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            if (code == 0) {
                movieMerchantXml = map.get("movie_mch_xml") == null ? "" : ((String) map.get("movie_mch_xml")).toString();
                // When non-empty, the text is URL-decoded and wrapped in an XML declaration and an
                // mch_xml root. Decoded "<m/>" becomes "<?xml version=\"1.0\" encoding=\"utf-8\"
                // ?><mch_xml><m/></mch_xml>".
                if (!movieMerchantXml.equals("")) {
                    movieMerchantXml = URLDecoder.decode(movieMerchantXml);
                    movieMerchantXml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><mch_xml>" + movieMerchantXml + "</mch_xml>";
                }
            }
        }
        return code;
    }

    public final int queryMovieProducts() {
        // Sends movieRegionId and moviePageIndex, then decodes and wraps the reply in a
        // product_xml root when it is non-empty.
        byte[] response = sendShoppingRequest(nativeFunction2007(handle), nativeFunction2008(handle, movieRegionId, moviePageIndex));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            if (code == 0) {
                movieProductXml = map.get("movie_product_xml") == null ? "" : ((String) map.get("movie_product_xml")).toString();
                if (!movieProductXml.equals("")) {
                    movieProductXml = URLDecoder.decode(movieProductXml);
                    movieProductXml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><product_xml>" + movieProductXml + "</product_xml>";
                }
            }
        }
        return code;
    }

    /**
     * Creates a movie order on the shopping channel through sendPacket directly, with no flag,
     * unlike the other shopping calls, which use sendShoppingRequest.
     */
    public final int createMovieOrder() {
        // movieProductId, movieQuantity and movieOption form the body. Their defaults are "0", 1
        // and 0.
        byte[] body = nativeFunction2010(handle, movieProductId, movieQuantity, movieOption);
        byte[] response = sendPacket(2, nativeFunction2009(handle), intToBytes(nativeFunction66(handle)), body);
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            if (code == 0) {
                String newMachId;
                if (map.get("mach_id") == null) {
                    newMachId = "";
                } else {
                    newMachId = ((String) map.get("mach_id")).toString();
                }
                String newMachOrderId = map.get("mach_order_id") == null ? "" : ((String) map.get("mach_order_id")).toString();
                String transferAmount = map.get("transfer_amount") == null ? "" : ((String) map.get("transfer_amount")).toString();
                String amount = map.get("amount") == null ? "" : ((String) map.get("amount")).toString();
                String payAmount = map.get("pay_amount") == null ? "" : ((String) map.get("pay_amount")).toString();
                String goodsName = map.get("goods_name") == null ? "" : ((String) map.get("goods_name")).toString();
                String goodsDetail = map.get("goods_detail") == null ? "" : ((String) map.get("goods_detail")).toString();
                String goodsProvider = map.get("goods_provider") == null ? "" : ((String) map.get("goods_provider")).toString();
                setGoodsName(goodsName);
                setGoodsDetail(goodsDetail);
                setGoodsProvider(goodsProvider);
                setMachId(newMachId);
                setMachOrderId(newMachOrderId);
                machId = newMachId;
                machOrderId = newMachOrderId;
                // As in the other order methods, the reply must hold numeric amounts, and the
                // transfer amount is also pushed times ten.
                int transferValue = Integer.parseInt(transferAmount);
                setTransferAmount(transferValue);
                setTransferAmountScaled(transferValue * 10);
                int amountValue = Integer.parseInt(amount);
                setAmount(amountValue);
                setAmountText(AmountFormatter.format(amountValue));
                int payValue = Integer.parseInt(payAmount);
                setPayAmount(payValue);
                setPayAmountText(AmountFormatter.format(payValue));
            }
        }
        return code;
    }

    public final int queryItemDetail() {
        // The Java ids are pushed to the native side before nativeFunction181 builds the body.
        // This covers ids that querySelfMachOrder stored only in the fields.
        setMachId(machId);
        setMachOrderId(machOrderId);
        byte[] body = nativeFunction181(handle);
        byte[] response = sendTransactionPacket(nativeFunction180(handle), nativeFunction66(handle), body);
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            if (code == 0) {
                transactionList = map.get("query_result") == null ? "" : ((String) map.get("query_result")).toString();
                // The result must hold at least nine '|'-separated fields. Field 0 is the item id,
                // 1 the name, 3 and 4 the goods texts, 5 to 7 numeric amounts and 8 the status.
                String[] parts = transactionList.split("\\|");
                itemId = parts[0];
                itemName = parts[1];
                setGoodsDetail(parts[3]);
                setGoodsProvider(parts[4]);
                int transferValue = Integer.parseInt(parts[5]);
                setTransferAmount(transferValue);
                // The transfer amount goes in both as given and times ten. For example, a field of
                // "20" sets 20 and 200.
                setTransferAmountScaled(transferValue * 10);
                int amountValue = Integer.parseInt(parts[6]);
                setAmount(amountValue);
                setAmountText(AmountFormatter.format(amountValue));
                int payValue = Integer.parseInt(parts[7]);
                setPayAmount(payValue);
                setPayAmountText(AmountFormatter.format(payValue));
                itemStatus = parts[8];
            }
        }
        return code;
    }

    public final int queryMovieNews() {
        // Sends newsOffset and newsCount (0 and 5 by default) and wraps the decoded news in a
        // news_xml root when it is non-empty.
        byte[] response = sendShoppingRequest(nativeFunction2011(handle), nativeFunction2012(handle, newsOffset, newsCount));
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            if (code == 0) {
                movieNewsXml = map.get("movie_news_xml") == null ? "" : ((String) map.get("movie_news_xml")).toString();
                if (!movieNewsXml.equals("")) {
                    movieNewsXml = URLDecoder.decode(movieNewsXml);
                    movieNewsXml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><news_xml>" + movieNewsXml + "</news_xml>";
                }
            }
        }
        return code;
    }

    /**
     * Reads the same native value that createStoreOrder passes as the amount in its request body.
     */
    public final int getAmount() {
        return nativeFunction9(handle);
    }

    /**
     * The order methods call this with ten times the parsed transfer amount.
     */
    public final void setTransferAmountScaled(int value) {
        nativeFunction7(handle, value);
    }

    public final void setAmountText(String text) {
        nativeFunction10(handle, text);
    }

    public final void setBankPair(String first, String second) {
        nativeFunction36(handle, first, second);
    }

    public final void setSoundEnabled(boolean flag) {
        nativeFunction17(handle, flag);
    }

    public final String getAmountText() {
        return nativeFunction11(handle);
    }

    /**
     * Called by the order methods with the parsed amount. setAmountText then receives the
     * formatted text of the same number.
     */
    public final void setAmount(int value) {
        nativeFunction8(handle, value);
    }

    public final void setPayAmountText(String text) {
        nativeFunction14(handle, text);
    }

    public final int getPayAmount() {
        return nativeFunction13(handle);
    }

    /**
     * Receives the parsed pay_amount during order handling, followed by its formatted text in
     * setPayAmountText.
     */
    public final void setPayAmount(int value) {
        nativeFunction12(handle, value);
    }

    public final void setNickName(String text) {
        nativeFunction20(handle, text);
    }

    public final String getPayAmountText() {
        return nativeFunction15(handle);
    }

    public final void setPayType(int value) {
        nativeFunction21(handle, value);
    }

    public final void setTerminalId(String text) {
        nativeFunction22(handle, text);
    }

    public final String getOrderInfo() {
        return nativeFunction18(handle);
    }

    public final void setDeviceIndex(int value) {
        nativeFunction147(handle, value);
    }

    public final void setChannelId(String text) {
        nativeFunction23(handle, text);
    }

    public final String getOrderDetail() {
        return nativeFunction19(handle);
    }

    public final void setTradeType(int value) {
        nativeFunction48(handle, value);
    }

    public final void setVersionName(String text) {
        nativeFunction24(handle, text);
    }

    public final String getBankName() {
        return nativeFunction37(handle);
    }

    public final void setVolumeLevel(int value) {
        nativeFunction63(handle, value);
    }

    public final void setDeviceModel(String text) {
        nativeFunction25(handle, text);
    }

    /**
     * Reads the value that submitTransaction and startTransaction push with setReturnMobile after
     * a -150 reply.
     */
    public final String getReturnMobile() {
        return nativeFunction30(handle);
    }

    public final void setSampleRate(int value) {
        nativeFunction137(handle, value);
    }

    public final void setImei(String text) {
        nativeFunction27(handle, text);
    }

    /**
     * Fixed level 5. setStage is the other int setter and takes the caller's value.
     */
    public final void setDefaultLevel() {
        nativeFunction33(handle, 5);
    }

    /**
     * checkVersion calls this with 2 before it sends its request.
     */
    public final void setStage(int value) {
        nativeFunction32(handle, value);
    }

    /**
     * submitTransaction and startTransaction call this when a reply has code -150.
     */
    public final void setReturnMobile(String text) {
        nativeFunction29(handle, text);
    }

    public final int getLevel() {
        return nativeFunction34(handle);
    }

    /**
     * login calls this with the device type from a successful reply, or with 150.
     */
    public final void setDeviceType(int value) {
        nativeFunction16(handle, value);
    }

    public final void setLocation(String text) {
        nativeFunction35(handle, text);
    }

    public final int getDeviceIndex() {
        return nativeFunction148(handle);
    }

    public final void setSignature(String text) {
        nativeFunction149(handle, text);
    }

    public final String getApplicationId() {
        return nativeFunction39(handle);
    }

    /**
     * The store, recharge and payment order methods call this with the reply's application_id.
     */
    public final void setApplicationId(String text) {
        nativeFunction38(handle, text);
    }

    /**
     * createStoreOrder reads the same native value, nativeFunction41, directly when it builds its
     * body.
     */
    public final String getMerchantName() {
        return nativeFunction41(handle);
    }

    public final void setMerchantName(String text) {
        nativeFunction40(handle, text);
    }

    public final String getMerchantId() {
        return nativeFunction43(handle);
    }

    public final void setMerchantId(String text) {
        nativeFunction42(handle, text);
    }

    public final int getTradeType() {
        return nativeFunction49(handle);
    }

    /**
     * The order methods and loadMachOrder keep this native id in step with the machId field by
     * calling both.
     */
    public final void setMachId(String text) {
        nativeFunction135(handle, text);
    }

    public final String getGoodsName() {
        return nativeFunction53(handle);
    }

    public final void setMachOrderId(String text) {
        nativeFunction136(handle, text);
    }

    public final String getGoodsDetail() {
        return nativeFunction55(handle);
    }

    /**
     * queryCardList passes a non-empty cardNumber here, and queryBoundCard passes the first part
     * of its result, or an empty string on failure.
     */
    public final void setCardInfo(String text) {
        nativeFunction46(handle, text);
    }

    public final String getGoodsProvider() {
        return nativeFunction57(handle);
    }

    public final void setOrderNote(String text) {
        nativeFunction47(handle, text);
    }

    public final void setPayee(String text) {
        nativeFunction50(handle, text);
    }

    public final boolean isReady() {
        return nativeFunction65(handle);
    }

    public final void setPayer(String text) {
        nativeFunction51(handle, text);
    }

    public final byte[] getRawData() {
        return nativeFunction139(handle);
    }

    /**
     * Drops the callback and payment state references, then passes the handle to nativeFunction1.
     * Native calls made after this use the same handle value.
     */
    public final void release() {
        callback = null;
        paymentState = null;
        nativeFunction1(handle);
    }

    public final void setGoodsName(String text) {
        // Any '|' becomes a space before the text reaches native code, so "a|b" is stored as "a
        // b". A null text throws NullPointerException here.
        nativeFunction52(handle, text.replace('|', ' '));
    }

    /**
     * Sends this build's version on the login channel and compares it with the versions in the
     * reply. It returns -1 below the minimum, -2 below the latest and 0 otherwise.
     */
    public final int checkVersion() {
        // The stage is set to 2 before anything is sent, so it changes even when the request
        // fails.
        setStage(2);
        int code = -999;
        try {
            byte[] response = sendLoginRequest(nativeFunction2(handle), nativeFunction3(handle, clientName, 157006));
            if (response == null) {
                code = -999;
            } else {
                // The reply starts with five little-endian ints at offsets 0, 4, 8, 12 and 16. The
                // last three go to nativeFunction4, and the UTF-8 text after byte 20 becomes
                // updateInfo.
                int minVersion = readInt(response, 0);
                int latestVersion = readInt(response, 4);
                int thirdField = readInt(response, 8);
                int fourthField = readInt(response, 12);
                int fifthField = readInt(response, 16);
                nativeFunction4(handle, thirdField, fourthField, fifthField);
                // A reply of 26 bytes leaves 6 bytes of text. A reply shorter than 20 bytes throws
                // inside the try, and the code stays at -999.
                byte[] text = new byte[response.length - 20];
                System.arraycopy(response, 20, text, 0, text.length);
                updateInfo = new String(text, "UTF-8");
                // For example, with a minimum of 157000 and a latest of 158000, 157006 is not
                // below the minimum but is below the latest, so the result is -2.
                code = 157006 < minVersion ? -1 : 157006 < latestVersion ? -2 : 0;
            }
        } catch (Exception e) {}
        return code;
    }

    // Detail text is cut when its GBK encoding exceeds 60 bytes.
    public final void setGoodsDetail(String text) {
        // If GBK is unsupported, the length stays 0 and the text is never truncated.
        int length = 0;
        try {
            length = text.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {}
        // GBK takes one byte per ASCII character and two per Chinese character. Sixty ASCII
        // characters pass unchanged, but forty Chinese characters, 80 bytes, go through
        // AmountFormatter.truncate.
        String value = length > 60 ? AmountFormatter.truncate(text, 60) : text;
        nativeFunction54(handle, value.replace('|', ' '));
    }

    public final int registerTerminal() {
        // Holding the static lock serialises registration across all Device instances, not just
        // this one.
        synchronized (lock) {
            String model = Build.MODEL;
            String sdk = Build.VERSION.SDK;
            String release = Build.VERSION.RELEASE;
            // The description joins the platform fields with colons, for example "Android:Pixel
            // 5:30:11". It travels with clientName on the login channel.
            byte[] response = sendLoginRequest(nativeFunction67(handle), nativeFunction68(handle, clientName, "Android:" + model + ":" + sdk + ":" + release));
            // A reply is handed whole to nativeFunction103, whose int becomes the result. Only a
            // missing reply gives -999 from Java.
            return response == null ? -999 : nativeFunction103(handle, response);
        }
    }

    public final void setGoodsProvider(String text) {
        // Same treatment as setGoodsName: each '|' becomes a space and there is no length cap.
        nativeFunction56(handle, text.replace('|', ' '));
    }

    public final int startTransaction() {
        // The body is built before the command and length are fetched, in the same order as
        // registerDevice.
        byte[] body = nativeFunction70(handle);
        byte[] response = sendTransactionPacket(nativeFunction69(handle), nativeFunction66(handle), body);
        int code;
        if (response == null) {
            code = -999;
        } else {
            Map map = ResponseParser.parse(response);
            errorCode = map.get("error_code") == null ? "-6" : ((String) map.get("error_code")).toString();
            errorMsg = map.get("error_msg") == null ? "" : ((String) map.get("error_msg")).toString();
            errorTip = map.get("error_tip") == null ? "" : ((String) map.get("error_tip")).toString();
            code = Integer.parseInt(errorCode);
            // On -150 only the return mobile is stored. On success the id comes from the key
            // "transactionID", not the "transaction_id" that requestTransactionId and
            // submitTransaction read.
            if (code == -150) {
                setReturnMobile(map.get("return_mobile") == null ? "" : ((String) map.get("return_mobile")).toString());
            } else if (code == 0) {
                transactionId = map.get("transactionID") == null ? "" : ((String) map.get("transactionID")).toString();
            }
        }
        return code;
    }

    public final void setRemark(String text) {
        nativeFunction110(handle, text);
    }

    /**
     * Channel 1 send with a flag that returns only the error code, updating the error text fields
     * when a reply arrives.
     */
    public final int cancelTransaction() {
        return sendTransactionRequestForCode(nativeFunction71(handle), nativeFunction72(handle));
    }

    /**
     * The code is discarded, as in submitMessage, so only the error text fields show how the
     * request went.
     */
    public final void submitNote(String text) {
        sendTransactionRequestForCode(nativeFunction127(handle), nativeFunction128(handle, text));
    }
}
