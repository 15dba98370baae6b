/*
 * Chooses the two package lists, the forbid list and the not-forbid list, from a content provider
 * config, a copy saved in SharedPreferences, or built-in defaults. refreshWhiteCardLists is the
 * entry point. It reads the saved config, lets syncConfig adopt a newer provider config, and lets
 * loadLocalConfig re-read or seed the saved copy. It then swaps the old lists for the new ones in
 * TimeManagerUtils' shared sets and saves ConfigData when it disagrees. whiteCardConfig and
 * updated are public static state.
 */
package garrivik.config;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.WhiteCardConfig;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.SharedPreferencesUtils;

import app.timemanager.AppSettingsManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WhiteCardConfigLoader {
    /**
     * Current config. It starts as a fresh instance and is replaced by syncConfig or
     * loadLocalConfig.
     */
    public static WhiteCardConfig whiteCardConfig = new WhiteCardConfig();

    /**
     * Set to true by refreshWhiteCardLists whenever it saves ConfigData; this class never resets
     * it.
     */
    public static boolean updated = false;

    /**
     * Makes the saved copy the current config, seeding defaults when none is saved. A parse
     * failure is logged and leaves whiteCardConfig as it was.
     */
    private static void loadLocalConfig() {
        String localWhiteCardConfigJson = SharedPreferencesUtils.getString2(CommonAppFeature
                .getInstance(), "GarriVikLocal_WhiteCardList", "",
                "TimeManagerValues");
        GarriVikLog.verbose("UnifiedConfig", "localWhiteCardConfigJson : " + localWhiteCardConfigJson);
        if (!TextUtils.isEmpty(localWhiteCardConfigJson)) {
            try {
                whiteCardConfig = parseConfig(localWhiteCardConfigJson);
            } catch (Exception e) {
                GarriVikLog.error("UnifiedConfig", "error " + e);
            }
        } else {
            List<String> recordTimeAndForbidList = new ArrayList<>();
            recordTimeAndForbidList.add("com.vivo.ai.maker");

            List<String> recordTimeNotForbidList = new ArrayList<>();
            recordTimeNotForbidList.add("com.vivo.card");
            recordTimeNotForbidList.add("com.vivo.car.networking");
            Gson gson = new Gson();
            WhiteCardConfig localWhiteCardConfig = new WhiteCardConfig();
            // Version -1.0 lets a later provider config with any higher version, e.g. 1.0, replace
            // these defaults in syncConfig, provided the app's version code meets that config's
            // restriction version.
            localWhiteCardConfig.setVersion(-1.0);
            localWhiteCardConfig.setRecordTimeAndForbidList(recordTimeAndForbidList);
            localWhiteCardConfig.setRecordTimeNotForbidList(recordTimeNotForbidList);
            localWhiteCardConfig.setRestrictionEnableVersion(-1);
            String defaultConfigJson = gson.toJson(localWhiteCardConfig);
            GarriVikLog.verbose("UnifiedConfig", "addLocalWhiteCardConfig : " + defaultConfigJson);
            whiteCardConfig = localWhiteCardConfig;
            SharedPreferencesUtils.putString2(CommonAppFeature.getInstance(),
                    "GarriVikLocal_WhiteCardList", defaultConfigJson, "TimeManagerValues");
        }
    }

    /**
     * Adopts and stores the provider config when nothing is saved. It also does so when the
     * provider's version is strictly higher than the saved one and the app version code is at
     * least its restrictionEnableVersion; otherwise it keeps the saved config. Example: saved 2.0
     * and provider 3.0 with restriction 500 keeps 2.0 at app code 499, but switches to 3.0 at code
     * 500.
     */
    private static void syncConfig(Context context) {
        String unifiedConfigJson = queryUnifiedConfig(context, "GarriVikLocal_WhiteCardList");
        // No provider data leaves both whiteCardConfig and the saved copy untouched.
        if (TextUtils.isEmpty(unifiedConfigJson)) {
            return;
        }
        try {
            WhiteCardConfig unifiedConfig = parseConfig(unifiedConfigJson);
            String localWhiteCardConfigJson = SharedPreferencesUtils.getString2(context,
                    "GarriVikLocal_WhiteCardList", "", "TimeManagerValues");
            if (TextUtils.isEmpty(localWhiteCardConfigJson)) {
                whiteCardConfig = unifiedConfig;
                SharedPreferencesUtils.putString2(context, "GarriVikLocal_WhiteCardList", unifiedConfigJson, "TimeManagerValues");
            } else {
                WhiteCardConfig localWhiteCardConfig = parseConfig(localWhiteCardConfigJson);
                int appVersionCode = TimeManagerUtils.getAppVersionCode(context);
                if (unifiedConfig.getVersion() > localWhiteCardConfig.getVersion() && appVersionCode >= unifiedConfig.getRestrictionEnableVersion()) {
                    whiteCardConfig = unifiedConfig;
                    SharedPreferencesUtils.putString2(context, "GarriVikLocal_WhiteCardList", unifiedConfigJson, "TimeManagerValues");
                } else {
                    whiteCardConfig = localWhiteCardConfig;
                }
            }
            GarriVikLog.verbose("UnifiedConfig", "sWhiteCardConfig " + whiteCardConfig);
        } catch (Exception e) {
            // A parse failure of either JSON lands here before any assignment, leaving
            // whiteCardConfig as it was.
            GarriVikLog.error("UnifiedConfig", "parse WhiteCardConfig json excepton or other!" + e);
        }
    }

    /**
     * Queries the config provider for the named config and returns the file content of the last
     * row read, decoded as UTF-8. It returns an empty string when the client or cursor is null,
     * there are no rows, or acquiring the client fails. If reading a row throws, the text from any
     * earlier row is returned.
     */
    public static String queryUnifiedConfig(Context context, String configName) {
        GarriVikLog.verbose("UnifiedConfig", "getConfig");
        String[] selectionArgs = {"GarriVikLocal", "1", "1.0", configName};
        String configJson = "";
        ContentProviderClient contentProviderClient = null;
        try {
            contentProviderClient = context.getContentResolver()
                    .acquireUnstableContentProviderClient(Uri.parse("content://com.vivo.abe.unifiedconfig.provider/configs"));
            if (contentProviderClient == null) {
                GarriVikLog.verbose("UnifiedConfig", "call unified config error 1");
                return configJson;
            }
            Cursor unifiedConfig = null;
            try {
                unifiedConfig = contentProviderClient.query(Uri.parse("content://com.vivo.abe.unifiedconfig.provider/configs"), null, null, selectionArgs, null);
                if (unifiedConfig != null) {
                    unifiedConfig.moveToFirst();
                    if (unifiedConfig.getCount() > 0) {
                        String identifier = "";
                        byte[] blob = null;
                        String fileVersion = "";
                        // Each row overwrites configJson, so with several rows only the last one's
                        // content is kept.
                        while (!unifiedConfig.isAfterLast()) {
                            int identifierIndex = unifiedConfig.getColumnIndex("identifier");
                            if (identifierIndex >= 0) {
                                identifier = unifiedConfig.getString(identifierIndex);
                            }
                            int fileVersionIndex = unifiedConfig.getColumnIndex("fileversion");
                            if (fileVersionIndex >= 0) {
                                fileVersion = unifiedConfig.getString(fileVersionIndex);
                            }
                            int contentIndex = unifiedConfig.getColumnIndex("filecontent");
                            if (contentIndex >= 0) {
                                blob = unifiedConfig.getBlob(contentIndex);
                            }
                            // If the first row has no filecontent column, blob is still null and
                            // this throws, which the inner catch logs.
                            configJson = new String(blob, "UTF-8");
                            GarriVikLog.verbose("UnifiedConfig", "fileVersion:" + fileVersion + " targetIdentifier:" + identifier + " configJson:" + configJson);
                            unifiedConfig.moveToNext();
                        }
                        unifiedConfig.close();
                        return configJson;
                    }
                    GarriVikLog.verbose("UnifiedConfig", "no data!");
                } else {
                    GarriVikLog.verbose("UnifiedConfig", "cursor is null, lock failed, continue checking for update!");
                }
            } catch (Exception e) {
                GarriVikLog.error("UnifiedConfig", "open database error!");
            } finally {
                if (unifiedConfig != null) {
                    unifiedConfig.close();
                }
            }
        } catch (Exception e) {
            GarriVikLog.verbose("UnifiedConfig", "call unified config error 2");
        } finally {
            if (contentProviderClient != null) {
                contentProviderClient.close();
            }
        }
        return configJson;
    }

    /**
     * Returns the config saved under key, or a fresh WhiteCardConfig when nothing is saved or the
     * saved text fails to parse. It never throws a parse error and never touches whiteCardConfig.
     */
    public static WhiteCardConfig readConfig(String key) {
        WhiteCardConfig result;
        String localWhiteCardConfigJson = SharedPreferencesUtils.getString2(CommonAppFeature
                .getInstance(), key, "", "TimeManagerValues");
        WhiteCardConfig emptyConfig = new WhiteCardConfig();
        if (!TextUtils.isEmpty(localWhiteCardConfigJson)) {
            try {
                result = parseConfig(localWhiteCardConfigJson);
            } catch (Exception e) {
                result = emptyConfig;
                GarriVikLog.error("UnifiedConfig", "parseJsonToWhiteCardConfig err");
            }
            return result;
        }
        return emptyConfig;
    }

    /**
     * The JSON must hold version, both list arrays and restrictionEnableVersion. A missing or
     * mistyped key makes org.json throw, as does empty input here.
     */
    public static WhiteCardConfig parseConfig(String json) throws Exception {
        if (TextUtils.isEmpty(json)) {
            throw new Exception("json string is null or empty");
        }
        WhiteCardConfig whiteCardConfig = new WhiteCardConfig();
        JSONObject jsonObject = new JSONObject(json);
        whiteCardConfig.setVersion(jsonObject.getDouble("version"));
        JSONArray forbidArray = jsonObject.getJSONArray("recordTimeAndForbidList");
        List<String> forbidList = new ArrayList<>();
        for (int i = 0; i < forbidArray.length(); i++) {
            // Elements are kept in their string form and empty ones are dropped, e.g. ["a", "", 3]
            // becomes a, 3.
            if (!TextUtils.isEmpty(forbidArray.get(i).toString())) {
                forbidList.add(forbidArray.get(i).toString());
            }
        }
        whiteCardConfig.setRecordTimeAndForbidList(forbidList);
        JSONArray notForbidArray = jsonObject.getJSONArray("recordTimeNotForbidList");
        List<String> notForbidList = new ArrayList<>();
        for (int i = 0; i < notForbidArray.length(); i++) {
            if (!TextUtils.isEmpty(notForbidArray.get(i).toString())) {
                notForbidList.add(notForbidArray.get(i).toString());
            }
        }
        whiteCardConfig.setRecordTimeNotForbidList(notForbidList);
        whiteCardConfig.setRestrictionEnableVersion(jsonObject.getInt("restrictionEnableVersion"));
        return whiteCardConfig;
    }

    /**
     * Example: old forbid list [A], new list [B], shared forbid set {A, X}. A is removed and B is
     * added, giving {X, B}. If ConfigData's limit list lacks B, it is rewritten and updated
     * becomes true.
     */
    public static void refreshWhiteCardLists() {
        CommonAppFeature instance = CommonAppFeature.getInstance();
        ConfigData configData = AppSettingsManager.getConfigData(instance);
        // This is read before syncConfig and loadLocalConfig, which may overwrite the saved copy,
        // so the old lists can still be removed from the shared sets.
        WhiteCardConfig oldConfig = readConfig("GarriVikLocal_WhiteCardList");
        syncConfig(instance);
        // Runs after syncConfig, so whiteCardConfig ends as the saved copy that syncConfig may
        // just have replaced, or as defaults when neither source had data.
        loadLocalConfig();
        // Removing the old entries first drops packages no longer listed; the loops below then add
        // the new ones without duplicates.
        TimeManagerUtils.recordTimeForbidApps.removeAll(oldConfig.getRecordTimeAndForbidList());
        TimeManagerUtils.recordTimeNotForbidApps.removeAll(oldConfig.getRecordTimeNotForbidList());
        boolean listedAppMissing = false;
        for (String pkg : whiteCardConfig.getRecordTimeAndForbidList()) {
            if (!TimeManagerUtils.recordTimeForbidApps.contains(pkg)) {
                TimeManagerUtils.recordTimeForbidApps.add(pkg);
            }
            if (!configData.getLimitAppsWithoutLauncherIconList().contains(pkg)) {
                listedAppMissing = true;
            }
        }
        for (String pkg : whiteCardConfig.getRecordTimeNotForbidList()) {
            if (!TimeManagerUtils.recordTimeNotForbidApps.contains(pkg)) {
                TimeManagerUtils.recordTimeNotForbidApps.add(pkg);
            }
            if (!configData.getTimeAppsWithoutLaucherIconList().contains(pkg)) {
                listedAppMissing = true;
            }
        }
        // A size mismatch catches extra entries in ConfigData. listedAppMissing catches listed
        // packages it lacks even when the sizes match.
        if (TimeManagerUtils.recordTimeNotForbidApps.size() != configData.getTimeAppsWithoutLaucherIconList().size() || TimeManagerUtils.recordTimeForbidApps.size() != configData.getLimitAppsWithoutLauncherIconList().size() || listedAppMissing) {
            configData.setTimeAppsWithoutLaucherIconList(TimeManagerUtils.recordTimeNotForbidApps);
            configData.setLimitAppsWithoutLaucherIconList(new ArrayList<>(TimeManagerUtils.getExtraForbidSet()));
            AppSettingsManager.saveConfigData(instance, configData);
            updated = true;
        }
    }
}
