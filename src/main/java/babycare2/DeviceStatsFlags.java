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
}
