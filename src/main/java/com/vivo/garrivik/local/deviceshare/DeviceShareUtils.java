/*
 * Keeps the shared-device state used by the time-management screens. That state is the share
 * switch value and the raw JSON of other devices' stats, both in preferences, plus two static
 * fields: the in-memory selected device id and the last loaded device list. loadOtherDevices turns
 * the stored JSON into beans, filtering and optionally parsing them. It then refreshes the static
 * list that getOtherDevices, getSelectedDeviceName and isSelectedPhone read, so those reflect only
 * the latest load. The selection is compared against the literal ids "device_unselected",
 * "device_local" and "device_all".
 */
package com.vivo.garrivik.local.deviceshare;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppStatus;
import com.vivo.garrivik.local.bean.UsageStatsHttpBean;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.GsonUtil;
import com.vivo.garrivik.local.utils.SharedPreferencesUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 设备共享工具类
 */
public class DeviceShareUtils {

    /**
     * Starts as "device_unselected" and changes only through setSelectedDeviceId. Nothing here
     * writes it to preferences, so each process starts unselected.
     */
    private static String selectedDeviceId = "device_unselected"; // 默认值未选择
    /**
     * Cache of the last successful load. loadOtherDevices clears and refills it in place, so
     * references handed out earlier see the new contents.
     */
    private static List<DeviceShareOtherDeviceBean> otherDevices = new ArrayList<>();

    /**
     * Switch encoding: a positive value means open and a negative one closed. Magnitude 1 is the
     * local-device variant and 2 the plain one. With no saved value, the reader defaults to -2.
     */
    private static final int DEVICE_SHARE_SWITCH_VALUE_OPENED_LOCAL = 1;
    private static final int DEVICE_SHARE_SWITCH_VALUE_CLOSED_LOCAL = -1;
    private static final int DEVICE_SHARE_SWITCH_VALUE_OPENED = 2;
    private static final int DEVICE_SHARE_SWITCH_VALUE_CLOSED = -2;

    public static boolean isUpdateTimeValid(DeviceShareOtherDeviceBean bean, boolean isToday) {
        // isToday chooses the offset passed to TimeManagerDateUtils.getDayStartMillisOffset: 0
        // when true, 6 when false. An update time equal to the returned value still counts as
        // valid.
        return bean.getUpdateTime() >= TimeManagerDateUtils.getDayStartMillisOffset(isToday ? 0 : 6);
    }

    /**
     * 移除机型名字中的VIVO前缀 例如：vivo X100 Pro+ => X100 Pro+
     */
    public static String removeVivoPrefix(String s) {
        // Replaces every occurrence of the prefix together with its trailing space, not only a
        // leading one. A string without the prefix is returned unchanged.
        return s.replace("vivo ", "");
    }

    /**
     * 返回其他设备列表
     */
    public static List<DeviceShareOtherDeviceBean> getOtherDevices() {
        return otherDevices;
    }

    public static List<DeviceShareOtherDeviceBean> loadOtherDevices(boolean hasStats) {
        Context context = CommonAppFeature.getInstance();
        String savedStats = SharedPreferencesUtils.getString2(context, "KEY_SAVE_OTHER_DEVICE_STATS", "", "TimeManagerValues");
        // An empty saved string, or JSON that parses to null, returns the cached list unchanged.
        // That is the same object getOtherDevices returns, not a new list.
        if (TextUtils.isEmpty(savedStats)) {
            GarriVikLog.verbose("DeviceShareUtils", "getSavedOtherDeviceStats savedStats: " + null);
            return otherDevices;
        }
        DeviceShareResponseBean response = GsonUtil.fromJsonClass(savedStats, DeviceShareResponseBean.class);
        if (response == null) {
            return otherDevices;
        }

        List<DeviceShareOtherDeviceBean> resultList = new ArrayList<>();
        // Entries for this device are skipped, so the result holds remote devices only.
        String deviceId = CommonUtils.getDeviceId(CommonAppFeature.getInstance());
        GarriVikLog.verbose("DeviceShareUtils", "getSavedOtherDeviceStats deviceData.size:" + response.getData().size());
        for (DeviceShareOtherDeviceBean bean : response.getData()) {
            if (deviceId.equals(bean.getDeviceId())) {
                GarriVikLog.verbose("DeviceShareUtils", "getSavedOtherDeviceStats local return.");
                continue;
            }
            // A device is kept when its update time passes either the today window or the six-day
            // window. Older devices are dropped before any parsing.
            if (!isUpdateTimeValid(bean, true) && !isUpdateTimeValid(bean, false)) {
                GarriVikLog.verbose("DeviceShareUtils", "getSavedOtherDeviceStats checkTimeNotOverdue return.");
                continue;
            }
            // With hasStats false, the beans keep only their raw JSON strings. The parsed fields
            // are set only on this branch, and an unparseable six-day item is left out of the list
            // rather than added as null.
            if (hasStats) {
                // 将 JSON 字符串解析为统计对象
                String todayJsonStr = bean.getToday();
                UsageStatsHttpBean todayStats = GsonUtil.fromJsonClass(todayJsonStr, UsageStatsHttpBean.class);
                bean.setTodayStats(todayStats);

                String sevenDyasJsonStr = bean.getAmongSevenDays();
                UsageStatsHttpBean sevenDayStats = GsonUtil.fromJsonClass(sevenDyasJsonStr, UsageStatsHttpBean.class);
                bean.setSevenDayStats(sevenDayStats);

                String appStatusStr = bean.getAppStatus();
                AppStatus appStatus = GsonUtil.fromJsonClass(appStatusStr, AppStatus.class);
                bean.setAppStatusBean(appStatus);

                List<String> dateJsonList = bean.getOtherSixDaysData();
                if (dateJsonList != null) {
                    GarriVikLog.verbose("DeviceShareUtils", "getSavedOtherDeviceStats jsonList.size:" + dateJsonList.size());
                    List<UsageStatsHttpBean> otherSixDaysStatsList = new ArrayList<>();
                    for (String item : dateJsonList) {
                        UsageStatsHttpBean httpBean = GsonUtil.fromJsonClass(item, UsageStatsHttpBean.class);
                        if (httpBean != null) {
                            otherSixDaysStatsList.add(httpBean);
                        }
                    }
                    bean.setOtherSixDaysStatsList(otherSixDaysStatsList);
                }
            }
            resultList.add(bean);
        }
        GarriVikLog.verbose("DeviceShareUtils", "getSavedOtherDeviceStats devices: " + resultList.size());
        // An empty result sets TimeManagerUtils.enabledFlag to true; a non-empty result leaves it
        // as it was.
        if (resultList.size() == 0) {
            TimeManagerUtils.enabledFlag = true;
        }
        // The cache is replaced only after the whole loop. The caller gets resultList, which is a
        // separate list from the cache.
        otherDevices.clear();
        otherDevices.addAll(resultList);
        return resultList;
    }

    public static String getSelectedDeviceId() {
        return selectedDeviceId;
    }

    /**
     * 获取选中设备的名称
     */
    public static String getSelectedDeviceName(Context context) {
        // Example: with "device_all" selected, no device id matches, so the name stays empty and
        // an empty string is returned. A remote id that is not in the cache also gives an empty
        // string.
        String selectedDeviceName = "";
        if (!isLocalOrUnselected()) {
            for (DeviceShareOtherDeviceBean bean : otherDevices) {
                if (selectedDeviceId.equals(bean.getDeviceId())) {
                    selectedDeviceName = bean.getDeviceModel();
                    break;
                }
            }
        } else {
            selectedDeviceName = context.getString(R.string.local_device, CommonUtils.getPhoneModelName());
        }
        return removeVivoPrefix(selectedDeviceName);
    }

    /**
     * 如果选择了所有设备
     */
    public static boolean isDeviceAllSelected() {
        return "device_all".equals(selectedDeviceId);
    }

    /**
     * 判断设备共享开关的状态
     */
    public static boolean isDeviceShareOpened(Context context, boolean localDeviceOpen) {
        // Example: a stored 1 counts as open only when localDeviceOpen is true, while 2 counts as
        // open for both flags. The values -1 and -2 never count as open.
        int switchValue = SharedPreferencesUtils.getInt2(context, "key_device_share_switch", DEVICE_SHARE_SWITCH_VALUE_CLOSED, "TimeManagerValues");
        boolean result;
        if (localDeviceOpen) {
            result = switchValue == DEVICE_SHARE_SWITCH_VALUE_OPENED || switchValue == DEVICE_SHARE_SWITCH_VALUE_OPENED_LOCAL;
        } else {
            result = switchValue == DEVICE_SHARE_SWITCH_VALUE_OPENED;
        }
        GarriVikLog.verbose("DeviceShareUtils", "isDeviceShareOpenedLocal result:" + result + " value: " + switchValue + " isLocal: " + localDeviceOpen);
        return result;
    }

    /**
     * 如果还未选择设备
     */
    public static boolean isDeviceUnselected() {
        return "device_unselected".equals(selectedDeviceId);
    }

    /**
     * 如果当前共享设备为待定或者本机
     */
    public static boolean isLocalOrUnselected() {
        return "device_unselected".equals(selectedDeviceId) || "device_local".equals(selectedDeviceId);
    }

    /**
     * 如果当前共享设备为手机
     */
    public static boolean isSelectedPhone() {
        if (isLocalOrUnselected()) {
            // For this device, the answer is whether the ROM is not a pad ROM. For a remote
            // device, only deviceType "phone" gives true. An id absent from the cache, such as
            // "device_all", falls through to true.
            return !CommonUtils.isPadRom();
        } else {
            for (DeviceShareOtherDeviceBean bean : otherDevices) {
                if (selectedDeviceId.equals(bean.getDeviceId())) {
                    return "phone".equals(bean.getDeviceType());
                }
            }
        }
        return true;
    }

    /**
     * 保存其他设备的数据
     */
    public static void saveOtherDeviceStats(String jsonStr) {
        Context context = CommonAppFeature.getInstance();
        SharedPreferencesUtils.putString2(context, "KEY_SAVE_OTHER_DEVICE_STATS", jsonStr, "TimeManagerValues");
    }

    /**
     * 设置设备共享开关的状态
     */
    public static void setDeviceShareSwitch(Context context, boolean deviceShareOpened, boolean localDeviceOpen) {

        GarriVikLog.verbose("DeviceShareUtils", "setDeviceShareSwitch opened: " + deviceShareOpened + " isLocal: " + localDeviceOpen);
        int value;
        if (localDeviceOpen) {
            // The value reads back as intended only if the same localDeviceOpen flag is passed to
            // isDeviceShareOpened. For example, saving open with localDeviceOpen true stores 1,
            // which reads as closed when checked with false.
            value = deviceShareOpened ? DEVICE_SHARE_SWITCH_VALUE_OPENED_LOCAL : DEVICE_SHARE_SWITCH_VALUE_CLOSED_LOCAL;
        } else {
            value = deviceShareOpened ? DEVICE_SHARE_SWITCH_VALUE_OPENED : DEVICE_SHARE_SWITCH_VALUE_CLOSED;
        }
        SharedPreferencesUtils.putInt2(context, "key_device_share_switch", value, "TimeManagerValues");
    }

    /**
     * 设置选中设备
     */
    public static void setSelectedDeviceId(String deviceId) {
        GarriVikLog.verbose("DeviceShareUtils", "setDevice." + deviceId);
        DeviceShareUtils.selectedDeviceId = deviceId;
    }

    /**
     * Alias of isDeviceShareOpened; setShareSwitch below mirrors setDeviceShareSwitch the same
     * way.
     */
    public static boolean isShareSwitchOn(Context context, boolean localDeviceOpen) {
        return isDeviceShareOpened(context, localDeviceOpen);
    }

    public static void setShareSwitch(Context context, boolean deviceShareOpened, boolean localDeviceOpen) {
        setDeviceShareSwitch(context, deviceShareOpened, localDeviceOpen);
    }
}
