/*
 * Gets the calling process's user id by reflecting UserHandle.myUserId, returning 0 when the
 * method cannot be found or the call fails.
 */
package com.vivo.garrivik.local.compat;

import android.os.UserHandle;

import com.vivo.garrivik.local.utils.GarriVikLogger;
import com.vivo.garrivik.local.utils.ReflectUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UserHandleCompat {

    public static int getMyUserId() {
        int userId = 0;
        Method m = ReflectUtils.getMethod(UserHandle.class, "myUserId");
        if (m != null) {
            try {
                userId = (int )m.invoke(null);

            } catch (IllegalAccessException | InvocationTargetException e) {
                GarriVikLogger.errorWithThrowable("UserHandleCompat", "myUserId: ", e);
            }
        }

        return userId;
    }
}
