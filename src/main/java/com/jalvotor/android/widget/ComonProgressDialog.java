/*
 * A progress dialog that shows a message and, only when a listener has been supplied, one button.
 * It always uses the commonDialogWithOutBlackGround style and the common_progress_dialog layout
 * unless a non-zero layout id is passed. setMessage and setButton store values that onCreate
 * applies on the first show.
 */
package com.jalvotor.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;

public class ComonProgressDialog extends Dialog{
	private String title = "";
	private String message; 
	private int resId = 0;
	public TextView common_dialog_msg_line;
	private String common_dialog_msg_line_str;
	private Button buttonOk;
	private String buttonText;
	private View.OnClickListener listener = null;
	public ComonProgressDialog(Context context, int theme) {
		super(context, R.style.commonDialogWithOutBlackGround);
	}
	
	public ComonProgressDialog(Context context, int theme,int resId) {
		super(context, R.style.commonDialogWithOutBlackGround);
		this.resId = resId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		// Only stored; after the dialog is created, change the text through the public
		// common_dialog_msg_line view instead.
		this.message = message;
		common_dialog_msg_line_str = message;
	}
	
	public void setButton(String text,View.OnClickListener listener){
		this.buttonText = text;
		this.listener = listener;
		// After creation this updates the text and listener but not visibility, so a button hidden
		// at creation stays hidden.
		if (buttonOk != null) {
			buttonOk.setText(text);
			buttonOk.setOnClickListener(listener);
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_progress_dialog);
		if(resId!=0){
			// A non-zero resId replaces the default layout, which must still contain buttonOk
			// because it is used without a null check.
			setContentView(resId);
		}
		buttonOk = (Button) findViewById(R.id.buttonOk);
		// Hidden by default and shown only when setButton supplied a listener before the first
		// show.
		buttonOk.setVisibility(View.GONE);
		if(listener!=null){
			if (buttonText != null && !buttonText.equals("")) {
				buttonOk.setText(buttonText);
			}
			buttonOk.setVisibility(View.VISIBLE);
			buttonOk.setOnClickListener(listener);
		}
		common_dialog_msg_line = (TextView)findViewById(R.id.common_dialog_msg_line);
		if (common_dialog_msg_line_str != null) {
			if (common_dialog_msg_line != null) {
				common_dialog_msg_line.setText(common_dialog_msg_line_str);
			}
		}
	}
	
	public void cancel() {
		try {
			super.cancel();
		}catch (Exception e) {
			
		}
	}
	public void show(){
		try {
			super.show();
		}catch (Exception e) {
			
		}
		
	}
	
}
