/*
 * Plain holder pairing a numeric error code with its message text.
 */
package com.jalvotor.android.reconstruct.model;

public class ErrorMsg {
	public int code;
	public String message;
}
