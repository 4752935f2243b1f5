/*
 * Handles a tap on a game row.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class SelectGameItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SelectGameActivity activity;

  SelectGameItemClickListener(SelectGameActivity paramSelectGameActivity)
  {
    this.activity = paramSelectGameActivity;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View arg2, int paramInt, long arg4)
  {
    // Reads the "name" value from the map at the tapped position in the indexed device's games
    // list.
    String str = this.activity.indexedDevice.gamesList.get(paramInt).get("name");
    Intent localIntent = new Intent();
    Bundle localBundle = new Bundle();
    localBundle.putString("name", str);
    localIntent.putExtras(localBundle);
    // Returns that name as the "name" extra with RESULT_OK, then finishes the Activity held in the
    // activity's own activity field.
    this.activity.setResult(Activity.RESULT_OK, localIntent);
    this.activity.activity.finish();
  }
}
