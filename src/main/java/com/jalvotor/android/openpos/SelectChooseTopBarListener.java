package com.jalvotor.android.openpos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class SelectChooseTopBarListener
  implements TopBarClickListener
{
  final SelectChooseItemActivity activity;

  SelectChooseTopBarListener(SelectChooseItemActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void leftBtnClick() {
    // Back returns INDEX -1 with result code Activity.RESULT_OK. Callers must check
    // INDEX, not the result code, to detect no selection.
    Intent backIntent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putInt("INDEX", -1);
    bundle.putStringArray("dataArray", this.activity.itemNames);
    backIntent.putExtras(bundle);
    this.activity.setResult(Activity.RESULT_OK, backIntent);
    this.activity.activity.finish();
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
