/*
 * Dialog that offers either two sharing buttons or a save to album button, plus cancel. It reports
 * the choice to the caller's Handler as message 10, 11 or 12. The options and width are set before
 * the dialog is created and are applied in onCreate, which also attaches the back key listener.
 * updateButtons and setRootWidth use views found in onCreate, so they work only after it has run.
 */
package com.jalvotor.android.openpos;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 分享或保存到相册的选择对话框
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private LinearLayout rootLayout;
	/**
	 * 0 keeps the layout's own width. A nonzero value set before onCreate is applied to the root
	 * layout there.
	 */
	private int width = 0;
	/**
	 * The default false shows only save to album.
	 */
	private boolean showSharingOptions = false; // 是否显示分享选项，否则显示保存到相册
	private Handler callbackHandler;

	public ShareDialog(Context context, Handler callback) {
		super(context, R.style.commonDialog);
		this.callbackHandler = callback;
		this.context = context;
	}

	public void setShowSharingOptions(boolean showSharingOptions){
		this.showSharingOptions = showSharingOptions;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_tdc_dialog);
		// A touch outside the dialog also closes it, without sending a message.
		this.setCanceledOnTouchOutside(true);
		rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
		if (width != 0) {
			setRootWidth(width);
		}
		initButtons();
		// 添加keyListener
		setOnKeyListener(new DismissKeyListener(this));
	}

	private Button shareFriendsButton, shareCircleButton, saveAlbumButton, cancelButton;

	private void initButtons() {
		shareFriendsButton = (Button) findViewById(R.id.shareLetterFriends);
		shareCircleButton = (Button) findViewById(R.id.shareLetterCircle);
		saveAlbumButton = (Button) findViewById(R.id.saveToAblum);
		cancelButton = (Button) findViewById(R.id.btnCancel);

		shareFriendsButton.setOnClickListener(this);
		shareCircleButton.setOnClickListener(this);
		saveAlbumButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		updateButtons();
	}

	/**
	 * Sharing mode shows the two share buttons and hides save; otherwise only save shows. Cancel
	 * is visible in both modes.
	 */
	public void updateButtons() {
		if (showSharingOptions) {
			shareFriendsButton.setVisibility(View.VISIBLE);
			shareCircleButton.setVisibility(View.VISIBLE);
			saveAlbumButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.VISIBLE);
		} else {
			shareFriendsButton.setVisibility(View.GONE);
			shareCircleButton.setVisibility(View.GONE);
			saveAlbumButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.VISIBLE);
		}
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Needs rootLayout, which exists only after onCreate; before that, call setWidth instead.
	 */
	public void setRootWidth(int width) {
		ViewGroup.LayoutParams para = rootLayout.getLayoutParams();
		para.width = width;
		rootLayout.setLayoutParams(para);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shareLetterFriends:
			sendAndDismiss(10);
			break;
		case R.id.shareLetterCircle:
			sendAndDismiss(11);
			break;
		case R.id.saveToAblum:
			sendAndDismiss(12);
			break;
		case R.id.btnCancel:
			// Cancel only dismisses, so the handler receives no message.
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Dismisses first, then sends an empty message with action as its what value. 10 and 11 come
	 * from the two share buttons and 12 from save.
	 */
	private void sendAndDismiss(int action) {
		dismiss();
		callbackHandler.sendEmptyMessage(action);
	}
}
