/*
 * Shows the first-run guide as pages supplied by DiffAdapterForBeginGuide, with four indicator
 * images below them. initWindow binds the adapter and a switch listener that highlights the
 * indicator for the current page. doClick handles the guide's exit button by clearing the guide
 * flag in shared preferences and changing to window state 0.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jalvotor.android.widget.DiffAdapterForBeginGuide;
import com.jalvotor.android.widget.ViewFlowForBeginGuide;
import com.jalvotor.android.widget.ViewFlowForBeginGuide.ViewSwitchListener;

public class BeginGuide extends TabContent{

	private ViewFlowForBeginGuide viewflowFoBeginGuide;
	private DiffAdapterForBeginGuide adapter;
	ImageView select1,select2,select3,select4;
	
	public BeginGuide(Context context, MainWindowContainer mainwindowcontainer) {
		super(context, mainwindowcontainer, R.layout.begin_guide);
	}

	/**
	 * Sets need_begin_guide_280000 to false and come_from_guide to true, committing each put
	 * separately before the window change.
	 */
	private void doToApplicationCenter()
	{
		mainWindowContainer.settingsForNormal.edit().putBoolean("need_begin_guide_280000", false).commit();;
		mainWindowContainer.settingsForNormal.edit().putBoolean("come_from_guide", true).commit();
		mainWindowContainer.changeToWindowState(0, false);
	}

	@Override
	public void initWindow() {
		viewflowFoBeginGuide = (ViewFlowForBeginGuide)mainWindowContainer.findViewById(R.id.viewflow_for_begin_guide);
		// The adapter is created once and reused when the window is shown again.
		if (adapter == null) {
			adapter = new DiffAdapterForBeginGuide(mainWindowContainer);
		}
		viewflowFoBeginGuide.setAdapter(adapter);
		select1 = (ImageView)mainWindowContainer.findViewById(R.id.iv_begin_guide_select1);
		select2 = (ImageView)mainWindowContainer.findViewById(R.id.iv_begin_guide_select2);
		select3 = (ImageView)mainWindowContainer.findViewById(R.id.iv_begin_guide_select3);
		select4 = (ImageView)mainWindowContainer.findViewById(R.id.iv_begin_guide_select4);
		viewflowFoBeginGuide.setOnViewSwitchListener(new ViewSwitchListener() {

			@Override
			public void onSwitched(View view, int position) {
				// Exactly one indicator gets select2 to mark the current page, and the others get
				// select1; positions other than 0 to 3 leave the indicators unchanged.
				switch (position) {
				case 0:
					select1.setImageResource(R.drawable.select2);
					select2.setImageResource(R.drawable.select1);
					select3.setImageResource(R.drawable.select1);
					select4.setImageResource(R.drawable.select1);
					break;
					
				case 1:
					select1.setImageResource(R.drawable.select1);
					select2.setImageResource(R.drawable.select2);
					select3.setImageResource(R.drawable.select1);
					select4.setImageResource(R.drawable.select1);
					break;
					
				case 2:
					select1.setImageResource(R.drawable.select1);
					select2.setImageResource(R.drawable.select1);
					select3.setImageResource(R.drawable.select2);
					select4.setImageResource(R.drawable.select1);
					break;

				case 3:
					select1.setImageResource(R.drawable.select1);
					select2.setImageResource(R.drawable.select1);
					select3.setImageResource(R.drawable.select1);
					select4.setImageResource(R.drawable.select2);
					break;
				default:
					break;
				}
			}
		});
	}
	
	@Override
	public void doClick(int buttonId) {
		// Only the guide's exit button is handled; other ids are ignored.
		switch(buttonId)
		{
			case R.id.begin_guide_to_application_center:
				doToApplicationCenter();
				break;
		}
	}

}
