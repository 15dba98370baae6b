/*
 * Holds one chart's figures for a device: average, total, over-average value, and a map from
 * interval id to value for the bars. DeviceShareUsageStatsHelper fills it from the saved usage
 * stats. The numbers start at 0 and the map at null until they are set.
 */
package com.vivo.garrivik.local.deviceshare;

import java.util.HashMap;

/**
 * @Description 设备使用图表的统计数据
 */
public class DeviceUsageChartStats {
    private long avg;
    /**
     * Keys and values come from DeviceShareUsageStatsHelper.parseChatNodes, one interval id to one
     * value.
     */
    private HashMap<Integer, Long> intervalStatsMap;
    private long overAvg;
    private long total;

    public long getAvg() {
        return avg;
    }

    public HashMap<Integer, Long> getIntervalStatsMap() {
        return intervalStatsMap;
    }

    public long getTotal() {
        return total;
    }

    public void setAvg(long avg) {
        this.avg = avg;
    }

    public void setIntervalStatsMap(HashMap<Integer, Long> intervalStatsMap) {
        this.intervalStatsMap = intervalStatsMap;
    }

    public void setOverAvg(long overAvg) {
        this.overAvg = overAvg;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "ForUsageChartStatsBean{" +
                "avg=" + avg +
                ", intervalStatsMap=" + intervalStatsMap +
                ", overAvg=" + overAvg +
                ", total=" + total +
                '}';
    }
}
