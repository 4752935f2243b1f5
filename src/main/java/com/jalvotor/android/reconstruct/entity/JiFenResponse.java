/*
 * Holds a coin reply: the balance as text, an int error code and the error tip and message, each
 * reached through a plain setter and getter.
 */
package com.jalvotor.android.reconstruct.entity;

/** 
* @ClassName: JiFenResponse 
* @Description: 领币返回的实体
*/ 
public class JiFenResponse {

	private String error_tip;
	/**
	 * Kept as text; null until setBalance runs.
	 */
	private String balance;
	private int    error_code;
	private String error_msg;
	public void setError_tip(String error_tip) {
		this.error_tip = error_tip;
	}
	
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setError_code(int error_code) {
		this.error_code = error_code;
	}
	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}
	public String getError_tip() {
		return error_tip;
	}
	
	public String getBalance() {
		return balance;
	}
	public int getError_code() {
		return error_code;
	}
	public String getError_msg() {
		return error_msg;
	}

	
	
}
