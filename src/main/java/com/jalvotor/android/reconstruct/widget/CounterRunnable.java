/*
 * Ticks a CounterTextView. Each run adds the gap to the start value while it is below the end,
 * shows it, and reposts itself on the view's handler every 70 ms.
 */
package com.jalvotor.android.reconstruct.widget;

import com.jalvotor.android.reconstruct.util.AppLog;

 class CounterRunnable implements Runnable {
	 final CounterTextView counterView;
	 CounterRunnable(CounterTextView view){
		 counterView = view;
	 }
	
	
    @Override
   public void run() {
       if (counterView.mStartNumber < counterView.mEndNumber) {
           counterView.mStartNumber += counterView.mGap;
           counterView.setText(counterView.mStartNumber + "");
			AppLog.debug("CustomTextView", counterView.mStartNumber + "");
       }
       
       // Reposts even after the end is passed, so it keeps running idle until stopAutoIncrease
       // removes it.
       counterView.mHandler.postDelayed(this, 70);
   }

}
