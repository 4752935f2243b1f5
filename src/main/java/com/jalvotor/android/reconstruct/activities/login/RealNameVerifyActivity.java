/*
 * Shows whether the user has passed real-name verification and starts verification through the
 * card bag windows when they have not. The verified state, name and ID number come from user
 * preferences. A RESULT_OK result for REQUEST_CODE marks the user verified and refreshes the view.
 * Starting verification sets static fields on the card bag and main window classes before opening
 * a window. onResume checks for a pending card bag change so the flow can continue after the user
 * returns.
 */
package com.jalvotor.android.reconstruct.activities.login;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.CardBagAddCardWindow;
import com.jalvotor.android.openpos.CardBagWindow;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.SetPayPasswordPage;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.topBar.CustomActionBar;

public class RealNameVerifyActivity extends BaseActivity implements View.OnClickListener{

    ImageView stateIcon;
    LinearLayout infoLayout;
    TextView nameText;
    TextView idNumberText;
    TextView stateText;
    TextView verifyButton;
    CustomActionBar actionBar;

    private String TAG = RealNameVerifyActivity.class.getSimpleName();
    /**
     * Both startVerify and checkAutoVerify open their windows for a result with this code; only
     * this code with RESULT_OK sets the verified flag.
     */
    private static final int REQUEST_CODE = 101;
    private boolean hasVerifyFlag = false;

    @Override
    protected void setupViews() {
        setContentView(R.layout.layout_activity_realname);
        stateIcon = (ImageView) findViewById(R.id.iv_state);
        infoLayout = (LinearLayout) findViewById(R.id.layout_info);
        nameText = (TextView) findViewById(R.id.tv_name);
        idNumberText = (TextView) findViewById(R.id.tv_id_number);
        stateText = (TextView) findViewById(R.id.tv_state);
        verifyButton = (TextView) findViewById(R.id.tv_goverify);
        actionBar = (CustomActionBar) findViewById(R.id.action_bar);
        verifyButton.setOnClickListener(this);
        actionBar.setActionBarListener(new RealNameNaviListener(this));

        // The initial view follows the stored id_verified flag.
        updateVerifyState(UserInfoPreferences.getBoolean("id_verified", this));
    }

    @Override
    protected void setupData() {

    }

    private void updateVerifyState(boolean verifyFlag){
        String realName = UserInfoPreferences.getString("real_name", this);
        String idNo = UserInfoPreferences.getString("real_id_number", this);
        // Verified shows the info block with name and ID number, turning null values into empty
        // text. Not verified hides that block and shows the verify button.
        if (verifyFlag){
            infoLayout.setVisibility(View.VISIBLE);
            verifyButton.setVisibility(View.GONE);
            stateIcon.setImageResource(R.drawable.icon_realname_verified);
            stateText.setText(getResources().getString(R.string.verified));
            String idNoStr =  idNo == null? "" : idNo;
            String realNameStr =  realName == null? "" : realName;
            idNumberText.setText(idNoStr);
            nameText.setText(realNameStr);

        } else {
            verifyButton.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            stateIcon.setImageResource(R.drawable.icon_realname_notverified);
            stateText.setText(getResources().getString(R.string.not_verified));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including when the windows opened for a result
        // close.
        checkAutoVerify();
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onClick(View v) {
        startVerify();
    }

    private void startVerify() {
        // These static fields are shared with the card bag and main window classes and are set
        // before any window opens.
        CardBagWindow.pendingAction = CardBagWindow.ACTION_LOAD_BANK_LIST;
        MainWindowContainer.dsState = 2;
        MainWindowContainer.payResultState = 3;
        MainWindowContainer.addCardFromCardBag = false;
        // Without the card bag set up, the choice depends on bound cards: a non-empty bank list
        // opens window 133, while an empty one enables card input and opens 131, both for a
        // result. With the card bag set, window 161 opens without a result, so that path never
        // reaches onActivityResult here.
        if (!UserInfoPreferences.getBoolean("is_card_bag_set", this)) {
            MainWindowContainer.addCardFromCardBag = false;
            SetPayPasswordPage.passwordNotSame = false;
            if (device.cardBagCardBankData.getBindBankList().size() > 0) {
                ActivityUtil.startMainWindowForResult(this, 133, REQUEST_CODE, true);
            } else {
                CardBagAddCardWindow.cardInputEnabled = true;
                ActivityUtil.startMainWindowForResult(this, 131, REQUEST_CODE, true);
            }
        } else {
            ActivityUtil.startWindow(161, this);
        }
    }

    /**
     *  返回页面时按银行卡情况自动跳转
     */
    private void checkAutoVerify() {
        // hasPendingChange is cleared right after the check, so one change leads to at most one
        // jump.
        if (CardBagWindow.hasPendingChange) {
            // The device is replaced with initDevice() before its bank list is read below.
            device = initDevice();
            CardBagWindow.hasPendingChange = false;
            if (CardBagWindow.pendingLocate &&
                    CardBagWindow.pendingAction == CardBagWindow.ACTION_LOAD_BANK_LIST) {
                // Catches any Throwable from the logging read, so it cannot stop the rest of the
                // method.
                try {
                    AppLog.debug(TAG, "size =" + device.cardBagCardBankData.getBindBankList());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Set to 3 before the window opens, then reset to 0 in onActivityResult once
                // verification succeeds.
                UserInfoPreferences.setInt("add_card_page_from", 3, this);

                // Same window choice as startVerify: bound cards open 133, and no bound cards
                // enables card input and opens 131.
                if (!ListUtils.isEmpty(device.cardBagCardBankData.getBindBankList())) {
                    ActivityUtil.startMainWindowForResult(this, 133, REQUEST_CODE, true);
                } else {
                    CardBagAddCardWindow.cardInputEnabled = true;
                    ActivityUtil.startMainWindowForResult(this, 131, REQUEST_CODE, true);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.debug(TAG, "requestCode=" + requestCode + "resultCode=" + resultCode);
        // Any other code or result leaves the stored state and the view unchanged.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK){
            //标记为已实名认证
            UserInfoPreferences.setBoolean("id_verified", true, this);
            UserInfoPreferences.setInt("add_card_page_from", 0, this);
            updateVerifyState(true);
        }
    }
}
