/*
 * Shows usage and limit details for one app package. onCreate reads the package, time range and
 * label from the intent, finishes when no package is given, sets the toolbar title, then loads
 * data in the background. loadData builds usage stats, reads the app limit setting, matches limit
 * sets to the package when limits are on, and posts the view updates to the main thread. Event bus
 * handlers for added, changed and removed limit sets move reload work to the thread pool and post
 * UI changes back to the main thread.
 */
package com.vivo.garrivik.local.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.vivo.garrivik.local.bean.AppLimit;
import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.bean.AppTypeData;
import com.vivo.garrivik.local.bean.SystemNoticeApp;
import com.vivo.garrivik.local.deviceshare.DeviceShareUsageStatsHelper;
import com.vivo.garrivik.local.deviceshare.DeviceShareUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

import app.timemanager.AppSettingsManager;

import babycare2.DeviceAppStatsBuilder;
import babycare2.TimeStatsHelper;

import app.guard.adapter.AppLimitAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model2.AppLimitHolder;
import app.model2.AppLimitSettingHolder;
import app.model2.EnabledHolder;

public class TimeManagerAppDetailActivity extends AppDetailBaseActivity {

    private static final String TAG = "TimeManagerAppDetailActivity";

    /**
     * These three are filled on the main thread in loadData. limitDuration takes the foreground
     * total, remainDuration the background total and usedDuration the overall total, as passed to
     * todayUsageView.
     */
    private long limitDuration = 0;
    private long remainDuration = 0;
    private long usedDuration = 0;

    /**
     * Built in loadData on a background thread. refreshLimitSets reads its per-app stats, so it
     * must exist before limit sets are refreshed.
     */
    private DeviceAppStatsBuilder usageData;

    /**
     * Read from the app settings in loadData; its isOpened state gates refreshLimitSets there and
     * showLimitData on the main thread.
     */
    private AppLimit appLimit;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        GarriVikLog.logInfo(TAG, "onCreate");
        setPageType(2);
        Intent intent = getIntent();
        String label = "";
        if (intent != null) {
            // Extras are read inside a try so a bad intent only logs. A missing package then
            // finishes the page at the empty check below.
            try {
                pkgName = intent.getStringExtra("package");
                startMillis = intent.getLongExtra("startTime", 0L);
                endMillis = intent.getLongExtra("endTime", 0L);
                label = intent.getStringExtra("label");
            } catch (Exception e) {
                GarriVikLog.error(TAG, "onCreate error:" + e);
            }
        }
        if (TextUtils.isEmpty(pkgName)) {
            finish();
            return;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            // The title prefers the installed app's label. When the package is not installed, the
            // intent label is used if non-empty; otherwise the title is left unchanged.
            String appLabel = packageManager.getApplicationInfo(pkgName, 0).loadLabel(packageManager).toString();
            toolbar.setCenterText(appLabel);
        } catch (PackageManager.NameNotFoundException e) {
            if (!TextUtils.isEmpty(label)) {
                toolbar.setCenterText(label);
            }
            GarriVikLog.errorWithThrowable(TAG, "", e);
        }
        // Data loads off the main thread while initFromIntent resets and refills the report data
        // from the same intent.
        runInBackground(new LoadDataTask());
        initFromIntent();
    }

    /**
     * 加载限时设置数据
     */
    class LoadDataTask implements Runnable {
        LoadDataTask() {}

        @Override
        public void run() {
            loadData();
        }
    }

    /**
     * 显示限制
     */
    public void showLimitData() {
        GarriVikLog.logInfo(TAG, "setLimitDataView mPackageName = " + pkgName);
        Set<String> needLimitApps = TimeManagerUtils.getNeedLimitApps(context);
        // Limits are shown only for packages in needLimitApps. Otherwise no view changes and
        // resetStatusView is not called from here.
        if (needLimitApps.contains(pkgName)) {
            ThreadUtils.postToMain(new Runnable() {
                @Override
                public void run() {
                    limitConfigLayout.setVisibility(View.VISIBLE);
                    GarriVikLog.logInfo(TAG, "refreshLimitData,mLimitValues = " + limitSetList.toString() + ",size = " + limitSetList.size());
                    // A new adapter is built on each call over the same limitSetList list.
                    appAdapter = new AppLimitAdapter(context, limitSetList);
                    setItemClickListener();
                    appListView.setAdapter(appAdapter);
                    // An empty list shows the add-limit prompt and hides the list and the more
                    // view. A non-empty list shows the list and refreshes the remaining time.
                    if (limitSetList.isEmpty()) {
                        addLimitText.setVisibility(View.VISIBLE);
                        appListView.setVisibility(View.GONE);
                        limitMoreView.setVisibility(View.GONE);
                    } else {
                        appListView.setVisibility(View.VISIBLE);
                        addLimitText.setVisibility(View.GONE);
                        updateRemainTime();
                    }
                    resetStatusView();
                }
            });
        }
    }

    /**
     * 新增限时设置数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddLimitSetDataEvent(EnabledHolder enabledBean) {
        // Only an event with enabled true triggers a reload; a null or disabled event is ignored.
        if (enabledBean != null && enabledBean.getEnabled()) {
            // Both calls run on the pool because they query settings. refreshLimitSets posts the
            // list refill to the main thread before showLimitData posts its adapter rebuild.
            ThreadUtils.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    refreshLimitSets();
                    showLimitData();
                }
            });
        }
    }

    /**
     * 删除限时设置数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteLimitSetDataEvent(AppLimitSettingHolder deleteLimitSetBean) {
        GarriVikLog.logInfo(TAG, "onDeleteLimitSetDataEvent");
        if (deleteLimitSetBean != null) {
            // The removal is applied on the main thread first, then the remaining time is queried
            // off it.
            onLimitSetRemoved(deleteLimitSetBean);
            ThreadUtils.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    reloadLimitRecords();
                }
            });
        }
    }

    /**
     * 修改限时设置数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeLimitSetDataEvent(AppLimitHolder limitBean) {
        GarriVikLog.logInfo(TAG, "onChangeLimitSetDataEvent");
        // Any non-null change event reloads the matched sets the same way as an added one.
        if (limitBean != null) {
            ThreadUtils.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    refreshLimitSets();
                    showLimitData();
                }
            });
        }
    }

    private void reloadLimitRecords() {
        // Unlike refreshLimitSets, this query passes null instead of usage stats. The result is
        // written from the pool thread and read by updateRemainTime after the post.
        remainingLimitMillis = AppSettingsManager.queryLimitTime(context, pkgName, null);
        ThreadUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                updateRemainTime();
            }
        });
    }

    /**
     * 刷新限制时间，时间限制集合与数据
     */
    private void refreshLimitSets() {
        // matchedSets is filled off the main thread and copied into limitSetList only in the
        // posted runnable, so the shared list is changed on the main thread alone.
        final List<AppLimitSetData> matchedSets = new ArrayList<>();
        List<AppLimitSetData> allLimitSetDatas = TimeManagerUtils.getLimitSetList(this);
        AppTypeData appTypeData = AppSettingsManager.getAppTypeData(context, pkgName);
        GarriVikLog.logInfo(TAG, "getAppSetLimitData,allLimitSetDatas = " + allLimitSetDatas.toString() + " appTypeData: " + appTypeData);
        // Each set is tested once and the first branch wins. The tests are, in order: the package
        // name; else, when the app has a type, its typeId as text; else, for a non-system app,
        // "111"; else "100". For example, an app with typeId 7 matches a set whose content
        // contains "7", and that set is never tested against "111".
        for (AppLimitSetData appLimitSetData : allLimitSetDatas) {
            if (appLimitSetData.getContent().contains(pkgName)) {
                matchedSets.add(appLimitSetData);
            } else if (appTypeData != null) {
                if (appLimitSetData.getContent().contains(appTypeData.typeId + "")) {
                    matchedSets.add(appLimitSetData);
                }
            } else if (!SystemNoticeApp.getInstance().isSystemApp(context, pkgName)) {
                if (appLimitSetData.getContent().contains("111")) {
                    matchedSets.add(appLimitSetData);
                }
            } else if (appLimitSetData.getContent().contains("100")) {
                matchedSets.add(appLimitSetData);
            }
        }
        ThreadUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                limitSetList.clear();
                limitSetList.addAll(matchedSets);
            }
        });
        // -1 marks no matching set. Otherwise the limit time is queried with this package's entry
        // from the usage map, which is null when the map has no entry for it.
        remainingLimitMillis = -1L;
        if (!matchedSets.isEmpty()) {
            remainingLimitMillis = AppSettingsManager.queryLimitTime(context, pkgName,
                    usageData.getUsageStats().getAppUsageStatsMap().get(pkgName));
        }
    }

    private void loadData() {
        DeviceShareUsageStatsHelper statsHelper = null;
        // A share helper is built only for a non-local selected device with a start time;
        // startMillis 0 or the local device passes null.
        if (!DeviceShareUtils.isLocalOrUnselected() && startMillis != 0) {
            statsHelper = new DeviceShareUsageStatsHelper(TimeManagerDateUtils.formatIsoDate(startMillis));
        }
        usageData = new DeviceAppStatsBuilder(context, pkgName, statsHelper, startMillis, endMillis);
        appLimit = AppSettingsManager.getSettings(context).getAppLimit();
        GarriVikLog.logInfo(TAG, "loadData AppLimit isOpened: " +  appLimit.isOpened());
        if (appLimit.isOpened()) {
            refreshLimitSets();
        }
        ThreadUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                // appLimit is read in the background, so it is checked again here on the main
                // thread; limits show only when opened.
                if (appLimit != null && appLimit.isOpened()) {
                    showLimitData();
                }
                // Both views get the same average. The today view uses day stats with
                // usedDuration, and the seven-day view uses week stats with the week total.
                long averageUsed = usageData.getAverageUsedTime();
                GarriVikLog.verbose(TAG, "loadData averageUsed=" + averageUsed);
                todayUsageView.setAppAverageUsed(averageUsed);
                usedDuration = usageData.getTotalUsedTime();
                limitDuration = usageData.getForeTotalUsedTime();
                remainDuration = usageData.getBackTotalUsedTime();
                todayUsageView.setForeAndBackAppUsage(limitDuration, remainDuration);
                todayUsageView.setUsageMapWithTime(usageData.getDayTypeStats(), usedDuration, 4, TimeStatsHelper.TYPE_TODAY, startMillis);
                sevenDaysUsageView.setAppAverageUsed(averageUsed);
                long weekTotalTime = usageData.getWeekTotalUsedTime();
                long weekForeTime = usageData.getWeekForeUsedTime();
                long weekBackTime = usageData.getWeekBackUsedTime();
                sevenDaysUsageView.setForeAndBackAppUsage(weekForeTime, weekBackTime);
                sevenDaysUsageView.setUsageMapWithTime(usageData.getWeekTypeStats(), weekTotalTime, 4, TimeStatsHelper.TYPE_SEVEN_DAY, startMillis);
                // resetStatusView runs after all usage views are set; showLimitData also calls it
                // when limits are shown.
                resetStatusView();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initFromIntent() {
        // Report state is reset first, then read from this activity's intent.
        TimeManagerDataReportUtils.reset();
        TimeManagerDataReportUtils.readIntent(this.getIntent());
    }
}
