/*
 * Static helpers for a point-of-sale Android client. They convert, check and format money amounts
 * (fen integers against yuan strings), group and mask card numbers, build and check MD5 signatures
 * over key/value maps, show dialogs and toasts, and process bitmaps and image files. Two static
 * fields hold state across calls: progressDialog keeps at most one progress dialog open between
 * showProgressDialog and dismissProgressDialog, and navColorMap caches the bar colour parsed from
 * each URL. Some helpers work as pairs: escapeSpecialChars escapes text that splitEscaped later
 * splits and unescapeSpecialChars restores, and the bytesToHex output feeds every MD5 helper.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.jalvotor.android.data.AppFeeItem;
import com.jalvotor.android.phone.Base64;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.data.DeviceUtil;
import com.jalvotor.android.reconstruct.entity.BoundBankInfo;
import com.jalvotor.android.reconstruct.entity.PayRequestBean;
import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.reconstruct.util.AppConstants;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DensityUtil;
import com.jalvotor.android.reconstruct.util.NetworkUtil;
import com.jalvotor.android.reconstruct.util.PhoneUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.CommonDialog;
import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.ixdevo.android.leshua.Device;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.NodeList;

public class CommonUtils {

	/**
	 * Millisecond units used only by formatDurationHms to split a duration into hours, minutes and
	 * seconds.
	 */
	private static final int ONE_SECOND_MILLIS = 1000;
	private static final int ONE_MINUTE_MILLIS = 60 * ONE_SECOND_MILLIS;
	private static final int ONE_HOUR_MILLIS = 60 * ONE_MINUTE_MILLIS;

	/**
	 * The one progress dialog shown at a time; showProgressDialog replaces it and
	 * dismissProgressDialog clears it, so calls from any screen share this field.
	 */
	static ComonProgressDialog progressDialog;
	/**
	 * Grouping modes for applyInputFormat: MODE_ONE gives 3 digits then groups of 4 (as a phone
	 * number), MODE_TWO gives groups of 4 (as a card number).
	 */
	public final static int MODE_ONE = 1;
	public final static int MODE_TWO = 2;
	/**
	 * Byte size used by compressImageToFile to choose a JPEG quality tier.
	 */
	static final int ONE_MEGABYTE = 1024 * 1024;

	/**
	 * 获取hex字符串
	 */
	public static String bytesToHex(byte[] b) {
		// Each byte becomes two upper-case hex characters, high nibble first; for example 0x3F
		// gives "3F" and 0x0A gives "0A".
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < b.length; i++) {

			// Masking with 0x0F after the shift drops the sign bits that negative bytes bring in,
			// so 0xF0 gives 15 and not -1.
			byte hb = (byte) ((b[i] >> 4) & 0x0F);
			if (hb >= 10) {
				hb -= 10;
				builder.append((char) (hb + 'A'));
			} else {
				// Adding 0x30 maps 0..9 onto the characters '0'..'9'; values 10..15 take the
				// branch above and become 'A'..'F'.
				hb += 0x30;
				builder.append((char) (hb));
			}
			byte lb = (byte) (b[i] & 0x0F);
			if (lb >= 10) {
				lb -= 10;
				builder.append((char) (lb + 'A'));
			} else {
				lb += 0x30;
				builder.append((char) (lb));
			}
		}
		return (builder.toString().trim());
	}

	/**
	 * Shows a one-button tip dialog with the title taken from tip_text; the handler passed in is
	 * given to the dialog as its button handler.
	 */
	public static void showOneButtonDialog(Context context, String msg,
			Handler handler) {
		CommonChooseDialog dialog = new CommonChooseDialog(
				context,
				R.style.commonDialog,
				R.layout.choose_dialig_with_title_of_one_button,
				handler,
				context.getResources().getString(R.string.tip_text),
				msg,
				null,
				null,
				context.getResources().getString(R.string.ok_text),
				null);
		dialog.show();
	}

	/**
	 * Shows a one-button dialog with a ConnectErrorResetHandler as its handler; a null or empty
	 * message is replaced by the default busy text, and any exception while building the dialog is
	 * printed, not thrown.
	 */
	public static void showServerBusyDialog(MainWindowContainer context, String msg) {
		try {
			if (msg == null || msg.equals("")) {
				msg = "系统繁忙，请稍后再试！";
			}
			CommonChooseDialog dialog = new CommonChooseDialog(
					context,
					R.style.commonDialog,
					R.layout.choose_dialig_with_title_of_one_button,
					new ConnectErrorResetHandler(),
					context.getApplicationContext().getResources().getString(R.string.tip_text),
					msg,
					null,
					null,
					context.getString(R.string.ok_text),
					null);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same dialog as showServerBusyDialog but with an EmptyHandler and the shorter constructor,
	 * and exceptions are dropped without a trace; showResultModelError sends all of its fallback
	 * messages through here.
	 */
	public static void showServerBusyDialogQuiet(Context context, String msg) {
		try {
			if (msg == null || msg.equals("")) {
				msg = "系统繁忙，请稍后再试！";
			}
			CommonChooseDialog dialog = new CommonChooseDialog(
					context,
					R.style.commonDialog,
					R.layout.choose_dialig_with_title_of_one_button,
					new EmptyHandler(),
					context.getResources().getString(R.string.tip_text),
					msg,
					context.getResources().getString(R.string.ok_text),
					null);
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Shows msg in a one-button dialog whose handler is a ContextActionHandler built on the given
	 * context.
	 */
	public static void showMessageDialog(Context context, String msg,
			Activity activity, Device dev, int operationId) {
		try {

			CommonChooseDialog dialog = new CommonChooseDialog(
					context,
					R.style.commonDialog,
					R.layout.choose_dialig_with_title_of_one_button,
					new ContextActionHandler(context),
					context.getResources().getString(R.string.tip_text),
					msg,
					context.getResources().getString(R.string.ok_text),
					null);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the home screen intent first so the launcher comes forward, then kills this process;
	 * the steps after startActivity end the app, so nothing put after them runs.
	 */
	static void restartApp(Context context) {
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * Asks for confirmation with OK and Cancel; the dialog is given a ProcessKillHandler, and
	 * errors while building it are ignored.
	 */
	public static void showExitDialog(Context context,final Activity activity) {
		try {
			CommonChooseDialog dialog = new CommonChooseDialog(
					context,
					R.style.commonDialog,
					R.layout.choose_dialig_with_title,
					new ProcessKillHandler(),
					context.getResources().getString(R.string.tip_text),
					context.getResources().getString(R.string.exit_content),
					context.getResources().getString(R.string.ok_text),
					context.getResources().getString(R.string.cancel_text));
			dialog.show();
		} catch (Exception e) {
		}

	}

	/**
	 * Kills the current process straight away, with no dialog.
	 */
	public static void exitApp(Activity a, Device dev, int operationId) {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 检查最低金额和最高金额依次判断，最先出错的优先提示。返回参数 0-合法的金额，-1-最多两位小数，-2-小于最低金额或者大于最高金额
	 * 
	 * @param amount
	 *            待检测的金额字符串,参数单位：元
	 * @param maxAmount
	 *            当前交易类型对应支付渠道界面量大支持金额
	 * @param minAmount
	 *            当前交易类型对应支付渠道界面允许最小支付金额
	 * @return 返回参数 0-合法的金额，-1-最多两位小数，-2-小于最低金额或者大于最高金额
	 */
	public static int validateAmountInRange(String amount, int maxAmount,
			int minAmount) {
		// Limits come in fen and are turned into yuan so they compare with the parsed amount;
		// 100000 fen becomes 1000.0.
		double max = (double) maxAmount / 100;
		double min = (double) minAmount / 100;
		int result = 0;
		int length = amount.length();
		int index = amount.indexOf('.');
		// More than two characters after the dot returns -1: for "12.345", length 6 minus index 2
		// is 4, which is above 3.
		if (index >= 0) {// 小数点位置之前
			if (length - index > 3) {
				// 超过两位小数
				return -1;
			}
		}
		// With no dot, index is -1, so this loop and the integer-length check below are skipped
		// and the loop after it checks every character.
		for (int i = 0; i < index; i++) {
			if (!Character.isDigit(amount.charAt(i))) {
				return -1;
			}
		}
		// A dot at position 7 or later means at least 7 integer digits, so "1234567.5" returns -2
		// before it is parsed.
		if (index >= 7) {
			return -2;
		}
		for (int i = index + 1; i < length; i++) {
			if (!Character.isDigit(amount.charAt(i))) {
				return -1;
			}
		}
		// Example with min 100 and max 500000 fen: "50" parses to 50.0, which lies in 1.0..5000.0,
		// so the result is 0. An empty string passes every check above and reaches parseDouble.
		double d = Double.parseDouble(amount);
		if (d < min || d > max) {
			result = -2;
		}
		return result;
	}

	/**
	 * 检查金额格式及是否小于给定金额。返回参数 0-合法的金额，-1-最多两位小数，-2-小于给定金额
	 * 
	 * @param amount
	 *            待检测的金额字符串
	 * @param maxAmount
	 *            比较用的金额，单位：分
	 * @return 返回参数 0-合法的金额，-1-最多两位小数，-2-小于给定金额
	 */
	public static int validateAmountMax(String amount, int maxAmount) {
		// Same format checks as validateAmountInRange, but with one bound: -2 is returned when the
		// amount is below maxAmount turned into yuan.
		double max = (double) maxAmount / 100;
		int result = 0;
		int length = amount.length();
		int index = amount.indexOf('.');
		if (index >= 0) {// 小数点位置之前
			if (length - index > 3) {
				// 超过两位小数
				return -1;
			}
		}
		for (int i = 0; i < index; i++) {
			if (!Character.isDigit(amount.charAt(i))) {
				return -1;
			}
		}
		if (index >= 7) {
			return -2;
		}
		for (int i = index + 1; i < length; i++) {
			if (!Character.isDigit(amount.charAt(i))) {
				return -1;
			}
		}
		double d = Double.parseDouble(amount);
		// Example: maxAmount 1000 fen is 10.0, so "9.99" returns -2 and "10" returns 0.
		if (d < max) {
			result = -2;
		}
		return result;
	}

	/**
	 * 检查最低金额和最高金额依次判断，最先出错的优先提示。返回参数 0-合法的金额，-1-最多两位小数，-2-小于最低金额或者大于最高金额
	 * 
	 * @param amount
	 *            待检测的金额字符串
	 * @param feeItem
	 *            提供金额上下限的费率项，为空或上下限无法解析时返回0
	 * @return 返回参数 0-合法的金额，-1-最多两位小数，-2-小于最低金额或者大于最高金额
	 */
	public static int validateAmountWithFee(String amount, AppFeeItem feeItem) {
		double max = 0;
		double min = 0;
		int result = 0;
		// No fee item or limits that do not parse both return 0, which leaves the amount unchecked
		// for range.
		if (feeItem == null) {
			return result;
		}
		String maxStr = feeItem.getUpper_limit();
		String minStr = feeItem.getLower_limit();
		try {
			// Upper and lower limits are integer fen strings; "500000" becomes 5000.0 yuan.
			max = (double) Integer.parseInt(maxStr) / 100;
			min = (double) Integer.parseInt(minStr) / 100;
		} catch (Exception e) {
			return result;
		}
		int length = amount.length();
		int index = amount.indexOf('.');
		if (index >= 0) {// 小数点位置之前
			if (length - index > 3) {
				// 超过两位小数
				return -1;
			}
		}
		for (int i = 0; i < index; i++) {
			if (!Character.isDigit(amount.charAt(i))) {
				return -1;
			}
		}
		if (index >= 7) {
			return -2;
		}
		for (int i = index + 1; i < length; i++) {
			if (!Character.isDigit(amount.charAt(i))) {
				return -1;
			}
		}
		double d;
		// Unlike the other two validators, a parse failure here (for example an empty amount) is
		// reported as -1 and not thrown.
		try {
			d = Double.parseDouble(amount);
		} catch (NumberFormatException e) {
			return -1;
		}
		if (d < min || d > max) {
			result = -2;
		}
		return result;
	}

	/**
	 * 将参数单位：元转换成-->单位：分
	 * 
	 * @param s
	 *            金额：元
	 * @return 金额：分
	 */
	public static int yuanToFen(String s) {
		int i = 0;
		int index = s.indexOf('.');
		// With no dot the whole string counts as yuan: "12" gives 1200.
		if (index < 0) {
			i = Integer.parseInt(s) * 100;
		} else {
			String sbefore = s.substring(0, index);
			String safter = s.substring(index + 1, s.length());
			// An empty integer part is allowed, so ".5" adds only the fraction part.
			if (!sbefore.equals("")) {
				i = Integer.parseInt(sbefore) * 100;
			}
			if (!safter.equals("")) {
				// A one-digit fraction is padded to two digits, so "12.5" becomes "50" and the
				// result is 1200 + 50 = 1250.
				if (safter.length() < 2) {
					safter = (safter + "00").substring(0, 2);
				}
				i += Integer.parseInt(safter);
			}
		}
		return i;
	}

	/**
	 * 两个数字字符串相乘，结果取整
	 */
	public static int multiplyAmountsToInt(String str1, String str2) {
		// The product goes through BigDecimal, and intValue drops the fraction toward zero: "12.5"
		// times "3" is 37.5, which becomes 37.
		BigDecimal b1 = new BigDecimal(str1);
		BigDecimal b2 = new BigDecimal(str2);
		return b1.multiply(b2).intValue();
	}
	/**
	 * 两个double相乘，结果取整
	 */
	public static int multiplyDoublesToInt(double d2, double d1) {
		// Double.toString gives the shortest decimal form, so 0.1 becomes exactly 0.1 and not the
		// long binary value that new BigDecimal(double) would hold.
		BigDecimal b1 = new BigDecimal(Double.toString(d1));
		BigDecimal b2 = new BigDecimal(Double.toString(d2));
		return b1.multiply(b2).intValue();
	}

	public static float subtractFloats(float f1, float f2) {
		// Float.toString keeps the short decimal form, so 1.1f minus 0.2f gives 0.9 and not a
		// value with a binary tail.
		BigDecimal b1 = new BigDecimal(Float.toString(f1));
		BigDecimal b2 = new BigDecimal(Float.toString(f2));
		return b1.subtract(b2).floatValue();
	}

	public static double divideDoubles(double d1, double d2, int scale) {
		// A negative scale is rejected before dividing; dividing by zero throws
		// ArithmeticException from BigDecimal.divide.
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		BigDecimal b1 = new BigDecimal(Double.toString(d1));
		BigDecimal b2 = new BigDecimal(Double.toString(d2));
		// Rounds half up to scale decimal places: 2 / 3 with scale 2 gives 0.67.
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static double divideStrings(String d1, String d2, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		// Both strings must be valid BigDecimal text, or a NumberFormatException is thrown.
		BigDecimal b1 = new BigDecimal(d1);
		BigDecimal b2 = new BigDecimal(d2);
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 数字转换成字符串
	 * 
	 * @param i
	 *            要转换的数字
	 * @return 转换成字符串，每一位数字为字符串中的一个字符
	 */
	public static String intToDigitString(int i) {
		String result = "";
		// The do-while runs at least once, so 0 gives "0"; digits are taken from the low end and
		// prepended, so 305 gives "3", "0", "5" in order.
		do {
			Integer x = i % 10;
			i = i / 10;
			result = x.toString().trim() + result;
		} while (i > 0);
		return result;
	}

	/**
	 * 金额显示处理
	 * 
	 * @param money
	 *            金额：分
	 * @return 格式：金额.金额分
	 */
	public static String formatFenAsYuan(int money) {
		// Splits fen into yuan and the rest: 1205 gives "12" and 5, padded to "05", so the result
		// is "12.05"; 1200 gives "12.00" and 1230 gives "12.30".
		int i = money / 100;
		int j = money % 100;
		String left = intToDigitString(i);
		String right = intToDigitString(j);
		if (right.length() < 2) {
			right = "0" + right;
		}
		return j == 0 ? left + ".00" : left + "."
				+ (j % 10 == 0 ? right.substring(0, 2) : right);
	}

	/**
	 * Same output as formatFenAsYuan.
	 */
	public static String formatAmount(int money) {
		return formatFenAsYuan(money);
	}

	/** 身份证号码：去掉首尾空白，末位校验码x写成大写X */
	public static String formatIdNumber(String idNumber) {
		// A null id number gives an empty string and not an exception.
		return idNumber == null ? "" : idNumber.trim().toUpperCase();
	}

	/**
	 * 金额显示处理
	 * 
	 * @param money
	 *            金额：分
	 * @return 格式：金额.金额分
	 */
	public static String formatFenAsYuanShort(int money) {
		// Short form drops zero cents: 1200 gives "12", 1230 gives "12.3" and 1205 gives "12.05".
		int i = money / 100;
		int j = money % 100;
		String left = intToDigitString(i);
		String right = intToDigitString(j);
		if (right.length() < 2) {
			right = "0" + right;
		}
		return j == 0 ? left : left + "."
				+ (j % 10 == 0 ? right.substring(0, 1) : right);
	}

	/**
	 * 检查包包是否存在
	 * 
	 * @param context
	 *            上下文
	 * @param targetPackage
	 *            包名字
	 * @return 包是否存在的布尔值
	 */
	public static boolean isPackageInstalled(Context context,
			String targetPackage) {
		// Scans every installed package; entries with a null versionName are skipped even when
		// their package name matches.
		List<PackageInfo> pinfos = context.getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < pinfos.size(); i++) {
			PackageInfo pinfo = pinfos.get(i);
			if (pinfo.versionName == null) {
				continue;
			}
			if (targetPackage.equals(pinfo.packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 展示下载路径
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            消息
	 * @param url
	 *            下载url路径
	 */
	public static void showDownloadDialog(Context context, String message,
			String url) {
		try {
			// The OK button gets a DownloadConfirmListener built with the url and context;
			// failures while building or showing the dialog are ignored.
			AlertDialog alertDialog = new AlertDialog.Builder(context)
					.setTitle(context.getResources().getString(R.string.download_title))
					.setMessage(message)
					.setPositiveButton(context.getResources().getString(R.string.ok_text),
							new DownloadConfirmListener(url, context))
					.setNegativeButton(context.getResources().getString(R.string.cancel_text),
							new DialogCancelListener()).create();
			alertDialog.show();
		} catch (Exception e) {
		}

	}

	public static String buildMd5Signature(Map<String, String> inputMap,
			String key) {
		// Builds "k1=v1&k2=v2&key=K" in the map's iteration order, so the same pairs in another
		// order give another digest.
		StringBuilder str = new StringBuilder();
		for (Map.Entry<String, String> item : inputMap.entrySet()) {
			String _key = item.getKey();
			String _value = item.getValue();
			str.append(_key).append("=").append(_value).append("&");
		}
		str.append("key=").append(key);
		String resultMd5 = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// The string is trimmed and encoded with the platform default charset before hashing;
			// the digest turns into 32 upper-case hex characters through bytesToHex.
			digest.update(str.toString().trim().getBytes());
			byte[] md5_data = digest.digest();
			resultMd5 = bytesToHex(md5_data);
		} catch (NoSuchAlgorithmException ex) {
		}
		return resultMd5;
	}

	/**
	 * Rebuilds the same digest as buildMd5Signature and compares it with the given sign.
	 */
	public static boolean verifyMd5Signature(Map<String, String> inputMap,
			String key, String sign) {
		StringBuilder str = new StringBuilder();
		for (Map.Entry<String, String> item : inputMap.entrySet()) {
			String _key = item.getKey();
			String _value = item.getValue();
			str.append(_key).append("=").append(_value).append("&");
		}
		str.append("key=").append(key);
		String resultMd5 = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(str.toString().trim().getBytes());
			byte[] md5_data = digest.digest();
			resultMd5 = bytesToHex(md5_data);
			// sign is upper-cased first, so a lower-case hex signature still matches the
			// upper-case output of bytesToHex.
			if (resultMd5.compareTo(sign.toUpperCase()) == 0) {
				return true;
			} else {
				return false;
			}
		} catch (NoSuchAlgorithmException ex) {
			return false;
		}
	}

	/**
	 * 显示Dialog
	 * 
	 * @param context
	 *            窗口上下文
	 * @param title
	 *            标题字符串
	 * @param msg
	 *            消息字符串
	 */
	public static void showCommonDialog(Context context, String title,
			String msg) {

		try {
			String tip = title;
			String message = msg;
			// Null or empty title and message fall back to default string resources, so the dialog
			// never shows blank text.
			if (tip == null || tip.equals("")) {
				tip = context.getString(R.string.detault_tip);
			}
			if (message == null || message.equals("")) {
				message = context.getString(R.string.default_msg);
			}
			CommonDialog dialog = new CommonDialog(
					context,
					R.style.commonDialog,
					R.layout.choose_dialig_with_title_of_one_button,
					tip,
					message
					);
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 根据ResultModel状态展示对应的错误状态
	 * 
	 * @param context
	 *            窗口上下文
	 * @param resultModel
	 *            结果对象实例
	 */
	public static void showResultModelError(Context context,
			ResultModel resultModel) {
		// A null result shows nothing. The two known status codes map to fixed messages; any other
		// status shows its error message with its tip, or, if there is none, a text with the raw
		// status code.
		if (resultModel != null) {
			if (resultModel.getResultStatus() == Device.TRANSACTION_NET_FAIL) {
				CommonUtils
						.showServerBusyDialogQuiet(
								context,
								context.getResources().getString(
										R.string.net_connect_fail));
			} else if (resultModel.getResultStatus() == Device.SYSTEM_FAIL) {
				CommonUtils.showServerBusyDialogQuiet(context, context
						.getResources().getString(R.string.system_fail));
			} else {
				if (resultModel.getErrorMsg() != null
						&& !"".equals(resultModel.getErrorMsg().trim())) {
					CommonUtils.showErrorWithTip(context,
							resultModel.getErrorMsg(),
							resultModel.getErrorTip());
				} else {
					CommonUtils
							.showServerBusyDialogQuiet(context,
									"操作失败,状态码("
											+ resultModel.getResultStatus() + ")");
				}
			}
		}
	}

	/**
	 * 带提示信息的错误弹框
	 * 
	 * @param context
	 *            窗口上下文
	 * @param tip
	 *            提示字符串
	 * @param errorMsg
	 *            错误提示字符串
	 */
	public static void showErrorWithTip(Context context, String tip,
			String errorMsg) {
		// Unlike the other one-button dialogs, no handler is passed, and tip and errorMsg go in as
		// separate text fields.
		CommonChooseDialog dialog = new CommonChooseDialog(
				context,
				R.style.commonDialog,
				R.layout.choose_dialig_with_title_of_one_button,
				null,
				context.getResources().getString(R.string.tip_text),tip,errorMsg,
				context.getResources().getString(R.string.ok_text),
				null,
				null);
		dialog.show();
	}

	/**
	 * 从字符串中根据gbk编码格式截取中间的字节数 start 从0开始
	 * 
	 * @param s
	 *            字符串：要操作的本体字符串
	 * @param start
	 *            从第几个字节开始截取
	 * @param by
	 *            按照GBK编码方式去截取的字节个数
	 * @return 截取后的字符串
	 */
	public static String substringByGbkBytes(String s, int start, int by) {
		int l = 0;
		String result = "";
		try {
			// Grows the substring one character at a time while its GBK length fits in by bytes.
			// Chinese characters take 2 bytes: "ab中文" with start 0 and by 3 stops at "ab", since
			// "ab中" needs 4 bytes.
			while (l < s.length()
					&& s.substring(start, start + l + 1).getBytes("GBK").length <= by) {
				l++;
			}
			result = s.substring(start, l + start);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// If GBK is not supported, a fixed 14 characters are taken from start.
			result = s.substring(start, start + 14);
		}
		return result;
	}

	/**
	 * Uppercase hex MD5 of the trimmed text, in the default charset; it returns an empty string if
	 * MD5 is not available.
	 */
	public static String md5Hex(String data) {
		StringBuilder str = new StringBuilder();
		str.append(data);
		String resultMd5 = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(str.toString().trim().getBytes());
			byte[] md5_data = digest.digest();
			resultMd5 = bytesToHex(md5_data);
		} catch (NoSuchAlgorithmException ex) {
		}
		return resultMd5;
	}

	public static String escapeSpecialChars(String s) {
		// Backslash is escaped first, so the backslashes added for '_' and '|' are not doubled;
		// "a|b" becomes "a\|b".
		return s.replace("\\", "\\\\").replace("_", "\\_").replace("|", "\\|");
	}

	/**
	 * The index in lists (chargetype_s elements, which getElementsByTagName gathers from every
	 * depth) of the first list that is not a par value's own, that is not directly inside a
	 * parvalue; lists.getLength() when there is none.
	 */
	public static int indexOfDefaultChargeTypeList(NodeList lists) {
		// Example: lists [parvalue/chargetype_s, parvalue/chargetype_s, group/chargetype_s] gives
		// 2; an empty list gives 0.
		int top = 0;
		while (top < lists.getLength() && "parvalue".equals(lists.item(top).getParentNode().getNodeName())) top++;
		return top;
	}

	/** Closes c if it is set; a failure to close is printed, not thrown. */
	public static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Removes escapeSpecialChars' escapes: each backslash and the character it escapes become that character. */
	public static String unescapeSpecialChars(String s) {
		// Example: "a\|b\\c" becomes "a|b\c"; a single trailing backslash with nothing after it is
		// left as it is.
		return s.replaceAll("\\\\(.)", "$1");
	}

	/**
	 * 根据分割符将字符串分割成数组
	 * 
	 * @param s
	 *            待分割字符串，参数字符串：让重划分的字符串
	 * @param delim
	 *            分割符
	 * @return 按顺序依次排列的数组
	 */
	public static String[] splitEscaped(String s, char delim) {
		List<String> chunks = new ArrayList<String>();
		// Each pass cuts one chunk from the front of s until nothing is left, so an empty input
		// gives an empty array and a trailing delimiter adds no empty last chunk.
		while (s.length() > 0) {
			int chunkEnd = s.indexOf(delim);
			// A delimiter with a backslash just before it is skipped and the search goes on after
			// it; "a\|b|c" split on '|' gives "a\|b" and "c", with the escape left in for
			// unescapeSpecialChars.
			while (chunkEnd > 0 && s.charAt(chunkEnd - 1) == '\\') {
				chunkEnd++;
				chunkEnd = s.indexOf(delim, chunkEnd);
			}
			// No delimiter left means the rest is the last chunk; a delimiter at position 0 gives
			// an empty chunk before the rest.
			if (chunkEnd == -1) {
				chunks.add(s.substring(0, s.length()));
				s = "";
			} else {
				chunks.add(s.substring(0, chunkEnd));
				s = s.substring(chunkEnd + 1);
			}
		}
		String[] result = new String[chunks.size()];
		chunks.toArray(result);
		return result;
	}

	/**
	 * 每4位 分割银行卡号
	 * 
	 * @param s
	 *            原始的银行卡号
	 * @param delimit
	 *            要添加的分割符
	 * @return 分割后的卡号
	 */
	public static String groupDigitsBy4(String s, char delimit) {
		// Only digits and '*' are kept, then a delimiter goes before every fourth character: "6222
		// 0201 23" with '-' gives "6222-0201-23".
		String result = "";
		if (s.equals("")) {
			result = "";
		} else {
			String newString = "";
			int size = s.length();
			for (int i = 0; i < size; i++) {
				if (Character.isDigit(s.charAt(i)) || s.charAt(i) == '*') {
					newString += s.charAt(i);
				}
			}
			result = "";
			size = newString.length();
			for (int i = 0; i < size; i++) {
				if ((i % 4 == 0) && (i != 0)) {
					result += delimit;
				}
				result += newString.charAt(i);
			}
			if (result.endsWith("" + delimit)) {
				result = result.substring(0, result.length() - 1);
			}
		}
		return result;
	}

	public static boolean isGroupedBy4(String s, char delimit) {
		// True only when s is already in exactly that form: "6222-0201" with '-' is true, while
		// "62220201" is false.
		return groupDigitsBy4(s, delimit).equals(s);
	}

	/**
	 * 每3后面4 分割银行卡号
	 * 
	 * @param s
	 *            原始的银行卡号
	 * @param delimit
	 *            要添加的分割符
	 * @return 分割后的卡号
	 */
	public static String groupDigitsBy3Then4(String s, char delimit) {

		// beginFlag marks that the first separator, after three characters, has not been placed;
		// after it, separators fall at i = 7, 11, ... so "13812345678" becomes "138-1234-5678".
		boolean beginFlag = true;
		String result = "";
		if (s.equals("")) {
			result = "";
		} else {
			String newString = "";
			int size = s.length();
			for (int i = 0; i < size; i++) {
				if (Character.isDigit(s.charAt(i)) || s.charAt(i) == '*') {
					newString += s.charAt(i);
				}
			}
			result = "";
			size = newString.length();
			for (int i = 0; i < size; i++) {

				if (beginFlag) {
					if ((i % 3 == 0) && (i != 0)) {
						result += delimit;
						beginFlag = false;
					}
				} else {
					// Counting from the first separator at i = 3, (i - 3) % 4 puts one before each
					// later group of four.
					if ((i - 3) % 4 == 0) {
						result += delimit;
					}
				}
				result += newString.charAt(i);
			}
			if (result.endsWith("" + delimit)) {
				result = result.substring(0, result.length() - 1);
			}
		}
		return result;
	}

	public static boolean isGroupedBy3Then4(String s, char delimit) {
		// True only when s already matches the 3-then-4 form for that delimiter.
		return groupDigitsBy3Then4(s, delimit).equals(s);
	}

	/**
	 * 获取银行图标id
	 * 
	 * @param bankCode
	 *            银行标示字符串信息
	 * @return 银行图标资源标示ID值
	 */
	public static int getBankIconResId(String bankCode) {
		// The starting value is overwritten on every path below; null returns 0, and codes with no
		// match also end at 0.
		int drawableId = R.drawable.cgb;
		if (bankCode == null) {
			return 0;
		}

		// Codes match without regard to case; several codes share one icon, for example pingan,
		// pab and sdb all map to the pingan drawable, and CGB and GDB both map to cgb.
		if (bankCode.equalsIgnoreCase("BOB")) {
			drawableId = R.drawable.bob;
		} else if (bankCode.equalsIgnoreCase("ICBC")) {
			drawableId = R.drawable.icbc;
		} else if (bankCode.equalsIgnoreCase("CEB")) {
			drawableId = R.drawable.ceb;
		} else if (bankCode.equalsIgnoreCase("CGB") 
				|| bankCode.equalsIgnoreCase("GDB")) {
			drawableId = R.drawable.cgb;
		} else if (bankCode.equalsIgnoreCase("HZB")) {
			drawableId = R.drawable.hzb;
		} else if (bankCode.equalsIgnoreCase("HKB")) {
			drawableId = R.drawable.hkbchina;
		} else if (bankCode.equalsIgnoreCase("JSB")) {
			drawableId = R.drawable.jsbchina;
		} else if (bankCode.equalsIgnoreCase("CCB")) {
			drawableId = R.drawable.ccb;
		} else if (bankCode.equalsIgnoreCase("COMM")) {
			drawableId = R.drawable.comm;
		} else if (bankCode.equalsIgnoreCase("CMBC")) {
			drawableId = R.drawable.cmbc;
		} else if (bankCode.equalsIgnoreCase("NJCB")) {
			drawableId = R.drawable.njcb;
		} else if (bankCode.equalsIgnoreCase("NBCB")) {
			drawableId = R.drawable.nbcb;
		}

		else if (bankCode.equalsIgnoreCase("ABC")) {
			drawableId = R.drawable.abc;
		} else if (bankCode.equalsIgnoreCase("SPDB")) {
			drawableId = R.drawable.spdb;
		} else if (bankCode.equalsIgnoreCase("SRCB")) {
			drawableId = R.drawable.srcb;
		} else if (bankCode.equalsIgnoreCase("CMB")) {
			drawableId = R.drawable.cmb;
		} else if (bankCode.equalsIgnoreCase("BOC")) {
			drawableId = R.drawable.boc;
		} else if (bankCode.equalsIgnoreCase("BOS")) {
			drawableId = R.drawable.bos;
		} else if (bankCode.equalsIgnoreCase("bhb")) {
			drawableId = R.drawable.bhb;
		} else if (bankCode.equalsIgnoreCase("bsb")) {
			drawableId = R.drawable.bsb;
		} else if (bankCode.equalsIgnoreCase("cdrcb")) {
			drawableId = R.drawable.cdrcb;
		}

		else if (bankCode.equalsIgnoreCase("cqrcb")) {
			drawableId = R.drawable.cqrcb;
		} else if (bankCode.equalsIgnoreCase("gcb")) {
			drawableId = R.drawable.gcb;
		} else if (bankCode.equalsIgnoreCase("gzb")) {
			drawableId = R.drawable.gzb;
		} else if (bankCode.equalsIgnoreCase("hsb")) {
			drawableId = R.drawable.hsb;
		} else if (bankCode.equalsIgnoreCase("hxb")) {
			drawableId = R.drawable.hxb;
		} else if (bankCode.equalsIgnoreCase("jrcb")) {
			drawableId = R.drawable.jrcb;
		} else if (bankCode.equalsIgnoreCase("pingan")) {
			drawableId = R.drawable.pingan;
		} else if (bankCode.equalsIgnoreCase("pab")) {
			drawableId = R.drawable.pingan;
		} else if (bankCode.equalsIgnoreCase("scbb")) {
			drawableId = R.drawable.scbb;
		} else if (bankCode.equalsIgnoreCase("sjb")) {
			drawableId = R.drawable.sjb;
		} else if (bankCode.equalsIgnoreCase("srb")) {
			drawableId = R.drawable.srb;
		}

		else if (bankCode.equalsIgnoreCase("urmqccb")) {
			drawableId = R.drawable.urmqccb;
		} else if (bankCode.equalsIgnoreCase("wzcb")) {
			drawableId = R.drawable.wzcb;
		} else if (bankCode.equalsIgnoreCase("CIB")) {
			drawableId = R.drawable.cib;
		} else if (bankCode.equalsIgnoreCase("ydrcb")) {
			drawableId = R.drawable.ydrcb;
		} else if (bankCode.equalsIgnoreCase("zhongxin")) {
			drawableId = R.drawable.zhongxin;
		} else if (bankCode.equalsIgnoreCase("citic")) {
			drawableId = R.drawable.citic;
		} else if (bankCode.equalsIgnoreCase("sdb")) {
			drawableId = R.drawable.pingan;
		} else if (bankCode.equalsIgnoreCase("cscb")) {
			drawableId = R.drawable.cscb;
		} else if (bankCode.equalsIgnoreCase("csrcbank")) {
			drawableId = R.drawable.csrcbank;
		} else if (bankCode.equalsIgnoreCase("chengdebank")) {
			drawableId = R.drawable.chengdebank;
		} else if (bankCode.equalsIgnoreCase("bankofdl")) {
			drawableId = R.drawable.bankofdl;
		} else if (bankCode.equalsIgnoreCase("bea")) {
			drawableId = R.drawable.bea;
		} else if (bankCode.equalsIgnoreCase("dyccb")) {
			drawableId = R.drawable.dyccb;
		}

		else if (bankCode.equalsIgnoreCase("ordosbank")) {
			drawableId = R.drawable.ordosbank;
		} else if (bankCode.equalsIgnoreCase("fjnx")) {
			drawableId = R.drawable.fjnx;
		} else if (bankCode.equalsIgnoreCase("gzccb")) {
			drawableId = R.drawable.gzccb;
		} else if (bankCode.equalsIgnoreCase("grcbank")) {
			drawableId = R.drawable.grcbank;
		} else if (bankCode.equalsIgnoreCase("gzcb")) {
			drawableId = R.drawable.gzcb;
		} else if (bankCode.equalsIgnoreCase("gyccb")) {
			drawableId = R.drawable.gyccb;
		} else if (bankCode.equalsIgnoreCase("hrbcb")) {
			drawableId = R.drawable.hrbcb;
		} else if (bankCode.equalsIgnoreCase("hebbank")) {
			drawableId = R.drawable.hebbank;
		} else if (bankCode.equalsIgnoreCase("hnnxs")) {
			drawableId = R.drawable.hnnxs;
		} else if (bankCode.equalsIgnoreCase("hsbank")) {
			drawableId = R.drawable.hsbank;
		} else if (bankCode.equalsIgnoreCase("jsbchina")) {
			drawableId = R.drawable.jsbchina;
		} else if (bankCode.equalsIgnoreCase("jybank")) {
			drawableId = R.drawable.jybank;
		} else if (bankCode.equalsIgnoreCase("jhccb")) {
			drawableId = R.drawable.jhccb;
		} else if (bankCode.equalsIgnoreCase("jjccb")) {
			drawableId = R.drawable.jjccb;
		} else if (bankCode.equalsIgnoreCase("lzbank")) {
			drawableId = R.drawable.lzbank;
		} else if (bankCode.equalsIgnoreCase("ljbank")) {
			drawableId = R.drawable.ljbank;
		} else if (bankCode.equalsIgnoreCase("nccbank")) {
			drawableId = R.drawable.nccbank;
		} else if (bankCode.equalsIgnoreCase("qlbchina")) {
			drawableId = R.drawable.qlbchina;
		} else if (bankCode.equalsIgnoreCase("jsbchina")) {
			drawableId = R.drawable.jsbchina;
		} else if (bankCode.equalsIgnoreCase("bankqh")) {
			drawableId = R.drawable.bankqh;
		} else if (bankCode.equalsIgnoreCase("ydnsh")) {
			drawableId = R.drawable.ydnsh;
		} else if (bankCode.equalsIgnoreCase("srbank")) {
			drawableId = R.drawable.srbank;
		}

		else if (bankCode.equalsIgnoreCase("tzbank")) {
			drawableId = R.drawable.tzbank;
		} else if (bankCode.equalsIgnoreCase("whccb")) {
			drawableId = R.drawable.whccb;
		} else if (bankCode.equalsIgnoreCase("wfccb")) {
			drawableId = R.drawable.wfccb;
		} else if (bankCode.equalsIgnoreCase("uccb")) {
			drawableId = R.drawable.uccb;
		} else if (bankCode.equalsIgnoreCase("wrcb")) {
			drawableId = R.drawable.wrcb;
		} else if (bankCode.equalsIgnoreCase("wjrcb")) {
			drawableId = R.drawable.wjrcb;
		} else if (bankCode.equalsIgnoreCase("yccb")) {
			drawableId = R.drawable.yccb;
		} else if (bankCode.equalsIgnoreCase("ycccb")) {
			drawableId = R.drawable.ycccb;
		} else if (bankCode.equalsIgnoreCase("beeb")) {
			drawableId = R.drawable.beeb;
		} else if (bankCode.equalsIgnoreCase("czcb")) {
			drawableId = R.drawable.czcb;
		} else if (bankCode.equalsIgnoreCase("mintaibank")) {
			drawableId = R.drawable.mintaibank;
		} else if (bankCode.equalsIgnoreCase("zjtlcb")) {
			drawableId = R.drawable.zjtlcb;
		} else if (bankCode.equalsIgnoreCase("ecitic")) {
			drawableId = R.drawable.ecitic;

		} else if (bankCode.equalsIgnoreCase("cqcbank")) {
			drawableId = R.drawable.cqcbank;
		} else if (bankCode.equalsIgnoreCase("psbc")) {
			drawableId = R.drawable.psbc;
		} else if (bankCode.equalsIgnoreCase("SDEBANK")) {
			drawableId = R.drawable.sdebank;
		} else {
			drawableId = 0;
		}
		return drawableId;
	}

	/**
	 * 屏蔽银行卡号的中间若干位
	 * 
	 * @param s
	 *            原始银行卡号
	 * @return 屏蔽银行卡号中间若干位后的结果
	 */
	public static String maskMiddleDigits(String s) {
		String result;
		if (s == null || s.equals("")) {
			result = "";
		} else {
			// Values already holding '*' or of 10 characters or fewer come back unchanged, so
			// masking twice changes nothing.
			if (s.contains("*") || s.length() <= 10) {
				result = s;
			} else {
				// Keeps the first 6 and last 4 characters and puts one '*' in place of each middle
				// character: a 16-digit number becomes 6 digits, 6 stars and 4 digits.
				String before = s.substring(0, 6);
				String after = s.substring(s.length() - 4, s.length());
				for (int i = 0; i < s.length() - 10; i++) {
					before += "*";
				}
				result = before + after;
			}
		}
		return result;
	}

	/**
	 * 对EditText 输入内容进行格式化
	 * 
	 * @param editText
	 *            输入框对象
	 * @param beforePosition
	 *            删除操作，记录删除位置
	 * @param position
	 *            编辑操作，记录编辑后的位置
	 * @param checkMode
	 *            MODE_ONE：按3位后每4位分组；MODE_TWO：按每4位分组
	 */
	public static void applyInputFormat(EditText editText,
			int beforePosition, int position, int checkMode) {

		// Meant to be called after each edit: beforePosition above 0 handles a deletion and
		// position above 0 handles an insertion, and both blocks run in turn when both are set.
		if (checkMode == CommonUtils.MODE_ONE) {
			String content = editText.getText().toString().trim();
			int index = editText.getSelectionStart();
			if (beforePosition > 0) {
				// Positions 3, 8, 13... sit just before a separator and 4, 9, 14... just after
				// one; with the cursor there, the character before the cursor is removed as well,
				// so a deletion next to a '-' is not undone by regrouping.
				if (((index >= 3) && (0 == ((index - 3) % 5)))
						|| ((index >= 4) && (0 == ((index - 4) % 5)))) {
					content = content.substring(0, index - 1)
							+ content.substring(index, content.length());
					--index;
				}
				content = CommonUtils.groupDigitsBy3Then4(content, '-');
				editText.setText(content);
				editText.setSelection(index);
			}
			if (position > 0) {
				int cursorPosition = index;

				// Typing the fourth digit leaves "1384" with the cursor at 4; regrouping gives
				// "138-4", so the cursor moves to 5 to stay after the new digit.
				if (((index >= 4) && (0 == ((index - 4) % 5)))) {
					cursorPosition = index + 1;
				}
				String currentContent = CommonUtils.groupDigitsBy3Then4(content,
						'-');
				editText.setText(currentContent);
				editText.setSelection(cursorPosition);
			}
		} else if (checkMode == CommonUtils.MODE_TWO) {
			String content = editText.getText().toString().trim();
			int index = editText.getSelectionStart();
			if (beforePosition > 0) {
				// Groups of four put separators at 4, 9, 14..., so the cursor checks move one
				// place to the right of the MODE_ONE positions.
				if (((index >= 4) && (0 == ((index - 4) % 5)))
						|| ((index >= 5) && (0 == ((index - 5) % 5)))) {
					content = content.substring(0, index - 1)
							+ content.substring(index, content.length());
					--index;
				}
				content = CommonUtils.groupDigitsBy4(content, '-');
				editText.setText(content);
				editText.setSelection(index);
			}

			if (position > 0) {
				int cursorPosition = index;
				// Typing the fifth digit gives "62220" with the cursor at 5; regrouping gives
				// "6222-0", so the cursor moves to 6.
				if (((index >= 5) && (0 == (index - 5) % 5))) {
					cursorPosition = index + 1;
				}
				String currentContent = CommonUtils.groupDigitsBy4(content, '-');
				editText.setText(currentContent);
				editText.setSelection(cursorPosition);
			}
		}

	}

	/**
	 * 显示可按返回键取消的进度窗口
	 */

	public static void showProgressDialog(Context context, String progresTitle,
			String msg) {

		// Any dialog already showing is closed first, so repeated calls never stack dialogs; after
		// this block the field is always null, so a new dialog is always created.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		if (progressDialog == null) {
			progressDialog = new ComonProgressDialog(context, 0);
		}
		// The dialog is cancelable, so the back key can close it, but progressDialog keeps its
		// reference until dismissProgressDialog runs.
		progressDialog.setCancelable(true);
		progressDialog.setTitle(progresTitle);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public static void dismissProgressDialog() {
		// Does nothing when no dialog is showing, so it can be called more than once.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 解码图片 byte[]
	 * 
	 * @param bufferedBuffer
	 *            要解码的字节数组
	 * @return 经解码后的图片
	 */
	public static Bitmap decodeBitmap(byte bufferedBuffer[]) {
		// BitmapFactory returns null when the bytes are not a decodable image.
		return BitmapFactory.decodeByteArray(bufferedBuffer, 0, bufferedBuffer.length);
	}

	/**
	 * 获取异常的堆栈信息
	 * 
	 * @param e
	 *            异常
	 * @return 返回异常堆栈信息
	 */
	public static String stackTraceToString(Exception e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// The trace is printed into a StringWriter, so the returned text matches printStackTrace
		// output.
		e.printStackTrace(pw);
		return sw.getBuffer().toString();
	}

	public static String fenToYuanRaw(int fen) {
		// Double division keeps one decimal place for whole or tenth amounts, so a zero is
		// appended: 1250 gives "12.5" and then "12.50", 1200 gives "12.00", and 1234 stays
		// "12.34".
		String str = "" + fen / 100.0;
		if (str.lastIndexOf(".") == str.length() - 2) {
			str = str + "0";
		}
		return str;
	}

	/**
	 * 获取外部存储上的应用缓存目录
	 */
	public static File getExternalCacheDir(Context context) {
		// Builds the app's folder under external storage root by hand; the directory is not
		// created here.
		String filePath = "/Android/data/" + context.getPackageName()
				+ "/cache/";
		File cacheDir = new File(Environment.getExternalStorageDirectory()
				.getPath() + filePath);
		return cacheDir;

	}

	/**
	 * 获得缓存目录
	 *
	 * @param uniqueName
	 *            缓存文件目录
	 *            例如： "bitmap"
	 */
	public static File getCacheFile(Context context, String uniqueName) {
		String cachePath;
		// External storage is used only when it is mounted; otherwise the internal cache directory
		// is used. The returned File may not exist yet.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			cachePath = getExternalCacheDir(context).getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		return new File(cachePath + File.separator + uniqueName);
	}

	public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean isRecycled) {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect; the bitmap is encoded before it
		// is recycled, so the bytes stay valid while the bitmap must not be used afterwards when
		// isRecycled is true.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
		if (isRecycled) {
			bitmap.recycle();
		}
		byte[] bytes = byteStream.toByteArray();
		try {
			byteStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

	public static int getScreenWidth(Context ctx) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context ctx) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * 将bitmap压缩为圆形
	 */
	public static Bitmap toCircleBitmap(Bitmap source) {
		Bitmap bitmap = null;
		try {
			Bitmap output;
			int width = source.getWidth();
			int height = source.getHeight();
			float roundPx;
			float left, top, right, bottom, dstLeft, dstTop, dstRight, dstBottom;
			// A tall or square image keeps its top square; a wide one keeps its centred square.
			// For 200x100, clip is 50, so src is (50,0,150,100) and output is 100x100 with radius
			// 50.
			if (width <= height) {
				roundPx = width / 2;
				top = 0;
				bottom = width;
				left = 0;
				right = width;
				height = width;
				dstLeft = 0;
				dstTop = 0;
				dstRight = width;
				dstBottom = width;
			} else {
				roundPx = height / 2;
				float clip = (width - height) / 2;
				left = clip;
				right = width - clip;
				top = 0;
				bottom = height;
				width = height;
				dstLeft = 0;
				dstTop = 0;
				dstRight = height;
				dstBottom = height;
			}
			output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(output);
			final int color = 0xff424242;
			final Paint paint = new Paint();
			final Rect src = new Rect((int) left, (int) top, (int) right,
					(int) bottom);
			final Rect dst = new Rect((int) dstLeft, (int) dstTop,
					(int) dstRight, (int) dstBottom);
			final RectF rectF = new RectF(dst);
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			// The round rect with radius half the side is a full circle; SRC_IN then keeps source
			// pixels only where that circle was drawn, and the corners stay transparent.
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(source, src, dst, paint);
			bitmap = output;
		} catch (OutOfMemoryError oom) {

		} catch (Exception e) {

		}
		return bitmap;
	}

	/**
	 * 压缩Bitmap大小到指定大小
	 *
	 * @param image
	 *            被压缩的Bitmap
	 * @param maxSize
	 *            指定压缩后的大小 KB为单位
	 * @return 压缩后的JPEG字节数据
	 */
	public static byte[] compressBitmapToSize(Bitmap image, int maxSize) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 90;
		// Size is counted in whole KB by integer division, so 1535 bytes counts as 1 KB. Quality
		// steps 90, 80, ... 0; after quality 0, options becomes -10 and the loop stops even if the
		// data is still over maxSize.
		while (baos.toByteArray().length / 1024 >= maxSize && options >= 0) { // 循环判断如果压缩后图片是否不小于maxSize,是则继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		byte[] bytes = baos.toByteArray();
		return bytes;
	}

	/**
	 * 检测APK签名信息
	 *
	 * @param obj
	 *            Context
	 * @return true：签名信息正确 false:签名信息不符合
	 */
	public boolean checkAppSignature(Context obj) {
		boolean flag = false;
		String str = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";
		PackageInfo pinfo = null;
		special:
		{
			try {
				String pkgName = obj.getPackageName();
				pinfo = obj.getPackageManager().getPackageInfo(pkgName,
						PackageManager.GET_SIGNATURES);
                Signature[] signs = pinfo.signatures;
				for (Signature sign : signs) {
					String ss = sign.toCharsString().toLowerCase();
					if (ss.equals(str)) {
						flag = true;
						break;
					}
				}

			} catch (PackageManager.NameNotFoundException e) {
				break special;
			}
		}
		return flag;
	}

	/**
	 * SDK版本21级（5.0）以上才能使用
	 * @param color   int color = 0xffff0000;
	 * @param activity
	 *            要设置状态栏颜色的Activity
	 */
	public static void setStatusBarColor(int color, Activity activity){
		try {
			// Status bar colour needs API 21; FLAG_TRANSLUCENT_STATUS must be cleared and
			// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set for setStatusBarColor to take effect.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = activity.getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(color);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void setTransparentStatusBar(Activity a){
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && a!=null) {
				Window w = a.getWindow();
				// LAYOUT_STABLE with FULLSCREEN hides the status bar, and the transparent colour
				// shows when it comes back; a null activity or an API below 21 does nothing.
				w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |	View.SYSTEM_UI_FLAG_FULLSCREEN);
				w.setStatusBarColor(Color.TRANSPARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 开启百度推送
	 */
	public static void initPush(Context ctx) {
		AppLog.debug("MyPushMessageReceiver",
				"start pushing");
		try {
			Resources resource = ctx.getResources();

			String pkgName = ctx.getPackageName();

			// 以apikey的方式登录
			PushManager.startWork(ctx.getApplicationContext(),
					0, "YOUR_BAIDU_PUSH_API_KEY");

			// Layout and view ids are looked up by name at runtime; getIdentifier gives 0 for a
			// name that is not found.
			CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
					resource.getIdentifier(
							"notification_custom_builder", "layout",
							pkgName), resource.getIdentifier("notification_icon",
							"id", pkgName),
					resource.getIdentifier("notification_title",
							"id", pkgName),
					resource.getIdentifier("notification_text",
							"id", pkgName));
			cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
			cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
					| Notification.DEFAULT_VIBRATE);
			cBuilder.setStatusbarIcon(ctx.getApplicationInfo().icon);
			cBuilder.setLayoutDrawable(resource.getIdentifier(
					"simple_notification_icon", "drawable",
					pkgName));

			// The builder is registered under a string resource id, which the push library uses as
			// the builder's numeric id.
			PushManager.setNotificationBuilder(ctx,
					R.string.leshua_notification_id, cBuilder);
		} catch (Exception ex) {
			ex.printStackTrace();
			AppLog.debug("MyPushMessageReceiver",
					"Exception pushing");
		}
	}

	/**
	 * 截取姓名中间位数转换****
	 */
	public static String maskName(String name) {
		// Names shorter than 9 characters give an empty string; longer ones keep 2 characters at
		// each end: "abcdefghij" gives "ab******ij".
		if (TextUtils.isEmpty(name) || name.length() < 9) {
			return  "";
		} else {
			int nameLenth = name.length();
			String maskName = (String) name.subSequence(0,2) + "******" + name.substring(nameLenth - 2, nameLenth);
			return maskName;
		}
	}

	public static void markIdVerified(Activity a) {
		// Writes only when the flag is not already set, so repeat calls do not write again.
		if (a!=null && !UserInfoPreferences.getBoolean("id_verified", a)) {
			UserInfoPreferences.putBoolean2("id_verified",true,a);
		}
	}
	/**
	 * Caches the colour parsed from each full URL so the query is parsed only once per URL; the
	 * map is static and lives for the whole process.
	 */
	static Map<String,Integer> navColorMap=new HashMap<String,Integer>();

	public static void applyNavigationColor(String url, CustomActionBar cusActionBar, Activity a) {
		if(!TextUtils.isEmpty(url)){
			Integer ii=navColorMap.get(url);
			// A stored 0 is read as not cached; parsed colours have alpha 0xff, so no stored
			// colour is ever 0.
			if(ii==null||ii.intValue()==0){
				//没有缓存过
				if (url.contains("?")) {
					try {
						// The query must hold decimal r, g and b values: "page?r=255&g=128&b=0"
						// gives an opaque colour with red 255, green 128 and blue 0.
						String[] urlArray = url.split("\\?");
						AppLog.debug("setNaviColor", "urlArray=" + Arrays.toString(urlArray));
						String strColor = urlArray[1];
						String[] colorArray = strColor.split("&");
						HashMap<String, Integer> colorMap = new HashMap<String, Integer>();
						for (String str : colorArray) {
							String[] temp = str.split("=");
							colorMap.put(temp[0], Integer.parseInt(temp[1]));
							AppLog.debug("setNaviColor", "colorArray=" + Arrays.toString(temp));
						}
						// A missing r, g or b key gives null, and unboxing it throws; the
						// Throwable catch then leaves the bars unchanged and caches nothing.
						int color = Color.argb(0xff, colorMap.get("r"), colorMap.get("g"), colorMap.get("b"));
						navColorMap.put(url,color);
						if(cusActionBar!=null){
							cusActionBar.setBarColor(color);
						}
						setStatusBarColor(color, a);
					} catch (Throwable th) {
						th.printStackTrace();
					}
				} else {
					AppLog.debug("setNaviColor","not contain ?");
				}
			}else{
				if(cusActionBar!=null){
					cusActionBar.setBarColor(ii.intValue());
				}
				setStatusBarColor(ii.intValue(),a);
			}
		}
	}

	/**
	 * 若View的tag属于指定类型则返回该tag，否则返回null
	 */
	public static <T> T getViewTagOfType(View ev, Class<T> clz) {
		if(ev!=null&&ev.getTag()!=null){
			Object  value= ev.getTag();
			if(clz.isInstance(value)){
				// The unchecked cast holds because isInstance was checked first; a missing tag or
				// one of another type gives null.
				return (T)value;
			}
		}
		return null;
	}

	/**
	 * 后台传来分的金额转yuan为单位的金额
	 */
	public static final String fenToYuanString(String rmbStr) {
		if (TextUtils.isEmpty(rmbStr)){
            return "";
        }
		// The value is divided as a double, then new BigDecimal(double) is rounded half up to 2
		// places: "1234" gives "12.34" and "5" gives "0.05". A string that is not a number throws
		// NumberFormatException.
		double rmbValue=Double.parseDouble(rmbStr)/100;
		String value=new java.math.BigDecimal(rmbValue).setScale(2,
				BigDecimal.ROUND_HALF_UP).toString();
		return value;
	}

	public static CharSequence createStyledText(
			Context context,
			String text,
			int styleId,
			int textStartIndex) {
		// The style covers characters 0 up to textStartIndex, so textStartIndex is the end of the
		// styled prefix.
		return createStyledTextRange(context, text, styleId, 0, textStartIndex);
	}

	public static CharSequence createStyledTextRange(
			Context context,
			String text,
			int styleId,
			int textStartIndex,
			int textEndIndex) {

		if (TextUtils.isEmpty(text)) {
			return "";
		}

		SpannableString sstr = new SpannableString(text);
		TextAppearanceSpan textSpan = new TextAppearanceSpan(context, styleId);
		// Indices outside the text make setSpan throw; INCLUSIVE_INCLUSIVE makes text typed at
		// either edge take the style too.
		sstr.setSpan(textSpan,textStartIndex,textEndIndex,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return sstr;
	}

	/**
	 * 终端信息
	 */
	public static String buildTermInfo() {
		StringBuilder sb = new StringBuilder();

		// Gives "Android:brand:model:sdk:release", joined with colons.
		sb.append("Android").append(":").append(Build.BRAND).append(":")
				.append(Build.MODEL).append(":")
				.append(Build.VERSION.SDK).append(":")
				.append(Build.VERSION.RELEASE);

		return sb.toString();
	}

	/**
	 * 构建下单支付json参数
	 */
	public static String buildPayRequest(Context context, String amount,
										 String bpayPassword, String orderNo, String payType) {
		String resultStr="";

		try
		{
			// The pay type is stored on the shared device object before anything else; a payType
			// that is not a number throws here, and the method returns "".
			DeviceUtil.getDevice(context).setPayType(Integer.valueOf(payType));

			String term_id = PhoneUtil.getDeviceId2(context);
			String term_mobile= PhoneUtil.getPhoneNumber(context);
			String app_client_ip= NetworkUtil.getLocalIpAddress();
			PayRequestBean prb = new PayRequestBean();
			prb.pay_type = payType;
			// amount must be a whole-number string, as it is parsed with Integer.parseInt; a
			// decimal amount sends control to the catch, which returns "".
			prb.amount = Integer.parseInt(amount);
			prb.order_id = orderNo;
			prb.term_id = term_id;
			prb.term_mobile = term_mobile;
			prb.term_info = buildTermInfo();
			prb.app_client_ip = app_client_ip;
			prb.latitude= LeshuaLocationManager.getYString();
			prb.longitude= LeshuaLocationManager.getXString();
			// The version is fixed here and does not come from getVersionCode.
			prb.app_version= 3036005;

			prb.is_deposit= "0";
			prb.bpay_passwd=bpayPassword;

			prb.pay_params=new PayRequestBean.PayParamsEntity();
			prb.pay_params.call_back_url= UrlConfig.paycallbackUrl;
			// Gson turns the bean into JSON; any failure above gives an empty string and not null.
			resultStr= new com.google.gson.Gson().toJson(prb);
		}catch(Exception e)
		{
			resultStr="";
			e.printStackTrace();
		}

		return resultStr;
	}


	public static void showCustomToast(Context context, String message){
		// Returns silently when called off the main thread, so callers on worker threads see no
		// toast and no error.
		if(context == null || Looper.myLooper()!=context.getMainLooper()){
			return;
		}
		Toast toast = new Toast(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.layout_custom_toast, null);
		TextView textView = view.findViewById(R.id.tv_message);
		textView.setText(message);
		toast.setView(view);
		// Shown near the bottom, lifted 100dp, converted to pixels for this screen.
		toast.setGravity(Gravity.BOTTOM, 0, DensityUtil.dpToPx(context, 100.0F));
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void showAmountToast(Context context, int amount){
		showAmountToastWithHint(context, amount, "");
	}

	public static void showAmountToastWithHint(Context context, int amount, String hintText){
		if(context == null){
			return;
		}
		String amountString;
		// Positive amounts get a '+' and negative ones keep their '-'; zero shows nothing.
		if(amount > 0) {
			amountString = "+" + amount;
		}else if(amount < 0){
			amountString = "" + amount;
		}else{
			return ;
		}
		Toast toast = new Toast(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.layout_custom_toast2, null);
		// Taken before formatting, so the styled span covers the first suffixIndex characters of
		// the final text; for "+15" that is 3 characters.
		int suffixIndex = amountString.length();
		// For an Activity, the content view gets its drawing cache turned on and is tagged with
		// the component name before a pre-draw listener that is given both views is added to the
		// toast background.
		if(context instanceof Activity) {
			Window window = ((Activity) context).getWindow();
			View contentView = window.findViewById(android.R.id.content);
			contentView.setDrawingCacheEnabled(true);
			contentView.setTag(((Activity) context).getComponentName());

			amountString = String.format(context.getString(R.string.leshua_get_lebei2), amountString);
			RelativeLayout relativeLayout = view.findViewById(R.id.background);
			relativeLayout.getViewTreeObserver().addOnPreDrawListener(new PreDrawBackgroundListener(relativeLayout, contentView, context));
		}

		TextView textView = view.findViewById(R.id.tv_message);
		TextView tv_hind = view.findViewById(R.id.tv_hint2);
		tv_hind.setText(hintText == null ? "" : hintText);

		textView.setText(createStyledText(context, amountString, R.style.GoldenTextStyle2, suffixIndex));
		toast.setView(view);
		// FILL gravity stretches the toast over the screen.
		toast.setGravity(Gravity.FILL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	public static void showStatusToast(Context context, boolean isError, String title, String message){
		// Same main-thread check as showCustomToast; isError true selects the green layout and
		// false the orange one.
		if(context == null || Looper.myLooper()!=context.getMainLooper()){
			return;
		}
		Toast toast = new Toast(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = isError ? inflater.inflate(R.layout.layout_toast_green, null) : inflater.inflate(R.layout.layout_toast_orange, null);

		TextView titleTextView = view.findViewById(R.id.tv_title);
		titleTextView.setText(title);
		TextView messageTextView = view.findViewById(R.id.tv_message);
		messageTextView.setText(message);

		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * 去掉末尾的空白字符
	 */
	public static CharSequence trimTrailingWhitespace(CharSequence source) {

		if(source == null){
			return "";
		}

		// Walks back from the end past whitespace; for an all-whitespace or empty input i ends at
		// -1, so an empty sequence is returned.
		int i = source.length();

		// loop back to the first non-whitespace character
		while (--i >= 0 && Character.isWhitespace(source.charAt(i))) {
		}

		return source.subSequence(0, i+1);
	}

	public static String formatDurationHms(long millis, Context context) {
		StringBuilder text = new StringBuilder();
		// A null context gives an empty string; a negative duration gives the finish-time string
		// resource.
		if(context == null)
		{
			return text.toString();
		}else if(millis < 0l){
			return context.getString(R.string.leshua_finish_time);
		}
		// Example: 3723000 ms gives 1 hour, then 123000 ms gives 2 minutes, then 3000 ms gives 3
		// seconds, so the text is "01:02:03".
		int hours = (int) millis / ONE_HOUR_MILLIS;
		millis = millis % ONE_HOUR_MILLIS;

		int minutes = (int) millis / ONE_MINUTE_MILLIS;
		millis = millis % ONE_MINUTE_MILLIS;

		int seconds = (int) millis / ONE_SECOND_MILLIS;

		// Each field is zero-padded to two digits; 100 hours or more prints all of its digits.
		if (hours < 10) text.append("0");
		text.append(hours).append(":");
		if (minutes < 10) text.append("0");
		text.append(minutes).append(":");
		if (seconds < 10) text.append("0");
		text.append(seconds);

		return text.toString();
	}

	public static void showToastRes(Context context, int stringResId) {
		if(context!=null){
			// The resource id is resolved before showCustomToast, so the main-thread rule there
			// applies here too.
			String message = context.getString(stringResId);
			CommonUtils.showCustomToast(context, message);
		}
	}

	public static void showMessage(Context context, String message) {
		CommonUtils.showCustomToast(context, message);
	}

	public static boolean containsChar(String s, char c) {
		return s.indexOf(c) >= 0;
	}

	public static String bankInfoToBase64(BoundBankInfo rm) {//base64编码
		String result="";
		if (rm!=null) {
			try {
				// Builds
				// {"cards":[{"id":...,"quick_pay_flag":...,"sort":"1","default_card":...,"card_id":...}]}
				// and Base64-encodes its UTF-8 bytes.
				JSONObject paramsJsonObject = new JSONObject();
				JSONArray params = new JSONArray();
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("id", rm.id);
				jsonObject.put("quick_pay_flag",rm.quick_pay_flag);
				jsonObject.put("sort","1");
				jsonObject.put("default_card",rm.default_card);
				jsonObject.put("card_id",rm.card_id);
				params.put(jsonObject);
				paramsJsonObject.put("cards",params);
				String strJson = paramsJsonObject.toString();
				Log.d("bank_info_strJson", strJson);
				byte strBase64[] = strJson.getBytes("UTF-8");
				result = Base64.encode(strBase64, 0, strBase64.length);
			} catch (Exception ex) {
				// An encoding failure gives null, while a null input gives an empty string.
				result = null;
			}
		}
		return result;
	}

	public static String uriToBase64(Context context, Uri uri){
		String strBase64="";
		if (context!=null && uri!=null) {
			InputStream in = null;
			try {
				in = context.getContentResolver().openInputStream(uri);
				// The whole stream is read into memory; the finally block closes it on both
				// success and failure.
				byte []imageByte = readAllBytes(in);
				strBase64 = Base64.encode(imageByte, 0, imageByte.length);
			}catch (Exception ex) {
				ex.printStackTrace();
			}finally {
				closeQuietly(in);
			}
		}else{
			// A null context or uri gives an empty string and only logs.
			AppLog.debug("getBaseStringFromUri","somthing is null");
		}
		return strBase64;
	}
	public static String imagePathToBase64(String imagePath) {
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		ByteArrayOutputStream compressedOS = new ByteArrayOutputStream();
		// The file is decoded fully and re-encoded as JPEG at quality 100 before Base64, so the
		// output is the re-encoded file and not the bytes on disk.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, compressedOS);
		byte[] compressedData = compressedOS.toByteArray();
		String base64encoded = Base64.encode(compressedData, 0, compressedData.length);
		return base64encoded;
	}

	public static String compressImageToFile(String imagePath) {
		if(TextUtils.isEmpty(imagePath))
			return "";
		String compressImagePath="";
		// Output goes under the app directory on external storage, made if absent, with a name
		// from the current time in milliseconds.
		File file=new File(Environment.getExternalStorageDirectory(), AppConstants.appDirectory);
		if(!file.exists()){
			file.mkdir();
		}
		compressImagePath=file.getPath()+File.separator+System.currentTimeMillis()+".jpg";
		final long size=getFileSize(imagePath);
		// Quality tiers by source size: up to 256000 bytes keeps 100, below 1 MB gives 65, then
		// 55, 45, 35 and 25 for 1, 2, 3 and 4 MB or more. A 2.5 MB file gives sizeInM 2 and
		// quality 45.
		int compressSize=100;
		if(256000<size&&size<ONE_MEGABYTE){
			compressSize=65;
		}
		final long sizeInM=size/ONE_MEGABYTE;
		if(sizeInM>=1){
			compressSize=55;
		}
		if(sizeInM>=2){
			compressSize=45;
		}
		if(sizeInM>=3){
			compressSize=35;
		}
		if(sizeInM>=4){
			compressSize=25;
		}
		AppLog.debug("PublishBBSActivity","size="+size+" sizeInM="+sizeInM+" compressSize="+compressSize);
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

		FileOutputStream fileOutputStream=null;
		boolean compressed=false;
		try{
			fileOutputStream=new FileOutputStream(compressImagePath);
			compressed=bitmap.compress(Bitmap.CompressFormat.JPEG, compressSize, fileOutputStream);
			if(!compressed){
				throw new IOException("compress failed");
			}
			// A re-encoded bitmap carries no metadata from the source, so the EXIF orientation tag
			// is copied over to keep the image the right way up.
			ExifInterface oldExif=new ExifInterface(imagePath);
			String orientation = oldExif.getAttribute(ExifInterface.TAG_ORIENTATION);
			if(orientation != null) {
				ExifInterface newExif = new ExifInterface(compressImagePath);
				newExif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
				newExif.saveAttributes();

				AppLog.debug("PublishBBSActivity","saving attributes success");
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(fileOutputStream!=null){
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Only a failed compress removes the file and returns ""; if the EXIF copy fails after a
		// good compress, the path is still returned.
		if(!compressed){
			deleteFile(compressImagePath);
			compressImagePath="";
		}

		// File.length gives 0 for a missing file, so after a failure this logs 0.
		AppLog.debug("PublishBBSActivity","size After= "+getFileSize(compressImagePath));

		return compressImagePath;
	}

	public static void deleteFile(String path){
		// A path that does not exist is ignored.
		File file=new File(path);
		if(file.exists()){
			file.delete();
		}
	}

	public static long getFileSize(String imagePath) {
		final File file=new File(imagePath);
		return file.length();
	}

	public static String buildImgTag(String imgPath){
		// The path is inserted as it is, with no escaping of quotes.
		return "<img src=\""+imgPath+"\" />";
	}
	public static boolean containsImgTag(String content) {
		if(TextUtils.isEmpty(content)){
			return false;
		}
		// Matches only the exact "<img src=" prefix that buildImgTag writes.
		return content.contains("<img src=");
	}

	public static byte[] readAllBytes(InputStream input) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		// Reads in 1024-byte blocks until end of stream; the stream is left open for the caller to
		// close.
		while ((len = input.read(buffer)) != -1) {
			output.write(buffer, 0, len);
		}
		byte[] rawData=output.toByteArray();
		return rawData;
	}

	public static void fillDeviceAmount(Device device, String amount, String goodsName) {
		if(device != null && !TextUtils.isEmpty(amount)) {
			try {
				// Parsing comes before any setter, so an amount that is not an integer leaves the
				// device untouched.
				int amountInt = Integer.parseInt(amount);
				device.setAmount(amountInt);
				// The same fen value is formatted as yuan for both the amount and the pay amount,
				// and goodsName fills both the detail and the name.
				device.setAmountString(CommonUtils.formatFenAsYuan(amountInt));
				device.setPayAmountString(CommonUtils.formatFenAsYuan(amountInt));
				device.setPayAmount(amountInt);
				device.setGoodsDetail(goodsName);
				device.setGoodsName(goodsName);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	public static void hideStatusBar(Activity activity){
		if(activity == null) {
			AppLog.debug("hideStatusBar", "returning because");
			return;
		}
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
			// Immersive sticky mode needs API 19; the bars come back for a moment on a swipe and
			// hide again.
			activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}

	public static void showStatusBar(Activity activity){
		if(activity == null) {
			AppLog.debug("hideStatusBar", "returning because");
			return;
		}
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
			// SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every flag that hideStatusBar set.
			activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		}
	}

	public static void pauseMusic(Context context) {
		if(context == null){
			return;
		}
		//命令播放器执行暂停操作
		Intent intent = new Intent("com.android.music.musicservicecommand");
		intent.putExtra("command", "pause");
		context.sendBroadcast(intent);
	}

	public static void playMusic(Context context) {
		if(context == null){
			return;
		}
		//命令播放器执行播放操作
		Intent intent = new Intent("com.android.music.musicservicecommand");
		intent.putExtra("command", "play");
		context.sendBroadcast(intent);
	}

	public static String maskAccountNumber(String accountNumber){
		// Null, empty or shorter than 8 characters comes back unchanged; otherwise 3 leading and 4
		// trailing characters stay with a fixed four stars: "6222021234567890" gives
		// "622****7890".
		if(TextUtils.isEmpty(accountNumber) || accountNumber.length() < 8){
			return accountNumber;
		}
		int len = accountNumber.length();
		String maskedString = accountNumber.substring(0, 3) + "****" + accountNumber.substring(len - 4, len);
		return maskedString;
	}

	public static boolean isTabletScreen(Context context){
		// Compares raw pixels, not dp, so a high-density phone wider than 768 pixels also counts.
		if(getScreenWidth(context ) > 768){
			return true;
		}
		return false;
	}

	public static boolean isAppRunning(Context context){
		if(context != null) {
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
				AppLog.debug("isAppRunning", "proceeName=" + info.processName);
				// Matches a running process whose name equals the package name.
				if (TextUtils.equals(info.processName, context.getPackageName())) {
					return true;
				}
			}
		}
		return false;
	}

	public static void callCustomerService(final Context context){
		if(context != null){
			// The number comes from a string resource and is put into the confirmation text; the
			// listener gets the same number and the context.
			final String phoneNo = context.getString(R.string.leshua_custom_phone_number);

			String confirmMessage = String.format(context.getString(R.string.leshua_make_phone_call), phoneNo);
			CustomConfirmDialog dialog = new CustomConfirmDialog(context, "", confirmMessage, new PhoneCallConfirmListener(phoneNo, context));
			dialog.show();
		}
	}

	public static void setValidDate(TextView tv){
		if(tv != null){
			Context context = tv.getContext();
			if(context != null){
				// The current year fills the format string, so the text changes with the device
				// date.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
				String year = dateFormat.format(new Date());
				String validDate = String.format(context.getString(R.string.leshua_valid_date), year);
				tv.setText(validDate);
			}
		}
	}

	public static int getVersionCode() {

		// The fallback is used only when the package lookup fails; it reads from the application
		// singleton, not a passed-in context.
		int versionCode=3036005;
		try {
			Context ctx=PosApplication.getInstance();
			PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static String centsStringToYuan(String cents) {
		BigDecimal b1=new BigDecimal(cents);
		BigDecimal b2=new BigDecimal(100);
		// Division by 100 always ends, so no rounding mode is needed there; doubleValue drops
		// trailing zeros, so "1250" gives "12.5" and "1200" gives "12.0".
		return String.valueOf((b1.divide(b2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
	}

	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		// Reads the framework's status_bar_height dimension; 0 is returned when that resource is
		// not found.
		int resourceId = context.getResources().getIdentifier
				("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = context.getResources()
					.getDimensionPixelSize(resourceId);
		}
		return statusBarHeight;
	}
}
