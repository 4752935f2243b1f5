/*
 * Holds one type name, given to the constructor, in a public field.
 */
package com.jalvotor.android.data;

public class TypeBean {
	public String typeName;
	
	public TypeBean(String string) {
		this.typeName = string;
	}
	
	

}
