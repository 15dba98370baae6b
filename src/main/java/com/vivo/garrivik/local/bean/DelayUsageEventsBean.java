/*
 * Holds one package's start timestamp, stop time and delayed-usage duration in public fields, and
 * prints them in readable form.
 */
package com.vivo.garrivik.local.bean;

import com.vivo.garrivik.local.utils.TimeManagerDateUtils;

public class DelayUsageEventsBean {
    public String packageName; //包名
    public long startTimeStamp;
    public long realTimeStopUse;
    public long delayUsedTime;

    /**
     * Formats both timestamps with formatDateTime and delayUsedTime with formatDuration, so
     * delayUsedTime is a length of time rather than a point in time.
     */
    @Override
    public String toString() {
        return "packageName = " + packageName + " startTimeStamp: "
                + TimeManagerDateUtils.formatDateTime(startTimeStamp)
                + " realTimeStopUse: " + TimeManagerDateUtils.formatDateTime(realTimeStopUse)
                + " delayUsedTime：" + TimeManagerDateUtils.formatDuration(delayUsedTime);
    }
}
