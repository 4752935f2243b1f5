/*
 * Wraps a native library through an int handle and sends the byte packets it builds to two HTTP
 * CGI endpoints on the configured server. Public request methods ask native functions for a key
 * and a command package, then pass them down through shared private send helpers. Those helpers
 * have native code pack the pieces, Base64-encode the result into a "p=" parameter, make the
 * request and Base64-decode the reply. Every native call after construction reuses the handle held
 * in device, so the constructor must run first. HTTP failures come back as null from the byte[]
 * helpers, or as a ResultModel built with TRANSACTION_NET_FAIL.
 */
package com.ixdevo.android.lepos;

import android.net.Proxy;
import android.os.Build;
import android.util.Log;

import com.jalvotor.android.openpos.AppConfig;
import com.jalvotor.android.phone.Base64;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.util.NetworkUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Device {
	public static final String DEFALT_ERROR_CODE = "-6";
	public static final String DEFALT_ERROR_MSG = "";
	public static final String DEFALT_ERROR_TIP = "";
	public static final int SYSTEM_FAIL = -998;
	public static final boolean SERVER_FAIL = false;
	private static final int LOGIN_SERVER_PROXY = 0;
	private static final int TRANSACTION_SERVER_PROXY = 1;
	/**
	 * The server-proxy selectors choose an endpoint and its timeouts in sendRawDataToLePosServer,
	 * which accepts only LOGIN_SERVER_PROXY and TRANSACTION_SERVER_PROXY. For any other value it
	 * returns null without making a request.
	 */
	private static final int LESHUA_TRANSACTION_SERVER_PROXY = 2;
	private static final int SHOPPING_SERVER_PROXY = 2;
	private static final int CREDITCARD_REPAYMENT_SERVER_PROXY = 3;
	private static final int STORE_SERVER_PROXY = 4;
	private static final int BUYPOS_SERVER_PROXY = 5;
	private static final int PUSH_SERVER_PROXY = 6;
	private static final int TRANSACTION_JSON_SERVER_PROXY = 7;
	public static final int APP_TYPE_ANDRIOD_LEPOS = 10000;
	public static final String DEVICE_VERSION_SHOW_TEXT = "快付商务版:V1.0.0(028)";
	public static final int DEVICE_VERSION = 100002;
	public static final String DOWNLOAD_APK_URL = AppConfig.SERVER_URL + "/web/resources/pos_android.apk";
	public static final int RUN_BY_APP = 0;
	public static final int CALL_BY_APP_FOR_OUR_APPLICTION = 1;
	public static final int CALL_BY_APP_FOR_OTHER_APPLICTION = 2;
	public static final int CALL_BY_WAP_FOR_OUR_APPLICTION = 3;
	public static final int CALL_BY_WAP_FOR_OTHER_APPLICTION = 4;
	public static final int CALL_BY_APP_FOR_TENPAY_NET_ORDER = 5;
	public static final int CALL_BY_WAP_FOR_TENPAY_NET_ORDER = 6;
	public static final int TRANSACTION_NET_FAIL = -999;
	/**
	 * Set to APP_TYPE_ANDRIOD_LEPOS by the constructor, whatever argument the constructor
	 * receives.
	 */
	public final int APP_TYPE;
	private static final String LEPOS_LOGIN_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/pos_login_proxy.cgi";
	private static final String LEPOS_TRANSACTION_SERVER_CGI = AppConfig.SERVER_URL + "/cgi-bin/pos_proxy.cgi";
	/**
	 * Native handle returned by nativeFunction0. It is the first argument of every handle-taking
	 * native call in this class.
	 */
	private int device;
	public boolean isWifiEnabled;
	public int callType;
	public String simSerialNumber;
	public int gameProductXmlVersion;
	public long gameProductXmlVersionTime;
	public String queryFangTeGameResult;
	public List<Map<String, String>> gamesList;
	public String error_code;
	public String error_msg;
	public String error_tip;
	public boolean isQBStore;
	public boolean bNeedCreateUserNetPreordainOrder = true;
	public int nSelectedGameIndex = 0;
	private int shareAppData;
	static {
		// Runs once at class initialization, before any instance exists, so the native methods
		// below are bound before the constructor calls nativeFunction0.
		System.loadLibrary("lepos");
	}

	/**
	 * Returns the handle stored in device. All declarations below except nativeFunction00000 and
	 * nativeFunction00001 take that handle as their first argument.
	 */
	public static native int nativeFunction0(int app_type);
	public static native void nativeFunction1(int dev);
	public static native byte[] nativeFunction190(int dev);
	public static native byte[] nativeFunction191(int dev, String szImei,
			String szModel);
	public static native byte[] nativeFunction59(int dev, byte[] arg1,
			byte[] arg2);
	public static native byte[] nativeFunction60(int dev, byte[] arg1,
			byte[] arg2, byte[] arg3);
	public static native byte[] nativeFunction61(int dev, byte[] arg1,
			byte[] arg2, byte[] arg3, byte[] arg4);
	public static native byte[] nativeFunction2010(int dev);
	public static native byte[] nativeFunction2011(int dev, String szImei,
			String szModel);
	public static native int nativeFunction66(int dev);
	public static native void nativeFunction32(int dev, int AppType);
	public static native byte[] nativeFunction2013(int dev,
			String szTransactionId, String szSessionId, String szINC);
	public static native byte[] nativeFunction2026(int dev);
	public static native byte[] nativeFunction2016(int dev);
	public static native byte[] nativeFunction2017(int dev, String szModel);
	public static native int nativeFunction00000();
	public static native void nativeFunction00001(int i);

	/**
	 * The argument goes only to nativeFunction0. APP_TYPE is fixed regardless of it.
	 */
	public Device(int jar_data_resource) {
		APP_TYPE = APP_TYPE_ANDRIOD_LEPOS;
		device = nativeFunction0(jar_data_resource);
	}

	public byte[] setDevice2Volume(String nullflag) {
		// The command package comes from the caller's string plus the handset model. The key bytes
		// and the int sent as four bytes come from two more native calls on the same handle.
		byte[] commandPackage = nativeFunction191(device, nullflag, Build.MODEL);
		return sendSecurityPackageToTransactionServerAndReturnResultModel(
				nativeFunction190(device), nativeFunction66(device),
				commandPackage);
	}

	/**
	 * 查询订单信息
	 * 
	 * @param szTimeStamp
	 *            时间戳
	 * @param szTransactionId
	 *            平台订单号
	 * @return 服务器返回的数据
	 */
	public byte[] querySpecificOrderInfo(String szTimeStamp,

	String szTransactionId) {
		// The timestamp and order id are packed natively and sent on the length-prefixed command
		// path, keyed by nativeFunction2010.
		byte[] commandPackage = nativeFunction2011(device, szTimeStamp,
				szTransactionId);
		return sendCommandPackageToTransactionServerAndReturnResultModel(
				nativeFunction2010(device), commandPackage);
	}

	/**
	 * 设置device中的appType
	 */
	public void setAppType(int viewType) {
		// Changes state held behind the handle only; no request is sent.
		nativeFunction32(device, viewType);
	}

	/**
	 * 将加密包发送到交易服务器
	 * 
	 * @param _key_data_index
	 *            密钥
	 * @param _key_volume
	 *            以四字节形式随包发送的值
	 * @param sendData
	 *            加密发送信息
	 * @return 服务器返回的数据
	 */
	private byte[] sendSecurityPackageToTransactionServerAndReturnResultModel(
			byte[] _key_data_index, int _key_volume, byte[] sendData) {
		// The int is turned into four little-endian bytes, so the native packer receives three
		// byte arrays: key, four-byte value and payload.
		return sendDataToLePosServer(TRANSACTION_SERVER_PROXY, _key_data_index,
				intToFourByte(_key_volume), sendData);
	}

	/**
	 * 将命令包（附带长度）发送到交易服务器
	 */
	private byte[] sendCommandPackageToTransactionServerAndReturnResultModel(
			byte[] _key_data_index, byte[] sendData) {
		byte[] newSendData = sendData;
		byte[] unDefinedByte = { 0 };
		// The payload is framed as a four-byte little-endian length, then the package, then one
		// zero byte. For a 300-byte package the prefix is 2C 01 00 00.
		return sendDataToLePosServer(TRANSACTION_SERVER_PROXY, _key_data_index,
				intToFourByte(newSendData.length), newSendData, unDefinedByte);
	}

	/**
	 * 将命令包（附带长度）发送到交易服务器
	 * 
	 * @param _key_data_index
	 *            密钥
	 * @param msgData
	 *            发送信息
	 * @return 服务器返回的数据
	 */
	private byte[] sendCommandPackageToLeShuaTransactionServerAndReturnXmlResultModel(
			byte[] _key_data_index, byte[] msgData) {
		byte[] unDefinedByte = { 0 };
		// Builds the same frame as the command path above and goes to the same transaction
		// endpoint.
		return sendDataToLePosServer(TRANSACTION_SERVER_PROXY,
				_key_data_index, intToFourByte(msgData.length), msgData,
				unDefinedByte);
	}

	/**
	 * 由底层打包数据后发送到服务器
	 * 
	 * @param serverProxy
	 * @param key_data_index
	 *            密钥
	 * @param source_0
	 *            发送信息
	 * @return 服务器返回的数据（Base64解码后），失败时为null
	 */
	private byte[] sendDataToLePosServer(int serverProxy,
			byte[] key_data_index, byte[] source_0) {
		// The overloads differ only in how many byte arrays the native packer takes. One, two or
		// three sources go to nativeFunction59, 60 or 61, and all three results go through
		// sendRawDataToLePosServer.
		return sendRawDataToLePosServer(serverProxy, nativeFunction59(device,
				key_data_index, source_0));
	}

	/**
	 * 由底层打包数据后发送到服务器
	 * 
	 * @param serverProxy
	 * @param key_data_index
	 *            密钥
	 * @param source_0
	 *            发送信息
	 * @param source_1
	 *            发送信息
	 * @return 服务器返回的数据（Base64解码后），失败时为null
	 */
	private byte[] sendDataToLePosServer(int serverProxy,
			byte[] key_data_index, byte[] source_0, byte[] source_1) {
		return sendRawDataToLePosServer(serverProxy, nativeFunction60(device,
				key_data_index, source_0, source_1));
	}

	/**
	 * 由底层打包数据后发送到服务器
	 * 
	 * @param serverProxy
	 * @param key_data_index
	 *            密钥
	 * @param source_0
	 *            发送信息
	 * @param source_1
	 *            发送信息
	 * @param source_2
	 *            发送信息
	 * @return 服务器返回的数据（Base64解码后），失败时为null
	 */
	private byte[] sendDataToLePosServer(int serverProxy,
			byte[] key_data_index, byte[] source_0, byte[] source_1,
			byte[] source_2) {
		return sendRawDataToLePosServer(serverProxy, nativeFunction61(device,
				key_data_index, source_0, source_1, source_2));
	}

	private int fourByteToInt(byte[] fourBytes, int start) {
		// Reads four bytes little-endian from start, the inverse of intToFourByte. Because + binds
		// tighter than <<, each partial sum is shifted as a whole. For {2C,01,00,00} the sums run
		// 0, 0, 1<<8 = 256, then 256 + 0x2C = 300. The & 0xFF stops sign extension of bytes at or
		// above 0x80.
		return (((((fourBytes[start + 3] & 0xFF) << 8)
				+ (fourBytes[start + 2] & 0xFF) << 8)
				+ (fourBytes[start + 1] & 0xFF) << 8) + (fourBytes[start + 0] & 0xFF));
	}

	private byte[] intToFourByte(int intValue) {
		byte fourByte[] = new byte[4];
		// Least significant byte first. For 0x12345678 the array is 78 56 34 12; a negative value
		// keeps its two's-complement bytes.
		fourByte[0] = (byte) (intValue & 0xFF);
		fourByte[1] = (byte) ((intValue >> 8) & 0xFF);
		fourByte[2] = (byte) ((intValue >> 16) & 0xFF);
		fourByte[3] = (byte) ((intValue >> 24) & 0xFF);
		return fourByte;

	}

	public void closeDevice() {
		// Hands the handle to native code. The field is not cleared, so later calls still pass the
		// same value.
		nativeFunction1(device);
	}

	/**
	 * 送签
	 * 
	 * @param szTimeStamp
	 *            时间戳
	 * @param szTransactionId
	 *            订单号
	 * @param szINC
	 * @return 服务器返回结果
	 */
	public ResultModel sendTransactionSign(String szTimeStamp,
			String szTransactionId, String szINC) {
		byte[] _key_data_index = nativeFunction2026(device);
		byte[] seed = nativeFunction2013(device, szTimeStamp, szTransactionId,
				szINC);
		// A new byte[1] holds a single zero, matching the trailing byte added on the command path.
		byte[] tansactionSgin = new byte[1];
		// Packs here instead of through sendDataToLePosServer because this request is a POST with
		// longer timeouts and returns a ResultModel rather than raw bytes.
		byte[] newSendData = nativeFunction61(device, _key_data_index,
				intToFourByte(seed.length), seed, tansactionSgin);
		String queryStr = "p="
				+ URLEncoder.encode(Base64.encode(newSendData, 0,
						newSendData.length));
		ResultModel result;
		HttpClient httpClient = null;
		try {
			HttpParams param = new BasicHttpParams();
			// Connect timeout is 60 seconds and read timeout 300 seconds, longer than on the GET
			// paths.
			HttpConnectionParams.setConnectionTimeout(param, 60000);
			HttpConnectionParams.setSoTimeout(param, 300000);
			httpClient = new DefaultHttpClient(param);
			HttpPost httpPost = new HttpPost(LEPOS_TRANSACTION_SERVER_CGI);
			Log.d("PAYTERM", queryStr);
			httpPost.setEntity(new ByteArrayEntity(queryStr.getBytes("UTF-8")));
			// A null or empty system proxy host means the request connects directly, even off
			// Wi-Fi.
			if (!NetworkUtil.isWifiEnabled2(PosApplication.getInstance())) // Wifi连接时不使用代理
			{
				String proxyHost = Proxy.getDefaultHost();
				if (proxyHost != null && proxyHost.length() > 0) {
					int port = Proxy.getDefaultPort();
					httpPost.getParams().setParameter(
							ConnRoutePNames.DEFAULT_PROXY,
							new HttpHost(proxyHost, port));
				}
			}

			HttpResponse httpResponse = httpClient.execute(httpPost);
			StringBuffer returnByte = new StringBuffer();
			// Only status 200 is parsed. Any other status gives a failure model without an
			// exception.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				returnByte.append(EntityUtils.toString(httpResponse
						.getEntity()));
				String base64Response = new String(returnByte);

				@SuppressWarnings("deprecation")
				String responseJsonString = new String(
						Base64.decode(base64Response));

				Log.d("json", responseJsonString);
				result = new ResultModel(responseJsonString);
			} else {
				result = new ResultModel(TRANSACTION_NET_FAIL);
			}
		} catch (HttpHostConnectException ex) {
			result = new ResultModel(TRANSACTION_NET_FAIL, ex);
		} catch (SocketException ex) {
			result = new ResultModel(TRANSACTION_NET_FAIL, ex);
		} catch (SocketTimeoutException ex) {
			result = new ResultModel(TRANSACTION_NET_FAIL, ex);
		} catch (IOException ex) {
			result = new ResultModel(TRANSACTION_NET_FAIL, ex);
		} catch (Exception ex) {
			result = new ResultModel(TRANSACTION_NET_FAIL, ex);
		} finally {
			// httpClient is still null if building the parameters failed, hence the check before
			// shutdown.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;
	}

	public byte[] getCommunicationPara() {
		// The command package is built from the handset model alone, with key bytes from
		// nativeFunction2016.
		byte[] commandPackage = nativeFunction2017(device, Build.MODEL);
		return sendCommandPackageToTransactionServerAndReturnResultModel(
				nativeFunction2016(device), commandPackage);
	}

	private byte[] sendRawDataToLePosServer(int serverProxy,
			byte[] transactionData0) {
		byte[] resultData = null;
		// 构造请求URL
		StringBuilder requestUrl = new StringBuilder();
		HttpParams httpParameters = new BasicHttpParams();
		// Defaults are overwritten in each accepted branch. Login ends at 20 s connect and 60 s
		// read; transaction at 40 s connect and 60 s read.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
		HttpConnectionParams.setSoTimeout(httpParameters, 60000);
		if (serverProxy == LOGIN_SERVER_PROXY) {
			requestUrl.append(LEPOS_LOGIN_SERVER_CGI);
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			HttpConnectionParams.setSoTimeout(httpParameters, 60000);
		} else if (serverProxy == TRANSACTION_SERVER_PROXY) {
			requestUrl.append(LEPOS_TRANSACTION_SERVER_CGI);
			HttpConnectionParams.setConnectionTimeout(httpParameters, 40000);
			HttpConnectionParams.setSoTimeout(httpParameters, 60000);
		} else {
			// Any other selector returns null before an HTTP client is created.
			return resultData;
		}
		if (serverProxy == LOGIN_SERVER_PROXY
				|| serverProxy == TRANSACTION_SERVER_PROXY) {

			requestUrl.append("?");
			requestUrl.append("p=");
			// The packet travels in the URL query of a GET, so its size is bounded by the URL
			// length the server and any proxy accept.
			requestUrl.append(URLEncoder.encode(Base64.encode(transactionData0,
					0, transactionData0.length)));
		} else {
			requestUrl.append("?");
			requestUrl.append(new String(transactionData0));
		}
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpGet httpGet = new HttpGet(requestUrl.toString());
		if (!NetworkUtil.isWifiEnabled2(PosApplication.getInstance())) // Wifi连接时不使用代理
		{
			String proxyHost = Proxy.getDefaultHost();
			if (proxyHost != null && proxyHost.length() > 0) {
				int port = Proxy.getDefaultPort();
				httpGet.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
						new HttpHost(proxyHost, port));
			}
		}

		HttpResponse httpResponse;
		try {
			httpResponse = httpClient.execute(httpGet);
			StringBuffer returnByte = new StringBuffer();
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream is = httpResponse.getEntity().getContent();
				BufferedReader strResult = new BufferedReader(
						new InputStreamReader(is));
				String temp = "";

				// readLine drops line breaks, so a Base64 reply split over several lines is joined
				// into one string before decoding.
				while ((temp = strResult.readLine()) != null) {
					returnByte.append(temp);
				}
				strResult.close();
				is.close();
				@SuppressWarnings("deprecation")
				byte[] returnBase64Decode = Base64.decode(returnByte.toString());
				// resultData is set only on status 200 with a successful read and decode. Anything
				// else leaves it null, because the catch blocks swallow every exception.
				resultData = returnBase64Decode;
			}

		} catch (HttpHostConnectException ex) {
		} catch (SocketException ex) {
		} catch (SocketTimeoutException ex) {
		} catch (IOException ex) {
		} catch (Exception ex) {
		} finally {
			// Runs on success and failure alike, so each call creates and releases its own client
			// and no connections are kept between requests.
			httpClient.getConnectionManager().shutdown();
		}
		return resultData;
	}

	/**
	 * 以GET请求访问给定地址并返回结果
	 * 
	 * @param messageToSend
	 *            请求地址
	 * @return 服务器返回结果
	 */
	public ResultModel sendDataToCardTransServerReturnData(String messageToSend) {
		ResultModel result;
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
		HttpConnectionParams.setSoTimeout(httpParameters, 60000);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		// The argument is the complete request URL. Unlike the other paths it is used without
		// Base64 or "p=" wrapping.
		HttpGet httpGet = new HttpGet("" + messageToSend);
		if (!NetworkUtil.isWifiEnabled2(PosApplication.getInstance())) // Wifi连接时不使用代理
		{
			String proxyHost = Proxy.getDefaultHost();
			if (proxyHost != null && proxyHost.length() > 0) {
				int port = Proxy.getDefaultPort();
				httpGet.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
						new HttpHost(proxyHost, port));
			}
		}
		HttpResponse httpResponse;
		try {
			httpResponse = httpClient.execute(httpGet);
			StringBuffer returnByte = new StringBuffer();
			// The reply text goes to ResultModel exactly as read, lines joined, with no Base64
			// decoding.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream is = httpResponse.getEntity().getContent();
				BufferedReader strResult = new BufferedReader(
						new InputStreamReader(is));
				String temp = "";

				while ((temp = strResult.readLine()) != null) {
					returnByte.append(temp);
				}
				strResult.close();
				is.close();
				result = new ResultModel(new String(returnByte));
			} else {
				result = new ResultModel(TRANSACTION_NET_FAIL);
			}
		} catch (HttpHostConnectException ex) {
			result = new ResultModel(TRANSACTION_NET_FAIL, ex);
		} catch (SocketException ex) {
			result = new ResultModel(TRANSACTION_NET_FAIL, ex);
		} catch (SocketTimeoutException ex) {
			result = new ResultModel(TRANSACTION_NET_FAIL, ex);
		} catch (IOException ex) {
			result = new ResultModel(TRANSACTION_NET_FAIL, ex);
		} catch (Exception ex) {
			// As in sendTransactionSign, every exception becomes a TRANSACTION_NET_FAIL model, so
			// the return value is never null.
			result = new ResultModel(TRANSACTION_NET_FAIL, ex);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

}
