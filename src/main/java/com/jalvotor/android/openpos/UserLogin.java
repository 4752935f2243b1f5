/*
 * Runs the login screen. initWindow binds the views, wires the top bar and the text watchers, and
 * ends with initLoginView, which refills the name, password placeholder and save box from
 * settingsForNormal. doClick maps view ids to login, register, forgot-password or clearing a
 * field. doLogin checks the input, writes the name and MD5 password to settingsForNormal and
 * device, and starts a CommunicationThread for command 21. Results come back through
 * handleCommand, which sends commands 21 and 172 to their handlers. The password fields shared by
 * these methods are only meaningful after initWindow has bound the views and run initLoginView.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class UserLogin extends TabContent {
    /**
     * Filled once in the constructor with the default display's metrics.
     */
    private DisplayMetrics dm = new DisplayMetrics();

    Button buttonClearInputUserPassword;
    Button buttonClearInputUserName;
    ImageView imageViewClearInputUserPassword;
    ImageView imageViewClearInputUserName;
    EditText editTextInputUserName;
    EditText editTextInputUserPassword;
    private CheckBox checkBoxSaveUserPassword;
    private Button buttonLogin;
    private TextView buttonRegisterUser;
    private TextView buttonForgetPassword;

    /**
     * Length of the password as the user typed it, saved as user_password_length so that
     * initLoginView can rebuild a placeholder of the same length.
     */
    private int nShowPasswordTextLength;
    private String strUserName;
    private String strUserPassword;
    /**
     * Text put into the password field by initLoginView; doLogin and saveTypedPassword compare the
     * field with it to tell an untouched saved password from a newly typed one.
     */
    private String strShowPasswordText;
    private boolean bSaveUserPassword;
    /**
     * Set true by the password field's watcher before each edit and reset to false in
     * initLoginView.
     */
    boolean bUserPasswordChanged;

    public UserLogin(Context context, MainWindowContainer mainWindow) {
        super(context, mainWindow, R.layout.user_login);
        mainWindowContainer.getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    /**
     * Starts command 235 only when device.nearbyShopDBList is non-null and holds at least one
     * entry; a null or empty list starts nothing. It is called only after a successful login.
     */
    private void checkBatchCollectMerchant() {
        if (device.nearbyShopDBList != null && device.nearbyShopDBList.size() > 0)
            new CommunicationThread(device, mainWindowContainer.handler, 235).start();
    }

    private void doLogin() {
        // The keyboard is hidden only when a focused view with a window token exists, because
        // hideSoftInputFromWindow needs that token.
        if (mainWindowContainer.getCurrentFocus() != null
                && mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) mainWindowContainer
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // The name is trimmed but the password is not, so a name of only spaces counts as empty.
        // An empty field shows an alert, moves focus to that field and returns before anything is
        // saved or sent.
        strUserName = editTextInputUserName.getText().toString().trim();
        if (strUserName.length() == 0) {
            Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(2131296330));
            editTextInputUserName.requestFocus();
            return;
        }

        strUserPassword = editTextInputUserPassword.getText().toString();
        if (strUserPassword.length() == 0) {
            Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(2131296343));
            editTextInputUserPassword.requestFocus();
            return;
        }

        // The length is taken before hashing. On the placeholder path it equals the length the
        // placeholder was built from, so the saved length does not change.
        nShowPasswordTextLength = strUserPassword.length();
        bSaveUserPassword = checkBoxSaveUserPassword.isChecked();
        if (strUserPassword.equals(strShowPasswordText)) {
            // The placeholder text is unchanged: use the stored password, hashing it if it is not yet an MD5
            strUserPassword = mainWindowContainer.settingsForNormal.getString("user_password", "");
            if (strUserPassword.length() != 32)
                strUserPassword = Util.createInputStringMd5(strUserPassword);
        } else {
            strUserPassword = Util.createInputStringMd5(strUserPassword);
        }

        // All four settings are written before the request is sent, each in its own commit. The
        // hash is stored even when the save box is unticked; initLoginView reads it back only when
        // save_user_password is true.
        mainWindowContainer.settingsForNormal.edit().putString("user_name", strUserName).commit();
        mainWindowContainer.settingsForNormal.edit().putString("user_password", strUserPassword)
                .commit();
        mainWindowContainer.settingsForNormal.edit().putBoolean("save_user_password",
                bSaveUserPassword).commit();
        mainWindowContainer.settingsForNormal.edit().putInt("user_password_length",
                nShowPasswordTextLength).commit();

        // device carries the name and hash for the CommunicationThread. The reply to command 21
        // returns through handleCommand to handleUserLoginCommand.
        device.setUserName(strUserName);
        device.setUserPassword(strUserPassword);
        mainWindowContainer.showCancelableProgressDialog(
                mainWindowContainer.getString(R.string.user_login),
                mainWindowContainer.getString(R.string.user_login_tip));
        new CommunicationThread(device, mainWindowContainer.handler, 21).start();
    }

    /**
     * Keeps the typed password for the register and forgot-password screens. When 保存密码 is
     * ticked and a new password was typed, it is saved as the login saves it (MD5 and its length);
     * when it is not ticked, the kept password is cleared.
     */
    private void saveTypedPassword() {
        bSaveUserPassword = checkBoxSaveUserPassword.isChecked();
        mainWindowContainer.settingsForNormal.edit().putBoolean("save_user_password",
                bSaveUserPassword).commit();

        // strUserPassword keeps the trimmed raw text here, not a hash as in doLogin, while the
        // saved length counts the untrimmed text.
        String strInputPassword = editTextInputUserPassword.getText().toString();
        strUserPassword = strInputPassword.trim();
        // Skipping the placeholder keeps it from being hashed over the saved hash when the user
        // did not retype the password.
        if (bSaveUserPassword && !strInputPassword.equals(strShowPasswordText)) {
            nShowPasswordTextLength = strInputPassword.length();
            mainWindowContainer.settingsForNormal.edit().putInt("user_password_length",
                    nShowPasswordTextLength).commit();
            mainWindowContainer.settingsForNormal.edit().putString("user_password",
                    Util.createInputStringMd5(strInputPassword)).commit();
        }
        if (!bSaveUserPassword)
            strUserPassword = "";
    }

    /**
     * Blanks RegisterUser's static fields so the register screen opens empty, after keeping the
     * typed password, then switches to window state 19.
     */
    private void doRegisterUser() {
        saveTypedPassword();

        RegisterUser.strUserName = "";
        RegisterUser.strUserPassword = "";
        RegisterUser.strConfirmUserPassword = "";
        RegisterUser.strUserMobile = "";

        mainWindowContainer.changeToWindowState(19, true);
    }

    /**
     * On result 0, marks the account activated and logged in, both in settings and on device. It
     * then shows a dialog, and navigation happens only when the dialog's handler gets a message;
     * the return stops an immediate move. Any other result navigates at once without setting
     * either flag. When bNeedBackOnce is set, one back step comes before the forward step, and the
     * flag is cleared so this happens once.
     */
    private void handleActiveUserByDevice2Command(int nCommandResult) {
        if (nCommandResult == 0) {
            this.mainWindowContainer.settingsForNormal.edit()
                    .putBoolean("gua_gua_activated", true).commit();
            this.mainWindowContainer.settingsForNormal.edit()
                    .putBoolean("user_logined", true).commit();
            this.device.userGuaGuaActivated = true;
            this.device.userLogined = true;
            this.mainWindowContainer.initSearchHistory();
            this.mainWindowContainer.initShoppingCart();
            new CommonChooseDialog(this.mainWindowContainer, R.style.MyDialog, R.layout.dialog,
                    new Handler() {
                        public void handleMessage(Message msg) {
                            if (UserLogin.this.device.bNeedBackOnce) {
                                UserLogin.this.device.bNeedBackOnce = false;
                                UserLogin.this.mainWindowContainer.backFormWindowState();
                            }
                            mainWindowContainer.forwardFormWindowState();
                        }
                    },
                    "提示", "激活成功！",
                    mainWindowContainer.getResources().getString(R.string.ok),
                    null).show();
            return;
        }
        if (this.device.bNeedBackOnce) {
            this.device.bNeedBackOnce = false;
            this.mainWindowContainer.backFormWindowState();
        }
        this.mainWindowContainer.forwardFormWindowState();
    }

    /**
     * On result 0, starts the follow-up commands 169, 135, 242 and 244, flags device and
     * CardBagWindow for a reload, and records click report 11. On any other result it blanks the
     * user name on device and shows device.error_msg followed by device.error_tip.
     */
    private void handleUserLoginCommand(int nCommandResult) {
        if (nCommandResult == 0) {
            mainWindowContainer.startBaiduPushInfo();
            new CommunicationThread(device, mainWindowContainer.handler, 169).start();
            new CommunicationThread(device, mainWindowContainer.handler, 135).start();
            new CommunicationThread(device, mainWindowContainer.handler, 242).start();
            new CommunicationThread(device, mainWindowContainer.handler, 244).start();
            device.bFluse = true;
            CardBagWindow.needsInitialLoad = true;

            doCollectUserClickReoprt(11);

            // The in-memory password is kept only when the save box was ticked at login.
            if (!bSaveUserPassword)
                strUserPassword = "";
            device.userLogined = true;
            checkBatchCollectMerchant();

            mainWindowContainer.initSearchHistory();
            mainWindowContainer.initShoppingCart();

            mainWindowContainer.settingsForNormal.edit().putBoolean("user_logined", true).commit();
            // When the account is not yet activated it moves forward directly and bNeedBackOnce is
            // left untouched. Otherwise it takes one back step first if that flag is set.
            if (!device.userGuaGuaActivated)
                mainWindowContainer.forwardFormWindowState();
            else {
                if (device.bNeedBackOnce) {
                    device.bNeedBackOnce = false;
                    mainWindowContainer.backFormWindowState();
                }
                mainWindowContainer.forwardFormWindowState();
            }
        } else {
            device.userName = "";
            device.setUserName("");
            Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
        }
    }

    /**
     * When save_user_password is false, the stored hash is not loaded and the password field is
     * left empty. When it is true, a saved length of 8 gives an 8-character placeholder, so the
     * field shows that length without the real password.
     */
    private void initLoginView() {
        bSaveUserPassword = mainWindowContainer.settingsForNormal.getBoolean(
                "save_user_password", false);
        strUserName = mainWindowContainer.settingsForNormal.getString("user_name", "");
        if (bSaveUserPassword) {
            strUserPassword = mainWindowContainer.settingsForNormal.getString("user_password", "");
            nShowPasswordTextLength = mainWindowContainer.settingsForNormal.getInt("user_password_length", 0);
            // Placeholder of the saved password's length, shown instead of the real password
            strShowPasswordText = new String(new byte[nShowPasswordTextLength]);
        } else {
            strUserPassword = "";
            strShowPasswordText = "";
        }
        bUserPasswordChanged = false;

        editTextInputUserName.setText(strUserName);
        editTextInputUserPassword.setText(strShowPasswordText);
        checkBoxSaveUserPassword.setChecked(bSaveUserPassword);
    }

    /**
     * Ids not listed are ignored. The clear cases only empty the field, and the field's watcher
     * then hides the matching clear button and icon.
     */
    public void doClick(int viewId) {
        switch (viewId) {
            case R.id.user_login_button:
                doLogin();
                break;
            case R.id.user_register_text:
                doRegisterUser();
                break;
            case R.id.forget_password_text:
                doGetPassword();
                break;
            case R.id.clear_input_user_name_button:
                editTextInputUserName.setText("");
                break;
            case R.id.clear_input_user_password_button:
                editTextInputUserPassword.setText("");
                break;
        }
    }

    /**
     * Keeps the typed password the same way as doRegisterUser, then switches to window state 24.
     */
    public void doGetPassword() {
        saveTypedPassword();

        mainWindowContainer.changeToWindowState(24, true);
    }

    /**
     * Only commands 21 and 172 are handled; results for any other command id are ignored here.
     */
    public void handleCommand(int commandId, int nCommandResult) {
        switch (commandId) {
            case 21:
                handleUserLoginCommand(nCommandResult);
                break;
            case 172:
                handleActiveUserByDevice2Command(nCommandResult);
                break;
        }
    }

    /**
     * Only hides the soft keyboard, with the same focus and token guard as doLogin.
     */
    public void hideWindow() {
        if (mainWindowContainer.getCurrentFocus() != null
                && mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) mainWindowContainer
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Records click report 10 and sends the top bar's left button to
     * mainWindowContainer.backButton. The right buttons do nothing.
     */
    public void initWindow() {
        doCollectUserClickReoprt(10);
        TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new TopBarClickListener(){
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
        editTextInputUserName = (EditText) mainWindowContainer.findViewById(R.id.input_user_name_edittext);
        editTextInputUserPassword = (EditText) mainWindowContainer.findViewById(R.id.input_user_password_edittext);
        checkBoxSaveUserPassword = (CheckBox) mainWindowContainer.findViewById(R.id.save_user_password_checkbox);
        buttonLogin = (Button) mainWindowContainer.findViewById(R.id.user_login_button);
        buttonRegisterUser = (TextView) mainWindowContainer.findViewById(R.id.user_register_text);
        buttonForgetPassword = (TextView) mainWindowContainer.findViewById(R.id.forget_password_text);
        // Click listeners are set to mainWindowContainer rather than to this object.
        buttonLogin.setOnClickListener(mainWindowContainer);
        buttonRegisterUser.setOnClickListener(mainWindowContainer);
        buttonForgetPassword.setOnClickListener(mainWindowContainer);

        buttonClearInputUserName = (Button) mainWindowContainer.findViewById(R.id.clear_input_user_name_button);
        buttonClearInputUserName.setOnClickListener(mainWindowContainer);
        // Clear buttons and their icons start hidden. The watchers below show them only while the
        // trimmed field text is non-empty, so typing only spaces keeps them hidden.
        buttonClearInputUserName.setVisibility(View.GONE);
        buttonClearInputUserPassword = (Button) mainWindowContainer
                .findViewById(R.id.clear_input_user_password_button);
        buttonClearInputUserPassword.setOnClickListener(mainWindowContainer);
        buttonClearInputUserPassword.setVisibility(View.GONE);
        imageViewClearInputUserName = (ImageView) mainWindowContainer
                .findViewById(R.id.clear_input_user_name_imageView);
        imageViewClearInputUserPassword = (ImageView) mainWindowContainer
                .findViewById(R.id.clear_input_user_password_imageView);
        imageViewClearInputUserName.setVisibility(View.GONE);
        imageViewClearInputUserPassword.setVisibility(View.GONE);
        editTextInputUserPassword.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                bUserPasswordChanged = true;
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strUserPassword = editTextInputUserPassword.getText().toString().trim();
                if (strUserPassword.length() <= 0) {
                    buttonClearInputUserPassword.setVisibility(View.GONE);
                    imageViewClearInputUserPassword.setVisibility(View.GONE);
                } else {
                    buttonClearInputUserPassword.setVisibility(View.VISIBLE);
                    imageViewClearInputUserPassword.setVisibility(View.VISIBLE);
                }
            }
        });
        editTextInputUserName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strUserName = editTextInputUserName.getText().toString().trim();
                if (strUserName.length() <= 0) {
                    buttonClearInputUserName.setVisibility(View.GONE);
                    imageViewClearInputUserName.setVisibility(View.GONE);
                } else {
                    buttonClearInputUserName.setVisibility(View.VISIBLE);
                    imageViewClearInputUserName.setVisibility(View.VISIBLE);
                }
            }
        });
        // Called last, after the watchers are attached, so filling in a saved non-blank user name
        // also shows its clear button.
        initLoginView();
    }

}
