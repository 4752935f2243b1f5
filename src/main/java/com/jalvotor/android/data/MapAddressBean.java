package com.jalvotor.android.data;

/** 地图地址 */
public class MapAddressBean {

	private String name;


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
