/*
 * Collects a cardholder's name, card expiry, CVV, identity number and mobile number on a payment
 * screen, checks them, stores them on the shared device object and starts a CommunicationThread.
 * initWindow binds the views, wires clear and tip buttons to the container as click listener, and
 * hides rows whose field token is missing from the field list. Clicks arrive in doClick by view
 * id; the next button runs doNext, which checks the visible rows, writes the values to device and
 * starts the thread with the code 200. handleCommand reacts to that code by showing the device's
 * error text or moving to window state 187. initWindow must run before doClick, doNext or
 * handleCommand, since they use the views and dialogs it sets.
 */
package com.jalvotor.android.openpos.tftPay;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvotor.android.openpos.CommunicationThread;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.openpos.Util;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class TftInspectInfo extends TabContent {
    private String cardData = "";
    /**
     * Trimmed identity number taken from the input by doNext, which also passes it to device.
     */
    private String cert_id = "";
    /**
     * Both dialogs are null until initWindow builds them, and doClick only shows them.
     */
    private CommonChooseDialog dialog_cvv;
    private CommonChooseDialog dialog_validdate;
    private Button buttonValidDateTip;           //有效期提示
    private Button buttonCVVTip;                 //CVV信息提示
    private RelativeLayout rlyName;            //持卡人名
    private RelativeLayout rlyValidDate;       //有效期
    private RelativeLayout rlyCVV;             //CVV
    private RelativeLayout rlyCardID;          //身份证件信息
    private RelativeLayout rlyMobile;          //手机号
    private ImageView imageViewClearInputName;
    private ImageView imageViewClearInputCardID;
    private ImageView imageViewClearInputMobile;
    private Button buttonClearInputName;
    private Button buttonClearInputCardID;
    private Button buttonClearInputMobile;
    private EditText editTextInputName;
    private EditText editTextInputValidDate;
    private EditText editTextInputCVV;
    private EditText editTextInputCardId;
    private EditText editTextInputMobile;
    private Button buttonNext;                   //下一步按钮

    /**
     * The layout id goes to the base class; the child views are looked up later, in initWindow,
     * through mainWindowContainer.
     */
    public TftInspectInfo(Context context, MainWindowContainer mainWindowContainer) {
        super(context, mainWindowContainer, R.layout.pay_inspect_info);
    }

    // Fields to show, separated by '|'; currently always all of them
    private String getShowTenpayInputValue(int cardTypeValue, String bankCode) {
        // initWindow tests this string with indexOf, so a field is shown whenever its token occurs
        // anywhere in it.
        String showTenpayInputValue = "name|cvv|date|cre_id|phone";

        return showTenpayInputValue;

    }

    @Override
    public void initWindow() {
        // Only the left top-bar button does anything, stepping back through the container; both
        // right buttons are left empty.
        TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void rightBtn2Click() {
            }

            @Override
            public void rightBtn1Click() {
            }

            @Override
            public void leftBtnClick() {
                mainWindowContainer.backButton();
            }
        });

        // The card type and bank code are passed in, but the method returns a fixed list whatever
        // they hold.
        String showTenpayInputValue = getShowTenpayInputValue(device.cardType,
                device.card_bank_code);

        rlyName = (RelativeLayout) mainWindowContainer.findViewById(R.id.rly_inputname);
        rlyValidDate = (RelativeLayout) mainWindowContainer.findViewById(R.id.rly_inputvaliddate);
        rlyCVV = (RelativeLayout) mainWindowContainer.findViewById(R.id.rly_inputcvv);
        rlyCardID = (RelativeLayout) mainWindowContainer.findViewById(R.id.rly_inputcardid);
        rlyMobile = (RelativeLayout) mainWindowContainer.findViewById(R.id.rly_inputmobile);

        buttonValidDateTip = (Button) mainWindowContainer.findViewById(R.id.button_input_valid_date_tip);
        // Each button uses the container as its listener; the matching ids are handled in doClick.
        buttonValidDateTip.setOnClickListener(mainWindowContainer);
        buttonCVVTip = (Button) mainWindowContainer.findViewById(R.id.button_input_cvv_tip);
        buttonCVVTip.setOnClickListener(mainWindowContainer);

        imageViewClearInputName = (ImageView) mainWindowContainer.findViewById(R.id.imageView_input_name_delete);
        imageViewClearInputCardID = (ImageView) mainWindowContainer.findViewById(R.id.imageView_input_cardid_delete);
        imageViewClearInputMobile = (ImageView) mainWindowContainer.findViewById(R.id.imageView_input_mobile_delete);
        buttonClearInputName = (Button) mainWindowContainer.findViewById(R.id.button_clear_input_name);
        buttonClearInputName.setOnClickListener(mainWindowContainer);
        buttonClearInputCardID = (Button) mainWindowContainer.findViewById(R.id.button_clear_input_cardid);
        buttonClearInputCardID.setOnClickListener(mainWindowContainer);
        buttonClearInputMobile = (Button) mainWindowContainer.findViewById(R.id.button_clear_input_mobile);
        buttonClearInputMobile.setOnClickListener(mainWindowContainer);

        editTextInputName = (EditText) mainWindowContainer.findViewById(R.id.editText_input_name);
        editTextInputValidDate = (EditText) mainWindowContainer.findViewById(R.id.editText_input_valid_date);
        editTextInputCVV = (EditText) mainWindowContainer.findViewById(R.id.editText_input_cvv);
        editTextInputCardId = (EditText) mainWindowContainer.findViewById(R.id.editText_input_cardid);
        editTextInputMobile = (EditText) mainWindowContainer.findViewById(R.id.editText_input_mobile);
        buttonNext = (Button) mainWindowContainer.findViewById(R.id.button_next);
        buttonNext.setOnClickListener(mainWindowContainer);


        // A row hidden with GONE makes isShown false, so doNext skips the check for that field.
        if (showTenpayInputValue.indexOf("name") < 0) {
            rlyName.setVisibility(View.GONE);
        }
        if (showTenpayInputValue.indexOf("cvv") < 0) {
            rlyCVV.setVisibility(View.GONE);
        }
        if (showTenpayInputValue.indexOf("date") < 0) {
            rlyValidDate.setVisibility(View.GONE);
        }
        if (showTenpayInputValue.indexOf("cre_id") < 0) {
            rlyCardID.setVisibility(View.GONE);
        }
        if (showTenpayInputValue.indexOf("phone") < 0) {
            rlyMobile.setVisibility(View.GONE);
        }

        editTextInputName.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The clear button and its icon show only when the trimmed text is non-empty;
                // input of only spaces counts as empty and keeps them hidden.
                if (editTextInputName.getText().toString().trim().length() <= 0) {
                    buttonClearInputName.setVisibility(View.GONE);
                    imageViewClearInputName.setVisibility(View.GONE);
                } else {
                    buttonClearInputName.setVisibility(View.VISIBLE);
                    imageViewClearInputName.setVisibility(View.VISIBLE);
                }
            }
        });
        editTextInputCardId.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Same rule as the name field, for the identity number's clear controls.
                if (editTextInputCardId.getText().toString().trim().length() <= 0) {
                    buttonClearInputCardID.setVisibility(View.GONE);
                    imageViewClearInputCardID.setVisibility(View.GONE);
                } else {
                    buttonClearInputCardID.setVisibility(View.VISIBLE);
                    imageViewClearInputCardID.setVisibility(View.VISIBLE);
                }
            }
        });
        editTextInputMobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Same rule again, for the mobile number's clear controls; expiry and CVV have no
                // clear controls.
                if (editTextInputMobile.getText().toString().trim().length() <= 0) {
                    buttonClearInputMobile.setVisibility(View.GONE);
                    imageViewClearInputMobile.setVisibility(View.GONE);
                } else {
                    buttonClearInputMobile.setVisibility(View.VISIBLE);
                    imageViewClearInputMobile.setVisibility(View.VISIBLE);
                }
            }
        });

        // The expiry tip uses the dialog_valid_date layout and the CVV tip uses dialog_common;
        // neither handler overrides any method.
        dialog_validdate = new CommonChooseDialog(mainWindowContainer,
                R.style.mystyle, R.layout.dialog_valid_date,
                new Handler() {
                });

        dialog_cvv = new CommonChooseDialog(mainWindowContainer,
                R.style.mystyle, R.layout.dialog_common,
                new Handler() {
                });
    }

    /**
     * Checks run in the order name, expiry, CVV, identity number, mobile; the first failure shows
     * one alert and returns before anything is written to device or the thread is started.
     */
    private void doNext() {
        if (rlyName.isShown()) {
            String name = editTextInputName.getText().toString().trim();
            if (name.length() <= 0) {
                Util.alertInfo(mainWindowContainer, "请输入持卡人姓名");
                return;
            }
        }

        // A shown expiry must be exactly four characters after trimming, so "125" or "12345" is
        // rejected here.
        if (rlyValidDate.isShown()) {
            String valid_date = editTextInputValidDate.getText().toString()
                    .trim();
            if (valid_date.length() != 4) {
                Util.alertInfo(mainWindowContainer, "请输入正确的有效期");
                return;
            }
        }

        // CVV only has to be non-empty; its length and digits are not checked.
        if (rlyCVV.isShown()) {
            String cvv = editTextInputCVV.getText().toString().trim();
            if (cvv.length() <= 0) {
                Util.alertInfo(mainWindowContainer, "请输入CVV");
                return;
            }
        }
        if (rlyCardID.isShown()) {
            String cardId = editTextInputCardId.getText().toString().trim();
            if (cardId.length() <= 0) {
                Util.alertInfo(mainWindowContainer, "请输入身份证号码");
                return;
            }
        }

        if (rlyMobile.isShown()) {
            String txn_mobile = editTextInputMobile.getText().toString().trim();
            if (txn_mobile.length() <= 0) {
                Util.alertInfo(mainWindowContainer, "请输入银行预留的电话号码");
                return;
            }
        }

        // Values are read again whether or not their row is shown, so a hidden row passes on
        // whatever text its field holds, possibly empty.
        String name = editTextInputName.getText().toString().trim();
        String txn_mobile = editTextInputMobile.getText().toString().trim();
        String cvv = editTextInputCVV.getText().toString().trim();
        String valid_date = editTextInputValidDate.getText().toString().trim();
        cert_id = editTextInputCardId.getText().toString().trim();
        String year = "";
        String month = "";
        String cardValidDate = "";

        // A three-character expiry gets a leading zero, for example "125" becomes "0125".
        if (valid_date.length() == 3) {
            valid_date = "0" + valid_date;
        }

        if (valid_date.length() == 3) {
            valid_date = "0" + valid_date;
        }

        // Input is MMYY; the device expects YYMM
        if (valid_date.length() == 4) {
            month = valid_date.substring(0, 2);
            year = valid_date.substring(2, 4);
        }
        // Worked case: "0327" gives month "03" and year "27", so cardValidDate is "2703"; any
        // length other than four leaves both parts empty and the result is "".
        cardValidDate = year + month;

        // All five values are set on device before device is handed to the CommunicationThread
        // below.
        device.setCardValidDate(cardValidDate);
        device.setCardCVV(cvv);
        device.setCardIdentity(cert_id);
        device.setCardName(name);
        device.setCardMobile(txn_mobile);


        // A cancelable progress dialog is shown first, so the user sees a wait message while the
        // thread runs.
        mainWindowContainer.showCancelablePlayProgressDialog(
                mainWindowContainer.getString(R.string.str_tip),
                mainWindowContainer.getString(R.string.umps_wait_msg));
        // The 200 passed here is the value handleCommand matches in its switch.
        new CommunicationThread(device, mainWindowContainer.handler, 200).start();
    }

    @Override
    public void handleCommand(int what, int arg1) {

        // For code 200, a non-zero arg1 shows device.error_msg followed directly by
        // device.error_tip in one alert, and zero moves the container to window state 187; other
        // codes are ignored.
        switch (what) {
            case 200:
                if (arg1 != 0) {
                    Util.alertInfoWithTip(mainWindowContainer, "",
                            device.error_msg + device.error_tip);
                } else {
                    mainWindowContainer.changeToWindowState(187, true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void doClick(int id) {
        // Clearing a field with setText("") fires that field's TextWatcher, which then hides its
        // clear button and icon.
        switch (id) {
            case R.id.button_clear_input_name:  //持卡人姓名
                editTextInputName.setText("");
                break;
            case R.id.button_input_valid_date_tip:  //有效期提示
                // The tip dialogs are created once in initWindow and shown again on each click.
                dialog_validdate.show();
                break;
            case R.id.button_input_cvv_tip:  //CVV提示
                dialog_cvv.show();
                break;
            case R.id.button_clear_input_cardid:  //身份证件信息
                editTextInputCardId.setText("");
                break;
            case R.id.button_clear_input_mobile: //银行预留手机号
                editTextInputMobile.setText("");
                break;
            case R.id.button_next:  //下一步
                // Next does nothing here but run doNext, which may stop early with an alert.
                doNext();
                break;
            default:
                break;
        }
    }

}
