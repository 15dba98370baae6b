/*
 * Shows and edits the health reminder settings (eye mode, light, walking, shaking, distance,
 * lying, sitting and rest reminders) held in one ConfigData. onCreate injects sourceFrom, selects
 * minor mode when it equals 1, builds the views and calls fetchInitData, which may first request
 * server config in child mode and then loads ConfigData on a worker thread and hands it to
 * ConfigUiUpdater on the UI thread. Switch changes and the two duration pickers write into
 * configData and restTimeSetting, push live state to HealthRemindManager or RestRecordManager and
 * set needUploadConfig. Outside minor mode onPause saves the changes; in minor mode the done
 * button hands them to MinorsModeManager. Both permission requests use code 100 and replay the
 * remembered switch change once granted.
 */
package com.vivo.garrivik.local.keepeye.healthsetting;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.timepicker.VTimePicker;
import com.torviria.widget.timepicker.d_2;
import com.vivo.blur.BlurNestScrollLayoutListener;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.R;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.dto.RestTimeSettingDTO;
import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.utils.ColorAnimUtils;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.EdgeToEdgeUtils;
import com.vivo.garrivik.local.utils.FcLog;
import com.vivo.garrivik.local.utils.VelneZoDataUtils;
import com.vivo.garrivik.local.utils.ResultCallback;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.TimeManagerHttpUtil;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.ToastUtils;
import com.vivo.garrivik.local.view.TimePickerDialog;
import com.vivo.familycare.local.view.SlowScrollView;
import com.vivo.garrivik.local.view.TimeManagerBaseActivity;
import com.vivo.garrivik.local.widget.CustomVButton;
import com.vivo.garrivik.local.widget.ListContent;
import com.vivo.garrivik.local.widget.MinorGuideProgressBar;
import com.vivo.garrivik.local.widget.VSwitchListContent;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.view.MultiStatusView;

import app.childmode.KeepUtils;

import app.remind.RemindManager;

import babycare2.BabyCareHelper;
import babycare2.MinorsModeManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model2.ExpandedHolder;
import app.model2.VisibleHolder;

import app.timemanager.AppSettingsManager;
import app.tracking.HealthRemindManager;
import app.timelimit.ui.DialogHelper;
import rest.RestRecordManager;
import network.NetworkUtils;
import accessibility.AccessibilityUtils;
import org.greenrobot.eventbus.EventBus;
import router.RouterHelper;

/**
 * Registered under the router path shown; it implements OnClickListener so every switch row and
 * the minor-mode done button share one onClick.
 */
@Route(path = "/babycare/HealthSettingActivity")
public class HealthSettingActivity extends TimeManagerBaseActivity implements View.OnClickListener {
    /**
     * Switch rows are package-private because ConfigUiUpdater sets their checked state directly
     * from the loaded ConfigData.
     */
    VSwitchListContent eyeModeSwitch;
    VSwitchListContent lightRemindSwitch;
    VSwitchListContent walkRemindSwitch;
    VSwitchListContent shakeRemindSwitch;
    VSwitchListContent distanceRemindSwitch;
    VSwitchListContent lyingRemindSwitch;
    VSwitchListContent sittingRemindSwitch;
    VSwitchListContent restRemindSwitch;

    /**
     * Inner toggle of each row, taken from getSwitchView; initViews hides it from accessibility,
     * and onClick clicks it when accessibility is on.
     */
    private VLoadingMoveBoolButton eyeModeButton;
    private VLoadingMoveBoolButton lightRemindButton;
    private VLoadingMoveBoolButton walkRemindButton;
    private VLoadingMoveBoolButton shakeRemindButton;
    private VLoadingMoveBoolButton distanceRemindButton;
    private VLoadingMoveBoolButton lyingRemindButton;
    private VLoadingMoveBoolButton sittingRemindButton;
    private VLoadingMoveBoolButton restRemindButton;
    private ListContent restRemindValueItem;
    private ListContent singleRestValueItem;
    /**
     * clickedSwitchId and switchOpened keep the last switch change, so onRequestPermissionsResult
     * can replay it through onSwitchChanged after a grant.
     */
    private int clickedSwitchId;
    private boolean switchOpened;
    /**
     * Written on the worker thread in loadRemindConfig and afterwards read and changed on the UI
     * thread; it is the same object ConfigUiUpdater receives and may save.
     */
    private ConfigData configData;
    private TimePickerDialog singleRestPicker;
    private app.timelimit.ui.TimePickerDialog restRemindPicker;
    private Dialog permissionDialog;
    private Handler handler;
    /**
     * Set by any switch or picker change and by a permission grant; onPause (outside minor mode)
     * and the done button (in minor mode) consume it and clear it.
     */
    private boolean needUploadConfig = false;
    /**
     * Placeholder until loadRemindConfig replaces it with the loaded config's rest setting; the
     * pickers and the rest switch change this object, then hand it to RestRecordManager and
     * configData.
     */
    private RestTimeSettingDTO restTimeSetting = new RestTimeSettingDTO();
    private IqooSecureToolbar toolbar;
    private TextView describeText;
    MultiStatusView statusView;
    SlowScrollView contentScrollView;
    private NestedScrollLayout nestScrollLayout;
    private VBlurLinearLayout blurLayout;
    private VDivider blurDivider;
    private BlurNestScrollLayoutListener miteRaListener;

    /**
     * Filled from the "from" intent extra during RouterHelper.inject; in onCreate the value 1
     * selects minor mode.
     */
    @Autowired
    int sourceFrom;
    private MinorGuideProgressBar minorProgressBar;
    private CustomVButton minorDoneButton;
    private MinorsModeManager configManager;
    private boolean isMinorMode = false;
    private LinearLayout sensorRemindLayout;
    private LinearLayout restLayout;
    /**
     * Shared by every switch row, each registered with its own view id, so id tells which setting
     * changed.
     */
    VSwitchListContent.CheckedCallback switchChangeListener = new VSwitchListContent.CheckedCallback() {

        @Override
        public void onCheckedChanged(int id, boolean checked) {
            needUploadConfig = true;
            clickedSwitchId = id;
            switchOpened = checked;
            // The one-time remind initialisation runs before the change itself is applied.
            checkNeedInitRemind();
            onSwitchChanged(clickedSwitchId, switchOpened);
            // The rest row shows its divider only while on, matching the duration rows that
            // updateRestTimeUi shows below it.
            if (id == R.id.health_rest_boolbutton){
                restRemindSwitch.setDividerVisible(checked);
            }
        }
    };

    /**
     * Returns true at once when camera is granted or when the device is not a pad ROM, so only
     * pads gate the camera-based switches; otherwise it asks for the camera permission with
     * request code 100 and returns false. The cast requires context to be an Activity; the only
     * caller passes this.
     */
    private boolean checkCameraPermissions(Context context) {
        FcLog.verbose("FCHealthSettingActivity", "checkCamearPermissions");
        int checkPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        if (checkPermission == PackageManager.PERMISSION_GRANTED || !DeviceUtils.isPadRom()) {
            return true;
        }

        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, 100);
        return false;
    }

    /**
     * The prefs flag is set before the init calls, so RemindManager init and the eye keep service
     * start run only the first time any setting is touched; loadRemindConfig reads the same flag
     * to decide whether child-mode defaults still apply.
     */
    private void checkNeedInitRemind() {
        FcLog.verbose("FCHealthSettingActivity", "checkNeedInitRemind");
        boolean alterData = TimeManagerPrefs.isAlterHealthRemindSetting(HealthSettingActivity.this);
        if (!alterData) {
            FcLog.verbose("FCHealthSettingActivity", "checkNeedInitRemind enter init");
            TimeManagerPrefs.setAlterHealthRemindSetting(HealthSettingActivity.this, true);
            RemindManager.getInstance().init(BabyCareHelper.getInstance().context);
            RemindManager.getInstance().startEyeKeepService();
        }
    }

    /**
     * Runs on the pool thread: reads ConfigData from MinorsModeManager in minor mode, otherwise
     * from AppSettingsManager, adjusts it, keeps its rest setting in restTimeSetting and posts it
     * to the UI through updateConfigUi.
     */
    private void loadRemindConfig() {
        FcLog.verbose("FCHealthSettingActivity", "dealRemindConfigData");
        ThreadUtils.getPool().execute(new Runnable() {

            @Override
            public void run() {
                if (isMinorMode) {
                    configData = configManager.getConfigData();
                } else {
                    configData = AppSettingsManager.getConfigData(HealthSettingActivity.this);
                }
                // In child mode an untouched default config gets every reminder turned on, with an
                // opened rest setting built from 45 and 10, but only until a first change has set
                // the alter flag; outside child mode the eye switch instead follows the system
                // night display setting.
                if (KeepUtils.isChildMode(HealthSettingActivity.this)) {
                    boolean alterData = TimeManagerPrefs.isAlterHealthRemindSetting(HealthSettingActivity.this);
                    FcLog.verbose("FCHealthSettingActivity", "dealRemindConfigData isAlterData: " + alterData);
                    if (configData.isDefaultHealthSetting() && !alterData) {
                        configData.setEyeSwitch(true);
                        RestTimeSettingDTO settingDTO = new RestTimeSettingDTO(true, 45, 10);
                        configData.setRestTimeSetting(settingDTO);
                        configData.setLightRemindSwitch(true);
                        configData.setShakeRemindSwitch(true);
                        configData.setWalkRemindSwitch(true);
                        configData.setDistanceRemindSwitch(true);
                        configData.setLyingRemindSwitch(true);
                        configData.setSittingRemindSwitch(true);
                    }
                } else {
                    updateEyeModeValue();
                }
                // Taken before the UI update so the pickers open at the loaded values.
                restTimeSetting = configData.getRestTimeSetting();
                updateConfigUi(configData);
            }
        });
    }

    /**
     * Posted to the UI thread, so it may be called from any thread; it sets RESULT_OK and closes
     * with the base class close animation.
     */
    private void finishPage() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                FcLog.verbose("FCHealthSettingActivity", "finishPage");
                setResult(Activity.RESULT_OK);
                finish();
                overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
            }
        });
    }

    /**
     * Converts minutes to milliseconds for formatUsageDuration, e.g. 45 minutes becomes 45 * 60 *
     * 1000 = 2700000.
     */
    private String formatDuration(long minutes) {
        return TimeManagerDateUtils.formatUsageDuration(minutes * 60 * 1000, this);
    }

    /**
     * Highlights the row named by the settings search key extra 300 ms after the views are built;
     * a missing extra is null, matches no key, and nothing is highlighted.
     */
    private void scrollToTargetSetting() {
        Intent intent = getIntent();
        if (intent != null) {
            final String fragmentArgs = intent.getStringExtra(":settings:fragment_args_key");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean needFix = false;
                    ListContent targetItem = null;
                    if ("care_eye_mode".equals(fragmentArgs)) {
                        targetItem = eyeModeSwitch;
                    } else if ("light_reminder".equals(fragmentArgs)) {
                        targetItem = lightRemindSwitch;
                    } else if ("walk_see_screen_reminder".equals(fragmentArgs)) {
                        targetItem = walkRemindSwitch;
                    } else if ("shake_environment_reminder".equals(fragmentArgs)) {
                        targetItem = shakeRemindSwitch;
                    } else if ("lie_see_screen_reminder".equals(fragmentArgs)) {
                        targetItem = lyingRemindSwitch;
                    } else if ("rest_reminder".equals(fragmentArgs)) {
                        targetItem = restRemindSwitch;
                    } else if ("continue_use_duration".equals(fragmentArgs)) {
                        needFix = true;
                        targetItem = restRemindValueItem;
                    } else if ("single_rest_duration".equals(fragmentArgs)) {
                        needFix = true;
                        targetItem = singleRestValueItem;
                    } else if ("health_distance".equals(fragmentArgs)) {
                        targetItem = distanceRemindSwitch;
                    } else if ("health_sitting_reminder".equals(fragmentArgs)) {
                        targetItem = sittingRemindSwitch;
                    }
                    if (targetItem != null) {
                        ColorAnimUtils.animateBackgroundColor(targetItem, true);
                    }
                    if (needFix) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (contentScrollView != null) {
                                    contentScrollView.animateScrollTo(0, eyeModeSwitch.getTop(), 800);
                                }
                            }
                        }, 100);
                    }
                }
            }, 300);
        }
    }

    /**
     * Only in child mode with a network does it first request config from the server; the failure
     * callback, the success callback and the offline branch all end in loadRemindConfig, so the
     * local config is read after the request settles.
     */
    private void fetchInitData() {
        if (KeepUtils.isChildMode(this) && NetworkUtils.isNetworkAvailable(this)) {
            TimeManagerHttpUtil.getInstance().requestConfigData(this, "", new ResultCallback() {
                @Override
                public void faliure(int code, String msg) {
                    FcLog.verbose("FCHealthSettingActivity", "initData failure code :" + code + " msg: " + msg);
                    loadRemindConfig();
                }

                @Override
                public void success(Object result) {
                    FcLog.verbose("FCHealthSettingActivity", "initData success");
                    loadRemindConfig();
                }
            }, true);
        } else {
            loadRemindConfig();
        }
    }

    /**
     * The toolbar back button closes like onBackPressed and reports 6/18 in minor mode; tapping
     * the title scrolls the content to the top over 1000 ms. The blur listener ties toolbar, blur
     * layout, scroll view and divider together with equal top and bottom card offsets.
     */
    private void setupToolbarAndBlur() {
        toolbar.setCenterText(getResources().getString(R.string.time_manager_health_setting_title));
        toolbar.setLeftButton(null, 3859, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
                if (isMinorMode) {
                    TimeManagerDataReportUtils.reportTypeClick(6, 18);
                }
            }
        });
        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contentScrollView.animateScrollTo(0, 0, 1000);
            }
        });

        miteRaListener = new BlurNestScrollLayoutListener();
        miteRaListener.setView(toolbar, blurLayout, contentScrollView, blurDivider, getResources().getDimensionPixelSize(R.dimen.torviria_card_offset_rom15_0),
                getResources().getDimensionPixelSize(R.dimen.torviria_card_offset_rom15_0));
        BlurUtils.setNestScrollLayoutTopAndBottomBlur(this, toolbar, blurLayout, contentScrollView, nestScrollLayout, miteRaListener);
        // Posted so blurLayout has been measured before its height becomes the scroll view's
        // bottom padding.
        blurLayout.post(() -> updateScrollPadding());
        BlurUtils.calculateScroll(contentScrollView, miteRaListener);
    }

    /**
     * Must run after setContentView and after handler is created in onCreate, since
     * scrollToTargetSetting posts on handler.
     */
    private void initViews() {
        toolbar = findViewById(R.id.health_guardian_title_view);
        blurDivider = findViewById(R.id.health_guardian_button_divider);
        blurLayout = findViewById(R.id.health_guardian_blur_layout);
        applyBlurBackground(blurLayout);
        nestScrollLayout = findViewById(R.id.mHealthNestScrollLayout);
        describeText = findViewById(R.id.eye_mode_describe);
        eyeModeSwitch = findViewById(R.id.health_eye_mode_switch);
        // Each row pairs the shared checked callback with its id, hides its inner toggle from
        // accessibility and routes row clicks to onClick, so a screen reader acts on the whole
        // row.
        eyeModeSwitch.setOnCheckedListener(eyeModeSwitch.getId(), switchChangeListener);
        eyeModeButton = (VLoadingMoveBoolButton) eyeModeSwitch.getSwitchView();
        eyeModeButton.getMoveBoolButton().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        eyeModeSwitch.setOnClickListener(this);
        lightRemindSwitch = findViewById(R.id.health_light_remind_switch);
        lightRemindSwitch.setOnCheckedListener(lightRemindSwitch.getId(), switchChangeListener);
        lightRemindButton = (VLoadingMoveBoolButton) lightRemindSwitch.getSwitchView();
        lightRemindButton.getMoveBoolButton().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        lightRemindSwitch.setOnClickListener(this);
        walkRemindSwitch = findViewById(R.id.health_walk_switch);
        walkRemindSwitch.setOnCheckedListener(walkRemindSwitch.getId(), switchChangeListener);
        walkRemindButton = (VLoadingMoveBoolButton) walkRemindSwitch.getSwitchView();
        walkRemindButton.getMoveBoolButton().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        walkRemindSwitch.setOnClickListener(this);
        shakeRemindSwitch = findViewById(R.id.health_shake_switch);
        shakeRemindSwitch.setOnCheckedListener(shakeRemindSwitch.getId(), switchChangeListener);
        shakeRemindButton = (VLoadingMoveBoolButton) shakeRemindSwitch.getSwitchView();
        shakeRemindButton.getMoveBoolButton().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        shakeRemindSwitch.setOnClickListener(this);
        distanceRemindSwitch = findViewById(R.id.health_distance_switch);
        distanceRemindSwitch.setOnCheckedListener(distanceRemindSwitch.getId(), switchChangeListener);
        distanceRemindButton = (VLoadingMoveBoolButton) distanceRemindSwitch.getSwitchView();
        distanceRemindButton.getMoveBoolButton().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        distanceRemindSwitch.setOnClickListener(this);
        lyingRemindSwitch = findViewById(R.id.health_lying_switch);
        lyingRemindSwitch.setOnCheckedListener(lyingRemindSwitch.getId(), switchChangeListener);
        lyingRemindButton = (VLoadingMoveBoolButton) lyingRemindSwitch.getSwitchView();
        lyingRemindButton.getMoveBoolButton().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        lyingRemindSwitch.setOnClickListener(this);
        sittingRemindSwitch = findViewById(R.id.health_sitting_switch);
        sittingRemindSwitch.setOnCheckedListener(sittingRemindSwitch.getId(), switchChangeListener);
        sittingRemindButton = (VLoadingMoveBoolButton) sittingRemindSwitch.getSwitchView();
        sittingRemindButton.getMoveBoolButton().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        sittingRemindSwitch.setOnClickListener(this);
        restRemindSwitch = findViewById(R.id.health_rest_boolbutton);
        restRemindSwitch.setCallbackType(1);
        restRemindSwitch.setOnCheckedListener(restRemindSwitch.getId(), switchChangeListener);
        restRemindButton = (VLoadingMoveBoolButton) restRemindSwitch.getSwitchView();
        restRemindButton.getMoveBoolButton().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        restRemindSwitch.setOnClickListener(this);
        sensorRemindLayout = findViewById(R.id.sensor_remind_layout);
        restLayout = findViewById(R.id.health_rest_layout);
        AccessibilityUtils.setupSwitchAccessibility(eyeModeSwitch);
        AccessibilityUtils.setupSwitchAccessibility(lightRemindSwitch);
        AccessibilityUtils.setupSwitchAccessibility(walkRemindSwitch);
        AccessibilityUtils.setupSwitchAccessibility(shakeRemindSwitch);
        AccessibilityUtils.setupSwitchAccessibility(distanceRemindSwitch);
        AccessibilityUtils.setupSwitchAccessibility(lyingRemindSwitch);
        AccessibilityUtils.setupSwitchAccessibility(sittingRemindSwitch);
        AccessibilityUtils.setupSwitchAccessibility(restRemindSwitch);
        // Tapping a duration row opens its picker, runs the one-time remind init and, in minor
        // mode, reports the click.
        restRemindValueItem = findViewById(R.id.rest_remind_rest_value_item_view);
        restRemindValueItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showRestTimePicker();
                checkNeedInitRemind();
                if (isMinorMode) {
                    TimeManagerDataReportUtils.reportTypeClick(6, 14);
                }
            }
        });
        singleRestValueItem = findViewById(R.id.rest_remind_single_value_item_view);
        singleRestValueItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSingleRestPicker();
                checkNeedInitRemind();
                if (isMinorMode) {
                    TimeManagerDataReportUtils.reportTypeClick(6, 15);
                }
            }
        });
        statusView = findViewById(R.id.mHealthGuardStatusView);
        contentScrollView = findViewById(R.id.health_guardian_content_view);
        // Status 4 is kept until ConfigUiUpdater applies the loaded data and sets status 0.
        statusView.setStatus(4);
        // Phones hide the distance and sitting rows and use the phone description; pads hide the
        // walk row. ConfigUiUpdater applies its permission checks along the same split.
        if (!DeviceUtils.isPadRom()) {
            setSensorItemsVisible(false);
            describeText.setText(getString(R.string.abstract_protect_eye_protect_describe));
        } else {
            setWalkItemVisible(false);
        }
        // Needs toolbar, blurLayout, contentScrollView and blurDivider, all found above.
        setupToolbarAndBlur();
        scrollToTargetSetting();
        checkEdgeToEdge();
        // Below OS 15, where onCreate chose the older layout, the rows' backgrounds are cleared.
        if (!DeviceUtils.isOsVersionAtLeast15()) {
            eyeModeSwitch.setBackground(null);
            lightRemindSwitch.setBackground(null);
            walkRemindSwitch.setBackground(null);
            shakeRemindSwitch.setBackground(null);
            distanceRemindSwitch.setBackground(null);
            lyingRemindSwitch.setBackground(null);
            sittingRemindSwitch.setBackground(null);
            restRemindSwitch.setBackground(null);
        }
    }

    /**
     * Bottom padding equals the measured blur layout height, e.g. a 200 px bar gives 200 px
     * padding, so the last rows can scroll clear of it; start, top and end padding are kept.
     */
    private void updateScrollPadding() {
        int paddingBottom = blurLayout.getMeasuredHeight();
        contentScrollView.setPaddingRelative(contentScrollView.getPaddingStart(), contentScrollView.getPaddingTop(),
                contentScrollView.getPaddingEnd(), paddingBottom);
    }

    /**
     * The flag is cleared before the save is queued, so repeated pauses without new changes do not
     * save again; minor mode never saves here, and the worker checks isMinorMode again when it
     * runs.
     */
    private void saveDataAndUploadServer() {
        FcLog.verbose("FCHealthSettingActivity", "saveDataAndUpdadeServer needUploadConfigData: " + needUploadConfig);
        if (needUploadConfig && !isMinorMode) {
            needUploadConfig = false;
            ThreadUtils.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    if (!isMinorMode) {
                        AppSettingsManager.saveConfigData(HealthSettingActivity.this, configData);
                    }
                }
            });
        }
    }

    /**
     * Hiding leaves lying as the last visible sensor row, so it takes last-item style and loses
     * its divider; showing makes sitting the last row again.
     */
    private void setSensorItemsVisible(boolean isVisible) {
        if (isVisible) {
            distanceRemindSwitch.setVisibility(View.VISIBLE);
            sittingRemindSwitch.setVisibility(View.VISIBLE);
            lyingRemindSwitch.applyItemStyle();
            sittingRemindSwitch.applyLastItemStyle();
        } else {
            distanceRemindSwitch.setVisibility(View.GONE);
            sittingRemindSwitch.setVisibility(View.GONE);
            lyingRemindSwitch.applyLastItemStyle();
            lyingRemindSwitch.setDividerVisible(false);
        }
    }

    private void setWalkItemVisible(boolean isVisible) {
        if (isVisible) {
            walkRemindSwitch.setVisibility(View.VISIBLE);
        } else {
            walkRemindSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is created lazily and kept after a cancel, so its time is reset from
     * restTimeSetting on every open; a confirm stores hours and minutes as total minutes and drops
     * the dialog, so the next open builds a new one.
     */
    private void showRestTimePicker() {
        if (restRemindPicker == null) {
            restRemindPicker = new app.timelimit.ui.TimePickerDialog(HealthSettingActivity.this,
                new d_2.a_2() {

                    @Override
                    public void a(VTimePicker v, int hour, int minute) {
                        needUploadConfig = true;
                        // E.g. 1 h 30 min gives 90; opening again splits 90 back into 90 / 60 = 1
                        // hour and 90 % 60 = 30 minutes.
                        restTimeSetting.restRemindValue = hour * 60 + minute;
                        restRemindValueItem.setSummary(formatDuration(restTimeSetting.restRemindValue));
                        // The new setting takes effect in RestRecordManager at once and goes into
                        // configData for the later save.
                        RestRecordManager.getInstance().setRestTimeSetting(restTimeSetting);
                        configData.setRestTimeSetting(restTimeSetting);
                        restRemindPicker = null;
                    }
                }, restTimeSetting.restRemindValue / 60, restTimeSetting.restRemindValue % 60, true, true);
        }
        restRemindPicker.setTitle(getString(R.string.select_time_duration));
        restRemindPicker.setTime(restTimeSetting.restRemindValue / 60, restTimeSetting.restRemindValue % 60);
        // The adjuster returns hour and minute unchanged; it only toggles the confirm button.
        restRemindPicker.setTimeAdjuster(new app.timelimit.ui.TimePickerDialog.TimeAdjuster() {
            @Override
            public Pair<Integer, Integer> adjust(int hour, int minute) {
                if (restRemindPicker != null) {
                    // A zero duration cannot be confirmed
                    VButton positiveButton = restRemindPicker.getButton(AlertDialog.BUTTON_POSITIVE);
                    if (hour == 0 && minute == 0) {
                        positiveButton.setAlpha(0.3f);
                        positiveButton.setEnabled(false);
                    } else {
                        positiveButton.setAlpha(1.0f);
                        positiveButton.setEnabled(true);
                    }
                }
                return new Pair<Integer, Integer>(hour, minute);
            }
        });
        // Cancel only dismisses, so the same dialog is reused on the next open.
        restRemindPicker.setCancelCallback(new app.timelimit.ui.TimePickerDialog.CancelCallback() {
            @Override
            public void onCancel() {
                FcLog.logInfo("FCHealthSettingActivity", "setOnKeyListener KEYCODE_BACK");
                if (restRemindPicker != null && restRemindPicker.isShowing()) {
                    restRemindPicker.dismiss();
                }
            }
        });
        restRemindPicker.getTimePicker().getHourPicker().S(0, 2, 3);
        if (!restRemindPicker.isShowing()) {
            restRemindPicker.show();
        }
    }

    /**
     * Same pattern as showRestTimePicker, but the selected position is itself the rest value in
     * minutes; confirm and cancel drop the dialog, while back only dismisses it, so the selection
     * is set from restTimeSetting on each open.
     */
    private void showSingleRestPicker() {
        if (singleRestPicker == null) {
            singleRestPicker = new TimePickerDialog(HealthSettingActivity.this);
        }
        singleRestPicker.setSelectedPosition(restTimeSetting.singleRestValue);
        singleRestPicker.setConfirmListener(new TimePickerDialog.ActionListener() {

            @Override
            public void onAction() {
                needUploadConfig = true;
                // E.g. position 10 stores 10, and the summary shows formatDuration(10), which is
                // 600000 ms.
                restTimeSetting.singleRestValue = singleRestPicker.getSelectedPosition();
                singleRestValueItem.setSummary(formatDuration(restTimeSetting.singleRestValue));
                RestRecordManager.getInstance().setRestTimeSetting(restTimeSetting);
                configData.setRestTimeSetting(restTimeSetting);
                singleRestPicker = null;
            }
        });
        singleRestPicker.setCancelListener(new TimePickerDialog.ActionListener() {

            @Override
            public void onAction() {
                singleRestPicker = null;
            }
        });
        singleRestPicker.setBackListener(new TimePickerDialog.BackPressedListener() {
            @Override
            public void onBackPressed() {
                FcLog.logInfo("FCHealthSettingActivity", "setOnKeyListener KEYCODE_BACK");
                if (singleRestPicker != null && singleRestPicker.isShowing()) {
                    singleRestPicker.dismiss();
                }
            }
        });
        if (!singleRestPicker.isShowing()) {
            singleRestPicker.show();
        }
    }

    /**
     * Called from the worker in loadRemindConfig; the ConfigUiUpdater shares this config object
     * and runs on the UI thread.
     */
    private void updateConfigUi(ConfigData config) {
        FcLog.verbose("FCHealthSettingActivity", "updateConfigUi");
        runOnUiThread(new ConfigUiUpdater(this, config));
    }

    /**
     * Mirrors the secure setting night_display_activated into configData's eye switch (1 means on)
     * and into the stored config; if the setting has never been written, only an error is logged
     * and the loaded value stays.
     */
    private void updateEyeModeValue() {
        FcLog.verbose("FCHealthSettingActivity", "updateEyeModeValue");
        try {
            int sysMode = Settings.Secure.getInt(getContentResolver(), "night_display_activated");
            configData.setEyeSwitch(sysMode == 1);
            updateEyeSwitch(sysMode == 1);
        } catch (Settings.SettingNotFoundException e) {
            FcLog.error("FCHealthSettingActivity", "sysmode setting not found");
        }
    }

    /**
     * Re-reads the stored config on the pool thread and writes it back only when its eye switch
     * differs, so an unchanged value causes no write.
     */
    private void updateEyeSwitch(final boolean currentEyeSwitch) {
        FcLog.verbose("FCHealthSettingActivity", "updateEyeSwitch currentEyeSwitch:" + currentEyeSwitch);
        ThreadUtils.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    ConfigData config = AppSettingsManager.getConfigData(HealthSettingActivity.this);
                    boolean dbEyeSwitch = config.isEyeSwitch();
                    FcLog.verbose("FCHealthSettingActivity", "updateEyeSwitch dbEyeSwitch:" + dbEyeSwitch);
                    if (dbEyeSwitch != currentEyeSwitch) {
                        config.setEyeSwitch(currentEyeSwitch);
                        AppSettingsManager.updateConfigData(HealthSettingActivity.this, config, false);
                    }
                }
        });
    }

    /**
     * Applies one switch change to configData and to the matching HealthRemindManager flag.
     * Turning on a camera switch on a pad without camera permission, or the walk switch without
     * activity recognition permission, requests it with code 100 and returns before anything is
     * stored; onRequestPermissionsResult calls this again on a grant. Turning a switch off never
     * needs a permission.
     */
    private void onSwitchChanged(int id, boolean isChecked) {
        if ((id == R.id.health_distance_switch || id == R.id.health_lying_switch
                || id == R.id.health_sitting_switch)
                && isChecked && !checkCameraPermissions(this)) {
            FcLog.verbose("FCHealthSettingActivity", "checkCamearPermissions is false");
            return;
        }
        if (id == R.id.health_walk_switch && isChecked && !KeepUtils.hasPermission(this, Manifest.permission.ACTIVITY_RECOGNITION)) {
            FcLog.verbose("FCHealthSettingActivity", "check Recognition Permissions is false");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 100);
            return;
        }
        if (id == R.id.health_eye_mode_switch) {
            configData.setEyeSwitch(isChecked);
            HealthRemindManager.getInstance().setEyeSwitchOn(isChecked);
        } else if (id == R.id.health_light_remind_switch) {
            configData.setLightRemindSwitch(isChecked);
            HealthRemindManager.getInstance().setLightRemindOn(isChecked);
        } else if (id == R.id.health_walk_switch) {
            configData.setWalkRemindSwitch(isChecked);
            HealthRemindManager.getInstance().setWalkRemindOn(isChecked);
        } else if (id == R.id.health_shake_switch) {
            configData.setShakeRemindSwitch(isChecked);
            HealthRemindManager.getInstance().setShakeSwitchOn(isChecked);
        } else if (id == R.id.health_distance_switch) {
            configData.setDistanceRemindSwitch(isChecked);
            HealthRemindManager.getInstance().setDistanceRemindOn(isChecked);
        } else if (id == R.id.health_lying_switch) {
            configData.setLyingRemindSwitch(isChecked);
            HealthRemindManager.getInstance().setLyingRemindOn(isChecked);
        } else if (id == R.id.health_sitting_switch) {
            configData.setSittingRemindSwitch(isChecked);
            HealthRemindManager.getInstance().setSittingRemindOn(isChecked);
        } else if (id == R.id.health_rest_boolbutton){
            needUploadConfig = true;
            if (isChecked) {
                checkNeedInitRemind();
            } else {
                if (RestRecordManager.getInstance().isResting) {
                    RestRecordManager.getInstance().stopRest();
                }
                EventBus.getDefault().post(new VisibleHolder(true));
            }
            if (isMinorMode) {
                // Minor mode reports 12 for on and 13 for off.
                TimeManagerDataReportUtils.reportTypeClick(6, isChecked ? 12 : 13);
            }
            restTimeSetting.isOpened = isChecked;
            RestRecordManager.getInstance().setRestTimeSetting(restTimeSetting);
            configData.setRestTimeSetting(restTimeSetting);
            updateRestTimeUi(restTimeSetting);
        }
    }

    /**
     * Also called by ConfigUiUpdater with the loaded setting. Summaries are refreshed even while
     * the rows are hidden, so they are current when the switch is turned on again.
     */
    final void updateRestTimeUi(RestTimeSettingDTO remindSetting) {
        if (remindSetting.isOpened) {
            restRemindValueItem.setVisibility(View.VISIBLE);
            singleRestValueItem.setVisibility(View.VISIBLE);
            restRemindSwitch.applyFirstItemStyle();
            restRemindValueItem.setEnabled(true);
            singleRestValueItem.setEnabled(true);
        } else {
            restRemindValueItem.setVisibility(View.GONE);
            singleRestValueItem.setVisibility(View.GONE);
            restRemindSwitch.applySingleItemStyle();
            restRemindValueItem.setEnabled(false);
            singleRestValueItem.setEnabled(false);
        }
        restRemindValueItem.setSummary(formatDuration(remindSetting.restRemindValue));
        singleRestValueItem.setSummary(formatDuration(remindSetting.singleRestValue));
    }

    /**
     * Does nothing unless isMinorMode: shows the guide progress full at 5 of 5, the done button
     * and blur bar, hides the eye mode row and the sensor section, and keeps only the rest
     * section.
     */
    private void initMinorMode() {
        if (isMinorMode) {
            toolbar.setCenterText(getResources().getString(R.string.rest_remind));
            minorProgressBar = findViewById(R.id.time_manager_seekbar);
            minorProgressBar.setVisibility(View.VISIBLE);
            minorProgressBar.setProgressAndMax(5, 5);
            minorDoneButton = findViewById(R.id.minors_guide_done);
            minorDoneButton.setOnClickListener(this);
            blurLayout.setVisibility(View.VISIBLE);
            eyeModeSwitch.setVisibility(View.GONE);
            sensorRemindLayout.setVisibility(View.GONE);
            restLayout.setVisibility(View.VISIBLE);
            describeText.setText(R.string.health_setting_minor_top_tips);
        }
    }

    /**
     * Only one dialog exists at a time: a call while one is open is ignored, and dismissing clears
     * the field. Confirm opens this app's details page in system settings in a new task.
     */
    public void showPermissionDeniedDialog(String message) {
        if (permissionDialog == null) {
            DialogHelper dialogHelper = new DialogHelper();
            dialogHelper.setConfirmListener(new DialogHelper.ButtonListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
            dialogHelper.setDismissListener(new DialogHelper.DismissCallback() {
                @Override
                public void onDismiss() {
                    permissionDialog = null;
                }
            });
            permissionDialog = dialogHelper.showMessageDialog(this, getString(R.string.bbk_dialog_reminder),
                    message, getString(R.string.go_setting), getString(R.string.connect_cancel), Boolean.FALSE,
                    null);
            permissionDialog.show();
        }
    }

    /**
     * Does not call super; finishPage closes the page with RESULT_OK, the same path as the toolbar
     * back button.
     */
    @Override
    public void onBackPressed() {
        FcLog.verbose("FCHealthSettingActivity", "onBackPressed");
        finishPage();
        if (isMinorMode) {
            TimeManagerDataReportUtils.reportTypeClick(6, 18);
        }
    }

    /**
     * Row clicks only act with accessibility on, where they click the row's inner toggle so the
     * checked callback runs; the done button instead commits the minor-mode changes.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.health_eye_mode_switch) {
            if(AccessibilityUtils.isAccessibilityEnabled(this)){
                eyeModeButton.getMoveBoolButton().performClick();
            }
        } else if (v.getId() == R.id.health_light_remind_switch) {
            if(AccessibilityUtils.isAccessibilityEnabled(this)){
                lightRemindButton.getMoveBoolButton().performClick();
            }
        } else if (v.getId() == R.id.health_walk_switch) {
            if(AccessibilityUtils.isAccessibilityEnabled(this)){
                walkRemindButton.getMoveBoolButton().performClick();
            }
        } else if (v.getId() == R.id.health_shake_switch) {
            if(AccessibilityUtils.isAccessibilityEnabled(this)){
                shakeRemindButton.getMoveBoolButton().performClick();
            }
        } else if (v.getId() == R.id.health_distance_switch) {
            if(AccessibilityUtils.isAccessibilityEnabled(this)){
                distanceRemindButton.getMoveBoolButton().performClick();
            }
        } else if (v.getId() == R.id.health_lying_switch) {
            if(AccessibilityUtils.isAccessibilityEnabled(this)){
                lyingRemindButton.getMoveBoolButton().performClick();
            }
        } else if (v.getId() == R.id.health_sitting_switch) {
            if(AccessibilityUtils.isAccessibilityEnabled(this)){
                sittingRemindButton.getMoveBoolButton().performClick();
            }
        } else if (v.getId() == R.id.health_rest_boolbutton) {
            if(AccessibilityUtils.isAccessibilityEnabled(this)){
                restRemindButton.getMoveBoolButton().performClick();
            }
        } else if (v.getId() == R.id.minors_guide_done) {
            TimeManagerDataReportUtils.reportTypeClick(6, 17);
            // In minor mode onPause never saves, so changes reach MinorsModeManager only here, and
            // only when something changed.
            if (needUploadConfig) {
                needUploadConfig = false;
                configManager.setConfigData(configData);
            }
            configManager.finishMinorGuide();
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Scroll and blur state are recomputed for the new configuration.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BlurUtils.calculateScroll(contentScrollView, miteRaListener);
    }

    /**
     * Order matters: inject fills sourceFrom before isMinorMode is derived, the layout depends on
     * the OS version, and handler is created before initViews because scrollToTargetSetting posts
     * on it. initMinorMode is also called when minors mode is enabled, but it acts only when
     * isMinorMode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FcLog.verbose("FCHealthSettingActivity", "onCreate");
        RouterHelper.getInstance().inject(this);
        configManager = MinorsModeManager.getInstance();
        redirectToSettingIfNeeded();
        if (DeviceUtils.isOsVersionAtLeast15()) {
            setContentView(R.layout.activity_health_guardian_rom15_0);
        } else {
            setContentView(R.layout.activity_health_guardian);
        }
        isMinorMode = (sourceFrom == 1);
        handler = new Handler();
        initViews();
        fetchInitData();
        TimeManagerDataReportUtils.reportExposureO();
        if (isMinorMode || configManager.isMinorsModeEnabled()) {
            initMinorMode();
        }
        if (isMinorMode) {
            TimeManagerDataReportUtils.reportTypeSelected(6);
        }
    }

    /**
     * Open pickers are dismissed before super.onDestroy so no dialog window outlives the activity;
     * pending handler callbacks, including the highlight and scroll runnables, are removed and the
     * handler is dropped.
     */
    @Override
    protected void onDestroy() {
        if (singleRestPicker != null && singleRestPicker.isShowing()) {
            singleRestPicker.dismiss();
        }
        if (restRemindPicker != null && restRemindPicker.isShowing()) {
            restRemindPicker.dismiss();
        }
        super.onDestroy();
        FcLog.verbose("FCHealthSettingActivity", "onDestroy");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Delivered on the main thread only while registered, between onStart and onStop; it sets the
     * eye mode row from the event's expanded flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEyeProtectModeEvent(ExpandedHolder holder) {
        if (eyeModeSwitch != null) {
            eyeModeSwitch.setChecked(holder.getExpanded());
        }
    }

    /**
     * Saving on pause keeps changes when the page is left by any route, not only by back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        FcLog.verbose("FCHealthSettingActivity", "onPause");
        saveDataAndUploadServer();
    }

    /**
     * Only code 100 is handled. An empty result array matches neither branch. On a grant the
     * remembered switch change is replayed and marked for saving; on denial a toast is shown, then
     * the settings dialog when VelneZoDataUtils.isCameraPermissionEnabled is true.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FcLog.verbose("FCHealthSettingActivity", "checkCamearPermissions requestCode : " + requestCode);
        switch (requestCode) {
            // Shared request code of the camera and activity recognition requests
            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    needUploadConfig = true;
                    onSwitchChanged(clickedSwitchId, switchOpened);
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    ToastUtils.showToast(HealthSettingActivity.this,
                            getString(R.string.health_setting_no_permission));
                    if (VelneZoDataUtils.isCameraPermissionEnabled(HealthSettingActivity.this)) {
                        String cameraPermissionContent = getString(DeviceUtils.isRom14OrAbove() ? R.string.origin_camera_authority_description_write : R.string.camera_authority_description_write);
                        showPermissionDeniedDialog(cameraPermissionContent);
                    }
                    // shouldShowRequestPermissionRationale is false, among other cases, once the
                    // user has chosen not to be asked again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(HealthSettingActivity.this, permissions[0])) {
                        VelneZoDataUtils.isCameraPermissionSaved(HealthSettingActivity.this);
                    }
                }
                break;
        }
    }

    /**
     * In minor mode the guide step is recorded under this class name each time the page resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isMinorMode && configManager != null) {
            configManager.setGuideSetting(getClass().getName());
        }
    }

    /**
     * Registers with EventBus only while started, guarded so a repeated onStart does not register
     * twice; onStop unregisters.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Minor mode sets the system bar style and, from API 30, full screen flags and edge-to-edge
     * with the inverse of immersiveEnabled; any failure there is only logged. Other modes keep the
     * base behaviour.
     */
    @Override
    protected void setupEdgeToEdge() {
        if (isMinorMode) {
            DeviceUtils.setSystemBarStyle(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    DeviceUtils.setFullScreenFlags(this);
                    EdgeToEdgeUtils.setupEdgeToEdge(this, !immersiveEnabled, false);
                } catch (Exception e) {
                    FcLog.verbose("FCHealthSettingActivity",
                            "EdgeToEdgeUtils.setupEdgeToEdge failed, msg: " + e.getMessage());
                }
            }
        } else {
            super.setupEdgeToEdge();
        }
    }

    @Override
    protected void onNavigationBarStyle(int navbarMode) {
        super.onNavigationBarStyle(navbarMode);
        applyBottomPadding(blurLayout, navbarMode);
    }
}
