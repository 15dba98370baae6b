/*
 * Runs the "more settings" screen: a weekly-report switch, a device-sharing switch, an app-upgrade
 * entry, and links to help, licenses and a remote-data deletion page. Device sharing needs a
 * logged-in account. Turning it on while logged out opens login, registers a listener and flips
 * the switch back after 200 ms; the listener turns sharing on once login succeeds. The same rule
 * decides visibility of the delete-remote-data entry in several places: it is hidden on large
 * screens, when sharing is off, or for saved role 2. The upgrade entry moves between a loading
 * state and a version summary, and upgradeStep tags the upgrade reports.
 */
package com.vivo.garrivik.local.view;

import com.vivo.familycare.local.view.SlowScrollView;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.common.ServerConfig;
import com.vivo.garrivik.local.deviceshare.DeviceShareManager;
import com.vivo.garrivik.local.deviceshare.DeviceShareUtils;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.AppUpgradeUtils;
import com.vivo.garrivik.local.utils.ColorAnimUtils;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.GarriVikAccountManager;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.widget.ListContent;
import com.vivo.garrivik.local.widget.VSwitchListContent;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.Map;

import accessibility.AccessibilityUtils;
import event.AppUpgradeEvent;
import license.LicenseNavigator;
import router.RouterHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreSettingsActivity extends TimeManagerBaseActivity implements View.OnClickListener {

  private static final String TAG = "MoreSettingsActivity";
  /**
   * This field and the next one hold the switch rows' own switch views cast to the loading type;
   * onClick forwards row clicks to their inner buttons.
   */
  private VLoadingMoveBoolButton weekReportLoadingButton;
  private VLoadingMoveBoolButton deviceShareLoadingButton;
  private VSwitchListContent weekReportSwitch;
  private VSwitchListContent deviceShareSwitch;
  private GarriVikAccountManager accountManager;
  private Context context;
  /**
   * Holds the last requested sharing state, not the confirmed one. It stays true while a login is
   * pending so that accountUpdateListener can finish turning sharing on.
   */
  private boolean isDeviceShareEnabled;
  private View deleteRemoteDataView;
  private View upgradeLoadingView;
  private ListContent upgradeListContent;
  /**
   * Both switches share this callback, which tells them apart by the view id each one passed when
   * it registered. The weekly report saves the preference and reports the click as 1 or 0; device
   * sharing goes through setDeviceShareEnabled.
   */
  private VSwitchListContent.CheckedCallback switchChangeListener = new VSwitchListContent.CheckedCallback() {
    @Override
    public void onCheckedChanged(int id, boolean checked) {
      int result = 0;
      if (id == R.id.week_report) {
        TimeManagerPrefs.setWeekReportSwitch(context, checked);
        result = checked ? 1 : 0;
        TimeManagerDataReportUtils.reportSwitchClick(1, result, false);
      } else if (id == R.id.device_share_switch) {
        setDeviceShareEnabled(checked);
      }
    }
  };

  /**
   * Acts only when login succeeded and sharing was requested while logged out. It unregisters
   * itself first so later login changes cannot restart sharing. isDeviceShareEnabled is true here,
   * so the delete entry depends on screen size and the saved role.
   */
  GarriVikAccountManager.LoginChangeListener accountUpdateListener = new GarriVikAccountManager.LoginChangeListener() {
    @Override
    public void onLoginChanged(boolean isLogin) {
      GarriVikLog.info(TAG, "mVivoAccountUpdateListener, isLogin = " + accountManager.isLoggedIn());
      if (accountManager.isLoggedIn() && isDeviceShareEnabled) {
        deviceShareSwitch.setChecked(true);
        accountManager.unregisterListener(accountUpdateListener);
        startDeviceShare();
        int role = TimeManagerPrefs.getSavedRole(context);
        deleteRemoteDataView.setVisibility(isLargeScreen || !isDeviceShareEnabled
                || (role == 2) ? View.GONE : View.VISIBLE);
      }
    }
  };
  /**
   * Evaluated once when the activity object is constructed; all the visibility checks reuse it.
   */
  private final boolean isLargeScreen = DeviceUtils.isLargeScreenDevice();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;
    setContentView(R.layout.activity_more_settings);
    initViews();
  }

  @Override
  protected void onDestroy() {
    // This null check covers a destroy that happens before initViews assigned the manager.
    // Unregistering here also drops any login wait that is still pending.
    if (accountManager != null) {
      accountManager.unregisterListener(accountUpdateListener);
    }
    super.onDestroy();
  }

  /**
   * Records the request and then takes one of three paths: logged in and on, logged out and on, or
   * off. Each path that changes sharing recomputes the visibility of the delete entry.
   */
  private void setDeviceShareEnabled(boolean isOn) {
    isDeviceShareEnabled = isOn;

    if (isOn) {
      // Here isDeviceShareEnabled is already true, so the delete entry becomes visible unless the
      // screen is large or the role is 2.
      if (accountManager.isLoggedIn()) {
        //已登录vivo账号，开关打开
        TimeManagerDataReportUtils.reportSwitchClick(5, 1, false);
        startDeviceShare();
        int role = TimeManagerPrefs.getSavedRole(context);
        deleteRemoteDataView.setVisibility(isLargeScreen || !isDeviceShareEnabled
                || (role == 2) ? View.GONE : View.VISIBLE);
      } else {
        //未登录
        accountManager.registerListener(accountUpdateListener);
        accountManager.toLogin(this);
        // After 200 ms the switch is shown off and the delete entry is hidden, while
        // isDeviceShareEnabled stays true. That lets a later successful login turn the switch back
        // on through the listener.
        deviceShareSwitch.postDelayed(new Runnable() {
          @Override
          public void run() {
            deviceShareSwitch.setChecked(false);
            deleteRemoteDataView.setVisibility(View.GONE);
          }
        }, 200L);

      }
    } else {
      // Turning sharing off is reported as type 5 with value 0 and persisted as false. The share
      // state 0 is pushed only when logged in, and the delete entry is always hidden here because
      // isDeviceShareEnabled is now false.
      int results = 0;
      TimeManagerDataReportUtils.reportSwitchClick(5, results, false);
      DeviceShareUtils.setShareSwitch(context, false, true);
      if (accountManager.isLoggedIn()) {
        DeviceShareManager.getInstance().updateShareState(0);
      }
      int role = TimeManagerPrefs.getSavedRole(context);
      deleteRemoteDataView.setVisibility(isLargeScreen || !isDeviceShareEnabled
              || (role == 2) ? View.GONE : View.VISIBLE);

    }
  }

  /**
   * Builds the toolbar and grid layout, finds the rows and wires them up, then loads the initial
   * switch states. After that it applies a highlight from the intent, refreshes the upgrade entry,
   * checks for a notification-triggered upgrade and clears the upgrade-checked flag.
   */
  private void initViews() {
    initToolbar();

    VGridLinearLayout guide_linear_layout = findViewById(R.id.guide_linear_layout);
    // With card style, the grid gets indent and card style only when the container's d() is true.
    // Without card style, the horizontal padding and margin are zeroed so the list spans the full
    // width.
    if (DeviceUtils.isCardStyleSupported()) {
      if (guide_linear_layout.getGridContainer().d()) {
        guide_linear_layout.getGridContainer().setGridIndent(true);
        guide_linear_layout.getGridContainer().setCardStyle(true);
        applyFullColumn(guide_linear_layout.getGridContainer());
      } else {
        guide_linear_layout.getGridContainer().setGridIndent(false);
      }
    } else {
      guide_linear_layout.getGridContainer().setGridIndent(false);
      guide_linear_layout.setPadding(0, guide_linear_layout.getPaddingTop(), 0, guide_linear_layout.getPaddingBottom());
      DeviceUtils.setHorizontalMargin(guide_linear_layout, 0);
    }

    //检查升级
    upgradeLoadingView = findViewById(R.id.time_manager_check_app_upgrade_loading);
    upgradeListContent = findViewById(R.id.time_manager_check_app_upgrade_content);
    upgradeListContent.setOnClickListener(this);
    //周报
    weekReportSwitch = findViewById(R.id.week_report);
    weekReportSwitch.setOnCheckedListener(weekReportSwitch.getId(), switchChangeListener);
    // The inner button is taken out of accessibility; the row itself gets switch accessibility
    // further down and forwards clicks in onClick.
    weekReportLoadingButton = (VLoadingMoveBoolButton) weekReportSwitch.getSwitchView();
    weekReportLoadingButton.getMoveBoolButton().setImportantForAccessibility(
      View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    weekReportSwitch.setOnClickListener(this);

    deviceShareSwitch = findViewById(R.id.device_share_switch);
    deviceShareSwitch.setOnCheckedListener(deviceShareSwitch.getId(), switchChangeListener);
    deviceShareLoadingButton = (VLoadingMoveBoolButton) deviceShareSwitch.getSwitchView();
    deviceShareLoadingButton.getMoveBoolButton().setImportantForAccessibility(
        View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    deviceShareSwitch.setOnClickListener(this);

    // 帮助与反馈

    findViewById(R.id.time_manager_help_and_feedback_content).setOnClickListener(this);
    findViewById(R.id.time_manager_user_server_content).setOnClickListener(this);
    findViewById(R.id.time_manager_privacy_policy_content).setOnClickListener(this);
    findViewById(R.id.lc_open_source_software_declare).setOnClickListener(this);
    deleteRemoteDataView = findViewById(R.id.lc_delete_remote_data);
    deleteRemoteDataView.setOnClickListener(this);

    AccessibilityUtils.applySwitchAccessibility(weekReportSwitch);
    AccessibilityUtils.applySwitchAccessibility(deviceShareSwitch);

    if (!DeviceUtils.isCardStyleSupported()) {
      deviceShareSwitch.setBackground(null);
      weekReportSwitch.setBackground(null);
    }

    weekReportSwitch.setChecked(TimeManagerPrefs.isWeekReportSwitchOn(context));
    accountManager = GarriVikAccountManager.getInstance();
    // The switch shows on only if the saved share switch is on and the account is logged in. For
    // example, a saved "on" while logged out shows off.
    deviceShareSwitch.setChecked(
            !DeviceShareUtils.isShareSwitchOn(context, true) ?
                    false :
                    accountManager.isLoggedIn());
    //非大屏设备，且设备共享功能开启，且角色不为2时，才显示清除数据入口
    int savedRole = TimeManagerPrefs.getSavedRole(this);
    // This reads the switch state because isDeviceShareEnabled is still false at this point.
    deleteRemoteDataView.setVisibility(isLargeScreen || !deviceShareSwitch.getChecked()
            || (savedRole == 2) ? View.GONE : View.VISIBLE);
    highlightTitleFromIntent();
    updateCheckUpgradeUI(false);
    checkUpgradeFromNotification();
    AppUpgradeUtils.setUpgradeChecked(this.getApplicationContext(), false);
  }

  /**
   * 根据 intent 参数高亮对应的设置项
   */
  private void highlightTitleFromIntent() {
    try {
      Intent intent = getIntent();
      if (intent == null) {
        return;
      }
      // Only the keys "week_report_switch" and "devices_share" match a row; a missing or other key
      // highlights nothing.
      String keyToHighlight = intent.getStringExtra(":settings:fragment_args_key");
      View titleView = null;
      if ("week_report_switch".equals(keyToHighlight)) {
        titleView = weekReportSwitch;
      } else if ("devices_share".equals(keyToHighlight)) {
        titleView = deviceShareSwitch;
      }

      if (titleView != null) {
        final View animationView = titleView;
        // Posting delays the animation until after onCreate has returned, by running it from the
        // view's message queue.
        titleView.post(
            () -> ColorAnimUtils.animateBackgroundColor(animationView, true));
      }
    } catch (Exception e) {
      GarriVikLog.error(TAG, "highLightTitle", e);
    }
  }

  private void initToolbar() {
    IqooSecureToolbar toolbar = (IqooSecureToolbar)findViewById(R.id.time_manager_title);
    toolbar.setCenterText(getString(R.string.more_settings));
    // The back button closes the screen with the shared close animations.
    toolbar.setLeftButton(null, 3859,
      v -> {
        finish();
        overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
      });
    NestedScrollLayout mNestedScrollView = (NestedScrollLayout) findViewById(R.id.sv_more_setting);
    SlowScrollView mScrollerView = (SlowScrollView)findViewById(R.id.mSlowScrollView);
    int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.torviria_card_offset_rom15_0);
    // Applies blur to the toolbar, tied to the nested scroll views, using the card offset
    // dimension.
    BlurUtils.setNestScrollLayoutBlur(this, toolbar, mScrollerView, mNestedScrollView, dimensionPixelSize);
  }

  /**
   * The switch is persisted before sharing starts, and the state is then set to 1, mirroring the 0
   * used when sharing is turned off.
   */
  private void startDeviceShare() {
    DeviceShareUtils.setShareSwitch(context, true, true);
    DeviceShareManager.getInstance().startShare();
    DeviceShareManager.getInstance().updateShareState(1);
  }

  /*
   * 升级
   */
  int upgradeStep = 1; // 升级步骤点上报使用

  /**
   * Every caller in this class passes false. The callback first leaves the loading state. Stat 210
   * shows the badge, reports exposure and opens the dialog; 400 leaves the badge as it is; any
   * other stat clears the badge.
   */
  private void checkAppUpdate(boolean fromHomepage) {
    GarriVikLog.debug(TAG, "checkAppUpdate isAuto : " + fromHomepage);
    AppUpgradeUtils.checkUpgrade(fromHomepage, new OnUpgradeQueryListener() {
            @Override
            public void onUpgradeQueryResult(AppUpdateInfo info) {
                GarriVikLog.debug(TAG, "onUpgradeQueryResult info : " + info.toString());
                updateCheckUpgradeUI(false);
                switch (info.stat) {
                    case 210: //有新版本
                        GarriVikLog.debug(TAG, "doDownloadProgress");
                        upgradeListContent.setBadgeVisible(true);
                        TimeManagerDataReportUtils.reportUpgradeStepExposure(upgradeStep);
                        showUpgradeDialog(info);
                        break;
                    case 400:
                        break;
                    default:
                        upgradeListContent.setBadgeVisible(false);
                        break;
                }
            }
        });
  }

  private void showUpgradeDialog(AppUpdateInfo info) {
    // The upgrade screen is not opened in a new task.
    UpgrageModleHelper.getInstance().getBuilder().setIsNeedUpgradeActivityInNewTask(false);
    UpgrageModleHelper.getInstance().doDownloadProgress(info, new OnUpgradeButtonOnClickListener() {

      @Override
      public boolean onUpgradeButtonOnClick(int level, int whichButton, View view, View.OnClickListener listener, Map<Integer, View.OnClickListener> onClickMap) {
        GarriVikLog.debug(TAG, "onUpgradeButtonOnClick level : " + level + " btnId : " + whichButton);
        // 点击按钮上报
        if (whichButton == 0) {
          TimeManagerDataReportUtils.reportUpgradeButtonClick(upgradeStep, 1);
          upgradeStep = 2;
          TimeManagerDataReportUtils.reportUpgradeStepExposure(upgradeStep);
        } else if (whichButton == 2) {
          TimeManagerDataReportUtils.reportUpgradeButtonClick(upgradeStep, 3);
        } else if (whichButton == 5) {
          TimeManagerDataReportUtils.reportUpgradeButtonClick(upgradeStep, 2);
        } else if (whichButton == 4) {
          TimeManagerDataReportUtils.reportUpgradeButtonClick(upgradeStep, 4);
        }
        return true;
      }
    });
  }

  /**
   * If no activity can open the deletion URL, or the start throws, license page 4 is opened
   * instead.
   */
  private void openBrowser() {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(ServerConfig.getDeleteRemoteDataUrl()));
    try {
      this.startActivity(intent);
    } catch (Exception e) {
      GarriVikLog.error(TAG, "startBrowser", e);
      LicenseNavigator.openLicense(4, this);
    }
  }

  /**
   * Loading clears the summary and uses widget type 1. Otherwise the summary shows "V" plus the
   * version name with widget type 2. A known new version adds the badge and a spoken description
   * built from the title, the summary text and a suffix.
   */
  private void updateCheckUpgradeUI(boolean isShowLoading) {
    if (isShowLoading) {
      upgradeLoadingView.setVisibility(View.VISIBLE);
      upgradeListContent.setSummary("");
      upgradeListContent.setWidgetType(1);
    } else {
      upgradeLoadingView.setVisibility(View.GONE);
      upgradeListContent.setSummary("V" + TimeManagerUtils.getAppVersionName(MoreSettingsActivity.this));
      upgradeListContent.setWidgetType(2);
      if (AppUpgradeUtils.hasNewVersion()) {
        upgradeListContent.setBadgeVisible(true);
        String description = getString(R.string.time_manager_check_upgrade_title)
          + upgradeListContent.getSummaryView().getText()
          + getString(R.string.time_manager_app_has_new_version_for_talk_back);
        upgradeListContent.setContentDescription(description);

        // 添加回到首页弹窗标记
        if (!AppUpgradeUtils.isHomePageDialogShown()) {
          GarriVikLog.debug(TAG, "updateCheckUpgradeUI HomePageHasShow false");
          AppUpgradeUtils.setHomePageDialogShown(true);
          showUpgradeDialog(AppUpgradeUtils.getUpdateInfo());
        }
      }
    }
  }

  private void checkUpgradeFromNotification() {
    try {
      Intent intent = getIntent();
      if (intent == null) {
        return;
      }
      String keyToHighlight = intent.getStringExtra("intent_extra_app_upgrade_notification");
      // Only the exact string "true" triggers a check; TextUtils.equals also accepts a missing
      // extra without throwing.
      if (TextUtils.equals("true", keyToHighlight)) {
        checkAppUpdate(false);
      }
    } catch (Exception e) {
      GarriVikLog.error(TAG, "upgradeFromNotification", e);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAppUpgradeEvent(AppUpgradeEvent appVersion) {

  }

  @Override
  public void onClick(View v) {
    // Clicks on the switch rows do something only with accessibility enabled; the click is then
    // passed on to the row's inner button.
    int viewId = v.getId();
    if (viewId == R.id.week_report) {
      if (AccessibilityUtils.isAccessibilityEnabled(this)) {
        weekReportLoadingButton.getMoveBoolButton().performClick();
      }
    } else if (viewId == R.id.device_share_switch) {
      if (AccessibilityUtils.isAccessibilityEnabled(this)) {
        deviceShareLoadingButton.getMoveBoolButton().performClick();
      }
    } else if (viewId == R.id.time_manager_help_and_feedback_content) {
      TimeManagerDataReportUtils.reportHelpAndFeedbackClick();
      RouterHelper.getInstance().build("/babycare/HelpAndFeedbackActivity").withTransition(BaseReportActivity.openEnterAnim, BaseReportActivity.openExitAnim).navigation(this);
    } else if (viewId == R.id.time_manager_user_server_content) {
      LicenseNavigator.openLicense(1, this);
    } else if (viewId == R.id.time_manager_privacy_policy_content) {
      LicenseNavigator.openLicense(2, this);
    } else if (viewId == R.id.lc_open_source_software_declare) {
      LicenseNavigator.openLicense(3, this);
    } else if (viewId == R.id.lc_delete_remote_data) {
      openBrowser();
    } else if (viewId == R.id.time_manager_check_app_upgrade_content) {
      // The loading state is shown first, and the query callback in checkAppUpdate restores the
      // summary.
      updateCheckUpgradeUI(true);
      checkAppUpdate(false);
    }
  }
}
