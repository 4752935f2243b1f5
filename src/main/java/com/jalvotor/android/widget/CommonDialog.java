/*
 * A message-only dialog with one OK button that simply closes it; nothing is reported back to the
 * caller. The constructors store the layout id, title and message text, and onCreate inflates the
 * layout on the first show, fills in the title and message as plain text and lets a touch outside
 * the dialog cancel it.
 */
package com.jalvotor.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;

public class CommonDialog extends Dialog{
	private int resourceId;
	private String title;
	private String common_dialog_msg_line1_str;
	
	private TextView common_dialog_msg_line;
	private TextView common_dialog_title;
	private Button buttonOk;

	// Joins the non-null message parts into one message.
	public CommonDialog(Context context, int theme, int resourceId,
			String title, String common_dialog_msg_line1_str,String common_dialog_msg_line2_str,
			String common_dialog_msg_line3_str) {
		super(context, theme);
		this.resourceId = resourceId;
		this.title = title;
		// Starts at null so the first non-null part becomes the message; e.g. null, "B", "C" gives
		// "BC", and with all three null the layout's own message text stays.
		this.common_dialog_msg_line1_str = null;
		if (common_dialog_msg_line1_str != null) {
			if (this.common_dialog_msg_line1_str != null) {
				this.common_dialog_msg_line1_str = this.common_dialog_msg_line1_str
						+ common_dialog_msg_line1_str;
			} else {
				this.common_dialog_msg_line1_str = common_dialog_msg_line1_str;
			}
		}
		if (common_dialog_msg_line2_str != null) {
			if (this.common_dialog_msg_line1_str != null) {
				this.common_dialog_msg_line1_str = this.common_dialog_msg_line1_str
						+ common_dialog_msg_line2_str;
			} else {
				this.common_dialog_msg_line1_str = common_dialog_msg_line2_str;
			}

		}
		if (common_dialog_msg_line3_str != null) {
			if (this.common_dialog_msg_line1_str != null) {
				this.common_dialog_msg_line1_str = this.common_dialog_msg_line1_str
						+ common_dialog_msg_line3_str;
			} else {
				this.common_dialog_msg_line1_str = common_dialog_msg_line3_str;
			}

		}
	}
	
	public CommonDialog(Context context, int theme, int resourceId,
			String title, String common_dialog_msg_line1_str) {
		super(context, theme);
		this.resourceId = resourceId;
		this.title = title;
		this.common_dialog_msg_line1_str = common_dialog_msg_line1_str;
	}
	
	public CommonDialog(Context context, int theme, int resourceId) {
		super(context, theme);
		this.resourceId = resourceId;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(resourceId);
		// Set on every creation, so tapping outside always cancels this dialog regardless of the
		// theme.
		this.setCanceledOnTouchOutside(true);
		buttonOk = (Button) findViewById(R.id.buttonOk);
		if (buttonOk != null) {
			buttonOk.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View paramAnonymousView) {
					// OK only dismisses; callers that need to know it was closed must attach a
					// dismiss listener themselves.
					dismiss();
				}
			});
		}

		common_dialog_title = (TextView) findViewById(R.id.common_dialog_title);
		if (title != null) {
			if (common_dialog_title != null) {
				common_dialog_title.setText(title);
			}
		}
		
		common_dialog_msg_line = (TextView)findViewById(R.id.common_dialog_msg_line);
		if (common_dialog_msg_line1_str != null) {
			if (common_dialog_msg_line != null) {
				// Shown as plain text, so markup is displayed literally.
				common_dialog_msg_line.setText(common_dialog_msg_line1_str);
			}
		}
	}

	@Override
	protected void onStop() {
	}
	
	public void show(){
		try {
			super.show();
		}catch (Exception e) {
			
		}
		
	}
}
