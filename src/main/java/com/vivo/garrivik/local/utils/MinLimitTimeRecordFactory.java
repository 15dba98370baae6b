/*
 * Derives per-app and per-type limit summaries from stored usage-limit rules and answers limit
 * questions for single packages. Rules come from AppSettingsManager or, in minors mode, from
 * MinorsModeManager; each rule's content is a JSON list of LimitContentData entries, where mType 2
 * names an app type id and mType 1 a package. buildLimitTimeResult folds the enabled rules into
 * MinLimitTimeRecord objects that keep the smallest limit time and a rule count. getForbidReason
 * checks device-wide states before per-app stop times and remaining time, and removePkgFromLimits
 * rewrites rule contents to drop one package, expanding a matching type into its member apps.
 */
package com.vivo.garrivik.local.utils;

import android.content.Context;
import android.text.TextUtils;

import app.timemanager.AppSettingsManager;
import app.timemanager2.HourTaskHandler;
import babycare2.MinorsModeManager;
import babycare2.TimeStatsHelper;
import babycare2.TimeStatsHelperFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.bean.AppSettings;
import com.vivo.garrivik.local.bean.AppState;
import com.vivo.garrivik.local.bean.AppTypeData;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.DataRecord;
import com.vivo.garrivik.local.bean.GlobalStateBean;
import com.vivo.garrivik.local.bean.LimitContentData;
import com.vivo.garrivik.local.bean.MinLimitTimeRecord;
import com.vivo.garrivik.local.bean.SystemNoticeApp;
import com.vivo.garrivik.local.bean.UsageStatsHttpBean;
import com.vivo.garrivik.local.bean.faq.FaqHourRecord;
import com.vivo.garrivik.local.constants.ForbidReason;
import com.vivo.garrivik.local.timecontrol.AppTimeManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MinLimitTimeRecordFactory {
    /**
     * Only packages already in the map are updated, so rules naming apps outside the need-limit
     * set are ignored. A -1 minimum counts as unset; otherwise an equal or smaller time replaces
     * it, and a time of 0 also marks the app forbidden. Every matching rule bumps the count even
     * when its time is not the new minimum. Example: from an unset record, limits 60, 30 and 45
     * leave a minimum of 30 and a count of 3.
     */
    private static void updateMinLimitRecord(String pkg, HashMap<String, MinLimitTimeRecord> appMinLimitTimeMap, long limitTime) {
        if (pkg == null) return;
        if (appMinLimitTimeMap.containsKey(pkg)) {
            MinLimitTimeRecord minLimitTimeRecord = appMinLimitTimeMap.get(pkg);
            if (minLimitTimeRecord.getMinLimitTime() == -1 || minLimitTimeRecord.getMinLimitTime() >= limitTime) {
                minLimitTimeRecord.setMinLimitTime(limitTime);
                if (limitTime == 0) {
                    minLimitTimeRecord.setForbidUse(true);
                }
                appMinLimitTimeMap.put(pkg, minLimitTimeRecord);
            }
            minLimitTimeRecord.addLimitCount();
        }
    }

    /**
     * @param isLimitOpen 当前限制时间开关是否为开
     */
    public static void deleteAppStateIfNeeded(Context context, boolean isLimitOpen) {
        // Entries with state 2 are never deleted; every other state is a deletion candidate.
        HashMap<String, AppState> currAppState = AppSettingsManager.getAppStates(context);
        if (currAppState.size() == 0) {
            return;
        }
        Set<String> copy = new HashSet<>();
        for (String statePkg : currAppState.keySet()) {
            AppState appState = currAppState.get(statePkg);
            if (appState.state == 2) {
                copy.add(statePkg);
            }
        }
        // keySet() is a live view of the map, so removeAll also drops the state-2 entries from
        // currAppState itself; from here on that map holds only the candidates, which is what the
        // size check and the verbose log below see.
        Set<String> needDeletePkg = currAppState.keySet();
        needDeletePkg.removeAll(copy);
        GarriVikLog.logInfo("MinLimitTimeRecordFactory", "deleteAppStateIfNeed isLimitOpen:" + isLimitOpen + ",needDeletePkg:" + needDeletePkg);
        Iterator<String> pkgIter = needDeletePkg.iterator();
        //判断包是否在限制时间为0，且永不限制不为打开的窗口期内
        if (isLimitOpen) {
            // Today's helper is fetched once, outside the loop, and shared by every candidate.
            TimeStatsHelper helperAlwaysRunning = TimeStatsHelperFactory.getTodayHelper(false);

            if (currAppState.size() > 0) {
                HashMap<String, AppSettings> neverLimitMap = AppSettingsManager.getAppSettingsMap(context);
                List<AppLimitSetData> limits = AppSettingsManager.getAppLimitSetList(context, false);
                Set<String> needLimitApps = TimeManagerUtils.getNeedLimitApps(context);
                HashMap<String, AppTypeData> typeMap = AppSettingsManager.getAppTypeMap(context, needLimitApps);
                while (pkgIter.hasNext()) {
                    String pkg = pkgIter.next();
                    if (neverLimitMap.containsKey(pkg) && neverLimitMap.get(pkg).isNeverLimitSwitchOpened()) {
                        continue;
                    }
                    if (AppTimeManager.isInStopTime(limits, pkg, typeMap, neverLimitMap)) {
                        // 在停用时间内，不要删除
                        pkgIter.remove();
                        continue;
                    }

                    long remainTime = AppTimeManager.calcRemainingTime(context, pkg, needLimitApps, limits, typeMap, helperAlwaysRunning);
                    if (remainTime > -86400000L && remainTime < 200) {
                        pkgIter.remove();
                    }
                }
            }
        }
        // A fresh iterator is needed because the first one is exhausted, or was never walked when
        // the switch is off.
        pkgIter = needDeletePkg.iterator();
        GarriVikLog.verbose("MinLimitTimeRecordFactory", "needDeleteState:" + currAppState.keySet());
        List<String> pkgList = new ArrayList<>();
        while (pkgIter.hasNext()) {
            pkgList.add(pkgIter.next());
        }
        // App states and package records are deleted for the same list; an empty list still
        // reaches both calls.
        AppSettingsManager.deleteAppStates(context, pkgList);
        AppSettingsManager.deletePackageRecords(context, pkgList);
    }

    /**
     * Tag 0 reads the rule list and always-allow map from AppSettingsManager; any other tag reads
     * them from MinorsModeManager. The result starts with a record for each need-limit app and
     * each of the twelve default type ids, so those keys are present even when no rule applies to
     * them.
     */
    public static LimitTimeResult buildLimitTimeResult(Context context, int tag) {
        HashMap<String, MinLimitTimeRecord> appMinLimitTimeMap = new HashMap<String, MinLimitTimeRecord>();
        HashMap<Integer, MinLimitTimeRecord> typeMinLimitTimeHashMap = createDefaultTypeRecords();

        Set<String> needLimitPkg = TimeManagerUtils.getNeedLimitApps(context);
        for (String pkg : needLimitPkg) {
            MinLimitTimeRecord minLimitTimeRecord = createAppRecord(pkg);
            appMinLimitTimeMap.put(pkg, minLimitTimeRecord);
        }
        List<AppLimitSetData> appLimits;
        HashMap<String, AppSettings> alwaysAllowSet;
        if (tag == 0) {
            appLimits = AppSettingsManager.getAppLimitSetList(context, true);
            alwaysAllowSet = AppSettingsManager.getAppSettingsMap(context);
        } else {
            appLimits = MinorsModeManager.getInstance().getAppLimitSet();
            alwaysAllowSet = MinorsModeManager.getInstance().getAlwaysAllowSet();
        }
        // Null sources become empty collections so the loops below run zero times.
        if (alwaysAllowSet == null) {
            alwaysAllowSet = new HashMap<>();
        }

        if (appLimits == null) {
            appLimits = new ArrayList<>();
        }
        for (int i = 0; i < appLimits.size(); i++) {
            AppLimitSetData appLimitSetData = appLimits.get(i);
            // Logged at error level for every rule, empty ones included.
            GarriVikLog.error("FCL.TimeManagerActivit", "appLimitSetData.content = " + appLimitSetData.content);
            if (TextUtils.isEmpty(appLimitSetData.content)) {
                continue;
            }
            // Only rules whose switch is 1 contribute; disabled rules leave every record
            // untouched.
            if (appLimitSetData.limitSwitch == 1) {
                Type type = new TypeToken<ArrayList<LimitContentData>>() {
                }.getType();
                List<LimitContentData> limitContentList = new Gson().fromJson(appLimitSetData.content, type);
                for (int j = 0; j < limitContentList.size(); j++) {
                    LimitContentData contentData = limitContentList.get(j);
                    if (contentData.getmType() == 2) {//类型
                        // Type ids outside the default set are ignored; the minimum, forbid and
                        // count rules are the same as in updateMinLimitRecord.
                        if (typeMinLimitTimeHashMap.containsKey(contentData.mAppTypeId)) {
                            MinLimitTimeRecord minLimitTimeRecord = typeMinLimitTimeHashMap.get(contentData.mAppTypeId);
                            if (minLimitTimeRecord.getMinLimitTime() == -1 || minLimitTimeRecord.getMinLimitTime() >= appLimitSetData.limitTime) {
                                minLimitTimeRecord.setMinLimitTime(appLimitSetData.limitTime);
                                if (appLimitSetData.limitTime == 0) {
                                    minLimitTimeRecord.setForbidUse(true);
                                }
                                typeMinLimitTimeHashMap.put(contentData.mAppTypeId, minLimitTimeRecord);
                            }
                            minLimitTimeRecord.addLimitCount();
                        }
                    } else {//应用
                        updateMinLimitRecord(contentData.mPkgName, appMinLimitTimeMap, appLimitSetData.limitTime);
                    }
                }
            }
        }
        // Always-allow is flagged only on apps that already have a record, that is need-limit
        // apps, and their computed minimum limit time is kept.
        for (String pkg : alwaysAllowSet.keySet()) {
            if (pkg != null && appMinLimitTimeMap.containsKey(pkg)) {
                MinLimitTimeRecord minLimitTimeRecord = appMinLimitTimeMap.get(pkg);
                AppSettings neverLimitTimeRecord = alwaysAllowSet.get(pkg);
                if (neverLimitTimeRecord != null && neverLimitTimeRecord.isNeverLimitSwitchOpened()) {
                    if (minLimitTimeRecord != null) {
                        minLimitTimeRecord.setAlwaysAllow(true);
                        appMinLimitTimeMap.put(pkg, minLimitTimeRecord);
                    }
                }
            }
        }
        LimitTimeResult result = new LimitTimeResult();
        result.setAppMinLimitTimeMap(appMinLimitTimeMap);
        result.setTypeMinLimitTimeMap(typeMinLimitTimeHashMap);
        return result;
    }

    /**
     * Maps packages to the type id they are limited under, with 0 for packages named directly;
     * limitSwitch is not checked, so disabled rules count too. A type entry overwrites any earlier
     * value while an app entry only fills a missing key, so the type id wins in either order: a
     * package listed directly and through type 105 ends as 105 whichever comes first. When two
     * types claim one package, the later one wins.
     */
    public static HashMap<String, Integer> getPkgTypeIdMap(Context context, boolean minorsModeOpen) {
        HashMap<String, Integer> pkgTypeIdMap = new HashMap<>();
        List<AppLimitSetData> result;
        //根据是否是未成年模式获取最新的限制信息
        if (!minorsModeOpen) {
            result = AppSettingsManager.getAppLimitSetList(context, false);
        } else {
            result = MinorsModeManager.getInstance().getAppLimitSet();
        }
        if (result == null) {
            result = new ArrayList<>();
        }
        // The TypeToken is built once and reused for every rule's content.
        Type type = new TypeToken<ArrayList<LimitContentData>>() {
        }.getType();

        for (int i = 0; i < result.size(); i++) {
            AppLimitSetData data = result.get(i);
            if (TextUtils.isEmpty(data.content)) continue;
            List<LimitContentData> contentList = new Gson().fromJson(data.content, type);
            for (int j = 0; j < contentList.size(); j++) {
                LimitContentData contentData = contentList.get(j);
                if (contentData.getmType() == 2) {//类型
                    HashSet<String> typeMap = TimeManagerUtils.getUsageTypePkgs(context, contentData.mAppTypeId);
                    if (typeMap != null) {
                        for (String pkg : typeMap) {
                            pkgTypeIdMap.put(pkg, contentData.mAppTypeId);
                        }
                    }
                } else {
                    if (!pkgTypeIdMap.containsKey(contentData.mPkgName)) {
                        pkgTypeIdMap.put(contentData.mPkgName, 0);
                    }
                }
            }
        }
        return pkgTypeIdMap;
    }

    /**
     * Type 1 marks a record keyed by package name, matching the mType 1 used for app entries.
     */
    public static MinLimitTimeRecord createAppRecord(String pkg) {
        MinLimitTimeRecord minLimitTimeRecord = new MinLimitTimeRecord();
        minLimitTimeRecord.setPackageName(pkg);
        minLimitTimeRecord.setType(1);
        return minLimitTimeRecord;
    }

    /**
     * Type 2 marks a record keyed by app type id, matching the mType 2 used for type entries.
     */
    public static MinLimitTimeRecord createTypeRecord(int typeId) {
        MinLimitTimeRecord minLimitTimeRecord = new MinLimitTimeRecord();
        minLimitTimeRecord.setType(2);
        minLimitTimeRecord.setAppTypeId(typeId);
        return minLimitTimeRecord;
    }

    /**
     * 创建所有应用类型的默认最小限制时间记录
     *
     * @return 以类型id为键的最小限制时间记录
     */
    private static HashMap<Integer, MinLimitTimeRecord> createDefaultTypeRecords() {
        // Builds a fresh record for each id from 100 to 111; buildLimitTimeResult applies only
        // type rules whose id is in this map.
        HashMap<Integer, MinLimitTimeRecord> typeMinLimitTimeHashMap = new HashMap<>();
        typeMinLimitTimeHashMap.put(102, createTypeRecord(102));
        typeMinLimitTimeHashMap.put(110, createTypeRecord(110));

        typeMinLimitTimeHashMap.put(101, createTypeRecord(101));
        typeMinLimitTimeHashMap.put(109, createTypeRecord(109));
        typeMinLimitTimeHashMap.put(103, createTypeRecord(103));
        typeMinLimitTimeHashMap.put(104, createTypeRecord(104));
        typeMinLimitTimeHashMap.put(106, createTypeRecord(106));
        typeMinLimitTimeHashMap.put(107, createTypeRecord(107));
        typeMinLimitTimeHashMap.put(108, createTypeRecord(108));
        typeMinLimitTimeHashMap.put(105, createTypeRecord(105));
        typeMinLimitTimeHashMap.put(100, createTypeRecord(100));
        typeMinLimitTimeHashMap.put(111, createTypeRecord(111));
        return typeMinLimitTimeHashMap;
    }

    /**
     * 最小限制时间和包、类型对应的map
     */
    public static class LimitTimeResult {
        /**
         * Both maps are non-null after construction; the setters store the given references as
         * they are, so later changes to those maps show through the getters.
         */
        HashMap<String, MinLimitTimeRecord> appMinLimitTimeHashMap;
        HashMap<Integer, MinLimitTimeRecord> typeMinLimitTimeHashMap;

        public LimitTimeResult() {
            appMinLimitTimeHashMap = new HashMap<>();
            typeMinLimitTimeHashMap = new HashMap<>();
        }

        public HashMap<String, MinLimitTimeRecord> getAppMinLimitTimeMap() {
            return appMinLimitTimeHashMap;
        }

        public HashMap<Integer, MinLimitTimeRecord> getTypeMinLimitTimeMap() {
            return typeMinLimitTimeHashMap;
        }

        public void setAppMinLimitTimeMap(HashMap<String, MinLimitTimeRecord> appMinLimitTimeHashMap) {
            this.appMinLimitTimeHashMap = appMinLimitTimeHashMap;
        }

        public void setTypeMinLimitTimeMap(HashMap<Integer, MinLimitTimeRecord> typeMinLimitTimeHashMap) {
            this.typeMinLimitTimeHashMap = typeMinLimitTimeHashMap;
        }

        @Override
        public String toString() {
            return "LimitTimeResult{" +
                    "appMinLimitTimeHashMap=" + appMinLimitTimeHashMap +
                    "\n, typeMinLimitTimeHashMap=" + typeMinLimitTimeHashMap +
                    '}';
        }
    }

    /**
     * Null data or empty content yields an empty set. For a type entry, packages from the type map
     * with the same typeId are added; type 100 also adds need-limit apps missing from the type map
     * that SystemNoticeApp reports as system apps, and type 111 those it does not.
     */
    public static Set<String> getLimitedPackages(AppLimitSetData data, Context context) {
        Set<String> packages = new HashSet<>();
        if (data == null) return packages;
        if (TextUtils.isEmpty(data.content)) return packages;

        Type type = new TypeToken<ArrayList<LimitContentData>>() {
        }.getType();
        List<LimitContentData> contentList = new Gson().fromJson(data.content, type);
        Set<String> allInstalledApps = TimeManagerUtils.getNeedLimitApps(context);
        HashMap<String, AppTypeData> typeMap = AppSettingsManager.getAppTypeMap(context, allInstalledApps);
        for (int i = 0; i < contentList.size(); i++) {
            LimitContentData contentData = contentList.get(i);
            if (contentData.getmType() == 2) {//类型
                for (AppTypeData typeData : typeMap.values()) {
                    if (contentData.mAppTypeId == typeData.typeId) {
                        packages.add(typeData.getPkgName());
                    }
                }
                // Apps missing from the type map have no stored type, so only ids 100 and 111 can
                // claim them, split by the system-app test.
                for (String pkg : allInstalledApps) {
                    if (!TextUtils.isEmpty(pkg) && !typeMap.containsKey(pkg)) {
                        if (contentData.mAppTypeId == 100) {
                            if (SystemNoticeApp.getInstance().isSystemApp(context, pkg)) {
                                packages.add(pkg);
                            }
                        } else if (contentData.mAppTypeId == 111) {
                            if (!SystemNoticeApp.getInstance().isSystemApp(context, pkg)) {
                                packages.add(pkg);
                            }
                        }
                    }
                }
            } else {
                // An app entry's name is added without checking it against the need-limit set.
                packages.add(contentData.mPkgName);
            }
        }

        return packages;
    }

    /**
     * When isFromDB is true, the record holds only a freshly created current record and the config
     * info; otherwise it also carries the stored records from the last faqBeforeHours hours and
     * today's usage data.
     */
    public static FaqHourRecord buildFaqHourRecord(boolean isFromDB, int faqBeforeHours, int timePattern) {
        CommonAppFeature context = CommonAppFeature.getInstance();
        FaqHourRecord faqHourRecord = new FaqHourRecord();

        List<DataRecord> dataRecords = new ArrayList<>();
        if (!isFromDB) {
            // faqBeforeHours is widened to long by the 3600000L multiplier, so large hour counts
            // do not overflow int.
            long start = System.currentTimeMillis() - faqBeforeHours * 3600000L;
            dataRecords = AppSettingsManager.getDataRecordsSince(context, start);
            int size = dataRecords.size();
            // With timePattern 2 the newest four records are kept and, among the older ones, those
            // at odd indices are removed; walking backwards keeps the indices still to be visited
            // valid after each removal. Example: 8 records keep indices 4 to 7, drop 3 and 1, and
            // keep 2 and 0, leaving 6.
            if (timePattern == 2) {
                for (int i = size - 1; i >= 0; i--) {
                    if (size - i > 4) {
                        if (i % 2 == 1) {
                            dataRecords.remove(i);
                        }
                    }
                }
            }
        }

        // The current record is appended after any thinning, so it is never removed.
        DataRecord nowRecord = HourTaskHandler.getInstance(context).createRecord(false);
        dataRecords.add(nowRecord);
        faqHourRecord.setDataRecordList(dataRecords);

        if (!isFromDB) {
            TimeStatsHelper todayHelper = TimeStatsHelperFactory.getTodayHelper(false);
            TimeStatsHelper weekDayHelper = TimeStatsHelperFactory.getWeekDayHelper(false);

            Date date = new Date();
            UsageStatsHttpBean todayUageStatsBean = ApiClient.getUsageData(context, todayHelper, weekDayHelper, TimeStatsHelper.TYPE_TODAY);
            // Stamps today's usage bean with the current date as formatted by TimeUtils with
            // offset 0.
            String isoString = TimeUtils.formatIsoDateOffset(date, 0);
            todayUageStatsBean.setDateString(isoString);

            faqHourRecord.setTodayData(todayUageStatsBean);
        }

        faqHourRecord.setFaqConfigInfoDTO(FaqConfigProvider.buildConfigInfo(context));

        return faqHourRecord;
    }

    /**
     * Returns the first reason that applies, checked in this order: minors-mode app forbid, device
     * sleep stop, device total time finished, app stop time, app remaining time; otherwise
     * DEFAULT, which is also returned for an empty package name.
     */
    public static int getForbidReason(String packageName) {
        ForbidReason mReason = ForbidReason.DEFAULT;
        if (TextUtils.isEmpty(packageName)) {
            return mReason.getValue();
        }
        CommonAppFeature context = CommonAppFeature.getInstance();
        List<AppLimitSetData> appLimits = null;
        ConfigData configData = AppSettingsManager.getConfigData(context);
        // Both minors mode and the app-limit switch must be on; a match needs a rule containing
        // both the marker package and the target package, with its switch on and a limit time of
        // 0.
        if (TimeManageCommonUtils.isMinorModeEnabled(context) && configData.getAppLimit().isOpened()) {
            appLimits = AppSettingsManager.getAppLimitSetList(context, true);
            for (int i = 0; i < appLimits.size(); i++) {
                AppLimitSetData appLimitSetData = appLimits.get(i);
                if (appLimitSetData == null || appLimitSetData.content == null) {
                    continue;
                }
                if (appLimitSetData.containsPkg("vivo_time_manager_minor_mode_fake_package") && appLimitSetData.limitSwitch == 1 && appLimitSetData.limitTime == 0 && appLimitSetData.containsPkg(packageName)) {
                    return ForbidReason.MINOR_MODE_APP_FORBID.getValue();
                }
            }
        }

        // Each device-level state is checked only when its config switch is on; a null global
        // state skips both checks.
        GlobalStateBean globalStateBean = AppSettingsManager.getGlobalState(context);
        if (globalStateBean != null && configData.getSleepTime().isOpened() && globalStateBean.isOnSleepModeAndAppForbid()) {
            return ForbidReason.DEVICE_STOP.getValue();
        }

        if (globalStateBean != null && configData.getWeekDayTime().isOpened() && globalStateBean.isTotalTimeFinished()) {
            return ForbidReason.DEVICE_AVAILABLE.getValue();
        }
        if (configData.getAppLimit().isOpened()) {
            // Reuses the list fetched in the minors-mode branch when there was one.
            if (appLimits == null) {
                appLimits = AppSettingsManager.getAppLimitSetList(context, true);
            }
            if (appLimits == null || appLimits.size() == 0) {
                return mReason.getValue();
            }
            Set<String> needLimitApps = TimeManagerUtils.getNeedLimitApps(context);
            HashMap<String, AppTypeData> typeMap = AppSettingsManager.getAppTypeMap(context, needLimitApps);
            if (AppTimeManager.isInStopTime(appLimits, packageName, typeMap, AppSettingsManager.getAppSettingsMap(context))) {
                return ForbidReason.APP_STOP.getValue();
            }

            TimeStatsHelper todayHelper = TimeStatsHelperFactory.getTodayHelper(false);
            long remainTime = AppTimeManager.calcRemainingTime(context, packageName, needLimitApps, appLimits, typeMap, todayHelper);
            // The upper bound here is 3000, wider than the 200 in deleteAppStateIfNeeded: a
            // remainTime of 2500 reports APP_AVAILABLE, 3000 does not.
            if (remainTime > -86400000L && remainTime < 3000) {
                return ForbidReason.APP_AVAILABLE.getValue();
            }
        }
        return mReason.getValue();
    }

    /**
     * 过滤需要不限制的包
     */
    public static Set<String> filterNeverLimitPkgs(Set<String> packageNames, boolean minorsModeOpen) {
        // Returns the subset of the given names whose never-limit switch is on, read from
        // MinorsModeManager when minorsModeOpen and from AppSettingsManager otherwise; empty names
        // and names without settings are left out.
        Set<String> neverLimitList = new HashSet<String>();
        HashMap<String, AppSettings> neverLimitMap;
        if (minorsModeOpen) {
            neverLimitMap = MinorsModeManager.getInstance().getAlwaysAllowSet();
        } else {
            neverLimitMap = AppSettingsManager.getAppSettingsMap(CommonAppFeature.getInstance());
        }
        if (neverLimitMap == null) {
            neverLimitMap = new HashMap<>();
        }
        for (String pkg : packageNames) {
            if (TextUtils.isEmpty(pkg)) continue;
            AppSettings neverLimitTimeRecord = neverLimitMap.get(pkg);
            if (neverLimitTimeRecord != null && neverLimitTimeRecord.isNeverLimitSwitchOpened()) {
                neverLimitList.add(pkg);
            }
        }
        return neverLimitList;
    }

    /**
     * 将包从限制列表中移除
     *
     * @param packageName 包名
     * @param typeId      - 若为应用则typeId为0
     *                    - 若为类型时，typeId大于0
     */
    public static void removePkgFromLimits(String packageName, boolean runOnMinorsModeContext, int typeId) {
        // Rewrites each rule that names the package or the given type: app entries for the package
        // are dropped, and a type entry whose id equals typeId is replaced by app entries for
        // every other package of that type, so the rest of the type stays limited. Example: a rule
        // holding type 105 with members A, B and C becomes app entries for A and C when B is
        // removed. Rules that end empty are deleted, the others re-serialized, and rules with no
        // match are left untouched.
        CommonAppFeature context = CommonAppFeature.getInstance();
        List<AppLimitSetData> appLimitSetDataList = null;
        if (runOnMinorsModeContext) {
            appLimitSetDataList = MinorsModeManager.getInstance().getAppLimitSet();
        } else {
            appLimitSetDataList = AppSettingsManager.getAppLimitSetList(context, false);
        }
        List<AppLimitSetData> edited = new ArrayList<>();
        List<AppLimitSetData> deleted = new ArrayList<>();
        Type type = new TypeToken<ArrayList<LimitContentData>>() {
        }.getType();
        Set<String> typePkgs = new HashSet<>();
        // With typeId 0, typePkgs stays empty.
        if (typeId > 0) {
            HashSet<String> usageTypePkgs = TimeManagerUtils.getUsageTypePkgs(CommonAppFeature.getInstance(), typeId);
            if (usageTypePkgs != null) {
                typePkgs.addAll(usageTypePkgs);
            }
            typePkgs.remove(packageName);
        }
        for (int i = 0; i < appLimitSetDataList.size(); i++) {
            AppLimitSetData data = appLimitSetDataList.get(i);
            if (TextUtils.isEmpty(data.content)) {
                //数组为空，跳过
                continue;
            }

            boolean unSupportMinorsMode = false;
            List<LimitContentData> contents = new Gson().fromJson(data.content, type);
            // The isUnSupportMinorsMode flag of the rule's first entry is copied onto every app
            // entry created from an expanded type.
            if (!contents.isEmpty()) {
                LimitContentData contentData = contents.get(0);
                unSupportMinorsMode = contentData.isUnSupportMinorsMode;
            }

            List<LimitContentData> newContents = new ArrayList<>();
            boolean hasPkgOrType = false;
            for (LimitContentData content : contents) {
                if (content.getmType() == 1) {//应用
                    if (TextUtils.equals(content.getmPkgName(), packageName)) {
                        hasPkgOrType = true;
                        continue;
                    }
                    newContents.add(content);
                } else if (content.getmType() == 2) {//类型
                    if (typeId == content.getmAppTypeId()) {
                        for (String typePkg : typePkgs) {
                            LimitContentData typeContent = new LimitContentData();
                            typeContent.setmType(1);
                            typeContent.setmPkgName(typePkg);
                            typeContent.isUnSupportMinorsMode = unSupportMinorsMode;
                            newContents.add(typeContent);
                        }
                        hasPkgOrType = true;
                    } else {
                        newContents.add(content);
                    }
                }
            }
            // Only rules in which something matched are written back or deleted.
            if (hasPkgOrType) {
                if (newContents.isEmpty()) {
                    //可以删除
                    deleted.add(data);
                } else {
                    //需要更新新的数据
                    data.setContent(new Gson().toJson(newContents));
                    edited.add(data);
                }
            }

        }
        // The package joins the relieve white list before the rule updates and deletions are
        // applied.
        if (runOnMinorsModeContext) {
            //未成年模式下，将包名加入宽限名单，并直接更新未成年模式的限制数据
            Set<String> whiteListSet = new HashSet<>();
            whiteListSet.add(packageName);
            MinorsModeManager.getInstance().addRelieveWhiteListApps(whiteListSet, true);
            for (AppLimitSetData limitSetData : edited) {
                MinorsModeManager.getInstance().updateAppLimitSet(limitSetData);
            }
            for (AppLimitSetData limitSetData : deleted) {
                MinorsModeManager.getInstance().deleteAppLimitSet(limitSetData);
            }
        } else {
            // Outside minors mode, edited rules are updated one by one and deleted rules are
            // removed in a single batch by id, only when there is at least one.
            for (AppLimitSetData limitSetData : edited) {
                AppSettingsManager.updateAppLimitSet(CommonAppFeature.getInstance(), limitSetData, false);
            }
            List<Integer> offsets = new ArrayList<>();
            for (AppLimitSetData limitSetData : deleted) {
                offsets.add(limitSetData.id);
            }
            if (offsets.size() > 0) {
                AppSettingsManager.deleteAppLimitSets(context, offsets);
            }
        }
    }


}
