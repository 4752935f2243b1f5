/*
 * Top-bar handler for the movie city picker. The left button finishes it with RESULT_OK and an
 * empty "name" extra. Going back is reported as success with the empty string as the name, not as
 * RESULT_CANCELED. Both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class SelectMovieCityTopBarListener
  implements TopBarClickListener
{
  final SelectMovieCityActivity activity;

  SelectMovieCityTopBarListener(SelectMovieCityActivity paramSelectMovieCityActivity)
  {
    this.activity = paramSelectMovieCityActivity;
  }

  public void rightBtn1Click()
  {
  }

  public void leftBtnClick()
  {
    Intent localIntent = new Intent();
    Bundle localBundle = new Bundle();
    localBundle.putString("name", "");
    localIntent.putExtras(localBundle);
    this.activity.setResult(Activity.RESULT_OK, localIntent);
    this.activity.activity.finish();
  }

  public void rightBtn2Click()
  {
  }
}
