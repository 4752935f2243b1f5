package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class WebViewSina$1
  implements TopBarClickListener
{
  final WebViewSina webViewSina;

  WebViewSina$1(WebViewSina webViewSina)
  {
    this.webViewSina = webViewSina;
  }

  public void leftBtnClick()
  {
    this.webViewSina.mainWindowContainer.backButton();
  }

  public void rightBtn1Click()
  {
  }

  public void rightBtn2Click()
  {
  }
}
