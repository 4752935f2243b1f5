/*
 * A View subclass whose constructors only pass their arguments to View; it adds no state or
 * drawing of its own.
 */
package com.jalvotor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Title : 自定义的ProgressBar
 */
public class CustomProgressBar extends View {

	public CustomProgressBar(Context context) {
		super(context);
	}

	public CustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
