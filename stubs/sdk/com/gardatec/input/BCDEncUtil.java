/*
 * Stand-in for the Tenpay password-input SDK's BCD helper (com.gardatec.input.BCDEncUtil), which
 * EncUtil uses to put the time stamp in front of an encrypted password. BcdEncode packs a string
 * of decimal digits two to a byte (a leading 0 pads an odd length) and returns those bytes as
 * upper-case hex.
 */
package com.gardatec.input;

public class BCDEncUtil {

	public String BcdEncode(String digits) {
		if (digits.length() % 2 != 0) {
			digits = "0" + digits;
		}
		StringBuilder hex = new StringBuilder();
		for (int i = 0; i < digits.length(); i += 2) {
			int b = Character.digit(digits.charAt(i), 10) << 4 | Character.digit(digits.charAt(i + 1), 10);
			hex.append(String.format("%02X", b & 0xff));
		}
		return hex.toString();
	}
}
