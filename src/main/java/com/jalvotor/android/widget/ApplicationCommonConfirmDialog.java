/*
 * Shows a confirm dialog listing up to twelve name/value rows and reports the user's choice to a
 * Handler as a message code. The caller passes the row items and the Handler at construction;
 * onCreate inflates the layout, wires both buttons and fills the rows. Each button sends a
 * different code depending on whether the read checkbox is ticked, so the receiver learns both the
 * button and the checkbox state from one number.
 */
package com.jalvotor.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalvotor.android.data.ApplicationCofirmDialogShowItem;
import com.jalvotor.android.openpos.R;

import java.util.List;

public class ApplicationCommonConfirmDialog extends Dialog{
	private Button buttonOk;
	private Button buttonReturn;
	private String buttonOkText;
	private String buttonReturnText;
	Handler handler ;
	CheckBox checkBoxRead;
	private List<ApplicationCofirmDialogShowItem> list;
	public ApplicationCommonConfirmDialog(Context context, List<ApplicationCofirmDialogShowItem> list,Handler handler) {
		super(context,R.style.commonDialog);
		this.handler = handler;
		this.list = list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_confirm_dialog);
		buttonOk = (Button)this.findViewById(R.id.buttonOk);
		if(buttonOk != null){
			if(buttonOkText != null && !buttonOkText.equals("")){
				buttonOk.setText(buttonOkText);
			}
			// OK sends what=1 when the checkbox is ticked and what=3 otherwise; nothing is sent
			// without a Handler.
			buttonOk.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(handler != null && checkBoxRead != null && checkBoxRead.isChecked()){
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					}else if(handler != null){
						Message msg = new Message();
						msg.what = 3;
						handler.sendMessage(msg);
					}
				}
			});
		}
		buttonReturn =  (Button)this.findViewById(R.id.buttonReturn);
		if(buttonReturn != null){
			if(buttonReturnText != null && !buttonReturnText.equals("")){
				buttonReturn.setText(buttonReturnText);
			}
			// Return sends what=0 when the checkbox is ticked and what=2 otherwise.
			buttonReturn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(handler != null && checkBoxRead != null && checkBoxRead.isChecked()){
						Message msg = new Message();
						msg.what = 0;
						handler.sendMessage(msg);
					}else if(handler != null){
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
					}
					
				}
			});
		}
		// The checkbox is looked up after the listeners are attached; this works because the
		// listeners read the field only when clicked, after onCreate has finished.
		checkBoxRead = (CheckBox)this.findViewById(R.id.checkBoxRead);
		if(list != null){
			if(list.size() != 0){
				int size = list.size();
				for (int i = 0; i < size; i++) {
					// Only twelve fixed row slots, indices 0 to 11, are mapped, so a list of 15
					// items shows its first 12.
					if(i > 11){
						break;
					}
					// Any exception while filling a row is swallowed, which skips the rest of that
					// row, and the loop continues with the next one.
					try{
						ApplicationCofirmDialogShowItem item = list.get(i);
						int id = findNameById(i);
						TextView textViewName = (TextView)this.findViewById(id);
						textViewName.setText(item.getName());
						// Show type 0 draws black text and 1 draws bold red; any other value
						// leaves the layout's styling.
						if(item.getName_show_type()==0){
							textViewName.setTextColor(Color.BLACK);
						}else if(item.getName_show_type()==1){
							textViewName.setTextColor(Color.RED);
							textViewName.getPaint().setFakeBoldText(true);  //加粗
						}
						textViewName.setVisibility(View.VISIBLE);
						int valueViewId = findValeById(i);
						TextView textViewValue = (TextView)this.findViewById(valueViewId);
						textViewValue.setText(item.getValue());
						if(item.getValue_show_type()==0){
							textViewValue.setTextColor(Color.BLACK);
						}else if(item.getValue_show_type()==1){
							textViewValue.setTextColor(Color.RED);
							textViewValue.getPaint().setFakeBoldText(true);  //加粗
						}
						textViewValue.setVisibility(View.VISIBLE);
					}catch(Exception e){
						
					}
					
				}
			}
		}
	}

	@Override
	protected void onStop() {
		
	}
	
	@Override
	public void show(){
		// Exceptions from showing the dialog are printed and swallowed, so the caller carries on
		// whether or not it appeared.
		try{
			super.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Maps a row index to its name TextView id; indices outside 0 to 11 give 0.
	 */
	private int findNameById(int i) {
		int id = 0;
		switch(i){
		case 0:
			id = R.id.textViewName0;
			break;
		case 1:
			id = R.id.textViewName1;
			break;
		case 2:
			id = R.id.textViewName2;
			break;
		case 3:
			id = R.id.textViewName3;
			break;
		case 4:
			id = R.id.textViewName4;
			break;
		case 5:
			id = R.id.textViewName5;
			break;
		case 6:
			id = R.id.textViewName6;
			break;
		case 7:
			id = R.id.textViewName7;
			break;
		case 8:
			id = R.id.textViewName8;
			break;
		case 9:
			id = R.id.textViewName9;
			break;
		case 10:
			id = R.id.textViewName10;
			break;
		case 11:
			id = R.id.textViewName11;
			break;
		}
		return id;
	}
	/**
	 * Same mapping as findNameById, for the value TextView of each row.
	 */
	private int findValeById(int i) {
		int id = 0;
		switch(i){
		case 0:
			id = R.id.textViewValue0;
			break;
		case 1:
			id = R.id.textViewValue1;
			break;
		case 2:
			id = R.id.textViewValue2;
			break;
		case 3:
			id = R.id.textViewValue3;
			break;
		case 4:
			id = R.id.textViewValue4;
			break;
		case 5:
			id = R.id.textViewValue5;
			break;
		case 6:
			id = R.id.textViewValue6;
			break;
		case 7:
			id = R.id.textViewValue7;
			break;
		case 8:
			id = R.id.textViewValue8;
			break;
		case 9:
			id = R.id.textViewValue9;
			break;
		case 10:
			id = R.id.textViewValue10;
			break;
		case 11:
			id = R.id.textViewValue11;
			break;
		}
		return id;
	}
}
