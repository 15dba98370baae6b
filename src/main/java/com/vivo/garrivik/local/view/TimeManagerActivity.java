/*
 * Main time-management screen, showing either the settings list or a closed page, chosen from the
 * stored function switch. onCreate binds the views and posts a background data load. onResume
 * redraws the page when that switch changed, reloads after more than a minute away and may prompt
 * for a password. Row taps open other screens, some behind a password check whose outcome
 * onActivityResult writes to the static passwordVerified flag. EventBus subscribers refresh data,
 * role status text and the downtime summary, and broadcast receivers are registered only while the
 * opened state is drawn.
 */
package com.vivo.garrivik.local.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.evmerel.account.base.BBKAccountManager;
import com.vivo.common.BbkTitleView;
// Downtime is a list of periods (SleepTimeHandler, StopTimeConfigActivity): its screen is the
// list's, not this package's older single-period one.
import com.vivo.familycare.local.view.StopTimeActivity;
import com.vivo.garrivik.local.R;
import com.vivo.garrivik.local.bean.SleepTime;
import com.vivo.garrivik.local.bean.SleepTimeItem;
import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.garrivik.local.common.IqooSecureTitleView;
import com.vivo.garrivik.local.compat.NightModeCompat;
import com.vivo.garrivik.local.remind.SystemUiUtils;
import com.vivo.garrivik.local.utils.DataReportUtils;
import com.vivo.garrivik.local.utils.GarriVikLogger;
import com.vivo.garrivik.local.utils.SharedPrefUtils;
import com.vivo.garrivik.local.utils.SpringAnimUtils;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils2;
import com.vivo.garrivik.local.values.EmptyHolderF;
import com.vivo.garrivik.local.values.FlagSetterL;
import com.vivo.garrivik.local.values.IntIndexSetter;
import com.vivo.garrivik.local.values.SleepTimeHolder;
import com.vivo.garrivik.local.widget.SettingPreferenceView;
import com.vivo.garrivik.local.widget.SwitchPreferenceView;
import com.vivo.garrivik.local.widget.TimeManagerUsageView;
import com.vivo.vivowidget.AnimButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimeManagerActivity extends TimeManagerBaseActivity implements View.OnClickListener {

    ScrollView scrollView;

    LinearLayout closedLayout;

    LinearLayout closedWithBabyCareLayout;

    private LinearLayout contentLayout;

    SettingPreferenceView stopTimePreference;

    private SettingPreferenceView availableTimePreference;

    private SettingPreferenceView appLimitPreference;

    private SettingPreferenceView alwaysAllowPreference;

    private SettingPreferenceView changePasswordPreference;

    SettingPreferenceView babyCarePreference;

    SettingPreferenceView babyCareClosedPreference;

    private SwitchPreferenceView weekReportSwitch;

    private SettingPreferenceView closeTimeManagePreference;

    private SettingPreferenceView openTimeManagePreference;

    private SwitchPreferenceView passwordSwitch;

    private LinearLayout lookDetailLayout;

    TimeManagerUsageView usageView;

    private View weekReportDivider;

    private View functionDivider;

    private AnimButton openTimeManagerButton;

    private IqooSecureTitleView titleView;

    /**
     * Static, so shared by every instance; updateStateViews sets it to the current time in
     * milliseconds, as text, each time the opened state is drawn.
     */
    public static String startTimeStamp = "";

    /**
     * Last value delivered by a SleepTimeHolder event; when it is null or not opened, the downtime
     * row shows the default summary instead of its periods.
     */
    SleepTime sleepTime;

    private String startType = "";
    /**
     * When this equals "settings", every finishing path plays the close enter and exit animations
     * from BaseReportActivity.
     */
    String comeFrom = "";
    /**
     * Reset on create, on a new intent and on each reload; onResume compares it with the clock to
     * decide whether more than 60 seconds have passed.
     */
    private long lastCreateTime = 0;

    /**
     * Request codes are matched in onActivityResult; each decides which UI and passwordVerified
     * update a returning screen's result causes.
     */
    final int roleRequestCode = 2;
    final int passwordRequestCode = 3;
    private final int stopTimeRequestCode = 4;
    private final int closeRequestCode = 5;
    private final int availableTimeRequestCode = 6;
    /**
     * Only ever set to 3, in the closed branch of updateStateViews, just before it is reported.
     */
    private int timeManagerState = 1;
    /**
     * Holds this activity; assigned first in onCreate because initViews and initTitle read it.
     */
    Context context;
    /**
     * Static, so it survives across instances: true lets the downtime and available-time rows open
     * their screens directly, false routes them through password verification first.
     */
    public static boolean passwordVerified = true;
    /**
     * True while this screen is in the foreground; AppTimeServer reads it when the app goes to the
     * background.
     */
    public static boolean sIsShowing = false;
    /**
     * Count of rapid taps; the debug tool handler resets it.
     */
    public static int rapidClickCount = 0;
    /**
     * Account login state as last seen by this screen; cleared on create.
     */
    boolean isLogin;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == roleRequestCode) {
                // An OK role result clears the stored password, so verification is no longer
                // needed; role 2 is also put back to 0 and both baby-care rows show closed.
                TimeManagerUtils.clearPassword(this);
                passwordSwitch.setChecked(false);
                changePasswordPreference.setVisibility(View.GONE);
                passwordVerified = true;
                if (TimeManagerUtils.getRole(context) == 2) {
                    TimeManagerUtils.setRole(context, 0);
                    babyCarePreference.setStatusText(getString(R.string.have_closed));
                    babyCareClosedPreference.setStatusText(getString(R.string.have_closed));
                }
            } else if (requestCode == passwordRequestCode) {
                if (TimeManagerUtils.isPasswordSet(context)) {
                    passwordSwitch.setChecked(true);
                    changePasswordPreference.setVisibility(View.VISIBLE);
                    passwordVerified = false;
                } else {
                    passwordSwitch.setChecked(false);
                    changePasswordPreference.setVisibility(View.GONE);
                    passwordVerified = true;
                }
            } else if (requestCode == closeRequestCode) {
                // The close screen verified the password; the close then runs on the UI thread,
                // the same way as the no-password branch in onClick.
                runOnUiThread(new TimeManagerRefreshTask(this));
            } else if (requestCode == stopTimeRequestCode) {
                // Verification for downtime or available time passed, so later taps skip the check
                // until something sets the flag false again.
                passwordVerified = true;
            } else if (requestCode == availableTimeRequestCode) {
                passwordVerified = true;
            }
        } else if (requestCode == roleRequestCode) {
            passwordSwitch.setChecked(true);
            changePasswordPreference.setVisibility(View.VISIBLE);
            passwordVerified = false;
        } else if (requestCode == passwordRequestCode) {
            passwordSwitch.setChecked(false);
            changePasswordPreference.setVisibility(View.GONE);
            // A cancelled password setup turns the switch off, but if a password was already
            // stored, verification is still required.
            if (TimeManagerUtils.isPasswordSet(context)) {
                passwordVerified = false;
            }
        } else if (requestCode == stopTimeRequestCode) {
            passwordVerified = false;
        } else if (requestCode == availableTimeRequestCode) {
            passwordVerified = false;
        }

    }

    @Override
    public void onBackPressed() {
        finish();
        // finish is called first; overridePendingTransition right after it replaces the exit
        // animation of this closing activity.
        if (!TextUtils.isEmpty(comeFrom) && "settings".equals(comeFrom)) {
            overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.look_detail) {
            navigateTo(TimeManagerDetailActivity.class);
        } else if (v.getId() == R.id.stop_time) {
            // Downtime and available time are the only rows gated by passwordVerified; the other
            // rows open their screens directly.
            if (passwordVerified) {
                navigateTo(StopTimeActivity.class);
            } else {
                startVerifyPassword(null, "com.vivo.garrivik.local",
                        StopTimeActivity.class.getName(), stopTimeRequestCode);
            }
        } else if (v.getId() == R.id.day_time_available) {
            if (passwordVerified) {
                navigateTo(AvailableTimeActivity.class);
            } else {
                startVerifyPassword(null, "com.vivo.garrivik.local",
                        AvailableTimeActivity.class.getName(), availableTimeRequestCode);
            }
        } else if (v.getId() == R.id.app_time_setting) {
            navigateTo(AppLimitListActivity.class);
        } else if (v.getId() == R.id.always_allow) {
            navigateTo(AlwaysAllowAppSetActivity.class);
        } else if (v.getId() == R.id.change_password) {
            Bundle bundle = new Bundle();
            bundle.putInt("modify_password", 1);
            navigateToWithBundle(SetTimeManagePasswordActivity.class, bundle);
        } else if (v.getId() == R.id.close_time_manage) {
            // With a stored password, closing goes through VertifyPasswordActivity and continues
            // in onActivityResult under closeRequestCode; without one, it runs at once.
            if (TimeManagerUtils.isPasswordSet(context)) {
                navigateForResult(VertifyPasswordActivity.class, null, closeRequestCode);
            } else {
                runOnUiThread(new TimeManagerRefreshRunnable(this));
            }
        } else if (v.getId() == R.id.tv_open_time_manager) {
            // Opening schedules work, posts FlagSetterL(true) (the event type
            // onUpdateTimeManagerEvent handles) and draws the opened state, which also stores the
            // switch as 1.
            TimeManagerUtils2.scheduleTask(context, 1);
            EventBus.getDefault().post(new FlagSetterL(true));
            updateStateViews(true);
            // App type data is refreshed for all installed apps unless the stored result already
            // equals 1.
            if (TimeManagerUtils.getUpdateStoreTypeResult(context) != 1) {
                TimeManagerUtils2.updateAllInstalledAppTypes(context, false, false, false);
            }
        } else if (v.getId() == R.id.baby_care || v.getId() == R.id.baby_care_closed) {
            // Both baby-care rows share this branch: role 0 opens SelectRoleActivity, role 1 calls
            // openGarriVik, role 2 opens BabyCareActivity, and any other value does nothing.
            if (TimeManagerUtils.getRole(context) == 0) {
                navigateTo(SelectRoleActivity.class);
            } else if (TimeManagerUtils.getRole(context) == 1) {
                TimeManagerUtils2.openGarriVik(context);
            } else if (TimeManagerUtils.getRole(context) == 2) {
                navigateTo(BabyCareActivity.class);
            }
        } else if (v.getId() == R.id.open_time_manage) {
            // The closed page's open row reuses the open button's click, so both entries follow
            // the same path.
            openTimeManagerButton.performClick();
        } else if (v.getId() == R.id.tv_cancel_time_manager) {
            finishWithTransition();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults[0] == -1 is PackageManager.PERMISSION_DENIED for the first permission
        // asked; the stored flag then stops requestStoragePermission from asking again.
        if (permissionRequestCode == requestCode && grantResults.length > 0 && grantResults[0] == -1) {
            SharedPrefUtils.putBoolean2(context, "DENIED_EXTERNAL_STORAGE_PERMISSION", true,
                    "TimeManagerValues");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_manager);
        context = this;
        lastCreateTime = System.currentTimeMillis();
        comeFrom = getIntent().getStringExtra("come_from");
        startType = getIntent().getStringExtra("time_manager_start_type");
        GarriVikLogger.info("TimeManagerActivity", "onCreate type: " + startType);
        isLogin = false;
        // A non-empty start type is treated as a launch from a notification and reported once;
        // handleIntentAction does not report again.
        if (!TextUtils.isEmpty(startType)) {
            DataReportUtils.reportClickNotification(getIntent());
        }
        initViews();
        refreshTimeManagerData();
    }

    /**
     * Handles the launch intent again, as onCreate does (without a second notification report):
     * its come-from and start type are taken over and the page data is loaded anew.
     */
    protected void handleIntentAction(Intent intent) {
        comeFrom = intent.getStringExtra("come_from");
        startType = intent.getStringExtra("time_manager_start_type");
        GarriVikLogger.info("TimeManagerActivity", "handleIntentAction type: " + startType);
        lastCreateTime = System.currentTimeMillis();
        resetTimeManager();
        refreshTimeManagerData();
    }

    @Override
    protected void onDestroy() {
        // Receivers are registered only in the opened branch of updateStateViews, so unregistering
        // one that was never registered throws; the catch logs it and lets super.onDestroy still
        // run.
        resetTimeManager();
        try {
            unregisterReceiver(packageReceiver);
            unregisterReceiver(screenOffReceiver);
        } catch (Exception e) {
            GarriVikLogger.error("TimeManagerActivity", "unregisterReceiver e: " + e);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        sIsShowing = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sIsShowing = true;
        // Without a logged-in account the role is forced to 0 on each resume, before the page
        // state is checked.
        if (!BBKAccountManager.getInstance(context.getApplicationContext()).isLogin()) {
            TimeManagerUtils.setRole(context, 0);
        }
        // isOpened starts false, so the first resume with the function on draws the opened state;
        // later resumes redraw only when the stored switch differs from the cached value.
        if (isOpened != TimeManagerUtils.isFunctionSwitchOn(context)) {
            isOpened = TimeManagerUtils.isFunctionSwitchOn(context);
            updateStateViews(isOpened);
        }
        if (isOpened) {
            // The load runs off the main thread, on each return to the front (so the Downtime
            // summary shows what its list screen stored) and only when the function is on.
            ThreadUtils.getThreadPool().post2(new TimeManagerLoadTask(this));
        }
        // Math.abs also covers a clock moved backwards. Example: created at time T and resumed at
        // T+61 seconds gives 61000 > 60000, so caches are cleared, data reloads and the timestamp
        // moves to now.
        if (Math.abs(System.currentTimeMillis() - lastCreateTime) > 60 * 1000) {
            lastCreateTime = System.currentTimeMillis();
            resetTimeManager();
            refreshTimeManagerData();
        }
        // The tip shows only while the value is 1; showPasswordTipDialog stores 2 before showing,
        // so it appears at most once until something sets it back to 1.
        if (TimeManagerUtils.isFunctionSwitchOn(context)
                && TimeManagerUtils.getNeedPasswordDialog(context) == 1) {
            boolean isPasswordSet = TimeManagerUtils.isPasswordSet(context);
            if (!isPasswordSet) {
                showPasswordTipDialog();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoleChangedEvent(IntIndexSetter event) {
        GarriVikLogger.debug("TimeManagerActivity", "onRoleChangedEvent");
        // Role 0 shows closed on both baby-care rows; any other role shows opened.
        if (TimeManagerUtils.getRole(context) == 0) {
            babyCarePreference.setStatusText(getString(R.string.have_closed));
            babyCareClosedPreference.setStatusText(getString(R.string.have_closed));
        } else {
            babyCarePreference.setStatusText(getString(R.string.have_opened));
            babyCareClosedPreference.setStatusText(getString(R.string.have_opened));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTimeManagerEvent(FlagSetterL event) {
        // Caches are cleared before the load so it does not reuse old values, then the password
        // switch and change row follow the stored password.
        resetTimeManager();
        refreshTimeManagerData();
        if (TimeManagerUtils.isPasswordSet(context)) {
            passwordSwitch.setChecked(true);
            changePasswordPreference.setVisibility(View.VISIBLE);
        } else {
            passwordSwitch.setChecked(false);
            changePasswordPreference.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseTimeManager(EmptyHolderF event) {
        finish();
        if (!TextUtils.isEmpty(comeFrom) && "settings".equals(comeFrom)) {
            overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateStopTimeConfig(SleepTimeHolder event) {
        // A null event leaves the current summary unchanged; a non-null event always replaces it.
        if (event == null) {
            return;
        }
        sleepTime = event.getSleepTime();
        if (sleepTime != null && sleepTime.isOpened()) {
            // The periods of the list the row opens (and SleepTimeHandler enforces). Start and end
            // are stored relative to a day. Adding today's start from getStartOfDaysAgo(0) turns
            // them into times formatHourMinute can print as "start-end".
            StringBuilder summary = new StringBuilder();
            // Each item adds "start-end", preceded by ", " once the builder is non-empty, so two
            // items give "A-B, C-D" with no leading comma, and an empty list leaves the summary
            // empty.
            for (SleepTimeItem item : sleepTime.getBanTimeSectionList()) {
                summary.append(summary.length() > 0 ? ", " : "").append(TimeManagerDateUtils.formatHourMinute(
                        item.getStartTime() + TimeManagerDateUtils.getStartOfDaysAgo(0))).append("-").append(
                        TimeManagerDateUtils.formatHourMinute(item.getEndTime() + TimeManagerDateUtils.getStartOfDaysAgo(0)));
            }
            stopTimePreference.setSummary(summary.toString());
        } else {
            stopTimePreference.setSummary(getResources().getString(R.string.stop_use_summary));
        }
    }

    /**
     * Clears the caches in TimeManagerUtils2; callers run it before refreshTimeManagerData so the
     * next load starts from fresh values.
     */
    final void resetTimeManager() {
        TimeManagerUtils2.clearCaches();
    }

    /**
     * Same finish-and-animate steps as onBackPressed and onCloseTimeManager, for the cancel
     * button.
     */
    final void finishWithTransition() {
        finish();
        if (!TextUtils.isEmpty(comeFrom) && "settings".equals(comeFrom)) {
            overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
        }
    }

    private void initViews() {
        // The title is set up first because bindScrollListeners below receives titleView and would
        // otherwise get null.
        initTitle();
        scrollView = (ScrollView) findViewById(R.id.sv_time_manage);
        SpringAnimUtils.setSpringEffect(scrollView, true);
        SpringAnimUtils.setEdgeEffect(scrollView, false);
        contentLayout = (LinearLayout) findViewById(R.id.linear_content);
        usageView = (TimeManagerUsageView) findViewById(R.id.time_manager_usage_view_id);
        lookDetailLayout = (LinearLayout) findViewById(R.id.look_detail);
        closedLayout = (LinearLayout) findViewById(R.id.linear_closed);
        lookDetailLayout.setOnClickListener(this);
        stopTimePreference = (SettingPreferenceView) findViewById(R.id.stop_time);
        stopTimePreference.setImageIcon(R.drawable.ic_time_manager_stop_time);
        stopTimePreference.setOnClickListener(this);
        availableTimePreference = (SettingPreferenceView) findViewById(R.id.day_time_available);
        availableTimePreference.setImageIcon(R.drawable.ic_time_manager_availiable_time);
        availableTimePreference.setOnClickListener(this);
        appLimitPreference = (SettingPreferenceView) findViewById(R.id.app_time_setting);
        appLimitPreference.setImageIcon(R.drawable.ic_time_manager_app_limit);
        appLimitPreference.setOnClickListener(this);
        alwaysAllowPreference = (SettingPreferenceView) findViewById(R.id.always_allow);
        alwaysAllowPreference.setImageIcon(R.drawable.ic_time_manager_allows_always);
        alwaysAllowPreference.setOnClickListener(this);
        changePasswordPreference = (SettingPreferenceView) findViewById(R.id.change_password);
        changePasswordPreference.setTitleTextColor(getResources().getColor(R.color.time_manager_common_theme_color));
        changePasswordPreference.setOnClickListener(this);
        babyCarePreference = (SettingPreferenceView) findViewById(R.id.baby_care);
        babyCareClosedPreference = (SettingPreferenceView) findViewById(R.id.baby_care_closed);
        babyCarePreference.setOnClickListener(this);
        babyCareClosedPreference.setOnClickListener(this);
        weekReportSwitch = (SwitchPreferenceView) findViewById(R.id.week_report);
        weekReportSwitch.setCheckedChangeListener(weekReportSwitch.getId(), switchListener);
        passwordSwitch = (SwitchPreferenceView) findViewById(R.id.time_manage_password);
        passwordSwitch.setCheckedChangeListener(passwordSwitch.getId(), switchListener);
        closeTimeManagePreference = (SettingPreferenceView) findViewById(R.id.close_time_manage);
        openTimeManagePreference = (SettingPreferenceView) findViewById(R.id.open_time_manage);
        closeTimeManagePreference.setTitleTextColor(getResources().getColor(R.color.error_hint_color));
        openTimeManagePreference.setTitleTextColor(getResources().getColor(R.color.time_manager_common_theme_color));
        closeTimeManagePreference.setOnClickListener(this);
        openTimeManagePreference.setOnClickListener(this);
        functionDivider = findViewById(R.id.divider_fuction);
        weekReportDivider = findViewById(R.id.divider_week_report);
        openTimeManagerButton = (AnimButton) findViewById(R.id.tv_open_time_manager);
        openTimeManagerButton.setOnClickListener(this);
        openTimeManagerButton.setAllowAnim(true);
        AnimButton cancelButton = (AnimButton) findViewById(R.id.tv_cancel_time_manager);
        cancelButton.setOnClickListener(this);
        closedWithBabyCareLayout = (LinearLayout) findViewById(R.id.linear_closed_with_baby_care);
        TimeManagerUtils2.bindScrollListeners(context, titleView, null, scrollView, null);
        // With a stored password every new screen starts unverified, so the first tap on a gated
        // row asks for the password.
        if (TimeManagerUtils.isPasswordSet(context)) {
            passwordVerified = false;
        } else {
            passwordVerified = true;
        }
        // Runs last, after all views are bound and their listeners set.
        requestStoragePermission();
    }

    private void initTitle() {
        titleView = (IqooSecureTitleView) findViewById(R.id.time_manager_title);
        // The title text is shown only while the function switch is on; updateStateViews keeps it
        // in step later.
        if (TimeManagerUtils.isFunctionSwitchOn(context)) {
            titleView.setCenterText(getResources().getString(R.string.time_manager));
        } else {
            titleView.setCenterText("");
        }
        titleView.setOnTitleClickListener(new TimeManagerTitleClickListener(this));
        NightModeCompat.setDefaultNightMode(titleView.getLeftButton());
        titleView.showDivider(false);
        titleView.initLeftButton(null, BbkTitleView.TITLE_BTN_BACK, new TimeManagerRefreshClickListener(this));
    }

    void refreshTimeManagerData() {
        // The load runs on the thread pool; the two runnable types are separate classes and this
        // one is used for the full refresh.
        ThreadUtils.getThreadPool().post2(new TimeManagerLoadRunnable(this));
    }

    private void requestStoragePermission() {
        // A stored denial, written in onRequestPermissionsResult, suppresses the request for good,
        // even though READ_EXTERNAL_STORAGE is still missing.
        boolean deniedPermissions = SharedPrefUtils.getBoolean2(context, "DENIED_EXTERNAL_STORAGE_PERMISSION", false,
                "TimeManagerValues");
        if (!deniedPermissions && !SystemUiUtils.hasPermission(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            ActivityCompat.requestPermissions(this,
                    new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                    permissionRequestCode);
        }
    }

    /**
     * A password found on the server has been stored: the password switch shows on, the change
     * entry appears and verification is required again.
     */
    public void setPasswordSwitchChecked() {
        // The body changes views, so it is posted with runOnUiThread, which runs it at once when
        // already on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                passwordSwitch.setChecked(true);
                changePasswordPreference.setVisibility(View.VISIBLE);
                passwordVerified = false;
            }
        });
    }

    public void showCloseDialog() {
        // Confirmation for closing the function: OK goes to ConfirmCloseListener, cancel to
        // EmptyDialogClickListener, and touching outside or any dismissal reaches
        // TimeManagerDismissListener.
        AlertDialog.Builder abstractdialog = new AlertDialog.Builder(context);
        abstractdialog.setTitle(R.string.bbk_dialog_reminder);
        abstractdialog.setMessage(R.string.time_manager_close_tips);
        abstractdialog.setPositiveButton(R.string.ok, new ConfirmCloseListener(this));
        abstractdialog.setNegativeButton(R.string.connect_cancel, new EmptyDialogClickListener(this));
        AlertDialog dlgPassword = abstractdialog.create();
        dlgPassword.setCanceledOnTouchOutside(true);
        dlgPassword.setOnDismissListener(new TimeManagerDismissListener(this));
        dlgPassword.show();
    }

    public void showPasswordTipDialog() {
        DataReportUtils.reportExposure();
        // Storing 2 before showing keeps onResume, which checks for 1, from opening the tip again
        // on the next resume.
        TimeManagerUtils.setNeedPasswordDialog(context, 2);
        AlertDialog.Builder abstractdialog = new AlertDialog.Builder(context);
        abstractdialog.setTitle(R.string.bbk_dialog_reminder);
        abstractdialog.setMessage(R.string.time_manage_pass_new_tips_info2);
        abstractdialog.setPositiveButton(R.string.ok, new TimeManagerPasswordDialogListener(this));
        abstractdialog.setNegativeButton(R.string.connect_cancel, new TimeManagerCancelListener(this));
        AlertDialog dlgPassword = abstractdialog.create();
        dlgPassword.setCanceledOnTouchOutside(true);
        dlgPassword.setCancelable(true);
        dlgPassword.show();
    }

    private void updateStateViews(boolean isOpened) {
        // The opened branch shows the scroll content, hides both closed layouts and stores the
        // function switch as on.
        if (isOpened) { // if open
            titleView.setCenterText(getResources().getString(R.string.time_manager));
            scrollView.setVisibility(View.VISIBLE);
            closedLayout.setVisibility(View.GONE);
            closedWithBabyCareLayout.setVisibility(View.GONE);
            weekReportSwitch.setChecked(TimeManagerUtils.isWeekReportSwitchOn(context));
            TimeManagerUtils.setFunctionSwitch(context, 1);

            // register receiver
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            registerReceiver(packageReceiver, filter);
            filter = new IntentFilter();
            filter.addAction(Intent.ACTION_LOCALE_CHANGED);
            filter.addAction("intent.action.theme.changed");
            registerReceiver(packageReceiver, filter);

            // Taken after the receivers are registered, so it marks when this opened state was
            // drawn.
            startTimeStamp = String.valueOf(System.currentTimeMillis());

            if (TimeManagerUtils.isPasswordSet(context)) {
                passwordSwitch.setChecked(true);
                changePasswordPreference.setVisibility(View.VISIBLE);
            } else {
                passwordSwitch.setChecked(false);
                changePasswordPreference.setVisibility(View.GONE);
            }

            IntentFilter intentScreenFilter = new IntentFilter();
            intentScreenFilter.addAction("android.intent.action.SCREEN_OFF");
            intentScreenFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            // Also unregistered in onDestroy, inside the same try block as packageReceiver.
            context.registerReceiver(screenOffReceiver, intentScreenFilter);

            if (TimeManagerUtils.getRole(context) == 0) {
                babyCarePreference.setStatusText(getString(R.string.have_closed));
                babyCareClosedPreference.setStatusText(getString(R.string.have_closed));
            } else {
                babyCarePreference.setStatusText(getString(R.string.have_opened));
                babyCareClosedPreference.setStatusText(getString(R.string.have_opened));
            }
            // Configuration is loaded on the thread pool so the main thread is not blocked while
            // the opened state is shown.
            ThreadUtils.getThreadPool().post2(new TimeManagerConfigTask(this));
        } else { // if closed
            titleView.setCenterText("");
            // The closed branch clears the title and reports state 3 before choosing which closed
            // layout to show.
            timeManagerState = 3;
            DataReportUtils.reportFunVersion(timeManagerState);
            // Role 1 shows the closed layout that keeps the baby-care entry; any other role shows
            // the plain closed layout.
            if (TimeManagerUtils.getRole(context) == 1) {
                closedWithBabyCareLayout.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                closedLayout.setVisibility(View.GONE);
                if (TimeManagerUtils.getRole(context) == 0) {
                    babyCarePreference.setStatusText(getString(R.string.have_closed));
                    babyCareClosedPreference.setStatusText(getString(R.string.have_closed));
                } else {
                    babyCarePreference.setStatusText(getString(R.string.have_opened));
                    babyCareClosedPreference.setStatusText(getString(R.string.have_opened));
                }
            } else {
                scrollView.setVisibility(View.GONE);
                closedLayout.setVisibility(View.VISIBLE);
                closedWithBabyCareLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Matched against requestCode in onRequestPermissionsResult to recognise the answer to
     * requestStoragePermission.
     */
    private int permissionRequestCode = 0x841;

    /**
     * One listener serves both the weekly-report switch and the password switch; each registers it
     * with its own view id, which tells them apart.
     */
    SwitchPreferenceView.OnCheckedChangeListener switchListener = new TimeManagerSwitchListener(this);

    /**
     * Field initializers run when the instance is built, so these receivers exist before onCreate
     * and before updateStateViews registers them.
     */
    BroadcastReceiver packageReceiver = new TimeManagerPackageReceiver(this);

    private boolean isOpened = false;

    /**
     * Registered with the screen-off and close-system-dialogs filter in updateStateViews.
     */
    BroadcastReceiver screenOffReceiver = new TimeManageGoHomeReceiver(this);
}
