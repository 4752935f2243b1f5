/*
 * Extends the personal coupon with pushed-message fields: content, id, time and read status, all
 * kept as strings.
 */
package com.jalvotor.android.data;

public class PersonEnvelopNewsItem extends PersonEnvelopItem {
	/***
	 * 
		PushContent	推送的内容	string(255)
		PushID	推送的内容ID	long
		PushTime	推送的时间（yyyymmddhhmmss）24小时时制	string(14)
		PushReadStatus	当前商户推送消息状态( 0:未读，1:已读)	string(1)
	 */
	
	public static final String PUSH_READ_STATUS_NOT_READED = "0";
	/**
	 * Use equals to compare getPushReadStatus() with these constants, because the status is a
	 * String.
	 */
	public static final String PUSH_READ_STATUS_READED = "1";

	private String PushContent;
	private String PushID;
	private String PushTime;
	/**
	 * Should hold one of the two read-status constants above; nothing in this class checks the
	 * value.
	 */
	private String PushReadStatus;

	public String getPushContent() {
		return PushContent;
	}

	public void setPushContent(String pushContent) {
		PushContent = pushContent;
	}

	public String getPushID() {
		return PushID;
	}

	public void setPushID(String pushID) {
		PushID = pushID;
	}

	public String getPushTime() {
		return PushTime;
	}

	public void setPushTime(String pushTime) {
		PushTime = pushTime;
	}

	public String getPushReadStatus() {
		return PushReadStatus;
	}

	public void setPushReadStatus(String pushReadStatus) {
		PushReadStatus = pushReadStatus;
	}

}
