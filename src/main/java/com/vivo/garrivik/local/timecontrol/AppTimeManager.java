/*
 * Keeps per-app daily time limits enforced for the packages currently on screen or in special
 * windows. Limit rules, per-app settings and states, and app-type mappings are read from a content
 * provider into in-memory maps. A debounced content observer reloads them when the provider
 * changes. updateAppTimeList turns that data into a remaining time for each managed package:
 * packages with time left go into timeLimitPkgMap, and out-of-time ones go into timeForbidPkgMap,
 * which it keeps in step with the provider's forbid list. startAppCountDown then posts one
 * CountDownRunnable per package on the shared handler, whose staged wake-ups rebuild the list,
 * send the five-minute notice and finally the forbid message.
 */
package com.vivo.garrivik.local.timecontrol;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.bean.AppSettings;
import com.vivo.garrivik.local.bean.AppState;
import com.vivo.garrivik.local.bean.AppTypeData;
import com.vivo.garrivik.local.bean.LimitContentData;
import com.vivo.garrivik.local.bean.SpecialAppEvent;
import com.vivo.garrivik.local.bean.SystemNoticeApp;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.ScreenProjectionManager;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.SystemMediaUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.view.AppTimeControlActivity;

import app.timemanager.ProviderUris;
import app.timemanager.AppSettingsManager;

import babycare2.TimeStatsHelperFactory;
import babycare2.TimeStatsHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import app.timemanager2.TimeManager;
import com.vivo.familycare.local.timecontrol.AppTimeServer;

public class AppTimeManager {
    private Context context;
    /**
     * Supplies isTimeLimitActive() and limitOpened to updateAppTimeList. It is only assigned
     * through setListener, so it stays null until then, and updateAppTimeList dereferences it
     * while classifying managed packages.
     */
    private DeviceTimeManager listener;
    private Handler handler;
    /**
     * Holds packages with more than 1000 ms left; every updateAppTimeList clears and refills it.
     * startAppCountDown schedules staged wake-ups only for keys found here.
     */
    private HashMap<String, TimeAppEntry> timeLimitPkgMap = new HashMap();
    /**
     * Used as a set of out-of-time packages; every value stored is true. initTimeForbidApps
     * reloads it from the provider, and updateAppTimeList adds and removes entries while writing
     * the same change back through AppSettingsManager.
     */
    private Map<String, Boolean> timeForbidPkgMap = new HashMap();
    private List<String> pkgList = new ArrayList();
    private HashMap<String, AppSettings> appSettingsMap = new HashMap();
    private HashMap<String, AppState> appStateMap = new HashMap();
    private List<AppLimitSetData> appLimitSetDataList = new ArrayList();
    private HashMap<String, AppTypeData> appTypeDataMap = new HashMap();
    /**
     * Keeps one reusable CountDownRunnable per package, created on demand by getCountDownRunnable
     * and dropped by stopCountDownByPkg, so a package's pending wake-up can be found and cancelled
     * by name.
     */
    private HashMap<String, CountDownRunnable> countDownRunnableMap = new HashMap();
    /**
     * Pre-incremented in createAppTimeEntry, so the first entry gets id 11 and each later entry a
     * larger one, across every rebuild.
     */
    private int entryIdCounter = 10;
    /**
     * Last package passed to updateCurrentTopPkg; it is read there to decide whether the previous
     * front package's countdown must also be stopped.
     */
    private String currentTopPkg = "";
    /**
     * Front package as set through setCurrentPkg. sendForbidMessage acts only while it is
     * non-empty and forbidden, and updateAppTimeList adds it to the candidates when it is an app
     * that needs limiting.
     */
    private String currentPkg = "";
    /**
     * Today's usage stats, fetched anew in updateAppTimeList only when there is at least one
     * managed package, which is also the only case in which calcRemainingTime is reached from
     * there.
     */
    private TimeStatsHelper statsProvider;
    // Returned when no limit rule matches the package
    private static long ONE_DAY_OFFSET_MILLIS = (long) (-1 * 3600000 * 24);
    /**
     * Set by every provider change and cleared after the debounced reload, so updateCurrentTopPkg
     * can reload the maps itself when it runs inside the 400 ms window before
     * limitDataChangeRunnable.
     */
    private boolean dataChanged = false;

    /**
     * Field initializers run before this body, so contentObserver and limitDataChangeRunnable
     * already exist when the observers are registered. The maps stay empty until initData or a
     * provider change loads them.
     */
    public AppTimeManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.registerContentObservers();
    }

    /**
     * Value mapper for initTimeForbidApps; it marks each forbidden package with true whatever its
     * name.
     */
    private static Boolean alwaysTrue(String pkg) {
        return true;
    }

    /**
     * Decides whether pkgName falls inside an active stop-time window of any rule. Apps whose
     * settings have neverLimitSwitchOpened are exempt. Each rule's window is compared with the
     * milliseconds since local midnight. A rule applies if its stop-time switch is 1 and its JSON
     * content names the package directly or names its app type. For packages absent from
     * appTypeDataMap, it also applies when the content names type 100 and the package is a system
     * app, or type 111 and it is not. The first match returns true; otherwise false.
     */
    public static boolean isInStopTime(List<AppLimitSetData> limitDataList, String pkgName, HashMap<String, AppTypeData> appTypeDataMap, HashMap<String, AppSettings> appSettingsMap) {
        CommonAppFeature feature = CommonAppFeature.getInstance();
        if (appSettingsMap.get(pkgName) != null && appSettingsMap.get(pkgName).neverLimitSwitchOpened) {
            return false;
        }
        long today = TimeManagerDateUtils.getMillisSinceTodayStart();

        for (int idx = 0; idx < limitDataList.size(); ++idx) {
            AppLimitSetData limitData = limitDataList.get(idx);
            long stopStartTime = limitData.getmStopStartTime();
            long stopEndTime = limitData.getmStopEndTime();
            // A window whose end is before its start crosses midnight and is shifted by a day. For
            // 22:00-07:00 (79,200,000 to 25,200,000 ms) at 23:00 (82,800,000), the end moves to
            // 111,600,000 and now lies inside. At 12:00 the end also moves, but the start is still
            // after now, so it lies outside.
            if (stopEndTime < stopStartTime) {
                if (today > stopEndTime) {
                    stopEndTime += TimeUnit.DAYS.toMillis(1L);
                } else {
                    stopStartTime -= TimeUnit.DAYS.toMillis(1L);
                }
            }
            // A negative start, including one moved back a day above, counts as inside without
            // looking at the end. Otherwise now must be strictly after the start and before the
            // end.
            boolean isInSet = (stopStartTime < 0L) || ((stopStartTime <= today && stopStartTime < today && stopEndTime > today));
            if (isInSet) {
                try {
                    Type typeObject = (new TypeToken<ArrayList<LimitContentData>>() {
                    }).getType();
                    // The content is a JSON array of LimitContentData. A parse or lookup failure
                    // is logged, and only this rule is skipped; the loop goes on with the next
                    // one.
                    List<LimitContentData> limitContentDataList = new Gson().fromJson(limitData.content, typeObject);

                    for (LimitContentData limitContentData : limitContentDataList) {
                        // Type 1 entries name a single package in mPkgName.
                        if (limitContentData.getmType() == 1) {
                            if (TextUtils.equals(pkgName, limitContentData.mPkgName) && isInSet && limitData.getmStopTimeSwitch() == 1) {
                                GarriVikLog.verbose("AppTimeManager", "needInserToOutofByStopTime mNeedInsert pkg1= " + pkgName);
                                return true;
                            }
                        } else if (limitContentData.getmType() == 2) {
                            // Type 2 entries name an app type; the package matches when
                            // appTypeDataMap maps it to that type id.
                            for (AppTypeData typeData : appTypeDataMap.values()) {
                                if (limitContentData.mAppTypeId == typeData.typeId && TextUtils.equals(pkgName, typeData.pkgName) && isInSet && limitData.getmStopTimeSwitch() == 1) {
                                    GarriVikLog.verbose("AppTimeManager", "needInserToOutofByStopTime mNeedInsert pkg2= " + pkgName);
                                    return true;
                                }
                            }

                            // Packages without their own type entry fall into catch-all type 100
                            // when isSystemApp reports them as system apps, and into type 111
                            // otherwise.
                            if (!appTypeDataMap.containsKey(pkgName)) {
                                if (limitContentData.mAppTypeId == 100) {
                                    if (SystemNoticeApp.getInstance().isSystemApp(feature, pkgName) && isInSet && limitData.getmStopTimeSwitch() == 1) {
                                        GarriVikLog.verbose("AppTimeManager", "needInserToOutofByStopTime mNeedInsert pkg3= " + pkgName);
                                        return true;
                                    }
                                } else if (limitContentData.mAppTypeId == 111 && !SystemNoticeApp.getInstance().isSystemApp(feature, pkgName) && isInSet && limitData.getmStopTimeSwitch() == 1) {
                                    GarriVikLog.verbose("AppTimeManager", "needInserToOutofByStopTime mNeedInsert pkg4= " + pkgName);
                                    return true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    GarriVikLog.error("AppTimeManager", "Exception e: " + e);
                }
            }
        }

        return false;
    }

    /**
     * All four provider URIs share one observer and are watched with descendants, so any change
     * beneath them sets dataChanged.
     */
    private void registerContentObservers() {
        this.context.getContentResolver().registerContentObserver(ProviderUris.APP_SETTINGS_URI, true, this.contentObserver);
        this.context.getContentResolver().registerContentObserver(ProviderUris.MANAGER_APP_URI, true, this.contentObserver);
        this.context.getContentResolver().registerContentObserver(ProviderUris.LIMIT_SET_EVENTS_URI, true, this.contentObserver);
        this.context.getContentResolver().registerContentObserver(ProviderUris.APP_TYPE_URI, true, this.contentObserver);
    }

    ContentObserver contentObserver = new ContentObserver(ThreadUtils.getMainHandler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            dataChanged = true;
            GarriVikLog.verbose("AppTimeManager", "mContentObserver uri: " + uri);
            // Only an exact match on one of the four root URIs schedules a reload. A change
            // reported on a descendant URI only sets dataChanged, which updateCurrentTopPkg acts
            // on later.
            if (uri.equals(ProviderUris.APP_SETTINGS_URI) || uri.equals(ProviderUris.MANAGER_APP_URI)
                    || uri.equals(ProviderUris.LIMIT_SET_EVENTS_URI) || uri.equals(ProviderUris.APP_TYPE_URI)) {
                // Removing before posting debounces bursts: several changes within 400 ms lead to
                // a single reload, run 400 ms after the last one.
                handler.removeCallbacks(limitDataChangeRunnable);
                handler.postDelayed(limitDataChangeRunnable, 400L);
            }
        }
    };
    /**
     * Reloads provider data, rebuilds the time list and restarts countdowns for every active
     * package. dataChanged is cleared right after the reload, so a change seen later marks the
     * data dirty again.
     */
    Runnable limitDataChangeRunnable = new Runnable() {
        @Override
        public void run() {
            GarriVikLog.verbose("AppTimeManager", "limitDataChangeRunable: ");
            initAppSqlData();
            dataChanged = false;
            updateAppTimeList();
            startAllCountDown();
        }
    };

    /**
     * Sets the global timelockstate setting to 0, only for the two named packages. It is called
     * when a package is in its delay state or is exempt from limits.
     */
    private void resetTimeLockState(String packageName) {
        if ("com.vivo.hiboard".equals(packageName) || "com.vivo.magazine".equals(packageName)) {
            Settings.Global.putInt(this.context.getContentResolver(), "timelockstate", 0);
        }

    }

    /**
     * The guard tests currentPkg, not pkgName: the message is sent only while the front package is
     * non-empty and forbidden. The message (what 2, obj pkgName) is delivered after 5000 ms, and
     * currentPkg is cleared only when it is the package that ran out.
     */
    private void sendForbidMessage(String pkgName) {
        if (!TextUtils.isEmpty(this.currentPkg) && this.timeForbidPkgMap.containsKey(this.currentPkg)) {
            Message msg = this.handler.obtainMessage();
            msg.what = 2;
            msg.obj = pkgName;
            this.handler.sendMessageDelayed(msg, 5000L);
            if (TextUtils.equals(pkgName, this.currentPkg)) {
                this.setCurrentPkg("");
            }
        }

    }

    /**
     * Sends the five-minute notice (message 53) through TimeManager when the package's entry has
     * under 310,000 ms left (five minutes plus ten seconds) and a runnable exists for it. Marking
     * the runnable 5_min_down makes the following startAppCountDown skip the 5_min stage, so the
     * notice is not sent again.
     */
    private void notifyFiveMinRemaining(String pkgName) {
        TimeAppEntry timeAppEntry = this.timeLimitPkgMap.get(pkgName);
        CountDownRunnable countDownRunnable = this.countDownRunnableMap.get(pkgName);
        if (timeAppEntry != null && countDownRunnable != null) {
            long remainingTime = timeAppEntry.getRemainingTime();
            if (remainingTime < 310000L) {
                Message msg = new Message();
                msg.what = 53;
                msg.obj = pkgName;
                TimeManager.getInstance(this.context).sendMessage2(msg);
                countDownRunnable.setCountDownType("5_min_down");
                GarriVikLog.verbose("AppTimeManager", "for5MinNotify pkg: " + pkgName + " remainingTime: " + remainingTime);
            }
        }

    }

    /**
     * Returns the smallest limitTime minus used time over all switched-on rules that cover
     * pkgName, 0 for an empty name, and ONE_DAY_OFFSET_MILLIS when none covers it. A rule's used
     * time is today's total for every package it lists, directly or through an app type. That
     * total counts only packages in ownerPkgs; updateAppTimeList passes its managed set, so usage
     * of other apps is left out. statsProvider must be non-null whenever a rule matches.
     */
    public static long calcRemainingTime(Context context, String pkgName, Set<String> ownerPkgs, List<AppLimitSetData> limitSetDataList, HashMap<String, AppTypeData> appTypeDataMap, TimeStatsHelper statsProvider) {
        if (TextUtils.isEmpty(pkgName)) {
            return 0L;
        } else {
            long shortestRemainingTime = -1L;
            boolean isMatched = false;

            for (int i = 0; i < limitSetDataList.size(); ++i) {
                AppLimitSetData data = limitSetDataList.get(i);
                String content = data.content;
                if (!TextUtils.isEmpty(content)) {
                    boolean contains = data.containsPkg(pkgName);
                    // Coverage by type is found by searching the raw JSON text for the type id's
                    // digits. The content is parsed only after a rule is known to cover the
                    // package.
                    if (appTypeDataMap.get(pkgName) != null && content.contains("" + appTypeDataMap.get(pkgName).typeId)) {
                        contains = true;
                    }

                    // The catch-all types apply to owned packages without an explicit type.
                    // Content mentioning 100 covers system apps and content mentioning 111 covers
                    // the rest, again by text search.
                    if (ownerPkgs.contains(pkgName) && !appTypeDataMap.containsKey(pkgName)) {
                        if (content.contains("100") && SystemNoticeApp.getInstance().isSystemApp(context, pkgName)) {
                            contains = true;
                        }

                        if (content.contains("111") && !SystemNoticeApp.getInstance().isSystemApp(context, pkgName)) {
                            contains = true;
                        }
                    }

                    // Only rules with limitSwitch 1 count. A covering rule whose switch is off
                    // neither limits the package nor sets isMatched.
                    if (data.limitSwitch == 1 && contains) {
                        Type typeObject = (new TypeToken<ArrayList<LimitContentData>>() {
                        }).getType();
                        List<LimitContentData> limitContentDataList = new Gson().fromJson(content, typeObject);
                        long usedTime = 0L;

                        for (int j = 0; j < limitContentDataList.size(); ++j) {
                            LimitContentData contentData = limitContentDataList.get(j);
                            // For a type entry, the rule's usage adds every owned package mapped
                            // to that type. For types 100 and 111 it also adds every owned package
                            // without an explicit type that is, or is not, a system app
                            // respectively.
                            if (contentData.getmType() == 2) {
                                Iterator typeDataIterator = appTypeDataMap.values().iterator();

                                while (typeDataIterator.hasNext()) {
                                    AppTypeData typeData = (AppTypeData) typeDataIterator.next();
                                    if (contentData.mAppTypeId == typeData.typeId) {
                                        String typePkgName = typeData.pkgName;
                                        if (typePkgName != null && ownerPkgs.contains(typePkgName)) {
                                            usedTime += statsProvider.getPkgTotalUsedTime(typeData.pkgName);
                                        }
                                    }
                                }

                                Iterator ownerPkgIterator = ownerPkgs.iterator();

                                while (ownerPkgIterator.hasNext()) {
                                    String eventPkgName = (String) ownerPkgIterator.next();
                                    if (eventPkgName != null && ownerPkgs.contains(eventPkgName) && !appTypeDataMap.containsKey(eventPkgName)) {
                                        if (contentData.mAppTypeId == 100) {
                                            if (SystemNoticeApp.getInstance().isSystemApp(context, eventPkgName)) {
                                                usedTime += statsProvider.getPkgTotalUsedTime(eventPkgName);
                                            }
                                        } else if (contentData.mAppTypeId == 111 && !SystemNoticeApp.getInstance().isSystemApp(context, eventPkgName)) {
                                            usedTime += statsProvider.getPkgTotalUsedTime(eventPkgName);
                                        }
                                    }
                                }
                            } else {
                                // Any entry type other than 2 is treated as a single package in
                                // mPkgName.
                                String mPkgName = contentData.mPkgName;
                                if (mPkgName != null && ownerPkgs.contains(mPkgName)) {
                                    usedTime += statsProvider.getPkgTotalUsedTime(contentData.mPkgName);
                                }
                            }
                        }

                        GarriVikLog.verbose("AppTimeManager", "limitTime " + data.limitTime + " usedTime " + usedTime);
                        // The strictest rule wins. With rules of 3,600,000 ms (3,000,000 used) and
                        // 1,800,000 ms (1,700,000 used), the results are 600,000 and 100,000, and
                        // 100,000 is kept. The value goes negative once usage exceeds the limit.
                        if (shortestRemainingTime == -1L || shortestRemainingTime > data.limitTime - usedTime) {
                            shortestRemainingTime = data.limitTime - usedTime;
                        }

                        isMatched = true;
                    }
                }
            }

            return !isMatched ? ONE_DAY_OFFSET_MILLIS : shortestRemainingTime;
        }
    }

    /**
     * Returns the package's existing runnable or creates and stores one, so repeated calls for a
     * package reuse a single instance.
     */
    private CountDownRunnable getCountDownRunnable(String pkgName) {
        if (this.countDownRunnableMap.containsKey(pkgName)) {
            return this.countDownRunnableMap.get(pkgName);
        } else {
            CountDownRunnable runnable = new CountDownRunnable();
            this.countDownRunnableMap.put(pkgName, runnable);
            return runnable;
        }
    }

    /**
     * Resolves the front package with two adjustments. The first named package reported while the
     * screen is locked counts as the second one. A third named package seen with the screen
     * unlocked is replaced by the first one when the latest event for the first package in the
     * last 600,000 ms (ten minutes) has event type 1.
     */
    private String getTopPkg() {
        String topPkg = TimeManagerUtils.getTopPackageName(this.context);
        if ("com.vivo.hiboard".equals(topPkg) && TimeManagerUtils.isScreenLocked(this.context)) {
            topPkg = "com.vivo.magazine";
        } else if ("com.evmerel.launcher2".equals(topPkg) && !AppTimeServer.getInstance().isScreenLocked()) {
            long curTime = System.currentTimeMillis();
            List<SpecialAppEvent> events = AppSettingsManager.getSpecialAppEvents(this.context, curTime - 600000L, curTime, "com.vivo.hiboard");
            int size = events.size();
            if (size > 0) {
                SpecialAppEvent event = events.get(size - 1);
                if (event.eventType == 1 && "com.vivo.hiboard".equals(event.packageName)) {
                    topPkg = "com.vivo.hiboard";
                }
            }
        }

        return topPkg;
    }

    /**
     * Replaces all four maps with fresh data from the provider; the app-type map is limited to the
     * apps that need limiting. Nothing is recomputed here, so each caller follows it with
     * updateAppTimeList.
     */
    private void initAppSqlData() {
        GarriVikLog.verbose("AppTimeManager", "initAppSqlData");
        this.appSettingsMap = AppSettingsManager.getAppSettingsMap(this.context);
        this.appStateMap = AppSettingsManager.getAppStateMap(this.context);
        this.appLimitSetDataList = AppSettingsManager.getLimitSetDataList(this.context, true);
        Set<String> ownerAppSet = TimeManagerUtils.getNeedLimitApps(this.context);
        this.appTypeDataMap = AppSettingsManager.getAppTypeDataMap(this.context, ownerAppSet);
        GarriVikLog.verbose("AppTimeManager", "mAppTypeDatas size : " + this.appTypeDataMap.size());
    }

    private TimeAppEntry createAppTimeEntry(String pkgName, int state, long remainingTime) {
        ++this.entryIdCounter;
        return new TimeAppEntry(pkgName, state, remainingTime, this.entryIdCounter);
    }
    /**
     * Static helper posted as a method reference by delayLaunchForbidActivity.
     */
    private static void launchForeForbidActivity() {
        AppTimeServer.getInstance().launchForeForbidActivity(false);
    }

    /**
     * Opens the forbid screen 500 ms later, and only when the package is already in
     * timeForbidPkgMap.
     */
    private void delayLaunchForbidActivity(String pkgName) {
        if (this.timeForbidPkgMap.containsKey(pkgName) && this.context != null) {
            this.handler.postDelayed(AppTimeManager::launchForeForbidActivity, 500L);
        }

    }

    /**
     * For a forbidden package, asks TimeManager to post message 74 after 4000 ms. Nothing is sent
     * for packages not in timeForbidPkgMap.
     */
    private void delayLaunchForbidActivityFloat(String pkgName) {
        if (this.timeForbidPkgMap.containsKey(pkgName) && this.context != null) {
            TimeManager.getInstance(this.context).postMessageDelayed(74, 4000L);
        }

    }

    /**
     * Applies only to packages in AppTimeServer's music-timing set. A package still in the
     * playing-track set gets the music stop notification; otherwise a music event check is
     * scheduled at 30,000 ms. The package is force-stopped in both cases.
     */
    private void checkMusicPkg(String pkg) {
        if (AppTimeServer.getInstance().getCurrentPlayMusicTimePkgSet().contains(pkg)) {
            if (SystemMediaUtils.getPlayTrackInfoSet(false).contains(pkg)) {
                SystemMediaUtils.sendMusicTimeStopNotification(this.context, pkg);
            } else {
                AppTimeServer.getInstance().checkMusicEventAtTime(30000L);
            }

            TimeManagerUtils.forceStopPackage(pkg);
        }

    }

    /**
     * Keeps TimeManagerUtils' copy of the front package in step with this field.
     */
    public void setCurrentPkg(String currentPkg) {
        this.currentPkg = currentPkg;
        TimeManagerUtils.setCurrentPkg(currentPkg);
    }

    public void setListener(DeviceTimeManager listener) {
        this.listener = listener;
    }

    /**
     * Starts a countdown for every active package reported for the current lock and support state,
     * plus AppTimeServer's special top packages. Packages missing from timeLimitPkgMap go through
     * startAppCountDown's enforcement branch instead.
     */
    public void startAllCountDown() {
        Set<String> pkgList = TimeManagerUtils.getActiveAppPkgs(this.context, AppTimeServer.getInstance().isScreenLocked(),
                AppTimeServer.getInstance().isHiboardSupport(), AppTimeServer.getInstance().isLockScreenSupport(), false);
        pkgList.addAll(AppTimeServer.getInstance().getSpecialCurrentTopPkgSet());
        Iterator pkgIterator = pkgList.iterator();

        while (pkgIterator.hasNext()) {
            String pkgName = (String) pkgIterator.next();
            this.startAppCountDown(pkgName);
        }

    }

    /**
     * Schedules the next wake-up for pkgName, or for the resolved front package when pkgName is
     * empty. Tracked packages get a staged delay. Untracked ones are stopped when they are
     * forbidden and still playing music, or still counted in a floating or picture-in-picture
     * window. updateCurrentTopPkg cancels the pending wake-up before calling this.
     */
    public void startAppCountDown(String pkgName) {
        long delayTime = 600000L;
        if (TextUtils.isEmpty(pkgName)) {
            pkgName = this.getTopPkg();
        }

        GarriVikLog.logInfo("AppTimeManager", "startAppCountDown pkg: " + pkgName + " ,mTimeLimitPkgList:"
                + this.timeLimitPkgMap + " mTimeForbidPkgMap " + this.timeForbidPkgMap);
        if (this.timeLimitPkgMap.containsKey(pkgName)) {
            TimeAppEntry timeAppEntry = this.timeLimitPkgMap.get(pkgName);
            if (timeAppEntry == null) {
                return;
            }

            long remainingTime = timeAppEntry.getRemainingTime();
            CountDownRunnable countDownRunnable = this.getCountDownRunnable(pkgName);
            String currentType = countDownRunnable.getCountDownType();
            // The previous stage is read before being cleared, so a 5_min_down mark left by
            // notifyFiveMinRemaining can still skip the 5_min stage below.
            countDownRunnable.setCountDownType("");
            // Stages by remaining time, waking at most every 600,000 ms. With 1,200,000 ms left it
            // waits 600,000 (10_min). With 800,000 left it waits 440,000, so the next wake lands
            // at 360,000 left. With 450,000 left it waits 150,000 to reach five minutes (5_min).
            // With 200,000 left it waits 203,000, three seconds past zero (5_min_down). Zero or
            // less fires at once (out_of_time).
            if (remainingTime > 600000L) {
                if (remainingTime - 600000L < 360000L) {
                    delayTime = remainingTime - 360000L;
                }

                countDownRunnable.setCountDownType("10_min");
                GarriVikLog.verbose("AppTimeManager", "startAppCountDown >10min Pkg: " + pkgName + " remainingTime: " + remainingTime + " delayTime: " + delayTime);
            } else if (remainingTime > 300000L && !"5_min_down".equals(currentType)) {
                delayTime = remainingTime - 300000L;
                countDownRunnable.setCountDownType("5_min");
                GarriVikLog.verbose("AppTimeManager", "startAppCountDown 5min Pkg: " + pkgName + " remainingTime: " + remainingTime + " delayTime: " + delayTime);
            } else if (remainingTime > 0L) {
                delayTime = remainingTime + 3000L;
                countDownRunnable.setCountDownType("5_min_down");
                GarriVikLog.verbose("AppTimeManager", "startAppCountDown <5min Pkg: " + pkgName + " remainingTime: " + remainingTime + " delayTime: " + delayTime);
            } else {
                delayTime = 0L;
                countDownRunnable.setCountDownType("out_of_time");
                GarriVikLog.verbose("AppTimeManager", "startAppCountDown 0min Pkg: " + pkgName + " remainingTime: " + remainingTime + " delayTime: " + delayTime);
            }

            countDownRunnable.setAppPkg(pkgName);
            // The runnable is told its package just before posting, so its run and the match in
            // stopCountDownByPkg use this package.
            this.handler.postDelayed(countDownRunnable, delayTime);
        } else {
            GarriVikLog.verbose("AppTimeManager", "startAppCountDown not need start.");
            // No remaining time is recorded for this package, so it is checked for enforcement
            // instead of being timed.
            String targetPkg = pkgName;
            boolean isAppForbid = AppTimeControlActivity.isShowing(pkgName);
            // Packages not counted in a floating or picture-in-picture window are acted on only
            // when they are forbidden and in the music-timing set.
            if (!AppTimeServer.getInstance().isAppFloatWinCountTime(pkgName) && !AppTimeServer.getInstance().isAppPipWinCountTime(pkgName)) {
                if (this.timeForbidPkgMap.containsKey(pkgName) && AppTimeServer.getInstance().getCurrentPlayMusicTimePkgSet().contains(pkgName)) {
                    // Requires the music limit preference, and no recorded force stop of this
                    // package within 1000 ms of now; Math.abs makes the gap count in either
                    // direction.
                    if (TimeManagerPrefs.isMusicLimitEnabled(this.context) && (!TimeManagerUtils.forceStopTimes.containsKey(pkgName) || Math.abs(System.currentTimeMillis() - TimeManagerUtils.forceStopTimes.get(pkgName)) > 1000L)) {
                        // When TimeManagerUtils asks for a delayed check, checkMusicPkg runs after
                        // 1000 ms and rechecks the music-timing set. Otherwise the same stop steps
                        // run after 50 ms without that recheck.
                        if (TimeManagerUtils.needDelayMusicCheck()) {
                            this.handler.postDelayed(() -> checkMusicPkg(targetPkg), 1000L);
                        } else {
                            this.handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (SystemMediaUtils.getPlayTrackInfoSet(false).contains(targetPkg)) {
                                        SystemMediaUtils.sendMusicTimeStopNotification(AppTimeManager.this.context, targetPkg);
                                    } else {
                                        AppTimeServer.getInstance().checkMusicEventAtTime(30000L);
                                    }

                                    TimeManagerUtils.forceStopPackage(targetPkg);
                                }
                            }, 50L);
                        }

                        GarriVikLog.verbose("AppTimeManager", "forceStopPackage " + pkgName + " isAppForbid: " + isAppForbid);
                    }
                }
            } else if (this.timeForbidPkgMap.containsKey(pkgName)) {
                AppTimeServer.getInstance().forceStopPackage(pkgName);
                // The control screen is launched only while AppTimeControlActivity.isShowing is
                // false for this package.
                if (!isAppForbid) {
                    this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppTimeServer.getInstance().checkFloatEventAtTime();
                            AppTimeServer.getInstance().launchTimeControlActivity(targetPkg, true, true);
                        }
                    });
                }
            }
        }

    }

    /**
     * Unregisters the shared observer from all four URIs; any exception from the resolver is
     * swallowed.
     */
    public void unregisterContentObserver() {
        try {
            this.context.getContentResolver().unregisterContentObserver(this.contentObserver);
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Cancels only a wake-up that is still pending and was posted for this same package. When
     * nothing is pending, the runnable stays in the map and is reused.
     */
    public void stopCountDownByPkg(String pkg) {
        CountDownRunnable runnable = this.countDownRunnableMap.get(pkg);
        if (runnable != null && this.handler.hasCallbacks(runnable)) {
            GarriVikLog.verbose("AppTimeManager", "stopCountDownByPkg runnablePkg: " + runnable.getAppPkg() + " pkg:" + pkg);
            if (pkg.equals(runnable.getAppPkg())) {
                this.handler.removeCallbacks(runnable);
                this.countDownRunnableMap.remove(pkg);
            }
        }

    }

    /**
     * Rebuilds which managed packages still have time and which are out of time. Candidates are
     * TimeManagerUtils.extraTimeControlPkgs, the front package, AppTimeServer's special top
     * packages and the presentation package, kept only if they need limiting. Above 1000 ms
     * remaining, a package goes into timeLimitPkgMap; otherwise it may be forbidden. New forbidden
     * packages, and ones leaving the forbid state, are written to the provider. Out-of-time apps
     * in state 1 or 2 have their state and limit rows deleted.
     */
    public void updateAppTimeList() {
        GarriVikLog.verbose("AppTimeManager", "updateAppTimeList start");
        this.timeLimitPkgMap.clear();
        List<String> forbidPkgList = new ArrayList();
        // The extra packages are copied into a new set, so adding candidates does not change
        // TimeManagerUtils' set.
        Set<String> fWAppPkgs = new HashSet(TimeManagerUtils.extraTimeControlPkgs);
        Set<String> ownerPkgs = TimeManagerUtils.getNeedLimitApps(this.context);
        if (!TextUtils.isEmpty(this.currentPkg) && ownerPkgs.contains(this.currentPkg)) {
            fWAppPkgs.add(this.currentPkg);
        }

        fWAppPkgs.addAll(AppTimeServer.getInstance().getSpecialCurrentTopPkgSet());
        // Front and presentation packages are added only when they need limiting; the filter below
        // drops every other candidate that does not.
        if (!ScreenProjectionManager.getInstance().getPresentationPackageName().isEmpty() && ownerPkgs.contains(ScreenProjectionManager.getInstance().getPresentationPackageName())) {
            fWAppPkgs.add(ScreenProjectionManager.getInstance().getPresentationPackageName());
        }

        Set<String> needManageApps = new HashSet();
        Iterator ownerIterator = fWAppPkgs.iterator();

        String pName;
        while (ownerIterator.hasNext()) {
            pName = (String) ownerIterator.next();
            if (ownerPkgs.contains(pName)) {
                needManageApps.add(pName);
            }
        }

        GarriVikLog.verbose("AppTimeManager", "updateTimeControlList needManageApps:" + needManageApps);
        if (needManageApps.size() > 0) {
            this.statsProvider = TimeStatsHelperFactory.getTodayHelper(false);
        }

        Set<String> deleteLimitAppList = new HashSet();
        Iterator manageIterator = needManageApps.iterator();

        while (manageIterator.hasNext()) {
            String pkgName = (String) manageIterator.next();
            if (TextUtils.isEmpty(pkgName)) {
                continue;
            }

            AppState appState = this.appStateMap.get(pkgName);
            // Starts as the no-rule sentinel. It stays there for apps in state 2 or 3 or with
            // their own settings entry, which are then neither timed nor forbidden.
            long remainingTime = ONE_DAY_OFFSET_MILLIS;
            if (appState != null) {
                GarriVikLog.verbose("AppTimeManager", "updateTimeControlList mIsSleepOrOverTime: " + this.listener.isTimeLimitActive() + " pkg: " + pkgName + " appState: " + appState);
            }

            boolean hasAppLimit = true;
            // Only apps in neither state 2 nor 3 and without an appSettingsMap entry are limited.
            // Each such app leaves with hasAppLimit false, whichever branch set its time.
            if ((appState == null || appState.state != 3 && appState.state != 2) && !this.appSettingsMap.containsKey(pkgName)) {
                // State 1 is a granted delay: the remaining time is the delay's allowance minus
                // delay usage since lastDelayStartTime. For example, 900,000 allowed with 300,000
                // used leaves 600,000.
                if (appState != null && appState.state == 1) {
                    long timeLimit = appState.delayAvailableTime;
                    long delayUsed = TimeStatsHelper.getAppDelayUsedTime(this.context, pkgName, appState.lastDelayStartTime, System.currentTimeMillis()).delayUsedTime;
                    remainingTime = timeLimit - delayUsed;
                    GarriVikLog.verbose("AppTimeManager", "updateTimeControlList STATE_IN_DELAY  pkg:" + pkgName + " remainingTime: " + remainingTime);
                    this.resetTimeLockState(pkgName);
                } else if (this.listener.isTimeLimitActive()) {
                    GarriVikLog.verbose("AppTimeManager", "updateTimeControlList isSleepOrOverTime  pkg:" + pkgName);
                    remainingTime = -1000L;
                } else if (this.listener.limitOpened) {
                    boolean isInStopTime = isInStopTime(this.appLimitSetDataList, pkgName, this.appTypeDataMap, this.appSettingsMap);
                    if (isInStopTime) {
                        remainingTime = -1000L;
                    } else {
                        remainingTime = calcRemainingTime(this.context, pkgName, needManageApps, this.appLimitSetDataList, this.appTypeDataMap, this.statsProvider);
                    }

                    GarriVikLog.verbose("AppTimeManager", "updateTimeControlList pkg:" + pkgName + " isInStopTime: " + isInStopTime + " remainingTime: " + remainingTime);
                }

                hasAppLimit = false;
            } else {
                GarriVikLog.verbose("AppTimeManager", "updateTimeControlList noLimitApp  pkg:" + pkgName);
                this.resetTimeLockState(pkgName);
            }
            // Apps with no stored state are recorded with state 0.
            if (appState == null) {
                appState = new AppState();
                appState.state = 0;
            }
            TimeAppEntry entry = this.createAppTimeEntry(pkgName, appState.state, remainingTime);
            // Anything with 1000 ms or less left, such as 800 or -1000, is treated as out of time
            // rather than timed.
            if (remainingTime > 1000L) {
                this.timeLimitPkgMap.put(pkgName, entry);
            } else if (!hasAppLimit && remainingTime != ONE_DAY_OFFSET_MILLIS) {
                // Forbidding needs one of the listener's limit modes to be active; a used-up delay
                // alone does not forbid.
                if (this.listener.limitOpened || this.listener.isTimeLimitActive()) {
                    forbidPkgList.add(pkgName);
                }

                // Apps in state 1 or 2 reaching this point have used up their time; their state
                // and limit-app rows are queued for deletion below.
                if (appState.state == 1 || appState.state == 2) {
                    deleteLimitAppList.add(pkgName);
                }
            }
        }

        if (deleteLimitAppList.size() > 0) {
            ArrayList deleteList = new ArrayList(deleteLimitAppList);
            AppSettingsManager.deleteAppStates(this.context, deleteList);
            AppSettingsManager.deleteLimitApps(this.context, deleteList);
        }

        // Removing the presentation package keeps the clean-up loop below from dropping it from
        // the forbid set.
        if (!TextUtils.isEmpty(ScreenProjectionManager.getInstance().getPresentationPackageName())) {
            needManageApps.remove(ScreenProjectionManager.getInstance().getPresentationPackageName());
        }

        List<String> newForbidPkgs = new ArrayList();
        Iterator pkgIterator = forbidPkgList.iterator();

        while (pkgIterator.hasNext()) {
            pName = (String) pkgIterator.next();
            // Only packages not already forbidden are written, so the provider receives each
            // forbid once.
            if (!this.timeForbidPkgMap.containsKey(pName)) {
                newForbidPkgs.add(pName);
                this.timeForbidPkgMap.put(pName, true);
            }
        }

        if (newForbidPkgs.size() > 0) {
            GarriVikLog.verbose("AppTimeManager", "updateTimeControlList addForbidPkgs:" + newForbidPkgs);
            AppSettingsManager.addForbidApps(this.context, newForbidPkgs);
        }

        // Special top packages are also kept out of the clean-up below, except those whose rows
        // were just deleted.
        Set<String> watchOnKeyguardSet = AppTimeServer.getInstance().getSpecialCurrentTopPkgSet();
        watchOnKeyguardSet.removeAll(deleteLimitAppList);
        needManageApps.removeAll(watchOnKeyguardSet);
        pkgIterator = needManageApps.iterator();

        while (pkgIterator.hasNext()) {
            pName = (String) pkgIterator.next();
            // A managed package that was forbidden before but did not qualify in this pass is
            // released, both in memory and in the provider.
            if (!forbidPkgList.contains(pName) && this.timeForbidPkgMap.containsKey(pName)) {
                this.timeForbidPkgMap.remove(pName);
                GarriVikLog.verbose("AppTimeManager", "updateTimeControlList deleteForbidApp pkg:" + pName);
                AppSettingsManager.deleteForbidApp(this.context, pName);
            }
        }

        GarriVikLog.verbose("AppTimeManager", "updateTimeControlList newForbidPkgs:" + forbidPkgList + " forbid pkg : " + this.timeForbidPkgMap);
    }

    /**
     * Handles a new front package. It reloads provider data only if a change is still pending, and
     * cancels the new package's wake-up. When the previous front package was the second named one,
     * that package's wake-up is cancelled too. It then reloads the forbid set from the provider,
     * rebuilds the list and starts counting for the new package. dataChanged is not cleared here,
     * so the debounced reload still runs.
     */
    public void updateCurrentTopPkg(String currentTopPkg) {
        GarriVikLog.verbose("AppTimeManager", "updateCurrentTopPkg currentTopPkg: " + currentTopPkg + " mCurrentTopPkg " + this.currentTopPkg);
        if (this.dataChanged) {
            this.initAppSqlData();
        }

        this.stopCountDownByPkg(currentTopPkg);
        if (TextUtils.equals("com.vivo.magazine", this.currentTopPkg)) {
            this.stopCountDownByPkg(this.currentTopPkg);
        }

        this.currentTopPkg = currentTopPkg;
        this.initTimeForbidApps();
        this.updateAppTimeList();
        this.startAppCountDown(currentTopPkg);
    }

    /**
     * Replaces timeForbidPkgMap with the provider's forbid list and returns that list, which may
     * be null or empty; in that case the map stays empty after clear().
     */
    public List<String> initTimeForbidApps() {
        this.timeForbidPkgMap.clear();
        List<String> forbidPkgList = AppSettingsManager.getTimeForbidPkgs(this.context);
        if (forbidPkgList != null && forbidPkgList.size() > 0) {
            // Collectors.toMap throws IllegalStateException if the list holds the same package
            // twice; the map it builds replaces the cleared one.
            this.timeForbidPkgMap = (Map) forbidPkgList.stream().collect(Collectors.toMap(Function.identity(), (pkg) -> {
                return alwaysTrue(pkg);
            }));
        }

        GarriVikLog.verbose("AppTimeManager", "initTimeForbidApps : " + this.timeForbidPkgMap.toString());
        return forbidPkgList;
    }

    /**
     * Posts the forbid-screen check to the handler and ignores empty names. Nothing opens unless
     * the package is in timeForbidPkgMap when the posted task runs.
     */
    public void onForbidPkgChanged(String pkgName) {
        if (!TextUtils.isEmpty(pkgName)) {
            this.handler.post(() -> {
                this.delayLaunchForbidActivity(pkgName);
            });
        }
    }

    /**
     * Posts the floating-window forbid check without an empty-name test;
     * delayLaunchForbidActivityFloat itself acts only for forbidden packages.
     */
    public void onCurrentPkgChanged(String pkgName) {
        this.handler.post(() -> {
            this.delayLaunchForbidActivityFloat(pkgName);
        });
    }

    public String getCurrentPkg() {
        return this.currentPkg;
    }

    /**
     * Startup order: the forbid set first, then provider data, then the rebuild that reads both,
     * then countdowns for active packages. setListener must be called before this.
     */
    public void initData() {
        GarriVikLog.verbose("AppTimeManager", "initData");
        this.initTimeForbidApps();
        this.initAppSqlData();
        this.updateAppTimeList();
        this.startAllCountDown();
    }

    /**
     * True only while the package's runnable is posted and has not yet run.
     */
    public boolean hasPendingCountDown(String pkgName) {
        CountDownRunnable runnable = this.countDownRunnableMap.get(pkgName);
        return runnable != null && this.handler.hasCallbacks(runnable);
    }

    /**
     * Staged wake-up for one package. Its stage string, set by startAppCountDown, picks what
     * happens when it runs. The 10_min and 5_min stages call startAppCountDown again, so the chain
     * continues.
     */
    class CountDownRunnable implements Runnable {
        String appPkg = "";
        String countDownType = "";

        public String getAppPkg() {
            return this.appPkg;
        }

        public String getCountDownType() {
            return this.countDownType;
        }

        public void setAppPkg(String appPkg) {
            this.appPkg = appPkg;
        }

        public void setCountDownType(String countDownType) {
            this.countDownType = countDownType;
        }

        @Override
        public void run() {
            GarriVikLog.verbose("AppTimeManager", "CountDownRunnable run:time is over. appPkg=" + this.appPkg + ",type=" + this.countDownType);
            // The chain stops silently when the package is no longer in extraTimeControlPkgs, is
            // not the presentation package and is not a special top package.
            if (!TimeManagerUtils.extraTimeControlPkgs.contains(this.appPkg) && !TextUtils.equals(ScreenProjectionManager.getInstance().getPresentationPackageName(), this.appPkg) && !AppTimeServer.getInstance().getSpecialCurrentTopPkgSet().contains(this.appPkg)) {
                return;
            }

            if ("10_min".equals(this.countDownType)) {
                AppTimeManager.this.updateAppTimeList();
                AppTimeManager.this.startAppCountDown(this.appPkg);
            } else if ("5_min".equals(this.countDownType)) {
                AppTimeManager.this.updateAppTimeList();
                AppTimeManager.this.notifyFiveMinRemaining(this.appPkg);
                AppTimeManager.this.startAppCountDown(this.appPkg);
            } else if ("5_min_down".equals(this.countDownType)) {
                AppTimeManager.this.updateAppTimeList();
                AppTimeManager.this.sendForbidMessage(this.appPkg);
            } else if ("out_of_time".equals(this.countDownType)) {
                AppTimeManager.this.sendForbidMessage(this.appPkg);
            }

        }
    }

    /** The free-form (small window) apps being timed. */
    private final Set<String> freeFormApps = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());

    /**
     * startCountDown, stopCountDown, isCounting and init delegate directly to startAppCountDown,
     * stopCountDownByPkg, hasPendingCountDown and initData.
     */
    public void startCountDown(String pkgName) {
        startAppCountDown(pkgName);
    }

    public void stopCountDown(String pkgName) {
        stopCountDownByPkg(pkgName);
    }

    public boolean isCounting(String pkgName) {
        return hasPendingCountDown(pkgName);
    }

    public void init() {
        initData();
    }

    /** Stops watching the limit data and every pending countdown. */
    public void release() {
        unregisterContentObserver();
        // Keys are copied first because stopCountDownByPkg removes entries while this loop runs.
        // Runnables that are not pending are left in the map.
        for (String pkg : new java.util.ArrayList<>(countDownRunnableMap.keySet())) {
            stopCountDownByPkg(pkg);
        }
    }

    /** The apps out of time today. */
    public List<String> getOutOfTimeApps() {
        // Reloads the forbid set from the provider as a side effect and returns the provider's
        // list, which may be null.
        return initTimeForbidApps();
    }

    /** Shows the forbid screen for pkgName when it is out of time. */
    public void checkForbid(String pkgName) {
        onForbidPkgChanged(pkgName);
    }

    /**
     * The package is recorded in freeFormApps, which getFreeFormApps reads, and is then timed like
     * any other package.
     */
    public void addFreeFormApp(String pkgName) {
        freeFormApps.add(pkgName);
        startAppCountDown(pkgName);
    }

    /**
     * Returns a copy, so callers cannot change the tracked set through it.
     */
    public Set<String> getFreeFormApps() {
        return new java.util.HashSet<>(freeFormApps);
    }

    /**
     * Cancels the package's pending wake-up; freeFormApps is left unchanged.
     */
    public void onPinnedAppRemoved(String pkgName) {
        stopCountDownByPkg(pkgName);
    }

    /** A floating window of pkgName opened: it is timed, and forbidden when out of time. */
    public void startFloatTiming(String pkgName) {
        startAppCountDown(pkgName);
        // The floating forbid check is posted after counting starts, and acts only if the package
        // is already forbidden.
        onCurrentPkgChanged(pkgName);
    }

    /**
     * Undoes addFreeFormApp: the pending wake-up is cancelled and the package is removed from
     * freeFormApps.
     */
    public void stopFloatTiming(String pkgName) {
        stopCountDownByPkg(pkgName);
        freeFormApps.remove(pkgName);
    }
}
