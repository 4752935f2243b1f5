/*
 * Serializable pair of a trade id and a trade name, kept as strings with plain getters and
 * setters.
 */
package com.jalvotor.android.data;

import java.io.Serializable;

public class LeshuaMachCouponsChildClassItem implements Serializable{
	/**
	 * A fixed version number, so serialized data stays readable while the class shape is
	 * unchanged.
	 */
	private static final long serialVersionUID = 3L;
	private String FTradeId;
	private String FTradeName;
	
	public String getFTradeId() {
		return FTradeId;
	}
	public void setFTradeId(String fTradeId) {
		FTradeId = fTradeId;
	}
	public String getFTradeName() {
		return FTradeName;
	}
	public void setFTradeName(String fTradeName) {
		FTradeName = fTradeName;
	}
	

}
