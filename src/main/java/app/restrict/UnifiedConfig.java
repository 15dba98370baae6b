/*
 * Loads restriction settings from a remote config content provider, reconciles each one with a
 * JSON copy kept in SharedPreferences, and publishes the result in static fields and
 * TimeManagerPrefs flags. init runs every step in a fixed order, and each load method follows the
 * same path: queryConfig returns JSON or an empty string, and an empty string leaves everything
 * unchanged. Otherwise the JSON is parsed, and it is adopted and stored raw when no local copy
 * exists; when one does, the remote copy wins only if its version is strictly higher and the app's
 * version code reaches its restrictionEnableVersion. Parse failures are caught and logged, so the
 * affected static field keeps its previous value.
 */
package app.restrict;

import android.annotation.SuppressLint;
import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.ContactRestrictConfig;
import com.vivo.garrivik.local.bean.HiboardConfig;
import com.vivo.garrivik.local.bean.InstallUninstallConfig;
import com.vivo.garrivik.local.bean.WhiteAppConfig;
import com.vivo.familycare.local.timecontrol.AppTimeServer;
import com.vivo.garrivik.local.utils.AppRestrictionUtil;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.ContactRestrictUtil;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.TimeManagerHttpUtil;
import com.vivo.garrivik.local.utils.WidgetManagerUtil;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.SharedPreferencesUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;

import java.util.ArrayList;
import java.util.List;

import garrivik.config.WhiteCardConfigLoader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the current restriction configs as static state shared with the rest of the process; the
 * load methods replace whole objects rather than mutating them.
 */
public class UnifiedConfig {

    /**
     * Starts as an empty instance and is assigned by both white-list loaders, and
     * initInstallWhiteList also writes its defaults into it.
     */
    public static WhiteAppConfig whiteAppConfig = new WhiteAppConfig();
    /**
     * Replaced only by loadContactRestrictConfig; if no remote config exists it stays a freshly
     * constructed default.
     */
    public static ContactRestrictConfig contactRestrictConfig = new ContactRestrictConfig();
    /**
     * Read by updateEntrance, so it must be loaded before that method runs in init.
     */
    public static InstallUninstallConfig installUninstallConfig = new InstallUninstallConfig();

    /**
     * Seeds default install-source white-list apps in SharedPreferences; isLoaded is true when
     * queryConfig found a remote config for this key.
     */
    private static void initInstallSourceWhiteList(boolean isLoaded) {
        String restrictedWhiteApps = SharedPreferencesUtils.getString2(CommonAppFeature.getInstance(), "GarriVikLocal_InstallSourceWhiteList", "", "TimeManagerValues");
        // When a remote config existed and a non-empty local copy is stored, the stored copy is
        // left as is.
        if (null != restrictedWhiteApps && isLoaded && !restrictedWhiteApps.equals("")) {
            return;
        }
        // A stored list that already names the theme package is also kept. Otherwise the stored
        // value is replaced by the two defaults. For example, isLoaded false with a stored list
        // lacking "com.evmerel.theme" gets overwritten.
        if (restrictedWhiteApps.contains("com.evmerel.theme")) {
            return;
        }
        // The defaults carry version -1, so any later remote config with version 0 or higher
        // passes the strict version check in loadInstallSourceWhiteList, provided the app version
        // code meets its restrictionEnableVersion.
        List<String> list = new ArrayList<String>();
        list.add("com.evmerel.launcher2");
        list.add("com.evmerel.theme");
        String[] array = list.toArray(new String[list.size()]);
        Gson gson = new Gson();
        WhiteAppConfig config = new WhiteAppConfig();
        config.setVersion(-1);
        config.setRestrictedWhiteApps(array);
        config.setRestrictionEnableVersion(-1);
        // Gson serializes the default config into the JSON string that is written as the local
        // copy below.
        restrictedWhiteApps = gson.toJson(config);
        GarriVikLog.verbose("UnifiedConfig", "restrictedWhiteApps : " + restrictedWhiteApps);
        SharedPreferencesUtils.putString2(CommonAppFeature.getInstance(), "GarriVikLocal_InstallSourceWhiteList", restrictedWhiteApps, "TimeManagerValues");
    }

    /**
     * Seeds default install white-list apps only when nothing is stored under this key; because
     * init calls it after loadInstallWhiteList, a remote config that was just stored makes it
     * return at once.
     */
    private static void initInstallWhiteList() {
        String restrictedWhiteApps = SharedPreferencesUtils.getString2(CommonAppFeature.getInstance(), "GarriVikLocal_InstallWhiteList", "", "TimeManagerValues");
        if (null != restrictedWhiteApps && !TextUtils.isEmpty(restrictedWhiteApps)) return;
        List<String> list = new ArrayList<String>();
        list.add("com.vivo.doubletimezoneclock");
        list.add("com.vivo.widget.gallery");
        list.add("com.vivo.widget.calendar");
        list.add("com.vivo.widget.cleanspeed");
        list.add("com.vivo.widget.timemanager");
        list.add("com.vivo.timerwidget");
        list.add("com.vivo.desktopstickers");
        list.add("com.vivo.devicepower");
        list.add("com.vivo.musicwidgetmix");
        list.add("com.vivo.puresearch");
        list.add("com.vivo.widgetweather");
        list.add("com.vivo.widget.vhome");
        list.add("com.vivo.widget.iot");
        list.add("com.kaixinkan.ugc.video.atom");
        list.add("com.vivo.browser.novel.widget");
        list.add("com.vivo.wallet.appwidget");
        list.add("com.vivo.ese.widget");
        list.add("com.vivo.healthwidget");
        list.add("com.xtc.originwidget");
        list.add("cn.com.omronhealthcare.omronplus.vivo");
        list.add("com.vivo.sosappwidget");
        list.add("com.vivo.garrivik.widget");
        list.add("com.android.bbksoundrecorder");
        list.add("com.vivo.countdownwidget");
        list.add("com.vivo.healthcode");
        list.add("com.vivo.videowidgetmix");
        list.add("com.vivo.video.widget");
        list.add("com.vivo.game.card");
        list.add("com.vivo.hybrid");
        list.add("com.android.note");
        list.add("com.vivo.xspace");
        list.add("com.vivo.newsreader.originwidget");
        list.add("com.tme.vivowidget");
        list.add("cn.wps.widget_vivo");
        list.add("com.baidu.BaiduMap.widget.commute");
        list.add("com.alipay.android.phone.vendor");
        list.add("com.taobao.widgetvivo");
        list.add("com.tongcheng.vivo");
        list.add("com.baidu.BaiduMap.widget.yongche");
        list.add("com.chaozh.iReader.widget");
        list.add("com.bilibili.atomicwidget");
        list.add("com.sina.weibo.vivocard");
        list.add("com.gtgj.widget");
        list.add("cn.com.omronhealthcare.omronplus.vivo");
        list.add("com.xtc.originwidget");
        list.add("com.sina.news.vivo.widget");
        list.add("com.youku.widget.vivo");
        list.add("com.tencent.qqlive.widget");
        list.add("com.youdao.dict.widget.vivo");
        list.add("com.vivo.aiepred");
        list.add("com.vivo.game.tgp");

        String[] array = list.toArray(new String[list.size()]);
        Gson gson = new Gson();
        // The defaults are written into the shared whiteAppConfig object itself, so code reading
        // that field sees them immediately, not only after the next load.
        whiteAppConfig.setVersion(-1);
        whiteAppConfig.setRestrictedWhiteApps(array);
        whiteAppConfig.setRestrictionEnableVersion(-1);
        restrictedWhiteApps = gson.toJson(whiteAppConfig);
        GarriVikLog.verbose("UnifiedConfig", "restrictedWhiteApps : " + restrictedWhiteApps);
        SharedPreferencesUtils.putString2(CommonAppFeature.getInstance(), "GarriVikLocal_InstallWhiteList", restrictedWhiteApps, "TimeManagerValues");
    }


    /**
     * 加载控制通讯录相关配置信息
     */
    private static void loadContactRestrictConfig(Context context) {
        /**
         * query unified config for ContactRestrictConfig
         */
        String contactRestrictConfigJsonStr = queryConfig(context, "GarriVikLocal_ContactRestrictConfig");
        // No remote config means contactRestrictConfig and its prefs are left untouched from any
        // earlier run in this process.
        if (TextUtils.isEmpty(contactRestrictConfigJsonStr)) {
            return;
        }

        try {
            // Parsing throws on missing keys or bad JSON, which jumps to the catch below without
            // assigning the field.
            ContactRestrictConfig contactRestrictConfigFromUnified = parseContactRestrictConfig(contactRestrictConfigJsonStr);

            /**
             * query local config from SharedPreferences for ContactRestrictConfig
             */
            String contactRestrictConfigJsonStrFromLocal = SharedPreferencesUtils.getString2(context, "GarriVikLocal_ContactRestrictConfig", "", "TimeManagerValues");
            if (TextUtils.isEmpty(contactRestrictConfigJsonStrFromLocal)) {
                // SharedPreferences does not have the data
                contactRestrictConfig = contactRestrictConfigFromUnified;
                // The raw remote string is stored rather than a re-serialized object, so the local
                // copy keeps exactly the provider's JSON.
                SharedPreferencesUtils.putString2(context, "GarriVikLocal_ContactRestrictConfig", contactRestrictConfigJsonStr, "TimeManagerValues");
                // When the adopted config turns contact restriction off, the contact restriction
                // switch is reset.
                if (!contactRestrictConfig.getContactRestrictionEnable()) {
                    ContactRestrictUtil.resetContactRestrictSwitch();
                }

            } else {
                ContactRestrictConfig contactRestrictConfigFromLocal = parseContactRestrictConfig(contactRestrictConfigJsonStrFromLocal);

                /**
                 * compare the version to determine which config is used
                 */
                int versionName = TimeManagerUtils.getAppVersionCode(context);

                // Example: remote version 2.0, local 1.5, app version code 300 and
                // restrictionEnableVersion 250 adopt the remote copy; the same versions with app
                // version code 200 keep the local copy, and equal versions always keep the local
                // copy.
                if (contactRestrictConfigFromUnified.getVersion() > contactRestrictConfigFromLocal.getVersion() && versionName >= contactRestrictConfigFromUnified.getRestrictionEnableVersion()) {
                    contactRestrictConfig = contactRestrictConfigFromUnified;
                    SharedPreferencesUtils.putString2(context, "GarriVikLocal_ContactRestrictConfig", contactRestrictConfigJsonStr, "TimeManagerValues");
                    if (!contactRestrictConfig.getContactRestrictionEnable()) {
                        ContactRestrictUtil.resetContactRestrictSwitch();
                    }
                } else {
                    // Keeping the local copy skips both the store and the switch reset, since
                    // those already ran when that copy was adopted.
                    contactRestrictConfig = contactRestrictConfigFromLocal;
                }
            }

            // Both prefs get the same flag from whichever config won.
            TimeManagerPrefs.setContactRestrictUnifiedConfigEnable(context, contactRestrictConfig.getContactRestrictionEnable());
            TimeManagerPrefs.setContactRestrictUnifiedConfig(context, contactRestrictConfig.getContactRestrictionEnable());
            GarriVikLog.verbose("UnifiedConfig", "sContactRestrictConfig " + contactRestrictConfig);

        } catch (Exception e) {
            // On failure the prefs are not updated, so they keep their values from a previous
            // successful load.
            GarriVikLog.error("UnifiedConfig", "parse ContactRestrictConfig json excepton or other!" + e);
        }
    }

    /**
     * 加载 Hiboard 限制配置
     */
    private static void loadHiboardConfig(Context context) {
        /**
         * query unified config for HiboardRestrictConfig
         */
        String hiboardRestrictConfigJsonStr = queryConfig(context, "GarriVikLocal_HiboardConfig");
        // No remote config means nothing is applied and the prefs are not rewritten.
        if (TextUtils.isEmpty(hiboardRestrictConfigJsonStr)) {
            return;
        }

        // The chosen HiboardConfig lives only in this local variable; unlike the other configs it
        // is not kept in a static field.
        HiboardConfig hiboardConfig = new HiboardConfig();
        try {
            HiboardConfig hiboardConfigFromUnified = parseHiboardConfig(hiboardRestrictConfigJsonStr);

            /**
             * query local config from SharedPreferences for HiboardRestrictConfig
             */
            String hiboardResConfigJsonStrFromLocal = SharedPreferencesUtils.getString2(context, "GarriVikLocal_HiboardConfig", "", "TimeManagerValues");
            if (TextUtils.isEmpty(hiboardResConfigJsonStrFromLocal)) {
                // SharedPreferences does not have the data
                hiboardConfig = hiboardConfigFromUnified;
                SharedPreferencesUtils.putString2(context, "GarriVikLocal_HiboardConfig", hiboardRestrictConfigJsonStr, "TimeManagerValues");
                // applyHiboardConfig runs for both true and false, updating the pref and starting
                // or closing the time manager.
                applyHiboardConfig(context, hiboardConfig);
            } else {
                HiboardConfig hiboardConfigFromLocal = parseHiboardConfig(hiboardResConfigJsonStrFromLocal);

                /**
                 * compare the version to determine which config is used
                 */
                int versionName = TimeManagerUtils.getAppVersionCode(context);
                if (hiboardConfigFromUnified.getVersion() > hiboardConfigFromLocal.getVersion() && versionName >= hiboardConfigFromUnified.getRestrictionEnableVersion()) {
                    hiboardConfig = hiboardConfigFromUnified;
                    SharedPreferencesUtils.putString2(context, "GarriVikLocal_HiboardConfig", hiboardRestrictConfigJsonStr, "TimeManagerValues");
                    // A newer remote config that meets the version gate is applied right away, on
                    // the same path as a first-time config.
                    applyHiboardConfig(context, hiboardConfig);
                } else {
                    // Adopting the local copy does not re-apply it, so the Hiboard pref and time
                    // manager state stay as set when that copy was first adopted.
                    hiboardConfig = hiboardConfigFromLocal;
                }
            }
            GarriVikLog.verbose("UnifiedConfig", "hiboardConfig " + hiboardConfig);

        } catch (Exception e) {
            GarriVikLog.error("UnifiedConfig", "parse HiboardConfig json excepton or other!");
        }
    }

    /**
     * 加载应用安装/卸载限制的开关
     */
    private static void loadInstallUninstallConfig(Context context) {
        /**
         * query unified config for InstallUninstallConfig
         */
        String installUninstallConfigJsonStr = queryConfig(context, "GarriVikLocal_InstallUninstallConfig");
        // An empty result leaves installUninstallConfig at its previous value, which
        // updateEntrance then reads.
        if (TextUtils.isEmpty(installUninstallConfigJsonStr)) {
            return;
        }

        try {
            // A missing installRestrictionEnable or uninstallRestrictionEnable key throws here and
            // skips all four pref writes below.
            InstallUninstallConfig installUninstallConfigFromUnified = parseInstallUninstallConfig(installUninstallConfigJsonStr);

            /**
             * query local config from SharedPreferences for InstallUninstallConfig
             */
            String installUninstallConfigJsonStrFromLocal = SharedPreferencesUtils.getString2(context, "GarriVikLocal_InstallUninstallConfig", "", "TimeManagerValues");
            if (TextUtils.isEmpty(installUninstallConfigJsonStrFromLocal)) {
                // SharedPreferences does not have the data
                installUninstallConfig = installUninstallConfigFromUnified;
                SharedPreferencesUtils.putString2(context, "GarriVikLocal_InstallUninstallConfig", installUninstallConfigJsonStr, "TimeManagerValues");
                // These calls are made only when the adopted config's flag is false, and each flag
                // is checked on its own.
                if (!installUninstallConfig.getInstallRestrictionEnable()) {
                    AppRestrictionUtil.enableInstallRestrict();
                }
                if (!installUninstallConfig.getUninstallRestrictionEnable()) {
                    AppRestrictionUtil.enableUninstallRestrict();
                }
            } else {
                InstallUninstallConfig installUninstallConfigFromLocal = parseInstallUninstallConfig(installUninstallConfigJsonStrFromLocal);

                /**
                 * compare the version to determine which config is used
                 */
                int versionName = TimeManagerUtils.getAppVersionCode(context);
                // The same strict version check and app version gate as the other loaders decide
                // between remote and local.
                if (installUninstallConfigFromUnified.getVersion() > installUninstallConfigFromLocal.getVersion() && versionName >= installUninstallConfigFromUnified.getRestrictionEnableVersion()) {
                    installUninstallConfig = installUninstallConfigFromUnified;
                    SharedPreferencesUtils.putString2(context, "GarriVikLocal_InstallUninstallConfig", installUninstallConfigJsonStr, "TimeManagerValues");
                    if (!installUninstallConfig.getInstallRestrictionEnable()) {
                        AppRestrictionUtil.enableInstallRestrict();
                    }
                    if (!installUninstallConfig.getUninstallRestrictionEnable()) {
                        AppRestrictionUtil.enableUninstallRestrict();
                    }
                } else {
                    installUninstallConfig = installUninstallConfigFromLocal;
                }
            }

            // Install and uninstall each get two pref writes of the same value; enableEntrance
            // later reads these flags back through TimeManagerPrefs.
            TimeManagerPrefs.setInstallUnifiedConfigEnable(context, installUninstallConfig.getInstallRestrictionEnable());
            TimeManagerPrefs.setInstallUnifiedConfig(context, installUninstallConfig.getInstallRestrictionEnable());
            TimeManagerPrefs.setUninstallUnifiedConfigEnable(context, installUninstallConfig.getUninstallRestrictionEnable());
            TimeManagerPrefs.setUninstallUnifiedConfig(context, installUninstallConfig.getUninstallRestrictionEnable());
            GarriVikLog.verbose("UnifiedConfig", "sInstallUninstallConfig " + installUninstallConfig);

        } catch (Exception e) {
            GarriVikLog.error("UnifiedConfig", "parse json excepton or other!" + e);
        }
    }


    /**
     * 加载应用安装来源限制的白名单
     *
     * @return 统一配置中存在该配置时为 true
     */
    private static boolean loadInstallSourceWhiteList(Context context) {
        /**
         * query unified config for InstallWhiteConfig
         */
        String installWhiteConfigJsonStr = queryConfig(context, "GarriVikLocal_InstallSourceWhiteList");
        // Returning false tells initInstallSourceWhiteList that no remote config exists, so it may
        // replace the stored value with defaults.
        if (TextUtils.isEmpty(installWhiteConfigJsonStr)) {
            return false;
        }

        try {
            WhiteAppConfig installWhiteConfigFromUnified = parseWhiteAppConfig(installWhiteConfigJsonStr);

            /**
             * query local config from SharedPreferences for InstallWhiteConfig
             */
            String installWhiteConfigJsonStrFromLocal = SharedPreferencesUtils.getString2(context, "GarriVikLocal_InstallSourceWhiteList", "", "TimeManagerValues");
            if (TextUtils.isEmpty(installWhiteConfigJsonStrFromLocal)) {
                // SharedPreferences does not have the data
                whiteAppConfig = installWhiteConfigFromUnified;
                SharedPreferencesUtils.putString2(context, "GarriVikLocal_InstallSourceWhiteList", installWhiteConfigJsonStr, "TimeManagerValues");

            } else {
                WhiteAppConfig installWhiteConfigFromLocal = parseWhiteAppConfig(installWhiteConfigJsonStrFromLocal);

                /**
                 * compare the version to determine which config is used
                 */
                int versionName = TimeManagerUtils.getAppVersionCode(context);
                if (installWhiteConfigFromUnified.getVersion() > installWhiteConfigFromLocal.getVersion() && versionName >= installWhiteConfigFromUnified.getRestrictionEnableVersion()) {
                    whiteAppConfig = installWhiteConfigFromUnified;
                    SharedPreferencesUtils.putString2(context, "GarriVikLocal_InstallSourceWhiteList", installWhiteConfigJsonStr, "TimeManagerValues");
                } else {
                    whiteAppConfig = installWhiteConfigFromLocal;
                }
            }
            GarriVikLog.verbose("UnifiedConfig", "sWhiteAppConfig " + whiteAppConfig);
        } catch (Exception e) {
            GarriVikLog.error("UnifiedConfig", "parse WhiteAppConfig json excepton or other!" + e);
        }
        // True is returned whenever the remote string was non-empty, even if parsing threw and was
        // only logged.
        return true;
    }


    /**
     * Order matters: the loaders store remote copies before the init methods check for empty
     * storage, and installUninstallConfig must be loaded before updateEntrance reads it.
     */
    public static void init(Context context) {

        // Runs first so that installUninstallConfig and its prefs are current when updateEntrance
        // runs at the end.
        loadInstallUninstallConfig(context);
        loadHiboardConfig(context);

        /**
         * query and parse for InstallWhiteConfig
         */

        loadInstallWhiteList(context);

        // Placed after loadInstallWhiteList so that a remote copy it stored counts as non-empty
        // storage and the defaults are not written.
        initInstallWhiteList();

        // The boolean reports only whether the provider returned content, not whether it parsed.
        boolean isInstalled = loadInstallSourceWhiteList(context);

        initInstallSourceWhiteList(isInstalled);

        /**
         * query and parse for ContactRestrictConfig
         */
        loadContactRestrictConfig(context);

        // Reports the install and uninstall entrance state using the configs loaded above.
        updateEntrance(context);
        WidgetManagerUtil.initWidgetManager();

        // The white card lists are refreshed only on flip devices.
        if (CommonUtils.isFlipDevice()) {
            WhiteCardConfigLoader.refreshWhiteCardLists();
        }
    }

    /**
     * Mirrors loadInstallSourceWhiteList for the install white-list key but returns nothing, and
     * it also assigns the shared whiteAppConfig.
     */
    private static void loadInstallWhiteList(Context context) {
        String installWhiteConfigJsonStr = queryConfig(context, "GarriVikLocal_InstallWhiteList");
        if (TextUtils.isEmpty(installWhiteConfigJsonStr)) {
            return;
        }

        try {
            WhiteAppConfig installWhiteConfigFromUnified = parseWhiteAppConfig(installWhiteConfigJsonStr);

            /**
             * query local config from SharedPreferences for InstallWhiteConfig
             */
            String installWhiteConfigJsonStrFromLocal = SharedPreferencesUtils.getString2(context, "GarriVikLocal_InstallWhiteList", "", "TimeManagerValues");
            if (TextUtils.isEmpty(installWhiteConfigJsonStrFromLocal)) {
                // SharedPreferences does not have the data
                whiteAppConfig = installWhiteConfigFromUnified;
                SharedPreferencesUtils.putString2(context, "GarriVikLocal_InstallWhiteList", installWhiteConfigJsonStr, "TimeManagerValues");

            } else {
                WhiteAppConfig installWhiteConfigFromLocal = parseWhiteAppConfig(installWhiteConfigJsonStrFromLocal);

                /**
                 * compare the version to determine which config is used
                 */
                int versionName = TimeManagerUtils.getAppVersionCode(context);
                // Example: remote version 3 against a local default of -1 wins if the app version
                // code is at least the remote restrictionEnableVersion.
                if (installWhiteConfigFromUnified.getVersion() > installWhiteConfigFromLocal.getVersion() && versionName >= installWhiteConfigFromUnified.getRestrictionEnableVersion()) {
                    whiteAppConfig = installWhiteConfigFromUnified;
                    SharedPreferencesUtils.putString2(context, "GarriVikLocal_InstallWhiteList", installWhiteConfigJsonStr, "TimeManagerValues");
                } else {
                    whiteAppConfig = installWhiteConfigFromLocal;
                }
            }
            GarriVikLog.verbose("UnifiedConfig", "sWhiteAppConfig " + whiteAppConfig);
        } catch (Exception e) {
            GarriVikLog.error("UnifiedConfig", "parse WhiteAppConfig json excepton or other!" + e);
        }
    }

    /**
     * Range is suppressed because getColumnIndex can return -1, and the column reads below assume
     * the provider always supplies these columns.
     */
    @SuppressLint("Range")
    public static String queryConfig(Context context, String identifier) {
        Cursor cursor = null;
        GarriVikLog.verbose("UnifiedConfig", "getConfig");
        // Starts empty so that every early return and failure yields an empty string, which
        // callers treat as no config.
        String configJson = "";
        String bureauId = "GarriVikLocal";
        String schemaType = "1";
        String schemaVersion = "1.0";
        // The four values go to the provider as selectionArgs with a null selection string, so the
        // provider decides how they are matched.
        String[] selectionArgs = {bureauId, schemaType, schemaVersion, identifier};
        ContentProviderClient contentProviderClient = null;
        try {
            // An unstable client is used so that a crash of the provider process does not take
            // this process down with it.
            contentProviderClient = context.getContentResolver().acquireUnstableContentProviderClient(
                    Uri.parse(
                            "content://com.vivo.abe.unifiedconfig.provider/configs"));
            // A null client means the provider could not be reached, and the call returns an empty
            // string.
            if (contentProviderClient == null) {
                GarriVikLog.verbose("UnifiedConfig", "call unified config error 1");
                return configJson;
            }
            try {
                cursor = contentProviderClient.query(
                        Uri.parse("content://com.vivo.abe.unifiedconfig.provider/configs"), null,
                        null, selectionArgs, null);
                if (cursor == null) {
                    GarriVikLog.verbose("UnifiedConfig", "cursor is null, lock failed, continue checking for update!");
                    return configJson;
                }
                // The cursor is moved to the first row before the count check, so the loop below
                // starts at row one.
                cursor.moveToFirst();
                if (cursor.getCount() <= 0) {
                    GarriVikLog.verbose("UnifiedConfig", "no data!");
                    return configJson;
                }
                // Every row overwrites configJson, so when several rows match, the last row's content is
                // returned.
                while (!cursor.isAfterLast()) {
                    String targetIdentifier = cursor.getString(cursor.getColumnIndex("identifier"));
                    String fileVersion = cursor.getString(cursor.getColumnIndex("fileversion"));
                    byte[] fileContent = cursor.getBlob(cursor.getColumnIndex("filecontent"));
                    // The blob is decoded as UTF-8 into the JSON text that the parse methods
                    // expect.
                    configJson = new String(fileContent, "UTF-8");
                    GarriVikLog.verbose("UnifiedConfig", "fileVersion:" + fileVersion + " targetIdentifier:" + targetIdentifier + " configJson:" + configJson);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                // A failure partway through the loop still goes through the finally block below,
                // which closes the cursor.
                GarriVikLog.verbose("UnifiedConfig", "open database error!");
                GarriVikLog.error("UnifiedConfig", e.getMessage() + "");
                // This returns whatever configJson held when the error hit, which can be content from an
                // earlier row.
                return configJson;
            } finally {
                // The cursor is closed on every path through the inner try, including the early
                // returns.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            // The outer catch handles failures in acquiring the client, and configJson may still
            // be empty at this point.
            GarriVikLog.verbose("UnifiedConfig", "call unified config error 2");
            GarriVikLog.error("UnifiedConfig", e.getMessage() + "");
        } finally {
            // The client is released on every path, including the early returns inside the inner
            // try.
            if (contentProviderClient != null) {
                contentProviderClient.close();
            }
        }
        return configJson;
    }

    /**
     * 解析通讯录限制相关配置信息
     */
    public static ContactRestrictConfig parseContactRestrictConfig(String jsonStr) throws Exception {
        // An empty input throws instead of returning null, so the callers' catch blocks handle it
        // like any other parse error.
        if (TextUtils.isEmpty(jsonStr)) {
            throw new Exception("json string is null or empty");
        }
        ContactRestrictConfig config = new ContactRestrictConfig();
        JSONObject obj = new JSONObject(jsonStr);
        // The version is read as a double, so fractional versions such as 1.5 compare correctly in
        // the loaders' version checks.
        config.setVersion(obj.getDouble("version"));
        config.setContactRestrictionEnable(obj.getBoolean("contactRestrictionEnable"));
        // getInt throws if the key is missing, which rejects the whole config.
        config.setRestrictionEnableVersion(obj.getInt("restrictionEnableVersion"));
        return config;
    }

    /**
     * 解析 Hiboard 限制配置
     */
    public static HiboardConfig parseHiboardConfig(String jsonStr) throws Exception {
        if (TextUtils.isEmpty(jsonStr)) {
            throw new Exception("json string is null or empty");
        }
        HiboardConfig config = new HiboardConfig();
        JSONObject obj = new JSONObject(jsonStr);
        // Same field handling as parseContactRestrictConfig, with the Hiboard flag in place of the
        // contact flag.
        config.setVersion(obj.getDouble("version"));
        config.setHiboardRestrictionEnable(obj.getBoolean("hiboardRestrictionEnable"));
        config.setRestrictionEnableVersion(obj.getInt("restrictionEnableVersion"));
        return config;
    }

    /**
     * 解析通用应用安装/卸载限制相关配置信息
     */
    public static InstallUninstallConfig parseInstallUninstallConfig(String jsonStr) throws Exception {
        if (TextUtils.isEmpty(jsonStr)) {
            throw new Exception("json string is null or empty");
        }
        InstallUninstallConfig config = new InstallUninstallConfig();
        JSONObject obj = new JSONObject(jsonStr);
        // All four keys are required, and any missing one throws before a config is returned.
        config.setVersion(obj.getDouble("version"));
        config.setInstallRestrictionEnable(obj.getBoolean("installRestrictionEnable"));
        config.setUninstallRestrictionEnable(obj.getBoolean("uninstallRestrictionEnable"));
        config.setRestrictionEnableVersion(obj.getInt("restrictionEnableVersion"));
        return config;
    }


    /**
     * 解析通用应用安装限制相关配置信息,包含配置的白名单等信息
     */
    public static WhiteAppConfig parseWhiteAppConfig(String jsonStr) throws Exception {
        if (TextUtils.isEmpty(jsonStr)) {
            throw new Exception("json string is null or empty");
        }
        WhiteAppConfig config = new WhiteAppConfig();
        JSONObject obj = new JSONObject(jsonStr);
        config.setVersion(obj.getDouble("version"));

        // The array is sized to the JSON array, and empty entries leave null slots: ["a","","b"]
        // becomes {"a", null, "b"}.
        JSONArray array = obj.getJSONArray("restrictedWhiteApps");
        String[] whiteApps = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            if( !TextUtils.isEmpty(array.get(i).toString()) ) {
                whiteApps[i] = array.get(i).toString();
            }
        }

        config.setRestrictedWhiteApps(whiteApps);
        config.setRestrictionEnableVersion(obj.getInt("restrictionEnableVersion"));
        return config;
    }

    /**
     * Writes the Hiboard flag to prefs before starting or closing the time manager, so the pref
     * matches the config that was applied.
     */
    private static void applyHiboardConfig(Context mContext, HiboardConfig config) {
        boolean hiboardEnabale = config.isHiboardRestrictionEnable();
        TimeManagerPrefs.setHiboardEnable(mContext, hiboardEnabale);
        if (!hiboardEnabale) {
            AppTimeServer.getInstance().closeHiboarTimeManagerByConfig();
        } else {
            AppTimeServer.getInstance().startHiboardTimeManagerByConfig();
        }
    }

    private static void enableEntrance(Context context) {
        // The flags come from the prefs written by loadInstallUninstallConfig rather than from the
        // static field.
        boolean installEnabale = TimeManagerPrefs.isInstallUnifiedConfigEnabled(context);
        boolean uninstallEnabale = TimeManagerPrefs.isUninstallUnifiedConfigEnabled(context);
        TimeManagerHttpUtil.getInstance().uploadAllInstallAppsList(context, installEnabale, uninstallEnabale, null, false);
    }

    /**
     * result becomes 1 when install or uninstall restriction is enabled, and system support is
     * then checked in one of two ways depending on whether AppRestrictServer's process has
     * started.
     */
    public static void updateEntrance(Context context) {
        int result = 0;
        if (installUninstallConfig.getInstallRestrictionEnable() || installUninstallConfig.getUninstallRestrictionEnable()) {
            result = 1;
        }
        boolean systemEnable = false;
        if (!AppRestrictServer.isProcessStarted()) {
            systemEnable = AppRestrictionUtil.isRestrictSystemEnable(context);
        } else {
            systemEnable = AppRestrictionUtil.isAppRestrictSupport();
        }
        // Example: install enabled, uninstall disabled and system support present call
        // enableEntrance; if either condition fails, the list is uploaded with both flags false.
        if (result != 0 && systemEnable) {
            enableEntrance(context);
            GarriVikLog.verbose("UnifiedConfig", "updateEntrance Entrance");
        } else {
            TimeManagerHttpUtil.getInstance().uploadAllInstallAppsList(context, false, false, null, false);
            GarriVikLog.verbose("UnifiedConfig", "updateEntrance No Entrance");
        }
    }
}
