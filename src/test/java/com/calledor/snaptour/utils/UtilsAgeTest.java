/*
 * Checks Utils.getAge one day either side of the 13th and 51st birthdays, using dates built
 * relative to today.
 */
package com.calledor.snaptour.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

/**
 * Sign-up accepts ages 13 to 50 (SignupGenderAgeActivity); the age counts full years to today.
 */
public class UtilsAgeTest {

    /**
     * Moves today back by whole years, then by days, and packs the result as yyyymmdd. For
     * example, 13 years back and one day ahead is the day before a 13th birthday, so the age is
     * 12.
     */
    private static int birth(int yearsAgo, int dayShift) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -yearsAgo);
        c.add(Calendar.DAY_OF_MONTH, dayShift);
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void thirteenthBirthdayTodayGivesThirteen() {
        assertEquals(13, Utils.getAge(birth(13, 0)));
        assertEquals(12, Utils.getAge(birth(13, 1)));
    }

    @Test
    public void fiftyFirstBirthdayTomorrowStillGivesFifty() {
        // The 51st birthday is tomorrow, so full years are still 50.
        assertEquals(50, Utils.getAge(birth(51, 1)));
        assertEquals(51, Utils.getAge(birth(51, 0)));
    }
}
