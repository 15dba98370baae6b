/*
 * Applies an account role reply to TimeManagerActivity on the UI thread. It copies the role, guard
 * and children values into the activity and stores a role code of 0, 1 or 2. It then sets the baby
 * care summary and section from the role. For a child with the time manager function on, it also
 * sets the password switch, runs one-time setup or a minor switch fetch, and may report the switch
 * state. The callback's flags decide the closing click and device mode handling.
 */
package com.vivo.garrivik.local.view;

import android.text.TextUtils;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AccountRoleBean;
import com.vivo.garrivik.local.bean.SwitchStateBean;
import com.vivo.garrivik.local.common.IBabyCareCommonArouterService;
import com.vivo.garrivik.local.heath.R;
import com.vivo.familycare.local.timecontrol.AppTimeServer;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManageCommonUtils;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerGuard;
import com.vivo.garrivik.local.utils.TimeManagerHttpUtil;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;

import app.monitor.AiSdkManager;

import router.RouterHelper;

/**
 * 账户角色处理 Runnable
 */
class AccountRoleRunnable implements Runnable {
    final AccountRoleCallback callback;
    final AccountRoleBean bean;

    AccountRoleRunnable(AccountRoleCallback callback, AccountRoleBean bean) {
        this.callback = callback;
        this.bean = bean;
    }

    @Override
    public void run() {
        // A missing reply or data resets the stored role to 0, shows the not-started summary and
        // returns early. In that case neither the baby care click, the scroll nor the device mode
        // role handling runs.
        if (bean == null || bean.data == null) {
            GarriVikLog.verbose("FCL.TimeManagerActivity", "getAccountRole return case data is null");
            TimeManagerPrefs.setTimeManagerRole(CommonAppFeature.getInstance(), 0);
            callback.activity.babyCareItem.setSummary(callback.activity.getString(R.string.mine_not_start_baby));
            callback.activity.updateBabyCareSection(false);
            return;
        }

        callback.activity.accountRole = bean.data.role;
        // Set only on a refresh whose role is child; nothing in this method clears it.
        if (callback.fromRefresh && TextUtils.equals("child", callback.activity.accountRole)) {
            callback.activity.babyCareFragmentShown = true;
        }
        callback.activity.isGuard = bean.data.getIsGuard();
        callback.activity.hasChildren = bean.data.getHasChildren();

        // The local server still treats the device as child role while the account no longer says
        // child. The change notice is posted to the activity handler and so runs after this method
        // returns.
        if (AppTimeServer.getInstance().isChildRole() &&
                !TextUtils.equals("child", callback.activity.accountRole)) {
            GarriVikLog.verbose("FCL.TimeManagerActivity", "getAccountRole change mAccountRole:" + callback.activity.accountRole);
            callback.activity.handler.post(new ServiceNavigateRunnable(this));
        }

        // Roles map to stored codes: "guardian" or "parent" give 1, "child" gives 2, and any other
        // value, including null, gives 0.
        boolean isParent = "guardian".equals(callback.activity.accountRole)
                || "parent".equals(callback.activity.accountRole);
        boolean isChild = "child".equals(callback.activity.accountRole);

        if (isParent) {
            TimeManagerPrefs.setTimeManagerRole(CommonAppFeature.getInstance(), 1);
            // The audit summary needs both flags; for example hasChildren true with isGuard false
            // still shows the not-started summary.
            boolean needShowAuth = callback.activity.hasChildren && callback.activity.isGuard;
            callback.activity.babyCareItem.setSummary(callback.activity.getString(
                    needShowAuth ? R.string.mine_audit : R.string.mine_not_start_baby));
            callback.activity.updateBabyCareSection(false);
        } else if (isChild) {
            TimeManagerPrefs.setTimeManagerRole(CommonAppFeature.getInstance(), 2);
            callback.activity.babyCareItem.setSummary(callback.activity.getString(R.string.mine_baby));
            callback.activity.updateBabyCareSection(true);
            if (TimeManagerPrefs.isTimeManagerFunctionOn(CommonAppFeature.getInstance())) {
                // With both password checks true the switch is shown checked and cannot be
                // toggled; otherwise it is left as it was.
                if (TimeManagerPrefs.isTimeManagerPasswordSet(CommonAppFeature.getInstance())
                        && TimeManagerPrefs.hasAnyPassword(CommonAppFeature.getInstance())) {
                    callback.activity.passwordSwitch.setEnabled(false);
                    callback.activity.passwordSwitch.setChecked(true);
                }
                // timeManagerOpened acts as a one-shot flag. The secret question check, SDK init
                // and child-mode notice run once and the flag is cleared, so a later reply falls
                // through to the minor switch check instead.
                if (callback.activity.timeManagerOpened) {
                    TimeManagerGuard.checkSecretQuestion(callback.activity.context, callback.activity);
                    AiSdkManager.init(CommonAppFeature.getInstance());
                    IBabyCareCommonArouterService roleService = (IBabyCareCommonArouterService) RouterHelper.getInstance()
                            .build("/baby/care/common/module/service")
                            .navigation();
                    if (roleService != null) {
                        roleService.onChildModeOpened();
                    }
                    callback.activity.timeManagerOpened = false;
                } else if (TimeManageCommonUtils.checkOpenMinorModeForParent(CommonAppFeature.getInstance())) {
                    TimeManagerHttpUtil.getInstance().getChildMinorSwitch(CommonAppFeature.getInstance(), null, false);
                }
                // Reporting the open state happens only inside the function-on child branch,
                // whichever of the branches above ran.
                if (callback.syncHealth) {
                    TimeManagerHttpUtil.getInstance().reportSwitchState(CommonAppFeature.getInstance(), SwitchStateBean.State.open);
                }
            }
        } else {
            CommonUtils.saveAge(CommonAppFeature.getInstance(), bean.data.getAge());
            TimeManagerPrefs.setTimeManagerRole(CommonAppFeature.getInstance(), 0);
            callback.activity.babyCareItem.setSummary(callback.activity.getString(R.string.mine_not_start_baby));
            callback.activity.updateBabyCareSection(false);
        }

        if (callback.clickBabyCare) {
            callback.activity.handleBabyCareClick();
        }
        callback.activity.scrollToParentalTarget();
        if (callback.fromRefresh) {
            callback.activity.handleDeviceModeRole();
        }
    }
}
