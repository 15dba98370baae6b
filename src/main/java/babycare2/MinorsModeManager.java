/*
 * Keeps a process-wide record of whether minors (child) mode is on and swaps whole settings
 * bundles when it changes. Each mode's settings live in a saved GlobalModelBean, and switchMode
 * snapshots the live settings before applying the other mode's bundle and saving the snapshot for
 * later. A separate guideModel holds the draft built by the minor-mode guide, and finishMinorGuide
 * saves it and switches the mode on. relieveWhiteListApps holds packages taken out of the single
 * limit row that gathers apps without minors-mode support; that row is marked by FAKE_PACKAGE.
 * operateMinorsMode maps control-center actions to activities or to direct mode switches.
 */
package babycare2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppLimit;
import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.bean.AppSettings;
import com.vivo.garrivik.local.bean.AppState;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.GlobalModelBean;
import com.vivo.garrivik.local.bean.LimitContentData;
import com.vivo.garrivik.local.bean.MinorModeRecent;
import com.vivo.garrivik.local.bean.SleepTime;
import com.vivo.garrivik.local.bean.SleepTimeItem;
import com.vivo.garrivik.local.bean.WeekDaysTime;
import com.vivo.garrivik.local.bean.dto.RestTimeSettingDTO;
import com.vivo.garrivik.local.common.BackgroundThread;
import com.vivo.garrivik.local.common.IBabyCareCommonArouterService;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.AppConfigInitializer;
import com.vivo.garrivik.local.utils.AppRestrictionUtil;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.ContactRestrictUtil;
import com.vivo.garrivik.local.utils.PinyinIndexUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManageCommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.view.ChangeToNormalModeActivity;
import com.vivo.garrivik.local.view.MinorModeVerifyPasswordActivity;
import com.vivo.garrivik.local.deviceshare.DeviceShareUtils;
import app.timemanager.AppSettingsManager;
import org.greenrobot.eventbus.EventBus;
import app.model2.CounterHolder;
import app.model2.DismissMarker;
import app.model2.SkipMarker;
import router.RouterHelper;

import java.lang.reflect.Type;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Predicate;

/**
 * Lazily created singleton. Its static appContext is assigned only in the constructor, so static
 * helpers that read appContext directly see null until getInstance has run once; prefsContext
 * falls back to the application instance instead.
 */
public class MinorsModeManager {
    private static final String TAG = "FCL.MinorsModeManager";
    /**
     * volatile so the double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
     */
    private static volatile MinorsModeManager instance;
    private static Context appContext;
    /**
     * Packages that lack minors-mode support but have been released from the unsupported-apps
     * limit row; getLimitContentData and getNotSupportMinorModeLimitData skip them. It is
     * persisted as its toString form, e.g. "[a, b]", and parsed back by initRelieveWhiteListApps.
     */
    private static Set<String> relieveWhiteListApps = Collections.synchronizedSet(new HashSet());
    /**
     * Bundle of the mode that is currently applied; init loads it, switchGlobalMode replaces it,
     * and it is never left null after either.
     */
    private GlobalModelBean globalModel;
    /**
     * Draft data of the minors guide. It is null outside a guide, and most guide methods
     * dereference it unchecked, so initMinorModeGuideData must run first.
     */
    private GlobalModelBean guideModel;
    /**
     * Setting target remembered during the guide; operateMinorsMode reopens it from recents while
     * guideModel is alive and a password exists. clearGuideData resets it to "".
     */
    private String pendingSetting;
    /**
     * Ids for limit sets added in the guide: initMinorModeGuideData sets 1000 and saveAppLimitSet
     * pre-increments, so the first user set gets 1001, after the default set built with id 1000.
     */
    private int appLimitIdCounter = 0;
    /**
     * Age group of the child; 0 means unknown and makes initWeekDaysTime and
     * isNeedUpdateAvailableTime always apply the default daily time.
     */
    private int childAgeRange = 0;
    private int appStoreInstalled = -1; // -1 未检测，1 是，0 否
    private int gameInstalled = -1; // -1 未检测，1 是，0 否
    private final List<GuideListener> guideListeners = new ArrayList<>();
    private ArrayList<ModeChangeListener> modeListeners = new ArrayList<>();
    /**
     * Cached mode flag, read from the setting in init and changed only by switchModeSettings;
     * isMinorsModeEnabled reads the setting itself instead.
     */
    private boolean minorModeOn = false;

    /**
     * In-memory override read by isMinorModeActive(true); setMinorModeOverride also writes it to
     * prefs unless the update is pending.
     */
    public static boolean minorModeOverride = false;
    /**
     * Time of the last toast broadcast, used to throttle sendToastToDaemonService.
     */
    private long lastToastTime = 0;


    private MinorsModeManager() {
        // appContext must be set before init, since init and everything it calls read it.
        appContext = CommonAppFeature.getInstance();
        init();
    }

    public static MinorsModeManager getInstance() {
        if (null == instance) {
            synchronized (MinorsModeManager.class) {
                if (null == instance) {
                    instance = new MinorsModeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Handler on the main looper that receives the result of the close-mode activity started by
     * operateMinorsMode action "0", which gets this Messenger as an extra.
     */
    @NonNull
    private Messenger createMessenger() {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                int resultCode = data.getInt("key_authentication_result_code");
                GarriVikLog.verbose(TAG, "getMessenger resultCode = " + resultCode);
                // Only result code 100 acts, and only while the mode is still enabled; any other
                // result leaves the mode on.
                if (resultCode == 100 && MinorsModeManager.this.isMinorsModeEnabled()) {
                    boolean checkedSaveMinorsSettings;
                    boolean checkedNoLongerShow;
                    // Posted in every accepted case; its count is set to 2 only when the user
                    // chose not to keep the minors data.
                    CounterHolder counterHolder = new CounterHolder();
                    // When "no longer show" was chosen earlier, the dialog choices are not read
                    // and the data is kept, so the mode is switched off with saveMinorData true.
                    if (TimeManagerPrefs.isHadCheckedNoLongerShow(MinorsModeManager.appContext)) {
                        MinorsModeManager.this.switchMode(0, true);
                    } else {
                        checkedSaveMinorsSettings = data.getBoolean("key_checked_save_minors_settings", false);
                        checkedNoLongerShow = data.getBoolean("key_checked_no_longer_show", false);
                        GarriVikLog.verbose(MinorsModeManager.TAG, "getMessenger checkedSaveMinorsSettings = " + checkedSaveMinorsSettings + ",checkedNoLongerShow = " + checkedNoLongerShow);
                        // Stored whatever the choice is, while the "no longer show" flag is stored
                        // only when saving was chosen, so it can never be set without the data
                        // being kept.
                        TimeManagerPrefs.setHadCheckedSaveMinorModeData(MinorsModeManager.appContext, checkedSaveMinorsSettings);
                        if (checkedSaveMinorsSettings) {
                            TimeManagerPrefs.setHadCheckedNoLongerShow(MinorsModeManager.appContext, checkedNoLongerShow);
                        } else {
                            counterHolder.setCount(2);
                        }
                        // switchMode(0, ...) ends in switchGlobalMode(false, ...), which saves the
                        // outgoing minor settings when checkedSaveMinorsSettings is true and
                        // otherwise calls clearMinorData.
                        MinorsModeManager.this.switchMode(0, checkedSaveMinorsSettings);
                    }

                    EventBus.getDefault().post(counterHolder);
                    MinorsModeManager.this.sendToastToDaemonService(MinorsModeManager.appContext.getResources().getString(R.string.had_close_minors_mode));
                    TimeManagerDataReportUtils.reportFromType(2, 1);
                    TimeManagerDataReportUtils.reportCauseAccount(1, 0);
                }
            }
        };
        return new Messenger(handler);
    }

    private void updateHealthRemind(ConfigData configData) {
        GarriVikLog.verbose(TAG, "updateHealthRemindByChangeMode");
        // Looked up through the router on each call; when no service is registered the health
        // reminders are simply not updated.
        IBabyCareCommonArouterService service = (IBabyCareCommonArouterService) RouterHelper.getInstance().build("/baby/care/common/module/service").navigation();
        if (service != null) {
            service.updateConfig(configData);
        }

    }

    /**
     * Builds an opened daily limit in time mode 0 with the same value on every weekday, so the
     * every-day value and all seven per-day values agree.
     */
    private WeekDaysTime buildWeekDaysTime(long everyDayCanUseTime) {
        WeekDaysTime weekDaysTime = new WeekDaysTime();
        weekDaysTime.setOpened(true);
        weekDaysTime.setTimeMode(0);
        weekDaysTime.setEveryDayCanUseTime(everyDayCanUseTime);
        weekDaysTime.setFriDayCanUseTime(everyDayCanUseTime);
        weekDaysTime.setMonDayCanUseTime(everyDayCanUseTime);
        weekDaysTime.setSaturDayCanUseTime(everyDayCanUseTime);
        weekDaysTime.setSunDayCanUseTime(everyDayCanUseTime);
        weekDaysTime.setThursDayCanUseTime(everyDayCanUseTime);
        weekDaysTime.setWednesDayCanUseTime(everyDayCanUseTime);
        weekDaysTime.setTuesDayCanUseTime(everyDayCanUseTime);
        return weekDaysTime;
    }

    private WeekDaysTime getWeekDaysTimeByAgeRange(int ageRange) {
        GarriVikLog.verbose(TAG, "getWeekDaysTimeByChildAgeRange targetAgeRange = " + ageRange);
        // Groups below 5 get the lower default: ageRange 3 gives 3600000 for every day, ageRange 5
        // gives 7200000.
        return ageRange < 5 ? buildWeekDaysTime(3600000) : buildWeekDaysTime(7200000);
    }

    public static Set<String> getRecentPkgSet() {
        // Needs API level 34 or higher and minors-mode support; otherwise an empty set is
        // returned.
        if ((Build.VERSION.SDK_INT >= 34) && TimeManageCommonUtils.isMinorModeSupported(CommonAppFeature.getInstance())) {
            Set<String> recentPkgSet = TimeManagerUtils.getRecentPkgs();
            Set<String> needLimitPkgs = TimeManagerUtils.getNeedLimitApps(CommonAppFeature.getInstance());
            Set<String> notSupportMinorModePkgs = TimeManagerUtils.getNotSupportMinorModeApps();
            // 仅保留需要限制且支持儿童模式的应用
            Iterator<String> it = recentPkgSet.iterator();
            // Removes in place through the iterator, keeping a package only when it must be
            // limited and is not on the unsupported list; e.g. a package in both lists is dropped.
            while (it.hasNext()) {
                String pkg = it.next();
                if (notSupportMinorModePkgs.contains(pkg) || !needLimitPkgs.contains(pkg)) {
                    it.remove();
                }
            }
            GarriVikLog.verbose(TAG, "recentPkgSet 2" + recentPkgSet);
            return recentPkgSet;
        }
        return new HashSet<>();
    }

    /**
     * Reads the JSON record written by saveRecentPkgSet; its set counts only when its recorded
     * date equals today's formatted date, so a record from an earlier day yields an empty set.
     */
    public static Set<String> loadRecentPkgSet() {
        Set<String> recentPkgSet = new HashSet<>();
        CommonAppFeature app = CommonAppFeature.getInstance();
        if (null == app) {
            return recentPkgSet;
        }
        String recent = TimeManagerPrefs.getRecentMinorModePkgInfo(app);
        if (TextUtils.isEmpty(recent)) {
            return recentPkgSet;
        }
        try {
            MinorModeRecent minorModeRecent = new Gson().fromJson(recent, MinorModeRecent.class);
            String nowDate = TimeManagerDateUtils.formatDate(System.currentTimeMillis());
            if (TextUtils.equals(minorModeRecent.getRecordDate(), nowDate)) {
                recentPkgSet = minorModeRecent.getRecentSet();
            }
        } catch (Exception e) {
            GarriVikLog.error(TAG, "toJson e: " + e);
        }
        return recentPkgSet;
    }

    /**
     * Returns the given set only when it was meant to be stored (API 34+ and support), even if
     * writing the JSON failed; otherwise an empty set, which is also the result for null input.
     */
    public static Set<String> saveRecentPkgSet(Set<String> pkgSet) {
        if (pkgSet == null) {
            return new HashSet<>();
        }
        if ((Build.VERSION.SDK_INT >= 34) && TimeManageCommonUtils.isMinorModeSupported(appContext)) {
            try {
                MinorModeRecent minorModeRecent = new MinorModeRecent();
                // The date stamp lets loadRecentPkgSet discard the record on a later day.
                minorModeRecent.setRecordDate(TimeManagerDateUtils.formatDate(System.currentTimeMillis()));
                minorModeRecent.setRecentSet(pkgSet);
                String recentMinorModePkgInfo = new Gson().toJson(minorModeRecent);
                TimeManagerPrefs.setRecentMinorModePkgInfo(CommonAppFeature.getInstance(), recentMinorModePkgInfo);
            } catch (Exception e) {
                GarriVikLog.error(TAG, "toJson e: " + e);
            }
            return pkgSet;
        }
        return new HashSet<>();
    }

    private void init() {
        GarriVikLog.verbose(TAG, "init");
        // The mode flag is read before initConfigData because it decides which saved bundle is
        // loaded.
        minorModeOn = TimeManageCommonUtils.isMinorModeEnabled(appContext);
        initConfigData();
    }

    private void initChildAgeRange() {
        if (globalModel != null) {
            try {
                // LocalDate.parse here uses the ISO form, and the parsed age group is written back
                // into globalModel; a missing or unparsable birthday gives 0.
                childAgeRange = TimeManagerDateUtils.getAgeGroup(LocalDate.parse(globalModel.getChildBirthday()));
                globalModel.setMinorsModeAgeRange(childAgeRange);
            } catch (Exception e) {
                GarriVikLog.error(TAG, "initChildAgeRange Exception " + e.getMessage());
                childAgeRange = 0;
            }
        } else {
            childAgeRange = 0;
        }
    }

    private void initConfigData() {
        GarriVikLog.verbose(TAG, "initConfigData");
        // Only in minor mode are the child age and the released-package list restored, since both
        // belong to the minors bundle.
        if (minorModeOn) {
            globalModel = TimeManagerPrefs.getMinorsModeBean(appContext);
            initChildAgeRange();
            initRelieveWhiteListApps();
        } else {
            globalModel = TimeManagerPrefs.getNormalModeInfo(appContext);
        }
        // With nothing saved, an empty bundle with empty ConfigData keeps later getConfigData
        // calls from returning null.
        if (globalModel == null) {
            globalModel = new GlobalModelBean();
            ConfigData configData = new ConfigData();
            globalModel.setConfigData(configData);
        }
    }

    public static void resetMinorModeOverride() {
        // Clears both the in-memory flag and the stored dialog flag, because pendingUpdate is
        // false.
        setMinorModeOverride(false, false);
    }

    public static boolean isGarriVikSupportMinorsMode(Context context) {
        boolean isSupport = false;
        try {
            // Support is declared through the integer meta-data "support_minors_mode" equal to 1;
            // a missing package or missing meta-data counts as unsupported.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(TimeManagerUtils.selfPackage, PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                isSupport = info.metaData.getInt("support_minors_mode") == 1;
            }
        } catch (PackageManager.NameNotFoundException e) {
            GarriVikLog.error(TAG, "isGarriVikSupportMinorsMode error: " + e);
        }
        return isSupport;
    }

    public static boolean isMinorModeActive(boolean pendingUpdate) {
        CommonAppFeature app = CommonAppFeature.getInstance();
        // With pendingUpdate the not-yet-saved in-memory flag answers; otherwise the stored dialog
        // flag does.
        return pendingUpdate ? minorModeOverride : TimeManagerPrefs.isMinorModeDialogNotRemind(app);
    }

    /**
     * Decides whether the default daily time should replace the current one. With childAgeRange 0
     * it is always true; otherwise only an opened limit in time mode 0 whose daily time exceeds
     * the new default counts, e.g. target 3 and time 7200000 gives true, time 3600000 gives false.
     */
    private boolean isNeedUpdateAvailableTime(int targetAgeRange, ConfigData configData) {
        GarriVikLog.verbose(TAG, "isNeedUpdateAvailableTime targetAgeRange = " + targetAgeRange + ",mChildAgeRange = " + childAgeRange);
        boolean isNeedUpdate = true;
        if (childAgeRange != 0) {
            boolean isOpened = configData.getWeekDayTime().isOpened();
            int mTimeMode = configData.getWeekDayTime().getTimeMode();
            long time = configData.getWeekDayTime().getEveryDayCanUseTime();
            GarriVikLog.verbose(TAG, "isNeedUpdateAvailableTime isOpened = " + isOpened + ",mTimeMode = " + mTimeMode);
            // configData must carry a WeekDaysTime here; the default thresholds match
            // getWeekDaysTimeByAgeRange.
            isNeedUpdate = isOpened && mTimeMode == 0 && time > (targetAgeRange < 5 ? 3600000 : 7200000);
        }
        return isNeedUpdate;
    }

    private static boolean isSetupWizardSupportMinorsMode(Context context) {
        boolean isSupport = false;
        try {
            // Same meta-data flag as isGarriVikSupportMinorsMode, checked on the setup wizard
            // package.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo("com.vivo.setupwizard", PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                isSupport = info.metaData.getInt("support_minors_mode") == 1;
            }
        } catch (PackageManager.NameNotFoundException e) {
            GarriVikLog.error(TAG, "isSetupWizardSupportMinorsMode error: " + e);
        }
        return isSupport;
    }

    public static boolean isMinorsModeSupported(Context context) {
        boolean isGarriVikSupport = isGarriVikSupportMinorsMode(context);
        boolean isSetupWizardSupport = isSetupWizardSupportMinorsMode(context);
        boolean isSystemUiSupport = isSystemUiSupportMinorsMode(context);
        GarriVikLog.verbose(TAG, "isGarriVikSupport:" + isGarriVikSupport + ",isSetupWizardSupport:" + isSetupWizardSupport + ",isSystemUiSupport:" + isSystemUiSupport);
        // All three packages must declare support; a single missing or unflagged one makes the
        // whole check false.
        return isGarriVikSupport && isSetupWizardSupport && isSystemUiSupport;
    }

    private static boolean isSystemUiSupportMinorsMode(Context context) {
        boolean isSupport = false;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo("com.vivo.systemuiplugin", PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                isSupport = info.metaData.getInt("support_minors_mode") == 1;
            }
        } catch (PackageManager.NameNotFoundException e) {
            GarriVikLog.error(TAG, "isSystemUiSupportMinorsMode error: " + e);
        }
        return isSupport;
    }

    private static boolean hasFakePackage(AppLimitSetData appLimitSetData) {
        // A limit set holding FAKE_PACKAGE is the row that gathers apps without minors-mode
        // support.
        return appLimitSetData.containsPkg(FAKE_PACKAGE);
    }

    public static int saveChildBirthdayToSettings(Context context, String birthday, boolean needSave) {
        try {
            // The pattern comes from a string resource, unlike initChildAgeRange, which uses the
            // ISO form.
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(context.getString(R.string.child_birthday_formatter));
            if (!TextUtils.isEmpty(birthday)) {
                int childAgeRange = TimeManagerDateUtils.getAgeGroup(LocalDate.parse(birthday, formatter));
                if (needSave) {
                    TimeManageCommonUtils.setMinorModeAgeRange(context, childAgeRange);
                }
                // The age group is returned even when needSave is false, so callers can preview it
                // without storing it.
                return childAgeRange;
            }
        } catch (Exception e) {
            GarriVikLog.error(TAG, "saveChildBirthdayToSettings Exception: " + e.getMessage());
        }
        // -1 marks an empty birthday or a parse failure, unlike the 0 that initChildAgeRange uses.
        return -1;
    }

    public List<LimitContentData> getLimitContentData() {
        GarriVikLog.verbose(TAG, "getLimitContentData mRelieveMinorManageWhiteListApps.size() = " + relieveWhiteListApps.size());
        List<LimitContentData> contentList = new ArrayList<>();
        Map<String, String> pkgLabelMap = AppSettingsManager.getPkgLabelMap(appContext);
        for (String pkg : TimeManagerUtils.getNotSupportMinorModeApps()) {
            // Packages in the LTS set or already released are left out; the rest become type-1
            // rows flagged isUnSupportMinorsMode.
            if (!TimeManagerUtils.getLtsAppSet().contains(pkg) && !relieveWhiteListApps.contains(pkg)) {
                LimitContentData limitContentData = new LimitContentData();
                limitContentData.mType = 1;
                limitContentData.mPkgName = pkg;
                // The label is null when the package is absent from the label map, and toPinyin
                // then receives null.
                String appName = pkgLabelMap.get(pkg);
                limitContentData.label = appName;
                limitContentData.mPinYin = PinyinIndexUtils.toPinyin(appName);
                limitContentData.isUnSupportMinorsMode = true;
                contentList.add(limitContentData);
            }
        }
        // The marker row is always appended last, so the result always holds at least one element
        // even when every unsupported app is excluded.
        LimitContentData fakeData = createFakeLimitContent();
        contentList.add(fakeData);
        return contentList;
    }

    private void sendCloseControlCenterBroadcast() {
        GarriVikLog.verbose(TAG, "sendCloseControlCenterBroadcast");
        Intent intent = new Intent();
        intent.setPackage("com.android.systemui");
        intent.setAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        // Restricted to the system UI package so the control center closes before an activity
        // opens over it.
        appContext.sendBroadcast(intent);
    }

    private void sendToastToDaemonService(String content) {
        GarriVikLog.verbose(TAG, "sendToastToDaemonService");
        // At most one toast per 1000 ms: with lastToastTime 0 the first call sends, a second call
        // 400 ms later is dropped. Math.abs also lets a call through after the clock moves
        // backwards.
        if (Math.abs(System.currentTimeMillis() - lastToastTime) > 1000) {
            Intent intent = new Intent();
            intent.setPackage("com.vivo.daemonService");
            intent.setAction("com.vivo.garrivik.local.global_toast");
            intent.putExtra("global_toast_content", content);
            appContext.sendBroadcast(intent);
            lastToastTime = System.currentTimeMillis();
        }
    }

    public static void setMinorModeOverride(boolean override, boolean pendingUpdate) {
        minorModeOverride = override;
        // A pending update changes only the static flag; otherwise the dialog flag is stored too.
        if (!pendingUpdate) {
            CommonAppFeature app = CommonAppFeature.getInstance();
            TimeManagerPrefs.setMinorModeDialogNotRemind(app, override);
        }
    }

    @NonNull
    private ConfigData createDefaultConfigData() {
        // 构建默认的成人模式设置
        ConfigData defaultAdultModeSettings = new ConfigData();
        defaultAdultModeSettings.setEyeSwitch(true);// eye protection
        RestTimeSettingDTO restTimeSetting = new RestTimeSettingDTO(true, 45, 10);
        defaultAdultModeSettings.setRestTimeSetting(restTimeSetting);// rest time setting
        defaultAdultModeSettings.setLightRemindSwitch(true); // light remind
        defaultAdultModeSettings.setShakeRemindSwitch(true); // shake remind
        defaultAdultModeSettings.setWalkRemindSwitch(true); // walk remind
        defaultAdultModeSettings.setDistanceRemindSwitch(true); // distance remind
        defaultAdultModeSettings.setLyingRemindSwitch(true); // lying remind
        defaultAdultModeSettings.setSittingRemindSwitch(true); // sitting remind
        return defaultAdultModeSettings;
    }

    private void switchGlobalMode(boolean isMinorMode, boolean saveMinorData) {
        // Runs on the shared pool, so callers return before the swap ends. The live settings are
        // copied into saveEntity first, because the following steps overwrite them with the target
        // bundle.
        ThreadUtils.getPool().execute(() -> {
            GarriVikLog.verbose(TAG, "switchGlobalMode isMinorMode: " + isMinorMode);
            GlobalModelBean saveEntity = new GlobalModelBean();
            saveEntity.setConfigData(AppSettingsManager.getConfigData(appContext));
            saveEntity.setAlwaysAllowSet(AppSettingsManager.getAlwaysAllowSet(appContext));
            saveEntity.setAppLimitSet(AppSettingsManager.getAppLimitSetList(appContext, true));
            saveEntity.setWeekSwitch(TimeManagerPrefs.isWeekReportSwitchOn(appContext));
            saveEntity.setDeviceShareStatus(DeviceShareUtils.isDeviceShareOpened(appContext, false));
            saveEntity.setAppStateList(new ArrayList<>(AppSettingsManager.getAppStates(appContext).values()));
            saveEntity.setDelayUsageEventsBeanList(AppSettingsManager.getDelayUsageEvents(appContext));
            // isMinorMode is the new mode; when it is false the outgoing mode is minor, and
            // globalModel still holds the minors bundle whose birthday and age group are carried
            // into the snapshot.
            if (!isMinorMode) {
                saveEntity.setChildBirthday(globalModel.getChildBirthday());
                saveEntity.setMinorsModeAgeRange(globalModel.getMinorsModeAgeRange());
            }
            saveEntity.setModeSwitchTime(System.currentTimeMillis());

            if (isMinorMode) {
                // The target bundle replaces globalModel here, so the snapshot above must already
                // be taken.
                globalModel = TimeManagerPrefs.getMinorsModeBean(appContext);
                initChildAgeRange();
                if (globalModel != null) {
                    // Re-stores the child's age group in the system setting that
                    // switchModeSettings(0) reset to 0.
                    saveChildBirthdayToSettings(appContext, globalModel.getChildBirthday(), true);
                }
            } else {
                globalModel = TimeManagerPrefs.getNormalModeInfo(appContext);
            }
            // A missing bundle becomes an empty one with empty collections, so the apply steps
            // below never dereference null.
            if (globalModel == null) {
                GarriVikLog.verbose(TAG, "switchGlobalMode targetConfigData is null!");
                globalModel = new GlobalModelBean();
                globalModel.setConfigData(new ConfigData());
                globalModel.setAlwaysAllowSet(new HashMap<>());
                globalModel.setAppLimitSet(new ArrayList<>());
                globalModel.setDelayUsageEventsBeanList(new ArrayList<>());
                globalModel.setAppStateList(new ArrayList<>());
                globalModel.setMinorsModeAgeRange(0);
            }
            // When restored app states exist, TimeManagerUtils.initFlag is raised and cleared by a
            // background task 2000 ms later.
            if (null != globalModel.getAppStateList() && !globalModel.getAppStateList().isEmpty()) {
                TimeManagerUtils.initFlag = true;
                BackgroundThread.getInstance().getHandler().postDelayed(() -> TimeManagerUtils.initFlag = false, 2000);
            }

            // The target ConfigData is initialised, saved and pushed to the health reminders in
            // that order, before restrictions are resynced.
            ConfigData targetConfigData = globalModel.getConfigData();
            if (null != targetConfigData) {
                AppConfigInitializer.initConfigData(appContext, targetConfigData);
                AppSettingsManager.saveConfigData(appContext, targetConfigData, true);
                updateHealthRemind(targetConfigData);
            }
            AppRestrictionUtil.syncInstallRestrict();
            ContactRestrictUtil.syncContactSwitch();

            List<AppSettings> list = new ArrayList<>(globalModel.getAlwaysAllowSet().values());
            // The empty flag is stored beside the list, true when the target bundle has no
            // always-allow apps.
            AppSettingsManager.setAlwaysAllowEmpty(appContext, list.size() <= 0);
            AppSettingsManager.setAlwaysAllowPkgList(appContext, new ArrayList<>(list));
            AppSettingsManager.flushSettings(appContext);
            if (isMinorMode) {
                // 先修改数据，再更新儿童模式应用限额列表
                Type limitContentType = new TypeToken<ArrayList<LimitContentData>>() {
                }.getType();
                for (AppLimitSetData appLimitSetData : globalModel.getAppLimitSet()) {
                    List<LimitContentData> limitContentDataList = appLimitSetData.getLimitContentDataList(limitContentType);
                    if (limitContentDataList != null && !limitContentDataList.isEmpty() && limitContentDataList.get(0) != null && limitContentDataList.get(0).isUnSupportMinorsMode) {
                        GarriVikLog.verbose(TAG, "switchGlobalMode update content");
                        limitContentDataList = getLimitContentData();
                        String limitContent = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(limitContentDataList);
                        appLimitSetData.setContent(limitContent);
                        break;
                    }
                }
            }
            AppSettingsManager.saveAppLimitSetList(appContext, globalModel.getAppLimitSet());
            AppSettingsManager.commitAppLimits(appContext);
            // Only states still active today survive the swap; filterActiveStates is called a
            // second time just for the log line.
            AppSettingsManager.saveAppStateSummary(appContext, filterActiveStates(globalModel.getAppStateList(), globalModel.getModeSwitchTime()));
            GarriVikLog.verbose(TAG, "switchGlobalMode " + filterActiveStates(globalModel.getAppStateList(), globalModel.getModeSwitchTime()));
            AppSettingsManager.resetAppStates(appContext);
            AppSettingsManager.saveDelayUsageEvents(appContext, globalModel.getDelayUsageEventsBeanList());
            TimeManagerPrefs.setWeekReportSwitch(appContext, globalModel.isWeekSwitch());
            DeviceShareUtils.setDeviceShareSwitch(appContext, globalModel.isDeviceShareStatus(), true);
            // Entering minor mode stores the snapshot as normal data with age group 0; leaving it
            // stores the snapshot as minors data only when saveMinorData is true, else
            // clearMinorData drops the minors data, the guide and the released list.
            if (isMinorMode) {
                saveEntity.setMinorsModeAgeRange(0);
                TimeManagerPrefs.saveNormalModeInfo(appContext, saveEntity);
                TimeManagerUtils.resetDevelopmentSettings(appContext);
            } else if (saveMinorData) {
                TimeManagerPrefs.saveMinorsModeInfo(appContext, saveEntity);
            } else {
                clearMinorData();
            }
        });
    }

    /**
     * Package name that marks the unsupported-apps row in a limit set; it is never an installed
     * app, and getNotSupportMinorModeAppSet returns it along with the real packages.
     */
    public static final String FAKE_PACKAGE = "vivo_time_manager_minor_mode_fake_package";

    /**
     * Type-1 row with app type 0 flagged as unsupported, so the row still exists and stays
     * recognisable when no real package remains in it.
     */
    public LimitContentData createFakeLimitContent() {
        LimitContentData fakeData = new LimitContentData();
        fakeData.mAppTypeId = 0;
        fakeData.mType = 1;
        fakeData.mPkgName = FAKE_PACKAGE;
        fakeData.isUnSupportMinorsMode = true;
        return fakeData;
    }

    /**
     * Keeps state 1 entries whose lastDelayStartTime is today, and state 2 entries only when
     * switchTime is today, so state 2 entries are all kept or all dropped. Other states and null
     * input give an empty list.
     */
    public List<AppState> filterActiveStates(List<AppState> stateList, long switchTime) {
        List<AppState> list = new ArrayList();
        if (stateList != null) {
            for (AppState item : stateList) {
                if ((item.state == 1 && TimeManagerDateUtils.isSameDay(item.lastDelayStartTime, System.currentTimeMillis(), TimeZone.getDefault())) || (item.state == 2 && TimeManagerDateUtils.isSameDay(switchTime, System.currentTimeMillis(), TimeZone.getDefault()))) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    public interface ModeChangeListener {
        void onModeChanged(int state);
    }

    public interface GuideListener {
        void onGuideDone();
    }

    /**
     * 切换模式
     *
     * @param state   待切换模式 MODE_ADULT = 0; MODE_CHILD = 1;
     */
    public void switchMode(int state, boolean saveMinorData) {
        // Any non-zero state means minor mode. switchModeSettings runs first so that minorModeOn
        // already holds the new mode when it is passed on.
        GarriVikLog.verbose(TAG, "switchMode state: " + state + ", saveMinorData: " + saveMinorData);
        switchModeSettings(state, false);
        switchGlobalMode(minorModeOn, saveMinorData);
    }

    /**
     * 切换儿童模式开关状态
     *
     * @param state 0 关闭，其他值开启
     * @return 切换后是否处于儿童模式
     */
    public boolean switchModeSettings(int state, boolean broadcast) {
        // Listeners, the usage refresh and OutOfTimeAppChangeEvent fire only on a real change;
        // setting the same state again just rewrites the setting.
        GarriVikLog.verbose(TAG, "switchModeSettings: new  isMinorMode " + state + " old isMinorMode " + minorModeOn);

        boolean oldMinorMode = minorModeOn;
        if (state == 0) {
            minorModeOn = false;
            TimeManageCommonUtils.setMinorModeEnabled(appContext, minorModeOn);
            // Turning the mode off also resets the stored age group to 0.
            TimeManageCommonUtils.setMinorModeAgeRange(appContext, 0);
            if (oldMinorMode) { // 仅通知切换变化
                AppUsageStats2.refresh();
                OutOfTimeAppChangeEvent.post(0);
                for (ModeChangeListener chanageListener : modeListeners) {
                    chanageListener.onModeChanged(state);
                }
            }

        } else {
            minorModeOn = true;
            TimeManageCommonUtils.setMinorModeEnabled(appContext, minorModeOn);
            if (!oldMinorMode) { // 仅通知切换变化
                AppUsageStats2.refresh();
                OutOfTimeAppChangeEvent.post(1);
                for (ModeChangeListener chanageListener : modeListeners) {
                    chanageListener.onModeChanged(state);
                }
            }
        }
        // With broadcast the install restriction is resynced on the pool right away;
        // switchGlobalMode does the same on its own.
        if (broadcast) {
            ThreadUtils.getPool().execute(AppRestrictionUtil::syncInstallRestrict);
        }
        return minorModeOn;
    }

    public void updateAndSaveMinorChildBirthday(String minorChildBirthday, int ageRange) {
        GarriVikLog.verbose(TAG, "updateAndSaveMinorChildBirthday childBirthday = " + minorChildBirthday);
        // Changes the saved minors bundle even when the mode is off, so the next switch-on picks
        // up the new birthday.
        GlobalModelBean minorsModeBean = TimeManagerPrefs.getMinorsModeBean(appContext);
        if (minorsModeBean != null) {
            minorsModeBean.setChildBirthday(minorChildBirthday);
            minorsModeBean.setMinorsModeAgeRange(ageRange);
        }
        TimeManagerPrefs.saveMinorsModeInfo(appContext, minorsModeBean);
        if (isMinorsModeEnabled()) {
            globalModel.setChildBirthday(minorChildBirthday);
            globalModel.setMinorsModeAgeRange(ageRange);
            ConfigData configData = AppSettingsManager.getConfigData(appContext);
            // childAgeRange is assigned only after this check, so the check still sees the
            // previous age group; a previous 0 always resets the daily time.
            if (isNeedUpdateAvailableTime(ageRange, configData)) {
                WeekDaysTime defaultWeekDaysTime = getWeekDaysTimeByAgeRange(ageRange);
                configData.setWeekDayTime(defaultWeekDaysTime);
                AppSettingsManager.saveConfigData(appContext, configData, true);
            }
        }
        childAgeRange = ageRange;
    }

    public ConfigData getConfigData() {
        // Guide data only; throws while no guide is active because guideModel is null.
        return guideModel.getConfigData();
    }

    public void updateAppLimit(AppLimit appLimit) {
        GarriVikLog.verbose(TAG, "updateAppLimit appLimit = " + appLimit.isOpened());
        guideModel.getConfigData().setAppLimit(appLimit);
    }

    public boolean isMinorsModeEnabled() {
        // Reads the stored setting on each call instead of the cached minorModeOn.
        return TimeManageCommonUtils.isMinorModeEnabled(appContext);
    }

    public void updateAppLimitSet(AppLimitSetData appLimitSetData) {
        GarriVikLog.verbose(TAG, "updateAppLimitSet appLimitSetData.id = " + appLimitSetData.id);
        guideModel.updateAppLimitSet(appLimitSetData);
    }

    public int getMinorModeState() {
        return minorModeOn ? 1 : 0;
    }

    public void checkAppStoreInstalled() {
        // Caches 1 or 0 so isAppStoreInstalled asks the package manager only once.
        appStoreInstalled = CommonUtils.supportsMinorsMode(appContext, "com.evmerel.appstore") ? 1 : 0;
    }

    public AppLimitSetData buildAppLimitSetData(List<LimitContentData> contentList) {
        AppLimitSetData appLimitSetData = new AppLimitSetData();
        // The Gson instance writes only @Expose fields, the same form used wherever limit content
        // is stored in this class.
        TimeManagerUtils.sortLimitData(contentList);
        String limitContent = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(contentList);
        appLimitSetData.setContent(limitContent);
        // limitSwitch 1 with limitTime 0 is the combination getNotSupportMinorModeAppSet looks
        // for, and id 1000 stays below the guide ids that start at 1001.
        appLimitSetData.mStopEndTime = 21600000L;
        appLimitSetData.mStopStartTime = 79200000L;
        appLimitSetData.limitSwitch = 1;
        appLimitSetData.limitTime = 0L;
        appLimitSetData.mStopTimeSwitch = 0;
        appLimitSetData.isUnSupportMinorMode = true;
        appLimitSetData.id = 1000;
        return appLimitSetData;
    }

    public Set<String> getNotSupportMinorModeLimitData() {
        Set<String> notSupportMinorLimitList = new HashSet<>();
        for (String pkgName : TimeManagerUtils.getNotSupportMinorModeApps()) {
            // Same filter as getLimitContentData, but returns only package names, without the
            // marker row.
            if (!TimeManagerUtils.getLtsAppSet().contains(pkgName) && !relieveWhiteListApps.contains(pkgName)) {
                notSupportMinorLimitList.add(pkgName);
            }
        }

        GarriVikLog.verbose(TAG, "getNotSupportMinorModeLimitData  notSupportMinorLimitList.size() = " + notSupportMinorLimitList.size());
        return notSupportMinorLimitList;
    }

    public void updateMinorChildBirthday(String minorChildBirthday, int ageRange) {
        GarriVikLog.verbose(TAG, "updateMinorChildBirthday childBirthday = " + minorChildBirthday);
        // Daily time is recomputed only when the birthday changes; initWeekDaysTime still sees the
        // previous childAgeRange because it is assigned afterwards.
        if (!minorChildBirthday.equals(guideModel.getChildBirthday())) {
            initWeekDaysTime(ageRange);
        }
        childAgeRange = ageRange;
        guideModel.setChildBirthday(minorChildBirthday);
    }

    /**
     * Returns the packages of the given rows that are in the unsupported set: type-1 rows by their
     * own package, type-2 rows expanded through their app type. Being a list, a package reached
     * from two rows appears twice.
     */
    public List<String> filterSupportedLimitPkgs(Context context, List<LimitContentData> contentList) {
        Set<String> notSupportMinorsModeLimitData = MinorsModeManager.getInstance().getNotSupportMinorModeLimitData();
        List<String> pkgNameList = new ArrayList<>();
        for (LimitContentData limitContentData : contentList) {
            if (limitContentData.getmType() == 1) {
                String pkgName = limitContentData.mPkgName;
                if (notSupportMinorsModeLimitData.contains(pkgName)) {
                    pkgNameList.add(pkgName);
                }
            } else if (limitContentData.getmType() == 2) {
                HashSet<String> pkgs = TimeManagerUtils.getPkgsByAppType(context, limitContentData.getmAppTypeId());
                if (pkgs == null) {
                    continue;
                }
                for (String pkg : pkgs) {
                    if (notSupportMinorsModeLimitData.contains(pkg)) {
                        pkgNameList.add(pkg);
                    }
                }
            }
        }
        return pkgNameList;
    }

    /**
     * Collects the same packages as filterSupportedLimitPkgs, releases them, then rewrites the
     * unsupported row without them, in the guide or in the live sets. No match leaves everything
     * unchanged.
     */
    public void saveLimitContent(Context context, List<LimitContentData> contentList, boolean isGuidePage) {
        Set<String> notSupportMinorsModeLimitData = MinorsModeManager.getInstance().getNotSupportMinorModeLimitData();
        Set<String> packageNameList = new HashSet<>();
        for (LimitContentData limitContentData : contentList) {
            if (limitContentData.getmType() == 1) {
                String pkgName = limitContentData.mPkgName;
                if (notSupportMinorsModeLimitData.contains(pkgName)) {
                    packageNameList.add(pkgName);
                }
            } else if (limitContentData.getmType() == 2) {
                HashSet<String> pkgs = TimeManagerUtils.getPkgsByAppType(context, limitContentData.getmAppTypeId());
                if (pkgs == null) {
                    continue;
                }
                for (String pkg : pkgs) {
                    if (notSupportMinorsModeLimitData.contains(pkg)) {
                        packageNameList.add(pkg);
                    }
                }
            }
        }
        if (!packageNameList.isEmpty()) {
            MinorsModeManager.getInstance().addRelieveWhiteListApps(packageNameList, isGuidePage);
            List<LimitContentData> newLimitContentDataList = MinorsModeManager.getInstance().getLimitContentData();
            // getLimitContentData always appends the marker row, so this branch adds a second
            // marker only if that ever changes.
            if (newLimitContentDataList.isEmpty()) {
                GarriVikLog.info(TAG, "newLimitContentDataList.isEmpty()");
                newLimitContentDataList.add(MinorsModeManager.getInstance().createFakeLimitContent());
            }
            String limitContent = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(newLimitContentDataList);
            MinorsModeManager.getInstance().updateUnSupportMinorModeAppLimit(limitContent, isGuidePage);
        }
    }

    /**
     * In guide mode the list is only updated in memory; finishMinorGuide stores it later through
     * saveRelieveWhiteListApps.
     */
    public void addRelieveWhiteListApps(Set<String> packageNameList, boolean isGuideMode) {
        GarriVikLog.verbose(TAG, "updateRelieveMinorManageWhiteListApps packageNameList.size() = " + packageNameList.size());
        relieveWhiteListApps.addAll(packageNameList);
        if (!isGuideMode) {
            // The toString form, e.g. "[a, b]", is what initRelieveWhiteListApps parses back.
            String relieveMinorManageWhiteList = relieveWhiteListApps.toString();
            TimeManagerPrefs.setRelieveMinorManageWhiteList(appContext, relieveMinorManageWhiteList);
        }
    }

    public void updateUnSupportMinorModeAppLimit(String limitContent, boolean isGuideMode) {
        GarriVikLog.verbose(TAG, "updateUnSupportMinorModeAppLimit fromGuide = " + isGuideMode);
        // In the guide the first set with isUnSupportMinorMode set receives the content; later
        // sets are left alone.
        if (isGuideMode) {
            for (AppLimitSetData appLimitSetData : guideModel.getAppLimitSet()) {
                if (appLimitSetData.isUnSupportMinorMode) {
                    appLimitSetData.setContent(limitContent);
                    break;
                }
            }
        } else {
            boolean enabled = isMinorsModeEnabled();
            // Outside minor mode the live limits belong to normal mode and are not touched.
            if (!enabled) return;
            List<AppLimitSetData> appLimitSetList = AppSettingsManager.getAppLimitSetList(appContext, true);
            Type limitContentType = new TypeToken<ArrayList<LimitContentData>>() {
            }.getType();
            for (AppLimitSetData appLimitSetData : appLimitSetList) {
                List<LimitContentData> limitContentDataList = appLimitSetData.getLimitContentDataList(limitContentType);
                // Live sets are recognised by their first row being flagged unsupported; only the
                // first match is rewritten and saved.
                if (limitContentDataList != null && !limitContentDataList.isEmpty() && limitContentDataList.get(0) != null && limitContentDataList.get(0).isUnSupportMinorsMode) {
                    appLimitSetData.setContent(limitContent);
                    AppSettingsManager.saveAppLimitSet(appContext, appLimitSetData);
                    break;
                }
            }
        }
    }

    public void checkGameInstalled() {
        // Lazily cached like appStoreInstalled.
        gameInstalled = CommonUtils.supportsMinorsMode(appContext, "com.vivo.game") ? 1 : 0;
    }

    public boolean hasMinorsModeData() {
        // True whenever a minors bundle is saved, whether or not the mode is on.
        return TimeManagerPrefs.getMinorsModeBean(appContext) != null;
    }

    public void initAlwaysAllowSet() {
        if (guideModel.getAlwaysAllowSet() == null) {
            HashMap<String, AppSettings> allowSet = new HashMap<>();
            guideModel.setAlwaysAllowSet(allowSet);
        }
    }

    /**
     * Runs only while the guide has no limit sets; initAlwaysAllowSet must have run first because
     * the always-allow set is read unchecked.
     */
    public void initAppLimitSetData() {
        GarriVikLog.verbose(TAG, "initAppLimitSetData");
        if (guideModel.getAppLimitSet() == null) {
            Set<String> keySet = guideModel.getAlwaysAllowSet().keySet();
            // Always-allowed apps without minors-mode support are released before the default row
            // is built, so they stay out of it.
            for (String pkg : keySet) {
                if (!CommonUtils.supportsMinorsMode(appContext, pkg) && !relieveWhiteListApps.contains(pkg)) {
                    relieveWhiteListApps.add(pkg);
                }
            }
            if (guideModel.getAppLimitSet() == null) {
                List<AppLimitSetData> appLimitSets = new ArrayList<>();
                List<LimitContentData> contentList = getLimitContentData();
                // The single default set holds the unsupported-app rows plus the marker row.
                AppLimitSetData defaultAppLimitSetData = buildAppLimitSetData(contentList);
                appLimitSets.add(defaultAppLimitSetData);
                guideModel.setAppLimitSet(appLimitSets);
            } else {
                List<LimitContentData> contentList = MinorsModeManager.getInstance().getLimitContentData();
                String limitContent = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(contentList);
                MinorsModeManager.getInstance().updateUnSupportMinorModeAppLimit(limitContent, true);
            }
        }
    }

    public void initRestTimeSetting() {
        // Replaces the rest time only when it is not opened, so a setting already switched on
        // keeps its values.
        if (!guideModel.getConfigData().getRestTimeSetting().isOpened) {
            RestTimeSettingDTO restTimeSetting = new RestTimeSettingDTO(true, 30, 10);
            guideModel.getConfigData().setRestTimeSetting(restTimeSetting);
        }
    }

    /**
     * A family account has just been linked in the minor guide and the birthday page opens next.
     * As after the security question, the guide data that page works on is created now, unless
     * minors-mode data is already saved or a guide already holds its data.
     */
    public void onRelateAccountBound() {
        GarriVikLog.verbose(TAG, "onRelateAccountBound");
        // Guards against wiping a guide already in progress or ignoring saved minors data.
        if (guideModel == null && !hasMinorsModeData()) {
            initMinorModeGuideData();
        }
    }

    public void initMinorModeGuideData() {
        GarriVikLog.verbose(TAG, "initMinorModeGuideData");
        // Every guide starts from an empty ConfigData; childAgeRange 0 makes the first birthday
        // always set the default daily time.
        guideModel = new GlobalModelBean();

        ConfigData configData = new ConfigData();
        guideModel.setConfigData(configData);
        childAgeRange = 0;

        appLimitIdCounter = 1000;
        // Clears the released list in memory and in prefs, so a new guide starts with every
        // unsupported app limited.
        clearRelieveWhiteListApps();
        initRestTimeSetting();
    }

    public void initRelieveWhiteListApps() {
        GarriVikLog.verbose(TAG, "initRelieveMinorManageWhiteListApps");

        relieveWhiteListApps.clear();
        // The stored value is the set's toString form. Example: "[a, b]" loses its brackets to "a,
        // b" and splits on ", " into a and b.
        String relieveMinorManageWhiteListApps = TimeManagerPrefs.getRelieveMinorManageWhiteList(appContext);

        relieveMinorManageWhiteListApps = relieveMinorManageWhiteListApps.replace("[", "");
        relieveMinorManageWhiteListApps = relieveMinorManageWhiteListApps.replace("]", "");

        // An empty stored list "[]" becomes "" and adds nothing.
        if (relieveMinorManageWhiteListApps != null && !relieveMinorManageWhiteListApps.isEmpty()) {
            String[] appsArray = relieveMinorManageWhiteListApps.split(", ");
            relieveWhiteListApps.addAll(Arrays.asList(appsArray));
        }
    }

    public void initSleepTime() {
        // Adds one changeable, opened section only while the guide has none; existing sections are
        // kept.
        if (guideModel.getConfigData().getSleepTime().getBanTimeSectionList().isEmpty()) {
            SleepTime sleepTime = new SleepTime();
            SleepTimeItem sleepTimeItem = new SleepTimeItem();
            sleepTimeItem.setStartTime(79200000);
            sleepTimeItem.setEndTime(21600000);
            sleepTimeItem.setChangeable(true);

            List<SleepTimeItem> sleepTimeItems = new ArrayList<>();
            sleepTimeItems.add(sleepTimeItem);

            sleepTime.setBanTimeSectionList(sleepTimeItems);
            sleepTime.setOpened(true);
            guideModel.getConfigData().setSleepTime(sleepTime);
        }
    }

    public void initWeekDaysTime(int minorChildBirthAge) {
        GarriVikLog.verbose(TAG, "initWeekDaysTime mChildAgeRange = " + childAgeRange);
        // Unknown previous age: the default for the new group is always applied. Known age: it is
        // applied only when isNeedUpdateAvailableTime allows it.
        if (childAgeRange == 0) {
            WeekDaysTime defaultWeekDaysTime = getWeekDaysTimeByAgeRange(minorChildBirthAge);
            guideModel.getConfigData().setWeekDayTime(defaultWeekDaysTime);
        } else {
            if (isNeedUpdateAvailableTime(minorChildBirthAge, guideModel.getConfigData())) {
                WeekDaysTime defaultWeekDaysTime = getWeekDaysTimeByAgeRange(minorChildBirthAge);
                guideModel.getConfigData().setWeekDayTime(defaultWeekDaysTime);
            }
        }
    }

    public boolean isAppStoreInstalled() {
        // -1 means not yet checked; the first call caches the answer.
        if (appStoreInstalled == -1) {
            checkAppStoreInstalled();
        }
        return appStoreInstalled == 1;
    }

    public boolean isMinorModeOn() {
        return minorModeOn;
    }

    public boolean isRepeat(Context context, List<LimitContentData> dataList, Integer id) {
        // Delegates to the guide bundle, so it needs an active guide.
        return guideModel.isRepeat(context, dataList, id);
    }

    public void addGuideListener(GuideListener listener) {
        // Duplicates are ignored, so each listener is told once per finished guide.
        if (!guideListeners.contains(listener)) {
            guideListeners.add(listener);
        }
    }

    public boolean isGameInstalled() {
        if (gameInstalled == -1) {
            checkGameInstalled();
        }
        return gameInstalled == 1;
    }

    public void checkMinorsModeState(Context context, boolean checkModeSupport, boolean dataUpdated) {
        // A mismatch between the meta-data check and the stored support flag is only reported;
        // nothing is changed.
        if (checkModeSupport) {
            boolean isSupport = isMinorsModeSupported(context);
            boolean isMinorModeSupported = TimeManageCommonUtils.isMinorModeSupported(context);
            if (isMinorModeSupported != isSupport) {
                TimeManagerDataReportUtils.reportFailure();
            }
        }
        // Minor mode needs the time manager function and a password; without either the mode flag
        // is turned off, with no data swap or broadcast.
        if (isMinorsModeEnabled() && (!TimeManagerPrefs.isTimeManagerFunctionOn(context) || !TimeManagerPrefs.isTimeManagerPasswordSet(context))) {
            switchModeSettings(0, false);
        }
    }

    /**
     * The released list and childAgeRange survive the clear; finishMinorGuide relies on this to
     * store the list afterwards.
     */
    public void clearGuideData() {
        GarriVikLog.verbose(TAG, "clearAllMinorsGuideData");
        guideModel = null;
        pendingSetting = "";
        appLimitIdCounter = 0;
    }

    public void finishMinorGuide() {
        GarriVikLog.verbose(TAG, "minorGuideDone");
        // guideModel is saved and listeners are told before clearGuideData sets it to null. The
        // whitelist is untouched by the clear, so it can still be saved after it. The mode is on
        // before listeners are told, so MinorsActivity's switch does not turn it on again.
        TimeManagerPrefs.saveMinorsModeInfo(appContext, guideModel);
        // switchGlobalMode, run by switchMode, loads the minors bundle from prefs on its pool
        // thread, so the bundle must be saved first. saveMinorData only matters when leaving minor
        // mode.
        switchMode(1, false);
        for (GuideListener guideListener : guideListeners) {
            guideListener.onGuideDone();
        }
        clearGuideData();
        saveRelieveWhiteListApps();

        // Writes the current in-memory override to prefs, turning any pending override into a
        // stored one.
        setMinorModeOverride(minorModeOverride, false);

        TimeManagerDataReportUtils.reportFromType(1, 2);
    }

    public void clearMinorData() {
        GarriVikLog.verbose(TAG, "clearMinorData");
        // Mode off first, with broadcast, then the saved bundle, guide, dialog choices and
        // released list are cleared.
        switchModeSettings(0, true);
        TimeManagerPrefs.saveMinorsModeInfo(appContext, null);
        clearGuideData();
        TimeManagerPrefs.setHadCheckedSaveMinorModeData(appContext, false);
        TimeManagerPrefs.setHadCheckedNoLongerShow(appContext, false);
        clearRelieveWhiteListApps();
    }

    public void operateMinorsMode(String action) {
        GarriVikLog.verbose(TAG, "operateMinorsMode action: " + action);
        // Every action is ignored on a device without minors-mode support.
        if (!TimeManageCommonUtils.isMinorModeSupported(appContext)) {
            GarriVikLog.verbose(TAG, "operateMinorsMode return!");
            return;
        }
        String targetPage = "com.vivo.garrivik.local.view.TimeManagerActivity";
        Bundle bundle = null;
        switch (action) {
            case "0": {
                sendCloseControlCenterBroadcast();
                EventBus.getDefault().post(new DismissMarker());
                Intent intent = null;
                // The messenger's handler in createMessenger applies the result of either
                // activity.
                if (TimeManagerPrefs.isHadCheckedNoLongerShow(appContext)) {
                    intent = new Intent(appContext, MinorModeVerifyPasswordActivity.class);
                } else {
                    intent = new Intent(appContext, ChangeToNormalModeActivity.class);
                }
                Messenger messenger = createMessenger();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("key_authentication_messenger", messenger);
                intent.putExtra("key_show_close_tip", true);
                appContext.startActivity(intent);
                // An empty target skips the generic launch at the end, since this case starts its
                // own activity.
                targetPage = "";
                break;
            }
            case "1": {
                // With the function off, the control center is closed and nothing opens.
                if (!TimeManagerPrefs.isTimeManagerFunctionOn(appContext)) {
                    sendCloseControlCenterBroadcast();
                    break;
                }
                int curRole = TimeManagerPrefs.getSavedRole(appContext);
                if (curRole == 2) { // 家庭模式儿童角色暂无此功能
                    GarriVikLog.verbose(TAG, "open fail case role is child!");
                    targetPage = "";
                    break;
                }
                // Without saved minors data or any password, the guide or settings page opens;
                // otherwise the mode is switched on straight away with the saved data.
                if (TimeManagerPrefs.getMinorsModeBean(appContext) == null || !TimeManagerPrefs.hasAnyPassword(appContext)) {
                    sendCloseControlCenterBroadcast();
                    GarriVikLog.verbose(TAG, "operateMinorsMode CommonAppFeature.isForeground() = " + CommonAppFeature.isInForeground());
                    // A guide in progress is resumed: in the background the saved setting is
                    // brought back from recents and, if that fails, MinorsActivity opens; in the
                    // foreground nothing opens.
                    if (guideModel != null && !TextUtils.isEmpty(pendingSetting) && TimeManagerPrefs.hasAnyPassword(appContext)) {
                        GarriVikLog.verbose(TAG, "operateMinorsMode in minors mode setting = " + pendingSetting);
                        if (!CommonAppFeature.isInForeground()) {
                            boolean result = TimeManagerUtils.startActivityFromRecent(appContext, pendingSetting);
                            GarriVikLog.verbose(TAG, "operateMinorsMode result = " + result);
                            if (!result) {
                                bundle = new Bundle();
                                bundle.putString(":settings:fragment_args_key", "juvenile_mode");
                                targetPage = "com.vivo.garrivik.local.view.minors.MinorsActivity";
                            } else {
                                targetPage = "";
                            }
                        } else {
                            targetPage = "";
                        }
                    } else {
                        EventBus.getDefault().post(new DismissMarker());
                        bundle = new Bundle();
                        bundle.putString(":settings:fragment_args_key", "juvenile_mode");
                        targetPage = "com.vivo.garrivik.local.view.minors.MinorsActivity";
                    }
                } else {
                    // saveMinorData true has no effect when switching on; the saved bundle becomes
                    // live in switchGlobalMode.
                    switchMode(1, true);
                    TimeManagerDataReportUtils.reportFromType(2, 2);
                    EventBus.getDefault().post(new CounterHolder());
                    targetPage = "";
                }
                break;
            }
            case "2": {
                if (!TimeManagerPrefs.isTimeManagerFunctionOn(appContext)) break;
                // Unlike action "1", a child role opens the baby care page instead of nothing, and
                // there is no password or saved-data check.
                int curRole = TimeManagerPrefs.getSavedRole(appContext);
                if (curRole == 2) { // 家庭模式儿童角色暂无此功能
                    targetPage = "com.vivo.garrivik.local.view.BabyCareActivity";
                } else {
                    if (guideModel != null && !TextUtils.isEmpty(pendingSetting) && TimeManagerPrefs.hasAnyPassword(appContext)) {
                        GarriVikLog.verbose(TAG, "operateMinorsMode in minors mode setting = " + pendingSetting);
                        if (!CommonAppFeature.isInForeground()) {
                            boolean result = TimeManagerUtils.startActivityFromRecent(appContext, pendingSetting);
                            GarriVikLog.verbose(TAG, "operateMinorsMode result = " + result);
                            if (!result) {
                                bundle = new Bundle();
                                bundle.putString(":settings:fragment_args_key", "juvenile_mode");
                                targetPage = "com.vivo.garrivik.local.view.minors.MinorsActivity";
                            } else {
                                targetPage = "";
                            }
                        } else {
                            targetPage = "";
                        }
                    } else {
                        EventBus.getDefault().post(new DismissMarker());
                        // This path also posts a SkipMarker, which action "1" does not.
                        EventBus.getDefault().post(new SkipMarker());

                        bundle = new Bundle();
                        bundle.putString(":settings:fragment_args_key", "juvenile_mode");
                        targetPage = "com.vivo.garrivik.local.view.minors.MinorsActivity";
                    }
                }
                break;
            }
            default:
                targetPage = "";
                break;
        }
        if (!TextUtils.isEmpty(targetPage)) {
            Intent intent = new Intent();
            // Launches by explicit component in a new task, since appContext is not an activity
            // context.
            intent.setComponent(new ComponentName("com.vivo.garrivik.local", targetPage));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            appContext.startActivity(intent);
        }

    }

    public void clearRelieveWhiteListApps() {
        GarriVikLog.verbose(TAG, "clearRelieveMinorManageWhiteListApps");
        relieveWhiteListApps.clear();
        // Stores null rather than "[]", so the saved list is gone rather than empty.
        TimeManagerPrefs.setRelieveMinorManageWhiteList(appContext, null);
    }

    public void addModeListener(ModeChangeListener changeListener) {
        if (!modeListeners.contains(changeListener)) {
            modeListeners.add(changeListener);
        }
    }

    /**
     * 儿童角色下关闭儿童模式：恢复默认设置并清除儿童模式数据
     */
    public synchronized void closeMinorsModeCaseChildRole() {
        GarriVikLog.verbose(TAG, "closeMinorsModeCaseChildRole");
        if (TimeManagerPrefs.getMinorsModeBean(appContext) != null) {
            if (TimeManageCommonUtils.isMinorModeEnabled(appContext)) {
                ThreadUtils.getPool().execute(() -> {
                    GarriVikLog.verbose(TAG, "closeMinorsModeCaseChildRole config default data");
                    ConfigData defaultConfigData = createDefaultConfigData();
                    AppSettingsManager.saveConfigData(appContext, defaultConfigData, true);
                    AppSettingsManager.setAlwaysAllowEmpty(appContext, true);
                    AppSettingsManager.flushSettings(appContext);
                    updateHealthRemind(defaultConfigData);
                });
            }
            clearMinorData();
        }
    }

    public void updateAppLimitSetForPkgs(Set<String> packageNameList, boolean fromGuidePage) {
        // Releases the packages first so getLimitContentData below already leaves them out.
        addRelieveWhiteListApps(packageNameList, fromGuidePage);
        CommonAppFeature app = CommonAppFeature.getInstance();
        AppLimitSetData appLimitSetData = null;
        Collection<AppLimitSetData> appLimitSetList = fromGuidePage
            ? MinorsModeManager.getInstance().getAppLimitSet()
            : AppSettingsManager.getAppLimitSetList(app, true);
        // The first set holding the marker row is the target; with none found nothing is
        // rewritten. From the guide, getAppLimitSet returns the live sets if the mode is already
        // on.
        if (null != appLimitSetList
            && appLimitSetList.stream()
            .filter(item -> MinorsModeManager.hasFakePackage(item))
            .findFirst()
            .isPresent()) {
            appLimitSetData = appLimitSetList.stream().filter(item -> MinorsModeManager.hasFakePackage(item)).findFirst().get();
        }

        if (appLimitSetData == null) {
            return;
        }
        GarriVikLog.error(TAG, "mAppLimitSetData" + appLimitSetData);
        List<LimitContentData> newLimitContentDataList = MinorsModeManager.getInstance().getLimitContentData();
        appLimitSetData.content = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(newLimitContentDataList);
        if (fromGuidePage) {
            // Guide sets are replaced through guideModel; live sets are saved through
            // AppSettingsManager.
            MinorsModeManager.getInstance().updateAppLimitSet(appLimitSetData);
        } else {
            AppSettingsManager.saveAppLimitSet(CommonAppFeature.getInstance(), appLimitSetData);
        }
    }

    public void removeGuideListener(GuideListener guideListener) {
        guideListeners.remove(guideListener);
    }

    public void removeAlwaysAllow(String pkgName) {
        // All always-allow edits below change the guide bundle only and need an active guide.
        guideModel.getAlwaysAllowSet().remove(pkgName);
    }

    public void addAlwaysAllow(AppSettings appSetting) {
        guideModel.getAlwaysAllowSet().put(appSetting.packageName, appSetting);
    }

    public void removeAlwaysAllowAll(Set<String> pkgList) {
        for (String pkgName : pkgList) {
            guideModel.getAlwaysAllowSet().remove(pkgName);
        }
    }

    public void saveAppLimitSet(AppLimitSetData appLimitSetData) {
        // Pre-increment: with the counter at 1000 the set gets 1001, the next 1002.
        appLimitSetData.id = ++appLimitIdCounter;
        GarriVikLog.verbose(TAG, "saveAppLimitSet appLimitSetData.id = " + appLimitSetData.id);
        guideModel.saveAppLimitSet(appLimitSetData);
    }

    public void deleteAppLimitSet(AppLimitSetData appLimitSetData) {
        GarriVikLog.verbose(TAG, "deleteAppLimitSet appLimitSetData.id = " + appLimitSetData.id);
        // Removes every guide set with the same id, so duplicate ids are removed together.
        guideModel.getAppLimitSet().removeIf(new Predicate<AppLimitSetData>() {
            @Override
            public boolean test(AppLimitSetData item) {
                return item.id == appLimitSetData.id;
            }
        });
    }

    public void deleteWeekDaysTime(List<Integer> indexs) {
        guideModel.getConfigData().getWeekDayTime().delete(indexs);
    }

    public void saveRelieveWhiteListApps() {
        GarriVikLog.verbose(TAG, "saveRelieveMinorManageWhiteListApps");
        String relieveMinorManageWhiteListApps = relieveWhiteListApps.toString();
        // Stored in the toString form that initRelieveWhiteListApps parses.
        TimeManagerPrefs.setRelieveMinorManageWhiteList(appContext, relieveMinorManageWhiteListApps);
    }

    public void removeSleepTimeItem(SleepTimeItem sleepTimeItem) {
        guideModel.getConfigData().getSleepTime().getBanTimeSectionList().remove(sleepTimeItem);
    }

    public HashMap<String, AppSettings> getAlwaysAllowSet() {
        // Live settings while the mode is on, guide data otherwise; the guide path needs
        // guideModel to be set.
        if (isMinorsModeEnabled()) {
            return AppSettingsManager.getAlwaysAllowSet(appContext);
        }
        return guideModel.getAlwaysAllowSet();
    }

    public List<AppLimitSetData> getAppLimitSet() {
        if (isMinorsModeEnabled()) {
            return AppSettingsManager.getAppLimitSetList(appContext, true);
        }
        return guideModel.getAppLimitSet();
    }

    public void setGuideSetting(String setting) {
        pendingSetting = setting;
    }

    public String getChildBirthday() {
        GlobalModelBean bean = TimeManagerPrefs.getMinorsModeBean(appContext);
        if (bean != null) {
            return bean.getChildBirthday();
        }
        return "";
    }

    public void setConfigData(ConfigData configData) {
        guideModel.setConfigData(configData);
    }

    /**
     * 儿童模式应用限额单行特殊处理，返回所有特殊处理应用
     *
     * @return notSupportMinorModeAppSet
     */
    public Set<String> getNotSupportMinorModeAppSet(boolean fromGuidePage) {
        // Only a set that holds the marker row, has limitSwitch 1 and limitTime 0, and sits under
        // an opened app limit counts; all its row packages are returned, the marker package
        // included. Outside the guide an inactive mode gives an empty set.
        CommonAppFeature app = CommonAppFeature.getInstance();
        Set<String> notSupportMinorModeAppSet = new HashSet<>();
        ConfigData configData;
        List<AppLimitSetData> appLimitSetList;
        if (fromGuidePage) {
            // From the guide the config always comes from guideModel, while getAppLimitSet returns
            // the live sets if the mode is on.
            configData = MinorsModeManager.getInstance().getConfigData();
            appLimitSetList = MinorsModeManager.getInstance().getAppLimitSet();
        } else {
            boolean minorModeOn = TimeManageCommonUtils.isMinorModeEnabled(app);
            if (!minorModeOn) {
                return notSupportMinorModeAppSet;
            }
            configData = AppSettingsManager.getConfigData(app);
            appLimitSetList = AppSettingsManager.getAppLimitSetList(app, true);
        }

        if (appLimitSetList == null) {
            appLimitSetList = new ArrayList();
        }
        if (configData.getAppLimit().isOpened()) {
            Type listType = new TypeToken<ArrayList<LimitContentData>>() {
            }.getType();
            for (int i = 0; i < appLimitSetList.size(); i++) {
                AppLimitSetData createModeLimit = appLimitSetList.get(i);
                if (createModeLimit != null && createModeLimit.content != null && createModeLimit.containsPkg(FAKE_PACKAGE)) {
                    if (createModeLimit.limitSwitch == 1) {
                        if (createModeLimit.limitTime == 0) { // 一行假包名的限额
                            // 取得content
                            Gson gson = new Gson();
                            // Parsed with plain Gson; rows without a package name are skipped.
                            List<LimitContentData> contentDataList = gson.fromJson(createModeLimit.content, listType);
                            for (int j = 0; j < contentDataList.size(); j ++) {
                                LimitContentData temp = contentDataList.get(j);
                                if (temp != null && !TextUtils.isEmpty(temp.mPkgName)) {
                                    notSupportMinorModeAppSet.add(temp.mPkgName);
                                }
                            }
                        }
                    }
                }
            }
        }
        GarriVikLog.verbose(TAG, "notSupportMinorModeAppSet " + notSupportMinorModeAppSet);
        return notSupportMinorModeAppSet;
    }

    // ---- recent minors-mode apps, kept for the app time server across restarts ----

    private static final String RECENT_APPS_PREFS = "minors_mode_recent_apps";
    /**
     * Raised on every saveRecentApps call and lowered only through setRecentAppsChanged.
     */
    private static volatile boolean recentAppsChanged;

    private static Context prefsContext() {
        // Falls back to the application instance so the static helpers below work before
        // getInstance has run.
        return appContext != null ? appContext : CommonAppFeature.getInstance();
    }

    /** The installed apps that are minors-mode apps. */
    public static Set<String> getMinorsModeApps() {
        Set<String> result = new HashSet<>();
        // Scans every installed application with no extra flags and keeps those that
        // TimeManagerUtils marks as minors-mode apps.
        for (android.content.pm.ApplicationInfo info : prefsContext().getPackageManager().getInstalledApplications(0)) {
            if (TimeManagerUtils.isMinorsModeApp(info.packageName)) {
                result.add(info.packageName);
            }
        }
        return result;
    }

    /** Stores the set as the recent minors-mode apps and returns the stored copy. */
    public static Set<String> saveRecentApps(Set<String> apps) {
        Set<String> copy = new HashSet<>();
        if (apps != null) {
            // Locking on the set itself matches the lock Collections.synchronizedSet uses, so a
            // set from getRecentApps is copied without concurrent change; null input stores an
            // empty set.
            synchronized (apps) {
                copy.addAll(apps);
            }
        }
        // apply writes asynchronously, but later reads through the same preferences object see the
        // new set at once.
        prefsContext().getSharedPreferences(RECENT_APPS_PREFS, Context.MODE_PRIVATE).edit()
                .putStringSet("apps", copy).apply();
        recentAppsChanged = true;
        return copy;
    }

    public static Set<String> getRecentApps() {
        Set<String> stored = prefsContext().getSharedPreferences(RECENT_APPS_PREFS, Context.MODE_PRIVATE)
                .getStringSet("apps", Collections.<String>emptySet());
        // Returns a fresh synchronized copy, so callers can change it without touching the set
        // held by SharedPreferences; nothing stored gives an empty set.
        return Collections.synchronizedSet(new HashSet<>(stored));
    }

    public static void setRecentAppsChanged(boolean changed) {
        recentAppsChanged = changed;
    }

    /**
     * The check for apps that do not support minor mode matters only in minor mode or while it is
     * being set up; otherwise it is skipped.
     */
    public static boolean skipNotSupportCheck(boolean guideEnabled) {
        // True only when neither the guide nor minor mode is active; either one keeps the check.
        return !guideEnabled && !getInstance().isMinorModeOn();
    }
}
