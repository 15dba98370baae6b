/*
 * Provides date and time helpers in the default time zone and locale. Day and hour markers are
 * stored in the "TimeManagerValues" preferences through PreferenceUtils. isNewDay and
 * saveTodayDate compare yyyy.MM.dd strings, and isNewHour and saveTodayHour compare hour-start
 * millis, so each check pairs with its save under the same key. Other helpers compute day and week
 * boundaries with lenient Calendar arithmetic, build locale-aware labels and plural duration
 * strings from resources, and measure how far the device clock drifts from network time.
 */
package com.vivo.garrivik.local.utils;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.SleepTime;
import com.vivo.garrivik.local.common.R;
import app.config.ConfigStateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    public static boolean isNewDay(Context context, String key) {
        // An empty stored value, whether never saved or cleared, never equals a formatted date, so
        // the first check for a key reports a new day.
        String newDateStr = formatDate(System.currentTimeMillis());
        String oldDateStr = PreferenceUtils.getString2(context, key, "", "TimeManagerValues");
        LogUtils2.logInfo("TimeManagerDateUtils", "isANewDay newDateStr: " + newDateStr + " oldDateStr: " + oldDateStr);
        return !newDateStr.equals(oldDateStr);
    }

    public static void clearSavedValue(Context context, String key) {
        // Writing an empty string makes the next isNewDay call for this key return true.
        PreferenceUtils.putString2(context, key, "", "TimeManagerValues");
    }

    public static void saveLastWeekAverage(Context context, long weekAverage) {
        // The stored value is "week#average". The week is taken from now minus two days (172800000
        // ms) with Monday-first weeks, so a call on Monday or Tuesday labels the week that just
        // ended.
        PreferenceUtils.putString2(context, "last_week_average_used",
                getWeekOfYear(System.currentTimeMillis() - 172800000L) + "#" + weekAverage, "TimeManagerValues");
    }

    public static String getLastWeekAverage(Context context) {
        // Returns the raw "week#average" string, or an empty string if nothing was saved.
        return PreferenceUtils.getString2(context, "last_week_average_used", "", "TimeManagerValues");
    }

    public static void saveTodayDate(Context context, String key) {
        String dateStr = formatDate(System.currentTimeMillis());
        LogUtils2.logInfo("TimeManagerDateUtils", "saveTodayDate dateStr: " + dateStr + ",key= " + key);
        // After this, isNewDay with the same key stays false until the local date changes.
        PreferenceUtils.putString2(context, key, dateStr, "TimeManagerValues");
    }

    public static long addDaysFrom(long date, long startDate, int days) {
        // If date is at or before startDate, the start day counts as day one. Example with
        // startDate 0 and days 3: date 0 gives 172800000 (two days), while date 1 gives 259200000
        // (three days). Since 86400000L is long, the multiplication is done in long.
        if (date <= startDate) {
            return startDate + (days - 1) * 86400000L;
        }
        return startDate + days * 86400000L;
    }

    public static long addDaysMillis(long initialDate, long date, int days) {
        // days 1 returns initialDate unchanged; each further day adds 86400000 ms.
        return initialDate + (days - 1) * 86400000L;
    }

    public static long getMillisSinceTodayStart() {
        // Subtracts local midnight of today, taken from getDayStartMillisOffset(0).
        return System.currentTimeMillis() - getDayStartMillisOffset(0);
    }

    public static long getMillisSinceLastWeekStart() {
        int firstDayOfWeek;
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(new Date());
        // Sunday (1) is stepped back to Saturday first. With Monday (2) as the week start, a
        // Sunday would otherwise give 2-1-7 = -6 days and land on the Monday of the current week,
        // not the previous one. setFirstDayOfWeek does not change the value get(7) returns.
        if (1 == mCalendar.get(7)) {
            mCalendar.add(5, -1);
            mCalendar.setFirstDayOfWeek(2);
            firstDayOfWeek = mCalendar.get(7);
        } else {
            mCalendar.setFirstDayOfWeek(2);
            firstDayOfWeek = mCalendar.get(7);
        }
        // Moves back to Monday of the previous week. On a Wednesday (4) this is 2-4-7 = -9 days,
        // and from the Saturday used for a Sunday it is 2-7-7 = -12. The result is therefore the
        // time since that Monday's midnight, which spans all of last week plus this week so far.
        mCalendar.add(5, (mCalendar.getFirstDayOfWeek() - firstDayOfWeek) - 7);
        mCalendar.set(11, 0);
        mCalendar.set(12, 0);
        mCalendar.set(13, 0);
        mCalendar.set(14, 0);
        return System.currentTimeMillis() - mCalendar.getTime().getTime();
    }

    public static int getTodayHours() {
        long millis = getMillisSinceTodayStart();
        int hours = 1;
        // The current partial hour counts as a whole one. At 2.5 hours past midnight the result is
        // 1+2 = 3. Within the first hour, or for a non-positive span, the result is 1.
        if (millis >= 3600000L || millis <= 0) {
            hours = 1 + millisToHours(millis);
        }
        LogUtils2.logInfo("TimeManagerDateUtils", "getTodayHours hours: " + hours);
        return hours;
    }

    public static long getDayStartMillisOffset(int offset) {
        Calendar settingCalendar = Calendar.getInstance();
        // Calendar is lenient by default, so a day-of-month below 1 rolls back into the previous
        // month. On the 2nd, offset 3 sets day -1, which is the second-to-last day of the prior
        // month.
        settingCalendar.set(5, settingCalendar.get(5) - offset);
        settingCalendar.set(11, 0);
        settingCalendar.set(12, 0);
        settingCalendar.set(13, 0);
        settingCalendar.set(14, 0);
        return settingCalendar.getTime().getTime();
    }

    public static long getStartOfDay(Long dateString) {
        Calendar settingCalendar = Calendar.getInstance();
        // Unboxing the Long throws NullPointerException for null.
        settingCalendar.setTimeInMillis(dateString.longValue());
        settingCalendar.set(11, 0);
        settingCalendar.set(12, 0);
        settingCalendar.set(13, 0);
        settingCalendar.set(14, 0);
        return settingCalendar.getTimeInMillis();
    }

    public static Date normalizeDate(long date) {
        // Formatting and reparsing with second precision drops the milliseconds. A parse failure
        // is logged, and the current time is returned instead.
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStr = sdFormat.format(Long.valueOf(date));
        Date normalizeDate = null;
        try {
            normalizeDate = sdFormat.parse(timeStr);
        } catch (ParseException e) {
            LogUtils2.errorWithThrowable("TimeManagerDateUtils", "", e);
        }
        if (normalizeDate == null) {
            normalizeDate = new Date();
        }
        return normalizeDate;
    }

    public static String formatDateTime(long date) {
        // Used only for log output within these helpers.
        Date paramDate = new Date(date);
        DateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        return format.format(paramDate);
    }

    public static String formatDate(long date) {
        // The resulting yyyy.MM.dd string is the day marker stored by saveTodayDate and compared
        // by isNewDay.
        Date paramDate = new Date(date);
        DateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(paramDate);
    }

    public static int getDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        // Resetting the day to its own value leaves the date unchanged. The result runs from 1 for
        // Sunday to 7 for Saturday.
        calendar.set(5, calendar.get(5));
        return calendar.get(7);
    }

    public static String formatRelativeDate(long time) {
        Calendar now = Calendar.getInstance();
        Calendar tar = Calendar.getInstance();
        tar.setTimeInMillis(time);
        // A different year includes the year. The same month and day in the same year is today,
        // which uses the "today" resource built from the current date. Any other date shows month
        // and day only.
        if (now.get(1) != tar.get(1)) {
            return android.icu.text.DateFormat.getInstanceForSkeleton("yMMMd", Locale.getDefault()).format(tar.getTime());
        } else if (now.get(2) == tar.get(2) && now.get(5) == tar.get(5)) {
            return CommonAppFeature.getInstance().getString(R.string.time_month_day_today, android.icu.text.DateFormat.getInstanceForSkeleton("MMMd", Locale.getDefault()).format(now.getTime()));
        } else {
            return android.icu.text.DateFormat.getInstanceForSkeleton("MMMd", Locale.getDefault()).format(tar.getTime());
        }
    }

    public static String formatIsoDate(long time) {
        Calendar tar = Calendar.getInstance();
        tar.setTimeInMillis(time);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(tar.getTime());
    }

    public static int getWeekOfYear(long date) {
        // Weeks start on Monday. The minimal number of days in the first week still comes from the
        // default locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(2);
        calendar.setTimeInMillis(date);
        return calendar.get(3);
    }

    public static String formatHourLabel(Context context, int hour) {
        boolean isZh = false;
        Locale langLocale = context.getResources().getConfiguration().locale;
        if (langLocale != null) {
            String lanCode = langLocale.getLanguage();
            String regionCode = langLocale.getCountry();
            // Only language "zh" with region "CN" uses the resource pattern; every other locale,
            // and a null locale, uses "HH".
            if (lanCode.equals("zh") && regionCode.equals("CN")) {
                isZh = true;
            }
        }
        DateFormat format = new SimpleDateFormat(isZh ? context.getString(R.string.hour_format) : "HH");
        Date date = new Date();
        // Only the hour is set on the current date, which is all the hour-only pattern shows.
        date.setHours(hour);
        return format.format(date);
    }

    public static String getTodayLabel() {
        return CommonAppFeature.getInstance().getString(R.string.time_month_day_today, android.icu.text.DateFormat.getInstanceForSkeleton("MMMd", Locale.getDefault()).format(new Date()));
    }

    /**
     * Goes back offset days from endDate. The year is shown only when that step crosses into
     * another year, so three days back from the 2nd of January includes the year.
     */
    public static String formatDayLabel(Date endDate, int offset) {
        Calendar now = Calendar.getInstance();
        now.setTime(endDate);
        int nowDay = now.get(5);
        int nowYear = now.get(1);
        now.set(5, nowDay - offset);
        if (nowYear != now.get(1)) {
            return android.icu.text.DateFormat.getInstanceForSkeleton("yMMMd", Locale.getDefault()).format(now.getTime());
        }
        return android.icu.text.DateFormat.getInstanceForSkeleton("MMMd", Locale.getDefault()).format(now.getTime());
    }

    public static String formatYmd(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // clear() zeroes the time fields. month follows Calendar.MONTH, so 0 is January.
        cal.clear();
        cal.set(1, year);
        cal.set(2, month);
        cal.set(5, day);
        return android.icu.text.DateFormat.getInstanceForSkeleton("yMMMd", Locale.getDefault()).format(cal.getTime());
    }

    public static String formatIsoDateOffset(Date endDate, int offset) {
        Calendar now = Calendar.getInstance();
        now.setTime(endDate);
        now.set(5, now.get(5) - offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now.getTime());
    }

    public static String formatDayOffset(int offset) {
        Calendar now = Calendar.getInstance();
        // The time fields are zeroed, but the yyyy-MM-dd output shows only the date.
        now.set(5, now.get(5) - offset);
        now.set(11, 0);
        now.set(12, 0);
        now.set(13, 0);
        now.set(14, 0);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now.getTime());
    }

    /**
     * style 2 is a month and day label, with the year when the offset crosses a year. style 3 is
     * yyyy-MM-dd. style 4 is the two-digit day of month, with a unit suffix when ConfigStateUtils
     * enables it. Any other style gives a full year-month-day label.
     */
    public static String formatDateByStyle(Date endDate, int offset, int style) {
        Calendar now = Calendar.getInstance();
        now.setTime(endDate);
        // The year is read before the offset is applied, so style 2 compares against endDate's
        // year.
        int nowYear = now.get(1);
        now.set(5, now.get(5) - offset);
        switch (style) {
            case 2:
                if (nowYear != now.get(1)) {
                    return android.icu.text.DateFormat.getInstanceForSkeleton("yMMMd", Locale.getDefault()).format(now.getTime());
                }
                return android.icu.text.DateFormat.getInstanceForSkeleton("MMMd", Locale.getDefault()).format(now.getTime());
            case 3:
                return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now.getTime());
            case 4:
                if (ConfigStateUtils.isDayUnitEnabled()) {
                    return new SimpleDateFormat("dd" + CommonAppFeature.getInstance().getString(R.string.time_unit_day_no_trans), Locale.getDefault()).format(now.getTime());
                }
                return new SimpleDateFormat("dd", Locale.getDefault()).format(now.getTime());
            default:
                return android.icu.text.DateFormat.getInstanceForSkeleton("yMMMd", Locale.getDefault()).format(now.getTime());
        }
    }

    public static int millisToHours(long milliseconds) {
        // Whole hours, rounded down; zero or negative input gives 0.
        if (milliseconds > 0) {
            return (int) (milliseconds / 3600000L);
        }
        return 0;
    }

    public static int millisToMinutes(long milliseconds) {
        if (milliseconds > 0) {
            return (int) (milliseconds / 60000);
        }
        return 0;
    }

    public static int millisToMinuteOfHour(long milliseconds) {
        if (milliseconds > 0) {
            // Minutes within the current hour. 5400000 ms (1.5 h) gives 30.
            return (int) ((milliseconds % 3600000L) / 60000);
        }
        return 0;
    }

    // Splits a number of seconds into whole hours and remaining minutes.
    public static Pair<Integer, Integer> toHourMinutePair(int totalSeconds) {
        // Leftover seconds are dropped. 3725 seconds makes 62 minutes, which gives (1, 2).
        if (totalSeconds <= 0) {
            return new Pair<>(0, 0);
        }
        int totalMinutes = totalSeconds / 60;
        int minutes = 0;
        int hours = 0;
        if (totalMinutes >= 60) {
            hours = totalMinutes / 60;
            minutes = totalMinutes % 60;
        } else {
            minutes = totalMinutes;
        }
        return new Pair<>(hours, minutes);
    }

    public static int getCurrentHour() {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY, 0 to 23.
        return calendar.get(11);
    }

    public static long getHourStartMillis() {
        Calendar calendar = Calendar.getInstance();
        // Keeps the current hour and zeroes the smaller fields, truncating now to the start of the
        // hour.
        calendar.set(11, calendar.get(11));
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        return calendar.getTime().getTime();
    }

    public static boolean isSameDay(long start, long end, TimeZone tz) {
        long dif = end - start;
        // Two times 24 hours or more apart cannot share a date, so the zone lookup is skipped for
        // them.
        if (dif >= 86400000L || dif <= -86400000L) {
            return false;
        }
        return toDayIndex(start, tz) == toDayIndex(end, tz);
    }

    private static long toDayIndex(long t, TimeZone tz) {
        // Adds the zone offset at t so the division counts local days. With an offset of +8 h
        // (28800000), t = 57600000 (16:00 UTC) gives 86400000 / 86400000 = 1, the next local day.
        return (((long) tz.getOffset(t)) + t) / 86400000L;
    }

    public static void saveTodayHour(Context context, String key) {
        // The value stored is the start of the current hour, which isNewHour compares against.
        long dateStr = getHourStartMillis();
        LogUtils2.logInfo("TimeManagerDateUtils", "saveTodayDate dateStr: " + formatDateTime(dateStr) + ",key= " + key);
        PreferenceUtils.putLong2(context, key, dateStr, "TimeManagerValues");
    }

    public static String formatDailyAverage(long period, Context context) {
        String averageStr = "";
        if (context == null) {
            return "";
        }
        // A null context gives an empty string. Non-positive input uses the minute plural with
        // quantity 0.
        if (period <= 0) {
            return context.getResources().getQuantityString(R.plurals.daily_average_time_minute, 0, new Object[]{0});
        }
        long seconds = period / 1000;
        long hour = 0;
        long minute = 0;
        // Leftover seconds under a minute are ignored. 5400000 ms becomes 5400 s, then 1 hour and
        // 30 minutes, and uses the hour-and-minute plural with quantity 1 and the minutes passed
        // twice.
        if (seconds >= 3600) {
            hour = seconds / 3600;
            seconds %= 3600;
        }
        if (seconds >= 60) {
            minute = seconds / 60;
        }
        if (hour > 0 && minute > 0) {
            averageStr = context.getResources().getQuantityString(R.plurals.daily_average_time_hour_and_minute, (int) hour, new Object[]{Integer.valueOf((int) hour), Integer.valueOf((int) minute), Integer.valueOf((int) minute)});
        } else if (hour > 0) {
            averageStr = context.getResources().getQuantityString(R.plurals.daily_average_time_hour, (int) hour, new Object[]{Integer.valueOf((int) hour)});
        } else if (minute > 0) {
            averageStr = context.getResources().getQuantityString(R.plurals.daily_average_time_minute, (int) minute, new Object[]{Integer.valueOf((int) minute)});
        }
        // When both hours and minutes are zero, as for 30000 ms, no plural applies and the
        // less-than-a-minute string is returned.
        if (TextUtils.isEmpty(averageStr)) {
            return context.getString(R.string.daily_average_time_less_minute);
        }
        return averageStr;
    }

    public static String formatDuration(long millis) {
        if (millis <= 0) {
            return "0:0:0";
        }
        // Output is "h:m:s'ms" without zero padding. 3723456 ms gives 1:2:3'456, and non-positive
        // input gives "0:0:0".
        long ms = millis % 1000;
        long seconds = millis / 1000;
        long hour = 0;
        long minute = 0;
        if (seconds >= 3600) {
            hour = seconds / 3600;
            seconds %= 3600;
        }
        if (seconds >= 60) {
            minute = seconds / 60;
            seconds %= 60;
        }
        return hour + ":" + minute + ":" + seconds + '\'' + ms;
    }

    public static String formatClockTime(long milliseconds) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        // Renders the hour and minute in the device's default zone.
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(Long.valueOf(milliseconds));
    }

    public static String formatUsageDuration(long millis, Context context) {
        // Splits hours and minutes the same way as formatDailyAverage, but uses the plain hour,
        // minute and less-than-a-minute resources.
        String durationStr = "";
        if (context == null) {
            return "";
        }
        if (millis <= 0) {
            return context.getResources().getQuantityString(R.plurals.minute, 0, new Object[]{0});
        }
        long seconds = millis / 1000;
        long hour = 0;
        long minute = 0;
        if (seconds >= 3600) {
            hour = seconds / 3600;
            seconds %= 3600;
        }
        if (seconds >= 60) {
            minute = seconds / 60;
        }
        if (hour <= 0 || minute <= 0) {
            if (hour > 0) {
                durationStr = context.getResources().getQuantityString(R.plurals.hour, (int) hour, new Object[]{Integer.valueOf((int) hour)});
            } else if (minute > 0) {
                durationStr = context.getResources().getQuantityString(R.plurals.minute, (int) minute, new Object[]{Integer.valueOf((int) minute)});
            }
        } else {
            durationStr = context.getResources().getQuantityString(R.plurals.time_hour_and_minute, (int) hour, new Object[]{Integer.valueOf((int) hour), Integer.valueOf((int) minute), Integer.valueOf((int) minute)});
        }
        if (TextUtils.isEmpty(durationStr)) {
            return context.getString(R.string.less_minute);
        }
        return durationStr;
    }

    public static int getAgeGroup(LocalDate birthday) {
        // Uses whole years between the birthday and today.
        return toAgeGroup(Period.between(birthday, LocalDate.now()).getYears());
    }

    public static int toAgeGroup(int age) {
        // Under 3 gives 1, 3–7 gives 2, 8–11 gives 3, 12–15 gives 4, and 16–17 gives 5. Ages 18
        // and over give 0, and a negative age from a future birthday gives 1.
        if (age < 3) {
            return 1;
        }
        if (age < 8) {
            return 2;
        }
        if (age < 12) {
            return 3;
        }
        if (age < 16) {
            return 4;
        }
        if (age < 18) {
            return 5;
        }
        return 0;
    }

    public static boolean isWithinWeekOf(Date targetDate, Date centerDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(centerDate);
        calendar.add(5, -7);
        Date prevDate = calendar.getTime();
        // After stepping back 7 days, adding 14 reaches 7 days after centerDate. Both bounds are
        // exclusive, so a target exactly 7 days away returns false.
        calendar.add(5, 14);
        Date nextDate = calendar.getTime();
        return prevDate.getTime() < targetDate.getTime() && nextDate.getTime() > targetDate.getTime();
    }

    public static long getNextHourStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        // At hour 23 the day is advanced and the hour reset to 0, so the next hour falls on the
        // following day.
        if (calendar.get(11) == 23) {
            calendar.add(5, 1);
            calendar.set(11, 0);
        } else {
            calendar.set(11, calendar.get(11) + 1);
        }
        return calendar.getTime().getTime();
    }

    public static boolean isNewHour(Context context, String key) {
        long newHour = getHourStartMillis();
        // A key never saved reads as 0, which differs from any real hour start, so the first check
        // reports a new hour.
        long oldHour = PreferenceUtils.getLong2(context, key, 0, "TimeManagerValues");
        LogUtils2.logInfo("TimeManagerDateUtils", "isANewDay newHour: " + formatDateTime(newHour) + " oldHour: " + formatDateTime(oldHour));
        return newHour != oldHour;
    }

    public static boolean isInStopTime(SleepTime item) {
        boolean enable;
        long startTime = item.getStartTime();
        long endTime = item.getEndTime();
        long currentTime = getMillisSinceTodayStart();
        // Start and end are compared with milliseconds since today's midnight, and both bounds are
        // inclusive. When end is before start, the window wraps past midnight. With start 79200000
        // (22:00) and end 25200000 (07:00), 23:00 is inside and 12:00 is outside.
        if (endTime < startTime) {
            enable = currentTime <= endTime || currentTime >= startTime;
        } else {
            enable = currentTime >= startTime && currentTime <= endTime;
        }
        LogUtils2.verbose("TimeManagerDateUtils", "isInStopTime: " + enable);
        return enable;
    }

    public static String formatAutoCleanDate(Context context, long date) {
        String dateFormat = context.getString(R.string.tips_auto_clean_date_format);
        String language = Settings.System.getString(context.getContentResolver(), "system_locales");
        if (TextUtils.equals("vv-LG", language)) {
            // Only the part after the first "_" is used as a date pattern; the prefix is kept as is.
            try {
                // Without "_", pos is 0, so the whole resource is used as the pattern and the
                // prefix is empty. If formatting fails, the exception is swallowed and the full
                // resource string is used as the pattern below.
                int pos = dateFormat.indexOf("_") + 1;
                String formatedPartTwo = dateFormat.substring(pos);
                DateFormat formatDate = new SimpleDateFormat(formatedPartTwo);
                String localReplaceStr = dateFormat.substring(0, pos);
                Date formatedDate = new Date(date);
                String replaceStr = formatDate.format(formatedDate);
                return localReplaceStr + replaceStr;
            } catch (Exception e) {
            }
        }
        SimpleDateFormat dateFormat2 = new SimpleDateFormat(dateFormat);
        Date formatedDate2 = new Date(date);
        return dateFormat2.format(formatedDate2);
    }

    public static long getNetworkTimeMillis() {
        long networkTimeMillis;
        try {
            // Any exception from the network clock falls back to the device clock, and the failure
            // is logged.
            networkTimeMillis = SystemClock.currentNetworkTimeMillis();
        } catch (Exception ex) {
            networkTimeMillis = System.currentTimeMillis();
            LogUtils2.error("TimeManagerDateUtils", "modeChange Exception: " + ex.getMessage());
        }
        return networkTimeMillis;
    }

    public static long getTimeChangeDelta() {
        long delTime;
        long networkTime = 0;
        try {
            networkTime = SystemClock.currentNetworkTimeMillis();
        } catch (Exception ex) {
            LogUtils2.error("TimeManagerDateUtils", "queryModeChangeEventsList Exception: " + ex.getMessage());
        }
        // A network time of zero, or a failed lookup, makes the delta 0. A positive delta means
        // the device clock is ahead.
        if (networkTime > 0) {
            delTime = System.currentTimeMillis() - networkTime;
        } else {
            delTime = 0;
        }
        LogUtils2.verbose("TimeManagerDateUtils", "getTimeChangeDelta delTime: " + delTime);
        // Drift under one second counts as none. 800 ms returns 0, while -1500 ms is returned as
        // is.
        if (Math.abs(delTime) >= 1000) {
            return delTime;
        }
        return 0;
    }

    /** The current time corrected by the network clock (the device clock less its offset). */
    public static long getCurrentTime() {
        return System.currentTimeMillis() - getTimeChangeDelta();
    }

    /** How far the device clock is ahead of the network clock. */
    public static long getTimeOffset() {
        return getTimeChangeDelta();
    }

    /** Start of the day daysAgo days before today. */
    public static long getTimeOffset(int daysAgo) {
        return getDayStartMillisOffset(daysAgo);
    }

    /** Hour of a time of day given in milliseconds since midnight. */
    public static int getHour(long timeOfDay) {
        // Values of a day or more wrap around first. 27000000 ms (7.5 h) gives 7.
        return (int) ((timeOfDay % 86400000L) / 3600000L);
    }

    /** Minute of a time of day given in milliseconds since midnight. */
    public static int getMinute(long timeOfDay) {
        // 27000000 % 3600000 = 1800000, which gives 30.
        return (int) ((timeOfDay % 3600000L) / 60000L);
    }

    public static void clearPreference(Context context, String key) {
        // Same effect as clearSavedValue: the stored date for the key becomes empty.
        clearSavedValue(context, key);
    }

    /** A time as HH:mm. */
    public static String formatTime(long timeMillis) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(timeMillis));
    }
}
