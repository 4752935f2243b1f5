/*
 * Shows a screen of four buttons, each leading to its own payment window state. initWindow finds
 * the buttons and registers mainWindowContainer, not this class, as their click listener. doClick
 * maps each button id to a window state number, and the top bar's left button goes back.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.widget.Button;

import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

/**
 * 网站在线支付
 */

public class NetOrder extends TabContent {
	
	/**
	 * These fields hold the button views found in initWindow; they are used only to set listeners
	 * there.
	 */
	private Button buttonAlipayNetOrder;
    private Button buttonLeShuaNetOrder;
    private Button buttonLepassNetOrder;
    private Button buttonTenpayNetOrder;

	public NetOrder(Context context, MainWindowContainer container) {
		super(context, container, R.layout.net_order);
	}

	@Override
	public void doClick(int nViewID) {
		// Each id maps to one fixed window state, and ids that are not listed are ignored.
		switch (nViewID) {
		 case R.id.button_tenpay_net_order:
	            mainWindowContainer.changeToWindowState(21, true);
	            break;
	    case R.id.button_alipay_net_order:
	    	mainWindowContainer.changeToWindowState(71,
	                    true);
	    		break;
        case R.id.button_lepass_net_order:
            mainWindowContainer.changeToWindowState(158, true);
            break;
	     case R.id.button_leshua_net_order:
	            mainWindowContainer.changeToWindowState(167, true);
	            break;
		default:
			break;
		}
	}

	@Override
	public void initWindow() {
	    
	    buttonAlipayNetOrder = (Button) mainWindowContainer.findViewById(R.id.button_alipay_net_order);
        buttonTenpayNetOrder =  (Button) mainWindowContainer.findViewById(R.id.button_tenpay_net_order);
        buttonLeShuaNetOrder = (Button) mainWindowContainer.findViewById(R.id.button_leshua_net_order);
        buttonLepassNetOrder = (Button) mainWindowContainer.findViewById(R.id.button_lepass_net_order);
        
        // The container is the listener, so clicks go through it rather than straight to doClick
        // here.
        buttonAlipayNetOrder.setOnClickListener(mainWindowContainer);
        buttonTenpayNetOrder.setOnClickListener(mainWindowContainer);
        buttonLepassNetOrder.setOnClickListener(mainWindowContainer);
        buttonLeShuaNetOrder.setOnClickListener(mainWindowContainer);
		
		// Only the left button is given behaviour; both right callbacks are left empty.
		TopBar TopBarWithBack = (TopBar) mainWindowContainer.findViewById(R.id.top);
		TopBarWithBack.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtn2Click() {
				
			}

			@Override
			public void rightBtn1Click() {
				
			}

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();		
			}
		});

	}

}
