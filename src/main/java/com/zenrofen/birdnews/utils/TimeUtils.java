package com.zenrofen.birdnews.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Times from the servers are epoch seconds; they are shown in the device's time zone.
 */
public class TimeUtils
{
    /** Date, e.g. 2024-05-01. */
    public static String timeToData(long seconds)
    {
        return format("yyyy-MM-dd", seconds);
    }

    /** Clock time of a slot, e.g. 20:00. */
    public static String timeToHour(long seconds)
    {
        return format("HH:mm", seconds);
    }

    /** Date of a validity range, e.g. 2024.05.01 (the caller joins two with "-"). */
    public static String timeToDay(long seconds)
    {
        return format("yyyy.MM.dd", seconds);
    }

    /** True when a is later than b. */
    public static boolean timeCompare(long a, long b)
    {
        return a > b;
    }

    /** Milliseconds from one time to another, for a countdown. */
    public static long getExpendLong(long from, long to)
    {
        return (to - from) * 1000L;
    }

    private static String format(String pattern, long seconds)
    {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000L));
    }
}
