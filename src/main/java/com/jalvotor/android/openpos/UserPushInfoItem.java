/*
 * Plain holder for one push message, parsed from and written back to the saved strings.
 */
package com.jalvotor.android.openpos;

public class UserPushInfoItem {
	public String title;
	public String message;
	public String toApplicationNo;
	public String createTime;
	public boolean isReaded;
}
