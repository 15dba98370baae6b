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

/**
 * whiteCardConfig is shared static state, replaced wholesale by the load and sync steps below.
 */
public class WhiteCardConfigLoader {
    public static WhiteCardConfig whiteCardConfig = new WhiteCardConfig();

    /**
     * Set true only when refreshWhiteCardLists saves changed config data; nothing here resets it.
     */
    public static boolean updated = false;

    /**
     * Reads back whatever is stored, including a config just written by syncConfig. A parse
     * failure logs and keeps the previous whiteCardConfig.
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
            // With nothing stored, default lists are saved with version -1.0 and restriction
            // version -1. Any unified config with a higher version and a low enough restriction
            // version then replaces it on a later sync.
            List<String> recordTimeAndForbidList = new ArrayList<>();
            recordTimeAndForbidList.add("com.vivo.ai.maker");

            List<String> recordTimeNotForbidList = new ArrayList<>();
            recordTimeNotForbidList.add("com.vivo.card");
            recordTimeNotForbidList.add("com.vivo.car.networking");
            Gson gson = new Gson();
            WhiteCardConfig localWhiteCardConfig = new WhiteCardConfig();
            localWhiteCardConfig.setVersion(-1.0);
            localWhiteCardConfig.setRecordTimeAndForbidList(recordTimeAndForbidList);
            localWhiteCardConfig.setRecordTimeNotForbidList(recordTimeNotForbidList);
            localWhiteCardConfig.setRestrictionEnableVersion(-1);
            String localWhiteCardConfigJson2 = gson.toJson(localWhiteCardConfig);
            GarriVikLog.verbose("UnifiedConfig", "addLocalWhiteCardConfig : " + localWhiteCardConfigJson2);
            whiteCardConfig = localWhiteCardConfig;
            SharedPreferencesUtils.putString2(CommonAppFeature.getInstance(),
                    "GarriVikLocal_WhiteCardList", localWhiteCardConfigJson2, "TimeManagerValues");
        }
    }

    /**
     * An empty unified result returns without touching state. Any parse failure is logged and
     * leaves whiteCardConfig unchanged.
     */
    private static void syncConfig(Context context) {
        String unifiedConfigJson = queryUnifiedConfig(context, "GarriVikLocal_WhiteCardList");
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
                // The unified config wins only with a strictly higher version and an app version
                // code at or above its restriction version. With equal versions, the local copy
                // stays.
                if (unifiedConfig.getVersion() > localWhiteCardConfig.getVersion() && appVersionCode >= unifiedConfig.getRestrictionEnableVersion()) {
                    whiteCardConfig = unifiedConfig;
                    SharedPreferencesUtils.putString2(context, "GarriVikLocal_WhiteCardList", unifiedConfigJson, "TimeManagerValues");
                } else {
                    whiteCardConfig = localWhiteCardConfig;
                }
            }
            GarriVikLog.verbose("UnifiedConfig", "sWhiteCardConfig " + whiteCardConfig);
        } catch (Exception e) {
            GarriVikLog.error("UnifiedConfig", "parse WhiteCardConfig json excepton or other!" + e);
        }
    }

    /**
     * Returns "" when the provider is missing, the query fails or no rows come back. The client is
     * closed in finally on every path, including the early returns.
     */
    public static String queryUnifiedConfig(Context context, String str) {
        GarriVikLog.verbose("UnifiedConfig", "getConfig");
        String[] strArr = {"GarriVikLocal", "1", "1.0", str};
        String str2 = "";
        ContentProviderClient contentProviderClient = null;
        try {
            contentProviderClient = context.getContentResolver()
                    .acquireUnstableContentProviderClient(Uri.parse("content://com.vivo.abe.unifiedconfig.provider/configs"));
            if (contentProviderClient == null) {
                GarriVikLog.verbose("UnifiedConfig", "call unified config error 1");
                return str2;
            }
            Cursor unifiedConfig = null;
            try {
                unifiedConfig = contentProviderClient.query(Uri.parse("content://com.vivo.abe.unifiedconfig.provider/configs"), null, null, strArr, null);
                if (unifiedConfig != null) {
                    unifiedConfig.moveToFirst();
                    if (unifiedConfig.getCount() > 0) {
                        String string = "";
                        byte[] blob = null;
                        String string2 = "";
                        // Each row overwrites the result, so with several rows the last row's
                        // content is returned.
                        while (!unifiedConfig.isAfterLast()) {
                            int columnIndex = unifiedConfig.getColumnIndex("identifier");
                            if (columnIndex >= 0) {
                                string = unifiedConfig.getString(columnIndex);
                            }
                            int columnIndex2 = unifiedConfig.getColumnIndex("fileversion");
                            if (columnIndex2 >= 0) {
                                string2 = unifiedConfig.getString(columnIndex2);
                            }
                            int columnIndex3 = unifiedConfig.getColumnIndex("filecontent");
                            if (columnIndex3 >= 0) {
                                blob = unifiedConfig.getBlob(columnIndex3);
                            }
                            str2 = new String(blob, "UTF-8");
                            GarriVikLog.verbose("UnifiedConfig", "fileVersion:" + string2 + " targetIdentifier:" + string + " configJson:" + str2);
                            unifiedConfig.moveToNext();
                        }
                        unifiedConfig.close();
                        return str2;
                    }
                    GarriVikLog.verbose("UnifiedConfig", "no data!");
                } else {
                    GarriVikLog.verbose("UnifiedConfig", "cursor is null, lock failed, continue checking for update!");
                }
            } catch (Exception unused) {
                GarriVikLog.error("UnifiedConfig", "open database error!");
            } finally {
                if (unifiedConfig != null) {
                    unifiedConfig.close();
                }
            }
        } catch (Exception unused2) {
            GarriVikLog.verbose("UnifiedConfig", "call unified config error 2");
        } finally {
            if (contentProviderClient != null) {
                contentProviderClient.close();
            }
        }
        return str2;
    }

    /**
     * Never returns null: missing or unparsable stored JSON yields an empty WhiteCardConfig.
     */
    public static WhiteCardConfig readConfig(String str) {
        WhiteCardConfig whiteCardConfig3;
        String localWhiteCardConfigJson = SharedPreferencesUtils.getString2(CommonAppFeature
                .getInstance(), str, "", "TimeManagerValues");
        WhiteCardConfig whiteCardConfig2 = new WhiteCardConfig();
        if (!TextUtils.isEmpty(localWhiteCardConfigJson)) {
            try {
                whiteCardConfig3 = parseConfig(localWhiteCardConfigJson);
            } catch (Exception e) {
                whiteCardConfig3 = whiteCardConfig2;
                GarriVikLog.error("UnifiedConfig", "parseJsonToWhiteCardConfig err");
            }
            return whiteCardConfig3;
        }
        whiteCardConfig3 = whiteCardConfig2;
        return whiteCardConfig3;
    }

    /**
     * version, both lists and restrictionEnableVersion are required; JSONObject throws if any is
     * absent. Empty entries are dropped, and non-string entries are kept as their toString() form,
     * such as "5".
     */
    public static WhiteCardConfig parseConfig(String str) throws Exception {
        if (TextUtils.isEmpty(str)) {
            throw new Exception("json string is null or empty");
        }
        WhiteCardConfig whiteCardConfig = new WhiteCardConfig();
        JSONObject jSONObject = new JSONObject(str);
        whiteCardConfig.setVersion(jSONObject.getDouble("version"));
        JSONArray jSONArray = jSONObject.getJSONArray("recordTimeAndForbidList");
        List<String> arrayList = new ArrayList<>();
        for (int i = 0; i < jSONArray.length(); i++) {
            if (!TextUtils.isEmpty(jSONArray.get(i).toString())) {
                arrayList.add(jSONArray.get(i).toString());
            }
        }
        whiteCardConfig.setRecordTimeAndForbidList(arrayList);
        JSONArray jSONArray2 = jSONObject.getJSONArray("recordTimeNotForbidList");
        List<String> arrayList2 = new ArrayList<>();
        for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
            if (!TextUtils.isEmpty(jSONArray2.get(i2).toString())) {
                arrayList2.add(jSONArray2.get(i2).toString());
            }
        }
        whiteCardConfig.setRecordTimeNotForbidList(arrayList2);
        whiteCardConfig.setRestrictionEnableVersion(jSONObject.getInt("restrictionEnableVersion"));
        return whiteCardConfig;
    }

    public static void refreshWhiteCardLists() {
        CommonAppFeature instance = CommonAppFeature.getInstance();
        ConfigData configData = AppSettingsManager.getConfigData(instance);
        // The old lists must be read before sync and load overwrite the stored JSON, so their
        // entries can be removed below.
        WhiteCardConfig readConfig = readConfig("GarriVikLocal_WhiteCardList");
        syncConfig(instance);
        loadLocalConfig();
        // Removing the previous config's entries first means apps dropped from the new config do
        // not linger in the shared sets.
        TimeManagerUtils.recordTimeForbidApps.removeAll(readConfig.getRecordTimeAndForbidList());
        TimeManagerUtils.recordTimeNotForbidApps.removeAll(readConfig.getRecordTimeNotForbidList());
        boolean z = false;
        for (String str : whiteCardConfig.getRecordTimeAndForbidList()) {
            // Contains checks keep the shared sets free of duplicates when entries are already
            // present from other sources.
            if (!TimeManagerUtils.recordTimeForbidApps.contains(str)) {
                TimeManagerUtils.recordTimeForbidApps.add(str);
            }
            if (!configData.getLimitAppsWithoutLauncherIconList().contains(str)) {
                z = true;
            }
        }
        for (String str2 : whiteCardConfig.getRecordTimeNotForbidList()) {
            if (!TimeManagerUtils.recordTimeNotForbidApps.contains(str2)) {
                TimeManagerUtils.recordTimeNotForbidApps.add(str2);
            }
            if (!configData.getTimeAppsWithoutLaucherIconList().contains(str2)) {
                z = true;
            }
        }
        // Saves only if a set size differs from the saved list or a listed app is missing from it.
        // The limit list is rebuilt from getExtraForbidSet(), not copied from
        // recordTimeForbidApps.
        if (TimeManagerUtils.recordTimeNotForbidApps.size() != configData.getTimeAppsWithoutLaucherIconList().size() || TimeManagerUtils.recordTimeForbidApps.size() != configData.getLimitAppsWithoutLauncherIconList().size() || z) {
            configData.setTimeAppsWithoutLaucherIconList(TimeManagerUtils.recordTimeNotForbidApps);
            configData.setLimitAppsWithoutLaucherIconList(new ArrayList<>(TimeManagerUtils.getExtraForbidSet()));
            AppSettingsManager.saveConfigData(instance, configData);
            updated = true;
        }
    }
}
