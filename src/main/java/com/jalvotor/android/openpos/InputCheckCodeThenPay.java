/*
 * Runs the screen where the user enters a six-digit SMS check code and submits it to continue a
 * payment, card binding or password flow. initWindow wires the views, builds the masked-phone
 * prompt and button label from static flags on MainWindowContainer and
 * ConfirmOrderAndChoosePayType and from fields of the shared device, and starts a 60-second resend
 * countdown unless device.payType is 3, 4 or 5. Clicks routed through doClick clear the field,
 * submit the code through doCheckCodeOK, or ask for a new code. Network work runs on
 * CommunicationThread instances, and handleCommand reacts to commands 39, 24 and 190. hideWindow
 * clears the code stored on the device and stops the countdown thread.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;
import com.ixdevo.android.leshua.Device;

public class InputCheckCodeThenPay extends TabContent {
    /**
     * Prompt text for the phone label; initWindow sets it and later branches there may overwrite
     * it, so the last matching branch decides what is shown.
     */
    private String strtextviewToMobile;
    EditText editTextInputCheckCode;
    private View tableLayoutRecreateCheckCode;
    /**
     * Assigned only in initWindow when device.payType is not 3, 4 or 5, as are
     * textviewPayCenterCount, textviewPayCenterReCreateCheckCode and changeUIHandler.
     */
    Button buttonCheckCodeFail;
    TextView textviewPayCenterReCreateCheckCode;
    TextView textviewPayCenterCount;
    private TextView textviewPayCenterToMobile;
    private Button buttonCheckCodeOK;
    Button buttonClearInputCheckCode;
    ImageView imageViewClearInputCheckCode;

    /**
     * Current countdown thread; replaced on each restart after interrupting the previous one, so
     * at most one countdown sends messages at a time.
     */
    private UpdateUIThread thread;
    Handler changeUIHandler;
    private String strCheckCode;

    public InputCheckCodeThenPay(Context context, MainWindowContainer mainWindowContainer) {
        super(context, mainWindowContainer, 2130903210);
    }

    /**
     * 检查返回结果，如果错误，则显示错误提示。
     */
    private void checkReault(int nReturn) {
        // Any non-zero return shows the device's error message followed by its tip in one string;
        // zero does nothing.
        if (nReturn != 0) {
            Util.alertInfoWithTip(mainWindowContainer, "", new StringBuilder(String.valueOf(device.error_msg)).append(device.error_tip).toString());
        }
    }

    /**
     * 客户点击"刷新短信码"后，重新发送短信验证码
     */
    private void doCheckCodeFail() {
        // These pay types hide the resend row in initWindow, so a resend request is ignored for
        // them.
        if(device.payType == 3 || device.payType == 4 || device.payType == 5)
            return;
        mainWindowContainer.showCancelableProgressDialog(mainWindowContainer
                .getString(2131296298), mainWindowContainer.getString(2131296299));
        // Command 24 is handled by the matching case in handleCommand, which restarts the
        // countdown on success.
        new CommunicationThread(device, mainWindowContainer.handler,
                24).start();
    }

    /**
     * 客户输入校验码后，点击"确定"后。
     */
    private void doCheckCodeOK() {
        // Surrounding spaces are removed first, so " 123456 " passes the length check as six
        // characters.
        strCheckCode = editTextInputCheckCode.getText().toString().trim();
        // Only the character count is checked, not whether the characters are digits; any other
        // length shows an alert and keeps focus in the field.
        if (strCheckCode.length() != 6) {
            Util.alertInfo(mainWindowContainer, mainWindowContainer
                    .getString(2131296420));
            editTextInputCheckCode.requestFocus();
            return;
        }
        // The code is stored on the device in three places before any request starts, so the
        // request threads can read it from there.
        device.strInputCheckCode = strCheckCode;
        device.setHaveCheckCode(true);
        device.setCheckCode(strCheckCode);
        
        // Branches are tried in order and each ends with a return; if none matches, the code is
        // stored but no request is started.
        if (MainWindowContainer.tenpayCheckUsage == 1) {
            if (Device.INSPECT_TYPE == 1) {
                // Command 190 is used only when the inspection mode is 1, the card type is 0 and
                // the card's bank code is in the supported debit list; every other case uses the
                // check-code payment thread.
                if(device.cardType == 0 && device.tenpayVerfyIntefaceSupportDebitBankCodes.contains(device.card_bank_code)){
                    mainWindowContainer.showCancelablePlayProgressDialog(mainWindowContainer.getString(2131296285), mainWindowContainer.getString(2131296286));
                    new CommunicationThread(device, mainWindowContainer.handler, 190).start();
                } else 
                    callPayForTenpayNetOrderCheckCodeThread();
            } else 
                callPayForTenpayNetOrderCheckCodeThread();
            return;
        }
        // With cardBagUsage 1, an empty bound-bank list or a set card-bag password both go
        // straight to the check-code payment thread.
        if (MainWindowContainer.cardBagUsage == 1 && device.cardBagCardBankData.getBindBankList().size() == 0) {
            callPayForTenpayNetOrderCheckCodeThread();
            return;
        }
        if (MainWindowContainer.cardBagUsage == 1 && device.cardBagCardBankData.getBindBankList().size() != 0 && device.isUserCardBagPasswordSeted){
            callPayForTenpayNetOrderCheckCodeThread();
            return;
        }
        if (device.payType == 3) {
            callPayForTenpayNetOrderCheckCodeThread();
            return;
        }
        // Same choice between command 190 and the check-code payment thread as in the
        // tenpayCheckUsage branch above.
        if (device.payType == 4 || device.payType == 5) {
            if(Device.INSPECT_TYPE == 1){
                if(device.cardType == 0 && device.tenpayVerfyIntefaceSupportDebitBankCodes.contains(device.card_bank_code)){
                    mainWindowContainer.showCancelablePlayProgressDialog(mainWindowContainer.getString(2131296285), mainWindowContainer.getString(2131296286));
                    new CommunicationThread(device, mainWindowContainer.handler, 190).start();
                } else 
                    callPayForTenpayNetOrderCheckCodeThread();
            } else 
                callPayForTenpayNetOrderCheckCodeThread();
            return;
        }
    }

    /**
     * 重新发送短信验证码
     */
    private void handleCreateMobileCheckCodeCommand(int nCmd) {
        // Zero means the new code was sent: the resend button is disabled again and the countdown
        // restarts from 60.
        if (nCmd == 0) {
            if (thread != null ){
                thread.interrupt();
            }
            buttonCheckCodeFail.setEnabled(false);
            thread = new UpdateUIThread();//每次点击发送验证码按钮都重新开始计时，不理睬上次进度
            thread.start();

        } else {
            Util.alertInfoWithTip(mainWindowContainer, "", new StringBuilder(String.valueOf(device.error_msg)).append(device.error_tip).toString());
        }
    }
    
    private void showConfirmDialog(){
        // Later checks override earlier ones: cardBagUsage sets a default, tenpayCheckUsage 1
        // replaces it, and ConfirmOrderAndChoosePayType.payType 1 has the last word; if none apply
        // the dialog text stays empty.
        String strContent = "";
        if (MainWindowContainer.cardBagUsage == 1) {
        	strContent = "是否放弃本次支付?";
        } else if(MainWindowContainer.cardBagUsage == 3){
        	strContent = "是否放弃本次绑定?";
        } else if (MainWindowContainer.cardBagUsage == 4) {
            strContent = "是否放弃找回密码?";
        } else if(MainWindowContainer.cardBagUsage == 2){
            strContent = "是否放弃本次支付?";
        }
        if(MainWindowContainer.tenpayCheckUsage == 1){
            strContent = "是否放弃找回密码?";
        }
        if(ConfirmOrderAndChoosePayType.payType == 1){
            strContent = "是否放弃本次支付?";
        }
        new CommonChooseDialog(mainWindowContainer,
                2131361798, 2130903119,
                new Handler() {
                    public void handleMessage(android.os.Message msg) {
                        // Only a message with what equal to 1 acts; it returns to a saved window
                        // chosen by cardBagUsage, and any other cardBagUsage value leaves the
                        // screen unchanged.
                        switch (msg.what) {
                            case 1:
                                if(MainWindowContainer.cardBagUsage == 1){
                                    mainWindowContainer.backToGivenSaveWidow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
                                } else if (MainWindowContainer.cardBagUsage == 3) {
                                    mainWindowContainer.backToGivenSaveWidow(0);
                                } else if (MainWindowContainer.cardBagUsage == 4) {
                                    mainWindowContainer.backToGivenSaveWidow(125);
                                } else if(MainWindowContainer.cardBagUsage == 2){
                                    mainWindowContainer.backToGivenSaveWidow(0);
                                }
                                break;
                        }
                    }
                }, "提示", strContent, "确定", "取消").show();
    }

    /** 
     * 供外部调用
     * 自动填写短信验证码 
     */
    @Override
    public void autoFillMobileCode(String mobileCode) {
        // The field exists only after initWindow, so an earlier call is ignored; setting the text
        // also fires the TextWatcher, which shows the clear controls.
        if (editTextInputCheckCode != null)
            editTextInputCheckCode.setText(mobileCode);
    }

    @Override
    public void doClick(int viewId) {
        // View ids not listed here are ignored.
        switch (viewId) {
            case R.id.buttonClearInputCheckCode:
                editTextInputCheckCode.setText("");
                break;
            case R.id.buttonCheckCodeOK:
                this.doCheckCodeOK();
                break;
            case R.id.buttonCheckCodeFail:
                this.doCheckCodeFail();
                break;
        }
    }

    @Override
    public void doSubContentBack() {
        // The back action does not leave at once; the user must confirm in the dialog first.
        this.showConfirmDialog();
    }

    @Override
    public void handleCommand(int nCmd, int nReturn) {
        switch (nCmd) {
            case 39:
                // On -8000099 the error dialog's handler does nothing, so the user stays on this
                // screen; any other failure returns to saved window 0 when the dialog sends a
                // message.
                if (nReturn == 0) {
                    handlePayForTenpayNetOrderCommand(nReturn);
                } else if(nReturn == -8000099){
                    new CommonChooseDialog(mainWindowContainer, 2131361798, 2130903109, new Handler(){
                        public void handleMessage(Message msg){
                        }
                    },"提示", new StringBuilder(String.valueOf(device.error_msg)).append(device.error_tip).toString(), mainWindowContainer.getResources().getString(2131296316), null).show();
                } else {
                    new CommonChooseDialog(mainWindowContainer, 2131361798, 2130903109, new Handler(){
                        public void handleMessage(Message msg){
                            mainWindowContainer.backToGivenSaveWidow(0);
                        }
                    },"提示", new StringBuilder(String.valueOf(device.error_msg)).append(device.error_tip).toString(), mainWindowContainer.getResources().getString(2131296316), null).show();
                }
                break;
            case 24:
                handleCreateMobileCheckCodeCommand(nReturn);
                break;
            case 190:
                if(nReturn == 0){
                    // The static inspection mode is reset to 0 on success, so a later
                    // doCheckCodeOK skips command 190 and uses the check-code payment thread.
                    Device.INSPECT_TYPE = 0;
                    handleGetTenpayNetOrderPayResult(nReturn);
                } else {
                    Util.alertInfoWithTip(mainWindowContainer, "", new StringBuilder(String.valueOf(device.error_msg)).append(device.error_tip).toString());
                }
                break;
        }

    }

    @Override
    public void hideWindow() {
        // The typed code is kept in the field, but the device's copy and flag are cleared so a
        // hidden screen leaves no code behind.
        strCheckCode = editTextInputCheckCode.getText().toString().trim();
        device.setHaveCheckCode(false);
        device.setCheckCode("");
        // Interrupting stops the countdown loop at its next sleep; messages already queued to the
        // handler are still delivered.
        if (thread != null) {
            thread.interrupt();
        }
    }

    @Override
    public void initWindow() {
        // Marks this screen as sub-content index 1 of its tab.
        subContentIndex = 1;

        TopBar topBarCheckCodeResult = (TopBar) mainWindowContainer.findViewById(R.id.Topbar);
        topBarCheckCodeResult.setTopBarClickListener(new TopBarClickListener() {

            @Override
            public void leftBtnClick() {
                mainWindowContainer.backButton();
            }

            @Override
            public void rightBtn1Click() {
            }

            @Override
            public void rightBtn2Click() {
            }
        });
        
        String strCardMobile = device.getCardMobile();
        // Masking keeps the first three and last four characters; for an 11-character number that
        // gives three characters, four asterisks, then four characters. With only five characters,
        // such as abcde, the two parts overlap and give abc****bcde.
        if (strCardMobile != null && strCardMobile.length() > 3) {
        	this.strtextviewToMobile = "绑定银行卡需要短信确认。验证码已发送至手机" + strCardMobile.substring(0, 3) + "****"
                    + strCardMobile.substring(strCardMobile.length() - 4, strCardMobile.length())
                    + "，请按提示操作。";
        } else {
        	this.strtextviewToMobile = "    我们已发送一条短信验证码至您的银行卡开卡手机***********。";
        }
        
        
        doCollectUserClickReoprt(23);

        editTextInputCheckCode = (EditText) mainWindowContainer.findViewById(R.id.editTextInputCheckCode);
        buttonCheckCodeOK = (Button) mainWindowContainer.findViewById(R.id.buttonCheckCodeOK);
        textviewPayCenterToMobile = (TextView) mainWindowContainer.findViewById(R.id.textviewPayCenterToMobile);
        tableLayoutRecreateCheckCode = mainWindowContainer.findViewById(R.id.tableLayoutRecreateCheckCode);

        buttonCheckCodeOK.setOnClickListener(mainWindowContainer);

        // The resend row starts hidden and is shown only for pay types other than 3, 4 and 5,
        // matching the early return in doCheckCodeFail.
        tableLayoutRecreateCheckCode.setVisibility(View.GONE);
        if(device.payType == 3 || device.payType == 4 || device.payType == 5){
        } else {
            tableLayoutRecreateCheckCode.setVisibility(View.VISIBLE);
            buttonCheckCodeFail = (Button) mainWindowContainer.findViewById(R.id.buttonCheckCodeFail);
            textviewPayCenterCount = (TextView) mainWindowContainer.findViewById(R.id.textviewPayCenterCount);
            textviewPayCenterReCreateCheckCode = (TextView) mainWindowContainer.findViewById(R.id.textviewPayCenterReCreateCheckCode);
            buttonCheckCodeFail.setOnClickListener(mainWindowContainer);

            // The button starts disabled with 60 shown, before the thread's first message arrives.
            buttonCheckCodeFail.setEnabled(false);
            textviewPayCenterReCreateCheckCode.setTextColor(mainWindowContainer.getResources().getColor(2130838638));
            textviewPayCenterCount.setText(Html.fromHtml("<font color=\"#FF0000\">60</font>秒后："));
            // Created with no Looper argument on the thread running initWindow, so handleMessage
            // runs there and may touch the views.
            changeUIHandler = new Handler() {
                public void handleMessage(Message msg) {
                    int temp = (Integer) msg.obj;
                    // Message 0 enables resend and switches the label colour. Every other value
                    // resets the colour; the button is disabled again only when a resend succeeds.
                    if (temp == 0) {
                        buttonCheckCodeFail.setEnabled(true);
                        textviewPayCenterReCreateCheckCode.setTextColor(mainWindowContainer.getResources().getColor(2130838639));
                    } else
                        textviewPayCenterReCreateCheckCode.setTextColor(mainWindowContainer.getResources().getColor(2130838638));

                    textviewPayCenterCount.setText(Html.fromHtml("<font color=\"#FF0000\">"+temp+"</font>秒后："));
                }
            };

            // Stops a countdown left over from an earlier initWindow before starting a new one.
            if (thread != null ){
                thread.interrupt();
            }
            thread = new UpdateUIThread();
            thread.start();
        }

        String str1 = "***";
        String str2 = "****";
        // The same masking as above, with *** and **** as placeholders when the number is missing
        // or has three characters or fewer.
        if (strCardMobile != null && strCardMobile.length() > 3) {
            str1 = strCardMobile.substring(0, 3);
            str2 = strCardMobile.substring(strCardMobile.length() - 4, strCardMobile.length());
        }
        
        if(MainWindowContainer.cardBagUsage == 1 && device.cardBagCardBankData.getBindBankList().size() == 0){
            strtextviewToMobile = "    卡包支付需要短信验证。验证码已发送至手机 " + str1 + "****" + str2 + "，请按提示操作。";
            buttonCheckCodeOK.setText("立即支付");
        }else if(easyPayOkJumpWay == 1 && MainWindowContainer.cardBagPasswordSetFrom == 1 || easyPayOkJumpWay != 0 && !device.isUserCardBagPasswordSeted){
            strtextviewToMobile = "    绑定银行卡需要短信确认。验证码已发送至手机 " + str1 + "****" + str2 + "，请按提示操作。";
            buttonCheckCodeOK.setText("下一步，设置支付密码");
        }else if(easyPayOkJumpWay != 0 && MainWindowContainer.cardBagUsage != 3 && device.isUserCardBagPasswordSeted && device.cardBagCardBankData.getBindBankList().size() > 0){
            strtextviewToMobile = "    卡包支付需要短信验证。验证码已发送至手机 " + str1 + "****" + str2 + "，请按提示操作。";
            buttonCheckCodeOK.setText("立即支付");
        }
        
        // Each check from here on may overwrite the text and label set above, so
        // ConfirmOrderAndChoosePayType.payType 1, checked last, wins.
        if (device.payType == 3) {
        	strtextviewToMobile = "    手续费支付成功，请输入新验证码，完成订单支付。新验证码已发送至手机 " + str1 + "****" + str2 + "，请按提示操作。";
        	buttonCheckCodeOK.setText("立即支付");
        }
        
        if (MainWindowContainer.tenpayCheckUsage == 1) {
            strtextviewToMobile = "    绑定银行卡需要短信确认。验证码已发送至手机 " + str1 + "****" + str2 + "，请按提示操作。";
            buttonCheckCodeOK.setText("下一步，设置支付密码");
        }
        
        if(ConfirmOrderAndChoosePayType.payType == 1){
            strtextviewToMobile = "    本次支付需要短信验证。验证码已发送至手机 " + str1 + "****" + str2 + "，请按提示操作。";
            buttonCheckCodeOK.setText("确认");
        }
        
        textviewPayCenterToMobile.setText(strtextviewToMobile);

        buttonClearInputCheckCode = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputCheckCode);
        buttonClearInputCheckCode.setOnClickListener(mainWindowContainer);
        buttonClearInputCheckCode.setVisibility(View.GONE);
        imageViewClearInputCheckCode = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputCheckCode);
        imageViewClearInputCheckCode.setVisibility(View.GONE);

        // 为验证码编辑框加监听器
        editTextInputCheckCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only whitespace counts as empty after trimming, so the clear button and its icon
                // stay hidden for a field holding only spaces.
                if (editTextInputCheckCode.getText().toString().trim().length() > 0){
                    buttonClearInputCheckCode.setVisibility(View.VISIBLE);
                    imageViewClearInputCheckCode.setVisibility(View.VISIBLE);
                }else{
                    buttonClearInputCheckCode.setVisibility(View.GONE);
                    imageViewClearInputCheckCode.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }



    // 每秒发送一次剩余秒数（60到0），被中断时停止
    private class UpdateUIThread extends Thread{
        @Override
        public void run() {
            // Sends 61 values, from 60 down to 0, about one second apart; the value 0 is the one
            // that enables the resend button in changeUIHandler.
            for (int i = 60; i >=0; i--) {
                Message msg = changeUIHandler.obtainMessage();
                msg.obj = i;
                changeUIHandler.sendMessage(msg);
                // An interrupt during the sleep, or one set earlier that makes the next sleep
                // throw at once, ends the loop without sending further values.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    break;
                }
            }
        }
    }


}
