/*
 * Returns the tapped city to the caller. It reads the name and id at the tapped position in
 * device.cityList, puts them in the "name" and "cityID" extras, sets RESULT_OK and finishes.
 */
package com.jalvotor.android.openpos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class CityListItemClickListener implements AdapterView.OnItemClickListener
{
	final CityListActivity cityListActivity;

	CityListItemClickListener(CityListActivity cityListActivity)
	{
		this.cityListActivity = cityListActivity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The position indexes device.cityList directly, so the shown list must have the same
		// order and size as that list.
		String name = cityListActivity.device.cityList.get(position).getName();
		
    	Intent intent = new Intent(); 
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("cityID", cityListActivity.device.cityList.get(position).getId());
        intent.putExtras(bundle);
        cityListActivity.setResult(CityListActivity.RESULT_OK, intent); 
        cityListActivity.activity.finish();		
	}
}
