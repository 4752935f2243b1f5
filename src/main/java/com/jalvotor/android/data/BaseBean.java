package com.jalvotor.android.data;

/** 接口返回的错误信息字段, 由Gson按字段名填充; 各返回bean继承它 */
public class BaseBean {

	private String error_code;
	private String error_msg;
	private String error_tip;
	private String code;
	private String message;

	public String getError_code() {
		return error_code;
	}

	public String getError_msg() {
		return error_msg;
	}

	public String getError_tip() {
		return error_tip;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
