/*
 * Plain holder of four public string fields, with no logic.
 */
package com.jalvotor.android.openpos;

public class MoreViewInfo {
	public String content;
	public String buttonText;
	public String title;
	public String url;
}
