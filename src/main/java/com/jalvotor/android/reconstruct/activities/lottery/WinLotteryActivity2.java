/*
 * Collects delivery details for a won prize: receiver name, mobile number, a city from a wheel
 * dialog and a street address. submitPrizeInfo checks the fields in that order and sends them,
 * with the user id and the lottery_id extra, through ApiRequests.submitPrizeAddress. showResult
 * opens a success or failure dialog whose action closes the screen. Back navigation reports
 * RESULT_OK only when resultSuccess is true.
 */
package com.jalvotor.android.reconstruct.activities.lottery;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.MsgManager;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.AddressListener;
import com.jalvotor.android.reconstruct.widget.CustomEditText;
import com.jalvotor.android.reconstruct.widget.WheelThreeDialog;
import com.jalvotor.android.reconstruct.widget.dialog.ActionListener;
import com.jalvotor.android.reconstruct.widget.dialog.LotteryFailDialog;
import com.jalvotor.android.reconstruct.widget.dialog.LotterySuccessDialog;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomBarListener;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

public class WinLotteryActivity2 extends BaseActivity implements View.OnClickListener {

  CustomActionBar actionBar;
  CustomEditText nameInput;
  CustomEditText mobileInput;
  CustomEditText addressInput;
  TextView cityText;
  Button lotteryButton;
  WheelThreeDialog cityWheelDialog;
  /**
   * Read from the lottery_id extra. It is -1 when the extra is missing and is then submitted as
   * the string -1.
   */
  int lotteryId;
  boolean resultSuccess = false;
  private String TAG = "WinLotteryActivity2";

  @Override protected void setupViews() {
    setContentView(R.layout.activity_win_lottery2);
    actionBar = (CustomActionBar) findViewById(R.id.action_bar);
    actionBar.setActionBarListener(actionBarListener);
    nameInput = (CustomEditText)findViewById(R.id.et_name);
    mobileInput = (CustomEditText)findViewById(R.id.et_mobile);
    addressInput = (CustomEditText)findViewById(R.id.et_address);
    cityText = (TextView)findViewById(R.id.tv_city);
    lotteryButton = (Button) findViewById(R.id.btn_get_lottery);
    lotteryButton.setOnClickListener(this);
    cityText.setOnClickListener(this);
    findViewById(R.id.layout_choose_city).setOnClickListener(this);
  }

  @Override protected void setupData() {
    lotteryId = getIntent().getIntExtra("lottery_id", -1);
    AppLog.debug(TAG,"lotteryId=" + lotteryId);
  }

  @Override protected void releaseResources() {

  }

  /**
   * Makes the top bar's navigation control behave like the back key.
   */
  CustomBarListener actionBarListener = new CustomListenerAdapter() {
    @Override public void onNaviClick(View v) {
      onBackPressed();
    }
  };

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_get_lottery:
        submitPrizeInfo();
        break;
      // The city row and its text both open the same city dialog.
      case R.id.layout_choose_city:
      case R.id.tv_city:
        showCityDialog(cityText);
        break;
      default:
        AppLog.debug(TAG,"view=" + v.toString());
        break;
    }
  }

  private void submitPrizeInfo() {
    // The checks stop at the first failure and show its toast. Only a bad mobile number also moves
    // focus to its field.
    if(TextUtils.isEmpty(getText(nameInput))) {
      CommonUtils.showToastRes(this, R.string.leshua_receiver_name);
    } else if(!getText(mobileInput).matches("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9]|19[0-9])\\d{8}$")){
      // The pattern needs 11 digits, starting with 1 and then a digit from 3 to 9. 13812345678
      // passes, while 12812345678 or any 10-digit number fails.
      CommonUtils.showToastRes(this,R.string.mobile_format_error);
      mobileInput.requestFocus();
    } else if(getString(R.string.leshua_receiver_addr_city).equals(getText(cityText))) {
      // the city field still shows its placeholder, so no city was chosen
      CommonUtils.showToastRes(this,R.string.leshua_receiver_addr_city);
    } else if (TextUtils.isEmpty(getText(addressInput))) {
      CommonUtils.showToastRes(this,R.string.leshua_receiver_addr_detail);
    }else {
      // The city sent is whatever cityText shows, which the wheel dialog fills.
      ApiRequests.submitPrizeAddress(UserInfoPreferences.getUid(this),String.valueOf(lotteryId),
        getText(mobileInput), getText(nameInput),
        getText(cityText),getText(addressInput),new PrizeAddressResponseHandler(this,this));
    }
  }

  private void showCityDialog(final TextView view) {
    // Created on first use and then reused, so the view passed on that first call receives every
    // later selection.
    if (cityWheelDialog == null) {
      cityWheelDialog = new WheelThreeDialog(this,view);
      cityWheelDialog.setListener(new AddressListener() {
        @Override public void onSelected(String province, String city, String district) {
          // The parts are joined with no separator, so A, B and C become ABC.
          view.setText(province + city + district);
        }
      });
    }
    cityWheelDialog.show();
  }

  void showResult(boolean result, String hintText) {
    if (result) {
      // A success also refreshes the user's messages before the dialog appears.
      MsgManager.getInstance(this).refreshAll(UserInfoPreferences.getUid(this));
      LotterySuccessDialog winDialog = new LotterySuccessDialog(this);
      winDialog.setActionListen(new ActionListener.ActionAdapter() {
        @Override public void onAct(Dialog dialog) {
          // Both dialogs call finish() directly, so onBackPressed is skipped and no result code is
          // set on this path.
          finish();
        }
      });
      winDialog.show();
      winDialog.setHintText(hintText);
    } else {
      LotteryFailDialog winDialog = new LotteryFailDialog(this);
      winDialog.setActionListen(new ActionListener.ActionAdapter() {
        @Override public void onAct(Dialog dialog) {
          finish();
        }
      });
      winDialog.show();
      winDialog.setHintText(hintText);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if(cityWheelDialog != null) {
      // Drops the listener, which holds a reference to the city text view.
      cityWheelDialog.setListener(null);
    }
  }

  @Override public void onBackPressed() {
    // Without resultSuccess the caller receives the default RESULT_CANCELED.
    if (resultSuccess) {
      setResult(RESULT_OK);
    }
    finish();
  }

}
