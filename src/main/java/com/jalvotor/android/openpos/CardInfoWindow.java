/*
 * Shows the user's card page: the name from the device, and the bound phone number and a code from
 * UserInfoPreferences. initWindow binds the views, then builds the code area by choosing a layout
 * from the screen height and feeding the code string to a CodePagerAdapter inside a ViewFlow.
 * Screen metrics are read once in the constructor and reused by createCodeViewMap.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.ViewFlow;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.HashMap;
import java.util.Map;

public class CardInfoWindow extends BaseWindow{
	public CardInfoWindow(Context $context, MainWindowContainer container) {
		super($context, container, R.layout.e_card_info);
		// displayMetrics is already non-null here, because field initializers run after super()
		// and before this body.
		mainWindowContainer.getWindowManager().getDefaultDisplay()
		.getMetrics(displayMetrics);
	}

	@Override
	public void hideWindow() {
		try{
			// The guard keeps an already recycled or cleared bitmap from being recycled again, and
			// any exception from recycling is swallowed.
			if(codeBitmap!=null&&!codeBitmap.isRecycled()){
				codeBitmap.recycle();
				System.gc();
				codeBitmap = null;
			}
		}catch(Exception e){

		}
	}	

	@Override
	public void initWindow() {
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new CardInfoBackClickListener(this));
		nameText = (TextView) mainWindowContainer.findViewById(R.id.textName);
		telephoneText = (TextView) mainWindowContainer.findViewById(R.id.textTelephone);
		addLayout = (LinearLayout) mainWindowContainer.findViewById(R.id.linearAdd);
		addContainer = (RelativeLayout) mainWindowContainer.findViewById(R.id.relaAdd);
		codeContainer = (RelativeLayout) mainWindowContainer.findViewById(R.id.reCode);
		nameText.setText(device.userName);
		// The phone number comes from stored preferences under the key user_bind_mobile, not from
		// the device object.
		String telephone = UserInfoPreferences.getString("user_bind_mobile",mainWindowContainer);
		telephoneText.setText(telephone);
		setupViews();
	}
	
	
	private void setupViews(){
		setupCodeView();
	}


	private void setupCodeView() {
		// Only the inflated view is taken from the map; which layout it is depends on the screen
		// height.
		View view = (View) createCodeViewMap().get("view");
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		codeContainer.addView(view, params);
		vipTipButton = (ImageButton) view
				.findViewById(R.id.imageButtonVipTip);
		// The container is the click listener; doClick below handles R.id.imageButtonVipTip.
		vipTipButton.setOnClickListener(this.mainWindowContainer);
		codeText = (TextView) view
				.findViewById(R.id.textViewCode);
		viewFlow = (ViewFlow) view
				.findViewById(R.id.viewflowFoBeginGuide);
		
		String vipCode = UserInfoPreferences.getString("vip_tdcode",mainWindowContainer);
		
		// The adapter builds the code bitmap from vipCode as it is constructed, before the
		// ViewFlow receives it.
		codeAdapter = new CodePagerAdapter(mainWindowContainer,vipCode);
		viewFlow.setAdapter(codeAdapter);
		viewFlow.addHanlderListenter(handler);
		codeText.setText(vipCode);
	
	}
	
	Handler handler = new CardInfoHandler(this);
	
	private Map createCodeViewMap() {
		Map map = new HashMap();
		// Bands by pixel height: 480 or less takes the 480x320 layout, 720 takes the 800x480 one
		// and 1280 the 960x540 one, with the height entry set to 40, 20 or 0 to match.
		if (displayMetrics.heightPixels <= 480) {
			map.put("height", 40);
			map.put("view",
					LayoutInflater.from(mainWindowContainer).inflate(
							R.layout.coupon_code_480x320, null));
		} else if (displayMetrics.heightPixels <= 800) {
			map.put("height", 20);
			map.put("view",
					LayoutInflater.from(mainWindowContainer).inflate(
							R.layout.coupon_code_800x480, null));
		} else {
			map.put("height", 0);
			map.put("view",
					LayoutInflater.from(mainWindowContainer).inflate(
							R.layout.coupon_code_960x540, null));
		}
		return map;
	}
	
	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.imageButtonVipTip:
			// The server-busy dialog is reused here only to show the tip text.
			CommonUtils.showServerBusyDialog(mainWindowContainer,mainWindowContainer.getString(R.string.vip_coupon_tip));
			break;
		default:
			break;
		}
		
	}

	private TextView nameText,telephoneText;
	private LinearLayout headerLayout,addLayout;
	private ViewFlow viewFlow;
	private CodePagerAdapter codeAdapter;
	private RelativeLayout addContainer,codeContainer;
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	private Bitmap codeBitmap;
	private TextView codeText;
	private ImageView codeImage;
	private ImageButton vipTipButton;
}
