package com.jalvotor.android.reconstruct.util;

import java.util.regex.Pattern;

/** 输入内容的格式校验 */
public class InputValidator {

	private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]+");
	private static final Pattern CHINESE_UP_TO_30 = Pattern.compile("[\\u4e00-\\u9fa5]{1,30}");
	private static final Pattern DIGITS = Pattern.compile("[0-9]+");
	private static final Pattern BANK_CARD = Pattern.compile("[0-9]{12,19}");
	private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	private static final Pattern MEANINGFUL = Pattern.compile(".*[\\u4e00-\\u9fa5A-Za-z0-9].*", Pattern.DOTALL);

	/** 全部为汉字 */
	public static boolean isChineseText(String s) {
		return s != null && CHINESE.matcher(s).matches();
	}

	/** 1到30个汉字(卡片名称) */
	public static boolean isChineseTextUpTo30(String s) {
		return s != null && CHINESE_UP_TO_30.matcher(s).matches();
	}

	/** 全部为数字 */
	public static boolean isDigitsOnly(String s) {
		return s != null && DIGITS.matcher(s).matches();
	}

	/** 12到19位数字的银行卡号 */
	public static boolean isBankCardNumber(String s) {
		return s != null && BANK_CARD.matcher(s).matches();
	}

	public static boolean isEmailAddress(String s) {
		return s != null && EMAIL.matcher(s).matches();
	}

	/** 含有汉字、字母或数字(不只是符号、空白或表情) */
	public static boolean isValidText(String s) {
		return s != null && MEANINGFUL.matcher(s).matches();
	}

	/** 一位数的日期补零: "5" -> "05", "15"不变 */
	public static String padTwoDigits(String day) {
		return day.length() < 2 ? "0" + day : day;
	}
}
