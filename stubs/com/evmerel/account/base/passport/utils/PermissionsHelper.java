// Stand-in for the account SDK's permission helper (the SDK is not served): checks and requests
// the runtime permissions the sign-in screens ask for, and says when all are granted.
package com.evmerel.account.base.passport.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.evmerel.account.base.utils.AccountBaseLib;

import java.util.ArrayList;
import java.util.List;

public class PermissionsHelper {
    public static final String[] ALL_BASIC_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    private static final int REQUEST_CODE = 0x5a01;

    public interface PermissionListener {
        void onAllPermissionGranted();
    }

    private final Activity mActivity;
    private final PermissionListener mListener;

    public PermissionsHelper(Activity activity, PermissionListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    /**
     * The permissions not granted yet, or null when all are.
     */
    public static List<String> checkPermissions(String[] permissions) {
        Context context = AccountBaseLib.getContext();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context == null || context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.isEmpty() ? null : missing;
    }

    public void requestPermission(List<String> permissions) {
        if (permissions == null || permissions.isEmpty()) {
            mListener.onAllPermissionGranted();
            return;
        }
        PassportUtils.setPermissionDialogShowed(mActivity);
        mActivity.requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        mListener.onAllPermissionGranted();
    }
}
