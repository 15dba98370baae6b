/*
 * Per-app usage row for display, holding package, label, foreground and background totals, limit
 * flags and a map of time per interval. It implements GazeItem with item type 1.
 * addEachIntervalAppTimes folds another app's interval times into this one by summing per key.
 */
package com.vivo.garrivik.local.bean;

import entity.GazeItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 应用使用统计数据
 */
public class AppUsageInfo implements Serializable, GazeItem {
    public final static int INSTALL_STATUS = 0;     //安装
    public final static int UNINSTALL_STATUS = 1;   //卸载

    public String packageName;
    public String label;
    public long values;
    public AppSettings appSettings = new AppSettings();
    public long foreTotalUsedTime = 0;
    public long backTotalUsedTime = 0;
    public String mIndex;
    public String mPinYin;
    public boolean isInLimit;
    public boolean isAlwaysAllow;
    public int typeId;
    public int barWidth;


    public boolean isSupportMinorsMonde = true;
    /**
     * An int here, unlike the boolean of the same name in AppSettings.
     */
    public int neverLimitSwitchOpened = 0;

    public int installStatus = INSTALL_STATUS;
    public List<AppUsageInfo> mAppUsageInfoList = new ArrayList<>();
    public HashMap<Integer, Long> mEachIntervalAppTimes = new HashMap<>();

    /**
     * Adds each incoming key's value to the existing one, treating a missing key as 0L. For
     * example, {1=100} merged with {1=50, 2=30} becomes {1=150, 2=30}. Keys present only in this
     * map stay unchanged, and a null on either side makes it return without changes.
     */
    public void addEachIntervalAppTimes(HashMap<Integer, Long> hashMap) {
        if (mEachIntervalAppTimes == null || hashMap == null) {
            return;
        }
        for (Integer integer : hashMap.keySet()) {
            mEachIntervalAppTimes.put(integer,
                    mEachIntervalAppTimes.getOrDefault(integer, 0L) + hashMap.getOrDefault(integer, 0L));
        }
    }

    @Override
    public int getItemType() {
        // Returns the fixed type 1 for every instance.
        return 1;
    }

    @Override
    public String toString() {
        return "packageName = " + packageName + " label = " + label +
                " values = " + values +
                " foreTotalUsedTime = " + foreTotalUsedTime +
                " backTotalUsedTime = " + backTotalUsedTime;
    }
}
