/*
 * Lets the user create or edit one blocked time period, a SleepTimeItem holding a start and an end
 * offset from midnight plus a set of weekdays, and then save it into the stored ConfigData or
 * delete it. onCreate reads the item from the intent or saved state and builds the toolbar and
 * static views. It then loads ConfigData on a background thread and only afterwards runs
 * initDeferredViews on the main thread to wire the weekday check boxes, the time rows and the
 * delete button. The Complete button first looks for conflicting periods through isRepeat, and
 * shows them in a dialog if any exist; otherwise it saves through MinorsModeManager or
 * AppSettingsManager depending on how the screen was opened.
 */
package com.vivo.garrivik.local.view;

import com.vivo.familycare.local.view.SlowScrollView;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torviria.widget.button.VButton;
import com.torviria.widget.responsive.VGridConstraintLayout;
import com.torviria.widget.timepicker.VTimePicker;
import com.torviria.widget.timepicker.d_2;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.GlobalStateBean;
import com.vivo.garrivik.local.bean.SleepTime;
import com.vivo.garrivik.local.bean.SleepTimeItem;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.BackgroundExecutor;
import com.vivo.garrivik.local.utils.ChildModeUtils;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.EdgeToEdgeUtils;
import com.vivo.familycare.local.utils.FontSizeUtils;
import com.vivo.garrivik.local.utils.FontUtils;
import com.vivo.garrivik.local.utils.HealthUsingCommonUtils;
import com.vivo.garrivik.local.utils.LogUtils2;
import com.vivo.garrivik.local.utils.SystemFilletColorManager;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.widget.ListContent;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import dialog.AlertDialogBuilder;

import babycare2.MinorsModeManager;

import app.timemanager.AppSettingsManager;
import app.timemanager2.SleepTimeHandler;
import app.timelimit.ui.DialogHelper;
import app.timelimit.ui.TimePickerDialog;
import app.model2.SelectedHolder;
import app.compat.NightModeUtils;

import accessibility.AccessibilityUtils;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Also acts as the shared checked-change listener for all seven weekday boxes, routing each change
 * into sleepTimeItem by view id.
 */
public class StopTimeConfigActivity extends TimeManagerBaseActivity implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "StopTimeConfigActivity";

    /**
     * Holds the Cancel and Complete buttons; updateWeekSummary enables or disables Complete, so
     * the toolbar must exist before any weekday box changes state.
     */
    private IqooSecureToolbar toolbar;
    private NestedScrollLayout scrollLayout;
    private VButton deleteButton;
    private LinearLayout deleteLayout;
    private RelativeLayout timeLayout;
    /**
     * Only the picker currently open; set to null after a confirmed pick and dismissed in
     * onDestroy if still showing.
     */
    private TimePickerDialog timePickerDialog;
    /**
     * Becomes true once a save or delete has been committed, so onDestroy does not also report the
     * screen as abandoned with operation code 0.
     */
    private boolean finished = false;

    // 周一到周日的checkbox
    private CheckBox mondayCheckBox, tuesdayCheckBox, wednesdayCheckBox, thursdayCheckBox,
            fridayCheckBox, saturdayCheckBox, sundayCheckBox;
    private ListContent startTimeView, endTimeView, weekDaysView;
    /**
     * Filled in Sunday-to-Saturday order by initWeekCheckBoxes; stays empty until the deferred
     * setup runs, which onConfigurationChanged checks before touching it.
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * The item being edited; every picker and check box writes into it directly, and it is what
     * gets saved, deleted or reported.
     */
    private SleepTimeItem sleepTimeItem;
    private DialogHelper deleteDialog;
    /**
     * Static, so the value outlives a recreated activity: initDeferredViews reopens the delete
     * dialog when it is still true, and dismissing the dialog or adding a new item clears it.
     */
    private static boolean isDeleteDialogShown = false;
    /**
     * True when adding a new item and false when editing one; this picks the toolbar title, hides
     * the delete button and chooses between append and replace when saving.
     */
    private boolean isNewAdd;
    private Context activityContext;
    /**
     * Null until the background load in onCreate finishes; saveSleepTime writes nothing while it
     * is null.
     */
    private ConfigData configData;
    /**
     * Also null until that load finishes, and the Complete handler ignores clicks until then.
     */
    private SleepTime sleepTime;
    /**
     * Snapshot of the item before any edits; it locates the entry to replace in replaceOldTimeItem
     * and is passed to isRepeat so the item is not reported as conflicting with its own stored
     * copy.
     */
    private SleepTimeItem oldSleepTimeItem;
    /**
     * Last configuration seen, kept so onConfigurationChanged can diff each new configuration
     * against it.
     */
    private Configuration configuration = new Configuration();
    /**
     * Read from the intent extra "stop_time_from_setting"; only the value 1 sets fromSettings,
     * which sends loads and saves through MinorsModeManager instead of AppSettingsManager.
     */
    private int sourceType = 0;
    private boolean fromSettings = false;
    private Dialog repeatDialog;

    /**
     * Drops the start margin and anchors the view's end, to the parent's end for the Saturday box
     * and to the start of the view with id endTo for any other box, so the boxes form a chain that
     * ends at the parent.
     */
    private void alignEndConstraint(View view, int endTo) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        params.setMarginStart(0);
        if (view == saturdayCheckBox) {
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        } else {
            params.endToStart = endTo;
        }
        view.setLayoutParams(params);
    }

    /**
     * Looks up the containers and the three list rows; the weekday row is display only, so its
     * arrow is hidden, and on ROM 15 it is also made non-selectable.
     */
    private void initViews() {
        deleteLayout = findViewById(R.id.tv_delete_stop_time_layout);
        timeLayout = findViewById(R.id.mStopTimeLayout);
        startTimeView = findViewById(R.id.stop_time_start_pv);
        endTimeView = findViewById(R.id.stop_time_end_pv);
        weekDaysView = findViewById(R.id.week_days_selected);
        weekDaysView.setArrowVisible(false);
        if (DeviceUtils.isRom15()) {
            weekDaysView.setSelectable(false);
        }
        setupGridLayout();
    }

    /**
     * Cancel finishes without saving, which leads onDestroy to report operation code 0.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.time_manager_title);
        scrollLayout = findViewById(R.id.scrollview_limit_config);
        toolbar.setEditMode(true);
        if (isNewAdd) {
            toolbar.setCenterText(getString(R.string.add_stop_time));
        } else {
            toolbar.setCenterText(getString(R.string.edit_stop_time));
        }
        toolbar.setLeftButton(getString(R.string.cancel), 0, view -> finish());
        // The conflict scan and the save both run on the background pool; only the dialog and the
        // toast are posted back to the UI thread.
        toolbar.setRightButton(getString(R.string.time_manager_complete), 0, view -> {
            if (sleepTime != null && isClickAllowed()) {
                BackgroundExecutor.getPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        List<SleepTimeItem> sleepTimeItems = new ArrayList<>();
                        if (sleepTime != null) {
                            List<SleepTimeItem> timeItems = sleepTime.getBanTimeSectionList();
                            for (int i = 0; i < timeItems.size(); i++) {
                                // Collects every stored period that isRepeat flags against the
                                // edited item, passing the pre-edit snapshot and the add flag as
                                // well.
                                if (sleepTimeItem != null && timeItems.get(i).isRepeat(sleepTimeItem, oldSleepTimeItem, isNewAdd)) {
                                    sleepTimeItems.add(timeItems.get(i));
                                }
                            }
                        }
                        // Any conflict blocks the save: the user sees the conflicting list and
                        // stays on the screen to change the times or days.
                        if (sleepTimeItems.size() > 0) {
                            runOnUiThread(() -> {
                                if (!isFinishing()) {
                                    showRepeatDialog(sleepTimeItems);
                                }
                            });
                            TimeManagerDataReportUtils.reportRepeatStopTime(sleepTimeItems.size());
                        } else {
                            // Runs on the pool thread, so the save, the SelectedHolder(true) event
                            // and finish are all issued before this runnable returns.
                            saveSleepTime();
                            runOnUiThread(this::showOperationSuccess);
                            EventBus.getDefault().post(new SelectedHolder(true));
                            finish();
                        }
                    }

                    private void showOperationSuccess() {
                        TimeManagerUtils.showToast(activityContext, getString(R.string.operation_successful));
                    }
                });
            }
        });
        SlowScrollView slowScrollView = findViewById(R.id.mSlowScrollView);
        BlurUtils.setNestScrollLayoutBlur(this, toolbar, slowScrollView, scrollLayout, getResources().getDimensionPixelSize(R.dimen.torviria_card_offset_rom15_0));
    }

    /**
     * Each box gets its listener before setChecked, so a box that starts checked fires
     * onCheckedChanged, which writes the same day value back into sleepTimeItem and refreshes its
     * talkback text.
     */
    private void initWeekCheckBoxes() {
        sundayCheckBox = findViewById(R.id.sunday);
        sundayCheckBox.setOnCheckedChangeListener(this);
        sundayCheckBox.setChecked(sleepTimeItem.isSundayLimited());
        checkBoxes.add(sundayCheckBox);
        NightModeUtils.resetNightMode(sundayCheckBox);
        updateCheckBoxTalkback(sundayCheckBox, sleepTimeItem.isSundayLimited());

        mondayCheckBox = findViewById(R.id.monday);
        mondayCheckBox.setOnCheckedChangeListener(this);
        mondayCheckBox.setChecked(sleepTimeItem.isMondayLimited());
        checkBoxes.add(mondayCheckBox);
        NightModeUtils.resetNightMode(mondayCheckBox);
        updateCheckBoxTalkback(mondayCheckBox, sleepTimeItem.isMondayLimited());

        tuesdayCheckBox = findViewById(R.id.tuesday);
        tuesdayCheckBox.setOnCheckedChangeListener(this);
        tuesdayCheckBox.setChecked(sleepTimeItem.isTuesdayLimited());
        checkBoxes.add(tuesdayCheckBox);
        NightModeUtils.resetNightMode(tuesdayCheckBox);
        updateCheckBoxTalkback(tuesdayCheckBox, sleepTimeItem.isTuesdayLimited());

        wednesdayCheckBox = findViewById(R.id.wednesday);
        wednesdayCheckBox.setOnCheckedChangeListener(this);
        wednesdayCheckBox.setChecked(sleepTimeItem.isWednesdayLimited());
        checkBoxes.add(wednesdayCheckBox);
        NightModeUtils.resetNightMode(wednesdayCheckBox);
        updateCheckBoxTalkback(wednesdayCheckBox, sleepTimeItem.isWednesdayLimited());

        thursdayCheckBox = findViewById(R.id.thursday);
        thursdayCheckBox.setOnCheckedChangeListener(this);
        thursdayCheckBox.setChecked(sleepTimeItem.isThursdayLimited());
        checkBoxes.add(thursdayCheckBox);
        NightModeUtils.resetNightMode(thursdayCheckBox);
        updateCheckBoxTalkback(thursdayCheckBox, sleepTimeItem.isThursdayLimited());

        fridayCheckBox = findViewById(R.id.friday);
        fridayCheckBox.setOnCheckedChangeListener(this);
        fridayCheckBox.setChecked(sleepTimeItem.isFridayLimited());
        checkBoxes.add(fridayCheckBox);
        NightModeUtils.resetNightMode(fridayCheckBox);
        updateCheckBoxTalkback(fridayCheckBox, sleepTimeItem.isFridayLimited());

        saturdayCheckBox = findViewById(R.id.saturday);
        saturdayCheckBox.setOnCheckedChangeListener(this);
        saturdayCheckBox.setChecked(sleepTimeItem.isSaturdayLimited());
        checkBoxes.add(saturdayCheckBox);
        NightModeUtils.resetNightMode(saturdayCheckBox);
        updateCheckBoxTalkback(saturdayCheckBox, sleepTimeItem.isSaturdayLimited());

        for (CheckBox checkBox : checkBoxes) {
            HealthUsingCommonUtils.adjustCheckBox(checkBox, this);
        }

        // Sets the weekday summary and the Complete button state from the item's current days,
        // covering the case where no box changed state during setup.
        updateWeekSummary();
        if (TimeManagerUtils.needLimitFontSize()) {
            FontSizeUtils.limitFontSize(this, sundayCheckBox, 4);
            FontSizeUtils.limitFontSize(this, mondayCheckBox, 4);
            FontSizeUtils.limitFontSize(this, tuesdayCheckBox, 4);
            FontSizeUtils.limitFontSize(this, wednesdayCheckBox, 4);
            FontSizeUtils.limitFontSize(this, thursdayCheckBox, 4);
            FontSizeUtils.limitFontSize(this, fridayCheckBox, 4);
            FontSizeUtils.limitFontSize(this, saturdayCheckBox, 4);
        }

        // The end-anchored chain is applied only on non-pad devices: Monday through Friday each
        // end at the next day's box and Saturday ends at the parent; Sunday keeps its layout
        // constraints.
        if (!DeviceUtils.isPad()) {
            alignEndConstraint(saturdayCheckBox, R.id.saturday);
            alignEndConstraint(mondayCheckBox, R.id.tuesday);
            alignEndConstraint(tuesdayCheckBox, R.id.wednesday);
            alignEndConstraint(wednesdayCheckBox, R.id.thursday);
            alignEndConstraint(thursdayCheckBox, R.id.friday);
            alignEndConstraint(fridayCheckBox, R.id.saturday);
        }

        // Weight 70 is passed to FontUtils for every weekday box, so all seven render with the
        // same typeface.
        int weight = 70;
        sundayCheckBox.setTypeface(FontUtils.getInstance().getTypeface(weight, 0, false, false));
        mondayCheckBox.setTypeface(FontUtils.getInstance().getTypeface(weight, 0, false, false));
        tuesdayCheckBox.setTypeface(FontUtils.getInstance().getTypeface(weight, 0, false, false));
        wednesdayCheckBox.setTypeface(FontUtils.getInstance().getTypeface(weight, 0, false, false));
        thursdayCheckBox.setTypeface(FontUtils.getInstance().getTypeface(weight, 0, false, false));
        fridayCheckBox.setTypeface(FontUtils.getInstance().getTypeface(weight, 0, false, false));
        saturdayCheckBox.setTypeface(FontUtils.getInstance().getTypeface(weight, 0, false, false));
    }

    /**
     * 计算当前时间是否在生效时间内
     */
    private boolean isInLimitTime(SleepTimeItem item) {
        // Checks every weekday the item covers, numbered 1 to 7, and returns true as soon as the
        // current time lies inside that day's window computed with offset 0 or the one computed
        // with offset -1; both bounds are inclusive.
        long currentMillis = TimeManagerDateUtils.getCurrentTimeMillis();
        for (int i = 1; i <= 7; i++) {
            if (item.isContainWeekDay(i)) {
                long startTime = SleepTimeHandler.getBanWindowStart(item.getStartTime(), item.getEndTime(), i, 0);
                long endTime = SleepTimeHandler.getBanWindowEnd(item.getStartTime(), item.getEndTime(), i, 0);
                long preStartTime = SleepTimeHandler.getBanWindowStart(item.getStartTime(), item.getEndTime(), i, -1);
                long preEndTime = SleepTimeHandler.getBanWindowEnd(item.getStartTime(), item.getEndTime(), i, -1);

                if (currentMillis >= startTime && currentMillis <= endTime) {
                    return true;
                } else if (currentMillis >= preStartTime && currentMillis <= preEndTime){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The end summary gets its prefix flag when start is later than end; for example a start of
     * 22:00 (79,200,000 ms) and an end of 07:00 (25,200,000 ms) gives start > end, so the flag is
     * true.
     */
    private void updateTimeSummaries() {
        long startTimestamp = sleepTimeItem.getStartTime();
        long endTimestamp = sleepTimeItem.getEndTime();
        startTimeView.setSummary(TimePickerDialog.formatTimestamp(this, startTimestamp));
        endTimeView.setSummary(TimePickerDialog.formatTimestampWithPrefix(this, endTimestamp, startTimestamp > endTimestamp));
    }

    /**
     * Only on ROM 15: applies fillet type 2 to the container when it exists and records the
     * current fillet mode through setUiMode, which onResume compares against to decide whether to
     * run this again.
     */
    private void setupGridLayout() {
        if (DeviceUtils.isRom15()) {
            View containerView = findViewById(R.id.stop_time_config_container);
            if (containerView != null) {
                SystemFilletColorManager.applyFillet(containerView, 2);
            }
            setUiMode(SystemFilletColorManager.getMode());
        }
    }

    /**
     * The end margin is whatever width is left over from the screen after two card margins and 322
     * dp, but never less than the default dimension. For example, width 1080 px, card margin 48 px
     * and 322 dp at density 3 (966 px) leave 18 px, so a larger default wins.
     */
    private void updateSaturdayMargin(int cardMargin) {
        int defaultMargin = getResources().getDimensionPixelOffset(R.dimen.torviria_card_stop_time_margin_rom15_0);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int marginSpace = screenWidth - (cardMargin * 2) - DeviceUtils.dp2px(this, 322.0F);
        if (saturdayCheckBox == null) {
            saturdayCheckBox = findViewById(R.id.saturday);
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) saturdayCheckBox.getLayoutParams();
        layoutParams.setMarginEnd(Math.max(marginSpace, defaultMargin));
        saturdayCheckBox.setLayoutParams(layoutParams);
    }

    /**
     * The spoken state matches the box and the offered action is its opposite (selected offers
     * cancel-selection); the label is the week name string followed by the box text, announced
     * with a TextView class name.
     */
    private void updateCheckBoxTalkback(CheckBox checkBox, boolean b) {
        String description;
        String action;
        if (b) {
            description = getString(R.string.checkbox_select);
            action = getString(R.string.time_manager_talkback_cancel_selected);
        } else {
            description = getString(R.string.checkbox_unselect);
            action = getString(R.string.time_manager_talkback_selected);
        }
        String label = getString(R.string.week_name) + checkBox.getText();
        AccessibilityUtils.setAccessibilityInfo(checkBox, description, action, "android.widget.TextView", label);
    }

    /**
     * Each row opens the picker for its own end of the period, and isClickAllowed gates rapid
     * repeat taps.
     */
    private void bindTimeClickListeners() {
        updateTimeSummaries();
        startTimeView.setOnClickListener(view -> {
            if (isClickAllowed()) {
                showTimePicker(startTimeView, true);
            }
        });
        endTimeView.setOnClickListener(view -> {
            if (isClickAllowed()) {
                showTimePicker(endTimeView, false);
            }
        });
    }

    /**
     * Complete is enabled only when at least one weekday is selected, that is, when the item
     * returns a non-empty list of weekday names.
     */
    private void updateWeekSummary() {
        if (!TextUtils.isEmpty(sleepTimeItem.getSelectWeekDayNames())) {
            weekDaysView.setSummary(sleepTimeItem.getSelectWeekDayNames());
            toolbar.setRightButtonEnable(true);
        } else {
            weekDaysView.setSummary(getResources().getString(R.string.device_limit_choose_item));
            toolbar.setRightButtonEnable(false);
        }
    }

    /**
     * The picker opens at the stored offset for the chosen end, split into hour and minute by
     * TimeManagerDateUtils.
     */
    private void showTimePicker(ListContent set, boolean isStartTime) {
        long time;
        if (isStartTime) {
            time = sleepTimeItem.getStartTime();
        } else {
            time = sleepTimeItem.getEndTime();
        }
        LogUtils2.info(TAG, "showTimeDialog time: " + time);
        final long originTime = time;
        timePickerDialog = new TimePickerDialog(this, new d_2.a_2() {
            @Override
            public void a(VTimePicker timePicker, int selectedHour, int selectedMinute) {
                // Converts the picked hour and minute back into an offset from midnight; 22:30
                // gives 22 × 3,600,000 + 30 × 60,000 = 81,000,000 ms.
                long time = (long) selectedHour * DateUtils.HOUR_IN_MILLIS + (long) selectedMinute * DateUtils.MINUTE_IN_MILLIS;
                if (time != originTime) {
                    // Because a value equal to this end's own time was already excluded above, a
                    // match here means the pick equals the other end. In that case a toast is
                    // shown and the method returns without dismissing, so the user can pick again.
                    if (time == sleepTimeItem.getStartTime() || time == sleepTimeItem.getEndTime()) {
                        TimeManagerUtils.showToast(activityContext, getString(R.string.time_manager_sleep_time_same_time));
                        return;
                    } else {
                        if (isStartTime) {
                            sleepTimeItem.setStartTime(time);
                        } else {
                            sleepTimeItem.setEndTime(time);
                        }
                        updateTimeSummaries();
                    }
                }
                // Reached both when the time is unchanged and after a valid change, and closes the
                // picker in either case.
                if (null != timePickerDialog && timePickerDialog.isShowing()) {
                    timePickerDialog.dismiss();
                    timePickerDialog = null;
                }
            }
        }, TimeManagerDateUtils.getHour(time), TimeManagerDateUtils.getMinute(time), true, false);

        // Back or cancel only dismisses; sleepTimeItem keeps its previous value.
        timePickerDialog.setCancelCallback(new TimePickerDialog.CancelCallback() {
            @Override
            public void onCancel() {
                LogUtils2.info(TAG, "setOnKeyListener KEYCODE_BACK");
                if (timePickerDialog != null && timePickerDialog.isShowing()) {
                    timePickerDialog.dismiss();
                }
            }
        });

        timePickerDialog.setDismissCallback(new TimePickerDialog.TimeDismissCallback() {
            @Override
            public void onDismiss() {
                LogUtils2.info(TAG, "onDismissListener");
            }
        });

        timePickerDialog.show();
    }

    /**
     * Must run after the background load, since it reads sleepTime and configData. If sleep time
     * is turned on, the mode is unconfirmed and the current mode is 0, child mode is first
     * switched to 1.
     */
    private void saveSleepTime() {
        if (sleepTime.isOpened() && !ChildModeUtils.isModeConfirmed(CommonAppFeature.getInstance()) && ChildModeUtils.getMode(CommonAppFeature.getInstance()) == 0) {
            ChildModeUtils.setMode(CommonAppFeature.getInstance(), 1);
        }
        if (configData != null) {
            if (isNewAdd) {
                // A new item still carrying the default id gets a generated one before being
                // appended.
                if (SleepTimeItem.DEFAULT_ID_VALUE.equals(sleepTimeItem.getId())) {
                    sleepTimeItem.setId(DeviceUtils.generateId());
                }
                // The operate flag is raised when the list already held at least one period before
                // this one is added.
                if (sleepTime.getBanTimeSectionList().size() >= 1) {
                    sleepTime.setOperate(true);
                }
                sleepTime.addStopTime(sleepTimeItem);
                configData.setSleepTime(sleepTime);
                isDeleteDialogShown = false;
            } else {
                // For an edit, the stored entry that equals the pre-edit snapshot is overwritten
                // in place inside configData.
                replaceOldTimeItem(oldSleepTimeItem, sleepTimeItem);
            }
            // Marked finished before the report so onDestroy will not also report code 0; code 1
            // records the save.
            finished = true;
            TimeManagerDataReportUtils.reportStopTimeOperation(sleepTimeItem.getStartTime(), sleepTimeItem.getEndTime(), sleepTimeItem.getPeriod(), 1);

            // Opened from settings, the data is handed back to MinorsModeManager; otherwise it is
            // persisted through AppSettingsManager with its final flag set to true.
            if (fromSettings) {
                MinorsModeManager.getInstance().setConfigData(configData);
                LogUtils2.info(TAG, " mSleepTimeItem ：" + sleepTimeItem);
            } else {
                AppSettingsManager.saveConfigData(CommonAppFeature.getInstance(), configData, true);
                LogUtils2.info(TAG, " mSleepTimeItem ：" + sleepTimeItem);
            }
            // If the saved period is on and already covers the current time, the global state is
            // left alone. Otherwise a sleep-mode-and-limit-app value of 1 is reset to 0 and the
            // global state is saved again.
            if (sleepTime.isOpened() && isInLimitTime(sleepTimeItem)) {
                // 休息时间生效
            } else {
                GlobalStateBean globalStateBean = AppSettingsManager.getGlobalState(CommonAppFeature.getInstance());
                if (globalStateBean != null && globalStateBean.getmSleepModeAndLimitApp() == 1){
                    globalStateBean.setmSleepModeAndLimitApp(0);
                    AppSettingsManager.saveGlobalState(CommonAppFeature.getInstance(),globalStateBean);
                }
            }
        }
    }

    /**
     * Does nothing if either item is null. Every list entry equal to the old item (by equals) is
     * replaced, not only the first, and the list is changed in place so configData sees the
     * update.
     */
    private void replaceOldTimeItem(SleepTimeItem oldSleepTimeItem, SleepTimeItem sleepTimeItem) {
        if (oldSleepTimeItem == null || sleepTimeItem == null) {
            return;
        }
        List<SleepTimeItem> items = configData.getSleepTime().getBanTimeSectionList();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(oldSleepTimeItem)) {
                items.set(i, sleepTimeItem);
            }
        }
    }

    /**
     * Runs on the main thread only after configData and sleepTime have been loaded in onCreate.
     */
    private void initDeferredViews() {
        initWeekCheckBoxes();
        bindTimeClickListeners();
        deleteButton = findViewById(R.id.tv_delete_stop_time);
        int startId = R.id.stop_time_start_pv;
        // Reopens a picker when TimeManagerBaseActivity.sActiveCount holds the id of the start row
        // or the end row.
        if (startId == TimeManagerBaseActivity.sActiveCount)
            showTimePicker(startTimeView, true);
        else if (R.id.stop_time_end_pv == TimeManagerBaseActivity.sActiveCount)
            showTimePicker(endTimeView, false);
        deleteButton.setOnClickListener(view -> showDeleteDialog());

        // The delete button is shown only when editing an existing item, the operate flag is set
        // and more than one period is stored; with exactly one period it stays hidden.
        if (!isNewAdd && configData.getSleepTime().getOperate()) {
            if (configData.getSleepTime().getOperate() && configData.getSleepTime().getBanTimeSectionList().size() == 1)
                deleteButton.setVisibility(View.GONE);
            else
                deleteButton.setVisibility(View.VISIBLE);
        } else {
            // Adding, or a list with the operate flag off, has nothing to delete, so the static
            // flag is cleared as well, which stops a stale delete dialog from reappearing.
            isDeleteDialogShown = false;
            deleteButton.setVisibility(View.GONE);
        }
        if (isDeleteDialogShown) {
            showDeleteDialog();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        final int id = button.getId();
        if (id == R.id.sunday) {
            sleepTimeItem.setWeekLimited(7, isChecked);
            updateCheckBoxTalkback(sundayCheckBox, isChecked);
        } else if (id == R.id.monday) {
            sleepTimeItem.setWeekLimited(1, isChecked);
            updateCheckBoxTalkback(mondayCheckBox, isChecked);
        } else if (id == R.id.tuesday) {
            sleepTimeItem.setWeekLimited(2, isChecked);
            updateCheckBoxTalkback(tuesdayCheckBox, isChecked);
        } else if (id == R.id.wednesday) {
            sleepTimeItem.setWeekLimited(3, isChecked);
            updateCheckBoxTalkback(wednesdayCheckBox, isChecked);
        } else if (id == R.id.thursday) {
            sleepTimeItem.setWeekLimited(4, isChecked);
            updateCheckBoxTalkback(thursdayCheckBox, isChecked);
        } else if (id == R.id.friday) {
            sleepTimeItem.setWeekLimited(5, isChecked);
            updateCheckBoxTalkback(fridayCheckBox, isChecked);
        } else if (id == R.id.saturday) {
            sleepTimeItem.setWeekLimited(6, isChecked);
            updateCheckBoxTalkback(saturdayCheckBox, isChecked);
        }
        // Re-styles only the box whose id matches the one that changed.
        for (int i = 0; i < checkBoxes.size(); i++) {
            CheckBox checkBox = checkBoxes.get(i);
            if (id == checkBox.getId()) {
                HealthUsingCommonUtils.adjustCheckBox(checkBox, this);
            }
        }
        updateWeekSummary();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if ((newConfig.diff(configuration) & TimeManagerUtils.CONFIG_DIFF_MASK) != 0 && !checkBoxes.isEmpty()) {
            for (CheckBox checkBox : checkBoxes) {
                HealthUsingCommonUtils.adjustCheckBox(checkBox, this);
            }
        }
        configuration = new Configuration(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ROM 15 uses its own layout, with indent type 1 on the grid container.
        if (DeviceUtils.isRom15()) {
            setContentView(R.layout.activity_stop_time_config_rom15_0);
            VGridConstraintLayout containerLayout = findViewById(R.id.stop_time_config_container);
            containerLayout.getGridContainer().setIndentType(1);
            if (containerLayout.getGridContainer().d()) {
                if (DeviceUtils.isPad() || DeviceUtils.isFoldable()) {
                    // On pads and foldables the grid's indent callback recomputes the Saturday
                    // margin, but only when isRtl is true, and it always returns true.
                    containerLayout.getGridContainer().setGridIndentListener(new i1.d_2() {
                        @Override
                        public boolean a(int indent, boolean isRtl) {
                            if (isRtl) {
                                updateSaturdayMargin(indent);
                            }
                            return true;
                        }
                    });
                }
            } else {
                // Otherwise the container gets the default outer offset on both sides, and the
                // Saturday margin is derived from that same offset.
                int defaultMargin = getResources().getDimensionPixelOffset(R.dimen.torviria_card_list_outer_offset_rom15_0);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) containerLayout.getLayoutParams();
                layoutParams.setMarginStart(defaultMargin);
                layoutParams.setMarginEnd(defaultMargin);
                updateSaturdayMargin(defaultMargin);
            }
        } else {
            setContentView(R.layout.activity_stop_time_config);
        }
        sourceType = getIntent().getIntExtra("stop_time_from_setting", 0);
        fromSettings = sourceType == 1;
        configuration = new Configuration(getResources().getConfiguration());
        // The item comes from the intent first, then from saved state, and otherwise starts as a
        // fresh item with an empty period string.
        if (getIntent() != null) {
            sleepTimeItem = (SleepTimeItem) getIntent().getSerializableExtra("stop_time_set");
        }
        if (null == sleepTimeItem) {
            if (savedInstanceState != null) {
                sleepTimeItem = (SleepTimeItem) savedInstanceState.getSerializable("stop_time_set");
            } else {
                sleepTimeItem = new SleepTimeItem();
                sleepTimeItem.setPeriod("");
            }
        }
        // Saved state takes priority over the intent, so a recreated screen keeps its add-or-edit
        // mode.
        if (savedInstanceState != null) {
            isNewAdd = savedInstanceState.getBoolean("stop_time_new_add");
        } else {
            isNewAdd = getIntent().getBooleanExtra("stop_time_new_add", false);
        }
        LogUtils2.info("StopTimeConfigActivity", "" + isNewAdd);
        initToolbar();
        initViews();
        checkEdgeToEdge();
        activityContext = this;
        // After recreation the saved snapshot is restored rather than cloned from the edited item,
        // which may already contain changes.
        if (savedInstanceState != null) {
            oldSleepTimeItem = (SleepTimeItem) savedInstanceState.getSerializable("mOldSleepTimeItem");
        } else {
            oldSleepTimeItem = (SleepTimeItem) sleepTimeItem.clone();
        }
        // Config loading runs off the main thread; until it finishes the Complete button does
        // nothing, and the weekday boxes and time rows have no listeners yet.
        BackgroundExecutor.getPool().execute(new Runnable() {
            @Override
            public void run() {
                if (fromSettings) {
                    configData = MinorsModeManager.getInstance().getConfigData();
                } else {
                    configData = AppSettingsManager.getConfigData(CommonAppFeature.getInstance());
                }
                sleepTime = configData.getSleepTime();
                // Any already-stored period sets the operate flag on the loaded sleep time, which
                // the delete-button rule in initDeferredViews reads.
                if (sleepTime.getBanTimeSectionList().size() >= 1) {
                    sleepTime.setOperate(true);
                }
                BackgroundExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        initDeferredViews();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses an open picker so it does not outlive the activity window.
        if (timePickerDialog != null && timePickerDialog.isShowing()) {
            timePickerDialog.dismiss();
        }
        super.onDestroy();
        // Leaving without a save or delete reports the item with operation code 0.
        if (!finished) {
            TimeManagerDataReportUtils.reportStopTimeOperation(sleepTimeItem.getStartTime(), sleepTimeItem.getEndTime(), sleepTimeItem.getPeriod(), 0);
        }
        // The click listeners are cleared only when the rows were found; the null checks guard a
        // screen torn down before its views were bound.
        if (startTimeView != null) {
            startTimeView.setOnClickListener(null);
        }

        if (endTimeView != null) {
            endTimeView.setOnClickListener(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Summaries are refreshed on every resume; when opened from settings, finishing on home is
        // turned off and this class name is registered as the guide setting.
        updateTimeSummaries();
        if (fromSettings) {
            finishOnHome = false;
            MinorsModeManager.getInstance().setGuideSetting(getClass().getName());
        }

        // Reapplies the fillet styling when the system mode changed since setupGridLayout last
        // recorded it.
        if (cachedUiMode != SystemFilletColorManager.getMode()) {
            setupGridLayout();
        }
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        // The keys written here must match the ones onCreate reads back for the item, the add flag
        // and the snapshot.
        super.onSaveInstanceState(outState);
        outState.putSerializable("stop_time_set", sleepTimeItem);
        outState.putBoolean("stop_time_new_add", isNewAdd);
        outState.putSerializable("mOldSleepTimeItem", oldSleepTimeItem);
    }

    @Override
    protected void setupEdgeToEdge() {
        DeviceUtils.prepareWindow(this);
        // On API 30 and above the edge-to-edge setup is done here, and any exception is only
        // logged; below 30 the base class handles it.
        if (Build.VERSION.SDK_INT >= 30) {
            try {
                DeviceUtils.prepareEdgeToEdge(this);
                EdgeToEdgeUtils.setupEdgeToEdge(this, !immersiveEnabled, false);
            } catch (Exception e) {
                LogUtils2.error(TAG, "EdgeToEdgeUtils.setupEdgeToEdge failed, msg: " + e.getMessage());
            }
        } else {
            super.setupEdgeToEdge();
        }
    }

    /**
     * Reuses an existing helper. Cancel discards it, so the next call creates a fresh one.
     */
    public void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new DialogHelper();
        }
        deleteDialog.setCancelListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                deleteDialog = null;
            }
        });
        deleteDialog.setConfirmListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                // The delete, the SelectedHolder(true) event and report code 2 run on the pool,
                // while the toast and finish happen right away on the UI thread without waiting
                // for them.
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (fromSettings) {
                            MinorsModeManager.getInstance().removeSleepTimeItem(sleepTimeItem);
                        } else {
                            AppSettingsManager.deleteStopTime(CommonAppFeature.getInstance(), sleepTimeItem);
                        }
                        EventBus.getDefault().post(new SelectedHolder(true));
                        TimeManagerDataReportUtils.reportStopTimeOperation(sleepTimeItem.getStartTime(), sleepTimeItem.getEndTime(), sleepTimeItem.getPeriod(), 2);
                    }
                };
                // Set before finish so onDestroy skips the abandon report.
                finished = true;
                BackgroundExecutor.getPool().execute(runnable);
                TimeManagerUtils.showToast(activityContext, getString(R.string.operation_successful));
                finish();
            }
        });
        // Any dismissal clears the static flag, so a later recreation will not reopen the dialog.
        deleteDialog.setDismissListener(new DialogHelper.DismissCallback() {
            @Override
            public void onDismiss() {
                isDeleteDialogShown = false;
            }
        });
        // The new dialog style puts the tip text in the title slot and passes 0 for the message;
        // the older style uses a reminder title with the tip as the message.
        if (DeviceUtils.isNewDialogStyle()){
            deleteDialog.showSimpleDialog(this, R.string.time_manager_delete_stop_time_tips, 0, R.string.connect_cancel, R.string.delete);
        } else {
            deleteDialog.showSimpleDialog(this, R.string.bbk_dialog_reminder, R.string.time_manager_delete_stop_time_tips, R.string.connect_cancel, R.string.delete);
        }
        deleteDialog.setCancelable(false);
        // Recorded after showing so a recreated activity can reopen the dialog from
        // initDeferredViews.
        isDeleteDialogShown = true;
    }

    /**
     * Only one conflict dialog exists at a time; any earlier one is dismissed first. The single
     * button and the list rows have no listeners, so the dialog is informational and saves
     * nothing.
     */
    public void showRepeatDialog(final List<SleepTimeItem> sleepTimeItems) {
        if (repeatDialog != null) {
            repeatDialog.dismiss();
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(this, -4);
        builder.setTitle(R.string.stop_time_repeat_title);
        builder.setMessage(R.string.stop_time_repeat_tip);
        builder.setPositiveButton(R.string.tip_i_know, null);
        builder.setAdapter(new StopTimeRepeatAdapter(activityContext, 0, sleepTimeItems), null);

        repeatDialog = builder.create();
        repeatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // Touching outside does not close it; the user must press the button.
        repeatDialog.setCanceledOnTouchOutside(false);
        DeviceUtils.configureDialog(repeatDialog, false);
        repeatDialog.show();

    }

    /**
     * Builds the read-only rows of the conflict dialog, one per conflicting period, from the list
     * passed in.
     */
    class StopTimeRepeatAdapter extends ArrayAdapter {
        private LayoutInflater mInflater;
        private List<SleepTimeItem> mSleepTimeItems;

        public StopTimeRepeatAdapter(Context context, int textViewResourceId, List<SleepTimeItem> objects) {
            super(context, textViewResourceId, objects);
            this.mInflater = LayoutInflater.from(context);
            this.mSleepTimeItems = objects;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StopTimeViewHolder holder = null;
            // On first inflation the holder caches the row's views, and the baseline is hidden at
            // that point when the older dialog style is in use.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.time_manager_repeat_stop_time_list_item, null);
                holder = new StopTimeViewHolder();
                holder.hourText = (TextView) convertView.findViewById(R.id.stop_hour_interval);
                holder.weekText = (TextView) convertView.findViewById(R.id.stop_week_interval);
                holder.baselineView = convertView.findViewById(R.id.stop_time_item_baseline);

                if (!DeviceUtils.isNewDialogStyle()) {
                    holder.baselineView.setVisibility(View.GONE);
                }

                convertView.setTag(holder);
            } else {
                holder = (StopTimeViewHolder) convertView.getTag();
            }

            // On ROM 15 the divider is hidden on the last row and shown on every other row, and
            // padding is start-only; otherwise both sides get the card outer offset.
            View lastBaselineView = convertView.findViewById(R.id.stop_time_item_baseline);
            if (DeviceUtils.isRom15()) {
                if (lastBaselineView != null) {
                    if (position == mSleepTimeItems.size() - 1) {
                        lastBaselineView.setVisibility(View.GONE);
                    } else {
                        lastBaselineView.setVisibility(View.VISIBLE);
                    }
                }
                convertView.setPadding(activityContext.getResources()
                        .getDimensionPixelSize(R.dimen.torviria_card_outer_offset_rom15_0), 0, 0, 0);
            } else {
                int padding = activityContext.getResources().getDimensionPixelSize(R.dimen.torviria_card_outer_offset);
                convertView.setPadding(padding, 0, padding, 0);
            }

            final SleepTimeItem sleepTimeItem = mSleepTimeItems.get(position);

            holder.weekText.setText(sleepTimeItem.getSelectWeekDayNames());
            // Stored times are offsets from midnight, so each is added to today's start millis
            // before formatting; a start later than the end selects the overnight wording. For
            // example 22:00 to 07:00 uses the overnight string.
            holder.hourText.setText(CommonAppFeature.getInstance().getString(
                    sleepTimeItem.getStartTime() > sleepTimeItem.getEndTime() ? R.string.stop_time_list_item_content_overnight : R.string.stop_time_list_item_content
                    , TimeManagerDateUtils.formatTime(sleepTimeItem.getStartTime() + TimeManagerDateUtils.getDayStartMillis(0))
                    , TimeManagerDateUtils.formatTime(sleepTimeItem.getEndTime() + TimeManagerDateUtils.getDayStartMillis(0))
            ));

            // Rows are disabled, so the list is display only.
            convertView.setEnabled(false);

            return convertView;
        }
    }

    @Override
    protected void onNavigationBarStyle(int mode) {
        super.onNavigationBarStyle(mode);
        applyBottomPadding(deleteLayout, mode);
    }

    /**
     * Caches a row's views so a recycled row skips the lookups; the baseline is kept only to hide
     * it for the older dialog style.
     */
    private class StopTimeViewHolder {
        private TextView hourText;
        private TextView weekText;
        private View baselineView;
    }
}
