/*
 * Handles a panel animation on a MobileRechargeWindow: the screen's transparent window is shown
 * while the animation runs, and at its end the choice layout is hidden, the sub-content index
 * reset to 0 and the trigger button enabled again.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.view.animation.Animation;

class PanelAnimationListener implements Animation.AnimationListener
{	
	final MobileRechargeWindow screen;
    
	PanelAnimationListener(MobileRechargeWindow screen)
	{
		this.screen = screen;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		screen.transparentWindow.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{			
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		screen.subContentIndex =0;
		screen.choiceLayout.clearAnimation();
		screen.choiceLayout.setVisibility(View.GONE);
		// Both inputs are refilled from the stored numbers only when a mobile number is stored; an
		// empty one leaves the fields as they are.
		if(!screen.mobileNumber.equals("")) 
		{
			screen.mobileInput.setText(screen.mobileNumber);
			screen.confirmMobileInput.setText(screen.confirmMobile);
		}
		screen.choiceTriggerButton.setEnabled(true);
		screen.transparentWindow.setVisibility(View.GONE);
	}

}
