/*
 * Screen where the user types an SMS check code to pay or to bind a card. initWindow looks up the
 * views and builds the masked-phone prompt. For pay types other than 3, 4 and 5 it also starts a
 * 60-second CountdownThread, whose ticks CountdownHandler3 draws; handleResendResult restarts that
 * thread and hideWindow interrupts it. onConfirmClicked stores the six-character code on device
 * and either starts command 190 or calls callPayForTenpayNetOrderCheckCodeThread. handleCommand
 * receives the results of commands 24, 39 and 190, and static flags on MainWindowContainer,
 * ConfirmOrderPayWindow and Device choose the texts and branches.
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
import android.widget.TextView;

import com.jalvotor.android.reconstruct.observer.BillNotifier;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.BankUtils;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.ixdevo.android.leshua.Device;

/**
 * 输入手机验证码支付的界面
 */
public class InputCheckCodeWindow extends BaseWindow {

    /**
     * Current countdown thread. Each new start first interrupts the old one, so the old thread
     * stops at its next sleep instead of posting ticks alongside the new one.
     */
    private CountdownThread countdownt;

    /**
     * Created in initWindow only when the resend row is shown; CountdownThread posts every tick to
     * it, so it must exist before any thread starts.
     */
    private Handler countdownHandler;

    private Button confirmButton;

    /**
     * Package-private so that CheckCodeTextWatcher4 can read the typed text.
     */
    EditText checkCodeInput;

    //输入的验证码
    private String inputCheckCode;

    private String payPromptText;

    private TextView mobileHintText;

    /**
     * Package-private for CountdownHandler3. This field and the two labels below stay null when
     * payType is 3, 4 or 5, because initWindow looks them up only otherwise.
     */
    Button resendButton;

    private View recreateCheckCodeLayout;

    TextView countdownText;

    TextView resendText;

    /**
     * Confirm-button label used when the flow continues to setting a pay password.
     */
    String nextStepText = "下一步，设置支付密码";

    Button clearButton;

    ImageView clearImage;

    private String logTag = "InputCheckCodeThenPay";

    public static boolean payInProgress = false;

    public InputCheckCodeWindow(Context context, MainWindowContainer mainWindowContainer) {
        super(context, mainWindowContainer, R.layout.input_check_code_then_pay);
    }


    @Override
    public void initWindow() {

        subContentIndex = 1;

        // Read once here for the prompt choice; onConfirmClicked reads the flag again, so a change
        // made in between is seen there.
        boolean isCardBagSet = UserInfoPreferences.getBoolean("is_card_bag_set", mainWindowContainer);

        TopBar mTopBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        mTopBar.setTopBarClickListener(new TopBarClickHandler(this));

        // Masks the number as its first three characters, four stars and its last four; an
        // 11-digit number keeps digits 1 to 3 and 8 to 11. Later branches may overwrite this
        // prompt.
        String mobile = device.getCardMobile();
        if (mobile != null && mobile.length() > 3) {
            payPromptText = "绑定银行卡需要短信确认。验证码已发送至手机"
                    + mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4, mobile.length()) + "，请按提示操作。";
        } else {
            payPromptText = "    我们已发送一条短信验证码至您的银行卡开卡手机***********。";
        }

        doCollectUserClickReoprt(23);


        checkCodeInput = (EditText) mainWindowContainer.findViewById(R.id.editTextInputCheckCode);

        confirmButton = (Button) mainWindowContainer.findViewById(R.id.buttonCheckCodeOK);

        mobileHintText = (TextView) mainWindowContainer.findViewById(R.id.textviewPayCenterToMobile);

        recreateCheckCodeLayout = mainWindowContainer.findViewById(R.id.tableLayoutRecreateCheckCode);

        // Clicks go to mainWindowContainer; doClick below switches on these same view ids.
        confirmButton.setOnClickListener(mainWindowContainer);

        // The resend row starts hidden. It is shown, with the countdown, only for pay types other
        // than 3, 4 and 5, the same guard onResendClicked uses.
        recreateCheckCodeLayout.setVisibility(View.GONE);
        if (device.payType != 3 && device.payType != 4 && device.payType != 5) {
            recreateCheckCodeLayout.setVisibility(View.VISIBLE);
            resendButton = (Button) mainWindowContainer.findViewById(R.id.buttonCheckCodeFail);
            countdownText = (TextView) mainWindowContainer.findViewById(R.id.textviewPayCenterCount);
            resendText = (TextView) mainWindowContainer.findViewById(R.id.textviewPayCenterReCreateCheckCode);
            resendButton.setOnClickListener(mainWindowContainer);
            // Resend stays disabled until CountdownHandler3 receives the zero tick.
            resendButton.setEnabled(false);

            resendText.setTextColor(mainWindowContainer.getResources().getColor(R.color.textviewpressed));
            // Shows 60 at once, matching the first tick CountdownThread posts.
            countdownText.setText(Html.fromHtml("<font color=\"#FF0000\">" + 60 + "</font>秒后："));
            countdownHandler = new CountdownHandler3(this);

            // Interrupts any earlier thread before replacing it, in case initWindow runs again on
            // this instance.
            if (countdownt != null) {
                countdownt.interrupt();
            }
            countdownt = new CountdownThread();
            countdownt.start();
        }
        // Repeats the earlier length check; without a usable number the masks fall back to *** and
        // ****.
        boolean hasMobile = mobile != null && mobile.length() > 3;
        String payMobile = hasMobile ? mobile.substring(0, 3) : "***";
        String lastMobile = hasMobile ? mobile.substring(mobile.length() - 4, mobile.length()) : "****";
        // Later ifs override this chain: the payType 3, tenpayCheckUsage 1 and selectedPayChannel
        // 1 blocks run after it, so selectedPayChannel 1 wins when several hold. In the middle
        // condition && binds tighter than ||, so it reads as (jump way 1 and dsState 1) or (jump
        // way nonzero and no card bag).
        if (MainWindowContainer.payResultState == 1 && device.cardBagCardBankData.getBindBankList().size() == 0) {
            this.payPromptText = "    卡包支付需要短信验证。验证码已发送至手机 "
                    + payMobile + "****" + lastMobile + "，请按提示操作。";
            confirmButton.setText("立即支付");
        } else if (easyPayOkJumpWay == 1 && MainWindowContainer.dsState == 1 || easyPayOkJumpWay != 0 && !isCardBagSet) {
            this.payPromptText = "    绑定银行卡需要短信确认。验证码已发送至手机 "
                    + payMobile + "****" + lastMobile + "，请按提示操作。";
            confirmButton.setText(nextStepText);
        } else if (easyPayOkJumpWay != 0 && MainWindowContainer.payResultState != 3
                && isCardBagSet && device.cardBagCardBankData.getBindBankList().size() > 0) {
            this.payPromptText = "    卡包支付需要短信验证。验证码已发送至手机 "
                    + payMobile + "****" + lastMobile + "，请按提示操作。";
            confirmButton.setText("立即支付");
        }

        if (device.payType == 3) {
            this.payPromptText = "    手续费支付成功，请输入新验证码，完成订单支付。"
                    + "新验证码已发送至手机 "
                    + payMobile + "****" + lastMobile + "，请按提示操作。";
            confirmButton.setText("立即支付");
        }
        if (MainWindowContainer.tenpayCheckUsage == 1) {
            this.payPromptText = "    绑定银行卡需要短信确认。验证码已发送至手机 "
                    + payMobile + "****" + lastMobile + "，请按提示操作。";
            confirmButton.setText(nextStepText);
        }

        if (ConfirmOrderPayWindow.selectedPayChannel == 1) {
            this.payPromptText = "    本次支付需要短信验证。验证码已发送至手机 "
                    + payMobile + "****" + lastMobile + "，请按提示操作。";
            confirmButton.setText("确认");
        }

        // Set only once, after every override above has been applied.
        mobileHintText.setText(payPromptText);

        clearButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputCheckCode);

        clearButton.setOnClickListener(mainWindowContainer); // 删除输入的验证码
        // The clear controls start hidden; CheckCodeTextWatcher4 shows them once the field holds
        // non-blank text.
        clearButton.setVisibility(View.GONE);

        clearImage = (ImageView) mainWindowContainer
                .findViewById(R.id.imageViewClearInputCheckCode);
        clearImage.setVisibility(View.GONE);

        checkCodeInput.addTextChangedListener(new CheckCodeTextWatcher4(this));

        // A page source of 3 only swaps the top-bar title to the real-name verification string.
        boolean isRealAuth = UserInfoPreferences.getInt("add_card_page_from", mainWindowContainer) == 3;
        if (isRealAuth) {
            mTopBar.setTitle(mainWindowContainer.getString(R.string.realname_verified));
        }

    }

    /**
     * 自动填写手机验证码
     */
    @Override
    public void autoFillMobileCode(String code) {

        // The field is null before initWindow has found it; a code that arrives then is dropped.
        if (checkCodeInput != null) {
            checkCodeInput.setText(code);
        }

    }

    @Override
    public void hideWindow() {
        // Requires that initWindow has run. It keeps the typed code but clears the code flags on
        // device, and it interrupts the countdown so no ticks are posted to a hidden window.
        inputCheckCode = checkCodeInput.getText().toString().trim();
        device.setHaveCheckCode(false);
        device.setCheckCode("");
        if (countdownt != null) {
            countdownt.interrupt();
        }
    }

    @Override
    public void handleCommand(int cmd, int ret) {
        // Results of background CommandTask runs. Each of the three commands treats ret 0 as
        // success, and other cmd values are ignored.
        switch (cmd) {
            case 24: {
                handleResendResult(ret);
                break;
            }
            case 39: {
                // On success it handles the result, sends the refresh broadcast, dispatches true
                // and breaks before the failure dispatch below.
                if (ret == 0) {
                    AppLog.debug(logTag, " TENPAY_NET 0");
                    handlePayForTenpayNetOrderCommand(ret);
                    refreshAfterResult();
                    BillNotifier.getInstance().dispatchResult(true, ret, "支付成功");
                    break;
                } else if (ret == -8000099) {
                    // The two failure dialogs differ only in their callback. Both show
                    // device.error_msg plus error_tip and then fall through to dispatch a failure.
                    new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                            R.layout.choose_dialig_with_title_of_one_button, new ErrorOkHandler(this), "提示",
                            device.error_msg + device.error_tip, mainWindowContainer.getResources()
                            .getString(R.string.ok_text), null).show();
                } else {
                    new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                            R.layout.choose_dialig_with_title_of_one_button, new ErrorRetryHandler(this), "提示",
                            device.error_msg + device.error_tip, mainWindowContainer.getResources()
                            .getString(R.string.ok_text), null).show();
                }
                BillNotifier.getInstance().dispatchResult(false, ret, "支付失败");
                break;
            }

            case 190: {
                if (ret == 0) {
                    AppLog.debug(logTag, " ADD_CARD_CHECK_CODE_HANDLE_COMMAND  0");
                    // Resetting INSPECT_TYPE to 0 makes a later confirm skip the command 190 path
                    // and pay directly.
                    Device.INSPECT_TYPE = 0;
                    handleGetTenpayNetOrderPayResult(ret);
                    refreshAfterResult();

                } else {
                    AppLog.debug(logTag, " ADD_CARD_CHECK_CODE_HANDLE_COMMAND not 0");
                    CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
                }
                break;
            }
        }

    }

    /**
     * Picks a local broadcast from the page that opened the card flow. Page 1 refreshes the card
     * bag only when it is set, page 2 refreshes pay, and any other value sends nothing.
     */
    private void refreshAfterResult() {

        int pageType = UserInfoPreferences.getInt("add_card_page_from", mainWindowContainer);
        if (pageType == 1) {
            if (UserInfoPreferences.getBoolean("is_card_bag_set", mainWindowContainer)) {
                ActivityUtil.sendLocalBroadcast("refresh_action_cardbag", mainWindowContainer);
                AppLog.debug(logTag, " sending card bag ");
            }
        } else if (pageType == 2) {
            ActivityUtil.sendLocalBroadcast("refresh_action_pay", mainWindowContainer);

        }

    }

    /**
     * 显示错误对话框
     */
    private void showErrorOnFailure(int result) {
        if (result != 0) {
            CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
        }

    }

    /**
     * Ids not listed below are ignored.
     */
    @Override
    public void doClick(int id) {

        AppLog.debug(logTag, "button clicked id=" + id);

        switch (id) {

            case R.id.buttonCheckCodeOK: {
                onConfirmClicked();
                break;
            }

            //重新发送验证码点击  事件
            case R.id.buttonCheckCodeFail: {

                onResendClicked();

                break;
            }

            case R.id.buttonClearInputCheckCode: {

                // Clearing the text fires CheckCodeTextWatcher4, which hides the clear controls
                // again.
                checkCodeInput.setText("");

                break;
            }
        }

    }

    /**
     * 点击 确认，进行  验证码输入   验证
     */
    private void onConfirmClicked() {

        AppLog.debug(logTag, "button clicked");

        inputCheckCode = checkCodeInput.getText().toString().trim();

        // Only the trimmed length is checked, not the characters. For example " 12345 " trims to 5
        // characters and is rejected with a dialog, with focus returned to the field.
        if (inputCheckCode.length() != 6) {
            CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.check_code_is_null));
            checkCodeInput.requestFocus();
        } else {
            // Stored three ways on device before any branch, so whichever command runs next reads
            // the same code.
            device.strInputCheckCode = inputCheckCode;
            device.setHaveCheckCode(true);
            device.setCheckCode(inputCheckCode);


            boolean isCardBagSet = UserInfoPreferences.getBoolean("is_card_bag_set", mainWindowContainer);

            hideSoftKeyboard(checkCodeInput);

            // tenpayCheckUsage 1 is checked first and takes priority over the payResultState and payType
            // branches.
            if (MainWindowContainer.tenpayCheckUsage == 1) {
                AppLog.debug(logTag, "button clicked 1");

                // INSPECT_TYPE 1 runs command 190 first, unless BankUtils caches "1" for this bank
                // code and card type; in that case it pays directly.
                if (Device.INSPECT_TYPE == 1) {
                    String card_bank_code = device.card_bank_code;
                    int cardType = device.cardType;


                    AppLog.debug(logTag, "button clicked 2");

                    if (!BankUtils.getInstance().getCachedValue(card_bank_code, cardType).equals("1")) {
                        AppLog.debug(logTag, "button clicked 3");
                        mainWindowContainer.showLoadingIfNotDuMarked(mainWindowContainer.getString(R.string.commit_title),
                                mainWindowContainer.getString(R.string.commit_content));
                        // Command 190 answers through handleCommand, which on success resets
                        // INSPECT_TYPE and calls handleGetTenpayNetOrderPayResult.
                        new CommandTask(device, mainWindowContainer.taskHandler, 190).start();

                    } else {
                        callPayForTenpayNetOrderCheckCodeThread();
                        AppLog.debug(logTag, "button clicked 4");
                    }


                } else {
                    callPayForTenpayNetOrderCheckCodeThread();
                    AppLog.debug(logTag, "button clicked 5");
                }


            } else {

                // Without tenpayCheckUsage 1, the first matching case wins. When none match, for
                // example payResultState 2 with payType 1, the code is stored but no request
                // starts.
                if (MainWindowContainer.payResultState == 1 && device.cardBagCardBankData.getBindBankList().size() == 0) {
                    callPayForTenpayNetOrderCheckCodeThread();
                    AppLog.debug(logTag, "button clicked 6");
                } else if (MainWindowContainer.payResultState == 1 && device.cardBagCardBankData.getBindBankList().size() != 0 && isCardBagSet) {
                    callPayForTenpayNetOrderCheckCodeThread();
                    AppLog.debug(logTag, "button clicked 7");
                } else if (device.payType == 3) {
                    callPayForTenpayNetOrderCheckCodeThread();
                    AppLog.debug(logTag, "button clicked 8");
                } else if (device.payType == 4 || device.payType == 5) {

                    // Same choice between command 190 and a direct pay call as in the
                    // tenpayCheckUsage branch above.
                    if (Device.INSPECT_TYPE == 1) {
                        AppLog.debug(logTag, "button clicked 9");
                        String card_bank_code = device.card_bank_code;
                        int cardType = device.cardType;
                        if (!BankUtils.getInstance().getCachedValue(card_bank_code, cardType).equals("1")) {
                            AppLog.debug(logTag, "button clicked 11");
                            mainWindowContainer.showLoadingIfNotDuMarked(mainWindowContainer.getString(R.string.commit_title),
                                    mainWindowContainer.getString(R.string.commit_content));
                            new CommandTask(device, mainWindowContainer.taskHandler, 190).start();
                        } else {
                            AppLog.debug(logTag, "button clicked 12");
                            callPayForTenpayNetOrderCheckCodeThread();
                        }


                    } else {
                        AppLog.debug(logTag, "button clicked 13");
                        callPayForTenpayNetOrderCheckCodeThread();
                    }


                }

            }
        }
    }

    private void onResendClicked() {
        if (device.payType != 3 && device.payType != 4 && device.payType != 5) {
            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.resend_checkcode_title),
                    mainWindowContainer.getString(R.string.resend_checkcode_content));
            // The result of command 24 returns through handleCommand to handleResendResult.
            new CommandTask(device, mainWindowContainer.taskHandler, 24).start();
        }
    }

    /**
     * 重新发送 验证码    处理结果
     */
    private void handleResendResult(int result) {
        // On success it restarts the 60-second countdown and disables resend again. resendButton
        // is non-null here only because resend is offered just when the row was shown.
        if (result == 0) {
            if (countdownt != null) {
                countdownt.interrupt();
            }
            resendButton.setEnabled(false);
            countdownt = new CountdownThread();
            countdownt.start();
        } else {
            CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
        }
    }

    /**
     * 倒计时 线程
     */
    class CountdownThread extends Thread {
        @Override
        public void run() {
            // Counts from 60 down to 0 and posts 61 ticks about one second apart. An interrupt
            // during sleep ends the loop without posting 0, so that thread does not re-enable the
            // resend button.
            int remainSecond = 60;
            while (remainSecond >= 0) {
                Message message = countdownHandler.obtainMessage();
                message.obj = remainSecond;
                countdownHandler.sendMessage(message);
                try {
                    Thread.sleep(1000);
                    --remainSecond;
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    @Override
    public void doSubContentBack() {
        // Back on this sub-content asks for confirmation instead of leaving at once.
        showGiveUpDialog();
    }

    private void showGiveUpDialog() {
        // Later checks override earlier ones: selectedPayChannel 1 beats tenpayCheckUsage 1, which
        // beats payResultState. When none match, the message stays empty.
        String str = "";

        if (MainWindowContainer.payResultState == 1) {
            str = "是否放弃本次支付?";
        } else if (MainWindowContainer.payResultState == 3) {
            str = "是否放弃本次绑定?";
        } else if (MainWindowContainer.payResultState == 4) {
            str = "是否放弃找回密码?";
        } else if (MainWindowContainer.payResultState == 2) {
            str = "是否放弃本次支付?";
        }

        if (MainWindowContainer.tenpayCheckUsage == 1) {
            str = "是否放弃找回密码?";
        }
        if (ConfirmOrderPayWindow.selectedPayChannel == 1) {
            str = "是否放弃本次支付?";
        }


        // GiveUpDialogHandler picks the next window from payResultState alone; the two flags that
        // changed the text here do not affect it.
        new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                R.layout.common_choose_dialig, new GiveUpDialogHandler(this), "提示", str, "确定", "取消").show();
    }

}
