/*
 * Brings the shared app lists held in TimeManagerUtils in line with the current device and
 * installed apps, then decides whether the stored ConfigData still matches them. initConfigData
 * adds or removes packages in the forbid, not-forbid, excluded and extra-forbid lists according to
 * feature checks, passes the stat set on to syncEffectEngine, and finally calls hasConfigChanged.
 * Only when that reports a difference are the lists copied into ConfigData. syncEffectEngine can
 * also be called alone to toggle the effect-engine entry and, when asked, save the config through
 * AppSettingsManager. The static lists are shared state that every caller sees, so the order of
 * these steps decides what gets compared.
 */
package com.vivo.garrivik.local.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.ConfigData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import app.timemanager.AppSettingsManager;

/**
 * 兼容处理黑白名单
 */
public class AppConfigInitializer {
    /**
     * Returns true when any in-memory list differs from configData after the updates below, and in
     * that case configData gets fresh copies of the lists. Nothing in this method saves
     * configData, so persisting it is left to the caller.
     */
    public static boolean initConfigData(Context context, ConfigData configData) {
        boolean isHiboardSupport = TimeManagerUtils.isHiboardSupport(context);
        boolean isLockScreenSupport = TimeManagerUtils.isLockScreenSupport(context);
        TimeManagerUtils.isXSpaceSupport(context);
        // On flip devices the flip launcher is only ever added to the not-forbid list, and nothing
        // here removes it on other devices.
        if (CommonUtils.isFlipDevice()) {
            if (!TimeManagerUtils.recordTimeNotForbidApps.contains("com.vivo.fliplauncher")) {
                TimeManagerUtils.recordTimeNotForbidApps.add("com.vivo.fliplauncher");
            }
        }
        // Hiboard and magazine entries follow their feature checks both ways: each is added once
        // when supported and removed when not, so repeated calls keep at most one entry per
        // package.
        if (isHiboardSupport) {
            if (!TimeManagerUtils.recordTimeForbidApps.contains("com.vivo.hiboard")) {
                TimeManagerUtils.recordTimeForbidApps.add("com.vivo.hiboard");
            }
        } else {
            TimeManagerUtils.recordTimeForbidApps.remove("com.vivo.hiboard");
        }
        if (isLockScreenSupport) {
            if (!TimeManagerUtils.recordTimeForbidApps.contains("com.vivo.magazine")) {
                TimeManagerUtils.recordTimeForbidApps.add("com.vivo.magazine");
            }
        } else {
            TimeManagerUtils.recordTimeForbidApps.remove("com.vivo.magazine");
        }
        if (TimeManagerUtils.isXSpaceSupport(context)) {
            if (CommonUtils.isVirtualSystemLauncher(context)) {
                // In this branch excluded packages are only added, never removed: the XSpace list
                // fetched with its flag set, plus the tips packages. The contains check stops
                // duplicates.
                List<String> xSpacePackageList = CommonUtils.getXSpacePackageList(context, true);
                xSpacePackageList.addAll(TimeManagerUtils.getTipsPackages());
                for (String packageName : xSpacePackageList) {
                    if (!TimeManagerUtils.systemExcludedApps.contains(packageName)) {
                        TimeManagerUtils.systemExcludedApps.add(packageName);
                    }
                }
            } else {
                // launcherList is a separate copy, so the clear below empties only
                // systemExcludedApps and not launcherPkgs. The list is rewritten only when its
                // content differs.
                List<String> launcherList = new ArrayList<>();
                launcherList.addAll(TimeManagerUtils.launcherPkgs);
                List<String> list = TimeManagerUtils.systemExcludedApps;
                if (!TimeManagerUtils.isSameStringList(list, launcherList)) {
                    list.clear();
                    list.addAll(launcherList);
                }
            }
        } else if (CommonUtils.isRom13OrAbove()) {
            GarriVikLog.verbose("InitConfigDataUtils", "appInstallAndUninstallXSpaceDo return.");
            // On ROM 13 and later without XSpace support, the excluded list becomes the launcher
            // packages followed by the XSpace packages fetched with flag false. It replaces
            // whatever the list held only if the two differ.
            List<String> xSpacePackages = CommonUtils.getXSpacePackageList(context, false);
            List<String> excludedList = new ArrayList<>();
            excludedList.addAll(TimeManagerUtils.launcherPkgs);
            excludedList.addAll(xSpacePackages);
            List<String> excludedApps = TimeManagerUtils.systemExcludedApps;
            if (!TimeManagerUtils.isSameStringList(excludedApps, excludedList)) {
                excludedApps.clear();
                excludedApps.addAll(excludedList);
            }
        }
        // needStatApps is changed in place here and again in syncEffectEngine. If com.vivo.agent
        // is not counted, com.vivo.base.agent is forbidden and counted, but only when the forbid
        // list did not hold it yet; otherwise the base agent is dropped from both.
        Set<String> needStatApps = TimeManagerUtils.getNeedStatApps(context);
        if (!needStatApps.contains("com.vivo.agent")) {
            if (!TimeManagerUtils.recordTimeForbidApps.contains("com.vivo.base.agent")) {
                TimeManagerUtils.recordTimeForbidApps.add("com.vivo.base.agent");
                needStatApps.add("com.vivo.base.agent");
            }
        } else {
            TimeManagerUtils.recordTimeForbidApps.remove("com.vivo.base.agent");
            needStatApps.removeIf((Predicate<String>) packageName -> isBaseAgent(packageName));
        }
        Set<String> allInstalledApps = TimeManagerUtils.getAllInstalledApps(context);
        // At most one office package is added: com.vivo.smartoffice wins when both are installed,
        // and com.yozo.vivo.office is used only when the first is missing.
        if (allInstalledApps.contains("com.vivo.smartoffice")) {
            TimeManagerUtils.recordTimeForbidApps.add("com.vivo.smartoffice");
            needStatApps.add("com.vivo.smartoffice");
        } else if (allInstalledApps.contains("com.yozo.vivo.office")) {
            TimeManagerUtils.recordTimeForbidApps.add("com.yozo.vivo.office");
            needStatApps.add("com.yozo.vivo.office");
        }
        // extraForbidApps is rebuilt from scratch on each call, so right after this step it holds
        // just the recently uninstalled package names.
        Set<String> extraForbidSet = TimeManagerUtils.extraForbidApps;
        extraForbidSet.clear();
        extraForbidSet.addAll(AppInstallUtil.getRecentUninstalledPackageNames());
        // Up to Android 12L (API 32), and only when the filter list lacks com.iqoo.secure, its
        // restricted-app entry is dropped on a pool thread. That work may finish after this method
        // returns and has no effect on its result.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2 && !configData.getFilterAppsWithLcherIconList().contains("com.iqoo.secure")) {
            ThreadUtils.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    if (AppSettingsManager.getRestrictedApps(CommonAppFeature.getInstance()).contains("com.iqoo.secure")) {
                        AppSettingsManager.removeRestrictedApp(CommonAppFeature.getInstance(), "com.iqoo.secure");
                    }
                }
            });
        }
        // saveChanges is false, so syncEffectEngine only edits the in-memory forbid list and
        // needStatApps. Its return value is ignored because hasConfigChanged below compares every
        // list again.
        syncEffectEngine(configData, false, TimeManagerPrefs.isChildOrInstallEnabled(context), needStatApps);
        boolean hasConfigChanged = hasConfigChanged(configData);
        if (hasConfigChanged) {
            // Each list is copied into a new ArrayList so ConfigData does not share the static
            // lists that later calls change.
            configData.setWhiteAppsWithLaucherIconList(new ArrayList<>(TimeManagerUtils.systemExcludedApps));
            configData.setFilterAppsWithLauncherIconList(new ArrayList<>(TimeManagerUtils.ignoredLimitApps));
            configData.setLimitAppsWithoutLaucherIconList(new ArrayList<>(TimeManagerUtils.getExtraForbidSet()));
            configData.setTimeAppsWithoutLaucherIconList(new ArrayList<>(TimeManagerUtils.recordTimeNotForbidApps));
        }
        return hasConfigChanged;
    }

    /**
     * Compares each shared list with its stored counterpart and returns true if any one differs; a
     * null configData counts as unchanged. The extra-forbid set is first copied into a list so it
     * can go through the same list comparison.
     */
    public static boolean hasConfigChanged(ConfigData configData) {
        if (configData == null) {
            return false;
        }
        boolean sameWhiteApps = TimeManagerUtils.isSameStringList(TimeManagerUtils.systemExcludedApps, configData.getWhiteAppsWithLaucherIconList());
        boolean sameFilterApps = TimeManagerUtils.isSameStringList(TimeManagerUtils.ignoredLimitApps, configData.getFilterAppsWithLcherIconList());
        boolean sameTimeApps = TimeManagerUtils.isSameStringList(TimeManagerUtils.recordTimeNotForbidApps, configData.getTimeAppsWithoutLaucherIconList());
        boolean sameLimitApps = TimeManagerUtils.isSameStringList(new ArrayList<>(TimeManagerUtils.getExtraForbidSet()), configData.getLimitAppsWithoutLauncherIconList());
        // Class names are only compared on pad and foldable devices
        boolean sameClassNames = !CommonUtils.isPadRom() && !CommonUtils.isFoldableDevice() ? true : TimeManagerUtils.isSameStringList(new ArrayList<>(TimeManagerUtils.settingEntranceActivities), configData.getWhiteClassNameList());
        return !sameWhiteApps || !sameFilterApps || !sameTimeApps || !sameLimitApps || !sameClassNames;
    }

    /**
     * Returns false, touching nothing, for a null configData or below ROM 14. Otherwise it adds
     * com.vivo.effectengine to the forbid list when effectEngineEnabled, or removes it when not. A
     * non-null needStatApps is updated only when the forbid list actually changed. Example:
     * enabled is true and the stored limit list lacks the package, so the method returns true; if
     * saveChanges is also true, the config is rewritten and saved.
     */
    public static boolean syncEffectEngine(ConfigData configData, boolean saveChanges, boolean effectEngineEnabled, Set<String> needStatApps) {
        boolean changed = false;
        if (configData == null) {
            return false;
        }
        if (!CommonUtils.isRom14OrAbove()) {
            return false;
        }
        if (effectEngineEnabled) {
            if (!TimeManagerUtils.recordTimeForbidApps.contains("com.vivo.effectengine")) {
                TimeManagerUtils.recordTimeForbidApps.add("com.vivo.effectengine");
                if (needStatApps != null && !needStatApps.contains("com.vivo.effectengine")) {
                    needStatApps.add("com.vivo.effectengine");
                }
            }
            // changed is judged against the stored configData, not the in-memory lists, so it
            // stays true on every call until the saved limit list catches up.
            if (!configData.getLimitAppsWithoutLauncherIconList().contains("com.vivo.effectengine")) {
                changed = true;
            }
        } else {
            if (TimeManagerUtils.recordTimeForbidApps.contains("com.vivo.effectengine")) {
                TimeManagerUtils.recordTimeForbidApps.remove("com.vivo.effectengine");
                if (needStatApps != null && needStatApps.contains("com.vivo.effectengine")) {
                    needStatApps.remove("com.vivo.effectengine");
                }
            }
            if (configData.getLimitAppsWithoutLauncherIconList().contains("com.vivo.effectengine")) {
                changed = true;
            }
        }
        // On save, the limit list is rebuilt from getExtraForbidSet, the config is stored and the
        // caches are cleared. A failure is only logged, and the method still returns true.
        if (saveChanges && changed) {
            try {
                configData.setLimitAppsWithoutLaucherIconList(new ArrayList<>(TimeManagerUtils.getExtraForbidSet()));
                AppSettingsManager.saveConfigData(CommonAppFeature.getInstance(), configData);
                TimeManagerUtils.clearCaches();
            } catch (Exception e) {
                GarriVikLog.error("InitConfigDataUtils", "toJson e: " + e);
            }
        }
        return changed;
    }

    /**
     * TextUtils.equals is null-safe, so a null entry in the set simply does not match.
     */
    private static boolean isBaseAgent(String packageName) {
        return TextUtils.equals(packageName, "com.vivo.base.agent");
    }

    public static boolean initConfig(Context context, ConfigData configData) {
        return initConfigData(context, configData);
    }

    public static boolean updateConfig(ConfigData configData, boolean saveChanges, boolean effectEngineEnabled, Set<String> needStatApps) {
        return syncEffectEngine(configData, saveChanges, effectEngineEnabled, needStatApps);
    }
}
