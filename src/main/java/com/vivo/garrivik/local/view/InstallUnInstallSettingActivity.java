/*
 * Lets the user allow or restrict app installs and uninstalls; each has a list item that opens a
 * dialog with allow, not-allow and cancel buttons. onCreate loads the stored config on a pool
 * thread and derives the two restricted flags. It then posts initListItems to the main thread, so
 * items get summaries and click listeners only after the load. A choice flips the matching flag,
 * updates that summary and calls updatePkgStateImmediately. That call saves config and settings on
 * the IO executor and, when a kind becomes allowed, releases its queued restriction events.
 */
package com.vivo.garrivik.local.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.restrict.UnifiedConfig;
import app.timemanager.AppSettingsManager;

import com.torviria.widget.dialog.d_2;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppRestrictionEvent;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.InstallUninstall;
import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.AppRestrictionUtil;
import com.vivo.garrivik.local.utils.ColorAnimUtils;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.SettingsUtils;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.widget.ListContent;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public class InstallUnInstallSettingActivity extends TimeManagerBaseActivity {
    private ListContent installSetView;
    private ListContent uninstallSetView;
    /**
     * True means restricted. InstallUninstall stores restricted as 0 and allowed as 1.
     */
    private boolean installRestricted;
    private boolean uninstallRestricted;
    private d_2 dialog;
    private Context context;
    private InstallUninstall installUninstall;
    private ConfigData configData;
    /**
     * Main-thread handler created in onCreate. onDestroy clears its queue and sets it to null, and
     * posted callbacks check for that null.
     */
    private Handler handler;
    private IqooSecureToolbar toolbar;
    private NestedScrollLayout nestedScrollLayout;
    private NestedScrollView scrollView;

    private void handleIntentExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            // The settings key picks the item to highlight: "install_app" or "uninstall_app". Any
            // other value, or none, highlights nothing.
            final String highlightFlag = intent.getStringExtra(":settings:fragment_args_key");
            // Runs 300ms later on the handler; if onDestroy clears the handler first, the
            // highlight never runs.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ListContent target = null;
                    if ("install_app".equals(highlightFlag)) {
                        target = installSetView;
                    } else if ("uninstall_app".equals(highlightFlag)) {
                        target = uninstallSetView;
                    }
                    if (target != null) {
                        ColorAnimUtils.animateBackgroundColor(target, true);
                    }
                }
            }, 300L);
        }
    }

    private void initViews() {
        toolbar = findViewById(R.id.time_manager_title);
        nestedScrollLayout = findViewById(R.id.mInStallOrUnStallScrollLayout);
        scrollView = findViewById(R.id.sv_install_uninstall);
        toolbar.setCenterText(getResources().getString(R.string.restrict_pkg_setting_title));
        toolbar.setLeftButton(null, 3859, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes with the same close animation as onBackPressed.
                finish();
                overridePendingTransition(BaseReportActivity.closeEnterAnim,
                    BaseReportActivity.closeExitAnim);
            }
        });
        BlurUtils.setNestScrollLayoutBlur(this, toolbar, scrollView, nestedScrollLayout,
            getResources().getDimensionPixelSize(R.dimen.torviria_card_offset_rom15_0));
    }

    private void showAllowDialog(final ListContent listContent, final boolean isInstall) {
        dialog = new com.torviria.widget.dialog.e_2(context, -1)
            .z(isInstall ? R.string.allow_install_app : R.string.allow_uninstall_app)
            .w(R.string.restrict_pkg_allow_title, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    GarriVikLog.logInfo("InstallUnInstallSettingActivity", "showPkgAllowDialog allowBtnClick");
                    // Returns early when the chosen kind is already allowed, so a no-op choice
                    // writes and reports nothing. Otherwise the toggle below turns restricted into
                    // allowed.
                    if (!installRestricted && isInstall || !uninstallRestricted && !isInstall) {
                        return;
                    }
                    if (isInstall) {
                        installRestricted = !installRestricted;
                        installSetView.setSummary(installRestricted ? getResources().getString(R.string.restrict_pkg_not_allow_title)
                            : getResources().getString(R.string.restrict_pkg_allow_title));
                    } else {
                        uninstallRestricted = !uninstallRestricted;
                        uninstallSetView.setSummary(uninstallRestricted ? getResources().getString(R.string.restrict_pkg_not_allow_title)
                            : getResources().getString(R.string.restrict_pkg_allow_title));
                    }
                    updatePkgStateImmediately(isInstall);
                    // The first argument is 1 for install and 2 for uninstall; the second is 1
                    // when the kind is now allowed and 0 when restricted. For example, allowing a
                    // restricted install reports (1, 1).
                    TimeManagerDataReportUtils.reportButtonStatus(isInstall ? 1 : 2,
                        (isInstall ? !installRestricted : !uninstallRestricted) ? 1 : 0);
                }
            })
            .s(R.string.restrict_pkg_not_allow_title, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Mirror of the allow branch: nothing happens if the kind is already
                    // restricted. For example, restricting an allowed uninstall reports (2, 0).
                    if (installRestricted && isInstall || uninstallRestricted && !isInstall) {
                        return;
                    }
                    if (isInstall) {
                        installRestricted = !installRestricted;
                        installSetView.setSummary(installRestricted ? getResources().getString(R.string.restrict_pkg_not_allow_title)
                            : getResources().getString(R.string.restrict_pkg_allow_title));
                    } else {
                        uninstallRestricted = !uninstallRestricted;
                        uninstallSetView.setSummary(uninstallRestricted ? getResources().getString(R.string.restrict_pkg_not_allow_title)
                            : getResources().getString(R.string.restrict_pkg_allow_title));
                    }
                    updatePkgStateImmediately(isInstall);
                    TimeManagerDataReportUtils.reportButtonStatus(isInstall ? 1 : 2,
                        (isInstall ? !installRestricted : !uninstallRestricted) ? 1 : 0);
                }
            })
            .q(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
            .c();

        // When the navigation bar mode is 2, the dialog window is centred on a pad ROM; elsewhere
        // it is anchored at the bottom and lifted 28dp.
        if (SettingsUtils.getNavigationBarMode(this) == 2) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            if (DeviceUtils.isPadRom()) {
                window.setGravity(Gravity.CENTER);
            } else {
                window.setGravity(Gravity.BOTTOM);
                params.y = DeviceUtils.dpToPx(this, 28.0f);
            }
            window.setAttributes(params);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Resetting to 0 on dismiss means initListItems will not reopen any dialog.
                sActiveCount = 0;
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        // Records the clicked item's view id while the dialog is up; initListItems clicks the view
        // with this id again to reopen the matching dialog.
        sActiveCount = listContent.getId();
    }

    /**
     * 立即更新安装卸载开关状态
     */
    private void updatePkgStateImmediately(final boolean isInstall) {
        // When no time manager password is set, the first change moves the need-password flag from
        // 0 to 1; any other flag value is left alone.
        if (!SettingsUtils.isTimeManagerPasswordSet(context)
            && SettingsUtils.getNeedPasswordDialog(context) == 0) {
            SettingsUtils.setNeedPasswordDialog(context, 1);
        }
        // Without a loaded config nothing is written. A missing InstallUninstall is created here
        // so both values can be stored in the config.
        if (configData != null) {
            if (installUninstall == null) {
                installUninstall = new InstallUninstall();
            }
            installUninstall.setInstall(installRestricted ? 0 : 1);
            installUninstall.setUninstall(uninstallRestricted ? 0 : 1);
            installUninstall.setAppRestrictSupport(AppRestrictionUtil.isAppRestrictSupport());
            configData.setInstallUninstall(installUninstall);
            GarriVikLog.logInfo("InstallUnInstallSettingActivity", "updatePkgStateImmediately mInstallUninstall: " + installUninstall);

            ThreadUtils.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Only a change to allowed releases events. Install events (type 1) continue
                    // by session id, and uninstall events (type 2) by package name and user id.
                    // Each event is removed after its notification, while restricting leaves the
                    // queue untouched.
                    if (isInstall && installUninstall.getInstall() == 1) {
                        for (AppRestrictionEvent event : AppSettingsManager.queryRestrictEvents(context, 1)) {
                            AppRestrictionUtil.notifyContinueInstall(CommonAppFeature.getInstance(), event.getSessionId(), 1);
                            AppSettingsManager.removeRestrictEvent(context, event);
                        }
                    } else if (!isInstall && installUninstall.getUninstall() == 1) {
                        for (AppRestrictionEvent event : AppSettingsManager.queryRestrictEvents(context, 2)) {
                            AppRestrictionUtil.notifyContinueUninstall(CommonAppFeature.getInstance(),
                                event.getPackageName(), event.getUserId(), true);
                            AppSettingsManager.removeRestrictEvent(context, event);
                        }
                    }
                    // The config and both settings flags are written after the event handling, on
                    // the same IO thread.
                    AppSettingsManager.saveConfigData(context, configData);
                    SettingsUtils.setHealthUseInstallEnable(context, installRestricted ? 0 : 1);
                    SettingsUtils.setHealthUninstallSupport(context, uninstallRestricted ? 0 : 1);
                }
            });
        }
    }

    private void initListItems() {
        installSetView = findViewById(R.id.install_set_view);
        uninstallSetView = findViewById(R.id.uninstall_set_view);
        // Summaries reflect the flags loaded in onCreate, which is why this method runs only after
        // that load.
        installSetView.setSummary(installRestricted ? getResources().getString(R.string.restrict_pkg_not_allow_title)
            : getResources().getString(R.string.restrict_pkg_allow_title));
        uninstallSetView.setSummary(uninstallRestricted ? getResources().getString(R.string.restrict_pkg_not_allow_title)
            : getResources().getString(R.string.restrict_pkg_allow_title));

        // An install item disabled in UnifiedConfig is hidden, though its click listener is still
        // attached below; the uninstall item is handled the same way.
        if (!UnifiedConfig.installUninstallConfig.getInstallRestrictionEnable()) {
            installSetView.setVisibility(View.GONE);
        }
        installSetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens only while isClickAllowed returns true.
                if (isClickAllowed()) {
                    showAllowDialog(installSetView, true);
                }
            }
        });

        if (!UnifiedConfig.installUninstallConfig.getUninstallRestrictionEnable()) {
            uninstallSetView.setVisibility(View.GONE);
        }
        uninstallSetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isClickAllowed()) {
                    showAllowDialog(uninstallSetView, false);
                }
            }
        });

        //若之前有对话框弹出，则重新点击对应条目以再次弹出对话框
        if (sActiveCount != 0 && findViewById(sActiveCount) != null) {
            findViewById(sActiveCount).performClick();
        }
        // The highlight is scheduled only once the item fields are set, so its target lookup can
        // succeed.
        handleIntentExtra();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(BaseReportActivity.closeEnterAnim,
            BaseReportActivity.closeExitAnim);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // OS 15 and later get their own layout. Both layouts must contain every id looked up in
        // this class.
        if (DeviceUtils.isOsVersionAtLeast15()) {
            setContentView(R.layout.activity_install_uninstall_set_rom15_0);
        } else {
            setContentView(R.layout.activity_install_uninstall_set);
        }
        // Set before initViews and redirectToSettingIfNeeded, because the redirect check reads
        // context.
        context = this;
        initViews();
        checkEdgeToEdge();
        // When the time manager function is off, this opens TimeManagerForSettingActivity by class
        // name and finishes this activity.
        redirectToSettingIfNeeded();
        TextView tipView = findViewById(R.id.install_uninstall_allow_tips_text);
        tipView.setText(getResources().getString(R.string.restrict_pkg_setting_tip));
        // Created on the main thread before the pool task starts, so that task has a handler to
        // post initListItems back to.
        handler = new Handler();
        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                configData = AppSettingsManager.getConfigData(context);
                installUninstall = configData.getInstallUninstall();
                GarriVikLog.logInfo("InstallUnInstallSettingActivity", "onCreate mInstallUninstall: " + installUninstall);
                // With no stored InstallUninstall, both kinds count as allowed.
                if (installUninstall == null) {
                    installRestricted = false;
                    uninstallRestricted = false;
                } else {
                    installRestricted = installUninstall.getInstall() == 0;
                    uninstallRestricted = installUninstall.getUninstall() == 0;
                }
                // The field is copied, then checked again inside the post, because onDestroy may
                // set it to null between the load and the post. The inner check skips
                // initListItems if destruction came in between.
                Handler mainHandler = handler;
                if (mainHandler != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (handler != null) {
                                initListItems();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            // The dismiss listener is removed first, so this dismissal leaves sActiveCount set and
            // a recreated activity can reopen the same dialog.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        if (handler != null) {
            // Dropping all queued callbacks cancels a pending highlight or a pending initListItems
            // post.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void redirectToSettingIfNeeded() {
        if (!SettingsUtils.isTimeManagerFunctionOn(context)) {
            Intent intent = new Intent();
            intent.setClassName(context, "com.vivo.garrivik.local.view.TimeManagerForSettingActivity");
            startActivity(intent);
            finish();
        }
    }
}
