/*
 * Collects a six-digit payment password on an on-screen keypad and submits it as command 178.
 * initWindow looks up the layout's views, hides the six dot boxes and registers
 * mainWindowContainer as the click listener of all eleven key buttons. doClick maps a clicked
 * button id to a key code, and onKeyPressed edits passwordInput, redraws the dots and, on the
 * sixth digit, stores a hash on device and starts a CommandTask. handleCommand passes the result
 * code of command 178 to handleResult, which moves to window 132 on success or opens a dialog
 * whose handler clears the entry. initWindow must run before any key press, since onKeyPressed
 * uses the boxes it looks up.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class CardBagPasswordWindow extends BaseWindow
{
  /**
   * Digits typed so far, from 0 to 6 characters; it is package-private so PasswordChangeHandler
   * and PasswordInputHandler can empty it before they reset the dots.
   */
  String passwordInput = "";
  private String pendingText;
  private LinearLayout keyboardLayout;
  private LinearLayout newPasswordLayout;
  private TextView confirmMsgView;
  private TextView titleView;
  /**
   * Dot boxes, one per digit; onKeyPressed keeps box n visible only while at least n digits are
   * stored.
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
  private Button deleteKeyButton;
  private Button keyButton0;
  /**
   * Each key code 0 to 9 equals the digit its key appends, so KEY_5 adds "5".
   */
  private static final int KEY_0 = 0;
  private static final int KEY_1 = 1;
  private static final int KEY_2 = 2;
  private static final int KEY_3 = 3;
  private static final int KEY_4 = 4;
  private static final int KEY_5 = 5;
  private static final int KEY_6 = 6;
  private static final int KEY_7 = 7;
  private static final int KEY_8 = 8;
  private static final int KEY_9 = 9;

  /**
   * Both dialog handlers pass the literal 10 to onKeyPressed to redraw an empty entry, so this
   * value has to stay 10.
   */
  private static final int KEY_DELETE = 10;

  /**
   * Prompt text and window title, written to their views in initWindow.
   */
  private String confirmMessage = "请输入旧密码以验证身份";
  private String titleText = "修改支付密码";

  public CardBagPasswordWindow(Context context, MainWindowContainer container) {
    super(context, container, R.layout.card_bag_login);
  }

  @Override
  public void initWindow()
  {
    // The top bar's left button goes through CardBagTopBarListener2 to the container's back-key
    // handling.
    TopBar topBar = (TopBar)this.mainWindowContainer.findViewById(R.id.topBar);
    topBar.setTopBarClickListener(new CardBagTopBarListener2(this));

    // Drops any entry left from an earlier showing, to match the boxes hidden below.
    this.passwordInput = "";

    this.confirmMsgView = ((TextView)this.mainWindowContainer.findViewById(R.id.textViewConfirmMsg));
    this.confirmMsgView.setText(this.confirmMessage);
    this.titleView = ((TextView)this.mainWindowContainer.findViewById(R.id.topBar_tv));
    this.titleView.setText(this.titleText);

    this.keyboardLayout = ((LinearLayout)this.mainWindowContainer.findViewById(R.id.layoutKeyBoard));

    this.newPasswordLayout = ((LinearLayout)this.mainWindowContainer.findViewById(R.id.layoutInputNewPassword));

    this.passwordBox1 = ((RelativeLayout)this.mainWindowContainer.findViewById(R.id.password1));
    this.passwordBox1.setVisibility(View.INVISIBLE);
    this.passwordBox2 = ((RelativeLayout)this.mainWindowContainer.findViewById(R.id.password2));
    this.passwordBox2.setVisibility(View.INVISIBLE);
    this.passwordBox3 = ((RelativeLayout)this.mainWindowContainer.findViewById(R.id.password3));
    this.passwordBox3.setVisibility(View.INVISIBLE);
    this.passwordBox4 = ((RelativeLayout)this.mainWindowContainer.findViewById(R.id.password4));
    this.passwordBox4.setVisibility(View.INVISIBLE);
    this.passwordBox5 = ((RelativeLayout)this.mainWindowContainer.findViewById(R.id.password5));
    this.passwordBox5.setVisibility(View.INVISIBLE);
    this.passwordBox6 = ((RelativeLayout)this.mainWindowContainer.findViewById(R.id.password6));
    this.passwordBox6.setVisibility(View.INVISIBLE);
    // Clicks go to mainWindowContainer as the listener; doClick is where this window turns a
    // clicked id into a key code.
    this.keyButton1 = ((Button)this.mainWindowContainer.findViewById(R.id.buttonKey1));
    this.keyButton1.setOnClickListener(this.mainWindowContainer);
    this.keyButton2 = ((Button)this.mainWindowContainer.findViewById(R.id.buttonKey2));
    this.keyButton2.setOnClickListener(this.mainWindowContainer);
    this.keyButton3 = ((Button)this.mainWindowContainer.findViewById(R.id.buttonKey3));
    this.keyButton3.setOnClickListener(this.mainWindowContainer);
    this.keyButton4 = ((Button)this.mainWindowContainer.findViewById(R.id.buttonKey4));
    this.keyButton4.setOnClickListener(this.mainWindowContainer);
    this.keyButton5 = ((Button)this.mainWindowContainer.findViewById(R.id.buttonKey5));
    this.keyButton5.setOnClickListener(this.mainWindowContainer);
    this.keyButton6 = ((Button)this.mainWindowContainer.findViewById(R.id.buttonKey6));
    this.keyButton6.setOnClickListener(this.mainWindowContainer);
    this.keyButton7 = ((Button)this.mainWindowContainer.findViewById(R.id.buttonKey7));
    this.keyButton7.setOnClickListener(this.mainWindowContainer);
    this.keyButton8 = ((Button)this.mainWindowContainer.findViewById(R.id.buttonKey8));
    this.keyButton8.setOnClickListener(this.mainWindowContainer);
    this.keyButton9 = ((Button)this.mainWindowContainer.findViewById(R.id.buttonKey9));
    this.keyButton9.setOnClickListener(this.mainWindowContainer);
    this.keyButton0 = ((Button)this.mainWindowContainer.findViewById(R.id.buttonKey0));
    this.keyButton0.setOnClickListener(this.mainWindowContainer);
    this.deleteKeyButton = ((Button)this.mainWindowContainer.findViewById(R.id.buttonKeyDel));
    this.deleteKeyButton.setOnClickListener(this.mainWindowContainer);

    // Makes the entry area and the keypad visible.
    showNewPasswordLayout();
  }
  private void showNewPasswordLayout() {
    this.newPasswordLayout.setVisibility(View.VISIBLE);
    this.keyboardLayout.setVisibility(View.VISIBLE);
  }
  @Override
  public void hideWindow() {
  }
  @Override
  public void doClick(int viewId) {
    // Ids other than the eleven key buttons are ignored.
    switch (viewId) {
    case R.id.buttonKey1:
      onKeyPressed(KEY_1);
      break;
    case R.id.buttonKey2:
      onKeyPressed(KEY_2);
      break;
    case R.id.buttonKey3:
      onKeyPressed(KEY_3);
      break;
    case R.id.buttonKey4:
      onKeyPressed(KEY_4);
      break;
    case R.id.buttonKey5:
      onKeyPressed(KEY_5);
      break;
    case R.id.buttonKey6:
      onKeyPressed(KEY_6);
      break;
    case R.id.buttonKey7:
      onKeyPressed(KEY_7);
      break;
    case R.id.buttonKey8:
      onKeyPressed(KEY_8);
      break;
    case R.id.buttonKey9:
      onKeyPressed(KEY_9);
      break;
    case R.id.buttonKey0:
      onKeyPressed(KEY_0);
      break;
    case R.id.buttonKeyDel:
      onKeyPressed(KEY_DELETE);
    }
  }

  // KEY_DELETE deletes the last digit; the sixth digit submits the password.
  final void onKeyPressed(int keyCode)
  {
    // Delete passes this check at any length, but digit keys are dropped once six digits are
    // stored, so a seventh press neither changes the text nor submits again; with "123456",
    // pressing 7 does nothing, while delete gives "12345".
    if ((keyCode == KEY_DELETE) || (this.passwordInput == null) || (this.passwordInput.length() < 6)) {
      switch (keyCode) {
      case KEY_0:
        this.passwordInput += "0";
        break;
      case KEY_1:
        this.passwordInput += "1";
        break;
      case KEY_2:
        this.passwordInput += "2";
        break;
      case KEY_3:
        this.passwordInput += "3";
        break;
      case KEY_4:
        this.passwordInput += "4";
        break;
      case KEY_5:
        this.passwordInput += "5";
        break;
      case KEY_6:
        this.passwordInput += "6";
        break;
      case KEY_7:
        this.passwordInput += "7";
        break;
      case KEY_8:
        this.passwordInput += "8";
        break;
      case KEY_9:
        this.passwordInput += "9";
        break;
      case KEY_DELETE:
        // Delete on an empty entry leaves it empty instead of calling substring with -1, and it
        // still falls through to the redraw, which is how the handlers hide every dot.
        if (this.passwordInput.length() >= 1)
          this.passwordInput = this.passwordInput.substring(0, this.passwordInput.length() - 1);
        else {
          this.passwordInput = "";
        }

      }

      // Redraws all six boxes from the new length; "12" shows boxes 1 and 2 and hides 3 to 6.
      // Because each case sets every box, the display also stays right after a delete.
      switch (this.passwordInput.length()) {
      case 0:
        this.passwordBox1.setVisibility(View.INVISIBLE);
        this.passwordBox2.setVisibility(View.INVISIBLE);
        this.passwordBox3.setVisibility(View.INVISIBLE);
        this.passwordBox4.setVisibility(View.INVISIBLE);
        this.passwordBox5.setVisibility(View.INVISIBLE);
        this.passwordBox6.setVisibility(View.INVISIBLE);
        break;
      case 1:
        this.passwordBox1.setVisibility(View.VISIBLE);
        this.passwordBox2.setVisibility(View.INVISIBLE);
        this.passwordBox3.setVisibility(View.INVISIBLE);
        this.passwordBox4.setVisibility(View.INVISIBLE);
        this.passwordBox5.setVisibility(View.INVISIBLE);
        this.passwordBox6.setVisibility(View.INVISIBLE);
        break;
      case 2:
        this.passwordBox1.setVisibility(View.VISIBLE);
        this.passwordBox2.setVisibility(View.VISIBLE);
        this.passwordBox3.setVisibility(View.INVISIBLE);
        this.passwordBox4.setVisibility(View.INVISIBLE);
        this.passwordBox5.setVisibility(View.INVISIBLE);
        this.passwordBox6.setVisibility(View.INVISIBLE);
        break;
      case 3:
        this.passwordBox1.setVisibility(View.VISIBLE);
        this.passwordBox2.setVisibility(View.VISIBLE);
        this.passwordBox3.setVisibility(View.VISIBLE);
        this.passwordBox4.setVisibility(View.INVISIBLE);
        this.passwordBox5.setVisibility(View.INVISIBLE);
        this.passwordBox6.setVisibility(View.INVISIBLE);
        break;
      case 4:
        this.passwordBox1.setVisibility(View.VISIBLE);
        this.passwordBox2.setVisibility(View.VISIBLE);
        this.passwordBox3.setVisibility(View.VISIBLE);
        this.passwordBox4.setVisibility(View.VISIBLE);
        this.passwordBox5.setVisibility(View.INVISIBLE);
        this.passwordBox6.setVisibility(View.INVISIBLE);
        break;
      case 5:
        this.passwordBox1.setVisibility(View.VISIBLE);
        this.passwordBox2.setVisibility(View.VISIBLE);
        this.passwordBox3.setVisibility(View.VISIBLE);
        this.passwordBox4.setVisibility(View.VISIBLE);
        this.passwordBox5.setVisibility(View.VISIBLE);
        this.passwordBox6.setVisibility(View.INVISIBLE);
        break;
      case 6:
        this.passwordBox1.setVisibility(View.VISIBLE);
        this.passwordBox2.setVisibility(View.VISIBLE);
        this.passwordBox3.setVisibility(View.VISIBLE);
        this.passwordBox4.setVisibility(View.VISIBLE);
        this.passwordBox5.setVisibility(View.VISIBLE);
        this.passwordBox6.setVisibility(View.VISIBLE);
        // Only the value md5Hex derives from the six digits is put on device, and the same value
        // is copied to strOldPassword before the task starts.
        this.device.strCardBagPassword = CommonUtils.md5Hex(this.passwordInput);
        this.device.strOldPassword = this.device.strCardBagPassword;
        this.mainWindowContainer.showCancelableLoading(this.mainWindowContainer.getString(R.string.commit_title), 
        		this.mainWindowContainer.getString(R.string.commit_content));
        // The command code 178 must match the case in handleCommand, which is where this window
        // handles its result code.
        new CommandTask(this.device, this.mainWindowContainer.taskHandler, 178).start();
      }
    }
  }

  @Override
  public void handleCommand(int cmd, int resultCode)
  {
    // Results for other commands are ignored by this window.
    switch (cmd) {
    case 178:
      handleResult(resultCode);
    }
  }
  private void handleResult(int resultCode) {
    // Zero means success; any other code shows the device's error message joined with its tip.
    if (resultCode != 0)
    {
      // -1010 gets a two-choice dialog, labelled with a forgotten-password option and a retry,
      // whose choice goes to PasswordInputHandler; any other failure gets a single-button dialog
      // handled by PasswordChangeHandler, which resets the entry and leaves.
      if (resultCode == -1010) {
        CommonChooseDialog chooseDialog = new CommonChooseDialog(this.mainWindowContainer, R.style.commonDialog, R.layout.common_choose_dialog, 
          new PasswordInputHandler(this), "提示", this.device.error_msg + this.device.error_tip, "忘记支付密码", "重试");
        chooseDialog.show();
      } else {
        CommonUtils.showOneButtonDialog(this.mainWindowContainer, this.device.error_msg + this.device.error_tip, new PasswordChangeHandler(this));
      }
    }
    else
    {
      // Clears the static mismatch flag on SetPayPasswordPage before switching to window 132.
      SetPayPasswordPage.passwordNotSame = false;
      this.mainWindowContainer.changeWindow(132, true);
    }
  }
}
