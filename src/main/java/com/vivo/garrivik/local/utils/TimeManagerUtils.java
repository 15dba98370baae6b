/*
 * Tracks which apps are on screen and keeps the package sets that per-app time limits are built
 * on. Lazily built caches hold the installed, counted, limited and per-type package sets, and most
 * are rebuilt on the next read when they are empty or lack "com.android.settings". On-screen
 * packages come from task, window and settings queries, many made by reflection and chosen by SDK
 * level, and are merged with pinned, floating, projected and media packages. getNeedStatApps feeds
 * getNeedLimitApps, which in turn feeds the type map, the pinned-app filter and the limit-set
 * list, so these stay stale until clearCaches empties them. Flags such as free-form, theme colors
 * and screen state are cached in statics by init or refresh methods and read later without
 * querying again.
 */
package com.vivo.garrivik.local.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityTaskManager;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.IActivityTaskManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.TaskInfo;
import android.app.WindowConfiguration;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import com.vivo.garrivik.local.provider.ProviderUtils;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.FtFeature;
import android.util.Pair;
import android.view.IWindowManager;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppGazeInfoDO;
import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.bean.AppRecordParam;
import com.vivo.garrivik.local.bean.ForegroundEvent;
import com.vivo.garrivik.local.bean.AppSetLimitInfo;
import com.vivo.garrivik.local.bean.AppSettings;
import com.vivo.garrivik.local.bean.AppTypeData;
import com.vivo.garrivik.local.bean.AppUsageInfo;
import com.vivo.garrivik.local.bean.AppUsageStats;
import com.vivo.garrivik.local.bean.AppWidget;
import com.vivo.garrivik.local.bean.InstallUninstallRecord;
import com.vivo.garrivik.local.bean.LimitContentData;
import com.vivo.garrivik.local.bean.SpecialAppEvent;
import com.vivo.garrivik.local.bean.SystemNoticeApp;
import com.vivo.garrivik.local.bean.WhiteCardConfig;
import com.vivo.garrivik.local.common.ImageUtil;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.constants.ForbidReason;
import com.vivo.garrivik.local.deviceshare.DeviceShareManager;
import com.vivo.familycare.local.view.SilentInstallAppActivity;

import app.timemanager.AppSettingsManager;
import app.timemanager.ProviderUris;
import app.compat.SystemPropUtils;

import babycare2.MinorsModeManager;
import babycare2.TimeStatsHelper;

import org.greenrobot.eventbus.EventBus;

import garrivik.config.WhiteCardConfigLoader;

import app.model2.PendingMarker;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeManagerUtils {

    private static final String TAG = "FCL.TimeManagerUtils";
    /**
     * Stays null until the first getTipsAppList call, which creates and fills it and then returns
     * the same list on every later call.
     */
    private static List<String> tipsAppList;
    /**
     * Task service handle fetched on first use by the free-form, full-screen and free-form list
     * queries, then kept for the life of the process.
     */
    private static IActivityTaskManager activityTaskManager;
    /**
     * Window manager service handle, fetched on first use by the two free-form task list readers
     * and reused afterwards.
     */
    private static IWindowManager windowManager;
    /**
     * Written by setFocusedPackage, which updateTopActivity calls on each resume;
     * getFocusedPackage returns it unchanged, null before the first write.
     */
    private static String focusedPackage;
    /**
     * Shared activity manager, filled on first use by the force-stop paths and getRecentPkgs; each
     * path checks for null before using it.
     */
    private static ActivityManager activityManager;
    // 需要统计的应用包名列表
    public static final Set<String> needStatApps = Collections.synchronizedSet(new HashSet<>());
    /**
     * Returned by getLtsAppSet; refreshNotSupportMinorModeApps subtracts these packages from the
     * unsupported set on every run, so they never stay in it.
     */
    public static final Set<String> ltsExtraApps = Collections.synchronizedSet(new HashSet<>());
    /**
     * All installed packages minus systemExcludedApps, built by getNeedCalculatorApps;
     * refreshUidMap and getAllStatApps read from it.
     */
    public static final Set<String> needCalculatorApps = Collections.synchronizedSet(new HashSet<>());
    /**
     * Installed package names taken from allPkgInfos by getAllInstalledApps; names are only ever
     * added there, and clearCaches or refreshInstalledApps empty it.
     */
    public static final Set<String> allInstalledApps = Collections.synchronizedSet(new HashSet<>());
    /**
     * Backing set of getAllStatApps, holding calculator apps plus every package with an install
     * record; the same object is returned to every caller.
     */
    public static final Set<String> statAppsSnapshot = Collections.synchronizedSet(new HashSet<>());
    public static List<String> keepAliveApps = new ArrayList<>();
    /**
     * Package infos loaded with metadata; getAllPkgInfos reuses this list while it holds more than
     * 10 entries and no refresh is forced.
     */
    public static final List<PackageInfo> allPkgInfos = Collections.synchronizedList(new ArrayList<>());
    /**
     * Limited packages whose metadata does not declare minors-mode support, maintained by
     * refreshNotSupportMinorModeApps and read by isMinorsModeApp.
     */
    private static Set<String> notSupportMinorModeApps = Collections.synchronizedSet(new HashSet<>());
    /**
     * Type id (100 to 111) to the limited packages of that type, filled by initAppTypeMap; an
     * empty map means not built yet, and each package sits in one bucket only.
     */
    private static final ConcurrentHashMap<Integer, HashSet<String>> appTypeToPkgs = new ConcurrentHashMap<>(17);
    /**
     * Own package: alarm and toast intents are restricted to it, and getMultiWindowPkgList drops
     * it from its result.
     */
    public static String selfPackage = "com.vivo.garrivik.local";
    // Request codes of the time manager's alarms.
    public static final int NEW_HOUR_ALARM_CODE = 1001;
    public static final int WEEK_REPORT_REQUEST_CODE = 1002;
    public static final int APP_STOP_TIME_REQUEST_CODE = 1003;
    public static final int APP_STOP_TIME_NOTIFY_5_MIN_REQUEST_CODE = 1004;
    public static String appTag = "familycarelocal";
    /**
     * Glide cache signature given to every icon request here; a different value makes later loads
     * miss bitmaps cached under the old one.
     */
    public static String signatureKey = "";
    /**
     * Written by setMultiWindowFlag; isInMultiWindow reads the system setting directly and does
     * not consult this flag.
     */
    private static boolean multiWindowFlag = false;
    /**
     * Written by initFreeFormFlag or setFreeFormFlag; isFreeFormWindowOn returns it without
     * reading the setting again.
     */
    private static boolean freeFormFlag = false;
    /**
     * Widgets from two sources told apart by getFromUnifiedConfig (0 or 1); each replace method
     * swaps out only the entries of its own source.
     */
    public static CopyOnWriteArraySet<AppWidget> appWidgets = new CopyOnWriteArraySet<>();
    /**
     * Uid to package, rebuilt by refreshUidMap; getUidsForPkgs looks here first before asking the
     * package manager.
     */
    public static ConcurrentHashMap<Integer, String> uidToPackage = new ConcurrentHashMap<>();
    /**
     * Package to foreground flag: resetForeAppMap replaces all entries, putForeApp sets one, and
     * getForeAppPkgSet keeps those mapped to true.
     */
    public static ConcurrentHashMap<String, Boolean> foreAppMap = new ConcurrentHashMap<>();
    /**
     * Time of the last successful force stop per package; only forceStopAppLegacy and
     * forceStopAppWithMode write it, the per-user stops do not.
     */
    public static ConcurrentHashMap<String, Long> forceStopTimes = new ConcurrentHashMap<>();
    /**
     * Package to space category: 1 for the xspace entry and the xspace package list, 2 for
     * dual-space packages; filled once per clear by getPkgCategoryMap.
     */
    private static Map<String, Integer> pkgCategoryMap = new ConcurrentHashMap<>();
    /**
     * Set by initThemeColor together with themeColorDark; while either is -1, getThemeColor falls
     * back to resource colors.
     */
    public static int themeColor = -1;
    public static int themeColorDark = -1;
    public static boolean initFlag = false;
    public static boolean enabledFlag = true;
    /**
     * Preference key holding when the daily upload flags were last reset; both upload checks
     * compare it against the start of today.
     */
    public static String lastUsageUploadResetTimeKey = "LAST_USAGE_UPLOAD_RESET_TIME";
    public static String appRejectResetTimeKey = "APP_REJECT_RESET_TIME";
    /**
     * Last color array read in night mode by initThemeColor; its entries at index 1 and 2 become
     * the dark and normal theme colors.
     */
    public static int[] themeColorArray = new int[0];
    public static int sentinelValue = Integer.MIN_VALUE;
    /**
     * When true and multi-task mode is off, getActiveTopPkgSet may answer from foreAppMap instead
     * of querying tasks.
     */
    public static boolean foreDetectEnabled = false;
    /**
     * Cache for isDaemonSupportNewTotalTime: -1 unknown, 1 supported, 0 not. It stays -1 when the
     * metadata bundle is missing, so the lookup repeats on the next call.
     */
    public static int newTotalTimeState = -1;
    /**
     * Cache for canUseNewTotalTime; it is only ever set to 1, so a negative answer is worked out
     * again on each call.
     */
    public static int newTotalTimeCache = -1;
    /**
     * Launcher-type packages kept out of every count and limit; getNeedStatApps,
     * getNeedCalculatorApps and getNeedLimitApps all remove them.
     */
    public static final List<String> systemExcludedApps = Collections.synchronizedList(new ArrayList<>());
    /**
     * Packages removed from the limited set by getNeedLimitApps while still counted as stat apps.
     */
    public static final List<String> ignoredLimitApps = Collections.synchronizedList(new ArrayList<>());
    /**
     * Packages that are counted and may also be forbidden; initExtraWhiteList appends more without
     * duplicates, and getExtraForbidSet merges them with extraForbidApps.
     */
    public static final List<String> recordTimeForbidApps = Collections.synchronizedList(new ArrayList<>());
    public static final Set<String> extraForbidApps = Collections.synchronizedSet(new HashSet<>());
    /**
     * Packages counted by getNeedStatApps but taken out of the limited set by getNeedLimitApps.
     */
    public static final List<String> recordTimeNotForbidApps = Collections.synchronizedList(new ArrayList<>());
    /**
     * Class names matched by substring in matchesSettingEntrance.
     */
    public static final List<String> settingEntranceActivities = Collections.synchronizedList(new ArrayList<>());
    /**
     * When one of these classes is the top activity, getTopActivityInfo reports the package of the
     * task's base activity instead.
     */
    public static ArrayList<String> jumpPromptActivities = new ArrayList<>();
    /**
     * Packages whose top activity is replaced by the task's base activity in getTopActivityInfo.
     */
    public static ArrayList<String> sdkPluginPkgs = new ArrayList<>();
    /**
     * Seed of systemExcludedApps; the static block copies its entries once, so later changes to
     * this list do not reach the excluded list.
     */
    public static List<String> launcherPkgs = Collections.synchronizedList(new ArrayList<>());
    /**
     * Packages given extra time control by initExtraWhiteList when the matching support check
     * passes; entries are only appended.
     */
    public static List<String> extraTimeControlPkgs = new ArrayList<>();
    public static List<String> extraStatPkgs = Collections.synchronizedList(new ArrayList<>());
    public static String appInfoApiUrl = "https://appcontentapi.example/gateway/api/appInfoService/getAppInfoDetailByPackages?";
    /**
     * Shared launcher-activity cache and the time it was filled; queryLauncherActivities refills
     * it after 3000 ms and guards both with the list's lock.
     */
    public static final List<ResolveInfo> launcherActivities = new ArrayList<>();
    public static long launcherQueryTime = 0L;
    /**
     * Latch of an app-type map build in progress; a caller that finds it with a count above zero
     * waits for it instead of building again.
     */
    private static final AtomicReference<CountDownLatch> initLatch = new AtomicReference<>();
    public static int indexOne = 1;
    public static int indexTwo = 2;
    public static int indexThree = 3;
    public static int indexFour = 4;
    public static int indexFive = 5;
    public static int indexSix = 6;
    public static int indexSeven = 7;
    public static int indexEight = 8;
    public static int indexNine = 9;
    public static int indexTen = 10;
    public static int indexEleven = 11;
    public static int indexTwelve = 12;
    public static int indexThirteen = 13;
    /**
     * Cached PowerManager.isInteractive answer: -1 unknown, 1 interactive, 0 not;
     * setLastScreenEvent resets it so the next check asks again.
     */
    private static int screenInteractiveState = -1;
    private static String currentPackageTag = "";
    /**
     * Cache for isXspaceEnabled: -1 unknown, otherwise the provider's answer; nothing in this
     * class resets it once set.
     */
    private static int xspaceEnableState = -1;
    /**
     * Cache for supportsDaemonDealLockBug on builds before Android 15: -1 unknown, 1 supported, 0
     * not.
     */
    private static int daemonLockBugState = -1;

    static {
        // Fills the fixed package lists once at class load; later init methods only append to
        // these lists.
        launcherPkgs.add("com.vivo.simplelauncher");
        launcherPkgs.add("com.android.bbk.lockscreen3");
        // The excluded list starts as a copy of the launcher packages, made once here.
        systemExcludedApps.addAll(launcherPkgs);
        ignoredLimitApps.add("com.android.dialer");
        ignoredLimitApps.add("com.android.contacts");
        ignoredLimitApps.add("com.android.mms");
        ignoredLimitApps.add("com.android.BBKClock");
        ignoredLimitApps.add("com.android.settings");
        // This package is exempt from limits only up to Android 12L; later builds leave it
        // limitable.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            ignoredLimitApps.add("com.iqoo.secure");
        }
        ignoredLimitApps.add("com.vivo.upslide");
        ignoredLimitApps.add("com.vivo.vivoconsole");
        ignoredLimitApps.add("com.evmerel.account");
        recordTimeForbidApps.add("com.vivo.hybrid");
        recordTimeForbidApps.add("com.vivo.globalsearch");
        recordTimeForbidApps.add("com.vivo.defaultPlayer");
        recordTimeForbidApps.add("com.android.htmlviewer");
        recordTimeForbidApps.add("com.vivo.favorite");
        recordTimeForbidApps.add("com.vivo.ai.copilot");
        recordTimeForbidApps.add("com.vivo.gamespace");
        recordTimeForbidApps.add("com.baidu.input_vivo");
        // The own package is counted but never limited, because getNeedLimitApps removes this
        // list.
        recordTimeNotForbidApps.add(selfPackage);
        recordTimeNotForbidApps.add("com.evmerel.launcher2");
        recordTimeNotForbidApps.add("com.vivo.fliplauncher");
        recordTimeNotForbidApps.add("com.android.incallui");
        recordTimeNotForbidApps.add("com.vivo.ai.ime.nex");
        ltsExtraApps.add("com.vivo.lts");
        ltsExtraApps.add("com.wedobest.HD1010.vivo");
        ltsExtraApps.add("com.vivo.effectengine");
        ltsExtraApps.add("com.vivo.gamespace");
        settingEntranceActivities.add("com.evmerel.theme.entrance.SettingEntranceActivity");
        jumpPromptActivities.add("com.vivo.appfilter.activity.AppJumpPromptActivity");
        jumpPromptActivities.add("com.android.permissioncontroller.permission.ui.GrantPermissionsActivity");
        sdkPluginPkgs.add("com.vivo.sdkplugin");
        // Keep-alive packages are filled here only; nothing else in this class writes the list.
        keepAliveApps.add("com.vivo.daemonService");
        keepAliveApps.add("com.evmerel.launcher2");
        keepAliveApps.add("com.vivo.upslide");
        keepAliveApps.add("com.vivo.globalsearch");
        keepAliveApps.add("com.vivo.smartmultiwindow");
    }

    /**
     * Below Android 15 the plain per-user stop runs; from 15 on the mode variant is tried, and it
     * falls back to the plain stop when the system lacks it. Neither path records a time in
     * forceStopTimes.
     */
    public static void forceStopAppAsUser(String packageName, int userId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            forceStopAppAsUserLegacy(packageName, userId);
        } else {
            forceStopAppAsUserWithMode(packageName, userId);
        }
    }

    /**
     * Returns the package half of getTopActivityInfo, which is an empty string when the caller is
     * not the current user or no task was found.
     */
    public static String getTopPackageName(Context context) {
        Pair<String, Integer> pkg = getTopActivityInfo(context);
        if (pkg == null) {
            return "";
        }
        return pkg.first;
    }

    /**
     * Android 15 and later always report support. Older builds read an integer from the daemon
     * service's metadata once and cache 1 when it equals 1, else 0; a missing package throws into
     * the catch and leaves the cache at -1, so the lookup is retried on the next call.
     */
    public static boolean supportsDaemonDealLockBug() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return true;
        }
        if (daemonLockBugState == -1) {
            try {
                PackageManager pm = CommonAppFeature.getInstance().getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo("com.vivo.daemonService", PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                if (meta != null) {
                    // Bundle.getInt gives 0 for an absent key, so a bundle without this entry
                    // reads as unsupported and caches 0.
                    int daemonVersion = meta.getInt("vivo.daemon.charge.version");
                    if (daemonVersion == 1) {
                        daemonLockBugState = 1;
                    } else {
                        daemonLockBugState = 0;
                    }
                }
            } catch (Exception e) {
                LogUtils2.logError(TAG, "mSupportVivoDaemonDealLockBug error: " + e);
            }
            LogUtils2.logDebug(TAG, "mSupportVivoDaemonDealLockBug :" + (daemonLockBugState == 1));
        }
        return daemonLockBugState == 1;
    }

    /**
     * Calls the hidden forceStopPackageAsUser by reflection; when the method cannot be found
     * nothing happens, and an invocation failure is only logged.
     */
    private static void forceStopAppAsUserLegacy(String packageName, int userId) {
        try {
            if (activityManager == null) {
                activityManager = (ActivityManager) CommonAppFeature.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            }
            Method method = ReflectUtils.getMethodOrNull(ActivityManager.class, "forceStopPackageAsUser", String.class, int.class);
            if (method != null) {
                method.invoke(activityManager, packageName, userId);
            }
        } catch (Exception e) {
            LogUtils2.errorWithThrowable(TAG, "forceStopPackageAsUser: ", e);
        }
    }

    /**
     * Takes the first package of the first running process with foreground importance, in the
     * order the activity manager lists them; an empty string means none was found or the query
     * threw.
     */
    public static String getForegroundProcessPackage(Context context) {
        String pkg = "";
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService("activity");
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = manager.getRunningAppProcesses();
            if (runningAppProcessInfoList != null && !runningAppProcessInfoList.isEmpty()) {
                for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
                    // 前台程序
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        // pkgList[0] is the process's first package; other packages sharing the
                        // process are ignored.
                        pkg = appProcess.pkgList[0];
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.logError(TAG, "getTopActivityPackageName Exception: " + e);
        }
        LogUtils2.logDebug(TAG, "getTopActivityPackageName: " + pkg);
        return pkg;
    }

    /**
     * Reads the daemon service's metadata flag once. On support it stores the time support was
     * first seen, keeping any positive value already stored; on no support it clears that time to
     * 0, so canUseNewTotalTime later restarts its count from scratch.
     */
    public static boolean isDaemonSupportNewTotalTime() {
        if (newTotalTimeState == -1) {
            try {
                PackageManager pm = CommonAppFeature.getInstance().getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo("com.vivo.daemonService", PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                if (meta != null) {
                    int state = meta.getInt("time_manager_new_total_time_control");
                    if (state == 1) {
                        newTotalTimeState = 1;
                        // A stored 1, written by canUseNewTotalTime once it grants the feature, is
                        // positive and so is kept as well.
                        if (TimeManagerPrefs.getTimeForSupportNewTotalTime() <= 0) {
                            TimeManagerPrefs.setTimeForSupportNewTotalTime(System.currentTimeMillis());
                        }
                    } else {
                        newTotalTimeState = 0;
                        if (TimeManagerPrefs.getTimeForSupportNewTotalTime() != 0) {
                            TimeManagerPrefs.setTimeForSupportNewTotalTime(0);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils2.logError(TAG, "isVivoDaemonSupportNewTotalTime error: " + e);
            }
            LogUtils2.logDebug(TAG, "isVivoDaemonSupportNewTotalTime :" + (newTotalTimeState == 1));
        }
        return newTotalTimeState == 1;
    }

    /**
     * FORCE_STOP_APP_STANDBY is the mode argument of the hidden method; if the method cannot be
     * found, the legacy per-user stop runs instead.
     */
    private static void forceStopAppAsUserWithMode(String packageName, int userId) {
        try {
            if (TimeManagerUtils.activityManager == null) {
                TimeManagerUtils.activityManager = (ActivityManager) CommonAppFeature.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            }
            final int FORCE_STOP_APP_STANDBY = 1;
            Method method = ReflectUtils.getMethodOrNull(ActivityManager.class, "forceStopPackageAsUserWithMode", String.class, int.class, int.class);
            if (method != null) {
                method.invoke(activityManager, packageName, userId, FORCE_STOP_APP_STANDBY);
            } else {
                forceStopAppAsUserLegacy(packageName, userId);
            }
        } catch (Exception e) {
            LogUtils2.errorWithThrowable(TAG, "forceStopPackageAsUserWithMode: ", e);
        }
    }

    /**
     * Lists, without duplicates and in the activity manager's process order, the first package of
     * each process that has foreground importance, flags exactly 4 and process state 2. Not
     * running as the current user gives an empty list.
     */
    public static List<String> getTopPackageList(Context context) {
        List<String> pkgList = new ArrayList<>();
        //判断当前是否为主控
        boolean runningInCurrentUser = DeviceUtils.isRunInCurrentUser();
        if (!runningInCurrentUser) {
            return pkgList;
        }
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService("activity");
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = manager.getRunningAppProcesses();
            if (runningAppProcessInfoList != null && !runningAppProcessInfoList.isEmpty()) {
                for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
                    // 前台程序
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.flags == 4
                        && appProcess.processState == 2) {
                        if (!TextUtils.isEmpty(appProcess.pkgList[0]) && !pkgList.contains(appProcess.pkgList[0])) {
                            pkgList.add(appProcess.pkgList[0]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.logError(TAG, "getTopActivityPackageName Exception: " + e);
        }
        LogUtils2.logDebug(TAG, "topPackageList: " + pkgList);
        return pkgList;
    }

    /**
     * Reads the multi-task mode system setting on every call; only 1 means on, and an absent
     * setting means off.
     */
    public static boolean isMultiTaskModeOn() {
        return Settings.System.getInt(CommonAppFeature.getInstance().getContentResolver(), "vivo_multi_task_mode", 0) == 1;
    }

    /**
     * Builds the package-to-category map once and reuses it while the xspace entry is present;
     * clearPkgCategoryMap forces a rebuild. Dual-space packages are written first as 2 and xspace
     * packages after as 1, so a package in both lists ends as 1. Without an app instance the
     * current map, possibly empty, is returned.
     */
    public static synchronized Map<String, Integer> getPkgCategoryMap() {
        CommonAppFeature feature = CommonAppFeature.getInstance();
        if (feature == null) {
            return pkgCategoryMap;
        }
        // The xspace key is written first on every rebuild, so its presence marks a build that was
        // at least started.
        if (pkgCategoryMap.containsKey("com.vivo.xspace")) {
            //认为静态映射表已有数据了，不需要重复查询系统接口
            return pkgCategoryMap;
        }
        pkgCategoryMap.clear();
        pkgCategoryMap.put("com.vivo.xspace", 1);
        List<String> spacePkgs = DeviceUtils.getDualSpacePackageList(feature);
        if (spacePkgs != null) {
            for (String pkg : spacePkgs) {
                if (!TextUtils.isEmpty(pkg)) {
                    pkgCategoryMap.put(pkg, 2);
                }
            }
        }
        List<String> xSpacePkgs = DeviceUtils.getXSpacePackageList(feature, false);
        if (xSpacePkgs != null) {
            for (String pkg : xSpacePkgs) {
                if (!TextUtils.isEmpty(pkg)) {
                    pkgCategoryMap.put(pkg, 1);
                }
            }
        }
        return pkgCategoryMap;
    }

    /**
     * Reads the bundled asset line by line, joins the lines, Base64-decodes the result and saves
     * the types with topApp 1, so every package from the asset is marked top. Overseas ROMs, and
     * an unreadable or empty asset, leave the store unchanged.
     */
    public static void resetTopAppsFromAssets(Context context) {
        if (DeviceUtils.isOverseasRom()) {
            return;
        }
        StringBuilder json = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            String fileName = "time_manager_default";
            String charsetName = "UTF-8";
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName), charsetName))) {
                String line;
                // readLine strips line breaks, so the joined text is the Base64 body without
                // newlines, which Base64.DEFAULT decodes.
                while ((line = bf.readLine()) != null) {
                    json.append(line);
                }
            }
        } catch (IOException e) {
            LogUtils2.logError(TAG, "IOException: " + e.getMessage());
        }
        if (json.toString().length() > 0) {
            LogUtils2.logInfo(TAG, " getTopAppJsonAndUpdate: reset top 500 app to sqlite ");
            byte[] out = Base64.decode(json.toString().getBytes(), Base64.DEFAULT);
            String decode = new String(out);
            // The initialized flag is set before saving, so a later JSON error in
            // saveTopAppsFromJson still leaves it set.
            TimeManagerPrefs.setTopAppsInitialized(context, true);
            saveTopAppsFromJson(context, decode, 1, false);
        }
    }

    /**
     * True only when the xspace app's metadata sets "com.vivo.garrivik.local.xspace_support". A
     * missing app or missing metadata gives false.
     */
    public static boolean isXSpaceSupport(Context context) {
        // Bundle.getBoolean gives false for an absent key, so missing metadata in a present
        // package reads as unsupported.
        boolean isSupported = false;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo("com.vivo.xspace", PackageManager.GET_META_DATA);
            if (info != null) {
                Bundle meta = info.metaData;
                if (meta != null) {
                    isSupported = meta.getBoolean("com.vivo.garrivik.local.xspace_support");
                }
            }
        } catch (Exception e) {
            LogUtils2.logError(TAG, "isXSpaceSupport Exception: " + e.getMessage());
        }
        LogUtils2.logDebug(TAG, "isXSpaceSupport: " + isSupported);
        return isSupported;
    }

    /**
     * Reuses the snapshot unless it is empty, lacks the settings package, or forceUpdate is set. A
     * rebuild clears it and adds the calculator apps plus every package with an install record,
     * which can include packages no longer installed. The same set object is handed to every
     * caller, so they see later rebuilds.
     */
    public static synchronized Set<String> getAllStatApps(boolean forceUpdate) {
        CommonAppFeature feature = CommonAppFeature.getInstance();
        if (feature == null) {
            return new HashSet<>();
        }
        Set<String> statApps = statAppsSnapshot;
        if (statApps.size() <= 0 || !statApps.contains("com.android.settings") || forceUpdate) {
            statApps.clear();
            Map<String, InstallUninstallRecord> installRecords = AppInstallUtil.getInstallRecords(false);
            statApps.addAll(new ArrayList<>(getNeedCalculatorApps(feature)));
            statApps.addAll(installRecords.keySet());
        }
        return statApps;
    }

    /**
     * Decodes the same asset as resetTopAppsFromAssets and returns its package names in file
     * order. A non-zero code, a JSON error or an unreadable asset gives the names collected so
     * far, often none.
     */
    public static List<String> parseDefaultTopAppList(Context context) {
        List<String> pkgList = new ArrayList<>();
        StringBuilder json = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open("time_manager_default"), "UTF-8"))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    json.append(line);
                }
            }
        } catch (IOException e) {
            LogUtils2.logError(TAG, "IOException: " + e.getMessage());
        }
        if (json.toString().length() > 0) {
            String decode = new String(Base64.decode(json.toString().getBytes(), Base64.DEFAULT));
            try {
                JSONObject obj = new JSONObject(decode);
                // Only a response with code 0 is read; otherwise the list stays empty.
                if (obj.getInt("code") == 0) {
                    JSONArray array = obj.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        pkgList.add(array.getJSONObject(i).getString("packageName"));
                    }
                }
            } catch (JSONException e) {
                LogUtils2.logError(TAG, "JSONException: " + e.getMessage());
            }
        }
        return pkgList;
    }

    /**
     * Asks the xspace data provider once and caches the integer it returns. Any failure caches 0,
     * so the answer stays false until the process restarts.
     */
    public static boolean isXspaceEnabled(Context context) {
        if (xspaceEnableState != -1) {
            return xspaceEnableState == 1;
        }

        int xspaceFuncState = 0;
        try {
            Uri uri = Uri.parse("content://com.vivo.xspace.dataprovider");
            String method = "method_xspace_func_enable";
            Bundle result = context.getContentResolver().call(uri, method, null, null);
            if (result != null) {
                String key = "xspace_state_func_enable";
                xspaceFuncState = result.getInt(key, 0);
            }
        } catch (Exception e) {
            LogUtils2.errorWithThrowable(TAG, "isXspaceEnable: ", e);
        }
        xspaceEnableState = xspaceFuncState;
        return xspaceEnableState == 1;
    }

    /**
     * Returns the cached names when they include the settings package. An empty cache is filled
     * from getAllPkgInfos without forcing, so a package-info cache of more than 10 entries is
     * reused; a non-empty cache missing the settings package forces a fresh scan. Names are only
     * added here, never removed.
     */
    public static synchronized Set<String> getAllInstalledApps(Context context) {
        LogUtils2.logDebug(TAG, "getAllInstalledApps sAllInstalledApps.size() = " + allInstalledApps.size());
        boolean forceUpdate;
        if (allInstalledApps.size() > 0) {
            if (allInstalledApps.contains("com.android.settings")) {
                return allInstalledApps;
            }
            LogUtils2.logDebug(TAG, "getAllInstalledApps sAllInstalledApps not contains setting.");
            forceUpdate = true;
        } else {
            forceUpdate = false;
        }
        // A copy is iterated so another thread refilling allPkgInfos cannot break the loop.
        for (PackageInfo info : new ArrayList<>(getAllPkgInfos(context, forceUpdate))) {
            if (info != null && !TextUtils.isEmpty(info.packageName)) {
                allInstalledApps.add(info.packageName);
            }
        }
        return allInstalledApps;
    }

    /**
     * Finds the top activity of the pinned root task by reflection (getStackInfo on Android 10 and
     * 11, getRootTaskInfo from 12) and returns it only when it is a limited package. Not running
     * as the current user, no such task or a reflection failure gives an empty string; if the
     * limited-set lookup itself throws, the unfiltered package is returned.
     */
    public static String getPinnedAppPackage() {
        final boolean runningInCurrentUser = DeviceUtils.isRunInCurrentUser();
        if (!runningInCurrentUser) {
            return "";
        }
        String pkg = "";
        try {
            IActivityTaskManager atm = (IActivityTaskManager) ActivityTaskManager.class.getMethod("getService").invoke(null);

            int pinnedStack = 2;
            int stackId = 1;
            // On Android 10 and 11 StackInfo is a hidden type, so its topActivity field is read
            // through reflection.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q || Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
                Method getStackInfo = IActivityTaskManager.class.getMethod("getStackInfo", int.class, int.class);
                Object stackObj = getStackInfo.invoke(atm, pinnedStack, stackId);
                if (stackObj != null) {
                    Class<?> stackInfoCls = Class.forName("android.app.ActivityManager$StackInfo");
                    Field field = stackInfoCls.getDeclaredField("topActivity");
                    field.setAccessible(true);
                    ComponentName cn = (ComponentName) field.get(stackObj);
                    if (cn != null) {
                        pkg = cn.getPackageName();
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Method getRootTaskInfo = IActivityTaskManager.class.getMethod("getRootTaskInfo", int.class, int.class);
                TaskInfo taskInfo = (TaskInfo) getRootTaskInfo.invoke(atm, pinnedStack, stackId);
                if (taskInfo != null && taskInfo.topActivity != null) {
                    pkg = taskInfo.topActivity.getPackageName();
                }
            }
        } catch (Exception e) {
            LogUtils2.logError(TAG, "getPinnedApp e: " + e);
            return "";
        }
        try {
            // An empty pkg is never in the limited set, so no task found also ends with an empty
            // result.
            Set<String> needTimeControlPackages = TimeManagerUtils.getNeedLimitApps(CommonAppFeature.getInstance());
            if (needTimeControlPackages.contains(pkg)) {
                return pkg;
            }
            return "";
        } catch (Exception e) {
            LogUtils2.logError(TAG, "getPinnedApp e: " + e);
            return pkg;
        }
    }

    private static boolean isInfoPresent(PackageInfo info) {
        return info != null;
    }

    /**
     * Returns the cached list while it has more than 10 entries and no refresh is forced;
     * otherwise it clears the list and reloads every installed package with metadata through the
     * app instance's package manager.
     */
    public static synchronized List<PackageInfo> getAllPkgInfos(Context context, boolean forceUpdate) {
        // Example: 8 cached entries cause a reload even without forceUpdate, while 200 entries are
        // returned as they are.
        if (allPkgInfos.size() > 10 && !forceUpdate) {
            return allPkgInfos;
        }
        Context newcontext = CommonAppFeature.getInstance();
        LogUtils2.logDebug(TAG, "getAllPkgInfos getAllInstalledApps");
        PackageManager pm = newcontext.getPackageManager();
        allPkgInfos.clear();
        List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_META_DATA);
        allPkgInfos.addAll(packages);
        return allPkgInfos;
    }

    /**
     * getTopPkgList with airType 0, so the top app is the first foreground process package and
     * outPkg plays no part.
     */
    public static List<String> getCurrentTopPkgList(Context context) {
        return getTopPkgList(context, 0, "");
    }

    private static String packageNameOf(PackageInfo info) {
        return info.packageName;
    }

    /**
     * Builds the set of packages on screen. With foreground detection on and multi-task mode off
     * it uses foreAppMap, but only when that set equals the SDK config's app packages; otherwise
     * it queries tasks. Pinned, floating and projected packages are then added. Not running as the
     * current user gives an empty set.
     */
    public static Set<String> getActiveTopPkgSet(Context context, boolean withPinned, boolean withFloating) {
        Set<String> pkgSet = new HashSet<>();
        if (!DeviceUtils.isRunInCurrentUser()) {
            return pkgSet;
        }
        if (foreDetectEnabled && !isMultiTaskModeOn()) {
            Set<String> foreSet = getForeAppPkgSet();
            // Any difference between foreAppMap's foreground set and the configured packages falls
            // back to the task query.
            if (isSameStringSet(foreSet, CommonAppFeature.getSdkConfig().getAppPackages())) {
                pkgSet.addAll(foreSet);
            } else {
                pkgSet.addAll(getCurrentTopPkgList(context));
            }
        } else {
            pkgSet.addAll(getCurrentTopPkgList(context));
        }
        if (withPinned) {
            String pinnedApp = getPinnedAppPackage();
            if (!TextUtils.isEmpty(pinnedApp) && !pkgSet.contains(pinnedApp)) {
                pkgSet.add(pinnedApp);
            }
        }
        if (withFloating) {
            for (String pkg : VivoDaemonUtils.getFloatWindowPackages()) {
                if (!TextUtils.isEmpty(pkg) && !pkgSet.contains(pkg)) {
                    pkgSet.add(pkg);
                }
            }
        }
        String presentationPackageName = ScreenProjectionManager.getInstance().getPresentationPackageName();
        if (!TextUtils.isEmpty(presentationPackageName) && !pkgSet.contains(presentationPackageName)) {
            pkgSet.add(presentationPackageName);
        }
        return pkgSet;
    }

    /**
     * Merges free-form, split-screen and visible multi-task packages with one top package chosen
     * by airType: 1 uses outPkg, -1 takes the first foreground package other than outPkg, and any
     * other value, or an empty choice, takes the first foreground package. The merge runs through
     * a HashSet, so the returned order is not insertion order.
     */
    public static List<String> getTopPkgList(Context context, int airType, String outPkg) {
        //判断当前是否为主控
        boolean runningInCurrentUser = DeviceUtils.isRunInCurrentUser();
        if (!runningInCurrentUser) {
            return new ArrayList<>();
        }
        Set<String> pkgList = new HashSet<>();
        // The free-form branch trusts the cached flag; the split-screen and multi-task checks
        // below read settings each time.
        if (TimeManagerUtils.isFreeFormWindowOn()) {
            Set<String> freeFromList = getFreeFormPkgSet();
            String focusPkg = getFocusedFreeFormPkg();
            if (freeFromList != null) {
                pkgList.addAll(freeFromList);
            }
            if (!TextUtils.isEmpty(focusPkg)) {
                pkgList.add(focusPkg);
            }
            LogUtils2.logDebug(TAG, "isIsFreeFormWindow pkgList:" + pkgList);
        }
        if (isInMultiWindow()) {
            pkgList.addAll(getMultiWindowPkgList());
            LogUtils2.logDebug(TAG, "isIsInMultiWindow pkgList:" + pkgList);
        }
        //工作台模式
        if (isMultiTaskModeOn()) {
            Set<String> statPkgs = getVisibleMultiTaskPkgs();
            if (statPkgs != null && statPkgs.size() > 0) {
                pkgList.addAll(statPkgs);
            }
        }
        String topPkg = "";
        // Example: airType -1, outPkg "a" and foreground ["a","b"] pick "b"; with foreground ["a"]
        // nothing passes, and the fallback below picks "a" after all.
        if (airType == 1) {
            if (!TextUtils.isEmpty(outPkg)) {
                topPkg = outPkg;
            }
        } else if (airType == -1) {
            for (String pkg : TimeManagerUtils.getTopPackageList(context)) {
                if (!TextUtils.equals(pkg, outPkg)) {
                    topPkg = pkg;
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(topPkg)) {
            List<String> topList = TimeManagerUtils.getTopPackageList(context);
            if (topList != null && topList.size() > 0) {
                topPkg = topList.get(0);
            }
        }
        if (!TextUtils.isEmpty(topPkg)) {
            pkgList.add(topPkg);
        }
        List<String> statPkgList = new ArrayList<>();
        statPkgList.addAll(pkgList);
        LogUtils2.logDebug(TAG, "getTopPkgList pkgList:" + statPkgList);
        return statPkgList;
    }

    private static PackageInfo identityInfo(PackageInfo info) {
        return info;
    }

    /**
     * Collects on-screen packages in a fixed order without duplicates: split-screen halves, the
     * top task, then optional pinned, floating and media packages, the projected package,
     * free-form packages, and last the visible multi-task packages. Not running as the current
     * user gives an empty list.
     */
    public static List<String> getAllTopPkgList(Context context, boolean withPinned, boolean withFloating, boolean withMedia) {
        List<String> pkgList = new ArrayList<>();
        if (!DeviceUtils.isRunInCurrentUser()) {
            return pkgList;
        }
        List<String> multiWindowPkgs = getMultiWindowPkgList();
        if (!multiWindowPkgs.isEmpty()) {
            pkgList.addAll(multiWindowPkgs);
        }
        String topPkg = getTopPackageName(context);
        if (!TextUtils.isEmpty(topPkg) && !pkgList.contains(topPkg)) {
            pkgList.add(topPkg);
        }
        if (withPinned) {
            String pinnedApp = getPinnedAppPackage();
            if (!TextUtils.isEmpty(pinnedApp) && !pkgList.contains(pinnedApp)) {
                pkgList.add(pinnedApp);
            }
        }
        if (withFloating) {
            for (String pkg : VivoDaemonUtils.getFloatWindowPackages()) {
                if (!TextUtils.isEmpty(pkg) && !pkgList.contains(pkg)) {
                    pkgList.add(pkg);
                }
            }
        }
        if (withMedia) {
            for (String pkg : SystemMediaUtils.getPlayTrackInfoSet(true)) {
                if (!TextUtils.isEmpty(pkg) && !pkgList.contains(pkg)) {
                    pkgList.add(pkg);
                }
            }
        }
        String presentationPackageName = ScreenProjectionManager.getInstance().getPresentationPackageName();
        if (!TextUtils.isEmpty(presentationPackageName) && !pkgList.contains(presentationPackageName)) {
            pkgList.add(presentationPackageName);
        }
        Set<String> freeFormSet = new HashSet<>();
        if (isFreeFormWindowOn()) {
            Set<String> freeFormPkgs = getFreeFormPkgSet();
            String focusPkg = getFocusedFreeFormPkg();
            if (freeFormPkgs != null) {
                freeFormSet.addAll(freeFormPkgs);
            }
            if (!TextUtils.isEmpty(focusPkg)) {
                freeFormSet.add(focusPkg);
            }
        }
        for (String pkg : freeFormSet) {
            if (!TextUtils.isEmpty(pkg) && !pkgList.contains(pkg)) {
                pkgList.add(pkg);
            }
        }
        if (isMultiTaskModeOn()) {
            Set<String> multiTaskPkgs = getVisibleMultiTaskPkgs();
            if (multiTaskPkgs != null && multiTaskPkgs.size() > 0) {
                // Removing first keeps each multi-task package once and moves it to the end of the
                // list.
                pkgList.removeAll(multiTaskPkgs);
                pkgList.addAll(multiTaskPkgs);
            }
        }
        return pkgList;
    }

    /**
     * 根据应用类型id获取列表标识资源id
     *
     * @param timeType 时间类别
     * @return 图标
     */
    public static int getAppTypeIconRes(int timeType) {
        // Only the internal type ids 100 to 111 have icons of their own; any other id falls to the
        // default icon below.
        int result;
        switch (timeType) {
            case 100:
                result = R.drawable.ic_time_manager_type_system;
                break;
            case 101:
                result = R.drawable.ic_time_manager_type_video;
                break;
            case 102:
                result = R.drawable.ic_time_manager_type_chat;
                break;
            case 103:
                result = R.drawable.ic_time_manager_type_camera;
                break;
            case 104:
                result = R.drawable.ic_time_manager_type_read;
                break;
            case 105:
                result = R.drawable.ic_time_manager_type_tools;
                break;
            case 106:
                result = R.drawable.ic_time_manager_type_money;
                break;
            case 107:
                result = R.drawable.ic_time_manager_type_work;
                break;
            case 108:
                result = R.drawable.ic_time_manager_type_life;
                break;
            case 109:
                result = R.drawable.ic_time_manager_type_travel;
                break;
            case 110:
                result = R.drawable.ic_time_manager_type_game;
                break;
            case 111:
                result = R.drawable.ic_time_manager_type_other;
                break;
            default:
                result = R.drawable.icon_time_manager_type_default;
                break;
        }
        return result;
    }

    private static void addItemToSet(Set<String> set, String entry) {
        set.add(entry);
    }

    /**
     * Like getAllTopPkgList but with no current-user check and projection only on request; the
     * pinned and projected packages are added after only an emptiness check.
     */
    public static List<String> getVisiblePkgList(Context context, boolean withPinned, boolean withFloating, boolean withProjection) {
        List<String> pkgList = new ArrayList<>();
        List<String> multiWindowPkgs = getMultiWindowPkgList();
        if (!multiWindowPkgs.isEmpty()) {
            pkgList.addAll(multiWindowPkgs);
        }
        String topPkg = getTopPackageName(context);
        if (!TextUtils.isEmpty(topPkg)) {
            pkgList.add(topPkg);
        }
        Set<String> freeFormSet = new HashSet<>();
        if (isFreeFormWindowOn()) {
            Set<String> freeFormPkgs = getFreeFormPkgSet();
            String focusPkg = getFocusedFreeFormPkg();
            if (freeFormPkgs != null) {
                freeFormSet.addAll(freeFormPkgs);
            }
            if (!TextUtils.isEmpty(focusPkg)) {
                freeFormSet.add(focusPkg);
            }
        }
        for (String pkg : freeFormSet) {
            if (!TextUtils.isEmpty(pkg) && !pkgList.contains(pkg)) {
                pkgList.add(pkg);
            }
        }
        if (withPinned) {
            String pinnedApp = getPinnedAppPackage();
            if (!TextUtils.isEmpty(pinnedApp)) {
                pkgList.add(pinnedApp);
            }
        }
        if (withFloating) {
            for (String pkg : VivoDaemonUtils.getFloatWindowPackages()) {
                if (!TextUtils.isEmpty(pkg) && !pkgList.contains(pkg)) {
                    pkgList.add(pkg);
                }
            }
        }
        if (withProjection) {
            String presentationPackageName = ScreenProjectionManager.getInstance().getPresentationPackageName();
            if (!TextUtils.isEmpty(presentationPackageName)) {
                pkgList.add(presentationPackageName);
            }
        }
        return pkgList;
    }

    /**
     * 根据应用类型id获取列表标识资源id
     *
     * @param timeType 时间类别
     * @return 名称
     */
    public static int getAppTypeLabelRes(int timeType) {
        // Unknown ids share the label of type 111 rather than having a default of their own.
        int result;
        switch (timeType) {
            case 100:
                result = R.string.time_manager_app_type_system;
                break;
            case 101:
                result = R.string.time_manager_app_type_video;
                break;
            case 102:
                result = R.string.time_manager_app_type_chat;
                break;
            case 103:
                result = R.string.time_manager_app_type_camera;
                break;
            case 104:
                result = R.string.time_manager_app_type_read;
                break;
            case 105:
                result = R.string.time_manager_app_type_tools;
                break;
            case 106:
                result = R.string.time_manager_app_type_money;
                break;
            case 107:
                result = R.string.time_manager_app_type_work;
                break;
            case 108:
                result = R.string.time_manager_app_type_life;
                break;
            case 109:
                result = R.string.time_manager_app_type_trade;
                break;
            case 110:
                result = R.string.time_manager_app_type_game;
                break;
            case 111:
                result = R.string.time_manager_app_type_other;
                break;
            default:// 其他未分类应用列表标识 其他分类
                result = R.string.time_manager_app_type_other;
                break;
        }
        return result;
    }

    private static void addEntryToSet(Set<String> set, String entry) {
        set.add(entry);
    }

    /**
     * Returns how many limited packages the type holds. With the map unbuilt on the main thread, a
     * build is started on the pool and -1 is returned so the main thread does not block; other
     * threads build it in place. A type outside 100 to 111 gives 0.
     */
    public static int getTypeAppCount(Context context, int timeTypeId) {
        if (appTypeToPkgs.isEmpty()) {
            if (ThreadUtils.isMainThread()) {
                ThreadUtils.getPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        initAppTypeMap(context);
                    }
                });
                return -1;
            }
            initAppTypeMap(context);
        }
        return appTypeToPkgs.containsKey(timeTypeId) ? appTypeToPkgs.get(timeTypeId).size() : 0;
    }

    /**
     * Uid of the package for this user, or 0 when the package is not installed.
     */
    public static int getPackageUid(String packageName) {
        PackageManager pm = CommonAppFeature.getInstance().getPackageManager();
        try {
            return pm.getPackageUid(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils2.logDebug(TAG, "getUidPkg e: " + e);
            return 0;
        }
    }

    private static boolean isInfoNonNull(PackageInfo info) {
        return info != null;
    }

    /**
     * Loads the label in the current locale. A missing package, or a label that is not a plain
     * String, ends in the catch and gives an empty string.
     */
    public static String getAppLabel(Context context, String packageName) {
        String mAppName = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (info != null) {
                mAppName = (String) info.loadLabel(pm);
            }
        } catch (Exception e) {
            // 查不到应用名称, 可能pkgName有误
            LogUtils2.logError(TAG, "getMetaData e: " + e);
        }
        return mAppName;
    }

    /**
     * Rebuilds uid-to-package from the calculator apps. When a uid above 10000 is already mapped,
     * a later package replaces the earlier one only if it is a counted app, so a space copy does
     * not overwrite its main app. Example: uid 10123 held by "x" is taken by "y" only when "y" is
     * a stat app; uids of 10000 or less always keep the last package seen.
     */
    public static void refreshUidMap() {
        uidToPackage.clear();
        Context context = CommonAppFeature.getInstance();
        PackageManager pm = context.getPackageManager();
        List<String> calculatorPkgList = new ArrayList<>(getNeedCalculatorApps(context));
        List<String> allNeedStatApps = new ArrayList<>(getNeedStatApps(context));
        for (String pkgName : calculatorPkgList) {
            try {
                int uid = pm.getPackageUid(pkgName, 0);
                // The shared-uid rule applies only above 10000; lower uids go to the else branch
                // and are overwritten each time.
                if (uid > 10000 && uidToPackage.containsKey(uid)) {
                    //避免空间应用覆盖主应用
                    if (allNeedStatApps.contains(pkgName)) {
                        uidToPackage.put(uid, pkgName);
                    }
                } else {
                    uidToPackage.put(uid, pkgName);
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils2.logDebug(TAG, "getUidPkg e: " + e);
            }
        }
    }

    private static String getPkgNameFromInfo(PackageInfo info) {
        return info.packageName;
    }

    /**
     * Reads the label resource through a Resources copy set to simplified Chinese, and falls back
     * to loadLabel when there is no label resource or it resolves empty. On error the stack trace
     * is printed and the label found so far, often empty, is returned.
     */
    public static String getLocalizedAppLabel(Context context, String packageName) {
        String label = "";
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo aInfo = pm.getApplicationInfo(packageName, 0);
            if (aInfo == null) {
                return "";
            }
            Configuration conf = new Configuration();
            conf.setLocale(Locale.SIMPLIFIED_CHINESE);
            Resources mRes = pm.getResourcesForApplication(aInfo);
            // 获取包的中文字符串信息
            if (aInfo.labelRes != 0) {
                // The new Resources reuses the app's assets and metrics with only the locale
                // changed, so the system's own configuration is left alone.
                label = new Resources(mRes.getAssets(), mRes.getDisplayMetrics(), conf).getString(aInfo.labelRes);
            }
            if (TextUtils.isEmpty(label)) {
                label = (String) aInfo.loadLabel(pm);
            }
            return label;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return label;
    }

    public static String buildUserAgent(Context context) {
        String agent = "App/" + getAppVersionName(context)
            + "(Android " + Build.VERSION.RELEASE
            + ";" + Build.MANUFACTURER
            + ";" + Build.MODEL
            + ";" + Locale.getDefault().getLanguage()
            + ";" + DeviceUtils.getDeviceId(context)
            + ";" + DeviceUtils.getDeviceType()
            + ";" + DeviceUtils.getPhoneModelName()
            + ";" + DeviceUtils.getVpushName() + ")";
        StringBuilder sb = new StringBuilder();
        char c;
        for (int index = 0; index < agent.length(); index++) {
            c = agent.charAt(index);
            if (c > 31 && c < 127) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    private static PackageInfo copyInfo(PackageInfo info) {
        return info;
    }

    /**
     * Builds one entry per package with a positive notification count, merges label data for
     * installed packages or fills placeholders for uninstalled ones, and sorts by count
     * descending. The shared app-info cache is cleared first so labels are read afresh.
     */
    public static List<AppUsageInfo> getUsageInfoList(Context context, TimeStatsHelper usageStatsLoader) {
        List<AppUsageInfo> usages = new ArrayList<>();
        AppSettingsManager.appInfoCache.clear();
        Map<String, AppUsageInfo> usageInfoMap = new HashMap<>();
        for (AppUsageStats appStats : usageStatsLoader.getInstalledAppStats().values()) {
            if (appStats.getAppTotalNotifications() > 0) {
                AppUsageInfo usageInfo = new AppUsageInfo();
                usageInfo.packageName = appStats.pkgName;
                usageInfo.values = appStats.getAppTotalNotifications();
                usageInfoMap.put(appStats.pkgName, usageInfo);
            }
        }
        PackageManager pm = context.getPackageManager();
        // A local copy of the cached package infos, used only to build the lookup map and then
        // cleared.
        List<PackageInfo> packageInfos = Collections.synchronizedList(new ArrayList<PackageInfo>());
        packageInfos.addAll(TimeManagerUtils.getAllPkgInfos(context, false));
        // Null infos are filtered first; Collectors.toMap throws IllegalStateException if two
        // infos share a package name.
        Map<String, PackageInfo> packageInfoMap = packageInfos.stream()
            .filter(info -> isInfoPresent(info))
            .collect(Collectors.toMap(info -> packageNameOf(info), info -> identityInfo(info)));
        packageInfos.clear();
        for (String pkgName : usageInfoMap.keySet()) {
            AppUsageInfo usageInfo = usageInfoMap.get(pkgName);
            // The key is checked before use even though entries were built from package names, so
            // empty keys are skipped.
            if (TextUtils.isEmpty(pkgName)) {
                continue;
            }
            if (usageInfo == null) {
                continue;
            }
            PackageInfo info = packageInfoMap.get(pkgName);
            if (info != null) {
                // 将应用统计信息和标签信息合并
                AppSettingsManager.mergeUsageInfo(usageInfo, pkgName, info, pm);
                usages.add(usageInfo);
            } else {
                // 应用已卸载
                AppSettingsManager.fillUninstalledUsageInfo(usageInfo, pkgName);
                usages.add(usageInfo);
            }
        }
        sortUsageByValue(usages);
        return usages;
    }

    /**
     * Own app's versionCode, or 0 when the lookup fails.
     */
    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo mySelfInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int versionCode = mySelfInfo.versionCode;
            LogUtils2.logInfo(TAG, "version" + versionCode);
            return versionCode;
        } catch (Exception e) {
            LogUtils2.logError(TAG, "Exception4: " + e.getMessage());
            return 0;
        }
    }

    /**
     * Compares as collections: both non-null, the same size, and each containing all of the other.
     * Order is ignored and duplicates are not counted, so ["a","a","b"] and ["a","b","b"] compare
     * equal.
     */
    public static boolean isSameStringList(List<String> dbNotMinorModeSupportAppList, List<String> newNotMinorModeSupportAppList) {
        if (dbNotMinorModeSupportAppList == null || newNotMinorModeSupportAppList == null) {
            return false;
        }
        if (dbNotMinorModeSupportAppList.size() != newNotMinorModeSupportAppList.size()) {
            return false;
        }
        if (!dbNotMinorModeSupportAppList.containsAll(newNotMinorModeSupportAppList)) {
            return false;
        }
        if (!newNotMinorModeSupportAppList.containsAll(dbNotMinorModeSupportAppList)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the type id whose set holds the package, 0 when none does, or -1 when the map is
     * unbuilt on the main thread, in which case a background build starts. initAppTypeMap files
     * each package under one type only, so at most one entry matches.
     */
    public static int getAppTypeOfPkg(Context context, String pkgName) {
        if (appTypeToPkgs.isEmpty()) {
            if (ThreadUtils.isMainThread()) {
                ThreadUtils.getPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        initAppTypeMap(context);
                    }
                });
                return -1;
            }
            initAppTypeMap(context);
        }
        Iterator<Map.Entry<Integer, HashSet<String>>> haSetIt = appTypeToPkgs.entrySet().iterator();
        while (haSetIt.hasNext()) {
            Map.Entry<Integer, HashSet<String>> entry = haSetIt.next();
            if (entry.getValue().contains(pkgName)) {
                return entry.getKey();
            }
        }
        return 0;
    }

    /**
     * versionCode of any package for this user, or 0 when it is not installed or the lookup fails.
     */
    public static int getVersionCodeOf(Context context, String packageName) {
        try {
            PackageInfo mySelfInfo = context.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
            int versionCode = mySelfInfo.versionCode;
            LogUtils2.logInfo(TAG, "version" + versionCode);
            return versionCode;
        } catch (Exception e) {
            LogUtils2.logError(TAG, "Exception3: " + e.getMessage());
            return 0;
        }
    }

    /**
     * Loads the icon synchronously through Glide with the shared signature; get() blocks, so this
     * must run off the main thread. Any failure, interruption included, falls back to the package
     * manager icon, which is null for a missing package.
     */
    private static Bitmap loadAppIconBitmap(Context context, String pkgName) {
        try {
            RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.apk_file)
                .error(R.drawable.apk_file)
                .signature(new ObjectKey(signatureKey));

            Bitmap bitmap = Glide.with(context)
                .asBitmap()
                .load(Image.forPackage(pkgName))
                .apply(options)
                .submit()
                .get(); // 同步获取

            return bitmap;
        } catch (Exception e) {
            return getAppIconBitmap(context, pkgName);
        }
    }

    /**
     * Folds per-app usage into one entry per type. Each item joins the first existing group with
     * its type (from typeAppMap, else 100 for system apps and 111 for others) and adds its values,
     * fore and back totals; otherwise addTypeUsageInfo opens a new group. A null map returns the
     * input list itself.
     */
    public static List<AppUsageInfo> groupUsageByType(Context context, List<AppUsageInfo> usages, HashMap<String, AppTypeData> typeAppMap) {
        List<AppUsageInfo> typeUsages = new ArrayList<>();
        if (typeAppMap == null) {
            return usages;
        }
        outer:
        for (int i = 0; i < usages.size(); i++) {
            AppUsageInfo usageInfo = usages.get(i);
            // Items whose value exceeds 86400000 are skipped and appear in no group.
            if (usageInfo.values > 86400000L) {
                continue;
            }
            // At index 0 no group exists yet, so the first item kept always opens one.
            if (i > 0) {
                for (int j = 0; j < typeUsages.size(); j++) {
                    AppUsageInfo group = typeUsages.get(j);
                    boolean sameType;
                    if (typeAppMap.containsKey(usageInfo.packageName)) {
                        sameType = typeAppMap.get(usageInfo.packageName).typeId == group.typeId;
                    } else if (SystemNoticeApp.getInstance().isSystemApp(context, usageInfo.packageName)) {
                        sameType = 100 == group.typeId;
                    } else {
                        sameType = 111 == group.typeId;
                    }
                    // continue outer stops after the first matching group, so each item is added
                    // once.
                    if (sameType) {
                        group.values += usageInfo.values;
                        group.foreTotalUsedTime += usageInfo.foreTotalUsedTime;
                        group.backTotalUsedTime += usageInfo.backTotalUsedTime;
                        group.mAppUsageInfoList.add(usageInfo);
                        continue outer;
                    }
                }
            }
            addTypeUsageInfo(context, i, typeUsages, typeAppMap, usages);
        }
        // Groups are sorted by their summed value, descending, as in sortUsageByValue.
        sortUsageByValue(typeUsages);
        return typeUsages;
    }

    /**
     * Root task id used by the free-form queries in getFreeFormFocusPkg, getFreeformAppRecord and
     * getFreeformRecordsList; it changes from 5 to 106 at Android 15.
     */
    public static int getRootTaskIdForFreeForm() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return 5;
        }
        return 106;
    }

    /**
     * Asynchronous load into the view with the package-file icon as both placeholder and error
     * image; the shared signature keys the cache.
     */
    public static void loadAppIcon(String pkgName, ImageView view) {
        RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.apk_file)
            .error(R.drawable.apk_file)
            .signature(new ObjectKey(signatureKey));
        Glide.with(CommonAppFeature.getInstance()).load(Image.forPackage(pkgName)).apply(options).into(view);
    }

    /**
     * Returns null when the own package cannot be found, so callers that concatenate it write
     * "null".
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils2.logError(TAG, "" + e.getMessage());
            return null;
        }
    }

    /**
     * Reads up to 10 tasks and keeps the top package of each that is in windowing mode 100 or
     * whose parent is the root task. Returns null when there are no tasks and the list collected
     * so far on a reflection error.
     */
    public static List<String> getMultiTaskModeTasks() {
        List<String> pkgList = new ArrayList<>();
        try {
            List<ActivityManager.RunningTaskInfo> tasks = ActivityTaskManager.getService().getTasks(10, true, false, 0);
            if (tasks == null || tasks.size() < 1) {
                LogUtils2.logDebug(TAG, "getVivoMultiTaskModeTasks return tasks:" + tasks);
                return null;
            }
            Method getConfiguration = ActivityManager.RunningTaskInfo.class.getMethod("getConfiguration");
            Field windowConfigurationField = Configuration.class.getDeclaredField("windowConfiguration");
            windowConfigurationField.setAccessible(true);
            Method getWindowingMode = WindowConfiguration.class.getMethod("getWindowingMode");
            Method getParentTaskId = ActivityManager.RunningTaskInfo.class.getMethod("getParentTaskId");
            int rootTaskId = -1;
            for (int i = 0; i < tasks.size(); i++) {
                ActivityManager.RunningTaskInfo taskInfo = tasks.get(i);
                if (i == 0) {
                    // The root comes from the first task. Example: first task 7 with parent -1
                    // makes 7 the root and is itself skipped; a later task with parent 7 is kept.
                    // If the first task has parent 3, the root is 3 and the first task is checked
                    // like the rest.
                    rootTaskId = (Integer) getParentTaskId.invoke(taskInfo);
                    if (rootTaskId == -1) {
                        rootTaskId = taskInfo.taskId;
                        continue;
                    }
                }
                if (taskInfo == null) {
                    continue;
                }
                ComponentName topActivity = taskInfo.topActivity;
                if (topActivity == null) {
                    continue;
                }
                Configuration configuration = (Configuration) getConfiguration.invoke(taskInfo);
                if (configuration == null) {
                    continue;
                }
                // windowConfiguration is a hidden field of Configuration, so it is read through
                // the reflected field made accessible above.
                int windowingMode = (Integer) getWindowingMode.invoke((WindowConfiguration) windowConfigurationField.get(configuration));
                if (windowingMode == 100) {
                    pkgList.add(topActivity.getPackageName());
                    // isVisible is read only from Android 12L on, and here only for the log line.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                        LogUtils2.logDebug(TAG, "getVivoMultiTaskModeTasks pkg=" + topActivity.getPackageName() + " mode:"
                            + windowingMode + " visible " + taskInfo.isVisible());
                    }
                } else {
                    int parentTaskId = (Integer) getParentTaskId.invoke(taskInfo);
                    LogUtils2.logDebug(TAG, "getVivoMultiTaskModeTasks pkg=" + topActivity.getPackageName() + " rootTaskId:"
                        + rootTaskId + " parentTaskId:" + parentTaskId + " mode:" + windowingMode);
                    // Tasks in other modes count only when they sit directly under the root task
                    // found from the first entry.
                    if (parentTaskId == rootTaskId) {
                        pkgList.add(topActivity.getPackageName());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                            LogUtils2.logDebug(TAG, "getVivoMultiTaskModeTasks pkg=" + topActivity.getPackageName()
                                + " mode:" + windowingMode + " visible " + taskInfo.isVisible());
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.logError(TAG, " \u83b7\u53d6\u5de5\u4f5c\u53f0\u5e94\u7528\u53d1\u751f\u5f02\u5e38 e =" + e);
        }
        LogUtils2.logInfo(TAG, "getVivoMultiTaskModeTasks:" + pkgList);
        return pkgList;
    }

    /**
     * Loads the type's icon asynchronously with the package-file placeholder and the shared cache
     * signature.
     */
    public static void loadTypeIcon(int typeId, ImageView view) {
        RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.apk_file)
            .error(R.drawable.apk_file)
            .signature(new ObjectKey(signatureKey));
        Glide.with(CommonAppFeature.getInstance()).load(Image.forResId(typeId)).apply(options).into(view);
    }

    /**
     * Builds the map in the calling thread when empty, even on the main thread, and returns the
     * type's live set, or null for an unknown type; callers get the shared set, not a copy.
     */
    public static HashSet<String> getTypeAppSet(Context context, int timeTypeId) {
        if (appTypeToPkgs.isEmpty()) {
            initAppTypeMap(context);
        }
        if (appTypeToPkgs.containsKey(timeTypeId)) {
            return appTypeToPkgs.get(timeTypeId);
        }
        return null;
    }

    /**
     * Same root-task walk as getMultiTaskModeTasks, but keeps only visible tasks and only from
     * Android 12L, since visibility is read only then. Returns an empty set when not the current
     * user and null when there are no tasks.
     */
    public static Set<String> getVisibleMultiTaskPkgs() {
        Set<String> pkgSet = new HashSet<>();
        if (!DeviceUtils.isRunInCurrentUser()) {
            return pkgSet;
        }
        try {
            List<ActivityManager.RunningTaskInfo> tasks = ActivityTaskManager.getService().getTasks(10, true, false, 0);
            if (tasks == null || tasks.size() < 1) {
                LogUtils2.logDebug(TAG, "getVivoMultiTaskModeTasks return tasks:" + tasks);
                return null;
            }
            Method getConfiguration = ActivityManager.RunningTaskInfo.class.getMethod("getConfiguration");
            Field windowConfigurationField = Configuration.class.getDeclaredField("windowConfiguration");
            windowConfigurationField.setAccessible(true);
            Method getWindowingMode = WindowConfiguration.class.getMethod("getWindowingMode");
            Method getParentTaskId = ActivityManager.RunningTaskInfo.class.getMethod("getParentTaskId");
            int rootTaskId = -1;
            for (int i = 0; i < tasks.size(); i++) {
                ActivityManager.RunningTaskInfo taskInfo = tasks.get(i);
                if (i == 0) {
                    rootTaskId = (Integer) getParentTaskId.invoke(taskInfo);
                    if (rootTaskId == -1) {
                        rootTaskId = taskInfo.taskId;
                        continue;
                    }
                }
                if (taskInfo == null) {
                    continue;
                }
                ComponentName topActivity = taskInfo.topActivity;
                if (topActivity == null) {
                    continue;
                }
                Configuration configuration = (Configuration) getConfiguration.invoke(taskInfo);
                if (configuration == null) {
                    continue;
                }
                int windowingMode = (Integer) getWindowingMode.invoke((WindowConfiguration) windowConfigurationField.get(configuration));
                if (windowingMode == 100) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                        if (taskInfo.isVisible()) {
                            pkgSet.add(topActivity.getPackageName());
                        }
                        LogUtils2.logDebug(TAG, "getVivoMultiTaskModeTasks pkg=" + topActivity.getPackageName() + " mode:"
                            + windowingMode + " visible " + taskInfo.isVisible());
                    }
                } else {
                    int parentTaskId = (Integer) getParentTaskId.invoke(taskInfo);
                    LogUtils2.logDebug(TAG, "getVivoMultiTaskModeTasks pkg=" + topActivity.getPackageName() + " rootTaskId:"
                        + rootTaskId + " parentTaskId:" + parentTaskId + " mode:" + windowingMode);
                    // Below Android 12L this branch adds nothing, so the set stays empty there.
                    if (parentTaskId == rootTaskId && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                        if (taskInfo.isVisible()) {
                            pkgSet.add(topActivity.getPackageName());
                        }
                        LogUtils2.logDebug(TAG, "getVivoMultiTaskModeTasks pkg=" + topActivity.getPackageName() + " mode:"
                            + windowingMode + " visible " + taskInfo.isVisible());
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.logError(TAG, " \u83b7\u53d6\u5de5\u4f5c\u53f0\u5e94\u7528\u53d1\u751f\u5f02\u5e38 e =" + e);
        }
        LogUtils2.logInfo(TAG, "getVivoMultiTaskModeTasks:" + pkgSet);
        return pkgSet;
    }

    /**
     * Blocking Glide load of a type icon with the default type icon as placeholder; on failure the
     * type's icon resource is drawn into a bitmap instead.
     */
    private static Bitmap loadTypeIconBitmap(Context context, int iconId) {
        try {
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.icon_time_manager_type_default)
                .error(R.drawable.icon_time_manager_type_default)
                .signature(new ObjectKey(signatureKey));

            Bitmap bitmap = Glide.with(context)
                .asBitmap()
                .load(Image.forResId(iconId))
                .apply(requestOptions)
                .submit()
                .get();

            return bitmap;
        } catch (Exception e) {

            return drawableToBitmap(context.getDrawable(getAppTypeIconRes(iconId)));
        }
    }

    /**
     * Requeries launcher activities when the cache is empty or more than 3000 ms old. The absolute
     * difference also triggers a refresh when the clock was set back. The returned list is the
     * shared cache, which a later refresh clears and refills.
     */
    public static List<ResolveInfo> queryLauncherActivities(Context context) {
        synchronized (launcherActivities) {
            Intent mIntent = new Intent(Intent.ACTION_MAIN);
            mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Example: filled at time 10,000 and asked at 12,500, the cache is reused; asked at
            // 13,500 it is refilled.
            if (launcherActivities.isEmpty() || Math.abs(System.currentTimeMillis() - launcherQueryTime) > 3000) {
                launcherActivities.clear();
                launcherActivities.addAll(context.getPackageManager().queryIntentActivities(mIntent, 0));
                LogUtils2.logDebug(TAG, "queryIntentActivities");
                launcherQueryTime = System.currentTimeMillis();
            }
        }
        return launcherActivities;
    }

    /**
     * Fills the list on first use with one package, plus four more when the extended tips check
     * passes; later calls return the same list even if that check changes.
     */
    public static List<String> getTipsAppList() {
        if (tipsAppList == null) {
            tipsAppList = new ArrayList<>();
        }
        if (tipsAppList.size() == 0) {
            tipsAppList.add("com.vivo.Tips");
            if (DeviceUtils.isExtendedTipsSupported()) {
                tipsAppList.add("com.android.filemanager");
                tipsAppList.add("com.android.camera");
                tipsAppList.add("com.vivo.gallery");
                tipsAppList.add("com.android.notes");
            }
        }
        return tipsAppList;
    }

    /**
     * Loads the type's cover image with the default type icon as placeholder and error image.
     */
    public static void loadTypeCover(int typeId, ImageView view) {
        RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.icon_time_manager_type_default)
            .error(R.drawable.icon_time_manager_type_default)
            .signature(new ObjectKey(signatureKey));
        Glide.with(CommonAppFeature.getInstance()).load(Image.forTypeCover(typeId)).apply(options).into(view);
    }

    /**
     * 获取应用图标
     *
     * @param context
     * @param packageName
     * @return Bitmap 应用图标
     */
    public static synchronized Bitmap getAppIconBitmap(Context context, String packageName) {
        // A missing package leaves appInfo null and returns null; the method is synchronized on
        // the class, so it waits on the other synchronized statics.
        ApplicationInfo appInfo;
        PackageManager pm = null;
        try {
            pm = context.getApplicationContext().getPackageManager();
            appInfo = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            appInfo = null;
        }
        if (appInfo != null) {
            return ImageUtil.toBitmap(pm.getApplicationIcon(appInfo));
        }
        return null;
    }

    /**
     * Under a China locale the label comes in the current locale; elsewhere the simplified-Chinese
     * resource lookup of getLocalizedAppLabel is used.
     */
    public static String getAppLabelCompat(Context context, String packageName) {
        if (DeviceUtils.isChinaLocale(context)) {
            return getAppLabel(context, packageName);
        }
        return getLocalizedAppLabel(context, packageName);
    }

    /**
     * Equal when both maps have the same keys and, per key, both values are null or sets with the
     * same members; equal sizes plus one-way containsAll prove set equality.
     */
    public static boolean isSameMapOfSets(Map<String, Set<String>> map1, Map<String, Set<String>> map2) {
        if (map1 == null || map2 == null) {
            return false;
        }
        if (map1.size() != map2.size()) {
            return false;
        }
        // Equal sizes plus this one-way check prove the key sets match.
        if (!map1.keySet().containsAll(map2.keySet())) {
            return false;
        }
        for (String key : map1.keySet()) {
            Set<String> v1 = map1.get(key);
            Set<String> v2 = map2.get(key);
            if (v1 == null || v2 == null) {
                if (v1 != v2) {
                    return false;
                }
                continue;
            }
            if (v1.size() != v2.size()) {
                return false;
            }
            if (!v1.containsAll(v2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects up to four icons in list order: an app entry gives its own icon, and a type entry
     * (mType 2) gives icons of its packages in set order, or the type icon when it has none.
     * Returns null when nothing was collected and an array trimmed to the count otherwise.
     * Example: a type with 3 packages followed by two apps yields the 3 package icons and the
     * first app's icon.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private static Bitmap[] buildIconBitmaps(Context context, List<LimitContentData> limitContentDataList) {
        // 一次性遍历元素,找到前4个有图标的元素
        Bitmap[] bitmaps = new Bitmap[4];
        int count = 0;
        for (LimitContentData element : limitContentDataList) {
            if (element.getmType() == 2) {
                HashSet<String> typeAppSet = TimeManagerUtils.getTypeAppSet(context, element.mAppTypeId);
                if (typeAppSet == null || typeAppSet.isEmpty()) {
                    // Every icon is loaded synchronously, so this method blocks and belongs off
                    // the main thread.
                    bitmaps[count++] = loadTypeIconBitmap(context, element.mAppTypeId);
                    if (count >= 4) {
                        break;
                    }
                } else {
                    for (String pkg : typeAppSet) {
                        bitmaps[count++] = loadAppIconBitmap(context, pkg);
                        if (count >= 4) {
                            break;
                        }
                    }
                    if (count >= 4) {
                        break;
                    }
                }
            } else {
                bitmaps[count++] = loadAppIconBitmap(context, element.mPkgName);
                if (count >= 4) {
                    break;
                }
            }
        }
        if (count == 0) {
            return null;
        }
        Bitmap[] finalBitmaps;
        // Trimming keeps combineIcons from seeing empty slots beyond the collected count.
        if (count < 4) {
            finalBitmaps = new Bitmap[count];
            System.arraycopy(bitmaps, 0, finalBitmaps, 0, count);
        } else {
            finalBitmaps = bitmaps;
        }
        return finalBitmaps;
    }

    /**
     * Returns the shared set itself, not a copy, so callers see later refreshes.
     */
    public static Set<String> getNotSupportMinorModeApps() {
        return notSupportMinorModeApps;
    }

    /**
     * Builds the set of packages to treat as active: the hiboard or magazine package when enabled
     * and on top, free-form packages unless onlyTopApp, the projected package, and, when
     * magazineApp is set, pinned, floating and media packages. The top package itself is not
     * added.
     */
    public static Set<String> getActiveAppPkgs(Context context, boolean onlyTopApp, boolean hiboardEnable, boolean magazineEnable, boolean magazineApp) {
        String topPkg = getTopPackageName(context);
        Set<String> appSet = new HashSet<>();
        String hiboardPackage = "com.vivo.hiboard";
        if (hiboardEnable && isHiboardTopPkg(context, topPkg)) {
            appSet.add(hiboardPackage);
        }
        String magazinePackage = "com.vivo.magazine";
        if (magazineEnable && magazinePackage.equals(topPkg)) {
            appSet.add(magazinePackage);
        }
        // Reads the free-form setting directly here instead of the cached freeFormFlag.
        if (Settings.System.getInt(context.getContentResolver(), "smartmultiwindow_freeform", 0) == 1 && !onlyTopApp) {
            Set<String> freeFormSet = getFreeFormPkgSet();
            appSet.addAll(freeFormSet);
        }
        String presentationPackageName = ScreenProjectionManager.getInstance().getPresentationPackageName();
        if (!TextUtils.isEmpty(presentationPackageName)) {
            appSet.add(presentationPackageName);
        }
        if (magazineApp) {
            String pinnedApp = TimeManagerUtils.getPinnedAppPackage();
            if (!TextUtils.isEmpty(pinnedApp)) {
                appSet.add(pinnedApp);
            }
            appSet.addAll(VivoDaemonUtils.getFloatWindowPackages());
            appSet.addAll(SystemMediaUtils.getPlayTrackInfoSet(true));
        }
        return appSet;
    }

    /**
     * Opened with MODE_MULTI_PROCESS, the same mode writeSpBoolean uses, so both read and write
     * the same named file.
     */
    public static boolean readSpBoolean(Context context, String key, boolean defValue, String spName) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_MULTI_PROCESS);
        return sp.getBoolean(key, defValue);
    }

    public static Set<String> getLtsAppSet() {
        return ltsExtraApps;
    }

    /**
     * Reads the lock-to-app exit setting; only the value 1 counts as locked, and a missing app
     * instance or a read error gives false.
     */
    public static boolean isScreenLockedOrNot() {
        int lockedState;
        try {
            Context context = CommonAppFeature.getInstance();
            if (context == null) {
                return false;
            }
            String lockedToAppExit = "lock_to_app_exit_locked";
            lockedState = Settings.Secure.getInt(context.getContentResolver(), lockedToAppExit, -1);
        } catch (Exception e) {
            LogUtils2.logError(TAG, "" + e.getMessage());
            return false;
        }
        return lockedState == 1;
    }

    /**
     * Null when no icon could be gathered; otherwise the up to four icons tiled by combineIcons.
     */
    public static Bitmap buildLimitBitmap(Context context, List<LimitContentData> limitContentDataList) {
        Bitmap[] bitmaps = buildIconBitmaps(context, limitContentDataList);
        if (bitmaps == null) {
            return null;
        }
        return combineIcons(context, bitmaps);
    }

    /**
     * A main-thread call made before the type map exists gives false, because getAppTypeOfPkg then
     * returns -1.
     */
    public static boolean hasAppType(Context context, String pkgName) {
        return getAppTypeOfPkg(context, pkgName) > 0;
    }

    /**
     * Only the owner user sends this. The change travels as the selection string of a provider
     * update carrying a JSON object whose array holds the one package, or is empty for null. Every
     * failure, including a missing provider, is only logged.
     */
    public static void notifySearchIndexChange(Context context, String packageName) {
        if (context != null && DeviceUtils.isOwnerUser()) {
            LogUtils2.logDebug(TAG, "notifyIndexKeyChanges");
            try {
                JSONObject indexJSONObject = new JSONObject();
                JSONArray updateAppsJSONArray = new JSONArray();
                if (packageName != null) {
                    updateAppsJSONArray.put(packageName);
                }
                indexJSONObject.put("update_apps_search_data", updateAppsJSONArray);
                String uri = "content://com.android.settings.intelligence.SearchIndexDataProvider/";
                context.getContentResolver().update(Uri.parse(uri), new ContentValues(), indexJSONObject.toString(), null);
            } catch (Throwable e) {
                LogUtils2.logError(TAG, e.getMessage());
            }
        }
    }

    public static String getFocusedPackage() {
        return focusedPackage;
    }

    /**
     * Appends extra packages, without duplicates, to the record and control lists: the white-card
     * config's two lists in child space, and the hiboard, magazine and xspace packages when their
     * support checks pass. Nothing is removed here, so repeated calls add nothing new but earlier
     * additions stay.
     */
    public static void initExtraWhiteList(Context context) {
        if (DeviceUtils.isChildSpace()) {
            WhiteCardConfig whiteCardConfig = WhiteCardConfigLoader.readConfig("GarriVikLocal_WhiteCardList");
            for (String pkg : whiteCardConfig.getRecordTimeAndForbidList()) {
                if (!recordTimeForbidApps.contains(pkg)) {
                    recordTimeForbidApps.add(pkg);
                }
            }
            for (String pkg : whiteCardConfig.getRecordTimeNotForbidList()) {
                if (!recordTimeNotForbidApps.contains(pkg)) {
                    recordTimeNotForbidApps.add(pkg);
                }
            }
        }
        if (isHiboardSupport(context)) {
            if (!recordTimeForbidApps.contains("com.vivo.hiboard")) {
                recordTimeForbidApps.add("com.vivo.hiboard");
            }
            if (!extraTimeControlPkgs.contains("com.vivo.hiboard")) {
                extraTimeControlPkgs.add("com.vivo.hiboard");
            }
            if (!extraStatPkgs.contains("com.vivo.hiboard")) {
                extraStatPkgs.add("com.vivo.hiboard");
            }
        }
        if (isLockScreenSupport(context)) {
            if (!recordTimeForbidApps.contains("com.vivo.magazine")) {
                recordTimeForbidApps.add("com.vivo.magazine");
            }
            if (!extraTimeControlPkgs.contains("com.vivo.magazine")) {
                extraTimeControlPkgs.add("com.vivo.magazine");
            }
        }
        if (isXSpaceSupport(context) && !extraStatPkgs.contains("com.vivo.xspace")) {
            extraStatPkgs.add("com.vivo.xspace");
        }
    }

    /**
     * commit writes synchronously and returns whether the write succeeded.
     */
    public static boolean writeSpBoolean(Context context, String key, boolean value, String spName) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * Only packages mapped to true count; entries set to false by updateTopActivity are skipped.
     */
    public static Set<String> getForeAppPkgSet() {
        Iterator<String> iterator = foreAppMap.keySet().iterator();
        Set<String> topAppSet = new HashSet<>();
        while (iterator.hasNext()) {
            String pkg = iterator.next();
            if (isForeApp(pkg)) {
                topAppSet.add(pkg);
            }
        }
        LogUtils2.logDebug(TAG, "getForeAppPkgSet topAppSet:" + topAppSet);
        return topAppSet;
    }

    /**
     * pkgList must not be null; updateForegroundPackages passes an empty list in its place.
     */
    public static void resetForeAppMap(List<String> pkgList) {
        foreAppMap.clear();
        for (String pkg : pkgList) {
            putForeApp(pkg, true);
        }
    }

    /**
     * Removes the task through the hidden task service; failures, including a missing task, are
     * only logged.
     */
    public static void removeTaskById(int taskId) {
        try {
            IActivityTaskManager atm = (IActivityTaskManager) ActivityTaskManager.class.getMethod("getService").invoke(null);
            atm.removeTask(taskId);
        } catch (Exception e) {
            LogUtils2.logError(TAG, "removeTask e " + e.toString());
        }
    }

    /**
     * Returns the top package of the free-form root task: on Android 10 and 11 through the hidden
     * StackInfo, from 12 only when the task is visible. Failures and other SDK levels give an
     * empty string.
     */
    public static String getFreeFormFocusPkg() {
        String focusPkg = "";
        try {
            IActivityTaskManager atm = ActivityTaskManager.getService();
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q || Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
                Class<?> stackInfoClazz = Class.forName("android.app.ActivityManager$StackInfo");
                Field topActivityField = stackInfoClazz.getDeclaredField("topActivity");
                Field visibleField = stackInfoClazz.getDeclaredField("visible");
                topActivityField.setAccessible(true);
                visibleField.setAccessible(true);
                Method getStackInfo = IActivityTaskManager.class.getMethod("getStackInfo", int.class, int.class);
                int freeformId = 5;
                int winMode = 1;
                Object focusInfo = getStackInfo.invoke(atm, freeformId, winMode);
                if (focusInfo != null) {
                    ComponentName componentName = (ComponentName) topActivityField.get(focusInfo);
                    if (componentName != null) {
                        focusPkg = componentName.getPackageName();
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Method getStackInfo = IActivityTaskManager.class.getMethod("getRootTaskInfo", int.class, int.class);
                Field frontVisiblesField = TaskInfo.class.getField("isVisible");
                TaskInfo freeFormTask = (TaskInfo) getStackInfo.invoke(atm, getRootTaskIdForFreeForm(), 1);
                if (freeFormTask != null) {
                    // isVisible is read through a method handle on the public field; a failure
                    // throws into the Throwable catch.
                    final boolean isFreeFormVisible = (boolean) MethodHandles.lookup().unreflectGetter(frontVisiblesField).invoke(freeFormTask);
                    LogUtils2.logDebug(TAG, "isFreeFormVisible 31+:" + isFreeFormVisible);
                    ComponentName topActivity = freeFormTask.topActivity;
                    if (topActivity != null && isFreeFormVisible) {
                        focusPkg = topActivity.getPackageName();
                    }
                }
            }
        } catch (Throwable t) {
            LogUtils2.logError(TAG, "vivoFreeFormTimeControl e: " + t);
        }
        LogUtils2.logInfo(TAG, "getFreeFromAndFocusPkg focusedPackage:" + focusPkg);
        return focusPkg;
    }

    /**
     * Caches the free-form setting; isFreeFormWindowOn returns this cache until this method or
     * setFreeFormFlag runs again.
     */
    public static void initFreeFormFlag(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        boolean inFreeForm = Settings.System.getInt(contentResolver, "smartmultiwindow_freeform", 0) == 1;
        LogUtils2.logDebug(TAG, "initFreeFormWindowFlag isInFreeform:" + inFreeForm);
        setFreeFormFlag(inFreeForm);
    }

    /**
     * Clears all of today's reject entries and stores when the reset happened in the same
     * preference file.
     */
    public static void resetAppRejectRecords() {
        SpUtils.clear(CommonAppFeature.getInstance(), "APP_TODAY_ALWAYS_REJECT");
        SpUtils.putLong(CommonAppFeature.getInstance(), appRejectResetTimeKey, System.currentTimeMillis(), "APP_TODAY_ALWAYS_REJECT");
    }

    /**
     * Builds one record for the free-form task: on Android 10 and 11 from StackInfo with the
     * task's user and 5 as the mode, from 12 only for a visible task, with its windowing mode,
     * task id and user. Returns null when there is none or a query fails.
     */
    public static AppRecordParam getFreeformAppRecord() {
        AppRecordParam appRecordParam = null;
        try {
            if (activityTaskManager == null) {
                activityTaskManager = ActivityTaskManager.getService();
            }
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q || Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
                Method getStackInfo = IActivityTaskManager.class.getMethod("getStackInfo", int.class, int.class);
                int freeformId = 5;
                int winMode = 1;
                Object freeformInfo = getStackInfo.invoke(activityTaskManager, freeformId, winMode);
                if (freeformInfo != null) {
                    Class<?> stackInfoClazz = Class.forName("android.app.ActivityManager$StackInfo");
                    Field topActivityField = stackInfoClazz.getDeclaredField("topActivity");
                    topActivityField.setAccessible(true);
                    Field userIdField = stackInfoClazz.getDeclaredField("userId");
                    userIdField.setAccessible(true);
                    ComponentName componentName = (ComponentName) topActivityField.get(freeformInfo);
                    int userId = (int) userIdField.get(freeformInfo);
                    appRecordParam = new AppRecordParam(componentName.getPackageName(), freeformId);
                    appRecordParam.setUserId(userId);
                    LogUtils2.logDebug(TAG, "getFreeformApp componentName: " + componentName + " userId" + userId);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Method getStackInfo = IActivityTaskManager.class.getMethod("getRootTaskInfo", int.class, int.class);
                Field frontVisiblesField = TaskInfo.class.getField("isVisible");
                TaskInfo freeFormTask = (TaskInfo) getStackInfo.invoke(activityTaskManager, getRootTaskIdForFreeForm(), 1);
                if (freeFormTask != null) {
                    final boolean isFreeFormVisible = (boolean) MethodHandles.lookup().unreflectGetter(frontVisiblesField).invoke(freeFormTask);
                    ComponentName topActivity = freeFormTask.topActivity;
                    if (topActivity != null && isFreeFormVisible) {
                        LogUtils2.logDebug(TAG, "getFreeformApp componentName:" + topActivity.getPackageName());
                        appRecordParam = new AppRecordParam(topActivity.getPackageName(), freeFormTask.getWindowingMode());
                        appRecordParam.setTaskId(freeFormTask.taskId);
                        appRecordParam.setUserId(freeFormTask.userId);
                    }
                }
            }
        } catch (Throwable t) {
            LogUtils2.logError(TAG, "vivoFreeFormTimeControl e: " + t);
        }
        return appRecordParam;
    }

    /**
     * Caches the split-screen setting; isInMultiWindow still reads the setting directly.
     */
    public static void initMultiWindowFlag(Context context) {
        int flag = Settings.System.getInt(context.getContentResolver(), "in_multi_window", 0);
        LogUtils2.logDebug(TAG, "initMultiWindowFlag flag:" + flag);
        setMultiWindowFlag(flag == 1);
    }

    /**
     * Writes three global settings: developer options off, adb off, and a marker that the reset
     * happened. Without permission to write global settings the first write throws and the rest
     * are skipped.
     */
    public static void resetDevelopmentControl(Context context) {
        try {
            Settings.Global.putInt(context.getContentResolver(), "development_settings_enabled", 0);
            Settings.Global.putInt(context.getContentResolver(), "adb_enabled", 0);
            Settings.Global.putInt(context.getContentResolver(), "development_control_has_reset", 1);
        } catch (Exception e) {
            LogUtils2.logError(TAG, "resetDevelopmentControl Exception: " + e);
        }
    }

    /**
     * From Android 12L on tablets and foldables, every visible free-form task is read through the
     * window manager; elsewhere the result holds at most the single record from
     * getFreeformAppRecord.
     */
    public static List<AppRecordParam> getFreeformRecords() {
        List<AppRecordParam> appRecords = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2 && (DeviceUtils.isPadRom() || DeviceUtils.isFoldableDevice())) {
            List<AppRecordParam> param = TimeManagerUtils.getFreeformRecordsV32();
            if (param != null && param.size() > 0) {
                appRecords.addAll(param);
            }
        } else {
            AppRecordParam mAppRecordParam = TimeManagerUtils.getFreeformAppRecord();
            if (mAppRecordParam != null) {
                appRecords.add(mAppRecordParam);
            }
        }
        return appRecords;
    }

    /**
     * Keeps notSupportMinorModeApps in step with package metadata: updateAll rescans every limited
     * package plus one fixed extra package, otherwise only packageName is added or removed. The
     * lts set is always subtracted afterwards. When minors mode is on and this device is not the
     * child, the stored limit sets are then reconciled with the minors-mode manager's list.
     */
    public static void refreshNotSupportMinorModeApps(Context context, boolean updateAll, String packageName) {
        LogUtils2.logDebug(TAG, "initNotSupportMinorModeApps packageName = " + packageName);
        Set<String> packageNames = TimeManagerUtils.getNeedLimitApps(context);
        //更新所有时获取所有未支持青少年模式应用列表，更新单个时直接查是否需要删除或者添加
        if (updateAll) {
            notSupportMinorModeApps.clear();
            List<PackageInfo> packageInfos = Collections.synchronizedList(new ArrayList<>());
            packageInfos.addAll(TimeManagerUtils.getAllPkgInfos(context, false));
            for (PackageInfo info : packageInfos) {
                // Kept: limited packages and the one fixed extra package; null infos and
                // everything else are skipped.
                if (info == null || !packageNames.contains(info.packageName) && !"com.vivo.effectengine".equals(info.packageName)) {
                    continue;
                }
                ApplicationInfo applicationInfo = info.applicationInfo;
                if (applicationInfo != null) {
                    try {
                        Bundle metaData = applicationInfo.metaData;
                        // A non-zero support_minors_mode value means supported; a missing key or 0
                        // marks the package unsupported. Packages without applicationInfo are
                        // neither added nor removed.
                        if (metaData != null && metaData.getInt("support_minors_mode", 0) != 0) {
                            continue;
                        }
                        notSupportMinorModeApps.add(info.packageName);
                    } catch (Exception e) {
                        LogUtils2.logError(TAG, "initNotSupportMinorModeApps exception " + info.packageName);
                    }
                }
            }
        } else if (!TextUtils.isEmpty(packageName) && packageNames.contains(packageName)) {
            // Single-package mode: a package that is not limited, or an empty name, changes
            // nothing here.
            if (DeviceUtils.supportsMinorsMode(context, packageName)) {
                notSupportMinorModeApps.remove(packageName);
            } else {
                notSupportMinorModeApps.add(packageName);
            }
        }
        //指定系统应用也返回为免疫青少年模式
        notSupportMinorModeApps.removeAll(new ArrayList<>(TimeManagerUtils.getLtsAppSet()));

        //判断是否有应用升级或者卸载导致青少年模式差异
        if (MinorsModeManager.getInstance().isMinorsModeEnabled() && !TimeManagerPrefs.isChildRole(context)) {
            //获取当前数据库的限额数据是否存在免疫青少年模式应用
            List<AppLimitSetData> list = AppSettingsManager.getAppLimitSetList(context, false);
            // Scans the stored limit sets: packages flagged unsupported form the stored
            // unsupported list and the first set holding one becomes unSupportData, while type
            // entries (mType 2) record which types are limited.
            Type listType = new TypeToken<ArrayList<LimitContentData>>() {
            }.getType();
            List<String> dbNotMinorModeSupportAppList = new ArrayList<>();
            List<Integer> dbHadAddAppTypeList = new ArrayList<>();
            AppLimitSetData unSupportData = null;
            for (AppLimitSetData data : list) {
                List<LimitContentData> limitContentDataList = new Gson().fromJson(data.content, listType);
                // Empty content is deleted from the store; Gson gives null for it, so the loop
                // below skips that set.
                if (TextUtils.isEmpty(data.content)) {
                    AppSettingsManager.deleteAppLimitSet(context, data.id);
                }
                if (limitContentDataList != null && !limitContentDataList.isEmpty()) {
                    for (LimitContentData limitData : limitContentDataList) {
                        if (limitData.isUnSupportMinorsMode) {
                            if (unSupportData == null) {
                                unSupportData = data;
                            }
                            if (!TextUtils.isEmpty(limitData.mPkgName)) {
                                dbNotMinorModeSupportAppList.add(limitData.mPkgName);
                            }
                            continue;
                        }
                        if (limitData.getmType() == 2) {
                            dbHadAddAppTypeList.add(limitData.mAppTypeId);
                        }
                    }
                }
            }
            LogUtils2.logDebug(TAG, "initNotSupportMinorModeApps dbNotMinorModeSupportAppList.size() = " + dbNotMinorModeSupportAppList.size() + ", dbHadAddAppTypeList.size() = " + dbHadAddAppTypeList.size());
            // A changed limited package without minors support joins the relieve white list only
            // when its type (stored type, or 100/111 for system/other apps without one) is among
            // the limited types; a supported package returns early.
            if (!dbHadAddAppTypeList.isEmpty() && !TextUtils.isEmpty(packageName) && packageNames.contains(packageName)) {
                if (DeviceUtils.supportsMinorsMode(context, packageName)) {
                    return;
                }
                //添加应用到免疫青少年模式列表，需区分系统应用还是第三方应用
                Set<String> pkgSet = new HashSet<>();
                pkgSet.add(packageName);
                HashMap<String, AppTypeData> typeAppMap = AppSettingsManager.getAppTypeMap(context, pkgSet);
                if (typeAppMap.isEmpty()) {
                    if (dbHadAddAppTypeList.contains(100) && SystemNoticeApp.getInstance().isSystemApp(context, packageName)) {
                        MinorsModeManager.getInstance().addRelieveWhiteListApps(pkgSet, false);
                    } else if (dbHadAddAppTypeList.contains(111) && !SystemNoticeApp.getInstance().isSystemApp(context, packageName)) {
                        MinorsModeManager.getInstance().addRelieveWhiteListApps(pkgSet, false);
                    }
                } else {
                    AppTypeData typeData = typeAppMap.get(packageName);
                    if (typeData != null && dbHadAddAppTypeList.contains(typeData.getTypeId())) {
                        MinorsModeManager.getInstance().addRelieveWhiteListApps(pkgSet, false);
                    }
                }
            }
            //获取最新免疫应用列表
            List<String> newNotMinorModeSupportAppList = new ArrayList<>();
            List<LimitContentData> newLimitContentDataList = MinorsModeManager.getInstance().getLimitContentData();
            for (LimitContentData limitData : newLimitContentDataList) {
                if (!TextUtils.isEmpty(limitData.mPkgName) && limitData.isUnSupportMinorsMode) {
                    newNotMinorModeSupportAppList.add(limitData.mPkgName);
                }
            }
            LogUtils2.logDebug(TAG, "initNotSupportMinorModeApps newNotMinorModeSupportAppList.size() = " + newNotMinorModeSupportAppList.size());
            // The store is rewritten only when the lists differ as collections: a new set is saved
            // when none existed, the old set is deleted when the manager's list is empty, and
            // otherwise its content is replaced.
            boolean needChange = !isSameStringList(dbNotMinorModeSupportAppList, newNotMinorModeSupportAppList);
            LogUtils2.logDebug(TAG, "initNotSupportMinorModeApps needChange = " + needChange);
            if (needChange) {
                if (unSupportData == null) {
                    if (!newLimitContentDataList.isEmpty()) {
                        AppSettingsManager.saveAppLimitSet(context, MinorsModeManager.getInstance().buildAppLimitSetData(newLimitContentDataList));
                    }
                } else if (newNotMinorModeSupportAppList.isEmpty()) {
                    //如果都不存在青少模式差异应用了直接删除记录
                    AppSettingsManager.deleteAppLimitSet(context, unSupportData.id);
                } else {
                    //存在差异应用，更新老的记录
                    unSupportData.setContent(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(newLimitContentDataList));
                    // The content set just above carries only @Expose fields of each entry.
                    AppSettingsManager.saveAppLimitSet(context, unSupportData);
                }
            }
        }
    }

    /**
     * Marks both upload flags as pending and stamps the reset time, which the two upload checks
     * compare with the start of today.
     */
    public static void resetDeviceShareAndChildUsageUploadState() {
        LogUtils2.logInfo(TAG, "resetDeviceShareAndChildUsageUploadState.");
        SpUtils.putLong(CommonAppFeature.getInstance(), lastUsageUploadResetTimeKey, System.currentTimeMillis(), "USAGE_DATA_UPLOAD_STATUS_NAME");
        SpUtils.putBoolean(CommonAppFeature.getInstance(), DeviceShareManager.SHARE_USAGE_UPLOAD_STATUS_KEY, true, "USAGE_DATA_UPLOAD_STATUS_NAME");
        SpUtils.putBoolean(CommonAppFeature.getInstance(), ChildUsageUploadHelper.KEY_UPLOAD_STATE, true, "USAGE_DATA_UPLOAD_STATUS_NAME");
    }

    /**
     * Package names of getFreeformRecords, with null records and empty names dropped.
     */
    public static Set<String> getFreeFormPkgSet() {
        return toPkgSet(getFreeformRecords());
    }

    /**
     * In night mode with a non-empty color array, index 2 becomes the normal color and index 1 the
     * dark one; otherwise both take the same resource color, chosen by whether the OS version is
     * 15 or later. A night-mode array shorter than 3 throws.
     */
    public static void initThemeColor(Context context) {
        if (SystemFilletColorManager.isNightMode()) {
            int[] colors = SystemFilletColorManager.getColors();
            themeColorArray = colors;
            if (colors != null && colors.length != 0) {
                themeColor = colors[2];
                themeColorDark = colors[1];
            } else if (DeviceUtils.isOsVersionAtLeast15()) {
                themeColor = ContextCompat.getColor(context, R.color.comm_theme_color_rom15_0);
                themeColorDark = ContextCompat.getColor(context, R.color.comm_theme_color_rom15_0);
            } else {
                themeColor = ContextCompat.getColor(context, R.color.comm_theme_color);
                themeColorDark = ContextCompat.getColor(context, R.color.comm_theme_color);
            }
        } else if (DeviceUtils.isOsVersionAtLeast15()) {
            themeColor = ContextCompat.getColor(context, R.color.comm_theme_color_rom15_0);
            themeColorDark = ContextCompat.getColor(context, R.color.comm_theme_color_rom15_0);
        } else {
            themeColor = ContextCompat.getColor(context, R.color.comm_theme_color);
            themeColorDark = ContextCompat.getColor(context, R.color.comm_theme_color);
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered with it in this process get
     * the message.
     */
    public static void sendShowToast(String message) {
        LogUtils2.logDebug(TAG, "sendShowToastBroadcast msg:" + message);
        Intent intent = new Intent();
        String actionSetingShowToast = "com.vivo.garrivik.local.intent.action.SHOW_TOAST";
        intent.setAction(actionSetingShowToast);
        intent.setPackage(TimeManagerUtils.selfPackage);
        intent.putExtra("TOAST_MSG", message);
        LocalBroadcastManager.getInstance(CommonAppFeature.getInstance()).sendBroadcast(intent);
    }

    /**
     * Null records and empty names are skipped; a null list gives an empty set.
     */
    public static Set<String> toPkgSet(List<AppRecordParam> recordParams) {
        Set<String> freeformPkgs = new HashSet<>();
        if (recordParams == null) {
            return freeformPkgs;
        }
        for (AppRecordParam appRecords : recordParams) {
            if (appRecords == null) {
                continue;
            }
            if (TextUtils.isEmpty(appRecords.getPackageName())) {
                continue;
            }
            freeformPkgs.add(appRecords.getPackageName());
            LogUtils2.logDebug(TAG, "taskId " + appRecords.getTaskId() + " getUserId " + appRecords.getUserId() + " pkg " + appRecords.getPackageName());
        }
        return freeformPkgs;
    }

    /**
     * When the APK path exists, opens the silent install screen; a non-Activity context gets
     * NEW_TASK, and an Activity context gets NEW_TASK from Android 13 or a cancelBreakMode call
     * before that. When the file is missing, opens the store's details page for pkgName instead. A
     * missing activity is only logged.
     */
    public static void installApp(Context context, String apkPath, String pkgName) {
        LogUtils2.logDebug(TAG, "installApp packageName = " + pkgName);
        if (new File(apkPath).exists()) {
            try {
                Intent mIntent = new Intent(context, SilentInstallAppActivity.class);
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        DeviceUtils.cancelBreakMode(activity, mIntent);
                    }
                } else {
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(mIntent);
            } catch (ActivityNotFoundException e) {
                LogUtils2.logError(TAG, "installApp : Install " + pkgName + " failed, exception : " + e.toString());
            }
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + pkgName));
                intent.setPackage("com.evmerel.appstore");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtils2.logError(TAG, "installApp : Start App Store failed, exception : " + e.toString());
            }
        }
    }

    /**
     * Schedules without extras; see setAlarmClock for how action and request code identify the
     * alarm.
     */
    public static void scheduleAlarm(Context context, String action, long time, int code) {
        setAlarmClock(context, action, time, code, null);
    }

    /**
     * From Android 12, takes the top package of a visible task: the first root task queried, or
     * the second one when direct free-form is on and it is visible, then a third query with id 86
     * when nothing was found. Earlier SDK levels and failures give an empty string.
     */
    public static String getFocusedFreeFormPkg() {
        if (activityTaskManager == null) {
            activityTaskManager = ActivityTaskManager.getService();
        }
        String pkg = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Method getStackInfo = IActivityTaskManager.class.getMethod("getRootTaskInfo", int.class, int.class);
                Field frontVisiblesField = TaskInfo.class.getField("isVisible");
                TaskInfo freeFormTask = (TaskInfo) getStackInfo.invoke(activityTaskManager, 1, 1);
                TaskInfo homeTask = (TaskInfo) getStackInfo.invoke(activityTaskManager, 1, 2);
                // The second task replaces the first only while it is visible, so a hidden one
                // never hides the first task's answer.
                if (isDirectFreeformSupport(CommonAppFeature.getInstance()) && homeTask != null) {
                    final boolean isHomeVisible = (boolean) MethodHandles.lookup().unreflectGetter(frontVisiblesField).invoke(homeTask);
                    LogUtils2.logDebug(TAG, "isHomeVisible:" + isHomeVisible);
                    if (isHomeVisible) {
                        freeFormTask = homeTask;
                    }
                }
                if (freeFormTask != null) {
                    final boolean isFreeFormVisible = (boolean) MethodHandles.lookup().unreflectGetter(frontVisiblesField).invoke(freeFormTask);
                    ComponentName topActivity = freeFormTask.topActivity;
                    if (topActivity != null && isFreeFormVisible) {
                        pkg = topActivity.getPackageName();
                    }
                }
                if (TextUtils.isEmpty(pkg)) {
                    TaskInfo pipTask = (TaskInfo) getStackInfo.invoke(activityTaskManager, 86, 1);
                    if (pipTask != null && (boolean) MethodHandles.lookup().unreflectGetter(frontVisiblesField).invoke(pipTask)) {
                        ComponentName topActivity = pipTask.topActivity;
                        if (topActivity != null) {
                            pkg = topActivity.getPackageName();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogUtils2.logError(TAG, "vivoFreeFormTimeControl throwable: " + e);
        }
        return pkg;
    }

    /**
     * Resets the 12 type buckets 100 to 111 and files each installed limited package under its
     * stored type, or under 100 for system apps and 111 for others without one; a stored type
     * outside 100 to 111 is dropped. A caller finding a build in progress waits on its latch and
     * returns instead of building again.
     */
    public static synchronized void initAppTypeMap(Context context) {
        AtomicReference<CountDownLatch> latchRef = initLatch;
        CountDownLatch existingLatch = latchRef.get();
        if (existingLatch != null && existingLatch.getCount() > 0) {
            try {
                existingLatch.await();
            } catch (InterruptedException ignored) {

            }
            return;
        }
        CountDownLatch latch = new CountDownLatch(1);
        latchRef.set(latch);
        // put replaces each bucket with a fresh empty set, so a rebuild starts clean even without
        // clearTypeMap.
        appTypeToPkgs.put(102, new HashSet<>());
        appTypeToPkgs.put(110, new HashSet<>());
        appTypeToPkgs.put(101, new HashSet<>());
        appTypeToPkgs.put(109, new HashSet<>());
        appTypeToPkgs.put(103, new HashSet<>());
        appTypeToPkgs.put(104, new HashSet<>());
        appTypeToPkgs.put(106, new HashSet<>());
        appTypeToPkgs.put(107, new HashSet<>());
        appTypeToPkgs.put(108, new HashSet<>());
        appTypeToPkgs.put(105, new HashSet<>());
        appTypeToPkgs.put(100, new HashSet<>());
        appTypeToPkgs.put(111, new HashSet<>());

        // A copy of the package infos is walked, so a concurrent refresh of allPkgInfos cannot
        // break the loop.
        List<PackageInfo> packageInfos = new ArrayList<>(TimeManagerUtils.getAllPkgInfos(context, false));
        Set<String> pkgNameSet = TimeManagerUtils.getNeedLimitApps(context);
        HashMap<String, AppTypeData> typeAppMap = AppSettingsManager.getAppTypeMap(context, pkgNameSet);
        for (PackageInfo info : packageInfos) {
            if (info == null) {
                continue;
            }
            boolean canLoad = pkgNameSet.contains(info.packageName);
            if (canLoad) {
                if (typeAppMap.get(info.packageName) != null) {
                    int timeTypeId = typeAppMap.get(info.packageName).typeId;
                    if (appTypeToPkgs.containsKey(timeTypeId)) {
                        appTypeToPkgs.get(timeTypeId).add(info.packageName);
                    }
                } else {
                    int categoryId = SystemNoticeApp.getInstance().isSystemApp(context, info.packageName) ? 100 : 111;
                    if (appTypeToPkgs.containsKey(categoryId)) {
                        appTypeToPkgs.get(categoryId).add(info.packageName);
                    }
                }
            }
        }

        // Waiters are released before the reference is cleared, so a later call starts a new build
        // instead of waiting.
        latch.countDown(); // 释放等待者
        initLatch.set(null); // 清理引用
    }

    /**
     * Wakes the device at the exact wall-clock time even while idle. The PendingIntent is keyed by
     * action, own package and request code, so reusing them replaces the earlier alarm and
     * FLAG_UPDATE_CURRENT swaps in the new extras. A missing AlarmManager skips scheduling
     * silently.
     */
    public static void setAlarmClock(Context context, String action, long time, int code, Bundle bundle) {
        LogUtils2.logInfo(TAG, "setAlarmClock action: " + action + " alarmId: " + code);
        Intent intent = new Intent(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setPackage(TimeManagerUtils.selfPackage);
        PendingIntent sender =
            PendingIntent.getBroadcast(context, code, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, sender);
    }

    /**
     * Returns the top package of the root task the winMode query finds, or an empty string when
     * there is none or the query fails.
     */
    public static String getFullScreenPkg() {
        try {
            if (activityTaskManager == null) {
                activityTaskManager = ActivityTaskManager.getService();
            }
            final int winMode = 1;
            ActivityTaskManager.RootTaskInfo info = activityTaskManager.getRootTaskInfo(winMode, 0);
            if (info != null && info.topActivity != null) {
                return info.topActivity.getPackageName();
            }
        } catch (Exception e) {
            LogUtils2.logError(TAG, "getFullScreenWindowMode ex: " + e.getMessage());
        }
        return "";
    }

    /**
     * True when the package manager knows the package for this user; a missing package gives
     * false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo != null;
    }

    public static void putForeApp(String pkg, boolean value) {
        foreAppMap.put(pkg, value);
    }

    /**
     * Packages with category 1 in getPkgCategoryMap, that is the xspace entry and the xspace
     * package list.
     */
    public static Set<String> getSystemCategoryPkgs() {
        Map<String, Integer> pkgCategoryMap = getPkgCategoryMap();
        Set<String> systemCategoryPkgs = new HashSet<>();
        if (pkgCategoryMap != null) {
            for (String pkg : pkgCategoryMap.keySet()) {
                int category = pkgCategoryMap.getOrDefault(pkg, 0);
                if (category == 1) {
                    systemCategoryPkgs.add(pkg);
                }
            }
        }
        return systemCategoryPkgs;
    }

    /**
     * Packages never recorded count as not foreground.
     */
    public static boolean isForeApp(String pkg) {
        if (foreAppMap.containsKey(pkg)) {
            return foreAppMap.get(pkg);
        }
        return false;
    }

    public static void setFocusedPackage(String packageName) {
        focusedPackage = packageName;
    }

    /**
     * Lists free-form tasks that are not visible: from Android 12L through the window manager's
     * free-form task bundles, on Android 12 through the single free-form root task. Failures
     * return what was collected so far.
     */
    public static List<AppRecordParam> getFreeformRecordsList() {
        List<AppRecordParam> freeformList = new ArrayList<>();
        if (windowManager == null) {
            windowManager = WindowManagerGlobal.getWindowManagerService();
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                //此处过滤后台运行的自由窗口
                List<Bundle> freeformTasks;
                // Class.getMethod throws NoSuchMethodException for a missing method, which ends in
                // the catch.
                Method method = windowManager.getClass().getMethod("getVivoFreeformTasks");
                if (method == null) {
                    return freeformList;
                }
                method.setAccessible(true);
                freeformTasks = (List<Bundle>) method.invoke(windowManager);
                if (freeformTasks != null && freeformTasks.size() > 0) {
                    for (Bundle rti : freeformTasks) {
                        if (rti == null) {
                            continue;
                        }
                        ActivityTaskManager.RootTaskInfo info = rti.getParcelable("vivo_freeform_task_info");
                        if (info == null || info.topActivity == null) {
                            continue;
                        }
                        if (!info.isVisible()) {
                            String pkgName = info.topActivity.getPackageName();
                            if (TextUtils.isEmpty(pkgName)) {
                                continue;
                            }
                            AppRecordParam appRecordParam = new AppRecordParam(pkgName, info.getWindowingMode());
                            appRecordParam.setTaskId(info.taskId);
                            appRecordParam.setUserId(info.userId);
                            freeformList.add(appRecordParam);
                            LogUtils2.logDebug(TAG, "appRecordParam in " + pkgName + "  taskId " + info.taskId);
                        }
                    }
                }
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S) {
                if (activityTaskManager == null) {
                    activityTaskManager = ActivityTaskManager.getService();
                }
                Method getStackInfo = IActivityTaskManager.class.getMethod("getRootTaskInfo", int.class, int.class);
                Field frontVisiblesField = TaskInfo.class.getField("isVisible");
                TaskInfo freeFormTask = (TaskInfo) getStackInfo.invoke(activityTaskManager, getRootTaskIdForFreeForm(), 1);
                if (freeFormTask != null) {
                    final boolean isFreeFormVisible = (boolean) MethodHandles.lookup().unreflectGetter(frontVisiblesField).invoke(freeFormTask);
                    ComponentName topActivity = freeFormTask.topActivity;
                    if (topActivity != null && !isFreeFormVisible) {
                        LogUtils2.logDebug(TAG, "getFreeformApp componentName:" + topActivity.getPackageName());
                        AppRecordParam appRecordParam = new AppRecordParam(topActivity.getPackageName(), freeFormTask.getWindowingMode());
                        appRecordParam.setTaskId(freeFormTask.taskId);
                        appRecordParam.setUserId(freeFormTask.userId);
                        freeformList.add(appRecordParam);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.logError(TAG, "e " + e.getMessage());
        } catch (Throwable t) {
            LogUtils2.logError(TAG, "e " + t.getMessage());
        }
        return freeformList;
    }

    /**
     * True when the content is non-empty, lacks the fake minors package marker, and contains each
     * type id 100 to 111 as a substring. The check is textual, so an id that only appears inside
     * another number or field also counts.
     */
    public static boolean isAppTypeSelectionComplete(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        if (content.contains("vivo_time_manager_minor_mode_fake_package")) {
            LogUtils2.logDebug(TAG, "isAppTypeSelected return false");
            return false;
        }
        if (!content.contains(String.valueOf(100))) {
            return false;
        }
        if (!content.contains(String.valueOf(101))) {
            return false;
        }
        if (!content.contains(String.valueOf(102))) {
            return false;
        }
        if (!content.contains(String.valueOf(103))) {
            return false;
        }
        if (!content.contains(String.valueOf(104))) {
            return false;
        }
        if (!content.contains(String.valueOf(105))) {
            return false;
        }
        if (!content.contains(String.valueOf(106))) {
            return false;
        }
        if (!content.contains(String.valueOf(107))) {
            return false;
        }
        if (!content.contains(String.valueOf(108))) {
            return false;
        }
        if (!content.contains(String.valueOf(109))) {
            return false;
        }
        if (!content.contains(String.valueOf(110))) {
            return false;
        }
        if (!content.contains(String.valueOf(111))) {
            return false;
        }
        return true;
    }

    public static void setCurrentPackageTag(String currentPackageTag) {
        TimeManagerUtils.currentPackageTag = currentPackageTag;
    }

    /**
     * Replaces only widgets whose source flag is 0, leaving source-1 widgets; a null or empty
     * input changes nothing.
     */
    public static void replaceLocalWidgets(Set<AppWidget> widgets) {
        if (widgets != null && !widgets.isEmpty()) {
            HashSet<AppWidget> oldWidgets = new HashSet<>();
            for (AppWidget widget : appWidgets) {
                if (widget.getFromUnifiedConfig() == 0) {
                    oldWidgets.add(widget);
                }
            }
            appWidgets.removeAll(oldWidgets);
            appWidgets.addAll(widgets);
        }
    }

    /**
     * Reuses the set while it holds the settings package; otherwise rebuilds it as all installed
     * names minus systemExcludedApps.
     */
    public static synchronized Set<String> getNeedCalculatorApps(Context context) {
        if (needCalculatorApps.size() > 0) {
            if (needCalculatorApps.contains("com.android.settings")) {
                return needCalculatorApps;
            }
            LogUtils2.logDebug(TAG, "getNeedCalculatorApps mNeedCalculatorApps not contains setting.");
        }
        List<String> calculatorApps = new ArrayList<>();
        needCalculatorApps.clear();
        calculatorApps.addAll(getAllInstalledApps(context));
        calculatorApps.removeAll(systemExcludedApps);
        needCalculatorApps.addAll(calculatorApps);
        calculatorApps.clear();
        return needCalculatorApps;
    }

    /**
     * If the flags were reset today, returns the stored child upload flag (default true);
     * otherwise resets both flags and their timestamp and returns true.
     */
    public static boolean needChildUsageUpload() {
        if (SpUtils.getLong(CommonAppFeature.getInstance(), lastUsageUploadResetTimeKey, 0L, "USAGE_DATA_UPLOAD_STATUS_NAME") >= TimeManagerDateUtils.getDayStartMillisOffset(0)) {
            return SpUtils.getBoolean(CommonAppFeature.getInstance(), ChildUsageUploadHelper.KEY_UPLOAD_STATE, true, "USAGE_DATA_UPLOAD_STATUS_NAME");
        }
        resetDeviceShareAndChildUsageUploadState();
        return true;
    }

    /**
     * Equal when both are non-null, the same size and each contains the other.
     */
    public static boolean isSameStringSet(Set<String> set1, Set<String> set2) {
        if (set1 == null || set2 == null) {
            return false;
        }
        if (set1.size() != set2.size()) {
            return false;
        }
        if (!set1.containsAll(set2)) {
            return false;
        }
        if (!set2.containsAll(set1)) {
            return false;
        }
        return true;
    }

    /**
     * Replaces only widgets whose source flag is 1, leaving source-0 widgets; a null or empty
     * input changes nothing.
     */
    public static void replaceUnifiedConfigWidgets(Set<AppWidget> widgets) {
        if (widgets != null && !widgets.isEmpty()) {
            HashSet<AppWidget> oldWidgets = new HashSet<>();
            for (AppWidget widget : appWidgets) {
                if (widget.getFromUnifiedConfig() == 1) {
                    oldWidgets.add(widget);
                }
            }
            appWidgets.removeAll(oldWidgets);
            appWidgets.addAll(widgets);
        }
    }

    /**
     * Averages totalUsage over active slots and rounds up. For TYPE_TODAY the slot count is
     * today's hours, otherwise 7; zero values counted from the start of the map's iteration order,
     * up to the first non-zero value, are subtracted. The count is held at 1 or more.
     */
    public static int computeDailyAverage(HashMap<Integer, Long> map, long totalUsage, int timeType) {
        int freeDayCount = 0;
        if (map == null) {
            return 0;
        }
        int count;
        if (timeType == TimeStatsHelper.TYPE_TODAY) {
            Iterator<Long> iterator = map.values().iterator();
            // Example: values 0, 0, 5, 0 in iteration order give 2 free slots; the final 0 is not
            // reached.
            while (iterator.hasNext() && iterator.next() == 0L) {
                freeDayCount++;
            }
            count = TimeManagerDateUtils.getTodayHours() - freeDayCount;
            if (count == 0) {
                count = 1;
            }
        } else {
            Iterator<Long> iterator = map.values().iterator();
            while (iterator.hasNext() && iterator.next() == 0L) {
                freeDayCount++;
            }
            count = 7 - freeDayCount;
        }
        if (count <= 0) {
            count = 1;
        }
        long average = totalUsage / count;
        // Rounds any remainder up: 10 over 3 gives 3 remainder 1, so 4; 9 over 3 gives exactly 3.
        return (int) ((float) (totalUsage % count) / count > 0 ? average + 1 : average);
    }

    /**
     * Reads the direct free-form setting on each call; only 1 means on.
     */
    private static boolean isDirectFreeformSupport(Context context) {
        String directFreeform = "smartmultiwindow_direct_freeform";
        return (Settings.System.getInt(context.getContentResolver(), directFreeform, 0) == 1);
    }

    public static void setFreeFormFlag(boolean freeFormFlag) {
        TimeManagerUtils.freeFormFlag = freeFormFlag;
    }

    /**
     * Opens a type group for usages[index]: its type and label come from typeAppMap, else system
     * (100) or other (111), and the item becomes the group's first member.
     */
    public static void addTypeUsageInfo(Context context, int index, List<AppUsageInfo> typeUsages, HashMap<String, AppTypeData> typeAppMap,
            List<AppUsageInfo> usages) {
        AppUsageInfo typeInfo = new AppUsageInfo();
        typeInfo.values += usages.get(index).values;
        if (typeAppMap.containsKey(usages.get(index).packageName)) {
            typeInfo.typeId = typeAppMap.get(usages.get(index).packageName).typeId;
            typeInfo.label = context.getString(getAppTypeLabelRes(typeInfo.typeId));
        } else if (SystemNoticeApp.getInstance().isSystemApp(context, usages.get(index).packageName)) {
            typeInfo.typeId = 100;
            typeInfo.label = context.getString(R.string.time_manager_app_type_system);
        } else {
            typeInfo.typeId = 111;
            typeInfo.label = context.getString(R.string.time_manager_app_type_other);
        }
        typeInfo.mAppUsageInfoList.add(usages.get(index));
        typeUsages.add(typeInfo);
    }

    /**
     * Limit sets from the normal store (from 0); see getLimitSetDataList.
     */
    public static List<AppLimitSetData> getLimitSetList(Context context) {
        return getLimitSetDataList(context, 0);
    }

    /**
     * Requires the hiboard preference to be on and the hiboard metadata
     * "com.vivo.garrivik.local.extra_time_control_support" to be true.
     */
    public static boolean isHiboardSupport(Context context) {
        // The preference is checked first, so when it is off the package manager is never queried.
        boolean isSupported = false;
        try {
            if (!TimeManagerPrefs.isHiboardEnabled(context)) {
                return false;
            }
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo("com.vivo.hiboard", PackageManager.GET_META_DATA);
            if (info != null) {
                Bundle meta = info.metaData;
                if (meta != null) {
                    isSupported = meta.getBoolean("com.vivo.garrivik.local.extra_time_control_support");
                }
            }
        } catch (Exception e) {
            LogUtils2.logError(TAG, "isHiboardSupport Exception: " + e.getMessage());
        }
        LogUtils2.logDebug(TAG, "isHiboardSupport: " + isSupported);
        return isSupported;
    }

    public static void setMultiWindowFlag(boolean multiWindowFlag) {
        TimeManagerUtils.multiWindowFlag = multiWindowFlag;
    }

    /**
     * Delay-saving is allowed for the listed forbid reasons, or for a package already over its
     * limit with no available-time entry. An empty package gives false and a missing app instance
     * gives true.
     */
    public static boolean canDelaySave(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        CommonAppFeature appFeature = CommonAppFeature.getInstance();
        if (appFeature == null) {
            return true;
        }
        int forbidReason = CommonAppFeature.getSdkConfig().getRestrictCount(pkg);
        Integer[] canSaveList = {ForbidReason.DEVICE_STOP.getValue(), ForbidReason.DEVICE_AVAILABLE.getValue(), ForbidReason.APP_STOP.getValue(),
            ForbidReason.APP_AVAILABLE.getValue(), ForbidReason.MINOR_MODE_APP_FORBID.getValue()};
        List<Integer> canSaveDelay = Arrays.asList(canSaveList);
        boolean canSave = canSaveDelay.contains(forbidReason);
        if (canSave) {
            LogUtils2.logDebug(TAG, "canSaveDelay " + canSave);
            return canSave;
        }

        //判断exceedPkgs类型是否为原有的统计
        List<String> exceedPkgs = AppSettingsManager.getExceedPackages(appFeature);
        if (exceedPkgs.contains(pkg)) {
            return AppSettingsManager.getAvailableTime(appFeature, pkg) == null;
        }
        return false;
    }

    /**
     * Prepares the forbid-use limit sets for display. A first pass gathers the type ids and
     * packages of every forbid-use set. The second pass gives each set a label, icon and flags,
     * and removes sets with no usable entry or whose single app is no longer limited. from 0 reads
     * the normal store, any other value the minors-mode manager.
     */
    public static List<AppLimitSetData> getLimitSetDataList(Context context, int from) {
        LogUtils2.logDebug(TAG, "getLimitSetDataShowList from = " + from);
        PackageManager mPackageManager = context.getPackageManager();
        List<AppLimitSetData> mLimitValues;
        HashMap<String, AppSettings> appSettingMaps;
        if (from == 0) {
            mLimitValues = new ArrayList<>(AppSettingsManager.getAppLimitSetList(context, true));
            appSettingMaps = AppSettingsManager.getAlwaysAllowMap(CommonAppFeature.getInstance());
        } else {
            mLimitValues = new ArrayList<>(MinorsModeManager.getInstance().getAppLimitSet());
            appSettingMaps = MinorsModeManager.getInstance().getAlwaysAllowSet();
        }
        Set<Integer> typeList = new HashSet<>();
        Set<String> pkgList = new HashSet<>();
        Type listType = new TypeToken<ArrayList<LimitContentData>>() {}.getType();
        HashMap<Object, List<LimitContentData>> dbLimitContentMap = new HashMap<>();
        for (AppLimitSetData mAppLimitSetData : mLimitValues) {
            // Sets that do not forbid use add nothing to typeList or pkgList, yet stay in
            // mLimitValues for the second pass.
            if (!mAppLimitSetData.isForbidUse()) {
                continue;
            }
            List<LimitContentData> mLimitContentDataList = mAppLimitSetData.getLimitContentDataList(listType);
            dbLimitContentMap.put(mAppLimitSetData.id, mLimitContentDataList);
            for (LimitContentData mLimitContentData : mLimitContentDataList) {
                if (mLimitContentData.getmType() == 2) {
                    typeList.add(mLimitContentData.getmAppTypeId());
                    HashSet<String> typeAppSet = TimeManagerUtils.getTypeAppSet(context, mLimitContentData.getmAppTypeId());
                    if (typeAppSet != null) {
                        pkgList.addAll(typeAppSet);
                    }
                } else {
                    pkgList.add(mLimitContentData.getmPkgName());
                }
            }
        }
        int realTypeTotalCount = typeList.size();
        LogUtils2.logDebug(TAG, "getLimitSetDataShowList mLimitValues.size() = " + mLimitValues.size());
        Set<String> needLimitApps = TimeManagerUtils.getNeedLimitApps(context);
        // 遍历 mLimitValues 列表
        try {
            for (Iterator<AppLimitSetData> iterator = mLimitValues.iterator(); iterator.hasNext(); ) {
                AppLimitSetData mAppLimitSetData = iterator.next();
                StringBuffer mShowAppName = new StringBuffer();
                List<LimitContentData> limitContentDataList;
                // Sets whose content names every type id take the all-apps branch further down.
                if (!TimeManagerUtils.isAppTypeSelectionComplete(mAppLimitSetData.content)) {
                    if (dbLimitContentMap.containsKey(mAppLimitSetData.id)) {
                        limitContentDataList = dbLimitContentMap.get(mAppLimitSetData.id);
                    } else {
                        limitContentDataList = mAppLimitSetData.getLimitContentDataList(listType);
                    }
                    LogUtils2.logDebug(TAG, "getLimitSetDataShowList limitContentDataList.size() = " + limitContentDataList.size());
                    if (!limitContentDataList.isEmpty()) {
                        // One entry: a type shows its label with a type icon or combined package
                        // icons; an app shows its label and is removed when no longer limited or
                        // when it has no label.
                        if (limitContentDataList.size() == 1) { // 如果只包含一个元素
                            LimitContentData mLimitContentData = limitContentDataList.get(0);
                            if (mLimitContentData.getmType() == 2) {
                                mShowAppName.append(context.getString(TimeManagerUtils.getAppTypeLabelRes(mLimitContentData.mAppTypeId)));
                                mAppLimitSetData.mAppTypeId = mLimitContentData.mAppTypeId; // 修改mAppTypeId
                                mAppLimitSetData.typeCount = 1;
                                mAppLimitSetData.setAllAppsAndTypesForbidUse(mAppLimitSetData.isForbidUse() || typeList.contains(mLimitContentData.mAppTypeId));
                                HashSet<String> typeAppSet = TimeManagerUtils.getTypeAppSet(context, mLimitContentData.mAppTypeId);
                                if (typeAppSet == null || typeAppSet.isEmpty()) {
                                    mAppLimitSetData.resId = TimeManagerUtils.getAppTypeIconRes(mLimitContentData.mAppTypeId);
                                    mAppLimitSetData.setHasMultipleApps(false);
                                } else {
                                    mAppLimitSetData.setHasMultipleApps(typeAppSet.size() > 1);
                                    Bitmap[] bitmaps = buildIconBitmaps(context, limitContentDataList);
                                    Bitmap bitmap = combineIcons(context, bitmaps);
                                    mAppLimitSetData.setLimitBitmap(bitmap);
                                }
                            } else {
                                if (!needLimitApps.contains(mLimitContentData.getmPkgName())) {
                                    iterator.remove();
                                } else {
                                    try {
                                        ApplicationInfo appInfo = mPackageManager.getApplicationInfo(mLimitContentData.mPkgName, 0);
                                        mShowAppName.append(appInfo.loadLabel(mPackageManager).toString());
                                    } catch (PackageManager.NameNotFoundException e) {
                                        LogUtils2.errorWithThrowable(TAG, "", e);
                                    }
                                    mAppLimitSetData.mPkgName = mLimitContentData.mPkgName; // 修改mPkgName
                                    mAppLimitSetData.appCount = 1;
                                    mAppLimitSetData.setmCombileBitmap(null);
                                    mAppLimitSetData.setAllAppsAndTypesForbidUse(mAppLimitSetData.isForbidUse() || pkgList.contains(mLimitContentData.mPkgName));
                                    mAppLimitSetData.setAlwaysAllow(appSettingMaps.containsKey(mAppLimitSetData.mPkgName));
                                    mAppLimitSetData.setHasMultipleApps(false);
                                    if (TextUtils.isEmpty(mShowAppName)) {
                                        iterator.remove();
                                    }
                                }
                            }
                        } else {
                            // Several entries: types and limited apps are collected, and the label
                            // becomes the first type label or, with no type, the first app label,
                            // in the "and so on" form when more than one entry counts.
                            List<LimitContentData> mTempLimitContentList = new ArrayList<>();
                            String mFirstTypeLabel = "";
                            String mFirstAppLabel = "";
                            int mAppTotalCount = 0;
                            int mTypeCount = 0;
                            boolean mAlwaysAllow = true;
                            int mAppCount = 0;
                            boolean mIsSelectAllTypeApp = true;
                            boolean mHaveType = false;
                            boolean mHaveApp = false;
                            // 遍历 limitContentDataList 列表
                            for (LimitContentData limitContentData : limitContentDataList) {
                                if (limitContentData.getmType() == 2) {
                                    mTempLimitContentList.add(limitContentData);
                                    mTypeCount++;
                                    if (TextUtils.isEmpty(mFirstTypeLabel)) {
                                        mFirstTypeLabel = context.getString(TimeManagerUtils.getAppTypeLabelRes(limitContentData.mAppTypeId));
                                    }
                                    // Type package counts stop being added once the total reaches
                                    // 2, since only whether it exceeds 1 is used.
                                    if (mAppTotalCount < 2) {
                                        mAppTotalCount += TimeManagerUtils.getTypeAppCount(context, limitContentData.mAppTypeId);
                                    }
                                    mIsSelectAllTypeApp = mIsSelectAllTypeApp && typeList.contains(limitContentData.mAppTypeId);
                                    mHaveType = true;
                                    continue;
                                }
                                if (!needLimitApps.contains(limitContentData.mPkgName)) {
                                    LogUtils2.logDebug(TAG, "needLimitApps not contains pkgName = " + limitContentData.mPkgName);
                                    continue;
                                }
                                mTempLimitContentList.add(limitContentData);
                                mAppCount++;
                                mAppTotalCount++;
                                if (TextUtils.isEmpty(mFirstAppLabel)) {
                                    try {
                                        ApplicationInfo appInfo = mPackageManager.getApplicationInfo(limitContentData.mPkgName, 0);
                                        mFirstAppLabel = appInfo.loadLabel(mPackageManager).toString();
                                    } catch (PackageManager.NameNotFoundException e) {
                                        LogUtils2.errorWithThrowable(TAG, "", e);
                                    }
                                }
                                mAlwaysAllow = mAlwaysAllow && appSettingMaps.containsKey(limitContentData.mPkgName);
                                mIsSelectAllTypeApp = mIsSelectAllTypeApp && pkgList.contains(limitContentData.mPkgName);
                                mHaveApp = true;
                            }
                            mAppLimitSetData.setAllAppsAndTypesForbidUse(mAppLimitSetData.isForbidUse() || mIsSelectAllTypeApp);
                            mAppLimitSetData.setHasMultipleApps(mAppTotalCount > 1);
                            mAppLimitSetData.appCount = mAppCount;
                            mAppLimitSetData.typeCount = mTypeCount;
                            // Always-allow is shown only for sets made purely of apps, each of
                            // them always-allowed.
                            if (mTypeCount == 0 && mAppCount > 0) {
                                mAppLimitSetData.setAlwaysAllow(mAlwaysAllow);
                            } else {
                                mAppLimitSetData.setAlwaysAllow(false);
                            }
                            if (!TextUtils.isEmpty(mFirstTypeLabel)) {
                                // Example: two types and one app, with "Video" as the first type
                                // label, show the "and so on" string built from "Video"; a single
                                // app shows its label alone.
                                if (mAppCount + mTypeCount > 1) {
                                    mShowAppName.append(context.getString(R.string.time_manager_and_so_on_type_or_app, mFirstTypeLabel));
                                } else {
                                    mShowAppName.append(mFirstTypeLabel);
                                }
                            } else if (!TextUtils.isEmpty(mFirstAppLabel)) {
                                if (mAppCount + mTypeCount > 1) {
                                    mShowAppName.append(context.getString(R.string.time_manager_and_so_on_type_or_app, mFirstAppLabel));
                                } else {
                                    mShowAppName.append(mFirstAppLabel);
                                }
                            }
                            LogUtils2.logDebug(TAG, "getLimitSetDataShowList mHaveType = " + mHaveType + ",mHaveApp = " + mHaveApp);
                            if (!mTempLimitContentList.isEmpty()) {
                                LimitContentData firstData = mTempLimitContentList.get(0);
                                // Only a set whose first kept entry is an app can be removed here;
                                // a set led by a type stays even without a label.
                                if (firstData.getmType() != 2) {
                                    if (!needLimitApps.contains(firstData.getmPkgName())) {
                                        iterator.remove();
                                    } else if (TextUtils.isEmpty(mShowAppName)) {
                                        iterator.remove();
                                    }
                                }
                                LogUtils2.logDebug(TAG, "getLimitSetDataShowList mTempLimitContentList.size() = " + mTempLimitContentList.size());
                                if (mTempLimitContentList.size() == 1) {
                                    if (firstData.getmType() == 2) {
                                        mAppLimitSetData.mAppTypeId = firstData.mAppTypeId;
                                        HashSet<String> typeAppSet = TimeManagerUtils.getTypeAppSet(context, mAppLimitSetData.mAppTypeId);
                                        if (typeAppSet != null && !typeAppSet.isEmpty()) {
                                            mAppLimitSetData.setLimitBitmap(combineIcons(context, buildIconBitmaps(context, mTempLimitContentList)));
                                        } else {
                                            mAppLimitSetData.resId = TimeManagerUtils.getAppTypeIconRes(firstData.mAppTypeId);
                                        }
                                    } else {
                                        mAppLimitSetData.mPkgName = firstData.mPkgName;
                                        mAppLimitSetData.setLimitBitmap(null);
                                    }
                                } else {
                                    mAppLimitSetData.setLimitBitmap(combineIcons(context, buildIconBitmaps(context, mTempLimitContentList)));
                                }
                            } else {
                                iterator.remove();
                            }
                        }
                    } else {
                        iterator.remove();
                    }
                } else {
                    // Every type is present, so the set shows as all apps with 12 types and is
                    // all-forbidden when 12 types were gathered in the first pass.
                    mShowAppName.append(context.getString(R.string.time_manager_all_apps));
                    mAppLimitSetData.typeCount = 12;
                    mAppLimitSetData.setHasMultipleApps(true);
                    mAppLimitSetData.setAllAppsAndTypesForbidUse(mAppLimitSetData.isForbidUse() || realTypeTotalCount == 12);
                    if (dbLimitContentMap.containsKey(mAppLimitSetData.id)) {
                        limitContentDataList = dbLimitContentMap.get(mAppLimitSetData.id);
                    } else {
                        limitContentDataList = mAppLimitSetData.getLimitContentDataList(listType);
                    }
                    if (limitContentDataList != null && !limitContentDataList.isEmpty()) {
                        if (limitContentDataList.get(0).isUnSupportMinorsMode) {
                            mAppLimitSetData.isUnSupportMinorMode = true;
                        }
                    } else {
                        // A set with no entries leaves this branch without a label or pinyin.
                        continue;
                    }
                    Bitmap[] bitmaps = buildIconBitmaps(context, limitContentDataList);
                    Bitmap bitmap = combineIcons(context, bitmaps);
                    mAppLimitSetData.setLimitBitmap(bitmap);
                    mAppLimitSetData.mPinYin = PinyinIndexUtils.toPinyin(mShowAppName.toString()); // 修改返回的mAppLimitSetData的值
                    mAppLimitSetData.mLabel = mShowAppName.toString();
                    continue;
                }
                // An unsupported flag on the first entry, or the fake minors package in the set,
                // marks the whole set as unsupported in minors mode.
                if (!limitContentDataList.isEmpty() && limitContentDataList.get(0).isUnSupportMinorsMode) {
                    mAppLimitSetData.isUnSupportMinorMode = true;
                } else if (mAppLimitSetData.containsPkg("vivo_time_manager_minor_mode_fake_package")) {
                    mAppLimitSetData.isUnSupportMinorMode = true;
                }
                mAppLimitSetData.mPinYin = PinyinIndexUtils.toPinyin(mShowAppName.toString()); // 修改返回的mAppLimitSetData的值
                mAppLimitSetData.mLabel = mShowAppName.toString();
            }
        } catch (Exception e) {
            LogUtils2.logError(TAG, "Exception1: " + e.getMessage());
        }
        LogUtils2.logDebug(TAG, "return mLimitValues.size() " + mLimitValues.size());
        return mLimitValues;
    }

    /**
     * The hiboard counts as on top when it is the top package itself, or when the launcher is on
     * top and its stored special event has type 1.
     */
    public static boolean isHiboardTopPkg(Context context, String topPkg) {
        SpecialAppEvent event = AppSettingsManager.getSpecialAppEvent(context, "com.vivo.hiboard");
        String bbkLauncher2 = "com.evmerel.launcher2";
        if (event != null && event.getEventType() == 1
            && bbkLauncher2.equals(topPkg)) {
            return true;
        }
        String hiboard = "com.vivo.hiboard";
        if (hiboard.equals(topPkg)) {
            return true;
        }
        return false;
    }

    public static void setScreenInteractiveState(int interactiveState) {
        TimeManagerUtils.screenInteractiveState = interactiveState;
    }

    /**
     * Grants the new total time once and remembers it by storing 1 as the support time. Granting
     * needs daemon support plus either the function switched on after support was first seen, or
     * support first seen before today. Example: support seen yesterday is below today's start, so
     * 1 is stored and true returned; support seen an hour ago with the function opened earlier
     * gives false until tomorrow.
     */
    public static boolean canUseNewTotalTime() {
        if (newTotalTimeCache == -1) {
            if (!isDaemonSupportNewTotalTime()) {
                return false;
            }
            long supportTime = TimeManagerPrefs.getTimeForSupportNewTotalTime();
            if (supportTime == 1) {
                newTotalTimeCache = 1;
                return true;
            }
            boolean isFunctionOn = TimeManagerPrefs.isFunctionTimeManagerOn(CommonAppFeature.getInstance());
            long openTime = TimeManagerPrefs.getFunctionOpenTime(CommonAppFeature.getInstance());
            LogUtils2.logDebug(TAG, "canUseNewTotalTime supportTime:" + supportTime + " openTime:" + openTime + " isOpen: " + isFunctionOn);
            if ((isFunctionOn && supportTime < openTime) || (supportTime > 1 && supportTime < TimeManagerDateUtils.getDayStartMillisOffset(0))) {
                newTotalTimeCache = 1;
                TimeManagerPrefs.setTimeForSupportNewTotalTime(1);
            }
            LogUtils2.logDebug(TAG, "canUseNewTotalTime :" + (newTotalTimeCache == 1));
        }
        return newTotalTimeCache == 1;
    }

    /**
     * Lists visible free-form tasks from the window manager's task bundles, from Android 12L and
     * for the current user only; each record holds package, windowing mode, task id and user.
     */
    public static List<AppRecordParam> getFreeformRecordsV32() {
        List<AppRecordParam> freeformList = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S_V2) {
            return freeformList;
        }
        boolean runningInCurrentUser = DeviceUtils.isRunInCurrentUser();
        if (!runningInCurrentUser) {
            return freeformList;
        }
        if (windowManager == null) {
            windowManager = WindowManagerGlobal.getWindowManagerService();
        }
        try {
            List<Bundle> freeformTasks;
            Method method = windowManager.getClass().getMethod("getVivoFreeformTasks");
            if (method == null) {
                return freeformList;
            }
            method.setAccessible(true);
            freeformTasks = (List<Bundle>) method.invoke(windowManager);
            if (freeformTasks != null && freeformTasks.size() > 0) {
                for (Bundle rti : freeformTasks) {
                    if (rti == null) {
                        continue;
                    }
                    ActivityTaskManager.RootTaskInfo info = rti.getParcelable("vivo_freeform_task_info");
                    if (info == null || info.topActivity == null) {
                        continue;
                    }
                    if (info.isVisible()) {
                        String pkgName = info.topActivity.getPackageName();
                        if (TextUtils.isEmpty(pkgName)) {
                            continue;
                        }
                        AppRecordParam appRecordParam = new AppRecordParam(pkgName, info.getWindowingMode());
                        appRecordParam.setTaskId(info.taskId);
                        appRecordParam.setUserId(info.userId);
                        freeformList.add(appRecordParam);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.logError(TAG, "e " + e.getMessage());
        }
        return freeformList;
    }

    /**
     * True only when lock-to-app is enabled in settings and the task service reports lock task
     * mode; any failure gives false.
     */
    public static boolean isInLockTaskMode() {
        try {
            return isLockToAppEnabled() && ActivityTaskManager.getService().isInLockTaskMode();
        } catch (Exception e) {
            LogUtils2.logError(TAG, "Exception " + e.getMessage());
            return false;
        }
    }

    /**
     * Enabling restores the manifest default state rather than forcing enabled; DONT_KILL_APP
     * keeps this process alive through the change.
     */
    public static void setTimeManagerProviderEnabled(final Context context, final boolean enabled) {
        try {
            PackageManager pm = context.getPackageManager();
            ComponentName cn = new ComponentName("com.vivo.garrivik.local", "com.vivo.garrivik.local.provider.TimeManagerContentProvider");
            if (enabled) {
                int state = PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
                int flags = PackageManager.DONT_KILL_APP;
                pm.setComponentEnabledSetting(cn, state, flags);
            } else {
                int state = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
                int flags = PackageManager.DONT_KILL_APP;
                pm.setComponentEnabledSetting(cn, state, flags);
            }
        } catch (Exception e) {
            LogUtils2.logDebug(TAG, e.getMessage());
        }
    }

    /**
     * Rebuilds an intent with the same action, own package and request code as setAlarmClock so
     * the PendingIntent matches; extras play no part in matching. A cancel failure is only logged.
     */
    public static void cancelAlarm(Context context, String actionCancel, int scanCode) {
        Intent intent = new Intent(actionCancel);
        intent.setPackage(TimeManagerUtils.selfPackage);
        PendingIntent sender = PendingIntent.getBroadcast(context, scanCode, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        try {
            alarmManager.cancel(sender);
        } catch (Exception e) {
            LogUtils2.logError(TAG, "cancelAlarm e: " + e);
        }
    }

    /**
     * Returns the top packages of the two split-screen halves when the split setting is on and the
     * caller is the current user: through ids 3 and 4 up to Android 12L, and through the main and
     * side stage roots from Android 13. The own package is removed from the result.
     */
    public static List<String> getMultiWindowPkgList() {
        List<String> pkgList = new ArrayList<>();
        //判断当前是否为分屏
        boolean isMultiWindow = TimeManagerUtils.isInMultiWindow();
        if (!isMultiWindow) {
            return pkgList;
        }
        //判断当前是否为主控
        boolean runningInCurrentUser = DeviceUtils.isRunInCurrentUser();
        if (!runningInCurrentUser) {
            return pkgList;
        }
        try {
            IActivityTaskManager atm = ActivityTaskManager.getService();
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                Method getStackInfo = IActivityTaskManager.class.getMethod("getStackInfo", int.class, int.class);
                Object mainStackObj = getStackInfo.invoke(atm, 3, 0);
                Object extraStackObj = getStackInfo.invoke(atm, 4, 0);
                if (mainStackObj != null) {
                    Class<?> stackInfoCls = Class.forName("android.app.ActivityManager$StackInfo");
                    Field field = stackInfoCls.getDeclaredField("topActivity");
                    ComponentName mainTopActivity = (ComponentName) field.get(mainStackObj);
                    ComponentName extraTopActivity = (ComponentName) field.get(extraStackObj);
                    if (mainTopActivity != null) {
                        pkgList.add(mainTopActivity.getPackageName());
                    }
                    if (extraTopActivity != null) {
                        pkgList.add(extraTopActivity.getPackageName());
                    }
                }
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S || Build.VERSION.SDK_INT == Build.VERSION_CODES.S_V2) {
                Method getStackInfo = IActivityTaskManager.class.getMethod("getRootTaskInfo", int.class, int.class);
                Object mainStackObj = getStackInfo.invoke(atm, 3, 0);
                Object extraStackObj = getStackInfo.invoke(atm, 4, 0);
                Class<?> taskInfoCls = Class.forName("android.app.TaskInfo");
                Field field = taskInfoCls.getDeclaredField("topActivity");
                if (mainStackObj != null) {
                    ComponentName mainTopActivity = (ComponentName) field.get(mainStackObj);
                    if (mainTopActivity != null) {
                        pkgList.add(mainTopActivity.getPackageName());
                    }
                }
                if (extraStackObj != null) {
                    ComponentName extraTopActivity = (ComponentName) field.get(extraStackObj);
                    if (extraTopActivity != null) {
                        pkgList.add(extraTopActivity.getPackageName());
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Method getMainStageRootTaskInfo = IActivityTaskManager.class.getMethod("getMainStageRootTaskInfo");
                Method getSideStageRootTaskInfo = IActivityTaskManager.class.getMethod("getSideStageRootTaskInfo");
                Object mainStackObj = getMainStageRootTaskInfo.invoke(atm);
                Object extraStackObj = getSideStageRootTaskInfo.invoke(atm);
                Class<?> taskInfoCls = Class.forName("android.app.TaskInfo");
                Field topActivityField = taskInfoCls.getDeclaredField("topActivity");
                if (mainStackObj != null) {
                    ComponentName mainTopActivity = (ComponentName) topActivityField.get(mainStackObj);
                    if (mainTopActivity != null) {
                        pkgList.add(mainTopActivity.getPackageName());
                    }
                }
                if (extraStackObj != null) {
                    ComponentName extraTopActivity = (ComponentName) topActivityField.get(extraStackObj);
                    if (extraTopActivity != null) {
                        pkgList.add(extraTopActivity.getPackageName());
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.logError(TAG, "getMultiWindowPkgList error: " + e);
        }
        LogUtils2.logInfo(TAG, "getMultiWindowPkgList pkgList: " + pkgList);
        // List.remove(Object) removes only the first occurrence of the own package.
        pkgList.remove(TimeManagerUtils.selfPackage);
        return pkgList;
    }

    /**
     * Substring match, so a class name containing a listed entry matches; a null name never does.
     */
    public static boolean matchesSettingEntrance(String topActivityCls) {
        for (String activity : settingEntranceActivities) {
            if (topActivityCls != null && topActivityCls.contains(activity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the preferences for pkg through SharedPreferencesUtils with mode 1.
     */
    public static void setPkgFlagPersist(Context context, String pkg) {
        SharedPreferencesUtils.clearSharedPreferences(context, pkg, 1);
    }

    private static synchronized void clearTypeMap() {
        appTypeToPkgs.clear();
    }

    /**
     * Builds a fresh union, so callers can change it without touching either source list.
     */
    public static Set<String> getExtraForbidSet() {
        Set<String> extraForbidSet = new HashSet<>();
        recordTimeForbidApps.forEach(entry -> addItemToSet(extraForbidSet, entry));
        extraForbidApps.forEach(entry -> addEntryToSet(extraForbidSet, entry));
        return extraForbidSet;
    }

    public static boolean isFreeFormWindowOn() {
        return freeFormFlag;
    }

    /**
     * Sorts by pinyin with the default Collator; entries without pinyin sort first and tie with
     * each other.
     */
    public static void sortByPinyin(List<AppGazeInfoDO> appGazeInfoList) {
        Collections.sort(appGazeInfoList, new Comparator<AppGazeInfoDO>() {
            @Override
            public int compare(AppGazeInfoDO mAppGazeInfoDO1, AppGazeInfoDO mAppGazeInfoDO2) {
                if (!TextUtils.isEmpty(mAppGazeInfoDO1.mPinYin) && !TextUtils.isEmpty(mAppGazeInfoDO2.mPinYin)) {
                    return Collator.getInstance().compare(mAppGazeInfoDO1.mPinYin, mAppGazeInfoDO2.mPinYin);
                }
                if (TextUtils.isEmpty(mAppGazeInfoDO1.mPinYin) && TextUtils.isEmpty(mAppGazeInfoDO2.mPinYin)) {
                    return 0;
                }
                if (TextUtils.isEmpty(mAppGazeInfoDO1.mPinYin)) {
                    return -1;
                }
                if (TextUtils.isEmpty(mAppGazeInfoDO2.mPinYin)) {
                    return 1;
                }
                return Collator.getInstance().compare(mAppGazeInfoDO1.appName, mAppGazeInfoDO2.appName);
            }
        });
    }

    /**
     * Deletes stored types of packages that are neither installed nor recorded by the install
     * tracker; overseas ROMs skip this.
     */
    public static void cleanUninstalledTypes(Context context) {
        if (DeviceUtils.isOverseasRom()) {
            return;
        }
        HashMap<String, AppTypeData> typeAppMap = AppSettingsManager.getAllAppTypes(context);
        for (Map.Entry<String, AppTypeData> apps : typeAppMap.entrySet()) {
            if (!isPackageInstalled(context, apps.getKey()) && typeAppMap.get(apps.getKey()) != null && !AppInstallUtil.isPackageRecorded(apps.getKey())) {
                AppSettingsManager.deleteAppType(context, apps.getKey());
            }
        }
    }

    /**
     * Stat apps minus the ignored, never-forbidden and system-excluded lists, as a new set on each
     * call. Example: the settings package is a stat app but is removed here because
     * ignoredLimitApps lists it.
     */
    public static Set<String> getNeedLimitApps(Context context) {
        List<String> needLimitApps = new ArrayList<>();
        needLimitApps.addAll(TimeManagerUtils.getNeedStatApps(context));
        needLimitApps.removeAll(ignoredLimitApps);
        needLimitApps.removeAll(recordTimeNotForbidApps);
        needLimitApps.removeAll(systemExcludedApps);
        Set<String> needLimitSet = new HashSet<>(needLimitApps);
        needLimitApps.clear();
        LogUtils2.logDebug(TAG, "getNeedLimitApps size:" + needLimitSet.size());
        return needLimitSet;
    }

    /**
     * Reads the split-screen setting on every call rather than the cached multiWindowFlag.
     */
    public static boolean isInMultiWindow() {
        int inMultiWindow = Settings.System.getInt(CommonAppFeature.getInstance().getContentResolver(), "in_multi_window", 0);
        //0 没有在分屏界面 1分屏
        return inMultiWindow == 1;
    }

    public static void dumpLimitSetData(List<AppLimitSetData> appLimitSetDaoList) {
    }

    /**
     * Empties the package caches and the type map so the next reads rebuild them, then posts a
     * PendingMarker on the default EventBus. statAppsSnapshot, uidToPackage and pkgCategoryMap are
     * not touched here.
     */
    public static void clearCaches() {
        LogUtils2.logInfo(TAG, "clearCache");
        needStatApps.clear();
        allInstalledApps.clear();
        allPkgInfos.clear();
        clearTypeMap();
        needCalculatorApps.clear();
        EventBus.getDefault().post(new PendingMarker());
    }

    /**
     * Keeps only white-listed packages that are still limited, then adds four fixed packages. It
     * changes and returns the set that getWhiteListPackages gave.
     */
    public static Set<String> getAgentWhitelist(Context context) {
        Set<String> whitaListSet = AppSettingsManager.getWhiteListPackages(context);
        Set<String> needLimitSet = TimeManagerUtils.getNeedLimitApps(context);
        Set<String> needDeleteSet = new HashSet<>();
        for (String pkg : whitaListSet) {
            if (!needLimitSet.contains(pkg)) {
                needDeleteSet.add(pkg);
            }
        }
        whitaListSet.removeAll(needDeleteSet);
        whitaListSet.add("com.vivo.agent");
        whitaListSet.add("com.vivo.base.agent");
        whitaListSet.add("com.vivo.ai.copilot");
        whitaListSet.add("com.vivo.browser");
        return whitaListSet;
    }

    /**
     * Android 10 and earlier always give false; later builds need the magazine package's metadata
     * flag.
     */
    public static boolean isLockScreenSupport(Context context) {
        boolean isSupported = false;
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                LogUtils2.logDebug(TAG, "isLockScreenSupport androidQ false.");
                return false;
            }
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo("com.vivo.magazine", PackageManager.GET_META_DATA);
            if (info != null) {
                Bundle meta = info.metaData;
                if (meta != null) {
                    isSupported = meta.getBoolean("com.vivo.garrivik.local.lock_screen_time_control_support");
                }
            }
        } catch (Exception e) {
            LogUtils2.logError(TAG, "isLockScreenSupport Exception: " + e.getMessage());
        }
        LogUtils2.logDebug(TAG, "isLockScreenSupport: " + isSupported);
        return isSupported;
    }

    /**
     * Sorts by value descending; equal values fall back to pinyin order, with empty pinyin first.
     */
    public static void sortUsageByValue(List<AppUsageInfo> usages) {
        // 按使用时长降序排序
        Collections.sort(usages, new Comparator<AppUsageInfo>() {
            @Override
            public int compare(AppUsageInfo mAppUsageInfo1, AppUsageInfo mAppUsageInfo2) {
                if (mAppUsageInfo1.values != mAppUsageInfo2.values) {
                    return Long.compare(mAppUsageInfo2.values, mAppUsageInfo1.values);
                }
                if (!TextUtils.isEmpty(mAppUsageInfo1.mPinYin) && !TextUtils.isEmpty(mAppUsageInfo2.mPinYin)) {
                    return Collator.getInstance().compare(mAppUsageInfo1.mPinYin, mAppUsageInfo2.mPinYin);
                }
                if (TextUtils.isEmpty(mAppUsageInfo1.mPinYin) && TextUtils.isEmpty(mAppUsageInfo2.mPinYin)) {
                    return 0;
                }
                if (TextUtils.isEmpty(mAppUsageInfo1.mPinYin)) {
                    return -1;
                }
                if (TextUtils.isEmpty(mAppUsageInfo2.mPinYin)) {
                    return 1;
                }
                return Collator.getInstance().compare(mAppUsageInfo1.label, mAppUsageInfo2.label);
            }
        });
    }

    /**
     * Makes getPkgCategoryMap rebuild on its next call.
     */
    public static void clearPkgCategoryMap() {
        pkgCategoryMap.clear();
    }

    /**
     * Reuses the cached set when it holds the settings package, except in child space after the
     * white-card config was updated. A rebuild adds launcher-activity packages, runs
     * initExtraWhiteList, adds both record lists and removes systemExcludedApps. It adds to the
     * existing set without clearing it, so only clearCaches drops old entries.
     */
    public static synchronized Set<String> getNeedStatApps(Context context) {
        LogUtils2.logDebug(TAG, "getNeedStatApps");
        if (needStatApps.size() > 0) {
            if (needStatApps.contains("com.android.settings")) {
                if (!DeviceUtils.isChildSpace()) {
                    return needStatApps;
                }
                if (!WhiteCardConfigLoader.updated) {
                    return needStatApps;
                }
            } else {
                LogUtils2.logDebug(TAG, "getNeedStatApps sNeedManageApps not contains setting.");
            }
        }
        // The update flag is consumed here, so the next call reuses the cache again.
        WhiteCardConfigLoader.updated = false;
        CommonAppFeature feature = CommonAppFeature.getInstance();
        // Holding the cache lock stops queryLauncherActivities from clearing the shared list while
        // it is walked.
        synchronized (launcherActivities) {
            List<ResolveInfo> appsWithLauncher = queryLauncherActivities(feature);
            if (appsWithLauncher != null) {
                LogUtils2.logDebug(TAG, "appsWithLauncher size:" + appsWithLauncher.size());
                for (ResolveInfo info : appsWithLauncher) {
                    if (info != null) {
                        ActivityInfo activityInfo = info.activityInfo;
                        if (activityInfo != null) {
                            needStatApps.add(activityInfo.packageName);
                        }
                    }
                }
            } else {
                LogUtils2.logDebug(TAG, "appsWithLauncher is null.");
            }
        }
        initExtraWhiteList(feature);
        needStatApps.addAll(new ArrayList<>(recordTimeForbidApps));
        needStatApps.addAll(new ArrayList<>(recordTimeNotForbidApps));
        needStatApps.removeAll(new ArrayList<>(systemExcludedApps));
        return needStatApps;
    }

    /**
     * Only the exact string "true" turns this on; a missing or other value gives false.
     */
    public static boolean isChildrenModeEnabled(Context context) {
        String string = Settings.System.getString(context.getContentResolver(), "vivo_children_mode_enable");
        if (TextUtils.isEmpty(string)) {
            return false;
        }
        return "true".equals(string);
    }

    /**
     * Pinyin order with the default Collator; empty pinyin sorts first.
     */
    public static void sortUsageByPinyin(List<AppUsageInfo> usages) {
        Collections.sort(usages, new Comparator<AppUsageInfo>() {
            @Override
            public int compare(AppUsageInfo mAppUsageInfo1, AppUsageInfo mAppUsageInfo2) {
                if (!TextUtils.isEmpty(mAppUsageInfo1.mPinYin) && !TextUtils.isEmpty(mAppUsageInfo2.mPinYin)) {
                    return Collator.getInstance().compare(mAppUsageInfo1.mPinYin, mAppUsageInfo2.mPinYin);
                }
                if (TextUtils.isEmpty(mAppUsageInfo1.mPinYin) && TextUtils.isEmpty(mAppUsageInfo2.mPinYin)) {
                    return 0;
                }
                if (TextUtils.isEmpty(mAppUsageInfo1.mPinYin)) {
                    return -1;
                }
                if (TextUtils.isEmpty(mAppUsageInfo2.mPinYin)) {
                    return 1;
                }
                return Collator.getInstance().compare(mAppUsageInfo1.label, mAppUsageInfo2.label);
            }
        });
    }

    /**
     * Draws up to four icons in a 2x2 grid on a 30 dp square filled with the combine color, then
     * lets ImageUtil redraw it into the final icon shape. Null slots leave gaps; a null array
     * gives null.
     */
    private static Bitmap combineIcons(Context context, Bitmap[] bitmaps) {
        if (bitmaps == null) {
            return null;
        }
        int iconCount = Math.min(bitmaps.length, 4);
        int containerSize = dpToPx(context, 30);
        int interval = 5;
        // Example: at density 3 the container is 90 px and each icon (90 - 15) / 2 = 37 px, placed
        // at (5,5), (47,5), (5,47) and (47,47).
        int inconSize = computeIconSize(containerSize, interval);
        Bitmap combined = Bitmap.createBitmap(containerSize, containerSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combined);
        Paint paint = new Paint();
        int paintColor = context.getColor(R.color.time_manager_combine_color);
        paint.setColor(paintColor);

        RectF rect = new RectF(0, 0, containerSize, containerSize);
        float cornerRadius = 0;
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        for (int i = 0; i < iconCount; i++) {
            //如果应用被拆分，安装未安装完成就获取应用信息，bitmaps[i]有可能为null
            Bitmap original = bitmaps[i];
            if (original == null) {
                continue;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(original, inconSize, inconSize, true);
            int startX = interval + (i % 2) * (inconSize + interval);
            int startY = i < 2 ? interval : inconSize + interval * 2;
            float startXF = startX;
            float startYF = startY;
            canvas.drawBitmap(scaled, startXF, startYF, null);
        }
        return ImageUtil.getInstance(context).createRedrawnIconBitmap(new BitmapDrawable(combined), null, false);
    }

    /**
     * Maps packages to uids, first from uidToPackage and then through the package manager for the
     * rest; uninstalled packages are skipped.
     */
    public static List<Integer> getUidsForPkgs(List<String> pkgList) {
        List<String> storePkgs = new ArrayList<>();
        List<Integer> uids = new ArrayList<>();
        for (Map.Entry<Integer, String> entry : uidToPackage.entrySet()) {
            Integer uid = entry.getKey();
            String pkgName = entry.getValue();
            if (pkgList.contains(pkgName)) {
                uids.add(uid);
                storePkgs.add(pkgName);
            }
        }
        PackageManager pm = CommonAppFeature.getInstance().getPackageManager();

        for (String pkgName : pkgList) {
            if (!storePkgs.contains(pkgName)) {
                try {
                    int uid = pm.getPackageUid(pkgName, 0);
                    if (uid > 0) {
                        uids.add(uid);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    LogUtils2.logDebug(TAG, "getUidPkg e: " + e);
                }
            }
        }
        return uids;
    }

    /**
     * True when the default locale lays text out right to left.
     */
    public static boolean isRtlLocale() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Higher mType comes first; type entries (2) tie, and Collections.sort is stable, so they keep
     * their order. Apps sort by pinyin, empty pinyin first.
     */
    public static void sortLimitContentData(List<LimitContentData> limitContentDataList) {
        // 按应用类型降序排序，应用按拼音排序
        Collections.sort(limitContentDataList, new Comparator<LimitContentData>() {
            @Override
            public int compare(LimitContentData mLimitContentData1, LimitContentData mLimitContentData2) {
                if (mLimitContentData1.mType != mLimitContentData2.mType) {
                    return Integer.compare(mLimitContentData2.mType, mLimitContentData1.mType);
                }
                if (mLimitContentData1.mType == 2) {
                    return 0;
                }
                if (!TextUtils.isEmpty(mLimitContentData1.mPinYin) && !TextUtils.isEmpty(mLimitContentData2.mPinYin)) {
                    return Collator.getInstance().compare(mLimitContentData1.mPinYin, mLimitContentData2.mPinYin);
                }
                if (TextUtils.isEmpty(mLimitContentData1.mPinYin) && TextUtils.isEmpty(mLimitContentData2.mPinYin)) {
                    return 0;
                }
                if (TextUtils.isEmpty(mLimitContentData1.mPinYin)) {
                    return -1;
                }
                if (TextUtils.isEmpty(mLimitContentData2.mPinYin)) {
                    return 1;
                }
                return Collator.getInstance().compare(mLimitContentData1.label, mLimitContentData2.label);
            }
        });
    }

    /**
     * Parses a store response with code 0 and maps each store type id to one of the internal types
     * 101 to 111, unmapped ids becoming 111. Asset data with category 1 or 2 is forced to games.
     * top is 1 for every package when topApp is 1, otherwise only for packages in the bundled
     * default list. A JSON error anywhere discards the whole batch before saving.
     */
    public static void saveTopAppsFromJson(Context context, String result, int topApp, boolean fromAssets) {
        if (DeviceUtils.isOverseasRom()) {
            return;
        }
        try {
            String code = "code";
            String data = "data";
            String packageName = "packageName";
            String typeId = "typeId";
            String category = "category";
            JSONObject obj = new JSONObject(result);
            if (obj.getInt(code) == 0) {
                List<AppTypeData> appList = new ArrayList<>();
                AppTypeData typeApp;
                JSONArray array = obj.getJSONArray(data);
                // The default list is decoded from assets on every call, only to mark default
                // packages as top.
                List<String> defaultList = parseDefaultTopAppList(context);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    if (o != null) {
                        typeApp = new AppTypeData();
                        String pkgName = o.getString(packageName);
                        int apiType = o.getInt(typeId);
                        int timeTypeId;
                        int resId;
                        // Example: store type 136 maps to video (101), 113 to tools (105), 141 to
                        // games (110), and an unlisted id to other (111).
                        switch (apiType) {
                            case 100:
                            case 136:
                                resId = R.string.time_manager_app_type_video;
                                timeTypeId = 101;
                                break;
                            case 101:
                                resId = R.string.time_manager_app_type_chat;
                                timeTypeId = 102;
                                break;
                            case 102:
                            case 113:
                            case 133:
                            case 137:
                                resId = R.string.time_manager_app_type_tools;
                                timeTypeId = 105;
                                break;
                            case 103:
                            case 104:
                            case 107:
                            case 108:
                            case 132:
                            case 138:
                                resId = R.string.time_manager_app_type_life;
                                timeTypeId = 108;
                                break;
                            case 105:
                            case 110:
                                resId = R.string.time_manager_app_type_read;
                                timeTypeId = 104;
                                break;
                            case 106:
                            case 139:
                                resId = R.string.time_manager_app_type_trade;
                                timeTypeId = 109;
                                break;
                            case 109:
                                resId = R.string.time_manager_app_type_camera;
                                timeTypeId = 103;
                                break;
                            case 111:
                                resId = R.string.time_manager_app_type_work;
                                timeTypeId = 107;
                                break;
                            case 112:
                                resId = R.string.time_manager_app_type_money;
                                timeTypeId = 106;
                                break;
                            case 116:
                            case 118:
                            case 120:
                            case 121:
                            case 123:
                            case 126:
                            case 128:
                            case 130:
                            case 140:
                            case 141:
                                resId = R.string.time_manager_app_type_game;
                                timeTypeId = 110;
                                break;
                            default:
                                resId = R.string.time_manager_app_type_other;
                                LogUtils2.logInfo(TAG, "store return other pkg:" + pkgName + " timeTypeId:111 typeId:" + apiType);
                                timeTypeId = 111;
                                break;
                        }
                        if (fromAssets && o.has(category)) {
                            int categoryType = o.getInt(category);
                            if (categoryType == 1 || categoryType == 2) {
                                resId = R.string.time_manager_app_type_game;
                                timeTypeId = 110;
                            }
                        }
                        if (timeTypeId > 0) {
                            typeApp.typeId = timeTypeId;
                            typeApp.typeName = context.getString(resId);
                            typeApp.pkgName = pkgName;
                            if (topApp == 1) {
                                typeApp.top = topApp;
                            } else if (defaultList.contains(pkgName)) {
                                typeApp.top = 1;
                            } else {
                                typeApp.top = 0;
                            }
                            appList.add(typeApp);
                        }
                    }
                }
                AppSettingsManager.saveAppTypes(context, appList);
            }
        } catch (JSONException e) {
            LogUtils2.logError(TAG, "JSONException: " + e.getMessage());
            LogUtils2.logInfo(TAG, "result parse error");
        }
    }

    /**
     * Returns packages of up to 20 recent tasks whose task is not visible, queried with flag 1;
     * tasks without a component are skipped.
     */
    public static Set<String> getRecentPkgs() {
        Context context = CommonAppFeature.getInstance();
        int maxNumber = 20;
        int flag = 1;
        if (TimeManagerUtils.activityManager == null) {
            TimeManagerUtils.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        Set<String> mResult = new HashSet<>();
        List<ActivityManager.RecentTaskInfo> recentList = TimeManagerUtils.activityManager.getRecentTasks(maxNumber, flag);
        for (ActivityManager.RecentTaskInfo ri : recentList) {
            if (ri != null) {
                ComponentName cn = ri.baseIntent.getComponent();
                if (cn != null && !ri.isVisible) {
                    mResult.add(cn.getPackageName());
                }
            }
        }
        return mResult;
    }

    /**
     * 是否锁屏
     *
     * @param context
     * @return
     */
    public static boolean isScreenLocked(Context context) {
        // Asks KeyguardManager whether the keyguard is locked; failures count as not locked.
        boolean isLocked;
        try {
            KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService("keyguard");
            isLocked = mKeyguardManager.isKeyguardLocked();
        } catch (Exception e) {
            LogUtils2.logError(TAG, "isScreenLocked Exception: " + e);
            isLocked = false;
        }
        return isLocked;
    }

    /**
     * Pinyin order with the default Collator; empty pinyin sorts first.
     */
    public static void sortSetLimitInfo(List<AppSetLimitInfo> setLimitInfos) {
        Collections.sort(setLimitInfos, new Comparator<AppSetLimitInfo>() {
            @Override
            public int compare(AppSetLimitInfo mSetLimitInfo1, AppSetLimitInfo mSetLimitInfo2) {
                if (!TextUtils.isEmpty(mSetLimitInfo1.mPinYin) && !TextUtils.isEmpty(mSetLimitInfo2.mPinYin)) {
                    return Collator.getInstance().compare(mSetLimitInfo1.mPinYin, mSetLimitInfo2.mPinYin);
                }
                if (TextUtils.isEmpty(mSetLimitInfo1.mPinYin) && TextUtils.isEmpty(mSetLimitInfo2.mPinYin)) {
                    return 0;
                }
                if (TextUtils.isEmpty(mSetLimitInfo1.mPinYin)) {
                    return -1;
                }
                if (TextUtils.isEmpty(mSetLimitInfo2.mPinYin)) {
                    return 1;
                }
                return Collator.getInstance().compare(mSetLimitInfo1.label, mSetLimitInfo2.label);
            }
        });
    }

    /**
     * Deletes every new-install row and notifies observers only when something was removed;
     * overseas ROMs skip this.
     */
    public static void deleteNewInstallApps(Context context) {
        if (DeviceUtils.isOverseasRom()) {
            return;
        }
        LogUtils2.logInfo(TAG, "deleteNewInstallAPPs ");
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = ProviderUris.NEW_INSTALL_APPS_URI;
            if (contentResolver.delete(uri, null, null) > 0) {
                context.getContentResolver().notifyChange(uri, null);
            }
        } catch (Exception e) {
            LogUtils2.logError(TAG, "Exception2: " + e.getMessage());
        }
    }

    /**
     * Returns packages active beyond those on top, mapped to TRUE for media players and FALSE for
     * pinned or floating windows. With checkExtraControl set and extra control off, only one fixed
     * floating package can be reported.
     */
    public static Map<String, Boolean> getExtraActiveApps(Context context, boolean withPinned, boolean withFloating, boolean withMedia, boolean checkExtraControl) {
        Map<String, Boolean> extraApps = new HashMap<>();
        Set<String> topSet = getActiveTopPkgSet(context, false, false);
        boolean extraControlEnabled = TimeManagerPrefs.isExtraAppsControlEnabled(context);
        if (!checkExtraControl || extraControlEnabled) {
            if (withPinned) {
                String pinnedApp = getPinnedAppPackage();
                if (!topSet.contains(pinnedApp) && !TextUtils.isEmpty(pinnedApp)) {
                    topSet.add(pinnedApp);
                    extraApps.put(pinnedApp, Boolean.FALSE);
                }
            }
            if (withFloating) {
                List<String> floatingApps = VivoDaemonUtils.getFloatWindowPackages();
                // Floating apps already on top are dropped, so only extra ones are reported.
                floatingApps.removeAll(topSet);
                for (String pkg : floatingApps) {
                    extraApps.put(pkg, Boolean.FALSE);
                }
                topSet.addAll(floatingApps);
            }
            if (withMedia) {
                Set<String> playerApps = SystemMediaUtils.getPlayTrackInfoSet(true);
                // Players already on top are dropped only while the screen is interactive;
                // otherwise they are reported too.
                if (isSmartFreeformEnabled(context)) {
                    playerApps.removeAll(topSet);
                }
                for (String pkg : playerApps) {
                    extraApps.put(pkg, Boolean.TRUE);
                }
                topSet.addAll(playerApps);
            }
        } else if (withFloating && !topSet.contains("com.vivo.ai.copilot") && VivoDaemonUtils.getFloatWindowPackages().contains("com.vivo.ai.copilot")) {
            extraApps.put("com.vivo.ai.copilot", Boolean.FALSE);
        }
        return extraApps;
    }

    /**
     * Returns whether the screen is interactive, asking PowerManager only while the cache is -1.
     */
    public static boolean isSmartFreeformEnabled(Context context) {
        if (screenInteractiveState == -1) {
            refreshScreenOn(context);
        }
        return screenInteractiveState == 1;
    }

    /**
     * Brings the own task back when one of up to 5 running tasks has the given class on top. An
     * error on one task is logged and the scan goes on; returns whether a task was brought
     * forward.
     */
    public static boolean startActivityFromRecent(Context context, String currentMinorsSettingsActivity) {
        LogUtils2.logDebug(TAG, "startActivityFromRecent currentMinorsSettingsActivity = " + currentMinorsSettingsActivity);
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfoList = am.getRunningTasks(5);
            for (int i = 0; i < runningTaskInfoList.size(); i++) {
                try {
                    if (runningTaskInfoList.get(i).topActivity != null) {
                        String className = runningTaskInfoList.get(i).topActivity.getClassName();
                        String packageName = runningTaskInfoList.get(i).topActivity.getPackageName();
                        LogUtils2.logDebug(TAG, "className = " + className + ",packageName = " + packageName);
                        if (currentMinorsSettingsActivity.equals(className) && TimeManagerUtils.selfPackage.equals(packageName)) {
                            IActivityTaskManager atm = (IActivityTaskManager) ActivityTaskManager.class.getMethod("getService").invoke(null);
                            atm.startActivityFromRecents(runningTaskInfoList.get(i).taskId, null);
                            return true;
                        }
                    }
                } catch (Exception e) {
                    LogUtils2.logError(TAG, "startActivityFromRecent exception: " + e);
                }
            }
        } catch (Exception e) {
            LogUtils2.logError(TAG, "startActivityFromRecent e: " + e);
        }
        return false;
    }

    /**
     * Rounds to the nearest pixel: 30 dp at density 2.75 is 82.5 + 0.5, truncated to 83.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Two icons and three gaps fill one row: size = (container - 3 * gap) / 2.
     */
    private static int computeIconSize(int containerSize, int internonMargin) {
        int paddingMargin = internonMargin * 3;
        return (containerSize - paddingMargin) / 2;
    }

    /**
     * Refreshes the interactive cache; on failure the previous value stays.
     */
    public static boolean refreshScreenOn(Context context) {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            screenInteractiveState = pm.isInteractive() ? 1 : 0;
        } catch (Exception e) {
            LogUtils2.logError(TAG, "isScreenOnNew Exception: " + e);
        }
        return screenInteractiveState == 1;
    }

    /**
     * A package without a launcher entry gives a null intent, which ends in the catch; launch
     * intents from the package manager carry NEW_TASK, so starting from the app context works.
     */
    public static void startAppLaunchActivity(String packageName) {
        try {
            Intent launchIntent = CommonAppFeature.getInstance().getPackageManager().getLaunchIntentForPackage(packageName);
            launchIntent.putExtra("come_from", selfPackage);
            CommonAppFeature.getInstance().startActivity(launchIntent);
            LogUtils2.logDebug(TAG, "startAppLaunchActivity " + packageName);
        } catch (Exception e) {
            LogUtils2.logError(TAG, "startAppLaunchActivity e:" + e);
        }
    }

    /**
     * Uses the drawable's intrinsic size, and ARGB_8888 unless the drawable reports itself opaque.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(
            width,
            height,
            drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565
        );
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Prefers the pair cached by initThemeColor, picking the dark one in night mode; before that
     * runs it returns the resource color for the OS version.
     */
    public static int getThemeColor(Context context) {
        if (themeColorDark != -1 && themeColor != -1) {
            boolean nightMode = DeviceUtils.isNightMode(context);
            if (nightMode) {
                return themeColorDark;
            }
            return themeColor;
        }
        boolean aboveUpside15 = DeviceUtils.isOsVersionAtLeast15();
        if (aboveUpside15) {
            return context.getColor(R.color.comm_theme_color_rom15_0);
        }
        return context.getColor(R.color.comm_theme_color);
    }

    /**
     * True only when the settings package's metadata sets the development control flag.
     */
    public static boolean isSettingsDevControlSupported(Context context) {
        boolean isSupported = false;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo("com.android.settings", PackageManager.GET_META_DATA);
            if (info != null) {
                Bundle meta = info.metaData;
                if (meta != null) {
                    isSupported = meta.getBoolean("com.vivo.garrivik.local.development_control");
                }
            }
        } catch (Exception e) {
            LogUtils2.logError(TAG, "isSettingsSupportDevelopmentControl Exception: " + e);
        }
        LogUtils2.logDebug(TAG, "isSettingsSupportDevelopmentControl: " + isSupported);
        return isSupported;
    }

    /**
     * Starts the companion package's entry action when installed, or hands the bundled APK path to
     * installApp.
     */
    public static void startGarriVik(Context context) {
        if (!isPackageInstalled(context, "com.vivo.garrivik")) {
            installApp(context, "system/custom/app/GarriVik/GarriVik.apk", "com.vivo.garrivik");
        } else {
            try {
                LogUtils2.logDebug(TAG, "start garriVik app");
                Intent intent = new Intent("com.vivo.garrivik.action.start");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("start_fc_from_settings", 1);
                intent.setPackage("com.vivo.garrivik");
                context.startActivity(intent);
            } catch (Exception e) {
                LogUtils2.logError(TAG, "startGarriVik e = " + e.getMessage());
            }
        }
    }

    /**
     * Does nothing without an app instance; below Android 15 the plain stop runs, from 15 the
     * standby-mode stop with a plain fallback.
     */
    public static void forceStopApp(String packageName) {
        if (CommonAppFeature.getInstance() != null) {
            if (TimeManagerUtils.activityManager == null) {
                TimeManagerUtils.activityManager =
                    (ActivityManager) CommonAppFeature.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                forceStopAppLegacy(packageName);
            } else {
                forceStopAppWithMode(packageName);
            }
        }
    }

    /**
     * Same as getUsageInfoList but keyed on total time, with fore and back totals copied into each
     * entry.
     */
    public static List<AppUsageInfo> getUsageInfoByTotalTime(Context context, TimeStatsHelper usageStatsLoader) {
        List<AppUsageInfo> usages = new ArrayList<>();
        AppSettingsManager.appInfoCache.clear();
        Map<String, AppUsageInfo> usageInfoMap = new HashMap<>();
        for (AppUsageStats appStats : usageStatsLoader.getInstalledAppStats().values()) {
            if (appStats.getAppTotalTime() > 0) {
                AppUsageInfo usageInfo = new AppUsageInfo();
                usageInfo.packageName = appStats.pkgName;
                usageInfo.values = appStats.getAppTotalTime();
                usageInfo.foreTotalUsedTime = appStats.foreTotalUsedTime;
                usageInfo.backTotalUsedTime = appStats.backTotalUsedTime;
                usageInfoMap.put(appStats.pkgName, usageInfo);
            }
        }
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = Collections.synchronizedList(new ArrayList<PackageInfo>());
        packageInfos.addAll(TimeManagerUtils.getAllPkgInfos(context, false));
        Map<String, PackageInfo> packageInfoMap = packageInfos.stream()
            .filter(info -> isInfoNonNull(info))
            .collect(Collectors.toMap(info -> getPkgNameFromInfo(info), info -> copyInfo(info)));
        packageInfos.clear();
        for (String pkgName : usageInfoMap.keySet()) {
            AppUsageInfo usageInfo = usageInfoMap.get(pkgName);
            if (TextUtils.isEmpty(pkgName)) {
                continue;
            }
            if (usageInfo == null) {
                continue;
            }
            PackageInfo info = packageInfoMap.get(pkgName);
            if (info != null) {
                // 将应用统计信息(时长)和标签信息合并
                AppSettingsManager.mergeUsageInfo(usageInfo, pkgName, info, pm);
                usages.add(usageInfo);
            } else {
                // 应用已卸载
                AppSettingsManager.fillUninstalledUsageInfo(usageInfo, pkgName);
                usages.add(usageInfo);
            }
        }
        // 按使用时长降序排序
        sortUsageByValue(usages);
        return usages;
    }

    /**
     * Same daily reset as needChildUsageUpload, but returns the device-share upload flag.
     */
    public static boolean needDeviceShareUsageUpload() {
        if (SpUtils.getLong(CommonAppFeature.getInstance(), lastUsageUploadResetTimeKey, 0L, "USAGE_DATA_UPLOAD_STATUS_NAME") >= TimeManagerDateUtils.getDayStartMillisOffset(0)) {
            return SpUtils.getBoolean(CommonAppFeature.getInstance(), DeviceShareManager.SHARE_USAGE_UPLOAD_STATUS_KEY, true,
                "USAGE_DATA_UPLOAD_STATUS_NAME");
        }
        resetDeviceShareAndChildUsageUploadState();
        return true;
    }

    /**
     * Records forceStopTimes only after the invoke succeeds.
     */
    private static void forceStopAppLegacy(String packageName) {
        try {
            if (TimeManagerUtils.activityManager == null) {
                TimeManagerUtils.activityManager =
                    (ActivityManager) CommonAppFeature.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            }

            Method method = ReflectUtils.getMethodOrNull(ActivityManager.class, "forceStopPackage", String.class);
            if (method != null) {
                method.invoke(activityManager, packageName);
                forceStopTimes.put(packageName, System.currentTimeMillis());
                LogUtils2.logDebug(TAG, "forceStopPackage: " + packageName);
            }
        } catch (Exception e) {
            LogUtils2.errorWithThrowable(TAG, "forceStopPackage: ", e);
        }
    }

    /**
     * True when the first running task's top activity short class name ends with
     * TimeManagerActivity; a null top activity throws into the catch and gives false.
     */
    public static boolean isTimeManagerActivityOnTop(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService("activity");
            int maxNum = 1;
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(maxNum);
            if (runningTaskInfos != null && runningTaskInfos.size() >= 1) {
                // 当前屏幕中处于顶端的 Activity
                ComponentName cn = runningTaskInfos.get(0).topActivity;
                String shortClassName = cn.getShortClassName();
                LogUtils2.logInfo(TAG, "top activity is cn == " + cn + " cn.getShortClassName() = " + shortClassName);
                return shortClassName != null && shortClassName.endsWith("TimeManagerActivity");
            }
            LogUtils2.logInfo(TAG, "runningTaskInfos == null");
        } catch (Exception e) {
            LogUtils2.logError(TAG, "getTopActivityIsTimeManagerActivity Exception: " + e);
        }
        LogUtils2.logDebug(TAG, "getTopActivityIsTimeManagerActivity: " + false);
        return false;
    }

    /**
     * Two packages are judged from the top package instead of pkgSet: hiboard counts when on top
     * or shown over the launcher, xspace when it or the launcher is on top. All others need pkgSet
     * to contain them.
     */
    public static boolean isPkgInForeground(Context context, String pkg, Set<String> pkgSet) {
        if ("com.vivo.hiboard".equals(pkg)) {
            String topPkg = getTopPackageName(context);
            if ("com.vivo.hiboard".equals(topPkg)) {
                return true;
            }
            if ("com.evmerel.launcher2".equals(topPkg)) {
                return isHiboardTopPkg(context, topPkg);
            }
            return false;
        }
        if ("com.vivo.xspace".equals(pkg)) {
            String topPkg = getTopPackageName(context);
            return "com.vivo.xspace".equals(topPkg) || "com.evmerel.launcher2".equals(topPkg);
        }
        return pkgSet.contains(pkg);
    }

    /**
     * From Android 15 the standby-mode stop is tried first; without it the legacy stop runs.
     */
    private static void forceStopAppWithMode(String packageName) {
        try {
            if (TimeManagerUtils.activityManager == null) {
                TimeManagerUtils.activityManager =
                    (ActivityManager) CommonAppFeature.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            }
            final int FORCE_STOP_APP_STANDBY = 1;
            Method method = ReflectUtils.getMethodOrNull(ActivityManager.class, "forceStopPackageWithMode", String.class, int.class);
            if (method != null) {
                method.invoke(activityManager, packageName, FORCE_STOP_APP_STANDBY);
                forceStopTimes.put(packageName, System.currentTimeMillis());
                LogUtils2.logDebug(TAG, "forceStopPackageWithMode: " + packageName);
            } else {
                forceStopAppLegacy(packageName);
            }
        } catch (Exception e) {
            LogUtils2.errorWithThrowable(TAG, "forceStopPackage: ", e);
        }
    }

    /**
     * Returns the top task's package with its task id, or ("", -1) when not the current user. The
     * base activity's package replaces the top one when the top is a jump-prompt or permission
     * activity, belongs to an SDK plugin package, or (from Android 15) is transparent over exactly
     * one other activity.
     */
    public static Pair<String, Integer> getTopActivityInfo(Context context) {
        boolean runningInCurrentUser = DeviceUtils.isRunInCurrentUser();
        if (!runningInCurrentUser) {
            return new Pair<>("", -1);
        }
        String pkg = "";
        String cls;
        int visibleTaskId = -1;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService("activity");
            final int onlyOne = 1;
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(onlyOne);
            if (runningTaskInfos != null && runningTaskInfos.size() >= 1) {
                ActivityManager.RunningTaskInfo topTaskInfo = runningTaskInfos.get(0);
                if (topTaskInfo != null) {
                    ComponentName componentName = topTaskInfo.topActivity;
                    if (componentName != null) {
                        pkg = componentName.getPackageName();
                        cls = componentName.getClassName();
                    } else {
                        cls = "";
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM
                        && topTaskInfo.isTopActivityTransparent && topTaskInfo.numActivities == 2) {
                        //透明界面处理
                        componentName = topTaskInfo.baseActivity;
                    }
                    // cls is the real top class, read before any base-activity swap.
                    if (jumpPromptActivities.contains(cls) || sdkPluginPkgs.contains(pkg)) {
                        componentName = topTaskInfo.baseActivity;
                    }
                    if (componentName != null) {
                        pkg = componentName.getPackageName();
                    }
                    // The task id is kept even when the package was swapped to the base activity.
                    visibleTaskId = topTaskInfo.taskId;
                }
            } else {
                LogUtils2.logDebug(TAG, "runningTaskInfos == null");
            }
        } catch (Exception e) {
            LogUtils2.logError(TAG, "getTopActivityPackageName Exception: " + e);
        }
        LogUtils2.logDebug(TAG, "getTopActivityPackageName: " + pkg);
        return new Pair<>(pkg, visibleTaskId);
    }

    /**
     * Only the value 1 means enabled; a missing app instance gives false.
     */
    public static boolean isLockToAppEnabled() {
        Context context = CommonAppFeature.getInstance();
        if (context == null) {
            return false;
        }
        return Settings.System.getInt(context.getContentResolver(), "lock_to_app_enabled", -1) == 1;
    }

    // ---- names and helpers the time control and the screens use ----

    public static final String PACKAGE_NAME = "com.vivo.garrivik.local";
    public static final String SELF_PACKAGE = PACKAGE_NAME;
    public static final int ALARM_ID_NEW_DAY = 1005;
    public static final int ALARM_ID_SLEEP_TIME_MODE = 1006;
    public static final int ALARM_ID_SLEEP_TIME_MODE_FORWARD = 1007;
    /** Request codes of the data report, week average, weekly app type and rest remind alarms. */
    public static final int REPORT_LAST_DAY_USAGE_REQUEST_CODE = 1008;
    public static final int SAVE_LAST_WEEK_AVERAGE_USED_REQUEST_CODE = 1009;
    public static final int GET_WEEKLY_APP_TYPE_REQUEST_CODE = 1010;
    public static final int REST_REMIND_REQUEST_CODE = 1011;
    public static final int COLOR_DAY = 0xFF000000;
    public static final int COLOR_NIGHT = 0xFFFFFFFF;
    /** Configuration changes after which a screen lays itself out again. */
    public static final int CONFIG_DIFF_MASK = ActivityInfo.CONFIG_UI_MODE | ActivityInfo.CONFIG_FONT_SCALE
            | ActivityInfo.CONFIG_SCREEN_SIZE | ActivityInfo.CONFIG_SMALLEST_SCREEN_SIZE
            | ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_DENSITY;
    /**
     * Same value as CONFIG_DIFF_MASK.
     */
    public static final int configChangeMask = CONFIG_DIFF_MASK;
    /**
     * These aliases point to the same list objects as the fields above, so a change through either
     * name is seen by both.
     */
    public static final List<String> IGNORED_LIMIT_APPS = ignoredLimitApps;
    public static final List<String> RECORD_TIME_FORBID_APPS = recordTimeForbidApps;
    public static final List<String> RECORD_TIME_NOT_FORBID_APPS = recordTimeNotForbidApps;
    public static final List<String> SYSTEM_EXCLUDED_APPS = systemExcludedApps;
    public static final List<String> systemWhiteApps = systemExcludedApps;
    /** Apps allowed besides the system's (from the parent's config). */
    public static final Set<String> extraWhiteApps = Collections.synchronizedSet(new HashSet<>());
    /** Apps allowed for now only (until the day ends). */
    public static final List<String> sWhiteApps = Collections.synchronizedList(new ArrayList<>());
    /**
     * Handed out only as copies by getLimitAppsWithoutIcon.
     */
    public static final List<String> sLimitAppsWithoutIcon = Collections.synchronizedList(new ArrayList<>());
    /** Apps used today. */
    public static final Set<String> sUsedApps = Collections.synchronizedSet(new HashSet<>());
    /**
     * Same map object as uidToPackage.
     */
    public static final ConcurrentHashMap<Integer, String> sUidPkgMap = uidToPackage;
    /** When each app was forbidden (out of time). */
    public static final ConcurrentHashMap<String, Long> forbidTimeMap = new ConcurrentHashMap<>();
    public static final String rejectResetKey = appRejectResetTimeKey;
    /** The package whose forbid screen is showing. */
    public static volatile String sForbidShowingPkg = "";
    /** A package whose coming to the top is not counted (the app's own screens). */
    public static volatile String sIgnoredTopPkg = PACKAGE_NAME;

    /**
     * Same as buildLimitBitmap without its early null check; combineIcons returns null for a null
     * array.
     */
    public static Bitmap buildCombinedIcon(Context context, List<LimitContentData> contents) {
        return combineIcons(context, buildIconBitmaps(context, contents));
    }

    public static int getRole(Context context) {
        return TimeManagerPrefs.getTimeManagerRole(context);
    }

    public static void setRole(Context context, int role) {
        TimeManagerPrefs.setTimeManagerRole(context, role);
    }

    public static boolean isFunctionSwitchOn(Context context) {
        return TimeManagerPrefs.isTimeManagerFunctionOn(context);
    }

    public static void setFunctionSwitch(Context context, int onOff) {
        TimeManagerPrefs.setTimeManagerSwitchStatus(context, onOff);
    }

    public static boolean isPasswordSet(Context context) {
        return TimeManagerPrefs.hasAnyPassword(context);
    }

    public static void clearPassword(Context context) {
        TimeManagerPrefs.clearTimeManagePassAndProblem(context);
    }

    public static long getCountDownTime(Context context) {
        return TimeManagerPrefs.getCountDownTime(context);
    }

    public static void setCountDownTime(Context context, long time) {
        TimeManagerPrefs.setCountDownTime(context, time);
    }

    public static int getNeedPasswordDialog(Context context) {
        return TimeManagerPrefs.getNeedPasswordDialog(context);
    }

    public static void setNeedPasswordDialog(Context context, int value) {
        TimeManagerPrefs.setNeedPasswordDialog(context, value);
    }

    public static int getUpdateStoreTypeResult(Context context) {
        return TimeManagerPrefs.getUpdateStoreTypeResult(context);
    }

    public static boolean isResetTop(Context context) {
        return TimeManagerPrefs.isResetTop(context);
    }

    public static boolean isWeekReportSwitchOn(Context context) {
        return TimeManagerPrefs.isWeekReportSwitchOn(context);
    }

    /** A child device (role 2) tells the parent when its password was reset. */
    public static boolean canNotifyPasswordReset(Context context) {
        return TimeManagerPrefs.getTimeManagerRole(context) == 2 && TimeManagerPrefs.isTimeManagerFunctionOn(context);
    }

    public static void notifyPasswordReset(Context context) {
        TimeManagerHttpUtil.getInstance().postChildActionNotify(context, "password_reset", null, false);
    }

    public static int getAppTypeVersion(Context context) {
        return SharedPreferencesUtils.getInt2(context, "app_type_version", 0, SharedPreferencesUtils.DEFAULT_NAME);
    }

    public static void setAppTypeVersion(Context context, int version) {
        SharedPreferencesUtils.putInt2(context, "app_type_version", version, SharedPreferencesUtils.DEFAULT_NAME);
    }

    /** 1 once the stop-time screen lock choice was made; -1 when it never was. */
    public static int getScreenLockState(Context context) {
        return SharedPreferencesUtils.getInt2(context, "screen_lock_state", -1, SharedPreferencesUtils.DEFAULT_NAME);
    }

    public static void setScreenLockState(Context context, int state) {
        SharedPreferencesUtils.putInt2(context, "screen_lock_state", state, SharedPreferencesUtils.DEFAULT_NAME);
    }

    public static boolean isScreenLockStateSet(Context context) {
        return getScreenLockState(context) != -1;
    }

    public static boolean getSpBoolean(Context context, String key, boolean defValue, String spName) {
        return readSpBoolean(context, key, defValue, spName);
    }

    public static boolean putSpBoolean(Context context, String key, boolean value, String spName) {
        return writeSpBoolean(context, key, value, spName);
    }

    // ---- packages ----

    public static Set<String> getLimitApps(Context context) {
        return getNeedLimitApps(context);
    }

    public static Set<String> getNeedLimitPackages(Context context) {
        return getNeedLimitApps(context);
    }

    /**
     * The limited apps that may show a floating window: those the system lets draw over other apps
     * (the float-window permission, whose changes the app time server watches).
     */
    public static Set<String> getNeedLimitFloatApps(Context context) {
        // An explicit ALLOWED app-op counts; DEFAULT falls back to whether the manifest permission
        // is granted; any other mode excludes the package. Without AppOpsManager every package is
        // judged by the permission alone.
        Set<String> floatApps = new HashSet<>();
        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        PackageManager pm = context.getPackageManager();
        for (String pkg : getNeedLimitApps(context)) {
            try {
                int mode = appOps == null ? AppOpsManager.MODE_DEFAULT : appOps.unsafeCheckOpNoThrow(
                        AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, pm.getApplicationInfo(pkg, 0).uid, pkg);
                if (mode == AppOpsManager.MODE_ALLOWED || (mode == AppOpsManager.MODE_DEFAULT
                        && pm.checkPermission(Manifest.permission.SYSTEM_ALERT_WINDOW, pkg) == PackageManager.PERMISSION_GRANTED)) {
                    floatApps.add(pkg);
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils2.logError(TAG, "getNeedLimitFloatApps " + e.getMessage());
            }
        }
        return floatApps;
    }

    public static List<String> getLimitAppsWithoutIcon() {
        return new ArrayList<>(sLimitAppsWithoutIcon);
    }

    public static boolean isPackageLimited(String packageName) {
        return getNeedLimitApps(CommonAppFeature.getInstance()).contains(packageName);
    }

    /** The system's and the parent's always-allowed apps. */
    public static Set<String> getWhiteApps(Context context) {
        // A new set on each call, so callers may change it freely.
        Set<String> white = new HashSet<>(systemExcludedApps);
        white.addAll(extraWhiteApps);
        white.addAll(app.timemanager.AppSettingsManager.getWhiteListPackages(context));
        return white;
    }

    public static List<String> getTempWhiteApps() {
        return new ArrayList<>(sWhiteApps);
    }

    public static List<String> getTipsPackages() {
        return getTipsAppList();
    }

    public static HashSet<String> getPkgsOfAppType(Context context, int typeId) {
        return getTypeAppSet(context, typeId);
    }

    public static HashSet<String> getPkgsByAppType(Context context, int typeId) {
        return getTypeAppSet(context, typeId);
    }

    public static HashSet<String> getUsageTypePkgs(Context context, int typeId) {
        return getTypeAppSet(context, typeId);
    }

    public static boolean isAppTypeAssigned(Context context, String packageName) {
        return hasAppType(context, packageName);
    }

    public static Set<String> getInstalledPackageNames(Context context) {
        return getAllInstalledApps(context);
    }

    public static List<PackageInfo> getInstalledPackages(Context context, boolean forceUpdate) {
        return getAllPkgInfos(context, forceUpdate);
    }

    public static Set<String> getCachedStatApps(boolean forceUpdate) {
        return getAllStatApps(forceUpdate);
    }

    public static List<String> getDefaultTopPkgList(Context context) {
        return parseDefaultTopAppList(context);
    }

    /** Reads the installed apps again. */
    public static void refreshInstalledApps() {
        // Names are cleared first so getAllInstalledApps refills them from the package scan just
        // forced.
        allInstalledApps.clear();
        getAllPkgInfos(CommonAppFeature.getInstance(), true);
        getAllInstalledApps(CommonAppFeature.getInstance());
    }

    public static void refreshCache() {
        clearCaches();
    }

    /** Limited apps are read again (the cached list is dropped first when clear). */
    public static void initLimitAppList(Context context, boolean clear, String changedPackage) {
        // getNeedLimitApps rebuilds the stat apps only if clearCaches emptied them or they lack
        // the settings package.
        if (clear) {
            clearCaches();
        }
        getNeedLimitApps(context);
    }

    /** Writes the default top apps once. */
    public static void initDefaultData(Context context) {
        // Sets the initialized flag even when the asset was empty or the ROM is overseas.
        resetTopAppsFromAssets(context);
        TimeManagerPrefs.setTopAppsInitialized(context, true);
    }

    /** Today's used apps are those counted so far. */
    public static void loadUsedApps(Context context) {
        sUsedApps.clear();
        sUsedApps.addAll(getNeedStatApps(context));
    }

    public static int getPackageUidOf(String packageName) {
        return getPackageUid(packageName);
    }

    public static boolean isMinorsModeApp(String packageName) {
        // A package never scanned is absent from the unsupported set, so it counts as a
        // minors-mode app whenever the mode is on.
        return TimeManageCommonUtils.isMinorModeEnabled(CommonAppFeature.getInstance())
                && !getNotSupportMinorModeApps().contains(packageName);
    }

    // ---- foreground, tasks and windows ----

    public static String getTopPackage(Context context) {
        return getTopPackageName(context);
    }

    public static Pair<String, Integer> getTopTaskInfo(Context context) {
        return getTopActivityInfo(context);
    }

    public static boolean isPackageOnTop(String packageName) {
        return TextUtils.equals(packageName, getTopPackageName(CommonAppFeature.getInstance()));
    }

    public static List<String> getForegroundPackageList(Context context, boolean withPinned, boolean withFloating, boolean withMedia) {
        return getAllTopPkgList(context, withPinned, withFloating, withMedia);
    }

    public static Set<String> getForegroundPackageSet(Context context, boolean withPinned, boolean withFloating) {
        return new HashSet<>(getAllTopPkgList(context, withPinned, withFloating, false));
    }

    public static Set<String> collectTopPackages(Context context, boolean withPinned, boolean withFloating) {
        return getForegroundPackageSet(context, withPinned, withFloating);
    }

    /** Each foreground package with the time it was seen there. */
    public static Map<String, Long> getPkgStatusMap(Context context, boolean withPinned, boolean withFloating,
                                                    boolean withMedia, boolean onlyLimited) {
        // Values are bit masks: pinned, floating and playing flags OR-ed together, so a plain
        // foreground package maps to 0. With onlyLimited, packages outside the limited set are
        // skipped.
        Map<String, Long> map = new HashMap<>();
        Set<String> limited = onlyLimited ? getNeedLimitApps(context) : null;
        String pinned = withPinned ? getPinnedAppPackage() : null;
        List<String> floating = withFloating ? VivoDaemonUtils.getFloatWindowPackages() : new ArrayList<String>();
        Set<String> media = withMedia ? SystemMediaUtils.getPlayTrackInfoSet(true) : new HashSet<String>();
        for (String pkg : getAllTopPkgList(context, withPinned, withFloating, withMedia)) {
            if (limited != null && !limited.contains(pkg)) {
                continue;
            }
            long status = 0;
            if (pkg.equals(pinned)) {
                status |= ForegroundEvent.STATUS_PIP_WINDOW;
            }
            if (floating.contains(pkg)) {
                status |= ForegroundEvent.STATUS_FLOAT_WINDOW;
            }
            if (media.contains(pkg)) {
                status |= ForegroundEvent.STATUS_PLAYING_MUSIC;
            }
            map.put(pkg, status);
        }
        return map;
    }

    public static List<String> getTaskTopPackages(Context context, int airType, String outPkg) {
        return getTopPkgList(context, airType, outPkg);
    }

    public static List<String> getLimitablePackages(Context context, boolean hiboard, boolean magazine, boolean magazineApp) {
        return getAllTopPkgList(context, hiboard, magazine, magazineApp);
    }

    public static void updateForegroundPackages(List<String> packages) {
        resetForeAppMap(packages == null ? new ArrayList<String>() : packages);
    }

    public static void updateTopActivity(String packageName, boolean resumed) {
        // A resume also records the focused package; a pause only marks the package not
        // foreground.
        if (resumed) {
            setFocusedPackage(packageName);
        }
        putForeApp(packageName, resumed);
    }

    public static void setCurrentPkg(String packageName) {
        setCurrentPackageTag(packageName);
    }

    public static String getPinnedPackage() {
        return getPinnedAppPackage();
    }

    public static String getFullScreenPackage() {
        return getFullScreenPkg();
    }

    public static Set<String> getFreeFormApps() {
        return getFreeFormPkgSet();
    }

    public static void setInFreeForm(boolean inFreeForm) {
        setFreeFormFlag(inFreeForm);
    }

    public static List<AppRecordParam> getAppRecordList() {
        return getFreeformRecords();
    }

    public static List<AppRecordParam> getAppRecords() {
        return getFreeformRecords();
    }

    public static Set<String> getFreeformPackages(List<AppRecordParam> records) {
        Set<String> pkgs = new HashSet<>();
        if (records != null) {
            for (AppRecordParam record : records) {
                pkgs.add(record.getPackageName());
            }
        }
        return pkgs;
    }

    public static List<String> getMultiTaskList() {
        return getMultiTaskModeTasks();
    }

    /** The windowing mode of the split-screen multi-task windows. */
    public static int getMultiTaskWindowingMode() {
        return android.app.WindowConfiguration.WINDOWING_MODE_MULTI_WINDOW;
    }

    public static boolean isMultiTaskMode() {
        return isMultiTaskModeOn();
    }

    public static boolean isVivoMultiTaskModeEnabled() {
        return isMultiTaskModeOn();
    }

    public static void removeTask(int taskId) {
        removeTaskById(taskId);
    }

    public static boolean isInLockTaskMode2() {
        return isInLockTaskMode();
    }

    /** The user pinned the screen (screen pinning) rather than an app locking its task. */
    public static boolean isLockTaskByUser() {
        return isLockToAppEnabled() && isInLockTaskMode();
    }

    /** Keyguard-based lock task exists from Android 10 on. */
    public static boolean isKeyguardLockTaskSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** The settings screen that pins (locks) a task. */
    public static boolean isLockActivity(String className) {
        return className != null && (className.contains("ScreenPinning") || className.contains("LockTask"));
    }

    /** Activities started from the task root are relaunched in it (Android 12 on). */
    public static boolean isTaskRootLaunchMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /**
     * The phone maker's system keeps limited apps from starting itself (a feature of its feature
     * table), so the forbid screen need not be checked again on unlock.
     */
    public static boolean isLaunchCheckDisabled() {
        return FtFeature.isFeatureSupport("time_manager_launch_check_disabled");
    }

    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isInteractive();
    }

    public static boolean isOnLockScreen(Context context) {
        return isScreenLocked(context);
    }

    /** A call is going on (the audio is in call or communication mode). */
    public static boolean isInPhoneCall() {
        android.media.AudioManager audioManager = CommonAppFeature.getInstance().getSystemService(android.media.AudioManager.class);
        if (audioManager == null) {
            return false;
        }
        int mode = audioManager.getMode();
        return mode == android.media.AudioManager.MODE_IN_CALL || mode == android.media.AudioManager.MODE_IN_COMMUNICATION;
    }

    /** The phone's extreme power saving mode is on. */
    public static boolean isInSuperPowerMode() {
        return SystemPropUtils.getBoolean("sys.super_power_save", false);
    }

    public static boolean isHiboardSupported(Context context) {
        return isHiboardSupport(context);
    }

    public static boolean isLockScreenSupported(Context context) {
        return isLockScreenSupport(context);
    }

    public static boolean isXSpaceSupported(Context context) {
        return isXSpaceSupport(context);
    }

    public static boolean isDevelopmentSettingsOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "development_settings_enabled", 0) == 1;
    }

    /** Turns the developer options off while the guard is on (where the system supports it). */
    public static void setDevelopmentControl(Context context) {
        if (isSettingsDevControlSupported(context)) {
            resetDevelopmentControl(context);
        }
    }

    public static void resetDevelopmentSettings(Context context) {
        resetDevelopmentControl(context);
    }

    /** Multi-window state changed: the multi-window flag is read again. */
    public static void updateMultiWindowState(Context context) {
        initMultiWindowFlag(context);
    }

    // ---- daily state ----

    public static void clearDailyCache() {
        // Today's maps and lists are emptied; the reject records are reset separately by
        // onDateChanged.
        forbidTimeMap.clear();
        sWhiteApps.clear();
        sUsedApps.clear();
        foreAppMap.clear();
    }

    public static void onDateChanged() {
        clearDailyCache();
        resetAppRejectRecords();
    }

    public static void resetTodayReject() {
        resetAppRejectRecords();
    }

    public static void refreshAppStates() {
        foreAppMap.clear();
    }

    public static void resetUsageUploadState() {
        resetDeviceShareAndChildUsageUploadState();
    }

    public static boolean isUsageUploadDone() {
        return needDeviceShareUsageUpload();
    }

    /**
     * After the screen went off or was unlocked, the interactive state cached from the last screen
     * event is dropped (event null), so the next check asks the power manager again.
     */
    public static void setLastScreenEvent(Object event) {
        // The event argument is ignored; only the cache reset happens.
        screenInteractiveState = -1;
    }

    /** The device time is checked while the time manager is on. */
    public static boolean needCheckDeviceTime() {
        return TimeManagerPrefs.isTimeManagerFunctionOn(CommonAppFeature.getInstance());
    }

    /** Music is checked late where the system records playback. */
    public static boolean needDelayMusicCheck() {
        return SystemMediaUtils.isPlayRecordSupported();
    }

    public static boolean needLimitFontSize() {
        return CommonUtils.isFlipDevice();
    }

    public static boolean useWideItemMargins() {
        return DeviceUtils.isPadRom();
    }

    public static void scheduleAlarmWithExtras(Context context, String action, long time, int code, Bundle extras) {
        setAlarmClock(context, action, time, code, extras);
    }

    public static void forceStopPackage(String packageName) {
        forceStopApp(packageName);
    }

    public static void forceStopPackageAsUser(String packageName, int userId) {
        forceStopAppAsUser(packageName, userId);
    }

    public static void replaceUnifiedWidgets(Set<AppWidget> widgets) {
        replaceUnifiedConfigWidgets(widgets);
    }

    /** Observers of the out-of-time list (the launcher) read it again. */
    public static void notifyWhiteListChanged() {
        CommonAppFeature.getInstance().getContentResolver().notifyChange(ProviderUtils.outOfTimeAppListUri, null);
    }

    public static void showToast(Context context, String text) {
        ToastUtils.showToast(context, text);
    }

    public static void showToast(String text) {
        sendShowToast(text);
    }

    public static int getHighlightColor(Context context) {
        return getThemeColor(context);
    }

    // ---- icons and sorting ----

    public static void loadAppIconInto(String packageName, ImageView view) {
        loadAppIcon(packageName, view);
    }

    public static void loadTypeIconInto(int typeId, ImageView view) {
        loadTypeIcon(typeId, view);
    }

    public static void loadDefaultTypeIconInto(int typeId, ImageView view) {
        loadTypeCover(typeId, view);
    }

    public static void sortApps(List<AppGazeInfoDO> apps) {
        sortByPinyin(apps);
    }

    public static void sortLimitData(List<LimitContentData> contents) {
        sortLimitContentData(contents);
    }

    /** Sorts the limit sets by the pinyin of their labels. */
    public static void sortLimitSets(List<AppLimitSetData> sets) {
        // Uses String.compareTo, a code-point order, unlike the Collator used by the other sorts.
        if (sets == null) {
            return;
        }
        Collections.sort(sets, new Comparator<AppLimitSetData>() {
            @Override
            public int compare(AppLimitSetData a, AppLimitSetData b) {
                String pa = a.mPinYin == null ? "" : a.mPinYin;
                String pb = b.mPinYin == null ? "" : b.mPinYin;
                return pa.compareTo(pb);
            }
        });
    }

    /** Keeps the limit sets in the order they were saved (by id). */
    public static void noopSortLimitSets(List<AppLimitSetData> sets) {
        // Ascending id order.
        if (sets == null) {
            return;
        }
        Collections.sort(sets, new Comparator<AppLimitSetData>() {
            @Override
            public int compare(AppLimitSetData a, AppLimitSetData b) {
                return Integer.compare(a.id, b.id);
            }
        });
    }

    public static boolean checkPassword(String password, Context context) {
        // A null password is rejected before the store is consulted; its length is passed along
        // with it.
        return password != null && TimeManagerPrefs.checkTimeManagePassword(password, context, password.length());
    }

    public static int getAppVersionCode(Context context, String packageName) {
        return getVersionCodeOf(context, packageName);
    }

    /** The time manager was switched on: its provider and the free-form flag follow the system. */
    public static void syncSystemState(Context context) {
        setTimeManagerProviderEnabled(context, TimeManagerPrefs.isTimeManagerFunctionOn(context));
        initFreeFormFlag(context);
    }

    /** The launcher is told the out-of-time apps again, so it hides (or shows) them. */
    public static void updateAppHideState(Context context, boolean notify) {
        // Without notify, nothing happens.
        if (notify) {
            context.getContentResolver().notifyChange(ProviderUtils.outOfTimeAppListUri, null);
        }
    }

    /** Asks the store for the type of packageName (installed or updated). */
    public static void updateAppType(Context context, boolean force, String packageName) {
        HealthUsingCommonUtils.fetchUpdatedAppTypes(context, packageName);
    }
}
