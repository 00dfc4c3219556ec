/*
 * Turns a timestamp into a localized phrase relative to now. Spans under a minute, hour or day
 * become a count of seconds, minutes or hours from plural resources. Spans under a week become
 * today, yesterday, tomorrow or a day count based on calendar days, and longer spans become a
 * formatted date. convert fixes the resolution at one second and asks for date and year.
 */
package com.calledor.snaptour.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.calledor.snaptour.R;

/**
 * Utility class to convert timestamps into relative time spans.
 */
public class RelativeTimeUtil {
    private RelativeTimeUtil() {
    }

    public static String convert(Context context, long millis) {
        long now = System.currentTimeMillis();
        return getRelativeTimeSpanString(millis, now, DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR, context).toString();
    }

    public static CharSequence getRelativeTimeSpanString(long time, long now,
                                                         long minResolution, int flags, Context context) {
        Resources r = context.getResources();
        // A time equal to now counts as past, so a zero span reads as 0 seconds ago.
        boolean past = (now >= time);
        long duration = Math.abs(now - time);

        long count;
        int resId;
        // Each tier also needs minResolution below its unit. With a resolution of one hour, a
        // 90-second span skips the first two tiers and is reported as 0 hours.
        if (duration < DateUtils.MINUTE_IN_MILLIS && minResolution < DateUtils.MINUTE_IN_MILLIS) {
            count = duration / DateUtils.SECOND_IN_MILLIS;
            if (past) {
                resId = R.plurals.num_seconds_ago;
            } else {
                resId = R.plurals.in_num_seconds;
            }
        } else if (duration < DateUtils.HOUR_IN_MILLIS && minResolution < DateUtils.HOUR_IN_MILLIS) {
            // Counts are truncated: 90 seconds lands here and gives 1 minute.
            count = duration / DateUtils.MINUTE_IN_MILLIS;
            if (past) {
                resId = R.plurals.num_minutes_ago;
            } else {
                resId = R.plurals.in_num_minutes;
            }
        } else if (duration < DateUtils.DAY_IN_MILLIS && minResolution < DateUtils.DAY_IN_MILLIS) {
            count = duration / DateUtils.HOUR_IN_MILLIS;
            if (past) {
                resId = R.plurals.num_hours_ago;
            } else {
                resId = R.plurals.in_num_hours;
            }
        } else if (duration < DateUtils.WEEK_IN_MILLIS && minResolution < DateUtils.WEEK_IN_MILLIS) {
            // Here days come from calendar dates, not elapsed time. From 23:00 one day to 05:00
            // two days later is 30 hours but 2 days.
            return getRelativeDayString(r, time, now);
        } else {
            return DateUtils.formatDateRange(null, time, time, flags);
        }
        // The chosen plural string is used as a format, and the count both selects the plural form
        // and fills it.
        return String.format(r.getQuantityString(resId, (int) count), count);
    }

    public static String getRelativeDayString(Resources res, long time, long now) {
        // Strict comparison, unlike the caller's >=; the two differ only when time equals now, and
        // that case never reaches the week tier.
        boolean past = (now > time);
        String result;
        int days = getRelativeDay(res, time, now);
        if (days == 1) {
            if (past) {
                result = res.getString(R.string.yesterday);
            } else {
                result = res.getString(R.string.tomorrow);
            }
        } else if (days == 0) {
            result = res.getString(R.string.today);
        } else {
            int resId;
            if (past) {
                resId = R.plurals.num_days_ago;
            } else {
                resId = R.plurals.in_num_days;
            }
            result = String.format(res.getQuantityString(resId, days), days);
        }
        return result;
    }

    /**
     * Converts each instant to a Julian day number using that instant's own UTC offset, so day
     * boundaries follow local time. It returns the absolute difference.
     */
    public static int getRelativeDay(Resources res, long time, long now) {
        Time startTime = new Time();
        startTime.set(time);
        int startDay = Time.getJulianDay(time, startTime.gmtoff);

        Time endTime = new Time();
        endTime.set(now);
        int endDay = Time.getJulianDay(now, endTime.gmtoff);

        int days = Math.abs(endDay - startDay);

        return days;
    }
}
