/*
 * Integer codes that DataProvider's UriMatcher returns for its three table paths.
 */
package com.jalvotor.android.reconstruct.database;

public class UriCodes {
	public static final int NEWS_BBS = 100;
	public static final int SECTION = 101;
	public static final int MODULE = 102; 
}
