package com.jalvotor.android.reconstruct.util;

/** 银行卡号的Luhn(模10)校验 */
public class LuhnChecker {

	/** 全为数字且按Luhn算法校验和为10的倍数时返回true; 空串或含非数字字符返回false */
	public static boolean isLuhnValid(String number) {
		if (number == null || number.length() == 0) {
			return false;
		}
		int sum = 0;
		boolean doubleIt = false;
		for (int i = number.length() - 1; i >= 0; i--) {
			char c = number.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
			int d = c - '0';
			if (doubleIt) {
				d *= 2;
				if (d > 9) {
					d -= 9;
				}
			}
			sum += d;
			doubleIt = !doubleIt;
		}
		return sum % 10 == 0;
	}
}
