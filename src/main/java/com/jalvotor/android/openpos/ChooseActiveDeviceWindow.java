/*
 * Lets the user pick between two card-reader models before activation. Each button writes a reader
 * version into the device, both to the field and through its setter. It then switches to the
 * window for that model: the 200 button records 230 and opens window 78, and the 150 button
 * records 150 and opens window 54.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.widget.Button;

import com.jalvotor.android.widget.topBar.TopBar;

public class ChooseActiveDeviceWindow extends BaseWindow{

	private Button selectRead200Button;
	private Button selectRead150Button;

	public ChooseActiveDeviceWindow(Context context, MainWindowContainer mainWindowContainer)
	{
		super(context, mainWindowContainer, R.layout.choose_active_device);
	}
	
	@Override
	public void initWindow()
	{
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new ChooseActiveDeviceClickListener(this));
		
		selectRead200Button = (Button) mainWindowContainer.findViewById(R.id.buttonSelectCardRead200);
		selectRead200Button.setOnClickListener(mainWindowContainer);
		
		selectRead150Button = (Button) mainWindowContainer.findViewById(R.id.buttonSelectCardRead150);
		selectRead150Button.setOnClickListener(mainWindowContainer);
	}
	
	@Override
	public void doClick(int nId)
	{
		switch(nId)
		{
			case R.id.buttonSelectCardRead150:
				selectRead150();
				break;
			case R.id.buttonSelectCardRead200:
				selectRead200();
				break;
			default:
				break;
		}
	}
	
	private void selectRead200()
	{
		// The version is written directly and through the setter before the window change, so the
		// next window sees it either way.
		device.nLeShuaDeviceVersion = 230;
		device.setLeShuaDeviceVerion(230);
		mainWindowContainer.changeWindow(78, true);
	}
	
	private void selectRead150()
	{
		device.nLeShuaDeviceVersion = 150;
		device.setLeShuaDeviceVerion(150);
		mainWindowContainer.changeWindow(54, true);
	}
	
}
