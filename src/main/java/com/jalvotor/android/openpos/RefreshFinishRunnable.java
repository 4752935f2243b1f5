/*
 * Posted 2000 ms after each pull-to-refresh; it clears the window's refreshing flag and stops the
 * list's refresh indicator.
 */
package com.jalvotor.android.openpos;

class RefreshFinishRunnable implements Runnable {
	final CollectedShopsWindow owner;
	
	RefreshFinishRunnable(CollectedShopsWindow collectedshopswindow) {
       super();
       owner = collectedshopswindow;
   }

	@Override
	public void run() {
		owner.refreshing = false;
		owner.listView.stopRefresh();
	}
}
