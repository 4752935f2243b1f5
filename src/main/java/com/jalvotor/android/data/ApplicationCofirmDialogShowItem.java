package com.jalvotor.android.data;

/** 确认对话框中的一行: 名称与值及各自的显示方式 */
public class ApplicationCofirmDialogShowItem {

	private String name;
	private int name_show_type;
	private String value;
	private int value_show_type;


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getName_show_type() {
		return name_show_type;
	}

	public void setName_show_type(int name_show_type) {
		this.name_show_type = name_show_type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getValue_show_type() {
		return value_show_type;
	}

	public void setValue_show_type(int value_show_type) {
		this.value_show_type = value_show_type;
	}
}
