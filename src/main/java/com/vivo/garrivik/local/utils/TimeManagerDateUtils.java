package com.vivo.garrivik.local.utils;

import android.content.Context;
import android.util.Pair;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.Locale;

/**
 * The time manager's date and time helpers ({@link TimeUtils}) with the names the screens and
 * handlers use.
 */
public class TimeManagerDateUtils extends TimeUtils {

    private static String format(String pattern, long timeMillis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    public static long getDayStart(int daysAgo) {
        return getDayStartMillisOffset(daysAgo);
    }

    public static long getDayStartMillis(int daysAgo) {
        return getDayStartMillisOffset(daysAgo);
    }

    public static long getDayStartTime(int daysAgo) {
        return getDayStartMillisOffset(daysAgo);
    }

    public static long getStartOfDaysAgo(int daysAgo) {
        return getDayStartMillisOffset(daysAgo);
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static int getAgePeriod(LocalDate birthday) {
        return getAgeGroup(birthday);
    }

    public static Pair<Integer, Integer> splitHoursMinutes(int seconds) {
        return toHourMinutePair(seconds);
    }

    public static Pair<Integer, Integer> toHoursAndMinutes(long seconds) {
        return toHourMinutePair((int) seconds);
    }

    /** The date dayCount days before today in the given style (see formatDateByStyle). */
    public static String formatUserLocalDate(Date today, int dayCount, int style) {
        return formatDateByStyle(today, dayCount, style);
    }

    public static String formatHourMinute(long timeMillis) {
        return format("HH:mm", timeMillis);
    }

    public static String formatDateTimeForSleepTime(long timeMillis) {
        return format("HH:mm", timeMillis);
    }

    /** The day in the form the reminder history compares with today's and yesterday's. */
    public static String formatDate(Context context, long timeMillis) {
        return formatAutoCleanDate(context, timeMillis);
    }

    public static String getTodayDate() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }

    /** A duration in hours and minutes, in the user's language. */
    public static String formatDuration(long millis, Context context) {
        return formatUsageDuration(millis, context);
    }
}
