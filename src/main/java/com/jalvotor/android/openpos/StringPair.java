/*
 * Mutable holder for two public string fields, both null until assigned.
 */
package com.jalvotor.android.openpos;

public class StringPair {
	public String first;
	public String second;
}
