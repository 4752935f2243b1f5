/*
 * Declares an empty class with no fields or methods.
 */
package com.jalvotor.android.openpos;

public class WebViewRegisterLePass {}
