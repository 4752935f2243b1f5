/*
 * First page of a click-through device guide: it shows the appear1 image with only the forward
 * button and records in the UserInfo preferences that the guide has been shown. Pressing
 * go_to_start opens GuideDevicesActivity02 and finishes this screen.
 */
package com.jalvotor.android.openpos.guidedevices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.jalvotor.android.openpos.R;

public class GuideDevicesActivity01 extends Activity implements View.OnClickListener {
	
	private ImageView image;
	
	private Button replayAnim;
	
	private Button goToStart;
	
	private boolean isExited = false;
	
	/**
	 * Set on the first click and never reset, so later clicks on this instance do nothing.
	 */
	private boolean isPressed = false;

	@Override
	public void onClick(View v) {
		if(!isPressed){
			isPressed = true;
			switch(v.getId()){
				case R.id.go_to_start:
					Intent intent = new Intent();
	        		intent.setClass(GuideDevicesActivity01.this, GuideDevicesActivity02.class);
	        		startActivity(intent);
	        		GuideDevicesActivity01.this.finish();	
	        		// Marked after leaving so that onResume finishes the screen if it ever comes
	        		// back to the foreground.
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
    	
    	SharedPreferences userInfo = this.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
		// Written with a synchronous commit on every creation, before the layout's views are wired
		// up.
		userInfo.edit().putBoolean("need_leshua_guide_230000", false).commit();//已经显示一次了
    	
        image = (ImageView)findViewById(R.id.imageview);
        replayAnim = (Button)findViewById(R.id.goto_previous);
        goToStart = (Button)findViewById(R.id.go_to_start);
        replayAnim.setOnClickListener(this);
        goToStart.setOnClickListener(this);
        image.setImageResource(R.drawable.appear1);
        
        goToStart.setBackgroundResource(R.drawable.blue_btn_selected);
        // The first page has no way back, so the back button is hidden.
        replayAnim.setVisibility(View.GONE);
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
