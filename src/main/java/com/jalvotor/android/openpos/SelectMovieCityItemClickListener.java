/*
 * Handles a tap on a movie city row.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class SelectMovieCityItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SelectMovieCityActivity activity;

  SelectMovieCityItemClickListener(SelectMovieCityActivity paramSelectMovieCityActivity)
  {
    this.activity = paramSelectMovieCityActivity;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View arg2, int paramInt, long arg4)
  {
    // Reads the "name" value from the map at the tapped position in the indexed device's
    // movieCityList. The position is used directly as the index.
    String str = this.activity.indexedDevice.movieCityList.get(paramInt).get("name");
    Intent localIntent = new Intent();
    Bundle localBundle = new Bundle();
    localBundle.putString("name", str);
    localIntent.putExtras(localBundle);
    // Sends that name back as the "name" extra with RESULT_OK, then calls finish on the Activity
    // held in the activity's activity field.
    this.activity.setResult(Activity.RESULT_OK, localIntent);
    this.activity.activity.finish();
  }
}
