/*
 * Lets the user turn a daily usage-time allowance on or off and set it either as one time for
 * every day or separately for each weekday. onCreate binds the views and wires the row listeners,
 * then loads ConfigData on the background executor (from guideManager in guide mode, otherwise
 * from AppSettingsManager). When the config holds a WeekDaysTime, it posts initializeContent to
 * the main thread, which fills the summaries and attaches the switch and radio listeners. Every
 * edit changes the shared weekDaysTime in place and sets dataChanged. onPause saves on the
 * background executor only when dataChanged is set and the week times differ from the stored
 * config. Switch and time edits first go through a password check whose result returns in
 * onActivityResult, with request code 1 for the switch and 2 for time edits.
 */
package com.vivo.garrivik.local.view;

import com.vivo.familycare.local.view.SlowScrollView;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import accessibility.AccessibilityUtils;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.timepicker.VTimePicker;
import com.vivo.blur.BlurNestScrollLayoutListener;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.WeekDaysTime;
import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.BackgroundExecutor;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.SystemFilletColorManager;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeUtils;
import com.vivo.garrivik.local.view.minors.MinorGuideBaseActivity;
import com.vivo.garrivik.local.widget.CustomVButton;
import com.vivo.garrivik.local.widget.ListContent;
import com.vivo.garrivik.local.widget.VSwitchListContent;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import app.timelimit.ui.TimePickerDialog;

import app.timemanager.AppSettingsManager;

/**
 * Implements View.OnClickListener only for the top switch row, whose onClick forwards the tap to
 * the inner button when TalkBack is on.
 */
public class AvailableTimeActivity extends MinorGuideBaseActivity implements View.OnClickListener {
    private static final String TAG = "AvailableTimeActivity";

    // 核心数据
    private Context context;
    /**
     * Null until the background load finishes. Click handlers and onActivityResult check it before
     * use. This object is edited in place and written back into configData on pause.
     */
    private WeekDaysTime weekDaysTime;
    /**
     * Assigned on the background thread in onCreate. onPause skips saving while it is still null.
     */
    private ConfigData configData;
    /**
     * Set by the switch, the radios and the time picker. onPause clears it before comparing with
     * stored data, so a second pause with no new edit writes nothing.
     */
    private boolean dataChanged;

    // UI 组件
    private IqooSecureToolbar toolbar;
    private TextView summaryView;
    private VSwitchListContent switchContent;
    private VLoadingMoveBoolButton switchButton;
    private LinearLayout timeSetContent;
    private LinearLayout customLayout;
    private LinearLayout everyDayLayout;
    private LinearLayout customEveryDayLayout;
    private ListContent everyDayItem;
    private ListContent sundayItem;
    private ListContent mondayItem;
    private ListContent tuesdayItem;
    private ListContent wednesdayItem;
    private ListContent thursdayItem;
    private ListContent fridayItem;
    private ListContent saturdayItem;
    private RadioButton everyDayRadio;
    private RadioButton customRadio;
    private CustomVButton nextButton;
    private VBlurLinearLayout blurLayout;
    private VDivider divider;
    private NestedScrollLayout scrollLayout;
    private SlowScrollView slowScrollView;

    // 状态与资源
    private boolean pickerReady = false;
    /**
     * Created in initToolbarAndBlur. The two mode rows call its calculateScroll after each switch,
     * because the custom list changes the content height.
     */
    private BlurNestScrollLayoutListener blurListener;
    /**
     * Resource array read by index, 0 for Sunday through 6 for Saturday, so it must hold at least
     * seven entries.
     */
    private String[] weekDayNames;

    // 星期列表项点击监听，弹出时间选择
    View.OnClickListener weekDayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Returns early when isClickAllowed reports false, so rapid repeat taps do not stack
            // pickers.
            if (!isClickAllowed()) {
                return;
            }
            // The picker opens without a check only when passwordVerified is already set or
            // fromSource is 1. Otherwise verification starts with request code 2, and
            // onActivityResult only sets the flag, so the user must tap the row again.
            if (!TimeManagerActivity.passwordVerified && fromSource != 1) {
                startVerifyPassword(null, "", "", 2);
                return;
            }
            // Each branch passes that day's stored milliseconds as the picker's starting value.
            // onTimeSelected later uses the same view id to decide which day to write.
            if (view.getId() == R.id.sunday) {
                showTimePicker(view, weekDaysTime.getSunDayCanUseTime());
            } else if (view.getId() == R.id.monday) {
                showTimePicker(view, weekDaysTime.getMonDayCanUseTime());
            } else if (view.getId() == R.id.tuesday) {
                showTimePicker(view, weekDaysTime.getTuesDayCanUseTime());
            } else if (view.getId() == R.id.wednesday) {
                showTimePicker(view, weekDaysTime.getWednesDayCanUseTime());
            } else if (view.getId() == R.id.thursday) {
                showTimePicker(view, weekDaysTime.getThursDayCanUseTime());
            } else if (view.getId() == R.id.friday) {
                showTimePicker(view, weekDaysTime.getFriDayCanUseTime());
            } else if (view.getId() == R.id.saturday) {
                showTimePicker(view, weekDaysTime.getSaturDayCanUseTime());
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout depends on the OS version. Later version checks hide the divider and change
        // the switch styling to match.
        super.onCreate(savedInstanceState);// 设置布局
        if (DeviceUtils.isOsVersionAtLeast15()) {
            setContentView(R.layout.activity_time_manager_available_time_rom15_0);
        } else {
            setContentView(R.layout.activity_time_manager_available_time);
        }
        // 初始化上下文
        context = this;

        redirectToSettingIfNeeded();

        // 初始化顶部信息与按钮
        summaryView = findViewById(R.id.summary_detail);
        if (DeviceUtils.isPadRom()) {
            summaryView.setText(R.string.time_manager_total_time_available_declare_pad);
        } else {
            summaryView.setText(R.string.time_manager_total_time_available_declare);
        }
        nextButton = findViewById(R.id.available_next);

        // 初始化时间单选与各星期列表项
        everyDayRadio = findViewById(R.id.cb_every);
        customRadio = findViewById(R.id.cb_custom);
        sundayItem = findViewById(R.id.sunday);
        mondayItem = findViewById(R.id.monday);
        tuesdayItem = findViewById(R.id.tuesday);
        wednesdayItem = findViewById(R.id.wednesday);
        thursdayItem = findViewById(R.id.thursday);
        fridayItem = findViewById(R.id.friday);
        saturdayItem = findViewById(R.id.saturday);
        timeSetContent = findViewById(R.id.linear_time_set_content);

        // 初始化时间模式布局与每日项
        customLayout = findViewById(R.id.linear_custom);
        everyDayLayout = findViewById(R.id.everyday_list_layout);
        everyDayItem = findViewById(R.id.everyday_list_content);
        customEveryDayLayout = findViewById(R.id.custom_everyday_list_layout);
        blurLayout = findViewById(R.id.available_time_blur_layout);
        divider = findViewById(R.id.available_time_button_divider);
        applyBlurBackground(blurLayout);

        // 初始化标题栏并设置模糊滚动监听
        initToolbarAndBlur();

        checkEdgeToEdge();
        // 设置每日布局的列表背景
        DeviceUtils.setListBackground(everyDayLayout);
        if (DeviceUtils.isOsVersionAtLeast15()) {

            findViewById(R.id.available_time_divider).setVisibility(View.GONE);
        }

        // All seven weekday rows share one listener, which dispatches on the view id.
        sundayItem.setOnClickListener(this.weekDayClickListener);
        mondayItem.setOnClickListener(this.weekDayClickListener);
        tuesdayItem.setOnClickListener(this.weekDayClickListener);
        wednesdayItem.setOnClickListener(this.weekDayClickListener);
        thursdayItem.setOnClickListener(this.weekDayClickListener);
        fridayItem.setOnClickListener(this.weekDayClickListener);
        saturdayItem.setOnClickListener(this.weekDayClickListener);

        // 每天用时设置：点击列表切换到“统一时间”模式
        everyDayLayout.setOnClickListener(new View.OnClickListener() {
            private void recalculateScroll() {
                blurListener.calculateScroll();
            }

            @Override
            public void onClick(View view) {
                // Taps are ignored until the background load has produced weekDaysTime.
                if (weekDaysTime == null) {
                    return;
                }
                // A click on the already selected everyday row opens the picker, after the same
                // password check as the weekday rows. Otherwise the first click only switches the
                // mode.
                if (everyDayRadio.isChecked()) {
                    if (!TimeManagerActivity.passwordVerified && fromSource != 1) {
                        startVerifyPassword(null, "", "", 2);
                        return;
                    }
                    showTimePicker(view, weekDaysTime.getEveryDayCanUseTime());
                } else {
                    // Once setupTimeModeControls has attached the radio listeners, these
                    // setChecked calls fire them: the everyday radio writes time mode 0 and sets
                    // dataChanged.
                    everyDayRadio.setChecked(true);
                    customRadio.setChecked(false);
                    View.OnClickListener self = this;
                    // Posted so the scroll recalculation runs after the radio change has been laid
                    // out.
                    slowScrollView.post(() -> recalculateScroll());
                    // Descriptions are refreshed before the delayed hover event below so the new
                    // text is what gets announced.
                    updateAccessibilityDescriptions();
                    everyDayLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The hover-enter event is sent after a
                            // short delay so TalkBack reads the description that
                            // updateAccessibilityDescriptions just set.
                            everyDayLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                        }
                    }, 100L);
                }
            }
        });

        // 自定义模式布局点击，切换单选
        customEveryDayLayout.setOnClickListener(new View.OnClickListener() {
            private void recalculateScroll() {
                blurListener.calculateScroll();
            }

            @Override
            public void onClick(View view) {
                // Before the data loads, the radio listeners are not attached yet, so this click
                // changes only the views and not weekDaysTime.
                everyDayRadio.setChecked(false);
                customRadio.setChecked(true);
                BlurUtils.setVButtonBlur(blurLayout, 1.0F);
                View.OnClickListener self = this;
                slowScrollView.post(() -> recalculateScroll());
                updateAccessibilityDescriptions();
                customEveryDayLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the same 100 ms delay as the everyday row so the updated
                        // description is read.
                        customEveryDayLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                    }
                }, 100L);
            }
        });

        // 星期名称设置
        weekDayNames = getResources().getStringArray(R.array.time_manager_week_days_names);
        // Titles map index 0 to Sunday, matching the order of the resource array.
        sundayItem.setTitle(weekDayNames[0]);
        mondayItem.setTitle(weekDayNames[1]);
        tuesdayItem.setTitle(weekDayNames[2]);
        wednesdayItem.setTitle(weekDayNames[3]);
        thursdayItem.setTitle(weekDayNames[4]);
        fridayItem.setTitle(weekDayNames[5]);
        saturdayItem.setTitle(weekDayNames[6]);

        // 开关设置与无障碍相关
        switchContent = findViewById(R.id.total_time_available_switch);
        // Below version 15 the switch row's background is removed. The version-15 path keeps it
        // and later applies opened or closed styles instead.
        if (!DeviceUtils.isOsVersionAtLeast15()) {
            // 非 15 版本移除背景
            switchContent.setBackground(null);
        }

        switchButton = (VLoadingMoveBoolButton) switchContent.getSwitchView();
        // The inner button is hidden from accessibility so the row, which gets the delegate below,
        // is announced as one item. onClick performs the inner click for TalkBack users.
        switchButton.getMoveBoolButton().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        switchContent.setOnClickListener(this);
        AccessibilityUtils.applyAccessibilityDelegate(switchContent);

        // 异步加载配置与周时间数据
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // In guide mode edits stay in guideManager's config; otherwise they come from and
                // go back to app settings.
                if (guideEnabled) {
                    configData = guideManager.getConfigData();
                } else {
                    configData = AppSettingsManager.loadConfigData(context);
                }
                // If the config holds no week times, initializeContent never runs, so the switch
                // and radio listeners are never attached.
                weekDaysTime = configData.getWeekDayTime();
                if (weekDaysTime != null) {
                    // View updates must run on the main thread, so the initialization is posted
                    // there.
                    BackgroundExecutor.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            initializeContent();
                        }
                    });
                }
            }
        });

        // 引导与未成年人模式下初始化相关 UI 和上报
        if (guideEnabled || guideManager.isMinorsModeEnabled()) {
            // Also runs in minors mode outside guide mode, where initGuideViews only replaces the
            // summary text.
            initGuideViews();
        }

        if (guideEnabled) {
            TimeManagerDataReportUtils.reportButtonClick(3);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen as the current guide step each time it comes to the front.
        if (guideEnabled && guideManager != null) {
            this.guideManager.setGuideSetting(getClass().getName());
        }
        // 缓存值与当前值不同时刷新时间模式样式
        if (cachedUiMode != SystemFilletColorManager.getFilletLevel()) {
            // Restyles the mode rows when the system fillet level differs from the cached one. In
            // mode 0, updateTimeMode also passes the new level to setUiMode.
            updateTimeMode();
        }
    }

    @Override
    protected void onPause() {
        // The save runs on the background executor, so it can finish after the activity has
        // paused.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // There is nothing to write unless an edit was made and the config has loaded.
                if (!dataChanged || configData == null) {
                    return;
                }
                // When the stored need-password-dialog flag is 0 and no time-manager password is
                // set, the flag is set to 1 once data was edited.
                if (TimeManagerPrefs.getNeedPasswordDialog(context) == 0 && !TimeManagerPrefs.isTimeManagerPasswordSet(context)) {
                    TimeManagerPrefs.setNeedPasswordDialog(context, 1);
                }
                // Cleared before the comparison, so even an edit that returned to the stored
                // values is not checked again.
                dataChanged = false;
                // hasChangedData always compares against app settings, including in guide mode,
                // where the save target is guideManager.
                if (hasChangedData()) {
                    // The edited week times are put back into configData before the config is
                    // saved.
                    configData.setWeekDayTime(weekDaysTime);
                    if (guideEnabled) {
                        guideManager.setConfigData(configData);
                    } else {
                        AppSettingsManager.saveConfigData(context, configData);
                    }
                }
            }
        });
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            // 用户取消验证：恢复开关状态
            if (switchContent == null) {
                return;
            }
            // For request code 1 the switch was already toggled before verification, so a cancel
            // flips it back to its previous state.
            if (requestCode == 1) {
                switchContent.setCheckedDirectly(!switchContent.getChecked());
            } else if (requestCode == 2) {
                // A cancelled time-edit verification clears the shared flag, so the next row tap
                // asks again.
                TimeManagerActivity.passwordVerified = false;
            }
        } else {
            // 用户验证成功
            if (weekDaysTime == null) {
                // A result that arrives before the data has loaded is ignored.
                return;
            }
            if (requestCode == 1) {
                // 验证通过，应用开关变化
                TimeManagerActivity.passwordVerified = true;
                // Applies the state the user toggled to before verification, shows or hides the
                // time rows, and marks the data dirty.
                weekDaysTime.setOpened(switchContent.getChecked());
                TimeManagerDataReportUtils.reportSwitchNamePattern(4, switchContent.getChecked() ? 1 : 0, guideEnabled);
                updateSwitchVisibility(switchContent.getChecked());
                dataChanged = true;
            } else if (requestCode == 2) {
                // 验证通过，允许修改时间
                TimeManagerActivity.passwordVerified = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes with the same closing animation and guide report as the toolbar's back button.
        finish();
        overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
        if (guideEnabled) {
            TimeManagerDataReportUtils.reportTypeClick(3, 18);
        }
    }

    // 顶部开关点击：尝试触发内部 MoveBoolButton 点击，辅助无障碍
    @Override
    public void onClick(View view) {
        // Only the switch row is handled here, and only while TalkBack is on. Otherwise the row's
        // own checked callback handles the change.
        if (view.getId() == R.id.total_time_available_switch && AccessibilityUtils.isTalkBackEnabled(this)) {
            switchButton.getMoveBoolButton().performClick();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Scroll offsets are recalculated after a configuration change because the view sizes may
        // have changed.
        super.onConfigurationChanged(newConfig);
        // 配置变化后重算滚动
        BlurUtils.calculateScroll(slowScrollView, blurListener);
    }

    @Override
    protected void onNavigationBarStyle(int color) {
        super.onNavigationBarStyle(color);
        applyBottomPadding(blurLayout, color);
    }

    // 使用已加载的数据刷新摘要并初始化控件
    private void initializeContent() {

        // Summaries are filled first. setupTimeModeControls attaches the radio listeners before
        // updateTimeMode sets the radios, so an initial radio state change can set dataChanged.
        // The save in onPause still depends on hasChangedData.
        updateSummaries();

        setupTimeModeControls();

    }

    // 更新各项摘要文本
    private void updateSummaries() {
        // Each row shows its stored milliseconds formatted by TimeUtils.formatUsageDuration.
        everyDayItem.setSummary(TimeUtils.formatUsageDuration(weekDaysTime.getEveryDayCanUseTime(), context));
        sundayItem.setSummary(TimeUtils.formatUsageDuration(weekDaysTime.getSunDayCanUseTime(), context));
        mondayItem.setSummary(TimeUtils.formatUsageDuration(weekDaysTime.getMonDayCanUseTime(), context));

        tuesdayItem.setSummary(TimeUtils.formatUsageDuration(weekDaysTime.getTuesDayCanUseTime(), context));
        wednesdayItem.setSummary(TimeUtils.formatUsageDuration(weekDaysTime.getWednesDayCanUseTime(), context));
        thursdayItem.setSummary(TimeUtils.formatUsageDuration(weekDaysTime.getThursDayCanUseTime(), context));
        fridayItem.setSummary(TimeUtils.formatUsageDuration(weekDaysTime.getFriDayCanUseTime(), context));
        saturdayItem.setSummary(TimeUtils.formatUsageDuration(weekDaysTime.getSaturDayCanUseTime(), context));
    }

    // 显示时间选择对话框，处理提交与取消回调
    private void showTimePicker(View view, long initialTimeMillis) {
        // The id is captured so the submit callback knows which row, and therefore which day, to
        // update.
        int viewId = view.getId();
        // 构建时间选择对话框，初始值根据当前时长设置
        final TimePickerDialog dialog = new TimePickerDialog(this, (picker, hour, minute) -> {
            onTimeSelected(initialTimeMillis, viewId, picker, hour, minute);
        }, TimeUtils.millisToHours(initialTimeMillis), TimeUtils.millisToMinuteOfHour(initialTimeMillis),
                true, true);
        // Cancel only dismisses the dialog. The dismiss callback then resets sActiveCount.
        dialog.setCancelCallback(() -> {
            dismissIfShowing(dialog);
        });
        dialog.setDismissCallback(() -> onDismissed());
        // This listener keeps the last hour and minute, starting from the initial value, so the
        // title is refreshed only when the picked time really changes.
        dialog.getTimePicker().setOnTimeChangedListener(new VTimePicker.g_2() {
            private int hour = TimeUtils.millisToHours(initialTimeMillis);
            private int minute = TimeUtils.millisToMinuteOfHour(initialTimeMillis);

            @Override
            public void a(VTimePicker picker, int newHour, int newMinute) {
                if (this.hour == newHour && this.minute == newMinute) {
                    // 时间未发生变化，无需更新
                    return;
                }

                this.hour = newHour;
                this.minute = newMinute;
                // The title is rebuilt from the new hour and the picker's current minute.
                dialog.updateTitle(AvailableTimeActivity.this, dialog, true, newHour,
                        picker.getCurrentMinute());

            }
        });

        // 横屏下选中周四/五/六时查找周四列表项
        if (TimeManagerBaseActivity.sActiveCount > 0 && !DeviceUtils.isPortrait(context)) {
            if (viewId == R.id.thursday || viewId == R.id.friday || viewId == R.id.saturday) {
                findViewById(R.id.thursday);
            }
        }
        // 展示对话框并记录当前视图 id
        if (!dialog.isShowing()) {
            // The dialog was just created, so it is normally not showing yet.
            dialog.show();
        }

        // Stores the row id in TimeManagerBaseActivity.sActiveCount. onDismissed sets it back to
        // 0, and the landscape check above reads it.
        TimeManagerBaseActivity.sActiveCount = viewId;
    }

    // 如果存在，则关闭对话框
    private static void dismissIfShowing(TimePickerDialog dialog) {
        // The check avoids dismissing a dialog that is already closed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // 对话框关闭回调：重置记录的视图 id
    private static void onDismissed() {
        GarriVikLog.logInfo(TAG, "onDismissListener");
        // Resets the shared value that showTimePicker set to the open row's id.
        TimeManagerBaseActivity.sActiveCount = 0;
    }

    // 初始化标题栏与滚动模糊
    private void initToolbarAndBlur() {
        toolbar = findViewById(R.id.time_manager_title);
        scrollLayout = findViewById(R.id.mAvailableScrollLayout);
        slowScrollView = findViewById(R.id.week_days_activity_view);

        toolbar.setCenterText(getResources().getString(R.string.time_manager_total_time_available));

        // Tapping the title scrolls the content back to the top.
        toolbar.setOnTitleClickListener(this::scrollToTop);
        // 返回按钮行为，若是引导模式则上报
        toolbar.setNavigationButton(null, 3859, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same behaviour as onBackPressed: finish, closing animation, and a report in
                // guide mode.
                finish();
                overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
                if (guideEnabled) {
                    TimeManagerDataReportUtils.reportTypeClick(3, 18);
                }
            }
        });
        // 初始化滚动监听并注册到自定义滚动布局
        blurListener = new BlurNestScrollLayoutListener();
        // The listener gets the toolbar, bottom blur layout, scroll view and divider, plus the top
        // and bottom card offsets from resources.
        blurListener.setView(toolbar, blurLayout, slowScrollView, divider,
                getResources().getDimensionPixelSize(R.dimen.torviria_card_offset_rom15_0),
                getResources().getDimensionPixelSize(R.dimen.torviria_card_bottom_offset_rom15_0));
        // 设置模糊背景，计算滚动相关偏移
        BlurUtils.setNestScrollLayoutTopAndBottomBlur(this, toolbar, blurLayout, slowScrollView, scrollLayout,
                blurListener);
        // Posted so blurLayout has been measured. Before layout its measured height would be 0 and
        // no bottom padding would be added.
        blurLayout.post(AvailableTimeActivity.this::updatePaddingForBlur);
        BlurUtils.calculateScroll(slowScrollView, blurListener);
    }

    // 点击标题滚动回顶部
    private void scrollToTop(View view) {
        // Animates the scroll view back to position 0,0 over a duration of 1000.
        slowScrollView.animateScrollTo(0, 0, 1000);
    }

    // 判断本页数据是否相对数据库配置有变化
    private boolean hasChangedData() {
        // Starts as equal, so a missing local or stored value makes the method report no change
        // and onPause skips saving.
        boolean equals = true;
        // Reads app settings on the caller's thread, which is the background executor when called
        // from onPause.
        ConfigData configData = AppSettingsManager.loadConfigData(this.context);
        if (this.weekDaysTime != null && configData != null) {
            equals = this.weekDaysTime.equals(configData.getWeekDayTime());
        }
        GarriVikLog.logInfo(TAG, "isHasChangedData:  " + !equals);
        // Example: if the user changed Monday and then set it back to the stored value, equals is
        // true and the method returns false.
        return !equals;
    }

    private void updateSwitchVisibility(boolean checked) {
        // The time-setting rows are shown only while the allowance switch is on.
        if (checked) {
            timeSetContent.setVisibility(View.VISIBLE);
        } else {
            timeSetContent.setVisibility(View.GONE);
        }
        // Only version 15 and later gets the opened, closed and expanded styles on the switch row.
        if (DeviceUtils.isOsVersionAtLeast15()) {
            if (checked) {
                this.switchContent.showOpenedStyle();
            } else {
                this.switchContent.showClosedStyle();
            }
            this.switchContent.setExpandedStyle(checked);
            switchContent.requestLayout();
        }
    }

    private void setupTimeModeControls() {
        // The switch is set from the data before its listener is attached, so this initial state
        // does not go through the password check.
        switchContent.setCheckedDirectly(weekDaysTime.isOpened());
        updateSwitchVisibility(weekDaysTime.isOpened());
        // 顶部“最大可用时长”开关监听：校验密码或引导模式放行
        VSwitchListContent.CheckedCallback contentListener = new VSwitchListContent.CheckedCallback() {
            @Override
            public void onCheckedChanged(int index, boolean isChecked) {
                // The change applies directly only when a password was already verified or guide
                // mode is on. Otherwise verification starts with request code 1, and
                // onActivityResult applies or reverts the change.
                if (TimeManagerActivity.passwordVerified || AvailableTimeActivity.this.guideEnabled) {
                    // 已验证密码或引导模式，直接允许修改
                    weekDaysTime.setOpened(isChecked);
                    updateSwitchVisibility(isChecked);
                    dataChanged = true;
                    int enableStatus = isChecked ? 1 : 0;
                    TimeManagerDataReportUtils.reportSwitchNamePattern(4, enableStatus, guideEnabled);
                    switchContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                } else {
                    // 否则需要验证密码
                    startVerifyPassword(null, "", "", 1);
                }

                // pickerReady is still false during setup, so only toggles made after
                // initialization are reported.
                if (guideEnabled && pickerReady) {
                    if (isChecked) {
                        TimeManagerDataReportUtils.reportTypeClick(3, 5);
                    } else {
                        TimeManagerDataReportUtils.reportTypeClick(3, 6);
                    }
                }
            }
        };
        VSwitchListContent vSwitchListContent = switchContent;
        // The callback is registered under the switch row's own id.
        vSwitchListContent.setOnCheckedListener(vSwitchListContent.getId(), contentListener);
        switchContent.setCallbackType(1);

        // “统一时间/自定义时间”单选：切换模式并重设相关样式
        everyDayRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any radio change marks the data dirty. Both radios change together, so one tap
                // runs this and the custom listener.
                dataChanged = true;
                if (isChecked) {
                    // Mode 0 means one time for every day. The everyday row then shows its summary
                    // and switches to widget type 2.
                    weekDaysTime.setTimeMode(0);
                    everyDayItem.getSummaryView().setVisibility(View.VISIBLE);
                    everyDayItem.setWidgetType(2);
                } else {
                    // Unchecking writes mode 1, which matches what the custom radio's listener
                    // writes on the same tap.
                    weekDaysTime.setTimeMode(1);
                    everyDayItem.getSummaryView().setVisibility(View.GONE);
                    everyDayItem.setWidgetType(1);
                }
                // Padding and background change only on check. When this radio is unchecked, the
                // custom radio's listener applies its own styling.
                if (isChecked) {
                    // 设置自定义布局的底部内边距与背景
                    int paddingBottomResId = AvailableTimeActivity.this.context.getResources().getDimensionPixelSize(R.dimen.torviria_card_padding_rom15_0);
                    AvailableTimeActivity.this.customEveryDayLayout.setPaddingRelative(0, 0, 0, paddingBottomResId);
                    DeviceUtils.setTertiaryBackground(customEveryDayLayout);
                    if (guideEnabled && pickerReady) {
                        TimeManagerDataReportUtils.reportTypeClick(3, 7);
                    }
                }
            }
        });

        customRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dataChanged = true;
                if (isChecked) {
                    // Mirrors the everyday radio: checked means mode 1 and unchecked means mode 0,
                    // so both listeners agree on one tap.
                    weekDaysTime.setTimeMode(1);
                } else {
                    weekDaysTime.setTimeMode(0);
                }
                // The per-day list is shown only while the custom radio is checked.
                updateCustomVisibility(isChecked);
                if (isChecked) {
                    // 设置自定义布局的底部内边距与背景
                    AvailableTimeActivity.this.customEveryDayLayout.setPaddingRelative(0, 0, 0, 0);
                    DeviceUtils.setListBackground(customEveryDayLayout);
                    if (guideEnabled && pickerReady) {
                        TimeManagerDataReportUtils.reportTypeClick(3, 8);
                    }
                }
            }
        });

        // Radios, padding and visibility are synced from the stored mode; any non-zero mode counts
        // as custom.
        updateTimeMode();
        updateCustomVisibility(weekDaysTime.getTimeMode() != 0);
        updateAccessibilityDescriptions();
        // From here on, switch and radio changes are treated as user actions and reported in guide
        // mode.
        pickerReady = true;
    }

    // 引导模式下进度、下一步按钮、提示文案等
    private void initGuideViews() {
        if (guideEnabled) {
            showProgress(6, 3);
            blurLayout.setVisibility(View.VISIBLE);
            // The next button gets a handler only in guide mode.
            nextButton.setOnClickListener(v -> onNextClick(v));
        }
        // Overwrites the tip text set in onCreate, in both guide and minors mode.
        summaryView.setText(R.string.device_available_time_top_tips);
    }

    // 引导模式下“下一步”按钮行为：传递数据并上报
    private void onNextClick(View v) {
        // initAlwaysAllowSet runs on guideManager before moving to the always-allow screen, and
        // fromSource is passed on in the bundle.
        this.guideManager.initAlwaysAllowSet();
        Bundle bundle = new Bundle();
        bundle.putInt("from", fromSource);
        navigateToWithBundle(AlwaysAllowAppSetActivity.class, bundle);
        if (guideEnabled) {
            TimeManagerDataReportUtils.reportTypeClick(3, 16);
        }
    }

    // 根据时间模式刷新单选状态与布局样式
    private void updateTimeMode() {
        // Applies the same styles as the radio listeners, without setting dataChanged directly.
        if (weekDaysTime.getTimeMode() == 0) {
            everyDayRadio.setChecked(true);
            customRadio.setChecked(false);
            int resourceId = context.getResources().getDimensionPixelSize(
                    R.dimen.torviria_card_padding_rom15_0);
            customEveryDayLayout.setPaddingRelative(0, 0, 0, resourceId);
            DeviceUtils.setTertiaryBackground(customEveryDayLayout);
            // Only mode 0 passes the current fillet level to setUiMode.
            setUiMode(SystemFilletColorManager.getFilletLevel());
            everyDayItem.getSummaryView().setVisibility(View.VISIBLE);
            everyDayItem.setWidgetType(2);
        } else {
            everyDayRadio.setChecked(false);
            customRadio.setChecked(true);
            customEveryDayLayout.setPaddingRelative(0, 0, 0, 0);
            DeviceUtils.setListBackground(customEveryDayLayout);
            everyDayItem.getSummaryView().setVisibility(View.GONE);
            everyDayItem.setWidgetType(1);
        }
    }

    // 切换自定义布局的显示
    private void updateCustomVisibility(boolean checked) {
        if (checked) {
            customLayout.setVisibility(View.VISIBLE);
        } else {
            customLayout.setVisibility(View.GONE);
        }
        // The custom list's expanded style follows its visibility.
        updateCustomListContent(checked);
    }

    // 系统版本 15 及以上时同步自定义列表项样式
    private void updateCustomListContent(boolean isChecked) {
        // The expanded style is applied only on version 15 and later.
        if (DeviceUtils.isOsVersionAtLeast15()) {
            ((ListContent) this.findViewById(R.id.custom_everyday_list_content)).setExpandedStyle(isChecked);
        }
    }

    // 更新每日与自定义入口的无障碍描述
    private void updateAccessibilityDescriptions() {
        // The description follows the checked radio. The selected everyday row also reads its
        // formatted time, and the unselected row gets the tail message that invites selection.
        if (everyDayRadio.isChecked()) {
            // Without loaded data there is no time to read, so both descriptions are left
            // unchanged.
            if (weekDaysTime == null) {
                return;
            }
            everyDayLayout.setContentDescription(getString(R.string.choosen) + "，"
                    + getString(R.string.available_talk_text) + "，" + TimeUtils.formatUsageDuration(weekDaysTime.getEveryDayCanUseTime(), context));
            AccessibilityUtils.applyAccessibilityDelegate(everyDayLayout);
            customEveryDayLayout.setContentDescription(getString(R.string.unchoose) + "，"
                    + getString(R.string.custom_every_day) + "，"
                    + getString(R.string.radio_button_name) + "，"
                    + getString(R.string.talkback_tail_message_choose));
            AccessibilityUtils.applyAccessibilityDelegate(customEveryDayLayout);
        } else {
            everyDayLayout.setContentDescription(getString(R.string.unchoose) + "，"
                    + getString(R.string.available_talk_text) + "，" + getString(R.string.talkback_tail_message_choose));
            AccessibilityUtils.applyAccessibilityDelegate(everyDayLayout);
            customEveryDayLayout.setContentDescription(getString(R.string.choosen) + "，"
                    + getString(R.string.custom_every_day) + "，"
                    + getString(R.string.radio_button_name));
            AccessibilityUtils.applyAccessibilityDelegate(customEveryDayLayout);
        }
    }

    // 将底部模糊块的高度作为滚动区域的底部内边距，避免遮挡
    private void updatePaddingForBlur() {
        // The blur block's measured height becomes the scroll view's bottom padding. The other
        // three paddings are kept.
        int height = blurLayout.getMeasuredHeight();
        this.slowScrollView.setPaddingRelative(this.slowScrollView.getPaddingStart(), this.slowScrollView.getPaddingTop(), this.slowScrollView.getPaddingEnd(), height);
    }

    // 时间选择结果回调：更新数据与视图摘要
    private void onTimeSelected(long initialTimeMillis, int viewId, VTimePicker picker, int newHour, int newMinute) {

        // Example: 1 h 30 min gives 30 × 60000 = 1,800,000 ms here, and 1 × 3,600,000 + 1,800,000
        // = 5,400,000 ms below.
        long minutesToReturn = (long) newMinute * 60000L;
        long newTimeMillis = (long) newHour * 3600000L + minutesToReturn;
        // If the chosen time equals the starting value, neither the data nor dataChanged is
        // touched.
        if (newTimeMillis != initialTimeMillis) {
            // 新值与初始值不同，更新数据与界面
            String summary = TimeUtils.formatUsageDuration(newTimeMillis, context);
            // The everyday click handler passes everyDayLayout itself, so its id is
            // everyday_list_layout and not the list item's id.
            if (viewId == R.id.everyday_list_layout) {
                everyDayItem.setSummary(summary);
                weekDaysTime.setEveryDayCanUseTime(newTimeMillis);
            } else if (viewId == R.id.sunday) {
                sundayItem.setSummary(summary);
                weekDaysTime.setSunDayCanUseTime(newTimeMillis);
            } else if (viewId == R.id.monday) {
                mondayItem.setSummary(summary);
                weekDaysTime.setMonDayCanUseTime(newTimeMillis);
            } else if (viewId == R.id.tuesday) {
                tuesdayItem.setSummary(summary);
                weekDaysTime.setTuesDayCanUseTime(newTimeMillis);
            } else if (viewId == R.id.wednesday) {
                wednesdayItem.setSummary(summary);
                weekDaysTime.setWednesDayCanUseTime(newTimeMillis);
            } else if (viewId == R.id.thursday) {
                thursdayItem.setSummary(summary);
                weekDaysTime.setThursDayCanUseTime(newTimeMillis);
            } else if (viewId == R.id.friday) {
                fridayItem.setSummary(summary);
                weekDaysTime.setFriDayCanUseTime(newTimeMillis);
            } else if (viewId == R.id.saturday) {
                saturdayItem.setSummary(summary);
                weekDaysTime.setSaturDayCanUseTime(newTimeMillis);
            }

            dataChanged = true;
        }
    }

}
