/*
 * Checks how BillingDates finds the start of the current billing cycle from a bill day and a
 * reference date, and that text such as "2026-04-02 22:15:00" parses and formats back.
 */
package com.dradaria.powermanage.root;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

public class BillingDatesTest {
    private static Calendar day(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // A mid-afternoon time on the reference day lets the expected strings prove that the cycle
        // start is cut to midnight. Calendar months count from zero, so the named constants are
        // used.
        calendar.set(year, month, dayOfMonth, 15, 30, 10);
        return calendar;
    }

    @Test
    public void cycleStartsOnTheLatestBillDayClampedToShortMonths() {
        // bill day 31 seen from March 15th: February has 28 days
        assertEquals("2026-02-28 00:00:00", BillingDates.getBillingDayStart(31, day(2026, Calendar.MARCH, 15)));
        // bill day today, the day before and the day after
        assertEquals("2026-03-10 00:00:00", BillingDates.getBillingDayStart(10, day(2026, Calendar.MARCH, 10)));
        // Bill day 9 has already passed on March 10th, so the cycle began this month. Bill day 11
        // is still ahead, so the next line expects it to have begun on February 11th.
        assertEquals("2026-03-09 00:00:00", BillingDates.getBillingDayStart(9, day(2026, Calendar.MARCH, 10)));
        assertEquals("2026-02-11 00:00:00", BillingDates.getBillingDayStart(11, day(2026, Calendar.MARCH, 10)));
        // across a year
        assertEquals("2025-12-20 00:00:00", BillingDates.getBillingDayStart(20, day(2026, Calendar.JANUARY, 5)));
    }

    @Test
    public void readsBackWhatItWrites() {
        Calendar parsed = BillingDates.parseCalendar("2026-04-02 22:15:00");
        assertEquals(22, parsed.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, parsed.get(Calendar.MINUTE));
        assertEquals("2026-04-02 00:00:00", BillingDates.formatDay(parsed));
        // A string that is not a date gives null rather than an exception.
        assertEquals(null, BillingDates.parseCalendar("0"));
    }
}
