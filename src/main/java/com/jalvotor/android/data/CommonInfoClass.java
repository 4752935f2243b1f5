package com.jalvotor.android.data;

/**
 * 通用对象，可以用来保存一个名称和其相应的值
 */
public class CommonInfoClass {
	/**名称*/
	String name;
	/**值*/
	int value;
}
