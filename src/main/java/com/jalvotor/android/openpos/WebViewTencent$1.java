package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class WebViewTencent$1
  implements TopBarClickListener
{
  final WebViewTencent webViewTencent;

  WebViewTencent$1(WebViewTencent webViewTencent)
  {
    this.webViewTencent = webViewTencent;
  }

  public void leftBtnClick()
  {
    this.webViewTencent.mainWindowContainer.backButton();
  }

  public void rightBtn1Click()
  {
  }

  public void rightBtn2Click()
  {
  }
}
