/*
 * Holds one app-limit set: the selected app and app-type entries as a JSON string in content, a
 * daily usage limit, and a daily stop period, plus display fields worked out from the entries.
 * updateLimitSetShowLabel takes the parsed entry list and fills mLabel, appCount, typeCount,
 * resId, mPkgName and hasMultipleApps. getSubTitle and getSummary then build text from those
 * fields and the time settings, and cache it in mSubTitle and mSummary until a field is cleared
 * back to null. The combined icon is kept as PNG bytes, so it travels with the serialized object
 * and counts in equals and hashCode. containsPkg and containTypeId search the raw JSON text
 * without parsing it.
 */
package com.vivo.garrivik.local.bean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

import app.timemanager.AppSettingsManager;
import app.timelimit.ui.TimePickerDialog;
import babycare2.MinorsModeManager;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppLimitSetData implements Serializable {

    private static final String TAG = "AppLimitSetData";
    /**
     * 23 hours in milliseconds, 82,800,000; getSummaryPrivate treats stop times as milliseconds
     * within an 86,400,000 ms day.
     */
    public static final long START_DEFAULT = 23 * 60 * 60 * 1000L;
    /**
     * 7 hours in milliseconds, 25,200,000.
     */
    public static final long END_DEFAULT = 7 * 60 * 60 * 1000L;
    /**
     * limited application management information, Serialized JSON
     */
    public String content;

    /**
     * LimitSet unique ID
     */
    public int id;

    /**
     * The pinyin of the title.
     */
    public String mPinYin;

    /**
     * The label of the app.
     */
    public String mLabel;

    /**
     * LimitSet mPkgName
     */
    public String mPkgName;

    /**
     * Icon resource of the single application type of this set
     */
    public int resId;

    /**
     * Use limit switch state, 1 means on
     */
    public int limitSwitch;

    /**
     * Use limit time
     */
    public long limitTime;

    /**
     * Time-period use switch status
     */
    public int mStopTimeSwitch;

    /**
     *  Time-period limited to use start time
     */
    public long mStopStartTime;

    /**
     * Time-Segment Use the end time
     */
    public long mStopEndTime;

    /**
     * Marks a set of apps that minor mode does not support
     */
    public boolean isUnSupportMinorMode;

    /**
     * includes more than one application, more than one application type
     */
    private boolean hasMultipleApps;

    /**
     * includes more than one application, more than one application type package combine bitmap
     */
    private byte[] mCombileBitmap;

    /**
     * application type ID
     */
    public int mAppTypeId;

    /**
     * whether the content has changed
     */
    public boolean isContentChanged = false;

    /**
     * content which the limit time always allow.
     */
    private boolean isAlwaysAllow;

    public boolean isCombineBitmapChanged = false;

    /**
     * Count of shown app entries, written once at the end of updateLimitSetShowLabel and read by
     * getSubTitle; volatile so a reader on another thread sees the latest write.
     */
    public volatile int appCount = 0;

    /**
     * Count of app-type entries, written and read together with appCount.
     */
    public volatile int typeCount = 0;

    /**
     * Cached summary text; null means not built yet, and getSummary retries each call while
     * getSummaryPrivate keeps returning null.
     */
    public volatile String mSummary;

    /**
     * Cached subtitle; null forces getSubTitle to rebuild it, which setContent and
     * updateLimitSetShowLabel trigger by clearing it.
     */
    public volatile String mSubTitle;


    private boolean isAllAppsAndTypesForbidUse;

    /**
     * Defaults: usage limit on with 3,600,000 ms (1 hour), stop period off and set from 23:00 to
     * 07:00, empty content.
     */
    public AppLimitSetData() {
        content = "";
        limitSwitch = 1;
        limitTime = 60 * 60 * 1000L;
        mStopTimeSwitch = 0;
        mStopStartTime = START_DEFAULT;
        mStopEndTime = END_DEFAULT;
        isUnSupportMinorMode = false;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal objects share a hash; id, counts,
        // labels' caches and flags are left out of both. The bitmap bytes are hashed by content,
        // not by array identity.
        return Objects.hash(content, mPinYin, mLabel, mPkgName, resId,
                limitSwitch, limitTime, mStopTimeSwitch, mStopStartTime, mStopEndTime)
                * 31 + Arrays.hashCode(mCombileBitmap);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AppLimitSetData that = (AppLimitSetData) o;
        // Two sets with different id but the same content, times, labels and icon bytes compare
        // equal.
        return resId == that.resId
                && limitSwitch == that.limitSwitch
                && limitTime == that.limitTime
                && mStopTimeSwitch == that.mStopTimeSwitch
                && mStopStartTime == that.mStopStartTime
                && mStopEndTime == that.mStopEndTime
                && Objects.equals(content, that.content)
                && Objects.equals(mPinYin, that.mPinYin)
                && Objects.equals(mLabel, that.mLabel)
                && Objects.equals(mPkgName, that.mPkgName)
                && Arrays.equals(mCombileBitmap, that.mCombileBitmap);
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getLimitSwitch() {
        return limitSwitch;
    }

    public long getLimitTime() {
        return limitTime;
    }

    public int getmStopTimeSwitch() {
        return mStopTimeSwitch;
    }

    public long getmStopStartTime() {
        return mStopStartTime;
    }

    public long getmStopEndTime() {
        return mStopEndTime;
    }

    public boolean isHasMultipleApps() {
        return hasMultipleApps;
    }

    public String getmLabel() {
        return mLabel;
    }

    public String getmPinYin() {
        return mPinYin;
    }

    public String getmPkgName() {
        return mPkgName;
    }

    public int getResId() {
        return resId;
    }

    public byte[] getmCombileBitmap() {
        return mCombileBitmap;
    }

    public boolean isUnSupportMinorMode() {
        return isUnSupportMinorMode;
    }

    public void setContent(String content) {
        this.content = content;
        // The subtitle depends on the entries, so it is dropped here and rebuilt on the next
        // getSubTitle call.
        mSubTitle = null;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLimitSwitch(int limitSwitch) {
        this.limitSwitch = limitSwitch;
    }

    public void setLimitTime(long limitTime) {
        this.limitTime = limitTime;
    }

    public void setmStopTimeSwitch(int mStopTimeSwitch) {
        this.mStopTimeSwitch = mStopTimeSwitch;
    }

    public void setmStopStartTime(long mStopStartTime) {
        this.mStopStartTime = mStopStartTime;
    }

    public void setmStopEndTime(long mStopEndTime) {
        this.mStopEndTime = mStopEndTime;
    }

    public void setHasMultipleApps(boolean hasMultipleApps) {
        this.hasMultipleApps = hasMultipleApps;
    }

    public void setmLabel(String mLabel) {
        this.mLabel = mLabel;
    }

    public void setmPinYin(String mPinYin) {
        this.mPinYin = mPinYin;
    }

    public void setmPkgName(String mPkgName) {
        this.mPkgName = mPkgName;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setmCombileBitmap(byte[] mCombileBitmap) {
        this.mCombileBitmap = mCombileBitmap;
    }

    public void setUnSupportMinorMode(boolean unSupportMinorMode) {
        isUnSupportMinorMode = unSupportMinorMode;
    }

    public boolean isAlwaysAllow() {
        return isAlwaysAllow;
    }

    public void setAlwaysAllow(boolean alwaysAllow) {
        isAlwaysAllow = alwaysAllow;
    }

    public boolean isAllAppsAndTypesForbidUse () {
        return isAllAppsAndTypesForbidUse;
    }

    public void setAllAppsAndTypesForbidUse (boolean allAppsAndTypesForbidUse) {
        isAllAppsAndTypesForbidUse = allAppsAndTypesForbidUse;
    }

    public boolean isForbidUse() {
        // A switched-on limit of zero milliseconds leaves no usable time, so the set counts as
        // forbidden.
        return (limitSwitch == 1) && (limitTime == 0L);
    }

    public List<LimitContentData> getLimitContentDataList(Type type) {
        Gson gson = new Gson();
        // The caller passes the list type, for example a TypeToken of ArrayList of
        // LimitContentData as getVitalInfo does, because Gson cannot read the element type from
        // the erased List return type.
        return gson.fromJson(content, type);
    }

    public void setLimitBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            setmCombileBitmap(null);
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; the bytes replace any earlier
        // icon.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        setmCombileBitmap(baos.toByteArray());
    }

    public Bitmap getLimitBitmap() {
        if (getmCombileBitmap() == null) {
            return null;
        }
        // Decodes the stored PNG bytes on each call, so callers get a new Bitmap every time.
        return BitmapFactory.decodeByteArray(getmCombileBitmap(), 0, getmCombileBitmap().length);
    }

    public boolean containsPkg(String pkg) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(pkg)) {
            return false;
        }
        // Wrapping the name in quotes makes it match a whole JSON string: "com.a" matches the
        // value "com.a" but not "com.ab". Any key whose value equals the name also matches.
        return content.contains("\"" + pkg + "\"");
    }

    /**
     * This searches the raw JSON for the key, a colon and the id, allowing only whitespace in
     * between. For example, typeId 3 finds "mAppTypeId":3.
     */
    public boolean containTypeId(int typeId) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        String typeName = "\"mAppTypeId\"";
        // The lookahead stops a digit from following the id, so typeId 3 matches "mAppTypeId": 3
        // but not "mAppTypeId":31.
        Pattern p = Pattern.compile(typeName + "\\s*" + ":\\s*" + typeId + "(?!\\d)");
        Matcher matcher = p.matcher(content);
        return matcher.find();
    }

    // Always allowed only when every entry is an app that is not in notLimitSet
    // and has an entry in the app settings map.
    public void updateAlwaysAllow(List<LimitContentData> limitContentData, boolean isMinorMode,
                                  Set<String> notLimitSet) {
        // A null list, and below an empty one, returns without touching the current isAlwaysAllow
        // value.
        if (limitContentData == null) {
            return;
        }
        List<String> pkgNames = new ArrayList<>();
        for (LimitContentData data : limitContentData) {
            // Any entry whose type is not 1 makes the whole set not always-allowed at once,
            // without looking at the rest.
            if (data.getmType() != 1) {
                setAlwaysAllow(false);
                return;
            } else {
                pkgNames.add(data.mPkgName);
            }
        }
        if (pkgNames.isEmpty()) {
            return;
        }
        HashMap<String, AppSettings> alwaysAllowSet;
        // Normal mode reads the app settings map; minor mode reads the minor-mode always-allow set
        // instead.
        if (!isMinorMode) {
            alwaysAllowSet = AppSettingsManager.getAppSettingsMap(CommonAppFeature.getInstance());
        } else {
            alwaysAllowSet = MinorsModeManager.getInstance().getAlwaysAllowSet();
        }
        for (String pkg : pkgNames) {
            // One package that is excluded by notLimitSet or absent from the map is enough to
            // clear the flag.
            if (notLimitSet.contains(pkg) || !alwaysAllowSet.containsKey(pkg)) {
                setAlwaysAllow(false);
                return;
            }
        }
        setAlwaysAllow(true);
    }


    /**
     * 根据方案内容更新显示的标题、应用数和类型数
     *
     * @param limitContentDataList 方案内容
     * @param packageManager       为空时使用 context 的 PackageManager
     */
    public void updateLimitSetShowLabel(Context context, List<LimitContentData> limitContentDataList,
                                        PackageManager packageManager) {
        GarriVikLog.v(TAG, "getLimitSetShowLabel limitContentDataList.size() = "
                + limitContentDataList.size());
        // A caller can supply its own PackageManager; otherwise the context's one resolves app
        // labels.
        PackageManager pm = packageManager == null ? context.getPackageManager() : packageManager;
        // Every display field is reset first so that nothing from an earlier content survives,
        // even when the list is empty and the method returns early.
        appCount = 0;
        typeCount = 0;
        mSubTitle = null;
        mSummary = null;
        mLabel = "";
        resId = 0;
        mPkgName = null;
        hasMultipleApps = false;
        if(limitContentDataList.isEmpty()) {
            return;
        }

        // 需要受限制的应用名
        Set<String> needLimitSet = TimeManagerUtils.getNeedLimitApps(context);
        GarriVikLog.v(TAG, "getLimitSetDataShowList needLimitApps.size() = " + needLimitSet.size());

        // 只对需控制的应用名或应用类型列表显示
        List<LimitContentData> showList = new ArrayList<>();
        // These locals shadow the volatile fields; the fields are written only once, after the
        // loop, so readers never see half-counted values.
        int appCount = 0;
        int typeCount = 0;
        // Counts apps for the multiple-apps check: each shown app adds 1 and each type adds the
        // number of apps it contains.
        int summaryAppOrTypeNum = 0;
        String appTitle = "";
        String typeTitle = "";
        for (LimitContentData data : limitContentDataList) {
            // Type entries are always shown, whether or not their apps need limiting; only the
            // first type supplies typeTitle.
            if (data.getmType() == 2) {
                showList.add(data);
                typeCount ++;
                if (TextUtils.isEmpty(typeTitle)) {
                    typeTitle = context.getString(TimeManagerUtils.getAppTypeLabelRes(
                            data.mAppTypeId));
                }
                // Once the total reaches 2 the outcome of the later check is fixed, so further
                // type app counts are not queried.
                if (summaryAppOrTypeNum < 2) {
                    int count = TimeManagerUtils.getTypeAppCount(context, data.mAppTypeId);
                    summaryAppOrTypeNum += count;
                }
            } else {
                // App entries not in the set of apps needing limits are dropped entirely: not
                // shown, not counted, not used for the title.
                if (needLimitSet.contains(data.mPkgName)) {
                    showList.add(data);
                    appCount ++;
                    summaryAppOrTypeNum ++;
                    if (TextUtils.isEmpty(appTitle)) {
                        try {
                            // The first app whose label resolves becomes appTitle; if a lookup
                            // fails the title stays empty and the next shown app is tried.
                            appTitle = pm.getApplicationInfo(data.mPkgName, 0).loadLabel(pm).toString();
                        } catch (PackageManager.NameNotFoundException e) {
                            GarriVikLog.e(TAG,"", e);
                        }
                    }
                } else {
                    GarriVikLog.v(TAG, "getLimitSetShowLabel not contains pkgName = "
                            + data.mPkgName);
                }
            }
        }

        // all 12 application types are selected
        boolean isAllAppType = typeCount == 12;
        // Twelve type entries give the all-apps label; otherwise a type title wins over an app
        // title. For example one type "Games" plus one app gives 1 + 1 = 2 > 1, so the label
        // becomes the "and so on" string built from "Games".
        if (isAllAppType) {
            mLabel = context.getString(R.string.time_manager_all_apps);
        } else {
            if (!TextUtils.isEmpty(typeTitle)) {
                mLabel = (appCount + typeCount > 1) ?
                        context.getString(R.string.time_manager_and_so_on_type_or_app, typeTitle)
                        : typeTitle;
            } else if (!TextUtils.isEmpty(appTitle)) {
                mLabel = (appCount + typeCount > 1) ?
                        context.getString(R.string.time_manager_and_so_on_type_or_app, appTitle)
                        : appTitle;
            }
        }
        // One type holding 5 apps gives 5 and counts as multiple; a single app gives 1 and does
        // not.
        setHasMultipleApps(summaryAppOrTypeNum > 1);
        // get total app num and type num.
        this.appCount = appCount;
        this.typeCount = typeCount;
        GarriVikLog.v(TAG, "getLimitSetShowLabel appCount = " + this.appCount + " typeCount = " + this.typeCount);
        // Only single application or type has logo
        if (!showList.isEmpty()) {
            // get first item in showList.
            // if showList size = 1, that is item represent this app limit set.
            LimitContentData data = showList.get(0);
            // Only a set with exactly one shown entry gets an icon: a type uses its icon resource,
            // an app uses its package name.
            if (showList.size() == 1) {
                if (data.getmType() == 2) {
                    mAppTypeId = data.mAppTypeId;
                    resId = TimeManagerUtils.getAppTypeIconRes(mAppTypeId);
                } else {
                    mPkgName = data.mPkgName;
                }
            }
        }
    }

    public String getSummary(Context context, int defaultStartTimeTypeStrId) {
        // Built once and cached; a null result is returned as "" but not cached.
        if (mSummary == null) {
            mSummary = getSummaryPrivate(context, defaultStartTimeTypeStrId);
        }
        return mSummary == null ? "" : mSummary;
    }

    public String getSubTitle(Context context) {
        if (mSubTitle == null) {
            // A set labelled as all apps needs no subtitle.
            if (TextUtils.equals(context.getString(R.string.time_manager_all_apps), mLabel)) {
                mSubTitle = "";
                return mSubTitle;
            }
            boolean hasApp = appCount > 0;
            boolean hasType = typeCount > 0;

            // The string is chosen by whether each count is above 1; for example 2 types and 1 app
            // pick type_and_app_num_3.
            if (hasApp && hasType) {
                if ((typeCount > 1) && (appCount > 1)) {
                    mSubTitle = context.getString(R.string.type_and_app_num_4, typeCount, appCount);
                } else if (typeCount > 1) {
                    mSubTitle = context.getString(R.string.type_and_app_num_3, typeCount, appCount);
                } else if (appCount > 1) {
                    mSubTitle = context.getString(R.string.type_and_app_num_2, typeCount, appCount);
                } else {
                    mSubTitle = context.getString(R.string.type_and_app_num_1, typeCount, appCount);
                }
            } else if (hasApp) {
                if (appCount > 1) {
                    mSubTitle = context.getResources()
                            .getQuantityString(R.plurals.time_manager_num_app, appCount, appCount);
                } else {
                    // A single app is already named in the label, so its subtitle is empty.
                    mSubTitle = "";
                }
            } else if (hasType) {
                mSubTitle = context.getResources()
                        .getQuantityString(R.plurals.time_manager_num_type, typeCount, typeCount);
            } else {
                mSubTitle = "";
            }
        }
        return mSubTitle;
    }

    /**
     * The allowed window runs from endTime to startTime. Start 23 h and end 7 h gives 82,800,000 -
     * 25,200,000 = 57,600,000 ms, which is 16 h. Equal times give a full day. If the usage limit
     * is more than the window, it can never apply, so only the stop-period text is shown.
     */
    public String getSummaryPrivate(Context context, int defaultStartTimeTypeStrId) {
        long startTime = getmStopStartTime();
        long endTime = getmStopEndTime();
        boolean limitSwitch = this.limitSwitch == 1;
        boolean mStopTimeSwitch = this.mStopTimeSwitch == 1;
        if (limitSwitch && mStopTimeSwitch) {
            // When start is before end the window wraps midnight: start 09:00 (32,400,000) and end
            // 17:00 (61,200,000) give 86,400,000 - 28,800,000 = 57,600,000 ms, 16 hours.
            long stopDuration =
                    startTime > endTime ? startTime - endTime : 86400000L - (endTime - startTime);
            // A limit of 20 hours in a 16-hour window turns the limit text off here, so the
            // stop-period-only branch below is used.
            limitSwitch = stopDuration >= getLimitTime();
        }
        // Both parts shown: the stop period on the first line, the usage limit on the second,
        // worded for totals when the set covers multiple apps.
        if (limitSwitch && mStopTimeSwitch) {

            String limitTimeSummary;
            if (isHasMultipleApps()) {
                limitTimeSummary = getTotalUsedEnable(context, getLimitTime());
            } else {
                StringBuilder limitTimeBulider = new StringBuilder();
                limitTimeBulider.append(context.getString(defaultStartTimeTypeStrId));
                limitTimeBulider.append(" ").append(
                        TimeManagerDateUtils.formatDuration(getLimitTime(), context));
                limitTimeSummary = limitTimeBulider.toString();
            }
            StringBuilder timeBuilder = new StringBuilder();
            timeBuilder.append(context.getString(R.string.every_day));
            timeBuilder.append(" ").append(CommonAppFeature.getInstance().getString(
                    R.string.stop_time_list_item_content, TimePickerDialog.formatTimestamp(context, endTime),
                    TimePickerDialog.formatTimestampWithPrefix(context, startTime, endTime > startTime)));
            timeBuilder.append("\n").append(limitTimeSummary);
            return timeBuilder.toString();
        }
        // Only the stop period applies; the second line is the caller-supplied default string
        // instead of a duration.
        if (mStopTimeSwitch) {
            StringBuilder builder = new StringBuilder();
            builder.append(context.getString(R.string.every_day));
            builder.append(" ").append(CommonAppFeature.getInstance().getString(
                    R.string.stop_time_list_item_content, TimePickerDialog.formatTimestamp(context, endTime),
                    TimePickerDialog.formatTimestampWithPrefix(context, startTime, endTime > startTime)));
            builder.append("\n ").append(context.getString(defaultStartTimeTypeStrId));
            return builder.toString();
        }
        // Only the usage limit applies; multiple apps use the "today total" wording, a single app
        // a plain daily duration.
        if (limitSwitch) {
            if (isHasMultipleApps()) {
                return getTodayTotalUsedEnable(context, getLimitTime());
            } else {
                return context.getString(R.string.every_day) + " "
                        + TimeManagerDateUtils.formatDuration(getLimitTime(), context);
            }
        }
        // Neither switch on, so there is no summary; getSummary turns this into "".
        return null;
    }

    private String getTotalUsedEnable(Context context, long limitTime) {
        // Converts milliseconds to whole seconds, dropping any remainder, before splitting into
        // hours and minutes.
        int seconds = (int) (limitTime / 1000);
        Pair retVal = TimeManagerDateUtils.toHoursAndMinutes(seconds);
        int hours = (Integer) retVal.first;
        int minutes = (Integer) retVal.second;
        // Chooses a string by whether hours and minutes are each above 1; a pair of (1, 30) picks
        // total_used_enable_2, and (0, 0) gives "".
        if (hours > 0 && minutes > 0) {
            if ((hours > 1) && (minutes > 1)) {
                return context.getString(R.string.total_used_enable_4, hours, minutes);
            } else if (hours > 1) {
                return context.getString(R.string.total_used_enable_3, hours, minutes);
            } else if (minutes > 1) {
                return context.getString(R.string.total_used_enable_2, hours, minutes);
            } else {
                return context.getString(R.string.total_used_enable_1, hours, minutes);
            }
        } else if (hours > 0) {
            return context.getResources()
                    .getQuantityString(R.plurals.total_used_enable_hour, hours, hours);
        } else if (minutes > 0) {
            return context.getResources()
                    .getQuantityString(R.plurals.total_used_enable_minute, minutes, minutes);
        } else {
            return "";
        }
    }

    /**
     * Same hour and minute selection as getTotalUsedEnable but with the "can use in total"
     * strings; used when only the usage limit is on.
     */
    private String getTodayTotalUsedEnable(Context context, long limitTime) {
        int seconds = (int) (limitTime / 1000);
        Pair retVal = TimeManagerDateUtils.toHoursAndMinutes(seconds);
        int hours = (Integer) retVal.first;
        int minutes = (Integer) retVal.second;
        if (hours > 0 && minutes > 0) {
            if ((hours > 1) && (minutes > 1)) {
                return context.getString(R.string.time_manager_app_limit_can_user_times_new_total_4, hours, minutes);
            } else if (hours > 1) {
                return context.getString(R.string.time_manager_app_limit_can_user_times_new_total_3, hours, minutes);
            } else if (minutes > 1) {
                return context.getString(R.string.time_manager_app_limit_can_user_times_new_total_2, hours, minutes);
            } else {
                return context.getString(R.string.time_manager_app_limit_can_user_times_new_total_1, hours, minutes);
            }
        } else if (hours > 0) {
            return context.getResources()
                    .getQuantityString(R.plurals.time_manager_app_limit_can_user_times_new_total_hour, hours, hours);
        } else if (minutes > 0) {
            return context.getResources()
                    .getQuantityString(R.plurals.time_manager_app_limit_can_user_times_new_total_minute, minutes, minutes);
        } else {
            return "";
        }
    }

    public String getVitalInfo() {
        StringBuilder builder = new StringBuilder();
        // Sets containing this quoted package name get a compact string of the switches, times and
        // each entry's package name; all others fall back to toString, which prints the full
        // content.
        if (containsPkg("vivo_time_manager_minor_mode_fake_package")) {
            List<LimitContentData> contentDataList =
                    getLimitContentDataList(new TypeToken<ArrayList<LimitContentData>>() {
                    }.getType());
            builder.append("limitSwitch=" + limitSwitch);
            builder.append(",limitTime=" + limitTime);
            builder.append(", mStopTimeSwitch=" + mStopTimeSwitch);
            builder.append(", mStopStartTime=" + mStopStartTime);
            builder.append(", mStopEndTime=" + mStopEndTime);
            builder.append("package: ");
            for (LimitContentData data : contentDataList) {
                builder.append(data.mPkgName + ", ");
            }
            return builder.toString();
        } else {
            return toString();
        }
    }

    @Override
    public String toString() {
        return "AppLimitSetData{"
                + "content='" + content + '\''
                + ", id=" + id
                + ", mPinYin='" + mPinYin + '\''
                + ", mLabel='" + mLabel + '\''
                + ", mPkgName='" + mPkgName + '\''
                + ", resId=" + resId
                + ", limitSwitch=" + limitSwitch
                + ", limitTime=" + limitTime
                + ", mStopTimeSwitch=" + mStopTimeSwitch
                + ", mStopStartTime=" + mStopStartTime
                + ", mStopEndTime=" + mStopEndTime
                + ", isUnSupportMinorMode=" + isUnSupportMinorMode
                + ", isContentChanged=" + isContentChanged
                + ", isCombineBitmapChanged=" + isCombineBitmapChanged
                + '}';
    }
}
