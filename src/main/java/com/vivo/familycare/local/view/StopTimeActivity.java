/*
 * Screen for the stop-use schedule: a master switch plus a list of ban time sections with an add
 * entry. onCreate picks a layout by OS version, wires the views and the blurred toolbar, then
 * loads the config on a pool thread (from guideManager in guide mode, otherwise from saved
 * settings) and posts setupContent to the main thread. Toggling the switch changes sleepTime and
 * calls updateSleepModeState, which saves on a pool thread only when the string form differs from
 * the last saved one. A SelectedHolder event with getSelected() true reloads the config and
 * refreshes the list. updateAddButtonState hides the add entry once ten sections exist.
 */
package com.vivo.familycare.local.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.guard.adapter.StopTimeListAdapter;
import app.timemanager.AppSettingsManager;
import app.model2.SelectedHolder;

import accessibility.AccessibilityUtils;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.blur.BlurNestScrollLayoutListener;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.GlobalStateBean;
import com.vivo.garrivik.local.bean.SleepTime;
import com.vivo.garrivik.local.bean.SleepTimeItem;
import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.FontUtils;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.view.AvailableTimeActivity;
import com.vivo.garrivik.local.view.StopTimeConfigActivity;
import com.vivo.garrivik.local.view.minors.MinorGuideBaseActivity;
import com.vivo.garrivik.local.widget.CustomVButton;
import com.vivo.garrivik.local.widget.ListContent;
import com.vivo.garrivik.local.widget.VSwitchListContent;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.view.MultiStatusView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class StopTimeActivity extends MinorGuideBaseActivity implements View.OnClickListener {

    private static final String TAG = "StopTimeActivity";

    private IqooSecureToolbar titleToolbar;

    // 切换按钮
    private VSwitchListContent sleepSwitchView;
    private boolean switchStatus;// 设置休眠的开关
    private VLoadingMoveBoolButton loadingButton;
    private NestedScrollLayout scrollLayout;
    private SlowScrollView scrollView;
    private ListContent addStopTimeItem;
    private VRecyclerView recyclerView;
    private RelativeLayout footLayout;
    private TextView tipsText;
    private TextView addStopTimeTitle;
    private TextView addStopTimeBanText;
    private MultiStatusView statusView;
    private CustomVButton nextButton;
    private StopTimeListAdapter adapter;
    /**
     * String form of sleepTime as last loaded or saved; updateSleepModeState compares against it
     * to skip saving unchanged settings.
     */
    private String oldSleepTimeStr;
    /**
     * Starts empty and is replaced by the loaded list; its size decides whether the add entry is
     * offered.
     */
    private List<SleepTimeItem> banTimeList = new ArrayList<>();
    private SleepTime sleepTime;
    private ConfigData config;
    private Context context;
    private BlurNestScrollLayoutListener blurListener;
    private VBlurLinearLayout blurLayout;
    private boolean initialized = false;
    private VDivider divider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Newer OS versions get a separate layout; both must provide every view ID looked up
        // below.
        if (DeviceUtils.isOsVersionAtLeast15()) {
            setContentView(R.layout.activity_stop_time_list_rom15_0);
        } else {
            setContentView(R.layout.activity_stop_time_list);
        }
        context = this;
        redirectToSettingIfNeeded();
        scrollLayout = findViewById(R.id.mStopNestScrollLayout);
        scrollView = findViewById(R.id.mStopNestScrollView);
        recyclerView = findViewById(R.id.mStopRecyclerView);
        footLayout = findViewById(R.id.mFootLayout);
        statusView = findViewById(R.id.stop_time_status_view);
        // Status 4 is shown while the config loads, and setupContent switches it to 0 once data is
        // in place.
        statusView.setStatus(4);
        tipsText = findViewById(R.id.stop_use_tips_text);
        blurLayout = findViewById(R.id.stop_time_blur_layout);
        divider =findViewById(R.id.stop_time_button_divider);
        // Must come before initToolbar, which passes blurLayout to the blur listener.
        applyBlurBackground(blurLayout);
        initViews();
        initToolbar();
        checkEdgeToEdge();
        // 获取config，sleepTime config
        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                // config, sleepTime, oldSleepTimeStr and banTimeList are assigned on this pool
                // thread, and setupContent, which reads them, is only posted to the main thread
                // after all four are set.
                if (guideEnabled) {
                    config = guideManager.getConfigData();
                } else {
                    config = AppSettingsManager.loadConfigData(context);
                }
                sleepTime = config.getSleepTime();
                oldSleepTimeStr = sleepTime.toString();
                banTimeList = config.getSleepTime().getBanTimeSectionList();
                GarriVikLog.logInfo(TAG, banTimeList + "");
                ThreadUtils.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        setupContent();
                    }
                });
            }
        });
        // Minor styling also applies outside the guide whenever minor mode is on; the guide-only
        // parts are checked again inside setupMinorMode.
        if (guideEnabled || guideManager.isMinorModeOn()) {
            setupMinorMode();
        }

        if (guideEnabled) {
            // Page reports are sent only in guide mode.
            TimeManagerDataReportUtils.reportPage(2);
        }
    }

    private void initViews() {
        sleepSwitchView = findViewById(R.id.sleep_time_switch_view);

        addStopTimeItem = findViewById(R.id.add_stop_time_tv);
        addStopTimeTitle = addStopTimeItem.getTitleView();
        addStopTimeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);// 字号固定15
        // Older ROMs get an explicit typeface from FontUtils, while ROM 14 and above use the
        // medium typeface.
        if (!DeviceUtils.isRom14OrAbove()) {
            addStopTimeTitle.setTypeface(FontUtils.getInstance().getTypeface(60, 0, false, false));
        } else {
            addStopTimeTitle.setTypeface(FontUtils.getInstance().getMediumTypeface(context));

        }
        footLayout.isClickable();
        // Lets accessibility services announce the foot layout as a button labelled with the add
        // string.
        AccessibilityUtils.setClassNameAndDescription(footLayout, Button.class.getName(), getString(R.string.add_stop_time));
        addStopTimeBanText = findViewById(R.id.add_stop_time_ban_tv);
        nextButton = findViewById(R.id.disable_time_next);
        // Pads get their own tips text; setupMinorMode may replace it later in onCreate.
        if (DeviceUtils.isPadRom()) {
            tipsText.setText(R.string.stop_use_tips_pad);
        } else {
            tipsText.setText(R.string.stop_use_tips);
        }
    }

    private void initToolbar() {
        titleToolbar = findViewById(R.id.time_manager_title);
        titleToolbar.setCenterText(getResources().getString(R.string.stop_use));
        titleToolbar.setOnTitleClickListener(this::onToolbarTitleClick);
        titleToolbar.setLeftButton(null, 3859, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close animation is applied right after finish, and the click is reported
                // only in guide mode, the same as onBackPressed.
                finish();
                overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
                if (guideEnabled) {
                    TimeManagerDataReportUtils.reportTypeClick(2, 18);
                }
            }
        });

        // Lets the nested scroll layout react to touches outside its child, so the blur listener
        // can track scrolling.
        scrollLayout.setAllowedListenOutOfChild(true);
        blurListener = new BlurNestScrollLayoutListener();
        blurListener.setView(titleToolbar, blurLayout, scrollView, divider,
                getResources().getDimensionPixelSize(R.dimen.torviria_card_offset_rom15_0),
                getResources().getDimensionPixelSize(R.dimen.torviria_card_bottom_offset_rom15_0));
        BlurUtils.setNestScrollLayoutTopAndBottomBlur(this, titleToolbar, blurLayout, scrollView, scrollLayout, blurListener);
        // Posted so blurLayout has been measured; its height becomes the scroll view's bottom
        // padding, so content can scroll clear of that layout.
        blurLayout.post(this::updateScrollPadding);
        BlurUtils.calculateScroll(scrollView, blurListener);
    }

    private void onToolbarTitleClick(View view) {
        // Tapping the title scrolls back to the top over 1000 ms using SlowScrollView's own
        // animation.
        scrollView.animateScrollTo(0, 0, 1000);
    }

    private void updateScrollPadding() {
        final int bottomMaskHeight = blurLayout.getMeasuredHeight();
        scrollView.setPaddingRelative(scrollView.getPaddingStart(), scrollView.getPaddingTop(),
                scrollView.getPaddingEnd(), bottomMaskHeight);
    }

    // 添加计划
    private void onAddStopTimeClick(View v) {
        Intent intent = new Intent(StopTimeActivity.this, StopTimeConfigActivity.class);
        // Marks the config screen as adding a new plan and passes on where this screen was opened
        // from.
        intent.putExtra("stop_time_new_add", true);
        intent.putExtra("stop_time_from_setting", fromSource);
        startActivity(intent);

        // 数据上报
        if (guideEnabled) {
            TimeManagerDataReportUtils.reportTypeClick(2, 4);
        } else {
            TimeManagerDataReportUtils.reportAddStopTimeClick();
        }
    }

    private void onAvailableTimeClick(View view) {
        Bundle extras = new Bundle();
        extras.putInt("from", fromSource);
        // Carries fromSource on to the available-time screen; the click is reported in every mode.
        navigateToWithBundle(AvailableTimeActivity.class, extras);
        TimeManagerDataReportUtils.reportTypeClick(2, 16);
    }

    private void updateAddButtonState() {
        // Both can be unset before the config has loaded, so the method is a no-op then.
        if (addStopTimeItem != null && banTimeList != null) {
            // Ten sections is the cap: at 10 or more the add entry is hidden, its listener removed
            // and the ban text shown, while 9 still shows the entry.
            if (banTimeList.size() >= 10) {
                addStopTimeBanText.setVisibility(View.VISIBLE);
                addStopTimeItem.setVisibility(View.GONE);
                addStopTimeItem.setOnClickListener(null);
            } else {
                addStopTimeBanText.setVisibility(View.GONE);
                addStopTimeItem.setVisibility(View.VISIBLE);
                addStopTimeItem.setOnClickListener(this::onAddStopTimeClick);
            }
        }
    }

    private void updateSleepModeState() {
        GarriVikLog.logInfo(TAG, "updateSleepModeStateImmediately mOldSleepTimeStr: " + oldSleepTimeStr
                + " mSleepTime: " + sleepTime);
        // Returns without saving when nothing has changed since the last save.
        if (oldSleepTimeStr.equals(sleepTime.toString())) {
            return;
        }
        // Turning the schedule on moves an unconfigured reminder from state 0 to 1; any other
        // state is left as it is.
        if (sleepTime.isOpened()) {
            if (!TimeManagerPrefs.isReminderConfigured(context) && TimeManagerPrefs
                    .getReminderState(context) == 0) {
                TimeManagerPrefs.setReminderState(context, 1);
            }
        }
        // The baseline is updated before the background save, so a repeated call with the same
        // state returns early.
        oldSleepTimeStr = sleepTime.toString();
        if (config != null) {
            sleepTime.setNeverSaveData(false);
            config.setSleepTime(sleepTime);
            ThreadUtils.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    // In guide mode the config is only handed to guideManager; global state and
                    // persistent settings are left untouched.
                    if (guideEnabled) {
                        guideManager.setConfigData(config);
                        return;
                    }
                    // When the schedule is off or the current time is outside it, a global flag of
                    // 1 is reset to 0 before the config is saved.
                    if (!sleepTime.isOpened() || !TimeManagerDateUtils.isInStopTime(sleepTime)) {
                        GlobalStateBean bean = AppSettingsManager.getGlobalState(context);
                        if (bean != null && bean.getmSleepModeAndLimitApp()
                                == 1) {
                            bean.setmSleepModeAndLimitApp(0);
                            AppSettingsManager.saveGlobalState(context, bean);
                        }
                    }
                    AppSettingsManager.saveConfigData(context, config);
                }
            });
        }
    }

    private void setupContent() {
        // Built here, after loading, so it starts with the loaded list and the source value.
        adapter = new StopTimeListAdapter(banTimeList, this, fromSource);

        loadingButton = (VLoadingMoveBoolButton) sleepSwitchView.getSwitchView();
        // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, which keeps the inner toggle out of accessibility
        // focus; under TalkBack, onClick forwards row clicks to it instead.
        loadingButton.getMoveBoolButton().setImportantForAccessibility(2);

        sleepSwitchView.setOnClickListener(this);
        sleepSwitchView.setCallbackType(1);
        sleepSwitchView.setOnCheckedListener(sleepSwitchView.getId(), switchListener);
        sleepSwitchView.setChecked(sleepTime.isOpened());

        AccessibilityUtils.applySwitchAccessibility(sleepSwitchView);
        // switchStatus mirrors the initial state, so the listener ignores callbacks that report
        // the state it already holds.
        switchStatus = sleepSwitchView.getChecked();
        // Same version-dependent styling as in switchListener, so the first display matches later
        // toggles.
        if (DeviceUtils.isOsVersionAtLeast15()) {
            if (sleepTime.isOpened()) {
                sleepSwitchView.showOpenedStyle();
            } else {
                sleepSwitchView.showClosedStyle();
            }
            sleepSwitchView.updateStyle(sleepTime.isOpened());
        } else {
            sleepSwitchView.setBackground(null);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The list and foot are shown only while the schedule is on.
        if (sleepTime.isOpened()) {
            showContent();
        } else {
            hideContent();
        }
        // Loading is done; the status view leaves the state set in onCreate.
        statusView.setStatus(0);
        updateAddButtonState();
    }

    private void setupMinorMode() {
        if (guideEnabled) {
            showProgress(6, 2);
            blurLayout.setVisibility(View.VISIBLE);
            // In guide mode the next button leads on to the available-time screen.
            nextButton.setOnClickListener(this::onAvailableTimeClick);
        }
        // Replaces the tips text chosen in initViews for minor mode and the guide.
        tipsText.setText(R.string.device_stop_time_top_tips);
        sleepSwitchView.applyMinorStyle();
    }

    @Override
    protected void onNavigationBarStyle(int type) {
        super.onNavigationBarStyle(type);
        // Keeps the bottom blur bar clear of the navigation bar whenever its style changes.
        applyBottomPadding(blurLayout, type);
    }

    VSwitchListContent.CheckedCallback switchListener =
            new VSwitchListContent.CheckedCallback() {
                @Override
                public void onCheckedChanged(int id, boolean isChecked) {
                    if (id == R.id.sleep_time_switch_view) {
                        // Callbacks that repeat the stored value are dropped, so reports and saves
                        // happen once per real change.
                        if (switchStatus == isChecked) {
                            GarriVikLog.logInfo(TAG,
                                    "onCheckedChanged switchStatus == isChecked :" + isChecked);
                            return;
                        }
                        if (guideEnabled) {
                            TimeManagerDataReportUtils.reportTypeClick(
                                    2,
                                    isChecked ? 2 : 3);
                        }
                        switchStatus = isChecked;
                        // sleepTime is changed in place; updateSleepModeState detects the change
                        // through its string form.
                        sleepTime.setOpened(isChecked);
                        if (isChecked) {
                            showContent();
                            TimeManagerDataReportUtils.reportSwitchNamePattern(
                                    3,
                                    1, guideEnabled);
                        } else {
                            hideContent();
                            TimeManagerDataReportUtils.reportSwitchNamePattern(
                                    3,
                                    0, guideEnabled);
                        }
                        updateSleepModeState();
                        if (DeviceUtils.isOsVersionAtLeast15()) {
                            if (isChecked) {
                                sleepSwitchView.showOpenedStyle();
                            } else {
                                sleepSwitchView.showClosedStyle();
                            }
                            sleepSwitchView.updateStyle(isChecked);
                        } else {
                            sleepSwitchView.setBackground(null);
                        }
                    }
                }
            };

    public void showContent() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Refreshes the list, which stays unchanged while hidden.
        if (adapter != null && banTimeList != null) {
            adapter.notifyDataSetChanged();
        }
        if (footLayout != null) {
            footLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideContent() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        if (footLayout != null) {
            footLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        int colorStyle;
        // Recomputed on each resume so the add title follows a day or night mode change.
        colorStyle = DeviceUtils.isNightMode(this)
                ? TimeManagerUtils.themeColorDark : TimeManagerUtils.themeColor;
        addStopTimeTitle.setTextColor(colorStyle);
        if (guideEnabled && guideManager != null) {
            // Records this screen with guideManager while the guide is active.
            guideManager.setGuideSetting(getClass().getName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // With TalkBack on, a click on the row is forwarded to the inner toggle, which
        // setupContent hides from accessibility.
        if (v.getId() == R.id.sleep_time_switch_view && AccessibilityUtils.isTalkBackEnabled(this)) {
            loadingButton.getMoveBoolButton().performClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeLimitSetDataEvent(SelectedHolder selectedHolder) {
        // Does nothing until setupContent has built the adapter.
        if (adapter != null && addStopTimeItem != null) {
            // Same reminder rule as in updateSleepModeState: an unconfigured reminder in state 0
            // moves to 1.
            if (TimeManagerPrefs.getReminderState(context) == 0
                    && !TimeManagerPrefs.isReminderConfigured(context)) {
                TimeManagerPrefs.setReminderState(context, 1);
            }
            // Only a selected holder triggers a reload from guideManager or the saved settings.
            if (selectedHolder != null && selectedHolder.getSelected()) {
                ThreadUtils.getPool().execute(new Runnable() {
                    @Override

                    public void run() {
                        if (guideEnabled) {
                            config = guideManager.getConfigData();
                        } else {
                            config = AppSettingsManager.loadConfigData(context);
                        }
                        sleepTime = config.getSleepTime();
                        banTimeList = sleepTime.getBanTimeSectionList();
                        ThreadUtils.postToMain(new Runnable() {
                            private void recalculateScroll() {
                                blurListener.calculateScroll();
                            }

                            @Override
                            public void run() {
                                // The adapter gets the reloaded list; 100 ms later the blur
                                // listener recalculates scrolling for the list's new height.
                                adapter.setList(banTimeList);
                                adapter.notifyDataSetChanged();
                                scrollView.postDelayed(this::recalculateScroll, 100);
                                // Re-checks the ten-section cap against the reloaded list.
                                updateAddButtonState();
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same exit path as the toolbar's back button.
        finish();
        overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
        // 数据上报
        if (guideEnabled) {
            TimeManagerDataReportUtils.reportTypeClick(2, 18);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Layout size can change with the configuration, so the blur state is recalculated for the
        // new scroll range.
        BlurUtils.calculateScroll(scrollView, blurListener);
    }
}
