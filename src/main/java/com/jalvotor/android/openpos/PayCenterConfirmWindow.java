/*
 * Drives a payment order from confirmation to payment. initWindow binds the views and fills them
 * from the shared device object, and the confirm button runs onConfirmPay. onConfirmPay either
 * queries the pay way first (command 99) or starts payment directly. Asynchronous results return
 * by command code through handleCommand. A result of -150 for command 207 reveals the SMS check
 * code panel, so the next confirm sends the code instead. A CountdownThread posts seconds to a
 * CountdownHandler5, and dialog handlers in this package decide where each failure leads.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.ConfirmOrderPayWindow;
import com.jalvotor.android.openpos.CommandTask;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.reconstruct.util.PhoneUtil;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class PayCenterConfirmWindow extends BaseWindow {
    private TextView orderIdView;
    private TextView goodsNameView, goodsDetailView;
    private TextView amountView, feeAmountView, payAmountView;
    private TextView bankNameView, cardTypeView, cardNoView;
    /**
     * Package-private so CountdownHandler5 can write the countdown label and change the resend
     * text color.
     */
    TextView countView, reCreateCheckCodeView;
    private TextView mobileView;
    private View recreateCheckCodeLayout;
    private Button confirmPayButton;

    private RelativeLayout confirmMsgLayout;
    /**
     * Package-private so CheckCodeTextWatcher5 can read the input and toggle the clear controls.
     */
    EditText checkCodeInput;
    Button clearInputButton;
    ImageView clearInputImage;
    private String inputCheckCode;
    /**
     * Rebound in showCheckCodeInput; CountdownHandler5 enables it when the countdown reaches zero.
     */
    Button checkCodeFailButton;

    /**
     * Created in showCheckCodeInput; CountdownThread posts through it, so no countdown may start
     * before it is set.
     */
    private Handler countdownHandler;
    /**
     * Each restart interrupts the previous thread, which then returns at its next sleep.
     */
    private CountdownThread countdownThread;
    private String mobileHintMessage;

    public PayCenterConfirmWindow(Context context, MainWindowContainer mContainer) {
        super(context, mContainer, R.layout.pay_center_confirm_pay);
    }

    private TopBar topBar;

    @Override
    public void initWindow() {
        // Reset to 0 so a value left from earlier cannot send this visit's failures into the
        // easyPayOkJumpWay == 2 branch of handlePayForTenpayNetOrderCommand.
        easyPayOkJumpWay = 0;
        doCollectUserClickReoprt(0x15);
        orderIdView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmMachOrderId);
        goodsNameView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmGoodsName);
        goodsDetailView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmGoodsDetail);
        amountView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmAmount);
        feeAmountView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmFeeAmount);
        payAmountView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmPayAmount);
        bankNameView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmBankName);
        cardTypeView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmCardTypeName);
        cardNoView = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmCardNo);
        countView = (TextView) mainWindowContainer.findViewById(R.id.textviewPayCenterCount);
        reCreateCheckCodeView = (TextView) mainWindowContainer.findViewById(R.id.textviewPayCenterReCreateCheckCode);
        recreateCheckCodeLayout = mainWindowContainer.findViewById(R.id.tableLayoutRecreateCheckCode);
        confirmPayButton = (Button) mainWindowContainer.findViewById(R.id.buttonConfirmPay);
        checkCodeFailButton = (Button) mainWindowContainer.findViewById(R.id.buttonCheckCodeFail);
        confirmMsgLayout = (RelativeLayout) mainWindowContainer.findViewById(R.id.confirm_msg);
        mobileView = (TextView) mainWindowContainer.findViewById(R.id.textviewPayCenterToMobile);

        clearInputButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputCheckCode);
        clearInputButton.setOnClickListener(mainWindowContainer);
        // The clear controls start hidden; CheckCodeTextWatcher5 shows them once text is typed.
        clearInputButton.setVisibility(View.GONE);
        clearInputImage = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputCheckCode);
        clearInputImage.setVisibility(View.GONE);
        checkCodeInput = (EditText) mainWindowContainer.findViewById(R.id.editTextInputCheckCode);
        checkCodeInput.addTextChangedListener(new CheckCodeTextWatcher5(this));

        // Clicks go to the container as listener, and doClick switches on these button ids.
        confirmPayButton.setOnClickListener(mainWindowContainer);
        topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new TopBarBackListener4(this));
        // refreshOrderInfo writes into the views above, so they must be bound first.
        refreshOrderInfo();
    }

    @Override
    public void autoFillMobileCode(String mobileCode) {
        // checkCodeInput is only bound in initWindow, so an autofill before that is ignored.
        if (checkCodeInput != null)
            checkCodeInput.setText(mobileCode);
    }

    @Override
    public void handleCommand(int cmd, int result) {
        // 24 is the code that resendCheckCode starts, and 99 is the code of the query started in
        // onConfirmPay.
        switch (cmd) {
            case 32:
                handlePayByIVRCommand(result);
                break;
            case 24:
                handleResendResult(result);
                break;
            case 207:
                // For 207, -150 reveals the check code panel instead of failing. -133 and -102 go
                // to the inherited card re-input handling. Any other value, success included, goes
                // to handlePayForTenpayNetOrderCommand.
                if (result == -150) {
                    showCheckCodeInput();
                } else if(result == -133 ||  result == -102)
                	handleNeedReinputCardInfoForTenpayNetOrderError(result);
                else
                    handlePayForTenpayNetOrderCommand(result);
                break;
            case 39:
                handleInputCardResult(result);
                break;
            case 99:
                handleQueryPayResult(result);
                break;
                
            default:
                break;
        }
    }

    @Override
    public void doClick(int viewId) {
        switch (viewId) {
            case R.id.buttonConfirmPay:
                onConfirmPay();
                break;
            case R.id.buttonCheckCodeFail:
                resendCheckCode();
                break;
            case R.id.buttonClearInputCheckCode:
                // Setting empty text fires CheckCodeTextWatcher5, which hides the clear controls
                // again.
                checkCodeInput.setText("");
                break;
        }
    }

    private void resendCheckCode() {
        // Pay types 3, 4 and 5 get no resend, which matches showCheckCodeInput keeping the resend
        // row hidden for them.
        if (device.payType == 3 || device.payType == 4 || device.payType == 5)
            return;
        mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.resend_checkcode_title),
                mainWindowContainer.getString(R.string.resend_checkcode_content));
        // The result comes back as command 24 and is handled by handleResendResult.
        new CommandTask(device, mainWindowContainer.taskHandler, 24).start();
    }

    private void showCheckCodeInput() {
        subContentIndex = 1;
        confirmMsgLayout.setVisibility(View.VISIBLE);
        String mobile = device.getCardMobile();
        // Masks the middle of the card mobile, so 12345678901 becomes 123****8901; a null value or
        // one of three characters or fewer gets an all-star hint instead.
        if (mobile != null && mobile.length() > 3) {
            mobileHintMessage = "我们已发送一条短信验证码至您的银行卡开卡手机" + mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4, mobile.length()) + "。";
        } else {
            mobileHintMessage = "我们已发送一条短信验证码至您的银行卡开卡手机***********。";
        }
        mobileView.setText(mobileHintMessage);

        // Hidden first so that pay types 3, 4 and 5 leave with the resend row hidden and no
        // countdown started.
        recreateCheckCodeLayout.setVisibility(View.GONE);
        if (device.payType == 3 || device.payType == 4 || device.payType == 5) {
            return;
        }else{
        	recreateCheckCodeLayout.setVisibility(View.VISIBLE);
        }
        checkCodeFailButton = (Button) mainWindowContainer.findViewById(R.id.buttonCheckCodeFail);
        countView = (TextView) mainWindowContainer.findViewById(R.id.textviewPayCenterCount);
        reCreateCheckCodeView = (TextView) mainWindowContainer.findViewById(R.id.textviewPayCenterReCreateCheckCode);

        checkCodeFailButton.setOnClickListener(mainWindowContainer);
        // The resend button stays disabled until CountdownHandler5 receives 0, about 60 seconds
        // later.
        checkCodeFailButton.setEnabled(false);
        reCreateCheckCodeView.setTextColor(mainWindowContainer.getResources().getColor(R.color.textviewpressed));

        countView.setText(Html.fromHtml("<font color=\"#FF0000\">" + 60 + "</font>秒后："));
        // A Handler binds to the looper of the thread that creates it, so countdown messages are
        // handled on the thread calling this method.
        countdownHandler = new CountdownHandler5(this);

        // An earlier countdown is interrupted so it stops posting at its next sleep before the new
        // one starts.
        if (countdownThread != null)
            countdownThread.interrupt();
        countdownThread = new CountdownThread();
        countdownThread.start();
    }

    private void refreshOrderInfo() {
        // The preference key joins the card hash, the device UUID from PhoneUtil, a marker and the
        // user name, so the flag is kept per card, device and user.
        String uidfa = PhoneUtil.getDeviceUuid(mainWindowContainer);
        String yuan = mainWindowContainer.getString(R.string.yuan_text);
        orderIdView.setText(device.leshuaPayOrderId);
        String goodsName = device.getGoodsName();
        // The flag defaults to true; once a successful payment through channel 1 stores false,
        // later visits start with subContentIndex 1.
        if (!mainWindowContainer.userPrefs.getBoolean(device.getCardIDHash() + uidfa + "_inputCardDataForTenpay" + device.userName, true)) {
            subContentIndex = 1;
        } else {
            subContentIndex = 0;
        }
        goodsNameView.setText(goodsName);
        String goodsDetail = device.getGoodsDetail();
        goodsDetailView.setText(goodsDetail);
        // The fee row normally shows the difference: pay amount 10060 and amount 10000 pass 60 to
        // formatFenAsYuan.
        if (!isFeeWaivedApplication()) {
            amountView.setText(device.getAmountString() + yuan);
            feeAmountView.setText(CommonUtils.formatFenAsYuan(device.getPayAmount() - device.getAmount()) + yuan);
        } else {
            // With pay amount 9900 and amount 10000, both amount rows show the pay amount; at
            // 10060 the amount and a fee of 60 are shown as usual.
            amountView.setText((device.getPayAmount() < device.getAmount()) ? (device.getPayAmountString() + yuan) : (device.getAmountString() + yuan));
            feeAmountView.setText((device.getPayAmount() < device.getAmount()) ? ("0.00" + yuan) : (CommonUtils.formatFenAsYuan(device.getPayAmount() - device.getAmount()) + yuan));
        }
        payAmountView.setText(device.getPayAmountString() + yuan);
        bankNameView.setText(device.card_bank_name);
        cardTypeView.setText(device.card_type_name);
        cardNoView.setText(device.getCardShowIDText());
    }

    private void onConfirmPay() {
        // Once the check code panel is visible, this button submits the code instead of starting
        // payment.
        if (confirmMsgLayout.getVisibility() == View.VISIBLE) {
            inputCheckCode = checkCodeInput.getText().toString().trim();
            // Exactly six characters are required after trimming; anything else shows a dialog and
            // refocuses the input without sending.
            if (inputCheckCode.length() != 6) {
                CommonUtils.showServerBusyDialog(mainWindowContainer, mainWindowContainer.getString(R.string.check_code_is_null));
                checkCodeInput.requestFocus();
            } else {
                device.setHaveCheckCode(true);
                device.setCheckCode(inputCheckCode);
                // Only pay types 3, 4 and 5 send the code; other types store it on the device and
                // send nothing here.
                if (device.payType == 3) {
                    callPayForTenpayNetOrderCheckCodeThread();
                } else if (device.payType == 4|| device.payType == 5) {
                    callPayForTenpayNetOrderCheckCodeThread();
                }
            }
        } else {
            doCollectUserClickReoprt(0x16);
            device.setMachID(device.machId);
            device.setMachOrderID(device.machOrderId);
            // If nPayWayForControl already holds an accepted way (2 or 8 for payType 1), payment
            // starts directly. Otherwise nPayWay is set and query 99 runs first, and
            // handleQueryPayResult pays once it succeeds.
            if (device.payType == 1) {
                if (device.nPayWayForControl == 2 || device.nPayWayForControl == 8) {
                    callPayByIVRThread();
                } else {
                    device.nPayWay = 2;
                    mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_title),
                            mainWindowContainer.getString(R.string.query_content));
                    new CommandTask(device, mainWindowContainer.taskHandler, 99).start();
                }
            } else if (device.payType == 3) {
                if (device.nPayWayForControl == 8 || device.nPayWayForControl == 8) {
                    saveOrderAndCreateFeeOrderAndPay();
                } else {
                    device.nPayWay = 8;
                    mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_title),
                            mainWindowContainer.getString(R.string.query_content));
                    new CommandTask(device, mainWindowContainer.taskHandler, 99).start();
                }
            } else if (device.payType == 4 || device.payType == 5) {
                if (device.nPayWayForControl == 8 || device.nPayWayForControl == 8) {
                    // Passing 0 to handleShortNumberResult makes it continue to
                    // callPayForTenpayNetOrderThread.
                    if (device.bNeedCreateTenpayShortNumberForEasyPay) {
                        handleShortNumberResult(0);
                    } else {
                        callPayForTenpayNetOrderThread();
                    }
                } else {
                    device.nPayWay = 8;
                    mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_title), mainWindowContainer.getString(R.string.query_content));
                    new CommandTask(device, mainWindowContainer.taskHandler, 99).start();
                }
            }
       }
    }
    

    /**
     * Pays on 0; any other result shows error_msg followed by error_tip in a dialog and stops
     * there.
     */
    private void handleShortNumberResult(int result) {
        if (result != 0) {
            CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg+device.error_tip);
        } else {
            callPayForTenpayNetOrderThread();
        }
    }
    
    /** Store application IDs "2", "10011" and "10012" show a pay amount below the amount with a fee of 0.00. */
    private boolean isFeeWaivedApplication() {
        return "2".equals(device.getStoreApplicationID()) || "10011".equals(device.getStoreApplicationID()) || "10012".equals(device.getStoreApplicationID());
    }

    private void handleQueryPayResult(int result){
        if (result == 0) {
            String yuan = mainWindowContainer.getString(R.string.yuan_text);
            // Only the fee and pay amount rows are refreshed after the query; the amount row keeps
            // what refreshOrderInfo wrote.
            feeAmountView.setText((isFeeWaivedApplication() && device.getPayAmount() < device.getAmount()) ? ("0.00" + yuan) : (CommonUtils.formatFenAsYuan(device.getPayAmount() - device.getAmount()) + yuan));
            payAmountView.setText(device.getPayAmountString() + yuan);
            // Recording the queried way lets a later confirm skip the query and pay directly.
            device.nPayWayForControl = device.nPayWay;
            if (device.payType == 1) {
                callPayByIVRThread();
            } else if (device.payType == 3) {
           			saveOrderAndCreateFeeOrderAndPay();
            } else if (device.payType == 4|| device.payType == 5) {
                if (device.bNeedCreateTenpayShortNumberForEasyPay) {
                    handleShortNumberResult(0);
                } else {
                    callPayForTenpayNetOrderThread();
                }
            }
        } else {
            // On failure the device error is shown and nothing is paid.
            CommonUtils.showServerBusyDialog(mainWindowContainer, device.error_msg+device.error_tip);
        }
    }
    
    // Counts down from 60 to 0 once per second until interrupted
    class CountdownThread extends Thread {
        /**
         * Posts 61 values, 60 down to 0, and sleeps once more after 0 before ending; an interrupt
         * during any sleep ends it at once.
         */
        public void run() {
            int i = 60;
            while (i >= 0) {
                // countdownHandler must already be set by showCheckCodeInput; the message carries
                // the second count as a boxed Integer.
                Message msg = countdownHandler.obtainMessage();
                msg.obj = i;
                countdownHandler.sendMessage(msg);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                i--;
            }
        }
    }

    private void handleResendResult(int result) {
        // A successful resend restarts the 60-second countdown, reusing the countdownHandler made
        // in showCheckCodeInput.
        if (result == 0) {
            if (countdownThread != null)
                countdownThread.interrupt();
            countdownThread = new CountdownThread();
            countdownThread.start();
        } else {
            CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg+device.error_tip);
        }
    }
    
    protected void handleInputCardResult(int result) {
        // On success the order is reported through setResultWithOrder only while the preference
        // flag is still true, and only channel 1 clears the flag. With the flag false, success
        // does nothing here.
        if (result == 0) {
            String uidfa = PhoneUtil.getDeviceUuid(mainWindowContainer);
            if (mainWindowContainer.userPrefs.getBoolean(device.getCardIDHash() + uidfa + "_inputCardDataForTenpay" + device.userName, true)) {
                if(ConfirmOrderPayWindow.selectedPayChannel==1)
                    mainWindowContainer.userPrefs.edit().putBoolean(device.getCardIDHash() + uidfa + "_inputCardDataForTenpay" + device.userName, false).commit();
                mainWindowContainer.setResultWithOrder();
            }
        }else if(result == -8000099){
            new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.choose_dialig_with_title_of_one_button, new EmptyMessageHandler(this), "提示",
                    device.error_msg+device.error_tip, mainWindowContainer.getResources().getString(R.string.ok_text), null).show();
        }else {
            new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.choose_dialig_with_title_of_one_button, new WindowRefreshHandler(this), "提示",
                    device.error_msg+device.error_tip, mainWindowContainer.getResources().getString(R.string.ok_text), null).show();
        }
    }

    @Override
    protected void handlePayForTenpayNetOrderCommand(int result) {
        // Success always continues to handleGetTenpayNetOrderPayResult(0), whether or not the
        // preference step ran.
        if (result == 0) {
            String uidfa = PhoneUtil.getDeviceUuid(mainWindowContainer);
            if (mainWindowContainer.userPrefs.getBoolean(device.getCardIDHash() + uidfa + "_inputCardDataForTenpay" + device.userName, true)) {
                if(ConfirmOrderPayWindow.selectedPayChannel==1)
                    mainWindowContainer.userPrefs.edit().putBoolean(device.getCardIDHash() + uidfa + "_inputCardDataForTenpay" + device.userName, false).commit();
                mainWindowContainer.setResultWithOrder();
            }
            handleGetTenpayNetOrderPayResult(0);
        } else if(easyPayOkJumpWay == 2){
            new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.choose_dialig_with_title_of_one_button, new WindowRefreshHandlerAlt(this), "提示",
                    device.error_msg+device.error_tip, mainWindowContainer.getResources().getString(R.string.ok_text), null).show();
        }else if(result == -8999999){
            // -8999999 leads to the card re-input handling once the dialog answers; other failures
            // return to window 0.
            new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.choose_dialig_with_title_of_one_button, new ReinputCardInfoHandler(this), "提示",
                    device.error_msg+device.error_tip, mainWindowContainer.getResources().getString(R.string.ok_text), null).show();
        }else {
            new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.choose_dialig_with_title_of_one_button, new ContainerResetHandler(this), "提示",
                    device.error_msg+device.error_tip, mainWindowContainer.getResources().getString(R.string.ok_text), null).show();
        }
    }

    @Override
    public void doSubContentBack() {
        // Only a reply with what 1 leaves for the pre-order window, through
        // ReleaseOrderDialogHandler; any other reply keeps the payment open.
        new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.common_choose_dialig, new ReleaseOrderDialogHandler(this), "提示",
                "支付尚未完成，现在返回将放弃支付，确定放弃？", "确定", "取消").show();
    }
}
