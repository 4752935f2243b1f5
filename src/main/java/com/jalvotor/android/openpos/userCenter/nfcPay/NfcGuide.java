/*
 * Shows a swipeable NFC guide. initWindow attaches an NfcGuideAdapter to the
 * ViewFlowForBeginGuide, finds seven indicator images and installs a switch listener that marks
 * the current page's indicator as selected. The top bar's left button calls the container's
 * backButton, and its two right-button callbacks are empty.
 */
package com.jalvotor.android.openpos.userCenter.nfcPay;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.widget.NfcGuideAdapter;
import com.jalvotor.android.widget.ViewFlowForBeginGuide;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class NfcGuide extends TabContent {

	private ViewFlowForBeginGuide viewflowFoBeginGuide; //不断替换的视图
	/**
	 * Created only on the first initWindow call and reused afterwards, so a later initWindow sets
	 * the same adapter instance on the newly looked-up view flow.
	 */
	private NfcGuideAdapter adapter;

	/**
	 * Page indicators for positions 0 to 6, in order. Each initWindow looks them up again, so they
	 * refer to the current layout's views.
	 */
	ImageView select1;
	ImageView select2;
	ImageView select3;
	ImageView select4;
	ImageView select5;
	ImageView select6;
	ImageView select7;
	public static int showWhichScreen=0;

	public NfcGuide(Context context, MainWindowContainer container) {
		super(context, container, R.layout.nfcguide);

	}



	@Override
	public void initWindow() {

		TopBar mTopBar=(TopBar) mainWindowContainer.findViewById(R.id.topbar);
		mTopBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtn2Click() {
			}

			@Override
			public void rightBtn1Click() {
			}

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}
		});



		viewflowFoBeginGuide = (ViewFlowForBeginGuide) mainWindowContainer.findViewById(R.id.viewflowFoBeginGuide);
		if (adapter == null) {
			adapter = new NfcGuideAdapter(mainWindowContainer);
		}
		viewflowFoBeginGuide.setAdapter(adapter);


		select1 = (ImageView) mainWindowContainer.findViewById(R.id.select1);
		select2 = (ImageView) mainWindowContainer.findViewById(R.id.select2);
		select3 = (ImageView) mainWindowContainer.findViewById(R.id.select3);
		select4 = (ImageView) mainWindowContainer.findViewById(R.id.select4);
		select5 = (ImageView) mainWindowContainer.findViewById(R.id.select5);
		select6 = (ImageView) mainWindowContainer.findViewById(R.id.select6);
		select7 = (ImageView) mainWindowContainer.findViewById(R.id.select7);

		// The listener is installed after all seven indicators are assigned, because onSwitched
		// reads those fields through the enclosing instance.
		viewflowFoBeginGuide.setOnViewSwitchListener(new ViewFlowForBeginGuide.ViewSwitchListener() {

			@Override
			public void onSwitched(View view, int position) {
				// Position n gives indicator n+1 the select drawable and the other six the
				// unselect drawable, so exactly one indicator is selected. For example, position 3
				// selects select4, while select1 to select3 and select5 to select7 get unselect.
				// Positions outside 0 to 6 match no case and leave all indicators unchanged.
				switch (position) {
					case 0:
						select1.setImageResource(R.drawable.select);
						select2.setImageResource(R.drawable.unselect);
						select3.setImageResource(R.drawable.unselect);
						select4.setImageResource(R.drawable.unselect);
						select5.setImageResource(R.drawable.unselect);
						select6.setImageResource(R.drawable.unselect);
						select7.setImageResource(R.drawable.unselect);
						break;
					case 1:
						select1.setImageResource(R.drawable.unselect);
						select2.setImageResource(R.drawable.select);
						select3.setImageResource(R.drawable.unselect);
						select4.setImageResource(R.drawable.unselect);
						select5.setImageResource(R.drawable.unselect);
						select6.setImageResource(R.drawable.unselect);
						select7.setImageResource(R.drawable.unselect);
						break;
					case 2:
						select1.setImageResource(R.drawable.unselect);
						select2.setImageResource(R.drawable.unselect);
						select3.setImageResource(R.drawable.select);
						select4.setImageResource(R.drawable.unselect);
						select5.setImageResource(R.drawable.unselect);
						select6.setImageResource(R.drawable.unselect);
						select7.setImageResource(R.drawable.unselect);
						break;
					case 3:
						select1.setImageResource(R.drawable.unselect);
						select2.setImageResource(R.drawable.unselect);
						select3.setImageResource(R.drawable.unselect);
						select4.setImageResource(R.drawable.select);
						select5.setImageResource(R.drawable.unselect);
						select6.setImageResource(R.drawable.unselect);
						select7.setImageResource(R.drawable.unselect);
						break;
					case 4:
						select1.setImageResource(R.drawable.unselect);
						select2.setImageResource(R.drawable.unselect);
						select3.setImageResource(R.drawable.unselect);
						select4.setImageResource(R.drawable.unselect);
						select5.setImageResource(R.drawable.select);
						select6.setImageResource(R.drawable.unselect);
						select7.setImageResource(R.drawable.unselect);
						break;
					case 5:
						select1.setImageResource(R.drawable.unselect);
						select2.setImageResource(R.drawable.unselect);
						select3.setImageResource(R.drawable.unselect);
						select4.setImageResource(R.drawable.unselect);
						select5.setImageResource(R.drawable.unselect);
						select6.setImageResource(R.drawable.select);
						select7.setImageResource(R.drawable.unselect);
						break;
					case 6:
						select1.setImageResource(R.drawable.unselect);
						select2.setImageResource(R.drawable.unselect);
						select3.setImageResource(R.drawable.unselect);
						select4.setImageResource(R.drawable.unselect);
						select5.setImageResource(R.drawable.unselect);
						select6.setImageResource(R.drawable.unselect);
						select7.setImageResource(R.drawable.select);
						break;
				}
			}
		});
	}
}
