/*
 * Builds the app's HTTP requests and turns their raw byte responses into status-checked results.
 * Most request methods start from createBaseParams, which reads the stored user id and session key
 * at call time and adds app type and version. They then add their own keys and pass everything to
 * HttpApi with a UrlConfig endpoint. The charge-order methods instead build their query string by
 * hand and call HttpApi.get2. The parsing methods decode the body as UTF-8, read a numeric status
 * code, optionally show a toast through DialogUtil and wrap the outcome in a Result or
 * GenericResult, starting LoginErrorService when the code equals loginExpiredCode.
 */
package com.jalvotor.android.reconstruct.net;

import com.jalvotor.android.openpos.AppConfig;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jalvotor.android.data.BaseBean;
import com.jalvotor.android.data.JSONBeanUtil;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.phone.Base64;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.entity.ChargeBaseResponse;
import com.jalvotor.android.reconstruct.entity.ChargeRequest;
import com.jalvotor.android.reconstruct.entity.ShopInfoRequest;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.model.bill.BillInfo;
import com.jalvotor.android.reconstruct.model.email.EmailLoginInfo;
import com.jalvotor.android.reconstruct.service.LoginErrorService;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

/**
 * Holds no instance state: every field and method is static, so callers use the class directly and
 * nothing is shared between calls except what createBaseParams reads from UserInfoPreferences.
 */
public class ApiRequests
{

    /**
     * Status code that parseTypedResponseWithToast treats as an expired login. It acts only when
     * the response is a failure whose code is exactly -10 and whose error_msg or message is
     * non-empty; it then starts LoginErrorService before building the failure result.
     */
    public static final int loginExpiredCode = -10;

    /**
     * Works on the client returned by HttpClientHelper.getHttpClient. The true flag lets requests
     * already in flight be interrupted, not just those still waiting, for whatever that client has
     * registered under this Context.
     */
    public static void cancelRequests2(Context context)
    {
        HttpClientHelper.getHttpClient().cancelRequests(context, true);
    }

    /**
     * Returns true only when the body is non-empty, decodes, and has an error_code that parses to
     * 0. A null context returns false before anything is shown. An empty body shows the generic
     * error toast. A missing error_code returns false with no toast. Only
     * UnsupportedEncodingException is caught here, so a non-numeric error_code makes
     * Integer.parseInt throw NumberFormatException to the caller.
     */
    public static boolean checkResponse(byte[] httpResponse, Context context)
    {
        if (context == null)
        {
            return false;
        }

        // Starts false so that every path which never reaches the zero check reports failure.
        boolean checkResponse = false;
        if (httpResponse == null || httpResponse.length == 0)
        {
            DialogUtil.showToastById(context, R.string.getresponserror);
        }
        else
        {
            String responseStr = null;
            try
            {
                responseStr = new String(httpResponse, "UTF-8");
                AppLog.debug("response", responseStr);
                if (!TextUtils.isEmpty(responseStr))
                {
                    // Only the error fields are read here through JSONBeanUtil.parseError; the
                    // payload itself is never deserialized by this method.
                    BaseBean baseBean = JSONBeanUtil.parseError(responseStr);
                    if (!TextUtils.isEmpty(baseBean.getError_code()))
                    {
                        // Example: an error_code of "0" gives true with no toast. An error_code of
                        // "7" shows the server's error_msg as a toast and gives false.
                        int result = Integer.parseInt(baseBean.getError_code());
                        if (result != 0)
                        {
                            DialogUtil.showToast(context, baseBean.getError_msg());
                            checkResponse = false;
                        }
                        else
                        {
                            checkResponse = true;
                        }
                    }
                }
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
        return checkResponse;
    }

    /**
     * Reads the retcode/retmsg envelope through parseBaseResponse rather than the error_code
     * fields used by checkResponse. On success, it deserializes the whole body a second time into
     * dataClass. Failures never show a toast; they come back as a Result carrying either the
     * server message or the generic error string. The context must be non-null, because even the
     * empty-body branch calls context.getString.
     */
    public static Result parseResponse(byte[] httpResponse, Class<?> dataClass, Context context)
    {
        if (httpResponse == null || httpResponse.length == 0)
        {
            AppLog.debug("response", "response is null");
            return new Result(false, context.getString(R.string.getresponserror));
        }

        Result result = null;
        try
        {
            String responseStr = new String(httpResponse, "UTF-8");
            AppLog.debug("response", responseStr);
            if (!TextUtils.isEmpty(responseStr))
            {
                // The body is parsed twice: once here for the envelope, and again below into
                // dataClass. This means dataClass must describe the same top-level JSON object,
                // not just a nested data field.
                ChargeBaseResponse baseResponse = parseBaseResponse(responseStr);
                // A body that parses but has no retcode counts as failure with the generic text
                // and no code.
                if (TextUtils.isEmpty(baseResponse.retcode))
                {
                    result = new Result(false, context.getString(R.string.getresponserror));
                }
                else
                {
                    // Example: a retcode of "0" with a dataClass gives Result(true, parsed
                    // object). A retcode of "12" with retmsg "m" gives Result("m", 12, false). A
                    // retcode of "12" with an empty retmsg gives the generic error string with
                    // code 12.
                    int retCode = Integer.parseInt(baseResponse.retcode);
                    if (retCode != 0)
                    {
                        if (TextUtils.isEmpty(baseResponse.retmsg))
                        {
                            result = new Result(context.getString(R.string.getresponserror), retCode, false);
                        }
                        else
                        {
                            result = new Result(baseResponse.retmsg, retCode, false);
                        }
                    }
                    else
                    {
                        Object data = null;
                        // A null dataClass still yields success, with null data, for callers that
                        // only need to know the status.
                        if (dataClass != null)
                        {
                            Gson gson = new Gson();
                            data = gson.fromJson(responseStr, dataClass);
                        }
                        result = new Result(true, data);
                    }
                }
            }
            else
            {
                result = new Result(false, context.getString(R.string.getresponserror));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            result = new Result(false, context.getString(R.string.getresponserror));
        }
        return result;
    }

    /**
     * Converts the body into the retcode/retmsg envelope. For empty input or any Gson exception,
     * it substitutes an envelope with retcode "-1" and the generic error text. That fallback
     * reaches the parseResponse failure branch with code -1. The string comes from the application
     * instance because no Context is passed in.
     */
    static private ChargeBaseResponse parseBaseResponse(String response)
    {
        ChargeBaseResponse baseResponse = null;
        try
        {
            if (TextUtils.isEmpty(response))
            {
                baseResponse = new ChargeBaseResponse("-1", PosApplication.getInstance().getString(R.string.getresponserror));
            }
            else
            {
                Gson gson = new Gson();
                baseResponse = gson.fromJson(response, ChargeBaseResponse.class);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            baseResponse = new ChargeBaseResponse("-1", PosApplication.getInstance().getString(R.string.getresponserror));
        }
        return baseResponse;
    }

    /**
     * Same as parseTypedResponseWithToast with toasts enabled, so every failure path shows a
     * message to the user.
     */
    public static <T> GenericResult<T> parseTypedResponse(byte httpResponse[], Class<T> dataClazz, Context context)
    {
        return parseTypedResponseWithToast(httpResponse, dataClazz, context, true);
    }

    /**
     * Accepts two envelope styles: error_code with error_msg, or code with message. When both
     * codes are present, error_code wins. A zero code deserializes the whole body into dataClazz.
     * Any other code yields a failure GenericResult carrying that code and the best available
     * message. When showToast is true, each failure branch below also shows its message, except
     * the exception branch at the end, which never does.
     */
    public static <T> GenericResult<T> parseTypedResponseWithToast(byte ahttpResponse[], Class<T> dataClazz, Context context,
                                                                   boolean showToast)
    {
        GenericResult<T> genericResult = null;
        try
        {
            // Rejects empty bytes, a null target class or a null context up front. The result uses
            // code -1, which callers can use to tell local parse failures apart from server codes.
            if (ahttpResponse == null || ahttpResponse.length == 0 || dataClazz == null || context == null)
            {
                AppLog.debug("response", "response is null bytes is null=" + (ahttpResponse == null));
                if (showToast)
                {
                    DialogUtil.showToast(context, context.getString(R.string.getresponserror));
                }
                genericResult = new GenericResult<T>(false, -1, context.getString(R.string.getresponserror));
            }
            else
            {
                String httpResponse = new String(ahttpResponse, "UTF-8");
                AppLog.debug("response2", httpResponse + "class name=" + dataClazz.getName());
                if (!TextUtils.isEmpty(httpResponse))
                {
                    httpResponse.replaceAll("\\\\", "");
                    AppLog.debug("response2 after", httpResponse);
                    // BaseBean here supplies only the code and message fields. The typed payload
                    // comes from the separate Gson call in the success branch.
                    BaseBean baseBean = JSONBeanUtil.parseError(httpResponse);
                    // With neither code field present, the body is treated as unreadable rather
                    // than as success, even if it is valid JSON.
                    if (TextUtils.isEmpty(baseBean.getError_code()) && TextUtils.isEmpty(baseBean.getCode()))
                    {
                        AppLog.debug("response_code", baseBean.getError_code() + "hahahaha");
                        if (showToast)
                        {
                            DialogUtil.showToast(context, context.getString(R.string.getresponserror));
                        }
                        genericResult = new GenericResult<T>(false, -1, context.getString(R.string.getresponserror));
                    }
                    else
                    {
                        // The -1 starting value is always replaced, because this branch is reached
                        // only when at least one code field is non-empty. For example, an empty
                        // error_code with a code of "0" gives 0.
                        int result = -1;
                        if (!TextUtils.isEmpty(baseBean.getError_code()))
                        {
                            result = Integer.parseInt(baseBean.getError_code());
                        }
                        else if (!TextUtils.isEmpty(baseBean.getCode()))
                        {
                            result = Integer.parseInt(baseBean.getCode());
                        }

                        AppLog.debug("response2_code", String.valueOf(result));
                        // Any non-zero value is a failure. Negative codes such as loginExpiredCode
                        // take this path as well.
                        if (result != 0)
                        {
                            // A failure with no message in either field falls back to the generic
                            // text, but it keeps the server's code rather than -1.
                            if (TextUtils.isEmpty(baseBean.getError_msg()) && TextUtils.isEmpty(baseBean.getMessage()))
                            {
                                if (showToast)
                                {
                                    DialogUtil.showToast(context, context.getString(R.string.getresponserror));
                                }
                                AppLog.debug("response step4");
                                genericResult = new GenericResult<T>(false, result, context.getString(R.string.getresponserror));
                            }
                            else
                            {
                                // The expiry check sits inside the branch that has a message. A
                                // -10 response with both message fields empty therefore starts no
                                // service.
                                if (result == loginExpiredCode)
                                {
                                    Intent intent = new Intent(context, LoginErrorService.class);
                                    context.startService(intent);
                                    AppLog.debug("response", "starting servie");

                                }
                                AppLog.debug("response step5");
                                // error_msg is preferred. Example: an error_msg of "" with a
                                // message of "expired" gives "expired" as both the toast and the
                                // result message.
                                String message = baseBean.getError_msg();
                                if (TextUtils.isEmpty(message))
                                {
                                    message = baseBean.getMessage();
                                }
                                AppLog.debug("response step6");
                                genericResult = new GenericResult<T>(false, result, message);
                                if (showToast)
                                {
                                    DialogUtil.showToast(context, message);
                                }
                            }
                        }
                        else
                        {
                            // On success, Gson maps the entire body onto dataClazz. If Gson
                            // returns null, the call is still reported as a failure with code -1
                            // and the generic text.
                            Gson gson = new Gson();
                            Object data = gson.fromJson(httpResponse, dataClazz);
                            AppLog.debug("response2 data is null=", (data == null) + "");
                            if (data == null)
                            {
                                if (showToast)
                                {
                                    DialogUtil.showToast(context, context.getString(R.string.getresponserror));
                                }
                                genericResult = new GenericResult<T>(false, -1, context.getString(R.string.getresponserror));
                            }
                            else
                            {
                                // The cast holds because Gson.fromJson with a Class<T> returns an
                                // instance of T. The success message is taken from the message
                                // field only and may be null or empty.
                                genericResult = new GenericResult<T>(true, 0, (T) data);
                                genericResult.message = baseBean.getMessage();
                            }
                        }
                    }
                }
                else
                {
                    if (showToast)
                    {
                        DialogUtil.showToast(context, context.getString(R.string.getresponserror));
                    }
                    genericResult = new GenericResult<T>(false, -1, context.getString(R.string.getresponserror));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppLog.debug("response", "parse error");
            genericResult = new GenericResult<T>(false, -1, "获取数据出错\uFF0C请稍后重试");
        }

        return genericResult;
    }

    /**
     * Shows the generic error toast on the application context for an empty body. Otherwise it
     * only writes the decoded text to the debug log; the result is not parsed or checked.
     */
    public static void logErrorResponse(byte[] result)
    {

        if (result == null || result.length == 0)
        {
            DialogUtil.showToastById(PosApplication.getInstance(), R.string.getresponserror);
        }
        else
        {
            String responseStr = null;

            try
            {
                // If decoding were to fail, responseStr would stay null and the log line would
                // show the word null.
                responseStr = new String(result, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();

            }

            AppLog.debug("error_response", responseStr + "status_code=");
        }
    }

    /**
     * GET to the nearby-shop endpoint with paging, time and coordinates always sent. keyword and
     * type are added only when non-empty.
     */
    public static void requestAdvList(String adv_abled, int page, int pageSize, String time, double x, double y, String keyword, String type,
                                      AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("adv_abled", adv_abled);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("time", time);
        params.put("x", x);
        params.put("y", y);

        if (!TextUtils.isEmpty(keyword))
        {
            params.put("keyword", keyword);
        }

        // type is URL-encoded as UTF-8 before it goes into the params, while keyword is added as
        // given. If encoding throws, the unencoded value is still added.
        if (!TextUtils.isEmpty(type))
        {
            try
            {
                type = URLEncoder.encode(type, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            params.put("type", type);
        }

        HttpApi.getWithParams(UrlConfig.nearbyShopUrl, params, handler);
    }

    /**
     * Same base fields as requestAdvList, but it adds uin instead of the optional keyword and
     * type. The call goes to the user-login list endpoint.
     */
    public static void requestAdvListByUin(String adv_abled, int page, int pageSize, String time, double x, double y, String uin, String type,
                                           AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("adv_abled", adv_abled);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("time", time);
        params.put("x", x);
        params.put("y", y);
        params.put("uin", uin);

        HttpApi.getWithParams(UrlConfig.userLoginListUrl, params, handler);
    }

    /**
     * GET to the credit list endpoint with the merchant id and paging values.
     */
    public static void requestMerchantPage(String merchant_uid, int page, int pageSize, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("merchant_uid", merchant_uid);
        params.put("page", page);
        params.put("pageSize", pageSize);

        HttpApi.getWithParams(UrlConfig.creditListUrl, params, handler);
    }

    /**
     * GET to the favorites-detail endpoint. Only merchant_uid and the page argument, under the uin
     * key, are added to the base params.
     */
    public static void requestMerchantUin(String merchant_uid, String page, String pageSize, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("merchant_uid", merchant_uid);
        params.put("uin", page);

        HttpApi.getWithParams(UrlConfig.favoritesDetailUrl, params, handler);
    }

    /**
     * GET to the shop-detail endpoint keyed by merchant_uid and uin.
     */
    public static void requestMerchantUinStatus(String merchant_uid, String uin, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("merchant_uid", merchant_uid);
        params.put("uin", uin);

        HttpApi.getWithParams(UrlConfig.shopDetailUrl, params, handler);
    }

    /**
     * GET to the favorites endpoint. The status argument is sent under the type key, alongside
     * action, merchant_uid and uin.
     */
    public static void requestMerchantAction(String m_u, String u_i, String extra, String action, String status, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("merchant_uid", m_u);
        params.put("uin", u_i);
        params.put("action", action);
        params.put("type", status);
        HttpApi.getWithParams(UrlConfig.favoritesUrl, params, handler);
    }

    /**
     * GET to the favorites-list endpoint with uin, adv_abled and the x and y coordinates.
     */
    public static void requestUserLocation(String u_i, String m_u, String adv_abled, double x, double y, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("uin", u_i);
        params.put("adv_abled", adv_abled);
        params.put("x", x);
        params.put("y", y);
        HttpApi.getWithParams(UrlConfig.favoritesListUrl, params, handler);
    }

    /**
     * GET to the commodity list endpoint. f_commom_type goes out under the key F_comm_type and
     * pagesize under pageSize.
     */
    public static void requestMerchantOrders(String m_u_id, int page, int pagesize, String order_by, String order_type, String f_commom_type,
                                             String updateState, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("merchant_uid", m_u_id);
        params.put("page", page);
        params.put("pageSize", pagesize);
        params.put("order_by", order_by);
        params.put("order_type", order_type);
        params.put("F_comm_type", f_commom_type);
        params.put("updateState", updateState);

        HttpApi.getWithParams(UrlConfig.commodityListUrl, params, handler);
    }

    /**
     * GET to the card list endpoint with uin and paging values.
     */
    public static void requestUserPage(String u_i, String m_u, int page, int pageSize, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("uin", u_i);

        HttpApi.getWithParams(UrlConfig.myCardListUrl, params, handler);
    }

    /**
     * The page size key is spelled pagesize here, not pageSize as in most other paged calls. The
     * search text goes under condition_text.
     */
    public static void searchCondition(int page, int page_size, String condition, String uin, String uid, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        // Any exception from the puts is swallowed. The request below is still sent with whatever
        // keys were added before the failure.
        try
        {
            params.put("page", page);
            params.put("pagesize", page_size);
            params.put("uin", uin);
            params.put("condition_text", condition);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        HttpApi.getWithParams(UrlConfig.cardDetailUrl, params, handler);
    }

    /**
     * Shares the card-detail endpoint with searchCondition but sends uin and codeId instead of
     * search and paging keys.
     */
    public static void requestCodeBinding(String u_i, String m_u, String code_id, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        try
        {
            params.put("uin", u_i);
            params.put("codeId", code_id);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        HttpApi.getWithParams(UrlConfig.cardDetailUrl, params, handler);
    }

    /**
     * Sends the third-party login fields, including JSESSIONID, on top of the base params. The
     * base params already carry session_id from stored preferences, while this method adds
     * sessionId from its argument, so both keys go out.
     */
    public static void thirdPartyLogin(String uin, String uid, String session_id, String jsessionid, String login_type,
                                       String third_partyOpenId, String union_id, String headImgUrl, String nickname, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        try
        {
            params.put("uin", uin);
            params.put("uid", uid);
            params.put("sessionId", session_id);
            params.put("login_type", login_type);
            params.put("openId", third_partyOpenId);
            params.put("headImgUrl", headImgUrl);
            params.put("nickName", nickname);
            params.put("unionid", union_id);
            params.put("JSESSIONID", jsessionid);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        HttpApi.getWithParams(UrlConfig.loginUrl, params, handler);
    }

    /**
     * GET to the shop-by-store endpoint keyed by storeId.
     */
    public static void requestStoreInfo(String store_id, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        try
        {
            params.put("storeId", store_id);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        HttpApi.getWithParams(UrlConfig.shopByStoreIdUrl, params, handler);
    }

    /**
     * GET to the task-info endpoint with uid added to the base params.
     */
    public static void requestUserInfo(String uid, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        try
        {
            params.put("uid", uid);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        HttpApi.getWithParams(UrlConfig.taskInfoUrl, params, handler);
    }

    /**
     * The status argument is sent under the platform key and s under shareContent.
     */
    public static void submitShare(String uid, String uin, String s, String status, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        try
        {
            params.put("uid", uid);
            params.put("uin", uin);
            params.put("shareContent", s);
            params.put("platform", status);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        HttpApi.getWithParams(UrlConfig.userShareUrl, params, handler);
    }

    /**
     * Unlike most methods here, the caller supplies the endpoint URL. The prize_id argument is
     * sent under the uin key.
     */
    public static void postUserUin(String url, String uid, String prize_id, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        try
        {
            params.put("uid", uid);
            params.put("uin", prize_id);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        HttpApi.getWithParams(url, params, handler);
    }

    /**
     * No extra keys: the feedback-type map endpoint receives only the base user, session, app type
     * and version fields.
     */
    public static void requestDefault(AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        HttpApi.getWithParams(UrlConfig.feedbackTypeMapUrl, params, handler);

    }

    /**
     * Sends only the base params to the prize list endpoint.
     */
    public static void requestAd(AsyncHttpResponseHandler handler, String u_i)
    {
        RequestParams params = createBaseParams();
        HttpApi.getWithParams(UrlConfig.prizeListUrl, params, handler);
    }

    /**
     * requestDetailById and requestDetailByIdAlt build identical params. They differ only in the
     * endpoint: prize info here, lucky number in the Alt variant.
     */
    public static void requestDetailById(int id, String thirdSessionID, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("id", id);
        HttpApi.getWithParams(UrlConfig.prizeInfoUrl, params, handler);
    }

    public static void requestDetailByIdAlt(int id, String thirdSessionId, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("id", id);
        HttpApi.getWithParams(UrlConfig.luckyNumberUrl, params, handler);
    }

    /**
     * flag_type goes out as prizeType and prize_type as prizeFlag, the reverse of what the
     * argument names suggest. Maintainers matching server fields should follow the keys.
     */
    public static void requestPrizeList(int flag_type, String prize_type, String session_id, int current_page, int pageSize,
                                        AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("prizeType", flag_type);
        params.put("prizeFlag", prize_type);
        params.put("currentPage", current_page);
        params.put("pageSize", pageSize);

        HttpApi.getWithParams(UrlConfig.winRecordListUrl, params, handler);
    }

    /**
     * Sends only the base params to the quest list endpoint.
     */
    public static void requestItem(String username, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        HttpApi.getWithParams(UrlConfig.questListUrl, params, handler);
    }

    /**
     * A null request is logged and nothing is sent, so the handler never receives a callback.
     * Otherwise the shop fields are POSTed rather than sent as a GET.
     */
    public static void submitShopInfo(ShopInfoRequest request, AsyncHttpResponseHandler handler)
    {
        if (request == null)
        {
            AppLog.debug("submitShopInfo", "request is null");
        }
        else
        {
            RequestParams params = createBaseParams();
            params.put("shopName", request.shopName);
            params.put("province", request.province);
            params.put("city", request.city);
            params.put("district", request.district);
            params.put("addressDetail", request.addressDetail);
            params.put("contactPeople", request.contactPeople);
            params.put("contactMobile", request.contactMobile);
            params.put("shopImgUrl", request.shopImgUrl);
            params.put("billImgUrl", request.billImgUrl);
            HttpApi.postWithParams(UrlConfig.uploadShopInfoUrl, params, handler);
        }
    }

    /**
     * POSTs already-encoded image data as a string field, plus its suffix. For sending a file from
     * disk, see requestUploadImageFile.
     */
    public static void uploadImage(String imgBytes, String imgSuffix, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("imgBytes", imgBytes);
        params.put("imgSuffix", imgSuffix);
        HttpApi.postWithParams(UrlConfig.uploadImgBytesUrl, params, handler);
    }

    /**
     * session_id is sent under the questUrl key, together with questionId.
     */
    public static void submitQuestion(String username, int quest_id, String session_id, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("questionId", quest_id);
        params.put("questUrl", session_id);
        HttpApi.getWithParams(UrlConfig.sendQuestUrl, params, handler);
    }

    /**
     * GET to the prize awards endpoint with the delivery fields.
     */
    public static void submitPrizeAddress(String uid, String prize_id, String phone, String userName, String areaCity, String address,
                                          AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("prizeId", prize_id);
        params.put("mobile", phone);
        params.put("user_name", userName);
        params.put("area_city", areaCity);
        params.put("address", address);
        HttpApi.getWithParams(UrlConfig.prizeAwardsUrl, params, handler);
    }

    /**
     * GET to the gift card list endpoint with uid added.
     */
    public static void requestGiftCardList(String uid, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("uid", uid);
        HttpApi.getWithParams(UrlConfig.giftCardListUrl, params, handler);
    }

    /**
     * Only uid, uin and the device id, sent as deviceToken, are added to the base params.
     */
    public static void registerChannel(String uid, String uin, String deviceId, int deviceType, int appId, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("uid", uid);
        params.put("uin", uin);
        params.put("deviceToken", deviceId);
        HttpApi.getWithParams(UrlConfig.umengPushInfoUrl, params, handler);
    }

    /**
     * GET to the push message list endpoint with currentPage and pageSize.
     */
    public static void requestPagedList(String uid, int current_page, int pagesize, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("currentPage", current_page);
        params.put("pageSize", pagesize);
        HttpApi.getWithParams(UrlConfig.pushMsgListUrl, params, handler);

    }

    /**
     * GET to the message-record endpoint keyed by msgId.
     */
    public static void requestMessageDetail(String username, String msgId, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("msgId", msgId);
        HttpApi.getWithParams(UrlConfig.insertMsgRecordUrl, params, handler);
    }

    /**
     * Base params only, sent to the unread message endpoint.
     */
    public static void requestUnreadMessages(String uid, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        HttpApi.getWithParams(UrlConfig.unreadMsgUrl, params, handler);
    }

    /**
     * Base params only, sent to the user-has-prize endpoint.
     */
    public static void requestUserPrizeStatus(String uid, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        HttpApi.getWithParams(UrlConfig.userHavePrizeUrl, params, handler);
    }

    /**
     * Builds its params from scratch instead of calling createBaseParams. The server therefore
     * receives only userId and the snake_case app_version key, with no session_id, appType or
     * appVersion.
     */
    public static void requestVersionInfo(AsyncHttpResponseHandler handler)
    {
        String uid = UserInfoPreferences.getUid(PosApplication.getInstance());
        RequestParams params = new RequestParams();
        params.put("userId", uid);
        params.put("app_version", CommonUtils.getVersionCode());
        HttpApi.getWithParams(UrlConfig.taskMsgCountUrl, params, handler);
    }

    /**
     * Base params only, sent to the credit-card sale switch endpoint.
     */
    public static void requestDefault2(AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        HttpApi.getWithParams(UrlConfig.creditcardSaleSwitchUrl, params, handler);
    }

    /**
     * Base params only, sent to the top pictures endpoint.
     */
    public static void requestTopPictures(AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        HttpApi.getWithParams(UrlConfig.topPicturesUrl, params, handler);
    }

    /**
     * Adds app_version on top of the base params, so the request carries the version code twice:
     * as appVersion and as app_version.
     */
    public static void requestUserData(String uid, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("uid", uid);
        params.put("app_version", CommonUtils.getVersionCode());
        HttpApi.getWithParams(UrlConfig.newTaskInfoUrl, params, handler);
    }

    /**
     * GET to the task award endpoint with the taskId key.
     */
    public static void requestTaskById(String uid, int id, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("taskId", id);
        HttpApi.getWithParams(UrlConfig.taskAwardUrl, params, handler);
    }

    /**
     * The whole build-and-send sequence is inside the try. If URL-encoding content throws, for
     * example on null content, no request is sent and the handler is never called.
     */
    public static void submitFeedback(String uid, String u_name, String fb_type, String content, String contact_way,
                                      AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams params = createBaseParams();
            params.put("userName", u_name);
            params.put("type", fb_type);

            // content is percent-encoded as UTF-8 before it goes into the params. The other
            // feedback fields are added as given.
            params.put("content", URLEncoder.encode(content, "utf-8"));
            params.put("contactWay", contact_way);

            HttpApi.getWithParams(UrlConfig.feedbackInsertUrl, params, handler);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * GET to the delivery address endpoint with uin.
     */
    public static void requestDealList(String u_i, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("uin", u_i);
        HttpApi.getWithParams(UrlConfig.deliveryAddressUrl, params, handler);
    }

    /**
     * The uin argument is sent as the article id key.
     */
    public static void requestArticleById(String uin, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("id", uin);
        HttpApi.getWithParams(UrlConfig.articleByIdUrl, params, handler);
    }

    /**
     * GET to the newer online article list endpoint with currentPage and pageSize.
     */
    public static void requestArticleList(int page, int pagesize, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("currentPage", page);
        params.put("pageSize", pagesize);
        HttpApi.getWithParams(UrlConfig.onlineArticleListNewUrl, params, handler);
    }

    /**
     * The int uin argument is sent as sectionId, along with the paging values.
     */
    public static void requestSectionArticles(int currentPage, int pagesize, int uin, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("currentPage", currentPage);
        params.put("pageSize", pagesize);
        params.put("sectionId", uin);
        HttpApi.getWithParams(UrlConfig.sectionArticleListUrl, params, handler);
    }

    /**
     * GET to the add-comment endpoint with content and articleId; the article text is not encoded
     * here.
     */
    public static void submitComment(String session_id, String content, int id, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("content", content);
        params.put("articleId", id);
        HttpApi.getWithParams(UrlConfig.addCommentUrl, params, handler);
    }

    /**
     * Sends the article content, title, section and audit status as GET parameters on the
     * add-article endpoint.
     */
    public static void submitArticle(String session_id, String content, String title, int auditStatus, int sectionId,
                                     AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("content", content);
        params.put("title", title);
        params.put("sectionId", sectionId);
        params.put("auditStatus", auditStatus);
        HttpApi.getWithParams(UrlConfig.addArticleUrl, params, handler);
    }

    /**
     * requestArticleAll and requestArticleDefault send identical requests.
     * requestOnlineArticleById targets the same endpoint and only adds an id.
     */
    public static void requestArticleAll(AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        HttpApi.getWithParams(UrlConfig.onlineArticleListUrl, params, handler);
    }

    public static void requestArticleDefault(AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        HttpApi.getWithParams(UrlConfig.onlineArticleListUrl, params, handler);
    }

    public static void requestOnlineArticleById(int session_id, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("id", session_id);
        HttpApi.getWithParams(UrlConfig.onlineArticleListUrl, params, handler);
    }

    /**
     * GET to the comment list endpoint for one article, with paging.
     */
    public static void requestArticleComments(int id, int page, int pagesize, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("articleId", id);
        params.put("currentPage", page);
        params.put("pageSize", pagesize);
        HttpApi.getWithParams(UrlConfig.commentListUrl, params, handler);
    }

    /**
     * Base params only, sent to the forum types endpoint.
     */
    public static void requestForumTypes(AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();

        HttpApi.getWithParams(UrlConfig.forumTypesUrl, params, handler);
    }

    /**
     * Base params only, sent to the forum list endpoint.
     */
    public static void requestForumList(AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        HttpApi.getWithParams(UrlConfig.forumListUrl, params, handler);
    }

    /**
     * Uploads a file from disk as a multipart POST through HttpApi.postWithParamsAlt. If the file
     * cannot be attached, for example because the path does not exist, the exception is caught and
     * the POST still goes out without the file part.
     */
    public static void requestUploadImageFile(String imgPath, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        try
        {
            File imgFile = new File(imgPath);
            params.put("fileName", "imgFile");
            params.put("imgFile", imgFile, "application/octet-stream", imgFile.getName());

            // A repeatable entity lets the HTTP library resend the same body on retry. Turning off
            // the JSON streamer keeps the parameters in multipart form, which is required for a
            // File part.
            params.setHttpEntityIsRepeatable(true);
            params.setUseJsonStreamer(false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        HttpApi.postWithParamsAlt(UrlConfig.uploadImgFileUrl, params, handler);
    }

    /**
     * Fetches a fixed path under AppConfig.SERVER_URL with no parameters, so no user or session
     * fields are sent.
     */
    public static void downloadXml(AsyncHttpResponseHandler handler)
    {
        HttpApi.get2(AppConfig.SERVER_URL + "/cgi-bin/downloadxml.cgi", handler);
    }

    /**
     * An empty or null URL is ignored. Otherwise the response goes to a new EmptyResponseHandler,
     * so the caller gets no callback.
     */
    public static void downloadFile(String fileUrl)
    {
        if (!TextUtils.isEmpty(fileUrl))
        {
            HttpApi.get2(fileUrl, new EmptyResponseHandler());
        }
    }

    /**
     * Builds the query as ?auth=…&info=…&opt=… in that order, using the platform-default
     * URLEncoder.encode, which turns spaces into + signs. The base params are not used, so no user
     * or session fields are sent. The decoded copy is only for the debug log; the encoded url is
     * what goes to HttpApi.get2.
     */
    public static void requestChargeAuthOrder(String base_url, ChargeRequest param, AsyncHttpResponseHandler handler)
    {
        StringBuilder url_param = null;
        String url = "";
        try
        {
            url_param = new StringBuilder("?auth=");
            url_param.append(URLEncoder.encode(param.auth.toString()));
            AppLog.debug("Url_param1", "" + url_param.toString());
            url_param.append("&info=").append(URLEncoder.encode(param.info.toString()));
            AppLog.debug("Url_param2", "" + url_param.toString());
            url_param.append("&opt=").append(URLEncoder.encode(param.opt));
            AppLog.debug("Url_param3", "" + url_param.toString());
            // Example: base_url followed by ?auth=A&info=B&opt=a+b when opt is "a b". trim() below
            // strips only leading and trailing whitespace, not anything inside the URL.
            url = base_url + url_param;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        AppLog.debug("Url", "" + url);
        AppLog.debug("Url_decode", URLDecoder.decode(url));

        HttpApi.get2(url.trim(), handler);
    }

    /**
     * Same hand-built query as requestChargeAuthOrder, but the order is opt, auth, info. The info
     * value comes from param.info.getString() rather than toString(), so the two methods may
     * serialize info differently.
     */
    public static void requestChargeOptOrder(String base_url, ChargeRequest param, AsyncHttpResponseHandler handler)
    {
        StringBuilder url_param = null;
        String url = "";
        try
        {
            url_param = new StringBuilder("?opt=");
            url_param.append(URLEncoder.encode(param.opt));

            AppLog.debug("Url_param1", "" + url_param.toString());
            url_param.append("&auth=").append(URLEncoder.encode(param.auth.toString()));
            AppLog.debug("Url_param2", "" + url_param.toString());

            url_param.append("&info=").append(URLEncoder.encode(param.info.getString()));
            AppLog.debug("Url_param3", "" + url_param.toString());

            url = base_url + url_param;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        AppLog.debug("Url", "" + url);
        AppLog.debug("Url_decode", URLDecoder.decode(url));

        HttpApi.get2(url.trim(), handler);
    }

    /**
     * Sends the two binding ids on top of the base params. The endpoint is a literal path rather
     * than a UrlConfig field.
     */
    public static void requestWeixinBinding(String weixinid, String client_appid, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        try
        {
            params.put("weixin_id_yk", weixinid);
            params.put("client_app_id", client_appid);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        HttpApi.getWithParams(".do?", params, handler);
    }

    /**
     * The uid argument is sent under the FMerchantId key to the ibeacon list endpoint.
     */
    public static void requestByStatus(String uid, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        try
        {
            params.put("FMerchantId", uid);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        HttpApi.getWithParams(UrlConfig.ibeaconListUrl, params, handler);
    }

    /**
     * Uses bare RequestParams, so only location is added. The URL already carries the output
     * format and key query parameters.
     */
    public static void geocodeLocation(String location, AsyncHttpResponseHandler handler)
    {
        RequestParams params = new RequestParams();
        try
        {
            params.put("location", location);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        HttpApi.getWithParams(AppConfig.SERVER_URL + "/geocoder?output=json&key=YOUR_BAIDU_MAP_KEY", params, handler);
    }

    /**
     * The FileAsyncHttpResponseHandler writes the response body to a file instead of handing bytes
     * back to the caller.
     */
    public static void downloadToFile(String url, FileAsyncHttpResponseHandler handler)
    {
        HttpApi.get2(url, handler);
    }

    /**
     * Each identifier is added only when non-empty, and ostype is always android. If a put throws,
     * the catch skips the remaining keys and the statistics request is still sent.
     */
    public static void requestMerchantList(String merchantId, String user_id, String device_id, String merchantName,
                                           AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        try
        {
            if (!TextUtils.isEmpty(merchantId))
            {
                params.put("merchantuid", merchantId);
            }
            if (!TextUtils.isEmpty(user_id))
            {
                params.put("uid", user_id);
            }
            if (!TextUtils.isEmpty(device_id))
            {
                params.put("deviceid", device_id);
            }
            if (!TextUtils.isEmpty(merchantName))
            {
                // merchantName is encoded with the platform-default charset and sent under the
                // type key.
                merchantName = URLEncoder.encode(merchantName);
                params.put("type", merchantName);
            }
            params.put("ostype", "android");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        HttpApi.getWithParams(UrlConfig.statisticUploadUrl, params, handler);
    }

    public static void registerPushChannel(String uid, String uin, String appId, String appUserId, String channelId,
                                           AsyncHttpResponseHandler handler)
    {
        // As in submitFeedback, an exception while building params means no push registration is
        // sent.
        try
        {
            RequestParams params = createBaseParams();
            params.put("uid", uid);
            params.put("uin", uin);
            params.put("appId", appId);
            params.put("appUserId", appUserId);
            params.put("channelId", channelId);
            HttpApi.getWithParams(UrlConfig.pushInfoUrl, params, handler);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * 首页账单列表
     */
    public static void requestIndexBillList(AsyncHttpResponseHandler handler)
    {
        // Unlike most earlier calls, the bill and card requests from here on are POSTs.
        RequestParams params = createBaseParams();
        HttpApi.postWithParams(UrlConfig.indexBillListUrl, params, handler);
    }

    /**
     * 获取用户基本信息
     */
    public static void requestUserBaseInfo(AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        HttpApi.postWithParams(UrlConfig.userBaseInfoUrl, params, handler);
    }

    /**
     * 获取用户储蓄卡详情信息
     */
    public static void requestBankCardDetail(AsyncHttpResponseHandler handler, int cardId)
    {
        RequestParams params = createBaseParams();
        params.put("cardId", cardId);
        HttpApi.postWithParams(UrlConfig.bankCardInfoUrl, params, handler);
    }

    /**
     * 获取储蓄卡账单详情
     */
    public static void requestKeyCardType(AsyncHttpResponseHandler handler, int cardBillId, int cardType)
    {
        RequestParams params = createBaseParams();
        params.put("keyId", cardBillId);
        params.put("cardType", cardType);
        HttpApi.postWithParams(UrlConfig.bankCardBillUrl, params, handler);
    }

    /**
     * 获取该信用卡账单明细(分期&消费)
     */
    public static void requestCardDetail(AsyncHttpResponseHandler handler, int l)
    {
        RequestParams params = createBaseParams();
        // The int and String card id variants post to the same credit bill list endpoint under the
        // same cardId key. They differ only in the type of value put.
        params.put("cardId", l);
        HttpApi.postWithParams(UrlConfig.creditBillListUrl, params, handler);
    }

    //利用卡id获取详情
    public static void requestCardDetailByString(String s, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("cardId", s);
        HttpApi.postWithParams(UrlConfig.creditBillListUrl, params, handler);
    }

    /**
     * 更新账单为已还款状态
     */
    public static void requestBankCardStatus(int id, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("bankCardId", id);
        HttpApi.postWithParams(UrlConfig.updateStatusPaidUrl, params, handler);
    }

    /**
     * 更新账单为部分还款状态
     */
    public static void repayBankCard(int id, double d, AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        params.put("bankCardId", id);
        params.put("repayMoney", d);
        HttpApi.postWithParams(UrlConfig.updateStatusPartPaidUrl, params, handler);
    }

    /**
     * 获取银行列表
     */
    public static void requestBankList(AsyncHttpResponseHandler handler)
    {
        RequestParams params = createBaseParams();
        HttpApi.postWithParams(UrlConfig.bankListUrl, params, handler);
    }

    /**
     * 通过银行卡的卡号查询账单明细
     */
    public static void requestBillCardNumber(AsyncHttpResponseHandler handler, int bankCardId, String bankCardNo)
    {
        RequestParams params = createBaseParams();
        // The bankCardId argument is sent under billId and the card number under cardNumber.
        params.put("billId", bankCardId);
        params.put("cardNumber", bankCardNo);
        HttpApi.postWithParams(UrlConfig.billDetailListUrl, params, handler);
    }

    /**
     * 通过邮箱导入账单
     */
    public static void requestEmailLogin(AsyncHttpResponseHandler handler, String email, String pass)
    {
        RequestParams params = createBaseParams();
        // The email account and password are posted as plain form fields on top of the base
        // params.
        params.put("emailAccount", email);
        params.put("emailPasswd", pass);
        HttpApi.postWithParams(UrlConfig.importBillByEmailUrl, params, handler);
    }

    /**
     * 保存账单 BillInfo 是保存的账单对象
     */
    public static void saveBill(BillInfo billInfo, AsyncHttpResponseHandler handler)
    {
        // Dispatches on cardType alone: 1 credit, 2 deposit, 3 repayment reminder. Any other value
        // sends nothing and leaves the handler without a callback. A null billInfo throws
        // NullPointerException here.
        if (billInfo.cardType == 1)
        {
            //信用卡账单保存
            ApiRequests.saveCreditCard(handler, billInfo);
        }
        else if (billInfo.cardType == 2)
        {
            //储蓄卡账单保存
            ApiRequests.saveBankCard(handler, billInfo);
        }
        else if (billInfo.cardType == 3)
        {
            //还款提醒账单保存
            ApiRequests.saveRepayBill(handler, billInfo);
        }
    }

    /**
     * 储蓄卡账单保存
     */
    public static void saveBankCard(AsyncHttpResponseHandler handler, BillInfo billInfo)
    {
        RequestParams params = createBaseParams();
        // keyId is sent only when positive. A keyId of 0 or below leaves it out, so the same
        // method covers both new and existing bills.
        if (billInfo.keyId > 0)
        {
            //更新账单
            params.put("keyId", billInfo.keyId);
        }
        params.put("cardHolderName", billInfo.cardUserName);
        params.put("bankCardNo", billInfo.cardNumber);
        params.put("cardType", billInfo.cardType);
        params.put("bankCardFlag", billInfo.cardFlag);
        // Only the deposit save sends balanceMoney. The credit and reminder saves send creditLimit
        // instead.
        params.put("balanceMoney", billInfo.cardBalance);
        params.put("bankCardShotName", billInfo.cardShotName);
        HttpApi.postWithParams(UrlConfig.depositBillSaveUrl, params, handler);
    }

    /**
     * 信用卡账单保存
     */
    public static void saveCreditCard(AsyncHttpResponseHandler handler, BillInfo billInfo)
    {
        RequestParams params = createBaseParams();
        if (billInfo.keyId > 0)
        {
            //更新账单
            params.put("keyId", billInfo.keyId);
            // repayStatus is sent only for an existing bill. When it is null it defaults to 1, so
            // a missing value never reaches the server as absent.
            params.put("repayStatus", billInfo.repayStatus == null ? 1 : billInfo.repayStatus);
        }
        params.put("cardHolderName", billInfo.cardUserName);
        params.put("bankCardNo", billInfo.cardNumber);
        params.put("cardType", billInfo.cardType);
        params.put("bankCardFlag", billInfo.cardFlag);
        params.put("creditLimit", billInfo.creditLimit);
        // billDay and repayDay are wrapped with Integer.valueOf before being put.
        params.put("billDay", Integer.valueOf(billInfo.billDay));
        params.put("repayDay", Integer.valueOf(billInfo.repayDay));
        params.put("bankCardShotName", billInfo.cardShotName);
        HttpApi.postWithParams(UrlConfig.creditBillSaveUrl, params, handler);
    }

    /**
     * 还款账单保存
     */
    public static void saveRepayBill(AsyncHttpResponseHandler handler, BillInfo billInfo)
    {
        RequestParams params = createBaseParams();
        if (billInfo.keyId > 0)
        {
            //更新账单
            params.put("keyId", billInfo.keyId);
            // The same repayStatus default of 1 applies to reminder bills that already have a
            // keyId.
            params.put("repayStatus", billInfo.repayStatus == null ? 1 : billInfo.repayStatus);
        }
        // The reminder save adds billType, cardCategory, eachMoney, isRepeat, remind and remark.
        // The credit save lacks these fields and has no billDay.
        params.put("billType", billInfo.billType);
        params.put("cardHolderName", billInfo.cardUserName);
        params.put("bankCardNo", billInfo.cardNumber);
        params.put("cardType", billInfo.cardType);
        params.put("cardCategory", billInfo.cardCategory);
        params.put("bankCardFlag", billInfo.cardFlag);
        params.put("creditLimit", billInfo.creditLimit);
        params.put("repayDay", Integer.valueOf(billInfo.repayDay));
        params.put("eachMoney", billInfo.eachMoney);
        params.put("isRepeat", billInfo.isRepeat);
        params.put("remind", billInfo.remind);
        params.put("remark", billInfo.remark);
        params.put("bankCardShotName", billInfo.cardShotName);
        HttpApi.postWithParams(UrlConfig.remindBillSaveUrl, params, handler);
    }

    /**
     * 删除储蓄卡
     */
    public static void deleteBankCard(AsyncHttpResponseHandler handler, int keyId)
    {
        RequestParams params = createBaseParams();
        // POSTs only the keyId, plus the base fields, to the bank card delete endpoint.
        params.put("keyId", keyId);
        HttpApi.postWithParams(UrlConfig.deleteBankCardUrl, params, handler);
    }

    /**
     * 获取支付金额所对应的可获积分米粒
     */
    public static void requestPayAmount(AsyncHttpResponseHandler handler, String payAmount)
    {
        RequestParams params = createBaseParams();
        // payAmount is passed as a string, so its formatting is whatever the caller produced.
        params.put("payAmount", payAmount);
        HttpApi.postWithParams(UrlConfig.missionAmountByRateUrl, params, handler);
    }

    /**
     * 确认付款
     */

    public static void submitPayment(AsyncHttpResponseHandler handler, String bankCode, String bankName, String cardHolder, String cardId, String cardType, String payAmount, String transferAmount,
                                     String missionAmount, String lebeiMoney, String payType, int payCardType, String payCardNo, int businessType, int bankCardId, int billId)
    {
        // Sends all fifteen payment fields exactly as supplied. No amount is validated or
        // recomputed here, so any consistency between payAmount, transferAmount, missionAmount and
        // lebeiMoney is the caller's responsibility.
        RequestParams params = createBaseParams();
        params.put("bankCode", bankCode);
        params.put("bankName", bankName);
        params.put("cardHolder", cardHolder);
        params.put("cardId", cardId);
        params.put("cardType", cardType);
        params.put("payAmount", payAmount);
        params.put("transferAmount", transferAmount);
        params.put("missionAmount", missionAmount);
        params.put("lebeiMoney", lebeiMoney);
        params.put("payType", payType);
        params.put("payCardType", payCardType);
        params.put("payCardNo", payCardNo);
        params.put("businessType", businessType);
        params.put("bankCardId", bankCardId);
        params.put("billId", billId);
        HttpApi.postWithParams(UrlConfig.createRepayOrderUrl, params, handler);
    }

    // uid、uid_session
    public static RequestParams createBaseParams()
    {
        // Both values are read from preferences on every call, so a login or logout takes effect
        // on the next request without any cached state. Each call returns a new RequestParams that
        // the caller owns and extends.
        String uid = UserInfoPreferences.getUid(PosApplication.getInstance());
        String uid_session = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
        RequestParams params = new RequestParams();
        params.put("userId", uid); //用户标识id
        params.put("session_id", uid_session); //用户登陆id
        // appType is the fixed value 2 for every request built from these base params.
        params.put("appType", 2); //应用类型
        params.put("appVersion", CommonUtils.getVersionCode()); //当前客户端版本号
        return params;
    }

    public static void requestUserEmailList(AsyncHttpResponseHandler handler)
    {
        // Base params only, sent to the email login rule endpoint.
        RequestParams params = createBaseParams();
        HttpApi.postWithParams(UrlConfig.emailLoginRuleUrl, params, handler);
    }

    public static void requestImportBillCookies(AsyncHttpResponseHandler handler)
    {
        // Base params only, sent to the user email list endpoint.
        RequestParams params = createBaseParams();
        HttpApi.postWithParams(UrlConfig.userEmailListUrl, params, handler);
    }

    //保存登录cookie
    public static void saveCookie(AsyncHttpResponseHandler handler, String cookies)
    {
        // Posts the cookies string under cookieJson. saveEmailLogins passes the encoded JSON here.
        RequestParams params = createBaseParams();
        params.put("cookieJson", cookies);
        HttpApi.postWithParams(UrlConfig.importEmailCookiesUrl, params, handler);
    }

    //获取可获得乐币及米粒、任务金额对应的乐币及米粒
    public static void requestKeyCard(String payAmount, AsyncHttpResponseHandler handler)
    {
        // Posts payAmount to the mission-amount-by-lebei endpoint.
        RequestParams params = createBaseParams();
        params.put("payAmount", payAmount);
        HttpApi.postWithParams(UrlConfig.missionAmountByLebeiUrl, params, handler);
    }

    public static void saveEmailLogins(AsyncHttpResponseHandler handler, List<EmailLoginInfo> emailInfos)
    {
        // Serializes the list with Gson, takes its UTF-8 bytes and passes them through
        // Base64.encode before saving. If the encoding step throws, the plain JSON text is sent
        // instead. A null list serializes to the text null.
        Gson gson = new Gson();
        String json = gson.toJson(emailInfos);
        try
        {
            byte[] bs = json.getBytes("UTF-8");
            json = Base64.encode(bs, 0, bs.length);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        ApiRequests.saveCookie(handler, json);
    }

    /**
     * Identical encoding to saveEmailLogins. The only difference is the endpoint: it goes through
     * saveCookieBase64 to the reflush import bill endpoint instead of the cookie import endpoint.
     */
    public static void saveEmailLoginsEncoded(AsyncHttpResponseHandler handler, List<EmailLoginInfo> emailInfos)
    {
        Gson gson = new Gson();
        String json = gson.toJson(emailInfos);
        try
        {
            byte[] bs = json.getBytes("UTF-8");
            json = Base64.encode(bs, 0, bs.length);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        ApiRequests.saveCookieBase64(handler, json);
    }

    //保存登录cookie
    public static void saveCookieBase64(AsyncHttpResponseHandler handler, String cookies)
    {
        // Same cookieJson field as saveCookie, posted to the reflush import bill endpoint.
        RequestParams params = createBaseParams();
        params.put("cookieJson", cookies);
        HttpApi.postWithParams(UrlConfig.reflushImportBillUrl, params, handler);
    }

}
