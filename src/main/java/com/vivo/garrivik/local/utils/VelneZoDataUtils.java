/*
 * Stores and reads eye-health reminder records and per-app gaze records in two content-provider
 * tables, and keeps per-type reminder counts and a few flags in the vision_protect_data_sp_name
 * preferences file. addHealthRemind inserts a reminder row, runs the daily cleanup and then bumps
 * that type's count; addGazeRecord inserts a gaze row and prunes old gaze rows on a new day. The
 * daily cleanup compares the last_update_remind_db_time stamp with now. On a new day it wipes the
 * preferences, restamps the time, restores the stay time and camera flag, and deletes rows older
 * than seven days. Query methods turn time ranges into DTO lists or per-category totals, and one
 * shared instance is reached through getInstance.
 */
package com.vivo.garrivik.local.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.garrivik.local.bean.AppGazeTimeInfoDTO;
import com.vivo.garrivik.local.bean.UsageStatsHttpBean;
import com.vivo.garrivik.local.bean.dto.GazeItemDTO;
import com.vivo.garrivik.local.bean.dto.HealthItemDTO;
import com.vivo.garrivik.local.common.R;

import app.timemanager.ProviderUris;

import babycare2.TimeStatsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public class VelneZoDataUtils {

    /**
     * volatile makes the instance written inside the lock visible to threads that read it on the
     * unlocked first check.
     */
    private static volatile VelneZoDataUtils instance = null;

    private VelneZoDataUtils() {
    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from each creating an instance.
     */
    public static VelneZoDataUtils getInstance() {
        if (instance == null) {
            synchronized (VelneZoDataUtils.class) {
                if (instance == null) {
                    instance = new VelneZoDataUtils();
                }
            }
        }
        return instance;
    }


    /**
     * clear() wipes every key in this file, including the per-type counts, the rest-remind flag
     * and the camera permission flag. The stay time and the camera permission flag are read before
     * the wipe and written back after it.
     */
    private void resetRemindPrefs(Context context) {
        int currentRestRemindStayTime = getRestRemindStayTime(context);
        boolean cameraPermissionEnabled = isCameraPermissionEnabled(context);
        // commit() writes synchronously, so the wipe is finished before the kept values are put
        // back below.
        context.getSharedPreferences("vision_protect_data_sp_name", Context.MODE_PRIVATE).edit().clear().commit();
        // Stamping now makes needClearHealthRemindDB false for the rest of this day, so the
        // automatic wipe runs at most once a day; clearRemindRecords can still force it.
        SharedPreferencesUtils.putLong2(context, "last_update_remind_db_time", System.currentTimeMillis(), "vision_protect_data_sp_name");
        setRestRemindStayTime(context, currentRestRemindStayTime);
        SharedPreferencesUtils.putBoolean2(context, "write_permission_camera_code", cameraPermissionEnabled, "vision_protect_data_sp_name");
    }

    // 记录单次提醒的类型及时间，并将该类型提醒次数+1
    public void addHealthRemind(Context context, String healthRemindType, long recordTime) {
        // Inserts the row first, then runs the cleanup and the count; a failed insert is only
        // logged, and the two later steps still run.
        ContentResolver resolver = context.getContentResolver();
        GarriVikLog.logInfo("VelneZoDataUtils", "addHealthRemindToDB: type = " + healthRemindType + " currentTime = " + recordTime);
        try {
            ContentValues values = new ContentValues();
            values.put("remind_type", healthRemindType);
            // Each row stores a count of 1. countRemindWarnsInRange sums this column, so every
            // inserted row adds exactly one warning.
            values.put("vision_remind_time", Integer.valueOf(1));
            values.put("record_time", recordTime);
            values.put("remind_sended_to_server", Integer.valueOf(0));
            resolver.insert(ProviderUris.VISION_REMIND_TIMES_URI, values);
        } catch (Exception e) {
            GarriVikLog.error("VelneZoDataUtils", "Exception: " + e.getMessage());
        }
        // The cleanup must run before the increment. On the first reminder of a new day the wipe
        // clears yesterday's counts first, so this reminder's count is stored as 1 instead of
        // being erased.
        clearHealthRemindDbIfNeeded(context);
        incrementRemindCount(context, healthRemindType);
    }

    /**
     * The count is keyed by the reminder type string itself. A type with no stored value starts
     * from 0, so its first reminder stores 1.
     */
    private void incrementRemindCount(Context context, String healthRemindType) {
        int count = SharedPreferencesUtils.getInt2(context, healthRemindType, 0,
                "vision_protect_data_sp_name");
        SharedPreferencesUtils.putInt2(context, healthRemindType, count + 1,
                "vision_protect_data_sp_name");
    }

    /**
     * resetRemindPrefs does not restore this flag, so it reads false again after each daily wipe
     * until it is set once more.
     */
    public boolean isRestRemindTimeRecorded(Context context) {
        return SharedPreferencesUtils.getBoolean2(context, "last_record_rest_remind_time_time", false, "vision_protect_data_sp_name");
    }

    public void setRestRemindTimeRecorded(Context context, boolean isRecorded) {
        SharedPreferencesUtils.putBoolean2(context, "last_record_rest_remind_time_time", isRecorded, "vision_protect_data_sp_name");
    }

    /**
     * Defaults to 600 when unset. resetRemindPrefs writes the value back, so a stored stay time
     * outlives the daily wipe.
     */
    public int getRestRemindStayTime(Context context) {
        return SharedPreferencesUtils.getInt2(context, "last_rest_remind_stay_time", 600, "vision_protect_data_sp_name");
    }

    public void setRestRemindStayTime(Context context, int newStayTime) {
        SharedPreferencesUtils.putInt2(context, "last_rest_remind_stay_time", newStayTime, "vision_protect_data_sp_name");
    }

    /**
     * Counts one per item and ignores any stored count. remindType is matched against raw type
     * keys, so items must carry those keys, as getHealthRecordsByTime gives with isTranslate
     * false. High and low light share lightRemindTimes, the three sitting types share
     * sittingRemindTimes, and unknown types are skipped. Example: items of distance, high light
     * and low light give distanceRemindTimes 1 and lightRemindTimes 2.
     */
    public UsageStatsHttpBean.VelneZoBean countRemindRecords(List<HealthItemDTO> healthItemVOS) {
        UsageStatsHttpBean.VelneZoBean recordBean = new UsageStatsHttpBean.VelneZoBean();

        for (int i = 0; i < healthItemVOS.size(); i++) {
            final String remindType = healthItemVOS.get(i).remindType;
            switch (remindType) {
                case "distance_remind_type":
                    recordBean.distanceRemindTimes += 1;
                    break;
                case "high_light_remind_type":
                    recordBean.lightRemindTimes += 1;
                    break;
                case "rest_remind_type":
                    recordBean.restRemindTimes += 1;
                    break;
                case "low_light_today_remind_type":
                    recordBean.lightRemindTimes += 1;
                    break;
                case "walk_remind_type":
                    recordBean.walkRemindTimes += 1;
                    break;
                case "shake_today_remind_type":
                    recordBean.shakeRemindTimes += 1;
                    break;
                case "lying_posture_remind_type":
                    recordBean.lyingRemindTimes += 1;
                    break;
                case "sitting_position_raise_remind_type":
                case "sitting_position_wryneck_remind_type":
                case "sitting_position_yield_remind_type":
                    recordBean.sittingRemindTimes += 1;
                    break;
                default:
                    break;
            }
        }
        return recordBean;
    }

    /**
     * TYPE_TODAY counts from the start of today, and any other value uses a day-start offset of 6
     * from TimeManagerDateUtils. The range always ends at the current time.
     */
    public UsageStatsHttpBean.HealthNoticeBean getHealthNoticeBean(Context context, int eveByMonday) {
        long start = eveByMonday == TimeStatsHelper.TYPE_TODAY ? TimeManagerDateUtils.getDayStartMillisOffset(0)
                : TimeManagerDateUtils.getDayStartMillisOffset(6);
        return countRemindWarnsInRange(context, start, System.currentTimeMillis());

    }

    /**
     * The BETWEEN bounds are widened by 1 ms on each side, and BETWEEN is inclusive. Start 1000
     * and end 2000 give BETWEEN 999 AND 2001, so times 999 through 2001 match. An exception ends
     * the loop, and the rows read so far are still returned.
     */
    public List<HealthItemDTO> getHealthRecordsByTime(Context context, long startTime, long endTime, boolean isTranslate) {
        List<HealthItemDTO> healthItemVOList = new ArrayList<>();
        final String rangeCondition = "record_time" + " BETWEEN " + (startTime - 1) + " AND " + (endTime + 1);
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(ProviderUris.VISION_REMIND_TIMES_URI,
                    new String[]{"vision_remind_time", "remind_type", "record_time"},
                    rangeCondition,
                    null, null);

            if (cursor != null) {
                final int remindTypeIndex = cursor.getColumnIndex("remind_type");
                final int remindTimeIndex = cursor.getColumnIndex("record_time");
                HealthItemDTO healthItemVO;
                while (cursor.moveToNext()) {
                    healthItemVO = new HealthItemDTO();
                    // remindType becomes the localized title and is overwritten with the raw key
                    // when isTranslate is false. remindTypeName is always the fixed name, such as
                    // distanceRemind.
                    String[] titleAndName = getRemindTitleAndName(cursor.getString(remindTypeIndex), context);
                    healthItemVO.remindType = titleAndName[0];
                    healthItemVO.remindTypeName = titleAndName[1];
                    if (!isTranslate) {
                        healthItemVO.remindType = cursor.getString(remindTypeIndex);
                    }
                    // record_time is compared elsewhere against System.currentTimeMillis(), so it
                    // is milliseconds; here it is stored as formatted clock text.
                    healthItemVO.recordTime = TimeManagerDateUtils.formatClockTime(cursor.getLong(remindTimeIndex));
                    healthItemVOList.add(healthItemVO);
                }
            }
        } catch (Exception e) {
            GarriVikLog.errorWithThrowable("VelneZoDataUtils", "", e);
        } finally {
            IOUtils.closeCursor(cursor);
        }
        return healthItemVOList;
    }

    /**
     * Rows are merged per package over the widened inclusive range. When contains() reports a
     * match, the row's time is added to the first entry with the same pkgName; otherwise the row
     * is appended. Example: if contains() finds the second a row, rows (a,10), (b,5), (a,7) give
     * a:17 and b:5.
     */
    public List<UsageStatsHttpBean.ConcentrationExamine> getConcentrationExamines(Context context, long start, long end) {
        List<UsageStatsHttpBean.ConcentrationExamine> concentrationExamineList = new ArrayList<>();
        final String rangeCondition = "record_time" + " BETWEEN " + (start - 1) + " AND " + (end + 1);
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(ProviderUris.APP_DEVOTE_USAGE_URI, new String[]{"usaged_time", "app_package_name"}, rangeCondition, null, null);

            if (cursor != null) {
                final int errorTimeIndex = cursor.getColumnIndex("usaged_time");
                final int errorPkgNameIndex = cursor.getColumnIndex("app_package_name");
                while (cursor.moveToNext()) {
                    UsageStatsHttpBean.ConcentrationExamine examine = new UsageStatsHttpBean.ConcentrationExamine();
                    examine.pkgName = cursor.getString(errorPkgNameIndex);
                    examine.concentrationTime = cursor.getLong(errorTimeIndex);
                    if (concentrationExamineList.contains(examine)) {
                        for (int i = 0; i < concentrationExamineList.size(); i++) {
                            if (concentrationExamineList.get(i).pkgName.equals(examine.pkgName)) {
                                concentrationExamineList.get(i).concentrationTime += examine.concentrationTime;
                                break;
                            }
                        }
                    } else {
                        concentrationExamineList.add(examine);
                    }

                }
            }
        } catch (Exception e) {
            GarriVikLog.errorWithThrowable("VelneZoDataUtils", "", e);
        } finally {
            IOUtils.closeCursor(cursor);
        }
        return concentrationExamineList;
    }

    /**
     * Uses the same per-package merge as getConcentrationExamines, and each entry keeps the app
     * name of the first row for its package.
     */
    public List<GazeItemDTO> getGazeRecordByTime(Context context, long startTime, long endTime) {
        Set<String> hidePkgSet = TimeManagerUtils.getSystemCategoryPkgs();
        GarriVikLog.verbose("VelneZoDataUtils", "getGazeRecordByTime hidePkgSet : " + hidePkgSet);
        List<GazeItemDTO> healthItemVOList = new ArrayList<>();
        final String rangeCondition = "record_time" + " BETWEEN " + (startTime - 1) + " AND " + (endTime + 1);
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(ProviderUris.APP_DEVOTE_USAGE_URI, new String[]{"usaged_time", "app_package_name", "app_name"}, rangeCondition, null, null);

            if (cursor != null) {
                final int errorTimeIndex = cursor.getColumnIndex("usaged_time");
                final int errorPkgNameIndex = cursor.getColumnIndex("app_package_name");
                final int errorPkgNameEIndex = cursor.getColumnIndex("app_name");
                while (cursor.moveToNext()) {
                    GazeItemDTO itemDTO = new GazeItemDTO();
                    itemDTO.packageName = cursor.getString(errorPkgNameIndex);
                    itemDTO.appName = cursor.getString(errorPkgNameEIndex);
                    itemDTO.usedDuration = cursor.getLong(errorTimeIndex);
                    if (healthItemVOList.contains(itemDTO)) {
                        for (int i = 0; i < healthItemVOList.size(); i++) {
                            if (healthItemVOList.get(i).packageName.equals(itemDTO.packageName)) {
                                healthItemVOList.get(i).usedDuration += itemDTO.usedDuration;
                                break;
                            }
                        }
                    } else {
                        // The system-category filter is applied only when appending. A hidden
                        // package never enters the list, so each of its rows reaches this branch
                        // again and is dropped.
                        if (!hidePkgSet.contains(itemDTO.packageName)) {
                            healthItemVOList.add(itemDTO);
                        }
                    }

                }
            }
        } catch (Exception e) {
            GarriVikLog.errorWithThrowable("VelneZoDataUtils", "", e);
        } finally {
            IOUtils.closeCursor(cursor);
        }
        return healthItemVOList;
    }

    /**
     * Runs the same daily cleanup that addHealthRemind triggers: it resets the preferences, then
     * deletes old reminder rows. Gaze rows are not pruned here; addGazeRecord handles those.
     */
    public void clearHealthRemindDbIfNeeded(Context context) {
        if (needClearHealthRemindDB(context)) {
            GarriVikLog.verbose("VelneZoDataUtils", "needClearHealthRemindDB clear ");
            resetRemindPrefs(context);
            deleteExpiredRemindRecords(context);
        }
    }

    /**
     * A missing stamp reads as 0, a day long past, so the first check after the preferences are
     * empty reports that a cleanup is due.
     */
    private boolean needClearHealthRemindDB(Context context) {
        return !TimeManagerDateUtils.isSameDay(SharedPreferencesUtils.getLong2(context, "last_update_remind_db_time", 0L, "vision_protect_data_sp_name"), System.currentTimeMillis(), TimeZone.getDefault());
    }

    private void deleteExpiredRemindRecords(final Context context) {
        // 604800000 ms is seven days, so reminder rows recorded more than a week before now are
        // deleted.
        String timeCondition = "record_time" + " < " + (System.currentTimeMillis() - 604800000L);
        ContentResolver resolver = context.getContentResolver();
        try {
            int deleteResultCount = resolver.delete(ProviderUris.VISION_REMIND_TIMES_URI, timeCondition, null);
            GarriVikLog.logInfo("VelneZoDataUtils", "deleteUsageEvents: " + deleteResultCount);
        } catch (Exception e) {
            GarriVikLog.errorWithThrowable("VelneZoDataUtils", "", e);
        }
    }

    /**
     * 记录注视类型数据
     *
     * @param context     Context
     * @param itemGazeDTO AppGazeTimeInfoDTO
     */
    public void addGazeRecord(Context context, AppGazeTimeInfoDTO itemGazeDTO) {
        // Inserts the gaze row; an insert failure is only logged, and the expiry check below still
        // runs.
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        ContentValues values;
        try {
            values = new ContentValues();
            values.put("app_name", itemGazeDTO.appName);
            values.put("app_package_name", itemGazeDTO.packageName);
            values.put("record_time", itemGazeDTO.recordTimestamp);
            values.put("usaged_time", itemGazeDTO.devoteDuration);
            resolver.insert(ProviderUris.APP_DEVOTE_USAGE_URI, values);
        } catch (Exception e) {
            GarriVikLog.error("VelneZoDataUtils", "Exception: " + e.getMessage());
        } finally {
            IOUtils.closeCursor(cursor);
        }
        // This reads the same day stamp but never updates it. Until a reminder path restamps it,
        // each gaze insert on a new day repeats the expired-gaze delete.
        if (needClearHealthRemindDB(context)) {
            deleteExpiredGazeRecords(context);
        }
    }

    private void deleteExpiredGazeRecords(final Context context) {
        // Applies the same seven-day cutoff as deleteExpiredRemindRecords, this time to the gaze
        // table.
        String timeCondition = "record_time" + " < " + (System.currentTimeMillis() - 604800000L);
        ContentResolver resolver = context.getContentResolver();
        try {
            int deleteResultCount = resolver.delete(ProviderUris.APP_DEVOTE_USAGE_URI, timeCondition, null);
            GarriVikLog.logInfo("VelneZoDataUtils", "deleteUsageEvents: " + deleteResultCount);
        } catch (Exception e) {
            GarriVikLog.errorWithThrowable("VelneZoDataUtils", "", e);
        }
    }

    // 写入相机权限标记为 true
    public static boolean isCameraPermissionSaved(Context context) {
        // Returns what putBoolean2 returns, not the flag's earlier value;
        // isCameraPermissionEnabled reads the written flag back.
        return SharedPreferencesUtils.putBoolean2(context, "write_permission_camera_code", true, "vision_protect_data_sp_name");
    }

    /**
     * Reads the flag without a default of true; it returns false until the flag is written, and
     * the daily preference wipe keeps its value.
     */
    public static boolean isCameraPermissionEnabled(Context context) {
        return SharedPreferencesUtils.getBoolean2(context, "write_permission_camera_code", false, "vision_protect_data_sp_name");
    }

    /**
     * 获取指定时间之内的各类提醒次数
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return HealthNoticeBean
     */
    private UsageStatsHttpBean.HealthNoticeBean countRemindWarnsInRange(Context context, long startTime, long endTime) {
        UsageStatsHttpBean.HealthNoticeBean healthNoticeBean = new UsageStatsHttpBean.HealthNoticeBean();
        // Uses the same 1 ms widening as getHealthRecordsByTime, so rows at both ends of the range
        // are counted.
        final String rangeCondition = "record_time" + " BETWEEN " + (startTime - 1) + " AND " + (endTime + 1);
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(ProviderUris.VISION_REMIND_TIMES_URI,
                    new String[]{"vision_remind_time", "remind_type"},
                    rangeCondition,
                    null,
                    null);

            if (cursor != null) {
                final int remindTypeIndex = cursor.getColumnIndex("remind_type");
                final int remindTimeIndex = cursor.getColumnIndex("vision_remind_time");
                // Each row adds its stored count, which addHealthRemind sets to 1. Any type not
                // matched above lands in sitPostureWarns, whether it is one of the three sitting
                // types or an unknown one. Example: rows of distance, low light, high light and
                // sitting raise give distanceWarns 1, lightWarns 2 and sitPostureWarns 1.
                while (cursor.moveToNext()) {
                    if ("distance_remind_type".equals(cursor.getString(remindTypeIndex))) {
                        healthNoticeBean.distanceWarns += cursor.getInt(remindTimeIndex);
                    } else if ("high_light_remind_type".equals(cursor.getString(remindTypeIndex))) {
                        // 记录环境光过亮提醒次数
                        healthNoticeBean.lightWarns += cursor.getInt(remindTimeIndex);
                    } else if ("lying_posture_remind_type".equals(cursor.getString(remindTypeIndex))) {
                        // 记录躺姿提醒次数
                        healthNoticeBean.liePostureWarns += cursor.getInt(remindTimeIndex);
                    } else if ("shake_today_remind_type".equals(cursor.getString(remindTypeIndex))) {
                        // 记录晃动提醒次数
                        healthNoticeBean.shakeWarns += cursor.getInt(remindTimeIndex);
                    } else if ("low_light_today_remind_type".equals(cursor.getString(remindTypeIndex))) {
                        // 记录环境光过暗提醒次数
                        healthNoticeBean.lightWarns += cursor.getInt(remindTimeIndex);
                    } else if ("walk_remind_type".equals(cursor.getString(remindTypeIndex))) {
                        // 记录走路手机提醒次数
                        healthNoticeBean.walkWarns += cursor.getInt(remindTimeIndex);
                    } else if ("rest_remind_type".equals(cursor.getString(remindTypeIndex))) {
                        // 记录休息提醒次数
                        healthNoticeBean.restWarns += cursor.getInt(remindTimeIndex);
                    } else {
                        // 剩下的就是若干种坐姿提醒了
                        healthNoticeBean.sitPostureWarns += cursor.getInt(remindTimeIndex);
                    }
                }
            }
        } catch (Exception e) {
            GarriVikLog.errorWithThrowable("VelneZoDataUtils", "", e);
        } finally {
            IOUtils.closeCursor(cursor);
        }
        return healthNoticeBean;
    }

    /**
     * 清除所有的注视记录
     */
    public void clearGazeDB(Context context) {
        // A null where clause deletes every gaze row. Observers of the URI are notified only when
        // at least one row was removed.
        try {
            final Uri usageStatsUri = ProviderUris.APP_DEVOTE_USAGE_URI;
            ContentResolver resolver = context.getContentResolver();
            int counts = resolver.delete(usageStatsUri, null, null);
            if (counts > 0) {
                resolver.notifyChange(usageStatsUri, null);
            }
        } catch (Exception e) {
            GarriVikLog.error("VelneZoDataUtils", "clearGazeDB Exception: " + e.getMessage());
        }
    }

    /**
     * 清除数据库的中的提醒信息
     */
    public void deleteUsageEvents(Context context) {
        // Deletes every reminder row and notifies observers when any were removed, but leaves the
        // preference counts and day stamp as they are; clearRemindRecords resets those too.
        try {
            final Uri usageStatsUri = ProviderUris.VISION_REMIND_TIMES_URI;
            ContentResolver resolver = context.getContentResolver();
            int counts = resolver.delete(usageStatsUri, null, null);
            if (counts > 0) {
                resolver.notifyChange(usageStatsUri, null);
            }
            GarriVikLog.logInfo("VelneZoDataUtils", "deleteUsageEvents: " + counts);
        } catch (Exception e) {
            GarriVikLog.errorWithThrowable("VelneZoDataUtils", "deleteUsageEvents", e);
        }
    }

    /**
     * Index 0 is the localized title, and index 1 is a fixed name such as distanceRemind. Any
     * unrecognized type falls to the default and is reported as a rest reminder.
     */
    private String[] getRemindTitleAndName(String type, Context context) {
        String remindTypeName;
        String remindTypeTitle;
        switch (type) {
            case "rest_remind_type":
                remindTypeTitle = context.getResources().getString(R.string.rest_remind_title);
                remindTypeName = "restRemind";
                break;

            case "distance_remind_type":
                remindTypeTitle = context.getResources().getString(R.string.distance_to_remind_title);
                remindTypeName = "distanceRemind";
                break;
            case "high_light_remind_type":
                remindTypeTitle = context.getResources().getString(R.string.light_remind_title);
                remindTypeName = "highLightRemind";
                break;
            case "low_light_today_remind_type":
                remindTypeTitle = context.getResources().getString(R.string.low_remind_title);
                remindTypeName = "lowLightRemind";
                break;
            case "sitting_position_raise_remind_type":
                remindTypeTitle = context.getResources().getString(R.string.please_remind_title);
                remindTypeName = "sittingRaiseRemind";
                break;
            case "sitting_position_wryneck_remind_type":
                remindTypeTitle = context.getResources().getString(R.string.aLittle_remind_title);
                remindTypeName = "sittingWryneckRemind";
                break;
            case "sitting_position_yield_remind_type":
                remindTypeTitle = context.getResources().getString(R.string.lower_remind_title);
                remindTypeName = "sittingYieldRemind";
                break;
            case "shake_today_remind_type":
                remindTypeTitle = context.getResources().getString(R.string.shake_remind_title);
                remindTypeName = "shakeRemind";
                break;
            case "lying_posture_remind_type":
                remindTypeTitle = context.getResources().getString(R.string.lying_remind_title);
                remindTypeName = "lyingRemind";
                break;
            case "walk_remind_type":
                remindTypeTitle = context.getResources().getString(R.string.walk_remind_title);
                remindTypeName = "walkRemind";
                break;
            default:
                remindTypeTitle = context.getResources().getString(R.string.rest_remind_title);
                remindTypeName = "restRemind";
                break;
        }
        return new String[]{remindTypeTitle, remindTypeName};
    }

    public List<GazeItemDTO> getGazeItems(Context context, long startTime, long endTime) {
        // Passes straight through to getGazeRecordByTime, with the same widened range and package
        // filtering.
        return getGazeRecordByTime(context, startTime, endTime);
    }

    public List<HealthItemDTO> getHealthItems(Context context, long startTime, long endTime, boolean isTranslate) {
        // Passes straight through to getHealthRecordsByTime; isTranslate chooses between the
        // localized title and the raw key in remindType.
        return getHealthRecordsByTime(context, startTime, endTime, isTranslate);
    }

    /** Deletes every health reminder record (when the time manager is reset). */
    public void clearRemindRecords(Context context) {
        // resetRemindPrefs runs before the delete, so counts and the day stamp are reset even when
        // the delete throws. Unlike deleteUsageEvents, no change notification is sent.
        resetRemindPrefs(context);
        try {
            int count = context.getContentResolver().delete(ProviderUris.VISION_REMIND_TIMES_URI, null, null);
            GarriVikLog.logInfo("VelneZoDataUtils", "clearRemindRecords: " + count);
        } catch (Exception e) {
            GarriVikLog.errorWithThrowable("VelneZoDataUtils", "", e);
        }
    }
}
