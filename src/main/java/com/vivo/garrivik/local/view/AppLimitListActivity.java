/*
 * Shows the per-app usage limits under one master switch that turns the whole app-limit feature on
 * or off, and keeps that switch, the list and the saved config in step. onCreate binds the views
 * and loads ConfigData on a worker thread: from guideManager in the guide flow, otherwise from
 * AppSettingsManager. It then posts initSwitch to the main thread, which wires the switch, the
 * adapter and the click handlers and starts loadLimitList. Switch changes land in setLimitOpened,
 * or in onActivityResult after a password check, and both persist through saveAppLimit. EventBus
 * handlers for add, change, delete and cache-clear events refresh limitSetDataList, either in
 * place or by reloading it on a worker thread.
 */
package com.vivo.garrivik.local.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.guard.adapter.AppLimitRecyclerAdapter;
import app.model2.AppLimitHolder;
import app.model2.AppLimitSettingHolder;
import app.model2.EnabledHolder;
import app.model2.PendingMarker;
import app.timemanager.AppSettingsManager;
import app.ui.TipDialog;
import babycare2.MinorsModeManager;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.responsive.VGridRelativeLayout;
import com.vivo.blur.BlurNestScrollLayoutListener;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.local.bean.AppLimit;
import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.DynamicIconUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.HandlerUtils;
import com.vivo.garrivik.local.utils.SystemFilletColorManager;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.view.minors.MinorGuideBaseActivity;
import com.vivo.garrivik.local.widget.CustomVButton;
import com.vivo.garrivik.local.widget.VSwitchListContent;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.view.MultiStatusView;

import app.config.ConfigStateUtils;

import accessibility.AccessibilityUtils;

import responsive.FullColumnLayout;

import ui.TipPopup;
import ui.TipsPopupView;

import router.RouterHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppLimitListActivity extends MinorGuideBaseActivity implements View.OnClickListener {
    private IqooSecureToolbar toolbar;
    private VSwitchListContent switchContent;
    private VRecyclerView recyclerView;
    /**
     * Mirrors the switch. The wait listener sets it to the requested state before any password
     * check; setLimitOpened sets it to the applied state.
     */
    private boolean switchChecked;
    private MultiStatusView statusView;
    private NestedScrollView nestedScrollView;
    private NestedScrollLayout scrollLayout;
    private AppLimit appLimit;
    /**
     * Holds appLimit.toString() from the last load or save. saveAppLimit compares against it to
     * skip writes when nothing changed.
     */
    private String oldAppLimitStr;
    private TextView summaryText;
    private LinearLayout addLimitContent;
    private AppLimitRecyclerAdapter limitAdapter;
    private ConfigData configData;
    private Context mContext;
    private CustomVButton nextButton;
    private VBlurLinearLayout blurLayout;
    private VDivider buttonDivider;
    private BlurNestScrollLayoutListener miteRaListener;
    View summaryIcon;
    private final String logTag = "AppLimitListActivity";
    /**
     * Read by both worker-thread loads and main-thread handlers. Loads replace the whole object,
     * while the change and delete handlers edit it in place.
     */
    private List<AppLimitSetData> limitSetDataList = new ArrayList<>();
    private VLoadingMoveBoolButton switchButton;
    /**
     * Holds separate copies of the id, limit switch, limit time and content of the item last
     * opened for editing. The change and delete events compare against it to decide on a full
     * reload.
     */
    private AppLimitSetData editingSetData;
    /**
     * The configuration seen last, so onConfigurationChanged can diff the new one against it.
     */
    private Configuration lastConfiguration = new Configuration();
    /**
     * Starts true. The duplicate scan in onChangeLimitSetDataEvent runs only while it is true.
     * Once the scan finds no duplicates it becomes false and stays false, and later change events
     * are applied in place.
     */
    private boolean needsReindex = true;

    @Override
    protected void onNavigationBarStyle(int newConfig) {
        super.onNavigationBarStyle(newConfig);
        // Reapplies the bottom padding of the blur bar for the new navigation bar style.
        applyBottomPadding(blurLayout, newConfig);
    }

    /**
     * 按开关状态切换卡片展开样式
     */
    private void applyCardState(boolean checked) {
        // Before OS 15 the card keeps its look whatever the switch state. From OS 15 on, the
        // opened style also moves the summary icon 2dp down.
        if (CommonUtils.isOsVersionAtLeast15()) {
            if (checked) {
                switchContent.showOpenedStyle();
                summaryIcon.setTranslationY(CommonUtils.dpToPx(mContext, 2.0f));
            } else {
                switchContent.showClosedStyle();
                summaryIcon.setTranslationY(0.0f);
            }
            switchContent.updateStyle(checked);
            switchContent.requestLayout();
        }

    }

    private void openAddLimit() {
        // Unless the password has already been verified or the guide flow is running, the add
        // screen opens only after verification with request code 2.
        if (!TimeManagerActivity.passwordVerified && !guideEnabled) {
            startVerifyPassword(null, "com.vivo.garrivik.local", AppLimitAddActivity.class.getName(), 2);
        } else {
            Intent intent = new Intent(this, AppLimitAddActivity.class);
            intent.putExtra("from", fromSource);
            startActivity(intent);
            if (guideEnabled) {
                TimeManagerDataReportUtils.reportTypeClick(5, 11);
            }
        }
    }

    /**
     * Change detection works on string forms: if appLimit.toString() still equals the snapshot,
     * nothing is written. Callers must update appLimit first, since both strings are set once
     * config has loaded in onCreate.
     */
    private void saveAppLimit() {
        GarriVikLog.logInfo(logTag, "updateSleepModeStateImmediately mOldAppLimitStr: " + oldAppLimitStr +
                " mAppLimit: " + appLimit);
        if (oldAppLimitStr.equals(appLimit.toString())) return;
        oldAppLimitStr = appLimit.toString();
        if (configData != null) {
            // In the guide flow the limit goes to guideManager. Otherwise it is stored on
            // configData and saved on a worker thread, so the main thread never waits on the
            // write.
            if (guideEnabled) {
                // 来源于添加向导
                guideManager.updateAppLimit(appLimit);
            } else {
                configData.setAppLimit(appLimit);
                ThreadUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        AppSettingsManager.saveConfigData(mContext, configData);
                    }
                });
            }
        }
    }
    /**
     * 初始化顶部提示文本
     */
    private void setupTipText() {
        // In the guide flow the next button is wired here and the bottom blur bar that holds it is
        // made visible.
        if (guideEnabled) {
            nextButton = findViewById(R.id.app_limit_next);
            nextButton.setOnClickListener(this);
            blurLayout.setVisibility(View.VISIBLE);
            showProgress(5, 4);
        }
        summaryText.setText(getString(R.string.device_app_limit_list_top_tips));
    }
    /**
     * 调度显示摘要弹窗（非引导模式下，仅首次显示）。
     */
    private void scheduleShowSummary() {
        // The first-time summary popup is never scheduled in the guide flow.
        if (guideEnabled) {
            return;
        }
        // showSummaryOnce reads and writes preferences on this worker thread, then posts the
        // actual click back onto summaryIcon.
        ThreadUtils.getInstance().execute(() -> {
            AppLimitListActivity.this.showSummaryOnce();
        });
    }
    private void refreshListVisibility() {
        // Looked up lazily because this can run from onResume or an event before initSwitch has
        // assigned the field.
        if (addLimitContent == null) {
            addLimitContent = findViewById(R.id.add_limit_content);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) addLimitContent.getLayoutParams();
        // Empty list: the switch row and summary icon are hidden, and the add entry becomes a
        // standalone card with padding at top and bottom. A non-empty list joins the add entry to
        // the switch card, with zero top margin and bottom padding only.
        if (limitSetDataList == null || limitSetDataList.isEmpty()) {
            switchContent.setVisibility(View.GONE);
            summaryIcon.setVisibility(View.GONE);
            CommonUtils.setPrimaryBackground(addLimitContent);
            int cardPadding = (int) mContext.getResources().getDimension(
                    CommonUtils.isOsVersionAtLeast15() ? R.dimen.torviria_card_padding_rom15_0 :
                            R.dimen.torviria_card_padding);
            addLimitContent.setPadding(0, cardPadding, 0, cardPadding);
            // With no items and the feature closed, showLimitList is still called so the add entry
            // becomes visible. hideLimitList would otherwise leave nothing to tap.
            if (appLimit != null && !appLimit.isOpened()) {
                showLimitList();
            }

        } else {
            switchContent.setVisibility(View.VISIBLE);
            summaryIcon.setVisibility(View.VISIBLE);
            CommonUtils.setTertiaryBackground(addLimitContent);
            int cardPadding = (int) mContext.getResources().getDimension(
                    CommonUtils.isOsVersionAtLeast15() ? R.dimen.torviria_card_padding_rom15_0 :
                            R.dimen.torviria_card_padding);

            layoutParams.topMargin = CommonUtils.dpToPx(this, 0.0f);
            addLimitContent.setPadding(0, 0, 0, cardPadding);
        }
        addLimitContent.setLayoutParams(layoutParams);
        // Applies the current fillet level after the background change. onResume calls this method
        // again when the cached mode differs from that level.
        setUiMode(SystemFilletColorManager.getFilletLevel());
    }

    /**
     * Runs on the main thread only after onCreate's worker has loaded appLimit, which every line
     * here depends on.
     */
    private void initSwitch() {
        switchContent.setChecked(appLimit.isOpened());
        if (!CommonUtils.isOsVersionAtLeast15()) {
            switchContent.setBackground(null);
        }

        switchButton = (VLoadingMoveBoolButton) switchContent.getSwitchView();
        // Hides the inner toggle from accessibility so the row is read as one control. onClick
        // forwards row clicks to the toggle when accessibility is on.
        switchButton.getMoveBoolButton().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        //开关点击监听
        switchContent.setOnClickListener(this);
        AccessibilityUtils.updateAccessibility(switchContent);
        switchChecked = switchContent.getChecked();
        //开关切换监听
        switchContent.setNotWait(false);
        // The listener decides each toggle itself: button.isChecked() is treated as the current
        // state and its negation as the requested one.
        switchContent.setOnWaitListener(new VMoveBoolButton.o_2() {
            @Override
            public void a(VMoveBoolButton button) {
                // Drops repeat taps: if hasOrSendMessage reports a pending message for this switch
                // id within the 500 ms window, the tap is ignored.
                if (HandlerUtils.hasOrSendMessage(switchContent.getId(), 500L)) {
                    return;
                }
                if (guideEnabled) {
                    TimeManagerDataReportUtils.reportTypeClick(5, !button.isChecked() ? 9 : 10);
                }
                switchChecked = !button.isChecked();
                // Outside the guide flow, an unverified user goes to password verification with
                // request code 1, and the switch is settled in onActivityResult.
                if (!TimeManagerActivity.passwordVerified && !guideEnabled) {
                    startVerifyPassword(null, "", "", 1);
                    return;
                }
                // Only turning the feature off can trigger the dialog. It appears when minor mode
                // is inactive and some item both fails minor-mode support and has an active
                // zero-time limit. The state change is then deferred to the dialog's listener.
                if (button.isChecked() && limitSetDataList.stream().anyMatch(data -> isUnsupportedActive(data))
                        && !MinorsModeManager.isMinorModeActive(guideEnabled)) {
                    // 存在不支持minors模式的应用，判断当前是否minors模式，不是则提示
                    TipDialog dialog = new TipDialog(mContext, R.string.close_app_limit,
                            R.string.close_app_limit_minor_mode_tip, guideEnabled);
                    dialog.setListener((dialog1, which) -> restoreSwitch(button, dialog1, which));
                    dialog.show();
                } else {
                    setLimitOpened(!button.isChecked());
                }
            }

            // For example, isUnSupportMinorMode true, limitSwitch 1 and limitTime 0 gives true.
            // The same item with limitTime 3600000 gives false.
            private static boolean isUnsupportedActive(AppLimitSetData limitSetData) {
                return limitSetData.isUnSupportMinorMode &&
                        (limitSetData.limitSwitch == 1 && limitSetData.limitTime == 0L);
            }

            private void restoreSwitch(VMoveBoolButton button, DialogInterface dialog, int which) {
                setLimitOpened(!button.isChecked());
            }
        });
        applyCardState(appLimit.isOpened());
        // Assigned here before the click and visibility setup below, which all need it.
        addLimitContent = findViewById(R.id.add_limit_content);
        ((TextView) findViewById(R.id.tv_add_limit)).setTextColor(
                CommonUtils.isNightMode(this) ? TimeManagerUtils.themeColorDark : TimeManagerUtils.themeColor);
        int padding = (int) (CommonUtils.isOsVersionAtLeast15() ? getResources()
                .getDimension(R.dimen.torviria_card_inner_offset_rom15_0) :
                getResources().getDimension(R.dimen.torviria_card_custom_outer_offset));
        ((TextView) findViewById(R.id.tv_add_limit)).setPadding(padding, 0, padding, 0);
        // Both branches open the add screen; with accessibility on, the entry is also made
        // focusable.
        if (AccessibilityUtils.isAccessibilityEnabled(mContext)) {
            AccessibilityUtils.setAccessibilityFocusable(addLimitContent);
            addLimitContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAddLimit();
                }
            });
        } else {
            addLimitContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAddLimit();
                }
            });
        }

        // The adapter starts with the current list object. loadLimitList later replaces the field,
        // so showLimitList hands over the new object with setNewInstance.
        limitAdapter = new AppLimitRecyclerAdapter(limitSetDataList, mContext);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(limitAdapter);
        limitAdapter.setCornerDisabled(true);
        limitAdapter.setListener(new AppLimitRecyclerAdapter.OnAppClickListener() {
            @Override
            public void onAppClick(AppLimitSetData mAppLimitSetData) {
                // Verification is skipped when the password is already verified, when fromSource
                // is 1, or when minors mode is enabled. Otherwise the item travels in a Bundle
                // under "app_limit_set" with request code 3.
                if (!TimeManagerActivity.passwordVerified && fromSource != 1 && !guideManager.isMinorsModeEnabled()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("app_limit_set", mAppLimitSetData);
                    startVerifyPassword(bundle, "com.vivo.garrivik.local", AppLimitConfigActivity.class.getName(), 3);
                } else {
                    Intent intent = new Intent(AppLimitListActivity.this, AppLimitConfigActivity.class);
                    intent.putExtra("app_limit_set", mAppLimitSetData);
                    intent.putExtra("from", fromSource);
                    boolean minorModeFailedToStart = mAppLimitSetData.isUnSupportMinorMode;
                    // A new object rather than a reference, so the in-place edits that
                    // onChangeLimitSetDataEvent makes to list items never change this snapshot.
                    editingSetData = new AppLimitSetData();
                    editingSetData.setId(mAppLimitSetData.getId());
                    editingSetData.setLimitSwitch(mAppLimitSetData.getLimitSwitch());
                    editingSetData.setLimitTime(mAppLimitSetData.getLimitTime());
                    editingSetData.setContent(mAppLimitSetData.getContent());
                    intent.putExtra("isNotSupportMinor", minorModeFailedToStart);
                    startActivity(intent);
                }
            }
        });

        // Status 4 is set and the list hidden until the worker load posts back. That load sets
        // status 0 and reveals relative_content.
        statusView.setStatus(4);
        hideLimitList();
        // initAppTypeMap runs first on the same worker thread, so it completes before
        // loadLimitList starts.
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                TimeManagerUtils.initAppTypeMap(mContext);
                loadLimitList();
            }
        });
    }

    private void initToolbar() {
        toolbar.setCenterText(getResources().getString(R.string.time_manager_app_limit));
        // Closes with the same animation and guide report as onBackPressed.
        toolbar.setNavigationButton(null, 3859, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
                if (guideEnabled) {
                    TimeManagerDataReportUtils.reportTypeClick(5, 18);
                }
            }
        });
        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView != null) {
                    recyclerView.m(true);
                }
                // Tapping the title also scrolls the page back to the top.
                nestedScrollView.smoothScrollTo(0, 0);

            }
        });
        scrollLayout.setAllowedListenOutOfChild(true);
        // Created here before any posted callback calls BlurUtils.calculateScroll with it. Those
        // calls come from the load, event and configuration handlers.
        miteRaListener = new BlurNestScrollLayoutListener();
        miteRaListener.setView(toolbar, blurLayout, nestedScrollView, buttonDivider,
                getResources().getDimensionPixelSize(R.dimen.torviria_card_offset_rom15_0),
                getResources().getDimensionPixelSize(R.dimen.torviria_card_bottom_offset_rom15_0));
        BlurUtils.setNestScrollLayoutTopAndBottomBlur(this, toolbar, blurLayout, nestedScrollView, scrollLayout, miteRaListener);
        BlurUtils.setVButtonBlur(blurLayout, 1.0f);
        // Posted so blurLayout has been measured before its height is used as scroll padding.
        blurLayout.post(()-> adjustScrollPadding());

    }

    /**
     * Runs from a post in checkEdgeToEdge, after layout, so the window locations read here are
     * valid.
     */
    private void positionSummaryIcon(TextView titleView) {
        int[] titleLocation = new int[2];
        titleView.getLocationInWindow(titleLocation);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) summaryIcon.getLayoutParams();
        if (ConfigStateUtils.isWideLayout()) {
            RelativeLayout relativeLayout = findViewById(R.id.relative_content);
            int gridIndent = 0;
            if (CommonUtils.isOsVersionAtLeast15() && relativeLayout instanceof VGridRelativeLayout) {
                FullColumnLayout gridContainer = ((VGridRelativeLayout) relativeLayout).getGridContainer();
                if (gridContainer != null && gridContainer.isGridEnabled()) {
                    gridIndent = gridContainer.getGridIndent();
                }
            }
            // In the wide layout, the margin counts from the right edge of the decor view. For
            // example, decor width 1080, title x 200 and grid indent 40 give 840.
            layoutParams.setMarginStart(getWindow().getDecorView().getWidth() - titleLocation[0] - gridIndent);
        } else {
            int[] switchLocation = new int[2];
            switchContent.getLocationInWindow(switchLocation);
            // Otherwise the icon sits just after the title's end, measured from the switch row.
            // For example, title x 260, switch x 48 and title width 300 give 512.
            layoutParams.setMarginStart(titleLocation[0] - switchLocation[0] + titleView.getWidth());
        }
        int verticalOffsetPx = CommonUtils.dpToPx(mContext, 0.3f);
        // The 0.3dp offset is applied only when it converts to at least one pixel. Otherwise the
        // existing top margin is kept.
        if (verticalOffsetPx > 0) {
            layoutParams.topMargin = verticalOffsetPx;
        }
        summaryIcon.setLayoutParams(layoutParams);
        scheduleShowSummary();
    }
    private void showSummaryOnce() {
        // The flag is set before the click is posted, so the automatic popup appears at most once
        // per install of the preference.
        if (!TimeManagerPrefs.isKeepAppLimitsTipsDisplayed(mContext)) {
            TimeManagerPrefs.setKeepAppLimitsTipsDisplayed(mContext, true);
            summaryIcon.post(new SummaryClickRunnable(AppLimitListActivity.this));
        }
    }

    private void adjustScrollPadding(){
        // Bottom padding equals the measured height of the blur bar, so the scroll content can end
        // above it.
        int scrollPadding = blurLayout.getMeasuredHeight();
        nestedScrollView.setPaddingRelative(nestedScrollView.getPaddingStart(),
                nestedScrollView.getPaddingTop(),
                nestedScrollView.getPaddingEnd(),
                scrollPadding);
    }
    /**
     * 弹窗显示摘要提示。
     */
    private void showSummaryPopup(String summaryText, View target) {
        // With accessibility on, no popup is shown; the same text is already the icon's content
        // description, set in onCreate.
        if (AccessibilityUtils.isAccessibilityEnabled(this)) {
            return;
        }
        // The icon is hidden when the list is empty, and a delayed automatic click must not show a
        // popup anchored to it then.
        if (summaryIcon.getVisibility() != View.VISIBLE) {
            return;
        }
        TipPopup popup = new TipsPopupView(this);
        popup.setTipText(summaryText);
        popup.setArrowGravity(8388691);
        if (CommonUtils.isBreakMode()) {
            popup.setBreakStyle(true);
            popup.showBreakStyleAt(summaryIcon, 0, 0);
        } else {
            popup.showAt(summaryIcon, 0, 0);
        }
    }

    /**
     * The one path that applies a switch state. The model is updated before saveAppLimit, so the
     * string comparison there sees the change.
     */
    private void setLimitOpened(boolean checked) {
        switchChecked = checked;
        appLimit.setOpened(switchChecked);
        switchContent.setChecked(switchChecked);
        applyCardState(switchChecked);

        if (switchChecked) {
            showLimitList();
        } else {
            hideLimitList();
        }
        saveAppLimit();
    }

    private void loadLimitList() {
        // The list is replaced by a new object, not cleared: the adapter shows the old one until
        // the UI half, posted to the main thread, hands it the new one. This runs on a worker thread.
        limitSetDataList = TimeManagerUtils.getLimitSetDataList(this, fromSource);
        // Outside the guide flow the list is reversed before noopSortLimitSets runs.
        if (!guideEnabled) {
            Collections.reverse(limitSetDataList);
        }
        TimeManagerUtils.noopSortLimitSets(limitSetDataList);
        GarriVikLog.verbose(logTag, "setListView mLimitValues: " + limitSetDataList);
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The worker load can finish after the activity has closed; its views are then
                // left alone.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Visibility follows the stored state. refreshListVisibility may then still show
                // the add entry when the list is empty.
                if (appLimit.isOpened()) {
                    showLimitList();
                } else {
                    hideLimitList();
                }
                refreshListVisibility();
                BlurUtils.calculateScroll(nestedScrollView, miteRaListener);
                View contentView = findViewById(R.id.relative_content);
                // Only the first load reveals the content and sets status 0. Later loads find it
                // already visible.
                if (contentView != null && contentView.getVisibility() != View.VISIBLE) {
                    contentView.setVisibility(View.VISIBLE);
                    statusView.setStatus(0);
                }
            }
        });
    }

    public void showLimitList() {
        // setNewInstance is needed because loads replace limitSetDataList with a new object that
        // the adapter does not hold yet.
        if (limitAdapter != null && limitSetDataList != null) {
            limitAdapter.setNewInstance(limitSetDataList);
            limitAdapter.notifyDataSetChanged();
        }
        // The null checks cover calls that arrive before initSwitch has set up these views.
        if (null != recyclerView && null != addLimitContent) {
            recyclerView.setVisibility(View.VISIBLE);
            addLimitContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void checkEdgeToEdge() {
        super.checkEdgeToEdge();
        // Views are looked up only while still unset, so this works whether or not onCreate has
        // bound them yet.
        if (switchContent == null) {
            switchContent = findViewById(R.id.app_limit);
        }
        if (summaryIcon == null) {
            summaryIcon = findViewById(R.id.app_limit_summary);
            DynamicIconUtils.getSymbolDrawable((ImageView) summaryIcon, DynamicIconUtils.symbolCode1,
                    R.drawable.usage_stats_summary_ic, 200, true, 16, this, R.color.babycare_prompt_icon_color);
        }
        TextView titleView = switchContent.getTitleView();
        // Posted so the title has been laid out before positionSummaryIcon reads its location.
        titleView.post(() -> AppLimitListActivity.this.positionSummaryIcon(titleView));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            // Any non-OK result for request 1 returns early after restoring the switch to the
            // stored state.
            if (requestCode == 1) {
                switchContent.setChecked(appLimit.isOpened());
            }
            return;
        }
        // Request 1 is the password check started from the switch. On success the switch flips
        // from its shown state. For example, stored closed: the switch becomes checked, appLimit
        // opened, the list shown and the change saved.
        if (requestCode == 1) {
            TimeManagerActivity.passwordVerified = true;
            switchContent.setChecked(!switchContent.getChecked());
            appLimit.setOpened(switchContent.getChecked());
            if (switchContent.getChecked()) {
                showLimitList();
            } else {
                hideLimitList();
            }
            applyCardState(switchContent.getChecked());
            saveAppLimit();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddLimitSetDataEvent(EnabledHolder dataEvent) {
        // Ignored until initSwitch has created the adapter.
        if (limitAdapter == null){
            return;
        }
        GarriVikLog.verbose(logTag, "onAddLimitSetDataEvent");
        // If the single status is 0 and no time-manager password is set, the need-password-dialog
        // preference is set to 1.
        if (TimeManagerPrefs.getSingleStatus(mContext) == 0 && !TimeManagerPrefs.isTimeManagerPasswordSet(mContext)){
            TimeManagerPrefs.setNeedPasswordDialog(mContext,1);
        }
        if (dataEvent != null && dataEvent.getEnabled()) {
            ThreadUtils.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    limitSetDataList = TimeManagerUtils.getLimitSetDataList(AppLimitListActivity.this,fromSource);
                    // Here the list is sorted before it is reversed, the opposite order from
                    // loadLimitList.
                    TimeManagerUtils.noopSortLimitSets(limitSetDataList);
                    if (!guideEnabled) {
                        Collections.reverse(limitSetDataList);
                    }
                    ThreadUtils.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            limitAdapter.setList(limitSetDataList);
                            limitAdapter.notifyDataSetChanged();
                            // After an add, the switch is shown checked and the card layout is
                            // recomputed for a possibly non-empty list.
                            switchContent.setChecked(true);
                            BlurUtils.calculateScroll(nestedScrollView, miteRaListener);
                            refreshListVisibility();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
        if (guideEnabled) {
            TimeManagerDataReportUtils.reportTypeClick(5, 18);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeLimitSetDataEvent(AppLimitHolder dataEvent) {
        // Ignored until initSwitch has created the adapter.
        if (limitAdapter == null){
            return;
        }
        GarriVikLog.verbose(logTag, "onChangeLimitSetDataEvent");

        if (dataEvent != null) {
            AppLimitSetData eventData =  dataEvent.getLimitData();
            boolean reload = false;
            // Only an event for the item last opened for editing can force a reload. It does so
            // when the forbid state or the content text differs from the snapshot taken when
            // editing began.
            if (editingSetData != null && editingSetData.getId() == eventData.getId()) {
                if (editingSetData.isForbidUse() != eventData.isForbidUse() ||
                        !TextUtils.equals(editingSetData.getContent(), eventData.getContent())) {
                    reload = true;
                }
            }
            // The key joins label, app count and type count. For example, label "Games", appCount
            // 0 and typeCount 1 give "Games-0-1"; a second item with that key makes needsReindex
            // stay true.
            if (!reload && needsReindex) {
                // 检查列表中是否存在重复项，无重复则后续改为就地更新
                HashSet<String> uniqueItems = new HashSet<>();
                boolean hasDuplicate = false;
                for (AppLimitSetData item : limitSetDataList) {
                    String compositeKey = String.join("-", item.mLabel, "" + item.appCount, "" + item.typeCount);
                    if (!uniqueItems.contains(compositeKey)) {
                        uniqueItems.add(compositeKey);
                    } else {
                        hasDuplicate = true;
                        break;
                    }
                }
                needsReindex = hasDuplicate;
            }
            // A reload rebuilds the list on a worker thread. Otherwise the matching item is
            // patched on the main thread.
            if (reload || needsReindex) {
                ThreadUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        loadLimitList();
                    }
                });
            } else {
                int updatedIndex = -1;
                for (int i = 0; i < limitSetDataList.size(); i++) {
                    AppLimitSetData set = limitSetDataList.get(i);
                    if (eventData.id == set.id) {
                        // Limit and stop-time fields are always copied. Label, counts, icon, type
                        // and package change only when isContentChanged is set, and then the
                        // cached subtitle and summary are cleared.
                        set.limitSwitch = eventData.limitSwitch;
                        set.limitTime = eventData.limitTime;
                        set.mStopTimeSwitch = eventData.mStopTimeSwitch;
                        set.mStopStartTime = eventData.mStopStartTime;
                        set.mStopEndTime = eventData.mStopEndTime;
                        if (eventData.isContentChanged) {
                            set.mLabel = eventData.mLabel;
                            set.appCount = eventData.appCount;
                            set.typeCount = eventData.typeCount;
                            set.resId = eventData.resId;
                            set.mAppTypeId = eventData.mAppTypeId;
                            set.mPkgName = eventData.mPkgName;
                            set.mSubTitle = null;
                            set.mSummary = null;
                            set.setContent(eventData.getContent());
                        }
                        set.setAlwaysAllow(eventData.isAlwaysAllow());
                        set.setHasMultipleApps(eventData.isHasMultipleApps());
                        // The bitmap is replaced only when flagged as changed and the combined
                        // bitmap is present.
                        if (eventData.isCombineBitmapChanged && eventData.getmCombileBitmap() != null) {
                            set.setLimitBitmap(eventData.getLimitBitmap());
                        }
                        updatedIndex = i;
                    }
                }
                TimeManagerUtils.noopSortLimitSets(limitSetDataList);
                limitAdapter.setNewInstance(limitSetDataList);
                if (updatedIndex != -1) {
                    // The updated item's cached subtitle and summary are cleared before the
                    // adapter redraws that single row.
                    limitSetDataList.get(updatedIndex).mSubTitle = null;
                    limitSetDataList.get(updatedIndex).mSummary = null;
                    limitAdapter.notifyItemChanged(updatedIndex);
                }
                switchContent.setChecked(true);
                refreshListVisibility();
            }

        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearCacheEvent(PendingMarker dataEvent) {
        GarriVikLog.logInfo(logTag, "onClearCacheEvent");
        // The type map is rebuilt with the application context, then the list reloads on the same
        // worker thread.
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                TimeManagerUtils.initAppTypeMap(getApplicationContext());

                loadLimitList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.app_limit) {
            // The inner toggle is hidden from accessibility, so a row click reaches it only
            // through this forwarding. With accessibility off the row click does nothing here.
            if (AccessibilityUtils.isAccessibilityEnabled(this)) {
                switchButton.getMoveBoolButton().performClick();
            }
        } else if (v.getId() == R.id.app_limit_next) {
            // The next button exists only in the guide flow; it routes to the health settings
            // screen with from set to 1.
            RouterHelper.getInstance().build("/babycare/HealthSettingActivity").withInt("from", 1)
                    .withTransition(BaseReportActivity.openEnterAnim, BaseReportActivity.openExitAnim).navigation(this);
            if (guideEnabled) {
                TimeManagerDataReportUtils.reportTypeClick(5, 16);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the bits in configChangeMask trigger the recolor. The configuration is stored with
        // setTo afterwards, so the next diff compares against this one.
        if ((newConfig.diff(lastConfiguration) & TimeManagerUtils.configChangeMask) != 0) {
            ((TextView) findViewById(R.id.tv_add_limit)).setTextColor(
                    CommonUtils.isNightMode(this) ? TimeManagerUtils.themeColorDark : TimeManagerUtils.themeColor);
        }
        lastConfiguration.setTo(newConfig);
        BlurUtils.calculateScroll(nestedScrollView,miteRaListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The OS 15 layout is chosen here, and other methods branch on the same check for paddings
        // and styles.
        if (CommonUtils.isOsVersionAtLeast15()) {
            setContentView(R.layout.activity_app_limit_list_rom15_0);
        } else {
            setContentView(R.layout.activity_app_limit_list);
        }
        switchContent = findViewById(R.id.app_limit);
        summaryIcon = findViewById(R.id.app_limit_summary);
        DynamicIconUtils.getSymbolDrawable((ImageView) summaryIcon, DynamicIconUtils.symbolCode1,
                R.drawable.usage_stats_summary_ic, 200, true, 16, this, R.color.babycare_prompt_icon_color);
        // 点击显示摘要内容
        String summaryDescription = getString(R.string.app_limit_summary);
        summaryIcon.setContentDescription(summaryDescription);
        AccessibilityUtils.setAccessibilityHint(summaryIcon);
        // A tap shows the summary popup. showSummaryOnce reuses this listener by clicking the
        // icon.
        summaryIcon.setOnClickListener(cView -> showSummaryPopup(summaryDescription, cView));

        summaryText = findViewById(R.id.summary_text);
        toolbar = findViewById(R.id.time_manager_title);
        statusView = findViewById(R.id.app_limit_status_view);
        recyclerView = findViewById(R.id.mAppLimitRecyclerView);
        nestedScrollView = findViewById(R.id.mAppLimitScrollView);
        scrollLayout = findViewById(R.id.mAppLimitScrollLayout);
        blurLayout = findViewById(R.id.app_limit_blur_layout);
        buttonDivider = findViewById(R.id.app_limit_button_divider);

        // All views used by initToolbar and setupTipText are bound before those calls.
        applyBlurBackground(blurLayout);
        redirectToSettingIfNeeded();
        lastConfiguration = new Configuration(getResources().getConfiguration());
        // Set before the worker below starts and before any posted callback reads it.
        mContext = this;
        initToolbar();
        checkEdgeToEdge();
        // appLimit and oldAppLimitStr stay null until this worker finishes. Switch handling,
        // saving and the list all start from the posted initSwitch, so they see loaded values.
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (guideEnabled) {
                    configData = guideManager.getConfigData();
                } else {
                    configData = AppSettingsManager.loadConfigData(mContext);
                }
                appLimit = configData.getAppLimit();
                oldAppLimitStr = appLimit.toString();
                ThreadUtils.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        initSwitch();
                    }
                });
            }
        });
        GarriVikLog.verbose(logTag, "onCreate");
        // The tip text and, in the guide flow, the next button are set up in the guide flow or
        // when minors mode is enabled.
        if (guideEnabled || guideManager.isMinorsModeEnabled()) {
            setupTipText();
        }
        if (guideEnabled) {
            TimeManagerDataReportUtils.reportTypeSelected(5);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteLimitSetDataEvent(AppLimitSettingHolder dataEvent){
        GarriVikLog.verbose(logTag, "onDeleteLimitSetDataEvent dataEvent.getmAppLimitSetData().id: " + dataEvent.getLimitSetData().id);
        // If the item last opened for editing was forbid-use, the whole list reloads on a worker
        // thread. This happens before the adapter check, so it can run even before initSwitch.
        if (editingSetData != null && editingSetData.isForbidUse()) {
            ThreadUtils.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    loadLimitList();
                }
            });
            return;
        }
        if (limitAdapter == null){
            return;
        }
        // The iterator removes every item whose id matches, without a concurrent-modification
        // error during the loop.
        Iterator<AppLimitSetData> iterator = limitSetDataList.iterator();
        while (iterator.hasNext()) {
            AppLimitSetData set = iterator.next();
            if (dataEvent.getLimitSetData().id == set.id) {
                iterator.remove();
            }
        }
        limitAdapter.setNewInstance(limitSetDataList);
        limitAdapter.notifyDataSetChanged();
        switchContent.setChecked(true);
        BlurUtils.calculateScroll(nestedScrollView, miteRaListener);
        // Can hide the switch row and summary icon if the deletion emptied the list.
        refreshListVisibility();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (guideEnabled && null != guideManager) {
            // In the guide flow, records this screen as the current guide setting each time it
            // resumes.
            guideManager.setGuideSetting(getClass().getName());
        }
        // The layout is rebuilt only when the fillet level differs from the cached UI mode.
        if (cachedUiMode != SystemFilletColorManager.getFilletLevel()) {
            refreshListVisibility();
        }
    }

    public void hideLimitList() {
        // Hides both the list and the add entry. The null checks cover calls that come before
        // initSwitch.
        if (null != recyclerView && null != addLimitContent) {
            recyclerView.setVisibility(View.GONE);
            addLimitContent.setVisibility(View.GONE);
        }
    }

}
