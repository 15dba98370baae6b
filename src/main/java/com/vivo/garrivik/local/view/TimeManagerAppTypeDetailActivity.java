/*
 * Shows usage statistics and limit settings for one category of apps. onCreate reads the category
 * label, the AppUsageInfo and a start/end time range from the launching intent, and closes the
 * screen if the AppUsageInfo is absent. ReloadTask runs loadUsageData off the main thread: it
 * builds daily and seven-day stats, flags limited and always-allowed apps, and refreshes the
 * category's limit sets. Each of those steps posts its view changes to the main thread. EventBus
 * events for added, changed or removed limit sets refresh the list or pass the event to the base
 * class. onResume reloads only when the fillet level differs from the one cached by the last load.
 */
package com.vivo.garrivik.local.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.garrivik.local.bean.AppLimit;
import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.bean.AppSettings;
import com.vivo.garrivik.local.bean.AppUsageInfo;
import com.vivo.garrivik.local.deviceshare.DeviceShareUsageStatsHelper;
import com.vivo.garrivik.local.deviceshare.DeviceShareUtils;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.SystemFilletColorManager;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.widget.AppUsageListView;

import app.timemanager.AppSettingsManager;

import babycare2.DeviceAppTypeStatsBuilder;
import babycare2.TimeStatsHelper;

import app.guard.adapter.AppLimitAdapter;

import app.model2.AppLimitHolder;
import app.model2.AppLimitSettingHolder;
import app.model2.EnabledHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimeManagerAppTypeDetailActivity extends AppDetailBaseActivity {
    private static final String TAG = "TimeManagerAppTypeDetailActivity";
    private RelativeLayout usageListLayout;
    private AppUsageListView usageListView;
    /**
     * Read again from AppSettingsManager on every load. markLimitedApps and the posted UI runnable
     * both read it, so it must be assigned before either of them runs.
     */
    private AppLimit appLimit;

    /**
     * Wraps loadUsageData so the same work can be registered as the refresh runnable in onCreate
     * and submitted to the thread pool from onResume.
     */
    class ReloadTask implements Runnable {
        @Override
        public void run() {
            loadUsageData();
        }
    }

    /**
     * Stats are built on the calling thread and every view change is posted to the main thread. It
     * runs from ReloadTask.
     */
    private void loadUsageData() {
        // Caches the current fillet level before any data is loaded. onResume then compares
        // against this value and reloads only if the level has changed since this load.
        setUiMode(SystemFilletColorManager.getFilletLevel());
        DeviceShareUsageStatsHelper deviceShareUsageStatsHelper = null;
        // With a shared device selected, stats come from a helper keyed by the ISO date of
        // startMillis. For the local device the helper stays null.
        if (!DeviceShareUtils.isLocalOrUnselected()) {
            String weekDate =  TimeManagerDateUtils.formatIsoDate(startMillis);
            deviceShareUsageStatsHelper = new DeviceShareUsageStatsHelper(weekDate);
        }
        // The builder gets the same startMillis/endMillis window from the intent. With a null
        // helper it works from local data; otherwise it works from the shared device's data.
        final DeviceAppTypeStatsBuilder builder = new DeviceAppTypeStatsBuilder(context, usageInfo, deviceShareUsageStatsHelper, startMillis, endMillis);
        final List<AppUsageInfo> usageList = builder.getAppUsageInfoList();
        appLimit = AppSettingsManager.getSettings(context).getAppLimit();
        // Limit flags and the limit-set list apply only to the local device. For a shared device
        // both steps are skipped, and the posted runnable hides limitConfigLayout instead.
        if (DeviceShareUtils.isLocalOrUnselected()){
            if (appLimit.isOpened()) {
                refreshLimitSetList();
            }
            // Runs even when limits are closed, but in that case it returns at once and leaves the
            // flags as the builder set them.
            markLimitedApps(usageList);
        }
        ThreadUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                if (!DeviceShareUtils.isLocalOrUnselected()) {
                    limitConfigLayout.setVisibility(View.GONE);
                }
                // If the list is empty, usageListLayout keeps whatever visibility it already had.
                // The two charts below are still filled on every load.
                if (usageList.size() > 0) {
                    usageListLayout.setVisibility(View.VISIBLE);
                    usageListView.setAppUsage(usageList, 5, extraText, appLimit.isOpened(), startMillis, endMillis);
                }
                todayUsageView.setUsageMapWithTime(builder.getDailyStatsByType(), builder.getTotalUsedTime(), 5, TimeStatsHelper.TYPE_TODAY, startMillis);
                sevenDaysUsageView.setAppAverageUsed(builder.getAverageUsedTime());
                sevenDaysUsageView.setUsageMapWithTime(builder.getWeeklyStatsByType(), builder.getWeeklyTotalUsedTime(), 5, TimeStatsHelper.TYPE_SEVEN_DAY, startMillis);
                resetStatusView();
            }
        });
    }

    /**
     * Sets isAlwaysAllow and isInLimit on each usage entry in place, so the list the UI receives
     * already carries the flags. It does nothing unless appLimit is non-null and opened.
     */
    private void markLimitedApps(List<AppUsageInfo> usageList) {
        if (appLimit != null && appLimit.isOpened()) {
            List<AppLimitSetData> appLimitSets = AppSettingsManager.queryLimitSetData(context, true);
            // Only the keys of this map are read; the entries built for each never-limit app exist
            // only as its values.
            HashMap<String, AppUsageInfo> alwaysAllowAppsMap = new HashMap<>();
            for (AppSettings appSettings : AppSettingsManager.getAllAppSettings(context).values()) {
                if (appSettings.neverLimitSwitchOpened) {
                    AppUsageInfo usageInfo = new AppUsageInfo();
                    String packageName = appSettings.packageName;
                    usageInfo.packageName = packageName;
                    usageInfo.values = 0;
                    usageInfo.appSettings = appSettings;
                    alwaysAllowAppsMap.put(packageName, usageInfo);
                }
            }
            for(int i = 0; i < usageList.size(); i++) {
                AppUsageInfo usageInfo = usageList.get(i);
                if (alwaysAllowAppsMap.containsKey(usageInfo.packageName)) {
                    usageInfo.isAlwaysAllow = true;
                } else {
                    usageInfo.isAlwaysAllow = false;
                }
                // Reset before the scan so a flag left over from an earlier load cannot survive.
                // The first matching set stops the inner loop.
                usageInfo.isInLimit = false;
                for(int j = 0; j < appLimitSets.size(); j++) {
                    // An app counts as limited when a set's content text contains its package name
                    // and either that set's limit switch or its stop-time switch equals 1.
                    if (appLimitSets.get(j).getContent().contains(usageInfo.packageName)
                            && (appLimitSets.get(j).limitSwitch == 1 || appLimitSets.get(j).mStopTimeSwitch == 1)){
                        usageInfo.isInLimit = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * 刷新与当前应用类型相关的限制设置列表
     */
    public void refreshLimitSetList() {
        // Built off the main thread. It is swapped into limitSetList only inside the posted
        // runnable, so the adapter's backing list is changed only on the main thread.
        final List<AppLimitSetData> newLimitSets = new ArrayList<>();
        List<AppLimitSetData> list = TimeManagerUtils.getLimitSetList(this);
        for (int j = 0; j < list.size(); j++) {
            // Without usageInfo no set is kept, so the empty view is shown.
            if (usageInfo == null) {
                break;
            }
            // A set is kept when its content text contains the category's typeId written as a
            // decimal string.
            if (list.get(j).getContent().contains("" + usageInfo.typeId)) {
                newLimitSets.add(list.get(j));
            }
        }
        TimeManagerUtils.sortLimitSets(newLimitSets);
        ThreadUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                // A new AppLimitAdapter and click listener are installed on every refresh instead
                // of the existing adapter being notified.
                limitSetList.clear();
                limitSetList.addAll(newLimitSets);
                limitConfigLayout.setVisibility(View.VISIBLE);
                appAdapter = new AppLimitAdapter(context, limitSetList);
                setItemClickListener();
                appListView.setAdapter(appAdapter);
                // With no matching sets, the add-limit prompt replaces the list; otherwise the
                // list is shown and the prompt hidden.
                if (limitSetList.size() == 0) {
                    addLimitText.setVisibility(View.VISIBLE);
                    appListView.setVisibility(View.GONE);
                } else {
                    appListView.setVisibility(View.VISIBLE);
                    addLimitText.setVisibility(View.GONE);
                }
                resetStatusView();
            }
        });
    }

    @Override
    protected void onSafeNewIntent(Intent intent) {
        // Only replaces the stored intent. The extras read in onCreate and the loaded data stay as
        // they were until something reloads.
        setIntent(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddLimitSetDataEvent(EnabledHolder event) {
        // Ignores null events and events whose enabled flag is false. Since refreshLimitSetList
        // posts its own UI work back to the main thread, it is moved to the pool here.
        if (event == null || !event.getEnabled()) {
            return;
        }
        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                refreshLimitSetList();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeLimitSetDataEvent(AppLimitHolder event) {
        if (event == null) {
            return;
        }
        onLimitChanged(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // Reading a serializable extra can throw. The error is only logged, and the null check
            // below then closes the screen.
            try {
                extraText = intent.getStringExtra("label");
                usageInfo = (AppUsageInfo) intent.getSerializableExtra("appInfo");
                startMillis = intent.getLongExtra("startTime", 0);
                endMillis = intent.getLongExtra("endTime", 0);
            } catch (Exception e) {
                GarriVikLog.error(TAG, "onCreate error:" + e);
            }
        }
        // Without usageInfo the screen cannot load, so it closes.
        if (usageInfo == null) {
            finish();
            return;
        }

        GarriVikLog.logInfo(TAG, "onCreate extraText: " + extraText);
        // The toolbar title is looked up from typeId, not taken from the label extra, which is
        // used only for the list text and reporting.
        toolbar.setCenterText(getString(TimeManagerUtils.getAppTypeLabelRes(usageInfo.typeId)));
        usageListLayout = (RelativeLayout)findViewById(R.id.app_usage_list_layout);
        usageListView = (AppUsageListView)findViewById(R.id.time_usage_list_view);
        ReloadTask reloadTask  = new ReloadTask();
        // Registered only after the views it fills have been found, so a refresh triggered through
        // the base class finds them set.
        setRefreshRunnable(reloadTask);

        TimeManagerDataReportUtils.reportTypeName(extraText);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteLimitSetDataEvent(AppLimitSettingHolder event) {
        if (event == null) {
            return;
        }
        onLimitSetRemoved(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a refresh still queued on the pool so it does not start against a destroyed
        // screen. A refresh already running is not stopped by this.
        if (refreshRunnable != null) {
            ThreadUtils.getPool().remove(refreshRunnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when the fillet level has changed, for example after a theme change while
        // the screen was in the background. An unchanged level skips the reload.
        if (this.cachedUiMode != SystemFilletColorManager.getFilletLevel()){
            ThreadUtils.getPool().execute(new ReloadTask());
        }
    }
}
