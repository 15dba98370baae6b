/*
 * Shows the guard-settings detail page. onCreate inflates a layout chosen by OS version and
 * prepares the toolbar, blur and item views. It then loads ConfigData on a worker thread and binds
 * it to the items on the UI thread. Each item gets the same ConfigData with a different numeric
 * code. The minor-mode item appears only where supported, and the gaze item only on pad ROMs. An
 * exposure event is reported on each creation.
 */
package com.vivo.garrivik.local.view;

import com.vivo.familycare.local.view.SlowScrollView;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManageCommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.widget.GuardDetailItem;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import app.timemanager.AppSettingsManager;

public class GuardDetailActivity extends TimeManagerBaseActivity {

    private static final String TAG = "FCL.GuardDetailActivity";
    private NestedScrollLayout nestedLayout;
    private SlowScrollView scrollView;
    private IqooSecureToolbar toolbar;
    private VGridLinearLayout contentLayout;
    private GuardDetailItem minorModeItem;
    private GuardDetailItem stopTimeItem;
    private GuardDetailItem availableTimeItem;
    private GuardDetailItem appLimitItem;
    private GuardDetailItem alwaysAllowItem;
    private GuardDetailItem healthCareItem;
    private GuardDetailItem gazeItem;
    private GuardDetailItem installPermissionItem;
    /**
     * Written on the worker thread in loadConfigData and read in bindItems, which runs only after
     * that write because it is posted afterwards.
     */
    private ConfigData configData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GarriVikLog.logInfo(TAG, "GuardDetailActivity onCreate()---");
        CommonUtils.updateBreakMode(this);
        if (CommonUtils.isOsVersionAtLeast15()) {
            setContentView(R.layout.activity_guard_detail_rom15_0);
        } else {
            setContentView(R.layout.activity_guard_detail);
        }
        // initViews must run first so every item field is assigned before bindItems can be posted.
        initViews();
        loadConfigData();

       TimeManagerDataReportUtils.reportGuardDetailExposure();
    }

    private void initViews() {
        nestedLayout = (NestedScrollLayout) findViewById(R.id.recycler_view_nested_layout_container);
        scrollView = (SlowScrollView) findViewById(R.id.container);
        toolbar = (IqooSecureToolbar) findViewById(R.id.guard_detail_title);
        toolbar.setCenterText(getResources().getString(R.string.child_guard_detail));
        toolbar.setLeftButton(null, 3859, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
            }
        });

        // Tapping the title scrolls the page back to the top over 1000 ms.
        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.animateScrollTo(0,0,1000);
            }
        });

        contentLayout = findViewById(R.id.linear_content);
        BlurUtils.setNestScrollLayoutBlur(this, toolbar, scrollView, nestedLayout, getResources().getDimensionPixelSize(R.dimen.torviria_card_offset_rom15_0));
        // On newer OS versions the top padding is set to 0 and the bottom padding comes from the
        // page-bottom margin dimension; older versions keep the layout's padding.
        if (CommonUtils.isOsVersionAtLeast15()) {
            VViewUtils.setPaddingRelative(contentLayout,
                    contentLayout.getPaddingStart(),
                    0,
                    contentLayout.getPaddingEnd(),
                    getResources().getDimensionPixelSize(CommonUtils.isOsVersionAtLeast15() ? R.dimen.torviria_card_page_bottom_margin_rom15_0 : R.dimen.torviria_card_page_bottom_margin));
        }
        checkEdgeToEdge();

        minorModeItem = findViewById(R.id.guard_minor_mode);
        stopTimeItem = findViewById(R.id.guard_stop_time);
        availableTimeItem = findViewById(R.id.guard_available_time);
        appLimitItem = findViewById(R.id.guard_app_limit);
        alwaysAllowItem = findViewById(R.id.guard_always_allow);
        healthCareItem = findViewById(R.id.guard_health_care);
        gazeItem = findViewById(R.id.guard_gaze_setting);
        installPermissionItem = findViewById(R.id.guard_install_permission);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CommonUtils.updateBreakMode(this);
    }

    private void loadConfigData(){
        // The settings read runs on the shared pool, and binding is posted back with runOnUiThread
        // because views may only be touched on the UI thread.
        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                configData = AppSettingsManager.getConfigData(GuardDetailActivity.this);
                GarriVikLog.error(TAG,configData.toString());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bindItems();
                    }
                });
            }
        });
    }

    private void bindItems() {
        // The minor-mode item is bound only when the feature is supported and is hidden otherwise.
        if (TimeManageCommonUtils.isMinorModeSupported(this)) {
            minorModeItem.setData(configData, 13);
        } else {
            minorModeItem.setVisibility(View.GONE);
        }
        stopTimeItem.setData(configData, 5);
        availableTimeItem.setData(configData,6);
        appLimitItem.setData(configData,7);
        alwaysAllowItem.setData(configData,8);
        healthCareItem.setData(configData,9);
        // Visibility is set in both branches, so the gaze item shows only on pad ROMs whatever the
        // layout default is.
        if(CommonUtils.isPadRom()){
            gazeItem.setVisibility(View.VISIBLE);
            gazeItem.setData(configData,11);
        }else {
            gazeItem.setVisibility(View.GONE);
        }
        installPermissionItem.setData(configData,10);

    }
}
