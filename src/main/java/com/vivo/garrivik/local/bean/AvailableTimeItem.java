/*
 * Groups the week days that share the same allowed usage duration and builds display text for each
 * group. getAvailableTimeItems turns a WeekDaysTime into items: in mode 0 it makes one item
 * covering all seven days, and otherwise one item per distinct duration that gathers each
 * non-deleted day index. getStrDate and getStrTime build their text lazily and cache it. clear and
 * setConfig drop that cache, but addDay does not, so text built before adding a day stays stale
 * until clear is called.
 */
package com.vivo.garrivik.local.bean;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;

import java.util.ArrayList;
import java.util.List;

public class AvailableTimeItem {
    public long time;
    /**
     * Holds day indexes 0 to 6, which index the week-day name array. getAvailableTimeItems adds
     * them in increasing order.
     */
    public ArrayList<Integer> date;
    private String strTime;
    private String strDate;
    /**
     * When true, the time text drops its prefix and runs of days are never shortened to a range.
     */
    private boolean isConfig = false;

    public AvailableTimeItem(long time, int day) {
        this(time, new ArrayList<Integer>(List.of(day)));
    }

    public AvailableTimeItem(long time) {
        // Covers days 0 through 6, which getStrDate shows as every day because the list size is 7.
        this(time, new ArrayList<Integer>(List.of(0,1,2,3,4,5,6)));
    }

    public AvailableTimeItem(long time, ArrayList<Integer> date) {
        this.time = time;
        this.date = date;
    }

    /**
     * Linear search on exact time equality. It returns the first match, or null if none matches.
     */
    public static AvailableTimeItem findAvailableTimeItem(
            List<AvailableTimeItem> list, long time) {
        for(AvailableTimeItem item : list) {
            if(item.time == time) {
                return item;
            }
        }
        return null;
    }

    public static ArrayList<AvailableTimeItem> getAvailableTimeItems(WeekDaysTime weekDaysTime) {
        ArrayList<AvailableTimeItem> list = new ArrayList<AvailableTimeItem>();
        // Mode 0 means one duration for every day. Any other mode reads the per-day arrays, and
        // the delete array must be at least as long as the durations array.
        if(weekDaysTime.getTimeMode() == 0) {
            list.add(new AvailableTimeItem(weekDaysTime.getEveryDayCanUseTime()));
        } else {
            long[] weekDaysTimeArray = weekDaysTime.getWeekDays();
            boolean[] weekDayMakeDeletes = weekDaysTime.getWeekDaysDelete();

            for(int i = 0; i < weekDaysTimeArray.length; i++) {
                if(!weekDayMakeDeletes[i]) {
                    long usageTime = weekDaysTimeArray[i];
                    // Example: durations [60, 60, 30, 60, ...] with nothing deleted give an item
                    // for 60 with days 0, 1, 3 and so on, and an item for 30 with day 2.
                    AvailableTimeItem item = findAvailableTimeItem(list, usageTime);

                    if(item == null) {
                        item = new AvailableTimeItem(usageTime, i);
                        list.add(item);
                    } else {
                        item.addDay(i);
                    }
                }
            }
        }

        return list;
    }

    /**
     * Returns true only outside config mode and only for three or more days rising by exactly one.
     * For example, [1,2,3] gives true, while [1,2] and [1,3,4] give false.
     */
    private boolean isConsequent(List<Integer> list) {
        if(isConfig) {
            return false;
        }

        if(list.size() < 3) return false;

        for(int i = 1; i < list.size(); i++) {
            if(list.get(i) - list.get(i - 1) != 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Joins the day names with a separator and trims the trailing separator. An empty list gives
     * an empty string.
     */
    private String getDateContent(List<Integer> list, String[] weekDayNames) {
        StringBuilder builder = new StringBuilder();

        for(int i = 0; i < list.size(); i++) {
            builder.append(weekDayNames[list.get(i)]);
            builder.append("、");
        }

        if(builder.length() > 0 && builder.toString().endsWith("、")) {
            builder.delete(builder.length() - 1, builder.length());
        }

        return builder.toString();
    }

    public String getStrDate(Context context) {
        if(date == null || date.isEmpty()) return "";

        if(TextUtils.isEmpty(strDate)) {
            // Counts entries, not distinct days, so seven entries always produce the every-day
            // text.
            if(date.size() == 7) {
                strDate = context.getString(R.string.every_day);
            } else {
                String[] weekDayNames = context.getResources().getStringArray(R.array.time_manager_week_days_names);
                if(isConsequent(date)) {
                    // Example: days [1,2,3,4] produce a range built from the names at index 1 and
                    // index 4.
                    strDate = context.getString(R.string.guard_stop_day_length, weekDayNames[date.get(0)], weekDayNames[date.get(date.size() - 1)]);
                } else {
                    strDate = getDateContent(date, weekDayNames);
                }
            }
        }
        return strDate;
    }

    /**
     * Clears the cache so text built under the old flag is not reused.
     */
    public void setConfig(boolean isConfig) {
        this.isConfig = isConfig;
        clear();
    }

    public void clear() {
        strDate = null;
        strTime = null;
    }

    public void addDay(int day) {
        date.add(day);
    }

    public String getStrTime(Context context) {
        if(TextUtils.isEmpty(strTime)) {
            // In config mode the prefix is empty, but the leading space is still added before the
            // formatted duration.
            strTime = (isConfig ? "" : context.getString(R.string.used_enable)) + " " + TimeManagerDateUtils.formatUsageDuration(time, context);
        }
        return strTime;
    }
}
