/*
 * Collects a Tenpay account id and name, an operator and a face value, then checks the account
 * with command 112 before moving on to payment. initWindow looks up the fee item for application
 * "4", falling back to built-in defaults, restores the id/name history from user preferences and
 * binds the views; fillInputs then shows the latest entry and the current choices. Operator and
 * amount choices come back from SelectChooseItemActivity through handleActivityResult.
 * submitTenpayInfo validates the fields, writes amounts and goods data into the shared device
 * state and starts the check. A successful check saves the pair to history and opens the next
 * window; command 42 results go to onCreateOrderResult.
 */
package com.jalvotor.android.openpos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.data.AppFeeItem;
import com.jalvotor.android.widget.topBar.TopBar;

public class TelephoneTenpayInputWindow extends BaseWindow {

    /**
     * Request codes passed to startActivityForResult and matched again in handleActivityResult.
     */
    private static final int REQUEST_COMPANY = 11;
    private static final int REQUEST_AMOUNT = 10;

    private int selectedAmountIndex = 0;
    private int selectedCompanyIndex = 0;

    /**
     * Face values in yuan; selectedAmountIndex indexes this array, and the chosen string is both
     * shown and used as the amount.
     */
    private String[] amountOptions = new String[] {"30", "50", "100"};
    /**
     * selectedCompanyIndex is 0-based here but is stored 1-based in the goods provider string.
     */
    private String[] companyOptions = new String[] {"中国移动", "中国联通", "中国电信"};

    private Button inputTenpayInfoButton;
    private Button mobileCompanyButton;
    private Button mobileAmountButton;
    HistoryList historyList;
    Button selectUserButton;
    Button clearIdButton;
    Button clearNameButton;
    ImageView selectUserImage;
    ImageView clearIdImage;
    ImageView clearNameImage;
    EditText idEditText;
    EditText nameEditText;
    private TextView companyText;
    private TextView amountText;
    private TextView rateDetailText;

    /**
     * Field initializers run after the BaseWindow constructor returns, so these read device values
     * at construction; hideWindow and submitTenpayInfo later overwrite them with the trimmed field
     * text.
     */
    private String userId = device.getStoreApplicationUserID();
    private String userName = device.getStoreApplicationUserName();
    private String amountString = device.getAmountString();

    private AppFeeItem feeItem;

    public TelephoneTenpayInputWindow(Context context, MainWindowContainer mainWindowContainer) {
        super(context, mainWindowContainer, R.layout.input_telephone_tenpay);
        // The choices reset only here; initWindow keeps whatever handleActivityResult last stored.
        selectedAmountIndex = 0;
        selectedCompanyIndex = 0;
    }

    @Override
    public void initWindow() {
        // Stores application id "4" in device before the fee lookup, which passes that same id for
        // both arguments.
        device.setStoreApplicationID("4");
        feeItem = device.getQueryAppFeeResultBean().getFeeItemByApplicationId("4",
                String.valueOf(4));
        // When the lookup finds nothing, an item built here with fixed limits, rate, commission
        // bounds and notice text takes its place, so feeItem is non-null for every fee calculation
        // below.
        if (feeItem == null) {
            feeItem = new AppFeeItem();
            feeItem.setLower_limit("100");
            feeItem.setUpper_limit("300000");
            feeItem.setUser_commission_rate("150");
            feeItem.setUser_max_commission("100000");
            feeItem.setUser_min_commission("200");
            feeItem.setNotify_msg("将收取您每笔1%~1.5%的手续费，最低2元。");
        }

        // Marks that a new pre-order must be created; onCreateOrderResult clears it once command
        // 42 succeeds.
        device.bNeedCreateUserNetPreordainOrder = true;
        doCollectUserClickReoprt(99);

        historyList = new HistoryList();
        // History is stored per logged-in user, under a key ending in device.userName; when
        // nothing is saved, the given default is loaded.
        historyList.load(mainWindowContainer.userPrefs.getString("select_tenpay_user_info" + device.userName, ""));

        selectUserButton = (Button) mainWindowContainer.findViewById(R.id.buttonSelectTenpayUserInfo);
        idEditText = (EditText) mainWindowContainer.findViewById(R.id.editTextInputTenpayID);
        nameEditText = (EditText) mainWindowContainer.findViewById(R.id.editTextInputTenpayName);
        inputTenpayInfoButton = (Button) mainWindowContainer.findViewById(R.id.buttonInputTenpayInfo);

        TopBar mTopBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        // 设置监听
        mTopBar.setTopBarClickListener(new SecondaryTopBarListener(this));

        selectUserButton.setOnClickListener(mainWindowContainer);
        inputTenpayInfoButton.setOnClickListener(mainWindowContainer);

        selectUserImage = (ImageView) mainWindowContainer.findViewById(R.id.imageViewSelectTenpayUserInfo);
        clearIdButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputTenpayID);
        clearIdButton.setVisibility(View.GONE);
        clearIdButton.setOnClickListener(mainWindowContainer);
        clearNameButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputTenpayName);
        clearNameButton.setVisibility(View.GONE);
        clearNameButton.setOnClickListener(mainWindowContainer);
        clearIdImage = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputTenpayID);
        clearIdImage.setVisibility(View.GONE);
        clearNameImage = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputTenpayName);
        clearNameImage.setVisibility(View.GONE);

        mobileCompanyButton = (Button) mainWindowContainer.findViewById(R.id.buttonMobileCompany);
        mobileCompanyButton.setOnClickListener(mainWindowContainer);
        mobileAmountButton = (Button) mainWindowContainer.findViewById(R.id.buttonMobileAmount);
        mobileAmountButton.setOnClickListener(mainWindowContainer);
        
        companyText = (TextView) mainWindowContainer.findViewById(R.id.textViewShowName);
        amountText = (TextView) mainWindowContainer.findViewById(R.id.textViewShowCount);
        rateDetailText = (TextView) mainWindowContainer.findViewById(R.id.textRateDetail);

        idEditText.addTextChangedListener(new ClearButtonTextWatcher(this));
        nameEditText.addTextChangedListener(new LoginTextWatcher(this));

        // Runs last, after every view it touches has been looked up.
        fillInputs();
    }

    @Override
    public void handleCommand(int nCmd, int nResult) {
        switch (nCmd) {
            case 42:
                onCreateOrderResult(nResult);
                break;

            case 112:
                onUserCheckResult(nResult);
                break;
        }
    }

    @Override
    public void hideWindow() {
        // Keeps the trimmed field text so a later fillInputs call restores it.
        userId = idEditText.getText().toString().trim();
        userName = nameEditText.getText().toString().trim();
    }

    private void fillInputs() {
        idEditText.setText(userId);
        nameEditText.setText(userName);
        // With saved history, the newest entry, the last element of names and values, replaces the
        // text just restored from userId and userName, and the clear-id controls are hidden; with
        // three entries, index 2 is used.
        boolean isExistUserInfo = (historyList.count > 0);
        if (isExistUserInfo == false) {
            selectUserImage.setVisibility(View.GONE);
            selectUserButton.setVisibility(View.GONE);
        } else {
            clearIdButton.setVisibility(View.GONE);
            clearIdImage.setVisibility(View.GONE);
            selectUserButton.setVisibility(View.VISIBLE);
            selectUserImage.setVisibility(View.VISIBLE);

            int length = historyList.names.length;
            idEditText.setText(historyList.names[length - 1]);
            nameEditText.setText(historyList.values[historyList.values.length - 1]);
        }
        // The amount label with its fee text and the operator label show the current choices.
        showAmountSelected(selectedAmountIndex);
        showCompanySelected(selectedCompanyIndex);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The chooser's INDEX extra defaults to 0 when absent, and a negative index changes
        // nothing. Any other index must lie within the option arrays, because the show methods
        // index them directly.
        if (data.getIntExtra("INDEX", 0) >= 0) {
            switch (requestCode) {
                case REQUEST_AMOUNT:
                    int amoutIndex = data.getIntExtra("INDEX", 0);
                    if (amoutIndex != -1) {
                        selectedAmountIndex = amoutIndex;
                    }
                    showAmountSelected(selectedAmountIndex);
                    break;

                case REQUEST_COMPANY:
                    int compIndex = data.getIntExtra("INDEX", 0);
                    if (compIndex != -1) {
                        selectedCompanyIndex = compIndex;
                    }
                    showCompanySelected(selectedCompanyIndex);
                    break;
            }
        }
    }

    @Override
    public void doClick(int id) {
        Intent intent;
        Bundle mBundle;
        switch (id) {
            case R.id.buttonMobileCompany: {
                // Skips opening the chooser when there are no options.
                if (companyOptions == null || companyOptions.length == 0) {
                    break;
                }
                intent = new Intent();
                mBundle = new Bundle();
                // Extras passed to SelectChooseItemActivity: the option list, a title and
                // flagShowImage set to false.
                mBundle.putBoolean("flagShowImage", false);
                mBundle.putStringArray("dataArray", companyOptions);
                mBundle.putString("titleName", "选择运营商");
                intent.putExtras(mBundle);
                intent.setClass(mainWindowContainer, SelectChooseItemActivity.class);
                mainWindowContainer.startActivityForResult(intent, REQUEST_COMPANY);
                break;
            }

            case R.id.buttonMobileAmount: {
                if (amountOptions == null || amountOptions.length == 0) {
                    break;
                }
                intent = new Intent();
                mBundle = new Bundle();
                mBundle.putBoolean("flagShowImage", false);
                mBundle.putStringArray("dataArray", amountOptions);
                mBundle.putString("titleName", "选择充值金额");
                intent.putExtras(mBundle);
                intent.setClass(mainWindowContainer, SelectChooseItemActivity.class);
                mainWindowContainer.startActivityForResult(intent, REQUEST_AMOUNT);
                break;
            }

            case R.id.buttonSelectTenpayUserInfo:
                showUserSelectDialog();
                break;

            case R.id.buttonClearInputTenpayID:
                idEditText.setText("");

                // After the id is cleared, the history picker comes back only when saved entries
                // exist.
                boolean isExistUserInfo = (historyList.count > 0);
                if (isExistUserInfo == true) {
                    selectUserImage.setVisibility(View.VISIBLE);
                    selectUserButton.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.buttonClearInputTenpayName:
                nameEditText.setText("");
                break;

            case R.id.buttonInputTenpayInfo:
                submitTenpayInfo();
                break;
        }

    }

    /**
     * Hides the keyboard, then requires a non-blank id and then a non-blank name; an empty field
     * gets a dialog and focus, and the method returns early. Exceptions thrown inside are caught
     * and discarded.
     */
    private void submitTenpayInfo() {
        try {
            // hiden keyboard
            if (mainWindowContainer.getCurrentFocus() != null
                    && mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) mainWindowContainer
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

            userId = idEditText.getText().toString().trim();
            if (userId.length() == 0) {
                CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer
                        .getString(R.string.account_is_null));
                idEditText.requestFocus();
                return;
            }

            userName = nameEditText.getText().toString().trim();
            if (userName.length() == 0) {
                CommonUtils.showServerBusyDialogQuiet(mainWindowContainer,
                        mainWindowContainer.getString(R.string.name_is_null));
                nameEditText.requestFocus();
                return;
            }

            // The face value is read again from selectedAmountIndex at submit time.
            amountString = amountOptions[selectedAmountIndex];

            doCollectUserClickReoprt(96);

            device.setStoreApplicationUserID(userId);
            device.setStoreApplicationUserName(userName);
            device.strTenpayID = userId;
            device.strTenpayName = userName;

            // 金额
            int iAmountFen = CommonUtils.yuanToFen(amountString);
            // The user pays the face value and the commission comes out of it. If yuanToFen gives
            // 5000 and the bounded commission is 75, the amount and transfer amount become 4925,
            // the deep amount 49250 and the pay amount 5000. showAmountSelected uses the same
            // formula for its fee text.
            int iTransferAmount = iAmountFen - FeeCalculator.userBoundedCommission(iAmountFen, feeItem);
            device.setAmount(iTransferAmount);
            device.setAmountString(CommonUtils.formatFenAsYuan(iTransferAmount));
            device.setTransferAmount(iTransferAmount);
            device.setTransferDeepAmount(iTransferAmount * 10);
            device.setPayAmount(iAmountFen);
            device.setPayAmountString(CommonUtils.formatFenAsYuan(iAmountFen));
            device.setGoodsName("财付通充值");
            device.setGoodsDetail(userId + userName);
            // Stored as operatorNumber_faceValue with a 1-based operator, so index 1 and "50" give
            // "2_50"; TelephonePreOrderDetailWindow.fillPreOrderDetail splits this same format.
            device.setGoodsProvider((1 + selectedCompanyIndex) + "_" + amountString);

            mainWindowContainer.showCancelableLoading(
                    mainWindowContainer.getString(R.string.user_idname_check_title),
                    mainWindowContainer.getString(R.string.user_idname_check_content));
            // Starts the account check; handleCommand sends command 112 results to
            // onUserCheckResult.
            new CommandTask(device, mainWindowContainer.taskHandler, 112).start();
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Reports event 41 on failure and 40 on success; only a successful check saves the history and
     * moves on.
     */
    private void onUserCheckResult(int nResult) {
        if (nResult != 0) {
            doCollectUserClickReoprt(41);
            CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
        } else {
            doCollectUserClickReoprt(40);
            // check成功，保存到历史记录
            saveTenpayUserInfo();
        }
    }

    private void saveTenpayUserInfo() {
        String newUserId = idEditText.getText().toString().trim();
        String newUserName = nameEditText.getText().toString().trim();

        // historyList.add returns the serialized history, which replaces the stored preference
        // string; commit writes it synchronously.
        String line = historyList.add(newUserId, newUserName);
        mainWindowContainer.userPrefs.edit().putString("select_tenpay_user_info" + device.userName, line).commit();
        selectUserButton.setEnabled(true);

        // Opens window 112 directly when a user is logged in; otherwise opens window 18 with 110
        // kept pending.
        if (!device.userLogined) {
            mainWindowContainer.setPendingWindow(110);
            mainWindowContainer.changeWindow(18, true);
        } else {
            mainWindowContainer.changeWindow(112, true);
        }
    }

    /**
     * Success clears the create-order flag set in initWindow before opening window 112; failure
     * shows the device error and stays here.
     */
    private void onCreateOrderResult(int nResult) {
        if (nResult == 0) {
            device.bNeedCreateUserNetPreordainOrder = false;
            mainWindowContainer.changeWindow(112, true);
        } else {
            CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
        }
    }

    private void showUserSelectDialog() {
        doCollectUserClickReoprt(95);

        // Lists historyList.displayLines, and ChooseItemClickListener, given this window, receives
        // the click.
        new AlertDialog.Builder(mainWindowContainer).setTitle(mainWindowContainer.getString(R.string.select_user_title))
                .setItems(historyList.displayLines, new ChooseItemClickListener(this)).show();
    }

    /**
     * Shows the face value and the fee text. With 5000 fen and a bounded commission of 75, the
     * text formats 75 as the fee and 4925 as the amount received, using formatFenAsYuan.
     */
    private void showAmountSelected(int iIndex) {
        selectedAmountIndex = iIndex;
        amountText.setText(amountOptions[selectedAmountIndex] + "元");
        int amoutInCents = CommonUtils.yuanToFen(amountOptions[selectedAmountIndex]);
        int iFeeCents = FeeCalculator.userBoundedCommission(amoutInCents, feeItem);
        String rateString = "我们将收取您" + CommonUtils.formatFenAsYuan(iFeeCents) + "元手续费，实际到账金额为"
        		+ CommonUtils.formatFenAsYuan(amoutInCents - iFeeCents) + "元";
        rateDetailText.setText(rateString);
    }

    private void showCompanySelected(int iIndex) {
        // Stores the index before reading the array with it, so the caller must pass an index
        // within companyOptions.
        selectedCompanyIndex = iIndex;
        companyText.setText(companyOptions[selectedCompanyIndex]);
    }
}
