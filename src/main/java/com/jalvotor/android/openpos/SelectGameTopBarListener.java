/*
 * Top-bar handler for the game picker. The left button ends the picker with RESULT_OK and an empty
 * "name" extra. Going back is reported as a successful result whose name is the empty string, not
 * as RESULT_CANCELED. Both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class SelectGameTopBarListener
  implements TopBarClickListener
{
  final SelectGameActivity activity;

  SelectGameTopBarListener(SelectGameActivity paramSelectGameActivity)
  {
    this.activity = paramSelectGameActivity;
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

  public void rightBtn1Click()
  {
  }

  public void rightBtn2Click()
  {
  }
}
