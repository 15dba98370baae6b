/*
 * Builds and stores settings snapshots for two modes, minors mode and normal mode, each kept apart
 * in TimeManagerPrefs. The two build methods load their mode's stored snapshot and refresh it with
 * the given config, always-allow map and limit list only when the current mode matches. Otherwise
 * the stored snapshot comes back unchanged, possibly null. The build methods never save; the two
 * unlock methods parse a JSON snapshot, loosen its install and contact settings, and save it to
 * one mode's storage.
 */
package globalmodel;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.bean.AppSettings;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.GlobalModelBean;
import com.vivo.garrivik.local.bean.InstallUninstall;
import com.vivo.garrivik.local.deviceshare.DeviceShareUtils;
import com.vivo.garrivik.local.utils.GsonUtil;
import com.vivo.garrivik.local.utils.TimeManageCommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;

import java.util.HashMap;
import java.util.List;

public class GlobalModelHelper {

    /**
     * Returns the stored minors-mode bean. If minors mode is on, it first fills that bean, or a
     * new one when none is stored, with the arguments, the weekly report switch and the device
     * share status.
     */
    public static GlobalModelBean buildModelIfAllowed(Context context, ConfigData configData, HashMap<String, AppSettings> map, List<AppLimitSetData> appLimitSet) {
        GlobalModelBean minorsModeBean = TimeManagerPrefs.getMinorsModeBean(context);
        if (TimeManageCommonUtils.isMinorModeEnabled(context)) {
            if (minorsModeBean == null) {
                minorsModeBean = new GlobalModelBean();
            }
            minorsModeBean.setConfigData(configData);
            minorsModeBean.setAlwaysAllowSet(map);
            minorsModeBean.setAppLimitSet(appLimitSet);
            // Both flags are read through CommonAppFeature.getInstance(), not the context
            // argument.
            minorsModeBean.setWeekSwitch(TimeManagerPrefs.isWeekReportSwitchOn(CommonAppFeature.getInstance()));
            minorsModeBean.setDeviceShareStatus(DeviceShareUtils.isDeviceShareOpened(CommonAppFeature.getInstance(), false));
        }
        return minorsModeBean;
    }

    /**
     * Mirror of buildModelIfAllowed for normal mode: the bean is refreshed only while minors mode
     * is off, and while it is on the stored normal info is returned as is.
     */
    public static GlobalModelBean buildModelIfNotAllowed(Context context, ConfigData configData, HashMap<String, AppSettings> map, List<AppLimitSetData> appLimitSet) {
        GlobalModelBean normalModeInfo = TimeManagerPrefs.getNormalModeInfo(context);
        if (!TimeManageCommonUtils.isMinorModeEnabled(context)) {
            if (normalModeInfo == null) {
                normalModeInfo = new GlobalModelBean();
            }
            normalModeInfo.setConfigData(configData);
            normalModeInfo.setAlwaysAllowSet(map);
            normalModeInfo.setAppLimitSet(appLimitSet);
            normalModeInfo.setWeekSwitch(TimeManagerPrefs.isWeekReportSwitchOn(CommonAppFeature.getInstance()));
            normalModeInfo.setDeviceShareStatus(DeviceShareUtils.isDeviceShareOpened(CommonAppFeature.getInstance(), false));
        }
        return normalModeInfo;
    }

    /**
     * An empty value or a JSON string that parses to null saves nothing. Otherwise install and
     * uninstall are set to 1, contact editing is enabled and the contact switch is set to 0, and
     * the result goes to minors-mode storage. A bean without config data is saved unchanged.
     */
    public static void unlockConfigAndSave(Context context, String value) {
        GlobalModelBean globalModelBean;
        if (!TextUtils.isEmpty(value) && (globalModelBean = GsonUtil.fromJsonClass(value, GlobalModelBean.class)) != null) {
            ConfigData configData = globalModelBean.getConfigData();
            if (configData != null) {
                InstallUninstall installUninstall = configData.getInstallUninstall();
                installUninstall.setInstall(1);
                installUninstall.setUninstall(1);
                configData.setInstallUninstall(installUninstall);
                configData.setAllowContactEditSwitch(true);
                configData.setAllowContactSwitch(0);
                globalModelBean.setConfigData(configData);
            }
            TimeManagerPrefs.saveMinorsModeInfo(context, globalModelBean);
        }
    }

    /**
     * Same steps as unlockConfigAndSave, but the result is stored as the normal-mode info.
     */
    public static void unlockConfigAndSaveAlt(Context context, String value) {
        GlobalModelBean globalModelBean;
        if (!TextUtils.isEmpty(value) && (globalModelBean = GsonUtil.fromJsonClass(value, GlobalModelBean.class)) != null) {
            ConfigData configData = globalModelBean.getConfigData();
            if (configData != null) {
                InstallUninstall installUninstall = configData.getInstallUninstall();
                installUninstall.setInstall(1);
                installUninstall.setUninstall(1);
                configData.setInstallUninstall(installUninstall);
                configData.setAllowContactEditSwitch(true);
                configData.setAllowContactSwitch(0);
                globalModelBean.setConfigData(configData);
            }
            TimeManagerPrefs.saveNormalModeInfo(context, globalModelBean);
        }
    }
}
