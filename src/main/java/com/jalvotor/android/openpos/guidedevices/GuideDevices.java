/*
 * Hosts a swipeable guide inside a tab. initWindow finds a ViewFlowForBeginGuide in the container,
 * gives it a DiffAdapterGuideDevicesAnim and listens for page switches. Eight ImageView indicators
 * mirror the current page: on each switch the listener marks the matching indicator with icon_yes
 * and the other seven with icon_no. The adapter is built only on the first initWindow call, while
 * the flow view and indicators are looked up again on every call. Views are found through
 * mainWindowContainer rather than a local root, so they must be in its view tree when initWindow
 * runs.
 */
package com.jalvotor.android.openpos.guidedevices;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.widget.DiffAdapterGuideDevicesAnim;
import com.jalvotor.android.widget.ViewFlowForBeginGuide;
import com.jalvotor.android.widget.ViewFlowForBeginGuide.ViewSwitchListener;

/**
 *
 * 刷卡器引导
 *
 */
public class GuideDevices extends TabContent{
    
	/**
	 * Looked up again in every initWindow call; the adapter and the switch listener are attached
	 * to whichever instance that lookup returns.
	 */
	private ViewFlowForBeginGuide viewflowFoDevicesGuide;
	
	/**
	 * Built once, on the first initWindow call, from the flow view found then; later calls reuse
	 * it and never hand it a newer flow view.
	 */
	private DiffAdapterGuideDevicesAnim adapter;
	
	/**
	 * Page indicators: selectN stands for page N-1, so select1 is page 0 and select8 is page 7.
	 * The listener reads these fields, so they must be assigned before any switch is reported.
	 */
	ImageView select1;
	ImageView select2;
	ImageView select3;
	ImageView select4;
	ImageView select5;
	ImageView select6;
	ImageView select7;
	ImageView select8;
	
	public GuideDevices(Context context,MainWindowContainer mainWindowContainer) {
		// Passes the guide_devices layout id up to TabContent; this constructor does no view
		// lookup of its own, which is left to initWindow.
		super(context, mainWindowContainer, R.layout.guide_devices);
		
	}

	@Override
	public void initWindow() {
		viewflowFoDevicesGuide = (ViewFlowForBeginGuide)mainWindowContainer.findViewById(R.id.viewflow_for_devices_guide);
		
		// The null check keeps one adapter across repeated initWindow calls instead of creating a
		// new one each time.
		if (adapter == null) {
		    
		    adapter = new DiffAdapterGuideDevicesAnim(mainWindowContainer,viewflowFoDevicesGuide);
		}
		
		viewflowFoDevicesGuide.setAdapter(adapter);
		
		// Assigned before the listener is registered, because the listener dereferences these
		// fields on every switch.
		select1 = (ImageView)mainWindowContainer.findViewById(R.id.select_img01);
		select2 = (ImageView)mainWindowContainer.findViewById(R.id.select_img02);
		select3 = (ImageView)mainWindowContainer.findViewById(R.id.select_img03);
		select4 = (ImageView)mainWindowContainer.findViewById(R.id.select_img04);
		select5 = (ImageView)mainWindowContainer.findViewById(R.id.select_img05);
		select6 = (ImageView)mainWindowContainer.findViewById(R.id.select_img06);
		select7 = (ImageView)mainWindowContainer.findViewById(R.id.select_img07);
		select8 = (ImageView)mainWindowContainer.findViewById(R.id.select_img08);
		
		viewflowFoDevicesGuide.setOnViewSwitchListener(new ViewSwitchListener() {
            @Override
            public void onSwitched(View view, int position) {
            	
            	// Every case sets all eight images, so the previous page's marker is always
            	// cleared; for position 2, select3 gets icon_yes and select1, select2 and select4
            	// to select8 get icon_no.
            	switch (position) {
    				case 0:
    					select1.setImageResource(R.drawable.icon_yes);
    					select2.setImageResource(R.drawable.icon_no);
    					select3.setImageResource(R.drawable.icon_no);
    					select4.setImageResource(R.drawable.icon_no);
    					select5.setImageResource(R.drawable.icon_no);
    					select6.setImageResource(R.drawable.icon_no);
    					select7.setImageResource(R.drawable.icon_no);
    					select8.setImageResource(R.drawable.icon_no);
    					break;
    				case 1:
    					select1.setImageResource(R.drawable.icon_no);
    					select2.setImageResource(R.drawable.icon_yes);
    					select3.setImageResource(R.drawable.icon_no);
    					select4.setImageResource(R.drawable.icon_no);
    					select5.setImageResource(R.drawable.icon_no);
    					select6.setImageResource(R.drawable.icon_no);
    					select7.setImageResource(R.drawable.icon_no);
    					select8.setImageResource(R.drawable.icon_no);
    					break;
    				case 2:
    					select1.setImageResource(R.drawable.icon_no);
    					select2.setImageResource(R.drawable.icon_no);
    					select3.setImageResource(R.drawable.icon_yes);
    					select4.setImageResource(R.drawable.icon_no);
    					select5.setImageResource(R.drawable.icon_no);
    					select6.setImageResource(R.drawable.icon_no);
    					select7.setImageResource(R.drawable.icon_no);
    					select8.setImageResource(R.drawable.icon_no);
    					break;
    				case 3:
    					select1.setImageResource(R.drawable.icon_no);
    					select2.setImageResource(R.drawable.icon_no);
    					select3.setImageResource(R.drawable.icon_no);
    					select4.setImageResource(R.drawable.icon_yes);
    					select5.setImageResource(R.drawable.icon_no);
    					select6.setImageResource(R.drawable.icon_no);
    					select7.setImageResource(R.drawable.icon_no);
    					select8.setImageResource(R.drawable.icon_no);
    					break;
    				case 4:
    					select1.setImageResource(R.drawable.icon_no);
    					select2.setImageResource(R.drawable.icon_no);
    					select3.setImageResource(R.drawable.icon_no);
    					select4.setImageResource(R.drawable.icon_no);
    					select5.setImageResource(R.drawable.icon_yes);
    					select6.setImageResource(R.drawable.icon_no);
    					select7.setImageResource(R.drawable.icon_no);
    					select8.setImageResource(R.drawable.icon_no);
    					break;
    				case 5:
    					select1.setImageResource(R.drawable.icon_no);
    					select2.setImageResource(R.drawable.icon_no);
    					select3.setImageResource(R.drawable.icon_no);
    					select4.setImageResource(R.drawable.icon_no);
    					select5.setImageResource(R.drawable.icon_no);
    					select6.setImageResource(R.drawable.icon_yes);
    					select7.setImageResource(R.drawable.icon_no);
    					select8.setImageResource(R.drawable.icon_no);
    					break;
    				case 6:
    					select1.setImageResource(R.drawable.icon_no);
    					select2.setImageResource(R.drawable.icon_no);
    					select3.setImageResource(R.drawable.icon_no);
    					select4.setImageResource(R.drawable.icon_no);
    					select5.setImageResource(R.drawable.icon_no);
    					select6.setImageResource(R.drawable.icon_no);
    					select7.setImageResource(R.drawable.icon_yes);
    					select8.setImageResource(R.drawable.icon_no);
    					break;
    				case 7:
    					select1.setImageResource(R.drawable.icon_no);
    					select2.setImageResource(R.drawable.icon_no);
    					select3.setImageResource(R.drawable.icon_no);
    					select4.setImageResource(R.drawable.icon_no);
    					select5.setImageResource(R.drawable.icon_no);
    					select6.setImageResource(R.drawable.icon_no);
    					select7.setImageResource(R.drawable.icon_no);
    					select8.setImageResource(R.drawable.icon_yes);
    					break;
    				// A position below 0 or above 7 changes nothing, so the indicators keep
    				// showing the last page that was handled.
    				default:
    					break;
    			}
            }
		});
		
	}

	
}
