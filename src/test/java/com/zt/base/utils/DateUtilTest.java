/*
 * Checks DateUtil's calendar-day counting, week names and reformatting of leg time strings, plus
 * PubFun's trimming of trailing zeros from prices, with plain JUnit and no Android runtime.
 */
package com.zt.base.utils;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;

public class DateUtilTest {

    @Test
    public void daysCountCalendarDaysWhateverTheTime() {
        Calendar lateEvening = new GregorianCalendar(2023, Calendar.DECEMBER, 31, 23, 30);
        Calendar earlyMorning = new GregorianCalendar(2024, Calendar.JANUARY, 1, 0, 10);
        // The two times are only 40 minutes apart but fall on different dates, so the count is 1;
        // the reversed order gives -1.
        assertEquals(1, DateUtil.getDates(lateEvening, earlyMorning));
        assertEquals(-1, DateUtil.getDates(earlyMorning, lateEvening));
    }

    @Test
    public void weekNamesTodayAndTomorrowOnlyWithFlag() {
        // Built from the current clock, so the today and tomorrow checks hold whichever day the
        // test runs.
        Calendar day = Calendar.getInstance();
        assertEquals("今天", DateUtil.getWeek(DateUtil.formatDate(day, "yyyy-MM-dd"), 1));
        day.add(Calendar.DATE, 1);
        assertEquals("明天", DateUtil.getWeek(DateUtil.formatDate(day, "yyyy-MM-dd"), 1));
        // A date that is neither today nor tomorrow gives its weekday name even with flag 1;
        // 2024-01-01 is a Monday.
        assertEquals("周一", DateUtil.getWeek("2024-01-01", 1));
        assertEquals("周一", DateUtil.getWeek(DateUtil.formatDate(new GregorianCalendar(2024, 0, 1), "yyyy-MM-dd"), 0));
    }

    @Test
    public void timeStringsOfLegsAreReformatted() {
        assertEquals("08:30", DateUtil.formatDate2("2024-01-01 08:30", "HH:mm"));
        assertEquals("2024-01-01", DateUtil.formatDate("2024-01-01 08:30:15", "yyyy-MM-dd"));
        // An unparseable string gives an empty string rather than an exception.
        assertEquals("", DateUtil.formatDate("soon", "yyyy-MM-dd"));
        // 125 minutes splits into 2 hours and 5 minutes; a zero part is left out, as 120 and 45
        // show.
        assertEquals("2小时5分", DateUtil.getTimeDesCHByMins2(125));
        assertEquals("2小时", DateUtil.getTimeDesCHByMins2(120));
        assertEquals("45分", DateUtil.getTimeDesCHByMins2(45));
    }

    @Test
    public void pricesLoseTrailingZeros() {
        assertEquals("12.5", PubFun.subZeroAndDot(12.50));
        assertEquals("600", PubFun.subZeroAndDot(600.0));
    }
}
