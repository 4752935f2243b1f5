/*
 * Password recovery screen. It hosts fragments under a custom action bar, starting with
 * SendCodeFragment, and routes the action bar's navigation button to the same back handling as the
 * system back key.
 */
package com.jalvotor.android.reconstruct.activities.login;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

/**
 * 忘记密码
 */

public class ForgetPasswordActivity extends BaseActivity {
    private CustomActionBar actionBar;
    /**
     * Created when the field is initialised, so it already exists when setupViews attaches it.
     */
    CustomListenerAdapter actionBarListener = new ForgetPasswordNaviListener(this);

    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_forgetpassword);
        actionBar = (CustomActionBar) findViewById(R.id.action_bar);
        actionBar.setActionBarListener(actionBarListener);
        ActivityUtil.showFragment(this, new SendCodeFragment());
    }

    @Override
    protected void setupData() {

    }

    @Override
    protected void releaseResources() {

    }

    /**
     * Lets hosted fragments reach the action bar; it is null before setupViews runs.
     */
    public CustomActionBar getCustomActionBar(){
        return actionBar;
    }

    @Override
    public void onBackPressed() {
        // With more than one back-stack entry, back pops one fragment. Otherwise the activity
        // finishes, and the fade transition is applied right after finish().
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.finish();
            overridePendingTransition(R.anim.fade_right_in, R.anim.fade_left_out);
        }
    }
}
