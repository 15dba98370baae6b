/*
 * Collects diagnostic state for an FAQ log in one process-wide instance and turns it into JSON on
 * request. Callers report events through the set and add methods. Single-value sections are
 * overwritten in place, while page, network, push, location and special-action events go into
 * buffers that trimRecords keeps at no more than 20 entries. toJson copies those buffers into the
 * shared section objects or into a fresh FaqLogDTO, then passes the result to FaqJsonUtils, so the
 * output shows every call made before it. The static buildConfigInfo and buildUsageEvent use no
 * instance state; they assemble separate configuration and usage-event snapshots from system
 * services.
 */
package com.vivo.garrivik.local.utils;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.UserInfo;
import android.os.Build;
import android.os.UserManager;
import android.text.TextUtils;

import app.timemanager.AppSettingsManager;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AccountRoleBean;
import com.vivo.garrivik.local.bean.AppSpecialActionDTO;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.MapConfigBean;
import com.vivo.garrivik.local.bean.faq.FaqChildAccountDTO;
import com.vivo.garrivik.local.bean.faq.FaqConfigInfoDTO;
import com.vivo.garrivik.local.bean.faq.FaqFunctionSupportDTO;
import com.vivo.garrivik.local.bean.faq.FaqHourRecord;
import com.vivo.garrivik.local.bean.faq.FaqLocationDTO;
import com.vivo.garrivik.local.bean.faq.FaqLocationInfoDTO;
import com.vivo.garrivik.local.bean.faq.FaqLogDTO;
import com.vivo.garrivik.local.bean.faq.FaqNetworkDTO;
import com.vivo.garrivik.local.bean.faq.FaqPadJiGanInfoDTO;
import com.vivo.garrivik.local.bean.faq.FaqPageRecordDTO;
import com.vivo.garrivik.local.bean.faq.FaqPasswordDTO;
import com.vivo.garrivik.local.bean.faq.FaqPasswordDialogCheckDTO;
import com.vivo.garrivik.local.bean.faq.FaqPasswordForgetCheckDTO;
import com.vivo.garrivik.local.bean.faq.FaqPasswordSettingClickDTO;
import com.vivo.garrivik.local.bean.faq.FaqPushDTO;
import com.vivo.garrivik.local.bean.faq.FaqPushMessageDTO;
import com.vivo.garrivik.local.bean.faq.FaqScreenChangeDTO;
import com.vivo.garrivik.local.bean.faq.FaqSpecialActionDTO;
import com.vivo.garrivik.local.bean.faq.FaqUsageEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FaqLogCollector {
    /**
     * Filled in by setConfigData, setAccountRole and setSafeFenceData. toJson puts this same
     * object into the log, so a setter call made after one serialization changes what the next one
     * shows.
     */
    private FaqChildAccountDTO childAccountInfo;
    private FaqFunctionSupportDTO functionSupportInfo;
    /**
     * Each event buffer, here and in the lists below, is trimmed by trimRecords before every add,
     * so it holds at most 20 entries.
     */
    private List<FaqPageRecordDTO> pageRecords;
    private FaqScreenChangeDTO screenChangeInfo;
    private CopyOnWriteArrayList<FaqNetworkDTO> networkRecords;
    private FaqPushDTO pushInfo;
    private CopyOnWriteArrayList<FaqPushMessageDTO> pushMessages;
    private FaqLocationDTO locationInfo;
    /**
     * addLocationInfo puts type 0 entries in locationInfos and every other type in locationTracks.
     */
    private CopyOnWriteArrayList<FaqLocationInfoDTO> locationInfos;
    private CopyOnWriteArrayList<FaqLocationInfoDTO> locationTracks;
    private CopyOnWriteArrayList<FaqSpecialActionDTO> specialActions;
    /**
     * Replaced on every toJson call, so it only ever holds the DTO from the latest serialization.
     */
    private FaqLogDTO logDto;
    /**
     * Package-private. setHourRecord replaces the whole object instead of filling it in.
     */
    FaqHourRecord hourRecord; // 时间记录
    private FaqPadJiGanInfoDTO padJiGanInfo;
    private FaqPasswordDTO passwordInfo;
    /**
     * Each of the three password fields holds only the latest outcome of its step.
     * syncPasswordChecks attaches them to passwordInfo before serialization.
     */
    private FaqPasswordDialogCheckDTO passwordDialogCheck;
    private FaqPasswordForgetCheckDTO passwordForgetCheck;
    private FaqPasswordSettingClickDTO passwordSettingClick;
    /**
     * Private, so getInstance is the only way to get an instance. Every section starts as an empty
     * object, so the setters can write fields straight away.
     */
    private FaqLogCollector() {
        childAccountInfo = new FaqChildAccountDTO();
        functionSupportInfo = new FaqFunctionSupportDTO();
        // The starting capacity of 20 matches the cap that trimRecords enforces.
        pageRecords = new ArrayList<>(20);
        screenChangeInfo = new FaqScreenChangeDTO();
        networkRecords = new CopyOnWriteArrayList<>();
        pushInfo = new FaqPushDTO();
        pushMessages = new CopyOnWriteArrayList<>();
        locationInfo = new FaqLocationDTO();
        locationInfos = new CopyOnWriteArrayList<>();
        locationTracks = new CopyOnWriteArrayList<>();

        passwordInfo = new FaqPasswordDTO();
        passwordSettingClick = new FaqPasswordSettingClickDTO();
        passwordDialogCheck = new FaqPasswordDialogCheckDTO();
        passwordForgetCheck = new FaqPasswordForgetCheckDTO();

        hourRecord = new FaqHourRecord();

        specialActions = new CopyOnWriteArrayList<>();

        padJiGanInfo = new FaqPadJiGanInfoDTO();
    }

    /**
     * Time has minute resolution with no seconds, so records made within the same minute get
     * identical strings. A new formatter is built on each call, so no SimpleDateFormat instance,
     * which is not thread-safe, is shared between threads.
     */
    private String formatNow() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(System.currentTimeMillis());
    }

    public void setConfigData(ConfigData data) {
        childAccountInfo.configData = data;
    }

    /**
     * Besides storing the role, this takes a snapshot of the time, the current user id and the
     * battery level. These values therefore describe the moment the role was last set, not the
     * moment of serialization.
     */
    public void setAccountRole(AccountRoleBean accountRoleBean) {
        childAccountInfo.currentTime = formatNow();
        childAccountInfo.userId = DeviceUtils.getCurrentUserId();
        childAccountInfo.batteryLevel = DeviceUtils.getBatteryCapacity(CommonAppFeature.getInstance());
        childAccountInfo.accountRoleBean = accountRoleBean;
    }

    public void setSafeFenceData(MapConfigBean mapConfig) {
        childAccountInfo.safeFenceData = mapConfig;
    }

    /**
     * Keeps the caller's object by reference; the one built in the constructor is dropped.
     */
    public void setHourRecord(FaqHourRecord hoursRecord) {
        this.hourRecord = hoursRecord;
    }

    /**
     * Reads every value from its provider when called. A failure in the user query is only logged
     * and leaves multiUserinfo unset; the other calls have no guard here.
     */
    public static FaqConfigInfoDTO buildConfigInfo(Context context) {
        FaqConfigInfoDTO info = new FaqConfigInfoDTO();
        info.setConfigData(AppSettingsManager.getConfigData(context));
        info.setAppLimitSetDataList(AppSettingsManager.getAppLimitSetDataList(context));
        info.setAppSettingsList(AppSettingsManager.getAppSettingsList(context));
        info.setAppStateHashMap(AppSettingsManager.getAppStateMap(context));
        info.setForbidAppList(AppSettingsManager.getForbidAppList(context));
        info.setGlobalStateBean(AppSettingsManager.getGlobalState(context));
        info.setNeedLimitApps(TimeManagerUtils.getNeedLimitApps(context));
        // Appending an empty string turns the numeric version code into text.
        info.setHealthVersionCode(TimeManagerUtils.getVersionCodeOf(context, TimeManagerUtils.selfPackage) + "");
        info.setSystemCode(DeviceUtils.getSoftwareVersion());
        info.setAllXSpacePkgList(DeviceUtils.getXSpacePackageList(context, true));
        info.setSystemLockOpen(TimeManagerUtils.isLockToAppEnabled());
        try {
            UserManager systemService = (UserManager) context.getSystemService(Context.USER_SERVICE);
            if (systemService != null) {
                List<UserInfo> users = systemService.getUsers();
                StringBuilder stringBuilder = new StringBuilder("");
                // When the user list is null or empty, an empty string is stored.
                if (users != null && users.size() != 0) {
                    for (UserInfo next : users) {
                        int integer = next.id;
                        // Above Q the user type is added to each entry. For example, users 0 and
                        // 10 on Q give "userId: 0 # userId: 10 # ".
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            stringBuilder.append("userId: " + integer + "， userType ： " + next.userType + " # ");
                        } else {
                            stringBuilder.append("userId: " + integer + " # ");
                        }
                    }
                }
                info.setMultiUserinfo(stringBuilder.toString());
            }
        } catch (Exception e) {
            LogUtils2.error("FaqLogUtils", "getMultiUserinfo error" + e.toString());
        }

        boolean support = VivoDaemonUtils.isFloatControlSupported();
        info.setVivoDaemonServiceSupportRefresh(support);
        // The return value is ignored; floatControlError is read only after this call.
        VivoDaemonUtils.getFloatWindowPackages();
        boolean frameworkError = VivoDaemonUtils.floatControlError;
        info.setFrameworkSupportWinManage(frameworkError);

        // 下面是版本相关的信息
        boolean isHiboardSupport = TimeManagerUtils.isHiboardSupport(context);
        boolean isLockScreenSupport = TimeManagerUtils.isLockScreenSupport(context);
        boolean isRestrictInstallUnstall = RestrictInstallUtils.isRestrictSystemEnable(context);
        // The package's version code is stored as text, the same way as the health version above.
        String xSpaceVersion = "" + TimeManagerUtils.getVersionCodeOf(context, "com.vivo.xspace");
        boolean daemonSupportNewTotalTime = TimeManagerUtils.isDaemonSupportNewTotalTime();
        boolean newAvailableTime = TimeManagerUtils.canUseNewTotalTime();
        // Each feature flag is turned into a text value so the map can be serialized as plain
        // strings.
        Map<String, String> relatedAppVersionMap = new HashMap<>();
        relatedAppVersionMap.put("isHiboardSupport", isHiboardSupport ? "support" : "not suport");
        relatedAppVersionMap.put("isLockScreenSupport", isLockScreenSupport ? "support" : "not suport");
        relatedAppVersionMap.put("isRestrictInstallUnstall", isRestrictInstallUnstall ? "support" : "not suport");
        relatedAppVersionMap.put("xSpaceVersion", xSpaceVersion);

        relatedAppVersionMap.put("isVivoDaemonSupportNewTotalTime", daemonSupportNewTotalTime ? "support" : "not support");
        relatedAppVersionMap.put("isNewAvailableTime", newAvailableTime ? "support" : "not support");

        info.setRelatedAppVersionMap(relatedAppVersionMap);
        return info;
    }

    /**
     * Walks the usage events between start and end and keeps only the listed event types. Returns
     * an empty list when end is before start or the query returns null.
     */
    private static List<FaqUsageEvent.UserEvent> queryUserEvents(Context context, long start, long end) {
        List<FaqUsageEvent.UserEvent> eventList = new ArrayList<>();
        if (end < start) {
            return eventList;
        }
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        UsageEvents usageEvents = usageStatsManager.queryEvents(start, end);
        if (usageEvents == null) {
            return eventList;
        }
        // getNextEvent refills this one Event object on each pass. Its fields are copied into a
        // new UserEvent before the next pass overwrites them.
        UsageEvents.Event event = new UsageEvents.Event();
        while (usageEvents.getNextEvent(event)) {
            int eventType = event.getEventType();
            if (eventType == UsageEvents.Event.ACTIVITY_RESUMED
                    || eventType == UsageEvents.Event.ACTIVITY_PAUSED
                    || eventType == UsageEvents.Event.SCREEN_INTERACTIVE
                    || eventType == UsageEvents.Event.ACTIVITY_STOPPED
                    || eventType == UsageEvents.Event.KEYGUARD_HIDDEN
                    || eventType == UsageEvents.Event.SCREEN_NON_INTERACTIVE
                    || eventType == 12
                    || eventType == 27
                    || eventType == 26) {
                FaqUsageEvent.UserEvent usageEvent = new FaqUsageEvent.UserEvent();
                usageEvent.setEventType(eventType);
                // Uses the package name when the event has an empty class name.
                usageEvent.setClassName(TextUtils.isEmpty(event.getClassName()) ? event.getPackageName() : event.getClassName());
                usageEvent.setTimeStamp(event.getTimeStamp());
                usageEvent.setTimeStr(TimeUtils.formatDateTime(event.getTimeStamp()));
                usageEvent.setInstanceId(event.getInstanceId());
                eventList.add(usageEvent);
            }
        }
        return eventList;
    }

    /**
     * Returns an empty FaqUsageEvent when the application instance is null or start is after end.
     * A start equal to end still runs the queries.
     */
    public static FaqUsageEvent buildUsageEvent(long start, long end) {
        CommonAppFeature context = CommonAppFeature.getInstance();
        if (context == null) {
            return new FaqUsageEvent();
        }
        if (start > end) {
            return new FaqUsageEvent();
        }
        FaqUsageEvent faqUsageEvent = new FaqUsageEvent();
        faqUsageEvent.setUserEventList(queryUserEvents(context, start, end));
        faqUsageEvent.setSpecialAppEventList(AppSettingsManager.getSpecialAppEventList(context, start, end));
        faqUsageEvent.setForegroundEventList(AppSettingsManager.getForegroundEventList(context, start, end));
        faqUsageEvent.setStartTime(TimeUtils.formatDateTime(start));
        faqUsageEvent.setEndTime(TimeUtils.formatDateTime(end));
        // Adds the formatted time the function was opened, next to the queried range.
        faqUsageEvent.setOpenTime(TimeUtils.formatDateTime(ChildModeUtils.getFunctionOpenTime(context)));
        return faqUsageEvent;
    }

    public void setLocationState(int locationPermission, int locationServiceOpen) {
        locationInfo.locationPermission = locationPermission;
        locationInfo.locationServiceOpen = locationServiceOpen;
    }

    public void addLocationInfo(int type, boolean locationIsValid) {
        FaqLocationInfoDTO infoDTO = new FaqLocationInfoDTO();
        infoDTO.currentTime = formatNow();
        infoDTO.type = type;
        infoDTO.locationIsValid = locationIsValid;
        // For example, type 0 goes to locationInfos, and 1 or -1 go to locationTracks. Each buffer
        // is trimmed on its own.
        if (type == 0) {
            trimRecords(locationInfos);
            locationInfos.add(infoDTO);
        } else {
            trimRecords(locationTracks);
            locationTracks.add(infoDTO);
        }
    }

    /**
     * Copies a buffer into locationInfo only when it has entries. An empty buffer leaves the
     * target list with whatever an earlier sync put there.
     */
    private void syncLocationInfos() {
        if (locationInfos.size() > 0) {
            locationInfo.locationInfoDTOArrayList.clear();
            locationInfo.locationInfoDTOArrayList.addAll(locationInfos);
        }
        if (locationTracks.size() > 0) {
            locationInfo.locationTrackDTOArrayList.clear();
            locationInfo.locationTrackDTOArrayList.addAll(locationTracks);
        }
    }

    /**
     * Links the three check objects by reference, so later set calls show up in passwordInfo
     * directly.
     */
    private void syncPasswordChecks() {
        passwordInfo.faqPasswordDialogCheckDTO = passwordDialogCheck;
        passwordInfo.faqPasswordForgetCheckDTO = passwordForgetCheck;
        passwordInfo.faqPasswordSettingClickDTO = passwordSettingClick;
    }

    public void addNetworkRecord(int code) {
        FaqNetworkDTO networkDTO = new FaqNetworkDTO();
        networkDTO.currentTime = formatNow();
        // Anything other than a Wi-Fi connection, including no connection at all, is labelled NET.
        if (DeviceUtils.isWifiConnected(CommonAppFeature.getInstance())) {
            networkDTO.networkType = "WIFI";
        } else {
            networkDTO.networkType = "NET";
        }
        networkDTO.code = code;
        trimRecords(networkRecords);
        networkRecords.add(networkDTO);
    }

    public void setPadJiGanState(boolean hasInitSuccess, boolean isOpenCamera) {
        padJiGanInfo.currentTime = formatNow();
        padJiGanInfo.isJiganInit = hasInitSuccess;
        padJiGanInfo.isCameraOpen = isOpenCamera;
    }

    public void addPageRecord(int type, String pageName) {
        FaqPageRecordDTO recordDTO = new FaqPageRecordDTO();
        recordDTO.currentTime = formatNow();
        recordDTO.type = type;
        recordDTO.pageName = pageName;
        // The buffer is trimmed before the add, so it never grows past 20 entries.
        trimRecords(pageRecords);
        pageRecords.add(recordDTO);
    }

    public void setPasswordDialogCheck(int type, boolean isCheckSuccess) {
        passwordDialogCheck.currentTime = formatNow();
        passwordDialogCheck.type = type;
        passwordDialogCheck.isCheckSuccess = isCheckSuccess;
    }

    public void setPasswordForgetCheck(int type, boolean isCheckSuccess) {
        passwordForgetCheck.currentTime = formatNow();
        passwordForgetCheck.type = type;
        passwordForgetCheck.isCheckSuccess = isCheckSuccess;
    }

    /** Records the result of answering the security question (a forgotten-password check). */
    public void recordResult(int type, boolean isCheckSuccess) {
        setPasswordForgetCheck(type, isCheckSuccess);
    }

    public void setPasswordSettingClick(int type) {
        passwordSettingClick.currentTime = formatNow();
        passwordSettingClick.type = type;
    }

    public void setVivoPushInitResult(boolean hasSetSuccess, int code, String message) {
        // On failure nothing is stored, so the code and message from an earlier success stay in
        // pushInfo.
        if (hasSetSuccess) {
            pushInfo.vivoPushInitCode = code;
            pushInfo.vivoPushInitMessage = message;
        }
    }

    public void addPushMessage(String type, String message) {
        FaqPushMessageDTO messageDTO = new FaqPushMessageDTO();
        messageDTO.currentTime = formatNow();
        messageDTO.messageType = type;
        messageDTO.messageContent = message;
        trimRecords(pushMessages);
        pushMessages.add(messageDTO);
    }

    public void recordScreenChange(boolean isScreenOn) {
        // Only the timestamp for the new state is updated; the other keeps its last value.
        if (isScreenOn) {
            screenChangeInfo.lastScreenOnTime = formatNow();
        } else {
            screenChangeInfo.lastScreenOffTime = formatNow();
        }
    }

    public void addSpecialAction(AppSpecialActionDTO appSpecialActionDTO) {
        FaqSpecialActionDTO specialActionDTO = new FaqSpecialActionDTO();
        specialActionDTO.currentTime = formatNow();
        specialActionDTO.appSpecialActionDTO = appSpecialActionDTO;
        trimRecords(specialActions);
        specialActions.add(specialActionDTO);
    }

    /**
     * Builds a new FaqLogDTO on every call and refreshes the derived lists. It then attaches the
     * live section objects by reference and hands the DTO to FaqJsonUtils.
     */
    public String toJson() {
        logDto = new FaqLogDTO();

        // pushMessageList belongs to the shared pushInfo, so an empty buffer leaves the list from
        // the previous call in place.
        if (pushMessages.size() > 0) {
            pushInfo.pushMessageList.clear();
            pushInfo.pushMessageList.addAll(pushMessages);
        }

        syncLocationInfos();
        syncPasswordChecks();

        logDto.faqChildAccountDTO = childAccountInfo;
        // Buffers are copied into the DTO lists only when they have entries.
        if (pageRecords.size() > 0) {
            logDto.faqPageRecordDTOList.clear();
            logDto.faqPageRecordDTOList.addAll(pageRecords);
        }
        logDto.faqFunctionSupportDTO = functionSupportInfo;
        logDto.faqScreenChangeDTO = screenChangeInfo;
        if (networkRecords.size() > 0) {
            logDto.faqNetworkDTOList.clear();
            logDto.faqNetworkDTOList.addAll(networkRecords);
        }
        logDto.faqPushDTO = pushInfo;
        logDto.faqLocationDTO = locationInfo;
        logDto.faqPasswordDTO = passwordInfo;
        if (specialActions.size() > 0) {
            logDto.faqSpecialActionDTOList.clear();
            logDto.faqSpecialActionDTOList.addAll(specialActions);
        }
        logDto.faqHourRecord = hourRecord;
        return FaqJsonUtils.toJson(logDto);
    }

    /**
     * isSupportInstall takes the disabled-state result exactly as returned.
     * isSupportCommunicationLimit is true only when the edit-allow value is 0.
     */
    public void updateFunctionSupport() {
        functionSupportInfo.isSupportInstall = ChildModeUtils.isHealthUseInstallDisabled(CommonAppFeature.getInstance());
        functionSupportInfo.isSupportCommunicationLimit = ChildModeUtils.getHealthContactEditAllow() == 0;
    }

    /**
     * At 20 or more entries this drops index 0, the oldest entry, so the add that follows leaves
     * 20. For example, 20 entries become 19, then 20 again after the add. A list that still has 20
     * or more entries after the removal is emptied.
     */
    private void trimRecords(List list) {
        if (list.size() >= 20) {
            list.remove(0);
        }
        if (list.size() >= 20) {
            list.clear();
        }
    }

    /**
     * volatile makes sure a thread that sees a non-null instance also sees its fully built fields.
     */
    private volatile static FaqLogCollector instance;

    /**
     * Double-checked locking: the first check skips the lock once the instance exists. The second
     * check, inside the lock, stops two threads that both saw null from each building an instance.
     */
    public static FaqLogCollector getInstance() {
        if (instance == null) {
            synchronized (FaqLogCollector.class) {
                if (instance == null) {
                    instance = new FaqLogCollector();
                }
            }
        }
        return instance;
    }

}
