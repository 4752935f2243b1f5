package com.jalvotor.android.data;

/** 优惠券所属商家: x为经度, y为纬度 */
public class MachBean {

	private String mach_id;
	private String mach_name;
	private String mach_desc;
	private String address;
	private String telphone;
	private String logo;
	private String city_id;
	private String mach_count;
	private double x;
	private double y;

	public String getMach_id() {
		return mach_id;
	}

	public void setMach_id(String mach_id) {
		this.mach_id = mach_id;
	}

	public void setMach_name(String mach_name) {
		this.mach_name = mach_name;
	}

	public void setMach_desc(String mach_desc) {
		this.mach_desc = mach_desc;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getMach_count() {
		return mach_count;
	}

	public void setMach_count(String mach_count) {
		this.mach_count = mach_count;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}
}
