/*
 * Drives the payment-method screen for an order: it shows the goods, the payable amount and a fee
 * line for each channel, and turns a tap on the card reader, card bag, no-card or WeChat button
 * into a chain of DeviceCallThread commands whose results come back through handleCommand. Most
 * chains share one shape. First a pre-order is created while bNeedCreateUserNetPreordainOrder is
 * set; otherwise the pay way is registered with command 99 when nPayWayForControl differs. Then a
 * server order is made (98 or 238) or goToNextPayStep opens a card, card-bag or device window.
 * State lives on the shared device object and in static fields such as payResultState and
 * selectedPayChannel, so it outlives a single window. The constructor must run before initWindow,
 * because the merchant header reads the order result it loads, and WeChat and external pay results
 * arrive later through onResume and handleActivityResult.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.data.AppFeeItem;
import com.jalvotor.android.data.SubmitOrderSeccussBean;
import com.jalvotor.android.openpos.database.ShoppingCartDb;
import com.jalvotor.android.phone.MD5Wechat;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.entity.VersionControlResponse;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ImageUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 订单支付方式页面
 */
public class ConfirmOrderPayWindow extends BaseWindow {
    /**
     * Shared by every instance and read in onResume. initWindow resets it to STATE_IDLE,
     * startWechatPay sets STATE_PENDING, and onResume puts it back to STATE_IDLE after acting on
     * any other value. Being public static, it can also be set from outside this class.
     */
    public static int payResultState;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_FAILED = 3;
    /**
     * The tap handlers and goToNextPayStep use the literals 1, 2 and 3 rather than these names.
     * The card-reader tap stores 1 and the card-bag tap stores 2, so changing these values does
     * not change that routing.
     */
    public static final int CHANNEL_CARD_READER = 0;
    public static final int CHANNEL_CARD_BAG = 1;
    public static final int CHANNEL_CUP_NO_CARD = 2;
    public static final int CHANNEL_WECHAT = 3;
    /**
     * Static, so the last card tap survives into later windows. Its start value 0 falls into the
     * device branch of goToNextPayStep, the same as 1. The WeChat and no-card taps leave it
     * unchanged.
     */
    public static int selectedPayChannel = CHANNEL_CARD_READER;
    private static final String LOG_TAG = "ConfirmOrderAndChoosePayType";
    /**
     * Filled only for store IDs 1000013, 1000014 and 1000015; for any other ID it stays null on a
     * new instance.
     */
    private SubmitOrderSeccussBean orderResult; // 商家下单结果
    /**
     * Appended to the amount text whenever a fee item is found; it starts empty and nothing in
     * this class assigns it.
     */
    private String amountSuffix = "";
    /**
     * Built in refreshPayInfo and written in bold into payAmountView at the end of that method.
     */
    private String displayAmount = ""; //应付金额
    private TextView goodsNameView, goodsDetailView, payAmountView;
    private TextView feeTextCardReader, feeTextCupNoCard, feeTextCardBag;
    private RelativeLayout layoutCupNoCard, layoutCardBag, layoutCardReader;
    private Button buttonCardReader, buttonCupNoCard, buttonCardBag;
    private LinearLayout cupNoCardTipLayout;
    private TopBar topBar;
    AsyncHttpResponseHandler responseHandler = new ApkDownloadCallback(this, mainWindowContainer);
    /**
     * Created lazily by initWxApi on the first WeChat payment and reused by later payments on this
     * instance.
     */
    private IWXAPI wxApi;
    private View goodsLayout,merchantOrderLayout; // 商品信息和商家订单信息
    private TextView merchantName,merchantOrderNumber; //商家名称和商家订单号
    private ImageView merchantLogo; //商家logo
    /**
     * Set to true only in initWindow for the merchant-order IDs; the back hook reads it to decide
     * whether to show window 0.
     */
    private boolean keepWindowOnBack = false;


    /**
     * Passes the layout resource to BaseWindow, then adjusts the shared order flags on device
     * before any view exists, and finally picks up the merchant order result.
     */
    public ConfirmOrderPayWindow(Context context, MainWindowContainer container) {
        super(context, container, R.layout.confirm_order_and_choose_pay_type);
        device.useLastOrderInfo = false; // a new hub shows the order its form made; only the hub that went to the card bag puts its order back
        if (device.bNeedCreateUserNetPreordainOrder) // a new hub for an order its form asks to make (32 asks for none) pays no order picked on the order tab
            device.isQueryOraderTab = false;
        // Must stay in the constructor, ahead of initWindow, because the merchant header built in
        // initWindow reads orderResult's shop_name, dis_dealid and shop_img.
        loadShopOrderResult();
    }

    @Override
    public void initWindow() {
        AppLog.debug("MainWindowContainer", "初始化支付界面");

        // Resetting here keeps a WeChat state left from an earlier showing from triggering the
        // onResume handling on this one.
        payResultState = STATE_IDLE;
        // Clears the card selection remembered by CardBagOtherCardWindow and sets shared container
        // state for this flow before any view work.
        CardBagOtherCardWindow.selectedIndex = CardBagOtherCardWindow.NO_SELECTION;
        MainWindowContainer.tenpayCheckUsage = 2;
        doCollectUserClickReoprt(49);

        goodsNameView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmGoodsName);
        goodsDetailView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmGoodsDetail);
        payAmountView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmPayAmount);
        feeTextCardReader = (TextView) mainWindowContainer.findViewById(R.id.textViewFeeAmountStringChoosePayByLeShuaWithCard);
        feeTextCupNoCard = (TextView) mainWindowContainer.findViewById(R.id.textViewFeeAmountStringChoosePayByCUPNoCard);
        feeTextCardBag = (TextView) mainWindowContainer.findViewById(R.id.textViewFeeAmountStringChoosePayByLeShuaWithCardBag);

        //云闪付
        layoutCupNoCard = (RelativeLayout) mainWindowContainer.findViewById(R.id.relativeLayoutChoosePayByCUPNoCard);
        layoutCupNoCard.setVisibility(View.GONE);
        //卡包
        layoutCardBag = (RelativeLayout) mainWindowContainer.findViewById(R.id.relativeLayoutChoosePayByLeShuaWithCardBag);
        //刷卡器
        layoutCardReader = (RelativeLayout) mainWindowContainer.findViewById(R.id.relativeLayoutChoosePayByLeShuaWithCard);

        //云闪付提示
        cupNoCardTipLayout = (LinearLayout) mainWindowContainer.findViewById(R.id.linearLayoutCupNoCardTip);
        cupNoCardTipLayout.setVisibility(View.GONE);

        //微信扫码
        ((Button) mainWindowContainer.findViewById(R.id.wechatPayBtn)).setOnClickListener(mainWindowContainer);

        //刷卡器
        buttonCardReader = (Button) mainWindowContainer.findViewById(R.id.buttonChoosePayByLeShuaWithCard);
        buttonCardReader.setOnClickListener(mainWindowContainer);

        //卡包
        buttonCardBag = (Button) mainWindowContainer.findViewById(R.id.buttonChoosePayByLeShuaWithCardBag);
        buttonCardBag.setOnClickListener(mainWindowContainer);

        //云闪付
        buttonCupNoCard = (Button) mainWindowContainer.findViewById(R.id.buttonChoosePayByCUPNoCard);
        buttonCupNoCard.setOnClickListener(mainWindowContainer);

        goodsLayout = mainWindowContainer.findViewById(R.id.goodsLayout);
        merchantOrderLayout = mainWindowContainer.findViewById(R.id.merchantOrderLayout);
        merchantName = (TextView) mainWindowContainer.findViewById(R.id.merchantName);
        merchantOrderNumber = (TextView) mainWindowContainer.findViewById(R.id.merchantOrderNumber);
        merchantLogo = (ImageView) mainWindowContainer.findViewById(R.id.merchantLogo);

        //判断是否显示云闪付
        if (device.getStoreApplicationID().equals("5") || device.getStoreApplicationID().equals("9999")
                || device.getStoreApplicationID().equals("6") || device.getStoreApplicationID().equals("7")
                || device.getStoreApplicationID().equals("10005") || device.getStoreApplicationID().equals("30")) {
            layoutCupNoCard.setVisibility(View.GONE);
        } else {
            layoutCupNoCard.setVisibility(View.VISIBLE);
        }

        // Only store ID 1 hides the card-bag row; its other rows stay as set above.
        if(device.getStoreApplicationID().equals("1")){
            layoutCardBag.setVisibility(View.GONE);
        }

        // Runs after the list above. For ID 6 without a usable 150 reader, both the no-card and
        // card-bag rows end up hidden.
        if(device.getStoreApplicationID().equals("6") && (!device.bCanUseCardReader150)){
            layoutCupNoCard.setVisibility(View.GONE);
            layoutCardBag.setVisibility(View.GONE);
        }

        // 商家订单项目显示商家信息
        if (device.getStoreApplicationID().equals("1000013") || device.getStoreApplicationID().equals("1000014") || device.getStoreApplicationID().equals("1000015")){
            keepWindowOnBack = true;
            goodsLayout.setVisibility(View.GONE);
            merchantOrderLayout.setVisibility(View.VISIBLE);
            merchantName.setText(orderResult.shop_name);
            merchantOrderNumber.setText(orderResult.dis_dealid);
            // The circular default logo goes in first so the row has an image while
            // loadMerchantLogo fetches the remote one; an empty or null URL leaves the default in
            // place.
            merchantLogo.setBackgroundDrawable(defaultMerchantLogo());
            loadMerchantLogo(merchantLogo,orderResult.shop_img);
        }

        topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new TopBarClickAdapter(this));

        if (mainWindowContainer.userPrefs.getString("cup_no_card_tip_diaplay_flag", "0").equals("1")) {
            cupNoCardTipLayout.setVisibility(View.GONE);
        }

        // Must come after every view lookup above, because refreshPayInfo writes into the goods,
        // amount and fee views and looks up the WeChat fee view itself.
        refreshPayInfo();

        // Defaults to true, so the card-reader row stays hidden unless the preference has been
        // stored as false.
        boolean isSwipeLimit = UserInfoPreferences.getBooleanWithDefault(" license_limit", true, mainWindowContainer);
        AppLog.debug(LOG_TAG, "isSwipeLimit=" + isSwipeLimit);
        // 受限时不能用刷卡器
        if (isSwipeLimit)
            layoutCardReader.setVisibility(View.GONE);
        else {
            layoutCardReader.setVisibility(View.VISIBLE);
        }
    }

    // 商家logo默认图
    private Drawable defaultMerchantLogo() {
        // Decodes the bundled default logo, crops it to a circle through
        // CommonUtils.toCircleBitmap and wraps it in a BitmapDrawable. A null result from the
        // helper returns null, which clears the view's background instead of throwing.
        Bitmap logo = BitmapFactory.decodeResource(mainWindowContainer.getResources(), R.drawable.merchant_default_logo);
        logo = CommonUtils.toCircleBitmap(logo);
        return logo == null ? null : new BitmapDrawable(mainWindowContainer.getResources(), logo);
    }

    final void refreshWindow() {
        // Reuses the container's back-key handling, so this leaves the window the same way a back
        // press would.
        mainWindowContainer.handleBackKey();
    }

    @Override
    public void doSomethingOnlyAtBackNotHideWindow() {
        // 只有商家订单项目需要手动控制回退，其他项目这里默认是false所以回退不执行
        if (keepWindowOnBack)
            mainWindowContainer.showWindow(0, true);
    }

    // 加载下单结果
    private void loadShopOrderResult(){
        // TextUtils.isEmpty guards the equals calls against a null or empty ID. For IDs outside
        // the three, orderResult keeps its previous value.
        if(!TextUtils.isEmpty(device.getStoreApplicationID()) && (device.getStoreApplicationID().equals("1000013") || device.getStoreApplicationID().equals("1000014") || device.getStoreApplicationID().equals("1000015"))){
            orderResult = device.submitOrderSeccussBean;
        }
    }

    // 加载商家logo
    private void loadMerchantLogo(ImageView logoImageViewolder,String url) {
        // Null and empty URLs do nothing; any other URL is handed to the ImageUtil instance
        // obtained with argument 1.
        if (!(url == null) && !url.equals("")) {
            ImageUtil.getInstance(mainWindowContainer, 1).displayImage(mainWindowContainer, logoImageViewolder, url);
        }
    }

    //消息回调
    @Override
    public void handleCommand(int nCommandID, int nErrorCode) {
        // Result callback for the DeviceCallThread commands started in this class; in every branch
        // that checks it, nErrorCode 0 is the success path. Commands 42, 78, 85, 86, 87, 161 and
        // 198 all share onCreateOrderResult. 21, 23, 98, 99, 194 and 238 each have their own
        // handler, and 177 is handled inline. Any other ID falls through the switch and is
        // ignored.
        switch (nCommandID) {
            case 21:
                onCardPayReady(nErrorCode);
                // Command 169 starts after onCardPayReady whatever nErrorCode was, since this line
                // sits outside any check.
                new DeviceCallThread(device, mainWindowContainer.taskHandler, 169).start();
                break;
            case 23:
                onRoutePayResult(nErrorCode);
                break;
            case 42:
                onCreateOrderResult(nErrorCode);
                break;
            case 78: {
                onCreateOrderResult(nErrorCode);
            }
            break;

            case 85: {
                onCreateOrderResult(nErrorCode);
            }
            break;

            case 86: {
                onCreateOrderResult(nErrorCode);
            }
            break;
            case 87: {

                onCreateOrderResult(nErrorCode);
            }
            break;
            case 98:
                onUpmpOrderResult(nErrorCode);
                break;
            case 99:
                onPayWayResult(nErrorCode);
                break;
            case 161: {
                onCreateOrderResult(nErrorCode);
            }
            break;
            // Result of the pre-order command for store ID 22. It continues the same way as
            // onCreateOrderResult, except that machId and machOrderId are not copied into
            // lastOrderCache.
            case 177: {
                if (nErrorCode == 0) {
                    device.bNeedCreateUserNetPreordainOrder = false;
                    if (device.nPayWay == 1) {
                        device.setMachID(device.machId);//订单编号
                        device.setMachOrderID(device.machOrderId);//订单号
                        mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.create_order_title), mainWindowContainer.getString(R.string.create_order_content));
                        new DeviceCallThread(device, mainWindowContainer.taskHandler, 98).start();
                    } else if (device.nPayWay == 10) {
                        submitCreateOrder();
                    } else {
                        goToNextPayStep();
                    }
                } else {
                    CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
                }
            }
            break;
            case 194: // 设备检测
                onPayDeviceCheckResult(nErrorCode);
                break;
            case 198: {
                onCreateOrderResult(nErrorCode);

            }
            break;
            // 微信扫码
            case 238: {
                onWechatOrderCreated(nErrorCode);
            }
            break;
        }
    }

    @Override
    public void doClick(int nViewID) {
        // Routes the four pay buttons that initWindow wired to the container; any other view ID is
        // ignored.
        switch (nViewID) {
            case R.id.wechatPayBtn: // 微信扫码
                onWechatPayClick();
                break;
            case R.id.buttonChoosePayByLeShuaWithCardBag: // 卡包
                payByCardBag();
                break;
            case R.id.buttonChoosePayByLeShuaWithCard: // 刷卡器
                payByCardReader();
                break;
            case R.id.buttonChoosePayByCUPNoCard: // 云闪付
                payByCupNoCard();
                break;
            default:
                break;
        }
    }

    // 微信支付 初始化
    private void initWxApi() {
        // Runs its body once per instance; later calls find wxApi set and reuse the registered
        // object.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(mainWindowContainer, "YOUR_WECHAT_APP_ID");
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    private String generateNonceStr() {
        Random random = new Random();
        return MD5Wechat.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    private long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    private String sha1Hex(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }

        final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

        String hex = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.update(text.getBytes());
            byte[] digest = md.digest();

            int byteCount = digest.length;
            char[] hexChars = new char[byteCount * 2];
            int i, j;
            for (i = 0, j = 0; i < byteCount; i++) {
                final byte b = digest[i];
                hexChars[j++] = hexDigits[0xF & (b >>> 4)];
                hexChars[j++] = hexDigits[0xF & b];
            }
            hex = new String(hexChars);
        } catch (Exception e) { }
        return hex;
    }

    private String buildSign(List<org.apache.http.NameValuePair> signParams) {
        StringBuilder sb = new StringBuilder();
        int i;
        for (i = 0; i < signParams.size() - 1; i++) {
            sb.append(signParams.get(i).getName())
              .append('=').append(signParams.get(i).getValue())
              .append('&');
        }
        sb.append(signParams.get(i).getName())
          .append('=').append(signParams.get(i).getValue());

        String sign = sha1Hex(sb.toString());
        Log.d(LOG_TAG, "genSign, sha1 = " + sign);
        return sign;
    }

    private void startWechatPay() {
        // Builds the PayReq from the WeChat fields stored on device and hands it to the WeChat
        // app. If the app is not installed, or the API object is null, it shows a toast and starts
        // command 241 instead, and payResultState is left unchanged.
        initWxApi();
        if (wxApi != null) {
            if (!wxApi.isWXAppInstalled()) {
                Toast.makeText(mainWindowContainer, "您还没有安装微信，请安装后再支付。", Toast.LENGTH_SHORT).show();
                new DeviceCallThread(device, mainWindowContainer.taskHandler, 241).start();
            } else {
                PayReq req = new PayReq();
                req.appId = "YOUR_WECHAT_APP_ID";
                req.partnerId = device.wechatPayPartnerId;
                req.prepayId = device.wechatPayPrepayId;
                req.nonceStr = device.wechatPayNoncestr;
                req.timeStamp = device.wechatPayTimestamp;
                req.packageValue = device.wechatPayPackageValue;
                req.sign = device.wechatPaySign;

                wxApi.sendReq(req);
                // Set after sendReq so that onResume, when the user comes back, treats a state
                // that is still pending as a cancel.
                payResultState = STATE_PENDING;
            }
        } else {
            Toast.makeText(mainWindowContainer, "微信初始化失败，请重新安装微信后再支付。", Toast.LENGTH_SHORT).show();
            new DeviceCallThread(device, mainWindowContainer.taskHandler, 241).start();
        }
    }

    // 创建订单 微信支付 创建用户网络预订单成功
    private void onWechatOrderCreated(int nErrorCode) {
        // Result of command 238. Success clears the pre-order flag so later taps skip
        // createPreordainOrder, then launches WeChat; failure shows error_msg joined to error_tip
        // in the quiet server-busy dialog.
        if (nErrorCode == 0) {
            device.bNeedCreateUserNetPreordainOrder = false;
            startWechatPay();
        } else {
            CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, device.error_msg + device.error_tip);
        }
    }

    private void submitCreateOrder() {
        // Copies the order id pair held on device through its setters before starting command 238,
        // whose result lands in onWechatOrderCreated. Reached from the WeChat tap and from each
        // pre-order and pay-way result when nPayWay is 10.
        device.setMachID(device.machId);//订单编号
        device.setMachOrderID(device.machOrderId);//订单号
        mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.create_order_title), mainWindowContainer.getString(R.string.create_order_content));
        new DeviceCallThread(device, mainWindowContainer.taskHandler, 238).start();
    }

    // 微信支付 点击
    private void onWechatPayClick() {
        // Sets nPayWay to 10, then takes one of three paths: create a pre-order while one is still
        // needed, register the pay way with command 99 if the last registered way differs, or
        // create the WeChat order at once. Unlike the card taps, it does not look at
        // isQueryOraderTab.
        device.nPayWay = 10; // 微信支付赋值

        if (device.bNeedCreateUserNetPreordainOrder) { // 需要创建预订单
            createPreordainOrder();

        } else { // 不需要创建预订单
            // Example: if a card-bag tap earlier registered 6, then 6 != 10 and command 99 runs;
            // onPayWayResult then stores 10 and calls submitCreateOrder, and a second WeChat tap
            // goes straight to submitCreateOrder.
            if (device.nPayWayForControl != 10) {
                mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer.getString(R.string.commit_content));
                new DeviceCallThread(device, mainWindowContainer.taskHandler, 99).start();
            } else {
                submitCreateOrder();
            }
        }
    }

    //微信扫码状态回调
    @Override
    public void onResume() {
        // Acts only on a non-idle payResultState, and each branch resets it to STATE_IDLE before
        // doing anything else, so a second resume does nothing. STATE_PENDING shows the cancel
        // message and STATE_DONE shows the failure message, both after starting command 241.
        // STATE_FAILED takes the success path.
        if (payResultState == STATE_PENDING) { // 支付取消
            payResultState = STATE_IDLE;
            new DeviceCallThread(device, mainWindowContainer.taskHandler, 241).start();
            CommonUtils.showCommonDialog(mainWindowContainer, "", "支付取消");
        } else if (payResultState == STATE_DONE) {
            payResultState = STATE_IDLE;
            new DeviceCallThread(device, mainWindowContainer.taskHandler, 241).start();
            CommonUtils.showCommonDialog(mainWindowContainer, "", "支付失败");
        }
        // 支付成功
        else if (payResultState == STATE_FAILED) {
            // Clears the local cart first, then logs the analytics event, then routes by store ID
            // as handleActivityResult does on success.
            clearCartAfterPay();
            AnalyticsHelper.trackEvent(mainWindowContainer, "orderdone");

            payResultState = STATE_IDLE;
            // ID 408 opens window 190. IDs 1000013 and 1000015 set the OrderDetailWindow2 statics,
            // clear the tab stack and open window 224. Every other ID, 1000014 included, shows a
            // one-button dialog wired to FinishActivityHandler.
            if (device.getStoreApplicationID().equals("408")) {
                mainWindowContainer.changeWindow(190, false);
            } else if (device.getStoreApplicationID().equals("1000013") || device.getStoreApplicationID().equals("1000015")) {
                OrderDetailWindow2.fromType = 1;
                OrderDetailWindow2.cardBagPromptEnabled = false;
                mainWindowContainer.clearTabStack();
                mainWindowContainer.changeWindow(224, false);
            } else {
                new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.choose_dialig_with_title_of_one_button, new FinishActivityHandler(this), "提示", "支付成功",
                        mainWindowContainer.getResources().getString(R.string.ok_text), null).show();
            }
        }
    }

    //清空购物车
    public void clearCartAfterPay() {
        // Works only for a logged-in user: removes the rows stored under the saved user name from
        // ShoppingCartDb, then empties device.goodsOfShoppingCart. Any exception is printed and
        // swallowed, so onResume continues to its routing. If the database call throws, the
        // in-memory list is not cleared.
        try {
            boolean logined = UserInfoPreferences.getBoolean("user_logined", mainWindowContainer);
            if (logined) {
                String userId = UserInfoPreferences.getString("user_name", mainWindowContainer);
                ShoppingCartDb dbHelper = new ShoppingCartDb(mainWindowContainer);
                dbHelper.deleteByUser(userId);
                device.goodsOfShoppingCart.clear();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void onCardPayReady(int nErrorCode) {
        // Result of command 21, the start that payByCardReader makes for an inactive user. It
        // ignores nErrorCode, marks the user logged in and forces nPayWay to 8. It then makes the
        // same pre-order or pay-way decision as the activated branch of payByCardReader, without
        // the lastOrderCache save or restore.
        device.userLogined = true;
        if (device.nPayWay != 8) {
            device.nPayWay = 8;
        }
        if (device.bNeedCreateUserNetPreordainOrder && !device.isQueryOraderTab) {
            createPreordainOrder();
        } else {
            // 查看是否整合
            if (device.nPayWayForControl != 8) {
                mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer.getString(R.string.commit_content));
                new DeviceCallThread(device, mainWindowContainer.taskHandler, 99).start();
            } else {
                device.setMachID(device.machId);//订单编号
                device.setMachOrderID(device.machOrderId);//订单号
                goToNextPayStep();
            }
        }
    }

    //刷新界面信息
    private void refreshPayInfo() {
        // applyId is read before the restore below, so the ID 43 wording checks the ID this call
        // started with. appId, read after the restore, picks the goods overrides and the fee
        // items.
        String applyId = device.getStoreApplicationID();
        // Restores only the ID, user and goods fields, not the amounts, then clears
        // useLastOrderInfo. A card tap made afterwards in this showing therefore takes the
        // snapshot branch instead of restoring again.
        if (device.useLastOrderInfo && !device.isQueryOraderTab) { //使用先前信息
            device.setStoreApplicationID(device.lastOrderCache.ApplicationID);
            String applyId_not = device.lastOrderCache.ApplicationUserId;
            device.setStoreApplicationUserID(device.lastOrderCache.ApplicationUserId);
            device.setStoreApplicationUserName(device.lastOrderCache.ApplicationUserName);
            device.setGoodsName(device.lastOrderCache.GoodsName);
            device.setGoodsDetail(device.lastOrderCache.GoodsDetail);
            device.setGoodsProvider(device.lastOrderCache.GoodsProvider);

            device.useLastOrderInfo = false;

        }

        String sGoodsName = device.getGoodsName();
        try {
            // GBK uses two bytes per Chinese character, so a name of nine such characters (18
            // bytes) is cut to 16 bytes by CommonUtils.substringByGbkBytes. Any exception,
            // including one from a null name, leaves sGoodsName as it was.
            if (sGoodsName.getBytes("GBK").length > 16) {
                sGoodsName = CommonUtils.substringByGbkBytes(sGoodsName, 0, 16);
            }
        } catch (Exception ex) {

        }
        goodsNameView.setText(sGoodsName);
        String sGoodsDetail = device.getGoodsDetail();
        // The detail line is written only for a non-empty detail; otherwise the view keeps
        // whatever text it already had.
        if (sGoodsDetail != null && !sGoodsDetail.equals("")) {
            goodsDetailView.setText("(" + sGoodsDetail + ")");
        }

        // For IDs 2, 10011 and 10012 the lower of pay amount and amount is shown; with pay amount
        // 900 and amount 1000, the pay amount string is used. Each fee item found below replaces
        // displayAmount with the amount string plus amountSuffix, so this choice only stays
        // visible when none of the three fee lookups returns an item.
        if ("2".equals(device.getStoreApplicationID()) || "10011".equals(device.getStoreApplicationID()) || "10012".equals(device.getStoreApplicationID())) {
            if (device.getPayAmount() < device.getAmount())
                displayAmount = device.getPayAmountString();
            else
                displayAmount = device.getAmountString();
        } else {
            displayAmount = device.getAmountString();
        }

        // 部分项目单独显示商品信息
        String appId = device.getStoreApplicationID();
        // Per-ID overrides applied after the generic goods text. 100010 gets a fixed name, 4 and 1
        // show the raw detail without parentheses, and 335 moves the goods name into the detail
        // line.
        if (appId.equals("100010")) {
            goodsNameView.setText("500W充值");

        } else if (appId.equals("4") || appId.equals("1")) {
            goodsDetailView.setText(device.getGoodsDetail());
        } else if (appId.equals("335")) {
            goodsNameView.setText("团购");
            goodsDetailView.setText(device.getGoodsName());
        }

        //显示手续费
        AppFeeItem feeItem = device.getQueryAppFeeResultBean().getFeeItemByApplicationId(appId, String.valueOf(8));
        // Gives store ID 1 a fee even when the server returns no item for this channel, by
        // building a local item with fixed limits, rates and notice text. The same block is
        // repeated for the WeChat and no-card channels.
        if (feeItem == null && appId.equals("1")) {
            feeItem = new AppFeeItem();
            feeItem.setLower_limit("100");
            feeItem.setUpper_limit("300000");
            feeItem.setUser_commission_rate("100");
            feeItem.setUser_max_commission("100000");
            feeItem.setUser_min_commission("200");
            feeItem.setNotify_msg("将收取您每笔1%的手续费，最低2元。");
        }
        if (feeItem != null) {
            int feeAmount = device.getAmount();
            // The fee is the total from FeeCalculator.userBoundedCommissionPlus minus the original
            // amount. For example, if it returns 10200 for an amount of 10000, the text shows
            // formatFenAsYuan(200).
            feeAmount = FeeCalculator.userBoundedCommissionPlus(feeAmount, feeItem) - feeAmount;

            String feeText = "此笔交易我们将收取您" + CommonUtils.formatFenAsYuan(feeAmount) + "元手续费";
            // ID 43 only swaps the wording of who is charged; the amount is the same.
            if (applyId.equals("43")) {
                feeText = "此笔交易我们将收取用户" + CommonUtils.formatFenAsYuan(feeAmount) + "元手续费";
            }
            displayAmount = device.getAmountString() + amountSuffix;
            feeTextCardReader.setText(feeText);
            feeTextCardBag.setText(feeText);
        } else {
            // With no fee item, the text states a zero fee, again with the ID 43 wording.
            String feeText = "此笔交易我们将收取您0元手续费";
            if (applyId.equals("43")) {
                feeText = "此笔交易我们将收取用户0元手续费";
            }
            feeTextCardReader.setText(feeText);
            feeTextCardBag.setText(feeText);
        }

        //显示微信支付手续费
        AppFeeItem feeItem_wx = device.getQueryAppFeeResultBean().getFeeItemByApplicationId(appId, String.valueOf(10));
        if (feeItem_wx == null && appId.equals("1")) {
            feeItem_wx = new AppFeeItem();
            feeItem_wx.setLower_limit("100");
            feeItem_wx.setUpper_limit("300000");
            feeItem_wx.setUser_commission_rate("100");
            feeItem_wx.setUser_max_commission("100000");
            feeItem_wx.setUser_min_commission("200");
            feeItem_wx.setNotify_msg("将收取您每笔1%的手续费，最低2元。");
        }
        TextView wechatFeeText = (TextView) mainWindowContainer.findViewById(R.id.wechatPayFeeText);
        if (feeItem_wx != null) {
            int feeAmount = device.getAmount();
            feeAmount = FeeCalculator.userBoundedCommissionPlus(feeAmount, feeItem_wx) - feeAmount;

            String feeText = "此笔交易我们将收取您" + CommonUtils.formatFenAsYuan(feeAmount) + "元手续费";
            if (applyId.equals("43")) {
                feeText = "此笔交易我们将收取用户" + CommonUtils.formatFenAsYuan(feeAmount) + "元手续费";
            }
            wechatFeeText.setText(feeText);
            displayAmount = device.getAmountString() + amountSuffix;
        } else {
            String feeText = "此笔交易我们将收取您0元手续费";
            if (applyId.equals("43")) {
                feeText = "此笔交易我们将收取用户0元手续费";
            }
            wechatFeeText.setText(feeText);
        }

        //显示银联无卡手续费
        AppFeeItem feeItem_cup_no_card = device.getQueryAppFeeResultBean().getFeeItemByApplicationId(appId, String.valueOf(1));
        if (feeItem_cup_no_card == null && appId.equals("1")) {
            feeItem_cup_no_card = new AppFeeItem();
            feeItem_cup_no_card.setLower_limit("100");
            feeItem_cup_no_card.setUpper_limit("300000");
            feeItem_cup_no_card.setUser_commission_rate("100");
            feeItem_cup_no_card.setUser_max_commission("100000");
            feeItem_cup_no_card.setUser_min_commission("200");
            feeItem_cup_no_card.setNotify_msg("将收取您每笔1%的手续费，最低2元。");
        }
        if (feeItem_cup_no_card != null) {
            int feeAmount = device.getAmount();
            feeAmount = FeeCalculator.userBoundedCommissionPlus(feeAmount, feeItem_cup_no_card) - feeAmount;

            String feeText = "此笔交易我们将收取您" + CommonUtils.formatFenAsYuan(feeAmount) + "元手续费";
            if (applyId.equals("43")) {
                feeText = "此笔交易我们将收取用户" + CommonUtils.formatFenAsYuan(feeAmount) + "元手续费";
            }
            feeTextCupNoCard.setText(feeText);
            displayAmount = device.getAmountString() + amountSuffix;
        } else {
            String feeText = "此笔交易我们将收取您0元手续费";
            if (applyId.equals("43")) {
                feeText = "此笔交易我们将收取用户0元手续费";
            }
            feeTextCupNoCard.setText(feeText);
        }

        // 商家订单项目不收手续费
        if (appId.equals("1000013") || appId.equals("1000014") || appId.equals("1000015")) {
            feeTextCardReader.setText("此笔交易我们将收取您0元手续费");
            feeTextCardBag.setText("此笔交易我们将收取您0元手续费");
            feeTextCupNoCard.setText("此笔交易我们将收取您0元手续费");
        }

        // displayAmount is wrapped in a bold tag and parsed with Html.fromHtml, so any markup in
        // the amount string would be interpreted too.
        payAmountView.setText(Html.fromHtml("<b>" + displayAmount + "</b>"));
    }

    //刷卡器支付选项
    private void payByCardReader() {
        // Card-reader tap. Loads the bank config if none is cached, then records channel 1 and
        // nPayWay 8. An inactive user gets command 21, and the flow continues in onCardPayReady.
        // Otherwise the order snapshot is saved or restored, and the flow proceeds as the other
        // channels do.
        if (device.bankSupportResult == null || device.bankSupportResult.equals("")) {
            mainWindowContainer.loadBankConfig();
        }
        selectedPayChannel = 1;

        if (device.nPayWay != 8) {
            device.nPayWay = 8;
        }

        //读取缓存的状态判断是否激活
        boolean activated = UserInfoPreferences.getBoolean("is_gua_gua_activiated", mainWindowContainer);
        AppLog.debug(LOG_TAG + "guagua_activitated", "" + activated);
        AppLog.debug(LOG_TAG + "isQueryTab", "" + device.isQueryOraderTab);
        AppLog.debug(LOG_TAG + "islastorder", "" + device.useLastOrderInfo);
        AppLog.debug(LOG_TAG + "isNeedcreate", "" + device.bNeedCreateUserNetPreordainOrder);

        // For an inactive user, the stored credentials from userPrefs are put on device before
        // command 21 starts; missing entries become empty strings. This path skips the
        // lastOrderCache save and restore.
        if (!activated) {
            //用户名和密码保存下来
            String user = mainWindowContainer.userPrefs.getString("user_name", "");
            String pwd = mainWindowContainer.userPrefs.getString("user_password", "");
            device.setUserName(user);
            device.setUserPassword(pwd);

            //用户未激活则先进行激活
            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.deal_with_title), mainWindowContainer.getString(R.string.deal_with_content));
            new DeviceCallThread(device, mainWindowContainer.taskHandler, 21).start();//用户激活
        } else {
            // Off the order tab, a pending reuse restores every order field, amounts included,
            // from lastOrderCache and clears the flag. Otherwise the current order is copied into
            // lastOrderCache so a later showing can restore it. On the order tab neither happens.
            if (device.useLastOrderInfo && !device.isQueryOraderTab) { //使用先前信息
                device.setStoreApplicationID(device.lastOrderCache.ApplicationID);
                device.setStoreApplicationUserID(device.lastOrderCache.ApplicationUserId);
                device.setStoreApplicationUserName(device.lastOrderCache.ApplicationUserName);
                device.setAmount(device.lastOrderCache.Amount);
                device.setAmountString(CommonUtils.formatFenAsYuan(device.lastOrderCache.Amount));
                device.setPayAmount(device.lastOrderCache.PayAmount);
                device.setPayAmountString(CommonUtils.formatFenAsYuan(device.lastOrderCache.PayAmount));
                device.setGoodsName(device.lastOrderCache.GoodsName);
                device.setGoodsDetail(device.lastOrderCache.GoodsDetail);
                device.setGoodsProvider(device.lastOrderCache.GoodsProvider);
                device.useLastOrderInfo = false;
            } else {
                if (!device.isQueryOraderTab) {
                    device.lastOrderCache.ApplicationID = device.getStoreApplicationID();
                    device.lastOrderCache.ApplicationUserId = device.getStoreApplicationUserID();
                    device.lastOrderCache.ApplicationUserName = device.getStoreApplicationUserName();
                    device.lastOrderCache.Amount = device.getAmount();
                    device.lastOrderCache.AmountString = device.getAmountString();
                    device.lastOrderCache.PayAmount = device.getPayAmount();
                    device.lastOrderCache.PayAmountString = device.getPayAmountString();
                    device.lastOrderCache.GoodsName = device.getGoodsName();
                    device.lastOrderCache.GoodsDetail = device.getGoodsDetail();
                    device.lastOrderCache.GoodsProvider = device.getGoodsProvider();
                }
            }

            // Creates the pre-order only while one is still needed and the order did not come from
            // the order tab.
            if (device.bNeedCreateUserNetPreordainOrder && !device.isQueryOraderTab) {
                createPreordainOrder();
                AppLog.debug(LOG_TAG + "handler_all", "handleAll");
            } else {
                // 查看是否整合
                if (device.nPayWayForControl != 8) {
                    AppLog.debug(LOG_TAG + "modify_user_net", "modify_user_net");
                    mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer.getString(R.string.commit_content));
                    new DeviceCallThread(device, mainWindowContainer.taskHandler, 99).start();
                } else {
                    device.setMachID(device.machId);//订单编号
                    device.setMachOrderID(device.machOrderId);//订单号
                    AppLog.debug(LOG_TAG + "select_entrance", "select_entrance");
                    goToNextPayStep();
                }
            }
        }
    }

    //卡包支付
    private void payByCardBag() {
        // Card-bag tap. Records channel 2 and nPayWay 6, and sets payType to 5 unless it is
        // already 3. It then uses the same snapshot and pre-order logic as payByCardReader, but
        // with no activation step.
        if (device.bankSupportResult == null || device.bankSupportResult.equals("")) {
            mainWindowContainer.loadBankConfig();
        }
        selectedPayChannel = 2;
        if (device.payType != 3) {
            device.payType = 5;
        }

        if (device.nPayWay != 6) {
            device.nPayWay = 6;
        }

        if (device.useLastOrderInfo && !device.isQueryOraderTab) { //使用先前信息
            device.setStoreApplicationID(device.lastOrderCache.ApplicationID);
            String applyId_not = device.lastOrderCache.ApplicationUserId;
            device.setStoreApplicationUserID(device.lastOrderCache.ApplicationUserId);
            device.setStoreApplicationUserName(device.lastOrderCache.ApplicationUserName);
            device.setAmount(device.lastOrderCache.Amount);
            device.setAmountString(CommonUtils.formatFenAsYuan(device.lastOrderCache.Amount));
            device.setPayAmount(device.lastOrderCache.PayAmount);
            device.setPayAmountString(CommonUtils.formatFenAsYuan(device.lastOrderCache.PayAmount));
            device.setGoodsName(device.lastOrderCache.GoodsName);
            device.setGoodsDetail(device.lastOrderCache.GoodsDetail);
            device.setGoodsProvider(device.lastOrderCache.GoodsProvider);
            device.useLastOrderInfo = false;
        } else {
            if (!device.isQueryOraderTab) {
                device.lastOrderCache.ApplicationID = device.getStoreApplicationID();
                device.lastOrderCache.ApplicationUserId = device.getStoreApplicationUserID();
                device.lastOrderCache.ApplicationUserName = device.getStoreApplicationUserName();
                device.lastOrderCache.Amount = device.getAmount();
                device.lastOrderCache.AmountString = device.getAmountString();
                device.lastOrderCache.PayAmount = device.getPayAmount();
                device.lastOrderCache.PayAmountString = device.getPayAmountString();
                device.lastOrderCache.GoodsName = device.getGoodsName();
                device.lastOrderCache.GoodsDetail = device.getGoodsDetail();
                device.lastOrderCache.GoodsProvider = device.getGoodsProvider();
            }
        }

        if (device.bNeedCreateUserNetPreordainOrder && !device.isQueryOraderTab) {
            createPreordainOrder();
            AppLog.debug(LOG_TAG, "way 1 la");
        } else {
            // 查看是否整合
            if (device.nPayWayForControl != 6) {
                mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer.getString(R.string.commit_content));
                AppLog.debug(LOG_TAG, "way 2 la");
                new DeviceCallThread(device, mainWindowContainer.taskHandler, 99).start();
            } else {
                device.setMachID(device.machId);//订单编号
                device.setMachOrderID(device.machOrderId);//订单号
                AppLog.debug(LOG_TAG, "way 3 la");
                goToNextPayStep();
            }
        }
    }

    //未使用
    private void payByCardReaderMode() {
        selectedPayChannel = 3;
        if (device.payType != 3) {
            device.payType = 5;
        }

        if (device.nPayWay != 7) {
            device.nPayWay = 7;
        }

        if (device.useLastOrderInfo && !device.isQueryOraderTab) { //使用先前信息
            device.setStoreApplicationID(device.lastOrderCache.ApplicationID);
            String applyId_not = device.lastOrderCache.ApplicationUserId;
            device.setStoreApplicationUserID(device.lastOrderCache.ApplicationUserId);
            device.setStoreApplicationUserName(device.lastOrderCache.ApplicationUserName);
            device.setAmount(device.lastOrderCache.Amount);
            device.setAmountString(CommonUtils.formatFenAsYuan(device.lastOrderCache.Amount));
            device.setPayAmount(device.lastOrderCache.PayAmount);
            device.setPayAmountString(CommonUtils.formatFenAsYuan(device.lastOrderCache.PayAmount));
            device.setGoodsName(device.lastOrderCache.GoodsName);
            device.setGoodsDetail(device.lastOrderCache.GoodsDetail);
            device.setGoodsProvider(device.lastOrderCache.GoodsProvider);
            device.useLastOrderInfo = false;
        } else {
            if (!device.isQueryOraderTab) {
                device.lastOrderCache.ApplicationID = device.getStoreApplicationID();
                device.lastOrderCache.ApplicationUserId = device.getStoreApplicationUserID();
                device.lastOrderCache.ApplicationUserName = device.getStoreApplicationUserName();
                device.lastOrderCache.Amount = device.getAmount();
                device.lastOrderCache.AmountString = device.getAmountString();
                device.lastOrderCache.PayAmount = device.getPayAmount();
                device.lastOrderCache.PayAmountString = device.getPayAmountString();
                device.lastOrderCache.GoodsName = device.getGoodsName();
                device.lastOrderCache.GoodsDetail = device.getGoodsDetail();
                device.lastOrderCache.GoodsProvider = device.getGoodsProvider();
            }
        }

        if (device.bNeedCreateUserNetPreordainOrder && !device.isQueryOraderTab) {
            createPreordainOrder();
        } else {
            // 查看是否整合
            if (device.nPayWayForControl != 7) {
                mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer.getString(R.string.commit_content));
                new DeviceCallThread(device, mainWindowContainer.taskHandler, 99).start();
            } else {
                device.setMachID(device.machId);//订单编号
                device.setMachOrderID(device.machOrderId);//订单号
                goToNextPayStep();
            }

        }
    }

    //云闪付支付
    private void payByCupNoCard() {
        // No-card tap, with nPayWay 1. When no pre-order is needed and the pay way is already
        // registered as 1, it creates the order directly with command 98, whose result goes to
        // onUpmpOrderResult. It leaves selectedPayChannel alone and does not check
        // isQueryOraderTab.
        device.nPayWay = 1;
        if (device.bNeedCreateUserNetPreordainOrder) {
            createPreordainOrder();
        } else {
            if (device.nPayWayForControl != 1) {
                mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer.getString(R.string.commit_content));
                new DeviceCallThread(device, mainWindowContainer.taskHandler, 99).start();
            } else {
                device.setMachID(device.machId);//订单编号
                device.setMachOrderID(device.machOrderId);//订单号
                mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.create_order_title), mainWindowContainer.getString(R.string.create_order_content));
                new DeviceCallThread(device, mainWindowContainer.taskHandler, 98).start();
            }
        }
    }

    //创建预定单
    private void createPreordainOrder() {
        // Records nPayWay as nPayWayForControl first, so after the pre-order a later tap on the
        // same channel skips command 99. It then chooses a command by store ID; each command ID
        // used here has a case in handleCommand. IDs not listed fall to command 23, handled by
        // onRoutePayResult.
        String rateUserId = device.lastOrderCache.ApplicationUserId;
        String applyId = device.getStoreApplicationID();
        AppLog.debug(LOG_TAG + "application_id", applyId);

        device.nPayWayForControl = device.nPayWay;
        if (applyId.equals("3") || applyId.equals("4") || applyId.equals("1") || applyId.equals("43")) {
            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.create_user_net_preordain_order_title), mainWindowContainer.getString(R.string.create_user_net_preordain_order_content));
            new DeviceCallThread(device, mainWindowContainer.taskHandler, 42).start();
        } else if (applyId.equals("2")) {
            //创建用户网络预订单
            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.create_user_net_preordain_order_title), mainWindowContainer.getString(R.string.create_user_net_preordain_order_content));
            new DeviceCallThread(device, mainWindowContainer.taskHandler, 85).start();
        } else if (applyId.equals("6") || applyId.equals("7")) {
            //创建用户网络预订单
            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.create_user_net_preordain_order_title), mainWindowContainer.getString(R.string.create_user_net_preordain_order_content));
            new DeviceCallThread(device, mainWindowContainer.taskHandler, 78).start();
        } else if (applyId.equals("30")) {
            //创建用户网络预订单
            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.create_user_net_preordain_order_title), mainWindowContainer.getString(R.string.create_user_net_preordain_order_content));
            new DeviceCallThread(device, mainWindowContainer.taskHandler, 198).start();
        } else if (applyId.equals("8")) {
            //创建用户网络预订单
            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.create_user_net_preordain_order_title), mainWindowContainer.getString(R.string.create_user_net_preordain_order_content));
            new DeviceCallThread(device, mainWindowContainer.taskHandler, 86).start();
        } else if (applyId.equals("5") || applyId.equals("9999")) {

            //该项目没有网络预订单，直接进入下一步
            if (device.nPayWay == 1 || device.nPayWay == 10) {

                //扫码和微信支付在此不做处理
            } else {
                goToNextPayStep();
            }
        } else if (applyId.equals("9")) {

            //创建用户网络预订单
            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.create_user_net_preordain_order_title), mainWindowContainer.getString(R.string.create_user_net_preordain_order_content));
            new DeviceCallThread(device, mainWindowContainer.taskHandler, 87).start();
        } else if (applyId.equals("10034") || applyId.equals("10003") || applyId.equals("100010") || applyId.equals("100080") || applyId.equals("10080") || applyId.equals("335") || applyId.equals("10010") || applyId.equals("400") || applyId.equals("401")) {
            //该项目没有网络预订单，直接创建订单
            if (device.nPayWay == 1) {
                device.setMachID(device.machId);//订单编号
                device.setMachOrderID(device.machOrderId);//订单号
                mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.create_order_title), mainWindowContainer.getString(R.string.create_order_content));
                new DeviceCallThread(device, mainWindowContainer.taskHandler, 98).start();
            } else {
                goToNextPayStep();
            }
        } else if (applyId.equals("12")) {
            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.create_user_net_preordain_order_title), mainWindowContainer.getString(R.string.create_user_net_preordain_order_content));
            new DeviceCallThread(device, mainWindowContainer.taskHandler, 161).start();
        } else if (applyId.equals("22")) {
            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.create_user_net_preordain_order_title), mainWindowContainer.getString(R.string.create_user_net_preordain_order_content));
            new DeviceCallThread(device, mainWindowContainer.taskHandler, 177).start();
        } else {

            //查询用户网络预订单
            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_net_preordain_order_title), mainWindowContainer.getString(R.string.query_net_preordain_order_content));
            new DeviceCallThread(device, mainWindowContainer.taskHandler, 23).start();

        }
    }

    //创建预订单完成
    private void onCreateOrderResult(int nErrorCode) {
        // Shared result of the per-ID pre-order commands. Success clears the pre-order flag and,
        // off the order tab, stores the server's machId and machOrderId in lastOrderCache. It then
        // continues by nPayWay: 1 creates the no-card order, 10 the WeChat order, and any other
        // value goes to goToNextPayStep. Failure shows error_msg joined to error_tip.
        if (nErrorCode == 0) {
            device.bNeedCreateUserNetPreordainOrder = false;
            //赋值服务端返回的订单ID和订单流水号
            if (!device.isQueryOraderTab) {
                device.lastOrderCache.machId = device.machId;
                device.lastOrderCache.machOrderId = device.machOrderId;
            }
            if (device.nPayWay == 1) {
                device.setMachID(device.machId);//订单编号
                device.setMachOrderID(device.machOrderId);//订单号
                mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.create_order_title), mainWindowContainer.getString(R.string.create_order_content));
                new DeviceCallThread(device, mainWindowContainer.taskHandler, 98).start();
            } else if (device.nPayWay == 10) {
                submitCreateOrder();

            } else {
                goToNextPayStep();
            }
        } else {
            CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
        }
    }

    private void onUpmpOrderResult(int nErrorCode) {
        // Result of command 98. On success, device.orderInfoForUPMPTN goes to
        // UnionPayChecker.checkUnionPayMode00; on failure, the quiet server-busy dialog shows the
        // error.
        if (nErrorCode == 0) {
            device.bNeedCreateUserNetPreordainOrder = false;
            UnionPayChecker.checkUnionPayMode00(mainWindowContainer, device.orderInfoForUPMPTN);
        } else {
            CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, device.error_msg + device.error_tip);
        }
    }

    // 云闪付支付后回调
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
        String str = "";
        // Missing data, missing extras or a missing pay_result value end the method silently. Any
        // string other than the three handled ones is ignored, and the comparisons ignore case.
        if (data == null || data.getExtras() == null) {
            return;
        }
        str = data.getExtras().getString("pay_result");
        if (str == null) {
            return;
        }


        // Routes success the same way as the success path in onResume, but without clearing the
        // cart, and with RefreshHandler on the dialog instead of FinishActivityHandler.
        if (str.equalsIgnoreCase("success")) {
            if (device.getStoreApplicationID().equals("408")) {
                mainWindowContainer.changeWindow(190, false);
            } else if (device.getStoreApplicationID().equals("1000013") || device.getStoreApplicationID().equals("1000015")) {
                OrderDetailWindow2.fromType = 1;
                OrderDetailWindow2.cardBagPromptEnabled = false;
                mainWindowContainer.clearTabStack();
                mainWindowContainer.changeWindow(224, false);
            } else {
                // 显示结果提示框
                new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.choose_dialig_with_title_of_one_button, new RefreshHandler(this), "提示", "支付成功",
                        mainWindowContainer.getResources().getString(R.string.ok_text), null).show();
            }

        } else if (str.equalsIgnoreCase("fail")) {
            // Fail and cancel both start command 103 on the device taken from PosApplication, not
            // on the device field, before showing their message.
            new DeviceCallThread(PosApplication.getInstance().getDevice(), mainWindowContainer.taskHandler, 103).start();
            CommonUtils.showCommonDialog(mainWindowContainer, "", "支付失败");
        } else if (str.equalsIgnoreCase("cancel")) {
            new DeviceCallThread(PosApplication.getInstance().getDevice(), mainWindowContainer.taskHandler, 103).start();
            CommonUtils.showCommonDialog(mainWindowContainer, "", "支付取消");
        }
    }

    private void onPayWayResult(int nErrorCode) {
        // Result of command 99. Only on success does nPayWayForControl take nPayWay, so after a
        // failure it keeps its old value and the next tap on this channel runs command 99 again.
        if (nErrorCode == 0) { // 远程整合成功
            device.nPayWayForControl = device.nPayWay;

            // Branches on the newly stored value: 1 creates the no-card order, 10 the WeChat
            // order, and anything else goes to goToNextPayStep.
            if (device.nPayWayForControl == 1) {
                device.setMachID(device.machId);//订单编号
                device.setMachOrderID(device.machOrderId);//订单号
                mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.create_order_title), mainWindowContainer.getString(R.string.create_order_content));
                new DeviceCallThread(device, mainWindowContainer.taskHandler, 98).start();
            } else if (device.nPayWayForControl == 10) {
                submitCreateOrder();
            } else {
                goToNextPayStep();
            }
        } else {
            CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, device.error_msg + device.error_tip);
        }
    }

    // 查询预订单 回调
    private void onRoutePayResult(int nErrorCode) {
        // Result of command 23. It continues like onCreateOrderResult, except that lastOrderCache
        // is not updated.
        if (nErrorCode == 0) {
            device.bNeedCreateUserNetPreordainOrder = false;
            if (device.nPayWay == 1) { // 云闪付
                device.setMachID(device.machId);//订单编号
                device.setMachOrderID(device.machOrderId);//订单号
                mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.create_order_title), mainWindowContainer.getString(R.string.create_order_content));
                new DeviceCallThread(device, mainWindowContainer.taskHandler, 98).start();
            } else if (device.nPayWay == 10) {
                submitCreateOrder();
            } else{
                goToNextPayStep();
            }
        } else {
            CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
        }
    }

    //跳转到刷卡页面
    private void goToNextPayStep() {
        // Sets MainWindowContainer.dsState to 2 on every path, then branches on
        // selectedPayChannel. 3 opens window 185 after clearing card fields, 2 runs the card-bag
        // checks, and any other value, including 0 and 1, goes to a card device.
        MainWindowContainer.dsState = 2;
        if (selectedPayChannel == 3) {
            // Blanks every card field and resets both spinner selections to 0, so window 185
            // starts empty and in card-number input mode.
            device.setCardName("");
            device.setCardIdentity("");
            device.setCardMobile("");
            device.setCardCVV("");
            device.setCardValidDate("");
            device.setCardBank("");
            device.setCardBankName("");

            device.bNeedCreateTenpayShortNumberForEasyPay = true;
            device.isBankSupported = false;
            device.nCardSpinnerSelectedItemId = 0;
            device.nBankSpinnerSelectedItemId = 0;
            PayCenterWindow.cardNoInputMode = true;
            mainWindowContainer.changeWindow(185, true);
        } else if (selectedPayChannel == 2) {
            // Sets the container's own payResultState, which is a different field from this
            // class's static payResultState.
            MainWindowContainer.payResultState = ConfirmOrderPayWindow.STATE_PENDING;
            MainWindowContainer.dsState = 2;
            // Marks the order for reuse unless it came from the order tab. When this same window
            // is shown again, refreshPayInfo and the card taps restore the order from
            // lastOrderCache; a newly built window clears the flag in its constructor.
            device.useLastOrderInfo = !device.isQueryOraderTab;
            boolean bindMobile = UserInfoPreferences.getBoolean("mobile_binded", mainWindowContainer);
            // Without a bound mobile number, the flow goes to window 192 before any card-bag step.
            if (!bindMobile) {
                mainWindowContainer.changeWindow(192, true);
            } else {
                MainWindowContainer.addCardFromCardBag = false;
                ArrayList<BankInfoItem> cardData = device.cardBagCardBankData.getBindBankList();
                boolean isSetup = UserInfoPreferences.getBoolean("is_card_bag_set", mainWindowContainer);
                // No card-bag password yet: addCardFromCardBag is set and window 132 is queued as
                // pending. Window 133 opens if some unbound cards exist; otherwise window 131
                // opens with card input enabled.
                if (!isSetup) {
                    // 未设置卡包密码
                    MainWindowContainer.addCardFromCardBag = true;
                    SetPayPasswordPage.passwordNotSame = false;
                    mainWindowContainer.setPendingWindow(132);
                    if (device.cardBagCardBankData.getNotBindBankList().size() > 0) {
                        mainWindowContainer.changeWindow(133, true);
                    } else {
                        CardBagAddCardWindow.cardInputEnabled = true;
                        mainWindowContainer.changeWindow(131, true);
                    }
                } else {
                    // With a password set, a null or empty bound-card list opens window 161,
                    // otherwise window 170.
                    CardBagWindow.pendingAction = CardBagWindow.ACTION_LOAD_BANK_LIST;
                    if (cardData == null || cardData.size() == 0) {
                        mainWindowContainer.changeWindow(161, true);
                    } else {
                        CardBagPayLoginWindow.cardInfoShown = false;
                        mainWindowContainer.changeWindow(170, true);
                    }
                }
            }

        } else {
            // Store IDs 5 and 9999 skip the device checks and open window 148 directly.
            if (device.getStoreApplicationID().equals("5")
                    || device.getStoreApplicationID().equals("9999")) {
                // 直接跳往刷卡界面
                mainWindowContainer.changeWindow(148, true);
            } else {
                device.DeviceInterfaceType = 1;
                // 进行Pinpad支付的激活
                if (!UserInfoPreferences.getBoolean("is_gua_gua_activiated", mainWindowContainer)) {
                    mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.create_order_title), mainWindowContainer.getString(R.string.create_order_content));
                    new DeviceCallThread(device, mainWindowContainer.taskHandler, 194).start();
                } else {
                    int selectedPrefsType = mainWindowContainer.userPrefs.getInt("select_pay_device_type" + device.userName, 0);
                    if (selectedPrefsType == 150) {
                        if (!device.bCanUseCardReader150) {
                            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.create_order_title), mainWindowContainer.getString(R.string.create_order_content));
                            new DeviceCallThread(device, mainWindowContainer.taskHandler, 194).start();
                        } else {
                            device.defaultPayDeviceID = 150;
                            mainWindowContainer.changeWindow(148, true);
                        }
                    } else if (selectedPrefsType == 230) {
                        mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.create_order_title), mainWindowContainer.getString(R.string.create_order_content));
                        new DeviceCallThread(device, mainWindowContainer.taskHandler, 194).start();
                    } else if (selectedPrefsType == 220) {
                        mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.create_order_title), mainWindowContainer.getString(R.string.create_order_content));
                        new DeviceCallThread(device, mainWindowContainer.taskHandler, 194).start();
                    } else {
                        mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.create_order_title), mainWindowContainer.getString(R.string.create_order_content));
                        new DeviceCallThread(device, mainWindowContainer.taskHandler, 194).start();
                    }
                }


            }
        }
    }

    //设备支付检测
    private void onPayDeviceCheckResult(int nErrorCode) {
        // Result of command 194. On success it repeats the activation and stored-device checks,
        // now mapped to windows. An inactive user goes to 77. Type 150 goes to 148 with a usable
        // reader, else to 142. Type 230 goes to 143, 220 to 145 and 240 to 213. Any other value,
        // the default 0 included, goes to 142.
        if (nErrorCode == 0) {
            device.DeviceInterfaceType = 1;
            // 进行Pinpad支付的激活
            if (!UserInfoPreferences.getBoolean("is_gua_gua_activiated", mainWindowContainer)) {
                mainWindowContainer.changeWindow(77, true);
            } else {
                // The preference key is suffixed with device.userName, so each user name keeps its
                // own device choice; a missing entry reads as 0.
                int selectedPrefsType = mainWindowContainer.userPrefs.getInt("select_pay_device_type" + device.userName, 0);
                if (selectedPrefsType == 150) {
                    if (!device.bCanUseCardReader150) {
                        mainWindowContainer.changeWindow(142, true);
                    } else {
                        device.defaultPayDeviceID = 150;
                        mainWindowContainer.changeWindow(148, true);
                    }
                } else if (selectedPrefsType == 230) {
                    // Types 230, 220 and 240 set defaultPayDeviceID to the same number before
                    // opening their window.
                    device.defaultPayDeviceID = 230;
                    mainWindowContainer.changeWindow(143, true);
                } else if (selectedPrefsType == 220) {
                    device.defaultPayDeviceID = 220;
                    mainWindowContainer.changeWindow(145, true);
                } else if (selectedPrefsType == 240) {
                    device.defaultPayDeviceID = 240;
                    mainWindowContainer.changeWindow(213, true);
                } else {
                    mainWindowContainer.changeWindow(142, true);
                }
            }
        } else {
            CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, device.error_msg + device.error_tip);
        }
    }

    //提示下载旧版本
    private void showDownloadOldVersionDialog(Context context) {
        if (context != null) {
            //读取保存的文案
            String replaceString = UserInfoPreferences.getString("normal_version_message", mainWindowContainer);
            AppLog.debug(LOG_TAG, "normal version message=" + replaceString);
            String updateVersion = context.getString(R.string.download_old_version);
            String cancelString = context.getString(R.string.cancel);
            CustomConfirmDialog mAlertDialog = new CustomConfirmDialog(context, "", replaceString, updateVersion, cancelString,
                    new ConfirmUpdateListener(this), null);
            mAlertDialog.show();
            mAlertDialog.setCancelListener(new CancelDismissListener(this));
        }
    }

    private void showSwipeVersionDialog(Context context) {
        if (context != null) {
            //读取保存的文案
            String replaceString = UserInfoPreferences.getString("swipe_version_message", mainWindowContainer);
            AppLog.debug(LOG_TAG, "swipe version message=" + replaceString);
            CustomConfirmDialog mAlertDialog = new CustomConfirmDialog(context, "", replaceString,
                    new ConfirmDismissListener(this));
            mAlertDialog.show();
            mAlertDialog.setConfirmText(context.getString(R.string.ok_i_know2));
        }
    }

    void startUpdateCheck(String oldVersionUrl) {
        // The download runs on an ApkDownloadThread given this window and the URL, so the work
        // leaves the caller's thread.
        new ApkDownloadThread(this, oldVersionUrl).start();
    }

    // 帮助方法 用来进入主线程更新UI
    void postUiTask() {
        // Posts DismissProgressRunnable to taskHandler, so the dismissal runs on that handler's
        // thread rather than the caller's.
        mainWindowContainer.taskHandler.post(new DismissProgressRunnable(this));
    }

    void postDownloadFailed() {
        // Same pattern for a failed download: the progress dialog is closed and a short toast
        // shown on the handler's thread.
        mainWindowContainer.taskHandler.post(new Runnable() {
            @Override
            public void run() {
                closeProgressDialog();
                Toast.makeText(mainWindowContainer, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 开始安装
    void installLocalApk() {
        // Expects the download at leshua.apk in the external storage root. The installer intent
        // starts only when Welcome.isSignedLikeThisApp returns true for that file; otherwise a
        // resource toast is shown and the method returns.
        File apkFile = new File(Environment.getExternalStorageDirectory(), "leshua.apk");
        if (!Welcome.isSignedLikeThisApp(mainWindowContainer, apkFile)) {
            CommonUtils.showToastRes(mainWindowContainer, R.string.getresponserror);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package-archive MIME type makes the view intent open the system package installer
        // for the file URI.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        mainWindowContainer.startActivity(intent);
    }

    private void applySwipeControl(VersionControlResponse.ConfigParamEntity.SwipeControlEntity item, String enabledParam,
                                   String msgParam) {
        if (item != null) {
            boolean enabled = item.enable == 1 ? true : false;
            UserInfoPreferences.putBoolean2(enabledParam, enabled, mainWindowContainer);
            String msg = item.msg;
            AppLog.debug(LOG_TAG, item.config_name + "message=" + msg);
            AppLog.debug(LOG_TAG, item.config_name + "enable=" + enabled);
            UserInfoPreferences.putString2(msgParam, msg, mainWindowContainer);
        }
    }
}
