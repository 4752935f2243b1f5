package com.jalvotor.android.widget;

/** 为ViewFlow的各页提供标题 */
public interface TitleProvider {
	String getTitle(int position);
}
