/*
 * Renders a usage summary card: a title, a headline figure, optional comparison, total and
 * foreground/background lines, and a bar chart whose columns each hold phone and pad values from a
 * DeviceTypeStats. Every data setter first binds child views through initViews, stores the range,
 * usage type, total and column map, passes the map and columnClickListener to the chart, and then
 * fills the texts through setTodayData or updateSevenDaysData. A column tap flows from the chart
 * into showUsageTips, which builds a TipInfo, fills and positions a floating tip panel, and swaps
 * it in for the summary texts through updateTipViewStatus; removeTips and onCancelTips reverse the
 * swap. Averages and the foreground/background split are only read during the data setters, so
 * their setters must run first, and the seven-day total average is static and therefore shared by
 * every instance.
 */
package com.vivo.garrivik.local.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torviria.widget.listitem.VListHeading;
import com.vivo.garrivik.local.bean.DeviceTypeStats;
import com.vivo.garrivik.local.deviceshare.DeviceShareOtherDeviceBean;
import com.vivo.garrivik.local.deviceshare.DeviceShareUtils;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.TimeManageCommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.HandlerUtils;
import com.vivo.garrivik.local.utils.DynamicIconUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.SystemFilletColorManager;
import com.vivo.familycare.local.utils.FontSizeUtils;
import com.vivo.garrivik.local.utils.FontUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;

import babycare2.TimeStatsHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import accessibility.AccessibilityUtils;

import ui.TipPopup;
import ui.TipsPopupView;

/**
 * The constructor only keeps the context, so no child view is bound until a data setter or
 * resetToDefaultState runs initViews; every method that touches child views depends on that call
 * having happened.
 */
public class TimeManagerUsageView extends RelativeLayout {
    private static final String TAG = "TimeManagerUsageView";

    /**
     * Holds TimeStatsHelper.TYPE_TODAY or TYPE_SEVEN_DAY; it picks the text path, the divisor in
     * calculateHourlyCount, the tip labels and the accessibility summary.
     */
    private int rangeType;

    /**
     * Average read by getSevenDaysAverageUsedTime for every usage type except 1.
     */
    public long appAverageUsed;
    /**
     * Selects the unit: 1, 4 and 5 are durations in milliseconds, 2 and 3 are counts, and any
     * other value makes formatUsage return an empty string.
     */
    private int usageType;
    /**
     * Total for the current range, in milliseconds for duration types and as a plain count for
     * types 2 and 3.
     */
    private long usageTime;
    /**
     * Static, so setTotalAverageUsed on any instance changes the value every instance shows for
     * usage type 1.
     */
    public static long mSevenDaysAverageUsed;
    /**
     * Set by setForeAndBackAppUsage but recomputed from usageTime minus backgroundUsedTime in the
     * today path for type 4.
     */
    private long foregroundUsedTime;
    private long backgroundUsedTime;
    private LeftTitleTextView titleTextView;
    private TextView currentTimeView, dateTitleView;
    private VListHeading titleHeading;
    private TimeManagerUsageChart usageChart;
    private LinearLayout tipsView;
    private TextView usageTimeText;
    private View usageDescriptionView;
    private LinearLayout averageView;
    private TextView highThanAverageText, totalTimeText;
    private TextView foregroundBackgroundTimeText;
    private TextView columnDayNameView, columnTimeDurationView, phoneUsageDataView, padUsageDataView,
            phoneNameView, padNameView, phoneDotView, padDotView;
    /**
     * The three lists are parallel, index i of each belongs to the same top-app row, and all three
     * are created together on the first updateTopApps call that has data.
     */
    private List<TextView> topAppUsageTimeViews;
    private List<ImageView> topAppIcons;
    private List<LinearLayout> topAppLayouts;
    private LinearLayout phoneTipView, padTipView;
    /**
     * Keyed by chart column number; buildTipInfo and updateTopApps read entries without a null
     * check, so a key must exist for any column they are asked about.
     */
    private HashMap<Integer, DeviceTypeStats> deviceStatsMap = new HashMap<>();
    /**
     * Non-null once either setExtraLayout overload has run; updateDeviceLayout uses it to choose
     * the legend row's bottom padding.
     */
    private View extraLayoutView;
    private final Context context;
    /**
     * Only read in the seven-day path for usage type 1; resetToDefaultState sets it to true,
     * setUsageMapHidingTotal sets it from its argument, and setUsageMapWithTime leaves it
     * unchanged.
     */
    private boolean totalHidden = false;
    /**
     * Kept separately from the view so the choice survives initViews and the tip show/hide cycle.
     */
    private boolean usageTimeDescriptionVisible = false;
    /**
     * Fillet level that was last applied; onWindowVisibilityChanged compares it with the current
     * level to decide whether to reapply.
     */
    private int lastFilletLevel = 1;
    private RelativeLayout contentLayout;
    /**
     * Hidden while a tip is shown and made visible again when the tip is cancelled or removed.
     */
    private ConstraintLayout talkbackLayout;

    private TipShowListener tipViewShowListener;

    public TimeManagerUsageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Handed to the chart on every setData call, so each column tap or cancel lands here.
     */
    UsageChartListener columnClickListener = new UsageChartListener() {
        @Override
        public void onColumnClick(int columnNum, int chartWidth, int clickX) {
            GarriVikLog.logInfo(TAG, "mColumnClickListener columnNum: " + columnNum + " chartWidth: " + chartWidth + " clickX: " + clickX);

            // Reports 1 when the today range is active and 2 for any other range before the tip is
            // shown.
            if (rangeType == TimeStatsHelper.TYPE_TODAY) {
                TimeManagerDataReportUtils.reportPageB(1);
            } else {
                TimeManagerDataReportUtils.reportPageB(2);
            }

            showUsageTips(columnNum, chartWidth, clickX);
            // INVISIBLE rather than GONE keeps the layout space, so the card does not jump while
            // the tip is displayed.
            if (talkbackLayout != null) {
                talkbackLayout.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onCancelTips() {
            GarriVikLog.logInfo(TAG, "onCancelTips");
            // Unlike removeTips, this path leaves the chart's selection untouched, since the
            // cancel comes from the chart itself.
            if (talkbackLayout != null && talkbackLayout.getVisibility() != View.VISIBLE) {
                talkbackLayout.setVisibility(View.VISIBLE);
            }
            if (tipsView != null && tipsView.getVisibility() == View.VISIBLE) {
                updateTipViewStatus(false);
            }
        }
    };

    /**
     * Type 1 reads the shared static average; every other type reads this instance's
     * appAverageUsed, for example 3,600,000 ms set through setAppAverageUsed for type 4.
     */
    private long getSevenDaysAverageUsedTime() {
        return usageType == 1 ? TimeManagerUsageView.mSevenDaysAverageUsed : appAverageUsed;
    }

    /**
     * Returns null until one of the setExtraLayout overloads has supplied a view.
     */
    public View getExtraLayoutView(){
        return extraLayoutView;
    }

    /**
     * Runs on every data setter, so lookups, icon setup and the click listener are redone each
     * time; the title views bound here differ by OS version and setTitles branches on the same
     * check.
     */
    private void initViews() {
        if (CommonUtils.isOsVersionAtLeast15()) {
            titleHeading = this.findViewById(R.id.usageChartTitleView);
        } else {
            View usageChartTitleView = this.findViewById(R.id.usageChartTitleView);
            titleTextView = usageChartTitleView.findViewById(R.id.title_text);
            currentTimeView = usageChartTitleView.findViewById(R.id.current_time);
            CommonUtils.setNightMode(currentTimeView);
            dateTitleView = usageChartTitleView.findViewById(R.id.tv_date_title);
            CommonUtils.setNightMode(dateTitleView);
        }
        // Must be bound before applyFillet, which returns early while contentLayout is null.
        contentLayout = this.findViewById(R.id.usageChartContent);
        applyFillet();

        talkbackLayout = this.findViewById(R.id.cl_talkback);
        usageTimeText = this.findViewById(R.id.usage_stats_text);
        usageDescriptionView = this.findViewById(R.id.usage_stats_summary);
        DynamicIconUtils.getSymbolDrawable((ImageView) usageDescriptionView, DynamicIconUtils.symbolCode1, R.drawable.usage_stats_summary_ic, 400, true, 16, context, R.color.guide_item_title_color);
        // Reads the stored flag so a visibility chosen through setUsageTimeDescriptionDisplay
        // before binding still takes effect.
        usageDescriptionView.setVisibility(usageTimeDescriptionVisible ? View.VISIBLE : View.GONE);

        boolean isChildMode = TimeManagerPrefs.isChildRole(getContext());
        boolean isMinorInstallMode = TimeManageCommonUtils.isMinorModeEnabled(getContext());
        String usageTimeTipsText;
        // The merged-total text takes precedence; only without it does the child role or minor
        // mode choose a text, and the child role wins when both hold.
        if (TimeManagerUtils.canUseNewTotalTime()) {
            usageTimeTipsText = getContext().getString(R.string.time_manager_phone_merge_usage_tip);
        } else if (isChildMode || isMinorInstallMode) {
            usageTimeTipsText = getContext().getString(isChildMode ?
                    R.string.time_manager_phone_usage_tip_child2 :
                    R.string.time_manager_phone_usage_tip_child);
        } else {
            usageTimeTipsText = getContext().getString(R.string.time_manager_phone_usage_tip);
        }
        // The same text serves as the spoken description, because the click handler below shows no
        // popup while a screen reader is on.
        usageDescriptionView.setContentDescription(usageTimeTipsText);
        AccessibilityUtils.initAccessibility(usageDescriptionView);
        View llUsage = this.findViewById(R.id.ll_usage);
        usageDescriptionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean accessibilityEnabled = AccessibilityUtils.isScreenReaderEnabled(context);
                if (accessibilityEnabled) {
                    return;
                }
                // Returns early when isFastClick reports true for this view id within 500 ms,
                // which throttles repeated taps.
                boolean canShow = HandlerUtils.isFastClick(usageDescriptionView.getId(), 500L);
                if (canShow) {
                    return;
                }
                TipPopup tipPopup = new TipsPopupView(context);
                tipPopup.setTipText(usageTimeTipsText);
                // The arrow side depends on which half of llUsage holds the icon's left edge; with
                // llUsage 1000 px wide, a left of 600 takes the first gravity and 400 the second.
                int leftOfUsageDescriptionView = usageDescriptionView.getLeft();
                if (leftOfUsageDescriptionView > llUsage.getWidth() / 2)
                    tipPopup.setArrowGravity(85);
                else
                    tipPopup.setArrowGravity(83);
                tipPopup.setAutoDismiss(true);
                tipPopup.show(usageDescriptionView, 0, 0);
                TimeManagerDataReportUtils.reportChildParents();
            }
        });
        averageView = this.findViewById(R.id.average_view);
        ImageView averageViewIcon = this.findViewById(R.id.time_manager_average_icon);
        // Sizes the average arrow icon before drawing its symbol into it with the theme colour.
        DynamicIconUtils.setIconAutoSize(averageViewIcon, DynamicIconUtils.symbolCode12,
                7, 500, 16, context);
        DynamicIconUtils.getSymbolDrawable(averageViewIcon, DynamicIconUtils.symbolCode12,
                R.drawable.ic_remind_arrows_top, 500, true,
                16, context,
                R.color.comm_theme_color_rom15_0);

        highThanAverageText = this.findViewById(R.id.high_than_average_text);

        totalTimeText = this.findViewById(R.id.usage_stats_total_time);
        foregroundBackgroundTimeText = this.findViewById(R.id.foreground_and_background_use_time);
        usageChart = this.findViewById(R.id.usage_chart);

    }

    /**
     * Hides all three rows first so rows left from a previously tapped column never remain, then
     * fills only as many rows as there are usable entries.
     */
    private void updateTopApps(TipInfo tipInfo, int columnNumber) {
        if (topAppLayouts != null) {
            for (View view : topAppLayouts) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
        if (tipInfo == null) {
            return;
        }
        // The caller has already checked that columnNumber is a key, so this lookup returns an
        // entry.
        DeviceTypeStats deviceTypeStats = deviceStatsMap.get(columnNumber);
        LinkedHashMap<String, Pair<Long, Integer>> top3PackageNameAndTimeUsageList =
                deviceTypeStats.getTop3PackageNameAndTimeUsageList();
        // A column with no phone and no pad value, or with no top apps, leaves every row hidden.
        if ((tipInfo.getPhoneValue() == 0 && tipInfo.getPadValue() == 0) ||
                top3PackageNameAndTimeUsageList.isEmpty()) {
            return;
        }
        // Row views are looked up once and then reused for every later tap.
        if (topAppLayouts == null) {
            LinearLayout topAppLayout1, topAppLayout2, topAppLayout3;
            TextView topAppUseTime1, topAppUseTime2, topAppUseTime3;
            ImageView topAppIcon1, topAppIcon2, topAppIcon3;
            topAppLayout1 = this.findViewById(R.id.top_app_1);
            topAppIcon1 = this.findViewById(R.id.top_app_icon_1);
            topAppUseTime1 = this.findViewById(R.id.top_app_1_usage_time);
            topAppLayout2 = this.findViewById(R.id.top_app_2);
            topAppIcon2 = this.findViewById(R.id.top_app_icon_2);
            topAppUseTime2 = this.findViewById(R.id.top_app_2_usage_time);
            topAppLayout3 = this.findViewById(R.id.top_app_3);
            topAppIcon3 = this.findViewById(R.id.top_app_icon_3);
            topAppUseTime3 = this.findViewById(R.id.top_app_3_usage_time);
            topAppUsageTimeViews = new ArrayList<>();
            topAppUsageTimeViews.add(topAppUseTime1);
            topAppUsageTimeViews.add(topAppUseTime2);
            topAppUsageTimeViews.add(topAppUseTime3);
            topAppIcons = new ArrayList<>();
            topAppIcons.add(topAppIcon1);
            topAppIcons.add(topAppIcon2);
            topAppIcons.add(topAppIcon3);
            topAppLayouts = new ArrayList<>();
            topAppLayouts.add(topAppLayout1);
            topAppLayouts.add(topAppLayout2);
            topAppLayouts.add(topAppLayout3);
            // Caps the text size of the three usage-time labels through FontSizeUtils with level 4
            // so large system fonts do not overflow the rows.
            FontSizeUtils.limitTextSizes(context, topAppUsageTimeViews, 4);
        }
        int i = 0;
        // Walks the LinkedHashMap in insertion order, and i advances only for bound entries, so
        // skipped null entries leave no gaps; the map must hold at most three entries to match the
        // three rows.
        for (String appPackageName : top3PackageNameAndTimeUsageList.keySet()) {
            Pair<Long, Integer> timeAndAppTypeUsageData =
                    top3PackageNameAndTimeUsageList.get(appPackageName);
            if (appPackageName == null || timeAndAppTypeUsageData == null) {
                continue;
            }
            topAppLayouts.get(i).setVisibility(View.VISIBLE);
            bindTopAppItem(topAppIcons.get(i), topAppUsageTimeViews.get(i),
                    appPackageName,
                    formatUsage(timeAndAppTypeUsageData.first),
                    timeAndAppTypeUsageData.second);
            i++;
        }
    }

    private void bindTopAppItem(ImageView imageView, TextView useTimeText, String appPackageName,
                               String useTimeString, int appType) {
        // appType 0 loads the package's own icon; any other value shows the generic
        // uninstalled-app drawable.
        if (appType == 0) {
            TimeManagerUtils.loadAppIconInto(appPackageName, imageView);
        } else {
            TimeManagerUtils.loadTypeIconInto(R.drawable.uninstall_app_icon, imageView);
        }
        // \p{Z} matches every Unicode separator, including non-breaking spaces, so a text such as
        // "1 h 5 min" is shown as "1h5min" in the narrow row.
        useTimeText.setText(useTimeString.replaceAll("\\p{Z}", ""));
    }

    /**
     * Does nothing before initViews or below OS 15; otherwise applies the default fillet and
     * records the level for onWindowVisibilityChanged.
     */
    private void applyFillet() {
        if (contentLayout == null || !CommonUtils.isOsVersionAtLeast15()) {
            return;
        }
        SystemFilletColorManager.applyDefaultFillet(contentLayout, 2);
        setLastFilletLevel(SystemFilletColorManager.getFilletLevel());
    }

    private void setLastFilletLevel(int filletLevel) {
        this.lastFilletLevel = filletLevel;
    }

    /**
     * Called only from setUsageMapWithTime; it must run after initViews because it reads
     * usageChart padding, and after setExtraLayout because extraLayoutView changes the padding.
     */
    private void updateDeviceLayout() {
        LinearLayout iconLayout = this.findViewById(R.id.phone_pad_icon);
        LinearLayout usageChartLayout = this.findViewById(R.id.usage_chart_layout);
        // Without device sharing, the phone/pad legend row is hidden and the extra area is
        // attached directly below the chart with a bottom margin instead.
        if (DeviceShareUtils.isLocalOrUnselected() && DeviceShareUtils.getOtherDevices().size() <= 0) {
            iconLayout.setVisibility(View.GONE);
            View viewStubLayout = findViewById(R.id.usageChartExtraViewStub);
            // The cast assumes the stub or its replacement is a direct child of a RelativeLayout,
            // since BELOW rules only apply there.
            LayoutParams viewStubLayoutParams = (LayoutParams) viewStubLayout.getLayoutParams();
            viewStubLayoutParams.addRule(RelativeLayout.BELOW, R.id.usage_chart_layout);
            viewStubLayout.setLayoutParams(viewStubLayoutParams);

            LayoutParams  usageLayoutParams = (LayoutParams) usageChartLayout.getLayoutParams();
            // The margin dimension differs between the OS 15 style and the older style.
            if (CommonUtils.isOsVersionAtLeast15()){
                usageLayoutParams.bottomMargin =
                        context.getResources().getDimensionPixelSize(R.dimen.usage_chart_offset_rom15_0);
            }else {
                usageLayoutParams.bottomMargin =
                        context.getResources().getDimensionPixelSize(R.dimen.usage_chart_offset);
            }
            usageChartLayout.setLayoutParams(usageLayoutParams);
        } else {
            // With shared devices the legend row is shown, the extra area moves below it, and the
            // chart's bottom margin is dropped.
            iconLayout.setVisibility(View.VISIBLE);
            View viewStubLayout = findViewById(R.id.usageChartExtraViewStub);
            LayoutParams viewStubLayoutParams = (LayoutParams) viewStubLayout.getLayoutParams();
            viewStubLayoutParams.addRule(RelativeLayout.BELOW, R.id.phone_pad_icon);
            viewStubLayout.setLayoutParams(viewStubLayoutParams);

            View phoneIcon = this.findViewById(R.id.phone_icon);
            TextView phoneName = this.findViewById(R.id.phone_name);
            View padIcon = this.findViewById(R.id.pad_icon);
            TextView padName = this.findViewById(R.id.pad_name);

            LayoutParams  usageLayoutParams = (LayoutParams) usageChartLayout.getLayoutParams();
            usageLayoutParams.bottomMargin = 0;
            usageChartLayout.setLayoutParams(usageLayoutParams);

            // Top padding is 6 dp; bottom padding is 16 dp when an extra view follows and 19 dp
            // otherwise, and the horizontal padding copies the chart's so the legend lines up with
            // the bars.
            int bottomPadding = 0;
            int topPadding = CommonUtils.dpToPx(context, 6f);
            if (extraLayoutView != null) {
                bottomPadding = CommonUtils.dpToPx(context, 16f);
                iconLayout.setPadding(usageChart.getPaddingLeft(), topPadding, usageChart.getPaddingRight(), bottomPadding);
            } else {
                bottomPadding = CommonUtils.dpToPx(context, 19f);
                iconLayout.setPadding(usageChart.getPaddingLeft(), topPadding, usageChart.getPaddingRight(), bottomPadding);
            }
            // Every legend entry is hidden first, and each branch below turns on only the entries
            // it needs.
            phoneIcon.setVisibility(View.GONE);
            phoneName.setVisibility(View.GONE);
            padIcon.setVisibility(View.GONE);
            padName.setVisibility(View.GONE);
            // With all devices selected, a local "phone" enables the phone entry and a local "pad"
            // the pad entry; among other devices, "phone" enables the phone entry and any other
            // type enables the pad entry, so a local phone plus one pad shows both.
            if (DeviceShareUtils.isDeviceAllSelected()) {
                boolean isLocalShow = false;
                boolean isOtherShow = false;
                if ("phone".equals(CommonUtils.getDeviceType())) {
                    isLocalShow = true;
                } else if ("pad".equals(CommonUtils.getDeviceType())) {
                    isOtherShow = true;
                }
                List<DeviceShareOtherDeviceBean> otherDevices = DeviceShareUtils.getOtherDevices();
                for (DeviceShareOtherDeviceBean device : otherDevices) {
                    if ("phone".equals(device.getDeviceType())) {
                        isLocalShow = true;
                    } else {
                        isOtherShow = true;
                    }
                }
                if (isLocalShow) {
                    phoneIcon.setVisibility(View.VISIBLE);
                    phoneName.setVisibility(View.VISIBLE);
                    phoneName.setText(R.string.mobile_phone);
                }
                if (isOtherShow) {
                    padIcon.setVisibility(View.VISIBLE);
                    padName.setVisibility(View.VISIBLE);
                    padName.setText(R.string.pad_device);
                }
            } else if (DeviceShareUtils.isSelectedPhone()) {
                phoneIcon.setVisibility(View.VISIBLE);
                phoneName.setVisibility(View.VISIBLE);
                phoneName.setText(DeviceShareUtils.getSelectedDeviceName(context));
            } else {
                padIcon.setVisibility(View.VISIBLE);
                padName.setVisibility(View.VISIBLE);
                padName.setText(DeviceShareUtils.getSelectedDeviceName(context));
            }
        }
    }

    /**
     * Shows an empty seven-day duration card: seven zero-valued columns keyed 1 to 7 so the chart,
     * tips and description have an entry for each, with the total line hidden.
     */
    public void resetToDefaultState() {
        initViews();
        rangeType = TimeStatsHelper.TYPE_SEVEN_DAY;
        usageType = 1;
        usageTime = 0L;
        deviceStatsMap = new HashMap<>();
        for (int i = 1; i <= 7; i++) {
            deviceStatsMap.put(i, new DeviceTypeStats());
        }
        // This path does not call updateDeviceLayout, so the legend row keeps whatever state the
        // layout or an earlier call gave it.
        usageChart.setData(this.deviceStatsMap, this.rangeType, this.usageType, columnClickListener);
        totalHidden = true;
        updateSevenDaysData();
    }

    /**
     * Only stores the values; they are read in the today path for usage type 4, so this must be
     * called before setUsageMapWithTime.
     */
    public void setForeAndBackAppUsage(long foregroundTotalUsedTime, long backTotalUsedTime) {
        GarriVikLog.verbose(TAG, "setForeAndBackAppUsage backTotalUsedTime:" + backTotalUsedTime);
        this.foregroundUsedTime = foregroundTotalUsedTime;
        this.backgroundUsedTime = backTotalUsedTime;
    }

    /**
     * Inflates only while the view under the stub id is still an attached ViewStub; after the
     * first inflation the stub has been replaced, so later calls do nothing.
     */
    public void setExtraLayout(@LayoutRes int layoutId){
        View view = findViewById(R.id.usageChartExtraViewStub);
        if (view instanceof ViewStub && view.getParent() != null) {
            ViewStub viewStub = (ViewStub) view;
            viewStub.setLayoutResource(layoutId);
            extraLayoutView = viewStub.inflate();
        }
    }

    /**
     * Adds the view to contentLayout, which initViews binds, so this overload needs a data setter
     * to have run first.
     */
    public void setExtraLayout(View extraView){
        contentLayout.addView(extraView);
        extraLayoutView = extraView;
    }

    public void setAppAverageUsed(long averageUsed){
        appAverageUsed = averageUsed;
        GarriVikLog.logInfo(TAG, "setAppAverageUsed setAverageUsed: " + mSevenDaysAverageUsed);
    }

    /**
     * Writes the static field, so the new average shows in every instance the next time its texts
     * are filled for usage type 1.
     */
    public void setTotalAverageUsed(long averageUsed) {
        mSevenDaysAverageUsed = averageUsed;
        GarriVikLog.logInfo(TAG, "setTotalAverageUsed setAverageUsed: " + mSevenDaysAverageUsed);
    }

    public void setTipViewShowListener(TipShowListener tipViewShowListener) {
        this.tipViewShowListener = tipViewShowListener;
    }

    /**
     * Passes the start of today as the day, so setTodayData treats the data as today's and adds
     * the current clock time.
     */
    public void setUsageMapDefaultTime(HashMap<Integer, DeviceTypeStats> dataMap, long totalUsedTime,
                            int usageType, int mRangeType) {
        setUsageMapWithTime(dataMap, totalUsedTime, usageType, mRangeType,
                TimeManagerDateUtils.getDayStartMillisOffset(0));
    }

    /**
     * The day value is the start-of-day in milliseconds and is compared with today's start to
     * decide between the current clock and a relative date.
     */
    public void setUsageMapWithTime(HashMap<Integer, DeviceTypeStats> dataMap, long totalUsedTime,
                                    int usageType, int mRangeType , long time) {
        GarriVikLog.logInfo(TAG, "setUsageMap usageType: " + usageType);
        this.usageType = usageType;
        // Stores the usage type as the view tag as well, so other code can tell which card this is
        // from the view alone.
        this.setTag(usageType);
        initViews();
        this.rangeType = mRangeType;
        usageTime = totalUsedTime;
        // Runs before deviceStatsMap is replaced; the legend depends only on the device-sharing
        // state and extraLayoutView.
        updateDeviceLayout();
        deviceStatsMap = dataMap;
        usageChart.setData(dataMap, this.rangeType, this.usageType, columnClickListener);
        // The range stored above decides which text path runs; any value other than TYPE_TODAY
        // takes the seven-day path.
        if (this.rangeType == TimeStatsHelper.TYPE_TODAY) {
            setTodayData(time);
        } else {
            updateSevenDaysData();
        }
    }

    /**
     * Always fills the seven-day texts, whatever mRangeType is, and skips updateDeviceLayout and
     * the view tag.
     */
    public void setUsageMapHidingTotal(HashMap<Integer, DeviceTypeStats> dataMap, long totalUsedTime,
                                       int usageType, int mRangeType, boolean hiding) {
        initViews();
        this.usageType = usageType;
        this.rangeType = mRangeType;
        usageTime = totalUsedTime;
        deviceStatsMap = dataMap;
        usageChart.setData(dataMap, this.rangeType, this.usageType, columnClickListener);
        totalHidden = hiding;
        updateSevenDaysData();
    }

    /**
     * Averages the total over the periods that follow the leading empty columns and rounds up; for
     * seven days with the first two columns empty and a total of 52, the divisor is 5 and the
     * result is 11.
     */
    private int calculateHourlyCount(long totalTime) {
        if (deviceStatsMap == null) {
            return 0;
        }
        // 只统计开头连续无数据的柱子
        int hasChartColumns = 0;
        Iterator<DeviceTypeStats> iterator = deviceStatsMap.values().iterator();
        // Counting stops at the first column with data, and the entry consumed by that last next()
        // call is not counted; the order is the map's iteration order.
        while (iterator.hasNext() && iterator.next().getTotalValue() == 0) {
            hasChartColumns++;
        }
        int sevenDayHour = 7 - hasChartColumns;
        // The today divisor is the hours elapsed so far minus the leading empty columns, at least
        // 1; the seven-day divisor falls back to 1 when all seven columns are empty.
        int oneHour = rangeType == TimeStatsHelper.TYPE_TODAY ?
                Math.max(TimeManagerDateUtils.getTodayHours() - hasChartColumns, 1) :
                (sevenDayHour > 0 ? sevenDayHour : 1);
        // Integer division plus one whenever a remainder is left, which is a ceiling: 50 / 5 gives
        // 10, while 52 / 5 gives 10 + 1 = 11.
        int count = (int) (totalTime / oneHour + (totalTime % oneHour / (float) oneHour > 0 ? 1 : 0));
        return count;
    }

    /**
     * Counts are cast to int before they pick the plural form, so only values within int range
     * display correctly.
     */
    private String formatUsage(long value) {
        switch (usageType) {
            case 1:
            case 4:
            case 5:
                return TimeManagerDateUtils.formatUsageDuration(value, getContext());
            case 2:
                return getResources().getQuantityString(R.plurals.times, (int) value, (int) value);
            case 3:
                return getResources().getQuantityString(R.plurals.pieces, (int) value, (int) value);
            default:
                return "";
        }
    }

    private void setTodayData(long todayOffset) {
        GarriVikLog.verbose(TAG, "setTodayData mUsageType:" + usageType);
        int usageType = this.usageType;
        // On older OS versions the count types give the title a fixed width of 330 dp.
        if (usageType != 1
                && usageType != 4 && usageType != 5) {
            if (!CommonUtils.isOsVersionAtLeast15()){
                ViewGroup.LayoutParams lp = titleTextView.getLayoutParams();
                lp.width = TimeManagerUtils.dpToPx(this.getContext(), 330);
                titleTextView.setLayoutParams(lp);
            }
        }

        // Start of today in milliseconds; the day value passed in equals it only when the data is
        // for today.
        long todayMills = TimeManagerDateUtils.getDayStartMillisOffset(0); //0点ms
        if (usageType == 1) {
            String currentTimeStr = "";
            if (todayOffset == todayMills) { // 是否是今天
                currentTimeStr = getResources().getString(R.string.time_manager_today_now_time,
                        TimeManagerDateUtils.formatClockTime(System.currentTimeMillis()));
            }
            setTitles(context.getString(R.string.time_manager_phone_usage), null, currentTimeStr);
            usageTimeText.setText(TimeManagerDateUtils.formatUsageDuration(usageTime, getContext()));
            // Compares the total with the average for this usage type; more than one minute above
            // it shows the badge, so 70 minutes against a 60-minute average shows 10 minutes.
            long moreUsed = usageTime - getSevenDaysAverageUsedTime();
            GarriVikLog.verbose(TAG, "moreUsed:" + moreUsed);
            if (moreUsed > 60 * 1000) {
                averageView.setVisibility(View.VISIBLE);
                highThanAverageText.setText(getResources()
                        .getString(R.string.time_manager_more_than_average,
                                TimeManagerDateUtils.formatUsageDuration(moreUsed, getContext())));
            } else {
                // Clearing the text matters because updateTipViewStatus decides averageView's
                // visibility from whether this text is empty.
                highThanAverageText.setText("");
                averageView.setVisibility(View.GONE);
            }
        } else if (usageType == 2) {
            usageTimeText.setText(getResources().getQuantityString(R.plurals.times, (int) usageTime, (int) usageTime));
            // The hourly average is computed from the same total that fills the headline.
            int averageHourly = calculateHourlyCount(usageTime); // 总数除以小时数
            setTitles(context.getString(R.string.time_manager_unlock_stats), null,
                    getResources().getQuantityString(R.plurals.every_hour_times, averageHourly, averageHourly));
        } else if (usageType == 3) {
            usageTimeText.setText(getResources().getQuantityString(R.plurals.pieces, (int) usageTime, (int) usageTime));
            int averageHourly = calculateHourlyCount(usageTime); // 总数除以小时数
            setTitles(context.getString(R.string.time_manager_notification_stats), null,
                    getResources().getQuantityString(R.plurals.every_hour_pieces, averageHourly, averageHourly));
        } else if (usageType == 4) {
            String currentTimeStr = "";
            if (todayOffset == todayMills) { // 是否是今天
                currentTimeStr = context.getString(R.string.time_manager_today_now_time,
                        TimeManagerDateUtils.formatClockTime(System.currentTimeMillis()));
                setTitles(context.getString(R.string.time_manager_phone_usage),
                        TimeManagerDateUtils.formatRelativeDate(todayOffset), currentTimeStr);
            } else {
                setTitles(context.getString(R.string.time_manager_phone_usage),
                        null, TimeManagerDateUtils.formatRelativeDate(todayOffset));
            }

            usageTimeText.setText(TimeManagerDateUtils.formatUsageDuration(usageTime, getContext()));

            // The split is shown only when the child or install state is enabled and some
            // background time exists; foreground is the total minus background.
            if (TimeManagerPrefs.isChildOrInstallEnabled(context) && this.backgroundUsedTime > 0) {
                long realForegroundUsedTime = usageTime - backgroundUsedTime;
                foregroundUsedTime = realForegroundUsedTime;
                long usageTimeMinute = usageTime / 60000;
                long realForegroundMinute = (realForegroundUsedTime > 0 ? realForegroundUsedTime / 60000 :0);
                long backGroundMinute = backgroundUsedTime / 60000;
                // When the whole-minute parts fall short of the total's minutes, foreground gains
                // a minute: a 10-minute total with 2.5 minutes of background gives 7 and 2
                // minutes, so foreground becomes 8.5 minutes.
                if (realForegroundMinute + backGroundMinute < usageTimeMinute) {
                    realForegroundUsedTime += 60000;
                    foregroundUsedTime = realForegroundUsedTime;
                }
                foregroundBackgroundTimeText.setVisibility(View.VISIBLE);
                foregroundBackgroundTimeText.setText(getResources()
                        .getString(R.string.app_foreground_and_background_use_time,
                                TimeManagerDateUtils.formatUsageDuration(foregroundUsedTime, getContext()),
                                TimeManagerDateUtils.formatUsageDuration(backgroundUsedTime, getContext())));
            } else {
                foregroundBackgroundTimeText.setText("");
                foregroundBackgroundTimeText.setVisibility(View.GONE);
            }
        } else if (usageType == 5) {
            String currentTimeStr = "";
            if (todayOffset == todayMills) { // 是否是今天
                currentTimeStr = context.getString(R.string.time_manager_today_now_time,
                        TimeManagerDateUtils.formatClockTime(System.currentTimeMillis()));
                setTitles(context.getString(R.string.time_manager_phone_usage),
                        TimeManagerDateUtils.formatRelativeDate(todayOffset), currentTimeStr);
            } else {
                setTitles(context.getString(R.string.time_manager_phone_usage),
                        null, TimeManagerDateUtils.formatRelativeDate(todayOffset));
            }
            usageTimeText.setText(TimeManagerDateUtils.formatUsageDuration(usageTime, getContext()));
        }
        // The spoken chart description is rebuilt after every fill so it matches the data just
        // set.
        usageChart.setContentDescription(getChartContentDescription());
    }

    private void updateSevenDaysData() {
        GarriVikLog.verbose(TAG, "setSevenDaysData mUsageType:" + usageType);
        // On older OS versions every type except 1 gives the title a fixed width of 330 dp.
        if (usageType != 1 && !CommonUtils.isOsVersionAtLeast15()){
            ViewGroup.LayoutParams lp = titleTextView.getLayoutParams();
            lp.width = TimeManagerUtils.dpToPx(this.getContext(), 330);
            titleTextView.setLayoutParams(lp);
        }

        if (usageType == 1) {
            String timeStampStr = "";
            // When totals are hidden, the seven-day label is not set and the total line is hidden
            // for type 1.
            if (!totalHidden) {
                timeStampStr = context.getString(R.string.time_manager_nearly_seven_das_total);
                totalTimeText.setVisibility(View.VISIBLE);
                totalTimeText.setText(getResources()
                        .getString(R.string.time_manager_total_used_new,
                                TimeManagerDateUtils.formatUsageDuration(usageTime, getContext())));
            } else {
                totalTimeText.setVisibility(View.GONE);
            }
            // The clock is always passed for type 1, and on OS 15 and above a non-empty clock
            // makes setTitles ignore the seven-day label.
            setTitles(context.getString(R.string.time_manager_phone_usage),
                    timeStampStr,
                    context.getString(R.string.time_manager_today_now_time,
                            TimeManagerDateUtils.formatClockTime(System.currentTimeMillis())));
            GarriVikLog.verbose(TAG, "average used time" + getSevenDaysAverageUsedTime() + "mUsageType " + usageType);
            // For type 1 the headline shows the daily average, while the seven-day total goes to
            // the separate total line.
            usageTimeText.setText(TimeManagerDateUtils.formatDailyAverage(getSevenDaysAverageUsedTime(), getContext()));
        } else if (usageType == 2) {
            // The title carries the seven-day total count, and the headline shows
            // calculateHourlyCount, which on this range divides by days with data.
            setTitles(context.getString(R.string.time_manager_unlock_stats), null,
                    getResources().getQuantityString(R.plurals.total_times, (int) usageTime, (int) usageTime));
            int averageHourly = calculateHourlyCount(usageTime);
            usageTimeText.setText(getResources().getQuantityString(R.plurals.daily_times, averageHourly, averageHourly));
        } else if (usageType == 3) {
            setTitles(context.getString(R.string.time_manager_notification_stats), null,
                    getResources().getQuantityString(R.plurals.total_pieces, (int) usageTime, (int) usageTime));
            int averageDaily = calculateHourlyCount(usageTime);
            usageTimeText.setText(getResources().getQuantityString(R.plurals.daily_pieces, averageDaily, averageDaily));
        } else if (usageType == 4) {
            // Types 4 and 5 show the total line regardless of totalHidden and pass no clock, so
            // the seven-day label appears in the title.
            setTitles(context.getString(R.string.time_manager_phone_usage),
                    context.getString(R.string.last_seven_days),
                    null);
            totalTimeText.setVisibility(View.VISIBLE);
            totalTimeText.setText(getResources()
                    .getString(R.string.time_manager_total_used_new,
                            TimeManagerDateUtils.formatUsageDuration(usageTime, getContext())));
            usageTimeText.setText(TimeManagerDateUtils.formatDailyAverage(getSevenDaysAverageUsedTime(), getContext()));
        } else if (usageType == 5) {
            setTitles(context.getString(R.string.time_manager_phone_usage),
                    context.getString(R.string.last_seven_days),
                    null);
            totalTimeText.setVisibility(View.VISIBLE);
            totalTimeText.setText(getResources()
                    .getString(R.string.time_manager_total_used_new,
                            TimeManagerDateUtils.formatUsageDuration(usageTime, getContext())));
            usageTimeText.setText(TimeManagerDateUtils.formatDailyAverage(getSevenDaysAverageUsedTime(), getContext()));
        }
        usageChart.setContentDescription(getChartContentDescription());
    }

    /**
     * On OS 15 and above all parts merge into one heading, where a non-empty clock takes
     * precedence over the date label; older versions fill three separate views and hide each one
     * that is empty.
     */
    private void setTitles(String usageTitle, String timeStamp, String currentTime) {
        if (CommonUtils.isOsVersionAtLeast15()) {
            if (TextUtils.isEmpty(currentTime)) {
                if (TextUtils.isEmpty(timeStamp)) {
                    titleHeading.setTitle(usageTitle);
                } else {
                    titleHeading.setTitle(context.getString(R.string.time_manager_common_pre_title_text, timeStamp, usageTitle));
                }
            } else {
                titleHeading.setTitle(context.getString(R.string.time_manager_common_title_text, usageTitle, currentTime));
            }
        } else {
            if (TextUtils.isEmpty(usageTitle)) {
                titleTextView.setVisibility(View.GONE);
            } else {
                titleTextView.setText(usageTitle);
                titleTextView.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(timeStamp)) {
                dateTitleView.setVisibility(View.GONE);
            } else {
                dateTitleView.setText(timeStamp);
                dateTitleView.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(currentTime)) {
                currentTimeView.setVisibility(View.GONE);
            } else {
                currentTimeView.setText(currentTime);
                currentTimeView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Joins one phrase per column that has data, naming both devices only when both have values,
     * then appends the average for seven days or falls back to the total for an empty today.
     */
    private String getChartContentDescription() {
        String contentDescription = "";
        String phoneTitle = context.getString(R.string.mobile_phone);
        String padTitle = context.getString(R.string.pad_device);
        // Columns are spoken in the HashMap's key-set iteration order.
        Set<Integer> columnNumbers = deviceStatsMap.keySet();
        for (Integer columnNumber : columnNumbers) {
            TipInfo tipInfo = buildTipInfo(columnNumber);
            String dayNameAndTimeDuration = tipInfo.getDayName() + tipInfo.getTimeDuration();
            if (tipInfo.getPhoneValue() > 0 && tipInfo.getPadValue() > 0) {
                String fullText = dayNameAndTimeDuration + " " + phoneTitle + tipInfo.getPhoneText()
                        + " " + padTitle + tipInfo.getPadText();
                contentDescription += fullText + " ";
            } else if (tipInfo.getPhoneValue() > 0) {
                String fullText = dayNameAndTimeDuration + " " + tipInfo.getPhoneText();
                contentDescription += fullText + " ";
            } else if (tipInfo.getPadValue() > 0) {
                String fullText = dayNameAndTimeDuration + " " + tipInfo.getPadText();
                contentDescription += fullText + " ";
            }
        }
        if (rangeType == TimeStatsHelper.TYPE_SEVEN_DAY) {
            // The average comes from calculateHourlyCount and is formatted with the current usage
            // type, so for durations it is a time value rather than a count.
            contentDescription += " " + context.getString(R.string.time_manager_average) +
                    formatUsage(calculateHourlyCount(usageTime));
        }
        if (rangeType == TimeStatsHelper.TYPE_TODAY && TextUtils.isEmpty(contentDescription)) {
            contentDescription = formatUsage(usageTime);
        }
        // Every ASCII space is removed, including the separators added above, before the text is
        // used.
        return contentDescription.replace(" ", "");
    }

    /**
     * Styles each character separately: digits get a custom typeface, opaque black and the larger
     * size, everything else the smaller size; a null or empty text yields an empty span.
     */
    private SpannableString highlightDigits(String text) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        SpannableString spannableString = new SpannableString(text);
        Typeface typeface = FontUtils.getInstance().getTypeface(60, 0, false,
                false);

        int textSize18 = context.getResources().getDimensionPixelOffset(R.dimen.text_size_18_sp);
        int textSize12 = context.getResources().getDimensionPixelOffset(R.dimen.text_size_12_sp);

        // Both sizes come from the 12 sp and 18 sp dimensions capped by FontSizeUtils at level 3,
        // so large system fonts grow them only up to that cap.
        int smallTextSize = (int) FontSizeUtils.getLimitTextSize(context, textSize12, 3);
        int largeTextSize = (int) FontSizeUtils.getLimitTextSize(context, textSize18, 3);

        for (int i = 0; i < spannableString.length(); i++) {
            if (Character.isDigit(spannableString.charAt(i))) {
                TypefaceSpan typefaceSpan = new TypefaceSpan(typeface);
                spannableString.setSpan(typefaceSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(0xFF000000), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(largeTextSize, false), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new AbsoluteSizeSpan(smallTextSize, false), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * 构建提示信息
     * @param columnNumber  柱状图索引
     */
    private TipInfo buildTipInfo(int columnNumber) {
        TipInfo tipInfo = new TipInfo();
        String dayName, timeDuration;
        // In the today range column n covers the hour from n - 1 to n, so column 9 reads 8 to 9;
        // right-to-left locales reverse the two labels.
        if (rangeType == TimeStatsHelper.TYPE_TODAY) {
            dayName = getResources().getString(R.string.data_usage_detail_time_title_today);
            if (TimeManagerUtils.isRtlLocale()) {
                timeDuration = TimeManagerDateUtils.formatHourLabel(getContext(), columnNumber) + " - " +
                        TimeManagerDateUtils.formatHourLabel(getContext(), columnNumber - 1);
            } else {
                timeDuration = TimeManagerDateUtils.formatHourLabel(getContext(), columnNumber - 1) + " - " +
                        TimeManagerDateUtils.formatHourLabel(getContext(), columnNumber);
            }
        } else {
            // Column 7 is the current day and each lower column is one day earlier, so column 5 is
            // two days ago; DAY_OF_WEEK runs from 1 to 7 and indexes the week-name array from 0.
            long timeMillis = System.currentTimeMillis() - 24 * 60 * 60 * 1000L * (7 - columnNumber);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeMillis);
            int dayIndex = calendar.get(Calendar.DAY_OF_WEEK);
            String[] weekArrays = getContext().getResources().getStringArray(R.array.time_manager_week_days_names);
            dayName = weekArrays[dayIndex - 1];
            timeDuration = TimeManagerDateUtils.formatAutoCleanDate(getContext(), timeMillis);
        }
        tipInfo.setDayName(dayName);
        tipInfo.setTimeDuration(timeDuration);

        // Expects an entry for the column; showUsageTips checks the key first, and
        // getChartContentDescription only asks for keys taken from the map.
        DeviceTypeStats deviceTypeStats = deviceStatsMap.get(columnNumber);
        long phoneValue = deviceTypeStats.getPhoneValue();
        long padValue = deviceTypeStats.getPadValue();
        tipInfo.setPhoneValue(phoneValue);
        tipInfo.setPhoneText(formatUsage(phoneValue));
        tipInfo.setPadValue(padValue);
        tipInfo.setPadText(formatUsage(padValue));
        return tipInfo;
    }

    private void showUsageTips(int columnNumber, int chartWidth, int clickX) {
        // A tap on a column without data hides any visible tip instead of showing one.
        if (deviceStatsMap == null || !deviceStatsMap.containsKey(columnNumber)) {
            GarriVikLog.verbose(TAG, "showUsageTips hidden");
            updateTipViewStatus(false);
            return;
        }
        GarriVikLog.verbose(TAG, "showUsageTips columnNum:" + columnNumber);
        // Tip child views are looked up once, and their text sizes are capped with FontSizeUtils
        // at level 4 at the same time.
        if (tipsView == null) {
            tipsView = this.findViewById(R.id.usage_tips_view);
            columnDayNameView = this.findViewById(R.id.column_day_name);
            columnTimeDurationView = this.findViewById(R.id.column_time_duration);

            phoneTipView = this.findViewById(R.id.usage_chart_tip_phone_view);
            phoneUsageDataView = this.findViewById(R.id.usage_chart_tip_usage_data_phone);
            phoneNameView = this.findViewById(R.id.usage_chart_tip_phone_name);
            phoneDotView = this.findViewById(R.id.phone_dot);

            padTipView = this.findViewById(R.id.usage_chart_tip_pad_view);
            padUsageDataView = this.findViewById(R.id.usage_chart_tip_usage_data_pad);
            padNameView = this.findViewById(R.id.usage_chart_tip_pad_name);
            padDotView = this.findViewById(R.id.pad_dot);
            List<TextView> textViewList = new ArrayList<>();
            textViewList.add(phoneNameView);
            textViewList.add(padNameView);
            textViewList.add(phoneDotView);
            textViewList.add(padDotView);
            textViewList.add(columnDayNameView);
            textViewList.add(columnTimeDurationView);
            FontSizeUtils.limitTextSizes(context, textViewList, 4);
        }
        TipInfo tipInfo = buildTipInfo(columnNumber);
        // Builds the text announced to screen readers, with spaces removed from the time range.
        String tipsText = tipInfo.getDayName() + tipInfo.getTimeDuration().replace(" ", "");
        // The phone row shows when phone > 0 and the pad row when pad > 0; if both are zero the
        // phone row still shows its zero value as a placeholder.
        phoneTipView.setVisibility(View.GONE);
        padTipView.setVisibility(View.GONE);
        if (tipInfo.getPhoneValue() > 0) {
            phoneTipView.setVisibility(View.VISIBLE);
            tipsText += tipInfo.getPhoneText();
        }
        if (tipInfo.getPadValue() > 0) {
            padTipView.setVisibility(View.VISIBLE);
            tipsText += tipInfo.getPadText();
        }
        if (tipInfo.getPhoneValue() == 0 && tipInfo.getPadValue() == 0) {
            phoneTipView.setVisibility(View.VISIBLE);
            tipsText += tipInfo.getPhoneText();
        }
        // Device names and dots appear only when both values are non-zero, because a single row
        // needs no label to tell the devices apart.
        if (tipInfo.getPhoneValue() > 0 && tipInfo.getPadValue() > 0) {
            phoneDotView.setVisibility(View.VISIBLE);
            padDotView.setVisibility(View.VISIBLE);
            phoneNameView.setVisibility(View.VISIBLE);
            padNameView.setVisibility(View.VISIBLE);
        } else {
            phoneDotView.setVisibility(View.GONE);
            padDotView.setVisibility(View.GONE);
            phoneNameView.setVisibility(View.GONE);
            padNameView.setVisibility(View.GONE);
        }
        columnDayNameView.setText(tipInfo.getDayName());
        columnTimeDurationView.setText(tipInfo.getTimeDuration());
        phoneUsageDataView.setText(highlightDigits(tipInfo.getPhoneText()));
        padUsageDataView.setText(highlightDigits(tipInfo.getPadText()));
        // Top apps are filled before measuring so the tip's width includes any visible rows.
        updateTopApps(tipInfo, columnNumber);

        // A measure spec of 0 means UNSPECIFIED with size 0, so the tip reports its natural width.
        tipsView.measure(0, 0);
        int permitLeft;
        int tipViewWidth = tipsView.getMeasuredWidth();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
        // Centres the tip on the tap, mirrored across the chart width in right-to-left locales,
        // then clamps it inside the chart; with width 1000 and tip 300, a tap at 100 gives -50,
        // clamped to 0, and a tap at 950 gives 800, clamped to 700.
        if (TimeManagerUtils.isRtlLocale()) {
            permitLeft = chartWidth - clickX - tipViewWidth / 2;
        } else {
            permitLeft = clickX - tipViewWidth / 2;
        }
        if (permitLeft < 0) {
            permitLeft = 0;
        } else if (permitLeft > chartWidth - tipViewWidth) {
            permitLeft = chartWidth - tipViewWidth;
        }
        // Catches a tip wider than the chart, where chartWidth minus tipViewWidth is negative and
        // the clamp above would push the margin below zero.
        permitLeft = Math.max(permitLeft, 0);
        if (CommonUtils.isOsVersionAtLeast15()) {
            permitLeft += CommonUtils.dpToPx(context, 2);
        }
        // Setting the start margin lets right-to-left layouts measure it from the right edge,
        // matching the mirrored value.
        lp.setMarginStart(permitLeft);
        tipsView.setLayoutParams(lp);
        updateTipViewStatus(true);
           if (AccessibilityUtils.isScreenReaderEnabled(context)) {
               tipsView.announceForAccessibility(tipsText);
        }
        // Tapping the tip itself dismisses it and clears the chart selection.
        tipsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeTips();
            }
        });

        // The listener is called only after the tip is positioned and visible, with the current
        // usage type.
        if(tipViewShowListener != null){
            tipViewShowListener.onTipShown(usageType);
        }
    }

    /**
     * Also clears the chart's selected column, which the chart-driven cancel path leaves
     * untouched.
     */
    public void removeTips(){
        GarriVikLog.logInfo(TAG, "removeTips");
        if (talkbackLayout != null && talkbackLayout.getVisibility() != View.VISIBLE) {
            talkbackLayout.setVisibility(View.VISIBLE);
        }
        if (tipsView != null && tipsView.getVisibility() == View.VISIBLE) {
            if(usageChart != null){
                usageChart.clearSelection();
            }
            updateTipViewStatus(false);
        }
    }

    /**
     * Acts only when the tip's visibility really changes, so repeated calls do nothing; the tip
     * and the summary texts always take opposite states, and the tip uses INVISIBLE so it keeps
     * its space.
     */
    private void updateTipViewStatus(boolean showOrHidden) {
        GarriVikLog.verbose(TAG, "updateTipViewStatus showOrHidden:" + showOrHidden);
        int tipViewChangeTo = showOrHidden ? View.VISIBLE : View.INVISIBLE;
        int otherViewChangeTo = showOrHidden ? View.INVISIBLE : View.VISIBLE;

        if (tipsView != null && tipsView.getVisibility() != tipViewChangeTo) {
            tipsView.setVisibility(tipViewChangeTo);

            if (usageTimeText != null && usageTimeText.getVisibility() != otherViewChangeTo) {
                usageTimeText.setVisibility(otherViewChangeTo);
                // The description icon follows the summary texts only when it was made visible
                // through setUsageTimeDescriptionVisible; otherwise it stays GONE.
                if (!usageTimeDescriptionVisible) {
                    usageDescriptionView.setVisibility(View.GONE);
                } else {
                    usageDescriptionView.setVisibility(otherViewChangeTo);
                }
            }
            if (totalTimeText != null && totalTimeText.getVisibility() != otherViewChangeTo) {
                totalTimeText.setVisibility(otherViewChangeTo);
            }
            if (foregroundBackgroundTimeText != null && foregroundBackgroundTimeText.getVisibility() != otherViewChangeTo) {
                foregroundBackgroundTimeText.setVisibility(otherViewChangeTo);
            }
            // The average badge is recomputed from whether its text is empty rather than from the
            // new tip state.
            if (highThanAverageText != null && averageView != null) {
                if (TextUtils.isEmpty((String) highThanAverageText.getText())) {
                    averageView.setVisibility(View.GONE);
                } else {
                    averageView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Updates the flag for later initViews and tip cycles, and the icon right away if it is
     * already bound.
     */
    public void setUsageTimeDescriptionDisplay(boolean isVisible){
        this.usageTimeDescriptionVisible = isVisible;
        if(null != usageDescriptionView) {
            usageDescriptionView.setVisibility(isVisible?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Reapplies the fillet when the window becomes visible after the system fillet level changed
     * while it was hidden.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE && lastFilletLevel != SystemFilletColorManager.getFilletLevel()) {
            applyFillet();
        }
    }

    /**
     * 柱状图点击与取消提示监听器
     */
    interface UsageChartListener {
        /**
         * Receives the tapped column number, the chart's width and the tap's x position, which
         * showUsageTips uses to place the tip.
         */
        void onColumnClick(int columnNumber, int charViewsWidth, int clickX);

        /**
         * Called when the chart cancels its selection; the listener restores the summary texts
         * without clearing the selection again.
         */
        void onCancelTips();
    }

    /**
     * Holds one column's labels and its phone and pad values with their formatted texts; empty
     * strings and zeros are the defaults when a field is not set.
     */
    private class TipInfo {
        String dayName = "";
        String timeDuration = "";
        String phoneText = "";
        String padText = "";
        long phoneValue = 0L;
        long padValue = 0L;

        public String getDayName() {
            return dayName;
        }

        public String getTimeDuration() {
            return timeDuration;
        }

        public long getPadValue() {
            return padValue;
        }

        public String getPadText() {
            return padText;
        }

        public long getPhoneValue() {
            return phoneValue;
        }

        public String getPhoneText() {
            return phoneText;
        }

        public void setDayName(String dayName) {
            this.dayName = dayName;
        }

        public void setTimeDuration(String timeDuration) {
            this.timeDuration = timeDuration;
        }

        public void setPadValue(long padValue) {
            this.padValue = padValue;
        }

        public void setPadText(String padText) {
            this.padText = padText;
        }

        public void setPhoneValue(long phoneValue) {
            this.phoneValue = phoneValue;
        }

        public void setPhoneText(String phoneText) {
            this.phoneText = phoneText;
        }
    }

    /**
     * Lets the host react each time a tip is shown, told which usage type the card displays.
     */
    public interface TipShowListener{
        void onTipShown(int usageType);
    }
}
