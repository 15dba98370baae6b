/*
 * Builds and fills the time-usage screen: a FrameLayout that first shows a loading page, then
 * swaps in a scrolling layout with three usage cards, an app or app-type ranking, a notification
 * list, delay totals and reminder counts. loadUsageData drives each refresh. It builds a
 * DeviceStatsBuilder for the chosen day or the seven-day span and stores lists, delay totals and
 * reminder counts in fields. updateUsageViews then posts one main-thread runnable that reads those
 * fields and binds every view. For the today type with the feature flag on, arrows, a date label
 * and a wheel dialog move mLastDayCount between 0 (today) and 6, and each move reloads.
 */
package app.ui.timer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.d_2;
import com.torviria.widget.dialog.e_2;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.tabs.c_2;
import com.torviria.widget.timepicker.VScrollNumberPicker;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppLimit;
import com.vivo.garrivik.local.bean.AppUsageInfo;
import com.vivo.garrivik.local.bean.UsageStatsHttpBean;
import com.vivo.garrivik.local.bean.dto.HealthItemDTO;
import com.vivo.garrivik.local.deviceshare.DeviceShareUsageStatsHelper;
import com.vivo.garrivik.local.deviceshare.DeviceShareUtils;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.VelneZoDataUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.familycare.local.utils.FontSizeUtils;
import com.vivo.garrivik.local.utils.FontUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.familycare.local.view.SlowScrollView;
import com.vivo.garrivik.local.view.TimeManagerDetailActivity;
import com.vivo.garrivik.local.widget.AppUsageListView;
import com.vivo.garrivik.local.widget.AppUsageWithTypeListView;
import com.vivo.garrivik.local.widget.ListContent;
import com.vivo.garrivik.local.widget.TimeManagerUsageView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.view.MultiStatusView;

import accessibility.AccessibilityUtils;
import app.timemanager.AppSettingsManager;
import babycare2.DeviceStatsBuilder;
import babycare2.TimeStatsHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 *  时间管理页面的画面构造
 */
public class TimeManagerFragmentView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    /**
     * Log tag shared by every GarriVikLog call in this class, so constructor, init, click, picker
     * and load traces all appear under one tag.
     */
    private static final String TAG_TIME_MANAGER_LOADING = "TimeManagerFragmentLoading";

    /**
     * The three cards are assigned only inside the runnable posted by updateUsageViews, so they
     * stay null until the first bind; removeAllTips null-checks them for that reason.
     */
    private TimeManagerUsageView usageView;
    private TimeManagerUsageView unlockTimesView;
    private TimeManagerUsageView notificationView;
    private NestedScrollLayout allUsageLayout;
    private View topView;
    private View timePickView;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private TextView dateText;
    private SlowScrollView scrollView;
    private AppUsageWithTypeListView appListView;
    private AppUsageListView appUsageListView;
    private AppUsageWithTypeListView typeListView;
    private VListHeading rankTitle;
    private LinearLayout usageLayout;
    private LinearLayout unlockTimesLayout;
    private LinearLayout notificationTimesLayout;
    private VScrollNumberPicker dayPicker;

    /**
     * Holds the builder from the latest loadUsageData; updateUsageViews reads it when its posted
     * runnable runs, not when it was posted.
     */
    private DeviceStatsBuilder usageData;
    private List<AppUsageInfo> appUsageList;
    private List<AppUsageInfo> notifyUsageList;
    private List<AppUsageInfo> typeUsageList;

    private View loadingView;
    private MultiStatusView loadingStatusView;
    private UsageStatsHttpBean.VelneZoBean velneZo;
    /**
     * Built on the first showDatePicker and reused afterwards; dayPicker is kept beside it so a
     * reopen can reset the wheel position without rebuilding.
     */
    private d_2 pickerDialog;
    private long totalDelayTime;
    private int totalDelayTimes;
    /**
     * True while the ranking shows app types instead of apps; toggled by the heading widget and
     * forced back to false on every arrow step, so a newly chosen day opens on the app list.
     */
    private boolean showingTypes;

    /**
     * Height in dp of the top bar built by initTopView; updateUsageViews pushes the scrolling
     * layout down by the same amount in the case where that bar exists.
     */
    private final float topViewHeight = 48;
    private final float disabledAlpha = 0.3f;

    private FragmentActivity activity;
    private Context context;
    private int fragmentType;
    /**
     * Days back from today for the day being shown: 0 is today, 6 the oldest reachable day.
     * Arrows, the wheel dialog and the date label all read and write it, and loadUsageData turns
     * it into a time window.
     */
    private int mLastDayCount = 0;
    /**
     * Cache from offset (0 to 6) to the label shown in the date text; key 0 uses the today label,
     * the others formatDayLabel. Filled lazily by getNearlyDays.
     */
    private final HashMap<Integer, String> nearlyDaysMap = new HashMap<>();
    /**
     * Seven wheel labels, oldest first, so index 0 is offset 6 and index 6 is offset 0; filled
     * lazily by getDialogDisplayData.
     */
    private final List<String> dialogDisplayList = new ArrayList<>();

    /**
     * Captured once at construction; every day label and dialog title is computed relative to it,
     * so labels stay anchored to that moment for the lifetime of the view.
     */
    final Date today = new Date();

    public TimeManagerFragmentView(FragmentActivity activity, Context context, int fragmentType) {
        super(context);
        this.activity = activity;
        this.context = context;
        this.fragmentType = fragmentType;
        GarriVikLog.v(TAG_TIME_MANAGER_LOADING,"TimeManagerFragmentLoading SUPPORT:" + TimeManagerUtils.enabledFlag);
        // Only the today type with the flag on and isOsVersionAtLeast15 false gets the separate
        // top bar; the isOsVersionAtLeast15 case builds its date row inside initView instead. The
        // map is cleared first so getNearlyDays refills it from the today field.
        if (fragmentType == TimeStatsHelper.TYPE_TODAY && TimeManagerUtils.enabledFlag && !CommonUtils.isOsVersionAtLeast15()) {
            nearlyDaysMap.clear();
            getNearlyDays();
            initTopView();
        }
        // initView runs after the top bar is added, so the loading page follows the bar in child
        // order until updateUsageViews re-adds the bar last.
        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTopView() {
        GarriVikLog.v(TAG_TIME_MANAGER_LOADING,"initTopView");
        if (CommonUtils.isOsVersionAtLeast15()) {
            topView = View.inflate(context, R.layout.time_manager_timepick_rom15_0, null);
        } else {
            topView = View.inflate(context, R.layout.time_manager_timepick, null);
        }
        ConstraintLayout dateSelectLayout = topView.findViewById(R.id.root_view);
        if (CommonUtils.isOsVersionAtLeast15()) {
            dateSelectLayout.setBackground(AppCompatResources.getDrawable(context, R.color.torviria_theme_background_color_white_rom15_0));
        } else {
            dateSelectLayout.setBackground(AppCompatResources.getDrawable(context, R.color.torviria_theme_background_color_white));
        }
        dateText = topView.findViewById(R.id.tv_date);
        dateText.setText(TimeManagerDateUtils.getTodayLabel());
        dateText.setOnClickListener(this);
        FontSizeUtils.limitTextViewSize(context, dateText, 5);
        leftArrow = topView.findViewById(R.id.img_left);
        CommonUtils.setNightMode(leftArrow);
        AccessibilityUtils.applyAccessibility(leftArrow);
        leftArrow.setOnClickListener(this);
        leftArrow.setOnTouchListener(this);
        rightArrow = topView.findViewById(R.id.img_right);
        CommonUtils.setNightMode(rightArrow);
        AccessibilityUtils.applyAccessibility(rightArrow);
        // Starts disabled because the view opens on offset 0, where no newer day exists;
        // updateArrowState takes over after the first step.
        rightArrow.setAlpha(disabledAlpha);
        rightArrow.setEnabled(false);
        rightArrow.setOnClickListener(this);
        rightArrow.setOnTouchListener(this);
        topView.bringToFront();
        // The bar was inflated with no parent, so addView gives it FrameLayout default params; the
        // cast to FrameLayout.LayoutParams on the next line depends on this call having run.
        addView(topView);
        FrameLayout.LayoutParams layoutParams = (LayoutParams) topView.getLayoutParams();
        // Casts the host activity to TimeManagerDetailActivity to reach its blur header, so this
        // view must be hosted there or the cast fails.
        VBlurLinearLayout timeBlurLayout = ((TimeManagerDetailActivity) activity).findViewById(R.id.mTimeTopLayout);
        // Measuring with 0 specs (UNSPECIFIED in both directions) lets the bar compute a size
        // before it has been laid out.
        topView.measure(0, 0);
        layoutParams.height = CommonUtils.dpToPx(getContext(), topViewHeight);
        // The header's measured height is 0 until it has been laid out, so the top margin is read
        // in a posted runnable; it writes into the same params object that is applied below.
        timeBlurLayout.post(new Runnable() {
            @Override
            public void run() {
                layoutParams.topMargin = timeBlurLayout.getMeasuredHeight();
            }
        });
        topView.setLayoutParams(layoutParams);
    }

    /**
     * isOsVersionAtLeast15 path: the date row lives inside the scrolling layout, so the same label
     * and arrow fields are bound from it rather than from topView, with the right arrow again
     * starting disabled at offset 0.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initDatePickView() {
        timePickView = allUsageLayout.findViewById(R.id.time_pick_view);
        timePickView.setVisibility(View.VISIBLE);
        dateText = allUsageLayout.findViewById(R.id.tv_date);
        updateDateWidth();
        dateText.setText(TimeManagerDateUtils.getTodayLabel());
        dateText.setOnClickListener(this);
        FontSizeUtils.limitTextViewSize(context, dateText, 5);
        leftArrow = allUsageLayout.findViewById(R.id.img_left);
        CommonUtils.setNightMode(leftArrow);
        AccessibilityUtils.applyAccessibility(leftArrow);
        leftArrow.setOnClickListener(this);
        leftArrow.setOnTouchListener(this);
        rightArrow = allUsageLayout.findViewById(R.id.img_right);
        CommonUtils.setNightMode(rightArrow);
        AccessibilityUtils.applyAccessibility(rightArrow);
        rightArrow.setAlpha(disabledAlpha);
        rightArrow.setEnabled(false);
        rightArrow.setOnClickListener(this);
        rightArrow.setOnTouchListener(this);
        allUsageLayout.bringToFront();
    }

    private void initView() {
        GarriVikLog.v(TAG_TIME_MANAGER_LOADING,"initView");
        // The loading page is added first and set to status 4; the scrolling layout is only
        // inflated here and is not added as a child until the runnable in updateUsageViews.
        loadingView = View.inflate(context, R.layout.time_manager_loading_pager, null);
        loadingStatusView = loadingView.findViewById(R.id.time_manager_loading_status_view);
        loadingStatusView.setStatus(4);
        addView(loadingView);
        if (CommonUtils.isOsVersionAtLeast15()) {
            allUsageLayout = (NestedScrollLayout) View.inflate(context, R.layout.time_manager_all_usage_layout_rom15_0, null);
        } else {
            allUsageLayout = (NestedScrollLayout) View.inflate(context, R.layout.time_manager_all_usage_layout, null);
        }
        scrollView = allUsageLayout.findViewById(R.id.time_manager_all_usage_view);
        rankTitle = allUsageLayout.findViewById(R.id.view_using_rank_title);
        usageLayout = allUsageLayout.findViewById(R.id.linear_usage);
        appListView = allUsageLayout.findViewById(R.id.time_usage_app_list_view);
        typeListView = allUsageLayout.findViewById(R.id.time_usage_type_list_view);
        unlockTimesLayout = allUsageLayout.findViewById(R.id.linear_unlock_times);
        notificationTimesLayout = allUsageLayout.findViewById(R.id.linear_notification_times);
        // Mirror of the constructor condition with isOsVersionAtLeast15 true, so exactly one of
        // initTopView and initDatePickView runs for a today-type view with the flag on.
        if (fragmentType == TimeStatsHelper.TYPE_TODAY && TimeManagerUtils.enabledFlag && CommonUtils.isOsVersionAtLeast15()) {
            nearlyDaysMap.clear();
            getNearlyDays();
            initDatePickView();
        }
        // Overseas builds hide the type toggle; others show it with the show-types text.
        // updateUsageViews re-evaluates this once it knows whether the type list is empty.
        if (CommonUtils.isOverseasRom()) {
            View typeText = rankTitle.getCustomWidget();
            if (typeText != null) {
                typeText.setVisibility(View.GONE);
            }
        } else {
            rankTitle.setWidgetType(19);
            rankTitle.setTextWidgetStr(context.getString(R.string.time_manager_show_app_type));
            View typeText = rankTitle.getCustomWidget();
            if (typeText != null) {
                typeText.setVisibility(View.VISIBLE);
            }
        }
        // The range title below is only shown for the seven-day type with the flag on under
        // isOsVersionAtLeast15; every other combination stops here.
        if (fragmentType != TimeStatsHelper.TYPE_SEVEN_DAY || !TimeManagerUtils.enabledFlag || !CommonUtils.isOsVersionAtLeast15()) {
            return;
        }
        List<String> dataList = getDialogDisplayData();
        if (dataList.isEmpty()) {
            return;
        }
        int dataListSize = dataList.size();
        // The local today shadows the Date field, which is why this.today is named explicitly.
        String today = TimeManagerDateUtils.formatDayLabel(this.today,0);
        String lastDay;
        // The range runs from the oldest label to today: with the seven labels
        // getDialogDisplayData builds, lastDay is formatDayLabel at offset 6, and both are passed
        // into the day_to_day string. A shorter list would shrink the range to size - 1 days.
        if (dataListSize >= 7) {
            lastDay = TimeManagerDateUtils.formatDayLabel(this.today,6);
        } else {
            lastDay = TimeManagerDateUtils.formatDayLabel(this.today,(dataListSize - 1));
        }
        TextView mAllTitleTextView = allUsageLayout.findViewById(R.id.allTitleTextView);
        FontSizeUtils.limitTextViewSize(context, mAllTitleTextView, 5);
        mAllTitleTextView.setText(context.getString(R.string.day_to_day, lastDay, today));
        mAllTitleTextView.setVisibility(View.VISIBLE);
    }

    private void loadVelneZoUsage() {
        // The reminder windows count back from mLastDayCount, the day being shown.
        int days = fragmentType == TimeStatsHelper.TYPE_TODAY ? 1 : 7;
        List<HealthItemDTO> items = new ArrayList<>();
        // Each day's window runs from that day's start to the next day's start, or to now for
        // offset 0. Example: offset 2 with the today type gives one window from the start of two
        // days ago to the start of yesterday; the seven-day type at offset 0 walks offsets 0 to 6
        // and merges all records before counting.
        for (int i = mLastDayCount; i < mLastDayCount + days; i++) {
            long dayStart = TimeManagerDateUtils.getDayStartMillisOffset(i);
            long dayEnd = i == 0 ? System.currentTimeMillis() : TimeManagerDateUtils.getDayStartMillisOffset(i - 1);
            items.addAll(VelneZoDataUtils.getInstance().getHealthRecordsByTime(context, dayStart, dayEnd, false));
        }
        // Counts are taken once over the merged records and only stored; updateVelneZoViews
        // renders them later from the posted runnable.
        UsageStatsHttpBean.VelneZoBean healthRecords = VelneZoDataUtils.getInstance().countRemindRecords(items);
        setVelneZoUsage(healthRecords);
    }

    private void updateDateWidth() {
        if (dateText != null && CommonUtils.isOsVersionAtLeast15()) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int widthPixels = displayMetrics.widthPixels;
            ViewGroup.LayoutParams layoutParams = dateText.getLayoutParams();
            // Screens narrower than 363dp get the screen width minus 116dp, wider ones a fixed
            // 247dp; since 363 - 116 = 247 the width is continuous at the threshold. Example: a
            // 360dp screen gives a 244dp label.
            if (widthPixels < CommonUtils.dpToPx(context, 363)) {
                layoutParams.width = widthPixels - CommonUtils.dpToPx(context, 116);
                dateText.setLayoutParams(layoutParams);
            } else {
                layoutParams.width = CommonUtils.dpToPx(context, 247);
                dateText.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Opens the day wheel with the current offset selected; OK writes mLastDayCount and reloads,
     * while Cancel leaves everything unchanged.
     */
    private void showDatePicker() {
        GarriVikLog.v(TAG_TIME_MANAGER_LOADING, "showDataPicker mLastDayCount:"+mLastDayCount);
        // An already visible dialog is dismissed first, so the show call at the end starts from a
        // dismissed dialog.
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        }
        if (pickerDialog == null) {
            dayPicker = new VScrollNumberPicker(context);
            dayPicker.setData(getDialogDisplayData());
            dayPicker.setCyclic(false);
            // Wheel positions run oldest first, so position = size - offset - 1: with seven
            // labels, offset 0 selects position 6 and offset 6 selects position 0. The listener
            // below applies the inverse to retitle the dialog while the wheel scrolls.
            dayPicker.setSelectedItemPosition(getDialogDisplayData().size() - mLastDayCount - 1);
            dayPicker.setOnItemSelectedListener(new VScrollNumberPicker.g_2() {
                @Override
                public void a(VScrollNumberPicker picker, Object item, int position) {
                    GarriVikLog.v(TAG_TIME_MANAGER_LOADING,"onItemSelected i:" + position);
                    if (pickerDialog != null) {
                        int dayCount = getDialogDisplayData().size() - position - 1;
                        pickerDialog.setTitle(TimeManagerDateUtils.formatUserLocalDate(today, dayCount,1));
                    }
                }
            });
            // Tightens the picker's item spacing by 6dp from its own value.
            dayPicker.setItemSpace(dayPicker.getItemSpace() - CommonUtils.dpToPx(context, 6));
            dayPicker.setTypeface(FontUtils.getInstance().getTypeface(60, 0, false, false));
            pickerDialog = new e_2(context, -2).B(dayPicker).A(TimeManagerDateUtils.formatUserLocalDate(today, mLastDayCount,1))
                    .X(CommonAppFeature.getInstance().getString(R.string.time_picker_nearly_seven_days_title))
                    .x(CommonAppFeature.getInstance().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The position is converted back with the same formula, so position 6
                            // of seven gives offset 0. Arrows and label are updated before
                            // loadUsageData so they match the day being loaded.
                            int position = dayPicker.getCurrentItemPosition();
                            mLastDayCount = getDialogDisplayData().size() - position - 1;
                            GarriVikLog.v(TAG_TIME_MANAGER_LOADING, "PositiveButton click mLastDayCount:"+mLastDayCount);
                            updateArrowState();
                            if (dateText != null) {
                                // The label lookup goes through getNearlyDays so the map is filled
                                // even if no arrow has been used yet; an empty label leaves the
                                // old text in place.
                                String dateIfo = getNearlyDays().get(mLastDayCount);
                                if (!TextUtils.isEmpty(dateIfo)) {
                                    dateText.setText(dateIfo);
                                }
                            }
                            loadUsageData();
                        }
                    })
                    .r(CommonAppFeature.getInstance().getString(R.string.cancel), null)
                    .c();
        } else {
            if (dayPicker != null) {
                // In the reuse branch, 6 - mLastDayCount equals size - mLastDayCount - 1 because
                // getDialogDisplayData builds seven labels and never removes any.
                dayPicker.setSelectedItemPosition(6 - mLastDayCount);
            }
            pickerDialog.setTitle(TimeManagerDateUtils.formatUserLocalDate(today, mLastDayCount,1));
        }
        pickerDialog.show();
    }

    private void updateArrowState() {
        // Offsets are bounded to 0..6: the right arrow (newer days) is disabled at 0 and the left
        // arrow (older days) at 6. Enabled arrows are set fully opaque, which also undoes the
        // dimming applied in onTouch.
        if (mLastDayCount <= 0) {
            rightArrow.setAlpha(disabledAlpha);
            rightArrow.setEnabled(false);
        } else {
            rightArrow.setAlpha(1.0f);
            rightArrow.setEnabled(true);
        }
        if (mLastDayCount >= 6) {
            leftArrow.setAlpha(disabledAlpha);
            leftArrow.setEnabled(false);
        } else {
            leftArrow.setAlpha(1.0f);
            leftArrow.setEnabled(true);
        }
    }

    private void updateVelneZoViews() {
        // isNoneRecord stays true unless at least one reminder row is made visible; listContents
        // collects the visible rows in display order so the last one can be found after all
        // checks.
        boolean isNoneRecord = true;
        List<View> listContents = new ArrayList<>();
        View velneZoViews = allUsageLayout.findViewById(R.id.remind_record_usage_view);
        velneZoViews.setVisibility(View.VISIBLE);
        ListContent restTimes = allUsageLayout.findViewById(R.id.total_remind_record_rest_times);
        ListContent movingTimes = allUsageLayout.findViewById(R.id.total_remind_record_light_times);
        ListContent bodyPositionTimes = allUsageLayout.findViewById(R.id.total_remind_record_distance_times);
        ListContent walkTimes = allUsageLayout.findViewById(R.id.total_remind_record_walk_times);
        ListContent shakeTimes = allUsageLayout.findViewById(R.id.total_remind_record_shake_times);
        ListContent lieTimes = allUsageLayout.findViewById(R.id.total_remind_record_lying_times);
        ListContent sitTimes = allUsageLayout.findViewById(R.id.total_remind_record_sitting_times);
        TextView noRemindText = allUsageLayout.findViewById(R.id.noHealthReminder);
        // Each row shows a pluralised count when its counter is positive and is hidden otherwise;
        // the remove calls in the else branches leave the list unchanged when the row was never
        // added.
        if (velneZo.restRemindTimes > 0) {
            restTimes.setSummary(getResources().getQuantityString(R.plurals.times, velneZo.restRemindTimes, velneZo.restRemindTimes));
            restTimes.setVisibility(View.VISIBLE);
            listContents.add(restTimes);
            isNoneRecord = false;
        } else {
            restTimes.setVisibility(View.GONE);
            listContents.remove(restTimes);
        }
        if (velneZo.distanceRemindTimes > 0) {
            bodyPositionTimes.setSummary(getResources().getQuantityString(R.plurals.times, velneZo.distanceRemindTimes, velneZo.distanceRemindTimes));
            // Body position and sitting rows are made visible and counted only on pad builds;
            // elsewhere their summaries are still set, but the rows are hidden further down and
            // never clear isNoneRecord.
            if (CommonUtils.isPadRom()) {
                bodyPositionTimes.setVisibility(View.VISIBLE);
                listContents.add(bodyPositionTimes);
                isNoneRecord = false;
            }
        } else {
            bodyPositionTimes.setVisibility(View.GONE);
            listContents.remove(bodyPositionTimes);
        }
        if (velneZo.lyingRemindTimes > 0) {
            lieTimes.setSummary(getResources().getQuantityString(R.plurals.times, velneZo.lyingRemindTimes, velneZo.lyingRemindTimes));
            lieTimes.setVisibility(View.VISIBLE);
            listContents.add(lieTimes);
            isNoneRecord = false;
        } else {
            lieTimes.setVisibility(View.GONE);
            listContents.remove(lieTimes);
        }
        if (velneZo.lightRemindTimes > 0) {
            movingTimes.setSummary(getResources().getQuantityString(R.plurals.times, velneZo.lightRemindTimes, velneZo.lightRemindTimes));
            movingTimes.setVisibility(View.VISIBLE);
            listContents.add(movingTimes);
            isNoneRecord = false;
        } else {
            movingTimes.setVisibility(View.GONE);
            listContents.remove(movingTimes);
        }
        if (velneZo.shakeRemindTimes > 0) {
            shakeTimes.setSummary(getResources().getQuantityString(R.plurals.times, velneZo.shakeRemindTimes, velneZo.shakeRemindTimes));
            shakeTimes.setVisibility(View.VISIBLE);
            listContents.add(shakeTimes);
            isNoneRecord = false;
        } else {
            shakeTimes.setVisibility(View.GONE);
            listContents.remove(shakeTimes);
        }
        if (velneZo.sittingRemindTimes > 0) {
            sitTimes.setSummary(getResources().getQuantityString(R.plurals.times, velneZo.sittingRemindTimes, velneZo.sittingRemindTimes));
            if (CommonUtils.isPadRom()) {
                sitTimes.setVisibility(View.VISIBLE);
                listContents.add(sitTimes);
                isNoneRecord = false;
            }
        } else {
            sitTimes.setVisibility(View.GONE);
            listContents.remove(sitTimes);
        }

        // Pad builds hide the walk row; other builds hide body position and sitting and decide
        // walk here, so on those builds walk is last in listContents whenever it is present.
        if (CommonUtils.isPadRom()) {
            walkTimes.setVisibility(View.GONE);
        } else {
            bodyPositionTimes.setVisibility(View.GONE);
            sitTimes.setVisibility(View.GONE);
            if (velneZo.walkRemindTimes > 0) {
                walkTimes.setSummary(getResources().getQuantityString(R.plurals.times, velneZo.walkRemindTimes, velneZo.walkRemindTimes));
                walkTimes.setVisibility(View.VISIBLE);
                if (!listContents.contains(walkTimes)) {
                    listContents.add(walkTimes);
                }
                isNoneRecord = false;
            } else {
                walkTimes.setVisibility(View.GONE);
                listContents.remove(walkTimes);
            }
        }
        // The empty-state text shows only when no reminder row was made visible.
        if (isNoneRecord) {
            noRemindText.setVisibility(View.VISIBLE);
        } else
            noRemindText.setVisibility(View.GONE);
        // Calling updateTextColors here applies the theme color for the current night-mode state
        // to the date text and the three cards each time the reminder section is bound.
        updateTextColors();
        if (CommonUtils.isOsVersionAtLeast15()) {
            noRemindText.setPaddingRelative((int) context.getResources().getDimension(R.dimen.torviria_card_inner_offset_rom15_0),
                    0, 30, 0);
            // Under isOsVersionAtLeast15, q0(false) is called only on the last visible row; a
            // single row is also the last one, and with no rows nothing is called.
            int size = listContents.size();
            if (size == 1) {
                ((ListContent) listContents.get(0)).q0(false);
            } else if (size > 1) {
                ListContent view = (ListContent) listContents.get(size - 1);
                if (view != null) {
                    view.q0(false);
                }
            }
        } else {
            noRemindText.setPaddingRelative((int) context.getResources().getDimension(R.dimen.torviria_card_outer_offset),
                    0, 30, 0);
        }
    }

    /**
     * Built once, from offset 6 down to offset 0, so index 0 is the oldest day; every
     * position-to-offset conversion in showDatePicker relies on that order.
     */
    private List<String> getDialogDisplayData() {
        if (dialogDisplayList.size() == 0) {
            for (int i = 6; i >= 0; i--) {
                String label = TimeManagerDateUtils.formatUserLocalDate(today, i,4);
                dialogDisplayList.add(label);
            }
        }
        return dialogDisplayList;
    }

    private HashMap<Integer, String> getNearlyDays() {
        // Lazily fills offsets 0 to 6; the constructor and initView clear the map before calling,
        // so it is rebuilt from the today field. Callers look up by offset and keep the current
        // text on an empty label.
        if (nearlyDaysMap.size() == 0) {
            nearlyDaysMap.put(0, TimeManagerDateUtils.getTodayLabel());
            for (int i = 1; i < 7; i++) {
                String label = TimeManagerDateUtils.formatDayLabel(today, i);
                nearlyDaysMap.put(i, label);
            }
        }
        return nearlyDaysMap;
    }

    /**
     * 加载用户使用数据
     */
    public void loadUsageData() {
        // A missing app limit counts as not opened; the flag is passed through to the app, type
        // and notification lists.
        AppSettingsManager settingsManager = AppSettingsManager.getInstance(context);
        AppLimit appLimit = settingsManager.getAppLimit();
        boolean isOpenedDigitalLimit = false;
        if (appLimit != null) {
            isOpenedDigitalLimit = appLimit.isOpened();
        }
        if (loadingView != null) {
            // The day string for the current offset keys the device-share helper, which is only
            // created when a non-local device is selected; otherwise null goes to the builder.
            String date = TimeManagerDateUtils.formatDayOffset(mLastDayCount);
            DeviceShareUsageStatsHelper helper = null;
            if (!DeviceShareUtils.isLocalOrUnselected()) {
                helper = new DeviceShareUsageStatsHelper(date);
            }
            // Today type example: offset 0 spans from today's start to now, offset 3 from the
            // start of three days ago to start + DAY_IN_MILLIS - 1, that day's last millisecond.
            // The seven-day type lets DeviceStatsBuilder choose its own span, so endTime stays 0
            // while startTime still follows the offset.
            long startTime = TimeManagerDateUtils.getDayStartMillisOffset(mLastDayCount);
            long endTime = 0;
            DeviceStatsBuilder data = null;
            if (fragmentType == TimeStatsHelper.TYPE_TODAY) {
                if (mLastDayCount == 0) {
                    endTime = System.currentTimeMillis();
                } else {
                    endTime = startTime + DateUtils.DAY_IN_MILLIS - 1;
                }
                data = new DeviceStatsBuilder(context, fragmentType, helper, startTime, endTime);
            } else {
                data = new DeviceStatsBuilder(context, fragmentType, helper);
            }
            // These setters fill the fields the posted runnable in updateUsageViews reads, so they
            // must run before it; loadVelneZoUsage likewise fills velneZo, which
            // updateVelneZoViews dereferences.
            setDeviceUsageData(data);
            setUsageLists(data.getAppUsageList(), data.getAppNotificationList(), data.getAppTypeUsageList());
            setTotalDelay(data.getDelayStat().getDelayTotalMinites(), (int) data.getDelayStat().getDelayTotalTimes());
            loadVelneZoUsage();
            if (fragmentType == TimeStatsHelper.TYPE_TODAY) {
                // The seven-day total is kept in a static field of TimeManagerUsageView, shared by
                // all instances. With device share open it is recomputed on every load; otherwise
                // only while it is zero or negative, so the first positive value is reused.
                boolean isDsOpen = DeviceShareUtils.isDeviceShareOpened(context, DeviceShareUtils.isLocalOrUnselected());
                if (isDsOpen) {
                    DeviceStatsBuilder sevenDataUsage = new DeviceStatsBuilder(context, TimeStatsHelper.TYPE_SEVEN_DAY, helper);
                    TimeManagerUsageView.mSevenDaysAverageUsed = sevenDataUsage.getTotalTime();
                    GarriVikLog.v(TAG_TIME_MANAGER_LOADING, "loadUsageDate TimeManagerUsageView.mSevenDaysAverageUsed1:" + TimeManagerUsageView.mSevenDaysAverageUsed);
                } else if (TimeManagerUsageView.mSevenDaysAverageUsed <= 0) {
                    DeviceStatsBuilder sevenDataUsage = new DeviceStatsBuilder(context, TimeStatsHelper.TYPE_SEVEN_DAY, helper);
                    TimeManagerUsageView.mSevenDaysAverageUsed = sevenDataUsage.getTotalTime();
                    GarriVikLog.v(TAG_TIME_MANAGER_LOADING, "loadUsageDate TimeManagerUsageView.mSevenDaysAverageUsed2:" + TimeManagerUsageView.mSevenDaysAverageUsed);
                }
            }
            updateUsageViews(isOpenedDigitalLimit, mLastDayCount == 0, startTime, endTime);
        }
    }

    public void scrollToTop() {
        scrollView.smoothScrollTo(0, 0, 1000);
    }

    public void stopScrolling() {
        // scrollView is assigned in initView together with allUsageLayout, and the constructor
        // always runs initView.
        if (allUsageLayout != null) {
            scrollView.clearUsageViews();
        }
    }

    /**
     * Cards are null before the first bind, hence the checks; onClick calls this first so no tip
     * stays over data that is about to change.
     */
    public void removeAllTips() {
        if (usageView != null) {
            usageView.removeTips();
        }
        if (unlockTimesView != null) {
            unlockTimesView.removeTips();
        }
        if (notificationView != null) {
            notificationView.removeTips();
        }
    }

    /**
     * Usage types 1, 2 and 3 are the values passed when binding the usage, unlock and notification
     * cards, so showing a tip on one card clears the other two. All three cards are assigned in
     * the same runnable that installs this listener.
     */
    private TimeManagerUsageView.TipShowListener tipViewShowListener = new TimeManagerUsageView.TipShowListener() {

        @Override
        public void onTipShown(int usageType) {
            if (usageType == 1) {
                unlockTimesView.removeTips();
                notificationView.removeTips();
            }
            if (usageType == 2) {
                usageView.removeTips();
                notificationView.removeTips();
            }
            if (usageType == 3) {
                usageView.removeTips();
                unlockTimesView.removeTips();
            }

        }
    };

    public void setBlurView(c_2 blurColorHelper, final VBlurLinearLayout timeBlurLayout) {
        // The header's height is only known after layout, so it is read in a posted runnable; the
        // blur itself is set up at once, using the rom15 card offset.
        timeBlurLayout.post(new Runnable() {
            @Override
            public void run() {
                GarriVikLog.v(TAG_TIME_MANAGER_LOADING, "setBlurView " + loadingView);
                int blurHeight = timeBlurLayout.getMeasuredHeight();
                //使用paddingTop使其不被挡住
                VViewUtils.setPaddingRelative(scrollView, scrollView.getPaddingStart(), blurHeight, scrollView.getPaddingEnd(), scrollView.getPaddingBottom());
            }
        });
        BlurUtils.setTimeViewBlur(timeBlurLayout, scrollView, blurColorHelper, fragmentType,context.getResources().getDimensionPixelSize(R.dimen.torviria_card_offset_rom15_0));
    }

    /**
     * Reloads the current offset without touching arrows, label or showingTypes.
     */
    public void refreshUsageData() {
        loadUsageData();
    }

    /**
     * Stored as given; read only when updateUsageViews binds the delay rows.
     */
    public void setTotalDelay(long totalTime, int totalTimes) {
        totalDelayTime = totalTime;
        totalDelayTimes = totalTimes;
    }

    /**
     * Lists are stored by reference and bound later: a null or empty app list hides the usage
     * section, and a null or empty type list hides the type toggle.
     */
    public void setUsageLists(List<AppUsageInfo> list, List<AppUsageInfo> notificationList, List<AppUsageInfo> typeList) {
        appUsageList = list;
        notifyUsageList = notificationList;
        typeUsageList = typeList;
    }

    public void updateTextColors() {
        int color;
        // The dark or light theme color follows the current night mode, so calling this again
        // after a mode change retints everything below.
        if (CommonUtils.isNightMode(context)) {
            color = TimeManagerUtils.themeColorDark;
        } else {
            color = TimeManagerUtils.themeColor;
        }
        if (dateText != null) {
            dateText.setTextColor(color);
        }
        // The same steps repeat for the usage, unlock and notification cards, found by id in
        // allUsageLayout: total and comparison texts take the color, under isOsVersionAtLeast15
        // the average icon is swapped to the arrows drawable, and the icon is then tinted.
        View usageViewParent = allUsageLayout.findViewById(R.id.time_manager_usage_view_id);
        TextView highThanAverage = usageViewParent.findViewById(R.id.high_than_average_text);
        highThanAverage.setTextColor(color);
        TextView totalTexts = usageViewParent.findViewById(R.id.usage_stats_total_time);
        totalTexts.setTextColor(color);
        if (CommonUtils.isOsVersionAtLeast15()) {
            ImageView hintImg = usageViewParent.findViewById(R.id.time_manager_average_icon);
            hintImg.setImageResource(R.drawable.ic_remind_arrows_top_card);
        }
        ImageView hintImg = usageViewParent.findViewById(R.id.time_manager_average_icon);
        hintImg.setColorFilter(color);

        usageViewParent = allUsageLayout.findViewById(R.id.unlock_times_stats);
        highThanAverage = usageViewParent.findViewById(R.id.high_than_average_text);
        highThanAverage.setTextColor(color);
        totalTexts = usageViewParent.findViewById(R.id.usage_stats_total_time);
        totalTexts.setTextColor(color);
        if (CommonUtils.isOsVersionAtLeast15()) {
            hintImg = usageViewParent.findViewById(R.id.time_manager_average_icon);
            hintImg.setImageResource(R.drawable.ic_remind_arrows_top_card);
        }
        hintImg = usageViewParent.findViewById(R.id.time_manager_average_icon);
        hintImg.setColorFilter(color);

        usageViewParent = allUsageLayout.findViewById(R.id.notification_stats_view);
        highThanAverage = usageViewParent.findViewById(R.id.high_than_average_text);
        highThanAverage.setTextColor(color);
        totalTexts = usageViewParent.findViewById(R.id.usage_stats_total_time);
        totalTexts.setTextColor(color);
        if (CommonUtils.isOsVersionAtLeast15()) {
            hintImg = usageViewParent.findViewById(R.id.time_manager_average_icon);
            hintImg.setImageResource(R.drawable.ic_remind_arrows_top_card);
        }
        hintImg = usageViewParent.findViewById(R.id.time_manager_average_icon);
        hintImg.setColorFilter(color);
    }

    public void updateUsageViews(boolean isOpenedDigitalLimit, boolean todayRecord, long startTime, long endTime) {
        // All binding is posted to the main thread, so it runs after this call returns and reads
        // the fields set by loadUsageData at that later moment.
        ThreadUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                // The toggle is hidden when there is no type data or on overseas builds, and
                // otherwise shown with the show-types text, overriding what initView set.
                if (typeUsageList == null || typeUsageList.size() == 0 || CommonUtils.isOverseasRom()) {
                    View typeText = rankTitle.getCustomWidget();
                    if (typeText != null) {
                        typeText.setVisibility(View.GONE);
                    }
                } else {
                    rankTitle.setWidgetType(19);
                    rankTitle.setTextWidgetStr(context.getString(R.string.time_manager_show_app_type));
                    View typeText = rankTitle.getCustomWidget();
                    if (typeText != null) {
                        typeText.setVisibility(View.VISIBLE);
                    }
                }
                usageView = allUsageLayout.findViewById(R.id.time_manager_usage_view_id);
                usageView.setUsageTimeDescriptionDisplay(DeviceShareUtils.isLocalOrUnselected());
                if (fragmentType == TimeStatsHelper.TYPE_SEVEN_DAY) {
                    // Only the seven-day type feeds its total into the usage card's average.
                    usageView.setTotalAverageUsed(usageData.getTotalTime());
                }
                usageView.setUsageMapWithTime(usageData.getPhoneTypeStats(), usageData.getPhoneTotalTime(), 1, fragmentType, startTime);
                usageView.setTipViewShowListener(tipViewShowListener);

                unlockTimesView = allUsageLayout.findViewById(R.id.unlock_times_stats);
                unlockTimesView.setTipViewShowListener(tipViewShowListener);
                unlockTimesView.setUsageMapDefaultTime(usageData.getOtherTypeStats(), usageData.getOtherTotalTime(), 2, fragmentType);

                notificationView = allUsageLayout.findViewById(R.id.notification_stats_view);
                notificationView.setTipViewShowListener(tipViewShowListener);
                notificationView.setUsageMapDefaultTime(usageData.getPadTypeStats(), usageData.getPadTotalTime(), 3, fragmentType);
                if (CommonUtils.isOsVersionAtLeast15()) {
                    notificationView.setExtraLayout(R.layout.time_manager_usage_list_view_rom15_0);
                } else {
                    notificationView.setExtraLayout(R.layout.time_manager_usage_list_view);
                }
                List<TimeManagerUsageView> usageViews = new ArrayList<TimeManagerUsageView>();
                usageViews.add(usageView);
                usageViews.add(unlockTimesView);
                usageViews.add(notificationView);
                // The scroll view receives a copy, so clearing the local list right after does not
                // empty the list it holds.
                scrollView.setUsageViewList(new ArrayList<TimeManagerUsageView>(usageViews));

                usageViews.clear();

                // Both ranking lists are bound on every load, so the toggle later only swaps
                // visibility and animates height without reloading data.
                appListView.setAppUsage(appUsageList, 6, isOpenedDigitalLimit, startTime, endTime);
                typeListView.setAppUsage(typeUsageList, 7, isOpenedDigitalLimit, startTime, endTime);
                // The type list is hidden in a later message rather than at once, and only if the
                // app ranking is active when that message runs.
                typeListView.post(new Runnable() {
                    @Override
                    public void run() {

                        if (!showingTypes) {
                            typeListView.setVisibility(View.GONE);
                        }
                    }

                });

                if (appUsageList == null || appUsageList.size() == 0) {
                    usageLayout.setVisibility(View.GONE);
                } else {
                    usageLayout.setVisibility(View.VISIBLE);
                }
                VButton moreText = appListView.findViewById(R.id.more_text);
                if (showingTypes) {
                    moreText.setText(context.getString(R.string.menu_more_type));
                } else {
                    moreText.setText(context.getString(R.string.menu_more_app));
                }
                View typeText = rankTitle.getCustomWidget();
                if (typeText != null) {
                    // A fresh listener is set on every bind. It flips showingTypes, swaps heading
                    // and button text, animates the incoming list from the outgoing list's height
                    // to its own, swaps visibility and reports 1 for types or 0 for apps.
                    typeText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeAllTips();
                            showingTypes = !showingTypes;
                            if (!showingTypes) {
                                rankTitle.setTextWidgetStr(getResources().getString(R.string.time_manager_show_app_type));
                                moreText.setText(context.getString(R.string.menu_more_app));
                                appListView.animateListHeightFast(typeListView.getListHeight(), appListView.getListHeight());
                                appListView.setVisibility(View.VISIBLE);
                                typeListView.setVisibility(View.GONE);
                            } else {
                                rankTitle.setTextWidgetStr(getResources().getString(R.string.time_manager_show_app));
                                moreText.setText(context.getString(R.string.menu_more_type));
                                typeListView.animateListHeightFast(appListView.getListHeight(), typeListView.getListHeight());
                                appListView.setVisibility(View.GONE);
                                typeListView.setVisibility(View.VISIBLE);
                            }
                            TimeManagerDataReportUtils.reportShowType(showingTypes ? 1 : 0);
                        }
                    });
                }
                // The extra layout chosen above is cast directly to AppUsageListView and filled
                // with the notification list under usage type 3.
                appUsageListView = (AppUsageListView) notificationView.getExtraLayoutView();
                appUsageListView.setAppUsage(notifyUsageList, 3, "", isOpenedDigitalLimit, startTime, endTime);

                allUsageLayout.findViewById(R.id.delay_usage_view).setVisibility(View.VISIBLE);
                VListContent delayUsage = allUsageLayout.findViewById(R.id.total_delay_time_usage);
                VListContent notifyDelay = allUsageLayout.findViewById(R.id.total_delay_times);
                // Under isOsVersionAtLeast15 the delay rows are made non-selectable.
                if (CommonUtils.isOsVersionAtLeast15()) {
                    delayUsage.setSelectable(false);
                    notifyDelay.setSelectable(false);
                }
                delayUsage.setSummary(TimeManagerDateUtils.formatUsageDuration(totalDelayTime,context));
                notifyDelay.setSummary(getResources().getQuantityString(R.plurals.times, totalDelayTimes, totalDelayTimes));

                updateVelneZoViews();

                // Removing a view that is not a child leaves a ViewGroup unchanged, so this
                // sequence keeps the scrolling layout added exactly once across repeated loads.
                // The top bar is re-added last because FrameLayout draws later children on top.
                removeView(loadingView);
                removeView(allUsageLayout);
                addView(allUsageLayout);
                if (topView != null) {
                    removeView(topView);
                    addView(topView);
                }
                LayoutParams layoutParams = (FrameLayout.LayoutParams) allUsageLayout.getLayoutParams();
                // Same condition that built the top bar in the constructor, so the topViewHeight
                // margin is applied only when that bar exists.
                if (fragmentType == TimeStatsHelper.TYPE_TODAY && TimeManagerUtils.enabledFlag && !CommonUtils.isOsVersionAtLeast15()) {
                    layoutParams.setMargins(0, CommonUtils.dpToPx(getContext(), topViewHeight), 0, 0);
                }
                layoutParams.gravity = Gravity.BOTTOM;
                allUsageLayout.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onClick(View v) {
        GarriVikLog.v(TAG_TIME_MANAGER_LOADING, "onClick");
        // Every click clears tips first. Left moves to an older day (offset + 1) and right to a
        // newer one (offset - 1); each step resets to the app ranking, updates the label and
        // reloads.
        removeAllTips();
        if (v != null) {
            int id = v.getId();
            if (id == R.id.img_left) {
                // Arrow state is computed from the stepped value before clamping: at offset 6 a
                // left click reaches 7, the left arrow is disabled, the count is clamped back to 6
                // and the method returns without reloading. The right arrow mirrors this at 0.
                mLastDayCount++;
                updateArrowState();
                if (mLastDayCount > 6) {
                    mLastDayCount = 6;
                    return;
                }
                String dateIfo = getNearlyDays().get(mLastDayCount);
                if (!TextUtils.isEmpty(dateIfo)) {
                    dateText.setText(dateIfo);
                }
                showingTypes = false;
                loadUsageData();
                if (CommonUtils.isHapticFeedbackOn()) {
                    v.performHapticFeedback(1, 3);
                }
            } else if (id == R.id.tv_date) {
                showDatePicker();
            } else if (id == R.id.img_right) {
                mLastDayCount--;
                updateArrowState();
                if (mLastDayCount < 0) {
                    mLastDayCount = 0;
                    return;
                }
                String dateIfo = getNearlyDays().get(mLastDayCount);
                if (!TextUtils.isEmpty(dateIfo)) {
                    dateText.setText(dateIfo);
                }
                showingTypes = false;
                loadUsageData();
                if (CommonUtils.isHapticFeedbackOn()) {
                    v.performHapticFeedback(1, 3);
                }
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateDateWidth();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Arrows dim on down and move; up and cancel restore them through updateArrowState, so a
        // disabled arrow returns to disabledAlpha. Returning false leaves the event to the click
        // listener.
        if (v != null && event != null) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                v.setAlpha(disabledAlpha);
            } else if (action == MotionEvent.ACTION_UP) {
                updateArrowState();
            } else if (action == MotionEvent.ACTION_CANCEL) {
                updateArrowState();
            } else if (action == MotionEvent.ACTION_MOVE) {
                v.setAlpha(disabledAlpha);
            }
        }
        return false;
    }

    /**
     * Replaces the builder read by the next bind; nothing is redrawn until updateUsageViews runs.
     */
    public void setDeviceUsageData(DeviceStatsBuilder data) {
        usageData = data;
    }

    /**
     * Must be non-null before updateVelneZoViews runs, which reads its counters directly.
     */
    public void setVelneZoUsage(UsageStatsHttpBean.VelneZoBean bean) {
        velneZo = bean;
    }
}
