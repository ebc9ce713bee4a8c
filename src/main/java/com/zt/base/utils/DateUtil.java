/*
 * Parses loosely formatted date strings by trying PATTERNS in turn, then reformats them, names
 * weekdays or counts calendar days. "Today" comes from PubFun.getServerTime, not the device clock.
 */
package com.zt.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** Forms a date string may come in, longest first. */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "HH:mm"};
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static Date parse(String value, String pattern) {
        // A new format is made per call because SimpleDateFormat keeps parse state and must not be
        // shared across threads. Non-lenient mode rejects a February 30 instead of rolling it into
        // March.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        try {
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    private static Date parse(String value) {
        if (value == null) {
            return null;
        }
        for (String pattern : PATTERNS) {
            Date date = parse(value.trim(), pattern);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    private static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /** Reformats a date string (e.g. "2017-06-01 08:30" to "08:30"); "" when it can't be read. */
    public static String formatDate(String date, String pattern) {
        Date value = parse(date);
        return value == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(value);
    }

    public static String formatDate2(String date, String pattern) {
        return formatDate(date, pattern);
    }

    public static String formatDate(Calendar calendar, String pattern) {
        // Formats the instant in the default time zone, ignoring any zone set on the calendar.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }

    /** 125 gives "2小时5分", 120 gives "2小时", 5 gives "5分". */
    public static String getTimeDesCHByMins2(int mins) {
        // Negative input gives "-5分" for -5, since Java division truncates toward zero.
        int hours = mins / 60;
        int rest = mins % 60;
        if (hours == 0) {
            return rest + "分";
        }
        return rest == 0 ? hours + "小时" : hours + "小时" + rest + "分";
    }

    /** "yyyy-MM-dd" (or with a time) to a Calendar; null when it can't be read. */
    public static Calendar strToCalendar(String date) {
        Date value = parse(date);
        return value == null ? null : toCalendar(value);
    }

    /** The date cut to what the pattern keeps, e.g. "yyyy-MM-dd" gives midnight of that day. */
    public static Calendar DateToCal(Date date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Formatting and then reparsing with the same pattern drops every field the pattern lacks;
        // for example, "yyyy-MM" gives the 1st of the month at midnight.
        return toCalendar(parse(format.format(date), pattern));
    }

    public static boolean isToday(Date date) {
        return getDates(toCalendar(PubFun.getServerTime()), toCalendar(date)) == 0;
    }

    /**
     * The weekday name ("周一") of a "yyyy-MM-dd" date. With flag 1, today and tomorrow are named
     * "今天" and "明天" instead.
     */
    public static String getWeek(String date, int flag) {
        Date value = parse(date);
        if (value == null) {
            return "";
        }
        Calendar calendar = toCalendar(value);
        if (flag == 1) {
            // Other offsets, including yesterday (-1), fall through to the weekday name.
            int days = getDates(toCalendar(PubFun.getServerTime()), calendar);
            if (days == 0) {
                return "今天";
            } else if (days == 1) {
                return "明天";
            }
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes WEEK from 周日.
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Calendar days from start to end, whatever the times of day (negative when end is earlier). */
    public static int getDates(Calendar start, Calendar end) {
        return (int) (dayNumber(end) - dayNumber(start));
    }

    /**
     * Rebuilds the year, month and day as UTC midnight and divides by a day's milliseconds, so
     * time of day and DST shifts drop out; 23:59 one day to 00:01 the next counts as 1. The
     * division is exact, even before 1970.
     */
    private static long dayNumber(Calendar calendar) {
        Calendar utc = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        return utc.getTimeInMillis() / (24L * 60 * 60 * 1000);
    }
}
