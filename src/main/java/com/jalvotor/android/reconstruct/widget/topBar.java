/*
 * Declares the empty class topBar, which has no fields or methods.
 */
package com.jalvotor.android.reconstruct.widget;

public class topBar {
}
