/*
 * Shows, validates and submits a real name and ID number, and restores a saved pair from
 * UserInfoPreferences in masked form. initWindow wires the focus listeners, the name text watcher
 * and the shared click routing. doClick sends the save press to submit, which checks the input,
 * stores it, and starts a background command. The result comes back through handleCommand, which
 * either marks the identity verified and re-masks it, or wipes the stored pair. The helper classes
 * reach into the package-visible fields directly, so those fields must be set up by initWindow
 * before any listener fires.
 */
package com.jalvotor.android.openpos.userCenter;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.jalvotor.android.openpos.CommandTask;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.topBar.TopBar;

import java.lang.Character.UnicodeBlock;

public class IdNameWindow extends BaseWindow {

    /**
     * Read and cleared by NameFocusListener, IdFocusListener and NameTextWatcher as well as by
     * this class.
     */
    EditText nameInput;
    EditText idInput;
    Button saveButton;
    /**
     * Holds the ID that showMaskedId takes its last character from, so it must be assigned before
     * each call to showMaskedId.
     */
    private String currentId;
    private boolean ignoreTextChange;
    /**
     * NameTextWatcher skips its ideograph filter while this is true.
     */
    boolean verified;

    public IdNameWindow(Context context, MainWindowContainer mMainWindowContainer) {
        super(context, mMainWindowContainer, R.layout.id_and_name_manager);
    }

    @Override
    public void initWindow() {
        verified = false;
        ignoreTextChange = true;
        TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new IdNameTopBarListener(this));
        saveButton = (Button) mainWindowContainer.findViewById(R.id.buttonSave);
        nameInput = (EditText) mainWindowContainer.findViewById(R.id.editTextInputIDName);
        idInput = (EditText) mainWindowContainer.findViewById(R.id.editTextInputID);
        String name = UserInfoPreferences.getString("real_name",mainWindowContainer);
        String id = UserInfoPreferences.getString("real_id_number",mainWindowContainer);
        boolean verified = UserInfoPreferences.getBoolean("id_verified",mainWindowContainer);
        // A saved pair is restored only when both values are non-null and non-empty. A failed
        // verification stores empty strings, so after a failure the fields start blank.
        if(id!=null&&name!=null&&!id.equals("")&&!name.equals("")) {
            if(verified)
                saveButton.setVisibility(View.GONE);
            // Must come before showMaskedId, which masks using currentId rather than its id
            // argument.
            currentId = id;
            showMaskedId(name,id);
        }
        // Clicks go to the container, which routes them back here through doClick.
        saveButton.setOnClickListener(mainWindowContainer);
        nameInput.setOnFocusChangeListener(new NameFocusListener(this));
        idInput.setOnFocusChangeListener(new IdFocusListener(this));
        nameInput.addTextChangedListener(new NameTextWatcher(this));
    }

    @Override
    public void doClick(int id) {
        switch (id) {
            case R.id.buttonSave:
                submit();
                break;
            case R.id.buttonClearInputIDName:
                nameInput.setText("");
                break;
            case R.id.buttonClearInputID:
                idInput.setText("");
                break;
        }

    }

    private void submit() {
        // Hides the soft keyboard first, but only when some view has focus and is attached to a
        // window.
        if (mainWindowContainer.getCurrentFocus() != null) {
            if (mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        currentId = idInput.getText().toString();
        // Input that still contains '*' is masked display text, not a real entry, so it is
        // rejected together with empty fields.
        if (nameInput.getText().toString().equals("") ||
                idInput.getText().toString().equals("") || nameInput.getText().toString().contains("*") ||
                idInput.getText().toString().contains("*")) {
            CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer
                    .getString(R.string.real_name_number_is_wrong));
            return;
        }
        // Only 15- or 18-character IDs pass; for example, 17 characters shows the length error and
        // puts focus back on the ID field.
        if (currentId.length() != 15&&currentId.length() != 18) {
            CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer
                    .getString(R.string.id_length_not_right));
            idInput.requestFocus();
            return;
        }
        // An 'x' or 'X' is allowed only as the last character. "11010519491231002X" passes, while
        // "1101X5..." fails because the X sits inside the first length-1 characters.
        String checkId = currentId.substring(0, currentId.length() - 1);
        if (checkId.contains("x") || checkId.contains("X")) {
            CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer
                    .getString(R.string.idcard_not_right));
            idInput.requestFocus();
            return;
        }
        // The pair is saved before verification. handleCommand later overwrites both values with
        // empty strings if the command reports failure.
        UserInfoPreferences.putString2("real_name", nameInput.getText()
                .toString(),mainWindowContainer);
        UserInfoPreferences.putString2("real_id_number",idInput.getText()
                .toString(),mainWindowContainer);
        mainWindowContainer.showCancelableLoading(mainWindowContainer
                .getString(R.string.deal_with_title), mainWindowContainer
                .getString(R.string.deal_with_content));
        // The command outcome arrives later through handleCommand with the same id, 165.
        CommandTask task = new CommandTask(device, mainWindowContainer.taskHandler,
                165);
        task.start();
    }

    /**
     * Shows the name as its first character followed by one '*' per remaining character, for
     * example a 3-character name becomes X**. When the stored id_verified flag is set, both fields
     * are made non-focusable, so the focus listeners can no longer clear them.
     */
    private void showMaskedId(String name, String id) {
        boolean verified = UserInfoPreferences.getBoolean("id_verified",mainWindowContainer);
        this.ignoreTextChange = false;
        String hidenId = name.substring(0, 1);
        for (int i = 0; i < name.length() - 1; i++) {
            hidenId += "*";
        }
        // The ID mask is always the first character of id, then 16 asterisks, then the last
        // character of currentId: 18 characters whatever the ID length.
        String maskedId = id.substring(0, 1)
                + "****************"
                + currentId.substring(currentId.length() - 1,
                currentId.length());

        nameInput.setText(hidenId);
        idInput.setText(maskedId);
        // Resets the field even when handleCommand has just set it to true; only the setText calls
        // above run with the true value.
        this.verified = false;
        if (verified) {
            nameInput.setFocusable(false);
            idInput.setFocusable(false);
        }
    }

    private boolean isCjkChar(char c) {
        UnicodeBlock ub = UnicodeBlock.of(c);
        return ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS;

    }

    /**
     * Returns true only if every char lies in the CJK Unified Ideographs block; characters from
     * other blocks, including the extension blocks, fail. An empty string returns true.
     */
    boolean isAllCjk(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < str.length(); i++) {
            if (!isCjkChar(chars[i]))
                return false;
        }
        return true;
    }

    @Override
    public void handleCommand(int id, int result) {
        switch (id) {
            case 165:
                if (result == 0) {
                    // Set before showMaskedId so NameTextWatcher leaves the masked name intact
                    // while setText runs.
                    verified = true;
                    saveButton.setVisibility(View.GONE);
                    // Reads the saved pair back from preferences because submit stored it before
                    // starting the command.
                    UserInfoPreferences.putBoolean2("id_verified",true,PosApplication.getInstance());
                    String idNumber = UserInfoPreferences.getString("real_id_number",mainWindowContainer);
                    String name = UserInfoPreferences.getString("real_name",mainWindowContainer);
                    showMaskedId(name,idNumber);
                }else{
                    // On any non-zero result, the saved name and ID are blanked so initWindow will
                    // not restore them, and a fixed failure message is shown.
                    UserInfoPreferences.putString2("real_name", "",mainWindowContainer);
                    UserInfoPreferences.putString2("real_id_number","",mainWindowContainer);
                    CommonUtils.showServerBusyDialogQuiet(mainWindowContainer,"身份信息验证失败，请重新填写，确保您填写的身份证信息正确无误。");
                }
                break;
            default:
                break;
        }

    }
}
