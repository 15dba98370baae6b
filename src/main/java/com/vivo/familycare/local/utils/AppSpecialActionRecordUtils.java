package com.vivo.familycare.local.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.garrivik.local.bean.AppSpecialActionDTO;
import com.vivo.garrivik.local.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the child's special actions (installing or uninstalling an app, entering the second
 * space, multi-window) until they are reported to the parent.
 */
public final class AppSpecialActionRecordUtils {
    private static final String KEY_RECORDS = "app_special_action_records";
    private static final AppSpecialActionRecordUtils INSTANCE = new AppSpecialActionRecordUtils();

    private AppSpecialActionRecordUtils() {
    }

    public static AppSpecialActionRecordUtils getInstance() {
        return INSTANCE;
    }

    private List<AppSpecialActionDTO> read(Context context) {
        String json = SharedPreferencesUtils.getString2(context, KEY_RECORDS, "", SharedPreferencesUtils.DEFAULT_NAME);
        List<AppSpecialActionDTO> list = null;
        try {
            list = new Gson().fromJson(json, new TypeToken<ArrayList<AppSpecialActionDTO>>() {
            }.getType());
        } catch (Exception ignored) {
            // an unreadable record list starts over
        }
        return list == null ? new ArrayList<AppSpecialActionDTO>() : list;
    }

    /** Adds one action (stamped now when it has no time). */
    public synchronized void updateRecordData(Context context, AppSpecialActionDTO action) {
        if (action.timestamp == 0) {
            action.timestamp = System.currentTimeMillis();
        }
        List<AppSpecialActionDTO> list = read(context);
        list.add(action);
        SharedPreferencesUtils.putString2(context, KEY_RECORDS, new Gson().toJson(list), SharedPreferencesUtils.DEFAULT_NAME);
    }

    /** Records that packageName was installed (behavior 1) or uninstalled (2). */
    public void updateInstallOrUnstallRecordData(Context context, String packageName, int behavior) {
        AppSpecialActionDTO action = new AppSpecialActionDTO();
        action.behavior = behavior;
        action.packageName = packageName;
        try {
            PackageManager pm = context.getPackageManager();
            action.appName = String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            action.appName = packageName;
        }
        updateRecordData(context, action);
    }

    /** The kept actions as JSON ("" when there are none); they are then forgotten. */
    public synchronized String getReportRecordData(Context context) {
        List<AppSpecialActionDTO> list = read(context);
        if (list.isEmpty()) {
            return "";
        }
        SharedPreferencesUtils.putString2(context, KEY_RECORDS, "", SharedPreferencesUtils.DEFAULT_NAME);
        return new Gson().toJson(list);
    }
}
