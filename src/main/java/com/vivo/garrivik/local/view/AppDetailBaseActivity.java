/*
 * Drives a usage detail page for one app or one app type: today's and seven-day usage views, the
 * list of limit sets for that target, and an entry for adding a new limit. onCreate picks a layout
 * by OS version, binds the views, and wires the tip listeners so that only one usage view shows a
 * tip at a time. limitSetList is the list shared with appAdapter; onLimitChanged and
 * onLimitSetRemoved edit it in place and hand it back to the adapter. Data loading runs through
 * refreshRunnable on the BackgroundExecutor pool. That task runs again when another shared device
 * is picked and is removed from the pool in onDestroy.
 */
package com.vivo.garrivik.local.view;

import com.vivo.familycare.local.view.SlowScrollView;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torviria.widget.listitem.VListHeading;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.bean.AppUsageInfo;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.LimitContentData;
import com.vivo.garrivik.local.common.DensityUtils;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.deviceshare.DeviceShareDeviceSelector;
import com.vivo.garrivik.local.deviceshare.DeviceShareUtils;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.BackgroundExecutor;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.GarriVikAccountManager;
import com.vivo.garrivik.local.utils.FlipScreenUtils;
import com.vivo.garrivik.local.utils.SystemFilletColorManager;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.TimeUtils;
import com.vivo.garrivik.local.widget.Divider;
import com.vivo.garrivik.local.widget.TMListViewForScrollView;
import com.vivo.garrivik.local.widget.TimeManagerUsageView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.view.MultiStatusView;

import app.guard.adapter.AppLimitAdapter;
import app.model2.AppLimitHolder;
import app.model2.AppLimitSettingHolder;
import accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppDetailBaseActivity extends TimeManagerBaseActivity {
    /**
     * Scrolled to the top by a tap on the toolbar title, and given both usage views in onCreate.
     */
    SlowScrollView scrollView;
    public TimeManagerUsageView todayUsageView;
    public TimeManagerUsageView sevenDaysUsageView;
    public AppUsageInfo usageInfo;
    public Divider todayDivider;
    public String pkgName;
    public LinearLayout limitConfigLayout;
    /*app limit list*/
    public List<AppLimitSetData> limitSetList = new ArrayList<>();
    public AppLimitAdapter appAdapter;
    public TMListViewForScrollView appListView;
    public TextView addLimitText;
    public VListHeading limitTitle;
    public IqooSecureToolbar toolbar;
    public MultiStatusView statusView;
    /**
     * The last task given to setRefreshRunnable; showDeviceSelector runs it again and onDestroy
     * removes it from the pool.
     */
    public Runnable refreshRunnable;
    public TextView remainTimeText;
    /** The line under the limit list (the remaining time); hidden with the list when it is empty. */
    public View limitMoreView;
    /**
     * -1 means no remaining time is known, and updateRemainTime then hides remainTimeText.
     */
    public long remainingLimitMillis = -1;
    public ConfigData configData;
    public Context context;
    public long startMillis;
    public long endMillis;
    public NestedScrollLayout scrollLayout;
    public String extraText;

    /**
     * Builds an unsaved limit set for the page's target, whose content is a one-element JSON
     * array. The type is 2 when this is a TimeManagerAppTypeDetailActivity and 1 otherwise. The
     * entry names pkgName when it is non-empty, and otherwise usageInfo.typeId, so usageInfo must
     * be set whenever pkgName is empty.
     */
    private AppLimitSetData buildLimitSetData() {
        AppLimitSetData data = new AppLimitSetData();
        List<LimitContentData> contentDataList = new ArrayList<LimitContentData>();
        LimitContentData contentData = new LimitContentData();
        if (this instanceof TimeManagerAppTypeDetailActivity) {
            contentData.setmType(2);
        } else {
            contentData.setmType(1);
        }
        if (!TextUtils.isEmpty(pkgName)) {
            contentData.setmPkgName(pkgName);
        } else {
            contentData.setmAppTypeId(usageInfo.typeId);
        }
        contentDataList.add(contentData);
        // Only fields marked with Gson's @Expose are written, so other fields of LimitContentData
        // stay out of the content string.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        data.setContent(gson.toJson(contentDataList));
        return data;
    }

    /**
     * Must run after setContentView, since every view it binds comes from the inflated layout.
     */
    private void initViews() {
        scrollLayout = findViewById(R.id.time_manager_scroll_layout);
        toolbar = (IqooSecureToolbar) findViewById(R.id.time_manager_app_detail_title);
        scrollView = (SlowScrollView) findViewById(R.id.sv_time_manager_app_detail);
        toolbar.setLeftButton(null, 3859, new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls back to the top over 1000 ms and closes any open tip, so that a tip is
                // not left behind the moved content.
                scrollView.animateScrollTo(0, 0, 1000);
                if (todayUsageView != null) {
                    todayUsageView.removeTips();
                }
                if (sevenDaysUsageView != null) {
                    sevenDaysUsageView.removeTips();
                }
            }
        });
        // The card offset is passed as the padding for the blur that links the toolbar to the
        // nested scroll layout.
        int padding = getResources().getDimensionPixelSize(R.dimen.torviria_card_offset_rom15_0);
        BlurUtils.setNestScrollLayoutBlur(this, toolbar, scrollView, scrollLayout, padding);
    }

    /**
     * Copies the edited fields from the holder's limit data into every list entry with the same
     * id, then passes the list through TimeManagerUtils.noopSortLimitSets and gives it to the
     * adapter. If no id matches, the list is unchanged but is still set again. A null holder does
     * nothing.
     */
    public void onLimitChanged(AppLimitHolder holder) {
        if (holder != null) {
            for (int i = 0; i < limitSetList.size(); i++) {
                if (holder.getLimitData().id == limitSetList.get(i).id) {
                    limitSetList.get(i).limitSwitch = holder.getLimitData().limitSwitch;
                    limitSetList.get(i).limitTime = holder.getLimitData().limitTime;
                    limitSetList.get(i).mStopTimeSwitch = holder.getLimitData().mStopTimeSwitch;
                    limitSetList.get(i).mStopStartTime = holder.getLimitData().mStopStartTime;
                    limitSetList.get(i).mStopEndTime = holder.getLimitData().mStopEndTime;
                    limitSetList.get(i).content = holder.getLimitData().content;
                    limitSetList.get(i).mLabel = holder.getLimitData().mLabel;
                }
            }
            TimeManagerUtils.noopSortLimitSets(limitSetList);
            appAdapter.setData(limitSetList);
        }
    }

    /**
     * Removes every entry whose id matches the holder's limit set, then refreshes the adapter and
     * the visibility of the list.
     */
    public void onLimitSetRemoved(AppLimitSettingHolder holder) {
        if (holder != null) {
            // Removing through the iterator lets entries be dropped while looping without a
            // ConcurrentModificationException.
            Iterator<AppLimitSetData> iterator = limitSetList.iterator();
            while (iterator.hasNext()) {
                AppLimitSetData data = iterator.next();
                if (holder.getLimitSetData().id == data.id) {
                    iterator.remove();
                }
            }
            appAdapter.setData(limitSetList);
            // With no limits left, the add entry replaces the list and the remaining-time line is
            // hidden. The non-empty branch does not show limitMoreView again.
            if (limitSetList.size() == 0) {
                addLimitText.setVisibility(View.VISIBLE);
                appListView.setVisibility(View.GONE);
                limitMoreView.setVisibility(View.GONE);
            } else {
                appListView.setVisibility(View.VISIBLE);
                addLimitText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Moves the status view from the state 4 set in onCreate to state 0 and shows the divider
     * under today's usage.
     */
    public void resetStatusView() {
        if (statusView != null) {
            statusView.setStatus(0);
        }
        if (todayDivider != null) {
            todayDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the task before running it at once on the pool, so that it can be run again later and
     * removed in onDestroy. A second call replaces the stored reference without removing the
     * earlier task from the pool.
     */
    public void setRefreshRunnable(Runnable refreshRunnable) {
        this.refreshRunnable = refreshRunnable;
        BackgroundExecutor.getPool().execute(this.refreshRunnable);
    }

    /** Starts task on the pool as the page's refresh task (see setRefreshRunnable). */
    public void runInBackground(Runnable task) {
        setRefreshRunnable(task);
    }

    /** Reports which detail page is shown (2: one app's page). */
    public void setPageType(int pageType) {
        TimeManagerDataReportUtils.reportPageType(pageType);
    }

    /**
     * Does nothing unless appAdapter has been set first. After a password check the tapped limit
     * set opens straight in AppLimitConfigActivity. Without one, the same two extras go into a
     * bundle for startVerifyPassword, with the target class name and 2.
     */
    public void setItemClickListener() {
        if (appAdapter != null) {
            appAdapter.setOnItemClickListener(new AppLimitAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (TimeManagerActivity.passwordVerified) {
                        Intent intent = new Intent(AppDetailBaseActivity.this, AppLimitConfigActivity.class);
                        intent.putExtra("isNotSupportMinor", limitSetList.get(position).isUnSupportMinorMode);
                        intent.putExtra("app_limit_set", limitSetList.get(position));
                        startActivity(intent);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("app_limit_set", limitSetList.get(position));
                        bundle.putSerializable("isNotSupportMinor", limitSetList.get(position).isUnSupportMinorMode);
                        startVerifyPassword(bundle, "com.vivo.garrivik.local", AppLimitConfigActivity.class.getName(), 2);
                    }
                }
            });
        }
    }

    /**
     * Picking the device that is already selected changes nothing. Picking a different one stores
     * its id and runs refreshRunnable again to reload data for that device.
     */
    public void showDeviceSelector(int startY) {
        new DeviceShareDeviceSelector(context, toolbar, startY, new DeviceShareDeviceSelector.OnDeviceSelectedListener() {
            @Override
            public void onSelected(String deviceId) {
                if (!DeviceShareUtils.getSelectedDeviceId().equals(deviceId)) {
                    DeviceShareUtils.setSelectedDeviceId(deviceId);
                    BackgroundExecutor.getPool().execute(refreshRunnable);
                }
            }
        });
    }

    /**
     * Acts only when configData exists and neither the weekday time nor the sleep time is opened.
     * The view work is posted to the main thread, so this may be called from the refresh task. For
     * example, a known remaining time is shown as the label, one space, then
     * TimeUtils.formatUsageDuration of remainingLimitMillis.
     */
    public void updateRemainTime() {
        if (configData != null && !configData.getWeekDayTime().isOpened() && !configData.getSleepTime().isOpened()) {
            BackgroundExecutor.postToMain(new Runnable() {
                @Override
                public void run() {
                    if (remainingLimitMillis != -1) {
                        remainTimeText.setVisibility(View.VISIBLE);
                        remainTimeText.setText(getResources().getString(R.string.time_manager_app_detail_limit_remain_time) + " " + TimeUtils.formatUsageDuration(remainingLimitMillis, context));
                    } else {
                        remainTimeText.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // The density override is applied once the base context is attached, so the resources read
        // later use it.
        DensityUtils.applyDensityOverride(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK for request code 1, the check is marked as passed and the new-limit
        // screen opens, just as a verified tap on the add entry does.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            TimeManagerActivity.passwordVerified = true;
            Bundle bundle = new Bundle();
            bundle.putSerializable("app_limit_set", buildLimitSetData());
            bundle.putBoolean("app_limit_new_add", true);
            navigateToWithBundle(AppLimitConfigActivity.class, bundle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be chosen here, because both layouts have to provide the view ids bound
        // below.
        if (DeviceUtils.isOsVersionAtLeast15()) {
            setContentView(R.layout.activity_time_manager_app_detail_rom15_0);
        } else {
            setContentView(R.layout.activity_time_manager_app_detail);
        }
        context = this;
        statusView = (MultiStatusView) findViewById(R.id.time_manage_app_detail_status_view);
        // State 4 holds until a subclass calls resetStatusView.
        statusView.setStatus(4);
        initViews();
        todayUsageView = (TimeManagerUsageView) findViewById(R.id.app_time_manager_usage_view_today);
        todayDivider = (Divider) findViewById(R.id.today_usage_divider);
        sevenDaysUsageView = (TimeManagerUsageView) findViewById(R.id.app_time_manager_usage_view_seven_days);
        checkEdgeToEdge();
        // A tip shown in one usage view closes the tip in the other, so at most one tip is open.
        todayUsageView.setTipViewShowListener(new TimeManagerUsageView.TipShowListener() {
            @Override
            public void onTipShown(int type) {
                if (sevenDaysUsageView != null) {
                    sevenDaysUsageView.removeTips();
                }
            }
        });
        sevenDaysUsageView.setTipViewShowListener(new TimeManagerUsageView.TipShowListener() {
            @Override
            public void onTipShown(int type) {
                if (todayUsageView != null) {
                    todayUsageView.removeTips();
                }
            }
        });
        // A tap on the bottom view closes the tips in both usage views.
        this.findViewById(R.id.bottom_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (todayUsageView != null) {
                    todayUsageView.removeTips();
                }
                if (sevenDaysUsageView != null) {
                    sevenDaysUsageView.removeTips();
                }
            }
        });
        limitConfigLayout = (LinearLayout) findViewById(R.id.limit_config_layout);
        List<TimeManagerUsageView> usageViewList = new ArrayList<>();
        usageViewList.add(todayUsageView);
        usageViewList.add(sevenDaysUsageView);
        scrollView.setUsageViewList(usageViewList);
        usageViewList.clear();
        appListView = (TMListViewForScrollView) findViewById(R.id.listview_app_limit);
        addLimitText = (TextView) findViewById(R.id.tv_add_limit);
        if (addLimitText != null) {
            DeviceUtils.setPrimaryBackground(addLimitText);
        }
        AccessibilityUtils.applyAccessibility(addLimitText);
        remainTimeText = (TextView) findViewById(R.id.remain_time_text);
        // The same view as remainTimeText, so hiding the limit line in onLimitSetRemoved also
        // hides the remaining time.
        limitMoreView = remainTimeText;
        int sysFontSize = FlipScreenUtils.getSysFontLevel(this);
        // Font levels above 5 give the remaining-time text the card's inner horizontal padding.
        // The padding value depends on the OS version.
        if (sysFontSize > 5) {
            int padding;
            if (DeviceUtils.isOsVersionAtLeast15()) {
                padding = getResources().getDimensionPixelSize(R.dimen.torviria_card_inner_offset_rom15_0);
            } else {
                padding = getResources().getDimensionPixelSize(R.dimen.torviria_card_inner_offset);
            }
            remainTimeText.setPadding(padding, 0, padding, 0);
        }
        limitTitle = (VListHeading) findViewById(R.id.app_detail_limit_title_text);
        // The heading names the local device only when device sharing is on and an account is
        // signed in.
        if (DeviceShareUtils.isDeviceShareOpened(context, true) && GarriVikAccountManager.getInstance().isLogin()) {
            limitTitle.setTitle(getString(R.string.local_device_app_limit));
        } else {
            limitTitle.setTitle(getString(R.string.time_manager_app_limit));
        }
        addLimitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The passwordVerified flag is shared through TimeManagerActivity. Without it,
                // verification starts, and its result comes back through onActivityResult as
                // request code 1.
                if (TimeManagerActivity.passwordVerified) {
                    Bundle bundle = new Bundle();
                    AppLimitSetData data = buildLimitSetData();
                    bundle.putSerializable("app_limit_set", data);
                    bundle.putBoolean("app_limit_new_add", true);
                    navigateToWithBundle(AppLimitConfigActivity.class, bundle);
                } else {
                    startVerifyPassword(null, "", "", 1);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending refresh task so that it does not run for a destroyed page.
        if (this.refreshRunnable != null) {
            BackgroundExecutor.getPool().removeTask(this.refreshRunnable);
        }
        if (scrollView != null) {
            scrollView.clearUsageViews();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        int currentColor;
        // The theme color for night or day mode is applied again on each resume to the texts and
        // icons of both usage views and to the limit texts.
        if (DeviceUtils.isNightMode(context)) {
            currentColor = TimeManagerUtils.themeColorDark;
        } else {
            currentColor = TimeManagerUtils.themeColor;
        }
        ((TextView) todayUsageView.findViewById(R.id.high_than_average_text)).setTextColor(currentColor);
        ((TextView) todayUsageView.findViewById(R.id.usage_stats_total_time)).setTextColor(currentColor);
        if (DeviceUtils.isOsVersionAtLeast15()) {
            ((ImageView) todayUsageView.findViewById(R.id.time_manager_average_icon)).setImageResource(R.drawable.ic_remind_arrows_top_card);
        }
        ((ImageView) todayUsageView.findViewById(R.id.time_manager_average_icon)).setColorFilter(currentColor);

        ((TextView) sevenDaysUsageView.findViewById(R.id.high_than_average_text)).setTextColor(currentColor);
        ((TextView) sevenDaysUsageView.findViewById(R.id.usage_stats_total_time)).setTextColor(currentColor);
        if (DeviceUtils.isOsVersionAtLeast15()) {
            ((ImageView) sevenDaysUsageView.findViewById(R.id.time_manager_average_icon)).setImageResource(R.drawable.ic_remind_arrows_top_card);
        }
        ((ImageView) sevenDaysUsageView.findViewById(R.id.time_manager_average_icon)).setColorFilter(currentColor);
        addLimitText.setTextColor(currentColor);
        remainTimeText.setTextColor(currentColor);

        // When the fillet level has changed since the cached UI mode, the add entry's background
        // and the UI mode are applied again.
        if (cachedUiMode != SystemFilletColorManager.getFilletLevel()) {
            if (addLimitText != null) {
                DeviceUtils.setPrimaryBackground(addLimitText);
            }
            setUiMode(SystemFilletColorManager.getFilletLevel());
        }
    }

}
