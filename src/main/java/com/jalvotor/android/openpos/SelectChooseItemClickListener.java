/*
 * Returns the tapped row to the caller as an OK result and finishes; when the activity hides its
 * first row, list positions run one lower than item indexes, so 1 is added.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class SelectChooseItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SelectChooseItemActivity activity;

  SelectChooseItemClickListener(SelectChooseItemActivity activity)
  {
    this.activity = activity; }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View paramView, int position, long id) {
    Intent backIntent = new Intent();
    Bundle bundle = new Bundle();
    // Example: with the first row hidden, tapping list position 0 returns INDEX 1, the second
    // entry of itemNames.
    if (this.activity.hideFirstRow) {
      bundle.putInt("INDEX", position + 1);
    }
    else {
      bundle.putInt("INDEX", position);
    }
    bundle.putStringArray("dataArray", this.activity.itemNames);
    backIntent.putExtras(bundle);
    // dataArray is returned together with the chosen index.
    this.activity.setResult(Activity.RESULT_OK, backIntent);
    this.activity.activity.finish();
  }
}
