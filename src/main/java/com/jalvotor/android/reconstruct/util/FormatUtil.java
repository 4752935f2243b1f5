package com.jalvotor.android.reconstruct.util;

import java.text.DecimalFormat;

public class FormatUtil {
    /**
     * @param money 钱
     * @return 格式化钱
     */
    public static String formatMoney(double money) {
        if (money == 0.00) {
            return "0.00";
        } else {
            DecimalFormat dataFormat = new DecimalFormat("#,##0.00");
            return dataFormat.format(money);
        }
    }

    public static String formatDecimal(double decimal) {
        if (decimal < 0.001) {
            return "0";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String formattedBalance = decimalFormat.format(decimal);
            char separator = decimalFormat.getDecimalFormatSymbols().getDecimalSeparator();
            while (formattedBalance.length() > 1) {
                int lastIndex = formattedBalance.length() - 1;
                char lastChar = formattedBalance.charAt(lastIndex);
                if (lastChar == separator) {
                    return formattedBalance.substring(0, lastIndex);
                } else {
                    if (lastChar == '0') {
                        formattedBalance = formattedBalance.substring(0, lastIndex);
                    } else {
                        return formattedBalance;
                    }
                }
            }
            return "0";
        }
    }

    public static String formatCount(long count) {
        if (count > 100000000) {
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            String formattedBalance = decimalFormat.format(count * 1.0 / 100000000);
            char separator = decimalFormat.getDecimalFormatSymbols().getDecimalSeparator();
            while (formattedBalance.length() > 1) {
                int lastIndex = formattedBalance.length() - 1;
                char lastChar = formattedBalance.charAt(lastIndex);
                if (lastChar == separator) {
                    return formattedBalance.substring(0, lastIndex) + "亿";
                } else {
                    if (lastChar == '0') {
                        formattedBalance = formattedBalance.substring(0, lastIndex);
                    } else {
                        return formattedBalance + "亿";
                    }
                }
            }
            return formattedBalance + "亿";
        } else if (count > 10000) {
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            String formattedBalance = decimalFormat.format(count * 1.0 / 10000);
            char separator = decimalFormat.getDecimalFormatSymbols().getDecimalSeparator();
            while (formattedBalance.length() > 1) {
                int lastIndex = formattedBalance.length() - 1;
                char lastChar = formattedBalance.charAt(lastIndex);
                if (lastChar == separator) {
                    return formattedBalance.substring(0, lastIndex) + "万";
                } else {
                    if (lastChar == '0') {
                        formattedBalance = formattedBalance.substring(0, lastIndex);
                    } else {
                        return formattedBalance + "万";
                    }
                }
            }
            return formattedBalance + "万";
        } else {
            return String.valueOf(count);
        }
    }
}
