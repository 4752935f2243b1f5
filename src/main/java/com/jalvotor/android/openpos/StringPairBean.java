/*
 * Holds two strings, first and second, as public fields with no behavior.
 */
package com.jalvotor.android.openpos;

public class StringPairBean {

    public String first;

    public String second;
}
