/*
 * Builds analytics events for the time-management features and hands each one to DataReportUtils.
 * Almost every public method opens a builder with DataReportUtils.newEvent and a fixed event id,
 * adds named fields, and finishes the chain with fillCommonParams. A few methods derive their
 * fields first, from TimeManagerPrefs, TimeManageCommonUtils, AppSettingsManager or JSON parsed
 * with Gson. Two of them run that work on the ThreadUtils pool. reportLimitSettings and
 * buildLimitSettingsText turn an AppLimitSetData into app, type, switch and stop-time values in
 * the same way. The only mutable state is static: the last location result and reason, which
 * suppress repeated location events, and a flag that lets readIntent report one notification
 * intent until reset is called.
 */
package com.vivo.garrivik.local.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.bean.AppSettings;
import com.vivo.garrivik.local.bean.LimitContentData;
import com.vivo.garrivik.local.bean.SleepTime;
import com.vivo.garrivik.local.bean.SleepTimeItem;
import com.vivo.garrivik.local.common.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.timemanager.AppSettingsManager;

/**
 * Every member is static and no instance state exists. The two location fields and intentRead are
 * shared across the whole process, so calls from any screen read and change the same values.
 */
public class TimeManagerDataReportUtils {

    /**
     * Result of the last location event that was actually sent, or -1 before any was sent.
     * Together with lastFailReason it forms the key that reportLocationExposure compares each new
     * call against.
     */
    private static int lastLocationResult = -1;
    /**
     * Fail reason of the last location event sent. It is compared with TextUtils.equals, so a null
     * reason matches only a stored null.
     */
    private static String lastFailReason = "";

    /**
     * A561|10163
     * 角色模式上报
     */
    private static void reportAccountType(Context context) {
        // These two flags decide everything below. A device that has neither the child role nor
        // minor mode sends nothing at all.
        boolean isChild = TimeManagerPrefs.isChildRole(context);
        boolean isMinorMode = TimeManageCommonUtils.isMinorModeEnabled(context);
        if (!isChild && !isMinorMode) {
            return;
        }
        // account_type is 1 whenever the child role is set, whether or not minor mode is on, and 2
        // only for minor mode without the child role. Example: isChild=false with isMinorMode=true
        // gives 2, while isChild=true with isMinorMode=true stays 1.
        int accountType = 1;
        if (!isChild && isMinorMode) {
            accountType = 2;
        }
        // watch_st stays 0 outside the child role. For a child it is the inverse of the stop-guard
        // flag, so a stopped guard gives 0 and an active guard gives 1.
        int watchSt = 0;
        if (isChild) {
            boolean state = TimeManagerPrefs.isCurrentDeviceStopGuard(context);
            watchSt = state ? 0 : 1;
        }
        DataReportUtils.newEvent("A561|10163")
                .putInt("account_type", accountType)
                .putInt("watch_st", watchSt)
                .fillCommonParams();
    }

    public static void reportAccountTypeAsync(){
        // The application instance is read on the calling thread, and the report is queued only
        // when it exists. A null instance therefore drops the event without using the pool, while
        // the prefs reads in reportAccountType run on the worker thread.
        Context context = CommonAppFeature.getInstance();
        if (context == null) {
            return;
        }
        ThreadUtils.getPool().execute(() -> {
            reportAccountType(context);
        });
    }

    public static void reportFromPattern(String from, int pattern) {
        // from is passed through without any check. exposure is fixed at 1 and pattern is the
        // caller's int.
        DataReportUtils.newEvent("A561|10001")
                .putInt("exposure", 1)
                .putString("from", from)
                .putInt("pattern", pattern)
                .fillCommonParams();
    }

    public static void reportClickMainEntry() {
        // A fixed click value of 1. This method and the other no-argument click reporters take no
        // input, so each call counts one click.
        DataReportUtils.newEvent("A561|10126")
                .putInt("click", 1)
                .fillCommonParams();
    }

    public static void reportClickSettingsEntry() {
        DataReportUtils.newEvent("A561|10019")
                .putInt("click", 1)
                .fillCommonParams();
    }

    public static void reportExposureA() {
        // exposure is put as the string "1", while most exposure events here put the int 1.
        // reportExposureJ, reportExposureL and reportExposureWithExtra use the string form as
        // well.
        DataReportUtils.newEvent("A561|10086")
                .putString("exposure", "1")
                .fillCommonParams();
    }

    public static void reportTypeClick(int type, int click) {
        // Both ints come from the caller unchanged. reportTypeClickAlt sends the same pair of
        // fields under a different event id.
        DataReportUtils.newEvent("A561|10145")
                .putInt("type", type)
                .putInt("click", click)
                .fillCommonParams();
    }

    public static void reportAppRank(String type, String appName, String appPackage, int rank) {
        // The three strings are passed through as given. rank is the only numeric field.
        DataReportUtils.newEvent("A561|10003")
                .putString("type", type)
                .putString("app_name", appName)
                .putString("app_package", appPackage)
                .putInt("rank", rank)
                .fillCommonParams();
    }

    public static void reportTypeSelected(int type) {
        DataReportUtils.newEvent("A561|10144")
                .putInt("type", type)
                .fillCommonParams();
    }

    public static void reportClickO() {
        DataReportUtils.newEvent("A561|10031")
                .putInt("click", 1)
                .fillCommonParams();
    }

    public static void reportExposureI() {
        DataReportUtils.newEvent("A561|10027")
                .putInt("exposure", 1)
                .fillCommonParams();
    }

    public static void reportClickJ(int click) {
        // click comes from the caller, unlike reportClickO and reportClickK, which always send 1.
        DataReportUtils.newEvent("A561|10142")
                .putInt("click", click)
                .fillCommonParams();
    }

    public static void reportClickK() {
        DataReportUtils.newEvent("A561|10042")
                .putInt("click", 1)
                .fillCommonParams();
    }

    public static void reportClickL(int click) {
        DataReportUtils.newEvent("A561|10026")
                .putInt("click", click)
                .fillCommonParams();
    }

    public static void reportStatusChildParents(Context ctx) {
        // child_parents is whatever role TimeManagerPrefs has saved for the given context. status
        // is always 1.
        int childOrParents = TimeManagerPrefs.getSavedRole(ctx);
        DataReportUtils.newEvent("A561|10130")
                .putInt("status", 1)
                .putInt("child_parents", childOrParents)
                .fillCommonParams();
    }

    public static void reportNumExposure(int num) {
        DataReportUtils.newEvent("A561|10088")
                .putInt("num", num)
                .fillCommonParams();
    }

    public static void reportResultB(int result) {
        DataReportUtils.newEvent("A561|10053")
                .putInt("result", result)
                .fillCommonParams();
    }

    public static void reportUsageThreshold(long curUsage, long threshold, int type) {
        // cur_usage and threshold are put as longs, so values beyond the int range are sent
        // unchanged. type is a plain int.
        DataReportUtils.newEvent("A561|10083")
                .putLong("cur_usage", curUsage)
                .putLong("threshold", threshold)
                .putInt("type", type)
                .fillCommonParams();
    }

    public static void reportClickCount(int click) {
        DataReportUtils.newEvent("A561|10048")
                .putInt("click", click)
                .fillCommonParams();
    }

    public static void reportTypeNo(String type, int no) {
        // type is a string in this event, while no is an int.
        DataReportUtils.newEvent("A561|10004")
                .putString("type", type)
                .putInt("no", no)
                .fillCommonParams();
    }

    public static void reportClickC() {
        DataReportUtils.newEvent("A561|10111")
                .putInt("click", 1)
                .fillCommonParams();
    }

    public static void reportClickE() {
        DataReportUtils.newEvent("A561|10078")
                .putInt("click", 1)
                .fillCommonParams();
    }

    public static void reportUninstall(String pkgName, int identity, int uninstallResult, int uninstallWay) {
        // identity, uninstall_result and uninstall_way arrive as ints and are turned into strings
        // by concatenation, so -1 is sent as "-1". reportRequestType and reportInstall encode
        // their ints the same way.
        DataReportUtils.newEvent("A561|10075")
                .putString("pkg_name", pkgName)
                .putString("identity", identity + "")
                .putString("uninstall_result", uninstallResult + "")
                .putString("uninstall_way", uninstallWay + "")
                .fillCommonParams();
    }

    public static void reportRequestType(int requestType, int identity, int clickType) {
        // All three ints are sent as strings through concatenation, matching the encoding used by
        // reportUninstall.
        DataReportUtils.newEvent("A561|10076")
                .putString("request_type", requestType + "")
                .putString("identity", identity + "")
                .putString("click_type", clickType + "")
                .fillCommonParams();
    }

    public static void reportClickFrom(int click, int from) {
        // click and from are caller-supplied ints, sent as ints.
        DataReportUtils.newEvent("A561|10106")
                .putInt("click", click)
                .putInt("from", from)
                .fillCommonParams();
    }

    public static void reportClickP() {
        DataReportUtils.newEvent("A561|10081")
                .putInt("click", 1)
                .fillCommonParams();
    }

    public static void reportClickR() {
        DataReportUtils.newEvent("A561|10082")
                .putInt("click", 1)
                .fillCommonParams();
    }

    /**
     * sw_st 为 3 时不上报开关状态
     */
    public static void reportClickSwitch(int click, int swSt) {
        // Both branches use the same event id and always include click. Example: (1, 0) sends
        // click=1 and sw_st=0, while (1, 3) sends only click=1, so receivers never see sw_st equal
        // to 3.
        if (swSt != 3) {
            DataReportUtils.newEvent("A561|10153")
                    .putInt("click", click)
                    .putInt("sw_st", swSt)
                    .fillCommonParams();
        } else {
            DataReportUtils.newEvent("A561|10153")
                    .putInt("click", click)
                    .fillCommonParams();
        }
    }

    public static void reportNeverLimitApps(Context context) {
        // Walks every stored AppSettings entry. The map keys are ignored, and the package name is
        // taken from each value.
        HashMap<String, AppSettings> allData = AppSettingsManager.getAllAppSettings(context);
        StringBuilder sb = new StringBuilder();
        int pkgCount = 0;
        for (AppSettings appSettings : allData.values()) {
            // Null entries are skipped and are not counted.
            if (appSettings != null && appSettings.isNeverLimitSwitchOpened()) {
                sb.append(appSettings.packageName);
                // Every package name is followed by '#', and unlike the limit-settings strings the
                // final '#' is kept. Example: two packages a and b give "a#b#" with count 2.
                sb.append("#");
                pkgCount++;
            }
        }
        // Nothing is sent when no app has the never-limit switch on.
        if (pkgCount != 0) {
            DataReportUtils.newEvent("A561|10029")
                    .putInt("count", pkgCount)
                    .putString("applist", sb.toString())
                    .fillCommonParams();
        }
    }

    public static void reportLimitList(List<AppLimitSetData> applist) {
        // The whole list text comes from buildLimitSettingsText, and the event is sent even when
        // that text is empty.
        String text = buildLimitSettingsText(applist);
        DataReportUtils.newEvent("A561|10155")
                .putString("list", text)
                .fillCommonParams();
    }


    public static void reportClickContent(String click){
        // click is a string in this event, unlike the int click fields used elsewhere.
        DataReportUtils.newEvent("A561|10046")
                .putString("click", click)
                .fillCommonParams();
    }

    public static void reportButtonClick(int button){
        DataReportUtils.newEvent("A561|10087")
                .putInt("button", button)
                .fillCommonParams();
    }

    public static void reportLimitSettings(AppLimitSetData data){
        try {
            // A null item or empty content sends nothing. The content must hold a JSON array of
            // LimitContentData entries.
            if (data == null || TextUtils.isEmpty(data.content)) {
                return;
            }
            StringBuilder apps = new StringBuilder();
            StringBuilder types = new StringBuilder();
            // The application instance is used only to resolve type label strings inside the loop.
            CommonAppFeature application = CommonAppFeature.getInstance();
            Gson gson = new Gson();
            // Gson builds an ArrayList of LimitContentData from the content. Malformed JSON throws
            // into the catch below, and a JSON null yields a null list, which fails at the loop
            // and ends there as well.
            List<LimitContentData> list = gson.fromJson(data.content, new TypeToken<ArrayList<LimitContentData>>() {
            }.getType());
            // Entries of type 1 add their package name and entries of type 2 add the label text
            // for mAppTypeId. Any other type value is ignored.
            for(LimitContentData values:list){
                if(values.mType == 1){
                    apps.append(values.mPkgName+"#");
                }else if(values.mType == 2){
                    // A type whose label resource id is not positive adds nothing, so an unknown
                    // type id drops out of typelist without raising an error.
                    if(TimeManagerUtils.getAppTypeLabelRes(values.mAppTypeId) > 0) {
                        types.append(application.getString(TimeManagerUtils.getAppTypeLabelRes(values.mAppTypeId)) + "#");
                    }
                }
            }
            // Removes the '#' left after the last package, and an empty result is reported as
            // "-1". Example: packages p1 and p2 give "p1#p2#", then "p1#p2"; no type-1 entries
            // give "-1".
            if(apps.length()>0) {
                apps = apps.deleteCharAt(apps.length() - 1);
            }else{
                apps.append("-1");
            }
            // Type labels are trimmed the same way, with "-1" when no label was added.
            if(types.length()>0) {
                types = types.deleteCharAt(types.length() - 1);
            }else{
                types.append("-1");
            }
            // 统计是否已经被强制休息
            boolean isLimit = false;
            // 统计是否可以使用至指定时间
            boolean isUsable = false;
            // Three cases come from limitSwitch and limitTime. Switch 1 with a non-zero time sets
            // usable, switch 1 with zero time sets forbidden, and switch 0 clears both. Any other
            // switch value keeps both at their initial false. Example: limitSwitch=1, limitTime=0
            // gives forbid_sw=1 and usable_sw=0.
            if (data.limitSwitch == 1 && data.limitTime != 0L) {
                isUsable = true;
                isLimit = false;
            } else if (data.limitSwitch == 1 && data.limitTime == 0L) {
                isUsable = false;
                isLimit = true;
            } else if (data.limitSwitch == 0) {
                isLimit = false;
                isUsable = false;
            }
            // Integer division by 60000 drops the remainder. Example: 5,400,000 gives 90, and
            // 59,999 gives 0.
            long usableTime = data.limitTime / (1000 * 60);
            int stopTimeSwitch = data.mStopTimeSwitch;
            String stopValue = "";
            // Both stop bounds get the same getDayStartMillisOffset(0) added before
            // formatClockTime. When the end is not after the start, including equal values,
            // "_next" is appended to the start_end text.
            if(data.mStopEndTime>data.mStopStartTime) {
                stopValue = TimeManagerDateUtils.formatClockTime(data.mStopStartTime + TimeManagerDateUtils.getDayStartMillisOffset(0)) + "_" + TimeManagerDateUtils.formatClockTime(data.mStopEndTime + TimeManagerDateUtils.getDayStartMillisOffset(0));
            }else{
                stopValue = TimeManagerDateUtils.formatClockTime(data.mStopStartTime + TimeManagerDateUtils.getDayStartMillisOffset(0)) + "_" + TimeManagerDateUtils.formatClockTime(data.mStopEndTime + TimeManagerDateUtils.getDayStartMillisOffset(0))+"_next";
            }
            // The two booleans become 1 or 0 for the event fields.
            int isForbid = isLimit ? 1 : 0;
            int isUse = isUsable ? 1 : 0;
            // applist and typelist go in as StringBuilder objects through putObject, while the
            // remaining fields use typed puts.
            DataReportUtils.newEvent("A561|10154")
                    .putObject("applist", apps)
                    .putObject("typelist", types)
                    .putInt("forbid_sw",isForbid)
                    .putInt("usable_sw",isUse)
                    .putLong("usable_time",usableTime)
                    .putInt("stop_sw",stopTimeSwitch)
                    .putString("stop_time",stopValue)
                    .fillCommonParams();
        } catch (Exception e) {
            // Exceptions from parsing, resource lookup or time formatting are logged here and are
            // not passed to the caller. Nothing after the failing step runs, so no event is sent.
            GarriVikLog.error("TimeManagerDataReportUtils", "Exception " + e.getMessage());
        }
    }

    /**
     * Encodes each AppLimitSetData into one '&'-separated record, using the same app, type, flag
     * and stop-window derivation as reportLimitSettings, and joins the records with ','.
     */
    public static String buildLimitSettingsText(List<AppLimitSetData> data) {
        StringBuilder sb = new StringBuilder();
        try {
            // A null list throws inside the try and ends in the catch, which returns an empty
            // string.
            for (AppLimitSetData item : data) {
                // Null items and items with empty content are skipped, and they leave no empty
                // record behind.
                if (item == null || TextUtils.isEmpty(item.content)) {
                    continue;
                }
                StringBuilder apps = new StringBuilder();
                StringBuilder types = new StringBuilder();
                CommonAppFeature application = CommonAppFeature.getInstance();
                Gson gson = new Gson();
                // This parse fails in the same ways as the one in reportLimitSettings, and any
                // failure aborts the whole list rather than just this item.
                List<LimitContentData> list = gson.fromJson(item.content, new TypeToken<ArrayList<LimitContentData>>() {
                }.getType());
                for(LimitContentData values:list){
                    if(values.mType == 1){
                        apps.append(values.mPkgName+"#");
                    }else if(values.mType == 2){
                        if(TimeManagerUtils.getAppTypeLabelRes(values.mAppTypeId) > 0) {
                            types.append(application.getString(TimeManagerUtils.getAppTypeLabelRes(values.mAppTypeId)) + "#");
                        }
                    }
                }
                // Trailing separators are trimmed, and an empty part becomes "-1", exactly as in
                // the single-event version.
                if(apps.length()>0) {
                    apps = apps.deleteCharAt(apps.length() - 1);
                }else{
                    apps.append("-1");
                }
                if(types.length()>0) {
                    types = types.deleteCharAt(types.length() - 1);
                }else{
                    types.append("-1");
                }
                // 统计是否已经被强制休息
                boolean isLimit = false;
                // 统计是否可以使用至指定时间
                boolean isUsable = false;
                // The same three-way split applies: switch 1 with a time sets usable, switch 1
                // without a time sets forbidden, and everything else leaves both flags 0.
                if (item.limitSwitch == 1 && item.limitTime != 0L) {
                    isUsable = true;
                    isLimit = false;
                } else if (item.limitSwitch == 1 && item.limitTime == 0L) {
                    isUsable = false;
                    isLimit = true;
                } else if (item.limitSwitch == 0) {
                    isLimit = false;
                    isUsable = false;
                }
                // Converts to whole minutes by integer division. Example: 1,800,000 becomes 30.
                long usableTime = item.limitTime / (1000 * 60);
                int stopTimeSwitch = item.mStopTimeSwitch;
                String stopValue = "";
                // When the end is not after the start, the window text gets the "_next" suffix.
                if(item.mStopEndTime>item.mStopStartTime) {
                    stopValue = TimeManagerDateUtils.formatClockTime(item.mStopStartTime + TimeManagerDateUtils.getDayStartMillisOffset(0)) + "_" + TimeManagerDateUtils.formatClockTime(item.mStopEndTime + TimeManagerDateUtils.getDayStartMillisOffset(0));
                }else{
                    stopValue = TimeManagerDateUtils.formatClockTime(item.mStopStartTime + TimeManagerDateUtils.getDayStartMillisOffset(0)) + "_" + TimeManagerDateUtils.formatClockTime(item.mStopEndTime + TimeManagerDateUtils.getDayStartMillisOffset(0))+"_next";
                }
                int isForbid = isLimit ? 1 : 0;
                int isUse = isUsable ? 1 : 0;
                // Record field order is types, apps, usable flag, stop switch, forbid flag, usable
                // minutes, stop window, which differs from the order of the single event. Example:
                // types "-1", apps "p1", limitSwitch 1, limitTime 1,800,000 and stop switch 0 give
                // "-1&p1&1&0&0&30&", followed by the window text.
                sb.append(types + "&");
                sb.append(apps + "&");
                sb.append(isUse + "&");
                sb.append(stopTimeSwitch + "&");
                sb.append(isForbid + "&");
                sb.append(usableTime + "&");
                // Every record ends with ',', and only the last one is removed after the loop.
                sb.append(stopValue + ",");
            }
            // An empty list, or one whose items are all skipped, returns an empty string.
            if (sb.length() > 0) {
                sb = sb.deleteCharAt(sb.length() - 1);
            }
        } catch (Exception e) {
            // After an exception, the text appended before it is returned as it stands.
            GarriVikLog.error("TimeManagerDataReportUtils", "Exception " + e.getMessage());
        }
        return sb.toString();
    }

    public static void reportLocationExposure(int result, String failReason, int screenType) {
        // A location event is suppressed when both result and failReason equal those of the last
        // event sent; screenType is not part of the comparison. Example: (0, "a", 1) followed by
        // (0, "a", 2) sends only the first call, and a later (1, "a", 2) is sent.
        if (lastLocationResult == result && TextUtils.equals(failReason, lastFailReason)) {
            GarriVikLog.verbose("TimeManagerDataReportUtils", "reportChildLocationExposure  return ");
            return;
        }
        // The new key is stored before the event is built, so the next identical call is skipped
        // whatever the send itself does.
        lastLocationResult = result;
        lastFailReason = failReason;
        DataReportUtils.newEvent("A561|10050")
                .putInt("result", result)
                .putString("fail_reason", failReason)
                .putInt("screen_type", screenType)
                .fillCommonParams();
    }

    public static void reportButtonWithExtra(int button, String extInfo) {
        // button is an int and extInfo is passed through as given.
        DataReportUtils.newEvent("A561|10052")
                .putInt("button", button)
                .putString("ext_inf", extInfo)
                .fillCommonParams();
    }

    public static void reportButtonStatus(int button, int status) {
        DataReportUtils.newEvent("A561|10049")
                .putInt("button", button)
                .putInt("status", status)
                .fillCommonParams();
    }

    public static void reportNotification(HashMap<String, String> params) {
        // The parameter values are logged before the notice_type check, so calls that end up
        // sending nothing still appear in the log.
        GarriVikLog.logInfo("TimeManagerDataReportUtils","sendNotificationReport params: "+params.values());
        // notice_type is required, and without it nothing is sent.
        if (TextUtils.isEmpty(params.get("notice_type"))) {
            return;
        }
        DataReportUtils.SingleEventBuilder builder = DataReportUtils.newEvent("A561|10014");
        builder.putString("notice_type", params.get("notice_type"));
        if (!TextUtils.isEmpty(params.get("package"))) {
            // The package value goes out under two keys, package and pkg_name, both holding the
            // same string.
            builder.putString("package", params.get("package"));
            builder.putString("pkg_name", params.get("package"));
        }
        if (!TextUtils.isEmpty(params.get("sleepModeAction"))) {
            // The sleepModeAction parameter is renamed to sleep_notice_type in the event.
            builder.putString("sleep_notice_type", params.get("sleepModeAction"));
        }
        // Each optional field is added only when it is non-empty, so absent keys are left out
        // rather than sent as empty values.
        if (!TextUtils.isEmpty(params.get("average_duration"))) {
            builder.putString("average_duration", params.get("average_duration"));
        }
        if (!TextUtils.isEmpty(params.get("percent"))) {
            builder.putString("percent", params.get("percent"));
        }
        builder.fillCommonParams();
    }

    public static void reportExpTypePackage(int expType, String pkgName) {
        // Logs at error level on every call, before the event is sent.
        GarriVikLog.error("TimeManagerDataReportUtils", "expType " + expType + " pkgName " + pkgName);
        DataReportUtils.newEvent("A561|10150")
                .putInt("exp_type", expType)
                .putString("pkg_name", pkgName)
                .fillCommonParams();
    }

    public static void reportClickNotification(Intent intent) {
        // Reads the same names from intent extras that reportNotification reads from its map, and
        // maps them to the same fields under a different event id. A null intent throws at the
        // first read and is caught below.
        try {
            // An intent without a notice_type extra sends nothing.
            if (TextUtils.isEmpty(intent.getStringExtra("notice_type"))) {
                return;
            }
            GarriVikLog.logInfo("TimeManagerDataReportUtils", "reportClickNotification notice_type: " + intent.getStringExtra("notice_type"));
            DataReportUtils.SingleEventBuilder builder = DataReportUtils.newEvent("A561|10008");
            builder.putString("notice_type", intent.getStringExtra("notice_type"));
            if (!TextUtils.isEmpty(intent.getStringExtra("package"))) {
                // As in reportNotification, the package extra fills both package and pkg_name.
                builder.putString("package", intent.getStringExtra("package"));
                builder.putString("pkg_name", intent.getStringExtra("package"));
            }
            if (!TextUtils.isEmpty(intent.getStringExtra("sleepModeAction"))) {
                builder.putString("sleep_notice_type", intent.getStringExtra("sleepModeAction"));
            }
            if (!TextUtils.isEmpty(intent.getStringExtra("average_duration"))) {
                builder.putString("average_duration", intent.getStringExtra("average_duration"));
            }
            if (!TextUtils.isEmpty(intent.getStringExtra("percent"))) {
                builder.putString("percent", intent.getStringExtra("percent"));
            }
            builder.fillCommonParams();
        } catch (Exception e) {
            // Any exception is logged and not passed on to the caller.
            GarriVikLog.error("TimeManagerDataReportUtils", "reportClickNotification e:" + e);
        }
    }

    public static void reportExposureB() {
        // These exposure events put the int 1 under the key exp rather than exposure.
        DataReportUtils.newEvent("A561|10107")
                .putInt("exp", 1)
                .fillCommonParams();
    }

    public static void reportExposureC() {
        DataReportUtils.newEvent("A561|10112")
                .putInt("exp", 1)
                .fillCommonParams();
    }

    public static void reportClickTypeB(int clickType) {
        // reportClickTypeB through reportClickTypeF each send only click_type and differ just in
        // event id.
        DataReportUtils.newEvent("A561|10108")
                .putInt("click_type", clickType)
                .fillCommonParams();
    }
    public static void reportClickTypeC(int clickType) {
        DataReportUtils.newEvent("A561|10113")
                .putInt("click_type", clickType)
                .fillCommonParams();
    }
    public static void reportClickTypeD(int clickType) {
        DataReportUtils.newEvent("A561|10115")
                .putInt("click_type", clickType)
                .fillCommonParams();
    }

    public static void reportClickTypeE(int clickType) {
        DataReportUtils.newEvent("A561|10118")
                .putInt("click_type", clickType)
                .fillCommonParams();
    }

    public static void reportClickTypeF(int clickType) {
        DataReportUtils.newEvent("A561|10110")
                .putInt("click_type", clickType)
                .fillCommonParams();
    }

    public static void reportAccountIdStatus(int isAccountId) {
        DataReportUtils.newEvent("A561|10114")
                .putInt("is_vivoid", isAccountId)
                .fillCommonParams();
    }

    public static void reportAccountIdState(int accountIdState) {
        DataReportUtils.newEvent("A561|10109")
                .putInt("vivoid_state", accountIdState)
                .fillCommonParams();
    }

    public static void reportIdentityTime(int identity, long duration) {
        // duration is sent as a long under the key time.
        DataReportUtils.newEvent("A561|10012")
                .putInt("identity", identity)
                .putLong("time", duration)
                .fillCommonParams();
    }

    public static void reportFrom(int from) {
        DataReportUtils.newEvent("A561|10072")
                .putInt("from", from)
                .fillCommonParams();
    }

    public static void reportAllowContacts(int allowContacts, int swCk) {
        // The key here is camel-case allowContacts, while reportAllowContactsState uses
        // allow_contacts for the same int.
        DataReportUtils.newEvent("A561|10084")
                .putInt("allowContacts", allowContacts)
                .putInt("sw_ck", swCk)
                .fillCommonParams();
    }

    public static void reportAllowContactsState(int allowContacts, int swSt) {
        DataReportUtils.newEvent("A561|10085")
                .putInt("allow_contacts", allowContacts)
                .putInt("sw_st", swSt)
                .fillCommonParams();
    }

    public static void reportResult(int result) {
        DataReportUtils.newEvent("A561|10011")
                .putInt("result", result)
                .fillCommonParams();
    }

    public static void reportExposureD() {
        DataReportUtils.newEvent("A561|10079")
                .putInt("exposure", 1)
                .fillCommonParams();
    }

    public static void reportSucceed() {
        DataReportUtils.newEvent("A561|10119")
                .putInt("succeed", 1)
                .fillCommonParams();
    }

    public static void reportExposureCount(int exposure) {
        DataReportUtils.newEvent("A561|10055")
                .putInt("exposure", exposure)
                .fillCommonParams();
    }

    public static void reportTab(int tab) {
        // reportTab, reportPageB and reportPage each put a single caller-supplied int.
        DataReportUtils.newEvent("A561|10044")
                .putInt("tab", tab)
                .fillCommonParams();
    }

    public static void reportPageB(int page) {
        DataReportUtils.newEvent("A561|10045")
                .putInt("page", page)
                .fillCommonParams();
    }

    public static void reportPage(int page) {
        DataReportUtils.newEvent("A561|10036")
                .putInt("page", page)
                .fillCommonParams();
    }

    public static void reportSwitchIdentity(int swSt, int identity) {
        // Two caller ints go out as ints under sw_st and identity.
        DataReportUtils.newEvent("A561|10020")
                .putInt("sw_st", swSt)
                .putInt("identity", identity)
                .fillCommonParams();
    }

    public static void reportSwitchNamePattern(int swName, int swSt, boolean accountSwitchFlag) {
        String name = "";
        // swName values 1 to 5 each select a string resource, and any other value leaves name
        // empty. The resolved label text, not the number, is what gets sent.
        switch (swName){
            case 1:
                name = CommonAppFeature.getInstance().getResources().getString(R.string.health_password);
                break;
            case 2:
                name = CommonAppFeature.getInstance().getResources().getString(R.string.weekly_notice);
                break;
            case 3:
                name = CommonAppFeature.getInstance().getResources().getString(R.string.stop_time);
                break;
            case 4:
                name = CommonAppFeature.getInstance().getResources().getString(R.string.available_time);
                break;
            case 5:
                name = CommonAppFeature.getInstance().getResources().getString(R.string.multi_device_switch);
                break;
        }
        int pat = 0;
        // pattern is 2 when the caller's account flag is set or minor mode is on, and 1 otherwise.
        // Example: accountSwitchFlag=false with minor mode off gives 1.
        if (accountSwitchFlag || TimeManageCommonUtils.isMinorModeEnabled(CommonAppFeature.getInstance())) {
            pat = 2;
        } else {
            pat = 1;
        }
        // All three fields are sent as strings built by concatenation.
        DataReportUtils.newEvent("A561|10054")
                .putString("sw_name", name + "")
                .putString("sw_st", swSt + "")
                .putString("pattern",pat +"")
                .fillCommonParams();
    }

    public static void reportSwitchStateTwo(int swSt) {
        DataReportUtils.newEvent("A561|10121")
                .putInt("sw_st", swSt)
                .fillCommonParams();
    }

    public static void reportSwitchStateThree(int swSt) {
        DataReportUtils.newEvent("A561|10101")
                .putInt("sw_st", swSt)
                .fillCommonParams();
    }

    public static void reportSwitchState(boolean swState) {
        // true maps to "2" and false maps to "1", both as strings.
        DataReportUtils.newEvent("A561|10158")
                .putString("state", swState ? "2" : "1")
                .fillCommonParams();
    }

    public static void reportClickType(int clickType) {
        DataReportUtils.newEvent("A561|10116")
                .putInt("click_type", clickType)
                .fillCommonParams();
    }

    public static void reportRetrieveType(int retrieveType) {
        DataReportUtils.newEvent("A561|10120")
                .putInt("retrieve_type", retrieveType)
                .fillCommonParams();
    }

    public static void reportTypeNotice(int type, int noticeType, int childOrParents) {
        // reportTypeNoticeAlt puts the same three ints under a different event id.
        DataReportUtils.newEvent("A561|10038")
                .putInt("type", type)
                .putInt("notice_type", noticeType)
                .putInt("child_parents", childOrParents)
                .fillCommonParams();
    }

    public static void reportTypeNoticeAlt(int type, int noticeType, int childOrParents) {
        DataReportUtils.newEvent("A561|10037")
                .putInt("type", type)
                .putInt("notice_type", noticeType)
                .putInt("child_parents", childOrParents)
                .putInt("type", type)
                .fillCommonParams();
    }

    public static void reportChildParentsProcess(int childOrParents, int process) {
        // Both values are caller-supplied ints passed through.
        DataReportUtils.newEvent("A561|10137")
                .putInt("child_parents", childOrParents)
                .putInt("process", process)
                .fillCommonParams();
    }

    public static void reportChildParents() {
        // The role is read through the application instance rather than a passed context, unlike
        // reportStatusChildParents.
        int childOrParents = TimeManagerPrefs.getSavedRole(CommonAppFeature.getInstance());
        DataReportUtils.newEvent("A561|10159")
                .putInt("child_parents", childOrParents)
                .fillCommonParams();
    }

    public static void reportSplitMerge(int splitNum, int mergeNum) {
        DataReportUtils.newEvent("A561|10160")
                .putInt("split_num", splitNum)
                .putInt("merge_num", mergeNum)
                .fillCommonParams();
    }

    public static void reportShowType(int showType) {
        DataReportUtils.newEvent("A561|10006")
                .putInt("show_type", showType)
                .fillCommonParams();
    }

    public static void reportClickS(int clickType) {
        DataReportUtils.newEvent("A561|10156")
                .putInt("click", clickType)
                .fillCommonParams();
    }

    public static void reportExposureE() {
        DataReportUtils.newEvent("A561|10122")
                .putInt("exposure", 1)
                .fillCommonParams();
    }

    public static void reportExposurePackage(String pkgName) {
        DataReportUtils.newEvent("A561|10135")
                .putString("exp_pkg", pkgName)
                .fillCommonParams();
    }

    public static void reportClickI() {
        DataReportUtils.newEvent("A561|10131")
                .putInt("click", 1)
                .fillCommonParams();
    }

    public static void reportExposureK() {
        DataReportUtils.newEvent("A561|10132")
                .putInt("exp", 1)
                .fillCommonParams();
    }

    public static void reportExposureM() {
        DataReportUtils.newEvent("A561|10141")
                .putInt("exp", 1)
                .fillCommonParams();
    }

    public static void reportExposureF() {
        DataReportUtils.newEvent("A561|10136")
                .putInt("exp", 1)
                .fillCommonParams();
    }

    public static void reportTypeClickAlt(int type, int click) {
        DataReportUtils.newEvent("A561|10124")
                .putInt("type", type)
                .putInt("click", click)
                .fillCommonParams();
    }

    public static void reportTypeOnly(int type) {
        DataReportUtils.newEvent("A561|10123")
                .putInt("type", type)
                .fillCommonParams();
    }

    public static void reportExposureG() {
        DataReportUtils.newEvent("A561|10021")
                .putInt("exposure", 1)
                .fillCommonParams();
    }

    public static void reportClickG(int click) {
        DataReportUtils.newEvent("A561|10134")
                .putInt("click", click)
                .fillCommonParams();
    }

    public static void reportExposureH() {
        DataReportUtils.newEvent("A561|10034")
                .putInt("exposure", 1)
                .fillCommonParams();
    }
    public static void reportTypeB(int type) {
        DataReportUtils.newEvent("A561|10133")
                .putInt("type", type)
                .fillCommonParams();
    }
    public static void reportTypeName(String name) {
        // The name string goes under the key type, while reportTypeB puts an int under the same
        // key name.
        DataReportUtils.newEvent("A561|10005")
                .putString("type", name)
                .fillCommonParams();
    }

    public static void reportClickH() {
        DataReportUtils.newEvent("A561|10117")
                .putInt("click", 1)
                .fillCommonParams();
    }

    public static void reportRemindReason(int remindReason,int from,int screen_type,String pkg) {
        // pkg is a string and the other three fields are ints.
        DataReportUtils.newEvent("A561|10025")
                .putInt("remind_reason", remindReason)
                .putInt("from", from)
                .putString("pkg", pkg)
                .putInt("screen_type", screen_type)
                .fillCommonParams();
    }

    public static void reportExposureJ() {
        DataReportUtils.newEvent("A561|10091")
                .putString("exposure", "1")
                .fillCommonParams();
    }

    public static void reportStopTime(long start, long end, String repeat, int click) {
        // Commas in repeat become '#', for example "1,3,5" becomes "1#3#5". A null repeat is
        // passed on as null.
        if (repeat != null) {
            repeat = repeat.replaceAll(",", "#");
        }
        // start and end are shifted by getDayStartMillisOffset(0) before formatClockTime, the same
        // way the stop windows in reportLimitSettings are formatted.
        DataReportUtils.newEvent("A561|10103")
                .putString("start_time", TimeManagerDateUtils.formatClockTime(start + TimeManagerDateUtils.getDayStartMillisOffset(0)))
                .putString("end_time", TimeManagerDateUtils.formatClockTime(end + TimeManagerDateUtils.getDayStartMillisOffset(0)))
                .putString("repeat", repeat)
                .putInt("click", click)
                .fillCommonParams();
        // Logs the converted repeat string at error level after the event has been built.
        GarriVikLog.error("TimeManagerDataReportUtils", "reportAddOrEditStopTime" + repeat);
    }

    public static void reportStopTimeDetail(SleepTime time) {
        // A null SleepTime sends nothing.
        if (time == null) {
            return;
        }
        // Holds one key name per section position. Section i is stored under listField.get(i), so
        // the first section goes to time_set_1.
        List<String> listField = new ArrayList<>();
        listField.add("time_set_1");
        listField.add("time_set_2");
        listField.add("time_set_3");
        listField.add("time_set_4");
        listField.add("time_set_5");
        listField.add("time_set_6");
        listField.add("time_set_7");
        listField.add("time_set_8");
        listField.add("time_set_9");
        listField.add("time_set_10");
        DataReportUtils.SingleEventBuilder builder = DataReportUtils.newEvent("A561|10104");
        // Each section becomes start&end&period, with both times shifted by
        // getDayStartMillisOffset(0) and then formatted by formatClockTime.
        for (int i = 0; i < time.getBanTimeSectionList().size(); i++) {
            SleepTimeItem item = time.getBanTimeSectionList().get(i);
            String start = TimeManagerDateUtils.formatClockTime(item.getStartTime() + TimeManagerDateUtils.getDayStartMillisOffset(0));
            String end = TimeManagerDateUtils.formatClockTime(item.getEndTime() + TimeManagerDateUtils.getDayStartMillisOffset(0));
            String value = start + "&" + end + "&" + item.getPeriod();
            builder.putString(listField.get(i), value);
        }
        // num and pattern are put even for an empty list, but the builder is finished only when
        // there is at least one section.
        builder.putInt("num",time.getBanTimeSectionList().size());
        // pattern is 2 when minor mode is on and 1 otherwise.
        builder.putInt("pattern", TimeManageCommonUtils.isMinorModeEnabled(CommonAppFeature.getInstance())?2:1);
        if (time.getBanTimeSectionList().size() > 0) {
            builder.fillCommonParams();
        }
        // Logs the section count at error level whether or not an event was sent.
        GarriVikLog.error("TimeManagerDataReportUtils", "reportStopTimeDetailAtTime" + time.getBanTimeSectionList().size());
    }

    public static void reportAddStopTimeClick() {
        DataReportUtils.newEvent("A561|10102")
                .putInt("click", 1)
                .fillCommonParams();
        // Logs at error level after the event has been built.
        GarriVikLog.error("TimeManagerDataReportUtils", "reportAddStopTimeClick1");
    }

    public static void reportStopTimeRepeat(int num) {
        DataReportUtils.newEvent("A561|10105")
                .putInt("num", num)
                .fillCommonParams();
        // Logs the num value at error level after the event.
        GarriVikLog.error("TimeManagerDataReportUtils", "reportStopTimeRepeatExposure" + num);
    }

    public static void reportNetStatus(boolean connected) {
        // A null application instance sends nothing. Otherwise connected maps to 1 and
        // disconnected to 2, alongside the saved role.
        Context context = CommonAppFeature.getInstance();
        if (context == null) {
            return;
        }
        int childOrParents = TimeManagerPrefs.getSavedRole(context);
        DataReportUtils.newEvent("A561|10157")
                .putInt("net_status", connected ? 1 : 2)
                .putInt("child_parents", childOrParents)
                .fillCommonParams();
    }
    public static void reportCauseAccount(int cause, int accountType) {
        DataReportUtils.newEvent("A561|10149")
                .putInt("cause", cause)
                .putInt("account_type", accountType)
                .fillCommonParams();
    }

    public static void reportClickOptionTwo() {
        DataReportUtils.newEvent("A561|10152")
                .putInt("click", 1)
                .fillCommonParams();
    }

    public static void reportClickQ() {
        DataReportUtils.newEvent("A561|10127")
                .putInt("click", 1)
                .fillCommonParams();
    }

    public static void reportExposureL() {
        DataReportUtils.newEvent("A561|10089")
                .putString("exposure", "1")
                .fillCommonParams();
    }

    public static void reportDuration(long duration1) {
        // duration is put as a long and is not checked.
        DataReportUtils.newEvent("A561|10077")
                .putLong("duration", duration1)
                .fillCommonParams();
    }

    public static void reportClickOption() {
        DataReportUtils.newEvent("A561|10100")
                .putInt("click", 1)
                .fillCommonParams();
    }

    public static void reportExposureOption() {
        DataReportUtils.newEvent("A561|10099")
                .putInt("exposure", 1)
                .fillCommonParams();
    }

    public static void reportClickSecond() {
        DataReportUtils.newEvent("A561|10151")
                .putInt("click", 1)
                .fillCommonParams();
    }

    public static void reportExposureChoice() {
        DataReportUtils.newEvent("A561|10138")
                .putInt("exp", 1)
                .fillCommonParams();
    }

    public static void reportPageType(int type) {
        DataReportUtils.newEvent("A561|10010")
                .putInt("page_type", type)
                .fillCommonParams();
    }

    public static void reportClickStorageCheck(int click, int checkStorage, int checkNoPrompt){
        // Three caller ints are passed through unchanged.
        DataReportUtils.newEvent("A561|10148")
                .putInt("click", click)
                .putInt("check_storage", checkStorage)
                .putInt("check_no_prompt", checkNoPrompt)
                .fillCommonParams();
    }

    public static void reportButtonB(int button){
        DataReportUtils.newEvent("A561|10092")
                .putInt("button", button)
                .fillCommonParams();
    }

    public static void reportFromType(int from, int type){
        DataReportUtils.newEvent("A561|10143")
                .putInt("from", from)
                .putInt("type", type)
                .fillCommonParams();
    }

    public static void reportUnlockResult(int unlockResult){
        DataReportUtils.newEvent("A561|10093")
                .putInt("unlock_result", unlockResult)
                .fillCommonParams();
    }

    public static void reportExposureN(){
        DataReportUtils.newEvent("A561|10009")
                .putInt("exposure", 1)
                .fillCommonParams();
    }

    public static void reportExposureP(){
        DataReportUtils.newEvent("A561|10161")
                .putInt("exp", 1)
                .fillCommonParams();
    }

    public static void reportClickN(int click){
        DataReportUtils.newEvent("A561|10162")
                .putInt("click", click)
                .fillCommonParams();
    }

    public static void reportUnlockResultAlt(int unlockResult){
        DataReportUtils.newEvent("A561|10090")
                .putInt("unlock_result", unlockResult)
                .fillCommonParams();
    }

    public static void reportFail() {
        DataReportUtils.newEvent("A561|10147")
                .putInt("fail", 1)
                .fillCommonParams();
    }

    public static void reportExposureWithExtra(String extInfo) {
        // exposure is the string "1", and extInfo is passed through beside it.
        DataReportUtils.newEvent("A561|10051")
                .putString("exposure", "1")
                .putString("ext_inf", extInfo)
                .fillCommonParams();
    }

    public static void reportChoiceType(int type) {
        DataReportUtils.newEvent("A561|10139")
                .putInt("type", type)
                .fillCommonParams();
    }

    public static void reportPackageOperate(String pkgName, String operateType, String moreOperate) {
        // pkg_name is always set. operate_type and more_operate are added only when non-empty.
        DataReportUtils.EventBuilder builder = DataReportUtils.newEvent("A561|10007")
                .putString("pkg_name", pkgName);
        if (!TextUtils.isEmpty(operateType)) {
            builder.putString("operate_type", operateType);
        }
        if (!TextUtils.isEmpty(moreOperate)) {
            builder.putString("more_operate", moreOperate);
        }
        builder.fillCommonParams();
    }

    public static void reportEntryFromPattern(String from, int pattern) {
        // watch_st is -1 when no watch state has been stored. Otherwise the stored state is read
        // through the application instance.
        int watchSt = TimeManagerPrefs.hasWatchState() ? TimeManagerPrefs.getWatchState(CommonAppFeature.getInstance()) : -1;
        DataReportUtils.newEvent("A561|10146")
                .putString("from", from)
                .putInt("pattern", pattern)
                .putInt("watch_st", watchSt)
                .putInt("child_parents", TimeManagerPrefs.getSavedRole(CommonAppFeature.getInstance()))
                .fillCommonParams();
    }

    public static void reportExposureFrom(int expFrom) {
        DataReportUtils.newEvent("A561|10140")
                .putInt("exp_from", expFrom)
                .fillCommonParams();
    }

    public static void reportOptionButton(int button) {
        DataReportUtils.newEvent("A561|10043")
                .putInt("button", button)
                .fillCommonParams();
    }

    public static void reportClickItem(int click) {
        DataReportUtils.newEvent("A561|10041")
                .putInt("click", click)
                .fillCommonParams();
    }

    public static void reportListExposure() {
        DataReportUtils.newEvent("A561|10030")
                .putInt("exposure", 1)
                .fillCommonParams();
    }

    public static void reportSettingStates(int screenTime, int weekRep, int deviceShare, int devicePassword) {
        // Four caller-supplied ints, one per setting field.
        DataReportUtils.newEvent("A561|10013")
                .putInt("screen_time", screenTime)
                .putInt("week_rep", weekRep)
                .putInt("device_share", deviceShare)
                .putInt("device_password", devicePassword)
                .fillCommonParams();
    }

    public static void reportInstall(String pkgName, int identity, String installSource, int installResult, int installWay) {
        // installSource is mapped to a code: the first package name compared gives 2, the Android
        // package installer gives 1, and anything else, including null, gives 3. equals is called
        // on the literals, so a null source takes the last branch.
        int source = "com.evmerel.appstore".equals(installSource) ? 2 : "com.android.packageinstaller".equals(installSource) ? 1 : 3;
        DataReportUtils.newEvent("A561|10057")
                .putString("pkg_name", pkgName)
                .putString("identity", "" + identity)
                .putString("install_source", "" + source)
                .putString("install_result", "" + installResult)
                .putString("install_way", "" + installWay)
                .fillCommonParams();
    }

    public static void reportApplyAsync(int applyType, String pkgName, int applyStatus, String installSource) {
        // All work, including the minor-mode, guard and nonage reads, runs later on the
        // ThreadUtils pool, so those values reflect the state at the time the task runs.
        ThreadUtils.getPool().execute(() -> {
            // cause starts at 2 and keeps that value only for applyType 1 when minor mode is on
            // and guard is off.
            int cause = 2;
            int source;
            // Source codes extend the reportInstall mapping: the first package compared gives 2,
            // the package installer gives 1, the literal "4" gives 4, the last package compared
            // gives 5, and everything else gives 3.
            if ("com.evmerel.appstore".equals(installSource)) {
                source = 2;
            } else if ("com.android.packageinstaller".equals(installSource)) {
                source = 1;
            } else if ("4".equals(installSource)) {
                source = 4;
            } else if ("com.vivo.game".equals(installSource)) {
                source = 5;
            } else {
                source = 3;
            }
            // Example: applyType 1 with minor mode off gives cause 1. applyType 1 with minor mode
            // on and guard off gives 2, and applyType 2 gives 3.
            if (applyType == 1) {
                if (!TimeManageCommonUtils.isMinorModeEnabled(CommonAppFeature.getInstance())
                        || TimeManagerPrefs.isGuardEnabled(CommonAppFeature.getInstance())) {
                    cause = 1;
                }
            } else {
                cause = 3;
            }
            // Logs the derived values at error level before the event.
            GarriVikLog.error("TimeManagerDataReportUtils", "applyType " + applyType + "  cause " + cause + " installSource " + source);
            // if_nonage is 1 or 0 from TimeManageCommonUtils.isNonage. apply_type and
            // install_source are strings, while apply_status and cause are ints.
            DataReportUtils.newEvent("A561|10056")
                    .putString("apply_type", "" + applyType)
                    .putString("pkg_name", pkgName)
                    .putInt("apply_status", applyStatus)
                    .putString("install_source", "" + source)
                    .putInt("if_nonage", TimeManageCommonUtils.isNonage(CommonAppFeature.getInstance()) ? 1 : 0)
                    .putInt("cause", cause)
                    .fillCommonParams();
        });
    }

    // ---- events of the screens and the time control ----

    public static void reportApplyLimits(int applyType) {
        // Events from this point on pass every field through putObject, boxing ints and longs, and
        // turning booleans into 1 or 0 beforehand.
        DataReportUtils.newEvent("A561|10203")
                .putObject("apply_type", applyType)
                .fillCommonParams();
    }

    public static void reportBindResult(int result) {
        DataReportUtils.newEvent("A561|10204")
                .putObject("result", result)
                .fillCommonParams();
    }

    public static void reportCallLockResult(int result) {
        DataReportUtils.newEvent("A561|10205")
                .putObject("result", result)
                .fillCommonParams();
    }

    public static void reportCallLockShow() {
        DataReportUtils.newEvent("A561|10206")
                .putObject("exposure", 1)
                .fillCommonParams();
    }

    public static void reportDelayForceStop(int reason) {
        DataReportUtils.newEvent("A561|10207")
                .putObject("reason", reason)
                .fillCommonParams();
    }

    public static void reportEnterXSpace() {
        DataReportUtils.newEvent("A561|10208")
                .putObject("enter", 1)
                .fillCommonParams();
    }

    public static void reportExposureO() {
        DataReportUtils.newEvent("A561|10209")
                .putObject("exposure", 1)
                .fillCommonParams();
    }

    public static void reportFailure() {
        // The result field is always 0, and the method takes no input.
        DataReportUtils.newEvent("A561|10210")
                .putObject("result", 0)
                .fillCommonParams();
    }

    public static void reportFindPasswordModeClick(int mode) {
        DataReportUtils.newEvent("A561|10211")
                .putObject("click", mode)
                .fillCommonParams();
    }

    public static void reportFlipWindowClick(int click, int from) {
        DataReportUtils.newEvent("A561|10212")
                .putObject("click", click)
                .putObject("from", from)
                .fillCommonParams();
    }

    public static void reportForbidPage(int forbidType, int limitType, int from, String pkgName) {
        // Three ints and the package string are passed through unchanged.
        DataReportUtils.newEvent("A561|10213")
                .putObject("forbid_type", forbidType)
                .putObject("limit_type", limitType)
                .putObject("from", from)
                .putObject("pkg_name", pkgName)
                .fillCommonParams();
    }

    public static void reportForceStop(int reason, int from) {
        DataReportUtils.newEvent("A561|10214")
                .putObject("reason", reason)
                .putObject("from", from)
                .fillCommonParams();
    }

    public static void reportForgetPasswordClick() {
        DataReportUtils.newEvent("A561|10215")
                .putObject("click", 1)
                .fillCommonParams();
    }

    public static void reportGazeSettingShow() {
        DataReportUtils.newEvent("A561|10216")
                .putObject("exposure", 1)
                .fillCommonParams();
    }

    public static void reportGuardDetailExposure() {
        DataReportUtils.newEvent("A561|10217")
                .putObject("exposure", 1)
                .fillCommonParams();
    }

    public static void reportGuideDuration(long duration) {
        // The long duration is boxed and passed through.
        DataReportUtils.newEvent("A561|10218")
                .putObject("duration", duration)
                .fillCommonParams();
    }

    public static void reportHelpAndFeedbackClick() {
        DataReportUtils.newEvent("A561|10219")
                .putObject("click", 1)
                .fillCommonParams();
    }

    public static void reportHelpClick() {
        DataReportUtils.newEvent("A561|10220")
                .putObject("click", 1)
                .fillCommonParams();
    }

    public static void reportLogoutUnsupported() {
        DataReportUtils.newEvent("A561|10221")
                .putObject("unsupported", 1)
                .fillCommonParams();
    }

    public static void reportMinorsEntry(int role, String pkgName) {
        DataReportUtils.newEvent("A561|10222")
                .putObject("role", role)
                .putObject("pkg_name", pkgName)
                .fillCommonParams();
    }

    public static void reportMultiTaskForbid() {
        DataReportUtils.newEvent("A561|10223")
                .putObject("forbid", 1)
                .fillCommonParams();
    }

    public static void reportPasswordVerified(String from, int result) {
        // from is a string and result is an int.
        DataReportUtils.newEvent("A561|10224")
                .putObject("from", from)
                .putObject("result", result)
                .fillCommonParams();
    }

    public static void reportRepeatStopTime(int repeat) {
        DataReportUtils.newEvent("A561|10225")
                .putObject("repeat", repeat)
                .fillCommonParams();
    }

    public static void reportScreenTime(int screenOnCount, int unlockCount, int usedMinutes, int type) {
        // Four caller-supplied counts, sent as given.
        DataReportUtils.newEvent("A561|10226")
                .putObject("screen_on", screenOnCount)
                .putObject("unlock", unlockCount)
                .putObject("used", usedMinutes)
                .putObject("type", type)
                .fillCommonParams();
    }

    public static void reportSourceFrom(int from) {
        DataReportUtils.newEvent("A561|10227")
                .putObject("from", from)
                .fillCommonParams();
    }

    public static void reportStopLockTask(boolean byUser) {
        // byUser becomes 1 or 0.
        DataReportUtils.newEvent("A561|10228")
                .putObject("by_user", byUser ? 1 : 0)
                .fillCommonParams();
    }

    public static void reportStopTimeOperation(long startTime, long endTime, String period, int operation) {
        // start and end are sent as raw numbers, unlike reportStopTime, which formats them as
        // clock times.
        DataReportUtils.newEvent("A561|10229")
                .putObject("start_time", startTime)
                .putObject("end_time", endTime)
                .putObject("period", period)
                .putObject("operation", operation)
                .fillCommonParams();
    }

    public static void reportSwitchClick(int button, int status, boolean on) {
        // on becomes 1 or 0 under the key switch.
        DataReportUtils.newEvent("A561|10230")
                .putObject("button", button)
                .putObject("status", status)
                .putObject("switch", on ? 1 : 0)
                .fillCommonParams();
    }

    public static void reportUpgradeButtonClick(int button, int step) {
        DataReportUtils.newEvent("A561|10231")
                .putObject("button", button)
                .putObject("step", step)
                .fillCommonParams();
    }

    public static void reportUpgradeStepExposure(int step) {
        DataReportUtils.newEvent("A561|10232")
                .putObject("step", step)
                .fillCommonParams();
    }

    public static void reportVerify(String pkgName, String from, String result) {
        // All three values are strings passed through.
        DataReportUtils.newEvent("A561|10233")
                .putObject("pkg_name", pkgName)
                .putObject("from", from)
                .putObject("result", result)
                .fillCommonParams();
    }

    public static void reportVivoIdState(int state) {
        DataReportUtils.newEvent("A561|10234")
                .putObject("state", state)
                .fillCommonParams();
    }

    public static void reportVivoIdStatus(int status) {
        DataReportUtils.newEvent("A561|10235")
                .putObject("status", status)
                .fillCommonParams();
    }

    /**
     * Set by readIntent and cleared by reset. volatile makes a write on one thread visible to
     * reads on another.
     */
    private static volatile boolean intentRead = false;

    /** Forgets the screen's last intent, so the next one is reported. */
    public static void reset() {
        intentRead = false;
    }

    /** Reports the notification the screen was opened from (once per intent). */
    public static void readIntent(Intent intent) {
        // A null intent returns without setting the flag, so a later real intent is still
        // reported.
        if (intentRead || intent == null) {
            return;
        }
        // The flag is set before reporting. An intent without notice_type, which
        // reportClickNotification ignores, still uses up the single report until reset is called.
        intentRead = true;
        reportClickNotification(intent);
    }
}
