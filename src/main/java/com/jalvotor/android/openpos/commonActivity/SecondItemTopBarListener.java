/*
 * Top bar handler for the second-level picker. The left button and right button 1 cancel with an
 * empty bundle and close the screen. Right button 2 has no action.
 */
package com.jalvotor.android.openpos.commonActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class SecondItemTopBarListener implements TopBarClickListener
{	
	final TwiceSelectChooseSecondItemActivity activity;
	
	SecondItemTopBarListener( TwiceSelectChooseSecondItemActivity activity ) 
	{
		this.activity = activity;
	}
    
	public void leftBtnClick()
	{
		Intent intent = new Intent();
		Bundle mBundle = new Bundle(); 
		intent.putExtras( mBundle );
		// With no parent or child id in the bundle, the first-level onActivityResult forwards
		// nothing and that screen stays open for another choice.
		activity.setResult( Activity.RESULT_CANCELED, intent );
		activity.activity.finish();  
	}

	public void rightBtn1Click()
	{
		Intent intent = new Intent();
		Bundle mBundle = new Bundle(); 
		intent.putExtras( mBundle );
		activity.setResult( Activity.RESULT_CANCELED, intent );
		activity.activity.finish();  
	}

	public void rightBtn2Click() 
	{
	}
}
