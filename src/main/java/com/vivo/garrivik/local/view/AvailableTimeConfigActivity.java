/*
 * Edits one available-time entry, which pairs a daily usage duration with a set of weekday indices
 * (0 is Sunday through 6 is Saturday). onCreate reads intent extras and any saved state and lays
 * out the screen. A pool thread then loads ConfigData from MinorsModeManager or
 * AppSettingsManager, finds the entry whose time matches mInitUsedTime, seeds selectedDays and
 * mNewUsedTime from it, and posts initViews to the main thread. The checkboxes and the time picker
 * edit selectedDays and mNewUsedTime. The Complete button checks for days shared with other
 * entries and either saves or asks through an overlap dialog whose confirm saves anyway. Fields
 * written on the pool thread and read on the main thread are volatile.
 */
package com.vivo.garrivik.local.view;

import com.vivo.familycare.local.view.SlowScrollView;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torviria.widget.button.VButton;
import com.torviria.widget.responsive.VGridConstraintLayout;
import com.torviria.widget.timepicker.VTimePicker;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AvailableTimeItem;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.WeekDaysTime;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.EdgeToEdgeUtils;
import com.vivo.garrivik.local.utils.SystemFilletColorManager;
import com.vivo.familycare.local.utils.FontSizeUtils;
import com.vivo.garrivik.local.utils.FontUtils;
import com.vivo.garrivik.local.utils.HealthUsingCommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.widget.ListContent;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import dialog.AlertDialogBuilder;

import babycare2.MinorsModeManager;

import responsive.d_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

import app.compat.NightModeUtils;

import org.greenrobot.eventbus.EventBus;

import app.timemanager.AppSettingsManager;

import app.model2.AvailableTimeEvent;

import accessibility.AccessibilityUtils;

import app.timelimit.ui.DialogHelper;
import app.timelimit.ui.TimePickerDialog;

import org.jetbrains.annotations.NotNull;

/**
 * Registers itself as the change listener of all seven weekday checkboxes.
 */
public class AvailableTimeConfigActivity extends TimeManagerBaseActivity implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "AvailableTimeConfigActivity";
    /**
     * Intent and saved-state key for the duration that identifies the entry being edited; -1 means
     * it was not supplied.
     */
    private static final String KEY_AVAILABLE_TIME = "available_time_set";
    /**
     * Intent and saved-state key for whether a new entry is being added rather than an existing
     * one edited.
     */
    private static final String KEY_IS_NEW_AVAILABLE_TIME = "available_time_new_add";
    /**
     * Saved-state keys for the edited duration and the selected day indices, so edits survive
     * recreation.
     */
    private static final String KEY_NEW_USED_TIME = "mNewCanUsedTime";
    private static final String KEY_NEW_DATE = "newDate";
    private IqooSecureToolbar mToolbar;
    private CheckBox mSaturdayBox;
    private LinearLayout mDeleteLayout;
    /**
     * Written by the loader thread in onCreate and read later on the main thread and in pool
     * tasks.
     */
    private volatile ConfigData mConfigData;
    private volatile WeekDaysTime mDaysTime;
    private volatile ArrayList<AvailableTimeItem> mAvailableTimeItems;
    private boolean mIsNewItem;
    private ListContent mRepeatValue;
    private boolean mChanged = false;
    /**
     * List position equals weekday index (Sunday at 0, Saturday at 6), and onCheckedChanged stores
     * that position in selectedDays.
     */
    private final List<CheckBox> mDayItems = new ArrayList<>();
    /**
     * Previous configuration, diffed against the new one in onConfigurationChanged.
     */
    private Configuration lastConfig = new Configuration();
    /**
     * Entry being edited, or a new entry with an empty day list; other entries are told apart from
     * it by comparing time values.
     */
    private AvailableTimeItem mAvailableTimeItem;
    private DialogHelper mDialogHelper;
    private Dialog mDialog;
    private Context mContext;
    /**
     * Stays -1 until filled from the intent, the saved state or the stored everyday duration, in
     * that order.
     */
    private long mInitUsedTime = -1;
    private ListContent mStartPv;
    private int mFrom = 0;
    /**
     * True when mFrom equals FROM_ADD (1); routes every read, save and delete to MinorsModeManager
     * instead of AppSettingsManager.
     */
    private boolean fromSetting = false;
    private static final int FROM_ADD = 1;
    /**
     * Sorted weekday indices 0..6; a TreeSet ignores duplicate adds when a box is checked twice.
     */
    private final TreeSet<Integer> selectedDays = new TreeSet<>();
    /**
     * Duration in milliseconds built from the picker's hour and minute, for example 1:30 becomes
     * 5,400,000.
     */
    private volatile long mNewUsedTime = -1L;

    private void updateTimeSummary() {
        this.mStartPv.setSummary(TimeManagerDateUtils.formatUsageDuration(mNewUsedTime, mContext));
    }

    /**
     * Runs on a pool thread (the Complete task or SaveRunnable), so the toast is posted to the UI
     * thread while the config write happens synchronously before the event and finish.
     */
    final void save() {
        GarriVikLog.verbose(TAG, "save");
        updateConfigData();
        runOnUiThread(this::showSuccessToast);
        EventBus.getDefault().post(new AvailableTimeEvent(true));
        finish();
    }

    /**
     * Called again from onResume when the fillet level has changed from the cached UI mode.
     */
    private void initLayout() {
        if (CommonUtils.isOsVersionAtLeast15()) {
            View container = findViewById(R.id.stop_time_config_container);
            if (container != null) {
                SystemFilletColorManager.applyDefaultFillet(container, 2);
            }
        }
        setUiMode(SystemFilletColorManager.getFilletLevel());
    }

    /**
     * Sets Saturday's end margin to the usable width minus both side margins minus a fixed 322 dp,
     * but never less than dp. Example: with a 1080 px width, marginSide 48 and 322 dp equal to 966
     * px, this gives 1080 - 96 - 966 = 18, so a floor of 48 wins.
     */
    private void setLayoutMargin(final int marginSide) {
        int dp1;
        int marginEnd;
        int dp;
        if (CommonUtils.isOsVersionAtLeast15()) {
            dp = getResources().getDimensionPixelOffset(R.dimen.torviria_card_stop_time_margin_rom15_0);
        } else {
            dp = marginSide;
        }
        dp1 = CommonUtils.dpToPx(this, 322f);
        if (mSaturdayBox == null) {
            mSaturdayBox = findViewById(R.id.saturday);
        }
        // In break mode below ROM 13 the decor view width is read after layout via post, because
        // it is not known yet at this point.
        if (CommonUtils.isBreakMode() && !CommonUtils.isRom13OrAbove()) {
            final int finalDp = dp;
            // The window width is only known once the layout has been attached
            mSaturdayBox.post(new Runnable() {
                @Override
                public void run() {
                    int calcMargin = AvailableTimeConfigActivity.this.getWindow().getDecorView().getWidth()
                            - marginSide * 2 - dp1;
                    ViewGroup.MarginLayoutParams params =
                            (ViewGroup.MarginLayoutParams) mSaturdayBox.getLayoutParams();
                    params.setMarginEnd(Math.max(calcMargin, finalDp));
                    mSaturdayBox.setLayoutParams(params);
                }
            });
            return;
        }
        // Other cases use the full display width from the display metrics.
        marginEnd = getResources().getDisplayMetrics().widthPixels - marginSide * 2 - dp1;
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) mSaturdayBox.getLayoutParams();
        params.setMarginEnd(Math.max(marginEnd, dp));

        mSaturdayBox.setLayoutParams(params);
    }

    /**
     * The description states the current checked state and the hint names the action a tap will
     * perform; the label is the week name followed by the box text.
     */
    private void updateCheckBoxAccessibility(CheckBox checkBox, boolean isChecked) {
        String desc = isChecked ? getString(R.string.checkbox_select) : getString(R.string.checkbox_unselect);
        String hintText = isChecked ? getString(R.string.time_manager_talkback_cancel_selected) : getString(R.string.time_manager_talkback_selected);
        AccessibilityUtils.setAccessibility(checkBox, desc, hintText, "android.widget.TextView", getString(R.string.week_name) + checkBox.getText());
    }

    private void initTimeClick() {
        updateTimeSummary();
        mStartPv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickAllowed()) {
                    showTimePicker(mStartPv, mNewUsedTime);
                }
            }
        });
    }

    /**
     * Complete is enabled only when the summary is non-empty, which means at least one day is
     * selected; otherwise a placeholder prompt is shown.
     */
    private void updateRepeatSummary(String summary) {
        mToolbar.setRightButtonEnable(!TextUtils.isEmpty(summary));
        if (!TextUtils.isEmpty(summary)) {
            mRepeatValue.setSummary(summary);
        } else {
            mRepeatValue.setSummary(getResources().getString(R.string.device_limit_choose_item));
        }
    }

    /**
     * Opens a picker preset to the hour and minute of timeMillis. Confirm goes to onTimeChanged,
     * cancel just dismisses, and dismissal clears sActiveCount. The inner listener keeps the last
     * shown hour and minute, so the title is refreshed only when the value really changes.
     */
    private void showTimePicker(View viewId, long timeMillis) {
        int id = viewId.getId();
        final TimePickerDialog dialog = new TimePickerDialog(AvailableTimeConfigActivity.this,
                (tp, hourOfDay, minute) -> {
                    onTimeChanged(tp, hourOfDay, minute);
                },
                TimeManagerDateUtils.millisToHours(timeMillis), TimeManagerDateUtils.millisToMinuteOfHour(timeMillis), true, true);
        dialog.setCancelCallback(() -> {
            dismissPicker(dialog);
        });
        dialog.setDismissCallback(() -> {
            onPickerDismiss();
        });
        dialog.getTimePicker().setOnTimeChangedListener(new VTimePicker.g_2() {
            private int hour = TimeManagerDateUtils.millisToHours(timeMillis);
            private int minute = TimeManagerDateUtils.millisToMinuteOfHour(timeMillis);

            @Override
            public void a(VTimePicker timePickerView, int newHour, int newMinute) {
                if (hour == newHour && minute == newMinute) {
                    return;
                }
                hour = newHour;
                minute = newMinute;
                dialog.updateTitle(
                        AvailableTimeConfigActivity.this,
                        dialog, true, newHour,
                        timePickerView.getCurrentMinute());
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // Records which view owns the open picker so initViews can reopen it after the activity is
        // recreated; onPickerDismiss resets it to 0.
        sActiveCount = id;

    }

    /**
     * New entries are added with the selected days; existing ones are updated using their old day
     * list as the third argument. If mConfigData is still null, nothing is written. The
     * need-password flag is raised to 1 only when no password exists and the flag is still 0.
     */
    private void updateConfigData() {
        if (!TimeManagerPrefs.isTimeManagerPasswordSet(mContext) && TimeManagerPrefs.getNeedPasswordDialog(mContext) == 0) {
            TimeManagerPrefs.setNeedPasswordDialog(mContext, 1);
        }
        if (mConfigData != null) {
            WeekDaysTime weekDayTime = mConfigData.getWeekDayTime();
            if (mIsNewItem) {
                weekDayTime.add(mNewUsedTime, selectedDays);
            } else {
                weekDayTime.update(mNewUsedTime, selectedDays, mAvailableTimeItem.date);
            }
            mChanged = true;
            if (fromSetting) {
                MinorsModeManager.getInstance().setConfigData(mConfigData);
            } else {
                AppSettingsManager.saveConfigData(mContext, mConfigData, true);
            }
        }
    }

    /**
     * Runs on the main thread only after the background load, because it needs selectedDays,
     * mNewUsedTime and mAvailableTimeItems.
     */
    private void initViews() {
        initWeekDays();
        initTimeClick();
        VButton deleteListButton = findViewById(R.id.tv_delete_stop_time);
        // Reopens the time picker if one was showing before recreation.
        if (R.id.stop_time_start_pv == sActiveCount) {
            showTimePicker(mStartPv, mNewUsedTime);
        }
        deleteListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
        // Delete is hidden for a new entry and when fewer than two entries exist, so the only
        // remaining entry cannot be deleted here.
        if (mIsNewItem || mAvailableTimeItems.size() < 2) {
            deleteListButton.setVisibility(View.GONE);
        } else {
            deleteListButton.setVisibility(View.VISIBLE);
        }
        // The static flag is still true if the delete dialog was open before recreation, so it is
        // shown again.
        if (deleteDialogShowing) {
            showDeleteDialog();
        }

    }

    /**
     * Chains a checkbox's end to the start of startId; Saturday is pinned to the parent end,
     * because 0 is ConstraintLayout's parent id.
     */
    private void initConstrainView(View itemVw, int startId) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) itemVw.getLayoutParams();
        layoutParams.setMarginStart(0);
        if (itemVw == mSaturdayBox) {
            layoutParams.endToEnd = 0;
        } else {
            layoutParams.endToStart = startId;
        }
        itemVw.setLayoutParams(layoutParams);
    }

    private void initView() {
        mDeleteLayout = findViewById(R.id.tv_delete_stop_time_layout);
        mStartPv = findViewById(R.id.stop_time_start_pv);
        mRepeatValue = findViewById(R.id.week_days_selected);
        mRepeatValue.setArrowVisible(false);
        if (CommonUtils.isOsVersionAtLeast15()) {
            mRepeatValue.setSelectable(false);
        }
        initLayout();
    }

    /**
     * All seven days give the "every day" string. Otherwise labels are joined Monday to Saturday
     * with Sunday last, and the trailing separator is removed. Example: {0, 1, 3} with the
     * non-Chinese separator yields labels[1], labels[3], labels[0] joined by comma and no-break
     * space. An empty set returns "", which updateRepeatSummary turns into the placeholder.
     */
    private String getRepeatSummary() {
        if (selectedDays.size() == 7) {
            return CommonAppFeature.getInstance().getResources().getString(com.vivo.garrivik.local.common.R.string.every_day);
        } else {
            String[] labels = CommonAppFeature.getInstance().getResources()
                    .getStringArray(com.vivo.garrivik.local.common.R.array.time_manager_week_days_names);
            StringBuilder sb = new StringBuilder("");
            // Monday to Saturday first, Sunday (index 0) last
            for (int i = 1; i <= 6; i++) {
                if (selectedDays.contains(i)) {
                    sb.append(labels[i])
                            .append(CommonUtils.isChineseLanguage(CommonAppFeature.getInstance())
                                    ? "、" : ",\u00A0");
                }
            }
            if (selectedDays.contains(0)) {
                sb.append(labels[0])
                        .append(CommonUtils.isChineseLanguage(CommonAppFeature.getInstance()) ? "、" : ",\u00A0");
            }
            String summaryStr = sb.toString();
            if (sb.length() > 0) {
                // Removes a trailing run of commas, whitespace, no-break spaces, '*' or "、". For
                // example "Mon、Tue、" becomes "Mon、Tue".
                summaryStr = summaryStr.replaceAll("[,\\s\\u00A0*、]+$", "");
            }
            return summaryStr;
        }
    }

    private void initToolbar() {
        mToolbar = findViewById(R.id.time_manager_title);
        NestedScrollLayout nestedScrollLayout = findViewById(R.id.scrollview_limit_config);
        mToolbar.setEditMode(true);
        if (mIsNewItem) {
            mToolbar.setCenterText(getString(R.string.add_available_time));
        } else {
            mToolbar.setCenterText(getString(R.string.edit_available_time));
        }
        mToolbar.setLeftButton(getString(R.string.cancel), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On a pool thread, collects the days used by every other entry (when editing, entries
        // whose time differs from the edited one) and stops at the first selected day found there.
        // Example: editing a 2h entry on {1, 2} while a 3h entry holds {2, 5} gives otherDays {2,
        // 5}; day 2 matches, so the overlap dialog is shown and nothing is saved.
        mToolbar.setRightButton(getString(R.string.time_manager_complete), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mAvailableTimeItem is null until the background load finishes, so taps before
                // then do nothing.
                if (mAvailableTimeItem != null && isClickAllowed()) {
                    ThreadUtils.getPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            final TreeSet<Integer> otherDays = new TreeSet<>();
                            for (AvailableTimeItem item : mAvailableTimeItems) {
                                if (mIsNewItem) {
                                    otherDays.addAll(item.date);
                                } else {
                                    if (item.time != mAvailableTimeItem.time) {
                                        otherDays.addAll(item.date);
                                    }
                                }
                            }
                            for (Integer day : selectedDays) {
                                if (otherDays.contains(day)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The dialog is skipped if the activity started
                                            // finishing while the check ran off the main thread.
                                            if (!isFinishing()) {
                                                showOverlapDialog();
                                            }
                                        }
                                    });
                                    return;
                                }
                            }
                            save();
                        }
                    });
                }
            }
        });
        SlowScrollView mSlowScrollView = findViewById(R.id.mSlowScrollView);
        int offset = getResources().getDimensionPixelSize(R.dimen.torviria_card_offset_rom15_0);
        // Applies the toolbar blur tied to scrolling, shifted by the card offset dimension.
        BlurUtils.setNestScrollLayoutBlur(this, mToolbar, mSlowScrollView, nestedScrollLayout, offset);
    }

    private void initWeekDays() {
        CheckBox cbSunday = findViewById(R.id.sunday);
        CheckBox cbMonday = findViewById(R.id.monday);
        CheckBox cbTuesday = findViewById(R.id.tuesday);
        CheckBox cbWednesday = findViewById(R.id.wednesday);
        CheckBox cbThursday = findViewById(R.id.thursday);
        CheckBox cbFriday = findViewById(R.id.friday);
        mSaturdayBox = findViewById(R.id.saturday);
        // The add order, Sunday to Saturday, fixes each box's weekday index.
        mDayItems.addAll(ObjectListHelper.wrapAsList(cbSunday, cbMonday, cbTuesday, cbWednesday,
                cbThursday, cbFriday, mSaturdayBox));
        for (CheckBox cb : mDayItems) {
            HealthUsingCommonUtils.setWeekCheckBoxColor(cb, this);
        }

        TreeSet<Integer> days = selectedDays;
        boolean isRtlLang = TimeManagerUtils.isRtlLocale();
        for (int i = 0; i < mDayItems.size(); i++) {
            CheckBox checkbox = mDayItems.get(i);
            // The listener is attached before setChecked, so each initially checked box goes
            // through onCheckedChanged, which re-adds an index that is already present.
            checkbox.setOnCheckedChangeListener(this);
            checkbox.setChecked(days.contains(i));
            NightModeUtils.resetNightMode(checkbox);
            updateCheckBoxAccessibility(checkbox, days.contains(i));
            checkbox.setTypeface(FontUtils.getInstance().getTypeface(
                    70, 0, false, false));
            if (isRtlLang) {
                FontSizeUtils.limitTextViewSize(this, checkbox, 4);
            }
        }
        String summaryText = this.getRepeatSummary();
        updateRepeatSummary(summaryText);
        // Outside pad ROMs, Monday to Friday each end at the next day's box and Saturday ends at
        // the parent; Sunday's constraints are left unchanged.
        if (!CommonUtils.isPadRom()) {
            initConstrainView(mSaturdayBox, R.id.saturday);
            initConstrainView(cbMonday, R.id.tuesday);
            initConstrainView(cbTuesday, R.id.wednesday);
            initConstrainView(cbWednesday, R.id.thursday);
            initConstrainView(cbThursday, R.id.friday);
            initConstrainView(cbFriday, R.id.saturday);
        }
    }

    /**
     * True as soon as any day in remote is also in current; an empty remote gives false.
     */
    private boolean hasOverlap(TreeSet<Integer> current, ArrayList<Integer> remote) {
        for (int i : remote) {
            if (current.contains(i)) {
                return true;
            }
        }
        return false;
    }

    private void showSuccessToast() {
        TimeManagerUtils.setPkgFlagPersist(mContext, getString(R.string.operation_successful));
    }

    /**
     * Saves despite the reported overlap, on a pool thread, because save writes the config
     * synchronously.
     */
    private void onOverlapConfirm(DialogInterface dialog, int which) {
        ThreadUtils.getPool().execute(new SaveRunnable(AvailableTimeConfigActivity.this));
    }

    private void onTimeChanged(VTimePicker timePickerView, int hour, int minute) {
        // Hours and minutes are converted to milliseconds with long arithmetic; the summary is
        // refreshed only when the value changes.
        long newTime = (hour * 60 * 60 * 1000L) + (minute * 60 * 1000L);
        if (newTime != mNewUsedTime) {
            mNewUsedTime = newTime;
            String timeStr = TimeManagerDateUtils.formatUsageDuration(newTime, mContext);
            mStartPv.setSummary(timeStr);
        }
    }

    private static void dismissPicker(final TimePickerDialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Clearing the static id stops initViews from reopening the picker after a later recreation.
     */
    private static void onPickerDismiss() {
        GarriVikLog.logInfo(TAG, "onDismissListener");
        sActiveCount = 0;
    }

    /**
     * Each row is {title, subtitle}; a row with an empty title is the header and gets a 12 sp
     * subtitle and a 48 dp minimum height, while entry rows get 58 dp. Views are recycled through
     * an ItemHolder stored in the tag.
     */
    private static class OverlapAdapter extends BaseAdapter {

        private final Context context;
        private final List<CharSequence[]> rows;
        /**
         * Hash codes of content views whose text sizes have already been limited, so a recycled
         * view is limited only once.
         */
        private HashSet<Integer> intHashSets = new HashSet<>();

        private OverlapAdapter(Context context, List<CharSequence[]> rows) {
            this.context = context;
            this.rows = rows;
        }

        @Override
        public CharSequence[] getItem(int position) {
            return rows.get(position);
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ItemHolder holder;

            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.available_time_list_item, null);

                holder = new ItemHolder();

                holder.contentView = view.findViewById(R.id.item_content);
                holder.contentView.setArrowVisible(false);
                holder.contentView.setTitleMultiline(true);
                holder.contentView.setSubtitleMultiline(true);
                holder.contentView
                        .setMarginStartAndEnd(CommonUtils.dpToPx(context, 28));

                view.setTag(holder);
            } else {
                holder = (ItemHolder) view.getTag();
            }
            CharSequence[] item = getItem(position);
            // The title is tested for emptiness before it is set, so sizing follows the row being
            // bound and not the previous content of a recycled view.
            if (TextUtils.isEmpty(item[0])) {
                TextView subTitle = holder.contentView.getSubtitleView();
                if (subTitle != null) {
                    subTitle.setTextSize(12);
                }
                holder.contentView.setMinimumHeight(CommonUtils.dpToPx(context,
                        48));
            } else {
                holder.contentView.setMinimumHeight(CommonUtils.dpToPx(context,
                        58));
            }
            holder.contentView.setTitle(item[0]);
            holder.contentView.setSubtitle(item[1]);
            int hashCode = holder.contentView.hashCode();
            if (!intHashSets.contains(hashCode)) {
                intHashSets.add(hashCode);
                List<TextView> textViews = new ArrayList<>();
                textViews.add(holder.contentView.getTitleView());
                textViews.add(holder.contentView.getSubtitleView());
                FontSizeUtils.limitTextSizes(context, textViews, 4);
            }
            return view;
        }

        private static class ItemHolder {

            ListContent contentView;
        }
    }

    /**
     * The neutral button performs the delete. It removes the entry by its day list on a pool
     * thread and posts AvailableTimeEvent there, while the toast and finish run at once without
     * waiting for that thread. Cancelling drops the helper so the next call builds a new one. On
     * ROM 13 and later the tip is the title and there is no message; earlier ROMs use a reminder
     * title with the tip as the message.
     */
    public void showDeleteDialog() {
        if (mDialogHelper == null) {
            mDialogHelper = new DialogHelper();
        }
        mDialogHelper.setCancelListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                mDialogHelper = null;
            }
        });
        mDialogHelper.setNeutralListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                ThreadUtils.getPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (fromSetting) {
                            MinorsModeManager.getInstance().deleteWeekDaysTime(mAvailableTimeItem.date);
                        } else {
                            AppSettingsManager.deleteAvailableTime(CommonAppFeature.getInstance(), mAvailableTimeItem.date);
                        }
                        EventBus.getDefault().post(new AvailableTimeEvent(true));
                        mChanged = true;
                    }
                });

                TimeManagerUtils.setPkgFlagPersist(mContext, getString(R.string.operation_successful));
                finish();
            }
        });
        mDialogHelper.setDismissListener(new DialogHelper.DismissCallback() {
            @Override
            public void onDismiss() {
                deleteDialogShowing = false;
            }
        });
        if (CommonUtils.isRom13OrAbove()) {
            mDialogHelper.showSimpleDialog(this, R.string.del_available_tip, 0,
                    R.string.connect_cancel, R.string.delete);
        } else {
            mDialogHelper.showSimpleDialog(this, R.string.bbk_dialog_reminder,
                    R.string.del_available_tip,
                    R.string.connect_cancel, R.string.delete);
        }
        mDialogHelper.setIndeterminate(false);
        // Static, so it survives recreation; the dismiss listener clears it.
        deleteDialogShowing = true;
    }

    /**
     * Shared by all instances of this activity and read by initViews to restore the dialog.
     */
    private static boolean deleteDialogShowing = false;

    /**
     * Any previous overlap dialog is dismissed first. The list starts with a header row and then
     * shows every other entry that shares a selected day, with its days and duration. Confirm
     * saves anyway, cancel returns to editing, and outside touches do not close it.
     */
    public void showOverlapDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        List<CharSequence[]> rows = new ArrayList<>();
        rows.add(new String[]{"", getString(R.string.available_time_overlap_sub_title_new)});
        for (AvailableTimeItem item : mAvailableTimeItems) {
            // When editing, the entry itself (same time) is left out, matching the check made by
            // the Complete button.
            if (!mIsNewItem && (item.time == mAvailableTimeItem.time)) {
                continue;
            }
            if (hasOverlap(selectedDays, item.date)) {
                rows.add(new String[]{item.getStrDate(mContext), item.getStrTime(mContext)});
            }
        }

        AlertDialogBuilder builder = new AlertDialogBuilder(this, -1);
        builder.setTitle(R.string.available_time_overlap);
        builder.setAdapter(new OverlapAdapter(mContext, rows), null);
        builder.setPositiveButton(R.string.available_time_repeat_dialog_sure_button, (dialog, which) -> {
            onOverlapConfirm(dialog, which);
        });
        builder.setNegativeButton(R.string.cancel, null);
        mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(false);
        CommonUtils.setWindowSlide(mDialog, false);
        mDialog.show();
    }

    /**
     * Finds the tapped box by id and uses its list position as the weekday index, then rebuilds
     * the summary, which also sets whether Complete is enabled.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        for (int outerIdx = 0; outerIdx < mDayItems.size(); outerIdx++) {
            CheckBox checkBox = mDayItems.get(outerIdx);
            if (id == checkBox.getId()) {
                if (isChecked) {
                    selectedDays.add(outerIdx);
                } else {
                    selectedDays.remove(outerIdx);
                }
                updateCheckBoxAccessibility(checkBox, isChecked);
                HealthUsingCommonUtils.setWeekCheckBoxColor(checkBox, this);
            }
        }
        String summaryText = getRepeatSummary();
        updateRepeatSummary(summaryText);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only pad ROMs below OS 15 recompute the Saturday margin on a configuration change.
        if (!CommonUtils.isOsVersionAtLeast15() && CommonUtils.isPadRom()) {
            int dp = getResources().getDimensionPixelOffset(R.dimen.torviria_card_stop_time_margin);
            setLayoutMargin(dp);
        }
        // Checkbox colours are reapplied only when the diff includes the bits in
        // TimeManagerUtils.sentinelValue and the boxes have been created.
        if ((newConfig.diff(lastConfig) & TimeManagerUtils.sentinelValue) != 0 && !mDayItems.isEmpty()) {
            for (CheckBox cb : mDayItems) {
                HealthUsingCommonUtils.setWeekCheckBoxColor(cb, this);
            }
        }
        // A copy is kept so later changes to newConfig cannot alter the stored baseline.
        lastConfig = new Configuration(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_available_time_config);
        VGridConstraintLayout container = findViewById(R.id.stop_time_config_container);
        container.getGridContainer().setIndentType(1);
        if (CommonUtils.isOsVersionAtLeast15()) {
            // When this check fails, OS 15 layouts use a fixed outer margin.
            if (container.getGridContainer().d()) {
                if (CommonUtils.isPadRom() || CommonUtils.isFoldableDevice()) {
                    container.getGridContainer().setGridIndentListener(new d_2() {
                        @Override
                        public boolean a(final int gridIndent, boolean isIndent) {
                            if (isIndent) {
                                setLayoutMargin(gridIndent);
                            }
                            return true;
                        }
                    });
                }
            } else {
                int margin = getResources().getDimensionPixelOffset(R.dimen.torviria_card_list_outer_offset_rom15_0);
                CommonUtils.setHorizontalMargin(container, margin);
                setLayoutMargin(margin);
            }
        } else {
            // Before OS 15 the card styling is turned off, Sunday gets a start margin and Saturday
            // gets the computed end margin.
            container.setCardStyle(false);
            container.setGridIndent(false);
            CommonUtils.setHorizontalMargin(container, 0);
            container.setBackground(null);
            int margin = getResources().getDimensionPixelOffset(R.dimen.torviria_card_stop_time_margin);
            CheckBox sunday = findViewById(R.id.sunday);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sunday.getLayoutParams();
            params.setMarginStart(margin);
            sunday.setLayoutParams(params);
            setLayoutMargin(margin);
        }
        Intent intent = getIntent();
        mFrom = intent.getIntExtra("available_time_from_setting", 0);
        fromSetting = mFrom == FROM_ADD;
        lastConfig = new Configuration(getResources().getConfiguration());
        // The intent value takes priority; the saved state only fills mInitUsedTime when the
        // intent had no value.
        if (getIntent() != null) {
            mInitUsedTime = getIntent().getLongExtra(KEY_AVAILABLE_TIME, -1);
        }
        if (mInitUsedTime == -1 && savedInstanceState != null) {
            mInitUsedTime = savedInstanceState.getLong(KEY_AVAILABLE_TIME, -1);
        }
        // Restores the new-item flag, the edited duration and the selected days. The days key is
        // absent when no day was selected.
        if (savedInstanceState != null) {
            mIsNewItem = savedInstanceState.getBoolean(KEY_IS_NEW_AVAILABLE_TIME);
            mNewUsedTime = savedInstanceState.getLong(KEY_NEW_USED_TIME, -1);
            int[] result = savedInstanceState.getIntArray(KEY_NEW_DATE);
            if (result != null) {
                selectedDays.clear();
                for (int c : result) {
                    selectedDays.add(c);
                }
            }
        } else {
            mIsNewItem = getIntent().getBooleanExtra(KEY_IS_NEW_AVAILABLE_TIME, false);
        }
        this.initToolbar();
        this.initView();
        this.checkEdgeToEdge();
        // Assigned before the loader starts, because the tasks and dialogs that follow use
        // mContext.
        mContext = this;
        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                if (fromSetting) {
                    mConfigData = MinorsModeManager.getInstance().getConfigData();
                } else {
                    mConfigData = AppSettingsManager.getConfigData(CommonAppFeature.getInstance());
                }
                mDaysTime = mConfigData.getWeekDayTime();
                mAvailableTimeItems = AvailableTimeItem.getAvailableTimeItems(mDaysTime);
                // With no duration from the intent or saved state, the stored everyday duration is
                // used.
                if (mInitUsedTime == -1) {
                    mInitUsedTime = mDaysTime.getEveryDayCanUseTime();
                }
                if (!mIsNewItem) {
                    mAvailableTimeItem = AvailableTimeItem.findAvailableTimeItem(mAvailableTimeItems, mInitUsedTime);
                }
                // A new entry, or one with no matching time, becomes an entry with mInitUsedTime
                // and no days.
                if (mAvailableTimeItem == null) {
                    mAvailableTimeItem = new AvailableTimeItem(mInitUsedTime, new ArrayList<>());
                }
                // Seeding happens only when no days were restored, so edits restored from saved
                // state are kept. If no days were restored, the duration is also reset to the
                // stored entry's time.
                if (selectedDays.isEmpty()) {
                    selectedDays.addAll(mAvailableTimeItem.date);
                    mNewUsedTime = mAvailableTimeItem.time;
                }
                ThreadUtils.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        initViews();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the duration text each time the screen returns to the foreground.
        updateTimeSummary();
        if (fromSetting) {
            // When opened from settings, finishOnHome is cleared and this class name is registered
            // with MinorsModeManager.
            finishOnHome = false;
            MinorsModeManager.getInstance().setGuideSetting(this.getClass().getName());
        }
        if (cachedUiMode != SystemFilletColorManager.getFilletLevel()) {
            initLayout();
        }
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(KEY_AVAILABLE_TIME, mInitUsedTime);
        outState.putBoolean(KEY_IS_NEW_AVAILABLE_TIME, mIsNewItem);
        outState.putLong(KEY_NEW_USED_TIME, mNewUsedTime);
        // Days are written only when some are selected; onCreate then treats the absent key as
        // nothing to restore.
        if (!selectedDays.isEmpty()) {
            Integer[] series = new Integer[selectedDays.size()];
            selectedDays.toArray(series);
            int[] ints = Arrays.stream(series).mapToInt(Integer::intValue).toArray();
            outState.putIntArray(KEY_NEW_DATE, ints);
        }
    }

    @Override
    protected void setupEdgeToEdge() {
        CommonUtils.setSystemBarStyle(this);
        // Below API 30 the base implementation is used; otherwise a failure of the edge-to-edge
        // setup is only logged.
        if (Build.VERSION.SDK_INT < 30) {
            super.setupEdgeToEdge();
            return;
        }

        try {
            CommonUtils.setFullScreenFlags(this);
            EdgeToEdgeUtils.setupEdgeToEdge(this, !immersiveEnabled, false);
        } catch (Exception e) {
            GarriVikLog.verbose(TAG, "EdgeToEdgeUtils.setupEdgeToEdge failed, msg: " + e.getMessage());
        }
    }

    @Override
    protected void onNavigationBarStyle(int identifier) {
        super.onNavigationBarStyle(identifier);
        // Pads the delete button's container to match the navigation bar style.
        applyBottomPadding(mDeleteLayout, identifier);
    }
}
