/*
 * Shows a screen of four payment-channel buttons. initWindow registers mainWindowContainer as the
 * click listener of each button. doClick maps each button id to a window number passed to
 * changeWindow with true.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.widget.Button;

import com.jalvotor.android.widget.topBar.TopBar;

public class NetOrderWindow extends BaseWindow{
	private Button tenpayButton;
	private Button alipayButton;
	private Button lepassButton;
	private Button leshuaButton;
	
	public NetOrderWindow(Context context, MainWindowContainer mainWindowContainer)
	{
		super(context, mainWindowContainer, R.layout.net_order);
	}
	/**
	 * Views are looked up on mainWindowContainer, so the net_order layout has to be the one
	 * showing there when this runs.
	 */
	public void initWindow() {
		alipayButton = (Button)mainWindowContainer.findViewById(R.id.buttonAlipayNetOrder);
		tenpayButton = (Button)mainWindowContainer.findViewById(R.id.buttonTenpayNetOrder);
		leshuaButton = (Button)mainWindowContainer.findViewById(R.id.buttonLeShuaNetOrder);
		lepassButton = (Button)mainWindowContainer.findViewById(R.id.buttonLepassNetOrder);
		alipayButton.setOnClickListener(mainWindowContainer);
		tenpayButton.setOnClickListener(mainWindowContainer);
		lepassButton.setOnClickListener(mainWindowContainer);
		leshuaButton.setOnClickListener(mainWindowContainer);
		
		TopBar topbar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topbar.setTopBarClickListener(new NetOrderTopBarListener(this));
	}

	
	/**
	 * Alipay opens 71, Tenpay 21, LeShua 167 and Lepass 158; any other id changes nothing.
	 */
	public void doClick(int id) {
		switch (id) {
		case R.id.buttonAlipayNetOrder:
			mainWindowContainer.changeWindow(71, true);
			break;
		case R.id.buttonTenpayNetOrder:
			mainWindowContainer.changeWindow(21, true);
			break;
		case R.id.buttonLeShuaNetOrder:
			mainWindowContainer.changeWindow(167, true);
			break;
		case R.id.buttonLepassNetOrder:
			mainWindowContainer.changeWindow(158, true);
			break;
		default:
			break;
		}
	}
}
