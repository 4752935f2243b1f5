/*
 * Just before the layout first draws, replaces its background with a blurred snapshot of
 * backgroundView made by ImageUtil.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.jalvotor.android.reconstruct.util.ImageUtil;

final class PreDrawBackgroundListener implements ViewTreeObserver.OnPreDrawListener {
	final RelativeLayout layout;
	final View backgroundView;
	final Context context;
	
	PreDrawBackgroundListener(RelativeLayout layout, View backgroundView, Context context) {
		this.layout = layout;
		this.backgroundView = backgroundView;
		this.context = context;
	}

	@Override
	public boolean onPreDraw() {
		// Unregisters first so this runs once; otherwise each later pre-draw would rebuild the
		// bitmap.
		layout.getViewTreeObserver().removeOnPreDrawListener(this);
		layout.buildDrawingCache();
		
		// With no background view, the layout keeps its current background.
		if (backgroundView != null) {
			Bitmap bmp = ImageUtil.getBlurredSnapshot(backgroundView, layout, context);
			layout.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bmp));
		}
		
		// Returning true lets the current draw go ahead.
		return true;
	}
}
