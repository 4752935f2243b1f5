/*
 * Holds a single bank card name as a public string.
 */
package com.jalvotor.android.data;

public class BankManagerBean {
    public String bankCardName;
}
