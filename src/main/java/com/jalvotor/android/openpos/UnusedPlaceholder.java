/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalvotor.android.openpos;

public class UnusedPlaceholder {
}
