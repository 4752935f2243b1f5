package com.jalvotor.android.data;

/** 城市: 编号、名称、拼音缩写 */
public class CityBean {

	private String id;
	private String name;
	private String abbr;


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAbbr() {
		return abbr;
	}

	public void setAbbr(String abbr) {
		this.abbr = abbr;
	}
}
