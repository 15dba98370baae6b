/*
 * Accumulates limit settings for one package or app type and turns them into a display string.
 * Setters fill in the package, type, flags and limit time. limitCount grows only through
 * addLimitCount. The string methods then return always-allow text, forbid text, a formatted
 * duration or an empty string. The overloads that take a shareRecord merge this record with a
 * second one: always-allow wins over forbid, and the smaller positive time wins. The "2" variants
 * show a duration only when at least two limits are counted. The "3" variants report only the
 * category, never a duration.
 */
package com.vivo.garrivik.local.bean;

import android.content.Context;
import android.util.Pair;

import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;

public class MinLimitTimeRecord {
    /**
     * -1 marks that no limit time has been set, and hasSetLimitData tests against it. A value of 0
     * means forbid and a positive value is a duration, so negative values never produce duration
     * text.
     */
    public static final long MIN_LIMIT_TIME_DEFAULT_VALUE = -1;

    private String packageName = "";
    private boolean isAlwaysAllow;
    private boolean isForbidUse;
    private long minLimitTime = MIN_LIMIT_TIME_DEFAULT_VALUE;
    private int type;
    private int appTypeId;

    /**
     * Number of limits folded into this record. A value of 0 makes getStrLimit and getStrLimit2
     * return "" unless always-allow is set.
     */
    private int limitCount = 0;

    public void addLimitCount() {
        this.limitCount++;
    }

    public String getAppStrLimit(Context context, MinLimitTimeRecord shareRecord) {
        // When the shared record is missing or has no counted limits, the result depends on this
        // record alone.
        if (shareRecord == null || shareRecord.limitCount == 0) {
            return getStrLimit(context);
        }
        if (this.isAlwaysAllow || shareRecord.isAlwaysAllow) {
            return context.getString(R.string.always_allow);
        }
        // A zero time on either side counts as forbidden. This check runs before any count test,
        // so forbid text shows even where the counts alone would give "".
        if (this.isForbidUse || this.minLimitTime == 0 || shareRecord.isForbidUse || shareRecord.minLimitTime == 0) {
            return context.getString(R.string.forbid_use);
        }
        long shareRecordMinLimitTime = shareRecord.minLimitTime;
        //都小于零 代表一直都不限制
        if (this.minLimitTime > 0 || shareRecordMinLimitTime > 0) {
            // When this record has counted limits and a positive time, the smaller positive of the
            // two times is used; for example, 3,600,000 and 1,800,000 give 1,800,000. Otherwise
            // the shared time is used. The counts are added, so the formatter sees, for example, 1
            // + 2 = 3 and takes its multi-limit branch.
            shareRecordMinLimitTime = this.limitCount != 0 && this.minLimitTime > 0 ? (shareRecordMinLimitTime > 0 ? Math.min(this.minLimitTime, shareRecordMinLimitTime) : this.minLimitTime) : shareRecordMinLimitTime;
            return getStrLimit(context, this.limitCount + shareRecord.limitCount, shareRecordMinLimitTime);
        }
        return "";
    }

    public String getAppStrLimit2(Context context, MinLimitTimeRecord shareRecord) {
        if (shareRecord == null) {
            return getStrLimit2(context);
        }
        if (this.isAlwaysAllow || shareRecord.isAlwaysAllow) {
            return context.getString(R.string.always_allow);
        }
        if (this.isForbidUse || this.minLimitTime == 0 || shareRecord.isForbidUse || shareRecord.minLimitTime == 0) {
            return context.getString(R.string.forbid_use);
        }
        // Fewer than two counted limits in total show nothing here, whereas getAppStrLimit would
        // format a single limit.
        if (this.limitCount + shareRecord.limitCount < 2) {
            return "";
        }
        // Reaching this point means this record alone holds at least two counted limits, so its
        // own getStrLimit formats them.
        if (shareRecord.limitCount == 0) {
            return getStrLimit(context);
        }
        long shareRecordMinLimitTime = shareRecord.minLimitTime;
        //都小于零 代表一直都不限制
        if (this.minLimitTime > 0 || shareRecordMinLimitTime > 0) {
            shareRecordMinLimitTime = this.limitCount != 0 && this.minLimitTime > 0 ? (shareRecordMinLimitTime > 0 ? Math.min(this.minLimitTime, shareRecordMinLimitTime) : this.minLimitTime) : shareRecordMinLimitTime;
            return getStrLimit(context, this.limitCount + shareRecord.limitCount, shareRecordMinLimitTime);
        }
        return "";
    }

    public int getAppTypeId() {
        return appTypeId;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public long getMinLimitTime() {
        return minLimitTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getStrLimit(Context context) {
        // Always-allow is checked before limitCount, so its text appears even when no limit was
        // counted.
        if (this.isAlwaysAllow) {
            return context.getString(R.string.always_allow);
        }
        if (this.limitCount == 0) {
            return "";
        }
        if (this.isForbidUse || this.minLimitTime == 0) {
            return context.getString(R.string.forbid_use);
        }
        if (this.minLimitTime > 0) {
            return getStrLimit(context, this.limitCount, this.minLimitTime);
        }
        return "";
    }

    public String getStrLimit2(Context context) {
        if (this.isAlwaysAllow) {
            return context.getString(R.string.always_allow);
        }
        if (this.limitCount == 0) {
            return "";
        }
        if (this.isForbidUse || this.minLimitTime == 0) {
            return context.getString(R.string.forbid_use);
        }
        // The forbid check above comes first, so a single forbidden limit still shows its text,
        // while a single timed limit shows "".
        if (this.limitCount < 2) {
            return "";
        }
        if (this.minLimitTime > 0) {
            return getStrLimit(context, this.limitCount, this.minLimitTime);
        }
        return "";
    }

    public String getStrLimit3(Context context, MinLimitTimeRecord shareRecord) {
        if (shareRecord == null) {
            return getStrLimit3(context);
        }
        if (this.isAlwaysAllow || shareRecord.isAlwaysAllow) {
            return context.getString(R.string.always_allow);
        }
        if (this.isForbidUse || this.minLimitTime == 0 || shareRecord.isForbidUse || shareRecord.minLimitTime == 0) {
            return context.getString(R.string.forbid_use);
        }

        // Any counted limit on either side yields the generic limited-use text, without a
        // duration.
        if (shareRecord.limitCount + this.limitCount > 0) {
            return context.getString(R.string.limited_time_use);
        }
        return "";
    }

    private String getStrLimit3(Context context) {
        if (this.isAlwaysAllow) {
            return context.getString(R.string.always_allow);
        }
        // Unlike getStrLimit and getStrLimit2, this method does not test limitCount before the
        // forbid check, so a zero time with no counted limits still returns the forbid text.
        if (this.isForbidUse || this.minLimitTime == 0) {
            return context.getString(R.string.forbid_use);
        }
        if (this.limitCount > 0) {
            return context.getString(R.string.limited_time_use);
        }
        return "";
    }

    public int getType() {
        return type;
    }

    /**
     * True once any of the three settings differs from its initial state; a minLimitTime of 0
     * counts as set.
     */
    public boolean hasSetLimitData() {
        return minLimitTime != MIN_LIMIT_TIME_DEFAULT_VALUE || isAlwaysAllow || isForbidUse;
    }

    public boolean isAlwaysAllow() {
        return isAlwaysAllow;
    }

    public boolean isForbidUse() {
        return isForbidUse;
    }

    public void setAlwaysAllow(boolean alwaysAllow) {
        isAlwaysAllow = alwaysAllow;
    }

    public void setAppTypeId(int appTypeId) {
        this.appTypeId = appTypeId;
    }

    public void setForbidUse(boolean forbidUse) {
        isForbidUse = forbidUse;
    }

    public void setMinLimitTime(long minLimitTime) {
        this.minLimitTime = minLimitTime;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "MinLimitTimeRecord{" +
                "packageName='" + packageName + '\'' +
                ", isAlwaysAllow=" + isAlwaysAllow +
                ", isForbidUse=" + isForbidUse +
                ", minLimitTime=" + minLimitTime +
                ", type=" + type +
                ", appTypeId=" + appTypeId +
                ", limitCount=" + limitCount +
                '}';
    }

    /**
     * For more than one limit, the millisecond time is cut to whole seconds (5,400,000 becomes
     * 5400) and split into a pair read as hours, then minutes. When both parts are positive, one
     * of four strings is chosen by whether each part is above 1; for example, a pair of 1 and 30
     * picks most_limit_time_2. When only one part is positive, a plural resource is used, and when
     * both are zero the result is "". A count of 1 or less passes the raw milliseconds to
     * formatUsageDuration.
     */
    private String getStrLimit(Context context, int limitCount, long minLimitTime) {
        if (limitCount > 1) {
            Pair<Integer, Integer> pair = TimeManagerDateUtils.splitHoursMinutes((int) (minLimitTime / 1000L));
            int hours = pair.first;
            int minutes = pair.second;
            if (hours > 0 && minutes > 0) {
                if (hours > 1 && minutes > 1) {
                    return context.getString(R.string.most_limit_time_4, pair.first, pair.second);
                } else if (hours > 1) {
                    return context.getString(R.string.most_limit_time_3, pair.first, pair.second);
                } else if (minutes > 1) {
                    return context.getString(R.string.most_limit_time_2, pair.first, pair.second);
                } else {
                    return context.getString(R.string.most_limit_time_1, pair.first, pair.second);
                }
            } else if (hours > 0) {
                return context.getResources().getQuantityString(R.plurals.most_limit_time_hour, hours, hours);
            } else if (minutes > 0) {
                return context.getResources().getQuantityString(R.plurals.most_limit_time_minute, minutes, minutes);
            } else {
                return "";
            }
        } else {
            return TimeManagerDateUtils.formatUsageDuration(minLimitTime, context);
        }
    }
}
