/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalvotor.android.reconstruct.observer;

public class EmptyStub {
}
