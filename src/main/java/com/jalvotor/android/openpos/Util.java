/*
 * Static helpers for money amounts, card and mobile numbers, MD5 parameter signing, bitmaps and
 * dialogs. Amounts pass between integer fen and yuan strings: judgeAmount checks typed yuan text
 * against fen limits, and the formatters turn fen back into display text. The card and mobile
 * grouping functions are shared by showEditText and the IsXxxSeparated checks. Most dialog helpers
 * build a CommonChooseDialog or CommonDialog whose Handler decides what dismissal does, and
 * several swallow exceptions. One static progress dialog is shared by showCancelableProgressDialog
 * and closeProgressDialog, and exit and alertInfoThanExist both release a device and trim
 * Device.devices under its lock.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.jalvotor.android.data.AppFeeItem;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.CommonDialog;
import com.jalvotor.android.widget.ComonProgressDialog;
import com.ixdevo.android.leshua.Device;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 工具类
 */
public class Util {

    /**
     * Values for the type argument of showEditText: 1 formats the field as a mobile number in
     * 3-4-4 groups, 2 as a bank card in groups of four.
     */
    public static final int EDIT_TEXT_TYPE_MOBILE = 1;
    public static final int EDIT_TEXT_TYPE_BANK = 2;

    /**
     * The single progress dialog shared by showCancelableProgressDialog and closeProgressDialog;
     * only the most recently shown one is referenced.
     */
    static ComonProgressDialog progressDialog;

    /**
     * Parses a yuan string into integer fen by splitting at the first '.', e.g. "12" gives 1200,
     * "12.34" gives 1234 and ".5" gives 50; null throws from indexOf and non-digit text throws
     * NumberFormatException from parseInt.
     */
    public static int DoubleYuanToIntFen(String sYuan) {
        String sYuanHead = "";
        String sYuanTail = "";
        int num = 0;

        num = sYuan.indexOf('.');

        // Without a point the whole string is yuan, so "7" becomes 700.
        if (num < 0) {
            sYuanHead = sYuan;
            sYuanTail = "";

            return Integer.parseInt(sYuanHead) * 100;
        }

        sYuanHead = sYuan.substring(0, num);
        sYuanTail = sYuan.substring(num + 1, sYuan.length());
        int fen = 0;
        // An empty integer part, as in ".5", leaves fen at 0 instead of passing "" to parseInt.
        if (!sYuanHead.equals(""))
            fen = Integer.parseInt(sYuanHead) * 100;
        if (!sYuanTail.equals("")) {
            // A single fraction digit is right-padded so it means tenths: "5" becomes "500", is
            // cut to "50", and adds 50 fen.
            if (sYuanTail.length() < 2) {
                sYuanTail += "00";
                sYuanTail = sYuanTail.substring(0, 2);
            }

            fen += Integer.parseInt(sYuanTail);
        }

        return fen;
    }

    /**
     * 提供精确的减法运算。
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static float FloatSub(float v1, float v2) {
        // Both floats go through Float.toString so BigDecimal works on their short decimal form,
        // and the difference is computed exactly before converting back to float, e.g. 0.3f minus
        // 0.1f gives 0.2.
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Float.toString(v2));
        return b1.subtract(b2).floatValue();
    }

    /**
     * True when the text already equals its own 3-4-4 grouped form with cSepChar, e.g.
     * "138-1234-5678" with '-' is true and "13812345678" is false.
     */
    public static boolean IsMobileStringSeparated(String sPhone, char cSepChar) {
        String sPhoneSep = separateMobileString(sPhone, cSepChar);
        return sPhoneSep.equals(sPhone);
    }

    /**
     * True when the text already equals its groups-of-four form, e.g. "6222-0212" with '-' is true
     * and "62220212" is false.
     */
    public static boolean IsStringSeparated(String sCardId, char cSepChar) {
        String sCardIdSep = separateString(sCardId, cSepChar);
        return sCardIdSep.equals(sCardId);
    }

    // Asks for confirmation before finishing the activity
    public static void alertExit(final Context context, final Activity activity) {
        // Asks for confirmation and finishes the activity on confirm; any exception while building
        // or showing the dialog is swallowed, so the activity simply stays open.
        try {
            CommonChooseDialog confirm = new CommonChooseDialog(context, R.style.CommonChooseDialog, 2130903108, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Only message what == 1 finishes the activity; every other message is
                    // ignored.
                    if (msg.what == 1) {
                        activity.finish();
                        return;
                    } else {
                        return;
                    }
                }
            }, context.getResources().getString(R.string.openpos_dialog_title), context.getResources().getString(R.string.exit_tips),
                    context.getResources().getString(R.string.confirm), context.getResources().getString(R.string.cancel));
            confirm.show();
        } catch (Exception e) {
        }

    }

    /**
     * Maps a result to an alert: a null result shows nothing, the two failure statuses show fixed
     * resource messages, an empty error message shows the status code, and otherwise the error
     * text and its tip go to the three-text dialog.
     */
    public static void alertInfo(final Context context, ResultModel result) {
        if (result == null) {
            return;
        }
        if (result.getResultStatus() == Device.TRANSACTION_NET_FAIL) {
            alertInfo(context, context.getResources().getString(R.string.net_fail_error));
            return;
        }
        if (result.getResultStatus() == Device.SYSTEM_FAIL) {
            alertInfo(context, context.getResources().getString(R.string.net_param_error));
            return;
        }
        String error = result.getErrorMsg();
        // A whitespace-only message counts as empty, so the user sees the numeric status instead,
        // e.g. status 5 gives text ending in "(5)".
        if (error == null || "".equals(error.trim())) {
            alertInfo(context, "操作失败,状态码(" + result.getResultStatus() + ")");
        } else {
            alertInfo(context, result.getErrorMsg(), result.getErrorTip());
        }
    }

    /**
     * Shows one message with a single confirm button; null or empty info is replaced by a fixed
     * fallback text, and the handler ignores every message so dismissal has no side effect.
     */
    public static void alertInfo(final Context context, final String info) {
        try {
            String sInfo = "系统繁忙，请稍后再试！";

            if (info != null && !info.equals("")) {
                sInfo = info;
            }

            CommonChooseDialog confirm = new CommonChooseDialog(context, R.style.CommonChooseDialog, R.layout.openpos, new Handler() {
                @Override
                public void handleMessage(Message msg) {

                }
            }, context.getResources().getString(R.string.openpos_dialog_title), sInfo, context.getResources().getString(R.string.confirm), null);
            confirm.show();
        } catch (Exception e) {
        }
    }

    /**
     * Passes the caller's handler to the dialog so the caller decides what dismissal does; this
     * variant has no try/catch, so failures in building or showing reach the caller.
     */
    public static void alertInfo(final Context context, final String info, final Handler handler) {
        CommonChooseDialog confirm = new CommonChooseDialog(context, R.style.CommonChooseDialog, R.layout.openpos, handler, context.getResources().getString(R.string.openpos_dialog_title), info,
                null, null, context.getResources().getString(R.string.confirm), null);
        confirm.show();
    }

    /**
     * Uses the three-text layout with no handler to show the message plus a secondary tip line; as
     * in the handler variant, exceptions propagate to the caller.
     */
    public static void alertInfo(final Context context, final String info, final String tipInfo) {
        CommonChooseDialog confirm = new CommonChooseDialog(context, R.style.CommonChooseDialog, R.layout.openpos_3text, null, context.getResources().getString(R.string.openpos_dialog_title),
                info, tipInfo, context.getResources().getString(R.string.confirm), null, null);
        confirm.show();
    }

    /**
     * Variant for the main window: the handler resets the container device's
     * bHaveShowConnectErrorWindow flag to false on any message from the dialog; exceptions are
     * printed, not thrown.
     */
    public static void alertInfo(final MainWindowContainer container, final String info) {
        try {
            String sInfo = "系统繁忙，请稍后再试！";
            if (info != null && !info.equals("")) {
                sInfo = info;
            }
            CommonChooseDialog confirm = new CommonChooseDialog(container, R.style.CommonChooseDialog, R.layout.openpos, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    container.device.bHaveShowConnectErrorWindow = false;
                }
            }, container.getApplicationContext().getResources().getString(R.string.openpos_dialog_title), sInfo, null, null,
                    container.getString(R.string.confirm), null);
            confirm.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows info and, on any message from the dialog, finishes the activity and releases the
     * device in the same way as exit.
     */
    public static void alertInfoThanExist(final Context context, final String info, final Activity activity, final Device device, final int pos) {
        try {
            CommonChooseDialog confirm = new CommonChooseDialog(context, R.style.CommonChooseDialog, R.layout.openpos, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    activity.finish();
                    // Holding the list's monitor keeps the slot change and the trimming together
                    // for any other code that synchronizes on Device.devices.
                    synchronized (Device.devices) {
                        device.closeDevice();
                        // The slot is nulled rather than removed so earlier devices keep their
                        // indices; only trailing nulls are then dropped, e.g. [A, null, B] closing
                        // pos 2 becomes [A].
                        Device.devices.set(pos, null);
                        for (int i = Device.devices.size() - 1; i >= 0; i--) {
                            if (Device.devices.get(i) == null)
                                Device.devices.remove(i);
                            else
                                return;
                        }
                    }
                }
            }, context.getResources().getString(R.string.openpos_dialog_title), info, context.getResources().getString(R.string.confirm), null);

            confirm.show();
        } catch (Exception e) {
        }
    }

    /**
     * Shows an info and tip pair in CommonDialog, substituting the error_content and
     * connect_error_content strings when either is null or empty; exceptions are swallowed.
     */
    public static void alertInfoWithTip(final Context context, final String info, final String tipInfo) {
        try {
            String strInfo = (info == null || info.equals("")) ? context.getString(R.string.error_content) : info;
            String strTipInfo = (tipInfo == null || tipInfo.equals("")) ? context.getString(R.string.connect_error_content) : tipInfo;

            CommonDialog commonDialog = new CommonDialog(context, R.style.CommonChooseDialog, R.layout.openpos, strInfo, strTipInfo);
            commonDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * d单位分转成String单位元 如1234 返回 12.34
     *
     * @param uAmount
     * @return
     */
    public static String amountToString(int uAmount) {
        // Formats fen as yuan with exactly two decimals: 1234 gives "12.34", 5 gives "0.05", 1200
        // gives "12.00" and 1230 gives "12.30".
        String sAmount = "";

        int uYuan = uAmount / 100;

        int uCent = uAmount % 100;

        String sYuan = numberToString(uYuan);
        String sCent = numberToString(uCent);
        // Pads a single-digit cent value so 5 becomes "05" before it is joined after the point.
        if (sCent.length() < 2)
            sCent = "0" + sCent;

        if (uCent == 0)
            sAmount = sYuan + ".00";
        else {
            if (uCent % 10 == 0)
                sCent = sCent.substring(0, 2);
            sAmount = sYuan + "." + sCent;
        }
        return sAmount;
    }

    public static String amountToStringWithoutTail(int uAmount) {
        // Like amountToString but drops zero tails: 1200 gives "12", 1230 gives "12.3" and 1205
        // gives "12.05".
        String sAmount = "";

        int uYuan = uAmount / 100;

        int uCent = uAmount % 100;

        String sYuan = numberToString(uYuan);
        String sCent = numberToString(uCent);
        if (sCent.length() < 2)
            sCent = "0" + sCent;

        if (uCent == 0)
            sAmount = sYuan;
        else {
            // A cent value that is a multiple of ten keeps only its tens digit, e.g. 30 becomes
            // "3".
            if (uCent % 10 == 0)
                sCent = sCent.substring(0, 1);
            sAmount = sYuan + "." + sCent;
        }
        return sAmount;
    }

    // bmp转byte[]
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        // Encodes the bitmap as PNG into memory; when needRecycle is true the bitmap is recycled
        // right after encoding, so the caller must not draw or reuse it afterwards.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        // The bytes were already written by compress, so recycling above does not affect the
        // returned array.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 字节数组转大写十六进制字符串
     *
     * @param bytes
     * @return
     */
    public static String bytesToBCD(byte[] bytes) {
        // 用于构成 BCD码的字符串
        StringBuilder sbBCD = new StringBuilder();

        // Emits two uppercase hex characters per byte, high nibble first, adding 65 ('A') minus 10
        // for values 10 to 15 and 48 ('0') for 0 to 9; masking with 0xf0 before the shift keeps
        // negative bytes from sign-extending, e.g. {0x3F, (byte) 0xF0} gives "3FF0" and an empty
        // array gives "".
        for (int i = 0; i < bytes.length; i++) // 循环数据流中的每一个byte
        {
            // 处理高四位 bHigh
            byte bHigh = (byte) ((bytes[i] & 0xf0) >> 4);
            if (bHigh >= 10) {
                // 转换为字母A-F
                bHigh = (byte) (bHigh - 10 + 65);
                sbBCD.append((char) bHigh);
            } else {
                bHigh = (byte) (bHigh + 48);
                sbBCD.append((char) bHigh);
            }
            // 处理低四位 bLow
            byte bLow = (byte) (bytes[i] & 0xf);
            if (bLow >= 10) {
                bLow = (byte) (bLow - 10 + 65);
                sbBCD.append((char) bLow);
            } else {
                bLow = (byte) (bLow + 48);
                sbBCD.append((char) bLow);
            }
        }
        return sbBCD.toString().trim();
    }

    /**
     * byte[]转bmp
     *
     * @param data
     * @return
     */
    public static Bitmap bytesToBitmap(byte[] data) {
        // Returns null when the bytes cannot be decoded as an image; a null array throws on
        // data.length.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bitmap;
    }

    /**
     * 利用MD5校验参数
     *
     * @param params 校验参数map
     * @param sign   签名值
     * @return
     */
    public static boolean checkInputParamSign(Map<String, String> params, String keystr, String sign) {
        // Rebuilds the signing string as key=value pairs joined by '&' in the map's iteration
        // order, followed by "key=" and keystr, e.g. {a=1, b=2} with key K gives "a=1&b=2&key=K";
        // the map must iterate in the same order the signer used or the digests differ.
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = params.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            String value = params.get(key);
            sb.append(key);
            sb.append("=");
            sb.append(value);
            sb.append("&");
        }
        sb.append("key=").append(keystr);
        String ret = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // The string is trimmed and encoded with the platform default charset before hashing;
            // createInputParamSign does the same, so both give the same digest for the same map
            // and key.
            md5.update(sb.toString().trim().getBytes());
            ret = bytesToBCD(md5.digest());
            // The uppercase hex digest is compared with sign after uppercasing it, so a lowercase
            // hex signature also matches; a null sign throws NullPointerException.
            if (!MessageDigest.isEqual(ret.getBytes(), sign.toUpperCase().getBytes())) {// md5校验失败
                return false;
            }
        } catch (NoSuchAlgorithmException e1) {
            // If MD5 is unavailable the check fails rather than passing.
            return false;
        }
        return true;
    }

    /**
     * 检查是否安装了指定包名的应用
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean checkPackage(Context context, String packageName) {
        // Scans every installed package; a package counts only when its versionName is non-null
        // and its name equals packageName exactly.
        boolean result = false;
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo packageInfo = packageInfos.get(i);
            if (packageInfo.versionName != null) {
                if (packageName.equals(packageInfo.packageName)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Cancels the shared dialog but keeps the reference, so a later call cancels the same dialog
     * again.
     */
    public static void closeProgressDialog() {
        if (null != progressDialog) {
            progressDialog.cancel();
        }
    }

    /**
     * 缩小图片
     *
     * @param bmp
     * @param bmpSize
     *            图片kb大小
     * @return
     */
    public static byte[] compressImageToLimitBytes(Bitmap bmp, int bmpSize) {
        // bmpSize is in kilobytes; the loop re-encodes as JPEG at quality 100, 90 and so on down
        // to 0 while length / 1024 is at least bmpSize, e.g. bmpSize 100 keeps going while the
        // output is 102400 bytes or more; after quality 0 it stops, so the result can still exceed
        // the limit.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 >= bmpSize && options > 0) { // 循环判断如果压缩后图片是否大于bmpSize,大于继续压缩
            // reset clears the previous attempt so each pass measures only the newest encoding.
            baos.reset();
            options -= 10;// 每次都减少10
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        return baos.toByteArray();
    }

    /**
     * 卡号不包含*且长度大于10时，保留前6位和后4位，中间用*代替；否则原样返回，为空时返回空串。
     *
     * @param sCardId
     * @return
     */
    public static String createCardIdShowText(String sCardId) {
        // Masks all but the first six and last four characters, e.g. "6222021234567890" becomes
        // "622202******7890"; text that already contains '*' or is ten characters or shorter is
        // returned unchanged, and null or empty gives "".
        if (sCardId != null && !sCardId.equals("")) {
            if (!sCardId.contains("*") && sCardId.length() > 10) {
                String sTemp = sCardId.substring(0, 6);
                String sEnd = sCardId.substring(sCardId.length() - 4, sCardId.length());
                for (int i = 0; i < sCardId.length() - 10; i++) {
                    sTemp += "*";
                }
                sCardId = sTemp + sEnd;
            }
        } else {
            sCardId = "";
        }

        return sCardId;
    }

    /**
     * 利用MD5生成参数签名
     *
     * @param params 加密参数
     * @return
     */
    public static String createInputParamSign(Map<String, String> params, String keystr) {
        // Builds the same "k=v&...&key=keystr" string as checkInputParamSign and returns its
        // uppercase hex MD5; if MD5 is unavailable the result is "".
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = params.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            String value = params.get(key);
            sb.append(key);
            sb.append("=");
            sb.append(value);
            sb.append("&");
        }
        sb.append("key=").append(keystr);
        String ret = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(sb.toString().trim().getBytes());
            ret = bytesToBCD(md5.digest());

        } catch (NoSuchAlgorithmException e1) {
        }
        return ret;

    }

    public static String createInputStringMd5(String keystr) {
        // Hashes keystr after trimming it, so " abc" and "abc" give the same uppercase hex MD5; ""
        // is returned if MD5 is unavailable.
        StringBuilder sb = new StringBuilder();
        sb.append(keystr);
        String ret = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(sb.toString().trim().getBytes());
            ret = bytesToBCD(md5.digest());

        } catch (NoSuchAlgorithmException e1) {
        }
        return ret;

    }

    /**
     * 提供（相对）精确的除法运算。 当发生除不尽的情况时，由scale参数指 定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double doubleDiv(double v1, double v2, int scale) {
        // Operands pass through Double.toString so BigDecimal sees their short decimal form; the
        // quotient is rounded half up to scale places, e.g. (2, 3, 2) gives 0.67, and a zero
        // divisor throws ArithmeticException from divide.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 提供（相对）精确的除法运算。 当发生除不尽的情况时，由scale参数指 定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double doubleDiv(String v1, String v2, int scale) {
        // Same as the double version but parses the strings directly, so text that is not a valid
        // decimal throws NumberFormatException.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static int doubleMultiply(double v1, double v2) {
        // The exact product is truncated toward zero by intValue, e.g. 12.345 times 100 is 1234.5
        // and returns 1234.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).intValue();
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static int doubleMultiply(String v1, String v2) {
        // String operands must be valid decimal text; the product is likewise truncated, e.g.
        // "0.29" times "100" returns 29.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2).intValue();
    }

    public static void downloadPackage(final Context context, final String content, final String url) {
        try {
            // Shows a confirm/cancel dialog with content; confirm opens url through a VIEW intent.
            // The try covers only building and showing, since startActivity runs later inside the
            // click callback.
            new AlertDialog.Builder(context)
                    .setTitle(context.getResources().getString(R.string.warning))
                    .setMessage(content)
                    // 设置对话框的按钮
                    .setPositiveButton(context.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 打开下载地址
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                            context.startActivity(intent);

                        }
                    }).setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).show();
        } catch (Exception e) {
        }
    }

    /**
     * Finishes the activity, closes the device, nulls its slot at pos and then removes null slots
     * from the end of Device.devices until a non-null entry, all under the list's lock; other
     * indices are unchanged, e.g. [A, null, B] closing pos 2 leaves [A] and [A, B] closing pos 0
     * leaves [null, B].
     */
    public static void exit(Activity activity, Device device, int pos) {
        activity.finish();
        synchronized (Device.devices) {
            device.closeDevice();
            Device.devices.set(pos, null);
            for (int i = Device.devices.size() - 1; i >= 0; i--) {
                if (Device.devices.get(i) == null) {
                    Device.devices.remove(i);
                } else {
                    break;
                }
            }

        }
    }

    /**
     * Formats fen through double division, e.g. 1234 gives "12.34", 1230 gives "12.3" padded to
     * "12.30", and 1200 gives "12.0" padded to "12.00".
     */
    public static String getAmountString(int iAmount) {
        String iA = iAmount / 100.0 + "";
        int index = iA.lastIndexOf(".");
        // Only a single fraction digit gets the extra zero; two digits already end at length minus
        // 3.
        if (index == iA.length() - 2) {
            iA += "0";
        }
        return iA;
    }

    /**
     * Maps a bank code to its logo drawable case-insensitively; the first matching branch wins,
     * several codes share one logo (CGB and GDB, or PINGAN, PAB and SDB), and null or unknown
     * codes give 0.
     */
    public static int getBankResId(String bankCode) {
        int resId = 0;

        if (bankCode != null) {
            if (bankCode.equalsIgnoreCase("BOB")) {
                resId = R.drawable.bank_bob;
            } else if (bankCode.equalsIgnoreCase("ICBC")) {
                resId = R.drawable.bank_icbc;
            } else if (bankCode.equalsIgnoreCase("CEB")) {
                resId = R.drawable.bank_ceb;
            } else if (bankCode.equalsIgnoreCase("CGB") || bankCode.equalsIgnoreCase("GDB")) {
                resId = R.drawable.bank_cgb;
            } else if (bankCode.equalsIgnoreCase("HZB")) {
                resId = R.drawable.bank_hzb;
            } else if (bankCode.equalsIgnoreCase("HKB")) {
                resId = R.drawable.bank_hkb;
            } else if (bankCode.equalsIgnoreCase("JSB")) {
                resId = R.drawable.bank_jsb;
            } else if (bankCode.equalsIgnoreCase("CCB")) {
                resId = R.drawable.bank_ccb;
            } else if (bankCode.equalsIgnoreCase("COMM")) {
                resId = R.drawable.bank_comm;
            } else if (bankCode.equalsIgnoreCase("CMBC")) {
                resId = R.drawable.bank_cmbc;
            } else if (bankCode.equalsIgnoreCase("NJCB")) {
                resId = R.drawable.bank_njcb;
            } else if (bankCode.equalsIgnoreCase("NBCB")) {
                resId = R.drawable.bank_nbcb;
            } else if (bankCode.equalsIgnoreCase("ABC")) {
                resId = R.drawable.bank_abc;
            } else if (bankCode.equalsIgnoreCase("SPDB")) {
                resId = R.drawable.bank_spdb;
            } else if (bankCode.equalsIgnoreCase("SRCB")) {
                resId = R.drawable.bank_srcb;
            } else if (bankCode.equalsIgnoreCase("CMB")) {
                resId = R.drawable.bank_cmb;
            } else if (bankCode.equalsIgnoreCase("BOC")) {
                resId = R.drawable.bank_boc;
            } else if (bankCode.equalsIgnoreCase("BOS")) {
                resId = R.drawable.bank_bos;
            } else if (bankCode.equalsIgnoreCase("BHB")) {
                resId = R.drawable.bank_bhb;
            } else if (bankCode.equalsIgnoreCase("BSB")) {
                resId = R.drawable.bank_bsb;
            } else if (bankCode.equalsIgnoreCase("CDRCB")) {
                resId = R.drawable.bank_cdrcb;
            } else if (bankCode.equalsIgnoreCase("CQRCB")) {
                resId = R.drawable.bank_cqrcb;
            } else if (bankCode.equalsIgnoreCase("GCB")) {
                resId = R.drawable.bank_gcb;
            } else if (bankCode.equalsIgnoreCase("GZB")) {
                resId = R.drawable.bank_gzb;
            } else if (bankCode.equalsIgnoreCase("HSB")) {
                resId = R.drawable.bank_hsb;
            } else if (bankCode.equalsIgnoreCase("HXB")) {
                resId = R.drawable.bank_hxb;
            } else if (bankCode.equalsIgnoreCase("JRCB")) {
                resId = R.drawable.bank_jrcb;
            } else if (bankCode.equalsIgnoreCase("PINGAN")) {
                resId = R.drawable.bank_pingan_sdb;
            } else if (bankCode.equalsIgnoreCase("PAB")) {
                resId = R.drawable.bank_pingan_sdb;
            } else if (bankCode.equalsIgnoreCase("SCBB")) {
                resId = R.drawable.bank_scbb;
            } else if (bankCode.equalsIgnoreCase("SJB")) {
                resId = R.drawable.bank_sjb;
            } else if (bankCode.equalsIgnoreCase("SRB")) {
                resId = R.drawable.bank_srb;
            } else if (bankCode.equalsIgnoreCase("URMQCCB")) {
                resId = R.drawable.bank_urmqccb;
            } else if (bankCode.equalsIgnoreCase("WZCB")) {
                resId = R.drawable.bank_wzcb;
            } else if (bankCode.equalsIgnoreCase("CIB")) {
                resId = R.drawable.bank_cib;
            } else if (bankCode.equalsIgnoreCase("YDRCB")) {

                resId = R.drawable.bank_ydrcb;
            } else if (bankCode.equalsIgnoreCase("ZHONGXIN")) {
                resId = R.drawable.bank_zhongxin;
            } else if (bankCode.equalsIgnoreCase("CITIC")) {
                resId = R.drawable.bank_citic;
            } else if (bankCode.equalsIgnoreCase("SDB")) {
                resId = R.drawable.bank_pingan_sdb;
            } else if (bankCode.equalsIgnoreCase("CSCB")) {
                resId = R.drawable.bank_cscb;
            } else if (bankCode.equalsIgnoreCase("CSRCBANK")) {
                resId = R.drawable.bank_csrcbank;
            } else if (bankCode.equalsIgnoreCase("CHENGDEBANK")) {
                resId = R.drawable.bank_chengdebank;
            } else if (bankCode.equalsIgnoreCase("BANKOFDL")) {
                resId = R.drawable.bank_bankofdl;
            } else if (bankCode.equalsIgnoreCase("BEA")) {
                resId = R.drawable.bank_bea;
            } else if (bankCode.equalsIgnoreCase("DYCCB")) {
                resId = R.drawable.bank_dyccb;
            } else if (bankCode.equalsIgnoreCase("ORDOSBANK")) {
                resId = R.drawable.bank_ordosbank;
            } else if (bankCode.equalsIgnoreCase("FJNX")) {
                resId = R.drawable.bank_fjnx;
            } else if (bankCode.equalsIgnoreCase("GZCCB")) {
                resId = R.drawable.bank_gzccb;
            } else if (bankCode.equalsIgnoreCase("GRCBANK")) {
                resId = R.drawable.bank_grcbank;
            } else if (bankCode.equalsIgnoreCase("GZCB")) {
                resId = R.drawable.bank_gzcb;
            } else if (bankCode.equalsIgnoreCase("GYCCB")) {
                resId = R.drawable.bank_gyccb;
            } else if (bankCode.equalsIgnoreCase("HRBCB")) {
                resId = R.drawable.bank_hrbcb;
            } else if (bankCode.equalsIgnoreCase("HEBBANK")) {
                resId = R.drawable.bank_hebbank;
            } else if (bankCode.equalsIgnoreCase("HNNXS")) {
                resId = R.drawable.bank_hnnxs;
            } else if (bankCode.equalsIgnoreCase("HSBANK")) {
                resId = R.drawable.bank_hsbank;
            } else if (bankCode.equalsIgnoreCase("JSBCHINA")) {
                resId = R.drawable.bank_jsb;
            } else if (bankCode.equalsIgnoreCase("JYBANK")) {
                resId = R.drawable.bank_jybank;
            } else if (bankCode.equalsIgnoreCase("JHCCB")) {
                resId = R.drawable.bank_jhccb;
            } else if (bankCode.equalsIgnoreCase("JJCCB")) {
                resId = R.drawable.bank_jjccb;
            } else if (bankCode.equalsIgnoreCase("LZBANK")) {
                resId = R.drawable.bank_lzbank;
            } else if (bankCode.equalsIgnoreCase("LJBANK")) {
                resId = R.drawable.bank_ljbank;
            } else if (bankCode.equalsIgnoreCase("NCCBANK")) {
                resId = R.drawable.bank_nccbank;
            } else if (bankCode.equalsIgnoreCase("QLBCHINA")) {
                resId = R.drawable.bank_qlbchina;
            } else if (bankCode.equalsIgnoreCase("JSBCHINA")) {
                resId = R.drawable.bank_jsb;
            } else if (bankCode.equalsIgnoreCase("BANKQH")) {
                resId = R.drawable.bank_bankqh;
            } else if (bankCode.equalsIgnoreCase("YDNSH")) {
                resId = R.drawable.bank_ydnsh;
            } else if (bankCode.equalsIgnoreCase("SRBANK")) {
                resId = R.drawable.bank_srbank;
            } else if (bankCode.equalsIgnoreCase("TZBANK")) {
                resId = R.drawable.bank_tzbank;
            } else if (bankCode.equalsIgnoreCase("WHCCB")) {
                resId = R.drawable.bank_whccb;
            } else if (bankCode.equalsIgnoreCase("WFCCB")) {
                resId = R.drawable.bank_wfccb;
            } else if (bankCode.equalsIgnoreCase("UCCB")) {
                resId = R.drawable.bank_uccb;
            } else if (bankCode.equalsIgnoreCase("WRCB")) {
                resId = R.drawable.bank_wrcb;
            } else if (bankCode.equalsIgnoreCase("WJRCB")) {
                resId = R.drawable.bank_wjrcb;
            } else if (bankCode.equalsIgnoreCase("YCCB")) {
                resId = R.drawable.bank_yccb;
            } else if (bankCode.equalsIgnoreCase("YCCCB")) {
                resId = R.drawable.bank_ycccb;
            } else if (bankCode.equalsIgnoreCase("BEEB")) {
                resId = R.drawable.bank_beeb;
            } else if (bankCode.equalsIgnoreCase("CZCB")) {
                resId = R.drawable.bank_czcb;
            } else if (bankCode.equalsIgnoreCase("MINTAIBANK")) {
                resId = R.drawable.bank_mintaibank;
            } else if (bankCode.equalsIgnoreCase("ZJTLCB")) {
                resId = R.drawable.bank_zjtlcb;
            } else if (bankCode.equalsIgnoreCase("ECITIC")) {
                resId = R.drawable.bank_ecitic;
            } else if (bankCode.equalsIgnoreCase("CQCBANK")) {
                resId = R.drawable.bank_cqcbank;
            } else if (bankCode.equalsIgnoreCase("PSBC")) {
                resId = R.drawable.bank_psbc;
            } else if (bankCode.equalsIgnoreCase("SDEBANK")) {
                resId = R.drawable.bank_sdebank;
            } else {
                resId = 0;
            }

        }

        return resId;
    }

    public static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        // Uses the external app cache path when external storage is mounted, otherwise the
        // internal cache, then appends a separator and uniqueName; nothing is created on disk
        // here.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cachePath = getExternalCacheDir(context).getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    public static File getExternalCacheDir(Context context) {
        // 外部存储上的应用缓存目录
        String cpath = "/Android/data/" + context.getPackageName() + "/cache/";
        File fileExternalDir = new File(Environment.getExternalStorageDirectory().getPath() + cpath);
        return fileExternalDir;
    }

    public static int getScreenHeight(Context context) {

        // Height in pixels from the context's current display metrics, which follow the current
        // orientation.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {

        // Width in pixels from the same display metrics as getScreenHeight.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getStackTraceAsString(Exception e) {
        // Captures the whole printed stack trace of e, including its causes, as one string.
        StringWriter errrno = new StringWriter();
        e.printStackTrace(new PrintWriter(errrno));
        return errrno.getBuffer().toString();
    }

    /**
     * 金额转化判断 返回0 表示金额可用 -1表示格式错误 -2表示金额低于下限或整数位过长
     */
    public static int judgeAmount(String sAmount, int iMinAmount) {
        // Validates typed yuan text against a minimum in fen: 0 means usable, -1 bad format, -2
        // below the minimum or seven or more integer digits; the minimum becomes yuan here, e.g.
        // 1000 fen gives 10.0.
        double dMinAmount = (double) iMinAmount / 100;

        int nRet = 0;
        int nCount = 0;
        int nBigCount = 0;
        int slen = sAmount.length();

        // More than two digits after the point is a format error, e.g. "12.345" has slen 6 and
        // point index 2, and 6 - 2 = 4 > 3.
        nBigCount = sAmount.indexOf('.');
        if (nBigCount < 0) {
            nBigCount = slen;
        } else if (slen - nBigCount > 3) {
            return -1;

        }

        for (nCount = 0; nCount < nBigCount; nCount++) {
            if (!Character.isDigit(sAmount.charAt(nCount))) {
                nRet = -1;
                break;
            }
        }

        // The loop stops early only on a non-digit, so nCount below nBigCount returns -1.
        if (nCount < nBigCount) {
            return nRet;
        }

        // Seven or more integer digits, e.g. "1234567", are rejected as out of range before
        // parsing.
        if (nCount >= 7) {
            nRet = -2;
            return nRet;
        }

        // Skips the point itself; with no point this starts past the end and the fraction loop
        // does nothing.
        nBigCount++;
        for (nCount = nBigCount; nCount < slen; nCount++) {
            if (!Character.isDigit(sAmount.charAt(nCount))) {
                return -1;
            }
        }

        double amount;
        // parseDouble catches what the digit checks let through, so "" or "." alone return -1,
        // while "5." and ".5" parse.
        try {
            amount = Double.parseDouble(sAmount);
        } catch (NumberFormatException e) {
            return -1;
        }
        // e.g. "12.5" with minimum 1000 fen compares 12.5 with 10.0 and returns 0.
        if (amount < dMinAmount) {
            nRet = -2;
        } else {
            nRet = 0;
        }

        return nRet;
    }

    /**
     * 金额转化判断 返回0 表示金额可用 -1表示格式错误 -2表示金额超出范围
     */
    public static int judgeAmount(String sAmount, int iMaxAmount, int iMinAmount) {
        // Same checks as the minimum-only version, but the amount must lie within the inclusive
        // yuan range made from the fen bounds, e.g. max 500000 and min 100 accept "5000" and "1"
        // but give -2 for "0.99".
        double dMaxAmount = (double) iMaxAmount / 100;
        double dMinAmount = (double) iMinAmount / 100;

        int nRet = 0;
        int nCount = 0;
        int nBigCount = 0;
        int slen = sAmount.length();

        nBigCount = sAmount.indexOf('.');
        if (nBigCount < 0) {
            nBigCount = slen;
        } else if (slen - nBigCount > 3) {
            return -1;

        }

        for (nCount = 0; nCount < nBigCount; nCount++) {
            if (!Character.isDigit(sAmount.charAt(nCount))) {
                nRet = -1;
                break;
            }
        }

        if (nCount < nBigCount) {
            return nRet;
        }

        if (nCount >= 7) {
            nRet = -2;
            return nRet;
        }

        nBigCount++;
        for (nCount = nBigCount; nCount < slen; nCount++) {
            if (!Character.isDigit(sAmount.charAt(nCount))) {
                return -1;
            }
        }
        double amount;
        try {
            amount = Double.parseDouble(sAmount);
        } catch (NumberFormatException e) {
            return -1;
        }
        if (amount >= dMinAmount && amount <= dMaxAmount) {
            nRet = 0;
        } else {
            nRet = -2;
        }

        return nRet;
    }

    /**
     * 金额转化判断 返回0 表示金额可用 -1表示格式错误 -2表示金额超出范围
     */
    public static int judgeAmount(String sAmount, AppFeeItem item) {
        // Reads the fen limits from the fee item; a null item or limits that are not integers skip
        // validation and return 0, meaning usable.
        int nRet = 0;
        if (item == null) {
            return nRet;
        }
        String upper_limit = item.getUpper_limit();

        String lower_limit = item.getLower_limit();

        int u = 0;

        int l = 0;

        try {
            u = Integer.parseInt(upper_limit);
            l = Integer.parseInt(lower_limit);

        } catch (Exception ex) {
            return nRet;
        }
        double dMaxAmount = (double) u / 100;
        double dMinAmount = (double) l / 100;

        int nCount = 0;
        int nBigCount = 0;
        int slen = sAmount.length();

        nBigCount = sAmount.indexOf('.');
        if (nBigCount < 0) {
            nBigCount = slen;
        } else if (slen - nBigCount > 3) {
            return -1;

        }

        // A non-digit in the integer part returns -1 at once, before the digit-count check.
        for (nCount = 0; nCount < nBigCount; nCount++) {
            if (!Character.isDigit(sAmount.charAt(nCount))) {
                nRet = -1;
                return nRet;
            }
        }

        if (nCount >= 7) {
            nRet = -2;
            return nRet;
        }

        nBigCount++;
        for (nCount = nBigCount; nCount < slen; nCount++) {
            if (!Character.isDigit(sAmount.charAt(nCount))) {
                return -1;
            }
        }
        double amount;
        try {
            amount = Double.parseDouble(sAmount);
        } catch (NumberFormatException e) {
            return -1;
        }
        if (amount >= dMinAmount && amount <= dMaxAmount) {
            nRet = 0;
        } else {
            nRet = -2;
        }

        return nRet;
    }

    // 把32位以内的整型数转换成String
    public static String numberToString(int iNum) {

        // Builds decimal digits from least significant to most; the do-while makes 0 produce "0",
        // e.g. 305 gives "5", then "05", then "305".
        String sNum = "";
        int iPart;

        do {
            iPart = iNum % 10;
            iNum /= 10;
            sNum = new Integer(iPart).toString().trim() + sNum;
        } while (iNum > 0);

        return sNum;
    }

    // 转义反斜杠、下划线和竖线
    public static String replaceStringAll(String s) {
        // Backslashes are doubled first so the escapes added for '_' and '|' are not escaped
        // again, e.g. "a_b|c" becomes "a\_b\|c"; splitStringByEscapeChar skips delimiters that
        // follow a backslash.
        String sN = s.replace("\\", "\\\\");
        sN = sN.replace("_", "\\_");
        sN = sN.replace("|", "\\|");

        return sN;
    }

    public static String separateMobileString(String sMobile, char cSepChar) {
        // Keeps only digits and '*' and groups them 3-4-4, e.g. "138 1234 5678" becomes
        // "138-1234-5678" with '-'; empty input returns "" and null throws.
        String sMobileRet = "";
        String sMobileOri = "";

        boolean nApart3 = true;

        if (sMobile.equals(""))
            return "";

        int slen = sMobile.length();
        int i = 0;
        for (i = 0; i < slen; i++) {
            if (Character.isDigit(sMobile.charAt(i)) || sMobile.charAt(i) == '*') {
                sMobileOri += sMobile.charAt(i);
            }
        }

        slen = sMobileOri.length();
        for (i = 0; i < slen; i++) {
            if (nApart3) {
                // The first separator goes before index 3, after which nApart3 is false and
                // separators go before indices 7, 11, 15 and so on.
                if (i % 3 == 0 && i != 0) {
                    sMobileRet += cSepChar;
                    nApart3 = false;
                }
            } else {
                if ((i - 3) % 4 == 0) {

                    sMobileRet += cSepChar;
                }
            }
            sMobileRet += sMobileOri.charAt(i);
        }

        if (sMobileRet.endsWith(cSepChar + "")) {
            sMobileRet = sMobileRet.substring(0, sMobileRet.length() - 1);
        }

        return sMobileRet;
    }

    /**
     * 为卡号每4位插入分隔符显示的方法
     *
     * @param sCardId
     * @param cSepChar
     * @return
     */
    public static String separateString(String sCardId, char cSepChar) {
        // Keeps only digits and '*' and inserts cSepChar before every fourth character, e.g.
        // "6222021234567890" becomes "6222-0212-3456-7890"; empty input returns "" and null
        // throws.
        String sCardIdRet = "";
        String sCardIdOri = "";

        if (sCardId.equals(""))
            return "";

        int slen = sCardId.length();
        int i = 0;
        for (i = 0; i < slen; i++) {
            if (Character.isDigit(sCardId.charAt(i)) || sCardId.charAt(i) == '*') {
                sCardIdOri += sCardId.charAt(i);
            }
        }

        slen = sCardIdOri.length();
        for (i = 0; i < slen; i++) {
            if (i % 4 == 0 && i != 0) {
                sCardIdRet += cSepChar;
            }
            sCardIdRet += sCardIdOri.charAt(i);
        }

        if (sCardIdRet.endsWith(cSepChar + "")) {
            sCardIdRet = sCardIdRet.substring(0, sCardIdRet.length() - 1);
        }

        return sCardIdRet;
    }

    public static void showCancelableProgressDialog(Context context, String title, String message) {
        // Cancels any dialog still referenced so only one spinner is up, then stores and shows the
        // new cancelable one.
        if (null != progressDialog) {
            progressDialog.cancel();
        }
        progressDialog = new ComonProgressDialog(context, ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * 根据类型显示EditText的布局以及间隔符
     *
     * @param textStr
     *            显示的文本编辑框
     * @param clearTag
     *            大于0时去掉光标前的间隔符后重新格式化
     * @param tag
     *            大于0时重新格式化并调整光标位置
     * @param type
     *            1 手机号码 2 银行卡
     */
    public static void showEditText(EditText textStr, int clearTag, int tag, int type) {

        // Reformats a mobile-number field in place; positions refer to the formatted text such as
        // "138-1234-5678", whose separators sit at indices 3 and 8. When both clearTag and tag are
        // positive, both blocks run in turn on the same text.
        if (type == EDIT_TEXT_TYPE_MOBILE) {
            String sCardFormatOld = textStr.getText().toString().trim();
            int index = textStr.getSelectionStart();

            if (clearTag > 0) {
                // After a deletion, a cursor at 3, 8, 13... or 4, 9, 14... has the character
                // before it removed and moves back one before the text is regrouped.
                if (index >= 3 && (index - 3) % 5 == 0 || (index >= 4 && (index - 4) % 5 == 0)) {
                    String sTemp = sCardFormatOld.substring(0, index - 1);
                    String sTemp2 = sCardFormatOld.substring(index, sCardFormatOld.length());
                    sCardFormatOld = sTemp + sTemp2;
                    index--;
                }
                sCardFormatOld = separateMobileString(sCardFormatOld, '-');
                textStr.setText(sCardFormatOld);
                textStr.setSelection(index);
            }

            if (tag > 0) {
                int selection = index;
                // After an insertion, a cursor at 4, 9, 14... moves one further because regrouping
                // puts a separator before it, e.g. typing the fourth digit of "1384" gives "138-4"
                // with the cursor at 5.
                if (index >= 4 && (index - 4) % 5 == 0) {
                    selection = index + 1;
                }
                sCardFormatOld = separateMobileString(sCardFormatOld, '-');
                textStr.setText(sCardFormatOld);
                textStr.setSelection(selection);

            }
        } else if (type == EDIT_TEXT_TYPE_BANK) {
            // Bank card mode follows the same steps with groups of four, whose separators sit at
            // indices 4, 9 and 14 in "6222-0212-3456-7890".
            String sCardFormatOld = textStr.getText().toString().trim();
            int index = textStr.getSelectionStart();

            if (clearTag > 0) {
                // After a deletion, a cursor at 4, 9, 14... or 5, 10, 15... has the preceding
                // character removed and steps back one.
                if (index >= 4 && (index - 4) % 5 == 0 || (index >= 5 && (index - 5) % 5 == 0)) {
                    String sTemp = sCardFormatOld.substring(0, index - 1);
                    String sTemp2 = sCardFormatOld.substring(index, sCardFormatOld.length());
                    sCardFormatOld = sTemp + sTemp2;
                    index--;
                }
                sCardFormatOld = separateString(sCardFormatOld, '-');
                textStr.setText(sCardFormatOld);
                textStr.setSelection(index);

            }

            if (tag > 0) {
                int selection = index;
                // e.g. typing the fifth digit of "62220" gives "6222-0" and the cursor moves from
                // 5 to 6.
                if (index >= 5 && (index - 5) % 5 == 0) {
                    selection = index + 1;
                }
                sCardFormatOld = separateString(sCardFormatOld, '-');
                textStr.setText(sCardFormatOld);
                textStr.setSelection(selection);

            }
        }
    }

    /**
     * 分割含有转义符的字符串
     *
     * @param sStr
     * @param cTok
     * @return
     */
    public static String[] splitStringByEscapeChar(String sStr, char cTok) {
        // Splits on cTok but skips any cTok right after a backslash; pieces keep their
        // backslashes, e.g. "a\|b|c" with '|' gives ["a\|b", "c"], a leading delimiter gives an
        // empty first piece, a trailing one adds no empty last piece, and "" gives an empty array.
        List<String> 分离列表 = new ArrayList<String>();
        int i = 0;

        while (sStr.length() > 0) {
            i = sStr.indexOf(cTok);
            // i > 0 keeps a delimiter at index 0 from being checked against a character before the
            // string.
            while ((i > 0) && (sStr.charAt(i - 1) == '\\')) {
                i = sStr.indexOf(cTok, i + 1);
            }
            // No unescaped delimiter remains, so the rest becomes the final piece and the loop
            // ends.
            if (i == -1) {
                分离列表.add(sStr.substring(0, sStr.length()));
                sStr = "";
            } else {
                分离列表.add(sStr.substring(0, i));
                sStr = sStr.substring(i + 1);
            }
        }
        String[] result = new String[分离列表.size()];
        分离列表.toArray(result);
        return result;
    }

    /**
     * 根据限定的字符数的筛选字符串中的内容
     *
     * @param text
     * @param startIndex
     * @param limitLength
     * @return
     */
    public static String subStrWithChinese(String text, int startIndex, int limitLength) {
        // Returns the longest substring from startIndex whose GBK encoding fits in limitLength
        // bytes, growing one character at a time; Chinese characters take two GBK bytes and ASCII
        // one, e.g. "ab中文" from 0 with limit 3 gives "ab".
        String subStr = "";
        try {
            int length = 0;
            while (length + startIndex < text.length()) {
                String substring = text.substring(startIndex, length + 1 + startIndex);
                int byteLength = substring.getBytes("GBK").length;
                if (byteLength > limitLength) {
                    break;
                }
                length++;
            }
            // length counts only characters that fit, so a first character already too wide gives
            // "".
            subStr = text.substring(startIndex, length + startIndex);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If GBK is unsupported the result is a fixed 14 characters, which throws if fewer
            // than 14 remain after startIndex.
            subStr = text.substring(startIndex, 14 + startIndex);
        }
        return subStr;
    }

    /**
     * 将一个图片转化成圆形图片
     *
     * @param bitmap
     * @return
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        // Crops to a square and masks it with a circle: portrait or square input keeps the top
        // width-by-width square, wider input keeps the centered height-by-height square, e.g.
        // 200x100 takes source (50,0,150,100) into a 100x100 output.
        Bitmap output = null;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float roundPx;
            float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
            if (width <= height) {
                // Integer division rounds the radius down for odd sizes, e.g. width 101 gives 50.
                roundPx = width / 2;
                left = 0;
                top = 0;
                right = width;
                bottom = width;
                height = width;
                dst_left = 0;
                dst_top = 0;
                dst_right = width;
                dst_bottom = width;
            } else {
                roundPx = height / 2;
                float clip = (width - height) / 2;
                left = clip;
                right = width - clip;
                top = 0;
                bottom = height;
                width = height;
                dst_left = 0;
                dst_top = 0;
                dst_right = height;
                dst_bottom = height;
            }
            // ARGB_8888 gives the output an alpha channel, so pixels outside the circle can stay
            // transparent.
            output = Bitmap.createBitmap(width, height, Config.ARGB_8888);

            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
            final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
            final RectF rectF = new RectF(dst);

            paint.setAntiAlias(true);

            Canvas canvas = new Canvas(output);
            // Starts fully transparent so only the circle drawn next is opaque.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            // With both radii equal to half the side, the rounded rectangle is a full circle that
            // acts as the mask.
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);// 画圆角矩形，第一个参数为图形显示区域，第二个参数和第三个参数分别是水平圆角半径和垂直圆角半径。

            // SRC_IN draws the source bitmap only where the circle was painted, so the mask color
            // is replaced by the image.
            paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
            canvas.drawBitmap(bitmap, src, dst, paint);
        } catch (OutOfMemoryError | Exception e) {
            // Out-of-memory and any other failure, such as a null bitmap, both yield null.
            output = null;
        }
        return output;
    }
}
