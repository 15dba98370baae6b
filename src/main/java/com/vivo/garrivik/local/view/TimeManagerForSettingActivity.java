/*
 * Defines the Time Manager activity that the system settings search launches, plus a static
 * provider that tells that search what to index and what to hide. The activity itself only logs on
 * create and leaves all other behaviour to TimeManagerActivity. getRawDataToIndex returns the
 * searchable entries, but only when the settings app's meta-data flag is true; otherwise it
 * returns null. getNonIndexableKeys returns a list of entry keys to hide, chosen from the guard
 * role, the password state and rest-time support. The two methods share no state: each call
 * rereads TimeManagerPrefs and the feature checks, so results follow the device's current
 * settings, and they are linked only by using the same key strings.
 */
package com.vivo.garrivik.local.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;

import app.timemanager.AppSettingsManager;

import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.search.Indexable;
import com.vivo.garrivik.local.search.ResultPayload;
import com.vivo.garrivik.local.utils.AppRestrictionUtil;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.ContactRestrictUtil;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerCommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.view.minors.MinorsActivity;

import searchindex.BaseSearchIndexProvider;
import searchindex.SearchResultItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adds nothing to TimeManagerActivity's screen except a log line on create. Its real job is to be
 * the launch target named by the className of most search items below, and to hold the static
 * searchIndexProvider.
 */
public class TimeManagerForSettingActivity extends TimeManagerActivity {
    /**
     * Log tag shared by onCreate and the error logging inside getRawDataToIndex.
     */
    private static final String TAG = "TimeManagerForSettingActivity";

    /**
     * Lets TimeManagerActivity do all setup first, then records that this settings-launched
     * variant was created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GarriVikLog.logInfo(TAG, "onCreate ");
    }

    /**
     * Only passes through to TimeManagerActivity; this class holds no resources of its own to
     * release.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Public and static so the search framework can reach it without creating an activity. It is
     * an anonymous BaseSearchIndexProvider with two overrides and no cached fields, so every call
     * recomputes from current preferences. The key strings used in getNonIndexableKeys are the
     * same strings set as item keys in getRawDataToIndex, so renaming a key in one method needs
     * the same change in the other or the two stop matching.
     */
    public static final Indexable.SearchIndexProvider searchIndexProvider = new
            BaseSearchIndexProvider() {
                // Builds the list of item keys to hide in three steps: the rest-time pair, then a
                // split on guard role, then, for non-role-2 devices, the password entries. For
                // example, role 1 with the password switch on but no password set and rest time
                // supported but closed gives continue_use_duration, single_rest_duration,
                // baby_care, guard_detail, password_setting, change_health_password,
                // change_health_security_question and relate_vivo_account.
                @Override
                public List<String> getNonIndexableKeys(Context context) {
                    // A new list on each call, so callers may change it without touching later
                    // results. It can be returned empty: rest time supported and opened, a role
                    // other than 2, and the password both opened and set.
                    List<String> hide = new ArrayList<>();
                    // Both the unsupported case and the supported-but-closed case hide the two
                    // duration entries. They stay visible only when the feature is supported and
                    // the rest-time setting reports isOpened.
                    if (TimeManagerPrefs.isRestTimeSettingSupported(context)) {
                        // 是否设置使用时长
                        if (!AppSettingsManager.getInstance(context).getRestTimeSetting().isOpened) {
                            hide.add("continue_use_duration");
                            hide.add("single_rest_duration");
                        }
                    } else {
                        hide.add("continue_use_duration");
                        hide.add("single_rest_duration");
                    }

                    // Role 2 is the only role that takes the long hiding list below. Every other
                    // role value, including any value not otherwise handled, comes here and keeps
                    // all the time-limit and health entries searchable.
                    if (TimeManagerPrefs.getGuardRole(context) != 2) {
                        // Outside role 2, the guardian-side entries baby_care and guard_detail are
                        // always hidden.
                        hide.add("baby_care");
                        hide.add("guard_detail");
                        // The four password entries stay searchable only when the password feature
                        // is switched on and a password already exists. Either check being false,
                        // for example opened but never set, hides them.
                        if(!(TimeManagerPrefs.isPasswordOpened(context) && TimeManagerPrefs.isPasswordSet(context))){
                            hide.add("password_setting");
                            hide.add("change_health_password");
                            hide.add("change_health_security_question");
                            hide.add("relate_vivo_account");
                        }
                        // Returning here skips the role-2 list, so none of the keys from stop_time
                        // onward are added for other roles.
                        return hide;
                    }


                    // Role 2 reaches this point. It hides the child-side control, password, mode
                    // and health-reminder entries but leaves baby_care and guard_detail visible.
                    // Keys such as digital_wellbing, used_time, week_report_switch, devices_share
                    // and time_manager_close are not in this list.
                    hide.add("stop_time");
                    hide.add("available_time");
                    hide.add("device_limit");
                    hide.add("app_limit");
                    hide.add("always_allow");
                    hide.add("health_care");
                    hide.add("gaze_detection");
                    hide.add("install_uninstall_allow");
                    hide.add("password_switch");
                    hide.add("password_setting");
                    hide.add("change_health_password");
                    hide.add("change_health_security_question");
                    hide.add("relate_vivo_account");
                    hide.add("device_mode");
                    hide.add("normal_mode");
                    hide.add("juvenile_mode");
                    hide.add("remote_guard_child");
                    hide.add("care_eye_mode");
                    hide.add("light_reminder");
                    hide.add("walk_see_screen_reminder");
                    hide.add("shake_environment_reminder");
                    hide.add("lie_see_screen_reminder");
                    hide.add("rest_reminder");
                    // These two may already have been added by the rest-time check above. With
                    // role 2 and rest time closed or unsupported, each therefore appears twice in
                    // the returned list.
                    hide.add("continue_use_duration");
                    hide.add("single_rest_duration");
                    hide.add("health_distance");
                    hide.add("health_sitting_reminder");

                    return hide;
                }

                // Returns every searchable entry for Time Manager, or null when the settings app
                // does not opt in. Items are added in a fixed order. Some groups are added only
                // when a feature or preference check passes: install/uninstall restriction,
                // contact restriction, gaze detection versus walk reminder, and minor mode.
                @Override
                public List<SearchResultItem> getRawDataToIndex(Context context, boolean enabled) {
                    // Stays null until the meta-data gate passes, which is why the early return
                    // below yields null rather than an empty list.
                    List<SearchResultItem> data = null;

                    // Defaults to false, so any failure in reading the meta-data counts as "do not
                    // index".
                    boolean getdata = false;

                    // Looks up meta-data on the com.android.settings package for a boolean flag.
                    // Bundle.getBoolean returns false when the key is absent, so the flag must be
                    // explicitly true to enable indexing.
                    PackageManager pm = context.getPackageManager();
                    try {
                        android.content.pm.ApplicationInfo applicationInfo = pm.getApplicationInfo(
                                "com.android.settings",
                                PackageManager.GET_META_DATA);
                        // getApplicationInfo may return info with no metaData bundle; this check
                        // avoids dereferencing it and leaves getdata false.
                        if (applicationInfo != null && applicationInfo.metaData != null) {
                            getdata = applicationInfo.metaData.getBoolean(
                                    "com.vivo.settings.manager.garrivik.local");
                        }
                    } catch (Exception e) {
                        GarriVikLog.errorWithThrowable(TAG, "", e);
                        GarriVikLog.logInfo(TAG, "getApplicationInfo " + e.toString());
                    }

                    // Without the flag, the method returns null and builds no items, so no string
                    // resources are read.
                    if (!getdata) {
                        return null;
                    }

                    // Every item below sets intentAction to com.vivo.garrivik.local.time_manager
                    // and intentTargetPackage to com.vivo.garrivik.local. className and
                    // screenTitle place the entry either on the main Time Manager screen or on a
                    // sub-screen.
                    data = new ArrayList<>();
                    Resources res = context.getResources();

                    // The top-level entry; its key is spelled digital_wellbing, and
                    // getNonIndexableKeys never hides it.
                    SearchResultItem digitalwellbeing = new SearchResultItem(context);
                    digitalwellbeing.title = res.getString(R.string.time_manager);
                    digitalwellbeing.screenTitle = res.getString(R.string.time_manager);
                    digitalwellbeing.className =
                            "com.vivo.garrivik.local.view.TimeManagerForSettingActivity";
                    digitalwellbeing.intentAction = "com.vivo.garrivik.local.time_manager";
                    digitalwellbeing.intentTargetPackage =
                            "com.vivo.garrivik.local";
                    digitalwellbeing.key = "digital_wellbing";
                    data.add(digitalwellbeing);

                    // Shares the main screen title with the other main-screen items; it is hidden
                    // for non-role-2 devices by getNonIndexableKeys.
                    SearchResultItem guarddetail = new SearchResultItem(context);
                    guarddetail.title = res.getString(R.string.child_guard_detail);
                    guarddetail.screenTitle = res.getString(R.string.time_manager);
                    guarddetail.className =
                            "com.vivo.garrivik.local.view.TimeManagerForSettingActivity";
                    guarddetail.intentAction = "com.vivo.garrivik.local.time_manager";
                    guarddetail.intentTargetPackage =
                            "com.vivo.garrivik.local";
                    guarddetail.key = "guard_detail";
                    data.add(guarddetail);

                    SearchResultItem usedtime = new SearchResultItem(context);
                    usedtime.title = res.getString(R.string.time_manager_phone_usage);
                    usedtime.screenTitle = res.getString(R.string.time_manager);
                    usedtime.className =
                            "com.vivo.garrivik.local.view.TimeManagerForSettingActivity";
                    usedtime.intentAction = "com.vivo.garrivik.local.time_manager";
                    usedtime.intentTargetPackage =
                            "com.vivo.garrivik.local";
                    usedtime.key = "used_time";
                    data.add(usedtime);

                    // From here several items also set a summary string; items without one leave
                    // summary at whatever SearchResultItem's constructor sets.
                    SearchResultItem devicelimit = new SearchResultItem(context);
                    devicelimit.title = res.getString(R.string.time_manager_device_limit);
                    devicelimit.screenTitle = res.getString(R.string.time_manager);
                    devicelimit.className =
                            "com.vivo.garrivik.local.view.TimeManagerForSettingActivity";
                    devicelimit.intentAction = "com.vivo.garrivik.local.time_manager";
                    devicelimit.intentTargetPackage =
                            "com.vivo.garrivik.local";
                    devicelimit.key = "device_limit";
                    devicelimit.summary = res.getString(R.string.time_manager_device_limit_summary);
                    data.add(devicelimit);

                    // stop_time, available_time, app_limit and always_allow all point at this
                    // activity and are all hidden for role 2.
                    SearchResultItem stoptime = new SearchResultItem(context);
                    stoptime.title = res.getString(R.string.stop_use);
                    stoptime.screenTitle = res.getString(R.string.time_manager);
                    stoptime.className =
                            "com.vivo.garrivik.local.view.TimeManagerForSettingActivity";
                    stoptime.intentAction = "com.vivo.garrivik.local.time_manager";
                    stoptime.intentTargetPackage =
                            "com.vivo.garrivik.local";
                    stoptime.key = "stop_time";
                    stoptime.summary = res.getString(R.string.stop_use_summary);
                    data.add(stoptime);

                    SearchResultItem availabletime = new SearchResultItem(context);
                    availabletime.title = res.getString(R.string.time_manager_total_time_available);
                    availabletime.screenTitle = res.getString(R.string.time_manager);
                    availabletime.className =
                            "com.vivo.garrivik.local.view.TimeManagerForSettingActivity";
                    availabletime.intentAction = "com.vivo.garrivik.local.time_manager";
                    availabletime.intentTargetPackage =
                            "com.vivo.garrivik.local";
                    availabletime.key = "available_time";
                    availabletime.summary =
                            res.getString(R.string.time_manager_total_time_available_summary);
                    data.add(availabletime);

                    SearchResultItem applimit = new SearchResultItem(context);
                    applimit.title = res.getString(R.string.time_manager_app_limit);
                    applimit.screenTitle = res.getString(R.string.time_manager);
                    applimit.className =
                            "com.vivo.garrivik.local.view.TimeManagerForSettingActivity";
                    applimit.intentAction = "com.vivo.garrivik.local.time_manager";
                    applimit.intentTargetPackage =
                            "com.vivo.garrivik.local";
                    applimit.key = "app_limit";
                    applimit.summary = res.getString(R.string.time_manager_app_limit_summary);
                    data.add(applimit);

                    SearchResultItem alwaysallow = new SearchResultItem(context);
                    alwaysallow.title = res.getString(R.string.always_allow);
                    alwaysallow.screenTitle = res.getString(R.string.time_manager);
                    alwaysallow.className =
                            "com.vivo.garrivik.local.view.TimeManagerForSettingActivity";
                    alwaysallow.intentAction = "com.vivo.garrivik.local.time_manager";
                    alwaysallow.intentTargetPackage =
                            "com.vivo.garrivik.local";
                    alwaysallow.key = "always_allow";
                    alwaysallow.summary = res.getString(R.string.always_allow_summery);
                    data.add(alwaysallow);

                    // One of the entries that carries a ResultPayload. It is listed on the main
                    // screen, but the payload maps it to HealthSettingActivity as its sub-screen.
                    SearchResultItem healthcare = new SearchResultItem(context);
                    healthcare.title = res.getString(R.string.time_manager_health_setting_title);
                    healthcare.screenTitle = res.getString(R.string.time_manager);
                    healthcare.className =
                            "com.vivo.garrivik.local.view.TimeManagerForSettingActivity";
                    healthcare.intentAction = "com.vivo.garrivik.local.time_manager";
                    healthcare.intentTargetPackage =
                            "com.vivo.garrivik.local";
                    healthcare.key = "health_care";
                    healthcare.summary = res.getString(R.string.time_manager_health_setting_description);
                    // The payload map key is className plus item key with no separator, for
                    // example "com.vivo.garrivik.local.view.TimeManagerForSettingActivity" +
                    // "health_care" gives
                    // "com.vivo.garrivik.local.view.TimeManagerForSettingActivityhealth_care". A
                    // different className or key changes the lookup key.
                    HashMap<String, String> activityName = new HashMap<>();
                    // The value is the fully qualified name of the health settings screen as a
                    // string literal. The other payloads use Class.getName() instead, so a rename
                    // of that class would not update this string.
                    activityName.put(healthcare.className + "health_care",
                            "com.vivo.garrivik.local.keepeye.healthsetting.HealthSettingActivity");
                    // Keyed the same way as activityName. Every payload in this method stores
                    // level 3, and the first and third ResultPayload arguments are always null
                    // here.
                    HashMap<String, Integer> parentLevel = new HashMap<>();
                    parentLevel.put(healthcare.className + "health_care", 3);
                    healthcare.payload = new ResultPayload(null, activityName, null, parentLevel);
                    data.add(healthcare);

                    // Built now but only added to data inside the restriction check further down,
                    // so when that check fails this item and its payload are discarded.
                    SearchResultItem installuninstallallow = new SearchResultItem(context);
                    installuninstallallow.title = res.getString(R.string.restrict_pkg_setting_title);
                    installuninstallallow.screenTitle = res.getString(R.string.time_manager);
                    installuninstallallow.className =
                            "com.vivo.garrivik.local.view.TimeManagerForSettingActivity";
                    installuninstallallow.intentAction = "com.vivo.garrivik.local.time_manager";
                    installuninstallallow.intentTargetPackage =
                            "com.vivo.garrivik.local";
                    installuninstallallow.key = "install_uninstall_allow";
                    installuninstallallow.summary = res.getString(R.string.restrict_pkg_setting_summary);
                    // Uses the suffixed lookup key className + install_uninstall_allow, pointing
                    // at InstallUnInstallSettingActivity.
                    HashMap<String, String> activityName1 = new HashMap<>();
                    activityName1.put(
                            installuninstallallow.className + "install_uninstall_allow",
                            InstallUnInstallSettingActivity.class.getName());
                    HashMap<String, Integer> parentLevel1 = new HashMap<>();
                    parentLevel1.put(
                            installuninstallallow.className + "install_uninstall_allow",
                            3);
                    installuninstallallow.payload =
                            new ResultPayload(null, activityName1, null, parentLevel1);

                    // A nested entry: its className is the sub-screen activity and its screenTitle
                    // is the sub-screen's title, not the main title. Like the uninstall item
                    // below, it is only added alongside installuninstallallow.
                    SearchResultItem restrictsettings_install = new SearchResultItem(context);
                    restrictsettings_install.title =
                            res.getString(R.string.restrict_pkg_intsall_switch_title);
                    restrictsettings_install.screenTitle =
                            res.getString(R.string.restrict_pkg_setting_title);
                    restrictsettings_install.className =
                            InstallUnInstallSettingActivity.class.getName();
                    restrictsettings_install.intentAction =
                            "com.vivo.garrivik.local.time_manager";
                    restrictsettings_install.intentTargetPackage =
                            "com.vivo.garrivik.local";
                    restrictsettings_install.key = "install_app";
                    // Same shape as install_app with key uninstall_app. Neither key appears in
                    // getNonIndexableKeys.
                    SearchResultItem restrictsettings_uninstall = new SearchResultItem(context);
                    restrictsettings_uninstall.title =
                            res.getString(R.string.restrict_pkg_unintsall_switch_title);
                    restrictsettings_uninstall.screenTitle =
                            res.getString(R.string.restrict_pkg_setting_title);
                    restrictsettings_uninstall.className =
                            InstallUnInstallSettingActivity.class.getName();
                    restrictsettings_uninstall.intentAction =
                            "com.vivo.garrivik.local.time_manager";
                    restrictsettings_uninstall.intentTargetPackage =
                            "com.vivo.garrivik.local";
                    restrictsettings_uninstall.key = "uninstall_app";

                    // Added on every call with a payload pointing at PasswordSettingActivity.
                    // getNonIndexableKeys hides it for role 2, and for other roles unless the
                    // password is opened and set.
                    SearchResultItem passwordsetting = new SearchResultItem(context);
                    passwordsetting.title = res.getString(R.string.setting_password_title);
                    passwordsetting.screenTitle = res.getString(R.string.time_manager);
                    passwordsetting.className =
                            "com.vivo.garrivik.local.view.TimeManagerForSettingActivity";
                    passwordsetting.intentAction = "com.vivo.garrivik.local.time_manager";
                    passwordsetting.intentTargetPackage =
                            "com.vivo.garrivik.local";
                    passwordsetting.key = "password_setting";

                    // Same className + key pattern as the health_care payload, here with key
                    // password_setting.
                    HashMap<String, String> activityName2 = new HashMap<>();
                    activityName2.put(
                            passwordsetting.className + "password_setting",
                            PasswordSettingActivity.class.getName());
                    HashMap<String, Integer> parentLevel2 = new HashMap<>();
                    parentLevel2.put(
                            passwordsetting.className + "password_setting",
                            3);
                    passwordsetting.payload =
                            new ResultPayload(null, activityName2, null, parentLevel2);
                    data.add(passwordsetting);

                    // A main-screen entry that is never in the hide list, so it stays searchable
                    // for every guard role.
                    SearchResultItem timeManagerclose = new SearchResultItem(context);
                    timeManagerclose.title = res.getString(R.string.time_manager_close);
                    timeManagerclose.screenTitle = res.getString(R.string.time_manager);
                    timeManagerclose.className =
                            "com.vivo.garrivik.local.view.TimeManagerForSettingActivity";
                    timeManagerclose.intentAction = "com.vivo.garrivik.local.time_manager";
                    timeManagerclose.intentTargetPackage =
                            "com.vivo.garrivik.local";
                    timeManagerclose.key = "time_manager_close";
                    data.add(timeManagerclose);

                    // Both gates must pass: restriction support on the system, and at least one of
                    // install or uninstall restriction allowed in prefs. When they do, the three
                    // install entries are added here, so they come after time_manager_close in the
                    // list order.
                    if (AppRestrictionUtil.isRestrictSystemEnable(context)) {
                        if (TimeManagerPrefs.isInstallRestrictAllowed(context)
                                || TimeManagerPrefs.isUninstallRestrictAllowed(context)) {
                            data.add(installuninstallallow);
                            data.add(restrictsettings_install);
                            data.add(restrictsettings_uninstall);
                        }
                    }
                    // The contact entries need both platform support and the preference being
                    // enabled. Otherwise all three contact items are skipped, and since their keys
                    // are not in the hide list, hiding them relies only on this check.
                    if (ContactRestrictUtil.isContactRestrictSupported(context)) {
                        if (TimeManagerPrefs.isContactRestrictEnabled(context)) {
                            SearchResultItem contactrestriction = new SearchResultItem(context);
                            contactrestriction.title =
                                    res.getString(R.string.contact_restrict_setting_title);
                            contactrestriction.screenTitle =
                                    res.getString(R.string.time_manager);
                            contactrestriction.className =
                                    "com.vivo.garrivik.local.view.TimeManagerForSettingActivity";
                            contactrestriction.intentAction =
                                    "com.vivo.garrivik.local.time_manager";
                            contactrestriction.intentTargetPackage =
                                    "com.vivo.garrivik.local";
                            contactrestriction.key = "contact_restriction";
                            contactrestriction.summary =
                                    res.getString(
                                            R.string.contact_restrict_all_setting_summary);
                            // Payload maps contact_restriction on the main screen to
                            // ContactRestrictSettingActivity, using the same key scheme and level
                            // 3 as the other payloads.
                            HashMap<String, String> activityName4 = new HashMap<>();
                            activityName4.put(contactrestriction.className
                                    + "contact_restriction",
                                    ContactRestrictSettingActivity.class.getName());
                            HashMap<String, Integer> parentLevel4 = new HashMap<>();
                            parentLevel4.put(contactrestriction.className
                                    + "contact_restriction", 3);
                            contactrestriction.payload =
                                    new ResultPayload(null, activityName4, null, parentLevel4);
                            data.add(contactrestriction);

                            // Nested under the contact restriction screen, so its className is
                            // ContactRestrictSettingActivity and its screenTitle is that screen's
                            // title. allow_edit_contact below follows the same layout.
                            SearchResultItem contactcommunication = new SearchResultItem(context);
                            contactcommunication.title =
                                    res.getString(R.string.contact_restrict_title_label);
                            contactcommunication.screenTitle = res.getString(
                                    R.string.contact_restrict_setting_title);
                            contactcommunication.className =
                                    ContactRestrictSettingActivity.class.getName();
                            contactcommunication.intentAction =
                                    "com.vivo.garrivik.local.time_manager";
                            contactcommunication.intentTargetPackage =
                                    "com.vivo.garrivik.local";
                            contactcommunication.key = "allow_communication_contact";
                            contactcommunication.summary =
                                    res.getString(R.string.contact_restrict_title_summary);
                            data.add(contactcommunication);

                            SearchResultItem contactedit = new SearchResultItem(context);
                            contactedit.title =
                                    res.getString(R.string.contact_restrict_edit_title_label);
                            contactedit.screenTitle = res.getString(
                                    R.string.contact_restrict_setting_title);
                            contactedit.className =
                                    ContactRestrictSettingActivity.class.getName();
                            contactedit.intentAction =
                                    "com.vivo.garrivik.local.time_manager";
                            contactedit.intentTargetPackage =
                                    "com.vivo.garrivik.local";
                            contactedit.key = "allow_edit_contact";
                            contactedit.summary =
                                    res.getString(R.string.contact_restrict_edit_title_summary);
                            data.add(contactedit);
                        }
                    }


                    // Added on every call; getNonIndexableKeys removes it for every role except 2.
                    SearchResultItem babycare = new SearchResultItem(context);
                    babycare.title = res.getString(R.string.baby_care);
                    babycare.screenTitle = res.getString(R.string.time_manager);
                    babycare.className =
                            "com.vivo.garrivik.local.view.TimeManagerForSettingActivity";
                    babycare.intentAction = "com.vivo.garrivik.local.time_manager";
                    babycare.intentTargetPackage =
                            "com.vivo.garrivik.local";
                    babycare.key = "baby_care";
                    babycare.summary = res.getString(R.string.time_manager_baby_card_summary);
                    data.add(babycare);

                    // week_report_switch and devices_share are main-screen entries with no hide
                    // rule, so both remain searchable for every role.
                    SearchResultItem weekreportswitch = new SearchResultItem(context);
                    weekreportswitch.title =
                            res.getString(R.string.time_manager_week_report_notification);
                    weekreportswitch.screenTitle = res.getString(R.string.time_manager);
                    weekreportswitch.className =
                            "com.vivo.garrivik.local.view.TimeManagerForSettingActivity";
                    weekreportswitch.intentAction = "com.vivo.garrivik.local.time_manager";
                    weekreportswitch.intentTargetPackage =
                            "com.vivo.garrivik.local";
                    weekreportswitch.key = "week_report_switch";
                    weekreportswitch.summary =
                            res.getString(R.string.time_manager_week_report_notification_tips);
                    data.add(weekreportswitch);

                    // password_switch is hidden only for role 2; for other roles it stays visible
                    // even when the password entries are hidden.
                    SearchResultItem passwordswitch = new SearchResultItem(context);
                    passwordswitch.title = res.getString(R.string.time_manager_set_password);
                    passwordswitch.screenTitle = res.getString(R.string.time_manager);
                    passwordswitch.className =
                            "com.vivo.garrivik.local.view.TimeManagerForSettingActivity";
                    passwordswitch.intentAction = "com.vivo.garrivik.local.time_manager";
                    passwordswitch.intentTargetPackage =
                            "com.vivo.garrivik.local";
                    passwordswitch.key = "password_switch";
                    passwordswitch.summary = res.getString(R.string.time_manager_set_password_summary);
                    data.add(passwordswitch);

                    SearchResultItem deviceshare = new SearchResultItem(context);
                    deviceshare.title = res.getString(R.string.devices_share);
                    deviceshare.screenTitle = res.getString(R.string.time_manager);
                    deviceshare.className =
                            "com.vivo.garrivik.local.view.TimeManagerForSettingActivity";
                    deviceshare.intentAction = "com.vivo.garrivik.local.time_manager";
                    deviceshare.intentTargetPackage =
                            "com.vivo.garrivik.local";
                    deviceshare.key = "devices_share";
                    deviceshare.summary = res.getString(R.string.devices_share_summary);
                    data.add(deviceshare);

                    // Start of the health-setting sub-items. Each uses HealthSettingActivity as
                    // className and the health setting title as screenTitle, so results show under
                    // that screen, not the main one.
                    SearchResultItem careeyemode = new SearchResultItem(context);
                    careeyemode.title = res.getString(R.string.vision_protect_eye_protect);
                    careeyemode.screenTitle = res.getString(R.string.time_manager_health_setting_title);
                    careeyemode.className =
                            "com.vivo.garrivik.local.keepeye.healthsetting.HealthSettingActivity";
                    careeyemode.intentAction = "com.vivo.garrivik.local.time_manager";
                    careeyemode.intentTargetPackage =
                            "com.vivo.garrivik.local";
                    careeyemode.key = "care_eye_mode";
                    careeyemode.summary =
                            res.getString(R.string.vision_protect_eye_protect_describe);
                    data.add(careeyemode);

                    // light_reminder, shake_environment_reminder and lie_see_screen_reminder all
                    // follow the care_eye_mode layout and are all hidden for role 2.
                    SearchResultItem lightreminder = new SearchResultItem(context);
                    lightreminder.title = res.getString(R.string.vision_protect_light_remind);
                    lightreminder.screenTitle = res.getString(R.string.time_manager_health_setting_title);
                    lightreminder.className =
                            "com.vivo.garrivik.local.keepeye.healthsetting.HealthSettingActivity";
                    lightreminder.intentAction = "com.vivo.garrivik.local.time_manager";
                    lightreminder.intentTargetPackage =
                            "com.vivo.garrivik.local";
                    lightreminder.key = "light_reminder";
                    lightreminder.summary =
                            res.getString(R.string.vision_protect_light_remind_describe);
                    data.add(lightreminder);

                    SearchResultItem shakeenvironmentreminder = new SearchResultItem(context);
                    shakeenvironmentreminder.title =
                            res.getString(R.string.shake_protect_remind_new);
                    shakeenvironmentreminder.screenTitle =
                            res.getString(R.string.time_manager_health_setting_title);
                    shakeenvironmentreminder.className =
                            "com.vivo.garrivik.local.keepeye.healthsetting.HealthSettingActivity";
                    shakeenvironmentreminder.intentAction =
                            "com.vivo.garrivik.local.time_manager";
                    shakeenvironmentreminder.intentTargetPackage =
                            "com.vivo.garrivik.local";
                    shakeenvironmentreminder.key = "shake_environment_reminder";
                    shakeenvironmentreminder.summary =
                            res.getString(R.string.shake_protect_rest_remind_describe_new);
                    data.add(shakeenvironmentreminder);

                    SearchResultItem lieseescreenreminder = new SearchResultItem(context);

                    lieseescreenreminder.title = res.getString(
                            R.string.recline_protect_remind_new);
                    lieseescreenreminder.screenTitle = res.getString(
                            R.string.time_manager_health_setting_title);
                    lieseescreenreminder.className =
                            "com.vivo.garrivik.local.keepeye.healthsetting.HealthSettingActivity";
                    lieseescreenreminder.intentAction =
                            "com.vivo.garrivik.local.time_manager";
                    lieseescreenreminder.intentTargetPackage =
                            "com.vivo.garrivik.local";
                    lieseescreenreminder.key = "lie_see_screen_reminder";
                    lieseescreenreminder.summary =
                            res.getString(R.string.recline_protect_title_rest_remind_describe_new);
                    data.add(lieseescreenreminder);

                    // rest_reminder and the continue_use_duration item below use different titles.
                    // Only continue_use_duration and single_rest_duration are tied to the
                    // rest-time setting in getNonIndexableKeys.
                    SearchResultItem restreminder = new SearchResultItem(context);
                    restreminder.title = res.getString(R.string.rest_remind);
                    restreminder.screenTitle = res.getString(R.string.time_manager_health_setting_title);
                    restreminder.className =
                            "com.vivo.garrivik.local.keepeye.healthsetting.HealthSettingActivity";
                    restreminder.intentAction = "com.vivo.garrivik.local.time_manager";
                    restreminder.intentTargetPackage =
                            "com.vivo.garrivik.local";
                    restreminder.key = "rest_reminder";
                    restreminder.summary =
                            res.getString(R.string.vision_protect_rest_remind_describe_new_two);
                    data.add(restreminder);


                    // Key continue_use_duration, matching the first rest-time key hidden when rest
                    // time is unsupported or not opened. It has no summary.
                    SearchResultItem restremindernew = new SearchResultItem(context);
                    restremindernew.title = res.getString(R.string.vision_protect_rest_remind_new);
                    restremindernew.screenTitle =
                            res.getString(R.string.time_manager_health_setting_title);
                    restremindernew.className =
                            "com.vivo.garrivik.local.keepeye.healthsetting.HealthSettingActivity";
                    restremindernew.intentAction =
                            "com.vivo.garrivik.local.time_manager";
                    restremindernew.intentTargetPackage =
                            "com.vivo.garrivik.local";
                    restremindernew.key = "continue_use_duration";
                    data.add(restremindernew);

                    // Key single_rest_duration, the second rest-time key. It is always added here
                    // and depends on getNonIndexableKeys to be hidden.
                    SearchResultItem singleresttime = new SearchResultItem(context);
                    singleresttime.title = res.getString(R.string.health_setting_rest_single_rest_title);
                    singleresttime.screenTitle = res.getString(R.string.time_manager_health_setting_title);
                    singleresttime.className =
                            "com.vivo.garrivik.local.keepeye.healthsetting.HealthSettingActivity";
                    singleresttime.intentAction =
                            "com.vivo.garrivik.local.time_manager";
                    singleresttime.intentTargetPackage =
                            "com.vivo.garrivik.local";
                    singleresttime.key = "single_rest_duration";
                    data.add(singleresttime);

                    // Picks one of two sets of health entries. With gaze detection supported, it
                    // adds gaze_detection, health_distance and health_sitting_reminder; without
                    // it, it adds only walk_see_screen_reminder. The other set is never built on
                    // that device.
                    if (CommonUtils.isGazeDetectionSupported()) {
                        SearchResultItem gazedetection = new SearchResultItem(context);
                        gazedetection.title =
                                res.getString(R.string.time_manager_gaze_detection_title);
                        gazedetection.screenTitle = res.getString(
                                R.string.time_manager_health_setting_title);
                        gazedetection.className =
                                "com.vivo.garrivik.local.keepeye.healthsetting.HealthSettingActivity";
                        gazedetection.intentAction =
                                "com.vivo.garrivik.local.time_manager";
                        gazedetection.intentTargetPackage =
                                "com.vivo.garrivik.local";
                        gazedetection.key = "gaze_detection";
                        data.add(gazedetection);

                        SearchResultItem distancereminder = new SearchResultItem(context);
                        distancereminder.title = res.getString(R.string.distance_protect_remind_new);
                        distancereminder.screenTitle = res.getString(
                                R.string.time_manager_health_setting_title);
                        distancereminder.className =
                                "com.vivo.garrivik.local.keepeye.healthsetting.HealthSettingActivity";
                        distancereminder.intentAction =
                                "com.vivo.garrivik.local.time_manager";
                        distancereminder.intentTargetPackage =
                                "com.vivo.garrivik.local";
                        distancereminder.key = "health_distance";
                        distancereminder.summary =
                                res.getString(R.string.distance_remind_summary);
                        data.add(distancereminder);

                        SearchResultItem sremindersit = new SearchResultItem(context);
                        sremindersit.title = res.getString(R.string.sit_protect_remind_new);
                        sremindersit.screenTitle = res.getString(R.string.time_manager_health_setting_title);
                        sremindersit.className =
                                "com.vivo.garrivik.local.keepeye.healthsetting.HealthSettingActivity";
                        sremindersit.intentAction = "com.vivo.garrivik.local.time_manager";
                        sremindersit.intentTargetPackage =
                                "com.vivo.garrivik.local";
                        sremindersit.key = "health_sitting_reminder";
                        sremindersit.summary = res.getString(R.string.sit_protect_rest_remind_describe_new);
                        data.add(sremindersit);
                    } else {
                        SearchResultItem walkseescreen = new SearchResultItem(context);
                        walkseescreen.title =
                                res.getString(R.string.vision_protect_play_phone_while_walk_remind_new);
                        walkseescreen.screenTitle =
                                res.getString(R.string.time_manager_health_setting_title);
                        walkseescreen.className =
                                "com.vivo.garrivik.local.keepeye.healthsetting.HealthSettingActivity";
                        walkseescreen.intentAction = "com.vivo.garrivik.local.time_manager";
                        walkseescreen.intentTargetPackage =
                                "com.vivo.garrivik.local";
                        walkseescreen.key = "walk_see_screen_reminder";
                        walkseescreen.summary =
                                res.getString(R.string.vision_protect_play_phone_while_walk_remind_describe);
                        data.add(walkseescreen);
                    }

                    // These three are nested under the password screen: PasswordSettingActivity is
                    // the className and the password setting title is the screenTitle. They share
                    // one hide rule with password_setting in getNonIndexableKeys.
                    SearchResultItem changehealthpassword = new SearchResultItem(context);
                    changehealthpassword.title = res.getString(R.string.change_password_title);
                    changehealthpassword.screenTitle = res.getString(R.string.setting_password_title);
                    changehealthpassword.className = PasswordSettingActivity.class.getName();
                    changehealthpassword.intentAction =
                            "com.vivo.garrivik.local.time_manager";
                    changehealthpassword.intentTargetPackage =
                            "com.vivo.garrivik.local";
                    changehealthpassword.key = "change_health_password";
                    data.add(changehealthpassword);

                    SearchResultItem changehealthsecurityquestion = new SearchResultItem(context);
                    changehealthsecurityquestion.title = res.getString(R.string.change_security_problem_title);
                    changehealthsecurityquestion.screenTitle = res.getString(R.string.setting_password_title);
                    changehealthsecurityquestion.className = PasswordSettingActivity.class.getName();
                    changehealthsecurityquestion.intentAction =
                            "com.vivo.garrivik.local.time_manager";
                    changehealthsecurityquestion.intentTargetPackage =
                            "com.vivo.garrivik.local";
                    changehealthsecurityquestion.key = "change_health_security_question";
                    data.add(changehealthsecurityquestion);

                    // The last of the password sub-items, with key relate_vivo_account, added on
                    // every call regardless of password state.
                    SearchResultItem relateVivoAccount = new SearchResultItem(context);
                    relateVivoAccount.title = res.getString(R.string.relate_vivo_account_title);
                    relateVivoAccount.screenTitle = res.getString(R.string.setting_password_title);
                    relateVivoAccount.className = PasswordSettingActivity.class.getName();
                    relateVivoAccount.intentAction =
                            "com.vivo.garrivik.local.time_manager";
                    relateVivoAccount.intentTargetPackage =
                            "com.vivo.garrivik.local";
                    relateVivoAccount.key = "relate_vivo_account";
                    data.add(relateVivoAccount);

                    // Mode entries exist only when minor mode is supported. device_mode sits on
                    // the main screen, while normal_mode and juvenile_mode use MinorsActivity as
                    // className but keep the main Time Manager title as screenTitle.
                    if (TimeManagerCommonUtils.isMinorModeSupported(context)) {
                        SearchResultItem devicemode = new SearchResultItem(context);
                        devicemode.title = res.getString(R.string.device_mode);
                        devicemode.screenTitle = res.getString(R.string.time_manager);
                        devicemode.className =
                                "com.vivo.garrivik.local.view.TimeManagerForSettingActivity";
                        devicemode.intentAction = "com.vivo.garrivik.local.time_manager";
                        devicemode.intentTargetPackage =
                                "com.vivo.garrivik.local";
                        devicemode.key = "device_mode";
                        devicemode.summary = res.getString(R.string.minors_mode_summary);
                        data.add(devicemode);

                        SearchResultItem normalmode = new SearchResultItem(context);
                        normalmode.title = res.getString(R.string.normal_mode);
                        normalmode.screenTitle = res.getString(R.string.time_manager);
                        normalmode.className = MinorsActivity.class.getName();
                        normalmode.intentAction = "com.vivo.garrivik.local.time_manager";
                        normalmode.intentTargetPackage =
                                "com.vivo.garrivik.local";
                        normalmode.key = "normal_mode";
                        data.add(normalmode);

                        SearchResultItem juvenilemode = new SearchResultItem(context);
                        juvenilemode.title = res.getString(R.string.juvenile_model);
                        juvenilemode.screenTitle = res.getString(R.string.time_manager);
                        juvenilemode.className = MinorsActivity.class.getName();
                        juvenilemode.intentAction = "com.vivo.garrivik.local.time_manager";
                        juvenilemode.intentTargetPackage =
                                "com.vivo.garrivik.local";
                        juvenilemode.key = "juvenile_mode";
                        data.add(juvenilemode);
                    }


                    // Reuses the baby care summary string, time_manager_baby_card_summary, as its
                    // summary; it is hidden only for role 2.
                    SearchResultItem remoteguardchild = new SearchResultItem(context);
                    remoteguardchild.title = res.getString(R.string.remote_guardian_child);
                    remoteguardchild.screenTitle = res.getString(R.string.time_manager);
                    remoteguardchild.className =
                            "com.vivo.garrivik.local.view.TimeManagerForSettingActivity";
                    remoteguardchild.intentAction = "com.vivo.garrivik.local.time_manager";
                    remoteguardchild.intentTargetPackage =
                            "com.vivo.garrivik.local";
                    remoteguardchild.key = "remote_guard_child";
                    remoteguardchild.summary = res.getString(R.string.time_manager_baby_card_summary);
                    data.add(remoteguardchild);
                    // At this point data is non-null and holds at least the items added on every
                    // call. The conditional groups above decide how many more it holds.
                    return data;

                }
            };
}
