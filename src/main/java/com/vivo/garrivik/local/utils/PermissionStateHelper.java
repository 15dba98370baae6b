package com.vivo.garrivik.local.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the child's location may be read: 0 no, 1 while in use (foreground), 2 always.
 */
public final class PermissionStateHelper {
    private final Context context;

    private PermissionStateHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PermissionStateHelper getInstance(Context context) {
        return new PermissionStateHelper(context);
    }

    public int getPermissionState() {
        if (!LocationManagerUtils.getInstance(context).isLocationServiceOpen()
                || context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return 0;
        }
        return context.checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED ? 2 : 1;
    }
}
