/*
 * Callbacks TopBar fires for its left button and two right buttons.
 */
package com.jalvotor.android.widget.topBar;

public interface TopBarClickListener {

    void leftBtnClick();

    void rightBtn1Click();

    void rightBtn2Click();

}
