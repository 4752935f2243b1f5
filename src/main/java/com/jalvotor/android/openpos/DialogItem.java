/*
 * Holds four public string fields for one dialog entry, with no behaviour.
 */
package com.jalvotor.android.openpos;

public class DialogItem {
	public String sAskContent;
    public String sUserQuestion;
    public String sCreateTime;
    public String id;
}
