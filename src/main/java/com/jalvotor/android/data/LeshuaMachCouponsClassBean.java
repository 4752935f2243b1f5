/*
 * Response bean Function2Bean selects for "queryLeshuaMachCouponClasses"; it adds to BaseBean a
 * list of parent class items and implements Serializable.
 */
package com.jalvotor.android.data;

import java.io.Serializable;
import java.util.ArrayList;

public class LeshuaMachCouponsClassBean extends BaseBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private ArrayList<LeshuaMachCouponsParentClassItem> merchant_classes;

	public ArrayList<LeshuaMachCouponsParentClassItem> getMerchant_classes() {
		return merchant_classes;
	}

	public void setMerchant_classes(
			ArrayList<LeshuaMachCouponsParentClassItem> merchant_classes) {
		this.merchant_classes = merchant_classes;
	}
}
