/*
 * Reads the calling process's user id by reflectively invoking the static UserHandle.myUserId,
 * returning 0 when the method is missing or the call fails.
 */
package app.compat;

import android.os.UserHandle;

import com.vivo.garrivik.local.utils.LogUtils2;
import com.vivo.garrivik.local.utils.ReflectUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DeviceRegionHelper {

    public static int getMyUserId() {
        Method method = ReflectUtils.getMethodOrNull(UserHandle.class, "myUserId");
        if (method != null) {
            try {
                // The boxed Integer from invoke is unboxed by the cast.
                return (int) method.invoke(null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                LogUtils2.errorWithThrowable("UserHandleCompat", "myUserId: ", e);
            }
        }
        return 0;
    }
}
