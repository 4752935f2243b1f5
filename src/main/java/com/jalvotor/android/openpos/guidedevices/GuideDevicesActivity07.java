/*
 * Seventh page of the guide: it plays the e_card_slow_error_anim frame animation on the central
 * image. It goes back to GuideDevicesActivity06 or on to GuideDevicesActivity08, finishing itself
 * on either move. The animation is loaded and started in onResume and stopped in onStop, so each
 * return to the foreground starts it again from a freshly loaded drawable.
 */
package com.jalvotor.android.openpos.guidedevices;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.LogUtil;

public class GuideDevicesActivity07 extends Activity implements View.OnClickListener{
	
	
	private ImageView image;
	
	private Button replayAnim;
	
	private Button goToStart;
	
	/*刷卡过慢*/
	AnimationDrawable anim;
	
	private boolean isExited = false;
	
	private boolean isPressed = false;

	@Override
	public void onClick(View v) {
		// isPressed flips once and stays set, so a double tap cannot open two screens.
		if(!isPressed){
			isPressed = true;
			Intent intent = new Intent();
			switch(v.getId()){
				case R.id.goto_previous:
	        		intent.setClass(GuideDevicesActivity07.this, GuideDevicesActivity06.class);
	        		startActivity(intent);
	        		GuideDevicesActivity07.this.finish();	
	        		// Makes onResume finish this instance if it is brought back after leaving,
	        		// instead of replaying the animation.
	        		isExited = true;
	        		break;
	        	case R.id.go_to_start:
	        		intent.setClass(GuideDevicesActivity07.this, GuideDevicesActivity08.class);
	        		startActivity(intent);
	        		GuideDevicesActivity07.this.finish();	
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
        goToStart.setBackgroundResource(R.drawable.blue_btn_selected);
        replayAnim.setBackgroundResource(R.drawable.bottom_btn_selected);
        replayAnim.setVisibility(View.VISIBLE);
        goToStart.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
    	if(isExited){
    		this.finish();
    	}else{
    		image.setVisibility(View.VISIBLE);
    		try{
    			// Every resume loads a new background; the cast expects a frame animation
    			// resource, and anim is reassigned to it.
    			image.setBackgroundResource(R.anim.e_card_slow_error_anim);
    			anim = (AnimationDrawable)image.getBackground();
    			// Start goes through the view's queue, so it runs after onResume has completed.
    			image.post(new Runnable(){
                    public void run(){
                        anim.start();
                    }
                });
    		}catch(OutOfMemoryError e){
    			// A memory failure while loading frames is logged and swallowed; the page is shown
    			// without animation.
    			LogUtil.dLong(e.getMessage());
    		}
    	}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// anim may still be null if the first load failed, so the stop is guarded.
		if(anim != null){
			anim.stop();
		}
	}
}
