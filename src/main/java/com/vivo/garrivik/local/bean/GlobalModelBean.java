/*
 * Holds the minors-mode model that parseStringToMinorsMode builds from a JSON string: age range,
 * child birthday, week switch, sharing status, switch time, config data, an always-allow map,
 * app-limit groups and delayed usage events. Each app-limit group keeps its entries as a JSON
 * string in content, a list of LimitContentData that are single apps (mType 1) or app types (mType
 * 2). saveAppLimitSet and updateAppLimitSet write a group into appLimitSet and then call distinct,
 * which trims the other groups so that a package is limited by one group only. isRepeat lets a
 * caller test first whether new single apps fall under a type that another group limits.
 * appLimitSet must be non-null before any of these four methods run.
 */
package com.vivo.garrivik.local.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.utils.GsonUtil;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class GlobalModelBean {

    /**
     * 最小值
     */
    public static final int MINORS_MODE_AGE_RANGE_DEFAULT = 0;
    /**
     * 年龄段：0-3岁
     */
    public static final int MINORS_MODE_AGE_RANGE_LESS_THAN_3 = 1;
    /**
     * 年龄段：3-8岁
     */
    public static final int MINORS_MODE_AGE_RANGE_3_8 = 2;
    /**
     * 年龄段：8-12岁
     */
    public static final int MINORS_MODE_AGE_RANGE_8_12 = 3;
    /**
     * 年龄段：12-16岁
     */
    public static final int MINORS_MODE_AGE_RANGE_12_16 = 4;
    /**
     * 年龄段：大于16岁
     */
    public static final int MINORS_MODE_AGE_RANGE_16_18 = 5;
    List<AppState> appStateList;
    /**
     * Starts at -1, below MINORS_MODE_AGE_RANGE_DEFAULT, so an age range that was never set
     * differs from every named range 0 to 5.
     */
    private int minorsModeAgeRange = -1;
    private String childBirthday = "";
    private boolean weekSwitch = true;
    private boolean deviceShareStatus;
    private long modeSwitchTime;
    /**
     * Volatile makes a newly set ConfigData reference visible to other threads; it does not guard
     * the object's own fields.
     */
    private volatile ConfigData configData;
    private HashMap<String, AppSettings> alwaysAllowSet;
    /**
     * Volatile covers only the list reference. distinct, saveAppLimitSet and updateAppLimitSet
     * change the list itself in place and isRepeat scans it, so this keyword does not coordinate
     * concurrent calls.
     */
    private volatile List<AppLimitSetData> appLimitSet;
    List<DelayUsageEventsBean> delayUsageEventsBeanList;

    public List<AppState> getAppStateList() {
        return appStateList;
    }

    public void setAppStateList(List<AppState> appStateList) {
        this.appStateList = appStateList;
    }

    public boolean isDeviceShareStatus() {
        return deviceShareStatus;
    }

    public void setDeviceShareStatus(boolean deviceShareStatus) {
        this.deviceShareStatus = deviceShareStatus;
    }

    public long getModeSwitchTime() {
        return modeSwitchTime;
    }

    public void setModeSwitchTime(long modeSwitchTime) {
        this.modeSwitchTime = modeSwitchTime;
    }

    public List<DelayUsageEventsBean> getDelayUsageEventsBeanList() {
        return delayUsageEventsBeanList;
    }

    public void setDelayUsageEventsBeanList(List<DelayUsageEventsBean> delayUsageEventsBeanList) {
        this.delayUsageEventsBeanList = delayUsageEventsBeanList;
    }

    public boolean isWeekSwitch() {
        return weekSwitch;
    }

    public void setWeekSwitch(boolean weekSwitch) {
        this.weekSwitch = weekSwitch;
    }

    public int getMinorsModeAgeRange() {
        return minorsModeAgeRange;
    }

    public void setMinorsModeAgeRange(int minorsModeAgeRange) {
        this.minorsModeAgeRange = minorsModeAgeRange;
    }

    public String getChildBirthday() {
        return childBirthday;
    }

    public void setChildBirthday(String childBirthday) {
        this.childBirthday = childBirthday;
    }

    /**
     * 时间管理独立浮窗配置
     */
    public ConfigData getConfigData() {
        return configData;
    }

    public void setConfigData(ConfigData configData) {
        this.configData = configData;
    }

    public HashMap<String, AppSettings> getAlwaysAllowSet() {
        return alwaysAllowSet;
    }

    public List<AppLimitSetData> getAppLimitSet() {
        return appLimitSet;
    }

    public void setAlwaysAllowSet(HashMap<String, AppSettings> alwaysAllowSet) {
        this.alwaysAllowSet = alwaysAllowSet;
    }

    public void setAppLimitSet(List<AppLimitSetData> appLimitSet) {
        this.appLimitSet = appLimitSet;
    }

    /**
     * Returns true when some single app in dataList belongs to an app type that another stored
     * group limits. The group whose id equals id is skipped, so an edited group is not matched
     * against its own stored copy; a null id compares against every group. A null or empty
     * dataList gives false. Only type entries in stored groups are checked: a new single app that
     * matches another group's single app does not count, and neither does a new type entry.
     * Example: dataList holds app p, another group limits type 7, and type 7 maps to {p, q}, so
     * the result is true.
     */
    public boolean isRepeat(Context context, List<LimitContentData> dataList, Integer id) {
        if (dataList == null || dataList.isEmpty()) {
            return false;
        }

        HashSet<String> newPkgSet = new HashSet<>();
        for (LimitContentData d : dataList) {
            if (d.getmType() == 1) {
                newPkgSet.add(d.getmPkgName());
            }
        }

        Type type = new TypeToken<ArrayList<LimitContentData>>() {}.getType();
        for (int i = getAppLimitSet().size() - 1; i >= 0; i --) {
            AppLimitSetData limitSetData = getAppLimitSet().get(i);
            if (id != null && limitSetData.id == id) {
                continue;
            }
            // Content is parsed anew for each group. A null content, or the JSON literal null,
            // gives null, and that group is skipped.
            List<LimitContentData> datas = new Gson().fromJson(limitSetData.content, type);
            if (datas == null) {
                continue;
            }

            for (LimitContentData d : datas) {
                if (d.getmType() == 2) {
                    HashSet<String> pkgs = TimeManagerUtils.getPkgsOfAppType(context, d.getmAppTypeId());
                    // A type whose package lookup returns null cannot match and is passed over.
                    if (pkgs != null) {
                        for (String pkg : newPkgSet) {
                            if (pkgs.contains(pkg)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Keeps each app in one group: after changedGroup is saved or changed, its apps and app types
     * are removed from every other group. Returns true if any other group was rewritten or removed.
     */
    private boolean distinct(AppLimitSetData changedGroup) {
        Type type = new TypeToken<ArrayList<LimitContentData>>() {}.getType();
        // The group's own content is parsed with the same list type used for every stored group.
        List<LimitContentData> datas = new Gson().fromJson(changedGroup.content, type);

        // A group with no entries leaves the others untouched and reports no change.
        if (datas == null || datas.isEmpty()) {
            return false;
        }

        HashSet<String> pkgSet = new HashSet<>();
        HashSet<Integer> appTypeSet = new HashSet<>();

        // mType: 1 为单个应用，2 为应用类型
        for (LimitContentData d : datas) {
            if (d.getmType() == 1) {
                pkgSet.add(d.getmPkgName());
            } else if (d.getmType() == 2) {
                appTypeSet.add(d.getmAppTypeId());
            }
        }

        // Every package covered by one of changedGroup's app types; single-app entries for these are
        // taken out of other groups.
        HashSet<String> appTypePkgSet = new HashSet<>();
        // Lookups here use the shared CommonAppFeature instance, so distinct needs no Context from
        // its caller.
        CommonAppFeature feature = CommonAppFeature.getInstance();
        for (Integer id : appTypeSet) {
            HashSet<String> typePkgs = TimeManagerUtils.getPkgsOfAppType(feature, id);
            if (typePkgs != null) {
                appTypePkgSet.addAll(typePkgs);
            }
        }

        // For each single app of changedGroup whose type is not itself in changedGroup, this holds
        // the remaining packages of that type. Example: type 5 has a, b and c, and changedGroup
        // takes a. Another group limiting type 5 is rewritten as single apps b and c.
        HashMap<Integer, HashSet<String>> remainingPkgsByType = new HashMap<>(16);
        for (String pkg : pkgSet) {
            int appType = TimeManagerUtils.getAppTypeOfPkg(feature, pkg);
            if (appType <= 1) {
                // 纯tab + other
                continue;
            }

            // When changedGroup limits the app's whole type, other groups' entries for that type
            // are dropped outright below, so no remainder is built.
            if (appTypeSet.contains(appType)) {
                continue;
            }

            // Several of changedGroup's apps in one type all trim the same set, so each is removed
            // once.
            if (remainingPkgsByType.containsKey(appType)) {
                remainingPkgsByType.get(appType).remove(pkg);
            } else {
                // If the lookup returns null, no entry is made and other groups keep that type
                // entry as it is.
                HashSet<String> typePkgs = TimeManagerUtils.getPkgsOfAppType(feature, appType);
                if (typePkgs != null) {
                    HashSet<String> remainingPkgs = new HashSet<>(typePkgs);
                    remainingPkgs.remove(pkg);
                    remainingPkgsByType.put(appType, remainingPkgs);
                }
            }
        }

        // mergeNum counts other groups' type entries expanded into single apps, and splitNum
        // counts their single-app entries dropped; both go to reportSplitMerge.
        int mergeNum = 0;
        int splitNum = 0;
        boolean update = false;

        // Walks from the end, so remove(i) below leaves the indexes of the groups still to visit
        // unchanged.
        for (int i = getAppLimitSet().size() - 1; i >= 0; i --) {
            AppLimitSetData limitSetData = getAppLimitSet().get(i);
            // changedGroup itself is skipped; it is already in the list when this runs.
            if (limitSetData.id == changedGroup.id) {
                continue;
            }

            List<LimitContentData> dataList = new Gson().fromJson(limitSetData.content, type);
            if (dataList == null) {
                continue;
            }

            // 获取当前应用限制的不支持未成年人时间管理的状态
            boolean isUnSupportMinorsMode = false;
            // The first entry's flag stands for the whole group and is copied onto every single
            // app made from an expanded type.
            if (!dataList.isEmpty()) {
                isUnSupportMinorsMode = dataList.get(0).isUnSupportMinorsMode;
            }

            boolean needUpdate = false;
            List<LimitContentData> newContentList = new ArrayList<>();
            for (LimitContentData d : dataList) {
                if (d.getmType() == 1) {
                    // Dropped when changedGroup names the app itself or covers it through one of
                    // its types.
                    if (pkgSet.contains(d.getmPkgName()) || appTypePkgSet.contains(d.getmPkgName())) {
                        splitNum++;
                        needUpdate = true;
                    } else {
                        newContentList.add(d);
                    }
                } else if (d.getmType() == 2) {
                    // A type that changedGroup also limits is dropped and counted as neither split
                    // nor merge.
                    if (appTypeSet.contains(d.getmAppTypeId())) {
                        needUpdate = true;
                    } else if (remainingPkgsByType.containsKey(d.getmAppTypeId())) {
                        mergeNum++;

                        needUpdate = true;
                        // If the type held only changedGroup's apps, the remainder is empty and
                        // the type entry disappears with nothing in its place.
                        for (String pkg : remainingPkgsByType.get(d.getmAppTypeId())) {
                            LimitContentData newContent = new LimitContentData();
                            newContent.setmType(1);
                            newContent.setmPkgName(pkg);
                            newContent.isUnSupportMinorsMode = isUnSupportMinorsMode;
                            newContentList.add(newContent);
                        }
                    } else {
                        newContentList.add(d);
                    }
                }
            }

            if (needUpdate) {
                // A group left with no entries is removed from appLimitSet rather than kept empty.
                if (newContentList.isEmpty()) {
                    getAppLimitSet().remove(i);
                } else {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // Only fields marked with Gson's @Expose are written, so the rewritten content
                    // carries just those fields of each LimitContentData.
                    Gson gson = gsonBuilder.excludeFieldsWithoutExposeAnnotation().create();
                    String newContent = gson.toJson(newContentList);
                    limitSetData.setContent(newContent);
                }
                update = true;
            }
        }

        // Dropping type entries that changedGroup also limits raises neither counter, so that case
        // alone is not reported.
        if (mergeNum > 0 || splitNum > 0) {
            TimeManagerDataReportUtils.reportSplitMerge(mergeNum, splitNum);
        }

        return update;
    }

    /**
     * Appends before calling distinct, so distinct finds this group in the list and skips it by id
     * while trimming the rest. No check is made for a stored group with the same id;
     * updateAppLimitSet does that lookup.
     */
    public void saveAppLimitSet(AppLimitSetData appLimitSetData) {
        getAppLimitSet().add(appLimitSetData);
        distinct(appLimitSetData);
    }

    /**
     * Finds the stored group with the same id and copies each editable field onto it, so the
     * stored object stays in the list. If no id matches, the group is added through
     * saveAppLimitSet.
     */
    public void updateAppLimitSet(AppLimitSetData appLimitSetData) {
        for (AppLimitSetData storedGroup : getAppLimitSet()) {
            if (storedGroup.id == appLimitSetData.id) {
                storedGroup.limitSwitch = appLimitSetData.limitSwitch;
                storedGroup.limitTime = appLimitSetData.limitTime;
                // Compared before setContent overwrites the stored text, and TextUtils.equals
                // counts two nulls as equal. Only a change of content can affect other groups, so
                // other edits skip distinct.
                boolean update = !TextUtils.equals(storedGroup.getContent(), appLimitSetData.getContent());
                storedGroup.setContent(appLimitSetData.getContent());
                storedGroup.mLabel = appLimitSetData.mLabel;
                storedGroup.mPinYin = appLimitSetData.mPinYin;
                storedGroup.mPkgName = appLimitSetData.mPkgName;
                storedGroup.mStopEndTime = appLimitSetData.mStopEndTime;
                storedGroup.mStopStartTime = appLimitSetData.mStopStartTime;
                storedGroup.mStopTimeSwitch = appLimitSetData.mStopTimeSwitch;
                storedGroup.resId = appLimitSetData.resId;

                if (update) {
                    // The incoming group shares its id and content with the stored one, so
                    // distinct skips the stored group as itself.
                    distinct(appLimitSetData);
                }
                return;
            }
        }
        saveAppLimitSet(appLimitSetData);
        distinct(appLimitSetData);
    }

    /**
     * 解析数据到未成年人模式设置界面
     */
    public static GlobalModelBean parseStringToMinorsMode(String model) {
        // A null string returns null without parsing.
        if (model == null) {
            return null;
        }

        return GsonUtil.fromJsonClass(model, GlobalModelBean.class);
    }
}
