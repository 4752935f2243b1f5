/*
 * Lets a type expose one string value as its sorting key.
 */
package com.jalvotor.android.data;

public interface SortInterface {  

	/**
	 * 实现该接口时，为比较字符的key值(用于对象排序)
	 */
    public String getObjectKeyName();  
}
