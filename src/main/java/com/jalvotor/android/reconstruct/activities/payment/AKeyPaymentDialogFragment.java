/*
 * Runs a bill-repayment dialog as a ViewPager of four pre-inflated pages: payment method choice,
 * repayment detail, result and a custom-amount page. On the detail page the user picks a pay card
 * from the card bag held on the shared Device and enters a due amount. The fragment then asks the
 * server for a mission amount and sets payAmount to the due amount plus that mission amount. It
 * then creates a repay order and copies amounts and card data onto the Device before opening the
 * payment window. Bill results come back through BillNotifier, which moves the pager to the result
 * page. Static fields keep the chosen pay card across dialog instances, while onDestroyView resets
 * the CardBagPayLoginWindow flags; setBillInfo must be called before any flow that reads billInfo.
 */
package com.jalvotor.android.reconstruct.activities.payment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.kyleduo.switchbutton.SwitchButton;
import com.jalvotor.android.openpos.BankInfoItem;
import com.jalvotor.android.openpos.CardBagPayLoginWindow;
import com.jalvotor.android.openpos.CardPayState;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.activities.cardbag.CardBagActivity;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.base.BaseListAdapter3;
import com.jalvotor.android.reconstruct.data.DeviceUtil;
import com.jalvotor.android.reconstruct.model.BindedBankCardInfo;
import com.jalvotor.android.reconstruct.model.bill.BillInfo;
import com.jalvotor.android.reconstruct.model.bill.MissionAmountResp;
import com.jalvotor.android.reconstruct.model.bill.RepayOrderResp;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.observer.BillNotifier;
import com.jalvotor.android.reconstruct.observer.UserInfoNotifier;
import com.jalvotor.android.reconstruct.state.StaticFlag;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.BankUtils;
import com.jalvotor.android.reconstruct.util.BillDisplayHelper;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.KeyboardUtil;
import com.jalvotor.android.reconstruct.widget.dialogfrag.CustomDialogFragment;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomActionBarOnClickListener;
import com.ixdevo.android.leshua.Device;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A single onClick serves as the click listener for most buttons and rows and dispatches on view
 * id. The fragment is registered as a BillNotifier listener from initView until onDestroyView.
 */
public class AKeyPaymentDialogFragment extends CustomDialogFragment implements View.OnClickListener,BillNotifier.BillListener{

    private CustomActionBar actionBar;
    private TextView dueBankDescView;
    private TextView dueBankResultDescView;

    /**
     * Starts disabled in initView; each toggle runs applyFeeAdjustment, which moves feeRate into
     * or out of payAmount and tipAmount.
     */
    SwitchButton switchButton;//是否使用乐呗垫付金开关
    /**
     * The shared Device from DeviceUtil; refreshPayAccount, selectCard and startPayment write the
     * chosen card, amounts and pay type onto it for the payment window to read.
     */
    private Device device;
    private View resultSuccessView;
    private View resultFailView;
    private ViewPager viewPager;
    /**
     * Page order is fixed by initView: 0 payment method, 1 repayment detail, 2 result, 3 custom
     * amount. setPagerPage(3), the setCurrentItem(1) calls and nextPage from onBillResult all rely
     * on this order.
     */
    ArrayList<View> pages;
    /**
     * The card bag's bound cards; selectedCardIndex is an index into this list, and the adapter
     * shows this same list in pay mode so row positions match.
     */
    private List<BankInfoItem> bankCardList;
    View accountInfoView;
    private View cardListLayout;
    View modifyDueMoneyView;
    private TextView dueAccountValueText;
    private TextView payAccountValueText;
    private TextView dueMoneyValueText;
    private TextView dueMoneyTipText;
    private TextView dueMoneyTipValueText;
    private TextView needDueMoneyValueText;
    TextView repayInfoText;
    EditText dueMoneyInput;
    EditText someRepayMoneyInput;
    private View dueMoneyLayout;
    private View payMoneyLayout;
    private View dueMoneyValueLayout;
    Button paySureButton;
    private List<BindedBankCardInfo> dueCardList;
    private List<BindedBankCardInfo> payCardList;
    private BindedBankCardInfo selectedDueCard;
    private BindedBankCardInfo selectedPayCard;
    private CardListAdapter cardAdapter;
    private ListView cardListView;
    private BillInfo billInfo;
    private MissionAmountResp missionAmountResp;
    private RepayOrderResp repayOrderResp;
    /**
     * Decides which list refreshCardList loads into the adapter and what handleCardItemClick does
     * with a tapped row.
     */
    private int accountMode = MODE_PAY_ACCOUNT;
    /**
     * Decimal yuan strings; after a mission response payAmount is dueAmount plus tipAmount, for
     * example 100 and 2.5 give "102.50".
     */
    private String dueAmount;
    private String tipAmount;
    private String payAmount;
    String logTag = "AKeyPaymentFragment";


    private static final int MODE_DUE_ACCOUNT = 1;// 设置还款账户
    private static final int MODE_PAY_ACCOUNT = 2;// 设置付款账户

    //记录是否已选中付款卡
    public static boolean cardSelected = false;
    //选中卡的显示文字
    public static String selectedCardLabel = "";
    /**
     * Initial value of selectedCardIndex before any card is picked; submitPayment indexes
     * bankCardList with selectedCardIndex, so refreshPayAccount or a row tap has to set it first.
     */
    public static int defaultCardIndex = -1;
    public static int selectedCardIndex = defaultCardIndex;//记录选中的卡索引

    /**
     * The steps run in a set order: the content view must be set before dialog.findViewById, and
     * device must be assigned before the page setup, because setupPaymentDetailPage ends in
     * refreshPayAccount, which reads device.
     */
    @Override
    protected void initView() {
        super.initView();
        setDialogContentView(R.layout.fr_dia_a_key_payment);
        dialog.setCanceledOnTouchOutside(false);
        // Balanced by removeListener in onDestroyView, so bill results reach only a live view.
        BillNotifier.getInstance().addListener(this);
        device = DeviceUtil.getDevice(getActivity());
        // Loaded before the pages are set up so the pay-account row and the card list have data
        // from the start.
        bankCardList = device.cardBagCardBankData.getBindBankList();

        final LayoutInflater inflater = getActivity().getLayoutInflater();
        View pay_mode_page = inflater.inflate(R.layout.fr_select_pay_type, null);
        View detail_page = inflater.inflate(R.layout.fr_payment_detail_info, null);
        View result = inflater.inflate(R.layout.fr_payment_result, null);
        View some_repayment = inflater.inflate(R.layout.fr_payment_some_account_info, null);
        setupSomeRepaymentPage(some_repayment);
        setupPaymentTypePage(pay_mode_page);
        setupPaymentDetailPage(detail_page);
        setupResultPage(result);

        pages = new ArrayList<>();
        pages.add(pay_mode_page);
        pages.add(detail_page);
        pages.add(result);
        // The add order defines the page indexes used everywhere else in the class.
        pages.add(some_repayment);

        viewPager = (ViewPager) dialog.findViewById(R.id.view_pager);

        viewPager.setAdapter(pagerAdapter);
        // Opens on the payment-method page without a slide animation.
        viewPager.setCurrentItem(0, false);

        repayInfoText = (TextView) detail_page.findViewById(R.id.tv_repay_info);
        // Shows the lebei_can_pay_for text with 0 filled in until something else replaces it.
        repayInfoText.setText(String.format(getString(R.string.lebei_can_pay_for), String.valueOf(0)));
        switchButton = (SwitchButton) detail_page.findViewById(R.id.btn_switch_button);
        // Disabled until enabled elsewhere, so applyFeeAdjustment does not run before payAmount
        // and tipAmount hold numbers.
        switchButton.setEnabled(false);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                applyFeeAdjustment(isChecked);
            }
        });
    }

    /**
     * Unregisters from BillNotifier and clears the CardBagPayLoginWindow flags that selectCard and
     * startPayment set. The static card fields of this class are left as they are, so a later
     * dialog still shows the card chosen here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BillNotifier.getInstance().removeListener(this);
        CardBagPayLoginWindow.cardInfoShown = false;
        CardBagPayLoginWindow.otherCardLocked = false;
        CardBagPayLoginWindow.cardInfoText = "";
    }

    /**
     * Guarded because dialog may not exist yet when a back action fires.
     */
    public void dismissDialog() {
        if (this.dialog != null){
            this.dialog.dismiss();
        }
    }


    /**
     * 自定义金额还款界面
     */
    public void setupSomeRepaymentPage(View view){
        // The back button on the custom-amount page returns to the detail page; the right button
        // does nothing.
        CustomActionBar title_bar = (CustomActionBar)view.findViewById(R.id.top_bar);
        title_bar.setActionBarListener(new CustomActionBarOnClickListener() {
            @Override
            public void doLeft() {
                previousPage();
                // From page 3, previousPage only steps back to the result page at 2, so this jump
                // lands on the detail page at 1.
                viewPager.setCurrentItem(1, false);
            }

            @Override
            public void doRight() {

            }
        });
        //输入框内容改变监听事件
        final Button btn = (Button) view.findViewById(R.id.btn_repayment_some);
        // repaySome runs through onClick under R.id.btn_repayment_some.
        btn.setOnClickListener(this);
        someRepayMoneyInput = (EditText) view.findViewById(R.id.et_due_money_value);
        someRepayMoneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // The repay button is enabled only while the field has text; repaySome still
                // checks for empty input separately.
                if (TextUtils.isEmpty(someRepayMoneyInput.getText().toString())){
                    btn.setEnabled(false);
                }else{
                    btn.setEnabled(true);
                }
            }
        });
    }

    /**
     * The back button here closes the whole dialog because this is page 0. All five option rows go
     * to the shared onClick.
     */
    public void setupPaymentTypePage(View view){

        CustomActionBar title_bar = (CustomActionBar)view.findViewById(R.id.top_bar);
        title_bar.setActionBarListener(new CustomActionBarOnClickListener() {
            @Override
            public void doLeft() {
                dismissDialog();
            }

            @Override
            public void doRight() {
            }
        });
        view.findViewById(R.id.ll_quick_pay).setOnClickListener(this);
        view.findViewById(R.id.ll_weixin_pay).setOnClickListener(this);
        view.findViewById(R.id.ll_zhifubao_pay).setOnClickListener(this);
        view.findViewById(R.id.ll_repayment_all).setOnClickListener(this);
        view.findViewById(R.id.ll_repayment_some).setOnClickListener(this);
    }

    /**
     * The detail page holds three stacked sub-views: account info, card list and the due-amount
     * editor. Only account info is visible at first; showAccountInfo swaps it with the card list,
     * and the editor is shown from onClick and hidden by confirmModifiedDueMoney.
     */
    public void setupPaymentDetailPage(View view){
        accountInfoView = view.findViewById(R.id.v_payment_account_info);
        cardListLayout = view.findViewById(R.id.v_payment_card_list);
        modifyDueMoneyView = view.findViewById(R.id.v_payment_modify_due_money);

        accountInfoView.setVisibility(View.VISIBLE);
        cardListLayout.setVisibility(View.GONE);
        modifyDueMoneyView.setVisibility(View.GONE);

        cardListView = (ListView) cardListLayout.findViewById(R.id.list_view);

        cardAdapter = new CardListAdapter(getActivity());
        cardListView.setAdapter(cardAdapter);
        cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the row position on so it can index the same list the adapter was given
                // in refreshCardList.
                handleCardItemClick(view, position, id);
            }
        });

        // setupDueMoneyPage must run first because it binds the text views that the card list and
        // editor handlers later update.
        setupDueMoneyPage(accountInfoView);
        setupCardListPage(cardListLayout);
        setupModifyDueMoneyPage(modifyDueMoneyView);
    }

    /**
     * Both buttons on the result page's top bar do nothing, so that page can only be left through
     * its again-pay and complete buttons.
     */
    class ReloadMenuListener implements CustomActionBarOnClickListener {
        @Override
        public void doLeft(){
            return;
        }
        @Override
        public void doRight(){
            return;
        }
    }

    /**
     * In due mode the row's BindedBankCardInfo becomes selectedDueCard. In pay mode selectCard
     * copies bankCardList[position] onto Device and sets cardSelected, so the following
     * refreshPayAccount only shows selectedCardLabel. Either way the row is marked and the account
     * info view comes back.
     */
    void handleCardItemClick(View view, int position, long id) {
        switch (accountMode) {
            case MODE_DUE_ACCOUNT:
                selectedDueCard = (BindedBankCardInfo) cardAdapter.getItem(position);
                dueAccountValueText.setText(selectedDueCard.getCardNameDesc());
                break;
            case MODE_PAY_ACCOUNT:
                selectedCardIndex = position;//record Index of Item selected.
                selectCard(position,id);
                refreshPayAccount();
                break;
            default:
                break;
        }
        cardAdapter.setSelectedPosition(position);
        showAccountInfo(true);
    }

    /**
     * true shows account info and hides the card list; false does the reverse. The two are never
     * visible together.
     */
    void showAccountInfo(boolean show) {
        if (show) {
            accountInfoView.setVisibility(View.VISIBLE);
            cardListLayout.setVisibility(View.GONE);
        } else {
            accountInfoView.setVisibility(View.GONE);
            cardListLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the account-info views and hides the pay-money row until amounts exist. It then fills
     * the due-account line from billInfo and the pay-account line from the card bag or the earlier
     * selection.
     */
    public void setupDueMoneyPage(View view){

        dueAccountValueText = (TextView) view.findViewById(R.id.tv_due_account_value);
        payAccountValueText = (TextView) view.findViewById(R.id.tv_pay_account_value);
        dueMoneyValueText = (TextView) view.findViewById(R.id.tv_due_money_value);
        dueMoneyTipText = (TextView) view.findViewById(R.id.tv_due_money_tip);
        dueMoneyTipValueText = (TextView) view.findViewById(R.id.tv_due_money_tip_value);
        dueMoneyLayout = view.findViewById(R.id.ll_due_money);
        dueMoneyValueLayout = view.findViewById(R.id.ll_due_money_value);
        dueMoneyValueLayout.setOnClickListener(this);
        needDueMoneyValueText = (TextView) view.findViewById(R.id.tv_need_due_money_value);
        payMoneyLayout = view.findViewById(R.id.ll_pay_money);
        payMoneyLayout.setVisibility(View.GONE);

        CustomActionBar action_bar = (CustomActionBar)view.findViewById(R.id.top_bar);
        // Back from account info closes the dialog until confirmModifiedDueMoney replaces this
        // listener with one that steps back a page.
        action_bar.setActionBarListener(new HelpNaviListener());
        view.findViewById(R.id.ll_pay_account).setOnClickListener(this);
        view.findViewById(R.id.btn_pay_next_step).setOnClickListener(this);

        showDueAccountInfo();
        // Runs after showDueAccountInfo so its pay-card label replaces the add_pay_account prompt
        // whenever a card is found or was already chosen.
        refreshPayAccount();
    }

    public void setupCardListPage(View view){
        CustomActionBar action_bar = (CustomActionBar)view.findViewById(R.id.top_bar);
        // Back from the card list returns to account info and reloads the list for the current
        // mode.
        action_bar.setActionBarListener(new SearchBarListener());
    }

    /**
     * The editor's top-bar back commits the typed amount. The sure button commits it and requests
     * the mission amount. Every edit refreshes the amount rows through dueMoneyWatcher.
     */
    public  void setupModifyDueMoneyPage(View view){

        CustomActionBar action_bar = (CustomActionBar)view.findViewById(R.id.top_bar);
        action_bar.setActionBarListener(new SearchToggleListener());

        paySureButton = (Button) view.findViewById(R.id.btn_pay_sure);
        paySureButton.setOnClickListener(new SubmitClickListener());
        dueMoneyInput = (EditText) view.findViewById(R.id.et_due_money_value);
        dueMoneyInput.addTextChangedListener(dueMoneyWatcher);
        dueMoneyInput.setOnEditorActionListener(new AmountEditorActionListener());
    }

    /**
     * Back on the editor commits the typed text as the due amount but sends no mission-amount
     * request, so tipAmount and payAmount keep their earlier values.
     */
    class SearchToggleListener implements  CustomActionBarOnClickListener {
        @Override
        public void doLeft(){
            confirmModifiedDueMoney();//修改欠款金额
            return;
        }
        @Override
        public void doRight(){
            return;
        }
    }
    class HelpNaviListener  implements  CustomActionBarOnClickListener {
        @Override
        public void doLeft() {
            dismissDialog();
        }
        @Override
        public void doRight() {}

    }
    class SearchBarListener  implements  CustomActionBarOnClickListener {
        @Override
        public void doLeft(){
            showAccountInfo(true);
            refreshCardList();
            return;
        }
    @Override
        public void doRight(){
            return;
        }
    }
    /**
     * confirmModifiedDueMoney has to run before requestMissionAmount, which reads
     * dueMoneyValueText rather than the input field.
     */
    class  SubmitClickListener implements  View.OnClickListener{
        public void onClick(View view){
            if (!isAmount(dueMoneyInput.getText().toString().trim())) {
                return;
            }
            confirmModifiedDueMoney();//修改欠款金额
            requestMissionAmount();
        }
    }
    /**
     * The IME Done action only commits the amount. Returning false leaves the event unconsumed, so
     * the system's default handling for Done still runs.
     */
    class   AmountEditorActionListener implements  TextView.OnEditorActionListener{
        @Override
        public boolean onEditorAction(TextView view, int action_id, KeyEvent keyEvent){
            if (action_id == EditorInfo.IME_ACTION_DONE && isAmount(dueMoneyInput.getText().toString().trim())){
                confirmModifiedDueMoney();//修改欠款金额
            }
            return false;
        }
    }
    // an amount that is not a number (e.g. a lone ".") shows the toast and is not taken
    private boolean isAmount(String amount) {
        try {
            // Empty text skips parsing and passes. confirmModifiedDueMoney then clears the amount,
            // and requestMissionAmount shows the due_money_tip toast for it.
            if (!TextUtils.isEmpty(amount)) new BigDecimal(amount);
            return true;
        } catch (NumberFormatException e) {
            CommonUtils.showToastRes(getActivity(), R.string.input_bigger_than_zero);
            return false;
        }
    }
    //update due amount
    final void confirmModifiedDueMoney() {
        // Copies the trimmed input into dueAmount and the displayed value, then hides the editor.
        // onClick cleared the account-info top bar listener when the editor opened, so a new one
        // is installed here that steps back a page.
        dueAmount = dueMoneyInput.getText().toString().trim();
        dueMoneyValueText.setText(dueAmount);
        modifyDueMoneyView.setVisibility(View.GONE);
        if (accountInfoView != null){
            CustomActionBar action_bar = (CustomActionBar)accountInfoView.findViewById(R.id.top_bar);
            action_bar.setActionBarListener(new CustomActionBarOnClickListener() {
                @Override
                public void doLeft() {
                    previousPage();
                }

                @Override
                public void doRight() {
                }
            });
        }
    }


    /**
     * Does nothing while billInfo is null. Otherwise it shows the bank full name plus "(" + last
     * card number + ")", sets the pay line to the add_pay_account prompt and blanks both amount
     * values.
     */
    private void showDueAccountInfo() {
        String accountDesc;
        if (billInfo != null) {
            String bankDesc = "";
            bankDesc = BillDisplayHelper.getBankFullName(getActivity(),
                    billInfo.cardFlag, billInfo.cardType, true);
            accountDesc = bankDesc + "(" + billInfo.getLastCardNum() + ")";
            dueAccountValueText.setText(accountDesc);

            payAccountValueText.setText(getString(R.string.add_pay_account));
            dueMoneyValueText.setText("");
            needDueMoneyValueText.setText("");
        }
    }

    private void refreshPayAccount() {
          // Auto-selection runs only until a card is picked by hand. After selectCard sets the
          // static cardSelected, Device is left untouched and only the saved label is shown.
          if (! cardSelected) {
            //1.select the card automatically
            List<BankInfoItem> cardBagData = device.cardBagCardBankData.getBindBankList();
            bankCardList = cardBagData;
          //2.clean card info
            device.setCardName("");
            device.setCardIdentity("");
            device.setCardMobile("");
            device.setCardCVV("");
            device.setCardValidDate("");
            device.setCardBank("");
            device.setCardBankName("");

          //3.loop
            for (int i=0;i<cardBagData.size();i++){
                BankInfoItem cardInfo = cardBagData.get(i);
                // The first card whose default_card is "1" wins, and the break ends the loop
                // there. For example, with three cards and index 1 marked default, index 1 is used
                // and index 2 is never read.
                if (cardInfo.default_card.equals("1")){
                    device.cardBagId = cardInfo.id;
                    // card_type must be numeric text. Type "2" gets the credit-card label and type
                    // "0" the savings-card label; any other type gets no label.
                    device.cardType = Integer.parseInt(cardInfo.card_type); //信用卡＝＝>2
                    device.setCardType(device.cardType);
                    selectedCardIndex = i;
                //4.set payType
                    if (device.payType != 3){
                        // A payType of 3 is kept; otherwise card type 2 sets 5 and card type 0
                        // sets 4, and other types leave payType unchanged.
                        if (device.cardType == 2){
                            device.payType = 5;
                        }else if (device.cardType == 0){
                            device.payType = 4;
                        }
                    }
                    // cardTypeNames is keyed by the type as text, for example "2".
                    device.card_type_name = device.cardTypeNames.get(device.cardType + "");
                    device.setCardBank(cardInfo.bank_abby);//银行码
                    device.card_bank_code = cardInfo.bank_abby;//银行码
                    device.card_bank_name =  cardInfo.bank_name;//名字
                    device.setCardBankName(device.card_bank_name);
                    device.addCardStrCardNO = cardInfo.card_id;
                    // Takes the last four characters, so card_id needs at least four; a card_id
                    // ending in 1234 gives a label ending in "(1234)".
                    String lastDigest =  device.addCardStrCardNO.substring(device.addCardStrCardNO.length()-4, device.addCardStrCardNO.length());

                    String bankTypelable = "";
                    String cardTypelable = "";
                    bankTypelable = cardInfo.bank_name;
                    if (device.cardType == 2){
                        cardTypelable = "信用卡";
                    }else if (device.cardType == 0){
                        cardTypelable = "储蓄卡";
                    }
                    String  cardInfoText = bankTypelable + cardTypelable + "(" + lastDigest + ")";
                    payAccountValueText.setText(cardInfoText);
                    break;
                }else {
                //no default card: use the last one
                    if (i == cardBagData.size() - 1){
                        device.cardBagId = cardInfo.id;
                        selectedCardIndex = i;
                        device.cardType = Integer.parseInt(cardInfo.card_type);
                        device.setCardType(device.cardType);
                        if (device.payType != 3){
                            if (device.cardType == 2) {
                                device.payType = 5;//信用卡
                            } else if (device.cardType == 0) {
                                device.payType = 4;//借记卡
                            }
                        }

                        device.card_type_name = device.cardTypeNames.get(device.cardType + "");
                        device.setCardBank(cardInfo.bank_abby);//银行码
                        device.card_bank_code = cardInfo.bank_abby;//银行码
                        device.card_bank_name =  cardInfo.bank_name;//名字
                        device.setCardBankName(device.card_bank_name);
                        device.addCardStrCardNO = cardInfo.card_id;
                        String lastDigest =  device.addCardStrCardNO.substring(device.addCardStrCardNO.length()-4, device.addCardStrCardNO.length());
                        String bankTypelable = "";
                        String cardTypelable = "";
                        bankTypelable = cardInfo.bank_name;
                        if (device.cardType == 2){
                            cardTypelable = "信用卡";
                        }else if (device.cardType == 0){
                            cardTypelable = "储蓄卡";
                        }
                        String  cardInfoText = bankTypelable + cardTypelable + "(" + lastDigest + ")";  //添加 ()
                        payAccountValueText.setText(cardInfoText);
                        // Unlike the default-card branch, this branch also records the fallback
                        // card as the card bag's default pay card.
                        device.cardBagCardBankData.setBindCardBankDefaultPay(cardInfo);
                    }
                }
            }
          } else {
            // selectedCardLabel was built by selectCard in the same bank-name, type-label and
            // last-four format.
            payAccountValueText.setText(selectedCardLabel);
        }
    }
    //选中的卡
    private void selectCard(int position, long id) {

        // position indexes bankCardList, the list the adapter shows in pay mode, so the tapped row
        // and the card copied to Device are the same.
        selectedCardIndex = position;//record Index of Item selected.

        // Clears the card holder fields on Device before the new card's bank and type are written,
        // so none of the previous card's values carry over.
        device.setCardName("");
        device.setCardIdentity("");
        device.setCardMobile("");
        device.setCardCVV("");
        device.setCardValidDate("");
        device.setCardBank("");
        device.setCardBankName("");

        BankInfoItem cardInfo = bankCardList.get(position);
        device.cardBagId = cardInfo.id;
        device.cardType = Integer.parseInt(cardInfo.card_type); //信用卡＝＝>2
        device.setCardType(device.cardType);
        if (device.payType != 3){
            if (device.cardType == 2){
                device.payType = 5;
            }else if (device.cardType == 0){
                device.payType = 4;
            }
        }

        device.card_type_name = device.cardTypeNames.get(device.cardType + "");
        // Flags the card-bag choice in CardPayState for other screens.
        CardPayState.cardBagSelected = true;
        device.setCardBank(cardInfo.bank_abby);//银行码
        device.card_bank_code = cardInfo.bank_abby;//银行码
        device.card_bank_name =  cardInfo.bank_name;//名字
        device.setCardBankName(device.card_bank_name);
        device.addCardStrCardNO = cardInfo.card_id;
        String lastDigest =  device.addCardStrCardNO.substring(device.addCardStrCardNO.length()-4, device.addCardStrCardNO.length());
        String bankTypelable = "";
        String cardTypelable = "";
        bankTypelable = cardInfo.bank_name;
        if (device.cardType == 2){
            cardTypelable = "信用卡";
        }else if (device.cardType == 0){
            cardTypelable = "储蓄卡";
        }
        String  cardInfoText = bankTypelable + cardTypelable + "(" + lastDigest + ")";  //添加 ()
        selectedCardLabel = cardInfoText;

        // Setting cardSelected makes later refreshPayAccount calls show this label instead of
        // auto-selecting. The login window text wraps the label in the "使用…付款" phrase.
        cardSelected = true;
        CardBagPayLoginWindow.cardInfoShown = true;
        CardBagPayLoginWindow.cardInfoText = "使用" + selectedCardLabel + "付款";
        return;
    }

    /**
     * CardBagActivity starts only when requireLogin returns true; onClick uses this when the card
     * bag has no cards.
     */
    final void  openCardBag(){
        if(UserInfoNotifier.getInstance().requireLogin(getActivity())){
            Intent intent = new Intent(getActivity(), CardBagActivity.class);
            startActivity(intent);
        }
    }

    public void setupResultPage(View view){
        actionBar = (CustomActionBar)view.findViewById(R.id.top_bar);
        // The result page's top bar is inert; see ReloadMenuListener.
        actionBar.setActionBarListener(new ReloadMenuListener());

        resultSuccessView = view.findViewById(R.id.ll_pay_result_suc);
        resultFailView = view.findViewById(R.id.ll_pay_result_fail);
        dueBankDescView = (TextView) view.findViewById(R.id.tv_due_bank_desc);
        dueBankResultDescView = (TextView) view.findViewById(R.id.tv_due_bank_result_desc);

        view.findViewById(R.id.btn_again_pay).setOnClickListener(this);
        view.findViewById(R.id.btn_complete).setOnClickListener(this);

        // Starts in the success layout. With billInfo still null at setup, only the visibility and
        // the title are set.
        showPayResult(true);
    }

    /**
     * On success with billInfo set, fills the repay_money_to text with the bank full name and last
     * card number. It shows dueAmount, or "0.00" when dueAmount is empty. Failure only swaps the
     * layouts and the title.
     */
    private void showPayResult(boolean isSuc) {
        if (isSuc) {
            resultSuccessView.setVisibility(View.VISIBLE);
            resultFailView.setVisibility(View.GONE);

            if (billInfo != null) {
                String dueMsg = "";
                String cardDesc = "";

                cardDesc = BillDisplayHelper.getBankFullName(getActivity(),
                        billInfo.cardFlag, billInfo.cardType, true);
                dueMsg = String.format(getString(R.string.repay_money_to), cardDesc, billInfo.getLastCardNum());
                dueBankDescView.setText(dueMsg);
                if (!TextUtils.isEmpty(dueAmount)) {
                    dueBankResultDescView.setText(dueAmount);
                } else {
                    dueBankResultDescView.setText("0.00");
                }
            }

            actionBar.setTitle(getString(R.string.payment_suc));
        } else {
            resultSuccessView.setVisibility(View.GONE);
            resultFailView.setVisibility(View.VISIBLE);
            actionBar.setTitle(getString(R.string.payment_fail));
        }
    }

    @Override
    protected void updateFragment(String data, Object arg) {
        super.updateFragment(data, arg);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_due_account:
                showAccountInfo(false);
                accountMode = MODE_DUE_ACCOUNT;
                refreshCardList();
                break;
            case R.id.ll_pay_account:
                // With cards in the bag the card list opens in pay mode; with none the card bag is
                // opened to add one.
                if (bankCardList != null && !bankCardList.isEmpty()){
                    showAccountInfo(false);
                    //显示Card list
                    accountMode = MODE_PAY_ACCOUNT;
                    refreshCardList();
                }else {
                    openCardBag();//add new card
                }
                break;
            case R.id.ll_due_money_value:
                // Opens the amount editor with the keyboard up and clears the account-info top-bar
                // listener until confirmModifiedDueMoney installs a new one.
                modifyDueMoneyView.setVisibility(View.VISIBLE);
                KeyboardUtil.showSoftKeyboard(dueMoneyInput, getActivity());
                if (accountInfoView != null){
                    CustomActionBar action_bar = (CustomActionBar)accountInfoView.findViewById(R.id.top_bar);
                    action_bar.setActionBarListener(null);
                }
                break;
            case R.id.btn_pay_next_step:


                // The displayed amount is only set by confirmModifiedDueMoney or cleared after a
                // failed mission request, so an empty value means nothing was committed.
                if(TextUtils.isEmpty(dueMoneyValueText.getText().toString().trim()) ){
                    DialogUtil.showToast(getActivity(), getString(R.string.due_money_tip));
                }else {
                    submitPayment();
                }
                break;
            case R.id.btn_complete:
                // Sends a deletion with a null bill to all BillNotifier listeners; this fragment's
                // own onBillDeleted ignores it.
                BillNotifier.getInstance().dispatchDeleted(null);
                dismissDialog();
                break;
            case R.id.btn_again_pay:
                // Starts the payment again with the existing repayOrderResp; without an order
                // startPayment returns at once.
                startPayment();
                break;

            case R.id.btn_repayment_some:
                repaySome();
                break;

            case R.id.ll_quick_pay:
                //进入下一页--还款明细界面
                nextPage();
                break;
            case R.id.ll_weixin_pay:
                // WeChat and Alipay rows only show the no_support_tip toast.
                Toast.makeText(getActivity(), getString(R.string.no_support_tip), Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_zhifubao_pay:
                Toast.makeText(getActivity(), getString(R.string.no_support_tip), Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_repayment_all:
                repayAll();
                break;
            case R.id.ll_repayment_some:
                //自定义还款金额页
                setPagerPage(3);
                break;
            default:
                break;
        }
    }

    /**
     * 全额还款
     */
    private void repayAll() {
        // With no billInfo the request goes out with key 0; a billInfo whose keyId is 0 stops with
        // a toast instead. SettingResponseHandler receives the reply.
        int cardkey = 0;
        if (billInfo != null) {
            cardkey = billInfo.keyId;
            if (cardkey == 0) {
                DialogUtil.showToast(getActivity(), "无卡号");
                return;
            }
        }
        showLoading();
        ApiRequests.requestBankCardStatus(cardkey,new SettingResponseHandler(this));
    }

    /**
     * 部分还款
     */
    private void repaySome() {
        // Follows repayAll's key rules, then checks the amount before sending it to repayBankCard.
        int cardkey = 0;
        if (billInfo != null) {
            cardkey = billInfo.keyId;
            if (cardkey == 0) {
                DialogUtil.showToast(getActivity(), "无卡号");
                return;
            }
        }


        double amount_change = 0.0;
        String amount = someRepayMoneyInput.getText().toString();
        if (amount.equals("")) {
            DialogUtil.showToast(getActivity(), "请输入还款金额");
            return;
        }
        try {
            // Text that is not a number is caught here and leaves amount_change at 0.0, which the
            // range check below rejects.
            amount_change = Double.valueOf(someRepayMoneyInput.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Accepts amounts in (0, 100000]. For example, "150.5" is sent, while "0", "abc" and
        // "100000.01" show the 还款金额错误 toast.
        if (amount_change <= 0 || amount_change > 100000) {
            DialogUtil.showToast(getActivity(), "还款金额错误");
            return;
        }

        showLoading();
        ApiRequests.repayBankCard(cardkey,amount_change,new SettingRetryResponseHandler(this));
    }

    /**
     * Shows the wait dialog only when the activity is a live BaseActivity and the fragment's
     * user-visible hint is true; otherwise it does nothing. hideLoading checks the same
     * conditions.
     */
    protected void showLoading () {
        if ( getActivity() != null && !getActivity().isFinishing()
                && getActivity() instanceof BaseActivity && getUserVisibleHint()) {
            ((BaseActivity) getActivity()).showWaitDialog();
        }
    }

    protected void hideLoading () {
        if ( getActivity() != null && getActivity().isFinishing() == false
                && getActivity() instanceof BaseActivity
                && getUserVisibleHint() ) {
            ((BaseActivity) getActivity()).hideWaitDialog();
        }
    }

    /**
     * Due mode loads dueCardList and selects by card identity; pay mode loads bankCardList and
     * selects by selectedCardIndex. Because of this the adapter can hold either item type.
     */
    private void refreshCardList() {
        switch (accountMode) {
            case MODE_DUE_ACCOUNT:
                cardAdapter.setItems(dueCardList);
                cardAdapter.setSelectedCard(selectedDueCard);
                break;
            case MODE_PAY_ACCOUNT:
                cardAdapter.setItems(bankCardList);
                cardAdapter.setSelectedPosition(selectedCardIndex);
                break;
            default:
                break;
        }
    }

    /**
     * Empty input collapses the amount block to the large button height and hides the tip,
     * need-to-pay and pay rows. Any text shows those rows with tipAmount and payAmount, left blank
     * when empty, and grows the block to the largest height. It runs on every edit, after a
     * mission response and after a fee toggle.
     */
    final void refreshDueMoneyViews(){
        if (TextUtils.isEmpty(dueMoneyInput.getText().toString().trim()) || TextUtils.isEmpty(dueMoneyInput.getText().toString().trim())){
            needDueMoneyValueText.setVisibility(View.GONE);
            needDueMoneyValueText.setText("");
            dueMoneyTipText.setVisibility(View.GONE);
            dueMoneyTipValueText.setVisibility(View.GONE);
            payMoneyLayout.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = dueMoneyLayout.getLayoutParams();
            Resources resources = getActivity().getResources();
            int height = resources.getDimensionPixelSize(R.dimen.command_button_height_large);
            layoutParams.height = height;
            dueMoneyLayout.setLayoutParams(layoutParams);
        }else{
            needDueMoneyValueText.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(tipAmount)) {
                dueMoneyTipValueText.setText("");
            } else {
                dueMoneyTipValueText.setText(tipAmount);
            }
            if (TextUtils.isEmpty(payAmount)) {
                needDueMoneyValueText.setText("");
            } else {
                needDueMoneyValueText.setText(payAmount);
            }
            dueMoneyTipText.setVisibility(View.VISIBLE);
            dueMoneyTipValueText.setVisibility(View.VISIBLE);
            payMoneyLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = dueMoneyLayout.getLayoutParams();
            Resources resources = getActivity().getResources();
            int height = resources.getDimensionPixelSize(R.dimen.command_button_height_largest);
            layoutParams.height = height;
            dueMoneyLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Created in the field initializer, so it already exists when setupModifyDueMoneyPage attaches
     * it.
     */
    private TextWatcher dueMoneyWatcher = new DueMoneyTextWatcher();

    private class DueMoneyTextWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshDueMoneyViews();
        }
    };

    /**
     * Reads the committed amount from dueMoneyValueText, not the input field. It blanks tipAmount
     * and payAmount before the request so that previous values are not shown.
     * MissionMoneyResponseHandler receives the reply.
     */
    final void  requestMissionAmount(){
        KeyboardUtil.hideKeyboard(getActivity(), dueMoneyInput);
        dueAmount = dueMoneyValueText.getText().toString().trim();
        if(TextUtils.isEmpty(dueAmount)){
            DialogUtil.showToast(getActivity(), getString(R.string.due_money_tip));
        }else {
            tipAmount = "";
            payAmount = "";
            ApiRequests.requestPayAmount(new MissionMoneyResponseHandler(this, PosApplication.getInstance().getApplicationContext()), dueAmount);
        }
    }

    /**
     * Subtracted or added by the switch and sent with the order. With its value "0" a toggle only
     * rescales payAmount and tipAmount to two places.
     */
    String feeRate = "0";

    /**
     * Expects payAmount and tipAmount to hold decimal text. For example, payAmount "105.00",
     * tipAmount "5.00" and feeRate "1.5" become "103.50" and "3.50" when switched on; switching
     * off adds the rate back. StaticFlag records the switch state either way.
     */
    void applyFeeAdjustment(boolean isOpen){
        BigDecimal feeRateDecimal = new BigDecimal(feeRate);
        BigDecimal paramDecimal = new BigDecimal(payAmount);
        BigDecimal tipDecimal = new BigDecimal(tipAmount);
        StaticFlag.setEnabled(isOpen);
        if (isOpen){
            paramDecimal = paramDecimal.subtract(feeRateDecimal);
            tipDecimal = tipDecimal.subtract(feeRateDecimal);
            payAmount = String.valueOf(paramDecimal.setScale(2, BigDecimal.ROUND_HALF_UP));
            tipAmount = String.valueOf(tipDecimal.setScale(2, BigDecimal.ROUND_HALF_UP));
        }else{
            paramDecimal = paramDecimal.add(feeRateDecimal);
            tipDecimal = tipDecimal.add(feeRateDecimal);
            payAmount = String.valueOf(paramDecimal.setScale(2, BigDecimal.ROUND_HALF_UP));
            tipAmount = String.valueOf(tipDecimal.setScale(2, BigDecimal.ROUND_HALF_UP));
        }
        refreshDueMoneyViews();
    }

    private void queryPayOrder(String amount){
        // Asks for the repay order with the due amount; LebeiRepayResponseHandler receives the
        // reply.
        ApiRequests.requestKeyCard(amount, new LebeiRepayResponseHandler(this));
    }

    /**
     * On success, payAmount becomes dueAmount plus missionAmount rounded half-up to two places;
     * for example 100 and 2.5 give "102.50". Without a mission amount, payAmount is dueAmount as
     * typed, such as "100". On failure, the due amount is cleared in all three places and the user
     * must enter it again.
     */
    void handleMissionAmountResponse(byte[] data){
        GenericResult result = ApiRequests.parseTypedResponseWithToast(data, MissionAmountResp.class, getActivity(), false);
        if (result.success) {
            missionAmountResp = (MissionAmountResp)result.data;
            BigDecimal minAmount = new BigDecimal(dueAmount);
            if ((missionAmountResp != null) && !TextUtils.isEmpty(missionAmountResp.missionAmount)) {
                tipAmount = missionAmountResp.missionAmount;
                BigDecimal missionAmount = new BigDecimal(tipAmount);
                minAmount = minAmount.add(missionAmount).setScale(2, BigDecimal.ROUND_HALF_UP);
            } else {
                tipAmount = "";
            }
            payAmount = String.valueOf(minAmount);
            // The pay-order query follows only a successful mission response and uses the due
            // amount, not payAmount.
            queryPayOrder(dueAmount);
        } else {
            Toast.makeText(getActivity(), getString(R.string.get_mission_money_fail_tip), Toast.LENGTH_SHORT).show();
            dueAmount = "";
            dueMoneyValueText.setText(dueAmount);
            dueMoneyInput.setText(dueAmount);
        }
        refreshDueMoneyViews();
    }

    /**
     * Dereferences billInfo, so setBillInfo must have run. It checks, in order, the bill's full
     * card number, a non-zero due amount, a non-zero pay amount and a non-empty card bag, showing
     * the first failing tip as a toast.
     */
    private void submitPayment(){
        dueAmount = dueMoneyValueText.getText().toString().trim();
        if (TextUtils.isEmpty(billInfo.cardNumberAll)) {
            DialogUtil.showToast(getActivity(), getString(R.string.due_account_tip2));//卡号
        } else {
            if (TextUtils.isEmpty(dueAmount) || (new BigDecimal(dueAmount).compareTo(BigDecimal.ZERO) == 0)){
                DialogUtil.showToast(getActivity(), getString(R.string.due_money_tip));//欠款
            } else {
                if (TextUtils.isEmpty(payAmount) || (new BigDecimal(payAmount).compareTo(BigDecimal.ZERO) == 0)) {
                    DialogUtil.showToast(getActivity(), getString(R.string.pay_money_tip));//付款
                } else {
                    if (bankCardList != null && ! bankCardList.isEmpty() ){
                        //create order
                        String bankCode = billInfo.cardShotName;
                        // An empty short bank name falls back to the code BankUtils derives from
                        // cardFlag.
                        if(TextUtils.isEmpty(bankCode)){
                            bankCode = BankUtils.getBankCodeByType(getActivity(), billInfo.cardFlag);
                        }
                        String bankName = BillDisplayHelper.getBankName(getActivity(),
                                billInfo.cardFlag, true);
                        // Uses selectedCardIndex, which refreshPayAccount or a pay-mode row tap
                        // sets.
                        BankInfoItem cardInfo = bankCardList.get(selectedCardIndex);
                        int cardtype = Integer.parseInt(cardInfo.card_type);
                        String cardnumber = cardInfo.card_id;
                        int repayType = 6;
                        // A null billType or cardType is passed to getRepayModeCode as -1.
                        int billType = billInfo.billType == null ? -1 : billInfo.billType.intValue();
                        int cardType = billInfo.cardType == null ? -1 : billInfo.cardType.intValue();
                        int repayMode = BillDisplayHelper.getRepayModeCode(getActivity(), cardType, billType);
                        int cardkey = billInfo.keyId;
                        int billId = billInfo.billId;
                        ApiRequests.submitPayment(new CreateOrderResponseHandler(this, PosApplication.getInstance().getApplicationContext()), bankCode, bankName,
                                billInfo.cardUserNameAll, billInfo.cardNumberAll, String.valueOf(2), payAmount,
                                dueAmount, tipAmount, feeRate, String.valueOf(repayType), cardtype, cardnumber, repayMode, cardkey, billId);
                    }else {
                        DialogUtil.showToast(getActivity(), getString(R.string.pay_card_tip));//卡包付款
                    }
                }
            }
        }
    }

    /**
     * On success the order is kept and payment starts at once; on failure the server's message is
     * shown and nothing changes.
     */
    void handleRepayOrderResponse(byte[] data){
        GenericResult result = ApiRequests.parseTypedResponse(data,RepayOrderResp.class, getActivity());
        if (result.success) {
            Toast.makeText(getActivity(), getString(R.string.create_order_content_suc_tip), Toast.LENGTH_SHORT).show();

            repayOrderResp = (RepayOrderResp)result.data;
            startPayment();
        } else {
            Toast.makeText(getActivity(), result.message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Without an order it returns before the delayed page reset. Otherwise it copies the order's
     * payOrderId onto Device and converts dueAmount and payAmount through CommonUtils.yuanToFen.
     * The due amount feeds the amount and both transfer amounts, and the pay amount feeds the pay
     * amount. It then locks other cards in the login window and opens window 170.
     */
    private void startPayment(){
        if (repayOrderResp == null) {
            return;
        }else {
            String leshuaPayOrderId = repayOrderResp.payOrderId;
            device.leshuaPayOrderId = leshuaPayOrderId;
            device.setStoreApplicationID("");
            device.setGoodsName(getString(R.string.reimburse_credit));
            int money_transfer = CommonUtils.yuanToFen(dueAmount);
            device.setAmount(money_transfer);
            device.setAmountString(CommonUtils.formatFenAsYuan(money_transfer));
            device.setTransferAmount(money_transfer);
            device.setTransferDeepAmount(money_transfer);
            int intMoneyPay = CommonUtils.yuanToFen(payAmount);
            device.setPayAmount(intMoneyPay);
            device.setPayAmountString(CommonUtils.formatFenAsYuan(intMoneyPay));
            // A payType of 3 is kept here too; any other value is replaced with 5.
            if (device.payType != 3){
                device.payType = 5;//信用卡
            }

            if (device.nPayWay != 6){
                device.nPayWay = 6;
            }
            // nPayWayForControl is always copied from nPayWay, which at this point is 6.
            device.nPayWayForControl = device.nPayWay;

            CardBagPayLoginWindow.otherCardLocked = true;
            ActivityUtil.startWindow(170,getActivity());
        }
        final Runnable refreash = new  Runnable(){
            @Override
            public void run() {
                viewPager.setCurrentItem(1, false);
            }
        };
        // After 100 ms the pager is put back on the detail page, so it sits there once the payment
        // window has been opened.
        viewPager.postDelayed(refreash, 100);
    }

    final void  dismissSelf(){
        AppLog.debug(logTag,"hiding self");
        // Unlike dismissDialog, dismissAllowingStateLoss also works after the activity has saved
        // its state.
        dismissAllowingStateLoss();
    }

    /**
     * Initialized with the field, before initView hands it to the pager.
     */
    PagerAdapter pagerAdapter = new ViewListPagerAdapter();

    /**
     * Jumps without animation and ignores a negative page or the page already shown.
     */
    public void setPagerPage(int page){
        int itemId = viewPager.getCurrentItem();
        if (itemId != page){
            if (page >= 0){
                viewPager.setCurrentItem(page, false);
            }
        }else {
            Log.d(logTag, "not changing because is the same");
        }
    }

    /**
     * Hides the keyboard of the due-amount input and steps forward with animation unless already
     * on the last page. For example, onBillResult at page 1 of 4 moves to the result page at 2.
     */
    public void nextPage(){
        KeyboardUtil.hideKeyboard(getActivity(), dueMoneyInput);
        int itemId = viewPager.getCurrentItem();
        if (viewPager.getAdapter().getCount() > (itemId + 1)) {
            viewPager.setCurrentItem(itemId + 1, true);
        }
        itemId = viewPager.getCurrentItem();
    }

    /**
     * On page 0 this closes the dialog instead of paging; otherwise it slides back one page.
     */
    public void previousPage() {
        KeyboardUtil.hideKeyboard(getActivity(), someRepayMoneyInput);
        int itemId = viewPager.getCurrentItem();
        if (itemId == 0) {
            dismissDialog();
        } else if (itemId - 1 >= 0) {
            viewPager.setCurrentItem(itemId - 1, true);
        }
    }

    /**
     * Hands out the views kept in pages. instantiateItem adds the same view instance each time and
     * destroyItem removes it, so page state such as typed text survives paging. isViewFromObject
     * compares by identity.
     */
    private class ViewListPagerAdapter extends PagerAdapter
    {
        @Override
        public int getCount() {
            return  pages.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            //将指定位置的view放入容器中
            View view = null;
            view = pages.get(position);
            container.addView(view);
            return view;
        }
        @Override
        public void destroyItem(View container, int position, Object object)
        {
            ((ViewPager) container).removeView(pages.get(position));
        }
    }

    public BillInfo getBillInfo() {
        return billInfo;
    }

    /**
     * Must be set before showDueAccountInfo, showPayResult, repayAll, repaySome or submitPayment
     * need billInfo.
     */
    public void setBillInfo(BillInfo billInfo) {
        this.billInfo = billInfo;
    }


    @Override
    public void onBillCreated(BillInfo billInfo) {
        // 暂不处理
    }

    @Override
    public void onBillModified(BillInfo billInfo) {
        // 暂不处理
    }

    @Override
    public void onBillDeleted(BillInfo billInfo) {
        // 暂不处理
    }

    /**
     * Any bill result advances the pager, usually from detail to result, and shows success or
     * failure. A failure with errCode -3001 also closes the dialog.
     */
    @Override
    public void onBillResult(boolean success, int errCode, String errMsg) {
        nextPage();
        showPayResult(success);
        if (!success && (errCode == -3001)){
            dismissDialog();
        }
    }

    /**
     * Holds BindedBankCardInfo items in due mode or BankInfoItem items in pay mode.
     * selectedPosition, starting at 0, marks the highlighted row.
     */
    class CardListAdapter extends BaseListAdapter3 {

        private int selectedPosition = 0;

        public CardListAdapter(Context context) {
            super(context);
        }

        private void clearData() {
            items = new ArrayList<Object>();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A position past the end returns no view.
            if (items == null || items.isEmpty() || position > items.size() - 1) {
                return null;
            }

            View holderView = null;
            CardViewHolder holder = null;
            // Recycles convertView and its CardViewHolder tag, so layout lookups happen only once
            // per row view.
            if (convertView == null) {
                holderView = LayoutInflater.from(context).inflate(R.layout.payment_card_list_item, null);
                holder = new CardViewHolder(holderView, context);
                holderView.setTag(holder);
            } else {
                holderView = convertView;
                holder = (CardViewHolder) holderView.getTag();
            }

            Object item = items.get(position);
            // Handles both list types: BindedBankCardInfo in due mode and BankInfoItem in pay
            // mode.
            if (item instanceof BindedBankCardInfo){
                BindedBankCardInfo bankCardInfo = (BindedBankCardInfo)item;

                int logoResId = CommonUtils.getBankIconResId(bankCardInfo.bandCode);
                holder.logoView.setImageResource(logoResId);

                holder.nameView.setText(bankCardInfo.getCardNameDesc());

                if (position == selectedPosition) {
                    holder.selectView.setVisibility(View.VISIBLE);
                    holder.nameView.setTextColor(getResources().getColor(R.color.font_color_black));
                } else {
                    holder.selectView.setVisibility(View.GONE);
                    holder.nameView.setTextColor(getResources().getColor(R.color.light_gray2));
                }
            } else if (item instanceof BankInfoItem) {
                BankInfoItem cardInfo = (BankInfoItem)item;

                int logoResId = CommonUtils
                        .getBankIconResId(cardInfo.bank_abby);
                holder.logoView.setImageResource(logoResId);
                String addCardStrCardNO = cardInfo.card_id;
                String lastDigest = addCardStrCardNO.substring(addCardStrCardNO.length()-4, addCardStrCardNO.length());
                String cardinfoname = cardInfo.bank_name;
                String cardInfoTypeLabel = "";
                // card_type is compared as text, so "2" gets the credit-card label and "0" the
                // savings-card label. The label format matches refreshPayAccount and selectCard,
                // for example bank name, type and "(1234)".
                if (cardInfo.card_type.equalsIgnoreCase(String.valueOf(2))){
                    cardInfoTypeLabel = "信用卡";
                }else if (cardInfo.card_type.equalsIgnoreCase(String.valueOf(0))){
                    cardInfoTypeLabel = "储蓄卡";
                }
                String  cardLabelStr = cardinfoname +  cardInfoTypeLabel + "(" + lastDigest+")";
                holder.nameView.setText(cardLabelStr);

                if (position == selectedPosition) {
                    holder.selectView.setVisibility(View.VISIBLE);
                    holder.nameView.setTextColor(getResources().getColor(R.color.font_color_black));
                } else {
                    holder.selectView.setVisibility(View.GONE);
                    holder.nameView.setTextColor(getResources().getColor(R.color.light_gray2));
                }
            }
            return holderView;

        }

        /**
         * notifyDataSetChanged redraws every visible row so only the new position shows the select
         * mark and black text.
         */
        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }

        /**
         * A null card resets the mark to row 0, and an empty list or a card with no matching
         * cardbagId leaves it unchanged. It casts every item to BindedBankCardInfo, so it is only
         * called in due mode.
         */
        public void setSelectedCard(BindedBankCardInfo bindedCard) {
            if (bindedCard == null) {
                selectedPosition = 0;
            } else if (items == null || items.isEmpty()) {
                ;
            } else {
                int itemNum = items.size();
                for (int idx = 0; idx < itemNum; idx++) {
                    BindedBankCardInfo card = (BindedBankCardInfo) items.get(idx);
                    if (bindedCard.cardbagId.equals(card.cardbagId)) {
                        selectedPosition = idx;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Holds a row's logo, name and select-mark views, found once and stored as the row's tag.
     */
    class CardViewHolder {

        ImageView logoView;

        TextView nameView;

        ImageView selectView;

        public CardViewHolder(View view, Context context) {
            logoView = (ImageView) view.findViewById(R.id.item_logo);
            nameView = (TextView) view.findViewById(R.id.item_name);
            selectView = (ImageView) view.findViewById(R.id.item_select);
        }
    }
}
