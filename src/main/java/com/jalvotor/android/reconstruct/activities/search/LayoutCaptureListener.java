/*
 * Runs before the root layout draws. It unregisters itself so the capture happens only once,
 * builds the layout's drawing cache, then passes the activity's screenshot field, the layout and
 * the activity to the image utility's blur call. Returning true lets the frame draw as normal.
 */
package com.jalvotor.android.reconstruct.activities.search;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ImageUtil;

/**
 * Take a screenshot of the root layout
 *
 */
class LayoutCaptureListener implements ViewTreeObserver.OnPreDrawListener{

	final SearchShopActivity activity;
	final RelativeLayout layout;
	
	LayoutCaptureListener(SearchShopActivity activity, RelativeLayout layout) {
		super();
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public boolean onPreDraw() {
		 	layout.getViewTreeObserver().removeOnPreDrawListener(this);
		    layout.buildDrawingCache();
		    AppLog.debug(activity.logTag, "bitmap is null? =" + (activity.screenshot == null));
		    ImageUtil.blurBitmap(activity.screenshot, layout, activity);
		    return true;
	}

	}
