/*
 * Second page of the guide: it shows the appear2 image with both buttons visible. goto_previous
 * returns to GuideDevicesActivity01 and go_to_start moves on to GuideDevicesActivity03. Each move
 * starts the target and finishes this screen, so the pages replace one another rather than piling
 * up.
 */
package com.jalvotor.android.openpos.guidedevices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.jalvotor.android.openpos.R;

public class GuideDevicesActivity02 extends Activity implements View.OnClickListener{
	
	
	private ImageView image;
	
	private Button replayAnim;
	
	private Button goToStart;
	
	private boolean isExited = false;
	
	private boolean isPressed = false;
	
	
	@Override
	public void onClick(View v) {
		// Only the first click of this instance acts; isPressed is never cleared, so a second tap
		// during the transition cannot start a second screen.
		if(!isPressed){
			isPressed = true;
			Intent intent = new Intent();
			switch(v.getId()){
				case R.id.goto_previous:
	        		intent.setClass(GuideDevicesActivity02.this, GuideDevicesActivity01.class);
	        		startActivity(intent);
	        		GuideDevicesActivity02.this.finish();	
	        		// Lets onResume finish this instance if it is shown again after leaving.
	        		isExited = true;
	        		break;
	        	case R.id.go_to_start:
	        		intent.setClass(GuideDevicesActivity02.this, GuideDevicesActivity03.class);
	        		startActivity(intent);
	        		GuideDevicesActivity02.this.finish();	
	        		isExited = true;
	        		break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.guide_devices_anim);
    	
    	
    	
        image = (ImageView)findViewById(R.id.imageview);
        replayAnim = (Button)findViewById(R.id.goto_previous);
        goToStart = (Button)findViewById(R.id.go_to_start);
        replayAnim.setOnClickListener(this);
        goToStart.setOnClickListener(this);
        image.setImageResource(R.drawable.appear2);
        
        
        goToStart.setBackgroundResource(R.drawable.blue_btn_selected);
        // Unlike the first page, the back button is styled and shown here.
        replayAnim.setBackgroundResource(R.drawable.bottom_btn_selected);
        replayAnim.setVisibility(View.VISIBLE);
        goToStart.setVisibility(View.VISIBLE);
	}

	
	@Override
	public void onResume() {
		super.onResume();
    	if(isExited){
    		this.finish();
    	}
	}
}
