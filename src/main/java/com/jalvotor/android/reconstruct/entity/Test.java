/*
 * An empty class with no fields or methods.
 */
package com.jalvotor.android.reconstruct.entity;

public class Test
{
}
