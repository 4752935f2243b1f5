/*
 * Tap handler for the last guide page's main view. It calls enterHomePage, whose guard prevents a
 * second launch if a swipe already fired.
 */
package com.jalvotor.android.reconstruct.activities.guidepage;

import android.view.View;

class GuidePageClickListener implements View.OnClickListener{
	final GuideActivity.GuidePageFourFragment pageFourHolder;
	
	GuidePageClickListener(GuideActivity.GuidePageFourFragment holder){
		this.pageFourHolder = holder;
	}
	

	@Override
	public void onClick(View v) {
		pageFourHolder.enterHomePage();
	}

}
