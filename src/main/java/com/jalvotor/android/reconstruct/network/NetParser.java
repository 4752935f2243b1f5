/*
 * Turns raw HTTP response bytes into an ApiResult. parseResponse decodes the bytes as UTF-8,
 * checks that the text is a JSON object, maps it with Gson onto the requested BaseDataResp
 * subclass, and then reads the response code. Every failure stage returns an ApiResult with
 * success false, an error code and a message instead of throwing. The public parseXxx methods only
 * bind parseResponse to one response class each, so callers choose the target model by choosing
 * the method.
 */
package com.jalvotor.android.reconstruct.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.logging.http.HttpLogger;
import com.jalvotor.android.reconstruct.model.ApiResult;
import com.jalvotor.android.reconstruct.model.BaseDataResp;
import com.jalvotor.android.reconstruct.model.base.DataError;
import com.jalvotor.android.reconstruct.model.bill.BillBaseInfoResp;
import com.jalvotor.android.reconstruct.model.bill.BillDetailInfoResp;
import com.jalvotor.android.reconstruct.model.bill.BillDetailInfoResp2;
import com.jalvotor.android.reconstruct.model.bill.BillDetailListResp;
import com.jalvotor.android.reconstruct.model.bill.BillInfoListResp;
import com.jalvotor.android.reconstruct.model.bill.CommonResp;
import com.jalvotor.android.reconstruct.model.bill.CreditBillListResp;
import com.jalvotor.android.reconstruct.model.bill.MissionAmountResp;
import com.jalvotor.android.reconstruct.model.bill.RepayOrderResp;
import com.jalvotor.android.reconstruct.util.JsonUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class NetParser {

    private static final String TAG = "NetParser";

    /**
     * @param data
     * @param dataClass 对应的实体类的class
     * @return 解析成功，返回数据True, data是dataClass对象
     * 解析失败，返回False,data是错误码和错误信息
     */
    public static <T extends BaseDataResp> ApiResult parseResponse(byte[] data,
                                                                   Class<T> dataClass) {
        // A null byte array makes the String constructor inside bytesToString throw
        // NullPointerException; that exception is not caught here.
        String strData = bytesToString(data);
        // checkJsonFormat returns null when the text is a JSON object, so a non-null result is
        // already the failure to hand back unchanged.
        ApiResult result = checkJsonFormat(strData);
        if (result == null) {

            BaseDataResp dataResp = null;
            Gson gson = new GsonBuilder().serializeNulls().create();

            try {
                // Gson throws on malformed JSON and on fields whose JSON type does not fit the
                // model, and that case maps to PARSER_DATA_ERROR. Any other exception raised here
                // maps to the same code.
                dataResp = gson.fromJson(strData, dataClass);
            } catch (Exception e) {
                // ignored due to error data format,
                if (HttpLogger.isEnabled()) {
                    HttpLogger.log(TAG, Log.VERBOSE, "parserRespData() is called,error message:" + e.getMessage());
                }
                return new ApiResult(false, null, DataError.PARSER_DATA_ERROR.getCode()
                        , DataError.PARSER_DATA_ERROR.getMessage());
            }
            // A null from Gson gets the generic DATA_ERROR code, kept separate from the
            // parse-failure code above.
            if (dataResp == null) {
                result = new ApiResult(false, null, DataError.DATA_ERROR.getCode()
                        , DataError.DATA_ERROR.getMessage());
            } else {
                // Only code 0 counts as success. Any other server code, for example 1001 with its
                // message, becomes ApiResult(false, null, 1001, message), so the payload is
                // dropped and the server's own code and text reach the caller.
                if (dataResp.code != 0) {
                    //返回的不是正确数据
                    result = new ApiResult(false, null
                            , dataResp.code, dataResp.message);
                } else {
                    // Only this branch fills the data slot, with whatever getData() of the
                    // concrete response class returns.
                    result = new ApiResult(true, dataResp.getData()
                            , dataResp.code, dataResp.message);
                }
            }


        }
        return result;
    }

    /**
     * Each wrapper below differs only in the Class passed in, which decides the model Gson fills
     * and therefore what getData() returns.
     */
    public static ApiResult parseBillInfoList(byte[] data) {
        return parseResponse(data, BillInfoListResp.class);
    }

    public static ApiResult parseBillDetailInfo(byte[] data) {
        return parseResponse(data, BillDetailInfoResp.class);
    }

    public static ApiResult parseBillDetailInfo2(byte[] data) {
        return parseResponse(data, BillDetailInfoResp2.class);
    }

    public static ApiResult parseBillBaseInfo(byte[] data) {
        return parseResponse(data, BillBaseInfoResp.class);
    }

    public static ApiResult parseCommonResp(byte[] data) {
        return parseResponse(data, CommonResp.class);
    }

    /**
     * The return convention is inverted: null means the text is a JSON object. A non-null
     * ApiResult means it is not. Both failure kinds use DATA_FORMT_ERROR and differ only in their
     * message.
     */
    private static ApiResult checkJsonFormat(String dataStr) {
        ApiResult result = null;
        try {
            // A false result means the text parsed as JSON but not as an object, for example an
            // array. A JSONException means it did not parse as JSON at all.
            boolean isJson = JsonUtils.isObject(dataStr);
            if (isJson == false) {
                //不是jsonObject
                result = new ApiResult(false, null
                        , DataError.DATA_FORMT_ERROR.getCode()
                        , "返回的数据不是JSONObject数据");
            }
        } catch (JSONException e) {
            result = new ApiResult(false, null
                    , DataError.DATA_FORMT_ERROR.getCode(), "返回的数据不是json格式的数据");
        }
        return result;
    }

    /**
     * This method is public and also used on its own. It returns null only if UTF-8 decoding
     * raises UnsupportedEncodingException, and every Java platform is required to support UTF-8.
     */
    public static String bytesToString(byte[] data) {
        String strData = null;
        try {
            strData = new String(data, "UTF-8");
            if (HttpLogger.isEnabled()) {
                // When HttpLogger is enabled, the whole decoded body is logged at VERBOSE, even
                // though the text says error message.
                HttpLogger.log(TAG, Log.VERBOSE, "parseByteToStr() is called,error message ,json:" + strData);
            }
        } catch (UnsupportedEncodingException e) {
        }
        return strData;
    }

    /**
     * 解析帐单历史
     * @param data
     * @return
     */
    public static ApiResult parseCreditBillList(byte[] data) {
        return parseResponse(data, CreditBillListResp.class);
    }

    /**
     * 解析帐单明细
     * @param data
     * @return
     */
    public static ApiResult parseBillDetailList(byte[] data) {
        return parseResponse(data, BillDetailListResp.class);
    }

    /**
     * 解析呗任务金额
     * @param time
     * @return
     */
    public static ApiResult parseMissionAmount(byte[] time) {
        // The parameter holds the raw response bytes, just like the data parameter of the other
        // wrappers.
        return parseResponse(time, MissionAmountResp.class);
    }

    /**
     * 解析订单
     * @param data
     * @return
     */
    public static ApiResult parseRepayOrder(byte[] data) {
        return parseResponse(data, RepayOrderResp.class);
    }
}
