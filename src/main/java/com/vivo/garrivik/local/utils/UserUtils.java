package com.vivo.garrivik.local.utils;

import android.os.Process;
import android.os.UserHandle;

/**
 * The user this process runs as.
 */
public final class UserUtils {
    private UserUtils() {
    }

    public static int myUserId() {
        return UserHandle.getUserId(Process.myUid());
    }
}
