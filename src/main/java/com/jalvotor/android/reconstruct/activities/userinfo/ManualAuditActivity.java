/*
 * Identity-photo audit screen where the user supplies front, back and in-hand ID photos and
 * submits them for review. setupViews reads the cached login response and sets up one of four
 * states: not audited, audit passed, audit in progress, or editable. When the audit was rejected,
 * the editable state also shows the rejection comment and the earlier photos. In the editable
 * state, tapping an image sets currentImage and opens a take-or-choose dialog, and crop results go
 * to ManualAuditPickResultListener. submitAuditForm reads each image's tag as its URL and needs
 * all three. SubmitAuditTask then sends them and, on success, finishes the screen and starts
 * UpdateInfoService.
 */
package com.jalvotor.android.reconstruct.activities.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.data.BaseResponse;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.entity.LoginResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.service.UpdateInfoService;
import com.jalvotor.android.reconstruct.util.AccountUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.ImageCropper;
import com.jalvotor.android.reconstruct.util.ImageUtil;
import com.jalvotor.android.reconstruct.util.ThreadPoolManager;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.dialog.MultiOptionDialog;
import com.jalvotor.android.widget.topBar.CustomActionBar;

public class ManualAuditActivity extends BaseActivity implements View.OnClickListener {
	Button submitButton;
	ImageView frontAddButton;
	ImageView backAddButton;
	ImageView handAddButton;

	ImageView frontImage;
	ImageView backImage;
	ImageView handImage;
	/**
	 * Records which of the three previews the next picked photo belongs to; onClick sets it before
	 * the dialog opens.
	 */
	ImageView currentImage;
	RelativeLayout auditStatusLayout;
	RelativeLayout auditFailLayout;
	LinearLayout actionLayout;
	LinearLayout hintLayout;

	TextView rejectCommentText;
	TextView auditStatusText;

	CustomActionBar actionBar;
	Activity activity;

	String tag = "ManualAuditActivity";

	/**
	 * The action ids attached to the two dialog entries, which let the click listener tell
	 * "choose" from "take".
	 */
	private final int chooseOption = 0;
	private final int takeOption = 1;
	MultiOptionDialog photoDialog;

	/**
	 * Load callbacks for the three previews go to ManualAuditImageLoadListener, which receives
	 * this activity.
	 */
	com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener imageLoadingListener = new ManualAuditImageLoadListener(this);
	private MultiOptionDialog.ItemClickListener photoDialogListener = new ManualAuditOptionClickListener(this);

	@Override
	protected void setupData() {
	}
	void clearImagePreview(ImageView imageView) {
	}

	@Override
	protected void setupViews() {
		setContentView(R.layout.activity_manual_audit);
		activity = this;
		submitButton = (Button)findViewById(R.id.bt_commit_audit);
		frontAddButton = (ImageView)findViewById(R.id.iv_id_front_add);
		backAddButton=(ImageView)findViewById(R.id.iv_id_back_add);
		handAddButton=(ImageView)findViewById(R.id.iv_id_hand_add);

		frontImage = (ImageView)findViewById(R.id.iv_id_front);
		backImage = (ImageView)findViewById(R.id.iv_id_back);
		handImage = (ImageView)findViewById(R.id.iv_id_hand);
		auditStatusLayout=(RelativeLayout)findViewById(R.id.layout_audit_status);
		rejectCommentText=(TextView)findViewById(R.id.tv_audit_rtrs_txt1);
		auditStatusText=(TextView)findViewById(R.id.tv_audit_status);
		auditFailLayout = (RelativeLayout)findViewById(R.id.rl_audit_fail);
		actionBar  = (CustomActionBar)findViewById(R.id.action_bar);
		actionLayout = (LinearLayout)findViewById(R.id.layout_action);
		hintLayout = (LinearLayout)findViewById(R.id.ll_hint_fill_data);
		// Defaults set before the status branches: the hint is visible and the status panel
		// hidden. The branches below override these.
		hintLayout.setVisibility(View.VISIBLE);
		auditStatusLayout.setVisibility(View.GONE);
		actionBar.setActionBarListener(new ManualAuditNaviListener(this));

		// With no cached login response none of the branches run, so no click listeners are
		// attached and the screen does not react to taps.
		LoginResponse loginResponse = AccountUtil.getLoginResponse(activity);
		if(loginResponse!=null){
			// Not audited: submit is disabled and relabelled to ask for real-name verification,
			// and no listeners are attached.
			if (loginResponse.isNotAudit()){
				AppLog.debug(tag, "you are coming here4");
				submitButton.setEnabled(false);
				submitButton.setText(R.string.please_real_name_verified);
			}else if(loginResponse.isHighAuditSuccess() ){
				AppLog.debug(tag, "you are coming here3");
				actionLayout.setVisibility(View.GONE);
				handAddButton.setVisibility(View.GONE);
				backAddButton.setVisibility(View.GONE);
				frontAddButton.setVisibility(View.GONE);

				clearImagePreview(frontImage);
				clearImagePreview(backImage);
				clearImagePreview(handImage);
				ImageUtil.getInstance(activity, 3).loadImage(frontImage, loginResponse.getIdentify_front_url(), imageLoadingListener);
				ImageUtil.getInstance(activity, 3).loadImage(backImage, loginResponse.getIdentify_back_url(), imageLoadingListener);
				ImageUtil.getInstance(activity, 3).loadImage(handImage, loginResponse.getIdentify_hand_url(), imageLoadingListener);
			}else if(loginResponse.isInHighAuditProcess()){
				AppLog.debug(tag, "you are coming here2");
				auditStatusLayout.setVisibility(View.VISIBLE);
				hintLayout.setVisibility(View.GONE);
				auditStatusText.setText(R.string.in_audit);
				actionLayout.setVisibility(View.GONE);
				auditFailLayout.setVisibility(View.GONE);
				handAddButton.setVisibility(View.GONE);
				backAddButton.setVisibility(View.GONE);
				frontAddButton.setVisibility(View.GONE);

				clearImagePreview(frontImage);
				clearImagePreview(backImage);
				clearImagePreview(handImage);
				ImageUtil.getInstance(activity, 3).loadImage(frontImage, loginResponse.getIdentify_front_url(), imageLoadingListener);
				ImageUtil.getInstance(activity, 3).loadImage(backImage, loginResponse.getIdentify_back_url(), imageLoadingListener);
				ImageUtil.getInstance(activity, 3).loadImage(handImage, loginResponse.getIdentify_hand_url(), imageLoadingListener);
			}else{
				AppLog.debug(tag, "you are coming here1");
				// Only a rejection shows the status panel with the server's comment and preloads
				// the earlier photos; any other remaining state starts with empty previews.
				if(loginResponse.isHighAuditRejected()){
					auditStatusLayout.setVisibility(View.VISIBLE);
					hintLayout.setVisibility(View.GONE);
					rejectCommentText.setText(loginResponse.getHigh_verify_comment());

					clearImagePreview(frontImage);
					clearImagePreview(backImage);
					clearImagePreview(handImage);
					ImageUtil.getInstance(activity, 3).loadImage(frontImage, loginResponse.getIdentify_front_url(), imageLoadingListener);
					ImageUtil.getInstance(activity, 3).loadImage(backImage, loginResponse.getIdentify_back_url(), imageLoadingListener);
					ImageUtil.getInstance(activity, 3).loadImage(handImage, loginResponse.getIdentify_hand_url(), imageLoadingListener);
				}
				actionLayout.setVisibility(View.VISIBLE);
				frontAddButton.setOnClickListener(this);
				backAddButton.setOnClickListener(this);
				handAddButton.setOnClickListener(this);
				submitButton.setOnClickListener(this);
				frontImage.setOnClickListener(this);
				backImage.setOnClickListener(this);
				handImage.setOnClickListener(this);

				// The crop helper is a shared singleton; the listener is registered only in this
				// editable branch, while releaseResources always unregisters it.
				ImageCropper.getInstance().registerListener(authListener);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result, with this activity, to the shared crop helper.
		ImageCropper.getInstance().onActivityResult(requestCode, resultCode, data, this);
	}

	@Override
	protected void releaseResources() {
		ImageCropper.getInstance().unregisterListener(authListener);
	}

	/**
	 * Initialised at construction, so the listener exists before setupViews registers it.
	 */
	ImageCropper.CropListener authListener = new ManualAuditPickResultListener(this);
	private void showPhotoDialog() {

		// The dialog is built once and reused; on first use it is shown before its two actions are
		// added.
		if (photoDialog == null) {
			photoDialog = new MultiOptionDialog(ManualAuditActivity.this);
			photoDialog.setOnItemClickListener(photoDialogListener);
			photoDialog.show();
			photoDialog.addAction(new MultiOptionDialog.Action(getString(R.string.leshua_take_pic),takeOption));
			photoDialog.addAction(new MultiOptionDialog.Action(getString(R.string.leshua_choose_pic), chooseOption));
		} else {
			photoDialog.show();
		}
	}

	@Override
	public void onClick(View view) {
        // Each preview and its add button share a case, so tapping either one targets the same
        // image.
        switch (view.getId()) {
            case R.id.iv_id_front:
            case R.id.iv_id_front_add:
                currentImage = frontImage;
                showPhotoDialog();
                break;
			case R.id.iv_id_back:
            case R.id.iv_id_back_add:
                currentImage = backImage;
                showPhotoDialog();
                break;
			case R.id.iv_id_hand:
            case R.id.iv_id_hand_add:
                currentImage = handImage;
				showPhotoDialog();
                break;
            case R.id.bt_commit_audit:
                submitAuditForm();
                break;
            default:
        }
	}

	/**
	 * Checks front, back, then hand, and stops at the first missing tag with its own toast, so
	 * each tap shows at most one prompt.
	 */
	private void submitAuditForm() {
		String frontUrl=null, backUrl=null, handUrl=null;
		if (frontImage.getTag()==null ) {
			DialogUtil.showToastById(activity, R.string.upload_id_front);
			return;
		}
		if (backImage.getTag()==null) {
			DialogUtil.showToastById(activity, R.string.upload_id_back);
			return;
		}
		if (handImage.getTag()==null) {
			DialogUtil.showToastById(activity, R.string.upload_hand_id);
			return;
		}

		// The tags' string forms are the URLs sent to the server; the user id is the stored user
		// name.
		frontUrl = frontImage.getTag().toString();
		backUrl = backImage.getTag().toString();
		handUrl = handImage.getTag().toString();
		AppLog.debug(tag, "frontUrl= "+frontUrl+" backUrl= "+backUrl+" handUrl= "+handUrl);
		String userId = UserInfoPreferences.getUserName(this);
		new SubmitAuditTask(userId, frontUrl, backUrl, handUrl).executeOnExecutor(ThreadPoolManager.getExecutor());
	}

	/**
	 * doInBackground fills response off the UI thread, and onPostExecute parses it as a
	 * BaseResponse.
	 */
	private class SubmitAuditTask extends AsyncTask<Object, Object, Object> {
		byte[] response;
		String frontUrl, backUrl, handUrl, userId;

		public SubmitAuditTask(String userId, String frontUrl, String backUrl, String handUrl) {
			this.userId = userId;
			this.frontUrl = frontUrl;
			this.backUrl = backUrl;
			this.handUrl = handUrl;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 进入等待页面
			Log.d(tag, "show dialog ");
			showWaitDialog(getString(R.string.loading));
		}

		@Override
		protected void onPostExecute(Object result) {
			hideWaitDialog();
			if (response != null) {
				// Uses the toast-aware parser with its flag set to false; on failure this block
				// shows the message itself.
				GenericResult commonResult = ApiRequests.parseTypedResponseWithToast(response, BaseResponse.class, activity, false);
				if(commonResult.success){
					DialogUtil.showToastById(activity, R.string.upload_success);
					// RESULT_OK is set before finish so the caller receives it; UpdateInfoService
					// is then started from the finishing activity.
					setResult(RESULT_OK);
					finish();
					Intent intent = new Intent(activity, UpdateInfoService.class);
					activity.startService(intent);
				} else {
					DialogUtil.showToast(activity, commonResult.message);
				}
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			// A null device leaves response null, so onPostExecute only hides the wait dialog.
			if (device != null) {
				Log.d(tag, "logging ");
				response = device.submitAudit(userId, frontUrl, backUrl, handUrl);
			}

			return null;
		}
	}

	/**
	 * Converts the picked image at uri to Base64 text via uriToBase64 and hands the result to
	 * PhotoUploadRunnable on the UI thread. Any exception is printed and the user is prompted to
	 * upload that photo again, so that image is not passed on.
	 */
	class ImagePathLoader implements Runnable {
		final ManualAuditActivity owner = ManualAuditActivity.this;
		ImageView image;
		Uri uri;
		public ImagePathLoader(ImageView image, Uri uri) {
			this.image = image;
			this.uri = uri;
		}
		@Override
		public void run() {
			try {
				AppLog.debug(tag, "running");
				Uri uri = this.uri;
                // The Base64 conversion runs on whatever thread runs this Runnable; only the
                // hand-off and the error toast are posted to the UI thread.
                String path = CommonUtils.uriToBase64(activity, uri);
				if (activity != null) {
					activity.runOnUiThread(new PhotoUploadRunnable(this, path));
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (activity != null) {
					// Picks the re-upload prompt for the image that failed: front, back, or the
					// hand prompt for anything else.
					final int msgId = image == frontImage ? R.string.upload_id_front
							: image == backImage ? R.string.upload_id_back : R.string.upload_hand_id;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hideWaitDialog();
							DialogUtil.showToastById(activity, msgId);
						}
					});
				}
			}
		}
	}
}
