/*
 * Shows one service page whose layout is the static layoutId; initWindow then sends top-bar clicks
 * to a ContentWindowTopBarListener.
 */
package com.jalvotor.android.openpos;

import android.content.Context;

import com.jalvotor.android.widget.topBar.TopBar;

/**
 * 展示界面，即具体的服务内容，载入xml文件
 * 
 */
public class ContentWindow extends BaseWindow {
	
	/**
	 * 布局号
	 */
	public static int layoutId;

	public ContentWindow(Context context,
			MainWindowContainer mainWindowContainer) {
		// layoutId is read only here, so changing the static field later does not affect a window
		// that is already built.
		super(context, mainWindowContainer, layoutId);
	}

	/**
	 * 注册事件回调
	 */
	public void initWindow() {
		// 设置侦听器
		TopBar topBar = (TopBar)this.mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new ContentWindowTopBarListener(this));
	}
}
