package com.jalvotor.android.data;

/** 其他商家(门店): x为经度, y为纬度, distance为到本机位置的距离(米) */
public class OtherMachBean {

	private String id;
	private String mach_name;
	private String mach_desc;
	private String address;
	private String telephone;
	private String logo;
	private String src;
	private String city_id;
	private String add_count;
	private int mach_count;
	private double x;
	private double y;
	private double distance;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMach_name() {
		return mach_name;
	}

	public void setMach_name(String mach_name) {
		this.mach_name = mach_name;
	}

	public String getMach_desc() {
		return mach_desc;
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

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getAdd_count() {
		return add_count;
	}

	public void setAdd_count(String add_count) {
		this.add_count = add_count;
	}

	public void setMach_count(int mach_count) {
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

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}
}
