/*
 * Formats, parses and converts dates and durations with SimpleDateFormat and Calendar, plus
 * two-digit padding helpers that build clock strings. Each call builds a new SimpleDateFormat, so
 * no formatter instance is shared between threads. The parsing helpers come in two groups: some
 * swallow ParseException and return a fixed value ("" or 1), while parseDate and the methods built
 * on it throw it to the caller.
 */
package com.jalvotor.android.reconstruct.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    public static String currentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date());
    }

    /**
     * The empty check also covers null, which the SimpleDateFormat constructor would reject with
     * an exception.
     */
    public static String formatNow(String pattern) {
        String retval = "";
        if (!TextUtils.isEmpty(pattern)) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            retval = sdf.format(new Date());
        }
        return retval;
    }

    /**
     * Returns "" when any argument is empty or the input does not match inputPattern; a parse
     * failure is only printed.
     */
    public static String convertDateFormat(String input, String inputPattern, String outputPattern) {
        String outPut = "";
        if (!TextUtils.isEmpty(input) && !TextUtils.isEmpty(inputPattern) && !TextUtils.isEmpty(outputPattern)) {
            SimpleDateFormat formatter = new SimpleDateFormat(inputPattern);
            Date date = null;
            try {
                date = formatter.parse(input);
                outPut = new SimpleDateFormat(outputPattern).format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return outPut;
    }

    /**
     * Returns 1, not 0, when either argument is empty or parsing fails, so callers must treat 1 as
     * the failure value.
     */
    public static long parseMillis(String dataFormat, String pattern) {
        long millis = 1;
        if (!TextUtils.isEmpty(dataFormat) && !TextUtils.isEmpty(pattern)) {
            SimpleDateFormat f = new SimpleDateFormat(pattern);
            try {
                Date dt = f.parse(dataFormat);
                millis = dt.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return millis;
    }

    public static String formatMillis(long date, String pattern) {
        String retval = "";
        // Locale.CHINA makes text fields such as EEEE in weekdayPattern come out as Chinese day
        // names; an empty pattern yields "".
        if (!TextUtils.isEmpty(date + "") && !TextUtils.isEmpty(pattern)) {
            Date d = new Date(date);
            retval = new SimpleDateFormat(pattern, Locale.CHINA).format(d);
        }
        return retval;
    }

    /**
     * Calendar rolls over month and year boundaries, so adding 1 to the last day of a month gives
     * the first of the next. Adding calendar days keeps local wall-clock time across
     * daylight-saving changes rather than adding a fixed 86,400,000 ms per day. days is cast to
     * int first.
     */
    public static long addCalendarDays(long millis, long days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.add(Calendar.DAY_OF_MONTH, (int) days);
        return calendar.getTimeInMillis();
    }

    /**
     * Integer division truncates, so 1999 ms counts as 1 second.
     */
    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static String nowWithMillis() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        return sdf.format(new Date());
    }

    public static String timePattern = "HH:mm:ss";

    public static String timeMillisPattern = "HH:mm:ss.SSS";

    public static String dateTimePattern = "yyyy-MM-dd HH:mm:ss";
    public static String chineseDatePattern = "yyyy年MM月dd日";

    public static String weekdayPattern = "EEEE  HH:mm";

    /**
     * Same shape as nowWithMillis but for a given instant; a colon, not a dot as in
     * timeMillisPattern, precedes the milliseconds.
     */
    public static String formatTimestampMillis(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd " +
                "HH:mm:ss:SSS");
        Date date = new Date();
        date.setTime(millis);
        return sdf.format(date);
    }

    /**
     * Uses Calendar's DAY_OF_WEEK numbering, 1 for Sunday through 7 for Saturday, in the default
     * time zone.
     */
    public static int currentWeekday() {

        Calendar c = Calendar.getInstance();
        Date curTime = new Date(System.currentTimeMillis());
        c.setTime(curTime);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

        return dayOfWeek;
    }

    /**
     * Maps the ideographic space U+3000 to an ASCII space and full-width forms U+FF01–U+FF5E to
     * ASCII 0x21–0x7E by subtracting 65248 (0xFEE0). For example, full-width 'Ａ' (U+FF21) becomes
     * 'A' (U+0041). Other characters are left as they are, and a null input throws
     * NullPointerException.
     */
    public static String toHalfWidth(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);

            }
        }
        String returnString = new String(c);

        return returnString;
    }


    private static final String DURATION_FORMAT = "%02d:%02d:%02d";

    /**
     * Splits seconds into hours, minutes and seconds: 3725 gives 1, 2 and 5, so "01:02:05". Hours
     * past 99 just widen the field. Integer division makes hours negative only at -3600 or below,
     * which returns "".
     */
    public static String formatDuration(int duration) {
        int hours = duration / (60 * 60);
        int minutes = (duration / 60) % 60;
        int seconds = duration % 60;
        if (hours < 0) {
            return "";
        } else {
            return String.format(Locale.US, DURATION_FORMAT, hours,
                    minutes, seconds);
        }
    }

    /**
     * Gives MM:SS below one hour and HH:MM:SS from one hour up: 125 gives "02:05" and 3725 gives
     * "01:02:05". Zero or negative input gives "00:00".
     */
    public static String formatPlayTime(int duration) {
        String result = "00:00";

        if (duration <= 0) {
            return result;
        }

        int hours;
        int minutes = duration / 60;
        String szMinutes;
        String szSeconds;

        if (minutes < 60) { // MM:SS
            szMinutes = padTwoDigits(minutes);
            int seconds = duration % 60;
            szSeconds = padTwoDigits(seconds);
            result = szMinutes + ":" + szSeconds;
        } else {//HH:MM:SS
            hours = minutes / 60;
            // Caps the result at "99:59:59" from 100 hours (360000 s) upward, keeping the hours
            // field at two digits.
            if (hours > 99) {
                return "99:59:59";
            }
            minutes = minutes % 60;
            szMinutes = padTwoDigits(minutes);
            // Equals duration % 60, because minutes has already been reduced mod 60 and hours
            // removed.
            int seconds = duration - hours * 3600 - minutes * 60;
            szSeconds = padTwoDigits(seconds);
            String szHours = padTwoDigits(hours);
            result = szHours + ":" + szMinutes + ":" + szSeconds;
        }
        return result;
    }

    /**
     * Pads only 0–9 with a leading zero; negatives and values of 100 or more come back as plain
     * decimal, so -3 gives "-3".
     */
    public static String padTwoDigits(int digits) {
        String result;
        if (digits >= 0 && digits < 10) {
            result = "0" + Integer.toString(digits);
        } else {
            result = digits + "";
        }
        return result;
    }

    /**
     * DecimalFormat "00" keeps at least two digits: 5 gives "05", 123 gives "123" and -5 gives
     * "-05".
     */
    public static String formatTwoDigits(int digits) {
        String result;
        DecimalFormat df = new DecimalFormat("00");
        result = df.format(digits);
        return result;
    }

    /**
     * Joins the two padded values with no separator, so (9, 30) gives "0930".
     */
    public static String concatTwoDigits(int first, int second) {
        String result;
        String f = formatTwoDigits(first);
        String s = formatTwoDigits(second);
        StringBuilder sb = new StringBuilder();
        sb.append(f).append(s);
        result = sb.toString();
        return result;
    }

    /**
     * With a colon between the values, (9, 5) gives "09:05".
     */
    public static String formatTimePair(int first, int second) {
        String result;
        String f = formatTwoDigits(first);
        String s = formatTwoDigits(second);
        StringBuilder sb = new StringBuilder();
        sb.append(f).append(":").append(s);
        result = sb.toString();
        return result;
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Goes through reparseDate before formatting. For a pattern that parses back what it prints,
     * this gives the same text as formatting the time once.
     */
    public static String reformatMillis(long time, String pattern) throws ParseException {
        return formatDate(reparseDate(time, pattern), pattern);
    }

    public static Date parseDate(String date, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(date);
    }

    /**
     * Formats and then reparses, dropping every field the pattern lacks; with "yyyy-MM-dd" the
     * result is local midnight of that day.
     */
    public static Date reparseDate(long date, String pattern) throws ParseException {
        return parseDate(formatDate(new Date(date), pattern), pattern);
    }

    public static long parseMillisOrZero(String date, String pattern) throws ParseException {
        Date md = parseDate(date, pattern);

        return md == null ? 0L : md.getTime();
    }

    public static long toMillis(Date date) {
        return date.getTime();
    }
}
