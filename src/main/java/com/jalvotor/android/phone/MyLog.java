/*
 * Takes log messages and exceptions through four info overloads whose bodies are empty, so every
 * call does nothing.
 */
package com.jalvotor.android.phone;

import java.io.FileOutputStream;

public class MyLog {
	
	static FileOutputStream fileOutputStream = null;
	
	public void info(String type, String msg) {
	}

	public void info(String msg) {
		
	}

	public void info(Exception e) {
		
	}

	public void info(String string, Exception e) {
		
	}
}
