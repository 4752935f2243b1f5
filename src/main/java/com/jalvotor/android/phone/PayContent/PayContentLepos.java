/*
 * Drives the card-reader payment screen for one reader type: it links the reader, waits for its
 * serial number and card data, then hands the card to the server and moves to the next window.
 * initDevice or command 45 opens LeposReadCardThread and registers three handlers. If the reader
 * is not yet connected, a connecting dialog is shown and a timeout is started. Reader messages
 * arrive in mReadSnHandler (binding check) and mReadPwdHandler (card and PIN), which start
 * DeviceCallThread calls. doHandleCommand then handles the results. On timeout, mTimeHandler
 * offers adaptation through GetLeposDeviceVolumeThread, whose progress goes to
 * mGetDeviceVolumeHandler, which saves a volume and reconnects.
 */
package com.jalvotor.android.phone.PayContent;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.data.CardInfoModel;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.DeviceCallThread;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.GetLeposDeviceVolumeThread;
import com.jalvotor.android.phone.LeposReadCardThread;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.phone.MD5;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.ComonProgressDialog;
import com.ixdevo.android.leshua.Device;

import java.util.Timer;
import java.util.TimerTask;

/**
 * mConectDialog is a single slot shared by every path. Each new dialog overwrites it, so any later
 * dismiss, including the one inside IntializeTimeTask.cancel, acts on whichever dialog is current
 * at that moment.
 */
public class PayContentLepos implements PayContentInterface {
    MainWindowContainer mainWindowContainer;
    private Button buttonBack;
    private Button mSwitchDevices;
    private boolean isBankContained;
    /*显示连接设备图标*/
    ImageView mDeviceIcon;
    /* 显示连接设备标题 */
    TextView mDeviceTitle;
    /*链接设备计时器*/
    Timer mIntializeMaxTimer;
    /**
     * The connect timeout is this timer plus its task. closeTimer cancels and clears both, and the
     * connected path in mReadSnHandler calls it so that the task never reaches run.
     */
    IntializeTimeTask mIntializeTimeTask;
    /**
     * This is the only message value mTimeHandler reacts to, and only IntializeTimeTask posts it.
     */
    private static final int INIT_TIME_OVER = 0X1;
    private final int INPUT_GRAPH = 10;
    /**
     * Receives DO_COLLECT, carrying the operation type, and DO_BACK_WINDOW. The owner of this
     * handler does the actual window change.
     */
    private Handler parentHandler;
    /* 操作类型 */
    public static final int DO_COLLECT = 0X1;
    public static final int DO_BACK_WINDOW = 0X2;
    public static final int PAY_ORDER = 0X1;
    public static final int QUERY_REMAINING = 0X2;
    /* 握手超时计时器 */
    class IntializeTimeTask extends TimerTask {
        /**
         * Fires once, connectWaitTime after scheduling. It posts to mTimeHandler so that the
         * dialog work runs on the thread of the looper that handler was built on, not on the
         * Timer's own thread.
         */
        @Override
        public void run() {
            Message message = new Message();
            message.what = INIT_TIME_OVER;
            mTimeHandler.sendMessage(message);
        }

        /**
         * Cancelling the task also dismisses the dialog that is showing. So closeTimer, which
         * calls this, closes the connecting dialog as a side effect.
         */
        @Override
        public boolean cancel() {
            if (mConectDialog != null && mConectDialog.isShowing()) {
                mConectDialog.dismiss();
            }
            LogUtil.dLong("mIntializeTimeTask cancel");
            return super.cancel();
        }
    }

    Device device;
    /**
     * A value of 1 sends the amount and order code to the reader and goes through the card-type
     * lookup. A value of 2 sends empty values and queries the balance (command 168). For any other
     * value, the PIN handler starts no call.
     */
    int userType;
    /**
     * Set from the first six digits of the card number in mReadPwdHandler. If
     * handleGetCardBankAndTypeCommand runs before that, string concatenation turns the null into
     * the key "null_cardTypeAndCardBank".
     */
    String mCardTypeNo;
    CommonChooseDialog mConectDialog;

    /**
     * Only stores references and finds no views. initDevice must run before any path that touches
     * mDeviceIcon or mDeviceTitle, such as command 46.
     */
    public PayContentLepos(MainWindowContainer container, Device device, Handler parentHandler, int userType) {
        this.mainWindowContainer = container;
        this.device = device;
        this.userType = userType;
        this.parentHandler = parentHandler;
    }

    @Override
    public void initDevice() {
        mDeviceIcon = (ImageView) mainWindowContainer.findViewById(R.id.devcie_ico);
        mDeviceIcon.setImageResource(R.drawable.pic_sw);
        mDeviceTitle = (TextView) mainWindowContainer.findViewById(R.id.device_title);
        mDeviceTitle.setText(mainWindowContainer.getString(R.string.please_plugin_device_lepos));
        //检测设备是否插入
        if (!device.bCardReaderPlugin) {
            mDeviceIcon.setImageResource(R.drawable.pic_sw);
            mDeviceTitle.setText(mainWindowContainer.getString(R.string.please_plugin_device_lepos));
        } else {
            // A reader plugged in before LePOS was chosen has no started link yet: start it, as the plug event does.
            mainWindowContainer.initDevice();
            // The amount is multiplied by 100 and passed as lowercase hex, with no prefix or
            // padding. For example, a product of 1234 becomes "4d2".
            if (userType == 1) {
                String convertMoney = Integer.toHexString(CommonUtils.multiplyAmountsToInt(device.getPayAmountString(), "100"));
                device.yeahkadevice.setPayAmount(convertMoney);
                String convertCode = MD5.md5(device.leposPayOrderId);
                // Keeps the last eight characters of the digest string. For a 32-character hex
                // digest, that is substring(24, 32).
                convertCode = convertCode.substring(convertCode.length() - 8, convertCode.length());
                device.yeahkadevice.setOrderCode(convertCode);
            } else {
                device.yeahkadevice.setPayAmount("");
                device.yeahkadevice.setOrderCode("");
            }
            // prepare runs before open, both here and in command 45.
            device.yeahkadevice.prepare();
            LeposReadCardThread.open(device.yeahkadevice);
            // If the reader is not linked yet, a connecting dialog and the timeout are started,
            // and the serial handler is registered to learn of the link. If it is already linked,
            // the screen goes straight to the swipe prompt and no serial handler is registered
            // here.
            if (!device.yeahkadevice.isConnected()) {
                mConectDialog = new CommonChooseDialog(mainWindowContainer,
                        R.layout.connecting_device2);
                mConectDialog.show();
                mIntializeMaxTimer = new Timer(true);
                // Any earlier pending task is cancelled and dropped, so that only the newly
                // scheduled task can raise INIT_TIME_OVER.
                if (mIntializeTimeTask != null) {
                    mIntializeTimeTask.cancel();
                    mIntializeTimeTask = null;
                }
                mIntializeTimeTask = new IntializeTimeTask();
                // Timer.schedule takes a delay in milliseconds, so connectWaitTime is in ms.
                mIntializeMaxTimer.schedule(mIntializeTimeTask, device.connectWaitTime);
                LeposReadCardThread.setReadSnHandler(mReadSnHandler);
            } else {
                mDeviceTitle.setText(mainWindowContainer.getString(R.string.do_swiping_card));
                mDeviceIcon.setImageResource(R.drawable.pic_sw_in);
            }
            // The card and PIN handlers are registered in both branches. A reader that was already
            // linked can therefore deliver card data at once.
            LeposReadCardThread.setCardHandler(mReadCardHandler);
            LeposReadCardThread.setPwdHandler(mReadPwdHandler);
        }
    }

    @Override
    public void doHandleCommand(int cmdID, int cmdStateHandler) {
        switch (cmdID) {
            // Same amount and order setup as initDevice. This path, however, clears any old timer
            // first, sets USAGE_TYPE, and registers the serial handler whether or not the reader
            // is linked.
            case 45:// 配置参数
                /* 连接刷卡设备 */
                if (userType == 1) {
                    String convertMoney = Integer.toHexString(CommonUtils.multiplyAmountsToInt(device.getPayAmountString(), "100"));
                    device.yeahkadevice.setPayAmount(convertMoney);
                    String convertCode = MD5.md5(device.leposPayOrderId);
                    convertCode = convertCode.substring(convertCode.length() - 8, convertCode.length());
                    device.yeahkadevice.setOrderCode(convertCode);
                } else {
                    device.yeahkadevice.setPayAmount("");
                    device.yeahkadevice.setOrderCode("");
                }
                if (!device.yeahkadevice.isConnected()) {
                    // Cancelling the old task also dismisses a still-showing dialog, before the
                    // new connecting dialog replaces the field.
                    closeTimer();
                    mConectDialog = new CommonChooseDialog(mainWindowContainer,
                            R.layout.connecting_device2);
                    mConectDialog.show();
                    mIntializeMaxTimer = new Timer(true);
                    mIntializeTimeTask = new IntializeTimeTask();
                    mIntializeMaxTimer.schedule(mIntializeTimeTask, device.connectWaitTime);
                } else {
                    mDeviceTitle.setText(mainWindowContainer.getString(R.string.do_swiping_card));
                    mDeviceIcon.setImageResource(R.drawable.pic_sw_in);
                }
                // The static usage type is set before open, so the thread is opened with it. The
                // adaptation reconnect paths set the same value before opening.
                LeposReadCardThread.USAGE_TYPE = 1;
                device.yeahkadevice.prepare();
                LeposReadCardThread.open(device.yeahkadevice);
                LeposReadCardThread.setReadSnHandler(mReadSnHandler);
                LeposReadCardThread.setCardHandler(mReadCardHandler);
                LeposReadCardThread.setPwdHandler(mReadPwdHandler);
                break;
            // 171 is also the id mReadSnHandler passes to DeviceCallThread when the reader has no
            // bound device id.
            case 171: {
                if (cmdStateHandler == 0) {
                    mDeviceTitle.setText(mainWindowContainer.getString(R.string.do_swiping_card));
                    mDeviceIcon.setImageResource(R.drawable.pic_sw_in);
                    // The old dialog is dismissed before the field is overwritten, which would
                    // otherwise leave it on screen with no reference.
                    if (mConectDialog != null && mainWindowContainer != null
                            && !mainWindowContainer.isFinishing()) {
                        mConectDialog.dismiss();
                        mConectDialog = null;
                    }
                    // A confirmation dialog with an empty handler. DialogTimeTask closes it after
                    // 3000 ms and cancels the one-shot Timer it was given.
                    mConectDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                            R.layout.connecting_device_ok, new Handler() {

                    }, null, null, null, null, null,
                            null);
                    mConectDialog.show();
                    Timer timer = new Timer(true);
                    timer.schedule(new DialogTimeTask(timer), 3000);
                } else {
                    // Failure: the reader is shut down and the timer cleared before the error
                    // dialog is shown. closeTimer dismisses the dialog that is current, and the
                    // new dialog is only assigned afterwards.
                    closeLepos();
                    closeTimer();
                    if (device.yeahkadevice != null) {
                        device.yeahkadevice.setActive(false);
                    }
                    // The dialog text is whatever error_msg the call left in device. Both the
                    // button and the back key dismiss the dialog and send DO_BACK_WINDOW.
                    String msg = device.error_msg;
                    mConectDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                            R.layout.choose_dialig_with_title_of_one_button, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            mConectDialog.dismiss();
                            doBackWindowsState();
                        }
                    }, null, null,
                            msg, null, null, null);
                    mConectDialog.show();
                    mConectDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Only a back-key down is consumed. The matching up event and any
                            // other key return false, so the dialog's default key handling still
                            // sees them.
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                                mConectDialog.dismiss();
                                doBackWindowsState();
                                return true;
                            } else
                                return false;
                        }
                    });
                }
            }
            break;
            case 40:
                /* 获取卡类型和银行类型 */
                mainWindowContainer.showLoadingDialog("", "正在提交支付请求，请稍候...");
                // Passes the server call's state straight on. A non-zero state skips the
                // credit-card checks but still changes to window 183.
                handleGetCardBankAndTypeCommand(cmdStateHandler);
                break;
            // 168 is the id the PIN handler uses for the balance query when userType is 2.
            case 168: {
                mainWindowContainer.dismissLoading();
                if (cmdStateHandler == 0) {
                    // On success the reader is closed before switching to window 150.
                    closeLepos();
                    //查询卡余额
                    mainWindowContainer.changeWindow(150, true);
                } else {
                    String msg = device.error_msg;
                    mConectDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                            R.layout.choose_dialig_with_title_of_one_button, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            mConectDialog.dismiss();
                            //重新获取数据
                            LeposReadCardThread.setCardHandler(mReadCardHandler);
                            LeposReadCardThread.setPwdHandler(mReadPwdHandler);
                            LeposReadCardThread.reset();
                        }
                    }, "查询失败", null, msg, null, null, null);
                    mConectDialog.show();
                }
            }
            break;
            // Full teardown, in order: dialog, reader thread, timeout, adaptation thread (stopped
            // and waited for), adaptation dialog, device activity flag, then the UI reset to the
            // plug-in prompt.
            case 46: /* 关闭刷卡盒子 */

                if (mConectDialog != null && mainWindowContainer != null
                        && !mainWindowContainer.isFinishing()) {
                    mConectDialog.dismiss();
                    mConectDialog = null;
                }
                closeLepos();
                closeTimer();
                if (GetLeposDeviceVolumeThread.isOpened) {
                    GetLeposDeviceVolumeThread.exit();
                    // exit alone only asks the thread to stop. waitExited follows so that teardown
                    // goes on only after it has finished.
                    GetLeposDeviceVolumeThread.waitExited();
                }
                if (machDialog != null) {
                    machDialog.dismiss();
                }
                if (device.yeahkadevice != null) {
                    device.yeahkadevice.setActive(false);
                }
                mDeviceIcon.setImageResource(R.drawable.pic_sw);
                mDeviceTitle.setText(mainWindowContainer.getString(R.string.please_plugin_device_lepos));
                break;
        }
    }

    @Override
    public void doSubContentBack() {
        if (mConectDialog != null && mainWindowContainer != null
                && !mainWindowContainer.isFinishing()) {
            mConectDialog.dismiss();
            mConectDialog = null;
        }
        closeLepos();
        closeTimer();
        if (GetLeposDeviceVolumeThread.isOpened) {
            GetLeposDeviceVolumeThread.exit();
            GetLeposDeviceVolumeThread.waitExited();
        }
        doBackWindowsState();
    }

    @Override
    public void doCollectUserClickReoprt(int operType) {
        Message reportMessage = new Message();
        reportMessage.what = DO_COLLECT;
        reportMessage.obj = operType;
        parentHandler.sendMessage(reportMessage);
    }

    @Override
    public void doBackWindowsState() {
        Message reportMessage = new Message();
        reportMessage.what = DO_BACK_WINDOW;
        parentHandler.sendMessage(reportMessage);
    }

    /**
     * Runs after the card type and bank are known, either from the server (command 40) or from the
     * preference cache, in which case the PIN handler calls it with 0. It stores the cache entry,
     * rejects credit cards for three application ids, and otherwise opens window 183.
     */
    final void handleGetCardBankAndTypeCommand(int cmdStateHandler) {
        mainWindowContainer.dismissLoading();

        // Any exception inside, for example from a null application id, ends the method with no
        // dialog and no window change.
        try {
            /*缓存卡类型和银行，下次刷相同的卡时直接使用*/
            String prefsKey = mCardTypeNo + "_cardTypeAndCardBank";
            String prefsValue = mainWindowContainer.userPrefs.getString(prefsKey, "");
            // The cache is written only while the key is empty and the type is known, so an
            // existing entry is never replaced. Type 1 with bank code "abc" is stored as "1_abc"
            // under "620000_cardTypeAndCardBank".
            if (prefsValue.equals("") && device.cardType != -1) {  //第一次刷卡的时候将卡类型缓存一下
                String cardTypeAndBankCode = String.valueOf(device.cardType) + "_" + device.card_bank_code;
                mainWindowContainer.userPrefs.edit().putString(prefsKey, cardTypeAndBankCode).commit();
            }
            String strAppID = device.getStoreApplicationID();
            if (cmdStateHandler == 0) /* 读卡数据获取成功 */
            {
                // && binds tighter than ||, so this reads as (id "6" and type 2) or (id "7" and
                // type 2). Type 2 is the rejected type, per the debit-card message.
                if (strAppID.equals("6") && device.cardType == 2 || strAppID.equals("7") && device.cardType == 2) //信用卡不能还款
                {
                    // The dialog's handler first tears down and sends DO_BACK_WINDOW, then changes
                    // to window 145 directly.
                    new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                            R.layout.choose_dialig_with_title_of_one_button, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            doSubContentBack();
                            mainWindowContainer.changeWindow(145, true);
                        }
                    }, "提示", "十分抱歉，信用卡还款暂时不支持信用卡支付，请换张借记卡再试。", mainWindowContainer.getResources().getString(R.string.ok_text), null).show();
                    // Returning here skips window 183, so a rejected card never reaches the next
                    // step.
                    return;
                } else if (strAppID.equals("30") && device.cardType == 2)//转账不能信用卡
                {
                    new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                            R.layout.choose_dialig_with_title_of_one_button, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            doSubContentBack();
                            mainWindowContainer.changeWindow(145, true);
                        }
                    }, "提示", "十分抱歉，转账暂时不支持信用卡支付，请换张借记卡再试。", mainWindowContainer.getResources().getString(R.string.ok_text), null).show();
                    return;
                } else {
                    device.setCardType(device.cardType);
                }
            }
            // Reached on success without rejection and also on any non-zero state.
            mainWindowContainer.changeWindow(183, true);
        } catch (Exception e) {
        }
    }

    /**
     * Null-safe and repeatable. Timer.cancel drops tasks not yet run, and the task's own cancel
     * dismisses a showing dialog.
     */
    public void closeTimer() {
        if (mIntializeMaxTimer != null) {
            mIntializeMaxTimer.cancel();
            mIntializeMaxTimer = null;
        }
        if (mIntializeTimeTask != null) {
            mIntializeTimeTask.cancel();
            mIntializeTimeTask = null;
        }
    }

    /**
     * Clears all three handlers before stopping the thread and switching the device off. Every
     * path that reopens the reader registers the handlers again.
     */
    public void closeLepos() {
        LeposReadCardThread.setReadSnHandler(null);
        LeposReadCardThread.setCardHandler(null);
        LeposReadCardThread.setPwdHandler(null);
        LeposReadCardThread.down();
        LeposReadCardThread.deviceOff();
    }

    /**
     * Handles only the connect timeout. It closes the connecting dialog, timer and reader, then
     * offers adaptation with a text that depends on devicesSaveSever.
     */
    Handler mTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INIT_TIME_OVER:
                    //设置提示连接设备失败
                    if (mConectDialog != null && mConectDialog.isShowing()) {
                        mConectDialog.dismiss();
                    }
                    closeTimer();
                    closeLepos();
                    String content = device.devicesSaveSever ? "请首先确定刷卡器电量是否充足？若电量充足仍无法识别，请点击下方“刷卡器适配”按钮，进行刷卡器适配。"
                            : "您的手机暂时不在支持的机型列表中，请首先确定刷卡器电量是否充足？若电量充足仍无法识别，请点击下方“快速适配”按钮，进行刷卡器适配。";
                    mConectDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                            R.layout.common_choose_dialig, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            // What 0 starts quick adaptation and any other value returns to the
                            // previous window. Which button produces which value is decided inside
                            // CommonChooseDialog.
                            if (msg.what == 0) {
                                if (mConectDialog != null && mainWindowContainer != null
                                        && !mainWindowContainer.isFinishing()) {
                                    mConectDialog.dismiss();
                                    mConectDialog = null;
                                }
                                machDialog = new ComonProgressDialog(mainWindowContainer, R.style.commonDialog,
                                        R.layout.testing_device2);
                                machDialog.setButton(
                                        "停止", onStopListener);
                                machDialog.setCancelable(false);
                                machDialog.show();
                                // searchType 0 is the quick search. mGetDeviceVolumeHandler uses
                                // it to scale progress by 5 and to take the result from message 2,
                                // not from message 8.
                                GetLeposDeviceVolumeThread.searchType = 0;
                                /* 获取刷卡器信息和最佳音量 */
                                GetLeposDeviceVolumeThread.open(device.yeahkadevice);
                                // The handler is set right after open, so progress messages go to
                                // mGetDeviceVolumeHandler.
                                GetLeposDeviceVolumeThread.setCardHandler(mGetDeviceVolumeHandler);
                            } else {
                                /* 返回消费窗口 */
                                doBackWindowsState();
                            }
                        }
                    }, null, null, content, null,
                            "取消", "快速适配");

                    mConectDialog.show();
                    mConectDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                                mConectDialog.dismiss();
                                doBackWindowsState();
                                return true;
                            } else
                                return false;
                        }
                    });
                    break;
            }

        }
    };

    /**
     * Receives reader link events. -21 reports a failed fetch and 1 reports a link carrying the
     * device id string in obj. Other values are ignored.
     */
    Handler mReadSnHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // The failure dialog only dismisses itself. The reader thread and the timeout keep
                // running, so the timeout may still fire afterwards.
                case -21:
                    /* 获取刷卡设备失败 */
                    mConectDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                            R.layout.choose_dialig_with_title_of_one_button, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            mConectDialog.dismiss();
                        }
                    }, null, null, "获取DemoPos设备失败，请重新插入", null, null, null);
                    mConectDialog.show();
                    break;
                case 1:
                    // 刷卡盒子连接成功
                    closeTimer();
                    LeposReadCardThread.setReadSnHandler(null);

                    device.deviceID = (String) msg.obj;
                    device.deviceIDandNfcID = device.deviceID;
                    device.currentDevice = device.nLeShuaDeviceVersion;
                    // No binding, or an empty bound id, means the server is asked through call
                    // 171. A match goes straight to the swipe prompt, and any other id is a
                    // conflict with the logged-in account.
                    if (device.bindLePos == null || device.bindLePos.device_id.equals("")) {
                        new DeviceCallThread(device, mainWindowContainer.taskHandler,
                                171).start();
                    } else if (device.deviceID.equals(device.bindLePos.device_id)) {
                        /* 刷卡盒子连接成功的提示信息 */
                        mDeviceTitle.setText(mainWindowContainer.getString(R.string.do_swiping_card));
                        mDeviceIcon.setImageResource(R.drawable.pic_sw_in);
                        // Location is requested only on API level 7 (ECLAIR_MR1) and above. Its
                        // callback writes the static coordinates on Device.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1)
                            LeshuaLocationManager.initLocation(mainWindowContainer, new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    Device.currentLongitude = LeshuaLocationManager.getX(mainWindowContainer);
                                    Device.currentLatitude = LeshuaLocationManager.getY(mainWindowContainer);
                                }
                            });
                        if (mConectDialog != null && mainWindowContainer != null
                                && !mainWindowContainer.isFinishing()) {
                            mConectDialog.dismiss();
                            mConectDialog = null;
                        }
                        mConectDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                                R.layout.connecting_device_ok, new Handler() {

                        }, null, null, null, null, null,
                                null);
                        mConectDialog.show();
                        Timer timer = new Timer(true);
                        timer.schedule(new DialogTimeTask(timer), 3000);
                    } else {
                        /* 刷卡盒子绑定冲突提示 */
                        closeLepos();
                        closeTimer();
                        if (device.yeahkadevice != null) {
                            device.yeahkadevice.setActive(false);
                        }
                        String str = "刷卡器（设备ID：" + device.deviceID
                                + "）与您当前登录的示例支付账号相冲突，请使用刷卡器绑定的示例支付账号进行登录。如有疑问，可联系示例支付客服。";
                        mConectDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                                R.layout.common_choose_dialig, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                // What 0 logs the user out and opens window 18 with pending window
                                // 0. What 1 goes back. Other values do nothing.
                                switch (msg.what) {
                                    case 0:
                                        device.userLogined = false;
                                        mainWindowContainer.setPendingWindow(0);
                                        mainWindowContainer.changeWindow(18, false);
                                        break;
                                    case 1:
                                        doBackWindowsState();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }, "提示", str,
                                "取消", "重新登录");

                        mConectDialog.show();
                        mConectDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                                    mConectDialog.dismiss();
                                    doBackWindowsState();
                                    return true;
                                } else
                                    return false;
                            }
                        });
                    }
                    break;
            }
        }
    };
    /**
     * Registered with the reader thread alongside the others, but no message value is handled.
     */
    Handler mReadCardHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }

    };
    /**
     * Receives the card and PIN result. 3 and -16 carry a CardInfoModel in obj, and -15 reports
     * cancellation.
     */
    Handler mReadPwdHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                case -16:   //读取pin值成功
                    /*关闭刷卡盒子发卡线程*/
                    LeposReadCardThread.setReadSnHandler(null);
                    LeposReadCardThread.setCardHandler(null);
                    LeposReadCardThread.setPwdHandler(null);
                    CardInfoModel cardinfo = (CardInfoModel) msg.obj;
                    // The same track-2 string is kept both as the reader's returned data and as
                    // the data to send.
                    device.cardReaderWriterReturnData = cardinfo.getTrack2Info();
                    device.cardSendData = cardinfo.getTrack2Info();
                    device.payPassword = cardinfo.getCardPin();
                    device.cardNum = cardinfo.getCardNum();
                    device.setLeShuaDevice2CardData(device.cardNum, device.cardSendData);
                    //记录,下次进行取卡类型和卡银行
                    if (userType == 1) {
                        // The key is the card's BIN, its first six digits: "6200001234"
                        // gives "620000" and the key "620000_cardTypeAndCardBank". A card number
                        // shorter than six characters makes substring throw.
                        mCardTypeNo = device.cardNum.substring(0, 6);
                        String prefsKey = mCardTypeNo + "_cardTypeAndCardBank";

                        String prefsValue = mainWindowContainer.userPrefs.getString(prefsKey, "");
                        // A cached "1_abc" splits into ["1", "abc"], which fills cardType and
                        // card_bank_code without a server call. A value without an underscore, or
                        // like "1_" (split drops trailing empty strings), gives one element and
                        // falls back to the server query.
                        if (!prefsValue.equals("")) {
                            String[] cardInfo = prefsValue.split("\\_");
                            if (cardInfo.length < 2) {
                                /* 查询银行卡信息 */
                                mainWindowContainer.showCancelableLoading(
                                        mainWindowContainer.getString(R.string.query_bank_card_info_title),
                                        mainWindowContainer.getString(R.string.query_bank_card_info_content));
                                new DeviceCallThread(device,
                                        mainWindowContainer.taskHandler, 40)
                                        .start();
                            } else {
                                device.cardType = Integer.parseInt(cardInfo[0]);
                                device.card_bank_code = cardInfo[1];
                                handleGetCardBankAndTypeCommand(0);
                            }
                        } else {
                            /* 查询银行卡信息 */
                            mainWindowContainer.showCancelableLoading(
                                    mainWindowContainer.getString(R.string.query_bank_card_info_title),
                                    mainWindowContainer.getString(R.string.query_bank_card_info_content));
                            new DeviceCallThread(device,
                                    mainWindowContainer.taskHandler, 40)
                                    .start();
                        }
                    } else if (userType == 2) {
                        //查询卡余额
                        mainWindowContainer.showLoadingDialog("", "正在查询，请稍候...");
                        new DeviceCallThread(device, mainWindowContainer.taskHandler, 168)
                                .start();
                    }
                    break;
                case -15:
                    // The dialog's handler tears everything down and returns to the previous
                    // window.
                    new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                            R.layout.choose_dialig_with_title_of_one_button, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            doSubContentBack();
                        }
                    }, "提示", "交易已被取消", mainWindowContainer.getResources().getString(R.string.ok_text), null).show();
                    break;
            }
        }
    };

    /**
     * Receives adaptation progress. -5 ends it, -6 and 2 report progress or a quick result, 9
     * confirms the quick result, and 8 reports that the search has ended.
     */
    Handler mGetDeviceVolumeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int perCent = GetLeposDeviceVolumeThread.getAllCount();
            int multi = GetLeposDeviceVolumeThread.searchType == 0 ? 5 : 1;
            // In quick mode progress is scaled by 5. For example, a count of 12 shows "适配完成60%".
            // In full mode the raw count is shown.
            String result = "适配完成" + perCent * multi + "%";
            switch (msg.what) {
                case -5:
                    if (machDialog != null)
                        machDialog.dismiss();
                    if (GetLeposDeviceVolumeThread.isOpened) {
                        GetLeposDeviceVolumeThread.exit();
                        GetLeposDeviceVolumeThread.waitExited();
                    }
                    break;
                case -6:
                    if (machDialog != null && machDialog.common_dialog_msg_line != null) {
                        machDialog.common_dialog_msg_line.setText(result);
                    }
                    break;
                case 2:
                    // In quick mode, message 2 is the result. The volume is applied and saved,
                    // deviceMachOK is set for message 9, and the thread is stopped.
                    if (GetLeposDeviceVolumeThread.searchType == 0) {
                        deviceMachOK = true;
                        float volumeNo = (float) msg.obj;
                        device.yeahkadevice.setVolume(volumeNo, device.lepos_noise_threshold);
                        mainWindowContainer.userPrefs.edit().putFloat("devices_default_volume220", volumeNo).commit();
                        GetLeposDeviceVolumeThread.exit();
                        GetLeposDeviceVolumeThread.waitExited();
                    } else {
                        if (machDialog != null && machDialog.common_dialog_msg_line != null) {
                            machDialog.common_dialog_msg_line.setText(result);
                        }
                    }

                    break;
                case 9:
                    // Acts only after a quick result and clears the flag first, so a repeated 9
                    // does nothing. It uploads the measured values (call 176) and offers a
                    // reconnect.
                    if (deviceMachOK) {
                        deviceMachOK = false;
                        device.strLeposDevice2Volume = GetLeposDeviceVolumeThread.getSendToServerString();
                        new DeviceCallThread(device,
                                mainWindowContainer.taskHandler, 176).start();

                        if (machDialog != null)
                            machDialog.dismiss();

                        mConectDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                                R.layout.choose_dialig_with_title_of_one_button, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                /* 适配成功后重新连接刷卡设备 */
                                mConectDialog = new CommonChooseDialog(mainWindowContainer,
                                        R.layout.connecting_device2);
                                mConectDialog.show();
                                mIntializeMaxTimer = new Timer(true);
                                mIntializeTimeTask = new IntializeTimeTask();
                                mIntializeMaxTimer.schedule(mIntializeTimeTask,
                                        device.connectWaitTime);
                                LeposReadCardThread.USAGE_TYPE = 1;
                                LeposReadCardThread.open(device.yeahkadevice);
                                LeposReadCardThread.setReadSnHandler(mReadSnHandler);
                                LeposReadCardThread.setCardHandler(mReadCardHandler);
                                LeposReadCardThread.setPwdHandler(mReadPwdHandler);
                            }
                        }, null, null, mainWindowContainer.getString(R.string.mach_devices_success),
                                null, mainWindowContainer.getString(R.string.ok_text), null);

                        mConectDialog.show();
                    }
                    break;
                case 8: {
                    if (machDialog != null)
                        machDialog.dismiss();
                    GetLeposDeviceVolumeThread.exit();
                    GetLeposDeviceVolumeThread.waitExited();
                    // A quick search that ends here found no result. The user may then start a
                    // full search (searchType 1), or cancel with volume 0.8 and threshold 1000.
                    if (GetLeposDeviceVolumeThread.searchType == 0) {
                        // 快速

                            String msgFull = mainWindowContainer
                                    .getString(R.string.normal_mach_devices_msg);
                            mConectDialog = new CommonChooseDialog(mainWindowContainer,
                                    R.style.commonDialog,
                                    R.layout.common_choose_dialig, new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    if (msg.what == 0) {
                                        if (mConectDialog != null && mainWindowContainer != null
                                                && !mainWindowContainer.isFinishing()) {
                                            mConectDialog.dismiss();
                                            mConectDialog = null;
                                        }
                                        machDialog = new ComonProgressDialog(mainWindowContainer, R.style.commonDialog,
                                                R.layout.testing_device2);
                                        machDialog.setButton(
                                                "停止", onStopListener);
                                        machDialog.setCancelable(false);
                                        machDialog.show();
                                        /* 全面适配 */
                                        GetLeposDeviceVolumeThread.searchType = 1;
                                        GetLeposDeviceVolumeThread.open(device.yeahkadevice);
                                        GetLeposDeviceVolumeThread.setCardHandler(mGetDeviceVolumeHandler);
                                    } else {
                                        device.yeahkadevice.setVolume(0.8f, 1000);
                                        doBackWindowsState();
                                    }
                                }
                            }, null, null,
                                    msgFull,
                                    null, "取消", "全面适配");
                            mConectDialog.show();
                            mConectDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                                        mConectDialog.dismiss();
                                        doBackWindowsState();
                                        return true;
                                    } else
                                        return false;
                                }
                            });

                    } else {
                        // Index 0 is read as the volume to use and index 2 as the success count.
                        // The count must be strictly greater than MIN_SUCCUSE_COUNT, so a count
                        // equal to it fails.
                        String[] bestWave = GetLeposDeviceVolumeThread.getBestWaveRate();
                        float bestPercent = Float.parseFloat(bestWave[0]);
                        int maxCount = Integer.parseInt(bestWave[2]);
                        if (maxCount > GetLeposDeviceVolumeThread.MIN_SUCCUSE_COUNT) {
                            // 适配成功次数超过最低要求
                            device.strLeposDevice2Volume = GetLeposDeviceVolumeThread.getSendToServerString();
                            new DeviceCallThread(device,
                                    mainWindowContainer.taskHandler, 176)
                                    .start();
                            device.yeahkadevice.setVolume(bestPercent, device.lepos_noise_threshold);

                            mainWindowContainer.userPrefs.edit().putFloat("devices_default_volume220",
                                    bestPercent).commit();
                            mConectDialog = new CommonChooseDialog(mainWindowContainer,
                                    R.layout.connecting_device2);
                            mConectDialog.show();
                            mIntializeMaxTimer = new Timer(true);
                            mIntializeTimeTask = new IntializeTimeTask();
                            mIntializeMaxTimer.schedule(mIntializeTimeTask,
                                    device.connectWaitTime);
                            /* 连接刷卡设备 */
                            LeposReadCardThread.USAGE_TYPE = 1;
                            LeposReadCardThread.open(device.yeahkadevice);
                            LeposReadCardThread.setReadSnHandler(mReadSnHandler);
                            LeposReadCardThread.setCardHandler(mReadCardHandler);
                            LeposReadCardThread.setPwdHandler(mReadPwdHandler);
                        } else {
                            // 刷卡器适配失败
                            mConectDialog = new CommonChooseDialog(mainWindowContainer,
                                    R.style.commonDialog,
                                    R.layout.connect_card_reader_failed, new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    device.yeahkadevice.setVolume(0.8f, 1000);
                                    doBackWindowsState();
                                }
                            }, null, null, null, null, null, null);
                            mConectDialog.show();
                            mConectDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                                        mConectDialog.dismiss();
                                        doBackWindowsState();
                                        return true;
                                    } else
                                        return false;
                                }
                            });
                        }
                    }
                }
                break;
            }
        }
    };

    /**
     * Closes mConectDialog after a delay. It runs on the Timer's thread, not through a Handler,
     * and cancels its own Timer so that the thread ends after this single run.
     */
    class DialogTimeTask extends TimerTask {
        private final Timer mTimer;

        DialogTimeTask(Timer timer) {
            mTimer = timer;
        }

        @Override
        public void run() {
            mTimer.cancel();
            if (mConectDialog != null && mConectDialog.isShowing()) {
                mConectDialog.dismiss();
            }
        }
    }

    /**
     * The adaptation progress dialog. It is created when quick or full adaptation starts, and
     * dismissed by stop, by messages -5, 9 and 8, and by command 46.
     */
    ComonProgressDialog machDialog;
    /**
     * Set only by a quick-mode result (message 2) and cleared by message 9, so each result leads
     * to one upload and one reconnect dialog.
     */
    boolean deviceMachOK;
    /**
     * The progress dialog's stop button closes the dialog and stops the adaptation thread, waiting
     * for it to exit. Nothing is saved and no reconnect follows.
     */
    View.OnClickListener onStopListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (machDialog != null)
                machDialog.dismiss();
            if (GetLeposDeviceVolumeThread.isOpened) {
                GetLeposDeviceVolumeThread.exit();
                GetLeposDeviceVolumeThread.waitExited();
            }
        }
    };

}
