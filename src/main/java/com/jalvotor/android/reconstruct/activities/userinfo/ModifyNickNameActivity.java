/*
 * Screen that edits the user's nickname. setupViews fills the input with the stored screen name,
 * or with the user name when no screen name is stored. It also wires the top bar, whose second
 * menu button leads through ModifyNickNameListener to submitNickname. submitNickname rejects empty
 * or unchanged input with a toast. Otherwise it starts ModifyNickNameTask, which saves the new
 * name, hands it back as the result and finishes this screen.
 */
package com.jalvotor.android.reconstruct.activities.userinfo;

import android.text.TextUtils;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.util.ThreadPoolManager;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.widget.CustomEditText;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

public class ModifyNickNameActivity extends BaseActivity {

    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_modify_nickname);
        nicknameInput = (CustomEditText) findViewById(R.id.et_nickname);
        actionBar = (CustomActionBar) findViewById(R.id.action_bar);
        actionBar.setActionBarListener(actionListener);
        actionBar.setRightText2(getString(R.string.button_done),getResources().getColor(R.color.theme_red));
        // nickname keeps the value shown at start, including the user-name fallback;
        // submitNickname compares against it to detect an unchanged entry.
        nickname = UserInfoPreferences.getString("screen_name", this);
        if (TextUtils.isEmpty(nickname)) {
            nickname = UserInfoPreferences.getString("user_name", this);
        }
        nicknameInput.setText(nickname);
        nicknameInput.requestFocus();
    }

    @Override
    protected void setupData() {

    }

    @Override
    protected void releaseResources() {
    }

    /**
     * Checks run in order: empty input first, then input equal to the starting nickname. For
     * example, if the field started as "bob", submitting "" shows the nickname warning, submitting
     * "bob" shows the not-different toast, and only something like "bobby" reaches the server.
     */
    void submitNickname(String newNickname) {
        if (TextUtils.isEmpty(newNickname)) {
            DialogUtil.showToast(ModifyNickNameActivity.this, this
                    .getString(R.string.nickname_warning));
        } else if (TextUtils.equals(newNickname, nickname)) {
            DialogUtil.showToast(ModifyNickNameActivity.this, this
                    .getString(R.string.leshua_nick_name_not_different));
        } else {
            // executeOnExecutor runs the task on ThreadPoolManager's executor instead of
            // AsyncTask's default serial one.
            new ModifyNickNameTask(this, newNickname)
                    .executeOnExecutor(ThreadPoolManager.getExecutor());
        }

    }

    /**
     * View references assigned in setupViews; nicknameInput is read again by
     * ModifyNickNameListener when the user submits.
     */
    CustomEditText nicknameInput;

    CustomActionBar actionBar;

    CustomListenerAdapter actionListener = new ModifyNickNameListener(this);

    String nickname;

    /**
     * Log tag that ModifyNickNameTask also uses when it reports the outcome.
     */
    String logTag = "ModifyNickNameActivity";
}
