package com.jalvotor.android.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One parent merchant class of queryLeshuaMachCouponClasses, with its child classes.
 */
public class LeshuaMachCouponsParentClassItem implements Serializable {
	private static final long serialVersionUID = 2L;
	private String parent_id;
	private String parent_name;
	private ArrayList<LeshuaMachCouponsChildClassItem> items;

	public String getParent_id() {
		return parent_id;
	}

	public String getParent_name() {
		return parent_name;
	}

	public ArrayList<LeshuaMachCouponsChildClassItem> getItems() {
		return items;
	}
}
