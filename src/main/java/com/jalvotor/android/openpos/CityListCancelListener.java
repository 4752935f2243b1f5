/*
 * Top bar handler for the city list. Its left button cancels the pick, but it still sets
 * RESULT_OK, with an empty "name" and no "cityID" extra.
 */
package com.jalvotor.android.openpos;

import android.content.Intent;
import android.os.Bundle;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class CityListCancelListener implements TopBarClickListener
{
	final CityListActivity cityListActivity;

	CityListCancelListener(CityListActivity cityListActivity)
	{
		this.cityListActivity = cityListActivity;
	}
	
	@Override
	public void leftBtnClick() 
	{
		// Callers must treat an empty name as "nothing chosen", since the result code is the same
		// as for a real pick.
		Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("name", "");
        intent.putExtras(bundle);
        cityListActivity.setResult(CityListActivity.RESULT_OK, intent);
        cityListActivity.activity.finish();	
	}

	@Override
	public void rightBtn1Click()
	{
		
	}
	
	@Override
	public void rightBtn2Click()
	{
		
	}
}
