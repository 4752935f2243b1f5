/*
 * Collects a mobile number to claim a won prize and submits it for lotteryId. A click on the
 * button hides the keyboard and validates the number. A valid number is sent through
 * submitPrizeAddress with a WinLotteryResponseHandler, and showResult then opens a success or
 * failure dialog with its own listener. When hasResult is true, back returns RESULT_OK;
 * LotteryDetailActivity started this screen with its claim request code and responds by reloading
 * the detail.
 */
package com.jalvotor.android.reconstruct.activities.lottery;

import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.MsgManager;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.CustomEditText;
import com.jalvotor.android.reconstruct.widget.CustomTextView;
import com.jalvotor.android.reconstruct.widget.dialog.LotteryFailDialog;
import com.jalvotor.android.reconstruct.widget.dialog.LotterySuccessDialog;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomBarListener;

public class WinLotteryActivity extends BaseActivity implements View.OnClickListener {

    CustomActionBar actionBar;
    CustomEditText mobileInput;
    LinearLayout errorHintLayout;
    CustomTextView errorHintText;
    Button getLotteryButton;

    private String logTag = "WinLotteryActivity";
    int lotteryId;

    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_win_lottery);
        actionBar = (CustomActionBar) findViewById(R.id.action_bar);
        mobileInput = (CustomEditText) findViewById(R.id.et_mobile);
        errorHintLayout = (LinearLayout) findViewById(R.id.ll_error_hint);
        errorHintText = (CustomTextView) findViewById(R.id.tv_error_hint);
        getLotteryButton = (Button) findViewById(R.id.btn_get_lottery);
        // INVISIBLE keeps the hint's space in the layout, so the form does not shift when the
        // error appears.
        errorHintLayout.setVisibility(View.INVISIBLE);
        mobileInput.addTextChangedListener(mobileTextWatcher);
        getLotteryButton.setOnClickListener(this);
        actionBar.setActionBarListener(actionBarListener);
    }

    @Override
    protected void setupData() {
        // The value is -1 when the extra is missing, and is then sent as the string "-1".
        lotteryId = getIntent().getIntExtra(LotteryDetailActivity.LOTTERY_ID_KEY, -1);
        AppLog.debug(logTag, "lotteryId=" + lotteryId);
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_lottery: {
                hideKeyboard(getCurrentFocus());
                validateAndSubmit();
                break;
            }
            default: {
                AppLog.debug(logTag, "clicking other view");
                break;
            }
        }
    }

    private void validateAndSubmit() {
        String mobile = getText(mobileInput);
        // Accepts exactly 11 digits: "1", a second digit from 3 to 9, then nine more digits. For
        // example, "13000000000" passes, while "12000000000" or any 10-digit input shows the
        // format error.
        if (!mobile.matches("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9]|19[0-9])\\d{8}$")) {
            errorHintLayout.setVisibility(View.VISIBLE);
            errorHintText.setText(R.string.mobile_format_error);
        } else {
            // The id is sent as a string and the three remaining address fields as empty strings;
            // only the mobile number is filled in.
            ApiRequests.submitPrizeAddress(UserInfoPreferences.getUid(this), lotteryId + "", mobile, "", "", "",
                    new WinLotteryResponseHandler(this, this));
        }
    }

    void showResult(boolean success, String result){
        if (success) {
            // On success, lottery news is fetched for the user before the success dialog opens.
            MsgManager.getInstance(this).fetchLotteryNews(UserInfoPreferences.getUid(this));
            LotterySuccessDialog successDialog = new LotterySuccessDialog(this);
            successDialog.setActionListen(new LotterySuccessListener(this));
            successDialog.show();
        } else {
            LotteryFailDialog failDialog = new LotteryFailDialog(this);
            failDialog.setActionListen(new LotteryFailListener(this));
            failDialog.show();
            // The failure text is set on the dialog after it has been shown.
            failDialog.setHintText(result);
        }
    }

    /**
     * Decides whether back reports RESULT_OK. It is false by default, so leaving without a result
     * reports no success.
     */
    boolean hasResult = false;

    @Override
    public void onBackPressed() {
        if (hasResult) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Field initialisers, so they exist when setupViews attaches them.
     */
    CustomBarListener actionBarListener = new WinLotteryNaviListener(WinLotteryActivity.this);

    TextWatcher mobileTextWatcher = new MobileTextWatcher(this);


}
