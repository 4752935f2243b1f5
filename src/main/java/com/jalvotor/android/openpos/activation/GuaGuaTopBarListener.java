package com.jalvotor.android.openpos.activation;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

/**
 * Top-bar listener for GuaGuaInputWindow: the left button runs the container's back-key handling,
 * and both right buttons do nothing.
 */
class GuaGuaTopBarListener implements TopBarClickListener{

		final GuaGuaInputWindow owner;

		GuaGuaTopBarListener(GuaGuaInputWindow win){
			owner = win;
		}
	
		@Override
		public void leftBtnClick() {
			owner.mainWindowContainer.handleBackKey();
		}

		@Override
		public void rightBtn1Click() {
		}

		@Override
		public void rightBtn2Click() {
		}

}
