/*
 * Response bean holding a list of MachEnvelopItem entries on top of the BaseBean fields.
 */
package com.jalvotor.android.data;

import java.util.List;

/**
 * Description:客户端红包信息的类
 * 
 */

public class MachEnvelopInfo extends BaseBean {
	
	private List<MachEnvelopItem> Data;

	public List<MachEnvelopItem> getData() {
		return Data;
	}

	public void setData(List<MachEnvelopItem> data) {
		Data = data;
	}

}
