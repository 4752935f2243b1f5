/*
 * Shows a swipeable sequence of guide pages. initWindow wires the top bar back button, then
 * attaches a CardGuideAdapter to the ViewFlow. It then jumps to the page held in the static
 * initialPosition.
 */
package com.jalvotor.android.openpos;

import android.content.Context;

import com.jalvotor.android.data.CardGuideAdapter;
import com.jalvotor.android.widget.ViewFlow;
import com.jalvotor.android.widget.topBar.TopBar;

public class CardGuideWindow extends BaseWindow{

	private CardGuideAdapter adapter;
	private ViewFlow viewFlow;
	
	/**
	 * Static, so every instance shares it; callers set it before the window is shown to choose the
	 * opening page.
	 */
	public static int initialPosition = 0;
	
	public CardGuideWindow(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.card_guide);
	}

	@Override
	public void initWindow() {
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new CardGuideClickListener(this));
		
		viewFlow = (ViewFlow) mainWindowContainer.findViewById(R.id.viewflowFoBeginGuide);
		// The adapter is built once and reused if initWindow runs again, while the ViewFlow is
		// looked up fresh each time.
		if(adapter == null)
		{
			adapter = new CardGuideAdapter(mainWindowContainer);
		}
		viewFlow.setAdapter(adapter);
		viewFlow.setCurrentItem(initialPosition);
	}

}
