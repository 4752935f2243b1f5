/*
 * Shows the last guide page, playing a frame animation as the image background with two buttons:
 * one closes the page, the other opens GuideDevicesActivity07 and then closes. onClick sets
 * isPressed, and because it is never reset only the first tap on this page has any effect. A
 * button that closes the page also sets isExited, so a later onResume finishes instead of
 * replaying. The animation starts in onResume and stops in onStop.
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

public class GuideDevicesActivity08 extends Activity implements
		View.OnClickListener {
	private Button replayAnim;
	private Button goToStart;
	private ImageView image;
	AnimationDrawable anim;
	/**
	 * Checked in onResume so a page already closed by a button does not restart its animation.
	 */
	private boolean isExited = false;
	private boolean isPressed = false;

	@Override
	public void onClick(View v) {
		// Any click, even one on an unhandled view, uses up the single allowed press, so a double
		// tap cannot start GuideDevicesActivity07 twice.
		if (isPressed) {
			return;
		}
		isPressed = true;
		switch (v.getId()) {
		case R.id.back:
			finish();
			isExited = true;
			break;
		case R.id.replay_anim:
			Intent intent = new Intent();
			intent.setClass(this, GuideDevicesActivity07.class);
			startActivity(intent);
			finish();
			isExited = true;
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉程序顶部的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide08);
		image = (ImageView) findViewById(R.id.guide_img);

		replayAnim = (Button) findViewById(R.id.replay_anim);
		goToStart = (Button) findViewById(R.id.back);

		replayAnim.setOnClickListener(this);
		goToStart.setOnClickListener(this);

		goToStart.setBackgroundResource(R.drawable.start_btn_back);
		replayAnim.setBackgroundResource(R.drawable.start_btn_default);

		replayAnim.setVisibility(View.VISIBLE);
		goToStart.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isExited) {
			finish();
		} else {
			image.setVisibility(View.VISIBLE);
			try {
				// 帧动画资源
				image.setBackgroundResource(2130968595);
				anim = (AnimationDrawable) image.getBackground();
				// The start is queued on the view rather than called directly, so it runs after
				// the current resume pass.
				image.post(new Runnable() {
					public void run() {
						anim.start();
					}
				});
			} catch (OutOfMemoryError ex) {
				LogUtil.dLong(ex.getMessage());
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// anim is still null if onResume failed before the assignment.
		if (anim != null)
			anim.stop();
	}

}
