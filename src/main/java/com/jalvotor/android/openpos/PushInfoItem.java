/*
 * One saved system message; read tells which saved list holds it.
 */
package com.jalvotor.android.openpos;

public class PushInfoItem {

	public String title;
	public String date;
	public String content;
	public String source;
	public boolean read;
	
}
