package com.jalvotor.android.data;

import java.util.List;

/**
 * BaseBean response wrapping a list of personal coupon items in Data, null until set.
 */
public class PersonEnvelopInfo extends BaseBean {
	private List<PersonEnvelopItem> Data;

	public List<PersonEnvelopItem> getData() {
		return Data;
	}

	public void setData(List<PersonEnvelopItem> data) {
		Data = data;
	}

}
