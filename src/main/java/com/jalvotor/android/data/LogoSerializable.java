package com.jalvotor.android.data;

import android.graphics.drawable.BitmapDrawable;

import java.io.Serializable;

/**
 * Wraps one BitmapDrawable, which stays null until setLogo is called. The drawable is stored as
 * given and is not kept when the object is serialized.
 */
public class LogoSerializable implements Serializable{

	private static final long serialVersionUID = -7060210544600464481L;
	private transient BitmapDrawable logoBitmapDrawable;

	public LogoSerializable() {
		super();
	}
	
	public void setLogo(BitmapDrawable logo){
		logoBitmapDrawable = logo;
	}
	
	public BitmapDrawable getLogo(){
		return logoBitmapDrawable;
	}
}
