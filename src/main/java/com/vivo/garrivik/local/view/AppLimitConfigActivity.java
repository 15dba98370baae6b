/*
 * Edits one app-limit group: a daily available-time limit with its switch, a stop-time window with
 * start, end and switch, and the apps or app types the group covers. onCreate reads the group from
 * the intent, then initToolbar and initViews build the screen, and refreshListView parses the
 * group's JSON content on a pool thread and posts list and always-allow text updates to the main
 * thread. The working values limitTime, stopStartTime and stopEndTime live in fields and are
 * copied into limitSetData just before each write. A new group is written only by the toolbar's
 * complete button after its checks; an existing group is written through saveLimitSet as edits
 * happen or in onPause. Storage goes to MinorsModeManager when the screen was opened with from =
 * 1, and to AppSettingsManager otherwise.
 */
package com.vivo.garrivik.local.view;

import com.vivo.familycare.local.view.SlowScrollView;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.selection.VCheckBox;
import com.torviria.widget.timepicker.VScrollNumberPicker;
import com.torviria.widget.timepicker.VTimePicker;
import com.vivo.blur.BlurNestScrollLayoutListener;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.bean.AppSettings;
import com.vivo.garrivik.local.bean.LimitContentData;
import com.vivo.garrivik.local.bean.MinLimitTimeRecord;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.ClickDebouncer;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.EdgeToEdgeUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.HandlerUtils;
import com.vivo.garrivik.local.utils.MinLimitTimeRecordFactory;
import com.vivo.garrivik.local.utils.SystemFilletColorManager;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManageCommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.widget.ListContent;
import com.vivo.garrivik.local.widget.TorviRiaCardLayout;
import com.vivo.garrivik.local.widget.VSwitchListContent;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import accessibility.AccessibilityUtils;
import app.guard.adapter.ApplimitConfigRvAdapter;
import dialog.AlertDialogBuilder;
import app.model2.AppLimitHolder;
import app.model2.AppLimitSettingHolder;
import app.model2.EnabledHolder;
import app.model2.LimitContentHolder;
import babycare2.MinorsModeManager;
import app.timemanager.AppSettingsManager;
import app.ui.TipDialog;
import app.timelimit.ui.DialogHelper;
import app.timelimit.ui.TimePickerDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Taps on the delete button, both switch rows and the always-allow text all arrive in onClick,
 * which dispatches on the view id.
 */
public class AppLimitConfigActivity extends TimeManagerBaseActivity implements View.OnClickListener {
    /**
     * Created on the first refreshListView run that finds content; later runs only hand it the new
     * list through setData.
     */
    private ApplimitConfigRvAdapter appAdapter;
    private VRecyclerView appRecyclerView;
    private RelativeLayout appListLayout;

    private VButton deleteButton;

    private TextView appLabelView;

    /**
     * The switch buttons inside the two switch rows; initViews hides them from accessibility so
     * each row is announced as one item.
     */
    private VLoadingMoveBoolButton availableTimeButton;
    private VLoadingMoveBoolButton sleepTimeButton;

    /**
     * Summary rows: the available-time row opens showAvailableTimePicker, while the start and end
     * rows open showTimePicker.
     */
    private ListContent availableTimeView;
    private ListContent startTimeView;
    private ListContent endTimeView;

    private VSwitchListContent availableTimeSwitch;
    private VSwitchListContent sleepTimeSwitch;

    private VDivider buttonDivider;
    private VBlurLinearLayout blurLayout;
    private NestedScrollLayout scrollLayout;
    private LinearLayout limitConfigLayout;

    /**
     * limitTime is a duration in milliseconds, and 0 is shown as forbid_use. The stop times are
     * milliseconds after midnight, built as hour * 3600000 + minute * 60000, so 22:30 is
     * 81,000,000.
     */
    private long limitTime, stopStartTime, stopEndTime;
    private String limitLabel;
    /**
     * Read from the intent extra app_limit_new_add. When it is true, saveLimitSet and
     * markLimitChanged do nothing, and the group is written only by the complete button.
     */
    private boolean isNewAdd;
    private TextView alwaysAllowText;
    private TorviRiaCardLayout listCardLayout;
    private IqooSecureToolbar toolbar;

    private BlurNestScrollLayoutListener blurListener;

    /**
     * Set by the confirm buttons of the repeat, always-allow and minor-mode dialogs so that the
     * next complete click skips the debounce and every check. The pool thread reads it and resets
     * it to false before writing, which is why it is volatile.
     */
    private volatile boolean forceSave;


    /**
     * Static so that it survives a recreated activity: onCreate reopens the delete dialog while it
     * is true. The dialog's dismiss callback clears it, and initViews clears it for new groups.
     */
    private static boolean sDeleteDialogShowing = false;

    /**
     * Set after a save that refreshes the list. onPause uses it to post AppLimitHolder once when
     * the activity finishes with nothing left to save.
     */
    private volatile boolean pendingFinishSave;
    /**
     * Shared by the delete dialog and the remove-app dialog. The cancel buttons null it so that
     * the next show builds a fresh helper.
     */
    private DialogHelper deleteDialog;

    private SlowScrollView scrollView;
    private TextView editListText;
    /**
     * The group being edited. It is read and written from both the main thread and pool threads.
     */
    private volatile AppLimitSetData limitSetData;
    /**
     * Parsed content items, replaced by refreshListView and by LimitContentHolder events.
     * saveLimitSet and the delete path read it on pool threads.
     */
    private volatile List<LimitContentData> limitContentList = new ArrayList<>();
    /**
     * True once the item list has been edited. It makes saveLimitSet rebuild the label, icon and
     * JSON, and on its own it is enough to make onPause save.
     */
    private boolean limitContentChanged = false;
    /**
     * Set on delete confirm so that onPause does not write the group back after it has been
     * deleted or rewritten.
     */
    private boolean isDeleted = false;
    private Context context;
    private PackageManager packageManager;
    /**
     * Intent extra from. The value 1 selects minor-mode storage, and the value is also passed to
     * MinLimitTimeRecordFactory and to AppLimitAddActivity.
     */
    private int fromType = 0;
    /**
     * Intent extra isNotSupportMinor. It changes the label text, hides the edit link and turns
     * delete into a rewrite of the group.
     */
    private boolean notSupportMinor = false;
    /**
     * Packages whose always-allow setting is removed at the next write. saveLimitSet clears it
     * after applying it, and several handlers replace it with another set.
     */
    private Set<String> removePkgSet = new HashSet<>();
    private boolean isFromMinor = false;
    private View editDivider;
    /**
     * The available-time dialog. It is reused across shows while both of its pickers report H()
     * true on dismiss; otherwise it is set to null so the next show rebuilds it.
     */
    private volatile Dialog timePickerDialog = null;

    /**
     * Appends the quoted app label for pkgName only when the map has settings for it with the
     * never-limit switch open. A package that is not installed is logged and adds nothing. With
     * labels A and B, the text becomes left-quote A right-quote, then the separator "、", then
     * left-quote B right-quote.
     */
    private void appendAppLabel(HashMap<String, AppSettings> hashMap, String pkgName, SpannableStringBuilder sb) {
        if (hashMap.containsKey(pkgName)) {
            if(hashMap.get(pkgName).isNeverLimitSwitchOpened()){
                String label = "";
                try {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgName, 0);
                    label = applicationInfo.loadLabel(packageManager).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    GarriVikLog.errorWithThrowable("FCL.AppLimitConfigActivity", "", e);
                }
                if (!TextUtils.isEmpty(label)) {
                    // The separator goes only between entries, so the first label is written
                    // without it.
                    if (TextUtils.isEmpty(sb.toString())) {
                        sb.append(getString(R.string.always_always_allow_quto_left)).append(label).append(getString(R.string.always_always_allow_quto_right));
                    } else {
                        sb.append("、").append(getString(R.string.always_always_allow_quto_left)).append(label).append(getString(R.string.always_always_allow_quto_right));
                    }
                }

            }
        }
    }

    /**
     * Needs limitSetData to be set and must run after initToolbar, because the switch listeners
     * call toolbar.setRightButtonEnable. The switch states and working times come from
     * limitSetData and are then overridden by saved state, so an activity recreated with unsaved
     * edits keeps them.
     */
    private void initViews(Bundle savedInstanceState) {
        // On OS 15 and above, the two section dividers are hidden.
        if (CommonUtils.isOsVersionAtLeast15()) {
            findViewById(R.id.timeDivider).setVisibility(View.GONE);
            findViewById(R.id.forbid_use_divider).setVisibility(View.GONE);
        }
        limitConfigLayout =  findViewById(R.id.limit_config_layout);
        appLabelView = findViewById(R.id.app_label);
        availableTimeSwitch = findViewById(R.id.avalivale_time_switch_view);
        availableTimeButton = (VLoadingMoveBoolButton) availableTimeSwitch.getSwitchView();
        // Taps on the row reach this button only through onClick, which forwards them when
        // accessibility is enabled; the button itself is kept out of the accessibility tree.
        availableTimeButton.getMoveBoolButton().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        AccessibilityUtils.setupAccessibility(availableTimeSwitch);
        availableTimeSwitch.setOnClickListener(this);
        availableTimeView = findViewById(R.id.avalivale_time_view);

        sleepTimeSwitch = findViewById(R.id.sleep_time_switch_view);
        AccessibilityUtils.setupAccessibility(sleepTimeSwitch);
        sleepTimeButton = (VLoadingMoveBoolButton) sleepTimeSwitch.getSwitchView();
        sleepTimeButton.getMoveBoolButton().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        sleepTimeSwitch.setOnClickListener(this);
        startTimeView = findViewById(R.id.start_time_view);
        endTimeView = findViewById(R.id.end_time_view);

        // A switch value of 1 means on, and any other value means off.
        boolean avalivaleTimeLimitSwitch = limitSetData.limitSwitch == 1;
        boolean stopTimeLimitSwitch = limitSetData.mStopTimeSwitch == 1;
        startTimeView.setOnClickListener(this::onStartTimeClick);
        availableTimeView.setOnClickListener(this::onAvailableTimeClick);
        endTimeView.setOnClickListener(this::onEndTimeClick);
        editDivider = findViewById(R.id.editDivider);
        editDivider.setVisibility(View.GONE);
        if(notSupportMinor){
            appLabelView.setText(context.getString(R.string.all_not_support_minors_app_list));
        }
        deleteButton = findViewById(R.id.tv_delete_limit);
        deleteButton.setOnClickListener(this);
        listCardLayout = findViewById(R.id.listview_app_layout);
        appRecyclerView = findViewById(R.id.listview_app);
        appRecyclerView.setNestedScrollingEnabled(false);
        appListLayout = findViewById(R.id.rel_app_list);
        alwaysAllowText = findViewById(R.id.tv_always_allow);
        alwaysAllowText.setOnClickListener(this);
        editListText = findViewById(R.id.tv_edit_list);
        // The edit link is hidden for new groups and for not-supported-minor groups, and the block
        // below wires it only in the remaining case.
        editListText.setVisibility(isNewAdd || notSupportMinor ? View.GONE : View.VISIBLE);
        editListText.setTextColor(CommonUtils.isNightMode(context) ? TimeManagerUtils.themeColorDark : TimeManagerUtils.themeColor);
        if (!isNewAdd && !notSupportMinor) {
            View llEditList = findViewById(R.id.ll_edit_list);
            if (CommonUtils.isOsVersionAtLeast15()) {
                // On OS 15 the same dimension is used as the card's top padding and as the edit
                // row's bottom padding.
                int paddingBottom = (int) context.getResources().getDimension(R.dimen.torviria_card_padding_rom15_0);
                listCardLayout.setPadding(0, paddingBottom, 0, 0);
                llEditList.setPadding(0, 0, 0, paddingBottom);
            }
            CommonUtils.setTertiaryBackground(llEditList);
            llEditList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GarriVikLog.logInfo("FCL.AppLimitConfigActivity", "mTvEditList onClick");
                    Bundle bundle = new Bundle();
                    // AppLimitAddActivity receives the stored JSON content together with a
                    // snapshot from buildLimitSetData, so edits to time and switches that have not
                    // been saved yet go with it.
                    bundle.putString("app_limit_contents", limitSetData.content);
                    bundle.putSerializable("app_limit_set", buildLimitSetData());
                    bundle.putBoolean("edit_limit_set_data", true);
                    bundle.putInt("from", fromType);
                    navigateToWithBundle(AppLimitAddActivity.class, bundle);
                    TimeManagerDataReportUtils.reportClickSwitch(4, 3);
                }
            });
        }


        // The working values start from the stored group; the block below replaces them with saved
        // state after a recreation.
        limitTime = limitSetData.getLimitTime();
        stopStartTime = limitSetData.getmStopStartTime();
        stopEndTime = limitSetData.getmStopEndTime();

        if (savedInstanceState != null) {
            limitTime = savedInstanceState.getLong("mNewLimitTime");
            stopStartTime = savedInstanceState.getLong("mNewStartTime");
            stopEndTime = savedInstanceState.getLong("mNewEndTime");
            avalivaleTimeLimitSwitch = savedInstanceState.getBoolean("avalivaleTimeLimitSwitch");
            stopTimeLimitSwitch = savedInstanceState.getBoolean("stopTimeLimitSwitch");
        }

        updateAvailableTimeSummary();
        // The clock text is built from limitSetData's stored times plus
        // getDayStartMillisOffset(0). onResume then rewrites both summaries from the working
        // fields through updateSummaries.
        startTimeView.setSummary(TimeManagerDateUtils.formatClockTime(limitSetData.mStopStartTime + TimeManagerDateUtils.getDayStartMillisOffset(0)));
        endTimeView.setSummary(TimeManagerDateUtils.formatClockTime(limitSetData.mStopEndTime + TimeManagerDateUtils.getDayStartMillisOffset(0)));

        availableTimeSwitch.setChecked(avalivaleTimeLimitSwitch);
        sleepTimeSwitch.setChecked(stopTimeLimitSwitch);

        // Clearing the static flag for new groups means the later check in onCreate never reopens
        // a delete dialog on a new group.
        if (isNewAdd) {
            deleteButton.setVisibility(View.GONE);
            sDeleteDialogShowing = false;
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }

        // Parsing the content and looking up package labels run off the main thread;
        // refreshListView posts its own UI work back to the main thread.
        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                GarriVikLog.verbose("FCL.AppLimitConfigActivity", "findViews，mAppLimitNewAdd = " + isNewAdd);
                refreshListView();
            }
        });

        // With setNotWait(false), the wait listener receives the tap and flips the switch itself
        // through setChecked(!moveBoolButton.isChecked()), so it can first ask for confirmation.
        availableTimeSwitch.setNotWait(false);
        availableTimeSwitch.setOnWaitListener(new VMoveBoolButton.o_2() {
            @Override
            public void a(VMoveBoolButton moveBoolButton) {
                // hasOrSendMessage keyed on this row's id with 500 can return true, and then the
                // tap is dropped without any change.
                if (HandlerUtils.hasOrSendMessage(availableTimeSwitch.getId(), 500)) {
                    return;
                }
                limitSetData.limitTime = limitTime;
                limitSetData.limitSwitch = availableTimeSwitch.getChecked() ? 1 : 0;
                // moveBoolButton.isChecked() still holds the old state here, so this branch fires
                // when an existing group is being switched off. It applies when its content holds
                // the marker package, its limit is 0 and minor mode is not active. The toggle is
                // then left to onCloseSwitchConfirm after the user agrees.
                if (!isNewAdd && moveBoolButton.isChecked()
                        && !MinorsModeManager.isMinorModeActive(isFromMinor)
                        && limitSetData.containsPkg("vivo_time_manager_minor_mode_fake_package") && limitTime == 0) {
                    showCloseAppDialog(moveBoolButton.isChecked());
                    return;
                }
                availableTimeSwitch.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                availableTimeSwitch.setChecked(!moveBoolButton.isChecked());
                // The complete button stays enabled only while at least one of the two switches is
                // on.
                toolbar.setRightButtonEnable(availableTimeSwitch.getChecked() || sleepTimeSwitch.getChecked());
                updateAvailableTimeSummary();
                // The save runs on the main handler 200 ms later, after the switch state and
                // summary have been updated.
                runDelayed(200, new Runnable() {
                    @Override
                    public void run() {
                        markLimitChanged();
                    }
                });
                TimeManagerDataReportUtils.reportClickSwitch(1, moveBoolButton.isChecked() ? 1 : 0);
            }
        });
        // The sleep switch is not saved here. onPause compares its state with mStopTimeSwitch, and
        // the complete button copies it in.
        sleepTimeSwitch.setOnCheckedListener(sleepTimeSwitch.getId(), new VSwitchListContent.CheckedCallback() {
            @Override
            public void onCheckedChanged(int id, boolean checked) {
                sleepTimeSwitch.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                toolbar.setRightButtonEnable(availableTimeSwitch.getChecked() || sleepTimeSwitch.getChecked());
                TimeManagerDataReportUtils.reportClickSwitch(2, checked ? 1 : 0);
            }
        });
    }

    /**
     * Builds the dialog title for the available-time picker. 0:00 gives forbid_use, and 1:30 gives
     * formatUsageDuration of 5,400,000 ms.
     */
    private String formatTime(int hour, int minute) {
        if (hour == 0 && minute == 0) {
            return getString(R.string.forbid_use);
        } else {
            return TimeManagerDateUtils.formatUsageDuration(hour * 3600000L + minute * 60000L, context);
        }
    }

    /**
     * Copies only the id, the content, both switches and the three working times into a new
     * object. If the group or the switch rows are not set yet, it returns an empty AppLimitSetData
     * instead.
     */
    private AppLimitSetData buildLimitSetData() {
        AppLimitSetData appLimitSetData = new AppLimitSetData();
        if (limitSetData == null || availableTimeSwitch == null || sleepTimeSwitch == null) {
            return appLimitSetData;
        }
        appLimitSetData.id = limitSetData.id;
        appLimitSetData.setContent(limitSetData.getContent());
        appLimitSetData.limitSwitch = availableTimeSwitch.getChecked() ? 1 : 0;
        appLimitSetData.limitTime = limitTime;
        appLimitSetData.mStopTimeSwitch = sleepTimeSwitch.getChecked() ? 1 : 0;
        appLimitSetData.mStopStartTime = stopStartTime;
        appLimitSetData.mStopEndTime = stopEndTime;
        return appLimitSetData;
    }

    /**
     * Runs before initViews and also looks up the scroll and blur views. New groups get a back
     * button and a complete button that performs the only write; existing groups get an icon back
     * button, and refreshListView sets their title later.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.time_manager_title);
        scrollLayout = findViewById(R.id.mLimitScrollLayout);
        scrollView = findViewById(R.id.scrollview_limit_config);
        blurLayout = findViewById(R.id.limit_config_blur_layout);
        buttonDivider = findViewById(R.id.limit_config_button_divider);
        applyBlurBackground(blurLayout);
        if (isNewAdd) {
            toolbar.setEditMode(true);
            toolbar.setCenterText(getString(R.string.set_limit_sets));
            toolbar.setLeftButton(getString(R.string.back_step), 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            toolbar.setRightButton(getString(R.string.time_manager_complete), 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click made by performClick from a confirm dialog carries forceSave, so the
                    // debounce cannot swallow it even if it comes within 500 ms of the first tap.
                    if (!forceSave) {
                        if (HandlerUtils.hasOrSendMessage(v.getId(), 500)) {
                            return;
                        }
                    }
                    ThreadUtils.getPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The working values are copied into limitSetData on the pool thread
                            // before the checks, so both the dialogs and the write see the same
                            // values.
                            limitSetData.limitSwitch = availableTimeSwitch.getChecked() ? 1 : 0;
                            limitSetData.limitTime = limitTime;
                            limitSetData.mStopStartTime = stopStartTime;
                            limitSetData.mStopEndTime = stopEndTime;
                            limitSetData.mStopTimeSwitch = sleepTimeSwitch.getChecked() ? 1 : 0;

                            // The checks run only on the first pass. Each confirm sets forceSave
                            // and clicks again, and that second pass goes straight to the write.
                            if (!forceSave) {
                                Set<String> set = MinLimitTimeRecordFactory.getLimitedPackages(limitSetData, context);
                                Set<String> allowedSet = MinLimitTimeRecordFactory.filterNeverLimitPkgs(set, isFromMinor);
                                // removeAlwaysAllow is true only when some packages are limited
                                // and filterNeverLimitPkgs returns at least one of them. For
                                // example, two limited packages with one kept by the filter gives
                                // true.
                                final boolean removeAlwaysAllow = !set.isEmpty() && !allowedSet.isEmpty();

                                Type type = new TypeToken<ArrayList<LimitContentData>>(){}.getType();
                                List<LimitContentData> list = new Gson().fromJson(limitSetData.content, type);
                                // The repeat check asks MinorsModeManager for minor storage and
                                // AppSettingsManager for normal storage.
                                boolean hasRepeatContent = isFromMinor ? MinorsModeManager.getInstance().isRepeat(context, list, null)
                                        : AppSettingsManager.isRepeat(context, list, null);

                                // Either finding hands off to showRepeatDialog on the UI thread
                                // and stops this pass. isSingleApp is true only for exactly one
                                // item whose isSingleApp is true.
                                if (hasRepeatContent || removeAlwaysAllow) {
                                    boolean isSingleApp = (list.size() == 1 && list.get(0).isSingleApp(context));
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showRepeatDialog(isSingleApp, hasRepeatContent, removeAlwaysAllow, allowedSet);
                                        }
                                    });
                                    return;
                                }

                                // packageList stays empty, and the minor-mode check below is
                                // skipped, unless storage is minor or minors mode is enabled.
                                List<String> packageList = new ArrayList<>();
                                if (isFromMinor || MinorsModeManager.getInstance().isMinorsModeEnabled()) {
                                    packageList = MinorsModeManager.getInstance().filterSupportedLimitPkgs(context, list);
                                }
                                if (!packageList.isEmpty()) {
                                    final List<String> supportedPkgs = packageList;
                                    // The check is true when any package from
                                    // getNotSupportMinorModeAppSet is among the supported
                                    // packages. If minor mode is not active as well, the warning
                                    // dialog is shown and this pass ends; its confirm retries
                                    // through onForceSaveConfirm.
                                    final boolean hasUnsupportMinorApp = MinorsModeManager.getInstance()
                                            .getNotSupportMinorModeAppSet(isFromMinor).stream().anyMatch(s -> supportedPkgs.contains(s));
                                    if (!MinorsModeManager.isMinorModeActive(isFromMinor) && hasUnsupportMinorApp) {
                                        runOnUiThread(() -> showMinorModeWarning());
                                        packageList.clear();
                                        return;
                                    }
                                }
                            }

                            // forceSave is reset before writing, so the next tap on complete runs
                            // all checks again.
                            forceSave = false;
                            // Minor storage, or an enabled minors mode, also gets its own copy of
                            // the content list.
                            if (isFromMinor || MinorsModeManager.getInstance().isMinorsModeEnabled()) {
                                Type type = new TypeToken<ArrayList<LimitContentData>>(){}.getType();
                                List<LimitContentData> list = new Gson().fromJson(limitSetData.content, type);
                                MinorsModeManager.getInstance().saveLimitContent(context, list, isFromMinor);
                            }
                            if (isFromMinor) {
                                MinorsModeManager.getInstance().saveAppLimitSet(limitSetData);
                                // The packages that the repeat dialog marked are removed from
                                // always-allow after the group is saved.
                                if (removePkgSet != null && !removePkgSet.isEmpty()) {
                                    //批量移除始终允许
                                    MinorsModeManager.getInstance().removeAlwaysAllowAll(removePkgSet);
                                }
                            } else {
                                // The normal-storage path clears the id to 0 before calling
                                // saveAppLimitSet.
                                limitSetData.id = 0;
                                AppSettingsManager.saveAppLimitSet(CommonAppFeature.getInstance(), limitSetData);
                                if (removePkgSet != null && !removePkgSet.isEmpty()) {
                                    AppSettingsManager.removeAlwaysAllow(context, removePkgSet);
                                }
                            }
                            // EnabledHolder(true) is posted to other subscribers before the screen
                            // finishes.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new EnabledHolder(true));
                            TimeManagerDataReportUtils.reportLimitSettings(limitSetData);
                            finish();
                        }
                    });
                }
            });
        } else {
            toolbar.setEditMode(false);
            toolbar.setCenterText("");
            toolbar.setLeftButton("", 3859, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // Tapping the title scrolls the page back to the top over 1000 ms.
        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scrollView != null) {
                    final int time = 1000;
                    scrollView.animateScrollTo(0, 0, time);
                }
            }
        });
        blurListener = new BlurNestScrollLayoutListener();
        // The toolbar, the bottom blur layout, the scroll view and the divider are tied to
        // scrolling, with the same offset passed for both of the last two arguments.
        blurListener.setView(toolbar, blurLayout, scrollView, buttonDivider,
                getResources().getDimensionPixelSize(R.dimen.torviria_card_offset_rom15_0),
                getResources().getDimensionPixelSize(R.dimen.torviria_card_offset_rom15_0));
        BlurUtils.setNestScrollLayoutTopAndBottomBlur(this, toolbar, blurLayout, scrollView, scrollLayout, blurListener);
        // The padding is posted so that blurLayout has been measured before its height is read.
        blurLayout.post(() -> updateBottomPadding());
        // Not-supported-minor groups recompute the blur here. Other groups do it in
        // refreshListView once the list is filled.
        if (notSupportMinor) {
            blurListener.calculateScroll();
        }
    }

    /**
     * Start and end taps share showTimePicker, which picks the value to edit from the view id.
     */
    private void onStartTimeClick(View v) {
        if (!isClickAllowed()) return;
        showTimePicker(v);
    }

    /**
     * Called after the TipDialog is confirmed; it opens the picker on the current limitTime.
     */
    private void onAvailableTimeConfirm(DialogInterface d, int w) {
        showAvailableTimePicker(limitTime);
    }

    /**
     * The available-time row always uses the reusable dialog from showAvailableTimePicker. A tip
     * comes first only for an isUnSupportMinorMode group whose limit is on at 0 while minor mode
     * is not active.
     */
    private void onAvailableTimeClick(View v) {
        if (!isClickAllowed()) return;
        limitSetData.limitSwitch = availableTimeSwitch.getChecked() ? 1 : 0;
        if (!MinorsModeManager.isMinorModeActive(isFromMinor) && limitSetData.isUnSupportMinorMode
                && limitTime == 0 && availableTimeSwitch.getChecked()) {
            TipDialog dialog = new TipDialog(context, R.string.edit_minor_mode_available_time, R.string.edit_minor_mode_available_time_tip, isFromMinor);
            dialog.setListener((d, w) -> onAvailableTimeConfirm(d, w));
            dialog.show();
            return;
        }
        showAvailableTimePicker(limitTime);
    }

    private void onEndTimeClick(View v) {
        if (!isClickAllowed()) return;
        showTimePicker(v);
    }

    /**
     * The scroll content is padded at the bottom so that it can scroll clear of the bottom blur
     * bar. For example, a 120 px bar plus a 24 px offset gives 144 px.
     */
    private void updateBottomPadding() {
        int padding = blurLayout.getMeasuredHeight() + getResources().getDimensionPixelSize(R.dimen.torviria_card_bottom_offset_rom15_0);
        scrollView.setPaddingRelative(scrollView.getPaddingStart(), scrollView.getPaddingTop(),
                scrollView.getPaddingEnd(), padding);
    }

    /**
     * Repeats the complete click with checks skipped, after the user accepts the minor-mode
     * warning.
     */
    private void onForceSaveConfirm(DialogInterface d, int w) {
        forceSave = true;
        toolbar.getRightButton().performClick();
    }

    /**
     * Carries out the toggle that the wait listener held back. isChecked is the old state, so true
     * turns the switch off; the switch state, button enablement, summary and save then follow as
     * they do for a normal toggle.
     */
    private void onCloseSwitchConfirm(boolean isChecked, DialogInterface d, int w) {
        availableTimeSwitch.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        availableTimeSwitch.setChecked(!isChecked);
        toolbar.setRightButtonEnable(availableTimeSwitch.getChecked() || sleepTimeSwitch.getChecked());
        updateAvailableTimeSummary();
        markLimitChanged();
    }

    /**
     * Confirm of the repeat dialog. The pending removal set is replaced only when always-allow
     * entries were found, and the complete click is then repeated with checks skipped. The
     * AppSettings event makes onUpdateAppTimeConfigEvent rebuild the always-allow text.
     */
    private void onAlwaysAllowConfirm(boolean removeAlwaysAllow, Set<String> removePkgListTemp) {
        TimeManagerDataReportUtils.reportClickN(1);
        forceSave = true;
        if (removeAlwaysAllow) {
            //需要移除的始终允许列表加入集合中
            removePkgSet = removePkgListTemp;
        }
        toolbar.getRightButton().performClick();
        org.greenrobot.eventbus.EventBus.getDefault().post(new AppSettings());//刷新始终允许文案
    }

    private static void onAlwaysAllowCancel() {
        TimeManagerDataReportUtils.reportClickN(0);
    }

    /**
     * Receives the time chosen in showTimePicker. 1:30 becomes 5,400,000 ms. A start or end equal
     * to the other end is rejected through setPkgFlagPersist and leaves the value unchanged. Only
     * a changed limitTime saves at once; stop-time edits are saved later when onPause sees that
     * they differ.
     */
    private void onTimePicked(int viewId, VTimePicker picker, int newHourOfDay, int newMinute) {
        if (viewId == R.id.avalivale_time_view) {
            long last = limitTime;
            limitTime = 60000L * newMinute + 3600000L * newHourOfDay;
            updateSummaries();
            if (last != limitTime) {
                markLimitChanged();
            }
        } else if (viewId == R.id.start_time_view) {
            long nowStartTime = 60000L * newMinute + 3600000L * newHourOfDay;
            if (nowStartTime == stopEndTime) {
                TimeManagerUtils.setPkgFlagPersist(context, getString(R.string.time_manager_sleep_time_same_time));
            } else {
                stopStartTime = nowStartTime;
                updateSummaries();
            }
        } else if (viewId == R.id.end_time_view) {
            long nowEndTime = 60000L * newMinute + 3600000L * newHourOfDay;
            if (nowEndTime == stopStartTime) {
                TimeManagerUtils.setPkgFlagPersist(context, getString(R.string.time_manager_sleep_time_same_time));
            } else {
                stopEndTime = nowEndTime;
                updateSummaries();
            }
        }
    }

    private static void onBackKeyDismiss(TimePickerDialog dialog) {
        GarriVikLog.logInfo("FCL.AppLimitConfigActivity", "setOnKeyListener KEYCODE_BACK");
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * showTimePicker sets sActiveCount to the id of the clicked view, and dismissal resets it to
     * 0.
     */
    private static void onTimeDialogDismiss() {
        GarriVikLog.logInfo("FCL.AppLimitConfigActivity", "onDismissListener");
        sActiveCount = 0;
    }

    /**
     * Runs the task on the main thread after delayMillis.
     */
    private void runDelayed(int delayMillis, Runnable task) {
        ThreadUtils.getMainHandler().postDelayed(task, delayMillis);
    }

    /**
     * Does nothing for new groups. When the first item is flagged isUnSupportMinorsMode, it only
     * marks the content as changed, so the write waits for onPause's saveLimitSet(false).
     * Otherwise it saves now and refreshes the list.
     */
    private void markLimitChanged() {
        if (isNewAdd) return;
        if (limitContentList != null && !limitContentList.isEmpty()
                && limitContentList.get(0).isUnSupportMinorsMode) {
            //Do not save limit set
            this.limitContentChanged = true;
        } else {
            saveLimitSet(true);
        }
    }

    /**
     * Redraws all three summaries from the working fields. The end time gets the prefixed form
     * when start is after end, as with 22:00 to 07:00, where the window crosses midnight.
     */
    private void updateSummaries() {
        startTimeView.setSummary(TimePickerDialog.formatTimestamp(this, stopStartTime));
        endTimeView.setSummary(TimePickerDialog.formatTimestampWithPrefix(
                this, stopEndTime, stopStartTime > stopEndTime));
        updateAvailableTimeSummary();
    }

    /**
     * Writes an existing group on a pool thread. It copies the working values in and, if the
     * content changed, rebuilds the label, combined icon and JSON. It then saves and applies the
     * pending always-allow removals. saveDB true re-parses the list from the new content; false
     * posts AppLimitHolder instead.
     */
    private void saveLimitSet(boolean saveDB) {
        if (isNewAdd) {
            return;
        }
        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                limitSetData.limitSwitch = availableTimeSwitch.getChecked() ? 1 : 0;
                limitSetData.limitTime = limitTime;
                limitSetData.mStopTimeSwitch = sleepTimeSwitch.getChecked() ? 1 : 0;
                limitSetData.mStopStartTime = stopStartTime;
                limitSetData.mStopEndTime = stopEndTime;
                GarriVikLog.verbose("FCL.AppLimitConfigActivity", "onPause mAppLimitChangeContent " + limitContentChanged);
                // A local reference keeps this run on one list even if a LimitContentHolder event
                // replaces the field in the meantime.
                List<LimitContentData> contentList = limitContentList;
                if (limitContentChanged) {
                    limitSetData.updateLimitSetShowLabel(context, contentList, packageManager);
                    boolean isUnSupportMinor = false;
                    if (!contentList.isEmpty()) {
                        limitSetData.setLimitBitmap(TimeManagerUtils.buildCombinedIcon(CommonAppFeature.getInstance(), contentList));
                        isUnSupportMinor = contentList.get(0).isUnSupportMinorsMode;
                        limitSetData.isCombineBitmapChanged =  true;
                    }
                    // Only fields annotated with @Expose go into the stored JSON.
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    String json = gson.toJson(contentList);
                    // The marker entry from createFakeLimitContent is added once, for minor
                    // storage or an enabled minor mode when the first item is unsupported. The
                    // test is whether the JSON already contains the marker package string. The
                    // entry is also added to the list that the screen holds, because contentList
                    // is that same object.
                    if ((isFromMinor || TimeManageCommonUtils.isMinorModeEnabled(context))
                            && isUnSupportMinor && !TextUtils.isEmpty(json) && !json.contains("vivo_time_manager_minor_mode_fake_package")) {
                        contentList.add(MinorsModeManager.getInstance().createFakeLimitContent());
                        json = gson.toJson(contentList);
                    }
                    limitSetData.setContent(json);
                    limitSetData.isContentChanged = true;
                }

                // removePkgSet is applied, then passed to updateAlwaysAllow, and then cleared, so
                // a later save does not apply it again.
                GarriVikLog.error("FCL.AppLimitConfigActivity", "mNeedRemovePkgSet" + removePkgSet);
                if (isFromMinor) {
                    MinorsModeManager.getInstance().updateAppLimitSet(limitSetData);
                    if (removePkgSet != null && removePkgSet.size() > 0) {
                        MinorsModeManager.getInstance().removeAlwaysAllowAll(removePkgSet);
                        limitSetData.updateAlwaysAllow(contentList, isFromMinor, removePkgSet);
                        removePkgSet.clear();
                    }
                } else {
                    AppSettingsManager.saveAppLimitSet(CommonAppFeature.getInstance(), limitSetData);
                    if (removePkgSet != null && removePkgSet.size() > 0) {
                        AppSettingsManager.removeAlwaysAllow(context, removePkgSet);
                        limitSetData.updateAlwaysAllow(contentList, isFromMinor, removePkgSet);
                        removePkgSet.clear();
                    }
                }

                // The refresh re-parses content from limitSetData, so the list shows the JSON just
                // written, and pendingFinishSave lets onPause notify later.
                if (saveDB) {
                    pendingFinishSave = true;
                    refreshListView();
                    pendingFinishSave = true;
                } else {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new AppLimitHolder(limitSetData));
                }
            }
        });
    }

    /**
     * Must run on the main thread; every caller shown posts it there. Items of type 1 check their
     * own package, and items of type 2 expand their app type into packages. If no package has the
     * never-limit switch open, the text is hidden; otherwise the tips follow, and only normal
     * storage gets a clickable change link.
     */
    private void refreshAlwaysAllowText() {
        if (isNewAdd) {
            alwaysAllowText.setVisibility(View.GONE);
            return;
        }
        final HashMap<String, AppSettings> hashMap;
        if (isFromMinor) {
            hashMap = MinorsModeManager.getInstance().getAlwaysAllowSet();
        } else {
            hashMap = AppSettingsManager.getAppSettingsMap(CommonAppFeature.getInstance());
        }

        GarriVikLog.verbose("FCL.AppLimitConfigActivity", "setAlwaysAllowText appSettingsMap.size() = " + hashMap.size());
        SpannableStringBuilder never_allow_sb = new SpannableStringBuilder();
        for (int i = 0; i < limitContentList.size(); i++) {
            LimitContentData limitContentData = limitContentList.get(i);
            if (limitContentData.mType == 1) {
                appendAppLabel(hashMap, limitContentData.mPkgName, never_allow_sb);
            } else if (limitContentData.mType == 2) {
                HashSet<String> pkgs = TimeManagerUtils.getPkgsByAppType(context, limitContentData.mAppTypeId);
                if (pkgs != null) {
                    for (String pkg : pkgs) {
                        appendAppLabel(hashMap, pkg, never_allow_sb);
                    }
                }
            }
        }
        if (TextUtils.isEmpty(never_allow_sb.toString())) {
            alwaysAllowText.setVisibility(View.GONE);
        } else {
            alwaysAllowText.setVisibility(View.VISIBLE);
            never_allow_sb.append(getString(R.string.limit_config_tips));
            if (!isFromMinor) {
                never_allow_sb.append(getString(R.string.limit_config_change));
                AlwaysAllowSpan span = new AlwaysAllowSpan(this);
                // The trailing space comes after the link text, so the span's range ends at the
                // link text.
                never_allow_sb.append(" ");
                // The span range is found by searching for the change text. If the prefix is 10
                // characters and the change text is 4, the span covers 10 to 14.
                int start_index = never_allow_sb.toString().indexOf(getString(R.string.limit_config_change));
                int end_index = start_index + getString(R.string.limit_config_change).toString().length();
                never_allow_sb.setSpan(span, start_index
                        , end_index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (CommonUtils.isOsVersionAtLeast15()) {
                    never_allow_sb.setSpan(new ForegroundColorSpan(getColor(R.color.comm_theme_color_rom15_0)), start_index, end_index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    never_allow_sb.setSpan(new ForegroundColorSpan(getColor(R.color.comm_theme_color)), start_index, end_index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            alwaysAllowText.setText(never_allow_sb);
            // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
            alwaysAllowText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Draws link spans in the paint's link color without an underline. It is an inner class, so
     * each subclass needs an enclosing activity, which AlwaysAllowSpan supplies through
     * activity.super().
     */
    abstract class LinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Despite the parameter's name, true shows both the list and its card, and false hides both.
     */
    private void setListVisible(boolean hide) {
        if (hide) {
            appListLayout.setVisibility(View.VISIBLE);
            listCardLayout.setVisibility(View.VISIBLE);
        } else {
             appListLayout.setVisibility(View.GONE);
             listCardLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Runs on a pool thread, called from initViews and saveLimitSet. Type 1 entries whose label
     * cannot be loaded are removed, for example when the app has been uninstalled. Each remaining
     * item's limit text comes from the minimum-limit records. Any exception is logged, and the
     * always-allow text is still refreshed after it.
     */
    private void refreshListView() {
        GarriVikLog.verbose("FCL.AppLimitConfigActivity", "setListView");
        try {
            Type type = new TypeToken<ArrayList<LimitContentData>>() {
            }.getType();
            limitContentList = new Gson().fromJson(this.limitSetData.content, type);
            // An iterator is used because entries are removed while the list is walked.
            Iterator iter = limitContentList.iterator();
            while (iter.hasNext()) {
                LimitContentData data = (LimitContentData) iter.next();
                if (data.getmType() == 1) {
                    String label = "";
                    try {
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(data.mPkgName, 0);
                        label = applicationInfo.loadLabel(packageManager).toString();
                    } catch (PackageManager.NameNotFoundException exception) {
                        GarriVikLog.errorWithThrowable("FCL.AppLimitConfigActivity", "", exception);
                    }
                    if (TextUtils.isEmpty(label)) {
                        iter.remove();
                    }
                }
            }
            GarriVikLog.verbose("FCL.AppLimitConfigActivity", "setListView mLimitContentDataList.size() = " + limitContentList.size());
            // For an empty list, the adapter, title and list visibility are left as they were.
            if (limitContentList != null && !limitContentList.isEmpty()) {

                MinLimitTimeRecordFactory.LimitTimeResult mLimitTimeResult = MinLimitTimeRecordFactory.buildLimitTimeResult(context, fromType);
                HashMap<String, MinLimitTimeRecord> appMinLimitTimeMap = mLimitTimeResult.getAppMinLimitTimeMap();
                HashMap<Integer, MinLimitTimeRecord> typeMinLimitTimeMap = mLimitTimeResult.getTypeMinLimitTimeMap();
                for (LimitContentData data : limitContentList) {
                    if (data.getmType() == 1) {
                        // An app's text combines its own record with the record of its app type;
                        // that second record is null when the type has none.
                        if (appMinLimitTimeMap.containsKey(data.mPkgName)) {
                            int mAppTypeId = TimeManagerUtils.getAppTypeOfPkg(context, data.mPkgName);
                            data.strLimit = appMinLimitTimeMap.get(data.mPkgName).getAppStrLimit2(context, typeMinLimitTimeMap.get(mAppTypeId));
                        }
                    } else if (data.getmType() == 2) {
                        if (typeMinLimitTimeMap.containsKey(data.mAppTypeId)) {
                            data.strLimit = typeMinLimitTimeMap.get(data.mAppTypeId).getStrLimit2(context);
                        }
                    }
                }

                // The adapter, the title and the list visibility are changed on the main thread.
                ThreadUtils.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        limitLabel = limitSetData.mLabel;
                        if (!isNewAdd) {
                            toolbar.setCenterText(limitLabel);
                        }
                        if (appAdapter == null) {
                            appRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                            appAdapter = new ApplimitConfigRvAdapter(appRecyclerView, isNewAdd);
                            appAdapter.setData(limitContentList);
                            appAdapter.setItemClickListener(new ApplimitConfigRvAdapter.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(View v, Object contentData, int position) {
                                    GarriVikLog.verbose("FCL.AppLimitConfigActivity", "onRecyclerItemClick position = " + position);
                                    if (!ClickDebouncer.isFastClick()) {
                                        showRemoveDialog(contentData, position);
                                    }
                                }
                            });
                            appRecyclerView.setAdapter(appAdapter);
                        } else {
                            appAdapter.setData(limitContentList);
                        }
                        // The list is hidden when the only item is the unsupported one. One
                        // flagged item hides it, while two items keep it shown.
                        boolean hasUnsupportAppLimit;
                        if (!limitContentList.isEmpty()) {
                            hasUnsupportAppLimit = limitContentList.size() == 1
                                    && limitContentList.get(0).isUnSupportMinorsMode;
                        } else {
                            hasUnsupportAppLimit = true;
                        }
                        setListVisible(!hasUnsupportAppLimit);
                    }
                });
                // The blur is recomputed now that the list height may have changed.
                BlurUtils.calculateScroll(appRecyclerView, blurListener);
            }
        } catch (Exception e) {
            GarriVikLog.error("FCL.AppLimitConfigActivity", "Exception: "+ e.getMessage());
        }
        ThreadUtils.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        refreshAlwaysAllowText();
                    }
                });
    }

    /**
     * Builds the dialog only when none is kept. The disable switch and the picker mirror each
     * other: the switch is on exactly when the picker reads 0:00. OK writes limitTime and saves
     * only if it changed. Cancel leaves limitTime alone, and the dismiss handler resets the kept
     * pickers to it.
     */
    private void showAvailableTimePicker(long availableTime) {
        if (timePickerDialog == null) {
            int hour = TimeManagerDateUtils.millisToHours(availableTime);
            int minute = TimeManagerDateUtils.millisToMinuteOfHour(availableTime);
            AlertDialogBuilder builder;
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_available_time, null);
            VTimePicker bbktimePicker = dialogView.findViewById(R.id.bbktimePicker);
            VSwitchListContent disableSwitch = dialogView.findViewById(R.id.disable_use_switch);
            AccessibilityUtils.setupAccessibility(disableSwitch);
            VLoadingMoveBoolButton switchButton = (VLoadingMoveBoolButton) disableSwitch.getSwitchView();
            switchButton.getMoveBoolButton().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            disableSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the row reach the switch button only when accessibility is enabled.
                    if (AccessibilityUtils.isAccessibilityEnabled(context)) {
                        switchButton.getMoveBoolButton().performClick();
                    }
                }
            });
            disableSwitch.setNotWait(false);
            disableSwitch.setOnWaitListener(new VMoveBoolButton.o_2() {
                @Override
                public void a(VMoveBoolButton moveBoolButton) {
                    if (HandlerUtils.hasOrSendMessage(disableSwitch.getId(), 500)) {
                        return;
                    }
                    boolean isChecked = !moveBoolButton.isChecked();
                    disableSwitch.setChecked(isChecked);
                    // Turning the switch on sets 0:00. Turning it off sets the hour to 1 and keeps
                    // the minute, so 0:00 becomes 1:00.
                    if (isChecked) {
                        bbktimePicker.setCurrentMinute(0);
                        bbktimePicker.setCurrentHour(0);
                    } else {
                        bbktimePicker.setCurrentHour(1);
                    }
                }
            });
            bbktimePicker.setOnTimeChangedListener(new VTimePicker.g_2() {
                @Override
                public void a(VTimePicker bbkTimePicker, int hour, int minute) {
                    boolean isTurnOffValue = disableSwitch.getChecked();
                    // The switch is updated only when it disagrees with the picker, so the picker
                    // and the switch do not keep resetting each other.
                    boolean isSet = (hour == 0 && minute == 0) ? true : false;
                    if (isTurnOffValue != isSet) {
                        disableSwitch.setChecked(isSet);
                    }
                    if (timePickerDialog != null) {
                        timePickerDialog.setTitle(formatTime(hour, minute));
                    }
                }
            });
            bbktimePicker.setIs24HourView(true);
            bbktimePicker.getHourPicker().setPickText(getString(R.string.hour_long));
            bbktimePicker.getMinutePicker().setPickText(getString(R.string.minute_long));
            bbktimePicker.setCurrentHour(hour);
            bbktimePicker.setCurrentMinute(minute);

            disableSwitch.setMarginStartAndEnd(CommonUtils.dpToPx(context, 28));
            disableSwitch.q0(false);
            builder = new AlertDialogBuilder(context, -2);
            if (hour == 0 && minute == 0) {
                builder.setTitle(getString(R.string.forbid_use));
            } else {
                builder.setTitle(TimeManagerDateUtils.formatUsageDuration(hour * 3600000L + minute * 60000L, context));
            }
            // OK reads the picker, so 2 hours 15 minutes gives limitTime 8,100,000. Only a
            // different value calls markLimitChanged.
            timePickerDialog = builder.setView(dialogView).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    int newHour = bbktimePicker.getCurrentHour().intValue();
                    int newMinute = bbktimePicker.getCurrentMinute().intValue();
                    long last = limitTime;
                    limitTime = 60000L * newMinute + 3600000L * newHour;
                    updateSummaries();
                    if (last != limitTime) {
                        markLimitChanged();
                    }
                }
            }).setNegativeButton(R.string.cancel, null).create();
            timePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    VScrollNumberPicker vScrollNumberPickerHour = bbktimePicker.getHourPicker();
                    VScrollNumberPicker vScrollNumberPickerMin = bbktimePicker.getMinutePicker();
                    // When both pickers' H() return true, the kept dialog is reset to the saved
                    // limitTime, title and switch. Otherwise the listener is removed and the
                    // dialog is dropped, so the next call rebuilds it.
                    if (vScrollNumberPickerHour.H() && vScrollNumberPickerMin.H()) {
                        int hour = TimeManagerDateUtils.millisToHours(limitTime);
                        int minute = TimeManagerDateUtils.millisToMinuteOfHour(limitTime);
                        vScrollNumberPickerHour.setScrollItemPositionByRange(hour);
                        vScrollNumberPickerMin.setScrollItemPositionByRange(minute);
                        if (limitTime == 0) {
                            timePickerDialog.setTitle(getString(R.string.forbid_use));
                        } else {
                            timePickerDialog.setTitle(
                                    TimeManagerDateUtils.formatUsageDuration(limitTime, context));
                        }
                        disableSwitch.setChecked(limitTime == 0);

                    } else {
                        bbktimePicker.setOnTimeChangedListener(null);
                        timePickerDialog = null;
                    }
                }
            });

        }
        timePickerDialog.show();
    }

    /**
     * Called on the UI thread by the complete button with at least one flag true. Its confirm
     * retries the save with forceSave. With repeated content, onAlwaysAllowConfirm copies the set
     * only when removeAlwaysAllow is true; without it, the set is always copied. Only the repeat
     * case has a cancel action, and that action only reports.
     */
    @SuppressLint("RestrictedApi")
    private void showRepeatDialog(boolean isSingleApp, boolean hasRepeatContent, boolean removeAlwaysAllow, Set<String> allowedSet) {
        DialogHelper dialogHelper = new DialogHelper();
        if (hasRepeatContent) {
            dialogHelper.setConfirmListener(() -> onAlwaysAllowConfirm(removeAlwaysAllow, allowedSet));
            dialogHelper.setCancelListener(() -> onAlwaysAllowCancel());
            TimeManagerDataReportUtils.reportExposureP();
        } else {
            dialogHelper.setConfirmListener(new DialogHelper.ButtonListener() {
                @Override
                public void onConfirm() {
                    forceSave = true;
                    removePkgSet = allowedSet;
                    toolbar.getRightButton().performClick();
                    org.greenrobot.eventbus.EventBus.getDefault().post(new AppSettings());//刷新始终允许文案
                }
            });
        }

        // Title and message follow the flags: both found, repeat only, or always-allow only. Each
        // message comes in a one-app form and a several-apps form.
        if (hasRepeatContent && removeAlwaysAllow) {
            dialogHelper.showSimpleDialog(context, R.string.time_manager_app_limit,
                    isSingleApp ? R.string.one_app_limit_repeat_and_always_allow_repeat_tip : R.string.more_app_limit_repeat_and_always_allow_repeat_tip,
                    R.string.cancel, R.string.time_manager_set_limit);
        } else if (hasRepeatContent) {
            dialogHelper.showSimpleDialog(context, R.string.app_limit_repeat,
                    isSingleApp ? R.string.one_app_limit_repeat_tip3 : R.string.more_app_limit_repeat_tip3,
                    R.string.cancel, R.string.time_manager_set_limit);
        } else if (removeAlwaysAllow) {
            dialogHelper.showSimpleDialog(context, R.string.time_manager_app_limit,
                    isSingleApp ? R.string.one_app_limit_remove_alway_allow_tip : R.string.more_app_limit_remove_alway_allow_tip,
                    R.string.cancel, R.string.time_manager_set_limit);
        }
    }

    /**
     * Opened by the start and end rows, each of which edits its own field. The dialog's result
     * goes to onTimePicked with the id of the clicked view.
     */
    private void showTimePicker(View clickView) {
        GarriVikLog.logInfo("FCL.AppLimitConfigActivity", "showTimeDialog");
        int viewId = clickView.getId();
        long millis = limitTime;
        boolean isAvalivalTimeLimit = false;
        if (viewId == R.id.avalivale_time_view) {
            isAvalivalTimeLimit = true;
            millis = millis == 0 ? 60000L : millis;
        } else if (viewId == R.id.start_time_view) {
            millis = stopStartTime;
        } else if (viewId == R.id.end_time_view) {
            millis = stopEndTime;
        }
        final boolean adjustMinutes = isAvalivalTimeLimit;

        TimePickerDialog dialog = new TimePickerDialog(this, (v, hour, minutes) -> {
            onTimePicked(viewId, v, hour, minutes);
        }, TimeManagerDateUtils.millisToHours(millis),
                TimeManagerDateUtils.millisToMinuteOfHour(millis), true, isAvalivalTimeLimit);
        // The adjuster changes nothing unless the dialog was opened for the available-time row. In
        // that case hour 0 with 60 minute items calls S(1, 59, 5) and lifts minute 0 to 1, and
        // another hour with 59 items calls S(0, 59, 5).
        dialog.setTimeAdjuster((hourOfDay, minuteOfHour) -> {
            if (adjustMinutes) {
                VScrollNumberPicker minutePicker = dialog.getTimePicker().getMinutePicker();
                if(hourOfDay == 0 && minutePicker.getData().size() == 60){
                    minutePicker.S(1, 59, 5);
                    minuteOfHour = minuteOfHour == 0 ? 1 : minuteOfHour;
                    dialog.setTime(hourOfDay,  minuteOfHour);
                }else if(hourOfDay != 0 && minutePicker.getData().size() == 59){
                    minutePicker.S(0, 59, 5);
                    dialog.setTime(hourOfDay, minuteOfHour);
                }
            }
            return new Pair<Integer, Integer>(hourOfDay, minuteOfHour);
        });
       dialog.setCancelCallback(() -> onBackKeyDismiss(dialog));
       dialog.setDismissCallback(() -> onTimeDialogDismiss());
       if (viewId == R.id.avalivale_time_view) {
           VScrollNumberPicker minutePicker = dialog.getTimePicker().getMinutePicker();
           int hour = TimeManagerDateUtils.millisToHours(millis);
           int minute = TimeManagerDateUtils.millisToMinuteOfHour(millis);
           if(hour == 0){
               minutePicker.S(1, 59, 5);
               minute = minute == 0? 1 : minute;
               dialog.setTime(hour, minute);
           }else{
               minutePicker.S(0, 59, 5);
           }
       }
       dialog.show();
       // Holds the id of the view whose dialog is open; onTimeDialogDismiss resets it to 0.
       sActiveCount = viewId;
       GarriVikLog.logInfo("FCL.AppLimitConfigActivity", "show sLastClickViewIdForTimeDialog: " + sActiveCount);
    }

    /**
     * Reached from the always-allow span, and from onClick when accessibility is enabled.
     */
    final void openAlwaysAllowList() {
        startActivity(new Intent(this, AlwaysAllowAppSetActivity.class));
    }

    private void updateAvailableTimeSummary() {
        long millis = limitTime;
        if (millis == 0) {
            availableTimeView.setSummary(getString(R.string.forbid_use));
        } else {
            availableTimeView.setSummary(TimeManagerDateUtils.formatUsageDuration(millis, context));
        }
    }

    /**
     * Confirming the warning repeats the complete click with checks skipped, through
     * onForceSaveConfirm.
     */
    public void showMinorModeWarning() {
        TipDialog dialog = new TipDialog(this, R.string.has_app_not_adapter_minor_mode, R.string.has_app_not_adapter_minor_mode_tip, isFromMinor);
        dialog.setListener((d, w) -> onForceSaveConfirm(d, w));
        dialog.show();
    }

    /**
     * Clicks are dropped when isClickAllowed fails. Delete gets the variant with a tip only for an
     * unsupported-minor group whose limit is on at 0 while minor mode is not active. The two
     * switch rows and the always-allow text act here only under accessibility; the other taps go
     * through the switch buttons or the span.
     */
    @Override
    public void onClick(View view) {
        if (!isClickAllowed()) return;
        if (view.getId() == R.id.tv_delete_limit) {
            boolean needShow = limitSetData.isUnSupportMinorMode && limitTime == 0
                    && availableTimeSwitch.getChecked() && !MinorsModeManager.isMinorModeActive(isFromMinor);
            showDeleteDialog(needShow);
        } else if (view.getId() == R.id.avalivale_time_switch_view) {
            if (AccessibilityUtils.isAccessibilityEnabled(this)) {
                availableTimeButton.getMoveBoolButton().performClick();
            }
        } else if (view.getId() == R.id.sleep_time_switch_view) {
            if (AccessibilityUtils.isAccessibilityEnabled(this)) {
                sleepTimeButton.getMoveBoolButton().performClick();
            }
        } else if (view.getId() == R.id.tv_always_allow) {
            if (AccessibilityUtils.isAccessibilityEnabled(this)) {
                openAlwaysAllowList();
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BlurUtils.calculateScroll(scrollView, blurListener);
    }

    /**
     * Chooses the layout by OS version and reads the group and flags from the intent; without a
     * group it finishes before building any view. initToolbar must run before initViews. A delete
     * dialog that was open before recreation is shown again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CommonUtils.isOsVersionAtLeast15()) {
            setContentView(R.layout.activity_limit_config_rom15_0);
        } else {
            setContentView(R.layout.activity_limit_config);
        }
        packageManager = getPackageManager();
        context = this;
        this.limitSetData = (AppLimitSetData) getIntent().getSerializableExtra("app_limit_set");
        this.isNewAdd = getIntent().getBooleanExtra("app_limit_new_add", false);
        this.fromType = getIntent().getIntExtra("from", 0);
        this.isFromMinor = fromType == 1;
        this.notSupportMinor = getIntent().getBooleanExtra("isNotSupportMinor", false);
        if (limitSetData == null) {
            finish();
        } else {
            GarriVikLog.verbose("FCL.AppLimitConfigActivity", "onCreate");
            initToolbar();
            initViews(savedInstanceState);
            checkEdgeToEdge();
            if (sDeleteDialogShowing) {
                boolean needShow = limitSetData.isUnSupportMinorMode && limitTime == 0
                        && availableTimeSwitch.getChecked() && !MinorsModeManager.isMinorModeActive(isFromMinor);
                showDeleteDialog(needShow);
            }
        }
    }

    /**
     * The content list and pending removals come from the event. The list is marked changed and
     * saved at once; saveLimitSet ignores the call for new groups.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLimitContentDataListEvent(LimitContentHolder holder) {
        limitContentChanged = true;
        limitContentList = holder.getContents();
        removePkgSet = holder.getSelectedKeys();
        saveLimitSet(true);
    }

    /**
     * Saves without a list refresh when a working time, the sleep switch or the content differs
     * from the stored group. The available-time switch is not compared here, because its toggles
     * are saved through markLimitChanged.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isNewAdd && !isDeleted && limitSetData != null) {
            if (limitSetData.limitTime != limitTime
                    || limitSetData.mStopStartTime != stopStartTime
                    || limitSetData.mStopEndTime != stopEndTime
                    || limitSetData.mStopTimeSwitch != (sleepTimeSwitch.getChecked() ? 1 : 0)
                    || limitContentChanged) {

                saveLimitSet(false);
            } else if (pendingFinishSave && isFinishing()) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new AppLimitHolder(limitSetData));
                pendingFinishSave = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The kept available-time dialog is dismissed so that its window does not outlive the
        // activity.
        if (timePickerDialog != null && timePickerDialog.isShowing()) {
            timePickerDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GarriVikLog.verbose("FCL.AppLimitConfigActivity", "onResume");
        if (limitSetData != null) {
            // Summaries are redrawn from the working fields every time the screen returns, which
            // overrides the clock text set in initViews.
            updateSummaries();
        }
        if (isFromMinor) {
            finishOnHome = false;
            MinorsModeManager.getInstance().setGuideSetting(getClass().getName());
        }
        // The edit row background and the UI mode are refreshed only when the fillet level has
        // changed since it was cached.
        if (cachedUiMode != SystemFilletColorManager.getFilletLevel()) {
            CommonUtils.setTertiaryBackground(findViewById(R.id.ll_edit_list));
            setUiMode(SystemFilletColorManager.getFilletLevel());
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull @NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are the ones initViews reads back, so unsaved times and switch states survive
        // recreation.
        outState.putLong("mNewLimitTime", limitTime);
        outState.putLong("mNewStartTime", stopStartTime);
        outState.putLong("mNewEndTime", stopEndTime);
        outState.putBoolean("avalivaleTimeLimitSwitch", availableTimeSwitch.getChecked());
        outState.putBoolean("stopTimeLimitSwitch", sleepTimeSwitch.getChecked());
        GarriVikLog.error("FCL.AppLimitConfigActivity", "onSaveInstanceState " + limitTime);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAppTimeConfigEvent(AppSettings settings) {
        GarriVikLog.verbose("FCL.AppLimitConfigActivity", "onUpdateAppTimeConfigEvent");
        // Posted rather than run inline, so the text is rebuilt after the current main-thread
        // work.
        ThreadUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                refreshAlwaysAllowText();
            }
        });
    }

    @Override
    protected void setupEdgeToEdge() {
        CommonUtils.setSystemBarStyle(this);
        // Android R and later use the full-screen flags with EdgeToEdgeUtils, and a failure is
        // only logged. Earlier versions use the base setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                CommonUtils.setFullScreenFlags(this);
                EdgeToEdgeUtils.setupEdgeToEdge(this,
                        !immersiveEnabled, false);
            } catch (Exception e) {
                GarriVikLog.verbose("FCL.AppLimitConfigActivity", "EdgeToEdgeUtils.setupEdgeToEdge failed, msg: " + e.getMessage());
            }
        } else {
            super.setupEdgeToEdge();
        }
    }

    /**
     * Confirm sets isDeleted and finishes at once while the write runs on a pool thread.
     * Not-supported-minor groups are not removed: their packages go to the relieve list and the
     * content becomes a single marker entry. Minor storage deletes the group; normal storage
     * deletes it by id and then calls insertAppLimitSet. The AppLimitSettingHolder event is posted
     * last.
     */
    public void showDeleteDialog(boolean shouldShowTip) {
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
                isDeleted = true;
                ThreadUtils.getPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        GarriVikLog.logInfo("FCL.AppLimitConfigActivity", "setDeleteButtonListener isNotSupportMinor = " + notSupportMinor);
                        if (notSupportMinor) {
                            Set<String> tempAlwaysAllowSet = new HashSet<>();
                            for (LimitContentData data : limitContentList) {
                                tempAlwaysAllowSet.add(data.mPkgName);
                            }

                            MinorsModeManager.getInstance().addRelieveWhiteListApps(tempAlwaysAllowSet, isFromMinor);

                            limitSetData.limitTime = limitTime;
                            limitSetData.limitSwitch = availableTimeSwitch.getChecked() ? 1 : 0;
                            limitSetData.mStopTimeSwitch = sleepTimeSwitch.getChecked() ? 1 : 0;
                            limitSetData.mStopStartTime = stopStartTime;
                            limitSetData.mStopEndTime = stopEndTime;
                            limitSetData.mLabel = "";
                            limitSetData.mPinYin = "";
                            List<LimitContentData> limitContentDataList = new ArrayList<LimitContentData>();
                            limitContentDataList.add(MinorsModeManager.getInstance().createFakeLimitContent());

                            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                            limitSetData.setContent(gson.toJson(limitContentDataList));
                            if (isFromMinor) {
                                MinorsModeManager.getInstance().updateAppLimitSet(limitSetData);
                            } else {
                                AppSettingsManager.saveAppLimitSet(CommonAppFeature.getInstance(), limitSetData);
                            }
                        } else if (isFromMinor) {
                            MinorsModeManager.getInstance().deleteAppLimitSet(limitSetData);
                        } else {
                            AppSettingsManager.deleteAppLimitSetById(CommonAppFeature.getInstance(), limitSetData.id);
                            AppSettingsManager.insertAppLimitSet(CommonAppFeature.getInstance(), limitSetData);
                        }
                        AlertDialogBuilder builder = deleteDialog.getBuilder();
                        // The checkbox is read only when the tip variant was shown, and only if
                        // the builder exists. Its state goes to setMinorModeOverride.
                        if (shouldShowTip && builder != null) {
                            VCheckBox checkBox = (VCheckBox) builder.getCheckBox();
                            if (checkBox != null) {
                                MinorsModeManager.setMinorModeOverride(checkBox.isChecked(), isFromMinor);
                            }
                        }
                        isDeleted = true;
                        org.greenrobot.eventbus.EventBus.getDefault().post(new AppLimitSettingHolder(limitSetData));
                    }
                });
                finish();
            }
        });
        deleteDialog.setDismissListener(new DialogHelper.DismissCallback() {
            @Override
            public void onDismiss() {
                sDeleteDialogShowing = false;
            }
        });
        // ROM 13 and above show an optional tip message and checkbox label, with 0 when there is
        // no tip. Older versions show a plain two-button dialog without a checkbox.
        if (CommonUtils.isRom13OrAbove()) {
            deleteDialog.showDialog(this, R.string.time_manager_delete_limit_tips,
                    shouldShowTip ? R.string.del_minor_mode_forbid_limit_tip : 0,
                    R.string.connect_cancel, R.string.delete, 1,
                    shouldShowTip ? R.string.no_longer_tips_button_title : 0);
        } else {
            deleteDialog.showSimpleDialog(this, R.string.bbk_dialog_reminder,
                    R.string.time_manager_delete_limit_tips,
                    R.string.connect_cancel, R.string.delete);
        }
        deleteDialog.setCancelableOnTouchOutside(false);
        // Set after the dialog is shown, so a recreated activity reopens it until the dialog is
        // dismissed.
        sDeleteDialogShowing = true;
    }

    public void showCloseAppDialog(boolean isChecked) {
        TipDialog dialog = new TipDialog(this, R.string.close_app_available_time, R.string.close_app_available_time_tip, isFromMinor);
        // On confirm, the wait listener's held-back toggle runs through onCloseSwitchConfirm.
        dialog.setListener((d, w) -> onCloseSwitchConfirm(isChecked, d, w));
        dialog.show();
    }

    /**
     * Confirm removes the item from the screen's list and the adapter, relabels the title and adds
     * the package to the relieve list. It only marks the content as changed, so the write happens
     * in onPause or at the next markLimitChanged.
     */
    public void showRemoveDialog(Object contentData, int position) {
        GarriVikLog.logInfo("FCL.AppLimitConfigActivity", "showRemoveDialog");
        if (deleteDialog == null) {
            deleteDialog = new DialogHelper();
        }
        deleteDialog.setCancelListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                GarriVikLog.logInfo("FCL.AppLimitConfigActivity", "setCancelButtonListener");
                deleteDialog = null;
            }
        });
        deleteDialog.setButtonStyle(R.string.no_longer_tips_button_title);
        deleteDialog.setConfirmListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                deleteDialog = null;
                limitContentList.remove((LimitContentData) contentData);

                appAdapter.getData().remove((LimitContentData) contentData);
                appAdapter.notifyItemRemoved(position);
                appAdapter.notifyDataSetChanged();
                if (limitContentList != null && !limitContentList.isEmpty()) {
                    limitSetData.updateLimitSetShowLabel(context, limitContentList, packageManager);
                    limitLabel = limitSetData.mLabel;
                    // With one item left, the list card is hidden; going from 3 items to 2 keeps
                    // it, and going from 2 to 1 hides it.
                    if (limitContentList.size() == 1) {
                        setListVisible(false);
                    }
                    toolbar.setCenterText(limitLabel);
                }

                Set<String> tempAlwaysAllowSet = new HashSet<>();
                tempAlwaysAllowSet.add(((LimitContentData) contentData).mPkgName);
                MinorsModeManager.getInstance().addRelieveWhiteListApps(tempAlwaysAllowSet, isFromMinor);
                limitContentChanged = true;
                BlurUtils.calculateScroll(scrollView, blurListener);
            }
        });
        deleteDialog.setDismissListener(new DialogHelper.DismissCallback() {
            @Override
            public void onDismiss() {
                GarriVikLog.logInfo("FCL.AppLimitConfigActivity", "onDismissListener");
            }
        });
        deleteDialog.showDialog(this, R.string.remove_app_from_list_dialog_title_v2,
                R.string.remove_app_from_list_dialog_message_v2,
                R.string.connect_cancel, R.string.remove_app_from_list, 1, 0);
        deleteDialog.setCancelableOnTouchOutside(false);
    }

    @Override
    protected void onNavigationBarStyle(int style) {
        super.onNavigationBarStyle(style);
        // The bottom blur layout's padding follows each change of navigation bar style.
        applyBottomPadding(blurLayout, style);
    }

}
