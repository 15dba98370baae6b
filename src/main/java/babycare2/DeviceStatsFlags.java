package babycare2;

/**
 * 设备统计流程状态管理类
 * 用于管理设备统计的状态标志和时间数据
 */
public class DeviceStatsFlags {
    // 状态标志
    public static boolean isPhoneMode;
    /**
     * allTotalTime and localTotalTime are booleans holding the mode flags: setLocalMode and
     * isLocalMode use allTotalTime, while setAllDeviceMode and isAllDeviceMode use localTotalTime.
     */
    public static boolean allTotalTime;
    public static boolean localTotalTime;
    /**
     * Millisecond totals live in localTimeMillis and allTimeMillis, and all fields are static,
     * shared by every caller.
     */
    public static long localTimeMillis;
    
    public static long allTimeMillis;
    public static boolean isSyncEnabled;
    
    // Getter/Setter 方法
    public static void setPhoneMode(boolean value) { isPhoneMode = value; }
    public static void setLocalMode(boolean value) { allTotalTime = value; }
    public static void setAllDeviceMode(boolean value) { localTotalTime = value; }
    public static void setAllTotalTime(long value) { allTimeMillis = value; }
    public static void setLocalTotalTime(long value) { localTimeMillis = value; }
    public static void setSyncEnabled(boolean sync) { isSyncEnabled = sync; }
    
    public static boolean isPhoneMode() { return isPhoneMode; }
    public static boolean isLocalMode() { return allTotalTime; }
    public static boolean isAllDeviceMode() { return localTotalTime; }
    public static boolean isLocalOrAllDeviceMode() { return allTotalTime || localTotalTime; }
    public static long getLocalTotalTime() { return localTimeMillis; }
    public static long getAllTotalTime() { return allTimeMillis; }
    public static boolean isSyncEnabled() { return isSyncEnabled; }

    // Global state mirrored from the stored GlobalStateBean (see TimeManagerServer). Sleep mode with
    // its app ban is the local mode's allTotalTime, which SleepTimeHandler sets with the stored flag.
    private static volatile boolean totalTimeFinished;
    private static volatile long shutDownTime;

    public static boolean isTotalTimeFinished() { return totalTimeFinished; }
    public static void setTotalTimeFinished(boolean value) { totalTimeFinished = value; }
    public static boolean isSleepModeAndAppForbid() { return allTotalTime; }
    public static void setSleepModeAndAppForbid(boolean value) { allTotalTime = value; }
    public static long getShutDownTime() { return shutDownTime; }

    /**
     * The forward sleep-time alarm is skipped while sleep mode with its app ban is already in
     * force, as the other version of the alarm receiver does for an active state.
     */
    public static boolean isSleepTimeSkipped() { return allTotalTime; }
    public static void setShutDownTime(long time) { shutDownTime = time; }

    /**
     * Whether now lies in the stored sleep time, which runs from its start to its end (ms after
     * midnight) and may pass midnight.
     */
    public static boolean isInSleepTime() {
        com.vivo.garrivik.local.bean.SleepTime sleepTime = app.timemanager.AppSettingsManager
                .getConfigData(com.vivo.garrivik.local.CommonAppFeature.getInstance()).getSleepTime();
        if (sleepTime == null || !sleepTime.isOpened()) {
            return false;
        }
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        long now = (calendar.get(java.util.Calendar.HOUR_OF_DAY) * 60L + calendar.get(java.util.Calendar.MINUTE)) * 60000L
                + calendar.get(java.util.Calendar.SECOND) * 1000L;
        long start = sleepTime.getStartTime();
        long end = sleepTime.getEndTime();
        return start <= end ? now >= start && now < end : now >= start || now < end;
    }

    /** Re-reads the global-state flags from the stored GlobalStateBean. */
    public static void refresh() {
        com.vivo.garrivik.local.bean.GlobalStateBean bean = app.timemanager.AppSettingsManager
                .getGlobalState(com.vivo.garrivik.local.CommonAppFeature.getInstance());
        totalTimeFinished = bean.getmPhoneTotalTimeFinished() == 1;
        allTotalTime = bean.getmSleepModeAndLimitApp() == 1;
    }

    // Last user action in the launcher's app drawer and in the hiboard (minus-one screen), with
    // its time; playback of out-of-time apps is left alone shortly after such an action.
    private static volatile boolean drawerAction;
    private static volatile long drawerActionTime;
    private static volatile boolean hiboardAction;
    private static volatile long hiboardActionTime;

    public static void setDrawerAction(boolean action) {
        drawerAction = action;
        drawerActionTime = System.currentTimeMillis();
    }

    public static boolean isDrawerAction() { return drawerAction; }
    public static long getDrawerActionTime() { return drawerActionTime; }

    public static void setHiboardAction(boolean action) {
        hiboardAction = action;
        hiboardActionTime = System.currentTimeMillis();
    }

    public static boolean isHiboardAction() { return hiboardAction; }
    public static long getHiboardActionTime() { return hiboardActionTime; }
}
