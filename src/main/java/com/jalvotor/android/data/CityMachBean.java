/*
 * Holds a city id, a machine id, a notice message and a list of OtherMachBean entries for that
 * city. The list starts empty, so getMachs returns a non-null list unless setMachs is given null.
 */
package com.jalvotor.android.data;

import java.util.ArrayList;

public class CityMachBean {
	
	//城市ID
	private String city_id; 
	//机具ID
	private String mach_id; 
	//公告消息
	private String notify_msg; 
	
    //机具列表
	private ArrayList<OtherMachBean> machs = new ArrayList<OtherMachBean>();
	
	
	public String getCity_id() {
		return city_id;
	}
	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
	public String getNotify_msg() {
		return notify_msg;
	}
	public void setNotify_msg(String notify_msg) {
		this.notify_msg = notify_msg;
	}
	/**
	 * This returns the held list itself, so adding to the result changes this bean's contents.
	 */
	public ArrayList<OtherMachBean> getMachs() {
		return machs;
	}
	/**
	 * The argument replaces the default empty list, and passing null makes later getMachs calls
	 * return null.
	 */
	public void setMachs(ArrayList<OtherMachBean> machs) {
		this.machs = machs;
	}
	public String getMach_id() {
		return mach_id;
	}
	public void setMach_id(String mach_id) {
		this.mach_id = mach_id;
	}
}
