package com.vivo.garrivik.local.view;

import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.widget.TimeManagerUsageView;

import babycare2.DeviceStatsBuilder;
import babycare2.TimeStatsHelper;

/**
 * Loads today's phone usage off the main thread and shows it in the usage chart of the home screen.
 */
class TimeManagerLoadRunnable implements Runnable {
    final TimeManagerActivity activity;

    TimeManagerLoadRunnable(TimeManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final DeviceStatsBuilder data = new DeviceStatsBuilder(this.activity.context, TimeStatsHelper.TYPE_TODAY, null);
        // The card compares today with the seven-day average, as the statistics screen fills it.
        DeviceStatsBuilder sevenDataUsage = new DeviceStatsBuilder(this.activity.context, TimeStatsHelper.TYPE_SEVEN_DAY, null);
        TimeManagerUsageView.mSevenDaysAverageUsed = sevenDataUsage.getTotalTime();
        ThreadUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.isDestroyed() || activity.usageView == null) {
                    return;
                }
                activity.usageView.setUsageMapDefaultTime(data.getPhoneTypeStats(), data.getPhoneTotalTime(), 1,
                        TimeStatsHelper.TYPE_TODAY);
            }
        });
    }
}
