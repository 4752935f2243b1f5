/*
 * A tab screen that shows the user's name, bound mobile number and member code, with the code both
 * as text and as an image in a ViewFlow. The constructor records the display metrics. initWindow
 * finds the views, wires the back button, then calls computeLocationWeigth, which runs
 * initCouponData. That method inflates a layout sized to the screen height, adds it into reCode,
 * and binds a DiffAdapterForECard built from device.vip_tdcode. doClick answers the tip button by
 * showing the vip_tip text.
 */
package com.jalvotor.android.openpos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.widget.ViewFlow;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class ECardInfo extends TabContent{
	private LinearLayout linearLayout;
	private LinearLayout linearAdd;
	private RelativeLayout relaAdd;
	private RelativeLayout reCode;
	private ImageView imageView;
	private ImageButton imageButtonVipTip;
	private TextView textViewCode;
	private ViewFlow viewflowFoBeginGuide;
	private DiffAdapterForECard adapter;
	
	private DisplayMetrics dm = new DisplayMetrics();
	
	private Bitmap bitmap = null;
	
	private TextView name;
	private TextView phone;
	
	/**
	 * Passed to the ViewFlow in initCouponData; its empty switch ignores every message.
	 */
	Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };

	public ECardInfo(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.ecardinfo);
		// Read once here; getCouponSize uses heightPixels to choose the layout.
		mainWindowContainer.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}
	
	private void computeLocationWeigth() {
		initCouponData();
	}
	
	/**
	 * Returns a map with keys "height" and "view". A height of at most 480 px gives ecard_low with
	 * 40, at most 800 gives ecard_mid with 20, and anything taller gives ecard with 0. For
	 * example, an 800 px screen takes the middle branch.
	 */
	private Map getCouponSize(){
		Map map = new HashMap();
		View view;
		int height = 0;
		if(dm.heightPixels <= 480){
			height = 40;
			view = LayoutInflater.from(mainWindowContainer).inflate(R.layout.ecard_low, null);
		}else if(dm.heightPixels <= 800){
			height = 20;
			view = LayoutInflater.from(mainWindowContainer).inflate(R.layout.ecard_mid, null);
		}else{
			height = 0;
			view = LayoutInflater.from(mainWindowContainer).inflate(R.layout.ecard, null);
		}
		map.put("height", height);
		map.put("view", view);
		return map;
	}
	
	private void initCouponData(){
		
		View view = (View) getCouponSize().get("view");
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0,0,0,0);
		
	    // reCode is set in initWindow, so this needs initWindow to have run first. Each call adds
	    // another child to reCode.
	    reCode.addView(view,layoutParams);
	    
	    imageButtonVipTip = (ImageButton)view.findViewById(R.id.imageButtonVipTip);
		// The container itself receives the click.
		imageButtonVipTip.setOnClickListener(mainWindowContainer);
		
		textViewCode = (TextView)view.findViewById(R.id.textViewCode);
		
		viewflowFoBeginGuide = (ViewFlow)view.findViewById(R.id.viewflowFoBeginGuide);
	    // The same vip_tdcode string is set as text below, so the image and the text show one
	    // value.
	    adapter = new DiffAdapterForECard(mainWindowContainer, device.vip_tdcode);
	    viewflowFoBeginGuide.setAdapter(adapter);
	    viewflowFoBeginGuide.addHanlderListenter(handler);
	    textViewCode.setText(device.vip_tdcode);
	}
	
	//触发按钮事件
	@Override
	public void doClick(int panId) {
		// Only the tip button id is handled; other ids do nothing.
		switch(panId){
			case R.id.imageButtonVipTip:
				Util.alertInfo(mainWindowContainer,  mainWindowContainer.getString(R.string.vip_tip));
				break;
		}
		
	}
	
	/**
	 * Frees the bitmap field if it is set and not yet recycled, and swallows any exception.
	 */
	public void hideWindow() {
		try {
			if (bitmap != null) {
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
					System.gc();
					bitmap = null;
				}
			}
		} catch (Exception e) {
		}
	}

	public void initWindow() {
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBarInDevice2Welcome);
		topBar.setTopBarClickListener(new TopBarClickListener() {
			public void rightBtn2Click() {
			}
			
			public void rightBtn1Click() {
			}
			
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}
		});
		
		name = (TextView) mainWindowContainer.findViewById(R.id.name);
		phone = (TextView) mainWindowContainer.findViewById(R.id.phone);
		
		linearAdd = (LinearLayout) mainWindowContainer.findViewById(R.id.linearAdd);
		relaAdd = (RelativeLayout) mainWindowContainer.findViewById(R.id.relaAdd);
		reCode = (RelativeLayout) mainWindowContainer.findViewById(R.id.reCode);
		
		name.setText(device.userName);
		phone.setText(device.userBindMobile);
		
		// Runs last, because initCouponData adds into reCode, which is found just above.
		computeLocationWeigth();
	}
}
