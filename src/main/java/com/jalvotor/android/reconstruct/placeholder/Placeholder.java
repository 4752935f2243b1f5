/*
 * Declares an empty public class that holds no state and defines no behaviour.
 */
package com.jalvotor.android.reconstruct.placeholder;

public class Placeholder {
}
