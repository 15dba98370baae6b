/*
 * Looks up the baby care common service through its router path and tells it the account role
 * changed. The held AccountRoleRunnable is not read in run.
 */
package com.vivo.garrivik.local.view;

import com.vivo.garrivik.local.common.IBabyCareCommonArouterService;

import router.RouterHelper;

/**
 * 服务导航 Runnable
 */
class ServiceNavigateRunnable implements Runnable {
    final AccountRoleRunnable roleRunnable;

    ServiceNavigateRunnable(AccountRoleRunnable roleRunnable) {
        this.roleRunnable = roleRunnable;
    }

    @Override
    public void run() {
        IBabyCareCommonArouterService roleService = (IBabyCareCommonArouterService) RouterHelper.getInstance()
                .build("/baby/care/common/module/service")
                .navigation();
        // Navigation can yield null, in which case nothing is notified.
        if (roleService != null) {
            roleService.onAccountRoleChanged();
        }
    }
}
