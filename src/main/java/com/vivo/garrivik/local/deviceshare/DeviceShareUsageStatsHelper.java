/*
 * Turns the remote devices' saved usage JSON into per-device chart data and ranking lists, keyed
 * by remote device id. The constructor resolves the local device id and runs updateStats once for
 * the given date; callers then read the results through the getters, which hand out the live maps
 * rather than copies. Today's figures come from the stats for the requested date when the device
 * has them, otherwise from one of its other six days' entries, and as a last resort from an empty
 * data bean dated to the request. Seven-day figures and app status are copied as saved. A device
 * adds stats only if its update time passes the six-day window check.
 */
package com.vivo.garrivik.local.deviceshare;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppStatus;
import com.vivo.garrivik.local.bean.UsageStatsHttpBean;
import com.vivo.garrivik.local.bean.UsageStatsIntervalBean;
import com.vivo.garrivik.local.utils.ApiClient;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.GsonUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * @Description 共享设备的使用统计：将已保存的共享设备使用统计转换为本地图表数据的处理类
 */
public class DeviceShareUsageStatsHelper {
    /**
     * Holds every remote device read in updateStats, whether or not its stats passed the time
     * check. isPhoneDevice reads from it.
     */
    private final HashMap<String, DeviceShareOtherDeviceBean> otherDeviceMap = new HashMap<>();
    /**
     * The today maps and the sevenDay maps below are filled only for devices whose stats exist and
     * pass DeviceShareUtils.isUpdateTimeValid with the six-day window, so a device can be in
     * otherDeviceMap yet be missing here.
     */
    private final HashMap<String, DeviceUsageChartStats> todayTotalStatMap = new HashMap<>();
    private final HashMap<String, DeviceUsageChartStats> todayNotificationStatMap = new HashMap<>();
    private final HashMap<String, DeviceUsageChartStats> todayLockStatMap = new HashMap<>();
    /**
     * Delay and rank values are stored exactly as the stats bean returns them, null included,
     * since HashMap accepts null values.
     */
    private final HashMap<String, UsageStatsHttpBean.DelayStatBean> todayDelayStatMap = new HashMap<>();
    private final HashMap<String, List<UsageStatsHttpBean.AppUseTimeRankBean>> todayUseTimeRankMap = new HashMap<>();
    private final HashMap<String, List<UsageStatsHttpBean.AppTypeUseTimeRankBean>> todayAppTypeRankMap = new HashMap<>();
    private final HashMap<String, List<UsageStatsHttpBean.AppNotifacationsRankBean>> todayNotificationRankMap = new HashMap<>();

    private final HashMap<String, DeviceUsageChartStats> sevenDayTotalStatMap = new HashMap<>();
    private final HashMap<String, DeviceUsageChartStats> sevenDayNotificationStatMap = new HashMap<>();
    private final HashMap<String, DeviceUsageChartStats> sevenDayLockStatMap = new HashMap<>();
    private final HashMap<String, UsageStatsHttpBean.DelayStatBean> sevenDayDelayStatMap = new HashMap<>();
    private final HashMap<String, List<UsageStatsHttpBean.AppUseTimeRankBean>> sevenDayUseTimeRankMap = new HashMap<>();
    private final HashMap<String, List<UsageStatsHttpBean.AppTypeUseTimeRankBean>> sevenDayAppTypeRankMap = new HashMap<>();
    private final HashMap<String, List<UsageStatsHttpBean.AppNotifacationsRankBean>> sevenDayNotificationRankMap = new HashMap<>();

    private final HashMap<String, AppStatus> appStatusMap = new HashMap<>();

    private final Context context;
    private final String localDeviceId;

    public DeviceShareUsageStatsHelper(String todayDate) {
        context = CommonAppFeature.getInstance();
        // Resolved once here; updateStats compares every device id against it.
        localDeviceId = CommonUtils.getDeviceId(context);
        updateStats(todayDate);
    }

    /**
     * Each array element is read as a UsageStatsIntervalBean and stored as id to value. For
     * example, elements with ids 0 and 1 and values 120 and 45 give {0=120, 1=45}, and a later
     * element with the same id overwrites the earlier value. A null input gives an empty map. Any
     * failure while parsing stops the loop but keeps the entries already added.
     */
    public static HashMap<Integer, Long> parseChatNodes(Object json) {
        HashMap<Integer,Long> chatNodesMap = new HashMap<>();
        if (json == null) return chatNodesMap;

        try {
            // Going through toString lets the argument be either a JSON string or an object whose
            // string form is a JSON array.
            JSONArray jsonArray = new JSONArray(json.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                Object entry = jsonArray.get(i);
                UsageStatsIntervalBean intervalBean = GsonUtil.fromJsonClass(entry.toString(), UsageStatsIntervalBean.class);
                chatNodesMap.put(intervalBean.getId(), intervalBean.getValue());
            }
        } catch (Exception ignore) {
        }

        return chatNodesMap;
    }

    /**
     * Only otherDeviceMap is cleared here; the stat maps only receive puts. Since the constructor
     * is the sole caller of this private method, those maps start empty.
     */
    private void updateStats(String todayDate) {
        GarriVikLog.verbose("DeviceShareUsageStatsHelper", "updateStats dateString:" + todayDate);
        otherDeviceMap.clear();
        // Passing true makes loadOtherDevices parse each device's stored JSON strings into
        // todayStats, sevenDayStats, appStatusBean and the other-six-days list that this method
        // reads.
        List<DeviceShareOtherDeviceBean> beans = DeviceShareUtils.loadOtherDevices(true);
        for (DeviceShareOtherDeviceBean bean : beans) {
            // The loader already drops the local device; this check repeats it against the id
            // resolved in the constructor.
            if (localDeviceId.equals(bean.getDeviceId())) continue;
            String deviceId = bean.getDeviceId();
            // 记录远程设备
            otherDeviceMap.put(deviceId, bean);
            // 今日统计信息
            UsageStatsHttpBean todayStatBean = bean.getTodayStats();
            // 一周
            UsageStatsHttpBean sevenDayStatBean = bean.getSevenDayStats();
            /**
             * 今日统计的日期与目标日期不一致时，从otherSixDaysStatsList中查找目标日期的数据，
             * 仍找不到则使用空数据*/
            if (todayStatBean != null && !TextUtils.isEmpty(todayStatBean.getDateString())) {
                // The fallback runs only for a non-null today bean that has a date. A bean with an
                // empty date is used as saved, and a null one leaves this device out of the today
                // maps. Example: if the request is for day D and the saved today stats are for the
                // day before, the loop picks the other-six-days entry dated D; if no entry is
                // dated D, the check below swaps in an empty bean.
                if (!TextUtils.equals(todayDate, todayStatBean.getDateString())) {
                    List<UsageStatsHttpBean> uploadList = bean.getOtherSixDaysStatsList();
                    if (uploadList != null) {
                        for (UsageStatsHttpBean httpBean : uploadList) {
                            if (TextUtils.equals(todayDate, httpBean.getDateString())) {
                                todayStatBean = httpBean;
                                GarriVikLog.logInfo("DeviceShareUsageStatsHelper", "updateStats httpBean DateString:" + todayDate);
                                break;
                            }
                        }
                    }
                }
                // 目标日期没有数据时使用空数据
                if (!TextUtils.equals(todayDate, todayStatBean.getDateString())) {
                    todayStatBean = ApiClient.getEmptyDataBean();
                    // Stamping the requested date onto the empty bean keeps its date equal to the
                    // one the caller asked for.
                    todayStatBean.setDateString(todayDate);
                }
            }
            // 更新统计信息
            if (todayStatBean != null && DeviceShareUtils.isUpdateTimeValid(bean, false)) {
                // 屏幕使用时长
                DeviceUsageChartStats todayTotalchart = new DeviceUsageChartStats();
                // Each chart object is put into its map even when the matching stat bean is null,
                // which leaves zero figures and a null intervalStatsMap. A non-null stat fills
                // avg, total and the parsed chart nodes.
                UsageStatsHttpBean.TotalUseTimeStatBean todayTotalUseStatBean = todayStatBean.getTotalUseTimeStat();
                if (todayTotalUseStatBean != null) {
                    todayTotalchart.setAvg(todayTotalUseStatBean.getAvg());
                    todayTotalchart.setOverAvg(todayTotalUseStatBean.getOverAvg());
                    todayTotalchart.setTotal(todayTotalUseStatBean.getTotal());
                    todayTotalchart.setIntervalStatsMap(parseChatNodes(todayTotalUseStatBean.getChatNodes()));
                }
                GarriVikLog.verbose("DeviceShareUsageStatsHelper", "updateStats bean getTotal: " + todayTotalchart.getTotal());
                todayTotalStatMap.put(deviceId, todayTotalchart);
                // 通知总数
                DeviceUsageChartStats todayNotificationDeviceChartStats = new DeviceUsageChartStats();
                UsageStatsHttpBean.NotificationsTotalStatBean todayNotificationTotalStatBean = todayStatBean.getNotificationsTotalStat();
                if (todayNotificationTotalStatBean != null) {
                    todayNotificationDeviceChartStats.setAvg(todayNotificationTotalStatBean.getAvg());
                    todayNotificationDeviceChartStats.setTotal(todayNotificationTotalStatBean.getTotal());
                    todayNotificationDeviceChartStats.setIntervalStatsMap(parseChatNodes(todayNotificationTotalStatBean.getChatNodes()));
                }
                todayNotificationStatMap.put(deviceId, todayNotificationDeviceChartStats);
                // 锁屏统计
                DeviceUsageChartStats todayUpDeviceChartStats = new DeviceUsageChartStats();
                UsageStatsHttpBean.LockStatBean todayLockStatBean = todayStatBean.getLockStat();
                if (todayLockStatBean != null) {
                    todayUpDeviceChartStats.setAvg(todayLockStatBean.getAvg());
                    todayUpDeviceChartStats.setTotal(todayLockStatBean.getTotal());
                    todayUpDeviceChartStats.setIntervalStatsMap(parseChatNodes(todayLockStatBean.getChatNodes()));
                }
                todayLockStatMap.put(deviceId, todayUpDeviceChartStats);
                // 延迟统计
                todayDelayStatMap.put(deviceId, todayStatBean.getDelayStat());
                // app使用时长
                todayUseTimeRankMap.put(deviceId, todayStatBean.getAppUseTimeRank());
                // app类别
                todayAppTypeRankMap.put(deviceId, todayStatBean.getAppTypeUseTimeRank());
                // 通知排行
                todayNotificationRankMap.put(deviceId, todayStatBean.getAppNotifacationsRank());
            }

            // Seven-day stats get no date matching or fallback; they pass through only the same
            // six-day update-time check as the today block.
            if (sevenDayStatBean != null && DeviceShareUtils.isUpdateTimeValid(bean, false)) {
                // 屏幕使用时长
                DeviceUsageChartStats sevenDayTotalDeviceChartStats = new DeviceUsageChartStats();
                UsageStatsHttpBean.TotalUseTimeStatBean sevenDayTotalUseStatBean = sevenDayStatBean.getTotalUseTimeStat();
                sevenDayTotalDeviceChartStats.setAvg(sevenDayTotalUseStatBean.getAvg());
                sevenDayTotalDeviceChartStats.setTotal(sevenDayTotalUseStatBean.getTotal());
                sevenDayTotalDeviceChartStats.setOverAvg(sevenDayTotalUseStatBean.getOverAvg());
                // overAvg is set only for total use time, here and in the today block; the
                // notification and lock charts leave it at 0.
                sevenDayTotalDeviceChartStats.setIntervalStatsMap(parseChatNodes(sevenDayTotalUseStatBean.getChatNodes()));
                sevenDayTotalStatMap.put(deviceId, sevenDayTotalDeviceChartStats);
                // 通知总数
                DeviceUsageChartStats sevenDayNotificationDeviceChartStats = new DeviceUsageChartStats();
                UsageStatsHttpBean.NotificationsTotalStatBean sevenDayNotificationTotalStatBean = sevenDayStatBean.getNotificationsTotalStat();
                if (sevenDayNotificationTotalStatBean != null) {
                    sevenDayNotificationDeviceChartStats.setAvg(sevenDayNotificationTotalStatBean.getAvg());
                    sevenDayNotificationDeviceChartStats.setTotal(sevenDayNotificationTotalStatBean.getTotal());
                    sevenDayNotificationDeviceChartStats.setIntervalStatsMap(parseChatNodes(sevenDayNotificationTotalStatBean.getChatNodes()));
                }
                sevenDayNotificationStatMap.put(deviceId, sevenDayNotificationDeviceChartStats);
                // 锁屏统计
                DeviceUsageChartStats sevenDayUpDeviceChartStats = new DeviceUsageChartStats();
                UsageStatsHttpBean.LockStatBean sevenDayLockStatBean = sevenDayStatBean.getLockStat();
                if (sevenDayLockStatBean != null) {
                    sevenDayUpDeviceChartStats.setAvg(sevenDayLockStatBean.getAvg());
                    sevenDayUpDeviceChartStats.setTotal(sevenDayLockStatBean.getTotal());
                    sevenDayUpDeviceChartStats.setIntervalStatsMap(parseChatNodes(sevenDayLockStatBean.getChatNodes()));
                }
                sevenDayLockStatMap.put(deviceId, sevenDayUpDeviceChartStats);
                // 延迟统计
                sevenDayDelayStatMap.put(deviceId, sevenDayStatBean.getDelayStat());
                // app使用时长
                sevenDayUseTimeRankMap.put(deviceId, sevenDayStatBean.getAppUseTimeRank());
                // app类别
                sevenDayAppTypeRankMap.put(deviceId, sevenDayStatBean.getAppTypeUseTimeRank());
                // 通知排行
                sevenDayNotificationRankMap.put(deviceId, sevenDayStatBean.getAppNotifacationsRank());
            }
            // App status is stored under the same time check, independently of whether either
            // stats bean exists.
            AppStatus appStatus = bean.getAppStatusBean();
            if (appStatus != null && DeviceShareUtils.isUpdateTimeValid(bean, false)) {
                // 远程设备的应用状态
                appStatusMap.put(deviceId, appStatus);
            }
        }
    }

    /**
     * This getter and those below return the fields themselves, so a change made by one caller is
     * seen by every holder of this helper.
     */
    public HashMap<String, DeviceShareOtherDeviceBean> getOtherDeviceMap() {
        return otherDeviceMap;
    }

    public HashMap<String, AppStatus> getAppStatusMap() {
        return appStatusMap;
    }

    public HashMap<String, List<UsageStatsHttpBean.AppNotifacationsRankBean>> getSevenDayNotificationRankMap() {
        return sevenDayNotificationRankMap;
    }

    public HashMap<String, List<UsageStatsHttpBean.AppTypeUseTimeRankBean>> getSevenDayAppTypeRankMap() {
        return sevenDayAppTypeRankMap;
    }

    public HashMap<String, List<UsageStatsHttpBean.AppUseTimeRankBean>> getSevenDayUseTimeRankMap() {
        return sevenDayUseTimeRankMap;
    }

    public HashMap<String, UsageStatsHttpBean.DelayStatBean> getSevenDayDelayStatMap() {
        return sevenDayDelayStatMap;
    }

    public HashMap<String, DeviceUsageChartStats> getSevenDayNotificationStatMap() {
        return sevenDayNotificationStatMap;
    }

    public HashMap<String, DeviceUsageChartStats> getSevenDayTotalStatMap() {
        return sevenDayTotalStatMap;
    }

    public HashMap<String, DeviceUsageChartStats> getSevenDayLockStatMap() {
        return sevenDayLockStatMap;
    }

    public HashMap<String, List<UsageStatsHttpBean.AppNotifacationsRankBean>> getTodayNotificationRankMap() {
        return todayNotificationRankMap;
    }

    public HashMap<String, List<UsageStatsHttpBean.AppTypeUseTimeRankBean>> getTodayAppTypeRankMap() {
        return todayAppTypeRankMap;
    }

    public HashMap<String, List<UsageStatsHttpBean.AppUseTimeRankBean>> getTodayUseTimeRankMap() {
        return todayUseTimeRankMap;
    }

    public HashMap<String, UsageStatsHttpBean.DelayStatBean> getTodayDelayStatMap() {
        return todayDelayStatMap;
    }

    public HashMap<String, DeviceUsageChartStats> getTodayNotificationStatMap() {
        return todayNotificationStatMap;
    }

    public HashMap<String, DeviceUsageChartStats> getTodayTotalStatMap() {
        return todayTotalStatMap;
    }

    public HashMap<String, DeviceUsageChartStats> getTodayLockStatMap() {
        return todayLockStatMap;
    }

    /**
     * deviceId must be a key of otherDeviceMap. Only a type exactly equal to "phone" gives true;
     * any other value, or a null type, gives false.
     */
    public boolean isPhoneDevice(String deviceId) {
        return "phone".equals(otherDeviceMap.get(deviceId).getDeviceType());
    }
}
