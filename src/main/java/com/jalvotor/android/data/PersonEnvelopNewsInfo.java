package com.jalvotor.android.data;

import java.util.List;

/**
 * BaseBean response holding pushed coupon messages in Data, null until set.
 */
public class PersonEnvelopNewsInfo extends BaseBean {
	private List<PersonEnvelopNewsItem> Data;

	public List<PersonEnvelopNewsItem> getData() {
		return Data;
	}

	public void setData(List<PersonEnvelopNewsItem> data) {
		Data = data;
	}

}
