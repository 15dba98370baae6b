/*
 * Builds the usage numbers behind a screen-time view, either for this device alone, for one remote
 * device taken from a DeviceShareUsageStatsHelper, or for this device plus every remote device
 * added together. loadStats chooses the mode. Local data flows from a TimeStatsHelper through
 * collectUsageStats into the per-package maps, then through collectAppUsage into sorted lists, and
 * groupAppsByType folds those lists into per-type totals. Remote data is added into the same maps,
 * lists and totals by mergeRemoteDeviceStats. Last, fillTopPackages attaches the three most-used
 * packages to each interval entry of phoneTypeStats. The instance is not thread-safe as a whole:
 * only the three result lists are synchronized wrappers.
 */
package babycare2;

import android.app.AlarmManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import app.timemanager.AppSettingsManager;
import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.bean.AppSettings;
import com.vivo.garrivik.local.bean.AppStatus;
import com.vivo.garrivik.local.bean.AppTypeData;
import com.vivo.garrivik.local.bean.AppUsageInfo;
import com.vivo.garrivik.local.bean.AppUsageStats;
import com.vivo.garrivik.local.bean.DeviceTypeStats;
import com.vivo.garrivik.local.bean.UsageStatsHttpBean;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.deviceshare.DeviceShareUsageStatsHelper;
import com.vivo.garrivik.local.deviceshare.DeviceShareUtils;
import com.vivo.garrivik.local.deviceshare.DeviceUsageChartStats;
import com.vivo.garrivik.local.utils.AppInstallUtil;
import com.vivo.garrivik.local.utils.ChildModeUtils;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Holds per-interval maps, running totals and per-package entries for one build. Several loaders
 * add into these fields rather than reset them, so an instance is meant for one load pass, plus an
 * optional refreshStats.
 */
public class DeviceStatsBuilder {
    private static final String TAG = "DeviceStatsBuilder";
    
    // 模式和标志
    private int timeStatsType;
    /**
     * Set to the negation of CommonUtils.isPadRom(). Every local DeviceTypeStats.setValue call
     * passes it as the first argument, the same position that mergeDeviceTypeStats fills with
     * isPhone.
     */
    private boolean isUnsupported;
    /**
     * Null for the basic constructor. Both remote paths in loadStats check it before use, so a
     * null helper only loads local data, or nothing at all in single-device mode.
     */
    private DeviceShareUsageStatsHelper deviceShareStatsHelper;
    /**
     * startTime and endTime pick a custom range only when both are non-zero; if either is 0 the
     * today or seven-day factory helper is used instead.
     */
    private long startTime;
    private long endTime;
    
    // 基础信息
    private Context context;
    
    // 时间统计数据
    private long localTotalTime = 0;
    /**
     * Despite its name, in local mode this holds TimeStatsHelper.getTotalNotifications(), and
     * remote notification chart totals are added to it. getPadTotalTime returns it.
     */
    private long padTotalTime = 0;
    /**
     * Local value is TimeStatsHelper.getIntervalCountSum(); remote lock-chart totals are added on
     * top of it.
     */
    private long otherTotalTime = 0;
    /**
     * Set locally only in seven-day mode, from the helper's average. In today mode it starts at 0
     * and holds only the sum of the remote chart averages.
     */
    private long totalTime = 0;

    // 设备类型统计
    private final HashMap<Integer, DeviceTypeStats> phoneTypeStats = new HashMap<>();
    /**
     * Filled from the helper's notification counts and from remote notification charts, keyed by
     * interval.
     */
    private final HashMap<Integer, DeviceTypeStats> padTypeStats = new HashMap<>();
    /**
     * Filled from the helper's interval counts and from remote lock charts.
     */
    private final HashMap<Integer, DeviceTypeStats> otherTypeStats = new HashMap<>();
    
    // 应用使用统计
    private final HashMap<String, AppUsageInfo> appUsageByPkg = new HashMap<>();
    /**
     * Per-package notification counts. Local entries are written by collectUsageStats and remote
     * counts are added by mergeRemoteDeviceStats; collectAppUsage turns the map into
     * appNotificationList.
     */
    private final HashMap<String, AppUsageInfo> appNotificationsByPkg = new HashMap<>();
    /**
     * Rebuilt by each collectAppUsage call from appUsageByPkg. The getters return these list
     * objects themselves, so callers see later rebuilds.
     */
    private final List<AppUsageInfo> appUsageList = Collections.synchronizedList(new ArrayList<>());
    /**
     * One entry per app type. Its values are sums of member apps, and mAppUsageInfoList holds the
     * member entries for local groups only; remote type ranks add totals without members.
     */
    private final List<AppUsageInfo> appTypeUsageList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Notification ranking, rebuilt from appNotificationsByPkg and sorted by
     * TimeManagerUtils.sortUsageByValue.
     */
    private final List<AppUsageInfo> appNotificationList = Collections.synchronizedList(new ArrayList<>());
    
    // 额外数据
    private HashMap<String, AppTypeData> appTypeDataMap = new HashMap<>();
    /**
     * Replaced by the local delay stat in loadTimeStats, then by each remote device's entry, which
     * may be null. In all-device mode the last device merged wins.
     */
    private UsageStatsHttpBean.DelayStatBean delayStat = new UsageStatsHttpBean.DelayStatBean();
    /**
     * Per-device install status used while merging that device's ranking. It is cleared and then
     * replaced on every mergeRemoteDeviceStats call.
     */
    private Map<String, Integer> appInstallStatusMap = new HashMap<>();

    // ==================== 公共方法 ====================
    
    /**
     * 构造函数，用于云端设备分享模式
     */
    public DeviceStatsBuilder(Context context, int timeStatsType, DeviceShareUsageStatsHelper deviceShareStatsHelper) {
        // Fields must be set before loadStats, because the loaders read context, timeStatsType,
        // the helper and the range.
        initFields(context, timeStatsType, deviceShareStatsHelper, 0, 0);
        GarriVikLog.verbose(TAG, "timeStatsType: " + timeStatsType + " deviceShareStatsHelper: " + deviceShareStatsHelper);
        loadStats();
    }
    
    /**
     * 构造函数，仅基本初始化
     */
    public DeviceStatsBuilder(Context context, int timeStatsType) {
        // Unlike the other two constructors this loads nothing, so every map and list stays empty
        // until refreshStats or applyTimeStats is called.
        initFields(context, timeStatsType, null, 0, 0);
    }
    
    /**
     * 构造函数，指定统计的起止时间
     */
    public DeviceStatsBuilder(Context context, int timeStatsType, DeviceShareUsageStatsHelper deviceShareStatsHelper, long startTime, long endTime) {
        // Same as the first constructor, except that a non-zero start and end make loadTimeStats
        // build a helper over that exact range with hourly intervals.
        initFields(context, timeStatsType, deviceShareStatsHelper, startTime, endTime);
        GarriVikLog.verbose(TAG, "timeStatsType: " + timeStatsType + " deviceShareStatsHelper: " + deviceShareStatsHelper);
        loadStats();
    }

    /**
     * 重新设置时间统计数据
     */
    public void applyTimeStats(TimeStatsHelper timeStats) {
        // A null helper leaves every field unchanged.
        if (timeStats == null) {
            return;
        }
        // Overwrites the phone total rather than adding to it, so calling this after remote merges
        // discards their added totals.
        localTotalTime = timeStats.getTotalUsedTime();
        if (timeStatsType == TimeStatsHelper.TYPE_SEVEN_DAY) {
            totalTime = timeStats.getAvgTotalUsedTime();
        }
        
        // Entries are replaced key by key and the map is not cleared first, so intervals missing
        // from this helper keep their earlier values.
        HashMap<Integer, Long> phoneTypeTimes = timeStats.getIntervalTimes();
        for (Integer type : phoneTypeTimes.keySet()) {
            Long value = phoneTypeTimes.get(type);
            // A null value for a key is skipped so the entry for that interval keeps its previous
            // stats.
            if (value == null) continue;
            DeviceTypeStats typeStats = new DeviceTypeStats();
            typeStats.setValue(isUnsupported, value);
            phoneTypeStats.put(type, typeStats);
        }
    }

    /**
     * 为各类型统计设置TOP3应用
     */
    public void fillTopPackages(HashMap<String, HashMap<Integer, Long>> appIntervalTimesMap, Map<String, Integer> appInstallStatusMap) {
        // Any null argument turns the call into a no-op and leaves earlier top-3 lists in place.
        if (appIntervalTimesMap == null || phoneTypeStats == null || appInstallStatusMap == null) {
            return;
        }
        // 获取每个类型的top3应用包名和使用时长
        for (Integer type : phoneTypeStats.keySet()) {
            // Each interval key of phoneTypeStats gets its own top-3 list, so these lists cover
            // only intervals that already have an entry there.
            DeviceTypeStats typeStats = phoneTypeStats.get(type);
            if (typeStats == null) {
                continue;
            }
            LinkedHashMap<String, Pair<Long, Integer>> top3Pair = getTop3PackageUsage(type, appIntervalTimesMap, appInstallStatusMap);
            typeStats.setTop3PackageNameAndTimeUsageList(top3Pair);
        }
    }

    /**
     * Rebuilds the phone interval stats and their top-3 lists from a fresh TimeStatsHelper. It
     * does not touch the app lists, notification or other-device stats, or remote data.
     */
    public void refreshStats() {
        TimeStatsHelper timeStats = null;
        // Unlike loadTimeStats, the custom-range helper here is built without the trailing true
        // argument.
        if (startTime != 0 && endTime != 0) {
            timeStats = new TimeStatsHelper(context, startTime, endTime, AlarmManager.INTERVAL_HOUR);
        } else {
            if (timeStatsType == TimeStatsHelper.TYPE_TODAY) {
                timeStats = TimeStatsHelperFactory.getTodayHelper(true);
            } else {
                timeStats = TimeStatsHelperFactory.getWeekDayHelper(true);
            }
        }
        applyTimeStats(timeStats);
        // Top-3 lists come from the helper's own per-app maps, not from appUsageList as in
        // loadStats.
        fillTopPackages(timeStats.getIntervalTimesMap(), timeStats.getInstallStatusMap());
    }

    /**
     * 获取各应用各时段使用时长
     */
    public HashMap<String, HashMap<Integer, Long>> getAppIntervalTimes() {
        // Maps each package in appUsageList to its per-interval usage. The inner maps are the same
        // objects held by the AppUsageInfo entries, and a repeated package name keeps the last
        // entry.
        HashMap<String, HashMap<Integer, Long>> appIntervalTimesMap = new HashMap<>();
        for (AppUsageInfo appUsageinfo : appUsageList) {
            // Null entries and blank package names are dropped, so they never reach
            // getTop3PackageUsage.
            if (appUsageinfo == null || TextUtils.isEmpty(appUsageinfo.packageName)) {
                continue;
            }
            appIntervalTimesMap.put(appUsageinfo.packageName ,appUsageinfo.mEachIntervalAppTimes);
        }
        return appIntervalTimesMap;
    }

    /**
     * 获取各应用安装状态
     */
    public Map<String, Integer> getAppInstallStatus() {
        // Builds the package-to-installStatus map that getTop3PackageUsage pairs with each top
        // package, from the same entries as getAppIntervalTimes.
        Map<String, Integer> appInstallStatusMap = new HashMap<>();
        for (AppUsageInfo appUsageinfo : appUsageList) {
            if (appUsageinfo == null || TextUtils.isEmpty(appUsageinfo.packageName)) {
                continue;
            }
            appInstallStatusMap.put(appUsageinfo.packageName, appUsageinfo.installStatus);
        }
        return appInstallStatusMap;
    }

    /**
     * 获取应用通知列表统计
     */
    public List<AppUsageInfo> getAppNotificationList() {
        return appNotificationList;
    }

    
    /**
     * 获取应用使用类型列表统计
     */
    public List<AppUsageInfo> getAppTypeUsageList() {
        return appTypeUsageList;
    }
    
    /**
     * 获取应用使用详细列表
     */
    public List<AppUsageInfo> getAppUsageList() {
        return appUsageList;
    }

    // ==================== Getter方法 ====================
    
    /**
     * 获取总时间
     */
    public long getTotalTime() {
        // 云端选中全部设备且7天模式下，取有数据各项的均值
        if (DeviceShareUtils.isDeviceAllSelected() && timeStatsType == TimeStatsHelper.TYPE_SEVEN_DAY) {
            // Averages only devices with usage. For example, phone type totals 120, 0 and 60 give
            // (120 + 60) / 2 = 90; if all are 0, the result is 0 instead of dividing by zero.
            long total = 0;
            int deviceCount = 0;
            for (DeviceTypeStats deviceTypeStats : phoneTypeStats.values()) {
                long value = deviceTypeStats.getTotalValue();
                if (value > 0) {
                    total += value;
                    deviceCount++;
                }
            }
            if (deviceCount == 0) {
                return 0;
            }
            // Integer division, so a remainder is dropped: 100 over 3 devices gives 33.
            return total/deviceCount;
        }
        // Outside that case this is the accumulated totalTime field.
        return totalTime;
    }
    
    /**
     * 获取延迟统计
     */
    public UsageStatsHttpBean.DelayStatBean getDelayStat() {
        return delayStat;
    }
    
    /**
     * 获取平板类型统计
     */
    public HashMap<Integer, DeviceTypeStats> getPadTypeStats() {
        return padTypeStats;
    }
    
    /**
     * 获取其他设备类型统计
     */
    public HashMap<Integer, DeviceTypeStats> getOtherTypeStats() {
        return otherTypeStats;
    }
    
    /**
     * 获取TOP3的包名和时长，并保证顺序
     */
    public LinkedHashMap<String, Pair<Long, Integer>> getTop3PackageUsage(Integer typeId, HashMap<String, HashMap<Integer, Long>> appIntervalTimesMap, Map<String, Integer> appInstallStatusMap) {
        // 1. 构建一个包名到使用时长的映射
        HashMap<String, Long> packageUsageMap = new HashMap<>();
        // Every package gets an entry, with 0 when it has no positive time at typeId. Packages
        // whose interval map is null are skipped.
        for (String packageName : appIntervalTimesMap.keySet()) {
            if (packageName == null || appIntervalTimesMap.get(packageName) == null) {
                continue;
            }
            Long value = appIntervalTimesMap.get(packageName).get(typeId);
            if (value != null && value > 0) {
                packageUsageMap.put(packageName, value);
            } else {
                packageUsageMap.put(packageName, 0L); // 如果没有使用时长，则设置为0
            }
        }

        // 2. 如果没有数据，返回一个空的LinkedHashMap
        if (packageUsageMap.isEmpty()) {
            // Only reached when the input map is empty or every package in it was skipped.
            return new LinkedHashMap<>();
        }
        
        // 3. 对包名进行排序，得到TOP3的包名
        List<Map.Entry<String, Long>> entries = new ArrayList<>(packageUsageMap.entrySet());
        entries.sort(new Comparator<Map.Entry<String, Long>>() {
            @Override
            public int compare(Map.Entry<String, Long> entry1, Map.Entry<String, Long> entry2) {
                // Descending by usage time.
                return entry2.getValue().compareTo(entry1.getValue());
            }
        });
        
        // 4. 取前3个包名
        List<Map.Entry<String, Long>> top3Entries = entries.subList(0, Math.min(entries.size(), 3));
        
        // 5. 构建结果LinkedHashMap
        LinkedHashMap<String, Pair<Long, Integer>> result = new LinkedHashMap<>();
        for (Map.Entry<String, Long> entry : top3Entries) {
            // Zero-time packages are left out, so the result may hold fewer than three packages.
            // For example, with usage a=50, b=0, c=30, e=40 the order is a, e, c. With only a=20
            // and b=0 the result is just {a}.
            if (entry.getValue() > 0){
                // Each pair is (usage time, install status), with status 0 when the package is
                // missing from the map.
                result.put(entry.getKey(), new Pair<>(entry.getValue(), appInstallStatusMap == null ? 0 : appInstallStatusMap.getOrDefault(entry.getKey(), 0)));
            }
        }
        
        return result;
    }
    
    /**
     * 获取平板总使用时间
     */
    public long getPadTotalTime() {
        return padTotalTime;
    }
    
    /**
     * 获取手机类型统计
     */
    public HashMap<Integer, DeviceTypeStats> getPhoneTypeStats() {
        return phoneTypeStats;
    }
    
    /**
     * 获取其他设备总使用时间
     */
    public long getOtherTotalTime() {
        return otherTotalTime;
    }
    
    /**
     * 获取手机总使用时间
     */
    public long getPhoneTotalTime() {
        return localTotalTime;
    }

    // ==================== 私有方法 ====================

    private void groupAppsByType() {
        // Rebuilds the type groups from appUsageList, so collectAppUsage must run first. Packages
        // absent from appTypeDataMap fall into the group with typeId 111.
        appTypeUsageList.clear();
        appTypeDataMap = AppSettingsManager.getAppTypeDataMap(context, TimeManagerUtils.getCachedStatApps(false));
        int i = 0;
        outer:
        while (i < appUsageList.size()) {
            AppUsageInfo tempInfo = appUsageList.get(i);

            // The first app can never match, because no group exists yet.
            if (i > 0) {
                for (int j = 0; j < appTypeUsageList.size(); j++) {
                    if (appTypeDataMap.containsKey(tempInfo.packageName)) {
                        if (appTypeDataMap.get(tempInfo.packageName).typeId == appTypeUsageList.get(j).typeId) {
                            appTypeUsageList.get(j).values += tempInfo.values;
                            appTypeUsageList.get(j).foreTotalUsedTime += tempInfo.foreTotalUsedTime;
                            appTypeUsageList.get(j).backTotalUsedTime += tempInfo.backTotalUsedTime;
                            appTypeUsageList.get(j).mAppUsageInfoList.add(tempInfo);
                            ++i;
                            // Jumping to the outer loop skips addAppToTypeGroup, so a matched app
                            // never also starts a group of its own.
                            continue outer;//使用continue语句重新进入外层循环
                        }
                    } else {
                        if (111 == appTypeUsageList.get(j).typeId) {
                            appTypeUsageList.get(j).values += tempInfo.values;
                            appTypeUsageList.get(j).foreTotalUsedTime += tempInfo.foreTotalUsedTime;
                            appTypeUsageList.get(j).backTotalUsedTime += tempInfo.backTotalUsedTime;
                            appTypeUsageList.get(j).mAppUsageInfoList.add(tempInfo);
                            ++i;
                            continue outer;
                        }
                    }
                }
            }
            addAppToTypeGroup(i);
            ++i;
        }
        // Groups are ordered by their summed values once all apps are placed.
        TimeManagerUtils.sortUsageByValue(appTypeUsageList);
    }

    /**
     * 初始化实例字段
     */
    private void initFields(Context context, int timeStatsType, DeviceShareUsageStatsHelper deviceShareStatsHelper, long startTime, long endTime) {
        this.context = context;
        this.timeStatsType = timeStatsType;
        this.deviceShareStatsHelper = deviceShareStatsHelper;
        // Computed once per instance, so a later change in the ROM check does not affect it.
        this.isUnsupported = !CommonUtils.isPadRom();
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * These static helpers serve as method references in the stream in collectAppUsage.
     */
    private static boolean isPackageInfoPresent(PackageInfo pk) {
        return pk != null;
    }

    private static String getPackageName(PackageInfo pk) {
        return pk.packageName;
    }

    private static PackageInfo asPackageInfo(PackageInfo pk) {
        return pk;
    }

    private static boolean isSelfApp(AppUsageInfo appUsageInfo) {
        // Compares with one fixed package name; collectAppUsage uses this to drop that package
        // from the notification list when the current role is a child.
        return appUsageInfo.packageName.equals("com.vivo.garrivik.local");
    }

    /**
     * Marks each usage entry from the stored app settings. Both flags are reset for every entry,
     * so flags from earlier settings do not carry over.
     */
    private void applyAppSettings(List<AppUsageInfo> appList) {
        HashMap<String, AppSettings> alwaysAllowMap = AppSettingsManager.getAlwaysAllowAppMap(context);
        List<AppLimitSetData> allLimitAppList = AppSettingsManager.getAppLimitSetList(context, true);

        for (int i = 0; i < appList.size(); i++) {
            AppUsageInfo tempInfo = appList.get(i);
            if (alwaysAllowMap.containsKey(tempInfo.packageName)) {
                tempInfo.isAlwaysAllow = true;
            } else {
                tempInfo.isAlwaysAllow = false;
            }

            tempInfo.isInLimit = false;
            // 给单个应用根据应用设置里的情况添加是否处于限额中标记
            for (int j = 0; j < allLimitAppList.size(); j++) {
                if (allLimitAppList.get(j).containsPkg(tempInfo.packageName)
                    && (allLimitAppList.get(j).limitSwitch == 1
                    || allLimitAppList.get(j).mStopTimeSwitch == 1)) {
                    tempInfo.isInLimit = true;
                    break;
                }
            }
        }
    }

    /**
     * Starts a new type group seeded with the totals of appUsageList at typeIndex, which becomes
     * its first member.
     */
    private void addAppToTypeGroup(int typeIndex) {
        AppUsageInfo appUsageInfo = new AppUsageInfo();
        appUsageInfo.values += appUsageList.get(typeIndex).values;
        appUsageInfo.foreTotalUsedTime += appUsageList.get(typeIndex).foreTotalUsedTime;
        appUsageInfo.backTotalUsedTime += appUsageList.get(typeIndex).backTotalUsedTime;

        // The limit sets are fetched again for every new group.
        List<AppLimitSetData> limitSetList = AppSettingsManager.getAppLimitSetList(context, true);
        if (appTypeDataMap.containsKey(appUsageList.get(typeIndex).packageName)) {
            appUsageInfo.typeId = appTypeDataMap.get(appUsageList.get(typeIndex).packageName).typeId;
            appUsageInfo.label = context.getString(TimeManagerUtils.getAppTypeLabelRes(appUsageInfo.typeId));
        } else {
            appUsageInfo.typeId = 111;
            appUsageInfo.label = context.getString(R.string.time_manager_app_type_other);
        }

        for (AppLimitSetData limitSet : limitSetList) {
            // Type limits are matched by text. A set whose content contains the type id digits,
            // has no "mPkgName" in it and has limitSwitch 1 marks the whole group as in limit.
            if (limitSet.getContent().contains(String.valueOf(appUsageInfo.typeId))
                && !limitSet.getContent().contains("mPkgName") && limitSet.limitSwitch == 1) {
                appUsageInfo.isInLimit = true;
                break;
            }
        }

        appUsageInfo.mAppUsageInfoList.add(appUsageList.get(typeIndex));

        appTypeUsageList.add(appUsageInfo);
    }

    /**
     * Turns appUsageByPkg and appNotificationsByPkg into the two sorted lists. Installed packages
     * are filled from their PackageInfo; uninstalled ones are still listed, getting a default
     * label when they have none.
     */
    private void collectAppUsage() {
        appUsageList.clear();
        appNotificationList.clear();
        AppSettingsManager.appInfoCache.clear();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> allPackages = Collections.synchronizedList(new ArrayList<>());
        allPackages.addAll(TimeManagerUtils.getAllPkgInfos(context, false));
        // The filter keeps null PackageInfo out, because Collectors.toMap rejects null values. A
        // package name that appears twice would make toMap throw IllegalStateException.
        Map<String, PackageInfo> pkPkgInfo = allPackages.stream()
                .filter(DeviceStatsBuilder::isPackageInfoPresent)
                .collect(Collectors.toMap(DeviceStatsBuilder
                        ::getPackageName, DeviceStatsBuilder::asPackageInfo));
        allPackages.clear();
        //存储获取到的包名
        List<String> totalPackages = new ArrayList<>();
        //存储获取到的包名(通知时长)
        List<String> totalPackagesNotifications = new ArrayList<>();
        //计算使用时长排行数据
        for (String packageName : appUsageByPkg.keySet()) {
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }
            if (pkPkgInfo.containsKey(packageName)) {
                PackageInfo pk = pkPkgInfo.get(packageName);
                if (pk == null || TextUtils.isEmpty(pk.packageName)) {
                    continue;
                }
                AppUsageInfo usageInfo = appUsageByPkg.get(pk.packageName);
                if (usageInfo == null) {
                    continue;
                }

                // Fills the usage entry in place, so the same object in appUsageByPkg gets the
                // PackageManager data as well.
                AppSettingsManager.fillAppUsageInfo(usageInfo, pk.packageName, pk, pm);

                appUsageList.add(usageInfo);
                totalPackages.add(pk.packageName);
            } else {
                // Packages not installed here, such as those reported only by remote devices, keep
                // the label taken from the remote ranking.
                AppUsageInfo tempAppUsageInfo = appUsageByPkg.get(packageName);
                if (tempAppUsageInfo == null) {
                    continue;
                }
                if (TextUtils.isEmpty(tempAppUsageInfo.label)) {
                    AppSettingsManager.fillDefaultLabel(tempAppUsageInfo, packageName);
                }
                appUsageList.add(tempAppUsageInfo);
            }
        }

        //计算通知时长排行数据
        for (String packageName : appNotificationsByPkg.keySet()) {
            if (pkPkgInfo.containsKey(packageName)) {
                PackageInfo pk = pkPkgInfo.get(packageName);
                if (pk == null) {
                    continue;
                }
                AppUsageInfo notificationInfo = appNotificationsByPkg.get(pk.packageName);
                if (notificationInfo == null) {
                    continue;
                }

                AppSettingsManager.fillAppUsageInfo(notificationInfo, pk.packageName, pk, pm);

                appNotificationList.add(notificationInfo);
                totalPackagesNotifications.add(pk.packageName);
            } else {
                AppUsageInfo tempAppUsageInfo = appNotificationsByPkg.get(packageName);
                if (tempAppUsageInfo == null) {
                    continue;
                }
                if (TextUtils.isEmpty(tempAppUsageInfo.label)) {
                    AppSettingsManager.fillDefaultLabel(tempAppUsageInfo, packageName);
                }
                appNotificationList.add(tempAppUsageInfo);
            }
        }

        // 当前为儿童角色时，把本应用从通知列表中剔除
        if (ChildModeUtils.isCurrentRoleChild()) {
            // Runs after both lists are built and before sorting, so the removal also covers a
            // remote entry with the same package name.
            appNotificationList.removeIf(DeviceStatsBuilder::isSelfApp);
        }
        TimeManagerUtils.sortUsageByValue(appUsageList);
        TimeManagerUtils.sortUsageByValue(appNotificationList);
    }

    /**
     * 获取设备统计数据
     * 三种情况：
     * 1. 本地模式 - 直接加载本地统计
     * 2. 全部设备模式 - 合并所有设备数据
     * 3. 单独设备模式 - 加载指定设备数据
     */
    private void loadStats() {
        // 情况1:本地模式(或未选择设备)
        if (DeviceShareUtils.isLocalOrUnselected()) {
            // Local mode fills everything from this device, including the type groups and the
            // delay stat.
            GarriVikLog.verbose(TAG, "getDeviceStats local");
            loadLocalStats();
        }

        // 情况2:多设备模式
        else if (DeviceShareUtils.isDeviceAllSelected()) {
            // 云端选中全部设备
            GarriVikLog.verbose(TAG, "getDeviceStats all device");
            // 获取本地统计
            loadLocalStats();

            // 获取云端其他设备的统计
            if (deviceShareStatsHelper != null) {
                // One merge per remote device. The iteration order of this map decides which
                // device's delayStat is kept last.
                for (String deviceId : deviceShareStatsHelper.getOtherDeviceMap().keySet()) {
                    mergeRemoteDeviceStats(deviceId);
                }
            }
            collectAppUsage();
        }
        // 情况3:单一设备模式
        else {
            // 单独云端设备
            if (deviceShareStatsHelper != null) {
                GarriVikLog.verbose(TAG, "getDeviceStats another device");
                // Single-device mode skips local loading, so every total starts from 0 plus this
                // one device.
                mergeRemoteDeviceStats(DeviceShareUtils.getSelectedDeviceId());
                collectAppUsage();
            }
        }
        // 根据应用间隔时间统计和安装状态，过滤得到top3使用的包名和时长
        fillTopPackages(getAppIntervalTimes(), getAppInstallStatus());
    }

    /**
     * Turns the helper's per-app stats into per-package usage and notification entries. Only
     * packages in the stat set or recorded by AppInstallUtil are kept, and the recorded ones are
     * marked with installStatus 1.
     */
    private void collectUsageStats(HashMap<String, AppUsageStats> appUsageStatsMap) {
        List<AppUsageInfo> tempUsageList = new ArrayList<>();
        Set<String> statPackageList = TimeManagerUtils.getNeedStatApps(context);

        for (AppUsageStats tempUsageStats : appUsageStatsMap.values()) {
            if (tempUsageStats == null || TextUtils.isEmpty(tempUsageStats.pkgName)) {
                continue;
            }

            boolean isInGradeList = statPackageList.contains(tempUsageStats.pkgName);
            boolean isSuperMarket = AppInstallUtil.isPackageRecorded(tempUsageStats.pkgName);

            if (!isInGradeList && !isSuperMarket) {
                continue;
            }

            // Usage entries need a positive total time, so a package with notifications only gets
            // a notification entry and nothing else.
            if (tempUsageStats.getAppTotalTime() > 0) {
                AppUsageInfo appUsageInfo = new AppUsageInfo();
                appUsageInfo.packageName = tempUsageStats.pkgName;
                appUsageInfo.values = tempUsageStats.getAppTotalTime();
                appUsageInfo.foreTotalUsedTime = tempUsageStats.foreTotalUsedTime;
                appUsageInfo.backTotalUsedTime = tempUsageStats.backTotalUsedTime;

                if (isSuperMarket) {
                    appUsageInfo.installStatus = 1;
                } else {
                    appUsageInfo.installStatus = 0;
                }
                appUsageInfo.mEachIntervalAppTimes = tempUsageStats.getAppEachIntervalTimeUsage();
                tempUsageList.add(appUsageInfo);
            }

            if (tempUsageStats.getAppTotalNotifications() > 0) {
                AppUsageInfo notificationsUsage = new AppUsageInfo();
                notificationsUsage.packageName = tempUsageStats.pkgName;
                notificationsUsage.values = tempUsageStats.getAppTotalNotifications();
                if (isSuperMarket) {
                    notificationsUsage.installStatus = 1;
                } else {
                    notificationsUsage.installStatus = 0;
                }
                // Notification entries go straight into the map, while usage entries are first
                // collected in a list so that settings can be applied to them all.
                appNotificationsByPkg.put(tempUsageStats.pkgName, notificationsUsage);
            }
        }

        // Always-allow and limit flags come from this device's settings, so they are applied only
        // in local mode.
        if (DeviceShareUtils.isLocalOrUnselected()) {
            applyAppSettings(tempUsageList);
        }

        for (AppUsageInfo tempInfo : tempUsageList) {
            // Later put calls replace earlier ones for the same package.
            appUsageByPkg.put(tempInfo.packageName, tempInfo);
        }
    }

    /**
     * 加载本地时间统计
     */
    private void loadTimeStats() {
        TimeStatsHelper timeStats = null;
        if (startTime != 0 && endTime != 0) {
            // The trailing true argument is passed only here, not in refreshStats.
            timeStats = new TimeStatsHelper(context, startTime, endTime, AlarmManager.INTERVAL_HOUR, true);
        } else {
            if (timeStatsType == TimeStatsHelper.TYPE_TODAY) {
                timeStats = TimeStatsHelperFactory.getTodayHelper(true);
            } else {
                timeStats = TimeStatsHelperFactory.getWeekDayHelper(true);
            }
        }
        applyTimeStats(timeStats);
        // Must follow applyTimeStats, which reads the same helper. This field and the two maps
        // below get notification and interval-count data despite their pad and other names.
        this.padTotalTime = timeStats.getTotalNotifications();
        HashMap<Integer, Long> padTypeTimes = timeStats.getNotificationCounts();
        for (Integer type : padTypeTimes.keySet()) {
            DeviceTypeStats typeStats = new DeviceTypeStats();
            typeStats.setValue(isUnsupported, padTypeTimes.get(type));
            padTypeStats.put(type, typeStats);
        }
        this.otherTotalTime = timeStats.getIntervalCountSum();
        HashMap<Integer, Long> otherTypeTimes = timeStats.getIntervalCounts();
        for (Integer type : otherTypeTimes.keySet()) {
            DeviceTypeStats typeStats = new DeviceTypeStats();
            typeStats.setValue(isUnsupported, otherTypeTimes.get(type));
            otherTypeStats.put(type, typeStats);
        }
        // Fills the per-package maps that collectAppUsage reads next.
        collectUsageStats(timeStats.getInstalledAppStats());
        // 获取延迟统计
        this.delayStat = AppSettingsManager.getDelayStat(context, timeStatsType);
    }

    /**
     * 加载本地数据统计
     */
    private void loadLocalStats() {
        // Order matters: loadTimeStats fills the per-package maps, collectAppUsage builds the
        // lists from them, and groupAppsByType groups that list.
        loadTimeStats();
        collectAppUsage();
        groupAppsByType();
    }

    /**
     * 合并设备类型统计数据
     * @param typeStatsMap 目标统计映射
     * @param isPhone 是否为手机设备
     * @param chartStat 其他设备的统计数据
     */
    private void mergeDeviceTypeStats(HashMap<Integer, DeviceTypeStats> typeStatsMap, boolean isPhone, DeviceUsageChartStats chartStat) {
        // Adds each remote interval value into the matching slot of typeStatsMap, creating an
        // entry when missing. For example, an old phone value of 30 plus a remote 20 stores 50
        // with isPhone true.
        HashMap<Integer, Long> typeStatsOfOtherDevice = chartStat.getIntervalStatsMap();
        for (Integer appType : typeStatsOfOtherDevice.keySet()) {
            DeviceTypeStats deviceTypeStats;
            if (typeStatsMap.containsKey(appType)) {
                deviceTypeStats = typeStatsMap.get(appType);
            } else {
                deviceTypeStats = new DeviceTypeStats();
            }
            // 设置值
            long old = isPhone ? deviceTypeStats.getPhoneValue() : deviceTypeStats.getPadValue();
            // The remote map value is unboxed here, so each key it returns must have a non-null
            // value.
            deviceTypeStats.setValue(isPhone, typeStatsOfOtherDevice.get(appType) + old);
            typeStatsMap.put(appType, deviceTypeStats);
        }
    }

    /**
     * 合并远程设备的统计数据
     * 
     * @param deviceId 设备ID
     */
    private void mergeRemoteDeviceStats(String deviceId) {
        // Adds one remote device's charts and rankings to this builder's totals, maps and type
        // list. The source is the today maps or the seven-day maps, chosen by timeStatsType.
        DeviceUsageChartStats chartStatsOfAppTotalUsedTime = null;
        DeviceUsageChartStats chartStatsOfNotifications = null;
        DeviceUsageChartStats xChartStatsOfOtherTotalUsedTime = null;
        List<UsageStatsHttpBean.AppUseTimeRankBean> appUseTimeRankBeanList = null;
        List<UsageStatsHttpBean.AppTypeUseTimeRankBean> appTypeRankBeanList = null;
        List<UsageStatsHttpBean.AppNotifacationsRankBean> appNotifacationsList = null;
        AppStatus appStatus = null;

        // 判断是否为手机设备
        boolean isPhone = deviceShareStatsHelper.isPhoneDevice(deviceId);

        Set<String> needCalculatorApps = new HashSet<>();
        // Filled only in all-device mode; otherwise the empty set means the check below never
        // forces status 0.
        if (DeviceShareUtils.isDeviceAllSelected()) {
            needCalculatorApps = TimeManagerUtils.getNeedCalculatorApps(context);
        }

        // 获取指定设备的统计数据
        if (timeStatsType == TimeStatsHelper.TYPE_TODAY) {
            chartStatsOfAppTotalUsedTime = deviceShareStatsHelper.getTodayTotalStatMap().get(deviceId);
            chartStatsOfNotifications = deviceShareStatsHelper.getTodayNotificationStatMap().get(deviceId);
            xChartStatsOfOtherTotalUsedTime = deviceShareStatsHelper.getTodayLockStatMap().get(deviceId);
            // 应用使用时长排行
            appUseTimeRankBeanList = deviceShareStatsHelper.getTodayUseTimeRankMap().get(deviceId);
            // 应用类型使用时长排行
            appTypeRankBeanList = deviceShareStatsHelper.getTodayAppTypeRankMap().get(deviceId);
            // 应用通知数量排行
            appNotifacationsList = deviceShareStatsHelper.getTodayNotificationRankMap().get(deviceId);
            // 延迟统计
            delayStat = deviceShareStatsHelper.getTodayDelayStatMap().get(deviceId);
            // 应用状态
            appStatus = deviceShareStatsHelper.getAppStatusMap().get(deviceId);
        } else {
            chartStatsOfAppTotalUsedTime = deviceShareStatsHelper.getSevenDayTotalStatMap().get(deviceId);
            chartStatsOfNotifications = deviceShareStatsHelper.getSevenDayNotificationStatMap().get(deviceId);
            xChartStatsOfOtherTotalUsedTime = deviceShareStatsHelper.getSevenDayLockStatMap().get(deviceId);
            // 应用使用时长排行榜
            appUseTimeRankBeanList = deviceShareStatsHelper.getSevenDayUseTimeRankMap().get(deviceId);
            // 应用类型使用时长排行榜
            appTypeRankBeanList = deviceShareStatsHelper.getSevenDayAppTypeRankMap().get(deviceId);
            // 应用通知排行榜
            appNotifacationsList = deviceShareStatsHelper.getSevenDayNotificationRankMap().get(deviceId);
            // 延迟统计
            delayStat = deviceShareStatsHelper.getSevenDayDelayStatMap().get(deviceId);
            // 应用状态
            appStatus = deviceShareStatsHelper.getAppStatusMap().get(deviceId);
        }

        // 获取应用安装状态
        appInstallStatusMap.clear();
        // Without an AppStatus for the device the map stays empty, so every install status below
        // defaults to 0.
        if (appStatus != null) {
            appInstallStatusMap = appStatus.getAppInstallStatusMap();
        }

        if (chartStatsOfAppTotalUsedTime != null) {
            mergeDeviceTypeStats(phoneTypeStats, isPhone, chartStatsOfAppTotalUsedTime);
            // Each device's chart total and average add onto the running sums; getTotalTime in
            // seven-day all-device mode recomputes its own mean instead of using totalTime.
            localTotalTime += chartStatsOfAppTotalUsedTime.getTotal();
            // 累加平均使用时长
            totalTime += chartStatsOfAppTotalUsedTime.getAvg();
        }

        if (chartStatsOfNotifications != null) {
            mergeDeviceTypeStats(padTypeStats, isPhone, chartStatsOfNotifications);
            padTotalTime += chartStatsOfNotifications.getTotal();
        }

        if (xChartStatsOfOtherTotalUsedTime != null) {
            mergeDeviceTypeStats(otherTypeStats, isPhone, xChartStatsOfOtherTotalUsedTime);
            otherTotalTime += xChartStatsOfOtherTotalUsedTime.getTotal();
        }

        // 处理应用使用时长排行榜
        if (appUseTimeRankBeanList != null) {
            for (UsageStatsHttpBean.AppUseTimeRankBean appUseTimeRankBean : appUseTimeRankBeanList) {
                String packageName = appUseTimeRankBean.getPkgName();
                long value = appUseTimeRankBean.getTotalUsedTime();
                long foreValue = appUseTimeRankBean.getForeTotalUsedTime();
                long backValue = appUseTimeRankBean.getBackTotalUsedTime();
                GarriVikLog.verbose(TAG, "getOtherDeviceStats appUseTimeRankBean pkg: " + packageName + " value: " + value);

                int deviceInstallStatus = appInstallStatusMap.getOrDefault(packageName, 0);
                AppUsageInfo appUsageInfo;

                // An existing entry adds the remote times and intervals. Its status changes only
                // when it was 1, and then takes this device's status. So for 1 merged with 0 the
                // result is 0, and for 0 merged with 1 it stays 0.
                if (appUsageByPkg.containsKey(packageName)) {
                    appUsageInfo = appUsageByPkg.get(packageName);
                    // 更新数值
                    appUsageInfo.values += value;
                    appUsageInfo.foreTotalUsedTime += foreValue;
                    appUsageInfo.backTotalUsedTime += backValue;
                    appUsageInfo.addEachIntervalAppTimes(DeviceShareUsageStatsHelper.parseChatNodes(appUseTimeRankBean.getEachIntervalTimeUsage()));
                    if (appUsageInfo.installStatus == 1) {
                        appUsageInfo.installStatus = deviceInstallStatus;
                    }
                } else {
                    // 创建新的应用使用信息
                    appUsageInfo = new AppUsageInfo();
                    appUsageInfo.packageName = packageName;
                    appUsageInfo.values = value;
                    appUsageInfo.foreTotalUsedTime += foreValue;
                    appUsageInfo.backTotalUsedTime += backValue;
                    appUsageInfo.label = appUseTimeRankBean.getLabel();

                    // A new entry takes the device's status, except that status 1 becomes 0 when
                    // the package is in needCalculatorApps.
                    if (deviceInstallStatus == 1) {
                        if (!needCalculatorApps.contains(packageName)) {
                            appUsageInfo.installStatus = deviceInstallStatus;
                        } else {
                            appUsageInfo.installStatus = 0;
                        }
                    } else {
                        appUsageInfo.installStatus = deviceInstallStatus;
                    }

                    appUsageInfo.addEachIntervalAppTimes(DeviceShareUsageStatsHelper.parseChatNodes(appUseTimeRankBean.getEachIntervalTimeUsage()));
                }
                appUsageByPkg.put(packageName, appUsageInfo);
            }
        }

        // 处理应用类型使用时长排行榜
        if (appTypeRankBeanList != null) {
            for (UsageStatsHttpBean.AppTypeUseTimeRankBean appTypeUseTimeRankBean : appTypeRankBeanList) {
                int appTypeId = appTypeUseTimeRankBean.getAppTypeId();
                long value = appTypeUseTimeRankBean.getTotalUsedTime();
                long foreValue = appTypeUseTimeRankBean.getForeTotalUsedTime();
                long backValue = appTypeUseTimeRankBean.getBackTotalUsedTime();
                boolean contains = false;

                // 更新已存在的应用类型使用信息
                for (AppUsageInfo appUsageInfo : appTypeUsageList) {
                    // Every group with this type id gets the remote totals. Only when none match
                    // is a new group added, without member apps.
                    if (appUsageInfo.typeId == appTypeId) {
                        appUsageInfo.values += value;
                        appUsageInfo.foreTotalUsedTime += foreValue;
                        appUsageInfo.backTotalUsedTime += backValue;
                        contains = true;
                    }
                }

                // 如果不存在，创建新的应用类型使用信息
                if (!contains) {
                    AppUsageInfo appUsageInfo = new AppUsageInfo();
                    appUsageInfo.typeId = appTypeId;
                    appUsageInfo.label = appTypeUseTimeRankBean.getAppTypeName();
                    appUsageInfo.values = value;
                    appUsageInfo.foreTotalUsedTime += foreValue;
                    appUsageInfo.backTotalUsedTime += backValue;
                    appTypeUsageList.add(appUsageInfo);
                }
            }
        }

        // 处理应用通知排行榜
        if (appNotifacationsList != null) {
            for (UsageStatsHttpBean.AppNotifacationsRankBean appNotifacationsRankBean : appNotifacationsList) {
                String packageName = appNotifacationsRankBean.getPkgName();
                long value = appNotifacationsRankBean.getTotalUsedTime();
                int deviceInstallStatus = appInstallStatusMap.getOrDefault(packageName, 0);
                AppUsageInfo appUsageInfo;

                // Notification counts merge by the same rule as usage: sums are added, and status
                // 1 gives way to the remote device's status.
                if (appNotificationsByPkg.containsKey(packageName)) {
                    appUsageInfo = appNotificationsByPkg.get(packageName);
                    // 更新数值
                    appUsageInfo.values += value;
                    if (appUsageInfo.installStatus == 1) {
                        appUsageInfo.installStatus = deviceInstallStatus;
                    }
                } else {
                    // 创建新的应用通知信息
                    appUsageInfo = new AppUsageInfo();
                    appUsageInfo.packageName = packageName;
                    appUsageInfo.values = value;
                    appUsageInfo.label = appNotifacationsRankBean.getLabel();
                    appUsageInfo.installStatus = deviceInstallStatus;
                }
                appNotificationsByPkg.put(packageName, appUsageInfo);
            }
        }
    }
}
