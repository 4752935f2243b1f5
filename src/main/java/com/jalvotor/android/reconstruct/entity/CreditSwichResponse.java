package com.jalvotor.android.reconstruct.entity;

/**
 * 信用卡还款开关状态返回
 */
public class CreditSwichResponse {

	/**
	 * isopen : YES
	 * code : 0
	 * message : SUCCESS
	 */

	public String isopen;
	public int code;
	public String message;

	/**
	 * Case-insensitive match, so "yes" also counts as open; a null isopen gives false.
	 */
	public boolean isOpen() {
		return "YES".equalsIgnoreCase(isopen);
	}
}
