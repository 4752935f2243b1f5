/*
 * Runs the card-reader payment tab: initWindow checks the order id, sets up prompts and handlers
 * and, with a reader plugged in, starts a swipe-timeout countdown and card reading. Reader events
 * and command results arrive as codes in handleCommand, which swaps the one shared dialog,
 * restarts countdown tasks and the reader thread, and reacts to plug-in and removal. Bank lookup
 * in queryCardBank and handleCardData uses a cached cardType_bankCode preference per card hash, or
 * starts command 40, whose result reaches checkBankSupport. checkBankSupport picks the bank, card
 * type, spinner positions and pay type, then opens sub-content 6 or 23. hideWindow and
 * doSubContentBack stop reading, and reader threads are always cancelled and awaited before being
 * replaced.
 */
package com.jalvotor.android.openpos.cardreader;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.CommandTask;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.CountdownThread;
import com.jalvotor.android.openpos.CountdownThread2;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.PayCenterWindow;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TimedCountdownThread;
import com.jalvotor.android.reconstruct.util.PhoneUtil;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/*
 * 银行卡插件
 */
public class CardReaderTab extends BaseWindow {
    /**
     * deviceImage and titleText are assigned in initWindow before the machOrderId check.
     */
    private ImageView deviceImage;
    private TextView titleText;
    private Button createOrderButton;
    /**
     * Filled by collectDeviceInfo and read by sendCrashReport; its keys are fixed, so repeated
     * calls overwrite entries rather than add new ones.
     */
    private Map<String, String> deviceInfo = new HashMap<String, String>();
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Set in initWindow to the last eight characters of the MD5 hex of machOrderId; it stays empty
     * if setup stops at the order-id check.
     */
    private String orderTail = "";
    /**
     * Countdown started after a successful read (codes 1008 and 4); any earlier one is cancelled
     * and finished first, so only one runs at a time.
     */
    private TimedCountdownThread cardReadTask;
    private TimedCountdownThread slipReadTask;
    /**
     * Reset to false at the start of each checkBankSupport and set true only when a bank and a
     * card type match.
     */
    private boolean bankSupported;
    /**
     * The single result dialog; each replacement first dismisses the old one, but only while the
     * container is not finishing, otherwise the reference is simply overwritten.
     */
    CommonChooseDialog chooseDialog;
    private Handler cardHandler;
    /**
     * Package-private so SwipeTimeoutHandler can restart it; every replacement cancels the old
     * thread and waits for it first, so at most one runs at a time.
     */
    CountdownThread2 readerThread;
    /**
     * Built with swipeTimeoutHandler; an earlier instance is interrupted, not awaited, before a
     * new one starts.
     */
    CountdownThread swipeTimeoutThread;
    Handler swipeTimeoutHandler;
    /**
     * Limits showNoSwipeHint to one dialog; set there and cleared by SwipeTimeoutHandler.
     */
    boolean noSwipeHintShown;
    private Handler readHandler;

    public CardReaderTab(Context context, MainWindowContainer container) {
        super(context, container, R.layout.common_read_card_tab);
    }

    @Override
    public void doClick(int viewId) {
        // Only the top-bar right (create-order) button is handled; the command result comes back
        // as what 194 in handleCommand.
        switch (viewId) {
            case R.id.topBar_right_bt1:
                mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.create_order_title),
                        mainWindowContainer.getString(R.string.create_order_content));
                CommandTask ct = new CommandTask(device, mainWindowContainer.taskHandler, 194);
                ct.start();
                break;
        }
    }

    @Override
    public void handleCommand(int what, int msg) {
        // what is the event or command code and msg its status; for commands 194 and 40, a msg of
        // 0 means success.
        switch (what) {
            //创建商户订单
            case 194:
                // On failure, the device error message and tip are joined into the busy dialog; on
                // success, reading is stopped before the view switches to sub-content 79.
                if (msg != 0) {
                    CommonUtils.showServerBusyDialog(mainWindowContainer, device.error_msg + device.error_tip);
                } else {
                    device.stopReadOneCardID();
                    mainWindowContainer.setPendingWindow(148);
                    mainWindowContainer.showSubContent(79, false);
                }
                break;

            case 5:
                // Only with a reader plugged in: sending is stopped before reading restarts with
                // the same handler and codes used in initWindow.
                if (device.bCardReaderPlugin) {
                    device.stopSendDataByIxdevoReaderWriterManager();
                    device.startReadOneCardID(mainWindowContainer.taskHandler, 3, 4, 5, 62);
                }
                break;

            case 1008://读取用户刷卡数据
                // The old dialog is dismissed before the new one is built, so two result dialogs
                // never stack while the container is alive.
                if (chooseDialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()) {
                    chooseDialog.dismiss();
                    chooseDialog = null;
                }
                chooseDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                        R.layout.device2_user_slip_success, new EmptyHandler(this), null, null, null, null, null, null);

                chooseDialog.show();

                // The old countdown is cancelled, finished and dropped before the new one on
                // cardHandler starts.
                if (cardReadTask != null) {
                    cardReadTask.cancel();
                    cardReadTask.onFinished();
                    cardReadTask = null;
                }

                cardReadTask = new TimedCountdownThread(2, cardHandler);
                cardReadTask.start();

                // The reader thread is restarted here too; the old one is cancelled and awaited so
                // two never run together.
                if (readerThread != null) {
                    readerThread.cancel();
                    readerThread.waitUntilDone();
                    readerThread = null;
                }

                //创建线程
                readerThread = new CountdownThread2(mainWindowContainer.taskHandler);
                readerThread.start();
                break;

            case 4://读取用户刷卡数据
                if (chooseDialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()) {
                    chooseDialog.dismiss();
                    chooseDialog = null;
                }
                // Same dialog swap as case 1008, but with the read-card-success layout and a
                // SwipeHandler, which does not override handleMessage.
                chooseDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                        R.layout.device2_read_card_success, new SwipeHandler(this), null, null, null, null, null, null);

                chooseDialog.show();

                if (cardReadTask != null) {
                    cardReadTask.cancel();
                    cardReadTask.onFinished();
                    cardReadTask = null;
                }

                // Unlike case 1008, the countdown goes to readHandler and the reader thread is
                // left running; a pending slip task is also ended.
                cardReadTask = new TimedCountdownThread(1, readHandler);
                cardReadTask.start();

                if (slipReadTask != null) {
                    slipReadTask.cancel();
                    slipReadTask.onFinished();
                    slipReadTask = null;
                }

                break;

            case 45://设备2插上
                // Image, title and battery rate are updated before the setup check, so they change
                // even when initWindow stopped early.
                doCollectUserClickReoprt(74);

                deviceImage.setImageResource(R.drawable.card_reader_150_read_card);
                titleText.setText(mainWindowContainer.getString(R.string.do_swiping_card));
                device.devcie2BatteryRate = 0;
                // Setup stopped at the machOrderId check, so nothing is started.
                if (swipeTimeoutHandler == null) {
                    break;
                }

                //启动刷卡超时计时器
                if (swipeTimeoutThread != null) {
                    swipeTimeoutThread.interrupt();
                }

                // The timeout thread starts on every plug-in after a completed setup, whatever the
                // reader version.
                swipeTimeoutThread = new CountdownThread(swipeTimeoutHandler);
                swipeTimeoutThread.start();

                //启动读取数据服务
                int nLeShuaDeviceVersion = device.nLeShuaDeviceVersion;

                // Only version 150 gets a new reader thread and a read; the thread is started
                // before startReadOneCardID.
                if (nLeShuaDeviceVersion == 150){
                    device.setLeShuaDeviceVerion(150);

                    //尝试启动服务
                    if (readerThread != null) {
                        readerThread.cancel();
                        readerThread.waitUntilDone();
                        readerThread = null;
                    }

                    //创建线程
                    readerThread = new CountdownThread2(mainWindowContainer.taskHandler);
                    readerThread.start();

                    device.startReadOneCardID(mainWindowContainer.taskHandler, 3, 4, 5, 62);
                }
                break;

            case 46://设备2拨出
                // Resets the image and title to the plug-in prompt and zeroes the battery rate,
                // mirroring case 45.
                deviceImage.setImageResource(R.drawable.card_reader_150_pugin);
                titleText.setText(mainWindowContainer.getString(R.string.please_plugin_device1_5));
                device.devcie2BatteryRate = 0;

                // The reader thread is cancelled and awaited; swipeTimeoutThread is not stopped on
                // removal.
                if (readerThread != null) {
                    readerThread.cancel();
                    readerThread.waitUntilDone();
                    readerThread = null;
                }

                //停止用户刷卡数据读取
                if (slipReadTask != null) {
                    slipReadTask.cancel();
                    slipReadTask.onFinished();
                    slipReadTask = null;
                }
                
                //不是设备2，就需要把设备2的窗口关闭
                if (device.nLeShuaDeviceVersion != 150){
                  if (chooseDialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()) {
                      chooseDialog.dismiss();
                      chooseDialog = null;
                  }		                
                }   
                break;

            case 51:
                // msg is passed on, but showNoSwipeHint does not use it.
                showNoSwipeHint(msg);
                break;

            //显示不支持的手机类型
            case 62:
                showUnsupportedPhone(msg);
                break;

            //验证是否支持该银行
            case 40:
                // msg here is the status of command 40, which queryCardBank and handleCardData
                // start when no usable cached card type exists.
                checkBankSupport(msg);
                break;
        }
    }

    @Override
    public void initWindow() {
        // Forces reader version 150 on every open, so the version checks in case 45 and
        // SwipeTimeoutHandler pass unless the value is changed later.
        subContentIndex = 1;
        device.nLeShuaDeviceVersion = 150;
        device.setLeShuaDeviceVerion(device.nLeShuaDeviceVersion);

        deviceImage = (ImageView) mainWindowContainer.findViewById(R.id.devcie_ico);
        titleText = (TextView) mainWindowContainer.findViewById(R.id.device_title);

        // Null and empty both stop setup here, leaving the three handlers unassigned.
        if (device.machOrderId == null || device.machOrderId.equals("")) {
            new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                    R.layout.choose_dialig_with_title_of_one_button, new RefreshHandler(this), "提示", "machOrderId为空，请检查订单参数！",
                    mainWindowContainer.getResources().getString(R.string.ok_text), null).show();
            return;
        }

        ((TextView) mainWindowContainer.findViewById(R.id.prompt_1)).setText("刷卡时请保持插针和耳机接口的固定；");
        ((TextView) mainWindowContainer.findViewById(R.id.prompt_2)).setText("银行卡磁条向下，卡正面与刷卡器正面保持一致，匀速刷卡；");
        ((TextView) mainWindowContainer.findViewById(R.id.prompt_3)).setText("若多次刷卡未成功，请重新拔插后再试。");

        mainWindowContainer.findViewById(R.id.linear_prompt_4).setVisibility(View.GONE);
        mainWindowContainer.findViewById(R.id.linear_prompt_5).setVisibility(View.GONE);

        // The default title asks the user to plug in the reader; it is replaced with the swipe
        // prompt when a reader is already plugged in.
        titleText.setText(mainWindowContainer.getString(R.string.please_plugin_device1_5));

        if (device.bCardReaderPlugin){
          titleText.setText(mainWindowContainer.getString(R.string.do_swiping_card));
        }

        device.setMachID(device.machId);
        device.setMachOrderID(device.machOrderId);
        // The first assignment is replaced at once; orderTail ends as the last 8 characters of the
        // hex digest, e.g. characters 24 to 31 of a 32-character digest.
        orderTail = device.machOrderId;
        orderTail = CommonUtils.md5Hex(device.machOrderId);
        orderTail = orderTail.substring(orderTail.length() - 8, orderTail.length());

        device.setNeedCheckCardLastNum(true);

        //收集用户点击报告
        doCollectUserClickReoprt(16);

        device.bNeedCreateUserNetPreordainOrder = false;

        TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new PayTopBarListener(this));

        createOrderButton = (Button) mainWindowContainer.findViewById(R.id.topBar_right_bt1);
        createOrderButton.setOnClickListener(mainWindowContainer);

        // Store application IDs 5 and 9999 hide the create-order button; any other ID keeps it
        // visible.
        if (device.getStoreApplicationID().equals("5")) {
            createOrderButton.setVisibility(View.GONE);
        } else if (device.getStoreApplicationID().equals("9999")) {
            createOrderButton.setVisibility(View.GONE);
        }


        // The three handlers are created only here, after the order-id check; case 45 tests
        // swipeTimeoutHandler for null to tell whether setup finished.
        cardHandler = new DismissDialogHandler(this);

        swipeTimeoutHandler = new StartPollThreadHandler(this);

        readHandler = new DismissAndResetHandler(this);

        // The timer must start after swipeTimeoutHandler exists, which is why this block follows
        // the handler setup; unlike case 45, no reader thread is started here.
        if (device.bCardReaderPlugin){
          deviceImage.setImageResource(R.drawable.card_reader_150_read_card);

          //启动刷卡超时计时器
          if (swipeTimeoutThread != null) {
              swipeTimeoutThread.interrupt();
          }

          swipeTimeoutThread = new CountdownThread(swipeTimeoutHandler);
          swipeTimeoutThread.start();

          device.startReadOneCardID(mainWindowContainer.taskHandler, 3, 4, 5, 62);
        }else{
          deviceImage.setImageResource(R.drawable.card_reader_150_pugin);
        }
    }

    @Override
    public void hideWindow() {
        // Stops reading, the dialog, the reader thread, the slip task and swipeTimeoutThread;
        // cardReadTask is not stopped here.
        device.stopReadOneCardID();
        if (chooseDialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()) {
            chooseDialog.dismiss();
            chooseDialog = null;
        }

        if (readerThread != null) {
            readerThread.cancel();
            readerThread.waitUntilDone();
            readerThread = null;
        }

        if (slipReadTask != null) {
            slipReadTask.cancel();
            slipReadTask.onFinished();
            slipReadTask = null;
        }

        // Nulled after the interrupt, so a later initWindow or case 45 finds no old thread to
        // interrupt.
        if (swipeTimeoutThread != null) {
            swipeTimeoutThread.interrupt();
            swipeTimeoutThread = null;
        }
    }

    /*
     * 查询本地保存的卡信息，若没有再向服务器请求，若有，则直接验证是否支持该银行
     */
    final void queryCardBank(int msg) {

        // The reader thread is stopped and awaited, and reading is stopped, before the bank lookup
        // begins.
        if (readerThread != null) {
            readerThread.cancel();
            readerThread.waitUntilDone();
            readerThread = null;
        }

        doCollectUserClickReoprt(17);
        device.stopReadOneCardID();

        // The cached value has the form cardType_bankCode as written by checkBankSupport; e.g.
        // "0_X" gives cardType 0 and bank code X, which are checked locally with status 0.
        String cardType_bank = device.getCardIDHash() + "_cardTypeAndCardBank";
        String temp = mainWindowContainer.userPrefs.getString(cardType_bank, "");
        //查询银行卡信息
        if (!temp.equals("")) {
            String[] temps = temp.split("\\_");
            // A value with no underscore gives one part and is treated like a missing entry,
            // asking the server through command 40; a bank code containing an underscore keeps
            // only its first piece in temps[1].
            if (temps.length < 2) {
                mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_bank_card_info_title),
                        mainWindowContainer.getString(R.string.query_bank_card_info_content));
                CommandTask ct = new CommandTask(device, mainWindowContainer.taskHandler, 40);
                ct.start();
            } else {
                device.cardType = Integer.parseInt(temps[0]);
                device.card_bank_code = temps[1];
                checkBankSupport(0);
            }
        } else {
            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_bank_card_info_title),
                    mainWindowContainer.getString(R.string.query_bank_card_info_content));
            CommandTask ct = new CommandTask(device, mainWindowContainer.taskHandler, 40);
            ct.start();
        }
    }

    /*
     * 验证是否支持该银行
     */
    private void checkBankSupport(int msg) {
        // Any exception falls back to sub-content 6 with the bank marked unsupported.
        try {
            // Caches the type and bank code only when nothing is cached yet and cardType is not
            // -1, so an existing entry is never overwritten here.
            String cardType_bank = device.getCardIDHash() + "_cardTypeAndCardBank";
            //保存银行卡类型及银行代码
            if (mainWindowContainer.userPrefs.getString(cardType_bank, "").equals("") && device.cardType != -1)
                mainWindowContainer.userPrefs.edit().putString(cardType_bank, String.valueOf(device.cardType) + "_" + device.card_bank_code).commit();

            // All card fields and the support flag are cleared before matching, so a failed check
            // carries no values over from an earlier card.
            bankSupported = false;

            device.setCardName("");
            device.setCardIdentity("");
            device.setCardMobile("");
            device.setCardCVV("");
            device.setCardValidDate("");
            device.setCardBank("");
            device.setCardBankName("");
            device.bNeedCreateTenpayShortNumberForEasyPay = true;

            String cardIDHash = device.getCardIDHash();
            String tempDeviceId = PhoneUtil.getDeviceUuid(mainWindowContainer);
            // Both flags are keyed by card hash, device UUID and user name and default to true
            // when never stored; they override the default card type below and steer the final
            // sub-content choice.
            boolean bInputCardData = mainWindowContainer.userPrefs.getBoolean(cardIDHash + tempDeviceId
                    + "_inputCardData" + device.userName, true);
            boolean bInputCardDataForTenpay = mainWindowContainer.userPrefs.getBoolean(
                    cardIDHash + tempDeviceId
                            + "_inputCardDataForTenpay" + device.userName, true);
            // A nonzero status from command 40 skips matching and goes straight to
            // showUnsupportedBank.
            if (msg == 0) {
                //固定支持借记卡
                if (device.getStoreApplicationID().equals("6") && device.cardType == 2 ||
                        device.getStoreApplicationID().equals("7") && device.cardType == 2) {
                    new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                            R.layout.choose_dialig_with_title_of_one_button, new RefreshAndReturnHandler(this), "提示",
                            "十分抱歉，信用卡还款暂时不支持信用卡支付，请换张借记卡再试。",
                            mainWindowContainer.getResources().getString(R.string.ok_text), null).show();
                } else if (device.getStoreApplicationID().equals("30") && device.cardType == 2) {
                    // Store 30 refuses type 2 with its own message and a NoopHandler; on these
                    // refusal paths showUnsupportedBank is not called.
                    new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                            R.layout.choose_dialig_with_title_of_one_button, new NoopHandler(this), "提示",
                            "十分抱歉，转账暂时不支持信用卡支付，请换张借记卡再试。",
                            mainWindowContainer.getResources().getString(R.string.ok_text), null).show();
                } else {
                    device.setCardType(device.cardType);
                    // Linear search of seqBankCodes; a break on success leaves this outer loop,
                    // while a matched bank with no usable type lets the search go on to later
                    // entries.
                    for (int i = 0; i < device.seqBankCodes.length; ++i) {
                        if (device.card_bank_code.equals(device.seqBankCodes[i])) {
                            int[] types = device.seqCardTypes.get(device.card_bank_code);
                            if (device.cardType == 2) {
                                // Maps each allowed type to its last position in types, skipping 0
                                // and 1; e.g. types {0,2,3} gives {2:1, 3:2}, so type 2 is chosen
                                // with nCardSpinnerSelectedItemId 2 (position plus one).
                                Map<Integer, Integer> arrs = new HashMap<Integer, Integer>();
                                for (int j = 0; j < types.length; ++j) {
                                    if (types[j] == 1 || types[j] == 0)
                                        continue;
                                    else
                                        arrs.put(types[j], j);
                                }

                                if (arrs.containsKey(2)) {
                                    device.nBankSpinnerSelectedItemId = i;
                                    bankSupported = true;
                                    device.cardType = 2;
                                    device.setCardType(2);
                                    device.card_type_name = device.cardTypeNames.get(String.valueOf(2));
                                    device.card_bank_name = device.seqBankNames[i];
                                    device.nCardSpinnerSelectedItemId = arrs.get(2) + 1;
                                    device.setCardBank(device.card_bank_code);
                                    device.setCardBankName(device.card_bank_name);
                                    // A payType of 3 is kept; any other value becomes 5 for type
                                    // 2.
                                    if (device.payType != 3) {
                                        device.payType = 5;
                                    }
                                    break;
                                }
                            } else if (device.cardType == 0) {
                                // Reached for cardType 0; any type other than 0 or 2 matches
                                // neither branch and stays unsupported. Here only type 2 is
                                // skipped, e.g. types {1,0,2} gives {1:0, 0:1}.
                                Map<Integer, Integer> arrs = new HashMap<Integer, Integer>();
                                for (int j = 0; j < types.length; ++j) {
                                    if (types[j] == 2)
                                        continue;
                                    else
                                        arrs.put(types[j], j);
                                }

                                if (!arrs.isEmpty()) {
                                    String strType = device.card_bank_code + "_" + 0;
                                    // Without a bank default for code_0, type 0 is preferred
                                    // (payType 4), otherwise type 1 (payType 1).
                                    if (device.bankDefaultCardTypeItems == null ||
                                            !device.bankDefaultCardTypeItems.containsKey(strType)) {
                                        if (arrs.containsKey(0)) {
                                            device.nBankSpinnerSelectedItemId = i;
                                            bankSupported = true;
                                            device.cardType = 0;
                                            device.setCardType(0);
                                            device.card_type_name = device.cardTypeNames.get(String.valueOf(0));
                                            device.card_bank_name = device.seqBankNames[i];
                                            device.nCardSpinnerSelectedItemId = arrs.get(0) + 1;
                                            device.setCardBank(device.card_bank_code);
                                            device.setCardBankName(device.card_bank_name);
                                            if (device.payType != 3) {
                                                device.payType = 4;
                                            }
                                            break;
                                        }
                                        // Reached when type 0 is absent; if type 1 is absent too,
                                        // arrs.get(1) returns null and unboxing it throws, which
                                        // the catch turns into showUnsupportedBank.
                                        device.nBankSpinnerSelectedItemId = i;
                                        bankSupported = true;
                                        device.cardType = 1;
                                        device.setCardType(1);
                                        device.card_type_name = device.cardTypeNames.get(String.valueOf(1));
                                        device.card_bank_name = device.seqBankNames[i];
                                        device.nCardSpinnerSelectedItemId = arrs.get(1) + 1;
                                        device.setCardBank(device.card_bank_code);
                                        device.setCardBankName(device.card_bank_name);
                                        if (device.payType != 3) {
                                            device.payType = 1;
                                        }
                                        break;
                                    } else {
                                        // The bank default maps 8 to type 0 and 2 to type 1; any
                                        // other number leaves 0. The two stored flags then
                                        // override in order and the last one wins: e.g. default 8
                                        // with both flags false gives 0, then 0, then 1.
                                        int type = Integer.parseInt(device.bankDefaultCardTypeItems.get(strType));

                                        int value = 0;
                                        if (type == 8) {
                                            value = 0;
                                        } else if (type == 2) {
                                            value = 1;
                                        }


                                        if (!bInputCardDataForTenpay) {
                                            value = 0;
                                        }

                                        if (!bInputCardData) {
                                            value = 1;
                                        }

                                        // If the chosen type is missing from arrs, the bank stays
                                        // unsupported and the search continues with later bank
                                        // entries.
                                        if (arrs.containsKey(value)) {
                                            device.nBankSpinnerSelectedItemId = i;
                                            bankSupported = true;
                                            device.cardType = value;
                                            device.setCardType(value);

                                            device.card_type_name = device.cardTypeNames.get(String.valueOf(value));
                                            device.card_bank_name = device.seqBankNames[i];
                                            device.nCardSpinnerSelectedItemId = arrs.get(value) + 1;
                                            device.setCardBank(device.card_bank_code);
                                            device.setCardBankName(device.card_bank_name);
                                            if (device.payType != 3) {
                                                if (value == 0) {
                                                    device.payType = 4;
                                                } else if (value == 1) {
                                                    device.payType = 1;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Pay types 3, 4 and 5 follow the tenpay flag and others the input flag; true
                    // leads to sub-content 6, false to 23. Only the tenpay-false path clears the
                    // encrypted bank info and mobile, and the input-false path leaves
                    // cardNoInputMode untouched.
                    if (bankSupported) {
                        device.isBankSupported = true;
                        if (device.payType == 3 ||
                                device.payType == 4 ||
                                device.payType == 5) {
                            if (bInputCardDataForTenpay) {
                                PayCenterWindow.cardNoInputMode = false;
                                mainWindowContainer.showSubContent(6, true);
                            } else {
                                device.strTenpayNetOrderPayBankEnryptInfo = "";
                                device.setCardMobile("");
                                PayCenterWindow.cardNoInputMode = false;
                                mainWindowContainer.showSubContent(23, true);
                            }
                        } else if (bInputCardData) {
                            PayCenterWindow.cardNoInputMode = false;
                            mainWindowContainer.showSubContent(6, true);
                        } else {
                            mainWindowContainer.showSubContent(23, true);
                        }
                    } else {
                        showUnsupportedBank();
                    }
                }
            } else {
                showUnsupportedBank();
            }
        } catch (Exception e) {
            showUnsupportedBank();
        }
    }

    private void showUnsupportedBank() {
        // Clears support and both spinner selections, then shows the same sub-content 6 as the
        // supported input path, so an unsupported card still moves on with no bank preselected.
        device.isBankSupported = false;
        device.nCardSpinnerSelectedItemId = 0;
        device.nBankSpinnerSelectedItemId = 0;
        PayCenterWindow.cardNoInputMode = false;
        mainWindowContainer.showSubContent(6, true);
    }

    private void showNoSwipeHint(int msg)
    {
        // Does nothing when no reader is plugged in; otherwise reading stops each time, but the
        // dialog appears only once until SwipeTimeoutHandler clears noSwipeHintShown.
        if (device.bCardReaderPlugin){
          device.stopReadOneCardID();
          if (!noSwipeHintShown) {
              new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                      R.layout.choose_dialig_with_title_of_one_button, new SwipeTimeoutHandler(this), "提示", "您长时间未刷卡，请点确认进行刷卡",
                      mainWindowContainer.getResources().getString(R.string.ok_text), null).show();
              noSwipeHintShown = true;
          }          
        }
    }

    /**
     * 不支持的手机弹出
     * @param msg
     */
    private void showUnsupportedPhone(int msg)
    {
        // The dialog is shown first; collectDeviceInfo must then run before sendCrashReport,
        // because the report is built from deviceInfo.
        new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                R.layout.choose_dialig_with_title_of_one_button, new RefreshAndReturnHandler2(this), "提示", "十分抱歉，检测到您的手机不支持安付刷卡器，请换个手机再试。",
                mainWindowContainer.getResources().getString(R.string.ok_text), null).show();

        collectDeviceInfo();

        sendCrashReport();
    }

    // 收集设备参数信息
    public void collectDeviceInfo() {
        deviceInfo.put("buildModel", android.os.Build.MODEL);// 设备型号
        deviceInfo.put("sdkVersion", android.os.Build.VERSION.SDK); // 设备SDK版本
        deviceInfo.put("releaseVersion", android.os.Build.VERSION.RELEASE);// 设备的系统版本
        deviceInfo.put("leposVersion", "V3.3.6(005)");// lepos版本

        // A null SIM serial number is replaced by the device ID with a DeviceID: prefix; both
        // calls need the phone-state permission.
        TelephonyManager tm = (TelephonyManager) mainWindowContainer.getSystemService(Context.TELEPHONY_SERVICE);
        String serialNumber = tm.getSimSerialNumber();

        if (serialNumber == null) {
            serialNumber = "DeviceID:" + tm.getDeviceId();
        }

        deviceInfo.put("simSerialNumber", serialNumber);// 手机唯一编号
        String time = dateFormat.format(new Date());
        deviceInfo.put("crashTime", time);// 崩溃时间
    }

    private void sendCrashReport() {
        // Entries are joined as key=value_ in HashMap order, which is unspecified, and a fixed
        // exception line is appended; e.g. an entry buildModel=M contributes "buildModel=M_". trim
        // strips only surrounding whitespace.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "_");
        }

        sb.append("java.lang.ArithmeticException: divide by zero");
        String crash = sb.toString().trim();

        device.sendCrashReport(crash);
    }

    private void handleCardData(int msg) {
        // Stops the reader thread, then parses cardReaderWriterReturnData; data that is null or
        // shorter than 290 characters is dropped with no dialog or lookup.
        if (readerThread != null) {
            readerThread.cancel();
            readerThread.waitUntilDone();
            readerThread = null;
        }

        doCollectUserClickReoprt(88);

        String source = device.cardReaderWriterReturnData;
        if (source == null || source.length() < 290) {
            return;
        }

        // The first two hex characters give the header length in bytes (0 to 255), and each byte
        // takes two characters; e.g. "08" makes cardId characters 2 to 17 and cardData everything
        // after.
        int nMsgHeaderLenght = Integer.parseInt(source.substring(0, 2), 16);

        String cardId = source.substring(2, 2 + nMsgHeaderLenght * 2);
        String cardData = source.substring(2 + nMsgHeaderLenght * 2, source.length());

        // 取出奇数位上的字符，'A' 以 '*' 代替
        String maskedCardData = "";
        // For cardData "3A3134", the odd positions hold A, 1 and 4, giving "*14".
        for (int i = 1; i < cardData.length(); i = i + 2) {
            if (cardData.charAt(i) == 'A') {
                maskedCardData += "*";
            } else {
                maskedCardData += cardData.charAt(i);
            }
        }

        // The card ID is keyed with the selected device ID before the cached bank lookup, which
        // then follows the same path as queryCardBank.
        device.setLeShuaDevice2CardData(maskedCardData, device.strSelectedDeviceID + "_" + cardId);

        String cardType_bank = device.getCardIDHash() + "_cardTypeAndCardBank";
        String temp = mainWindowContainer.userPrefs.getString(cardType_bank, "");
        if (!temp.equals("")) {
            String[] temps = temp.split("\\_");
            if (temps.length < 2) {
                mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_bank_card_info_title),
                        mainWindowContainer.getString(R.string.query_bank_card_info_content));
                CommandTask ct = new CommandTask(device, mainWindowContainer.taskHandler, 40);
                ct.start();
            } else {
                device.cardType = Integer.parseInt(temps[0]);
                device.card_bank_code = temps[1];
                checkBankSupport(0);
            }
        } else {
            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_bank_card_info_title),
                    mainWindowContainer.getString(R.string.query_bank_card_info_content));
            CommandTask ct = new CommandTask(device, mainWindowContainer.taskHandler, 40);
            ct.start();
        }
    }

    //退出层
    @Override
    public void doSubContentBack(){
        //tab退出
        device.stopReadOneCardID();
        // Reading is stopped first; navigation then depends on the stored pay-device setting.
        backToPaySelect();
    }

    /**
     * 判断是否需要选择支付方式
     */
    private void backToPaySelect() {
        // A missing or zero select_pay_device_type value for this user returns to the previous
        // tab; any other value opens the net preordain order window.
        if (mainWindowContainer.userPrefs.getInt("select_pay_device_type" + device.userName, 0) == 0) {
            mainWindowContainer.goBackTab();
        } else {
            mainWindowContainer.showContent(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, false);
        }
    }
}
