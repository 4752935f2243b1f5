package com.jalvotor.android.reconstruct.entity;

import android.os.Bundle;

/** ViewPager中一页: 标题、标签、Fragment类与参数 */
public class ViewPageInfo {
	public final String title;
	public final String tag;
	public final Class<?> clss;
	public final Bundle args;

	public ViewPageInfo(String title, String tag, Class<?> clss, Bundle args) {
		this.title = title;
		this.tag = tag;
		this.clss = clss;
		this.args = args;
	}
}
