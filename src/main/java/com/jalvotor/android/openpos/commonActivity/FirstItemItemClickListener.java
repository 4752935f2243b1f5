/*
 * Handles taps on the first-level list of TwiceSelectChooseFirstItemActivity. Row 0 returns its id
 * straight to the caller and closes the screen. Any other row opens
 * TwiceSelectChooseSecondItemActivity for that parent, and its result later reaches the activity's
 * onActivityResult.
 */
package com.jalvotor.android.openpos.commonActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class FirstItemItemClickListener implements AdapterView.OnItemClickListener 
{
	final TwiceSelectChooseFirstItemActivity activity;
	
	FirstItemItemClickListener( TwiceSelectChooseFirstItemActivity activity ) 
	{
		this.activity = activity;
	}
    
	@Override
	public void onItemClick( AdapterView<?> arg0, View view, int position, long arg3 )
	{
		// Negative positions, and positions past the ends of the arrays, do nothing: no result is
		// set and the screen stays open.
		if( ( position > activity.itemNames.length ) || ( position > activity.itemIds.length ) || ( position < 0 ) )
		{
		} 
		else
		{
			String parentId = activity.itemIds[position];
			// Row 0 is the "all" entry that loadMerchantClasses puts first, with id ALL_PARENT_ID.
			// It has no second level, so the caller gets only PARENT_ID_KEY and no child keys.
			if( position == 0 )
			{
				//直接返回
				Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putString( TwiceSelectChooseFirstItemActivity.PARENT_ID_KEY, parentId ); 
				intent.putExtras( mBundle );
				activity.setResult( TwiceSelectChooseFirstItemActivity.RESULT_OK_CODE, intent );
				// activity.activity is set to the activity itself in onCreate, so this closes the
				// first-level screen.
				activity.activity.finish();
			}
			else
			{
				Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				// The second screen reads titleName, parent_id and the class bean under "object"
				// from its extras in onCreate. Request code 10 is not checked when the result
				// returns.
				mBundle.putString( "titleName",  "选择商户类型" );
				mBundle.putString( "parent_id", parentId );
				mBundle.putSerializable( "object", activity.classBean );
				intent.putExtras( mBundle );
				intent.setClass( activity, TwiceSelectChooseSecondItemActivity.class );
				activity.startActivityForResult( intent, 10 );
			}
		}
	}
}
