/*
 * Html image getter that reads each image source as a decimal resource id. A source such as
 * "2130837504" yields that drawable at its intrinsic size, and a non-numeric source throws
 * NumberFormatException.
 */
package com.jalvotor.android.openpos;

import android.graphics.drawable.Drawable;
import android.text.Html;

class ResourceImageGetter implements Html.ImageGetter {
	final MyActivity activity;
	ResourceImageGetter(MyActivity activity) {
		this.activity = activity;
	}

	public Drawable getDrawable(String paramString) {
		int resId = Integer.parseInt(paramString);
		Drawable d = activity.getResources().getDrawable(resId);
		// Bounds must be set here because Html draws the returned drawable within its bounds.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}
};
