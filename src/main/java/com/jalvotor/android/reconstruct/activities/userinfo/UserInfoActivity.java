/*
 * Shows the user's profile and account state, and opens the screens that change it. setupViews
 * reads the account name, nickname, bound phone and avatar url from UserInfoPreferences, and the
 * audit states from the stored login response. Taps on the nickname, real-name and senior audit
 * rows start child activities for a result, and the quota row opens a web page. onActivityResult
 * uses the request codes to refresh only the row that the returning screen affects.
 */
package com.jalvotor.android.reconstruct.activities.userinfo;

import com.jalvotor.android.openpos.AppConfig;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.login.RealNameVerifyActivity;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.entity.LoginResponse;
import com.jalvotor.android.reconstruct.util.AccountUtil;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.ImageUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.CustomTextView;
import com.jalvotor.android.reconstruct.widget.RoundCornerImageView;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult in onClick and matched again in
     * onActivityResult; they only need to differ from each other.
     */
    private final static int REQUEST_NICKNAME = 101;

    private final static int REQUEST_VERIFY = 102;

    private final static int REQUEST_SENIOR_AUDIT = 103;

    /**
     * Set to this in setupViews and used as the toast context in onClick. It is null before
     * setupViews runs.
     */
    protected Activity activity;

	@Override
	protected void setupViews() {
		setContentView(R.layout.activity_personal_info);
        accountText = (CustomTextView) findViewById(R.id.tv_account);
        actionBar = (CustomActionBar) findViewById(R.id.action_bar);
        nicknameText = (CustomTextView) findViewById(R.id.tv_nickname);
        realVerifyText = (CustomTextView) findViewById(R.id.tv_real_verify);
        headImage = (ImageView) findViewById(R.id.iv_head);
        headImageRound = (RoundCornerImageView) findViewById(R.id.iv_head2);
        verifiedIcon = (ImageView) findViewById(R.id.iv_verified);
        verifyLayout = (RelativeLayout) findViewById(R.id.layout_verify);
        nicknameLayout = (RelativeLayout) findViewById(R.id.layout_nickname);
        seniorAuditLayout = (RelativeLayout) findViewById(R.id.layout_senior_audit);
        seniorAuditIcon = (ImageView) findViewById(R.id.iv_senior_audit);
        seniorAuditText = (CustomTextView) findViewById(R.id.tv_senior_audit);
        phoneText = (CustomTextView) findViewById(R.id.tv_phone);
        quotaLayout = (RelativeLayout) findViewById(R.id.layout_quota);

        activity = this;

        // This activity handles all four row taps itself and tells them apart by view id in
        // onClick.
        verifyLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        seniorAuditLayout.setOnClickListener(this);
        quotaLayout.setOnClickListener(this);

        actionBar.setActionBarListener(listener);
        String userName = UserInfoPreferences.getString("user_name", this);
        accountText.setText(userName);
        String nickname = UserInfoPreferences.getString("screen_name", this);
        AppLog.debug("nickname_read1", nickname);
        // The user name is the fallback when no screen name is stored, the same rule
        // ModifyNickNameActivity uses, so both screens show the same starting value.
        if (TextUtils.isEmpty(nickname)) {
            nickname = UserInfoPreferences.getString("user_name", this);
            AppLog.debug("nickname_read2", nickname);
        }
        nicknameText.setText(nickname);
        String mobile = UserInfoPreferences.getString("user_bind_mobile", this);
        AppLog.debug("moblie",mobile);
        // An empty bound mobile is shown as the literal "not bound" text instead of a blank field.
        if (TextUtils.isEmpty(mobile)) {
            mobile = "未绑定";
            AppLog.debug("moblie","未绑定");
        }
        phoneText.setText(mobile);
        String headUrl = UserInfoPreferences.getString("profile_image_url",this);
        // Only values starting with "http" are loaded, which covers https too. An empty value or
        // one without that prefix, such as a local file path, shows the default head instead.
        if(TextUtils.isEmpty(headUrl)||!headUrl.startsWith("http")){
            showDefaultHead();
        }else{
            // The round view shows the loaded avatar and the plain view is hidden; showDefaultHead
            // does the opposite.
            ImageUtil.getInstance(this, 1).displayImage(this, headImageRound, headUrl);
            headImageRound.setVisibility(View.VISIBLE);
            headImage.setVisibility(View.GONE);
        }
        // Both status rows are filled here from stored state and refreshed again from
        // onActivityResult.
        refreshRealNameStatus();
        refreshSeniorAuditStatus();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Switches to the plain image view with the bundled default icon and hides the round avatar
	 * view.
	 */
	private void showDefaultHead(){
		 headImageRound.setVisibility(View.GONE);
         headImage.setVisibility(View.VISIBLE);
         headImage.setImageResource(R.drawable.icon_head_default);
	}

	@Override
	protected void setupData() {

	}

	@Override
	protected void releaseResources() {

	}

	/**
	 * View references assigned in setupViews. The refresh methods and onActivityResult use them,
	 * so they rely on setupViews having run first.
	 */
	CustomTextView accountText;

    CustomTextView nicknameText;

    CustomTextView realVerifyText;

    CustomTextView seniorAuditText;

    CustomTextView phoneText;

    ImageView headImage;

    RoundCornerImageView headImageRound;

    ImageView verifiedIcon;

    ImageView seniorAuditIcon;

    /**
     * Top-bar listener attached in setupViews; its navigation tap closes this screen.
     */
    CustomListenerAdapter listener = new UserInfoNaviListener(this);

    CustomActionBar actionBar;

    RelativeLayout verifyLayout;

    RelativeLayout nicknameLayout;

    RelativeLayout seniorAuditLayout;

    protected RelativeLayout quotaLayout;

    private String logTag = "UserInfoActivity";

	/**
	 * Routes taps by view id. The nickname, real-name and senior audit rows open their screens for
	 * a result with a fade transition. The quota row opens a web view on the configured server
	 * base with the quota page path appended, and expects no result.
	 */
	@Override
	public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_nickname:
                Intent nicknameIntent = new Intent(this, ModifyNickNameActivity.class);
                startActivityForResult(nicknameIntent, REQUEST_NICKNAME);
                overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);

                break;
            case R.id.layout_verify:
                Intent verifyIntent = new Intent(this, RealNameVerifyActivity.class);
                startActivityForResult(verifyIntent, REQUEST_VERIFY);
                overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
                break;
            case R.id.layout_quota:
                ActivityUtil.openWebView(this,AppConfig.SERVER_URL + "/lbmall-ui/myQuota.html");
                break;
            case R.id.layout_senior_audit:
                // Senior audit needs an earlier audit. When the login response reports isNotAudit,
                // a toast asks for real-name verification first and no screen opens.
                if(AccountUtil.getLoginResponse(this).isNotAudit()){
                    //未开户或未实名，无法授信
                    DialogUtil.showToastById(activity, R.string.real_verify_first);
                    return;
                }
                Intent seniorAuditIntent = new Intent(this, ManualAuditActivity.class);
                startActivityForResult(seniorAuditIntent, REQUEST_SENIOR_AUDIT);
                overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
                break;
            default:
            	break;
        }

	}

    /**
     * Sets the verified or not-verified icon and label from the id_verified preference. It runs at
     * setup and after RealNameVerifyActivity returns RESULT_OK. The row changes only if that
     * preference was updated by then.
     */
    private void refreshRealNameStatus() {

        boolean verified = UserInfoPreferences.getBoolean("id_verified", this);
        AppLog.debug(logTag, "is real name verified=" + verified);
        if (verified) {
            verifiedIcon.setImageResource(R.drawable.icon_real_verified);
            realVerifyText.setText(R.string.leshua_real_verified);

        }
        else {
            verifiedIcon.setImageResource(R.drawable.icon_not_real_verified);
            realVerifyText.setText(R.string.leshua_not_real_verified);
        }
    }

    /**
     * Picks the senior audit icon and label from the stored login response. The checks run in
     * order (rejected, then in process, then success, then not audited), and the first match wins.
     * If none matches, the icon and text keep whatever they already showed.
     */
    private void refreshSeniorAuditStatus() {
        if(AccountUtil.getLoginResponse(this).isHighAuditRejected()){
            seniorAuditIcon.setImageResource(R.drawable.icon_not_real_verified);
            seniorAuditText.setText(R.string.leshua_senior_rejected);
        }else if(AccountUtil.getLoginResponse(this).isInHighAuditProcess()){
            //审核进行中
            seniorAuditIcon.setImageResource(R.drawable.icon_not_real_verified);
            seniorAuditText.setText(R.string.leshua_audit_in_process);
        }else if(AccountUtil.getLoginResponse(this).isHighAuditSuccess()){
            seniorAuditIcon.setImageResource(R.drawable.icon_real_verified);
            seniorAuditText.setText(R.string.leshua_senior_verified);
        }else if(AccountUtil.getLoginResponse(this).isNotAudit()
                ||AccountUtil.getLoginResponse(this).isNotAudit()){
            //未开户或未实名，无法授信
            seniorAuditIcon.setImageResource(R.drawable.icon_not_real_verified);
            seniorAuditText.setText(R.string.leshua_not_senior_verified);
        }
    }

    /**
     * Only RESULT_OK changes anything. A cancelled child screen, or a request code not listed
     * here, leaves every row as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NICKNAME) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The nickname screen has already saved this name to preferences, so only the
                    // label needs updating. A missing extra would set the label to null.
                    String newName = data.getStringExtra("screen_name");
                    AppLog.debug(logTag, "newName=" + newName);
                    nicknameText.setText(newName);
                }
            }
        }else if(requestCode == REQUEST_SENIOR_AUDIT){
            if (resultCode == Activity.RESULT_OK){
                //审核信息提交成功，提示需等待审核
                AccountUtil.getLoginResponse(this).setVerify_level(LoginResponse.AUDIT_TING);
                refreshSeniorAuditStatus();//刷新显示信息
            }
        }else if(requestCode == REQUEST_VERIFY){
            if (resultCode == Activity.RESULT_OK){
                refreshRealNameStatus();
            }
        }
    }
}
