package com.ixdevo.android.leshua;
import android.net.Proxy;
import android.os.Build;
import android.util.Log;

import b.a.a.a.c.j;
import b.a.a.a.r;

import com.google.gson.Gson;
import com.jalvotor.android.data.PersonEnvelopInfo;
import com.jalvotor.android.data.PersonEnvelopItem;
import com.jalvotor.android.data.PersonEnvelopNewsInfo;
import com.jalvotor.android.data.PersonEnvelopNewsItem;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.phone.JsonUtil;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.net.HttpClientHelper;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.NetworkUtil;
import com.jalvotor.android.reconstruct.util.PhoneUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Each request overwrites the shared result fields (error_code, error_msg, error_tip and the
 * envelop lists). Read them before making the next call on the same instance.
 */
public class Device implements Serializable
{
    private static String TRANSACTIONSERVER_SECURITY_COMMAND;
    private int device;
    public String error_code;
    public String error_msg;
    public String error_tip;
    public MainWindowContainer mainWindowContainer;
   
    // 支付宝解析结果
    public String alipayQueryResult1;
    // 通讯参数
    public float defaultVolume;
    public short noise_threshold;
    public int phase_x;
    public int phase_y;
    public int algorithm;
    public boolean devicesSaveSever;
    public String machId;
    public String machOrderId;
    public String orderId;
    private static String YKPAYSERVICE_APP_VOICE_COMMAND;
    private static String YKPAYSERVICE_QUERY_PERSON_ENVELOP_LIST;
    private static String YKPAYSERVICE_GET_ENVELOP;
    private static String YKPAYSERVICE_BIND_ENVELOP;
    private static String YKPAYSERVICE_USE_ENVELOP;
    private static String YKPAYSERVICE_MODIFY_ENVELOP_STATUE;// 修改红包状态
    private static String YKPAYSERVICE_QUERY_PERSON_ENVELOP_NEWS_LIST;
    private static String YKPAYSERVICE_MODIFY_PERSON_ENVELOP_NEWS_STATUE;
    private static String YKPAYSERVICE_QUERY_ORDER_ENVELOP_STATUE;
    public String userName;
    public String PersonEnvelop;
    public String EnvlopListJson;
    public String queryLeShuaOrderEnvelopStatueOrderId;
    public List<PersonEnvelopItem> personEnvelopList;
    public PersonEnvelopItem personEnvelopItem;
    public List<PersonEnvelopNewsItem> personEnvelopNewsList;
    public String PersonEnvelopNewsPushId;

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
            return -999;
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
            return -999;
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
            return -999;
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
            return -999;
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
            return -999;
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
            return -999;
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
            return -999;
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
            return -999;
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
            return -999;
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
            return -999;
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
            return -999;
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
            return -999;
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
            return -999;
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
            return -999;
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
            return -999;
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
            return -999;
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
            return -999;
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
            return -999;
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

        b.a.a.a.m.b_2 httpParams = new b.a.a.a.m.b_2();
        
        // The two calls receive 60 * 1000 = 60000 and 300 * 1000 = 300000 on the same params
        // object.
        b.a.a.a.m.h.d(httpParams, 60 * 1000);
        b.a.a.a.m.h.a(httpParams, 300 * 1000);
        j httpClient = HttpClientHelper.createHttpClient(httpParams);

        b.a.a.a.c.d.j httpPost = new b.a.a.a.c.d.j(url);

        // Off Wi-Fi, the request goes through the system default proxy, but only when a non-empty
        // host is configured.
        if(!NetworkUtil.isWifiEnabled2(mainWindowContainer)){
            String host = Proxy.getDefaultHost();
            if(host != null && host.length() > 0){
                int port = Proxy.getDefaultPort();
                httpPost.getParams().a("http.route.default-proxy", new r(host, port));
            }
        }

        try {
            InputStream inputStream = httpClient.a(httpPost).b().getContent();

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
            return -999;
        }
        int result = nativeFunction103(device, recvData);
        return result;
    }

    private int sendSecurityPackageToTransactionServer(byte[] securityCommand, int tmk_index, byte[] data) {
        byte[] recvData = sendDataToServer(1, securityCommand, intToFourByte(tmk_index), data);
        if (recvData == null) {
            return -999;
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

}
