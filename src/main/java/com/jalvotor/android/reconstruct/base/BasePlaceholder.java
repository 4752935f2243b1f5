/*
 * Empty class that declares no fields, constructors or methods.
 */
package com.jalvotor.android.reconstruct.base;

public class BasePlaceholder {
}
