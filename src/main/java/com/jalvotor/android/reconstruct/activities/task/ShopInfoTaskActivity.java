/*
 * Runs a four-step shop-information flow. It shows ShopInfoFragment under a header image sized to
 * a fixed aspect ratio, and it draws a step indicator of icons, labels and connecting lines.
 * currentStep drives the indicator: nextStep moves it forward, and onBackPressed moves it back or
 * finishes. The activity also holds the shared ShopInfoRequest and a map of image URIs keyed by
 * request code for the fragments to read and write. It forwards every activity result to the
 * ImageCropper singleton.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.entity.ShopInfoRequest;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ImageCropper;
import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;
import com.jalvotor.android.widget.topBar.CustomActionBar;

public class ShopInfoTaskActivity extends BaseActivity {
	private String tag = ShopInfoTaskActivity.class.getSimpleName();
	/**
	 * The two reference sizes only define the header's aspect ratio, 1500:653. They are not pixel
	 * sizes used directly.
	 */
	private int referenceWidth = 1500;
	private int referenceHeight = 653;
	/**
	 * Valid values are 1 to 4. Any other value leaves every indicator disabled in updateStepView.
	 */
	private int currentStep = 1;
	ImageView shopHeadView;
	ImageView step1Icon, step2Icon, step3Icon, step4Icon;
	TextView step1Label, step2Label, step3Label, step4Label;
	ColorStateList labelDefaultColors;
	View step1Line, step2Line, step3Line;
	CustomActionBar actionBar;
	ShopInfoRequest shopInfoRequest;
	public static final int SOURCE_GALLERY = 1;
	public static final int SOURCE_CAMERA = 2;
	/**
	 * setupData may replace this with the intent's page_title extra, which is null when the extra
	 * is absent. setupViews applies whatever value it holds at that moment.
	 */
	String pageTitle = "";
	/** temporary image uris, keyed by request code **/
	public SparseArray<Uri> imageUris = new SparseArray<>();
	
	@Override
	protected void setupViews() {
		setContentView(R.layout.activity_shopinfo_task);
		shopHeadView = (ImageView) findViewById(R.id.iv_shop_head);
		actionBar = (CustomActionBar) findViewById(R.id.action_bar);
		actionBar.setActionBarListener(new ShopInfoNavListener(this));
		int screenWidth = CommonUtils.getScreenWidth((Context) this);
		// Multiplying before dividing keeps integer precision. For example, a 1080 px screen gives
		// 1080*653/1500 = 705240/1500 = 470 px. Dividing first would give 653/1500 = 0 and a
		// zero-height header.
		int placeHolderHeight = screenWidth * referenceHeight / referenceWidth;
		shopHeadView.getLayoutParams().height = placeHolderHeight;
		shopHeadView.invalidate();
		step1Icon = (ImageView) findViewById(R.id.iv_step1);
		step2Icon = (ImageView) findViewById(R.id.iv_step2);
		step3Icon = (ImageView) findViewById(R.id.iv_step3);
		step4Icon = (ImageView) findViewById(R.id.iv_step4);
		step1Label = (TextView) findViewById(R.id.tv_step1);
		step2Label = (TextView) findViewById(R.id.tv_step2);
		step3Label = (TextView) findViewById(R.id.tv_step3);
		step4Label = (TextView) findViewById(R.id.tv_step4);
		step1Line = findViewById(R.id.view_step1);
		step2Line = findViewById(R.id.view_step2);
		step3Line = findViewById(R.id.view_step3);
		// These colors are captured before any label color is changed, so disableAllSteps can
		// always restore the layout's original label colors.
		labelDefaultColors = step1Label.getTextColors();
		actionBar.setTitle(pageTitle);
		disableAllSteps();
		updateStepView(currentStep);
		ActivityUtil.showFragment(this, new ShopInfoFragment());
	}

	/**
	 * Resets all four steps to the disabled look, including each label's original color.
	 * updateStepView calls it first, so moving back a step also clears the later steps'
	 * indicators.
	 */
	private void disableAllSteps() {
		step1Icon.setEnabled(false);
		step2Icon.setEnabled(false);
		step3Icon.setEnabled(false);
		step4Icon.setEnabled(false);
		step1Label.setEnabled(false);
		step2Label.setEnabled(false);
		step3Label.setEnabled(false);
		step4Label.setEnabled(false);
		step1Label.setTextColor(labelDefaultColors);
		step2Label.setTextColor(labelDefaultColors);
		step3Label.setTextColor(labelDefaultColors);
		step4Label.setTextColor(labelDefaultColors);
		step1Line.setBackgroundResource(R.drawable.background_step_disabled);
		step2Line.setBackgroundResource(R.drawable.background_step_disabled);
		step3Line.setBackgroundResource(R.drawable.background_step_disabled);
	}

	@Override
	public void onBackPressed() {
		AppLog.debug(tag, "current step=" + currentStep);
		// Steps 1 and 4 close the activity. Steps 2 and 3 start the home page and drop one step,
		// so step 3 becomes 2 and only steps 1 and 2 stay lit.
		if (currentStep == 1 || currentStep == 4) {
			finish();
		} else {
			ActivityUtil.startHomePage(this);
			currentStep--;
			updateStepView(currentStep);
		}
	}

	@Override
	protected void setupData() {
		if (getIntent() != null) {
			pageTitle = getIntent().getStringExtra("page_title");
			AppLog.debug(tag, "mTitle=" + pageTitle);
		}
	}

	@Override
	protected void releaseResources() {

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppLog.debug(tag, "requestCode=" + requestCode + "resultCode="
				+ resultCode);
		// Every result goes to the cropper whatever its request code, together with this activity,
		// so the cropper can use saveImageUri and getImageUri.
		ImageCropper.getInstance().onActivityResult(requestCode, resultCode,
				data, this);
	}

	public void setShopInfoRequest(ShopInfoRequest request) {
		shopInfoRequest = request;
	}

	public ShopInfoRequest getShopInfoRequest() {
		return shopInfoRequest;
	}
	
	/**
	 * Each request code holds one URI, so saving again under the same code replaces the earlier
	 * one.
	 */
	public void saveImageUri(int requestCode, Uri uri) {
		imageUris.put(requestCode, uri);
		AppLog.debug(tag, "key=" + requestCode + "save uri=" + uri);
	}
	
	/**
	 * Returns null when nothing was saved under this code.
	 */
	public Uri getImageUri(int requestCode) {
		Uri uri = imageUris.get(requestCode);
		AppLog.debug(tag, "key=" + requestCode + "get uri=" + uri);
		return uri;
	}
	
	/**
	 * There is no upper bound. A fifth call moves currentStep to 5, which the switch in
	 * updateStepView treats as unknown, leaving every indicator disabled.
	 */
	public void nextStep() {
		currentStep++;
		updateStepView(currentStep);
	}

	private void updateStepView(int step) {
		// update step indicators.
		AppLog.debug(tag, "mCurrentStep=" + step);
		disableAllSteps();
		// The switch reads currentStep; the step argument is only logged. Step 4 adds its own
		// indicators to those of step 3.
		switch (currentStep) {
		case 1:
			enableStep1();
			break;
		case 2:
			enableStep1();
			enableStep2();
			break;
		case 4:
			enableStep4();
			// fall through
		case 3:
			enableStep1();
			enableStep2();
			enableStep3();
			break;
		// Steps outside 1 to 4 end here after disableAllSteps, so nothing is lit.
		default:
			AppLog.debug(tag, "no kidding step" + step);
			break;
		}
	}

	private void enableStep1() {
		step1Icon.setEnabled(true);
		step1Label.setTextColor(getResources().getColor(R.color.black));
	}

	/**
	 * Each step from 2 onward also colours the line before it: step 2 lights step1Line, and step 3
	 * lights step2Line.
	 */
	private void enableStep2() {
		step2Icon.setEnabled(true);
		step2Label.setTextColor(getResources().getColor(R.color.black));
		step1Line.setBackgroundResource(R.drawable.background_step_enabled);
	}

	private void enableStep3() {
		step3Icon.setEnabled(true);
		step2Line.setBackgroundResource(R.drawable.background_step_enabled);
		step3Label.setTextColor(getResources().getColor(R.color.black));
	}

	private void enableStep4() {
		step4Icon.setEnabled(true);
		// Enabling step 4 colours the line between steps 3 and 4.
		step3Line.setBackgroundResource(R.drawable.background_step_enabled);
		step4Label.setTextColor(getResources().getColor(R.color.black));
	}

	/**
	 * Builds a confirm dialog with ShopInfoConfirmListener and ShopInfoCancelListener. The cancel
	 * listener and both button texts are set after show().
	 */
	private void showExitDialog() {
		final String msg = getString(R.string.leshua_sure_to_exit);
		final ShopInfoConfirmListener confirmListener = new ShopInfoConfirmListener(
				this);
		final CustomConfirmDialog dlg = new CustomConfirmDialog(this, "", msg,
				confirmListener);
		dlg.show();
		dlg.setCancelListener(new ShopInfoCancelListener(this));
		dlg.setConfirmText(getString(R.string.confirm));
		dlg.setCancelText(getString(R.string.cancel));
	}

}
