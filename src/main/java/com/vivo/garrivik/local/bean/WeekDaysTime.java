/*
 * Keeps a daily usage limit either as one value for every day or as seven per-weekday values,
 * together with per-day "deleted" flags and an on/off switch. add, delete and update work on the
 * two seven-slot arrays indexed Sunday=0 to Saturday=6: they change copies, then write them back
 * through setWeekDays and setWeekDaysDelete. add and update then recompute the mode: mode 0 with
 * the shared value when all seven limits match and no day is deleted, mode 1 otherwise.
 * getTodayLimitLength and isTodayLimit read the current weekday from the device calendar to answer
 * for today.
 */
package com.vivo.garrivik.local.bean;

import android.icu.util.Calendar;

import com.vivo.garrivik.local.utils.TimeManagerDateUtils;

import java.util.List;
import java.util.Objects;
import java.util.TreeSet;

public class WeekDaysTime {
    /**
     * Only isTodayLimit checks this switch. getTodayLimitLength returns a length even when it is
     * off.
     */
    boolean isOpened = false;
    /**
     * 0 means the single every-day limit applies. Any other value selects the per-weekday limits,
     * though add and update only ever set 0 or 1.
     */
    int mTimeMode = 0;
    // default limit of 3 hours per day
    long everyDayCanUseTime = 10800000L;
    /**
     * The per-day limits are in milliseconds. getWeekDays and setWeekDays map them to array slots
     * in declaration order, Sunday at index 0 through Saturday at index 6.
     */
    long sunDayCanUseTime = 10800000L;
    long monDayCanUseTime = 10800000L;
    long tuesDayCanUseTime = 10800000L;
    long wednesDayCanUseTime = 10800000L;
    long thursDayCanUseTime = 10800000L;
    long friDayCanUseTime = 10800000L;
    long saturDayCanUseTime = 10800000L;

    /**
     * A true flag marks a day taken out of limiting. delete and update set it together with the 23
     * h 59 min value; add and update clear it for re-added days.
     */
    boolean sunDayDelete = false;
    boolean monDayDelete = false;
    boolean tuesDayDelete = false;
    boolean wedDayDelete = false;
    boolean thursDayDelete = false;
    boolean friDayDelete = false;
    boolean satDayDelete = false;

    /**
     * True only when no day is flagged deleted and all seven limits are equal. The deleted check
     * comes first, so any deleted day forces per-day mode even if the values happen to match. It
     * expects a non-empty array, which getWeekDays always supplies.
     */
    private boolean isEveryDay(long[] longs, boolean[] booleans) {
        for (boolean d : booleans) {
            if (d) {
                return false;
            }
        }
        long t0 = longs[0];
        for (long t : longs) {
            if (t != t0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Example: starting from the all-3 h defaults, add(2 h, {1}) sets Monday to 2 h. The limits
     * now differ, so mode becomes 1 and everyDayCanUseTime resets to 3 h. Adding 2 h for the other
     * six days afterwards makes all seven equal, so mode returns to 0 with everyDayCanUseTime at 2
     * h. An index outside 0 to 6 throws inside the loop before anything is written back, leaving
     * the fields unchanged.
     */
    public void add(long time, TreeSet<Integer> selectIndex) {
        long[] longs = getWeekDays();
        boolean[] delete = getWeekDaysDelete();
        for (Integer index : selectIndex) {
            longs[index] = time;
            delete[index] = false;
        }
        setWeekDays(longs);
        setWeekDaysDelete(delete);
        if (isEveryDay(longs, delete)) {
            mTimeMode = 0;
            everyDayCanUseTime = longs[0];
        } else {
            mTimeMode = 1;
            everyDayCanUseTime = 10800000L;
        }
    }

    /**
     * Unlike add and update, this leaves mTimeMode and everyDayCanUseTime as they were. In mode 0,
     * the deletions do not change getTodayLimitLength or isTodayLimit until a later add or update
     * recomputes the mode.
     */
    public void delete(List<Integer> selectIndex) {
        long[] longs = getWeekDays();
        boolean[] delete = getWeekDaysDelete();
        for (Integer index : selectIndex) {
            // a deleted day gets 23 h 59 min
            longs[index] = 86340000L;
            delete[index] = true;
        }
        setWeekDays(longs);
        setWeekDaysDelete(delete);
    }

    /**
     * The delete flags are not compared, so two objects that differ only in which days are deleted
     * are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        WeekDaysTime that = (WeekDaysTime) o;
        if (!(isOpened == that.isOpened && mTimeMode == that.mTimeMode && everyDayCanUseTime == that.everyDayCanUseTime && sunDayCanUseTime == that.sunDayCanUseTime && monDayCanUseTime == that.monDayCanUseTime && tuesDayCanUseTime == that.tuesDayCanUseTime && wednesDayCanUseTime == that.wednesDayCanUseTime && thursDayCanUseTime == that.thursDayCanUseTime && friDayCanUseTime == that.friDayCanUseTime && saturDayCanUseTime == that.saturDayCanUseTime)) {
            return false;
        }
        return true;
    }

    public long getEveryDayCanUseTime() {
        return this.everyDayCanUseTime;
    }

    public long getFriDayCanUseTime() {
        return this.friDayCanUseTime;
    }

    public long getMonDayCanUseTime() {
        return this.monDayCanUseTime;
    }

    public long getSaturDayCanUseTime() {
        return this.saturDayCanUseTime;
    }

    public long getSunDayCanUseTime() {
        return this.sunDayCanUseTime;
    }

    public long getThursDayCanUseTime() {
        return this.thursDayCanUseTime;
    }

    public int getTimeMode() {
        return this.mTimeMode;
    }

    public long getTodayLimitLength() {
        // Mode 0 returns the shared value. Otherwise today's weekday picks one of the seven
        // limits, with Saturday as the fall-through case.
        if (getTimeMode() == 0) {
            return getEveryDayCanUseTime();
        }
        // The ICU Calendar numbers DAY_OF_WEEK from SUNDAY=1 to SATURDAY=7, using the device's
        // default time zone at the moment of the call.
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if (weekday == Calendar.SUNDAY) {
            return getSunDayCanUseTime();
        }
        if (weekday == Calendar.MONDAY) {
            return getMonDayCanUseTime();
        }
        if (weekday == Calendar.TUESDAY) {
            return getTuesDayCanUseTime();
        }
        if (weekday == Calendar.WEDNESDAY) {
            return getWednesDayCanUseTime();
        }
        if (weekday == Calendar.THURSDAY) {
            return getThursDayCanUseTime();
        }
        if (weekday == Calendar.FRIDAY) {
            return getFriDayCanUseTime();
        }
        return getSaturDayCanUseTime();
    }

    public long getTuesDayCanUseTime() {
        return this.tuesDayCanUseTime;
    }

    public long getWednesDayCanUseTime() {
        return this.wednesDayCanUseTime;
    }

    public long[] getWeekDays() {
        // Returns a fresh array on each call, so changing it has no effect on the fields until it
        // is passed to setWeekDays.
        return new long[]{this.sunDayCanUseTime, this.monDayCanUseTime, this.tuesDayCanUseTime, this.wednesDayCanUseTime, this.thursDayCanUseTime, this.friDayCanUseTime, this.saturDayCanUseTime};
    }

    public boolean[] getWeekDaysDelete() {
        return new boolean[]{this.sunDayDelete, this.monDayDelete, this.tuesDayDelete, this.wedDayDelete, this.thursDayDelete, this.friDayDelete, this.satDayDelete};
    }

    public int hashCode() {
        // Covers exactly the fields equals compares and leaves out the delete flags, keeping the
        // two consistent.
        return Objects.hash(Boolean.valueOf(this.isOpened), Integer.valueOf(this.mTimeMode), Long.valueOf(this.everyDayCanUseTime), Long.valueOf(this.sunDayCanUseTime), Long.valueOf(this.monDayCanUseTime), Long.valueOf(this.tuesDayCanUseTime), Long.valueOf(this.wednesDayCanUseTime), Long.valueOf(this.thursDayCanUseTime), Long.valueOf(this.friDayCanUseTime), Long.valueOf(this.saturDayCanUseTime));
    }

    public boolean isFriDayDelete() {
        return this.friDayDelete;
    }

    public boolean isMonDayDelete() {
        return this.monDayDelete;
    }

    public boolean isOpened() {
        return this.isOpened;
    }

    public boolean isSatDayDelete() {
        return this.satDayDelete;
    }

    public boolean isSunDayDelete() {
        return this.sunDayDelete;
    }

    public boolean isThursDayDelete() {
        return this.thursDayDelete;
    }

    public boolean isTodayLimit() {
        // Off means no limit today. Mode 0 means a limit every day. In per-day mode, today is
        // limited unless its delete flag is set.
        if (!isOpened()) {
            return false;
        }
        if (getTimeMode() == 0) {
            return true;
        }
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if (weekday == Calendar.SUNDAY) {
            return !isSunDayDelete();
        }
        if (weekday == Calendar.MONDAY) {
            return !isMonDayDelete();
        }
        if (weekday == Calendar.TUESDAY) {
            return !isTuesDayDelete();
        }
        if (weekday == Calendar.WEDNESDAY) {
            return !isWedDayDelete();
        }
        if (weekday == Calendar.THURSDAY) {
            return !isThursDayDelete();
        }
        if (weekday == Calendar.FRIDAY) {
            return !isFriDayDelete();
        }
        return !isSatDayDelete();
    }

    public boolean isTuesDayDelete() {
        return this.tuesDayDelete;
    }

    public boolean isWedDayDelete() {
        return this.wedDayDelete;
    }

    public void setEveryDayCanUseTime(long everyDayCanUseTime) {
        this.everyDayCanUseTime = everyDayCanUseTime;
    }

    public void setFriDayCanUseTime(long friDayCanUseTime) {
        this.friDayCanUseTime = friDayCanUseTime;
    }

    public void setFriDayDelete(boolean friDayDelete) {
        this.friDayDelete = friDayDelete;
    }

    public void setMonDayCanUseTime(long monDayCanUseTime) {
        this.monDayCanUseTime = monDayCanUseTime;
    }

    public void setMonDayDelete(boolean monDayDelete) {
        this.monDayDelete = monDayDelete;
    }

    public void setOpened(boolean opened) {
        this.isOpened = opened;
    }

    public void setSatDayDelete(boolean satDayDelete) {
        this.satDayDelete = satDayDelete;
    }

    public void setSaturDayCanUseTime(long saturDayCanUseTime) {
        this.saturDayCanUseTime = saturDayCanUseTime;
    }

    public void setSunDayCanUseTime(long sunDayCanUseTime) {
        this.sunDayCanUseTime = sunDayCanUseTime;
    }

    public void setSunDayDelete(boolean sunDayDelete) {
        this.sunDayDelete = sunDayDelete;
    }

    public void setThursDayCanUseTime(long thursDayCanUseTime) {
        this.thursDayCanUseTime = thursDayCanUseTime;
    }

    public void setThursDayDelete(boolean thursDayDelete) {
        this.thursDayDelete = thursDayDelete;
    }

    public void setTimeMode(int timeMode) {
        this.mTimeMode = timeMode;
    }

    public void setTuesDayCanUseTime(long tuesDayCanUseTime) {
        this.tuesDayCanUseTime = tuesDayCanUseTime;
    }

    public void setTuesDayDelete(boolean tuesDayDelete) {
        this.tuesDayDelete = tuesDayDelete;
    }

    public void setWedDayDelete(boolean wedDayDelete) {
        this.wedDayDelete = wedDayDelete;
    }

    public void setWednesDayCanUseTime(long wednesDayCanUseTime) {
        this.wednesDayCanUseTime = wednesDayCanUseTime;
    }

    public void setWeekDays(long[] longs) {
        // A null array or one whose length is not 7 is silently ignored, leaving all seven limits
        // unchanged. setWeekDaysDelete follows the same rule.
        if (longs != null && longs.length == 7) {
            this.sunDayCanUseTime = longs[0];
            this.monDayCanUseTime = longs[1];
            this.tuesDayCanUseTime = longs[2];
            this.wednesDayCanUseTime = longs[3];
            this.thursDayCanUseTime = longs[4];
            this.friDayCanUseTime = longs[5];
            this.saturDayCanUseTime = longs[6];
        }
    }

    public void setWeekDaysDelete(boolean[] deletes) {
        if (deletes != null && deletes.length == 7) {
            this.sunDayDelete = deletes[0];
            this.monDayDelete = deletes[1];
            this.tuesDayDelete = deletes[2];
            this.wedDayDelete = deletes[3];
            this.thursDayDelete = deletes[4];
            this.friDayDelete = deletes[5];
            this.satDayDelete = deletes[6];
        }
    }

    public String toString() {
        // Shows only the Sunday limit of the seven per-day values, formatted through
        // TimeManagerDateUtils.formatDuration.
        return "isOpened: " + this.isOpened + " mTimeMode: " + this.mTimeMode + " everyDayCanUseTime: " + TimeManagerDateUtils.formatDuration(this.everyDayCanUseTime) + " sunDayCanUseTime: " + TimeManagerDateUtils.formatDuration(this.sunDayCanUseTime);
    }

    /**
     * Applies additions and then deletions in a single pass before recomputing the mode once, as
     * add does.
     */
    public void update(long time, TreeSet<Integer> addIndex, List<Integer> deleteIndex) {
        long[] longs = getWeekDays();
        boolean[] delete = getWeekDaysDelete();
        for (Integer index : addIndex) {
            longs[index] = time;
            delete[index] = false;
        }
        for (Integer index : deleteIndex) {
            // When an index appears in both collections, the addition wins. Example: addIndex
            // {1,2} and deleteIndex [2,3] set Monday and Tuesday to time and delete only
            // Wednesday. Because Wednesday is now deleted, isEveryDay fails and the mode becomes
            // 1.
            if (!addIndex.contains(index)) {
                longs[index] = 86340000L;
                delete[index] = true;
            }
        }
        setWeekDays(longs);
        setWeekDaysDelete(delete);
        if (isEveryDay(longs, delete)) {
            mTimeMode = 0;
            everyDayCanUseTime = longs[0];
        } else {
            mTimeMode = 1;
            everyDayCanUseTime = 10800000L;
        }
    }
}
