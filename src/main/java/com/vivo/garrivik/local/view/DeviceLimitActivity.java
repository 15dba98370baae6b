/*
 * Screen that lets the user turn on and edit two device-use limits: stop-time sections held in a
 * SleepTime, and weekday available time held in a WeekDaysTime, both inside one ConfigData.
 * onCreate builds and styles the views, then loads ConfigData on a pool thread and posts
 * refreshSwitchState to the main thread, which binds the switches and both lists. In guide mode
 * the data is read from and written to guideManager; otherwise AppSettingsManager is used. Switch
 * changes go through checkedListener, which changes the shared sleepTime or weekDaysTime object
 * and saves configData on a pool thread. EventBus events trigger a fresh ConfigData load and a
 * list refresh.
 */
package com.vivo.garrivik.local.view;

import com.vivo.familycare.local.view.SlowScrollView;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.vivo.blur.BlurNestScrollLayoutListener;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppSettings;
import com.vivo.garrivik.local.bean.AvailableTimeItem;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.GlobalStateBean;
import com.vivo.garrivik.local.bean.SleepTime;
import com.vivo.garrivik.local.bean.SleepTimeItem;
import com.vivo.garrivik.local.bean.WeekDaysTime;
import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.ColorAnimUtils;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.FontUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.view.minors.MinorGuideBaseActivity;
import com.vivo.garrivik.local.widget.CustomVButton;
import com.vivo.garrivik.local.widget.ListContent;
import com.vivo.garrivik.local.widget.VSwitchListContent;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.view.MultiStatusView;

import app.timemanager.AppSettingsManager;

import app.model2.AvailableTimeEvent;
import app.model2.SelectedHolder;

import accessibility.AccessibilityUtils;

import app.guard.adapter.AvailableTimeAdapter;
import app.guard.adapter.StopTimeListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Uses guideEnabled, guideManager and fromSource from the base activity. guideEnabled decides both
 * where ConfigData is stored and whether guide-mode click reports are sent.
 */
public class DeviceLimitActivity extends MinorGuideBaseActivity implements View.OnClickListener {
    private static final String TAG = "DeviceLimitActivity";
    private VSwitchListContent sleepTimeSwitch;
    /**
     * Null until the background load in onCreate finishes. After that it is replaced only by the
     * EventBus reload in onChangeLimitSetDataEvent, which runs on the main thread.
     */
    private volatile SleepTime sleepTime;
    private RelativeLayout footLayout;
    private MultiStatusView statusView;
    private CustomVButton nextButton;
    /**
     * The same list object is handed to stopTimeAdapter. Its size drives the ten-entry cap in
     * updateAddButtons.
     */
    private volatile List<SleepTimeItem> sleepTimeItems = new ArrayList<>();
    private VRecyclerView stopRecyclerView;
    private StopTimeListAdapter stopTimeAdapter;
    private TextView tipsText;
    private ListContent addStopTimeView;
    private Context context;
    private TextView addStopTimeTitle;
    private VLoadingMoveBoolButton sleepSwitchButton;
    private VBlurLinearLayout blurLayout;
    /**
     * Last sleep-switch state that checkedListener acted on. A callback carrying the same value is
     * ignored.
     */
    private boolean switchChecked;
    private BlurNestScrollLayoutListener scrollListener;
    private NestedScrollLayout scrollLayout;
    private SlowScrollView scrollView;
    private IqooSecureToolbar toolbar;
    /**
     * toString() snapshot of sleepTime as it was last loaded or saved. updateSleepModeState
     * compares against it to skip saves when nothing changed.
     */
    private String mOldSleepTimeStr;
    private VSwitchListContent availableTimeSwitch;
    private VLoadingMoveBoolButton availableSwitchButton;
    private VRecyclerView availableRecyclerView;
    private TextView addAvailableTimeTitle;
    private ListContent addAvailableTimeView;
    private volatile WeekDaysTime weekDaysTime;
    private AvailableTimeAdapter availableTimeAdapter;
    private VDivider vDivider;
    /**
     * Written on pool threads and read on the main thread, hence volatile. saveWeekDaysTime and
     * updateSleepModeState need it to be non-null.
     */
    private volatile ConfigData configData;
    private TextView addStopTimeBanText;
    /**
     * Becomes true only after initAvailableTimeSwitch has bound the available-time switch.
     * Guide-mode reports for that switch are sent only after this point.
     */
    private boolean isLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_limit_settings);
        // Stored before the rest of setup, because initSwitchViews and the background loader both
        // read context.
        context = this;
        redirectToSettingIfNeeded();
        scrollLayout = findViewById(R.id.mStopNestScrollLayout);
        scrollView = findViewById(R.id.mStopNestScrollView);
        stopRecyclerView = findViewById(R.id.mStopRecyclerView);
        footLayout = findViewById(R.id.mFootLayout);
        statusView = findViewById(R.id.stop_time_status_view);
        // Status 4 is shown while ConfigData loads. refreshSwitchState sets it to 0 once the views
        // are bound.
        statusView.setStatus(4);
        tipsText = findViewById(R.id.stop_use_tips_text);
        blurLayout = findViewById(R.id.stop_time_blur_layout);
        vDivider = findViewById(R.id.stop_time_button_divider);
        applyBlurBackground(blurLayout);
        initSwitchViews();
        initToolbar();
        checkEdgeToEdge();
        highlightTitle();
        // Reading ConfigData happens off the main thread. The volatile fields set here are then
        // read by the posted main-thread Runnable.
        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                if (guideEnabled) {
                    configData = guideManager.getConfigData();
                } else {
                    configData = AppSettingsManager.getConfigData(context);
                }
                sleepTime = configData.getSleepTime();
                // The snapshot is taken from freshly loaded data, so the first toggle is compared
                // against the stored state.
                mOldSleepTimeStr = sleepTime.toString();
                sleepTimeItems = configData.getSleepTime().getBanTimeSectionList();
                weekDaysTime = configData.getWeekDayTime();
                GarriVikLog.logInfo(TAG, "" + sleepTimeItems);
                ThreadUtils.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have been closed while the load ran. Posting without
                        // this check would touch views of a finishing or destroyed activity.
                        if (!isFinishing() && !isDestroyed()) {
                            refreshSwitchState();
                        }
                    }
                });
            }
        });
        // Minor-mode styling applies both during the guide and when minors mode is already on.
        // Only the guide adds the progress bar and next button.
        if (guideEnabled || guideManager.isMinorsModeEnabled()) {
            initMinorsView();
        }
        // Guide-mode report with the type code 7.
        if (guideEnabled) {
            TimeManagerDataReportUtils.reportTypeSelected(7);
        }
    }

    /**
     * Reads the ":settings:fragment_args_key" extra. "stop_time" flashes the stop-time switch row,
     * "available_time" flashes the available-time row, and any other value does nothing. The
     * animation is posted so it runs after the view is laid out. Any exception is logged and
     * dropped, so a bad intent cannot stop the screen from opening.
     */
    private void highlightTitle() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                String highlightTitle = intent.getStringExtra(":settings:fragment_args_key");
                View targetView = null;
                if ("stop_time".equals(highlightTitle)) {
                    targetView = sleepTimeSwitch;
                } else if ("available_time".equals(highlightTitle)) {
                    targetView = availableTimeSwitch;
                }
                if (targetView != null) {
                    final View highlightView = targetView;
                    highlightView.post(new Runnable() {
                        @Override
                        public void run() {
                            ColorAnimUtils.animateBackgroundColor(highlightView, true);
                        }
                    });
                }
            }
        } catch (Exception e) {
            GarriVikLog.errorWithThrowable(TAG, "highLightTitle", e);
        }
    }

    /**
     * Called from refreshSwitchState once data is loaded; returns if there is no WeekDaysTime. The
     * checked state and visibility are applied before checkedListener is attached, so this initial
     * value is never delivered to the listener and is not saved again.
     */
    private void initAvailableTimeSwitch() {
        if (weekDaysTime == null) {
            return;
        }
        availableTimeSwitch.setCheckedDirectly(weekDaysTime.isOpened());
        setAvailableTimeVisible(weekDaysTime.isOpened());
        availableTimeSwitch.setOnCheckedListener(availableTimeSwitch.getId(), checkedListener);
        availableTimeSwitch.setCallbackType(1);
        updateAvailableTimeList();
        // Marks loading as done, so later toggles count as user changes for guide reporting.
        isLoaded = true;
    }

    /**
     * Looks up and styles both switch rows and both add rows, sets the mode-dependent tips text,
     * and arranges the grid layout for card or non-card style. It runs before the data load, so no
     * switch state is set here.
     */
    private void initSwitchViews() {
        sleepTimeSwitch = findViewById(R.id.sleep_time_switch_view);
        addStopTimeView = findViewById(R.id.add_stop_time_tv);
        addStopTimeTitle = addStopTimeView.getTitleView();
        addStopTimeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // On older ROMs a typeface is built from weight parameters; on ROM 14 and above the medium
        // typeface is used. The same rule is applied to the available-time title below.
        if (!CommonUtils.isRom14OrAbove()) {
            addStopTimeTitle.setTypeface(FontUtils.getInstance().getTypeface(60, 0, false, false));
        } else {
            addStopTimeTitle.setTypeface(FontUtils.getInstance().getMediumTypeface(context));
        }
        // footLayout is announced to accessibility services as a button labelled with the
        // add-stop-time text.
        AccessibilityUtils.setRoleAndDescription(footLayout, Button.class.getName(), getString(R.string.add_stop_time));
        addStopTimeBanText = findViewById(R.id.add_stop_time_ban_tv);

        // Without card style the ban text gets the card outer offset as its left and right
        // padding, keeping its top and bottom padding.
        if (!CommonUtils.isCardStyleSupported()) {
            int padding = getResources().getDimensionPixelOffset(R.dimen.torviria_card_outer_offset);
            addStopTimeBanText.setPadding(padding, addStopTimeBanText.getPaddingTop(),
                    padding, addStopTimeBanText.getPaddingBottom());
        }

        nextButton = findViewById(R.id.disable_time_next);
        // One of four tip strings is chosen: minor or guide wording versus normal wording, each in
        // a pad and a phone variant.
        if (guideEnabled || guideManager.isMinorsModeEnabled()) {
            tipsText.setText(CommonUtils.isPadRom() ? R.string.device_limit_tips_pad_minors_mode : R.string.device_limit_tips_phone_minors_mode);
        } else {
            tipsText.setText(CommonUtils.isPadRom() ? R.string.device_limit_tips_pad_new : R.string.device_limit_tips_phone_new);
        }
        sleepSwitchButton = (VLoadingMoveBoolButton) sleepTimeSwitch.getSwitchView();
        // The inner move button is hidden from accessibility so the whole row is focused. A click
        // on the row is forwarded to the button in onClick.
        sleepSwitchButton.getMoveBoolButton().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        sleepTimeSwitch.setOnClickListener(this);
        sleepTimeSwitch.setCallbackType(1);
        // The stop-time switch gets its listener here, before data is loaded. The available-time
        // switch gets its listener later, in initAvailableTimeSwitch.
        sleepTimeSwitch.setOnCheckedListener(sleepTimeSwitch.getId(), checkedListener);
        AccessibilityUtils.setSwitchAccessibility(sleepTimeSwitch);
        availableTimeSwitch = findViewById(R.id.total_time_available_switch);
        availableSwitchButton = (VLoadingMoveBoolButton) availableTimeSwitch.getSwitchView();
        availableSwitchButton.getMoveBoolButton().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        availableTimeSwitch.setOnClickListener(this);
        AccessibilityUtils.setSwitchAccessibility(availableTimeSwitch);

        availableRecyclerView = findViewById(R.id.rv_available);
        addAvailableTimeView = findViewById(R.id.add_available_time_tv);
        addAvailableTimeView.setOnClickListener(v -> openAvailableTimeConfig(v));
        addAvailableTimeTitle = addAvailableTimeView.getTitleView();
        addAvailableTimeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        if (!CommonUtils.isRom14OrAbove()) {
            addAvailableTimeTitle.setTypeface(FontUtils.getInstance().getTypeface(60, 0, false, false));
        } else {
            addAvailableTimeTitle.setTypeface(FontUtils.getInstance().getMediumTypeface(context));
        }
        VGridLinearLayout gridLinearLayout = findViewById(R.id.grid_linear_layout);
        boolean isCardStyle = CommonUtils.isCardStyleSupported();
        // In card style, grid indent and card style are turned on only when the grid container's
        // d() returns true; otherwise indent is turned off. Without card style, the tips,
        // always-allow text and seekbar get a horizontal margin equal to the sum of two card
        // offsets.
        if (isCardStyle) {
            boolean isMatchGrid = gridLinearLayout.getGridContainer().d();
            if (isMatchGrid) {
                gridLinearLayout.getGridContainer().setGridIndent(true);
                gridLinearLayout.getGridContainer().setCardStyle(true);
                applyFullColumn(gridLinearLayout.getGridContainer());
            } else {
                gridLinearLayout.getGridContainer().setGridIndent(false);
            }
        } else {
            gridLinearLayout.getGridContainer().setGridIndent(false);
            gridLinearLayout.setPadding(0, gridLinearLayout.getPaddingTop(), 0, gridLinearLayout.getPaddingBottom());
            int padding = getResources().getDimensionPixelOffset(R.dimen.torviria_card_list_outer_offset_rom15_0) + getResources().getDimensionPixelOffset(R.dimen.torviria_card_extra_offset_rom15_0);
            CommonUtils.setHorizontalMargin(tipsText, padding);
            CommonUtils.setHorizontalMargin(findViewById(R.id.tv_always_allow), padding);
            CommonUtils.setHorizontalMargin(findViewById(R.id.time_manager_seekbar), padding);
        }
    }

    /**
     * In guide mode, shows the progress indicator, reveals the bottom blur bar and makes the next
     * button continue to the always-allow step. The switch's content description is refreshed in
     * both modes.
     */
    private void initMinorsView() {
        if (guideEnabled) {
            showProgress(5, 2);
            blurLayout.setVisibility(View.VISIBLE);
            nextButton.setOnClickListener(view -> openAlwaysAllowSet(view));
        }
        sleepTimeSwitch.updateContentDescription();
    }

    /**
     * Prepares guideManager for the always-allow step, then opens that screen with the current
     * source under the "from" key.
     */
    private void openAlwaysAllowSet(View view) {
        guideManager.initAlwaysAllowSet();
        Bundle bundle = new Bundle();
        bundle.putInt("from", fromSource);
        navigateToWithBundle(AlwaysAllowAppSetActivity.class, bundle);
        TimeManagerDataReportUtils.reportTypeClick(2, 16);
    }

    /**
     * Tapping the title scrolls to the top. The left button closes the screen with the close
     * animations, matching onBackPressed. The blur listener links toolbar, bottom blur bar, scroll
     * view and divider, so blur follows the scroll position.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.time_manager_title);
        toolbar.setCenterText(getString(R.string.time_manager_device_limit));
        toolbar.setOnTitleClickListener(v -> {
            scrollToTopOnTitle(v);
        });
        toolbar.setLeftButton(null, 3859, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
                if (guideEnabled) {
                    TimeManagerDataReportUtils.reportTypeClick(2, 18);
                }
            }
        });
        scrollLayout.setAllowedListenOutOfChild(true);
        scrollListener = new BlurNestScrollLayoutListener();
        scrollListener.setView(toolbar, blurLayout, scrollView, vDivider,
                getResources().getDimensionPixelSize(R.dimen.torviria_card_offset_rom15_0),
                getResources().getDimensionPixelSize(R.dimen.torviria_card_bottom_offset_rom15_0));

        BlurUtils.setNestScrollLayoutTopAndBottomBlur(this,
                toolbar,
                blurLayout,
                scrollView,
                scrollLayout, scrollListener);
        // Posted because the blur bar's measured height is zero until the first layout pass;
        // adjustBottomPadding needs the real height.
        blurLayout.post(() -> adjustBottomPadding());
        BlurUtils.calculateScroll(scrollView, scrollListener);
    }

    /**
     * One callback serves both switch rows and tells them apart by view id. Both branches end by
     * marking the blur for recalculation, since showing or hiding lists changes the content
     * height.
     */
    VSwitchListContent.CheckedCallback checkedListener = new VSwitchListContent.CheckedCallback() {
        // 重新计算滚动条
        private void recalculateScroll() {
            scrollListener.calculateScroll();
        }

        @Override
        public void onCheckedChanged(int id, boolean isChecked) {
            GarriVikLog.verbose(TAG, "onCheckedChanged");
            if (id == R.id.sleep_time_switch_view) {
                // Skips callbacks that repeat the state already handled. This stops a second save
                // and a second report for the same change.
                if (switchChecked == isChecked) {
                    GarriVikLog.logInfo(TAG, "onCheckedChanged switchStatus == isChecked :" + isChecked);
                    return;
                }
                if (guideEnabled) {
                    TimeManagerDataReportUtils.reportTypeClick(2, isChecked ? 2 : 3);
                }
                switchChecked = isChecked;
                // sleepTime must change before updateSleepModeState runs, because that method
                // saves only when sleepTime.toString() differs from the last snapshot.
                sleepTime.setOpened(switchChecked);
                if (isChecked) {
                    showStopTimeList();
                    TimeManagerDataReportUtils.reportSwitchNamePattern(3, 1, guideEnabled);
                } else {
                    hideStopTimeList();
                    TimeManagerDataReportUtils.reportSwitchNamePattern(3, 0, guideEnabled);
                }
                // 立刻生效
                updateSleepModeState();
                if (CommonUtils.isCardStyleSupported()) {
                    if (isChecked) {
                        sleepTimeSwitch.showOpenedStyle();
                    } else {
                        sleepTimeSwitch.showClosedStyle();
                    }
                    sleepTimeSwitch.updateStyle(isChecked);
                } else {
                    sleepTimeSwitch.setBackground(null);
                }
            } else if (id == R.id.total_time_available_switch) {
                // Unlike the stop-time branch there is no duplicate guard here; every callback
                // writes and saves the available-time state.
                weekDaysTime.setOpened(isChecked);
                setAvailableTimeVisible(isChecked);
                TimeManagerDataReportUtils.reportSwitchNamePattern(4, isChecked ? 1 : 0, guideEnabled);
                // Guide reports for this switch are skipped until isLoaded is set, and are then
                // split by on and off.
                if (guideEnabled && isLoaded) {
                    if (isChecked) {
                        TimeManagerDataReportUtils.reportTypeClick(3, 5);
                    } else {
                        TimeManagerDataReportUtils.reportTypeClick(3, 6);
                    }
                }
                saveWeekDaysTime();
            }
            scrollListener.isNeedCalculate = true;
            BlurUtils.setVButtonBlur(blurLayout, 1f);
            // Posted so the scroll range is measured after the visibility changes above have been
            // laid out.
            scrollView.post(() -> recalculateScroll());
        }
    };

    /**
     * Saves sleepTime only when it differs from the last snapshot. Example: the snapshot was taken
     * with the switch off, the user turns it on, the strings differ, so the new state is stored
     * and the snapshot is updated.
     */
    private void updateSleepModeState() {
        GarriVikLog.logInfo(TAG, "updateSleepModeStateImmediately mOldSleepTimeStr: " + mOldSleepTimeStr
                + " mSleepTime: " + sleepTime);
        // If the strings match, nothing is saved and no password dialog flag is set.
        if (mOldSleepTimeStr.equals(sleepTime.toString())) {
            return;
        }
        // 打开功能，但未设置密码，则弹出设置密码弹窗
        if (sleepTime.isOpened() && !TimeManagerPrefs.isTimeManagerPasswordSet(context)
                && TimeManagerPrefs.getLimitSetStatus(context) == 0) {
            // Flag 1 asks for the password dialog when the limit was just turned on, no password
            // is set and the limit-set status is 0.
            TimeManagerPrefs.setNeedPasswordDialog(context, 1);
        }
        // The snapshot is updated before the asynchronous save, so a quick second toggle is
        // compared with the newest state and not the stored one.
        mOldSleepTimeStr = sleepTime.toString();
        if (configData != null) {
            sleepTime.setNeverSaveData(false);
            configData.setSleepTime(sleepTime);
            ThreadUtils.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    if (guideEnabled) {
                        guideManager.setConfigData(configData);
                        return;
                    }
                    // When sleep time is off, or the current time is outside its stop sections, a
                    // global sleep-mode flag still set to 1 is reset to 0 before the config is
                    // saved. Guide mode returned above, so it never reaches this step.
                    if (!sleepTime.isOpened() || !TimeManagerDateUtils.isInStopTime(sleepTime)) {
                        GlobalStateBean globalStateBean = AppSettingsManager.getGlobalStateBean(context);
                        if (globalStateBean != null && globalStateBean.getmSleepModeAndLimitApp() == 1) {
                            globalStateBean.setmSleepModeAndLimitApp(0);
                            AppSettingsManager.saveGlobalStateBean(context, globalStateBean);
                        }
                    }
                    AppSettingsManager.saveConfigData(context, configData);
                }
            });
        }
    }

    /**
     * Opens the available-time editor in add mode and passes the source. Changes made there show
     * up here through onChangeAvailableTimeDataEvent.
     */
    private void openAvailableTimeConfig(View view) {
        Intent intent = new Intent(context, AvailableTimeConfigActivity.class);
        intent.putExtra("available_time_new_add", true);
        intent.putExtra("available_time_from_setting", fromSource);
        startActivity(intent);
        TimeManagerDataReportUtils.reportTypeClick(7, 19);
    }

    /**
     * Opens the stop-time editor in add mode. Guide mode sends a typed click report; otherwise the
     * add-stop-time report is used.
     */
    private void openStopTimeConfig(View view) {
        Intent intent = new Intent(this, StopTimeConfigActivity.class);
        intent.putExtra("stop_time_new_add", true);
        intent.putExtra("stop_time_from_setting", fromSource);
        startActivity(intent);
        if (guideEnabled) {
            TimeManagerDataReportUtils.reportTypeClick(2, 4);
        } else {
            TimeManagerDataReportUtils.reportAddStopTimeClick();
        }

    }

    /**
     * Animates the scroll to the top over 1000 ms.
     */
    private void scrollToTopOnTitle(View view) {
        scrollView.animateScrollTo(0, 0, 1000);
    }

    // 适配底部底部按钮悬浮效果
    private void adjustBottomPadding() {
        // The bottom padding is set to the blur bar's height, so the last rows can scroll clear of
        // the floating bar.
        int blurHeight = blurLayout.getMeasuredHeight();
        scrollView.setPaddingRelative(scrollView.getPaddingStart(), scrollView.getPaddingTop(), scrollView.getPaddingEnd(), blurHeight);
    }

    /**
     * With card style, the switch row is also restyled as open or closed and relaid out. In every
     * style the list and its add row are shown only while the limit is on.
     */
    private void setAvailableTimeVisible(boolean isVisible) {
        if (CommonUtils.isCardStyleSupported()) {
            if (isVisible) {
                availableTimeSwitch.showOpenedStyle();
            } else {
                availableTimeSwitch.showClosedStyle();
            }
            availableTimeSwitch.updateStyle(isVisible);
            availableTimeSwitch.requestLayout();
        }
        availableRecyclerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        addAvailableTimeView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * configData must already be loaded. The WeekDaysTime object is stored in it on the main
     * thread, and the write to guideManager or AppSettingsManager runs on a pool thread.
     */
    private void saveWeekDaysTime() {
        configData.setWeekDayTime(weekDaysTime);
        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                if (guideEnabled) {
                    guideManager.setConfigData(configData);
                } else {
                    AppSettingsManager.saveConfigData(context, configData);
                }
            }
        });
    }

    /**
     * Same close path as the toolbar back button, including the guide-mode report.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
        if (guideEnabled) {
            TimeManagerDataReportUtils.reportTypeClick(2, 18);
        }
    }

    /**
     * Builds display items from weekDaysTime. The first call creates the adapter and layout
     * manager. Later calls swap data only when the new item list is not equal to the adapter's,
     * which avoids a full rebind when nothing changed.
     */
    private void updateAvailableTimeList() {
        List<AvailableTimeItem> availableTimeItems = AvailableTimeItem.getAvailableTimeItems(weekDaysTime);
        if (availableTimeAdapter == null) {
            availableTimeAdapter = new AvailableTimeAdapter(availableTimeItems, this, fromSource);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            availableRecyclerView.setLayoutManager(layoutManager);
            availableRecyclerView.setAdapter(availableTimeAdapter);
            updateAddButtons();
        } else {
            if (!Objects.equals(availableTimeItems, availableTimeAdapter.getData())) {
                availableTimeAdapter.setNewInstance(availableTimeItems);
                availableTimeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs on the main thread after each initial load. It sets the stop-time switch, syncs
     * switchChecked to the state the switch reports, styles the rows, fills the stop list, shows
     * or hides it, binds the available-time switch, then clears the loading status.
     */
    private void refreshSwitchState() {
        sleepTimeSwitch.setChecked(sleepTime.isOpened());
        // Reading back from the switch makes the duplicate guard in checkedListener compare
        // against what is actually displayed.
        switchChecked = sleepTimeSwitch.getChecked();
        if (CommonUtils.isCardStyleSupported()) {
            if (sleepTime.isOpened()) {
                sleepTimeSwitch.showOpenedStyle();
            } else {
                sleepTimeSwitch.showClosedStyle();
            }
            sleepTimeSwitch.updateStyle(sleepTime.isOpened());
        } else {
            // Without card style, neither switch row gets a background.
            sleepTimeSwitch.setBackground(null);
            availableTimeSwitch.setBackground(null);
        }
        updateStopTimeList();
        // 设置禁用停用控件可见状态
        if (sleepTime.isOpened()) {
            showStopTimeList();
        } else {
            hideStopTimeList();
        }
        initAvailableTimeSwitch();
        statusView.setStatus(0);
    }

    /**
     * In guide mode the always-allow line is hidden. Otherwise it is built on a pool thread from
     * the app settings map and shown on the UI thread.
     */
    private void updateAlwaysAllowText() {
        TextView alwaysAllowView = findViewById(R.id.tv_always_allow);
        if (guideEnabled) {
            alwaysAllowView.setVisibility(View.GONE);
        } else {
            ThreadUtils.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, AppSettings> appSettingsMap = AppSettingsManager.getAppSettingsMap(CommonAppFeature.getInstance());
                    GarriVikLog.verbose(TAG, "setAlwaysAllowText appSettingsMap.size() = " + appSettingsMap.size());
                    // With no entries the line is hidden and nothing else is built.
                    if (appSettingsMap.isEmpty()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                alwaysAllowView.setVisibility(View.GONE);
                            }
                        });
                        return;
                    }
                    SpannableStringBuilder strBuilder = new SpannableStringBuilder();
                    List<String> appNames = new ArrayList<>();
                    PackageManager packageManager = getPackageManager();
                    ApplicationInfo applicationInfo;
                    for (AppSettings settings :
                            appSettingsMap.values()) {
                        String appName;
                        try {
                            // Apps whose package cannot be found get an empty label and are
                            // skipped, so they do not appear by name. They are still counted in
                            // allCount.
                            applicationInfo = packageManager.getApplicationInfo(settings.packageName, 0);
                            appName = applicationInfo.loadLabel(packageManager).toString();
                        } catch (PackageManager.NameNotFoundException e) {
                            GarriVikLog.errorWithThrowable(TAG, "", e);
                            appName = "";
                        }
                        if (TextUtils.isEmpty(appName)) {
                            continue;
                        }
                        appNames.add(appName);
                        // Collection stops after three labels.
                        if (appNames.size() > 2) {
                            break;
                        }
                    }
                    // Example: five entries with the first three resolved gives curCount 3 and
                    // allCount 5, so the "more than three" string is used with the three names and
                    // the total 5. With one or two names, the one-name or two-name string is used.
                    int allCount = appSettingsMap.size();
                    int curCount = appNames.size();
                    if (curCount == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                alwaysAllowView.setVisibility(View.GONE);
                            }
                        });
                        return;
                    } else if (curCount == 1) {
                        strBuilder.append(getString(R.string.always_allow_pkg_list_1, appNames.get(0)));
                    } else if (curCount == 2) {
                        strBuilder.append(getString(R.string.always_allow_pkg_list_2, appNames.get(0), appNames.get(1)));
                    } else if (allCount == 3) {
                        strBuilder.append(getString(R.string.always_allow_pkg_list_3, appNames.get(0), appNames.get(1), appNames.get(2)));
                    } else {
                        strBuilder.append(getString(R.string.always_allow_pkg_list_more_3, appNames.get(0), appNames.get(1), appNames.get(2), allCount));
                    }

                    // The "change" text is appended after the list sentence. Its start and end
                    // offsets mark the range that gets the click span and the theme color.
                    int startIndex = strBuilder.length();
                    String changeText = getString(R.string.limit_config_change);
                    strBuilder.append(changeText);
                    int endIndex = startIndex + changeText.length();
                    NoUnderlineClickableSpan clickableSpan = new NoUnderlineClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            openAlwaysAllowAppSet();
                        }
                    };
                    strBuilder.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Dark or light theme color, the same choice onResume uses for the add titles.
                    int color = CommonUtils.isNightMode(context) ? TimeManagerUtils.themeColorDark : TimeManagerUtils.themeColor;
                    ForegroundColorSpan spanColor = new ForegroundColorSpan(color);
                    strBuilder.setSpan(spanColor, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            alwaysAllowView.setVisibility(View.VISIBLE);
                            alwaysAllowView.setText(strBuilder);
                            // Without LinkMovementMethod the ClickableSpan would not react to
                            // taps.
                            alwaysAllowView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    });
                    alwaysAllowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap on the whole view opens the always-allow screen only while
                            // accessibility is enabled. Otherwise only the span responds.
                            if (AccessibilityUtils.isAccessibilityEnabled(context)) {
                                openAlwaysAllowAppSet();
                            }

                        }
                    });
                }
            });
        }
    }

    /**
     * Opens the always-allow screen without extras and sends a type 7 click report.
     */
    private void openAlwaysAllowAppSet() {
        startActivity(new Intent(this, AlwaysAllowAppSetActivity.class));
        TimeManagerDataReportUtils.reportTypeClick(7, 20);
    }

    /**
     * Draws the link in the paint's link color with no underline. The ForegroundColorSpan on the
     * same range also sets a color.
     */
    abstract class NoUnderlineClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    /**
     * The first call creates the adapter on the shared sleepTimeItems list. Later calls replace
     * its data, rebind the rows and recheck the add-row cap. The blur is recalculated 100 ms
     * later, once the new rows have been laid out.
     */
    private void updateStopTimeList() {
        if (stopTimeAdapter == null) {
            stopTimeAdapter = new StopTimeListAdapter(sleepTimeItems, this, fromSource);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            stopRecyclerView.setLayoutManager(layoutManager);
            stopRecyclerView.setAdapter(stopTimeAdapter);
            updateAddButtons();
        } else {
            stopTimeAdapter.setNewInstance(sleepTimeItems);
            stopTimeAdapter.notifyDataSetChanged();
            scrollView.postDelayed(() -> refreshBlur(), 100);
            updateAddButtons();
        }
    }

    private void refreshBlur() {
        scrollListener.calculateScroll();
    }

    /**
     * Caps stop-time sections at ten. Example: with 9 items the add row is shown and clickable;
     * with 10 it is hidden, its click listener is removed, and the ban text is shown in its place.
     */
    private void updateAddButtons() {
        // Does nothing until both the add row and the item list exist.
        if (addStopTimeView == null || sleepTimeItems == null) {
            return;
        }
        if (sleepTimeItems.size() >= 10) {
            addStopTimeBanText.setVisibility(View.VISIBLE);
            addStopTimeView.setVisibility(View.GONE);
            addStopTimeView.setOnClickListener(null);
        } else {
            addStopTimeBanText.setVisibility(View.GONE);
            addStopTimeView.setVisibility(View.VISIBLE);
            addStopTimeView.setOnClickListener(v -> openStopTimeConfig(v));
        }
    }

    /**
     * Each step checks for null, so this can run before the views or adapter exist. The adapter is
     * rebound so rows hidden while the limit was off draw with current data.
     */
    public void showStopTimeList() {
        if (stopRecyclerView != null) {
            stopRecyclerView.setVisibility(View.VISIBLE);
        }
        if (stopTimeAdapter != null) {
            if (sleepTimeItems != null) {
                stopTimeAdapter.notifyDataSetChanged();
            }
        }
        if (footLayout != null) {
            footLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides only the list and its footer; the adapter and data stay unchanged.
     */
    public void hideStopTimeList() {
        if (stopRecyclerView != null) {
            stopRecyclerView.setVisibility(View.GONE);
        }
        if (footLayout != null) {
            footLayout.setVisibility(View.GONE);
        }
    }

    /**
     * EventBus delivers this on the main thread. It is ignored until the stop list adapter exists,
     * that is, until the first load has finished.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeLimitSetDataEvent(SelectedHolder selectedHolder) {
        if (stopTimeAdapter == null || addStopTimeView == null) {
            return;
        }
        GarriVikLog.verbose(TAG, "onChangeLimitSetDataEvent");
        // 停用时间有修改，填加限时计划，若用户未设置密码，则弹出密码倒计时弹窗
        if (TimeManagerPrefs.getLimitSetStatus(context) == 0
                && !TimeManagerPrefs.isTimeManagerPasswordSet(context)) {
            TimeManagerPrefs.setNeedPasswordDialog(context, 1);
        }
        // Only a selected holder causes a reload. The config is read on a pool thread, then
        // sleepTime and its list are replaced on the main thread before the list is rebound.
        if (selectedHolder != null && selectedHolder.getSelected()) {
            ThreadUtils.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    if (guideEnabled) {
                        configData = guideManager.getConfigData();
                    } else {
                        configData = AppSettingsManager.getConfigData(context);
                    }
                    ThreadUtils.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            sleepTime = configData.getSleepTime();
                            sleepTimeItems = sleepTime.getBanTimeSectionList();
                            updateStopTimeList();
                            BlurUtils.calculateScroll(scrollView, scrollListener);
                        }
                    });
                }
            });
        }
    }

    /**
     * Ignored until the available-time adapter exists. A successful event reloads ConfigData on a
     * pool thread and hands its WeekDaysTime to the main thread, which then rebuilds the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeAvailableTimeDataEvent(AvailableTimeEvent availableTimeEvent) {
        if (availableTimeAdapter == null) {
            return;
        }
        GarriVikLog.verbose(TAG, "onChangeAvailableTimeDataEvent");
        if (availableTimeEvent != null && availableTimeEvent.isSuccess()) {
            ThreadUtils.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    if (guideEnabled) {
                        configData = guideManager.getConfigData();
                    } else {
                        configData = AppSettingsManager.getConfigData(context);
                    }
                    WeekDaysTime weekDays = configData.getWeekDayTime();
                    ThreadUtils.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            // The field is assigned on the main thread, so updateAvailableTimeList
                            // sees the same value the list is built from.
                            weekDaysTime = weekDays;
                            updateAvailableTimeList();
                            BlurUtils.calculateScroll(scrollView, scrollListener);
                        }
                    });
                }
            });
        }
    }


    /**
     * Add-row title colors are reapplied on each resume so they follow the current day or night
     * theme. The always-allow line is rebuilt each time, so changes made in
     * AlwaysAllowAppSetActivity show on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        int color = CommonUtils.isNightMode(this) ? TimeManagerUtils.themeColorDark : TimeManagerUtils.themeColor;
        addStopTimeTitle.setTextColor(color);
        addAvailableTimeTitle.setTextColor(color);
        if (guideEnabled && guideManager != null) {
            guideManager.setGuideSetting(this.getClass().getName());
        }
        updateAlwaysAllowText();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change can change the layout size, so the blur scroll state is
        // recalculated.
        BlurUtils.calculateScroll(scrollView, scrollListener);
    }

    @Override
    protected void onNavigationBarStyle(int style) {
        super.onNavigationBarStyle(style);
        // The blur bar's bottom padding is adjusted to the new navigation bar style.
        applyBottomPadding(blurLayout, style);
    }

    /**
     * Row clicks are forwarded to the inner switch buttons only while accessibility is enabled,
     * because those buttons are hidden from accessibility in initSwitchViews. With accessibility
     * off, a row click does nothing here.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sleep_time_switch_view) {
            if (AccessibilityUtils.isAccessibilityEnabled(this)) {
                sleepSwitchButton.getMoveBoolButton().performClick();
            }
        }else if(id == R.id.total_time_available_switch){
            if (AccessibilityUtils.isAccessibilityEnabled(this)) {
                availableSwitchButton.getMoveBoolButton().performClick();
            }
        }
    }
}
