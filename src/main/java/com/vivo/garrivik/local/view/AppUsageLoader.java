/*
 * Fills the app-type detail screen with usage figures. First it flags each listed app as always
 * allowed or under a limit. Then it sums each app's used time and merges the per-interval usage
 * into one map for today's hourly chart and one for the seven-day daily chart. firstStats feeds
 * the hourly view and secondStats the daily view and its average. It copies appUsageInfo's list
 * into the activity's usageInfoList and reads appLimit, so both must be set before it runs.
 */
package com.vivo.garrivik.local.view;

import android.view.View;

import babycare2.TimeStatsHelper;
import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.bean.AppSettings;
import com.vivo.garrivik.local.bean.AppUsageInfo;
import com.vivo.garrivik.local.bean.AppUsageStats;
import com.vivo.garrivik.local.provider.ProviderUtils;

import java.util.HashMap;
import java.util.List;

class AppUsageLoader implements Runnable {
    final TimeManagerAppTypeDetailActivity activity;
    final TimeStatsHelper firstStats;
    final TimeStatsHelper secondStats;

    AppUsageLoader(TimeManagerAppTypeDetailActivity activity, TimeStatsHelper firstStats, TimeStatsHelper secondStats) {
        this.activity = activity;
        this.firstStats = firstStats;
        this.secondStats = secondStats;
    }

    @Override
    public void run() {
        this.activity.usageInfoList = this.activity.appUsageInfo.mAppUsageInfoList;
        // Flags are recomputed only while the app limit exists and is opened; otherwise each entry
        // keeps whatever isAlwaysAllow and isInLimit it already carries.
        if (this.activity.appLimit != null && this.activity.appLimit.isOpened()) {
            List<AppLimitSetData> allAppLimitSetData = ProviderUtils.getAllAppLimitSetData(this.activity.context);
            // Keyed by package name and holding only apps whose never-limit switch is on, so
            // containsKey below means always allowed.
            HashMap hashMap = new HashMap();
            for (AppSettings value : ProviderUtils.getAllAppSettings(this.activity.context).values()) {
                if (value.neverLimitSwitchOpened) {
                    AppUsageInfo appUsageInfo2 = new AppUsageInfo();
                    appUsageInfo2.packageName = value.packageName;
                    appUsageInfo2.values = 0;
                    appUsageInfo2.appSettings = value;
                    hashMap.put(appUsageInfo2.packageName, appUsageInfo2);
                }
            }
            for (int i = 0; i < this.activity.usageInfoList.size(); i++) {
                AppUsageInfo appUsageInfo3 = this.activity.usageInfoList.get(i);
                if (hashMap.containsKey(appUsageInfo3.packageName)) {
                    appUsageInfo3.isAlwaysAllow = true;
                } else {
                    appUsageInfo3.isAlwaysAllow = false;
                }
                // Reset before the search so a true from an earlier pass does not survive when no
                // limit set matches now.
                appUsageInfo3.isInLimit = false;
                if (allAppLimitSetData != null) {
                    for (int i2 = 0; i2 < allAppLimitSetData.size(); i2++) {
                        // A set matches when its content contains the package name and its limit
                        // switch or its stop-time switch equals 1; the first match ends the
                        // search.
                        if (allAppLimitSetData.get(i2).getContent().contains(appUsageInfo3.packageName) && (allAppLimitSetData.get(i2).limitSwitch == 1 || allAppLimitSetData.get(i2).mStopTimeSwitch == 1)) {
                            appUsageInfo3.isInLimit = true;
                            break;
                        }
                    }
                }
            }
        }
        this.activity.usageListView.setAppUsageList(this.activity.usageInfoList, 5, this.activity.label);
        HashMap<Integer, Long> hashMap2 = new HashMap<>();
        HashMap<Integer, Long> hashMap3 = new HashMap<>();
        // Running totals of used time across the listed apps, from firstStats and secondStats; an
        // app missing from a stats map adds nothing, and an empty list leaves both at 0 with empty
        // maps.
        long j = 0;
        long j2 = 0;
        for (int i3 = 0; i3 < this.activity.usageInfoList.size(); i3++) {
            AppUsageStats appUsageStats = this.firstStats.getAppUsageStatsMap().get(this.activity.usageInfoList.get(i3).packageName);
            if (appUsageStats != null) {
                j += appUsageStats.totalUsedTime;
            }
            AppUsageStats appUsageStats2 = this.secondStats.getAppUsageStatsMap().get(this.activity.usageInfoList.get(i3).packageName);
            if (appUsageStats2 != null) {
                j2 += appUsageStats2.totalUsedTime;
            }
            // The first app's interval map, as returned, becomes the accumulator.
            if (i3 == 0) {
                hashMap2 = this.firstStats.getAppIntervalUsage(this.activity.usageInfoList.get(i3).packageName);
            } else {
                // Later apps only add into keys the accumulator already holds. Example:
                // accumulator {9:10, 10:5} plus an app's {10:3, 11:4} gives {9:10, 10:8}. The put
                // only replaces a value under an existing key, which HashMap allows while
                // iterating its keySet.
                for (Integer num : hashMap2.keySet()) {
                    Long longValue = hashMap2.get(num);
                    for (Integer num2 : this.firstStats.getAppIntervalUsage(this.activity.usageInfoList.get(i3).packageName).keySet()) {
                        if (num.equals(num2)) {
                            long longValue2 = longValue + this.firstStats.getAppIntervalUsage(this.activity.usageInfoList.get(i3).packageName).get(num2);
                            hashMap2.put(num, longValue2);
                            longValue = longValue2;
                        }
                    }
                }
            }
            // Same merge for the seven-day data from secondStats.
            if (i3 == 0) {
                hashMap3 = this.secondStats.getAppIntervalUsage(this.activity.usageInfoList.get(i3).packageName);
            } else {
                for (Integer num3 : hashMap3.keySet()) {
                    Long longValue3 = hashMap3.get(num3);
                    for (Integer num4 : this.secondStats.getAppIntervalUsage(this.activity.usageInfoList.get(i3).packageName).keySet()) {
                        if (num3.equals(num4)) {
                            long longValue4 = longValue3 + this.secondStats.getAppIntervalUsage(this.activity.usageInfoList.get(i3).packageName).get(num4);
                            hashMap3.put(num3, longValue4);
                            longValue3 = longValue4;
                        }
                    }
                }
            }
        }
        this.activity.todayUsageView.setUsageData(hashMap2, j, 5, TimeStatsHelper.TYPE_HOURLY, 0);
        // The average is computed by secondStats from the merged daily map and the total j2, and
        // is set before the same map and total go to the chart.
        long averageOverActiveDays = this.secondStats.averageOverActiveDays(hashMap3, j2);
        this.activity.sevenDaysUsageView.setAverageUsed(averageOverActiveDays);
        this.activity.sevenDaysUsageView.setUsageData(hashMap3, j2, 5, TimeStatsHelper.TYPE_DAILY, 0);
        // Hidden only after both charts have their data.
        this.activity.loadingProgressView.setVisibility(View.GONE);
    }
}
