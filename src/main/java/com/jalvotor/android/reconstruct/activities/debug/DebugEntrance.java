/*
 * Debug launcher screen: it inflates its layout and hooks the debug button to a listener that
 * opens the lottery-win screen.
 */
package com.jalvotor.android.reconstruct.activities.debug;

import android.app.Activity;
import android.os.Bundle;

import com.jalvotor.android.openpos.R;

public class DebugEntrance extends Activity {

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debug_entrance);
		
		findViewById(R.id.debug).setOnClickListener(new DebugEntranceClickListener(this));
	}
	
}
