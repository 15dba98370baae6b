/*
 * Receives the result of an account role query for TimeManagerActivity and carries three flags
 * into its handling. A success hands the bean to AccountRoleRunnable on the UI thread, where all
 * role work runs. A failure logs the code and scrolls to the parental target. On a refresh, a
 * failure also shows the content view and handles the device mode role.
 */
package com.vivo.garrivik.local.view;

import com.vivo.garrivik.local.bean.AccountRoleBean;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.ResultCallback;

/**
 * 账户角色回调
 */
class AccountRoleCallback implements ResultCallback<AccountRoleBean> {
    final TimeManagerActivity activity;
    final boolean fromRefresh;
    final boolean syncHealth;
    final boolean clickBabyCare;

    AccountRoleCallback(TimeManagerActivity activity, boolean fromRefresh,
            boolean syncHealth, boolean clickBabyCare) {
        this.activity = activity;
        this.fromRefresh = fromRefresh;
        this.syncHealth = syncHealth;
        this.clickBabyCare = clickBabyCare;
    }

    @Override
    public void success(AccountRoleBean bean) {
        activity.runOnUiThread(new AccountRoleRunnable(this, bean));
    }

    @Override
    public void faliure(int code, String msg) {
        GarriVikLog.error("FCL.TimeManagerActivity", "getAccountRole code: " + code);
        activity.scrollToParentalTarget();
        if (fromRefresh) {
            activity.showContentView(true);
            activity.handleDeviceModeRole();
        }
    }
}
