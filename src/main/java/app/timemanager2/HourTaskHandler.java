/*
 * Builds an hourly diagnostic record of the time-limit state and today's usage. handleHourMessage
 * re-arms the next-hour alarm. The first time a given hour is seen, at 6 o'clock or later, it runs
 * createRecord on a pool thread. createRecord joins two snapshots, serializes them with Gson and
 * stores the result as a type 1 DataRecord. The first snapshot comes from buildLimitStatusDTO,
 * which reloads config and per-app state into instance fields, sorts each limited package into a
 * limit state and checks its computed forbidden list against the stored one. The second comes from
 * buildTimeStatsDTO, which formats today's usage stats.
 */
package app.timemanager2;

import android.content.Context;

import com.google.gson.Gson;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.bean.AppSettings;
import com.vivo.garrivik.local.bean.AppState;
import com.vivo.garrivik.local.bean.AppTypeData;
import com.vivo.garrivik.local.bean.AppUsageStats;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.DataRecord;
import com.vivo.garrivik.local.bean.SleepTime;
import com.vivo.garrivik.local.bean.WeekDaysTime;
import com.vivo.garrivik.local.bean.faq.FaqAppLimitStatusDTO;
import com.vivo.garrivik.local.bean.faq.FaqTimeStatsDTO;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.timecontrol.AppTimeManager;
import com.vivo.familycare.local.timecontrol.AppTimeServer;
import com.vivo.garrivik.local.timecontrol.TimeAppEntry;
import com.vivo.garrivik.local.utils.AppConfigInitializer;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

import app.timemanager.AppSettingsManager;
import app.timemanager.DbNotifier;

import babycare2.DeviceStatsFlags;
import babycare2.TimeStatsHelper;
import babycare2.TimeStatsHelperFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class HourTaskHandler {
    /**
     * Application context used for prefs, alarms, clearing states and writing records; set once by
     * the constructor.
     */
    private Context context;



    /**
     * Lazily filled by getInstance. Whichever context the first call passes is the one kept.
     */
    private static volatile HourTaskHandler instance;

    public HourTaskHandler(Context context) {
        this.context = context;
    }

    /**
     * Runs only when canUseNewTotalTime is true. It compares the total from getTodayTimeHelper
     * with the on-screen total from usageStats. A stored "today" date marks that a gap was already
     * seen today, so a persistent gap triggers one sync per day. For example, a screen time of
     * 3,600,000 ms and a server time of 4,000,000 ms differ by 400,000 ms, which is more than
     * 300,000 ms, so a sync runs once.
     */
    private void refreshTimeSync(TimeStatsHelper usageStats) {
        if (usageStats == null) {
            return;
        }
        if (TimeManagerUtils.canUseNewTotalTime()) {
            long screenTime = usageStats.getTotalUsedTime();
            long serverTime = TimeStatsHelperFactory.getTodayTimeHelper().getTotalTime();
            // 超出屏幕使用时间5分钟以上且今天尚未记录时,重新sync一次
            if (serverTime > screenTime + 5 * 60 * 1000) {
                if (!TimeManagerPrefs.isSavedDateToday(context)) {
                    if (DeviceStatsFlags.isSyncEnabled()) {
                        if (TimeManagerUtils.canUseNewTotalTime()) {
                            AppTimeServer.getInstance().getDeviceTimeManager().syncTime();
                        }
                    }
                    TimeManagerPrefs.saveTodayDate(context);
                }
            } else {
                // The gap has closed. If a gap was recorded earlier today, sync once more.
                // Clearing the date always follows, so a later gap can trigger a new sync.
                if (TimeManagerPrefs.isSavedDateToday(context)) {
                    if (DeviceStatsFlags.isSyncEnabled()) {
                        if (TimeManagerUtils.canUseNewTotalTime()) {
                            AppTimeServer.getInstance().getDeviceTimeManager().syncTime();
                        }
                    }
                }
                TimeManagerPrefs.clearSavedDate(context);
            }
        }
    }

    /**
     * Equals -86,400,000 ms and acts as a sentinel for "no remaining time computed". A package
     * left at this value is never put in the forbidden list or the reminder list.
     */
    private static long dayOffsetMs = -24 * 3600 * 1000L;

    private final String TAG = "HandlerForHourTask";
    private TimeStatsHelper usageStats;
    private HashMap<String, TimeAppEntry> timeControlEntries = new HashMap();
    private List<String> timeForbidPkgs = new ArrayList();
    private List<String> pendingPkgs = new ArrayList();
    private HashMap<String, AppSettings> appSettingsMap = new HashMap();
    private HashMap<String, AppState> appStates = new HashMap();
    private List<AppLimitSetData> appLimitSets = new ArrayList();
    private HashMap<String, AppTypeData> appTypeMap = new HashMap();
    ConfigData config = new ConfigData();

    /**
     * Starts at 10. newTimeEntry pre-increments it, so the first entry gets sequence 11. The count
     * is kept per instance, not globally.
     */
    private int entryCounter = 10;

    /**
     * Overwrites every cached field from AppSettingsManager on each call, so nothing from a
     * previous build carries over. appTypeMap covers only the packages returned by
     * getNeedLimitApps.
     */
    private void loadAppData() {
        GarriVikLog.verbose(TAG, "initAppSqlData");
        CommonAppFeature context = CommonAppFeature.getInstance();
        config = AppSettingsManager.getConfigData(context);
        appSettingsMap = AppSettingsManager.getAppSettingsMap(context);
        appStates = AppSettingsManager.getAppStates(context);
        appLimitSets = AppSettingsManager.getAppLimitSets(context, false);
        appTypeMap = AppSettingsManager.getAppTypeDatas(context, TimeManagerUtils.getNeedLimitApps(context));
        timeForbidPkgs = AppSettingsManager.getTimeForbidPkgList(context);
        GarriVikLog.verbose(TAG, "mAppTypeDatas size : " + appTypeMap.size());
    }

    private TimeAppEntry newTimeEntry(String pkg, int state, long time) {
        return new TimeAppEntry(pkg, state, time, ++entryCounter);
    }

    /**
     * Catches every exception from createRecord(true) and logs it, so a failure on the pool thread
     * cannot escape the task.
     */
    private void runNewDayTask() {
        try {
            createRecord(true);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "handleForNewDay" + e.getMessage());
        }
    }

    /**
     * The old alarm is cancelled first, so only one NEW_HOUR alarm with this request code is
     * pending. The new one fires one minute after the next hour starts: if the next hour starts at
     * 14:00, it fires at 14:01.
     */
    private void scheduleNewHourAlarm() {
        TimeManagerUtils.cancelAlarm(context, "com.vivo.garrivik.local.NEW_HOUR", TimeManagerUtils.NEW_HOUR_ALARM_CODE);

        long timeToWait = TimeManagerDateUtils.getNextHourStartMillis();

        GarriVikLog.verbose(TAG, "setNewDayTimer " + "timeToWait: " + TimeManagerDateUtils.formatDateTime(timeToWait));

        // Logs now minus the target time. This is normally negative, since the target is in the
        // future.
        GarriVikLog.verbose(TAG, "dfd" + (System.currentTimeMillis() - timeToWait));

        TimeManagerUtils.scheduleAlarm(context, "com.vivo.garrivik.local.NEW_HOUR", timeToWait + 1 * 60 * 1000L, TimeManagerUtils.NEW_HOUR_ALARM_CODE);
    }

    /**
     * Returns an empty DTO when the app feature instance is null, the function is off, or the
     * sleep time, weekday time or limit sets are missing. Otherwise each package from
     * getNeedLimitApps gets a limit state. 1 means exempt, 2 means in delay, 3 means sleep or over
     * time, 4 means in stop time, 5 means a computed remaining time and 6 means no limit applies.
     * The computed forbidden list is then compared with the stored one.
     */
    public FaqAppLimitStatusDTO buildLimitStatusDTO() {
        FaqAppLimitStatusDTO faqAppLimitStatusDTO = new FaqAppLimitStatusDTO();
        CommonAppFeature context = CommonAppFeature.getInstance();
        if (context == null) {
            return faqAppLimitStatusDTO;
        }
        if (!TimeManagerPrefs.isTimeManagerFunctionOn(context)) {
            return faqAppLimitStatusDTO;
        }
        config = AppSettingsManager.getConfigData(context);
        // loadAppData below reloads config from storage. Any change made by initConfigData reaches
        // the rest of this method only through this save.
        if (AppConfigInitializer.initConfigData(this.context, config)) {
            AppSettingsManager.saveConfigData(this.context, config, true);
        }
        loadAppData();

        GarriVikLog.verbose(TAG, "updateAppTimeList start");
        SleepTime sleepTimes = config.getSleepTime();
        WeekDaysTime weekDayTime = config.getWeekDayTime();
        if (sleepTimes == null || weekDayTime == null || appLimitSets == null) {
            return faqAppLimitStatusDTO;
        }
        faqAppLimitStatusDTO.setSleepTime(sleepTimes);
        faqAppLimitStatusDTO.setAppLimit(config.getAppLimit());
        faqAppLimitStatusDTO.setWeekDayTime(weekDayTime);
        String limitDataStr = TimeManagerDataReportUtils.buildLimitSettingsText(appLimitSets);
        faqAppLimitStatusDTO.setLimitDataStr(limitDataStr);
        faqAppLimitStatusDTO.setmAppStates(appStates);

        faqAppLimitStatusDTO.setGlobalStateBean(AppSettingsManager.getGlobalState(context));

        timeControlEntries.clear();
        // No sleep time, no weekday time and no limit sets means nothing is limited. Stored states
        // and forbidden packages are cleared, and the method returns before the per-app loop, with
        // no time sync.
        if (!sleepTimes.isOpened() && !weekDayTime.isOpened() && appLimitSets.size() == 0) {
            if (appStates != null && appStates.size() > 0) {
                AppSettingsManager.clearAppStates(this.context);
            }
            if (timeForbidPkgs != null && timeForbidPkgs.size() > 0) {
                AppSettingsManager.clearTimeForbidPkgs(this.context);
            }
            return faqAppLimitStatusDTO;
        }

        ArrayList<String> newForbidPkgs = new ArrayList();

        Set<String> needLimitApps = TimeManagerUtils.getNeedLimitApps(context);
        // usageStats is refreshed only when some package needs limiting. Otherwise it keeps its
        // earlier value, which is null on a fresh instance; refreshTimeSync then returns at once.
        if (needLimitApps.size() > 0) {
            usageStats = TimeStatsHelperFactory.getTodayHelper(false);
        }

        List<String> deviceForbidPkgList = new ArrayList<>();
        List<String> noLimitAppList = new ArrayList<>();
        List<String> neverAppList = new ArrayList<>();
        for (String pkg : needLimitApps) {
            AppState appState = this.appStates.get(pkg);
            FaqAppLimitStatusDTO.AppLimitRemindDTO appLimitRemindDTO = new FaqAppLimitStatusDTO.AppLimitRemindDTO();
            // Exempt packages (limit state 1) and unlimited packages (limit state 6) keep this
            // sentinel. As a result, they get neither forbid status nor a reminder.
            long remainingTime = dayOffsetMs;
            boolean forbidBySleepTimeOrDevice = false;
            if (appState != null) {
                GarriVikLog.verbose(TAG, "updateTimeControlList mIsSleepOrOverTime: " + (isSleepOrOverTime()) + " pkg: " + pkg + " appState: " + appState);
            }
            // A package counts as exempt if its state is 2 or 3, or if it has an entry in
            // appSettingsMap. It can appear in both noLimitAppList and neverAppList.
            if ((appState != null && (appState.state == 3 || appState.state == 2)) || appSettingsMap.containsKey(pkg)) {
                GarriVikLog.verbose(TAG, "updateTimeControlList noLimitApp " + " pkg:" + (pkg));
                appLimitRemindDTO.setLimitState(1);
                if (appState != null && (appState.state == 3 || appState.state == 2)) {
                    noLimitAppList.add(pkg);
                }
                if (appSettingsMap.containsKey(pkg)) {
                    neverAppList.add(pkg);
                }
                forbidBySleepTimeOrDevice = true;
            } else if (appState != null && appState.state == 1) {
                // In delay, the remaining time is the granted delay minus the time used since
                // lastDelayStartTime. For example, a delay of 600,000 ms with 650,000 ms used
                // gives -50,000, which later puts the package in the forbidden list.
                long delayUsedTime = TimeStatsHelper.getAppDelayUsedTime(context, pkg,
                        appState.lastDelayStartTime, System.currentTimeMillis()).delayUsedTime;
                remainingTime = appState.delayAvailableTime - delayUsedTime;
                GarriVikLog.verbose(TAG, "updateTimeControlList STATE_IN_DELAY " + " pkg:" + (pkg) + " remainingTime: " + remainingTime);
                forbidBySleepTimeOrDevice = false;
                appLimitRemindDTO.setLimitState(2);
            } else if (isSleepOrOverTime()) {
                GarriVikLog.verbose(TAG, "updateTimeControlList isSleepOrOverTime " + " pkg:" + (pkg));
                forbidBySleepTimeOrDevice = false;
                appLimitRemindDTO.setLimitState(3);
                deviceForbidPkgList.add(pkg);
                remainingTime = -1000L;
            } else if (config.getAppLimit().isOpened()) {
                // A package inside a stop period is forced to -1000 ms. Otherwise
                // calcRemainingTime gives its remaining allowance from today's usage.
                boolean isInStopTime = AppTimeManager.isInStopTime(appLimitSets, pkg, appTypeMap, appSettingsMap);
                if (isInStopTime) {
                    appLimitRemindDTO.setLimitState(4);
                    remainingTime = -1000L;
                } else {
                    remainingTime = AppTimeManager.calcRemainingTime(context, pkg, needLimitApps, appLimitSets, appTypeMap, this.usageStats);
                    appLimitRemindDTO.setLimitState(5);
                }
                forbidBySleepTimeOrDevice = false;
                GarriVikLog.verbose(TAG, "updateTimeControlList" + " pkg:" + (pkg) + " isInStopTime: " + isInStopTime + " remainingTime: " + remainingTime);
            } else {
                appLimitRemindDTO.setLimitState(6);
            }

            // A package with no stored state is recorded with state 0 in its TimeAppEntry.
            if (appState == null) {
                appState = new AppState();
                appState.state = 0;
            }
            TimeAppEntry entry = newTimeEntry(pkg, appState.state, remainingTime);
            // More than 1000 ms left means the package is still usable, so it is tracked as a
            // time-control entry with forbid status 1. At or below 1000 ms, a non-exempt package
            // with a computed time is forbidden, but only while the app limit is on or the
            // sleep/over-time flags are set.
            if (remainingTime > 1000) {
                this.timeControlEntries.put(pkg, entry);
                appLimitRemindDTO.setForbidStatus(1);
            } else if (!forbidBySleepTimeOrDevice && remainingTime != dayOffsetMs) {
                if (config.getAppLimit().isOpened() || isSleepOrOverTime()) {
                    newForbidPkgs.add(pkg);
                    appLimitRemindDTO.setForbidStatus(2);
                }
            }

            // A reminder is added only when a time was computed and the limit state is not 3.
            if (remainingTime == dayOffsetMs) {
            } else {
                if (appLimitRemindDTO.getLimitState() == 3) {

                } else {
                    appLimitRemindDTO.setPkgName(pkg);
                    appLimitRemindDTO.setRemindTime(remainingTime);
                    faqAppLimitStatusDTO.addAppLimitRemindDTO(appLimitRemindDTO);
                }
            }
        }

        faqAppLimitStatusDTO.setDeviceForbidApp(deviceForbidPkgList);
        faqAppLimitStatusDTO.setNoLimitForbidApp(noLimitAppList);
        faqAppLimitStatusDTO.setAwaysAllowAppList(neverAppList);

        // The merge function (a, b) -> a keeps the first of any duplicate package names. Without
        // it, Collectors.toMap would throw IllegalStateException on a duplicate.
        Map<String, Boolean> dbForbidPkgMap = timeForbidPkgs.stream()
                .collect(Collectors.toMap(pkg -> pkg, pkg -> true, (a, b) -> a));
        Map<String, Boolean> curForbidPkgMap = newForbidPkgs.stream()
                .collect(Collectors.toMap(pkg -> pkg, pkg -> true, (a, b) -> a));
        GarriVikLog.verbose(TAG, "curForbidPkgMap " + curForbidPkgMap.size());
        GarriVikLog.verbose(TAG, "dbForbidPkgMap " + dbForbidPkgMap.size());

        // Holds the symmetric difference, with 1 meaning stored as forbidden but not computed now,
        // and 2 meaning computed now but not stored. For example, stored {a, b} and computed {b,
        // c} give {a=1, c=2}.
        Map<String, Integer> nonOverlappingItems = new HashMap<>();
        // 检查 dbForbidPkgMap 中的 key 是否存在于 curForbidPkgMap 中
        for (String key : dbForbidPkgMap.keySet()) {
            if (!curForbidPkgMap.containsKey(key)) {
                nonOverlappingItems.put(key, 1);
            }
        }
        // 检查 curForbidPkgMap 中的 key 是否存在于 dbForbidPkgMap 中
        for (String key : curForbidPkgMap.keySet()) {
            if (!dbForbidPkgMap.containsKey(key)) {
                nonOverlappingItems.put(key, 2);
            }
        }

        GarriVikLog.verbose(TAG, "newForbidPkgs " + newForbidPkgs.size());
        GarriVikLog.verbose(TAG, "mTimeForbidPkgList " + timeForbidPkgs.size());
        GarriVikLog.error(TAG, "nonOverlappingItems " + nonOverlappingItems);
        faqAppLimitStatusDTO.setForbidErrorList(nonOverlappingItems);

        if (nonOverlappingItems.size() > 0) {
            // 当前与后台限制的不一致
            long fromTime = TimeManagerPrefs.getLastNotifyForbidErrorTime(context);
            long delta = System.currentTimeMillis() - fromTime;
            // A mismatch asks for a config_settings refresh at most once every 3 hours (10,800,000
            // ms). Using abs means a last-notify time set in the future also counts once it is 3
            // hours or more away.
            if (Math.abs(delta) >= 3 * 3600 * 1000L) {
                TimeManagerPrefs.setLastNotifyForbidErrorTime(context, System.currentTimeMillis());
                DbNotifier.getInstance().scheduleNotify("config_settings", true);
            }
        }

        // Runs after the loop, so it sees the usageStats fetched above, or the earlier value when
        // no package needed limiting.
        refreshTimeSync(usageStats);
        GarriVikLog.verbose(TAG, "updateTimeControlList newForbidPkgs:" + newForbidPkgs + " forbid pkg : " + timeForbidPkgs);

        return faqAppLimitStatusDTO;
    }

    /**
     * When saveDb is true and the current role is not child, returns an empty record and skips the
     * stats. In all other cases the record has type 1, the current hour's start, the current time
     * and the JSON of both snapshots. With saveDb, clearDataRecords runs before insertDataRecord.
     */
    public DataRecord createRecord(boolean saveDb) {
        DataRecord dataRecord = new DataRecord();
        // The limit snapshot is built on a fresh instance, so its cached fields and entry counter
        // are separate from this one's. The record itself is saved with this instance's context.
        HourTaskHandler handler = new HourTaskHandler(CommonAppFeature.getInstance());
        FaqAppLimitStatusDTO faqAppLimitStatusDTO = handler.buildLimitStatusDTO();
        if (!TimeManagerPrefs.isCurrentRoleChild() && saveDb) {
            return dataRecord;
        }
        FaqTimeStatsDTO timeStatsDTO = buildTimeStatsDTO();
        timeStatsDTO.setFaqAppLimitStatusDTO(faqAppLimitStatusDTO);
        String jsonStr = new Gson().toJson(timeStatsDTO);

        dataRecord.setType(1);
        dataRecord.setRecordHourTime(TimeManagerDateUtils.getHourStartMillis());
        dataRecord.setRecordMsTime(System.currentTimeMillis());
        dataRecord.setRecordContent(jsonStr);
        dataRecord.setRecordHourTimeStr(TimeManagerDateUtils.formatDateTime(dataRecord.getRecordHourTime()));
        dataRecord.setRecordMsTimeStr(TimeManagerDateUtils.formatDateTime(dataRecord.getRecordMsTime()));

        if (saveDb) {
            AppSettingsManager.clearDataRecords(context);
            AppSettingsManager.insertDataRecord(context, dataRecord);
        }
        return dataRecord;
    }

    /**
     * The check and the assignment are separate steps. Once set, the instance is returned
     * unchanged, whatever context later callers pass.
     */
    public static HourTaskHandler getInstance(Context context) {
        if (instance == null) {
            instance = new HourTaskHandler(context);
        }
        return instance;
    }

    /**
     * Only message type 81 is handled. The alarm is re-armed first, so the hourly chain continues
     * whatever the rest does. The hour is saved after the check, so each hour yields at most one
     * record. Hours before 6 are saved but produce no record. Any exception is logged and not
     * rethrown.
     */
    public void handleHourMessage(int msgType) {
        if(msgType == 81){
            try {
                scheduleNewHourAlarm();
                if (TimeManagerDateUtils.isNewHour(context, "hour_key")) {
                    GarriVikLog.info(TAG, "isANewHour");
                    int currentHour = TimeManagerDateUtils.getCurrentHour();
                    if (currentHour >= 6) { // 从6点开始
                        // Building and saving the record happens on the shared pool, not on the
                        // thread that delivered the message.
                        ThreadUtils.getPool().execute(()->{
                            runNewDayTask();
                        });
                    }
                }
                TimeManagerDateUtils.saveTodayHour(context, "hour_key");
            }catch (Exception e){
                GarriVikLog.error(TAG, "MSG_SET_NEW_HOUR_TIMER"+e.getMessage());
            }
        }
    }


    /**
     * True when either the local-mode flag or the sync flag from DeviceStatsFlags is set.
     */
    public boolean isSleepOrOverTime() {
        return DeviceStatsFlags.isLocalMode()
                || DeviceStatsFlags.isSyncEnabled();
    }

    /**
     * Static and independent of instance state. Returns an empty DTO when the app feature instance
     * is null. Otherwise it formats today's start, end, open time and totals. It lists only apps
     * with a positive total time, each with the type name from getAppTypeDatas, or the "other"
     * string resource when the app has none.
     */
    public static FaqTimeStatsDTO buildTimeStatsDTO() {
        CommonAppFeature context = CommonAppFeature.getInstance();
        FaqTimeStatsDTO faqTimeStatsDTO = new FaqTimeStatsDTO();
        if (context == null) {
            return faqTimeStatsDTO;
        }
        TimeStatsHelper usageStats = TimeStatsHelperFactory.getTodayHelper(false);

        faqTimeStatsDTO.setCurrentTime(TimeManagerDateUtils.formatDateTime(System.currentTimeMillis()));
        faqTimeStatsDTO.setEventCounts(usageStats.getEventCount());
        faqTimeStatsDTO.setStartTime(TimeManagerDateUtils.formatDateTime(usageStats.getRealStartTime()));
        faqTimeStatsDTO.setEndTime(TimeManagerDateUtils.formatDateTime(usageStats.getEndTime()));
        faqTimeStatsDTO.setOpenTime(TimeManagerDateUtils.formatDateTime(TimeManagerPrefs.getFunctionOpenTime(context)));
        faqTimeStatsDTO.setScreenTotalTime(TimeManagerDateUtils.formatUsageDuration(usageStats.getTotalUsedTime(), context));
        faqTimeStatsDTO.setAppTotalTime(TimeManagerDateUtils.formatUsageDuration(usageStats.getAppTotalTime(), context));
        boolean supportNewTime = TimeManagerUtils.canUseNewTotalTime();
        faqTimeStatsDTO.setSupportNewAvailable(supportNewTime);
        if (supportNewTime) {
            long newTime = TimeStatsHelperFactory.getTodayUsageTime();
            faqTimeStatsDTO.setNewAvailableTime(TimeManagerDateUtils.formatUsageDuration(newTime, context));
        } else {
            // When the new total is unsupported, the field holds the literal "not support" instead
            // of a duration.
            faqTimeStatsDTO.setNewAvailableTime("not support");
        }
        faqTimeStatsDTO.setEachIntervalTotalTimes(usageStats.getIntervalTimes());

        Set<String> appNeedStatsSet = TimeManagerUtils.getNeedStatApps(context);
        HashMap<String, AppTypeData> appTypes = AppSettingsManager.getAppTypeDatas(context, appNeedStatsSet);

        HashMap<String, AppUsageStats> appUsageStatsMap = usageStats.getAppUsageStatsMap();
        final int mapSize = appUsageStatsMap.size();
        List<FaqTimeStatsDTO.AppTimeUsageStats> appTimeUsageStatsList = new ArrayList<>(mapSize);
        if (mapSize > 0) {
            for (Map.Entry<String, AppUsageStats> entry : appUsageStatsMap.entrySet()) {
                // The value is read again by key. Null entries are skipped, so a package without
                // stats never reaches the type lookup.
                final AppUsageStats stats = appUsageStatsMap.get(entry.getKey());
                if (stats == null) {
                    continue;
                }

                long appTotalTime = stats.getAppTotalTime();

                String appType = context.getResources().getString(R.string.time_manager_app_type_other);
                if (appTypes.containsKey(entry.getKey())) {
                    appType = appTypes.get(entry.getKey()).typeName;
                }

                // Apps with zero total time are left out, so the list can be shorter than mapSize.
                if (appTotalTime > 0) {
                    FaqTimeStatsDTO.AppTimeUsageStats appTimeUsageStats = new FaqTimeStatsDTO.AppTimeUsageStats();
                    appTimeUsageStats.setPkgName(entry.getKey());
                    appTimeUsageStats.setTotalTime(TimeManagerDateUtils.formatUsageDuration(stats.getAppTotalTime(), context));
                    appTimeUsageStats.setTotalTimeInForeground(TimeManagerDateUtils.formatUsageDuration(stats.foreTotalUsedTime, context));
                    appTimeUsageStats.setTotalTimeInBackground(TimeManagerDateUtils.formatUsageDuration(stats.backTotalUsedTime, context));
                    appTimeUsageStats.setTypeName(appType);
                    appTimeUsageStatsList.add(appTimeUsageStats);
                }

            }

        }

        faqTimeStatsDTO.setAppTimeUsageStatsList(appTimeUsageStatsList);
        return faqTimeStatsDTO;
    }

}
