/*
 * Checks a fixed set of permissions when the activity is created and keeps the outcome in
 * mHasAllPermission for subclasses to query. onCreate builds a PermissionsHelper with this
 * activity as its listener and may ask it to request whatever checkPermission finds missing. The
 * platform's permission result is forwarded back to that helper.
 */
package com.evmerel.account.base.passport.activity;

import accountsdk.core.log.Logger;

import android.os.Bundle;

import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.PermissionsHelper;

import java.util.List;

public class PermissionCheckActivity extends BaseDialogActivity implements PermissionsHelper.PermissionListener {
    private static final String TAG = "PermissionCheckActivity";
    protected boolean mHasAllPermission;
    protected PermissionsHelper mPermissionHelper;

    /**
     * Subclasses override this to check a different set.
     */
    protected String[] getPermission() {
        return PermissionsHelper.ALL_BASIC_PERMISSIONS;
    }

    @Override
    public void hideInputMode() {
        getWindow().setSoftInputMode(19);
    }

    protected boolean isAllPermissionGranted() {
        Logger.info(TAG, "isAllPermissionGranted: " + this.mHasAllPermission);
        return this.mHasAllPermission;
    }

    @Override
    public void onAllPermissionGranted() {
        Logger.error(TAG, "onAllPermissionGranted...");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.mPermissionHelper = new PermissionsHelper(this, this);
        // When this condition is false, checkPermission is never called, so mHasAllPermission
        // keeps its default of false.
        if (!PassportUtils.isAboveAndroidP() && !PassportUtils.isPermissionDialogShowed(this)) {
            this.mPermissionHelper.requestPermission(checkPermission());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        this.mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // Returns the permissions still missing, or null when all are granted
    public List<String> checkPermission() {
        // Every call refreshes mHasAllPermission to match the list it returns.
        List<String> checkPermissions = PermissionsHelper.checkPermissions(getPermission());
        if (checkPermissions == null) {
            Logger.debug(TAG, "all permisson ...");
            this.mHasAllPermission = true;
        } else {
            Logger.error(TAG, "some permisson disabled...");
            this.mHasAllPermission = false;
        }
        return checkPermissions;
    }
}
