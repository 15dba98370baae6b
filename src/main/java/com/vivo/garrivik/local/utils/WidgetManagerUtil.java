/*
 * Keeps the set of app widgets the launcher should hide for time-managed apps, in static state
 * shared by every method: the launcher support flag, the widget config and the widget whitelist.
 * initWidgetManager loads the whitelist and the widget config from the unified config service,
 * falls back to stored or built-in defaults, then runs checkWidgetsOutOfTime. Checks are skipped
 * until checkLauncherSupport has found the launcher's metadata flag; installed widgets minus the
 * whitelist are compared with the known set, and updateOutOfTimeWidgets saves the widgets of
 * time-managed apps when that set changed.
 */
package com.vivo.garrivik.local.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.garrivik.local.CommonAppFeature;
import app.restrict.UnifiedConfig;
import app.timemanager.AppSettingsManager;
import com.vivo.garrivik.local.bean.AppWidget;
import com.vivo.garrivik.local.bean.AppWidgetConfig;
import com.vivo.garrivik.local.bean.WhiteWidgetForbidConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WidgetManagerUtil {
    private final static String TAG = "WidgetManagerUtil";
    // launcher是否适配有该widget管控的功能
    public static boolean launcherSupportsWidgetControl = false;
    /**
     * Replaced whenever loadAppWidgetConfig or initAppWidgetConfig picks a config.
     */
    public static AppWidgetConfig appWidgetConfig = new AppWidgetConfig();
    /**
     * Its package array is read by removeNotForbidWidgets; entries may be null after parsing.
     */
    public static WhiteWidgetForbidConfig whiteWidgetForbidConfig = new WhiteWidgetForbidConfig();

    /**
     * 检查是否有需要管控的新widget
     */
    public static void checkWidgetsOutOfTime() {
        if (!launcherSupportsWidgetControl) {
            return;
        }
        Set<AppWidget> allAppWidgetsSettings = AppSettingsManager.getAllAppWidgets(CommonAppFeature.getInstance());
        // Whitelisted widgets leave the caller's set before any comparison, so they never count as
        // new and are not passed to replaceLocalWidgets.
        removeNotForbidWidgets(allAppWidgetsSettings);
        List<String> needLimitAppPkgs = AppSettingsManager.getTimeManagerPkgs(CommonAppFeature.getInstance());
        boolean widgetChanged = false;
        // A widget counts as new only if TimeManagerUtils.appWidgets lacks it and its owning app
        // is time-managed; one is enough, so the loop stops there. The comparison sees the set as
        // it was before replaceLocalWidgets below.
        for (AppWidget appWidget : allAppWidgetsSettings) {
            if (!(TimeManagerUtils.appWidgets.contains(appWidget)) && needLimitAppPkgs.contains(appWidget.getAppPkgName())) {
                widgetChanged = true;
                GarriVikLog.verbose(TAG, " AppPkgName : " + appWidget.getAppPkgName() + " WidgetPkgName: " + appWidget.getWidgetPkgName());
                break;
            }
        }
        TimeManagerUtils.replaceLocalWidgets(allAppWidgetsSettings);
        // Only a new time-managed widget triggers the recompute here; removals alone do not.
        if (widgetChanged) {
            WidgetManagerUtil.updateOutOfTimeWidgets();
        }
    }

    /**
     * 初始化launcher widget控制列表
     *
     * @param appWidgetConfigEmpty 服务器是否已有配置文件
     */
    public static void initAppWidgetConfig(boolean appWidgetConfigEmpty) {
        // The stored config is read first; the eight widgets below must all be in a stored config
        // for it to be reused.
        String widgetConfig = SharedPreferencesUtils.getString(CommonAppFeature.getInstance(), "GarriVikLocal_AppWidgetConfig", "", "TimeManagerValues");
        List<AppWidget> appWidgetList = new ArrayList<>();
        final AppWidget AppWidgetWeather = new AppWidget("com.vivo.weather", "com.vivo.weather", 0.0, 0.0, 1);
        final AppWidget AppWidgetCalender = new AppWidget("com.evmerel.calendar", "com.evmerel.calendar", 0.0, 0.0, 1);
        final AppWidget AppWidgetNote = new AppWidget("com.android.notes", "com.android.notes", 0.0, 0.0, 1);
        final AppWidget AppWidgetBrowser = new AppWidget("com.vivo.browser", "com.vivo.browser", 0.0, 0.0, 1);
        final AppWidget AppWidgetCamera = new AppWidget("com.android.camera", "com.android.camera", 0.0, 0.0, 1);
        final AppWidget AppWidgetGallery = new AppWidget("com.vivo.gallery", "com.vivo.gallery", 0.0, 0.0, 1);
        final AppWidget AppWidgetCopilot = new AppWidget("com.vivo.ai.copilot", "com.vivo.launchercopilot", 0.0, 0.0, 1);
        final AppWidget AppWidgetEngine = new AppWidget("com.vivo.effectengine", "com.vivo.effectengine", 0.0, 0.0, 1);
        // With remote text found by loadAppWidgetConfig and a stored config present, the config
        // that method chose stays as is.
        if (appWidgetConfigEmpty && !TextUtils.isEmpty(widgetConfig)) {
            return;
        }
        //本地配置已包含全部默认widget时直接使用本地配置
        if (!TextUtils.isEmpty(widgetConfig)
                && (appWidgetConfig = parseAppWidgetConfig(widgetConfig)).getAppWidgetList().contains(AppWidgetWeather)
                && appWidgetConfig.getAppWidgetList().contains(AppWidgetCalender)
                && appWidgetConfig.getAppWidgetList().contains(AppWidgetNote)
                && appWidgetConfig.getAppWidgetList().contains(AppWidgetBrowser)
                && appWidgetConfig.getAppWidgetList().contains(AppWidgetCamera)
                && appWidgetConfig.getAppWidgetList().contains(AppWidgetGallery)
                && appWidgetConfig.getAppWidgetList().contains(AppWidgetCopilot)
                && appWidgetConfig.getAppWidgetList().contains(AppWidgetEngine)) {
            // The assignment inside the condition replaces appWidgetConfig with the parsed stored
            // config whenever one exists, even if a default is missing; then its fields are
            // overwritten below. Containment relies on AppWidget equality.
            TimeManagerUtils.replaceUnifiedWidgets(appWidgetConfig.listToSet());
            AppSettingsManager.saveAppWidgetConfig(CommonAppFeature.getInstance(), appWidgetConfig.getAppWidgetList());
            return;
        }
        // Extra widget packages come first, then the eight required defaults, so the next start
        // passes the containment check above.
        appWidgetList.add(new AppWidget("com.vivo.gallery", "com.vivo.widget.gallery", 0.0, 0.0, 1));
        appWidgetList.add(new AppWidget("com.evmerel.calendar", "com.vivo.widget.calendar", 0.0, 0.0, 1));
        appWidgetList.add(new AppWidget("com.vivo.weather", "com.vivo.widgetweather", 0.0, 0.0, 1));
        appWidgetList.add(new AppWidget("com.vivo.browser", "com.vivo.browser.novel.widget", 0.0, 0.0, 1));
        appWidgetList.add(new AppWidget("com.android.bbksoundrecorder", "com.android.bbksoundrecorder", 0.0, 0.0, 1));
        appWidgetList.add(new AppWidget("com.vivo.hybrid", "com.vivo.hybrid", 0.0, 0.0, 1));
        appWidgetList.add(new AppWidget("com.vivo.weather", "com.vivo.dream.weather", 0.0, 0.0, 1));
        appWidgetList.add(new AppWidget("com.android.bbkmusic", "com.android.music.widget", 0.0, 0.0, 1));
        appWidgetList.add(new AppWidget("com.vivo.gallery", "com.evmerel.photoframewidget", 0.0, 0.0, 1));
        appWidgetList.add(AppWidgetWeather);
        appWidgetList.add(AppWidgetCalender);
        appWidgetList.add(AppWidgetNote);
        appWidgetList.add(AppWidgetBrowser);
        appWidgetList.add(AppWidgetCamera);
        appWidgetList.add(AppWidgetGallery);
        appWidgetList.add(AppWidgetCopilot);
        appWidgetList.add(AppWidgetEngine);

        Gson gson = new Gson();
        // These -1 versions are stored with the defaults, and loadAppWidgetConfig adopts a remote
        // config only with a strictly higher version.
        appWidgetConfig.setVersion(-1);
        appWidgetConfig.setAppWidgetList(appWidgetList);
        appWidgetConfig.setAppWidgetConfigVersion(-1);
        TimeManagerUtils.replaceUnifiedWidgets(appWidgetConfig.listToSet());

        String appWidgetConfigJson = gson.toJson(appWidgetConfig);
        // Persisted under the same key loadAppWidgetConfig reads, and also through
        // AppSettingsManager.
        SharedPreferencesUtils.putString(CommonAppFeature.getInstance(), "GarriVikLocal_AppWidgetConfig", appWidgetConfigJson, "TimeManagerValues");
        AppSettingsManager.saveAppWidgetConfig(CommonAppFeature.getInstance(), appWidgetConfig.getAppWidgetList());
    }

    /**
     * 本地没有白名单配置时写入默认配置
     */
    private static void initWhiteWidgetForbidConfig() {
        // Runs after loadWhiteWidgetForbidConfig, so a remote list stored there is read back here;
        // a parse failure is logged and leaves the current whitelist unchanged.
        String whiteWidgetForbidConfigJson = SharedPreferencesUtils.getString(CommonAppFeature.getInstance(), "GarriVikLocal_ForbidWidgetWhiteList", "", "TimeManagerValues");
        if (!TextUtils.isEmpty(whiteWidgetForbidConfigJson)) {
            try {
                whiteWidgetForbidConfig = parseWhiteWidgetForbidConfig(whiteWidgetForbidConfigJson);
            } catch (Exception e) {
                GarriVikLog.error(TAG, "parse WhiteWidgetForbidConfig json excepton or other!" + e);
            }
            return;
        }
        // With nothing stored, a one-package default with version -1 is built and stored.
        List<String> list = new ArrayList<>();
        list.add("cn.com.omronhealthcare.omronplus.vivo");
        String[] pkgs = list.toArray(new String[list.size()]);
        Gson gson = new Gson();
        whiteWidgetForbidConfig.setVersion(-1);
        whiteWidgetForbidConfig.setNotForbidWidgets(pkgs);
        whiteWidgetForbidConfig.setWhiteWidgetForbidConfigVersion(-1);
        whiteWidgetForbidConfigJson = gson.toJson(whiteWidgetForbidConfig);
        GarriVikLog.verbose(TAG, "whiteWidgetForbidConfigJson : " + whiteWidgetForbidConfigJson);
        SharedPreferencesUtils.putString(CommonAppFeature.getInstance(), "GarriVikLocal_ForbidWidgetWhiteList", whiteWidgetForbidConfigJson, "TimeManagerValues");
    }

    /**
     * 获取config文件
     */
    public static boolean loadAppWidgetConfig(Context context) {
        // Returns false only when the unified config has no text; a parse failure below is logged
        // and still returns true.
        String json = UnifiedConfig.queryConfig(context, "GarriVikLocal_AppWidgetConfig");
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            AppWidgetConfig appWidgetConfig = parseAppWidgetConfig(json);
            String serverConfigJson = SharedPreferencesUtils.getString(context, "GarriVikLocal_AppWidgetConfig", "", "TimeManagerValues");
            // serverConfigJson holds the copy stored in shared preferences; with none, the remote
            // config is adopted and stored as is.
            if (TextUtils.isEmpty(serverConfigJson)) {
                WidgetManagerUtil.appWidgetConfig = appWidgetConfig;
                SharedPreferencesUtils.putString(context, "GarriVikLocal_AppWidgetConfig", json, "TimeManagerValues");
            } else {
                AppWidgetConfig serverAppWidgetConfig = WidgetManagerUtil.parseAppWidgetConfig(serverConfigJson);
                int versionCode = TimeManagerUtils.getAppVersionCode(context);
                // Remote wins only with a strictly higher version and an appWidgetConfigVersion
                // the app version code reaches: stored 2 against remote 3 with
                // appWidgetConfigVersion 100 adopts remote at app version 120 but not at 90, and
                // equal versions keep the stored one.
                if (appWidgetConfig.getVersion() > serverAppWidgetConfig.getVersion() && versionCode >= appWidgetConfig.getAppWidgetConfigVersion()) {
                    WidgetManagerUtil.appWidgetConfig = appWidgetConfig;
                    SharedPreferencesUtils.putString(context, "GarriVikLocal_AppWidgetConfig", json, "TimeManagerValues");
                } else {
                    WidgetManagerUtil.appWidgetConfig = serverAppWidgetConfig;
                }
            }
            // Whichever config won is pushed to TimeManagerUtils and AppSettingsManager.
            TimeManagerUtils.replaceUnifiedWidgets(WidgetManagerUtil.appWidgetConfig.listToSet());
            AppSettingsManager.saveAppWidgetConfig(CommonAppFeature.getInstance(), WidgetManagerUtil.appWidgetConfig.getAppWidgetList());
            GarriVikLog.verbose(TAG, "sAppWidgetConfig :" + WidgetManagerUtil.appWidgetConfig);
            return true;
        } catch (Exception e) {
            GarriVikLog.error(TAG, "parse AppWidgetConfig json excepton or other!" + e);
        }
        return true;
    }

    /**
     * 获取config文件
     */
    private static void loadWhiteWidgetForbidConfig(Context context) {
        // Same choice as loadAppWidgetConfig, a strictly higher version the app version code
        // supports, but the result only sets the static whitelist and is pushed nowhere else;
        // parse errors leave it unchanged.
        String json = UnifiedConfig.queryConfig(context, "GarriVikLocal_ForbidWidgetWhiteList");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            WhiteWidgetForbidConfig whiteWidgetForbidConfig = parseWhiteWidgetForbidConfig(json);
            String serverJson = SharedPreferencesUtils.getString(context, "GarriVikLocal_ForbidWidgetWhiteList", "", "TimeManagerValues");
            if (TextUtils.isEmpty(serverJson)) {
                WidgetManagerUtil.whiteWidgetForbidConfig = whiteWidgetForbidConfig;
                SharedPreferencesUtils.putString(context, "GarriVikLocal_ForbidWidgetWhiteList", json, "TimeManagerValues");
            } else {
                WhiteWidgetForbidConfig serverWhiteWidgetForbidConfig = parseWhiteWidgetForbidConfig(serverJson);
                int versionCode = TimeManagerUtils.getAppVersionCode(context);
                if (whiteWidgetForbidConfig.getVersion() > serverWhiteWidgetForbidConfig.getVersion()
                        && versionCode >= whiteWidgetForbidConfig.getWhiteWidgetForbidConfigVersion()) {
                    WidgetManagerUtil.whiteWidgetForbidConfig = whiteWidgetForbidConfig;
                    SharedPreferencesUtils.putString(context, "GarriVikLocal_ForbidWidgetWhiteList", json, "TimeManagerValues");
                } else {
                    WidgetManagerUtil.whiteWidgetForbidConfig = serverWhiteWidgetForbidConfig;
                }
            }
            GarriVikLog.verbose(TAG, "sWhiteWidgetForbidConfig " + WidgetManagerUtil.whiteWidgetForbidConfig);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "parse WhiteWidgetForbidConfig json excepton or other!" + e);
        }
    }

    /**
     * Order matters: the whitelist must be settled before checkWidgetsOutOfTime filters with it,
     * and initAppWidgetConfig needs loadAppWidgetConfig's result to decide whether defaults apply.
     */
    public static void initWidgetManager() {
        loadWhiteWidgetForbidConfig(CommonAppFeature.getInstance());
        initWhiteWidgetForbidConfig();
        initAppWidgetConfig(loadAppWidgetConfig(CommonAppFeature.getInstance()));
        checkWidgetsOutOfTime();
    }

    /**
     * 检查launcher是否支持该功能
     *
     * @param pkgName launcher 包名
     */
    public static void checkLauncherSupport(String pkgName) {
        // Only the launcher's own package re-evaluates the flag; other package names leave it
        // unchanged.
        if (!TextUtils.equals(pkgName, "com.evmerel.launcher2")) {
            return;
        }
        boolean supportAppWidget = false;
        try {
            ApplicationInfo applicationInfo = CommonAppFeature.getInstance().getPackageManager()
                    .getApplicationInfo("com.evmerel.launcher2", PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                supportAppWidget = applicationInfo.metaData.getBoolean("vivo.launcher.support.widget_out_of_time_manager", false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            GarriVikLog.error(TAG, "can not get packageNamecom.bbk.launcher2 widget_manager_support status" + e);
        }
        // Always overwritten, so a missing package, missing metadata or a false entry turns
        // control off.
        launcherSupportsWidgetControl = supportAppWidget;
        GarriVikLog.verbose(TAG, "is launcher support = " + launcherSupportsWidgetControl);
    }

    /**
     * 解析config
     *
     * @param data config 文件
     * @return 解析后的config文件
     */
    private static AppWidgetConfig parseAppWidgetConfig(String data) {
        // Every key is required by the org.json get methods; on JSONException the partly filled
        // config is returned, so a missing appWidgetList leaves only the version set and one bad
        // entry drops the whole list.
        AppWidgetConfig appWidgetConfig = new AppWidgetConfig();
        try {
            JSONObject jsonObject = new JSONObject(data);
            appWidgetConfig.setVersion(jsonObject.getDouble("version"));
            JSONArray appWidgetList = jsonObject.getJSONArray("appWidgetList");
            List<AppWidget> appWidgets = new ArrayList();
            for (int i = 0; i < appWidgetList.length(); i++) {
                JSONObject appWidgetJsonObject = appWidgetList.getJSONObject(i);
                AppWidget appWidget = new AppWidget();
                appWidget.setAppPkgName(appWidgetJsonObject.getString("appPkgName"));
                appWidget.setWidgetPkgName(appWidgetJsonObject.getString("widgetPkgName"));
                appWidget.setRomVersion(appWidgetJsonObject.getDouble("romVersion"));
                appWidget.setAndroidVersion(appWidgetJsonObject.getDouble("androidVersion"));
                appWidget.setFromUnifiedConfig(appWidgetJsonObject.getInt("fromUnifiedConfig"));
                appWidgets.add(appWidget);
            }
            appWidgetConfig.setAppWidgetList(appWidgets);
            appWidgetConfig.setAppWidgetConfigVersion(jsonObject.getInt("appWidgetConfigVersion"));
        } catch (JSONException e) {
            GarriVikLog.error(TAG, "parseJsonToAppWidgetConfig error" + e);
        }
        return appWidgetConfig;
    }

    /**
     * Unlike parseAppWidgetConfig this throws, for empty input and for any JSON error, so callers
     * catch and keep their current whitelist.
     */
    public static WhiteWidgetForbidConfig parseWhiteWidgetForbidConfig(String data) throws Exception {
        if (TextUtils.isEmpty(data)) {
            throw new Exception("json string is null or empty");
        }
        WhiteWidgetForbidConfig whiteWidgetForbidConfig = new WhiteWidgetForbidConfig();
        JSONObject jsonObject = new JSONObject(data);
        whiteWidgetForbidConfig.setVersion(jsonObject.getDouble("version"));
        JSONArray whiteWidgetForbidConfigList = jsonObject.getJSONArray("notForbidWidgets");
        String[] pkgs = new String[whiteWidgetForbidConfigList.length()];
        for (int i = 0; i < whiteWidgetForbidConfigList.length(); i++) {
            // Empty entries leave a null slot so the array keeps the JSON length;
            // removeNotForbidWidgets skips nulls.
            if (!TextUtils.isEmpty(whiteWidgetForbidConfigList.get(i).toString())) {
                pkgs[i] = whiteWidgetForbidConfigList.get(i).toString();
            }
        }
        whiteWidgetForbidConfig.setNotForbidWidgets(pkgs);
        whiteWidgetForbidConfig.setWhiteWidgetForbidConfigVersion(jsonObject.getInt("whiteWidgetForbidConfigVersion"));
        return whiteWidgetForbidConfig;
    }

    /**
     * 去除不需要的widget
     *
     * @param allAppWidgetsSettings widget设置
     */
    private static void removeNotForbidWidgets(Set<AppWidget> allAppWidgetsSettings) {
        // Matches are gathered first and removed after both loops, because removing inside the
        // loop would break iteration over the same set. Matching is by widget package, not app
        // package, and the caller's set changes in place.
        Set<AppWidget> removeWidgets = new HashSet<>();
        String[] tempNotForbidWidgets = whiteWidgetForbidConfig.getNotForbidWidgets();
        for (String pkg : tempNotForbidWidgets) {
            for (AppWidget appWidget : allAppWidgetsSettings) {
                if (pkg != null && pkg.equals(appWidget.getWidgetPkgName())) {
                    removeWidgets.add(appWidget);
                }
            }
        }
        allAppWidgetsSettings.removeAll(removeWidgets);
    }

    public static void updateOutOfTimeWidgets() {
        if (!launcherSupportsWidgetControl) {
            return;
        }
        // Collects every known widget whose app is time-managed; repeated package names add
        // nothing since the result is a set.
        List<String> needLimitAppPkgs = AppSettingsManager.getTimeManagerPkgs(CommonAppFeature.getInstance());
        Set<AppWidget> lastOutOfTimeWidgets = AppSettingsManager.getOutOfTimeWidgets(CommonAppFeature.getInstance());
        Set<AppWidget> outOfTimeWidgetSet = new HashSet<>();
        boolean widgetChanged = false;
        for (String pkg : needLimitAppPkgs) {
            for (AppWidget appWidget : TimeManagerUtils.appWidgets) {
                if (appWidget.getAppPkgName().equals(pkg)) {
                    outOfTimeWidgetSet.add(appWidget);
                    if (!lastOutOfTimeWidgets.contains(appWidget)) {
                        widgetChanged = true;
                    }
                }
            }
        }
        // Saved only on change: last {A, B} and now {A} differ in size, last {A, B} and now {A, C}
        // bring the new C, and an equal set skips the write. The empty flag is true when the new
        // set has no widgets.
        if (widgetChanged || outOfTimeWidgetSet.size() != lastOutOfTimeWidgets.size()) {
            AppSettingsManager.setWidgetsEmpty(CommonAppFeature.getInstance(), outOfTimeWidgetSet.size() == 0);
            GarriVikLog.verbose(TAG, "outOfTimeWidgetSet : " + outOfTimeWidgetSet);
            AppSettingsManager.saveOutOfTimeWidgets(CommonAppFeature.getInstance(), outOfTimeWidgetSet);
        }
    }

    /** Widgets of apps that just went out of time (or came back) are hidden (or shown). */
    public static void updateForbidState() {
        // checkWidgetsOutOfTime may already update once; the second call still covers changes that
        // are not new widgets, such as an app leaving time management.
        checkWidgetsOutOfTime();
        updateOutOfTimeWidgets();
    }

    /**
     * Only recomputes the out-of-time set, without checking for new widgets or launcher support.
     */
    public static void updateAll() {
        updateOutOfTimeWidgets();
    }

    /** A package changed: the launcher's widget support is checked again and the widgets updated. */
    public static void updateWidget(String pkgName) {
        checkLauncherSupport(pkgName);
        updateOutOfTimeWidgets();
    }
}
