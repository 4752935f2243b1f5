/*
 * Click handler for the debug button. It keeps the launching activity and uses it both as the
 * intent's context and as the caller that starts the lottery-win activity.
 */
package com.jalvotor.android.reconstruct.activities.debug;

import android.content.Intent;
import android.view.View;

import com.jalvotor.android.reconstruct.activities.lottery.WinLotteryActivity2;

class DebugEntranceClickListener implements View.OnClickListener{
	final DebugEntrance entrance;
	
	DebugEntranceClickListener(DebugEntrance instance){
		this.entrance = instance;
	}
	
	@Override
	public void onClick(View v) {
		entrance.startActivity(new Intent(entrance, WinLotteryActivity2.class));
	}

}
