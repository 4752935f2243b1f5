/*
 * Handles taps on the second-level list. It returns the tapped child's id and name, plus the
 * parent id the screen was opened with, under RESULT_OK_CODE and closes the screen. The
 * first-level activity then forwards these values to its own caller.
 */
package com.jalvotor.android.openpos.commonActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class SecondItemItemClickListener implements AdapterView.OnItemClickListener 
{
	final TwiceSelectChooseSecondItemActivity activity;
	
	SecondItemItemClickListener( TwiceSelectChooseSecondItemActivity activity ) 
	{
		this.activity = activity;
	}
    
	@Override
	public void onItemClick( AdapterView<?> arg0, View view, int position, long arg3 )
	{
		// Negative positions, and positions past the ends of the arrays, are ignored and no result
		// is set.
		if( ( position > activity.itemNames.length ) || ( position > activity.itemIds.length ) || ( position < 0 ) )
		{
		} 
		else
		{
			String childId = activity.itemIds[position];
			String childName = activity.itemNames[position];
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();
			// parentId comes from the screen's "parent_id" extra, not from the row, so every child
			// on this screen reports the same parent.
			mBundle.putString( TwiceSelectChooseSecondItemActivity.PARENT_ID_KEY,  activity.parentId );
			mBundle.putString( TwiceSelectChooseSecondItemActivity.CHILD_ID_KEY, childId );
			mBundle.putString( TwiceSelectChooseSecondItemActivity.CHILD_NAME_KEY, childName );
			intent.putExtras( mBundle );
			activity.setResult( TwiceSelectChooseSecondItemActivity.RESULT_OK_CODE, intent );
			activity.activity.finish();
		}
	}
}
