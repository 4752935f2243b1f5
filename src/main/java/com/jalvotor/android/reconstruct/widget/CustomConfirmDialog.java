/*
 * Confirmation dialog with a message, a hint and confirm and cancel buttons. The constructors only
 * store texts and listeners. onCreate inflates a one- or two-button layout, sizes the window,
 * fills in any non-empty texts and makes itself the buttons' click handler. Setters that touch
 * views do nothing before onCreate has run, because the views are still null. onClick calls the
 * matching listener and then dismisses.
 */
package com.jalvotor.android.reconstruct.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.DensityUtil;

/**
 * 自定义风格确认对话框
 * 
 */

public class CustomConfirmDialog extends Dialog implements View.OnClickListener {
	/**
	 * An empty text leaves the label from the layout in place.
	 */
	String mMessageText = "";
	TextView mMessage;
	String mHintText = "";
	TextView mHint;
	String mConfirmText = "";
	TextView mConfirm;
	String mCancelText = "";
	TextView mCancel;
	View mDivider;
	boolean isCancelVisible ;
	boolean isConfirmVisible ;
	private String TAG = "CustomConfirmDialog";
	private CancelListener mCancelListener = null;
	private ConfirmListener mConfirmListener = null;
	private Context mContext;
	/**
	 * Read only in onCreate, so it must be set before the dialog is first shown.
	 */
	boolean isOneButton = false;

	public CustomConfirmDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	/**
	 * TextUtils.isEmpty treats null as empty, so null texts also keep the layout labels; null
	 * listeners just mean a click only dismisses.
	 */
	public CustomConfirmDialog(Context context, String message, String hint, String confirm_text, String cancel_text, ConfirmListener confirmListener, CancelListener cancelListener) {
		super(context);
		this.mContext = context;
		this.mMessageText = message;
		this.mHintText = hint;
		this.mConfirmText = confirm_text;
		this.mCancelText = cancel_text;
		this.mConfirmListener = confirmListener;
		this.mCancelListener = cancelListener;
	}
	
	public void setIsOneButton(boolean isOne){
		this.isOneButton = isOne;
	}

	/**
	 * @param context
	 * @param message
	 *            标题
	 * @param hint
	 *            提示语
	 * @param confirmListener
	 */
	public CustomConfirmDialog(Context context, String message, String hint, ConfirmListener confirmListener) {
		// Empty button labels keep the layout's own, and with no cancel listener the cancel button
		// simply dismisses.
		this(context, message, hint, "", "", confirmListener, null);
	}

	public CustomConfirmDialog(Context context, String message, String hint, ConfirmListener confirmListener, CancelListener cancelListener) {
		this(context, message, hint, "", "", confirmListener, cancelListener);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before content is set, hence before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = null;
		if(isOneButton){
			view = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_confirm_one_btn, null);
		}else{
			view = LayoutInflater.from(mContext).inflate(R.layout.dialog_customconfirm, null);			
		}
		setContentView(view);
		view.getHeight();
		
		int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		// 40 dp is removed from each side; if dip2px gives 120 px on a 1080 px screen, the width
		// is 1080 − 240 = 840.
		int width = screenWidth - DensityUtil.dip2px(mContext, 40) * 2;
		getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
		// Replaces the default dialog background so only the inflated layout's own look shows.
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		mMessage = (TextView) view.findViewById(R.id.tv_message);
		mHint = (TextView) view.findViewById(R.id.tv_hint);
		mConfirm = (TextView) view.findViewById(R.id.tv_confirm);
		mCancel = (TextView) view.findViewById(R.id.tv_cancel);
		mDivider = view.findViewById(R.id.view_divider1);

		// Texts are applied here, so values passed to the constructors take effect only once the
		// dialog is created.
		if (!TextUtils.isEmpty(mMessageText)) {
			mMessage.setText(mMessageText);
		}
		if (!TextUtils.isEmpty(mHintText)) {
			mHint.setText(mHintText);
		}

		if (!TextUtils.isEmpty(mCancelText)) {
			mCancel.setText(mCancelText);
		}
		if (!TextUtils.isEmpty(mConfirmText)) {
			mConfirm.setText(mConfirmText);
		}

			mCancel.setOnClickListener(this);
			mConfirm.setOnClickListener(this);
			
	}
	
	public void setHintGravity(int gravity){
		// Ignored when called before onCreate.
		if(mHint != null)
		mHint.setGravity(gravity);
	}

	public void setCancelListener(CancelListener listener) {
		this.mCancelListener = listener;
	}

	public void setConfirmListener(ConfirmListener listener) {
		this.mConfirmListener = listener;
	}
	
	public void setConfirmText(String text){
		if(mConfirm != null){
		// Also forces the button visible, in case the layout hides it.
		mConfirm.setText(text);
		mConfirm.setVisibility(View.VISIBLE);}
	}
	
	/**
	 * Applies the same color to both buttons; each is skipped while still null.
	 */
	public void setTextColor(int color){
		if(mCancel != null)
			mCancel.setTextColor(color);
		if(mConfirm != null)
			mConfirm.setTextColor(color);
	}

	public void setCancelText(String text){
		if(mCancel != null){
			mCancel.setText(text);
			mCancel.setVisibility(View.VISIBLE);}
	}

	/**
	 * 取消对话框回调
	 * 
	 * 
	 */
	public interface CancelListener {
		public void onCancel(Dialog dialog);
	}

	/**
	 * 确认对话框回调
	 * 
	 * 
	 */
	public interface ConfirmListener {
		public void onConfirm(Dialog dialog);
	}

	@Override
	public void onClick(View v) {
		// Routes by view id; a click with neither id calls no listener but still dismisses.
		switch (v.getId()) {
			case R.id.tv_cancel:
				if (mCancelListener != null) {
					mCancelListener.onCancel(CustomConfirmDialog.this);
				}
				break;
			case R.id.tv_confirm:
				if (mConfirmListener != null) {
					mConfirmListener.onConfirm(CustomConfirmDialog.this);
				}
				break;
		}
		// The listener runs first and may dismiss the dialog itself, and the isShowing check
		// avoids a second dismiss.
		if (isShowing()) {
			dismiss();
		}
	}

}
