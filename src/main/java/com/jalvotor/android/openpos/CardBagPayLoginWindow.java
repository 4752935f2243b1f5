/*
 * Asks for the six-digit payment password when paying from the card bag, and shows which bound
 * card and amount will be charged. initWindow wires the keypad the same way as CardBagLoginWindow,
 * then calls refreshCardInfo, which either shows cardInfoText or picks a bound card from
 * device.cardBagCardBankData and copies its details onto device. inputKey collects digits and
 * starts command 178 at six. handleCommand chains the results: 178 success with bound cards starts
 * 147, 147 success starts 141, and 141's status goes to handlePayForTenpayNetOrderCommand. The
 * static flags cardInfoShown, cardInfoText and otherCardLocked are only read in this class.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.ArrayList;

/**
 * The keypad code matches CardBagLoginWindow's line for line, including the 178 check, so a change
 * to the entry rules concerns both classes.
 */
public class CardBagPayLoginWindow extends BaseWindow{
    private static final int KEY_0_CODE = 0;
    private static final int KEY_1_CODE = 1;
    private static final int KEY_2_CODE = 2;
    private static final int KEY_3_CODE = 3;
    private static final int KEY_4_CODE = 4;
    private static final int KEY_5_CODE = 5;
    private static final int KEY_6_CODE = 6;
    private static final int KEY_7_CODE = 7;
    private static final int KEY_8_CODE = 8;
    private static final int KEY_9_CODE = 9;
    private static final int KEY_DEL_CODE = 10;
    /**
     * Row for choosing another card; its click opens window 193 unless otherCardLocked is true.
     */
    private RelativeLayout selectOtherCardLayout;

    private TextView hintView;
    private TextView amountView;

    /**
     * Text shown in the hint view, instead of a picked card, when cardInfoShown is true.
     */
    public static String cardInfoText="";

    /**
     * When true, refreshCardInfo skips the card search and leaves device's card fields untouched.
     */
    public static boolean cardInfoShown = false;

    /**
     * While true, clicks on the select-other-card row do nothing.
     */
    public static boolean otherCardLocked = false;

    /**
     * One dot per typed digit, shown left to right.
     */
    private RelativeLayout passwordBox1;
    private RelativeLayout passwordBox2;
    private RelativeLayout passwordBox3;
    private RelativeLayout passwordBox4;
    private RelativeLayout passwordBox5;
    private RelativeLayout passwordBox6;

    private Button keyButton1;
    private Button keyButton2;
    private Button keyButton3;
    private Button keyButton4;
    private Button keyButton5;
    private Button keyButton6;
    private Button keyButton7;
    private Button keyButton8;
    private Button keyButton9;
    private Button keyButtonDel;
    private Button keyButton0;

    /**
     * Up to six typed digits; emptied on every initWindow.
     */
    String inputPassword="";

    public CardBagPayLoginWindow(Context context, MainWindowContainer window) {
        super(context, window, R.layout.card_bag_login_for_card_bag_pay);
    }

    /**
     * topBar stays a local here because nothing after setup changes it.
     */
    @Override
    public void initWindow() {
        TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new CardBagPayTopBarListener(this));
        inputPassword = "";
        amountView = (TextView)mainWindowContainer.findViewById(R.id.textViewConfirmAmount);
        hintView = (TextView)mainWindowContainer.findViewById(R.id.textViewConfirmAmountMsg);
        // The row also uses the container as click listener, so doClick receives its id alongside
        // the key ids.
        selectOtherCardLayout= (RelativeLayout)mainWindowContainer.findViewById(R.id.layoutSelectOtherCard);
        selectOtherCardLayout.setOnClickListener(mainWindowContainer);

        passwordBox1 = (RelativeLayout)mainWindowContainer.findViewById(R.id.password1);
        passwordBox1.setVisibility(View.INVISIBLE);

        passwordBox2 = (RelativeLayout)mainWindowContainer.findViewById(R.id.password2);
        passwordBox2.setVisibility(View.INVISIBLE);

        passwordBox3 = (RelativeLayout)mainWindowContainer.findViewById(R.id.password3);
        passwordBox3.setVisibility(View.INVISIBLE);

        passwordBox4 = (RelativeLayout)mainWindowContainer.findViewById(R.id.password4);
        passwordBox4.setVisibility(View.INVISIBLE);

        passwordBox5 = (RelativeLayout)mainWindowContainer.findViewById(R.id.password5);
        passwordBox5.setVisibility(View.INVISIBLE);

        passwordBox6 = (RelativeLayout)mainWindowContainer.findViewById(R.id.password6);
        passwordBox6.setVisibility(View.INVISIBLE);

        keyButton1 = (Button)mainWindowContainer.findViewById(R.id.buttonKey1);
        keyButton1.setOnClickListener(mainWindowContainer);

        keyButton2 = (Button)mainWindowContainer.findViewById(R.id.buttonKey2);
        keyButton2.setOnClickListener(mainWindowContainer);

        keyButton3 = (Button)mainWindowContainer.findViewById(R.id.buttonKey3);
        keyButton3.setOnClickListener(mainWindowContainer);

        keyButton4 = (Button)mainWindowContainer.findViewById(R.id.buttonKey4);
        keyButton4.setOnClickListener(mainWindowContainer);

        keyButton5 = (Button)mainWindowContainer.findViewById(R.id.buttonKey5);
        keyButton5.setOnClickListener(mainWindowContainer);

        keyButton6 = (Button)mainWindowContainer.findViewById(R.id.buttonKey6);
        keyButton6.setOnClickListener(mainWindowContainer);

        keyButton7 = (Button)mainWindowContainer.findViewById(R.id.buttonKey7);
        keyButton7.setOnClickListener(mainWindowContainer);

        keyButton8 = (Button)mainWindowContainer.findViewById(R.id.buttonKey8);
        keyButton8.setOnClickListener(mainWindowContainer);

        keyButton9 = (Button)mainWindowContainer.findViewById(R.id.buttonKey9);
        keyButton9.setOnClickListener(mainWindowContainer);

        keyButton0 = (Button)mainWindowContainer.findViewById(R.id.buttonKey0);
        keyButton0.setOnClickListener(mainWindowContainer);

        keyButtonDel = (Button)mainWindowContainer.findViewById(R.id.buttonKeyDel);
        keyButtonDel.setOnClickListener(mainWindowContainer);

        // Runs last because it writes hintView and amountView, which are looked up above.
        refreshCardInfo();

    }

    @Override
    public void hideWindow() {

    }

    /**
     * Key ids go to inputKey. The select-other-card row switches to window 193 only while
     * otherCardLocked is false; otherwise the click is dropped.
     */
    @Override
    public void doClick(int viewId) {
        switch (viewId) {
            case R.id.buttonKey1:
                inputKey(KEY_1_CODE);
                break;
            case R.id.buttonKey2:
                inputKey(KEY_2_CODE);
                break;
            case R.id.buttonKey3:
                inputKey(KEY_3_CODE);
                break;
            case R.id.buttonKey4:
                inputKey(KEY_4_CODE);
                break;
            case R.id.buttonKey5:
                inputKey(KEY_5_CODE);
                break;
            case R.id.buttonKey6:
                inputKey(KEY_6_CODE);
                break;
            case R.id.buttonKey7:
                inputKey(KEY_7_CODE);
                break;
            case R.id.buttonKey8:
                inputKey(KEY_8_CODE);
                break;
            case R.id.buttonKey9:
                inputKey(KEY_9_CODE);
                break;
            case R.id.buttonKey0:
                inputKey(KEY_0_CODE);
                break;
            case R.id.buttonKeyDel:
                inputKey(KEY_DEL_CODE);
                break;
            case R.id.layoutSelectOtherCard:
                if (!otherCardLocked) {
                    mainWindowContainer.changeWindow(193,true);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Same rules as CardBagLoginWindow.inputKey: digits are accepted only while fewer than six are
     * typed, and delete is always accepted. The sixth digit stores CommonUtils.md5Hex of the entry
     * in device.strCardBagPassword, shows the loading dialog and starts command 178. Example: with
     * "98765" typed, key 4 fills all six dots and starts the check; with "987654" typed, key 3 is
     * ignored and delete returns to five dots.
     */
    final void inputKey(int keyCode) {

        if (keyCode == KEY_DEL_CODE || inputPassword == null || inputPassword.length()<6) {
            switch (keyCode) {
                case KEY_0_CODE:
                    inputPassword = inputPassword + "0";
                    break;
                case KEY_1_CODE:
                    inputPassword = inputPassword + "1";
                    break;
                case KEY_2_CODE:
                    inputPassword = inputPassword + "2";
                    break;
                case KEY_3_CODE:
                    inputPassword = inputPassword + "3";
                    break;
                case KEY_4_CODE:
                    inputPassword = inputPassword + "4";
                    break;
                case KEY_5_CODE:
                    inputPassword = inputPassword + "5";
                    break;
                case KEY_6_CODE:
                    inputPassword = inputPassword + "6";
                    break;
                case KEY_7_CODE:
                    inputPassword = inputPassword + "7";
                    break;
                case KEY_8_CODE:
                    inputPassword = inputPassword + "8";
                    break;
                case KEY_9_CODE:
                    inputPassword = inputPassword + "9";
                    break;
                // Delete on an empty entry keeps it empty, so substring never gets -1.
                case KEY_DEL_CODE:
                    if(inputPassword.length()>=1)
                    {
                        inputPassword = inputPassword.substring(0, inputPassword.length() - 1);
                    }else
                    {
                        inputPassword = "";
                    }
                    break;
                default:
                    break;
            }

            // Visibility follows the length after the edit: boxes 1 to n are visible and the rest
            // invisible.
            switch(inputPassword.length())
            {
                case 0:
                    passwordBox1.setVisibility(View.INVISIBLE);
                    passwordBox2.setVisibility(View.INVISIBLE);
                    passwordBox3.setVisibility(View.INVISIBLE);
                    passwordBox4.setVisibility(View.INVISIBLE);
                    passwordBox5.setVisibility(View.INVISIBLE);
                    passwordBox6.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    passwordBox1.setVisibility(View.VISIBLE);
                    passwordBox2.setVisibility(View.INVISIBLE);
                    passwordBox3.setVisibility(View.INVISIBLE);
                    passwordBox4.setVisibility(View.INVISIBLE);
                    passwordBox5.setVisibility(View.INVISIBLE);
                    passwordBox6.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    passwordBox1.setVisibility(View.VISIBLE);
                    passwordBox2.setVisibility(View.VISIBLE);
                    passwordBox3.setVisibility(View.INVISIBLE);
                    passwordBox4.setVisibility(View.INVISIBLE);
                    passwordBox5.setVisibility(View.INVISIBLE);
                    passwordBox6.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    passwordBox1.setVisibility(View.VISIBLE);
                    passwordBox2.setVisibility(View.VISIBLE);
                    passwordBox3.setVisibility(View.VISIBLE);
                    passwordBox4.setVisibility(View.INVISIBLE);
                    passwordBox5.setVisibility(View.INVISIBLE);
                    passwordBox6.setVisibility(View.INVISIBLE);
                    break;
                case 4:
                    passwordBox1.setVisibility(View.VISIBLE);
                    passwordBox2.setVisibility(View.VISIBLE);
                    passwordBox3.setVisibility(View.VISIBLE);
                    passwordBox4.setVisibility(View.VISIBLE);
                    passwordBox5.setVisibility(View.INVISIBLE);
                    passwordBox6.setVisibility(View.INVISIBLE);
                    break;
                case 5:
                    passwordBox1.setVisibility(View.VISIBLE);
                    passwordBox2.setVisibility(View.VISIBLE);
                    passwordBox3.setVisibility(View.VISIBLE);
                    passwordBox4.setVisibility(View.VISIBLE);
                    passwordBox5.setVisibility(View.VISIBLE);
                    passwordBox6.setVisibility(View.INVISIBLE);
                    break;
                // Reached only by appending a sixth digit; a delete can never produce length six.
                case 6:
                    passwordBox1.setVisibility(View.VISIBLE);
                    passwordBox2.setVisibility(View.VISIBLE);
                    passwordBox3.setVisibility(View.VISIBLE);
                    passwordBox4.setVisibility(View.VISIBLE);
                    passwordBox5.setVisibility(View.VISIBLE);
                    passwordBox6.setVisibility(View.VISIBLE);
                    device.strCardBagPassword = CommonUtils.md5Hex(inputPassword);
                    mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer.getString(R.string.commit_content));

                    // The loading dialog goes up before the task starts; handleCommand receives
                    // 178 with its status.
                    CommandTask ctask = new CommandTask(device, mainWindowContainer.taskHandler, 178);
                    ctask.start();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Picks the card to charge and writes its details onto device. After clearing the card fields,
     * it scans the bound list in order and uses the first card whose default_card is "1", then
     * returns. With no such card, the last card is used. Example: A("0"), B("1"), C("1") picks B;
     * A("0"), B("0") picks B as the last card. An empty list leaves only the cleared fields and
     * both text views as the layout has them.
     */
    private void refreshCardInfo()
    {
        if(!cardInfoShown) {
            ArrayList<BankInfoItem> cardList = device.cardBagCardBankData.getBindBankList();
            // Name, identity, mobile, CVV and valid date stay empty after the scan; bank and bank
            // name are set again for the chosen card.
            device.setCardName("");
            device.setCardIdentity("");
            device.setCardMobile("");
            device.setCardCVV("");
            device.setCardValidDate("");
            device.setCardBank("");
            device.setCardBankName("");

            for (int i = 0; i < cardList.size(); i++) {
                BankInfoItem card = cardList.get(i);
                // Compared as a string, so any value other than "1" counts as not default.
                if (card.default_card.equals("1")) {

                    device.cardBagId = card.id;
                    // card_type must be a decimal integer string, or parseInt throws
                    // NumberFormatException.
                    device.cardType = Integer.parseInt(card.card_type);
                    device.setCardType(device.cardType);
                    // A payType of 3 is kept; otherwise type 2 sets 5, type 0 sets 4, and any
                    // other type leaves payType unchanged.
                    if (device.payType!=3) {
                        if (device.cardType == 2) {
                            device.payType = 5;
                        } else if (device.cardType == 0) {
                            device.payType = 4;
                        }
                    }

                    // The map is keyed by the type's decimal string, so type 2 looks up "2".
                    device.card_type_name = device.cardTypeNames.get(device.cardType + "");
                    device.setCardBank(card.bank_abby);
                    device.card_bank_code = card.bank_abby;
                    device.card_bank_name = card.bank_name;
                    device.setCardBankName(device.card_bank_name);
                    device.addCardStrCardNO = card.card_id;
                    // Keeps the last four characters of card_id, so "12345678" gives "5678";
                    // card_id needs at least four characters, or substring throws.
                    String cardNo = device.addCardStrCardNO.substring(device.addCardStrCardNO.length() - 4, device.addCardStrCardNO.length());
                    String bankName = card.bank_name;
                    String cardType = "";
                    CardPayState.cardBagSelected=true;
                    if (device.cardType == 2) {
                        cardType = "信用卡";
                    } else if (device.cardType == 0) {
                        cardType = "储蓄卡";
                    }
                    // The hint joins bank name, type label and the last four digits; a type other
                    // than 0 or 2 leaves the label empty.
                    hintView.setText("使用" + bankName + cardType + "（尾号" + cardNo + "）付款");
                    amountView.setText(CommonUtils.formatFenAsYuan(device.getPayAmount()));

                    // Returning here ends the scan, so a later card also flagged "1" is never
                    // examined.
                    return;
                } else {
                    // no card flagged "1": fall back to the last card in the list
                    if (i == cardList.size() - 1) {
                        // Repeats the selection above for the last card, and then also records
                        // that card as the default pay card.
                        device.cardBagId = card.id;
                        device.cardType = Integer.parseInt(card.card_type);
                        device.setCardType(device.cardType);
                        if (device.payType!=3) {
                            if (device.cardType == 2) {
                                device.payType = 5;
                            } else if (device.cardType == 0) {
                                device.payType = 4;
                            }
                        }
                        device.card_type_name = device.cardTypeNames.get(device.cardType + "");
                        CardPayState.cardBagSelected=true;
                        device.setCardBank(card.bank_abby);
                        device.card_bank_code = card.bank_abby;
                        device.card_bank_name = card.bank_name;
                        device.setCardBankName(device.card_bank_name);
                        device.addCardStrCardNO = card.card_id;
                        String cardNo = device.addCardStrCardNO.substring(device.addCardStrCardNO.length() - 4, device.addCardStrCardNO.length());
                        String bankName = card.bank_name;
                        String cardType = "";
                        if (device.cardType == 2) {
                            cardType = "信用卡";
                        } else if (device.cardType == 0) {
                            cardType = "储蓄卡";
                        }

                        hintView.setText("使用" + bankName + cardType + "（尾号" + cardNo + "）付款");
                        amountView.setText(CommonUtils.formatFenAsYuan(device.getPayAmount()));
                        // Makes the chosen card the default in the card data before asking
                        // getNeedUpdateJson for changes to send.
                        device.cardBagCardBankData.setBindCardBankDefaultPay(card);

                        String strCardBag = device.cardBagCardBankData.getNeedUpdateJson();
                        // An empty string means nothing is sent. Otherwise the JSON goes into
                        // device.strModifyCardBankListJson and command 138 starts with no loading
                        // dialog; handleCommand does not act on that command's result.
                        if (!strCardBag.equals("")) {
                            device.strModifyCardBankListJson = strCardBag;
                            CommandTask task = new CommandTask(device, mainWindowContainer.taskHandler, 138);
                            task.start();
                        }

                    }
                }
            }
        }
        else
        {
            // With cardInfoShown true, the stored text replaces the card description and device's
            // card fields are not touched.
            hintView.setText(cardInfoText);
            amountView.setText(CommonUtils.formatFenAsYuan(device.getPayAmount()));
        }
    }

    /**
     * Routes task results: 178 is the password check, and 147 and 141 continue the payment after
     * it. Command 138 and any other command fall to default and are ignored.
     */
    @Override
    public void handleCommand(int command,int status)
    {
        switch (command) {
            case 178:
            {
                handleResult(status);
                break;
            }
            case 147: // the card's id found: pay the order from it
                // On success a fresh loading dialog covers command 141; on failure the error text
                // shows in a common dialog and the chain stops.
                if (status == 0) {
                    mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer.getString(R.string.commit_content));
                    new CommandTask(device, mainWindowContainer.taskHandler, 141).start();
                } else {
                    CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
                }
                break;
            case 141:
                handlePayForTenpayNetOrderCommand(status);
                break;

            default:
                break;
        }
    }

    /**
     * Failures follow CardBagLoginWindow's pattern, but status -1010 uses CardBagCheckHandler and
     * other errors use CardBagLoginErrorHandler, which also receives the status.
     */
    private void handleResult(int status)
    {
        if(status !=0)
        {
            if(status == -1010) {
                CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
                        R.layout.common_choose_dialog,
                        new CardBagCheckHandler(this), "提示", device.error_msg + device.error_tip,
                        "忘记支付密码","重试");
                dialog.show();
            }
            else
            {
                CommonUtils.showOneButtonDialog(mainWindowContainer,device.error_msg+device.error_tip,
                        new CardBagLoginErrorHandler(this, status));
            }
        }else
        {//密码输入正确，直接验证是否已绑定或添加银行卡
            // With at least one bound card, command 147 starts under a loading dialog. A null or
            // empty list goes to window 133 when unbound cards exist, or else to window 131 with
            // card input enabled.
            ArrayList<BankInfoItem> cardList = device.cardBagCardBankData.getBindBankList();
            if(cardList!= null && cardList.size()!=0) {
                mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer.getString(R.string.commit_content));
                CommandTask ctask = new CommandTask(device, mainWindowContainer.taskHandler, 147);
                ctask.start();
            }else
            {
                if (device.cardBagCardBankData.getNotBindBankList().size() > 0) {
                    mainWindowContainer.changeWindow(133, true);
                } else {
                    CardBagAddCardWindow.cardInputEnabled = true;
                    mainWindowContainer.changeWindow(131, true);
                }
            }
        }
    }
}
