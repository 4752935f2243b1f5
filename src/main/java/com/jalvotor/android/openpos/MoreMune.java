/*
 * Holds one menu entry's display name and URL as public fields.
 */
package com.jalvotor.android.openpos;

public class MoreMune {
	public String sName;
	public String sUrl;
}
