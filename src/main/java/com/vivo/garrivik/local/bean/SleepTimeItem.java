/*
 * Models one recurring sleep window: a start and an end time in milliseconds from local midnight,
 * plus a comma-separated string of weekday digits where Monday is 1 and Sunday is 7. The period
 * string is shared state. The day queries, the display-name builder and the overlap check all read
 * it by digit lookup, and setWeekLimited rewrites it in ascending order. isRepeat is the entry
 * point for conflict checks and hands off to a private pairwise overlap test over every selected
 * day of both items. equals treats items as equal when the times match and the day sets match in
 * any order.
 */
package com.vivo.garrivik.local.bean;

import android.icu.util.Calendar;

import androidx.annotation.NonNull;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public class SleepTimeItem implements Serializable, Cloneable {
    /**
     * This day numbering is what the period string uses. It differs from Calendar.DAY_OF_WEEK,
     * where Sunday is 1, so isTodayLimit maps between the two.
     */
    public final static int SLEEP_TIME_MONDAY = 1;
    public final static int SLEEP_TIME_TUESDAY = 2;
    public final static int SLEEP_TIME_WEDNESDAY = 3;
    public final static int SLEEP_TIME_THURSDAY = 4;
    public final static int SLEEP_TIME_FRIDAY = 5;
    public final static int SLEEP_TIME_SATURDAY = 6;
    public final static int SLEEP_TIME_SUNDAY = 7;

    /**
     * This is the id new items start with. The field is static and non-final, so reassigning it
     * changes the id only of items created afterwards.
     */
    public static String DEFAULT_ID_VALUE = "0";
    private String id = DEFAULT_ID_VALUE;

    long startTime = 82800000L; // 默认时段起始时间23:00 - 次日7:00
    /**
     * Both times are offsets from midnight, not epoch times. An end earlier than the start, as in
     * this default, means the window runs past midnight into the next day.
     */
    long endTime = 25200000L;

    /**
     * Lookups use String.contains, so only the digits matter and their order does not. An empty
     * string means no day is selected.
     */
    String period = SLEEP_TIME_MONDAY + "," + SLEEP_TIME_TUESDAY + "," + SLEEP_TIME_WEDNESDAY +
            "," + SLEEP_TIME_THURSDAY + "," + SLEEP_TIME_FRIDAY + "," + SLEEP_TIME_SATURDAY + "," + SLEEP_TIME_SUNDAY;
    /**
     * 时段是否可修改，默认可以修改
     */
    private boolean changeable = true;
    /**
     * 停机时段冲突校验
     */
    private boolean isStopTimeExistRepeat(SleepTimeItem sleepTimeItem) {
        // 开始时间转为纪元时间,两个时间均为比较大小
        for (int i = SLEEP_TIME_MONDAY; i <= SLEEP_TIME_SUNDAY; i++) {
            // Each day selected in the other item is paired with each day selected in this item,
            // so m days against n days gives up to m×n comparisons.
            if (sleepTimeItem.isContainWeekDay(i)) {
                // The sample's values and this item's values come from the same two helpers, each
                // with its own day index, so both sides are built the same way before comparing.
                long sampleTimeStartFrom = TimeManagerDateUtils.addDaysMillis(sleepTimeItem.getStartTime(), sleepTimeItem.getEndTime(), i);
                long sampleTimeEndFrom = TimeManagerDateUtils.addDaysFrom(sleepTimeItem.getStartTime(), sleepTimeItem.getEndTime(), i);

                for (int j = SLEEP_TIME_MONDAY; j <= SLEEP_TIME_SUNDAY; j++) {
                    if (isContainWeekDay(j)) {
                        long opTimeStartFrom = TimeManagerDateUtils.addDaysMillis(getStartTime(), getEndTime(), j);
                        long oRepeatTimeEndFrom = TimeManagerDateUtils.addDaysFrom(getStartTime(), getEndTime(), j);

                        // 周日与周一相邻时，将其中一方顺延一周
                        if (i == SLEEP_TIME_SUNDAY && j == SLEEP_TIME_MONDAY) {
                            // When the sample day is Sunday and this day is Monday, this item's
                            // values move forward by 604800000 ms, seven days. The next branch
                            // shifts the sample's values instead when the days are the other way
                            // round.
                            opTimeStartFrom = opTimeStartFrom + 604800000L;
                            oRepeatTimeEndFrom = oRepeatTimeEndFrom + 604800000L;
                        } else if (i == SLEEP_TIME_MONDAY && j == SLEEP_TIME_SUNDAY) {
                            // The sample's values are declared outside the inner loop, but Sunday
                            // is the last j reached and they are recomputed for the next i, so
                            // this shift affects no other comparison.
                            sampleTimeStartFrom = sampleTimeStartFrom + 604800000L;
                            sampleTimeEndFrom = sampleTimeEndFrom + 604800000L;
                        }

                        // The tests use strict inequalities. There is a conflict when either
                        // endpoint of one window lies strictly inside the other, or when both
                        // endpoints are equal. For 10–20 against 15–25, 15 falls inside 10–20, so
                        // they conflict. For 10–20 against 20–30, no endpoint is strictly inside,
                        // so windows that only touch do not clash.
                        if ((sampleTimeStartFrom > opTimeStartFrom && sampleTimeStartFrom < oRepeatTimeEndFrom) || (sampleTimeEndFrom > opTimeStartFrom
                                && sampleTimeEndFrom < oRepeatTimeEndFrom)) {
                            // 起始时间在已经存在的停机时段内
                            return true;
                        } else if ((opTimeStartFrom > sampleTimeStartFrom && opTimeStartFrom < sampleTimeEndFrom) || (oRepeatTimeEndFrom > sampleTimeStartFrom
                                && oRepeatTimeEndFrom < sampleTimeEndFrom)) {
                            // 起始时间在已经存在的停机时段内
                            return true;
                        } else if (sampleTimeStartFrom == opTimeStartFrom && sampleTimeEndFrom == oRepeatTimeEndFrom) {
                            // 起始时间相同
                            return true;
                        }
                    }
                }
            }
        }

        // Reached only when no day pair overlaps, including when either period is empty.
        return false;
    }

    /**
     * Compares two period strings as sets of the digits 1 to 7, so "1,3" and "3,1" are the same.
     * It returns false at the first digit found in only one of them.
     */
    private boolean isWeekSame(String sample, String op) {
        for (int i = SLEEP_TIME_MONDAY; i <= SLEEP_TIME_SUNDAY; i++) {
            if (!sample.contains("" + i) && op.contains("" + i)) {
                return false;
            } else if (sample.contains("" + i) && !op.contains("" + i)) {
                return false;
            }
        }

        return true;
    }

    @Override
    @NonNull
    @NotNull
    public Object clone() {
        SleepTimeItem o = null;
        try {
            // Object.clone copies fields shallowly. All the fields are primitives or immutable
            // strings, so the copy shares nothing mutable with the original.
            o = (SleepTimeItem) super.clone();
        } catch (CloneNotSupportedException e) {
            GarriVikLog.error("SleepTimeItem", "error " + e);
        }
        return o;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SleepTimeItem sleepTimeItem = (SleepTimeItem) o;
        // Id and changeable are ignored. This lets isRepeat skip an edited item that is compared
        // with itself.
        return !(this.startTime != sleepTimeItem.startTime || this.endTime != sleepTimeItem.endTime
                || !isWeekSame(this.period, sleepTimeItem.period));
    }

    /**
     * 停机结束时间
     */
    public long getEndTime() {
        return this.endTime;
    }

    /**
     * The end is measured on the start day's scale. With the default start 82800000 (23:00) and
     * end 25200000 (07:00), the start is larger, so 86400000 ms is added, giving 111600000, which
     * is 31:00. Equal start and end get no day added.
     */
    public long getEndTimeFromStart() {
        long st = getEndTime();
        if (getStartTime() > getEndTime()) { // 跨天时结束时间加一天
            st = getEndTime() + 86400000L;
        }
        return st;
    }

    public String getId() {
        return id;
    }

    public String getPeriod() {
        return period;
    }

    /**
     * 获取已经禁用的周期，周一、周三
     */
    public String getSelectWeekDayNames() {
        // The names array is read with Sunday at index 0 and Monday to Saturday at indexes 1 to 6.
        String[] weekNames = CommonAppFeature.getInstance().getResources().getStringArray(R.array.time_manager_week_days_names);
        StringBuilder stringBuilder = new StringBuilder("");

        // The loop stops at Saturday. Sunday is appended last, after the loop, because its digit 7
        // maps to array index 0.
        for (int i = SLEEP_TIME_MONDAY; i <= SLEEP_TIME_SUNDAY - 1; i++) {
            if (isContainWeekDay(i)) {
                // Chinese uses the enumeration comma. Other languages use a comma and a no-break
                // space, so a line break cannot fall between the comma and the next name.
                stringBuilder.append(weekNames[i] + (CommonUtils.isChineseLanguage(CommonAppFeature.getInstance()) ? "、" : ",\u00A0"));
            }
        }

        if (isSundayLimited()) {
            stringBuilder.append(weekNames[0] + (CommonUtils.isChineseLanguage(CommonAppFeature.getInstance()) ? "、" : ",\u00A0"));
        }

        String currentPeriodDesciption = stringBuilder.toString();
        // With no day selected, the builder stays empty and the result is an empty string.
        if (stringBuilder.length() > 0) {
            // 如果结尾有标志符，删除标识符
            currentPeriodDesciption = currentPeriodDesciption.replaceAll("[,\\s\\u00A0*、]+$", "");
        }

        // When all seven digits are present, the joined list is replaced by the single every-day
        // label.
        if (isEveryDayStop()) {
            currentPeriodDesciption = CommonAppFeature.getInstance().getResources().getString(R.string.every_day);
        }
        return currentPeriodDesciption;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getStartTimeFromStart() {
        return getStartTime();
    }

    public boolean isBeforeStartTime() {
        // Both sides count milliseconds since today's midnight, so this is true only while the
        // start is still later today. The selected days are not considered.
        return getStartTime() > TimeManagerDateUtils.getMillisSinceTodayStart();
    }

    /**
     * 停机时段是否可以编辑
     */
    public boolean isChangeable() {
        return changeable;
    }

    /**
     * 此时段是否包含星期几
     */
    public boolean isContainWeekDay(int weekDay) {
        // A plain substring match works because each day number is a single digit, so "1,3"
        // contains 3 but not 2.
        return this.period.contains(weekDay + "");
    }

    /**
     * 此时段是否包含每周七天
     */
    public boolean isEveryDayStop() {
        for (int i = SLEEP_TIME_MONDAY; i <= SLEEP_TIME_SUNDAY; i++) {
            if (!isContainWeekDay(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否包含周五
     */
    public boolean isFridayLimited() {
        return isContainWeekDay(SLEEP_TIME_FRIDAY);
    }

    /**
     * 是否包含周一
     */
    public boolean isMondayLimited() {
        return isContainWeekDay(SLEEP_TIME_MONDAY);
    }

    /**
     * 停机时段冲突校验
     *
     * @param sampleTime     参考时段
     * @param opTime         待操作时间
     * @param isAdd          是否是添加时间段  如果是修改不需要比较设置的时段是否相同
     */
    public boolean isRepeat(SleepTimeItem sampleTime, SleepTimeItem opTime, boolean isAdd) {
        // During an edit, an opTime equal to this item by times and days counts as no conflict. In
        // every other case opTime is not used, and the answer comes only from checking sampleTime
        // against this item.
        if (!isAdd && equals(opTime)) {
            // 不是添加，且opTime与当前时段相同，不需要检测
            return false;
        }

        // 校验参考时段
        if (isStopTimeExistRepeat(sampleTime)) {
            return true;
        }

        return false;
    }

    /**
     * 是否包含周六
     */
    public boolean isSaturdayLimited() {
        return isContainWeekDay(SLEEP_TIME_SATURDAY);
    }

    /**
     * 是否包含周日
     */
    public boolean isSundayLimited() {
        return this.period.contains("7");
    }

    /**
     * 是否包含周四
     */
    public boolean isThursdayLimited() {
        return isContainWeekDay(SLEEP_TIME_THURSDAY);
    }

    /**
     * 判断该时间段是否包含今天
     */
    public boolean isTodayLimit() {
        // ICU Calendar numbers Sunday as 1 and Saturday as 7, unlike this class, so each value is
        // dispatched to its own day check. The final branch is Saturday.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if (today == Calendar.SUNDAY) {
            // 一周的第一天识别为周日
            return isSundayLimited();
        } else if (today == Calendar.MONDAY) {
            return isMondayLimited();
        } else if (today == Calendar.TUESDAY) {
            return isTuesdayLimited();
        } else if (today == Calendar.WEDNESDAY) {
            return isWednesdayLimited();
        } else if (today == Calendar.THURSDAY) {
            return isThursdayLimited();
        } else if (today == Calendar.FRIDAY) {
            return isFridayLimited();
        } else {
            return isSaturdayLimited();
        }
    }

    /**
     * 是否包含周二
     */
    public boolean isTuesdayLimited() {
        return isContainWeekDay(SLEEP_TIME_TUESDAY);
    }

    /**
     * 是否包含周三
     */
    public boolean isWednesdayLimited() {
        return isContainWeekDay(SLEEP_TIME_WEDNESDAY);
    }

    public void setChangeable(boolean changeable) {
        this.changeable = changeable;
    }

    /**
     * 设置结束时间，非纪元时间
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    /**
     * 设置起始时间，非纪元时间
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 设置每周七天 选中状态，新增，删除
     *
     * @param set true:选中 false:不选中
     */
    public void setWeekLimited(int day, boolean set) {
        // The period is rebuilt from scratch in ascending order. Each present day other than day
        // is kept, and day is appended once only when set is true, so no duplicate appears. From
        // "1,3", setWeekLimited(2, true) gives "1,2,3" and setWeekLimited(3, false) gives "1".
        StringBuilder newPeriod = new StringBuilder("");
        for (int i = SLEEP_TIME_MONDAY; i <= SLEEP_TIME_SUNDAY; i++) {
            if (isContainWeekDay(i) && day != i) {
                newPeriod.append(i + ",");
            }

            if (day == i && set) {
                // 选中此项
                newPeriod.append(i + ",");
            }
        }

        // Drops the trailing comma. Clearing the last day leaves an empty period string.
        if (newPeriod.length() > 0) {
            // 如果结尾有标志符，删除标识符
            newPeriod = newPeriod.deleteCharAt(newPeriod.length() - 1);
        }

        this.period = newPeriod.toString();

    }

    @Override
    public String toString() {
        return "id :" + id + " startTime: " + TimeManagerDateUtils.formatDuration(startTime) + " endTime: " + TimeManagerDateUtils.formatDuration(endTime) + " period:"
                + period;
    }
}
