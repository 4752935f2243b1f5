/*
 * A two-button dialog that shows its message as plain text and reports the choice to a Handler: 1
 * for OK, 0 for return. The constructors store the layout id, title, message and button labels,
 * and onCreate, run on the first show, inflates the layout, fills in the title, message and labels
 * and wires both buttons. Each click dismisses the dialog first and then sends its code.
 */
package com.jalvotor.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;

public class CommonChooseDialogWithOutHtml extends Dialog {
	private int resourceId;
	private String title;
	/**
	 * Shown verbatim in onCreate, so HTML tags and entities appear as literal characters.
	 */
	private String common_dialog_msg_line1_str;
	Handler handler;
	private String buttonOkText;
	private String buttonReturnText;
	
	private TextView common_dialog_msg_line;
	private TextView common_dialog_title;
	private Button buttonOk;
	private Button buttonReturn;

	// Joins the non-null message parts into one message.
	public CommonChooseDialogWithOutHtml(Context context, int theme, int resourceId,
			Handler handleMessage, String title,
			String common_dialog_msg_line1_str,String common_dialog_msg_line2_str,
			String common_dialog_msg_line3_str,String buttonOkText,
			String buttonReturnText) {
		super(context, theme);
		this.resourceId = resourceId;
		this.title = title;
		this.handler = handleMessage;
		// The parts are appended with no separator, e.g. "A", null, "B" gives "AB"; all null
		// leaves no message text set.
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
		this.buttonOkText = buttonOkText;
		this.buttonReturnText = buttonReturnText;
	}
	
	public CommonChooseDialogWithOutHtml(Context context, int theme, int resourceId,
			Handler handleMessage, String title,
			String common_dialog_msg_line1_str) {
		super(context, theme);
		this.resourceId = resourceId;
		this.title = title;
		this.handler = handleMessage;
		this.common_dialog_msg_line1_str = common_dialog_msg_line1_str;
	}
	
	public CommonChooseDialogWithOutHtml(Context context, int theme, int resourceId,
			Handler handleMessage, String title,
			String common_dialog_msg_line1_str,
			String buttonOkText, String buttonReturnText) {
		super(context, theme);
		this.resourceId = resourceId;
		this.title = title;
		this.handler = handleMessage;
		this.common_dialog_msg_line1_str = common_dialog_msg_line1_str;
		this.buttonOkText = buttonOkText;
		this.buttonReturnText = buttonReturnText;
	}

	public CommonChooseDialogWithOutHtml(Context context, int theme, int resourceId,
			Handler handleMessage, String title,
			String common_dialog_msg_line1_str,
			String buttonOkText, String buttonReturnText,boolean i) {
		super(context, theme);
		this.resourceId = resourceId;
		this.title = title;
		this.handler = handleMessage;
		// Calling length() here throws NullPointerException for a null message, so this
		// constructor needs non-null text.
		common_dialog_msg_line1_str.length();
		if(i){
			this.common_dialog_msg_line1_str = common_dialog_msg_line1_str;
		}
		else{
			this.common_dialog_msg_line1_str = common_dialog_msg_line1_str;
		}
		
		this.buttonOkText = buttonOkText;
		this.buttonReturnText = buttonReturnText;
	}
	
	/**
	 * Sets only the layout and Handler; title, message and labels then come from the layout file
	 * itself.
	 */
	public CommonChooseDialogWithOutHtml(Context context, int theme, int resourceId,
			Handler handleMessage) {
		super(context, theme);
		this.resourceId = resourceId;
		this.handler = handleMessage;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(resourceId);
		buttonOk = (Button) findViewById(R.id.buttonOk);
		if (buttonOk != null) {
			// An empty or null label keeps the text defined in the layout.
			if (buttonOkText != null && !buttonOkText.equals("")) {
				buttonOk.setText(buttonOkText);
			}
			buttonOk.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View paramAnonymousView) {
					dismiss();
					Message message = new Message();
					message.what = 1;
					// The Handler is used without a null check, so any layout with buttons needs a
					// non-null Handler here.
					handler.sendMessage(message);
				}
			});
		}

		buttonReturn = (Button) findViewById(R.id.buttonReturn);
		if (buttonReturn != null) {
			if (buttonReturnText != null && !buttonReturnText.equals("")) {
				buttonReturn.setText(buttonReturnText);
			}
			buttonReturn.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View paramAnonymousView) {
					dismiss();
					Message message = new Message();
					message.what = 0;
					handler.sendMessage(message);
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
				// Plain setText, so the string appears exactly as given, unlike the HTML-rendering
				// choose dialog.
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
