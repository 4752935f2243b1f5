/*
 * A confirm/return dialog for Android that reports the user's choice to a caller-supplied Handler
 * as Message codes instead of through callbacks. The constructors only store the layout id, title,
 * message text and button labels; onCreate, which runs on the first show, inflates the layout,
 * looks up optional views by id and wires the OK, return and back-key handlers. Codes sent: -1
 * back key or root click, 1/0 OK/return, 2/3 OK and 4/5 return when the readme checkbox is
 * unchecked/checked, with the trimmed password text attached to 1 and 0 when that field exists.
 * Views are only found after onCreate, so the setters that touch views do nothing before the
 * dialog has been shown once.
 */
package com.jalvotor.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;

public class CommonChooseDialog extends Dialog{
	/**
	 * Layout inflated in onCreate; every view lookup below, such as buttonOk, editTextPassword and
	 * the readme checkbox, is optional and simply skipped when the layout lacks that id.
	 */
	private int resourceId;
	private String title;
	private String common_dialog_msg_line1_str;
	Handler handler;
	private String buttonOkText;
	private String buttonReturnText;
	
	private TextView common_dialog_msg_line;
	private TextView common_dialog_msg_user_name_line;
	private TextView common_dialog_title;
	private Button buttonOk;
	private Button buttonReturn;
	private String user_name_title = "";
	private boolean have_user_name = false;
	EditText editTextPassword;
	
	private Context mContext;
	
	/**
	 * Set only by the two-argument constructor, which also stores mContext; onCreate uses both to
	 * start the rotating timer icon.
	 */
	private boolean connect_dialog = false;
	
	CheckBox checkBoxReadme;
	
	/**
	 * Pixel sizes applied to the root layout in setLayoutWidth; 0 means keep the size the layout
	 * file gives.
	 */
	private int width;
	private int height;
	
	// Joins the non-null message parts into one message.
	public CommonChooseDialog(Context context, int theme, int resourceId,
			Handler handleMessage, String title,
			String common_dialog_msg_line1_str,String common_dialog_msg_line2_str,
			String common_dialog_msg_line3_str,String buttonOkText,
			String buttonReturnText) {
		super(context, theme);
		this.resourceId = resourceId;
		this.title = title;
		this.handler = handleMessage;
		// The parts are appended with no separator, e.g. "Pay ", null, "now" gives "Pay now"; if
		// all three are null the message stays null and onCreate leaves the text view untouched.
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
	
	public CommonChooseDialog(Context context, int theme, int resourceId,
			Handler handleMessage, String title,
			String common_dialog_msg_line1_str,
			String buttonOkText, String buttonReturnText,boolean i) {
		super(context, theme);
		this.resourceId = resourceId;
		this.title = title;
		this.handler = handleMessage;
		if(i){
			this.common_dialog_msg_line1_str = common_dialog_msg_line1_str;
		}
		else{
			this.common_dialog_msg_line1_str = common_dialog_msg_line1_str;
		}
		
		this.buttonOkText = buttonOkText;
		this.buttonReturnText = buttonReturnText;
	}
	
	public CommonChooseDialog(Context context, int theme, int resourceId,
			String title, Handler handleMessage) {
		super(context, theme);
		this.resourceId = resourceId;
		this.handler = handleMessage;
		this.title = title;
	}
	
	public CommonChooseDialog(Context context, int theme, int resourceId,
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
	
	public CommonChooseDialog(Context context, int theme, int resourceId,
			Handler handleMessage, String title,
			String user_name_title_str,String common_dialog_msg_line1_str,
			String buttonOkText, String buttonReturnText,boolean has_user_name) {
		super(context, theme);
		this.resourceId = resourceId;
		this.title = title;
		this.handler = handleMessage;
		this.have_user_name = has_user_name;
		this.user_name_title = user_name_title_str ;
		this.common_dialog_msg_line1_str = common_dialog_msg_line1_str;
		this.buttonOkText = buttonOkText;
		this.buttonReturnText = buttonReturnText;
	}
	
	public CommonChooseDialog(Context context, int theme, int resourceId,
			Handler handleMessage, String title,
			String common_dialog_msg_line1_str) {
		super(context, theme);
		this.resourceId = resourceId;
		this.title = title;
		this.handler = handleMessage;
		this.common_dialog_msg_line1_str = common_dialog_msg_line1_str;
	}

	public CommonChooseDialog(Context context, int theme, int resourceId,
			Handler handleMessage) {
		super(context, theme);
		this.resourceId = resourceId;
		this.handler = handleMessage;
	}

	/**
	 * Uses the fixed commonDialog style and no Handler, so the buttons only dismiss and no Message
	 * is ever sent.
	 */
	public CommonChooseDialog(Context context, int resourceId) {
		super(context, R.style.commonDialog);
		connect_dialog = true;
		this.resourceId = resourceId;
		this.mContext = context;
	}
	
	public void setWidth(int width){
		this.width = width;
	}
	
	public void setHeight(int height){
		this.height = height;
	}
	
	/**
	 * Works only after onCreate has found the message view; called earlier it does nothing.
	 */
	public void setGravityLeft(){
		if(common_dialog_msg_line!=null){
			common_dialog_msg_line.setGravity(Gravity.LEFT);
		}
	}
	
	/**
	 * Must be called after the dialog has been shown once, since absoluteLayoutRoot is null until
	 * onCreate; it then sends -1 like the back key but does not dismiss.
	 */
	public void enableDismissByClick(){
		if(absoluteLayoutRoot!=null){
			absoluteLayoutRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = -1;
					if(handler!=null){
						handler.sendMessage(msg);
					}
				}
			});
		}
	}
	private RelativeLayout absoluteLayoutRoot;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(resourceId);
		absoluteLayoutRoot = (RelativeLayout)this.findViewById(R.id.absoluteLayoutRoot);
		// Runs right after the root is looked up, so setWidth/setHeight must be called before the
		// first show to take effect here.
		setLayoutWidth();
		editTextPassword = (EditText) findViewById(R.id.editTextPassword);
		buttonOk = (Button) findViewById(R.id.buttonOk);
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				
				// Sends -1 only on ACTION_DOWN, so a press and release of back produce one
				// message, not two.
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
					Message msg = new Message();
					msg.what=-1;
					if(handler!=null){
						handler.sendMessage(msg);
					}
				}
				// Returning false lets the normal back handling still cancel the dialog after the
				// message is sent.
				return false;
			}
		});
		if (buttonOk != null) {
			if (buttonOkText != null && !buttonOkText.equals("")) {
				buttonOk.setText(buttonOkText);
			}
			// Confirm: 2/3 for an unchecked/checked readme box, otherwise 1 (with the password if present)
			buttonOk.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View paramAnonymousView) {
					// The dialog is dismissed before the Handler is told, and without a Handler
					// the click just dismisses.
					dismiss();
					if (handler != null) {
						// The checkbox takes precedence: when it exists the password field is
						// ignored, e.g. a layout with both sends 2 or 3 with no text.
						if(checkBoxReadme!=null&&checkBoxReadme.isChecked()==false){
							Message msg = new Message();
							msg.what = 2;
							handler.sendMessage(msg);
						}else if(checkBoxReadme!=null&&checkBoxReadme.isChecked()==true){
							Message msg = new Message();
							msg.what = 3;
							handler.sendMessage(msg);
						}
						else if (editTextPassword != null ) {
							Message message = new Message();
							message.what = 1;
							// Surrounding whitespace is trimmed, so "  1234 " reaches the Handler
							// as "1234".
							message.obj = editTextPassword.getText().toString().trim();
							handler.sendMessage(message);
						}
						else {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}

					}
				}
			});
		}

		buttonReturn = (Button) findViewById(R.id.buttonReturn);
		if (buttonReturn != null) {
			if (buttonReturnText != null && !buttonReturnText.equals("")) {
				buttonReturn.setText(buttonReturnText);
			}
			// Return: 4/5 for an unchecked/checked readme box, otherwise 0 (with the password if present)
			buttonReturn.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View paramAnonymousView) {
					dismiss();
					if (handler == null) {
						return;
					}
					if(checkBoxReadme!=null&&checkBoxReadme.isChecked()==false){
						Message msg = new Message();
						msg.what = 4;
						handler.sendMessage(msg);
					}else if(checkBoxReadme!=null&&checkBoxReadme.isChecked()==true){
						Message msg = new Message();
						msg.what = 5;
						handler.sendMessage(msg);
					}
					else if (editTextPassword != null) {
						Message message = new Message();
						message.what = 0;
						message.obj = editTextPassword.getText().toString().trim();
						handler.sendMessage(message);
					}
					else {
						Message message = new Message();
						message.what = 0;
						handler.sendMessage(message);
					}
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
		// The message is parsed as HTML, so tags are rendered and a literal "<" must be written as
		// "&lt;".
		if (common_dialog_msg_line1_str != null) {
			if (common_dialog_msg_line != null) {
				// HTML parsing collapses plain newline characters into spaces, so a line break in
				// the message needs a <br> tag.
				common_dialog_msg_line.setText(Html.fromHtml(common_dialog_msg_line1_str));
			}
		}
		if(connect_dialog){
			ImageView show_timer_icon = (ImageView)findViewById(R.id.show_timer_icon);
			// In connect mode the layout must contain show_timer_icon, since the lookup result is
			// used without a null check.
			show_timer_icon.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim));
		}
	}
	
	/**
	 * Copies width and height into the root's existing LayoutParams and sets them back so the new
	 * size takes effect.
	 */
	public void setLayoutWidth(){
		if(absoluteLayoutRoot!=null){
			ViewGroup.LayoutParams params = absoluteLayoutRoot.getLayoutParams();
			if(width != 0)
				params.width = width;
			if(height!=0)
				params.height = height;
			absoluteLayoutRoot.setLayoutParams(params);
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
