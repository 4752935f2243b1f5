/*
 * Success screen with a back action on the top bar's left button and a Next button that jumps to
 * the saved window at index 0.
 */
package com.jalvotor.android.openpos.buyLeshua2;

import android.content.Context;
import android.widget.Button;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class BuyLeShua2Success extends TabContent{

	private Button buttonNext;
	private TopBar topBar;
	
	public BuyLeShua2Success(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.other_buy_leshua2_success);
	}

	@Override
	public void initWindow() {
		
		topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new TopBarClickListener() {
			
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
		
		buttonNext = (Button) mainWindowContainer.findViewById(R.id.buttonNext);
		buttonNext.setOnClickListener(mainWindowContainer);
	}

	@Override
	public void doClick(int nId) {
		switch(nId){
		case R.id.buttonNext:
			// Next goes to the saved window 0 instead of stepping back once like the top bar's
			// left button.
			mainWindowContainer.backToGivenSaveWidow(0);
			break;
		}
	}

	@Override
	public void hideWindow() {
		
	}
}
