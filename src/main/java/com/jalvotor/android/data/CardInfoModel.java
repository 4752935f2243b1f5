/*
 * Holds the card data read from a card reader: the card number in three string forms, track 2 and
 * track 3 data, PIN, track lengths and a random number. Most values have two setters. One converts
 * raw data, with track and PIN data turned into hex via CardReader2. The other stores an already
 * converted string as is. Getters return whatever the most recent setter left.
 */
package com.jalvotor.android.data;

import com.ixdevo.android.device.CardReader2;

/**
 * 卡信息Model
 * 
 */
public class CardInfoModel {
	String cardNum = null;
	String secureCardNum = null;
	String formatSecureCardNum = null;
	String track2Info = null;
	String track3Info = null;
	String cardPin = null;

	private int track1_length = 0;
	private int track2_length = 0;
	private int track3_length = 0;

	/**
	 * Unlike the other string fields, which start as null, this one starts as an empty string.
	 */
	private String randomNumber = "";

	// 转换完毕的
	public void setCardNumInfo(String ascString) {
		// Each character must be a single decimal digit, so "62" gives {6, 2}. Any other character
		// makes Integer.parseInt throw NumberFormatException. Digits never yield negative bytes,
		// so this path never produces the "*" masking.
		byte[] byteData = new byte[ascString.length()];
		for (int i = 0; i < ascString.length(); i++) {
			byteData[i] = (byte) (Integer.parseInt(ascString.charAt(i) + ""));
		}
		setCardNumData(byteData);
	}

	// 转换完毕的
	public void setCardNumString(String cardN) {
		// Only cardNum is replaced, and secureCardNum and formatSecureCardNum keep their earlier
		// values.
		cardNum = cardN;
	}

	// 需要转换
	public void setCardNumData(byte[] cardNumData) {
		// With null input the method returns early and all three number strings stay as they were.
		if (cardNumData == null)
			return;
		String tempNum = "";
		String tempSecure = "";
		String tempFormat = "";
		for (int i = 0; i <= cardNumData.length - 1; i++) {
			// A non-negative byte is appended as its decimal value and a negative byte becomes
			// "*". For example, {6, 2, -1, 5} gives "62*5". All three strings are built
			// identically.
			if (cardNumData[i] >= 0) {
				tempNum += cardNumData[i];
				tempSecure += cardNumData[i];
				tempFormat += cardNumData[i];
			} else {
				tempNum += "*";
				tempSecure += "*";
				tempFormat += "*";
			}
		}
		cardNum = tempNum;
		secureCardNum = tempSecure;
		formatSecureCardNum = tempFormat;
	}

	public String getCardNum() {
		return cardNum;
	}

	public String getSecureCardNum() {
		return secureCardNum;
	}

	public String getFormatSecureCardNum() {
		return formatSecureCardNum;
	}

	public void setTrack2Data(int[] trackData) {
		// A null array leaves the previous track 2 value in place. The same holds for track 3
		// below.
		if (trackData != null) {
			this.track2Info = CardReader2.intsToHex(trackData);
		}
	}

	// 转换完毕的
	public void setTrack2Info(String track2) {
		this.track2Info = track2;
	}

	public String getTrack2Info() {
		return track2Info;
	}

	public void setTrack3Data(byte[] trackData) {
		if (trackData != null) {
			this.track3Info = CardReader2.bytesToHex(trackData);
		}
	}

	// 转换完毕的
	public void setTrack3Info(String track3) {
		this.track3Info = track3;
	}

	public String getTrack3Info() {
		return track3Info;
	}

	public void setCardPinData(int[] cardPinData) {
		// Unlike the track setters, this one passes its input to CardReader2.intsToHex with no
		// null check.
		cardPin = CardReader2.intsToHex(cardPinData);
	}

	// 转换完毕的
	public void setCardPin(String strCardPin) {
		cardPin = strCardPin;
	}

	public String getCardPin() {
		return cardPin;
	}

	public int getTrack1_length() {
		return track1_length;
	}

	public void setTrack1_length(int track1_length) {
		this.track1_length = track1_length;
	}

	public int getTrack2_length() {
		return track2_length;
	}

	public void setTrack2_length(int track2_length) {
		this.track2_length = track2_length;
	}

	public int getTrack3_length() {
		return track3_length;
	}

	public void setTrack3_length(int track3_length) {
		this.track3_length = track3_length;
	}

	public String getRandomNumber() {
		return randomNumber;
	}

	public void setRandomNumber(String randomNumber) {
		this.randomNumber = randomNumber;
	}
}
