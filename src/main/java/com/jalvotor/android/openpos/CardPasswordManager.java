/*
 * Menu with two actions for the payment password: modify and find. Each action sets the static
 * MainWindowContainer.cardBagPasswordSetFrom and cardBagPasswordSetInterface before changing
 * window state. CardBagSetConfirm later reads both values to pick its command and its success
 * text.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.widget.Button;

import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class CardPasswordManager extends TabContent {
    private Button buttonMotifyPassword, buttonFindPassword;

    public CardPasswordManager(Context context, MainWindowContainer mainWindowContainer) {
        super(context, mainWindowContainer, R.layout.activity_card_password_manager);
    }

    /**
     * Setting from 1 and interface 2 makes CardBagSetConfirm later start command 187 and use its
     * from-1 tip. Only when both bank lists in device.cardBagCardBankData are empty does it set
     * tenpayCheckUsage to 1 and editMode to true and open state 131. Otherwise it opens state 128.
     */
    private void doFindCardPassword() {
        MainWindowContainer.cardBagPasswordSetFrom = 1;
        MainWindowContainer.cardBagPasswordSetInterface = 2;
        // 没有任何卡时先添加新卡，否则进入找回密码界面
        if (device.cardBagCardBankData.getBindBankList().size() == 0
                && device.cardBagCardBankData.getNotBindBankList().size() == 0
                ) {
            MainWindowContainer.tenpayCheckUsage = 1;
            CardBagInutNewCardInfo.editMode = true;
            mainWindowContainer.changeToWindowState(131, true);
        } else {
            mainWindowContainer.changeToWindowState(128, true);
        }
    }

    /**
     * Setting from 2 and interface 1 makes CardBagSetConfirm start command 130 directly and use
     * its other tip; window state 179 opens next.
     */
    private void doModifyPassword(){
        MainWindowContainer.cardBagPasswordSetFrom = 2;
        MainWindowContainer.cardBagPasswordSetInterface = 1;
        mainWindowContainer.changeToWindowState(179, true);
    }

    @Override
    public void doClick(int buttonId) {
        switch (buttonId) {
            case R.id.info_check_password:
                doModifyPassword();
                break;
            case R.id.info_find_password:
                doFindCardPassword();
                break;
            default:
                break;
        }
    }

    @Override
    public void initWindow() {
        TopBar tb = (TopBar) mainWindowContainer.findViewById(R.id.topbar);
        tb.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                mainWindowContainer.backButton();
            }

            @Override
            public void rightBtn1Click() {
            }

            @Override
            public void rightBtn2Click() {
            }
        });
        buttonMotifyPassword = (Button)mainWindowContainer.findViewById(R.id.info_check_password);
        buttonMotifyPassword.setOnClickListener(mainWindowContainer);
        buttonFindPassword = (Button)mainWindowContainer.findViewById(R.id.info_find_password);
        buttonFindPassword.setOnClickListener(mainWindowContainer);
    }

}
