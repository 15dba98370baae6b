/*
 * Builds today's and the past week's usage totals and per-interval usage maps for one app type,
 * whose member apps are listed in the given AppUsageInfo. The constructor reads the device-share
 * selection. It then fills the fields from local usage helpers, from other devices' ranking beans
 * held by the DeviceShareUsageStatsHelper, or from both. Local figures go into a phone or pad slot
 * chosen by the ROM. Remote figures go into the slot chosen by each device's own kind, so the same
 * interval can hold both. Every computation runs inside the constructor, and the getters only read
 * its results.
 */
package babycare2;

import android.app.AlarmManager;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.garrivik.local.bean.AppUsageInfo;
import com.vivo.garrivik.local.bean.AppUsageStats;
import com.vivo.garrivik.local.bean.DeviceTypeStats;
import com.vivo.garrivik.local.bean.UsageStatsHttpBean;
import com.vivo.garrivik.local.utils.LogUtils2;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.deviceshare.DeviceShareUsageStatsHelper;
import com.vivo.garrivik.local.deviceshare.DeviceShareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class DeviceAppTypeStatsBuilder {

  /**
   * Used only to build a TimeStatsHelper for an explicit start/end range.
   */
  private Context context;

  /**
   * True unless the ROM reports itself as a pad. It picks the slot for local interval values only.
   */
  private boolean phoneMode;
  /**
   * Today's totals: the sum of local app stats and of matching remote beans.
   */
  private long totalUsedTime;
  private long foreTotalUsedTime;
  private long backTotalUsedTime;

  private long weeklyTotalUsedTime;
  private long weeklyForeTotalUsedTime;
  private long weeklyBackTotalUsedTime;
  /**
   * Set by getAverageOfMap in computeAppStats, but overwritten by weeklyTotalUsedTime / 7 whenever
   * a remote weekly bean matches.
   */
  private long averageUsedTime;

  /**
   * Keyed by the interval keys that the helpers and parseChatNodes return. Each value holds
   * separate phone and pad amounts.
   */
  private HashMap<Integer, DeviceTypeStats> dailyStatsByType = new HashMap<>();
  private HashMap<Integer, DeviceTypeStats> weeklyStatsByType = new HashMap<>();

  private AppUsageInfo appUsageInfo;
  /**
   * Starts empty and is replaced only by computeAppStats. It stays empty when only one remote
   * device is selected.
   */
  private List<AppUsageInfo> appUsageInfoList = new ArrayList<>();
  private DeviceShareUsageStatsHelper deviceShareHelper;

  /**
   * In the all-devices case, local stats must be computed first. computeAppStats puts fresh
   * DeviceTypeStats objects that would replace remote amounts, whereas accumulateDeviceStats adds
   * onto existing entries.
   */
  public DeviceAppTypeStatsBuilder(Context context, AppUsageInfo appUsageInfo, DeviceShareUsageStatsHelper deviceShareHelper, long start, long end) {
    this.appUsageInfo = appUsageInfo;
    this.context = context;
    this.deviceShareHelper = deviceShareHelper;

    phoneMode = !CommonUtils.isPadRom();
    LogUtils2.verbose("DeviceAppStatsBuilder", "mAppUsageInfo: " + appUsageInfo + " deviceShareStatsHelper: " + deviceShareHelper);

    if (DeviceShareUtils.isLocalOrUnselected()) {
      computeAppStats(start, end);
    } else if (DeviceShareUtils.isDeviceAllSelected()) {
      computeAppStats(start, end);
      if (deviceShareHelper != null) {
        for (String serialId : deviceShareHelper.getOtherDeviceMap().keySet()) {
          accumulateDeviceStats(serialId);
        }
      }
    } else {
      // A null helper here leaves every total at zero and both maps empty.
      if (deviceShareHelper != null) {
        String selectedDeviceDeviceId = DeviceShareUtils.getSelectedDeviceId();
        accumulateDeviceStats(selectedDeviceDeviceId);
      }
    }
  }

  /**
   * Adds one bean's per-interval usage into the phone or pad slot of existing entries, creating
   * entries for new keys. For example, {14: phone 30} plus a pad device's {14: 20} gives {14:
   * phone 30, pad 20}.
   */
  private void accumulateTypeUsage(boolean isPhone, UsageStatsHttpBean.AppTypeUseTimeRankBean todayAppBean,
      HashMap<Integer, DeviceTypeStats> statsByType) {
    HashMap<Integer, Long> data = DeviceShareUsageStatsHelper
        .parseChatNodes(todayAppBean.getEachIntervalTimeUsage());
    Set<Integer> dataTimeKey = data.keySet();

    for (Integer key : dataTimeKey) {
      DeviceTypeStats deviceTypeStats = statsByType.get(key);
      if (deviceTypeStats == null) {
        deviceTypeStats = new DeviceTypeStats();
      }
      if (isPhone) {
        deviceTypeStats.setPhoneValue(deviceTypeStats.getPhoneValue() + data.get(key));
      } else {
        deviceTypeStats.setPadValue(deviceTypeStats.getPadValue() + data.get(key));
      }

      statsByType.put(key, deviceTypeStats);
    }
  }

  private void computeAppStats(long start, long end) {
    TimeStatsHelper dayStatsHelper, weekStatsHelper;
    // Both bounds must be non-zero to use the explicit range, sampled hourly; if either is zero,
    // both are ignored and today's helper is used.
    if (start != 0 && end != 0) {
      dayStatsHelper = new TimeStatsHelper(context, start, end, AlarmManager.INTERVAL_HOUR);
    } else {
      dayStatsHelper = TimeStatsHelperFactory.getTodayHelper(false);
    }

    // The weekly helper never depends on start or end.
    weekStatsHelper = TimeStatsHelperFactory.getWeekDayHelper(false);

    List<AppUsageInfo> appUsageInfoList = appUsageInfo.mAppUsageInfoList;

    HashMap<Integer, Long> dailyEachIntervalUsage = new HashMap<>();
    HashMap<Integer, Long> weeklyEachIntervalUsage = new HashMap<>();
    for (int i = 0; i < appUsageInfoList.size(); i++) {
      AppUsageInfo temp = appUsageInfoList.get(i);
      // Entries that are null or have no package name add nothing to any total or map.
      if (temp == null || TextUtils.isEmpty(temp.packageName)) {
        continue;
      }
      // Apps absent from the helper's installed-app map add nothing to the totals, but their
      // interval usage is still looked up below.
      AppUsageStats stats = dayStatsHelper.getInstalledAppStats().get(temp.packageName);
      if (stats != null) {
        totalUsedTime += stats.totalUsedTime;
        foreTotalUsedTime += stats.foreTotalUsedTime;
        backTotalUsedTime += stats.backTotalUsedTime;
      }

      AppUsageStats weekStats = weekStatsHelper.getInstalledAppStats().get(temp.packageName);
      if (weekStats != null) {
        weeklyTotalUsedTime += weekStats.totalUsedTime;
        weeklyForeTotalUsedTime += weekStats.foreTotalUsedTime;
        weeklyBackTotalUsedTime += weekStats.backTotalUsedTime;
      }

      // The first counted app's interval map is taken as the base; later apps add onto its existing keys
      if (dailyEachIntervalUsage.isEmpty()) {
        dailyEachIntervalUsage = dayStatsHelper.getEachIntervalUsage(temp.packageName);
      } else {
        Set<Integer> dataTimeKey = dailyEachIntervalUsage.keySet();
        for (Integer key : dataTimeKey) {
          Long stats1 = dailyEachIntervalUsage.get(key);
          Set<Integer> dailyAppEachIntervaDataTimeKey = dayStatsHelper
              .getEachIntervalUsage(temp.packageName).keySet();

          for (Integer dailyAppEachIntervalDataTimeKey : dailyAppEachIntervaDataTimeKey) {
            if (key.equals(dailyAppEachIntervalDataTimeKey)) {
              stats1 = stats1 + dayStatsHelper
                  .getEachIntervalUsage(temp.packageName)
                  .get(dailyAppEachIntervalDataTimeKey);

              dailyEachIntervalUsage.put(key, stats1);
            }
          }
        }
      }

      // The same merge as the daily map, applied to the weekly helper's intervals.
      if (weeklyEachIntervalUsage.isEmpty()) {
        weeklyEachIntervalUsage = weekStatsHelper.getEachIntervalUsage(temp.packageName);
      } else {
        Set<Integer> dataTimeKey = weeklyEachIntervalUsage.keySet();
        for (Integer key : dataTimeKey) {
          Long stats1 = weeklyEachIntervalUsage.get(key);
          Set<Integer> weeklyAppEachIntervaDataTimeKey = weekStatsHelper
              .getEachIntervalUsage(temp.packageName).keySet();

          for (Integer dailyAppEachIntervalDataTimeKey : weeklyAppEachIntervaDataTimeKey) {
            if (key.equals(dailyAppEachIntervalDataTimeKey)) {
              stats1 = stats1 + weekStatsHelper
                  .getEachIntervalUsage(temp.packageName)
                  .get(dailyAppEachIntervalDataTimeKey);

              weeklyEachIntervalUsage.put(key, stats1);
            }
          }
        }
      }
    }

    // Each interval gets a new DeviceTypeStats with the value stored in the phone or pad slot
    // chosen by phoneMode, replacing any entry already under that key.
    Set<Integer> key = dailyEachIntervalUsage.keySet();
    for (Integer integer : key) {
      DeviceTypeStats deviceTypeStats = new DeviceTypeStats();
      deviceTypeStats.setValue(phoneMode, dailyEachIntervalUsage.get(integer));
      dailyStatsByType.put(integer, deviceTypeStats);
    }

    key = weeklyEachIntervalUsage.keySet();
    for (Integer integer : key) {
      DeviceTypeStats deviceTypeStats = new DeviceTypeStats();
      deviceTypeStats.setValue(phoneMode, weeklyEachIntervalUsage.get(integer));
      weeklyStatsByType.put(integer, deviceTypeStats);
    }

    // The average is derived from the merged weekly map and the weekly total by the helper.
    this.averageUsedTime = weekStatsHelper
        .getAverageOfMap(weeklyEachIntervalUsage, weeklyTotalUsedTime);
    this.appUsageInfoList = appUsageInfo.mAppUsageInfoList;
  }

  /**
   * Only beans whose type id equals appUsageInfo.typeId are counted. A device id with no entry in
   * a rank map adds nothing to that period. The phone or pad kind comes from the helper here, not
   * from phoneMode.
   */
  private void accumulateDeviceStats(String deviceId) {
    // isPhone decides whether this device's interval amounts go to the phone or pad slot.
    boolean isPhone = deviceShareHelper.isPhoneDevice(deviceId);
    HashMap<String, List<UsageStatsHttpBean.AppTypeUseTimeRankBean>> data = deviceShareHelper
        .getTodayAppTypeRankMap();
    // The keys of the rank maps are device ids, the same ids passed in from the constructor.
    List<UsageStatsHttpBean.AppTypeUseTimeRankBean> todayAppTypeRankBeans = data.get(deviceId);
    if (todayAppTypeRankBeans != null) {
      for (UsageStatsHttpBean.AppTypeUseTimeRankBean todayAppBean : todayAppTypeRankBeans) {
        if (appUsageInfo.typeId == todayAppBean.getAppTypeId()) {
          this.totalUsedTime += todayAppBean.getTotalUsedTime();
          this.foreTotalUsedTime += todayAppBean.getForeTotalUsedTime();
          this.backTotalUsedTime += todayAppBean.getBackTotalUsedTime();
          // Only today's total and its fore/back parts come from the bean. Its interval string is
          // merged separately into dailyStatsByType.
          accumulateTypeUsage(isPhone, todayAppBean, dailyStatsByType);
        }
      }
    }

    data = deviceShareHelper.getSevenDayAppTypeRankMap();
    List<UsageStatsHttpBean.AppTypeUseTimeRankBean> sevenDayAppTypeRankBeans = data.get(deviceId);
    if (sevenDayAppTypeRankBeans != null) {
      for (UsageStatsHttpBean.AppTypeUseTimeRankBean todayAppBean : sevenDayAppTypeRankBeans) {
        if (appUsageInfo.typeId == todayAppBean.getAppTypeId()) {
          weeklyTotalUsedTime += todayAppBean.getTotalUsedTime();
          weeklyForeTotalUsedTime += todayAppBean.getForeTotalUsedTime();
          weeklyBackTotalUsedTime += todayAppBean.getBackTotalUsedTime();
          // Integer division over the running weekly total, which already includes local and
          // earlier devices; for example 7000 / 7 = 1000 and 100 / 7 = 14.
          averageUsedTime = weeklyTotalUsedTime / 7;
          accumulateTypeUsage(isPhone, todayAppBean, weeklyStatsByType);
        }
      }
    }
  }

  /**
   * Holds the app type's member list only after local stats were computed; otherwise it is an
   * empty list.
   */
  public List<AppUsageInfo> getAppUsageInfoList() {
    return appUsageInfoList;
  }

  /**
   * Units are the same as the summed usage times.
   */
  public long getAverageUsedTime() {
    return averageUsedTime;
  }

  /**
   * Returns the live map, not a copy, so changes by callers are visible here.
   */
  public HashMap<Integer, DeviceTypeStats> getWeeklyStatsByType() {
    return weeklyStatsByType;
  }

  /**
   * Includes local weekly usage and every matching remote weekly bean.
   */
  public long getWeeklyTotalUsedTime() {
    return weeklyTotalUsedTime;
  }

  /**
   * Returns the live map of today's per-interval phone and pad amounts.
   */
  public HashMap<Integer, DeviceTypeStats> getDailyStatsByType() {
    return dailyStatsByType;
  }

  /**
   * Includes local usage today and every matching remote bean for today.
   */
  public long getTotalUsedTime() {
    return totalUsedTime;
  }
}
