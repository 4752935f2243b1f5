/*
 * Collects a real name and an identity number, checks them locally, sends them for verification on
 * a background CommunicationThread, and shows the stored pair masked once it exists. initWindow
 * looks up the views and masks any pair already held on device. It then registers a text watcher
 * that strips a trailing non-CJK character from the name while bCanShowSyb is false, and focus
 * listeners that clear masked text so both fields are retyped. The save button reaches
 * inputSaveIDMessage through doClick, and the reply arrives in handleCommand under command 165,
 * which on success marks the device verified and masks the fields again.
 */
package com.jalvotor.android.openpos.userCenter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.jalvotor.android.openpos.CommunicationThread;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.openpos.Util;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class IDAndNameManager extends TabContent
{
	/**
	 * Number whose last character initIDMessageSucces shows unmasked; it must be set before that
	 * method runs, as initWindow and inputSaveIDMessage both do.
	 */
	private String id;

	/**
	 * While true the name watcher leaves non-CJK characters alone, which lets the masked name with
	 * its '*' characters be written into the field; initIDMessageSucces turns it back off after
	 * writing.
	 */
	boolean bCanShowSyb;

	private boolean bChiese;

	Button buttonSave;

	EditText editTextInputIDName;
	EditText editTextInputID;

	public IDAndNameManager( final Context context, final MainWindowContainer mainWindowContainer )
	{
		super( context, mainWindowContainer, 2130903201 );
	}
	
	/**
	 * Returns true only if every character lies in the CJK Unified Ideographs block; an empty
	 * string yields true because the loop never runs. The watcher passes it one character at a
	 * time.
	 */
	final boolean checkNameChese(String name)
	{
		boolean res = true;

		char[] cTemp = name.toCharArray();

		for (int i = 0; i < name.length(); i++)
		{
			if (!isChinese(cTemp[i]))
			{
				res = false;
				break;
			}
		}

		return res;
	}

	// Masks everything but the first character of the name and the first and last characters of the ID
	private void initIDMessageSucces( final String name, String id  )
	{
		bChiese = false;

		// The name keeps its length, so a 3-character name becomes its first character plus two
		// '*'. The number is always shown 18 characters long (first character, 16 '*', last
		// character), so a 15-digit number also appears as 18 characters.
		String showName = name.substring( 0, 1 );
		String showId = id.substring( 0, 1 );

		for ( int i = 0; i < name.length() - 1; i++ )
		{
			showName = showName + "*";
		}

		showId += "****************";

		// The last character is taken from the id field, not from the id argument.
		showId += this.id.substring( this.id.length() - 1, this.id.length() );

		editTextInputIDName.setText( showName );

		editTextInputID.setText( showId );

		bCanShowSyb = false;
		// Once verified, the fields cannot take focus, so the focus listeners that clear masked
		// text never fire and the masked pair stays on screen.
		if ( device.identity_verified )
		{
			editTextInputIDName.setFocusable( false );
			editTextInputID.setFocusable( false );
		}


	}

	private void inputSaveIDMessage()
	{
		// Closing the keyboard needs the focused view's window token, so this step is skipped when
		// nothing has focus.
		if (mainWindowContainer.getCurrentFocus() != null
				&& mainWindowContainer.getCurrentFocus().getWindowToken() != null)
		{
			((InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mainWindowContainer
																													   .getCurrentFocus().getWindowToken(),
																													   InputMethodManager.HIDE_NOT_ALWAYS);
		}

		id = editTextInputID.getText().toString();
		// Checks run in order and stop at the first failure: an empty field, or one still holding
		// '*' from the masked display, is refused before the length check.
		if ( editTextInputIDName.getText().toString().equals( "" ) || editTextInputID.getText().toString().equals( "" ) ||
				editTextInputIDName.getText().toString().contains("*") || editTextInputID.getText().toString().contains("*") )
		{
			Util.alertInfo( mainWindowContainer, mainWindowContainer.getString( 2131296775 ) );
		}
		else if ( id.length() != 15 && id.length() != 18 )
		{
			Util.alertInfo( mainWindowContainer, mainWindowContainer.getString( 2131296678 ) );
			editTextInputID.requestFocus();
		}
		else
		{
			// Only the last position may hold an X. For seventeen digits followed by 'X',
			// idWithoutLast is the 17 digits and passes, while an X anywhere earlier is refused;
			// lengths other than 15 or 18 were already refused above.
			String idWithoutLast = id.substring( 0, id.length() - 1 );

			if ( idWithoutLast.contains( "x" ) || idWithoutLast.contains( "X" ) )
			{
				Util.alertInfo( mainWindowContainer, mainWindowContainer.getString( 2131296679 ) );
				editTextInputID.requestFocus();
			}
			else
			{
				// The thread is given device, and handleCommand reads these same fields back to
				// mask them on success or sets them to null on failure.
				device.registerRealName = editTextInputIDName.getText().toString();
				device.registerRealIndentityNum = editTextInputID.getText().toString();

				mainWindowContainer.showCancelableProgressDialog( mainWindowContainer
						.getString( 2131296485 ), mainWindowContainer
						.getString( 2131296486 ) );

				// Command 165 is the one handleCommand handles below, where stateCode 0 counts as
				// success.
				CommunicationThread communicationThread = new CommunicationThread( device, mainWindowContainer.handler, 165 );
				communicationThread.start();
			}
		}


	}

	private boolean isChinese( char c )
	{
		java.lang.Character.UnicodeBlock ub = java.lang.Character.UnicodeBlock.of( c );
		if ( ub == java.lang.Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS )
		{
			return true;
		}
		return false;
	}

	public void doClick( int id )
	{
		switch ( id )
		{
			case R.id.button_save_id_name :
				inputSaveIDMessage();
				break;

			// Each cancel button clears only its own field.
			case R.id.button_cancel_inoput_id_name :
				editTextInputIDName.setText( "" );
				break;

			case R.id.button_cancel_inoput_id :
				editTextInputID.setText( "" );
				break;

			default :
				break;
		}
	}

	public void handleCommand( int command, int stateCode )
	{
		switch ( command )
		{
			case 165 :
				// bCanShowSyb is set before masking so the name watcher does not delete the '*'
				// characters that initIDMessageSucces writes. identity_verified is set first so
				// that method also makes both fields unfocusable.
				if ( stateCode == 0 )
				{
					bCanShowSyb = true;
					device.identity_verified = true;

					buttonSave.setVisibility( View.GONE );

					initIDMessageSucces( device.registerRealName, device.registerRealIndentityNum );
				}
				else
				{
					device.registerRealName = null;
					device.registerRealIndentityNum = null;
					Util.alertInfo( mainWindowContainer, "身份信息验证失败，请重新填写，确保您填写的身份证信息正确无误。" );
				}

				break;

			default :
				break;
		}
	}

	public void initWindow()
	{
		// The watcher is registered only after any stored pair is masked below, so that first
		// masking does not trigger it.
		bCanShowSyb = false;
		bChiese = true;

		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.top_bar_layout);
		topBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}

			@Override
			public void rightBtn2Click() {
			}

			@Override
			public void rightBtn1Click() {
			}
		});

		buttonSave = (Button)mainWindowContainer.findViewById(R.id.button_save_id_name);


		editTextInputIDName = (EditText)mainWindowContainer.findViewById(R.id.editText_input_id_name);
		editTextInputID = (EditText)mainWindowContainer.findViewById(R.id.editText_input_id);

		// A stored pair is shown masked even when it is not yet verified; the save button is
		// hidden only when identity_verified is set, and otherwise the fields stay focusable so
		// touching them clears the mask.
		if ( device.registerRealIndentityNum != null && device.registerRealName != null &&
				!device.registerRealIndentityNum.equals( "" ) && !device.registerRealName.equals( "" ) )
		{

			if ( device.identity_verified )
			{
				buttonSave.setVisibility( View.GONE );
			}

			id = device.registerRealIndentityNum;

			initIDMessageSucces( device.registerRealName, device.registerRealIndentityNum );
		}

		buttonSave.setOnClickListener( mainWindowContainer );

		// Masked text is refused by inputSaveIDMessage, so focusing a masked field clears both
		// fields and shows the save button again.
		editTextInputIDName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (b){
					if (editTextInputIDName.getText().toString().contains("*")){
						editTextInputIDName.setText("");
						editTextInputID.setText("");
						buttonSave.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		editTextInputID.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (b){
					if (editTextInputID.getText().toString().contains("*")){
						editTextInputIDName.setText("");
						editTextInputID.setText("");
						buttonSave.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		editTextInputIDName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

				try {
					// Only the last non-blank character is tested: raw " 张a " trims to "张a",
					// indexOf gives 1, end is 3, and delete(2, 3) removes 'a'. The deletion fires
					// this watcher again, so trailing non-CJK characters keep being removed until
					// the last one is CJK or the text is empty. Empty text makes substring throw,
					// and the catch ignores it.
					String raw = editTextInputIDName.getText().toString();
					String text = raw.trim();
					String siport = text.substring(text.length() - 1, text.length());
					if (!bCanShowSyb) {
						if (!checkNameChese(siport)) {
							int end = raw.indexOf(text) + text.length();
							editTextInputIDName.getText().delete(end - 1, end);
						}
					}

				}catch (Exception e){

				}
			}
		});



	}
}
