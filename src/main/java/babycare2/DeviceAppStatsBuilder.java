/*
 * Gathers one app's usage totals and per-interval breakdowns for today and the past week,
 * combining local statistics with usage reported by other shared devices. The constructor does all
 * the work, following the current device-share selection: local data only, local data plus every
 * other device, or only the selected remote device. Remote values are added onto the local ones in
 * the same fields, and interval values are split into the phone and pad slots of DeviceTypeStats.
 * The getters return the accumulated results; getAverageUsedTime recomputes the average from the
 * week map when all devices are selected.
 */
package babycare2;

import android.app.AlarmManager;
import android.content.Context;

import com.vivo.garrivik.local.bean.AppUsageStats;
import com.vivo.garrivik.local.bean.DeviceTypeStats;
import com.vivo.garrivik.local.bean.UsageStatsHttpBean;
import com.vivo.garrivik.local.deviceshare.DeviceShareUsageStatsHelper;
import com.vivo.garrivik.local.deviceshare.DeviceShareUtils;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.LogUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class DeviceAppStatsBuilder {

    /**
     * Today's totals and the week fields below start from local values, and each remote device's
     * values are added on top.
     */
    private long totalUsedTime;
    private long backTotalUsedTime;
    private long foreTotalUsedTime;
    private long weekBackTotalUsedTime;
    private long weekForeTotalUsedTime;
    private long weekTotalUsedTime;
    private long avgUsedTime;
    /**
     * Interval key to per-type usage; remote data fills keys 1 to 24 for today and 1 to 7 for the
     * week.
     */
    private HashMap<Integer, DeviceTypeStats>  dayTypeStats;
    private HashMap<Integer, DeviceTypeStats> weekTypeStats;
    private boolean phoneMode;
    private Context context;
    private TimeStatsHelper usageStats;
    private String pkgName;
    private DeviceShareUsageStatsHelper deviceShareHelper;

    /**
     * All fields are filled here, not lazily. When helper is null, remote devices are skipped; in
     * the single-remote branch this leaves totals at 0, both maps empty and usageStats null.
     */
    public DeviceAppStatsBuilder(Context context, String pkgName, DeviceShareUsageStatsHelper helper,long startTime,long endTime){
        dayTypeStats = new HashMap<>();
        weekTypeStats = new HashMap<>();
        this.pkgName = pkgName;
        this.context = context;
        this.deviceShareHelper = helper;
        // Decides which slot local interval values go to; remote values use each device's own
        // type.
        phoneMode = !CommonUtils.isPadRom();
        LogUtils2.verbose("DeviceAppStatsBuilder", "mPkgName: "+this.pkgName+" deviceShareStatsHelper: "+helper);

        if (DeviceShareUtils.isLocalOrUnselected()) {
            // 单设备模式
            loadUsageStats(startTime,endTime);
        }else if (DeviceShareUtils.isDeviceAllSelected()) {
            // 多设备模式
            loadUsageStats(startTime,endTime);
            if (deviceShareHelper != null) {
                Set<String> keys = deviceShareHelper.getOtherDeviceMap().keySet();

                // Every other device in the share map adds its values onto the local ones already
                // loaded.
                for(String deviceId: keys) {
                    collectDeviceStats(deviceId);
                }
            }

        } else {
            if(deviceShareHelper!= null){
                collectDeviceStats(DeviceShareUtils.getSelectedDeviceId());
            }
        }
    }

    /**
     * A 0 for either bound selects today's helper; otherwise a custom range is bucketed by hour.
     * The week helper does not use startTime or endTime.
     */
    private void loadUsageStats(long startTime,long endTime){
        // 加载Loader数据
        if (startTime == 0 || endTime == 0){
            usageStats = TimeStatsHelperFactory.getTodayHelper(false);
        }else {
            usageStats = new TimeStatsHelper(context, startTime, endTime, AlarmManager.INTERVAL_HOUR);
        }
        TimeStatsHelper weekStats = TimeStatsHelperFactory.getWeekDayHelper(false);


        // The total is assigned while fore and back times are added; this runs before any
        // collectDeviceStats call, so all three start from the local values.
        AppUsageStats usageStats = this.usageStats.getInstalledAppStats().get(pkgName);
        if (usageStats != null) {
            totalUsedTime = usageStats.totalUsedTime;
            foreTotalUsedTime += usageStats.foreTotalUsedTime;
            backTotalUsedTime += usageStats.backTotalUsedTime;
        }

        AppUsageStats weekUsageStats = weekStats.getInstalledAppStats().get(pkgName);
        if (weekUsageStats != null) {
            weekTotalUsedTime = weekUsageStats.totalUsedTime;
            weekForeTotalUsedTime += weekUsageStats.foreTotalUsedTime;
            weekBackTotalUsedTime += weekUsageStats.backTotalUsedTime;
        }
        // The local seven-day average is the starting value, and collectDeviceStats adds each
        // remote device's average to it.
        avgUsedTime = weekStats.getPkgSevenDayAverage(pkgName);


        // Each interval key gets a new DeviceTypeStats holding the local value in the slot chosen
        // by phoneMode.
        HashMap<Integer, Long> eachUsage = this.usageStats.getEachIntervalUsage(pkgName);
        for (Integer integer : eachUsage.keySet()) {
            DeviceTypeStats typeStats = new DeviceTypeStats();
            typeStats.setValue(phoneMode, eachUsage.get(integer).longValue());
            dayTypeStats.put(integer, typeStats);
        }

        HashMap<Integer, Long> weekEachUsage = weekStats.getEachIntervalUsage(pkgName);
        for (Integer integer : weekEachUsage.keySet()) {
            DeviceTypeStats typeStats = new DeviceTypeStats();
            typeStats.setValue(phoneMode, weekEachUsage.get(integer).longValue());
            weekTypeStats.put(integer, typeStats);
        }

    }

    /**
     * Adds one remote record's interval values to the phone or pad slot for keys 1 to byTime.
     * After a call every one of those keys is present. A key missing from the record gets an empty
     * DeviceTypeStats only when it has no entry yet.
     */
    private void fillTypeStats(boolean isPhone, UsageStatsHttpBean.AppUseTimeRankBean appUseTimeRank,HashMap<Integer, DeviceTypeStats> typeStats,int byTime) {
        // 某小时时段的使用时长
        HashMap<Integer, Long> eachIntervalTime = DeviceShareUsageStatsHelper.parseChatNodes(appUseTimeRank.getEachIntervalTimeUsage());
        // Example: byTime 24 and a phone record with keys 3 and 5 holding 600 and 120 add 600 to
        // entry 3 and 120 to entry 5, and create empty entries for any of the other 22 keys still
        // absent.
        for (int i = 1; i <= byTime; i++) {
            if (eachIntervalTime.containsKey(i)) {
                DeviceTypeStats stats = typeStats.get(i);
                if (stats == null) {
                    stats = new DeviceTypeStats();
                }
                if (isPhone) {
                    stats.setPhoneValue(stats.getPhoneValue() + eachIntervalTime.get(i));
                } else {
                    stats.setPadValue(stats.getPadValue() + eachIntervalTime.get(i));
                }
                // The put is needed because a newly created entry is not yet in the map.
                typeStats.put(i, stats);
            } else if (!typeStats.containsKey(i)) {
                typeStats.put(i, new DeviceTypeStats());
            }
        }
    }

    /**
     * Adds one remote device's records for this package to today's and the week's totals and
     * interval maps, using that device's phone or pad type. A device without a list in a rank map
     * leaves that day or week part untouched.
     */
    private void collectDeviceStats(String deviceId) {
        boolean isPhone = deviceShareHelper.isPhoneDevice(deviceId);

        List<UsageStatsHttpBean.AppUseTimeRankBean> todayAllRanks = deviceShareHelper.getTodayUseTimeRankMap().get(deviceId);
        if (todayAllRanks != null) {
            for (UsageStatsHttpBean.AppUseTimeRankBean appUseTimeRank : todayAllRanks) {
                if (pkgName.equals(appUseTimeRank.getPkgName())) {
                    totalUsedTime += appUseTimeRank.getTotalUsedTime();
                    foreTotalUsedTime += appUseTimeRank.getForeTotalUsedTime();
                    backTotalUsedTime += appUseTimeRank.getBackTotalUsedTime();

                    fillTypeStats(isPhone, appUseTimeRank, dayTypeStats,24);
                }
            }
            // If no record matched and nothing filled the map before, a default record is passed,
            // so fillTypeStats still creates entries for keys 1 to 24.
            if (dayTypeStats.size() == 0) {
                fillTypeStats(isPhone, new UsageStatsHttpBean.AppUseTimeRankBean(), dayTypeStats,24);
            }
        }

        List<UsageStatsHttpBean.AppUseTimeRankBean> oneWeekAllRanks = deviceShareHelper.getSevenDayUseTimeRankMap().get(deviceId);
        if (oneWeekAllRanks != null) {
            for (UsageStatsHttpBean.AppUseTimeRankBean appUseTimeRank : oneWeekAllRanks) {
                if (pkgName.equals(appUseTimeRank.getPkgName())) {
                    weekTotalUsedTime += appUseTimeRank.getTotalUsedTime();
                    // Averages are summed across devices here; getAverageUsedTime does not use
                    // this sum when all devices are selected.
                    avgUsedTime += appUseTimeRank.getAvgUsedTime();
                    weekForeTotalUsedTime += appUseTimeRank.getForeTotalUsedTime();
                    weekBackTotalUsedTime += appUseTimeRank.getBackTotalUsedTime();

                    fillTypeStats(isPhone, appUseTimeRank, weekTypeStats,7);
                }
            }
            // Same fallback for the week, creating entries for keys 1 to 7.
            if (weekTypeStats.size() == 0){
                fillTypeStats(isPhone, new UsageStatsHttpBean.AppUseTimeRankBean(), weekTypeStats,7);
            }
        }

    }

    /**
     * With all devices selected, the average is taken over week entries whose combined value is
     * positive. Example: totals 0, 300 and 600 give (300 + 600) / 2 = 450 by integer division, and
     * the result is 0 if no entry is positive. Otherwise the summed avgUsedTime is returned.
     */
    public long getAverageUsedTime(){
        if (DeviceShareUtils.isDeviceAllSelected()){
            long timeSum = 0;
            int nums = 0;
            for (DeviceTypeStats stats : weekTypeStats.values()){
                long total = stats.getTotalValue();
                if (total > 0){
                    nums++;
                    timeSum+=total;
                }
            }
            if (nums == 0){
                return 0;
            }
            return timeSum/nums;

        }
        return avgUsedTime;
    }

    public long getWeekBackUsedTime(){
        return weekBackTotalUsedTime;
    }

    public long getWeekForeUsedTime(){
        return weekForeTotalUsedTime;
    }

    /**
     * Returns the internal map itself, so changes made by the caller show up in later calls.
     */
    public HashMap<Integer, DeviceTypeStats> getWeekTypeStats(){
        return weekTypeStats;
    }

    public long getWeekTotalUsedTime(){
        return weekTotalUsedTime;
    }

    /**
     * Null when only a single remote device was loaded, because loadUsageStats was not called in
     * that case.
     */
    public TimeStatsHelper getUsageStats() {
        return usageStats;
    }

    public long getBackTotalUsedTime() {
        return backTotalUsedTime;
    }

    public long getForeTotalUsedTime() {
        return foreTotalUsedTime;
    }

    public HashMap<Integer, DeviceTypeStats> getDayTypeStats(){
        return dayTypeStats;
    }

    public long getTotalUsedTime(){
        return totalUsedTime;
    }


}
